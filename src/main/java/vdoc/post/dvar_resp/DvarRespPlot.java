/*
 * Shows one task's history values as a JFreeChart line chart inside a Swing panel. The full
 * constructor and startNewLivePlot each create a DvarRespData source and then rebuild the panel
 * from it. The default constructor and reset draw an empty chart with no source. Building the
 * chart adds the source's bound lines as dataset 1 and, unless byDesignID is set, its violation
 * points as dataset 2, each with its own renderer.
 */
package vdoc.post.dvar_resp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.jfree.chart.VdocChartFactory;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class DvarRespPlot extends JPanel
{
	private int nType = 0;
	/**
	 * Replaced by startNewLivePlot; reset keeps the current value.
	 */
	private DvarRespData data = null;
	private boolean byDesignID = false;

	public DvarRespPlot()
	{
		super();

		try
		{
			createDvarRespPlot(null,
				false,
				false,
				0, null);
		}
		catch(Exception ex)
		{
			handleException(ex);
		}
	}

	public DvarRespPlot(int nTaskID,
		int nType,
		boolean showBounds,
		boolean normalize,
		boolean byDesignID,
		boolean bLivePlot,
		int nDebugLevel,
		int[] indices,
		int[] types,
		String[] names)
	{
		super();

		try
		{
			data = new DvarRespData(nType,
				nTaskID,
				showBounds,
				normalize,
				byDesignID,
				bLivePlot,
				nDebugLevel,
				names,
				indices,
				types);

			createDvarRespPlot(data,
				normalize,
				byDesignID,
				nType,
				names);

			// Set only after the chart is built, so it stays false if construction throws.
			this.byDesignID = byDesignID;
		}
		catch(Exception ex)
		{
			handleException(ex);
		}
	}

	/**
	 * Replaces the panel's content with a new chart built from data. With null data only the bare
	 * chart is shown, and names and nType are ignored. Otherwise names needs an entry for every
	 * series, because the entries become the series keys.
	 */
	private void createDvarRespPlot(DvarRespData data,
		boolean normalize,
		boolean byDesignID,
		int nType,
		String names[])
	{
		this.removeAll();

		JFreeChart pChartPLXYLine = VdocChartFactory.createPLXYLineChart(
			InterUtil.getVdocString("History_Plot"),
			InterUtil.getVdocString("Design_Iteration"),
			InterUtil.getVdocString("Design_Value"),
			(data == null) ? null : data.getData(),
			PlotOrientation.VERTICAL,
			true,
			true,
			false);

		pChartPLXYLine.setBackgroundPaint(getBackground());

		if(data != null)
		{
			XYPlot vPlotXYLine = pChartPLXYLine.getXYPlot();
			NumberAxis pXAxis = (NumberAxis)vPlotXYLine.getDomainAxis();
			pXAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			((NumberAxis)vPlotXYLine.getRangeAxis()).setAutoRangeIncludesZero(false);
			((XYSeriesCollection)vPlotXYLine.getDataset()).setIntervalWidth(0.);
			// Zero margins place the first and last columns on the edges of the axis.
			pXAxis.setLowerMargin(0.);
			pXAxis.setUpperMargin(0.);
			XYLineAndShapeRenderer vPLRenderer = (XYLineAndShapeRenderer)vPlotXYLine.getRenderer();
			vPLRenderer.setShapesVisible(true);
			vPLRenderer.setShapesFilled(false);

			int nSeriesCount = vPlotXYLine.getSeriesCount();

			for(int j=0; j<nSeriesCount; ++j)
			{
				// Replaces the placeholder keys that DvarRespData set with the display names.
				data.getData().getSeries(j).setKey(names[j]);
			}

			if(nSeriesCount == 1)
			{
				vPLRenderer.setSeriesPaint(0, ColorLibary.green);
			}

			this.nType = nType;

			// Only the title and axis labels depend on the type and on normalize, and the domain
			// label follows byDesignID in every case. An unknown type throws here: the
			// constructors pass that exception to handleException, while startNewLivePlot lets it
			// reach the caller.
			switch(nType)
			{
				case DvarRespData.DVAR_DATA:
				{
					if(normalize)
					{
						pChartPLXYLine.setTitle(InterUtil.getVdocString("Norm_Design_Variable_History"));

						if(!byDesignID)
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Iteration"));
						else
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_ID"));
						vPlotXYLine.getRangeAxis().setLabel(InterUtil.getVdocString("Norm_Design_Variable_Value"));
					}
					else
					{
						pChartPLXYLine.setTitle(InterUtil.getVdocString("Design_Variable_History"));
						if(!byDesignID)
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Iteration"));
						else
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_ID"));
						vPlotXYLine.getRangeAxis().setLabel(InterUtil.getVdocString("Design_Variable_Value"));
					}
					break;
				}

				case DvarRespData.RESP_DATA:
				{
					if(normalize)
					{
						pChartPLXYLine.setTitle(InterUtil.getVdocString("Norm_Response_History"));

						if(!byDesignID)
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Iteration"));
						else
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_ID"));
						vPlotXYLine.getRangeAxis().setLabel(InterUtil.getVdocString("Norm_Response_Value"));
					}
					else
					{
						pChartPLXYLine.setTitle(InterUtil.getVdocString("Response_History"));
						if(!byDesignID)
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Iteration"));
						else
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_ID"));
						vPlotXYLine.getRangeAxis().setLabel(InterUtil.getVdocString("Response_Value"));
					}
					break;
				}

				case DvarRespData.OBJ_DATA:
				{
					if(normalize)
					{
						pChartPLXYLine.setTitle(InterUtil.getVdocString("Norm_Objective_History"));
						if(!byDesignID)
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Iteration"));
						else
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_ID"));
						vPlotXYLine.getRangeAxis().setLabel(InterUtil.getVdocString("Norm_Objective_Value"));
					}
					else
					{
						pChartPLXYLine.setTitle(InterUtil.getVdocString("Objective_Function_History"));
						if(!byDesignID)
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_Iteration"));
						else
							vPlotXYLine.getDomainAxis().setLabel(InterUtil.getVdocString("Design_ID"));
						vPlotXYLine.getRangeAxis().setLabel(InterUtil.getVdocString("Objective"));
					}

					break;
				}

				default:
				{
						throw new VdocRuntimeException(
							InterUtil.formatString(
								InterUtil.getVdocString("Invalid_option"),
								String.valueOf(nType)));
				}
			}

			StandardXYItemRenderer boundRenderer = null;

			// Added only if the last update drew at least one bound line, as dataset 1 with a
			// black renderer.
			if(data.isLowerBoundSet() || data.isUpperBoundSet())
			{
				boundRenderer = new StandardXYItemRenderer(StandardXYItemRenderer.SHAPES_AND_LINES);
				boundRenderer.setPaint(ColorLibary.black);
				boundRenderer.setPlotImages(true);

				vPlotXYLine.setDataset(1, data.getBoundData());
				((XYSeriesCollection)vPlotXYLine.getDataset(1)).setIntervalWidth(0.);

				vPlotXYLine.setRenderer(1, boundRenderer);
				vPlotXYLine.mapDatasetToRangeAxis(1, 0);
			}

			// Series 0 of the bound dataset is the lower bound and series 1 the upper, so each
			// shape goes to the series whose flag is set. boundRenderer is non-null in every
			// branch, because each branch needs a flag that the check above also tested.
			if(data.isLowerBoundSet() && data.isUpperBoundSet())
			{
				boundRenderer.setSeriesShape(0,
					ShapeLibrary.getLowerBound(5));
				boundRenderer.setSeriesShape(1,
					ShapeLibrary.getUpperBound(5));
			}
			else if(data.isLowerBoundSet() && !data.isUpperBoundSet())
			{
				boundRenderer.setSeriesShape(0,
					ShapeLibrary.getLowerBound(5));
			}
			else if(!data.isLowerBoundSet() && data.isUpperBoundSet())
			{
				boundRenderer.setSeriesShape(1,
					ShapeLibrary.getUpperBound(5));
			}

			// Violation points exist only when byDesignID is off; they are drawn as red crosses
			// without lines, with one style entry per main series.
			if(!byDesignID)
			{
				StandardXYItemRenderer violRenderer = new StandardXYItemRenderer(
					StandardXYItemRenderer.SHAPES);

				vPlotXYLine.setDataset(2, data.getViolatedData());
				((XYSeriesCollection)vPlotXYLine.getDataset(2)).setIntervalWidth(0.);
				vPlotXYLine.setRenderer(2, violRenderer);
				vPlotXYLine.mapDatasetToRangeAxis(1, 0);

				for(int index=0; index<nSeriesCount; ++index)
				{
					violRenderer.setSeriesPaint(index, ColorLibary.red);
					violRenderer.setSeriesShape(index,
						ShapeLibrary.getCross(6));
				}
			}
		}

		// Built the same way with or without data, so reset and the default constructor still show
		// an empty chart panel.
		final VdocChartPanel pPanel = new VdocChartPanel(pChartPLXYLine, true, data);
		pPanel.setMouseZoomable(true);
		setLayout(new BorderLayout());
		add(pPanel, BorderLayout.CENTER);
		revalidate();
		repaint();

		return;
	}

	/**
	 * Always creates the source with live plotting on. Unlike the full constructor it catches
	 * nothing, and it leaves the byDesignID field as it was.
	 */
	public void startNewLivePlot(int nTaskID,
		int nType,
		boolean showBounds,
		boolean normalize,
		boolean byDesignID,
		int nDebugLevel,
		int[] indices,
		int[] types,
		String[] names)
	{
		data = new DvarRespData(nType,
			nTaskID,
			showBounds,
			normalize,
			byDesignID,
			true,
			nDebugLevel,
			names,
			indices,
			types);

		createDvarRespPlot(data,
			normalize,
			byDesignID,
			nType,
			names);
	}

	/**
	 * Builds a ProcessException from the throwable and keeps no reference to it.
	 */
	private void handleException(Throwable ex)
	{
		new ProcessException(ex);
		return;
	}

	/**
	 * Forwards the flag to the current source only; after reset the field still holds the last
	 * source, so its updates can still be stopped.
	 */
	public void stopData(boolean bStop)
	{
		// After the default constructor, or when the data source could not be made, there is
		// nothing to stop.
		if(data != null)
			data.stopData(bStop);
	}


	/**
	 * Redraws the empty chart but leaves the data field set.
	 */
	public void reset()
	{
		try
		{
			createDvarRespPlot(null,
				false,
				false,
				0, null);
		}
		catch(Exception ex)
		{
			handleException(ex);
		}
	}
}
