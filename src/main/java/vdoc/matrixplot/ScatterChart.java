package vdoc.matrixplot;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.StringTokenizer;
import vdoc.plot3d.NumberLine;

/**
 * A scatter chart draws markers for a number of y values against a number of
 * x values.
 *
 */

public class ScatterChart extends Chart {
    // /x values of points
    private float[] xValues;

    /** sets of y values and associated line styles */
    private ArrayList yValueSets;

    /**
     * Index of the data point to highlight with a marker and tooltip, or -1 for none. drawGraph
     * resets it to -1 after drawing the highlight, so it lasts for one paint only.
     */
    private int index = -1;

    private boolean drawString = false;

    private boolean drawTick = false;

    /**
     * Last hit-test point in component pixels, set by setHitPt and read only by render.
     */
    private int xHit;

    private int yHit;

    /** Size of space left above chart */
    protected int yTopMargin = 5;

    /** Size of space left to the right of chart */
    protected int xRightMargin = 5;

    /**
     * Pixel position of the point at index, found while the markers are drawn and used afterwards
     * to draw the red highlight.
     */
    private int markX = 0;

    private int markY = 0;

    /**
     * Constructs a ScatterChart.
     */
    public ScatterChart(boolean drawTick, boolean drawString) {
        super();
        xValues = null;
        yValueSets = new ArrayList();
        this.drawTick = drawTick;
        this.drawString = drawString;
    }

