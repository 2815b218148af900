/*
 * A menu action that opens the Restart dialog over the main window and then resets the status bar
 * label to 0. It is enabled only while the controller reports an open project.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.dialogs.restart.Restart;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

public class RestartTask extends VdocGUIAction {

	public RestartTask(final String name, Controller controller){
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Restart_a_completed_optimization_task"));
		setController(controller);
	}



	public void actionPerformed(final ActionEvent event) {
		try{
			// An exception from building or showing the dialog goes to handleException, and the
			// status bar reset below still runs afterwards.
			new Restart(Controller.getVdocGUI(), controller).setVisible(true);
		}
		catch(Exception e){
			handleException(e);
		}
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
	}



	public void updateState() {
		if(getController().getProjectOpenStatus()){
			setEnabled(true);
		}
		else{
			setEnabled(false);
		}
	}
}
