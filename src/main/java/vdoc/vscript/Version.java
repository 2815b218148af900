/*
 * Supplies a fixed build string through a static getter.
 */
package vdoc.vscript;

public class Version
{
    private final static String buildDate = "04-Feb-2010, 12:04 PM (PST)";

    public static String getBuildDate()
    {
        return buildDate;
    }
}
