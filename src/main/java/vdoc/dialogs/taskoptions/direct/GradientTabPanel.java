/*
 * Builds a Swing tab where the user picks how gradients are computed (forward difference, central
 * difference or a user-supplied program) and sets the finite-difference step sizes, keeping every
 * widget in step with a DGOControlData model. Widgets are created lazily by their getters and
 * assembled once by initialize. Model-to-view copying runs through the connPtoP*SetTarget methods
 * whenever a new model is set. View-to-model copying runs through propertyChange, which sends each
 * widget event to the matching connPtoP*SetSource method. Both directions do nothing while the
 * model is null, and every failure is routed to handleException instead of escaping to the caller.
 */
package vdoc.dialogs.taskoptions.direct;

import com.magelang.box.HorizontalStrut;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.dialogs.createruntask.AdvanchedDialog;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.DGOControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;

/**
 * The panel is its own listener for its child widgets, so each callback first checks the event
 * source by identity before acting.
 */
public class GradientTabPanel
    extends JPanel
    implements ActionListener, ItemListener, DialogConstants,
               PropertyChangeListener
{
  // Drop the Enter binding from the shared text field keymap
  static
  {
    // The throwaway field exists only to reach the keymap; the removal runs once when the class
    // loads, before any panel is built, and is not undone.
    JTextField tmpComp = new JTextField();
    KeyStroke  key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

    tmpComp.getKeymap().removeKeyStrokeBinding(key);
  }

  /**
   * Transient and created on first use in getPropertyChange; it carries the controllerVar and
   * DGOControlDataVar notifications to outside listeners.
   */
  protected transient PropertyChangeSupport propertyChange;
  private JLabel ivjAbsStepSizeLabel = null;
  private BoundDoubleJTextField ivjAbsStepSizeTextFeild = null;
  private JRadioButton ivjCentralDiffRadioButton = null;
  private JRadioButton ivjForwardDiffRadioButton = null;
  private JRadioButtonPanel ivjGradTypeRadioButtonPanel = null;
  private GridLayout ivjGradTypeRadioButtonPanelGridLayout = null;
  private JPanel ivjMainNorthPanel = null;
  private JLabel ivjRelStepSizeLabel = null;
  private BoundDoubleJTextField ivjRelStepSizeTextField = null;
  private JRadioButton ivjUserRadioButton = null;
  private HorizontalStrut ivjHorizontalStrut11 = null;
  /**
   * Null until setControllerVar is called; both button dialogs read the parent window and starting
   * directory from it.
   */
  private Controller ivjController = null;
  private JButton ivjUserGradAdvanchedButton = null;
  private JButton ivjUserGradExeButton = null;
  private JLabel ivjUserGradExeLabel = null;
  private JPanel ivjUserGradExePanel = null;
  private BoundJTextField ivjUserGradExeTextField = null;
  private HorizontalStrut ivjHorizontalStrut111 = null;
  private JPanel ivjMainGradOptionPanel = null;
  private JPanel ivjMainGradPanel = null;
  private JPanel ivjUserGradButtonPanel = null;
  private BorderLayout ivjMainGradPanelBorderLayout = null;
  private JPanel ivjMainPanel = null;
  private BorderLayout ivjMainPanelBorderLayout = null;
  private JPanel ivjStepSizeLabelPanel = null;
  private GridLayout ivjStepSizeLabelPanelGridLayout = null;
  private JPanel ivjStepSizeValuePanel = null;
  private GridLayout ivjStepSizeValuePanelGridLayout = null;
  private JPanel ivjMainCenterPanel = null;
  private BorderLayout ivjMainCenterPanelBorderLayout = null;
  private BoundJCheckBox ivjFDInfoCheckBox = null;
  private BorderLayout ivjMainGradOptionPanelBorderLayout = null;
  private GridLayout ivjUserGradButtonPanelGridLayout = null;
  /**
   * The model this panel edits; null until setDGOControlDataVar is called, and every connPtoP
   * method skips its copy while it is null.
   */
  private DGOControlData ivjDGOControlData = null;
  private JLabel ivjEmptyLabel1 = null;
  private JLabel ivjEmptyLabel2 = null;

/**
 * The model is still null here, so the SetTarget calls inside initConnections leave the widgets at
 * their defaults.
 */
public GradientTabPanel()
{
    super();
    initialize();
}

/**
 * Two independent checks on source identity; only the Advanced and Browse buttons are registered
 * with this listener.
 */
public void actionPerformed(ActionEvent e)
{
    if (e.getSource() == getUserGradAdvanchedButton()){
      connEtoC1(e);
    }
    if (e.getSource() == getUserGradExeButton()){
      connEtoC4(e);
    }
}

public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
{
    getPropertyChange().addPropertyChangeListener(listener);
}

/**
 * Hands the shared model to the dialog, so edits made there go straight into the same
 * DGOControlData this panel shows.
 */
private void advanchedActionPerformed(ActionEvent e)
{
    AdvanchedDialog ad =
    new AdvanchedDialog(getController().getVdocGUI(),
                        getController().getCurrentDir(),
                        getDGOControlData());

    ad.setVisible(true);
}

/**
 * Catching Throwable here means a missing controller (a NullPointerException in
 * advanchedActionPerformed) goes to handleException instead of propagating to the event thread.
 */
private void connEtoC1(ActionEvent arg1)
{
    try {
      this.advanchedActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

private void connEtoC2(ItemEvent arg1)
{
    try {
      this.userRadioButtonItemStateChanged(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * The executable path field is passed in as the target, so the chosen file path lands in that
 * field rather than directly in the model.
 */
private void connEtoC4(ActionEvent arg1)
{
    try {
      this.userGradExeButtonActionPerformed(arg1,
                 getUserGradExeTextField());
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Parses the absolute step field into FDCHM; partial input such as "-" or "1e-" throws
 * NumberFormatException, which handleException ignores, so the model keeps its previous value
 * until the text parses again.
 */
private void connPtoP1SetSource()
{
    try {
      if (getDGOControlData() != null){
        getDGOControlData().setFDCHM(new Double(getAbsStepSizeTextFeild().getText()));
      }
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Renders FDCHM with Java's number formatting, so a value of 0.0001 appears in the field as
 * "1.0E-4", while 0.01 appears as "0.01".
 */
private void connPtoP1SetTarget()
{
    try {
      if (getDGOControlData() != null)
    getAbsStepSizeTextFeild().setText(String.valueOf(getDGOControlData().getFDCHM()));
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Same parse-and-ignore rule as the absolute field, but writes the relative step into FDCH.
 */
private void connPtoP2SetSource()
{
    try {
      if (getDGOControlData() != null)
    getDGOControlData().setFDCH(new Double(getRelStepSizeTextField().getText()));
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

private void connPtoP2SetTarget()
{
    try {
      if (getDGOControlData() != null)
    getRelStepSizeTextField().setText(String.valueOf(getDGOControlData().getFDCH()));
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Converts the selected radio index into the model's IGRAD code: index 0 gives 0, index 1 gives
 * -1, index 2 gives 1.
 */
private void connPtoP3SetSource()
{
    try {
      if (getDGOControlData() != null)
        {
          // The initial 0 is always replaced by a case or abandoned by the throw, so an unknown
          // index never writes 0 to the model.
          int    l_iGRAD = 0;
          switch (getGradTypeRadioButtonPanel().getSelectedRadioButtonIndex())
            {
              case 0:
                l_iGRAD = 0;
                break;

              case 1:
                l_iGRAD = -1;
                break;

              case 2:
                l_iGRAD = 1;
                break;

              // Any other index raises a runtime exception that handleException reports; setIGRAD
              // is skipped, so IGRAD keeps its old value.
              default:
                throw new VdocRuntimeException(InterUtil.getVdocString("Ivalid_gradient_type"));
            }
          getDGOControlData().setIGRAD(l_iGRAD);
        }
    } catch (Throwable ivjExc){
      handleException(ivjExc);
    }
}

/**
 * The inverse of connPtoP3SetSource: IGRAD 0 selects index 0, -1 selects index 1, and 1 selects
 * index 2.
 */
private void connPtoP3SetTarget()
{
    try {
      if (getDGOControlData() != null)
        {
          int l_iSelectedRadioButtonIndex = 0;
          switch (getDGOControlData().getIGRAD())
            {
              case 0:
                l_iSelectedRadioButtonIndex = 0;
                break;

              case -1:
                l_iSelectedRadioButtonIndex = 1;
                break;

              case 1:
                l_iSelectedRadioButtonIndex = 2;
                break;

              // An IGRAD outside {-1, 0, 1}, for example 2, is reported through handleException
              // and leaves the current radio selection as it was.
              default:
                throw new VdocRuntimeException(InterUtil.getVdocString("Ivalid_gradient_type"));
            }

          getGradTypeRadioButtonPanel().setSelectedRadioButtonIndex(l_iSelectedRadioButtonIndex);
        }
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Copies the path text verbatim, including an empty string, with no check that the file exists.
 */
private void connPtoP4SetSource()
{
    try {
      if (getDGOControlData() != null){
        getDGOControlData().setGradExe(getUserGradExeTextField().getText());
      }
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

private void connPtoP4SetTarget()
{
    try {
      if (getDGOControlData() != null)
    getUserGradExeTextField().setText(getDGOControlData().getGradExe());
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Stores the checkbox state as the FDSave flag; paired with connPtoP5SetTarget for the reverse
 * direction.
 */
private void connPtoP5SetSource()
{
    try {
      if (getDGOControlData() != null)
    getDGOControlData().setFDSave(getFDInfoCheckBox().isSelected());
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

private void connPtoP5SetTarget()
{
    try {
      if (getDGOControlData() != null)
    getFDInfoCheckBox().setSelected(getDGOControlData().getFDSave());
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Because this public method overrides the inherited one, property events Swing raises on this
 * panel also go to this panel's own support object and its listeners.
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
{
    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Each widget getter follows this pattern: build on first call, return the same instance
 * afterwards; if construction throws, the error is reported and the field stays null for the next
 * call to retry.
 */
private JLabel getAbsStepSizeLabel()
{
    if (ivjAbsStepSizeLabel == null) {
      try {
        ivjAbsStepSizeLabel = new JLabel();
        ivjAbsStepSizeLabel.setText(InterUtil.getVdocString("Absolute_Finite_Difference_Step_Size"));
        ivjAbsStepSizeLabel.setHorizontalAlignment(JLabel.RIGHT);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjAbsStepSizeLabel;
}

private BoundDoubleJTextField getAbsStepSizeTextFeild()
{
    if (ivjAbsStepSizeTextFeild == null) {
      try {
        ivjAbsStepSizeTextFeild = new BoundDoubleJTextField();
        ivjAbsStepSizeTextFeild.setHorizontalAlignment(JLabel.RIGHT);
        ivjAbsStepSizeTextFeild.setColumns(8);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjAbsStepSizeTextFeild;
}

private JRadioButton getCentralDiffRadioButton()
{
    if (ivjCentralDiffRadioButton == null) {
      try {
        ivjCentralDiffRadioButton = new JRadioButton();
        ivjCentralDiffRadioButton.setText(InterUtil.getVdocString("Central_Difference"));

        // Matching the executable field's preferred height makes all rows of the gradient-type
        // grid and the button column the same height; the call also creates that field early if
        // needed.
        ivjCentralDiffRadioButton.setPreferredSize(new java.awt.Dimension(ivjCentralDiffRadioButton.
            getPreferredSize().
            width,
            getUserGradExeTextField().
            getPreferredSize().
            height));

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjCentralDiffRadioButton;
}

private Controller getController()
{
    return ivjController;
}

public Controller getControllerVar()
{
    return getController();
}

private DGOControlData getDGOControlData()
{
    return ivjDGOControlData;
}

public DGOControlData getDGOControlDataVar()
{
    return getDGOControlData();
}

private JLabel getEmptyLabel1()
{
    if (ivjEmptyLabel1 == null) {
      try {
        ivjEmptyLabel1 = new JLabel();
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjEmptyLabel1;
}

private JLabel getEmptyLabel2()
{
    if (ivjEmptyLabel2 == null) {
      try {
        ivjEmptyLabel2 = new JLabel();
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjEmptyLabel2;
}

private BoundJCheckBox getFDInfoCheckBox()
{
    if (ivjFDInfoCheckBox == null) {
      try {
        ivjFDInfoCheckBox = new BoundJCheckBox(InterUtil.getVdocString("Save_finite_difference_analyses_in_database"));
        ivjFDInfoCheckBox.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
        ivjFDInfoCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjFDInfoCheckBox;
}

private JRadioButton getForwardDiffRadioButton()
{
    if (ivjForwardDiffRadioButton == null) {
      try {
        ivjForwardDiffRadioButton = new JRadioButton();
        ivjForwardDiffRadioButton.setText(InterUtil.getVdocString("Forward_Difference"));

        ivjForwardDiffRadioButton.setPreferredSize(new java.awt.Dimension(ivjForwardDiffRadioButton.
            getPreferredSize().
            width,
            getUserGradExeTextField().
            getPreferredSize().
            height));

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjForwardDiffRadioButton;
}

/**
 * The order of the adds fixes the grid rows: forward, central and user-supplied, then the
 * executable path row directly under the user-supplied button.
 */
private JRadioButtonPanel getGradTypeRadioButtonPanel()
{
    if (ivjGradTypeRadioButtonPanel == null) {
      try {
        ivjGradTypeRadioButtonPanel = new JRadioButtonPanel();
        ivjGradTypeRadioButtonPanel.setLayout(getGradTypeRadioButtonPanelGridLayout());
        getGradTypeRadioButtonPanel().add(getForwardDiffRadioButton());
        getGradTypeRadioButtonPanel().add(getCentralDiffRadioButton());
        getGradTypeRadioButtonPanel().add(getUserRadioButton());
        getGradTypeRadioButtonPanel().add(getUserGradExePanel());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjGradTypeRadioButtonPanel;
}

/**
 * The local variable hides the field, so a new layout is built on every call; it is called only
 * while building the radio panel. Four rows and one column match the four components added there.
 */
private GridLayout getGradTypeRadioButtonPanelGridLayout()
{
    GridLayout ivjGradTypeRadioButtonPanelGridLayout = null;

    try {
      ivjGradTypeRadioButtonPanelGridLayout = new java.awt.GridLayout(4, 1);
      ivjGradTypeRadioButtonPanelGridLayout.setVgap(5);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjGradTypeRadioButtonPanelGridLayout;
}

private HorizontalStrut getHorizontalStrut11()
{
    if (ivjHorizontalStrut11 == null) {
      try {
        ivjHorizontalStrut11 = new HorizontalStrut();
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjHorizontalStrut11;
}

private HorizontalStrut getHorizontalStrut111()
{
    if (ivjHorizontalStrut111 == null) {
      try {
        ivjHorizontalStrut111 = new HorizontalStrut();
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjHorizontalStrut111;
}

/**
 * The checkbox spans the bottom, and the label column sits left of the value column so each
 * right-aligned label ends next to its field.
 */
private JPanel getMainCenterPanel()
{
    if (ivjMainCenterPanel == null) {
      try {
        ivjMainCenterPanel = new JPanel();
        ivjMainCenterPanel.setBorder(BorderFactory.createTitledBorder(
                                         InterUtil.getVdocString("Finite_Difference_Step_Size")));
        ivjMainCenterPanel.setLayout(getMainCenterPanelBorderLayout());
        getMainCenterPanel().add(getFDInfoCheckBox(),
                                 BorderLayout.SOUTH);
        getMainCenterPanel().add(getStepSizeLabelPanel(),
                                 BorderLayout.CENTER);
        getMainCenterPanel().add(getStepSizeValuePanel(),
                                 BorderLayout.EAST);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjMainCenterPanel;
}

private BorderLayout getMainCenterPanelBorderLayout()
{
    BorderLayout ivjMainCenterPanelBorderLayout = null;

    try {
      ivjMainCenterPanelBorderLayout = new java.awt.BorderLayout();
      ivjMainCenterPanelBorderLayout.setVgap(5);
      ivjMainCenterPanelBorderLayout.setHgap(10);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjMainCenterPanelBorderLayout;
}

private JPanel getMainGradOptionPanel()
{
    if (ivjMainGradOptionPanel == null) {
      try {
        ivjMainGradOptionPanel = new JPanel();
        ivjMainGradOptionPanel.setLayout(getMainGradOptionPanelBorderLayout());
        getMainGradOptionPanel().add(getGradTypeRadioButtonPanel(),
                                     BorderLayout.CENTER);
        getMainGradOptionPanel().add(getUserGradButtonPanel(),
                                     BorderLayout.EAST);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjMainGradOptionPanel;
}

private BorderLayout getMainGradOptionPanelBorderLayout()
{
    BorderLayout ivjMainGradOptionPanelBorderLayout = null;

    try {
      ivjMainGradOptionPanelBorderLayout = new java.awt.BorderLayout();
      ivjMainGradOptionPanelBorderLayout.setHgap(10);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjMainGradOptionPanelBorderLayout;
}

private JPanel getMainGradPanel()
{
    if (ivjMainGradPanel == null) {
      try {
        ivjMainGradPanel = new JPanel();
        ivjMainGradPanel.setBorder(BorderFactory.createTitledBorder(
                                       InterUtil.getVdocString("Gradient_Calculation")));
        ivjMainGradPanel.setLayout(getMainGradPanelBorderLayout());
        getMainGradPanel().add(getMainGradOptionPanel(),
                               BorderLayout.CENTER);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjMainGradPanel;
}

private BorderLayout getMainGradPanelBorderLayout()
{
    BorderLayout ivjMainGradPanelBorderLayout = null;

    try {
      ivjMainGradPanelBorderLayout = new java.awt.BorderLayout();
      ivjMainGradPanelBorderLayout.setVgap(5);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjMainGradPanelBorderLayout;
}

/**
 * The wrapper lets the gradient panel sit in the main panel's North slot at its preferred height
 * while keeping its titled border intact.
 */
private JPanel getMainNorthPanel()
{
    if (ivjMainNorthPanel == null) {
      try {
        ivjMainNorthPanel = new JPanel();
        ivjMainNorthPanel.setLayout(new BorderLayout());
        getMainNorthPanel().add(getMainGradPanel(), "Center");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjMainNorthPanel;
}

private JPanel getMainPanel()
{
    if (ivjMainPanel == null) {
      try {
        ivjMainPanel = new JPanel();
        ivjMainPanel.setLayout(getMainPanelBorderLayout());
        getMainPanel().add(getMainNorthPanel(), "North");
        getMainPanel().add(getMainCenterPanel(), "Center");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjMainPanel;
}

private BorderLayout getMainPanelBorderLayout()
{
    BorderLayout ivjMainPanelBorderLayout = null;

    try {
      ivjMainPanelBorderLayout = new java.awt.BorderLayout();
      ivjMainPanelBorderLayout.setVgap(5);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjMainPanelBorderLayout;
}

/**
 * Created lazily, so any listener registration or event firing that happens before the constructor
 * body runs, or after the object is deserialized, still finds a support object.
 */
protected PropertyChangeSupport getPropertyChange()
{
    if (propertyChange == null) {
      propertyChange = new PropertyChangeSupport(this);
    }

    return propertyChange;
}

private JLabel getRelStepSizeLabel()
{
    if (ivjRelStepSizeLabel == null) {
      try {
        ivjRelStepSizeLabel = new JLabel();
        ivjRelStepSizeLabel.setText(InterUtil.getVdocString("Relative_Finite_Difference_Step_Size"));
        ivjRelStepSizeLabel.setHorizontalAlignment(JLabel.RIGHT);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjRelStepSizeLabel;
}

private BoundDoubleJTextField getRelStepSizeTextField()
{
    if (ivjRelStepSizeTextField == null) {
      try {
        ivjRelStepSizeTextField = new BoundDoubleJTextField();
        ivjRelStepSizeTextField.setHorizontalAlignment(JLabel.RIGHT);
        ivjRelStepSizeTextField.setColumns(8);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjRelStepSizeTextField;
}

/**
 * Rows must stay in the same order (relative, then absolute) as in getStepSizeValuePanel, or each
 * label would sit beside the wrong field.
 */
private JPanel getStepSizeLabelPanel()
{
    if (ivjStepSizeLabelPanel == null) {
      try {
        ivjStepSizeLabelPanel = new JPanel();
        ivjStepSizeLabelPanel.setLayout(getStepSizeLabelPanelGridLayout());
        getStepSizeLabelPanel().add(getRelStepSizeLabel());
        getStepSizeLabelPanel().add(getAbsStepSizeLabel());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjStepSizeLabelPanel;
}

private GridLayout getStepSizeLabelPanelGridLayout()
{
    GridLayout ivjStepSizeLabelPanelGridLayout = null;

    try {
      ivjStepSizeLabelPanelGridLayout = new java.awt.GridLayout(2, 1);
      ivjStepSizeLabelPanelGridLayout.setVgap(5);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjStepSizeLabelPanelGridLayout;
}

/**
 * Both step-size grids use two rows with the same vertical gap, which keeps each field level with
 * its label.
 */
private JPanel getStepSizeValuePanel()
{
    if (ivjStepSizeValuePanel == null) {
      try {
        ivjStepSizeValuePanel = new JPanel();
        ivjStepSizeValuePanel.setLayout(getStepSizeValuePanelGridLayout());
        getStepSizeValuePanel().add(getRelStepSizeTextField());
        getStepSizeValuePanel().add(getAbsStepSizeTextFeild());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjStepSizeValuePanel;
}

private GridLayout getStepSizeValuePanelGridLayout()
{
    GridLayout ivjStepSizeValuePanelGridLayout = null;

    try {
      ivjStepSizeValuePanelGridLayout = new java.awt.GridLayout(2, 1);
      ivjStepSizeValuePanelGridLayout.setVgap(5);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjStepSizeValuePanelGridLayout;
}

private JButton getUserGradAdvanchedButton()
{
    if (ivjUserGradAdvanchedButton == null) {
      try {
        ivjUserGradAdvanchedButton = new JButton();
        ivjUserGradAdvanchedButton.setText(InterUtil.getVdocString("Advanced..."));
        // Starts disabled; userRadioButtonItemStateChanged enables it only while the user-supplied
        // option is selected.
        ivjUserGradAdvanchedButton.setEnabled(false);

        ivjUserGradAdvanchedButton.setPreferredSize(new java.awt.Dimension(ivjUserGradAdvanchedButton.
            getPreferredSize().
            width,
            getUserGradExeTextField().
            getPreferredSize().
            height));

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserGradAdvanchedButton;
}

/**
 * The two empty labels fill rows 1 and 2, so Advanced and Browse land in rows 3 and 4, level with
 * the user-supplied button and the path row in the four-row radio grid beside them.
 */
private JPanel getUserGradButtonPanel()
{
    if (ivjUserGradButtonPanel == null) {
      try {
        ivjUserGradButtonPanel = new JPanel();
        ivjUserGradButtonPanel.setLayout(getUserGradButtonPanelGridLayout());
        getUserGradButtonPanel().add(getEmptyLabel1());
        getUserGradButtonPanel().add(getEmptyLabel2());
        getUserGradButtonPanel().add(getUserGradAdvanchedButton());
        getUserGradButtonPanel().add(getUserGradExeButton());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserGradButtonPanel;
}

private GridLayout getUserGradButtonPanelGridLayout()
{
    GridLayout ivjUserGradButtonPanelGridLayout = null;

    try {
      ivjUserGradButtonPanelGridLayout = new java.awt.GridLayout();
      // The no-argument GridLayout starts with one row; setting four rows with zero columns lets
      // the column count follow the component count, giving one column for four components.
      ivjUserGradButtonPanelGridLayout.setRows(4);
      ivjUserGradButtonPanelGridLayout.setVgap(5);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }

    return ivjUserGradButtonPanelGridLayout;
}

private JButton getUserGradExeButton()
{
    if (ivjUserGradExeButton == null) {
      try {
        ivjUserGradExeButton = new JButton();
        ivjUserGradExeButton.setText(InterUtil.getVdocString("Browse..."));
        // Disabled until the user-supplied option is selected, matching the Advanced button.
        ivjUserGradExeButton.setEnabled(false);
        ivjUserGradExeButton.setRequestFocusEnabled(true);

        ivjUserGradExeButton.setPreferredSize(new java.awt.Dimension(ivjUserGradExeButton.
            getPreferredSize().
            width,
            getUserGradExeTextField().
            getPreferredSize().
            height));

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserGradExeButton;
}

private JLabel getUserGradExeLabel()
{
    if (ivjUserGradExeLabel == null) {
      try {
        ivjUserGradExeLabel = new JLabel();
        ivjUserGradExeLabel.setText(InterUtil.getVdocString("Gradient_Analysis"));
        ivjUserGradExeLabel.setEnabled(false);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserGradExeLabel;
}

private JPanel getUserGradExePanel()
{
    if (ivjUserGradExePanel == null) {
      try {
        ivjUserGradExePanel = new JPanel();
        // BoxLayout must be given the same panel it lays out; the nested getter call returns the
        // field just assigned on the previous line.
        ivjUserGradExePanel.setLayout(new BoxLayout(getUserGradExePanel(),
                                                    BoxLayout.X_AXIS));
        ivjUserGradExePanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
        getUserGradExePanel().add(getHorizontalStrut111());
        getUserGradExePanel().add(getUserGradExeLabel());
        getUserGradExePanel().add(getHorizontalStrut11());
        // The strut, label, strut, field order gives the path row a left indent, then its caption,
        // then a gap before the text field.
        getUserGradExePanel().add(getUserGradExeTextField());
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserGradExePanel;
}

private BoundJTextField getUserGradExeTextField()
{
    if (ivjUserGradExeTextField == null) {
      try {
        ivjUserGradExeTextField = new BoundJTextField();
        // Starts disabled along with the rest of the user-supplied controls.
        ivjUserGradExeTextField.setEnabled(false);
        ivjUserGradExeTextField.setColumns(15);

        // The nested getter returns the field assigned just above, so this fixes the preferred
        // size at its current value for 15 columns; the other widgets copy their height from it.
        ivjUserGradExeTextField.setPreferredSize(new java.awt.Dimension(ivjUserGradExeTextField.
            getPreferredSize().
            width,
            getUserGradExeTextField().
            getPreferredSize().
            height));

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserGradExeTextField;
}

private JRadioButton getUserRadioButton()
{
    if (ivjUserRadioButton == null) {
      try {
        ivjUserRadioButton = new JRadioButton();
        ivjUserRadioButton.setText(InterUtil.getVdocString("User_Supplied"));

        ivjUserRadioButton.setPreferredSize(new java.awt.Dimension(ivjUserRadioButton.
            getPreferredSize().
            width,
            getUserGradExeTextField().
            getPreferredSize().
            height));

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }

    return ivjUserRadioButton;
}

/**
 * Bad numeric text is expected while the user types, so NumberFormatException is dropped silently;
 * anything else is wrapped in a new ProcessException, which is neither kept nor thrown, so the
 * caller continues normally.
 */
private void handleException(Throwable exception)
{
    if (exception instanceof NumberFormatException){
      return;
    }
    new ProcessException(exception);
}

/**
 * Listeners are registered before the initial model push, so later widget changes flow back to the
 * model through propertyChange.
 */
private void initConnections() throws Exception
{
    getUserGradAdvanchedButton().addActionListener(this);
    getUserRadioButton().addItemListener(this);
    getUserGradExeButton().addActionListener(this);
    getRelStepSizeTextField().addPropertyChangeListener(this);
    getAbsStepSizeTextFeild().addPropertyChangeListener(this);
    getGradTypeRadioButtonPanel().addPropertyChangeListener(this);
    getUserGradExeTextField().addPropertyChangeListener(this);
    getFDInfoCheckBox().addPropertyChangeListener(this);
    // Pushes relative step, absolute step, gradient type, executable path and save flag, the same
    // order setDGOControlData uses.
    connPtoP2SetTarget();
    connPtoP1SetTarget();
    connPtoP3SetTarget();
    connPtoP4SetTarget();
    connPtoP5SetTarget();
}

/**
 * The size is only the starting size; placing the main panel at North leaves any extra height
 * empty below it instead of stretching the rows.
 */
private void initialize()
{
    try {
      setLayout(new BorderLayout());
      setSize(362, 337);
      add(getMainPanel(), "North");
      initConnections();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
}

/**
 * Only the user-supplied button is registered, and every state change on it, selection or
 * deselection, reaches the enable/disable logic.
 */
public void itemStateChanged(ItemEvent e)
{
    if (e.getSource() == getUserRadioButton()){
      connEtoC2(e);
    }
}

/**
 * Matches both source identity and property name; events from the same widgets under other
 * property names are ignored.
 */
public void propertyChange(PropertyChangeEvent evt)
{
    if ((evt.getSource() == getRelStepSizeTextField()) &&
        (evt.getPropertyName().equals("text"))){
      connPtoP2SetSource();
    }
    if ((evt.getSource() == getAbsStepSizeTextFeild()) &&
        (evt.getPropertyName().equals("text"))){
      connPtoP1SetSource();
    }
    if ((evt.getSource() == getGradTypeRadioButtonPanel()) &&
        (evt.getPropertyName().equals("selectedRadioButtonIndex"))){
      connPtoP3SetSource();
    }
    if ((evt.getSource() == getUserGradExeTextField()) &&
        (evt.getPropertyName().equals("text"))){
      connPtoP4SetSource();
    }
    if ((evt.getSource() == getFDInfoCheckBox()) &&
        (evt.getPropertyName().equals("selected"))){
      connPtoP5SetSource();
    }
}

public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
{
    getPropertyChange().removePropertyChangeListener(listener);
}

/**
 * Fires controllerVar only when the reference actually changes; setting the same controller again
 * does nothing.
 */
private void setController(Controller arg1)
{
    if (ivjController != arg1) {
      try {
        Controller oldValue = getController();
        ivjController = arg1;
        firePropertyChange("controllerVar",
                           oldValue,
                           arg1);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
}

public void setControllerVar(Controller arg1)
{
    setController(arg1);
}

/**
 * The identity check means that setting the same model object again does not refresh the widgets,
 * so changes made to that object elsewhere appear only once a different object is set.
 */
private void setDGOControlData(DGOControlData arg1)
{
    if (ivjDGOControlData != arg1) {
      try {
        DGOControlData oldValue = getDGOControlData();
        ivjDGOControlData = arg1;
        // Widgets are refreshed before listeners are told about the new model, so a listener
        // reacting to DGOControlDataVar sees the panel already showing that model's values.
        connPtoP2SetTarget();
        connPtoP1SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();
        connPtoP5SetTarget();
        firePropertyChange("DGOControlDataVar",
                           oldValue,
                           arg1);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
}

public void setDGOControlDataVar(DGOControlData arg1)
{
    setDGOControlData(arg1);
}

/**
 * Starts browsing in the controller's current directory; a null controller makes this throw, which
 * connEtoC4 passes to handleException.
 */
private void userGradExeButtonActionPerformed(ActionEvent e, JTextField textField)
{
    String dialogTitle = InterUtil.getVdocString("Select_Gradient_Executable");
    VdocFileDialogBox fd =
        new VdocFileDialogBox(JFileChooser.OPEN_DIALOG,
                              dialogTitle,
                              new java.io.File(getController().getCurrentDir()));

    VdocFileFilter vfft1 =
        new VdocFileFilter("exe", InterUtil.getVdocString("Executable_Files"));

    VdocFileFilter vfft2 =
        new VdocFileFilter("py", InterUtil.getVdocString("VisualScript_Files"));

    VdocFileFilter vfft3 =
        new VdocFileFilter("m", InterUtil.getVdocString("MATLAB_M_Files"));

    VdocFileFilter vfft4 = new VdocFileFilter("vxl",
        InterUtil.getVdocString("VisualDOC-Excel_Interface_Files"));

    // Filters are added in the order exe, vxl, m, py, and exe is then made the active filter.
    fd.addChoosableFileFilter(vfft1);
    fd.addChoosableFileFilter(vfft4);
    fd.addChoosableFileFilter(vfft3);
    fd.addChoosableFileFilter(vfft2);

    fd.setFileFilter(vfft1);

    int returnValue = fd.showDialog(this,
                                    InterUtil.getVdocString("Select"));
    java.io.File file = fd.getSelectedFile();

    // Cancelling, or confirming with no file chosen, leaves the field and the model unchanged;
    // otherwise the full path is written to the field.
    if ((returnValue == JFileChooser.CANCEL_OPTION) || (file == null)){
      return;
    }

    // The model is updated only when the field reports a "text" change, which propertyChange
    // forwards to connPtoP4SetSource.
    textField.setText(file.getPath());
}

/**
 * Reads the user-supplied button's current state on each call, not the event, so the result is the
 * same for any event; the user-supplied controls follow the selection, and the step-size controls
 * and save checkbox take the opposite state.
 */
public void userRadioButtonItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
    getUserGradAdvanchedButton().setEnabled(getUserRadioButton().isSelected());
    getUserGradExeButton().setEnabled(getUserRadioButton().isSelected());
    getUserGradExeLabel().setEnabled(getUserRadioButton().isSelected());
    getUserGradExeTextField().setEnabled(getUserRadioButton().isSelected());
    getRelStepSizeLabel().setEnabled(!getUserRadioButton().isSelected());
    getRelStepSizeTextField().setEnabled(!getUserRadioButton().isSelected());
    getAbsStepSizeLabel().setEnabled(!getUserRadioButton().isSelected());
    getAbsStepSizeTextFeild().setEnabled(!getUserRadioButton().isSelected());
    getFDInfoCheckBox().setEnabled(!getUserRadioButton().isSelected());
}
}
