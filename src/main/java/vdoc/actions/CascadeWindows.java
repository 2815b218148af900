/*
 * Swing action that asks the controller's desktop pane to cascade its windows and then resets the
 * status label. updateState enables it whenever some frame is selected and disables it when the
 * selected frame is null. The desktop pane is reached through the controller field, the status bar
 * through the static GUI accessor.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for cascading opened project windows, relative to desktop window
 * @see javax.swing.Action
 */

public class CascadeWindows extends VdocGUIAction
{
	public CascadeWindows(String name, Controller controller)
	{
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.getVdocString("Cascade_all_opened_project_windows");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent e)
	{
		this.controller.getDesktopPane().cascade();
		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState()
	{
		if(getFrameUtil().getSelectedFrame() == null)
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(true);
		}
	}
}
