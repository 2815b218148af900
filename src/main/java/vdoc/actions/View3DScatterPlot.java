/*
 * Menu action that asks the user to pick three design variables or responses of a task, reads that
 * task's Pareto front for them from the results database, and shows it as a 3D scatter graph in an
 * internal frame. actionPerformed also caches the task ID, the query flag, and the names, indices
 * and types of every design variable and response of the task. Graph3D is handed this action
 * itself, and the public getters expose that cached data. The getters depend on actionPerformed
 * having run first, because they read nPoints, nInput, nOutput and the index arrays it sets.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.plot3d.Graph3D;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * A class that displays 3D scatter graph.
 */

public class View3DScatterPlot extends VdocGUIAction
{
  /**
   * Created lazily by getResultDB and then reused for every later query made by this action.
   */
  private NtvResults resultDB = null;
  private NtvTask    taskDB   = null;
  private String[]   dvarNames;
  private String[]   respNames;
  private int[]      dvarIndices;
  private int[]      dvarTypes;
  private int[]      respIndices;
  private int[]      respTypes;
  /**
   * Per-point tables cached by the getters; actionPerformed sets both to null so a newly selected
   * task is queried again.
   */
  private double[][] designPoints = null;
  private double[][] designResps  = null;
  /**
   * Stays 0 until setCTMinFromDB succeeds; a failed read keeps whatever value was there before.
   */
  private double dCTMin = 0;
  private int   nTaskID;
  /**
   * True when the final-Pareto check box was not selected; the getters pass it unchanged as the
   * query flag.
   */
  private boolean bShowFinal;
  private int   nInput;
  private int   nOutput;
  /**
   * Point count of the plotted front, taken from the first query; it sizes both getter tables.
   */
  private int   nPoints;

  public View3DScatterPlot(String label, Controller controller)
  {
    // The label serves as both the name and the tooltip; the long description comes from the
    // localized string table.
    putValue(Action.NAME, label);
    putValue(Action.SHORT_DESCRIPTION,label);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Shows_the_3D_Scatter"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {
    try {
      String titleStr = null;
      TaskInfo selectedTask = null;
      int[] dvarRespIndices = null;
      int[] dvarRespTypes   = null;

      // The dialog opens on the last ran task, and its two numeric arguments are passed as given;
      // the results are read right after setVisible returns.
      GetDvarRespIDs selectVarsDialog = new GetDvarRespIDs(getController().getVdocGUI(),
                                           getController().getLastRanTask().getTaskID(),
                                           4, 2);
      selectVarsDialog.setNSelections(3);
      selectVarsDialog.getShowBoundsCheckBox().setEnabled(false);
      selectVarsDialog.setVisible(true);

      selectedTask = selectVarsDialog.getSelectedTask();
      dvarRespIndices = selectVarsDialog.getDvarRespIndices();
      dvarRespTypes   = selectVarsDialog.getDvarRespTypes();
      String[] dvarRespNames = selectVarsDialog.getDvarRespNames();
      // A null result from any of the four getters ends the action before any field is changed.
      if (selectedTask == null || dvarRespIndices == null ||
          dvarRespTypes == null || dvarRespNames == null)
      {
        return;
      }
      nTaskID = selectedTask.getTaskID();
      // Clearing both caches forces the getters to query again with the new task and flag.
      designPoints = null;
      designResps = null;
      bShowFinal = !selectVarsDialog.getFinalParetoCheckBox().isSelected();
      // The names of this first list model become dvarNames. Positions 0 to nInput-1 select every
      // entry, so for 3 variables the positions are {0,1,2}, and the index and type arrays come
      // back in that order.
      DvarRespListModel dvarThings = new DvarRespListModel(1,
                                                           selectedTask.getTaskID(),
                                                           true);
      nInput = dvarThings.getNames().length;
      dvarNames = dvarThings.getNames();
      int[] dvarPositions = new int[nInput];
      for (int i=0; i<nInput ;i++)
      {
        dvarPositions[i] = i ;
      }
      dvarIndices = dvarThings.getIndexAt(dvarPositions);
      dvarTypes   = dvarThings.getTypeAt(dvarPositions);
      // The second list model follows the same pattern, and its entries fill the response names,
      // indices and types.
      DvarRespListModel respThings = new DvarRespListModel(2,
                                                           selectedTask.getTaskID(),
                                                           true);
      nOutput = respThings.getNames().length;
      respNames = respThings.getNames();
      int[] respPositions = new int[nOutput];
      for (int i=0; i<nOutput; i++) {   
        respPositions[i] = i ; 
      }
      respIndices = respThings.getIndexAt(respPositions);
      respTypes   = respThings.getTypeAt(respPositions);

      // A failure here is only traced, so the plot still opens.
      setCTMinFromDB(selectedTask.getTaskID());

     //
     //  Activate the internal frame
     //
     titleStr = InterUtil.formatString(InterUtil.getVdocString("3D_Scatter_Chart"),
                                       selectedTask.toString());

     //  Get the design points from the DB
     double[][] desInfo = getResultDB().getParetoFront(selectedTask.getTaskID(),
                                                       !selectVarsDialog.getFinalParetoCheckBox().isSelected(),
                                                       dvarRespIndices, dvarRespTypes);
     // desInfo has one row per selected item and one column per point, so row 0's length is the
     // point count. With three picks and 40 points it is 3 by 40, and nPoints becomes 40.
     nPoints = desInfo[0].length;

     // The chart receives the raw rows, the selected names and this action.
     Graph3D internalChart = new Graph3D(desInfo,
                                         dvarRespNames,
                                         getController(), this);
     InternalPlotFrame ascf = new InternalPlotFrame(titleStr, internalChart);
     // The frame is shown first and then sized to 500 by 500.
     getFrameUtil().showInternalFrame(ascf);
     ascf.setSize(500,500);

     // The status label is reset to 0 on both the success path and the failure path.
     getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    } catch (Exception exception) {
      handleException(exception);
      getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }
  }

