package vdoc.dialogs.auxil;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import vdoc.tableeditors.DoubleArrayEditor;
import vdoc.tablerenderers.DoubleArrayRenderer;
import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;

/**
 * Table for arguments and values to test with a synthetic function.
 *
 */
public class TestSynthTable extends VdocTable {

    public TestSynthTable(TableModel model) {
	// The null second argument is passed on to VdocTable as it stands.
	super(model, null);

        // The argument column shows values without offering an editor.
        NonEditRenderer rdr = new NonEditRenderer();
	getColumn(TestSynthTableModel.ARG_COL).setCellRenderer(rdr);

	JTextField dumTxtFld = new JTextField();
	DoubleArrayEditor edt = new DoubleArrayEditor(dumTxtFld);
	DoubleArrayRenderer de = new DoubleArrayRenderer();
	// Values are edited and shown as arrays of doubles.
	getColumn(TestSynthTableModel.VAL_COL).setCellEditor(edt);
	getColumn(TestSynthTableModel.VAL_COL).setCellRenderer(de);


	this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Override this method with a null to disable the display of the popup menu.
     *
     * @return PopupMenu, or null, if none to be created.
     */
    @Override
    protected JPopupMenu getPopupMenu() {
        return null;
    }

}
