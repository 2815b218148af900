/*
 * After a yes/no warning, lets the user pick a .vdb file and forces an unlock of it in a
 * background thread. actionPerformed starts JNIUnlockThread, then creates and shows the
 * StatusDialog it stores in the shared status field. The worker waits for that dialog to be
 * showing, calls dbUnlock, and disposes the dialog in finally. After setVisible returns, one
 * section of the database log is read and shown in an InfoDialog.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

import vdoc.dialogs.db.StatusDialog;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.vdocdb.NtvDatabase;

/**
 * This class is a custom AbstractAction used for
 * the GUI to unlock a database
 *
 * @see vdoc.gui.VisualDOC
 */
public class DBUnlock extends VdocGUIAction {
    /**
     * Set on the event thread in actionPerformed and polled by the worker, which waits until it is
     * non-null and showing.
     */
    private StatusDialog status = null;

    public DBUnlock(String text, Controller controller) {
        super();
        putValue(NAME, text);
        putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Force_a_manual_unlock_of_the_specified_database"));
        setController(controller);
    }

    @Override
    public void actionPerformed(ActionEvent unlockEvent) {
        String returnString = null;
        int answer = JOptionPane.showConfirmDialog(controller.getVdocGUI(), 
                                                   InterUtil.getVdocString("Unlock_DB_Message"), 
                                                   InterUtil.getVdocString("Warning_Message"), JOptionPane.YES_NO_OPTION);

        // Any answer other than Yes, including closing the confirm box, ends the action before a
        // file is chosen.
        if (answer != JOptionPane.YES_OPTION)
            return;

        String title = InterUtil.getVdocString("Select_VisualDOC_Database");

        VdocFileDialogBox fileChooser = new VdocFileDialogBox(0, title, 
                                                     new File(controller.getCurrentDir()));

        // Leaves only the vdb filter in the chooser.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        fileChooser.setFileFilter(new VdocFileFilter("vdb", 
                                           InterUtil.getVdocString("VisualDOC_Database_Files")));

        // show the database file chooser
        int returnValue = fileChooser.showDialog(controller.getVdocGUI(), InterUtil.getVdocString("Select"));

        File selectedFile = fileChooser.getSelectedFile();

        // Only a confirmed selection with a file goes on; a cancel leaves returnString null and
        // does nothing else.
        if (returnValue != VdocFileDialogBox.CANCEL_OPTION && selectedFile != null) {
            returnString = selectedFile.getPath();

            // get the database filename
            String dbName = returnString;

            // The worker starts before status exists, so its wait loop covers the gap until the
            // dialog below is shown.
            new JNIUnlockThread(dbName).start();

            // wait for the database to finish
            status = new StatusDialog(controller.getVdocGUI(), 
                                      InterUtil.getVdocString("Manually_Unlock_VisualDOC_Database"), 
                                      InterUtil.getVdocString("Unlocking_the_VisualDOC_Database..."));
            // The worker disposes this dialog when dbUnlock returns or fails.
            status.setVisible(true);

            // read the log and dump the result
            ParseLogFile pLog = new ParseLogFile(true, 8, 
                                                 NtvDatabase.logName);
            // The log section chosen by the numeric argument above is passed in as the dialog's
            // initial text rather than set afterwards.
            InfoDialog infoDialog = new InfoDialog(controller.getVdocGUI(), 
                                                   controller.getCurrentDir(), 
                                                   InfoDialog.CLOSE_SAVE_PRINT, InterUtil.getVdocString("Information_Message"), 
                                                   pLog.getLogData());
            infoDialog.setVisible(true);
            controller.getVdocGUI().getStatusBar().setStatusLabel(0);
        } else {
            returnString = null;
        }
    }

	/**
	 * Enabled only while no project is open.
	 */
	public void updateState() {
        if (getController().getProjectOpenStatus() == false)
            setEnabled(true);
        else
            setEnabled(false);
    }

    /**
     * Wraps its own Thread; start creates that thread only on the first call, so repeated calls do
     * not start a second worker.
     */
    class JNIUnlockThread implements Runnable {

        private Thread workerThread = null;
        private String dbName = null;

        public JNIUnlockThread(String dbName) {
            this.dbName = dbName;
        }

        public void start() {
            if (workerThread == null) {
                workerThread = new Thread(this, "DBUnlock");
                workerThread.setPriority(Thread.MAX_PRIORITY);
                workerThread.start();
            }
        }

        public void run() {
            // Throws unless run executes on the worker thread, so a direct call cannot block the
            // caller in the wait loop.
            if (workerThread != Thread.currentThread())
                throw new RuntimeException(InterUtil.getVdocString("Cannot_run_the_DBUnlock_worker_thread"));

            // wait until the status dialog is showing
            while (status == null || status.isShowing() == false) {
                try {
                    // Checks every 500 ms; interrupts are ignored and the loop resumes.
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
            }

            NtvDatabase ntvDB = getController().getDatabase();
            try {
                ntvDB.dbUnlock(dbName);
            } catch (NtvDBLockException de) {
                trc.dbg(2, de);
                return;
            } catch (NtvException nte) {
                String msg = InterUtil.formatString(InterUtil.getVdocString("Error_Unlocking_DB_Message"),
                                          nte.getMessage());

                // The message box is parented to the still-open status dialog. showMessageDialog
                // blocks the worker until it is dismissed, and only then does finally dispose the
                // status dialog.
                JOptionPane.showMessageDialog(status, msg, 
                                              InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                trc.dbg(2, nte);
                return;
            } finally {
                // Runs on success and on both return paths.
                status.dispose();
            }
        }
    }
}
