package vdoc.gpost.tables;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.data.DvarData;
import vdoc.project.VdocTableDataModel;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

/**
 * Read-only table model showing each design variable's name, move limits and value as formatted
 * strings. Every edit method throws.
 */
public class CurrentDvarTableModel extends VdocTableModel {

	protected static String TABLE_MODEL_NAME = "CurrentDvarTableModel";

	// names of the vdoc table column
	public static final String NAME_COL_NAME = InterUtil
			.getVdocString("Name");
	public static final String LOWBND_COL_NAME = InterUtil
			.getVdocString("Low_Move_Lmt");
	public static final String VALUE_COL_NAME = InterUtil
			.getVdocString("Dvar_Value");
	public static final String UPPBND_COL_NAME = InterUtil
			.getVdocString("Upp_Move_Lmt");

	// list of column names
	private static String[] columnNames = { NAME_COL_NAME, LOWBND_COL_NAME,
			VALUE_COL_NAME, UPPBND_COL_NAME };

	// list of column class types
	private static Class[] columnTypes = { String.class, String.class,
			String.class, String.class };

	public CurrentDvarTableModel(VdocTableDataModel dataModel) {
		// Row padding 0, so every row of the data model holds a design variable.
		super(0, dataModel, columnNames, columnTypes);

		// initiate table contents from data model
		fireTableDataChanged();
	}

	@Override
	public void addDataAtRow(int index, Object newData) {
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	@Override
	public String getName() {
		return TABLE_MODEL_NAME;
	}

	@Override
	protected void updateIndexValues() {
	}

	@Override
	public Object getValueAt(int row, int column) {

		// returns specified value, row and column
		Object rowData = dataModel.getDataAtRow(row);
		// A row that is null or not a DvarData shows blank cells.
		if (rowData != null && rowData instanceof DvarData) {

			switch (column) {
			case 0:
				// returns the name of this dvar
				return ((DvarData) rowData).getName();
			// Unscaled value IDs used here are 3 for the lower move limit, 5 for the value and 4
			// for the upper move limit. Column order differs from ID order.
			case 1:
				// returns the lower move limit of this dvar
				return Format.sprintf("%6.6g", new Parameters(
						((DvarData) rowData).getUnscaledValue(3)));
			case 2:
				// returns the value of this dvar
				return Format.sprintf("%6.6g", new Parameters(
						((DvarData) rowData).getUnscaledValue(5)));

			case 3:
				// returns the upper move limit of this dvar
				return Format.sprintf("%6.6g", new Parameters(
						((DvarData) rowData).getUnscaledValue(4)));

			default:
				break;
			} // end of swith(column)
		} // end of row data is valid

		return null;
	}

	@Override
	public void setDataAtRow(int index, Object newData) {
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		throw new VdocRuntimeException(InterUtil
				.getVdocString("Method_not_implemented"));
	}

	// returns false for all cells
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
