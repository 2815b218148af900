/*
 * Runs a modal dialog that restarts an optimization from a task that has already run, either at
 * that task's best design point or at a chosen design point, under a new task name. The
 * constructor fills the run-task combo first, then fills the iteration combo from the database
 * point summary of the selected task, then builds a default name from both selections. A private
 * copy of the controller's DesignControlData is tied to the name field in both directions through
 * one event handler, with a flag that stops the two updates from feeding each other. Pressing OK
 * hands the copy to the controller, asks CreateTaskWorker for a new task and, if one was made,
 * opens the run frame. Changing either combo rebuilds the default name only while the field still
 * holds the previous default, so a name the user typed is kept.
 */
package vdoc.dialogs.restart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vdoc.actions.CreateTaskWorker;
import vdoc.dialogs.run.UserRunJFrame;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DesignControlData;
import vdoc.project.SaveStatus;
import vdoc.project.TaskInfo;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * Panels, buttons, labels, combos and the text field are built lazily by their getters and cached
 * in their fields, so the constructor can fill the combos before initialize() lays them out.
 */
public class Restart extends JDialog implements DialogConstants
{
	private Controller controller = null; // Used to get DesignControlData
	/**
	 * Last generated name; the combo handlers compare the field text against it to tell whether
	 * the user has edited the name.
	 */
	private String defaultName = null;
	private JButton helpButton = null;

    // Visual Components
    private JPanel ivjButtonPanel = null;
    private JButton ivjCancelButton = null;
    /**
     * One handler serves as the action, item and property-change listener for every source in the
     * dialog and routes each event by its source.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JPanel ivjMainNorthPanel = null;
    private GridLayout ivjMainNorthPanelGridLayout = null;
    private JButton ivjOKButton = null;
    private JPanel ivjRestartContentPane = null;
    private JPanel ivjRestartTaskPanel = null;
    private BorderLayout ivjRestartTaskPanelBorderLayout = null;
    private JComboBox ivjRunTaskComboBox = null;
    private JLabel ivjRunTaskLabel = null;
    private JPanel ivjRunTaskPanel = null;
    private GridLayout ivjRunTaskPanelGridLayout = null;
    /**
     * Working copy of the controller's data; the dialog changes only this copy and passes it to
     * the controller when OK is pressed.
     */
    private DesignControlData ivjDesignControlData = null;
    private JPanel ivjRestartInputPanel = null;
    private GridLayout ivjRestartInputPanelGridLayout = null;
    private JPanel ivjRestartInterationPanel = null;
    private JComboBox ivjRestartIterationComboBox = null;
    private JLabel ivjRestartIterationLabel = null;
    private JPanel ivjRestartLabelPanel = null;
    private GridLayout ivjRestartLabelPanelGridLayout = null;
    private JLabel ivjRestartNameLabel = null;
    private BoundJTextField ivjRestartNameTextField = null;
    /**
     * True while one side of the name/title link is being written, so the property event that
     * write may raise is ignored instead of echoing back.
     */
    private boolean ivjConnPtoP1Aligning = false;
    private BorderLayout ivjRestartContentPaneBorderLayout = null;

public Restart(Frame owner, Controller controller) 
{
    super (owner);
    try 
    {
	    setController(controller);
	    // setDesignControlData registers the handler on the copy and pulls the copy's title into
	    // the name field, creating that field on first use.
	    setDesignControlData(new DesignControlData(true, this.controller.getDesignControlData()));
		// setRestartTaskComboBoxContents reads the selected TaskInfo from the run-task combo to
		// choose which task's points to load.
		setRunTaskComboBoxContents();	// We must set RunTaskComboBox contents first
		setRestartTaskComboBoxContents();
		// Needs both combos filled, because the name uses the selected task's name and the
		// selected iteration index.
		updateDefaultName();
		// The text field is created and filled before initialize() registers listeners. Setting
		// the text here does not yet push the title into the DesignControlData. That happens when
		// initConnections pushes the text across, or on the next text change.
		getRestartNameTextField().setText(getDefaultName());

        initialize();
        pack();

        // Enter triggers Cancel rather than OK, so a stray key press never starts a new task.
        getRootPane().setDefaultButton(getCancelButton());
		WindowUtil.centerWindow(Controller.getVdocGUI(), this);
        try
        {
            // Help is only wired when a help broker exists; if there is none, or setting up the
            // key fails, the Help button is disabled.
            if (VDocHelpSet.vdocHelpBroker != null)
            {
                String key = InterUtil.getHelpKey("RestartDialog");
                VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), key, null);
                VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), key, null);
            }
            else
                getHelpButton().setEnabled(false);
        }
        catch (Exception e)
        {
            getHelpButton().setEnabled(false);
        }
    }
    catch (Exception ivjExc)
    {
        // Any failure during construction is passed to handleException, and the dialog may then be
        // only partly built.
        handleException(ivjExc);
    }
}

