package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.doe.ResidualPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
 * ViewDOEStdResiPlot brings a dialog for the selection of tasks and response parameters and
 * plots standardized residual values for the selected input values, a selected task, and
 * response parameter. It shows up only when a project or a task within a
 * project has been selected.
 * Icon: none
 */
public class ViewDOEStdResiPlot extends VdocGUIAction {
    public ViewDOEStdResiPlot(String name, Controller pc) {
        super();
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION,
                InterUtil.getVdocString("Shows_the_Standardized_Residual_Values"));
        setController(pc);
    }

    public void actionPerformed(ActionEvent ae) {
        try {

            GetDvarRespIDs query =
                    new GetDvarRespIDs(
                            getController().getVdocGUI(),
                            getController().getLastRanTask().getTaskID(),
                            2,
                            3);

            query.setVisible(true);
            TaskInfo theTask = query.getSelectedTask();
            // A null task means the dialog gave no selection, so nothing is plotted and the status
            // bar is left as it is.
            if (theTask == null) return;

            // Only the first selected response is plotted, so the dialog must return at least one
            // index and one name.
            int resIndex = query.getDvarRespIndices()[0];
            String resName = query.getDvarRespNames()[0];

            String title =
                    InterUtil.formatString(
                            InterUtil.getVdocString("Standardized_Residual_Plot"),
                            theTask.toString());

            // plot type 4: standardized residual
            ResidualPlot resiPlotPanel =
                    new ResidualPlot(
                            4,
                            theTask.getTaskID(),
                            resIndex,
                            resName);

            // The frame takes the finished panel, and its title names the task the standardized
            // residuals come from.
            InternalPlotFrame resiPlotFrame =
                    new InternalPlotFrame(title, resiPlotPanel);
            getFrameUtil().showInternalFrame(resiPlotFrame);

            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        } catch (Exception excp) {
            // Failures from the dialog, the plot or the frame are reported here, and the status
            // bar is cleared on this path as well.
            handleException(excp);
            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        }
    }

    /**
     * The action is enabled only while a project is open, because the dialog starts from the last
     * run task of that project.
     */
    public void updateState() {
        if (getController().getProjectOpenStatus())
            setEnabled(true);
        else
            setEnabled(false);
    }
}
