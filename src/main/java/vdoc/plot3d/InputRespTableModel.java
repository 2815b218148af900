/*
 * Exposes an InputRespData as a read-only two-column table: column 0 gives the name and column 1
 * the value boxed as a Double. The row count comes from the data's size, so the data must be set
 * before rows are read. Edits through setValueAt are ignored, while setDataAtRow and addDataAtRow
 * throw VdocRuntimeException.
 */
package vdoc.plot3d;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * TableModel for InputRespTable
 */

public class InputRespTableModel extends VdocTableModel {

    private InputRespData data;

    /**
     * Headers are looked up through InterUtil.getVdocString once, during class initialization, and
     * every instance shares them through the static columnNames array.
     */
    public static final String INDEX_COL = InterUtil.getVdocString("Name");

    public static final String VALUE_COL = InterUtil.getVdocString("Value");

    private static String[] columnNames = new String[2];
    static {
        columnNames[0] = InputRespTableModel.INDEX_COL;
        columnNames[1] = InputRespTableModel.VALUE_COL;
    }

    private static Class[] columnTypes = new Class[2];
    static {
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
    }

    // Constructor

    public InputRespTableModel(InputRespData data) {
        super(null, columnNames, columnTypes);
        setData(data);
    }

    protected void updateIndexValues() {

    }

    public void setDataAtRow(int row, Object data) {
        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }

    public void addDataAtRow(int row, Object data) {
        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }

    public void setValueAt(Object aValue, int row, int col) {

    }

    /**
     * Any column other than 0 or 1 yields null.
     */
    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                return getInputRespData().getNameAt(row);
            case 1:
                return Double.valueOf(getInputRespData().getValueAt(row));
            default:
                return null;
        }

    }

    private InputRespData getInputRespData() {
        return this.data;
    }

    public int getRowCount() {
        return getInputRespData().getSize();
    }

    public String getName() {
        return "InputRespTableModel";
    }

    private void setData(InputRespData data) {
        this.data = data;
    }

}
