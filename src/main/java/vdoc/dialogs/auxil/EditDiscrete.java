/*
 * Modal dialog that creates or edits a discrete set. It works on a separate DiscreteData, so the
 * object passed in is not changed while the user edits. The name field and a table of set
 * elements, built on that object, show the edits. OK stores it in the controller's discrete model,
 * marks it unsaved and closes the dialog. Cancel just closes. "Create Data..." opens a setup
 * dialog whose values replace the set's elements. Failures are routed to handleException instead
 * of being thrown.
 */
package vdoc.dialogs.auxil;

import com.magelang.box.HorizontalGlue;
import com.magelang.box.HorizontalStrut;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DiscreteData;
import vdoc.project.SaveStatus;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Dialog for creating or editing a discrete data set.
 *
 */
public class EditDiscrete extends javax.swing.JDialog implements 
                                                        DialogConstants
{
  /**
   * Created lazily, once, around the edited DiscreteData.
   */
  private EditDiscreteTable editDiscreteTable = null;
  /**
   * The set committed on OK; it holds the constructor's argument until OK replaces it with the
   * edited copy.
   */
  private DiscreteData discreteData = null;
  private Controller controller = null;
  private javax.swing.JButton createDataButton = null;
  private javax.swing.JButton helpButton = null;
  private javax.swing.JPanel ivjButtonPanel = null;
  private javax.swing.JButton ivjOKButton = null;
  private javax.swing.JScrollPane ivjTableScrollPane = null;
  private javax.swing.JButton ivjCancelButton = null;
  /**
   * The DiscreteData being edited; the name field and the table both read and write this object.
   */
  private DiscreteData ivjDiscreteDataVar = null;
  private javax.swing.JPanel ivjCreateEditDiscreteContentPane = null;
  private java.awt.BorderLayout ivjCreateEditDiscreteContentPaneBorderLayout = null;
  private HorizontalStrut ivjHorizontalStrut3 = null;
  private javax.swing.JLabel ivjNameLabel = null;
  private javax.swing.JPanel ivjNamePanel = null;
  private vdoc.textcomponents.BoundJTextField ivjNameTextField = null;
  private HorizontalGlue ivjHorizontalGlue1 = null;
  private HorizontalGlue ivjHorizontalGlue2 = null;
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();

// Remove the Enter binding from the shared text field keymap
static {
  JTextField tf=new JTextField();
  KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
  tf.getKeymap().removeKeyStrokeBinding(ks);
}

/**
 * Sends button presses and name-field text changes to the matching handlers.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener 
{
/**
 * Handle changes in the action performed
 * @param e
 */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      Object src=e.getSource();
      // For OK, saving runs before dispose; connEtoC1 catches its own errors, so the dialog still
      // closes if saving fails.
      if (src==getOKButton())
        connEtoC1(e);
      if (src==getOKButton())
        connEtoM2(e);
      if (src==getCancelButton())
        connEtoM1(e);
      // Create Data leaves the dialog open.
      if (src==getCreateDataButton())
        createDataButtonActionPerformed(e);
    }
/**
 * Handle changes in properties
 * @param e
 */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
        // Only the "text" property is copied into the set's name; other property changes are
        // ignored.
        if (e.getSource() == getNameTextField() && (e.getPropertyName().equals("text"))) 
            connPtoP1SetSource();
    }
}

