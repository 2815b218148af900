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
  * Implements ViewTaskInfo menu command.
  */
public class ViewTaskInfo extends VdocGUIAction{
/**
 *  Constructs a <code>ViewTaskInfo</code> action with given action name
 * and Controller object.
 *  @param  actionName  a string giving a name of the action.
 *  @param  contr              a Controller object
 */
public ViewTaskInfo(String actionName,Controller contr) {

   super();
   putValue(Action.NAME, actionName);
   putValue(Action.SHORT_DESCRIPTION, actionName);
   putValue(Action.LONG_DESCRIPTION,
            InterUtil.getVdocString("Extracts_Task_Info_From_the_Current_Database"));
   setController(contr);
}
/**
 *  Implements action triggered by <code>ViewTaskInfo</code> menu
 * command.
 *  @param  event  action event triggered by the menu command.
 */
public void actionPerformed(ActionEvent event) {
         
  TaskInfo task;
  GetTaskID getTaskIDDlg;
  
  //**Get desired tasks **/
  getTaskIDDlg = new GetTaskID(Controller.getVdocGUI(), getController());
  // A null task means the dialog was cancelled and nothing is shown.
  task = getTaskIDDlg.showDialog(20, 5);  
  if (task == null) return;

  String frameTitle = InterUtil.formatString(
      InterUtil.getVdocString("View_Task_Info"), task.toString());
  String dbName = getController().getDBName(); 
  // View mode 1 is the task info view of the same ViewPanel.
  ViewPanel viewPanel = 
      new ViewPanel(dbName,Controller.getCurrentDir(),
          1,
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
