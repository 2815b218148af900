/*
 * Tests the script project's life cycle through the shared editor: New and Save As into a chosen
 * directory, open, close, stop box positions, the demo mode refusal to save, notes, output file
 * order, the element work directory, and saving and loading an element. File choosers and dialogs
 * are answered by fixture handlers registered before the action that shows them. One helper
 * compares saved files without their creation and machine details, and another lists box names for
 * checking the flow.
 */
package vdoc.vscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vdoc.vscript.ScriptEditorFixture.click;
import static vdoc.vscript.ScriptEditorFixture.close;
import static vdoc.vscript.ScriptEditorFixture.controller;
import static vdoc.vscript.ScriptEditorFixture.edt;
import static vdoc.vscript.ScriptEditorFixture.editor;
import static vdoc.vscript.ScriptEditorFixture.find;
import static vdoc.vscript.ScriptEditorFixture.onChooser;
import static vdoc.vscript.ScriptEditorFixture.onDialog;
import static vdoc.vscript.ScriptEditorFixture.open;
import static vdoc.vscript.ScriptEditorFixture.project;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTable;

import org.junit.Test;

import vdoc.TestEnv;
import vdoc.util.InterUtil;
import vdoc.vscript.data.Notes;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.dialogs.NotesDialog;
import vdoc.vscript.dialogs.SetupOutputFileDialog;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.StopBox;

/** New, open, save, close a script; script files, element work directory, elements, notes. */
public class ScriptProjectTest {

    private static String withoutDateAndMachine(File f) throws Exception {
        // The backreference makes the closing tag match the opening one, and because dot does not
        // cross line ends, only single-line elements are removed.
        return new String(Files.readAllBytes(f.toPath()))
            .replaceAll("<(CreateDate|UserName|OperatingSystem|Architecture)>.*</\\1>", "");
    }

