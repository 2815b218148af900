/*
 * Shows the responses of a RespModel that are objectives, with name, goal, worst value, target
 * value and weight factor columns. Table rows reach the data through rowMap, an array of GUI ids
 * taken from getObjKeys, so row positions shift whenever that array is rebuilt. A name edit sets
 * or clears the objective flag, then rebuilds rowMap and fires a synch event to the controller's
 * response synch. Events coming back from other models also rebuild rowMap and refresh the whole
 * table. Goal, worst, target and weight edits post undoable edits unless the call is an undo
 * replay, and unparsable numbers fall back to defaults.
 */
package vdoc.tables;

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

public class ResponseObjTableModel extends ResponseTableModel {
    private static String[] columnNames = new String[5];
	private static Class[] columnTypes;
    
	static {
		columnNames[0] = InputObjTableModel.NAME;
		columnNames[1] = InputObjTableModel.GOAL;
		columnNames[2] = InputObjTableModel.WORST_VALUE;
		columnNames[3] = InputObjTableModel.TARGET_VALUE;
		columnNames[4] = InputObjTableModel.WEIGHT_FACTOR;
		
        columnTypes = new Class[5];
        columnTypes[0] = String.class;
        columnTypes[1] = JComboBox.class;
        columnTypes[2] = String.class;
        columnTypes[3] = String.class;
        columnTypes[4] = String.class;		
	
	}	
    
	/**
	 * Maps each table row to the GUI id of an objective response. It is rebuilt from getObjKeys
	 * after name edits and on synch events from other sources.
	 */
	private int[] rowMap = null;
    public ResponseObjTableModel(RespModel dm, Controller controller) {
        super(dm,columnNames, columnTypes);
        // Registration runs both ways: events this model fires go to the controller's response
        // synch, which in turn calls tableSynch here.
        this.addTableSynchListener(controller.getRespTableSynch());
        controller.getRespTableSynch().addTableSynchListener(this);
        rowMap = dm.getObjKeys();
        this.addUndoableEditListener(new VdocUndoableEditListener(controller));
    }

    public void tableSynch(vdoc.event.TableSynchEvent e)
    {
        // Events this model fired itself are ignored, because a name edit has already rebuilt
        // rowMap.
        if(e.getSource()!=this){
            rowMap = ((RespModel)dataModel).getObjKeys();
            this.fireTableDataChanged();
         
        }

    }
	
    public Object getDataAtRow(int row) {
		// Rows past the end of rowMap have no objective and yield null.
		if(row>=rowMap.length)
			return null;
		int id = rowMap[row];
		return ((VdocProjectModel)dataModel).getDataAtGUI_ID(id);
    }

    public String getName(){
        return "ResponseObjTableModel";
    }

	/**
     * Gets value of table cell.  
	 * @param row 
	 * @param col 
	 * @return Object 
	 */
	public Object getValueAt(int row, int col) {
		if(row>=rowMap.length)
			return null;
        int id = rowMap[row];
        getData = (RespData)((VdocProjectModel)dataModel).
                        getDataAtGUI_ID(id);
		if(getData==null)
			return null;
        // A response with a null or empty name is deleted by GUI id, yet the object already
        // fetched still supplies this call's value.
        if(getData.getName()==null || 
                (getData.getName()).length()==0){
            ((RespModel)dataModel).deleteDataAtGUI_ID(id);
        }
		
		switch(col) {
			case 0: //name
				return (getData).getName();
			case 1: //goal
				// A negative goal is clamped to 0 and written back, so reading a cell can change
				// the data.
				if((getData).getGoal()<0)
					(getData).setGoal(0);
				return DBDefs.OG_NAMES[(getData).getGoal()];
			case 2: //worst value
				if((getData).getWorstFlag()==0)
					return InterUtil.getVdocString("None");
				else
					return String.valueOf((getData).getWorst());
			case 3: //target value
				// The target is shown only when the goal index is 2; any other goal shows None.
				if((getData).getGoal()!=2)
					return InterUtil.getVdocString("None");
				else
					return String.valueOf((getData).getTarget());
			case 4: //weight factor
				return String.valueOf((getData).getWeight());
		}
		return null;
	}

    public boolean isCellEditable(int row, int col){
        return true;
    }

