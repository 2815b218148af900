/*
 * Drives the script editor on copied projects through the fixture helpers: each onDialog call
 * comes before the action that opens that dialog, and edt runs a step on the event dispatch
 * thread. Boxes 1 and 2 of the box model are the elements that reports and action names call
 * Analysis 1 and Analysis 2. Results are read from action lists, from files the exported script
 * writes, from the run dialog's response table, and from messages and reports that the helpers
 * capture. Tests that export or run turn demo mode off first, since in demo mode both are refused
 * with a message, as the demonstration test checks.
 */
package vdoc.vscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vdoc.vscript.ScriptEditorFixture.click;
import static vdoc.vscript.ScriptEditorFixture.controller;
import static vdoc.vscript.ScriptEditorFixture.edt;
import static vdoc.vscript.ScriptEditorFixture.editor;
import static vdoc.vscript.ScriptEditorFixture.emptyFields;
import static vdoc.vscript.ScriptEditorFixture.field;
import static vdoc.vscript.ScriptEditorFixture.find;
import static vdoc.vscript.ScriptEditorFixture.onDialog;
import static vdoc.vscript.ScriptEditorFixture.open;
import static vdoc.vscript.ScriptEditorFixture.project;
import static vdoc.vscript.ScriptEditorFixture.waitFor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.VdocEnv;
import vdoc.vscript.dialogs.ExeDialog;
import vdoc.vscript.dialogs.ExportScriptDialog;
import vdoc.vscript.dialogs.FileOpenDialog;
import vdoc.vscript.dialogs.ModifyDialog;
import vdoc.vscript.dialogs.ExtractDialog;
import vdoc.vscript.dialogs.RmtRunAdvSetupDialog;
import vdoc.vscript.dialogs.RunDataDialog;
import vdoc.vscript.dialogs.RunScriptDialog;
import vdoc.vscript.dialogs.RunScriptOutputDialog;
import vdoc.vscript.dialogs.SearchDialog;
import vdoc.vscript.dialogs.TransferDialog;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.scriptactions.ActionTree;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.scriptactions.TransferAction;

/**
 * The analysis element's file actions, its program with the remote setup, export, run and
 * report, on the beam project: beam.sh reads width and height from beam.in and writes
 * area and inertia to beam.out.
 */
public class AnalysisRunTest {

