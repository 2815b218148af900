/*
 * Each test starts from a fresh project named beam in a new temporary folder made by
 * Projects.fresh, and remembers that folder and the database name. Two tests save, close and
 * reopen the project from the File menu history, then read table cells back. The other two run
 * Save As with the file dialog and question answered in advance through TestEnv. The @After hook
 * closes the project and clears the file-dialog answer.
 */
package vdoc.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.tables.InputTable;
import vdoc.vdocdb.NtvTask;

/**
 * Save keeps every value across close and reopen; Save As to a new name keeps the tasks.
 */
public class SaveAsTest {

    private File dir;
    private String db;

    @Before
    public void make() throws Exception {
        // The parent is the temporary folder, so copy.vdb is written beside the beam project
        // folder, not inside it.
        dir = Projects.fresh("vdocsave", "beam").getParentFile();
        db = Projects.controller().getDBName();
    }

    @After
    public void close() {
        TestEnv.closeProject();
        // Cleared so a later test's file dialog is not answered with this class's copy.vdb.
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void savedValuesSurviveCloseAndReopen() {
        TestEnv.onEdt(() -> {
            Projects.controller().getResponseTableModel().setValueAt(Boolean.TRUE, 0, 3);
            Projects.controller().getResponseTableModel().setValueAt(Boolean.TRUE, 1, 4);
            Projects.controller().getResponseTableModel().setValueAt("10", 1, 6);
        });
        Projects.input(1, "x2", "-1.5", "2.5", "3.5");
        Projects.run(Controller.ACT_SAVE);
        TestEnv.closeProject();

        Projects.openFromHistory(db);

        assertEquals("x1", Projects.input(0, 1));
        // Values typed as "5" come back as doubles, hence String.valueOf and "5.0".
        assertEquals("5.0", String.valueOf(Projects.input(0, 6)));
        assertEquals("-1.5", String.valueOf(Projects.input(1, 4)));
        assertEquals("2.5", String.valueOf(Projects.input(1, 5)));
        assertEquals("3.5", String.valueOf(Projects.input(1, 6)));
        assertEquals(Boolean.TRUE, Projects.controller().getResponseTableModel().getValueAt(0, 3));
        assertEquals(Boolean.TRUE, Projects.controller().getResponseTableModel().getValueAt(1, 4));
        assertEquals("10.0", String.valueOf(Projects.controller().getResponseTableModel().getValueAt(1, 6)));
    }

    @Test(timeout = 60000)
    public void saveKeepsTheValueOfACellStillBeingEdited() {
        TestEnv.onEdt(() -> {
            InputTable grid = TestEnv.components(
                    Projects.controller().getInputInternalFrame(), InputTable.class).get(0);
            // The editor is left open; Save must take its text (x2's initial value, 2 replaced by
            // 2.5) even though the edit was never committed.
            grid.editCellAt(1, 5);
            ((JTextField) grid.getEditorComponent()).setText("2.5");
        });
        Projects.run(Controller.ACT_SAVE);
        TestEnv.closeProject();

        Projects.openFromHistory(db);

        assertEquals("2.5", String.valueOf(Projects.input(1, 5)));
    }

    @Test(timeout = 60000)
    public void saveAsToANewNameKeepsTheTasks() throws Exception {
        // The task is made straight in the database, without the Create Task dialog.
        int task = new NtvTask().makeTask(1); // as Task / Create Task does
        File copy = new File(dir, "copy.vdb");
        TestEnv.answerDialogs(JOptionPane.YES_OPTION); // copy the task information
        TestEnv.answerFileDialogs(copy);

        Projects.run(Controller.ACT_SAVEAS);

        // The database name is the path without the .vdb extension.
        assertEquals(new File(dir, "copy").getPath(), Projects.controller().getDBName());
        assertArrayEquals(new int[] {task}, new NtvTask().getAllTasks());
        assertEquals("x2", Projects.input(1, 1));
    }

    @Test(timeout = 60000)
    public void closingTheTaskQuestionSavesNothing() throws Exception {
        new NtvTask().makeTask(1);
        // CLOSED_OPTION answers the copy-tasks question as if its window were closed, and neither
        // the name nor the file may change.
        TestEnv.answerDialogs(JOptionPane.CLOSED_OPTION); // the window's close control
        TestEnv.answerFileDialogs(new File(dir, "copy.vdb"));

        Projects.run(Controller.ACT_SAVEAS);

        assertEquals(db, Projects.controller().getDBName());
        assertFalse(new File(dir, "copy.vdb").exists());
    }
}
