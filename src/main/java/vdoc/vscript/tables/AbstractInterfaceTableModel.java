/*
 * Exposes an AbstractInterfaceTableData list of script actions as two columns, a name and a
 * length, followed by 25 blank rows for entering new items. Reads come from the data model by row
 * index. Writes update the stored action, or, on a blank row, first ask the subclass's
 * addNewRowData to create one. A name set to null or empty removes that row's action, and a length
 * above 1 turns the action into an array of that length.
 */
package vdoc.vscript.tables;

import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.vscript.data.AbstractInterfaceTableData;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.VScriptAction;

public abstract class AbstractInterfaceTableModel extends VdocTableModel
{
    /** name */
    protected static String TABLE_MODEL_NAME;

    /** data model */
    protected AbstractInterfaceTableData dataModel = null;

    /** lower bound */
    public static final int LOWER_BOUND = 1;

    // column names
    /** column name */
    public static final String NAME_COL_NAME = InterUtil
            .getVscriptString("Name");

    /** column name */
    public static final String LENGTH_COL_NAME = InterUtil
            .getVscriptString("Length");

    /** column name array */
    private static String[] columnNames = new String[2];
    static
    {
        columnNames[0] = NAME_COL_NAME;
        columnNames[1] = LENGTH_COL_NAME;
    }

    /** column type array */
    private static Class[] columnTypes = new Class[2];
    static
    {
        columnTypes[0] = String.class;
        columnTypes[1] = Integer.class;
    }

    /**
     * @param dataModel
     */
    public AbstractInterfaceTableModel(AbstractInterfaceTableData dataModel)
    {
        super(dataModel, columnNames, columnTypes);
        // With this pad, a data model holding 3 actions shows 28 rows, the last 25 of them empty.
        this.setRowPad(25);
        this.dataModel = dataModel;

        fireTableDataChanged(); // make sure all is forced to read
    }

    /**
     * @see vdoc.tables.VdocTableModel#addDataAtRow(int, java.lang.Object)
     */
    @Override
    public void addDataAtRow(int row, Object data)
    {
        // Data that is not a VScriptAction is ignored. If the row is already occupied, insertRow
        // shifts it down first so the new action does not overwrite it.
        if (data instanceof VScriptAction)
        {
            if (dataModel.getDataAtRow(row) != null)
            {
                insertRow(row);
            }
            dataModel.putData(row, data);
            tableChanged(null);
        }
    }

    public String getName()
    {
        return TABLE_MODEL_NAME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return dataModel.getSize() + nRowPad;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // get action at specified row index
        VScriptAction rowData = (VScriptAction) dataModel
                .getDataAtRow(rowIndex);

        if (rowData == null)
        {
            return null;
        }

        // A row whose action has no name is deleted from the data model during this read, yet the
        // values below still come from the action already fetched.
        if (rowData.getName() == null || rowData.getName().length() == 0)
        {
            dataModel.deleteDataAtRow(rowIndex);
        }

        switch (columnIndex)
        {
        case 0:
            return rowData.getName();
        case 1:
            // Length is shown as text: 1 for a non-array action and the array length otherwise, so
            // an array of 8 shows 8.
            int length = 1;
            if (rowData.isArray())
            {
                length = rowData.getArrayLength();
            }
            return String.valueOf(length);
        default:
            return null;

        }
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Whenever either index is negative, both are mapped to |index| - 1. So (-3, -2) becomes
        // (2, 1), and (4, -1) becomes (3, 0).
        if (rowIndex < 0 || columnIndex < 0)
        {
            rowIndex = (Math.abs(rowIndex)) - 1;
            columnIndex = (Math.abs(columnIndex)) - 1;
        }

        VScriptAction rowData = (VScriptAction) dataModel
                .getDataAtRow(rowIndex);

        if (rowData == null)
        {
            // If the newly created action has no name yet and this edit is to the length column,
            // the name check below removes the action again, so the length is dropped.
            rowData = addNewRowData(rowIndex);
        }

        if (columnIndex == 0)
        {
            rowData.setName((String) value);
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        if (rowData.getName() == null || rowData.getName().length() == 0)
        {
            dataModel.deleteDataAtRow(rowIndex);
            fireTableCellUpdated(rowIndex, columnIndex);

            return;
        }

        switch (columnIndex)
        {
        case 1:
            int length = ((Integer) value).intValue();
            // A length of 1 or less makes the action a non-array with length LOWER_BOUND. For
            // example, 0 becomes a non-array of length 1, and 4 becomes an array of length 4.
            if (length <= LOWER_BOUND)
            {
                rowData.setIsArray(false);
                rowData.setArrayLength(LOWER_BOUND);
            }
            else
            {
                rowData.setIsArray(true);
                rowData.setArrayLength(length);
            }
            fireTableCellUpdated(rowIndex, columnIndex);
            break;
        default:
            break;
        }
    }

    public void setDataAtRow(int rowIndex, Object data)
    {
        if (data instanceof VScriptAction)
        {
            // Unlike addDataAtRow, this writes over any action already at the row instead of
            // inserting.
            dataModel.putData(rowIndex, data);
            tableChanged(null);
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    protected void updateIndexValues()
    {

    }
    
    /**
     * Implementations must store the new action at rowIndex and return it, because setValueAt
     * edits the returned object directly.
     */
    protected abstract DataAction addNewRowData(int rowIndex);

    /** Getter: get data model */
    public AbstractInterfaceTableData getDataModel()
    {
        return dataModel;
    }
}
