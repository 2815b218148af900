package vdoc.parallelplot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.JLabel;
import vdoc.plot3d.NumberLine;

public abstract class Chart extends JLabel {

    public static final double LOG10 = Math.log(10);

    protected NumberLine bottomAxis = null;
    protected NumberLine leftAxis = null;
    protected NumberLine rightAxis = null;
    protected NumberLine topAxis = null;
    protected ArrayList verticalAxisSet = null;

    protected boolean hasLegend = false;
    protected int xMargin = 60, yMargin = 40;
    protected int tickLen = 5;

    // strokes indices:  line style, line thickness
    private static BasicStroke[][] strokes = new BasicStroke[3][4];

    protected static Font font = FontGlobals.dialog11;

    /**
     * A style int packs four byte fields: color in bits 0-7, thickness 8-15, marker 16-23, line
     * type 24-31.
     */
    public static final int STYLE_COLOR_MASK = 0x000000FF;

    public static final int STYLE_THICK_MASK = 0x0000FF00;
    public static final int STYLE_THICK_0 = 0x00000000;
    public static final int STYLE_THICK_1 = 0x00000100;
    public static final int STYLE_THICK_2 = 0x00000200;
    public static final int STYLE_THICK_3 = 0x00000300;

    public static final int STYLE_MARK_MASK = 0x00FF0000;
    public static final int STYLE_MARK_NONE = 0x00000000;
    public static final int STYLE_MARK_FILL = 0x00010000;
    public static final int STYLE_MARK_OPEN = 0x00020000;
    public static final int STYLE_MARK_GREENVIO = 0x00030000;

    public static final int STYLE_LINE_MASK = 0xFF000000;
    public static final int STYLE_LINE_NONE = 0x00000000;
    public static final int STYLE_LINE_FULL = 0x01000000;
    public static final int STYLE_LINE_DASH = 0x02000000;
    public static final int STYLE_LINE_DOT = 0x03000000;

    static {
        strokes[0][0] = new BasicStroke(1.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f); // miter limit
        strokes[0][1] = new BasicStroke(2.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f); // miter limit
        strokes[0][2] = new BasicStroke(3.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f); // miter limit
        strokes[0][3] = new BasicStroke(4.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f); // miter limit

        // Twelve pixels on, two off, starting six pixels into the pattern.
        float[] dash1 = {12.0f, 2.0f};
        strokes[1][0] = new BasicStroke(1.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash1, // dash pattern
                6.0f); // dash phase for dash pattern
        strokes[1][1] = new BasicStroke(2.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash1, // dash pattern
                6.0f); // dash phase for dash pattern
        strokes[1][2] = new BasicStroke(3.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash1, // dash pattern
                6.0f); // dash phase for dash pattern
        strokes[1][3] = new BasicStroke(4.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash1, // dash pattern
                6.0f); // dash phase for dash pattern

        float[] dash2 = {2.0f, 2.0f};
        strokes[2][0] = new BasicStroke(1.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash2, // dash pattern
                0.0f); // dash phase for dash pattern
        strokes[2][1] = new BasicStroke(2.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash2, // dash pattern
                0.0f); // dash phase for dash pattern
        strokes[2][2] = new BasicStroke(3.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash2, // dash pattern
                0.0f); // dash phase for dash pattern
        strokes[2][3] = new BasicStroke(4.0f, // line width
                BasicStroke.CAP_BUTT, // end style
                BasicStroke.JOIN_BEVEL, // join style
                10.0f, // miter limit
                dash2, // dash pattern
                0.0f); // dash phase for dash pattern
    }

    public Chart() {
        super();
    }

