/*
 * Creates and runs a TT_DRCT task, then opens the Load Inputs dialog twice through one helper.
 * Choosing item 0 of its second combo box must set the inputs' initial values to the best point's
 * values. Choosing item 3 must set them to row 2 of the run's first point array. Values are
 * compared as strings, so a number and its text form match.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvResults;

/** Load Inputs sets the inputs' initial values from the best or a chosen design point. */
public class LoadInputsFromDesignPointTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    /**
     * pointItem is the index chosen in the dialog's second combo box, before OK is clicked.
     */
    private static void load(int pointItem) {
        Runs.item("Task", Controller.ACT_LOADINPUTS);
        vdoc.dialogs.loadinputs.LoadInputsFromDesignPoint dialog =
                Runs.showing(vdoc.dialogs.loadinputs.LoadInputsFromDesignPoint.class);
        Runs.combo(dialog, 1, pointItem);
        Runs.click(dialog, Runs.s("OK"));
        Runs.settle();
    }

    @Test(timeout = 120000)
    public void theBestAndAChosenPointBecomeTheInputs() throws Exception {
        File folder = Runs.project("inputs");
        int id = Runs.create(folder, DBDefs.TT_DRCT, "opt");
        Runs.run(id);
        double[][] dvar = Runs.points(id)[0];
        int best = new NtvResults().getBestPointNumber(id);

        load(0);
        // The best-point values are saved now, because the second load overwrites the same cells.
        Object[] fromBest = {Projects.input(0, 5), Projects.input(1, 5)};
        // Item 3 matches row 2 of dvar in the asserts below.
        load(3);

        assertEquals(String.valueOf(dvar[best][0]), String.valueOf(fromBest[0]));
        assertEquals(String.valueOf(dvar[best][1]), String.valueOf(fromBest[1]));
        assertEquals(String.valueOf(dvar[2][0]), String.valueOf(Projects.input(0, 5)));
        assertEquals(String.valueOf(dvar[2][1]), String.valueOf(Projects.input(1, 5)));
    }
}
