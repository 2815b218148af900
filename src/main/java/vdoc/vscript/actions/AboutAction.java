package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.dialogs.help.About;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

/**
 * About action class.  This action is invoked when the user clicks on the 
 * VScript about menu item.
 */
public class AboutAction extends VScriptAction {
	/**
	 * AboutAction.
	 * 
	 * @param name    Name of action.
	 * @param control Controller for VScript.
	 */
	public AboutAction(String name, Controller control) {
		// Icon names are looked up by key and then loaded as class resources, so the key must map
		// to a path visible from this class.
		String sIconName = InterUtil.getIconName("AboutIconS");
		String lIconName = InterUtil.getIconName("AboutIconL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(sIconName)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(lIconName)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVscriptString("Display_general_program_information"));

		setController(control);
	}

	/**
	 * Executes the action to make the about dialog visible.
	 * 
	 * @param evt ActionEvent.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			// The dialog gets its image name by key, like the action icons.
			String sExt = InterUtil.getIconName("VScriptAbout");
			About dlg = new About(Controller.getVScriptGUI(), sExt);
			dlg.setVisible(true);
		} catch (Exception e) {
			handleException(e);
		} // end try-catch

		// Runs even when the dialog throws, so the status bar always returns to ready.
		getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
	}

	/**
	 * Updates the action state.
	 */
	public void updateState() {
		setEnabled(true);
	}
}
