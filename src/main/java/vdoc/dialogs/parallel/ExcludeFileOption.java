/*
 * A modal dialog for editing a user-defined list of file-exclusion patterns, shown next to a
 * fixed, read-only predefined list. The constructor calls initialize, which builds the widgets and
 * then calls initConnections; that wires the buttons and loads the saved user list through
 * updateFromSource. OK normalises the typed text, stores it in Preferences, saves, and closes the
 * dialog. Cancel closes it without storing anything. Exceptions in every step go to
 * handleException, so a failure leaves the dialog open rather than propagating.
 */
package vdoc.dialogs.parallel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import vdoc.gui.DialogConstants;
import vdoc.gui.Preferences;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class ExcludeFileOption extends JDialog implements ActionListener, DialogConstants
{
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	/**
	 * Editable user-defined list; filled from Preferences by updateFromSource and read only by the
	 * OK handler.
	 */
	JTextArea textArea2 = null;
	private Preferences prefs;

	static {
		// Runs once when the class loads: drops the Enter binding from the keymap a throwaway
		// JTextField reports, so that binding no longer handles Enter ahead of the dialog's
		// default button.
		JTextField jtext = new JTextField();
		Keymap keymap = jtext.getKeymap();
		KeyStroke oldKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		keymap.removeKeyStrokeBinding(oldKey);
	}

	public ExcludeFileOption(JDialog parent, Preferences p) 
	{
		super(parent);
		try 
		{
			prefs = p;
			initialize();
			pack();
			WindowUtil.centerWindow(parent, this);

			// Makes Enter trigger OK wherever the focused component does not consume it.
			getRootPane().setDefaultButton(okButton);

			try {
				// With no help broker, or if wiring help throws, the Help button is disabled
				// rather than left dead.
				if(VDocHelpSet.vdocHelpBroker != null) {
					String helpKey = InterUtil.getHelpKey("FileExclusionDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),helpKey, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, helpKey, null);
				} else {
					helpButton.setEnabled(false);
				}
			} catch(Exception e) {
				helpButton.setEnabled(false);
			}

		} catch (Throwable e){
			handleException(e);
		}
	}

	private void initConnections() throws Exception 	
	{
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);	
		updateFromSource();
	}

	private void handleException(Throwable exception) 
	{
		// NumberFormatException is dropped silently; any other throwable is handed to
		// ProcessException.
		if(exception instanceof NumberFormatException){			
			return;
		}
		new ProcessException(exception);		
	}

	private void initialize() 
	{
		try 
		{
			this.setTitle(InterUtil.getVdocString("File_Exclusion_Option")); //$NON-NLS-1$
			this.setModal(true);

			//Setup panel
			JPanel contentPane = new JPanel(new BorderLayout(10, 5));
			contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
			this.setContentPane(contentPane);

			// Display-only list; this dialog never reads it back or saves it.
			JTextArea textArea = new JTextArea("_Task_;_DesignPt_;.vdb;.vx;.xml;.lck;.vef;.gui;_VDOC;vdoc_0;vdoc_1;vdoc_2;mproc0;mproc1;mproc2;~;vdoc_excludefile.txt"); //$NON-NLS-1$
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			textArea.setEditable(false);
			JScrollPane sp = new JScrollPane(textArea);
			sp.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Predefined"))); //$NON-NLS-1$
			sp.setPreferredSize(new Dimension(250,125));
			this.add(sp, BorderLayout.NORTH);

			textArea2 = new JTextArea();
			textArea2.setLineWrap(true);
			textArea2.setWrapStyleWord(true);
			sp = new JScrollPane(textArea2);
			sp.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("User_Defined"))); //$NON-NLS-1$
			sp.setPreferredSize(new Dimension(250,125));
			this.add(sp, BorderLayout.CENTER);

			JPanel jp = new JPanel(new FlowLayout(FlowLayout.RIGHT));

			okButton = new JButton(InterUtil.getVdocString("OK")); //$NON-NLS-1$
			jp.add(okButton);

			cancelButton = new JButton(InterUtil.getVdocString("Cancel")); //$NON-NLS-1$
			jp.add(cancelButton);

			helpButton = new JButton(InterUtil.getVdocString("Help"));
			jp.add(helpButton);

			this.add(jp, BorderLayout.SOUTH);
			// Must run after every widget exists, because it attaches listeners to the buttons and
			// writes into textArea2.
			initConnections();

		} catch (Throwable e){
			handleException(e);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			if (e.getSource() == okButton)
				okButtonActionPerformed(e);
			if (e.getSource() == cancelButton)
				cancelButtonActionPerformed(e);
		} catch (Exception e2){
			handleException(e2);
		}
	}

	private void okButtonActionPerformed(ActionEvent e)
	{
		try {
			String excludestr = textArea2.getText().trim();
			int len = excludestr.length();
			// Removes at most one trailing semicolon, so "a;b;;" becomes "a;b;".
			if(len > 0 && excludestr.lastIndexOf(';') == len - 1)
				excludestr = excludestr.substring(0, len - 1);
			// Removes every space character; tabs and newlines are kept. Example: " a; b ;" trims
			// to "a; b ;", loses its last ';' to give "a; b ", then loses both spaces to give
			// "a;b".
			int index = excludestr.indexOf(' ');
			int oldLen = excludestr.length();			
			// Testing index > 0 is enough because trim has already removed any leading space, and
			// deleting a later space never shifts a space into position 0.
			while(index > 0)
			{
				excludestr = excludestr.substring(0, index) + excludestr.substring(index+1, oldLen);				
				index = excludestr.indexOf(' ');
				oldLen = excludestr.length();				
			}

			// Stored and saved immediately, independent of whether the parent dialog is later
			// confirmed or cancelled.
			prefs.setFILE_Exclude_Option(excludestr);
			prefs.savePreferences();
			this.setVisible(false);
			this.dispose();
		}catch (Exception ex) {
			handleException(ex);	
		}		
	}

	private void cancelButtonActionPerformed(ActionEvent e)
	{
		try {
			this.setVisible(false);	
			this.dispose();
		}catch (Exception ex) {
			handleException(ex);	
		}
	}

	private void updateFromSource() 
	{

		try {
			if(prefs != null) 
			{
				// The value comes from a static getter, even though the check above is on the
				// instance.
				textArea2.setText(Preferences.getFILE_Exclude_Option());
			}

		} catch (Exception e){
			handleException(e);
		}
	}
}
