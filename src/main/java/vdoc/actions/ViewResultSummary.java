package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetTaskID;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalViewFrame;
import vdoc.post.view.ViewPanel;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
  * Implements ViewResultSummary menu command.
  */
public class ViewResultSummary extends VdocGUIAction{
/**
 *  Constructs a <code>ViewResultSummary</code> action with given action name
 * and Controller object.
 *  @param  actionName  a string giving a name of the action.
 *  @param  contr              a Controller object
 */
public ViewResultSummary(String actionName, Controller contr) {

   super();
   putValue(Action.NAME, actionName);
   putValue(Action.SHORT_DESCRIPTION, actionName);
   putValue(Action.LONG_DESCRIPTION,
            InterUtil.getVdocString("Extracts_a_Summary_of_the_Results_From_the_Current_Database"));
   setController(contr);
}
/**
 *  Implements action triggered by <code>ViewResultSummary</code> menu
 * command.
 *  @param  event  action event triggered by the menu command.
 */
public void actionPerformed(ActionEvent event) {
         
  TaskInfo task;
  GetTaskID getTaskIDDlg;

  
  //**Get desired tasks **/
  getTaskIDDlg = new GetTaskID(Controller.getVdocGUI(), getController());
  String dbName;
  // A null task means the dialog was cancelled and nothing is shown.
  task = getTaskIDDlg.showDialog(20, 1);
  if (task == null) return;

  String frameTitle = InterUtil.formatString(
      InterUtil.getVdocString("View_Result_Summary"), task.toString());
  dbName = getController().getDBName();
  // View mode 4 is the summary view; the other view actions use 1 and 2 with the same ViewPanel.
  ViewPanel viewPanel = 
      new ViewPanel(dbName, Controller.getCurrentDir(),
          4,
          task.getTaskID());
  InternalViewFrame viewFrame = 
      new InternalViewFrame(frameTitle, viewPanel);
   
  getFrameUtil().showInternalFrame(viewFrame);
  // Filled after the frame is shown, so the empty frame appears before the data is read.
  viewPanel.viewInfo();  
  Controller.getVdocGUI().getStatusBar().setStatusLabel(0); 
}
/**
 *  Enables or disables this action depending on if a project is open.
 */
public void updateState() {
   boolean eState = getController().getProjectOpenStatus();  
   if (eState == true) {
      setEnabled(true);
   }
   else {
      setEnabled(false);
   }
}
}
