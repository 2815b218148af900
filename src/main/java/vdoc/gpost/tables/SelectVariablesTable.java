package vdoc.gpost.tables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import vdoc.gui.Controller;
import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * Table for picking variables. Its popup menu selects or clears every data row.
 */
public class SelectVariablesTable extends VdocTable {

	private SelectAllAction selectAll = new SelectAllAction();
	private SelectNoneAction selectNone = new SelectNoneAction();

	public SelectVariablesTable(VdocTableModel model, Controller controller) {
		super(model, controller);

		// creates table cell renderer for non textfield
		NonEditRenderer renderer = new NonEditRenderer();

		// The constructor requires a SelectVariablesTableModel; any other model throws
		// ClassCastException.
		final SelectVariablesTableModel mod = (SelectVariablesTableModel) model;

		// sets renderer for the name column
		this
				.getColumn(SelectVariablesTableModel.NAME_COL_NAME)
				.setCellRenderer(renderer);

		this.getTableUtil().setFixedColumnWidth(this);

		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	protected JPopupMenu getPopupMenu() {
		try {
			// The menu is built lazily once and then reused. The item states are refreshed on
			// every request.
			if (popupMenu == null) {
				popupMenu = new JPopupMenu();
				popupMenu.add(selectAll);
				popupMenu.add(selectNone);
			}
		} catch (Exception exception) {
			this.handleException(exception);
			return null;
		}

		selectAll.updateState();
		selectNone.updateState();
		return popupMenu;
	}

	/**
	 * <p>
	 * This class implements the popup menu <code>SelectAll</code>. This popup
	 * menu is used to select all variables.
	 * </p>
	 */
	class SelectAllAction extends AbstractAction {

		/**
		 * Sets the popup menu item label.
		 */
		public SelectAllAction() {
			super(InterUtil.getVdocString("Select_All"));
		}

		/**
		 * Does the real job for selecting all items.
		 * 
		 * @param event
		 *            not used currently.
		 */
		public void actionPerformed(ActionEvent event) {
			SelectVariablesTableModel dataModel = (SelectVariablesTableModel) getModel();

			int colIndex = SelectVariablesTable.this.getColumn(
					SelectVariablesTableModel.SELECT_COL_NAME).getModelIndex();

			// selects every data row, skipping the padding rows
			for (int i = 0,dataSize = dataModel.getRowCount() - dataModel.getRowPad(); i < dataSize; i++) {
				dataModel.setValueAt(new Boolean(true), i, colIndex);
			}
		}

		/**
		 * Updates menu item status.
		 */
		public void updateState() {
			this.setEnabled(true);
		}
	}

	class SelectNoneAction extends AbstractAction {
		public SelectNoneAction() {
			super(InterUtil.getVdocString("Select_None"));
		}

		/**
		 * Does the real job for selecting none of the variables.
		 */
		public void actionPerformed(ActionEvent event) {
			// clears all selected data
			SelectVariablesTableModel dataModel = (SelectVariablesTableModel) getModel();

			int colIndex = SelectVariablesTable.this.getColumn(
					SelectVariablesTableModel.SELECT_COL_NAME).getModelIndex();

			// deselects every data row, skipping the padding rows
			for (int i = 0,dataSize = dataModel.getRowCount() - dataModel.getRowPad(); i < dataSize; i++) {
				dataModel.setValueAt(new Boolean(false), i, colIndex);
			}
		}

		/**
		 * Updates menu item status.
		 */
		public void updateState() {
			this.setEnabled(true);
		}
	}

}
