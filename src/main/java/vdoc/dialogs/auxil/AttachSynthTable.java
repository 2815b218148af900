/*
 * Read-only multi-row table of synthetic function arguments. Only the description column, looked
 * up by its shared header title, gets a fixed renderer. Other columns keep the table's default
 * renderers. Row selection covers whole rows, and several separate row ranges may be selected
 * together.
 */
package vdoc.dialogs.auxil;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;

/**
 * Non-editable table of synthetic function arguments.
 */

public class AttachSynthTable extends VdocTable
{

    public AttachSynthTable(TableModel model)
    {
        super(model, null);

        NonEditRenderer nonEditRndr = new NonEditRenderer();
        // Throws IllegalArgumentException if the model has no column titled with the shared
        // description header.
        TableColumn synthFunID = this.getColumn(AttachSynthTableModel.DESCR_COL);
        synthFunID.setCellRenderer(nonEditRndr);

        this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.setCellSelectionEnabled(false);
        this.setColumnSelectionAllowed(false);
        this.setRowSelectionAllowed(true);
        this.getSelectionModel().setSelectionMode(ListSelectionModel.
                MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Disables the superclass' popup menu.
     */
    protected JPopupMenu getPopupMenu()
    {
        return null;
    }
    /**
     * Only delegates to the superclass.
     */
    protected void processKeyEvent(KeyEvent e)
    {
       super.processKeyEvent(e);
    }
}
