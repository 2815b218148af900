/*
 * Table for picking synthetics or approximations to load. It attaches a NonEditRenderer to the
 * name, argument and body columns, found by SynthTableModel's header constants.
 */
package vdoc.dialogs.load;

import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.NonEditRenderer;

public class SynthTable extends LoadTable {
  public SynthTable( TableModel tm, Controller controller ) {
    super( tm, controller );
    NonEditRenderer nonEditRenderer = null;
    nonEditRenderer = new NonEditRenderer();
    getColumn( SynthTableModel.NAME_COL_NAME ).setCellRenderer( nonEditRenderer );
    getColumn( SynthTableModel.ARG_COL_NAME ).setCellRenderer( nonEditRenderer );
    // Lookups are by header identifier, so these constants must match the column names
    // SynthTableModel gives its model.
    getColumn( SynthTableModel.BODY_COL_NAME ).setCellRenderer( nonEditRenderer );
  }
}
