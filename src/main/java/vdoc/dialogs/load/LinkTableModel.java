/*
 * Table model for loading a task's links. The constructor reads the task's link descriptors
 * through NtvLink into its own LinkModel, one row per link, each starting with its load flag set.
 * saveData copies the flagged rows into the controller's link model. Unlike the discrete model,
 * this constructor lets NtvDBLockException propagate to the caller. Column 0 is the Boolean flag;
 * columns 1 to 3 show name, arguments and body.
 */
package vdoc.dialogs.load;

import java.util.Iterator;
import java.util.Set;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.LinkData;
import vdoc.project.LinkModel;
import vdoc.project.SaveStatus;
import vdoc.project.VdocProjectModel;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvLink;

public class LinkTableModel extends LoadTableModel {
  /**
   * Reused by getValueAt, loadData and saveData; after saveData it refers to the last link read in
   * that method.
   */
  private LinkData linkData = null;
  public static final String TABLE_MODEL_NAME = "LoadLinkTableModel";
  public static final String LOAD_COL_NAME = InterUtil.getVdocString( "Load" );
  public static final String NAME_COL_NAME = InterUtil.getVdocString( "Name" );
  public static final String ARG_COL_NAME = InterUtil.getVdocString( "Arguments" );
  public static final String BODY_COL_NAME = InterUtil.getVdocString( "Body" );
  private static String[] columnNames = new String[4];
  /**
   * Populated in the static block, in the same order as the cases in getValueAt.
   */
  private static Class[] columnTypes = new Class[4];
  static{
    columnNames[0] = LOAD_COL_NAME;
    columnNames[1] = NAME_COL_NAME;
    columnNames[2] = ARG_COL_NAME;
    columnNames[3] = BODY_COL_NAME;
    columnTypes[0] = Boolean.class;
    columnTypes[1] = String.class;
    columnTypes[2] = String.class;
    columnTypes[3] = String.class;
  }

  public LinkTableModel( int taskIndex, VdocProjectModel linkData ) throws NtvException, NtvDBLockException {
    // Row pad 0, so no padding rows follow the data rows.
    super( 0, linkData, columnNames, columnTypes );
    loadData( taskIndex );
  }

  public String getName() {
    return TABLE_MODEL_NAME;
  }

  public Object getValueAt( int row, int col ) {
    // A row with no stored link yields null for every column.
    linkData = (LinkData)(dataModel.getDataAtRow( row ));
    if ( linkData == null ) {
      return( null );
    }
    switch ( col ) {
      case 0:
        // Flags are addressed by row, which matches because loadData keys each link by its read
        // index.
        return( loadFlags[row] );
      case 1:
        return( linkData.getName() );
      case 2:
        return( linkData.getArgs() );
      case 3:
        return( linkData.getBody() );
      default:
        return( null );
    }
  }

  protected void loadData( int taskIndex ) throws NtvException, NtvDBLockException {
    int numLinks = 0,
            index = 0;
    NtvLink linkList = new NtvLink();

    // With zero or fewer links, loadFlags remains null and no table event is fired.
    numLinks = linkList.getTaskNumLinks( taskIndex );
    if ( numLinks > 0 ) {
      loadFlags = new Boolean[numLinks];
      for ( index = 0; index < numLinks; index++ ) {
        // Read in link descriptors.
        linkData = new LinkData( true );
        linkList.getTaskLink( taskIndex, index, linkData );
        // Row number set to the read index. For example, link 0 is stored under row 0 and
        // controlled by loadFlags[0].
        linkData.setRowNum( index );
        linkData.setDB_ID( 0 );
        ((LinkModel)dataModel).putData( linkData.getRowNum(), linkData );
        // New rows default to selected.
        loadFlags[index] = new Boolean( true );
      }
      fireTableDataChanged();
    }
  }

  public void saveData( Controller controller ) {
    // Iterates the keys of the model's row map; each IntKey value serves as the row to test and
    // fetch.
    Set folderTreeSet = ((VdocProjectModel)dataModel).getRowMap().keySet();
    Iterator fti = folderTreeSet.iterator();
    int index = 0;
    while ( fti.hasNext() ) {
      index = ((IntKey)(fti.next())).getKey();
      if ( ((Boolean)getValueAt( index, 0 )).booleanValue() ) {
        linkData = (LinkData)(dataModel.getDataAtRow( index ));
        // A selected link is passed to the controller's link model with row number -1.
        linkData.setRowNum( -1 );
        controller.getLinkModel().putData( linkData.getRowNum(), linkData );
      }
    }
    // Called once after the loop with the last link fetched, followed by a refresh of the
    // controller's link table.
    SaveStatus.setLinkSaved( linkData, false );
    controller.getLinkTableModel().fireTableDataChanged();
  }
}
