/*
 * Shows one probability distribution, built from input data, as a JFreeChart line plot of either
 * its density or its cumulative curve. The constructor creates the shared distribution and the
 * inner chart-data holder, builds the chart around the holder's dataset, then calls updatePlot.
 * updatePlot copies the inputs into the distribution and has the holder resample it into the same
 * series object. The distribution must exist before the holder is built, because the holder
 * samples it on construction.
 */
package vdoc.dialogs.rbodvar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.jfree.chart.ColorLibary;
import vdoc.post.VdocChartPanel;
import vdoc.project.InputData;
import vdoc.project.RBODvar;
import vdoc.util.InterUtil;

public class RBOChartPanel extends JPanel {
	public static final int PDF_PLOT = 1;
	public static final int CDF_PLOT = 2;

	private int nType = 0;
	//Data for Series
	private RBODvar rboDvar = null;
//Chart Panel
	private VdocChartPanel chartPanel = null;
	private RBOChartData chartData = null;

	public RBOChartPanel(int type, InputData[] inDatas ,int width, int height){
		setType(type);
		//Initialize rboDvar
		rboDvar = new RBODvar();
		// rboDvar is assigned on the line above because RBOChartData's constructor samples it at
		// once; swapping the two lines would dereference null.
		chartData = new RBOChartData(type);
		String title = null;
		// The axis label is the first input's name cut at its last underscore, e.g. "load_1" gives
		// "load"; a name with no underscore makes substring(0,-1) throw, as does an empty array.
		String xLabel = inDatas[0].getName().substring(0,inDatas[0].getName().lastIndexOf('_'));
		String yLabel = "Y";
		switch (type) {
		case RBOChartPanel.CDF_PLOT:
			yLabel = InterUtil.getVdocString("CDF");
			break;
		case RBOChartPanel.PDF_PLOT:
			yLabel = InterUtil.getVdocString("PDF");
			break;
		default:
			throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_plot_type_specified"),String.valueOf(type)));
		}
	    JFreeChart jchart = ChartFactory.createXYLineChart(title, xLabel, yLabel, chartData.getDataset(), PlotOrientation.VERTICAL, false, false, false);
	    jchart.setBackgroundPaint(this.getBackground());
	    XYPlot plot = (XYPlot) jchart.getPlot();
	    // Series 0 is the only curve; the domain axis is then kept from stretching to zero so it
	    // spans just the sampled quantile range.
	    plot.getRenderer().setSeriesPaint(0, ColorLibary.blue);
	    ((NumberAxis) plot.getDomainAxis()).setAutoRangeIncludesZero(false);
	    chartPanel = new VdocChartPanel(jchart,true,null);
	    chartPanel.setRequestFocusEnabled(true);
	    // Until this call the series holds samples of the default-constructed distribution.
	    updatePlot(inDatas);
		this.setLayout(new BorderLayout());
		this.add(chartPanel, BorderLayout.CENTER);
	    this.setPreferredSize(new java.awt.Dimension(width,height));
	}

    /**
     * The error dialog only reports the problem; resampling still runs with whatever the
     * distribution then holds.
     */
    public void updatePlot(InputData[] inDatas){
    	String errMsg = rboDvar.setDataFromInput(inDatas);

    	//If null is returned, all data are collected.  However if any error
    	//occurs, a non-null message is passed back to the user via return.
    	if(errMsg != null)
    		  JOptionPane.showMessageDialog(this, errMsg, InterUtil.getVdocString("Error_Message"),JOptionPane.ERROR_MESSAGE);
    	
    	//Replot
    	chartData.setupDataSeries();
    	// Only PDF plots of distribution type 1 get a range axis that never auto-ranges narrower
    	// than 0.1, so a nearly constant density is not stretched to fill the plot.
    	if(getType() == PDF_PLOT){//Redo axes for better display in PDF plot only
	    	if(rboDvar.getDistType() == 1)
	    		  ((NumberAxis)chartPanel.getChart().getXYPlot().getRangeAxis()).setAutoRangeMinimumSize(.1);//Set the minimum y axis range size to .1
    	}
    }
    
    private int getType(){
    	return nType;
    }

    private void setType(int type){
    	nType = type;
    }
    
    class RBOChartData{
    	private int nType;
    	private XYSeriesCollection seriesCollection;
    	private XYSeries dataSeries;
    	private final int NITEMS = 50;
    	
    	public RBOChartData(int type){
    		nType = type;
    		// The series key is the PDF string for both types; only the description differs.
    		dataSeries = new XYSeries(InterUtil.getVdocString("PDF"));
    		switch(type){
    		case CDF_PLOT:
    			dataSeries.setDescription(InterUtil.getVdocString("CDF"));
    			break;
    		case PDF_PLOT:
    			dataSeries.setDescription(InterUtil.getVdocString("PDF"));
    			break;
    		default:
    			throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_plot_type_specified"),String.valueOf(type)));
    		}
    		setupDataSeries();
    		// The collection wraps this same series, so later setupDataSeries calls change the
    		// chart's dataset in place.
    		seriesCollection = new XYSeriesCollection(dataSeries);
    	}

    	public void setupDataSeries(){
    		// Removes items 0 through count-1, so each call replaces the curve instead of
    		// appending to it.
    		dataSeries.delete(0, dataSeries.getItemCount()-1);
    		double dX = rboDvar.getInverseCDF(0.001);
    		// Spacing for 50 points from the 0.1% to the 99.9% quantile inclusive; e.g. quantiles
    		// 2 and 51 give a step of 1, so x runs 2, 3, ..., 51.
    		double dXStep = (rboDvar.getInverseCDF(0.999)-dX)/(NITEMS - 1);
    		for(int i=0; i<NITEMS; i++){
    			dataSeries.add(dX+i*dXStep, getValue(dX+i*dXStep));
    		}
    	}

    	/**
    	 * Returns the CDF or PDF at x, chosen by the plot type fixed at construction.
    	 */
    	private double getValue(double dValue){
    		double dY = 0.0;
    		switch(nType){
    		case CDF_PLOT:
    			dY = rboDvar.getCDF(dValue);
    			break;
    		case PDF_PLOT:
    			dY = rboDvar.getPDF(dValue);
    			break;
    		default:
    			throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_plot_type_specified"),String.valueOf(nType)));
    		}
    		return dY;
    	}

    	public XYSeriesCollection getDataset(){
    		return seriesCollection;
    	}
    }
}
