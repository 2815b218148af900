/*
 * Works the Edit actions on the two tables through a select helper, which activates a table frame
 * and sets its selection on the event thread before each action. Whole rows of the inputs table
 * are copied, pasted, deleted, undone and redone. Then two cells are copied from x2 into x1.
 * Finally a responses row is cut and pasted above the first row, which swaps the order of f and g.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalTableFrame;
import vdoc.tables.VdocTable;

/**
 * Edit / Copy, Cut, Paste, Delete, Undo and Redo on the inputs and the responses table, with
 * whole rows and with cells selected.
 */
public class EditActionsTest {

    @Before
    public void make() throws Exception {
        // Each test gets a newly made project, so edits never carry over between tests.
        Projects.fresh("vdocedit", "beam");
    }

    @After
    public void close() {
        TestEnv.closeProject();
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void editActionsWorkOnBothTables() {
        VdocTable inputs = select(Projects.controller().getInputInternalFrame(), 1, 1, true);
        Projects.run(Controller.ACT_COPY);
        // Row 1 (x2) copied and pasted onto row 2 puts a second x2 in row 2, with 3.0 in column 6
        // as the assert below expects.
        select(Projects.controller().getInputInternalFrame(), 2, 2, true);
        Projects.run(Controller.ACT_PASTE);
        assertEquals("x2", inputs.getModel().getValueAt(2, 1));
        assertEquals("3.0", inputs.getModel().getValueAt(2, 6));
        select(Projects.controller().getInputInternalFrame(), 2, 2, true);
        Projects.run(Controller.ACT_DELETE);
        // Delete empties row 2, Undo brings x2 back, and Redo empties it again.
        assertNull(inputs.getModel().getValueAt(2, 1));
        Projects.run(Controller.ACT_UNDO);
        assertEquals("x2", inputs.getModel().getValueAt(2, 1));
        Projects.run(Controller.ACT_REDO);
        assertNull(inputs.getModel().getValueAt(2, 1));

        // cells: lower bound and initial value of x2 into x1; a cut row of the responses pasted back above f
        select(Projects.controller().getInputInternalFrame(), 1, 1, false);
        Projects.run(Controller.ACT_COPY);
        // With the cursor on row 0, column 4, the two copied cells fill columns 4 and 5 of x1,
        // giving -1.0 and 2.0.
        TestEnv.onEdt(() -> inputs.changeSelection(0, 4, false, false));
        Projects.run(Controller.ACT_PASTE);
        assertEquals("-1.0", inputs.getModel().getValueAt(0, 4));
        assertEquals("2.0", inputs.getModel().getValueAt(0, 5));
        VdocTable responses = select(Projects.controller().getResponseInternalFrame(), 1, 1, true);
        // Cutting row 1 (g) empties it. Pasting with row 0 selected puts g in row 0 and moves f
        // down to row 1.
        Projects.run(Controller.ACT_CUT);
        assertNull(responses.getModel().getValueAt(1, 1));
        select(Projects.controller().getResponseInternalFrame(), 0, 0, true);
        Projects.run(Controller.ACT_PASTE);
        assertEquals("g", responses.getModel().getValueAt(0, 1));
        assertEquals("f", responses.getModel().getValueAt(1, 1));
    }

    /** Selects the frame and, in its table, whole rows or the lower and initial value cells. */
    private static VdocTable select(InternalTableFrame frame, int first, int last, boolean rows) {
        VdocTable table = frame.getTable();
        TestEnv.onEdt(() -> {
            try {
                // setSelected may throw the checked PropertyVetoException, which the lambda cannot
                // throw; it is rethrown unchecked so the test fails at once.
                frame.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            table.setRowSelectionInterval(first, last);
            if (rows) {
                table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
            } else {
                table.setColumnSelectionInterval(4, 5);
            }
        });
        return table;
    }
}
