package vdoc.vscript.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

/*
* The ScriptLine class provides a model and view for the line that connect
* the VScriptBox(s) in the pseudoScript
*/
public class ScriptLine {
    // a set of defaults for the script line
    private final int DEF_SELECT_OFFSET = 4;
    private final Color DEF_COLOR = Color.black;
    private final Color DEF_LOOP_COLOR = Color.blue;
    private final Color DEF_SELECT_COLOR = Color.lightGray;

    // The different types of line that can be used
    public static final int DEF_LINE = 1;
    public static final int TRUE_LINE = 2;
    public static final int FALSE_LINE = 3;
    /**
     * Holds DEF_LINE, TRUE_LINE or FALSE_LINE. It picks the box anchors in getStartPnt and
     * getEndPnt, and the route and icon in paintLine.
     */
    private int LineType = DEF_LINE;

    // The offset from the line that is still considered clicked
    public static final double BUFFER = 5.0;

    // The STANDARD offset on the graph
    public static final int GRAPH_OFFSET = 20;

    // The start and end box of this script line
    private VScriptBox startBox = null;
    private VScriptBox endBox = null;

    // whether the line is selected
    private boolean selected = false;

    // The controller for this script line
    private Controller controller = null;

    // The images to be used in the yes and no lines
    private Image trueImage = null;
    private Image falseImage = null;

    // The image dimentions
    private Dimension trueImageDimension = null;
    private Dimension falseImageDimension = null;

    // the image observer
    private ImageObserver imageObserver = null;

    // The drawing points
    private Point interPoint1 = null;
    /**
     * The bend points are recomputed on every paint from the current box positions. They stay null
     * until the first paint, so the hit tests only see a route once one has been drawn.
     */
    private Point interPoint2 = null;
    private Point interPoint3 = null;
    private Point interPoint4 = null;

    /**
    * Sets the controller, startBox, endBox, LineType, imageObserver of
    * this ScriptLine
    * @param controller The controller for this ScriptLine
    * @param imageObserver the observer of this line
    * @param LineType The type of line
    * @param startBox the starting VScriptBox
    * @param endBox the ending VScriptBox
    */
    public ScriptLine(Controller controller, ImageObserver imageObserver,
        int LineType, VScriptBox startBox, VScriptBox endBox) {

        setController(controller);
        setStartBox(startBox);
        setEndBox(endBox);
        setLineType(LineType);
        setImageObserver(imageObserver);

        // Icon names are resolved relative to this class's package through getResource.
        // createImage loads asynchronously, which is why an image observer is kept for drawing.
        String YesImage = InterUtil.getIconName("Yes");
        setTrueImage(Toolkit.getDefaultToolkit().createImage(
            this.getClass().getResource(YesImage)));
        String NoImage = InterUtil.getIconName("No");
        setFalseImage(Toolkit.getDefaultToolkit().createImage(
            this.getClass().getResource(NoImage)));
    }

    /**
    * getController - A getter method for the controller
    * @return The controller
    */
    private Controller getController() {
        return this.controller;
    }

    /**
    * getEndBox - A getter method for the end Box
    * @return getEndBox
    */
    public VScriptBox getEndBox() {
        return this.endBox;
    }

    /**
    * getEndPnt - A getter method for the end point
    * @return The end point
    */
    public Point getEndPnt() {
        // The end anchor depends on the line type, so a true or false line can attach at a
        // different point of the same box.
        return getEndBox().getInPoint(this.getLineType());
    }

    /**
    * getInterPoint1 - A getter method for interPoint1
    * @return interPoint1
    */
    public Point getInterPoint1() {
        return this.interPoint1;
    }

    /**
    * getInterPoint2 - A getter method for interPoint2
    * @return interPoint2
    */
    public Point getInterPoint2() {
        return this.interPoint2;
    }

    /**
    * getInterPoint3 - A getter method for interPoint3
    * @return interPoint3
    */
    public Point getInterPoint3() {
        return this.interPoint3;
    }

    /**
    * getInterPoint4 - A getter method for interPoint4
    * @return interPoint4
    */
    public Point getInterPoint4() {
        return this.interPoint4;
    }

    /**
    * getFalseImage - A getter method for the false image
    * @return The false image
    */
    private Image getFalseImage() {
        return this.falseImage;
    }
    
