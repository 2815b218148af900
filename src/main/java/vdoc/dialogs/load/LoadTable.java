/*
 * Abstract base for the load dialogs' tables. It sets column auto-resizing and supplies a context
 * menu with Load All and Load None, which write true or false into column 0 of every data row
 * through LoadTableModel.setValueAt. Subclasses only attach renderers to their read-only columns.
 */
package vdoc.dialogs.load;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tables.VdocTable;
import vdoc.util.InterUtil;

/**
 * Describes a vdoc load table.
 */

public abstract class LoadTable extends VdocTable {
  public LoadTable( TableModel tm, Controller controller ) {
    super( tm, controller );
    setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
  }

  class LoadNoneAction extends AbstractAction {
    public LoadNoneAction() {
      super( InterUtil.getVdocString( "Load_None" ) );
    }

    public void actionPerformed( ActionEvent e ) {
      LoadTableModel loadTableModel = (LoadTableModel)(getModel());
      // Padding rows are excluded from the count; the load models use a pad of 0, so this is every
      // row.
      int rowCount = loadTableModel.getRowCount() - loadTableModel.getRowPad();
      for ( int row = 0; row < rowCount; row++ ) {
        // Each call goes through setValueAt, which fires one cell update per row.
        loadTableModel.setValueAt( new Boolean( false ), row, 0 );
      }
    }
  }
  class LoadAllAction extends AbstractAction {
    public LoadAllAction() {
      super( InterUtil.getVdocString( "Load_All" ) );
    }

    public void actionPerformed( ActionEvent e ) {
      LoadTableModel loadTableModel = (LoadTableModel)(getModel());
      // Same row range as Load None, but each flag is set to true.
      int rowCount = loadTableModel.getRowCount() - loadTableModel.getRowPad();
      for ( int row = 0; row < rowCount; row++ ) {
        loadTableModel.setValueAt( new Boolean( true ), row, 0 );
      }
    }
  }

  protected JPopupMenu getPopupMenu() {
    try {
      // The inherited popupMenu field is built once and reused on later calls.
      if ( popupMenu == null ) {
        popupMenu = new JPopupMenu();
        popupMenu.add( new LoadAllAction() );
        popupMenu.add( new LoadNoneAction() );
      }
    }
    catch( Exception e ) {
      // On failure the exception is handled and no menu is returned.
      handleException( e );
      return( null );
    }
    return( popupMenu );
  }
}
