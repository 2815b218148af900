/*
 * Shows a modal dialog that asks what to do with a database backup file that already exists: copy
 * it to a new .vdb name and delete the original, copy it over the database and remove the
 * database's .vx file, or delete it. Each panel, button and layout is built by its own getter on
 * first use, starting from initialize, and the OK and Cancel buttons share one listener that sends
 * each event to its handler. The caller shows the dialog and then reads getStatus; the status
 * stays CANCEL_BUTTON unless OK is pressed, and it becomes OK_BUTTON as soon as OK is pressed,
 * even if the chosen action is then dropped.
 */
package vdoc.dialogs.backup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import vdoc.exceptions.FileIOException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;

/**
 * Dialog that is displayed in response to an existing database backup being found
 */
public class BackupFound extends JDialog implements DialogConstants {
	/**
	 * Shared logger, used here only to record why a copy failed.
	 */
	private TraceLogger trc = TraceLogger.trc;

	private String dbFilename = null;
	private String backupFilename = null;
	private JButton helpButton = null;
		public static final int OK_BUTTON = 1;
		public static final int CANCEL_BUTTON = 2;	
		/**
		 * Starts as CANCEL_BUTTON, so closing the window from its title bar also reports cancel;
		 * only the two button handlers change it.
		 */
		private int nStatus = CANCEL_BUTTON;
	private JPanel ivjBackupFoundContentPane = null;
	private BorderLayout ivjBackupFoundContentPaneBorderLayout = null;
	private JPanel ivjButtonPanel = null;
	private JRadioButton ivjDeleteRadioButton = null;
	private JPanel ivjIntoTextPanel = null;
	private GridLayout ivjIntoTextPanelGridLayout = null;
	private JPanel ivjMainOptionPanel = null;
	private JButton ivjOKButton = null;
	private JButton ivjCancelButton = null;
	private JRadioButtonPanel ivjOptionRadioButtonPanel = null;
	private GridLayout ivjOptionRadioButtonPanelGridLayout = null;
	private JRadioButton ivjRenameRadioButton = null;
	private JRadioButton ivjReplaceRadioButton = null;

	/**
	 * Matches the event source by identity against the lazy getters, which works because each
	 * getter keeps and returns the same button after its first call.
	 */
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The OK path goes through connEtoC1 so that anything thrown during the file work is
			// passed to handleException; the Cancel path is called directly.
			if (e.getSource() == BackupFound.this.getOKButton())
				connEtoC1(e);
			if (e.getSource() == BackupFound.this.getCancelButton())
				cancelButtonActionPerformed(e);
		};
	};
	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * initConnections registers it.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

/**
 * Dialog constructor
 */
public BackupFound(Frame frame, String backupFilename, String databaseFilename) {
	super(frame);
	try {
		// Both file names must be set before initialize, because the intro panel writes the backup
		// file name into its message while it is being built.
		setBackupFilename(backupFilename);
		setDatabaseFilename(databaseFilename);
		initialize();

		// pack runs after the content pane is set, so the dialog is sized to its content rather
		// than to the fixed size set in initialize; centering comes after pack so it uses that
		// final size.
		pack();
		WindowUtil.centerWindow(frame, this);
		// Makes Enter trigger the OK button.
		this.getRootPane().setDefaultButton(getOKButton());
		try {
			if (VDocHelpSet.vdocHelpBroker != null) {
				// Only enable the help button if a help broker is available
				String helpKey = InterUtil.getHelpKey("BackupFoundDialog");
				VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(),
					helpKey, null);
				VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
					this.getHelpButton(), helpKey, null);
			}
			else {
				// With no help broker there is nothing to show, so the button is disabled instead
				// of being left active with no effect.
				this.getHelpButton().setEnabled(false);
			}
			}
		catch (Exception e2) {
			// Disable the Help Button if an error was generated
			this.getHelpButton().setEnabled(false);
			}
	} catch (Exception e) {
		// A failure here is only reported, so the dialog may be left partly built.
		handleException(e);
	}
}
/**
 * connEtoC1:  (OKButton_Action.actionPerformed(java.awt.event.ActionEvent) --> BackupFound.okButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.okButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException( ivjExc );
	}
}



/**
 * Return the BackupFoundContentPane property value.
 *
 */
