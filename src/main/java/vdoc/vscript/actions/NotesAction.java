/*
 * Opens the notes editor on the project-level notes held by the controller, titled with the
 * localized word for project. The action is enabled only while a VScript project is open.
 * Afterwards the status bar returns to READY, whether or not the dialog code threw.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.data.Notes;
import vdoc.vscript.dialogs.NotesDialog;

public class NotesAction extends VScriptAction {

  Notes note = null;

  public NotesAction(String text, Controller controller, Notes note) {

      URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("NotesS");
    large_icon_name = InterUtil.getIconName("NotesL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Display_notes_editor"));

    setController(controller);
    this.note = note;

  }

  /**
   * Perform the action.
   */
  public void actionPerformed(ActionEvent e) {

    try {

      // The notes are fetched from the controller on every invocation, so the dialog edits those
      // of whichever project is open when the action fires.
      NotesDialog dlg = new NotesDialog(Controller.getVScriptGUI(),
                       getController(),
                       getController().getProjNotes(),
                       InterUtil.getVscriptString("Project"));
      dlg.setVisible(true);

    } catch (Exception ex) {
      handleException(ex);
    }

    getController().getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of notes action.
   */
  public void updateState() {

    // check if a VScript access exists and is open
    if (!getController().isOpen()) {
      // Without an open project there are no project notes to edit, so the action is disabled.
      setEnabled(false);
    }
    else {
      setEnabled(true);
    }

  }

}
