/*
 * Menu action that asks the user for a task and opens a 2D response surface approximation plot for
 * it in an internal frame. actionPerformed builds Approx2DPlot from the chosen task ID and the
 * controller, shows it, and then sets the frame size and the plot's two divider ratios.
 * updateState enables the action only while a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetTaskID;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.matrixplot.Approx2DPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;


public class ViewApproximation2DPlot extends VdocGUIAction
{
  //////////////////////
  //  Construction    //
  /////////////////////
  public ViewApproximation2DPlot(String label, Controller controller)
  {
    putValue(Action.NAME, label);
    putValue(Action.SHORT_DESCRIPTION,label);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Shows_the_Response_Surface_Approximation"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {
    try {
        TaskInfo selectedTask = null;

        GetTaskID dialog = new GetTaskID (getController().getVdocGUI(), getController());
        // The two numeric arguments are passed to the dialog as given; a null task ends the action
        // before any frame is built.
        selectedTask = dialog.showDialog(20,
                                         8);
        if ( selectedTask == null ) return;

        String title = InterUtil.formatString(InterUtil.getVdocString("RS_Approximation_2DPlot"),
                                              selectedTask.toString());

        Approx2DPlot plot2D = new Approx2DPlot (selectedTask.getTaskID(),getController());

        InternalPlotFrame plotFrame = new InternalPlotFrame(title,plot2D);
        // The frame is shown before the size and the divider ratios 0.65 and 0.5 are applied.
        getFrameUtil().showInternalFrame(plotFrame);
        plotFrame.setSize(850,570);
        plot2D.resetDividerLocation(0.65);
        plot2D.resetInputOutputSplitPaneDividerLocation(0.5);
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
