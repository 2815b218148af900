/*
 * Presents an InputFileModel whose rows are ModifyAction entries, as a read-only name column and
 * an editable input line number column. There are no pad rows, so the row count equals the data
 * model's size. Row order changes only through moveRow, which delegates to the data model and then
 * signals a full data change. Adding, inserting or replacing rows throws a VdocRuntimeException.
 * Editing the line number stores it on the action and marks it as explicitly set.
 */
package vdoc.vscript.tables;

import javax.swing.event.TableModelEvent;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.InputFileModel;
import vdoc.vscript.scriptactions.ModifyAction;

/**
 * Table model for the table that displays the input file listing in VScript
 * 
 */
public class InputFileTableModel extends VdocTableModel implements RowTransferTableModel
{
    /**
     * Line number stored when the edited value is null.
     */
    public static final int LOWER_BOUND = 1;
    /** data model */
    protected InputFileModel dataModel = null;

    /** name */
    public static final String TABLE_MODEL_NAME = "ModifyTableModel";

    /** name */
    public static final String MODIFY_COL_NAME = InterUtil
            .getVscriptString("Modify_Name");

    /** name */
    public static final String LINENUM_COL_NAME = InterUtil
            .getVscriptString("Line_Num");

    /** column name array */
    private static String[] columnNames = new String[2];
    static
    {
        columnNames[0] = MODIFY_COL_NAME;
        columnNames[1] = LINENUM_COL_NAME;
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
    public InputFileTableModel(InputFileModel dataModel,
            Controller controller)
    {
        super(dataModel, columnNames, columnTypes);

        // With zero pad rows, a model holding 5 entries shows exactly 5 rows.
        this.setRowPad(0);
        this.dataModel = dataModel;

        fireTableDataChanged(); // make sure all is forced to read
    }

    /**
     * @see vdoc.tables.VdocTableModel#addDataAtRow(int, java.lang.Object)
     */
    public void addDataAtRow(int row, Object data)
    {
        // Each row-adding or row-replacing entry point of this model throws, leaving moveRow as
        // the only way to change the rows.
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));

    }
    
    public void moveRow(int currentIndex, int newIndex)
    {
        dataModel.moveRow(currentIndex, newIndex);
        // A full data-changed event is fired because a move shifts every row between the two
        // indexes, not just one cell.
        fireTableDataChanged(); // make sure all is forced to read
    }
    
    /**
     * @see vdoc.tables.VdocTableModel#getDataAtRow(int)
     */
    public Object getDataAtRow(int row)
    {
        return dataModel.getDataAtRow(row);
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
        // get modify action at specified row index
        ModifyAction rowData = (ModifyAction) dataModel
                .getDataAtRow(rowIndex);

        if (rowData == null)
        {
            return null;
        }
        
        if (columnIndex == 0)
        {
            return rowData.getName();
        } else if (columnIndex == 1)
        {
            // The line number is returned as an Integer to match the type declared for column 1.
            return new Integer( rowData.getInputLineNum() );
        } else
        {
            return null;
        }
    }


    public void newRowsAdded(TableModelEvent event)
    {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public void setDataAtRow(int rowIndex, Object data)
    {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public void insertRow(int row)
    {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));

    }

    public boolean isCellEditable(int row, int column)
    {
        // Only the line number column is editable; names come from the data model and cannot be
        // changed here.
        if (column == 0) return false;
        return true;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        if (rowIndex < 0 || columnIndex < 0)
        {
            // Whenever either index is negative, both are mapped to |index| - 1, so a row of -1
            // becomes 0.
            rowIndex = (Math.abs(rowIndex)) - 1;
            columnIndex = (Math.abs(columnIndex)) - 1;
        }

        ModifyAction rowData = (ModifyAction) dataModel.getDataAtRow(rowIndex);

        // Name edits are ignored, matching isCellEditable.
        if (columnIndex == 0)
        {
            return;
        }

        if (columnIndex == 1)
        {
            if (value == null)
            {
                rowData.setInputLineNum(LOWER_BOUND);
            }
            else
            {
                try
                {
                    rowData.setInputLineNum(((Integer) value).intValue());
                }
                catch (NumberFormatException e)
                {
                    rowData.setInputLineNum(LOWER_BOUND);
                }
            }
            // Mark the line number as explicitly set
            rowData.setIsLineNumSet(true);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    protected void updateIndexValues()
    {

    }
}
