package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.post.GetTaskID;
import vdoc.gpost.GPostDialog;
import vdoc.gui.Controller;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;

/**
 * Action that displays the what-if post-processing dialog.
 */
public class GPost extends VdocGUIAction
{

	/**
	* Constructs a new <code>GPost</code> Action using the
	* specified Controller and Action name.
	*
	* @param name the action name.
	* @param ctrl the Controller class.
	*/
	public GPost(String name, Controller ctrl)
	{
		super();
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Display_the_what-if_post-processing_dialog"));
		setController(ctrl);
	}

	/**
	 * Performs the action of displaying the GPostDialog
	 *
	 * @param ae the trigger event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			int taskID = 0;
			TaskInfo ti = null;

			// The task dialog returns null when the user backs out, which ends the action without
			// opening the post-processing dialog.
			ti = new GetTaskID(Controller.getVdocGUI(), getController()).showDialog(20,
																			   6);
			if (ti == null)
				return;

			taskID = ti.getTaskID();
			// The dialog is constructed and not referenced again.
			GPostDialog dlg = new GPostDialog(Controller.getVdocGUI(),taskID);
		}
		catch(Exception e)
		{
			handleException(e);
		}
		// Reached after both success and a handled exception, so the status label is always reset.
		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	/**
	 * Updates the state of this <code>GPost</code> Action depending on
	 * whether a project is open.
	 */
	public void updateState()
	{
		Controller ctrl = getController();

		if (ctrl.getProjectOpenStatus())
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}
}
