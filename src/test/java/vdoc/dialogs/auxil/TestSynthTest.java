/*
 * Builds a two-argument synthetic function with test values and opens the TestSynth dialog on it.
 * It presses the dialog's default button and returns the text of the dialog's first text area. The
 * expected lines are built with the same resource lookup and formatting calls, so the tests don't
 * depend on the wording of the messages. The environment is set up once per class and supplies the
 * working directory through the VCWD property.
 */
package vdoc.dialogs.auxil;

import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.project.SynthData;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.InterUtil;

/**
 * The Evaluate button of the synthetic-function test runs `synth` (the engine stand-in on the
 * PATH) on the function and shows its value, warnings and errors.
 */
public class TestSynthTest {

    @BeforeClass
    public static void env() {
        TestEnv.setUp();
    }

    private static String evaluate(String body) throws Exception {
        return evaluate(body, null);
    }

    /** Evaluates the body; a non-null typed value is left in h's cell editor, Enter not pressed. */
    private static String evaluate(String body, String typed) throws Exception {
        // Argument w gets two test values and h gets one. So in the body, w[1] and w[2] are 2.0
        // and 3.0 and h is 4.0, and w[1]*h + w[2] gives 2*4 + 3 = 11.
        SynthData data = new SynthData(false);
        data.setName("area");
        data.setArgsString("w, h");
        data.setArgTestValues(0, new double[] {2.0, 3.0});
        data.setArgTestValues(1, new double[] {4.0});
        data.setBody(body);
        final TestSynth dialog = new TestSynth((java.awt.Dialog) null, System.getProperty("VCWD"), data);
        // The cell edit and the click run together in one event-thread task. The text area is read
        // only after invokeAndWait returns, so the result must be written during the click.
        SwingUtilities.invokeAndWait(() -> {
            if (typed != null) {
                JTable table = TestEnv.components(dialog.getContentPane(), JTable.class).get(0);
                // Row 1, column 1 is h's value cell. The editor is left open with Enter not
                // pressed, so the test shows whether Evaluate picks up text that hasn't been
                // committed.
                table.editCellAt(1, 1);
                ((JTextField) table.getEditorComponent()).setText(typed);
            }
            dialog.getRootPane().getDefaultButton().doClick();
        });
        String text = TestEnv.components(dialog.getContentPane(), VdocJTextArea.class).get(0).getText();
        dialog.dispose();
        return text;
    }

    @Test(timeout = 60000)
    public void evaluateShowsTheValueOfTheBody() throws Exception {
        String text = evaluate("area = w[1]*h + w[2]");
        assertTrue(text, text.contains(InterUtil.formatString(InterUtil.getVdocString("Synthetic_Function_Value"), "11.0")));
        assertTrue(text, text.contains(InterUtil.formatString(InterUtil.getVdocString("Number_of_Errors"), "0")));
    }

    @Test(timeout = 60000)
    public void aValueStillBeingTypedIsUsed() throws Exception {
        // With h typed as 5 the body gives 2*5 + 3 = 13, not the 11 from the stored value.
        String text = evaluate("area = w[1]*h + w[2]", "5");
        assertTrue(text, text.contains(InterUtil.formatString(InterUtil.getVdocString("Synthetic_Function_Value"), "13.0")));
    }

    @Test(timeout = 60000)
    public void errorsOfTheBodyAreCountedAndShown() throws Exception {
        // The name depth is neither w nor h, so the one error counted is the unknown-name message
        // checked below.
        String text = evaluate("w[1]*depth");
        assertTrue(text, text.contains(InterUtil.formatString(InterUtil.getVdocString("Number_of_Errors"), "1")));
        assertTrue(text, text.contains("unknown name \"depth\""));
    }
}
