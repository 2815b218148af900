/*
 * Loads history values for one task from the result database into JFreeChart series, for plotting
 * and export. The constructor builds one series per requested index, a lower and an upper bound
 * series and, unless byDesignID is set, one series per index for points whose column passes the
 * CTMin test. It reads that threshold first and then calls updateData once. While the task status
 * is 0 or 1 it also starts live updating. Each updateData call fetches a fresh table, optionally
 * normalizes it, merges it into the existing series in place and redraws flat bound lines when
 * requested.
 */
package vdoc.post.dvar_resp;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.post.ExportDataSource;
import vdoc.post.UpdateDataSource;
import vdoc.util.InterUtil;

public class DvarRespData extends UpdateDataSource implements ExportDataSource
{
	public final static int DVAR_DATA = 1;
	public final static int RESP_DATA = 2;
	public final static int OBJ_DATA = 3;
	public final static int ALL_DATA = 4;

	/**
	 * Number of evenly spaced points drawn for each bound line, from x = 0 to the last column
	 * index.
	 */
	private final int NUM_BOUND_POINTS = 25;

	private int nType = 0;
	private int nTaskID = 0;
	private boolean lowerBoundSet = false;
	private boolean upperBoundSet = false;
	private boolean showBounds = false;
	private boolean normalize = false;
	private boolean byDesignID = false;
	private String names[] = null;
	private int indices[] = null;
	private int types[] = null;
	private XYSeries xySeries[] = null;
	private XYSeries lowSeries = new XYSeries("Lower Bound");
	private XYSeries uppSeries = new XYSeries("Upper Bound");
	/**
	 * Null when byDesignID is set; otherwise violSeries[i] holds only those points of row i whose
	 * column passes the CTMin test.
	 */
	private XYSeries violSeries[] = null;
	/**
	 * Threshold compared against the last table row; stays 0 if reading it from the database
	 * fails.
	 */
	private double dCTMin = 0.;

	public DvarRespData(int nType,
		int nTaskID,
		boolean showBounds,
		boolean normalize,
		boolean byDesignID,
		boolean bLivePlot,
		int nDebugLevel,
		String names[],
		int indices[],
		int types[])
	{
		super(bLivePlot, nDebugLevel);
		this.nType = nType;
		this.nTaskID = nTaskID;
		this.showBounds = showBounds;
		this.normalize = normalize;
		this.byDesignID = byDesignID;
		this.indices = indices;
		this.types = types;
		this.names = names;
		// Read before updateData below, because setupHistData compares against this value.
		setCTMin(getCTMinFromDB());
		dataSet1 = new XYSeriesCollection();
		dataSet2 = new XYSeriesCollection();

		if(!byDesignID)
			dataSet3 = new XYSeriesCollection();

		xySeries = new XYSeries[indices.length];

		if(!byDesignID)
		{
			violSeries = new XYSeries[indices.length];
		}

		String sSeriesName;

		for(int j=0; j<xySeries.length; ++j)
		{
			// Placeholder keys; DvarRespPlot replaces them with the display names once the chart
			// is built.
			sSeriesName = "Series " + j;
			xySeries[j] = new XYSeries( sSeriesName );
			( (XYSeriesCollection)dataSet1 ).addSeries(xySeries[j]);

			if(!byDesignID)
			{
				sSeriesName = "violSeries " + j;
				violSeries[j] = new XYSeries( sSeriesName );
				( (XYSeriesCollection)dataSet3 ).addSeries(violSeries[j]);
			}
		}
		( (XYSeriesCollection)dataSet2 ).addSeries(lowSeries);
		( (XYSeriesCollection)dataSet2 ).addSeries(uppSeries);

		try
		{
			updateData();

			/* Get current task status */
			int nStatus = getTaskDB().getRunStatus(nTaskID);

			/* Status 0 and 1: task still queued or running */
			if(bLivePlot &&
				((nStatus == 0) || (nStatus == 1)))
			{
				startData();
			}
		}
		catch(NtvDBLockException lockEx)
		{
			trc.dbg(1,
					"(DvarRespData)  NtvDBLockException occurred");
			trc.dbg(2, lockEx);
		}
		catch(NtvException ntvEx)
		{
			trc.dbg(1,
				"(DvarRespData)  NtvException occurred");
			trc.dbg(2, ntvEx);
		}
	}

