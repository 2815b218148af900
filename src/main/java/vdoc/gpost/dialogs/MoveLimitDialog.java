/*
 * Lets the user edit the relative and absolute move limits of the design variables in a modal
 * dialog. initData copies the model's current limits into two text fields. OK parses both, writes
 * them back and calls updateMoveLimits, while Cancel and the window close discard the edits. A
 * null model is tolerated: the fields are left as created and OK only closes. A static block
 * changes the shared Enter binding for text fields once, when the class loads.
 */
package vdoc.gpost.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gpost.data.DvarDataModel;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class MoveLimitDialog  extends JDialog implements DialogConstants
{

	private DvarDataModel dvarDataModel = null;

	private JLabel absMoveLimitLabel;
	private BoundDoubleJTextField absMoveLimitValue;

	private JPanel buttonPanel;

	private JButton cancelButton;

	private JPanel contentPane;

	private JButton helpButton;

	private JPanel mainLabelPanel;

	private JPanel mainNorthPanel;

	private JPanel mainValuePanel;

	private JButton okButton;

	private JLabel relMoveLimitLabel;
	private BoundDoubleJTextField relMoveLimitValue;

	    /**
	     * The keymap a plain JTextField reports is the default one shared by text components, so
	     * removing Enter here applies beyond this throwaway field. It runs once, when the class is
	     * first loaded.
	     */
	    static
    {
        JTextField tmp = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        tmp.getKeymap().removeKeyStrokeBinding(enter);
    }

	public MoveLimitDialog(Dialog parent, DvarDataModel dataModel) {
		super(parent, true);
		try {
			dvarDataModel = dataModel;
			// The widgets must exist before initData writes into them.
			initComponents();
			initData();
			// The parent must be a JDialog for this cast; otherwise the exception goes to
			// handleException and help is never wired.
			WindowUtil.centerWindow((JDialog) parent, this);
			// With OK as the default button, Enter anywhere in the dialog applies the limits.
			getRootPane().setDefaultButton(okButton);
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String id = InterUtil.getHelpKey("GPostMoveLimitDialog");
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
		okButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		mainNorthPanel = new JPanel();
		mainLabelPanel = new JPanel();
		relMoveLimitLabel = new JLabel();
		absMoveLimitLabel = new JLabel();
		mainValuePanel = new JPanel();
		relMoveLimitValue = new BoundDoubleJTextField();
		absMoveLimitValue = new BoundDoubleJTextField();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Set_Design_Variable_Move_Limits"));
		setModal(true);
		addWindowListener(new WindowAdapter() {
			// The title-bar close takes the same path as Cancel.
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});
		contentPane.setLayout(new BorderLayout(10, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setText(InterUtil.getVdocString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed(e);
			}
		});

		buttonPanel.add(okButton);
		cancelButton.setText(InterUtil.getVdocString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonActionPerformed(e);
			}
		});

		buttonPanel.add(cancelButton);
		helpButton.setText(InterUtil.getVdocString("Help"));
		buttonPanel.add(helpButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		mainNorthPanel.setLayout(new BorderLayout(10, 0));
		// Labels and value fields sit in two matching two-row grids, so each label lines up with
		// its field.
		mainLabelPanel.setLayout(new GridLayout(2, 1, 10, 5));
		relMoveLimitLabel.setHorizontalAlignment(4);
		relMoveLimitLabel.setText(InterUtil.getVdocString("Relative_Move_Limit"));
		mainLabelPanel.add(relMoveLimitLabel);
		absMoveLimitLabel.setHorizontalAlignment(4);
		absMoveLimitLabel.setText(InterUtil.getVdocString("Absolute_Move_Limit"));
		mainLabelPanel.add(absMoveLimitLabel);
		mainNorthPanel.add(mainLabelPanel, BorderLayout.CENTER);
		mainValuePanel.setLayout(new GridLayout(2, 1, 10, 5));
		relMoveLimitValue.setColumns(8);
		relMoveLimitValue.setHorizontalAlignment(4);
		mainValuePanel.add(relMoveLimitValue);
		absMoveLimitValue.setColumns(8);
		absMoveLimitValue.setHorizontalAlignment(4);
		mainValuePanel.add(absMoveLimitValue);
		mainNorthPanel.add(mainValuePanel, BorderLayout.EAST);
		contentPane.add(mainNorthPanel, BorderLayout.NORTH);
		getContentPane().add(contentPane, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Closes without touching the model, so the edits are dropped.
	 */
	private void cancelButtonActionPerformed(ActionEvent e) {
		closeDialog(null);
	}

	/**
	 * Both limits are read before either is written and updateMoveLimits applies them. Text that
	 * is not a number throws before any write, so the model keeps both old limits, the error is
	 * reported and the dialog stays open for a correction.
	 */
	private void okButtonActionPerformed(ActionEvent e) {
		try {
			if (dvarDataModel != null) {
				double relMoveLmt = Double.valueOf(relMoveLimitValue.getText()).doubleValue();
				dvarDataModel.setAbsMoveLmt(Double.valueOf(absMoveLimitValue.getText()).doubleValue());
				dvarDataModel.setRelMoveLmt(relMoveLmt);
				// Runs after both setters, so it sees the new pair together.
				dvarDataModel.updateMoveLimits();
			}
		} catch (Exception ex) {
			handleException(ex);
			return;
		}
		// Reached only when parsing and the model calls succeed, or when there is no model.
		closeDialog(null);
	}

	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	private void initData() {
		try {
			if (dvarDataModel != null) {
				// String.valueOf writes a form that Double.valueOf reads back, e.g. 0.05 becomes
				// "0.05", so pressing OK without changes stores the same values.
				absMoveLimitValue.setText(String.valueOf(dvarDataModel.getAbsMoveLmt()));
				relMoveLimitValue.setText(String.valueOf(dvarDataModel.getRelMoveLmt()));
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Opens the dialog with a null model under a throwaway parent.
	 */
	public static void main(String args[]) {
		DvarDataModel respDataModel = null;
		MoveLimitDialog dialog = new MoveLimitDialog(new JDialog(), respDataModel);
		dialog.setVisible(true);
	}

	/**
	 * The throwable goes into a new ProcessException and is not rethrown, so the calling handler
	 * decides what follows.
	 */
	protected void handleException(Throwable exception) {
		new ProcessException(exception);

	}
}
