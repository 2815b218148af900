/*
 * Opens the Preferences dialog on the main window and changes one setting on each tab. It presses
 * OK, then checks the preferences file text and the live state of the window and user preferences.
 * The after-step reopens the dialog and applies Defaults with OK, so the changed font, look and
 * feel, tool bar and backup settings don't leak into other tests.
 */
package vdoc.dialogs.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.VisualDOC;

/**
 * File / Preferences: a setting of each tab is stored in the preferences file on OK and
 * applied to the main window.
 */
public class PreferencesTest {

    @After
    public void defaults() {
        TestEnv.onEdt(() -> {
            Preferences dialog = new Preferences(TestEnv.mainWindow(), TestEnv.mainWindow().getController());
            // Defaults then OK saves and applies the defaults, the same way a change is applied in
            // the test.
            TestEnv.button(dialog, "Defaults").doClick(0);
            TestEnv.button(dialog, "OK").doClick(0);
        });
    }

    @Test(timeout = 60000)
    public void okStoresAndAppliesTheSettingOfEachTab() throws Exception {
        VisualDOC window = TestEnv.mainWindow();
        TestEnv.onEdt(() -> {
            Preferences dialog = new Preferences(window, window.getController());
            // text fields in tab order: font size, history size; lock time-out; update interval
            List<JTextField> fields = TestEnv.components(dialog, JTextField.class);
            fields.get(0).setText("14");
            // Buttons are found by their labels, so renaming a label breaks the lookup.
            TestEnv.button(dialog, "Plastic XP").doClick(0);
            // Clicking toggles the check box. The expected ShowToolBar = false therefore assumes
            // the tool bar starts shown, which the after-step's Defaults is relied on to restore.
            TestEnv.button(dialog, "Show Tool Bar").doClick(0);
            TestEnv.button(dialog, "Create temporary backup from GUI").doClick(0);
            // Index 3 is the update interval field, the last in the tab order listed above.
            fields.get(3).setText("45");
            TestEnv.button(dialog, "OK").doClick(0);
        });

        String ini = new String(Files.readAllBytes(new File(System.getProperty("VHOME"),
                "vdoc_" + System.getProperty("user.name") + ".ini").toPath()));
        assertTrue(ini, ini.contains("FontSize = 14"));
        // The file stores the look and feel by its index value, while the class actually installed
        // is checked separately below.
        assertTrue(ini, ini.contains("LookAndFeel = 5"));
        assertTrue(ini, ini.contains("ShowToolBar = false"));
        assertTrue(ini, ini.contains("BackupFromGUI = false"));
        assertTrue(ini, ini.contains("UpdateInterval = 45"));
        // Confirms the choice was applied to UIManager, not just written to the file.
        assertEquals("com.jgoodies.looks.plastic.PlasticXPLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        assertFalse(window.getToolBar().isVisible());
        assertFalse(window.getController().getUserPref().isDB_BackupGUI());
        assertEquals(45, window.getController().getUserPref().getGRPH_UpdateInterval());
    }
}
