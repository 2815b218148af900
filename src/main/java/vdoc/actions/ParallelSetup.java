package vdoc.actions;

import java.awt.event.ActionEvent;

import vdoc.dialogs.parallel.ParallelSetupDialog;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Displays the Parallel Setup dialog GUI.
 * 
 */
@SuppressWarnings("serial")
public class ParallelSetup extends VdocGUIAction {

  /**
   * Constructs the ParallelSetup object.
   * @param name name
   * @param controller controller
   */
  public ParallelSetup(String name, Controller controller) {
    
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, 
        InterUtil.getVdocString("Setup_parallel_environment"));
    setController(controller);
  }
  
  /**
   * Displays the Parallel Setup dialog GUI.
   * @param event event
   */
  public void actionPerformed(ActionEvent event) {
    
    try {
      // Any exception from building or showing the dialog goes to handleException, and the status
      // bar is reset afterwards in every case.
      new ParallelSetupDialog(getController().getVdocGUI(), 
          getController().getUserPref()).setVisible(true);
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
    
    // Parallel setup is available only while a project is open.
    if (getController().getProjectOpenStatus()) {
      setEnabled(true);
    } else {
      setEnabled(false);
    }
  }
}
