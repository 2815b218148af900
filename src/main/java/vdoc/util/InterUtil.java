/*
 * Looks up localized text, icon file names and help section names in resource bundles and formats
 * messages with MessageFormat. The icon and help-key bundles are loaded once when the class is
 * first used, and the program exits if either is missing. The vdoc, vscript and locales bundles
 * are fetched by name on each call. Each lookup falls back to returning the key itself after
 * showing an error dialog, getAvailableLocales reads lang,country pairs, and the formatString
 * overloads fill {0}-style placeholders.
 */
package vdoc.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Interface i18n utilities
 */

public class InterUtil
{
    /**
     * Shared trace logger for the error paths below.
     */
    private static TraceLogger trc = TraceLogger.trc;

    /** Bundle holding the icon name keys */
    private static ResourceBundle iconBundle = null;
    /** Bundle holding the help section name keys */
    private static ResourceBundle helpKeyBundle = null;

  static {

        // Runs once at class load; a missing icons bundle shows a modal dialog and ends the
        // program with System.exit(0), so later lookups can rely on iconBundle being set.
        try
        {
            // Try to get the resource bundle
            iconBundle = ResourceBundle.getBundle("resources/icons");
        } catch (MissingResourceException e) {
                // Report the problem and bomb out
                String message[] = new String[4];
                message[0] = "Could not find the resources/icons properties file";
                message[1] = "Please check your VisualDOC installation and inform";
                message[2] = "the VisualDOC support team about this error.";
                JOptionPane.showMessageDialog(null,
                                              message,
                                              "Error Dialog",
                                              JOptionPane.ERROR_MESSAGE);
                System.exit(0);
        }
        // Same handling for the help-key bundle.
        try {
                // Try to get the resource bundle
                helpKeyBundle = ResourceBundle.getBundle("resources/helpkey");
        } catch (MissingResourceException e) {
                // Report the problem and bomb out
                String message[] = new String[4];
                message[0] = "Could not find the resources/helpkey properties file";
                message[1] = "Please check your VisualDOC installation and inform";
                message[2] = "the VisualDOC support team about this error.";
                JOptionPane.showMessageDialog(null,
                                              message,
                                              "Error Dialog",
                                              JOptionPane.ERROR_MESSAGE);
                System.exit(0);
        }
    }

