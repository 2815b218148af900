/*
 * Arranges the open script's boxes in a single vertical pass. The boxes and paths connected to the
 * box at index 0 are gathered through the script utility. Enabling follows the same rule as the
 * horizontal layout: a script must be open and have more than one box.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.data.ScriptBoxModel;

/**
 * The Organize vertically action.
 */
public class OrganizeVertAction extends VScriptAction {

    /**
     * Constructor for the action.
     * @param name - as it appears in the GUI.
     * @param controller - the controller.
     */
    public OrganizeVertAction(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("VertOrganizeS");
        String largeIconName = InterUtil.getIconName("VertOrganizeL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Organize_all_elements_in_a_vertical_fashion"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // The model is read once, and the same reference feeds both searches and the layout
            // call.
            ScriptBoxModel sbm = getController().getScriptBoxModel();
            int[] boxes = getScriptUtil().getConnectedBoxes(
                    sbm, sbm.getBoxAt(0));
            int[][] paths = getScriptUtil().getConnectedPaths(
                    sbm, sbm.getBoxAt(0));
            // Only the vertical pass runs; the horizontal action calls this same step and then
            // adds its own pass.
            getScriptUtil().organizeVertically(getController(), sbm, boxes, paths);
        } catch (Exception e) {
            handleException(e);
        }
        getController();
        // Runs after the catch as well, so the status returns to READY on failure.
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Determines if component is to be enabled.
     */
    public void updateState() {
        // With a null model, or a model of zero or one box, the action stays disabled, so
        // getBoxAt(0) is never reached on an empty model.
        if (!getController().isOpen())
            setEnabled(false);
        else if (getController().getScriptBoxModel() != null &&
                 getController().getScriptBoxModel().size() > 1) {
            setEnabled(true);
        } else setEnabled(false);
    }
 }
