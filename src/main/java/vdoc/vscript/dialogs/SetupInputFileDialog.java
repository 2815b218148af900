/*
 * A modal Swing dialog for editing the script input file name and an association table, and for
 * writing both back to the controller. The constructor first calls initialize(), which builds the
 * component tree through lazy getters and connects the three buttons to one shared action handler.
 * It then wraps the controller in an InputFileModel and a table model, and puts the resulting
 * table into the scroll pane. OK commits any open cell edit, stores the file name, updates the
 * model and marks the controller unsaved, then disposes the dialog. Cancel only disposes, and
 * Renumber renumbers the model's lines and refreshes the table.
 */
package vdoc.vscript.dialogs;

import com.magelang.box.HorizontalGlue;
import com.magelang.box.HorizontalStrut;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.Keymap;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.InputFileModel;
import vdoc.vscript.tables.InputFileTable;
import vdoc.vscript.tables.InputFileTableModel;

public class SetupInputFileDialog extends JDialog implements DialogConstants
{
	/**
	 * These three are assigned only in the constructor, after initialize() has run, so they are
	 * null until the constructor reaches its setter calls.
	 */
	private Controller controller = null;
	private InputFileModel inputFileModel = null;
	private InputFileTable inputFileTable = null;

	private JButton helpButton = null;
	private JButton renumButton = null;
	/**
	 * Runs once, when the class is first loaded, before any dialog is built; the keymap it edits
	 * is the one returned by a fresh text field, not one owned by this dialog.
	 */
	static
	{
		//remove the Enter binding from the shared text field keymap
		JTextField jtf = new JTextField();
		KeyStroke enter = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
		Keymap km = jtf.getKeymap();
		km.removeKeyStrokeBinding(enter);
	}

	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JLabel ivjFileNameLabel = null;
	private JPanel ivjFileNamePanel = null;
	private JTextField ivjFileNameTextField = null;
	private BorderLayout ivjJDialogContentPaneBorderLayout = null;
	private javax.swing.JButton ivjOKButton = null;
	private javax.swing.JScrollPane ivjTableScrollPane = null;
	
	/**
	 * One listener serves the Renumber, Cancel and OK buttons and picks the action by comparing
	 * the event source with ==. That works because each lazy getter returns the same cached button
	 * every time. For OK, two separate ifs run in sequence: connEtoC1 saves first, then connEtoM2
	 * disposes, so the data is written before the window goes away.
	 */
	class IvjEventHandler implements ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (e.getSource() == SetupInputFileDialog.this.getRenumButton())
				renumButton_ActionPerformed(e);
			if (e.getSource() == SetupInputFileDialog.this.getCancelButton()) 
				connEtoM1(e);
			if (e.getSource() == SetupInputFileDialog.this.getOKButton()) 
				connEtoC1(e);
			if (e.getSource() == SetupInputFileDialog.this.getOKButton()) 
				connEtoM2(e);
		}
	}

	private JLabel ivjTableHeaderLabel = null;
	/**
	 * Created by the field initializer, which runs after super(owner) but before initialize(), so
	 * it already exists when initConnections() registers it.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPanel ivjTablePanel = null;
	private HorizontalStrut ivjHorizontalStrut1 = null;
	private HorizontalGlue ivjHorizontalGlue1 = null;
	private HorizontalGlue ivjHorizontalGlue11 = null;
/**
 * Creates the dialog for the given owner and controller.
 */
