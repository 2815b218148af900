package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.dvar_resp.DvarRespPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
  * Implements ViewResponsePlot menu command.
  */
public class ViewResponsePlot extends VdocGUIAction {
   /**
    * Holds the plot from the latest run; each closing listener reads its own local copy.
    */
   DvarRespPlot plotPanel = null;
   
/**
 *  Constructs a <code>ViewResponsePlot</code> action with given action name
 * and Controller object.
 *  @param  actionName  a string giving a name of the action.
 *  @param  contr              a Controller object
 */
public ViewResponsePlot(String actionName, Controller contr) {

   super();
   putValue(Action.NAME, actionName);
   putValue(Action.SHORT_DESCRIPTION, actionName);
   putValue(Action.LONG_DESCRIPTION,
                InterUtil.getVdocString("Shows_the_Response_History"));
   setController(contr);
}
/**
 *  Implements action triggered by <code>ViewResponsePlot</code> menu
 * command.
 *  @param  event  action event triggered by the menu command.
 */
public void actionPerformed(ActionEvent event) {
         
  TaskInfo task = null;
  int responseInfo[] = null;
  GetDvarRespIDs getDvarRespDlg;
  
  //**Get desired tasks **/
  try {
    task = null; responseInfo = null;
    task = getController().getLastRanTask();  
    getDvarRespDlg = new GetDvarRespIDs(Controller.getVdocGUI(), 
     task.getTaskID(), 2, 2);

     getDvarRespDlg.setVisible(true);

     task = getDvarRespDlg.getSelectedTask();
     responseInfo= getDvarRespDlg.getDvarRespIndices();
     int responseTypes []= getDvarRespDlg.getDvarRespTypes();
     String [] responseNames = getDvarRespDlg.getDvarRespNames();
     // Leaves quietly when the dialog returns no task or no selection, for example after a cancel.
     if (task == null || responseInfo == null || 
         responseTypes == null ||responseNames == null ) return;

     //Plot Setup
     String frameTitle = InterUtil.formatString(
        InterUtil.getVdocString("Response_Plot"), task.toString());

     // The update interval preference is multiplied by 1000, so 5 becomes 5000, read here as
     // milliseconds. The checkbox states are read after the dialog closes, so they hold the user's
     // final choices.
     plotPanel = new DvarRespPlot(task.getTaskID(),
     2,
     getDvarRespDlg.getShowBoundsCheckBox().isSelected(),
     getDvarRespDlg.getNormalizeCheckBox().isSelected(), 
     getDvarRespDlg.getByDesignIDsCheckBox().isSelected(),
     getController().getUserPref().isGRPH_AutoUpdate(), 
     1000 * getController().getUserPref().getGRPH_UpdateInterval(), 
     responseInfo,responseTypes, responseNames);

    InternalPlotFrame plotFrame = 
          new InternalPlotFrame( frameTitle,plotPanel);
     // Stops the plot's data when the frame closes. The listener reads a local copy, so closing
     // this frame stops only its own plot.
     final DvarRespPlot framePanel = plotPanel;
     plotFrame.addInternalFrameListener( new InternalFrameAdapter(){
        public void internalFrameClosing(InternalFrameEvent e) {
           framePanel.stopData(false);
        }
      });
     
     getFrameUtil().showInternalFrame(plotFrame);
     Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
   }
   catch(Exception ex) {
      handleException(ex);
   }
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
