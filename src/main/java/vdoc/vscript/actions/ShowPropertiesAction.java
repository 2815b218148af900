/*
 * Shows the property view of the selected script element on the script canvas. The constructor
 * loads small and large icons from class resources, using names supplied by InterUtil. updateState
 * enables the action only when a script is open and a box is selected.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

public class ShowPropertiesAction extends VScriptAction
{
  public ShowPropertiesAction(String name, Controller controller)
  {
    String smallIconName = InterUtil.getIconName("PropertiesS");
    String largeIconName = InterUtil.getIconName("PropertiesL");
    // The resources are resolved relative to this class, and the large icon is stored under the
    // base class's custom LARGE_ICON key.
    putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
    putValue(LARGE_ICON, new ImageIcon(getClass().getResource(largeIconName)));
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, name);
    putValue(Action.LONG_DESCRIPTION
      ,InterUtil.getVscriptString("Show_the_properties_for_the_selected_script_element"));
    setController(controller);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // The selected box is looked up again at the moment of the click rather than being cached.
      getController().getScriptCanvas().showProperties(getScriptUtil().getSelectedBox(getController().getScriptBoxModel()));
    }
    catch(Exception exc)
    {
      handleException(exc);
    }
    
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
  }

  public void updateState()
  {
    if (getScriptUtil().getSelectedBox(getController().getScriptBoxModel()) != null
    && getController().isOpen() == true)
      setEnabled(true);
    else
      setEnabled(false);
  }
}
