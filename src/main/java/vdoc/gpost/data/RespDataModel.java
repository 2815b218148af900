/*
 * Holds the response entries of a post-processing view as RespData items, with one ObjData for the
 * objective, and serves them as table data. createSelectedRespMap records which entries are
 * selected so later calls can address them by selected position. getRespOffBarID and
 * getSelectedSize read that map, so it must be built first. Bounds and values move in and out as
 * arrays in list order, and feasibility is set by comparing a worst-constraint value with a
 * tolerance. Row edits through the table interface throw instead of changing the list.
 */
package vdoc.gpost.data;

import vdoc.event.DataChangedListener;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.VdocTableDataModel;
import vdoc.util.InterUtil;

public class RespDataModel extends GPostDataModel implements VdocTableDataModel   {

	private ObjData objData = null;

	private int nConstrRespPlotCnt;
	
	private int [] selectedRespMap;

	/**
	 * @return Returns the objData.
	 */
	public ObjData getObjData() {
		// Created on first access, so callers of getObjData never get null.
		if (objData == null) {
			objData = new ObjData();
		}
		return objData;
	}
	/**
	 * @param objData The objData to set.
	 */
	public void setObjData(ObjData objData) {
		this.objData = objData;
	}
	
	
	/**
	 * @return Returns the nConstrRespPlotCnt.
	 */
	public int getConstrRespPlotCnt() {
		return nConstrRespPlotCnt;
	}	

	/**
	 * Maps a selected position to the entry it stands for. Positions past the end of the map give
	 * null, while negative ones throw.
	 */
	public RespData getRespOffBarID(int i) {
		if (i >= selectedRespMap.length)
			return null;
		return (RespData)this.get(selectedRespMap[i]);
	}

	public void resetObjData() {
		this.objData.resetData();
	}

	public void resetRespData() {
		for (int i = 0 ; i < this.size() ; i++) {
			// 1 = lower bound, 2 = upper bound
			((RespData)get(i)).resetData(1);
			((RespData)get(i)).resetData(2);
		}
	}

	public void resetData() {
		resetObjData();
		resetRespData();
	}

	public int[] getSelectedRespMap() {
		return selectedRespMap;
	}

	/**
	 * Counts the selected entries in a first pass to size the array, then fills it with their list
	 * indices in order. Flags [true, false, true] give a count of 2 and the map [0, 2].
	 */
	public void createSelectedRespMap() {
		int j = 0;
		nConstrRespPlotCnt = 0;
		for (int i = 0 ; i < this.size() ; i++) {
			if (((RespData)get(i)).isSelected())
				nConstrRespPlotCnt++;
		}

		selectedRespMap = new int[nConstrRespPlotCnt];
		for (int i = 0 ; i < this.size() ; i++) {
			if (((RespData)get(i)).isSelected()) {
				selectedRespMap[j] = i;
				j++;
			}
		}

	}
	
	public void deleteDataAtRow(int row) {
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));

	}

	public Object getDataAtRow(int row) {
		return get(row);
	}

	public int getSize() {
		return size();
	}

	public int getSelectedSize() {
		return selectedRespMap.length;
	}

	public void insertRow(int index) { 
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	public void putData(int row, Object obj) {
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	
	public void removeAllData() {
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	public void removeRow(int index) { 
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	public double[] getRespLowBounds() {
		double[] tmpLowBound = new double[size()];
		for (int i = 0; i < size(); i++) {
			tmpLowBound[i] = ((RespData) get(i))
					.getUnscaledValue(1);
		}
		return tmpLowBound;
	}

	public double[] getRespUppBounds() {
		double[] tmpUppBound = new double[size()];
		for (int i = 0; i < size(); i++) {
			tmpUppBound[i] = ((RespData) get(i)).getUnscaledValue(2);
		}
		return tmpUppBound;
	}

	public void setNewRespValues(double values[]) {
		// Checked before any entry is written, so an array of the wrong length leaves every value
		// unchanged.
		if (values.length != this.size()) {
			throw new VdocRuntimeException(InterUtil.getVdocString("Invalid_array_size_provided"));
		}
		for (int i = 0; i < this.size(); i++) {
			((RespData) get(i)).setUnScaledRespValue(values[i]);
		}
	}

	public void setOrigObjValue(double value) {
		getObjData().setOrigBestObj(value);
	}

	public void setNewObjValue(double value) {
		getObjData().setBestObj(value);
	}

	public void setNewWorstConstr(double currTol, double newValue) {
		getObjData().setWorstConstr(newValue);
		// A value equal to the tolerance counts as feasible: with a tolerance of 0.005, values
		// 0.003 and 0.005 are feasible and 0.01 is not.
		if (newValue <= currTol) {
			getObjData().setFeasible(true);
		} else {
			getObjData().setFeasible(false);
		}
	}

	public void setOrigWorstConstr(double currTol, double newValue) {
		getObjData().setOrigWorstConstr(newValue);
		if (newValue <= currTol) {
			getObjData().setOrigFeasible(true);
		} else {
			getObjData().setOrigFeasible(false);
		}
	}


	public boolean add(Object obj) {
		return super.add(obj);
	}
	
	
	/**
	 * Clears each entry's listeners before adding this one, so repeated calls leave one listener
	 * per entry; entries added afterwards get none.
	 */
	public void setDataChangeListener(DataChangedListener listener) {
		for (int i = 0; i < this.size(); i++) {
			((RespData)get(i)).removeAllChangeListeners();
			((RespData)get(i)).addChangeListener(listener);
		}
	}
	
	public void setObjDataChangeListener(DataChangedListener listener) {
			getObjData().removeAllChangeListeners();
			getObjData().addChangeListener(listener);
	}

}
