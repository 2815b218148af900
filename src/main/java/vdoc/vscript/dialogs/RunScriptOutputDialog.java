package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;

/**
 * The dialog that displays the output of a script run
 */

public class RunScriptOutputDialog extends javax.swing.JDialog implements
		vdoc.gui.DialogConstants {
	
	private TraceLogger trc = TraceLogger.trc;
	
	private String currentDir = null;
	private Process runProcess= null;
	private javax.swing.JButton closeButton = null;
	private javax.swing.JButton abortButton = null;
	private vdoc.textcomponents.VdocJTextArea textArea = null;

	
	/**
	 * Constructs the dialog
	 * @param Frame owner
	 * @param String title
	 * @param Process the running process
	 * @param String the current directory
	 */
	
	public RunScriptOutputDialog(Frame owner,String title,Process process,String pwd) {
		// The owner frame is passed to JDialog so the dialog stays tied to it and can be centred
		// over it.
		super(owner,title);
		
		runProcess = process;
		// currentDir must be set before initialize(), because initialize() hands it to the text
		// area's constructor.
		currentDir = pwd;
		initialize();
		// closeButton is created inside initialize(), so the default button can only be set after
		// that call.
		getRootPane().setDefaultButton(closeButton);
		WindowUtil.centerWindow(owner,this);
	}
	
	/**
	* Handles all exceptions for this dialog
	*/

	private void handleException(Throwable exception) {

		// The throwable is only wrapped in a ProcessException; nothing else is done here.
		ProcessException vde = new ProcessException(exception);
	}
	
	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * initialize() registers it on the buttons.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	
	/**
	 * Initialize the dialog
	 */
	
	private void initialize() {
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(554, 330);
			// The dialog is modal, so showing it blocks the caller until it is closed.
			setModal(true);
			
			JPanel contentPane = new JPanel();
			contentPane.setBorder(BorderFactory.createEmptyBorder
				(7,7,0,7));
			contentPane.setLayout(new BorderLayout(10,5));
			
			closeButton = new JButton(InterUtil.getVscriptString("Close"));
			closeButton.addActionListener(ivjEventHandler);
			abortButton = new JButton(InterUtil.getVscriptString("Abort"));
			abortButton.addActionListener(ivjEventHandler);
			
			JPanel btnPanel = new JPanel();
			btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			btnPanel.add(closeButton);
			btnPanel.add(abortButton);
			
			// The text area is built with the working directory the process was started in.
			textArea = new VdocJTextArea(currentDir);
			textArea.setRows(15);
			textArea.setColumns(70);
			
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportView(textArea);
			
			contentPane.add(btnPanel,BorderLayout.SOUTH);
			contentPane.add(scrollPane,BorderLayout.CENTER);
			setContentPane(contentPane);
			
		
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		
	}
	
	/**
	 * This method returns the text area.
	 * @return vdoc.textcomponents.VdocJTextArea
	 */
	
	public VdocJTextArea getTextArea() {
		
		return textArea;
	}
	
	/**
	 * Appends the given text to the end of the document.
	 * @param String the text to append.
	 */
	
	public void appendText(String text) {
		
		textArea.append(text);
	}
	
	/**
	 * Replaces the document with the given text and moves the caret to the start.
	 * @param String the new text.
	 */
	
	public void setText(String str) {
		
		textArea.setText(str);
		// Moving the caret to 0 makes the view show the start of the new text, not its end.
		textArea.setCaretPosition(0);
	}
	
	/**
	 * Close the dialog
	 */
	
	private void closeDialog() {
		
		this.setVisible(false);
		this.dispose();
	}
	
	/**
	 * Ends the running process, then adds a notice to the output and disables Abort so it cannot
	 * be pressed again. Close stays enabled.
	 */
	private void abortRun() {
	
	    runProcess.destroy();
	    StringBuffer sb = new StringBuffer();
	    sb.append("\n\n");
	    sb.append(InterUtil.getVscriptString("Run_Aborted_Message"));
	    sb.append("\n\n");
	    textArea.append(sb.toString());
	    abortButton.setEnabled(false);
	    
	}
	
	class IvjEventHandler
		implements
			ActionListener{
				
		public void actionPerformed(ActionEvent e) {
			
			// Both handlers use the same listener, so the event source decides which action runs.
			if (e.getSource() == RunScriptOutputDialog.this.closeButton) {
				closeDialog();
			}
			if (e.getSource() == RunScriptOutputDialog.this.abortButton) {
				abortRun();
			}
			
				
			
		}
	}
	
}