   private Dimension getFalseImageDimension() {
        return this.falseImageDimension;
    }

    /**
    * getImageObserver - A getter method for the image observer
    * @return The image observer
    */
    private ImageObserver getImageObserver() {
        return this.imageObserver;
    }

    /**
    * getLineType - A getter method for the line type
    * @return The line type
    */
    public int getLineType() {
        return this.LineType;
    }

    /**
    * getStartBox - A getter method for the start Box
    * @return getStartBox
    */
    public VScriptBox getStartBox() {
        return this.startBox;
    }

    /**
    * getStartPnt - A getter method for the start point
    * @return The start point
    */
    public Point getStartPnt() {
        // The start anchor likewise depends on the line type, which lets the true and false exits
        // of one box leave from different points.
        return getStartBox().getOutPoint(this.getLineType());
    }

    /**
    * getTrueImage - A getter method for the true image
    * @return The true image
    */
    private Image getTrueImage() {
        return this.trueImage;
    }

    private Dimension getTrueImageDimension() {
        return this.trueImageDimension;
    }

    /**
    * isPntNearLine - Sees if the point is on the line
    * @param pnt The point that was clicked
    * @return true if it is on the line else false
    */
    public boolean isPntNearLine(Point pnt) {
        boolean result = false;

        double minX;
        double maxX;
        double minY;
        double maxY;

        // Lines touching a loop box detour above or below the boxes by GRAPH_OFFSET, so the hit
        // box grows on that side only. Here the route rises GRAPH_OFFSET above the higher endpoint
        // (see drawStdLine).
        if ((this.getStartBox()) instanceof LoopBox) {
            minX = Math.min(getStartPnt().x, getEndPnt().x) - BUFFER;
            maxX = Math.max(getStartPnt().x, getEndPnt().x) + BUFFER;
            minY = Math.min(getStartPnt().y, getEndPnt().y) - GRAPH_OFFSET -
              BUFFER;
            maxY = Math.max(getStartPnt().y, getEndPnt().y) + BUFFER;
        } else if ((this.getEndBox()) instanceof LoopBox) {
            minX = Math.min(getStartPnt().x, getEndPnt().x) - BUFFER;
            maxX = Math.max(getStartPnt().x, getEndPnt().x) + BUFFER;
            minY = Math.min(getStartPnt().y, getEndPnt().y) - BUFFER;
            // An end loop box routes the line GRAPH_OFFSET below the lower endpoint, so the hit
            // box extends downward to cover that run.
            maxY = Math.max(getStartPnt().y, getEndPnt().y) + GRAPH_OFFSET +
              BUFFER;
        } else if (this.getInterPoint3() != null) {
            // A non-null interPoint3 means the last paint chose a five-segment S route, which can
            // stick out GRAPH_OFFSET past the endpoints on every side. The hit box is grown on all
            // four sides to match.
            minX = Math.min(getStartPnt().x, getEndPnt().x) - GRAPH_OFFSET -
              BUFFER;
            maxX = Math.max(getStartPnt().x, getEndPnt().x) + GRAPH_OFFSET +
              BUFFER;
            minY = Math.min(getStartPnt().y, getEndPnt().y) - GRAPH_OFFSET -
              BUFFER;
            maxY = Math.max(getStartPnt().y, getEndPnt().y) + GRAPH_OFFSET +
              BUFFER;
        } else {
            minX = Math.min(getStartPnt().x, getEndPnt().x) - BUFFER;
            maxX = Math.max(getStartPnt().x, getEndPnt().x) + BUFFER;
            minY = Math.min(getStartPnt().y, getEndPnt().y) - BUFFER;
            maxY = Math.max(getStartPnt().y, getEndPnt().y) + BUFFER;
        }

        // The test is inclusive and only checks a bounding box, not the segments, so a click
        // anywhere inside the box counts. For a straight start (100,100) to end (100,200), the box
        // spans x 95..105 and y 95..205.
        if (pnt.x >= minX && pnt.x <= maxX && pnt.y >= minY && pnt.y <= maxY) {
            result = true;
        }

        return result;
    }

    /**
    * isSelected - A boolean to see if the line is selected
    * @return true if it is selected else false
    */
    public boolean isSelected() {
        return this.selected;
    }

