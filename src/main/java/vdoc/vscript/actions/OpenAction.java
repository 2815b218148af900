/*
 * Opens an existing script file. actionPerformed has the user pick an XML script in a file dialog,
 * remembers the chosen directory and passes the file to open, which can also be called directly
 * with a File. open refuses in three cases, each with a message dialog and a false result: a
 * script is already open, the file is missing, or the file is not both readable and writable.
 * Otherwise it marks the controller open, installs a new canvas and model and loads the XML,
 * undoing that state if loading fails. updateState disables the action while a script is open,
 * which matches the first refusal in open.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptCanvas;
import vdoc.vscript.ScriptStatusBar;

/**
 * The Open action<br><br>
 */

public class OpenAction extends VScriptAction {

    /**
     * Constructor.
     * @param name - as it appears on the tool bar.
     * @param controller - reference to Controller.
     */
    public OpenAction(String name, Controller controller) {
        // Icon names are looked up by key and loaded as class-path resources; "LargeIcon" is a
        // custom key stored next to Swing's standard SMALL_ICON.
        String smallIconName = InterUtil.getIconName("OpenS");
        String largeIconName = InterUtil.getIconName("OpenL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Open_an_existing_script_file"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        File file = null;
        try {
            VdocFileDialogBox vdbox = new VdocFileDialogBox(VdocFileDialogBox.OPEN_DIALOG,
                    InterUtil.getVscriptString("Open_VisualScript_Script_File"),
                    new File(Controller.getCurrentDir()));
            // Removing the accept-all filter leaves the xml filter as the only choice in the
            // dialog.
            vdbox.removeChoosableFileFilter(vdbox.getAcceptAllFileFilter());
            vdbox.setFileFilter(new VdocFileFilter("xml",
                    InterUtil.getVscriptString("VisualScript_Script_Files")));
            // Cancel returns before anything changes, so the current directory and the controller
            // stay as they were.
            if (vdbox.showDialog(Controller.getVScriptGUI(),
                    InterUtil.getVscriptString("Open")) == VdocFileDialogBox.CANCEL_OPTION)
                return;
            file = vdbox.getSelectedFile();
            if (file == null)
                return;
            // The directory is remembered before open runs, so it is kept even if open then
            // refuses the file.
            getController().setCurrentDir(file.getParent());
            ((ScriptCanvas.PrintGraph) Controller.getVScriptGUI().printGraphAction).updateState();
            // The boolean from open is ignored here, because every refusal has already shown its
            // own dialog.
            open(file);
        } catch (Exception e) {
            // Exceptions from building or showing the dialog, or from open, all go to the shared
            // handler.
            handleException(e);
        }
    }

   /**
    * Determine if script is open.
    * @return boolean.
    */
    private boolean isProjectOpen() {
        // Only one script may be open at a time; true means the caller must stop, and the warning
        // has already been shown.
        if (getController().isOpen()) {
            JOptionPane.showMessageDialog(Controller.getVScriptGUI(), InterUtil.getVscriptString("Only_One_Open_Project_Message"),
                InterUtil.getVscriptString("Warning_Message"),
                JOptionPane.WARNING_MESSAGE);
            return true;
        } else return false;
    }

   /**
    * Open a script File object.
    * @param file File.
    * @return boolean.
    */
    public boolean open(File file) {
        try {
            if (isProjectOpen()) return false;
            if (!file.exists()) {
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
                        InterUtil.formatString(InterUtil.getVscriptString("Selected_File_Does_Not_Exist_Message"), file.getPath()),
                        InterUtil.getVscriptString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if (!file.canRead() || !file.canWrite()) {
                JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
                        InterUtil.formatString(InterUtil.getVscriptString("Selected_File_Does_Not_Have_Permissions_Message"), file.getPath()),
                        InterUtil.getVscriptString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The controller is marked open and given the file before the canvas and model are
            // created; the rollback below clears both if loading fails.
            getController().setOpen(true);
            getController().setScriptFile(file);
            ScriptCanvas canvas = new ScriptCanvas(false, getController());
            Controller.getVScriptGUI().setScriptCanvas(canvas);
            // createScriptBoxModel makes the model that getScriptBoxModel returns next; loadXML
            // reports its success as a boolean instead of throwing.
            getController().createScriptBoxModel();
            boolean loaded = getController().getScriptBoxModel().loadXML(file.getPath());
            getController().setScriptBoxModel(getController().getScriptBoxModel());
            // The z-order is built even when loading failed; in that case the canvas is replaced
            // just below.
            Controller.getVScriptGUI().getScriptCanvas().createZ_order();
            // Rollback on a failed load: clear the open flag, the file and the model, and install
            // a canvas built with true instead of false.
            if (!loaded) {
                getController().setOpen(false);
                getController().setScriptFile(null);
                canvas = new ScriptCanvas(true, getController());
                Controller.getVScriptGUI().setScriptCanvas(canvas);
                getController().setScriptBoxModel(null);
            }
            // Preferences are saved after a successful load and after a rollback alike.
            getController().getUserPref().savePreferences();
            // A freshly loaded script counts as saved, since nothing has changed yet.
            getController().setSaved(true);
            // The action registered under ACT_VORG recomputes its enabled state, now that the open
            // flag and the model have changed.
            getController().getAction(getController().ACT_VORG).updateState();
        } catch (Exception e) {
            handleException(e);
        }
        // Reached after success, after rollback or after a handled exception; only the early
        // refusals return false.
        Controller.getVScriptGUI().toFront();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);
        return true;
    }

    /**
     * Determines if action should be enabled at this time.
     */
    public void updateState() {
        // Disabled while a script is open, so the toolbar does not offer an open that
        // isProjectOpen would refuse.
        if (getController().isOpen())
            setEnabled(false);
        else setEnabled(true);
    }
 }
