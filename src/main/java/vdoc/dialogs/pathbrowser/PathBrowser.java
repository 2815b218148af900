package vdoc.dialogs.pathbrowser;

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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * This dialog edits the search path list kept in the user preferences
 * (ENV_PathList). OK stores the list and saves the preferences file; the
 * directories are put in front of PATH when a script is run.
 */

public class PathBrowser extends javax.swing.JDialog implements
		vdoc.gui.DialogConstants {

	private Object controller = null;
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
	private vdoc.gui.Preferences ivjPreferences = null;
	DefaultListModel listModel = null;

	/**
	 * Constructor for the Path Browser dialog box
	 * 
	 * @param frame
	 *                owner frame
	 * @param controller
	 *                a vdoc.gui.Controller or a vdoc.vscript.Controller
	 */

	public PathBrowser(Frame frame, Object controller) {

		// The owner frame is kept so the dialog is centred over it further down.
		super(frame);

		try {

			// The controller is stored first because the Add button later checks its type to pick
			// the chooser's start directory.
			setController(controller);
			// Both controllers hand out the same user preferences class.
			if (controller instanceof vdoc.gui.Controller) {
				// Any controller that is not a vdoc.gui.Controller is cast to
				// vdoc.vscript.Controller, so another type fails here and is passed to
				// handleException.
				setPreferences(((vdoc.gui.Controller) controller).getUserPref());
			} else {
				setPreferences(((vdoc.vscript.Controller) controller).getUserPref());
			}
			// create the listModel from the stored search path
			listModel = new DefaultListModel();
			// The preferences list may be null or hold null entries; both are skipped, so the
			// dialog opens with an empty or shorter list.
			ArrayList pathList = getPreferences().getENV_PathList();
			if (pathList != null) {
				for (int i = 0; i < pathList.size(); i++) {
					if (pathList.get(i) != null) {
						listModel.addElement((String) pathList.get(i));
					}
				}
			}
			// The model is set before initialize() so the list already shows the stored
			// directories when the content pane is built.
			getPathList().setModel(listModel);
			// initialize the dialog
			initialize();
			// Called once by hand with no event so the Delete button starts disabled; nothing is
			// selected yet.
			pathListValueChanged(null);
			// pack() must come before centerWindow so the final size is known when the position is
			// worked out.
			this.pack();
			getRootPane().setDefaultButton(getOKButton());
			WindowUtil.centerWindow(frame, this);

		} catch (Exception excep) {

			handleException(excep);
		}
	}

	/**
	 * Adds a directory chosen by the user to the end of the search path.
	 */
	private void addButtonActionPerformed(ActionEvent e) {

		int option = 0;
		String startDir = null;

		// With a controller of neither type, startDir stays null and the chooser gets no start
		// directory.
		if (getController() instanceof vdoc.gui.Controller) {
			startDir = vdoc.gui.Controller.getCurrentDir();
		} else if (getController() instanceof vdoc.vscript.Controller) {
			startDir = vdoc.vscript.Controller.getCurrentDir();
		}

		VdocFileDialogBox fileDialog = new VdocFileDialogBox(
				JFileChooser.OPEN_DIALOG, InterUtil
						.getVdocString("Select_Search_Path_Directory"),
				startDir == null ? null : new File(startDir));
		fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Removing the accept-all filter leaves only the directory filter, so plain files cannot
		// be chosen.
		fileDialog.removeChoosableFileFilter(fileDialog.getAcceptAllFileFilter());
		fileDialog.setFileFilter(new VdocFileFilter("", InterUtil
				.getVdocString("All_Directories")));
		option = fileDialog.showDialog(this, InterUtil
				.getVdocString("Select"));

		File selectedFile = fileDialog.getSelectedFile();

		// A cancelled chooser, or no selection, leaves the list unchanged.
		if (option == JFileChooser.CANCEL_OPTION || selectedFile == null)
			return;

		// New directories go at the end, so they come last among the directories put in front of
		// PATH.
		listModel.addElement(selectedFile.getPath());
		// Selecting the new entry fires the selection listener, which enables Delete.
		getPathList().setSelectedIndex(listModel.size() - 1);
	}

	/**
	 * Connection: delete button to deleteButtonActionPerformed
	 */

	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			// Errors from the handler are reported through handleException and are not passed on
			// to Swing.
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
	 * Deletes the selected directory from the list.
	 */

	private void deleteButtonActionPerformed(ActionEvent e) {
		// Delete is enabled only while an item is selected, so the index passed here is never -1.
		listModel.remove(this.getPathList().getSelectedIndex());
	}

	/**
	 * Return the AddButton property value.
	 */

	private JButton getAddButton() {
		if (ivjAddButton == null) {
			try {
				ivjAddButton = new JButton((String) null);
				ivjAddButton.setToolTipText(InterUtil
						.getVdocString("Add_New_Item"));
				String imageName = InterUtil.getIconName("NewS");
				// If the icon resource is missing, getResource gives null and the ImageIcon
				// constructor throws; handleException reports it and the button is left with no
				// icon.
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
				// OK comes before Cancel, both aligned to the right.
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getOKButton());
				ivjButtonPanel.add(getCancelButton());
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
				// The label and the icon buttons share one row above the list: the label on the
				// left, Add and Delete on the right.
				ivjControlButtonPanel.add(getNameLabel(), BorderLayout.WEST);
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
						.getVdocString("Search_Path_Directories"));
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
		// A new layout is built on every call; it is only called once, from
		// getPathBrowserContentPane.
		BorderLayout ivjPathBrowserContentPaneBorderLayout = null;
		try {
			ivjPathBrowserContentPaneBorderLayout = new BorderLayout();
			// The 5-pixel vertical gap separates the list area from the OK/Cancel row.
			ivjPathBrowserContentPaneBorderLayout.setVgap(5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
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
	 * Handles all exceptions for this dialog
	 */

	private void handleException(Throwable exception) {

		// Every error in this dialog is handed to ProcessException; nothing is thrown back to the
		// caller.
		new ProcessException(exception);
	}

	/**
	 * Initializes connections
	 */

	private void initConnections() throws java.lang.Exception {
		getCancelButton().addActionListener(ivjEventHandler);
		getDeleteButton().addActionListener(ivjEventHandler);
		getAddButton().addActionListener(ivjEventHandler);
		getPathList().addListSelectionListener(ivjEventHandler);
		// One handler serves all controls and tells them apart by source; the lazy getters always
		// return the same instance once it is built, so the == checks hold.
		getOKButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initializes the class.
	 */

	private void initialize() {
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// This size is replaced when the constructor calls pack().
			this.setSize(400, 300);
			this.setModal(true);
			this.setTitle(InterUtil.getVdocString("Path_Browser"));
			this.setContentPane(getPathBrowserContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	class IvjEventHandler implements java.awt.event.ActionListener,
			javax.swing.event.ListSelectionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == PathBrowser.this.getCancelButton())
				connEtoM1(e);
			if (e.getSource() == PathBrowser.this.getDeleteButton())
				connEtoC3(e);
			if (e.getSource() == PathBrowser.this.getAddButton())
				connEtoC4(e);
			// the list is stored before the dialog is disposed
			if (e.getSource() == PathBrowser.this.getOKButton())
				connEtoC6(e);
			// OK runs two connections in order: the list is stored first, then the dialog is
			// disposed. Each catches its own errors, so the dialog closes even if saving fails.
			if (e.getSource() == PathBrowser.this.getOKButton())
				connEtoM2(e);
		}

		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (e.getSource() == PathBrowser.this.getPathList())
				connEtoC5(e);
		}
	};

	/**
	 * Stores the list in the preferences and saves the preferences file.
	 */

	private void oKButtonActionPerformed(ActionEvent e) {

		// The list is copied in display order, which is the order the directories go in front of
		// PATH. An empty list stores an empty ArrayList, not null.
		ArrayList pathList = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			pathList.add(listModel.get(i));
		}
		getPreferences().setENV_PathList(pathList);
		// The preferences file is written at once on OK, not later.
		getPreferences().savePreferences();
	}

	/**
	 * Disables the Delete button if no item is selected in the list.
	 */

	private void pathListValueChanged(ListSelectionEvent e) {
		// Delete is enabled only while an item is selected.
		if (getPathList().getSelectedIndex() < 0)
			getDeleteButton().setEnabled(false);
		else
			getDeleteButton().setEnabled(true);
	}

	private void setController(Object controller) {
		this.controller = controller;
	}

	private void setPreferences(vdoc.gui.Preferences newValue) {
		this.ivjPreferences = newValue;
	}

}
