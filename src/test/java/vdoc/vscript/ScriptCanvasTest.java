/*
 * Tests the script editor's canvas by driving the shared editor and controller from the fixture.
 * Actions run on the Swing event thread, and mouse events are sent to the canvas; the tests then
 * check the box and line models, the printed page, an exported Python script and a generated shell
 * batch file. A tool bar action only arms a tool, and the canvas click that follows places the box
 * or picks the connection end. Dialog answers are registered with the fixture before the action
 * that shows the dialog. Box indices refer to the layout of the script each test opens.
 */
package vdoc.vscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vdoc.vscript.ScriptEditorFixture.click;
import static vdoc.vscript.ScriptEditorFixture.controller;
import static vdoc.vscript.ScriptEditorFixture.edt;
import static vdoc.vscript.ScriptEditorFixture.editor;
import static vdoc.vscript.ScriptEditorFixture.emptyFields;
import static vdoc.vscript.ScriptEditorFixture.onDialog;
import static vdoc.vscript.ScriptEditorFixture.open;
import static vdoc.vscript.ScriptEditorFixture.project;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import vdoc.util.InterUtil;
import vdoc.vscript.data.MorpherBatchModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.dialogs.MorpherBatchDialog;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;

/** Laying out the flow, and the other kinds of boxes. */
public class ScriptCanvasTest {

