package vdoc.matrixplot;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

/**
 * The histograms on the diagonal of the scatter matrix.
 */
public class ScatterGraph2DTest {

    @Test
    public void histogramCountsTheDesignsAtTheLowestTick() throws Exception {
        // x1 of a composite design on [-2, 3]: three designs at each level
        double[] x1 = {-2, 3, -2, 3, 3, -2, 0.5, 0.5, 0.5};
        HistoChart histogram = (HistoChart) new ScatterGraph2D(new double[][] {x1}, new String[] {"x1"}, null)
                .getChartList().get(0);

        // The counts are private and are read by reflection through the field names yValueSets and
        // y. Renaming those fields breaks this test.
        Field sets = HistoChart.class.getDeclaredField("yValueSets");
        sets.setAccessible(true);
        Object counts = ((List<?>) sets.get(histogram)).get(0);
        Field y = counts.getClass().getDeclaredField("y");
        y.setAccessible(true);
        float total = 0;
        for (float count : (float[]) y.get(counts)) {
            total += count;
        }
        // All nine designs must be counted, including the three at the lowest tick of -2.
        assertEquals(9, total, 0);
    }
}
