package vdoc.dialogs.taskoptions.doe;

import com.magelang.box.HorizontalGlue;
import com.magelang.box.HorizontalStrut;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.DOEControlData;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundJList;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.DBDefsDOEOption;

/**
 * Panel for manipulating DOE information.
 */

public class DesignTabPanel extends JPanel implements DialogConstants
{

  // Maps the design radio button index to the design id:
  // factorial, composite, Box-Behnken, Koshal, Latin hypercube,
  // Taguchi, simplex, random, user defined.
  private final int doeMap[] = { 0, 1, 2, 5, 12, 8, 9, 10, 11 };

  /**
   * Runs once when the class loads, so it takes effect before any text field of this panel exists.
   * A JTextField's default keymap is shared by text fields that keep it, so removing ENTER here
   * affects more than this panel.
   */
  static
  {
    // Turn off the ENTER key stroke.  This is done here to make this
    // action occur before DOE panel objects are constructed.
    JTextField jtf = new JTextField();
    KeyStroke eks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    jtf.getKeymap().removeKeyStrokeBinding(eks);
  }

  private int indDvar = 0;

  private Controller controller = null;

  // Design options.
  private DefaultListModel factorialListModel = null;

  private DefaultListModel compositeListModel = null;

  private DefaultListModel boxBehnkenListModel = null;

  private DefaultListModel plackettListModel = null;

  private DefaultListModel notzListModel = null;

  private DefaultListModel koshalListModel = null;

  private DefaultListModel rechtschaffnerListModel = null;

  private DefaultListModel hybridListModel = null;

  private DefaultListModel taguchiListModel = null;

  private DefaultListModel simplexListModel = null;

  private JRadioButton ivjBoxBehnkenRadioButton = null;

  private JRadioButton ivjCompositeRadioButton = null;

  private JRadioButton ivjFactorialRadioButton = null;

  private JRadioButton ivjKoshalRadioButton = null;

  private JRadioButton ivjRandomRadioButton = null;

  private JRadioButton ivjSimplexRadioButton = null;

  private JRadioButton ivjTaguchiRadioButton = null;

  private JRadioButton ivjUserDefinedRadioButton = null;

  private JRadioButtonPanel ivjDesignRadioButtonPanel = null;

  private GridLayout ivjDesignRadioButtonPanelGridLayout = null;

  private JPanel ivjMainOptionPanel = null;

  private JPanel ivjButtonOptionPanel = null;

  private JPanel ivjListOptionPanel = null;

  private BoundJList ivjOptionList = null;

  private JScrollPane ivjOptionListScrollPane = null;

  private JButton ivjShowDPTableButton = null;

  private IvjEventHandler ivjEventHandler = new IvjEventHandler();

  private BoundJCheckBox ivjDOptimalCheckBox = null;

  private JPanel ivjDOptimalDesignPanel = null;

  private GridLayout ivjDOptimalDesignPanelGridLayout = null;

  private JLabel ivjDOptimalPointsLabel = null;

  private JPanel ivjDOptimalPointsPanel = null;

  private BoundIntJTextField ivjDOptimalPointsTextField = null;

  private DOEControlData ivjDOEControlData = null;

  private Controller ivjController = null;

  private BoundJCheckBox ivjDvarConstraintCheckBox = null;

  private JPanel ivjMainAuxPanel = null;

  private JLabel ivjMinModelPointLabel = null;

  private JPanel ivjMinModelPointPanel = null;

  private JLabel ivjDOptimalPointsLabel2 = null;

  private GridLayout ivjMinModelPointPanelGridLayout = null;

  private JRadioButton ivjLatinRadioButton = null;

  private JPanel ivjDOptimalPointsLabelPanel = null;

  private GridLayout ivjDOptimalPointsLabelPanelGridLayout = null;

  private JPanel ivjDOptimalPointsTextFieldPanel = null;

  private JLabel ivjLatinOptionLabel = null;

  private JPanel ivjLatinOptionPanel = null;

  private BoundIntJTextField ivjLatinOptionTextField = null;

  private BoundIndexJComboBox ivjLatinOptionComboBox = null;

  private JLabel ivjRandomOptionLabel = null;

  private JPanel ivjRandomOptionPanel = null;

  private JPanel ivjRandomOptionPanel2 = null;

  private BoundIntJTextField ivjRandomOptionTextField = null;

  /**
   * DesignTabPanel constructor.
   */
  public DesignTabPanel()
  {
    super();
    initialize();
  }

  /**
   * Add the panel that holds the Design Point button.
   */
  private void addButtonOptionPanel()
  {
    // The visibility check makes repeated calls do nothing.
    if(!getButtonOptionPanel().isVisible())
    {
      getListOptionPanel().setVisible(false);
      getRandomOptionPanel().setVisible(false);
      getLatinOptionPanel().setVisible(false);

      // BorderLayout holds one component in CENTER, so the other option panels are removed before
      // this one is added.
      getMainOptionPanel().remove(getListOptionPanel());
      getMainOptionPanel().remove(getRandomOptionPanel());
      getMainOptionPanel().remove(getLatinOptionPanel());

      getButtonOptionPanel().setVisible(true);

      getMainOptionPanel().add(getButtonOptionPanel(), BorderLayout.CENTER);
      // revalidate makes the layout pick up the swapped component.
      getMainOptionPanel().revalidate();
    }
  }

  /**
   * Add the panel that holds the Hypercube options.
   */
  private void addLatinOptionPanel()
  {
    // The visibility check makes repeated calls do nothing.
    if(!getLatinOptionPanel().isVisible())
    {
      getListOptionPanel().setVisible(false);
      getButtonOptionPanel().setVisible(false);
      getRandomOptionPanel().setVisible(false);

      // The other option panels are removed first so only the Latin panel occupies CENTER.
      getMainOptionPanel().remove(getListOptionPanel());
      getMainOptionPanel().remove(getButtonOptionPanel());
      getMainOptionPanel().remove(getRandomOptionPanel());

      getLatinOptionPanel().setVisible(true);

      getMainOptionPanel().add(getLatinOptionPanel(), BorderLayout.CENTER);
      getMainOptionPanel().revalidate();
    }
  }

  /**
   * Add the panel that holds the Design Point list option by adding it to the main frame.
   */
  private void addListOptionPanel()
  {
    // The visibility check makes repeated calls do nothing. The list panel is the initial CENTER
    // component.
    if(!getListOptionPanel().isVisible())
    {
      getRandomOptionPanel().setVisible(false);
      getLatinOptionPanel().setVisible(false);
      getButtonOptionPanel().setVisible(false);

      // The other option panels are removed first so only the list panel occupies CENTER.
      getMainOptionPanel().remove(getRandomOptionPanel());
      getMainOptionPanel().remove(getLatinOptionPanel());
      getMainOptionPanel().remove(getButtonOptionPanel());

      getListOptionPanel().setVisible(true);

      getMainOptionPanel().add(getListOptionPanel(), BorderLayout.CENTER);
      getMainOptionPanel().revalidate();
    }
  }

  /**
   * Add the panel that holds the number of random points option.
   */
  private void addRandomOptionPanel()
  {
    // The visibility check makes repeated calls do nothing.
    if(!getRandomOptionPanel().isVisible())
    {
      getListOptionPanel().setVisible(false);
      getButtonOptionPanel().setVisible(false);
      getLatinOptionPanel().setVisible(false);

      // The other option panels are removed first so only the random panel occupies CENTER.
      getMainOptionPanel().remove(getListOptionPanel());
      getMainOptionPanel().remove(getButtonOptionPanel());
      getMainOptionPanel().remove(getLatinOptionPanel());

      getRandomOptionPanel().setVisible(true);

      getMainOptionPanel().add(getRandomOptionPanel(), BorderLayout.CENTER);
      getMainOptionPanel().revalidate();
    }
  }

