package vdoc.dialogs.auxil;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import vdoc.tableeditors.DoubleEditor;
import vdoc.tablerenderers.DoubleRenderer;
import vdoc.tablerenderers.IndexRenderer;
import vdoc.tables.VdocTable;

/**
 * Table used to display and edit a set of discrete values.  The table
 * has rows with each row containing the row number and a discrete 
 * value.
 */
public class EditDiscreteTable extends VdocTable {

	/**
	 * Initialize addtional strategies for this table.  Adds a 
	 * double renderer and editor to the value column and sets
	 * the autoresize mode to resize all columns.
	 *
	 */
	public EditDiscreteTable(TableModel tableModel) {
		// The column lookups below go by header name, so they depend on the model's column names
		// being INDEX_COL and VALUE_COL.
		super(tableModel, null);
		IndexRenderer indexRenderer = new IndexRenderer();
		
		// set the editor and renderer for the value column
		JTextField defaultDoubleTextField = new JTextField();
		getColumn(EditDiscreteTableModel.VALUE_COL).setCellEditor(new
			DoubleEditor(defaultDoubleTextField));
			
		DoubleRenderer defaultDoubleRenderer = new DoubleRenderer();

		// Values are left aligned in the value column.
		defaultDoubleRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		getColumn(EditDiscreteTableModel.VALUE_COL).setCellRenderer(
			defaultDoubleRenderer);
		
		getColumn(EditDiscreteTableModel.INDEX_COL).setCellRenderer(
			indexRenderer);
		
		// All columns resize together when the table width changes.
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}


	/**
	 * This table has no popup menu.
	 *
	 * @return JPopupMenu always null
	 */
	protected JPopupMenu getPopupMenu() {
		return null;
	}
	
}
