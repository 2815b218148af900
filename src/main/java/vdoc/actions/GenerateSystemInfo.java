package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.gui.SystemInfo;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;

/**
 * Action that displays system and environment information.
 */
public class GenerateSystemInfo extends VdocGUIAction
{
	/**
	 * Constructs a new <code>GenerateSystemInfo</code> Action using the
	 * given associated Controller instance.
	 *
	 * @param ctrl the associated Controller instance.
	 */
	public GenerateSystemInfo(String name, Controller ctrl)
	{
		super();

		String smallUri = InterUtil.getIconName("SystemInfoS");
		String largeUri = InterUtil.getIconName("SystemInfoL");

		// getResource returns null for a missing icon path, and ImageIcon then fails during
		// construction of the action.
		ImageIcon smallImageIcon = new ImageIcon(getClass().getResource(smallUri));
		ImageIcon largeImageIcon = new ImageIcon(getClass().getResource(largeUri));

		putValue(Action.SMALL_ICON, smallImageIcon);
		// Stored under a plain string key, since Action defines no large-icon constant here.
		putValue("LargeIcon", largeImageIcon);
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Generate_system_information"));
		setController(ctrl);
	}

	/**
	 * Performs the action of generating system/environment information
	 *
	 * @param ae the trigger event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			StringBuffer buf = new StringBuffer();
			SystemInfo sInfo = new SystemInfo(getController());

			buf.append(sInfo.getGeneralInfo());
			buf.append(sInfo.getJavaInfo());
			buf.append(sInfo.getVdocEnvInfo());
			// The three info sections are concatenated in this order, followed by a trailing
			// newline.
			buf.append('\n');

			InfoDialog infoDlg = new InfoDialog(Controller.getVdocGUI(),
												Controller.getCurrentDir(),
												InfoDialog.CLOSE_SAVE_PRINT,
												InterUtil.getVdocString("System_Info"),
												buf.toString());
			// The text is shown read-only.
			infoDlg.getTextArea().setEditable(false);
			infoDlg.setVisible(true);
		}
		catch(Exception e)
		{
			handleException(e);
		}
		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	/**
	 * Updates the state of this <code>GenerateSystemInfo</code> Action; it is
	 * always enabled.
	 */
	public void updateState()
	{
		setEnabled(true);
	}
}
