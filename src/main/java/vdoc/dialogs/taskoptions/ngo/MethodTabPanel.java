/*
 * Shows a Swing panel for choosing one of three optimisation methods and a starting strategy, and
 * keeps it in step with an NGOControlData object. Each component is built lazily by its getter,
 * and initialize assembles the tree before initConnections registers this panel as listener. Edits
 * on the radio panels and the population field flow through propertyChange into the control data.
 * setNGOControlData goes the other way, copying the data into the components. itemStateChanged
 * enables the inputs that belong to the chosen start, and the button opens a DesignPoints dialog.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.dialogs.designpoints.DesignPoints;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.NGOControlData;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;

public class MethodTabPanel extends javax.swing.JPanel 
		implements java.beans.PropertyChangeListener , java.awt.event.ActionListener, java.awt.event.ItemListener 
		, DialogConstants {

	// Removes the Enter binding from the shared default text field keymap.
	static {
		JTextField tf = new JTextField();
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
		
		tf.getKeymap().removeKeyStrokeBinding(enter);
	}

	private JRadioButton ivjGARadioButton = null;
	private JRadioButton ivjNSGARadioButton = null;
	private JRadioButtonPanel ivjMethodRadioButtonPanel = null;
	/**
	 * Stays null until setNGOControlData is called; every write-back in propertyChange is skipped
	 * while it is null.
	 */
	private NGOControlData ivjNGOControlData = null;
	private JRadioButton ivjPSORadioButton = null;
	private JLabel ivjRandSizeLabel = null;
	private BoundIntJTextField ivjRandSizeTextField = null;
	private JRadioButtonPanel initialDOERadioButtonPanel = null;
	private JRadioButton randomRadioButton = null;
	private JRadioButton userRadioButton = null;
	private JButton userDefButton = null;
	private Controller controller = null;
	
	protected transient java.beans.PropertyChangeSupport propertyChange;
	private JPanel ivjMainNorthPanel = null;
	private JPanel doePanel = null;
	private JPanel doeInputPanel = null;
	private JPanel randomPanel = null;
	
	private JPanel userDefPanel = null;

	/**
	 * @param controller the application controller
	 */
	public MethodTabPanel(Controller controller) {
		super();
		this.controller = controller;
		initialize();
	}	
	
	public NGOControlData getNGOControlData() {
		return ivjNGOControlData;
	}

	/**
	 * Ignores number format errors, reports everything else.
	 */
	private void handleException(Throwable exception) {
		// Dropping this case means bad population text, such as "" or "12a", leaves the control
		// data's old value in place without any message.
		if (exception instanceof NumberFormatException) {
			;
		} else {
			// Every other error is handed to a new ProcessException.
			new ProcessException(exception);
		}
	}

	/**
	 * initConnections
	 */
	private void initConnections() throws Exception {
		// The listeners go on before any data is copied in, so later copies from updateFromSource
		// can echo back through propertyChange into the same control data.
		getMethodRadioButtonPanel().addPropertyChangeListener(this);
		getInitialDOERadioButtonPanel().addPropertyChangeListener(this);
		getRandSizeTextField().addPropertyChangeListener(this);
		getUserDefButton().addActionListener(this);
		getRandomRadioButton().addItemListener(this);
		getUserRadioButton().addItemListener(this);

		// At construction the control data is still null, so this call changes nothing; the real
		// fill happens in setNGOControlData.
		updateFromSource();
	}


	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {			
			setLayout(new BorderLayout (10, 5));

			setSize(329, 210);
			add(getMainNorthPanel(), "North");

			initConnections();
		} catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * getMainNorthPanel
	 */
	private JPanel getMainNorthPanel() {

		// Every getter follows this pattern: build on first call, return the cached component
		// afterwards. If building throws, the error goes to handleException and the field may stay
		// null.
		if (ivjMainNorthPanel == null) {
			try {
				ivjMainNorthPanel = new JPanel(new BorderLayout(10,5));
				ivjMainNorthPanel.add(getMethodRadioButtonPanel(), "North");
				ivjMainNorthPanel.add(getDOEPanel(), "Center");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		
		return ivjMainNorthPanel;
	}

	/**
	 * getMethodRadioButtonPanel
	 */
	private JRadioButtonPanel getMethodRadioButtonPanel() {

		if (ivjMethodRadioButtonPanel == null) {
			try {
				// The three buttons are added top to bottom into the 3x1 grid in the order PSO,
				// GA, NSGA.
				ivjMethodRadioButtonPanel = new JRadioButtonPanel(new GridLayout(3,1));
				ivjMethodRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("NGO_Method")));

				ivjMethodRadioButtonPanel.add(getPSORadioButton());
				ivjMethodRadioButtonPanel.add(getGARadioButton());
				ivjMethodRadioButtonPanel.add(getNSGARadioButton());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjMethodRadioButtonPanel;
	}


	private JRadioButton getPSORadioButton() {
		if (ivjPSORadioButton == null) {
			try {
				ivjPSORadioButton = new javax.swing.JRadioButton(InterUtil.getVdocString("Particle_Swarm_Optimization_PSO"));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjPSORadioButton;
	}

	/**
	 * getGARadioButton
	 */
	private JRadioButton getGARadioButton() {
		if (ivjGARadioButton == null) {
			try {
				ivjGARadioButton = new JRadioButton(InterUtil.getVdocString("Genetic_Algorithm_GA"));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjGARadioButton;
	}

	/**
	 * getNSGARadioButton
	 */
	private JRadioButton getNSGARadioButton() {
		if (ivjNSGARadioButton == null) {
			try {
				ivjNSGARadioButton = new JRadioButton(InterUtil.getVdocString("NSGA_II"));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjNSGARadioButton;
	}

	private JPanel getDOEPanel() {

		if (doePanel == null) {
			try {
				doePanel = new JPanel(new BorderLayout(10,5));
				doePanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Starting_Strategy")));
		
				doePanel.add(getInitialDOERadioButtonPanel(), "West");
				doePanel.add(getDOEInputPanel(), "Center");		
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return doePanel;
	}

	private JRadioButtonPanel getInitialDOERadioButtonPanel() {
		if (initialDOERadioButtonPanel == null) {
			try {
				// The two starting-strategy buttons sit in a 2x1 grid beside the 2x1 input grid
				// from getDOEInputPanel, so row one pairs with the population inputs and row two
				// with the table button.
				initialDOERadioButtonPanel = new JRadioButtonPanel(new GridLayout(2,1, 10,5));

				initialDOERadioButtonPanel.add(getRandomRadioButton());
				initialDOERadioButtonPanel.add(getUserRadioButton());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return initialDOERadioButtonPanel;
	}


	private JRadioButton getRandomRadioButton() {
		if (randomRadioButton == null) {
			try {
				JLabel l = new JLabel();
				randomRadioButton = new JRadioButton(InterUtil.getVdocString("Random"));
				// Keeps the button's own preferred width but borrows an empty JLabel's preferred
				// height.
				randomRadioButton.setPreferredSize(new Dimension(randomRadioButton.getPreferredSize().width, l.getPreferredSize().height));
				// Neither start button is selected at first, so the population label and field
				// keep their default enabled state and the table button stays disabled until
				// itemStateChanged runs.
				randomRadioButton.setSelected(false);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return randomRadioButton;
	}

	/**
	 * getUserRadioButton
	 */
	private JRadioButton getUserRadioButton() {
		if (userRadioButton == null) {
			try {
				JLabel l = new JLabel();
				userRadioButton = new JRadioButton(InterUtil.getVdocString("User_Defined"));
				userRadioButton.setPreferredSize(new Dimension(userRadioButton.getPreferredSize().width, l.getPreferredSize().height));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return userRadioButton;
	}

	/**
	 * getDOEInputPanel
	 */
	private JPanel getDOEInputPanel() {

		if (doeInputPanel == null) {
			try {
				doeInputPanel = new JPanel(new GridLayout(2,1, 10,5));
		
				doeInputPanel.add(getRandomPanel());
				doeInputPanel.add(getUserDefPanel());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return doeInputPanel;
	}

	/**
	 * getRandomPanel
	 */
	private JPanel getRandomPanel() {

		if (randomPanel == null) {
			try {
				randomPanel = new JPanel(new BorderLayout(10,5));
		
				randomPanel.add(getRandSizeLabel(), "Center");
				randomPanel.add(getRandSizeTextField(), "East");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return randomPanel;
	}

	/**
	 * getRandSizeLabel
	 */
	private JLabel getRandSizeLabel() {
		if (ivjRandSizeLabel == null) {
			try {
				ivjRandSizeLabel = new JLabel(InterUtil.getVdocString("Population_Size"));
				ivjRandSizeLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjRandSizeLabel;
	}

	private BoundIntJTextField getRandSizeTextField() {
		if (ivjRandSizeTextField == null) {
			try {
				ivjRandSizeTextField = new BoundIntJTextField();
				ivjRandSizeTextField.setHorizontalAlignment(JTextField.RIGHT);
				// Eight columns set the field's preferred width.
				ivjRandSizeTextField.setColumns(8);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return ivjRandSizeTextField;
	}


	private JPanel getUserDefPanel() {

		if (userDefPanel == null) {
			try {
				userDefPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
				userDefPanel.add(getUserDefButton());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return userDefPanel;
	}
	
	private JButton getUserDefButton() {
		if (userDefButton == null) {
			try {
				userDefButton =
					new javax.swing.JButton(
						InterUtil.getVdocString("Create_Edit_Design_Point_Table"));
				userDefButton.setPreferredSize(new Dimension(userDefButton.getPreferredSize().width,
					getRandSizeTextField().getPreferredSize().height));
				userDefButton.setEnabled(false);					
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return userDefButton;
	}

	/**
	 * @see java.beans.PropertyChangeListener
	 */
	public void propertyChange(PropertyChangeEvent event) {
		try {
			// Events are filtered by both source and property name, because the text field and the
			// radio panels may fire other properties as well.
			if (event.getSource() == getMethodRadioButtonPanel() && event.getPropertyName().equals("selectedRadioButtonIndex")) {
				if (getNGOControlData() != null) {
					getNGOControlData().setMethod(getMethodRadioButtonPanel().getSelectedRadioButtonIndex());
				}
				
				// A selected method index of 2 turns off the user-defined start button. Any other
				// index turns it back on.
				if (getMethodRadioButtonPanel().getSelectedRadioButtonIndex() == 2) {
					getUserRadioButton().setEnabled(false);
				} else {
					getUserRadioButton().setEnabled(true);				
				}
				// The old and new values are the fixed 0 and 2, not method indices. They always
				// differ, so the event is always delivered, but listeners must read the actual
				// method elsewhere.
				firePropertyChange("MethodChange", 0, 2);
			}
			
			if (event.getSource() == getInitialDOERadioButtonPanel() && event.getPropertyName().equals("selectedRadioButtonIndex")) {
				if (getNGOControlData() != null) {
					// The selected starting-strategy index is stored unchanged.
					getNGOControlData().setGUIInitialDOE((getInitialDOERadioButtonPanel().getSelectedRadioButtonIndex()));
				}
			}
			
			
			if (event.getSource() == getRandSizeTextField() && event.getPropertyName().equals("text")) {
				if (getNGOControlData() != null) {
					// For example, text "150" stores 150. Empty or non-numeric text throws
					// NumberFormatException, which handleException drops. No range check is made
					// here.
					getNGOControlData().setRandSize(Integer.parseInt(getRandSizeTextField().getText()));
				}
			}
			
		} catch (Exception e) 	{
			handleException(e);
		}
	}

	/**
	 * Copies the values of the control data into the components.
	 */
	private void updateFromSource() {
		
		try {
			if (getNGOControlData() != null) {
				// Copies the method, then the starting strategy, then the population size. Each
				// setter may fire back into propertyChange.
				getMethodRadioButtonPanel().setSelectedRadioButtonIndex(getNGOControlData().getMethod());
				getInitialDOERadioButtonPanel().setSelectedRadioButtonIndex(getNGOControlData().getGUIInitialDOE());		
				getRandSizeTextField().setText(String.valueOf(getNGOControlData().getRandSize()));
			}
		} catch (Exception e) {
			handleException(e);				
		}
	}

	/**
	 * @param newNGOControlData vdoc.project.NGOControlData
	 */
	public void setNGOControlData(NGOControlData newNGOControlData) {
		// The check is by reference, so passing the same object again does not refresh the
		// components.
		if (ivjNGOControlData != newNGOControlData) {
			try {
				NGOControlData oldValue = getNGOControlData();
				ivjNGOControlData = newNGOControlData;
				updateFromSource();
				
				// The event is fired only after the components show the new data; oldValue may be
				// null on the first call.
				firePropertyChange("NGOControlDataThis", oldValue, newNGOControlData);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
	}


	/**
	 *  Invoked when an action occurs.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
		if (event.getSource() == getUserDefButton()) {
			try {
						
				// A new dialog is created on each click, owned by the static
				// Controller.getVdocGUI() window. It is disposed as soon as setVisible returns.
				DesignPoints dp = new DesignPoints(Controller.getVdocGUI(), controller);
				dp.setVisible(true);
				dp.dispose();
				dp = null;		
			} catch (Exception e) 	{
				handleException(e);
			}			
		}
	}



	/**
	 * Invoked when an item's state is changed.
	 */
	public void itemStateChanged(ItemEvent event) {
		try {
			// Selecting one start button also deselects the other, so this method can run once for
			// each.
			if (event.getSource() == getRandomRadioButton() || event.getSource() == getUserRadioButton()) {
				// The state of both buttons is read rather than the event's own state, so the
				// label, field and table button end up matching whichever event arrives last. For
				// example, choosing User disables the label and field and enables the button.
				getRandSizeLabel().setEnabled(getRandomRadioButton().isSelected());
				getRandSizeTextField().setEnabled(getRandomRadioButton().isSelected());
				
				getUserDefButton().setEnabled(getUserRadioButton().isSelected());
			}
		} catch (Exception e) 	{
			handleException(e);
		}
	}
}