	public boolean isLowerBoundSet()
	{
		return lowerBoundSet;
	}

	public boolean isUpperBoundSet()
	{
		return upperBoundSet;
	}

	/**
	 * Scales each row so that its largest absolute value becomes 1 in magnitude; for example, row
	 * [-4, 2, 1] becomes [-1, 0.5, 0.25]. When byDesignID is off, the last row stays raw because
	 * it is compared with CTMin. A row of all zeros is left unchanged, which avoids dividing by
	 * zero.
	 */
	private void normalize(double hist[][])
	{
		if(hist == null)
			return;

		int nRows = 0;

		if(byDesignID)
		{
			nRows = hist.length;
		}
		else
		{
			nRows = hist.length - 1;
		}

		int nCols = hist[0].length;
		double dTmp = -Double.MAX_VALUE;

		for(int i=0; i<nRows; ++i)
		{
			dTmp = -Double.MAX_VALUE;

			for(int j=0; j<nCols; ++j)
			{
				dTmp = Math.abs(hist[i][j]) > dTmp ?
					Math.abs(hist[i][j]) : dTmp;
			}

			if(dTmp != 0.)
			{
				for(int j=0; j<nCols; ++j)
				{
					hist[i][j] /= dTmp;
				}
			}
		}
	}

	/**
	 * Merges a fetched table into the existing series: row i goes to xySeries[i], with x equal to
	 * the column index. Existing points are updated only where the value changed, and columns past
	 * the current length are appended, so repeated calls grow the series without rebuilding them.
	 * With CTMin 0.5 and a last row of [0.2, 0.7, 0.9], columns 1 and 2 go into the violation
	 * series.
	 */
	private void setupHistData(double hist[][])
	{
		if(hist == null)
			return;

		int nRows = 0;

		if(byDesignID)
		{
			nRows = hist.length;
		}
		else
		{
			nRows = hist.length - 1;
		}

		int nCols = hist[0].length;

		try
		{
			int nViolIndex = 0;
			StringBuffer sSeriesName = null;
			int nOriginalSize = 0;

			for(int i=0; i<nRows; ++i)
			{
				nViolIndex = 0;
				sSeriesName = new StringBuffer();
				sSeriesName.append("Series ");
				sSeriesName.append(i);
				nOriginalSize = xySeries[i].getItemCount();

				for(int j=0; j<nOriginalSize; ++j)
				{
					if(xySeries[i].getY(j).doubleValue() != hist[i][j])
					{
						xySeries[i].updateByIndex(j, new Double(hist[i][j]));
					}

					if(!byDesignID)
					{
						// nRows is the index of the last row here, and that row holds the
						// per-column value tested against CTMin rather than a plotted series.
						if((hist[nRows][j] > getCTMin()))
						{
							// nViolIndex counts the passing columns seen so far, giving this
							// column's position in the violation series; this pass only updates
							// points that already exist.
							if(violSeries[i].getItemCount() > nViolIndex)
							{
								if(violSeries[i].getY(nViolIndex).doubleValue() != hist[i][j])
								{
									violSeries[i].updateByIndex(nViolIndex, new Double(hist[i][j]));
								}
							}

							++nViolIndex;
						}
					}
				}

				for(int j=nOriginalSize; j<nCols; ++j)
				{
					xySeries[i].add(j, hist[i][j]);

					if(!byDesignID)
					{
						if((hist[nRows][j] > getCTMin()))
						{
							violSeries[i].add(j, hist[i][j]);
						}
					}
				}
			}
		}
		catch(Exception excep)
		{
			excep.printStackTrace(System.out);
		}
	}

