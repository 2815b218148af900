package vdoc.gpost.tables;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.data.RespData;
import vdoc.project.VdocTableDataModel;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

/**
 * Read-only table model showing each response's name, bounds and value. Unset bounds are shown as
 * the localized "None".
 */
public class CurrentRespTableModel extends VdocTableModel {

	protected static String TABLE_MODEL_NAME = "CurrentRespTableModel";

	// names of the vdoc table column
	public static final String NAME_COL_NAME = InterUtil
			.getVdocString("Name");
	public static final String LOWBND_COL_NAME = InterUtil
			.getVdocString("Lower_Bnd");
	public static final String VALUE_COL_NAME = InterUtil
			.getVdocString("Resp_Value");
	public static final String UPPBND_COL_NAME = InterUtil
			.getVdocString("Upper_Bnd");

	// list of column names
	private static String[] columnNames = { NAME_COL_NAME, LOWBND_COL_NAME,
			VALUE_COL_NAME, UPPBND_COL_NAME };

	// list of column class types
	private static Class[] columnTypes = { String.class, String.class,
			String.class, String.class };

	public CurrentRespTableModel(VdocTableDataModel dataModel) {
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
		// A row that is null or not a RespData shows blank cells.
		if (rowData != null && rowData instanceof RespData) {

			switch (column) {
			case 0:
				// returns the name of this respData
				return ((RespData) rowData).getName();
			case 1:
				// returns the low bound of this respData
				double value = ((RespData) rowData)
                        .getUnscaledValue( 1 );
				// A lower bound at or below -1E30 counts as unset. -1E30 itself shows "None".
				if ( value <= -1E30 )
                    return InterUtil.getVdocString("None");
				else
                    return Format.sprintf("%6.6g", new Parameters( value ) );
			case 2:
				// returns the value of this respData
				return Format.sprintf("%6.6g", new Parameters(
						((RespData) rowData).getUnscaledValue( 5 ) ));

			case 3:
				// returns the upp bound of this respData
                value = ((RespData) rowData)
                        .getUnscaledValue( 2 );
                // Upper-bound mirror of the lower check: a value at or above 1E30 counts as unset.
                if ( value >= 1.0E+30 )
                    return InterUtil.getVdocString("None");
                else
                    return Format.sprintf("%6.6g", new Parameters( value ) );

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
