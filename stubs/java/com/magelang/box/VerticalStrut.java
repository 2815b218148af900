// Stand-in for com.magelang.box.VerticalStrut (spacer bean of an outside layout package that no
// registry serves): a fixed-height invisible component, written from its callers.
package com.magelang.box;

import java.awt.Dimension;

import javax.swing.JComponent;

public class VerticalStrut extends JComponent {
    private int pixels = 0;

    public void setPixels(int pixels) {
        this.pixels = pixels;
        revalidate();
    }

    public Dimension getMinimumSize() {
        return new Dimension(0, pixels);
    }

    public Dimension getPreferredSize() {
        return new Dimension(0, pixels);
    }

    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, pixels);
    }
}
