/*
 * Shows the General tab of the DOE options: a group of three action choices, a group of five model
 * choices and a label with the minimum number of model points. Each group's selected index is kept
 * in step with DOEControlData's action and model. Values go from the data to the panel when the
 * data is set, and from the panel to the data whenever a group fires a selectedRadioButtonIndex
 * change. The label is refilled from the data's model terms when the data is set and whenever the
 * data fires a modelTerms change. The model buttons and the label are enabled only while the
 * approximations action is selected.
 */
package vdoc.dialogs.taskoptions.doe;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.DOEControlData;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;

public class GeneralTabPanel
    extends JPanel
    implements DialogConstants {
  /**
   * Holds getIndSize() of the controller's input model, refreshed on every setController call.
   */
  private int indDvar = 0;
  /**
   * The data object whose action and model the groups edit; ivjEventHandler listens to it for
   * modelTerms changes, and setDOEControlData moves that listener along when the object changes.
   */
  private DOEControlData ivjDOEControlData = null;
  /**
   * Registered on both radio panels and on the current data object; it dispatches by event source
   * and property name.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JRadioButtonPanel ivjActionRadioButtonPanel = null;
  private GridLayout ivjActionRadioButtonPanelGridLayout = null;
  private JRadioButton ivjApproxsRadioButton = null;
  private JRadioButton ivjPointsRadioButton = null;
  private JRadioButton ivjRespsRadioButton = null;
  private JRadioButton ivjLinearRadioButton = null;
  private JRadioButton ivjLinIntRadioButton = null;
  private JRadioButton ivjLinQuadRadioButton = null;
  private JRadioButtonPanel ivjModelRadioButtonPanel = null;
  private GridLayout ivjModelRadioButtonPanelGridLayout = null;
  private JRadioButton ivjQuadRadioButton = null;
  private JRadioButton ivjRegressionRadioButton = null;
  private JPanel ivjMainNorthPanel = null;
  private JLabel ivjMinPointsLabel = null;
  private Controller ivjController = null;
  private MyEventHandler myEventHandler = new MyEventHandler();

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

  private class MyEventHandler
      implements ItemListener {
    /**
     * Runs when the approximations button is selected and when it is deselected, and the called
     * method re-reads isSelected, so one call covers both cases.
     */
    public void itemStateChanged(ItemEvent event) {
      if (event.getSource() == ivjApproxsRadioButton) {
        nonApproxRadioButtonSelected(event);
      };
    }
  };

  public GeneralTabPanel() {
    super();
    initialize();
  }

  /**
   * Ignores the event and reads the current model terms from the data.
   */
  private void connEtoC2(PropertyChangeEvent arg1) {
    try {
      this.dOEControlData_ModelTerms(this.getDOEControlData().getModelTerms());
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Panel to data: stores the action group's selected index, and is skipped while no data is set.
   */
  private void connPtoP1SetSource() {
    try {
      if (this.getDOEControlData() != null) {
        this.getDOEControlData().setAction(
            this.getActionRadioButtonPanel().getSelectedRadioButtonIndex());
      }
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Data to panel: selects the action button at the stored index, and is skipped while no data is
   * set.
   */
  private void connPtoP1SetTarget() {
    try {
      if (this.getDOEControlData() != null) {
        this.getActionRadioButtonPanel().setSelectedRadioButtonIndex(this.
            getDOEControlData().getAction());
      }
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Panel to data for the model group: stores its selected index as the model.
   */
  private void connPtoP2SetSource() {
    try {
      if (this.getDOEControlData() != null) {
        this.getDOEControlData().setModel(
            this.getModelRadioButtonPanel().getSelectedRadioButtonIndex());
      }
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Data to panel for the model group: selects the button at the stored model index.
   */
  private void connPtoP2SetTarget() {
    try {
      if (this.getDOEControlData() != null) {
        this.getModelRadioButtonPanel().setSelectedRadioButtonIndex(this.
            getDOEControlData().getModel());
      }
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * The count is inserted as text into the localized Min_Model_Points_Message pattern; for 6 terms
   * the pattern receives "6".
   */
  private void dOEControlData_ModelTerms(int modelTerms) {
    this.getMinPointsLabel().setText(InterUtil.formatString(InterUtil.getVdocString(
        "Min_Model_Points_Message"), String.valueOf(modelTerms)));
  }

  /**
   * Buttons are added in the order points only, points with responses, then with approximations.
   * The group's selected index is what connPtoP1SetSource stores as the action, so reordering
   * these lines changes which button a stored index selects.
   */
  private JRadioButtonPanel getActionRadioButtonPanel() {
    if (ivjActionRadioButtonPanel == null) {
      try {
        ivjActionRadioButtonPanel = new JRadioButtonPanel();
        ivjActionRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(
            InterUtil.getVdocString("DOE_Action")));
        ivjActionRadioButtonPanel.setLayout(getActionRadioButtonPanelGridLayout());
        ivjActionRadioButtonPanel.add(getPointsRadioButton());
        ivjActionRadioButtonPanel.add(getRespsRadioButton());
        ivjActionRadioButtonPanel.add(getApproxsRadioButton());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjActionRadioButtonPanel;
  }

  /**
   * Builds a fresh three-row, one-column grid on every call, one row per action button.
   */
  private GridLayout getActionRadioButtonPanelGridLayout() {
    GridLayout ivjActionRadioButtonPanelGridLayout = null;
    try {
      ivjActionRadioButtonPanelGridLayout = new GridLayout(3, 1);
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjActionRadioButtonPanelGridLayout;
  }

  /**
   * The only button with an item listener, since its state decides whether the model choices are
   * enabled.
   */
  private JRadioButton getApproxsRadioButton() {
    if (ivjApproxsRadioButton == null) {
      try {
        ivjApproxsRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Create_DOE_with_approximations"));
        ivjApproxsRadioButton.addItemListener(myEventHandler);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjApproxsRadioButton;
  }

  private Controller getController() {
    return ivjController;
  }

  public Controller getControllerThis() {
    return getController();
  }

  private DOEControlData getDOEControlData() {
    return ivjDOEControlData;
  }

  public DOEControlData getDOEControlDataVar() {
    return getDOEControlData();
  }

  private int getIndDvar() {
    return indDvar;
  }

  private JRadioButton getLinearRadioButton() {
    if (ivjLinearRadioButton == null) {
      try {
        ivjLinearRadioButton = new JRadioButton(InterUtil.getVdocString("Linear"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinearRadioButton;
  }

  private JRadioButton getLinIntRadioButton() {
    if (ivjLinIntRadioButton == null) {
      try {
        ivjLinIntRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Mixed_Linear_+_Interactions"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinIntRadioButton;
  }

  private JRadioButton getLinQuadRadioButton() {
    if (ivjLinQuadRadioButton == null) {
      try {
        ivjLinQuadRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Mixed_Linear_+_Pure_Quadratic"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinQuadRadioButton;
  }

  private JPanel getMainNorthPanel() {
    if (ivjMainNorthPanel == null) {
      try {
        ivjMainNorthPanel = new JPanel();
        ivjMainNorthPanel.setLayout(new BorderLayout());
        ivjMainNorthPanel.add(getActionRadioButtonPanel(), "North");
        ivjMainNorthPanel.add(getModelRadioButtonPanel(), "Center");
        ivjMainNorthPanel.add(getMinPointsLabel(), "South");
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainNorthPanel;
  }

  private JLabel getMinPointsLabel() {
    if (ivjMinPointsLabel == null) {
      try {
        ivjMinPointsLabel = new JLabel();
        ivjMinPointsLabel.setHorizontalAlignment(SwingConstants.CENTER);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMinPointsLabel;
  }

  /**
   * Five buttons go into a five-row grid, and the selected index is stored as the model through
   * connPtoP2SetSource.
   */
  private JRadioButtonPanel getModelRadioButtonPanel() {
    if (ivjModelRadioButtonPanel == null) {
      try {
        ivjModelRadioButtonPanel = new JRadioButtonPanel();
        ivjModelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.
            getVdocString("DOE_Model")));
        ivjModelRadioButtonPanel.setLayout(getModelRadioButtonPanelGridLayout());
        ivjModelRadioButtonPanel.add(getLinearRadioButton());
        ivjModelRadioButtonPanel.add(getLinIntRadioButton());
        ivjModelRadioButtonPanel.add(getLinQuadRadioButton());
        ivjModelRadioButtonPanel.add(getQuadRadioButton());
        ivjModelRadioButtonPanel.add(getRegressionRadioButton());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjModelRadioButtonPanel;
  }

  private GridLayout getModelRadioButtonPanelGridLayout() {
    GridLayout ivjModelRadioButtonPanelGridLayout = null;
    try {
      ivjModelRadioButtonPanelGridLayout = new GridLayout(5, 1);
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjModelRadioButtonPanelGridLayout;
  }

  private JRadioButton getPointsRadioButton() {
    if (ivjPointsRadioButton == null) {
      try {
        ivjPointsRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Create_DOE_points_only"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPointsRadioButton;
  }

  private JRadioButton getQuadRadioButton() {
    if (ivjQuadRadioButton == null) {
      try {
        ivjQuadRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Full_Quadratic"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjQuadRadioButton;
  }

  private JRadioButton getRegressionRadioButton() {
    if (ivjRegressionRadioButton == null) {
      try {
        ivjRegressionRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Forward_Stepwise_Regression"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRegressionRadioButton;
  }

  private JRadioButton getRespsRadioButton() {
    if (ivjRespsRadioButton == null) {
      try {
        ivjRespsRadioButton = new JRadioButton(InterUtil.getVdocString(
            "Create_DOE_points_with_responses"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRespsRadioButton;
  }

  /**
   * Same handling as the dialog's: a NumberFormatException is dropped, and anything else goes into
   * a new ProcessException.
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
   * The listeners are added before the first data-to-panel sync. At construction no data is set
   * yet, so both sync calls return without doing anything.
   */
  private void initConnections() throws Exception {
    this.getActionRadioButtonPanel().addPropertyChangeListener(ivjEventHandler);
    this.getModelRadioButtonPanel().addPropertyChangeListener(ivjEventHandler);
    this.connPtoP1SetTarget();
    this.connPtoP2SetTarget();
  }

  /**
   * The north panel must be built before setModelMinPointsPanelStatus, which uses the button and
   * label fields directly and would find them null otherwise.
   */
  private void initialize() {
    try {
      setLayout(new BorderLayout());
      setSize(346, 254);
      add(getMainNorthPanel(), "North");
      setModelMinPointsPanelStatus(getApproxsRadioButton().isSelected());
      initConnections();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * The property change fires only when the reference changes, but indDvar is refreshed on every
   * call. newController must be non-null, because getInputModel is called on it outside the try
   * block.
   */
  private void setController(Controller newController) {
    if (ivjController != newController) {
      try {
        Controller oldValue = getController();
        ivjController = newController;
        firePropertyChange("controllerThis", oldValue, newController);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    this.setIndDvar(newController.getInputModel().getIndSize());
  }

  /**
   * Public property setter used by DOEOptions; a change fires a controllerThis property change.
   */
  public void setControllerThis(Controller newValue) {
    this.setController(newValue);
  }

  /**
   * The listener is moved first, so modelTerms changes on the old object stop updating the label.
   * Then both groups are set from the new data, the property change is fired and the label is
   * refilled. A null argument detaches and clears the data, after which getModelTerms throws
   * inside the try and the exception goes to handleException, leaving the label as it was.
   */
  private void setDOEControlData(DOEControlData newDOEControlData) {
    if (ivjDOEControlData != newDOEControlData) {
      try {
        DOEControlData oldValue = getDOEControlData();
        if (ivjDOEControlData != null) {
          ivjDOEControlData.removePropertyChangeListener(ivjEventHandler);
        }
        ivjDOEControlData = newDOEControlData;
        if (ivjDOEControlData != null) {
          ivjDOEControlData.addPropertyChangeListener(ivjEventHandler);
        }
        this.connPtoP1SetTarget();
        this.connPtoP2SetTarget();
        firePropertyChange("DOEControlDataVar", oldValue, newDOEControlData);
        this.dOEControlData_ModelTerms(this.getDOEControlData().getModelTerms());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  public void setDOEControlDataVar(DOEControlData newValue) {
    this.setDOEControlData(newValue);
  }

  private void setIndDvar(int newIndDvar) {
    indDvar = newIndDvar;
  }

  /**
   * Reads the button's current state rather than the event's, so it handles both selection and
   * deselection.
   */
  private void nonApproxRadioButtonSelected(ItemEvent event) {
    setModelMinPointsPanelStatus(getApproxsRadioButton().isSelected());
  }

  /**
   * Uses the fields directly rather than the lazy getters, so the widgets must already exist. A
   * null field throws NullPointerException, which is passed to handleException.
   */
  private void setModelMinPointsPanelStatus(boolean status) {
    try {
      ivjLinearRadioButton.setEnabled(status);
      ivjLinIntRadioButton.setEnabled(status);
      ivjLinQuadRadioButton.setEnabled(status);
      ivjQuadRadioButton.setEnabled(status);
      ivjRegressionRadioButton.setEnabled(status);
      ivjMinPointsLabel.setEnabled(status);
    }

    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  class IvjEventHandler
      implements java.beans.PropertyChangeListener {
    /**
     * Three independent checks by source and property name; events from any other source, or with
     * other property names, are ignored.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
      if (evt.getSource() == GeneralTabPanel.this.getActionRadioButtonPanel() &&
          (evt.getPropertyName().equals("selectedRadioButtonIndex"))) {
        GeneralTabPanel.this.connPtoP1SetSource();
      }
      if (evt.getSource() == GeneralTabPanel.this.getModelRadioButtonPanel() &&
          (evt.getPropertyName().equals("selectedRadioButtonIndex"))) {
        GeneralTabPanel.this.connPtoP2SetSource();
      }
      if (evt.getSource() == GeneralTabPanel.this.getDOEControlData() &&
          (evt.getPropertyName().equals("modelTerms"))) {
        GeneralTabPanel.this.connEtoC2(evt);
      };
    }
  }
}