  /**
   * Enable or disable the design options depending on the number of design variables.
   */
  private void checkMainOptionData()
  {
    int indDvars;

    // Determine the number of design variables.
    indDvars = getIndDvar();

    // Zero or a negative count means no design variables, so every design choice and D-optimal
    // control is disabled.
    if(indDvars <= 0)
    {
      // Disable design options if design variables are
      // not defined.
      getFactorialRadioButton().setEnabled(false);
      getCompositeRadioButton().setEnabled(false);
      getBoxBehnkenRadioButton().setEnabled(false);
      getLatinRadioButton().setEnabled(false);
      getKoshalRadioButton().setEnabled(false);
      getTaguchiRadioButton().setEnabled(false);
      getSimplexRadioButton().setEnabled(false);
      getRandomRadioButton().setEnabled(false);
      getUserDefinedRadioButton().setEnabled(false);
      getDOptimalCheckBox().setEnabled(false);
      getDOptimalPointsLabel().setEnabled(false);
      getDOptimalPointsTextField().setEnabled(false);
      getDOptimalPointsLabel2().setEnabled(false);
      getOptionList().setEnabled(false);
    }
    else
    {
      // Enable design options if design variables are
      // defined.
      getFactorialRadioButton().setEnabled(true);
      getCompositeRadioButton().setEnabled(true);
      getBoxBehnkenRadioButton().setEnabled(true);
      getLatinRadioButton().setEnabled(true);
      getKoshalRadioButton().setEnabled(true);
      // Taguchi is offered only up to 40 design variables. This matches the top range used by
      // getTaguchiListModel.
      if(indDvars <= 40)
        getTaguchiRadioButton().setEnabled(true);
      else
        getTaguchiRadioButton().setEnabled(false);
      getSimplexRadioButton().setEnabled(true);
      getRandomRadioButton().setEnabled(true);
      getUserDefinedRadioButton().setEnabled(true);
      getDOptimalCheckBox().setEnabled(true);
      getDOptimalPointsLabel().setEnabled(true);
      getDOptimalPointsTextField().setEnabled(true);
      getDOptimalPointsLabel2().setEnabled(true);
      getOptionList().setEnabled(true);
    }

    // If the design in effect was just disabled, for example Taguchi with more than 40 variables,
    // warn the user and fall back to composite. Selecting composite raises the panel's selection
    // change, which stores the new design.
    if(!getDesignRadioButtonPanel().getSelectedRadioButton().isEnabled())
    {
      // Previous design isn't available with the current
      // number of design variables;  thus, tell the user
      // and reset the design to comp.
      JOptionPane.showMessageDialog(this,
          InterUtil.getVdocString("Invalid_Previous_Design_Message"),
          InterUtil.getVdocString("Warning_Message"), JOptionPane.WARNING_MESSAGE);

      getCompositeRadioButton().setSelected(true);
    }

    // Constraints only apply to random (10) and user defined (11) designs.
    if(getDOEControlData().getDesign() == 10
        || getDOEControlData().getDesign() == 11)
    {
      getDvarConstraintCheckBox().setEnabled(true);
      getDvarConstraintCheckBox().setSelected(getDOEControlData().isDvarConstraint());
    }
    else
    {
      getDvarConstraintCheckBox().setEnabled(false);
      getDvarConstraintCheckBox().setSelected(false);
    }
  }

  /**
   * Forward a design selection change.
   */
  private void connEtoC1(java.beans.PropertyChangeEvent event)
  {
    // Exceptions raised while the design changes are handed to handleException instead of
    // propagating into Swing.
    try
    {
      this.designRadioButtonPanelSelectedRadioButton(getDesignRadioButtonPanel()
          .getSelectedRadioButton());
    }
    catch(java.lang.Throwable ivjExc)
    {
      this.handleException(ivjExc);
    }
  }

  /**
   * Forward a D-optimal check box state change.
   */
  private void connEtoC2(java.awt.event.ItemEvent event)
  {
    try
    {
      this.dOptimalCheckBoxItemStateChanged(event);
    }
    catch(java.lang.Throwable ivjExc)
    {
      this.handleException(ivjExc);
    }
  }

  /**
   * Forward a design point table button press.
   */
  private void connEtoC3(java.awt.event.ActionEvent event)
  {
    try
    {
      this.showDPTableButtonActionPerformed(event);
    }
    catch(java.lang.Throwable ivjExc)
    {
      this.handleException(ivjExc);
    }
  }

  /**
   * Forward an option list selection change.
   */
  private void connEtoC4()
  {
    try
    {
      this.optionChanged();
    }
    catch(java.lang.Throwable ivjExc)
    {
      this.handleException(ivjExc);
    }
  }

  /**
   * Update the minimum model points label.
   */
  private void connEtoC5(java.beans.PropertyChangeEvent event)
  {
    try
    {
      this.dOEControlData_ModelTerms(getDOEControlData().getModelTerms());
    }
    catch(java.lang.Throwable ivjExc)
    {
      this.handleException(ivjExc);
    }
  }

  /**
   * Update the maximum D-optimal points label.
   */
  private void connEtoC6(java.beans.PropertyChangeEvent event)
  {
    try
    {
      this.dOEControlData_MaxDOptPoints(getDOEControlData().getMaxDOptPoints());
    }
    catch(java.lang.Throwable ivjExc)
    {
      this.handleException(ivjExc);
    }
  }

