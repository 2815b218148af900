package vdoc.matrixplot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.JLabel;
import vdoc.plot3d.NumberLine;

/**
 * Chart is the superclass of a set of charts with a number line.
 */

public abstract class Chart extends JLabel {
	
    public static final double LOG10 = Math.log(10);

   /**
    * The bottom line.
    */
    protected NumberLine bottomAxis = null;

   /**
    * The left line.
    */
    protected NumberLine leftAxis = null;

   /**
    * The right line.
    */
    protected NumberLine rightAxis = null;

   /**
    * The top line.
    */
    protected NumberLine topAxis = null;

   /**
    * The vertical line.
    */
    protected ArrayList verticalAxisSet = null;

   /**
    * whether the chart has a legend of not
    */
    protected boolean hasLegend;

   /**
    * The margin for the horizontal axis.
    */
    protected int xMargin = 60;

   /**
    * The margin for the vertical axis.
    */
    protected int yMargin = 40;

    protected int tickLen = 5; 
  
    /**
     * Stroke cache indexed as [line kind][thickness]: row 0 full, 1 dashed, 2 dotted; column 0..3
     * gives width 1..4 pixels. Built once and shared by every chart.
     */
    private static BasicStroke[][] strokes = new BasicStroke[3][4];

    protected static Font font = FontGlobals.dialog11;

    /**
     * A style int packs four fields: bits 0-7 color index, bits 8-15 thickness, bits 16-23 marker,
     * bits 24-31 line kind. For example 0x01010002 is full line, filled marker, thickness 0, color
     * 2 (blue).
     */
    public static final int STYLE_COLOR_MASK = 255;
    public static final int STYLE_THICK_MASK = 65280;
    public static final int STYLE_THICK_0 = 0;
    public static final int STYLE_THICK_1 = 256;
    public static final int STYLE_THICK_2 = 512;
    public static final int STYLE_THICK_3 = 768;
    public static final int STYLE_MARK_MASK = 16711680;
    public static final int STYLE_MARK_NONE = 0;
    public static final int STYLE_MARK_FILL = 65536;
    public static final int STYLE_MARK_OPEN = 131072;
    public static final int STYLE_MARK_GREENVIO = 196608;
    /**
     * The line mask sets the sign bit, so a style with any line kind in the top byte may be
     * negative; compare masked values with == only, never with < or >.
     */
    public static final int STYLE_LINE_MASK = -16777216;
    public static final int STYLE_LINE_NONE = 0;
    public static final int STYLE_LINE_FULL = 16777216;
    public static final int STYLE_LINE_DASH = 33554432;
    public static final int STYLE_LINE_DOT = 50331648;

    static 
    {
          strokes[0][0] = new BasicStroke(1.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f );
          strokes[0][1] = new BasicStroke(2.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f );
          strokes[0][2] = new BasicStroke(3.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f );
          strokes[0][3] = new BasicStroke(4.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f );

          // Dashes are 12 on, 2 off, starting 6 into the pattern, so each line begins mid-dash.
          final float[] dash = { 12.f, 2.f };

          strokes[1][0] = new BasicStroke (1.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dash, 6.f );
          strokes[1][1] = new BasicStroke (2.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dash, 6.f );
          strokes[1][2] = new BasicStroke (3.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dash, 6.f );
          strokes[1][3] = new BasicStroke (4.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dash, 6.f );


          final float[] dot = { 2.f, 2.f };

          strokes[2][0] = new BasicStroke(1.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dot, 0.f );
          strokes[2][1] = new BasicStroke(2.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dot, 0.f );
          strokes[2][2] = new BasicStroke(3.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dot, 0.f );
          strokes[2][3] = new BasicStroke(4.f, BasicStroke.CAP_BUTT,
             BasicStroke.JOIN_BEVEL, 10.f, dot, 0.f );
    }

   /**
    * Constructs a new Chart with a content which needs to be setted by the
    * user, including the bottom axis, the left axis, the right axis, the top
    * axis, the vertical axis, the xMargin, the yMargin, and the content.
    */
    public Chart() {
       hasLegend=false;
    }

   /**
    * Calls drawGraph() of the sub-classes, which is responsible for painting.
    */
    @Override
    public void paintComponent(Graphics g) {
        if (g instanceof Graphics2D) {
            Graphics2D g2D = (Graphics2D) g;
            drawGraph(g2D, this.getHeight(), this.getWidth(), xMargin, yMargin, tickLen);
        }
    }

