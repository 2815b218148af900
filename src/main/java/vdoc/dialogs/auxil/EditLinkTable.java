package vdoc.dialogs.auxil;

import javax.swing.JTextField;
import javax.swing.table.TableModel;

import vdoc.tableeditors.DoubleEditor;
import vdoc.tablerenderers.DoubleRenderer;

/*******************************************************************************
 * Table for displaying link data with specialized editors and renders.
 *******************************************************************************
 */

@SuppressWarnings("serial")
public class EditLinkTable extends vdoc.tables.VdocTable {
	/***
	 * Creates the table and installs the editor and renderer
	 * for the coefficient column.
	 */
	public EditLinkTable(TableModel model) {
	    // The coefficient column is found by its header text, which is the localized "Coefficient"
	    // string.
	    super(model, null);
	    /** Create and set the cell editors. */
	    JTextField tf = new JTextField();
	    this.getColumn(EditLinkTableModel.COEFF_COL).setCellEditor(new DoubleEditor(tf));
	    /** Create and set the cell renderer. */
	    this.getColumn(EditLinkTableModel.COEFF_COL).setCellRenderer(new DoubleRenderer());
	    // Columns are resized together with the table, keeping the width from the scroll pane
	    // sizing.
	    this.setAutoResizeMode(vdoc.tables.VdocTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	/**
	 * Creates the Popup menu for this table.
	 * @return  a JPopuMenu object or null if no popup menu is needed
	 */
	protected javax.swing.JPopupMenu getPopupMenu() {
		// No popup menu, so rows cannot be added or removed through it.
		return null;
	}
}