    /**
    * paintLine - Paint this line
    * @param g A Graphics context
    */
    public void paintLine(Graphics g) {      
        //
        // Draw the line according to type and startBox, endBox
        //
        if ((((this.getStartBox()) instanceof LoopBox)) || 
          ((this.getEndBox()) instanceof LoopBox)) { // A loopBox
            // Any line touching a loop box is drawn blue with the three-segment route, whatever
            // its type.
            g.setColor(DEF_LOOP_COLOR);
            drawStdLine(g);
        } else if (this.getLineType() == FALSE_LINE) { // A false line
            g.setColor(DEF_COLOR);
            // The out and in points are refreshed before any geometry is read, so the widths,
            // centres and endpoints below all use the false line's anchors.
            this.getStartBox().updateOutPoint();
            this.getEndBox().setFalseInPoint();
            double startX = this.getStartBox().getBounds().getCenterX();
            double endX = this.getEndBox().getBounds().getCenterX();
            // Minimum horizontal gap for the three-segment false route: the two half widths plus
            // GRAPH_OFFSET on each side. For box widths 100 and 60, the offset is 40 + 50 + 30 =
            // 120, so the box centres must be more than 120 apart; otherwise the S-shaped false
            // route is drawn.
            double offset = GRAPH_OFFSET * 2 +
              this.getStartBox().getBounds().getWidth() / 2.0 +
              this.getEndBox().getBounds().getWidth() / 2.0;
            // Boxes far enough apart take the three-segment route through the horizontal midpoint;
            // closer boxes need the S route to avoid crossing them.
            if ((startX < endX - offset) || (startX > endX + offset)) {
                drawStdFalseLine(g);
            } else {
                drawSFalseLine(g);
            }
        } else { // A definite or true line
            g.setColor(DEF_COLOR);
            // The straight three-segment route needs the end to lie more than GRAPH_OFFSET below
            // the start. With start y 100, the end must be below y 120; otherwise the S route runs
            // around the boxes.
            if (this.getStartPnt().getY() < this.getEndPnt().getY() -
              GRAPH_OFFSET) {
                drawStdLine(g);
            } else {
                drawSLine(g);
            }
        }

        // Put in the image if the line is a true line
        g.setColor(DEF_COLOR);
        double trueX;
        double trueY;
        if (this.getLineType() == TRUE_LINE) {
            trueX = this.getStartPnt().getX() -
              this.getFalseImageDimension().getWidth() / 2.0;
            trueY = this.getStartPnt().getY() - 
              this.getTrueImageDimension().getHeight() / 2.0 + 10.0;
            g.drawImage(this.getTrueImage(), (int)trueX, (int)trueY,
              this.getImageObserver());
        }

        // Draw the selection if needed
        if (isSelected()) {
            g.setColor(DEF_SELECT_COLOR);
            // Draw at the start box
            g.fillRect((int) (this.getStartPnt().getX() - DEF_SELECT_OFFSET),
                (int) (this.getStartPnt().getY() - DEF_SELECT_OFFSET),
                2 * DEF_SELECT_OFFSET, 2 * DEF_SELECT_OFFSET);
            // Draw at the end
            g.fillRect((int) (this.getEndPnt().getX() - DEF_SELECT_OFFSET),
                (int) (this.getEndPnt().getY() - DEF_SELECT_OFFSET),
                2 * DEF_SELECT_OFFSET, 2 * DEF_SELECT_OFFSET);
            g.setColor(DEF_COLOR);
            g.drawRect((int) (this.getStartPnt().getX() - DEF_SELECT_OFFSET),
                (int) (this.getStartPnt().getY() - DEF_SELECT_OFFSET),
                2 * DEF_SELECT_OFFSET, 2 * DEF_SELECT_OFFSET);
            g.drawRect((int) (this.getEndPnt().getX() - DEF_SELECT_OFFSET),
                (int) (this.getEndPnt().getY() - DEF_SELECT_OFFSET),
                2 * DEF_SELECT_OFFSET, 2 * DEF_SELECT_OFFSET);
        }
    }

