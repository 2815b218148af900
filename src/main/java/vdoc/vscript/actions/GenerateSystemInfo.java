/*
 * Builds a SystemInfo on the controller and joins its general, Java and VisualDOC environment
 * reports into one text. That text is shown in an InfoDialog offering close, save and print
 * buttons. The action carries icons and localized texts and is always enabled. It resets the
 * status bar to READY once the dialog call returns or an exception has been handled.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.SystemInfo;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

public class GenerateSystemInfo extends VScriptAction {

  /**
   * Generate system information action constructor.
   */
  public GenerateSystemInfo(String text, Controller controller) {

    URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("SystemInfoS");
    large_icon_name = InterUtil.getIconName("SystemInfoL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Generate_system_information"));

    setController(controller);

  }

  /**
   * Perform the generate system info action.
   */
  public void actionPerformed(ActionEvent e) {

    try {

      // The sections are appended in a fixed order, general first, then Java, then environment,
      // and a single trailing newline ends the combined text.
      StringBuffer buf = new StringBuffer();
      SystemInfo sysInfo = new SystemInfo(getController());
      buf.append(sysInfo.getGeneralInfo());
      buf.append(sysInfo.getJavaInfo());
      buf.append(sysInfo.getVdocEnvInfo());
      buf.append('\n');

      // The controller's current directory is handed to the dialog together with the
      // CLOSE_SAVE_PRINT button set, the localized title and the assembled report text.
      InfoDialog dlg = new InfoDialog(getController().getVScriptGUI(),
                    getController().getCurrentDir(),
                    InfoDialog.CLOSE_SAVE_PRINT,
                    InterUtil.getVscriptString("System_Information"),
                    buf.toString());
      dlg.setVisible(true);

    } catch (Exception ex) {
      handleException(ex);
    }

    getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of generate system info action to enable or disable
   */
  public void updateState() {

    setEnabled(true);

  }

}
