package vdoc.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.NtvGPoint;
import vdoc.vdocdb.NtvTask;

/** This is data model of the designPoint table.*/
/*
  Handle double (numerical) data only
  
  First call is "set" not "get"
  Call setDvarDataAt() first to create one Data object unless you call setDataAt()
*/
public class DesignPointModel extends ArrayList implements Serializable
{	
	private boolean isCopy = false;

	public static final int COMMA_SEPARATED = 1;
	public static final int SPACE_SEPARATED = 2;
	public static final int TAB_SEPARATED = 3;

	private Controller controller = null;

	private TraceLogger trc = TraceLogger.trc;

	Data data = null;

	private String[] columnNamesOfATSV;
	/** Constructor.*/
	public DesignPointModel() {}

	/** Constructor.
	 @param controller Controller 
	*/
	public DesignPointModel(Controller controller)
	{
		// When isCopy is false, every mutator clears the global design-point saved flag.
		setCopy(false);
		setController(controller);
	}

	/** Constructor.
	 @param isCopy boolean 
	 @param src DesignPointModel 
	*/
	public DesignPointModel(boolean isCopy, DesignPointModel src)
	{
		setCopy(isCopy);	
		this.controller = src.getController();
		// Each row is rebuilt through the setters, which append a new row when the index equals
		// the size. The flags are then set through the data field, which still refers to the row
		// just filled.
		for (int i = 0; i < src.getSize(); i++) {
			double[] dvar = src.getDvarDataAtRow(i);
			for (int j = 0; j < dvar.length; j++){
				this.setDvarDataAt(i,j,dvar[j]);
			}
			double[] resp = src.getRespDataAtRow(i);
			for (int j = 0; j < resp.length; j++){
				this.setRespDataAt(i,j,resp[j]);	
			}
			// This runs after the resp values are set, so data is this row's Data. If the source
			// row had zero dvars and zero resps, no row is created and data may be stale or null.
			this.data.setUsed(src.getUsedAt(i));
			this.data.setShouldAnalyze(src.getAnalyzeAt(i));
			this.data.setLocked(src.getLockedAt(i));
		}
	}

