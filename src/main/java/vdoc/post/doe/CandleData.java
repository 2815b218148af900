/*
 * Turns one task's response-surface fit, read from the result database, into the two chart
 * datasets and the export rows for the coefficient candlestick plot. The constructor stores the
 * task and response IDs and the caller's CandleDataModel, then calls updateData. updateData loads
 * term names, model degrees, coefficients and standard errors into that model, then builds a
 * high-low dataset (the candles) and an XY collection (coefficient dots plus an origin line).
 * Because the model object is shared, anything else holding it, such as the coefficient table,
 * sees the same loaded values.
 */
package vdoc.post.doe;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.post.ExportDataSource;
import vdoc.post.UpdateDataSource;

public class CandleData extends UpdateDataSource implements ExportDataSource {
	
	private int nTaskID					= 0;
	private int nRespID					= 0;
	private CandleDataModel dataModel	= null;
	
	/*
	* Constructor
	*/
	public CandleData(int taskID, int respID, CandleDataModel dataModel) {
		super(false);
		
		// The IDs and model must be set before updateData runs, because updateData reads all
		// three.
		setTaskID(taskID);
		setRespID(respID);
		setDataModel(dataModel);
		
		updateData();
	}
	
	/**
	 * Returns 0 until coefficients are loaded, because the model reports no coefficients as size
	 * 0.
	 */
	public int getNumRows() {
		return getDataModel().getSize();
	}
	
	private int getRespID() { return nRespID; }
	private int getTaskID() { return nTaskID; }
	
	private void setTaskID(int taskID) { nTaskID = taskID; }
	private void setRespID(int respID) { nRespID = respID; }
	
	@Override
	protected void updateData() {

		try {
			// Model degrees and coefficients are read for index 0; the standard-error call takes
			// no such index.
			getDataModel().setupNewData(getResultDB().getIndDvarName(getTaskID()),
										getResultDB().getModel(getTaskID(),getRespID(),0),
										getResultDB().getCoeffValue(getTaskID(),getRespID(),0),
										getResultDB().getCoeffStdErr(getTaskID(),getRespID()));
			
			// Every candle array comes from the same model state, so all six arrays have one entry
			// per coefficient.
			dataSet1 = new VdocHighLowDataset("Series1", getDataModel().getXValues(), getDataModel().getHighValues(),
											   getDataModel().getLowValues(), getDataModel().getOpenValues(),
											   getDataModel().getCloseValues(), getDataModel().getVolumeValues());

			dataSet2 = new XYSeriesCollection();

			XYSeries coeffSeries = new XYSeries("Series 1");
			XYSeries originSeries = new XYSeries("Series 2");
			
			for (int i=0; i<getDataModel().getSize(); ++i) {
				// Non-constant coefficients are lifted by the origin, which matches the candle
				// bodies; with origin 5, a coefficient of 2 plots at 7, while the constant row's 5
				// stays at 5.
				coeffSeries.add(i, getDataModel().getCoeffAt(i)+(i==getDataModel().getConstIndex()?0.0:getDataModel().getOrigin()));
			}
			
			// Draws a two-point reference line at the origin, from just left of term 0 to one past
			// the last term; its right end sits 0.1 below the origin.
			originSeries.add(-0.9,getDataModel().getOrigin());
			originSeries.add(getDataModel().getSize(),getDataModel().getOrigin()-0.1);
			
			((XYSeriesCollection)dataSet2).addSeries(coeffSeries);
			((XYSeriesCollection)dataSet2).addSeries(originSeries);
			
		} catch (NtvDBLockException e) {
			// A database failure is only logged, so dataSet1 and dataSet2 keep whatever they held
			// before this call.
			trc.dbg(1,"(CandleData)  NtvDBLockException occurred");
			trc.dbg(2,e);
		} catch (NtvException e) {
			trc.dbg(1,"(CandleData)  NtvException occurred");
			trc.dbg(2,e);
		}
		
	}

	private CandleDataModel getDataModel() {
		return dataModel;
	}

	private void setDataModel(CandleDataModel dataModel) {
		this.dataModel = dataModel;
	}
	
	public VdocHighLowDataset getHighLowData() {
		return (VdocHighLowDataset)dataSet1;
	}
	
	public XYSeriesCollection getDotData() {
		return (XYSeriesCollection)dataSet2;
	}
	
	/**
	 * The header order matches the column order of each row built by getExportData.
	 */
	public String[] getDataHeaders() {
		String[] columnNames = new String[3];
		columnNames[0] = "Term";
		columnNames[1] = "Coefficient";
		columnNames[2] = "StandardError";
		
		return columnNames;
	}
	
	/**
	 * Builds one row per coefficient: term label, coefficient, standard error. It relies on the
	 * model having at least as many term labels as coefficients.
	 */
	public List getExportData() {
		
		int size = getDataModel().getSize();
		
		List rowList = new ArrayList();
		
		for (int i=0; i<size; i++) {
			List columnList = new ArrayList();
			columnList.add(getDataModel().getModelTermDataAt(i));
			columnList.add(new Double(getDataModel().getCoeffAt(i)));
			columnList.add(new Double(getDataModel().getStdErrAt(i)));
			rowList.add(columnList);
		}
		
		return rowList;
	}
}