    /**
    * ptLineDist - computes the distance from the point given to the line
    * @param tmpPoint The point to measure from
    * @return the shortest distance to this line
    */
    public double ptLineDist(Point tmpPoint) {
        // Each segment's distance starts at Double.MAX_VALUE. A segment the point does not project
        // onto, or that does not exist, never lowers the result. A point beside no segment gets
        // Double.MAX_VALUE back.
        double segDist = 0.0;
        double minSegDist = Double.MAX_VALUE;
        double minSegDist1 = minSegDist;
        double minSegDist2 = minSegDist;
        double minSegDist3 = minSegDist;
        double minSegDist4 = minSegDist;

        // If there is First Interpoint, check
        if (getInterPoint1() != null) {
            // On vertical 
            if ((getInterPoint1().x == getStartPnt().x) &&
              (tmpPoint.y > Math.min(getInterPoint1().y, getStartPnt().y)) &&
              (tmpPoint.y < Math.max(getInterPoint1().y, getStartPnt().y))) {
                // Math.max(a, -a) is the absolute horizontal distance to the vertical segment. The
                // projection tests use strict inequalities, so a point level with a bend matches
                // neither segment through it.
                minSegDist1 = Math.max(tmpPoint.x - getInterPoint1().x, -tmpPoint.x +
                getInterPoint1().x);
            } // on horizontal
            else if ((tmpPoint.x > Math.min(getInterPoint1().x, getStartPnt().x)) &&
              (tmpPoint.x < Math.max(getInterPoint1().x, getStartPnt().x))) {
                minSegDist1 = Math.max(tmpPoint.y - getInterPoint1().y, -tmpPoint.y +
                getInterPoint1().y);
            }
        }
        // If there is Second Interpoint, check
        if ((getInterPoint1() != null) && (getInterPoint2() != null)) {
            // On vertical
            if ((getInterPoint2().x == getInterPoint1().x) &&
              (tmpPoint.y > Math.min(getInterPoint1().y, getInterPoint2().y)) &&
              (tmpPoint.y < Math.max(getInterPoint1().y, getInterPoint2().y))) {
                minSegDist2 = Math.max(tmpPoint.x - getInterPoint1().x, -tmpPoint.x +
                getInterPoint1().x);
            } // on horizontal
            else if ((tmpPoint.x > Math.min(getInterPoint1().x, getInterPoint2().x)) &&
              (tmpPoint.x < Math.max(getInterPoint1().x, getInterPoint2().x))) {
                minSegDist2 = Math.max(tmpPoint.y - getInterPoint1().y, -tmpPoint.y +
                getInterPoint1().y);
            }
        }
        // If there is Third Interpoint, check
        if ((getInterPoint2() != null) && (getInterPoint3() != null)) {
            // On vertical 
            if ((getInterPoint3().x == getInterPoint2().x) &&
              (tmpPoint.y > Math.min(getInterPoint2().y, getInterPoint3().y)) &&
              (tmpPoint.y < Math.max(getInterPoint2().y, getInterPoint3().y))) {
                minSegDist3 = Math.max(tmpPoint.x - getInterPoint2().x, -tmpPoint.x +
                getInterPoint2().x);
            } // On horizontal 
            else if ((tmpPoint.x > Math.min(getInterPoint2().x, getInterPoint3().x)) &&
              (tmpPoint.x < Math.max(getInterPoint2().x, getInterPoint3().x))) {
                minSegDist3 = Math.max(tmpPoint.y - getInterPoint2().y, -tmpPoint.y +
                getInterPoint2().y);
            }
        }
        // If there is Fourth Interpoint, check
        if ((getInterPoint3() != null) && (getInterPoint4() != null)) {
            // On vertical
            if ((getInterPoint4().x == getInterPoint3().x) &&
              (tmpPoint.y > Math.min(getInterPoint3().y, getInterPoint4().y)) &&
              (tmpPoint.y < Math.max(getInterPoint3().y, getInterPoint4().y))) {
                minSegDist4 = Math.max(tmpPoint.x - getInterPoint4().x, -tmpPoint.x +
                getInterPoint4().x);
            } // On horizontal 
            else if ((tmpPoint.x > Math.min(getInterPoint3().x, getInterPoint4().x)) &&
              (tmpPoint.x < Math.max(getInterPoint3().x, getInterPoint4().x))) {
                minSegDist4 = Math.max(tmpPoint.y - getInterPoint4().y, -tmpPoint.y +
                getInterPoint4().y);
            }
        }
        // If there is last Interpoint
        double minSegDist5 = minSegDist;
        // Covers the final leg of an S route, from the fourth bend to the end point.
        if ((getInterPoint4() != null) && (getEndPnt() != null)) {
            // On vertical 
            if ((getInterPoint4().x == getEndPnt().x) &&
              (tmpPoint.y > Math.min(getInterPoint4().y, getEndPnt().y)) &&
              (tmpPoint.y < Math.max(getInterPoint4().y, getEndPnt().y))) {
                minSegDist5 = Math.max(tmpPoint.x - getInterPoint4().x, -tmpPoint.x +
                getInterPoint4().x);
            } // On horizontal
            else if ((tmpPoint.x > Math.min(getInterPoint4().x, getEndPnt().x)) &&
              (tmpPoint.x < Math.max(getInterPoint4().x, getEndPnt().x))) {
                minSegDist5 = Math.max(tmpPoint.y - getInterPoint4().y, -tmpPoint.y +
                getInterPoint4().y);
            }
        }
        // If there are only two interpoints
        if ((getInterPoint2() != null) && (getInterPoint3() == null)) {
            // On vertical 
            if ((getInterPoint2().x == getEndPnt().x) &&
              (tmpPoint.y > Math.min(getInterPoint2().y, getEndPnt().y)) &&
              (tmpPoint.y < Math.max(getInterPoint2().y, getEndPnt().y))) {
                // With exactly two bends, the leg from the second bend to the end point reuses the
                // third slot, since no third segment exists on that route.
                minSegDist3 = Math.max(tmpPoint.x - getEndPnt().x, -tmpPoint.x +
                getEndPnt().x);
            } // on horizontal
            else if ((tmpPoint.x > Math.min(getInterPoint2().x, getEndPnt().x)) &&
              (tmpPoint.x < Math.max(getInterPoint2().x, getEndPnt().x))) {
                minSegDist3 = Math.max(tmpPoint.y - getEndPnt().y, -tmpPoint.y +
                getEndPnt().y);
            }
        }
        // The line distance is the smallest of the per-segment distances computed above.
        segDist = Math.min( Math.min( Math.min(minSegDist1, minSegDist2 ), 
          Math.min(minSegDist3, minSegDist4)), minSegDist5
          );

        return segDist;
    }

