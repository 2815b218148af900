/*
 * Holds one integer mark per data point plus a color, acting as a selection set. add, Intersect
 * and Subtract fold another brush into this one element by element, so the other brush must be at
 * least as long as this one. Reset clears every mark and isEmpty looks for any mark of 1. The copy
 * constructor and copyBrush take both the marks and the color from another brush.
 */
package vdoc.parallelplot;

import java.awt.Color;

public class Brush {

    /**
     * Marks are read as 1 for selected and anything else for unselected by add and isEmpty, but
     * setValue stores any int unchanged.
     */
    private int brushValue[] = null;
    private Color color = Color.black;
    private int nPoints = 0;

    public Brush(int n) {
        nPoints = n;
        brushValue = new int[n];
        for (int i = 0; i < nPoints; i++) {
            brushValue[i] = 0;
        }
    }

    public Brush(Brush b) {

        nPoints = b.getLength();
        brushValue = new int[nPoints];

        for (int i = 0; i < nPoints; i++) {
            brushValue[i] = b.getBrushValue(i);
        }

        color = b.color;
    }

    /**
     * Overwrites only this brush's first nPoints marks, so b must be at least that long or
     * getBrushValue throws.
     */
    public void copyBrush(Brush b) {
        for (int i = 0; i < nPoints; i++) {
            brushValue[i] = b.getBrushValue(i);
        }

        color = b.color;
    }

    public void setValue(int ind, int newValue) {
        brushValue[ind] = newValue;
    }

    public int getBrushValue(int ind) {
        return brushValue[ind];
    }

    public int getLength() {
        return brushValue.length;
    }

    public void setColor(Color c) {
        color = c;
    }

    public Color getColor() {
        return color;
    }

    /** Add the brush specified to "this" brush, and store it in "this" */
    public void add(Brush b) {

        for (int i = 0; i < brushValue.length; i++) {

            if (brushValue[i] == 1 || b.getBrushValue(i) == 1) {
                brushValue[i] = 1;
            } else {
                brushValue[i] = 0;
            }
        }
    }

    /** Intersect the brush specified to "this" brush, and store it in "this" */
    public void Intersect(Brush b) {
        for (int i = 0; i < brushValue.length; i++) {
            brushValue[i] = Math.min(brushValue[i], b.getBrushValue(i));
        }
    }

    public void Subtract(Brush b) {
        for (int i = 0; i < brushValue.length; i++) {
            // Marks where the other brush is at least as large become 0 and the rest keep their
            // value; for example, 1 minus 1 gives 0, while 1 minus 0 stays 1.
            if ((brushValue[i] - b.getBrushValue(i)) <= 0) {
                brushValue[i] = 0;
            }
        }
    }

    /** Reset brush - clear all */
    public void Reset() {
        for (int i = 0; i < nPoints; i++) {
            brushValue[i] = 0;
        }
    }

    public boolean isEmpty() {
        boolean ret = true;

        for (int i = 0; i < nPoints; i++) {
            if (brushValue[i] == 1) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    public String toString() {
        String s = "\n";
        for (int i = 0; i < nPoints; i++) {
            s += i + " = " + brushValue[i] + "\n";
        }
        return s;
    }
}