public SetupInputFileDialog(Frame owner, Controller controller) 
{
	super(owner);
	try
	{
		// Builds the components first, so the later getFileNameTextField() and
		// getTableScrollPane() calls return existing instances rather than creating new ones.
		initialize();

		setController(controller);
		setInputFileModel(new InputFileModel(Controller.getVScriptGUI(), controller, controller.getScriptBoxModel()));
		getFileNameTextField().setText(controller.getInputFilename());

		InputFileTableModel tableModel = new InputFileTableModel(getInputFileModel(), controller);
		setInputFileTable(new InputFileTable(tableModel, controller ));
		getTableScrollPane().setViewportView(getInputFileTable());
		// Called after the table is placed in the viewport, so the scroll pane's 300x250 preferred
		// size drives the final dialog size and replaces the 292x307 set in initialize().
		pack();
		WindowUtil.centerWindow(owner, this);
		//Setup help
		getRootPane().setDefaultButton( getOKButton() );
		try
		{
	    	// With no help broker, or if enabling help throws, the Help button is disabled instead
	    	// of being left without an action.
	    	if (VDocHelpSet.vdocHelpBroker != null)
	    	{
	       		String key = InterUtil.getHelpKey("SetupInputFileDialog");
	       		VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), key, null);
	       		VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), key, null);
	        }
	        else
	        	getHelpButton().setEnabled(false);
	    }
	    catch (Exception ex){getHelpButton().setEnabled(false);}
	}
	catch (Exception e)
	{
		// Any construction failure is reported and swallowed, so the caller still receives a
		// dialog object that may be only partly set up.
		handleException(e);
	}
}
/**
 * connEtoC1:  (SetupInputFileDialog.okButton.action.actionPerformed(java.awt.event.ActionEvent) --> SetupInputFileDialog.oKButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param event java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent event) 
{
	try {
		// A failure while saving is reported here, and the shared handler then still calls
		// connEtoM2, so the dialog closes even if the save threw.
		this.oKButton_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (SetupInputFileDialog.cancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> SetupInputFileDialog.dispose()V)
 * @param event java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent event) 
{
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM2:  (SetupInputFileDialog.okButton.action.actionPerformed(java.awt.event.ActionEvent) --> SetupInputFileDialog.dispose()V)
 * @param event java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent event) 
{
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getButtonPanel() {
	// Like the other component getters, this builds the component on the first call and caches it
	// in its field. If building throws, the field stays null, and that null is returned to the
	// caller.
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new javax.swing.JPanel();
			// Right-aligned flow, with buttons left to right in the order OK, Renumber, Cancel,
			// Help.
			ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getRenumButton());
				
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
			ivjCancelButton = new javax.swing.JButton(InterUtil.getVscriptString("Cancel"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}

private JButton getRenumButton()
{
	if (renumButton == null)
	{
		try
		{
			renumButton = new JButton (InterUtil.getVscriptString("Renumber_Lines"));
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return renumButton;
}
/**
 * Return the Controller property value.
 * @return vdoc.vscript.Controller
 */
private Controller getController() {
	return controller;
}
/**
 * Return the FileNameLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getFileNameLabel() {
	if (ivjFileNameLabel == null) {
		try {
			ivjFileNameLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Script_Input_File"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileNameLabel;
}
/**
 * Return the FileNamePanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getFileNamePanel() {
	if (ivjFileNamePanel == null) {
		try {
			ivjFileNamePanel = new javax.swing.JPanel();
			// getFileNamePanel() is called from inside its own builder, but the field is already
			// assigned, so it returns this same panel without recursing; BoxLayout needs that
			// panel as its target.
			ivjFileNamePanel.setLayout(new BoxLayout(getFileNamePanel(), BoxLayout.X_AXIS));
			// Glue on both ends centres the label and field horizontally, and the strut keeps a
			// fixed gap between them.
			ivjFileNamePanel.add(getHorizontalGlue1());
			ivjFileNamePanel.add(getFileNameLabel());
			ivjFileNamePanel.add(getHorizontalStrut1());
			ivjFileNamePanel.add(getFileNameTextField());
			ivjFileNamePanel.add(getHorizontalGlue11());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileNamePanel;
}
/**
 * Return the FileNameTextField property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getFileNameTextField() {
	if (ivjFileNameTextField == null) {
		try {
			ivjFileNameTextField = new javax.swing.JTextField();
			// Fifteen columns sets the field's preferred width, which pack() takes into account.
			ivjFileNameTextField.setColumns(15);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileNameTextField;
}

private HorizontalGlue getHorizontalGlue1()
{
	if (ivjHorizontalGlue1 == null)
	{
		try
		{
			ivjHorizontalGlue1 = new HorizontalGlue();
		}
		catch (Throwable e)
		{/*handle Exception*/handleException(e);}
	}
	return ivjHorizontalGlue1;
}

private HorizontalGlue getHorizontalGlue11()
{
	if (ivjHorizontalGlue11 == null)
	{
		try
		{
			ivjHorizontalGlue11 = new HorizontalGlue();
		}
		catch (Throwable e)
		{/*handle Exception*/handleException(e);}
	}
	return ivjHorizontalGlue11;
}

private HorizontalStrut getHorizontalStrut1()
{
	if (ivjHorizontalStrut1 == null)
	{
		try
		{
			ivjHorizontalStrut1 = new HorizontalStrut();
		}
		catch (Throwable e)
		{/*handle Exception*/handleException(e);}
	}
	return ivjHorizontalStrut1;
}
/**
 * Return the InputFileModel property value.
 * @return vdoc.vscript.data.InputFileModel
 */
private InputFileModel getInputFileModel() {
	return inputFileModel;
}
/**
 * Return the InputFileTable property value.
 * @return vdoc.vscript.tables.InputFileTable
 */
