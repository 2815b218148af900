/*
 * Creates an analysis task, then changes the first input and switches the project's type to DOE,
 * so that Load Task has something to restore. After loading, the first input's initial value and
 * the task type are read back. Deleting the first entry of the Delete Task list must leave no
 * tasks in the database.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.db.DeleteTask;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvTask;

/** Load Task brings a task's setup back into the project; Delete Task removes tasks. */
public class DBLoadTaskTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 120000)
    public void aLoadedTaskRestoresItsSetupAndDeletedTasksAreGone() throws Exception {
        File folder = Runs.project("load");
        int id = Runs.create(folder, DBDefs.TT_ANL, "setup");
        // Changes the first input after the task was saved, so the later check for 1.0 shows the
        // stored value came back.
        Projects.input(0, "x1", "0", "4", "5");
        Runs.type(DBDefs.TT_DOE);

        Runs.item("Task", Controller.ACT_DBLOADTASK);
        Runs.task(id);
        Runs.settle();
        Object initial = Projects.input(0, 5);
        int type = Projects.controller().getDesignControlData().getTaskType();
        Runs.item("Task", Controller.ACT_DBDELTASK);
        DeleteTask delete = Runs.showing(DeleteTask.class);
        // The list selection is set on the event thread; index 0 is the only task, the one created
        // above.
        TestEnv.onEdt(() -> Runs.all(delete, JList.class).get(0).setSelectedIndex(0));
        Runs.click(delete, Runs.s("Delete"));
        Runs.settle();

        assertEquals("1.0", String.valueOf(initial));
        assertEquals(DBDefs.TT_ANL, type);
        assertEquals(0, new NtvTask().getAllTasks().length);
    }
}
