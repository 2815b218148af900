/*
 * Modal editor for the text of one Notes object. The constructor builds a scrolling text area
 * seeded with the notes text; OK copies the edited text back into the Notes and marks the
 * Controller's document unsaved, while Cancel closes without touching either.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.Notes;

public class NotesDialog extends JDialog implements DialogConstants{
	 static {
		JTextField fld = new JTextField();	// Remove the Enter key binding from the shared text field keymap
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
		fld.getKeymap().removeKeyStrokeBinding(enterKey);
	}

	/**
	 * Shared with the caller: OK writes straight into this object rather than returning a copy.
	 */
	private Notes notes;
	private Controller controller;
	
	public NotesDialog(Frame parent, Controller controller, Notes notes, String title) {
		super(parent);

		// Assigned before initComponents, which reads notes to fill the text area.
		this.notes = notes;
		this.controller = controller;
		
		try {
			// A null title gives an empty window title instead of a string beginning with "null".
			setTitle(title == null ? "" : title + ' ' + InterUtil.getVscriptString("Notes"));
			setModal(true);
			initComponents();
			pack();
			
			// Loads the notes text again after pack, once the text area exists.
			textArea.setText(notes.getText());
			
			WindowUtil.centerWindow(parent, this);
			
			this.getRootPane().setDefaultButton(okButton);	// The enter key clicks on this button.
			
			try {
				String helpKey = InterUtil.getHelpKey("NotesDialog");
				if (VDocHelpSet.vdocHelpBroker != null) {
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, helpKey, null);
				} else {
					helpButton.setEnabled(false);
				}
			} catch (Exception ex) {
				helpButton.setEnabled(false);
			}
			
		} catch (Throwable t) {
			handleException(t);
		} // try
	}
	
	private void initComponents() {
		
		FormListener listener = new FormListener();

		contentPane = new JPanel(new BorderLayout(10, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
		
		// Sized at 10 rows by 70 columns, which the scroll pane uses at pack; the controller's
		// current directory is handed to the text area.
		textArea = new VdocJTextArea(Controller.getCurrentDir(), notes.getText(), 10, 70);
		JScrollPane textPanel = new JScrollPane(textArea);
		contentPane.add(textPanel, BorderLayout.CENTER);
		
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(InterUtil.getVscriptString("OK"));
		okButton.addActionListener(listener);
		cancelButton = new JButton(InterUtil.getVscriptString("Cancel"));
		cancelButton.addActionListener(listener);
		helpButton = new JButton(InterUtil.getVscriptString("Help"));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		contentPane.add(buttonPanel,BorderLayout.SOUTH);
		
		getContentPane().add(contentPane, BorderLayout.CENTER);
	}
	
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Writing the text and clearing the saved flag happen only here, so Cancel or closing the
		// window leaves both unchanged.
		notes.setText(textArea.getText());
		controller.setSaved(false);
		closeDialog();
    }

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		closeDialog(); 
	}

	private void closeDialog() {
		setVisible (false);
		dispose();
	}
	
	private void handleException(Throwable t) {
		new ProcessException(t);
	}
	
	/**
	 * Dispatches button clicks by source; Help has no listener here and is wired by the help
	 * broker in the constructor.
	 */
	private class FormListener implements java.awt.event.ActionListener {
		
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == okButton) {
				okButtonActionPerformed(e);
			} else if (e.getSource() == cancelButton) {
				cancelButtonActionPerformed(e);
			}
		}
	}
	
	private JPanel contentPane;
	private VdocJTextArea textArea;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
}
