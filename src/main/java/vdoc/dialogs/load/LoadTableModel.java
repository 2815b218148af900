/*
 * Base model for load tables. It holds one Boolean load flag per row in loadFlags, which
 * subclasses allocate in loadData, and only column 0 is editable or written by setValueAt. The
 * add, set and index-update hooks inherited from VdocTableModel are no-ops, so rows change only
 * through loadData.
 */
package vdoc.dialogs.load;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.VdocProjectModel;
import vdoc.tables.VdocTableModel;

public abstract class LoadTableModel extends VdocTableModel {
  /**
   * Stays null until a subclass's loadData reads at least one item.
   */
  protected Boolean[] loadFlags = null;

  public LoadTableModel( int rowPad, VdocProjectModel dataModel, String[] columnNames, Class[] columnTypes ) {
    super( rowPad, dataModel, columnNames, columnTypes );
  }

  public void addDataAtRow( int row, Object data ) {
  }

  public boolean isCellEditable( int row, int col ) {
    // Only load flag column is editable.
    if ( col == 0 ) {
      return( true );
    }
    return( false );
  }

  protected abstract void loadData( int taskIndex ) throws NtvException, NtvDBLockException;

  public abstract void saveData( Controller controller );

  public void setDataAtRow( int row, Object data ) {
  }

  public void setValueAt( Object value, int row, int col ) {
    // If either index is negative, both are converted with abs minus one. For example, row -3 with
    // col -1 becomes row 2, col 0, and row 2 with col -1 becomes row 1, col 0.
    if ( row < 0 || col < 0 ) {
      row = Math.abs( row ) - 1;
      col = Math.abs( col ) - 1;
    }
    switch ( col ) {
      case 0:
        // load flag
        loadFlags[row] = (Boolean)value;
        fireTableCellUpdated( row, col );
        break;
      default:
        break;
    }
  }

  protected void updateIndexValues() {
  }
}
