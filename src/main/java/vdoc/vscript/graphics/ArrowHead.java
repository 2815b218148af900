/*
 * Builds a three-point arrowhead polygon whose tip sits on the second point and which points along
 * the direction from the first point to the second.
 */
package vdoc.vscript.graphics;

import java.awt.Point;
import java.awt.Polygon;

public class ArrowHead extends Polygon
{
    private final static double ARROW_HEIGHT = 10;

    private final static double ARROW_SIDE_LEN = 
        Math.sqrt(Math.pow(ARROW_HEIGHT, 2) + Math.pow(5, 2));

    /**
     * Each wing leaves the line at atan(0.5), about 26.6 degrees, the angle of the 10-by-5 right
     * triangle used for ARROW_SIDE_LEN; the wings themselves are ARROW_HEIGHT long.
     */
    private final static double ARROW_HALF_ANGLE = Math.atan(0.5);

    public static Polygon getArrowHead(Point aPoint, Point bPoint)
    {
        double x0 = aPoint.getX(), y0 = aPoint.getY();
        double x1 = bPoint.getX(), y1 = bPoint.getY();
        double slopeAngle = 0;

        try 
        { 
            // Coincident points give 0/0 = NaN, which is treated as vertical; a vertical line
            // gives an infinite quotient, which atan turns into plus or minus pi/2.
            slopeAngle = Math.atan((y1 - y0)/(x1 - x0)); 
            if (Double.isNaN(slopeAngle))
                slopeAngle = Math.PI / 2;
        } catch (ArithmeticException e) {
            if (y1 >= y0)
                slopeAngle = Math.PI / 2;
            else 
                slopeAngle = (3.0 / 2) * Math.PI;
        }

        // For leftward lines the angle is negated and the x offsets below are added instead of
        // subtracted, mirroring the wings so they still trail behind the tip.
        if (x0 > x1)
            slopeAngle = Math.atan(-(y1 - y0)/(x1 - x0));

        double diffXFromB1 = ARROW_HEIGHT * Math.cos(slopeAngle + ARROW_HALF_ANGLE),
               diffYFromB1 = ARROW_HEIGHT * Math.sin(slopeAngle + ARROW_HALF_ANGLE);

        double diffXFromB2 = ARROW_HEIGHT * Math.cos(slopeAngle - ARROW_HALF_ANGLE),
               diffYFromB2 = ARROW_HEIGHT * Math.sin(slopeAngle - ARROW_HALF_ANGLE);

        int xpoints[] = new int[3];
        int ypoints[] = new int[3];

        // Example: from (0,0) to (10,0) the angle is 0 and the wing offsets are about (8.94,
        // ±4.47), which truncate to the triangle (10,0), (1,-4), (1,4).
        xpoints[0] = (int)x1;
        ypoints[0] = (int)y1;
       
        if (x1 >= x0) 
        {
            xpoints[1] = (int)(xpoints[0] - diffXFromB1);
            ypoints[1] = (int)(ypoints[0] - diffYFromB1);

            xpoints[2] = (int)(xpoints[0] - diffXFromB2); 
            ypoints[2] = (int)(ypoints[0] - diffYFromB2);
        }
        else
        {
            xpoints[1] = (int)(xpoints[0] + diffXFromB1);
            ypoints[1] = (int)(ypoints[0] - diffYFromB1);

            xpoints[2] = (int)(xpoints[0] + diffXFromB2);
            ypoints[2] = (int)(ypoints[0] - diffYFromB2);
        }
        return new Polygon(xpoints, ypoints, 3);
    }
}
