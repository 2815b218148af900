/*
 * Menu action that asks for a task and one response, then opens a ResidualPlot of R-Student
 * residual values in an internal frame. It follows the same steps as the other residual actions in
 * this package and passes 6 as the ResidualPlot variant code. updateState enables the action only
 * while a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.doe.ResidualPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

public class ViewDOERStuResiPlot extends VdocGUIAction
{
  //////////////////////
  //  Construction    //
  //////////////////////
  public ViewDOERStuResiPlot(String label, Controller controller)
  {
    //Set the menu item's name.
    putValue(Action.NAME, label);
    putValue(Action.SHORT_DESCRIPTION,label);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Shows_the__R-Student_Residual_Values"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {  
   try {
      TaskInfo selectedTask;
      String titleStr;
      //select the task and response
      GetDvarRespIDs dialog = new GetDvarRespIDs(getController().getVdocGUI(),
                                                 getController().getLastRanTask().getTaskID(),
                                                 2,3);
      // The dialog's selection is read as soon as setVisible returns.
      dialog.setVisible(true);
      selectedTask = dialog.getSelectedTask();
      // Only the task is checked for null; the first element of the index and name arrays is taken
      // as the response.
      if ( selectedTask == null ) return;
      int     respIndex   = (dialog.getDvarRespIndices())[0];
      String  respName    = (dialog.getDvarRespNames())[0];

      //get the plot window title
      titleStr = InterUtil.formatString(InterUtil.getVdocString("R-Student_Residual_Plot"),
                                        selectedTask.toString());
      // Variant code 6 is passed to ResidualPlot as given, together with the task ID, the response
      // index and the response name.
      ResidualPlot residual = new ResidualPlot(6, selectedTask.getTaskID(),
                                               respIndex, respName);
      InternalPlotFrame ch = new InternalPlotFrame(titleStr,residual);
      getFrameUtil().showInternalFrame(ch);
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
