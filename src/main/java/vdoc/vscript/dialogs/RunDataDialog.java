/*
 * Modal dialog that shows a table of run values in one of two modes chosen at construction. In
 * MODIFY_DIALOG mode the rows come from an InputFileModel, and OK converts the table's values to
 * doubles and passes them to that model's updateModel. In EXTRACT_DIALOG mode the rows come from
 * the supplied initial values plus an OutputFileModel, and only OK and Help are shown. Buttons are
 * built lazily by their getters, and one EventHandler routes each click first to the
 * option-setting handler and then to dispose. After the dialog closes, callers read getOption and
 * getVdocOrderedValues.
 */
package vdoc.vscript.dialogs;

import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JDialog;

import vdoc.gui.DialogConstants;
import vdoc.vscript.Controller;
import vdoc.vscript.data.InputFileModel;
import vdoc.vscript.data.OutputFileModel;
import vdoc.vscript.tables.RunDataTable;
import vdoc.vscript.tables.RunDataTableModel;

public class RunDataDialog extends JDialog implements DialogConstants
{
  public static final int OK_OPTION = 1;
  public static final int CANCEL_OPTION = 2;
  /**
   * Starts as CANCEL_OPTION, so closing through the window frame or Cancel reports cancel; only OK
   * changes it.
   */
  private int nOption = CANCEL_OPTION;

  public static final int MODIFY_DIALOG = 1;
  public static final int EXTRACT_DIALOG = 2;
  /**
   * Read by initialize and getButtonPanel, so the constructor sets it before calling initialize.
   */
  private int nType = MODIFY_DIALOG;

  private Controller controller = null;
  private RunDataTableModel tableModel = null;
  private RunDataTable table = null;
  private InputFileModel inputFileModel = null;
  private OutputFileModel outputFileModel = null;
  private javax.swing.JButton helpButton = null;

  private javax.swing.JPanel buttonPanel = null;
  private javax.swing.JPanel contentPane = null;
  private javax.swing.JScrollPane tableScrollPane = null;
  private EventHandler eventHandler = new EventHandler();
  private javax.swing.JButton okButton = null;
  private javax.swing.JButton cancelButton = null;

