/*
 * Action that replaces the open project with a task loaded from the current database. After the
 * user picks a task and confirms, it offers to save unsaved work and loads the task. It then
 * force-closes the project, reopens it from the same database name through LoadWorker, and
 * converts the design options of type 2 tasks.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import vdoc.dialogs.post.GetTaskID;
import vdoc.gui.Controller;
import vdoc.project.SaveStatus;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvTask;

public class DBLoadTask extends VdocGUIAction {

	public DBLoadTask(String name, Controller c) {
		super();

		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Load_a_task_from_the_current_database"));
		setController(c);
	}

	public void actionPerformed(ActionEvent ae) {
		try {

			TaskInfo taskInfo =
			    new GetTaskID(controller.getVdocGUI(), controller).showDialog(20,
			                                                                     5);
			// Returning here, or after a declined confirmation, skips the status reset at the end
			// because there is no finally block.
			if (taskInfo == null)
			{
			    return;
			}

			int okCancel = JOptionPane.showConfirmDialog(controller.getVdocGUI(), InterUtil.getVdocString("About_To_Change_DB_Message"), InterUtil.getVdocString("Warning_Message"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (okCancel != JOptionPane.YES_OPTION)
				return;		
		
			if (SaveStatus.shouldSave()) 
			{
				int yesNo = JOptionPane.showConfirmDialog(controller.getVdocGUI(),
				                                                      InterUtil.getVdocString("Do_you_want_to_save_your_project?"),
				                                                      InterUtil.getVdocString("Save_Message"),
				                                                      JOptionPane.YES_NO_OPTION,
				                                                      JOptionPane.QUESTION_MESSAGE);
				if (yesNo == JOptionPane.YES_OPTION)
				{
					new SaveWorker(13, controller);
				}
				// The project is marked saved whether or not the user chose to save, before the
				// forced close runs.
				SaveStatus.setSaved(true);
			}
			

			NtvTask ntv_task = new NtvTask();
			ntv_task.loadTask(taskInfo.getTaskID());

			//if task was loaded, open the new task
			String dbName = getController().getDBName();

			//close the open project
			CloseProject closeProject = (CloseProject)getController().getAction(getController().ACT_CLOSE);
			// The database name is read before closing so that the same database can be reopened
			// afterwards. setSaved(false) then sets the reloaded project as unsaved.
			closeProject.setForcedClose(true);
			closeProject.close(false);

			SaveStatus.setSaved(false);

			//ok open the new task and load it
			
			getController().getDesktopPane().resetWindowLocation();
			new LoadWorker(false, dbName, getController()).load();

			// Convert the design options for task type 2
			if (getController().getDesignControlData().getTaskType() == 2)
			{
				int nDesMeth = getController().getDOEControlData().getDesign();
				int[] wfcnDesignOptions = getController().getDOEControlData().getDesignOptions();
				int[] dbDesignOptions = new int[wfcnDesignOptions.length];
				
				for(int i = 0; i < wfcnDesignOptions.length; i++)
				{
					// Each stored option value is mapped with DBDefs.getGUIIndex for the design
					// method, and setDesignOptions receives both the mapped array and the original
					// array.
					dbDesignOptions[i] = DBDefs.getGUIIndex(nDesMeth, wfcnDesignOptions[i]);
				}
				
				getController().getDOEControlData().setDesignOptions(dbDesignOptions, wfcnDesignOptions);
			}
		} // end global try
		catch (Exception e) {
			// On failure the status label is reset before the error is reported, and it is reset
			// again after the catch.
			controller.getVdocGUI().getStatusBar().setStatusLabel(0);

			handleException(e);
		}
		
		controller.getVdocGUI().getStatusBar().setStatusLabel(0);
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
