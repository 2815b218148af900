package vdoc.matrixplot;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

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
        int[][] runs = {{RunResults.doeTask, 0}, {RunResults.rsaTask, new NtvTask().getNumIter(RunResults.rsaTask)}};
        for (int[] run : runs) {
            List<Double> twoD = shown(new Approx2DPlot(run[0], controller), new ArrayList<Double>());
            List<Double> threeD = shown(new Approx3DPlot(run[0], controller), new ArrayList<Double>());
            assertEquals(3, twoD.size());
            for (int resp = 0; resp < 3; resp++) {
                double expected = RunResults.model(run[0], resp, run[1], -2, -2);
                assertEquals(expected, twoD.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
                assertEquals(expected, threeD.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
            }
        }
    }

    @Test
    public void typedInputThatKeepsTheSliderPositionUpdatesTheOutputs() throws Exception {
        Approx3DPlot viewer = new Approx3DPlot(RunResults.doeTask, TestEnv.mainWindow().getController());
        JFormattedTextField x1 = TestEnv.components(viewer, JFormattedTextField.class).get(0);
        TestEnv.onEdt(() -> x1.setValue(-1.9));
        List<Double> values = shown(viewer, new ArrayList<Double>());
        for (int resp = 0; resp < 3; resp++) {
            double expected = RunResults.model(RunResults.doeTask, resp, 0, -1.9, -2);
            assertEquals(expected, values.get(resp), 1e-6 * Math.abs(expected) + 1e-6);
        }
    }

    @Test
    public void axisLabelsFollowSelectionsChangedWhileNothingIsShown() throws Exception {
        Approx2DPlot viewer = new Approx2DPlot(RunResults.doeTask, TestEnv.mainWindow().getController());
        JSplitPane split = TestEnv.components(viewer, JSplitPane.class).get(0);
        // x1 and f1 are shown; f1 off, x2 on, f1 on again: two input columns
        for (String box : new String[] {"f1", "x2", "f1"}) {
            TestEnv.onEdt(() -> TestEnv.button(viewer, box).doClick(0));
        }
        BorderLayout graph = (BorderLayout) ((JPanel) split.getLeftComponent()).getLayout();
        assertEquals(2, ((Container) graph.getLayoutComponent(BorderLayout.SOUTH)).getComponentCount());
        // x1 and x2 off, f2 on, x1 on again: two output rows
        for (String box : new String[] {"x1", "x2", "f2", "x1"}) {
            TestEnv.onEdt(() -> TestEnv.button(viewer, box).doClick(0));
        }
        graph = (BorderLayout) ((JPanel) split.getLeftComponent()).getLayout();
        assertEquals(2, ((Container) graph.getLayoutComponent(BorderLayout.WEST)).getComponentCount());
    }
}
