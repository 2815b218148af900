/*
 * Builds the 3-D approximation viewer of the DOE task and takes its first Graph3D, whose child 0
 * is the drawing canvas. The tests check that the canvas fills the graph after layout, and that a
 * displayed point far above the surface stretches the axis box up to it.
 */
package vdoc.plot3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

import vdoc.TestEnv;
import vdoc.post.RunResults;
import vdoc.post.doe.Approx3DPlot;

/**
 * The surface graph of the 3-D approximation viewer of the DOE run (f1 over x1 and x2).
 */
public class Graph3DTest {

	@ClassRule
	public static final TestRule RESULTS = RunResults.project();

	private static Graph3D graph() {
		Approx3DPlot viewer = new Approx3DPlot(RunResults.doeTask, TestEnv.mainWindow().getController());
		return TestEnv.components(viewer, Graph3D.class).get(0);
	}

	@Test
	public void canvasFillsTheGraph() {
		Graph3D graph = graph();
		TestEnv.onEdt(() -> {
			graph.setSize(640, 480);
			graph.doLayout();
		});

		assertEquals(new Rectangle(0, 0, 640, 480), graph.getComponent(0).getBounds());
	}

	@Test
	public void shownPointsAboveTheSurfaceLieInTheAxisBox() {
		Graph3D graph = graph();
		// One point with a first response value of 100 is shown.
		TestEnv.onEdt(() -> graph.updateDisplayPoint(new double[][] {{0.5, 0.5}}, new double[][] {{100, 0, 0}}, 0, 1,
				new int[] {1, 0, 0}, true));

		// The box top is the largest z over all bounding faces, each recomputing its extent before
		// getMax is read.
		double top = Double.NEGATIVE_INFINITY;
		for (Object face : ((Canvas3D) graph.getComponent(0)).getBoundingList()) {
			((GeometryArray) face).calMinMaxCenter();
			top = Math.max(top, ((GeometryArray) face).getMax().z);
		}
		assertTrue("box top " + top, top >= 100);
	}
}