    /**
     * Draws the axes, the data points and the legend.
     * 
     * @param g
     *            AWT graphics context
     * @param height
     *            height of chart rectangle
     * @param width
     *            width of chart rectangle
     * @param xMargin
     *            size of left margin
     * @param yMargin
     *            size of bottom margin
     * @param tickSize
     *            length of tick marks
     */
    @Override
    public void drawGraph(Graphics2D g, int height, int width, int xMargin,
            int yMargin, int tickSize) {

        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        int ascent = fm.getAscent();
        int descent = fm.getHeight();
        // The left margin doubles as the x origin of the plot area; the top margin comes from the
        // yTopMargin field.
        int yTopMarginToUse = xMargin;
        int xRightMarginToUse = this.xRightMargin;
        // With a legend the right margin is doubled to leave room for the legend column.
        if (hasLegend)
            xRightMarginToUse *= 2;

        g.setColor(java.awt.Color.BLACK);
        g.setPaintMode();

        // Draw bounding box
        if (drawTick) {
            // Clearing before the outline gives the plot area a fresh background on every repaint.
            g.clearRect(xMargin, this.yTopMargin, width - yTopMarginToUse
                    - xRightMarginToUse, height - yMargin - this.yTopMargin);
            g.drawRect(xMargin, this.yTopMargin, width - yTopMarginToUse
                    - xRightMarginToUse, height - yMargin - this.yTopMargin);
        }
        // Draw bottom axis
        if (bottomAxis != null) {
            // Plot width in pixels; ticks are placed at minValue + fraction * workingDiff. For
            // example, with width 200 and margins 40 and 5, workingDiff is 155.
            int workingDiff = width - yTopMarginToUse - xRightMarginToUse;
            double range = bottomAxis.maxValue - bottomAxis.minValue;
            // Stops a division by zero when every value is equal; all ticks then sit at the left
            // edge.
            if (range == 0)
                range = 1.0;

            // Walks the labeled positions until pos leaves [minValue, maxValue]. A majorTick of
            // zero or less would make this loop endless.
            for (double pos = bottomAxis.minLabeledValue;
                 (pos >= bottomAxis.minValue)
                 &&
                 (pos <= bottomAxis.maxValue);
                 pos += bottomAxis.majorTick) {
                // Maps pos into pixels: with min 0, max 10, pos 5 and workingDiff 155, xPos = 40 +
                // 0.5 * 155 = 117.
                int xPos = (int) (yTopMarginToUse
                                  + ((pos - bottomAxis.minValue)
                                     / range) * workingDiff);

                // Tick
                if (drawTick)
                    g.drawLine(xPos, height - yMargin - tickSize, xPos, height
                            - yMargin);

                // Label
                String txt = bottomAxis.format(pos);
                int txtWidth = fm.stringWidth(txt);
                if (drawString)
                    g.drawString(txt, (float) (xPos - 0.5 * txtWidth), height
                            - yMargin + tickSize + ascent);

            }
            // Label
            String txt = bottomAxis.getLabel();
            int txtWidth = fm.stringWidth(txt);

        }
        // Draw left axis
        if (leftAxis != null) {
            // Plot height in pixels, from the bottom margin up to yTopMargin.
            int workingDiff = height - yMargin - this.yTopMargin;
            double range = leftAxis.maxValue - leftAxis.minValue; //b-a
            if (range == 0)
                range = 1.0;
            for (double pos = leftAxis.minLabeledValue;
                 (pos >= leftAxis.minValue)
                 &&
                 (pos <= leftAxis.maxValue);
                 pos += leftAxis.majorTick) {
                // Screen y grows downward, so values are subtracted from the bottom edge: larger
                // values sit higher.
                int yPos = (int) (height - yMargin
                                  - ((pos - leftAxis.minValue)
                                      / range) * workingDiff);

                // Tick
                if (drawTick)
                    g.drawLine(yTopMarginToUse, yPos, yTopMarginToUse
                            + tickSize, yPos);

                String txtLabel = leftAxis.format(pos);
                int txtWidth = fm.stringWidth(txtLabel);
                if (drawString)
                    g.drawString(txtLabel, yTopMarginToUse - tickSize - txtWidth
                            - 3, (float) (yPos + 0.5 * ascent));

            }
        }

        // Draw right axis
        if (rightAxis != null) {
            // Plot height in pixels, from the bottom margin up to yTopMargin, as for the data.
            int workingDiff = height - yMargin - this.yTopMargin;
            double range = rightAxis.maxValue - rightAxis.minValue;
            if (range == 0)
                range = 1.0;

            for (double pos = rightAxis.minLabeledValue;
                 (pos >= rightAxis.minValue)
                 &&
                 (pos <= rightAxis.maxValue);
                 pos += rightAxis.majorTick) {
                int yPos = (int) (height - yMargin
                                  - ((pos - rightAxis.minValue)
                                      / range) * workingDiff);

                // Tick
                if (drawTick)
                    g.drawLine(width - xRightMarginToUse - tickSize, yPos, width
                            - xRightMarginToUse, yPos);

                // Label
                String txtLabel = rightAxis.format(pos);
                if (drawString)
                    g.drawString(txtLabel, width - xRightMarginToUse + tickSize
                            + 3, (float) (yPos + 0.5 * ascent));

            }
            // Label
            int txtWidth = fm.stringWidth(rightAxis.getLabel());
            if (drawString)
                g.drawString(rightAxis.getLabel(), (float) (width
                        - xRightMarginToUse + yTopMarginToUse / 2 - txtWidth),
                        (float) (yMargin - tickSize));
        }
        // Draw top axis
        if (topAxis != null) {
            int workingDiff = width - yTopMarginToUse - xRightMarginToUse;
            double range = topAxis.maxValue - topAxis.minValue; //b-a

            if (range == 0)
                range = 1.0;

            for (double pos = topAxis.minLabeledValue;
                 (pos >= topAxis.minValue)
                 &&
                 (pos <= topAxis.maxValue);
                 pos += topAxis.majorTick) {

                int xPos = (int) (yTopMarginToUse + ((pos - topAxis.minValue)
                        / range) * workingDiff);

                // Tick
                if (drawTick)
                    g.drawLine(xPos, yMargin, xPos, yMargin + tickSize);

                // Label
                String txt = topAxis.format(pos);
                int txtWidth = fm.stringWidth(txt);
                if (drawString)
                    g.drawString(txt, (float) (xPos - 0.5 * txtWidth), yMargin
                            - tickSize - 3);

            }
        }

        // The main event--draw the data.
        if (xValues != null) {
            // Each set is mapped against the shared x values and against either the left or the
            // right axis.
            int siz = yValueSets.size();
            for (int nW = 0; nW < siz; nW++) {
                YValueSet yVal = (YValueSet) yValueSets.get(nW);
                float[] yArr = yVal.y;

                NumberLine line;
                if (yVal.useLeftAxis)
                    line = leftAxis;
                else
                    line = rightAxis;

                // Sets whose chosen axis is null are skipped entirely.
                if (line != null) {
                    // don't draw more than smaller of x array, y array sizes
                    int nV = xValues.length;
                    if (nV > yArr.length)
                        nV = yArr.length;

                    // An empty set is skipped; later sets and the legend are still drawn.
                    if (nV == 0)
                        continue;

                    Color color = styleColor(yVal.style);
                    g.setColor(color);

                    // Unlike the axis loops, these mappings have no guard for a zero range. When
                    // min equals max the result is NaN or infinite, and casting it to int gives 0
                    // or an extreme value.
                    int old_x = (int) (yTopMarginToUse
                            + ((xValues[0] - bottomAxis.minValue) / (bottomAxis.maxValue - bottomAxis.minValue))
                            * (width - yTopMarginToUse - xRightMarginToUse));

                    int old_y = (int) (height
                            - yMargin
                            - ((yArr[0] - line.minValue) / (line.maxValue - line.minValue))
                            * (height - yMargin - yTopMargin));

                    for (int nX = 1; nX < nV; nX++) {

                        int x = (int) (yTopMarginToUse
                                + ((xValues[nX] - bottomAxis.minValue) / (bottomAxis.maxValue - bottomAxis.minValue))
                                * (width - yTopMarginToUse - xRightMarginToUse));
                        int y = (int) (height
                                - yMargin
                                - ((yArr[nX] - line.minValue) / (line.maxValue - line.minValue))
                                * (height - yMargin - yTopMargin));

                        // The marker is drawn one point behind, so the position of point nX - 1 is
                        // known when checking whether it is the highlighted index.
                        drawMarker(g, old_x, old_y, yVal.style,
                                yArr[nX - 1] < 0.5);

                        if (index == (nX - 1)) {
                            markX = old_x;
                            markY = old_y;
                        }

                        old_x = x;
                        old_y = y;
                    }
                    // The final point is not covered inside the loop, so it is drawn and checked
                    // for the highlight here.
                    drawMarker(g, old_x, old_y, yVal.style,
                            yArr[nV - 1] < 0.5);
                    if (index == (nV - 1)) {
                        markX = old_x;
                        markY = old_y;
                    }

                    // index is used into both xValues and yArr, so a set shorter than the hit
                    // index is passed over.
                    if (index != -1 && index < nV) {
                        g.setColor(Color.RED);
                        // Style 65536 is passed for the highlight marker together with a red
                        // colour.
                        drawMarker(g, markX, markY, 65536,
                                true);

                        g.setColor(styleColor(yVal.style));
                        drawTooltip(g, "( " + xValues[index] + ", " 
                                + yArr[index] + " )", markX, markY, 
                                width, Color.yellow);

                        // Resetting here means a later set in the loop never gets the highlight,
                        // and the next paint shows none unless render or setHitIndex sets index
                        // again.
                        index = -1;
                    }
                }

            }
        }

        if (hasLegend) {
            // Both branches of the rightAxis test assign startX, so this first value is always
            // replaced.
            int startX = width - xRightMarginToUse + 30;
            if (rightAxis == null)
                startX = width - xRightMarginToUse + 30;
            else
                startX = width - xRightMarginToUse + yTopMarginToUse;

            // The legend starts one line height below the top offset; descent here holds the full
            // font height, not the descent.
            int startY = yMargin + descent;
            int verticalSpacing = descent;
            int square = fm.getAscent() / 2;
            int siz = yValueSets.size();
            for (int i = 0; i < siz; i++) {
                YValueSet yVal = (YValueSet) yValueSets.get(i);
                String label = yVal.legendLabel;
                g.setColor(styleColor(yVal.style));
                if (label != null)
                    g.drawString(label, (float) startX, (float) startY);

                // A short line sample with the set's marker in its middle is drawn to the left of
                // each label.
                g.drawLine(startX - 25, startY - square, startX - 5, 
                           startY - square);
                drawMarker(g, startX - 15, startY - square, yVal.style, false);
                startY += verticalSpacing;
            }

        }
    }

