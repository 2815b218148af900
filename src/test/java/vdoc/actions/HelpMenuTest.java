/*
 * Opens the Preferences dialog on the event thread and presses its Help button. The help broker's
 * current ID must then be that dialog's help key, and a dialog titled as the help viewer must be
 * showing. A Swing timer then records and disposes any showing info dialog (its text) and memory
 * plot dialog (its title) while System Info and Memory Usage run. The test waits up to about five
 * seconds for both entries.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Timer;

import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.help.MemoryPlotDialog;
import vdoc.gui.Controller;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;

/**
 * The help viewer on a dialog's topic, Help / System Info and Help / Memory Usage.
 */
public class HelpMenuTest {

    @Test(timeout = 60000)
    public void helpTopicSystemInfoAndMemoryPlotShow() {
        TestEnv.mainWindow();
        // a dialog's Help button opens the viewer at the dialog's topic
        List<Window> dialog = new ArrayList<Window>();
        TestEnv.onEdt(() -> {
            dialog.add(new vdoc.dialogs.preferences.Preferences(TestEnv.mainWindow(), Projects.controller()));
            // Clicks every button labelled Help in the dialog, with a press time of 0.
            for (AbstractButton b : TestEnv.components(dialog.get(0), AbstractButton.class)) {
                if ("Help".equals(b.getText())) {
                    b.doClick(0);
                }
            }
        });
        assertEquals(InterUtil.getHelpKey("PreferencesDialog"),
                VDocHelpSet.vdocHelpBroker.getCurrentID().getIDString());
        boolean viewer = false;
        for (Window w : Window.getWindows()) {
            // The |= keeps the flag true once any showing dialog carries the viewer's title.
            viewer |= w.isShowing() && w instanceof java.awt.Dialog && "VisualDOC Help".equals(((java.awt.Dialog) w).getTitle());
        }
        assertTrue(viewer);
        TestEnv.onEdt(dialog.get(0)::dispose);

        List<String> shown = new ArrayList<String>();
        // A javax.swing.Timer fires on the event dispatch thread, so the dialogs are read and
        // disposed there every 200 ms.
        Timer reader = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof InfoDialog && w.isShowing()) {
                    shown.add(((InfoDialog) w).getTextArea().getText());
                    w.dispose();
                } else if (w instanceof MemoryPlotDialog && w.isShowing()) {
                    shown.add(((MemoryPlotDialog) w).getTitle());
                    w.dispose();
                }
            }
        });
        reader.start();
        try {
            Projects.run(Controller.ACT_SYSINFO);
            Projects.run(Controller.ACT_MEMORY);
            // At most 50 sleeps of 100 ms: the loop ends once two entries are recorded or after
            // about five seconds.
            for (int i = 0; i < 50 && shown.size() < 2; i++) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // Stopping the timer in finally keeps it from disposing windows in later tests, even
            // when the wait is interrupted.
            reader.stop();
        }
        // System Info runs first, so its text is expected at index 0 and the memory plot title at
        // index 1.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("Product: VisualDOC Demonstration Copy"));
        assertTrue(shown.get(0), shown.get(0).contains("Maximum design variables: 10"));
        assertEquals("JVM Memory Usage", shown.get(1));
    }
}
