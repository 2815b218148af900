package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vdoc.util.ProcessException;
import vdoc.vscript.Controller;

/** This abstract class is the base for all of the actions used in VScript. */
public abstract class VScriptAction extends AbstractAction 
{
  protected vdoc.util.TraceLogger trc = vdoc.util.TraceLogger.trc;
  protected Controller controller = null;
  /**
   * Custom key for the large icon, used alongside the standard Action.SMALL_ICON.
   */
  public static final String LARGE_ICON = "LargeIcon";
  private vdoc.vscript.util.ScriptUtil scriptUtil = null;
  
  public abstract void actionPerformed(ActionEvent e);
  
  protected Controller getController()
  { return controller; }

  /**
   * The ScriptUtil is created on first use and then reused by this action.
   */
  public vdoc.vscript.util.ScriptUtil getScriptUtil()
  { 
    if (scriptUtil == null)
    {
      scriptUtil = new vdoc.vscript.util.ScriptUtil();
    }
    return scriptUtil;
  }

  protected void handleException(Throwable t)
  {
    // The exception is only wrapped in a ProcessException; the result is not kept or rethrown.
    ProcessException processException = new ProcessException(t);
  }

  protected void setController(Controller controller)
  { this.controller = controller; }

  /* Checks whether the action should be enabled or disabled and sets its state accordingly,
   * e.g. depending on whether a script is open or a script element is selected.
   */
  public abstract void updateState();
}
