/*
 * A modal dialog for editing the NGO optimization options, spread over seven tabs. It edits a
 * separate NGOControlData built from the controller's current data. The constructor stores the
 * controller, creates that working data and pushes it into every tab panel, then builds the
 * window, wires the listeners and hooks up help. Each panel and button is created lazily by its
 * getter and cached in its field, so the layout and the listeners share one instance. OK marks the
 * working data as no longer a copy, hands it to the controller and flags the design control as
 * unsaved before closing; Cancel closes without touching the controller, and Defaults swaps in a
 * reset working data object.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.dialogs.taskoptions.ProbabilisticTabPanel;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.NGOControlData;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/** 
 * The NGO optimization options dialog
 */
public class NGOOptions		extends JDialog		
									implements ActionListener, PropertyChangeListener, DialogConstants {
	/**
	 * Like the other component fields below, this starts null and is filled on the first call to
	 * its getter, which then returns the cached object.
	 */
	private ProbabilisticTabPanel probTabPanel = null;
	private JButton helpButton = null;
	private JButton defaultsButton = null;
	private JPanel ivjJDialogContentPane = null;
	private JTabbedPane ivjJTabbedPane = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JButton ivjOKButton = null;
	/**
	 * Supplies the data when the dialog opens and receives the edited data when OK is pressed;
	 * getMethodTabPanel reads this field directly, so it must be set before that panel is built.
	 */
	private Controller ivjController = null;
	private AdvanchedTabPanel ivjAdvanchedTabPanel = null;
	private GATabPanel ivjGATabPanel = null;
	private NSGATabPanel ivjNSGATabPanel = null;
	private MethodTabPanel ivjMethodTabPanel = null;
	private PSOTabPanel ivjPSOTabPanel = null;
	private StoppingCriteriaTabPanel ivjStoppingCriteriaTabPanel = null;
	/**
	 * The working data that every tab panel edits; Defaults replaces it with a new object rather
	 * than changing it in place.
	 */
	private NGOControlData ivjNGOControlData = null;

	//__________________________________________________________________________	
	/**
	 * This removes the Enter key stroke binding from the text field keymap
	 */
	static {
		// Runs once, when the class is loaded; this throwaway field is used only to reach a text
		// field keymap and remove its plain Enter binding (no modifiers).
		JTextField disableTextField = new JTextField();
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
	
		disableTextField.getKeymap().removeKeyStrokeBinding(keyStroke);
	}

	/**
	 * Creates the dialog working on a copy of the controller's NGO control data
	 */
	public NGOOptions(Frame parent, Controller controller)  {
		super(parent);
		try	{
			setController(controller);

			// The controller's own data is only read here; the dialog edits the NGOControlData
			// built from it, and the controller keeps its object until OK hands the new one over.
			NGOControlData data =  controller.getNGOControlData();

			// Set the thisData values from the previous data
			setNGOControlData(new NGOControlData(true,data));
	
			// Comes after the working data is set: setNGOControlData has already created all tab
			// panels through their getters, so building the tab pane here reuses those panels
			// instead of making new ones.
			initialize();

			getJTabbedPane().revalidate();				
			// pack resizes the window to the preferred size of its contents, overriding the fixed
			// size set in initialize.
			pack();
			// Makes Enter in the dialog trigger the OK button, which stores the data and closes.
			getRootPane().setDefaultButton(getOKButton());
			
			WindowUtil.centerWindow(Controller.getVdocGUI(),this);

            try	{
                // Help is wired only when a help broker exists; the same key is bound to both the
                // F1-style help key on the root pane and the Help button.
                if (VDocHelpSet.vdocHelpBroker	!= null)	{
					String 	keyString = InterUtil.getHelpKey
													("NGOOptionsDialog");
                
                    // enable help key
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(
                                                   this.getRootPane(),
                                                   keyString, null);
					
					// enable help button
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
                                                   getHelpButton(),
                                                   keyString, null);
										
				}	else	{
            			// Without a broker the button is left visible but disabled, as it is when
            			// any exception occurs during help setup.
            			getHelpButton().setEnabled(false);	
                    }
            }	catch (Exception e)	{
                    getHelpButton().setEnabled(false);
            }
		}	catch (Exception e)	{
			// Any failure during construction is reported and the dialog is left as far as it was
			// built.
			handleException(e);
		}
	}
	//__________________________________________________________________________		
	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e) {
		// The checks are separate ifs, not else-ifs, so for the OK button both the store step and
		// the close step run, in that order.
		if (e.getSource() == getCancelButton()) {
			connEtoM1(e);
		}

		// Storing must happen before disposal below so the controller receives the data while the
		// dialog still holds it.
		if (e.getSource() == getOKButton()) {
			connEtoC1(e);
		}

		if (e.getSource() == getOKButton()) {
			connEtoM2(e);
		}

		if (e.getSource() == getDefaultsButton()) {
			defaultsButtonActionPerformed(e);
		}
	}
	//__________________________________________________________________________	
	/**
	 * Applies the OK button action.
	 */
	private void connEtoC1(ActionEvent e) {
		try	{
			// Wrapped so that an exception from storing is reported instead of escaping the event
			// thread; the close step still runs afterwards.
			oKButton_ActionPerformed(e);
		}	catch (java.lang.Throwable ivjExc)	{
			handleException(ivjExc);
		}
	}
	//__________________________________________________________________________	
	/**
	 * Closes the dialog on Cancel.
	 */
	private void connEtoM1(ActionEvent e) {
		try	{
			// Closing without storing leaves the controller with the data it had before the dialog
			// opened.
			dispose();
		}	catch (java.lang.Throwable ivjExc)	{
			handleException(ivjExc);
		}
	}

	//__________________________________________________________________________	
	/**
	 * Closes the dialog on OK.
	 */
	private void connEtoM2(ActionEvent e) {
		try   {
				dispose();
		}	catch (java.lang.Throwable ivjExc)	{
			handleException(ivjExc);
		}
	}
	//__________________________________________________________________________	
	/**
	 * Return the AdvanchedTabPanel property value.
	 */
	private AdvanchedTabPanel getAdvanchedTabPanel() {
		if (ivjAdvanchedTabPanel == null)	{
			try	{
				// The panel is given whatever working data is current at creation; when created
				// from setNGOControlData it then receives the same object a second time.
				ivjAdvanchedTabPanel = new AdvanchedTabPanel();
				ivjAdvanchedTabPanel.setNGOControlDataThis(getNGOControlData());
			}	catch (Throwable ivjExc)	{
				handleException(ivjExc);
			}
		}
		return ivjAdvanchedTabPanel;
	}
	//__________________________________________________________________________	
	/**
	 * Return the ButtonPanel property value.
	 */
	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null)	{
			try	{
				ivjButtonPanel = new JPanel();
				// Buttons line up right-aligned in the order OK, Defaults, Cancel, Help.
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getOKButton());
				ivjButtonPanel.add(getDefaultsButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getHelpButton());
			}
			catch (java.lang.Throwable ivjExc)	{

				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}
