package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

/**
 * Lets the user choose a script element xml file, then switches the canvas to placing that
 * element.
 */
public class LoadScriptElement extends VScriptAction {

  private boolean elementChosen;

  /**
   * Load the script element by allowing the user to select an xml file to load.
   */
  public LoadScriptElement(String text, Controller controller) {

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Import_a_script_element"));

    setController(controller);

  }

  /**
   * Perform the load script element action.
   */
  public void actionPerformed(ActionEvent e) {

    try {

      loadElementAction();

      // The add-element mode is set only when an element file was chosen, because
      // loadElementAction returns normally on cancel.
      if (elementChosen) {
        getController().getScriptCanvas().setActionType_AddElementBox();
      }

    } catch (Exception ex) {
      handleException(ex);
    }

  }

  /**
   * Let the user pick a script element xml file and prepare the
   * canvas to place the selected element.
   */
  public void loadElementAction() {

    int result = 0;
    File file;
    elementChosen = false;

    try {

      /* display the file open dialog box */
      String title = InterUtil.getVscriptString("Open_Script_Element_File");
      VdocFileDialogBox chooser = new VdocFileDialogBox(0,
                                 title, new File(getController().getCurrentDir()) );

      // Removing the accept-all filter leaves only xml script element files selectable.
      chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
      chooser.setFileFilter(new VdocFileFilter("xml",InterUtil.getVscriptString("Script_Element_Files")));

      result = chooser.showDialog(getController().getVScriptGUI(), InterUtil.getVscriptString("Open"));
      file = chooser.getSelectedFile();

      // A result of 1 or no selected file counts as cancel, and nothing on the canvas changes.
      if ((result == 1)  || (file == null)) {
        return;
      }
      // update current directory based on the selected file
      getController().setCurrentDir(file.getParent());

      // The element is not placed here; the next canvas click places it and Esc cancels, as the
      // status message tells the user.
      getController().getScriptCanvas().setElementFile(file);
      getController().getScriptCanvas().setStatusLableMessage(InterUtil.getVscriptString("Click_to_load_selected_element_Esc_to_cancel"));
      getController().getScriptCanvas().displayStatusLableMessage();
      getController().getScriptCanvas().setCrossHairCursor();
      elementChosen = true;

    } catch (Exception err) {
        handleException(err);
    }

  }

  /**
   * Update the state of Load Script Element action to enable or disable
   */
  public void updateState() {

    // Disabled when no script is open, since there is no canvas to place an element on.
    if (!getController().isOpen()) {
      setEnabled(false);
    } else {
        setEnabled(true);
    }

  }
}