    /** A left click on the canvas at (x, y), as the mouse gives it. */
    static void clickCanvas(ScriptCanvas canvas, int x, int y) throws Exception {
        // The three events are sent in the order a real click produces them, so a handler
        // listening for any one of them sees the click; each event carries button 1 and a click
        // count of 1.
        edt(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    private static void clickBox(ScriptCanvas canvas, VScriptBox box) throws Exception {
        // The centre coordinates are doubles and are truncated to whole pixels; bounds at x 40
        // with width 81 give a centre of 80.5, so the click lands at 80.
        clickCanvas(canvas, (int) box.getBounds().getCenterX(), (int) box.getBounds().getCenterY());
    }

    /** Adds a box with the tool bar action, placed by a click on the canvas. */
    private static VScriptBox add(String action, int x, int y) throws Exception {
        Controller c = controller();
        // The action gets a null event, and the click that follows places the box.
        edt(() -> c.getAction(action).actionPerformed(null));
        clickCanvas(editor().getScriptCanvas(), x, y);
        // This relies on the new box being inserted just ahead of the last box; with five boxes
        // after the add, the new one is at index 3.
        return c.getScriptBoxModel().getBoxAt(c.getScriptBoxModel().size() - 2); // added before End
    }

    @Test
    public void boxesAreAddedConnectedOrganizedDeletedAndPrinted() throws Exception {
        File dir = project("layout");
        Controller c = controller();
        open(new File(dir, "blank.xml"));
        ScriptCanvas canvas = editor().getScriptCanvas();
        ScriptBoxModel model = c.getScriptBoxModel();
        // The line count is taken first so the check after connecting can show that the line was
        // replaced, not added.
        int lines = model.getLineModel().size();

        VScriptBox added = add(c.ACT_ADDELM, 60, 250);
        assertEquals("Analysis 3", ((ScriptBox) added).getName());
        // In connect mode the first click picks the source box and the second picks the target.
        edt(() -> c.getAction(c.ACT_ADDCON).actionPerformed(null));
        clickBox(canvas, model.getBoxAt(2));
        clickBox(canvas, added);
        assertEquals(model.getBoxAt(2).getOutLines(), added.getInLines()); // replaces the line to End
        assertEquals(lines, model.getLineModel().size());

        edt(() -> c.getAction(c.ACT_AUTOCON).actionPerformed(null)); // confirmed
        edt(() -> c.getAction(c.ACT_VORG).actionPerformed(null));
        // The loop starts at 1 and compares each box with box 0, allowing one pixel of difference
        // after the vertical layout.
        for (int i = 1; i < model.size(); i++) {
            assertEquals(model.getBoxAt(0).getBounds().getCenterX(), model.getBoxAt(i).getBounds().getCenterX(), 1);
        }
        // Auto connection chains the boxes, so n boxes need n - 1 lines.
        assertEquals(model.size() - 1, model.getLineModel().size());

        // The click selects the box that the delete action then removes.
        clickBox(canvas, added);
        edt(() -> c.getAction(c.ACT_DEL).actionPerformed(null)); // confirmed
        assertEquals(4, model.size());

        assertTrue(editor().printGraphAction.isEnabled());
        Printable page = canvas.getPrintable(0);
        PageFormat format = new PageFormat();
        // The image has the default page size, one pixel per unit.
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The white fill means that only what the canvas draws is counted as dark.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // The graph fits one page, so page index 1 is refused.
        assertEquals(Printable.PAGE_EXISTS, page.print(g, format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, page.print(g, format, 1));
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The mask keeps the blue channel; white gives 255 and is not counted, and black
                // gives 0 and is.
                dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
            }
        }
        // More than 500 dark pixels shows that the graph was drawn, not just a blank page.
        assertTrue("printed pixels: " + dark, dark > 500);
    }

    @Test
    public void aDecisionKeepsItsLineWhenALoopRefusesItAndStartOpensNoProperties() throws Exception {
        File dir = project("s3if");
        Controller c = controller();
        open(new File(dir, "ctrl.xml"));
        ScriptBoxModel model = c.getScriptBoxModel();
        VScriptBox decision = model.getBoxAt(3);
        // The copy keeps the lines as they were before the refused call, for the comparison after
        // it.
        List<?> lines = new java.util.ArrayList<Object>(decision.getOutLines());
        // The call returns false, and the decision's out lines are left as they were.
        assertFalse(model.addConnection(2, decision, model.getBoxAt(5))); // "if" line into the loop
        assertEquals(lines, decision.getOutLines());

        ScriptBox start = (ScriptBox) model.getBoxAt(0);
        // Showing properties for Start creates no interface dialog.
        edt(() -> editor().getScriptCanvas().showProperties(start));
        assertNull(start.getInterfaceDialog());
    }

    @Test
    public void controlBoxesRunInTheExportedScriptAndOtherBoxesAreAdded() throws Exception {
        File dir = project("controlboxes");
        Controller c = controller();
        open(new File(dir, "ctrl.xml"));
        c.setDemoMode(false); // as with a licence
        File py = new File(dir, "ctrl.py");
        // Casting to the source action lets the test call the Python writer with a path directly.
        edt(() -> ((vdoc.vscript.actions.CreateSourceAction) c.getAction(c.ACT_SOURCE)).createPython(py.getPath()));
        String script = new String(Files.readAllBytes(py.toPath()));
        assertTrue(script.contains("for ii in range(0, 2) :"));
        assertTrue(script.contains("if ( float(aAllResps[0]) < 100.0 ) :\n\n  #-- Stop Element\n  Stop004()"));
        // The two numbers are given on standard input, and the script reads and writes the named
        // files in the project directory.
        String out = AnalysisRunTest.runPython(dir, "2.0\n5.0\n", "ctrl.py", "-v", "-i", "dvar.vef", "-o", "resp.vef");
        // The run output is the failure message, so a failed run shows what Python printed.
        assertTrue(out, out.contains("stop element"));
        assertEquals("10.0", AnalysisRunTest.firstResponse(dir));

        // Each box goes at x 560, with y rising by 60, so the placing clicks don't land on an
        // earlier box.
        assertEquals(1, ((InterfaceBox) add(c.ACT_ADDEXCEL, 560, 40)).getType());
        assertEquals(2, ((InterfaceBox) add(c.ACT_ADDMATLAB, 560, 100)).getType());
        assertEquals(3, ((InterfaceBox) add(c.ACT_ADDUSEREXE, 560, 160)).getType());
        assertEquals(1, ((ScriptBox) add(c.ACT_ADDPARA_CONT, 560, 220)).getType());
        ScriptBox morpher = (ScriptBox) add(c.ACT_ADDMORPHER, 560, 280);
        assertEquals(2, morpher.getType());

        ScriptCanvas canvas = editor().getScriptCanvas();
        // The click selects the morpher; the dialog handler registered next answers the dialog
        // that the shell script action opens further down.
        clickBox(canvas, morpher);
        onDialog(MorpherBatchDialog.class, d -> {
            // The values fill the empty fields in the order the fixture finds them, so this list
            // must follow the dialog's field order.
            List<JTextComponent> fields = emptyFields(d);
            String[] values = {dir.getPath(), "morph.sh", "/opt/morph/lib", "/opt/morph/launcher", "mesh.msw",
                "out.bdf", "sensors.txt", "dparam.txt"};
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            ScriptEditorFixture.find(d, JComboBox.class, k -> true).setSelectedIndex(0); // <TAB>
            click(d, InterUtil.getVscriptString("Create"));
        });
        edt(() -> canvas.new MorpherBourneKornShellScriptAction().actionPerformed(null));
        File sh = new File(dir, "morph.sh");
        String batch = new String(Files.readAllBytes(sh.toPath()));
        assertTrue(batch, batch.contains("PATH=$PATH:/opt/morph/lib"));
        // The launcher line puts the arguments in a different order from the one they were typed
        // in: mesh, output, design parameters, the tab separator, 1, sensors, then n.
        assertTrue(batch, batch.contains("/opt/morph/launcher mesh.msw out.bdf dparam.txt \"\\t\" 1 sensors.txt n"));

        // the saved script opened again writes the same launcher line
        int at = c.getScriptBoxModel().indexOf(morpher);
        edt(() -> c.getAction(c.ACT_SAVE).actionPerformed(null));
        open(new File(dir, "ctrl.xml"));
        // The old batch file is deleted so the comparison below reads a file written by the
        // reopened script.
        sh.delete();
        ScriptCanvas reopened = editor().getScriptCanvas();
        clickBox(reopened, c.getScriptBoxModel().getBoxAt(at));
        // Create is clicked without typing anything, so the file is built from the saved settings
        // alone.
        onDialog(MorpherBatchDialog.class, d -> click(d, InterUtil.getVscriptString("Create")));
        edt(() -> reopened.new MorpherBourneKornShellScriptAction().actionPerformed(null));
        assertEquals(batch, new String(Files.readAllBytes(sh.toPath())));
    }

    @Test
    public void morpherDesignViewIsKeptBySaveAndReload() throws Exception {
        // An XML round trip is done for each value; "y" reads back as a true design view, and "n"
        // reads back unchanged.
        MorpherBatchModel saved = new MorpherBatchModel();
        MorpherBatchModel read = new MorpherBatchModel();
        saved.setDesignView("y");
        read.xml2Data(saved.data2XML(new org.apache.xerces.dom.DocumentImpl()));
        assertTrue(read.isDesignView());
        saved.setDesignView("n");
        read.xml2Data(saved.data2XML(new org.apache.xerces.dom.DocumentImpl()));
        assertEquals("n", read.getDesignView());
    }
}
