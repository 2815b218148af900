package vdoc.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import vdoc.project.CatalogData;
import vdoc.project.InputData;
import vdoc.project.RespData;

/**
 *  This class contains any data flavor type for input data (Objects) or catalog data.  It can also
 *  handle variables of input data types more data can be inserted here when new data flavors are
 *  defined.
 */
public class VdocObjDataFlavor implements Transferable
{
  private Object      		transferData = null;
  private DataFlavor[]		flavors      = null;
/**
 *  Constructor sets up the data flavor candidates for transfering objects (currently either input
 *  data or catalog data) between drag and drop operations.
 *
 *  @param pd any object type which is being casted to either input data or an array of input data
 *            or Catalog data
 */
  public VdocObjDataFlavor(Object pd)
  {
    // The array always has one slot. With a null argument the slot stays null, and the flavor
    // checks below then throw.
    flavors = new DataFlavor[1];

    if ( pd == null )
    {
      return;
    }

    // for InputData, RespData, InputData[] and RespData[]
    if ( pd instanceof InputData || pd instanceof RespData )
    {
      // InputData and RespData are exported under the CatalogData flavor, so drop targets need
      // only check one flavor for any of the three.
      flavors[0] = new DataFlavor(CatalogData.class, "PrivateData");
    }
    else if ( pd instanceof InputData[] || pd instanceof RespData[] )
    {
      // Arrays are handled the same way, under the CatalogData[] flavor.
      flavors[0] = new DataFlavor(CatalogData[].class, "PrivateData");
    }
    else
    {
      flavors[0] = new DataFlavor(pd.getClass(), "PrivateData");
    }

    transferData = pd;
  }
/**
 *  Method to implement Transferable interface
 */
  public Object getTransferData(DataFlavor flavor)
    throws IOException,UnsupportedFlavorException
  {
		// Only the one registered flavor is served, and the same object is returned without
		// copying.
		if ( flavor.equals(flavors[0]) )
		{
    	return transferData;
		}
    throw new UnsupportedFlavorException(flavor);
  }
/**
 *  Method to implement Transferable interface - returns the possible data flavors
 */
  public DataFlavor[] getTransferDataFlavors()
  {
    return flavors;
  }
/**
 *  Method to implement Transferable interface - returns whether a given data flavor is supported.
 */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
		if ( flavor.equals(flavors[0]) )
		{
    	return true;
		}
		return false;
  }
}
