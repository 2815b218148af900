package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptCanvas;
import vdoc.vscript.ScriptStatusBar;

/**
 * CloseAction class.  This class is invoked when an user wants to close the
 * current opened file.
 */
public class CloseAction extends VScriptAction {
	/**
	 * CloseAction.
	 * 
	 * @param name    Name of action.
	 * @param control Controller for VScript.
	 */
	public CloseAction(String name, Controller control) {
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVscriptString("Close_the_currently_opened_script_file"));

		setController(control);
	}

	/**
	 * Executes the action to close the current opened file.
	 * 
	 * @param evt ActionEvent.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Plain close keeps the application window open and preferences unsaved.
		close(false);
	}

	/**
	 * Closes the current opened file.
	 * 
	 * @param exitApp True if exiting the application, false otherwise.
	 */
	public boolean close(boolean exitApp) {
		// Stays false on cancel or on an exception, so callers can tell whether the close went
		// ahead.
		boolean bRet = false;

		try {
			// Pop up the save message dialog if the project is not saved yet.
			if (getController().isSaved() == false && !getController().isDemoMode()) {
				String message  = InterUtil.getVscriptString("Do_you_want_to_save_your_project?");
				String msgTitle = InterUtil.getVscriptString("Save_Message");
				int retVal = JOptionPane.showConfirmDialog(Controller.getVScriptGUI(), 
														  message, msgTitle, JOptionPane.YES_NO_CANCEL_OPTION,
						                                  JOptionPane.QUESTION_MESSAGE);

				if (retVal == JOptionPane.YES_OPTION) {            //Save option selected.
					// The canvas model is copied to the controller first so the save writes what
					// is on screen.
					getController().setScriptBoxModel(getController().getScriptCanvas().getScriptBoxModel());
					SaveAction action = (SaveAction)getController().getAction(getController().ACT_SAVE);
					action.save();
				} else if (retVal == JOptionPane.NO_OPTION) {    // No save option selected.
					// Do nothing.
				} else {
					// Cancel or closing the dialog leaves everything open and skips the status
					// update below.
					return false;
				} // end if
			} //end if

			// Preferences are saved and the window disposed before state is cleared; the cleanup
			// below still runs.
			if (exitApp == true) {
				getController().getUserPref().savePreferences();
				Controller.getVScriptGUI().dispose();
			} // end if

			// Marked saved so a later close or exit does not ask again about an empty project.
			getController().setOpen(false);
			getController().setSaved(true);

			// Dispose any interface dialogs or parallel dialogs of each script box.
			if (getController().getScriptBoxModel() != null) {
				// Box dialogs are disposed before the model is dropped, since after that they can
				// no longer be reached.
				getController().getScriptBoxModel().disposeInterfaceDialogOfScriptBox();
				getController().getScriptBoxModel().disposeParallelDialogOfScriptBox();
			} // end if

			// Close the file.
			getController().setScriptBoxModel(null);
			getController().setScriptActionUtil(null);
			getController().setScriptFile(null);
			getController().setProjNotes(null);
			Controller.getVScriptGUI().setScriptCanvas(new ScriptCanvas());
			
			// Input and output file names go back to their defaults for the next project.
			getController().setInputFilename("dvar.vef");
			getController().setOutputFilename("resp.vef");
			
			ScriptCanvas.PrintGraph print = (ScriptCanvas.PrintGraph)Controller.getVScriptGUI().printGraphAction;
			// Print state is refreshed so printing follows the now empty canvas.
			print.updateState();

			bRet = true;
		} catch (Exception e) {
			handleException(e);
		} // end try-catch

		// Set even after an exception, so the bar shows no project even if cleanup stopped
		// partway.
		Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.NO_OPENING_PROJECT);
		return bRet;
	}

	/**
	 * Updates the action state.
	 */
	public void updateState() {
		if (getController().isOpen() == false) {
			setEnabled(false);
		} else {
			setEnabled(true);
		} // end if
	}
}
