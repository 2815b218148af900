package vdoc.gui;

public class Version
{
    /**
     * Fixed text returned as is; it is not parsed anywhere.
     */
    private static final String buildDate = "04-Feb-2010, 12:04 PM (PST)";
    
    /**
     * @return build date and time as a string
     */
    public static String getBuildDate()
    {
        return buildDate;
    }
}
