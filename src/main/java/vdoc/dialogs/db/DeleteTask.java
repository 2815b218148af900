/*
 * Shows a modal dialog listing the tasks stored in the database and records which ones the user
 * chose to delete, without deleting them itself. The constructor builds the components lazily
 * through their getters, wires the listeners, then fills the list from NtvTask through a sorted
 * DeleteTaskListModel. Selection changes in the list enable or disable the Delete button. Delete
 * asks for confirmation, turns the selected rows into task IDs, stores them and disposes the
 * dialog. The stored IDs are read back through getTaskID, which stays null unless the user
 * confirmed a non-empty selection.
 */
package vdoc.dialogs.db;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.Keymap;

import vdoc.exceptions.NtvDBLockException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.NtvTask;

/**
 * Provides GUI to delete tasks from the database
 */

public class DeleteTask extends JDialog implements DialogConstants {

	/**
	 * Turn off carriage return generating the Delete button's ActionEvent.
	 */
	static {
		// Runs once when the class loads, before any dialog exists; the throwaway field serves
		// only to reach its keymap, from which the plain Enter binding is removed.
		JTextField dummyField = new JTextField();
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		Keymap map = dummyField.getKeymap();
		map.removeKeyStrokeBinding(enterKey);
	}
	
	/**
	 * Written only by setTaskID: null at the start, after an empty selection or a No answer, and
	 * the confirmed IDs otherwise; Cancel and the window close leave it as it was.
	 */
	private int[] taskID = null;  // array of task IDs to delete (null if nothing deleted)
	private JButton helpButton = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JButton ivjDeleteButton = null;
	private JPanel ivjJDialogContentPane = null;
	private JList ivjTaskList = null;
	private JScrollPane ivjTaskListScrollPane = null;
	/**
	 * One handler serves every listener added in initConnections and routes each event by
	 * comparing its source with the lazily built components.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	class IvjEventHandler implements java.awt.event.ActionListener,
			javax.swing.event.ListSelectionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Each getter returns the same cached instance every time, so an identity comparison
			// picks out the component that fired.
			if (e.getSource() == DeleteTask.this.getCancelButton())
				connEtoM1(e);
			if (e.getSource() == DeleteTask.this.getDeleteButton())
				connEtoC1(e);
		}

		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (e.getSource() == DeleteTask.this.getTaskList())
				connEtoC2();
		}
	}

	/**
	 * Constructor
	 * 
	 * @param parentFrame
	 *            parent frame for Delete Tasks dialog
	 */
	public DeleteTask(java.awt.Frame parentFrame) {
		super(parentFrame);
		try {
			// initialize builds the content pane and attaches the listeners; pack then sizes the
			// window from preferred sizes while the list still holds its empty default model.
			initialize();
			pack();
			// Loading the tasks after pack means the task data plays no part in the packed window
			// size.
			setTaskListContents();
			// Enter in the dialog presses Delete, which has no effect while the button is disabled
			// because nothing is selected.
			this.getRootPane().setDefaultButton(getDeleteButton());
			WindowUtil.centerWindow(parentFrame, this);

			try {
				// Note that it is possible to create the HelpBroker and
				// still get an exception when trying to enable the help
				// keys
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpID = InterUtil.getHelpKey("DeleteTaskDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(
							this.getRootPane(), helpID, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
							getHelpButton(), helpID, null);
				} else {
					// Without a help broker the Help button stays in the panel but is disabled.
					getHelpButton().setEnabled(false);
				}
			} catch (Exception e) {
				getHelpButton().setEnabled(false);
			}
		} catch (Exception e) {
			// Any other construction failure is passed to ProcessException and the constructor
			// still returns normally.
			handleException(e);
		}
	}

	/**
	 * Wraps the Delete handler so that any Throwable, errors included, goes to handleException
	 * instead of escaping into the event dispatch thread.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			this.deleteButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2() {
		try {
			this.taskList_ListSelectionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Cancel only closes the dialog; taskID keeps whatever value it already had.
	 */
	private void connEtoM1(ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Asks for confirmation and stores the IDs of the selected tasks
	 */
	private void deleteButton_ActionPerformed(ActionEvent actionEvent) {

		// The indices are positions in the sorted model, not task IDs; the empty case still clears
		// taskID so that no earlier value survives.
		int[] selectedLines = this.getTaskList().getSelectedIndices();
		if ((selectedLines == null) || (selectedLines.length == 0)) {
			setTaskID(null);		
			return;
		}

		// A confirmation box closed without an answer returns CLOSED_OPTION, which falls to the
		// else branch like No.
		int answer = JOptionPane
				.showConfirmDialog(
						this,
						InterUtil
								.getVdocString("Delete_Task_Warning_Message"),
						InterUtil.getVdocString("Warning_Message"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (answer == JOptionPane.YES_OPTION) {
			// Each selected index is mapped through the model to its TaskInfo; with rows 0 and 2
			// selected, the array holds the IDs of the first and third tasks in sorted order, in
			// that order.
			int[] tmpTaskIDs = new int[selectedLines.length];
			for (int i = 0; i < tmpTaskIDs.length; i++)
				tmpTaskIDs[i] = ((TaskInfo) this.getTaskList().getModel()
						.getElementAt(selectedLines[i])).getTaskID();
			setTaskID(tmpTaskIDs);
			// Disposing only on Yes keeps the dialog open after No, so the user can change the
			// selection or cancel.
			this.dispose();
		} else {
			setTaskID(null);
			return;
		}
	}

	/**
	 * Returns the buttonPanel property value
	 * 
	 * @return JPanel
	 */
	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getDeleteButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getHelpButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Returns the cancelButton property value
	 * 
	 * @return JButton
	 */
	private JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new JButton();
				ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	/**
	 * Return the helpButton property value.
	 * 
	 * @return JButton
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setText(InterUtil.getVdocString("Help"));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return helpButton;
	}

	/**
	 * Returns the deleteButton property value
	 * 
	 * @return JButton
	 */
	private JButton getDeleteButton() {
		if (ivjDeleteButton == null) {
			try {
				ivjDeleteButton = new JButton();
				ivjDeleteButton.setText(InterUtil.getVdocString("Delete"));
				// Starts disabled; taskList_ListSelectionEvents enables it once a row is selected.
				ivjDeleteButton.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDeleteButton;
	}

	/**
	 * Returns the JDialog content pane.
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				// Empty border of 7 pixels on the top, left and right, and none at the bottom.
				ivjJDialogContentPane.setBorder(BorderFactory
						.createEmptyBorder(7, 7, 0, 7));
				ivjJDialogContentPane.setLayout(new BorderLayout(0, 5));
				ivjJDialogContentPane.add(getButtonPanel(),
						java.awt.BorderLayout.SOUTH);

				JLabel label = new JLabel(InterUtil
						.getVdocString("Select_Tasks_to_Delete"));
				label.setHorizontalAlignment(SwingConstants.CENTER);

				// The inner panel keeps the caption above the list, so both share the centre
				// region while the buttons hold the south edge.
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout(10, 5));
				panel.add(label,java.awt.BorderLayout.NORTH);
				panel.add(getTaskListScrollPane(), java.awt.BorderLayout.CENTER);
				
				ivjJDialogContentPane.add(panel,java.awt.BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the taskID
	 * 
	 * @return int[]
	 */
	public int[] getTaskID() {
		// Returns the stored array itself; null means there is nothing to delete.
		return taskID;
	}
	
	/**
	 * Returns the taskList property value
	 * 
	 * @return JList
	 */
	private JList getTaskList() {
		if (ivjTaskList == null) {
			try {
				ivjTaskList = new JList();
				// Ten visible rows set the list's preferred viewport height, which the scroll
				// pane's preferred height then reflects.
				ivjTaskList.setVisibleRowCount(10);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjTaskList;
	}

	/**
	 * Returns the taskListScrollPane property value
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getTaskListScrollPane() {
		if (ivjTaskListScrollPane == null) {
			try {
				ivjTaskListScrollPane = new JScrollPane();
				ivjTaskListScrollPane.setViewportView(getTaskList());

				// Compute width
				int width = getTaskList().getFontMetrics(
						getTaskList().getFont()).stringWidth("A")
						* 40;
				// The width is 40 times the pixel width of "A" in the list font, so a 7-pixel "A"
				// gives 280; the height keeps the scroll pane's own preferred height.
				ivjTaskListScrollPane.setPreferredSize(new Dimension(width,
						ivjTaskListScrollPane.getPreferredSize().height));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjTaskListScrollPane;
	}

	/**
	 * Behavior for uncaught exceptions
	 * 
	 * @param e
	 *            the uncaught exception to handle
	 */
	private void handleException(Throwable e) {
		// All handling happens in the ProcessException constructor; the object is neither kept nor
		// thrown.
		new ProcessException(e);
	}

	/**
	 * Configure event handlers and attach listeners
	 */
	private void initConnections() throws Exception {
		getCancelButton().addActionListener(ivjEventHandler);
		getTaskList().addListSelectionListener(ivjEventHandler);
		getDeleteButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Construct the TaskDelete dialog
	 * 
	 */
	private void initialize() {
		try {
			// Closing the window disposes it just as Cancel does; being modal, setVisible blocks
			// its caller until the dialog goes away.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// This size is overridden by the pack call in the constructor.
			setSize(316, 276);
			setModal(true);
			setTitle(InterUtil.getVdocString("Delete_Task"));
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Set TaskID
	 * 
	 * @param taskID
	 *            The taskID to set
	 */
	private void setTaskID(int[] taskID) {
		this.taskID = taskID;
	}

	/**
	 * This method populates the task list based on the info in the database
	 */
	private void setTaskListContents() {

		// disable Delete button when task list is initially empty
		try {
			// Reads every task ID; with none, the list and the Delete button are disabled and the
			// list keeps its empty default model.
			NtvTask ntv = new NtvTask();
			int[] taskIDs = ntv.getAllTasks();
			if ((taskIDs == null) || (taskIDs.length == 0)) {
				getTaskList().setEnabled(false);
				getDeleteButton().setEnabled(false);
				return;
			}
			
		// Each ID becomes a TaskInfo built with the same NtvTask, and the model is sorted before
		// it is installed, so the rows appear in the comparator's order.
		DeleteTaskListModel model = new DeleteTaskListModel();
			for (int i = 0; i < taskIDs.length; i++) {
				model.add(new TaskInfo(taskIDs[i],ntv));
			}
			model.sort();
			// Installed only after every TaskInfo is built, so an exception midway leaves the list
			// empty; a lock exception is swallowed with no message, and any other goes to
			// handleException.
			getTaskList().setModel(model);
		} catch (NtvDBLockException e) {
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Called when the selection for the task list changes
	 */
	private void taskList_ListSelectionEvents() {

		// The Delete button's state follows the selection: enabled while at least one row is
		// selected, disabled once the selection is cleared.
		int[] selectedLines = this.getTaskList().getSelectedIndices();
		if ((selectedLines != null) && (selectedLines.length > 0)) {
			getDeleteButton().setEnabled(true);
		} else {
			getDeleteButton().setEnabled(false);
		}
	}
}
