/*
 * Shows the license request form, seeded with the controller's stored license request data and
 * current directory. The edited data is copied back into the controller only when the dialog's
 * getType_2 returns 1. The action is always enabled and ends by setting the status bar to READY,
 * even when building or showing the dialog threw.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.dialogs.license.LicenseRequestDialog;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

public class LCheckRequest extends VScriptAction {

  /*
   * License Check Request Contructor.
   */
  public LCheckRequest(String text, Controller controller) {

    URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("LicenseRequestS");
    large_icon_name = InterUtil.getIconName("LicenseRequestL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Display_the_license_request_form"));

    setController(controller);

  }

  /**
   * Perform the Request License Check action.
   */
  public void actionPerformed(ActionEvent e) {

    try {
      // display the LicenseRequestDialog dialog	
      LicenseRequestDialog licenseRequestDlg = new LicenseRequestDialog(false, getController().getVScriptGUI(), getController().getLicenseRequestData(), getController().getCurrentDir());
      licenseRequestDlg.setVisible(true);
      // Any other value from getType_2 leaves the controller's license request data unchanged, so
      // edits made in the dialog are not kept.
      if(licenseRequestDlg.getType_2() == 1) {
      	getController().setLicenseRequestData(licenseRequestDlg.getLicenseRequestData());
      }

    } catch (Exception ex) {
      handleException(ex);
    }

    getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of Request License Check action to enable or disable
   */
  public void updateState() {

    // Always enabled, because the license request does not depend on an open script.
    setEnabled(true);

  }

}
