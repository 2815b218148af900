/*
 * Shows the dialog that runs the current script, built with the main window and the controller.
 * The action is enabled only while a script is open.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.dialogs.RunScriptDialog;

/**
 * Opens the dialog that runs the script being viewed.
 */
public class RunScriptAction extends VScriptAction {

    /**
     * Constructor for the action.
     * @param name - as it appears in the GUI tool bar.
     * @param controller - the controller.
     */
    public RunScriptAction(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("RunScriptS");
        String largeIconName = InterUtil.getIconName("RunScriptL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Run_the_current_script"));
        setController(controller);
    }

    /**
     * There is no try/catch here, unlike the sibling actions, so an exception from the dialog
     * leaves actionPerformed without reaching handleException and without the status reset.
     */
    public void actionPerformed(ActionEvent ae) {
        RunScriptDialog dialog = new RunScriptDialog(Controller.getVScriptGUI(), getController());
        dialog.setVisible(true);
        getController();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    public void updateState() {
        // Running needs a loaded script, so the action follows the controller's open flag.
        if (!getController().isOpen())
            setEnabled(false);
        else setEnabled(true);
    }
 }
