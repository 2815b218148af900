/*
 * Table model for loading a task's discrete sets. On construction it reads each of the task's
 * discrete descriptors through NtvDiscrete into its own DiscreteModel, one row per descriptor, and
 * marks every row for loading. On save it copies the rows whose flag is still set into the
 * controller's discrete model and refreshes the controller's discrete table. Column 0 is the
 * Boolean load flag; columns 1 and 2 show the name and the set elements.
 */
package vdoc.dialogs.load;

import java.util.Iterator;
import java.util.Set;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.DiscreteData;
import vdoc.project.DiscreteModel;
import vdoc.project.SaveStatus;
import vdoc.project.VdocProjectModel;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvDiscrete;

public class DiscrTableModel extends LoadTableModel {
  /**
   * Shared working reference. getValueAt, loadData and saveData all overwrite it, and saveData's
   * final status call uses whatever it last held.
   */
  protected DiscreteData discrData = null;
  public static final String TABLE_MODEL_NAME = "LoadDiscreteTableModel";
  public static final String LOAD_COL_NAME = InterUtil.getVdocString( "Load" );
  public static final String NAME_COL_NAME = InterUtil.getVdocString( "Name" );
  public static final String DISCR_COL_NAME = InterUtil.getVdocString( "Discrete_Set" );
  /**
   * Filled by the static block below; the index order must match the switch in getValueAt.
   */
  private static String[] columnNames = new String[3];
  private static Class[] columnTypes = new Class[3];
  static {
    columnNames[0] = LOAD_COL_NAME;
    columnNames[1] = NAME_COL_NAME;
    columnNames[2] = DISCR_COL_NAME;
    columnTypes[0] = Boolean.class;
    columnTypes[1] = String.class;
    columnTypes[2] = String.class;
  }

  public DiscrTableModel( int taskIndex, VdocProjectModel discreteData )
          throws NtvException {
    // A row pad of 0 means LoadTable's Load All and Load None actions cover every row.
    super( 0, discreteData, columnNames, columnTypes );
    try {
      // A lock exception from loading is swallowed here, so the dialog still opens with whatever
      // rows were stored before the lock was hit.
      loadData( taskIndex );
    }
    catch(NtvDBLockException e) {
    }
  }

  public String getName() {
    return TABLE_MODEL_NAME;
  }

  public Object getValueAt( int row, int col ) {
    // If no descriptor is stored for the row, every column of that row reads as null.
    discrData = (DiscreteData)(dataModel.getDataAtRow( row ));
    if ( discrData == null ) {
      return( null );
    }
    switch ( col ) {
      case 0:
        // loadFlags is indexed by the row directly, which relies on loadData storing descriptor i
        // under row i.
        return( loadFlags[row] );
      case 1:
        return( discrData.getName() );
      case 2:
        return( discrData.getSetElementsString() );
      default:
        return( null );
    }
  }

  protected void loadData( int taskIndex ) throws NtvException, NtvDBLockException {
    int numDiscrs = 0,
            index = 0;
    NtvDiscrete discrList = new NtvDiscrete();

    // If the count is zero or less, loadFlags stays null and no change event is fired.
    numDiscrs = discrList.getTaskNumDiscrs( taskIndex );
    if ( numDiscrs > 0 ) {
      loadFlags = new Boolean[numDiscrs];
      for ( index = 0; index < numDiscrs; index++ ) {
        // Read in discrete set descriptors.
        discrData = new DiscreteData( true );
        discrList.getTaskDiscr( taskIndex, index, discrData );
        // The row number equals the read index, so a descriptor's map key and its flag slot line
        // up. For example, the third descriptor gets row 2 and loadFlags[2].
        discrData.setRowNum( index );
        discrData.setDB_ID( 0 );
        ((DiscreteModel)dataModel).putData( discrData.getRowNum(), discrData );
        // Every row starts selected for loading.
        loadFlags[index] = new Boolean( true );
      }
      fireTableDataChanged();
    }

  }

  public void saveData( Controller controller ) {
    // Walks the row map's keys rather than 0..n, so each IntKey's value is used as both the row
    // and the flag index.
    Set folderTreeSet = ((VdocProjectModel)dataModel).getRowMap().keySet();
    Iterator fti = folderTreeSet.iterator();
    int index = 0;
    while ( fti.hasNext() ) {
      index = ((IntKey)(fti.next())).getKey();
      if ( ((Boolean)getValueAt( index, 0 )).booleanValue() ) {
        discrData = (DiscreteData)(dataModel.getDataAtRow( index ));
        // Each selected descriptor is handed to the controller's model with row number -1.
        discrData.setRowNum( -1 );
        controller.getDiscreteModel().putData( discrData.getRowNum(), discrData );
      }
    }
    // Runs once after the loop with the last descriptor touched, then refreshes the controller's
    // discrete table so the new entries show.
    SaveStatus.setDiscreteSaved( discrData, false );
    controller.getDiscreteTableModel().fireTableDataChanged();
  }

}
