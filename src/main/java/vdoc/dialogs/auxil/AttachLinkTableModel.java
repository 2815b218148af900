/*
 * Table model for a link's arguments, with one row per entry of the link's argument array. Row 0
 * is a padding row whose argument column shows "None", so argData holds one slot fewer than the
 * row count. Row r with r ≥ 1 reads slot r-1. The constructor and setLinkData both size argData
 * this way. updateCatData passes the GUI ids and indices back to CatalogData.
 */
package vdoc.dialogs.auxil;

import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.project.LinkData;
import vdoc.util.InterUtil;

/**
 * Table model for link arguments.
 * It fills the table and provides some data
 * like which data is associated with which
 * catalog argument
 */
public class AttachLinkTableModel extends AbstractAttachTableModel {
   private LinkData linkData = null;

   private static String [] columnNames;
   private static Class [] columnTypes;

   static {
      columnNames= new String[3];
      columnNames[0] = DESCR_COL;
      columnNames[1] = ARG_COL;
      columnNames[2] = COEFF_COL;

      columnTypes= new Class[3];
      columnTypes[0] = String.class;
      columnTypes[1] = String.class;
      columnTypes[2] = String.class;
   }


   public AttachLinkTableModel(LinkData lnkData,Controller contr){
      super( 0,  columnNames,columnTypes);
      setController(contr);
      linkData = lnkData;

      // With no link data the table is empty.
      if(linkData == null) nRowCount = 0;
      else nRowCount = linkData.getArgArray().length;

      // Slots are one fewer than rows because row 0 has no argData entry; Math.max keeps the size
      // at zero for an empty argument array.
      argData.setGUI_ID(new int[Math.max(nRowCount - 1, 0)]);
      argData.setName(new String[Math.max(nRowCount - 1, 0)]);
      argData.setArrayLength(new int[Math.max(nRowCount - 1, 0)]);
      argData.setArgIndex(new int[Math.max(nRowCount - 1, 0)]);
      argData.setArgLength(new int[Math.max(nRowCount - 1, 0)]);
   }


    /**
     * Null data or slots not yet assigned make the lookups below throw NullPointerException; the
     * catch turns that into an empty cell.
     */
    public Object  getValueAt(int row, int col) {
      try {
      switch(col) {
      case 0:
         return linkData.getArgArray()[row];
      case 1:
         if(row == 0) return InterUtil.getVdocString("None");
         else{
            // Example: with four rows, row 2 reads slot 1. If that slot has array length 5 and
            // argument index 2, the cell shows name[3].
            --row; // zero is padded with "none"
            if(argData.getArrayLengthAt(row) > 1) {
               int index = argData.getArgIndexAt(row);//zero based for System
               ++index;//one based for users
               StringBuffer sb = new StringBuffer();
               sb.append(argData.getNameAt(row));
               sb.append('[');
               sb.append(index);
               sb.append(']');
               return sb.toString();
            }
            else return argData.getNameAt(row);

         }//else
      // Here row is not shifted, because the decrement happens only in case 1; coefficients line
      // up with the table rows, including row 0.
      case 2:
         return String.valueOf(linkData.getCoefficients()[row]);
      }
      }
      catch(NullPointerException ex) {
         return null;
      }
      // Reached for any column beyond 2.
      return null;
   }

   /**
    * Reallocates argData for the new link and copies as many leading entries from the given arrays
    * as both sides hold. arrLens, arrIndx and argName must be at least as long as guiArgs for that
    * count. argLength is left at zero.
    */
   public void setLinkData(LinkData data, int [] guiArgs, int [] arrLens,
                          int [] arrIndx, String [] argName) {
      try {
      linkData = data;
      nRowCount = linkData.getArgArray().length;
      argData.setGUI_ID(new int[Math.max(nRowCount - 1, 0)]);
      argData.setArrayLength(new int[Math.max(nRowCount - 1, 0)]);
      argData.setArgIndex(new int[Math.max(nRowCount - 1, 0)]);
      argData.setArgLength(new int[Math.max(nRowCount - 1, 0)]);
      argData.setName(new String[Math.max(nRowCount - 1, 0)]);

      if(guiArgs != null && arrLens != null && arrIndx != null &&
         argName != null ){

         // Example: five rows give four slots; with three GUI ids, slots 0 to 2 are filled and
         // slot 3 stays zero and null.
         int min = Math.min( guiArgs.length, argData.getGUI_ID().length);
         for(int i=0;i<min;i++){
            argData.setGUI_IDAt(i, guiArgs[i]);
            argData.setArrayLengthAt(i, arrLens[i]);
            argData.setArgIndexAt(i, arrIndx[i]);
            argData.setNameAt(i, argName[i]);
         }
     }
   }
   catch(NullPointerException e) {
        // missing link data leaves the argument data as it was
   }

    // Runs even when the link data was null, so the view is refreshed in every case.
    fireTableDataChanged();
   }

   public String getName() {
      return "AttachLinkTableModel";
   }

   public void updateCatData(CatalogData catData) {
      // Only the GUI ids and argument indices are written back to the catalog; names and lengths
      // are not.
      catData.setLinkGUIArgs(argData.getGUI_ID());
      catData.setLinkIndices(argData.getArgIndex());
   }
}
