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
 * ViewObjectivePlot brings a dialog for the selection of tasks and response parameters and
 * plots objective values for the selected input values, a selected task, and
 * response parameter. It shows up only when a project or a task within a
 * project has been selected.
 * Icon: none
 */
public class ViewObjectivePlot extends VdocGUIAction {
    /**
     * The panel is kept in a field; each close listener holds its own panel. Each run of the action
     * replaces it with the newest panel.
     */
    DvarRespPlot plotPanel = null;

    public ViewObjectivePlot(String name, Controller pc) {
        super();
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, 
                InterUtil.getVdocString("Shows_the_Objective_History"));
        setController(pc);
    }

    public void actionPerformed(ActionEvent ae) {
        TaskInfo theTask = null;
        int[] objIndex = null;
        int[] objType = null;
        String[] objName = null;

        GetDvarRespIDs query =
                new GetDvarRespIDs(
                        getController().getVdocGUI(),
                        getController().getLastRanTask().getTaskID(),
                        3,
                        2);

        query.setVisible(true);
        theTask = query.getSelectedTask();
        objIndex = query.getDvarRespIndices();
        objType = query.getDvarRespTypes();
        objName = query.getDvarRespNames();

        // If the task or any of the three selection arrays is missing, nothing is plotted and the
        // action returns.
        if (theTask == null
                || objIndex == null
                || objType == null
                || objName == null)
            return;

        String title =
                InterUtil.formatString(
                        InterUtil.getVdocString("Objective_Plot"),
                        theTask.toString());

  // update interval is given in seconds, the plot expects milliseconds
  plotPanel =
        new DvarRespPlot(
              theTask.getTaskID(),
              3,
              query.getShowBoundsCheckBox().isSelected(),
              query.getNormalizeCheckBox().isSelected(),
              query.getByDesignIDsCheckBox().isSelected(),
              getController().getUserPref().isGRPH_AutoUpdate(),
              1000 * getController().getUserPref().getGRPH_UpdateInterval(),
              objIndex, objType, objName);
        

        InternalPlotFrame objPlotFrame =
                new InternalPlotFrame(title, plotPanel);
      // Closing the frame must stop the panel's data feed, or auto update would keep running for a
      // plot nobody can see.
      final DvarRespPlot framePanel = plotPanel;
      objPlotFrame.addInternalFrameListener(new InternalFrameAdapter() {
         public void internalFrameClosing(InternalFrameEvent e) {
            framePanel.stopData(false);
         }
      });
      getFrameUtil().showInternalFrame(objPlotFrame);

        //Clear status bar
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }

    /**
     * The action is enabled only while a project is open.
     */
    public void updateState() {
        if (getController().getProjectOpenStatus())
            setEnabled(true);
        else
            setEnabled(false);
    }
}