private JPanel getBackupFoundContentPane() {
	// Builds the pane only once; if a step throws, the error is reported and the partly set up
	// panel is still stored and returned.
	if (ivjBackupFoundContentPane == null) {
		try {
			ivjBackupFoundContentPane = new JPanel();
			// Empty border of 7 pixels at the top, left and right and none at the bottom.
			ivjBackupFoundContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
			ivjBackupFoundContentPane.setLayout(getBackupFoundContentPaneBorderLayout());
			
			// Intro text sits above the options, with gaps of 10 horizontal and 5 vertical pixels;
			// this group goes north and the button row goes south.
			JPanel ivjMainPanel = new JPanel(new java.awt.BorderLayout(10, 5));
			ivjMainPanel.add(getIntoTextPanel(), BorderLayout.NORTH);
			ivjMainPanel.add(getMainOptionPanel(), BorderLayout.CENTER);
			
			ivjBackupFoundContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			ivjBackupFoundContentPane.add(ivjMainPanel, BorderLayout.NORTH);
				} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		}
	return ivjBackupFoundContentPane;
	}
/**
 * Return the BackupFoundContentPaneBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private java.awt.BorderLayout getBackupFoundContentPaneBorderLayout() {
	// Makes a new layout on each call instead of caching it; it is called only once, from the
	// content pane getter.
	java.awt.BorderLayout ivjBackupFoundContentPaneBorderLayout = null;
	try {
		ivjBackupFoundContentPaneBorderLayout = new java.awt.BorderLayout();
		ivjBackupFoundContentPaneBorderLayout.setVgap(5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
	}
	return ivjBackupFoundContentPaneBorderLayout;
}
/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new JPanel();
			// Right-aligns the buttons in the order OK, Cancel, Help.
			ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getCancelButton());
			ivjButtonPanel.add(getHelpButton());
			
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
	}
/**
 * Return the DatabaseFilename property value.
 * @return String
 */
private String getDatabaseFilename() {
	return dbFilename;
	}
/**
 * Return the DeleteRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getDeleteRadioButton() {
	if (ivjDeleteRadioButton == null) {
		try {
			ivjDeleteRadioButton = new JRadioButton();
			ivjDeleteRadioButton.setText(InterUtil.getVdocString("Delete_the_backup"));
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteRadioButton;
	}
/**
 * Return the IntoTextPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getIntoTextPanel() {
	if (ivjIntoTextPanel == null) {
		try {
			ivjIntoTextPanel = new JPanel();
			ivjIntoTextPanel.setLayout(getIntoTextPanelGridLayout());
			
			// Puts the backup file name into the localized message, so it needs the name to be set
			// first.
			String message = InterUtil.formatString(InterUtil.getVdocString("Backup_Found_Message"), this.getBackupFilename());
			JLabel ivjIntoLabel = new JLabel(message, SwingConstants.CENTER);
			ivjIntoTextPanel.add(ivjIntoLabel);
				} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIntoTextPanel;
	}
/**
 * Return the IntoTextPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private java.awt.GridLayout getIntoTextPanelGridLayout() {
	java.awt.GridLayout ivjIntoTextPanelGridLayout = null;
	try {
		// Zero rows with one column lets GridLayout add as many rows as needed, so each label
		// added stacks vertically.
		ivjIntoTextPanelGridLayout = new java.awt.GridLayout();
		ivjIntoTextPanelGridLayout.setColumns(1);
		ivjIntoTextPanelGridLayout.setRows(0);
		ivjIntoTextPanelGridLayout.setVgap(2);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
	}
	return ivjIntoTextPanelGridLayout;
}
/**
 * Return the MainOptionPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getMainOptionPanel() {
	if (ivjMainOptionPanel == null) {
		try {
			ivjMainOptionPanel = new JPanel();
			ivjMainOptionPanel.setLayout(new BorderLayout());
			ivjMainOptionPanel.add(getOptionRadioButtonPanel(), BorderLayout.NORTH);
				} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainOptionPanel;
	}
/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new JButton();
			ivjOKButton.setText(InterUtil.getVdocString("OK"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
	}
/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new JButton();
			ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
	}
/**
 * Return the HelpButton property value.
 * @return javax.swing.JButton
 */
