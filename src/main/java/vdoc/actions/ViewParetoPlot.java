package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.pareto.ScatterPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
 * Implements ViewParetoPlot menu command.
 */
public class ViewParetoPlot extends VdocGUIAction {
   /**
    * Kept after the action runs so the frame-closing code can reach the most recent plot; each run
    * replaces it.
    */
   private ScatterPlot plotPanel = null;
   
   
/**
 *  Constructs a <code>ViewParetoPlot</code> action with given action name
 * and Controller object.
 *  @param  actionName  a string giving a name of the action.
 *  @param  contr              a Controller object
 */
public ViewParetoPlot(String actionName, Controller contr) {

   super();
   putValue(Action.NAME, actionName);
   putValue(Action.SHORT_DESCRIPTION, actionName);
   putValue(Action.LONG_DESCRIPTION,
            InterUtil.getVdocString("Shows_the_2D_Scatter"));
   setController(contr);
}
/**
 *  Implements action triggered by <code>ViewParetoPlot</code> menu
 * command.
 *  @param  event  action event triggered by the menu command.
 */
public void actionPerformed(ActionEvent event) {
         
  TaskInfo task = null;
  int responseInfo[] = null;
  GetDvarRespIDs getDvarRespDlg;
  
  //**Get desired tasks **/
  try {
    // The dialog opens on the last ran task, so getLastRanTask must return a task here; a null
    // task throws inside the try and goes to handleException.
    task = null; responseInfo = null;
    task = getController().getLastRanTask();  
    getDvarRespDlg = new GetDvarRespIDs(Controller.getVdocGUI(), 
     task.getTaskID(), 4, 2);

     // Exactly two responses are chosen, one for each axis of the 2D scatter plot.
     getDvarRespDlg.setNSelections(2);
     getDvarRespDlg.getShowBoundsCheckBox().setEnabled(false);
     getDvarRespDlg.setVisible(true);

     task = getDvarRespDlg.getSelectedTask();
     responseInfo = getDvarRespDlg.getDvarRespIndices();
     int responseTypes []= getDvarRespDlg.getDvarRespTypes();
     String [] responseNames = getDvarRespDlg.getDvarRespNames();
     // Any null from the dialog means nothing usable was picked, so no frame is opened.
     if (task == null || responseInfo == null || 
         responseTypes == null ||responseNames == null) return;

     //Plot Setup
     String frameTitle = InterUtil.formatString(
        InterUtil.getVdocString("Scatter_Chart"), task.toString());

     // The update interval preference is multiplied by 1000, so 5 becomes 5000, read here as
     // milliseconds. With Final Pareto checked, the fourth argument is false.
     plotPanel = new ScatterPlot( task.getTaskID(), 
        getController().getUserPref().isGRPH_AutoUpdate(), 
        1000 * getController().getUserPref().getGRPH_UpdateInterval(), 
        !getDvarRespDlg.getFinalParetoCheckBox().isSelected(),
        responseInfo,responseTypes, responseNames);

     InternalPlotFrame plotFrame = 
         new InternalPlotFrame( frameTitle, plotPanel);
  
     getFrameUtil().showInternalFrame(plotFrame);
     // The size is set after the frame is shown, so this 500 by 500 size takes the place of any
     // size set while showing it.
     plotFrame.setSize(500, 500);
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