    // JLabel is transparent -- paintComponent() does real background; as well
    // as the foreground
    public void paintComponent(Graphics g) {
        // Drawing needs Graphics2D for strokes; any other Graphics paints nothing.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            drawGraph(g2, getHeight(), getWidth(), xMargin, yMargin, tickLen);
        }
    }

    public abstract void drawGraph(
            Graphics2D g2, int height, int width, int xm, int ym, int tickLen);

    public static Color styleColor(int style) {
        Color c;
        // Color codes 1 to 6 choose a color; 0 and any other value give black.
        int color = style & 0x00FF;
        if (color == 0x0001) {
            c = Color.RED;
        } else if (color == 0x0002) {
            c = Color.BLUE;
        } else if (color == 0x0003) {
            c = Color.GREEN.darker();
        } else if (color == 0x0004) {
            c = Color.ORANGE.darker();
        } else if (color == 0x0005) {
            c = Color.CYAN;
        } else if (color == 0x0006) {
            c = Color.YELLOW.darker();
        } else {
            c = Color.BLACK;
        }

        return c;
    }

    public static void drawMarker(Graphics2D g2, int cx, int cy, int style) {
        drawMarker(g2, cx, cy, style, false);
    }

    public static void drawMarker(Graphics2D g2, int cx, int cy, int style,
                                  boolean highlight) {
        Color save_color = null;

        // Equivalent to masking with STYLE_MARK_MASK.
        int mrktype = style & 0x00FF0000;
        // The green highlight applies only to the GREENVIO marker, and the prior color is saved so
        // it can be restored below.
        if (mrktype == Chart.STYLE_MARK_GREENVIO && highlight) {
            save_color = g2.getColor();
            g2.setColor(Color.GREEN.brighter());
        }

        // White fill first so the line under the open circle is hidden, then the outline in the
        // caller's color.
        if (mrktype == Chart.STYLE_MARK_OPEN) {
            Color bg = g2.getColor();
            g2.setColor(Color.WHITE);
            g2.fillOval(cx - 3, cy - 3, 6, 6);
            g2.setColor(bg);
            g2.drawOval(cx - 3, cy - 3, 6, 6);
        } else if (mrktype == Chart.STYLE_MARK_FILL ||
                mrktype == Chart.STYLE_MARK_GREENVIO) {
            g2.fillOval(cx - 3, cy - 3, 6, 6);
        }

        if (mrktype == Chart.STYLE_MARK_GREENVIO && highlight) {
            g2.setColor(save_color);
        }
    }

    public static Stroke styleStroke(int style) {
        BasicStroke s = null;

        // Line type comes from the top byte; STYLE_LINE_NONE or any unknown type returns null, and
        // callers must handle that.
        int tp = style & 0xFF000000;

        int lw = style & 0x0000FF00;
        int lwval = 0;
        if (lw == 0x0000) {
            lwval = 0;
        } else if (lw == 0x0100) {
            lwval = 1;
        } else if (lw == 0x0200) {
            lwval = 2;
        } else {
            lwval = 3;
        }

        if (tp == 0x01000000) {
            s = strokes[0][lwval];
        } else if (tp == 0x02000000) {
            s = strokes[1][lwval];
        } else if (tp == 0x03000000) {
            s = strokes[2][lwval];
        }

        return s;
    }

    public void setBottomAxis(NumberLine ax) {
        bottomAxis = ax;
    }

    public void setLeftAxis(NumberLine ax) {
        leftAxis = ax;
    }

    public void setRightAxis(NumberLine ax) {
        rightAxis = ax;
    }

    public void setTopAxis(NumberLine ax) {
        topAxis = ax;
    }

    public void setVerticalAxis(ArrayList a) {
        verticalAxisSet = a;
    }

    public void setXMargin(int m) {
        xMargin = m;
    }

    public void setYMargin(int m) {
        yMargin = m;
    }

    public void setTickLen(int len) {
        tickLen = len;
    }

    public boolean getHasLegend() {
        return hasLegend;
    }

    public void setHasLegend(boolean legend) {
        hasLegend = legend;
    }

    // Cohen-Sutherland algorithm
    private static final int TOP = 0x1000;
    /**
     * Outcode bits are spaced a nibble apart so they can be ORed and ANDed without overlap.
     */
    private static final int LEFT = 0x0100;
    private static final int BOTTOM = 0x0010;
    private static final int RIGHT = 0x0001;

    public static boolean lineHitsRect(int x0, int y0, int x1, int y1,
                                       int left, int top, int width, int height) {
        int code0 = 0, code1 = 0;

        // The rectangle's edges count as inside, since the outside tests use strict comparisons.
        int right = left + width;
        int bottom = top + height;

        if (y0 < top) {
            code0 = TOP;
        } else if (y0 > bottom) {
            code0 = BOTTOM;
        }

        if (x0 < left) {
            code0 += LEFT;
        } else if (x0 > right) {
            // Adds RIGHT, which is 1.
            code0++;
        }

        if (y1 < top) {
            code1 = TOP;
        } else if (y1 > bottom) {
            code1 = BOTTOM;
        }

        if (x1 < left) {
            code1 += LEFT;
        } else if (x1 > right) {
            code1++;
        }

        // trivial test - if either point is inside, then true
        if (code0 == 0 || code1 == 0) {
            return true;
        }

        // trivial reject
        if ((code0 & code1) != 0) {
            return false;
        }

        // special cases: the line crosses the rectangle from one side to the opposite one
        int upperCase = code0 | code1;
        // An endpoint above and another below, or one left and one right, with no shared bit,
        // means the segment spans the whole width or height.
        if (upperCase == (TOP | BOTTOM) || upperCase == (LEFT | RIGHT)) {
            return true;
        }

        double x, y; // intersections

        // at least one crosses left/right
        if ((code0 & TOP) != 0) {

            // case TOP + LEFT
            // case TOP + RIGHT
            // case TOP + LEFT+RIGHT
            y = top;
            x = x0 + (1.0 * ((y - y0) / (y1 - y0)) * (x1 - x0));
            if (x >= left && x <= right) {
                return true;
            }
        } else if ((code0 & BOTTOM) != 0) {

            // case BOTTOM + LEFT
            // case BOTTOM + RIGHT
            // case BOTTOM + LEFT+RIGHT
            y = bottom;
            x = x0 + (1.0 * ((y - y0) / (y1 - y0)) * (x1 - x0));
            if (x >= left && x <= right) {
                return true;
            }
        }

        // If the horizontal edge was missed, the vertical edge on code0's side is tried; corner
        // cases can need both tests.
        if ((code0 & LEFT) != 0) {

            // case TOP + LEFT
            // case BOTTOM + LEFT
            // case TOP + LEFT+RIGHT
            // case BOTTOM + LEFT+RIGHT
            x = left;
            y = y0 + (1.0 * ((x - x0) / (x1 - x0)) * (y1 - y0));
            if (y >= top && y <= bottom) {
                return true;
            }
        } else if ((code0 & RIGHT) != 0) {

            // case TOP + RIGHT
            // case BOTTOM + RIGHT
            // case TOP + LEFT+RIGHT
            // case BOTTOM + LEFT+RIGHT
            x = right;
            y = y0 + (1.0 * ((x - x0) / (x1 - x0)) * (y1 - y0));
            if (y >= top && y <= bottom) {
                return true;
            }
        }

        return false;
    }

}
