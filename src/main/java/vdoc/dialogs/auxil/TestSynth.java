/*
 * Evaluates a synthetic function against argument values the user types into a table, in a modal
 * dialog. Evaluate writes the function's name, argument string, value matrix and body to a
 * temporary file in the VTMP directory, runs the external "synth" command on that file, and takes
 * its standard output as the function's value. The same file is then read with ParseLogFile to
 * count warnings and errors, and the value, the counts and, when there are any, the log text
 * appear in the read-only output area. The SynthData and directory must be stored before the
 * layout is built, because the table model and output area are created from them.
 */
package vdoc.dialogs.auxil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.exceptions.FileIOException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.SynthData;
import vdoc.tables.VdocTableUtil;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ParseLogFile;
import vdoc.util.ProcessException;
import vdoc.util.ReadProcessBuffers;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;
import vdoc.util.WindowUtil;

/**
 * Dialog to support testing of synthetic function.
 *
 */
public class TestSynth extends javax.swing.JDialog implements DialogConstants {
    /**
     * Shared tracer; errors and debug details from temporary file creation, file writing and the
     * process run are sent here.
     */
    private TraceLogger trc = TraceLogger.trc;

    /**
     * Built in initialize; Evaluate commits any pending edit in it before the argument matrix is
     * taken from synthData.
     */
    private TestSynthTable testTable = null;
    private java.awt.Dialog owner = null;
    private SynthData synthData = null;
    private javax.swing.JButton helpButton = null;
    private String currentDir = null;
    private VdocJTextArea outputTextPane = null;
    private javax.swing.JButton closeButton = null;
    private javax.swing.JButton evaluateButton = null;

    //  Static initializer removing the Enter key binding from the text field keymap
    static {
        // Runs once at class load, before any dialog exists; drops the Enter binding from a text
        // field keymap so that Enter is left for the default Evaluate button.
        JTextField dummyTextField = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        dummyTextField.getKeymap().removeKeyStrokeBinding(enter);

    }

    private MyEventHandler myEventHandler = new MyEventHandler();