//__________________________________________________________________________	
	/**
	 * Return the CancelButton property value.
	 */
	private JButton getCancelButton() {
		if (ivjCancelButton == null)	{
			try	{
				ivjCancelButton = new JButton(InterUtil.getVdocString("Cancel"));
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}
	//__________________________________________________________________________	
	/**
	 * Return the Controller property value.
	 */
	private Controller getController() {
		return ivjController;
	}
	//__________________________________________________________________________	
	/**
	 * Return the GATabPanel property value.
	 */
	private GATabPanel getGATabPanel() {
		if (ivjGATabPanel == null)	{
			try {
				ivjGATabPanel = new GATabPanel();
				ivjGATabPanel.setNGOControlDataThis(getNGOControlData());
			}		catch (java.lang.Throwable ivjExc)	{
				handleException(ivjExc);
			}
		}
		return ivjGATabPanel;
	}
	//__________________________________________________________________________	
	/**
	 * Return the NSGATabPanel property value.
	 */
	private NSGATabPanel getNSGATabPanel() {
		if (ivjNSGATabPanel == null)	{
			try {
				ivjNSGATabPanel = new NSGATabPanel();
				ivjNSGATabPanel.setNGOControlDataThis(getNGOControlData());
			}	catch (java.lang.Throwable ivjExc)	{
				handleException(ivjExc);
			}
		}
		return ivjNSGATabPanel;
	}
	//__________________________________________________________________________	
	/**
	 * Return the JDialogContentPane property value.
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane	== null)	{
			try	{
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setLayout(new BorderLayout());
				ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
				// Tabs take the top of the window and the buttons the bottom; pack later fits the
				// window around both.
				ivjJDialogContentPane.add(getJTabbedPane(),
										BorderLayout.NORTH);
				ivjJDialogContentPane.add(getButtonPanel(),
										BorderLayout.SOUTH);
			}	catch (java.lang.Throwable ivjExc)	{

				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}
	//__________________________________________________________________________	
	/**
	 * Return the JTabbedPane property value.
	 */
	private JTabbedPane getJTabbedPane() {
		
		if (ivjJTabbedPane == null)	{
			try	{
				ivjJTabbedPane = new JTabbedPane();
				// Tabs are inserted at explicit indices 0 to 6 in the order General, PSO, GA,
				// NSGAII, Stopping Criteria, Probabilistic Analysis, Advanced.
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("General"), null,
										getMethodTabPanel(), null, 0);
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("PSO"), null,
										getPSOTabPanel(), null, 1);
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("GA"), null,
										getGATabPanel(), null, 2);
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("NSGAII"), null,
										getNSGATabPanel(), null, 3);
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("Stopping_Criteria"), null, 
										getStoppingCriteriaTabPanel(), null, 4);
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("Probabilistic_Analysis"),
			 							null, getProbabilisticTabPanel(), null, 5);
				ivjJTabbedPane.insertTab(InterUtil.getVdocString("Advanced"), null,
										getAdvanchedTabPanel(), null, 6); 
				
			}	catch (java.lang.Throwable ivjExc)	{
				handleException(ivjExc);
			}
		}
		return ivjJTabbedPane;
	}
	//__________________________________________________________________________	
	/**
	 * Return the MethodTabPanel property value.
	 */
	private MethodTabPanel getMethodTabPanel() {
		
		if (ivjMethodTabPanel == null)	{
			try {
				// Unlike the other tab panels, this one is built with the controller.
				ivjMethodTabPanel = new MethodTabPanel(ivjController);
				ivjMethodTabPanel.setNGOControlData(getNGOControlData());
			}	catch (java.lang.Throwable ivjExc) {			
				handleException(ivjExc);
			}
		}
		return ivjMethodTabPanel;
	}
	//__________________________________________________________________________	
	/**
	 * Return the NGOControlData property value.
	 */
	private NGOControlData getNGOControlData() {
		return ivjNGOControlData;
	}
	//__________________________________________________________________________	
	/**
	 * Return the OKButton property value.
	 */
	private JButton getOKButton() {
		if (ivjOKButton == null)	{
			try	{
				ivjOKButton = new JButton(InterUtil.getVdocString("OK"));
			}	catch (java.lang.Throwable ivjExc)	{
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}
	//__________________________________________________________________________	
	/**
	 * Return the PSOTabPanel property value.
	 */
	private PSOTabPanel getPSOTabPanel() {
	
		if (ivjPSOTabPanel == null)	{
			try {
				ivjPSOTabPanel = new PSOTabPanel();
				ivjPSOTabPanel.setNGOControlDataThis(getNGOControlData());
			}	catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPSOTabPanel;
	}
	//__________________________________________________________________________	
	/**
	 * Return the StoppingCriteriaTabPanel property value.
	 */
	private StoppingCriteriaTabPanel getStoppingCriteriaTabPanel() {
		if (ivjStoppingCriteriaTabPanel == null)	{
			try {
				ivjStoppingCriteriaTabPanel = new StoppingCriteriaTabPanel();
				ivjStoppingCriteriaTabPanel.setNGOControlData(getNGOControlData());
			}	catch (java.lang.Throwable ivjExc) {		
				handleException(ivjExc);
			}
		}
		return ivjStoppingCriteriaTabPanel;
	}
	//__________________________________________________________________________
	/**
	 * Handle the exception by passing it to ProcessException.
	 */
	private void handleException(Throwable exception)	{
		// All caught throwables in this class end here; the caller then carries on, and a lazy
		// getter returns its field as it stands after the failure.
		new ProcessException(exception);
	}
	//__________________________________________________________________________	
	/**
	 * Registers the dialog as listener of the buttons and the method tab panel.
	 */
	private void initConnections() throws Exception	{
		getCancelButton().addActionListener(this);
		getOKButton().addActionListener(this);
		getDefaultsButton().addActionListener(this);
		// Only the method tab panel is observed, because its method change drives the state of the
		// stopping criteria and advanced tabs.
		getMethodTabPanel().addPropertyChangeListener(this);
	}
	//__________________________________________________________________________	
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// This size only applies until the constructor calls pack.
			setSize(412,238);
			// Being modal, the constructor's caller blocks in setVisible until OK or Cancel
			// disposes the dialog.
			setModal(true);
			setTitle(InterUtil.getVdocString("Optimization_Options"));
			setContentPane(getJDialogContentPane());
			// Listeners are added last, once the content pane and all components exist.
			initConnections();
		}	catch (java.lang.Throwable ivjExc)	{
			handleException(ivjExc);
		}
	}
	//__________________________________________________________________________	
	/**
	 * Stores the edited control data in the controller.
	 */
	private void oKButton_ActionPerformed(ActionEvent e) {
		
		// The copy flag is cleared before the object is given to the controller, so the controller
		// holds it as its own data rather than as a copy.
		getNGOControlData().setCopy(false);
		getController().setNGOControlData(getNGOControlData());
		
		// Since anything can change in a task option dialog 
		// SaveStatus is set here
		SaveStatus.setDesignControlSaved(false);
	}
	//__________________________________________________________________________	
	/**
	 * Set the Controller property value.
	 */
	private void setController(Controller newController) {
		// Assigning only on a different reference makes repeated calls with the same controller do
		// nothing.
		if (ivjController != newController)	{
			try	{
				ivjController = newController;
			}	catch (java.lang.Throwable ivjExc)	{
				handleException(ivjExc);
			}
		}
	}
	//__________________________________________________________________________	
	/**
	 * Set the NGOControlData property value.
	 */
	private void setNGOControlData(NGOControlData newNGOControlData) {
		// The identity check means passing the current object again does not refresh the panels;
		// callers must supply a new object, as the Defaults handler does.
		if (ivjNGOControlData != newNGOControlData)	{
			try {
				// The field is assigned before the getters run so that any panel created lazily
				// inside them also picks up the new data.
				ivjNGOControlData = newNGOControlData;
				getAdvanchedTabPanel().setNGOControlDataThis(ivjNGOControlData);
				getGATabPanel().setNGOControlDataThis(ivjNGOControlData);
				getNSGATabPanel().setNGOControlDataThis(ivjNGOControlData);
				getMethodTabPanel().setNGOControlData(ivjNGOControlData);
				getPSOTabPanel().setNGOControlDataThis(ivjNGOControlData);
				getStoppingCriteriaTabPanel().setNGOControlData(ivjNGOControlData);
				// Every one of the seven tab panels is pointed at the same working object.
				getProbabilisticTabPanel().setControlData(ivjNGOControlData);
			}	catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
	}
	//__________________________________________________________________________	
	/**
	 * Return the ProbabilisticTabPanel property value.
	 */
	private ProbabilisticTabPanel getProbabilisticTabPanel() {
		
		if (probTabPanel == null)	
			try {
				// The panel is handed the working data right after creation, as the other tab
				// getters do.
				probTabPanel = new ProbabilisticTabPanel(3);
				probTabPanel.setControlData(getNGOControlData());				
			}	catch (java.lang.Throwable t) {
				handleException(t);
			}
		return probTabPanel;
	}
	//__________________________________________________________________________	
	/**
	 * Return the HelpButton property value.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton(InterUtil.getVdocString("Help"));
			}	catch (java.lang.Throwable t) {
				handleException(t);
			}
		}
		return helpButton;
	}
	//__________________________________________________________________________	
	/**
	 * Return the DefaultsButton property value.
	 */
	private JButton getDefaultsButton() {
		if (defaultsButton == null) {
			try {
				defaultsButton = new JButton(InterUtil.getVdocString("Defaults"));
			}	catch (java.lang.Throwable t) {
				handleException(t);
			}
		}
		return defaultsButton;
	}
	//__________________________________________________________________________	
	/**
	 * This method resets all the problem control data to defaults
	 */
	private void defaultsButtonActionPerformed(ActionEvent e) {
		// A fresh object is built from the current data and reset, giving a reference different
		// from the field so setNGOControlData passes its identity check and pushes the defaults
		// into every panel. For example, edits already made on the GA tab are replaced by the
		// reset values, and nothing reaches the controller until OK.
		NGOControlData odata = new NGOControlData(true, getNGOControlData());
		odata.resetAll();
		setNGOControlData(odata);
	}
	//__________________________________________________________________________
	/**
	 * Invoked when a bound property is changed.
	 */

	public void propertyChange(PropertyChangeEvent evt)	{
		// The method on the General tab has been changed
		if (evt.getSource() == getMethodTabPanel()) {
			// A MethodChange from the General tab makes the stopping criteria and advanced tabs
			// recompute their state from the new method; other property names from that panel are
			// ignored.
			if (evt.getPropertyName().equals("MethodChange")) {
				getStoppingCriteriaTabPanel().updateState();
				getAdvanchedTabPanel().updateState();
			}
		}
	}
	//__________________________________________________________________________
}
