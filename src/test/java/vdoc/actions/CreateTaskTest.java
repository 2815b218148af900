/*
 * Drives Create Task through its dialogs. It enters a task title and the path of ana.sh in the
 * project folder. In the Advanced dialog it turns on the remote option and tests the connection to
 * localhost with a new temporary folder, then turns the option off before creating the task. The
 * task number is read from the info dialog. The asserts compare the database's task type for that
 * number, and the title and remote folder in the design control data, with what was entered.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.createruntask.AdvanchedDialog;
import vdoc.dialogs.createruntask.CreateInfoDialog;
import vdoc.dialogs.createruntask.CreateTaskDialog;
import vdoc.gui.Controller;
import vdoc.util.InfoDialog;
import vdoc.vdocdb.NtvTask;

/**
 * Create Task makes a task of the project after the remote test of its advanced options ran
 * against this machine.
 */
public class CreateTaskTest {

    /**
     * Closes the project after each test, so the next test starts with none open.
     */
    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 120000)
    public void theRemoteTestRunsHereAndTheTaskIsCreated() throws Exception {
        File folder = Runs.project("create");
        File remote = Files.createTempDirectory("vdocremote").toFile();
        Runs.start(Controller.ACT_TASKCRT);
        CreateTaskDialog dialog = Runs.showing(CreateTaskDialog.class);
        Runs.text(dialog, 0, "beam study");
        Runs.text(dialog, 1, new File(folder, "ana.sh").getPath());

        Runs.click(dialog, Runs.s("Advanced..."));
        AdvanchedDialog advanced = Runs.showing(AdvanchedDialog.class);
        Runs.click(advanced, Runs.s("Run_on_remote_machine"));
        Runs.text(advanced, 4, "localhost");
        Runs.text(advanced, 5, remote.getPath());
        Runs.click(advanced, Runs.s("Test_Connection"));
        InfoDialog test = Runs.showing(InfoDialog.class);
        // The connection test output can arrive later, so the loop polls the first text area every
        // 200 ms until it names the remote folder; if it never does, the two-minute timeout ends
        // the test.
        while (!Runs.area(test, 0).contains(remote.getPath())) {
            Runs.pause(200);
        }
        Runs.click(test, Runs.s("Close"));
        Runs.closed(test);
        // A second click on the same toggle turns the remote option off again, yet the last assert
        // still expects the remote folder in the design control data.
        Runs.click(advanced, Runs.s("Run_on_remote_machine"));
        Runs.click(advanced, Runs.s("OK"));
        Runs.closed(advanced);
        Runs.click(dialog, Runs.s("Create..."));
        CreateInfoDialog info = Runs.showing(CreateInfoDialog.class);
        // The first text field of the info dialog holds the new task's number, and trim drops
        // surrounding spaces so parseInt accepts it.
        int id = Integer.parseInt(Runs.all(info, javax.swing.JTextField.class).get(0).getText().trim());
        String out = Runs.area(info, 0);
        Runs.click(info, Runs.s("Close"));
        Runs.closed(info);

        assertTrue(out, out.contains(Runs.s("Task_created_successfully")));
        assertEquals(Projects.controller().getDesignControlData().getTaskType(), new NtvTask().getType(id));
        assertEquals("beam study", Projects.controller().getDesignControlData().getTaskTitle());
        assertEquals(remote.getPath(), Projects.controller().getDesignControlData().getRemoteDir());
    }
}
