/*
 * Runs a modal tabbed dialog that edits optimization control data, either the controller's DGO
 * data or supplied RSA data. The constructors build a working object from the source data and pass
 * it through setOptimizationControlData to every tab panel; the panels and buttons are created
 * lazily by their getters and then reused. DGO data gets five tabs, while any other data gets only
 * Method and Advanced. OK stores DGO data back into the controller, then records OK_OPTION for
 * getSelection and disposes the dialog; Cancel only disposes, and Defaults builds a reset object
 * and hands it to the tabs again. Exceptions are passed to ProcessException rather than rethrown.
 */
package vdoc.dialogs.taskoptions.direct;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.dialogs.taskoptions.ProbabilisticTabPanel;
import vdoc.gui.Controller;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DGOControlData;
import vdoc.project.OptimizationControlData;
import vdoc.project.RSAControlData;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class OptimizationOptions extends javax.swing.JDialog implements
  java.awt.event.ActionListener, vdoc.gui.DialogConstants{

	static {	  
	    // Remove the Enter keystroke binding from the shared JTextField keymap
	    JTextField		l_jtxtTemp = new JTextField();
	    KeyStroke		l_keystroke = null;
	    
	    // getKeymap on a field that has no keymap of its own returns the default keymap shared by
	    // text components, so this removal affects every such field, not only this temporary one;
	    // it runs once, when the class loads.
	    l_keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
	    l_jtxtTemp.getKeymap().removeKeyStrokeBinding(l_keystroke);

	}	// static

	/**
	 * Pushed into the MethodTab by connPtoP6SetTarget during initConnections, so it must be set
	 * before initialize runs.
	 */
	private boolean fieldIsConstrained = false;		//Is this DV part of a constrained design?

	public static final int OK_OPTION = 0;			//user presses OK button
	public static final int CANCEL_OPTION = 1;		//user presses Cancel button
	
	/**
	 * Stays CANCEL_OPTION unless the OK path reaches setSelection, so closing the window or
	 * pressing Cancel both report cancel.
	 */
	private int nSelection = CANCEL_OPTION;			// default is CANCEL
	
	private ProbabilisticTabPanel	probTabPanel = null;
	private JButton helpButton = null;
	private JButton defaultsButton = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JTabbedPane ivjJTabbedPane = null;
	private javax.swing.JPanel ivjButtonPanel = null;
	private javax.swing.JButton ivjCancelButton = null;
	private javax.swing.JButton ivjOKButton = null;
	private MethodTabPanel ivjMethodTabPanel = null;
	private GradientTabPanel ivjGradientTabPanel = null;
	private StoppingCriteriaTabPanel ivjStoppingCriteriaTabPanel = null;
	private AdvanchedTabPanel ivjAdvancedTabPanel = null;
	private OptimizationControlData ivjOptimizationControlData = null;
	private Controller ivjController = null;

public OptimizationOptions()
{
	super();
	initialize();
}

/**
 * Order matters: setController creates the gradient panel, setOptimizationControlData creates and
 * fills the remaining tabs, and the constraint flag must be set before initialize copies it into
 * the MethodTab.
 */
public OptimizationOptions(java.awt.Frame owner, Controller aController)
{
	super(owner);
	try
	{
		//assign Controller
			setController(aController);
		//make a working DGOControlData to pass around
			setOptimizationControlData( new DGOControlData(true, aController.getDGOControlData()) );
		//are any DVs or RVs constrained? make this known to the MethodTab
			if (getController().getRespModel().isConstrained() ||
			 	getController().getInputModel().isConstrained() )
				setIsConstrained( true );
			else
				setIsConstrained( false );
		initialize();
		getJTabbedPane().revalidate();
		pack();
		getRootPane().setDefaultButton(getOKButton());
		WindowUtil.centerWindow(Controller.getVdocGUI(), this);

		// add context sensitive help for optimization options dialog
		try {
			// With no help broker, or if enabling help throws, the Help button is disabled
			// instead.
			if (VDocHelpSet.vdocHelpBroker!=null) {
				String vdocHelpKey = InterUtil.getHelpKey("DGOOptionsDialog");
				VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), vdocHelpKey, null);
				VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), vdocHelpKey, null);
			}
			else {
				getHelpButton().setEnabled(false);
			}
		} 
		catch (java.lang.Exception ivjExc) {
				getHelpButton().setEnabled(false);
		}

	}
	catch (java.lang.Exception ivjExc)
	{
		handleException(ivjExc);
	}
}