   /**
    * Paints the content. Sub-classes implement drawGraph(), which
    * is responsible for painting.
    *
    * @param g2D -
    *            associates the graphics context
    */
    public abstract void drawGraph(Graphics2D g2D, int height, int width,
                                   int xMargin, int yMargin, int tickLen);

    /**
     * Maps the low byte of a style to a color: 1..6 pick a fixed color; 0 and every value above 6
     * fall back to black.
     */
    public static Color styleColor(int style)
    {
       Color color;
       style &= STYLE_COLOR_MASK;
       if (style == 1)
          color = Color.RED;
       else if (style == 2)
          color = Color.BLUE;
       else if (style == 3)
          color = Color.GREEN.darker();
       else if (style == 4)
          color = Color.ORANGE.darker();
       else if (style == 5)
          color = Color.CYAN;
       else if (style == 6)
          color = Color.YELLOW.darker();
       else
          color = Color.BLACK;
       return color;
    }

    public static void drawMarker(Graphics2D g, int x, int y, int style)
    {
        drawMarker(g, x, y, style, false);
    }

    /**
     * Open markers paint a white disc before the outline so the marker hides the line under it.
     * When red is true and the marker is GREENVIO, the fill is bright green, and the caller's
     * color is put back afterwards.
     */
    public static void drawMarker(Graphics2D g, int x, int y, int style, boolean red)
    {
        Color c = null;
        int smarkType = style&STYLE_MARK_MASK;
        if (smarkType==STYLE_MARK_GREENVIO && red)
        {
            c = g.getColor();
            g.setColor(Color.GREEN.brighter());
        }
        if (smarkType==STYLE_MARK_OPEN) {
            Color cold = g.getColor();
            g.setColor(Color.WHITE);
            g.fillOval(x-3, y-3, 6, 6);
            g.setColor(cold);
            g.drawOval(x-3, y-3, 6, 6);
        }
        else if (smarkType==STYLE_MARK_FILL || smarkType==STYLE_MARK_GREENVIO)
        {
            g.fillOval(x-3, y-3, 6, 6);
        }
        if (smarkType==STYLE_MARK_GREENVIO && red)
        {
            g.setColor(c);
        }
    }

    /**
     * Returns null when the line field is NONE or not a known kind, so callers must treat null as
     * "draw no line". Any thickness value above 2 is drawn as thickness 3.
     */
    public static Stroke styleStroke(int style)
    {
       Stroke stroke;
       int gstyle = style&STYLE_LINE_MASK;
       int istyle = style&STYLE_THICK_MASK;
       int j, k;
       if (istyle==STYLE_THICK_0)
           j=0;
       else if (istyle==STYLE_THICK_1)
           j=1;
       else if (istyle==STYLE_THICK_2)
           j=2;
       else
           j=3;
       if (gstyle==STYLE_LINE_FULL)
           k=0;
       else if (gstyle==STYLE_LINE_DASH)
           k=1;
       else if (gstyle==STYLE_LINE_DOT)
           k=2;
       else
           k=-1;
       if (k>=0)
           stroke = strokes[k][j];
       else
           stroke = null;
       return stroke;
    }

   /**
    * Sets the bottom axis.
    * 
    * @param bottomAxis -
    *            the new bottom axis
    */
    public void setBottomAxis(NumberLine bottomAxis) {
        this.bottomAxis = bottomAxis;
    }

   /**
    * Sets the left axis.
    * 
    * @param leftAxis -
    *            the new left axis
    */
    public void setLeftAxis(NumberLine leftAxis) {
        this.leftAxis = leftAxis;
    }

   /**
    * Sets the right axis.
    * 
    * @param rightAxis -
    *            the new right axis
    */
    public void setRightAxis(NumberLine rightAxis) {
        this.rightAxis = rightAxis;
    }

   /**
    * Sets the top axis.
    * 
    * @param topAxis -
    *            the new top axis
    */
    public void setTopAxis(NumberLine topAxis) {
        this.topAxis = topAxis;
    }