private InputFileTable getInputFileTable() {
	return inputFileTable;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			// Insets of 7 pixels on top, left and right, with none at the bottom, where the button
			// panel's own flow gap provides spacing.
			ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7,7,0,7));
			ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
			// As in getFileNamePanel(), the nested getter call returns the pane just assigned.
			getJDialogContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
			getJDialogContentPane().add(getFileNamePanel(), BorderLayout.NORTH);
			getJDialogContentPane().add(getTablePanel(), BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the JDialogContentPaneBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private java.awt.BorderLayout getJDialogContentPaneBorderLayout() {
	if (ivjJDialogContentPaneBorderLayout == null) {
		try {
			ivjJDialogContentPaneBorderLayout = new java.awt.BorderLayout();
			// A 5-pixel vertical gap separates the file name row, the table area and the buttons.
			ivjJDialogContentPaneBorderLayout.setVgap(5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPaneBorderLayout;
}
/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new javax.swing.JButton(InterUtil.getVscriptString("OK"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}
/**
 * Return the TableHeaderLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getTableHeaderLabel()
{
	if (ivjTableHeaderLabel == null)
	{
		try
		{
			ivjTableHeaderLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Association_Table"));
			ivjTableHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjTableHeaderLabel;
}
/**
 * Return the TablePanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getTablePanel() {
	if (ivjTablePanel == null) {
		try {
			ivjTablePanel = new javax.swing.JPanel();
			ivjTablePanel.setLayout(new java.awt.BorderLayout());
			// The strings "North" and "Center" are the same values as the BorderLayout constants
			// used elsewhere.
			getTablePanel().add(getTableHeaderLabel(), "North");
			getTablePanel().add(getTableScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTablePanel;
}
/**
 * Return the TableScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getTableScrollPane() {
	if (ivjTableScrollPane == null) {
		try {
			ivjTableScrollPane = new javax.swing.JScrollPane();
			// The table is not added here; the constructor sets it as the viewport view once the
			// models exist.
			ivjTableScrollPane.setPreferredSize(new Dimension(300, 250));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTableScrollPane;
}
/**
 * Reports an exception through ProcessException.
 */
private void handleException(Throwable exception) 
{
	// The exception is passed to a new ProcessException that is neither kept nor thrown, so
	// control returns to the catching method, which carries on.
	new ProcessException(exception);
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception 
{
	getRenumButton().addActionListener(ivjEventHandler);
	getCancelButton().addActionListener(this.ivjEventHandler);
	getOKButton().addActionListener(this.ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() 
{
	try 
	{
		// Closing the window from its frame disposes it without running the OK path, so nothing is
		// saved, just as with Cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(292, 307);
		// Modal, so a caller's setVisible(true) blocks until the dialog is disposed.
		setModal(true);
		setTitle(InterUtil.getVscriptString("Setup_Script_Input_File"));
		setContentPane(getJDialogContentPane());
		// Wires the listeners last; the button getters create the buttons here if the layout code
		// has not already done so.
		initConnections();
	} catch (java.lang.Throwable ivjExc) 
	{
		handleException(ivjExc);
	}
}
/**
 * Stores the file name and table contents in the controller and model.
 */
private void oKButton_ActionPerformed(ActionEvent e) 
{
	// An open cell editor still holds the typed value, so it is stopped first to commit that value
	// to the table model before updateModel() reads it. The boolean result and any exception are
	// ignored, and the rest of the save still runs.
	if (getInputFileTable().isEditing())
		try
		{
				getInputFileTable().getCellEditor().stopCellEditing();
		}
		catch (Exception ex){}

	// The file name is taken as typed, with no check, and an empty field stores an empty name.
	getController().setInputFilename(getFileNameTextField().getText());
	getInputFileModel().updateModel();
	// Marks the script as modified after both the file name and the model have been updated.
	getController().setSaved(false);
}
/**
 * Set the Controller to a new value.
 * @param newValue vdoc.vscript.Controller
 */
private void setController(Controller newValue) {
	this.controller = newValue;
}
/**
 * Set the InputFileModel to a new value.
 * @param newValue vdoc.vscript.data.InputFileModel
 */
private void setInputFileModel(InputFileModel newValue) {
	this.inputFileModel = newValue;
}
/**
 * Set the InputFileTable to a new value.
 * @param newValue vdoc.vscript.tables.InputFileTable
 */
private void setInputFileTable(InputFileTable newValue) 
{
	this.inputFileTable = newValue;
}

/**
 * Created lazily like the other buttons; whether it is enabled is decided in the constructor once
 * help setup has been tried.
 */
private JButton getHelpButton()
{
	if (helpButton == null)
	{
		try
		{
			helpButton = new JButton(InterUtil.getVscriptString("Help"));
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return helpButton;
}

private void renumButton_ActionPerformed(ActionEvent e)
{
	// After renumbering, fireTableDataChanged makes the table re-read every row. The cast throws
	// ClassCastException if the table's model is not a VdocTableModel.
	getInputFileModel().renumberLineNumbers();
	((VdocTableModel) getInputFileTable().getModel()).fireTableDataChanged();
}
}
