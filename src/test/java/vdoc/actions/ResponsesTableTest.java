/*
 * The tests change responses through the ResponseTableModel and the objectives view on the event
 * thread, then check the RespData behind the rows. Other tests check what survives a save and a
 * reopen from the File history. The @Before creates the beam project and keeps its database name
 * for those reopens. The @After closes the project and clears file-dialog answers.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.project.RespData;
import vdoc.tables.ObjTable;
import vdoc.tables.ResponseTableModel;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvInput;
import vdoc.vdocdb.NtvResponse;

/**
 * Responses become objectives and constraints in the responses table, objectives are set in
 * the split objectives view; a response past the demonstration limit is refused on save.
 */
public class ResponsesTableTest {

    /**
     * Database name used to reopen the project from the history.
     */
    private String db;

    @Before
    public void make() throws Exception {
        Projects.fresh("vdocresp", "beam");
        db = Projects.controller().getDBName();
    }

    @After
    public void close() {
        TestEnv.closeProject();
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void objectiveAndConstraintAreSetInTheTablesAndTheObjectivesView() {
        ResponseTableModel table = Projects.controller().getResponseTableModel();
        // Column 3 marks row 0 (f) as objective and column 4 marks row 1 (g) as constraint; "0.5"
        // in column 6 is checked below as g's upper bound.
        TestEnv.onEdt(() -> {
            table.setValueAt(Boolean.TRUE, 0, 3);
            table.setValueAt(Boolean.TRUE, 1, 4);
            table.setValueAt("0.5", 1, 6);
        });
        Projects.run(Controller.ACT_OBJS);
        // find returns null when no table has the name, which would fail here with a
        // NullPointerException.
        TableModel objectives = find(Projects.controller().getObjectiveInternalFrame(),
                Controller.RESP_OBJ_TABLE).getModel();
        TestEnv.onEdt(() -> {
            objectives.setValueAt("Target", 0, 1);
            objectives.setValueAt("3", 0, 3);
        });

        RespData f = (RespData) table.getDataAtRow(0);
        RespData g = (RespData) table.getDataAtRow(1);
        assertEquals("f", objectives.getValueAt(0, 0));
        // Only the objective f is listed in the objectives view; its second row is empty.
        assertNull(objectives.getValueAt(1, 0));
        // The goal is stored as an index into DBDefs.OG_NAMES.
        assertEquals("Target", DBDefs.OG_NAMES[f.getGoal()]);
        assertEquals(3.0, f.getTarget(), 0);
        assertEquals(1, g.getConsFlag());
        assertEquals(0.5, g.getUpperBound(), 0);
    }

    @Test(timeout = 60000)
    public void aResponsePastTheDemoLimitIsRefused() {
        TestEnv.onEdt(() -> {
            // Naming rows 2 to 10 adds nine responses to f and g, eleven in all.
            for (int row = 2; row < 11; row++) {
                Projects.controller().getResponseTableModel().setValueAt("r" + row, row, 1);
            }
        });
        TestEnv.answerDialogs(JOptionPane.OK_OPTION);
        TestEnv.messages.clear();

        Projects.run(Controller.ACT_SAVE);

        // Exactly one message is expected from the refused save.
        assertEquals(1, TestEnv.messages.size()); // the error message (its lines are an array)
        TestEnv.closeProject();
        Projects.openFromHistory(db);
        // After reopening, only f and g remain, so none of the nine added responses was stored.
        assertEquals(2, Projects.controller().getRespModel().getSize());
    }

    @Test(timeout = 60000)
    public void aRandomInputAndResponseStoredBeforeAnyRandomParentDoNotStopTheLoad() throws Exception {
        // The random flags are written straight into the stores while the project is open: x1 with
        // parameter 2 and f with parameter -2. The project is then closed and reopened.
        NtvInput inputs = new NtvInput();
        int x1 = inputs.getAllInputIDs()[0];
        InputData in = new InputData(false);
        inputs.getInput(x1, in);
        in.setIsRandomFlag(1);
        in.setRandParam(2);
        inputs.putInput(x1, in);
        NtvResponse store = new NtvResponse();
        int id = store.getAllRespIDs()[0];
        RespData f = new RespData(false);
        store.getResp(id, f);
        f.setIsRandomFlag(1);
        f.setRandParam(-2);
        store.putResp(id, f);

        TestEnv.closeProject();
        TestEnv.messages.clear();
        Projects.openFromHistory(db);

        // The load must show no message and still display the responses frame.
        assertEquals("[]", TestEnv.messages.toString());
        assertTrue(Projects.controller().getResponseInternalFrame().isShowing());
    }

    /**
     * Searches the container's tree for the ObjTable with the name and returns null when there is
     * none.
     */
    private static ObjTable find(Container c, String name) {
        for (ObjTable t : TestEnv.components(c, ObjTable.class)) {
            if (name.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }
}
