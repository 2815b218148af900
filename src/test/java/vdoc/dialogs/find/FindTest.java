package vdoc.dialogs.find;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

import vdoc.TestEnv;
import vdoc.textcomponents.VdocJTextArea;

public class FindTest {

  // a missed match opens a modal message, so a failure would otherwise hang
  @Test(timeout = 20000)
  public void findNextSelectsTheNextMatchAfterTheCaret() {
    VdocJTextArea area = new VdocJTextArea(null, "one two One two");
    area.setCaretPosition(0);
    Find find = new Find((JFrame) null, area, "two");
    // Find Next is the dialog's default button
    JButton findNext = find.getRootPane().getDefaultButton();

    findNext.doClick();
    assertEquals(4, area.getSelectionStart());
    assertEquals(7, area.getSelectionEnd());

    findNext.doClick();
    assertEquals(12, area.getSelectionStart());
    assertEquals(15, area.getSelectionEnd());
    find.dispose();
  }

  @Test(timeout = 20000)
  public void ctrlFOpensFindForTheAreaItIsPressedIn() {
    VdocJTextArea first = new VdocJTextArea(null, "one two two");
    new VdocJTextArea(null, "two one two"); // a second area, made after the first
    first.updateUI(); // as the report window does when it takes the area in
    first.select(4, 7);
    KeyStroke ctrlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
    first.getActionForKeyStroke(ctrlF).actionPerformed(new ActionEvent(first, ActionEvent.ACTION_PERFORMED, null));
    Find find = null;
    for (Window w : Window.getWindows()) {
      if (w instanceof Find && w.isShowing()) {
        find = (Find) w;
      }
    }
    // the selected text of the first area is the search string, and Find Next searches that area
    assertEquals("two", TestEnv.components(find, JTextField.class).get(0).getText());
    find.getRootPane().getDefaultButton().doClick();
    assertEquals(8, first.getSelectionStart());
    find.dispose();
  }
}