	/**
     * Sets value for table cell.  
     * When name is set to null or empty, the response is no longer an objective.  
	 * @param aValue 
	 * @param row 
	 * @param col 
	 */
	public void setValueAt(Object aValue, int row, int col) {
	    boolean undoing = false;
        // Undo replays use the same negative encoding as LinkTableModel, so row -1, col -3 means
        // row 0, col 2.
        if(row<0 || col<0){
            undoing=true;
            row=Math.abs(row)-1;
            col=Math.abs(col)-1;
        }
        try {
            int id = rowMap[row];
			setData = (RespData)((VdocProjectModel)dataModel).
                                              getDataAtGUI_ID(id);
			if(setData==null)
				throw new Exception();
		} 
		catch(Exception e2) {
            // Reached for rows beyond rowMap or rows without data. The new RespData is keyed one
            // past the largest row-map key, so a last key of 7 gives key 8, and an empty map gives
            // key 0.
            int key=0;
            try {
                key=((IntKey)((VdocProjectModel)dataModel).
                    getRowMap().lastKey()).getKey()+1;
            } catch (Exception e) {key = 0;}

            setData = new RespData(true);
            (setData).setRowNum(key);
            dataModel.putData((setData).getRowNum(), setData);
            (setData).getGUI_ID();
        }
		switch(col) {
			case 0: //name 
                // Clearing the name only clears the objective flag; the response keeps its old
                // name. Name edits post no undo edit.
                if(aValue==null || 
                        ((String)aValue).length()==0){
					(setData).setObjFlag(0);
					}
				else {
                // A null from getValueAt marks a row not yet in rowMap, so the response becomes an
                // objective and its constraint flag is cleared. An existing row is only renamed.
                if(getValueAt(row, col)==null) {
					(setData).setName((String)aValue);
					(setData).setObjFlag(1);
					(setData).setConsFlag(0);
				}
				else {
					(setData).setName((String)aValue);
				}
                }
                // The name edit may change which responses are objectives, so rowMap is rebuilt
                // before notifying the table and the synch listeners.
                rowMap = ((RespModel)dataModel).getObjKeys();
                fireTableCellUpdated(row, col);
				fireTableSynch(new vdoc.event.TableSynchEvent(this));
				break;
			case 1: //goal
			    if(!undoing){
				     this.getUndoSupport().postEdit(new VdocTableEdit(
                            row, col, this, (setData).getName(),
                            (String)aValue, 
                            InterUtil.
                                getVdocString("Modify_response_objective_goal_value")));
                }
                (setData).setGoal(Math.
				max(0, DBDefs.getIndex(DBDefs.OG_NAMES,(String)aValue)));
				fireTableCellUpdated(row, col);
				break;
			case 2: //worst
                if(!undoing){
                    this.getUndoSupport().postEdit(new VdocTableEdit(
                        row, col, this, (setData).getName(),
                        (String)aValue, 
                        InterUtil.
                            getVdocString("Modify_response_objective_worst_value")));
                }
				// Text that doesn't parse, such as None, sets worst to 1.0 and clears the flag, so
				// the cell shows None again.
				try {
					(setData).setWorst(Double.valueOf((String)aValue).doubleValue());
					(setData).setWorstFlag(1);
				}
				catch(Exception e) {
					(setData).setWorst(1.0);
					(setData).setWorstFlag(0);
				}
				fireTableCellUpdated(row, col);
				break;
			case 3: //target
                if(!undoing){
                    this.getUndoSupport().postEdit(new VdocTableEdit(
                        row, col, this, (setData).getName(),
                        (String)aValue, 
                        InterUtil.
                            getVdocString("Modify_response_objective_target_value")));
                }
				// A target that fails to parse, null included, is stored as 1.0.
				try {
					(setData).setTarget(Double.valueOf((String)aValue).doubleValue());
				}
				catch(Exception e) {
					(setData).setTarget(1.0);
				}
				fireTableCellUpdated(row, col);
				break;
			case 4: //weight
                if(!undoing){
                    this.getUndoSupport().postEdit(new VdocTableEdit(
                        row, col, this, (setData).getName(),
                        (String)aValue, 
                        InterUtil.
                            getVdocString("Modify_response_objective_weight_factor")));
                }
				// A weight that fails to parse is stored as 1.0.
				try {
					(setData).setWeight(Double.valueOf((String)aValue).doubleValue());
				}
				catch(Exception e) {
					(setData).setWeight(1.0);
				}
				fireTableCellUpdated(row, col);
				break;
		}
	}

    protected void updateIndexValues()
    {
        // Objective rows have no index column, so there is nothing to renumber.
        return;
    }
	
	/**
	 * Determines whether paste is allowed in the given cell.  
	 * Random child rows accept pastes only in columns 1 to 4.  
	 * @param row 
	 * @param col 
	 * @return boolean 
	 */
	public boolean canPaste(int row, int col) {
		// Rows beyond rowMap give null data and therefore accept pastes in every column.
		RespData rowData = (RespData)getDataAtRow(row);
		if(rowData!=null && rowData.isRandomChild()) {
			return (col>=1 && col<=4);
		}
		return true;
	}	

}
