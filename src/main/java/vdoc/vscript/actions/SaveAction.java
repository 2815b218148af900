/*
 * Writes the in-memory script model to its XML file. actionPerformed refuses in demo mode and
 * otherwise calls save, which is public so that Save As can reuse it after pointing the controller
 * at a new file. When the controller has no file yet, save first asks for one, and it rejects a
 * path that CheckEncoding.isASCII does not accept. An existing file is copied aside, deleted and
 * rewritten, and the copy is removed once the write returns.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.CheckEncoding;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

/**
 * The Save action
 */
public class SaveAction extends VScriptAction {

    /**
     * Constructor for the action.
     * @param name - as it appears in the GUI.
     * @param controller - the controller.
     */
    public SaveAction(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("SaveS");
        String largeIconName = InterUtil.getIconName("SaveL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Save_the_currently_opened_script_file"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        // Demo mode blocks saving with an error dialog before any dialog or file operation.
        if (getController().isDemoMode()) {
            getController();
            JOptionPane.showMessageDialog(
                Controller.getVScriptGUI(),
                InterUtil.getVscriptString("Cannot_VisualScript_Project_in_Demo_Mode_Message"),
                InterUtil.getVscriptString("Error_Message"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        save();
    }

    /**
     * Saves script data to file, asking for a file first if none is set.
     * An existing file is backed up to a '~' copy while writing.
     */
    public void save() {
        try {
            // A file dialog appears only when no file has been set, such as for a script never
            // saved; otherwise save writes straight to the current file.
            if (getController().getScriptFile() == null) {
                File file = null;
                int value;
                VdocFileDialogBox vdbox = new VdocFileDialogBox(
                    VdocFileDialogBox.SAVE_DIALOG,
                    InterUtil.getVscriptString("Save_VisualScript_Project"),
                    new File(Controller.getCurrentDir()));
                vdbox.removeChoosableFileFilter(vdbox.getAcceptAllFileFilter());
                vdbox.setFileFilter(
                    new VdocFileFilter(
                        "xml", InterUtil.getVscriptString("VisualScript_Files")));
                value = vdbox.showDialog(
                    Controller.getVScriptGUI(),
                    InterUtil.getVscriptString("Save"));
                file = vdbox.getSelectedFile();
                // The dialog result and the selection are both checked, so a cancel or an empty
                // selection returns without changing anything.
                if (value == VdocFileDialogBox.CANCEL_OPTION ||
                    file == null)
                    return;
                // The directory is stored before the name check, so it is kept even when the name
                // is rejected.
                getController().setCurrentDir(file.getParent());
                // The path is rejected before setScriptFile, so a refused name never becomes the
                // script file.
                if (!CheckEncoding.isASCII(file.getPath())) {
                    JOptionPane.showMessageDialog(
                        Controller.getVScriptGUI(),
                        InterUtil.getVscriptString("VScript_Filename_Contains_Invalid_Chars_Message"),
                    InterUtil.getVscriptString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                getController().setScriptFile(file);
            }
            FileIO iofile = null;
            // For example, script.xml is copied to script.xml~ before being deleted; iofile stays
            // non-null only in this case and later marks that a backup exists.
            if (getController().getScriptFile().exists()) {
                iofile = new FileIO();
                iofile.copy(
                    getController().getScriptFile().getPath(),
                    getController().getScriptFile().getPath() + '~');
                getController().getScriptFile().delete();
            }
            // If saveXML throws, the catch skips the backup removal below, so the '~' copy stays
            // on disk next to the missing or partly written file.
            getController().getScriptBoxModel().saveXML(
                getController().getScriptFile().getPath());
            // The saved flag is set only after saveXML returns without an exception.
            getController().setSaved(true);
            // The backup is deleted only when this call created one, which is exactly when iofile
            // is non-null.
            if (iofile != null) {
                File pendingBackup =
                    new File(getController().getScriptFile().getPath() + '~');
                pendingBackup.delete();
            }
            // Preferences are written after every successful save.
            getController().getUserPref().savePreferences();
        } catch (Exception e) {
            handleException(e);
        }
        getController();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Determines if component is to be enabled.
     */
    public void updateState() {
        // Saving needs an open script and a model, so the action is disabled while nothing is
        // open.
        if (!getController().isOpen())
            setEnabled(false);
        else setEnabled(true);
    }
 }
