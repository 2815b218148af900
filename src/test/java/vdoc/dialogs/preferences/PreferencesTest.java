package vdoc.dialogs.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.VisualDOC;

/**
 * M7: File / Preferences: a setting of each tab is stored in the preferences file on OK and
 * applied to the main window.
 */
public class PreferencesTest {

    @After
    public void defaults() {
        TestEnv.onEdt(() -> {
            Preferences dialog = new Preferences(TestEnv.mainWindow(), TestEnv.mainWindow().getController());
            button(dialog, "Defaults").doClick(0);
            button(dialog, "OK").doClick(0);
        });
    }

    @Test(timeout = 60000)
    public void okStoresAndAppliesTheSettingOfEachTab() throws Exception {
        VisualDOC window = TestEnv.mainWindow();
        TestEnv.onEdt(() -> {
            Preferences dialog = new Preferences(window, window.getController());
            // text fields in tab order: font size, history size; lock time-out; update interval
            List<JTextField> fields = find(dialog, JTextField.class, new ArrayList<JTextField>());
            fields.get(0).setText("14");
            button(dialog, "Plastic XP").doClick(0);
            button(dialog, "Show Tool Bar").doClick(0);
            button(dialog, "Create temporary backup from GUI").doClick(0);
            fields.get(3).setText("45");
            button(dialog, "OK").doClick(0);
        });

        String ini = new String(Files.readAllBytes(new File(System.getProperty("VHOME"),
                "vdoc_" + System.getProperty("user.name") + ".ini").toPath()));
        assertTrue(ini, ini.contains("FontSize = 14"));
        assertTrue(ini, ini.contains("LookAndFeel = 5"));
        assertTrue(ini, ini.contains("ShowToolBar = false"));
        assertTrue(ini, ini.contains("BackupFromGUI = false"));
        assertTrue(ini, ini.contains("UpdateInterval = 45"));
        assertEquals("com.jgoodies.looks.plastic.PlasticXPLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        assertFalse(window.getToolBar().isVisible());
        assertFalse(window.getController().getUserPref().isDB_BackupGUI());
        assertEquals(45, window.getController().getUserPref().getGRPH_UpdateInterval());
    }

    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }
}