/**
 * OK handler, first step: creates the task; the Throwable catch keeps a failure from escaping the
 * event dispatch.
 */
private void connEtoC1(ActionEvent arg1) {
	try{
		startCreateTaskThread();
	}
	catch(Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC2(ItemEvent arg1) {
	try{
		runTaskComboBoxItemStateChanged(arg1);
	}
	catch(Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3(ItemEvent arg1) {
	try{
		restartIterationComboBoxItemStateChanged(arg1);
	}
	catch(Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Cancel handler: closes the dialog without touching the controller.
 */
private void connEtoM1(ActionEvent arg1) {
	try{
		dispose();
	}
	catch(Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Second OK step, run right after connEtoC1 for the same event, so the dialog closes even when no
 * task was created.
 */
private void connEtoM2(ActionEvent arg1) {
	try{
		dispose();
	}
	catch(Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Copies the field text into the copy's task title; if that raises a taskTitle event, the
 * handler's call to connPtoP1SetTarget sees the flag set and does nothing.
 */
private void connPtoP1SetSource() {
	try{
	if (ivjConnPtoP1Aligning == false){
		ivjConnPtoP1Aligning = true;
		if ((getDesignControlData() != null)){
			getDesignControlData().setTaskTitle(getRestartNameTextField().getText());
		}
		ivjConnPtoP1Aligning = false;
	}
	}
	catch(Throwable ivjExc) {
		// The flag is cleared on failure too; otherwise one error would leave both directions of
		// the link switched off.
		ivjConnPtoP1Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * Reverse direction: copies the data's title into the field, under the same guard as
 * connPtoP1SetSource.
 */
private void connPtoP1SetTarget() {
	try{
	if (ivjConnPtoP1Aligning == false){
		ivjConnPtoP1Aligning = true;
		if ((getDesignControlData() != null)){
			getRestartNameTextField().setText(getDesignControlData().getTaskTitle());
		}
		ivjConnPtoP1Aligning = false;
	}
	}
	catch(Throwable ivjExc) {
		ivjConnPtoP1Aligning = false;
		handleException(ivjExc);
	}
}
/**
 * Buttons sit right-aligned in the order OK, Cancel, Help.
 */
private JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new JPanel();
			ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getCancelButton());
			ivjButtonPanel.add(getHelpButton());
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}

private JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new JButton(InterUtil.getVdocString("Cancel"));
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}


private Controller getController()
{
	return controller;
}


private String getDefaultName() 
{
    return defaultName;
}

private DesignControlData getDesignControlData() 
{
	return ivjDesignControlData;
}
/**
 * Stacks the run-task panel above the restart panel in two rows 10 pixels apart.
 */
private JPanel getMainNorthPanel() {
	if (ivjMainNorthPanel == null) {
		try {
			ivjMainNorthPanel = new JPanel();
			ivjMainNorthPanel.setLayout(getMainNorthPanelGridLayout());
			ivjMainNorthPanel.add(getRunTaskPanel());
			ivjMainNorthPanel.add(getRestartTaskPanel());
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainNorthPanel;
}
/**
 * Layout getters build a new layout object on every call instead of caching it.
 */
private GridLayout getMainNorthPanelGridLayout() {
	GridLayout ivjMainNorthPanelGridLayout = null;
	try {
		ivjMainNorthPanelGridLayout = new GridLayout(2, 1);
		ivjMainNorthPanelGridLayout.setVgap(10);
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMainNorthPanelGridLayout;
}
private JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new JButton(InterUtil.getVdocString("OK"));
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}
/**
 * Empty border of 7 pixels on the top, left and right and none at the bottom; the button panel
 * supplies the bottom spacing.
 */
private JPanel getRestartContentPane() {
	if (ivjRestartContentPane == null) {
		try {
			ivjRestartContentPane = new JPanel();
			ivjRestartContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
			ivjRestartContentPane.setLayout(getRestartContentPaneBorderLayout());
			ivjRestartContentPane.add(getMainNorthPanel(), BorderLayout.NORTH);
			ivjRestartContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartContentPane;
}
private BorderLayout getRestartContentPaneBorderLayout() {
	BorderLayout ivjRestartContentPaneBorderLayout = null;
	try {
		ivjRestartContentPaneBorderLayout = new BorderLayout();
		ivjRestartContentPaneBorderLayout.setVgap(5);
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRestartContentPaneBorderLayout;
}
/**
 * Right-hand column: name field in row one, iteration combo in row two, with the same 5-pixel gap
 * as the label column so each label lines up with its input.
 */
private JPanel getRestartInputPanel() {
	if (ivjRestartInputPanel == null) {
		try {
			ivjRestartInputPanel = new JPanel();
			ivjRestartInputPanel.setLayout(getRestartInputPanelGridLayout());
			ivjRestartInputPanel.add(getRestartNameTextField());
			ivjRestartInputPanel.add(getRestartInterationPanel());
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartInputPanel;
}
private GridLayout getRestartInputPanelGridLayout() {
	GridLayout ivjRestartInputPanelGridLayout = null;
	try {
		ivjRestartInputPanelGridLayout = new GridLayout(2, 1);
		ivjRestartInputPanelGridLayout.setVgap(5);
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRestartInputPanelGridLayout;
}
private JPanel getRestartInterationPanel() {
	if (ivjRestartInterationPanel == null) {
		try {
			ivjRestartInterationPanel = new JPanel();
			// The BoxLayout target is this same panel; the getter returns the field assigned on
			// the line above, so this call does not recurse.
			ivjRestartInterationPanel.setLayout(new BoxLayout(getRestartInterationPanel(), BoxLayout.X_AXIS));
			ivjRestartInterationPanel.add(getRestartIterationComboBox());
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartInterationPanel;
}
private JComboBox getRestartIterationComboBox() {
	if (ivjRestartIterationComboBox == null) {
		try {
			ivjRestartIterationComboBox = new JComboBox<>();
			// Height is set to the text field's preferred height so the combo row matches the name
			// row; the width stays the combo's own.
			ivjRestartIterationComboBox.setPreferredSize(new Dimension(ivjRestartIterationComboBox.getPreferredSize().width, getRestartNameTextField().getPreferredSize().height));
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartIterationComboBox;
}
private JLabel getRestartIterationLabel() {
	if (ivjRestartIterationLabel == null) {
		try {
			ivjRestartIterationLabel = new JLabel(InterUtil.getVdocString("Restart_From"));
			ivjRestartIterationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartIterationLabel;
}
/**
 * Left-hand column with the two right-aligned labels, laid out in the same 2-row grid as the
 * inputs beside it.
 */
private JPanel getRestartLabelPanel() {
	if (ivjRestartLabelPanel == null) {
		try {
			ivjRestartLabelPanel = new JPanel();
			ivjRestartLabelPanel.setLayout(getRestartLabelPanelGridLayout());
			ivjRestartLabelPanel.add(getRestartNameLabel());
			ivjRestartLabelPanel.add(getRestartIterationLabel());
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartLabelPanel;
}
private GridLayout getRestartLabelPanelGridLayout() {
	GridLayout ivjRestartLabelPanelGridLayout = null;
	try {
		ivjRestartLabelPanelGridLayout = new GridLayout(2, 1);
		ivjRestartLabelPanelGridLayout.setVgap(5);
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRestartLabelPanelGridLayout;
}
private JLabel getRestartNameLabel() {
	if (ivjRestartNameLabel == null) {
		try {
			ivjRestartNameLabel = new JLabel(InterUtil.getVdocString("Restart_Task_Name"));
			ivjRestartNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartNameLabel;
}
private BoundJTextField getRestartNameTextField() {
	if (ivjRestartNameTextField == null) {
		try {
			ivjRestartNameTextField = new BoundJTextField();
			ivjRestartNameTextField.setColumns(15);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartNameTextField;
}
/**
 * Labels go WEST and inputs CENTER, so extra dialog width goes to the inputs.
 */
private JPanel getRestartTaskPanel() {
	if (ivjRestartTaskPanel == null) {
		try {
			ivjRestartTaskPanel = new JPanel();
			ivjRestartTaskPanel.setLayout(getRestartTaskPanelBorderLayout());
			ivjRestartTaskPanel.add(getRestartLabelPanel(), BorderLayout.WEST);
			ivjRestartTaskPanel.add(getRestartInputPanel(), BorderLayout.CENTER);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRestartTaskPanel;
}
private BorderLayout getRestartTaskPanelBorderLayout() {
	BorderLayout ivjRestartTaskPanelBorderLayout = null;
	try {
		ivjRestartTaskPanelBorderLayout = new BorderLayout(10, 5);
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRestartTaskPanelBorderLayout;
}
/**
 * Shows up to six tasks before the list scrolls; the height matches the name field, like the
 * iteration combo.
 */
private JComboBox getRunTaskComboBox() {
	if (ivjRunTaskComboBox == null) {
		try {
			ivjRunTaskComboBox = new JComboBox<>();
			ivjRunTaskComboBox.setMaximumRowCount(6);
			ivjRunTaskComboBox.setPreferredSize(new Dimension(ivjRunTaskComboBox.getPreferredSize().width, getRestartNameTextField().getPreferredSize().height));

		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRunTaskComboBox;
}
private JLabel getRunTaskLabel() {
	if (ivjRunTaskLabel == null) {
		try {
			ivjRunTaskLabel = new JLabel(InterUtil.getVdocString("Select_Task_to_Restart_From"));
			ivjRunTaskLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRunTaskLabel;
}
private JPanel getRunTaskPanel() {
	if (ivjRunTaskPanel == null) {
		try {
			ivjRunTaskPanel = new JPanel();
			ivjRunTaskPanel.setLayout(getRunTaskPanelGridLayout());
			ivjRunTaskPanel.add(getRunTaskLabel());
			ivjRunTaskPanel.add(getRunTaskComboBox());
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRunTaskPanel;
}
private GridLayout getRunTaskPanelGridLayout() {
	GridLayout ivjRunTaskPanelGridLayout = null;
	try {
		ivjRunTaskPanelGridLayout = new GridLayout(2, 1);
	}
	catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRunTaskPanelGridLayout;
}

/**
 * This is the exception reporter function for the panel.
 * 
 * @param e java.lang.Throwable - this throwable object is
 * 	    reported through a ProcessException.
 */
private void handleException(Throwable e)
{
    // The ProcessException is built and then dropped; all reporting happens inside its
    // constructor.
    new ProcessException(e);
}

/**
 * Runs after the constructor has created and filled the components, so filling the combos raised
 * no item events to this handler.
 */
private void initConnections() throws java.lang.Exception {
	getCancelButton().addActionListener(ivjEventHandler);
	getOKButton().addActionListener(ivjEventHandler);
	getRunTaskComboBox().addItemListener(ivjEventHandler);
	getRestartIterationComboBox().addItemListener(ivjEventHandler);
	getRestartNameTextField().addPropertyChangeListener(ivjEventHandler);
	// Sets the DesignControlData title from the field once the listeners are attached, so both
	// sides start out equal.
	connPtoP1SetSource();
}

/**
 * Initializes the dialog and its connections
 */
private void initialize() {
	try {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// This size is replaced when the constructor calls pack() after initialize().
		setSize(507, 192);
		setModal(true);
		setTitle(InterUtil.getVdocString("Restart_Optimization"));
		setContentPane(getRestartContentPane());
		initConnections();
	}
	catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

 /**
*
* Action that gets called when the selection of the selected item of the restart iteration drop down is changed
*/
private void restartIterationComboBoxItemStateChanged(ItemEvent event)
{
     // Acts only on SELECTED and only while the field still equals the old default. Example:
     // moving to index 3 gives point 2 and a name from Restart_At_Point_Message; a user-typed name
     // stays.
     if( ( event.getStateChange() == ItemEvent.SELECTED ) && ( getRestartNameTextField().getText().equals( getDefaultName() ) ) )
     {
         updateDefaultName();
         getRestartNameTextField().setText( getDefaultName() );
     }
}

/**
*
* Action that gets called when the selection of the selected item of the run task drop down is changed
*/
private void runTaskComboBoxItemStateChanged(ItemEvent event)
{
     // A selection change raises a DESELECTED and a SELECTED event; acting only on SELECTED
     // reloads the points once per change.
     if( event.getStateChange() == ItemEvent.SELECTED )
	{
		// Loads the newly chosen task's design points before the name is rebuilt, because the name
		// reads the iteration combo's selected index.
		setRestartTaskComboBoxContents();
		
		if ( getRestartNameTextField().getText().equals( getDefaultName() ) )
		{
			updateDefaultName();
			getRestartNameTextField().setText( getDefaultName() ); 
		}
	}
}

private void setController(Controller cnt)
{
	this.controller = cnt;
}


private void setDefaultName( String s )
{
    defaultName = s;
}

/**
 * Moves the handler from the old data object to the new one, so only the current copy's title
 * changes reach the field, then pulls that title into the field.
 */
private void setDesignControlData(DesignControlData newValue) {
	if (ivjDesignControlData != newValue) {
		try {
			if (ivjDesignControlData != null) {
				ivjDesignControlData.removePropertyChangeListener(ivjEventHandler);
			}
			ivjDesignControlData = newValue;
			if (ivjDesignControlData != null) {
				ivjDesignControlData.addPropertyChangeListener(ivjEventHandler);
			}
			connPtoP1SetTarget();
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}

/**
 * sets the contents of the restart task combo box based on what iterations are in the database
 */
private void setRestartTaskComboBoxContents() 
{
	int bestPointIndex = -1;
	NtvResults results = null;
	double[][] designPointArray = null;
	int selectedElementID;
	
	try 
	{
		try 
		{
			// A null selection (empty combo) throws NullPointerException, and the no-tasks
			// placeholder string throws ClassCastException; both take the fallback below.
			selectedElementID = ((TaskInfo)getRunTaskComboBox().getSelectedItem()).getTaskID();
		}
		catch (Exception e ) 
		{	
			// Fallback offers only the best-point entry and returns before any database access.
			getRestartIterationComboBox().addItem(InterUtil.getVdocString("Best_Design_Point"));
			getRestartIterationComboBox().setSelectedIndex(0);
			
			return;
		}

		try 
		{
			getRestartIterationComboBox().removeAllItems();
		}
		catch (Exception e ) 
		{
			// It is okay to do nothing
		}	
		
		results = new NtvResults();
		
		try 
		{
			// Each row is one design point; column 0 is the value shown in the list. On either
			// database exception the combo is left empty, so updateDefaultName sees index -1 and
			// uses the best-point message.
			designPointArray = results.getPointSummary(selectedElementID);		
		}
		catch( NtvDBLockException e )
		{
			return;
		}
		catch (NtvException e) 
		{
			return;
		}
				
		if( designPointArray != null )
		{
			bestPointIndex = results.getBestPointNumber(selectedElementID);
			// Item 0 is the best point, tagged with its number; items 1..n are design points
			// 0..n-1, which is why callers subtract 1 from the selected index.
			getRestartIterationComboBox().addItem(InterUtil.getVdocString("Best_Design_Point") + " (" + String.valueOf( bestPointIndex ) + " )");
				
			for (int i = 0; i < designPointArray.length; i++)
				getRestartIterationComboBox().addItem(
												InterUtil.formatString(InterUtil.getVdocString("Design_Point_Message"), 
																new String[] {String.valueOf(i), 
																		Format.sprintf("%10.5g", 
								new Parameters(designPointArray[(i)][0]))}));
		}
		
		// Starts each reload on the best-point entry.
		getRestartIterationComboBox().setSelectedIndex(0);
	}
	catch (Exception e)
	{
		handleException(e);
	}
}

/**
 * sets the contents of the run task combo box
 */
private void setRunTaskComboBoxContents() 
{
	int defaultSelectedIndex = 0;
	// Stays 0 when no task has run yet; the NullPointerException from a missing last task is
	// caught so the first entry is selected.
	int taskID = 0;		
	
	try 
	{
		try
		{
			taskID = getController().getLastRanTask().getTaskID();
		}
		catch ( NullPointerException e )
		{
			// It is okay to do nothing, taskID is set to 0
		}
		
		NtvTask run = new NtvTask();
		int[] taskIDArray = run.getRunTasks(1);
		
		// With no runnable tasks the combo holds one placeholder string, and every input and OK
		// are disabled, leaving only Cancel and Help usable.
		if (taskIDArray == null || taskIDArray.length == 0)
		{
			getRunTaskComboBox().addItem(InterUtil.getVdocString("No_Available_Tasks_for_Restarting_ListItem"));
			getRunTaskComboBox().setEnabled(false);
			getRestartIterationComboBox().setEnabled(false);
			getRestartNameTextField().setEnabled(false);
			getOKButton().setEnabled(false);
			return;
		}
		
		for (int i = 0; i < taskIDArray.length; i++)
		{
			TaskInfo info = new TaskInfo(taskIDArray[i], run);
			getRunTaskComboBox().addItem(info);
			// Preselects the last task that ran; if its ID is not listed, index 0 is kept, and if
			// an ID repeats, the later match wins.
			if (taskIDArray[i] == taskID)
				defaultSelectedIndex = i;
		}
		try
		{
			getRunTaskComboBox().setSelectedIndex(defaultSelectedIndex);
		}
		catch (Exception e )
		{
			getRunTaskComboBox().setSelectedIndex(0);
		}
		// Fixed 300-pixel width keeps the dialog from resizing to the longest task name.
		getRunTaskComboBox().setPreferredSize(new Dimension(300, getRunTaskComboBox().getPreferredSize().height));
		run = null;

	}
	catch( NtvDBLockException e )
	{}	
	catch (Exception e)
	{
		handleException(e);
	}
}


private void startCreateTaskThread()
{
	CreateTaskWorker workerThread;

	// Selected index 0 maps to -1 for the best point; index 4 maps to design point 3.
	int choosenPointIndex = getRestartIterationComboBox().getSelectedIndex() - 1; //The best point should become -1
	int parentID = ((TaskInfo)getRunTaskComboBox().getSelectedItem()).getTaskID();

	SaveStatus.setDesignControlSaved(false);
	getDesignControlData().setCopy(false);

	
	// The controller gets the edited copy, with the name from the field, before the worker runs,
	// so the new task is built from it.
	getController().setDesignControlData(getDesignControlData());
	workerThread = new CreateTaskWorker(3,  parentID, choosenPointIndex, getController());
	// A result of zero or less means no task was made; the method returns, and connEtoM2 still
	// closes the dialog.
	int createdTaskID = workerThread.createTask();

	if(createdTaskID <= 0  )
		return;
		

	dispose(); 
	// Opens only after a task was created, and only after this dialog is disposed.
	new UserRunJFrame(Controller.getVdocGUI(), getController()).setVisible(true);
		

}
private void updateDefaultName()
{
    String name = null;

    try 
    {
        // copy run task combo box selected name
	    name = ((TaskInfo)getRunTaskComboBox().getSelectedItem()).getName();

        // keep everything from the first ':' on
        name = name.substring(name.indexOf(':')).trim();
    }
    catch (Exception e )
    {
        // Used when nothing or the placeholder is selected, or when the task name has no ':'
        // (indexOf gives -1 and substring throws). Example: "7: wing" keeps ": wing".
        name = "";
    }
    
	// Same index-to-point mapping as startCreateTaskThread; an empty combo gives -2 and also takes
	// the best-point branch.
	int choosenPointIndex = getRestartIterationComboBox().getSelectedIndex() - 1; //The best point should become -1
	if( choosenPointIndex < 0 )
	{
        setDefaultName( InterUtil.formatString( InterUtil.getVdocString("Restart_At_Best_Message"), name ) );
	}
	else
	{
        setDefaultName( InterUtil.formatString( InterUtil.getVdocString("Restart_At_Point_Message"), 
			                                        new String[]{name, String.valueOf( choosenPointIndex )} ) );
	} // end else
}

/**
 * The Help button is built here; the constructor later either wires it to the help broker or
 * disables it.
 */
private JButton getHelpButton() 
{
	if (helpButton == null)
	{
		try
		{
			helpButton = new JButton();
			helpButton.setText( InterUtil.getVdocString("Help"));
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return helpButton;
}

/**
 * Dispatches the dialog's action, item and property change events.
 */
class IvjEventHandler
	implements ActionListener, ItemListener, PropertyChangeListener
{

    /**
     * For OK, the task is created first and the dialog closed second; both checks match the same
     * button, so both run for one click.
     */
    public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == Restart.this.getCancelButton())
		{
			connEtoM1(e);
		} // end if
        if (e.getSource() == Restart.this.getOKButton())
        {
            connEtoC1(e);
        } // end if
        if (e.getSource() == Restart.this.getOKButton())
        {
            connEtoM2(e);
        } // end if
	}

	/**
	 * Each combo's events go to its own handler, and the run-task handler may then change the
	 * iteration combo's contents.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		if( e.getSource() == Restart.this.getRunTaskComboBox())
		{
			connEtoC2(e);
		} // end if
		if( e.getSource() == Restart.this.getRestartIterationComboBox())
		{
			connEtoC3(e);
		} // end if
	}

	/**
	 * taskTitle changes on the data update the field, and text changes on the field update the
	 * data; the shared flag keeps the two from looping.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getSource() == getDesignControlData() &&
		    evt.getPropertyName().equals("taskTitle"))
		{
			connPtoP1SetTarget();
		} // end if
		if (evt.getSource() == getRestartNameTextField() &&
		    evt.getPropertyName().equals("text"))
		{
			connPtoP1SetSource();
		} // end if
	}
}

}
