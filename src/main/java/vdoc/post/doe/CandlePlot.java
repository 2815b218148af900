/*
 * Builds a Swing panel with the coefficient candlestick chart on top and a read-only coefficient
 * table below, in a split pane. One CandleDataModel is created and handed to both CandleData and
 * the table model. CandleData fills it during construction, so the chart and the table show the
 * same data. The chart's high-low dataset is drawn as candles, and a second dataset holding
 * coefficient dots and the origin line is overlaid on the same range axis. Any exception during
 * setup goes to handleException, and the panel then has no content.
 */
package vdoc.post.doe;

import java.awt.BasicStroke;
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;

import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Candlestick chart of the response surface coefficients, with a table
 * of the coefficients and their standard errors below it.
 */
public class CandlePlot extends JPanel {

	/**
	 * Kept as a field so that resetDividerLocation can move the divider after construction.
	 */
	JSplitPane splitPane = null;
	
	public CandlePlot(int taskID, int respID, String yAxisLabel){
		
		super();
		
		try {
			
			CandleDataModel dataModel = new CandleDataModel();
			// Constructing the data source loads the shared model right away, so the table model
			// built later finds it filled.
			CandleData datasource = new CandleData(taskID,respID,dataModel);
			
			JFreeChart chart = ChartFactory.createCandlestickChart(
							InterUtil.getVdocString("Response_Surface_Coefficients"),
							InterUtil.getVdocString("Model_Term_Number"),
							yAxisLabel, 
							datasource.getHighLowData(), 
							false);
			
			chart.setBackgroundPaint(this.getBackground());
			
			// get a reference to the plot for further customization
	        XYPlot plot = chart.getXYPlot();
            
	        plot.setOrientation(PlotOrientation.VERTICAL);
			
	        // The candlestick factory's domain axis is date-based, but x values here are term
	        // indices 0..n-1, so it is replaced with a number axis that uses integer ticks.
	        NumberAxis domainAxis = new NumberAxis(InterUtil.getVdocString("Model_Term_Number"));
	        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	        domainAxis.setLowerMargin(0.0);
	        domainAxis.setUpperMargin(0.0);
	        
			plot.setDomainAxis(domainAxis);
			
			NumberAxis rangeAxis = ((NumberAxis)plot.getRangeAxis());
			// Zero is not forced into the range, because plotted values are offset by the origin.
			rangeAxis.setAutoRangeIncludesZero(false);
			
			CandlestickRenderer renderer = ((CandlestickRenderer) plot.getRenderer());
			renderer.setPaint(ColorLibary.blue);
			// Candles whose close is below open, meaning a relative error above the model's limit,
			// are drawn red; the rest are drawn green.
			renderer.setDownPaint(ColorLibary.red);
			renderer.setUpPaint(ColorLibary.green);
			renderer.setToolTipGenerator(null);
			
			StandardXYItemRenderer renderer2 = new StandardXYItemRenderer(StandardXYItemRenderer.SHAPES_AND_LINES);
			renderer2.setToolTipGenerator(null);
			renderer2.setSeriesPaint(0, ColorLibary.blue);
			renderer2.setSeriesShape(0, ShapeLibrary.getDot(6));
			// Zero-length round-capped dashes spaced 150 units apart draw the connecting line as
			// sparse dots rather than a solid line.
			renderer2.setSeriesStroke(0, new BasicStroke(2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.0f,new float[] {0, 150},0.0f));
			
			renderer2.setSeriesPaint(1, ColorLibary.gray);
			// The origin series has no markers, so it shows only as a gray line.
			renderer2.setSeriesShape(1, ShapeLibrary.getNone(6));
			
			chart.getXYPlot().setDataset(1,datasource.getDotData());
			chart.getXYPlot().setRenderer(1, renderer2);
			// Maps the overlay onto range axis 0 so the dots line up with the candles.
			chart.getXYPlot().mapDatasetToRangeAxis(1, 0);

			// The data source is passed to the chart panel as well; CandleData implements
			// ExportDataSource.
			VdocChartPanel chartPanel = new VdocChartPanel(chart, true, datasource);
			chartPanel.setMouseZoomable(true);
			
			CoeffStdErrTableModel tableModel = new CoeffStdErrTableModel(dataModel);
			
			CoeffStdErrTable coeffTable = new CoeffStdErrTable(tableModel);
			
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportView(coeffTable);
			
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setContinuousLayout(true);
			splitPane.setOneTouchExpandable(true);
			splitPane.setTopComponent(chartPanel);
			splitPane.setBottomComponent(scrollPane);
			
			this.setLayout(new BorderLayout());
			this.add(splitPane,BorderLayout.CENTER);
			
		} catch ( Exception exception ) {
		  handleException( exception );
		}

	}
	
	private void handleException(Throwable t) {
		// The throwable is handed to a new ProcessException, and that object is not kept.
		new ProcessException(t);
	}
	
	/**
	 * Takes a proportion from 0.0 to 1.0 of the split pane's height, following JSplitPane's double
	 * overload.
	 */
	public void resetDividerLocation(double location) {
		splitPane.setDividerLocation(location);
	}
}
