package vdoc.dialogs.db;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Provides dialog to display status information
 */

public class StatusDialog extends JDialog implements DialogConstants {
	private JPanel ivjStatusDialogContentPane = null;
	private JLabel ivjStatusLabel = null;

	/**
	 * Constructor with no arguments
	 */
	public StatusDialog() {
		super();
		initialize();
	}

	/**
	 * Constructor with arguments
	 * @param frame Parent frame for dialog box
	 * @param title Dialog box title
	 * @param message Message to be displayed in dialog box
	 */
	public StatusDialog(Frame frame, String title, String message) {
		// The constructor with no arguments gives an untitled dialog with no message and no
		// centering.
		super(frame);
		initialize();
		getStatusLabel().setText(message);
		setTitle(title);
		pack();
		// The cast needs the parent to be a JFrame or null; any other Frame throws
		// ClassCastException.
		WindowUtil.centerWindow((JFrame) frame, this);
	}

	/**
	 * Return the dialog's content pane.
	 * 
	 * @return JPanel
	 */
	private JPanel getStatusDialogContentPane() {
		if (ivjStatusDialogContentPane == null) {
			try {
				ivjStatusDialogContentPane = new JPanel();
				ivjStatusDialogContentPane.setBorder(BorderFactory
						.createEmptyBorder(7, 7, 0, 7));
				ivjStatusDialogContentPane.setLayout(new BorderLayout());
				// This recursive call is safe because the field is already set and the getter just
				// returns it.
				getStatusDialogContentPane().add(getStatusLabel(),
						BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusDialogContentPane;
	}

	/**
	 * Return the statusLabel property value.
	 * 
	 * @return JLabel
	 */
	private JLabel getStatusLabel() {
		if (ivjStatusLabel == null) {
			try {
				ivjStatusLabel = new JLabel();
				ivjStatusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
				ivjStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjStatusLabel;
	}

	/**
	 * Behavior for uncaught exceptions
	 * 
	 * @param exception
	 *            The uncaught exception to handle
	 */
	private void handleException(Throwable exception) {
		new ProcessException(exception);
	}

	/**
	 * Initialize the dialog
	 * 
	 */
	private void initialize() {
		try {
			// The user cannot close this modal dialog; the code that opens it has to dispose it.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			setSize(298, 66);
			setModal(true);
			setContentPane(getStatusDialogContentPane());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
