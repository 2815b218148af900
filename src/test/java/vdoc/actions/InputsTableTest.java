package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.project.InputData;
import vdoc.tables.InputTableModel;
import vdoc.vdocdb.DBDefs;

/**
 * M9: the inputs table takes type, bounds and scale as typed in its cells, and the Properties
 * dialog makes an input random with a distribution.
 */
public class InputsTableTest {

    @Before
    public void make() throws Exception {
        TestEnv.mainWindow();
        TestEnv.closeProject();
        Projects.make(new File(Files.createTempDirectory("vdocin").toFile(), "beam"));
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
            table.setValueAt("Integer", 1, 2);
            table.setValueAt("None", 1, 4);
            table.setValueAt("2.5", 0, 7);
        });
        InputData x1 = (InputData) table.getDataAtRow(0);
        InputData x2 = (InputData) table.getDataAtRow(1);
        assertEquals("Integer", DBDefs.IT_NAMES[x2.getType()]);
        assertEquals(-1E30, x2.getLowerBound(), 0);
        assertEquals(3.0, x2.getUpperBound(), 0);
        assertEquals(1, x1.getScaleFlag());
        assertEquals(2.5, x1.getScaleFactor(), 0);

        // Properties of x1: random, given by the parameters of a uniform distribution
        TestEnv.onEdt(() -> {
            vdoc.dialogs.properties.Properties dialog = new vdoc.dialogs.properties.Properties(
                    TestEnv.mainWindow(), x1, Projects.controller());
            button(dialog, "Is Random Variable").doClick(0);
            button(dialog, "Specify using Distribution Parameters").doClick(0);
            for (JComboBox box : all(dialog, JComboBox.class, new ArrayList<JComboBox>())) {
                box.setSelectedItem("Uniform"); // only the distribution box holds it
            }
            button(dialog, "OK").doClick(0);
        });

        assertTrue(x1.isRandomParent());
        assertEquals(1, x1.getRandDist());
        assertEquals("x1_Param2", table.getValueAt(1, 1));
        assertEquals("x2", table.getValueAt(2, 1));
    }

    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container) {
                all((Container) k, type, found);
            }
        }
        return found;
    }
}
