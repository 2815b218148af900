package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;

/**
 *  Table event handling for the vdoc program. Selects a row in the
 *  currently selected table.
 */
public class SelectRow extends VdocGUIAction  {
  /**
   * Constructor for adding table selection listener. 
   * @param name the name of the VdocGUIAction.
   * @param controller the controller object.
   */
  public SelectRow(String name, Controller controller) {
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, name);    
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Select_row_in_table")); 
    setController(controller);
   } //constructor   
       
   /**
    * Handles the user action of selecting a row in a table.
    * @param e the action event.
    */
   public void actionPerformed(ActionEvent e) {
     // A new table helper is built on every call, so it never holds state between selections.
     VdocTableUtil tableUtil = new VdocTableUtil(getController());
     // Assumes a table is selected; updateState only enables this action while one of the five
     // table frames is selected.
     VdocTable table = getFrameUtil().getSelectedTable();     
     
     tableUtil.selectRow(table, (VdocTableModel) table.getModel()); 
     // Resets the status bar to its first label once the selection is done.
     getController().getVdocGUI().getStatusBar().setStatusLabel(0);   

   } //actionPerformed

   /**
    * Enables the action only if one of the table frames is selected.
    */
   public void updateState() {
     // The frame is compared by identity against the controller's five table frames; any other
     // frame, or none, disables the action.
     if (     getFrameUtil().getSelectedFrame() != getController().INPUT_FRAME
           && getFrameUtil().getSelectedFrame() != getController().RESP_FRAME
           && getFrameUtil().getSelectedFrame() != getController().LINK_FRAME
           && getFrameUtil().getSelectedFrame() != getController().SYNTH_FRAME
           && getFrameUtil().getSelectedFrame() != getController().DISCRETE_FRAME)
        setEnabled(false);
     else
        setEnabled(true);
   } //updateState   

} //SelectRow
