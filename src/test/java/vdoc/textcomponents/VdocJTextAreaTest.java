package vdoc.textcomponents;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;

import org.junit.Test;

public class VdocJTextAreaTest {

  // the page is drawn as the print job draws it, into an image instead of a printer
  @Test
  public void theLastPageOfATextWithoutAFinalLineBreakPrints() throws Exception {
    VdocJTextArea area = new VdocJTextArea(null, "one\ntwo\nthree");
    Graphics2D page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics();
    assertEquals(Printable.PAGE_EXISTS, area.print(page, area.getPageFormat(0), 0));
  }
}
