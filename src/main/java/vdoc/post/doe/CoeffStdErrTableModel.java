/*
 * Read-only table model over the shared CandleDataModel. Row count and cell values are read from
 * that model on each call, so they reflect whatever setupNewData loaded last. Columns are term
 * index, description, coefficient and standard error, with numbers formatted as strings. Each
 * mutating method throws instead of changing data.
 */
package vdoc.post.doe;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

public class CoeffStdErrTableModel extends VdocTableModel {
	
	private CandleDataModel dataModel					= null;
	/**
	 * These localized names serve both as column headers and as identifiers that CoeffStdErrTable
	 * uses to find columns.
	 */
	public static final String TERM_COL 				= InterUtil.getVdocString("Term");
	public static final String DESCR_COL 				= InterUtil.getVdocString("Description");
	public static final String COEFF_COL 				= InterUtil.getVdocString("Coefficient");
	public static final String STDERR_COL 				= InterUtil.getVdocString("Standard_Error");
	
	/**
	 * Shared by all instances and filled once in the static block; the order must match the cases
	 * in getValueAt.
	 */
	private static String[] columnNames = new String[4];
	private static Class[] columnTypes = new Class[4];
	static {
		columnNames[0] = TERM_COL;
		columnNames[1] = DESCR_COL;
		columnNames[2] = COEFF_COL;
		columnNames[3] = STDERR_COL;
		
		columnTypes[0] = String.class;
		columnTypes[1] = String.class;
		columnTypes[2] = String.class;
		columnTypes[3] = String.class;
	}

	/**
	 * @param dataModel
	 */
	public CoeffStdErrTableModel(CandleDataModel dataModel) {
		// No row data is handed to the base class, because cells are read from dataModel.
		super(null, columnNames, columnTypes);
		
		this.dataModel = dataModel;
		fireTableDataChanged();
	}
	
	/*
	 * Return the name of the class
	 */
	@Override
	public String getName() { return "CoeffStdErrTableModel"; }
	
	/*
	 * Get number of rows
	 */
	@Override
	public int getRowCount() {
		return dataModel.getSize();
	}

	/*
	 * Get value at a specific row/column
	 */
	@Override
	public Object getValueAt(int row, int col) {

		switch (col) {
			// The term column shows the zero-based row index.
			case 0: return String.valueOf(row);
			case 1: return dataModel.getModelTermDataAt(row);
			// printf-style general format: width 15 with 9 significant digits.
			case 2: return Format.sprintf("%15.9g",new Parameters(dataModel.getCoeffAt(row)));
			case 3: return Format.sprintf("%15.9g",new Parameters(dataModel.getStdErrAt(row)));
		}
		// Any column outside 0 to 3 yields null.
		return null;
	}
	
	/*
	 * Return if the cell is editable or not
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	@Override
	protected void updateIndexValues() {}
	
	/**
	 * Add data at a specific row
	 *
	 * @throws VdocRuntimeException
	 */
	@Override
	public void addDataAtRow(int row, Object data) {
		// Rows come only from the data model, so this method, setDataAtRow and setValueAt all
		// throw.
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}
	
	/**
	 * Set data at a specific row
	 *
	 * @throws VdocRuntimeException
	 */
	@Override
	public void setDataAtRow(int row, Object data) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}
	
	/**
	 * Override setValueAt
	 *
	 * @throws VdocRuntimeException
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

}
