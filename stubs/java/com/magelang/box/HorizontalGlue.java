// Stand-in for com.magelang.box.HorizontalGlue (spacer bean of an outside layout package that no
// registry serves): an invisible component that takes the free width, written from its callers.
package com.magelang.box;

import java.awt.Dimension;

import javax.swing.JComponent;

public class HorizontalGlue extends JComponent {
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }

    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }

    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, 0);
    }
}
