package vdoc.gpost.graphics;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;

import vdoc.gpost.GPostController;
import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.VdocChartFactory;
import vdoc.util.InterUtil;

/**
 * Panel that shows normalized response values as stacked bars, with the bounds drawn over them as
 * a second dataset.
 */
public class RespPanel extends GPostPlotPanel {

	public RespPanel(final GPostController controller) {
		super(controller);
	}

	/**
	 * <p>
	 * This method creates response graph.
	 * </p>
	 */
	protected void createChartPanel() {
		// creates response chart
		final JFreeChart chart = VdocChartFactory.createPLStackedBarChart(null,
				InterUtil.getVdocString("Responses"), InterUtil
						.getVdocString("Normalized_Values"),
				new RespCategoryBarDataset(getController().getRespDataModel()),
				PlotOrientation.VERTICAL, true, true, false);
		// Matches the chart background to the panel so the chart blends into it.
		chart.setBackgroundPaint(getBackground());

		CategoryPlot categoryPlot = chart.getCategoryPlot();
		categoryPlot.getDomainAxis();
		BarRenderer renderer = (BarRenderer) categoryPlot.getRenderer();

		// set bar wizth
		renderer.setMaximumBarWidth(0.1);

		// set bar color
		categoryPlot.getRenderer().setSeriesPaint(0, ColorLibary.green);
		categoryPlot.getRenderer().setSeriesPaint(1, ColorLibary.red);
		// FORWARD draws dataset 0 first, so the bound markers of dataset 1 appear on top of the
		// bars.
		categoryPlot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

		// add lower and upper boundaries onto chart
		GPostBoundRenderer aBoundRenderer = new GPostBoundRenderer(3); // lbnd/ubnd
		aBoundRenderer.setBasePaint(ColorLibary.black); // set color to black

		categoryPlot.setDataset(1, new RespCategoryLineDataset(getController()
				.getRespDataModel()));
		categoryPlot.setRenderer(1, aBoundRenderer); // set bound renderer
		// Puts the bound markers on the same value axis as the bars so that they line up.
		categoryPlot.mapDatasetToRangeAxis(1, 0); // plots value axis

		// set chart panel
		chartPanel = new RespChartPanel(getController(), chart);
		chartPanel.setMouseZoomable(false);
	}

}
