/*
 * Shows a modal dialog that exports the current visual script to a Python file. The constructor
 * builds the layout, fills the file name field with a default path taken from the controller's
 * project name, and enables the backup option only when the controller has backup files. Export
 * and Browse clicks reach the private handlers through one shared listener. Export validates the
 * typed name, then calls exportPython, which checks the script model, reports any problems and
 * writes the exec script and then the script itself through CreatePython.
 */
package vdoc.vscript.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.CheckEncoding;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.util.CreatePython;
import vdoc.vscript.util.ScriptCheck;

public class ExportScriptDialog extends javax.swing.JDialog implements DialogConstants {
	/**
	 * Set once in the constructor. It supplies the project name, the backup file list, the script
	 * model, the current directory and the GUI whose status bar is updated after export.
	 */
	private Controller controller = null;
	private javax.swing.JButton helpButton = null;
	private javax.swing.JButton exportButton = null;
	private javax.swing.JButton cancelButton = null;
	private javax.swing.JButton browseButton = null;
	private javax.swing.JCheckBox backupCheckBox = null;
	private javax.swing.JTextField fileNameTextField = null;
	/**
	 * One listener instance is attached to the Export, Cancel and Browse buttons and picks the
	 * action by event source. The Help button is not attached; its action comes from the help
	 * broker.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
/**
 * @param owner javax.swing.JFrame
 */
public ExportScriptDialog(JFrame owner, Controller controller) {

	super(owner);
	try {
		initialize();
		this.setController(controller);
		// Backup can only be chosen when the controller reports at least one backup file. A null
		// list and an empty list both disable the checkbox.
		if (getController().getBackupFileList() == null)
			getBackupCheckBox().setEnabled(false);
		else if (getController().getBackupFileList().size() == 0)
			getBackupCheckBox().setEnabled(false);
		// The default path is directory/name.py built from the two-element project name, so
		// {"work","model"} gives "work/model.py". Any failure, such as no project or a short
		// array, leaves the field empty.
		String pyFile = null;
		try {
			String[] filename = getController().getProjectName();
			StringBuffer sb = new StringBuffer();
			sb.append(filename[0]);
			sb.append('/');
			sb.append(filename[1]);
			sb.append('.');
			sb.append("py");
			pyFile = sb.toString(); 
		}
		catch (Exception e) {
				pyFile = null; 
		}
		this.fileNameTextField.setText(pyFile);
		// Packing after the text is set sizes the dialog to its content. Centering must follow
		// packing because it depends on the final size.
		pack();
		WindowUtil.centerWindow(owner, this);
		this.getRootPane().setDefaultButton(exportButton);
		// Help is wired only when a broker exists. Any failure disables the button instead of
		// aborting construction.
		try {
			if (VDocHelpSet.vdocHelpBroker != null) {
				String helpID = InterUtil.getHelpKey("ExportScriptFileDialog");
				VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpID, null);
				VDocHelpSet.vdocHelpBroker.enableHelpOnButton
					(helpButton, helpID, null);
			}
			else helpButton.setEnabled(false);
		}
		catch (Exception e)
		{ helpButton.setEnabled(false);	}
	} catch (java.lang.Exception e) {
		handleException(e);
	}
}
/**
 * Places the button row along the bottom and the file name row at the top. The fixed size set here
 * is replaced by the constructor's later pack.
 */
