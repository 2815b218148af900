/*
 * Menu action that asks for a task and one response, then opens a ScatterPlot of actual against
 * predicted values for that response. The response comes from the first entry of the dialog's
 * index and name arrays. updateState ties the enabled state to whether a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.doe.ScatterPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
 * Brings up a plot comparing the actual vs. predicted response values
 **/

public class ViewDOEActPredPlot extends VdocGUIAction
{
  public ViewDOEActPredPlot(String label, Controller controller)
  {
    putValue(Action.NAME, label);
    putValue(Action.SHORT_DESCRIPTION,label);
    putValue(Action.LONG_DESCRIPTION,
             InterUtil.getVdocString("Shows_the_Actual_versus_Predicted_Response_Values"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {
    try {
      TaskInfo selectedTask;
      String titleStr;

      // The dialog starts on the last ran task; its two numeric arguments are passed as given.
      GetDvarRespIDs dialog = new GetDvarRespIDs(getController().getVdocGUI(),
                                                 getController().getLastRanTask().getTaskID(),
                                                 2,3);
      dialog.setVisible(true);

      selectedTask = dialog.getSelectedTask();
      // Only the task is checked for null; the first element of the returned index and name arrays
      // is then taken as the response.
      if ( selectedTask == null ) return;
      int     respIndex = (dialog.getDvarRespIndices())[0];
      String  respName =  (dialog.getDvarRespNames())[0];
      //get the plot window title
      titleStr = InterUtil.formatString(InterUtil.getVdocString("Actual_vs_Predicted_Response_Value_Plot"),
                                        selectedTask.toString());
      // ScatterPlot is built from the task ID, the response index and the response name; no frame
      // size is set here.
      ScatterPlot internalChart = new ScatterPlot(selectedTask.getTaskID(),respIndex, respName);
      InternalPlotFrame ascf = new InternalPlotFrame(titleStr, internalChart);
      getFrameUtil().showInternalFrame(ascf);
      getController().getVdocGUI().getStatusBar().setStatusLabel(0);

    } catch (Exception exception) {
      // Any exception goes to handleException, and the status label is reset to 0, as on the
      // success path.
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
