/*
 * Seeds the user preferences with two path entries and opens the Path Browser. It deletes the
 * first entry and presses OK. The test then checks the preferences file text and reloads the
 * preferences from disk. The after-step empties the list and saves again, so the test path doesn't
 * stay in the shared preferences file.
 */
package vdoc.dialogs.pathbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Preferences;
import vdoc.gui.VisualDOC;

/**
 * File / Path Browser: the edited search path is stored in the preferences file on OK and read
 * back from it (the script run puts it in front of PATH).
 */
public class PathBrowserTest {

    @After
    public void emptyPath() {
        Preferences pref = TestEnv.mainWindow().getController().getUserPref();
        pref.setENV_PathList(new ArrayList());
        pref.savePreferences();
    }

    @Test(timeout = 60000)
    public void okStoresTheEditedListInThePreferencesFile() throws Exception {
        VisualDOC window = TestEnv.mainWindow();
        Preferences pref = window.getController().getUserPref();
        pref.setENV_PathList(new ArrayList(Arrays.asList("/opt/a/bin", "/opt/b/bin")));

        // The dialog is built and driven on the event thread. The file is read after this returns,
        // so OK must save during its click.
        TestEnv.onEdt(() -> {
            PathBrowser dialog = new PathBrowser(window, window.getController());
            // Selecting index 0 before deleting removes /opt/a/bin and leaves only /opt/b/bin.
            TestEnv.components(dialog, JList.class).get(0).setSelectedIndex(0);
            button(dialog, "Delete Selected Item").doClick(0);
            button(dialog, "OK").doClick(0);
        });

        // The preferences file is vdoc_<user name>.ini in the VHOME folder.
        String ini = new String(Files.readAllBytes(new File(System.getProperty("VHOME"),
                "vdoc_" + System.getProperty("user.name") + ".ini").toPath()));
        assertTrue(ini, ini.contains("PathList = /opt/b/bin"));
        // Emptying the list in memory first means the reload can only get /opt/b/bin back from the
        // file.
        pref.setENV_PathList(new ArrayList());
        pref.reLoadPreferences();
        assertEquals(Arrays.asList("/opt/b/bin"), pref.getENV_PathList());
    }

    /**
     * Matches either the label or the tooltip, so buttons that show only an icon can also be
     * found. It returns null when nothing matches.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : TestEnv.components(c, AbstractButton.class)) {
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
                return b;
            }
        }
        return null;
    }
}
