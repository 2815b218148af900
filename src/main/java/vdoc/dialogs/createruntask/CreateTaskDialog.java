/*
 * Builds a modal dialog in which the user sets a task description and an analysis program path for
 * a new design task. The dialog works on a private copy of the controller's design control data.
 * One inner handler routes button clicks and property changes: field text and the copy's
 * "taskTitle" and "exeName" properties are kept in step both ways, and guard flags stop each
 * update from echoing back. Create marks the project unsaved, gives the copy to the controller as
 * the live data and runs a CreateTaskWorker, then disposes the dialog. Advanced edits remote
 * settings on the same copy and, on OK, stores them in user preferences.
 */
package vdoc.dialogs.createruntask;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.actions.CreateTaskWorker;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.DesignControlData;
import vdoc.project.SaveStatus;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/*************************************************************************************************************
 * Modal dialog for creating a new design task.
 * 
 * The dialog edits a copy of the controller's design control data; the copy is handed
 * back to the controller when the task is created.
 *
 *************************************************************************************************************/

public class CreateTaskDialog extends javax.swing.JDialog  implements DialogConstants {
  static {
    //Remove the Enter binding from the shared text field keymap.
    JTextField jtf = new JTextField();
    // Runs once, when the class loads. In Swing, getKeymap returns the keymap that text fields
    // share by default, so removing Enter here affects every field that uses it, not just this
    // dialog's. Enter can then reach the root pane's default button.
    KeyStroke eKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    jtf.getKeymap().removeKeyStrokeBinding(eKey);
  }
  
  private Controller controller = null;
  private DesignControlData designData = null;

  /**
   * Kept only to be passed to CreateTaskWorker when the task is created.
   */
  private int type = 0;

  private javax.swing.JButton helpButton = null;
  private javax.swing.JPanel ivjButtonPanel = null;
  private javax.swing.JButton ivjCancelButton = null;
  private javax.swing.JButton ivjCreateButton = null;
  private javax.swing.JPanel ivjJDialogContentPane = null;
  private javax.swing.JPanel ivjMainNorthPanel = null;
  private java.awt.GridLayout ivjMainNorthPanelGridLayout = null;
  private javax.swing.JButton ivjTaskExeButton = null;  
  private javax.swing.JLabel ivjTaskExeLabel = null;
  private vdoc.textcomponents.BoundJTextField ivjTaskExeTextField = null;
  private javax.swing.JLabel ivjTaskNameLabel = null;
  private vdoc.textcomponents.BoundJTextField ivjTaskNameTextField = null;
  private javax.swing.JButton ivjAdvancedButton = null;
  private DesignControlData ivjDesignControlData = null;
  /**
   * Set while a title sync is in progress, so the property change that the sync itself causes is
   * ignored and the two sides do not keep updating each other.
   */
  private boolean ivjConnPtoP1Aligning = false;
  /**
   * Same guard as the title flag, for the executable path and "exeName".
   */
  private boolean ivjConnPtoP2Aligning = false;
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
  private javax.swing.JPanel ivjTaskExePanel = null;
  private java.awt.BorderLayout ivjTaskExePanelBorderLayout = null;


