/*
 * Saves the open project by creating a SaveWorker in SAVE mode, which does the whole save inside
 * its constructor. The action starts disabled and ignores updateState. As a SaveStatusListener, it
 * turns itself on when a save status event reports unsaved changes and off once they are saved.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.event.SaveStatusEvent;
import vdoc.event.SaveStatusListener;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

public class Save extends VdocGUIAction implements SaveStatusListener {

	public Save(final String name, Controller controller){
		final String smallIcon = InterUtil.getIconName("SaveS");
		final String largeIcon = InterUtil.getIconName("SaveL");
		putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIcon)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Save_opened_project"));
		setEnabled(false);
		setController(controller);
	}



    public void actionPerformed(final ActionEvent event) {
	// The worker is not kept, because its constructor has already finished the save by the time it
	// returns.
	new SaveWorker(SaveWorker.SAVE, getController());
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }


    // The enabled state follows save status events instead.
    public void updateState() {
    }



    public void saveStatusChanged(final SaveStatusEvent e){
	// Example: an event with isSaved() false enables Save, and one with true disables it.
	setEnabled(!e.isSaved());
    }
}
