/*
 * Drives the running script editor through ScriptEditorFixture. The start must show the splash
 * window, the demonstration notice and a demo-copy title, and the Preferences and search path
 * dialogs must change the tool bar, the user's ini file and the path list. Each dialog handler is
 * registered with onDialog before the action runs on the event thread. This order matters because
 * edt waits until the action returns, and only the handler closes the modal dialog.
 */
package vdoc.vscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vdoc.vscript.ScriptEditorFixture.click;
import static vdoc.vscript.ScriptEditorFixture.controller;
import static vdoc.vscript.ScriptEditorFixture.edt;
import static vdoc.vscript.ScriptEditorFixture.editor;
import static vdoc.vscript.ScriptEditorFixture.find;
import static vdoc.vscript.ScriptEditorFixture.onChooser;
import static vdoc.vscript.ScriptEditorFixture.onDialog;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import org.junit.Test;

import vdoc.util.InterUtil;
import vdoc.util.VdocEnv;

/** Start, preferences and search path of the script editor. */
public class VisualScriptTest {

    @Test
    public void startShowsSplashWindowAndDemonstrationNotice() throws Exception {
        // editor() starts the editor only once per JVM, so the title and messages checked below
        // are the ones the fixture recorded at that first start.
        VisualScript editor = editor();

        assertTrue(editor.isShowing());
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SplashWindow));
        // The expected notice is the vdoc message text with the product name filled in; it may
        // appear as part of any message answered during start.
        String notice = InterUtil.formatString(InterUtil.getVdocString("Demo_Mode_Error_Message"),
            Defs.PRODUCT_NAME);
        List<String> shown = ScriptEditorFixture.startMessages;
        assertTrue(shown.toString(), shown.stream().anyMatch(m -> m.contains(notice)));
        assertTrue(editor.getController().isDemoMode());
        String title = ScriptEditorFixture.startTitle;
        assertTrue(title, title.endsWith(InterUtil.getVscriptString("DEMONSTRATION_COPY") + ")"));
    }

    @Test
    public void preferencesAndSearchPathAreAppliedAndSaved() throws Exception {
        Controller c = controller();
        // Preferences are saved to vdoc_<user>.ini in VHOME, which is read back to confirm the
        // saved value.
        File ini = new File(new VdocEnv().getVdocDir("VHOME"), "vdoc_" + System.getProperty("user.name") + ".ini");
        String showToolBar = InterUtil.getVscriptString("Show_Tool_Bar");
        onDialog(vdoc.vscript.dialogs.Preferences.class, d -> {
            // Unticks Show Tool Bar and confirms; the fixture's timer runs this while the modal
            // dialog is open.
            find(d, AbstractButton.class, b -> showToolBar.equals(b.getText())).setSelected(false);
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> c.getAction(c.ACT_PREF).actionPerformed(null));
        assertFalse(editor().getToolBar().isVisible());
        assertTrue(new String(Files.readAllBytes(ini.toPath())).contains("ShowToolBar = false"));

        File tools = new File(new VdocEnv().getVdocDir("VCWD"), "tools");
        tools.mkdirs();
        // The path browser's add button opens a file chooser, so onChooser is armed first to
        // answer it with the tools folder.
        onDialog(vdoc.dialogs.pathbrowser.PathBrowser.class, d -> {
            onChooser(tools);
            String add = InterUtil.getVdocString("Add_New_Item");
            find(d, JButton.class, b -> add.equals(b.getToolTipText())).doClick();
            click(d, InterUtil.getVdocString("OK"));
        });
        edt(() -> c.getAction(c.ACT_PATHBRW).actionPerformed(null));
        // The added folder is expected at the end of the path list.
        assertEquals(tools.getPath(), c.getUserPref().getENV_PathList().get(c.getUserPref().getENV_PathList().size() - 1));

        // Ticking the box again restores the tool bar for later tests, which share the same
        // editor.
        onDialog(vdoc.vscript.dialogs.Preferences.class, d -> {
            find(d, AbstractButton.class, b -> showToolBar.equals(b.getText())).setSelected(true);
            click(d, InterUtil.getVscriptString("OK"));
        });
        edt(() -> c.getAction(c.ACT_PREF).actionPerformed(null));
        assertTrue(editor().getToolBar().isVisible());
    }
}
