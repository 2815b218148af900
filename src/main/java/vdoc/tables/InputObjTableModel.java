/*
 * Shows the objective entries of an InputModel in five columns: name, goal, worst value, target
 * value and weight factor. rowMap turns a table row into a GUI id taken from the model's objective
 * keys, and data is reached through that id. The model registers both ways with the controller's
 * input table synchronizer. When it changes the objective list it broadcasts a synch event, and
 * events from other tables make it reload rowMap. setValueAt finds or creates the entry, parses
 * the column value with fixed fallbacks, posts an undo edit unless negatively encoded, and fires
 * cell updates.
 */
package vdoc.tables;

import javax.swing.JComboBox;

import vdoc.event.TableSynchEvent;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.project.InputModel;
import vdoc.project.VdocProjectModel;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

public class InputObjTableModel extends InputTableModel
{

  public static final String NAME         =  InterUtil.getVdocString("Name");
  public static final String GOAL         = InterUtil.getVdocString("Goal");
  public static final String WORST_VALUE  = InterUtil.getVdocString("Worst_Value");
  public static final String TARGET_VALUE = InterUtil.getVdocString("Target_Value");
  public static final String WEIGHT_FACTOR= InterUtil.getVdocString("Weight_Factor");

  private static String[] columnNames = new String[5];
  static
  {
    columnNames[0] = NAME;
    columnNames[1] = GOAL;
    columnNames[2] = WORST_VALUE;
    columnNames[3] = TARGET_VALUE;
    columnNames[4] = WEIGHT_FACTOR;
  }

  private static Class[] columnTypes = new Class[5];
  static
  {
    columnTypes[0] = String.class;
    columnTypes[1] = JComboBox.class;
    columnTypes[2] = String.class;
    columnTypes[3] = String.class;
    columnTypes[4] = String.class;
  }

  /**
   * Index is the table row, value is the GUI id. It is reloaded after each name edit and on
   * foreign synch events.
   */
  private int[] rowMap = null;


  public InputObjTableModel(InputModel model, Controller control)
  {
    super(model, columnNames, columnTypes);
    addTableSynchListener(control.getInputTableSynch());
    control.getInputTableSynch().addTableSynchListener(this);
    rowMap = model.getObjKeys();
    addUndoableEditListener(new VdocUndoableEditListener(control));
   }

  public void tableSynch(TableSynchEvent e)
  {
    // Its own events are skipped because setValueAt already reloaded rowMap before firing them.
    if(e.getSource()  != this)
    {
      rowMap = ((InputModel)dataModel).getObjKeys();
      fireTableDataChanged();
    }
  }

   public Object getDataAtRow(int row)
  {
    int guiID;
    // Rows past the objective keys read as empty instead of failing.
    if(row>=rowMap.length) return null;
    guiID = rowMap[row];
    return ((VdocProjectModel)dataModel).getDataAtGUI_ID(guiID);
  }
  public String getName()
  {
    return "InputObjTableModel";
  }

  public Object getValueAt(int row, int col)
  {
    int index;
    if(row>=rowMap.length) return null;
    int guiID = rowMap[row];
    getData = (InputData)((VdocProjectModel)dataModel).getDataAtGUI_ID(guiID);
    if(getData == null) return null;
    // A nameless entry is deleted, but this call still answers from the fetched object.
    if(getData.getName()==null || getData.getName().length()==0)
    {
      ((VdocProjectModel)dataModel).deleteDataAtGUI_ID(guiID);
    };

  switch(col)
    {
      case 0: return getData.getName();
      case 1:
        // A negative goal is raised to 0, so goal -1 displays OG_NAMES[0].
        index = Math.max(getData.getGoal(),0);
        return  DBDefs.OG_NAMES[index];

      case 2:
        if(getData.getWorstFlag()==0) return InterUtil.getVdocString("None");
        return String.valueOf(getData.getWorst());
      case 3:
        // Only goal 2 shows a target; every other goal shows the localized "None".
        if(getData.getGoal()!=2) return InterUtil.getVdocString("None");
        return String.valueOf(getData.getTarget());
      case 4: return String.valueOf(getData.getWeight());
      default: return null;
    }

  }

  public boolean isCellEditable(int row, int col)
  {
    // Every cell accepts edits here; canPaste is the only place that restricts pasting.
    return true;

  }

