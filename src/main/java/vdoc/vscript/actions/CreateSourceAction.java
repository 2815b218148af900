package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.CheckEncoding;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.dialogs.ExportScriptDialog;
import vdoc.vscript.util.CreatePython;
import vdoc.vscript.util.ScriptCheck;

/**
 * CreateSourceAction class.  This class is invoked when the user has create
 * a script in the VScript package and tries to export it into a Python source code.
 */
public class CreateSourceAction extends VScriptAction {
	/**
	 * CreateSourceAction.
	 * 
	 * @param name    Name of action.
	 * @param control Controller for VScript.
	 */
	public CreateSourceAction(String name, Controller control) {
		String sIconName = InterUtil.getIconName("CreateSourceS");
		String lIconName = InterUtil.getIconName("CreateSourceL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(sIconName)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(lIconName)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVscriptString("Convert_to_a_Python_script"));

		setController(control);
	}

	/**
	 * Executes the action for creating a Python script.
	 * 
	 * @param evt ActionEvent.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Status is reset before the modal export dialog blocks.
		getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
		new ExportScriptDialog(Controller.getVScriptGUI(), getController()).setVisible(true);
	}

	/**
	 * Creates Python script files for the current opened VScript project.
	 * 
	 * @param filename File name of the Python script file.
	 */
	public boolean createPython(String filename) {
		// False means checks failed, the user cancelled, the name was rejected, or export threw.
		boolean success = true;

		try {
			File projectDir = null;
			// A missing or bad project name leaves projectDir null and the check runs without it.
			try {
				projectDir = new File(getController().getProjectName()[0]);
			} catch (Exception e) {}
			
			ScriptCheck check = new ScriptCheck(projectDir, getController().getScriptBoxModel());

			// Warnings alone still export after the report; any error stops before a file is
			// chosen.
			if (check.getNumErrors() > 0 || check.getNumWarnings() > 0) {
				StringBuffer packMsg = new StringBuffer();
				packMsg.append(InterUtil.getVscriptString("Data_Check_Error_Warning_Message"));
				packMsg.append('\n');

				if (check.getNumErrors() > 0) {
					packMsg.append(InterUtil.getVscriptString("The_script_was_not_exported_due_to_errors"));
					packMsg.append('\n');
				} else {
					packMsg.append(InterUtil.getVscriptString("The_script_was_exported_but_contains_warnings"));
					packMsg.append('\n');
				} // end if

				packMsg.append('\n');
				packMsg.append(InterUtil.formatString(InterUtil.getVscriptString("Number_of_Warnings"), String.valueOf(check.getNumWarnings())));
				packMsg.append('\n');
				packMsg.append(InterUtil.formatString(InterUtil.getVscriptString("Number_of_Errors"), String.valueOf(check.getNumErrors())));
				packMsg.append('\n');
				packMsg.append('\n');

				if (check.getNumWarnings() > 0) {
					packMsg.append(check.getWarnBuffer().toString());
					packMsg.append('\n');
				} // end if

				if (check.getNumErrors() > 0) {
					packMsg.append(check.getErrBuffer().toString());
				} // end if

				InfoDialog info = new InfoDialog(Controller.getVScriptGUI(), Controller.getCurrentDir(), InfoDialog.CLOSE, InterUtil.getVscriptString("Information_Message"), packMsg.toString());
				info.setVisible(true);

				if (check.getNumErrors() > 0) {
					return false;
				} // end if
			} // end if

			// A null name means ask the user; a given name skips the dialog.
			if (filename == null) {
				File createSrc = null;

				VdocFileDialogBox fdlg = new VdocFileDialogBox(VdocFileDialogBox.SAVE_DIALOG, InterUtil.getVscriptString("Export_VisualScript_Script_File"), new File(Controller.getCurrentDir()));
				// Only the .py filter is offered, not all files.
				fdlg.removeChoosableFileFilter(fdlg.getAcceptAllFileFilter());
				VdocFileFilter vscrFilt = new VdocFileFilter("py", InterUtil.getVscriptString("VisualScript_Script_Files"));
				fdlg.setFileFilter(vscrFilt);

				int retVal = fdlg.showDialog(Controller.getVScriptGUI(), InterUtil.getVscriptString("Export"));
				createSrc  = fdlg.getSelectedFile();
	
				// Dialog cancelled or no file selected.
				if (retVal == VdocFileDialogBox.CANCEL_OPTION || createSrc == null) {
					return false;
				} else {
					// The chosen folder becomes the starting folder for later dialogs.
					getController().setCurrentDir(createSrc.getParent());
					filename = createSrc.getPath();
				} // end if
			} // end if

			// Make sure file name does not contain non-ASCII characters.
			if (!CheckEncoding.isASCII(filename)) {
				String msgInvalidChars = InterUtil.getVscriptString("Python_Filename_Contains_Invalid_Chars_Message");
				JOptionPane.showMessageDialog(Controller.getVScriptGUI(), msgInvalidChars,
						                      InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE); 
				return false;
			} // end if

			CreatePython expPython = new CreatePython(getController(), filename);

			// A name containing "~vscript" makes the exec file go to the project path, e.g. dir
			// "./project" and name "project" give "./project/project.py".
			if (filename.indexOf("~vscript") != -1) {
				String filename2 = null;

				try {                                            //ex. ./project/project.py
					String[] splProjName = getController().getProjectName();
					StringBuffer nameBuf = new StringBuffer();

					nameBuf.append(splProjName[0]);    //./project
					nameBuf.append('/');
					nameBuf.append(splProjName[1]);    //project
					nameBuf.append('.');
					nameBuf.append("py");                //py

					filename2 = nameBuf.toString();                        //./project/project.py
				} catch(Exception e) {
					// If the project name cannot be built, the exec file is written under the
					// given name instead.
					filename2 = null;
					expPython.createExecPython(filename);
				} //end try-catch

				if (filename2 != null) {
					expPython.createExecPython(filename2);
				} // end if
			} else {
				expPython.createExecPython(filename);
			} // end if

			// The main source always goes to the given name, whatever path the exec file took.
			expPython.create(filename);
		} catch (Exception e) {
			handleException(e);
			success = false;
		} // end try-catch

		return success;
	}

	/**
	 * Updates the action state.
	 */
	public void updateState() {
		// Enabled only while a script is open, since there is nothing to export otherwise.
		if (getController().isOpen() == false) {
			setEnabled(false);
		} else {
			setEnabled(true);
		} // end if
	}
}
