package vdoc.dialogs.auxil;

import javax.swing.event.TableModelEvent;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.DiscreteData;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * Table model to display a set of discrete values that make up a
 * DiscreteData object.  Overrides the methods used to add, insert and
 * remove rows so that they throw an exception.  Only the values in
 * the table can be changed.
 */
public class EditDiscreteTableModel extends VdocTableModel {

	private DiscreteData discreteData;
	
	public static final String INDEX_COL;
	public static final String VALUE_COL;

	private static String[] columnNames;
	private static Class[] columnTypes;

	static {
		// Column names come from localized strings, and the table looks up columns by these names,
		// so both sides must use these constants.
		INDEX_COL = InterUtil.getVdocString("Index");
		VALUE_COL = InterUtil.getVdocString("Value");

		// create and initialize the column information arrays.
		columnNames = new String[2];
		columnNames[0] = INDEX_COL;
		columnNames[1] = VALUE_COL;
		
		
		columnTypes = new Class[2];
		// Both columns are typed String; setValueAt casts the incoming value to String and parses
		// it as a double.
		columnTypes[0] = String.class;
		columnTypes[1] = String.class;
	}


	/**
	 * Creates a new EditDiscreteTableModel.
	 *
	 * @param DiscreteData discDataObj underlying data object of
	 * this model
	 */
	public EditDiscreteTableModel(DiscreteData discDataObj) {
		super(null, columnNames, columnTypes);
		setDiscreteData(discDataObj);

		fireTableDataChanged();
	}


	/**
	 * Overwritten to throw an exception if this method is ever 
	 * called.
	 *
	 */
	public void addDataAtRow(int rowIndex, Object value) {
		throw new VdocRuntimeException(InterUtil.getVdocString(
			"Method_not_implemented"));
	}


	/**
	 * Accessor method for property, discreteData.
	 *
	 */
	public Object getDataAtRow(int rowIndex) {
		// Every row returns the same whole DiscreteData object, not a per-row value.
		return (Object)getDiscreteData();
	}


	/**
	 * Accessor method for property, discreteData.
	 *
	 */
	private DiscreteData getDiscreteData() {
		return discreteData;
	}


	/**
	 * Returns the name of this table model.
	 *
	 * @return String name of this table model.
	 */
	public String getName() {
		return "CreateDiscreteTableModel";
	}


	/**
	 * Returns the number of rows in this model.
	 *
	 * @return int number of rows in this model.
	 */
	public int getRowCount() {
		// Row count is the padding rows plus the number of discrete values; rows past the data
		// still reach getValueAt.
		return nRowPad + getDiscreteData().getSize();
	}


	/**
	 * Retrieves the value at a cell in the model.
	 *
	 * @param int row row containing the value
	 * @param int col column containing the value
	 *
	 * @return Object value at the specified cell
	 */
	public Object getValueAt(int row, int col) {
		switch (col) {
			case 0:
				return String.valueOf(row + 1);
			case 1:
				return getDiscreteData().getSetElementStringAt(row);
			default:
				return null;
		}
	}


	/**
	 * Overwritten to throw an exception if this method is ever 
	 * called.
	 *
	 */
	public void insertRow(int row) {
		throw new VdocRuntimeException(InterUtil.getVdocString(
			"Method_not_implemented"));
	}


	/**
	 * Checks a cell in the table to see if it is editable.  Only
	 * the Value column in the table is editable.
	 *
	 * @param int rowIndex row of the cell to check
	 * @param int columnIndex column of the cell to check
	 *
	 * @return boolean true if the cell is editable, false otherwise.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the index column is locked; every other column index reports editable.
		if (columnIndex == 0) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Overwritten to throw an exception if this method is ever 
	 * called.
	 *
	 */
	public void newRowsAdded(TableModelEvent evt) {
		throw new VdocRuntimeException(InterUtil.getVdocString(
			"Method_not_implemented"));
	}


	/**
	 * Overwritten to throw an exception if this method is ever 
	 * called.
	 *
	 */
	public void removeRow(int row) {
		throw new VdocRuntimeException(InterUtil.getVdocString(
			"Method_not_implemented"));
	}


	/**
	 * Overwritten to throw an exception if this method is ever 
	 * called.
	 *
	 */
	public void setDataAtRow(int row, Object data) {
		throw new VdocRuntimeException(InterUtil.getVdocString(
			"Method_not_implemented"));
	}


	/**
	 * Sets the value of the property, discreteData.
	 *
	 */
	private void setDiscreteData(DiscreteData newDiscDataObj) {
		discreteData = newDiscDataObj;
	}


	/**
	 * Sets the value in a cell in the model.  An empty or null value
	 * removes the element at the row.
	 *
	 * @param Object value value to set
	 * @param int row row containing the value
	 * @param int col column containing the value
	 */
	public void setValueAt(Object value, int row, int col) {
		// A negative row or column is mapped to its absolute value minus one, so -1 becomes 0 and
		// -3 becomes 2; both are remapped whenever either is negative.
		if (row < 0 || col < 0) {
			row = Math.abs(row) - 1;
			col = Math.abs(col) - 1;
		}

		// An empty or null value removes the element at that row whatever the column; a non-empty
		// value is stored only for the value column and must parse as a double, otherwise
		// NumberFormatException is thrown.
		if (value == null || ((String)value).length() == 0) {
			getDiscreteData().removeDataAt(row);
		} else if (col == 1) {
			getDiscreteData().setSetElementAt(row, Double.valueOf(
				(String)value));
		}
		// The cell update is fired even after a removal, which shortens the data by one row.
		fireTableCellUpdated(row, col);
	}


	/**
	 * Does nothing; the index column is derived from the row number.
	 *
	 */
	protected void updateIndexValues() {
	}
}