/**
 * setController creates the gradient panel here too, before any data is set, so it receives null
 * data; the RSA object then skips the gradient, stopping criteria and probabilistic tabs.
 */
public OptimizationOptions(Frame owner, Controller aController, RSAControlData aControlData)
{
	super(owner);
	try
	{
		//assign Controller
			setController(aController);
		//make a working RSAControlData to pass around
			setOptimizationControlData( new RSAControlData(true, aControlData));
		//are any DVs or RVs constrained? make this known to the MethodTab
			if (getController().getRespModel().isConstrained() ||
			 	getController().getInputModel().isConstrained() )
				setIsConstrained( true );
			else
				setIsConstrained( false );

			// Relabels the OK button before initialize places it, because getOKButton creates it
			// now and the button panel reuses that same instance.
			getOKButton().setText( InterUtil.getVdocString("Apply") );
			
		initialize();
		getJTabbedPane().revalidate();
		pack();
		getRootPane().setDefaultButton(getOKButton());
		WindowUtil.centerWindow(Controller.getVdocGUI(), this);

		// add context sensitive help for RSA optimization options dialog
		try {
			if (VDocHelpSet.vdocHelpBroker!=null) {
				String vdocHelpKey = InterUtil.getHelpKey("RSADGOOptionsDialog");
				VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), vdocHelpKey, null);
				VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), vdocHelpKey, null);
			}
			else {
				getHelpButton().setEnabled(false);
			}
		} 
		catch (java.lang.Exception ivjExc) {
				getHelpButton().setEnabled(false);
		}
	}
	catch (java.lang.Exception ivjExc)
	{
		handleException(ivjExc);
	}
}

/**
 * Invoked when an action occurs.
 */	
public void actionPerformed(java.awt.event.ActionEvent e) {
	// The checks are separate ifs comparing the source by identity. For OK, connEtoC1 must run
	// before connEtoM2 so that the data is committed and the selection set before dispose ends the
	// modal dialog.
	if (e.getSource() == getCancelButton()) 
		connEtoM1(e);
	if (e.getSource() == getOKButton()) 
		connEtoC1(e);
	if (e.getSource() == getOKButton()) 
		connEtoM2(e);
	if (e.getSource() == getDefaultsButton())
		defaultsButtonActionPerformed(e);
};

