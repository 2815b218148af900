/*
 * Opens the VisualScript window and hands its controller to the main controller. If the controller
 * already reports VisualScript as open, it shows an information message and stops instead. Unlike
 * the sibling actions, it stays enabled whether or not a project is open.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;
import vdoc.vscript.VisualScript;

public class RunVisualScript extends VdocGUIAction {
    public RunVisualScript(final String actionName, Controller controller){
	putValue(Action.NAME, actionName);
        putValue(Action.SHORT_DESCRIPTION, actionName);
	putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Run_the_VisualScript_program"));
        setController(controller);
    }



    public void actionPerformed(final ActionEvent event) {
	if(getController().isVisualScriptOpen()){
	    JOptionPane.showMessageDialog(getController().getVdocGUI(),
					  InterUtil.getVdocString("VisualScript_is_already_running"),
					  InterUtil.getVdocString("Information_Message"),
					  JOptionPane.INFORMATION_MESSAGE);
	    return;
	}
	VisualScript vs = new VisualScript(getController().getVdocGUI(), getController());
	vs.setVisible(true);
	// Registration happens only after the window is shown, and only on the path where no
	// VisualScript was reported open.
	getController().setVisualScript(vs.getController());
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }



    public void updateState() {
      setEnabled(true);
    }
}
