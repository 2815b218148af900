package vdoc.vscript.tables;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import vdoc.tableeditors.IntegerEditor;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.textcomponents.WholeNumberField;
import vdoc.vscript.Controller;
import vdoc.vscript.textcomponents.NameColumnRenderer;

/**
 * Table listing the input files together with an editable line number for each.
 */
public class InputFileTable extends VdocTable
{
    public InputFileTable(TableModel dataModel, Controller controller)
    {
        super(dataModel, null);

        // Make the file name column use color coding to differentiate
        // status
        NameColumnRenderer nameColRenderer;
        nameColRenderer = new NameColumnRenderer((VdocTableModel) dataModel);
        getColumn(InputFileTableModel.MODIFY_COL_NAME).setCellRenderer(
                nameColRenderer);

        // Make the line number column editable and constraint it
        WholeNumberField wholeNumTf = new WholeNumberField(0, 5, 1,
                Integer.MAX_VALUE);
        IntegerEditor lineNumColEditor = new IntegerEditor(wholeNumTf);
        getColumn(InputFileTableModel.LINENUM_COL_NAME).setCellEditor(
                lineNumColEditor);

        // Make the line number column column center justified
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        getColumn(InputFileTableModel.LINENUM_COL_NAME).setCellRenderer(
                cellRenderer);

        // Give the line number column a fixed width
        VdocTableUtil tableUtil = new VdocTableUtil(null);
        tableUtil.setFixedColumnWidth(this,
                getColumn(InputFileTableModel.LINENUM_COL_NAME));

        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Enable drag and drop for this table
        setDragEnabled(true);
        // Rows can be reordered by dragging; this relies on the model implementing
        // RowTransferTableModel.
        setTransferHandler(new TableTransferHandler());
    }

    /**
     * @see vdoc.tables.VdocTable#getPopupMenu()
     */
    protected JPopupMenu getPopupMenu()
    {
        // Returns null, so this table has no popup menu.
        return null;
    }
}
