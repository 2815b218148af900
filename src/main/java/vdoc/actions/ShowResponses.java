package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * <P><CODE>ShowResponses</CODE> when activated shows the responses table frame.
 */
public class ShowResponses extends VdocGUIAction {

 /**
  * Constructor for the InternalFrame showing action. 
  * @param name the name of the action.
  * @param controller the Controller object.
  */
  public ShowResponses(String name, Controller controller) {
    String smallIcon = InterUtil.getIconName("ResponseS");
    String largeIcon = InterUtil.getIconName("ResponseL");
    // getResource returns null when the icon is not on the classpath, so a missing icon fails
    // while the action is being built.
    putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
    // LARGE_ICON is this program's own key for the large icon.
    putValue(LARGE_ICON, new ImageIcon(getClass().getResource(largeIcon)));
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);       
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Show_responses_window")); 
    setController(controller);
  }; //constructor 
        
 /**
  * Handles the user action of showing the responses table frame.
  * @param event an event object.
  */
  public void actionPerformed(ActionEvent event) {
    // Reads the controller field directly; it was set in the constructor before any event can
    // arrive.
    getFrameUtil().showInternalFrame(controller.getResponseInternalFrame());
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);     
  } //actionPerformed

 /**
  * Method that sets the menu item unenabled if no project is open.
  */
  public void updateState() {
    // Only an open project has a responses frame worth showing.
    if (getController().getProjectOpenStatus()) 
      setEnabled(true);    
    else
      setEnabled(false);    
  } //updateState   

} //ShowResponses
