/*
 * Deletes the script object currently selected in the controller's script box model from the
 * script canvas. The action enables itself only when such an object exists and a script is open.
 * The constructor loads small and large icons and the localized texts, then binds the controller
 * that actionPerformed and updateState both consult.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

public class DeleteAction extends VScriptAction {

  /*
   * Delete action constructor.
   */
  public DeleteAction(String text, Controller controller) {

    URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("DeleteS");
    large_icon_name = InterUtil.getIconName("DeleteL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Delete_a_selected_object"));

    setController(controller);

  }

  /**
   * Delete the selected script object.
   */
  public void actionPerformed(ActionEvent e) {

    try {

        // The selection is looked up afresh on each click rather than cached, so a null result
        // (nothing selected) skips the canvas call without error.
        Object selectedObj = getScriptUtil().getSelectedObject(getController().getScriptBoxModel());
        if (selectedObj != null) {
          getController().getScriptCanvas().delObject(selectedObj);
        }

      } catch (Exception ex) {
        handleException(ex);
      }
    // Placed after the try/catch, so the status bar returns to READY whether the delete succeeded,
    // was skipped or threw.
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of Delete action to enable or disable
   */
  public void updateState() {

    // check if there is a selected script object
    if (getScriptUtil().getSelectedObject(getController().getScriptBoxModel()) != null
      && getController().isOpen()) {
      setEnabled(true);
    }
    else {
      setEnabled(false);
    }

  }

}
