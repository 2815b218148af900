package vdoc.actions;

import java.awt.Cursor;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vdoc.dialogs.createruntask.CreateInfoDialog;
import vdoc.exceptions.NtvDBLockException;
import vdoc.gui.Controller;
import vdoc.gui.VisualDOC;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.util.ProcessException;
import vdoc.util.VdocEnv;
import vdoc.vdocdb.NtvDatabase;
import vdoc.vdocdb.NtvTask;

/**
 * Creates a task in the database and reports the messages written to the log.
 */
public class CreateTaskWorker {

	/**
	 * Fields
	 */
	public static final int CREATE_NEW = 1;
	public static final int RUN_CREATE = 2;
	public static final int RESTART_CREATE = 3;
	
	/**
	 * Selects which makeTask variant createTask runs; a value outside 1..3 matches no case and
	 * leaves the task id at 0.
	 */
	private int nType = 0; // 1-Create new, 2-Create then run, 3-Create then restart
	private int nNomPnt = 0;
	private int nNomTask = 0;
    private Controller controller = null;
    private UpdateStatus updateStatus = new UpdateStatus();
    private int statusBarStatus;
    private Cursor cursor;

	/**
	 * 
	 * @param _type: 1-Create new, 2-Create then run, 3-Create then restart
	 * @param controller
	 */
	public CreateTaskWorker(int _type, Controller controller) {
		this.controller = controller;
		nType = _type;		
	}
	
	/**
	 * @param _type
	 * @param _nomTask
	 * @param _nNomPnt
	 * @param controller
	 */
	public CreateTaskWorker(int _type, int _nomTask, int _nNomPnt, Controller controller) {
		// Task and point numbers are read only by the restart variant.
		this(_type, controller);
		nNomTask = _nomTask;
		nNomPnt = _nNomPnt;
	}
	
	/**
	 * This method checks the errors/info generated from NS.
	 * If nType is RUN_CREATE or RESTART_CREATE, the info dialog is shown modally and only
	 * when warnings or errors were found. Otherwise, it is shown modeless.
	 * @param taskID
	 */
	private void checkErrors(int taskID)
    {
		// Verify if errors have been generated
		ParseLogFile pstLog = new ParseLogFile(true, 1, NtvDatabase.logName); 
		int nWarn = pstLog.getNWarn();
		int nErr = pstLog.getNErr();
		// In run/restart mode the dialog only appears when the log has warnings or errors; in
		// create-only mode it always appears, even on a clean log.
		if ((nType == RUN_CREATE) || (nType == RESTART_CREATE)) {
			if ((nWarn > 0) || (nErr > 0)) {
				CreateInfoDialog cid = new CreateInfoDialog(true, controller.getVdocGUI(), controller.getCurrentDir(), String.valueOf(taskID), controller.getDesignControlData().getTaskTitle(), pstLog);
				cid.setVisible(true);
			}
		}
		else {
			// Set up informational dialog, but do not model it
			CreateInfoDialog cid = new CreateInfoDialog(false, controller.getVdocGUI(), controller.getCurrentDir(), String.valueOf(taskID), controller.getDesignControlData().getTaskTitle(), pstLog);
			cid.setVisible(true);
		}
		
		// The status label and cursor are not set here; they are stored in fields and applied
		// later on the event thread by updateStatus.
		controller.getVdocGUI().getStatusBar();
		statusBarStatus = 0;
        cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		SwingUtilities.invokeLater(updateStatus);
    }
    
   
	/**
	 * Creates the task in the database and returns its id (-1 if the task could not be made).
	 * A NtvDBLockException is not shown as an error dialog.
	 */
	public int createTask()
	{
		int taskID = 0;
		new VdocEnv();
		NtvTask ntv_task = new NtvTask();
				
		try {
			// Show Status here
			controller.getVdocGUI().getStatusBar();
			statusBarStatus = 2; 
			cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(updateStatus);

	        // Background Save first...
	        new SaveWorker(13, controller);
	        
			// Show Status here
			controller.getVdocGUI().getStatusBar();
			statusBarStatus = 4; 
			cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(updateStatus);

			taskID = 0;
			switch (nType) {
				case CREATE_NEW:
					try {
						// Argument 1 creates only; 0 is used when the task will be run next.
						taskID = ntv_task.makeTask(1);
					}
					catch (Exception e) {
						// A failure here becomes id -1 instead of throwing; the id is still stored
						// and the log is still checked.
						taskID = -1;
					}
					break;
				case RUN_CREATE:
					try {
						taskID = ntv_task.makeTask(0);
					}
					catch (Exception e) {
						taskID = -1;
					}
					break;
				case RESTART_CREATE:
					try {
						taskID = ntv_task.makeTaskRestart(nNomTask, nNomPnt, controller.getDesignControlData().getTaskTitle());
					}
					catch (Exception e) {
						taskID = -1;
					}
					// Only the restart path reports a failed id to the user and returns early,
					// leaving the status bar label set to 4.
					if (taskID <= 0) {
						JOptionPane.showMessageDialog(controller.getVdocGUI(), InterUtil.getVdocString("Could_Not_Create_Task_Message"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
						return taskID;
					}
					break;
			}
			
			// The id is stored even when it is -1 or 0.
			controller.getDesignControlData().setTaskID(taskID);
			if (nType != RESTART_CREATE)
				checkErrors(taskID);
				
	        // Clear Status + Cursor...
			controller.getVdocGUI().getStatusBar();
			statusBarStatus = 0;
			cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(updateStatus);
			
		} // End global try
		catch(Exception e) {
			// Hide status...
			controller.getVdocGUI().getStatusBar();
			statusBarStatus = 0;
			cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			SwingUtilities.invokeLater(updateStatus);

			// Lock errors are not reported here
			if(!(e instanceof NtvDBLockException)) {
				handleException(e);
			}
		} 
		return taskID;	
	}	
	private void handleException(Throwable t) {
		// will catch and show appropriate error message, if caught here
		new ProcessException(t);
	}

	/**
	 * Used to set up the Runnable status on update cycle
	 */
    class UpdateStatus implements Runnable {

        /**
         * Reads the shared fields when it runs, so a later status change made before it runs wins.
         */
        public void run() {
            // Set the status & cursor, as instructed
            
            controller.getVdocGUI().getStatusBar().setStatusLabel(statusBarStatus);
            controller.getVdocGUI().setCursor(cursor);
        }
    }
}