private void connEtoC1(java.awt.event.ActionEvent actionEvent) {
	//sets the class variable to modify the infoobject
	try {
		// If committing throws, the error is reported but connEtoM2 still disposes the dialog, and
		// the selection stays CANCEL_OPTION.
		setControllerTaskEntry();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM1(java.awt.event.ActionEvent actionEvent) {
	try {
		dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM2(java.awt.event.ActionEvent actionEvent) {
	try {
		dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Copies the MethodTab's constraint flag up into this dialog's field, the reverse of
 * connPtoP6SetTarget.
 */
private void connPtoP6SetSource() {
	try {
		//pass changes up one level to here before down to other tabs
		setIsConstrained( getMethodTabPanel().getIsConstrained() );
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connPtoP6SetTarget() {
	try {
		//pass changes down from here into MethodTab
		getMethodTabPanel().setIsConstrained( getIsConstrained() );
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Return the AdvancedTabPanel property value.
 * @return vdoc.dialogs.taskoptions.direct.AdvanchedTabPanel
 */
private AdvanchedTabPanel getAdvancedTabPanel() {
	// Created on first call and reused afterwards; if construction throws, the exception is
	// reported and the field stays null, so a later call tries again.
	if (ivjAdvancedTabPanel == null) {
		try {
			ivjAdvancedTabPanel = new AdvanchedTabPanel();
			ivjAdvancedTabPanel.setOptimizationControlDataVar( getOptimizationControlData() );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAdvancedTabPanel;
}

/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new javax.swing.JPanel();
			// Buttons are added in OK, Defaults, Cancel, Help order, and the right-aligned
			// FlowLayout keeps that order at the right edge.
			ivjButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getDefaultsButton());
			ivjButtonPanel.add(getCancelButton());
			ivjButtonPanel.add(getHelpButton());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}

/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new javax.swing.JButton(
							InterUtil.getVdocString("Cancel") );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}

/**
 * Return the Controller property value.
 * @return vdoc.gui.Controller
 */
private Controller getController() {
	return ivjController;
}

/**
 * Return the GradientTabPanel property value.
 * @return vdoc.dialogs.taskoptions.direct.GradientTabPanel
 */
private GradientTabPanel getGradientTabPanel() {
	if (ivjGradientTabPanel == null) {
		try {
			ivjGradientTabPanel = new GradientTabPanel();
			// The cast only succeeds for null or DGO data. The RSA constructor first reaches this
			// through setController while the data is still null, so this panel is never cast
			// against RSA data.
			ivjGradientTabPanel.setDGOControlDataVar( (DGOControlData) getOptimizationControlData() );
			ivjGradientTabPanel.setControllerVar( getController() );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGradientTabPanel;
}

/**
 * Tracks whether this DV is from a constrained design.
 *
 * @return boolean
 */
private boolean getIsConstrained() {
	return fieldIsConstrained;
}

/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
			// Adds 3 pixels of empty space on the left and right only.
			ivjJDialogContentPane.setBorder(
							BorderFactory.createEmptyBorder(0, 3, 0, 3));
			// The tabs take the top of the BorderLayout and the buttons the bottom.
			ivjJDialogContentPane.add(getJTabbedPane(), "North");
			ivjJDialogContentPane.add(getButtonPanel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}

/**
 * Return the JTabbedPane property value.
 * @return javax.swing.JTabbedPane
 */
private javax.swing.JTabbedPane getJTabbedPane() {
	if (ivjJTabbedPane == null) {
		try {
			ivjJTabbedPane = new javax.swing.JTabbedPane();
			
			// DGO options get the full set of tab panels
			if (getOptimizationControlData() instanceof DGOControlData) { 
					// Indices 0 to 4 are inserted in order, so each insertTab appends at the end;
					// the getters return the panels that setOptimizationControlData already
					// filled.
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Method"),
						null, getMethodTabPanel(), null, 0);
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Gradients"),
						null, getGradientTabPanel(), null, 1);
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Stopping_Criteria"),
						null, getStoppingCriteriaTabPanel(), null, 2);
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Probabilistic_Analysis"),
						null, getProbabilisticTabPanel(), null, 3);
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Advanced"),
						null, getAdvancedTabPanel(), null, 4);
			}
			// other options only get the Method and Advanced tabs
			else {
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Method"),
						null, getMethodTabPanel(), null, 0);
					ivjJTabbedPane.insertTab( InterUtil.getVdocString("Advanced"),
						null, getAdvancedTabPanel(), null, 1);
			}
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTabbedPane;
}

/**
 * Return the MethodTabPanel property value.
 * @return vdoc.dialogs.taskoptions.direct.MethodTabPanel
 */
private MethodTabPanel getMethodTabPanel() {
	if (ivjMethodTabPanel == null) {
		try {
			ivjMethodTabPanel = new MethodTabPanel(getController());
			ivjMethodTabPanel.setOptimizationControlData(getOptimizationControlData());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMethodTabPanel;
}

/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new javax.swing.JButton(
							InterUtil.getVdocString("OK"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}

/**
 * Return the OptimizationControlData property value.
 * @return vdoc.project.OptimizationControlData
 */
public OptimizationControlData getOptimizationControlData() {
	return ivjOptimizationControlData;
}

/**
 * Meaningful only after the modal dialog has closed: it returns OK_OPTION when the OK path ran
 * setControllerTaskEntry without throwing, and CANCEL_OPTION otherwise.
 */
public int getSelection()
{
		return nSelection;
}

/**
 * Return the StoppingCriteriaTabPanel property value.
 * @return vdoc.dialogs.taskoptions.direct.StoppingCriteriaTabPanel
 */
private StoppingCriteriaTabPanel getStoppingCriteriaTabPanel() {
	if (ivjStoppingCriteriaTabPanel == null) {
		try {
			ivjStoppingCriteriaTabPanel = new StoppingCriteriaTabPanel();
			ivjStoppingCriteriaTabPanel.setOptimizationControlDataVar( getOptimizationControlData() );
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStoppingCriteriaTabPanel;
}

/**
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
   	// Reporting is left to the ProcessException constructor; nothing is rethrown, so every caller
   	// carries on after a failure.
   	new ProcessException(exception);   		
};

/**
 * Initializes connections
 * @exception java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	// Listeners are attached once per dialog, because initialize runs once from each constructor.
	getCancelButton().addActionListener(this);
	getOKButton().addActionListener(this);
	getDefaultsButton().addActionListener(this);

	// Pushes the constraint flag decided in the constructor down into the MethodTab.
	connPtoP6SetTarget();
};

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		// The two-argument constructors call pack afterwards, which replaces this size; the
		// no-argument constructor keeps 385 by 362.
		setSize(385, 362);
		setModal(true);
		setTitle( InterUtil.getVdocString("Optimization_Options") );
		// Building the content pane creates every tab panel and button through the lazy getters,
		// so they exist before initConnections adds listeners.
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Sets the Controller property value.
 * @param aController vdoc.gui.Controller
 * @see getController
 */
private void setController(Controller aController) {
	// Acts only when the controller changes; the gradient panel is created here as a side effect,
	// even for an RSA dialog.
	if (ivjController != aController)
	{
		try
		{
			ivjController = aController;
			getGradientTabPanel().setControllerVar( getController() );
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		};
	};

}

private void setControllerTaskEntry() {

	// Only DGO data is written back to the controller; for RSA data the caller must fetch the
	// edited object through getOptimizationControlData.
	if (getOptimizationControlData() instanceof DGOControlData) {

		// The object the tabs edited becomes the controller's data itself, after its copy flag is
		// cleared with setCopy(false).
		getOptimizationControlData().setCopy(false);
		
		getController().setDGOControlData( (DGOControlData) getOptimizationControlData() );
	
		// Marks the design control data as unsaved, so the project's save status reflects the
		// change.
		SaveStatus.setDesignControlSaved(false);

	}

	setSelection(OK_OPTION);
}

/**
 * Is this DV part of a constrained design?
 *
 * @param newIsConstrained boolean
 */
private void setIsConstrained(boolean newIsConstrained) {
	fieldIsConstrained = newIsConstrained;
}

/**
 * Sets the OptimizationControlData property value.
 * @param newOptimizationControlData vdoc.project.OptimizationControlData
 * @see getOptimizationControlData
 */
private void setOptimizationControlData(OptimizationControlData newOptimizationControlData) {
	// Assigning the same object again does nothing; Defaults always passes a new object, so the
	// tabs are always refilled.
	if (ivjOptimizationControlData != newOptimizationControlData)
	{
		try
		{
			ivjOptimizationControlData = newOptimizationControlData;
			// Any panel not yet built is created here by its getter, which also receives the data
			// at creation.
			getMethodTabPanel().setOptimizationControlData( getOptimizationControlData() );
			
			// only DGO options use the gradient, stopping criteria and probabilistic tabs
			if (getOptimizationControlData() instanceof DGOControlData) {
				getGradientTabPanel().setDGOControlDataVar( (DGOControlData) getOptimizationControlData() );
				getStoppingCriteriaTabPanel().setOptimizationControlDataVar( getOptimizationControlData() );
				getProbabilisticTabPanel().setControlData(
					getOptimizationControlData() );
			}
			getAdvancedTabPanel().setOptimizationControlDataVar( getOptimizationControlData() );

		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		};
	};
}

private void setSelection(int newSelection)
{
		nSelection = newSelection;
}

/**
 * @return vdoc.dialogs.taskoptions.ProbabilisticTabPanel
 */
private ProbabilisticTabPanel getProbabilisticTabPanel() {
	
	if (probTabPanel == null) {
		
		try {
			probTabPanel = new ProbabilisticTabPanel( 2 );
			probTabPanel.setControlData(
				getOptimizationControlData() );
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return probTabPanel;
}

/**
 * @return javax.swing.JButton
 */
private JButton getHelpButton () {
	
	if (helpButton == null) {
		
		try {
			helpButton = new javax.swing.JButton(
				InterUtil.getVdocString("Help") );

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return helpButton;
}

private JButton getDefaultsButton() {
	if (defaultsButton == null)
	{
		try
		{
			defaultsButton = 
				new JButton(InterUtil.getVdocString("Defaults"));
		}
		catch (java.lang.Throwable ivjExc) { handleException(ivjExc); }
	};
	
	return defaultsButton;
}

private void defaultsButtonActionPerformed(ActionEvent e) {

	// optimization options dialog box
	if (getOptimizationControlData() instanceof DGOControlData) {
		// Builds a new object from the current data, resets it and passes it to every tab. The
		// controller is untouched until OK, so Cancel after Defaults discards the reset. For
		// example, DGO data becomes a new DGOControlData on which resetDGO is called.
		DGOControlData aControlData = 
			new DGOControlData(true, (DGOControlData) getOptimizationControlData() );
		aControlData.resetDGO();
		setOptimizationControlData(aControlData);
	}
	
	// RSA options dialog box
	else if (getOptimizationControlData() instanceof RSAControlData) {
		// The RSA object is reset through the same resetDGO call; data of any other type leaves
		// the dialog unchanged.
		RSAControlData aControlData = 
			new RSAControlData(true, (RSAControlData) getOptimizationControlData() );
		aControlData.resetDGO();
		setOptimizationControlData(aControlData);
	}
			
}
	
}
