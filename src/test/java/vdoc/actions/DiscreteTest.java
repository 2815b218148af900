/*
 * Each test builds a fresh project, drives the discrete-set dialogs as a user would and then reads
 * the controller's table models. Dialogs are opened with Runs.start, which queues the action on
 * the event thread and returns at once. Each dialog is then awaited with Runs.showing, filled in,
 * confirmed with OK and awaited with Runs.closed before anything is asserted. The @After closes
 * the project after every test.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.auxil.EditDiscrete;
import vdoc.dialogs.auxil.EditDiscreteSetup;
import vdoc.dialogs.properties.Properties;
import vdoc.gui.Controller;
import vdoc.project.DiscreteData;
import vdoc.project.InputData;

/**
 * A discrete set made with the array setup and an edited element, attached to an input made
 * discrete in its properties.
 */
public class DiscreteTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 120000)
    public void aSetFromTheArraySetupIsAttachedToADiscreteInput() throws Exception {
        Runs.project("discrete");
        // Builds Set_1: the setup of 1.0 to 3.0 by 0.5 fills rows 0 to 4 with five elements, and
        // row 5 is then set to 4.0, giving the six elements asserted below.
        Runs.discrete();
        Controller c = Projects.controller();

        // Row 1 of the inputs table is selected first, so the Properties action applies to that
        // input.
        Runs.pick(c.getInputInternalFrame(), 1);
        Runs.start(Controller.ACT_PROPS);
        Properties props = Runs.showing(Properties.class);
        Runs.combo(props, 0, Runs.s("Discrete"));
        // Index 1 of the second combo box is the choice that the last assertion checks is tied to
        // the set in discrete row 0.
        Runs.combo(props, 1, 1);
        Runs.click(props, Runs.s("OK"));
        Runs.closed(props);

        assertEquals("{ 1.0, 1.5, 2.0, 2.5, 3.0, 4.0 }", c.getDiscreteTableModel().getValueAt(0, 2));
        assertEquals(Runs.s("Discrete"), c.getInputTableModel().getValueAt(1, 2));
        DiscreteData set = (DiscreteData) c.getDiscreteModel().getDataAtRow(0);
        // The attachment is checked by id: the input's aux GUI id must equal the set's GUI id.
        assertEquals(set.getGUI_ID(), ((InputData) c.getInputModel().getDataAtRow(1)).getAuxGUI_ID());
    }

    @Test(timeout = 120000)
    public void aSeriesWithADecimalIncrementEndsAtTheEndValue() throws Exception {
        Runs.project("discretestep");
        Projects.run(Controller.ACT_DISCRS);
        Runs.start(Controller.ACT_DISCRCE);
        EditDiscrete edit = Runs.showing(EditDiscrete.class);
        Runs.click(edit, Runs.s("Create_Data..."));
        EditDiscreteSetup setup = Runs.showing(EditDiscreteSetup.class);
        // Fields 0, 1 and 2 take start, end and increment. Because 0.1 has no exact binary form,
        // the case checks that the series still stops with 1.2 as its third element.
        Runs.text(setup, 0, "1.0");
        Runs.text(setup, 1, "1.2");
        Runs.text(setup, 2, "0.1");
        Runs.click(setup, Runs.s("OK"));
        Runs.closed(setup);
        Runs.click(edit, Runs.s("OK"));
        Runs.closed(edit);

        assertEquals("{ 1.0, 1.1, 1.2 }", Projects.controller().getDiscreteTableModel().getValueAt(0, 2));
    }

    @Test(timeout = 120000)
    public void aValueStillBeingTypedIsInTheSetWhenOkIsPressed() throws Exception {
        Runs.project("discretetyped");
        Projects.run(Controller.ACT_DISCRS);
        Runs.start(Controller.ACT_DISCRCE);
        EditDiscrete edit = Runs.showing(EditDiscrete.class);

        // okWhileTyping presses OK with the cell editor still open and reads the table in the same
        // event-thread task, so 2.5 appears only if OK itself commits the pending edit.
        assertEquals("{ 2.5 }", Runs.okWhileTyping(edit, 0, "2.5",
            () -> Projects.controller().getDiscreteTableModel().getValueAt(0, 2)));
    }
}
