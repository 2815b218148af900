/*
 * Opens the backup-file selection dialog for the controller's script and then resets the status
 * bar to ready. Any exception from building or showing the dialog goes to the shared handler. The
 * action is enabled only while a script is open.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.dialogs.SelectBackupFiles;

public class SetupBackupFileAction extends VScriptAction
{
  public SetupBackupFileAction(String name, Controller controller)
  {
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, name);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Setup_the_Backup_file"));
    setController(controller);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // setVisible is the only call made on the dialog; the status bar is reset after it returns
      // or after an exception.
      new SelectBackupFiles(Controller.getVScriptGUI(),getController()).setVisible(true);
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
