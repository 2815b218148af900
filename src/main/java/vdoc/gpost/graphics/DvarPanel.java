/*
 * Builds the design-variable chart, a vertical stacked bar chart. DvarCategoryBarDataset is
 * dataset 0, and DvarCategoryLineDataset is dataset 1, drawn by GPostBoundRenderer to show the
 * bounds. The finished chart is wrapped in a DvarChartPanel, which handles editing with the mouse.
 */
package vdoc.gpost.graphics;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.ui.RectangleAnchor;

import vdoc.gpost.GPostController;
import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.VdocChartFactory;
import vdoc.util.InterUtil;

public class DvarPanel extends GPostPlotPanel {

  public DvarPanel(GPostController controller) {
    super(controller);
  }

  protected void createChartPanel() {
    JFreeChart chart = VdocChartFactory.createPLPAStackedBarChart(
        null, // chartTitle
        InterUtil.getVdocString("Design_Variables"), // domain
        InterUtil.getVdocString("Normalized_Values"),// range
        new DvarCategoryBarDataset(getController().getDvarDataModel()),
        PlotOrientation.VERTICAL,  // orientation
        true, // legend
        true,  // tooltips
        false
    );

    chart.setBackgroundPaint(getBackground());

    CategoryPlot plot = (CategoryPlot)chart.getPlot();
    plot.getDomainAxis();

    // set paint
    chart.getLegend().setLegendItemGraphicAnchor(RectangleAnchor.TOP);
    BarRenderer renderer = (BarRenderer)plot.getRenderer();
    // Caps each bar at 10% of the available axis length.
    renderer.setMaximumBarWidth(.1);
    // Colours are bound to series indices, so they stay tied to the order of the row keys in
    // DvarCategoryBarDataset.
    plot.getRenderer().setSeriesPaint(DvarCategoryBarDataset.FREE_SERIES,ColorLibary.blue);
    plot.getRenderer().setSeriesPaint(DvarCategoryBarDataset.FIXED_SERIES,ColorLibary.lightBlue);
    plot.getRenderer().setSeriesPaint(DvarCategoryBarDataset.MVLIMIT_SERIES,ColorLibary.orange);

    // FORWARD draws dataset 0 before dataset 1, so the bound lines appear on top of the bars.
    plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

    // add bound lines and markers
    GPostBoundRenderer lineAndShapeRenderer = new GPostBoundRenderer(GPostBoundRenderer.LINES_AND_SHAPES);

    lineAndShapeRenderer.setPaint(ColorLibary.black);
    plot.setDataset(1, new DvarCategoryLineDataset(getController().getDvarDataModel()));
    plot.setRenderer(1, lineAndShapeRenderer);
    // Puts the bounds on range axis 0, so they share the normalized scale of the bars.
    plot.mapDatasetToRangeAxis(1,0);

    // create panel
    chartPanel = new DvarChartPanel(getController(), chart);
    // Mouse zoom is switched off because a left drag on DvarChartPanel edits values instead.
    chartPanel.setMouseZoomable(false);

  }



}
