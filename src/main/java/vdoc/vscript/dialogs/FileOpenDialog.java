/*
 * Shows a modal dialog where the user types or browses for an input/output file. The caller reads
 * the outcome after the dialog closes through getExitCode, getFileName and getCurrentDir. OK
 * accepts a name only if the file can be read, either as given or relative to the element
 * directory. Closing the window, Cancel, or OK with an empty name all leave the exit code at
 * CANCEL.
 */
package vdoc.vscript.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class FileOpenDialog extends javax.swing.JDialog implements DialogConstants {
	/**
	 * Exit codes. The field starts as CANCEL, so every way of closing except a successful OK
	 * reports CANCEL.
	 */
	public static final int OK = 2;
	public static final int CANCEL = 3;
	private int nExitCode = CANCEL ;
	private javax.swing.JButton helpButton = null;
	private javax.swing.JButton okButton = null;
	private javax.swing.JButton cancelButton = null;
	private javax.swing.JButton browseButton = null;
	/**
	 * The start directory for Browse. It is replaced by the parent of each file picked and
	 * returned to the caller by getCurrentDir.
	 */
	private String currentDir = null;
	/**
	 * The base directory used when the typed name does not exist as given.
	 */
	private File elementDir = null;
	private javax.swing.JTextField fileNameTextField = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	
	// Drop the Enter binding from the shared text field keymap so Enter reaches the default button
	static {
		javax.swing.JTextField dummy = new javax.swing.JTextField();
		KeyStroke enterStroke = KeyStroke.getKeyStroke(
			KeyEvent.VK_ENTER, 0);
		dummy.getKeymap().removeKeyStrokeBinding(enterStroke);
	}	
/**
 * @param owner javax.swing.JFrame
 */
public FileOpenDialog(JFrame owner, String currentDir, 
	String elementDir, String filename) {

	super(owner);
	try {
		initialize();
		this.currentDir = currentDir;
		this.fileNameTextField.setText(filename);
		if (elementDir != null)
			this.elementDir = new File(elementDir);
		else this.elementDir = null;
		pack();
		WindowUtil.centerWindow(owner, this);
		this.getRootPane().setDefaultButton(okButton);
		try {
			if (VDocHelpSet.vdocHelpBroker != null) {
				String helpID = InterUtil.getHelpKey("OpenIOFileDialog");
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
 * Opens a chooser with no filter set here. A selection updates currentDir and the field, while
 * cancel leaves both unchanged.
 */
private void browseButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
	VdocFileDialogBox fileDialogBox = null;
	int nValue = -1;
	File oObj = null;
 
	fileDialogBox = new VdocFileDialogBox(JFileChooser.OPEN_DIALOG, 
		InterUtil.getVscriptString("Select_Analysis_Input/Output_File"), new File(getCurrentDir()));
	nValue = fileDialogBox.showDialog(this, InterUtil.getVscriptString("Select"));
	oObj = fileDialogBox.getSelectedFile();
	if (nValue == JFileChooser.CANCEL_OPTION || oObj == null) return;
	this.currentDir = oObj.getParent();
	this.fileNameTextField.setText(oObj.getPath());
}
private void handleException(Throwable e) {

	new ProcessException(e);
}
private void initialize () {
	try {
	    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    setSize(398, 205);
	    setModal(true);
	    setTitle(InterUtil.getVscriptString("Select_IO_File"));
		
		javax.swing.JPanel contentPane = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
		contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
		
		okButton = new javax.swing.JButton(
			InterUtil.getVscriptString("OK"));
		okButton.addActionListener(ivjEventHandler);
		cancelButton = new javax.swing.JButton(
			InterUtil.getVscriptString("Cancel"));
		cancelButton.addActionListener(ivjEventHandler);
		helpButton = new javax.swing.JButton(
			InterUtil.getVscriptString("Help"));

		javax.swing.JPanel pButtonPanel = new javax.swing.JPanel(new
			FlowLayout(FlowLayout.RIGHT));
		pButtonPanel.add(okButton);
		pButtonPanel.add(cancelButton);
		pButtonPanel.add(helpButton);
		
		javax.swing.JPanel centerPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
		javax.swing.JLabel fileNameLabel = new javax.swing.JLabel(
			InterUtil.getVscriptString("File_Name"));
		fileNameTextField = new javax.swing.JTextField(15);
		browseButton = new javax.swing.JButton(InterUtil.getVscriptString("Browse..."));
		browseButton.setAlignmentY((float) 0.5);
		browseButton.addActionListener(ivjEventHandler);
		browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width, fileNameTextField.getPreferredSize().height));

		centerPanel.add(fileNameLabel, java.awt.BorderLayout.WEST);
		centerPanel.add(fileNameTextField, java.awt.BorderLayout.CENTER);
		centerPanel.add(browseButton, java.awt.BorderLayout.EAST);
		
		contentPane.add(pButtonPanel, java.awt.BorderLayout.SOUTH);
		contentPane.add(centerPanel, java.awt.BorderLayout.NORTH);
		setContentPane(contentPane);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * An empty or blank name closes the dialog with CANCEL rather than showing an error.
 */
private void okButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
	if (getFileName() == null || getFileName().trim().length() == 0) {
		nExitCode = FileOpenDialog.CANCEL;
		dispose();
		return;
	}
	
	File file = new File(getFileName());
	// If "data.out" is not found relative to the working directory, it is tried as
	// elementDir/data.out. With a null elementDir, File(null, name) resolves the same as the bare
	// name.
	if (!file.exists()) {
		file = new File(this.elementDir, getFileName());
	}

	// An unreadable file shows a message and leaves the dialog open so the user can correct the
	// name.
	if (!file.canRead()) {
		JOptionPane.showMessageDialog(this, 
			InterUtil.getVscriptString("Could_Not_Open_Filee_For_Reading_Message"), 
			InterUtil.getVscriptString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
		this.nExitCode = FileOpenDialog.CANCEL;
		return;
	}
		
	// The only place the exit code becomes OK.
	nExitCode = FileOpenDialog.OK;
	dispose();
}
class IvjEventHandler implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == FileOpenDialog.this.cancelButton) 
			dispose();
		if (e.getSource() == FileOpenDialog.this.okButton) 
			okButtonActionPerformed(e);
		if (e.getSource() == FileOpenDialog.this.browseButton) 
			browseButtonActionPerformed(e);
	}
}
public String getCurrentDir() {
	return currentDir;
}
public String getFileName() {
	// Returns the raw field text, untrimmed and not resolved against the element directory.
	return fileNameTextField.getText();
}
public int getExitCode() {
	return this.nExitCode;
}
}
