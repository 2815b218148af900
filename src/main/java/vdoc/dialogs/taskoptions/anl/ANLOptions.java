/*
 * Shows a modal dialog with a single Probabilistic Analysis tab, a ProbabilisticTabPanel
 * restricted to simulation methods, that edits a private copy of the controller's ANL control
 * data. The constructor stores the controller and makes the copy, then builds the panels and
 * buttons lazily through their getters. It wires Cancel, OK and Defaults to one shared
 * IvjEventHandler. OK hands the copy to the controller and marks design control data unsaved, and
 * Defaults swaps in a reset copy. Cancel and closing the window only dispose, so the controller's
 * data keeps its earlier values.
 */
package vdoc.dialogs.taskoptions.anl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import vdoc.dialogs.taskoptions.ProbabilisticTabPanel;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.ANLControlData;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Modal dialog that edits a copy of the controller's analysis (ANL) control data, that is the
 * probabilistic analysis settings; only OK writes the copy back.
 */
public class ANLOptions
    extends JDialog
    implements DialogConstants {
  private ProbabilisticTabPanel probTabPanel = null;
  private JButton helpButton = null;

  //make sure <return> key is only used to fire OK button
  //and not close window, when focus is on a text field
  static {
    // Runs once, when the class is loaded, before any ANLOptions dialog is built; the field itself
    // is thrown away and only the change to its keymap is kept.
    JTextField tf = new JTextField();
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    tf.getKeymap().removeKeyStrokeBinding(enter);
  }

  private JButton ivjCancelButton = null;
  private JPanel ivjButtonPanel = null;
  private JPanel ivjANLOptionsContentPane = null;
  private JTabbedPane ivjANLTabbedPane = null;
  private JButton ivjOKButton = null;
  private ANLControlData ivjANLControlData = null;
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private Controller ivjController = null;
  private JButton defaultsButton = null;

  public ANLOptions(Frame owner, Controller aController) {
    super(owner);
    try {
      setController(aController);
      // Assigning the copy calls getProbabilisticTabPanel, so the tab panel is created here and
      // shows this copy before initialize adds it to the tabbed pane.
      setANLControlData(new ANLControlData(true, getController().getANLControlData()));
      initialize();
      getANLTabbedPane().revalidate();
      // pack replaces the 392 by 300 size set in initialize with the preferred size of the content
      // pane.
      pack();
      WindowUtil.centerWindow(Controller.getVdocGUI(), this);
      getRootPane().setDefaultButton(getOKButton());
      // Missing help support, whether a null broker or an exception while registering keys, only
      // disables the Help button instead of aborting the dialog.
      try {
        if (VDocHelpSet.vdocHelpBroker != null) {
          String idKey = InterUtil.getHelpKey("ANLOptionsDialog");
          VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), idKey, null);
          VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), idKey, null);
        }
        else {
          getHelpButton().setEnabled(false);
        }
      }
      catch (Exception ex) {
        getHelpButton().setEnabled(false);
      }
    }
    catch (Exception ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC1(ActionEvent arg1) {
    try {
      oKButtonActionPerformed(arg1);
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoM1(ActionEvent arg1) {
    try {
      dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoM2(ActionEvent arg1) {
    try {
      dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private JButton getHelpButton() {
    if (helpButton == null) {
      try {
        helpButton = new JButton(InterUtil.getVdocString("Help"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return helpButton;
  }

  private JPanel getButtonPanel() {
    if (ivjButtonPanel == null) {
      try {
        ivjButtonPanel = new JPanel();
        ivjButtonPanel.setLayout(new FlowLayout(2)); //alignment=right
        ivjButtonPanel.add(getOKButton());
        ivjButtonPanel.add(getDefaultsButton());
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

  private Controller getController() {
    return ivjController;
  }

  private ANLControlData getANLControlData() {
    return ivjANLControlData;
  }

  private JPanel getANLOptionsContentPane() {
    if (ivjANLOptionsContentPane == null) {
      try {
        ivjANLOptionsContentPane = new JPanel();
        ivjANLOptionsContentPane.setLayout(new BorderLayout());
        ivjANLOptionsContentPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        ivjANLOptionsContentPane.add(getANLTabbedPane(), "Center");
        ivjANLOptionsContentPane.add(getButtonPanel(), "South");
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjANLOptionsContentPane;
  }

  private JTabbedPane getANLTabbedPane() {
    if (ivjANLTabbedPane == null) {
      try {
        ivjANLTabbedPane = new JTabbedPane();
        ivjANLTabbedPane.insertTab(InterUtil.getVdocString("Probabilistic_Analysis"),
                                   null,
                                   getProbabilisticTabPanel(),
                                   null,
                                   0);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjANLTabbedPane;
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

  private void handleException(Throwable exception) {
    // A NumberFormatException is dropped without any report; every other Throwable is passed to a
    // new ProcessException.
    if (exception instanceof NumberFormatException) {
      return;
    }
    else {
      new ProcessException(exception);
    }
  }

  /**
   * The Help button is not registered here; its action comes only from the help broker in the
   * constructor.
   */
  private void initConnections() throws Exception {
    this.getCancelButton().addActionListener(ivjEventHandler);
    this.getOKButton().addActionListener(ivjEventHandler);
    this.getDefaultsButton().addActionListener(ivjEventHandler);
  }

  private void initialize() {
    try {
      // Closing the window disposes without calling oKButtonActionPerformed, so the edited copy is
      // discarded just as with Cancel.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setSize(392, 300);
      setModal(true);
      setTitle(InterUtil.getVdocString("Probabilistic_Analysis"));
      setContentPane(getANLOptionsContentPane());
      initConnections();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * The copy the tab has been editing becomes the controller's ANL control data.
   */
  private void oKButtonActionPerformed(ActionEvent actionEvent) {
    // The flag is cleared before the object is handed over, so the controller never holds data
    // still marked as a copy.
    getANLControlData().setCopy(false);
    getController().setANLControlData(getANLControlData());
    // Marks design control data as unsaved so the changed analysis settings count as a pending
    // change.
    SaveStatus.setDesignControlSaved(false);
  }

  private void setController(Controller newController) {
    ivjController = newController;
  }

  private void setANLControlData(ANLControlData newANLControlData) {
    // Passing the object already held does nothing; a different object replaces the field and is
    // pushed into the tab panel so its fields show the new values.
    if (ivjANLControlData != newANLControlData) {
      try {
        ivjANLControlData = newANLControlData;
        this.getProbabilisticTabPanel().setControlData(this.getANLControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  /**
   * An analysis builds no approximations, so only the simulation methods are offered.
   */
  private ProbabilisticTabPanel getProbabilisticTabPanel() {
    if (probTabPanel == null) {
      try {
        probTabPanel = new ProbabilisticTabPanel(ProbabilisticTabPanel.SIM_ANL_ONLY);
        // When reached from setANLControlData the field already holds the new data, so the panel
        // receives it here and then once more from the caller.
        probTabPanel.setControlData(this.getANLControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return probTabPanel;
  }

  private JButton getDefaultsButton() {
    if (defaultsButton == null) {
      try {
        defaultsButton = new JButton(InterUtil.getVdocString("Defaults"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return defaultsButton;
  }

  /**
   * Defaults resets a fresh copy rather than the current one, so Cancel after Defaults still
   * discards everything.
   */
  private void defaultsButtonActionPerformed(ActionEvent event) {
    // The copy is taken from the current copy, not from the controller, and resetAll then
    // overwrites its values; because it is a new object, setANLControlData accepts it and
    // refreshes the tab.
    ANLControlData newControlData = new ANLControlData(true,
        this.getANLControlData());
    newControlData.resetAll();
    this.setANLControlData(newControlData);
  }

  class IvjEventHandler
      implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == ANLOptions.this.getCancelButton()) {
        ANLOptions.this.connEtoM1(e);
      }
      // OK runs two separate connections in order: the data is handed to the controller first,
      // then the dialog is disposed. Each connection catches its own Throwable, so a failure while
      // storing the data still lets the dialog close.
      if (e.getSource() == ANLOptions.this.getOKButton()) {
        ANLOptions.this.connEtoC1(e);
      }
      if (e.getSource() == ANLOptions.this.getOKButton()) {
        ANLOptions.this.connEtoM2(e);
      }
      if (e.getSource() == ANLOptions.this.getDefaultsButton()) {
        ANLOptions.this.defaultsButtonActionPerformed(e);
      }
    }
  }
}
