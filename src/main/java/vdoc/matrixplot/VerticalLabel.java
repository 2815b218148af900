package vdoc.matrixplot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label whose text reads from bottom to top, for the names beside a chart's vertical axis.
 */
public class VerticalLabel extends JLabel {

    /** True while the label paints itself turned, so width and height swap. */
    private boolean turned = false;

    /**
     * Constructor
     * 
     * @param text
     *            the label text
     * @param horizontalAlignment
     *            alignment of the text along its line, e.g. JLabel.CENTER
     */
    public VerticalLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    /**
     * The size of the horizontal label, turned.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.height, size.width);
    }

    @Override
    public int getWidth() {
        // While turned, width and height swap, so JLabel lays the text out along the label's long
        // side.
        return turned ? super.getHeight() : super.getWidth();
    }

    @Override
    public int getHeight() {
        return turned ? super.getWidth() : super.getHeight();
    }

    /**
     * Paints the label as a horizontal one into a graphics turned a quarter counter-clockwise.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // A copy is turned, so the rotation stays out of the caller's graphics. Point (x, y) maps
        // to (y, height - x), so the text starts bottom-left and runs upward.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(0, super.getHeight());
        g2.rotate(-Math.PI / 2);
        turned = true;
        try {
            super.paintComponent(g2);
        } finally {
            turned = false;
            g2.dispose();
        }
    }
}
