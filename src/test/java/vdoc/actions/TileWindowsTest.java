/*
 * Opens a beam project plus two more table windows, then drives the Window menu's Tile, Cascade,
 * Minimize All and Restore All actions on the desktop's internal frames. It checks the geometry or
 * icon state each action leaves. The same frames array is reused through all four steps, so each
 * action acts on the layout the previous one left.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;

/**
 * Window / Tile, Cascade, Minimize All and Restore All on the project's table windows.
 */
public class TileWindowsTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 60000)
    public void tileCascadeMinimizeAndRestoreTheWindows() throws Exception {
        Projects.fresh("vdocwin", "beam");
        Projects.run(Controller.ACT_OBJS);
        Projects.run(Controller.ACT_LINKS);
        JInternalFrame[] frames = Projects.controller().getDesktopPane().getAllFrames();
        // The pairwise and neighbour checks below are written against exactly four frames being
        // open at this point.
        assertEquals(4, frames.length);

        Projects.run(Controller.ACT_TILE);
        for (int i = 0; i < frames.length; i++) {
            // Each pair is compared once, since j starts after i. Frames that only share an edge
            // intersect in a zero-width rectangle, which counts as empty, so only overlap of real
            // area fails.
            for (int j = i + 1; j < frames.length; j++) {
                Rectangle overlap = frames[i].getBounds().intersection(frames[j].getBounds());
                assertTrue(overlap.isEmpty());
            }
        }

        Projects.run(Controller.ACT_CASCADE);
        for (int i = 1; i < frames.length; i++) {
            // In getAllFrames order, each frame sits strictly right of and below the one after it.
            assertTrue(frames[i - 1].getX() > frames[i].getX());
            assertTrue(frames[i - 1].getY() > frames[i].getY());
        }

        Projects.run(Controller.ACT_MINALL);
        for (JInternalFrame f : frames) {
            assertTrue(f.isIcon());
        }
        Projects.run(Controller.ACT_RESTALL);
        for (JInternalFrame f : frames) {
            assertFalse(f.isIcon());
        }
    }
}
