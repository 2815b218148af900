/*
 * Table model that shows a DesignPointModel as rows of flags and values: column 0 Use, column 1
 * Locked, one column per design-variable element, then Analyze, then one column per response
 * element. The constructor derives column names and types from the controller's input and response
 * models and passes the flat name list to the data model as ATSV header names. getValueAt and
 * setValueAt turn a column index into the matching getter or setter on the data model, and rows
 * past the data read as null. Edits fire cell events, and an undo listener built from the
 * controller is attached.
 */
package vdoc.tables;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.project.InputData;
import vdoc.project.RespData;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;

public class DesignPointTableModel extends VdocTableModel {
	/**
	 * Holds every row; assigned only near the end of the constructor, after the headers are built.
	 */
	protected DesignPointModel dataModel = null;
	public static final String TABLE_MODEL_NAME = "CandidateTableModel";
	
	public static final String STATUS_COL_NAME = InterUtil.getVdocString("Use");
	public static final String ANALYZE_COL_NAME = InterUtil.getVdocString("Analyze");
	public static final String LOCKED_COL_NAME = InterUtil.getVdocString("DOpt_Lock");
	
	/**
	 * Names and types span numDvar + numResp + 3 columns, while the ATSV names leave out the three
	 * Boolean columns and hold numDvar + numResp entries.
	 */
	private String [] columnNames;
	private String [] columnNamesOfATSV;
	private Class [] columnTypes;
	private int numDvar = 0;
	private int numResp = 0;
	private boolean isDOptimal = false;
	private Controller controller = null;
	//---------------------------------------------------------
	public DesignPointTableModel(DesignPointModel dataModel, Controller controller){
		super(null);
		// These are element totals from the controller's models and size every header array below,
		// so each element the loops visit needs a slot within them.
		setNumDvar(controller.getInputModel().getTotalSize());
		setNumResp(controller.getRespModel().getTotalSize());
		setController(controller);
		StringBuffer sb = null;
		InputData iData = null;
		RespData rData = null;
		Iterator iterator = null;
		IntKey intKey =null;
		int keyValue = 0;
		int col = 0;
		int parent = 0;
		int i,i1;
		int counter = 0;
		
		columnNames = new String[getNumDvar()+getNumResp()+3];
		columnNames[0] = STATUS_COL_NAME;
		columnNames[1] = LOCKED_COL_NAME;
	
		columnTypes = new Class[getNumDvar()+getNumResp()+3];
		columnTypes[0] = Boolean.class;
		columnTypes[1] = Boolean.class;
		
		columnNamesOfATSV = new String[getNumDvar()+getNumResp()];
		
		// Inputs are visited in the key-set order of the row map; col counts the variable columns
		// filled so far, 0 being the column right after Locked.
		iterator =controller.getInputModel().getRowMap().keySet().iterator();
		
		while (iterator.hasNext()){
			sb =  new StringBuffer();
			
			intKey = (IntKey) iterator.next();
			keyValue = intKey.getKey();
			iData = (InputData)controller.getInputModel().getDataAtRow(keyValue) ;
			
			sb.append(iData.getName());
			i = iData.getLength();
			
			// A variable longer than one gets a column per element, named with an underscore and a
			// 1-based index such as X_1 and X_2; a length of one or less gives one column with the
			// bare name.
			if (i>1){
				sb.append('_');
				//set index
				i=sb.length(); //save length
				// Random variables are interleaved: a random parent fixes parent at the current
				// col, each following sibling moves one column right, and element i1 goes to
				// parent plus stride times i1, stride 3 when getRandDist is 3 and 2 otherwise.
				// With stride 2, parent X of length 2 at col 0 takes columns 2 and 4 and sibling Y
				// takes 3 and 5, while col rises once per element.
				if (iData.isRandom()) {
					if (iData.isRandomParent()) parent = col;//first col for 3 or 2 cols
					else parent++; //next col
					for (i1=0;i1<iData.getLength();i1++) {
						sb.setLength(i); //truncate
						sb.append(i1+1);
						if (iData.getRandDist() == 3) {
							columnNames[2+parent+3*i1] = sb.toString();
							columnTypes[2+parent+3*i1] = String.class;
						} else {
							columnNames[2+parent+2*i1] = sb.toString();
							columnTypes[2+parent+2*i1] = String.class;
						}
						col++;
						// ATSV names follow visiting order, not the interleaved columns, so the
						// example above gives X_1, X_2, Y_1, Y_2.
						columnNamesOfATSV[counter++] = sb.toString();
					} //end header names
					
				} else { //not random:  col == columnTypes index
					for (i1=0;i1<iData.getLength();i1++) {
						sb.setLength(i); //truncate
						sb.append(i1+1);
						columnNames[2+col] = sb.toString();
						columnTypes[2+col] = String.class;
						col++;
						columnNamesOfATSV[counter++] = sb.toString();
					}
				}
			} else {
				columnNames[2+col] = sb.toString();
				columnTypes[2+col] = String.class;
				col++;
				columnNamesOfATSV[counter++] = sb.toString();
			}
		}
		// After all variables col equals numDvar when the counts agree, putting Analyze at model
		// index numDvar + 2, the index getValueAt and setValueAt test for.
		columnNames[2+col] = ANALYZE_COL_NAME;
		columnTypes[2+col] = Boolean.class;
		
		// Both counters restart for responses, which are offset by 3 + numDvar to skip Use,
		// Locked, the variable columns and Analyze.
		col=0;
		parent = 0;
		
		iterator =controller.getRespModel().getRowMap().keySet().iterator();
		while (iterator.hasNext()) {
			sb =  new StringBuffer();
			
			intKey = (IntKey) iterator.next();
			keyValue = intKey.getKey();
			rData = (RespData)controller.getRespModel().getDataAtRow(keyValue) ;
			
			sb.append(rData.getName());
			i = rData.getLength();
			
			if (i>1){
				sb.append('_');
				//set index
				i=sb.length(); //save length
				// Random responses always use a stride of 3, whereas inputs choose 2 or 3 from
				// getRandDist.
				if (rData.isRandom()) {
					if (rData.isRandomParent()) parent = col;//first col for 3 cols
					else parent++; //next col
					for (i1=0;i1<rData.getLength();i1++) {
						sb.setLength(i); //truncate
						sb.append(i1+1);

						columnNames[3+getNumDvar()+parent+3*i1] = sb.toString();
						columnTypes[3+getNumDvar()+parent+3*i1] = String.class;

						col++;
						columnNamesOfATSV[counter++] = sb.toString();
					} //end resp header names
				} else { //not random:  col == columnTypes index
					for (i1=0;i1<rData.getLength();i1++) {
						sb.setLength(i); //truncate
						sb.append(i1+1);
						columnNames[3+getNumDvar()+col] = sb.toString();
						columnTypes[3+getNumDvar()+col] = String.class;
						col++;
						columnNamesOfATSV[counter++] = sb.toString();
					}
				}
			} else {
				columnNames[3+getNumDvar()+col] = sb.toString();
				columnTypes[3+getNumDvar()+col] = String.class;
				col++;
				columnNamesOfATSV[counter++] = sb.toString();
			}
		}
		
		// dataModel is assigned after the headers are set, and fireTableDataChanged follows, by
		// which point getRowCount can read the data model's size.
		setNames(columnNames);
		setTypes(columnTypes);
		this.dataModel=dataModel;
		dataModel.setATSVHeaderNames(columnNamesOfATSV);
		fireTableDataChanged();
		addUndoableEditListener(new VdocUndoableEditListener(controller));
	}
	//---------------------------------------------------------
	public void addDataAtRow(int rowIndex, Object ps) {
		// This method, insertRow, newRowsAdded and setDataAtRow always throw a
		// VdocRuntimeException with a localized message.
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}
	//---------------------------------------------------------
	private Controller getController() {
		return controller;
	}
	//---------------------------------------------------------
	public Object getDataAtRow(int rowIndex) {
		return dataModel;
	}
	//---------------------------------------------------------
	public  String getName() {
		return TABLE_MODEL_NAME;
	}
	//---------------------------------------------------------
	public int getNumDvar() {
		return numDvar;
	}
	public int getNumResp() {
		return numResp;
	}
	//---------------------------------------------------------
	public int getRowCount() {
		// Data rows plus nRowPad trailing padding rows; the table's bulk actions subtract
		// getRowPad to stay within the data.
		return dataModel.getSize()+nRowPad;
	}
	//---------------------------------------------------------
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Padding rows return null; otherwise the column picks the getter, e.g. with 3 variables
		// column 4 is variable index 2, column 5 is Analyze and column 6 is response index 0.
		// Columns outside every range also return null.
		if (rowIndex >= dataModel.size()) return null;
		if (columnIndex==0){
			return new Boolean(dataModel.getUsedAt(rowIndex));
		} else if (columnIndex==1){
			return new Boolean(dataModel.getLockedAt(rowIndex));
		} else if (columnIndex>=2 && columnIndex<2+getNumDvar()){
			return dataModel.getDvarStringAt(rowIndex, columnIndex-2);
		} else if (columnIndex == getNumDvar()+2){
			return new Boolean(dataModel.getAnalyzeAt(rowIndex));
		} else if (columnIndex>=3+getNumDvar() && columnIndex<3+getNumDvar()+getNumResp()){
			return dataModel.getRespStringAt(rowIndex, columnIndex-3-getNumDvar());
		}
		return null;
	}
	//---------------------------------------------------------
	public void insertRow(int rowIndex) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}
	//---------------------------------------------------------
	public  boolean isCellEditable(int rowIndex, int columnIndex){
      //the 'locked' column is editable only for D-optimal designs
      boolean isDOptimalLocal = false;
      // Locked also needs the design task type to equal 2; every other column, padding rows
      // included, is reported editable.
      if(getController().getDesignControlData().getTaskType()==2
         && getController().getDOEControlData().isDOptimal()) {
         isDOptimalLocal = true;
      }
         
      if(isDOptimalLocal == false && (columnIndex == 1)) return false;
      return true;
	}
	//---------------------------------------------------------
	public void newRowsAdded(TableModelEvent e) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}
	//---------------------------------------------------------
	public void removeRow(int rowIndex) {
		// The data model is changed first, then listeners learn of the single removed row.
		dataModel.deleteDataAtRow(rowIndex);
		fireTableRowsDeleted(rowIndex,rowIndex);
	}
	//---------------------------------------------------------
	private void setController(Controller controller) {
		this.controller = controller;
	}
	//---------------------------------------------------------
	public void setDataAtRow(int rowIndex, Object ps) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}
	//---------------------------------------------------------
	private void setNumDvar(int numDvar) {
		this.numDvar = numDvar;
	}
	private void setNumResp(int numResp) {
		this.numResp = numResp;
	}
	//---------------------------------------------------------
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// A negative index -(n+1) means n, so (-1, -3) becomes (0, 2); whenever either index is
		// negative both are converted, so (-2, 3) becomes (1, 2).
		if (rowIndex<0 || columnIndex<0) {
			rowIndex = Math.abs(rowIndex) - 1;
			columnIndex = Math.abs(columnIndex) - 1;
		}
		// Null and blank strings return without an event, so entering nothing leaves the old
		// value.
		if (aValue==null) return;
		if (aValue instanceof java.lang.String){
			if (((String)aValue).trim().length()==0) return;
		}
		
		if (columnIndex==0){
			// A value that is not a Boolean makes the cast throw, and the flag is stored as false
			// rather than failing the edit.
			try{
				dataModel.setUsedAt(rowIndex, ((Boolean)aValue).booleanValue());
			}catch(Exception exc){
				dataModel.setUsedAt(rowIndex, false);
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		} else if (columnIndex==1){
			try{
				dataModel.setLockedAt(rowIndex, ((Boolean)aValue).booleanValue());
			}catch(Exception exc){
				dataModel.setLockedAt(rowIndex, false);
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		} else if (columnIndex>=2 && columnIndex<2+getNumDvar()){
			// The raw string goes to the data model with the column shifted to a 0-based element
			// index.
			dataModel.setDvarStringAt(rowIndex, columnIndex-2, (String)aValue);
			fireTableCellUpdated(rowIndex, columnIndex);
		} else if (columnIndex == getNumDvar()+2){
			try{
				dataModel.setAnalyzeAt(rowIndex, ((Boolean)aValue).booleanValue());
			}catch(Exception exc){
				dataModel.setAnalyzeAt(rowIndex, false);
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		} else if (columnIndex>=3+getNumDvar() && columnIndex<3+getNumDvar()+getNumResp()){
			dataModel.setRespStringAt(rowIndex, columnIndex-3-getNumDvar(), (String)aValue);
			fireTableCellUpdated(rowIndex, columnIndex);
		}

	}
	//==============================================================================
	protected void updateIndexValues(){
	}
	//---------------------------------------------------------
	 public boolean rowContainData(int index){
		// True only when index is below the data size and that entry is non-null, so padding rows
		// report false.
		boolean containData = true;
		if (index >= dataModel.size()) {
			containData = false;
		}	else if (dataModel.get(index)==null){
			containData = false;
		}
		return containData;
	 }
	//---------------------------------------------------------------	 
	 public boolean rowContainData(int[] indices){
		// True once any listed index is a non-null data row; an empty array yields false.
		boolean containData = false;
		for(int i=0; i< indices.length; i++){
            if(indices[i]<dataModel.size( ) && dataModel.get(indices[i]) != null ) {
                containData = true;
                break;
            }
		}
		return containData;
	 }	 
	//---------------------------------------------------------------	 
	public boolean modelContainData(){
		boolean containData = false;
		// Counts only data rows, so a table showing nothing but padding rows disables the bulk
		// flag actions.
		if(dataModel.getSize()>0){
			containData = true;
		}
		return containData;
	}

}
