/*
 * A VdocTable over the given model that resizes all columns with the table and returns null from
 * getPopupMenu.
 */
package vdoc.plot3d;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import vdoc.tables.VdocTable;

/**
 * Displays InputRespData
 */
public class InputRespTable extends VdocTable {

    public InputRespTable(TableModel model) {
        super(model, null);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    protected JPopupMenu getPopupMenu() {
        return null;
    }

}
