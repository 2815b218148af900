/*
 * Table for picking discrete sets to load. It puts a NonEditRenderer on the name and discrete-set
 * columns, which it finds by the header constants that DiscrTableModel defines.
 */
package vdoc.dialogs.load;

import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.NonEditRenderer;

public class DiscrTable extends LoadTable {
  public DiscrTable( TableModel tm, Controller controller ) {
    super( tm, controller );
    NonEditRenderer nonEditRenderer = null;
    nonEditRenderer = new NonEditRenderer();
    // getColumn looks columns up by identifier, so these lookups depend on the header strings
    // matching DiscrTableModel's localized column names.
    getColumn( DiscrTableModel.NAME_COL_NAME ).setCellRenderer( nonEditRenderer );
    getColumn( DiscrTableModel.DISCR_COL_NAME ).setCellRenderer( nonEditRenderer );
  }
}
