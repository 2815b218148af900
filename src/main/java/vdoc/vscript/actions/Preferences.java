/*
 * Shows the user preferences dialog, built with the main window and the controller, and resets the
 * status line afterwards. The action is always enabled.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;

/**
 * The Preferences action.<br><br>
 */
public class Preferences extends VScriptAction {

    /**
     * Constructor.
     * @param name - as it appears on the GUI.
     * @param controller - Controller.
     */
    public Preferences(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("PreferencesS");
        String largeIconName = InterUtil.getIconName("PreferencesL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Set_user_preferences"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // The dialog class is fully qualified because this action is also named Preferences,
            // and the simple name refers to this class.
            vdoc.vscript.dialogs.Preferences pref =
                new vdoc.vscript.dialogs.Preferences(
                    Controller.getVScriptGUI(),
                    getController());
            // Any exception from building or showing the dialog goes to handleException, and the
            // status reset below still runs.
            pref.setVisible(true);
        } catch(Exception e) {
            handleException(e);
        }
        getController();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Enabled whether or not a script is open.
     */
    public void updateState() {
        setEnabled(true);
    }
 }
