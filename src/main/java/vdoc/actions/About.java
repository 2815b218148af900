/*
 * Swing action that opens the program's About dialog. The constructor loads a small and a large
 * icon from classpath resources and sets the localized name and descriptions. updateState keeps
 * the action enabled at all times.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for displaying VDOC&trade; About screen
 * @see javax.swing.Action
 */

public class About extends VdocGUIAction
{
	public About(String name, Controller controller)
	{
		String aStr = InterUtil.getIconName("AboutIconS");
		String bStr = InterUtil.getIconName("AboutIconL");
		putValue(Action.SMALL_ICON, new ImageIcon(this.getClass().getResource(aStr)));
		putValue("LargeIcon", new ImageIcon(this.getClass().getResource(bStr)));
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String cStr = InterUtil.getVdocString("Display_general_program_information");
		putValue(Action.LONG_DESCRIPTION, cStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			String titleStr = InterUtil.getIconName("VDocAbout");
			// Any failure while building or showing the dialog goes to the shared exception
			// handler. The status label is reset afterwards either way.
			new vdoc.dialogs.help.About(Controller.getVdocGUI(), titleStr).setVisible(true);
		}
		catch(Exception e)
		{
			super.handleException(e);
		}

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState()
	{
		setEnabled(true);
	}
}
