// Stand-in for com.magelang.box.HorizontalStrut (spacer bean of an outside layout package that no
// registry serves): a fixed-width invisible component, written from its callers.
package com.magelang.box;

import java.awt.Dimension;

import javax.swing.JComponent;

public class HorizontalStrut extends JComponent {
    private int pixels = 0;

    public void setPixels(int pixels) {
        this.pixels = pixels;
        revalidate();
    }

    public Dimension getMinimumSize() {
        return new Dimension(pixels, 0);
    }

    public Dimension getPreferredSize() {
        return new Dimension(pixels, 0);
    }

    public Dimension getMaximumSize() {
        return new Dimension(pixels, Short.MAX_VALUE);
    }
}
