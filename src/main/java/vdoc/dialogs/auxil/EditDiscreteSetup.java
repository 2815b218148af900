/*
 * Modal dialog that asks for a start value, an end value and an increment, and turns them into an
 * arithmetic series of doubles. The constructor builds the widgets, fills in the defaults, centres
 * the dialog on its parent, makes OK the Enter-key button and wires up help. OK stores the series
 * in tableValues and Cancel stores null. Either way the dialog then closes, and the caller reads
 * getTableValues once the modal setVisible(true) returns.
 */
package vdoc.dialogs.auxil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Dialog frame for getting setup values for making the values of a
 * discrete variable.  Sets up an arithmetic series of values which it 
 * translates into an array of double values.
 */
public class EditDiscreteSetup extends JDialog implements DialogConstants {

	/**
	 * Stays null until OK succeeds. Cancel resets it to null, and if OK throws, the earlier value
	 * is kept.
	 */
	private double[] tableValues = null;

	private JPanel contentPane;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel mainNorthPanel;
	private JPanel labelPanel;
	private JLabel startLabel;
	private JLabel endLabel;
	private JLabel increLabel;
	private JPanel valuePanel;
	private BoundDoubleJTextField startValueTextField;
	private BoundDoubleJTextField endValueTextField;
	private BoundDoubleJTextField increValueTextField;
	private JButton helpButton;

	static {
		// remove the enter key binding from the default text field keymap
		JTextField j = new JTextField();
		KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter is unbound from the default text-field keymap so that a press inside a field is
		// not consumed there and instead reaches the root pane's default button, OK.
		j.getKeymap().removeKeyStrokeBinding(k);
	}


	/**
	 * Create a new EditDiscreteSetup.
	 *
	 *  @param parent Dialog parent of this frame
	 *
	 */
	public EditDiscreteSetup(Dialog parent) {
		super(parent, true);
		try {
			initComponents();
			initData();
			WindowUtil.centerWindow(parent, this);
			
			// set the default button for return key
			getRootPane().setDefaultButton(okButton);
			
		// associate the help button with the help set
			try {
				// Without a help broker, help cannot be shown, so the button is disabled rather
				// than left inert.
				if (VDocHelpSet.vdocHelpBroker == null) {
					helpButton.setEnabled(false);
				} else {
					String s = InterUtil.getHelpKey("EditDiscrSetupDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),
						s, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, s, 
						null);
				}
			} catch (Exception ex) {
				// A failure while wiring help only disables the button; the dialog is still
				// usable.
				helpButton.setEnabled(false);
			}
		} catch (Throwable e) {
			handleException(e);
		}
	}


