package vdoc.jni;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvException;
import vdoc.util.InterUtil;

/** 
 * Class to test a remote service with an RmtRun object
 *
 */
public class NtvRmtRun {
    /**
     * Integer values used for returned status in testRemote method:
     */
    public static int TEST_NOERROR = 0;
    /** 
     * possible error: time expired waiting for the remote process to complete
     */
    public static int TEST_TIMEOUT = 1;

    // static block for loading native library
    static {
        // Load and initialize happen once per class load; if either fails the process exits, so
        // code after this point may assume the native side is ready.
        try {
            System.loadLibrary("GuiUtil");
            initialize();
        } catch (Exception e) {
            // Handles exceptions from initialize; the dialog has no parent window because no GUI
            // component exists during class loading.
            JOptionPane.showMessageDialog(null,
                    InterUtil.formatString(InterUtil
                            .getVdocString("Could_Not_Load_Shared_Library_Message"),
                            "GuiUtil"), InterUtil
                            .getVdocString("Loading_Shared_Library_Error"),
                    JOptionPane.ERROR_MESSAGE);
            e.printStackTrace(System.err);
            System.exit(1);
        } catch (Error e) {
            JOptionPane.showMessageDialog(null,
                    InterUtil.formatString(InterUtil
                            .getVdocString("Could_Not_Load_Shared_Library_Message"),
                            "GuiUtil"), InterUtil
                            .getVdocString("Loading_Shared_Library_Error"),
                    JOptionPane.ERROR_MESSAGE);
            e.printStackTrace(System.err);
            System.exit(1);
        }
    }

    // static initialization of various class members from native library

    /**
     * Do native initialization; must be called before anything else
     */
    private static final native void initialize();

    /**
     * Test a specified remote service by running a copy of a user-specified
     * command asynchronously and monitoring for completion.
     * 
     * @param parent window for displaying the error message (if needed)
     * @param file for testing (including directory)
     * @param connect template string
     * @param copyTo template string
     * @param copyFrom template string
     * @param user name
     * @param host name
     * @param work directory
     * @param timeout, in seconds
     * @return true if no input missing
     */
    public boolean testRemote(Component parent, File file, String connect,
            String copyTo, String copyFrom, String user, String host,
            String work, int timeout) throws Exception {
        int status;
        // Every empty or null input is gathered before anything is reported, so the user sees all
        // missing items in one dialog instead of one at a time.
        int nMiss = 0;
        StringBuffer msg = new StringBuffer();
        StringBuffer miss = new StringBuffer();

        // Construct message dialog for user if info is missing

        // Make sure connect string is not NULL or empty
        if (connect == null || connect.length() == 0) {
            // Each missing item becomes a "- name" line; the finished list is inserted into the
            // localized message.
            miss.append("- ");
            miss.append(InterUtil.getVdocString("The_connect_template_string"));
            miss.append('\n');
            nMiss++;
        }
        // Make sure copyTo string is not NULL or empty
        if (copyTo == null || copyTo.length() == 0) {
            miss.append("- ");
            miss.append(InterUtil.getVdocString("The_copy_to_template_string"));
            miss.append('\n');
            nMiss++;
        }
        // Make sure copyFrom string is not NULL or empty
        if (copyFrom == null || copyFrom.length() == 0) {
            miss.append("- ");
            miss
                    .append(InterUtil
                            .getVdocString("The_copy_from_template_string"));
            miss.append('\n');
            nMiss++;
        }
        // Make sure user string is not NULL or empty
        if (user == null || user.length() == 0) {
            miss.append("- ");
            miss.append(InterUtil.getVdocString("The_user_name"));
            miss.append('\n');
            nMiss++;
        }
        // Make sure host string is not NULL or empty
        if (host == null || host.length() == 0) {
            miss.append("- ");
            miss.append(InterUtil.getVdocString("The_host_name"));
            miss.append('\n');
            nMiss++;
        }
        // Make sure work directory string is not NULL or empty
        if (work == null || work.length() == 0) {
            miss.append("- ");
            miss.append(InterUtil.getVdocString("The_remote_work_directory"));
            miss.append('\n');
            nMiss++;
        }
        // Error if missing information
        if (nMiss > 0) {
            // The verb agrees with the count: one missing item picks "was", two or more pick
            // "were".
            String[] args = { nMiss > 1 ? InterUtil.getVdocString("were")
                    : InterUtil.getVdocString("was"), miss.toString() };
            msg
                    .append(InterUtil
                            .formatString(
                                    InterUtil
                                            .getVdocString("Missing_RmtRun_Information_Message"),
                                    args));
            JOptionPane.showMessageDialog(parent, msg.toString(), InterUtil
                    .getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
            // False is returned only for missing input; the native test is not run in that case.
            return false;
        } else {
            // The file is passed as its path string; a null file here throws before the native
            // call.
            status = ntvTestRemote(file.getPath(), connect, copyTo, copyFrom,
                    user, host, work, timeout);
            // A timeout and any other non-zero status each show a dialog, but the method still
            // returns true, so callers cannot tell a failed test from a passing one by the result;
            // a native failure instead arrives as a thrown NtvException.
            if (status == TEST_TIMEOUT)
                JOptionPane.showMessageDialog(parent, InterUtil
                        .getVdocString("RmtRun_TimeOut_Message"), InterUtil
                        .getVdocString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
            else if (status != TEST_NOERROR)
                JOptionPane.showMessageDialog(parent, InterUtil
                        .getVdocString("RmtRun_Unknown_Error"), InterUtil
                        .getVdocString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
        }
        return true;

    } // end of testRemote

    /**
     * Test a specified remote service by running a copy of a user-specified
     * command asynchronously and monitoring for completion.
     *
     * @param file for testing (including directory)
     * @param connect template string
     * @param copyTo template string
     * @param copyFrom template string
     * @param user name
     * @param host name
     * @param work directory
     * @param timeout, in seconds
     * @exception vdoc.exceptions.NtvException if failure detected
     * 
     */
    private final native int ntvTestRemote(String file, String connect,
            String copyTo, String copyFrom, String user, String host,
            String work, int timeout) throws NtvException;

} // end of vdoc.jni.NtvRmtRun