	/**
	 * Draws horizontal lines only when every row of bounds has the same lower and upper value as
	 * row 0; otherwise both flags stay false. A lower value of -1e30 or below, or an upper value
	 * of 1e30 or above, means no limit on that side.
	 */
	private void setupBoundData(int nMaxiter, double bounds[][])
	{
		int debug = 0;
		int nRows = bounds.length;

		lowerBoundSet = false;
		upperBoundSet = false;

		/*
		 * Do not continue if <bounds> array is empty.
		 */
		if((nRows == 0) || (bounds[0].length == 0))
			return;

		double dLowerLimit = -1.e30;
		double dUpperLimit = 1.e30;
		double dLowerVal = -1.e30;
		double dUpperVal = 1.e30;
		boolean lowerLimit = false;
		boolean upperLimit = false;

		if(bounds[0][0] > dLowerLimit)
		{
			lowerLimit = true;
		}

		if(bounds[0][1] < dUpperLimit)
		{
			upperLimit = true;
		}

		if(!lowerLimit && !upperLimit)
			return;

		dLowerVal = bounds[0][0];
		dUpperVal = bounds[0][1];

		for(int i=1; i<nRows; ++i)
		{
			if((bounds[i][0] != dLowerVal) || (bounds[i][1] != dUpperVal))
				return;
		}

		int nMin = 0;
		// Spreads the points from 0 to nMaxiter - 1; for example, nMaxiter 49 gives 48 / 24 = 2,
		// so x = 0, 2, ..., 48.
		double dInterval = (nMaxiter - 1 - nMin) / (double)(NUM_BOUND_POINTS - 1 - nMin);
		double dStart = 0.;

		if(lowerLimit)
		{
			// Old points are removed first, so repeated updates don't stack duplicate lines.
			lowSeries.delete(0, lowSeries.getItemCount() - 1);
			lowerBoundSet = true;
		}

		if(upperLimit)
		{
			uppSeries.delete(0, uppSeries.getItemCount() - 1);
			upperBoundSet = true;
		}

		for(int i=0; i<NUM_BOUND_POINTS; ++i)
		{
			if(lowerLimit)
			{
				lowSeries.add(dStart, dLowerVal);
			}

			if(upperLimit)
			{
				uppSeries.add(dStart, dUpperVal);
			}

			dStart += dInterval;
		}
	}

