package vdoc.matrixplot;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

import vdoc.TestEnv;
import vdoc.post.RunResults;
import vdoc.post.doe.Approx3DPlot;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.vdocdb.NtvTask;

/**
 * The 2-D and 3-D approximation viewers open at the lower bounds (-2, -2) and show there the
 * values of the approximations that runtask fitted: the DOE run's model and the last model of the
 * response surface run.
 */
public class ApproximationViewersTest {

    @ClassRule
    public static final TestRule RESULTS = RunResults.project();

    /** The response values the viewer shows (its read-only value fields, in order). */
    private static List<Double> shown(Container c, List<Double> values) {
        // Read-only value fields hold the responses and editable ones the inputs. The order is the
        // component order.
        for (BoundDoubleJTextField k : TestEnv.components(c, BoundDoubleJTextField.class)) {
            if (!k.isEditable()) {
                values.add(Double.valueOf(k.getText()));
            }
        }
        return values;
    }

    @Test
    public void viewersShowTheFittedApproximations() throws Exception {
        vdoc.gui.Controller controller = TestEnv.mainWindow().getController();
        // The DOE model is stored as generation 0; the response surface run uses its last
        // iteration's model.
        int[][] runs = {{RunResults.doeTask, 0}, {RunResults.rsaTask, new NtvTask().getNumIter(RunResults.rsaTask)}};
        for (int[] run : runs) {
            List<Double> twoD = shown(new Approx2DPlot(run[0], controller), new ArrayList<Double>());
            List<Double> threeD = shown(new Approx3DPlot(run[0], controller), new ArrayList<Double>());
            // One field per response: f1, f2 and g.
            assertEquals(3, twoD.size());
            for (int resp = 0; resp < 3; resp++) {
                // The viewers open at the lower bounds, x1 = x2 = -2.
                double expected = RunResults.model(run[0], resp, run[1], -2, -2);
                // The tolerance is relative plus an absolute 1e-6, so values near zero are not
                // held to a zero tolerance.
                assertEquals(expected, twoD.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
                assertEquals(expected, threeD.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
            }
        }
    }

    @Test
    public void typedInputThatKeepsTheSliderPositionUpdatesTheOutputs() throws Exception {
        Approx3DPlot viewer = new Approx3DPlot(RunResults.doeTask, TestEnv.mainWindow().getController());
        JFormattedTextField x1 = TestEnv.components(viewer, JFormattedTextField.class).get(0);
        // Field 0 is x1. x2 stays at its lower bound of -2.
        TestEnv.onEdt(() -> x1.setValue(-1.9));
        List<Double> values = shown(viewer, new ArrayList<Double>());
        for (int resp = 0; resp < 3; resp++) {
            double expected = RunResults.model(RunResults.doeTask, resp, 0, -1.9, -2);
            assertEquals(expected, values.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
        }
    }
}