public EditDiscrete(java.awt.Dialog owner, Controller c, DiscreteData g) {
    super(owner);
  try
  {
    setController(c);
			if (g!=null)
			{
			  // An existing set is edited through an object built from it, so the original stays
			  // unchanged until OK.
			  setDiscreteData(g);
				setDiscreteDataVar(new DiscreteData(true,g));
			}
			else
			{
			  setDiscreteData(g);
				setDiscreteDataVar(new DiscreteData());
			}
    // The edited object must be set before initialize, because building the content pane creates
    // the table model from getDiscreteDataVar.
    initialize();
    if (g==null)
      setTitle(InterUtil.getVdocString("Create_Discrete_Set"));
    getTableScrollPane().setViewportView(getEditDiscreteTable());
    // pack sizes the dialog to its contents, replacing the fixed size from initialize.
    pack();
    getController();
    // Centered over the main application window.
    WindowUtil.centerWindow(Controller.getVdocGUI(),this);
    // Enter in the dialog presses OK.
    getRootPane().setDefaultButton(getOKButton());
    try
    {
      if (VDocHelpSet.vdocHelpBroker!=null)
      {
        String helpKey=InterUtil.getHelpKey("EditDiscrDialog");
        VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),helpKey,null);
        VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),helpKey,null);
      }
      else
        getHelpButton().setEnabled(false);
    }
    catch (Exception e2) { getHelpButton().setEnabled(false); }
  }
  catch ( Exception ivjExc ) { handleException( ivjExc ); }
}

/**
 * Same setup as the Dialog-owner constructor, for a Frame owner.
 */
public EditDiscrete(java.awt.Frame owner, Controller c,DiscreteData g) {
    super(owner);
  try
  {
    setController(c);
			if (g!=null)
			{
			  setDiscreteData(g);
				setDiscreteDataVar(new DiscreteData(true,g));
			}
			else
			{
			  setDiscreteData(g);
				setDiscreteDataVar(new DiscreteData());
			}
    initialize();
    if (g==null)
      setTitle(InterUtil.getVdocString("Create_Discrete_Set"));
    getTableScrollPane().setViewportView(getEditDiscreteTable());
    pack();
    getController();
    WindowUtil.centerWindow(Controller.getVdocGUI(),this);
    getRootPane().setDefaultButton(getOKButton());
    try
    {
      if (VDocHelpSet.vdocHelpBroker!=null)
      {
        String helpKey=InterUtil.getHelpKey("EditDiscrDialog");
        VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),helpKey,null);
        VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),helpKey,null);
      }
      else
        getHelpButton().setEnabled(false);
    }
    catch (Exception e2) { getHelpButton().setEnabled(false); }
  }
  catch ( Exception ivjExc ) { handleException( ivjExc ); }
}

private void cancelButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
  return;
}

/**
 * connEtoC1:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> oKButtonActionPerformed)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		oKButtonActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetSource:  (BoundJTextField[instance].text --> DiscreteData[variable].setName(Ljava.lang.String;)V)
 */
