package vdoc.actions;

import java.awt.event.ActionEvent;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * This class is a custom AbstractAction used for
 * restoring all opened project windows
 *
 * @see vdoc.gui.VisualDOC
 */
public class DeIconizeWindows extends VdocGUIAction {

	public DeIconizeWindows(String text, Controller controller) {
		super();
		putValue(NAME, text);
		putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Restore_all_opened_project_windows"));
		
        setController(controller);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// let the DesktopPane handle the mechanics of this
		controller.getDesktopPane().openAll();

        // set the status to ready
        controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState() {
		// Disabled when no frame is selected, taken here to mean no project window is open.
		if (getFrameUtil().getSelectedFrame() == null)
			setEnabled(false);
		else 
			setEnabled(true);
	}
}
