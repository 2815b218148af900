/*
 * Shows the objective history of one task in a Swing panel by wrapping a chart built from an
 * ObjectiveData source. The constructors and startNewLivePlot create the source and call
 * createObjectivePlot, which replaces the panel's contents. reset rebuilds the panel with no data,
 * and stopData forwards to the source if one exists.
 */
package vdoc.post.objective;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class ObjectivePlot extends JPanel {
	/**
	 * Set by the task constructor and by startNewLivePlot; reset leaves it in place.
	 */
	ObjectiveData data = null;

	/**
	 * With no task, an empty chart is built and data stays null.
	 */
	public ObjectivePlot() {
		try {
			createObjectivePlot(null);
		} catch (Exception e) {
			handleException(e);
		}
	}

	public ObjectivePlot(int taskID, boolean isLive, int nPlot) {
		try {
			data = new ObjectiveData(taskID, isLive, nPlot);
			createObjectivePlot(data);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Clears the panel first, so repeated calls swap the chart instead of stacking panels. With
	 * null data the chart gets a null dataset and skips all axis and renderer setup.
	 */
	private void createObjectivePlot(ObjectiveData data) {
		removeAll();

		JFreeChart chart = ChartFactory.createXYLineChart(
				InterUtil.getVdocString("Objective_Function_History"),
				InterUtil.getVdocString("Design_Iteration"),
				InterUtil.getVdocString("Objective"),
				data == null ? null : data.getData(), PlotOrientation.VERTICAL,
				false, true, false);
		chart.setBackgroundPaint(getBackground());
		if (data != null) {
			XYPlot plot = (XYPlot) chart.getXYPlot();
			NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
			// Iterations are whole numbers, so the x axis uses integer ticks with no margin past
			// the first and last points; the y axis is not forced to include zero.
			domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setAutoRangeIncludesZero(false);
			((XYSeriesCollection) plot.getDataset()).setIntervalWidth(0);
			domainAxis.setLowerMargin(0);
			domainAxis.setUpperMargin(0);

			// change line color
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
					.getRenderer();
			renderer.setShapesVisible(false);
			renderer.setShapesFilled(false);
			renderer.setPaint(ColorLibary.green);

			// point data
			StandardXYItemRenderer rend = new StandardXYItemRenderer(
					StandardXYItemRenderer.SHAPES);
			// The point series go into dataset 1 with a shape-only renderer: series 0 and 2
			// (feasible) are green dots and series 1 and 3 (violated) are red crosses, matching
			// the order in which ObjectiveData adds them.
			plot.setDataset(1, data.getPointData());
			((XYSeriesCollection)plot.getDataset(1)).setIntervalWidth(0);
			plot.setRenderer(1, rend);
			plot.mapDatasetToRangeAxis(1, 0); // 2nd dataset to 1st y-axis
			// change point colors
			rend.setSeriesPaint(0, ColorLibary.green);
			rend.setSeriesShape(0, ShapeLibrary.getDot(6));
			rend.setSeriesPaint(1, ColorLibary.red);
			rend.setSeriesShape(1, ShapeLibrary.getCross(6));
			rend.setSeriesPaint(2, ColorLibary.green);
			rend.setSeriesShape(2, ShapeLibrary.getDot(6));
			rend.setSeriesPaint(3, ColorLibary.red);
			rend.setSeriesShape(3, ShapeLibrary.getCross(6));
		}
		JPanel pObjectivePlot = new VdocChartPanel(chart, true, this.data);
		((VdocChartPanel) pObjectivePlot).setMouseZoomable(true);
		this.setLayout(new BorderLayout());
		this.add(pObjectivePlot, BorderLayout.CENTER);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Unlike the constructors, this has no exception handler, so failures reach the caller.
	 */
	public void startNewLivePlot(int taskID, int nPlot) {
		data = new ObjectiveData(taskID, true, nPlot);
		createObjectivePlot(data);
	}

	/**
	 * Wraps the exception in a ProcessException and does not rethrow, so construction still
	 * completes.
	 */
	private void handleException(Throwable e) {
		new ProcessException(e);
	}

	/**
	 * Does nothing if no task has been loaded.
	 */
	public void stopData(boolean isDone) {
		if (data != null) {
			data.stopData(isDone);
		}
	}

	public void reset() {
		try {
			createObjectivePlot(null);
		} catch (Exception e) {
			handleException(e);
		}
	}
}
