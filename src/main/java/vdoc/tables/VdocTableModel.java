package vdoc.tables;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

import vdoc.project.VdocTableDataModel;
import vdoc.util.ProcessException;

/**
 * The abstract base table model for the vdoc tables.
 */
public abstract class VdocTableModel extends AbstractTableModel
    implements TableModelListener {

  public VdocTableModel(VdocTableDataModel documentModel, String names[],
                        Class types[]) {

    this.dataModel = documentModel;
    this.columnNames = names;
    this.columnTypes = types;
    // Registers itself, so every table change it fires runs tableChanged and renumbers the
    // indexes.
    this.addTableModelListener(this);
  }

  public VdocTableModel(int rowPad, VdocTableDataModel documentModel,
                        String names[], Class types[]) {

    this.dataModel = documentModel;
    this.nRowPad = rowPad;
    this.columnNames = names;
    this.columnTypes = types;
    this.addTableModelListener(this);
  }

  public VdocTableModel(VdocTableDataModel documentModel) {

    this.dataModel = documentModel;
    this.addTableModelListener(this);
  }

  /**
   * Adds data at a given row.
   */
  public abstract void addDataAtRow(int rowNum, Object value);

  public void addUndoableEditListener(UndoableEditListener l) {
    getUndoSupport().addUndoableEditListener(l);
  }

  /**
   * Returns the class of a column.
   */
  public Class getColumnClass(int col) {
    // Throws ArrayIndexOutOfBoundsException for a column outside the arrays; the constructor
    // taking only a data model leaves them null until setNames/setTypes are called.
    return columnTypes[col];
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Returns the name of a column.
   */
  public String getColumnName(int col) {
    return columnNames[col];
  }

  /**
   * Returns the data at a given row.
   */
  public Object getDataAtRow(int rowNum) {
    return dataModel.getDataAtRow(rowNum);
  }

  //gets the name of a vdoctablemodel
  public abstract String getName();

  public int getRowCount() {
    // Padding rows are shown empty beyond the data so the user can type new entries; with the
    // default pad and 5 data objects the table shows 35 rows.
    return dataModel.getSize() + nRowPad;
  }

  /**
   * Returns the row pad.
   */
  public int getRowPad() {
    return nRowPad;
  }

  protected UndoableEditSupport getUndoSupport() {
    // Created on first use so subclasses can add listeners from their constructors.
    if (undoSupport == null) {
      undoSupport = new UndoableEditSupport();
    }
    return undoSupport;
  }

  /**
   * Returns the value of a cell.
   */
  public abstract Object getValueAt(int rowIndex, int columnIndex);

  private void handleException(Throwable e) {
    ProcessException exc = new ProcessException(e);
  }

  //inserts an empty row
  public void insertRow(int row) {
    dataModel.insertRow(row);
    fireTableRowsInserted(row, row);
  }

  //the first column is not editable
  public boolean isCellEditable(int row, int col) {
    switch (col) {
      case 0:
        return false;
    }
    return true;
  }

  /**
   * Removes a row.
   */
  public void removeRow(int row) {
    dataModel.removeRow(row);
    fireTableRowsDeleted(row, row);
  }

  public void removeUndoableEditListener(UndoableEditListener l) {
    getUndoSupport().removeUndoableEditListener(l);
  }

  public abstract void setDataAtRow(int rowNum, Object value);

  protected void setNames(String[] columnNames) {
    this.columnNames = columnNames;
  }

  protected void setRowPad(int rowPad) {
    nRowPad = rowPad;
  }

  protected void setTypes(Class[] columnTypes) {
    this.columnTypes = columnTypes;
  }

  public abstract void setValueAt(Object aValue, int rowIndex, int columnIndex);

  /**
   * When table model change it sets the index value of signal
   * as the order it appears in view.
   */
  public void tableChanged(TableModelEvent tableModelEvent) {
    // Removing this listener first keeps fireTableDataChanged from calling tableChanged
    // recursively.
    try {
      //the listener is removed so that firing the change does not
      //call tableChanged again
      this.removeTableModelListener(this);

      updateIndexValues();
      fireTableDataChanged();
      this.addTableModelListener(this);
    } catch (Exception e) {
      // If renumbering fails, the listener stays removed and later changes no longer renumber.
      handleException(e);
    }
  }

  protected abstract void updateIndexValues();

  //--INSTANCE DATA(VdocTableModel)--//
  //contains the number of extra rows (row pad) displayed in a table
  //beyond the rows holding data
  protected int nRowPad = 30;

  //An array of strings denoting the name of all the
  //columns in a table.
  protected String columnNames[] = null;

  //An array of Class objects containing the class type for each column
  //of the table.
  protected Class columnTypes[] = null;

  //Points to a data model associated with a table.
  protected VdocTableDataModel dataModel = null;

  private UndoableEditSupport undoSupport;

}
