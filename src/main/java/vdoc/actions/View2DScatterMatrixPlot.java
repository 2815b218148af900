package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.matrixplot.Scatter2DPlot;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * Action that shows a 2D scatter matrix plot of the selected design
 * variables and responses of a task.
 */
public class View2DScatterMatrixPlot extends VdocGUIAction {

  private Scatter2DPlot plotPanel = null;
  private NtvResults resultDB = null;
  NtvTask taskDB = null;

  /**
   * Constructor for the 2D scatter matrix plot action.
   * @param name the name for the View2DScatterMatrixPlot.
   * @param controller the Controller object to this action.
   */
  public View2DScatterMatrixPlot(String name, Controller controller) {
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);       
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Shows_the_2D_Scatter_Matrix"));
    setController(controller);
  } //constructor 
        
  /**
   * Handles the user action. A dialog prompts for the task and the
   * variables and responses to plot; the scatter matrix is then shown
   * in an internal frame.
   * @param event an event object of View2DScatterMatrixPlot Object.
   */
  public void actionPerformed(ActionEvent event) {    
    try {
		double[][] matrix = null;
		TaskInfo task = null;

		// The dialog opens on the last task that ran; it is shown modally so the selections below
		// are read after it closes.
		GetDvarRespIDs vdrDlg = new GetDvarRespIDs(getController().getVdocGUI(),
			getController().getLastRanTask().getTaskID(), 4, 1);
		// A negative count removes the limit on how many variables and responses can be chosen.
		vdrDlg.setNSelections(-1); //allow any number of selections
		vdrDlg.getShowBoundsCheckBox().setEnabled(false);
		vdrDlg.setVisible(true);

		task = vdrDlg.getSelectedTask();
		int [] dvarRespIDs = vdrDlg.getDvarRespIndices();
		int [] dvarRespTypes = vdrDlg.getDvarRespTypes();
		String [] dvarRespNames = vdrDlg.getDvarRespNames();
        int[] selectedIUserArray = vdrDlg.getList().getSelectedIndices();

		// Any null result means the dialog was left without a full selection, so no plot is made.
		if (task == null || dvarRespIDs == null || dvarRespTypes == null || dvarRespNames == null)
			return;

		// The checkbox is inverted: when it is ticked, the flag passed on is false.
		boolean finalParetoFrontOnly = (!vdrDlg.getFinalParetoCheckBox().isSelected());

        // Task type 2 reads design matrices directly; other types plot a Pareto front from the
        // results database.
        if ( task.getType() == 2) {
            getTaskDB().getDesignMatrices(task.getTaskID());
            double[][] dvarMatrix = getTaskDB().getDvarMatrix();
            double[][] respMatrix = getTaskDB().getRespMatrix();
            // Each problem row holds design variables first; list indices below numDvars pick a
            // variable, higher ones a response. With 3 variables, index 4 reads response column 1.
            int numDvars = dvarMatrix[0].length;
            int numResps = respMatrix[0].length;
            int numProblems =  dvarMatrix.length;
            // Rows are the selected items and columns the problems, the transpose of the stored
            // matrices.
            matrix = new double[selectedIUserArray.length][numProblems];

            for (int j = 0; j < numProblems; j++) {
                for (int i = 0; i < selectedIUserArray.length; i++) {
                    // first get the dvar information for jth problem
                    if (selectedIUserArray[i] < numDvars)
                        matrix[i][j] = dvarMatrix[j][selectedIUserArray[i]];
                    else  // get the designMatrix for the responses jth problem
                        matrix[i][j] = respMatrix[j][selectedIUserArray[i]-numDvars];
                }
            }
            
        } else {
            // get the pareto front
            matrix = getResultDB().getParetoFront( task.getTaskID(), finalParetoFrontOnly,
                                                	dvarRespIDs, dvarRespTypes);
        }

        String title = InterUtil.formatString(InterUtil.getVdocString("Scatter_Matrix_Chart"), task.toString());
        plotPanel = new Scatter2DPlot(matrix, dvarRespNames);
        InternalPlotFrame plotFrame = new InternalPlotFrame(title, plotPanel);
        getFrameUtil().showInternalFrame(plotFrame);
        // The size is set after showing, so it overrides whatever size showing the frame gave.
        plotFrame.setSize(850, 570);

        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    } catch (Exception e) {
    	handleException(e);
	}
  } //actionPerformed

	/**
	 * Method that sets the menu item unenabled if no project is open.
	 */
	public void updateState() {
        if (getController().getProjectOpenStatus()) 
        	setEnabled(true);
        else
            setEnabled(false);
    } //updateState 

    /**
     * Method to get an instance of the design variables and responses database.  
     * Only initializes the NtvResults if it has not already been done.
	 * @return NtvResults resultDB: database object for design_varibles and responses
     */
    private NtvResults getResultDB() {
        // Created on first use and then reused by later plots from this action.
        if (resultDB == null)
            resultDB = new NtvResults();

        return resultDB;
    } //getResultDB	

	/**
	 * Method to get an instance of the design Task database.
     * Only initializes the NtvTask if it has not already been done.
	 * @return NtvTask taskDB: database object for task information.
	 */
    private NtvTask getTaskDB() {
        // Created on first use and then reused by later plots from this action.
        if (taskDB == null)
            taskDB = new NtvTask();

        return taskDB;
    } //getTaskDB

} //View2DScatterMatrixPlot
