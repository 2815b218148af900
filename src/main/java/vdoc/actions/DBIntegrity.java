/*
 * Action that runs the database integrity check on a worker thread while a status dialog is shown,
 * then displays the log messages the check wrote. actionPerformed starts the thread before showing
 * the dialog. The thread waits until the dialog is showing, runs the check and disposes the
 * dialog, which lets actionPerformed go on to parse the log and open the info dialog.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.dialogs.db.StatusDialog;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.vdocdb.NtvDatabase;

public class DBIntegrity extends VdocGUIAction {

	/**
	 * Shared with the worker thread, which polls this dialog until it is showing and later
	 * disposes it.
	 */
	private StatusDialog status = null;

	public DBIntegrity(String name, Controller c) {
		super();

		String smallIconString = InterUtil.getIconName("DBTestS");
		String largeIconString = InterUtil.getIconName("DBTestL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(smallIconString)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconString)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Test_the_integrity_of_the_current_database"));
		setController(c);
	}
	///////////////////////
	//This class is used to run the jni method.
	///////////////
	class JNIThread implements Runnable {

		private Thread workerThread = null;

		public JNIThread() {
		}

		public void start() {
			// The null check means a JNIThread starts its thread at most once.
			if (workerThread == null) {
				workerThread = new Thread(this, "DBIntegrity");
				workerThread.setPriority(Thread.MAX_PRIORITY);
				workerThread.start();
			}
		}

		public void run() {
			// Calling run directly on any other thread throws, so the check only runs through
			// start.
			if (Thread.currentThread() != workerThread) {
				throw new RuntimeException(InterUtil.getVdocString("Cannot_run_DBIntegrity_worker_thread"));	
			}
			
			// Wait for GUI to be displayed 
			while ((status == null) || (!status.isShowing())) {
				try {
					// Polling every 500 ms keeps dispose from being called before the dialog is
					// visible, since after that point nothing else would close it.
					workerThread.sleep(500); // Wait until status is showing					
				}
				catch (InterruptedException e) {
					// Do nothing...					
				}
			}
			
			NtvDatabase db = getController().getDatabase();
			
			// Where JNI call is made...
			try {
				db.dbIntegrity(getController().getDBName());
			}
			catch (NtvDBLockException se) {    
			    // Lock errors are only traced, and no message is shown to the user.
			    trc.dbg(2, se); 
			}
			catch (NtvException ne) {
				String errMessage = InterUtil.formatString(InterUtil.getVdocString("DB_Check_Error_Message"), ne.getMessage());
				JOptionPane.showMessageDialog(status, errMessage, InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			    trc.dbg(2, ne);
			}
			
			// The dialog is disposed after either caught outcome, which ends the wait in
			// actionPerformed.
			status.dispose();
		}
	}
	/////////////////////////////
	public void actionPerformed(ActionEvent ae) {
        // Run JNI as a thread...
        new JNIThread().start();

		status =
			new StatusDialog(controller.getVdocGUI(), InterUtil.getVdocString("Test_VisualDOC_Database_Integrity"), InterUtil.getVdocString("Testing_the_VisualDOC_Database..."));
		status.setVisible(true); // Blocks until run complete

		// The log written by the check is parsed only after the status dialog has closed, and its
		// data is shown in a close/save/print info dialog.
		ParseLogFile pstLog =
			new ParseLogFile(true, 6, NtvDatabase.logName);
		InfoDialog onDialog =
			new InfoDialog(controller.getVdocGUI(), controller.getCurrentDir(), InfoDialog.CLOSE_SAVE_PRINT, InterUtil.getVdocString("Information_Message"), pstLog.getLogData());
		onDialog.setVisible(true);

		// Reset Status here
		controller.getVdocGUI().getStatusBar().setStatusLabel(0);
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
