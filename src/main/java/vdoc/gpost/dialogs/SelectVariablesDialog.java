/*
 * Shows a modal dialog with two side-by-side tables, one for design variables and one for
 * responses, each backed by a SelectVariablesTableModel that wraps the data model passed in. The
 * constructor builds the widgets, fills the scroll panes with the tables, sizes and centers the
 * window, then wires help. Pressing OK records OK_OPTION and asks both data models to build their
 * selected maps. Cancel or the window close box leaves CANCEL_OPTION. Because the dialog is modal,
 * a caller reads getType_2 after setVisible(true) returns. Exceptions go to handleException
 * instead of propagating.
 */
package vdoc.gpost.dialogs;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.RespDataModel;
import vdoc.gpost.tables.SelectVariablesTable;
import vdoc.gpost.tables.SelectVariablesTableModel;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class SelectVariablesDialog extends JDialog implements DialogConstants {

	/**
	 * Result codes returned by getType_2; only the OK handler stores OK_OPTION.
	 */
	public static int OK_OPTION = 1;
	public static int CANCEL_OPTION = 2;

	private javax.swing.JPanel contentPane;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton helpButton;

	private javax.swing.JPanel mainTablePanel;		
	
	private javax.swing.JPanel dvarTablePanel;
	private javax.swing.JPanel respTablePanel;
	private javax.swing.JLabel dvarTableLabel;
	private javax.swing.JLabel respTableLabel;
	private javax.swing.JScrollPane dvarTableScrollPane;
	private javax.swing.JScrollPane respTableScrollPane;
	
	/**
	 * Starts as CANCEL_OPTION, so closing the window with its close box also reports a cancel.
	 */
	private int nType = CANCEL_OPTION;

	/**
	 * Kept so the OK handler can ask these same objects, which the table models wrap, to build
	 * their selected maps.
	 */
	private DvarDataModel dvarDataModel = null;
	private RespDataModel respDataModel = null;

	public SelectVariablesDialog(Frame parent, DvarDataModel dvarDataModel, RespDataModel respDataModel) {
		super(parent, true);
		try {		
			this.dvarDataModel = dvarDataModel;
			this.respDataModel = respDataModel;
			
			// initComponents must run first because initTables puts the tables into scroll panes
			// created there.
			initComponents();

			initTables();

			// Packed after initTables so the preferred sizes set on the scroll panes decide the
			// window size.
			pack();
			getRootPane().setDefaultButton(okButton);
			// Centered only after pack, once the final size is known; a parent that is not a
			// JFrame makes this cast throw into the outer catch, which skips the help setup.
			WindowUtil.centerWindow((JFrame) parent, this);

			// The help button is disabled when no help broker exists or when enabling help throws,
			// so it never stays active without help behind it.
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpID = InterUtil.getHelpKey("GPostSelectDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpID, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, helpID, null);
				}
				else {
					helpButton.setEnabled(false);
				}
			}
			catch (Exception err) {
				helpButton.setEnabled(false);
			}

		} catch (Exception e) {
			handleException(e);
		}

	}

	private void initComponents() {

		contentPane = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		helpButton = new javax.swing.JButton();
		
		mainTablePanel = new javax.swing.JPanel();		
			dvarTablePanel = new javax.swing.JPanel();
			dvarTableLabel = new javax.swing.JLabel();
			dvarTableScrollPane = new javax.swing.JScrollPane();
			respTablePanel = new javax.swing.JPanel();
			respTableLabel = new javax.swing.JLabel();
			respTableScrollPane = new javax.swing.JScrollPane();
		
		
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Select_Variables_to_Post_Process"));
		setModal(true);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				closeDialog(e);
			}
		});

		contentPane.setLayout(new java.awt.BorderLayout(10, 5));
		contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));

		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText(InterUtil.getVdocString("OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(okButton);

		cancelButton.setText(InterUtil.getVdocString("Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPeformed(evt);
			}
		});
		buttonPanel.add(cancelButton);

		helpButton.setText(InterUtil.getVdocString("Help"));
		buttonPanel.add(helpButton);

		contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);
		
		// One row of two equal columns with a 10-pixel gap: design variables on the left,
		// responses on the right.
		mainTablePanel.setLayout(new java.awt.GridLayout(1, 2, 10, 0));
			dvarTablePanel.setLayout(new java.awt.BorderLayout());
			dvarTableLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			dvarTableLabel.setText(InterUtil.getVdocString("Design_Variables"));
			dvarTablePanel.add(dvarTableLabel, java.awt.BorderLayout.NORTH);
			dvarTablePanel.add(dvarTableScrollPane, java.awt.BorderLayout.CENTER);
		mainTablePanel.add(dvarTablePanel);
			respTablePanel.setLayout(new java.awt.BorderLayout());
			respTableLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			respTableLabel.setText(InterUtil.getVdocString("Responses"));
			respTablePanel.add(respTableLabel, java.awt.BorderLayout.NORTH);
			respTablePanel.add(respTableScrollPane, java.awt.BorderLayout.CENTER);
		mainTablePanel.add(respTablePanel);
		contentPane.add(mainTablePanel, java.awt.BorderLayout.CENTER);
		getContentPane().add(contentPane, java.awt.BorderLayout.CENTER);
		
		pack();
	}


	private void initTables() 
	{
		try 
		{
			// Each table gets its own model over one data model, so selections in the two tables
			// are kept apart.
			SelectVariablesTableModel dvarTableModel = new SelectVariablesTableModel(dvarDataModel);
			SelectVariablesTable dvarTable = new SelectVariablesTable(dvarTableModel, null);
			
			SelectVariablesTableModel respTableModel = new SelectVariablesTableModel(respDataModel);
			SelectVariablesTable respTable = new SelectVariablesTable(respTableModel, null);

			dvarTableScrollPane.setViewportView(dvarTable);						
			respTableScrollPane.setViewportView(respTable);

			// Width is 1.5 times the total column width and height is ten rows; for example, 200
			// pixels of columns with row height 16 and margin 1 give 300 by 170.
			dvarTableScrollPane.setPreferredSize(new Dimension( (int) (1.5 * dvarTable.getColumnModel().getTotalColumnWidth()), (dvarTable.getRowHeight() + dvarTable.getRowMargin()) * 10));						
			respTableScrollPane.setPreferredSize(new Dimension( (int) (1.5 * respTable.getColumnModel().getTotalColumnWidth()), (respTable.getRowHeight() + respTable.getRowMargin()) * 10));

		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Stores CANCEL_OPTION and closes without touching the data models, so any maps built earlier
	 * stay as they were.
	 */
	private void cancelButtonActionPeformed(java.awt.event.ActionEvent e) {
		try {
			setType(CANCEL_OPTION);
		} catch (Exception ex) {
			handleException(ex);
		}
		closeDialog(null);
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent e) 
	{
		try {
			setType(OK_OPTION);
			
			// Builds each model's map of selected entries; only the OK path calls these.
			dvarDataModel.createSelectedDvarMap();
			respDataModel.createSelectedRespMap();
			
		} catch (Exception ex) {
			handleException(ex);
		}
		// Runs even if building a map threw, so the dialog always closes.
		closeDialog(null);
	}

	private void closeDialog(java.awt.event.WindowEvent e) 
	{
		// Shared by both buttons and the window listener; hiding first lets the modal
		// setVisible(true) in the caller return before the dialog is disposed.
		setVisible(false);
		dispose();
	}

	public static void main(String[] args) {
		(new SelectVariablesDialog(new JFrame(), null, null)).setVisible(true);
	}

	/**
	 * Gives OK_OPTION or CANCEL_OPTION once the modal dialog has closed.
	 */
	public int getType_2() {
		return nType;
	}

	private void setType(int nType) {
		this.nType = nType;
	}

	/**
	 * Builds a ProcessException from the throwable and keeps no reference; nothing is rethrown, so
	 * each caller carries on after its catch.
	 */
	protected void handleException(Throwable t) {
		new ProcessException(t);
	}
}