    /**
     * Repeats drawGraph's point mapping using the component size and fields, so that index holds
     * the last point within the hit radius of xHit, yHit. It must map points the same way as
     * drawGraph for the hit to match what is on screen.
     */
    public void render() {
        int height = this.getHeight();
        int width = this.getWidth();
        int yMargin = this.yMargin;
        // The left margin here is read from the xMargin field, while drawGraph uses its xMargin
        // argument; the two must agree for hits to line up.
        int yTopMarginToUse = this.xMargin;
        int xRightMarginToUse = this.xRightMargin;
        if (hasLegend)
            xRightMarginToUse *= 2;

        // Find the data point near the hit point.
        if (xValues != null) {
            int siz = yValueSets.size();
            for (int nW = 0; nW < siz; nW++) {
                YValueSet yVal = (YValueSet) yValueSets.get(nW);
                float[] yArr = yVal.y;

                NumberLine line;
                if (yVal.useLeftAxis)
                    line = leftAxis;
                else
                    line = rightAxis;

                if (line != null) {
                    // don't look at more than smaller of x array, y array sizes
                    int nV = xValues.length;
                    if (nV > yArr.length)
                        nV = yArr.length;

                    // An empty set is skipped, like in drawGraph, and later sets are still tested.
                    if (nV == 0)
                        continue;

                    int old_x = (int) (yTopMarginToUse
                            + ((xValues[0] - bottomAxis.minValue) / (bottomAxis.maxValue - bottomAxis.minValue))
                            * (width - yTopMarginToUse - xRightMarginToUse));

                    int old_y = (int) (height
                            - yMargin
                            - ((yArr[0] - line.minValue) / (line.maxValue - line.minValue))
                            * (height - yMargin - yTopMargin));

                    for (int nX = 1; nX < nV; nX++) {

                        int x = (int) (yTopMarginToUse
                                + ((xValues[nX] - bottomAxis.minValue) / (bottomAxis.maxValue - bottomAxis.minValue))
                                * (width - yTopMarginToUse - xRightMarginToUse));
                        int y = (int) (height
                                - yMargin
                                - ((yArr[nX] - line.minValue) / (line.maxValue - line.minValue))
                                * (height - yMargin - yTopMargin));

                        // Later points overwrite index, so when several points are close the last
                        // one tested wins. A set with no hit leaves the previous value in place.
                        if (hitTest(xHit, yHit, old_x, old_y)) {
                            index = nX - 1;
                        }

                        old_x = x;
                        old_y = y;
                    }

                    if (hitTest(xHit, yHit, old_x, old_y)) {
                        index = nV - 1;
                    }

                }

            }
        }
    }

