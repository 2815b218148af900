/*
 * Lays out the open script's boxes in two passes. Starting from the box at index 0 of the model,
 * the script utility collects the connected boxes and paths. The same two arrays are then arranged
 * first vertically and then horizontally. updateState enables the action only when a script is
 * open and its model holds more than one box.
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
 * The Organize horizontally action.
 */
public class OrganizeHorzAction extends VScriptAction {

    /**
     * Constructor for the action.
     * @param name - as it appears in the GUI.
     * @param controller - the controller.
     */
    public OrganizeHorzAction(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("HorzOrganizeS");
        String largeIconName = InterUtil.getIconName("HorzOrganizeL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Organize_all_elements_in_a_horizontal_fashion"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // Box 0 is the start of the search; the size check in updateState means it exists
            // whenever the action is enabled.
            ScriptBoxModel sbm = getController().getScriptBoxModel();
            int[] boxes = getScriptUtil().getConnectedBoxes(
                    sbm, sbm.getBoxAt(0));
            int[][] paths = getScriptUtil().getConnectedPaths(
                    sbm, sbm.getBoxAt(0));
            // The vertical pass runs first, and the horizontal pass then reuses the same boxes and
            // paths arrays.
            getScriptUtil().organizeVertically(getController(), sbm, boxes, paths);
            getScriptUtil().organizeHorizontally(
                getController(),
                getController().getScriptBoxModel(),
                boxes,
                paths);
        } catch (Exception e) {
            handleException(e);
        }
        getController();
        // The status label is reset after the try/catch, so it returns to READY even when
        // organizing failed.
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Determines if component is to be enabled.
     */
    public void updateState() {
        // Three outcomes: no open script disables the action; a null model or a model of zero or
        // one box disables it; anything else enables it. For example, a model with one box leaves
        // it disabled.
        if (!getController().isOpen())
            setEnabled(false);
        else if (getController().getScriptBoxModel() != null &&
                 getController().getScriptBoxModel().size() > 1) {
            setEnabled(true);
        } else setEnabled(false);
    }
 }