  public void setValueAt(Object value, int row, int col)
  {
    int guiID;
    int index;
    boolean unredoable = false;
    // Same -(index+1) encoding as in DiscreteTableModel, used to apply a value without posting a
    // new undo edit.
    if(row<0 || col<0)
    {
      unredoable = true;
      row = Math.abs(row) - 1;
      col = Math.abs(col) - 1;
    }
    try
    {
      // A row beyond rowMap throws ArrayIndexOutOfBoundsException, and a missing entry is thrown
      // on purpose, so both cases fall into the creation branch.
      guiID = rowMap[row];
      setData = (InputData)((VdocProjectModel)dataModel).getDataAtGUI_ID(guiID);
      if(setData == null) throw (new Exception());
    }catch(Exception e)
    {
      int newGUI_ID;
      // The new id is the highest row-map key plus one; for keys 0..4 it is 5. On an empty map
      // lastKey throws, so the id becomes 0.
      try{newGUI_ID = (((IntKey)((VdocProjectModel)dataModel).getRowMap().lastKey()).getKey())+1;}catch(Exception ce){newGUI_ID=0;};
      setData = new InputData(true);
      setData.setRowNum(newGUI_ID);
      dataModel.putData(setData.getRowNum(), setData);
      setData.getGUI_ID();
    };

    switch(col)
    {
      case 0:
        // An empty name clears the objective flag and leaves the stored name unchanged.
        if(value==null || ((String)value).length()==0)
        {
          setData.setObjFlag(0);
        } else
        {
          // This read still uses the old rowMap, so a null here means the row was not yet an
          // objective. The entry is then named and flagged.
          if(getValueAt(row, col)==null)
          {
            setData.setName((String)value);
            setData.setObjFlag(1);
          }   else
          {
              setData.setName((String)value);
          }
        };
        // rowMap is reloaded before the events, so listeners see the new objective list.
        rowMap = ((InputModel)dataModel).getObjKeys();
        fireTableCellUpdated(row, col);
        fireTableSynch(new TableSynchEvent(this));
        break;
      case 1:
        if(!unredoable)
          getUndoSupport().postEdit(new VdocTableEdit(row, col, this, setData.getName(), (String)value, InterUtil.getVdocString("Modify_design_variable_objective_goal_value")));
        // A result below 0 is raised to 0, so any unrecognized goal name stores goal 0.
        index = Math.max(0, DBDefs.getIndex(DBDefs.OG_NAMES, (String)value));
        setData.setGoal(index);
        fireTableCellUpdated(row, col);
        break;
      case 2:
        if(!unredoable)
          getUndoSupport().postEdit(new VdocTableEdit(row, col, this, setData.getName(), (String)value, InterUtil.getVdocString("Modify_design_variable_objective_worst_value")));
        try
        {
          setData.setWorst(Double.valueOf((String)value).doubleValue());
          setData.setWorstFlag(1);
        } catch(Exception e)
        {
          // Text that does not parse stores 1.0 with flag 0, so the cell then reads "None".
          setData.setWorst(1.0);
          setData.setWorstFlag(0);
        };
        fireTableCellUpdated(row, col);
        break;
      case 3:
        if(!unredoable)
          getUndoSupport().postEdit(new VdocTableEdit(row, col, this, setData.getName(), (String)value, InterUtil.getVdocString("Modify_design_variable_objective_target_value")));
        try
        {
          setData.setTarget(Double.valueOf((String)value).doubleValue());
        } catch(Exception e)
        {
          // Unparseable target text falls back to 1.0.
          setData.setTarget(1.0);
        };
        fireTableCellUpdated(row, col);
        break;
      case 4:
        if(!unredoable)
          getUndoSupport().postEdit(new VdocTableEdit(row, col, this, setData.getName(), (String)value, InterUtil.getVdocString("Modify_design_variable_objective_weight_factor")));
        try
        {
          setData.setWeight(Double.valueOf((String)value).doubleValue());
        } catch(Exception e)
        {
          // Unparseable weight text falls back to 1.0.
          setData.setWeight(1.0);
        };
        fireTableCellUpdated(row, col);
        break;

      default: return;
    }

  }

  protected void updateIndexValues()
  {

  }
  /**
   * Inhibits paste operations into the name column of random child rows
   */
  public boolean canPaste(int row, int col)
  {
    boolean can_paste = true;
		InputData data = (InputData)(getDataAtRow(row));
		if(data != null)
		{
			if(data.isRandomChild())
			{
        // For a random child, column 0 gives false and columns 1 to 4 give true. Rows that are not
        // random children, or have no entry, always allow pasting.
        if(col>=1 && col<=4) can_paste = true;
        else can_paste = false;
			}
		}
    return can_paste;
  }
}
