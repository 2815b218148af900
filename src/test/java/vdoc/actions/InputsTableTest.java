/*
 * Two tests run on a fresh project whose inputs are x1 and x2. The first sets x2's type and lower
 * bound and x1's scale factor through the table model. It then opens x1's Properties dialog on the
 * event thread and makes x1 random with a uniform distribution given by parameters, which inserts
 * an x1_Param2 row ahead of x2. The second test edits one cell of a two-row selection and cancels,
 * and checks that only that cell took the text.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.project.InputData;
import vdoc.tables.InputTable;
import vdoc.tables.InputTableModel;
import vdoc.vdocdb.DBDefs;

/**
 * The inputs table takes type, bounds and scale as typed in its cells, and the Properties
 * dialog makes an input random with a distribution.
 */
public class InputsTableTest {

    @Before
    public void make() throws Exception {
        Projects.fresh("vdocin", "beam");
    }

    @After
    public void close() {
        TestEnv.closeProject();
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void typeBoundsScaleAndRandomDistributionReachTheInputs() {
        InputTableModel table = Projects.controller().getInputTableModel();
        TestEnv.onEdt(() -> {
            // Column 2 is the type, column 4 the lower bound and column 7 the scale factor. The
            // asserts show that "None" as a lower bound becomes -1E30 and that a typed scale
            // factor sets the scale flag to 1.
            table.setValueAt("Integer", 1, 2);
            table.setValueAt("None", 1, 4);
            table.setValueAt("2.5", 0, 7);
        });
        InputData x1 = (InputData) table.getDataAtRow(0);
        InputData x2 = (InputData) table.getDataAtRow(1);
        // IT_NAMES turns the stored type code back into the name that was typed.
        assertEquals("Integer", DBDefs.IT_NAMES[x2.getType()]);
        assertEquals(-1E30, x2.getLowerBound(), 0);
        assertEquals(3.0, x2.getUpperBound(), 0);
        assertEquals(1, x1.getScaleFlag());
        assertEquals(2.5, x1.getScaleFactor(), 0);

        // Properties of x1: random, given by the parameters of a uniform distribution
        TestEnv.onEdt(() -> {
            vdoc.dialogs.properties.Properties dialog = new vdoc.dialogs.properties.Properties(
                    TestEnv.mainWindow(), x1, Projects.controller());
            TestEnv.button(dialog, "Is Random Variable").doClick(0);
            TestEnv.button(dialog, "Specify using Distribution Parameters").doClick(0);
            for (JComboBox box : TestEnv.components(dialog, JComboBox.class)) {
                // Every combo box gets "Uniform"; boxes without that item keep their selection.
                box.setSelectedItem("Uniform"); // only the distribution box holds it
            }
            TestEnv.button(dialog, "OK").doClick(0);
        });

        assertTrue(x1.isRandomParent());
        assertEquals(1, x1.getRandDist());
        // The new x1_Param2 row in row 1 pushes x2 from row 1 to row 2.
        assertEquals("x1_Param2", table.getValueAt(1, 1));
        assertEquals("x2", table.getValueAt(2, 1));
    }

    @Test(timeout = 60000)
    public void editOfTheLowerCellOfASelectionGoesToThatCell() {
        TestEnv.onEdt(() -> {
            InputTable grid = TestEnv.components(
                    Projects.controller().getInputInternalFrame(), InputTable.class).get(0);
            grid.setRowSelectionInterval(0, 1);
            grid.setColumnSelectionInterval(5, 5);
            // Rows 0 and 1 are selected in column 5, but editing starts only at row 1. After the
            // cancel, row 1 holds 2.5 and row 0 keeps 1.0.
            grid.editCellAt(1, 5);
            ((JTextField) grid.getEditorComponent()).setText("2.5");
            grid.getCellEditor().cancelCellEditing(); // as Escape does
        });
        assertEquals("1.0", Projects.input(0, 5));
        assertEquals("2.5", Projects.input(1, 5));
    }
}