  /**
   * Initial_vals is used only in EXTRACT_DIALOG mode. The table is created after initialize
   * because the scroll pane already exists then and only needs its viewport view. The pack that
   * follows sizes the dialog to the table, replacing the 357x373 size set in initialize.
   */
  public RunDataDialog(int type, double[] Initial_vals,Dialog parent, Controller controller)
  {
    super(parent);
    try
    {
      setType(type);
      setController(controller);
      initialize();

      if(getDialogType() == MODIFY_DIALOG)
      {
        setInputFileModel(new InputFileModel(null,getController(), getController().getScriptBoxModel()));

        setTableModel(new RunDataTableModel(getInputFileModel().getAllData()));
        setTable(new RunDataTable(getTableModel(), getController()));
        getTableScrollPane().setViewportView(getTable());
      }
      else if(getDialogType() == EXTRACT_DIALOG)
      {
        setOutputFileModel(new OutputFileModel(null,getController().getScriptBoxModel()));

        setTableModel(new RunDataTableModel(Initial_vals,getOutputFileModel().getAllData()));
        setTable(new RunDataTable(getTableModel(), getController()));
        getTableScrollPane().setViewportView(getTable());
      }

      pack();
      vdoc.util.WindowUtil.centerWindow(parent, this);
      getRootPane().setDefaultButton(getOKButton());

      // Help is disabled when no help broker exists or registering the help key throws.
      try
      {
        if (vdoc.gui.VDocHelpSet.vdocHelpBroker != null)
        {
          String key = vdoc.util.InterUtil.getHelpKey("RunDataDialog");
          vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),key,null);
          vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), key, null);
        }
        else
          getHelpButton().setEnabled(false);
      }
      catch (Exception e)
      {
        getHelpButton().setEnabled(false);
      }
    }
    catch (Exception e)
    {
      handleException(e);
    }
  }

  private void cancelButton_ActionPerformed(java.awt.event.ActionEvent event)
  {
    setOption(RunDataDialog.CANCEL_OPTION);
  }

  /**
   * Wraps the OK handler so that a failure, such as a cell value that new Double cannot parse,
   * goes to handleException; the dispatcher then still calls connEtoM1 and disposes the dialog.
   */
  private void connEtoC1(java.awt.event.ActionEvent arg1)
  {
    try
    {
      oKButton_ActionPerformed(arg1);
    }
    catch (java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }

  private void connEtoC2(java.awt.event.ActionEvent arg1)
  {
    try
    {
      cancelButton_ActionPerformed(arg1);
    }
    catch (java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }

  /**
   * Closes the dialog after OK; connEtoM2 does the same after Cancel.
   */
  private void connEtoM1(java.awt.event.ActionEvent arg1)
  {
    try
    {
      dispose();
    }
    catch (java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }

  private void connEtoM2(java.awt.event.ActionEvent arg1)
  {
    try
    {
      dispose();
    }
    catch (java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }

  private javax.swing.JPanel getButtonPanel()
  {
    if(buttonPanel == null)
    {
      try
      {
        buttonPanel = new javax.swing.JPanel();
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttonPanel.add(getOKButton());
        // Cancel is added only in MODIFY_DIALOG mode; in EXTRACT_DIALOG mode the dialog closes
        // through OK or the window frame.
        if(getDialogType() == MODIFY_DIALOG)
          buttonPanel.add(getCancelButton());
        buttonPanel.add(getHelpButton());
      }
      catch (java.lang.Throwable exception)
      {
        handleException(exception);
      }
    }
    return buttonPanel;
  }

  private javax.swing.JButton getCancelButton()
  {
    if(cancelButton == null)
    {
      try
      {
        cancelButton = new javax.swing.JButton(vdoc.util.InterUtil.getVscriptString("Cancel"));
      }
      catch (java.lang.Throwable exception)
      {
        handleException(exception);
      }
    }
    return cancelButton;
  }

  private Controller getController()
  {
    return controller;
  }

  public InputFileModel getInputFileModel()
  {
    return inputFileModel;
  }

  private javax.swing.JPanel getJDialogContentPane()
  {
    if(contentPane == null)
    {
      try
      {
        contentPane = new javax.swing.JPanel();
        contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
        contentPane.setLayout(new java.awt.BorderLayout());
        contentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
        contentPane.add(getTableScrollPane(), java.awt.BorderLayout.CENTER);
      }
      catch (java.lang.Throwable exception)
      {
        handleException(exception);
      }
    }
    return contentPane;
  }

  private javax.swing.JButton getOKButton()
  {
    if(okButton == null)
    {
      try
      {
        okButton = new javax.swing.JButton(vdoc.util.InterUtil.getVscriptString("OK"));
      }
      catch (java.lang.Throwable exception)
      {
        handleException(exception);
      }
    }
    return okButton;
  }

  public int getOption()
  {
    return nOption;
  }

  private RunDataTableModel getTableModel()
  {
    return tableModel;
  }

  private RunDataTable getTable()
  {
    return table;
  }

  private javax.swing.JScrollPane getTableScrollPane()
  {
    if(tableScrollPane == null)
    {
      try
      {
        tableScrollPane = new javax.swing.JScrollPane();
        // This preferred size largely decides the packed dialog size.
        tableScrollPane.setPreferredSize(new Dimension(300, 300));
      }
      catch (java.lang.Throwable exception)
      {
        handleException(exception);
      }
    }
    return tableScrollPane;
  }

  /**
   * Returns column 1 of each row, cast to String, in row order; for example, three rows give a
   * three-element array. The table model must already exist, so call this after construction.
   */
  public String[] getVdocOrderedValues()
  {
    int nSize = getTableModel().getRowCount();
    String[] retStrings = new String[nSize];

    for(int i=0; i<nSize; i++)
      retStrings[i] = (String)getTableModel().getValueAt(i, 1);

    return retStrings;
  }

  private void handleException(java.lang.Throwable exception)
  {
    new vdoc.util.ProcessException(exception);
  }

  private void initConnections() throws java.lang.Exception
  {
    getOKButton().addActionListener(eventHandler);
    // The Cancel button is created and listened to in both modes, even though only MODIFY_DIALOG
    // adds it to the panel.
    getCancelButton().addActionListener(eventHandler);
  }

  private void initialize()
  {
    try
    {
      this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      this.setSize(357, 373);
      this.setModal(true);
      if(getDialogType() == MODIFY_DIALOG)
        this.setTitle(vdoc.util.InterUtil.getVscriptString("Modify_Action_Values"));
      else if(getDialogType() == EXTRACT_DIALOG)
        this.setTitle(vdoc.util.InterUtil.getVscriptString("Extract_Action_Values"));

      this.setContentPane(getJDialogContentPane());
      initConnections();
    }
    catch (java.lang.Throwable exception)
    {
      handleException(exception);
    }
  }

  /**
   * Sets OK first, then stops any active cell edit so the typed value reaches the model before
   * getValues reads it. In MODIFY_DIALOG mode each string is parsed with new Double, for example
   * "2.5" becomes 2.5, and the array goes to updateModel in row order. A value that does not parse
   * throws before updateModel is called, while the option stays OK.
   */
  private void oKButton_ActionPerformed(java.awt.event.ActionEvent event)
  {
    setOption(RunDataDialog.OK_OPTION);
    if(getTable().isEditing())
    {
      try
      {
        getTable().getCellEditor().stopCellEditing();
      }
      catch(Exception e)
      {
      }
    }

    if(getDialogType() == MODIFY_DIALOG)
    {
      String[] Ptypes = getTableModel().getValues();
      double[] PTemplate = new double[Ptypes.length];
      for(int i=0; i<Ptypes.length; i++)
        PTemplate[i] = (new Double(Ptypes[i])).doubleValue();

      getInputFileModel().updateModel(true, PTemplate);
    }
  }

  private void setController(Controller controller)
  {
    this.controller = controller;
  }

  public void setInputFileModel(InputFileModel inputFileModel)
  {
    this.inputFileModel = inputFileModel;
  }

  private void setOption(int nOption)
  {
    this.nOption = nOption;
  }

  private void setTableModel(RunDataTableModel tableModel)
  {
    this.tableModel = tableModel;
  }

  private void setTable(RunDataTable table)
  {
    this.table = table;
  }

  private int getDialogType()
  {
    return nType;
  }

  private void setType(int nType)
  {
    this.nType = nType;
  }

  private OutputFileModel getOutputFileModel()
  {
    return outputFileModel;
  }

  private void setOutputFileModel(OutputFileModel outputFileModel)
  {
    this.outputFileModel = outputFileModel;
  }

  private javax.swing.JButton getHelpButton()
  {
    if(helpButton == null)
    {
      try
      {
        helpButton = new javax.swing.JButton(vdoc.util.InterUtil.getVscriptString("Help"));
      }
      catch (java.lang.Throwable exception)
      {
        handleException(exception);
      }
    }
    return helpButton;
  }

  class EventHandler implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      // OK runs connEtoC1 and then connEtoM1, so the option and the model update happen before
      // dispose; Cancel likewise sets its option before disposing. The lazy getters return the
      // existing buttons, so these comparisons match the clicked source.
      if(event.getSource() == RunDataDialog.this.getOKButton())
        connEtoC1(event);
      if(event.getSource() == RunDataDialog.this.getOKButton())
        connEtoM1(event);
      if(event.getSource() == RunDataDialog.this.getCancelButton())
        connEtoC2(event);
      if(event.getSource() == RunDataDialog.this.getCancelButton())
        connEtoM2(event);
    }
  }
}
