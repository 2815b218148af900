package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * <P>Tiles the internal windows of the program.
 */
public class TileWindows extends VdocGUIAction {

 /**
  * Constructor for the window tiling action. 
  * @param name the name for the action.
  * @param controller the parent object to this action.
  */
  public TileWindows(String name, Controller controller) {
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);      
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Tile_all_opened_project_windows")); 
    setController(controller);
  } //constructor 
        
 /**
  * Handles the user action.
  * @param event an event object of Performable Object.
  */
  public void actionPerformed(ActionEvent event) {
    // Tiling covers every internal frame on the desktop, not only the selected one.
    controller.getDesktopPane().tileFrames();
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);   
  } //actionPerformed

 /**
  * Method that sets the menu item unenabled if no frame is selected.
  */
  public void updateState() {
    // With no selected frame there is taken to be nothing to tile, so the action stays disabled.
    if (getFrameUtil().getSelectedFrame() == null) 
      setEnabled(false);
    else
      setEnabled(true);
  } //updateState   

} //TileWindows
