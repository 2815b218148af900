package vdoc.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.restart.Restart;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvTask;

/** M22: Restart makes a task that starts the optimization from the chosen design point. */
public class RestartTaskTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 180000)
    public void theRestartedTaskStartsFromTheChosenPoint() throws Exception {
        File folder = Runs.project("restart");
        int first = Runs.create(folder, DBDefs.TT_DRCT, "first");
        Runs.run(first);
        double[] chosen = Runs.points(first)[0][3];

        Runs.start(Controller.ACT_TASKRESTART);
        Restart dialog = Runs.showing(Restart.class);
        Runs.combo(dialog, 1, 4);
        Runs.text(dialog, 0, "again");
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
        int[] all = new NtvTask().getAllTasks();
        int restart = Arrays.stream(all).max().getAsInt();
        Runs.run(restart);

        assertEquals(2, all.length);
        assertEquals(DBDefs.FMRS_DONE, new NtvTask().getRunStatus(restart));
        assertArrayEquals(chosen, Runs.points(restart)[0][0], 0);
    }
}
