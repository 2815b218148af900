/*
 * Shows a modal table of design points for viewing and editing, built on a copy of the
 * controller's design point model. The table is split in two, both backed by the same copy. A
 * fixed table sits in the scroll pane's row header with its header in the upper-left corner, and a
 * main table sits in the viewport. checkSelection keeps the two tables' row selections in step,
 * using the bAutoChange flag so that selection changes it makes itself are ignored. OK marks the
 * design points unsaved and hands the copy to the controller; Cancel or closing the window only
 * disposes, without calling the controller.
 */
package vdoc.dialogs.designpoints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;

import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DesignPointModel;
import vdoc.project.SaveStatus;
import vdoc.tables.DesignPointFixedTable;
import vdoc.tables.DesignPointFixedTableModel;
import vdoc.tables.DesignPointTable;
import vdoc.tables.DesignPointTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Provides GUI to view candidate design points
 */

/*
 * The dialog works on a copy of the controller's design point model; the copy
 * is handed to the Controller when OK is pressed.
 */

public class DesignPoints extends JDialog implements DialogConstants {

	/**
	 * Main table in the viewport; created lazily by getDesignPointTable and null until then, which
	 * checkSelection tests for.
	 */
	private DesignPointTable designPointTable = null;
	/**
	 * Fixed table used as the row header, so it scrolls vertically with the main table but stays
	 * in view when the main table scrolls sideways.
	 */
	private DesignPointFixedTable designPointFixedTable = null;
	private VdocTableUtil tableUtil = null;
	private Controller controller = null;
	private JButton helpButton = null;
	/**
	 * True only while checkSelection changes a selection itself, so the selection events this
	 * raises return at once instead of feeding back.
	 */
	private boolean bAutoChange = false;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JPanel ivjCandidatePointsContentPane = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjOKButton = null;
	private JScrollPane ivjTableScrollPane = null;
	/**
	 * The working copy being edited; replaced through setDesignPointModel, which fires a property
	 * change.
	 */
	private DesignPointModel ivjDesignPointModel = null;

