package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.dialogs.post.GetTaskID;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalViewFrame;
import vdoc.post.view.ViewPanel;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
  * Implements ViewResults menu command.
  */
public class ViewResults extends VdocGUIAction{

/**
 *  Constructs a <code>ViewResults</code> action with given action name
 * and Controller object.
 *  @param  actionName  a string giving a name of the action.
 *  @param  contr              a Controller object
 */
public ViewResults(String actionName, Controller contr) {

   super();
   String sFName = InterUtil.getIconName("ReportS");
   String lFName = InterUtil.getIconName("ReportL");
   putValue(Action.SMALL_ICON, new  ImageIcon(getClass().getResource(sFName)));
   putValue("LargeIcon", new  ImageIcon(getClass().getResource(lFName)));
   putValue(Action.NAME, actionName);
   putValue(Action.SHORT_DESCRIPTION, actionName);
   putValue(Action.LONG_DESCRIPTION,
            InterUtil.getVdocString("Extracts_Results_From_the_Current_Database"));
   setController(contr);
}
/**
 *  Implements action triggered by <code>ViewResults</code> menu
 * command.
 *  @param  event  action event triggered by the menu command.
 */
public void actionPerformed(ActionEvent event) {
         
  TaskInfo task;
  String dbName;
  GetTaskID getTaskIDDlg;
  
  
  //**Get desired tasks **/
  getTaskIDDlg = new GetTaskID( Controller.getVdocGUI(), getController());
  // A null task means the dialog was cancelled and nothing is shown.
  task = getTaskIDDlg.showDialog(23, 1);
  if (task == null) return;
  
  String frameTitle = InterUtil.formatString(
      InterUtil.getVdocString("View_Result_Info"), task.toString());
  dbName = getController().getDBName();
  // View mode 2 is the only one given the iteration and constraint options, read from the dialog
  // after it closes.
  ViewPanel viewPanel = 
      new ViewPanel(dbName, Controller.getCurrentDir(),
          2,
          task.getTaskID(),
          getTaskIDDlg.isShowAllIterations(),
          getTaskIDDlg.isShowAllConstraints());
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
