package vdoc.actions;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * The class for the toolbar and menubar items that
 * handle the termination of the program
 * 
 * @see vdoc.gui.VisualDOC
 */
public class ExitGUI extends VdocGUIAction {

    public ExitGUI(String text, Controller controller) {
        super();
        putValue(NAME, text);
        putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Exit_VisualDOC"));
        setController(controller);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Sends a closing event rather than exiting directly, so the frame's own window listener
        // decides how shutdown and saving happen.
        controller.getVdocGUI().dispatchEvent(
            new WindowEvent(controller.getVdocGUI(), WindowEvent.WINDOW_CLOSING));
    }

    public void updateState() {
			// Exit is always available.
			setEnabled(true);
    }
}
