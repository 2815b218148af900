package vdoc.actions;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalViewFrame;
import vdoc.vdocdb.DBDefs;

/**
 * The Post menu's text reports (result summary, task info, results, GUI objects) show what
 * dbreport prints for the task or the database.
 */
public class ReportsTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    /** Runs the Post menu item (for the task, if any) and returns the text of the report it shows. */
    private static String report(String action, int task) {
        Runs.item("Post", action);
        if (task > 0) {
            Runs.task(task);
        }
        Runs.settle();
        // The report is expected as the desktop's selected internal frame.
        JInternalFrame front = Projects.controller().getDesktopPane().getSelectedFrame();
        assertTrue(String.valueOf(front), front instanceof InternalViewFrame);
        String text = Runs.all(front, JTextComponent.class).get(0).getText();
        // Disposed so the next report's frame becomes the selected one.
        TestEnv.onEdt(front::dispose);
        return text;
    }

    @Test(timeout = 120000)
    public void theReportsShowWhatDbreportPrints() throws Exception {
        File folder = Runs.project("reports");
        int id = Runs.create(folder, DBDefs.TT_DRCT, "study");
        Runs.run(id);

        String summary = report(Controller.ACT_VIEWSUMM, id);
        String info = report(Controller.ACT_VIEWTASK, id);
        String results = report(Controller.ACT_VIEWRSLT, id);
        String objects = report(Controller.ACT_VIEWGUI, 0);

        assertTrue(summary, summary.contains("x1") && summary.contains("f"));
        assertTrue(info, info.contains("study"));
        assertTrue(results, results.contains("x2"));
        assertTrue(objects, objects.contains("ana.sh") && objects.contains("study"));
    }
}
