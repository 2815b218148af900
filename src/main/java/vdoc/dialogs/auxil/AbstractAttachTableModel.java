/*
 * Base table model whose rows describe catalog arguments, each matched to a GUI variable.
 * Subclasses supply the rows through getValueAt and copy results into CatalogData through
 * updateCatData. The row count comes from nRowCount, which subclasses set. Per-argument data is
 * kept in the parallel arrays of an ArgumentData instance, which the subclass must allocate before
 * the single-slot setters are used. Row insertion, removal and cell editing are refused, so only
 * the model's own methods change its content.
 */
package vdoc.dialogs.auxil;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * Base table model for the attach tables.
 */
public abstract class AbstractAttachTableModel extends VdocTableModel {
   /**
    * Value returned by getRowCount; subclasses set it and clearTable resets it to zero.
    */
   protected int nRowCount=0;
   //---Col titles---
   public static final String DESCR_COL, ARG_COL, COEFF_COL;


   static {
      // These titles are shared by the models and the tables, which look up their columns by these
      // header strings.
      DESCR_COL = InterUtil.getVdocString("Description");
      ARG_COL = InterUtil.getVdocString("Argument");
      COEFF_COL = InterUtil.getVdocString("Coefficient");
   }

   // ---Argument Data---
   class ArgumentData {
   //name is singular. bec. mult. args in link are represented as
   //mult. rows and mult. args in synth. fun. behave like mult. rows
      private String [] name;
      /**
       * The arrays are parallel: slot i of each holds the data of the same argument.
       */
      private int [] guiID; //GUI_ID
      private int [] arrayLength; //arrayLength of a var.
      private int [] argIndex; //index within a var.(if array)
      private int [] argLength; //lenght of a var.(if array)

   public String [] getName(){return name;}
   public String getNameAt(int i){return name[i];}
   public void setName(String [] nam){ name = nam;}
   public void setNameAt(int i, String nam){ name[i] = nam;}

   public int [] getGUI_ID(){ return guiID;}
   public int getGUI_IDAt(int i){ return guiID[i];}
   public void setGUI_ID(int [] id){ guiID = id;}
   public void setGUI_IDAt(int i, int id){ guiID[i] = id;}

   public int [] getArgIndex(){ return argIndex;}
   public int getArgIndexAt(int i){ return argIndex[i];}
   public void setArgIndex(int [] aI){ argIndex = aI;}
   public void setArgIndexAt(int i, int v){ argIndex[i] = v;}

   public int [] getArgLength(){ return argLength;}
   public int getArgLengthAt(int i){ return argLength[i];}
   public void setArgLength(int [] length){ argLength = length;}
   public void setArgLengthAt(int i, int v){ argLength[i] = v;}

   public int [] getArrayLength(){ return arrayLength;}
   public int getArrayLengthAt(int i){ return arrayLength[i];}
   public void setArrayLength(int [] length){ arrayLength = length;}
   public void setArrayLengthAt(int i,int v){ arrayLength[i] = v;}

   }
   //-------------------

   protected Controller controller = null;

   /**
    * Starts with null arrays, so any ...At accessor throws NullPointerException until a subclass
    * assigns the whole arrays.
    */
   protected ArgumentData argData = new ArgumentData();

   protected void setController(Controller contr){
      controller = contr;
   }

   protected Controller getController(){
      return controller;
   }

   //colTypes are Class objects that declare the column's data type
   public AbstractAttachTableModel(int nRow, String [] colTitles,
                                   Class [] colTypes){
      super(nRow, null, colTitles, colTypes);
   }

    /**
     * Empty hook that subclasses may override.
     */
    protected void updateIndexValues(){}

    /**
     * Only the count is reset; argData keeps its arrays and values.
     */
    public void clearTable() {
      nRowCount = 0;
      fireTableDataChanged();
    }

    /**
     * Fills one argData slot with all its fields, then refreshes the table. The index is a slot in
     * argData, which need not equal a table row.
     */
    public void setValueAt(int gui_id,int arrSz,int arrIndx,int arrLen,
                             String nam, int index){
      argData.setGUI_IDAt(index, gui_id);
      argData.setArrayLengthAt(index, arrSz);
      argData.setArgIndexAt(index, arrIndx);
      argData.setArgLengthAt(index, arrLen);
      argData.setNameAt(index, nam);
      fireTableDataChanged();
    }

    /**
     * Row-level data access and editing are refused with a runtime exception, so the rows change
     * only through the subclass.
     */
    public void addDataAtRow(int index, Object data) {
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Method_not_implemented"));
   }
    public Object getDataAtRow(int index) {
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Method_not_implemented"));
   }
   public boolean isCellEditable(int row, int col) {
      return false;
   }
    public abstract Object  getValueAt(int row, int col);

   public void setValueAt(Object value, int row, int col) {
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Method_not_implemented"));
   }
    public void insertRow(int rLen){
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Method_not_implemented"));
   }
    public void removeRow(int index){
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Method_not_implemented"));
   }
   public int getRowCount(){
     return nRowCount;
   }
    public void setDataAtRow(int index,Object data){
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Method_not_implemented"));
   }
    public abstract String getName();
    public abstract void updateCatData(CatalogData catData);
}
