/*
 * Creates a project and enters the workbook name beam.xls in the Excel dialog. The Save file
 * dialog is answered with beam.vxl in the project folder. The file is then read back as UTF-8 and
 * must name the workbook and map input x2 and response g to sheet 1, row 2, columns A and B.
 */
package vdoc.actions;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.excel.ExcelDialog;
import vdoc.gui.Controller;

/** Task / Create Excel Interface writes the .vxl file chosen in its Save dialog. */
public class ExcelTest {

    @After
    public void close() {
        TestEnv.answerFileDialogs(null);
        TestEnv.closeProject();
    }

    @Test(timeout = 120000)
    public void theDialogWritesTheInterfaceFile() throws Exception {
        File folder = Runs.project("excel");
        File vxl = new File(folder, "beam.vxl");
        Runs.start(Controller.ACT_EXCEL);
        ExcelDialog dialog = Runs.showing(ExcelDialog.class);
        Runs.text(dialog, 0, "beam.xls");
        // The file answer is prepared before Save is clicked, because the Save click opens the
        // file dialog it is meant for.
        TestEnv.answerFileDialogs(vxl);

        Runs.click(dialog, Runs.s("Save..."));
        Runs.settle();

        String text = new String(Files.readAllBytes(vxl.toPath()), "UTF-8");
        assertTrue(text, text.contains("WorkBook.File = beam.xls"));
        assertTrue(text, text.contains("DVAR Sheet=1 Row=2 Col=A    # x2"));
        assertTrue(text, text.contains("RESP Sheet=1 Row=2 Col=B    # g"));
    }
}