	/** Set Data at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 This method is internal use only.
	 @param row int row No.
	*/
	private void addData(int row)
	{
		// The shared data field must point at the new row, because the copy constructor sets flags
		// through it after the setters run.
		data = new Data();
		this.add(data);

		// The new row is sized to the controller's current dvar and response totals, so a
		// controller must already be set.
		double[] dvardata = new double[getNumDvar()];
		Arrays.fill(dvardata, 0.0);
		// This recurses through setDvarDataAt, then checkRow. Because the row now exists, checkRow
		// does not add a second one.
		setDvarDataAt(row, dvardata);

		double[] respdata = new double[getNumResp()];
		Arrays.fill(respdata, 0.0);
		setRespDataAt(row, respdata);
		
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Check if the column number is within the table size and return the check result.
	 @param isdvar boolean dvar or resp
	 @param row int row No. to check
	 @param col int column No. to check
	 @return int checked column No.
	*/
	// I have to pass the row No., because called by setAt and the row might not be the acutal location
	// of the input row.
	// For example, there's nothing in the design point table but only the row No., when this method
	// is called.
	private int checkCol(boolean isdvar, int row, int col) {
		// The row must already exist, so callers run checkRow first. The shared data field is
		// overwritten as a side effect.
		data = (Data)this.get(row);
			if(isdvar == true && data.getDvarSize() <= col){
			// make dvarData list longer to store data
			int add = col-(data.getDvarSize()-1);
			for (int i = 0; i < add; i++){
				data.getDvarData().add(new Double(0.0));
			}
			col = data.getDvarSize()-1;
			if(isCopy() == false) SaveStatus.setDesignPointSaved(false);	
		} else if(isdvar == false && data.getRespSize() <= col){
			// make respData list longer to store data
			int add = col-(data.getRespSize()-1);
			for (int i = 0; i < add; i++){
				data.getRespData().add(new Double(0.0));
			}
			col = data.getRespSize()-1;
			if(isCopy() == false) SaveStatus.setDesignPointSaved(false);	
		}
		return col;
	}

	/** Check if the row number is within the model size and return the check result. 
	 @param row int row No. to check
	 @return int checked row No.
	*/
	private int checkRow(int row){
		// Any row at or past the end appends exactly one new row. Example: size 3 and row 7 adds
		// one row, and the caller then writes to row 3, not 7. Rows are never padded up to the
		// requested index.
		if(getSize() <= row){
			// add a row filled with 0.0 values
			addData(row);
			// The row actually written is always the last one, so callers must keep using the
			// returned value and not the argument.
			row = getSize()-1;
		}
		return row;
	}

	/** Delete data at the specified row.
	 @param row int row No. to delete
	*/
	public void deleteDataAtRow(int row)
	{
		try {
			this.remove(row);
			if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not delete data");
			trc.dbg(2, e);
		}	
	}	

	/** Get analyze booleans for the all rows.
	 @return int[] 0:false/ 1:true
	 @see #setAnalyzeAt(int,boolean)
	 @see #getAnalyzeAt(int)
	*/
	public int[] getAnalyzeArray()
	{
		int i = 0;
		int[] analyzes = new int[getSize()];
		Iterator itr = this.iterator();
		while(itr.hasNext()) {
			data = (Data)itr.next();
			if(data.shouldAnalyze()){
				analyzes[i] = 1;
			}
			else {
				analyzes[i] = 0;
			}
			i++;
		}
		return analyzes;
	}

	/** Get analyze booleans for the specified row.
	 @param row int row No. to check
	 @return boolean to analyze or not at the row.
	 @see #checkRow(int)
	 @see #setAnalyzeAt(int,boolean)
	*/
	public boolean getAnalyzeAt(int row)
	{
		boolean bool = false;
		try {
			data = (Data)this.get(row);
			bool = data.shouldAnalyze();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get analyze data");
			trc.dbg(2, e);
		}		
		return bool;	
	}

	/** Get # of boolean analyze data.
	 @return int # of dataq that should be analyzed.
	 @see #setAnalyzeAt(int,boolean)
	 @see #getAnalyzeAt(int)
	*/
	public int getAnalyzeSize() {
		int size = 0;
		for (Iterator itr = this.iterator(); itr.hasNext();) {
			Data data = (Data)itr.next();
			if(data.shouldAnalyze()==true) size++;
		}
		return size;
	}

	/** Get column (variable) names.
	 @return String[] variable names
	 @see #setATSVHeaderNames(String[])
	*/
	public String[] getATSVHeaderNames()
	{
		return columnNamesOfATSV;
	}

	/** Get the Controller
	 @return Controller
	 @see #setController(Controller)
	*/
	private Controller getController()
	{
		return controller;
	}

	/** Get a DVar data at the specified location.
	 @param row int row No.
	 @param col int column No.
	 @return double dvar data at the location
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getRespDataAt(int,int)
	 @see #getDvarStringAt(int,int)
	 @see #setDvarDataAt(int,int,double)
	 @see #setDvarStringAt(int,int,String)
	*/
	public double getDvarDataAt(int row, int col)
	{
		double dbl = 0.0;
		try {
			data = (Data)this.get(row);
			dbl = ((Double)data.getDvarData().get(col)).doubleValue();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get dvar data");	
			trc.dbg(2, e);
		}		
		return dbl;
	}

	/** Get DVar data at the specified row.
	 @param row int row No.
	 @return double[] dvar data.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getDvarDataAt(int,int)
	 @see #getRespDataAtRow(int)
	 @see #getDvarStringAt(int,int)
	 @see #setDataAt(int,boolean,boolean,double[],boolean,double[])
	 @see #setDvarDataAt(int,double[])
	 @see #setDvarDataAt(int,int,double)
	 @see #setDvarStringAt(int,int,String)	 	 	 
	*/
	public double[] getDvarDataAtRow(int row)
	{
		double[] dbl = null; //double to return
		try {	
			data = (Data)this.get(row);
			int size = data.getDvarSize();
			int max = getNumDvar();
			// num is never used here. Trailing slots beyond the stored size stay 0.0 from array
			// initialisation. If a row stores more values than getNumDvar, dbl[j] throws and the
			// catch returns the partly filled array.
			int num = max-size;
			dbl = new double[max];			
			for (int j = 0; j < size; j++) {
				dbl[j] = getDvarDataAt(row, j);
			}

		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get dvar data");
			trc.dbg(2, e);
		}		
		return dbl;		
	}

	/** Get DVar string data at the specified location.
	 @param row int row No.
	 @param col int column No.
	 @return String dvar data.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getDvarDataAt(int,int)
	 @see #getDvarDataAtRow(int)
	 @see #getRespStringAt(int,int)
	 @see #setDvarDataAt(int,int,double)
	 @see #setDvarDataAt(int,double[])
	 @see #setDvarStringAt(int,int,String)
	*/
	public String getDvarStringAt(int row, int col)
	{
		String str = null;
		try {
			data = (Data)this.get(row);
			// A null element, left by a failed string parse, throws here, and the method then
			// returns null.
			str = data.getDvarData().get(col).toString();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get dvar data");	
			trc.dbg(2, e);
		}
		return str;
	}

	/** Get the index (row No.) at the specified row.
	 @param rowIndex int row No.
	 @return String row No. String to display
	 @see #checkRow(int)
	*/
	public String getIndexString(int rowIndex)
	{
		if(getSize() > rowIndex){
			return String.valueOf(rowIndex+1);		
		}
		else{
			return null;
		}
	}

	/** Get locked flags for the all rows.
	 @return int[] 0:false/ 1:true
	 @see #setLockedAt(int,boolean)
	 @see #getLockedAt(int)
	*/
	public int[] getLockedArray()
	{
		int i = 0;
		int[] alllocked = new int[getSize()];
		Iterator itr = this.iterator();
		while(itr.hasNext()) {
			data = (Data)itr.next();
			if(data.isLocked()){
				alllocked[i] = 1;
			}
			else {
				alllocked[i] = 0;
			}
			i++;
		}
		return alllocked;
	}

	/** Get locked flags for the specified rows.
	 @param row int row No. to check
	 @return boolean locked or not at the row
	 @see #checkRow(int)
	 @see #setLockedAt(int,boolean)
	*/
	public boolean getLockedAt(int row)
	{
		boolean bool = false;
		try {
			data = (Data)this.get(row);
			bool = data.isLocked();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get locked data");	
			trc.dbg(2, e);
		}		
		return bool;	
	}

	/** Get # of boolean locked data.
	 @return int # of locked data.
	 @see #setLockedAt(int,boolean)
	 @see #getLockedAt(int)
	 */
	public int getLockedSize()
	{
		int size = 0;
		for (Iterator itr = this.iterator(); itr.hasNext();) {
			Data data = (Data)itr.next();
			if(data.isLocked()==true) size++;
		}
		return size;
	}

	/** Get the # of DVar.
	 @return int # of DVar
	 @see #setDataAt(int,boolean,boolean,double[],boolean,double[])
	*/
	private int getNumDvar()
	{
		return getController().getInputModel().getTotalSize();
	}

	/** Get the # of resp.
	 @return int # of resp.
	*/
	private int getNumResp()
	{
		return getController().getRespModel().getTotalSize();
	}

	/** Get resp data at the specified location.
	 @param row int row No.
	 @param col int column No.
	 @return double resp data at the location.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getDvarDataAt(int,int)
	 @see #getRespStringAt(int,int)
	 @see #setRespDataAt(int,int,double)
	 @see #setRespStringAt(int,int,String)
	*/
	public double getRespDataAt(int row, int col)
	{
		double dbl = 0.0;
		try {
			data = (Data)this.get(row);
			dbl = ((Double)data.getRespData().get(col)).doubleValue();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get resp data");
			trc.dbg(2, e);
		}		
		return dbl;
	}

	/** Get resp data at the specified row.
	 @param row int row No.
	 @return double[] resp data.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getDvarDataAtRow(int)
	 @see #getRespDataAt(int,int)
	 @see #getRespStringAt(int,int)
	 @see #setDataAt(int,boolean,boolean,double[],boolean,double[])
	 @see #setRespDataAt(int,double[])
	 @see #setRespDataAt(int,int,double)
	 @see #setRespStringAt(int,int,String)
	*/
	public double[] getRespDataAtRow(int row)
	{
		double[] dbl = null; //double to return
			try {	
				data = (Data)this.get(row);
				int size = data.getRespSize();
				int max = getNumResp();
				int num = max-size;
				dbl = new double[max];				
				for (int j = 0; j < size; j++) {
					dbl[j] = getRespDataAt(row, j);
				}
				// The explicit fill only repeats the array's default 0.0 for columns not stored in
				// this row.
				for (int k = 0; k < num; k++){
					dbl[size+k] = 0.0;
				}
			} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get resp data");
			trc.dbg(2, e);
		}		
		return dbl;		
	}