    /** Runs the Python stand-in in dir on the arguments, after writing the script input; returns its output. */
    static String runPython(File dir, String input, String... args) throws Exception {
        // The input file is written into dir before the run, and the interpreter under the
        // VINSTALL path runs with dir as its working directory and stderr merged into the output.
        // Reading the output fully before waitFor keeps a full pipe from blocking the process; it
        // must end within 60 seconds with exit code 0, and the output becomes the failure message.
        Files.write(new File(dir, "dvar.vef").toPath(), input.getBytes());
        List<String> command = new ArrayList<String>();
        command.add(new VdocEnv().getVdocPath("VINSTALL") + "Linux_x64/python/bin/python");
        command.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    static String firstResponse(File dir) throws Exception {
        // Passing the first line of resp.vef through parseDouble and String.valueOf makes "20" and
        // "20.0" both read as "20.0".
        return String.valueOf(Double.parseDouble(Files.readAllLines(new File(dir, "resp.vef").toPath()).get(0).trim()));
    }

    /** Selects the text in the element's file view and adds a data action of the given kind. */
    private static void addData(ScriptBox box, String text, int kind) throws Exception {
        edt(() -> {
            // indexOf takes the first occurrence, so an earlier copy of text in the view would be
            // selected instead; selecting and adding happen in one step, so nothing moves the
            // selection in between.
            int at = box.getTextArea().getText().indexOf(text);
            box.getTextArea().select(at, at + text.length());
            box.getActionTree().addNewDataNode(kind);
        });
    }

    private static void openFile(ScriptBox box, String name) throws Exception {
        // The handler is registered before the node is added, because adding the node opens the
        // file-open dialog; the name goes into its first empty field.
        onDialog(FileOpenDialog.class, d -> {
            emptyFields(d).get(0).setText(name);
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> box.getActionTree().addNewFileOpenNode());
    }

    @Test
    public void fileOpenSearchModifyExtractTransferOnTheBeamFiles() throws Exception {
        File dir = project("beamfiles");
        Controller c = controller();
        open(new File(dir, "blank.xml"));
        ScriptCanvas canvas = editor().getScriptCanvas();
        ScriptBox first = (ScriptBox) c.getScriptBoxModel().getBoxAt(1);
        ScriptBox second = (ScriptBox) c.getScriptBoxModel().getBoxAt(2);
        String ok = InterUtil.getVscriptString("OK");

        edt(() -> canvas.showProperties(first));
        openFile(first, "beam.in");
        // Opening beam.in makes beam_VDOC.in with the same content, and the actions then refer to
        // that copy.
        assertEquals(new String(Files.readAllBytes(new File(dir, "beam.in").toPath())),
            new String(Files.readAllBytes(new File(dir, "beam_VDOC.in").toPath())));
        for (String value : new String[] {"2.0", "3.0"}) {
            // Each value gets a new ModifyDialog handler, since every added data node opens one
            // dialog.
            onDialog(ModifyDialog.class, d -> click(d, ok));
            addData(first, value, ActionTree.MODIFY_DATA_NODE);
        }
        openFile(first, "beam.out");
        onDialog(SearchDialog.class, d -> {
            click(d, InterUtil.getVscriptString("Find_Next"));
            click(d, ok);
        });
        edt(() -> {
            int at = first.getTextArea().getText().indexOf("results");
            // 7 is the length of "results", so exactly that word becomes the search string.
            first.getTextArea().select(at, at + 7);
            first.getActionTree().addNewSearchNode();
        });
        for (String value : new String[] {"6.000000", "4.500000"}) {
            onDialog(ExtractDialog.class, d -> click(d, ok));
            addData(first, value, ActionTree.EXTRACT_DATA_NODE);
        }
        edt(() -> click(first.getInterfaceDialog(), ok));

        edt(() -> canvas.showProperties(second));
        openFile(second, "summary.txt");
        onDialog(TransferDialog.class, d -> {
            // The combo box that is showing and holds three items is the one listing sources;
            // choosing Analysis 1_Extract1 links the transfer to the first extract.
            find(d, JComboBox.class, b -> b.isShowing() && b.getItemCount() == 3).setSelectedItem("Analysis 1_Extract1");
            click(d, ok);
        });
        addData(second, "0.0", ActionTree.TRANSFER_DATA_NODE);
        edt(() -> click(second.getInterfaceDialog(), ok));

        List<String> actions = new ArrayList<String>();
        for (Object a : first.getTreeModel().getAllActions()) {
            actions.add(a instanceof DataAction ? a + "@" + ((DataAction) a).getLineNumber() + ":" + ((DataAction) a).getFreeFieldID()
                : a instanceof SearchAction ? a + "=" + ((SearchAction) a).getSearchString() : a.toString());
        }
        assertEquals("[beam_VDOC.in, Analysis 1_Modify1@2:2, Analysis 1_Modify2@3:2, beam_VDOC.out, Search1=results,"
            + " Analysis 1_Extract1@1:2, Analysis 1_Extract2@2:2]", actions.toString());
        // Index 1 skips the file-open action at index 0.
        TransferAction transfer = (TransferAction) second.getTreeModel().getAllActions().get(1);
        assertEquals("Analysis 1_Extract1", transfer.getExtractName());
        assertEquals(2, transfer.getLineNumber());
    }

    @Test
    public void dataActionIsAddedAtTheCaretWithNoTextSelected() throws Exception {
        File dir = project("s4caret");
        Controller c = controller();
        open(new File(dir, "blank.xml"));
        ScriptBox first = (ScriptBox) c.getScriptBoxModel().getBoxAt(1);
        edt(() -> editor().getScriptCanvas().showProperties(first));
        openFile(first, "beam.in");
        onDialog(ModifyDialog.class, d -> click(d, InterUtil.getVscriptString("OK")));
        edt(() -> {
            first.getTextArea().setCaretPosition(first.getTextArea().getText().indexOf("2.0"));
            first.getActionTree().addNewDataNode(ActionTree.MODIFY_DATA_NODE);
        });
        edt(() -> click(first.getInterfaceDialog(), InterUtil.getVscriptString("OK")));
        DataAction modify = (DataAction) first.getTreeModel().getAllActions().get(1);
        assertEquals("Analysis 1_Modify1@2:2", modify + "@" + modify.getLineNumber() + ":" + modify.getFreeFieldID());
    }

    @Test
    public void cancelAtAMissingFileEndsTheValidation() throws Exception {
        File dir = project("missingfile");
        Controller c = controller();
        open(new File(dir, "beam.xml")); // its files beam_VDOC.* are not in the folder
        ScriptBox first = (ScriptBox) c.getScriptBoxModel().getBoxAt(1);
        ScriptCanvas canvas = editor().getScriptCanvas();
        // Old messages are cleared and dialogs are answered with Cancel, so the cancel message can
        // only come from this validation.
        vdoc.TestEnv.messages.clear();
        vdoc.TestEnv.answerDialogs(JOptionPane.CANCEL_OPTION);
        try {
            // Posted without waiting, so this thread stays free to poll up to 20 seconds for the
            // cancel message while the prompts are answered.
            SwingUtilities.invokeLater(() -> canvas.showProperties(first));
            assertTrue(waitFor(() -> vdoc.TestEnv.messages.contains(
                InterUtil.getVscriptString("Action_validation_canceled")), 20000));
        } finally {
            // Restoring OK in finally keeps later tests from getting Cancel answers even when the
            // wait fails.
            vdoc.TestEnv.answerDialogs(JOptionPane.OK_OPTION);
        }
    }

    @Test
    public void programRunsRemotelyAfterTheSetupAndItsTest() throws Exception {
        File dir = project("remoterun");
        Controller c = controller();
        open(new File(dir, "blank.xml"));
        ScriptBox first = (ScriptBox) c.getScriptBoxModel().getBoxAt(1);
        edt(() -> editor().getScriptCanvas().showProperties(first));
        // The remote work directory is a folder inside the project, reached on localhost as the
        // current user.
        String work = new File(dir, "remote").getPath();
        StringBuilder test = new StringBuilder();
        onDialog(ExeDialog.class, d -> {
            emptyFields(d).get(0).setText("beam.sh");
            click(d, InterUtil.getVscriptString("Run_on_remote_machine"));
            field(d, "null").setText(System.getProperty("user.name"));
            field(d, "null").setText("localhost");
            field(d, "null").setText(work);
            // Registered before its button is clicked; it sets the timeout field to 30, which
            // getTimeOut must later return.
            onDialog(RmtRunAdvSetupDialog.class, a -> {
                field(a, "0").setText("30");
                click(a, InterUtil.getVscriptString("OK"));
            });
            click(d, InterUtil.getVscriptString("Advanced_Setup"));
            // The connection test writes its output over time, so a 200 ms timer polls the dialog
            // until "completed" or "ERROR" appears, then keeps the text and closes the dialog.
            onDialog(InfoDialog.class, i -> new Timer(200, e -> {
                String text = ((InfoDialog) i).getTextArea().getText();
                if (text.contains("completed") || text.contains("ERROR")) {
                    ((Timer) e.getSource()).stop();
                    test.append(text);
                    i.dispose();
                }
            }).start());
            click(d, InterUtil.getVscriptString("Test_Connection"));
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> first.getActionTree().addNewExeNode());

        // Adding the node leaves the new execute action selected in the tree.
        ExecuteAction exe = (ExecuteAction) first.getActionTree().getSelectedTreeNode().getUserObject();
        assertTrue(exe.isRemoteRun());
        assertEquals("beam.sh", exe.getExeName());
        assertEquals("localhost", exe.getRemoteHostName());
        assertEquals(work, exe.getRemoteWorkDir());
        assertEquals(30, exe.getTimeOut());
        assertTrue(test.toString(), test.toString().contains("Remote run test completed"));
    }

    @Test
    public void exportedScriptRunsWithThePythonStandIn() throws Exception {
        File dir = project("export");
        Controller c = controller();
        open(new File(dir, "beam.xml"));
        c.setDemoMode(false); // as with a licence
        onDialog(ExportScriptDialog.class, d -> click(d, InterUtil.getVscriptString("Export")));
        // With its dialog answered by Export, the source action writes beam.py into the project.
        edt(() -> c.getAction(c.ACT_SOURCE).actionPerformed(null));

        // Width 4.0 and height 5.0 give an area of 4 * 5 = 20 and an inertia of 4 * 5^3 / 12 =
        // 41.666667 once each value is rounded to six decimals.
        String out = runPython(dir, "4.0\n5.0\n", "beam.py", "-i", "dvar.vef", "-o", "resp.vef");
        assertEquals(out, "[20.0, 41.666667]", Files.readAllLines(new File(dir, "resp.vef").toPath()).stream()
            .map(l -> String.valueOf(Math.round(Double.parseDouble(l.trim()) * 1e6) / 1e6)).toList().toString());
        // The script must also have written width 4 into beam.in and passed area 20 into
        // summary.txt through the transfer.
        assertTrue(Files.readAllLines(new File(dir, "beam.in").toPath()).contains("width   4"));
        assertTrue(Files.readAllLines(new File(dir, "summary.txt").toPath()).contains("section_area  20"));
        runPython(dir, "", "exec.py", "0", "true");
    }

    @Test
    public void aMissingWorkDirectoryDoesNotHideALaterErrorFromTheExport() throws Exception {
        File dir = project("workdirwarning");
        File script = new File(dir, "beam.xml");
        // The work directory is set to a folder that does not exist, and the extract is renamed,
        // so the second element's transfer has no extract to read.
        Files.writeString(script.toPath(), Files.readString(script.toPath())
            .replaceFirst("<string name=\"WorkDirectory\"/>", "<string name=\"WorkDirectory\">missing</string>")
            .replace("<string name=\"ExtractName\">area</string>", "<string name=\"ExtractName\">volume</string>"));
        Controller c = controller();
        open(script);
        c.setDemoMode(false); // as with a licence
        StringBuilder report = new StringBuilder();
        onDialog(InfoDialog.class, d -> {
            report.append(((InfoDialog) d).getTextArea().getText());
            d.dispose();
        });
        File py = new File(dir, "beam.py");
        // createPython is called directly; even after the work directory problem, the report must
        // name the missing extract for Analysis 2_Transfer1, and no beam.py may be written.
        edt(() -> ((vdoc.vscript.actions.CreateSourceAction) c.getAction(c.ACT_SOURCE)).createPython(py.getPath()));
        assertTrue(report.toString(), report.toString().contains(InterUtil.formatString(
            InterUtil.getVscriptString("ERROR_Transfer_No_Extract_Message"), "Analysis 2_Transfer1")));
        assertFalse(py.exists());
    }

    @Test
    public void runDialogTakesValuesRunsTheAnalysisAndShowsTheResponses() throws Exception {
        File dir = project("rundialog");
        Controller c = controller();
        open(new File(dir, "beam.xml"));
        c.setDemoMode(false); // as with a licence
        List<String> responses = new ArrayList<String>();
        onDialog(RunScriptDialog.class, d -> click(d, InterUtil.getVscriptString("Run")));
        onDialog(RunDataDialog.class, d -> {
            JTable t = find(d, JTable.class, k -> true);
            // Rows 0 and 1 of the second column take the input values 3.0 and 6.0.
            t.setValueAt("3.0", 0, 1);
            t.setValueAt("6.0", 1, 1);
            click(d, InterUtil.getVscriptString("OK"));
        });
        // The output dialog is polled every 200 ms until "Ending Script" appears and then closed,
        // after which a second RunDataDialog shows the responses.
        onDialog(RunScriptOutputDialog.class, d -> new Timer(200, e -> {
            if (find(d, JTextArea.class, k -> true).getText().contains("Ending Script")) {
                ((Timer) e.getSource()).stop();
                click(d, InterUtil.getVscriptString("Close"));
            }
        }).start());
        onDialog(RunDataDialog.class, d -> {
            JTable t = find(d, JTable.class, k -> true);
            for (int i = 0; i < t.getRowCount(); i++) {
                responses.add(t.getValueAt(i, 0) + "=" + t.getValueAt(i, 1));
            }
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> c.getAction(c.ACT_RUN).actionPerformed(null));
        assertEquals(2, responses.size());
        // Width 3 and height 6 give an area of 3 * 6 = 18 and an inertia of 3 * 6^3 / 12 = 54.
        assertEquals(18.0, Double.parseDouble(responses.get(0).replace("area=", "")), 1e-6);
        assertEquals(54.0, Double.parseDouble(responses.get(1).replace("inertia=", "")), 1e-6);
    }

    @Test
    public void demonstrationModeRefusesToExportAndRun() throws Exception {
        File dir = project("exportdemo");
        Controller c = controller();
        open(new File(dir, "beam.xml"));
        // Demo mode is left on, so export and run must each add one refusal message, in that
        // order, and no beam.py may appear.
        vdoc.TestEnv.messages.clear();
        onDialog(ExportScriptDialog.class, d -> click(d, InterUtil.getVscriptString("Export")));
        edt(() -> c.getAction(c.ACT_SOURCE).actionPerformed(null));
        onDialog(RunScriptDialog.class, d -> {
            click(d, InterUtil.getVscriptString("Run"));
            d.dispose();
        });
        edt(() -> c.getAction(c.ACT_RUN).actionPerformed(null));
        assertTrue(!new File(dir, "beam.py").exists());
        assertEquals("[" + InterUtil.getVscriptString("Cannot_Export_VisualScript_Project_in_Demo_Mode_Message") + ", "
            + InterUtil.getVscriptString("Cannot_Run_VisualScript_Scripts_in_Demo_Mode_Message") + "]",
            vdoc.TestEnv.messages.toString());
    }

    @Test
    public void reportListsTheElementsAndTheirVariables() throws Exception {
        File dir = project("report");
        Controller c = controller();
        open(new File(dir, "beam.xml"));
        StringBuilder report = new StringBuilder();
        // The report's text is copied and its dialog closed, so nothing is left open after the
        // action returns.
        onDialog(InfoDialog.class, d -> {
            report.append(((InfoDialog) d).getTextArea().getText());
            d.dispose();
        });
        edt(() -> c.getAction(c.ACT_REPORT).actionPerformed(null));
        String text = report.toString();
        // (?s) lets .* cross line breaks; the report must count two inputs and two responses and
        // list width as absolute in beam_VDOC.in and area as relative in beam_VDOC.out under
        // Analysis 1, before Analysis 2.
        assertTrue(text, text.matches("(?s).*Input Variable Count : 2\n.*Response Variable Count : 2\n.*"));
        assertTrue(text, text.matches("(?s).*Script Element:  Analysis 1\n.*width +Absolute +beam_VDOC.in.*"
            + "area +Relative +beam_VDOC.out.*Script Element:  Analysis 2\n.*"));
    }
}
