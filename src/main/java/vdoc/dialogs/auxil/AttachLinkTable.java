/*
 * Read-only multi-row table of link arguments, with renderers fixed on the description and
 * coefficient columns.
 */
package vdoc.dialogs.auxil;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;

/**
 * Non-editable table of link arguments.
 */

public class AttachLinkTable extends VdocTable
{

public AttachLinkTable(TableModel model)
{
    super(model, null);
    NonEditRenderer nonEditRndr = new NonEditRenderer();
    // getColumn looks the column up by its header, so the model must use the shared titles;
    // otherwise JTable throws IllegalArgumentException.
    TableColumn linkID = this.getColumn(AttachLinkTableModel.DESCR_COL);
    linkID.setCellRenderer(nonEditRndr);

    // Coefficients are centred, while descriptions use the default alignment.
    NonEditRenderer nonEditCenter = new NonEditRenderer(SwingConstants.CENTER);
    TableColumn coeff = this.getColumn(AttachLinkTableModel.COEFF_COL);
    coeff.setCellRenderer(nonEditCenter);

    this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Whole rows are selected, never single cells, and several separate row ranges may be selected
    // together.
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