    //  Listens for action events in the components interested in.
    class MyEventHandler implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Close only disposes the dialog; there is no result value for the caller to read
            // afterwards.
            if (e.getSource() == TestSynth.this.closeButton) {
                TestSynth.this.dispose();
            }
            if (e.getSource() == TestSynth.this.evaluateButton)  {
                TestSynth.this.evaluateButtonActionPerformed(e);
            }
        }
    }

    /**
     * Constructor for this dialog.
     *
     * @param parent  Component from which this method is called.
     * @param currentDir  Current directory path.
     * @param data  synth data
     */
    public TestSynth(java.awt.Dialog parent, String currentDir, SynthData data) {
        super(parent);

        try {
            owner = parent;
            // Stored before initialize because the table model is built from getSynthData and the
            // output area from getCurrentDir.
            setSynthData(data);
            setCurrentDir(currentDir);

            initialize();
            this.pack();
            WindowUtil.centerWindow(parent, this);
            // Pressing Enter in the dialog runs Evaluate.
            this.getRootPane().setDefaultButton(evaluateButton);
            // Set up help
            try {
 		// Without a help broker, or if registration throws, the Help button is disabled instead of
 		// failing the constructor.
 		if (VDocHelpSet.vdocHelpBroker != null)  {
                    String hsName = InterUtil.getHelpKey("TestSynthDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), hsName, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, hsName, null);
                } else {
                    helpButton.setEnabled(false);
                }
            } catch (Exception ex) {
                helpButton.setEnabled(false);
           }

        } catch (Exception e) {
            handleException(e);
        }
    }

    //  Called from event-handler.
    private void evaluateButtonActionPerformed(ActionEvent event) {
        ParseLogFile parser = null;
        int nWarn, nErr;

        //  Get last edited value if the user did not hit return, before the matrix is read.
        try {
            // Commits a cell still being edited so the typed value reaches the data; when no cell
            // is being edited getCellEditor returns null, and the resulting exception is ignored.
            testTable.getCellEditor().stopCellEditing();
        } catch (Exception e) {}

        VdocEnv vdocEnv = new VdocEnv();

        //  Get temporary file.
        File tempFile;

        try {
            String vdocTempDir = vdocEnv.getVdocDir("VTMP");
            // The suffix has no leading dot, so the name ends in "tmp" right after the generated
            // part; any failure, including a missing VTMP directory, shows an error and stops
            // before anything is run.
            tempFile = File.createTempFile("~vdocsyn", "tmp", new File(vdocTempDir));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                (InterUtil.getVdocString("Could_not_create_temporary_file")),
                (InterUtil.getVdocString("Error_Message")),
                JOptionPane.ERROR_MESSAGE);
            trc.err("(TestSynth)  Could not create temporary file");
            trc.dbg(2, e);
            return;
        }

        //  Do trial
        String val = testSynth(getSynthData().getName(),
                               getSynthData().getArgsString(),
                               getSynthData().getBody(),
                               getSynthData().getArgTestMatrix(),
                               tempFile.getPath());

        // null means the synth process could not be started, read or waited for; a write failure
        // instead yields "NaN", which passes this check and is shown as the value.
        if (val == null) {
            JOptionPane.showMessageDialog(this,
               (InterUtil.getVdocString("An_error_occurred_in_testing_the_synthetic_function")),
               (InterUtil.getVdocString("Error_Message")),
               JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The counts and log text come from parsing the temporary file after the process has
        // finished.
        parser = new ParseLogFile(false, 0, tempFile.getPath());

        nWarn = parser.getNWarn();
        nErr = parser.getNErr();

        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append(InterUtil.formatString(InterUtil.getVdocString("Synthetic_Function_Value"), String.valueOf(val)));
        logBuffer.append('\n');
        logBuffer.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Warnings"), String.valueOf(nWarn)));
        logBuffer.append('\n');
        logBuffer.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Errors"), String.valueOf(nErr)));
        logBuffer.append('\n');
        // The full log text is appended only when there is at least one warning or error;
        // otherwise the output holds just the three summary lines.
        if (nWarn > 0 || nErr > 0) {
            logBuffer.append('\n');
            logBuffer.append(parser.getLogData());
        }
        outputTextPane.setText(logBuffer.toString());
        // Scrolls back to the top so the value line stays visible after a long log.
        outputTextPane.setCaretPosition(0);

        // The temporary file is removed once its log has been read; a failed delete is ignored.
        if (tempFile.exists()) {
            try {
                tempFile.delete();
            } catch (Exception e2) {}
        }
    }

    /**
     * Returns synthData from local variable.
     *
     * @return synthData
     */
    private SynthData getSynthData() {
        return synthData;
    }

    /**
     * Returns current directory from local variable.
     *
     * @return currentDir
     */
    private String getCurrentDir() {
        return currentDir;
    }

    /**
     * Global exception handler.
     *
     * @param e  Exception to be handled.
     */
    private void handleException(Throwable e) {  
        // Every throwable, with none filtered out, is passed to a new ProcessException.
        new ProcessException(e);
    }

    //  Initializes visible/enabled/invisible/disabled components (GUI).
    private void initialize() {
        try {
            this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            // A fixed size is set first; the constructor's later pack replaces it with the
            // preferred size of the finished layout.
            this.setSize(433, 432);
            this.setModal(true);
            this.setTitle(InterUtil.getVdocString("Evaluate_Synthetic_Function"));

            javax.swing.JPanel jPanel = new javax.swing.JPanel(new BorderLayout(10, 5));
            jPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));

            javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
            buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

            evaluateButton = new javax.swing.JButton(InterUtil.getVdocString("Evaluate"));
            buttonPanel.add(evaluateButton);

            closeButton = new javax.swing.JButton(InterUtil.getVdocString("Close"));
            buttonPanel.add(closeButton);

            helpButton = new javax.swing.JButton(InterUtil.getVdocString("Help"));
            buttonPanel.add(helpButton);

            jPanel.add(buttonPanel,"South");

            // Vertical split, so the component added as LEFT sits on top (argument table) and
            // RIGHT sits below (output text).
            javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
            splitPane.setOneTouchExpandable(true);
            splitPane.setDividerLocation(0.5);

            javax.swing.JPanel tablePanel = new javax.swing.JPanel(new BorderLayout());
            javax.swing.JLabel tableLabel = new javax.swing.JLabel(InterUtil.getVdocString("Argument_Values"));
            tableLabel.setHorizontalAlignment(JLabel.CENTER);
            tablePanel.add(tableLabel, "North");

            javax.swing.JScrollPane tableScrollPane = new javax.swing.JScrollPane();

            // The model is built from the stored SynthData, which is why setSynthData must run
            // before initialize.
            TestSynthTableModel tbRm = new TestSynthTableModel(getSynthData());

            testTable = new TestSynthTable(tbRm);
            testTable.setRowSelectionInterval(0,0);
            testTable.setColumnSelectionInterval(1,1);

	    VdocTableUtil tu = new VdocTableUtil(null);
	    tu.setPreferredColumnWidth(testTable);
            tableScrollPane.setViewportView(testTable);

            tablePanel.add(tableScrollPane,"Center");

            splitPane.add(tablePanel,JSplitPane.LEFT);

            javax.swing.JPanel textPanel = new javax.swing.JPanel(new BorderLayout());

            javax.swing.JLabel textLabel = new javax.swing.JLabel(InterUtil.getVdocString("Output"));
            textLabel.setHorizontalAlignment(JLabel.CENTER);
            textPanel.add(textLabel, "North");

            JScrollPane textPaneScrollPane = new JScrollPane();
            // The output area receives the caller's current directory and is made read-only, so
            // only Evaluate writes into it.
            outputTextPane = new VdocJTextArea(getCurrentDir());
            outputTextPane.setLineWrap(true);
            outputTextPane.setTabSize(4);
            outputTextPane.setWrapStyleWord(true);

            outputTextPane.setColumns(46);
            outputTextPane.setFont(TEXTAREA_FONT);
            outputTextPane.setRows(5);
            outputTextPane.setEditable(false);

            // The table's scroll pane takes the output area's preferred size, 46 columns by 5 rows
            // in the text font: the same width and twice the height, giving the table more room
            // than the output.
            tableScrollPane.setPreferredSize(new java.awt.Dimension(outputTextPane.getPreferredSize().width,
                                             2*outputTextPane.getPreferredSize().height));

            textPaneScrollPane.setViewportView(outputTextPane);

            textPanel.add(textPaneScrollPane,"Center");

            splitPane.add(textPanel,JSplitPane.RIGHT);

            jPanel.add(splitPane,"Center");

            this.setContentPane(jPanel);
            initConnections();
        } catch (Throwable e) {
            handleException(e);
        }
    }

    //  Initializes connections
    private void initConnections() throws Exception {
        // Listeners are attached last, once both buttons exist, since the handler compares sources
        // against these fields.
        closeButton.addActionListener(myEventHandler);
	evaluateButton.addActionListener(myEventHandler);
    }

    /**
     * Set the synthData local variable from passed parameter.
     *
     * @param synthData  New synth data to set.
     */
    private void setSynthData(SynthData synthData) {
        this.synthData = synthData;
    }

    /**
     * Set the current directory local variable from passed parameter.
     *
     * @param currentDir New current directory path.
     */
    private void setCurrentDir(String currentDir) {
        this.currentDir = currentDir;
    }

    /**
     * Test synthetic function.
     *
     * @param name  Name of synthFn.
     * @param args  Arguments of synthFn.
     * @param body  Body of synthFn.
     * @param testMatrix Element are given number values. Row is arg index.
     *                   Column is arg value.
     * @param tempFile   Fully qualified path of temporary file for transaction.
     * @return Result of calling synthFn.
     */
    private String testSynth(String name, String args,
                             String body, double testMatrix[][],
                             String tempFile) {
        // Builds a plain text description in the order name, args, values, body, each after a "key
        // = " label; each matrix row is wrapped in brackets with entries separated by spaces, so
        // {{1.0, 2.0}, {3.0}} gives "values = [[1.0 2.0][3.0]]", and the body follows on its own
        // lines.
        FileIO temp = new FileIO();
        StringBuffer testBuf = new StringBuffer();
        testBuf.append("name = ");
        testBuf.append(name);
        testBuf.append('\n');
        testBuf.append("args = ");
        testBuf.append(args);
        testBuf.append('\n');
        testBuf.append("values = ");
        testBuf.append('[');

        for (int row = 0; row < testMatrix.length; row++) {
            testBuf.append('[');
            for (int col = 0; col < testMatrix[row].length; col++) {
                testBuf.append(testMatrix[row][col]);
                if (col < testMatrix[row].length - 1) {
                    testBuf.append(' ');
                }
            }
            testBuf.append(']');
        }
        testBuf.append(']');
        testBuf.append('\n');
        testBuf.append("body = \n");
        testBuf.append(body);
        testBuf.append('\n');

        //  Write the Vdoc file.

        try {
   	    // The text is written and the file closed in one step; on a FileIOException the user sees
   	    // its message and "NaN" is returned without running the process.
   	    temp.open(tempFile, 2);
  	    temp.write(testBuf.toString());
	    temp.close();
	    temp = null;
        } catch (FileIOException e) {
            JOptionPane.showMessageDialog(this,
                e.getMessage(),
                (InterUtil.getVdocString("Error_Message")),
                JOptionPane.ERROR_MESSAGE);
            trc.err("(TestSynth)  " + e.getMessage());
            trc.dbg(2, e);
            return "NaN";
        }

        try {
            //  Pass the file path as a single argument.
            Process process = Runtime.getRuntime().exec(new String[] {"synth", tempFile});

            //  Read the process's stdout.
            ReadProcessBuffers outputBuffer = new ReadProcessBuffers(process.getInputStream());
            // Standard output and standard error are each drained on their own thread so the child
            // is not held up by a full pipe while waitFor runs; only standard output becomes the
            // returned value.
            ReadProcessBuffers errBuffer = new ReadProcessBuffers(process.getErrorStream());
            outputBuffer.startThread();
            errBuffer.startThread();

            //  Wait for the process to finish writing messages.
            process.waitFor();

            //  Get captured output.
            return outputBuffer.getCapturedOutput();

        } catch (Exception e) {
            // Any exception from starting, reading or waiting is only traced; control falls
            // through to return null, which the caller reports as a testing error.
            trc.dbg(1, "(TestSynth)  Exception in evaluating a synth function");
            trc.dbg(2, e);
        }
        return null;
    }
}