  /**
   * A single listener serves every button and both bound fields. It compares the event source with
   * the lazily built components, so those getters must return the same instances that the listener
   * was registered on.
   */
  class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == CreateTaskDialog.this.getCancelButton())
        connEtoM1(e);
      if (e.getSource() == CreateTaskDialog.this.getTaskExeButton()) 
        connEtoC1(e);
      if (e.getSource() == CreateTaskDialog.this.getCreateButton()) 
        connEtoC2(e);
      // Create is handled twice, in order: the task is started first and only then is the dialog
      // disposed. Reversing the two checks would dispose the dialog before the copy is handed
      // over.
      if (e.getSource() == CreateTaskDialog.this.getCreateButton()) 
        connEtoM2(e);
      if (e.getSource() == CreateTaskDialog.this.getAdvancedButton()) 
        connEtoC3(e);
    };

    /**
     * Events from the data copy update the fields (SetTarget), and "text" events from the fields
     * update the data copy (SetSource). Each pair uses its own aligning flag.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
      if (evt.getSource() == CreateTaskDialog.this.getDesignControlData() && (evt.getPropertyName().equals("taskTitle"))) 
        connPtoP1SetTarget();
      if (evt.getSource() == CreateTaskDialog.this.getTaskNameTextField() && (evt.getPropertyName().equals("text"))) 
        connPtoP1SetSource();
      if (evt.getSource() == CreateTaskDialog.this.getDesignControlData() && (evt.getPropertyName().equals("exeName"))) 
        connPtoP2SetTarget();
      if (evt.getSource() == CreateTaskDialog.this.getTaskExeTextField() && (evt.getPropertyName().equals("text")))
        connPtoP2SetSource();           
    };
  };


  public CreateTaskDialog(int type, java.awt.Frame f, Controller controller) {
    super(f);
    try {
      setController(controller);
      setType(type);
      //A copy of design control data
      setDesignControlData(new DesignControlData(true, getController().getDesignControlData()));
      
      // The copy is set before initialize. Its listener and first field sync therefore run here,
      // and that sync is what first creates the text fields.
      initialize();
      // For a 4-row grid, removing the executable label and panel leaves two components, so the
      // row count drops by 2 to 2. Without this the grid would keep two empty rows.
      if (!showAnalysisPanel()) {
        getMainNorthPanel().remove(getTaskExeLabel());
        getMainNorthPanel().remove(getTaskExePanel());
        ((GridLayout)getMainNorthPanel().getLayout()).setRows(
          ((GridLayout)getMainNorthPanel().getLayout()).getRows()-2);
      }
       
      // The fields are emptied around pack so the dialog is sized from the 30-column widths rather
      // than from a long title or path. The texts are restored afterwards. Clearing and restoring
      // also pass through the bindings, and the copy ends with its original values.
      String taskName = this.getTaskNameTextField().getText();
      String taskExe = this.getTaskExeTextField().getText();
      this.getTaskNameTextField().setText(null);
      this.getTaskExeTextField().setText(null);
      this.pack();
      this.getTaskNameTextField().setText(taskName);
      this.getTaskExeTextField().setText(taskExe);
      // Because the Enter binding was removed from the text fields, pressing Enter in a field
      // fires Create.
      getRootPane().setDefaultButton(getCreateButton());
      WindowUtil.centerWindow(getController().getVdocGUI(), this);
      // Help works only when a help broker exists. A missing broker, or any exception while
      // registering the help key, leaves the Help button disabled.
      try{
        if (VDocHelpSet.vdocHelpBroker!=null){
          String helpKey = InterUtil.getHelpKey("CreateTaskDialog");
          VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);
          VDocHelpSet.vdocHelpBroker.enableHelpOnButton(this.getHelpButton(), helpKey, null);
        }
        else{
          getHelpButton().setEnabled(false);
        }
      }
      catch(Exception ex){
        getHelpButton().setEnabled(false);
      }
    } catch (Exception e) {
      // Any failure during construction is reported, and the dialog may then be only partly built.
      handleException(e);
    }
  }

  /**
   * Shows the approximation source in the executable field and disables browsing
   * while approximations are used.
   */
  private void setAnalysisPanel(boolean approxAna){
    // With approximations on, the field shows the task that supplies them; for example, approxID 3
    // gives "Use Approximations from Task 3". Browsing is turned off so the text cannot be
    // replaced by a file path.
    if(approxAna){
      getTaskExeTextField().setText("Use Approximations from Task "+getDesignControlData().getApproxID());      
    }
    else if(this.getTaskExeTextField().getText().indexOf("Use Approximations from Task ")>=0){
      getTaskExeTextField().setText("");
    } 
    this.getTaskExeButton().setEnabled(!approxAna);    
  }
  /**
   * The Advanced dialog edits this dialog's copy directly. The analysis row is refreshed after it
   * closes, whatever button closed it, because the approximation setting may have changed.
   */
  private void advancedButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
    AdvanchedDialog ad = new AdvanchedDialog(getController().getVdocGUI(), getController().getCurrentDir(), getDesignControlData());
    ad.setVisible(true);
    ad.dispose();
    setAnalysisPanel(getDesignControlData().isApproxAna());
    // Only an OK exit saves the remote connection settings to user preferences and marks the
    // design control data unsaved.
    if(ad.getExitType() == AdvanchedDialog.OK_BUTTON){
      
      getController().getUserPref().setRMT_TimeOut(getDesignControlData().getTimeOut());
      getController().getUserPref().setRMT_SSHString(getDesignControlData().getSSHConnect());
      getController().getUserPref().setRMT_SCP1String(getDesignControlData().getSCPCopyTo());
      getController().getUserPref().setRMT_SCP2String(getDesignControlData().getSCPCopyFrom());
      getController().getUserPref().setRMT_RSHString(getDesignControlData().getRSHConnect());
      getController().getUserPref().setRMT_RCP1String(getDesignControlData().getRCPCopyTo());
      getController().getUserPref().setRMT_RCP2String(getDesignControlData().getRCPCopyFrom());
      getController().getUserPref().setRMT_UserName(getDesignControlData().getUserName());
      getController().getUserPref().setRMT_HostName(getDesignControlData().getHostName());
      getController().getUserPref().setRMT_RmtDir(getDesignControlData().getRemoteDir());
      getController().getUserPref().savePreferences();
          
	  // Sets the project's saved status to unsaved, even though the task itself has not been
	  // created yet.
	  SaveStatus.setDesignControlSaved(false);
    }
  }

  /**
   * Opens the executable chooser. Any Throwable is reported instead of propagating out of the
   * listener.
   */
  private void connEtoC1(java.awt.event.ActionEvent e) {
    try {
      getFileDialog();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Starts task creation. A Throwable is reported here, and the connEtoM2 call that follows still
   * disposes the dialog.
   */
  private void connEtoC2(java.awt.event.ActionEvent e) {
    try {
      startCreateTaskThread();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC3(java.awt.event.ActionEvent e) {
    try {
      advancedButtonActionPerformed(e);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Cancel disposes the dialog without touching the controller, so edits to the copy are dropped.
   * Remote settings saved through Advanced OK are already in preferences and stay there.
   */
  private void connEtoM1(java.awt.event.ActionEvent e) {
    try {
      this.dispose();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Closes the dialog after Create. It runs only after connEtoC2 has returned.
   */
  private void connEtoM2(java.awt.event.ActionEvent e) {
    try {
      this.dispose();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Copies the field text into taskTitle. The flag is set first, so the "taskTitle" change that
   * follows does not write back into the field. The catch clears the flag so a failure does not
   * block later syncs.
   */
  private void connPtoP1SetSource() {
    try {
      if (!ivjConnPtoP1Aligning) {
        ivjConnPtoP1Aligning = true;
        if ((getDesignControlData() != null)) {
          getDesignControlData().setTaskTitle(this.getTaskNameTextField().getText());
        }
        ivjConnPtoP1Aligning = false;
      }
    } catch (Throwable ivjExc) {
      ivjConnPtoP1Aligning = false;
      handleException(ivjExc);
    }
  }

  /**
   * Pulls taskTitle into the field. It is skipped while a field-to-data sync holds the flag, and
   * does nothing when no data copy is set.
   */
  private void connPtoP1SetTarget() {
    try {
      if (!ivjConnPtoP1Aligning) {
        ivjConnPtoP1Aligning = true;
        if ((getDesignControlData() != null)) {
          this.getTaskNameTextField().setText(getDesignControlData().getTaskTitle());
        }
        ivjConnPtoP1Aligning = false;
      }
    } catch (Throwable ivjExc) {
      ivjConnPtoP1Aligning = false;
      handleException(ivjExc);
    }
  }

  /**
   * Pushes the executable field text into exeName, with the same flag handling as the title sync.
   */
  private void connPtoP2SetSource() {
    try {
      if (!ivjConnPtoP2Aligning) {
        ivjConnPtoP2Aligning = true;
        if ((getDesignControlData() != null)) {
          getDesignControlData().setExeName(this.getTaskExeTextField().getText());
        }
        ivjConnPtoP2Aligning = false;
      }
    } catch (Throwable ivjExc) {
      ivjConnPtoP2Aligning = false;
      handleException(ivjExc);
    }
  }

  /**
   * Pulls exeName into the field. It is also called at setup so the field starts with the copy's
   * value.
   */
  private void connPtoP2SetTarget() {
    try {
      if (!ivjConnPtoP2Aligning) {
        ivjConnPtoP2Aligning = true;
        if ((getDesignControlData() != null)) {
          this.getTaskExeTextField().setText(getDesignControlData().getExeName());
        }
        ivjConnPtoP2Aligning = false;
      }
    } catch (Throwable ivjExc) {
      ivjConnPtoP2Aligning = false;
      handleException(ivjExc);
    }
  }

  /**
   * Builds the button once; later calls return the same instance. If creation fails, the exception
   * is reported and the field may stay null.
   */
  private javax.swing.JButton getAdvancedButton() {
    if (ivjAdvancedButton == null) {
      try {
        ivjAdvancedButton = new javax.swing.JButton();
        ivjAdvancedButton.setText(InterUtil.getVdocString("Advanced..."));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAdvancedButton;
  }

  private javax.swing.JPanel getButtonPanel() {
    if (ivjButtonPanel == null) {
      try {
        ivjButtonPanel = new javax.swing.JPanel();
        // The buttons are right-aligned in this order: Create, Advanced, Cancel, Help.
        ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        ivjButtonPanel.add(this.getCreateButton());
        ivjButtonPanel.add(this.getAdvancedButton());
        ivjButtonPanel.add(this.getCancelButton());
        ivjButtonPanel.add(this.getHelpButton());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjButtonPanel;
  }

  private javax.swing.JButton getCancelButton() {
    if (ivjCancelButton == null) {
      try {
        ivjCancelButton = new javax.swing.JButton();
        ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
        ivjCancelButton.setRequestFocusEnabled(true);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCancelButton;
  }
  
  private javax.swing.JButton getHelpButton() {
    if (helpButton== null) {
      try {
        helpButton= new javax.swing.JButton();
        helpButton.setText(InterUtil.getVdocString("Help"));
        helpButton.setRequestFocusEnabled(true);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return helpButton;
  }  

  private Controller getController() {
    return controller;
  }

  private javax.swing.JButton getCreateButton() {
    if (ivjCreateButton == null) {
      try {
        ivjCreateButton = new javax.swing.JButton();
        ivjCreateButton.setSelected(false);
        ivjCreateButton.setText(InterUtil.getVdocString("Create..."));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCreateButton;
  }

  private DesignControlData getDesignControlData() {
    return ivjDesignControlData;
  }

  /**
   * The chooser opens in the controller's current directory with four extension filters, and the
   * "py" filter selected first. Cancel or no selected file leaves the field unchanged. Otherwise
   * the chosen path goes into the field, and from there into exeName through the binding.
   */
  private void getFileDialog() {
    String title = InterUtil.getVdocString("Select_Analysis_Executable");
    VdocFileDialogBox chooser = new VdocFileDialogBox(0, 
      title, new File(getController().getCurrentDir()));
    VdocFileFilter pyFilter = new VdocFileFilter("py", InterUtil.getVdocString("VisualScript_Files"));
    VdocFileFilter exeFilter = new VdocFileFilter("exe", InterUtil.getVdocString("Executable_Files"));
    VdocFileFilter mFilter = new VdocFileFilter("m", InterUtil.getVdocString("MATLAB_M_Files"));
    VdocFileFilter vxlFilter = new VdocFileFilter("vxl", InterUtil.getVdocString("VisualDOC-Excel_Interface_Files"));

    chooser.addChoosableFileFilter(pyFilter);
    chooser.addChoosableFileFilter(exeFilter);
    chooser.addChoosableFileFilter(vxlFilter);
    chooser.addChoosableFileFilter(mFilter);
    chooser.setFileFilter(pyFilter);

    int retVal = chooser.showDialog(this, InterUtil.getVdocString("Select"));
    File f = chooser.getSelectedFile();
    if (retVal == JFileChooser.CANCEL_OPTION || f ==null)
      return;
    getTaskExeTextField().setText(f.getPath());
  }

  private javax.swing.JPanel getJDialogContentPane() {
    if (ivjJDialogContentPane == null) {
      try {
        ivjJDialogContentPane = new javax.swing.JPanel();
        // Adds 7 pixels of padding on the top, left and right, and none at the bottom.
        ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7)); 
        ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
        ivjJDialogContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
        ivjJDialogContentPane.add(getMainNorthPanel(), java.awt.BorderLayout.NORTH);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJDialogContentPane;
  }

  /**
   * Returns a new layout on each call, with a 5-pixel gap between the north and south areas.
   */
  private java.awt.BorderLayout getJDialogContentPaneBorderLayout() {
    java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
    try {
      ivjJDialogContentPaneBorderLayout = new java.awt.BorderLayout();
      ivjJDialogContentPaneBorderLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjJDialogContentPaneBorderLayout;
  }

  private javax.swing.JPanel getMainNorthPanel() {
    if (ivjMainNorthPanel == null) {
      try {
        ivjMainNorthPanel = new javax.swing.JPanel();
        ivjMainNorthPanel.setLayout(getMainNorthPanelGridLayout());
        ivjMainNorthPanel.add(getTaskNameLabel(), null);
        ivjMainNorthPanel.add(getTaskNameTextField());
        ivjMainNorthPanel.add(getTaskExeLabel(), null);
        ivjMainNorthPanel.add(getTaskExePanel());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainNorthPanel;
  }

  /**
   * The 4 rows hold, in order, the name label, the name field, the executable label and the
   * executable panel. Both 5-pixel vertical gaps and the row count matter when the constructor
   * removes rows.
   */
  private GridLayout getMainNorthPanelGridLayout() {
    GridLayout ivjMainNorthPanelGridLayout = null;
    try {
      ivjMainNorthPanelGridLayout = new java.awt.GridLayout(4, 1);
      ivjMainNorthPanelGridLayout.setVgap(5);
      ivjMainNorthPanelGridLayout.setHgap(0);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjMainNorthPanelGridLayout;
  }

  private javax.swing.JButton getTaskExeButton() {
    if (ivjTaskExeButton == null) {
      try {
        ivjTaskExeButton = new javax.swing.JButton();
        ivjTaskExeButton.setText(InterUtil.getVdocString("Browse..."));
        ivjTaskExeButton.setRequestFocusEnabled(true);
        // Sets the Browse button's height to the text field's preferred height so both sit evenly
        // on one row. This is why the field must exist before the button is sized.
        ivjTaskExeButton.setPreferredSize(new java.awt.Dimension(ivjTaskExeButton.getPreferredSize().width, 
          this.getTaskExeTextField().getPreferredSize().height));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTaskExeButton;
  }

  private javax.swing.JLabel getTaskExeLabel() {
    if (ivjTaskExeLabel == null) {
      try {
        ivjTaskExeLabel = new javax.swing.JLabel();
        ivjTaskExeLabel.setText(InterUtil.getVdocString("Design_Task_Analysis_Program"));
        ivjTaskExeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTaskExeLabel;
  }

  private javax.swing.JPanel getTaskExePanel() {
    if (ivjTaskExePanel == null) {
      try {
        ivjTaskExePanel = new javax.swing.JPanel();
        ivjTaskExePanel.setLayout(getTaskExePanelBorderLayout());
        // The text field takes the spare width and the button keeps its preferred width on the
        // right, with a 10-pixel gap between them.
        ivjTaskExePanel.add(this.getTaskExeTextField(), java.awt.BorderLayout.CENTER);
        ivjTaskExePanel.add(this.getTaskExeButton(), java.awt.BorderLayout.EAST);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTaskExePanel;
  }

  private java.awt.BorderLayout getTaskExePanelBorderLayout() {
    java.awt.BorderLayout ivjTaskExePanelBorderLayout = null;
    try {
      ivjTaskExePanelBorderLayout = new java.awt.BorderLayout();
      ivjTaskExePanelBorderLayout.setHgap(10);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjTaskExePanelBorderLayout;
  }

  private BoundJTextField getTaskExeTextField() {
    if (ivjTaskExeTextField == null) {
      try {
        ivjTaskExeTextField = new BoundJTextField();
        ivjTaskExeTextField.setColumns(30);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTaskExeTextField;
  }

  private javax.swing.JLabel getTaskNameLabel() {
    if (ivjTaskNameLabel == null) {
      try {
        ivjTaskNameLabel = new javax.swing.JLabel();
        ivjTaskNameLabel.setText(InterUtil.getVdocString("Design_Task_Description"));
        ivjTaskNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTaskNameLabel;
  }

  private BoundJTextField getTaskNameTextField() {
    if (ivjTaskNameTextField == null) {
      try {
        ivjTaskNameTextField = new BoundJTextField();
        ivjTaskNameTextField.setColumns(30);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTaskNameTextField;
  }

  private int getType_2() {
    return type;
  }

  /**
   * Hands any caught Throwable to ProcessException, whose constructor takes care of reporting it.
   */
  private void handleException(Throwable t) {
    new ProcessException(t);
  }

  /**
   * The listeners are added before the initial pull, so the fields show the copy's title and path
   * from the start. Later edits in the fields flow back into the copy.
   */
  private void initConnections() throws Exception {
    getCancelButton().addActionListener(ivjEventHandler);
    getTaskExeButton().addActionListener(ivjEventHandler);
    getCreateButton().addActionListener(ivjEventHandler);
    getAdvancedButton().addActionListener(ivjEventHandler);
    getTaskNameTextField().addPropertyChangeListener(ivjEventHandler);
    getTaskExeTextField().addPropertyChangeListener(ivjEventHandler);
    connPtoP1SetTarget();
    connPtoP2SetTarget();
  }

  /**
   * The fixed size is replaced when the constructor calls pack. Modal display means setVisible
   * blocks the caller until the dialog is disposed.
   */
  private void initialize() {
    try {
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setSize(358, 195);
      setModal(true);
      setTitle(InterUtil.getVdocString("Create_Task"));
      setContentPane(getJDialogContentPane());
      initConnections();
      // This runs after the bindings are in place, so the field already holds exeName before the
      // approximation text may replace it.
      setAnalysisPanel(getDesignControlData().isApproxAna());
    } catch (Throwable e) {
      handleException(e);
    }
  }

  private void setController(Controller controller) {
    this.controller = controller;
  }

  /**
   * Moves the listener from the old data object to the new one, so only the current copy drives
   * the fields. Passing the instance already set does nothing. After the swap, both fields are
   * refreshed from the new value.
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
        connPtoP2SetTarget();
      } catch (Throwable e) {
        handleException(e);
      }
    }
  }

  private void setType(int type) {
    this.type = type;
  }

  /**
   * The copy flag is cleared before the object is given to the controller, which from then on owns
   * it as its design control data. The worker then builds the task from the controller, using the
   * dialog's type.
   */
  private void startCreateTaskThread() {
	SaveStatus.setDesignControlSaved(false); 
	this.getDesignControlData().setCopy(false);
    this.getController().setDesignControlData(getDesignControlData());
    CreateTaskWorker ctw = new CreateTaskWorker(this.getType_2(), this.getController());
    ctw.createTask();
  }
  
  /**
   * Decides whether the executable row is shown. Task types 0, 1, 3 and 4 hide it when the
   * response model's getIndRespCount is zero. Type 2 hides it when the DOE action is 0, or when
   * design is 11 and the design point model's getAnalyzeSize is zero; for example, action 1 with
   * design 11 and an analyze size of 4 shows it. Any other type shows it.
   */
  private boolean showAnalysisPanel() {
    boolean flag = true;
    switch (this.getDesignControlData().getTaskType()) {
      case 0:
      case 3:
        if(this.getController().getRespModel().getIndRespCount()==0)
          flag = false;
        else
          flag = true;
        break;
      case 1:
        if(this.getController().getRespModel().getIndRespCount()==0)
          flag = false;
        else
          flag = true;
        break;
      case 2:
        int action = getController().getDOEControlData().getAction();
        int design = getController().getDOEControlData().getDesign();
        if (action == 0) {
          flag = false;
        } else if (design == 11) {
          if(this.getController().getDesignPointModel().getAnalyzeSize()==0)
            flag = false;
          else
            flag = true;
        } else
          flag = true;
        break;
      case 4:
        if(this.getController().getRespModel().getIndRespCount()==0)
          flag = false;
        else
          flag = true;
        break;
      default:
        flag = true;
    }
    return flag;
  }
}
