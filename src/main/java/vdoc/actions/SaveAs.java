/*
 * Saves the open project under a new file through SaveWorker, first choosing between two modes.
 * getType asks the task database for running and runnable tasks. If there are none, it picks
 * SAVE_AS_NEW without asking; otherwise the user chooses between copying the current database
 * (SAVE_AS_COPY), starting a new one (SAVE_AS_NEW) or cancelling. The action is enabled only while
 * a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvTask;

public class SaveAs extends VdocGUIAction {

	public SaveAs(final String name, Controller controller){
		final String smallIcon = InterUtil.getIconName("SaveAsS");
		final String largeIcon = InterUtil.getIconName("SaveAsL");
		putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIcon)));
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Save_opened_project_to_a_new_file"));
		setController(controller);
	}



	public void actionPerformed(final ActionEvent event) {
		int type = getType();
		// getType uses JOptionPane.CANCEL_OPTION (2) as its cancel marker, which cannot clash with
		// the SaveWorker modes 10, 11 and 13.
		if (type == JOptionPane.CANCEL_OPTION) return;
		new SaveWorker(type, getController());
		getController().getVdocGUI().getStatusBar().setStatusLabel(0);
	}



	private int getType() {

		NtvTask task = new NtvTask();
		int[] runningTasks = null;
		try {
			// A lock or database error is treated like an empty list, so if both queries fail the
			// save goes ahead as SAVE_AS_NEW without a prompt.
			runningTasks = task.getRunTasks(0);
		} catch (NtvDBLockException e) {
			runningTasks = null;
		}
		catch(NtvException e){
			runningTasks = null;
		}
		int[] runnableTasks = null;
		try {
			runnableTasks = task.getRunnableTasks();
		} catch (NtvDBLockException e) {
			runnableTasks = null;
		}
		catch(NtvException e){
			runnableTasks = null;
		}

		/*
		 * Only show this dialog if there are running jobs or runnable tasks.
		 */
		if((runningTasks == null || runningTasks.length == 0) && (runnableTasks == null || runnableTasks.length == 0)){
			return SaveWorker.SAVE_AS_NEW;
		}

	    int value = JOptionPane.showConfirmDialog(getController().getVdocGUI(),
	    					               InterUtil.getVdocString("Current_DB_Contains_Task_Info_Message"),
	    					               InterUtil.getVdocString("Information_Message"),
	    					               JOptionPane.YES_NO_CANCEL_OPTION,
	    					               JOptionPane.QUESTION_MESSAGE);

		int type;

		// Closing the dialog counts as cancel. YES keeps the old database contents by copying the
		// file, while NO starts a new file.
		if(value == JOptionPane.CANCEL_OPTION || value == JOptionPane.CLOSED_OPTION){
			type = JOptionPane.CANCEL_OPTION;
		}
		else if(value == JOptionPane.YES_OPTION){
			type = SaveWorker.SAVE_AS_COPY;
		}
		else{
			type = SaveWorker.SAVE_AS_NEW;
		}
		return type;
	}



	public void updateState() {
		if(getController().getProjectOpenStatus()){
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
}
