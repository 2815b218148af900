/*
 * Works out the shown range, major and minor tick spacing and number format for one plot axis,
 * from data values or an explicit min and max. setUpNumberLine picks a major tick among seven
 * spacings around a power of ten, then snaps the ends outward to multiples of it and pads them by
 * 2.5%. A locked line keeps the min and max it was given and only finds its first labeled tick.
 * setMinMax and setScale add log and dB modes, and TickFormat chooses how many decimals labels get
 * from the tick size. The two base DecimalFormats are static, so every instance shares them.
 */
package vdoc.plot3d;

import java.text.DecimalFormat;

/**
 * NumberLine implements a class for a graph's axis.
 * User-specific minimum and maximum values can be given.
 */

public class NumberLine {
    private String label;
    /**
     * Public bounds of the axis. In log mode minValue and maxValue hold decade exponents, not raw
     * values.
     */
    public double minValue;
    public double maxValue;
    public double majorTick;
    public double minorTick;
    public double minLabeledValue; //first major tick mark value
    private int majorTickStyle;
    private int minorTickStyle;

    /**
     * One of LINEAR_SCALE, LOG_SCALE or DB_SCALE.
     */
    private int scale;
    /**
     * Together with dBRef, turns a raw value v into dB as dBC * log10(v / dBRef).
     */
    private double dBC = 20.0;
    private double dBRef = .02;

    public final static int LINEAR_SCALE = 0;
    public final static int LOG_SCALE = 1;
    public final static int DB_SCALE = 2;
    private final static double LOG10 = Math.log(10);

    public final static int MAJORTICK = 0;
    public final static int MINORTICK = 1;

    public final static int TICK_NONE = 0;
    public final static int TICK_HASH = 1;
    public final static int TICK_LINE = 2;

    private TickFormat tf;

    /**
     * Number of major ticks the spacing search aims for.
     */
    private static final int IDEALTICKS = 5;

    // format for numbers in exponential notation
    private static DecimalFormat expf = null;

    /** format for integers. */
    private static DecimalFormat intf = null;

    /**
     * The array is only scanned for its extremes. An empty array gives a fixed ±0.025 range with a
     * tick of 1.
     */
    public NumberLine(String label, float[] valuesArr, float minExtent, NumberLine lockLine) {
        this.label = label;

        boolean locked = (lockLine != null);

        majorTickStyle = TICK_HASH;

        minorTickStyle = TICK_NONE;

        scale = LINEAR_SCALE;

        if (valuesArr.length == 0) {
            minValue = -.025;
            maxValue = .025;
            majorTick = 1;
            minorTick = .1;
            minLabeledValue = 0.0;
            tf = new TickFormat(majorTick);

        } else {
            double min, max;
            double m;
            min = max = valuesArr[0];

            for (int i = 1; i < valuesArr.length; i++) {
                if (valuesArr[i] < min)
                    min = valuesArr[i];

                if (valuesArr[i] > max)
                    max = valuesArr[i];
            }

            // Only the upper end is raised to minExtent, and only when |max| is smaller than it.
            if (Math.abs(max) < minExtent)
                max = minExtent;

            // The locked range is the lock line's range divided by m. For example, lockLine 0..100
            // with valuesArr[0] = 5 gives 0..20. When the first value is 0, m falls back to the
            // larger of max and -min, then to 1.
            if (locked) {
                m = Math.abs(valuesArr[0]);
                if (m == 0) {
                    if (max != 0 && max > -min)
                        m = max;
                    else if (min != 0)
                        m = -min;
                    else
                        m = 1;
                }

                minValue = lockLine.minValue / m;
                maxValue = lockLine.maxValue / m;
                min = minValue;
                max = maxValue;
            }
            // Passes locked as the lockLine flag, so a locked line keeps the minValue and maxValue
            // set above and is not padded.
            setUpNumberLine(min, max, locked, true);
        }
    }

