/*
 * Modal dialog that edits the remote-run settings of an ExecuteAction: a timeout, the task,
 * copy-to and copy-from command templates, and commands to run before and after the task. The
 * constructor stores the action first, or a new one when given null. It then builds the widgets in
 * initComponents and fills them from the action in initData, so the action must be set before
 * either of those runs. Edits reach the action in two ways: propertyChange copies a field's text
 * whenever that field reports a "text" change, and OK copies every field again before closing.
 * Defaults resets the action and reloads the fields, while Cancel closes without writing anything
 * itself.
 */
package vdoc.vscript.dialogs;

public class RmtRunAdvSetupDialog extends javax.swing.JDialog implements vdoc.gui.DialogConstants
{
  /**
   * Action whose settings are shown and edited; the constructor never leaves it null, so most
   * handlers call its setters without checking.
   */
  private vdoc.vscript.scriptactions.ExecuteAction executeAction = null;
  private java.awt.Dialog parent  = null;

  // The following code should be executed once before creating any JTextFields.
  // If the line isn't reached before creation of JTextFields, then the listed
  // keymap values will not be removed.
  static
  {
    // Created only to reach the text-field keymap; the field itself is discarded.
    javax.swing.JTextField temp = new javax.swing.JTextField();
    // Make the Enter key continue to go to parent text component
    javax.swing.KeyStroke keyStroke = javax.swing.KeyStroke.getKeyStroke(
                                        java.awt.event.KeyEvent.VK_ENTER, 0);
    (temp.getKeymap()).removeKeyStrokeBinding(keyStroke);
  }
  
 private vdoc.vscript.scriptactions.ExecuteAction getExecuteAction()
  {
    return executeAction;
  }

