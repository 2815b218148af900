package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;

/**
 * This dialog is used to set up the backup.
 */

public class SelectBackupFiles extends javax.swing.JDialog implements
		vdoc.gui.DialogConstants {

	private Frame ownerFrame = null;
	private Object controller = null;
	private JButton helpButton = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JLabel ivjNameLabel = null;
	private JButton ivjOKButton = null;
	private JPanel ivjPathBrowserContentPane = null;
	private JList ivjPathList = null;
	private JScrollPane ivjPathScrollPane = null;
	private JButton ivjAddButton = null;
	private JPanel ivjControlButtonPanel = null;
	private JButton ivjDeleteButton = null;
	private JPanel ivjMainCenterPanel = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private ArrayList fileList = null;
	private vdoc.gui.Preferences ivjPreferences = null;
	private BorderLayout ivjPathBrowserContentPaneBorderLayout = null;
	DefaultListModel listModel = null;

	/**
	 * Constructor for the Setup the Backup dialog Box
	 * 
	 * @param Frame
	 *                owner frame
	 * @param Object
	 *                controller
	 */

	public SelectBackupFiles(Frame frame, Object controller) {

		super(frame);

		try {

			// The controller is stored as a plain Object. The list is read through the
			// vdoc.vscript Controller, so a controller of any other type fails here and is passed
			// to handleException.
			setController(controller);
			setOwnerFrame(frame);
			setBackupFileList(((Controller) controller).getBackupFileList());
			// create the listModel
			listModel = new DefaultListModel();
			// populate the list model with paths
			if (getBackupFileList() != null) {
				// The model is filled in fileList order, so index i in the list model and index i
				// in fileList refer to the same path. Deleting relies on this.
				for (int i = 0; i < getBackupFileList().size(); i++) {
					listModel.addElement((String) getBackupFileList().get(i));
				}
			}
			// add the listModel to the list
			getPathList().setModel(listModel);
			// initialize the dialog
			initialize();
			// Invoke depended routine
			pathListValueChanged(null);
			// pack() runs after initialize() so the preferred sizes replace the 400x450 set there.
			this.pack();
			// Make OK button the default
			getRootPane().setDefaultButton(getOKButton());
			// Center the window
			WindowUtil.centerWindow((JFrame) frame, this);

			// Help is optional. When there is no help broker, or enabling help fails, the Help
			// button is disabled instead of aborting the dialog.
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpKey = InterUtil
							.getHelpKey("SetupBackupFileDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),
							helpKey, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
							getHelpButton(), helpKey, null);
				} else {
					getHelpButton().setEnabled(false);
				}
			} catch (Exception e) {
				getHelpButton().setEnabled(false);
			}

		} catch (Exception excep) {

			handleException(excep);
		}
	}

	/**
	 * Adds the files chosen by the user to the backup file list.
	 */
	private void addButtonActionPerformed(ActionEvent e) {

		int option = 0;
		String startDir = null;

		// Two controller types are accepted. The vdoc.gui one exposes getCurrentDir statically,
		// and the vdoc.vscript one exposes it per instance. For any other type startDir stays
		// null.
		if (getController() instanceof vdoc.gui.Controller) {
			vdoc.gui.Controller controller = (vdoc.gui.Controller) getController();
			startDir = vdoc.gui.Controller.getCurrentDir();
		}

		else if (getController() instanceof Controller) {
			Controller controller = (Controller) getController();
			startDir = controller.getCurrentDir();
		}

		// allows user to select one or more files

		VdocFileDialogBox fileDialog = new VdocFileDialogBox(
				0, InterUtil
						.getVscriptString("Select_Backup_File"),
				new File(startDir));
		fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileDialog.setMultiSelectionEnabled(true);
		option = fileDialog.showDialog(getOwnerFrame(), InterUtil
				.getVdocString("Select"));

		File[] selectedFiles = fileDialog.getSelectedFiles();

		// A cancelled chooser, or no selection, leaves both the model and fileList unchanged.
		if (option == JFileChooser.CANCEL_OPTION || selectedFiles == null)
			return;

		// The controller may have supplied no list, so one is created on the first add and then
		// handed back on OK.
		if (fileList == null)
			fileList = new ArrayList();

		// Each path goes into both the model and fileList at the same position, which keeps their
		// indexes in step. Duplicates are not filtered out.
		for (int i = 0; i < selectedFiles.length; i++) {
			listModel.addElement(selectedFiles[i].getPath());
			fileList.add(selectedFiles[i].getPath());
		}
	}

	/**
	 * Connection: delete button to deleteButtonActionPerformed
	 */

	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.deleteButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Connection: add button to addButtonActionPerformed
	 */

	private void connEtoC4(java.awt.event.ActionEvent arg1) {
		try {
			this.addButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Connection: list selection to pathListValueChanged
	 */

	private void connEtoC5(javax.swing.event.ListSelectionEvent arg1) {
		try {
			this.pathListValueChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Connection: OK button to oKButtonActionPerformed
	 */

	private void connEtoC6(java.awt.event.ActionEvent arg1) {
		try {
			this.oKButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Connection: cancel button disposes the dialog
	 */

	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Connection: OK button disposes the dialog
	 */

	private void connEtoM2(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * This method is used to delete the selected item from the list
	 */

	public void deleteButtonActionPerformed(ActionEvent e) {
		// remove the selected value from the list model
		fileList.remove(this.getPathList().getSelectedIndex());
		// The same selected index is removed from fileList first and then from the model. Removing
		// it from the model changes the selection, so this order keeps both removals on the same
		// item. Delete is enabled only while an item is selected.
		listModel.remove(this.getPathList().getSelectedIndex());
	}

	/**
	 * Return the AddButton property value.
	 */

	private JButton getAddButton() {
		if (ivjAddButton == null) {
			try {
				ivjAddButton = new JButton((String) null);

				// Set tool tip
				ivjAddButton.setToolTipText(InterUtil
						.getVdocString("Add_New_Item"));
				String imageName = InterUtil.getIconName("NewS");
				ImageIcon icon = new ImageIcon(getClass().getResource(
						imageName));
				ivjAddButton.setIcon(icon);
				ivjAddButton.setMargin(BUTTON_INSETS);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddButton;
	}

	/**
	 * Return the ButtonPanel property value.
	 */

	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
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

	private JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new JButton(InterUtil
						.getVdocString("Cancel"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	/**
	 * Return the ControlButtonPanel property value.
	 */

	private JPanel getControlButtonPanel() {
		if (ivjControlButtonPanel == null) {
			try {
				ivjControlButtonPanel = new JPanel();
				ivjControlButtonPanel.setLayout(new BorderLayout());
				JPanel innrPanel = new JPanel(new FlowLayout());
				innrPanel.add(getAddButton());
				innrPanel.add(getDeleteButton());
				ivjControlButtonPanel.add(innrPanel, BorderLayout.EAST);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjControlButtonPanel;
	}

	/**
	 * Return the Controller property value.
	 */

	private Object getController() {
		return controller;
	}

	/**
	 * Return the DeleteButton property value.
	 */

	private JButton getDeleteButton() {
		if (ivjDeleteButton == null) {
			try {
				ivjDeleteButton = new JButton((String) null);
				// Set tool tip
				ivjDeleteButton.setToolTipText(InterUtil
						.getVdocString("Delete_Selected_Item"));
				String imageName = InterUtil.getIconName("DeleteS");
				ImageIcon icon = new ImageIcon(getClass().getResource(
						imageName));
				ivjDeleteButton.setIcon(icon);
				ivjDeleteButton.setMargin(BUTTON_INSETS);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDeleteButton;
	}

	/**
	 * Return the MainCenterPanel property value.
	 */

	private JPanel getMainCenterPanel() {
		if (ivjMainCenterPanel == null) {
			try {
				ivjMainCenterPanel = new JPanel();
				ivjMainCenterPanel.setLayout(new BorderLayout());
				ivjMainCenterPanel.add(getControlButtonPanel(),
						BorderLayout.NORTH);
				ivjMainCenterPanel.add(getPathScrollPane(), BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainCenterPanel;
	}

	/**
	 * Return the NameLabel property value.
	 */

	private JLabel getNameLabel() {
		if (ivjNameLabel == null) {
			try {
				ivjNameLabel = new JLabel(InterUtil
						.getVscriptString("Backup_File_List"));
				ivjNameLabel.setHorizontalAlignment(JLabel.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNameLabel;
	}

	/**
	 * Return the OKButton property value.
	 */

	private JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new JButton(InterUtil.getVdocString("OK"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	/**
	 * Return the help Button
	 */
	private JButton getHelpButton() {

		// Initialize the help button
		if (helpButton == null) {
			try {
				helpButton = new JButton(InterUtil.getVdocString("Help"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}

	/**
	 * This method returns the parent frame.
	 * 
	 * @return java.awt.Frame
	 */
	private Frame getOwnerFrame() {
		return ownerFrame;
	}

	/**
	 * Return the PathBrowserContentPane property value.
	 */

	private JPanel getPathBrowserContentPane() {
		if (ivjPathBrowserContentPane == null) {
			try {
				ivjPathBrowserContentPane = new JPanel();
				ivjPathBrowserContentPane
						.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
				ivjPathBrowserContentPane
						.setLayout(getPathBrowserContentPaneBorderLayout());
				ivjPathBrowserContentPane.add(getButtonPanel(),
						BorderLayout.SOUTH);
				ivjPathBrowserContentPane
						.add(getNameLabel(), BorderLayout.NORTH);
				ivjPathBrowserContentPane.add(getMainCenterPanel(),
						BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPathBrowserContentPane;
	}

	/**
	 * Return the PathBrowserContentPaneBorderLayout property value.
	 */

	private BorderLayout getPathBrowserContentPaneBorderLayout() {
		// A new layout with a 5 pixel vertical gap is built on each call.
		BorderLayout ivjPathBrowserContentPaneBorderLayout = null;
		try {
			/* Create part */
			ivjPathBrowserContentPaneBorderLayout = new BorderLayout();
			/* Set the properties */
			ivjPathBrowserContentPaneBorderLayout.setVgap(5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		;
		return ivjPathBrowserContentPaneBorderLayout;
	}

	/**
	 * Return the PathList property value.
	 */

	private JList getPathList() {
		if (ivjPathList == null) {
			try {
				ivjPathList = new JList();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPathList;
	}

	/**
	 * Return the PathScrollPane property value.
	 */

	private JScrollPane getPathScrollPane() {
		if (ivjPathScrollPane == null) {
			try {
				ivjPathScrollPane = new JScrollPane();
				ivjPathScrollPane.setViewportView(getPathList());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPathScrollPane;
	}

	/**
	 * Return the Preferences property value.
	 */

	private vdoc.gui.Preferences getPreferences() {
		return ivjPreferences;
	}

	/**
	 * Return the fileList
	 */

	private ArrayList getBackupFileList() {

		return fileList;
	}

	/**
	 * Handles all exceptions for this dialog
	 */

	private void handleException(Throwable exception) {

		ProcessException vde = new ProcessException(exception);
	}

	/**
	 * Initializes connections
	 * 
	 * @exception java.lang.Exception
	 *                The exception description.
	 */

	private void initConnections() throws java.lang.Exception {
		// Every control uses the single ivjEventHandler, which dispatches on the event source.
		getCancelButton().addActionListener(ivjEventHandler);
		getDeleteButton().addActionListener(ivjEventHandler);
		getAddButton().addActionListener(ivjEventHandler);
		getPathList().addListSelectionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initializes the class.
	 */

	private void initialize() {
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setSize(400, 450);
			this.setModal(true);
			this.setTitle(InterUtil.getVscriptString("Setup_the_Backup_file"));
			this.setContentPane(getPathBrowserContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	class IvjEventHandler implements java.awt.event.ActionListener,
			javax.swing.event.ListSelectionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == SelectBackupFiles.this.getCancelButton())
				connEtoM1(e);
			if (e.getSource() == SelectBackupFiles.this.getDeleteButton())
				connEtoC3(e);
			if (e.getSource() == SelectBackupFiles.this.getAddButton())
				connEtoC4(e);
			// On OK the list is saved to the controller first (connEtoC6) and the dialog is
			// disposed after that (connEtoM2). Swapping the two would dispose the dialog before
			// the list is recorded.
			if (e.getSource() == SelectBackupFiles.this.getOKButton())
				connEtoC6(e);
			if (e.getSource() == SelectBackupFiles.this.getOKButton())
				connEtoM2(e);
		}

		/**
		 * Selection changes only update the enabled state of Delete.
		 */
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (e.getSource() == SelectBackupFiles.this.getPathList())
				connEtoC5(e);
		}
	};

	/**
	 * Records the changes on OK button Click
	 * 
	 * @param e
	 *            the action event object
	 */

	private void oKButtonActionPerformed(ActionEvent e) {
		
			((Controller) getController()).setBackupFileList(fileList);
	}

	/**
	 * Disables the Remove button if no item is selected in the list.
	 */

	private void pathListValueChanged(ListSelectionEvent e) {
		// getSelectedIndex returns -1 when nothing is selected, so Delete is enabled only for a
		// real selection.
		if (getPathList().getSelectedIndex() < 0)
			getDeleteButton().setEnabled(false);
		else
			getDeleteButton().setEnabled(true);
	}

	/**
	 * Sets the Controller.
	 * 
	 * @param Object
	 *            controller
	 */

	private void setController(Object controller) {
		this.controller = controller;
	}

	/**
	 * Sets the parent frame.
	 * 
	 * @param java.awt.Frame
	 *            value
	 */

	private void setOwnerFrame(Frame newValue) {
		this.ownerFrame = newValue;
	}

	/**
	 * Sets the FileList
	 */

	private void setBackupFileList(ArrayList filelist) {
		// The reference is stored as given. Edits made through the dialog act on this same list
		// object.
		this.fileList = filelist;
	}

}
