/*
 * Builds a project with a link, the synthetic function Syn_1 and a discrete set, then creates and
 * runs a DOE task. The links, synthetic functions, discrete sets and approximations of that task
 * are loaded back through one helper. The asserts count two links, two discrete sets and four
 * synthetic functions. Syn_1 is in row 1, and the approximations f_approx and g_approx are in rows
 * 2 and 3.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.load.LoadDialog;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;

/**
 * The links, synthetic functions, discrete sets and approximations of an earlier task are
 * loaded into the project.
 */
public class LoadAuxTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    /**
     * Starts the load action, picks the task, then confirms the Load dialog with OK and waits for
     * it to close, so the loads run one after another.
     */
    private static void load(String action, int task) {
        Runs.start(action);
        Runs.task(task);
        LoadDialog dialog = Runs.showing(LoadDialog.class);
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
    }

    @Test(timeout = 180000)
    public void objectsOfAnEarlierTaskAreLoaded() throws Exception {
        File folder = Runs.project("reuse");
        Runs.link();
        vdoc.dialogs.auxil.EditSynth synth = Runs.synth("Syn_1 = p*q + 1");
        Runs.click(synth, Runs.s("OK"));
        Runs.closed(synth);
        Runs.discrete();
        int id = Runs.create(folder, DBDefs.TT_DOE, "doe");
        Runs.run(id);

        load(Controller.ACT_LOADLINK, id);
        load(Controller.ACT_LOADSYNTH, id);
        load(Controller.ACT_LOADDISCR, id);
        load(Controller.ACT_LOADAPPROX, id);

        Controller c = Projects.controller();
        assertEquals(2, c.getLinkModel().getSize());
        assertEquals(2, c.getDiscreteModel().getSize());
        assertEquals(4, c.getSynthModel().getSize());
        assertEquals("Syn_1", c.getSynthTableModel().getValueAt(1, 1));
        assertEquals("f_approx", c.getSynthTableModel().getValueAt(2, 1));
        assertEquals("g_approx", c.getSynthTableModel().getValueAt(3, 1));
    }
}