    private static List<String> boxNames(ScriptBoxModel m) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < m.size(); i++) {
            // The cast requires every box in the model to be a ScriptBox.
            names.add(((ScriptBox) m.getBoxAt(i)).getName());
        }
        return names;
    }

    @Test
    public void newOpenSaveCloseReadsBackTheSame() throws Exception {
        File dir = project("newopen");
        Controller c = controller();
        close();
        File fresh = new File(dir, "study");
        // listFiles is only called when the directory exists, and an empty array stands in
        // otherwise.
        for (File f : fresh.exists() ? fresh.listFiles() : new File[0]) {
            f.delete(); // what an earlier run left
        }
        // The chooser answer is queued first, so New gets the study directory.
        onChooser(fresh);
        edt(() -> c.getAction(c.ACT_NEW).actionPerformed(null));
        // The new script is named after its directory.
        assertEquals(new File(fresh, "study.xml"), c.getScriptFile());
        ScriptEditorFixture.waitFor(() -> c.getScriptBoxModel().getBoxAt(1) != null, 5000); // made when first drawn
        assertEquals("[Start, End]", boxNames(c.getScriptBoxModel()).toString());
        c.setDemoMode(false); // as with a licence
        File named = new File(fresh, "named.xml"); // Save As before the first save
        onChooser(named);
        edt(() -> c.getAction(c.ACT_SAVEAS).actionPerformed(null));
        // A single entry shows that nothing else was written into the directory before or during
        // Save As.
        assertEquals("[named.xml]", Arrays.toString(fresh.list())); // no temporary file left
        open(named);
        assertEquals("[Start, End]", boxNames(c.getScriptBoxModel()).toString());

        open(new File(dir, "beam.xml"));
        c.setDemoMode(false); // as with a licence
        File copy = new File(dir, "copy.xml");
        onChooser(copy);
        edt(() -> c.getAction(c.ACT_SAVEAS).actionPerformed(null));
        // Save As reproduces the original exactly, once the removed tags are set aside.
        assertEquals(withoutDateAndMachine(new File(dir, "beam.xml")), withoutDateAndMachine(copy));

        close();
        assertFalse(c.isOpen());
        open(copy);
        assertEquals("[Start, Analysis 1, Analysis 2, End]", boxNames(c.getScriptBoxModel()).toString());
    }

    @Test
    public void stopElementOpensWhereItWasSaved() throws Exception {
        File dir = project("s2stop");
        Controller c = controller();
        open(new File(dir, "ctrl.xml")); // its stop element was saved at 432 233
        StopBox stop = (StopBox) c.getScriptBoxModel().getBoxAt(4);
        assertEquals(new Point(432, 233), stop.getBounds().getLocation());
    }

    @Test
    public void demonstrationModeRefusesToSave() throws Exception {
        File dir = project("savedemo");
        Controller c = controller();
        open(new File(dir, "beam.xml"));
        File script = new File(dir, "beam.xml");
        // With the timestamp set to 0, an unchanged value after saving shows the file was not
        // written.
        script.setLastModified(0);
        edt(() -> c.getAction(c.ACT_SAVE).actionPerformed(null));
        assertEquals(0, script.lastModified());
        assertTrue(TestEnv.messages.contains(
            InterUtil.getVscriptString("Cannot_VisualScript_Project_in_Demo_Mode_Message")));
    }

    @Test
    public void notesKeepTheirEmptyLines() throws Exception {
        Notes read = new Notes();
        // The blank line between the two words must survive the XML round trip.
        read.xml2Data(new Notes("inputs\n\noutputs").data2XML(new org.apache.xerces.dom.DocumentImpl()));
        assertEquals("inputs\n\noutputs", read.getText());
    }

    @Test
    public void scriptFilesWorkDirectoryElementAndNotesAreSaved() throws Exception {
        File dir = project("scriptfiles");
        Controller c = controller();
        open(new File(dir, "beam.xml"));
        c.setDemoMode(false); // as with a licence
        ScriptBox analysis = (ScriptBox) c.getScriptBoxModel().getBoxAt(1);

        // responses written in the other order
        onDialog(SetupOutputFileDialog.class, d -> {
            JTable t = find(d, JTable.class, k -> true);
            t.setValueAt("2", 0, 1);
            t.setValueAt("1", 1, 1);
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> c.getAction(c.ACT_SETUP_OUTFILE).actionPerformed(null));
        onDialog(NotesDialog.class, d -> {
            find(d, JTextArea.class, k -> true).setText("width and height in, area and inertia out");
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> c.getAction(c.ACT_NOTES).actionPerformed(null));
        ScriptCanvas canvas = editor().getScriptCanvas();
        // The click selects the analysis, so the work directory action applies to it.
        ScriptCanvasTest.clickCanvas(canvas, (int) analysis.getBounds().getCenterX(), (int) analysis.getBounds().getCenterY());
        onDialog(vdoc.vscript.dialogs.SetWorkDir.class, d -> {
            click(d, InterUtil.getVscriptString("Use_specified_working_directory"));
            ScriptEditorFixture.emptyFields(d).get(0).setText("work");
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> canvas.new WorkDirAction().actionPerformed(null));

        // the element saved alone and loaded again
        File element = new File(dir, "analysis.xml");
        onChooser(element);
        // The element is written to analysis.xml, then the script is saved.
        edt(() -> c.getAction(c.ACT_SAVEELM).actionPerformed(null));
        edt(() -> c.getAction(c.ACT_SAVE).actionPerformed(null));

        // Reopening makes the checks below read what was stored, not what is held in memory.
        open(new File(dir, "beam.xml"));
        assertEquals("width and height in, area and inertia out", c.getProjNotes().getText());
        String script = new String(Files.readAllBytes(new File(dir, "beam.xml").toPath()));
        assertTrue(script.contains("<string name=\"WorkDirectory\">work</string>"));
        assertTrue(script.matches("(?s).*<string name=\"Name\">area</string>((?!</ExtractAction>).)*"
            + "<int name=\"OutputFileLine\">2</int>.*"));
        onChooser(element);
        edt(() -> c.getAction(c.ACT_LOADELM).actionPerformed(null));
        // As with adding a box, loading only arms the tool, and this click places the loaded
        // element.
        ScriptCanvasTest.clickCanvas(editor().getScriptCanvas(), 60, 250);
        ScriptBox loaded = (ScriptBox) c.getScriptBoxModel().getBoxAt(c.getScriptBoxModel().size() - 2); // added before End
        // The loaded element's actions and work directory must match the saved one's.
        assertEquals(analysis.getTreeModel().getAllActions().toString(), loaded.getTreeModel().getAllActions().toString());
        assertEquals("work", ((vdoc.vscript.treenodes.RootTreeNode) loaded.getTreeModel().getRoot()).getWorkDir());
    }
}
