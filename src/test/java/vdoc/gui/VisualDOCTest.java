package vdoc.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vdoc.TestEnv;

/**
 * The main program starts with the licence refused: demonstration mode, demo title and the
 * demo banner on the desktop.
 */
public class VisualDOCTest {

    @Test(timeout = 60000)
    public void startsInDemonstrationModeWithTheDemoTitle() {
        VisualDOC window = TestEnv.mainWindow();
        Controller controller = window.getController();

        // No licence is available, so the program must come up showing in demonstration mode.
        assertTrue(window.isShowing());
        assertTrue(controller.isDemoMode());
        assertEquals("VisualDOC Demonstration Copy", TestEnv.startTitle);
        // The banner text has a leading and a trailing space.
        assertEquals(" Demonstration Copy - Not for Commercial Use ",
                controller.getDesktopPane().getDesktopString());
    }
}
