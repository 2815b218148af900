package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;

/**
 * Pastes clipboard values into a table.
 * 
 */
@SuppressWarnings("serial")
public class Paste extends VdocGUIAction {
  
  /**
   * Constructs the Paste object.
   * @param name name
   * @param controller controller
   */  
  public Paste(String name, Controller controller) {
    
    String smallIconName = InterUtil.getIconName("PasteS");
    String largeIconName = InterUtil.getIconName("PasteL");
    
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
        smallIconName)));
    putValue("LargeIcon", new ImageIcon(getClass().getResource(
        largeIconName)));
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, 
        InterUtil.getVdocString("Paste_selection_to_table"));
    setController(controller);
  }
  
  /**
   * Pastes clipboard values into a table.
   * @param e event
   */
  public void actionPerformed(ActionEvent e) {
    
    VdocTableUtil tableUtil = new VdocTableUtil(getController());
    VdocTable table = getFrameUtil().getSelectedTable();
    VdocTableModel tableModel = (VdocTableModel) table.getModel();
    
    /*
     * If one or more objects are selected paste behaves differently than
     * if a range of cells is selected.  If an object is selected, a 
     * complete object is pasted at the beginning of the selected location.
     */
    if (table.getSelectedColumnCount() == table.getColumnCount() - 1
        || table.getSelectedColumn() == 0) {
      tableUtil.pasteObject(table, tableModel);
      
    } else {
      tableUtil.pasteSelection(table, tableModel);
    }
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);  
  }
  
  /**
   * Updates the enable state of the action according 
   * to the selected frame.
   */
  public void updateState() {
  
    // Frame names are compared by reference, so the selected frame must be one of the Controller
    // constants themselves, not an equal string.
    String selectedFrame = getFrameUtil().getSelectedFrame();
    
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
}
