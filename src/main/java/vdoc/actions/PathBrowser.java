package vdoc.actions;

import java.awt.event.ActionEvent;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Displays the Path Browser dialog GUI.
 * 
 */
@SuppressWarnings("serial")
public class PathBrowser extends VdocGUIAction {

  /**
   * Constructs the PathBrowser object.
   * @param name name
   * @param controller controller
   */
  public PathBrowser(String name, Controller controller) {
    
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, 
        InterUtil.getVdocString("Define_the_VisualDOC_search_path"));
    setController(controller);
  }
  
  /**
   * Displays the Path Browser dialog GUI.
   * @param event event
   */
  public void actionPerformed(ActionEvent event) {
    
    try {
      // Exceptions from the dialog go to handleException; the status bar is reset in every case.
      new vdoc.dialogs.pathbrowser.PathBrowser(getController().getVdocGUI(), 
          getController()).setVisible(true);
    } catch (final Exception e) {
      handleException(e);
    }
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);
  } 
  
  /**
   * Updates the enable state of the action according 
   * to the selected frame.
   */
  public void updateState() {
    
    // The search path can be edited whether or not a project is open.
    setEnabled(true);
  }
}