    /**
     * Returns a localized string for the given key
     * @param strKey
     * @return localized string
     */
    public static String getVdocString(String strKey)
    {
        // Starts as the key so every failure path returns the key unchanged; a missing "Close"
        // entry yields "Close".
        String strReturn = strKey;

        try
        {
            // The bundle is looked up by name on every call; ResourceBundle caches loaded bundles,
            // so repeated calls do not reload the file.
            strReturn = ResourceBundle.getBundle ("resources/vdoc").getString(strKey);
        }
        catch(MissingResourceException e)
        {
                // Report the problem
                String message[] = new String[5];
                message[0] = "Missing resource from the resources/vdoc properties file.";
                message[1] = "Please check your VisualDOC installation and inform";
                message[2] = "the VisualDOC support team about this error.";
                message[3] = "Requested key : " + strKey;
                message[4] = "Current Locale: " + Locale.getDefault();

                // The modal dialog blocks the calling thread until it is dismissed; this path
                // writes nothing to the trace log.
                JOptionPane.showMessageDialog(null,
                                              message,
                                              "Error Dialog",
                                              JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            // Other failures, such as a value that is not a String or a null key, also return the
            // key, and are both shown and logged.
            strReturn = strKey;

             String message[] = new String[4];
            message[0] = "Could not find the string representation for the requested key: ";
            message[1] = strKey;
            message[2] = "Please inform the VisualDOC support team about this error.";
            message[3] = "Will try to use the key instead of the requested string.";

            JOptionPane.showMessageDialog(null,
                                          message,
                                          "Error Dialog",
                                          JOptionPane.ERROR_MESSAGE);

            trc.err("(InterUtil.getVdocString)  Could not find string for key: " + strKey);
            trc.err(e);
        }

        return strReturn;
    }

    /**
     * Returns a localized string for the given key
     * @param strKey
     * @return localized string
     */
    public static String getVscriptString(String strKey)
    {
        // Same lookup and fallbacks as getVdocString, against the vscript bundle.
        String strReturn = strKey;
        try
        {
            strReturn = ResourceBundle.getBundle ("resources/vscript").getString(strKey);
        }
        catch(MissingResourceException e)
        {
                // Report the problem
                String message[] = new String[5];
                message[0] = "Missing resource from the resources/vscript properties file.";
                message[1] = "Please check your VisualDOC installation and inform";
                message[2] = "the VisualDOC support team about this error.";
                message[3] = "Requested key : " + strKey;
                message[4] = "Current Locale: " + Locale.getDefault();

                JOptionPane.showMessageDialog(null,
                                              message,
                                              "Error Dialog",
                                              JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            strReturn = strKey;

            String message[] = new String[4];
            message[0] = "Could not find the string representation for the requested key: ";
            message[1] = strKey;
            message[2] = "Please inform the VisualDOC support team about this error.";
            message[3] = "Will try to use the key instead of the requested string.";

            JOptionPane.showMessageDialog(null,
                                          message,
                                          "Error Dialog",
                                          JOptionPane.ERROR_MESSAGE);

            trc.err("(InterUtil.getVscriptString)  Could not find string for key: " + strKey);
            trc.err(e);
        }

        return strReturn;
    }

    /**
     * Returns the icon file name for the given icon key
     * @param strKey
     * @return icon file name
     */
    public static String getIconName(String strKey)
    {
        String strIconName = strKey;

        try
        {
            // Uses the bundle loaded at class load; any failure, including a missing key, shows a
            // dialog, logs it and returns the key as the file name.
            strIconName = iconBundle.getString(strKey);
        }
        catch (Exception e)
        {
            strIconName = strKey;

             String message[] = new String[4];
            message[0] = "Could not find the icon name for the requested key: ";
            message[1] = strKey;
            message[2] = "Please inform the VisualDOC support team about this error.";
            message[3] = "Will try to use the key instead of the requested name.";

            JOptionPane.showMessageDialog(null,
                                          message,
                                          "Error Dialog",
                                          JOptionPane.ERROR_MESSAGE);

            trc.err("(InterUtil.getIconName)  Could not find icon name for key: " + strKey);
            trc.err(e);
        }

        return strIconName;
    }

    /**
     * Returns the help section name for the given key
     * @param strKey
     * @return help section name
     */
    public static String getHelpKey ( String strKey)
    {
        String strHelpKey = strKey;

        try
        {
            // Same as getIconName, against the help-key bundle.
            strHelpKey = helpKeyBundle.getString(strKey);
        }
        catch(Exception e)
        {
            strHelpKey = strKey;

             String message[] = new String[4];
            message[0] = "Could not find the help section name for the requested key: ";
            message[1] = strKey;
            message[2] = "Please inform the VisualDOC support team about this error.";
            message[3] = "Will try to use the key instead of the requested name.";

            JOptionPane.showMessageDialog(null,
                                          message,
                                          "Error Dialog",
                                          JOptionPane.ERROR_MESSAGE);


            trc.err("(InterUtil.getHelpKey)  Could not find help section name for key: " + strKey);
            trc.err(e);
        }

        return strHelpKey;
    }

    /**
     * Returns the available locales from the locales.properties
     * file when running Visualdoc.
     * @return available locales
     */

    public static Locale [] getAvailableLocales()
    {
        // Raw list that collects the parsed locales before they are converted to an array.
        ArrayList temp = new ArrayList();

        // A missing locales bundle is not caught here, so its MissingResourceException reaches the
        // caller.
        Enumeration keys = ResourceBundle.getBundle("resources/locales").getKeys();
        while ( keys.hasMoreElements())
        {
            try
            {
                // Each value must hold the language and then the country, separated by commas;
                // "de,DE" gives Locale("de","DE"), and tokens after the second are ignored.
                String localeValue = ResourceBundle.getBundle("resources/locales").getString((String)keys.nextElement());
                StringTokenizer tok = new StringTokenizer(localeValue, ",");
                // A value with fewer than two tokens makes nextToken throw; the catch logs it and
                // skips that entry.
                String lang = tok.nextToken();
                String country = tok.nextToken();

                temp.add(new Locale(lang,country));
            }
            //Ignore Invalid property keys
            catch(Exception e)
            {
                trc.err("(InterUtil)  Invalid locale property found - ignored");
            }
        }

        // Order follows the bundle's key enumeration, which has no defined order.
        return (Locale[])temp.toArray(new Locale[temp.size()]);
    }


    /**
     * Formats the given pattern with a single argument
     * @param formatString the MessageFormat pattern
     * @param arg argument to be inserted into the pattern
     * @return formatted string
     */
    public static String formatString(String formatString, String arg)
    {
         // The pattern uses MessageFormat syntax: formatString("Bad URL: {0}", "x") gives "Bad
         // URL: x". An apostrophe in the pattern quotes text and must be doubled to appear
         // literally.
         MessageFormat formatter = new MessageFormat(formatString);
        Object[] args = {arg};

        return formatter.format(args);
     }

    /**
     * Formats the given pattern with several arguments
     * @param formatString the MessageFormat pattern
     * @param arg array of arguments to be inserted into the pattern
     * @return formatted string
     */
    public static String formatString(String formatString, String[] arg)
    {
        MessageFormat formatter = new MessageFormat(formatString);
        // Copies each string into an Object array for MessageFormat; "{1}-{0}" with {"a","b"}
        // gives "b-a". A null array throws at arg.length.
        Object [] args = new Object[arg.length];

        for (int i=0; i < arg.length; i++)
        {
            args[i] = arg[i];
        }

        return formatter.format(args);
     }
}
