/*
 * Shows a modal Swing dialog that lets the user choose whether a script box runs in the current
 * working directory or in a path they type or browse to. The constructor builds the component tree
 * through lazy getters, wires listeners in initConnections, then loads the script box's current
 * work directory into the controls. IvjEventHandler sends Cancel to dispose, OK to storing the
 * choice and then dispose, and Browse to a directory chooser that fills the text field. Changes to
 * the "selected" property of the specified-directory radio button enable or disable the text field
 * and Browse button. Most steps catch Throwable and pass it to handleException.
 */
package vdoc.vscript.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.graphics.AbstractScriptBox;

/*
 * This is a modal dialog to set working directory
 */
public class SetWorkDir extends javax.swing.JDialog implements DialogConstants {
	/**
	 * Script box whose work directory is read when the dialog opens and written only when OK is
	 * pressed.
	 */
	private AbstractScriptBox scriptBox = null;

	/**
	 * Supplies the start folder for Browse and records the last browsed folder; OK marks it
	 * unsaved, and only OK checks it for null.
	 */
	private vdoc.vscript.Controller controller = null;
	private javax.swing.JButton helpButton = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JButton ivjBrowseButton = null;
	private javax.swing.JPanel ivjButtonPanel = null;
	private javax.swing.JButton ivjCancelButton = null;
	private vdoc.util.BoundJRadioButton ivjCWDRadioButton = null;
	private javax.swing.JPanel ivjFileNamePanel = null;
	private java.awt.BorderLayout ivjFileNamePanelBorderLayout = null;
	private javax.swing.JTextField ivjFileNameTextField = null;
	private javax.swing.JPanel ivjMainNorthPanel = null;
	private java.awt.BorderLayout ivjMainNorthPanelBorderLayout = null;
	private javax.swing.JButton ivjOKButton = null;
	private vdoc.util.JRadioButtonPanel ivjRadioButtonPanel = null;
	private java.awt.GridLayout ivjRadioButtonPanelGridLayout = null;
	private vdoc.util.BoundJRadioButton ivjSpecifiedRadioButton = null;

	/**
	 * Routes each event by comparing its source with the lazily built controls, so it must compare
	 * against the same instances the getters cache.
	 */
	class IvjEventHandler
			implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if(e.getSource() == SetWorkDir.this.getCancelButton()) {
				connEtoM1(e);
			}

			if(e.getSource() == SetWorkDir.this.getOKButton()) {
				connEtoC1(e);
			}

			// This check comes after connEtoC1, so the choice is written to the script box before
			// the dialog is disposed.
			if(e.getSource() == SetWorkDir.this.getOKButton()) {
				connEtoM2(e);
			}

