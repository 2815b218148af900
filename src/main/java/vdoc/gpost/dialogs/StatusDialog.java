/*
 * Shows one status string in a modal dialog: centered in a label with 15-pixel side padding,
 * titled by the caller, and centered over the parent dialog when one is given.
 */
package vdoc.gpost.dialogs;

import java.awt.Dialog;

import javax.swing.JDialog;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class StatusDialog extends javax.swing.JDialog {

	private javax.swing.JLabel statusLabel;

	public StatusDialog(Dialog parent, String title, String status) {
		
		super(parent);

		try {
			
			setModal(true);
			
			initComponents();			
			setTitle(title);
			statusLabel.setText(status);
			pack();
			
			if (parent != null) {
				WindowUtil.centerWindow((JDialog) parent, this);
			}
			
		} catch (Exception e) {
			handleException(e);
		}
	}



	private void initComponents() {

		statusLabel = new javax.swing.JLabel();

		// DO_NOTHING_ON_CLOSE leaves closing to the listener below, which hides and then disposes
		// the dialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Status_Dialog"));
		setModal(true);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				closeDialog(e);
			}
		});

		statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		statusLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 15, 0, 15));


		getContentPane().add(statusLabel, java.awt.BorderLayout.CENTER);

		// The constructor's later pack() replaces this 400 by 300 size with the label's preferred
		// size.
		setBounds(0, 0, 400, 300);
	}


	private void closeDialog(java.awt.event.WindowEvent e) {
		setVisible(false);
		dispose();
	}


	/**
	 * Wraps the throwable in a ProcessException and rethrows nothing, so construction still
	 * returns a dialog.
	 */
	protected void handleException(Throwable t) {
		new ProcessException(t);
	}


	public static void main(String[] args) {
		(new StatusDialog(new JDialog(), "Status Dialog", "Status Label")).setVisible(true);
	}

}
