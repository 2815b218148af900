package vdoc.tables;

import java.util.Iterator;

import vdoc.gui.Controller;
import vdoc.project.SynthData;
import vdoc.project.SynthModel;
import vdoc.project.VdocProjectModel;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;

//this is the table model for the synthetic object table
public class SynthTableModel extends VdocTableModel {

  protected SynthData setData = null;
  protected SynthData getData = null;

  public static final String TABLE_MODEL_NAME = "SynthTableModel";

  public static final String INDEX_COL_NAME = InterUtil.getVdocString("Index");
  public static final String NAME_COL_NAME = InterUtil.getVdocString("Name");
  public static final String ARG_COL_NAME = InterUtil.getVdocString("Arguments");
  public static final String BODY_COL_NAME = InterUtil.getVdocString("Body");

  public static String columnNames[] =
      { INDEX_COL_NAME, NAME_COL_NAME, ARG_COL_NAME, BODY_COL_NAME };

  public static Class columnTypes[] =
      { String.class, String.class, String.class, String.class };

  /**
   * Synthetic object table constructor.
   */
  public SynthTableModel(SynthModel documentModel, String[] names,
                         Class types[]) {
    super(documentModel, names, types);
    fireTableDataChanged();
  }

  /**
   * Synthetic table constructor.
   * @param  documentModel  The document model, which serves as the
   *                        data model to be displayed in this table.
   */
  public SynthTableModel(SynthModel documentModel, Controller controller) {
    super(documentModel, columnNames, columnTypes);
    fireTableDataChanged();
    addUndoableEditListener(new VdocUndoableEditListener(controller));
  }

  /**
   * Add a synthesizable Object (SynthData) at a given row in the model.
   *
   * @param   rowNum   the index of row in the table
   * @param   value    the synthesizable object to add
   */
  public void addDataAtRow(int rowNum, Object value) {
    // Values that are not SynthData are ignored silently.
    if (value instanceof SynthData) {
      ( (SynthData) value).setRowNum(rowNum);
      // An occupied row is pushed down first, so the new object is inserted rather than
      // overwriting the existing one.
      if (dataModel.getDataAtRow(rowNum) != null)
        insertRow(rowNum);
      dataModel.putData( ( (SynthData) value).getRowNum(), (SynthData) value);
      // Passing null triggers the index renumbering and a full data-changed event.
      tableChanged(null);
    }
  }

  /**
   * Returns the name of this class.
   */
  public String getName() {
    return TABLE_MODEL_NAME;
  }

  /**
   * Returns the value in the specified cell.
   *
   * @param   row the index of the row of the desired value
   * @param   col the index of the column of the desired value
   */
  public Object getValueAt(int row, int col) {
    // Stored in a field, so the last row read stays referenced between calls.
    getData = (SynthData) dataModel.getDataAtRow(row);
    if (getData == null) {
      return null;
    }

    if (getData.getName() == null || getData.getName().length() == 0)
      dataModel.deleteDataAtRow(row);

    switch (col) {
      case 0:
        // Column 0 shows the index computed by updateIndexValues, starting at 1.
        return String.valueOf(getData.getIndex());
      case 1:
        return getData.getName();
      case 2:
        return getData.getArgsString();
      case 3:
        return getData.getBody();
      default:
        return null;
    }
  }

  /**
   * Test whether cell is editable.
   *
   * @param   row the index of the row of the desired value
   * @param   col the index of the column of the desired value
   */
  public boolean isCellEditable(int row, int col) {
    // Only the name column can be edited; arguments and body are shown read-only.
    switch (col) {
      case 0:
        return false;
      case 1:
        return true;
    }
    return false;
  }

  /**
   * Sets data at a given row in the model.
   *
   * @param   rowNum   the index of row in the data model
   * @param   value    the data object to add
   */
  public void setDataAtRow(int rowNum, Object value) {
    // Unlike addDataAtRow, an existing object at rowNum is replaced.
    if (value instanceof SynthData) {
      ( (SynthData) value).setRowNum(rowNum);
      dataModel.putData( ( (SynthData) value).getRowNum(), (SynthData) value);
      tableChanged(null);
    }
  }

  /**
   * Sets the value of the cell in column col of row row with aValue.
   * Negative row and column indexes stand for (-index - 1) and post no
   * undo edit.
   *
   * @param   aValue   the cell value as an object
   * @param   row      the row of the cell as an int
   * @param   col      the column of the cell as an int
   */
  public void setValueAt(Object aValue, int row, int col) {

    boolean synthesizableDeleted = false;

    // Negative indexes encode row and column as -(index+1): row -3 means row 2, column -2 means
    // column 1. Such calls come from undo/redo and must not post a new edit.
    if (row < 0 || col < 0) {
      synthesizableDeleted = true;
      row = Math.abs(row) - 1;
      col = Math.abs(col) - 1;
    }

    setData = (SynthData) dataModel.getDataAtRow(row);

    switch (col) {
      case 0: //index can not be edited out of the table
        if (setData == null)
          return;
        // Throws NumberFormatException if aValue is not a decimal integer string.
        setData.setIndex(Integer.parseInt( (String) aValue));
        fireTableCellUpdated(row, col);
        break;
      case 1: //name
        // Typing a name into an empty padding row creates a new SynthData there.
        if (setData == null) {
          setData = new SynthData(true);
          setData.setRowNum(row);
          dataModel.putData(setData.getRowNum(), setData);
        }
        // The edit records the old and new name so undo can restore it through the negative-index
        // path.
        if (!synthesizableDeleted)
          getUndoSupport().postEdit(
              new VdocTableEdit(row, col, this, setData.getName(),
                                (String) aValue,
                                InterUtil.getVdocString("Modify_synthetic_function_name")));
        setData.setName( (String) aValue);
        fireTableCellUpdated(row, col);
        break;
      // Columns other than index and name cannot be set; the empty-name cleanup below is skipped
      // too.
      default:
        return;
    }

    //removes synthData if user makes string empty
    if (setData.getName() == null || setData.getName().length() == 0) {
      dataModel.deleteDataAtRow(row);
      fireTableCellUpdated(row, col);
    }
  }

  /**
   * Updates the index values of the all SynthDatas.  This method
   * is called from the tableChanged method and is used to maintain
   * the order of the index property.  The SynthDatas are numbered
   * from 1 in the order of the row map.
   */
  protected void updateIndexValues() {
    // Rows without data are skipped, so indexes stay contiguous: data in rows 0, 2 and 5 gets
    // indexes 1, 2 and 3.
    int nIndex = 0;

    // Iteration order follows the row map's key set order.
    Iterator ite =
        ( (VdocProjectModel) dataModel).getRowMap().keySet().iterator();

    SynthData synthData = null;
    while (ite.hasNext()) {
      synthData = (SynthData) dataModel.getDataAtRow( ( (IntKey) ite.next()).
                                                     getKey());
      if (synthData != null) {
        nIndex += 1;
        synthData.setIndex(nIndex);
      }
    }
  }
}
