/*
 * Table model that shows the arguments of a SynthData, one row per argument, with a description
 * column and an argument column. The row count comes from getNumArgs, or zero when there is no
 * SynthData. Five per-row arrays in argData are sized to match that count. setSynthData refills
 * those arrays and refreshes the table, and updateCatData copies three of them into a CatalogData.
 */
package vdoc.dialogs.auxil;

import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.project.SynthData;

/**
 * Attach data table.
 *
 */
public class AttachSynthTableModel extends AbstractAttachTableModel
{
  private SynthData synthData=null;
  /**
   * Column names and types are static, so every instance shares the same two String columns.
   */
  private static String[] columnNames = new String[2];
  private static Class[] columnTypes=null;

  static {
    columnNames[0]=DESCR_COL;
    columnNames[1]=ARG_COL;
    columnTypes = new Class[]{String.class,String.class};
  }

  /**
   * The per-row arrays start as zeros and nulls; the argument column shows nothing useful until
   * setSynthData fills them.
   */
  public AttachSynthTableModel(SynthData synthData,Controller controller)
  {
    super(0,columnNames,columnTypes);
    setController(controller);
    this.synthData=synthData;
    if (synthData==null) 
      nRowCount=0;
    else
      nRowCount=synthData.getNumArgs();
    argData.setGUI_ID(new int[nRowCount]);
    argData.setName(new String[nRowCount]);
    argData.setArrayLength(new int[nRowCount]);
    argData.setArgIndex(new int[nRowCount]);
    argData.setArgLength(new int[nRowCount]);
  }

  public String getName()
  {
    return "AttachSynthTableModel";
  }

  public Object getValueAt(int row,int col)
  {
    try
    {
      // Column 0 asks the SynthData for the row's description, so a null SynthData ends in the
      // catch below and gives null.
      if (col==0)
      {
        return synthData.getArgTableName(row);
      }
      else if (col==1)
      {
        // Array arguments show a one-based range: name "x", argIndex 1, argLength 3 gives index 2
        // and "x[2-4]"; with argLength 1 it gives "x[2]".
        if (argData.getArrayLengthAt(row)>1)
        {
          int index=argData.getArgIndexAt(row)+1;
          int len=argData.getArgLengthAt(row);
          StringBuffer sb=new StringBuffer();
          sb.append(argData.getNameAt(row));
          sb.append('[');
          sb.append(index);
          if (len>1)
          {
            sb.append('-');
            sb.append(index+len-1);
          }
          sb.append(']');
          return sb.toString();
        }
        else
          return argData.getNameAt(row);
      }
    }
    catch (NullPointerException npe)
    {
      // Any null met while building the cell gives an empty cell instead of an exception.
      return null;
    }
    return null;
  }
  
  public void setSynthData(SynthData synthData,int[] GUI_IDs,
    int[] arrayLength,int[] argIndex,int[] argLength,
    String[] name)
  {
    try
    {
      this.synthData=synthData;
      if (synthData==null)
        nRowCount=0;
      else
        nRowCount=synthData.getNumArgs();
      // The arrays are always recreated at the new row count, so values from the previous
      // SynthData are dropped even when no new values are passed.
      argData.setGUI_ID(new int[nRowCount]);
      argData.setArrayLength(new int[nRowCount]);
      argData.setArgIndex(new int[nRowCount]);
      argData.setArgLength(new int[nRowCount]);
      argData.setName(new String[nRowCount]);
      if (  (GUI_IDs!=null)&&(arrayLength!=null)&&
            (argIndex!=null)&&(argLength!=null)&&
            (name!=null))
      {
        // Copies min(GUI_IDs.length, row count) entries, so the other four arrays must be at least
        // that long; rows past that bound stay zero or null.
        int len=Math.min(GUI_IDs.length,argData.getGUI_ID().length);
        for (int i=0;i<len;++i)
        {
          argData.setGUI_IDAt(i,GUI_IDs[i]);
          argData.setArrayLengthAt(i,arrayLength[i]);
          argData.setArgIndexAt(i,argIndex[i]);
          argData.setArgLengthAt(i,argLength[i]);
          argData.setNameAt(i,name[i]);
        }
      }
    }
    catch (NullPointerException npe)
    {
    }
    // Runs even after a caught null, so the view always redraws.
    fireTableDataChanged();
  }

  /**
   * Writes back only the GUI IDs, indices and lengths; array lengths and names stay in this model.
   */
  public void updateCatData(CatalogData catData) 
  {
    catData.setSynthGUIArgs(argData.getGUI_ID());
    catData.setSynthIndices(argData.getArgIndex());
    catData.setSynthLengths(argData.getArgLength());
  }

}
