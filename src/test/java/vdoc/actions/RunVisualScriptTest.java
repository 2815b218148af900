/*
 * Opens the script editor through the main window's action and checks that it is a showing
 * VisualScript that is not stand-alone. A second request must only produce an "already running"
 * message. The editor is then closed through its own exit action, and the test waits for
 * Controller's open flag to clear.
 */
package vdoc.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JOptionPane;

import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.vscript.VisualScript;

/**
 * Task / Run the script editor opens one script editor beside the main window.
 */
public class RunVisualScriptTest {

    @Test(timeout = 60000)
    public void opensTheScriptEditorOnce() throws Exception {
        TestEnv.mainWindow();
        // OK answers any question shown while the editor opens.
        TestEnv.answerDialogs(JOptionPane.OK_OPTION);

        Projects.run(Controller.ACT_VSCRIPT);
        VisualScript editor = null;
        // The loop keeps the last showing VisualScript found.
        for (Window w : Window.getWindows()) {
            if (w instanceof VisualScript && w.isShowing()) {
                editor = (VisualScript) w;
            }
        }
        assertNotNull(editor);
        assertTrue(Controller.isVisualScriptOpen());
        assertFalse(editor.isStandAlone());
        TestEnv.messages.clear();
        Projects.run(Controller.ACT_VSCRIPT);
        assertTrue(TestEnv.messages.toString(), TestEnv.messages.toString().contains("already running"));

        VisualScript open = editor;
        TestEnv.onEdt(() -> open.getController().getAction(open.getController().ACT_EXIT).actionPerformed(null));
        // Polls at most 50 times 100 ms, about 5 s, before the final check.
        for (int i = 0; i < 50 && Controller.isVisualScriptOpen(); i++) {
            Thread.sleep(100);
        }
        assertFalse(Controller.isVisualScriptOpen());
    }
}
