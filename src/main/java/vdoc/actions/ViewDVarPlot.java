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
 * ViewDVarPlot brings a dialog for the selection of tasks and response parameters and
 * plots values for the selected input values, a selected task, and
 * response parameter. It shows up only when a project or a task within a
 * project has been selected.
 * Icon: none
 */
public class ViewDVarPlot extends VdocGUIAction {
    /**
     * The panel is kept in a field; each close listener holds its own panel. Each run of the action
     * replaces it with the newest panel.
     */
    DvarRespPlot plotPanel = null;
    
    public ViewDVarPlot(String name, Controller pc) {
        super();
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION,
                InterUtil.getVdocString("Shows_the_Design_Variable_History"));
        setController(pc);
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            TaskInfo theTask = null;
            int[] varIndex = null;
            int[] varType = null;
            String[] varName = null;

            GetDvarRespIDs query =
                    new GetDvarRespIDs(
                            getController().getVdocGUI(),
                            getController().getLastRanTask().getTaskID(),
                            1,
                            2);

            query.setVisible(true);
            theTask = query.getSelectedTask();
            varIndex = query.getDvarRespIndices();
            varType = query.getDvarRespTypes();
            varName = query.getDvarRespNames();

            // If the task or any of the three selection arrays is missing, nothing is plotted and
            // the action returns.
            if (theTask == null
                    || varIndex == null
                    || varType == null
                    || varName == null)
                return;

            String title =
                    InterUtil.formatString(
                            InterUtil.getVdocString("Design_Variable_Plot"),
                            theTask.toString());

      // update interval is given in seconds, the plot expects milliseconds
      plotPanel =
            new DvarRespPlot(
                  theTask.getTaskID(),
                  1,
                  query.getShowBoundsCheckBox().isSelected(),
                  query.getNormalizeCheckBox().isSelected(),
                  query.getByDesignIDsCheckBox().isSelected(),
                  getController().getUserPref().isGRPH_AutoUpdate(),
                  1000 * getController().getUserPref().getGRPH_UpdateInterval(),
                  varIndex, varType, varName);
     

            InternalPlotFrame dvarPlotFrame =
                    new InternalPlotFrame(title, plotPanel);
              
            // Closing the frame must stop the panel's data feed, or auto update would keep running
            // for a plot nobody can see.
            final DvarRespPlot framePanel = plotPanel;
            dvarPlotFrame.addInternalFrameListener(new InternalFrameAdapter() {
               public void internalFrameClosing(InternalFrameEvent e) {
                  framePanel.stopData(false);
               }
            });
      
            getFrameUtil().showInternalFrame(dvarPlotFrame);

            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        } catch (Exception excp) {
            // Failures are reported here, and the status bar is cleared on this path as well.
            handleException(excp);
            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        }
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
