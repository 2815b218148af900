/*
 * Shows the current design variables in a read-only table of a name column and three numeric
 * columns (lower move limit, value, upper move limit), giving each column a renderer and the
 * numeric ones a fixed width.
 */
package vdoc.gpost.tables;

import javax.swing.JPopupMenu;

import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;

public class CurrentDvarTable extends VdocTable {

	public CurrentDvarTable(CurrentDvarTableModel model) {
		super(model, null);

		// creates table cell renderer for non textfield
		NonEditRenderer renderer = new NonEditRenderer();
		// One renderer instance is shared by all three numeric columns.
		NonEditRenderer numRenderer = new NonEditRenderer(0);

		// sets renderers for name, values and bnds
		this.getColumn(CurrentDvarTableModel.NAME_COL_NAME).setCellRenderer(
				renderer);
		// Columns are looked up by the model's header strings; JTable.getColumn throws
		// IllegalArgumentException if none matches.
		this.getColumn(CurrentDvarTableModel.LOWBND_COL_NAME).setCellRenderer(
				numRenderer);
		this.getColumn(CurrentDvarTableModel.VALUE_COL_NAME).setCellRenderer(
				numRenderer);
		this.getColumn(CurrentDvarTableModel.UPPBND_COL_NAME).setCellRenderer(
				numRenderer);

		// fixes widths of the value and bound columns
		super.getTableUtil().setFixedColumnWidth(this,
				this.getColumn(CurrentDvarTableModel.LOWBND_COL_NAME));
		super.getTableUtil().setFixedColumnWidth(this,
				this.getColumn(CurrentDvarTableModel.VALUE_COL_NAME));
		super.getTableUtil().setFixedColumnWidth(this,
				this.getColumn(CurrentDvarTableModel.UPPBND_COL_NAME));

		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	/**
	 * This table offers no popup menu of its own.
	 */
	@Override
	protected JPopupMenu getPopupMenu() {
		return null;
	}
}
