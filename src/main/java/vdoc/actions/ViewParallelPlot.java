/*
 * Lets the user pick a task and any number of design variables and responses, then opens a
 * parallel-coordinates chart of that task's Pareto front in an internal frame. actionPerformed
 * splits the selection by type, gathers bounds per axis, and stores the task ID, the show-final
 * flag, the task's full variable and response lists and the point count in fields. The panel
 * receives this action, whose lazy getters getDesignPoints and getDesignResps read those fields to
 * fetch and cache the full Pareto data. The fields always hold the most recent run.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.parallelplot.ColorChooserDialog;
import vdoc.parallelplot.ParallelPlotPanel;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * ViewParallelPlot brings a dialog for the selection of tasks and response parameters
 * plots History values for the selected input values, a selected task, and
 * response parameters. It shows up only when a project or a task within a
 * project has been selected.
 * Icon: none
 */
public class ViewParallelPlot extends VdocGUIAction {
    /**
     * Database helpers created on first use by getResultDB and getTaskDB and then reused by every
     * later run.
     */
    private NtvResults resultDB = null;
    private NtvTask taskDB = null;

    /**
     * Names, indices and types of every design variable and response of the task, not just the
     * selection; actionPerformed fills them and the lazy getters use them.
     */
    private String[] dvarNames;
    private String[] respNames;
    private int[] dvarIndices;
    private int[] dvarTypes;
    private int[] respIndices;
    private int[] respTypes;


    /**
     * Caches filled on first request by getDesignPoints and getDesignResps; each run resets them
     * to null so the next request fetches data for the new task.
     */
    private double[][] designPoints = null;
    private double[][] designResps = null;
    /**
     * Keeps its previous value, 0.00 at first, when setCTMinFromDB fails.
     */
    private double dCTMin = 0.00; 

    private int nTaskID;

    /**
     * Passed as the show-final argument to every getParetoFront call; it is the negation of the
     * final-Pareto check box.
     */
    private boolean bShowFinal;
    private int nInput;
    private int nOutput;
    /**
     * Number of Pareto points, taken from the front of the selected items and used as the row
     * count of both caches.
     */
    private int nPoints;

    private ColorChooserDialog colorChooser = null;

    public ViewParallelPlot(String name, Controller pc) {
        super();
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(
                Action.LONG_DESCRIPTION,
                InterUtil.getVdocString("Shows_the_Parallel_Chart"));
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
                        4,
                        2);
            // allow any number of selections
            query.setNSelections(-1);
            query.setVisible(true);

            theTask = query.getSelectedTask();
            varIndex = query.getDvarRespIndices();
            varType = query.getDvarRespTypes();
            varName = query.getDvarRespNames();

            if (theTask == null
                    || varIndex == null
                    || varType == null
                    || varName == null)
                return;


            nTaskID = theTask.getTaskID();
            designPoints = null;
            designResps = null;

            // split the selection into design variables (types up to 23) and responses
            ArrayList dvarIndexList = new ArrayList();
            ArrayList dvarTypeList = new ArrayList();
            ArrayList respIndexList = new ArrayList();
            ArrayList respTypeList = new ArrayList();
            for (int i = 0; i < varIndex.length; i++) {
                if (varType[i] <= 23) {
                    dvarIndexList.add(Integer.valueOf(varIndex[i]));
                    dvarTypeList.add(Integer.valueOf(varType[i]));
                } else {
                    respIndexList.add(Integer.valueOf(varIndex[i]));
                    respTypeList.add(Integer.valueOf(varType[i]));
                }
            }

            // Raw ArrayLists hold Integer objects, so each entry is cast back and unboxed into a
            // plain int array.
            int[] newDvarIndices = new int[dvarIndexList.size()];
            int[] newDvarTypes = new int[dvarIndexList.size()];
            for (int i = 0; i < dvarIndexList.size(); i++) {
                newDvarIndices[i] = ((Integer) dvarIndexList.get(i)).intValue();
                newDvarTypes[i] = ((Integer) dvarTypeList.get(i)).intValue();
            }

            int[] newRespIndices = new int[respIndexList.size()];
            int[] newRespTypes = new int[respIndexList.size()];
            for (int i = 0; i < respIndexList.size(); i++) {
                newRespIndices[i] = ((Integer) respIndexList.get(i)).intValue();
                newRespTypes[i] = ((Integer) respTypeList.get(i)).intValue();
            }

            // retrieve the bound information
            double[][] boundInfo = new double[newDvarIndices.length + newRespIndices.length][2];

            // The database is queried only for a non-empty group, so a selection of only responses
            // or only design variables skips the other call.
            if (newDvarIndices.length > 0) {
                double[][] tmpBoundInfo =
                    this.getResultDB().getDvarBoundInfo(nTaskID, newDvarIndices, newDvarTypes);
                for (int i = 0; i < newDvarIndices.length; i++) {

                    boundInfo[i][0] = tmpBoundInfo[i][0];
                    boundInfo[i][1] = tmpBoundInfo[i][1];
                }

            }

            if (newRespIndices.length > 0) {
                double[][] tmpBoundInfo =
                    this.getResultDB().getRespBoundInfo(nTaskID, newRespIndices, newRespTypes);
                for (int i = 0; i < newRespIndices.length; i++) {

                    boundInfo[newDvarIndices.length + i][0] = tmpBoundInfo[i][0];
                    boundInfo[newDvarIndices.length + i][1] = tmpBoundInfo[i][1];
                }

            }