	/** Get resp string data at the specified location.
	 @param row int row No.
	 @param col int column No.
	 @return String resp data.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getDvarStringAt(int,int)
	 @see #getRespDataAt(int,int)
	 @see #getRespDataAtRow(int)
	 @see #setRespDataAt(int,double[])
	 @see #setRespDataAt(int,int,double)
	 @see #setRespStringAt(int,int,String)
	*/
	public String getRespStringAt(int row, int col)
	{
		String str = null;
		try {
			data = (Data)this.get(row);
			str = data.getRespData().get(col).toString();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get resp data");		
			trc.dbg(2, e);
		}
		return str;	
	}

	/** Get # of data, row size.
	 @return int table size.
	*/
	public int getSize()
	{
		return super.size();
	}

	/** Get used flags for the all rows.
	 @return int[] 0:false/ 1:true
	 @see #setUsedAt(int,boolean)
	 @see #getUsedAt(int)
	*/
	public int[] getUsedArray()
	{
		int i = 0;
		int[] allused = new int[getSize()];
		Iterator itr = this.iterator();
		while(itr.hasNext()) {
			data = (Data)itr.next();
			if(data.isUsed()){
				allused[i] = 1;
			}
			else {
				allused[i] = 0;
			}
			i++;
		}
		return allused;
	}

