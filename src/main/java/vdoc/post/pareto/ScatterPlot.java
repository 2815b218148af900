/*
 * Swing panel showing a scatter chart of a task's Pareto front, backed by a `ParetoScatterData`.
 * Every construction, restart and reset goes through `createScatterPlot`, which replaces the
 * panel's content with a new chart. The chart uses the data object's overall series for axes and
 * ranges, and draws its feasible and violated series as separately styled points. `stopData`
 * forwards to the current data object so live polling can be ended.
 */
package vdoc.post.pareto;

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
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class ScatterPlot extends JPanel {

	private ParetoScatterData scatterData = null;

	public ScatterPlot() {
		super();
		try {
			// Builds an empty chart with placeholder axis labels and no data source.
			this.createScatterPlot(null, null);
		} catch (Exception e) {
			handleException(e);
		}
	}

	public ScatterPlot(int nTaskID, boolean scheduler, int dT, boolean showFinal, int[] indices, int[] types,
			String[] names) {
		super();
		try {
			this.scatterData = new ParetoScatterData(nTaskID, scheduler, dT, showFinal, indices, types, names);
			this.createScatterPlot(this.scatterData, names);
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void createScatterPlot(ParetoScatterData smd, String[] names) {
		String label1 = null;
		String label2 = null;
		// Clears any earlier chart panel, so repeated calls replace the chart rather than stack
		// new ones.
		this.removeAll();
		if (names == null) {
			label1 = "Data 1";
			label2 = "Data 2";
		} else {
			// When `names` is given, it must have at least two entries: `x` label, then `y` label.
			label1 = names[0];
			label2 = names[1];
		}
		JFreeChart sc = ChartFactory.createXYLineChart(InterUtil.getVdocString("Scatter_Chart"), label1, label2,
				((smd == null) ? null : (XYDataset) smd.getScatterData()), PlotOrientation.VERTICAL, false, true, false);
		sc.setBackgroundPaint(getBackground());
		if (smd != null) {
			XYPlot plot = sc.getXYPlot();
			((NumberAxis) plot.getDomainAxis()).setAutoRangeIncludesZero(false);
			((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(false);
			// Dataset 0 holds every point but draws neither lines nor shapes. It still drives axis
			// auto-ranging, which here does not force zero into view.
			XYLineAndShapeRenderer objRenderer = (XYLineAndShapeRenderer) plot.getRenderer();
			objRenderer.setLinesVisible(false);
			objRenderer.setShapesVisible(false);
			objRenderer.setShapesFilled(false);
			// Type 1 is `StandardXYItemRenderer.SHAPES`, so dataset 1 is drawn as bare markers.
			StandardXYItemRenderer pointRenderer = new StandardXYItemRenderer(1);
			plot.setDataset(1, smd.getPointData());
			((XYSeriesCollection) plot.getDataset(1)).setIntervalWidth(0.0);
			plot.setRenderer(1, pointRenderer);
			// Plots the feasible and violated points against the same y axis as dataset 0.
			plot.mapDatasetToRangeAxis(1, 0);
			// Series indices follow the order set in `ParetoScatterData`: 0 is Feasible (green
			// dots) and 1 is Violated (red crosses).
			pointRenderer.setSeriesPaint(0, ColorLibary.green);
			pointRenderer.setSeriesShape(0, ShapeLibrary.getDot(6));
			pointRenderer.setSeriesPaint(1, ColorLibary.red);
			pointRenderer.setSeriesShape(1, ShapeLibrary.getCross(6));
		}
		VdocChartPanel chartPanel = new VdocChartPanel(sc, true, smd);
		chartPanel.setMouseZoomable(true);
		setLayout(new BorderLayout());
		add(chartPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * Always asks for a scheduler and the non-final front, then replaces `scatterData` and
	 * rebuilds the chart.
	 */
	public void startNewLivePlot(int nTaskID, int dT, int[] indices, int[] types, String names[]) {
		scatterData = new ParetoScatterData(nTaskID, true, dT, false, indices, types, names);
		this.createScatterPlot(this.scatterData, names);
	}

	private void handleException(Throwable theException) {
		ProcessException pex = new ProcessException(theException);
	}

	public void stopData(boolean isInteractive) {
		if (scatterData != null) {
			scatterData.stopData(isInteractive);
		}
	}

	/**
	 * Shows an empty chart again, but keeps `scatterData`, so a later `stopData` still reaches the
	 * last data source.
	 */
	public void reset() {
		try {
			this.createScatterPlot(null, null);
		} catch (Exception e) {
			handleException(e);
		}
	}

}