	/**
	 * OK is handled twice in the same call, first by disposing the dialog and then by handing the
	 * model to the controller.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == DesignPoints.this.getCancelButton())
				connEtoM1(e);
			if (e.getSource() == DesignPoints.this.getOKButton())
				connEtoM2(e);
			if (e.getSource() == DesignPoints.this.getOKButton())
				connEtoC3(e);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Frame The dialog's parent frame
	 * @param controller
	 *            controller with the data model
	 */
	public DesignPoints(JFrame parent, Controller controller) {
		super(parent);
		try {
			// The controller and model must be set before any table or the table utility is built,
			// since those read them through the getters.
			setController(controller);
			// The true argument asks DesignPointModel for a copy of the controller's model; edits
			// made in the tables go to this copy until OK.
			setDesignPointModel(new DesignPointModel(true, getController()
					.getDesignPointModel()));
			// initialize creates the scroll pane and buttons but not the tables, which are built
			// lazily on the following lines.
			initialize();
			getTableScrollPane().setViewportView(getDesignPointTable());
			// A separate viewport holds the fixed table so it can serve as the row header, sized
			// to the fixed table's preferred size.
			JViewport vp = new JViewport();
			vp.setView(getDesignPointFixedTable());
			vp.setPreferredSize(getDesignPointFixedTable()
					.getPreferredSize());
			getTableScrollPane().setRowHeader(vp);
			
			// Puts the fixed table's header in the corner so its column titles line up with the
			// main table's header row.
			getTableScrollPane().setCorner(
					JScrollPane.UPPER_LEFT_CORNER,
					getDesignPointFixedTable().getTableHeader());
			// size the table to the viewport before computing column widths
			getDesignPointTable().setSize(
					getTableScrollPane().getViewportBorderBounds().getSize());
			
			// Preferred column widths are computed only after the main table has been given the
			// viewport's size on the preceding line.
			getTableUtil().setPreferredColumnWidth(getDesignPointTable());
			pack();
			// Enter in the dialog presses OK.
			this.getRootPane().setDefaultButton(getOKButton());
			WindowUtil.centerWindow(parent, this);

			try {
				// Note that it is possible to create the HelpBroker and
				// still get an exception when trying to enable the help
				// keys
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpID = InterUtil.getHelpKey("DesignPointsDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(
							this.getRootPane(), helpID, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
							getHelpButton(), helpID, null);
				} else {
					// Without a help broker the Help button stays in the panel but is disabled.
					getHelpButton().setEnabled(false);
				}
			} catch (Exception ex) {
				getHelpButton().setEnabled(false);
			}
		} catch (Exception e) {
			// Any construction failure goes to ProcessException and the constructor still returns
			// normally.
			handleException(e);
		}
	}

	/**
	 * Handles the OK button
	 */
	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.oKButtonActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Closes the dialog on Cancel
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Closes the dialog on OK
	 */
	private void connEtoM2(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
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
	 * Return the JDialogContentPane property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getCandidatePointsContentPane() {
		if (ivjCandidatePointsContentPane == null) {
			try {
				ivjCandidatePointsContentPane = new javax.swing.JPanel();
				ivjCandidatePointsContentPane.setBorder(BorderFactory
						.createEmptyBorder(7, 7, 0, 7));
				ivjCandidatePointsContentPane
						.setLayout(new java.awt.BorderLayout(0, 5));
				ivjCandidatePointsContentPane.add(getButtonPanel(),
						java.awt.BorderLayout.SOUTH);
				ivjCandidatePointsContentPane.add(getTableScrollPane(),
						java.awt.BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCandidatePointsContentPane;
	}

	private Controller getController() {
		return controller;
	}

	private DesignPointModel getDesignPointModel() {
		return ivjDesignPointModel;
	}

	/**
	 * Return the ivjDesignPointModel property value.
	 * 
	 * @return vdoc.project.DesignPointModel
	 */
	public vdoc.project.DesignPointModel getDesignPointModelVar() {
		return getDesignPointModel();
	}

	/**
	 * Return the DesignPointTable property value
	 * 
	 * @return vdoc.tables.DesignPointTable
	 */
	public DesignPointTable getDesignPointTable() {
		if (designPointTable == null) {
			try {
				DesignPointTableModel model = new DesignPointTableModel(
						getDesignPointModel(), getController());
				// The subclass adds a checkSelection call after the normal JTable selection
				// handling; false marks the main table as the source.
				designPointTable = new DesignPointTable(model, getController()) {
					public void valueChanged(ListSelectionEvent e) {
						super.valueChanged(e);
						DesignPoints.this.checkSelection(e, false);
					}
				};
				// Fixed widths are applied right after creation; the constructor adds preferred
				// widths later, once the table has a size.
				getTableUtil().setFixedColumnWidth(designPointTable);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return designPointTable;
	}
	/**
	 * Return the DesignPointFixedTable property value
	 * 
	 * @return vdoc.tables.DesignPointFixedTable
	 */
	public DesignPointFixedTable getDesignPointFixedTable() {
		if (designPointFixedTable == null) {
			try {
				DesignPointFixedTableModel model = new DesignPointFixedTableModel(
						getDesignPointModel());
				// Same pattern for the fixed table, but passing true, so that its selection is
				// copied onto the main table.
				designPointFixedTable = new DesignPointFixedTable(model, getController()) {
					public void valueChanged(ListSelectionEvent e) {
						super.valueChanged(e);
						DesignPoints.this.checkSelection(e, true);
					}
				};
				getTableUtil().setFixedColumnWidth(designPointFixedTable);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return designPointFixedTable;
	}
	/**
	 * Return the OKButton property value.
	 * 
	 * @return JButton
	 */
	private JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new JButton();
				ivjOKButton.setText(InterUtil.getVdocString("OK"));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjOKButton;
	}

	/**
	 * Return the TableScrollPane property value
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getTableScrollPane() {
		if (ivjTableScrollPane == null) {
			try {
				ivjTableScrollPane = new JScrollPane();
				// A preferred size of 500 by 300 pixels drives the packed dialog size, which
				// replaces the 534 by 350 set in initialize.
				ivjTableScrollPane.setPreferredSize(new Dimension(500, 300));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjTableScrollPane;
	}

	/**
	 * Behavior for uncaught exceptions
	 * 
	 * @param e
	 *            Throwable The uncaught exception to handle
	 */
	private void handleException(Throwable e) {
		new ProcessException(e);
	}

	/**
	 * Configure event handlers and attach listeners
	 */
	private void initConnections() throws Exception {
		getCancelButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Init the Dialog window
	 * 
	 */
	private void initialize() {
		try {
			// Closing the window disposes the dialog without calling oKButtonActionPerformed, so
			// it acts like Cancel.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(534, 350);
			setModal(true);
			setTitle(InterUtil.getVdocString("Design_Points_Table"));
			setContentPane(getCandidatePointsContentPane());
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Hands the edited design point model to the controller
	 */
	private void oKButtonActionPerformed(ActionEvent actionEvent) {
		// The save flag is cleared and the copy flag dropped before the controller receives the
		// model, so the controller gets a model that is no longer marked as a copy.
		SaveStatus.setDesignPointSaved(false);
		getDesignPointModel().setCopy(false);
		getController().setDesignPointModel(getDesignPointModel());
	}

	private void setController(Controller controller) {
		this.controller = controller;
	}

	private void setDesignPointModel(DesignPointModel model) {
		// Reference comparison: setting the same instance again fires nothing, while a different
		// one fires designPointModelVar with the old and new values.
		if (ivjDesignPointModel != model) {
			try {
				DesignPointModel oldValue = getDesignPointModel();
				ivjDesignPointModel = model;
				firePropertyChange("designPointModelVar", oldValue, model);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
	}

	/**
	 * Set the ivjDesignPointModel property value.
	 * 
	 * @param newModelVar
	 *            vdoc.project.DesignPointModel
	 */
	public void setDesignPointModelVar(
			vdoc.project.DesignPointModel newModelVar) {
		setDesignPointModel(newModelVar);
	}

	private VdocTableUtil getTableUtil() {
		// Created on first use with the controller, so setController must already have run.
		if (tableUtil == null) {
			try {
				tableUtil = new VdocTableUtil(getController());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return tableUtil;
	}

	/**
	 * Called from both tables' valueChanged overrides; bFromFixed tells which table's selection
	 * changed.
	 */
	private void checkSelection(ListSelectionEvent e, boolean bFromFixed) {
		// Skips events raised while the user is still dragging a selection, as well as those
		// caused by the changes made here under bAutoChange.
		if (e.getValueIsAdjusting() || bAutoChange)
			return;
		if (designPointTable == null || designPointFixedTable == null)
			return; // call to super.valueChanged() at creation time 
		
		// A change in the main table clears the fixed table's selection; the flag stops the
		// resulting fixed-table event from driving the main table back.
		if ((!bFromFixed) && designPointFixedTable != null) {
			designPointFixedTable.revalidate();
			bAutoChange = true;
			designPointFixedTable.clearSelection();
			bAutoChange = false;
			return;
		}
		
		EventListenerList ell1, ell2;
		Object[] ell1l, ell2l;
		ell1 = ell2 = null;
		ell1l = ell2l = null;

		// rowFixed holds the main table's selected rows and rowNorm the fixed table's; rowNorm is
		// what gets copied onto the main table.
		int[] rowFixed = designPointTable.getSelectedRows();
		int[] rowNorm = designPointFixedTable.getSelectedRows();

		// An empty selection is treated as row 0, so the copying below never indexes an empty
		// array.
		if (rowFixed == null || rowFixed.length == 0) {
			rowFixed = new int[1];
			rowFixed[0] = 0;
		}
		if (rowNorm == null || rowNorm.length == 0) {
			rowNorm = new int[1];
			rowNorm[0] = 0;
		}

		int lenFixed = rowFixed.length;
		int lenNorm = rowNorm.length;
		// ndiff becomes the first position where two equal-length selections differ; it stays -1
		// when the lengths differ or the arrays match.
		int ndiff = -1;

		if (lenFixed == lenNorm) {
			for (int i = 0; i < lenFixed; i++) {
				if (rowFixed[i] != rowNorm[i]) {
					ndiff = i;
					break;
				}
			}
		}
		
		bAutoChange = true;
			
		// Example: with the main table at {3} and the fixed table at {1,4}, the lengths differ and
		// ndiff is -1, so the main table is reset to row 1 and the loop adds row 4, giving {1,4}.
		// With both at {2,5}, ndiff stays -1 and the same reset and add give {2,5}.
		if (ndiff <= 0) {
			designPointTable.setRowSelectionInterval(rowNorm[0], rowNorm[0]);
			ndiff = 0;
		}
		// From ndiff+1 onward, each fixed-table row is added to the main selection one row at a
		// time.
		for (int i = (ndiff+1); i < lenNorm; i++)
			designPointTable.addRowSelectionInterval(rowNorm[i], rowNorm[i]);
		
		ListSelectionModel cells = 
			designPointTable.getColumnModel().getSelectionModel();
		
		// Selects the column range from 0 up to the column count in the main table's column
		// selection model.
		cells.setSelectionInterval(0,designPointTable.getColumnCount());
		
		// Cleared only after all the changes, so every event they raised was ignored.
		bAutoChange = false;
		}
}
