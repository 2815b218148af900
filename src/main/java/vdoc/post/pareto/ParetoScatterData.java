/*
 * Keeps a Pareto-front result set for one task as JFreeChart series, for a scatter chart and for
 * export. Each `updateData` pass reads the front from the result database and appends only rows
 * beyond those already held. Every new point goes into one overall series, and also into a
 * "Feasible" or "Violated" series, judged against the task's `CTMin` threshold. The constructor
 * loads that threshold before the first update. It starts live polling only when a scheduler is
 * requested and the task's run status is 0 or 1.
 */
package vdoc.post.pareto;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.post.ExportDataSource;
import vdoc.post.UpdateDataSource;
import vdoc.util.TraceLogger;

public class ParetoScatterData extends UpdateDataSource implements ExportDataSource {

	private int nTaskID = 0;

	private boolean showFinal = false;

	private String[] names = null;

	private int[] indices = null;

	private int[] types = null;

	private XYSeries xySeries = null;

	private XYSeries feasSeries = null;

	private XYSeries violSeries = null;

	/**
	 * Threshold for the third row of each result: a value above it marks the point as violated,
	 * while an equal value counts as feasible.
	 */
	private double dCTMin = 0.0;

	public ParetoScatterData(int nTaskID, boolean scheduler, int dT, boolean showFinal, int[] indices, int[] types,
			String[] names) {
		super(scheduler, dT);
		xySeries = new XYSeries("ScatterData");
		feasSeries = new XYSeries("Feasible");
		violSeries = new XYSeries("Violated");
		dataSet1 = new XYSeriesCollection();
		dataSet2 = new XYSeriesCollection();
		((XYSeriesCollection) dataSet1).addSeries(xySeries);
		((XYSeriesCollection) dataSet2).addSeries(feasSeries);
		((XYSeriesCollection) dataSet2).addSeries(violSeries);
		this.nTaskID = nTaskID;
		this.showFinal = showFinal;
		this.indices = indices;
		this.types = types;
		this.names = names;
		// Read before `updateData` because `setupParetoData` classifies against it.
		// `getCTMinFromDB` already stores the value in the field, so `setCTMin` writes the same
		// number again.
		double dCTMin = this.getCTMinFromDB(); // set the CTMin of the current
		// task into the memory to be used by
		// loop
		this.setCTMin(dCTMin);
		try {
			this.updateData();
			int nRunStatus = getTaskDB().getRunStatus(nTaskID);
			if (scheduler) {
				// only start live updates while the task is still in run status 0 or 1
				if (nRunStatus == 0 || nRunStatus == 1) {
					this.startData();
				}
			}
		} catch (NtvDBLockException e) {
			trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
			trc.dbg(2, e);
		} catch (NtvException ec) {
			trc.dbg(1, "(ScatterData)  NtvException occurred");
			trc.dbg(2, ec);
		}
	}

	/**
	 * Rows of `dData` are taken as x values, y values and the value compared with `CTMin`, all
	 * indexed by the same point position.
	 */
	private void setupParetoData(double[][] dData) {
		if (dData == null || dData.length < 2 || dData[0] == null || dData[1] == null) {
			return;
		}
		try {
			int nFeas = 0;
			int nInfeas = 0;
			double CVmax = 0.0;
			for (int i = 0; i < dData[0].length; i++) {
				// cv position dependent upon application
				if (dData[2][i] > this.getCTMin()) {
					nInfeas++;
				} else {
					nFeas++;
				}
			}
			int numItems = 0;
			int nPareto = 0;
			int nNonPareto = 0;
			numItems = xySeries.getItemCount();
			// Appends only the tail not seen before. For example, if the series holds 5 points and
			// the query returns 8 columns, positions 5 to 7 are added. This relies on the database
			// returning earlier points first and in the same order.
			for (int i = numItems; i < dData[0].length; i++) {
				xySeries.add(dData[0][i], dData[1][i]);
			}
			for (int i = numItems; i < dData[0].length; i++) {
				// With `CTMin` 0.0, a value of 0.3 goes to `violSeries` and 0.0 goes to
				// `feasSeries`.
				if (dData[2][i] > this.getCTMin()) {
					violSeries.add(dData[0][i], dData[1][i]);
				} else {
					feasSeries.add(dData[0][i], dData[1][i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Called once by the constructor and again by the inherited polling. `isDone` is set once the
	 * run status leaves 0 and 1, so a finished task ends live updates.
	 */
	@Override
	protected void updateData() {
		try {
			double[][] dData = getResultDB().getParetoFront(nTaskID, showFinal, indices, types);

			setupParetoData(dData);
			if (!this.isDone) {
				int nRunStatus = getTaskDB().getRunStatus(nTaskID);
				if (nRunStatus != 0 && nRunStatus != 1) {
					isDone = true;
				}
			}
		} catch (NtvDBLockException e) {
			trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
			trc.dbg(2, e);
		} catch (NtvException ex) {
			handleException(ex);
			trc.dbg(1, "(ScatterData)  NtvException occurred");
			trc.dbg(2, ex);
		} catch (Exception e) {
			trc.dbg(1, "(ScatterData)  NtvException occurred");
			trc.dbg(2, e);
		}
	}

	public Dataset getScatterData() {
		return dataSet1;
	}

	public XYSeriesCollection getPointData() {
		return (XYSeriesCollection) dataSet2;
	}

	/**
	 * Needs `names` to hold at least two entries; they label the x and y columns of the export.
	 */
	public String[] getDataHeaders() {
		String[] strs = { names[0], names[1] };
		return strs;
	}

	/**
	 * Returns one two-element list `[x, y]` per point of the overall series, in series order,
	 * whatever each point's feasibility.
	 */
	public List getExportData() {

		XYSeries s = ((XYSeriesCollection) dataSet1).getSeries(0);
		int n = s.getItemCount();
		List data = new ArrayList();
		for (int i = 0; i < n; i++) {
			List list = new ArrayList();
			list.add(s.getDataItem(i).getX());
			list.add(s.getDataItem(i).getY());
			data.add(list);
		}
		return data;
	}

	/**
	 * If the database call fails, the field keeps its earlier value, which is 0.0 on the first
	 * call, and that value is returned.
	 */
	private double getCTMinFromDB() {
		try {
			dCTMin = getTaskDB().getCTMin(nTaskID);
		} catch (NtvDBLockException e) {
			trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
			trc.dbg(2, e);
		} catch (NtvException ec) {
			trc.dbg(1, "(ScatterData)  NtvException occurred");
			trc.dbg(2, ec);
		}
		return dCTMin;
	}

	private double getCTMin() {
		return dCTMin;
	}

	private void setCTMin(double value) {
		dCTMin = value;
	}

}
