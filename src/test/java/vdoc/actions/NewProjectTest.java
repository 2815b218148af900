/*
 * Before each test, any open project is closed and a temporary folder is made. File / New is then
 * run on the event thread, with Yes answered to questions and the file dialog answered with a
 * folder. A folder named beam that does not yet exist gets beam.vdb and empty input and response
 * tables. A folder that already holds wing.xml brings a message offering to import it, and the Yes
 * answer fills the tables with the script's inputs and responses.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.project.RespData;

/**
 * File / New Project with the folder chosen in the file dialog.
 */
public class NewProjectTest {

    /**
     * The main window's controller, fetched before each test; the New action is taken from it and
     * called directly.
     */
    private Controller controller;
    private File dir;

    @Before
    public void open() throws Exception {
        controller = TestEnv.mainWindow().getController();
        TestEnv.closeProject();
        dir = Files.createTempDirectory("vdocnew").toFile();
    }

    @After
    public void close() {
        TestEnv.closeProject();
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void newProjectCreatesItsDatabaseWithEmptyTables() {
        File folder = new File(dir, "beam"); // not there yet: the program offers to make it
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.answerFileDialogs(folder);

        // The action runs on the event thread, as a menu click would, and gets a null event.
        TestEnv.onEdt(() -> controller.getAction(Controller.ACT_NEW).actionPerformed(null));

        assertTrue(controller.getProjectOpenStatus());
        assertTrue(new File(folder, "beam.vdb").isFile());
        // The database name is the folder plus the project's base name, without the .vdb
        // extension.
        assertEquals(new File(folder, "beam").getPath(), controller.getDBName());
        assertEquals(0, controller.getInputModel().getSize());
        assertEquals(0, controller.getRespModel().getSize());
    }

    @Test(timeout = 60000)
    public void aFolderHoldingAScriptOffersToImportIt() throws Exception {
        File folder = new File(dir, "wing");
        folder.mkdir();
        Files.copy(getClass().getResourceAsStream("wing.xml"), new File(folder, "wing.xml").toPath());
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.answerFileDialogs(folder);
        // The recorded messages are cleared first, so the "import it" check sees only messages
        // from this New.
        TestEnv.messages.clear();

        TestEnv.onEdt(() -> controller.getAction(Controller.ACT_NEW).actionPerformed(null));

        assertTrue(TestEnv.messages.toString(), TestEnv.messages.toString().contains("import it"));
        assertEquals("span", ((InputData) controller.getInputModel().getDataAtRow(0)).getName());
        assertEquals("chord", ((InputData) controller.getInputModel().getDataAtRow(1)).getName());
        assertEquals("lift", ((RespData) controller.getRespModel().getDataAtRow(0)).getName());
        assertEquals("drag", ((RespData) controller.getRespModel().getDataAtRow(1)).getName());
    }
}