	/**
	 * Initializes the components of this dialog.  Creates all the
	 * children and sets their properties.
	 *
	 */
	private void initComponents() {
		contentPane = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		mainNorthPanel = new JPanel();
		labelPanel = new JPanel();
		startLabel = new JLabel();
		endLabel = new JLabel();
		increLabel = new JLabel();
		valuePanel = new JPanel();
		startValueTextField = new BoundDoubleJTextField();
		endValueTextField = new BoundDoubleJTextField();
		increValueTextField = new BoundDoubleJTextField();

		// Closing the window both disposes the dialog and, through the listener, runs closeDialog;
		// tableValues is left unchanged on that path.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Setup_Discrete_Table"));
		setModal(true);
		addWindowListener(new WindowAdapter() {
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


		mainNorthPanel.setLayout(new BorderLayout(10, 5));

		labelPanel.setLayout(new GridLayout(3, 1, 10, 5));

		startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		startLabel.setText(InterUtil.getVdocString("Start_Value"));
		labelPanel.add(startLabel);

		endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		endLabel.setText(InterUtil.getVdocString("End_Value"));
		labelPanel.add(endLabel);

		increLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		increLabel.setText(InterUtil.getVdocString("Increment"));
		labelPanel.add(increLabel);

		mainNorthPanel.add(labelPanel, BorderLayout.CENTER);

		valuePanel.setLayout(new GridLayout(3, 1, 10, 5));

		startValueTextField.setColumns(8);
		startValueTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		valuePanel.add(startValueTextField);

		endValueTextField.setColumns(8);
		endValueTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		valuePanel.add(endValueTextField);

		increValueTextField.setColumns(8);
		increValueTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		valuePanel.add(increValueTextField);

		mainNorthPanel.add(valuePanel, BorderLayout.EAST);


		contentPane.add(mainNorthPanel, BorderLayout.NORTH);

		this.getContentPane().add(contentPane, BorderLayout.CENTER);

		// Sizes the dialog from the preferred sizes of all the panels added above, so it must come
		// after them.
		pack();
	}


	/**
	 * Sets the default values in the text fields.
	 *
	 */
	private void initData() {
		try {
			// The defaults 1, 10 and 1 give ten values, 1.0 through 10.0.
			startValueTextField.setText(String.valueOf(1.0));
			endValueTextField.setText(String.valueOf(10.0));
			increValueTextField.setText(String.valueOf(1.0));
		} catch (Throwable e) {
			handleException(e);
		}
	}


	/**
	 * Event handling method for cancel button.
	 *
	 */
	private void cancelButtonActionPerformed(ActionEvent e) {
		try {
			setTableValues(null);
		} catch (Throwable exception) {
			handleException(exception);
		}

		closeDialog(null);
	}

	/**
	 * Event handling method for OK button.
	 *
	 */
	private void okButtonActionPerformed(ActionEvent e) {
		try {
			double startVal = startValueTextField.getDoubleValue();
			double endVal  = endValueTextField.getDoubleValue();
			double increment = increValueTextField.getDoubleValue();

			double[] values = null;
			// A series is built only when the increment moves from start toward end. Equal ends, a
			// zero increment or an increment pointing away all fall to the single-value branch.
			if ((startVal < endVal && increment > 0) ||
					(startVal > endVal && increment < 0)) {
				// The count is the whole number of increments that fit between the ends, plus one
				// for the start. For example, 1 to 10 by 4 gives 9/4 = 2, so three values: 1, 5,
				// 9. Likewise 10 to 1 by -3 gives 3, so four values: 10, 7, 4, 1.
				// BigDecimal.valueOf uses the decimal form of each double, so 0 to 0.3 by 0.1
				// gives 3 and four values, whereas double division 0.3/0.1 yields
				// 2.9999999999999996.
				int ind = BigDecimal.valueOf(endVal).subtract(BigDecimal.valueOf(startVal))
						.divideToIntegralValue(BigDecimal.valueOf(increment)).intValue() + 1;
				values = new double[ind];
				for (int i=0; i<ind; i++) {
					// Each element is computed directly from the start rather than by summing
					// repeatedly, so errors do not pile up along the series.
					values[i] = startVal + i*increment;
				}
			} else {
				values = new double[1];
				values[0] = startVal;
			}
			setTableValues(values);
		} catch (Throwable exception) {
			// If reading a field or building the series throws, tableValues is left unchanged, yet
			// the dialog still closes below.
			handleException(exception);
		}

		closeDialog(null);
	}

	/**
	 * Closes the dialog frame.
	 *
	 */
	private void closeDialog(WindowEvent e) {
		// Hiding the dialog ends the modal wait in the caller's setVisible(true); dispose then
		// frees its native resources.
		setVisible(false);
		dispose();
	}


	/**
	 * For testing purposes only
	 *
	 */
	public static void main(String[] args) {
		// Gives the dialog a throwaway JDialog as its parent so it can be run on its own.
		Dialog g = new JDialog();

		EditDiscreteSetup dialog = new EditDiscreteSetup(g);
		dialog.setVisible(true);
	}


	/**
	 * Accessor method for property, tableValues.
	 *
	 */
	public double[] getTableValues() {
		// Returns the array itself; it is null after Cancel or if OK has not produced a series.
		return tableValues;
	}
	
	
	/**
	 * Sets the value of the property, tableValues.
	 *
	 */
	public void setTableValues(double[] newTableValues) {
		tableValues = newTableValues;
	}
	
	
	/**
	 * Catchall Exception handler.
	 *
	 */
	private void handleException(Throwable e) {
		// All exceptions caught in this class end up here.
		new ProcessException(e);
	}
}
