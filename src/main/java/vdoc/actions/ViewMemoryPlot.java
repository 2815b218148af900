/*
 * Opens a MemoryPlotDialog on the main window to show JVM memory usage; unlike the actions that
 * need an open project, it is enabled at all times.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.dialogs.help.MemoryPlotDialog;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * ViewMemoryPlot brings a MemoryPlotDialog which shows
 * JVM memory usage.
 */
public class ViewMemoryPlot extends VdocGUIAction {
    public ViewMemoryPlot(String name, Controller pc) {
        super();
        // Both icon names come from InterUtil and are loaded as resources relative to this class;
        // the large icon is stored under the plain key "LargeIcon", not a standard Action key.
        String iconNameS = InterUtil.getIconName("MemoryPlotS"); //small
        String iconNameL = InterUtil.getIconName("MemoryPlotL"); //large
        putValue(
                Action.SMALL_ICON,
                new ImageIcon(getClass().getResource(iconNameS)));
        putValue(
                "LargeIcon",
                new ImageIcon(getClass().getResource(iconNameL)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Shows_the_JVM_Memory_Usage"));
        setController(pc);
    }

    /**
     * The status bar is reset to label 0 on both the normal path and the failure path, after the
     * exception has been passed to handleException.
     */
    public void actionPerformed(ActionEvent ae) {
        try {

            //Display Memory Plot dialog
            MemoryPlotDialog memP = new MemoryPlotDialog(getController().getVdocGUI());
            memP.setVisible(true);

            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        } catch (Exception excp) {
            handleException(excp);
            //Clear status bar
            getController().getVdocGUI().getStatusBar().setStatusLabel(0);
        }
    }

    public void updateState() {
        setEnabled(true);
    }
}
