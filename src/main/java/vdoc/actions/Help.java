package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Action for the online help.
 */
public class Help extends VdocGUIAction
{
	/**
	* Constructs a new Action using the specified Controller.
	*/
	public Help(String name, Controller ctrl)
	{
		super();

		String smallUri = InterUtil.getIconName("HelpS");
		String largeUri = InterUtil.getIconName("HelpL");

		ImageIcon smallImageIcon = new ImageIcon(getClass().getResource(smallUri));
		ImageIcon largeImageIcon = new ImageIcon(getClass().getResource(largeUri));

		putValue(Action.SMALL_ICON, smallImageIcon);
		putValue("LargeIcon", largeImageIcon);
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Display_online_help"));
		setController(ctrl);
		// Starts disabled until updateState runs, which always enables it even though
		// actionPerformed does nothing.
		setEnabled(false);
	}

	/**
	* Handles the trigger event; currently performs no action.
	* @param ae the trigger event
	*/
	public void actionPerformed(ActionEvent ae)
	{
		/* do nothing */
	}

	/**
	 * Updates the state of this <code>Help</code> Action; it is always enabled.
	 */
	public void updateState()
	{
		setEnabled(true);
	}
}
