/*
 * Shows the current responses in a read-only table: the name column gets a plain renderer, and the
 * value and bound columns share a numeric renderer and get fixed widths.
 */
package vdoc.gpost.tables;

import javax.swing.JPopupMenu;

import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;

public class CurrentRespTable extends VdocTable {

	public CurrentRespTable(CurrentRespTableModel model) {
		super(model, null);

		// creates table cell renderer for non textfield
		NonEditRenderer renderer = new NonEditRenderer();
		NonEditRenderer numRenderer = new NonEditRenderer(0);

		// sets renderers for name, values and bnds
		this.getColumn(CurrentRespTableModel.NAME_COL_NAME).setCellRenderer(
				renderer);
		// Lookups use the model's header constants, so a renamed header makes JTable.getColumn
		// throw IllegalArgumentException.
		this.getColumn(CurrentRespTableModel.VALUE_COL_NAME).setCellRenderer(
				numRenderer);
		this.getColumn(CurrentRespTableModel.LOWBND_COL_NAME).setCellRenderer(
				numRenderer);
		this.getColumn(CurrentRespTableModel.UPPBND_COL_NAME).setCellRenderer(
				numRenderer);

		// fixes widths of the value and bound columns
		super.getTableUtil().setFixedColumnWidth(this,
				this.getColumn(CurrentRespTableModel.VALUE_COL_NAME));
		super.getTableUtil().setFixedColumnWidth(this,
				this.getColumn(CurrentRespTableModel.LOWBND_COL_NAME));
		super.getTableUtil().setFixedColumnWidth(this,
				this.getColumn(CurrentRespTableModel.UPPBND_COL_NAME));

		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);

	}

	/**
	 * Returning null gives this table no popup menu.
	 */
	@Override
	protected JPopupMenu getPopupMenu() {
		return null;
	}
}
