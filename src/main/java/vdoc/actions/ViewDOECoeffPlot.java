/*
 * Menu action that asks for a task and one response, then opens a CandlePlot of response surface
 * coefficients with their standard errors. The chosen task ID, response index and response name go
 * straight into the plot, which is shown in an internal frame before its divider is positioned.
 * updateState enables the action only while a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.doe.CandlePlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

public class ViewDOECoeffPlot extends VdocGUIAction
{

  /**
   * Construct a new action for the menu item.
   * @param label String label on the menu item
   * @param controller current vdoc controller
   */
  public ViewDOECoeffPlot(String label, Controller controller)
  {
    putValue(Action.NAME, label);
    putValue(Action.SHORT_DESCRIPTION,label);
    putValue(Action.LONG_DESCRIPTION,
             InterUtil.getVdocString("Shows_the_Response_Surface_Coefficients_with_Standard_Errors_Values"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {
    try {
      TaskInfo selectedTask;
      String titleStr;
      // The dialog opens on the last ran task, with the same two numeric arguments as the other
      // DOE residual actions in this package.
      GetDvarRespIDs dialog = new GetDvarRespIDs(getController().getVdocGUI(),
                                                 getController().getLastRanTask().getTaskID(),
                                                 2,3);
      dialog.setVisible(true);
      selectedTask = dialog.getSelectedTask();
      // Only the task is checked for null; the first entries of the index and name arrays identify
      // the response.
      if ( selectedTask == null ) return;
      int     respIndex = (dialog.getDvarRespIndices())[0];
      String  respName =  (dialog.getDvarRespNames())[0];

      //get the plot window title
      titleStr = InterUtil.formatString(InterUtil.getVdocString("RS_Coefficients_Plot"),
                                       selectedTask.toString());
      CandlePlot cpt = new CandlePlot (selectedTask.getTaskID(),respIndex,respName);
      InternalPlotFrame ch = new InternalPlotFrame(titleStr,cpt);
      getFrameUtil().showInternalFrame(ch);
      // The divider ratio of 0.7 is applied after the frame is shown.
      cpt.resetDividerLocation(0.7);
      getController().getVdocGUI().getStatusBar().setStatusLabel(0);

    } catch (Exception exception) {
      // Any exception goes to handleException, and the status label is reset to 0.
      handleException(exception);
      getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }
  }

  public void updateState() {
    // Enabled exactly when the controller reports an open project.
    if(getController().getProjectOpenStatus()) {
      setEnabled(true);
    }
    else {
      setEnabled(false);
    }
  }

}
