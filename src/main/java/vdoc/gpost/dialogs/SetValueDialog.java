/*
 * Edits one number of a GPostData through a modal dialog: its low bound, its upper bound or its
 * value, chosen by nBoundID. The data holds scaled numbers. The dialog first shows the unscaled
 * form, and the check box rewrites the text between the scaled and unscaled forms. On OK the input
 * is converted back to scaled if the box is unchecked, then written through the matching setter.
 * The constructor order matters: build the widgets, apply the caller's title, load the value,
 * center, and set OK as the default button. Errors go to handleException, and the dialog closes
 * anyway.
 */
package vdoc.gpost.dialogs;

import java.awt.Dialog;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.data.GPostData;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

public class SetValueDialog extends JDialog implements DialogConstants {

	private GPostData data = null;
	/**
	 * Picks the edited number: 1 low bound, 2 upper bound, 5 value. Any other ID makes initData
	 * and the OK handler throw, and handleException catches it.
	 */
	private int nBoundID = -100;

	private javax.swing.JPanel contentPane;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton helpButton;
	private javax.swing.JPanel mainNorthPanel;
	private javax.swing.JLabel valueLabel;
	private BoundDoubleJTextField valueTextField;
	private javax.swing.JCheckBox scaledCheckBox;
	
	// Remove the Enter binding from the shared text field keymap so Enter reaches the default button
	static 
	{
      JTextField textField = new JTextField();
      KeyStroke stroke = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
      textField.getKeymap().removeKeyStrokeBinding( stroke );      
    }
	
	

	public SetValueDialog(Dialog parent, String title, GPostData data, int nBoundID) {
		super(parent, true);
		try {
			this.data = data;
			this.nBoundID = nBoundID;
			initComponents();
			// Set after initComponents so the caller's title replaces the default title set there.
			setTitle(title);
			// Needs valueTextField and scaledCheckBox, so it must follow initComponents.
			initData();

			// The parent is cast to JDialog for centering; a failed cast falls to the outer catch
			// and skips the help setup.
			WindowUtil.centerWindow((JDialog) parent, this);
			getRootPane().setDefaultButton(okButton);

			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpID = InterUtil.getHelpKey("GPostSetValueDialog");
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
		mainNorthPanel = new javax.swing.JPanel();		
		valueLabel = new javax.swing.JLabel();
		valueTextField = new BoundDoubleJTextField();	
		scaledCheckBox = new javax.swing.JCheckBox();
		
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Set_New_Value"));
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
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		helpButton.setText(InterUtil.getVdocString("Help"));
		buttonPanel.add(helpButton);

		contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		mainNorthPanel.setLayout(new java.awt.BorderLayout(10, 5));
		valueLabel.setText(InterUtil.getVdocString("Enter_New_Value"));
		mainNorthPanel.add(valueLabel, java.awt.BorderLayout.CENTER);
		// Eight columns wide and right-aligned, placed east of the prompt label.
		valueTextField.setColumns(8);
		valueTextField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		mainNorthPanel.add(valueTextField, java.awt.BorderLayout.EAST);
		scaledCheckBox.setText(InterUtil.getVdocString("Use_scaled_value"));
		// Each toggle rewrites the text into the other scale, so the box state alone tells the OK
		// handler which form the text is in.
		scaledCheckBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				SetValueDialog.this.itemStateChanged(evt);
			}
		});

		mainNorthPanel.add(scaledCheckBox, java.awt.BorderLayout.SOUTH);
		contentPane.add(mainNorthPanel, java.awt.BorderLayout.NORTH);
		
		getContentPane().add(contentPane, java.awt.BorderLayout.CENTER);
		pack();
	}

	
	private void initData() {
		
		try {
			
			double originalValue = 0.0;
			
			switch (nBoundID) {

				case 1 :
					// Stored bounds are scaled, so each is unscaled for display; this matches the
					// box being unchecked below.
					originalValue = data.getUnscaledValue(data.getLowBound());
					break;

				case 2:
					originalValue = data.getUnscaledValue(data.getUppBound());
					break;

				case 5:
					originalValue = data.getUnscaledValue(data.getValue());
					break;

				default:
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_bound_type_found"), String.valueOf(nBoundID)));
			}

			// Unchecked means the text holds an unscaled number; the box already starts unchecked,
			// so this fires no item event.
			scaledCheckBox.setSelected(false);
			// The printf-style %6.6g pattern keeps six significant digits, and trim drops the
			// padding the width of 6 can add.
			String strValue = Format.sprintf("%6.6g", new Parameters(new Double(originalValue))).trim();			
			valueTextField.setText(strValue);
			
		} catch (Exception e) {
			handleException(e);
		}

	}


	
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent e) {
		closeDialog(null);
	}


	
	private void okButtonActionPerformed(java.awt.event.ActionEvent e) {
		
		try {

			double newValue = valueTextField.getDoubleValue();
			
			// Unchecked input is unscaled, so it is scaled before being stored; checked input is
			// already scaled and goes in as typed.
			if (!scaledCheckBox.isSelected()) {
				newValue = data.getScaledValue(newValue);				
			}

			switch (nBoundID) {

				case 1 :

					data.setLowBound(newValue);					
					break;

				case 2 :

					data.setUppBound(newValue);
					break;

				case 5 :

					data.setValue(newValue);					
					break;

				default:
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_bound_type_found"), String.valueOf(nBoundID)));
			}

		} catch (Exception ex) {
			handleException(ex);
		}
		// Closes even when parsing or the setter threw, so a failed edit is dropped rather than
		// retried.
		closeDialog(null);
	}


	
	private void itemStateChanged(java.awt.event.ItemEvent e) 
	{
		
		try {
			
			if (scaledCheckBox.isSelected()) {
				
				// Checking the box reads the text as unscaled and replaces it with the scaled
				// form; String.valueOf writes full precision, unlike the six digits shown at load.
				double originalValue = valueTextField.getDoubleValue();				
				double scaledValue = data.getScaledValue(originalValue);
				valueTextField.setText(String.valueOf(scaledValue));

			} else {

				// Unchecking reads the text as scaled and writes back the unscaled form, so a
				// round trip returns the original number up to floating-point rounding.
				double scaledValue = valueTextField.getDoubleValue();				
				double originalValue = data.getUnscaledValue(scaledValue);
				valueTextField.setText(String.valueOf(originalValue));
			}

		} catch (Exception ex) {
			handleException(ex);
		}
	}


	private void closeDialog(java.awt.event.WindowEvent e) {
		setVisible(false);
		dispose();
	}


	public static void main(String[] args) {	
		(new SetValueDialog(new JDialog(), "Design_Variables", null, 1)).setVisible(true);		
	}		


	/**
	 * Builds a ProcessException from the throwable and rethrows nothing, so the handlers above
	 * continue to their close call.
	 */
	protected void handleException(Throwable t) {
		new ProcessException(t);
	}

}
