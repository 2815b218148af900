/*
 * The tests create synthetic functions with Runs.synth, test them in the TestSynth window, edit
 * them and attach them to a response through AttachAux. Every dialog is driven through Runs
 * helpers and awaited until it closes before the next step. A second test closes the array-range
 * window without choosing and checks that no element was attached.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.auxil.AttachAux;
import vdoc.dialogs.auxil.EditSynth;
import vdoc.dialogs.auxil.SpecifyArrayDialog;
import vdoc.dialogs.auxil.TestSynth;
import vdoc.dialogs.properties.Properties;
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

    /**
     * Puts the body into the dialog's third text component and evaluates it with p = 3 and q = 4
     * (rows 0 and 1). It returns the output area's text, and it closes TestSynth before returning
     * so EditSynth can be used again.
     */
    private static String evaluate(EditSynth edit, String body) {
        TestEnv.onEdt(() -> Runs.all(edit, javax.swing.text.JTextComponent.class).get(2).setText(body));
        Runs.click(edit, Runs.s("Test..."));
        TestSynth test = Runs.showing(TestSynth.class);
        Runs.cell(test, 0, "3", 0, 1);
        Runs.cell(test, 0, "4", 1, 1);
        Runs.click(test, Runs.s("Evaluate"));
        // This poll has no time limit of its own and is bounded only by the test's 120000 ms
        // timeout.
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
        // A valid body is restored before OK, so the function that is saved has no errors.
        TestEnv.onEdt(() -> Runs.all(edit, javax.swing.text.JTextComponent.class).get(2).setText("Syn_1 = p*q + 1"));
        Runs.click(edit, Runs.s("OK"));
        Runs.closed(edit);
        Controller c = Projects.controller();
        // The saved function is reopened through its selected row and changed from +1 to +2.
        // Column 3 of the synth table must then show the new body.
        Runs.pick(c.getSynthInternalFrame(), 0);
        Runs.start(Controller.ACT_SYNTHCE);
        EditSynth again = Runs.showing(EditSynth.class);
        TestEnv.onEdt(() -> Runs.all(again, javax.swing.text.JTextComponent.class).get(2).setText("Syn_1 = p*q + 2"));
        Runs.click(again, Runs.s("OK"));
        Runs.closed(again);
        // Naming row 2 "h" creates a third response, which the function is attached to.
        TestEnv.onEdt(() -> c.getResponseTableModel().setValueAt("h", 2, 1));
        // With argRow 0, arguments p and q are joined to rows 0 and 1 of the Attach dialog's
        // second table.
        Runs.attach(c.getResponseInternalFrame(), 2, Controller.ACT_SYNTHASC, 0);

        // 13.0 is p*q + 1 with p = 3 and q = 4: 12 + 1.
        assertTrue(value, value.contains(InterUtil.formatString(Runs.s("Synthetic_Function_Value"), "13.0")));
        assertTrue(value, value.contains(InterUtil.formatString(Runs.s("Number_of_Errors"), "0")));
        assertTrue(error, error.contains(InterUtil.formatString(Runs.s("Number_of_Errors"), "1")));
        assertTrue(error, error.contains("line 3"));
        assertEquals("Syn_1 = p*q + 2", c.getSynthTableModel().getValueAt(0, 3));
        assertEquals(Runs.s("Synthetic"), c.getResponseTableModel().getValueAt(2, 2));
    }

    @Test(timeout = 120000)
    public void closingTheArrayRangeWindowAttachesNoElement() throws Exception {
        Runs.project("synthrange");
        Controller c = Projects.controller();
        Runs.pick(c.getInputInternalFrame(), 0);
        Runs.start(Controller.ACT_PROPS);
        Properties props = Runs.showing(Properties.class);
        // Sets input 0's second properties field to 3 before the attach; the join below is then
        // expected to bring up SpecifyArrayDialog.
        Runs.text(props, 1, "3");
        Runs.click(props, Runs.s("OK"));
        Runs.closed(props);
        EditSynth edit = Runs.synth("Syn_1 = p*q");
        Runs.click(edit, Runs.s("OK"));
        Runs.closed(edit);
        Runs.pick(c.getResponseInternalFrame(), 0);
        Runs.start(Controller.ACT_SYNTHASC);
        AttachAux attach = Runs.showing(AttachAux.class);
        Runs.combo(attach, 0, 1);
        TestEnv.onEdt(() -> {
            Runs.all(attach, JTable.class).get(0).setRowSelectionInterval(0, 0);
            Runs.all(attach, JTable.class).get(1).setRowSelectionInterval(0, 0);
        });
        Runs.click(attach, ">>");
        SpecifyArrayDialog range = Runs.showing(SpecifyArrayDialog.class);
        // as the window's close box does
        TestEnv.onEdt(() -> range.dispatchEvent(new WindowEvent(range, WindowEvent.WINDOW_CLOSING)));
        Runs.closed(range);
        Object[] attached = new Object[1];
        // The cell is read on the event thread; null means the join left no element in row 0.
        TestEnv.onEdt(() -> attached[0] = Runs.all(attach, JTable.class).get(1).getValueAt(0, 1));
        // Cancel closes AttachAux without saving anything.
        Runs.click(attach, Runs.s("Cancel"));
        Runs.closed(attach);

        assertNull(attached[0]);
    }
}
