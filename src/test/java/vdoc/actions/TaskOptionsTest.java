package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.taskoptions.approx.ApproxOptions;
import vdoc.dialogs.taskoptions.direct.OptimizationOptions;
import vdoc.dialogs.taskoptions.doe.DOEOptions;
import vdoc.dialogs.taskoptions.ngo.NGOOptions;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvTask;

/**
 * M17: each type of the Task Type menu opens its options dialog (none for a deterministic
 * analysis), and the choices made there reach the task made next.
 */
public class TaskOptionsTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    /** Picks the type, opens Task Options, clicks the choice in its dialog and OK; returns the task made. */
    private static int choose(File folder, int type, Class<? extends JDialog> kind, String choice) {
        Runs.type(type);
        Runs.start(Controller.ACT_TASKOPT);
        JDialog dialog = Runs.showing(kind);
        Runs.click(dialog, Runs.s(choice));
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
        return Runs.create(folder, type, "type " + type);
    }

    @Test(timeout = 180000)
    public void eachTypeOpensItsOptionsAndTheChoicesReachTheTask() throws Exception {
        File folder = Runs.project("options");
        Controller c = Projects.controller();
        NtvTask task = new NtvTask();

        int dgo = choose(folder, DBDefs.TT_DRCT, OptimizationOptions.class, "Sequential_Quadratic_Programming");
        int rsa = choose(folder, DBDefs.TT_RS, ApproxOptions.class, "Linear");
        int doe = choose(folder, DBDefs.TT_DOE, DOEOptions.class, "Create_DOE_points_with_responses");
        int ngo = choose(folder, DBDefs.TT_NGO, NGOOptions.class, "Genetic_Algorithm_GA");
        TestEnv.messages.clear();
        Runs.type(DBDefs.TT_ANL);
        Projects.run(Controller.ACT_TASKOPT);
        int anl = Runs.create(folder, DBDefs.TT_ANL, "analysis");

        assertEquals(3, c.getDGOControlData().getConsMethod());
        assertEquals(0, task.getRSAModelOrder(rsa));
        assertEquals(1, task.getDOETaskType(doe));
        assertEquals(1, task.getNGOTaskType(ngo));
        assertTrue(TestEnv.messages.toString(), TestEnv.messages.contains(
                Runs.s("No_Task_Options_For_Deterministic_Task_Message")));
        int[] ids = {dgo, rsa, doe, ngo, anl};
        for (int type = 0; type < 5; type++) {
            assertEquals(type, task.getType(ids[type]));
        }
    }
}
