/*
 * Builds a Swing tab where the user picks a probabilistic analysis method and simulation-point
 * settings, and writes each change straight into one of five control-data objects. The constructor
 * lays out three or five method radio buttons plus a point-count field and two check boxes.
 * setControlData records which of the five types it was given, stores it, and calls initData to
 * copy its method, point count and two flags into the widgets. From then on, the two inner
 * listeners push widget changes back into that same object, switching on the recorded type to
 * choose the cast. Both listeners do nothing while controlData is null, so anything shown before
 * setControlData is display only.
 */
package vdoc.dialogs.taskoptions;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.DialogConstants;
import vdoc.project.ANLControlData;
import vdoc.project.DGOControlData;
import vdoc.project.DOEControlData;
import vdoc.project.NGOControlData;
import vdoc.project.RSAControlData;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class ProbabilisticTabPanel extends JPanel implements DialogConstants {
  /**
   * Allowed analysisLevel values for the constructor; initPanel compares against the literals 2
   * and 3, which equal these constants.
   */
  public static final int SIM_ANL_ONLY = 2;
  public static final int ALL_ANL = 3;

  //controlDataType
  private static final int DGO_CONTROL = 1;
  /**
   * Tags stored in nControlDateType by setControlData and used by every switch to pick the cast;
   * the field stays 0, matching no case, until data is set.
   */
  private static final int RSA_CONTROL = 2;
  private static final int NGO_CONTROL = 3;
  private static final int ANL_CONTROL = 4;
  private static final int DOE_CONTROL = 5;

  /**
   * Keeps at most one method selected; initData calls clearSelection when it loads a method whose
   * button was never created.
   */
  private ButtonGroup buttonGroup;
  private JRadioButton mcButton;
  private JRadioButton lhcButton;
  private JRadioButton mvaButton;
  private JRadioButton amcButton;
  /**
   * Null unless the panel was built with ALL_ANL; the item listener compares event sources against
   * these, which simply never matches while they are null.
   */
  private JRadioButton alhcButton;

  private JLabel simLabel;
  private BoundIntJTextField simText;

  private BoundJCheckBox simSaveCheckBox = null;
  private BoundJCheckBox fixedSeedCheckBox = null;

  /**
   * Holds one of the five accepted control-data types, or null before setControlData; the
   * listeners mutate this object in place.
   */
  private Object controlData = null;  //@todo Create a data type
  private int nControlDateType; //refer to controlDataType private static final int's

  /**
   * Both listeners are created at field initialisation so they already exist when initPanel
   * registers them; one instance serves all radio buttons, the other the text field and both check
   * boxes.
   */
  private MyItemStateListener itemStateListener = new MyItemStateListener();
  private MyPropertyChangeListener propertyChangeListener = new
      MyPropertyChangeListener();

/**
 * Constructor
 * @param analysisLevel : <ALL_ANL> or <SIM_ANL_ONLY>
 */
  public ProbabilisticTabPanel(int analysisLevel) {
    // Builds widgets only; no data is loaded until setControlData is called.
    initPanel(analysisLevel);
  }

  private void initPanel(int analysisLevel) {

    this.setLayout(new BorderLayout(0, 5));
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(0, 5));

    JPanel methodPanel = new JPanel();
    // Row count matches the number of buttons added below; any other level leaves the panel's
    // default FlowLayout with just the first three buttons.
    if(analysisLevel == 2) {
      methodPanel.setLayout(new GridLayout(3, 1));
    }
    else if (analysisLevel == 3) {
      methodPanel.setLayout(new GridLayout(5, 1));
    }
    methodPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString(
        "Probabilistic_Analysis_Method")));

    buttonGroup = new ButtonGroup();
    mcButton = new JRadioButton(InterUtil.getVdocString(
        "Direct_Monte_Carlo_Sampling"));
    buttonGroup.add(mcButton);
    methodPanel.add(mcButton);
    mcButton.addItemListener(itemStateListener);

    lhcButton = new JRadioButton(InterUtil.getVdocString(
        "Latin_Hypercube_Sampling"));
    buttonGroup.add(lhcButton);
    methodPanel.add(lhcButton);
    lhcButton.addItemListener(itemStateListener);

    mvaButton = new JRadioButton(InterUtil.getVdocString(
        "Mean_Value_Approximation_Method"));
    buttonGroup.add(mvaButton);
    methodPanel.add(mvaButton);
    mvaButton.addItemListener(itemStateListener);

    if (analysisLevel == 3) {
      amcButton = new JRadioButton(InterUtil.getVdocString(
          "Approximate_Direct_Monte_Carlo_Sampling"));
      buttonGroup.add(amcButton);
      methodPanel.add(amcButton);
      amcButton.addItemListener(itemStateListener);

      alhcButton = new JRadioButton(InterUtil.getVdocString(
          "Approximate_Latin_Hypercube_Sampling"));
      buttonGroup.add(alhcButton);
      methodPanel.add(alhcButton);
      alhcButton.addItemListener(itemStateListener);
    }

    // The item event this fires is ignored because controlData is still null, so the simulation
    // widgets stay enabled and no method is stored.
    mcButton.setSelected(true);

    JPanel simPanel = new JPanel();
    simPanel.setLayout(new BorderLayout(10, 0));
    simPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString(
        "Simulation_Points")));
    simLabel = new JLabel(InterUtil.getVdocString(
        "Number_of_Simulation_Points"));
    simLabel.setHorizontalAlignment(JLabel.RIGHT);

    JPanel checkBoxPanel = new JPanel(new GridLayout(2, 1));
    simSaveCheckBox = new BoundJCheckBox(InterUtil.getVdocString(
        "Save_Simulation_Points_in_Database"));
    simSaveCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    simSaveCheckBox.addPropertyChangeListener(propertyChangeListener);
    checkBoxPanel.add(simSaveCheckBox);

    fixedSeedCheckBox = new BoundJCheckBox(InterUtil.getVdocString(
        "Use_Fixed_Random_Seed_Value"));
    fixedSeedCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    fixedSeedCheckBox.addPropertyChangeListener(propertyChangeListener);
    checkBoxPanel.add(fixedSeedCheckBox);

    simPanel.add(simLabel, BorderLayout.CENTER);
    simPanel.add(checkBoxPanel, BorderLayout.SOUTH);
    // Eight columns wide; the "1000" default is only displayed and is overwritten by initData when
    // data is loaded.
    simText = new BoundIntJTextField(8);
    simText.setHorizontalAlignment(JTextField.RIGHT);
    simText.setText("1000");
    simText.addPropertyChangeListener(propertyChangeListener);
    simPanel.add(simText, BorderLayout.EAST);

    mainPanel.add(methodPanel, BorderLayout.NORTH);
    mainPanel.add(simPanel, BorderLayout.CENTER);
    // Adding to NORTH keeps the content at its preferred height at the top instead of stretching
    // it over the whole tab.
    this.add(mainPanel, BorderLayout.NORTH);

  }

  /**
   * Runs only from setControlData, after controlData and its type tag are set, so any listener
   * fired by these widget changes writes back into the new object.
   */
  private void initData() {
    int method = 0;
    //retrieve data from controlData, based on controlDataType!
    //based on the RBO method, determine which radio button to set to selected
    switch (nControlDateType) {
      case DGO_CONTROL:
        method = ( ( (DGOControlData) controlData).getRBOMethod());
        simText.setText(String.valueOf( ( (DGOControlData) controlData).
                                       getRBONumPoints()));
        simSaveCheckBox.setSelected( ( (DGOControlData) controlData).getRBOSimSave());
        fixedSeedCheckBox.setSelected( ( (DGOControlData) controlData).getRBOFixedSeed());
        break;
      case RSA_CONTROL:
        method = ( ( (RSAControlData) controlData).getRBOMethod());
        simText.setText(String.valueOf( ( (RSAControlData) controlData).
                                       getRBONumPoints()));
        simSaveCheckBox.setSelected( ( (RSAControlData) controlData).getRBOSimSave());
        fixedSeedCheckBox.setSelected( ( (RSAControlData) controlData).getRBOFixedSeed());
        break;
      case NGO_CONTROL:
        method = ( ( (NGOControlData) controlData).getRBOMethod());
        simText.setText(String.valueOf( ( (NGOControlData) controlData).
                                       getRBONumPoints()));
        simSaveCheckBox.setSelected( ( (NGOControlData) controlData).getRBOSimSave());
        fixedSeedCheckBox.setSelected( ( (NGOControlData) controlData).getRBOFixedSeed());
        break;
      case ANL_CONTROL:
        method = ( ( (ANLControlData) controlData).getRBOMethod());
        simText.setText(String.valueOf( ( (ANLControlData) controlData).
                                       getRBONumPoints()));
        simSaveCheckBox.setSelected( ( (ANLControlData) controlData).getRBOSimSave());
        fixedSeedCheckBox.setSelected( ( (ANLControlData) controlData).getRBOFixedSeed());
        break;
      case DOE_CONTROL:
        method = ( ( (DOEControlData) controlData).getRBOMethod());
        simText.setText(String.valueOf( ( (DOEControlData) controlData).
                                       getRBONumPoints()));
        simSaveCheckBox.setSelected( ( (DOEControlData) controlData).getRBOSimSave());
        fixedSeedCheckBox.setSelected( ( (DOEControlData) controlData).getRBOFixedSeed());
        break;
    }
    //method index: 0 = MC, 1 = LHC, 2 = MVA, 3 = AMC, 4 = ALHC
    switch (method) {
      // setSelected fires the item listener only when the selection actually changes, which then
      // stores the same method and sets the enabled state; a method outside 0 to 4 leaves the
      // previous selection unchanged.
      case 0:
        mcButton.setSelected(true);
        break;
      case 1:
        lhcButton.setSelected(true);
        break;
      case 2:
        mvaButton.setSelected(true);
        break;
      case 3:
        // amcButton and alhcButton are created only when the panel is built with ALL_ANL (3).
        // Loading method 3 or 4 into a SIM_ANL_ONLY panel leaves no button selected.
        if (amcButton != null) amcButton.setSelected(true);
        else buttonGroup.clearSelection();
        break;
      case 4:
        if (alhcButton != null) alhcButton.setSelected(true);
        else buttonGroup.clearSelection();
        break;
    }

  }

  /**
   * Drops NumberFormatException silently; any other throwable is handed to a new ProcessException.
   */
  private void handleException(Throwable e) {
    if(e instanceof NumberFormatException) {
      return;
    }
    new ProcessException(e);
  }

  /**
   * Order of the instanceof checks decides the tag; null matches none of them and reaches the else
   * branch, so a null argument throws with the text "null" in the message.
   */
  public void setControlData(Object controlData) {
    if (controlData instanceof DGOControlData) {
      nControlDateType = DGO_CONTROL;
    }
    else if (controlData instanceof RSAControlData) {
      nControlDateType = RSA_CONTROL;
    }
    else if (controlData instanceof NGOControlData) {
      nControlDateType = NGO_CONTROL;
    }
    else if (controlData instanceof ANLControlData) {
      nControlDateType = ANL_CONTROL;
    }
    else if (controlData instanceof DOEControlData) {
      nControlDateType = DOE_CONTROL;
    }
    else {
      // Throws before controlData is assigned, so on failure the panel keeps its previous object
      // and tag.
      throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_data_type_provided"), String.valueOf(controlData)));
    }
    // Assigned before initData so that item events raised while loading pass the null check and
    // target this object.
    this.controlData = controlData;
    initData();
  }

  /**
   * Returns the same reference the panel edits, so callers see every change made through the
   * widgets.
   */
  public Object getControlData() {
    return controlData;
  }

  /**
   * Routes each property event by its source and property name to the matching setter on the
   * current control data; events with other property names fall through all three branches and are
   * ignored.
   */
  class MyPropertyChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent e) {
      if (controlData == null) {
        return;
      }

      // Reads the value back through getIntValue rather than parsing the event's new value, and
      // stores it for whichever of the five types is active.
      if (e.getSource() == simText && e.getPropertyName().equals("text")) {
        switch (nControlDateType) {
          case DGO_CONTROL:
            ( (DGOControlData) controlData).setRBONumPoints(simText.getIntValue());
            break;
          case RSA_CONTROL:
            ( (RSAControlData) controlData).setRBONumPoints(simText.getIntValue());
            break;
          case NGO_CONTROL:
            ( (NGOControlData) controlData).setRBONumPoints(simText.getIntValue());
            break;
          case ANL_CONTROL:
            ( (ANLControlData) controlData).setRBONumPoints(simText.getIntValue());
            break;
          case DOE_CONTROL:
            ( (DOEControlData) controlData).setRBONumPoints(simText.getIntValue());
            break;
        }
      }
      else if (e.getSource() == simSaveCheckBox && e.getPropertyName().equals("selected")) {
        switch(nControlDateType) {
        case DGO_CONTROL:
          ((DGOControlData)controlData).setRBOSimSave(simSaveCheckBox.isSelected());
          break;
        case RSA_CONTROL:
          ( (RSAControlData) controlData).setRBOSimSave(simSaveCheckBox.isSelected());
          break;
        case NGO_CONTROL:
          ( (NGOControlData) controlData).setRBOSimSave(simSaveCheckBox.isSelected());
          break;
        case ANL_CONTROL:
          ( (ANLControlData) controlData).setRBOSimSave(simSaveCheckBox.isSelected());
          break;
        case DOE_CONTROL:
          ( (DOEControlData) controlData).setRBOSimSave(simSaveCheckBox.isSelected());
          break;
        }
      }
      else if (e.getSource() == fixedSeedCheckBox && e.getPropertyName().equals("selected")) {
        switch(nControlDateType) {
        case DGO_CONTROL:
          ((DGOControlData)controlData).setRBOFixedSeed(fixedSeedCheckBox.isSelected());
          break;
        case RSA_CONTROL:
          ( (RSAControlData) controlData).setRBOFixedSeed(fixedSeedCheckBox.isSelected());
          break;
        case NGO_CONTROL:
          ( (NGOControlData) controlData).setRBOFixedSeed(fixedSeedCheckBox.isSelected());
          break;
        case ANL_CONTROL:
          ( (ANLControlData) controlData).setRBOFixedSeed(fixedSeedCheckBox.isSelected());
          break;
        case DOE_CONTROL:
          ( (DOEControlData) controlData).setRBOFixedSeed(fixedSeedCheckBox.isSelected());
          break;
        }
      }
    }
  }

  /**
   * Converts radio-button selections into the method index stored in the control data and enables
   * or disables the simulation widgets to match the chosen method.
   */
  class MyItemStateListener implements ItemListener {



    public void itemStateChanged(ItemEvent e) {
      if(controlData == null) {
        return;
      }

      // Stays at -1 for DESELECTED events; switching from LHC to MVA fires DESELECTED on
      // lhcButton, ignored here, then SELECTED on mvaButton, which sets method 2.
      int method = -1;

      if (e.getSource() == mcButton && e.getStateChange() == ItemEvent.SELECTED) {
        method = 0;
        //here, enable number of simulated points, depending on what method was selected
        simLabel.setEnabled(true);
        simText.setEnabled(true);
        simSaveCheckBox.setEnabled(true);
        fixedSeedCheckBox.setEnabled(true);
      }
      else if (e.getSource() == lhcButton &&
               e.getStateChange() == ItemEvent.SELECTED) {
        method = 1;
        //here, enable number of simulated points, depending on what method was selected
        simLabel.setEnabled(true);
        simText.setEnabled(true);
        simSaveCheckBox.setEnabled(true);
        fixedSeedCheckBox.setEnabled(true);
      }
      else if (e.getSource() == mvaButton &&
               e.getStateChange() == ItemEvent.SELECTED) {
        method = 2;
        //here, disable number of simulated points, depending on what method was selected
        simLabel.setEnabled(false);
        simText.setEnabled(false);
        simSaveCheckBox.setEnabled(false);
        fixedSeedCheckBox.setEnabled(false);
      }
      else if (e.getSource() == amcButton &&
               e.getStateChange() == ItemEvent.SELECTED) {
        method = 3;
        //here, enable number of simulated points, depending on what method was selected
        simLabel.setEnabled(true);
        simText.setEnabled(true);
        simSaveCheckBox.setEnabled(false);
        fixedSeedCheckBox.setEnabled(false);
      }
      else if (e.getSource() == alhcButton &&
               e.getStateChange() == ItemEvent.SELECTED) {
        method = 4;
        //here, enable number of simulated points, depending on what method was selected
        simLabel.setEnabled(true);
        simText.setEnabled(true);
        simSaveCheckBox.setEnabled(false);
        fixedSeedCheckBox.setEnabled(false);
      }

      // Only a SELECTED event on a known button gets this far, so each user choice writes exactly
      // one method index to the control data.
      if(method >= 0) {
        //set the method in the controlData, depending on what button was selected...
        switch (nControlDateType) {
          case DGO_CONTROL:
            ( (DGOControlData) controlData).setRBOMethod(method);
            break;
          case RSA_CONTROL:
            ( (RSAControlData) controlData).setRBOMethod(method);
            break;
          case NGO_CONTROL:
            ( (NGOControlData) controlData).setRBOMethod(method);
            break;
          case ANL_CONTROL:
            ( (ANLControlData) controlData).setRBOMethod(method);
            break;
          case DOE_CONTROL:
            ( (DOEControlData) controlData).setRBOMethod(method);
            break;
          }
      }
    }

  }


}
