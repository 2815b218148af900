package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.util.ScriptUtil;

/**
 * AutoConnectAction class.  This class allows the user to connect
 * all the script elements automatically.
 */
public class AutoConnectAction extends VScriptAction {
	/**
	 * AutoConnectAction.
	 * 
	 * @param name    Name of action.
	 * @param control Controller for VScript.
	 */
	public AutoConnectAction(String name, Controller control) {
		// Menu-only action, so no icons are set.
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVscriptString("Automatically_connect_all_script_elements"));

		setController(control);
	}

	/**
	 * Executes the action to automatically connect all script elements.
	 * 
	 * @param evt ActionEvent.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			ScriptUtil scrUtil = new ScriptUtil();
			ScriptBoxModel model = getController().getScriptBoxModel();

			// The box at index 0 is the starting point for collecting the boxes already connected
			// to it; an empty model fails here and goes to the handler.
			scrUtil.autoConnectScriptElements(getController(), model,
					scrUtil.getConnectedBoxes(model, model.getBoxAt(0)));
		} catch (Exception e) {
			handleException(e);
		} //end try-catch

		// Reset whether or not connecting succeeded.
		getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
	}

	/**
	 * Updates the action state.
	 */
	public void updateState() {
		// Enabled only while a script is open, since there are boxes to connect only then.
		if (getController().isOpen() == false) {
			setEnabled(false);
		} else {
			setEnabled(true);
		} // end if
	}
}
