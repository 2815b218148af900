package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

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
 * Each type of the Task Type menu opens its options dialog (none for a deterministic
 * analysis), and the choices made there reach the task made next (an SQP run stops at the
 * Maximum Iterations typed).
 */
public class TaskOptionsTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    /**
     * Picks the type, opens Task Options, clicks the choice in its dialog (and types the Maximum
     * Iterations of its Stopping Criteria, if given) and OK; returns the task made.
     */
    private static int choose(File folder, int type, Class<? extends JDialog> kind, String choice, String... maxIter) {
        // maxIter holds zero or one value; for each, the Stopping Criteria tab is selected and the
        // value is typed into the dialog's third text field.
        Runs.type(type);
        Runs.start(Controller.ACT_TASKOPT);
        JDialog dialog = Runs.showing(kind);
        Runs.click(dialog, Runs.s(choice));
        for (String m : maxIter) {
            TestEnv.onEdt(() -> {
                JTabbedPane tabs = Runs.all(dialog, JTabbedPane.class).get(0);
                tabs.setSelectedIndex(tabs.indexOfTab(Runs.s("Stopping_Criteria")));
            });
            Runs.text(dialog, 2, m);
        }
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
        // The task is made after OK, so it takes the options just chosen.
        return Runs.create(folder, type, "type " + type);
    }

    @Test(timeout = 180000)
    public void eachTypeOpensItsOptionsAndTheChoicesReachTheTask() throws Exception {
        File folder = Runs.project("options");
        Controller c = Projects.controller();
        NtvTask task = new NtvTask();

        int rsa = choose(folder, DBDefs.TT_RS, ApproxOptions.class, "Linear");
        int doe = choose(folder, DBDefs.TT_DOE, DOEOptions.class, "Create_DOE_points_with_responses");
        int ngo = choose(folder, DBDefs.TT_NGO, NGOOptions.class, "Genetic_Algorithm_GA");
        // Cleared so that the message checked below can only come from the deterministic analysis.
        TestEnv.messages.clear();
        Runs.type(DBDefs.TT_ANL);
        Projects.run(Controller.ACT_TASKOPT);
        int anl = Runs.create(folder, DBDefs.TT_ANL, "analysis");
        // made last, as the Run window selects the last task again when it gains the focus
        Projects.input(0, "x1", "0", "4", "5");
        int dgo = choose(folder, DBDefs.TT_DRCT, OptimizationOptions.class, "Sequential_Quadratic_Programming", "2");

        // Choosing SQP sets constraint method code 3 in the controller's DGO data.
        assertEquals(3, c.getDGOControlData().getConsMethod());
        assertEquals(0, task.getRSAModelOrder(rsa));
        assertEquals(1, task.getDOETaskType(doe));
        assertEquals(1, task.getNGOTaskType(ngo));
        assertTrue(TestEnv.messages.toString(), TestEnv.messages.contains(
                Runs.s("No_Task_Options_For_Deterministic_Task_Message")));
        // Ordered so that each index equals the type code its task stores: direct 0, RS 1, DOE 2,
        // NGO 3, analysis 4.
        int[] ids = {dgo, rsa, doe, ngo, anl};
        for (int type = 0; type < 5; type++) {
            assertEquals(type, task.getType(ids[type]));
        }
        Runs.run(dgo);
        // The run stops after exactly 2 iterations with the max-iteration code, which shows the
        // typed limit reached the task.
        assertEquals(2, task.getNumIter(dgo));
        assertEquals(DBDefs.SC_MAX_ITER, task.getStopCode(dgo));
    }
}
