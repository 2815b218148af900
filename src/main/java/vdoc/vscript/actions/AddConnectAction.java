package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

/**
 * AddConnectAction class.  This class allows the user to add a connector for
 * two script boxes.
 */
public class AddConnectAction extends VScriptAction {
	/**
	 * AddConnectAction.
	 * 
	 * @param name    Name of action.
	 * @param control Controller for VScript.
	 */
	public AddConnectAction(String name, Controller control) {
		// Both icon keys must resolve to class resources, or building the icon fails before the
		// action exists.
		String sIconName = InterUtil.getIconName("ConnectionS");
		String lIconName = InterUtil.getIconName("ConnectionL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(sIconName)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(lIconName)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVscriptString("Add_connection_between_two_script_elements"));

		setController(control);
	}

	/**
	 * Executes the action when it is clicked in the menubar 
	 * or toolbar.
	 * 
	 * @param evt ActionEvent.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			// Failures from the canvas are passed to the shared handler instead of reaching the
			// menu or toolbar.
			getController().getScriptCanvas().addConnection();
		} catch (Exception exp) {
			handleException(exp);
		} // end try-catch
	}

	/**
	 * Updates the action state.
	 */
	public void updateState() {
		// Without an open script there is no canvas work to do, so the action is disabled.
		if (getController().isOpen() == false) {
			setEnabled(false);
		} else {
			setEnabled(true);
		} // end if
	}
}
