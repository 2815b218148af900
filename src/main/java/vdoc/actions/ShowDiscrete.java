package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * <P><CODE>ShowDiscrete</CODE> when activated shows the discrete variable sets table frame.
 */
public class ShowDiscrete extends VdocGUIAction {

 /**
  * Constructor for the InternalFrame showing action. 
  * @param name the name of the action.
  * @param controller the Controller object.
  */
  public ShowDiscrete(String name, Controller controller) {
    String smallIcon = InterUtil.getIconName("DiscreteSetS");
    String largeIcon = InterUtil.getIconName("DiscreteSetL");
    // getResource returns null when the icon is not on the classpath, so a missing icon fails
    // while the action is being built.
    putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
    // LARGE_ICON is this program's own key, read by whatever component shows large icons.
    putValue(LARGE_ICON, new ImageIcon(getClass().getResource(largeIcon)));
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);      
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Show_discrete_sets_window")); 
    setController(controller);
  }; //constructor 
        
 /**
  * Handles the user action of showing the discrete variable sets table frame.
  * @param event an event object.
  */
  public void actionPerformed(ActionEvent event) {
    // Reads the controller field directly; it was set in the constructor before any event can
    // arrive.
    getFrameUtil().showInternalFrame(controller.getDiscreteInternalFrame());
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);  
  } //actionPerformed

 /**
  * Method that sets the menu item unenabled if no project is open.
  */
  public void updateState() {
    // Only an open project has a discrete sets frame worth showing.
    if (getController().getProjectOpenStatus()) 
      setEnabled(true);
    else
      setEnabled(false);
  } //updateState   

} //ShowDiscrete
