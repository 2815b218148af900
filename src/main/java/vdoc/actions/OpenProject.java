package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Open an existing project.
 * 
 */
@SuppressWarnings("serial")
public class OpenProject extends VdocGUIAction {
  
  /**
   * Constructs the OpenProject object.
   * @param name name
   * @param controller controller
   */
  public OpenProject(String name, Controller controller) {
    
    String smallIconName = InterUtil.getIconName("OpenS");
    String largeIconName = InterUtil.getIconName("OpenL"); 
    
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
        smallIconName)));
    putValue("LargeIcon", new ImageIcon(getClass().getResource(
        largeIconName)));
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, 
        InterUtil.getVdocString("Open_existing_project"));
    setController(controller);
  }
  
  /**
   * Open an existing project.
   * @param event event
   */
  public void actionPerformed(ActionEvent event) {
    
    // Passing false lets the load worker ask for the project to open; its result is not checked
    // because the status bar is reset either way.
    LoadWorker loadWorker = new LoadWorker(false, getController());
    loadWorker.load();
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);
  }
  
  /**
   * Updates the enable state of the action according 
   * to the selected frame.
   */
  public void updateState() {

    // Open is offered only while no project is open, the same rule as New.
    if (getController().getProjectOpenStatus()) {
      setEnabled(false);
    } else {
      setEnabled(true);
    }
  }
}
