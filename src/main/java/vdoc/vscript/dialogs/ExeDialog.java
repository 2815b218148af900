package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.dialogs.createruntask.TestMonitor;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.jni.NtvRmtRun;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.BoundJRadioButton;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.VdocEnv;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.scriptactions.ExecuteAction;

/**
 * This Class builds the dialog box for execution (ExecuteAction).
 * Currently supports local and remote execution
 */
public class ExeDialog extends JDialog implements  DialogConstants
{
	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 0;

	// JTextField listens to enter key. This disables the enter key.
	static
	{
		// Removing the Enter binding from this keymap affects every JTextField that uses the
		// shared default keymap, so Enter in a field reaches the root pane's default OK button
		// instead of being used by the field.
		JTextField textField = new JTextField();
		KeyStroke keyStroke
			= KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );

		textField.getKeymap().removeKeyStrokeBinding ( keyStroke );
	}

	// Option chosen by the user; stays CANCEL unless OK was pressed
	private int nOption = CANCEL_OPTION;

	// Reference to the controller.
	// This is needed to get/set the current directory.
	private Controller controller = null;

	// Reference to the help button
	private JButton helpButton = null;

	//our parent
	private JFrame owner;

	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JPanel ivjExeDialogContentPane = null;
	private JButton ivjOKButton = null;
	private JLabel ivjCmdlLineArgLabel = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjExeBrowseButton = null;
	private JLabel ivjExeLabel = null;
	private ExecuteAction ivjExecuteAction = null;
	private BoundJTextField ivjCmdlLineArgTextField = null;
	private BoundJTextField ivjExeTextField = null;
	private JPanel ivjEmptyButtonPanel = null;
	private JPanel ivjMainButtonPanel = null;
	private GridLayout ivjMainButtonPanelGridLayout = null;
	private JPanel ivjMainInputPanel = null;
	private GridLayout ivjMainInputPanelGridLayout = null;
	private JPanel ivjMainLabelPanel = null;
	private GridLayout ivjMainLabelPanelGridLayout = null;
	private JPanel ivjMainNorthPanel = null;
	private JPanel ivjMainSouthPanel = null;
	private JPanel ivjMainCenterPanel = null;
	private JPanel ivjRemoteRunPanelAtMainSouthPanel = null;
	private BorderLayout ivjMainNorthPanelBorderLayout = null;
	private BorderLayout ivjMainSouthPanelBorderLayout = null;
	private BorderLayout ivjExeDialogContentPaneBorderLayout = null;
	private BoundJCheckBox ivjCheckReturnCodeCheckBox = null;
	private BoundJCheckBox ivjExtractReturnCodeCheckBox = null;
	private JPanel ivjReturnCodePanel = null;
	private GridLayout ivjReturnCodePanelGridLayout = null;
	private JLabel ivjReturnCodeValueLabel = null;
	private JPanel ivjReturnCodeValuePanel = null;
	private BoundIntJTextField ivjReturnCodeValueTextField = null;
	private JPanel ivjReturnCodeSubPanel = null;
	private BorderLayout ivjReturnCodeSubPanelBorderLayout = null;
	private BorderLayout ivjReturnCodeValuePanelBorderLayout = null;
	private BoundJCheckBox ivjRemoteRunCheckBox = null;
	private JLabel ivjConnectionLabel = null;
	private JLabel ivjUserNameLabel = null;
	private JLabel ivjHostNameLabel = null;
	private JLabel ivjRemoteDirLabel = null;
	private BoundJRadioButton ivjSSHRadioButton = null;
	private BoundJRadioButton ivjRSHRadioButton = null;
	private ButtonGroup connectButtonGroup = null;
	private BoundJTextField ivjUserNameTextField = null;
	private BoundJTextField ivjHostNameTextField = null;
	private BoundJTextField ivjRemoteDirTextField = null;
	private JButton ivjAdvancedButton = null;
	private JButton ivjTestButton = null;
	private JPanel ivjFileListPanel = null;
	private BorderLayout ivjFileListPanelBorderLayout = null;
	private JPanel ivjInputFileListPanel = null;
	private GridLayout ivjInputFileListPanelGridLayout = null;
	private JPanel ivjOutputFileListPanel = null;
	private GridLayout ivjOutputFileListPanelGridLayout = null;
	private JLabel ivjInputFileListLabel = null;
	private JLabel ivjOutputFileListLabel = null;
	private JList ivjInputFileList = null;
	private JList ivjOutputFileList = null;
	
	private void advancedButtonActionPerformed(java.awt.event.ActionEvent actionEvent) 
	{

		// call the advanced setup dialog
		RmtRunAdvSetupDialog advancedSetupDialog = 
				new RmtRunAdvSetupDialog(this,getExecuteAction());
		// The advanced dialog gets this dialog's working copy of the action, so its edits are kept
		// only if OK is pressed here.
		advancedSetupDialog.setVisible(true);
	}

	private void testButtonActionPerformed(java.awt.event.ActionEvent actionEvent) 
	{

		try
		{

			// Create temp file to store stdout and stderr.
			File outFile = null;
			try 
			{
				VdocEnv env = new VdocEnv();
				outFile = File.createTempFile(
				"~vdocrmt",
				"tmp",
				new File(env.getVdocPath("VTMP")));
				outFile.deleteOnExit();
			}
			catch (Exception exception)
			{
				JOptionPane.showMessageDialog(this,
				InterUtil.getVscriptString("Could_not_create_temporary_file"),
				InterUtil.getVscriptString("Error_Message"),
				JOptionPane.ERROR_MESSAGE);

				return;
			}

			// This dialog displays the real time output of the remote run.
			InfoDialog infoDialog = new InfoDialog(this,
			getController().getCurrentDir(),
			InfoDialog.CLOSE_SAVE_PRINT,
			InterUtil.getVscriptString("Remote_Run_Test"),
			null);

			// The info dialog is modal, so setVisible below blocks until it closes; the monitor is
			// stopped only after that.
			infoDialog.setModal(true);

			// Run the test thread (i.e. remote run )
			TestThread testThread = new TestThread(infoDialog,outFile);
			// The test thread starts before the monitor so output can reach the file as early as
			// possible; the monitor then copies that file into the text area.
			testThread.startThread();

			// Run the monitor thread, which copies the output file into the text area
			TestMonitor monitor = new TestMonitor(infoDialog.getTextArea(),outFile);
			monitor.startThread();
			// yieldThread is called on the monitor, not on the test thread, to give other threads
			// a chance to run before the modal dialog blocks.
			monitor.yieldThread();

			// Launch info dialog box.
			infoDialog.setVisible(true);

			// Stop the monitor thread (test thread stops itself)
			monitor.stopThread();

		}
		catch (Exception exception)
		{
			handleException(exception);
		}

	}

	/**
	 * Constructor
	 */
	public ExeDialog(JFrame parent ,
					 Controller ctrl,
					 ExecuteAction action)
	{

		super(parent);
		this.owner = parent;
	
		try
		{

			// Set up default model.
			setExecuteAction(new ExecuteAction(action));

			// initialize() must run after setExecuteAction, because the file lists read
			// getExecuteAction() when they are first built and would hit a null action otherwise.
			initialize();

			// The controller is set only after initialize(); anything during initialize that
			// reaches getCurrentDir or setCurrentDir would dereference a null controller.
			setController(ctrl);

			pack();
			WindowUtil.centerWindow(parent, this);
		
			//set the default button...
			this.getRootPane().setDefaultButton(this.getOKButton());

			//enable the help on the dialog as well as on the button
			// if no help broker is available, help is disabled
			try
			{
				// With no help broker, or if enabling help fails, the Help button is disabled
				// rather than left doing nothing.
				if ( VDocHelpSet.vdocHelpBroker != null )
				{
					String helpID = InterUtil.getHelpKey("ExeDialog");
		
					VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helpID, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(this.getHelpButton(), helpID, null);
				}
				else
				{
					this.getHelpButton().setEnabled(false);
				}
			}
			catch ( Exception ex)
	        {
                 this.getHelpButton().setEnabled(false);  
	        }
		}
		catch (Exception exception)
		{
			handleException(exception);
		}
	}

	/**
	 * Enables or disables the return code value fields
	 */
	private void setUIviaCheckReturnCodeCheckBox(boolean enable)
	{

		// Display return code input field if required
		getReturnCodeValueLabel().setEnabled(enable);
		getReturnCodeValueTextField().setEnabled(enable);
	}

	/**
	 * Enables or disables the fields depending on remote execution
	 */
	private void setUIviaRemoteRunCheckBox(boolean enable)
	{

		// Disable return code fields
		getReturnCodeValueLabel().setEnabled(!enable);
		getReturnCodeValueTextField().setEnabled(!enable);
		// Remote mode disables every return-code control, including the value field that
		// check-return would otherwise enable.
		getExtractReturnCodeCheckBox().setEnabled(!enable);
		getCheckReturnCodeCheckBox().setEnabled(!enable);

		// Enable remote user name
		getRemoteUserNameLabel().setEnabled(enable);
		getRemoteUserNameTextField().setEnabled(enable);

		// Enable remote host name
		getRemoteHostNameLabel().setEnabled(enable);
		getRemoteHostNameTextField().setEnabled(enable);

		// Enable remote work directory
		getRemoteWorkDirLabel().setEnabled(enable);
		getRemoteWorkDirTextField().setEnabled(enable);

		// Enable connection type
		getConnectionLabel().setEnabled(enable);
		getSSHRadioButton().setEnabled(enable);
		getRSHRadioButton().setEnabled(enable);
		
		//enabel the advanced setup and test button..
		getAdvancedButton().setEnabled(enable);
		getTestButton().setEnabled(enable);

		// Enable / Disable 'Input File List' and  'Output File List'
		getInputFileLabel().setEnabled(enable);
		getInputFileList().setEnabled(enable);
		getOutputFileLabel().setEnabled(enable);
		getOutputFileList().setEnabled(enable);

		// Hiding the whole remote panel also hides the file lists, because they sit in its SOUTH
		// region.
		getRemoteRunPanelAtMainSouthPanel().setVisible(enable);

		// The remote panel changes visibility, so the dialog is packed again to grow or shrink
		// around it.
		pack();
	}

	/**
	 * Any throwable from the OK handler is reported, so dispose in connEtoM2 still runs.
	 */
	private void connEtoC1(ActionEvent actionEvent)
	{
		try
		{
			oKButton_ActionPerformed(actionEvent);
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connEtoC2(ActionEvent actionEvent)
	{
		try
		{
			exeBrowseButton_ActionPerformed(actionEvent);
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connEtoM1(ActionEvent actionEvent)
	{
		try
		{
			dispose();
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connEtoM2(ActionEvent actionEvent)
	{
		try
		{
			dispose();
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP1SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setExeName(getExeTextField().getText());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP1SetTarget()
	{
		try
		{
			// A null exe file throws a NullPointerException here, which goes to handleException
			// and leaves the field as it was.
			if (getExecuteAction() != null)
				getExeTextField().setText(getExecuteAction().getExeFile().getPath());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP2SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setCmdLineArgs(getCmdlLineArgTextField().getText());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP2SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
				getCmdlLineArgTextField().setText(getExecuteAction().getCmdLineArgs());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP7SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
			{
				boolean bCheckReturnCode = getCheckReturnCodeCheckBox().isSelected();

				// Set the flag if execution to be terminate on non zero return code
				getExecuteAction().setCheckReturn(bCheckReturnCode);

				// Update diplay if required
				setUIviaCheckReturnCodeCheckBox(bCheckReturnCode);
			}
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP7SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
			{
				// Set return code check box selected if required
				boolean bCheckReturnCode = getExecuteAction().isCheckReturn();
				getCheckReturnCodeCheckBox().setSelected(bCheckReturnCode);

				// Now update the display
				setUIviaCheckReturnCodeCheckBox(bCheckReturnCode);
			}
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP8SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setExtractReturn(getExtractReturnCodeCheckBox().isSelected());		
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP8SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
				getExtractReturnCodeCheckBox().setSelected(getExecuteAction().isExtractReturn());	
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP9SetSource()
	{
		try
		{
			// Text that is empty or not an integer throws NumberFormatException, which
			// handleException ignores, so the action keeps its last valid return value.
			if (getExecuteAction() != null)
				getExecuteAction().setValidReturnValue(Integer.parseInt(getReturnCodeValueTextField().getText()));
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP9SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
				getReturnCodeValueTextField().setText(String.valueOf(getExecuteAction().getValidReturnValue()));
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP10SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
			{
				// Set isRemoteRun
				boolean bRemoteRun = getRemoteRunCheckBox().isSelected();
				this.getExecuteAction().setRemoteRun(bRemoteRun);

				// Now update the dialog
				setUIviaRemoteRunCheckBox(bRemoteRun);

				// Remote run mandates canonical file name for Executable name.
				// Check if this holds a path.
				if (bRemoteRun == true
				&& ivjExeTextField.getText().indexOf(File.separator) != -1)
				{
					// Path is not allowed with remote run. Let the user know
					// what they need to do.
					JOptionPane.showMessageDialog(owner,
					InterUtil.getVscriptString("Canonical_File_Name_Only_Message"));

					// Strip the path, keep only the file name.
					StringBuffer filename = new StringBuffer(ivjExeTextField.getText());
					// lastIndexOf gives the last separator, so +1 keeps only what follows it;
					// setText then fires a text change that stores the stripped name in the
					// action.
					filename.delete(0, filename.lastIndexOf(File.separator) + 1);
					ivjExeTextField.setText(filename.toString());
				}
				else if (bRemoteRun == false)
					JOptionPane.showMessageDialog(owner,
					InterUtil.getVscriptString("File_Name_Considered_Message"));
			}
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP10SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
			{
				boolean bRemoteRun = getExecuteAction().isRemoteRun();
				getRemoteRunCheckBox().setSelected(bRemoteRun);
				setUIviaRemoteRunCheckBox(bRemoteRun);
			}
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP11SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setRemoteUserName(getRemoteUserNameTextField().getText());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP11SetTarget()
	{
		try
		{
			// String.valueOf turns a null name into the text "null", which this text change then
			// writes back into the action as that literal string; the same holds for host and work
			// directory below.
			if (getExecuteAction() != null)
				getRemoteUserNameTextField().setText(String.valueOf(getExecuteAction().getRemoteUserName()));
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP12SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setRemoteHostName(getRemoteHostNameTextField().getText());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP12SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
				getRemoteHostNameTextField().setText(String.valueOf(getExecuteAction().getRemoteHostName()));
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP13SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setRemoteWorkDir(getRemoteWorkDirTextField().getText());
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP13SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
				getRemoteWorkDirTextField().setText(String.valueOf(getExecuteAction().getRemoteWorkDir()));
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP14SetSource()
	{
		try
		{
			if (getExecuteAction() != null)
				getExecuteAction().setSSHConnection(getSSHRadioButton().isSelected());

		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void connPtoP14SetTarget()
	{
		try
		{
			if (getExecuteAction() != null)
			{
				// Both buttons are set explicitly, so exactly one of them is selected however the
				// group reacts.
				getSSHRadioButton().setSelected(getExecuteAction().isSSHConnection());				
				getRSHRadioButton().setSelected(!getExecuteAction().isSSHConnection());
			}
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	/**
	 * Lets the user pick the analysis program.
	 */
	private void exeBrowseButton_ActionPerformed(ActionEvent actionEvent)
	{
		// A null exe file, or one with no parent, ends in a NullPointerException from the getter
		// or the File constructor; the catch falls back to the controller's current directory.
		VdocFileDialogBox browser=null;
		try
		{
			//use the old file as default...
			browser = new VdocFileDialogBox(0,
			InterUtil.getVscriptString("Select_Analysis_Program"),
			new File(this.getExecuteAction().getExeFile().getParent()));
		}
		catch( NullPointerException npe)
		{
			//use the current directory if default file is invalid...
			browser = new VdocFileDialogBox(0,
			InterUtil.getVscriptString("Select_Analysis_Program"),
			new File(getCurrentDir()));
		}
		
		int ret=browser.showDialog(this,InterUtil.getVscriptString("Select"));
		File selectedFile = browser.getSelectedFile();
		
		// 1 means the dialog was cancelled
		if(ret==1 || selectedFile == null) return;
		
		// Save directory name
		setCurrentDir(selectedFile.getParent());

		// Remote execution required. Use canonical file name
		if (getRemoteRunCheckBox().isSelected())
			getExeTextField().setText(selectedFile.getName());
		else
			getExeTextField().setText(selectedFile.getAbsolutePath());
	}

	/**
	 * Return the ButtonPanelAtSouthPanel property value (for method of execution specific for the dialog)
	 * @return JPanel
	 */
	private JPanel getButtonPanelAtSouthPanel()
	{
		if (ivjButtonPanel == null)
		{
			try
			{
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(this.getOKButton());
				ivjButtonPanel.add(this.getCancelButton());
				ivjButtonPanel.add(this.getHelpButton());

			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjButtonPanel;
	}

	/**
	 * Return the HelpButton property value.
	 * @return JButton
	 */
	private JButton getHelpButton()
	{
		if ( helpButton == null)
		{
			try
	        {
				helpButton = new JButton(InterUtil.getVscriptString("Help"));
	        }
			catch (Throwable exception)
	        {
				handleException(exception);
	        }
		}
		
		return helpButton;
	}

	/**
	 * Return the CancelButton property value.
	 * @return JButton
	 */
	private JButton getCancelButton()
	{
		if (ivjCancelButton == null)
		{
			try
			{
				ivjCancelButton = new JButton(InterUtil.getVscriptString("Cancel"));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjCancelButton;
	}

	/**
	 * Return the CheckReturnCodeCheckBox property value.
	 * @return BoundJCheckBox
	 */
	private BoundJCheckBox getCheckReturnCodeCheckBox()
	{
		if (ivjCheckReturnCodeCheckBox == null)
		{
			try
			{
				ivjCheckReturnCodeCheckBox = new BoundJCheckBox();
				ivjCheckReturnCodeCheckBox.setSelected(true);
				ivjCheckReturnCodeCheckBox.setText(InterUtil.getVscriptString("Terminate_Task_Execution_Message"));
			
				// Make sure that the preferred size of this check box looks good in a 
				// GridLayout like ReturnCodePanel.
				// So the width is from the CheckBox, but the height is from the getExeTextField.
				ivjCheckReturnCodeCheckBox.setPreferredSize(new Dimension(ivjCheckReturnCodeCheckBox.getPreferredSize().width, getExeTextField().getPreferredSize().height));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjCheckReturnCodeCheckBox;
	}

	/**
	 * Return the CmdlLineArgLabel property value.
	 * @return JLabel
	 */
	private JLabel getCmdlLineArgLabel()
	{
		if (ivjCmdlLineArgLabel == null)
		{
			try
			{
				ivjCmdlLineArgLabel = new JLabel(InterUtil.getVscriptString("Program_Arguments"));
				ivjCmdlLineArgLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjCmdlLineArgLabel;
	}

	/**
	 * Return the CmdlLineArgTextField property value.
	 * @return BoundJTextField
	 */
	private BoundJTextField getCmdlLineArgTextField()
	{
		if (ivjCmdlLineArgTextField == null)
		{
			try
			{
				ivjCmdlLineArgTextField = new BoundJTextField();
				ivjCmdlLineArgTextField.setColumns(15);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjCmdlLineArgTextField;
	}

	/**
	 * Return the EmptyButtonPanel property value.
	 * @return JPanel
	 * It's just an empty JPanel
	 */
	private JPanel getEmptyButtonPanel()
	{
		if (ivjEmptyButtonPanel == null)
		{
			try
			{
				ivjEmptyButtonPanel = new JPanel();
				// A null layout with no children leaves an empty cell that only holds a grid
				// position.
				ivjEmptyButtonPanel.setLayout(null);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjEmptyButtonPanel;
	}

	/**
	 * Return the ExeBrowseButton property value.
	 * @return JButton
	 */
	private JButton getExeBrowseButton()
	{
		if (ivjExeBrowseButton == null)
		{
			try
			{
				ivjExeBrowseButton = new JButton(InterUtil.getVscriptString("Browse..."));
			
				// Make sure that the preferred size of this button looks good in a 
				// GridLayout like MainButtonPanel. 
				// So the width is from the button, but the height is from the getExeTextField.
				ivjExeBrowseButton.setPreferredSize(new Dimension(ivjExeBrowseButton.getPreferredSize().width, getExeTextField().getPreferredSize().height));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjExeBrowseButton;
	}

	/**
	 * Return the ExecuteAction property value.
	 * @return ExecuteAction
	 */
	private ExecuteAction getExecuteAction()
	{
		return ivjExecuteAction;
	}

	/**
	 * Return the ExeDialogContentPane property value.
	 * @return JPanel
	 */
	private JPanel getExeDialogContentPane()
	{
		if (ivjExeDialogContentPane == null)
		{
			try
			{
				ivjExeDialogContentPane = new JPanel();
				ivjExeDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7,7,0,7));
				ivjExeDialogContentPane.setLayout(getExeDialogContentPaneBorderLayout());
				ivjExeDialogContentPane.add(getMainNorthPanel(), "North");
				ivjExeDialogContentPane.add(getMainSouthPanel(),"South");
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjExeDialogContentPane;
	}

	/**
	 * Return the ExeDialogContentPaneBorderLayout property value.
	 * @return BorderLayout
	 */
	private BorderLayout getExeDialogContentPaneBorderLayout()
	{
		if (ivjExeDialogContentPaneBorderLayout == null)
		{
			try
			{
				ivjExeDialogContentPaneBorderLayout = new BorderLayout();
				ivjExeDialogContentPaneBorderLayout.setVgap(5);
				ivjExeDialogContentPaneBorderLayout.setHgap(10);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjExeDialogContentPaneBorderLayout;
	}

	/**
	 * Return the MainSouthPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainSouthPanel()
	{
		if (ivjMainSouthPanel == null)
		{
			try
			{
				ivjMainSouthPanel = new JPanel();
				ivjMainSouthPanel.setLayout(getMainSouthPanelBorderLayout());
				ivjMainSouthPanel.add(getRemoteRunPanelAtMainSouthPanel(), "North");
				ivjMainSouthPanel.add(getButtonPanelAtSouthPanel(), "South");
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainSouthPanel;
	}

	/**
	 * Return the MainSouthPanelBorderLayout property value.
	 * @return BorderLayout
	 */
	private BorderLayout getMainSouthPanelBorderLayout()
	{
		if (ivjMainSouthPanelBorderLayout == null)
		{
			try
			{
				ivjMainSouthPanelBorderLayout = new BorderLayout();
				ivjMainSouthPanelBorderLayout.setVgap(5);
				ivjMainSouthPanelBorderLayout.setHgap(10);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainSouthPanelBorderLayout;
	}

	/**
	 * Return the RemoteRunPanelAtMainSouthPanel property value.
	 * @return JPanel
	 */
	private JPanel getRemoteRunPanelAtMainSouthPanel()
	{
		if (ivjRemoteRunPanelAtMainSouthPanel == null)
		{
			try
			{
				ivjRemoteRunPanelAtMainSouthPanel = new JPanel();
				ivjRemoteRunPanelAtMainSouthPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Remote_Execution")));
				ivjRemoteRunPanelAtMainSouthPanel.setLayout(new BorderLayout(10,5));

				// The 4 labels here and the 4 rows of componentPanel match one to one, so both
				// lists must keep the same order and count.
				JPanel labelPanel=new JPanel( new GridLayout(4, 1, 10, 5));
				labelPanel.add(getConnectionLabel());
				labelPanel.add(getRemoteUserNameLabel());
				labelPanel.add(getRemoteHostNameLabel());
				labelPanel.add(getRemoteWorkDirLabel());
				
				JPanel radioPanel = new JPanel( new GridLayout(1, 2, 10, 5));
				radioPanel.add(getSSHRadioButton() );
				radioPanel.add(getRSHRadioButton() );

				JPanel componentPanel = new JPanel( new GridLayout(4, 1, 10, 5));
				componentPanel.add(radioPanel);
				componentPanel.add(getRemoteUserNameTextField());
				componentPanel.add(getRemoteHostNameTextField());
				componentPanel.add(getRemoteWorkDirTextField());

				// The empty panel fills the top grid cell, so the two buttons line up with the
				// lower rows.
				JPanel buttonPanel=new JPanel( new GridLayout(3, 1, 10, 5));
				buttonPanel.add(getEmptyButtonPanel());
				buttonPanel.add(getAdvancedButton());
				buttonPanel.add(getTestButton());
				
				JPanel buttonPanelSouth=new JPanel( new BorderLayout(10, 5));
				buttonPanelSouth.add( buttonPanel ,BorderLayout.SOUTH );
				
				//add the label
				ivjRemoteRunPanelAtMainSouthPanel.add(labelPanel, BorderLayout.WEST);
				//add the inputs
				ivjRemoteRunPanelAtMainSouthPanel.add(componentPanel,BorderLayout.CENTER);
				//add the buttons
				ivjRemoteRunPanelAtMainSouthPanel.add( buttonPanelSouth,BorderLayout.EAST);
				//Input/OutputFileList
				ivjRemoteRunPanelAtMainSouthPanel.add( getMainCenterPanel() ,BorderLayout.SOUTH);
				

			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjRemoteRunPanelAtMainSouthPanel;
	}

	/**
	 * Return the advancedButton property value.
	 * @return JButton
	 */
	private JButton getAdvancedButton()
	{
		if (ivjAdvancedButton == null)
		{
			try
			{
				ivjAdvancedButton = new JButton();
				ivjAdvancedButton.setText(InterUtil.getVscriptString("Advanced_Setup"));

			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjAdvancedButton;
	}
	/**
	 * Return the testButton property value.
	 * @return JButton
	 */
	private JButton getTestButton()
	{
		if (ivjTestButton == null)
		{
			try
			{
				ivjTestButton = new JButton();
				ivjTestButton.setText(InterUtil.getVscriptString("Test_Connection"));

			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjTestButton;
	}
	/**
	 * Return the RemoteUserNameTextField property value.
	 * @return BoundJTextField
	 */
	private BoundJTextField getRemoteUserNameTextField()
	{
		if (ivjUserNameTextField == null)
		{
			try
			{
				ivjUserNameTextField = new BoundJTextField();
				ivjUserNameTextField.setColumns(15);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjUserNameTextField;
	}

	/**
	 * Return the RemoteHostNameTextField property value.
	 * @return BoundJTextField
	 */
	private BoundJTextField getRemoteHostNameTextField()
	{
		if (ivjHostNameTextField == null)
		{
			try
			{
				ivjHostNameTextField = new BoundJTextField();
				ivjHostNameTextField.setColumns(15);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjHostNameTextField;
	}

	/**
	 * Return the RemoteWorkDirTextField property value.
	 * @return BoundJTextField
	 */
	private BoundJTextField getRemoteWorkDirTextField()
	{
		if (ivjRemoteDirTextField == null)
		{
			try
			{
				ivjRemoteDirTextField = new BoundJTextField();
				ivjRemoteDirTextField.setColumns(15);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjRemoteDirTextField;
	}

	/**
	 * Return the SSHRadioButton property value.
	 * @return BoundJRadioButton
	 */
	private BoundJRadioButton getSSHRadioButton()
	{
		if ( ivjSSHRadioButton == null )
		{

			try
			{
				ivjSSHRadioButton = new BoundJRadioButton( InterUtil.getVscriptString("SSH" ));
				getConnectButtonGroup().add(ivjSSHRadioButton);
				ivjSSHRadioButton.setHorizontalAlignment(SwingConstants.CENTER );
				
				//set the preferred size...
				ivjSSHRadioButton.setPreferredSize(
					new Dimension(ivjSSHRadioButton.getPreferredSize().width ,getRemoteUserNameTextField().getPreferredSize().height ));
				
				// SSH is selected by default; connPtoP14SetTarget overrides this from the action.
				ivjSSHRadioButton.setSelected(true);
			}
			catch ( Throwable exception )
			{
				handleException( exception );

			}
		}
		return ivjSSHRadioButton;
	}


	/**
	 * Return the RSHRadioButton property value.
	 * @return BoundJRadioButton
	 */
	private BoundJRadioButton getRSHRadioButton()
	{
		if ( ivjRSHRadioButton == null )
		{

			try
			{
				ivjRSHRadioButton = new BoundJRadioButton( InterUtil.getVscriptString("RSH" ));
				getConnectButtonGroup().add(ivjRSHRadioButton);
				ivjRSHRadioButton.setHorizontalAlignment(SwingConstants.CENTER);

				//set the preferred size of thr radio button
				ivjRSHRadioButton.setPreferredSize(
					new Dimension( ivjRSHRadioButton.getPreferredSize().width ,getRemoteUserNameTextField().getPreferredSize().height ));

			}
			catch ( Throwable exception )
			{
				handleException( exception );

			}
		}
		return ivjRSHRadioButton;
	}



	/**
	 * Return the button group for the connection type.
	 * @return ButtonGroup
	 */
	private ButtonGroup getConnectButtonGroup( )
	{
		if ( connectButtonGroup == null)
		{
			try
			{
				connectButtonGroup = new ButtonGroup();
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return connectButtonGroup;
	}

	/**
	 * Return the RemoteHostNameLabel property value.
	 * @return JLabel
	 */
	private JLabel getRemoteHostNameLabel()
	{
		if (ivjHostNameLabel == null)
		{
			try
			{
				ivjHostNameLabel = new JLabel();
				ivjHostNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				ivjHostNameLabel.setText(InterUtil.getVscriptString("Remote_host_name"));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjHostNameLabel;
	}

	/**
	 * Return the RemoteWorkDirLabel property value.
	 * @return JLabel
	 */
	private JLabel getRemoteWorkDirLabel()
	{
		if (ivjRemoteDirLabel == null)
		{
			try
			{
				ivjRemoteDirLabel = new JLabel();
				ivjRemoteDirLabel.setHorizontalAlignment(SwingConstants.RIGHT);

				ivjRemoteDirLabel.setText(InterUtil.getVscriptString("Remote_work_directory"));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjRemoteDirLabel;
	}

	/**
	 * Return the RemoteUserNameLabel property value.
	 * @return JLabel
	 */
	private JLabel getRemoteUserNameLabel()
	{
		if (ivjUserNameLabel == null)
		{
			try
			{
				ivjUserNameLabel = new JLabel();
				ivjUserNameLabel.setHorizontalAlignment(SwingConstants.RIGHT );
				ivjUserNameLabel.setText(InterUtil.getVscriptString("Remote_user_name"));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjUserNameLabel;
	}

	/**
	 * Return the ConnectionLabel property value.
	 * @return JLabel
	 */
	private JLabel getConnectionLabel()
	{
		if (ivjConnectionLabel == null)
		{
			try
			{
				ivjConnectionLabel = new JLabel();
				ivjConnectionLabel.setHorizontalAlignment(SwingConstants.RIGHT );
				ivjConnectionLabel.setText(InterUtil.getVscriptString("Connection_type"));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjConnectionLabel;
	}

	/**
	 * Return the RemoteRunCheckBox property value.
	 * @return BoundJCheckBox
	 */
	private BoundJCheckBox getRemoteRunCheckBox()
	{
		if (ivjRemoteRunCheckBox == null)
		{
			try
			{
				ivjRemoteRunCheckBox = new BoundJCheckBox();
				// Selected by default, but connPtoP10SetTarget resets it from the action when
				// connections are set up.
				ivjRemoteRunCheckBox.setSelected(true);
				ivjRemoteRunCheckBox.setText(InterUtil.getVscriptString("Run_on_remote_machine"));

				//set the preferred size to be as height of the remoteUser TextFiled
				ivjRemoteRunCheckBox.setPreferredSize(new Dimension( ivjRemoteRunCheckBox.getPreferredSize().width ,getRemoteUserNameTextField().getPreferredSize().height ));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjRemoteRunCheckBox;
	}

	/**
	 * Return the ExeLabel property value.
	 * @return JLabel
	 */
	private JLabel getExeLabel()
	{
		if (ivjExeLabel == null)
		{
			try
			{
				ivjExeLabel = new JLabel(InterUtil.getVscriptString("Analysis_Program"));
				ivjExeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjExeLabel;
	}

	/**
	 * Return the ExeTextField property value.
	 * @return BoundJTextField
	 */
	private BoundJTextField getExeTextField()
	{
		if (ivjExeTextField == null)
		{
			try
			{
				ivjExeTextField = new BoundJTextField();
				ivjExeTextField.setColumns(15);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjExeTextField;
	}

	/**
	 * Return the ExtractReturnCodeCheckBox property value.
	 * @return BoundJCheckBox
	 */
	private BoundJCheckBox getExtractReturnCodeCheckBox()
	{
		if (ivjExtractReturnCodeCheckBox == null)
		{
			try
			{
				ivjExtractReturnCodeCheckBox = new BoundJCheckBox();
				ivjExtractReturnCodeCheckBox.setSelected(true);
				ivjExtractReturnCodeCheckBox.setText(InterUtil.getVscriptString("Extract_Return_Code_as_Response"));
				// Make sure that the preferred size of this check box looks good in a 
				// GridLayout like ReturnCodePanel.  
				// So the width is from the CheckBox, but the height is from the getExeTextField.
				ivjExtractReturnCodeCheckBox.setPreferredSize(new Dimension(ivjExtractReturnCodeCheckBox.getPreferredSize().width, getExeTextField().getPreferredSize().height));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjExtractReturnCodeCheckBox;
	}

	/**
	 * Return the ReturnCodeSubPanel property value.
	 * @return JPanel
	 */
	private JPanel getReturnCodeSubPanel()
	{
		if (ivjReturnCodeSubPanel == null)
		{
			try
			{
				ivjReturnCodeSubPanel = new JPanel();
				ivjReturnCodeSubPanel.setLayout(getReturnCodeSubPanelBorderLayout());
				ivjReturnCodeSubPanel.add(getReturnCodeValueLabel(), "Center");
				ivjReturnCodeSubPanel.add(getReturnCodeValueTextField(), "East");
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodeSubPanel;
	}

	/**
	 * Return the ReturnCodeSubPanelBorderLayout property value.
	 * @return BorderLayout
	 */
	private BorderLayout getReturnCodeSubPanelBorderLayout()
	{
		if (ivjReturnCodeSubPanelBorderLayout == null)
		{
			try
			{
				ivjReturnCodeSubPanelBorderLayout = new BorderLayout();
				ivjReturnCodeSubPanelBorderLayout.setHgap(10);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodeSubPanelBorderLayout;
	}

	/**
	 * Return the MainButtonPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainButtonPanel()
	{
		if (ivjMainButtonPanel == null)
		{
			try
			{
				ivjMainButtonPanel = new JPanel();
				ivjMainButtonPanel.setLayout(getMainButtonPanelGridLayout());
				ivjMainButtonPanel.add(getExeBrowseButton());
				// The empty panel takes the second row, so Browse sits beside the exe field and
				// not beside the arguments field.
				ivjMainButtonPanel.add(getEmptyButtonPanel());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainButtonPanel;
	}

	/**
	 * Return the MainButtonPanelGridLayout property value.
	 * @return GridLayout
	 */
	private GridLayout getMainButtonPanelGridLayout()
	{
		if (ivjMainButtonPanelGridLayout == null)
		{
			try
			{
				ivjMainButtonPanelGridLayout = new GridLayout(2,1);
				ivjMainButtonPanelGridLayout.setVgap(5);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainButtonPanelGridLayout;
	}

	/**
	 * Return the MainInputPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainInputPanel()
	{
		if (ivjMainInputPanel == null)
		{
			try
			{
				ivjMainInputPanel = new JPanel();
				ivjMainInputPanel.setLayout(getMainInputPanelGridLayout());
				ivjMainInputPanel.add(getExeTextField());
				ivjMainInputPanel.add(getCmdlLineArgTextField());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjMainInputPanel;
	}

	/**
	 * Return the MainInputPanelGridLayout property value.
	 * @return GridLayout
	 */
	private GridLayout getMainInputPanelGridLayout()
	{
		if (ivjMainInputPanelGridLayout == null)
		{
			try
			{
				ivjMainInputPanelGridLayout = new GridLayout(2,1);
				ivjMainInputPanelGridLayout.setVgap(5);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjMainInputPanelGridLayout;
	}

	/**
	 * Return the MainLabelPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainLabelPanel()
	{
		if (ivjMainLabelPanel == null)
		{
			try
			{
				ivjMainLabelPanel = new JPanel();
				ivjMainLabelPanel.setLayout(getMainLabelPanelGridLayout());
				ivjMainLabelPanel.add(getExeLabel());
				ivjMainLabelPanel.add(getCmdlLineArgLabel());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainLabelPanel;
	}

	/**
	 * Return the MainLabelPanelGridLayout property value.
	 * @return GridLayout
	 */
	private GridLayout getMainLabelPanelGridLayout()
	{
		if (ivjMainLabelPanelGridLayout == null)
		{
			try
			{
				ivjMainLabelPanelGridLayout = new GridLayout(2,1);
				ivjMainLabelPanelGridLayout.setVgap(5);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainLabelPanelGridLayout;
	}

	/**
	 * Return the MainNorthPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainNorthPanel()
	{
		if (ivjMainNorthPanel == null)
		{
			try
			{
				ivjMainNorthPanel = new JPanel();
				ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
				JPanel panel1=new JPanel( new java.awt.FlowLayout(FlowLayout.LEFT));
				panel1.add( getRemoteRunCheckBox() );
				ivjMainNorthPanel.add( panel1,"North");
				ivjMainNorthPanel.add(getMainLabelPanel(), "West");
				ivjMainNorthPanel.add(getMainInputPanel(), "Center");
				ivjMainNorthPanel.add(getMainButtonPanel(), "East");
				ivjMainNorthPanel.add(getReturnCodePanel(), "South");
				
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainNorthPanel;
	}

	/**
	 * Return the MainNorthPanelBorderLayout property value.
	 * @return BorderLayout
	 */
	private BorderLayout getMainNorthPanelBorderLayout()
	{
		if (ivjMainNorthPanelBorderLayout == null)
		{
			try
			{
				ivjMainNorthPanelBorderLayout = new BorderLayout();
				ivjMainNorthPanelBorderLayout.setVgap(5);
				ivjMainNorthPanelBorderLayout.setHgap(10);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainNorthPanelBorderLayout;
	}

	/**
	 * Return the OKButton property value.
	 * @return JButton
	 */
	private JButton getOKButton()
	{
		if (ivjOKButton == null)
		{
			try
			{
				ivjOKButton = new JButton(InterUtil.getVscriptString("OK"));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjOKButton;
	}

	/**
	 * Return the option property value.
	 * @return int
	 */
	private int getOption()
	{
		return nOption;
	}

	/**
	 * Return the ReturnCodePanel property value.
	 * @return JPanel
	 */
	private JPanel getReturnCodePanel()
	{
		if (ivjReturnCodePanel == null)
		{
			try
			{
				ivjReturnCodePanel = new JPanel();
				ivjReturnCodePanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Analysis_Return_Code")));
				ivjReturnCodePanel.setLayout(getReturnCodePanelGridLayout());
				ivjReturnCodePanel.add(getExtractReturnCodeCheckBox());
				ivjReturnCodePanel.add(getCheckReturnCodeCheckBox());
				ivjReturnCodePanel.add(getReturnCodeValuePanel());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodePanel;
	}

	/**
	 * Return the ReturnCodePanelGridLayout property value.
	 * @return GridLayout
	 */
	private GridLayout getReturnCodePanelGridLayout()
	{
		if (ivjReturnCodePanelGridLayout == null)
		{
			try
			{
				ivjReturnCodePanelGridLayout = new GridLayout(3,1);
				ivjReturnCodePanelGridLayout.setVgap(5);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodePanelGridLayout;
	}

	/**
	 * Return the ReturnCodeValueLabel property value.
	 * @return JLabel
	 */
	private JLabel getReturnCodeValueLabel()
	{
		if (ivjReturnCodeValueLabel == null)
		{
			try
			{
				ivjReturnCodeValueLabel = new JLabel(InterUtil.getVscriptString("Valid_Return_Code"));
				ivjReturnCodeValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodeValueLabel;
	}

	/**
	 * Return the ReturnCodeValuePanel property value.
	 * @return JPanel
	 */
	private JPanel getReturnCodeValuePanel()
	{
		if (ivjReturnCodeValuePanel == null)
		{
			try
			{
				ivjReturnCodeValuePanel = new JPanel();
				ivjReturnCodeValuePanel.setLayout(getReturnCodeValuePanelBorderLayout());
				// Putting the sub-panel in WEST keeps the label and field at their preferred width
				// instead of stretching across the row.
				ivjReturnCodeValuePanel.add(getReturnCodeSubPanel(), "West");
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodeValuePanel;
	}

	/**
	 * Return the ReturnCodeValuePanelBorderLayout property value.
	 * @return BorderLayout
	 */
	private BorderLayout getReturnCodeValuePanelBorderLayout()
	{
		if (ivjReturnCodeValuePanelBorderLayout == null)
		{
			try
			{
				ivjReturnCodeValuePanelBorderLayout = new BorderLayout();
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjReturnCodeValuePanelBorderLayout;
	}

	/**
	 * Return the ReturnCodeValueTextField property value.
	 * @return BoundIntJTextField
	 */
	private BoundIntJTextField getReturnCodeValueTextField()
	{
		if (ivjReturnCodeValueTextField == null)
		{
			try
			{
				ivjReturnCodeValueTextField = new BoundIntJTextField();
				ivjReturnCodeValueTextField.setColumns(8);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjReturnCodeValueTextField;
	}

	/**
	 * Return the MainCenterPanel property value (input/output file lists).
	 * @return JPanel
	 */
	private JPanel getMainCenterPanel()
	{
		if (ivjMainCenterPanel == null)
		{
			try
			{
				ivjMainCenterPanel = new JPanel();
				ivjMainCenterPanel.setBorder(
				BorderFactory.createTitledBorder(InterUtil.getVscriptString("Input_Output_File_List")));
				ivjMainCenterPanel.setLayout(new BoxLayout(
				ivjMainCenterPanel,
				BoxLayout.Y_AXIS));

				//panel with lables
				JPanel inputOutputLabelPanel=new JPanel( new BorderLayout());
				inputOutputLabelPanel.setLayout(new GridLayout(1,2));
				inputOutputLabelPanel.add(getInputFileLabel() );
				inputOutputLabelPanel.add(getOutputFileLabel() );

				//panel withthe lists
				JPanel inputOutputLabelListPanel=new JPanel( new BorderLayout());
				inputOutputLabelListPanel.setLayout(new GridLayout(1,2));

				JScrollPane inputFileListScrollPane = new JScrollPane( getInputFileList() );
				// Each list area is sized at twice the label's width and three times its height;
				// for example, a 60x16 label gives 120x48.
				inputFileListScrollPane.setPreferredSize( new Dimension(
				getInputFileLabel().getPreferredSize().width *2 ,
				getInputFileLabel().getPreferredSize().height *3) );

				JScrollPane outputFileListScrollPane = new JScrollPane( getOutputFileList() );
				outputFileListScrollPane.setPreferredSize(new Dimension(
				getInputFileLabel().getPreferredSize().width*2 ,
				getInputFileLabel().getPreferredSize().height*3) );

				inputOutputLabelListPanel.add(inputFileListScrollPane );
				inputOutputLabelListPanel.add(outputFileListScrollPane );

				ivjMainCenterPanel.add(inputOutputLabelPanel);
				ivjMainCenterPanel.add(inputOutputLabelListPanel);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjMainCenterPanel;
	}

	/**
	 * Return the InputFileListLabel property value.
	 * @return JLabel
	 */
	private JLabel getInputFileLabel()
	{
		if (ivjInputFileListLabel == null)
		{
			try
			{
				ivjInputFileListLabel = new JLabel( InterUtil.getVscriptString("Input_File_List"));
				ivjInputFileListLabel.setHorizontalAlignment(JLabel.LEFT);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjInputFileListLabel;
	}

	/**
	 * Return the InputFileList property value.
	 * @return JList
	 */
	private JList getInputFileList()
	{
		if (ivjInputFileList == null)
		{
			try
			{
				// The action's input list is copied into the JList once, when the list is built;
				// later changes to the action do not show here.
				ArrayList inputArrayList = new ArrayList(getExecuteAction().getInputFileList() );
				ivjInputFileList = new JList( inputArrayList.toArray() );
				ivjInputFileList.setLayoutOrientation(JList.HORIZONTAL_WRAP);

				// The current preferred size is fixed as a constant, so later changes to the list
				// contents will not resize it.
				ivjInputFileList.setPreferredSize(new Dimension(
				ivjInputFileList.getPreferredSize().width  ,
				ivjInputFileList.getPreferredSize().height ));
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjInputFileList;
	}

	/**
	 * Return the OutputFileListLabel property value.
	 * @return JLabel
	 */
	private JLabel getOutputFileLabel()
	{
		if (ivjOutputFileListLabel == null)
		{
			try
			{
				ivjOutputFileListLabel = new JLabel(InterUtil.getVscriptString("Output_File_List") );
				ivjOutputFileListLabel.setHorizontalAlignment(JLabel.LEFT);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return ivjOutputFileListLabel;
	}

	/**
	 * Return the OutputFileList property value.
	 * @return JList
	 */
	private JList getOutputFileList()
	{
		if (ivjOutputFileList == null)
		{
			try
			{
				// The output list is copied once, the same way as the input list.
				ArrayList outputArrayList = new ArrayList(getExecuteAction().getOutputFileList() );
				ivjOutputFileList = new JList( outputArrayList.toArray() );
				ivjOutputFileList.setLayoutOrientation(JList.HORIZONTAL_WRAP);

				ivjOutputFileList.setPreferredSize( new Dimension(
				ivjOutputFileList.getPreferredSize().width  ,
				ivjOutputFileList.getPreferredSize().height ));

			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}

		return ivjOutputFileList;
	}

	/**
	 * Reports an exception; number format exceptions are ignored.
	 */
	private void handleException(Throwable exception)
	{
		// Number format exceptions come from the field verifiers and are ignored.
		if (exception instanceof NumberFormatException)
			return;

		new ProcessException(exception);
	}

	/**
	 * Initialize connections for the dialog.
	 */
	private void initConnections() throws java.lang.Exception 
	{
		getCancelButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
		getExeBrowseButton().addActionListener(ivjEventHandler);
		getExeTextField().addPropertyChangeListener(ivjEventHandler);
		getCmdlLineArgTextField().addPropertyChangeListener(ivjEventHandler);
		getExtractReturnCodeCheckBox().addItemListener(ivjEventHandler);
		getExtractReturnCodeCheckBox().addPropertyChangeListener(ivjEventHandler);
		getReturnCodeValueTextField().addPropertyChangeListener(ivjEventHandler);
		getCheckReturnCodeCheckBox().addPropertyChangeListener(ivjEventHandler);
		getRemoteRunCheckBox().addPropertyChangeListener(ivjEventHandler);
		getSSHRadioButton().addPropertyChangeListener(ivjEventHandler);
		getRSHRadioButton().addPropertyChangeListener(ivjEventHandler);
		getRemoteUserNameTextField().addPropertyChangeListener(ivjEventHandler);
		getRemoteHostNameTextField().addPropertyChangeListener(ivjEventHandler);
		getRemoteWorkDirTextField().addPropertyChangeListener(ivjEventHandler);	
		getAdvancedButton().addActionListener(ivjEventHandler);	
		getTestButton().addActionListener(ivjEventHandler);	
	
		// The model-to-widget sync runs only after every listener is registered, so each
		// setText/setSelected fires a property change that writes the value straight back into the
		// action; P8 and P9 run before P7 so the return-code fields are filled before P7 decides
		// whether they are enabled.
		connPtoP1SetTarget();
		connPtoP2SetTarget();
		connPtoP8SetTarget();
		connPtoP9SetTarget();
		// P10 runs after P7, so in remote mode it disables the return-code fields again even when
		// check-return is on.
		connPtoP7SetTarget();
		connPtoP10SetTarget();
		connPtoP11SetTarget();
		connPtoP12SetTarget();
		connPtoP13SetTarget();
		connPtoP14SetTarget();
	}

	/**
	 * Initializes the dialog: window settings, content pane and connections.
	 */
	private void initialize()
	{
		try
		{
			// default close operation at dispose.
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			// pack() in the constructor later replaces this fixed size with the preferred size.
			this.setSize(408, 228);
			this.setModal(true);
			this.setTitle(InterUtil.getVscriptString("Analysis_Program_Specification"));

			// Assign everything to the contentpane.
			setContentPane(getExeDialogContentPane());
			initConnections();


		}
		catch (Throwable exception)
		{
			handleException(exception);
		}

	}

	private void oKButton_ActionPerformed(ActionEvent actionEvent)
	{
		// Set option to OK
		setOption(OK_OPTION);
	}

	/**
	 * Set the ExecuteAction property value.
	 * @param ivjExecuteAction the ExecuteAction to edit
	 */
	private void setExecuteAction(ExecuteAction ivjExecuteAction)
	{
		// Reassigning the same instance does nothing, so the widgets are refreshed only when the
		// edited action really changes.
		if (this.ivjExecuteAction != ivjExecuteAction)
		{
			try
			{
				this.ivjExecuteAction = ivjExecuteAction;

				// During construction this runs before initialize(), so the getters build widgets
				// with no listeners yet attached; the same sequence runs again from
				// initConnections once the listeners exist.
				connPtoP1SetTarget();
				connPtoP2SetTarget();
				connPtoP8SetTarget();
				connPtoP9SetTarget();
				connPtoP7SetTarget();
				connPtoP10SetTarget();
				connPtoP11SetTarget();
				connPtoP12SetTarget();
				connPtoP13SetTarget();
				connPtoP14SetTarget();
		
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
	}
	/**
	 * Set the option property value.
	 * @param option Option value to set
	 */
	private void setOption(int option)
	{
		nOption = option;
	}

	/**
	 * Displays the dialog box and returns the edited action, or null if cancelled
	 */
	public ExecuteAction showExeDialog()
	{
		// The dialog is modal, so this call blocks until it is disposed; the option is read only
		// afterwards.
		setVisible(true);

		// Closing the window with its close control leaves the option at CANCEL, so the method
		// returns null just as it does for Cancel.
		if (getOption() == CANCEL_OPTION)
		{
			return null;
		}
		else
		{
			return getExecuteAction();
		}
	}

	// Property get/set methods
	/**
	 * Return the controller property value.
	 * @return Controller
	 */
	private Controller getController()
	{
		return controller;
	}

	/**
	 * Set the controller property value.
	 * @param ctrl Controller
	 */
	private void setController(Controller ctrl)
	{
		this.controller = ctrl;
	}

	/**
	 * Return the Current Dir property value.
	 * @return The current directory
	 */
	public String getCurrentDir() 
	{
		// The controller must be set before this is called, or it throws a NullPointerException.
		return controller.getCurrentDir();
	}

	/**
	 * Set the Current Dir property value.
	 * @param path The new path
	 */
	public void setCurrentDir(String path) 
	{
		controller.setCurrentDir(path);
	}

	/**
	 * Runs the remote connection test in its own thread.
	 */
	class TestThread implements Runnable 
	{
		// Store the name of the file into which output is placed.
		private File outFile = null;

		// The actual dialog
		private JDialog textAreaDialog = null;

		// The actual thread object
		private Thread test = null;
		/**
		 * TestThread constructor.
		 */
		public TestThread(JDialog infoDialog, File outFile) 
		{
			this.textAreaDialog = infoDialog;
			this.outFile = outFile;
		}

		/**
		 * Run method.
		 */
		public void run() 
		{

			//
			// Ensure that this is the thread (i.e. the one nominated).
			//
			if (test != Thread.currentThread())
				throw new RuntimeException(
				InterUtil.getVscriptString("Cannot_run_process_test_thread"));

			try {

				// Do the remote run.
				if (!new NtvRmtRun().testRemote(
				ExeDialog.this,
				outFile,
				getExecuteAction().getConnect(),
				getExecuteAction().getCopyTo(),
				getExecuteAction().getCopyFrom(),
				getExecuteAction().getRemoteUserName(),
				getExecuteAction().getRemoteHostName(),
				getExecuteAction().getRemoteWorkDir(),
				getExecuteAction().getTimeOut()))
					textAreaDialog.dispose(); // something went wrong, so get out!
			}
			catch (Exception e) 
			{
				handleException(e);
			} 
			finally 
			{
				// Clearing the handle lets startThread launch a fresh run later.
				test = null;
			}
		}

		/**
		 * Start this thread.
		 */
		public void startThread() 
		{

			// A second start while a run is still going is ignored.
			if (test == null) 
			{

				// Set up the thread and start.
				test = new Thread(this, "Test");
				test.start();
			}
		}

		/**
		 * Yield this thread.
		 */
		public void yieldThread() 
		{
			// Thread.yield affects the calling thread, not the test thread; it only hints to the
			// scheduler.
			if (test != null)
				Thread.yield();
		}
	}

	/**
	 * Contains the event handler specific for ExeDialog.
	 */
	class IvjEventHandler implements
	ActionListener, ItemListener, PropertyChangeListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (e.getSource() == ExeDialog.this.getCancelButton())
				connEtoM1(e);

			if (e.getSource() == ExeDialog.this.getOKButton())
				connEtoC1(e);

			// OK first records OK_OPTION and only then disposes; if these two were swapped,
			// showExeDialog would return while the option was still CANCEL.
			if (e.getSource() == ExeDialog.this.getOKButton())
				connEtoM2(e);

			if (e.getSource() == ExeDialog.this.getExeBrowseButton())
				connEtoC2(e);
				
			if (e.getSource() == ExeDialog.this.getAdvancedButton())
				advancedButtonActionPerformed(e);
				
			if (e.getSource() == ExeDialog.this.getTestButton())			
				testButtonActionPerformed(e);

		}

		public void itemStateChanged(ItemEvent e) 
		{
		}

		/**
		 * Each widget syncs into the action only for the property it owns ("text" or "selected");
		 * other property changes from the same widget are ignored.
		 */
		public void propertyChange(PropertyChangeEvent evt) 
		{
			if (evt.getSource() == ExeDialog.this.getExeTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP1SetSource();
			if (evt.getSource() == ExeDialog.this.getCmdlLineArgTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP2SetSource();
			if (evt.getSource() == ExeDialog.this.getExtractReturnCodeCheckBox()
					&& (evt.getPropertyName().equals("selected")))
				connPtoP8SetSource();
			if (evt.getSource() == ExeDialog.this.getReturnCodeValueTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP9SetSource();
			if (evt.getSource() == ExeDialog.this.getCheckReturnCodeCheckBox()
					&& (evt.getPropertyName().equals("selected")))
				connPtoP7SetSource();	
			if (evt.getSource() == ExeDialog.this.getRemoteUserNameTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP11SetSource();	
			if (evt.getSource() == ExeDialog.this.getRemoteHostNameTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP12SetSource();	
			if (evt.getSource() == ExeDialog.this.getRemoteWorkDirTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP13SetSource();	
			// This also fires during the initial sync from connPtoP10SetTarget, so a message box
			// can appear while the dialog is still being built.
			if (evt.getSource() == ExeDialog.this.getRemoteRunCheckBox()
					&& (evt.getPropertyName().equals("selected")))
				connPtoP10SetSource();
			// Only the SSH button is mapped back into the action; because both buttons share one
			// ButtonGroup, picking RSH deselects SSH, and that change writes false here.
			if (evt.getSource() == ExeDialog.this.getSSHRadioButton()
					&& (evt.getPropertyName().equals("selected")))
				connPtoP14SetSource();

		}
	}

}