	/**
	 * Fetches the table for the configured type, either by design ID or from the Pareto front. The
	 * table then passes through normalize, setupHistData and, when showBounds is set,
	 * setupBoundData. Bounds come from getDvarBoundInfo for DVAR_DATA and OBJ_DATA, and from
	 * getRespBoundInfo for RESP_DATA. Every exception is caught and logged, including the one
	 * thrown for an unknown type.
	 */
	@Override
	public void updateData()
	{
		try
		{
			double hist[][] = null;

			switch(nType)
			{
				case DVAR_DATA:
				{
					if(byDesignID)
					{
						hist = getResultDB().getDvarRespHistInfo(nTaskID,
							indices,
							types);
					}
					else
					{
						hist = getResultDB().getParetoFront(nTaskID,
							false,
							indices,
							types);
					}

					if(hist == null)
						break;

					if(normalize)
					{
						normalize(hist);
					}

					setupHistData(hist);

					if(showBounds)
					{
						int nMaxiter = hist[0].length;
						double bounds[][] = getResultDB().getDvarBoundInfo(nTaskID,
							indices,
							types);
						setupBoundData(nMaxiter, bounds);
					}

					break;
				}

				case RESP_DATA:
				{
					if(byDesignID)
					{
						hist = getResultDB().getDvarRespHistInfo(nTaskID,
							indices,
							types);
					}
					else
					{
						hist = getResultDB().getParetoFront(nTaskID,
							false,
							indices,
							types);
					}

					// This case returns instead of breaking, so when no table is found the isDone
					// status check below is skipped.
					if(hist == null)
						return;

					if(normalize)
					{
						normalize(hist);
					}

					setupHistData(hist);

					if(showBounds)
					{
						int nMaxiter = hist[0].length;
						double bounds[][] = getResultDB().getRespBoundInfo(nTaskID,
							indices,
							types);
						setupBoundData(nMaxiter, bounds);
					}

					break;
				}

				case OBJ_DATA:
				{
					if(byDesignID)
					{
						hist = getResultDB().getDvarRespHistInfo(nTaskID,
							indices,
							types);
					}
					else
					{
						hist = getResultDB().getParetoFront(nTaskID,
							false,
							indices,
							types);
					}

					if(hist == null)
						break;

					if(normalize)
					{
						normalize(hist);
					}

					setupHistData(hist);

					if(showBounds)
					{
						int nMaxiter = hist[0].length;
						double bounds[][] = getResultDB().getDvarBoundInfo(nTaskID,
							indices,
							types);
						setupBoundData(nMaxiter, bounds);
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

			// Once the task reports a status other than 0 or 1, isDone is set and later calls no
			// longer query the status.
			if(!isDone)
			{
				/* Get current task status */
				int nStatus = getTaskDB().getRunStatus(nTaskID);

				/* Status 0 and 1: task still queued or running */
				if((nStatus != 0) && (nStatus != 1))
				{
					isDone = true;
				}
			}
		}
		catch(NtvDBLockException lockEx)
		{
			trc.dbg(1,
					"(DvarRespData)  NtvDBLockException occurred");
			trc.dbg(2, lockEx);
		}
		catch(NtvException ntvEx)
		{
			trc.dbg(1,
					"(DvarRespData)  NtvException occurred");
			trc.dbg(2, ntvEx);
		}
		catch(Exception ex)
		{
			trc.dbg(1,
					"(DvarRespData)  NtvException occurred");
			trc.dbg(2, ex);
		}
	}

	/**
	 * Return dataSet1
	 */
	public XYSeriesCollection getData()
	{
		return (XYSeriesCollection)dataSet1;
	}

	/**
	 * Return dataSet2
	 */
	public XYSeriesCollection getBoundData()
	{
		return (XYSeriesCollection)dataSet2;
	}

	/**
	 * Return dataSet3
	 */
	public XYSeriesCollection getViolatedData()
	{
		return (XYSeriesCollection)dataSet3;
	}


	/* Implementation of Interface ExportDataSource */
	public String[] getDataHeaders()
	{
		// An x-axis label followed by one name per series, so names needs at least as many entries
		// as there are series.
		int nSize = xySeries.length;
		String sHeaders[] = new String[nSize + 1];

		if(byDesignID)
		{
			sHeaders[0] = "DesignID";
		}
		else
		{
			sHeaders[0] = "DesignIteration";
		}

		for(int i=1; i<nSize+1; ++i)
		{
			sHeaders[i] = names[i-1];
		}

		return sHeaders;
	}

	/**
	 * One row per point of the first series: its x value, then the y value at the same position
	 * from every series. This lines up because setupHistData gives every row the same columns.
	 */
	public List getExportData()
	{
		int nSize = xySeries[0].getItemCount(), nNumRows = xySeries.length;

		List data = new ArrayList();

		for(int i=0; i<nSize; ++i)
		{
			List hData = new ArrayList();

			hData.add(xySeries[0].getDataItem(i).getX());
			for(int j=0; j<nNumRows; ++j)
			{
				hData.add(xySeries[j].getDataItem(i).getY());
			}

			data.add(hData);
		}

		return data;
	}

	/**
	 * On a database error the current dCTMin is returned unchanged, which is 0 when called from
	 * the constructor.
	 */
	private double getCTMinFromDB() {
		try {
			dCTMin = getTaskDB().getCTMin(nTaskID);
		} catch (NtvDBLockException lockEx) {
			trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
			trc.dbg(2, lockEx);
		} catch (NtvException ntvEx) {
			trc.dbg(1, "(ScatterData)  NtvException occurred");
			trc.dbg(2, ntvEx);
		}
		return dCTMin;
	}

	private double getCTMin() {
		return dCTMin;
	}

	private void setCTMin(double dCTMin) {
		this.dCTMin = dCTMin;
	}
}
