/*
 * Opens the dialog that sets up the script's output file, passing the main window and the
 * controller. Exceptions go to the shared handler, and the status bar is set back to ready in
 * every case. The action is enabled only while a script is open.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.dialogs.SetupOutputFileDialog;

public class SetupOutputFileAction extends VScriptAction
{
  public SetupOutputFileAction(String name, Controller controller)
  {
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, name);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Setup_the_output_file_for_the_script"));
    setController(controller);
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      new SetupOutputFileDialog(Controller.getVScriptGUI(),getController()).setVisible(true);
    }
    catch(Exception exc)
    { handleException(exc); }
    
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
  }

  public void updateState()
  {
    if (getController().isOpen() == true)
      setEnabled(true);
    else
      setEnabled(false);
  }

}