private void initialize () {
	try {
	    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    setSize(398, 205);
	    setModal(true);
	    setTitle(InterUtil.getVscriptString("Export_VisualScript_Script_File"));
		
		javax.swing.JPanel contentPane = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
		contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
		
		exportButton = new javax.swing.JButton(
			InterUtil.getVscriptString("Export"));
		exportButton.addActionListener(ivjEventHandler);
		cancelButton = new javax.swing.JButton(
			InterUtil.getVscriptString("Cancel"));
		cancelButton.addActionListener(ivjEventHandler);
		helpButton = new javax.swing.JButton(
			InterUtil.getVscriptString("Help"));

		javax.swing.JPanel pButtonPanel = new javax.swing.JPanel(new
			FlowLayout(FlowLayout.RIGHT));
		pButtonPanel.add(exportButton);
		pButtonPanel.add(cancelButton);
		pButtonPanel.add(helpButton);
		
		javax.swing.JPanel centerPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
		javax.swing.JLabel fileNameLabel = new javax.swing.JLabel(
			InterUtil.getVscriptString("File_Name"));
		fileNameTextField = new javax.swing.JTextField(15);
		browseButton = new javax.swing.JButton(InterUtil.getVscriptString("Browse..."));
		browseButton.setAlignmentY((float) 0.5);
		browseButton.addActionListener(ivjEventHandler);
		// Matches the Browse button's height to the text field so the row lines up.
		browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width, fileNameTextField.getPreferredSize().height));

		centerPanel.add(fileNameLabel, java.awt.BorderLayout.WEST);
		centerPanel.add(fileNameTextField, java.awt.BorderLayout.CENTER);
		centerPanel.add(browseButton, java.awt.BorderLayout.EAST);
		// The checkbox is created lazily here, so the constructor's later enable or disable acts
		// on this same instance.
		centerPanel.add(getBackupCheckBox(), java.awt.BorderLayout.SOUTH);
		
		contentPane.add(pButtonPanel, java.awt.BorderLayout.SOUTH);
		contentPane.add(centerPanel, java.awt.BorderLayout.NORTH);
		setContentPane(contentPane);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Creates the checkbox on first call. It stays null if creation throws.
 */
private javax.swing.JCheckBox getBackupCheckBox() {
	if (backupCheckBox == null) {
		try {
			backupCheckBox = new javax.swing.JCheckBox(
				InterUtil.getVscriptString("Backup_input_and_output_files"));
		} catch (Throwable e) { handleException(e); }
	}
	return backupCheckBox;
}
private void handleException(Throwable e) {

	new ProcessException(e);
}
private Controller getController() {
	return controller;
}
private void setController(Controller newController) {
	controller = newController;
}
/**
 * Opens a chooser in the controller's current directory with only the .py filter. A selection
 * stores its parent as the new current directory and puts the full path in the field. Cancel or no
 * selection leaves both unchanged.
 */
private void browseButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
	VdocFileDialogBox fileDialogBox = null;
	int nValue = -1;
	File oObj = null;
 
	fileDialogBox = new VdocFileDialogBox(JFileChooser.OPEN_DIALOG, 
		InterUtil.getVscriptString("Specify_VisualScript_Script_File"), new File(Controller.getCurrentDir()));
	// Removing the accept-all filter leaves the .py filter as the only choice.
	fileDialogBox.removeChoosableFileFilter(fileDialogBox.getAcceptAllFileFilter());
	fileDialogBox.setFileFilter(new VdocFileFilter("py", 
		InterUtil.getVscriptString("VisualScript_Script_Files")));
	nValue = fileDialogBox.showDialog(Controller.getVScriptGUI(), InterUtil.getVscriptString("OK"));
	oObj = fileDialogBox.getSelectedFile();
	if (nValue == JFileChooser.CANCEL_OPTION || oObj == null) return;
	getController().setCurrentDir(oObj.getParent());
	this.fileNameTextField.setText(oObj.getPath());
}
/**
 * Checks the name in this order: non-empty, .py extension, ASCII only. Each failure shows an error
 * and returns with the dialog still open.
 */
private void exportButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
	if (fileNameTextField.getText() == null || fileNameTextField.getText().trim().length() == 0) {
		JOptionPane.showMessageDialog(Controller.getVScriptGUI(), 
			InterUtil.getVscriptString("Python_Filename_NULL_Message"), 
			InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);				
		return;
	}
	// The extension keeps its dot and is compared case-sensitively. "work/model.py" gives ".py"
	// and passes, while "model.PY" and "model" (which yields "") fail.
	int dot = fileNameTextField.getText().lastIndexOf('.');
	String ext = dot < 0 ? "" : fileNameTextField.getText().substring(dot, fileNameTextField.getText().length());	
	if (!ext.equals(".py")) {
		JOptionPane.showMessageDialog(Controller.getVScriptGUI(), 
			InterUtil.getVscriptString("Python_Filename_EXT_Invalid_Message"), 
			InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);				
		return;
	}
	
	if (!CheckEncoding.isASCII(fileNameTextField.getText())) {
		JOptionPane.showMessageDialog(Controller.getVScriptGUI(), 
			InterUtil.getVscriptString("Python_Filename_Contains_Invalid_Chars_Message"), 
			InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);				
		return;
	}
	
	if (this.backupCheckBox.isSelected())
		exportPython(fileNameTextField.getText(), true);
	else exportPython(fileNameTextField.getText(), false);

	// Once exportPython returns, the dialog closes and the status bar shows the done message.
	dispose();
	getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(
		InterUtil.getVscriptString("Done") + " -- " +
		InterUtil.getVscriptString("Export_Script"));			
}
/**
 * Returns true only after both the exec script and the script are written. It returns false when
 * the check finds errors or when any step throws, in which case the exception goes to
 * handleException.
 */
