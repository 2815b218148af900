package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Action that opens a project from the file history.
 */
public class FileList extends VdocGUIAction
{
	/**
	 * Path of the project without its ".vdb" extension, which actionPerformed appends.
	 */
	private String fileName = null;

	/**
	 * Constructs a new <code>FileList</code> Action using the
	 * given associated Controller instance.
	 *
	 * @param ctrl the associated Controller instance.
	 */
	public FileList(String largeName, String smallName, String name, Controller ctrl)
	{
		super();
		fileName = name;
		putValue(Action.NAME, largeName);
		putValue(Action.SHORT_DESCRIPTION, smallName);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Open_previously_opened_project"));
		setController(ctrl);
	}

	/**
	 * Performs the action of loading the selected project file
	 *
	 * @param ae the trigger event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		StringBuffer tmpPath = new StringBuffer();

		// For example, "proj/run1" becomes "proj/run1.vdb".
		tmpPath.append(fileName);
		tmpPath.append('.');
		tmpPath.append("vdb");

		File dbFile = new File(tmpPath.toString());

		// A missing database is dropped from the file history, and the history is saved and the
		// menu rebuilt before the user is asked. The entry stays removed even if the user then
		// declines.
		if (!dbFile.exists())
		{
			getController().getUserPref().getVDOC_FileHist().remove(fileName);
			getController().getUserPref().savePreferences();
			Controller.getVdocGUI().updateFileMenuContents();

			String tmpStr = null;
			if (fileName == null || fileName.trim().length() == 0)
				tmpStr = InterUtil.formatString(InterUtil.getVdocString("Database_Does_Not_Exist_Message"),
									  InterUtil.getVdocString("No_Database_Specified"));
			else
				tmpStr = InterUtil.formatString(InterUtil.getVdocString("Database_Does_Not_Exist_Message"),
									  fileName);

			int n = JOptionPane.showConfirmDialog(Controller.getVdocGUI(),
												  tmpStr,
												  InterUtil.getVdocString("Warning_Message"),
												  JOptionPane.YES_NO_OPTION,
												  JOptionPane.WARNING_MESSAGE);
			// Answering yes still calls the loader on the missing file.
			if (n != JOptionPane.YES_OPTION)
				return;
		}
		new LoadWorker(false, fileName, controller).load();
		getController().setCurrentDir(dbFile.getParent());
		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	/**
	 * Updates the state of this <code>FileList</code> Action; it is always enabled.
	 */
	public void updateState()
	{
		// Always enabled because history entries are validated when they are triggered, not here.
		setEnabled(true);
	}
}
