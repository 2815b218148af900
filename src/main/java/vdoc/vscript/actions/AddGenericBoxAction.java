package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

/**
 * AddGenericBoxAction class.  This class is invoked when the user wants to
 * add a generic interface box into the current open script.
 */
public class AddGenericBoxAction extends VScriptAction {
	/**
	 * AddGenericBoxAction.
	 * 
	 * @param name    Name of action.
	 * @param control Controller for VScript.
	 */
	public AddGenericBoxAction(String name, Controller control) {
		// Icon keys are resolved to resource paths before the icons are loaded from this class.
		String sIconName = InterUtil.getIconName("GenericInterfaceS");
		String lIconName = InterUtil.getIconName("GenericInterfaceL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(sIconName)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(lIconName)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVscriptString("Add_new_Generic_interface_box"));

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
			// 0 = generic interface box
			getController().getScriptCanvas().addInterfaceBox(0);
		} catch (Exception exp) {
			handleException(exp);
		} // end try-catch
	}

	/**
	 * Updates the action state.
	 */
	public void updateState() {
		// Enabled only while a script is open, since the box goes into that script.
		if (getController().isOpen() == false) {
			setEnabled(false);
		} else {
			setEnabled(true);
		} // end if
	}
}
