/*
 * Panel that shows database report text for a task in a scrollable text area. `viewInfo` builds a
 * `dbreport` command line from the database name, the report type and the task ID. It runs that
 * command as a separate process and streams its standard output and standard error into the text
 * area on reader threads. If the process exits with a non-zero code, it shows an error dialog and
 * logs the code. The constructors store every setting before `initialize`, because the text area
 * is created from the current directory.
 */
package vdoc.post.view;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vdoc.gui.DialogConstants;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.ReadProcessBuffers;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;

public class ViewPanel extends JPanel implements DialogConstants {

    /**
     * Report type codes for `nType`. `viewInfo` maps each to command flags; any other value yields
     * a report with only the database flag.
     */
    public static final int TASK_INFO = 1;

    public static final int RESULT_INFO = 2;

    public static final int GUI_INFO = 3;

    public static final int SUMMARY_INFO = 4;

    private final int BUFF_SIZE = 8192;

    private JScrollPane textAreaScrollPane;

    private VdocJTextArea textArea;

    private TraceLogger trc = TraceLogger.trc;

    private int nTaskID = 0;

    private int nType = 0;

    private String strDBName = null;

    private String currentDir = null;

    private boolean showAllConstraints = false;

    private boolean showAllIterations = false;

    public ViewPanel(String strDBName, String currentDir, int nType, int nTaskID) {
        super();
        this.setDBName(strDBName);
        this.setType(nType);
        this.setTaskID(nTaskID);
        // Must be set before `initialize`, which creates the text area through `getCurrentDir`.
        this.setCurrentDir(currentDir);
        this.setDoubleBuffered(true);
        initialize();
    }

    public ViewPanel(String strDBName, String currentDir, int nType, int nTaskID, boolean showIt, boolean showCons) {
        super();
        this.setShowAllConstraints(showCons);
        this.setShowAllIterations(showIt);
        this.setDBName(strDBName);
        this.setType(nType);
        this.setTaskID(nTaskID);
        this.setCurrentDir(currentDir);
        this.setDoubleBuffered(true);
        initialize();
    }

    private int getTaskID() {
        return nTaskID;
    }

    /**
     * Created lazily, once, with `currentDir`, then reused by later `viewInfo` calls, which clear
     * it before each run.
     */
    private VdocJTextArea getTextArea() {
        if (textArea == null) {
            try {
                textArea = new VdocJTextArea(getCurrentDir());
                textArea.setRows(10);
                textArea.setColumns(70);
            } catch (Throwable theException) {
                handleException(theException);
            }
        }
        return textArea;
    }

    private JScrollPane getTextAreaScrollPane() {
        if (textAreaScrollPane == null) {
            try {
                textAreaScrollPane = new javax.swing.JScrollPane();
                textAreaScrollPane.setViewportView(getTextArea());
            } catch (Throwable theException) {
                handleException(theException);
            }
        }
        return textAreaScrollPane;
    }

    private int getType() {
        return nType;
    }

    private void handleException(Throwable theException) {
        ProcessException pe = new ProcessException(theException);
    }

    /**
     * Lays out the scroll pane in the center with a 7-pixel empty margin. The fixed size applies
     * only until a parent layout resizes the panel.
     */
    private void initialize() {
        try {
            setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 7, 7));
            setLayout(new java.awt.BorderLayout());
            setSize(426, 328);
            add(getTextAreaScrollPane(), BorderLayout.CENTER);
        } catch (Throwable theException) {
            handleException(theException);
        }
    }

    private boolean isShowAllConstraints() {
        return showAllConstraints;
    }

    private boolean isShowAllIterations() {
        return showAllIterations;
    }

    private void setShowAllConstraints(boolean value) {
        this.showAllConstraints = value;
    }

    private void setShowAllIterations(boolean value) {
        this.showAllIterations = value;
    }

    private void setTaskID(int integer) {
        nTaskID = integer;
    }

    private void setType(int integer) {
        nType = integer;
    }

    /**
     * Blocks the calling thread until the report process exits. While it runs, the two reader
     * threads fill the text area.
     */
    public void viewInfo() {
        VdocEnv env = new VdocEnv();
        getTextArea().setText(null);
        List params = new ArrayList();
        params.add("dbreport");
        params.add("-d");
        params.add(getDBName());
        // Every type except `GUI_INFO` passes the task. For example, with database "x" and task 7,
        // `TASK_INFO` gives `dbreport -d x -t 7`, and `SUMMARY_INFO` gives `dbreport -d x -t 7
        // -s`.
        if (getType() == TASK_INFO || getType() == RESULT_INFO || getType() == SUMMARY_INFO) {
            params.add("-t");
            params.add(String.valueOf(getTaskID()));
        }
        // `RESULT_INFO` with both options on gives `dbreport -d x -t 7 -r -c -i`. `GUI_INFO` gives
        // `dbreport -d x -g`.
        if (getType() == RESULT_INFO) {
            params.add("-r");
            if (this.isShowAllConstraints()) {
                params.add("-c");
            }
            if (this.isShowAllIterations()) {
                params.add("-i");
            }
        } else if (getType() == SUMMARY_INFO) {
            params.add("-s");
        } else if (getType() == GUI_INFO) {
            params.add("-g");
        }
        try {
            String[] cmdArray = (String[]) params.toArray(new String[params.size()]);
            // A null environment array makes the child process inherit this process's environment.
            // The command is looked up as given, without a shell.
            Process dbReport = Runtime.getRuntime().exec(cmdArray, null);
            // Standard output and standard error are drained at the same time. A process can stall
            // if one of its output pipes fills up unread.
            ReadProcessBuffers RPBi = new ReadProcessBuffers(dbReport.getInputStream(), getTextArea());
            ReadProcessBuffers RPBe = new ReadProcessBuffers(dbReport.getErrorStream(), getTextArea());
            RPBi.startThread();
            RPBe.startThread();
            int exitVal = dbReport.waitFor();
            // A non-zero exit code is reported both in a dialog and in the trace log. Output
            // already written stays in the text area.
            if (exitVal != 0) {
                JOptionPane.showMessageDialog(this, InterUtil.getVdocString("Reporting_Module_Not_Executed_Successfully"),
                        InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                trc.err("(ViewPanel) Reporting module not executed successfully");
                trc.err("Return value = " + exitVal);
            }
        } catch (Exception theException) {
            handleException(theException);
        }
    }

    private String getDBName() {
        return strDBName;
    }

    private String getCurrentDir() {
        return currentDir;
    }

    private void setDBName(String string) {
        strDBName = string;
    }

    private void setCurrentDir(String string) {
        currentDir = string;
    }
}