private void connPtoP1SetSource() {
	try {
		if ((getDiscreteDataVar() != null)) {
			// Keeps the set's name in step with whatever is typed in the name field.
			this.getDiscreteDataVar().setName(getNameTextField().getText());
		}
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetTarget:  (BoundJTextField[instance].text <-- DiscreteData[variable].getName()Ljava.lang.String;)
 */
private void connPtoP1SetTarget() {
	try {
		if ((getDiscreteDataVar() != null)) {
			// Fills the name field from the set; it runs when the set is assigned and again once
			// listeners are attached.
			getNameTextField().setText(this.getDiscreteDataVar().getName());
		}
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new javax.swing.JPanel();
			// Buttons sit at the right in this order: OK, Create Data, Cancel, Help.
			ivjButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getCreateDataButton());
			ivjButtonPanel.add(getCancelButton());
			ivjButtonPanel.add(getHelpButton());
		}
		catch (java.lang.Throwable ivjExc) {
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
			ivjCancelButton = new javax.swing.JButton();
			ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}

/**
 * Returns the controller attribute of the EditDiscrete object
 * @return controller attribute of the EditDiscrete object
 */
private Controller getController()
{
  return controller;
}

/**
 * Return the CreateEditDiscreteContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getCreateEditDiscreteContentPane() {
	if (ivjCreateEditDiscreteContentPane == null) {
		try {
			ivjCreateEditDiscreteContentPane = new javax.swing.JPanel();
			// Seven-pixel padding on the top, left and right, with none at the bottom above the
			// buttons.
			ivjCreateEditDiscreteContentPane.setBorder(BorderFactory.createEmptyBorder(7,7,0,7));
			ivjCreateEditDiscreteContentPane.setLayout(getCreateEditDiscreteContentPaneBorderLayout());
			// Name field on top, table in the middle, buttons at the bottom.
			getCreateEditDiscreteContentPane().add(getButtonPanel(), "South");
			getCreateEditDiscreteContentPane().add(getNamePanel(), "North");
			getCreateEditDiscreteContentPane().add(getTableScrollPane(), "Center");
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCreateEditDiscreteContentPane;
}

/**
 * Return the CreateEditDiscreteContentPaneBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private java.awt.BorderLayout getCreateEditDiscreteContentPaneBorderLayout() {
	// Each call builds a new BorderLayout with a 5-pixel vertical gap; nothing is cached.
	java.awt.BorderLayout ivjCreateEditDiscreteContentPaneBorderLayout = null;
	try {
		ivjCreateEditDiscreteContentPaneBorderLayout = new java.awt.BorderLayout();
    ivjCreateEditDiscreteContentPaneBorderLayout.setVgap(5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjCreateEditDiscreteContentPaneBorderLayout;
}

/**
 * Returns the discreteData attribute of the EditDiscrete object
 * @return discreteData attribute of the EditDiscrete object
 */
private DiscreteData getDiscreteData()
{
  return discreteData;
}

/**
 * Return the DiscreteDataVar property value.
 * @return DiscreteData
 */
private DiscreteData getDiscreteDataVar() {
	return ivjDiscreteDataVar;
}

/**
 * Returns the editDiscreteTable attribute of the EditDiscrete object
 * @return editDiscreteTable attribute of the EditDiscrete object
 */
private EditDiscreteTable getEditDiscreteTable()
{
  try
  {
    if (editDiscreteTable==null)
    {
      // The model wraps the edited set, so cell edits change that object directly.
      EditDiscreteTableModel etm=new EditDiscreteTableModel(getDiscreteDataVar());
      editDiscreteTable=new EditDiscreteTable(etm);
      VdocTableUtil tu=new VdocTableUtil(getController());
      // Column widths are fixed by the controller's table utility after the table is built.
      tu.setFixedColumnWidth(editDiscreteTable);
    }
  }
  catch (Exception e)
  {
    handleException(e);
    // Returns null when the table cannot be built, after reporting the error.
    return null;
  }
  return editDiscreteTable;
}

/**
 * Return the NameLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getNameLabel() {
	if (ivjNameLabel == null) {
		try {
			ivjNameLabel = new javax.swing.JLabel();
			ivjNameLabel.setText(InterUtil.getVdocString("Set_Name_"));
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameLabel;
}

/**
 * Return the NamePanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getNamePanel() {
	if (ivjNamePanel == null) {
		try {
			ivjNamePanel = new javax.swing.JPanel();
			ivjNamePanel.setLayout(new java.awt.BorderLayout(10,5));
			ivjNamePanel.add(getNameLabel(), "West");
			ivjNamePanel.add(getNameTextField(), "Center");
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNamePanel;
}

/**
 * Return the NameTextField property value.
 * @return vdoc.textcomponents.BoundJTextField
 */
private vdoc.textcomponents.BoundJTextField getNameTextField() {
	if (ivjNameTextField == null) {
		try {
			ivjNameTextField = new vdoc.textcomponents.BoundJTextField();
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameTextField;
}

/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new javax.swing.JButton();
			ivjOKButton.setText(InterUtil.getVdocString("OK"));
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}

/**
 * Return the CreateDataButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCreateDataButton() {
	if (createDataButton == null) {
		try {
			createDataButton = new javax.swing.JButton();
			createDataButton.setText(InterUtil.getVdocString("Create_Data..."));
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return createDataButton;
}

/**
 * Return the TableScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getTableScrollPane() {
	if (ivjTableScrollPane == null) {
		try {
			ivjTableScrollPane = new javax.swing.JScrollPane();
      // The preferred height shows ten table rows: with a 16-pixel row height the pane asks for
      // 160 pixels, and the width keeps the scroll pane's default.
      int rows=10;
      ivjTableScrollPane.setPreferredSize(new Dimension(
        ivjTableScrollPane.getPreferredSize().width,
      rows*getEditDiscreteTable().getRowHeight()));
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTableScrollPane;
}

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
  // Reports the problem through ProcessException; nothing is rethrown, so the caller carries on.
  new ProcessException(exception);
}

/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	getOKButton().addActionListener(ivjEventHandler);
		getCreateDataButton().addActionListener(ivjEventHandler);
	getNameTextField().addPropertyChangeListener(ivjEventHandler);
	getCancelButton().addActionListener(ivjEventHandler);
	// Runs after the listeners are attached, so the field shows the current name from the start.
	connPtoP1SetTarget();
}

/**
 * Initializes the EditDiscrete window
 */
private void initialize() {
	try {
		// Closing the window disposes it without saving, the same as Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(315, 329);
		setModal(true);
		setTitle(InterUtil.getVdocString("Edit_Discrete_Set"));
		setContentPane(getCreateEditDiscreteContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Handles OKButton presses
 * @param e the action event performed
 */
private void oKButtonActionPerformed( java.awt.event.ActionEvent e )
{

  try
  {
    // Ensure changes in editor are saved into table model, before the set is stored
    try
    {
      // Commits a value still being typed into a cell; when no cell is being edited the editor is
      // null and the resulting exception is ignored.
      getEditDiscreteTable().getCellEditor().stopCellEditing();
    }
    catch (Exception ee) {}
    // From here on, the edited object is the committed set.
    setDiscreteData(getDiscreteDataVar());
    getDiscreteData().setCopy(false);
    // Stored at the set's own row number, so an edited set goes back to its row.
    getController().getDiscreteModel().putData(getDiscreteData().getRowNum(),
      getDiscreteData());
    // Marks the set as changed since the last save.
    SaveStatus.setDiscreteSaved(getDiscreteData(),false);
    // Refreshes the main discrete table so it shows the stored set.
    getController().getDiscreteTableModel().fireTableDataChanged();
  }
  catch (Exception ex)
  {
    handleException(ex);
  }
}

private void createDataButtonActionPerformed(
  java.awt.event.ActionEvent actionEvent)
{
  try
  {
    // Ensure changes in editor are saved into table model
    try
    {
      // Queued with invokeLater, so editing stops on a later event-dispatch pass instead of before
      // the setup dialog is created.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            getEditDiscreteTable().getCellEditor().stopCellEditing();
          }
          catch (Exception ee) {}
        }
      });
    }
    catch (Exception ee) {}
    EditDiscreteSetup eds=new EditDiscreteSetup(EditDiscrete.this);
    eds.setVisible(true);
    // A null result leaves the elements unchanged; otherwise they are replaced and the table
    // redraws.
    if (eds.getTableValues()!=null)
    {
      getDiscreteDataVar().setSetElements(eds.getTableValues());
      ((EditDiscreteTableModel)getEditDiscreteTable().getModel()).fireTableDataChanged();
    }
  }
  catch (Exception ex)
  {
    handleException(ex);
  }
}

/**
 * Modifies the controller attribute of the EditDiscrete object
 * @param c The new controller value
 */
private void setController( Controller c )
{
  controller = c;
}

/**
 * Modifies the discreteData attribute of the EditDiscrete object
 * @param ds The new discreteData value
 */
private void setDiscreteData( DiscreteData ds )
{
  discreteData = ds;
}

/**
 * Set the DiscreteDataVar property value.
 * @param newValue
 */
private void setDiscreteDataVar(DiscreteData newValue) {
	// Does nothing when the same object is set again; otherwise the name field is refilled from
	// the new object.
	if (ivjDiscreteDataVar != newValue) {
		try {
			ivjDiscreteDataVar = newValue;
			connPtoP1SetTarget();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}

/**
 * Returns the HelpButton
 *
 * @return JButton
 */
private JButton getHelpButton()
{
  // Built lazily; the constructors disable it when help cannot be enabled.
  if (helpButton==null)
  {
    try
    {
      helpButton=new JButton();
      helpButton.setText(InterUtil.getVdocString("Help"));
    } catch (Throwable e) { handleException(e); }
  }
  return helpButton;
}

}
