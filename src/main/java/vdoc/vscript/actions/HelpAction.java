/*
 * Defines the help action. The constructor sets its small and large icons, name, tooltip and
 * localized long description and binds the controller. actionPerformed has an empty body, so
 * triggering the action changes nothing, while updateState keeps it enabled at all times.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

public class HelpAction extends VScriptAction {

  /*
   * Help action constructor.
   */
  public HelpAction(String text, Controller controller) {

    URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("HelpS");
    large_icon_name = InterUtil.getIconName("HelpL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Display_help_system"));

    setController(controller);

  }

  /**
   * Perform the Help action; currently does nothing.
   */
  public void actionPerformed(ActionEvent e) {

  }

  /**
   * Update the state of Help action to enable or disable
   */
  public void updateState() {

    // Enabled unconditionally, independent of whether any script is open.
    setEnabled(true);

  }

}
