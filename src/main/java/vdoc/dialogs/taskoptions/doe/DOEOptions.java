/*
 * Shows a modal dialog with General, Design and Probabilistic Analysis tabs for editing DOE
 * control data. The constructor builds a new DOEControlData from the controller's, using a true
 * flag, and hands that object to all three tab panels, which edit it. OK clears the object's copy
 * flag, passes the object to the controller and marks the design control as not saved, then
 * disposes the dialog. Cancel and the window close button dispose the dialog without passing
 * anything to the controller. Defaults swaps in a reset object and pushes it to the panels again,
 * and each widget is built lazily by its own getter on first use.
 */
package vdoc.dialogs.taskoptions.doe;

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
import vdoc.project.DOEControlData;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class DOEOptions
    extends JDialog
    implements DialogConstants {
  private ProbabilisticTabPanel probTabPanel = null;
  private JButton helpButton = null;

  //make sure <return> key is only used to fire OK button
  //and not close window, when focus is on a text field
  static {
    //JTextField().getKeymap() seems to be shared by
    //all the JTextFields, so this only needs to be
    //done once.
    JTextField tf = new JTextField();
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    tf.getKeymap().removeKeyStrokeBinding(enter);
  }

  private JButton ivjCancelButton = null;
  private JPanel ivjButtonPanel = null;
  private DesignTabPanel ivjDesignTabPanel = null;
  private JPanel ivjDOEOptionsContentPane = null;
  private JTabbedPane ivjDOETabbedPane = null;
  private GeneralTabPanel ivjGeneralTabPanel = null;
  private JButton ivjOKButton = null;
  /**
   * The object the tabs edit: Defaults replaces it as a whole, and only OK gives it to the
   * controller.
   */
  private DOEControlData ivjDOEControlData = null;
  /**
   * One handler instance serves the OK, Cancel and Defaults buttons and dispatches on the event
   * source.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private Controller ivjController = null;
  private JButton defaultsButton = null;

  /**
   * setController must run before setDOEControlData, because creating the Design and General
   * panels inside it gives them the controller, and GeneralTabPanel reads the controller's input
   * model as soon as the controller is set. The data is still null at that moment, which
   * GeneralTabPanel's setter ignores as unchanged. The data then reaches all three panels once
   * setDOEControlData runs.
   */
  public DOEOptions(Frame owner, Controller aController) {
    super(owner);
    try {
      setController(aController);
      setDOEControlData(new DOEControlData(true, getController().getDOEControlData()));
      initialize();
      getDOETabbedPane().revalidate();
      // pack() resizes the dialog to its preferred size, replacing the 392 by 480 set in
      // initialize.
      pack();
      WindowUtil.centerWindow(Controller.getVdocGUI(), this);
      getRootPane().setDefaultButton(getOKButton());
      // Help is wired to the root pane's help key and to the Help button only when a help broker
      // exists. If the broker is null, or the key lookup or wiring throws, the button is disabled
      // and the dialog still opens.
      try {
        if (VDocHelpSet.vdocHelpBroker != null) {
          String idKey = InterUtil.getHelpKey("DOEOptionsDialog");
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
      // Errors here are not rethrown, so the constructor returns normally either way.
      handleException(ivjExc);
    }
  }

  /**
   * First of the two OK steps: it applies the edits before connEtoM2 disposes the dialog, because
   * the handler tests the OK source twice in that order.
   */
  private void connEtoC1(ActionEvent arg1) {
    try {
      oKButtonActionPerformed(arg1);
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Cancel disposes the dialog without calling oKButtonActionPerformed, so the controller never
   * receives the edited object.
   */
  private void connEtoM1(ActionEvent arg1) {
    try {
      dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Second OK step. It still runs if applying threw, since connEtoC1 catches every Throwable.
   */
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

  /**
   * The panel is created with whatever controller and data are set at that moment; setController
   * and setDOEControlData push any later values into it.
   */
  private DesignTabPanel getDesignTabPanel() {
    if (ivjDesignTabPanel == null) {
      try {
        ivjDesignTabPanel = new DesignTabPanel();
        ivjDesignTabPanel.setControllerVar(this.getController());
        ivjDesignTabPanel.setDOEControlDataVar(this.getDOEControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDesignTabPanel;
  }

  private DOEControlData getDOEControlData() {
    return ivjDOEControlData;
  }

  private JPanel getDOEOptionsContentPane() {
    if (ivjDOEOptionsContentPane == null) {
      try {
        ivjDOEOptionsContentPane = new JPanel();
        ivjDOEOptionsContentPane.setLayout(new BorderLayout());
        ivjDOEOptionsContentPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        ivjDOEOptionsContentPane.add(getDOETabbedPane(), "Center");
        ivjDOEOptionsContentPane.add(getButtonPanel(), "South");
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDOEOptionsContentPane;
  }

  /**
   * The insertTab calls fix the tab indices at 0 to 2, and building the tabs here also creates the
   * three panels if they don't exist yet.
   */
  private JTabbedPane getDOETabbedPane() {
    if (ivjDOETabbedPane == null) {
      try {
        ivjDOETabbedPane = new JTabbedPane();
        ivjDOETabbedPane.insertTab(InterUtil.getVdocString("General"),
                                   null,
                                   getGeneralTabPanel(),
                                   null,
                                   0);
        ivjDOETabbedPane.insertTab(InterUtil.getVdocString("Design"),
                                   null,
                                   getDesignTabPanel(),
                                   null,
                                   1);
        ivjDOETabbedPane.insertTab(InterUtil.getVdocString("Probabilistic_Analysis"),
                                   null,
                                   getProbabilisticTabPanel(),
                                   null,
                                   2);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDOETabbedPane;
  }

  private GeneralTabPanel getGeneralTabPanel() {
    if (ivjGeneralTabPanel == null) {
      try {
        ivjGeneralTabPanel = new GeneralTabPanel();
        ivjGeneralTabPanel.setControllerThis(this.getController());
        ivjGeneralTabPanel.setDOEControlDataVar(this.getDOEControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGeneralTabPanel;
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
   * A NumberFormatException is dropped silently. Any other Throwable goes into a new
   * ProcessException that is neither kept nor thrown, so the caller carries on.
   */
  private void handleException(Throwable exception) {
    if (exception instanceof NumberFormatException) {
      return;
    }
    else {
      new ProcessException(exception);
    }
  }

  /**
   * Only these three buttons get action listeners; the Help button is driven by the help broker
   * instead.
   */
  private void initConnections() throws Exception {
    this.getCancelButton().addActionListener(ivjEventHandler);
    this.getOKButton().addActionListener(ivjEventHandler);
    this.getDefaultsButton().addActionListener(ivjEventHandler);
  }

  private void initialize() {
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setSize(392, 480);
      // Being modal, the dialog makes setVisible(true) block its caller until the dialog is
      // disposed.
      setModal(true);
      setTitle(InterUtil.getVdocString("DOE_Options"));
      setContentPane(getDOEOptionsContentPane());
      initConnections();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * The controller receives this same instance, with its copy flag set to false, and the design
   * control is flagged as not saved.
   */
  private void oKButtonActionPerformed(ActionEvent actionEvent) {
    getDOEControlData().setCopy(false);
    getController().setDOEControlData(getDOEControlData());
    SaveStatus.setDesignControlSaved(false);
  }

  /**
   * The controller is compared by reference, so setting the same controller again does nothing.
   * Only the Design and General panels receive the controller.
   */
  private void setController(Controller newController) {
    if (ivjController != newController) {
      try {
        ivjController = newController;
        this.getDesignTabPanel().setControllerVar(this.getController());
        this.getGeneralTabPanel().setControllerThis(this.getController());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  /**
   * A different object is pushed to all three panels, while the same object again does nothing.
   * Defaults always passes a fresh object, so its reset values always reach the panels.
   */
  private void setDOEControlData(DOEControlData newDOEControlData) {
    if (ivjDOEControlData != newDOEControlData) {
      try {
        ivjDOEControlData = newDOEControlData;
        this.getDesignTabPanel().setDOEControlDataVar(this.getDOEControlData());
        this.getGeneralTabPanel().setDOEControlDataVar(this.getDOEControlData());
        this.getProbabilisticTabPanel().setControlData(this.getDOEControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  private ProbabilisticTabPanel getProbabilisticTabPanel() {
    if (probTabPanel == null) {
      try {
        probTabPanel = new ProbabilisticTabPanel(3);
        probTabPanel.setControlData(this.getDOEControlData());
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
   * Nothing reaches the controller here, so pressing Cancel after Defaults discards the reset.
   */
  private void defaultsButtonActionPerformed(ActionEvent event) {
    //reset a copy of the control data to its defaults
    DOEControlData newControlData = new DOEControlData(true,
        this.getDOEControlData());
    newControlData.resetAll();
    this.setDOEControlData(newControlData);
  }

  class IvjEventHandler
      implements java.awt.event.ActionListener {
    /**
     * Each test runs independently, so one event can run several branches; an OK event matches two
     * of them, applying first and disposing second.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == DOEOptions.this.getCancelButton()) {
        DOEOptions.this.connEtoM1(e);
      }
      if (e.getSource() == DOEOptions.this.getOKButton()) {
        DOEOptions.this.connEtoC1(e);
      }
      if (e.getSource() == DOEOptions.this.getOKButton()) {
        DOEOptions.this.connEtoM2(e);
      }
      if (e.getSource() == DOEOptions.this.getDefaultsButton()) {
        DOEOptions.this.defaultsButtonActionPerformed(e);
      };
    }
  }
}