private JButton getHelpButton() {
	if (helpButton == null) {
		try {
			helpButton = new JButton();
			helpButton.setText(InterUtil.getVdocString("Help"));
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return helpButton;
}
/**
 * Return the OptionRadioButtonPanel property value.
 * @return vdoc.util.JRadioButtonPanel
 */
private JRadioButtonPanel getOptionRadioButtonPanel() {
	if (ivjOptionRadioButtonPanel == null) {
		try {
			ivjOptionRadioButtonPanel = new JRadioButtonPanel();
			ivjOptionRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(
				InterUtil.getVdocString("Backup_Action")));
			ivjOptionRadioButtonPanel.setLayout(getOptionRadioButtonPanelGridLayout());
			ivjOptionRadioButtonPanel.add(getRenameRadioButton());
			ivjOptionRadioButtonPanel.add(getReplaceRadioButton());
			ivjOptionRadioButtonPanel.add(getDeleteRadioButton());
				} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionRadioButtonPanel;
	}
/**
 * Return the OptionRadioButtonPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private java.awt.GridLayout getOptionRadioButtonPanelGridLayout() {
	java.awt.GridLayout ivjOptionRadioButtonPanelGridLayout = null;
	try {
		// Three rows in one column, one row for each radio button added below.
		ivjOptionRadioButtonPanelGridLayout = new java.awt.GridLayout();
		ivjOptionRadioButtonPanelGridLayout.setColumns(1);
		ivjOptionRadioButtonPanelGridLayout.setRows(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
	}
	return ivjOptionRadioButtonPanelGridLayout;
}
/**
 * Return the RenameRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getRenameRadioButton() {
	if (ivjRenameRadioButton == null) {
		try {
			ivjRenameRadioButton = new JRadioButton();
			// Rename is preselected, so pressing OK at once takes the rename path.
			ivjRenameRadioButton.setSelected(true);
			ivjRenameRadioButton.setText(InterUtil.getVdocString(
				"Rename_the_backup_for_future_use_Recommended"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRenameRadioButton;
	}
/**
 * Return the ReplaceRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private JRadioButton getReplaceRadioButton() {
	if (ivjReplaceRadioButton == null) {
		try {
			ivjReplaceRadioButton = new JRadioButton();
			ivjReplaceRadioButton.setText(InterUtil.getVdocString(
				"Replace_the_database_with_the_backup"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjReplaceRadioButton;
	}
/**
 * Reports an exception thrown while building or running the dialog.
 * @param e java.lang.Throwable
 */
private void handleException(Throwable e) {
	// Reporting happens inside the ProcessException constructor; nothing is rethrown, so the
	// caller carries on.
	new ProcessException(e);
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Only OK and Cancel are wired here; the help button gets its action from the help broker in
	// the constructor.
	getOKButton().addActionListener(ivjEventHandler);
	getCancelButton().addActionListener(ivjEventHandler);

}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		// Modal, so showing the dialog blocks the caller until one of the handlers calls dispose.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(432, 266);
		this.setModal(true);
		this.setTitle(InterUtil.getVdocString("Existing_Backup_Found"));
		this.setContentPane(getBackupFoundContentPane());
		initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
	}
}
private void cancelButtonActionPerformed(ActionEvent event)
{
	nStatus = CANCEL_BUTTON;
	dispose();
}
/**
 * Performs the backup action selected by the radio buttons.
 */
