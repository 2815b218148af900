/*
 * Shows the extract actions held by an OutputFileModel as a two-column table: the extraction name,
 * which is read-only, and the output line number, which can be edited. Every read goes through
 * dataModel.getDataAtRow, and each row is cast to VScriptExtractAction. The row count is the model
 * size plus nRowPad, and the constructor sets the pad to zero. Row reordering comes through
 * moveRow, which the RowTransferTableModel drag-and-drop path calls and which ends in a full table
 * refresh. The add, insert and set-row methods are not supported and throw VdocRuntimeException.
 */
package vdoc.vscript.tables;

import javax.swing.event.TableModelEvent;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.OutputFileModel;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;

public class OutputFileTableModel extends VdocTableModel
        implements RowTransferTableModel {

    /**
     * Holds the rows of the table; assigned in the constructor and read by every accessor, so
     * every row it holds must be a VScriptExtractAction.
     */
    protected OutputFileModel dataModel = null;

    public final static String TABLE_MODEL_NAME = "OutputFileTableModel";
    public final static String LINENUM_COL_NAME =
                                InterUtil.getVscriptString("Line_Num");
    public final static String EXTRACT_COL_NAME =
                                InterUtil.getVscriptString("Extract_Name");

    /**
     * Column headers shared by all instances and filled once in the static block; index 0 is the
     * name and index 1 the line number, matching the columnIndex checks in getValueAt and
     * setValueAt.
     */
    private static String[] columnNames = new String[2];
    private static Class[] columnTypes;

    static {
        OutputFileTableModel.columnNames[0] = EXTRACT_COL_NAME;
        OutputFileTableModel.columnNames[1] = LINENUM_COL_NAME;

        columnTypes = new Class[2];
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
    }

    public OutputFileTableModel(OutputFileModel model, Controller controller) {

        super(model, OutputFileTableModel.columnNames,
                     OutputFileTableModel.columnTypes);

        // Don't show extra rows
        setRowPad(0);
        dataModel = model;
        // Tells any attached views to rebuild once dataModel has been assigned.
        fireTableDataChanged();
    }

    public void addDataAtRow(int rowNum, Object value) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    /**
     * Moves a row of the data model to a new position.
     * @param sourceRow Index of the row to move
     * @param destRow Index the row is moved to
     */
    public void moveRow(int sourceRow, int destRow) {
        dataModel.moveRow(sourceRow, destRow);
        fireTableDataChanged();
    }

    public Object getDataAtRow(int rowNum) {
        return dataModel.getDataAtRow(rowNum);
    }

    public String getName() {
        return OutputFileTableModel.TABLE_MODEL_NAME;
    }

    public int getRowCount() {
        // With the pad set to zero in the constructor, this equals the number of entries in the
        // data model.
        return ((dataModel.getSize()) + nRowPad);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        VScriptExtractAction item =
            (VScriptExtractAction)dataModel.getDataAtRow(rowIndex);

        /* return null if we are accessing data outside the real size (padding)*/
        if (item == null) {
            return null;
        }

        if (columnIndex == 0) {
            return ((VScriptAction)item).getName();
        } else if (columnIndex == 1) {
            // A line number of zero or less counts as unset, so -1 stored by setValueAt is shown
            // as the localized "None", while 7 is shown as "7".
            if (item.getOutputLineNum() > 0) {
                return String.valueOf(item.getOutputLineNum());
            } else {
                return InterUtil.getVscriptString("None");
            }
        } else {
            return null;
        }
    }

    public void insertRow(int rowNum) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Return true only if line column
        if (columnIndex == 0) {
            // Any column other than 0 is reported as editable, including indices past the last
            // column.
            return false;
        } else {
            return true;
        }
    }

    public void newRowsAdded(TableModelEvent e) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public void setDataAtRow(int rowNum, Object value) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex){

        // Negative indices are encoded as -(index + 1); decode them.
        if (rowIndex < 0 || columnIndex < 0) {

            // Both indices are decoded when either is negative: row -3 and column -2 become row 2
            // and column 1, and row 4 with column -2 becomes row 3 and column 1.
            rowIndex = Math.abs(rowIndex) - 1;
            columnIndex = Math.abs(columnIndex) - 1;
        }

        VScriptExtractAction item =
            (VScriptExtractAction)dataModel.getDataAtRow(rowIndex);

        // Extraction names should not be modified
        if (columnIndex == 0) {
            return;
        } else if (columnIndex == 1) {
            // A missing or invalid line number is stored as -1
            if (value == null) {
                item.setOutputLineNum(-1);
            } else {
                try {
                    // The value must be a String; "12" stores 12, while "abc" throws
                    // NumberFormatException and stores -1.
                    item.setOutputLineNum
                        ((Integer.parseInt((String)value)));
                } catch (NumberFormatException nfe) {
                    item.setOutputLineNum(-1);
                }
            }

            // The flag is set even when -1 was stored, so a cleared or invalid entry still counts
            // as set by the user.
            item.setLineNumSet(true);
            // Only the edited cell is refreshed, because a line-number edit does not change the
            // row order.
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    protected void updateIndexValues() {
    }
}
