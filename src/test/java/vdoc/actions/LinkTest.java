/*
 * The tests build a link with Runs.link, edit it in EditLink, attach it to an input and run an
 * analysis task, then check the link's body text and the run point. The third test checks body
 * formatting on a LinkData alone, without the GUI.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.auxil.EditLink;
import vdoc.gui.Controller;
import vdoc.project.LinkData;
import vdoc.vdocdb.DBDefs;

/**
 * A link made and edited with Create/Edit Link and attached to an input sets the input from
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
        // Input row 2 becomes x3 with a range of -100 to 100; this is the input the link will set.
        Projects.input(2, "x3", "-100", "0", "100");
        Runs.link();
        Controller c = Projects.controller();
        Runs.pick(c.getLinkInternalFrame(), 0);
        Runs.start(Controller.ACT_LINKCE);
        EditLink edit = Runs.showing(EditLink.class);
        // Row 2 holds term b, so changing its coefficient from 2 to 3 gives 1 + 0.5a + 3b.
        Runs.cell(edit, 0, "3", 2, 1);
        Runs.click(edit, Runs.s("OK"));
        Runs.closed(edit);

        // With argRow 1, the link's arguments a and b are joined to rows 1 and 2 of the Attach
        // dialog's second table.
        Runs.attach(c.getInputInternalFrame(), 2, Controller.ACT_LINKASC, 1);
        int id = Runs.create(folder, DBDefs.TT_ANL, "linked");
        Runs.run(id);

        assertEquals("1.0+0.5*a+3.0*b", c.getLinkTableModel().getValueAt(0, 3));
        double[] x = Runs.points(id)[0][0];
        // Row 0 of the first point's dvar matrix holds x1, x2 and x3. x3 must equal the link
        // evaluated at x1 and x2, and must be 7.5.
        assertEquals(1 + 0.5 * x[0] + 3 * x[1], x[2], 1e-9);
        assertEquals(7.5, x[2], 1e-9);
    }

    @Test(timeout = 120000)
    public void aCoefficientStillBeingTypedIsInTheLinkWhenOkIsPressed() throws Exception {
        Runs.project("linktyped");
        Runs.link();
        Controller c = Projects.controller();
        Runs.pick(c.getLinkInternalFrame(), 0);
        Runs.start(Controller.ACT_LINKCE);
        EditLink edit = Runs.showing(EditLink.class);

        // The coefficient of b is typed into row 2 and OK is pressed while the editor is still
        // open; the body must already show 3.0.
        assertEquals("1.0+0.5*a+3.0*b", Runs.okWhileTyping(edit, 2, "3", () -> c.getLinkTableModel().getValueAt(0, 3)));
    }

    @Test
    public void aTermWithAZeroCoefficientKeepsItsPlusSign() {
        LinkData link = new LinkData();
        // Row 0 is the constant term.
        link.setDataAt(0, "Constant", 1);
        link.addData("a", 0);
        assertEquals("1.0+0.0*a", link.getBody());
    }
}
