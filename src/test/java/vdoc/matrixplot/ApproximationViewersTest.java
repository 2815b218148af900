package vdoc.matrixplot;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.post.RunResults;
import vdoc.post.doe.Approx3DPlot;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * The 2-D and 3-D approximation viewers open at the lower bounds (-2, -2) and show there the
 * values of the approximations that runtask fitted: the DOE run's model and the last model of the
 * response surface run.
 */
public class ApproximationViewersTest {

    @BeforeClass
    public static void runTasks() throws Exception {
        RunResults.make();
    }

    @AfterClass
    public static void close() {
        TestEnv.closeProject();
    }

    /** The response values the viewer shows (its read-only value fields, in order). */
    private static List<Double> shown(Container c, List<Double> values) {
        for (Component k : c.getComponents()) {
            if (k instanceof BoundDoubleJTextField && !((BoundDoubleJTextField) k).isEditable()) {
                values.add(Double.valueOf(((BoundDoubleJTextField) k).getText()));
            } else if (k instanceof Container) {
                shown((Container) k, values);
            }
        }
        return values;
    }

    /** The stored model of the response evaluated at (-2, -2). */
    private static double model(int task, int resp, int gen) throws Exception {
        int[][] terms = new NtvResults().getModel(task, resp, gen);
        double[] coeff = new NtvResults().getCoeffValue(task, resp, gen);
        double value = 0;
        for (int t = 0; t < terms.length; t++) {
            value += coeff[t] * Math.pow(-2, terms[t][0] + terms[t][1]);
        }
        return value;
    }

    @Test
    public void viewersShowTheFittedApproximations() throws Exception {
        vdoc.gui.Controller controller = TestEnv.mainWindow().getController();
        int[][] runs = {{RunResults.doeTask, 0}, {RunResults.rsaTask, new NtvTask().getNumIter(RunResults.rsaTask)}};
        for (int[] run : runs) {
            List<Double> twoD = shown(new Approx2DPlot(run[0], controller), new ArrayList<Double>());
            List<Double> threeD = shown(new Approx3DPlot(run[0], controller), new ArrayList<Double>());
            assertEquals(3, twoD.size());
            for (int resp = 0; resp < 3; resp++) {
                double expected = model(run[0], resp, run[1]);
                assertEquals(expected, twoD.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
                assertEquals(expected, threeD.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
            }
        }
    }
}
