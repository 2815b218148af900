/*
 * Checks both directions between ExcelDialog and its interface file. Table edits made in the
 * dialog are written to a .vxl file, and a file saved from a model is loaded into a new dialog's
 * tables. Each test uses a model with inputs x and y and response f, in a temporary folder that
 * JUnit removes afterwards.
 */
package vdoc.dialogs.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vdoc.project.ExcelData;
import vdoc.project.ExcelModel;

public class ExcelDialogTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private ExcelModel newModel() {
    return new ExcelModel(null, Arrays.asList("x", "y"), Arrays.asList("f"));
  }

  @Test
  public void writesTheInterfaceFileWithTheEditedLocations() throws Exception {
    ExcelDialog dlg = new ExcelDialog(null, newModel(), tmp.getRoot().getPath(), null);
    dlg.getWorkBookTextField().setText("beam.xls");
    // Column 1 holds the sheet number and column 3 the column letter, and row 1 is y. The
    // lowercase "c" comes out as C in the file.
    dlg.getDVarTable().getModel().setValueAt("2", 1, 1);
    dlg.getDVarTable().getModel().setValueAt("c", 1, 3);
    File vxl = new File(tmp.getRoot(), "beam.vxl");

    dlg.writeFile(vxl);

    String text = new String(Files.readAllBytes(vxl.toPath()), "UTF-8");
    assertTrue(text.contains("WorkBook.File = beam.xls"));
    // Rows left untouched keep the model's default locations, as x here and f below show.
    assertTrue(text.contains("DVAR Sheet=1 Row=1 Col=A    # x"));
    assertTrue(text.contains("DVAR Sheet=2 Row=2 Col=C    # y"));
    assertTrue(text.contains("RESP Sheet=1 Row=1 Col=B    # f"));
    // Writing also records the file and its folder as the dialog's current file and directory.
    assertEquals(vxl, dlg.getFile());
    assertEquals(tmp.getRoot().getAbsolutePath(), dlg.getCurrentDir());
  }

  @Test
  public void anExistingFileIsLoadedIntoTheModel() throws Exception {
    ExcelModel earlier = newModel();
    // Row 0 of the response list is f, the model's only response.
    ExcelData f = earlier.getRespAtRow(0);
    f.setSheetNum(3);
    f.setColID("D");
    File vxl = new File(tmp.getRoot(), "old.vxl");
    earlier.save(vxl.getPath());

    // A file path as the last argument makes the dialog load that file over the new model's
    // defaults. The response table then shows sheet 3 and column D.
    ExcelDialog dlg = new ExcelDialog(null, newModel(), tmp.getRoot().getPath(), vxl.getPath());

    assertEquals("3", dlg.getRespTable().getModel().getValueAt(0, 1));
    assertEquals("D", dlg.getRespTable().getModel().getValueAt(0, 3));
  }
}
