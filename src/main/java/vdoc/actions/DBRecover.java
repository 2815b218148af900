/*
 * Lets the user pick a .vdb database file and runs a database recover call on it in a background
 * thread, for either the recover or the compress menu entry chosen at construction.
 * actionPerformed starts the JNIRecoverThread first, and only then creates and shows the
 * StatusDialog, which it stores in the shared status field. The worker polls that field until the
 * dialog is showing, calls the database, and disposes the dialog in its finally block. Once
 * setVisible returns, two sections of the database log are parsed and shown in an InfoDialog, and
 * the status bar is reset.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.dialogs.db.StatusDialog;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.vdocdb.NtvDatabase;

/**
 * The class for the toolbar and menubar items that
 * enable the user to recover and compress databases.
 * 
 * This action handles bringing up the file selection dialog,
 * then runs the database operation in a worker thread.
 * 
 * @see vdoc.gui.VisualDOC
 */
public class DBRecover extends VdocGUIAction {
    /**
     * RECOVER and COMPRESS are the only values of nType the constructor accepts; any other value
     * makes it throw.
     */
    public static final int RECOVER = 1;
    public static final int COMPRESS = 2;
    /**
     * Mode kept after construction; it selects the status dialog text and the wording of the error
     * message.
     */
    private int nType = 0;
    /**
     * Written on the event thread in actionPerformed and polled by the worker thread, which waits
     * for it to be non-null and showing before it touches the database.
     */
    private StatusDialog status = null;

    public DBRecover(int nType, String text, Controller controller) {
        super();
        String small = null;
        String large = null;

        putValue(NAME, text);
        putValue(SHORT_DESCRIPTION, text);

        // Icons and long description depend on the mode. The default branch rejects anything but
        // RECOVER or COMPRESS before nType or the controller is stored.
        switch (nType) {
            case RECOVER:
                small = InterUtil.getIconName("DBRecoverS");
                large = InterUtil.getIconName("DBRecoverS");
                putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Recover_a_damaged_database"));
                break;
            case COMPRESS:
                small = InterUtil.getIconName("DBCompressS");
                large = InterUtil.getIconName("DBCompressL");
                putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Compress_a_specified_database"));
                break;
            default:
                throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_DB_Compress_Type_Message"), 
                                                            String.valueOf(nType)));
        }

        putValue(SMALL_ICON, new ImageIcon(getClass().getResource(small)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(large)));
        this.nType = nType;
        setController(controller);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        String dbName = null;
        String title = InterUtil.getVdocString("Select_VisualDOC_Database");
        VdocFileDialogBox fileChooser = new VdocFileDialogBox(0, title, 
                                                     new File(controller.getCurrentDir()));
        // The accept-all filter is removed so that the chooser offers only the vdb filter.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        fileChooser.setFileFilter(new VdocFileFilter("vdb", 
                                           InterUtil.getVdocString("VisualDOC_Database_Files")));

        int returnValue = fileChooser.showDialog(controller.getVdocGUI(), InterUtil.getVdocString("Select"));
        File selectedFile = fileChooser.getSelectedFile();

        // Goes on only when the chooser was not cancelled and a file was chosen; otherwise nothing
        // runs.
        if (returnValue != VdocFileDialogBox.CANCEL_OPTION && selectedFile != null) {
            // The full path of the chosen file is what the worker passes to the database call.
            dbName = selectedFile.getPath();

            // execute the chosen code
            new JNIRecoverThread(dbName).start();

            // The worker is already running at this point and keeps sleeping until status is
            // assigned below and the dialog is on screen.
            switch (nType) {
                case RECOVER:
                    status = new StatusDialog(controller.getVdocGUI(), 
                                              InterUtil.getVdocString("VisualDOC_Database_Rebuild"), 
                                              InterUtil.getVdocString("Rebuilding_the_VisualDOC_Database..."));
                    break;
                case COMPRESS:
                    status = new StatusDialog(controller.getVdocGUI(), 
                                              InterUtil.getVdocString("VisualDOC_Database_Compress"), 
                                              InterUtil.getVdocString("Compressing_the_VisualDOC_Database..."));
                    break;
                default:
                    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_DB_Compress_Type_Message"), 
                                                                String.valueOf(nType)));
            }

            // The worker disposes this dialog when the database call ends, whether it succeeded or
            // failed.
            status.setVisible(true);

            InfoDialog infoDialog = new InfoDialog(controller.getVdocGUI(), controller.getCurrentDir(), 
                                                   InfoDialog.CLOSE_SAVE_PRINT, InterUtil.getVdocString("Information_Message"), "");

            // Two sections of the database log, picked by the numeric arguments, are read after
            // setVisible returns and shown one after the other.
            infoDialog.setText(new ParseLogFile(true, 5, 
                                                NtvDatabase.logName).getLogData());
            infoDialog.appendText(new ParseLogFile(true, 4, 
                                                   NtvDatabase.logName).getLogData());

            infoDialog.setVisible(true);

            controller.getVdocGUI().getStatusBar().setStatusLabel(0);
        } else {
            dbName = null;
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
     * Runnable wrapper that owns its own Thread; start creates and starts that thread only on the
     * first call, so later calls are ignored.
     */
    class JNIRecoverThread implements Runnable {

        private Thread workerThread = null;
        private String dbName = null;

        public JNIRecoverThread(String dbName) {
            this.dbName = dbName;
        }

        public void start() {
            if (workerThread == null) {
                workerThread = new Thread(this, "DBRecover");
                workerThread.setPriority(Thread.MAX_PRIORITY);
                workerThread.start();
            }
        }

        public void run() {
            // Refuses to run on any thread but its own worker, so a direct call to run, for
            // example from the event thread, throws instead of blocking the caller in the wait
            // loop below.
            if (workerThread != Thread.currentThread())
                throw new RuntimeException(InterUtil.getVdocString("Cannot_run_the_DBRecover_worker_thread"));

            // wait until the status dialog is showing
            while (status == null || status.isShowing() == false) {
                try {
                    // Polls every 500 ms. An interrupt is swallowed and the loop just checks
                    // again, so the worker keeps waiting until the dialog shows.
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
            }

            NtvDatabase ntvDB = getController().getDatabase();

            try {
                ntvDB.dbRecover(dbName);
            } catch (NtvDBLockException de) {
                trc.dbg(2, de);
                return;
            } catch (NtvException de) {
                String msg = null;
                // msg would stay null if nType were neither mode, but the constructor rules that
                // out.
                if (nType == RECOVER)
                    msg = InterUtil.formatString(InterUtil.getVdocString("Error_Recovering_DB_Message"),
                                       de.getMessage());
                else if (nType == COMPRESS)
                    msg = InterUtil.formatString(InterUtil.getVdocString("Error_Compressing_DB_Message"),
                                       de.getMessage());

                // The error box is parented to the status dialog, which is still open here because
                // finally runs only after this block. showMessageDialog blocks the worker until
                // the user dismisses it.
                JOptionPane.showMessageDialog(status, msg, InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                trc.dbg(2, de);
                return;
            } finally {
                // Runs on every exit path, including both early returns, so the status dialog is
                // closed once the call is over.
                status.dispose();
            }
        }
    }

}
