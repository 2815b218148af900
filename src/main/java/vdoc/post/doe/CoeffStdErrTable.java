/*
 * Sets up the coefficient table view: an index renderer on the term column, number renderers on
 * the coefficient and error columns, a fixed-width term column and a wider description column.
 * Columns are found by identifier, which defaults to the header text, so these constants must
 * equal the model's column names. The model passed in must be a CoeffStdErrTableModel, or the cast
 * fails.
 */
package vdoc.post.doe;

import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import vdoc.tablerenderers.DoubleRenderer;
import vdoc.tablerenderers.IndexRenderer;
import vdoc.tables.VdocTable;

public class CoeffStdErrTable extends VdocTable{
	
	public CoeffStdErrTable(TableModel model) {
		super(model, null);
		
		IndexRenderer indexWHandler = new IndexRenderer();
		CoeffStdErrTableModel stem = (CoeffStdErrTableModel)model;
		getColumn(CoeffStdErrTableModel.TERM_COL).setCellRenderer(indexWHandler);
		stem = (CoeffStdErrTableModel)model;
		getColumn(CoeffStdErrTableModel.COEFF_COL).setCellRenderer(new DoubleRenderer());
		stem = (CoeffStdErrTableModel)model;
		getColumn(CoeffStdErrTableModel.STDERR_COL).setCellRenderer(new DoubleRenderer());
		
		// Only the last column absorbs width changes when the table is resized.
		setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
		
		stem = (CoeffStdErrTableModel)model;
		TableColumn column = getColumn(CoeffStdErrTableModel.TERM_COL);
		getTableUtil().setFixedColumnWidth(this, column);
		stem = (CoeffStdErrTableModel)model;
		getColumn(CoeffStdErrTableModel.DESCR_COL).setPreferredWidth(200);
	}
	
	@Override
	protected JPopupMenu getPopupMenu() {
		// Returns null instead of a menu.
		return null;
	}
}
