/*
 * Shared final Font constants in the Dialog and Monospaced families at sizes 10 to 12, built once
 * when the class loads; Chart's default font is dialog11.
 */
package vdoc.parallelplot;

import java.awt.Font;

/** Container for font instances to avoid new allocations */
public class FontGlobals {
    public static final Font dialog10 = new Font("Dialog", Font.PLAIN, 10);
    public static final Font dialog11 = new Font("Dialog", Font.PLAIN, 11);
    public static final Font dialog11italic = new Font("Dialog", Font.ITALIC, 11);
    public static final Font dialog12 = new Font("Dialog", Font.PLAIN, 12);
    public static final Font dialog12bold = new Font("Dialog", Font.BOLD, 12);

    public static final Font fixed12 = new Font("Monospaced", Font.PLAIN, 12);
}