private void okButtonActionPerformed(ActionEvent event)
{
	// The status is set before any choice is acted on, so it stays OK_BUTTON even when a later
	// step returns with the dialog still open.
	this.nStatus = BackupFound.OK_BUTTON;
	// The choices are tested in the order rename, replace, delete and the first selected one wins;
	// if none is selected, nothing happens and the dialog stays open.
	if(getRenameRadioButton().isSelected())
	{
		//Get a filename to rename the backup to
		File saveAs = new File(this.getBackupFilename());
		// The chooser opens in the directory that holds the backup, and the filter set below lists
		// only .vdb files.
		VdocFileDialogBox vdocFileDialogBox = new VdocFileDialogBox(0,
			InterUtil.getVdocString("Save_VisualDOC_Backup"),
				new File(saveAs.getParent()));

		vdocFileDialogBox.removeChoosableFileFilter(vdocFileDialogBox.getAcceptAllFileFilter());
		vdocFileDialogBox.setFileFilter(new VdocFileFilter("vdb",
			InterUtil.getVdocString("VisualDOC_Database_Files")));

		int button = vdocFileDialogBox.showDialog(this, InterUtil.getVdocString("Save"));
		File selectedFile = vdocFileDialogBox.getSelectedFile();

		// Cancelling the chooser or choosing no file returns without disposing, so the user can
		// pick another option.
		if (button == JFileChooser.CANCEL_OPTION || (selectedFile == null))
			return;
		// The .vdb suffix is always added: choosing /data/run1 gives /data/run1.vdb, and typing
		// run1.vdb gives run1.vdb.vdb.
		StringBuffer buffer = new StringBuffer();
		buffer.append(selectedFile.getPath());
		buffer.append('.');
		buffer.append("vdb");
		String selectedPath = buffer.toString();
		FileIO fileIO = new FileIO();
		try
		{
			// Copying comes before deleting, so if the copy fails the original backup is still
			// there; the error is shown and logged and the dialog stays open.
			fileIO.copy(this.getBackupFilename(), selectedPath);
		}
		catch (FileIOException fiex)
		{
			JOptionPane.showMessageDialog(this, fiex.getMessage(),
				InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
			trc.err("(BackupFound)  " + fiex.getMessage());
			trc.dbg(2, fiex);
			return;
		}
		// Now delete the original backup
		File filePtr = new File(this.getBackupFilename());
		try
		{
		 	// A failed delete counts as an error only if the file still exists afterwards, so a
		 	// file that is already gone is treated as deleted. On error the copy is kept and the
		 	// dialog stays open.
		 	if (!filePtr.delete() && filePtr.exists()) throw new Exception();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this,
				InterUtil.formatString(InterUtil.getVdocString
				("Could_Not_Delete_File_Message"), filePtr.getPath()),
					InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		dispose();

	}
	else if(getReplaceRadioButton().isSelected())
	{
		// Overwriting the database cannot be undone, so the user must confirm with Yes; answering
		// No leaves the dialog open.
		int answer = JOptionPane.showConfirmDialog(this,
			InterUtil.getVdocString("Backup_Replace_Warning"),
				InterUtil.getVdocString("Warning_Message"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.YES_OPTION)
		{
			//Overwrite the database with the backup
			FileIO fileIO = new FileIO();
			try
			{
				// Writes the backup's contents over the database file; on failure the database
				// path is left to the result of FileIO.copy and the dialog stays open.
				fileIO.copy(this.getBackupFilename(), this.getDatabaseFilename());
			}
			catch (FileIOException fiex)
			{
				JOptionPane.showMessageDialog(this, fiex.getMessage(),
					InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);
				trc.err("(BackupFound)  " + fiex.getMessage());
				trc.dbg(2, fiex);
				return;
			}
			// Disposed as soon as the copy succeeds, so a failure to delete the .vx file below
			// only shows a message.
			dispose();
			
			//Here we'll delete the .vx file belonging to the database
			StringBuffer buffer = new StringBuffer();
			// The .vx path is the database path with everything from its last dot replaced, e.g.
			// /work/model.vdb gives /work/model.vx; a path with no dot makes substring throw, and
			// connEtoC1 passes that to handleException.
			buffer.append(this.getDatabaseFilename()
							.substring(0, this.getDatabaseFilename()
							.lastIndexOf('.')));
			buffer.append('.');
			buffer.append("vx");
			
			File filePtr = new File(buffer.toString());
			try
			{
			 	// As in the rename branch, a missing .vx file is not treated as an error.
			 	if (!filePtr.delete() && filePtr.exists())
					throw new Exception();
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(this,
					InterUtil.formatString(InterUtil.getVdocString("Could_Not_Delete_File_Message"),
					filePtr.getPath()), InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	else if(getDeleteRadioButton().isSelected())
	{
		//Simply delete the backup file.
		int answer = JOptionPane.showConfirmDialog(this,
			InterUtil.getVdocString("Backup_Delete_Warning"),
				InterUtil.getVdocString("Warning_Message"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Answering No returns with the dialog still open.
		if (answer == JOptionPane.YES_OPTION)
		{
			File filePtr = new File(this.getBackupFilename());
			try
			{
			 	// Unlike the rename branch, a failed delete here still closes the dialog after the
			 	// error message.
			 	if (!filePtr.delete() && filePtr.exists()) throw new Exception();
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(this,
					InterUtil.formatString(InterUtil.getVdocString("Could_Not_Delete_File_Message"),
					filePtr.getPath()),InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);

			}
			dispose();
		}
	}
	return;
}

/**
 * Return the BackupFilename property value.
 * @return String
 */
private String getBackupFilename() {
	return backupFilename;
	}
/**
 * Set the BackupFilename property value.
 * @param value String
 */
private void setBackupFilename(String value) {
	this.backupFilename = value;
	}
/**
 * Set the DatabaseFilename property value.
 * @param value String
 */
private void setDatabaseFilename(String value) {
	this.dbFilename = value;
	}
	
public int getStatus()
{
	// Returns OK_BUTTON (1) or CANCEL_BUTTON (2); read it once the modal dialog has closed.
	return this.nStatus;
}
}
