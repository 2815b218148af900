/*
 * Saves the open script under a new name chosen in a file dialog, refusing in demo mode and
 * rejecting names that CheckEncoding.isASCII does not accept. When the current file exists on
 * disk, it is first copied to a temporary file in the same directory, which is then renamed or
 * copied over the chosen target. The controller is then pointed at the target and SaveAction.save
 * writes the model there. Because the target now exists, save makes its '~' backup of it. When the
 * script has never been written, the copy step is skipped and save writes the target directly.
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
 * Save as action.
 */
public class SaveAsAction extends VScriptAction {

    /**
     * Constructor.
     * @param name - as it appears on the GUI.
     * @param controller - Controller object.
     */
    public SaveAsAction(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("SaveAsS");
        String largeIconName = InterUtil.getIconName("SaveAsL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Save_the_currently_opened_script_file_under_a_different_name"));
        setController(controller);
    }

    /**
     * Copies the current script, once written, to the chosen file, then saves the model there through
     * SaveAction.save(), so the on-disk copy is overwritten with the in-memory state.
     */
    public void actionPerformed(ActionEvent ae) {
        // The demo-mode refusal here matches SaveAction, so both save paths stop before any
        // dialog.
        if (getController().isDemoMode()) {
            getController();
            JOptionPane.showMessageDialog(
                Controller.getVScriptGUI(),
                InterUtil.getVscriptString("Cannot_VisualScript_Project_in_Demo_Mode_Message"),
                InterUtil.getVscriptString("Error_Message"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        File file = null;
        int value;
        VdocFileDialogBox vdbox = new VdocFileDialogBox(
            VdocFileDialogBox.SAVE_AS_DIALOG,
            InterUtil.getVscriptString("Save_VisualScript_Script_Project"),
            new File(Controller.getCurrentDir()));
        vdbox.removeChoosableFileFilter(vdbox.getAcceptAllFileFilter());
        vdbox.setFileFilter(
            new VdocFileFilter(
                "xml", InterUtil.getVscriptString("VisualScript_Script_Files")));
        value = vdbox.showDialog(
            Controller.getVScriptGUI(),
            InterUtil.getVscriptString("Save"));
        file = vdbox.getSelectedFile();
        // A cancel or an empty selection leaves the controller's file and the saved flag as they
        // were.
        if (value == VdocFileDialogBox.CANCEL_OPTION ||
            file == null)
            return;
        getController().setCurrentDir(file.getParent());
        // The path is checked before any copy happens, so a rejected name leaves no temporary file
        // behind.
        if (!CheckEncoding.isASCII(file.getPath())) {
            JOptionPane.showMessageDialog(
                Controller.getVScriptGUI(),
                InterUtil.getVscriptString("VScript_Filename_Contains_Invalid_Chars_Message"),
               InterUtil.getVscriptString("Error_Message"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A null file, or one never written to disk, has nothing to copy, so control goes straight
        // to save.
        File sourceFile = getController().getScriptFile();
        if (sourceFile != null && sourceFile.exists()) {
            // Copy the current script to a temp file next to it, then move that to the chosen location
            int sourceCount = sourceFile.getName().indexOf('.');
            // With no '.' in the name, the whole name becomes the prefix and the suffix is empty.
            if (sourceCount < 0)
                sourceCount = sourceFile.getName().length();
            String prefix = sourceFile.getName().substring(0, sourceCount);
            // File.createTempFile needs a prefix of at least three characters, so a short stem is
            // padded with '0'. For example, "ab.v1.xml" gives the prefix "ab0" and the suffix
            // ".v1.xml", since the split is at the first dot.
            if (prefix.length() < 3) {
                StringBuffer sb = new StringBuffer();
                sb.append(prefix);
                for (int i = 0; i < (3 - prefix.length()); i++)
                    sb.append('0');
                prefix = sb.toString();
            }
            String suffix = sourceCount < sourceFile.getName().length()
                ? '.' + sourceFile.getName().substring(sourceCount + 1) : "";
            File tmpFile = null;
            try {
                // The temporary file is created in the source file's directory, not the system
                // temp directory.
                tmpFile = File.createTempFile(
                    prefix,
                    suffix,
                    sourceFile.getParentFile());
                FileIO io = new FileIO();
                io.copy(sourceFile.getPath(), tmpFile.getPath());
                // The target is deleted first because renameTo may fail when the destination
                // exists. If renameTo fails, the copy is copied to the target and then deleted.
                if (file.exists())
                    file.delete();
                if (!tmpFile.renameTo(file)) {
                    try {
                        io.copy(tmpFile.getPath(), file.getPath());
                    } finally {
                        tmpFile.delete();
                    }
                }
            } catch (Exception e) {
                // The message names the temporary file when it was created; when createTempFile
                // itself failed, a generic failure text is used.
                String display;
                if (tmpFile == null)
                    display = InterUtil.getVscriptString("Save_As_operation_failed");
                else display =
                        InterUtil.formatString(InterUtil.getVscriptString("Save_As_Operation_Failed_Message"), tmpFile.getPath());
                getController();
                JOptionPane.showMessageDialog(
                    Controller.getVScriptGUI(),
                    display,
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The controller now refers to the new file and is marked unsaved, and save then writes
        // the in-memory model over the copied content.
        getController().setScriptFile(file);
        getController().setSaved(false);
        ((SaveAction) getController().getAction(getController().ACT_SAVE)).save();
        // Preferences are written again after save, which has already written them once on
        // success.
        getController().getUserPref().savePreferences();
        getController();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Enabled only while a script is open, like Save.
     */
    public void updateState() {
        if (!getController().isOpen())
            setEnabled(false);
        else setEnabled(true);
    }
 }
