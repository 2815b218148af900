/*
 * Presents one LinkData as rows of argument name and coefficient text, and writes cell edits
 * straight back into it. The row count is the link's size plus nRowPad extra rows, so blank rows
 * at the end can take new arguments. Adding, inserting, removing and replacing whole rows all
 * throw.
 */
package vdoc.dialogs.auxil;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.LinkData;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/*******************************************************************************
 * Table model for editing the arguments and coefficients of link data.
 *******************************************************************************
*/

@SuppressWarnings("serial")
public class EditLinkTableModel extends VdocTableModel {
	private LinkData linkData;
	public static final String ARGDESCR_COL = InterUtil.getVdocString("Argument_Description");
	/**
	 * EditLinkTable finds its coefficient column through this header text, so the two must stay
	 * the same.
	 */
	public static final String COEFF_COL = InterUtil.getVdocString("Coefficient");
	private static String[] columnNames;
	/**
	 * Both columns are typed as String, so coefficients are shown and edited as text.
	 */
	private static Class[] columnTypes;

	static {
		columnNames = new String[2];
		columnNames[0] = ARGDESCR_COL;
		columnNames[1] = COEFF_COL;
		columnTypes = new Class[2];
		columnTypes[0] = String.class;
		columnTypes[1] = String.class;
	}

	public EditLinkTableModel(LinkData linkData) {
		// No backing rows are passed; the row count and cell values come from the overrides below.
		super(null, columnNames, columnTypes); // no data rows, column names
		setLinkData(linkData);
		this.fireTableDataChanged();
	}

	public void addDataAtRow(int row, Object data) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	public Object getDataAtRow(int row) {
		return linkData;
	}

	private LinkData getLinkData() {
		return linkData;
	}

	public String getName() {
		return "CreateLinkTableModel";
	}

	public int getRowCount() {
		// Example: with 3 arguments and an nRowPad of 2, the table has 5 rows.
		return nRowPad + getLinkData().getSize();
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) { // argdescr, actually this is argument name
			return getLinkData().getArgAt(row);
		} else if (column == 1) { // coeff
			// Padding rows, which have no argument, show no coefficient.
			if (getLinkData().getArgAt(row) == null)
				return null;
			return getLinkData().getCoeffStringAt(row);
		} else
			return null;
	}

	public void insertRow(int row) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	public boolean isCellEditable(int row, int column) {
		// Only the first argument's name is locked; its coefficient can still be edited.
		if ((row == 0) && (column == 0)) {// the first argument cannot be changed
			return false;
		}
		return true;
	}

	/***
	 * New rows were added
	 */
	public void newRowsAdded(javax.swing.event.TableModelEvent evt) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	public void removeRow(int row) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	protected void updateIndexValues() {
		// do nothing
	}

	public void setDataAtRow(int row, Object data) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	private void setLinkData(LinkData p) {
		linkData = p;
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (row < 0 || column < 0) {
			// negative indices are encoded as -(index + 1)
			row = Math.abs(row) - 1;
			column = Math.abs(column) - 1;
		}
		if (column == 0) {
			if (!this.isCellEditable(row, column))
				return;
			// An empty name removes the argument. Any other name sets the row with coefficient
			// 1.0, which resets an existing coefficient. The whole table is refreshed because a
			// removal shifts the rows below it.
			if ((aValue == null) || (((String) aValue).length() == 0))
				getLinkData().removeDataAt(row);
			else
				getLinkData().setDataAt(row, (String) aValue, 1.0);
			// refresh table values.
			this.fireTableDataChanged();
		} else if (column == 1) {
			// coefficients only apply to rows that have an argument;
			// an unparsable coefficient falls back to 1.0.
			if ((getValueAt(row, 0) == null)
					|| (((String) getValueAt(row, 0)).length() == 0))
				return;
			// Text that does not parse, such as "abc", stores 1.0. Only this cell is redrawn.
			try {
				getLinkData().setDataAt(row, (String) getValueAt(row, 0),
						(Double.valueOf((String) aValue)).doubleValue());
			} catch (Exception ee) {
				getLinkData().setDataAt(row, (String) getValueAt(row, 0),
						(double) 1.0);
			}
			// refresh table values.
			this.fireTableCellUpdated(row, column);
		}
	}
}
