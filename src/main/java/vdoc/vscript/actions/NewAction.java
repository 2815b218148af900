/*
 * Creates a new VisualScript project. NewProjectWorker supplies a project directory, and the
 * project file path is built as that directory plus its own name with an .xml extension. An
 * existing VScript project there is replaced only after the user confirms and its file has been
 * deleted. The controller is then marked open and saved, given the file, directory and default
 * input and output file names, and a fresh script box model and canvas are installed. updateState
 * enables the action only while no script is open.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.actions.NewProjectWorker;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptCanvas;
import vdoc.vscript.ScriptStatusBar;

public class NewAction extends VScriptAction {

  /*
   * New Project Contructor.
   */
  public NewAction(String text, Controller controller) {

    URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("NewS");
    large_icon_name = InterUtil.getIconName("NewL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Create_a_new_VisualScript_project"));

    setController(controller);

  }

  /**
   * Perform the New action.
   */
  public void actionPerformed(ActionEvent e) {

    File newDir = null;

    NewProjectWorker newProjWorker = new NewProjectWorker(Controller.getVScriptGUI(), getController().getCurrentDir());
    newDir = newProjWorker.getNewProjectDirectory();
    // A null directory ends the action before any controller state or status bar changes.
    if (newDir == null) {
      return; /* Exit if null is returned */
    }
    // For example, directory /work/wing yields /work/wing/wing.xml; the separator appended here is
    // always a forward slash.
    StringBuffer buf = new StringBuffer();
    buf.append(newDir.getPath());
    buf.append('/');
    buf.append(newDir.getName());
    buf.append('.');
    buf.append("xml");

    if (newProjWorker.vscriptPrjExist(newDir)) {
      int res = JOptionPane.showConfirmDialog(
                 Controller.getVScriptGUI(),
                 InterUtil.formatString(InterUtil.getVscriptString("Existing_VScript_Project_Found_Message"),
                                        newDir.getAbsolutePath()),
                 InterUtil.getVscriptString("Warning_Message"),
                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      // Declining leaves the existing project untouched.
      if (res != JOptionPane.YES_OPTION) {
        return;
      }

      File oldPrjFile = new File(buf.toString());
      if (oldPrjFile.exists()) {
        // If the old project file cannot be removed the action stops, so the new project is never
        // set up over a stale file.
        if (!oldPrjFile.delete()) {
          JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
            InterUtil.formatString(InterUtil.getVscriptString("Could_Not_Delete_VScript_Project_File_Message"),
                                   oldPrjFile.getAbsolutePath()),
            InterUtil.getVscriptString("Warning_Message"),
            JOptionPane.WARNING_MESSAGE);
          return;
        }
      }

    }

    try {
      // These updates run in sequence. If one throws, the earlier ones stay applied, and the later
      // steps, including the canvas replacement, do not run.
      getController().setOpen(true);
      getController().setSaved(true);
      getController().setScriptFile(new File(buf.toString()));
      getController().setCurrentDir(newDir.getAbsolutePath());
      getController().setInputFilename("dvar.vef");
      getController().setOutputFilename("resp.vef");
      getController().createScriptBoxModel();
      Controller.getVScriptGUI().setScriptCanvas(new ScriptCanvas(false, getController()));

    } catch (Exception ex) {
      handleException(ex);
    }

      // update the state of VScript Organizer action based on new access view being opened
    getController().getAction(getController().ACT_VORG).updateState();
    // Reached after success or a handled exception, but not after any of the early returns above.
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of New action to enable or disable
   */
  public void updateState() {

    // check if a script access exists and is open
    if (getController().isOpen()) {
      // Disabled while a script is open, so a new project cannot replace one that is in use.
      setEnabled(false);
    }
    else {
      setEnabled(true);
    }

  }

}