    /**
     * Sets the x values to be used for this chart.
     * 
     * @param xValues
     *            array of x values
     */
    public void setXValues(float[] xValues) {
        // The array is stored, not copied, so later changes by the caller show up on the next
        // paint.
        this.xValues = xValues;
    }

    /**
     * Removes all y values from this chart.
     */
    public void clearYValues() {
        yValueSets.clear();
    }

    /**
     * Adds more y values to this chart.
     * 
     * @param values
     *            y values plotted from first added item at left to last at
     *            right, etc.
     * @param styleIndex
     *            style of this set of y values
     * @param useLeftAxis
     *            whether this set of y values uses the left or right axis
     */
    public void addYValues(float[] values, int styleIndex, boolean useLeftAxis) {
        yValueSets.add(new YValueSet(values, styleIndex, useLeftAxis, null));
    }

    /**
     * Adds more y values to this chart.
     * 
     * @param values
     *            y values plotted from first added item at left to last at
     *            right, etc.
     * @param styleIndex
     *            style of this set of y values
     * @param useLeftAxis
     *            whether this set of y values uses the left or right axis
     * @param legendLabel
     *            label for this set of y values
     */
    public void addYValues(float[] values, int styleIndex, boolean useLeftAxis,
            String legendLabel) {
        yValueSets.add(new YValueSet(values, styleIndex, useLeftAxis,
                legendLabel));
    }

