/*
 * A modal dialog for choosing how work is run in parallel: single processor, multi-processor with
 * a processor count, an MPI module, or a generic module. It also offers a keep-files flag and
 * access to the file-exclusion dialog. The constructor builds the widgets in initialize, which
 * registers listeners in initConnections and then loads saved values from Preferences in
 * updateFromSource. Widget changes are copied through propertyChange and itemStateChanged into the
 * inner ParData holder, which also toggles dependent controls. Only OK copies ParData back into
 * Preferences and saves; Cancel just disposes.
 */
package vdoc.dialogs.parallel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.Keymap;

import vdoc.gui.DialogConstants;
import vdoc.gui.Preferences;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class ParallelSetupDialog extends JDialog implements PropertyChangeListener, ActionListener, ItemListener, DialogConstants
{
	//widgets
	private JRadioButtonPanel parallelRadioButtonPanel = null;
	/**
	 * The four radio buttons are added in this order, so their panel index doubles as the stored
	 * method number: 0 single, 1 multi-processor, 2 MPI, 3 generic.
	 */
	private JRadioButton singleProcRadioButton = null;
	private JRadioButton multiProcRadioButton = null;
	private JRadioButton mpiRadioButton = null;
	private JRadioButton genericRadioButton = null;

	private JLabel multiProcLabel = null;	
	private BoundIntJTextField multiProcTextField = null;

	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private JCheckBox keepFileCheckBox;
	private JButton advancedButton;

	private Preferences prefs;
	/**
	 * Pending choices held between widget events and OK; nothing reaches Preferences until
	 * okButtonActionPerformed.
	 */
	private ParData parData;

	static {
		// Runs once when the class loads: drops the Enter binding from the keymap a throwaway
		// JTextField reports, so that binding no longer handles Enter ahead of the default OK
		// button.
		JTextField jtext = new JTextField();
		Keymap keymap = jtext.getKeymap();
		KeyStroke oldKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		keymap.removeKeyStrokeBinding(oldKey);
	}

	public ParallelSetupDialog(Frame parent, Preferences p) 
	{
		super(parent);
		try 
		{
			prefs = p;
			// Must exist before initialize runs, because the listeners registered there write into
			// it while updateFromSource sets the widgets.
			parData = new ParData(0, 0, 0); //some initialization. will be modified shortly.

			initialize();
			pack();
			WindowUtil.centerWindow(parent, this);

			getRootPane().setDefaultButton(okButton);

			try {
				if(VDocHelpSet.vdocHelpBroker != null) {
					String helpKey = InterUtil.getHelpKey("ParallelSetupDialog");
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

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getKeepFileCheckBox() 
	{
		// Created lazily on first call and then reused, so every caller, including the identity
		// checks in the event handlers, sees the same instance.
		if(keepFileCheckBox == null) {
			try {
				keepFileCheckBox = new JCheckBox(InterUtil.getVdocString("Keep_Files")); //$NON-NLS-1$
			}catch (Throwable e){
				handleException(e);
			}					
		}
		return keepFileCheckBox;
	}


	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOptionButton() 
	{
		if(advancedButton == null) {
			try {
				advancedButton = new JButton(InterUtil.getVdocString("Exclude_Options")); //$NON-NLS-1$
			}catch (Throwable e){
				handleException(e);
			}					
		}
		return advancedButton;
	}


	private void initConnections() throws Exception 
	{
		parallelRadioButtonPanel.addPropertyChangeListener(this);
		multiProcTextField.addPropertyChangeListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);	
		// Listeners are attached before updateFromSource, so any change events raised while
		// setting the widgets from Preferences are copied into parData.
		getKeepFileCheckBox().addItemListener(this);
		getOptionButton().addActionListener(this);

		updateFromSource();
	}

	private void handleException(Throwable exception) 
	{
		// NumberFormatException is dropped silently, so a non-numeric processor count just leaves
		// the previous option in place; anything else goes to ProcessException.
		if(exception instanceof NumberFormatException){			
			return;
		}
		new ProcessException(exception);		
	}

	private void initialize() 
	{
		try
		{
			this.setTitle(InterUtil.getVdocString("Parallel_Setup")); //$NON-NLS-1$
			this.setModal(true);

			//Setup panel
			JPanel contentPane = new JPanel(new BorderLayout(10, 5));
			contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
			this.setContentPane(contentPane);

			JPanel jpLeft = new JPanel(new BorderLayout(0, 5));		
			jpLeft.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Parallel_Method")));		 //$NON-NLS-1$

			//Define Radio buttons
			parallelRadioButtonPanel = new JRadioButtonPanel(new GridLayout(4,1,10,5));

			singleProcRadioButton = new JRadioButton(InterUtil.getVdocString("Single_Processor")); //$NON-NLS-1$
			parallelRadioButtonPanel.add(singleProcRadioButton);

			multiProcRadioButton = new JRadioButton(InterUtil.getVdocString("Multi_Processor")); //$NON-NLS-1$
			parallelRadioButtonPanel.add(multiProcRadioButton);

			mpiRadioButton = new JRadioButton(InterUtil.getVdocString("MPI_Parallel_Module")); //$NON-NLS-1$
			parallelRadioButtonPanel.add(mpiRadioButton);

			genericRadioButton = new JRadioButton(InterUtil.getVdocString("Generic_Parallel_Module")); //$NON-NLS-1$
			parallelRadioButtonPanel.add(genericRadioButton);

			jpLeft.add(parallelRadioButtonPanel, BorderLayout.CENTER);

			//Option panel
			JPanel jpRight = new JPanel(new GridLayout(4, 1, 10, 5));
			// The blank first cell lines up the processor-count row with the second radio row, the
			// multi-processor button, since both grids have four rows.
			jpRight.add(new JPanel()); 

			JPanel numProcPanel = new JPanel(new BorderLayout(10, 5));

			multiProcLabel = new JLabel(InterUtil.getVdocString("Num_of_Processors")); //$NON-NLS-1$
			multiProcLabel.setEnabled(false);
			numProcPanel.add(multiProcLabel, BorderLayout.CENTER);

			multiProcTextField = new BoundIntJTextField("0"); //$NON-NLS-1$
			multiProcTextField.setColumns(8);
			multiProcTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			multiProcTextField.setEnabled(false);
			numProcPanel.add(multiProcTextField, BorderLayout.EAST);

			jpRight.add(numProcPanel);
			jpLeft.add(jpRight, BorderLayout.EAST);

			this.add(jpLeft, BorderLayout.NORTH);
			this.add(getKeepFileCheckBox(), BorderLayout.CENTER);
			this.add(getOptionButton(), BorderLayout.EAST);
			// Starts disabled; propertyChange enables it for any method other than single
			// processor.
			getOptionButton().setEnabled(false);

			JPanel jp = new JPanel(new FlowLayout(FlowLayout.RIGHT));

			okButton = new JButton(InterUtil.getVdocString("OK")); //$NON-NLS-1$
			jp.add(okButton);

			cancelButton = new JButton(InterUtil.getVdocString("Cancel")); //$NON-NLS-1$
			jp.add(cancelButton);

			helpButton = new JButton(InterUtil.getVdocString("Help"));
			jp.add(helpButton);

			this.add(jp, BorderLayout.SOUTH);

			initConnections();

		} catch (Throwable e){
			handleException(e);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) 
	{
		try {
			if (evt.getSource() == parallelRadioButtonPanel && 
				evt.getPropertyName().equals("selectedRadioButtonIndex")){			 //$NON-NLS-1$
				if(parData != null){
					// The selected index is stored directly as the method number, using the button
					// order set in initialize.
					parData.setMethod(parallelRadioButtonPanel.getSelectedRadioButtonIndex());
				}
				// The processor count only applies to the multi-processor method, so its label and
				// field are greyed out otherwise.
				if(multiProcRadioButton.isSelected())
				{
					multiProcLabel.setEnabled(true);
					multiProcTextField.setEnabled(true);
				}else{
					multiProcLabel.setEnabled(false);
					multiProcTextField.setEnabled(false);
				}

				// Keep-files and exclusion options apply to every method except single processor,
				// index 0.
				if(multiProcRadioButton.isSelected() || mpiRadioButton.isSelected() || genericRadioButton.isSelected()){
					getKeepFileCheckBox().setEnabled(true);
					getOptionButton().setEnabled(true);
				}else{
					getKeepFileCheckBox().setEnabled(false);
					getOptionButton().setEnabled(false);
				}
			}
			
			if (evt.getSource() == multiProcTextField && evt.getPropertyName().equals("text"))	{ //$NON-NLS-1$
				if(parData != null)
				{
					// Every text change updates the option. If getIntValue throws
					// NumberFormatException, handleException ignores it and the old value stays.
					parData.setOption(multiProcTextField.getIntValue());
				}
			}
		} catch (Exception e) {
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
			// The getter returns the same lazily created button, so this identity test matches
			// clicks on Exclude Options.
			if (e.getSource() == getOptionButton())
				optionButtonActionPerformed(e);
		} catch (Exception e2){
			handleException(e2);
		}
	}

	public void itemStateChanged(ItemEvent e)
	{		
		if (e.getSource() == getKeepFileCheckBox()){
			// Checked maps to 1 and unchecked to 0, matching the value updateFromSource tests for.
			if(getKeepFileCheckBox().isSelected()){
				parData.setFileOption(1);
			}else{
				parData.setFileOption(0);
			}
		}
	}

	private void optionButtonActionPerformed(ActionEvent e) 
	{
		try {
			// The child dialog is modal, so setVisible blocks until it closes. It saves its own
			// exclusion list on OK, so cancelling this dialog afterwards does not undo that.
			JDialog excludeFileOption = new ExcludeFileOption(this, prefs);
			excludeFileOption.setVisible(true);
		} catch (Exception e2){
			handleException(e2);
		}
	}

	private void okButtonActionPerformed(ActionEvent e)
	{
		try {
			// Writes all three pending values before a single save, then closes.
			prefs.setPAR_Method(parData.getMethod());
			prefs.setPAR_Option(parData.getOption());
			prefs.setPAR_FILE_Option(parData.getFileOption());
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
			// The stored method number is used directly as the child index into the radio panel; a
			// value outside 0 to 3 makes getComponent throw, which handleException reports.
			if(prefs != null) 
			{
				((JRadioButton)parallelRadioButtonPanel.getComponent(Preferences.getPAR_Method())).setSelected(true);
				// The text field always shows the stored processor count, even when it is disabled
				// for non-multi methods.
				multiProcTextField.setText(String.valueOf(Preferences.getPAR_Option()));
				// Only a stored value of exactly 1 checks the box; any other value leaves it
				// unchecked.
				if(Preferences.getPAR_FILE_Option() == 1){
					getKeepFileCheckBox().setSelected(true);
				}
				else{
					getKeepFileCheckBox().setSelected(false);
				}
			}

		} catch (Exception e){
			handleException(e);
		}	
	}

	/**
	 * Plain holder for the method index, processor-count option and keep-files flag (1 or 0),
	 * shared by the listeners and the OK handler.
	 */
	class ParData
	{
		private int nMethod = 0;
		private int nOption = 2;
		private int nFileOption = 0;

		/* Constructors */
		public ParData(int nMethod, int nOption, int nFileOption)
		{
			this.nMethod = nMethod;
			this.nOption = nOption;
			this.nFileOption = nFileOption;
		}

		/* Getters */
		public int getMethod()
		{
			return nMethod;
		}

		public int getOption()
		{
			return nOption;
		}

		public int getFileOption()
		{
			return nFileOption;
		}

		/* Setters */
		public void setMethod(int nMethod)
		{
			this.nMethod = nMethod;
		}

		public void setOption(int nOption)
		{
			this.nOption = nOption;
		}

		public void setFileOption(int nFileOption)
		{
			this.nFileOption = nFileOption;
		}
	}

}
