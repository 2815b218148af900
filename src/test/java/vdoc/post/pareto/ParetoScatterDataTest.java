/*
 * Builds ParetoScatterData from the DOE run for two response list positions and checks it against
 * rules computed here. Paired with g, the designs split into series 0 with g at most 3 and series
 * 1 with g above 3, nine in all. Paired with f2, the final front must hold exactly the points that
 * no other point dominates.
 */
package vdoc.post.pareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jfree.data.xy.XYSeries;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.post.RunResults;

/**
 * The 2-D Pareto plot of the DOE run's objectives f1 and f2 and its split of the designs into
 * feasible and violated ones, as Plot 2D Scatter builds it.
 */
public class ParetoScatterDataTest {

    @ClassRule
    public static final TestRule RESULTS = RunResults.project();

    /** Feasible (0) or violated (1) points of the responses at list positions a and b. */
    private static XYSeries points(boolean finalFront, int a, int b, int series) {
        // The test takes list positions 0, 1 and 2 as f1, f2 and g; the index, type and name of
        // the two selected entries are passed on to the data class.
        DvarRespListModel list = new DvarRespListModel(DvarRespListModel.RESP_DATA, RunResults.doeTask, true);
        int[] sel = {a, b};
        return new ParetoScatterData(RunResults.doeTask, false, 0, finalFront, list.getIndexAt(sel), list.getTypeAt(sel),
                list.getNameAt(sel)).getPointData().getSeries(series);
    }

    private static boolean dominates(XYSeries s, int i, XYSeries t, int j) {
        double f1 = s.getX(i).doubleValue(), f2 = s.getY(i).doubleValue();
        double g1 = t.getX(j).doubleValue(), g2 = t.getY(j).doubleValue();
        // Dominance for minimisation: no worse in both objectives and strictly better in at least
        // one.
        return f1 <= g1 && f2 <= g2 && (f1 < g1 || f2 < g2);
    }

    @Test
    public void finalFrontHoldsTheNonDominatedFeasibleDesigns() {
        XYSeries feasibleG = points(false, 0, 2, 0);
        XYSeries violatedG = points(false, 0, 2, 1);
        assertEquals(9, feasibleG.getItemCount() + violatedG.getItemCount());
        for (int i = 0; i < feasibleG.getItemCount(); i++) {
            assertTrue(feasibleG.getY(i).doubleValue() <= 3);
        }
        for (int i = 0; i < violatedG.getItemCount(); i++) {
            assertTrue(violatedG.getY(i).doubleValue() > 3);
        }

        XYSeries all = points(false, 0, 1, 0);
        XYSeries front = points(true, 0, 1, 0);
        assertTrue(front.getItemCount() > 1);
        for (int j = 0; j < all.getItemCount(); j++) {
            // Front membership is matched on the f1 value of the point only.
            boolean onFront = front.indexOf(all.getX(j)) >= 0;
            boolean dominated = false;
            for (int i = 0; i < all.getItemCount(); i++) {
                // A point cannot dominate itself, since that needs a strict inequality, so the
                // pair j, j adds nothing.
                dominated |= dominates(all, i, all, j);
            }
            assertEquals(all.getX(j) + ", " + all.getY(j), !dominated, onFront);
        }
    }
}