    /**
     * Set index of data point that is close.
     * 
     * @param idx
     *            index of data point that is close
     */
    public void setHitIndex(int idx) {
        index = idx;
    }

    /**
     * Return index of data point that is close.
     * 
     * @return index of data point that is close
     */
    public int getHitIndex() {
        return index;
    }

    /**
     * Set point near which to look for data points.
     * 
     * @param xPt
     *            x coordinate of point near which to look for data points
     * @param yPt
     *            y coordinate of point near which to look for data points
     */
    public void setHitPt(int xPt, int yPt) {
        xHit = xPt;
        yHit = yPt;
    }

    /**
     * Return the length of the x array.
     * 
     * @return the length of the x array
     */
    public int getXLength() {
        // Throws a NullPointerException when setXValues has not been called.
        return xValues.length;
    }

    /**
     * Return the number of sets of y values.
     * 
     * @return the number of sets of y values
     */
    public int getNPoints() {
        return yValueSets.size();
    }

    /**
     * Test if data point is close to specified point.
     * 
     * @param xPt
     *            x coordinate of point near which to look for data points
     * @param yPt
     *            y coordinate of point near which to look for data points
     * @param xR
     *            x coordinate of data point
     * @param yR
     *            y coordinate of data point
     * @return true if data point is close, false otherwise
     */
    public boolean hitTest(int xPt, int yPt, int xR, int yR) {
        // A hit is a square 5 pixels on each side, centred on the point, with inclusive bounds.
        final int radius = 2;
        if ((xR >= xPt - radius) && (xR <= xPt + radius)) {
            if ((yR >= yPt - radius) && (yR <= yPt + radius))
                return true;
        }
        return false;
    }

    /**
     * Draw tooltip with translucent background.
     * 
     * @param g
     *            AWT graphics context
     * @param tipMessage
     *            text of tooltip message with lines separated by newlines
     * @param x
     *            x coordinate of cursor hotspot
     * @param y
     *            y coordinate of cursor hotspot
     * @param maxX
     *            maximum width of canvas drawing the tooltip
     * @param background
     *            background color for tooltip
     */
    private void drawTooltip(Graphics2D g, String tipMessage, int x, int y,
            int maxX, Color background) {
        int i, width, width_real = 0, height, countTokens;
        Color theColor = g.getColor();
        StringTokenizer st = new StringTokenizer(tipMessage, "\n");

        countTokens = st.countTokens();
        String[] lines = new String[countTokens];
        for (i = 0; i < lines.length; i++) {
            lines[i] = st.nextToken();
            // The width of the widest line plus 6 pixels of padding, which becomes the box width.
            width = g.getFontMetrics().stringWidth(lines[i]) + 6;
            if (width > width_real)
                width_real = width;
        }
        height = g.getFontMetrics().getHeight() * countTokens + 2;

        x = x + 10;
        y = y + 10;
        // If the box would pass maxX, it is moved to the left of the hotspot instead.
        if (((x + width_real) > maxX))
            x = x - width_real - 20;

        // The box is drawn at 70% opacity; full opacity is restored before the text is drawn.
        g
                .setComposite(AlphaComposite
                        .getInstance(AlphaComposite.SRC_OVER, 0.7F));
        g.setStroke(new BasicStroke(0.5F));
        g.setColor(new Color(0.2F, 0.2F, 0.2F));
        g.drawRect(x, y, width_real, height);
        g.setColor(background);
        g.fillRect(x + 1, y + 1, width_real - 1, height - 1);
        g.setColor(Color.black);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        for (i = 0; i < lines.length; i++)
            g.drawString(lines[i], x + 3, y + (i + 1)
                    * g.getFontMetrics().getHeight() - 4);

        // Restores the caller's colour. The composite and stroke changes are left on g.
        g.setColor(theColor);
    }

    private static class YValueSet {
        public float[] y;

        public int style;

        public boolean useLeftAxis;

        public String legendLabel;

        public YValueSet(float[] y, int style, boolean useLeftAxis,
                String legendLabel) {
            this.y = y;
            this.style = style;
            this.useLeftAxis = useLeftAxis;
            this.legendLabel = legendLabel;
        }
    }
}
