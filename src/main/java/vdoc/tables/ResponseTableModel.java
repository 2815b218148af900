/*
 * Maps a RespModel of RespData rows onto nine columns. Numeric flags become booleans, and bounds
 * become strings, with "None" or "Default" standing in for unset values. setValueAt turns edits
 * back into data: it posts undo edits, parses text into values and flags, and fires cell updates
 * plus, for some columns, synch events to the controller's response table synch. The static
 * scaleColumnsShown flag is set by ResponseTable and shared by every instance. It changes what
 * column 6 reads and writes and whether columns 7 and 8 accept edits. updateIndexValues numbers
 * the rows so that random children are left out.
 */
package vdoc.tables;

import java.util.Iterator;

import javax.swing.JComboBox;

import vdoc.event.TableSynchEvent;
import vdoc.gui.Controller;
import vdoc.project.RespData;
import vdoc.project.RespModel;
import vdoc.project.VdocProjectModel;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

/**
 * Extends the base table model for the vdoc db objects with 
 * specific methods for response data. <P>
 * */
public class ResponseTableModel extends AbstractCatalogTableModel {
	/**
	 * The last row read by getValueAt and the last row written by setValueAt. Each call overwrites
	 * its field, so the value is only meaningful during that call.
	 */
	protected RespData getData = null;
	protected RespData setData = null;
	/**
	 * Static, so one setting covers every ResponseTableModel; ResponseTable.manageScaleCols keeps
	 * it in step with the visible columns.
	 */
	private static boolean scaleColumnsShown = false;
	/**
	 * Localized header strings that also serve as the column identifiers ResponseTable passes to
	 * getColumn. Their order in columnNames fixes the model indices 0 to 8 used in getValueAt and
	 * setValueAt.
	 */
	public final static String 
		INDEX_COL = InterUtil.getVdocString("Index"),
		NAME_COL = InterUtil.getVdocString("Name"),
		TYPE_COL = InterUtil.getVdocString("Type"),
		OBJ_COL = InterUtil.getVdocString("Objective"),
		CONSTR_COL = InterUtil.getVdocString("Constraint"),
		LOWBND_COL = InterUtil.getVdocString("Low_Bound"),
        LOWSCALE_COL = InterUtil.getVdocString("Low_Scale"),
        UPPBND_COL = InterUtil.getVdocString("Upp_Bound"),
        UPPSCALE_COL = InterUtil.getVdocString("Upp_Scale");
	private static String[] columnNames =
		{ 	INDEX_COL, NAME_COL, TYPE_COL, 
			OBJ_COL, CONSTR_COL, 
			LOWBND_COL, LOWSCALE_COL,
			UPPBND_COL, UPPSCALE_COL };
	/**
	 * Type is reported as JComboBox so ResponseTable's default combo editor applies to it. The
	 * Boolean columns get JTable's check box cells. Bounds are Strings so the "None" and "Default"
	 * placeholders can sit beside numbers.
	 */
	private static Class[] columnTypes = {
		String.class,
		String.class,
		JComboBox.class,
		Boolean.class,
		Boolean.class,
		String.class,
		String.class,
		String.class,
		String.class};

	/**
	 * Constructor for ResponseTableModel
	 */
	public ResponseTableModel(RespModel dataModel, Controller control) {
		// Undo edits go to a listener bound to the controller. The model is linked both ways with
		// the controller's response table synch: its own synch events are sent there, and events
		// from there reach this model.
		super(dataModel, columnNames, columnTypes);
		addUndoableEditListener(new VdocUndoableEditListener(control));
		addTableSynchListener(control.getRespTableSynch());
		control.getRespTableSynch().addTableSynchListener(this);
	}
	/**
	 * Builds a model with other columns and without any undo or synch wiring.
	 */
	public ResponseTableModel(RespModel dataModel, String[] colNames, Class[] colTypes){
		super(dataModel, colNames, colTypes);
	}

	/**
	 * Values that are not RespData are ignored. The row number is stamped on the data first, and
	 * an occupied row triggers insertRow before putData stores the new data at that row.
	 */
	public void addDataAtRow(int rowNum, Object data) {
		if (data instanceof RespData) {
			((RespData) data).setRowNum(rowNum);
			if(dataModel.getDataAtRow(rowNum)!=null){
				insertRow(rowNum);
			}
			dataModel.putData(((RespData)data).getRowNum(), (RespData) data);
			tableChanged(null);
		}
	}

