/*
 * Saves the currently selected script element to an XML file that the user picks. The action is
 * refused in demo mode, then save() looks up the selected box, shows a save dialog limited to the
 * XML filter, and writes the box with the script utility. updateState enables the action only
 * while a script is open and something is selected.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.CheckEncoding;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.graphics.VScriptBox;

public class SaveScriptElement extends VScriptAction
{
  public SaveScriptElement(String newName, Controller controller)
  {
    putValue(Action.NAME, newName);
    putValue(Action.SHORT_DESCRIPTION, newName);
    putValue(Action.LONG_DESCRIPTION
      ,InterUtil.getVscriptString("Save_the_currently_selected_script_element"));
    setController(controller);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Demo mode is checked before anything else, so no dialog opens and nothing is written; the
    // user sees only an error message.
    if (getController().isDemoMode() == true)
    {
      JOptionPane.showMessageDialog(getController().getVScriptGUI()
        ,InterUtil.getVscriptString("Cannot_VisualScript_Elements_in_Demo_Mode_Message")
        ,InterUtil.getVscriptString("Error_Message"),JOptionPane.ERROR_MESSAGE);
      return;
    }
  
    save();
  }

  public void save()
  {
    try
    {
      VScriptBox box = null;
      // With no selected box there is nothing to write, so the user is told and the method returns
      // before the file dialog opens.
      box = getScriptUtil().getSelectedBox(getController().getScriptBoxModel());
      if (box == null)
      {
        JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
          InterUtil.getVscriptString("No_script_element_is_currently_selected")
          ,InterUtil.getVscriptString("Information_Message")
          ,JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      int returnVal = 0;
      String dialogTitle = InterUtil.getVscriptString("Save_Script_Element_File");
      VdocFileDialogBox fileDialog = new VdocFileDialogBox(JFileChooser.SAVE_DIALOG
        ,dialogTitle,new File(Controller.getCurrentDir()));
      // Removing the accept-all filter leaves the XML filter as the only choice in the dialog.
      fileDialog.removeChoosableFileFilter(fileDialog.getAcceptAllFileFilter());
      fileDialog.setFileFilter(new VdocFileFilter("xml",InterUtil.getVscriptString("Script_Element_Files")));
      returnVal = fileDialog.showDialog(Controller.getVScriptGUI(),InterUtil.getVscriptString("Save"));
      File file = null;
      file = fileDialog.getSelectedFile();
      // A cancelled dialog, or one with no selected file, ends the save without writing and
      // without resetting the status bar.
      if (returnVal == JFileChooser.CANCEL_OPTION || file == null)
      {
        file = null;
        return;
      }
      // The current directory is remembered here, before the name check, so it changes even when
      // the path is then rejected.
      getController().setCurrentDir(file.getParent());
  
      // A path with any non-ASCII character is refused with an error, and the element is not
      // saved.
      if (CheckEncoding.isASCII(file.getPath()) == false)
      {
        JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
          InterUtil.getVscriptString("Script_Element_Filename_Contains_Invalid_Chars_Message")
          ,InterUtil.getVscriptString("Error_Message"),JOptionPane.ERROR_MESSAGE);
        return;
      }
  
      getScriptUtil().saveBox(file.getPath(),box);
    }
    catch(Exception exc)
    {
      handleException(exc);
    }
    // This is reached only after a successful save or a handled exception, because the early
    // returns inside the try leave the method first.
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
  }

  public void updateState()
  {
    // This checks the selected object, while save() looks up the selected box.
    if (getScriptUtil().getSelectedObject(getController().getScriptBoxModel()) != null 
    && getController().isOpen() == true)
    {
      setEnabled(true);
    }
    else
    {
      setEnabled(false);
    }
  }
}
