package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import vdoc.dialogs.taskoptions.anl.ANLOptions;
import vdoc.dialogs.taskoptions.approx.ApproxOptions;
import vdoc.dialogs.taskoptions.direct.OptimizationOptions;
import vdoc.dialogs.taskoptions.doe.DOEOptions;
import vdoc.dialogs.taskoptions.ngo.NGOOptions;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * <P><CODE>TaskOptions</CODE> when activated shows a dialog to define options 
 * for the currently selected task in the Task frame. The dialog may be one for 
 * a Direct Optimization, Approximation Construction, Design of Experiments, 
 * Non-Gradient Optimization or Analysis problem.
 */
public class TaskOptions extends VdocGUIAction {

  /**
   * Constructor for showing the dialog for task option definitions.
   * The dialog depends on the type of the selected task.
   * @param name the name of the action.
   * @param controller the Controller object.
   */
  public TaskOptions(String name, Controller controller) {
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);       
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Define_the_task_options")); 
    setController(controller);
  } //constructor 
        
  /**
   * Handles the user action.
   * @param event an event object of Performable Object.
   */
  public void actionPerformed(ActionEvent event) {
    // Stays null when no dialog applies, such as a deterministic analysis, so nothing is shown.
    JDialog taskDialog = null;

    try {
      // Task type codes 0 to 4 select optimization, approximation, design of experiments,
      // non-gradient optimization and analysis dialogs in that order.
      int taskType = getController().getDesignControlData().getTaskType();

      if (taskType == 0)
        taskDialog = new OptimizationOptions(getController().getVdocGUI(), getController());      
      else if (taskType == 1)
        taskDialog = new ApproxOptions(getController().getVdocGUI(), getController());      
      else if (taskType == 2)
        taskDialog = new DOEOptions(getController().getVdocGUI(), getController());      
      else if (taskType == 3)
        taskDialog = new NGOOptions(getController().getVdocGUI(), getController());      
      else if (taskType == 4) {
		// An analysis has options only when at least one input or response is random; a random
		// size of zero on both means deterministic.
		if (getController().getInputModel().getRandomSize() > 0 || getController().getRespModel().getRandomSize() > 0) {
			taskDialog = new ANLOptions(getController().getVdocGUI(), getController());    
		} else {
			// deterministic analysis has no options to define
			String msg = InterUtil.getVdocString("No_Task_Options_For_Deterministic_Task_Message");
			String title = InterUtil.getVdocString("Information_Message");
			JOptionPane.showMessageDialog(getController().getVdocGUI(), msg, title,
																		JOptionPane.INFORMATION_MESSAGE);
		}
      }
      else { // This should never happen
        String msg = InterUtil.formatString(InterUtil.getVdocString("Invalid_task_option"),
                                            String.valueOf(taskType));
        // Any code outside 0 to 4 is thrown here and reported by the catch below rather than
        // showing a dialog.
        throw new VdocRuntimeException(msg);
      }
    
      // Dialogs are shown only after construction succeeds, so a failing constructor never leaves
      // a half-built dialog visible.
      if (taskDialog != null)
        taskDialog.setVisible(true);       
    }
    catch (Exception e) {
      // Every failure, including the invalid task type, is passed to the shared handler instead of
      // escaping the event thread.
      handleException(e);
      getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }    
    // The status bar is reset on both the normal and the exception path.
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);     
  } //actionPerformed

  /**
   * Method that sets the menu item unenabled if no project is open.
   */
  public void updateState() {
    if (getController().getProjectOpenStatus()) 
      setEnabled(true);
    else
      setEnabled(false);
  } //updateState   

} //TaskOptions
