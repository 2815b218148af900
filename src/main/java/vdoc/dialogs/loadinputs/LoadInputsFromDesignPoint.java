/*
 * Lets the user pick a previously run task and one of its design points, shows that point's stored
 * values in a read-only text area, and on OK copies the point into the current inputs. The
 * constructor fills the task combo, then the point combo, then builds the components through lazy
 * getters and only afterwards attaches EventHandler, so the first fill fires no handlers. The
 * fields taskID and taskType are set from the chosen task, and designPointNum is set by
 * displayDesignPointInfo; loadDesignPointToInputs reads both. Choosing a task refills the point
 * list, and choosing a point refreshes the preview.
 */
package vdoc.dialogs.loadinputs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import vdoc.exceptions.LCheckException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DesignControlData;
import vdoc.project.SaveStatus;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

public class LoadInputsFromDesignPoint extends JDialog
		implements DialogConstants {

	private Controller controller = null;
	private JButton helpButton = null;
	private JPanel buttonPanel = null;
	private JButton cancelButton = null;
	private EventHandler eventHandler = new EventHandler();
	private JPanel mainNorthPanel = null;
	private GridLayout mainNorthPanelGridLayout = null;
	private JPanel mainCenterPanel = null;
	private JButton okButton = null;
	private JPanel selectPointPanel = null;
	private JComboBox selectTaskComboBox = null;
	private JLabel selectTaskLabel = null;
	private JPanel selectTaskPanel = null;
	private DesignControlData designControlData = null;
	private JComboBox selectPointComboBox = null;
	private JLabel selectPointLabel = null;
	private JTextArea designPointInfoTextArea = null;
	private JScrollPane scrollPaneTextArea = null;
	private JPanel loadInputsContentPane = null;
	private BorderLayout loadInputsContentPaneBorderLayout = null;
	private GridLayout selectTaskPanelGridLayout = null;
	private GridLayout selectPointPanelGridLayout = null;
	/**
	 * Id of the task whose points are listed; it stays 0 until a task is read from the combo or
	 * from the controller's last ran task.
	 */
	private int taskID = 0;
	/**
	 * Point number that loadDesignPointToInputs loads, derived from the point combo index in
	 * displayDesignPointInfo.
	 */
	private int designPointNum = 0;
	/**
	 * Point number shown in the "best" entry that heads the list for task types 0, 1 and 3.
	 */
	private int bestDesignPointNumber = 0;
	/**
	 * Type of the selected task; -1 until a TaskInfo has been read, and it decides both how the
	 * point list is built and how its indices map to point numbers.
	 */
	private int taskType = -1;

	public LoadInputsFromDesignPoint(Frame owner, Controller c) {
		super(owner);
		try {
			setController(c);
			// Both combos are filled before initialize(), so the point list exists when
			// getScrollPaneTextArea calls displayDesignPointInfo while the layout is built.
			setSelectTaskComboBoxContents();
			setSelectPointComboBoxContents();
			initialize();
			// pack() replaces the fixed size set in initialize() with the layout's preferred size.
			pack();
			// Cancel is the default button, so pressing Enter closes the dialog without loading
			// anything.
			getRootPane().setDefaultButton(getCancelButton());
			WindowUtil.centerWindow(getController().getVdocGUI(), this);
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpID = InterUtil
							.getHelpKey("RestartDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(
							getRootPane(), helpID, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
							getHelpButton(), helpID, null);
				} else {
					// Without a help broker the Help button is disabled rather than left with no
					// action.
					getHelpButton().setEnabled(false);
				}
			} catch (Exception helpEx) {
				getHelpButton().setEnabled(false);
			}
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * Asks for confirmation, then has NtvTask copy design point designPointNum of task taskID into
	 * the inputs. Only a result of 0 reloads the input model and shows the inputs; on any result
	 * other than 0 the save flag is still cleared and the dialog disposed.
	 */
	private void loadDesignPointToInputs() throws NtvException, NtvDBLockException {
		int response = JOptionPane.showConfirmDialog(
				getController().getVdocGUI(),
				InterUtil.getVdocString("About_To_Change_Inputs_Message"),
				InterUtil.getVdocString("Warning_Message"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Any answer but Yes, including closing the confirmation box, leaves the inputs untouched.
		if (response != JOptionPane.YES_OPTION) {
			return;
		}
		int res = new NtvTask().loadInputs(taskID, designPointNum);
		if (res == 0) {
			// Reload the input model and show the inputs.
			try {
				controller.getInputModel().load();
			} catch (LCheckException ex) {
			} catch (NtvDBLockException ex) {
			} catch (NtvException ex) {
			}
			// Runs the controller's show-inputs action directly with a null event to show the
			// reloaded inputs.
			controller.getShowInputs().actionPerformed(null);
		}
		// Marks the design control data unsaved so the changed inputs count as pending changes.
		SaveStatus.setDesignControlSaved(false);
		dispose();
	}

	private void connEtoC1(ActionEvent e) {
		try {
			loadDesignPointToInputs();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	private void connEtoC2(ItemEvent arg1) {
		try {
			selectTaskComboBoxItemStateChanged(arg1);
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	private void connEtoC3(ItemEvent arg1) {
		try {
			selectPointComboBoxItemStateChanged(arg1);
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	private void connEtoM1(ActionEvent e) {
		try {
			dispose();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	private void connEtoM2(ActionEvent e) {
		try {
			dispose();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				FlowLayout flowLayout = new FlowLayout();
				flowLayout.setAlignment(FlowLayout.RIGHT);
				buttonPanel.setLayout(flowLayout);
				buttonPanel.add(getOKButton());
				buttonPanel.add(getCancelButton());
				buttonPanel.add(getHelpButton());
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return buttonPanel;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton(InterUtil
						.getVdocString("Cancel"));
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return cancelButton;
	}

	private Controller getController() {
		return controller;
	}

	private DesignControlData getDesignControlData() {
		return designControlData;
	}

	private JTextArea getDesignPointInfoTextArea() {
		return designPointInfoTextArea;
	}

	/**
	 * Creates the text area as a side effect, so getDesignPointInfoTextArea returns null until
	 * this getter has run once.
	 */
	private JScrollPane getScrollPaneTextArea() {
		if (scrollPaneTextArea == null) {
			try {
				designPointInfoTextArea = new JTextArea();
				designPointInfoTextArea.setEditable(false);
				designPointInfoTextArea.setRows(10);
				scrollPaneTextArea = new JScrollPane(
						designPointInfoTextArea);
				// Fixing the preferred size at the value computed now (ten rows) keeps the scroll
				// pane from growing to the length of the text appended later.
				scrollPaneTextArea.setPreferredSize(new Dimension(
						scrollPaneTextArea.getPreferredSize().width,
						scrollPaneTextArea.getPreferredSize().height));
				// Fills the preview for the point already selected during construction, since no
				// item listener is attached yet.
				displayDesignPointInfo();
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return scrollPaneTextArea;
	}

	private JPanel getMainCenterPanel() {
		if (mainCenterPanel == null) {
			try {
				mainCenterPanel = new JPanel();
				mainCenterPanel
						.setBorder(BorderFactory.createEmptyBorder());
				mainCenterPanel.setLayout(new BorderLayout());
				mainCenterPanel.add(getScrollPaneTextArea(),
						BorderLayout.CENTER);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return mainCenterPanel;
	}

	private JPanel getMainNorthPanel() {
		if (mainNorthPanel == null) {
			try {
				mainNorthPanel = new JPanel();
				mainNorthPanel.setLayout(getMainNorthPanelGridLayout());
				mainNorthPanel.add(getSelectTaskPanel());
				mainNorthPanel.add(getSelectPointPanel());
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return mainNorthPanel;
	}

	private GridLayout getMainNorthPanelGridLayout() {
		if (mainNorthPanelGridLayout == null) {
			try {
				// Two rows: the task chooser above the point chooser.
				mainNorthPanelGridLayout = new GridLayout(2, 1);
				mainNorthPanelGridLayout.setVgap(10);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return mainNorthPanelGridLayout;
	}

	private JButton getOKButton() {
		if (okButton == null) {
			try {
				okButton = new JButton(InterUtil
						.getVdocString("OK"));
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return okButton;
	}

	/**
	 * Content pane: choosers on top, preview in the centre, buttons at the bottom; building it
	 * triggers the whole lazy getter chain.
	 */
	private JPanel getLoadInputsContentPane() {
		if (loadInputsContentPane == null) {
			try {
				loadInputsContentPane = new JPanel();
				loadInputsContentPane.setBorder(BorderFactory
						.createEmptyBorder(7, 7, 0, 7));
				loadInputsContentPane
						.setLayout(getLoadInputsContentPaneBorderLayout());
				loadInputsContentPane.add(getMainNorthPanel(),
						BorderLayout.NORTH);
				loadInputsContentPane.add(getMainCenterPanel(),
						BorderLayout.CENTER);
				loadInputsContentPane.add(getButtonPanel(),
						BorderLayout.SOUTH);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return loadInputsContentPane;
	}

	private BorderLayout getLoadInputsContentPaneBorderLayout() {
		if (loadInputsContentPaneBorderLayout == null) {
			try {
				loadInputsContentPaneBorderLayout = new BorderLayout();
				loadInputsContentPaneBorderLayout.setVgap(5);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return loadInputsContentPaneBorderLayout;
	}

	private JComboBox getSelectPointComboBox() {
		if (selectPointComboBox == null) {
			try {
				selectPointComboBox = new JComboBox();
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectPointComboBox;
	}

	private JLabel getSelectPointLabel() {
		if (selectPointLabel == null) {
			try {
				selectPointLabel = new JLabel(InterUtil
						.getVdocString("Select_Design_Point"));
				selectPointLabel
						.setHorizontalAlignment(SwingConstants.LEFT);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectPointLabel;
	}

	private JPanel getSelectPointPanel() {
		if (selectPointPanel == null) {
			try {
				selectPointPanel = new JPanel();
				selectPointPanel.setLayout(getSelectPointPanelGridLayout());
				selectPointPanel.add(getSelectPointLabel());
				selectPointPanel.add(getSelectPointComboBox());
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectPointPanel;
	}

	private GridLayout getSelectPointPanelGridLayout() {
		if (selectPointPanelGridLayout == null) {
			try {
				// Label above its combo box.
				selectPointPanelGridLayout = new GridLayout(2, 1);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectPointPanelGridLayout;
	}

	private JComboBox getSelectTaskComboBox() {
		if (selectTaskComboBox == null) {
			try {
				selectTaskComboBox = new JComboBox();
				selectTaskComboBox.setMaximumRowCount(6);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectTaskComboBox;
	}

	private JLabel getSelectTaskLabel() {
		if (selectTaskLabel == null) {
			try {
				selectTaskLabel = new JLabel(InterUtil
						.getVdocString("Select_Task_to_Load_From"));
				selectTaskLabel
						.setHorizontalAlignment(SwingConstants.LEFT);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectTaskLabel;
	}

	private JPanel getSelectTaskPanel() {
		if (selectTaskPanel == null) {
			try {
				selectTaskPanel = new JPanel();
				selectTaskPanel.setLayout(getSelectTaskPanelGridLayout());
				selectTaskPanel.add(getSelectTaskLabel());
				selectTaskPanel.add(getSelectTaskComboBox());
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectTaskPanel;
	}

	private GridLayout getSelectTaskPanelGridLayout() {
		if (selectTaskPanelGridLayout == null) {
			try {
				selectTaskPanelGridLayout = new GridLayout(2, 1);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return selectTaskPanelGridLayout;
	}

	/**
	 * Hands a failure to ProcessException; most catches in the dialog route their throwable here
	 * instead of letting it reach Swing.
	 */
	private void handleException(Throwable exception) {
		new ProcessException(exception);
	}

	/**
	 * Called from initialize() after the combos are filled, so the constructor's own filling fires
	 * no events.
	 */
	private void initConnections() throws Exception {
		getCancelButton().addActionListener(eventHandler);
		getOKButton().addActionListener(eventHandler);
		getSelectTaskComboBox().addItemListener(eventHandler);
		getSelectPointComboBox().addItemListener(eventHandler);
	}

	private void initialize() {
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// This size is replaced by the later pack() in the constructor.
			setSize(507, 192);
			setTitle(InterUtil.getVdocString(
					"Load_Inputs_From_Design_Point"));
			setContentPane(getLoadInputsContentPane());
			initConnections();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	/**
	 * Maps the point combo index to a design point number, stores it in designPointNum and shows
	 * that point's text. For types 0, 1 and 3, index 0 is the best point and index k is point k-1;
	 * for example, with best point 7, index 0 gives 7 and index 3 gives 2. For other types the
	 * index is the point number.
	 */
	private void displayDesignPointInfo() {
		getDesignPointInfoTextArea().setText("");
		String info = null;
		int selectedIndex = getSelectPointComboBox().getSelectedIndex();
		// For task types 0, 1 and 3 the first entry is the best design point.
		if (taskType == 0 || taskType == 1
				|| taskType == 3) {
			if (selectedIndex == 0) {
				designPointNum = bestDesignPointNumber;
			} else {
				designPointNum = selectedIndex - 1;
			}
		} else {
			designPointNum = getSelectPointComboBox().getSelectedIndex();
		}
		// A database failure is only logged, leaving the preview empty while designPointNum still
		// holds the new number.
		try {
			info = new NtvResults().getPointAsString(taskID, designPointNum);
		} catch (NtvException ex) {
			Logger.getLogger(LoadInputsFromDesignPoint.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NtvDBLockException ex) {
			Logger.getLogger(LoadInputsFromDesignPoint.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		if (info != null) {
			getDesignPointInfoTextArea().append(info);
			// Caret at the start keeps the view scrolled to the top of the text.
			getDesignPointInfoTextArea().setCaretPosition(0);
		}
	}

	private void selectPointComboBoxItemStateChanged(ItemEvent arg1) {
		// Only SELECTED events act, so the DESELECTED event fired for the previous item does not
		// refresh twice.
		if (arg1.getStateChange() == ItemEvent.SELECTED) {
			displayDesignPointInfo();
		}
	}

	private void selectTaskComboBoxItemStateChanged(ItemEvent arg1) {
		if (arg1.getStateChange() == ItemEvent.SELECTED) {
			setSelectPointComboBoxContents();
		}
	}

	private void setController(Controller c) {
		controller = c;
	}

	/**
	 * Moves eventHandler from the old DesignControlData to the new one so that only one data
	 * object has it registered; passing the same object does nothing.
	 */
	private void setDesignControlData(DesignControlData data) {
		if (designControlData != data) {
			try {
				if (designControlData != null) {
					designControlData.removePropertyChangeListener(eventHandler);
				}
				designControlData = data;
				if (designControlData != null) {
					designControlData.addPropertyChangeListener(eventHandler);
				}
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
	}

	/**
	 * Rebuilds the point list for the selected task and selects its first entry. Once listeners
	 * are attached, that selection fires displayDesignPointInfo.
	 */
	private void setSelectPointComboBoxContents() {
		try {
			getSelectPointComboBox().setSelectedIndex(-1);
			// The text area is still null when this runs from the constructor, before
			// getScrollPaneTextArea has built it.
			if (getDesignPointInfoTextArea() != null) {
				getDesignPointInfoTextArea().setText("");
			}
			try {
				taskID = ((TaskInfo) getSelectTaskComboBox()
						.getSelectedItem()).getTaskID();
				taskType = ((TaskInfo) getSelectTaskComboBox()
						.getSelectedItem()).getType();
			} catch (Exception ex) {
				getSelectPointComboBox().setSelectedIndex(-1);
				return;
			}
			try {
				getSelectPointComboBox().removeAllItems();
			} catch (Exception ex) {
			}
			NtvResults results = new NtvResults();
			// Types 2 and 4 list only numbered points, with no best entry, so the combo index
			// equals the point number.
			if (taskType == 2 || taskType == 4) {
				int numPoints = results.getNumPoints(taskID);
				if (numPoints > 0) {
					for (int i = 0; i < numPoints; i++) {
						String[] points = new String[2];
						points[0] = InterUtil.getVdocString(
								"Design_Point_Number"
								)
								+ String.valueOf(i);
						
						getSelectPointComboBox().addItem(points[0]);
					}
				}
			} else {
				// Other types get one row per point from the summary; the first value of each row
				// is shown next to its index.
				double[][] sumInfo = null;
				try {
					sumInfo = results.getPointSummary(taskID);
				} catch (NtvDBLockException ex) {
					// A failed summary read returns before any selection is made, leaving the
					// point list empty.
					return;
				} catch (NtvException ex) {
					return;
				}
				if (sumInfo != null) { 
					// The best entry goes first, which is why displayDesignPointInfo subtracts one
					// from the remaining indices.
					bestDesignPointNumber = results.getBestPointNumber(taskID);
					getSelectPointComboBox()
							.addItem(
									InterUtil.getVdocString("Best_Design_Point")
											+ " ("
											+ String.valueOf(bestDesignPointNumber)
											+ " )");
					for (int i = 0; i < sumInfo.length; i++) {
						String[] points = new String[2];
						points[0] = String.valueOf(i);
						// The row's first value is formatted with "%10.5g" and, with the index,
						// fills the Design_Point_Message template.
						points[1] = Format.sprintf("%10.5g",
								new Parameters(sumInfo[i][0]));
						getSelectPointComboBox()
								.addItem(
										InterUtil
												.formatString(
														InterUtil
																.getVdocString("Design_Point_Message"),
														points));
					}
				}
			}
			getSelectPointComboBox().setSelectedIndex(0);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Lists every run task from NtvTask as a TaskInfo and preselects the controller's last ran
	 * task when it is among them, otherwise the first. With no tasks, a placeholder string is
	 * shown and the choosers and OK are disabled.
	 */
	private void setSelectTaskComboBoxContents() {
		try {
			int selectedItem = 0;
			try {
				 // A missing controller or last ran task throws NullPointerException here, which
				 // is ignored; taskID then keeps its previous value.
				 taskID = getController().getLastRanTask().getTaskID();
			} catch (NullPointerException npe) {
			}
			NtvTask taskUtil = new NtvTask();
			int[] tasks = taskUtil.getRunTasks(0);
			if (tasks == null || tasks.length == 0) {
				getSelectTaskComboBox()
						.addItem(
								InterUtil
										.getVdocString("No_Available_Tasks_for_Loading_ListItem"));
				getSelectTaskComboBox().setEnabled(false);
				getSelectPointComboBox().setEnabled(false);
				getOKButton().setEnabled(false);
				return;
			}
			for (int i = 0; i < tasks.length; i++) {
				TaskInfo taskInfo = new TaskInfo(tasks[i], taskUtil);
				getSelectTaskComboBox().addItem(taskInfo);
				// If several entries match, the last one wins; if none match, selectedItem stays
				// 0.
				if (tasks[i] == taskID) {
					selectedItem = i;
				}
			}
			try {
				getSelectTaskComboBox().setSelectedIndex(selectedItem);
			} catch (Exception ex) {
				getSelectTaskComboBox().setSelectedIndex(0);
			}
			// Width fixed at 300 pixels so long task labels do not set the dialog's width; the
			// height stays as computed.
			getSelectTaskComboBox().setPreferredSize(
					new Dimension(300, getSelectTaskComboBox()
							.getPreferredSize().height));
			Object task = null;
		} catch (NtvDBLockException ex) {
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setText(InterUtil
						.getVdocString("Help"));
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return helpButton;
	}

	/**
	 * Opens the dialog on the event thread with a blank owner frame and no controller.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new LoadInputsFromDesignPoint(new Frame(), null)
						.setVisible(true);
			}
		});
	}

	/**
	 * Single listener for the buttons, the two combos and DesignControlData, routing each event by
	 * its source.
	 */
	class EventHandler implements ActionListener,
			ItemListener, PropertyChangeListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == LoadInputsFromDesignPoint.this
					.getCancelButton()) {
				connEtoM1(e);
			}
			// OK first runs the load, then the next check disposes the dialog, so OK always closes
			// it, even when the user answers No to the confirmation.
			if (e.getSource() == LoadInputsFromDesignPoint.this
					.getOKButton()) {
				connEtoC1(e);
			}
			if (e.getSource() == LoadInputsFromDesignPoint.this
					.getOKButton()) {
				connEtoM2(e);
			}
		}

		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == LoadInputsFromDesignPoint.this
					.getSelectTaskComboBox()) {
				connEtoC2(e);
			}
			if (e.getSource() == LoadInputsFromDesignPoint.this
					.getSelectPointComboBox()) {
				connEtoC3(e);
			}
		}

		public void propertyChange(PropertyChangeEvent evt) {
		}
	}
}