  /**
   * connPtoP1SetSource: (BoundJCheckBox.property.property <--> DOEControlData.DOptimal)
   */
  private void connPtoP1SetSource()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getDOEControlData().setDOptimal(getDOptimalCheckBox().isSelected());
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP1SetTarget: (BoundJCheckBox.property.property <--> DOEControlData.DOptimal)
   */
  private void connPtoP1SetTarget()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getDOptimalCheckBox().setSelected(getDOEControlData().isDOptimal());
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP2SetSource: (BoundIntJTextField.property.text <--> DOEControlData.randPoints)
   */
  private void connPtoP2SetSource()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        // Text that does not parse as an integer throws NumberFormatException, which
        // handleException ignores.
        getDOEControlData().setRandPoints(Integer.parseInt(getRandomOptionTextField().getText()));
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP2SetTarget: (BoundIntJTextField.property.text <--> DOEControlData.randPoints)
   */
  private void connPtoP2SetTarget()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getRandomOptionTextField().setText(String.valueOf(getDOEControlData().getRandPoints()));
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP3SetSource: (BoundJCheckBox.property.property <--> DOEControlData.dvarConstraint)
   */
  private void connPtoP3SetSource()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getDOEControlData().setDvarConstraint(getDvarConstraintCheckBox().isSelected());
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP3SetTarget: (BoundJCheckBox.property.property <--> DOEControlData.dvarConstraint)
   */
  private void connPtoP3SetTarget()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getDvarConstraintCheckBox().setSelected(getDOEControlData().isDvarConstraint());
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP5SetSource: (BoundIntJTextField.property.text <--> DOEControlData.DOptPoints)
   */
  private void connPtoP5SetSource()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        // Text that does not parse as an integer throws NumberFormatException, which
        // handleException ignores.
        getDOEControlData().setDOptPoints(Integer.parseInt(getDOptimalPointsTextField().getText()));
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP5SetTarget: (BoundIntJTextField.property.text <--> DOEControlData.DOptPoints)
   */
  private void connPtoP5SetTarget()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getDOptimalPointsTextField()
            .setText(String.valueOf(getDOEControlData().getDOptPoints()));
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP6SetSource: (BoundIntJTextField.property.text <--> DOEControlData.latinPoints)
   */
  private void connPtoP6SetSource()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        // Text that does not parse as an integer throws NumberFormatException, which
        // handleException ignores.
        getDOEControlData().setLatinPoints(Integer.parseInt(getLatinOptionTextField().getText()));
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP6SetTarget: (BoundIntJTextField.property.text <--> DOEControlData.latinPoints)
   */
  private void connPtoP6SetTarget()
  {
    try
    {
      if(getDOEControlData() != null)
      {
        getLatinOptionTextField().setText(String.valueOf(getDOEControlData().getLatinPoints()));
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP7SetSource: (BoundIndexJComboBox.property.selectedIndex <--> DOEControlData.design)
   */
  private void connPtoP7SetSource()
  {
    try
    {
      if(getDOEControlData() != null
          && (getDOEControlData().getDesign() == 12 || getDOEControlData().getDesign() == 13))
      {
        // Converts the Latin combo box index to a design id. Index 0 and any unexpected index give
        // 12, and index 1 gives 13.
        switch(getLatinOptionComboBox().getSelectedIndex())
        {
          case 0:
            getDOEControlData().setDesign(12);
            break;

          case 1:
            getDOEControlData().setDesign(13);
            break;

          default:
            getDOEControlData().setDesign(12);
            break;
        }
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * connPtoP7SetTarget: (BoundIndexJComboBox.property.selectedIndex <--> DOEControlData.design)
   */
  private void connPtoP7SetTarget()
  {
    try
    {
      if(getDOEControlData() != null)
      {

        // The reverse of the mapping above. Design 13 selects index 1, and every other design,
        // including non-Latin ones, selects index 0.
        switch(getDOEControlData().getDesign())
        {
          case 12:
            getLatinOptionComboBox().setSelectedIndex(0);
            break;

          case 13:
            getLatinOptionComboBox().setSelectedIndex(1);
            break;

          default:
            getLatinOptionComboBox().setSelectedIndex(0);
            break;
        }
      }
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * Update the design and the option panel for the selected design radio button.
   */
  private void designRadioButtonPanelSelectedRadioButton(JRadioButton button)
  {
    // Set to disabled.
    getDvarConstraintCheckBox().setEnabled(false);

    // Update GUI & IDC.
    int selectedIndex = getDesignRadioButtonPanel().getSelectedRadioButtonIndex();
    // The radio button index maps to a design id through doeMap. The buttons must therefore be
    // added in the same order as doeMap lists them. Index 3 is Koshal (id 5) and index 4 is Latin
    // hypercube (id 12).
    int designOption = doeMap[selectedIndex];
    getDOEControlData().setDesign(designOption);
    // Latin hypercube stores 12 plus the combo box index. Index 0 gives 12 and index 1 gives 13.
    if(designOption == 12)
      getDOEControlData().setDesign(designOption
          + getLatinOptionComboBox().getSelectedIndex());
    // The saved secondary selection is read with the unadjusted id, so both Latin variants share
    // slot 12. A negative saved value is raised to 0.
    int secondaryOption = Math.max(getDOEControlData().getSelections()[designOption], 0);

    switch(designOption)
    {
      case 0:
        getOptionList().setModel(getFactorialListModel());
        this.addListOptionPanel();
        // Clamp the saved selection to the last list entry. For example, a saved 5 with a
        // three-entry list selects index 2.
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 1:
        getOptionList().setModel(this.getCompositeListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 2:
        getOptionList().setModel(this.getBoxBehnkenListModel());
        // Reapplies the current selection index while the newly installed Box-Behnken model is in
        // place.
        getOptionList().setSelectedIndex(getOptionList().getSelectedIndex());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 3:
        getOptionList().setModel(this.getPlackettListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 4:
        getOptionList().setModel(this.getNotzListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 5:
        getOptionList().setModel(this.getKoshalListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 6:
        getOptionList().setModel(this.getRechtschaffnerListModel());
        // Reapplies the current selection index while the newly installed Rechtschaffner model is
        // in place.
        getOptionList().setSelectedIndex(getOptionList().getSelectedIndex());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 7:
        getOptionList().setModel(this.getHybridListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 8:
        getOptionList().setModel(this.getTaguchiListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 9:
        getOptionList().setModel(this.getSimplexListModel());
        this.addListOptionPanel();
        getOptionList().setSelectedIndex(
            Math.min(secondaryOption, getOptionList().getModel().getSize() - 1));
        break;
      case 10:
        // Random designs have no option list. They show the point count field and allow design
        // variable constraints.
        addRandomOptionPanel();
        getDvarConstraintCheckBox().setEnabled(true);
        getDvarConstraintCheckBox().setSelected(getDOEControlData().isDvarConstraint());
        break;
      case 11:
        // User defined designs show only the design point table button and allow design variable
        // constraints.
        this.addButtonOptionPanel();
        getDvarConstraintCheckBox().setEnabled(true);
        getDvarConstraintCheckBox().setSelected(getDOEControlData().isDvarConstraint());
        break;
      case 12:
      case 13:
        this.addLatinOptionPanel();
        break;
      default:
        // Any id outside 0 to 13 stops the update with a runtime exception carrying the id.
        throw new VdocRuntimeException(InterUtil.formatString(
            InterUtil.getVdocString("Invalid_design_option"), String.valueOf(designOption)));
    }

    // The constraint box was disabled at the start of this method. Only cases 10 and 11 re-enable
    // it, so every other design leaves it unchecked.
    if(!getDvarConstraintCheckBox().isEnabled())
      getDvarConstraintCheckBox().setSelected(false);
  }

  /**
   * Show the maximum number of D-optimal design points.
   */
  private void dOEControlData_MaxDOptPoints(int inD)
  {
    getDOptimalPointsLabel2().setText(
        InterUtil.formatString(InterUtil.getVdocString("Max_Design_Points_Message"),
            String.valueOf(inD)));
  }

  /**
   * Show the minimum number of model points.
   */
  private void dOEControlData_ModelTerms(int inD)
  {
    getMinModelPointLabel().setText(
        InterUtil.formatString(InterUtil.getVdocString("Min_Model_Points_Message"),
            String.valueOf(inD)));
  }

  /**
   * Enable or disable the D-optimal point components with the check box.
   */
  private void dOptimalCheckBoxItemStateChanged(ItemEvent itemEvent)
  {
    // If D-optimal design check box is selected... enable point
    // text field, otherwise disable text field.
    if(getDOptimalCheckBox().isSelected() == true)
    {
      // Enable the D-optimal number of points text field.
      getDOptimalPointsTextField().setEnabled(true);
      getDOptimalPointsLabel().setEnabled(true);
      getDOptimalPointsLabel2().setEnabled(true);
    }
    else
    {
      getDOptimalPointsTextField().setEnabled(false);
      getDOptimalPointsLabel().setEnabled(false);
      getDOptimalPointsLabel2().setEnabled(false);
    }
  }

  /**
   * Return the ListModel for all the Box-Behnken designs.
   * @return The ListModel for all possible desing that Box-Behnken supports.
   */
  private DefaultListModel getBoxBehnkenListModel()
  {
    // If the ListModel is not initialized, initialize it!
    if(boxBehnkenListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        // The default offers all seven Box-Behnken options. This requires DOE_BOXB_OPT to have at
        // least seven entries.
        int indOpt[] = {0, 1, 2, 3, 4, 5, 6};
        boxBehnkenListModel = new DefaultListModel();

        // Determine which design options are valid based on
        // the number of design variables.
        if(indDvars == 1)
        {
          indOpt = new int[1];
          indOpt[0] = 0;
        }
        else if(indDvars == 2)
        {
          indOpt = new int[3];
          indOpt[0] = 0;
          indOpt[1] = 1;
          indOpt[2] = 3;
        }

        for(int iopt = 0; iopt < indOpt.length; ++iopt)
          boxBehnkenListModel.addElement(DBDefs.DOE_BOXB_OPT[indOpt[iopt]]);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return boxBehnkenListModel;
  }

  /**
   * Return the BoxBehnkenRadioButton property value.
   * @return The BoxBehnkerRadionButton property value.
   */
  private JRadioButton getBoxBehnkenRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjBoxBehnkenRadioButton == null)
    {
      try
      {
        ivjBoxBehnkenRadioButton = new JRadioButton(InterUtil.getVdocString("Box-Behnken"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjBoxBehnkenRadioButton;
  }

  /**
   * Return the ButtonOptionPanel property value.
   * @return The ButtonOptionPanel property value.
   */
  private JPanel getButtonOptionPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjButtonOptionPanel == null)
    {
      try
      {
        ivjButtonOptionPanel = new JPanel();
        // BoxLayout needs its target. The recursive getter returns the field that was just
        // assigned, not a new panel.
        ivjButtonOptionPanel.setLayout(new BoxLayout(this.getButtonOptionPanel(),
            BoxLayout.X_AXIS));
        ivjButtonOptionPanel.setBounds(26, 395, 382, 71);
        ivjButtonOptionPanel.setVisible(false);

        // Set up glue.
        HorizontalGlue hGlue1 = new HorizontalGlue();
        HorizontalGlue hGlue2 = new HorizontalGlue();

        ivjButtonOptionPanel.add(hGlue1);
        ivjButtonOptionPanel.add(getShowDPTableButton());
        ivjButtonOptionPanel.add(hGlue2);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjButtonOptionPanel;
  }

  /**
   * Return the list model for the composite designs.
   * @return The composite list model that enables user to display
   * the available composite desings.
   */

  private DefaultListModel getCompositeListModel()
  {
    // If not initialized... get the indDvars and initialize.
    if(compositeListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        compositeListModel = new DefaultListModel();
        DBDefsDOEOption dbDOEOption = null;

        // Add the first option.
        compositeListModel.addElement(DBDefs.DOE_FACT_OPT[0]);

        // After the full option, one fractional entry is added per step. For 4 variables this
        // gives "2^(4-1)", "2^(4-2)" and "2^(4-3)", with ids 1 to 3. One or fewer variables gives
        // only the full option.
        for(int i = 1; i < indDvars; ++i)
        {
          StringBuffer optionString = new StringBuffer();
          optionString.append("2^(");
          optionString.append(indDvars);
          optionString.append('-');
          optionString.append(i);
          optionString.append(") ");
          optionString.append(DBDefs.DOE_FACT_OPT[1]);

          dbDOEOption = new DBDefsDOEOption(i, optionString.toString());
          compositeListModel.addElement(dbDOEOption);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return compositeListModel;
  }

  /**
   * Return the CompositeRadioButton property value.
   * @return The CompositeRadioButton property value.
   */
  private JRadioButton getCompositeRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjCompositeRadioButton == null)
    {
      try
      {
        ivjCompositeRadioButton = new JRadioButton(InterUtil.getVdocString("Composite"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjCompositeRadioButton;
  }

  /**
   * Return the Controller property value.
   * @return The Controller property value.
   */
  private Controller getController()
  {
    return ivjController;
  }

  /**
   * Returns the controllerVar property value.
   * @return The controllerVar property value.
   */
  public Controller getControllerVar()
  {
    return getController();
  }

  /**
   * Return the DesignRadioButtonPanel property value.
   * @return The DesignRadioButtonPanel property value.
   */
  private JRadioButtonPanel getDesignRadioButtonPanel()
  {
    // If the panel does not exist, initialize it!
    if(ivjDesignRadioButtonPanel == null)
    {
      try
      {
        ivjDesignRadioButtonPanel = new JRadioButtonPanel();
        ivjDesignRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(InterUtil
            .getVdocString("Designs")));
        ivjDesignRadioButtonPanel.setLayout(getDesignRadioButtonPanelGridLayout());

        // Add radio buttons.
        ivjDesignRadioButtonPanel.add(getFactorialRadioButton());
        ivjDesignRadioButtonPanel.add(getCompositeRadioButton());
        ivjDesignRadioButtonPanel.add(getBoxBehnkenRadioButton());
        ivjDesignRadioButtonPanel.add(getKoshalRadioButton());
        ivjDesignRadioButtonPanel.add(getLatinRadioButton());
        ivjDesignRadioButtonPanel.add(getTaguchiRadioButton());
        ivjDesignRadioButtonPanel.add(getSimplexRadioButton());
        ivjDesignRadioButtonPanel.add(getRandomRadioButton());
        ivjDesignRadioButtonPanel.add(getUserDefinedRadioButton());
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDesignRadioButtonPanel;
  }

  /**
   * Return the DesignRadioButtonPanelGridLayout property value.
   * @return The DesignRadioButtonPanelGridLayout property value.
   */
  private GridLayout getDesignRadioButtonPanelGridLayout()
  {
    // This builds a new layout on every call. The field of the same name is not used.
    GridLayout ivjDesignRadioButtonPanelGridLayout = null;
    try
    {
      ivjDesignRadioButtonPanelGridLayout = new GridLayout();
      ivjDesignRadioButtonPanelGridLayout.setRows(3);
      ivjDesignRadioButtonPanelGridLayout.setColumns(3);
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
    return ivjDesignRadioButtonPanelGridLayout;
  }

  /**
   * Return the DOEControlData property value.
   * @return The DOEControlData property value.
   */
  private DOEControlData getDOEControlData()
  {
    return ivjDOEControlData;
  }

  /**
   * Returns the DOEControlDataVar property value.
   * @return The DOEControlDataVar property value.
   */
  public DOEControlData getDOEControlDataVar()
  {
    return getDOEControlData();
  }

  /**
   * Return the DOptimalCheckBox property value.
   * @return The DOptimalCheckBox property value.
   */
  private BoundJCheckBox getDOptimalCheckBox()
  {
    // If the check box is not initialized, initialize it!
    if(ivjDOptimalCheckBox == null)
    {
      try
      {
        ivjDOptimalCheckBox = new BoundJCheckBox(
            InterUtil.getVdocString("Use_D-Optimal_Design"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalCheckBox;
  }

  /**
   * Return the DOptimalDesignPanel property value.
   * @return The DOptimalDesignPanel property value.
   */
  private JPanel getDOptimalDesignPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjDOptimalDesignPanel == null)
    {
      try
      {
        ivjDOptimalDesignPanel = new JPanel();
        ivjDOptimalDesignPanel.setBorder(BorderFactory.createTitledBorder(InterUtil
            .getVdocString("D-Optimal_Design")));
        ivjDOptimalDesignPanel.setLayout(getDOptimalDesignPanelGridLayout());
        ivjDOptimalDesignPanel.setVisible(true);

        // Add the appropriate components to the panel.
        ivjDOptimalDesignPanel.add(getDOptimalCheckBox());
        ivjDOptimalDesignPanel.add(getDOptimalPointsPanel());
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalDesignPanel;
  }

  /**
   * Return the DOptimalDesignPanelGridLayout property value.
   * @return The DOptimalDesignPanelGridLayout property value.
   */
  private GridLayout getDOptimalDesignPanelGridLayout()
  {
    // This builds a new layout on every call. The field of the same name is not used.
    GridLayout ivjDOptimalDesignPanelGridLayout = null;
    try
    {
      ivjDOptimalDesignPanelGridLayout = new GridLayout();
      ivjDOptimalDesignPanelGridLayout.setRows(2);
      ivjDOptimalDesignPanelGridLayout.setColumns(1);
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
    return ivjDOptimalDesignPanelGridLayout;
  }

  /**
   * Return the DOptimalPointsLabel property value.
   * @return The DOptimalPointsLabel property value.
   */
  private JLabel getDOptimalPointsLabel()
  {
    // If the label is not initialized, initialize it!
    if(ivjDOptimalPointsLabel == null)
    {
      try
      {
        ivjDOptimalPointsLabel = new JLabel(InterUtil
            .getVdocString("Number_of_Design_Points"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalPointsLabel;
  }

  /**
   * Return the DOptimalPointsLabel2 property value.
   * @return The DOptimalPointsLabel2 property value.
   */
  private JLabel getDOptimalPointsLabel2()
  {
    if(ivjDOptimalPointsLabel2 == null)
    {
      try
      {
        ivjDOptimalPointsLabel2 = new JLabel();
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalPointsLabel2;
  }

  /**
   * Return the DOptimalPointsLabelPanel property value.
   * @return The DOptimalPointsLabelPanel property value.
   */
  private JPanel getDOptimalPointsLabelPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjDOptimalPointsLabelPanel == null)
    {
      try
      {
        ivjDOptimalPointsLabelPanel = new JPanel();
        ivjDOptimalPointsLabelPanel.setLayout(getDOptimalPointsLabelPanelGridLayout());
        ivjDOptimalPointsLabelPanel.add(getDOptimalPointsLabel());
        ivjDOptimalPointsLabelPanel.add(getDOptimalPointsLabel2());
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalPointsLabelPanel;
  }

  /**
   * Return the DOptimalPointsLabelPanelGridLayout property value.
   * @return The DOptimalPointsLabelPanelGridLayout property value.
   */
  private GridLayout getDOptimalPointsLabelPanelGridLayout()
  {
    // This builds a new layout on every call. The field of the same name is not used.
    GridLayout ivjDOptimalPointsLabelPanelGridLayout = null;
    try
    {
      ivjDOptimalPointsLabelPanelGridLayout = new GridLayout();
      ivjDOptimalPointsLabelPanelGridLayout.setRows(2);
      ivjDOptimalPointsLabelPanelGridLayout.setColumns(1);
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
    return ivjDOptimalPointsLabelPanelGridLayout;
  }

  /**
   * Return the DOptimalPointsPanel property value.
   * @return The DOptimalPointsPanel property value.
   */
  private JPanel getDOptimalPointsPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjDOptimalPointsPanel == null)
    {
      try
      {
        ivjDOptimalPointsPanel = new JPanel();
        // The recursive getter returns the field just assigned, which is the BoxLayout target.
        ivjDOptimalPointsPanel.setLayout(new BoxLayout(getDOptimalPointsPanel(),
            BoxLayout.X_AXIS));
        ivjDOptimalPointsPanel.setVisible(true);

        // Set up glue and struts.
        HorizontalGlue hGlue1 = new HorizontalGlue();
        HorizontalGlue hGlue2 = new HorizontalGlue();
        HorizontalStrut hStrut1 = new HorizontalStrut();
        hStrut1.setPixels(10);

        // Add panels and glue to this panel.
        ivjDOptimalPointsPanel.add(hGlue1);
        ivjDOptimalPointsPanel.add(getDOptimalPointsLabelPanel());
        ivjDOptimalPointsPanel.add(hStrut1);
        ivjDOptimalPointsPanel.add(getDOptimalPointsTextFieldPanel());
        ivjDOptimalPointsPanel.add(hGlue2);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalPointsPanel;
  }

  /**
   * Return the DOptimalPointsTextField property value.
   * @return The DOptimalPointsTextField property value.
   */
  private BoundIntJTextField getDOptimalPointsTextField()
  {
    // If the text field is not initialized, initialize it!
    if(ivjDOptimalPointsTextField == null)
    {
      try
      {
        ivjDOptimalPointsTextField = new BoundIntJTextField();
        ivjDOptimalPointsTextField.setMaximumSize(new Dimension(100, Integer.MAX_VALUE));
        ivjDOptimalPointsTextField.setColumns(8);
        ivjDOptimalPointsTextField.setHorizontalAlignment(JTextField.RIGHT);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalPointsTextField;
  }

  /**
   * Return the DOptimalPointsTextFieldPanel property value.
   * @return The DOptimalPointsTextFieldPanel property value.
   */
  private JPanel getDOptimalPointsTextFieldPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjDOptimalPointsTextFieldPanel == null)
    {
      try
      {
        ivjDOptimalPointsTextFieldPanel = new JPanel();
        ivjDOptimalPointsTextFieldPanel.setLayout(new BorderLayout());
        getDOptimalPointsTextFieldPanel().add(getDOptimalPointsTextField(),
            BorderLayout.NORTH);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDOptimalPointsTextFieldPanel;
  }

  /**
   * Return the DvarConstraintCheckBox property value.
   * @return The DvarConstraintCheckBox property value.
   */
  private BoundJCheckBox getDvarConstraintCheckBox()
  {
    // If the check box is not initialized, initialize it!
    if(ivjDvarConstraintCheckBox == null)
    {
      try
      {
        ivjDvarConstraintCheckBox = new BoundJCheckBox(InterUtil
            .getVdocString("Enforce_Design_Variable_Constraints"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjDvarConstraintCheckBox;
  }

  /**
   * Return the list model for the factorial designs.
   * @return The factorial list model that enables user to display
   * the available factorial desings.
   */

  private DefaultListModel getFactorialListModel()
  {
    // If not initialized... get the indDvars and initialize.
    if(factorialListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        factorialListModel = new DefaultListModel();
        DBDefsDOEOption dbDOEOption = null;

        // Add the full option.
        factorialListModel.addElement(DBDefs.DOE_FACT_OPT[0]);

        // Same construction as the composite list. For 3 variables the entries are the full
        // option, "2^(3-1) ..." and "2^(3-2) ...".
        for(int i = 1; i < indDvars; ++i)
        {
          StringBuffer optionString = new StringBuffer();
          optionString.append("2^(");
          optionString.append(indDvars);
          optionString.append('-');
          optionString.append(i);
          optionString.append(") ");
          optionString.append(DBDefs.DOE_FACT_OPT[1]);

          dbDOEOption = new DBDefsDOEOption(i, optionString.toString());
          factorialListModel.addElement(dbDOEOption);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return factorialListModel;
  }

  /**
   * Return the FactorialRadioButton property value.
   * @return The FactorialRadioButton property value.
   */
  private JRadioButton getFactorialRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjFactorialRadioButton == null)
    {
      try
      {
        ivjFactorialRadioButton = new JRadioButton(InterUtil.getVdocString("Factorial"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjFactorialRadioButton;
  }

  /**
   * Return the hybrid design list model.
   * @return The hybrid design list model.
   */
  private DefaultListModel getHybridListModel()
  {
    // If the list model is not initialized... initialize
    // it!
    if(hybridListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        int indLow, indSize;

        // Determine if design is valid or not.
        if(indDvars == 3)
        {
          indLow = 0;
          indSize = 3;
        }
        else if(indDvars == 4)
        {
          indLow = 3;
          indSize = 3;
        }
        else if(indDvars == 6)
        {
          indLow = 6;
          indSize = 2;
        }
        else
        {
          // For any other count, null is returned and the field stays null, so the check runs
          // again on the next call.
          return null;
        }

        // Initialize the list model and populate it.
        hybridListModel = new DefaultListModel();
        for(int i = indLow; i < indLow + indSize; ++i)
        {
          hybridListModel.addElement(DBDefs.DOE_HYBR_OPT[i]);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return hybridListModel;
  }

  /**
   * Return the number of design variables.
   * @return The number of design variables.
   */
  private int getIndDvar()
  {
    return indDvar;
  }

  /**
   * Return the Koshal design model list.
   * @return The Koshal design model list.
   */
  private DefaultListModel getKoshalListModel()
  {
    // If list model is not initialized... initialize it!
    if(koshalListModel == null)
    {
      try
      {
        koshalListModel = new DefaultListModel();
        for(int i = 0; i < DBDefs.DOE_KOSHAL_RECHT_OPT.length; ++i)
        {
          koshalListModel.addElement(DBDefs.DOE_KOSHAL_RECHT_OPT[i]);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return koshalListModel;
  }

  /**
   * Return the KoshalRadioButton property value.
   * @return The KoshalRadioButton property value.
   */
  private JRadioButton getKoshalRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjKoshalRadioButton == null)
    {
      try
      {
        ivjKoshalRadioButton = new JRadioButton(InterUtil.getVdocString("Koshal"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjKoshalRadioButton;
  }

  /**
   * Return the LatinOptionLabel property value.
   * @return The LatinOptionLabel property value.
   */
  private JLabel getLatinOptionLabel()
  {
    // If the lable is not initialized, initialize it!
    if(ivjLatinOptionLabel == null)
    {
      try
      {
        ivjLatinOptionLabel = new JLabel(InterUtil.getVdocString("Number_of_Design_Points"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjLatinOptionLabel;
  }

  /**
   * Return the LatinOptionPanel property value.
   * @return The LatinOptionPanel property value.
   */
  private JPanel getLatinOptionPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjLatinOptionPanel == null)
    {
      try
      {
        ivjLatinOptionPanel = new JPanel();
        ivjLatinOptionPanel.setLayout(new BorderLayout());
        ivjLatinOptionPanel.setBounds(421, 313, 382, 71);
        ivjLatinOptionPanel.setVisible(false);

        // Set up the labels and input panels.
        JPanel panelH = new JPanel(new GridLayout(2, 1, 10, 5));

        JPanel panelL = new JPanel(new GridLayout(2, 1, 10, 5));
        JLabel numLabel = new JLabel(InterUtil.getVdocString("Number_of_Points"),
            JLabel.RIGHT);
        // The label heights are set to the text field's height so each label lines up with its
        // input row.
        numLabel.setPreferredSize(new Dimension(numLabel.getPreferredSize().width,
            getLatinOptionTextField().getPreferredSize().height));
        JLabel typeLabel = new JLabel(InterUtil.getVdocString("Design_Type"), JLabel.RIGHT);
        typeLabel.setPreferredSize(new Dimension(typeLabel.getPreferredSize().width,
            getLatinOptionTextField().getPreferredSize().height));
        panelL.add(numLabel);
        panelL.add(typeLabel);

        HorizontalGlue hGlue1 = new HorizontalGlue();
        JPanel panelI = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panelI.add(getLatinOptionTextField());
        panelI.add(hGlue1);
        panelH.add(panelI);
        panelH.add(getLatinOptionComboBox());

        JPanel panelD = new JPanel();
        HorizontalGlue hGlue2 = new HorizontalGlue();
        HorizontalGlue hGlue3 = new HorizontalGlue();
        HorizontalStrut hStrut1 = new HorizontalStrut();
        panelD.add(hGlue2);
        panelD.add(panelL);
        panelD.add(hStrut1);
        panelD.add(panelH);
        panelD.add(hGlue3);
        ivjLatinOptionPanel.add(panelD, BorderLayout.NORTH);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjLatinOptionPanel;
  }

  /**
   * Return the LatinOptionTextField property value.
   * @return The LatinOptionTextField property value.
   */
  private BoundIntJTextField getLatinOptionTextField()
  {
    // If the text field is not initialized, initialize it!
    if(ivjLatinOptionTextField == null)
    {
      try
      {
        ivjLatinOptionTextField = new BoundIntJTextField();
        ivjLatinOptionTextField.setMaximumSize(new Dimension(100, Integer.MAX_VALUE));
        ivjLatinOptionTextField.setHorizontalAlignment(JTextField.RIGHT);
        ivjLatinOptionTextField.setColumns(8);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjLatinOptionTextField;
  }

  /**
   * Return the LatinOptionComboBox property value.
   * @return The LatinOptionComboBox property value.
   */
  private BoundIndexJComboBox getLatinOptionComboBox()
  {
    // If the combo box is not initialized, initialize it!
    if(ivjLatinOptionComboBox == null)
    {
      try
      {
        String[] latinOptions =
          { InterUtil.getVdocString("Standard_fastest"),
            InterUtil.getVdocString("Optimal_best") };
        ivjLatinOptionComboBox = new BoundIndexJComboBox(latinOptions);
        // The combo box height is matched to the text field so both input rows are the same
        // height.
        ivjLatinOptionComboBox.setPreferredSize(new Dimension(ivjLatinOptionComboBox
            .getPreferredSize().width, getLatinOptionTextField().getPreferredSize().height));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjLatinOptionComboBox;
  }

  /**
   * Return the LatinRadioButton property value.
   * @return The LatinRadioButton property value.
   */
  private JRadioButton getLatinRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjLatinRadioButton == null)
    {
      try
      {
        ivjLatinRadioButton = new JRadioButton(InterUtil.getVdocString("Latin_Hypercube"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }

    return ivjLatinRadioButton;
  }

  /**
   * Return the ListOptionPanel property value.
   * @return The ListOptionPanel property value.
   */
  private JPanel getListOptionPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjListOptionPanel == null)
    {
      try
      {
        ivjListOptionPanel = new JPanel();
        // The recursive getter returns the field just assigned, which is the BoxLayout target.
        ivjListOptionPanel.setLayout(new BoxLayout(getListOptionPanel(), BoxLayout.X_AXIS));

        // Pad the list on both sides.
        HorizontalStrut hStrut1 = new HorizontalStrut();
        hStrut1.setPixels(30);
        HorizontalStrut hStrut2 = new HorizontalStrut();
        hStrut2.setPixels(30);

        // Add components to option list panel.
        ivjListOptionPanel.add(hStrut1);
        ivjListOptionPanel.add(getOptionListScrollPane());
        ivjListOptionPanel.add(hStrut2);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjListOptionPanel;
  }

  /**
   * Return the MainAuxPanel property value.
   * @return The MainAuxPanel property value.
   */
  private JPanel getMainAuxPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjMainAuxPanel == null)
    {
      try
      {
        ivjMainAuxPanel = new JPanel();
        ivjMainAuxPanel.setLayout(new BorderLayout());

        ivjMainAuxPanel.add(getDOptimalDesignPanel(), BorderLayout.NORTH);
        ivjMainAuxPanel.add(getMinModelPointPanel(), BorderLayout.SOUTH);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjMainAuxPanel;
  }

  /**
   * Return the MainOptionPanel property value.
   * @return The MainOptionPanel property value.
   */
  private JPanel getMainOptionPanel()
  {
    // if the panel is not initialized, initialize it!
    if(ivjMainOptionPanel == null)
    {
      try
      {
        ivjMainOptionPanel = new JPanel();
        ivjMainOptionPanel.setBorder(BorderFactory.createTitledBorder(InterUtil
            .getVdocString("Design_Options")));
        ivjMainOptionPanel.setLayout(new BorderLayout());
        ivjMainOptionPanel.add(this.getListOptionPanel(), BorderLayout.CENTER);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjMainOptionPanel;
  }

  /**
   * Return the MinModelPointLabel property value.
   * @return The MinModelPointLabel property value.
   */
  private JLabel getMinModelPointLabel()
  {
    // If the label is not initialized, initialize it!
    if(ivjMinModelPointLabel == null)
    {
      try
      {
        ivjMinModelPointLabel = new JLabel();
        ivjMinModelPointLabel.setHorizontalAlignment(JLabel.CENTER);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjMinModelPointLabel;
  }

  /**
   * Return the MinModelPointPanel property value.
   * @return The MinModelPointPanel property value.
   */
  private JPanel getMinModelPointPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjMinModelPointPanel == null)
    {
      try
      {
        ivjMinModelPointPanel = new JPanel();
        ivjMinModelPointPanel.setLayout(getMinModelPointPanelGridLayout());

        // Add check box.
        ivjMinModelPointPanel.add(getDvarConstraintCheckBox());
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjMinModelPointPanel;
  }

  /**
   * Return the MinModelPointPanelGridLayout property value.
   * @return The MinModelPointPanelGridLayout property value.
   */
  private GridLayout getMinModelPointPanelGridLayout()
  {
    // This builds a new layout on every call. Only the row count is set.
    GridLayout ivjMinModelPointPanelGridLayout = null;
    try
    {
      ivjMinModelPointPanelGridLayout = new GridLayout();
      ivjMinModelPointPanelGridLayout.setRows(2);
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
    return ivjMinModelPointPanelGridLayout;
  }

  /**
   * Return the NotzListModel property value.
   * @return The NotzListModel property value.
   */
  private DefaultListModel getNotzListModel()
  {
    // if the list model is not initialized, initialize it!
    if(notzListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        notzListModel = new DefaultListModel();
        DBDefsDOEOption dbDOEOption = null;

        // Add the full options.
        notzListModel.addElement(DBDefs.DOE_NOTZ_OPT[0]);
        notzListModel.addElement(DBDefs.DOE_NOTZ_OPT[1]);

        // Two full options come first, then one fractional entry per step. For 4 variables that
        // makes 5 entries in total.
        for(int i = 1; i < indDvars; ++i)
        {
          StringBuffer optionString = new StringBuffer();
          optionString.append("2^(");
          optionString.append(indDvars);
          optionString.append('-');
          optionString.append(i);
          optionString.append(") ");
          optionString.append(DBDefs.DOE_NOTZ_OPT[2]);

          dbDOEOption = new DBDefsDOEOption(i, optionString.toString());
          notzListModel.addElement(dbDOEOption);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return notzListModel;
  }

  /**
   * Return the OptionList property value.
   * @return The OptionList property value.
   */
  private BoundJList getOptionList()
  {
    // If the list is not initialized, initialize it!
    if(ivjOptionList == null)
    {
      try
      {
        ivjOptionList = new BoundJList();
        ivjOptionList.setVisibleRowCount(3);
        ivjOptionList.setBounds(0, 0, 160, 120);
        ivjOptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjOptionList;
  }

  /**
   * Return the OptionListScrollPane property value.
   * @return The OptionListScrollPane property value.
   */
  private JScrollPane getOptionListScrollPane()
  {
    // If the scroll pane is not initialized, initialize it!
    if(ivjOptionListScrollPane == null)
    {
      try
      {
        ivjOptionListScrollPane = new JScrollPane();
        ivjOptionListScrollPane.setViewportView(getOptionList());
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjOptionListScrollPane;
  }

  /**
   * Return the PlackettListModel property value.
   * @return The PlackettListModel property value.
   */
  private DefaultListModel getPlackettListModel()
  {
    // If the list model is not initialized, initiailze it!
    if(plackettListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        int indDesOpt;

        // Determine the index of the lowest Plackett design option.
        if(indDvars < 12)
        {
          indDesOpt = 0;
        }
        else if(indDvars >= 12 && indDvars < 20)
        {
          indDesOpt = 1;
        }
        else if(indDvars >= 20 && indDvars < 24)
        {
          indDesOpt = 2;
        }
        else if(indDvars >= 24 && indDvars < 28)
        {
          indDesOpt = 3;
        }
        else if(indDvars >= 28 && indDvars < 36)
        {
          indDesOpt = 4;
        }
        else
        {
          indDesOpt = 0;
        }

        // Initalize the list model.
        plackettListModel = new DefaultListModel();
        for(int i = indDesOpt; i < DBDefs.DOE_PLACB_OPT.length; ++i)
        {
          plackettListModel.addElement(DBDefs.DOE_PLACB_OPT[i]);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return plackettListModel;
  }

  /**
   * Return the RandomOptionLabel property value.
   * @return The RandomOptionLabel property value.
   */
  private JLabel getRandomOptionLabel()
  {
    // If the label is not initialized, initialize it!
    if(ivjRandomOptionLabel == null)
    {
      try
      {
        ivjRandomOptionLabel = new JLabel(InterUtil
            .getVdocString("Number_of_Design_Points"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjRandomOptionLabel;
  }

  /**
   * Return the RandomOptionPanel property value.
   * @return The RandomOptionPanel property value.
   */
  private JPanel getRandomOptionPanel()
  {
    // If the panel is not initialized, initialize it!
    if(ivjRandomOptionPanel == null)
    {
      try
      {
        ivjRandomOptionPanel = new JPanel();
        ivjRandomOptionPanel.setLayout(new BorderLayout());
        ivjRandomOptionPanel.setBounds(24, 313, 382, 71);
        ivjRandomOptionPanel.setVisible(false);
        ivjRandomOptionPanel.add(getRandomOptionPanel2(), BorderLayout.NORTH);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjRandomOptionPanel;
  }

  /**
   * Return the RandomOptionPanel2 property value.
   * @return The RandomOptionPanel2 property value.
   */
  private JPanel getRandomOptionPanel2()
  {
    // If the panel is not initialized, initialize it!
    if(ivjRandomOptionPanel2 == null)
    {
      try
      {
        ivjRandomOptionPanel2 = new JPanel();
        // The recursive getter returns the field just assigned, which is the BoxLayout target.
        ivjRandomOptionPanel2.setLayout(new BoxLayout(getRandomOptionPanel2(),
            BoxLayout.X_AXIS));

        // Set up glue and struts.
        HorizontalGlue hGlue1 = new HorizontalGlue();
        HorizontalGlue hGlue2 = new HorizontalGlue();
        HorizontalStrut hStrut1 = new HorizontalStrut();

        // Add panels and glue to the panel.
        ivjRandomOptionPanel2.add(hGlue1);
        ivjRandomOptionPanel2.add(getRandomOptionLabel());
        ivjRandomOptionPanel2.add(hStrut1);
        ivjRandomOptionPanel2.add(getRandomOptionTextField());
        ivjRandomOptionPanel2.add(hGlue2);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjRandomOptionPanel2;
  }

  /**
   * Return the RandomOptionTextField property value.
   * @return The RandomOptionTextField property value.
   */
  private BoundIntJTextField getRandomOptionTextField()
  {
    // If the text field is not initialized, initialize it!
    if(ivjRandomOptionTextField == null)
    {
      try
      {
        ivjRandomOptionTextField = new BoundIntJTextField();
        ivjRandomOptionTextField.setMaximumSize(new Dimension(100, Integer.MAX_VALUE));
        ivjRandomOptionTextField.setHorizontalAlignment(JTextField.RIGHT);
        ivjRandomOptionTextField.setColumns(8);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjRandomOptionTextField;
  }

  /**
   * Return the RandomRadioButton property value.
   * @return The RandomRadioButton property value.
   */
  private JRadioButton getRandomRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjRandomRadioButton == null)
    {
      try
      {
        ivjRandomRadioButton = new JRadioButton(InterUtil.getVdocString("Random"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjRandomRadioButton;
  }

  /**
   * Return the Rechtschaffner design list model.
   * @return javax.swing.DefaultListModel
   */
  private DefaultListModel getRechtschaffnerListModel()
  {
    // If the list model is not initialized, initialize it!
    if(rechtschaffnerListModel == null)
    {
      try
      {
        rechtschaffnerListModel = new DefaultListModel();
        for(int i = 0; i < DBDefs.DOE_KOSHAL_RECHT_OPT.length; ++i)
        {
          rechtschaffnerListModel.addElement(DBDefs.DOE_KOSHAL_RECHT_OPT[i]);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return rechtschaffnerListModel;
  }

  /**
   * Return the ShowDPTableButton property value.
   * @return The ShowDPTableButton property value.
   */
  private JButton getShowDPTableButton()
  {
    // If the button is not initialized, initialize it!
    if(ivjShowDPTableButton == null)
    {
      try
      {
        ivjShowDPTableButton = new JButton(InterUtil
            .getVdocString("Create_Edit_Design_Point_Table"));
        ivjShowDPTableButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        ivjShowDPTableButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjShowDPTableButton;
  }

  /**
   * Return the SimplexListModel property value.
   * @return The SimplexListModel property value.
   */
  private DefaultListModel getSimplexListModel()
  {
    // If the list model is not initialized, initiailze it!
    if(simplexListModel == null)
    {
      try
      {
        simplexListModel = new DefaultListModel();
        for(int i = 0; i < DBDefs.DOE_SIMPL_OPT.length; ++i)
        {
          simplexListModel.addElement(DBDefs.DOE_SIMPL_OPT[i]);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return simplexListModel;
  }

  /**
   * Return the SimplexRadioButton property value.
   * @return The SimplexRadioButton property value.
   */
  private JRadioButton getSimplexRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjSimplexRadioButton == null)
    {
      try
      {
        ivjSimplexRadioButton = new JRadioButton(InterUtil.getVdocString("Simplex"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjSimplexRadioButton;
  }

  /**
   * Return the TaguchiListModel property value.
   * @return The TaguchiListModel property value.
   */
  private DefaultListModel getTaguchiListModel()
  {
    if(taguchiListModel == null)
    {
      try
      {
        int indDvars = getIndDvar();
        int indDesOpt;

        // Determine the index of the lowest Taguchi design option.
        if(indDvars < 4)
        {
          indDesOpt = 0;
        }
        else if(indDvars == 4)
        {
          indDesOpt = 2;
        }
        else if(indDvars >= 5 && indDvars < 14)
        {
          indDesOpt = 3;
        }
        else if(indDvars >= 14 && indDvars < 41)
        {
          indDesOpt = 4;
        }
        else
        {
          indDesOpt = 0;
        }

        // Initalize the list model.
        taguchiListModel = new DefaultListModel();
        for(int i = indDesOpt; i < DBDefs.DOE_TAGCHI_OPT.length; ++i)
        {
          taguchiListModel.addElement(DBDefs.DOE_TAGCHI_OPT[i]);
        }
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return taguchiListModel;
  }

  /**
   * Return the TaguchiRadioButton property value.
   * @return The TaguchiRadioButton property value.
   */

  private JRadioButton getTaguchiRadioButton()
  {
    // If the radio button is not initialized, initialize it!
    if(ivjTaguchiRadioButton == null)
    {
      try
      {
        ivjTaguchiRadioButton = new JRadioButton(InterUtil.getVdocString("Taguchi"));
        ivjTaguchiRadioButton.setToolTipText(InterUtil
            .getVdocString("Only_valid_for_less_than_40_design_variables"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjTaguchiRadioButton;
  }

  /**
   * Return the UserDefinedRadioButton property value.
   * @return The UserDefinedRadioButton property value.
   */
  private JRadioButton getUserDefinedRadioButton()
  {
    // If the radio button is not initialized... initialize it!
    if(ivjUserDefinedRadioButton == null)
    {
      try
      {
        ivjUserDefinedRadioButton = new JRadioButton(InterUtil
            .getVdocString("User_Defined"));
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjUserDefinedRadioButton;
  }

  /**
   * Called whenever the part throws an exception.
   * @param exception java.lang.Throwable
   */
  private void handleException(java.lang.Throwable exception)
  {
    // A partly typed or non-numeric entry is ignored, so the data keeps its previous number. Any
    // other throwable is passed to ProcessException.
    if(exception instanceof NumberFormatException)
    {
      // Ignore invalid number input.
    }
    else
    {
      new ProcessException(exception);
    }
  }

  /**
   * Register the listeners and initialize the bound values.
   */
  private void initConnections() throws java.lang.Exception
  {
    // Listeners are registered before the initial values are pushed, so later edits flow back into
    // the data.
    getDesignRadioButtonPanel().addPropertyChangeListener(ivjEventHandler);
    getDOptimalCheckBox().addItemListener(ivjEventHandler);
    getShowDPTableButton().addActionListener(ivjEventHandler);
    getDOptimalPointsTextField().addPropertyChangeListener(ivjEventHandler);
    getOptionList().addListSelectionListener(ivjEventHandler);
    getRandomOptionTextField().addPropertyChangeListener(ivjEventHandler);
    getDOptimalCheckBox().addPropertyChangeListener(ivjEventHandler);
    getDvarConstraintCheckBox().addPropertyChangeListener(ivjEventHandler);
    getLatinOptionTextField().addPropertyChangeListener(ivjEventHandler);
    getLatinOptionComboBox().addPropertyChangeListener(ivjEventHandler);
    // These calls do nothing until DOE control data is set, because each one checks for null
    // first.
    connPtoP5SetTarget();
    connPtoP2SetTarget();
    connPtoP1SetTarget();
    connPtoP3SetTarget();
    connPtoP6SetTarget();
    connPtoP7SetTarget();
  }

  /**
   * Initialize the class.
   */
  private void initialize()
  {
    try
    {
      // Build order: the radio panel and minimum model label go at the top, the design options in
      // the center, and the D-optimal and constraint area at the bottom.
      setLayout(new BorderLayout(10, 5));
      setSize(382, 274);

      JPanel panel = new JPanel(new BorderLayout(10,5));
      panel.add(getDesignRadioButtonPanel(), BorderLayout.NORTH);
      panel.add(getMinModelPointLabel(), BorderLayout.CENTER);

      add(panel, BorderLayout.NORTH);
      add(getMainOptionPanel(), BorderLayout.CENTER);
      add(getMainAuxPanel(), BorderLayout.SOUTH);
      initConnections();
    }
    catch(java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * Store the selected list option in the DOE control data.
   */
  private void optionChanged()
  {
    // Stores the list index and the option's value under the current design. If nothing is
    // selected, nothing is stored.
    DBDefsDOEOption option = (DBDefsDOEOption) getOptionList().getSelectedValue();
    if(option != null)
      getDOEControlData().setDesignOptionAt(getDOEControlData().getDesign(),
          getOptionList().getSelectedIndex(), option.getOption());
  }

  /**
   * Set the box-behnken list model value.
   * @param newBoxBehnkenListModel The new boxBehnkenListModel value.
   */
  private void setBoxBehnkenListModel(DefaultListModel newBoxBehnkenListModel)
  {
    boxBehnkenListModel = newBoxBehnkenListModel;
  }

  /**
   * Set the composite list model value.
   * @param newCompositeListModel The new compositeListModel value.
   */
  private void setCompositeListModel(DefaultListModel newCompositeListModel)
  {
    compositeListModel = newCompositeListModel;
  }

  /**
   * Set the Controller property value.
   * @param newController The new Controller value.
   */
  private void setController(Controller newController)
  {
    if(ivjController != newController)
    {
      try
      {
        Controller oldValue = getController();
        ivjController = newController;
        // Listeners of the "controllerVar" property are notified before the variable count is
        // updated.
        firePropertyChange("controllerVar", oldValue, newController);
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    // The variable count is always taken from the controller, even when the controller is
    // unchanged. This means newController must not be null.
    setIndDvar(newController.getInputModel().getIndSize());
  }

  /**
   * Sets the controllerVar property value.
   * @param controllerVar The new controllerVar property value.
   */
  public void setControllerVar(Controller controllerVar)
  {
    setController(controllerVar);
  }

  /**
   * Set the DOEControlData property value.
   * @param newDOEControlData The new DOEControlData value.
   */
  private void setDOEControlData(DOEControlData newDOEControlData)
  {
    // Reassigning the same object does nothing, so the listener is never registered twice.
    if(ivjDOEControlData != newDOEControlData)
    {
      try
      {
        DOEControlData oldValue = getDOEControlData();

        // Remove the property change listener.
        if(ivjDOEControlData != null)
          ivjDOEControlData.removePropertyChangeListener(ivjEventHandler);

        ivjDOEControlData = newDOEControlData;

        // Add a property change listener.
        if(ivjDOEControlData != null)
          ivjDOEControlData.addPropertyChangeListener(ivjEventHandler);

        // Fill the bound fields from the new data first. The SetTarget methods do nothing while
        // the data is null.
        connPtoP5SetTarget();
        connPtoP2SetTarget();
        connPtoP1SetTarget();
        connPtoP3SetTarget();
        connPtoP6SetTarget();
        connPtoP7SetTarget();

        firePropertyChange("DOEControlDataVar", oldValue, newDOEControlData);

        // Reset the appropriate radio button.
        switch(ivjDOEControlData.getDesign())
        {
          case 0:
            getFactorialRadioButton().setSelected(true);
            break;
          case 1:
            getCompositeRadioButton().setSelected(true);
            break;
          case 2:
            getBoxBehnkenRadioButton().setSelected(true);
            break;
          case 5:
            getKoshalRadioButton().setSelected(true);
            break;
          case 8:
            getTaguchiRadioButton().setSelected(true);
            break;
          case 9:
            getSimplexRadioButton().setSelected(true);
            break;
          case 10:
            getRandomRadioButton().setSelected(true);
            break;
          case 11:
            getUserDefinedRadioButton().setSelected(true);
            break;
          case 12:
          case 13:
            getLatinRadioButton().setSelected(true);
            break;
          // Design ids 3, 4, 6, 7 and any unknown id have no radio button. The user is warned and
          // composite is selected instead.
          default:
            JOptionPane.showMessageDialog(this,
                InterUtil.getVdocString("Unsupported_Design_Message"),
                InterUtil.getVdocString("Warning_Message"), JOptionPane.WARNING_MESSAGE);

            getCompositeRadioButton().setSelected(true);
            break;
        }

        // Update the dependent components.
        checkMainOptionData();
        // The event argument is not read, so null is acceptable here.
        dOptimalCheckBoxItemStateChanged(null);
        dOEControlData_MaxDOptPoints(getDOEControlData().getMaxDOptPoints());
        dOEControlData_ModelTerms(getDOEControlData().getModelTerms());
      }
      catch(java.lang.Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
  }

  /**
   * Sets the DOEControlDataVar property value.
   * @param DOEControlDataVar The new DOEControlDataVar property value.
   */
  public void setDOEControlDataVar(DOEControlData DOEControlDataVar)
  {
    setDOEControlData(DOEControlDataVar);
  }

  /**
   * Set the FactorialListModel property value.
   * @param newFactorialListModel The new factorialListModel value.
   */
  private void setFactorialListModel(DefaultListModel newFactorialListModel)
  {
    factorialListModel = newFactorialListModel;
  }

  /**
   * Set the hybrid design list model data member.
   * @param newHybridListModel The new hybridListModel value.
   */
  private void setHybridListModel(DefaultListModel newHybridListModel)
  {
    hybridListModel = newHybridListModel;
  }

  /**
   * Sets the number of design variables.
   * @param newIndDvar The number of design variables.
   */
  private void setIndDvar(int newIndDvar)
  {
    indDvar = newIndDvar;
  }

  /**
   * Set the Koshal list model data member.
   * @param newKoshalListModel The new koshalListModel value.
   */
  private void setKoshalListModel(DefaultListModel newKoshalListModel)
  {
    koshalListModel = newKoshalListModel;
  }

  /**
   * Set the NotzListModel property value.
   * @param newNotzListModel The new notzListModel value.
   */
  private void setNotzListModel(DefaultListModel newNotzListModel)
  {
    notzListModel = newNotzListModel;
  }

  /**
   * Set the PlackettListModel property value.
   * @param newPlackettListModel The new plackettListModel value.
   */
  private void setPlackettListModel(DefaultListModel newPlackettListModel)
  {
    plackettListModel = newPlackettListModel;
  }

  /**
   * Set the Rechtschaffner list model data member.
   * @param newRechtschaffnerListModel The new rechtschaffnerListModel value.
   */
  private void setRechtschaffnerListModel(DefaultListModel newRechtschaffnerListModel)
  {
    rechtschaffnerListModel = newRechtschaffnerListModel;
  }

  /**
   * Set the SimplexListModel property value.
   * @param newSimplexListModel The new simplexListModel value.
   */
  private void setSimplexListModel(DefaultListModel newSimplexListModel)
  {
    simplexListModel = newSimplexListModel;
  }

  /**
   * Set the Taguchi property value.
   * @param newTaguchiListModel The new taguchiListModel value.
   */
  private void setTaguchiListModel(DefaultListModel newTaguchiListModel)
  {
    taguchiListModel = newTaguchiListModel;
  }

  /**
   * Show the design point table for this panel's DOE control data.
   */
  private void showDPTableButtonActionPerformed(java.awt.event.ActionEvent actionEvent)
  {
    // Temporarily installs this panel's data in the controller so the design point action works on
    // it, then restores the previous data.
    DOEControlData oldDOEControlData = getController().getDOEControlData();
    getController().setDOEControlData(getDOEControlData());
    getController().getAction(Controller.ACT_DPOINTS).actionPerformed(null);
    getController().setDOEControlData(oldDOEControlData);
    // After the table is shown, option slot 0 of the current design is reset to 0.
    getDOEControlData().setDesignOptionAt(getDOEControlData().getDesign(), 0, 0);
  }

  /**
   * Routes each event by its source and, for property changes, by property name. Events from other
   * sources or properties are ignored.
   */
  class IvjEventHandler implements ActionListener, ItemListener, PropertyChangeListener,
      ListSelectionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
      if(e.getSource() == DesignTabPanel.this.getShowDPTableButton())
        connEtoC3(e);
    };

    public void itemStateChanged(ItemEvent e)
    {
      if(e.getSource() == DesignTabPanel.this.getDOptimalCheckBox())
        connEtoC2(e);
    };

    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
      // A selection index change on the design panel updates the design and swaps the option
      // panel.
      if(evt.getSource() == DesignTabPanel.this.getDesignRadioButtonPanel()
          && (evt.getPropertyName().equals("selectedRadioButtonIndex")))
        connEtoC1(evt);
      if(evt.getSource() == DesignTabPanel.this.getDOptimalPointsTextField()
          && (evt.getPropertyName().equals("text")))
        connPtoP5SetSource();
      if(evt.getSource() == DesignTabPanel.this.getRandomOptionTextField()
          && (evt.getPropertyName().equals("text")))
        connPtoP2SetSource();
      if(evt.getSource() == DesignTabPanel.this.getDOptimalCheckBox()
          && (evt.getPropertyName().equals("selected")))
        connPtoP1SetSource();
      if(evt.getSource() == DesignTabPanel.this.getDvarConstraintCheckBox()
          && (evt.getPropertyName().equals("selected")))
        connPtoP3SetSource();
      if(evt.getSource() == DesignTabPanel.this.getLatinOptionTextField()
          && (evt.getPropertyName().equals("text")))
        connPtoP6SetSource();
      if(evt.getSource() == DesignTabPanel.this.getLatinOptionComboBox()
          && (evt.getPropertyName().equals("selectedIndex")))
        connPtoP7SetSource();
      // Changes to model terms and maximum D-optimal points in the data refresh the labels.
      if(evt.getSource() == DesignTabPanel.this.getDOEControlData()
          && (evt.getPropertyName().equals("modelTerms")))
        connEtoC5(evt);
      if(evt.getSource() == DesignTabPanel.this.getDOEControlData()
          && (evt.getPropertyName().equals("maxDOptPoints")))
        connEtoC6(evt);
    };

    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {
      if(e.getSource() == DesignTabPanel.this.getOptionList())
        connEtoC4();
    };
  }
}
