/*
 * Shared font constants for chart text: plain Dialog at sizes 10, 11 and 12, plus italic, bold and
 * monospaced variants, each built once in a static final field.
 */
package vdoc.matrixplot;

import java.awt.Font;

public class FontGlobals
{
    public static final Font dialog10
            = new Font("Dialog", Font.PLAIN, 10);
    public static final Font dialog11
            = new Font("Dialog", Font.PLAIN, 11);
    public static final Font dialog11italic
            = new Font("Dialog", Font.ITALIC, 11);
    public static final Font dialog12
            = new Font("Dialog", Font.PLAIN, 12);
    public static final Font dialog12bold
            = new Font("Dialog", Font.BOLD, 12);
    public static final Font fixed12
            = new Font("Monospaced", Font.PLAIN, 12);
}
