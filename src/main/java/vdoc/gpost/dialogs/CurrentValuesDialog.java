/*
 * Shows a modal, read-only view of the current design variables and responses side by side, with
 * the best objective value above them and Close and Help buttons below. The constructor first
 * builds the widgets, then fills them from the two models through table models, then sizes and
 * centres the dialog. initTables needs the scroll panes made by initComponents, so that order
 * matters. Help is wired only when a help broker exists and its setup succeeds; otherwise the Help
 * button is disabled. An exception during construction is passed to handleException instead of
 * propagating.
 */
package vdoc.gpost.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.RespDataModel;
import vdoc.gpost.tables.CurrentDvarTable;
import vdoc.gpost.tables.CurrentDvarTableModel;
import vdoc.gpost.tables.CurrentRespTable;
import vdoc.gpost.tables.CurrentRespTableModel;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

public class CurrentValuesDialog extends JDialog implements DialogConstants {

	private DvarDataModel dvarDataModel = null;

	private RespDataModel respDataModel = null;

	private JPanel buttonPanel;

	private JButton closeButton;

	private JPanel constMainTablePanel;

	private JPanel contentPane;

	private JPanel dvarMainTablePanel;

	private JLabel dvarTableLabel;

	private JScrollPane dvarTableScrollPane;

	private JButton helpButton;

	private JLabel objValueLabel;

	private JPanel objValuePanel;

	private JTextField objValueTextField;

	private JLabel respTableLabel;

	private JScrollPane respTableScrollPane;

	private JPanel tableValuePanel;

	public CurrentValuesDialog(Dialog parent, DvarDataModel dataModel,
			RespDataModel respModel) {
		// A modal child of the given dialog, so showing it blocks until it closes.
		super(parent, true);
		try {
			dvarDataModel = dataModel;
			respDataModel = respModel;
			initComponents();
			initTables();
			// Packs again now that the tables are in place, since their preferred sizes only exist
			// at this point.
			pack();
			// Enter anywhere in the dialog presses Close.
			getRootPane().setDefaultButton(closeButton);
			// The parent is cast to JDialog, so it must be one; otherwise the failed cast ends up
			// in handleException.
			WindowUtil.centerWindow((JDialog) parent, this);
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String id = InterUtil.getHelpKey("GPostCurrentValuesDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), id,
							null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton,
							id, null);
				} else {
					helpButton.setEnabled(false);
				}
			} catch (Exception e) {
				helpButton.setEnabled(false);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void initComponents() {
		contentPane = new JPanel();
		buttonPanel = new JPanel();
		closeButton = new JButton();
		helpButton = new JButton();
		objValuePanel = new JPanel();
		objValueLabel = new JLabel();
		objValueTextField = new JTextField();
		tableValuePanel = new JPanel();
		dvarMainTablePanel = new JPanel();
		dvarTableLabel = new JLabel();
		dvarTableScrollPane = new JScrollPane();
		constMainTablePanel = new JPanel();
		respTableLabel = new JLabel();
		respTableScrollPane = new JScrollPane();
		getContentPane().setLayout(new BorderLayout(10, 5));
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Current_Values"));
		setModal(true);
		addWindowListener(new WindowAdapter() {
			// Routes the title-bar close through closeDialog, the same path as Close.
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});
		contentPane.setLayout(new BorderLayout(10, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		closeButton.setText(InterUtil.getVdocString("Close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButtonActionPerformed(e);
			}
		});
		buttonPanel.add(closeButton);
		helpButton.setText(InterUtil.getVdocString("Help"));
		buttonPanel.add(helpButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		objValueLabel.setText(InterUtil.getVdocString("Objective_Function_Value"));
		objValuePanel.add(objValueLabel);
		objValueTextField.setColumns(8);
		// 4 is SwingConstants.RIGHT, so numbers line up on the right.
		objValueTextField.setHorizontalAlignment(4);
		objValuePanel.add(objValueTextField);
		contentPane.add(objValuePanel, BorderLayout.NORTH);
		// One row and two columns with a 10-pixel gap: variables on the left, responses on the
		// right.
		tableValuePanel.setLayout(new GridLayout(1, 2, 10, 0));
		dvarMainTablePanel.setLayout(new BorderLayout());
		dvarTableLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dvarTableLabel.setText(InterUtil.getVdocString("Design_Variables"));
		dvarTableLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		dvarMainTablePanel.add(dvarTableLabel, BorderLayout.NORTH);
		dvarMainTablePanel.add(dvarTableScrollPane, BorderLayout.CENTER);
		tableValuePanel.add(dvarMainTablePanel);
		constMainTablePanel.setLayout(new BorderLayout());
		respTableLabel.setHorizontalAlignment(SwingConstants.CENTER);
		respTableLabel.setText(InterUtil.getVdocString("Responses"));
		respTableLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		constMainTablePanel.add(respTableLabel, BorderLayout.NORTH);
		constMainTablePanel.add(respTableScrollPane, BorderLayout.CENTER);
		tableValuePanel.add(constMainTablePanel);
		contentPane.add(tableValuePanel, BorderLayout.CENTER);
		getContentPane().add(contentPane, BorderLayout.CENTER);
		pack();
	}

	private void initTables() {
		try {
			CurrentDvarTableModel dvarTableModel = new CurrentDvarTableModel(
					dvarDataModel);
			CurrentDvarTable dvarTable = new CurrentDvarTable(dvarTableModel);
			CurrentRespTableModel respTableModel = new CurrentRespTableModel(
					respDataModel);
			CurrentRespTable respTable = new CurrentRespTable(respTableModel);
			dvarTableScrollPane.setViewportView(dvarTable);
			respTableScrollPane.setViewportView(respTable);
			// Width fits every column, and height fits ten rows of row height plus margin, e.g.
			// (16 + 1) * 10 = 170 pixels.
			dvarTableScrollPane
					.setPreferredSize(new Dimension(dvarTable
							.getColumnModel().getTotalColumnWidth(),
							(dvarTable.getRowHeight() + dvarTable
									.getRowMargin()) * 10));
			respTableScrollPane.setPreferredSize(new Dimension(respTable
					.getColumnModel().getTotalColumnWidth(),
					(respTable.getRowHeight() + respTable.getRowMargin()) * 10));
			// Enabled but not editable, so the value reads normally and can be selected but not
			// changed.
			objValueTextField.setEnabled(true);
			objValueTextField.setEditable(false);
			// %6.6g gives six significant digits in a field at least six characters wide.
			objValueTextField.setText(Format.sprintf("%6.6g",
					new Parameters(respDataModel.getObjData().getBestObj())));
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void closeButtonActionPerformed(ActionEvent e) {
		closeDialog(null);
	}

	/**
	 * Shared by Close and the window-close button; both just hide and release the dialog, since
	 * there is nothing to save.
	 */
	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	/**
	 * Opens the dialog with null models under a throwaway parent.
	 */
	public static void main(String args[]) {
		CurrentValuesDialog dialog = new CurrentValuesDialog(new JDialog(),
				null, null);
		dialog.setVisible(true);
	}

	/**
	 * The throwable goes into a new ProcessException and nothing is rethrown, so the caller
	 * carries on.
	 */
	protected void handleException(Throwable exception) {
		new ProcessException(exception);

	}

}