  /** Enables this action if an open project exists, otherwise disables it.
   */
  public void updateState() {
    if(getController().getProjectOpenStatus()) {
      setEnabled(true);
    }
    else {
      setEnabled(false);
    }
  }

  private NtvResults getResultDB()
  {
    if (resultDB == null) {
      resultDB = new NtvResults();
    }
    return resultDB;
  }

  /**
   * Lazily builds one NtvTask for this action and reuses it.
   */
  private NtvTask getTaskDB() {
    if (taskDB == null) {
      taskDB = new NtvTask();
    }
    return taskDB;
  }

  /**
   * Transposes the query result, whose rows are variables and whose columns are points, into an
   * nPoints by nInput table: desInfo[j][i] becomes designPoints[i][j]. Before actionPerformed has
   * run, nPoints and nInput are 0, so the table is 0 by 0. The array is assigned before the query,
   * so if the query throws, the zero-filled table stays cached.
   */
  public double [][] getDesignPoints() {
    if (designPoints == null) {
      try {
        designPoints = new double [nPoints][nInput];
        double[][] desInfo = getResultDB().getParetoFront(nTaskID, bShowFinal,
                                                         dvarIndices, dvarTypes);
        for (int i=0; i < nPoints; i++) {
          for (int j=0; j <nInput; j++) {
            designPoints[i][j] = desInfo[j][i];
          }
        }
      } catch (Exception e) {
        handleException(e);
      }
    }
    return designPoints;
  }

  /**
   * Applies the same transposition to responses to get an nPoints by nOutput table; for 2
   * responses and 40 points, a 2 by 40 desInfo becomes 40 by 2.
   */
  public double [][] getDesignResps() {
    if (designResps == null) {
      try {
        designResps = new double[nPoints][nOutput];
        double[][] desInfo = getResultDB().getParetoFront(nTaskID, bShowFinal,
                                                          respIndices, respTypes);
        for (int i=0; i < nPoints; i++ ) {
          for (int j=0; j < nOutput; j++) {
            designResps[i][j] = desInfo[j][i];
          }
        }
      } catch (Exception e) {
        handleException(e);
      }
    }
    return designResps;
  }

  /**
   * Returns the names of every design variable of the last selected task, not only the three
   * picked; null until actionPerformed gets past the dialog.
   */
  public String[] getDvarNames() {
    return this.dvarNames;
  }

  public String[] getRespNames() {
    return this.respNames;
  }

  /**
   * On a lock error or another NtvException, only debug traces go to trc.dbg, and dCTMin keeps its
   * earlier value.
   */
  private void setCTMinFromDB(int taskID)
  {
    try {
      dCTMin = getTaskDB().getCTMin(taskID);
    } catch (NtvDBLockException nde) {
      trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
      trc.dbg(2, nde);
    } catch (NtvException ne) {
      trc.dbg(1, "(ScatterData)  NtvException occurred");
      trc.dbg(2, ne);
    }
  }
  /**
   * return the CT minimum read from the task database
   */
  public double getCTMin()
  {
    return dCTMin;
  }

}
