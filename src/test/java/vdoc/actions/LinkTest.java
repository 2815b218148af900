package vdoc.actions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.auxil.AttachAux;
import vdoc.dialogs.auxil.EditLink;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;

/**
 * M12: a link made and edited with Create/Edit Link and attached to an input sets the input from
 * its terms in a run.
 */
public class LinkTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 120000)
    public void anEditedLinkAttachedToAnInputGivesItsValueInARun() throws Exception {
        File folder = Runs.project("link");
        Projects.input(2, "x3", "-100", "0", "100");
        Runs.link();
        Controller c = Projects.controller();
        Runs.pick(c.getLinkInternalFrame(), 0);
        Runs.start(Controller.ACT_LINKCE);
        EditLink edit = Runs.showing(EditLink.class);
        Runs.cell(edit, 0, "3", 2, 1);
        Runs.click(edit, Runs.s("OK"));
        Runs.closed(edit);

        Runs.pick(c.getInputInternalFrame(), 2);
        Runs.start(Controller.ACT_LINKASC);
        AttachAux attach = Runs.showing(AttachAux.class);
        Runs.combo(attach, 0, 1);
        for (int arg = 0; arg < 2; arg++) {
            final int a = arg;
            TestEnv.onEdt(() -> {
                Runs.all(attach, javax.swing.JTable.class).get(0).setRowSelectionInterval(a, a);
                Runs.all(attach, javax.swing.JTable.class).get(1).setRowSelectionInterval(a + 1, a + 1);
            });
            Runs.click(attach, ">>");
        }
        Runs.click(attach, Runs.s("OK"));
        Runs.closed(attach);
        int id = Runs.create(folder, DBDefs.TT_ANL, "linked");
        Runs.run(id);

        assertEquals("1.0+0.5*a+3.0*b", c.getLinkTableModel().getValueAt(0, 3));
        double[] x = Runs.points(id)[0][0];
        assertEquals(1 + 0.5 * x[0] + 3 * x[1], x[2], 1e-9);
        assertEquals(7.5, x[2], 1e-9);
    }
}