			if(e.getSource() == SetWorkDir.this.getBrowseButton()) {
				connEtoC2(e);
			}
		}

		/**
		 * Only the specified-directory button is observed, so both the text field and Browse
		 * button follow that one button's "selected" state; the CWD button has no listener.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			if((evt.getSource() == SetWorkDir.this.getSpecifiedRadioButton())
					&& (evt.getPropertyName().equals("selected"))) {
				connPtoP2SetTarget();
			}

			if((evt.getSource() == SetWorkDir.this.getSpecifiedRadioButton())
					&& (evt.getPropertyName().equals("selected"))) {
				connPtoP1SetTarget();
			}
		}
	}
	/**
	 * Created by a field initializer, so it exists before the constructor body calls initialize
	 * and initConnections.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;

	// Remove the Enter binding from the shared text field keymap so Enter triggers the default button
	static {
		JTextField tmp = new JTextField();
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		tmp.getKeymap().removeKeyStrokeBinding(key);
	}

	/**
	 * Constructor
	 */
	public SetWorkDir(Frame owner, Controller controller, AbstractScriptBox sBox) {
		// The controller and script box are set before initialize; the title set in initialize is
		// replaced below when the box has a non-empty name, e.g. name "Step1" gives "Step1 "
		// followed by the localized work-directory text.
		super(owner);
		try {
			setController(controller);
			setScriptBox(sBox);
			initialize();

			if ((sBox.getName()!=null) && (sBox.getName().length() > 0)){
				StringBuffer dialogTitle = new StringBuffer();

				dialogTitle.append(sBox.getName());
				dialogTitle.append(' ');
				dialogTitle.append(
					InterUtil.getVscriptString("Work_Directory_Specification"));

				setTitle(dialogTitle.toString());
			}

			// pack replaces the fixed 426 by 240 size set in initialize with the size the layout
			// prefers.
			pack();

			// An empty string is rewritten to null on the script box itself, so after the dialog
			// opens the box no longer holds "" even if the user cancels.
			String wdir = sBox.getWorkDirectory();
			if (wdir==null || (wdir.length()==0) ){
				sBox.setWorkDirectory(null);
				getCWDRadioButton().setSelected(true);
			} else {
				getFileNameTextField().setText(wdir);
				// initConnections left the text field and Browse button disabled while CWD was the
				// default; IvjEventHandler re-enables them only when this button's "selected"
				// property changes.
				getSpecifiedRadioButton().setSelected(true);
			}

			// Centering comes after pack so it uses the final dialog size.
			WindowUtil.centerWindow(owner, this);

			// With Enter unbound from text fields by the static block, Enter in the path field
			// activates OK.
			this.getRootPane().setDefaultButton(this.getOKButton());

			// If there is no help broker or registering help throws, the Help button is disabled
			// so it never stays clickable without help behind it.
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpKey = InterUtil.getHelpKey("SetWorkDirDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(
						this.getRootPane(),
						helpKey,
						null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
						this.getHelpButton(),
						helpKey,
						null);
				} else {
					this.getHelpButton().setEnabled(false);
				}
			} catch (Exception e) {
				this.getHelpButton().setEnabled(false);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** 
	 * Lets the user pick a working directory and puts its path into the text field.
	 */
	private void browseButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		String title =
			InterUtil.getVscriptString("Select_Working_Directory");

		VdocFileDialogBox fDialog;

		// The chooser opens in the controller's current directory, which the code below updates
		// after each successful pick.
		fDialog =
			new VdocFileDialogBox(
				1,
				title,
				new File(getController().getCurrentDir()));

		fDialog.setFileSelectionMode(
				VdocFileDialogBox.DIRECTORIES_ONLY);

		String workDirectory = getScriptBox().getWorkDirectory();
		// The preselection comes from the script box's stored value, not from the text field, so a
		// path typed but not yet confirmed with OK is not preselected.
		if (workDirectory != null) {
			fDialog.setSelectedFile(
				new File(workDirectory));
		}

		fDialog.removeChoosableFileFilter(
			fDialog.getAcceptAllFileFilter());
	
		fDialog.setFileFilter(
			new VdocFileFilter(
				"",
				InterUtil.getVscriptString("All_Directories")));
	
		int result = 
			fDialog.showDialog(
				this, InterUtil.getVscriptString("Select_Dir"));

		File file = fDialog.getSelectedFile();

		// Cancel or a null selection leaves the text field and the controller's current directory
		// unchanged.
		if (result == VdocFileDialogBox.CANCEL_OPTION ||
			file == null) {

			return;
		}

		// The controller remembers the folder for the next browse: the picked path if it is a
		// directory, otherwise its parent; the text field always gets the full picked path.
		if ( file.isDirectory() ) {
			getController().setCurrentDir(file.getPath());
		}
		else {
			getController().setCurrentDir(file.getParent());
		}
		
		getFileNameTextField().setText(file.getPath());		
	} //end browseButton_ActionPerformed
		
	/**
	 * Each handler call is wrapped so that an exception in one does not stop the later checks in
	 * actionPerformed.
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			this.oKButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.browseButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Cancel only disposes; the script box keeps whatever value it held when the dialog opened,
	 * apart from the empty-to-null rewrite in the constructor.
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM2(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** 
	 * Set sink property to match property in other class
	 */
	private void connPtoP1SetTarget() {
		// The path field can be edited only while the specified-directory button is selected.
		try {
			getFileNameTextField().setEnabled(
				getSpecifiedRadioButton().isSelected());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** 
	 * Set sink property to match property in other class
	 */
	private void connPtoP2SetTarget() {
		try {
			getBrowseButton().setEnabled(getSpecifiedRadioButton().isSelected());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** 
	 * Return the BrowseButton property value.
	 */
	private javax.swing.JButton getBrowseButton() {
		// The button's height is set to the text field's preferred height so both line up in the
		// same row; this builds the text field if it does not exist yet.
		if (ivjBrowseButton == null) {
			try {
				ivjBrowseButton =
					new javax.swing.JButton(InterUtil.getVscriptString("Browse..."));
				ivjBrowseButton.setPreferredSize(
					new Dimension(
						ivjBrowseButton.getPreferredSize().width,
						getFileNameTextField().getPreferredSize().height));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBrowseButton;
	}

	/** 
	 * Return the ButtonPanel property value.
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new javax.swing.JPanel();
				// Right alignment keeps OK, Cancel and Help grouped at the right edge in that
				// order.
				ivjButtonPanel.setLayout(
					new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
				ivjButtonPanel.add(getOKButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getHelpButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/** 
	 * Return the CancelButton property value.
	 */
	private javax.swing.JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton =
					new javax.swing.JButton(InterUtil.getVscriptString("Cancel"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private Controller getController() {
		return controller;
	}

	/** 
	 * Return the CWDRadioButton property value.
	 */
	private vdoc.util.BoundJRadioButton getCWDRadioButton() {
		if (ivjCWDRadioButton == null) {
			try {
				ivjCWDRadioButton =
					new vdoc.util.BoundJRadioButton(
						InterUtil.getVscriptString("Use_CWD"));
				// CWD starts selected, so a dialog for a box with no work directory shows the CWD
				// choice.
				ivjCWDRadioButton.setSelected(true);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCWDRadioButton;
	}

	/** 
	 * Return the FileNamePanel property value.
	 */
	private javax.swing.JPanel getFileNamePanel() {
		if (ivjFileNamePanel == null) {
			try {
				ivjFileNamePanel = new javax.swing.JPanel();
				ivjFileNamePanel.setLayout(getFileNamePanelBorderLayout());
				getFileNamePanel().add(
					getFileNameTextField(),
					"Center");
				getFileNamePanel().add(
					getBrowseButton(),
					"East");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileNamePanel;
	}

	/** 
	 * Return the FileNamePanelBorderLayout property value.
	 */
	private java.awt.BorderLayout getFileNamePanelBorderLayout() {
		// Unlike the component getters, this builds a new layout on every call; it is called only
		// from getFileNamePanel, once.
		java.awt.BorderLayout ivjFileNamePanelBorderLayout = null;
		try {
			/* Create part */
			ivjFileNamePanelBorderLayout = new java.awt.BorderLayout();
			ivjFileNamePanelBorderLayout.setHgap(10);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjFileNamePanelBorderLayout;
	}

	/** 
	 * Return the FileNameTextField property value.
	 */
	private javax.swing.JTextField getFileNameTextField() {
		if (ivjFileNameTextField == null) {
			try {
				ivjFileNameTextField = new javax.swing.JTextField();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileNameTextField;
	}

	/** 
	 * Return the JDialogContentPane property value.
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				// A 7-pixel margin on top, left and right, and none at the bottom, where the
				// button panel sits.
				ivjJDialogContentPane.setBorder(
					javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
				ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
				getJDialogContentPane().add(
					getButtonPanel(),
					"South");
				getJDialogContentPane().add(
					getMainNorthPanel(),
					"North");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/** 
	 * Return the JDialogContentPaneBorderLayout property value.
	 */
	private java.awt.BorderLayout getJDialogContentPaneBorderLayout() {
		java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
		try {
			/* Create part */
			ivjJDialogContentPaneBorderLayout = new java.awt.BorderLayout();
			// A 10-pixel vertical gap separates the north panel from the button row.
			ivjJDialogContentPaneBorderLayout.setVgap(10);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjJDialogContentPaneBorderLayout;
	}

	/** 
	 * Return the MainNorthPanel property value.
	 */
	private javax.swing.JPanel getMainNorthPanel() {
		if (ivjMainNorthPanel == null) {
			try {
				ivjMainNorthPanel = new javax.swing.JPanel();
				ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
				getMainNorthPanel().add(
					getRadioButtonPanel(),
					"Center");
				getMainNorthPanel().add(
					getFileNamePanel(),
					"South");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainNorthPanel;
	}

	/** 
	 * Return the MainNorthPanelBorderLayout property value.
	 */
	private java.awt.BorderLayout getMainNorthPanelBorderLayout() {
		java.awt.BorderLayout ivjMainNorthPanelBorderLayout = null;
		try {
			/* Create part */
			ivjMainNorthPanelBorderLayout = new java.awt.BorderLayout();
			ivjMainNorthPanelBorderLayout.setVgap(5);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainNorthPanelBorderLayout;
	}

	/** 
	 * Return the OKButton property value.
	 */
	private javax.swing.JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton =
					new javax.swing.JButton(InterUtil.getVscriptString("OK"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	/** 
	 * Return the RadioButtonPanel property value.
	 */
	private vdoc.util.JRadioButtonPanel getRadioButtonPanel() {
		if (ivjRadioButtonPanel == null) {
			try {
				ivjRadioButtonPanel = new vdoc.util.JRadioButtonPanel();
				ivjRadioButtonPanel.setLayout(getRadioButtonPanelGridLayout());
				getRadioButtonPanel().add(
					getCWDRadioButton());
				getRadioButtonPanel().add(
					getSpecifiedRadioButton());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioButtonPanel;
	}

	/** 
	 * Return the RadioButtonPanelGridLayout property value.
	 */
	private java.awt.GridLayout getRadioButtonPanelGridLayout() {
		java.awt.GridLayout ivjRadioButtonPanelGridLayout = null;
		try {
			/* Create part */
			ivjRadioButtonPanelGridLayout = new java.awt.GridLayout();
			// Two rows, one for each radio button added in getRadioButtonPanel.
			ivjRadioButtonPanelGridLayout.setRows(2);
			ivjRadioButtonPanelGridLayout.setVgap(5);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjRadioButtonPanelGridLayout;
	}

	/** 
	 * Return the AbstractScriptBox property value.
	 */
	public AbstractScriptBox getScriptBox() {
		return scriptBox;
	}

	/** 
	 * Return the SpecifiedRadioButton property value.
	 */
	private vdoc.util.BoundJRadioButton getSpecifiedRadioButton() {
		if (ivjSpecifiedRadioButton == null) {
			try {
				ivjSpecifiedRadioButton =
					new vdoc.util.BoundJRadioButton(
						InterUtil.getVscriptString("Use_specified_working_directory"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSpecifiedRadioButton;
	}

	/** 
	 * Default exception handler.
	 */
	private void handleException(Throwable exception) {
		// The exception is handed to ProcessException and not rethrown, so a getter whose
		// construction failed leaves its field null and returns null.
		new ProcessException(exception);
	}

	/** 
	 * Initialize connections
	 */
	private void initConnections() throws Exception {
		// Listeners are added first; the two sync calls then set the initial enabled state from
		// the radio button, which is unselected at this point.
		getCancelButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
		getBrowseButton().addActionListener(ivjEventHandler);
		getSpecifiedRadioButton().addPropertyChangeListener(ivjEventHandler);
		connPtoP2SetTarget();
		connPtoP1SetTarget();
	}

	/** 
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			// This size is only a starting value; the constructor calls pack afterwards.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(426, 240);
			setModal(true);
			setTitle(InterUtil.getVscriptString("Work_Directory_Specification"));
			setContentPane(getJDialogContentPane());
			initConnections();

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** 
	 * Stores the chosen working directory in the script box and marks the script as modified.
	 */
	private void oKButton_ActionPerformed(java.awt.event.ActionEvent event) {

		// CWD stores null; otherwise the field text is stored as typed, with no check that it
		// exists, so an empty field stores "" and the next opening turns that into null.
		if (getCWDRadioButton().isSelected()){
			getScriptBox().setWorkDirectory(null);
		} else {
			getScriptBox().setWorkDirectory(
				getFileNameTextField().getText());
		}

		// The script is marked unsaved on every OK, even if the value did not change.
		if (getController() != null) {
			getController().setSaved(false);
		}
	}

	private void setController(vdoc.vscript.Controller controller) {
		this.controller = controller;
	}


	/** 
	 * Set the AbstractScriptBox property value.
	 */
	public void setScriptBox(AbstractScriptBox scriptBox) {
		this.scriptBox = scriptBox;
	}
	/** 
	 * Return the HelpButton property value.
	 */
	private javax.swing.JButton getHelpButton() {
		// Created lazily like the other controls; the constructor may disable it when help cannot
		// be enabled.
		if (helpButton == null) {
			try {
				helpButton =
					new javax.swing.JButton(InterUtil.getVscriptString("Help"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}

}
