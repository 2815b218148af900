/*
 * Opens the dialog that edits the search path, from a menu item that has only text and no icon,
 * and is always enabled.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

/**
 * The Path Browser action.
 */
public class PathBrowser extends VScriptAction {

    /**
     * Constructor.
     * @param name - as it appears in the GUI.
     * @param controller - Controller.
     */
    public PathBrowser(String name, Controller controller) {
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Define_the_VisualScript_search_path"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // Fully qualified because the dialog class shares this action's simple name; the
            // inherited controller field is passed directly here, not through getController().
            vdoc.dialogs.pathbrowser.PathBrowser pb = new vdoc.dialogs.pathbrowser.PathBrowser(
                Controller.getVScriptGUI(), controller);
            pb.setVisible(true);
        } catch (Exception e) {
            handleException(e);
        }
        getController();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Always enabled, whether or not a script is open.
     */
    public void updateState() {
        setEnabled(true);
    }
}
