package vdoc.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Utility to format double values to the desired number of decimal places.
 */
public class DoubleFormat {
    
    /**
     * Constants that determine format mode.
     */
    private static double LARGE_SWITCH_PNT = 100000.00;
    /**
     * Both bounds are exclusive. For example, 100000.0 and 0.001 are both printed in scientific
     * form.
     */
    private static double SMALL_SWITCH_PNT = .001;

    /**
     * Work objects for number formatting.
     */
    protected static DecimalFormat normalFormat = null;
    protected static DecimalFormat scientificFormat = null;

    static {
        normalFormat =
        (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Always at least two decimals and at most twelve. For example, 2.5 is printed as "2.50".
        normalFormat.applyPattern("0.00##########");

        scientificFormat =
        (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // The exponent is kept a multiple of three. For example, 123456.0 is printed as
        // "123.456E3".
        scientificFormat.applyPattern("##0.00########E0");
    }

    /**
     * Format a double value with at least 2 decimal places. Rule is that if the number
     * is very small or very large than use scientific notation.
     *
     * @param theNumber A double value to be formatted.
     * @return The corresponding formatted value in a string.
     */
    public static String formatNumber(double theNumber) {
        double absNum =  Math.abs(theNumber);
        String result = "";

        // Use normal notation between the switch points or for zero,
        // scientific notation otherwise.  If number is negative
        // then use absolute value to do comparions.
        if( ((absNum < LARGE_SWITCH_PNT) &&
           (absNum > SMALL_SWITCH_PNT) ) ||
           (absNum == 0)) {
            result = normalFormat.format(theNumber);
        } else {
            result = scientificFormat.format(theNumber);
        }

        return result;
    } // end of formatNumber( double )

    /**
     * Format a string representing a double value.
     * A parse is performed on value and then formatted.
     *
     * @param theNumber A string representing a double value.
     * @return The corresponding formatted value in a string.
     * @throws ParseException  Occurs when string is not valid number
     */
    public static String formatNumber(String theNumber)
    throws java.text.ParseException {
        return formatNumber(parse(theNumber.toUpperCase()).doubleValue());
    } // end of formatNumber(String theNumber)

    /**
     * Wrapper that makes sure uppercase E is used when parsing.
     * So that we handle correctly either case for exponent.
     * @param theNumber A string representing a double value.
     * @return parsed number
     * @throws ParseException  Occurs when string is not valid number
     */
    public static Number parse(String theNumber)
                throws java.text.ParseException {
        // DecimalFormat only treats an uppercase E as the exponent, so a lowercase "1e3" would
        // otherwise stop parsing at the "e" and return 1.
        return normalFormat.parse(theNumber.toUpperCase());
    } // end of parse(String theNumber)
} // end of DoubleFormat
