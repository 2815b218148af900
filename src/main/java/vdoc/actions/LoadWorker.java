/*
 * Opens a new or existing project database and brings the GUI into the open-project state. load()
 * takes the file from the constructor or a DBUtil chooser, handles a ".lck" directory, opens the
 * database, deals with a ".gui" backup, loads the models for an existing database, then shows the
 * input and response frames and saves preferences. Status and cursor changes go through shared
 * fields that the updateStatus runnable applies on the Swing event thread.
 */
package vdoc.actions;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vdoc.dialogs.backup.BackupFound;
import vdoc.exceptions.LCheckException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.gui.VisualDOC;
import vdoc.innerframes.InternalTableFrame;
import vdoc.project.SaveStatus;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.DBUtil;

public class LoadWorker 
	{
    private TraceLogger trc = TraceLogger.trc;
    private Controller controller = null;
	/**
	 * Read by updateStatus when it runs, so each value is set before the matching invokeLater.
	 */
	private int statusBarStatus;
	private Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	private boolean	isNew = true;
	private String	oldName = null;
	private Runnable updateStatus = null;
	private String	newDBName = null;
	private String	newWorkDir = null;

	public LoadWorker(boolean _isNew, String fname, Controller caller)
		{
		controller = caller;
		isNew = _isNew;
		oldName = fname;
		statusBarStatus = 0;
		// For "/data/proj", newDBName is "/data/proj" and newWorkDir "/data"; a null or blank name
		// leaves both null.
		if (fname != null && fname.trim().length() > 0)
			{
			File	newFile = new File(fname);
			newDBName = newFile.getPath();
			newWorkDir = newFile.getParent();
			}
		updateStatus = new Runnable() {
			public void run() {
				VisualDOC vgui = Controller.getVdocGUI();
				vgui.getStatusBar().setStatusLabel(statusBarStatus);
				vgui.setCursor(cursor);
				}
			};
		}

	public LoadWorker(boolean _isNew, Controller caller)
		{
		this(_isNew, null, caller);
		}

	private void handleException(Throwable ex)
		{
		new ProcessException(ex);
		}
	
	/**
	 * When a project is already open, this warns and returns true, and load returns false without
	 * changing anything.
	 */
	private boolean isProjectOpen()
		{
		if (controller.getProjectOpenStatus())
			{
			JOptionPane.showMessageDialog(controller.getVdocGUI(),
						 InterUtil.getVdocString("Only_One_Open_Project_Message"),
						 InterUtil.getVdocString("Warning_Message"),
						 JOptionPane.WARNING_MESSAGE);
			return true;
			}
		return false;
		}

	public boolean	load()
		{
		boolean retval = false;
		controller.getDBName();
		if (isProjectOpen()) return retval;
		if (oldName == null)
			{
			DBUtil dbu = new DBUtil(controller.getVdocGUI(), controller.getCurrentDir());
			// 3 = new database, 4 = open existing database
			int ftype = isNew ? 3 : 4;
			String theName = dbu.dbName(ftype);
			if (theName == null) return false;
			newWorkDir = dbu.getWorkDir();
			newDBName = dbu.getSelectedFile();
			}
		try	
			{
			// A new database sets the status label to 3 and an existing one to 1; the wait cursor
			// stays until the finally block.
			if (isNew)
				{
				statusBarStatus = 3;
				}
			else
				{
				statusBarStatus = 1;
				}
			cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			SwingUtilities.invokeLater(updateStatus);
			StringBuffer	buf = new StringBuffer();
			buf.append(newDBName);
			buf.append('.');
			buf.append("lck");
			// The lock marker is the database path plus ".lck", e.g. "/data/proj.lck", and only
			// counts when it exists as a directory.
			File fl = new File(buf.toString());
			if (fl.exists())
				{
				if (fl.isDirectory())
					{
					// A readable, writable lock offers Wait (0, go on), Delete, or Cancel or a
					// closed dialog (returns false); otherwise a yes/no question decides.
					if (fl.canRead() && fl.canWrite())
						{
						String title = InterUtil.getVdocString("Warning_Message");
						Object[] options = {InterUtil.getVdocString("Wait"), InterUtil.getVdocString("Delete"),
							InterUtil.getVdocString("Cancel")};
						int	yesno = JOptionPane.showOptionDialog(controller.getVdocGUI(),
							 InterUtil.getVdocString("DB_Is_Currently_Locked_By_Another_Process_Message"),
							 title,
							 JOptionPane.DEFAULT_OPTION,
							 JOptionPane.PLAIN_MESSAGE,
							 null,
							 options,
							 options[0]);
						switch (yesno)
							{
							case 0:
								break;

							case 1:
								yesno = JOptionPane.showConfirmDialog(controller.getVdocGUI(),
									 InterUtil.getVdocString("If_Another_Process_Using_DB_Message"),
									 title,
									 JOptionPane.YES_NO_OPTION);
								// Delete needs a second YES; a refusal, or a failed delete,
								// returns false, and File.delete removes only an empty directory.
								if (yesno != JOptionPane.YES_OPTION)
									return retval;
								else if (!fl.delete())
									{
									JOptionPane.showMessageDialog(controller.getVdocGUI(),
										 InterUtil.getVdocString("Could_Not_Delete_Lock_File_Message"),
										 InterUtil.getVdocString("Information_Message"),
										 JOptionPane.INFORMATION_MESSAGE);
									return retval;
									}
								break;

							default:
								return retval;
							}
						}
					else
						{
						int	yesno = JOptionPane.showConfirmDialog(controller.getVdocGUI(),
							 InterUtil.getVdocString("DB_Is_Currently_Locked_By_Another_User_Message"),
							 InterUtil.getVdocString("Warning_Message"),
							 JOptionPane.YES_NO_OPTION);
						if (yesno != JOptionPane.YES_OPTION)
							{
							return retval;
							}
						}
					}
				}
			try
				{
			    // A lock failure here is only traced, while other NtvException errors show an
			    // error dialog; either way retval stays false and load returns below, with finally
			    // still resetting status and cursor.
			    controller.getDatabase().openDatabase(newDBName);
				retval = true;
				}
			catch (NtvDBLockException ex)
				{
				trc.dbg(2, ex);
				}
			catch (NtvException ex)
				{
				String	msg = InterUtil.formatString(InterUtil.getVdocString("Error_Opening_DB_Message"), ex.getMessage());
				JOptionPane.showMessageDialog(controller.getVdocGUI(),
					 msg,
					 InterUtil.getVdocString("Error_Message"),
					 JOptionPane.ERROR_MESSAGE);
				trc.dbg(2, ex);
				}

			if (retval == false)
				{
				return retval;
				}
			
			StringBuffer guiFileName = new StringBuffer();
			guiFileName.append(newDBName);
			guiFileName.append('.');
			guiFileName.append("gui");
			StringBuffer vdbFileName = new StringBuffer();
			vdbFileName.append(newDBName);
			vdbFileName.append('.');
			vdbFileName.append("vdb");

			// An existing ".gui" copy next to the ".vdb" file means an earlier session left a
			// backup; the user must accept status 1 to go on, else the database opened above is
			// closed again.
			if (new File(guiFileName.toString()).exists())
				{
				// The cursor goes back to the default while the backup dialog waits, and returns
				// to wait once the user accepts.
				cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				BackupFound backup = new BackupFound(controller.getVdocGUI(), guiFileName.toString(), vdbFileName.toString());
				backup.setCursor(Cursor.getDefaultCursor());
				SwingUtilities.invokeLater(updateStatus);
				backup.setVisible(true);
				if (backup.getStatus() != BackupFound.OK_BUTTON)
					{
					((CloseProject)controller.getAction(Controller.ACT_CLOSE)).close(false);
					return false;
					}
				cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				SwingUtilities.invokeLater(updateStatus);
				}

			if (controller.getUserPref().isDB_BackupGUI())
				{
				// Note:  in any case where a backup would fail (write access, disk space,
				// etc.) the prior backup would be lost.
				FileIO fIo = new FileIO();
				fIo.copy(vdbFileName.toString(), guiFileName.toString());
				}

			// Set before the frames are shown, since showInternalFrame does nothing unless a
			// project is open.
			controller.setProjectOpenStatus(true);

//--	Load db file
			if (!isNew)
				{
                controller.getInputTableModel();
                controller.getResponseTableModel();

				try
					{
				    // An LCheckException from either model closes the project again and ends load.
				    controller.getInputModel().load();
				    controller.getRespModel().load();
					}
				catch (LCheckException ex)
					{
					// Mark the project as saved before closing it
					SaveStatus.setSaved(true);
					((CloseProject)controller.getAction(Controller.ACT_CLOSE)).close(false);
					return retval;
					}

				// These models load only for an existing database, after the input and response
				// models.
				controller.getDesignPointModel().load();
				controller.getDesignControlData().load(
					controller.getDGOControlData(),
					controller.getRSAControlData(),
					controller.getDOEControlData(),
					controller.getNGOControlData(),
					controller.getANLControlData());

				controller.getLinkModel().load();
				controller.getSynthModel().load();
				controller.getDiscreteModel().load();
				}

//--	Save project prefs *only if* file opened OK
			controller.setCurrentDir(newWorkDir);
			controller.setDBName(newDBName);

			// Both frames are shown, then WindowUtil sets their positions relative to each other.
			InternalFrameUtil	iUtil = new InternalFrameUtil(controller);
			InternalTableFrame	iframe = controller.getInputInternalFrame();
			InternalTableFrame	rframe = controller.getResponseInternalFrame();
			iUtil.showInternalFrame(iframe);
			iUtil.showInternalFrame(rframe);
			
			WindowUtil.SetRelativeWindowPosition(iframe, rframe);

			controller.getUserPref().savePreferences();
			// The earlier save-status listener is removed and the Save action is registered in its
			// place.
			SaveStatus.removeSaveStatusListener();
			SaveStatus.addSaveStatusListener((Save)controller.getAction(Controller.ACT_SAVE));

                }

        catch (NtvDBLockException ex)
        	{
		    // Both outer handlers set retval to true, so the caller gets true even when a later
		    // step threw.
		    trc.dbg(2, ex);	
			retval = true;
            }
        catch (Exception ex)
            {
            handleException(ex);
			retval = true;
            }
		finally
			{
			// Runs on every exit from the try, including early returns, posting label 0 and the
			// default cursor.
			statusBarStatus = 0;
			cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(updateStatus);
			}
		return retval;
		}

}