    /**
    * setController - A setter for controller
    * @param controller The controller for this ScriptLine
    */
    private void setController(Controller controller) {
        this.controller = controller;
    }

    /**
    * setEndBox - Sets the End Box
    * @param endBox The endBox
    */
    public void setEndBox(VScriptBox endBox) {
        this.endBox = endBox;
    }

    /**
    * setFalseImage - A setter for the false image
    * @param image The false image
    */
    private void setFalseImage(Image image) {
        this.falseImage = image;
        // The icon size is fixed at 16x16 rather than read from the image, because the image may
        // not be loaded yet. Placement math relies on this size.
        setFalseImageDimension(new Dimension(16, 16));
    }

    private void setFalseImageDimension(Dimension dim) {
        this.falseImageDimension = dim;
    }

    /**
    * setImageObserver - A setter for the image observer
    * @param imageObserver The image observer
    */
    private void setImageObserver(ImageObserver imageObserver) {
        this.imageObserver = imageObserver;
    }

    /**
    * setLineType - sets the line type
    * @param lt The line type
    */
    private void setLineType(int lt) {
        this.LineType = lt;
    }

    /**
    * setSelected - Sets the selected boolean
    * @param selected A boolean to set selected to
    */
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selecting or deselecting refreshes the delete action so its enabled state follows the
        // selection. This needs a non-null controller.
        getController().getAction(getController().ACT_DEL).updateState();
    }

    /**
    * setStartBox - A setter for the start box
    * @param box The start box
    */
    private void setStartBox(VScriptBox box) {
        this.startBox = box;
    }

    /**
    * setTrueImage - Sets the trueImage
    * @param image A true image
    */
    private void setTrueImage(Image image) {
        this.trueImage = image;
        // Fixed at 16x16 for the same reason as the false icon; the offsets in paintLine assume
        // it.
        setTrueImageDimension(new Dimension(16, 16));
    }

    private void setTrueImageDimension(Dimension dim) {
        this.trueImageDimension = dim;
    }

    /**
    * setInterPoint1 - Set the first interpoint
    * @param pt a point for it
    */
    private void setInterPoint1(Point pt) {
        this.interPoint1 = pt;
    }

    /**
    * setInterPoint2 - Set the second interpoint
    * @param pt a point for it
    */
    private void setInterPoint2(Point pt) {
        this.interPoint2 = pt;
    }

    /**
    * setInterPoint3 - Set the third interpoint
    * @param pt a point for it
    */
    private void setInterPoint3(Point pt) {
        this.interPoint3 = pt;
    }

    /**
    * setInterPoint4 - Set the fourth interpoint
    * @param pt a point for it
    */
    private void setInterPoint4(Point pt) {
        this.interPoint4 = pt;
    }


    private void drawStdLine(Graphics g) {
        int x1 = (int) this.getStartPnt().getX();
        int x4 = (int) this.getEndPnt().getX();
        int y1 = (int) this.getStartPnt().getY();
        int y4 = (int) this.getEndPnt().getY();
        int RoundOffsetedY;
        // Loop box at back
        if (this.getEndBox() instanceof LoopBox) {       
            // The run goes GRAPH_OFFSET below the lower of the two endpoints. For y1=100 and
            // y4=150 it sits at y 170.
            if (y1 <= y4) {
                RoundOffsetedY = (int)y4 + GRAPH_OFFSET;
            } else {
                RoundOffsetedY = (int)y1 + GRAPH_OFFSET;
            } 
            this.setInterPoint1(new Point(x1, RoundOffsetedY));
            this.setInterPoint2(new Point(x4, RoundOffsetedY));
        } // Loop box at front
        else if (this.getStartBox() instanceof LoopBox) {    
            // Mirrors the end loop case: the run goes GRAPH_OFFSET above the higher endpoint. For
            // y1=150 and y4=100 it sits at y 80.
            if (y1 >= y4) {
                RoundOffsetedY = (int)y4 - GRAPH_OFFSET;
            } else {
                RoundOffsetedY = (int)y1 - GRAPH_OFFSET;
            }
            this.setInterPoint1(new Point(x1, RoundOffsetedY));
            this.setInterPoint2(new Point(x4, RoundOffsetedY));
        } // Regular line
        else {
            // find the point between the two points
            RoundOffsetedY = (int) ((y1 + y4) / 2);
            // In case the two points are too close to put std line
            if (RoundOffsetedY < (y1 + GRAPH_OFFSET)) {
                // Keeps the horizontal run at least GRAPH_OFFSET below the start. For y1=100 and
                // y4=130, the midpoint 115 becomes 120.
                RoundOffsetedY = y1 + GRAPH_OFFSET;
            }
            // This clamp is applied after the first one, so when the boxes are closer than
            // 2*GRAPH_OFFSET it wins. With y1=100 and y4=130, the run ends at 110.
            if (RoundOffsetedY > (y4 - GRAPH_OFFSET)) {
                RoundOffsetedY = y4 - GRAPH_OFFSET;
            }
        
            this.setInterPoint1(new Point(x1, RoundOffsetedY));
            this.setInterPoint2(new Point(x4, RoundOffsetedY));
        }
        // Clearing the third and fourth points marks this as a two-bend route for ptLineDist and
        // isPntNearLine. Stale S-route points would otherwise widen the hit area.
        this.setInterPoint3(null);
        this.setInterPoint4(null);
        
        // Draw the line
        g.drawLine(x1, y1, (int)this.getInterPoint1().getX(), 
          (int)this.getInterPoint1().getY());
        g.drawLine((int)this.getInterPoint1().getX(), 
          (int)this.getInterPoint1().getY(), (int)this.getInterPoint2().getX(), 
          (int)this.getInterPoint2().getY()
          );
        g.drawLine((int)this.getInterPoint2().getX(), 
          (int)this.getInterPoint2().getY(), x4, y4);

        // Draw the arrow head at the end point
        g.fillPolygon(
          ArrowHead.getArrowHead(this.getInterPoint2(), this.getEndPnt()));  
    }
    
    
    
    private void drawSLine(Graphics g) {
        // The S route drops GRAPH_OFFSET below the start, crosses at the midpoint x, and climbs to
        // GRAPH_OFFSET above the end. For start (100,200) and end (300,100), the bends are
        // (100,220), (200,220), (200,80) and (300,80).
        this.setInterPoint1(new Point((int)this.getStartPnt().getX(), 
          (int)(this.getStartPnt().getY() + GRAPH_OFFSET)
          ));
        this.setInterPoint2(new Point(
          (int)((this.getStartPnt().getX() + this.getEndPnt().getX()) / 2.0), 
          (int)(this.getStartPnt().getY() + GRAPH_OFFSET)
          ));
        this.setInterPoint3(new Point(
          (int)((this.getStartPnt().getX() + this.getEndPnt().getX()) / 2.0), 
          (int)(this.getEndPnt().getY() - GRAPH_OFFSET)
          ));
        this.setInterPoint4(new Point((int)this.getEndPnt().getX(), 
          (int)(this.getEndPnt().getY() - GRAPH_OFFSET)
          ));

        
        g.drawLine((int)this.getStartPnt().getX(), 
          (int)this.getStartPnt().getY(), 
          (int)this.getInterPoint1().getX(), 
          (int)this.getInterPoint1().getY()
          );
        g.drawLine((int)this.getInterPoint1().getX(), 
          (int)this.getInterPoint1().getY(), 
          (int)this.getInterPoint2().getX(), 
          (int)this.getInterPoint2().getY()
          );
        g.drawLine((int)this.getInterPoint2().getX(), 
          (int)this.getInterPoint2().getY(), 
          (int)this.getInterPoint3().getX(), 
          (int)this.getInterPoint3().getY()
          );
        g.drawLine((int)this.getInterPoint3().getX(), 
          (int)this.getInterPoint3().getY(), 
          (int)this.getInterPoint4().getX(), 
          (int)this.getInterPoint4().getY()
          );
        g.drawLine((int)this.getInterPoint4().getX(),
          (int)this.getInterPoint4().getY(), 
          (int)this.getEndPnt().getX(), 
          (int)this.getEndPnt().getY()
          );

        // Draw the arrow head at the end point
        g.fillPolygon(
          ArrowHead.getArrowHead(this.getInterPoint4(), this.getEndPnt()));
    }

    private void drawStdFalseLine(Graphics g) {
        // Both bends share the midpoint x, so the route is horizontal, then vertical, then
        // horizontal. For start x 100 and end x 300 the vertical runs at x 200.
        this.setInterPoint1(new Point(
          (int)((this.getStartPnt().getX() + this.getEndPnt().getX()) / 2.0), 
          (int)this.getStartPnt().getY()
          ));
        this.setInterPoint2(new Point(
          (int)((this.getStartPnt().getX() + this.getEndPnt().getX()) / 2.0), 
          (int)this.getEndPnt().getY()
          ));
        // Same reason as in drawStdLine: a null interPoint3 tells the hit tests this route has
        // only two bends.
        this.setInterPoint3(null); 
        this.setInterPoint4(null);
        
        g.drawLine((int)this.getStartPnt().getX(),
          (int)this.getStartPnt().getY(),
          (int)this.getInterPoint1().getX(),
          (int)this.getInterPoint1().getY()
          );
        g.drawLine((int)this.getInterPoint1().getX(),
          (int)this.getInterPoint1().getY(),
          (int)this.getInterPoint2().getX(),
          (int)this.getInterPoint2().getY()
          );
        g.drawLine((int)this.getInterPoint2().getX(),
          (int)this.getInterPoint2().getY(),
          (int)this.getEndPnt().getX(),
          (int)this.getEndPnt().getY()
          );

        // Draw the arrow head at the end point
        g.fillPolygon(
          ArrowHead.getArrowHead(this.getInterPoint2(), this.getEndPnt()));
          
        //
        // Draw false Image
        //
        double faX;
        if (this.getStartBox().getBounds().getCenterX() < this.getEndBox().getBounds().getCenterX()) 
        {
            // The false icon is nudged 10 pixels toward the side the line leaves on, so it sits
            // beside the outgoing stub rather than over it.
            faX = this.getStartPnt().getX() - 
              this.getFalseImageDimension().getWidth() / 2.0 + 10; 
        } else {
            faX = this.getStartPnt().getX() - 
              this.getFalseImageDimension().getWidth() / 2.0 - 10;
        }
        double faY = this.getStartPnt().getY() -
          this.getTrueImageDimension().getHeight() / 2.0;
        g.drawImage(this.getFalseImage(), (int)faX, (int)faY,
          this.getImageObserver());
    }

    private void drawSFalseLine(Graphics g) {
      double startX = this.getStartBox().getBounds().getCenterX();
      double endX = this.getEndBox().getBounds().getCenterX();
      int orientation;
      // The sign sends the first and last horizontal stubs outward, away from each box, toward the
      // other box's side. A start left of the end gives +1, so the start stub goes right and the
      // end stub comes in from the left.
      if (startX < endX) {
        orientation = 1;
      } else {
        orientation = -1;
      }
      
      // The first bend sits GRAPH_OFFSET beside the start point, on the side given by orientation.
      this.setInterPoint1(new Point( 
        (int)(this.getStartPnt().getX() + GRAPH_OFFSET * orientation), 
        (int)this.getStartPnt().getY()
        ));
      
      // The vertical crossing happens halfway between the start and end heights. For start y 100
      // and end y 60 it is at y 80.
      this.setInterPoint2(new Point(
        (int)(this.getStartPnt().getX() + GRAPH_OFFSET * orientation), 
        (int)((this.getStartPnt().getY() + this.getEndPnt().getY()) / 2.0)
        ));
      
      this.setInterPoint3(new Point(
        (int)(this.getEndPnt().getX() - GRAPH_OFFSET * orientation), 
        (int)((this.getStartPnt().getY() + this.getEndPnt().getY()) / 2.0)
        ));
         
      this.setInterPoint4(new Point(
        (int)(this.getEndPnt().getX() - GRAPH_OFFSET * orientation), 
        (int)this.getEndPnt().getY()
        )); 
        
    //Draw the Start->First InterPt Line
      g.drawLine((int)this.getStartPnt().getX(),
        (int)this.getStartPnt().getY(),
        (int)this.getInterPoint1().getX(),
        (int)this.getInterPoint1().getY()
        );    
                      
    //Draw the First->Second Line:
      g.drawLine(
        (int)this.getInterPoint1().getX(), 
        (int)this.getInterPoint1().getY(), 
        (int)this.getInterPoint2().getX(), 
        (int)this.getInterPoint2().getY()
        );
      
    //Draw the Second->Third Line:
      g.drawLine(
        (int)this.getInterPoint2().getX(), 
        (int)this.getInterPoint2().getY(), 
        (int)this.getInterPoint3().getX(), 
        (int)this.getInterPoint3().getY()
        );
        
    //Draw the Third->Fourth Line:
      g.drawLine(
        (int)this.getInterPoint3().getX(),
        (int)this.getInterPoint3().getY(), 
        (int)this.getInterPoint4().getX(), 
        (int)this.getInterPoint4().getY()
        );
    //Draw the Fourth->End Line:
      g.drawLine(
        (int)this.getInterPoint4().getX(),
        (int)this.getInterPoint4().getY(), 
        (int)this.getEndPnt().getX(), 
        (int)this.getEndPnt().getY()
        );
    
    // Draw the arrow head at the end point
      g.fillPolygon(
        ArrowHead.getArrowHead(this.getInterPoint4(), this.getEndPnt()));

      //
      // Draw false Image
      //
      double faX;
      // Same icon placement rule as drawStdFalseLine, keyed on the same centre comparison as the
      // orientation.
      if (startX < endX) {
        faX = this.getStartPnt().getX() -
          this.getFalseImageDimension().getWidth() / 2.0 + 10; 
      } else {
        faX = this.getStartPnt().getX() - 
          this.getFalseImageDimension().getWidth() / 2.0 - 10;
      }
      double faY = this.getStartPnt().getY() - 
        this.getTrueImageDimension().getHeight() / 2.0;
      g.drawImage(this.getFalseImage(), (int)faX, (int)faY,
        this.getImageObserver());
    }
}