public boolean exportPython(String filePyName, boolean backupFlag) {
	File tmpDir = null;
	ScriptCheck check = null;

	try {
		// The project directory comes from the first project name element. It becomes null if the
		// lookup throws.
		try {tmpDir = new File(getController().getProjectName()[0]);}
		catch (Exception de) {tmpDir = null;}	
		check = new ScriptCheck(tmpDir, getController().getScriptBoxModel());
		
		// A report is shown for either errors or warnings. With warnings only, export continues
		// after the report. With any error, the method returns false before CreatePython is
		// constructed.
		if (check.getNumErrors() > 0 || check.getNumWarnings() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(InterUtil.getVscriptString(
				"Data_Check_Error_Warning_Message"));
			sb.append('\n');
			if (check.getNumErrors() > 0) {
				sb.append(InterUtil.getVscriptString(
					"The_script_was_not_exported_due_to_errors"));	 
				sb.append('\n');
			} else {
				sb.append(InterUtil.getVscriptString(
					"The_script_was_exported_but_contains_warnings"));	 
				sb.append('\n');
			}
			sb.append('\n');	 
			sb.append(InterUtil.formatString(InterUtil.getVscriptString(
				"Number_of_Warnings"), String.valueOf(check.getNumWarnings())));
			sb.append('\n');
			sb.append(InterUtil.formatString(InterUtil.getVscriptString(
				"Number_of_Errors"), String.valueOf(check.getNumErrors())));
			sb.append('\n');
			sb.append('\n');
			if (check.getNumWarnings() > 0) {
				sb.append(check.getWarnBuffer().toString());
				sb.append('\n');
			}
			if (check.getNumErrors() > 0) {
				sb.append(check.getErrBuffer().toString());
			}
			InfoDialog infoDialog = new InfoDialog(Controller.getVScriptGUI(), 
				Controller.getCurrentDir(), InfoDialog.CLOSE, 
				InterUtil.getVscriptString("Information_Message"),
				sb.toString());
			infoDialog.setVisible(true);
			if (check.getNumErrors() > 0)
				return false;
		}	

		CreatePython py = new CreatePython(getController(), filePyName);
		// The backup flag is set before any file is written.
		py.setBackup(backupFlag);

		//Find the name of python exec script filename
		String scriptProjectName = null;
		// For a name containing "~vscript", the exec script is created from the project's own
		// directory/name.py path; for any other name it is created from the chosen file name.
		if (filePyName.indexOf("~vscript") != -1) { 
			try {
				String[] filename = getController().getProjectName();
				StringBuffer sb = new StringBuffer();
				sb.append(filename[0]);
				sb.append('/');
				sb.append(filename[1]);
				sb.append('.');
				sb.append("py");
				scriptProjectName = sb.toString(); 
			} catch (Exception e) {
				scriptProjectName = null; 
				py.createExecPython(filePyName);
			}
			py.createExecPython(scriptProjectName);
		}
		else py.createExecPython(filePyName);
		// The main script is written after the exec script.
		py.create(filePyName);
		
		return true;
	} catch (Exception e) { handleException(e); }
	
	return false;
}
class IvjEventHandler implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == ExportScriptDialog.this.cancelButton) 
			dispose();
		if (e.getSource() == ExportScriptDialog.this.exportButton) 
			exportButtonActionPerformed(e);
		if (e.getSource() == ExportScriptDialog.this.browseButton) 
			browseButtonActionPerformed(e);
	}
}
}
