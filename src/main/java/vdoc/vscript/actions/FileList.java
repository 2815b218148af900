package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

/**
 * Recent-file menu entry that reopens one project file from the file history.
 */
public class FileList extends VScriptAction {

  private String fileName       = null;
 

  /*
   * FileList Contructor.
   */
  public FileList(String text, String shortName, String newFileName, Controller controller) {

    setFileName(newFileName);

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, shortName);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Open_previously_opened_project"));

    setController(controller);

  }

  /**
   * Open the selected file.
   */
  public void actionPerformed(ActionEvent e) {

    // A missing file is removed from the history and the preferences are saved before the user is
    // asked, so the entry is gone even if they decline.
    if (new File(getFileName()).exists() == false) {
      getController().getUserPref().getVSCRIPT_FileHist().remove(getFileName());
      getController().getUserPref().savePreferences();
      // Update File menu contents to reflect changes to actual file.
      Controller.getVScriptGUI().updateFileMenuContents();
      String projName = getFileName();
      // The name is checked for null or empty only for the message text.
      if ((projName == null) || (projName.length()==0)) {
        projName = InterUtil.getVscriptString("No_Project_Specified");
      }
      int res = JOptionPane.showConfirmDialog(
               Controller.getVScriptGUI(),
               InterUtil.formatString(InterUtil.getVscriptString("Project_No_Longer_Exists_Message"), projName),
               InterUtil.getVscriptString("Warning_Message"),
               JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      // Answering yes still goes on to open the missing file.
      if (res != JOptionPane.YES_OPTION) {
        return;
      }
    }

    File f = new File(getFileName());
    // The current directory follows the chosen file before opening, so later dialogs start there.
    getController().setCurrentDir(f.getParent());

    // open the VScript access file
    OpenAction openAction = (OpenAction) getController().getAction(getController().ACT_OPEN);
    openAction.open(new File(getFileName()));

      // update the state of VScript Organizer action based on new access view being opened
    getController().getAction(getController().ACT_VORG).updateState();
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of File List action to enable or disable
   */
  public void updateState() {

    setEnabled(true);

  }

  /**
   * get the file name.
   * @return String fileName
   */
  private String getFileName() {
      return fileName;
  }

  /**
   * set the file name.
   * @param newFileName the file name
   */
  private void setFileName(String newFileName) {
      fileName = newFileName;
  }
}
