package vdoc.util;

import javax.swing.JOptionPane;

/**
 * Opens a URL in the system's browser.
 */
public class BrowserControl
{
 private final String PC_Cmd = "rundll32 url.dll,FileProtocolHandler";
 private final String UNIX_Cmd = "firefox";
 private TraceLogger trc = TraceLogger.trc;
 


 /**
  * Open a browser session showing the given URL. Failures are reported to the
  * user in a dialog and logged.
  *
  * @param url          the URL to open
  */
 public BrowserControl(String url)
    {
     // Any os.name starting with "Windows" uses the rundll32 command; every other platform runs
     // firefox.
     boolean windows = isWindowsPlatform();
     Process p = null;
     StringBuffer sbCmd = new StringBuffer();

     try
     {
         if (windows)
         {
             sbCmd.append(PC_Cmd);
             sbCmd.append(' ');
             sbCmd.append(url);
             // The URL is appended to a single command string, which exec splits on whitespace, so
             // a URL that contains spaces is split into several arguments.
             p = Runtime.getRuntime().exec(sbCmd.toString());
         }
         else
         {
             sbCmd.append(UNIX_Cmd);
             sbCmd.append(' ');
             sbCmd.append(url);
             p = Runtime.getRuntime().exec(sbCmd.toString());
         }
     }
     catch(Exception e)
     {
         // Any failure to start the process is shown in a dialog and logged; nothing is thrown to
         // the caller.
         JOptionPane.showMessageDialog(null, InterUtil.getVdocString("Could_Not_Automatically_Open_Browser_Message"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);

         this.trc.err("(BrowserControl)  Could not automatically open the default browser");

     } // end of try-catch block
    } // end of BrowserControl()

 /**
  * Determine whether the operating system is Windows.
  */
 private boolean isWindowsPlatform()
  {
     String os = System.getProperty("os.name");
     if ( os != null && os.startsWith("Windows"))
      return true;
     else
      return false;
  } // end of isWindowsPlatform()
}
