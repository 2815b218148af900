/*
 * Maps DiscreteData entries from a DiscreteModel onto three text columns: index, name and element
 * set. Only the name column is editable, which matches the renderers DiscreteTable uses. Writing a
 * name into an empty row creates a new DiscreteData at that row. A blank name removes the entry,
 * both when it is written and when a row is read. Name edits are posted as undoable edits unless
 * the row and column arrive negatively encoded. updateIndexValues renumbers the stored entries
 * 1..n.
 */
package vdoc.tables;

import java.util.Iterator;

import vdoc.gui.Controller;
import vdoc.project.DiscreteData;
import vdoc.project.DiscreteModel;
import vdoc.project.VdocProjectModel;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;

/**
 * This table model handles Discrete variables.
 **/

public class DiscreteTableModel extends VdocTableModel {

  /**
   * Scratch references shared across calls; they hold the entry last written or read, so the two
   * methods are not reentrant.
   */
  protected DiscreteData setData = null;
  protected DiscreteData getData = null;

  public static final String TABLE_MODEL_NAME = "DiscreteTableModel";
  /**
   * Localized when the class loads; DiscreteTable finds its columns by these same strings.
   */
  public static final String INDEX_COL_NAME   = InterUtil.getVdocString("Index");
  public static final String NAME_COL_NAME    =  InterUtil.getVdocString("Name");
  public static final String DISCR_COL_NAME   = InterUtil.getVdocString("Discrete_Set");

  private static String[] columnNames = new String[3];
  static
  {
    columnNames[0] = INDEX_COL_NAME;
    columnNames[1] = NAME_COL_NAME;
    columnNames[2] = DISCR_COL_NAME;
  }

  private static Class[] columnTypes = new Class[3];
  static
  {
    columnTypes[0] = String.class;
    columnTypes[1] = String.class;
    columnTypes[2] = String.class;
  }

  public DiscreteTableModel(DiscreteModel model, String[] colNames, Class[] colTypes)
  {
    super(model, colNames, colTypes);
    fireTableDataChanged();
  }


  /**
   * Unlike the other constructor, this one uses the default columns and connects undo edits to the
   * controller.
   */
  public DiscreteTableModel(DiscreteModel model, Controller control)
  {
    super(model, columnNames, columnTypes);
    this.fireTableDataChanged();
    addUndoableEditListener(new VdocUndoableEditListener(control));
  }


  public void addDataAtRow(int row, Object value)
  {
    if(value instanceof vdoc.project.DiscreteData)
    {
      ((DiscreteData)value).setRowNum(row);
      // Unlike setDataAtRow, an occupied row triggers insertRow before the put.
      if(dataModel.getDataAtRow(row) != null) insertRow(row);
      dataModel.putData(((DiscreteData)value).getRowNum(), (DiscreteData)value);
      tableChanged(null);
    }

  }

  public String getName()
  {
    return TABLE_MODEL_NAME;
  }

  public Object getValueAt(int row, int col)
  {
    getData = (DiscreteData)dataModel.getDataAtRow(row);
    if(getData == null) return null;
    // The entry is removed from the data model, but this call still returns values from the
    // fetched object.
    if(getData.getName()==null || getData.getName().length()==0) dataModel.deleteDataAtRow(row);

    switch(col)
    {
      case 0: return String.valueOf(getData.getIndex());
      case 1: return getData.getName();
      case 2: return getData.getSetElementsString();
      default: return null;
    }
  }

  public boolean isCellEditable(int row, int col)
  {
    switch(col)
    {
      case 1:
        return true;
      case 2:
        return false;
      default:
        return false;
    }
  }


  public void setDataAtRow(int row, Object value)
  {
    if(value instanceof vdoc.project.DiscreteData)
    {
      ((DiscreteData)value).setRowNum(row);
      dataModel.putData(((DiscreteData)value).getRowNum(), (DiscreteData)value);
      tableChanged(null);
    }
  }


  public void setValueAt(Object value, int row, int col)
  {
    boolean unredoable = false;
    // A negative pair means -(index+1) with no new undo edit. For example, row -3 and col -2
    // become row 2 and col 1.
    if(row<0 || col<0)
    {
      unredoable = true;
      row = Math.abs(row) - 1;
      col = Math.abs(col) - 1;
    }
    setData = (DiscreteData)dataModel.getDataAtRow(row);

    switch(col)
    {
      case 0:
        if(setData == null) return;
        // Integer.valueOf throws NumberFormatException on non-numeric text, and nothing here
        // catches it.
        setData.setIndex((Integer.valueOf((String)value)).intValue());
        fireTableCellUpdated(row, col);
        break;
      case 1:
        if(setData == null)
        {
          setData = new DiscreteData(true);
          setData.setRowNum(row);
          dataModel.putData(setData.getRowNum(), setData);
        };
        if(!unredoable)
        getUndoSupport().postEdit(new VdocTableEdit(row, col, this, setData.getName(), (String)value, InterUtil.getVdocString("Modify_discrete_set_name")));
        setData.setName((String)value);
        fireTableCellUpdated(row, col);
        break;
      default: return;
    }
    // Runs after either column branch, so clearing a name deletes the row right after the write.
    if(setData.getName()==null || setData.getName().length()==0)
    {
      dataModel.deleteDataAtRow(row);
      fireTableCellUpdated(row, col);
    };
  }


  protected void updateIndexValues()
  {
    int counter = 0;
    IntKey intKey;
    DiscreteData curData;
    // Walks the row-map keys in key-set order. For example, entries at rows 0, 2 and 5 get indexes
    // 1, 2 and 3.
    Iterator iter = ((VdocProjectModel)dataModel).getRowMap().keySet().iterator();
    while (iter.hasNext())
    {
      intKey = (IntKey)iter.next();
      curData = (DiscreteData)dataModel.getDataAtRow(intKey.getKey());
      // Empty rows are skipped, so the numbering has no gaps.
      if(curData != null)
      {
        counter++;

        curData.setIndex(counter);
      }
    }
  }
}
