/*
 * Menu and toolbar action that opens the task-creation dialog for the current project. It is
 * enabled only while a project is open. The constructor loads its icons and text through
 * InterUtil.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.dialogs.createruntask.CreateTaskDialog;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

public class CreateTask extends VdocGUIAction {

	public CreateTask(String name, Controller c) {
		super();

		String smallIconString = InterUtil.getIconName("CreateTaskS");
		String largeIconString = InterUtil.getIconName("CreateTaskL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(smallIconString)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconString)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Create_new_task_in_database"));
		setController(c);
	}

	public void actionPerformed(ActionEvent ae) {
		// The finally block resets the status label to 0 whether the dialog returns normally or
		// throws, so an error never leaves an old status showing.
		try {
			CreateTaskDialog ctd = new CreateTaskDialog(1, controller.getVdocGUI(), controller);
			ctd.setVisible(true);
		}
		catch (Exception ex) {
			handleException(ex);
		}  finally {      	
			// Reset Status here
			controller.getVdocGUI().getStatusBar().setStatusLabel(0);
		}
	}

	public void updateState() {
		if (this.getController().getProjectOpenStatus()) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
	
}