  /**
   * Skips the call when the same instance is passed again; otherwise it swaps the action without
   * touching the fields, so initData must run afterwards to show the new values.
   */
  private void setExecuteAction(vdoc.vscript.scriptactions.ExecuteAction executeAction)
  {
    if (this.executeAction == executeAction)
    {
      return;
    }
    try
    {
      this.executeAction = executeAction;
    }
    catch(java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }

/**
 * Order matters here: the action is set first because initData reads it, and initComponents must
 * create the fields before initData fills them. The pack at the end of initComponents fixes the
 * size before centerWindow positions the dialog over the parent.
 */
public RmtRunAdvSetupDialog(java.awt.Dialog parent, vdoc.vscript.scriptactions.ExecuteAction RmtExecAction)
  {
	super(parent);
	this.parent = parent;
    try
    {
      if (RmtExecAction != null)
        setExecuteAction(RmtExecAction);
      else
        setExecuteAction(new vdoc.vscript.scriptactions.ExecuteAction());

      initComponents();
      initData();
      vdoc.util.WindowUtil.centerWindow(parent, this);
      // Enter that the focused component does not consume triggers OK.
      getRootPane().setDefaultButton(okButton);

      try
      {
        // Help stays usable only when a help broker exists and registering the key succeeds; a
        // missing broker or any exception while registering disables the Help button.
        if (vdoc.gui.VDocHelpSet.vdocHelpBroker != null)
        {
          String key = vdoc.util.InterUtil.getHelpKey("RmtExeAdvDialog");
          vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),key,null);
          vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, key, null);
        }
        else
          helpButton.setEnabled(false);
      }
      catch (Exception e)
      {
        helpButton.setEnabled(false);
      }
	}
    catch (java.lang.Throwable exception)
    {
      // Any failure during construction goes to handleException, and the partly built dialog is
      // still returned.
      handleException(exception);
    }
  }
  
  /** This method is called from within the constructor to
    * initialize the form.
    */
  private void initComponents()
  {//GEN-BEGIN:initComponents
    contentPane = new javax.swing.JPanel();
    buttonPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    defaultsButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    helpButton = new javax.swing.JButton();

    mainNorthPanel = new javax.swing.JPanel();
    labelPanel = new javax.swing.JPanel();
    timeOutLabel = new javax.swing.JLabel();
    taskCommandLabel = new javax.swing.JLabel();
    copyToLabel = new javax.swing.JLabel();
    copyFromLabel = new javax.swing.JLabel();
    valuePanel = new javax.swing.JPanel();
    timeOutFieldPanel = new javax.swing.JPanel();
    timeOutTextField = new vdoc.textcomponents.BoundIntJTextField();
    taskCommandTextField = new vdoc.textcomponents.BoundJTextField();
    copyToTextField = new vdoc.textcomponents.BoundJTextField();
    copyFromTextField = new vdoc.textcomponents.BoundJTextField();
    beforeTaskTextField = new vdoc.textcomponents.BoundJTextField();
    afterTaskTextField = new vdoc.textcomponents.BoundJTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(vdoc.util.InterUtil.getVscriptString("Remote_Run_Advanced_Setup"));
    // Modal, so the caller's setVisible(true) blocks until OK, Cancel or the window frame disposes
    // the dialog.
    setModal(true);
    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    okButton.setText(vdoc.util.InterUtil.getVscriptString("OK"));
    okButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        okButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(okButton);

    defaultsButton.setText(vdoc.util.InterUtil.getVscriptString("Defaults"));
    defaultsButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        defaultsButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(defaultsButton);

    cancelButton.setText(vdoc.util.InterUtil.getVscriptString("Cancel"));
    cancelButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cancelButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(cancelButton);

    helpButton.setText(vdoc.util.InterUtil.getVscriptString("Help"));
    buttonPanel.add(helpButton);

    mainNorthPanel.setLayout(new java.awt.BorderLayout(10, 5));

    // Three rows that match valuePanel's three rows; timeOutLabel is not added here but placed
    // beside its field in the Connection_Session box.
    labelPanel.setLayout(new java.awt.GridLayout(3, 1, 10, 5));

    timeOutLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    timeOutLabel.setText(vdoc.util.InterUtil.getVscriptString("Timeout_Seconds"));
 
    taskCommandLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    taskCommandLabel.setText(vdoc.util.InterUtil.getVscriptString("Task_Command"));
    labelPanel.add(taskCommandLabel);

    copyToLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    copyToLabel.setText(vdoc.util.InterUtil.getVscriptString("Copy_To_Command"));
    labelPanel.add(copyToLabel);

    copyFromLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    copyFromLabel.setText(vdoc.util.InterUtil.getVscriptString("Copy_From_Command"));
    labelPanel.add(copyFromLabel);

    mainNorthPanel.add(labelPanel, java.awt.BorderLayout.WEST);

    valuePanel.setLayout(new java.awt.GridLayout(3, 1, 10, 5));

    timeOutFieldPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

    timeOutTextField.setColumns(8);
    timeOutTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    // Placeholder text; initData replaces it with the action's timeout before the dialog is shown.
    timeOutTextField.setText("boundIntJTextField");
    timeOutTextField.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        timeOutTextFieldActionPerformed(evt);
      }
    });
	// Every editable field forwards its property changes to the shared propertyChange method,
	// which filters by source and the "text" property name.
	timeOutTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        RmtRunAdvSetupDialog.this.propertyChange(evt);
      }
    });

    timeOutFieldPanel.add(timeOutTextField);

    valuePanel.add(timeOutFieldPanel);

    taskCommandTextField.setColumns(30);
    taskCommandTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        RmtRunAdvSetupDialog.this.propertyChange(evt);
      }
    });
 
    valuePanel.add(taskCommandTextField);

    copyToTextField.setColumns(30);
    copyToTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        RmtRunAdvSetupDialog.this.propertyChange(evt);
      }
    });
 
    valuePanel.add(copyToTextField);

    copyFromTextField.setColumns(30);
    copyFromTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        RmtRunAdvSetupDialog.this.propertyChange(evt);
      }
    });
	    
    valuePanel.add(copyFromTextField);


    mainNorthPanel.add(valuePanel, java.awt.BorderLayout.CENTER);


    javax.swing.JPanel timeOutAndSleepPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
    timeOutAndSleepPanel.add(timeOutLabel,java.awt.BorderLayout.WEST);
    // Adding the panel here removes it from valuePanel, because a Swing component can have only
    // one parent; valuePanel is left with the three command fields, which line up with
    // labelPanel's three labels.
    timeOutAndSleepPanel.add(timeOutFieldPanel,java.awt.BorderLayout.CENTER);

    
 	javax.swing.JPanel connectionSessionPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
    connectionSessionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(vdoc.util.InterUtil.getVscriptString("Connection_Session")));
    connectionSessionPanel.add(timeOutAndSleepPanel);

    javax.swing.JPanel commandTemplatePanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
    commandTemplatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(vdoc.util.InterUtil.getVscriptString("Command_Template")));
    commandTemplatePanel.add(mainNorthPanel);

    javax.swing.JLabel additionalTaskTopicLabel = new javax.swing.JLabel();
    additionalTaskTopicLabel.setText(vdoc.util.InterUtil.getVscriptString("Additional_Task_Topic"));
    additionalTaskTopicLabel.setForeground(java.awt.Color.RED);

    javax.swing.JLabel stLabel1 = new javax.swing.JLabel();
    // Each label joins two translated strings with a space between them, and the two rows line up
    // with beforeTaskTextField and afterTaskTextField in tasksAddFields.
    stLabel1.setText(vdoc.util.InterUtil.getVscriptString("Task_Before")+" "+vdoc.util.InterUtil.getVscriptString("Copy_To_Command"));
    javax.swing.JLabel aLabel2 = new javax.swing.JLabel();
    aLabel2.setText(vdoc.util.InterUtil.getVscriptString("Task_After")+" "+vdoc.util.InterUtil.getVscriptString("Copy_From_Command"));

    javax.swing.JPanel tasksAddLabels = new javax.swing.JPanel();
    tasksAddLabels.setLayout(new java.awt.GridLayout(2, 1, 10, 5));
    tasksAddLabels.add(stLabel1);
    tasksAddLabels.add(aLabel2);

    beforeTaskTextField.setColumns(15);
    beforeTaskTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        RmtRunAdvSetupDialog.this.propertyChange(evt);
      }
    });

    afterTaskTextField.setColumns(15);
    afterTaskTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        RmtRunAdvSetupDialog.this.propertyChange(evt);
      }
    });


    javax.swing.JPanel tasksAddFields = new javax.swing.JPanel();
    tasksAddFields.setLayout(new java.awt.GridLayout(2, 1, 10, 5));

    tasksAddFields.add(beforeTaskTextField);
    tasksAddFields.add(afterTaskTextField);

    javax.swing.JPanel tasksAddPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));

    tasksAddPanel.add(tasksAddLabels, java.awt.BorderLayout.WEST);

    tasksAddPanel.add(tasksAddFields, java.awt.BorderLayout.CENTER);

 
    javax.swing.JPanel additionalTaskTopicPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));

    additionalTaskTopicPanel.add(additionalTaskTopicLabel, java.awt.BorderLayout.WEST);

 	javax.swing.JPanel additionalTaskPanel = new javax.swing.JPanel();
    additionalTaskPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(vdoc.util.InterUtil.getVscriptString("Additional_Task")));
    additionalTaskPanel.setLayout(new javax.swing.BoxLayout(additionalTaskPanel, javax.swing.BoxLayout.Y_AXIS));
    additionalTaskPanel.add(additionalTaskTopicPanel);
    additionalTaskPanel.add(tasksAddPanel);
    
	javax.swing.JPanel northPanel = new javax.swing.JPanel(new java.awt.BorderLayout(10, 5));
 
    // The BorderLayout passed to the constructor is replaced at once by a vertical BoxLayout,
    // which needs the panel itself as an argument; it stacks the three titled sections top to
    // bottom.
    northPanel.setLayout(new javax.swing.BoxLayout(northPanel, javax.swing.BoxLayout.Y_AXIS));
    northPanel.add(connectionSessionPanel);
    northPanel.add(commandTemplatePanel);
    northPanel.add(additionalTaskPanel);

    contentPane.setLayout(new java.awt.BorderLayout(10, 5));

    contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
   	contentPane.add(northPanel, java.awt.BorderLayout.NORTH);

    contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);


    getContentPane().add(contentPane, java.awt.BorderLayout.CENTER);

    // Sizes the dialog to its contents; the constructor centers it afterwards, so the centering
    // uses this size.
    pack();
  }//GEN-END:initComponents


  /**
   * Copies the action's current values into the fields; runs once at construction and again after
   * Defaults resets the action.
   */
  private void initData()
  {
    try
    {
      timeOutTextField.setText(String.valueOf(getExecuteAction().getTimeOut()));
      taskCommandTextField.setText(getExecuteAction().getConnect());
      copyToTextField.setText(getExecuteAction().getCopyTo());
      copyFromTextField.setText(getExecuteAction().getCopyFrom());
      // The before and after commands are written only when non-null; when one is null its field
      // keeps whatever text it already shows, which is empty on first load.
      if ( getExecuteAction().getBeforeTaskCommand() != null)
    	  beforeTaskTextField.setText(getExecuteAction().getBeforeTaskCommand());
      if ( getExecuteAction().getAfterTaskCommand() != null)
    	  afterTaskTextField.setText(getExecuteAction().getAfterTaskCommand());

    }
    catch (Exception exception)
    {
      handleException(exception);
    }
  }

  /**
   * Runs on Enter in the timeout field and parses the text with Integer.parseInt. Non-numeric text
   * such as "12a" raises NumberFormatException, which handleException drops, so the stored timeout
   * stays unchanged.
   */
  private void timeOutTextFieldActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_timeOutTextFieldActionPerformed
	try
    {
      if (getExecuteAction() != null)
      {
        getExecuteAction().setTimeOut(Integer.parseInt(timeOutTextField.getText()));
      }
    }
    catch(java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }//GEN-LAST:event_timeOutTextFieldActionPerformed

  /**
   * Live binding: copies one field's text into the matching action setter whenever that field
   * reports a "text" property change, so the action changes during editing, before OK. Sources are
   * compared by identity, and events with any other property name are ignored. Here the timeout is
   * read with getIntValue rather than Integer.parseInt.
   */
  private void propertyChange(java.beans.PropertyChangeEvent evt)
  {
    try
    {
    	if(evt.getSource() == timeOutTextField && evt.getPropertyName().equals("text"))
            getExecuteAction().setTimeOut(timeOutTextField.getIntValue());
    	if(evt.getSource() == taskCommandTextField && evt.getPropertyName().equals("text"))
            getExecuteAction().setConnect(taskCommandTextField.getText());
    	if(evt.getSource() == copyToTextField && evt.getPropertyName().equals("text"))
            getExecuteAction().setCopyTo(copyToTextField.getText());
    	if(evt.getSource() == copyFromTextField && evt.getPropertyName().equals("text"))
            getExecuteAction().setCopyFrom(copyFromTextField.getText());
    	if(evt.getSource() == beforeTaskTextField && evt.getPropertyName().equals("text"))
    		getExecuteAction().setBeforeTaskCommand(beforeTaskTextField.getText());
    	if(evt.getSource() == afterTaskTextField && evt.getPropertyName().equals("text"))
    		getExecuteAction().setAfterTaskCommand(afterTaskTextField.getText());
    }
    catch(Exception exception)
    {
      handleException(exception);
    }
  }

  /**
   * Only hides and disposes the dialog; nothing is written here, but values already pushed by
   * propertyChange stay in the action.
   */
  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_cancelButtonActionPerformed
    try
    {
    setVisible(false);
    this.dispose();
    }
    catch(Exception exception)
    {
      handleException(exception);
    }
    
  }//GEN-LAST:event_cancelButtonActionPerformed

  /**
   * Copies every field into the action again and then closes. If a setter or getIntValue throws,
   * handleException runs and the dialog stays open, because the hide and dispose calls are
   * skipped.
   */
  private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_okButtonActionPerformed
    try
    {
      getExecuteAction().setTimeOut(timeOutTextField.getIntValue());
      getExecuteAction().setConnect(taskCommandTextField.getText());
      getExecuteAction().setCopyTo(copyToTextField.getText());
      getExecuteAction().setCopyFrom(copyFromTextField.getText());

      // An empty before or after field is not written here; for example, with the before field
      // blank, setBeforeTaskCommand is not called at this step.
      if ( beforeTaskTextField.getText().length() != 0)
    	  getExecuteAction().setBeforeTaskCommand(beforeTaskTextField.getText());
      if ( afterTaskTextField.getText().length() != 0)
    	  getExecuteAction().setAfterTaskCommand(afterTaskTextField.getText());

      setVisible(false);
      this.dispose();
    }
    catch(Exception exception)
    {
      handleException(exception);
    }

  }//GEN-LAST:event_okButtonActionPerformed

  /**
   * Restores the action's remote-run defaults through resetRmtRun, then reloads the fields; the
   * dialog stays open for OK or Cancel.
   */
  private void defaultsButtonActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_defaultsButtonActionPerformed
    try
    {
      getExecuteAction().resetRmtRun();
      initData();
    }
    catch(Exception exception) 
    {
      handleException(exception);
    }

  }//GEN-LAST:event_defaultsButtonActionPerformed

  /**
   * NumberFormatException, such as from parsing a non-numeric timeout, is dropped silently; every
   * other throwable is handed to a new vdoc.util.ProcessException.
   */
  private void handleException(java.lang.Throwable exception)
  {
    if (exception instanceof java.lang.NumberFormatException)
      return;

    new vdoc.util.ProcessException(exception);
  }
  
  /**
   * Standalone launcher with an empty JDialog as owner and a null action, so the constructor
   * supplies a default ExecuteAction.
   */
  public static void main(String args[])
  {
    (new RmtRunAdvSetupDialog(new javax.swing.JDialog(),null)).show();

  }

    //GEN-BEGIN:initModules
    // Start of variables declaration
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JLabel taskCommandLabel;
  private vdoc.textcomponents.BoundJTextField taskCommandTextField;
  private javax.swing.JPanel contentPane;
  private javax.swing.JLabel copyFromLabel;
  private vdoc.textcomponents.BoundJTextField copyFromTextField;
  private javax.swing.JLabel copyToLabel;
  private vdoc.textcomponents.BoundJTextField copyToTextField;
  private javax.swing.JButton defaultsButton;
  private javax.swing.JButton helpButton;
  private javax.swing.JPanel timeOutFieldPanel;
  private javax.swing.JPanel labelPanel;
  private javax.swing.JPanel mainNorthPanel;
  private javax.swing.JButton okButton;
  private javax.swing.JLabel  timeOutLabel;
  /**
   * Integer-bound field, read with getIntValue in OK and propertyChange but parsed from its text
   * by Integer.parseInt on Enter.
   */
  private vdoc.textcomponents.BoundIntJTextField timeOutTextField;
  private javax.swing.JPanel valuePanel;
  private vdoc.textcomponents.BoundJTextField beforeTaskTextField;
  private vdoc.textcomponents.BoundJTextField afterTaskTextField;
  // End of variables declaration//GEN-END:initModules

}
