/*
 * Builds a Swing panel with an actual-versus-predicted scatter chart for one task and response,
 * overlaid with a blue y = x line. It creates a ScatterData, draws its point collection as red
 * filled dots without connecting lines, and adds its line collection as a second dataset on the
 * same range axis. The chart goes into a zoomable VdocChartPanel, and construction errors go to
 * handleException.
 */
package vdoc.post.doe;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class ScatterPlot extends JPanel {

    public ScatterPlot(int nTaskID, int nRespID, String rName) {
        try {
            VdocChartPanel chartPanel;

            ScatterData scatterDisplay = new ScatterData(nTaskID, nRespID);

            String xAxisLabel =
                InterUtil.formatString(InterUtil.getVdocString("Actual_Response"), rName);

            String yAxisLabel =
                InterUtil.formatString(InterUtil.getVdocString("Predicted_Response"), rName);

            JFreeChart xyChart = ChartFactory.createXYLineChart(
                InterUtil.getVdocString("Actual_vs_Predicted_Responses"),
                xAxisLabel,
                yAxisLabel,
                (XYDataset)scatterDisplay.getScatterData(),
                PlotOrientation.VERTICAL,
                false,true,false
            );

            xyChart.setBackgroundPaint(this.getBackground());

            // Both axes are then set not to force zero into their auto range, so responses far
            // from zero fill the plot instead of being squeezed to one side.
            XYPlot plot = xyChart.getXYPlot();

            ((NumberAxis)plot.getDomainAxis()).setAutoRangeIncludesZero(false);
            ((NumberAxis)plot.getRangeAxis()).setAutoRangeIncludesZero(false);

            // The cast relies on createXYLineChart installing an XYLineAndShapeRenderer; turning
            // lines off and shapes on makes the line chart a scatter of dots.
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();
            renderer.setLinesVisible(false);
            renderer.setShapesVisible(true);
            renderer.setShapesFilled(true);
            renderer.setShape(ShapeLibrary.getDot(6));
            renderer.setPaint(ColorLibary.red);

            // LINES mode joins the two diagonal points with a line and draws no shapes.
            StandardXYItemRenderer xyLineItemRender = new StandardXYItemRenderer(
                StandardXYItemRenderer.LINES);

            xyLineItemRender.setPaint(ColorLibary.blue);

            plot.setDataset(1, (XYDataset)scatterDisplay.getLineData());
            plot.setRenderer(1, xyLineItemRender);
            // Sharing range axis 0 keeps the diagonal on the points' scale, so a point on the line
            // has equal actual and predicted values.
            plot.mapDatasetToRangeAxis(1, 0);

            chartPanel = new VdocChartPanel(xyChart, true, scatterDisplay);
            chartPanel.setMouseZoomable(true);

            this.setLayout(new BorderLayout());
            this.add(chartPanel, BorderLayout.CENTER);

        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Only constructs a ProcessException from the throwable; nothing is rethrown, so the panel may
     * be left empty.
     */
    private void handleException(Throwable e) {
        new ProcessException(e);
    }
}