   /**
    * Sets the vertical axis.
    * 
    * @param verticalAxis -
    *            the new vertical axis
    */
    public void setVerticalAxis(ArrayList verticalAxis) {
       verticalAxisSet = verticalAxis;
    }

   /**
    * Sets the xMargin.
    * 
    * @param xMargin
    *            the new xMargin
    */
    public void setXMargin(int xMargin) {
        this.xMargin = xMargin;
    }

   /**
    * Sets the yMargin.
    * 
    * @param yMargin
    *            the new yMargin
    */
    public void setYMargin(int yMargin) {
        this.yMargin = yMargin;
    }

   /**
    * Sets the tick length.
    * 
    * @param tickLen
    *            the new tick length
    */
    public void setTickLen(int tickLen) {
        this.tickLen = tickLen;
    }

   /**
    * Judge whether the chart should be with a legend or not
    * 
    */
    public boolean getHasLegend() {
       return hasLegend;
    }

   /**
    * Set the chart to be with a legend or not.
    * 
    * @param hasLegend
    *            the new hasLegend setting
    */
    public void setHasLegend(boolean hasLegend) {
        this.hasLegend = hasLegend;
    }

    public NumberLine getLeftAxis() {
        return leftAxis;
    }

    public NumberLine getBottomAxis() {
        return bottomAxis;
    }

    public NumberLine getRightAxis() {
        return rightAxis;
    }

    public NumberLine getTopAxis() {
        return topAxis;
    }

    /**
     * Outcode bits are kept apart so that no sum of two different flags can equal a single flag,
     * which the TOP+BOTTOM and LEFT+RIGHT tests rely on.
     */
    private static final int TOP = 4096;
    private static final int LEFT = 256;
    private static final int BOTTOM = 16;
    private static final int RIGHT = 1;

    // Tests whether the segment (x1,y1)-(x2,y2) touches the rectangle, using region outcodes.
    public static boolean lineHitsRect(int x1,int y1,int x2,int y2,int xr,int yr,int wr,int hr)
    {
        int f1, f2, f;
        double t;
        f1 = f2 = 0;
        int xend = xr+wr;
        int yend = yr+hr;
        if (y1 < yr)
            f1 |= TOP;
        else if (y1 > yend)
            f1 |= BOTTOM;
        if (x1 < xr)
            f1 |= LEFT;
        else if (x1 > xend)
            f1 |= RIGHT;
        if (y2 < yr)
            f2 |= TOP;
        else if (y2 > yend)
            f2 |= BOTTOM;
        if (x2 < xr)
            f2 |= LEFT;
        else if (x2 > xend)
            f2 |= RIGHT;
        // If either end lies inside, the segment already hits.
        if ((f1==0)||(f2==0))
        {
            return true;
        }
        // Both ends beyond the same side means the segment cannot reach the rectangle.
        if ((f1&f2)!=0)
            return false;
        f = f1|f2;
        // One end above and one below, with x inside the range on both (or the same with left and
        // right), so the segment crosses straight through.
        if ((f==TOP+BOTTOM)||(f==LEFT+RIGHT))
        {
            return true;
        }
        // Start point is above or below: intersect with that horizontal edge and test whether x
        // lands within it. y2 != y1 is assured here, because f2 lacks this flag.
        if ((f1&TOP)!=0)
        {
            t = (double)(x1)+((double)(yr-y1)/(double)(y2-y1))*(double)(x2-x1);
            if (t>=(double)(xr) && t<=(double)(xend))
                return true;
        }
        else if ((f1&BOTTOM)!=0)
        {
            t = (double)(x1)+((double)(yend-y1)/(double)(y2-y1))*(double)(x2-x1);
            if (t>=(double)(xr) && t<=(double)(xend))
                return true;
        }
        // Else try the vertical edge on the start point's side. This is tried even when the
        // horizontal test missed, since a diagonal segment can enter through either edge.
        if ((f1&LEFT)!=0)
        {
            t = (double)(y1)+((double)(xr-x1)/(double)(x2-x1))*(double)(y2-y1);
            if (t>=(double)(yr) && t<=(double)(yend))
                return true;
        }
        else if ((f1&RIGHT)!=0)
        {
            t = (double)(y1)+((double)(xend-x1)/(double)(x2-x1))*(double)(y2-y1);
            if (t>=(double)(yr) && t<=(double)(yend))
                return true;
        }
        return false;
    }
}
