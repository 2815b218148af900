/*
 * Action that lets the user pick tasks in a delete dialog and deletes each one from the database
 * in order. It then confirms with an information message, and it is enabled only while a project
 * is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import vdoc.dialogs.db.DeleteTask;
import vdoc.exceptions.NtvDBLockException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvTask;

public class DBDeleteTask extends VdocGUIAction {

	public DBDeleteTask(String name, Controller c)
	{
		super();

		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Delete_a_task_from_the_current_database"));
		setController(c);
	}

	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			DeleteTask deleteStatus = new DeleteTask(controller.getVdocGUI());
			deleteStatus.setVisible(true);
			//Start the deletion process
			int[] taskID = deleteStatus.getTaskID();

			// If nothing was chosen (a null or empty array), the method returns at once, and the
			// finally block still resets the status label.
			if(taskID == null || taskID.length == 0)
				return;

			NtvTask task = new NtvTask();
			// A failure on one ID stops the loop, so the later IDs are kept and no confirmation
			// appears. A lock error ends the action silently.
			for(int index = 0; index < taskID.length; ++index)
				task.deleteTask(taskID[index]);

			// Task Deleted, work is complete...
			JOptionPane.showMessageDialog(controller.getVdocGUI(),
				InterUtil.getVdocString("Selected_Tasks_Permanently_Deleted_Message"), InterUtil.getVdocString("Information_Message"),
				JOptionPane.INFORMATION_MESSAGE);
		}
		catch (NtvDBLockException invalidSession)
		{
			// Lock errors are ignored here
		}
		catch(Exception e) { handleException(e); }
		finally
		{
			// Reset Status here
			controller.getVdocGUI().getStatusBar().setStatusLabel(0);
		}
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