    /**
     * Axis over the first nValues values, as the matrix and parallel plots build their axes; no
     * minimum extent applies.
     */
    public NumberLine(String label, float[] valuesArr, int nValues, NumberLine lockLine) {
        // Arrays.copyOf cuts the array to nValues, or pads it with zeros when nValues is larger
        // than its length.
        this(label, java.util.Arrays.copyOf(valuesArr, nValues), 0f, lockLine);
    }

    public NumberLine(String label, double min, double max) {
        this.label = label;
        majorTickStyle = TICK_HASH;
        minorTickStyle = TICK_NONE;
        scale = LINEAR_SCALE;

        setUpNumberLine(min, max, false, true);
    }

    public String format(double d) {
        return tf.format(d);
    }

    public double getMinLabeledValue() {
        return minLabeledValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMajorTick() {
        return majorTick;
    }

    /**
     * Ignored in log and dB modes. In linear mode it also rebuilds the label format for the new
     * spacing.
     */
    public void setMajorTick(double t) {
        if (scale == LINEAR_SCALE) {
            majorTick = t;
            tf = new TickFormat(majorTick);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Any tick type other than the two constants reads as TICK_NONE.
     */
    public int getTickStyle(int tickType) {
        if (tickType == MAJORTICK) {
            return majorTickStyle;
        } else if (tickType == MINORTICK) {
            return minorTickStyle;
        } else {
            return TICK_NONE;
        }
    }

    public void setTickStyle(int tickType, int newTickStyle) {
        if (tickType == MAJORTICK) {
            majorTickStyle = newTickStyle;
        } else if (tickType == MINORTICK) {
            minorTickStyle = newTickStyle;
        }
    }

    /**
     * setRaw means the dB values are already in dB. lock means "recompute ticks and round
     * outward", with no padding; without it the bounds are stored as given.
     */
    public void setMinMax(double newMin, double newMax, boolean setRaw, boolean lock) {
        // Log, or dB from raw values, needs both bounds positive; otherwise the axis falls back to
        // linear.
        if (((scale == LOG_SCALE) || ((scale == DB_SCALE) && !setRaw)) && ((newMin <= 0) || (newMax <= 0)))
            scale = LINEAR_SCALE;

        if (scale == LOG_SCALE) {
            // The 1e-6 nudge keeps exact powers of ten in their own decade when the floating log
            // lands just under the integer. For example, newMin 3 and newMax 2000 give exponents 0
            // and 4.
            minValue = minLabeledValue = Math.floor(Math.log(newMin) / LOG10 + 1e-6);

            maxValue = Math.ceil(Math.log(newMax) / LOG10 - 1e-6);
            // A range inside one decade, such as 10..10, is widened to one full decade, here 1..2.
            if (maxValue <= minValue)
                maxValue = minValue + 1;

            // The decade count picks majorTick: 9 for one decade, 5 for two, 2 for three to five,
            // and 1 beyond that.
            int dec = (int) (maxValue - minValue);
            if (dec == 1)
                majorTick = 9;
            else if (dec == 2)
                majorTick = 5;
            else if (dec < 6)
                majorTick = 2;
            else
                majorTick = 1;

            tf = new TickFormat(Math.pow(10.0, minLabeledValue));

        } else {
            if (scale == DB_SCALE && (!setRaw)) {
                // With the defaults dBC 20 and dBRef 0.02, a raw 2 becomes 20 * log10(100) = 40.
                newMin = dBC * Math.log(newMin / dBRef) / LOG10;
                newMax = dBC * Math.log(newMax / dBRef) / LOG10;
            }

            if (lock) {
                setUpNumberLine(newMin, newMax, false, false);
            } else {
                minValue = newMin;
                maxValue = newMax;
                minLabeledValue = minValue;
            }
        }
    }

    public boolean isLinearScale() {
        return (scale == LINEAR_SCALE);
    }

    public boolean isLogScale() {
        return (scale == LOG_SCALE);
    }

    public boolean isdBScale() {
        return (scale == DB_SCALE);
    }

    public void setScale(int newscale) {
        // Leaving log mode turns the stored exponents back into values with 10^x and recomputes
        // the ticks with lock = true.
        if (scale == LOG_SCALE) {
            if (newscale != LOG_SCALE) {
                scale = newscale;
                setMinMax(Math.pow(10, minValue), Math.pow(10, maxValue), false, true);
            } else
                scale = newscale;

        } else if (scale != newscale) {
            // Any other change re-runs setMinMax on the current bounds without rounding. Entering
            // log mode takes the logarithms there.
            scale = newscale;
            setMinMax(minValue, maxValue, false, false);
        }
    }

    public void setdBC(double newdBC) {
        dBC = newdBC;
    }

    public double getdBC() {
        return dBC;
    }

    public void setdBRef(double newdBRef) {
        // A bound of zero or below is replaced by 1, which keeps the argument of the dB logarithm
        // positive.
        if (newdBRef <= 0)
            newdBRef = 1;
        dBRef = newdBRef;
    }

    public double getdBRef() {
        return dBRef;
    }

    /**
     * lockLine keeps the current minValue and maxValue and only sets minLabeledValue. padGraph
     * adds 2.5% of the snapped range to each end.
     */
    private void setUpNumberLine(double min, double max, boolean lockLine, boolean padGraph) {
        double range = max - min;
        int i;
        double m, offset;

        // A zero or negative range gets a tick of 10% of |max|, at least 1, with one tick added on
        // each side: 50..50 becomes 45..55.
        if (range <= 0.0) {
            majorTick = Math.max(.1 * Math.abs(max), 1);
            minorTick = .1 * majorTick;
            minValue = min - majorTick;
            maxValue = max + majorTick;
            minLabeledValue = min - majorTick;
            tf = new TickFormat(majorTick);
            return;
        }

        // The cast truncates toward zero, and the decrement puts m one power below the range. For
        // example, a range of 37 gives log 1.57, then i = 0 and m = 1.
        i = (int) (Math.log(range) / LOG10);

        i--;
        m = Math.pow(10.0, 1 * i);

        // tick counts for each candidate spacing
        int n10 = (int) (range / m * 10);
        int n5 = (int) (range / m * 5);
        int n2 = (int) (range / m * 2);
        int n1 = (int) (range / m);
        int nHalf = (int) (range / m / 2);
        int nFifth = (int) (range / m / 5);
        int nTenth = (int) (range / m / 10);

        // weighted distance of each tick count from the ideal count
        int dev10 = Math.abs(n10 - IDEALTICKS) * 2;
        int dev5 = Math.abs(n5 - IDEALTICKS) * 4;
        int dev2 = Math.abs(n2 - IDEALTICKS) * 3;
        int dev1 = Math.abs(n1 - IDEALTICKS) * 2;
        int devHalf = Math.abs(nHalf - IDEALTICKS) * 4;
        int devFifth = Math.abs(nFifth - IDEALTICKS) * 3;
        int devTenth = Math.abs(nTenth - IDEALTICKS) * 2;

        // Each candidate's distance from IDEALTICKS is weighted. For a range of 37 with m = 1,
        // nTenth = 3 scores 4 and nFifth = 7 scores 6, so spacing 10 wins. Strict comparisons give
        // ties to the candidate checked first.
        int majType = 2; //which division to use
        int bestDev = dev1;
        if (devTenth < bestDev) {
            majType = 5;
            bestDev = devTenth;
        }
        if (dev2 < bestDev) {
            majType = 1;
            bestDev = dev2;
        }
        if (devFifth < bestDev) {
            majType = 4;
            bestDev = devFifth;
        }
        if (devHalf < bestDev) {
            majType = 3;
            bestDev = devHalf;
        }
        if (dev5 < bestDev) {
            majType = 0;
            bestDev = dev5;
        }
        if (dev10 < bestDev) {
            majType = -1;
        }

        // majType runs from -1 to 5 for spacings m/10, m/5, m/2, m, 2m, 5m and 10m, and each minor
        // tick is a quarter of the major tick.
        if (majType == -1) {
            majorTick = m / 10.0;
            minorTick = .025 * m;

        } else if (majType == 0) {

            majorTick = m / 10.0 * 2.0;
            minorTick = .05 * m;

        } else if (majType == 1) {
            majorTick = m / 10.0 * 5.0;
            minorTick = .1 * m;

        } else if (majType == 2) {
            majorTick = m;
            minorTick = .25 * m;
        } else if (majType == 3) {
            majorTick = m * 2.0;
            minorTick = .5 * m;
        } else if (majType == 4) {
            majorTick = m * 5.0;
            minorTick = m;
        } else if (majType == 5) {
            majorTick = m * 10.0;
            minorTick = 2.5 * m;
        }

        // The cast truncates toward zero, so a positive min already rounds down. A negative min
        // steps down one more tick unless it is within 0.1% of the range of a multiple: -13 with
        // tick 10 gives -20.
        i = (int) (min / majorTick);
        offset = Math.abs(min - (i * majorTick));
        if (!lockLine) {
            if (min < 0 && offset > .001 * range)
                i--;

            minValue = i * majorTick;
            minLabeledValue = minValue;
        } else {
            // When locked, the first label rounds up into the range instead. The loop then raises
            // it until it is no lower than the minValue already held.
            if (min > 0 && offset > .001 * range)
                i++;

            minLabeledValue = i * majorTick;

            while (minLabeledValue < minValue) {
                i++;
                minLabeledValue = i * majorTick;
            }
        }

        // It mirrors the min snap: truncation already rounds a negative max up, and a positive max
        // steps up one tick unless it is already on a multiple.
        i = (int) (max / majorTick);
        offset = Math.abs(max - (i * majorTick));
        if (!lockLine) {
            if (max > 0 && offset > .001 * range)
                i++;

            maxValue = i * majorTick;
        }

        // The range is taken from the snapped fields. For min 3 and max 40 with tick 10, that is
        // 0..40, which padding makes -1..41.
        range = maxValue - minValue;

        if (padGraph && (!lockLine) && (range > 0)) {
            maxValue = maxValue + 0.025 * range;
            minValue = minValue - 0.025 * range;
        }
        tf = new TickFormat(majorTick);
    }

    private static class TickFormat {
        private DecimalFormat df;

        /**
         * Ticks of 1 or more print as integers. Ticks of 0 or below, or needing more than six
         * decimals, print in exponential form.
         */
        public TickFormat(double tick) {
            int digits;

            if (tick <= 0) {
                digits = -1;
            } else if (tick >= 1) {
                digits = 0;
            } else {
                // The decimals are the count of ten-based digits below the tick, with the 1e-5
                // tolerance absorbing log rounding. Tick 0.05 gives 1.30 + 1, which truncates to
                // 2, so "0.00"; tick 0.01 also gives 2.
                double digsf = Math.abs(Math.log(tick) / LOG10);
                if (Math.abs(digsf - (int) digsf) > 1.0e-5)
                    digsf += 1.0;

                digits = (int) digsf;
                if (digits > 6)
                    digits = -1;
            }

            // Created on the first TickFormat and then reused by every instance.
            if (expf == null) {
                try {
                    expf = new DecimalFormat("0.0E0");
                } catch (IllegalArgumentException iae) {
                    // use default format
                    expf = new DecimalFormat();
                }
            }
            if (intf == null) {
                try {
                    intf = new DecimalFormat("0");
                } catch (IllegalArgumentException iae) {
                    // use default format
                    intf = new DecimalFormat();
                }
            }

            if (digits < 0) {
                df = expf;
            } else if (digits == 0) {
                df = intf;
            } else {
                StringBuffer pat = new StringBuffer("0.");
                for (int i = 0; i < digits; i++) {
                    pat.append('0');
                }
                try {
                    df = new DecimalFormat(pat.toString());
                } catch (IllegalArgumentException iae) {
                    // use default format
                    df = new DecimalFormat();
                }
            }
        }

        public String format(double val) {
            // Values above 999999 switch to exponential form whatever the tick.
            if (val > 999999.0)
                return expf.format(val);
            else
                return df.format(val);
        }
    }
}
