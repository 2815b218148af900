/*
 * Closes the open project, and with closeAll also shuts the whole application. close runs in
 * stages: guard checks for VisualScript and open run windows, an optional save prompt, and removal
 * of the .gui side file. Next comes an exit branch that closes the database and log. Last, every
 * internal frame is closed and each model and control-data reference on the controller is cleared.
 * isForcedClose decides whether the save prompt offers Cancel.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import vdoc.dialogs.run.UserRunJFrame;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.DiscreteModel;
import vdoc.project.LinkModel;
import vdoc.project.SaveStatus;
import vdoc.project.SynthModel;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.vdocdb.NtvDatabase;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for closing current input and response project
 * @see javax.swing.Action
 */

public class CloseProject extends VdocGUIAction
{
	/**
	 * Set from outside through setForcedClose; when true, the save prompt shows only Yes and No.
	 */
	private boolean isForcedClose;

	public CloseProject(String name, Controller controller)
	{
		isForcedClose = false;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.getVdocString("Close_opened_project");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Must run before close, which sets the controller's user preferences to null.
		this.getController().getUserPref().savePreferences();

		close(false);

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
		
		this.getController().getDesktopPane().resetWindowLocation();
	}

	public void close(final boolean closeAll)
	{
		// VisualScript has to be closed before the whole application can close
		if(Controller.isVisualScriptOpen() && closeAll)
		{
			String aStr = InterUtil.getVdocString(
				"First_close_VisualScript_before_closing_VisualDOC");
			String bStr = InterUtil.getVdocString("Information_Message");
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), aStr, bStr,
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// While run windows are counted, any answer other than Yes, including Cancel or dismissing
		// the dialog, leaves the project open.
		if(UserRunJFrame.WINDOW_COUNTER > 0)
		{
			String aStr = InterUtil.getVdocString("Run_Task_Dialog_Open_Message");
			String bStr = InterUtil.getVdocString("Warning_Message");
			int reply = JOptionPane.showConfirmDialog(Controller.getVdocGUI(),
				aStr, bStr, JOptionPane.YES_NO_CANCEL_OPTION);
			if(reply != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		else
		{
			// If task is not running, check if a run dialog is unnecessarily open
			RunTask task;
			// No run window is counted, so any leftover run dialog held by the task-run action is
			// removed before teardown.
			task = (RunTask)this.getController().getAction(Controller.ACT_TASKRUN);
			task.removeRunDialog();
		}

		try
		{
			int reply = 0;	// 0 = YES, 1 = NO, 2 = CANCEL
			boolean isSynth = SaveStatus.shouldSave();
			if(isSynth)
			{
				if(isForcedClose())
				{
					String aStr = InterUtil.getVdocString("Do_you_want_to_save_your_project?");
					String bStr = InterUtil.getVdocString("Save_Message");
					reply = JOptionPane.showConfirmDialog(Controller.getVdocGUI(),
						aStr, bStr, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				}
				else
				{
					String aStr = InterUtil.getVdocString("Do_you_want_to_save_your_project?");
					String bStr = InterUtil.getVdocString("Save_Message");
					reply = JOptionPane.showConfirmDialog(Controller.getVdocGUI(),
						aStr, bStr, JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.QUESTION_MESSAGE);
				}
				// Yes starts a SaveWorker, and No falls through to closing without saving. Cancel
				// or a dismissed dialog returns with the project still open. A dismissed dialog
				// gives CLOSED_OPTION, which is not NO_OPTION, so it aborts even in a forced
				// close.
				if(reply == JOptionPane.YES_OPTION)
				{
					new SaveWorker(13, this.controller);
				}
				else if(reply != JOptionPane.NO_OPTION)
				{
					return;
				}
			}

			StringBuffer aStr = new StringBuffer();
			aStr.append(this.getController().getDBName());
			aStr.append('.');
			aStr.append("gui");
			// The side file is named after the database, e.g. a DB name of proj gives proj.gui. It
			// is deleted only when Controller reports the session error-free; otherwise it is
			// kept.
			File guiFile = new File(aStr.toString());
			if(guiFile.exists())
			{
				if(Controller.isErrorFree())
				{
					guiFile.delete();
				}
			}

			// Application-exit path: preferences are saved, the database and log are closed and
			// the main window is disposed. The shared teardown below still runs afterwards.
			if(closeAll)
			{
				// Other Program Preferences:
				this.getController().getUserPref().savePreferences();

				// Close Database
				if(this.controller.getDatabase().isOpen() == 1)
				{
					try
					{
						this.controller.getDatabase().closeDatabase();
					}
					catch(NtvException ntve)
					{
						String bStr = InterUtil.getVdocString("Error_Closing_DB_Message");
						String cStr = InterUtil.formatString(bStr, ntve.getMessage());
						String dStr = InterUtil.getVdocString("Error_Message");
						JOptionPane.showMessageDialog(Controller.getVdocGUI(), cStr,
							dStr, JOptionPane.ERROR_MESSAGE);
						trc.dbg(2, ntve);
					}
				}
				// Close log file
				int nErr = 0;
				int nWarn = 0;
				int nExcp = 0;
				this.controller.getDatabase().ntvCloseLogfile();
				String logName = NtvDatabase.logName;
				// Parse the closed log file to count errors and/or warnings
				ParseLogFile pfile = new ParseLogFile(false, 1, logName);
				nWarn = pfile.getNWarn();
				nErr = pfile.getNErr();
				nExcp = pfile.getNExcp();
				if((nErr+nWarn+nExcp) == 0)
					{
					try
					{
						File tmpLogFile = new File(NtvDatabase.logName);
						tmpLogFile.delete();
					}
					catch(Exception e)
					{
					}
				}

				// Close application
				Controller.getVdocGUI().dispose();
			}

			JInternalFrame[] allFrames = this.controller.getDesktopPane().getAllFrames();
			// Each frame is closed on its own, so one failing frame does not stop the rest; their
			// exceptions are ignored.
			for(int i=0; i<allFrames.length; i++)
			{
				try
				{
					allFrames[i].setClosed(true);
				}
				catch(Exception e)
				{
				}
			}
			this.controller.getDesktopPane().removeAll();
			this.controller.getDesktopPane().revalidate();
			this.controller.setInputInternalFrame(null);
			this.controller.setResponseInternalFrame(null);
			this.controller.setObjectiveInternalFrame(null);
			this.controller.setLinkInternalFrame(null);
			this.controller.setSynthInternalFrame(null);
			this.controller.setDiscreteInternalFrame(null);
			// The ID counters are reset on the current model objects before those models are set
			// to null further down, so new link, synthetic and discrete entries start again at 1.
			LinkModel lnkmod = this.controller.getLinkModel();
			lnkmod.NEW_DATA_ID = 1;
			SynthModel synmod = this.controller.getSynthModel();
			synmod.NEW_DATA_ID = 1;
			DiscreteModel disMod = this.controller.getDiscreteModel();
			disMod.NEW_DATA_ID = 1;
			this.controller.setInputTableModel(null);
			this.controller.setInputModel(null);

			this.controller.setResponseTableModel(null);
			this.controller.setRespModel(null);

			this.controller.setDesignControlData(null);
			this.controller.setDGOControlData(null);
			this.controller.setRSAControlData(null);
			this.controller.setDOEControlData(null);
			this.controller.setNGOControlData(null);
			this.controller.setANLControlData(null);

			this.controller.setLinkModel(null);
			this.controller.setLinkTableModel(null);

			this.controller.setSynthModel(null);
			this.controller.setSynthTableModel(null);

			this.controller.setDiscreteModel(null);
			this.controller.setDiscreteTableModel(null);

			this.controller.setDesignPointModel(null);

			// Set the project flags
			// Project Open:
			this.controller.setProjectOpenStatus(false);
			
			this.controller.setDBName(null);
			this.controller.setUserPref(null);
			this.controller.setUndoManager(null);
			this.controller.setLastRanTask(null);

			// Undo and Redo refresh their enabled state only after the undo manager has been
			// cleared.
			UndoAction anUndoAction = (UndoAction)this.controller.getAction(Controller.ACT_UNDO);
			anUndoAction.updateState();
			RedoAction aRedoAction = (RedoAction)this.controller.getAction(Controller.ACT_REDO);
			aRedoAction.updateState();
			
			// Reset the static boolean once all opened windows are closed
			SaveStatus.setSaved(true);

			// Close database connections
			if(this.controller.getDatabase().isOpen() == 1)
			{
				try
				{
					this.controller.getDatabase().closeDatabase();
				}
				catch(NtvDBLockException lockExcept)
				{
				}
				catch(NtvException e)
				{
					String bStr = InterUtil.getVdocString("Error_Closing_DB_Message");
					String cStr = InterUtil.formatString(bStr, e.getMessage());
					String dStr = InterUtil.getVdocString("Error_Message");
					JOptionPane.showMessageDialog(Controller.getVdocGUI(), cStr, dStr,
						JOptionPane.ERROR_MESSAGE);
					trc.dbg(2, e);
				}
			}
			// Reached only when the whole teardown finished; any exception above skips this reset.
			Controller.setErrorFree(true);
		}
		catch(NtvDBLockException ntvLockExcpt)
		{
		}
		catch(Throwable thrw)
		{
			super.handleException(thrw);
		}

	}

	/**
	 * Accessor method for forced Close Status
	 * @return boolean
	 */
	public boolean isForcedClose()
	{
		return isForcedClose;
	}

	/**
	 * Mutator method for forced Close Status
	 * @param aBool boolean
	 */
	public void setForcedClose(boolean aBool)
	{
		isForcedClose = aBool;
	}

	public void updateState()
	{
		// Enabled exactly while the controller reports a project as open.
		boolean booleanState = getController().getProjectOpenStatus();
		if(booleanState)
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}

}
