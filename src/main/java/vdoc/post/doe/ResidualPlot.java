/*
 * Builds a Swing panel holding a bar chart of one residual diagnostic for a task's response, with
 * red limit lines overlaid for types that define them. It creates a ResidualData and charts its
 * bar dataset. A switch on the type then sets the title and axis labels and decides whether to add
 * the line dataset as a second dataset on the same range axis. The chart goes into a zoomable
 * VdocChartPanel that fills the panel, and any exception during construction is passed to
 * handleException.
 */
package vdoc.post.doe;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.jfree.chart.ColorLibary;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class ResidualPlot extends JPanel {

    public ResidualPlot(int nType, int nTaskID, int nRespID, String rName) {
        try {
            VdocChartPanel chartPanel;

            int nDomainTickUnit = 0;
            int nDomainTicks = 0;

            ResidualData bhDisplayData = new ResidualData(nType, nTaskID, nRespID);

            // The title and labels given here are replaced in the switch below; the flags turn the
            // legend off, tooltips on and URLs off.
            JFreeChart barChart = ChartFactory.createBarChart(
                InterUtil.getVdocString("Residual_Data"),
                InterUtil.getVdocString("Design_Point"),
                InterUtil.getVdocString("Residual_Data"),
                bhDisplayData.getBarData(),
                PlotOrientation.VERTICAL,
                false,true,false
            );

            // Uses the panel's background so the chart area matches the surrounding component.
            barChart.setBackgroundPaint(this.getBackground());

            CategoryPlot plot = barChart.getCategoryPlot();

            BarRenderer renderer = (BarRenderer)plot.getRenderer();
            // Caps each bar at 10 percent of the axis length, so charts with few points still get
            // narrow bars.
            renderer.setMaximumBarWidth(0.1);
            renderer.setDrawBarOutline(true);
            renderer.setPaint(ColorLibary.blue);

            // FORWARD order draws dataset 0, the bars, first, so the limit lines at index 1 are
            // painted on top of them.
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
            // These flags only decide whether the line dataset is attached; nothing else reads
            // them separately.
            var display_bound = false;
            var display_line = false;
            switch (nType)
            {
                // Residual and PRESS leave both flags false, so their empty line dataset is never
                // attached.
                case ResidualData.RESIDUAL:
                    barChart.setTitle(InterUtil.getVdocString("Residual_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("Residual_for"), rName));
                    break;
                case ResidualData.PRESS:
                    barChart.setTitle(InterUtil.getVdocString("PRESS_Residual_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("PRESS_Statistic_for"), rName));
                    break;
                case ResidualData.HAT_DIAGONAL:
                    barChart.setTitle(InterUtil.getVdocString("HAT-Diagonal_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("HAT-Diagonal_for"), rName));

                    // Hat diagonal and Cook's D set only display_bound, while the three scaled
                    // residual types set both flags; either one is enough for the check below.
                    display_bound = true;
                    display_line = false;
                    break;
                case ResidualData.STANDARDIZED:
                    barChart.setTitle(InterUtil.getVdocString("Standardized_Residual_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("Standardized_Residual_for"), rName));

                    display_bound = true;
                    display_line = true;
                    break;
                case ResidualData.STUDENTIZED:
                    barChart.setTitle(InterUtil.getVdocString("Studentized_Residual_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("Studentized_Residual_for"), rName));

                    display_bound = true;
                    display_line = true;
                    break;
                case ResidualData.R_STUDENT:
                    barChart.setTitle(InterUtil.getVdocString("R-Student_Residual_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("R-Student_Residual_for"), rName));

                    display_bound = true;
                    display_line = true;
                    break;
                case ResidualData.COOKS_D:
                    barChart.setTitle(InterUtil.getVdocString("Cooks_D_Data"));

                    plot.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Point"));
                    plot.getRangeAxis().setLabel(InterUtil.formatString(
                        InterUtil.getVdocString("Cooks_D_Statistic_for"), rName));

                    display_bound = true;
                    display_line = false;
                    break;
                // An unknown type stops construction before anything is added to the panel.
                default:
                    VdocRuntimeException ve = new VdocRuntimeException(InterUtil.formatString(
                             InterUtil.getVdocString("Invalid_option"), String.valueOf(nType)));
                    throw ve;
            }

            if (display_bound || display_line)  //Draw the limit lines as a second dataset
            {
                // Lines on and shapes off, so each bound series draws as a continuous line across
                // the categories.
                LineAndShapeRenderer lineAndShapeRenderer = new LineAndShapeRenderer(
                        true, false);
                lineAndShapeRenderer.setPaint(ColorLibary.red);

                plot.setDataset(1, bhDisplayData.getLineData());
                plot.setRenderer(1, lineAndShapeRenderer);
                // Mapping dataset 1 to range axis 0 puts the bounds on the bars' scale, so a 3.0
                // limit sits at the 3.0 tick.
                plot.mapDatasetToRangeAxis(1, 0);
            }

            // The chart panel receives the data source as well as the chart.
            chartPanel = new VdocChartPanel(barChart, true, bhDisplayData);
            chartPanel.setMouseZoomable(true);

            this.setLayout(new BorderLayout());
            this.add(chartPanel, BorderLayout.CENTER);

        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Only constructs a ProcessException from the throwable; nothing is rethrown.
     */
    private void handleException(Throwable e) {
        new ProcessException(e);
    }
}
