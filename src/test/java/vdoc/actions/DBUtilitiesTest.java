/*
 * Runs each Database menu utility through one helper that returns the text of the log dialog and
 * closes it. Statistics and the integrity test run with the project open. The project is then
 * closed, and compress, recover and unlock run with every question answered Yes and every file
 * dialog answered with the project's .vdb file. Unlock gets a .lck folder made beside the database
 * and must remove it.
 */
package vdoc.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.util.InfoDialog;

/**
 * The Database menu's statistics, integrity test, compress, recover and unlock each show
 * their section of the database log.
 */
public class DBUtilitiesTest {

    @After
    public void close() {
        // Clears the prepared file-dialog answer so later tests are not handed this project's .vdb
        // file.
        TestEnv.answerFileDialogs(null);
        TestEnv.closeProject();
    }

    /** Runs the Database menu item and returns the text of the log section it shows. */
    private static String utility(String action) {
        Runs.item("Database", action);
        InfoDialog info = Runs.showing(InfoDialog.class);
        String text = Runs.area(info, 0);
        Runs.click(info, Runs.s("Close"));
        Runs.closed(info);
        return text;
    }

    @Test(timeout = 120000)
    public void eachUtilityShowsItsLogSection() throws Exception {
        Runs.project("utilities");
        String db = Projects.controller().getDBName();
        String statistics = utility(Controller.ACT_DBSTAT);
        String integrity = utility(Controller.ACT_DBTEST);
        TestEnv.closeProject();
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.answerFileDialogs(new File(db + ".vdb"));
        String compress = utility(Controller.ACT_DBCOMPRES);
        String recover = utility(Controller.ACT_DBRECOVER);
        // The lock is a directory named after the database with .lck added; the last two asserts
        // expect its path in the unlock log and the directory gone.
        File lock = new File(db + ".lck");
        lock.mkdir();
        String unlock = utility(Controller.ACT_DBUNLOCK);

        assertTrue(statistics, statistics.contains(db + ".vdb"));
        assertTrue(integrity, !integrity.isEmpty());
        assertTrue(compress, compress.contains(db + ".vdb"));
        assertTrue(recover, recover.contains(db + ".vdb"));
        assertTrue(unlock, unlock.contains(lock.getPath()));
        assertFalse(lock.exists());
    }
}
