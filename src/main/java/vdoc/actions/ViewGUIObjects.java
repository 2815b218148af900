package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.innerframes.InternalViewFrame;
import vdoc.post.view.ViewPanel;
import vdoc.util.InterUtil;

/**
 * ViewGUIObjects prints out GUI Objects contents in a scrolling text panel.
 * It shows up only when a project or a task within a project has been selected.
 * Icon: none
 */
public class ViewGUIObjects extends VdocGUIAction {
    public ViewGUIObjects(String name, Controller pc) {
        super();
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION,
                InterUtil.getVdocString("Extracts_GUI_Objects_From_the_Current_Database"));
        setController(pc);
    }

    public void actionPerformed(ActionEvent ae) {
        // The view reads from the current database in the current directory.
        String dbName = getController().getDBName();
        ViewPanel viewPanel =
                new ViewPanel(
                        dbName,
                        getController().getCurrentDir(),
                        3,
                        0);

        InternalViewFrame viewTextFrame =
                new InternalViewFrame(InterUtil.getVdocString("View_GUI_Info"), viewPanel);
        getFrameUtil().showInternalFrame(viewTextFrame);

        // The info is filled in only after the frame is shown, so the text appears in a panel that
        // is already on screen.
        viewPanel.viewInfo();

        //Clear status bar
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }

    /**
     * The action is enabled only while a project is open.
     */
    public void updateState() {
        if (getController().getProjectOpenStatus())
            setEnabled(true);
        else
            setEnabled(false);
    }
}
