/*
 * Menu action that asks for a task and one response, then opens a main effect and interaction plot
 * for that response in an internal frame. It follows the same dialog, title and frame steps as the
 * other DOE actions here, but builds MIEffectPlot and passes 4 as the dialog's second numeric
 * argument. updateState enables the action only while a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.doe.MIEffectPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

public class ViewDOEEffectPlot extends VdocGUIAction
{
  //////////////////////
  //  Construction    //
  /////////////////////
  public ViewDOEEffectPlot(String label, Controller controller)
  {
    putValue(Action.NAME, label);
    putValue(Action.SHORT_DESCRIPTION,label);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Shows_the_Main_Effect_and_Interaction_Plot"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {
    try {
        TaskInfo selectedTask = null;
        String titleStr;

       //select the task and response
        GetDvarRespIDs dialog = new GetDvarRespIDs(getController().getVdocGUI(),
                                                getController().getLastRanTask().getTaskID(),
                                                2,4);

       // The dialog's selection is read as soon as setVisible returns.
       dialog.setVisible(true);
       selectedTask = dialog.getSelectedTask();
       // Only the task is checked for null; the first entries of the index and name arrays
       // identify the response.
       if ( selectedTask == null ) return;
       int     respIndex   = (dialog.getDvarRespIndices())[0];
       String  respName    = (dialog.getDvarRespNames())[0];

       titleStr = InterUtil.formatString(InterUtil.getVdocString("Main_Effect_and_Interaction_Plot"),
                                        selectedTask.toString());

       // MIEffectPlot is built from the task ID, the response index and the response name; no
       // frame size is set here.
       MIEffectPlot ch = new MIEffectPlot (selectedTask.getTaskID(), respIndex,respName);

       InternalPlotFrame  ifr = new InternalPlotFrame(titleStr,ch);
       getFrameUtil().showInternalFrame(ifr);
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