	/** Get used booleans for the specified row.
	 @param row int row No. to check.
	 @return boolean used or not at the row.
	 @see #checkRow(int)
	 @see #setUsedAt(int,boolean)
	*/
	public boolean getUsedAt(int row)
	{
		boolean bool = false;
		try {
			data = (Data)this.get(row);
			bool = data.isUsed();
		} catch (Exception e) {
			trc.dbg(1, "(DesignPointModel)  Could not get used data");	
			trc.dbg(2, e);
		}
		return bool;
	}

	/** Get # of boolean used data.
	 @return int # of used data.
	 @see #setUsedAt(int,boolean)
	 @see #getUsedAt(int)
	*/
	public int getUsedSize() {
		int size = 0;
		for (Iterator itr = this.iterator(); itr.hasNext();) {
			Data data = (Data)itr.next();
			if(data.isUsed()==true) size++;
		}
		return size;		
	}

	/** Returns true when this tabke is a copy.
	 @return boolean true:copy/ false:actual
	*/
	private boolean isCopy()
	{
		return isCopy;
	}

	/** Remove all elements. */
	public void removeAllData()
	{
		clear();
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set the Controller.
	 @param controller Controller to set.
	 @see #getController()
	*/
	public void setController(Controller controller)
	{
		this.controller = controller;
	}

	/** Set isCopy flag.
	 @param isCopy boolean
	*/
	public void setCopy(boolean isCopy)
	{
		this.isCopy = isCopy;
	}

	/** Set booleans and a double at the specified row.
	 If there's no Data at the specified row, it creates inputs and outputs with 0.0
	 @param row int where to set data
	 @param isUsed boolean is used or not
	 @param locked boolean is locked or not
	 @param dvar double[] to set
	 @param analyze boolean should analyze or not
	 @param resp double[] to set
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #setAnalyzeAt(int,boolean)
	 @see #setDvarDataAt(int,double[])
	 @see #setRespDataAt(int,double[])
	 @see #setLockedAt(int,boolean)
	 @see #setUsedAt(int,boolean)
	*/
	public void setDataAt(int row, boolean isUsed, boolean locked, double[] dvar, boolean analyze, double[] resp)
	{
		// setUsedAt runs before setLockedAt and setAnalyzeAt, so a row passed with isUsed false
		// still ends up with the given locked and analyze values.
		setUsedAt(row, isUsed);
		setLockedAt(row, locked);
		setDvarDataAt(row, dvar);
		setAnalyzeAt(row, analyze);
		setRespDataAt(row, resp);

		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an array DVar data at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int row No.
	 @param dvar double[] to set.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #getDvarDataAtRow(int)
	 @see #setDvarDataAt(int,int,double)
	 @see #setDvarStringAt(int,int,String)
	 @see #setRespDataAt(int,double[])
	*/
	public void setDvarDataAt(int row, double[] dvar)
	{
		// The array is written column by column, and the row is created on the first column. An
		// empty array changes nothing and creates no row.
		for (int row2 = 0; row2 < dvar.length; row2++) {
			setDvarDataAt(row, row2, dvar[row2]);
		}
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set a DVar data at the specified location.
	 If there's no Data at the specified row, this method adds it.
	 @param row int row No.
	 @param col int column No.
	 @param dvar double to set.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #setDvarDataAt(int,double[])
	 @see #setDvarStringAt(int,int,String)
	*/
	public void setDvarDataAt(int row, int col, double dvar)
	{
		row = checkRow(row);
		col = checkCol(true, row, col);
		data = (Data)this.get(row);
		data.getDvarData().set(col, new Double(dvar));	

		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set a DVar string data at the specified location.
	 If there's no Data at the specified row, this method adds it.
	 @param row int row No.
	 @param col int column No.
	 @param dvar String value to set.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #setDvarDataAt(int,double[])
	 @see #setDvarDataAt(int,int,double)
	*/
	public void setDvarStringAt(int row, int col, String dvar) {
		row = checkRow(row);
		col = checkCol(true,row,col);
		data = (Data)this.get(row);
		try {
			data.getDvarData().set(col,Double.valueOf(dvar));
		} catch (Exception e) {
			// An unparsable string stores null in the cell. The numeric getters then return 0.0
			// and the string getters return null for it.
			data.getDvarData().set(col,null);
			trc.dbg(1, "(DesignPointModel)  Could not change the data");
			trc.dbg(2, e);
		}

		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an locked boolean at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int to set.
	 @param islocked int 0:false / 1:true
	 @see #checkRow(int)
	*/
	public void setLockedAt(int row, int islocked)
	{
		row = checkRow(row);
		data = (Data)this.get(row);
		if(islocked == 1) {
			data.setLocked(true);
		}
		else {
			data.setLocked(false);
		}

		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an locked boolean at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int to set
	 @param islocked boolean locked or not
	 @see #checkRow(int)
	*/
	public void setLockedAt(int row, boolean islocked)
	{
		row = checkRow(row);
		data = (Data)this.get(row);
		data.setLocked(islocked);

		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an array resp double data at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int row No.
	 @param resp double data to set.
	 @see #checkCol(boolean,int,int)
	 @see #checkRow(int)
	 @see #getRespDataAtRow(int)
	 @see #setRespDataAt(int,int,double)
	 @see #setRespStringAt(int,int,String)
	*/
	public void setRespDataAt(int row, double[] resp)
	{
		for (int i = 0; i < resp.length; i++) {
			setRespDataAt(row, i, resp[i]);
		}
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);

	}

	/** Set a resp double data at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int row No.
	 @param col int column No.
	 @param resp double data to set.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #setDvarDataAt(int,int,double)
	 @see #setRespDataAt(int,double[])
	 @see #setRespStringAt(int,int,String)
	*/
	public void setRespDataAt(int row, int col, double resp)
	{
		row = checkRow(row);
		col = checkCol(false, row, col);
		data = (Data)this.get(row);
		data.getRespData().set(col, new Double(resp));
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);	
	}

	/** Set a resp String data at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int row No.
	 @param col int column No.
	 @param resp String data to set.
	 @see #checkRow(int)
	 @see #checkCol(boolean,int,int)
	 @see #setDvarStringAt(int,int,String)
	 @see #setRespDataAt(int,double[])
	 @see #setRespDataAt(int,int,double)
	*/
	public void setRespStringAt(int row, int col, String resp)
	{
		row = checkRow(row);
		col = checkCol(false,row,col);
		data = (Data)this.get(row);
		try {
			data.getRespData().set(col,Double.valueOf(resp));
		} catch (Exception e) {
			data.getRespData().set(col,null);
			trc.dbg(1, "(DesignPointModel)  Could not change the data");		
			trc.dbg(2, e);		
		}
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an used boolean at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int to set
	 @param isused int 0:false / 1:true
	 @see #checkRow(int)
	*/
	public void setUsedAt(int row, int isused)
	{
		row = checkRow(row);
		data = (Data)this.get(row);
		if(isused == 1) {
			data.setUsed(true);
		}
		else {
			data.setUsed(false);
		}
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an used boolean at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int to set
	 @param isused boolean used or not
	 @see #checkRow(int)
	*/
	public void setUsedAt(int row, boolean isused){
		row = checkRow(row);
		data = (Data)this.get(row);
		data.setUsed(isused);
		// Marking a row unused also clears its analyze and locked flags. The int overload does not
		// do this.
		if(isused==false){
			data.setShouldAnalyze(false);
			data.setLocked(false);
		}
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an analyze boolean at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int to set.
	 @param isAnalyze boolean should analyze or not.
	 @see #checkRow(int)
	*/
	public void setAnalyzeAt(int row, boolean isAnalyze)
	{
		row = checkRow(row);
		data = (Data)this.get(row);
		data.setShouldAnalyze(isAnalyze);

		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Set an analyze boolean at the specified row.
	 If there's no Data at the specified row, this method adds it.
	 @param row int to set
	 @param isAnalyze int to analyze or not. 0:false / 1:true
	 @see #checkRow(int)
	*/
	public void setAnalyzeAt(int row, int isAnalyze)
	{
		row = checkRow(row);
		data = (Data)this.get(row);
		if(isAnalyze == 1) {
			data.setShouldAnalyze(true);
		}
		else {
			data.setShouldAnalyze(false);
		}
		if(isCopy() == false) SaveStatus.setDesignPointSaved(false);
	}

	/** Load information from DBMS.
	 @exception NtvException SDB exception
	*/
	public void load() throws NtvException, NtvDBLockException
	{
		NtvGPoint ntvpoint = new NtvGPoint();
		// Clearing the model marks it unsaved, and the flag is restored after the database fills
		// the model.
		removeAllData();
		ntvpoint.getDesignPoints(this);
		SaveStatus.setDesignPointSaved(true);
	}

	/**
	 Appends database points discarding other points according to the
	 append flag
	 @param append flag to append the points
	 @param mid active matrix id
	*/
	public void aloadDBPoints(boolean append, int mid) throws NtvException, NtvDBLockException{
		NtvTask ntask = new NtvTask();

		// if append is false, discard other stuff
		if( !append ){
			removeAllData();
		}

		// row count offset
		int offset = this.getSize();

		ntask.getDesignMatrices(mid);

		int ilen = 0;
		if( ntask.getDvarMatrix() != null && ntask.getDvarMatrix().length > 0 )
			ilen = ntask.getDvarMatrix()[0].length;
		int olen = 0;
		if( ntask.getRespMatrix() != null && ntask.getRespMatrix().length > 0 )
			olen = ntask.getRespMatrix()[0].length;
		int slen = 0;
		if( ntask.getAnalyze() != null )
			slen = ntask.getAnalyze().length;

		if( ilen < this.getNumDvar() ){
			String[] args = new String[]{String.valueOf(ilen),
			                             String.valueOf(this.getNumDvar())};
			String errmsg = InterUtil.formatString(
								InterUtil.getVdocString("Loading_Too_Few_Dvars_Message"), args);
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			return;
		}else if( ilen > this.getNumDvar() ){
			String[] args = new String[]{String.valueOf(ilen),
			                             String.valueOf(this.getNumDvar())};
			String errmsg = InterUtil.formatString(
								InterUtil.getVdocString("Loading_Too_Many_Dvars_Message"), args);
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			return;
		}else if( olen < this.getNumResp() && olen != 0){
			String[] args = new String[]{String.valueOf(olen),
			                             String.valueOf(this.getNumResp())};
			String errmsg = InterUtil.formatString(
								InterUtil.getVdocString("Loading_Too_Few_Resps_Message"), args);
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			return;
		}else if( olen > this.getNumResp() ){
			String[] args = new String[]{String.valueOf(olen),
			                             String.valueOf(this.getNumResp())};
			String errmsg = InterUtil.formatString(
								InterUtil.getVdocString("Loading_Too_Many_Resps_Message"), args);
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			return;
		}else if( ntask.getRespMatrix() != null && slen != ntask.getRespMatrix().length ){ //We have the actual rowcount
			String[] args = new String[]{String.valueOf(slen),
			                             String.valueOf(olen)};
			String errmsg = InterUtil.formatString(InterUtil.getVdocString(
				"Loading_Wrong_Number_Of_Analyze_Flags_Message"), args);
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			return;
		}

		//Now put the data from ntask into DPoint table
		if( ntask.getDvarMatrix() != null || ntask.getRespMatrix() != null ){
			Data data;
			int rowcount = ntask.getUsed().length;
			int idim = 0;
			int odim = 0;
			if( ntask.getDvarMatrix() != null && ntask.getDvarMatrix().length > 0)
				idim = ntask.getDvarMatrix()[0].length;
			if( ntask.getRespMatrix() != null && ntask.getRespMatrix().length > 0)
				odim = ntask.getRespMatrix()[0].length;

			// Rows are walked from last to first so that inserting each used row at the fixed
			// offset keeps the used rows in their original order ahead of unused ones. Example:
			// used rows A, B with offset 2 are inserted B then A at index 2, giving ... A, B.
			// Unused rows are appended, so they come out in reverse order after the used rows.
			for( int x = rowcount-1; x>=0; x-- ){
				data = new Data();
				data.setUsed(ntask.getUsed()[x]);
				data.setShouldAnalyze(ntask.getAnalyze()[x]);
				data.setLocked(ntask.getLocked()[x]);

				if( ntask.getDvarMatrix() != null ){
					for( int y = 0; y<idim; y++ ){
						data.getDvarData().add(new Double(ntask.getDvarMatrix()[x][y]));
					}//end for y
				}
				if( ntask.getRespMatrix() != null ){
					for( int y = 0; y<odim; y++ ){
						data.getRespData().add(new Double(
							ntask.getRespMatrix()[x][y]));
					}//end for y
				}
				//Insert to this (ArrayList) in the right place!
				if( data.isUsed() ){ //Since used points first!!
					// Inserting at offset places used points right after the rows that existed
					// before loading, ahead of every unused point added in this call.
					this.add(offset, data);
				}else{
					this.add(data);
				}
			}//end for x
		}
		
		// Even when nothing was loaded, reaching this point marks the model unsaved. The early
		// validation returns leave the flag as it was.
		SaveStatus.setDesignPointSaved(false);
	}

	/** Load points from a file.
	 @param append if true, append points. Otherwise, overwrite points.
	 @param filename file name to load.
	 @see #saveFile(String,int,boolean)
	 @see #getATSVHeaderNames()
	*/
	public void loadFile(boolean append, String filename)
	{
		int i = 0, j = 0;
		double val = 0.0;
		String monoval = null;
		String sep = " ,\t";
		FileIO fio = new FileIO();

		try {
			fio.open(filename, 1);

			// In overwrite mode the table is cleared only after the file opens successfully.
			if(append == false) this.removeAllData(); // clean if append is turned off.
			int offset = getSize();

			String buf = null;
			StringTokenizer stk = null;

			while(true) { // read all lines until EOF is reached
				buf = fio.readLine();				

				// A blank line produces no tokens and reports a missing dvar, unless no dvars are
				// defined.
				if (buf == null) { break; }				
				stk = new StringTokenizer(buf, sep);
				i = 0;

				while(true){
					// Tokens are consumed in order: first getNumDvar dvars, then up to getNumResp
					// responses. j counts lines read, so each line becomes row offset+j, and
					// offset+j always equals the current size when the row is created.
					if(i < getNumDvar()){
						try{
							monoval = stk.nextToken();
							val = Double.valueOf(monoval).doubleValue();
							setDvarDataAt(offset + j, i, val);
							i++;
						}
						catch (NoSuchElementException nsee){
							String[] args = new String[]{String.valueOf(i+1), 
							                             String.valueOf(j+1), 
							                             String.valueOf(getNumDvar())};
							String errmsg = InterUtil.formatString(InterUtil.getVdocString(
								"Loading_Wrong_Number_Of_Dvars_Message"), args);
							JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
							trc.dbg(2, nsee);
							// The return leaves rows from earlier lines, and this partial line, in
							// the model, and the saved flag unchanged.
							fio.close();
							return;
                        }
                        catch (NumberFormatException nfe){
							String[] args = new String[]{String.valueOf(i+1), 
							                             String.valueOf(j+1), 
							                             monoval};
							String errmsg = InterUtil.formatString(InterUtil.getVdocString(
								"Could_Not_Read_Dvar_Message"), args);
							JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
							trc.dbg(2, nfe);
							fio.close();
							return;
						}

					}

					else{ // Resp section. Either # is desired here,
						// or the rest are blanks
						if(i < getNumDvar() + getNumResp()){
							try{
								monoval = stk.nextToken();
								val = Double.valueOf(monoval).doubleValue();
								setRespDataAt(offset + j, i - getNumDvar(), val);
								i++;
							}
							catch (NoSuchElementException nsee){
								// A line may hold dvars only, which leaves that row's responses at
								// 0.0. Running out partway through the responses is an error
								// instead.
								if(i==getNumDvar()){
									// problem at the Resp begin is that the # of Resps are 0,
									// so just do nothing.
									break;
								}
								else{
									String[] args = new String[]{String.valueOf(i - getNumDvar() + 1), 
									                             String.valueOf(j+1), 
									                             String.valueOf(getNumResp())};
									String errmsg = InterUtil.formatString(InterUtil.getVdocString(
										"Loading_Wrong_Number_Of_Resps_Message"), args);
									JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
									trc.dbg(2, nsee);
									fio.close();
									return;
								}
							}
							catch (NumberFormatException nfe){
								String[] args = new String[]{String.valueOf(i - getNumDvar() + 1), 
								                             String.valueOf(j+1), 
								                             monoval};
								String errmsg = InterUtil.formatString(InterUtil.getVdocString(
									"Could_Not_Read_Resp_Message"), args);
								JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
								trc.dbg(2, nfe);
								fio.close();
								return;
							}
						}
						else{ // The case when the Resp column is filled with
							// more numbers than desired.
							if(stk.hasMoreTokens()){
								String[] args = new String[]{
									String.valueOf(getNumDvar()), 
									String.valueOf(getNumResp()), 
									String.valueOf(getNumDvar()), 
									String.valueOf(getNumDvar() + getNumResp())};
								String errmsg = InterUtil.formatString(InterUtil.getVdocString(
									"Loading_More_Values_Than_Expected_Message"), args);
								JOptionPane.showMessageDialog(Controller.getVdocGUI(), errmsg,
									InterUtil.getVdocString("Error_Message"),
									JOptionPane.ERROR_MESSAGE);
								fio.close();
								return;
							}
							else{
								break;
							}
						}
					}
				}
				j++;
			}
			fio.close();
		} catch (FileIOException fioe) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), fioe.getMessage(),
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			trc.err("(DesignPointModel)  " + fioe.getMessage());
			trc.dbg(2, fioe);

			return;
		} // end catch

		SaveStatus.setDesignPointSaved(false);
	}

	/** Save the information to DBMS.
	 @exception NtvException SDB exception
	*/
	public void save() throws NtvException, NtvDBLockException
	{
		NtvGPoint ntvpoint = new NtvGPoint();
		// An unsaved model, even an empty one, is written to the database and then marked saved.
		if(SaveStatus.isDesignPointSaved() == false){
			ntvpoint.putDesignPoints(this);
			SaveStatus.setDesignPointSaved(true);
		}
		else{
			SaveStatus.setDesignPointSaved(true);
		}
	}

	/** Save points to a file.
	 @param filename file name to save
	 @param option save option (e.g. DesignPointModel.COMMA_SEPARATED)
	 @param headersNeeded whether to write the column names first
	 @see #loadFile(boolean,String)
	 @see #getATSVHeaderNames()
	 @see #setATSVHeaderNames(String[])
	*/
	public void saveFile(String filename, int option, boolean headersNeeded)
	{
		int i = 0;
		int size = getSize();
		StringBuffer sb = null;
		String sep;
		FileIO fio = new FileIO();
		double[] dvarData = null;
		double[] respData = null;

		try{
			// If the option is not a known separator, the open file is still closed in finally,
			// and the runtime exception propagates.
			fio.open(filename, 2);
			//try to determine the delimiter
			switch(option){
				case(COMMA_SEPARATED): sep = ","; break;
				case(SPACE_SEPARATED): sep = " "; break;
				case(TAB_SEPARATED): sep = "\t"; break;
				default:
					throw new VdocRuntimeException(InterUtil.formatString(
						InterUtil.getVdocString("Invalid_option"), String.valueOf(option)));
			}
			//write header, if needed
			if(headersNeeded){
				sb = new StringBuffer();
				// Headers must have been set first, because a null name array throws. An empty
				// array makes setLength(-1) throw.
				for(int x = 0; x<this.columnNamesOfATSV.length; x++){
					sb.append(this.columnNamesOfATSV[x]).append(sep);
				}
				sb.setLength(sb.length()-1); //strip out last unnecessary delimiter
				fio.writeLine(sb.toString());
			}
			//write body
			for (i = 0; i < size; i++) {
				sb = new StringBuffer();
				data = (Data)this.get(i);
				// Unused rows are skipped, so a file written here and reloaded contains only used
				// rows.
				if(data.isUsed() == false){ continue; }

				// Each row is padded or limited to the controller's current dvar and response
				// counts.
				dvarData = getDvarDataAtRow(i);
				for(int y=0; y<dvarData.length; y++){
					sb.append(dvarData[y]).append(sep);
				}
				respData = getRespDataAtRow(i);
				for(int y=0; y<respData.length; y++){
					sb.append(respData[y]).append(sep);
				}
				// A row with no dvars and no responses makes setLength(-1) throw.
				sb.setLength(sb.length()-1); //strip out last unnecessary delimiter
				fio.writeLine(sb.toString());
			}
			
		} catch (FileIOException fioe) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), fioe.getMessage(),
										InterUtil.getVdocString("Error_Message"),
										JOptionPane.ERROR_MESSAGE);
			trc.err("(DesignPointModel)  " + fioe.getMessage());
			trc.dbg(2, fioe);
		} finally {
			fio.close();
		}
	}

	/** Set column (variable) names. 
	 @param names String[] variable to set.
	 @see #getATSVHeaderNames()
	*/
	public void setATSVHeaderNames(String[] names)
	{
		this.columnNamesOfATSV = names;
	}

	// ****************************************************************************************
	// Data class
	/**
	 * This is data for a designPoint record.
	 * The method uses arrayList to handle many dvars and resps.
	 */
	class Data
	{
		private ArrayList dvarList = new ArrayList();// to store input variables
		private ArrayList respList = new ArrayList(); // to store output variables
		private boolean isUsed = true;
		private boolean shouldAnalyze = true;
		private boolean isLocked = false;

		/** Get used flag.
		 @return boolean Used or not
		*/
		public boolean isUsed()
		{
			return isUsed;
		}

		/** Get shouldAnalyze flag.
		 @return boolean should analyze or not
		*/
		public boolean shouldAnalyze()
		{
			return shouldAnalyze;
		}

		/** Get lock flag.
		 @return boolean locked or not
		*/
		public boolean isLocked()
		{
			return isLocked;
		}

		/** Get DVar data.
		 @return ArrayList DVar data
		 @see #getRespData()
		*/
		public ArrayList getDvarData()
		{
			return dvarList;
		}

		/** Get resp data
		 @return ArrayList to get data
		 @see #getDvarData()
		*/
		public ArrayList getRespData()
		{
			return respList;
		}

		/** Get the # of stored DVar.
		 @return int # of dvar
		 @see #getRespSize()
		*/
		public int getDvarSize()
		{
			return dvarList.size();
		}

		/** Get the # of stored resp.
		 @return int # of resp
		 @see #getDvarSize()
		*/
		public int getRespSize()
		{
			return respList.size();
		}

		/** Set used flag.
		 @param isUsed used flag to set
		*/
		public void setUsed(boolean isUsed)
		{
			this.isUsed = isUsed;
		}

		/** Set analyze flag.
		 @param shouldAnalyze analyze or not to set
		*/
		public void setShouldAnalyze(boolean shouldAnalyze)
		{
			this.shouldAnalyze = shouldAnalyze;
		}

		/** Set lock flag.
		 @param isLocked locked or not to set.
		*/
		public void setLocked(boolean isLocked)
		{
			this.isLocked = isLocked;
		}
	}// end Data class
}
