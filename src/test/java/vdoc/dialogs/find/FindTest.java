package vdoc.dialogs.find;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

import vdoc.textcomponents.VdocJTextArea;

public class FindTest {

  // a missed match opens a modal message, so a failure would otherwise hang
  @Test(timeout = 20000)
  public void findNextSelectsTheNextMatchAfterTheCaret() {
    VdocJTextArea area = new VdocJTextArea(null, "one two One two");
    // The search starts at caret 0; "two" occupies 4..7 and the next match occupies 12..15.
    area.setCaretPosition(0);
    Find find = new Find((JFrame) null, area, "two");
    // Find Next is the dialog's default button
    JButton findNext = find.getRootPane().getDefaultButton();

    findNext.doClick();
    assertEquals(4, area.getSelectionStart());
    assertEquals(7, area.getSelectionEnd());

    // The second click searches from the end of the current selection.
    findNext.doClick();
    assertEquals(12, area.getSelectionStart());
    assertEquals(15, area.getSelectionEnd());
    find.dispose();
  }
}
