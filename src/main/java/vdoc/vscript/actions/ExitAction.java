/*
 * Closes the application by dispatching a WINDOW_CLOSING event to the main VScript window, so the
 * window's own closing handling runs as if its close button had been pressed. Unlike the other
 * actions it sets only texts, no icons.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Action;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

public class ExitAction extends VScriptAction {

  /*
   * Exit Contructor.
   */
  public ExitAction(String text, Controller controller) {

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Exit_the_program"));
    setController(controller);

  }

  /**
   * Perform the Exit action.
   */
  public void actionPerformed(ActionEvent e) {

    try {
      getController().getVScriptGUI().dispatchEvent(new WindowEvent(getController().getVScriptGUI(), WindowEvent.WINDOW_CLOSING));
    } catch (Exception ex) {
      handleException(ex);
    }

  }

  /**
   * Update the state of Exit action to enable or disable
   */
  public void updateState() {

    // Exit stays available whether or not a script is open.
    setEnabled(true);

  }

}
