/*
 * Read-only table model that lists by name the inputs, and for a response also the responses, that
 * can be attached to one CatalogData. The constructor builds an array of GUI keys from the
 * controller's input and response models and fixes the row count. Each row is then resolved
 * through those keys on every read. The controller must be set before that lookup, and the data
 * object must be an InputData or RespData. Methods that would change rows throw.
 */
package vdoc.dialogs.auxil;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.project.InputData;
import vdoc.project.RespData;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * Table model which lists (by name) the available inputs and responses for
 * attachment.
 *
 */
public class AvailableTableModel extends VdocTableModel
{
  /**
   * Row type codes returned by getTypeAt.
   */
  public final int INPUT=1;
  public final int RESP=2;
  private int nRowCnt = 0;
  /**
   * Number of inputs; for a response, rows below this index are inputs and the rest are responses.
   */
  int nInputCnt = 0;
  private CatalogData data = null;
	public static final String ARGS_COL=InterUtil.getVdocString("Arguments");
  private static String[] columnNames = new String[1];
  private static Class[] columnTypes=null;
  /**
   * GUI key for each row, in row order; getDataAtRow resolves it in the input or response model.
   */
  private int[] availGUIKeys=null;
  private Controller controller=null;
  private boolean isInput;

  static {
    columnNames[0]=ARGS_COL;
    columnTypes = new Class[]{String.class};
  }

  public AvailableTableModel(CatalogData catData, Controller controller)
  {
    super(0, null, columnNames, columnTypes);
    setController(controller);
    nInputCnt=getController().getInputModel().getSize();
    int nRespCnt=getController().getRespModel().getSize();
    if (catData instanceof InputData)
    {
      data = catData;
      // For an input, only the keys the input model reports as attachable are listed.
      availGUIKeys=getController().getInputModel().getAttachKeys
        ((InputData)catData);
      nRowCnt=availGUIKeys.length;
      isInput=true;
    }
    else if (catData instanceof RespData)
    {
      data = catData;
      // For a response the rows are all inputs followed by nRespCnt-1 attachable responses. With 3
      // inputs and 4 responses there are 6 rows: 0 to 2 are inputs and 3 to 5 are responses.
      availGUIKeys=new int[nInputCnt+nRespCnt-1];
      System.arraycopy(getController().getInputModel().getKeys(),0,availGUIKeys,0,nInputCnt);
      // getAttachKeys must return at least nRespCnt-1 keys, or arraycopy throws.
      System.arraycopy(getController().getRespModel().getAttachKeys((RespData)catData),0,availGUIKeys,nInputCnt,nRespCnt-1);
      nRowCnt=availGUIKeys.length;
      isInput=false;
    }
    else
    {
      String msg=InterUtil.formatString(
        InterUtil.getVdocString("Invalid_data_object_found"),
        catData.toString());
      // Any other data type is rejected with a runtime exception.
      throw new VdocRuntimeException(msg);
    }
  }

  public void addDataAtRow(int row, Object dataObj)
  {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
  }

  private Controller getController()
  {
    return controller;
  }

  public Object getDataAtRow(int row)
  {
    final int key=availGUIKeys[row];
    if (isInput)
      return getController().getInputModel().getDataAtGUI_ID(key);
    else
    {
      // Uses the row position, not the key, to choose which model to look in.
      if (row<nInputCnt)
        return getController().getInputModel().getDataAtGUI_ID(key);
      return getController().getRespModel().getDataAtGUI_ID(key);
    }
  }

  public int getGUI_IDValueAt(int row) 
  {
    return ((CatalogData)getDataAtRow(row)).getGUI_ID();
  }

  public int getLengthAt(int row) 
  {
    return ((CatalogData)getDataAtRow(row)).getLength();
  }

  protected void updateIndexValues() {}

  public String getName()
  {
    return "AvailableTableModel";
  }

  public int getRowCount()
  {
    return nRowCnt;
  }

  public int getTypeAt(int row) 
  {
    // Example: a response with 3 inputs gives INPUT for rows 0 to 2 and RESP from row 3 on.
    return isInput?INPUT:row<nInputCnt?INPUT:RESP;
  }
  
  public Object getValueAt(int row, int col)
  {
    // Reuses the data field as scratch, so after any read it holds the last row shown instead of
    // the object given to the constructor.
    data = (CatalogData)getDataAtRow(row);
    if (data==null)
      return null;
    if (col == 0)
      return data.getName();
    return null;
  }

  public void insertRow(int row)
  {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
  }

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  public void removeRow(int row)
  {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
  }

  private void setController( Controller c )
  {
    controller = c;
  }
  
  public void setDataAtRow(int row, Object dataObj)
  {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
  }

  public void setValueAt(Object aValue, int row, int col)
  {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
  }
}
