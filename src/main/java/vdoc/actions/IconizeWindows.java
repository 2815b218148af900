package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Action that minimizes all opened project windows.
 */
public class IconizeWindows extends VdocGUIAction
{

	/**
	* Constructs a new <code>IconizeWindows</code> Action using the
	* specified Controller and Action name.
	*
	* @param name the action name.
	* @param ctrl the Controller class.
	*/
	public IconizeWindows(String name, Controller ctrl)
	{
		super();
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Minimize_all_opened_project_windows"));
		setController(ctrl);
	}

	/**
	 * Performs the action of minimizing all project windows on the desktop pane.
	 *
	 * @param ae the trigger event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// closeAll on the desktop pane is what minimizes the windows in this action.
		controller.getDesktopPane().closeAll();
		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	/**
	 * Updates the state of this Action based on
	 * whether there is a currently selected frame.
	 */
	public void updateState()
	{
		// Enabled only while some frame is selected.
		if (getFrameUtil().getSelectedFrame() == null)
			setEnabled(false);
		else
			setEnabled(true);
	}
}
