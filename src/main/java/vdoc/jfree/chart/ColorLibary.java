/*
 * Fixed colours for the charts, held as public static constants; black and white reuse the AWT
 * constants, and the other six are built from red, green and blue components, each from 0 to 255.
 */
package vdoc.jfree.chart;

import java.awt.Color;

//===============================================================
// The set of colours used by the charts
//===============================================================
public class ColorLibary {
    public static final Color black = Color.black;
    public static final Color white = Color.white;
    public static final Color gray = new Color(128, 128, 128);
    public static final Color red = new Color(204, 0, 0);
    public static final Color green = new Color(0, 153, 0);
    public static final Color blue = new Color(0, 0, 204);
    public static final Color lightBlue = new Color(153, 204, 255);
    public static final Color orange = new Color(255, 153, 0);
}
