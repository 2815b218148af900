/*
 * Runs the statistics call on the open project's database on the event thread, then shows two
 * sections of the database log in an InfoDialog and resets the status bar.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.vdocdb.NtvDatabase;

/**
 * This class is a custom AbstractAction used for
 * showing database statistics.
 *
 * @see vdoc.gui.VisualDOC
 */
public class DBStatistics extends VdocGUIAction {

    public DBStatistics(String text, Controller controller) {
        super();
        String small = InterUtil.getIconName("DBStatS");
        String large = InterUtil.getIconName("DBStatL");

        putValue(SMALL_ICON, new ImageIcon(getClass().getResource(small)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(large)));
        putValue(NAME, text);
        putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Show_statistics_regarding_the_current_database"));
        setController(controller);
    }

    @Override
    public void actionPerformed(ActionEvent depEvent) {
        NtvDatabase ntvDB = getController().getDatabase();

        try {
            // Runs synchronously on the event thread, so the GUI waits until the call returns. The
            // database name comes from the controller rather than from a file chooser.
            ntvDB.dbStatistics(getController().getDBName());
        } catch (NtvDBLockException ne) {
            trc.dbg(2, ne);


        } catch (NtvException ne) {
            // Other database errors are reported in a message box and traced. In either case
            // execution goes on to the log dialog below.
            String msg = InterUtil.formatString(InterUtil.getVdocString("Error_Checking_DB_Message"),
                                      ne.getMessage());
            JOptionPane.showMessageDialog(controller.getVdocGUI(), msg, 
                                          InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
            trc.dbg(2, ne);
        }

        InfoDialog infoDialog = new InfoDialog(controller.getVdocGUI(), controller.getCurrentDir(), 
                                               InfoDialog.CLOSE_SAVE_PRINT, InterUtil.getVdocString("Information_Message"),
                                               "");
        // The log dialog is built after the try block, so it appears whether or not the call
        // succeeded. It holds two log sections chosen by the numeric arguments.
        infoDialog.setText(new ParseLogFile(true, 2, 
                                            NtvDatabase.logName).getLogData());
        infoDialog.appendText(new ParseLogFile(true, 3, 
                                               NtvDatabase.logName).getLogData());

        infoDialog.setVisible(true);
        controller.getVdocGUI().getStatusBar().setStatusLabel(0);
    }

    /**
     * Enabled only while a project is open, since the statistics are taken from that project's
     * database.
     */
    public void updateState() {
        if (getController().getProjectOpenStatus() == true)
            setEnabled(true);
        else
            setEnabled(false);
    }
}
