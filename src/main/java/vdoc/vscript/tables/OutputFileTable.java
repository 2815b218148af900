package vdoc.vscript.tables;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import vdoc.tableeditors.IntegerStringLowerBoundEditor;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.textcomponents.NameColumnRenderer;

/**
 * Table listing the output files together with a line number that may be left unset.
 */
public class OutputFileTable extends VdocTable
{
    public OutputFileTable(TableModel dataModel, Controller controller)
    {
        super(dataModel, null);

        // Make the file name column use color coding to differentiate
        // status
        NameColumnRenderer nameColRenderer;
        nameColRenderer = new NameColumnRenderer((VdocTableModel) dataModel);
        getColumn(OutputFileTableModel.EXTRACT_COL_NAME).setCellRenderer(
                nameColRenderer);

     // Make the line number column editable
        JTextField noneTf = new JTextField();
        noneTf.setHorizontalAlignment(JTextField.CENTER);
        // The editor takes integers with a lower bound of 1, or the localized "None" text for no
        // line number.
        IntegerStringLowerBoundEditor lnColEditor = new IntegerStringLowerBoundEditor(
                noneTf, InterUtil.getVscriptString("None"), 1, false );
        
        getColumn(OutputFileTableModel.LINENUM_COL_NAME).setCellEditor(
                lnColEditor);

        // Make the line number column column center justified
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        getColumn(OutputFileTableModel.LINENUM_COL_NAME).setCellRenderer(
                cellRenderer);

        // Give the line number column a fixed width
        VdocTableUtil tableUtil = new VdocTableUtil(null);
        tableUtil.setFixedColumnWidth(this,
                getColumn(OutputFileTableModel.LINENUM_COL_NAME));

        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // Enable drag and drop for this table
        setDragEnabled(true);
        // Rows can be reordered by dragging, in the same way as in the input file table.
        setTransferHandler(new TableTransferHandler());        
    }

    /**
     * @see vdoc.tables.VdocTable#getPopupMenu()
     */
    protected JPopupMenu getPopupMenu()
    {
        return null;
    }
}
