/*
 * Sets Parallel Setup to multi-processor with 2, turns keep files on and excludes skip.txt. It
 * then creates and runs a DOE task in a folder holding copy.txt and skip.txt. There must be more
 * than one kept point folder named _Task_<id>_DesignPt_, and the first one found must hold
 * copy.txt but not skip.txt.
 */
package vdoc.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.parallel.ExcludeFileOption;
import vdoc.dialogs.parallel.ParallelSetupDialog;
import vdoc.gui.Controller;
import vdoc.gui.Preferences;
import vdoc.vdocdb.DBDefs;

/**
 * The Parallel Setup choices (processors, keep files, excluded files) become the flags of
 * the run: the points are analysed in their own kept folders without the excluded files.
 */
public class ParallelSetupTest {

    @After
    public void close() {
        // Method and file option go back to 0 and the exclude list to empty, so this test's
        // choices do not carry into other tests.
        Preferences prefs = Projects.controller().getUserPref();
        prefs.setPAR_Method(0);
        prefs.setPAR_FILE_Option(0);
        prefs.setFILE_Exclude_Option("");
        prefs.savePreferences(); // the dialog starts from the saved settings next time
        TestEnv.closeProject();
    }

    @Test(timeout = 120000)
    public void theSettingsBecomeTheFlagsOfTheRun() throws Exception {
        File folder = Runs.project("parallel");
        Files.write(new File(folder, "copy.txt").toPath(), "x".getBytes("UTF-8"));
        Files.write(new File(folder, "skip.txt").toPath(), "x".getBytes("UTF-8"));
        Runs.start(Controller.ACT_PARALLEL);
        ParallelSetupDialog dialog = Runs.showing(ParallelSetupDialog.class);
        Runs.click(dialog, Runs.s("Multi_Processor"));
        Runs.text(dialog, 0, "2");
        // Keep_Files is a toggle, so it is clicked only when it is off; a click when it is on
        // would clear it.
        if (!TestEnv.button(dialog, Runs.s("Keep_Files")).isSelected()) { // it starts from the saved settings
            Runs.click(dialog, Runs.s("Keep_Files"));
        }
        Runs.click(dialog, Runs.s("Exclude_Options"));
        ExcludeFileOption exclude = Runs.showing(ExcludeFileOption.class);
        // Of the exclude dialog's text areas, the second takes the file names to leave out.
        TestEnv.onEdt(() -> Runs.all(exclude, javax.swing.JTextArea.class).get(1).setText("skip.txt"));
        Runs.click(exclude, Runs.s("OK"));
        Runs.closed(exclude);
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
        int id = Runs.create(folder, DBDefs.TT_DOE, "doe");

        Runs.run(id);

        // listFiles returns entries in no set order, so kept[0] is any one of the point folders;
        // the file checks below apply to whichever it is.
        File[] kept = folder.listFiles((d, name) -> name.startsWith("_Task_" + id + "_DesignPt_"));
        assertTrue(kept.length > 1);
        assertTrue(new File(kept[0], "copy.txt").exists());
        assertFalse(new File(kept[0], "skip.txt").exists());
    }
}
