/*
 * Action that loads design points from a chosen database task into either the candidate-point
 * model or the project's model, depending on which component fired it, and then refreshes the
 * design point tables.
 */
package vdoc.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import vdoc.dialogs.post.GetTaskID;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

public class DBLoadDesPoints extends VdocGUIAction {

	public DBLoadDesPoints(String name, Controller c)
	{
		super();

		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Load_design_points_from_the_current_database"));
		setController(c);
	}

	public void actionPerformed(ActionEvent ae)
	{
		boolean loadAsNewData = true; // Load as new data, overwriting existing points...
		DesignPointModel dpModel = getDesignPointModel(ae);
		
		// When points are already present, the user chooses. Yes replaces them; No keeps them and
		// passes true as the first argument of aloadDBPoints; Cancel or closing the dialog aborts.
		// A null or empty model skips the question and replaces.
		if (dpModel != null && dpModel.getSize() > 0)
		{
			int loadMode = JOptionPane.showConfirmDialog(controller.getVdocGUI(), InterUtil.getVdocString("Points_Present_Message"),
				InterUtil.getVdocString("Question_Message"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (loadMode == JOptionPane.YES_OPTION)
				loadAsNewData = true;
			else if (loadMode == JOptionPane.NO_OPTION)
				loadAsNewData = false;
			else
				return;
		}
		
		try
		{
			TaskInfo taskInfo = new GetTaskID(controller.getVdocGUI(), controller).showDialog(22, 1);
			// A null TaskInfo means the task dialog was cancelled.
			if (taskInfo == null) return;
			getDesignPointModel(ae).aloadDBPoints(!loadAsNewData, taskInfo.getTaskID());
			try
			{
				((DesignPoints)controller.getAction(controller.ACT_DPOINTS)).updateTables();
			}
			catch(NullPointerException e)
			{
				// A failure to refresh the DesignPoints tables is only traced, so the points
				// already loaded stay in place.
				trc.dbg(2, e); 
			}
		}
		catch (NtvDBLockException invalidSession)
		{
			// Lock errors are ignored here
		}
		catch(NtvException ve) { handleException(ve); }
		catch(NullPointerException npe) { handleException(npe); }
		catch(Exception e2) { handleException(e2); }
	}

	private DesignPointModel getDesignPointModel(ActionEvent ae)
	{
		DesignPointModel dpModel = null;		
		Controller controller = this.getController(); 
		
		// Only a source component named exactly Candidate Point Table selects the temporary model
		// from the DesignPoints action; every other source uses the controller's model.
		if(((Component)ae.getSource()).getName().equals("Candidate Point Table"))
			dpModel = ((DesignPoints)controller.getAction(controller.ACT_DPOINTS)).getTmpDesignPointModel();
		else
			dpModel = controller.getDesignPointModel();
		return dpModel;
	}

	public void updateState() {
		if (this.getController().getProjectOpenStatus()) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}

}
