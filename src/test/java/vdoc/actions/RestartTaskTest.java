/*
 * Drives Task / Restart through the main window as a user does: each test builds a fresh project
 * with Runs.project, creates and runs a direct task, then opens the Restart dialog. The first test
 * makes two restart tasks, runs both and compares each one's first analysed design point with a
 * point of the original run. The second only reads the default name before and after changing the
 * iteration box, then cancels. The @After hook closes the project so each test starts without one.
 */
package vdoc.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.restart.Restart;
import vdoc.dialogs.run.UserRunJFrame;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/** Restart makes a task that starts the optimization from the chosen design point or the best one. */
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
        // Runs.points gives {dvar rows, resp rows}, so this is the design-variable row of the
        // fourth analysed point; the restart below with entry 4 is expected to start from exactly
        // this row.
        double[] chosen = Runs.points(first)[0][3];
        double[] best = Runs.points(first)[0][new NtvResults().getBestPointNumber(first)];

        // Entry 0 of the iteration box stands for the best point, so fromBest should start where
        // best was found.
        int again = restart(4, "again");
        int fromBest = restart(0, "best");
        // Both restarts run in one Run window; Runs.run waits for the completion message of
        // fromBest, the last id.
        Runs.run(again, fromBest);

        assertEquals(3, new NtvTask().getAllTasks().length);
        assertEquals(DBDefs.FMRS_DONE, new NtvTask().getRunStatus(again));
        // A delta of 0 demands an exact copy of the start point, not a nearby one.
        assertArrayEquals(chosen, Runs.points(again)[0][0], 0);
        assertArrayEquals(best, Runs.points(fromBest)[0][0], 0);
    }

    @Test(timeout = 180000)
    public void theDefaultNameFollowsTheChosenIteration() throws Exception {
        Runs.run(Runs.create(Runs.project("restartname"), DBDefs.TT_DRCT, "first"));
        Runs.start(Controller.ACT_TASKRESTART);
        Restart dialog = Runs.showing(Restart.class);
        String best = Runs.all(dialog, JTextField.class).get(0).getText();
        Runs.combo(dialog, 1, 4);
        String point = Runs.all(dialog, JTextField.class).get(0).getText();
        // Cancel creates no task, so only the two text-field readings matter.
        Runs.click(dialog, Runs.s("Cancel"));
        Runs.closed(dialog);

        assertNotEquals(best, point);
    }

    /** Restarts the task run last from the iteration box's entry (0: best point); returns the new task. */
    private int restart(int entry, String title) throws Exception {
        Runs.start(Controller.ACT_TASKRESTART);
        Restart dialog = Runs.showing(Restart.class);
        Runs.combo(dialog, 1, entry);
        Runs.text(dialog, 0, title);
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
        Runs.shut(Runs.showing(UserRunJFrame.class));
        // The new task is taken to be the highest id; getAsInt throws if the database has no
        // tasks.
        return Arrays.stream(new NtvTask().getAllTasks()).max().getAsInt();
    }
}
