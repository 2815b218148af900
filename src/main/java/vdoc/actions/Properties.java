/*
 * Opens property editing for the row selected in the active frame. Link, synthesis and discrete
 * frames hand off to the matching create action by calling its actionPerformed with a null event.
 * Other frames go to the catalog path, which accepts only input or response data, either by frame
 * or by objective-table name. That path opens the Properties dialog for the selected CatalogData
 * row. A random response with code -4 or -5 instead gets a small radio panel, the inner
 * SystemPOFPanel, which maps its two buttons to those codes. Afterwards the status label is reset
 * and the table is told its data changed.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.project.RespData;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * Displays the Properties dialog GUI for an input or response object.
 * Displays the Link or Synthesis Parameters dialog GUI for
 * a link or synthesis parameter.
 * 
 */
@SuppressWarnings("serial")
public class Properties extends VdocGUIAction {

  /**
   * Constructs the Properties object.
   * @param name name
   * @param controller controller
   */
  public Properties(String name, Controller controller) {
    
    String smallIconName = InterUtil.getIconName("PropertiesS");
    String largeIconName = InterUtil.getIconName("PropertiesL");
    
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
        smallIconName)));
    putValue("LargeIcon", new ImageIcon(getClass().getResource(
        largeIconName)));
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Set_properties"));
    setController(controller);
  }
  
  /**
   * Displays the Properties dialog GUI for an input or response object.
   * Displays the Link or Synthesis Parameters dialog GUI for
   * a link or synthesis parameter.
   * @param event event
   */
  public void actionPerformed(ActionEvent event) {
    
    String selectedFrame = getFrameUtil().getSelectedFrame();
    
    if (selectedFrame == Controller.LINK_FRAME) {
      showLinkProperties();
      
    } else if (selectedFrame == Controller.SYNTH_FRAME) {
      showSynthProperties();
    
    } else if (selectedFrame == Controller.DISCRETE_FRAME) {
      showDiscreteProperties();
      
    } else {
      // Every other frame ends up here, including OBJ_FRAME. showCatalogProperties then rejects
      // anything that is not input or response data.
      showCatalogProperties();
    }  
  }
  
  /**
   * Displays the Properties dialog GUI.
   */
  private void showCatalogProperties() {
  
    VdocTable table = getFrameUtil().getSelectedTable();
    VdocTableModel tableModel = (VdocTableModel) table.getModel();
    // This stays true unless the response takes the radio-panel branch below, which replaces the
    // full dialog.
    boolean showProperties = true;
    boolean isInputData = true;
    boolean isValidFrame = false;
    CatalogData catData = null;
    
    // The table name check also accepts the objective tables built from input or response objects,
    // so those rows are handled like the input and response frames.
    if (getFrameUtil().getSelectedFrame() == Controller.INPUT_FRAME ||
        table.getName() == "Input_Objective_Table") {
  
      isInputData = true;
      isValidFrame = true;
      
    } else if (getFrameUtil().getSelectedFrame() == Controller.RESP_FRAME ||
        table.getName() == "Response_Objective_Table") {
  
      isInputData = false;
      isValidFrame = true;
    }
    
    // Any other frame or table is only logged, and the status label and table are left as they
    // are.
    if (!isValidFrame) {
      trc.err("(Properties)  Wrong window type - must be input or response");
      return;
    } 
    
    // This first pass only validates. An exception from fetching or casting the row, a null row,
    // or a null or whitespace-only name all end in the same no-selection message.
    try {
      catData = (CatalogData) tableModel.getDataAtRow(table.getSelectedRow());
      
      if (catData.getName() == null 
          || catData.getName().trim().length() == 0) {
        throw new Exception();
      }
    
    } catch (final Exception e) {
      JOptionPane.showMessageDialog(getController().getVdocGUI(), 
          InterUtil.getVdocString("No_input_or_response_object_selected"), 
          InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }
        
    try {
      // The row is fetched again, so this block relies on the selection not changing after the
      // check above.
      catData = (CatalogData) tableModel.getDataAtRow(table.getSelectedRow());
      
      if (catData instanceof RespData) {
        RespData re = (RespData) catData;
        
        // System probability of failure responses only choose series or parallel
        if (re.isRandom() 
            && (re.getRandParam() == -4
                || re.getRandParam() == -5)) {
          showProperties = false;
                                   
          Object[] options = {InterUtil.getVdocString("OK"),
                              InterUtil.getVdocString("Cancel")};
          // The panel starts with the button matching the current code already selected.
          SystemPOFPanel pofRadioPanel = new SystemPOFPanel(re.getRandParam());
          
          // showOptionDialog returns the index of the chosen option. OK is index 0, which equals
          // OK_OPTION, so only OK stores the choice. Cancel (1) or closing the dialog (-1) leaves
          // the code unchanged.
          if (JOptionPane.showOptionDialog(getController().getVdocGUI(), 
              pofRadioPanel, InterUtil.getVdocString("Properties"),
              JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
              null, options, options[0]) == JOptionPane.OK_OPTION) {
            
            re.setRandParam(pofRadioPanel.getSelectedPOFCalc());            
          }
        }
      }
      
      if (showProperties) {
        new vdoc.dialogs.properties.Properties(getController().getVdocGUI(), 
            catData, getController()).setVisible(true);
      }
    } catch (final Exception e) {
      // Failures from the dialog go to the shared handler, and the status reset and table refresh
      // below still run.
      handleException(e);
    }
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    // Refreshes the table so edits from the dialog or the series/parallel choice are shown. The
    // early returns above skip this.
    tableModel.fireTableDataChanged();
  }
  
  /** 
   * Handles discrete data.
   */
  private void showDiscreteProperties() {
    
    ((CreateDiscrete) getController().getAction(Controller.ACT_DISCRCE)).
        actionPerformed(null);
  }
  
  /**
   * Displays the Link Parameters dialog GUI.
   */
  private void showLinkProperties() {
    
    ((CreateLink) getController().getAction(Controller.ACT_LINKCE)).
        actionPerformed(null);
  }
  
  /**
   * Displays the Synthesis Parameters dialog GUI.
   */
  private void showSynthProperties() {
    
    ((CreateSynth) getController().getAction(Controller.ACT_SYNTHCE)).
        actionPerformed(null);
  }
  
  /**
   * Updates the enable state of the action according to the selected frame.
   */
  public void updateState() {

    String selectedFrame = getFrameUtil().getSelectedFrame();
    // Enabled for the same six frames that actionPerformed can handle.
    if (selectedFrame == Controller.INPUT_FRAME  ||
        selectedFrame == Controller.RESP_FRAME   ||  
        selectedFrame == Controller.OBJ_FRAME    ||
        selectedFrame == Controller.LINK_FRAME   ||  
        selectedFrame == Controller.SYNTH_FRAME  ||
        selectedFrame == Controller.DISCRETE_FRAME) {
      setEnabled(true);
    } else {
      setEnabled(false);
    }
  }
  
  /**
   * Radio panel for the series/parallel choice. buttons and optionsMap are parallel arrays: index
   * i of one matches index i of the other.
   */
  @SuppressWarnings("serial")
  class SystemPOFPanel extends JPanel {
    
    private ButtonGroup bGroup = new ButtonGroup();
    private JRadioButton buttons[] = new JRadioButton[] {
        new JRadioButton(InterUtil.getVdocString("Series")),
        new JRadioButton(InterUtil.getVdocString("Parallel"))
    };
    /**
     * Each code is stored back into the response exactly as written here when OK is chosen.
     */
    private int[] optionsMap = new int[] {
        -4,
        -5
    };
    
    public SystemPOFPanel(int selectedParam) {
      
      setBorder(BorderFactory.createTitledBorder(
          InterUtil.getVdocString("System_Probability_of_Failure_Model")));
      
      for (int i = 0; i < buttons.length; i++) {
        add(buttons[i]);
        bGroup.add(buttons[i]);
      }
      // This defaults to the first button if selectedParam matches neither code. For example, -5
      // matches index 1 and selects the second button.
      int selected = 0;
      for (int i = 0; i < buttons.length; i++) {
        if (selectedParam == optionsMap[i]) {
          selected = i;
          break;
        }
      }
      // Adding every button to the ButtonGroup keeps at most one selected, so setting one clears
      // the other.
      buttons[selected].setSelected(true);
    }
    
    /**
     * Returns the code of the first selected button, falling back to index 0, so the result is
     * always -4 or -5.
     */
    public int getSelectedPOFCalc() {
      int selected = 0;
      for (int i = 0; i < buttons.length; i++) {
        if (buttons[i].isSelected()) {
          selected = i;
          break;
        }
      }
      return optionsMap[selected];
    }
  }
}