            bShowFinal = !query.getFinalParetoCheckBox().isSelected();

            // Every entry of each list model is read by building the sequence 0..n-1 and asking
            // for the index and type at each position.
            DvarRespListModel dvarList = new DvarRespListModel(1, theTask.getTaskID(), true);
            nInput = dvarList.getNames().length; 
            dvarNames = dvarList.getNames();
            int[] dvarSeq = new int[nInput];
            for (int i = 0; i < nInput; i++) {
                dvarSeq[i] = i;
            }
            dvarIndices = dvarList.getIndexAt(dvarSeq);
            dvarTypes = dvarList.getTypeAt(dvarSeq);

            DvarRespListModel respList = new DvarRespListModel(2, theTask.getTaskID(), true);	
            nOutput = respList.getNames().length; 
            respNames = respList.getNames();
            int[] respSeq = new int[nOutput];
            for (int i = 0; i < nOutput; i++) {
                respSeq[i] = i;
            }
            respIndices = respList.getIndexAt(respSeq);
            respTypes = respList.getTypeAt(respSeq);

            // Stores the task's CT minimum for getCTMin; a database failure here is only logged
            // and does not stop the plot.
            setCTMinFromDB(theTask.getTaskID());

            String title =
                InterUtil.formatString(
                        InterUtil.getVdocString("Parallel_Coordinates_Chart"),
                        theTask.toString());

            // The result has one row per selected item and one column per Pareto point, so nPoints
            // is the length of row 0; an empty outer array would throw and fall into the catch
            // below.
            double[][] paretoFront = this.getResultDB().getParetoFront(theTask.getTaskID(), bShowFinal,varIndex, varType);	
            nPoints = paretoFront[0].length;        

            // The panel is given this action, so it holds the object whose public getters expose
            // the cached data, the full names and the CT minimum.
            ParallelPlotPanel pPlotPanel =
                new ParallelPlotPanel(paretoFront, varName, boundInfo, query.getShowBoundsCheckBox().isSelected(), this, this.controller);

            InternalPlotFrame pPlotFrame =
                new InternalPlotFrame(title, pPlotPanel);

            // The frame is shown first, then sized to 800 by 500, and only then is the divider
            // reset to 0.75.
            getFrameUtil().showInternalFrame(pPlotFrame);

            pPlotFrame.setSize(800, 500);

            pPlotPanel.resetDividerLocation(0.75);

            // The same color chooser dialog, built once per action, is handed to every panel this
            // action opens.
            pPlotPanel.setColorChooser(this.getColorChooser());


            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        } catch (Exception excp) {
            handleException(excp);
            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        }

    }

    public void updateState() {
        if (getController().getProjectOpenStatus())
            setEnabled(true);
        else
            setEnabled(false);
    }

    private NtvResults getResultDB() {
        if(resultDB == null)
            resultDB = new NtvResults();

        return resultDB;
    }

    private NtvTask getTaskDB() {
        if(taskDB == null)
            taskDB = new NtvTask();

        return taskDB;
    }

    /**
     * @return the design variable values of the pareto points, one row per point
     */
    public double[][] getDesignPoints() {
        // Transposes the database layout: with 3 design variables and 4 points, a 3 by 4 front
        // becomes a 4 by 3 array of one row per point. On failure the array allocated before the
        // query stays cached, so later calls do not query again.
        if(designPoints==null) {
            try {
                designPoints = new double[nPoints][nInput];
                double[][] paretoFront = this.getResultDB().getParetoFront(nTaskID, bShowFinal, dvarIndices, dvarTypes);	
                for(int i=0; i<nPoints; i++) {
                    for(int j=0; j<nInput; j++) {
                        designPoints[i][j] = paretoFront[j][i];
                    }
                }
            } catch(Exception ex) {
                handleException(ex);
            }
        }
        
        return designPoints;
    }

    /**
     * @return the response values of the pareto points, one row per point
     */
    public double[][] getDesignResps() {
        // Same transposition as getDesignPoints, using the full response indices and types, giving
        // nPoints rows of nOutput values.
        if(designResps==null) {
            try {
                designResps = new double[nPoints][nOutput];
                double[][] paretoFront = this.getResultDB().getParetoFront(nTaskID, bShowFinal, respIndices, respTypes);	
                for(int i=0; i<nPoints; i++) {
                    for(int j=0; j<nOutput; j++) {
                        designResps[i][j] = paretoFront[j][i];
                    }
                }
            } catch(Exception ex) {
                handleException(ex);
            }
        }

        return designResps;
    }

    public String[] getDvarNames() {
        return dvarNames;
    }

    public String[] getRespNames() {
        return respNames;
    }

    /**
     * Only the two database exception types are caught; each is logged at debug level 1 and its
     * stack at level 2.
     */
    private void setCTMinFromDB(int taskID) {
        try {
            dCTMin = getTaskDB().getCTMin(taskID);
        } catch (NtvDBLockException e) {
            trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
            trc.dbg(2, e);
        } catch (NtvException e) {
            trc.dbg(1, "(ScatterData)  NtvException occurred");
            trc.dbg(2, e);
        }
    }

    public double getCTMin() {
        return dCTMin;
    }

    private ColorChooserDialog getColorChooser() {
        // If construction throws, the error is handled and null is returned; the field stays null,
        // so the next call tries again.
        if(colorChooser==null) {
            try {
                colorChooser = new ColorChooserDialog(this.controller.getVdocGUI());
            } catch(Throwable ex) {
                handleException(ex);
            }
        }

        return colorChooser;
    }

}
