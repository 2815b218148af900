package vdoc.gui;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import vdoc.util.ProcessException;

/**
 * Helpset creation and management
 *  
 */
public class VDocHelpSet
{


    /** vdoc help */
    public static HelpSet vdocHelpSet = null; 
    /** helpbroker */
    public static HelpBroker vdocHelpBroker = null; 


    /**
     * VDocHelpSet constructor comment.
     */
    public VDocHelpSet()
    {
        // The help set is looked up through this class's loader, so "main" must be reachable on
        // that class path.
        ClassLoader cl = this.getClass().getClassLoader();
        try 
        {
            URL hsURL = HelpSet.findHelpSet(cl, "main");
            vdocHelpSet = new HelpSet(cl, hsURL);
        } 
        catch ( Exception ee) 
        {
            handleException(ee);
        }
        // If loading fails, vdocHelpSet stays null and no broker is created; the exception
        // was already handled.
        if (vdocHelpSet != null)
        {
            vdocHelpBroker = vdocHelpSet.createHelpBroker("VisualDOC Help Broker");
        }
    }


    /**
     * exception handling
     * @param exception Throwable
     */
    private void handleException(Throwable exception)
    {
        new ProcessException(exception);
    }
}
