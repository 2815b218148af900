package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.auxil.EditSynth;
import vdoc.dialogs.auxil.TestSynth;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * A synthetic function made, tested (the value synth computed; the error lines of a wrong
 * body), edited and attached to a response.
 */
public class SynthTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    private static String evaluate(EditSynth edit, String body) {
        // The third text component holds the body.
        TestEnv.onEdt(() -> Runs.all(edit, javax.swing.text.JTextComponent.class).get(2).setText(body));
        Runs.click(edit, Runs.s("Test..."));
        TestSynth test = Runs.showing(TestSynth.class);
        // With p = 3 and q = 4, the valid body gives 3*4 + 1 = 13.
        Runs.cell(test, 0, "3", 0, 1);
        Runs.cell(test, 0, "4", 1, 1);
        Runs.click(test, Runs.s("Evaluate"));
        // The output arrives after the click, so poll until the area fills; the test timeout
        // bounds the wait.
        while (Runs.area(test, 0).isEmpty()) {
            Runs.pause(100);
        }
        String out = Runs.area(test, 0);
        Runs.click(test, Runs.s("Close"));
        Runs.closed(test);
        return out;
    }

    @Test(timeout = 120000)
    public void testShowsTheValueOrTheErrorLinesAndTheFunctionIsEditedAndAttached() throws Exception {
        Runs.project("synth");
        EditSynth edit = Runs.synth("Syn_1 = p*q + 1");

        String value = evaluate(edit, "Syn_1 = p*q + 1");
        String error = evaluate(edit, "Syn_1 = p*q + 1\nr = (q +\nSyn_1 = r");
        // The valid body is restored before OK so that the saved function is the valid one.
        TestEnv.onEdt(() -> Runs.all(edit, javax.swing.text.JTextComponent.class).get(2).setText("Syn_1 = p*q + 1"));
        Runs.click(edit, Runs.s("OK"));
        Runs.closed(edit);
        Controller c = Projects.controller();
        Runs.pick(c.getSynthInternalFrame(), 0);
        Runs.start(Controller.ACT_SYNTHCE);
        EditSynth again = Runs.showing(EditSynth.class);
        // The function is reopened from its table row, and the change to "+ 2" must reach column
        // 3.
        TestEnv.onEdt(() -> Runs.all(again, javax.swing.text.JTextComponent.class).get(2).setText("Syn_1 = p*q + 2"));
        Runs.click(again, Runs.s("OK"));
        Runs.closed(again);
        // Response row 2 is named before the function is attached; column 2 then reads the
        // Synthetic label.
        TestEnv.onEdt(() -> c.getResponseTableModel().setValueAt("h", 2, 1));
        Runs.attach(c.getResponseInternalFrame(), 2, Controller.ACT_SYNTHASC, 0);

        assertTrue(value, value.contains(InterUtil.formatString(Runs.s("Synthetic_Function_Value"), "13.0")));
        assertTrue(value, value.contains(InterUtil.formatString(Runs.s("Number_of_Errors"), "0")));
        assertTrue(error, error.contains(InterUtil.formatString(Runs.s("Number_of_Errors"), "1")));
        assertTrue(error, error.contains("line 3"));
        assertEquals("Syn_1 = p*q + 2", c.getSynthTableModel().getValueAt(0, 3));
        assertEquals(Runs.s("Synthetic"), c.getResponseTableModel().getValueAt(2, 2));
    }
}
