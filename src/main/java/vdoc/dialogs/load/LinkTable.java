/*
 * Table for picking links to load. It puts a NonEditRenderer on the name, argument and body
 * columns, looked up by the header constants in LinkTableModel.
 */
package vdoc.dialogs.load;

import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.NonEditRenderer;

public class LinkTable extends LoadTable {
  public LinkTable( TableModel tm, Controller controller ) {
    super( tm, controller );
    NonEditRenderer nonEditRenderer = null;
    nonEditRenderer = new NonEditRenderer();
    getColumn( LinkTableModel.NAME_COL_NAME ).setCellRenderer( nonEditRenderer );
    getColumn( LinkTableModel.ARG_COL_NAME ).setCellRenderer( nonEditRenderer );
    // All three lookups use header identifiers, so the column names here must match
    // LinkTableModel's localized strings.
    getColumn( LinkTableModel.BODY_COL_NAME ).setCellRenderer( nonEditRenderer );
  }
}
