package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * <P><CODE>ShowLinks</CODE> when activated shows the links table frame.
 */
public class ShowLinks extends VdocGUIAction {

 /**
  * Constructor for the InternalFrame showing action. 
  * @param name the name of the action.
  * @param controller the Controller object.
  */
  public ShowLinks(String name, Controller controller) {
    String smallIcon = InterUtil.getIconName("LinkS");
    String largeIcon = InterUtil.getIconName("LinkL");
    // getResource returns null when the icon is not on the classpath, so a missing icon fails
    // while the action is being built.
    putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
    // LARGE_ICON is this program's own key for the large icon.
    putValue(LARGE_ICON, new ImageIcon(getClass().getResource(largeIcon)));
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);      
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Show_links_window")); 
    setController(controller);
  }; //constructor 
        
 /**
  * Handles the user action of showing the links table frame.
  * @param event an event object.
  */
  public void actionPerformed(ActionEvent event) {
    // Reads the controller field directly; it was set in the constructor before any event can
    // arrive.
    getFrameUtil().showInternalFrame(controller.getLinkInternalFrame());
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);     
  } //actionPerformed

 /**
  * Method that sets the menu item unenabled if no project is open.
  */
  public void updateState() {
    // Only an open project has a links frame worth showing.
    if (getController().getProjectOpenStatus()) 
      setEnabled(true);
    else
      setEnabled(false);
  } //updateState   

} //ShowLinks
