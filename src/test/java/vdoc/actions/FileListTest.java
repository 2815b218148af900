/*
 * The tests open a project by name through the File menu history and check how the open reacts to
 * files left beside the database. The @Before creates a project, keeps its folder and database
 * name, and closes it, so each test starts closed. Backups are simulated with a .gui file and
 * locks with a .lck directory. Open-time dialogs are answered either through TestEnv.answerDialogs
 * or by a timer that clicks buttons in the BackupFound dialog.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.backup.BackupFound;
import vdoc.gui.Controller;

/**
 * Opening a project from the File menu history, with a left-over backup and with a lock.
 */
public class FileListTest {

    /**
     * Folder of the project, used to stage the older copy of the database.
     */
    private File dir;
    /**
     * Database path without extension; the tests add ".vdb", ".gui" and ".lck" to it.
     */
    private String db;

    @Before
    public void make() throws Exception {
        dir = Projects.fresh("vdocopen", "beam").getParentFile();
        db = Projects.controller().getDBName();
        TestEnv.closeProject();
    }

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 60000)
    public void historyEntryOpensTheProject() {
        Projects.openFromHistory(db);

        assertTrue(Projects.controller().getProjectOpenStatus());
        assertEquals(db, Projects.controller().getDBName());
        assertEquals("x2", Projects.input(1, 1));
        assertEquals("3.0", String.valueOf(Projects.input(1, 6)));
    }

    @Test(timeout = 60000)
    public void leftOverBackupIsOfferedAndRestores() throws Exception {
        // the backup holds x1 <= 5; the database is then saved with x1 <= 9
        Files.copy(new File(db + ".vdb").toPath(), new File(dir, "keep").toPath());
        Projects.openFromHistory(db);
        Projects.input(0, "x1", "0", "1", "9");
        Projects.run(Controller.ACT_SAVE);
        TestEnv.closeProject();
        // The older copy becomes db.gui, so the reopen finds a backup holding x1 <= 5 while the
        // database holds 9.
        Files.move(new File(dir, "keep").toPath(), new File(db + ".gui").toPath(), StandardCopyOption.REPLACE_EXISTING);
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        // Picks the replace option, then OK, in the BackupFound dialog.
        openFromHistoryAnsweringTheBackup("Replace the database with the backup", "OK");

        assertTrue(Projects.controller().getProjectOpenStatus());
        // 5.0 rather than 9.0 shows that the backup replaced the saved database.
        assertEquals("5.0", String.valueOf(Projects.input(0, 6)));
    }

    @Test(timeout = 60000)
    public void aDeclinedBackupLeavesTheDatabaseClosed() throws Exception {
        Files.copy(new File(db + ".vdb").toPath(), new File(db + ".gui").toPath());
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.messages.clear();
        openFromHistoryAnsweringTheBackup("Cancel");

        // After Cancel the project stays closed, the database reports not open (0), the backup
        // file is kept and no message was shown.
        assertFalse(Projects.controller().getProjectOpenStatus());
        assertEquals(0, Projects.controller().getDatabase().isOpen());
        assertTrue(new File(db + ".gui").exists());
        assertTrue(TestEnv.messages.toString(), TestEnv.messages.isEmpty());
    }

    @Test(timeout = 60000)
    public void lockedProjectIsNotOpenedWhenTheQuestionIsCancelled() {
        // The lock is a directory; the test later checks it is still there after the open is
        // refused.
        new File(db + ".lck").mkdir();
        TestEnv.answerDialogs(JOptionPane.CANCEL_OPTION);
        TestEnv.messages.clear();

        Projects.openFromHistory(db);

        assertFalse(Projects.controller().getProjectOpenStatus());
        assertTrue(TestEnv.messages.toString(), TestEnv.messages.toString().contains("locked"));
        assertTrue(new File(db + ".lck").isDirectory());
    }

    /** Opens the project from the history, clicking the given buttons of the backup dialog when it shows. */
    private void openFromHistoryAnsweringTheBackup(String... buttons) {
        // The timer fires on the event thread every 200 ms, including while the modal BackupFound
        // dialog blocks openFromHistory. It stops itself before clicking, so the buttons are
        // clicked only once.
        Timer answer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof BackupFound && w.isShowing()) {
                    ((Timer) e.getSource()).stop();
                    for (String text : buttons) {
                        click(w, text);
                    }
                }
            }
        });
        answer.start();
        try {
            Projects.openFromHistory(db);
        } finally {
            // Stopping in finally covers an open that never shows the dialog or that throws, so a
            // leftover timer cannot click a later dialog.
            answer.stop();
        }
    }

    /**
     * Clicks the first button with the text synchronously, on the timer's event thread. If no
     * button matches, nothing happens, whereas Runs.click fails in that case.
     */
    private static void click(Window w, String text) {
        for (AbstractButton b : TestEnv.components(w, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                b.doClick(0);
                return;
            }
        }
    }
}
