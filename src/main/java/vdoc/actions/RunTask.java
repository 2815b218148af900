/*
 * Opens the task run window, keeping one UserRunJFrame in a static field so every RunTask instance
 * shares it. The first click creates and shows the window; later clicks restore it if iconified,
 * show it if hidden and bring it to front. removeRunDialog disposes the window and clears the
 * field, so the next click builds a fresh one. The action is enabled only while a project is open.
 */
package vdoc.actions;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import vdoc.dialogs.run.UserRunJFrame;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

public class RunTask extends VdocGUIAction {
	// One run dialog shared by all instances.
	private static UserRunJFrame runDialog = null;

	public RunTask(final String name, Controller controller){
		final String smallIcon = InterUtil.getIconName("RunTaskS");
		final String largeIcon = InterUtil.getIconName("RunTaskL");
		putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIcon)));
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Run_a_VisualDOC_task"));
		setController(controller);
	}



	public void actionPerformed(final ActionEvent event) {
		try{
			if(runDialog == null){
				runDialog = new UserRunJFrame(Controller.getVdocGUI(), controller);
				runDialog.setVisible(true);
			}
			else{
				// The window is restored from its iconified state before toFront, so the later
				// call brings a normal window forward rather than a minimized one.
				if(runDialog.getState() == Frame.ICONIFIED){
					runDialog.setState(Frame.NORMAL);
				}
				if(!runDialog.isVisible()){
					runDialog.setVisible(true);
				}
				runDialog.toFront();
			}
		}
		catch(Exception e){
			handleException(e);
		}
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
	}



	/**
	 * May return null before the first click or after removeRunDialog.
	 */
	public JFrame getRunDialog(){
		return runDialog;
	}



	public void removeRunDialog(){
		if(runDialog != null){
			runDialog.dispose();
		}
		// The field is cleared even when it was already null, so the next actionPerformed always
		// takes the creation branch.
		runDialog = null;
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