	public String getName() {
		return "ResponseTableModel";
	}
	/**
	 * @see TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		
		getData = (RespData) dataModel.getDataAtRow(row);

			// An empty row yields null for every column.
			if (getData == null ){
				return null;
			}

		// A row whose name is null or empty is deleted from the data model here, yet the value
		// below is still returned from the data already fetched.
		if( getData.getName() == null || getData.getName().length() == 0){
			dataModel.deleteDataAtRow(row);
		}
		switch (col) {
			case 0 ://Index
				// A negative index, which updateIndexValues gives to random children, shows as an
				// empty cell.
				if (getData.getIndex() >= 0) {
					return String.valueOf(getData.getIndex());

				} else {
					return null;
				}
			case 1 ://Name
				return getData.getName();
			case 2 ://Type
				// A negative type is reset to 0 in the data itself before it indexes RT_NAMES.
				if (getData.getType() < 0) {
					getData.setType(0);
				}
				return DBDefs.RT_NAMES[getData.getType()];
			case 3 ://Objective
				// Only a flag of exactly 1 shows as checked; any other value shows as unchecked.
				if (getData.getObjFlag() == 1) {
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			case 4 ://Constraint
				if (getData.getConsFlag() == 1) {
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			case 5 ://Low Bnd
				// A bound flag of 0 shows "None"; otherwise the number's string form is shown, for
				// example 2.5 gives "2.5".
				if(getData.getLowerBoundFlag() == 0){
					return InterUtil.getVdocString("None");
				}else{
					return String.valueOf(getData.getLowerBound());
				}
			case 6 ://Low Scale, or Upp Bnd when the scale columns are hidden
				// While the scale columns are hidden, model column 6 answers with the upper bound,
				// the value that then follows the lower bound.
				if(!isScaleColumnsShown()){
					if(getData.getUpperBoundFlag() == 0){
						return InterUtil.getVdocString("None");
					}else{
						return String.valueOf(getData.getUpperBound());
					}
				}else{
					if(getData.getLowerBoundScaleFlag() == 0){
						return InterUtil.getVdocString("Default");
					}else{
						return String.valueOf(getData.getLowerBoundScale());	
					}
				}
			case 7 ://Upp Bnd
				if(getData.getUpperBoundFlag() == 0){
					return InterUtil.getVdocString("None");
				}else{
					return String.valueOf(getData.getUpperBound());
				}
			case 8 ://Upp Scale
				if(getData.getUpperBoundScaleFlag() == 0){
					return InterUtil.getVdocString("Default");
				}else{
					return String.valueOf(getData.getUpperBoundScale());
				}
			default :
				return null;
		}
	}

	/**
	 * Like addDataAtRow, but it replaces whatever is at the row instead of inserting.
	 */
	public void setDataAtRow(int row, Object data) {
		if (data instanceof RespData) {
			((RespData) data).setRowNum(row);
			dataModel.putData(((RespData)data).getRowNum(), (RespData) data);
			tableChanged(null);
		}
	}
	/**
	 * @see TableModel#setValueAt(Object, int, int)
	 *
	 * Stores the edited value. Negative row or column indices mark
	 * an edit that is not recorded for undo.
	 */
	public void setValueAt(Object val, int row, int col) {
		// A negative index carries a row or column that was shifted by one and negated. Both
		// indices are decoded whenever either one is negative, so a caller skipping undo must
		// encode both; for example, row 2, column 5 is passed as -3, -6.
		boolean noUndo = false;
		if (row < 0 || col < 0) {
                noUndo = true;
                row = Math.abs(row) - 1;
            col = Math.abs(col) - 1;
        }
		// An empty row gets a new RespData stored at that row, so the edit has a target.
		setData = (RespData) dataModel.getDataAtRow(row);
			if (setData == null){
				setData = new RespData(true);
				setData.setRowNum(row);
				dataModel.putData(setData.getRowNum(), setData);
			}

		//set name first; an empty name deletes the row before any other cells are edited
		if (col == 1) { //Name

			// The undo edit records the old and new name before the name changes.
			if (!noUndo) {
				getUndoSupport().postEdit(
						new VdocTableEdit(
								row,
								col,
								this,
								setData.getName(),
								(String) val,
								InterUtil.getVdocString("Modify_response_name")));

			}

			setData.setName( (String) val);
			fireTableCellUpdated(row, col);
			fireTableSynch(new TableSynchEvent(this));

		}
		// This check runs for every column. If the row still has no name, as with a new row whose
		// first edit is not the name, the row is deleted and the edit is dropped.
		if ( setData.getName() == null || setData.getName().length() == 0) {
			dataModel.deleteDataAtRow(row);
			fireTableCellUpdated(row, col);
			fireTableSynch(new TableSynchEvent(this));
			return;
		}
		//set other values
		switch (col) {
			case 0: { // Index
				// Text that is not a number throws NumberFormatException out of this method; the
				// index column posts no undo edit.
				setData.setIndex(Integer.parseInt((String)val));
				fireTableCellUpdated(row, col);
				break;
			}
                case 2: {

                    if (!noUndo) {
                        // The old value is read before the change so the undo edit has it. This
                        // also overwrites getData.
                        Object oldValue = getValueAt(row, col);
                        getUndoSupport().postEdit(
                                new VdocTableEdit(
                                        row,
                                        col,
                                        this,
                                        oldValue,
                                        (String) val,
                                        InterUtil.getVdocString("Modify_response_type")));

                    }

                    int i = 0;
                    // The name's position in RT_NAMES becomes the stored type. A negative result,
                    // for a name not found, is clamped to type 0.
                    i = DBDefs.getIndex(DBDefs.RT_NAMES, (String) val);
                    i = java.lang.Math.max(0, i);
                    setData.setType(i);
                    fireTableCellUpdated(row, col);
                    break;
               }
		    case 3 :
				try{
					if (!noUndo) {
								Object oldObj = getValueAt(row,col);
								getUndoSupport().postEdit(
									new VdocTableEdit(
										row,
										col,
										this,
										oldObj,
										val ,
										InterUtil.getVdocString("Modify_response_objective_flag")));
					}
					// The value must be a Boolean. Any other object raises ClassCastException,
					// which the catch below ignores, leaving the flag unchanged.
					if ( ((Boolean) val).booleanValue()){
						setData.setObjFlag(1);
					}else {
						setData.setObjFlag(0);
					}

					fireTableCellUpdated(row, col);
					// Objective and constraint changes also fire a synch event, as name changes
					// do, so linked views learn of them.
					fireTableSynch(new TableSynchEvent(this));

				}
				catch(ClassCastException ex){};
				break;

			case 4 : //constraint
				try{
					if (!noUndo) {
								Object oldObj = getValueAt(row,col);
								getUndoSupport().postEdit(
									new VdocTableEdit(
										row,
										col,
										this,
										oldObj,
										val ,
										InterUtil.getVdocString("Modify_response_constraint_flag")));
					}
					if ( ((Boolean) val).booleanValue()){
						setData.setConsFlag(1);
					}else {
						setData.setConsFlag(0);
					}

					fireTableCellUpdated(row, col);
					fireTableSynch(new TableSynchEvent(this));

				}
				catch(ClassCastException ex){};
				break;
			case 5: { // Low Bound

					if (!noUndo) {
						Object oldValue = getValueAt(row, col);
						getUndoSupport().postEdit(
							new VdocTableEdit(
								row,
								col,
								this,
								oldValue,
								( (String) val),
								InterUtil.getVdocString("Modify_constraint_lower_bound")));
					}
					// Text that does not parse, such as the "None" placeholder, stores -1E30 with
					// flag 0, which getValueAt then shows as "None".
					try {
						setData.setLowerBound(java.lang.Double.valueOf( (String) val).
											  doubleValue());
						setData.setLowerBoundFlag(1);
					}
					catch (Exception ex) {
						setData.setLowerBound(-1E30);
						setData.setLowerBoundFlag(0);
					}
					fireTableCellUpdated(row, col);
					break;
            }
            case 6: { // Low Bound scale factor, or Upper Bound when the scale columns are hidden
            	// Column 6 is the upper bound while the scale columns are hidden and the lower
            	// scale factor while they are shown, mirroring getValueAt. Both branches break, so
            	// nothing falls through into case 7.
            	if(!isScaleColumnsShown()){
    					if (!noUndo) {
		                Object oldValue = getValueAt(row, col);
		                getUndoSupport().postEdit(
		                        new VdocTableEdit(
		                                row,
		                                col,
		                                ResponseTableModel.this,
		                                oldValue,
		                                ( (String) val),
		                                InterUtil.getVdocString("Modify_constraint_upper_bound")));
		            }
		            try {
		                setData.setUpperBound(java.lang.Double.valueOf( (String) val).
		                                      doubleValue());
		                setData.setUpperBoundFlag(1);
		            }
		            catch (Exception ex) {
		                // Unparseable text clears the upper bound to 1E30 with flag 0, shown as
		                // "None".
		                setData.setUpperBound(1E30);
		                setData.setUpperBoundFlag(0);
		            }

		            fireTableCellUpdated(row, col);
		            break;
            	}
            	else{
	                if (!noUndo) {
	                    Object oldValue = getValueAt(row, col);
	                    getUndoSupport().postEdit(
	                            new VdocTableEdit(
	                                    row,
	                                    col,
	                                    ResponseTableModel.this,
	                                    oldValue,
	                                    ( (String) val),
	                                    InterUtil.getVdocString("Modify_constraint_lower_bound_scale_factor")));
	                }
	                try {
	                    setData.setLowerBoundScale(java.lang.Double.valueOf( (String) val).
	                                          doubleValue());
	                    setData.setLowerBoundScaleFlag(1);
	                }
	                catch (Exception ex) {
	                    // "Default" or any other unparseable text stores -1E30 with flag 0, which
	                    // is shown as "Default".
	                    setData.setLowerBoundScale(-1E30);
	                    setData.setLowerBoundScaleFlag(0);
	                }

	                fireTableCellUpdated(row, col);
	                break;
            	}
			}
            case 7: { // Upper Bound
            		// While the scale columns are hidden, columns 7 and 8 ignore edits, because
            		// column 6 already handles the upper bound.
            		if(!isScaleColumnsShown()){
        				return;
            		}
	                if (!noUndo) {
	                    Object oldValue = getValueAt(row, col);
	                    getUndoSupport().postEdit(
	                            new VdocTableEdit(
	                                    row,
	                                    col,
	                                    ResponseTableModel.this,
	                                    oldValue,
	                                    ( (String) val),
	                                    InterUtil.getVdocString("Modify_constraint_upper_bound")));
	                }
	                try {
	                    setData.setUpperBound(java.lang.Double.valueOf( (String) val).
	                                          doubleValue());
	                    setData.setUpperBoundFlag(1);
	                }
	                catch (Exception ex) {
	                    setData.setUpperBound(1E30);
	                    setData.setUpperBoundFlag(0);
	                }

	
	                fireTableCellUpdated(row, col);
	                break;

            }
                case 8: { // Upper Bound scale factor
                		if(!isScaleColumnsShown()){
    						return;
    					}
    					if (!noUndo) {
		                Object oldValue = getValueAt(row, col);
		                getUndoSupport().postEdit(
		                        new VdocTableEdit(
		                                row,
		                                col,
		                                ResponseTableModel.this,
		                                oldValue,
		                                ( (String) val),
		                                InterUtil.getVdocString("Modify_constraint_upper_bound_scale_factor")));
		            }
		            try {
		                setData.setUpperBoundScale(java.lang.Double.valueOf( (String) val).
		                                      doubleValue());
		                setData.setUpperBoundScaleFlag(1);
		            }
		            catch (Exception ex) {
		                // Unparseable text stores 1E30 with flag 0, which is shown as "Default".
		                setData.setUpperBoundScale(1E30);
		                setData.setUpperBoundScaleFlag(0);
		            }
		            fireTableCellUpdated(row, col);
		            break;
                }
			// Columns past 8 are ignored.
			default :
				return;
		}
	}
        /**
         * Updates the cells in the index column.
         */
	protected void updateIndexValues(){
        int count = 0;
        // Walks the rows in the row map's key order, which requires dataModel to be a
        // VdocProjectModel.
        Iterator indexIt = ((VdocProjectModel)dataModel).getRowMap().keySet().iterator();
        while(indexIt.hasNext()){
        	RespData updateData = (RespData) dataModel.getDataAtRow(((IntKey)indexIt.next()).getKey());
            if (updateData != null) {
                // A row with a random parent that is not a random parent itself is a random child:
                // it gets index -1 and is not counted. For example, rows normal, parent, child,
                // normal get 1, 2, -1, 3.
                if(updateData.getRandomParent() != null
                   && !updateData.isRandomParent()){
                        updateData.setIndex(-1);
                        continue;
                }
                count++;
                updateData.setIndex(count);
            }
        }
    }
	
	/**
	 * Only random child rows are restricted, and pasting into their columns 0 to 2 is refused,
	 * matching the cells ResponseTable locks. Any other row, including an empty one, accepts
	 * pastes in every column.
	 */
	public boolean canPaste(int row, int column){
		boolean canPaste = true;
		RespData data = (RespData) getDataAtRow(row);
		if(data != null && data.isRandomChild()){
				if(column >= 3){
					canPaste = true;
				}else{
					canPaste = false;
				}
		}
	
	return canPaste;	
	}
	/**
	 * @return the scaleColumnsShown
	 */
	public boolean isScaleColumnsShown() {
		return scaleColumnsShown;
	}
	/**
	 * @param scaleColumnsShown the scaleColumnsShown to set
	 */
	public void setScaleColumnsShown(boolean scaleColumnsShown) {
		// Writes the static field, so every instance sees the change.
		ResponseTableModel.scaleColumnsShown = scaleColumnsShown;
	}
}
