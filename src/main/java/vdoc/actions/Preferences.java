package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Displays the Preferences dialog GUI.
 * 
 */
@SuppressWarnings("serial")
public class Preferences extends VdocGUIAction {

  /**
   * Constructs the Preferences object.
   * @param name name
   * @param controller controller
   */
  public Preferences(String name, Controller controller) {
    
    String smallIconName = InterUtil.getIconName("PreferencesS");
    String largeIconName = InterUtil.getIconName("PreferencesL");

    putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
        smallIconName)));
    putValue("LargeIcon", new ImageIcon(getClass().getResource(
        largeIconName)));
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, 
        InterUtil.getVdocString("Set_user_preferences"));
    setController(controller);
  }
  
  /**
   * Displays the Preferences dialog GUI.
   * @param event event
   */
  public void actionPerformed(ActionEvent event) {
    
    try {
      // Exceptions from the dialog go to handleException; the status bar is reset in every case.
      new vdoc.dialogs.preferences.Preferences(getController().getVdocGUI(), 
          getController()).setVisible(true);
    } catch (final Exception e) {
      handleException(e);
    }
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);
  } 
  
  /**
   * Updates the enable state of the action according 
   * to the selected frame.
   */
  public void updateState() {
    
    // Preferences are editable whether or not a project is open.
    setEnabled(true);
  }
}
