/*
 * Checks that closing a changed project asks once to save it and then writes the window bounds and
 * file history to the preferences file in VHOME. Each test starts from a fresh project, and the
 * main window is shared by all tests, so the teardown closes the project for the next one.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.gui.VisualDOC;

/**
 * File / Close asks to save a changed project; the preferences file keeps the window and
 * the file history.
 */
public class CloseProjectTest {

    /**
     * Database name of the fresh project, looked for in the file history and then reopened from
     * it.
     */
    private String db;

    @Before
    public void make() throws Exception {
        Projects.fresh("vdocclose", "beam");
        db = Projects.controller().getDBName();
    }

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 60000)
    public void closeOfAChangedProjectAsksToSaveAndKeepsWindowAndHistory() throws Exception {
        VisualDOC window = TestEnv.mainWindow();
        TestEnv.onEdt(() -> window.setBounds(150, 120, 900, 700));
        Projects.input(0, "x1", "0", "1", "7");
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        // Cleared after answering, so only dialogs shown by the close are counted.
        TestEnv.messages.clear();

        Projects.run(Controller.ACT_CLOSE);

        assertEquals("[Do you want to save your project?]", TestEnv.messages.toString());
        assertFalse(Projects.controller().getProjectOpenStatus());
        String ini = new String(Files.readAllBytes(new File(System.getProperty("VHOME"),
                "vdoc_" + System.getProperty("user.name") + ".ini").toPath()));
        assertTrue(ini, ini.contains("Position = 150, 120"));
        assertTrue(ini, ini.contains("Size = 900, 700"));
        assertTrue(ini, ini.contains("FileHistory = " + db));
        Projects.openFromHistory(db);
        // Reading back the 7 typed earlier proves the YES answer saved the change.
        assertEquals("7.0", String.valueOf(Projects.input(0, 6)));
    }
}
