/*
 * Shows a modal tabbed dialog for the controller's RSA control data, in which the General, Move
 * Limits, Stopping Criteria and Probabilistic Analysis panels all edit one shared working copy.
 * The constructor binds the controller first, then the copy, then builds the layout and last wires
 * up help. Panels and buttons are built lazily by their getters and reused afterwards. One
 * listener dispatches button events by source: OK hands the copy to the controller and then
 * disposes, Cancel only disposes, and Defaults swaps in a reset copy that every tab is rebound to.
 */
package vdoc.dialogs.taskoptions.approx;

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
import vdoc.project.RSAControlData;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Modal dialog that edits a copy of the controller's response surface (RSA) control data; only OK
 * writes the copy back, so Cancel, the close box and Defaults leave the controller's data untouched.
 */
public class ApproxOptions
    extends JDialog
    implements DialogConstants {
  /**
   * Built on first use and bound to the working copy current at that moment; setRSAControlData
   * rebinds it whenever the copy is replaced.
   */
  private ProbabilisticTabPanel probTabPanel = null;
  private JButton helpButton = null;

  //make sure <return> key is only used to fire OK button
  //and not close window, when focus is on a text field
  static {
    // Runs once, when the class is first loaded, so the keymap change is in place before any
    // dialog is built.
    JTextField tf = new JTextField();
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    tf.getKeymap().removeKeyStrokeBinding(enter);
  }

  private JButton ivjCancelButton = null;
  private JPanel ivjButtonPanel = null;
  private JPanel ivjApproxOptionsContentPane = null;
  private JTabbedPane ivjApproxTabbedPane = null;
  private GeneralTabPanel ivjGeneralTabPanel = null;
  private MoveLimitTabPanel ivjMoveLimitTabPanel = null;
  private StoppingCriteriaTabPanel ivjStoppingCriteriaTabPanel = null;
  private JButton ivjOKButton = null;
  /**
   * The working copy every tab edits; it reaches the controller only through OK, and Defaults
   * replaces it with a new object.
   */
  private RSAControlData ivjRSAControlData = null;
  /**
   * One listener shared by OK, Cancel and Defaults; it tells them apart by event source.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private Controller ivjController = null;
  private JButton defaultsButton = null;

  /**
   * The controller is set before the copy is made, because the tab panels read the controller;
   * the copy is made before initialize() so the tabs get built against it.
   */
  public ApproxOptions(Frame owner, Controller aController) {
    super(owner);
    try {
      // No data exists yet, so the General and Stopping Criteria panels are created here and first
      // bound to null data; the next line rebinds them.
      setController(aController);
      // setRSAControlData also creates the two panels not yet built, Move Limits and
      // Probabilistic, and binds all four to this copy.
      setRSAControlData(new RSAControlData(true, getController().getRSAControlData()));
      initialize();
      getApproxTabbedPane().revalidate();
      // pack() sizes the dialog to the preferred size of its content.
      pack();
      WindowUtil.centerWindow(Controller.getVdocGUI(), this);
      // Enter then runs the same listener path as a click on OK: write back, then dispose.
      getRootPane().setDefaultButton(getOKButton());
      try {
        // Help is optional: with no broker, or if looking up or binding the key throws, the Help
        // button is disabled and the dialog still opens.
        if (VDocHelpSet.vdocHelpBroker != null) {
          String idKey = InterUtil.getHelpKey("RSAOptionsDialog");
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
      // The failure is reported and the constructor returns normally, so the dialog may be only
      // partly built.
      handleException(ivjExc);
    }
  }

  /**
   * First step of OK; because the Throwable is caught here, the dispose in connEtoM2 still runs
   * when writing back fails.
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
   * Cancel closes without touching the controller, so edits to the working copy are dropped.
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
   * Second step of OK, run after connEtoC1 has written the copy back.
   */
  private void connEtoM2(ActionEvent arg1) {
    try {
      dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Like the other lazy getters here, this builds the component on the first call and returns the
   * same one after; if construction throws, the field stays null and null is returned.
   */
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

  private RSAControlData getRSAControlData() {
    return ivjRSAControlData;
  }

  private JPanel getApproxOptionsContentPane() {
    if (ivjApproxOptionsContentPane == null) {
      try {
        ivjApproxOptionsContentPane = new JPanel();
        ivjApproxOptionsContentPane.setLayout(new BorderLayout());
        // Empty margins of 3 pixels on the left and right only.
        ivjApproxOptionsContentPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        ivjApproxOptionsContentPane.add(getApproxTabbedPane(), "Center");
        ivjApproxOptionsContentPane.add(getButtonPanel(), "South");
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjApproxOptionsContentPane;
  }

  private JTabbedPane getApproxTabbedPane() {
    if (ivjApproxTabbedPane == null) {
      try {
        ivjApproxTabbedPane = new JTabbedPane();
        // Indices 0 to 3 fix the tab order; the getters return the panels the constructor already
        // built, with their bindings.
        ivjApproxTabbedPane.insertTab(InterUtil.getVdocString("General"),
                                      null,
                                      getGeneralTabPanel(),
                                      null,
                                      0);
        ivjApproxTabbedPane.insertTab(InterUtil.getVdocString("Move_Limits"),
                                      null,
                                      getMoveLimitTabPanel(),
                                      null,
                                      1);
        ivjApproxTabbedPane.insertTab(InterUtil.getVdocString("Stopping_Criteria"),
                                      null,
                                      getStoppingCriteriaTabPanel(),
                                      null,
                                      2);
        ivjApproxTabbedPane.insertTab(InterUtil.getVdocString("Probabilistic_Analysis"),
                                      null,
                                      getProbabilisticTabPanel(),
                                      null,
                                      3);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjApproxTabbedPane;
  }

  private GeneralTabPanel getGeneralTabPanel() {
    if (ivjGeneralTabPanel == null) {
      try {
        ivjGeneralTabPanel = new GeneralTabPanel();
        // The controller and data arrive through setters after construction, and either may still
        // be null here, depending on which setter triggered the build.
        ivjGeneralTabPanel.setControllerVar(this.getController());
        ivjGeneralTabPanel.setRSAControlDataVar(this.getRSAControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGeneralTabPanel;
  }

  private MoveLimitTabPanel getMoveLimitTabPanel() {
    if (ivjMoveLimitTabPanel == null) {
      try {
        ivjMoveLimitTabPanel = new MoveLimitTabPanel();
        // Move Limits is the only tab that is given no controller.
        ivjMoveLimitTabPanel.setRSAControlDataVar(this.getRSAControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMoveLimitTabPanel;
  }

  private StoppingCriteriaTabPanel getStoppingCriteriaTabPanel() {
    if (ivjStoppingCriteriaTabPanel == null) {
      try {
        ivjStoppingCriteriaTabPanel = new StoppingCriteriaTabPanel();
        ivjStoppingCriteriaTabPanel.setControllerVar(this.getController());
        ivjStoppingCriteriaTabPanel.setRSAControlDataVar(this.getRSAControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStoppingCriteriaTabPanel;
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
    // A NumberFormatException is ignored without any report; every other throwable is passed to a
    // new ProcessException.
    if (exception instanceof NumberFormatException) {
      return;
    }
    else {
      new ProcessException(exception);
    }
  }

  private void initConnections() throws Exception {
    // Only these three buttons get listeners; Help is wired in the constructor through the help
    // broker, if at all.
    this.getCancelButton().addActionListener(ivjEventHandler);
    this.getOKButton().addActionListener(ivjEventHandler);
    this.getDefaultsButton().addActionListener(ivjEventHandler);
  }

  private void initialize() {
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setSize(392, 480);
      // Being modal, showing the dialog blocks the caller until OK, Cancel or the close box
      // disposes it.
      setModal(true);
      setTitle(InterUtil.getVdocString("Optimization_Options"));
      setContentPane(getApproxOptionsContentPane());
      initConnections();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * The copy the tabs have been editing becomes the controller's RSA control data.
   */
  private void oKButtonActionPerformed(ActionEvent actionEvent) {
    // The copy flag is cleared before the handover, so the controller never receives an object
    // still marked as a copy.
    getRSAControlData().setCopy(false);
    getController().setRSAControlData(getRSAControlData());
    // Design control is marked unsaved on every OK, even when no field was changed.
    SaveStatus.setDesignControlSaved(false);
  }

  private void setController(Controller newController) {
    // Reference check: passing the current controller again does nothing, and the panels are not
    // rebound.
    if (ivjController != newController) {
      try {
        ivjController = newController;
        this.getGeneralTabPanel().setControllerVar(this.getController());
        this.getStoppingCriteriaTabPanel().setControllerVar(this.getController());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  /**
   * Every tab is rebound to the new object, so after Defaults all panels show and edit the reset
   * copy.
   */
  private void setRSAControlData(RSAControlData newRSAControlData) {
    // Reference check: passing the current object does nothing; Defaults always passes a new
    // object, so it always rebinds.
    if (ivjRSAControlData != newRSAControlData) {
      try {
        ivjRSAControlData = newRSAControlData;
        this.getGeneralTabPanel().setRSAControlDataVar(this.getRSAControlData());
        this.getMoveLimitTabPanel().setRSAControlDataVar(this.getRSAControlData());
        this.getStoppingCriteriaTabPanel().setRSAControlDataVar(this.getRSAControlData());
        // The Probabilistic panel is bound through its own setter, setControlData.
        this.getProbabilisticTabPanel().setControlData(this.getRSAControlData());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  private ProbabilisticTabPanel getProbabilisticTabPanel() {
    if (probTabPanel == null) {
      try {
        probTabPanel = new ProbabilisticTabPanel(ProbabilisticTabPanel.ALL_ANL);
        probTabPanel.setControlData(this.getRSAControlData());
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
   * Example: after edits on the Stopping Criteria tab, Defaults copies the working data, resets
   * the new copy and rebinds all four tabs to it; the controller keeps its old data until OK.
   */
  private void defaultsButtonActionPerformed(ActionEvent event) {
    //reset a copy of the control data to its defaults
    RSAControlData newControlData = new RSAControlData(true,
        this.getRSAControlData());
    // resetAll acts on the new object only; the previous working copy is left as it was and is
    // dropped.
    newControlData.resetAll();
    this.setRSAControlData(newControlData);
  }

  /**
   * The checks are separate ifs, not else-if: an OK event matches two of them and runs both in
   * order, writing back first and disposing second.
   */
  class IvjEventHandler
      implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == ApproxOptions.this.getCancelButton()) {
        ApproxOptions.this.connEtoM1(e);
      }
      if (e.getSource() == ApproxOptions.this.getOKButton()) {
        ApproxOptions.this.connEtoC1(e);
      }
      if (e.getSource() == ApproxOptions.this.getOKButton()) {
        ApproxOptions.this.connEtoM2(e);
      }
      // Defaults leaves the dialog open.
      if (e.getSource() == ApproxOptions.this.getDefaultsButton()) {
        ApproxOptions.this.defaultsButtonActionPerformed(e);
      }
    }
  }
}
