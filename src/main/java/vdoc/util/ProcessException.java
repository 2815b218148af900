package vdoc.util;

import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import vdoc.dialogs.mailerror.MailError;
import vdoc.gui.Controller;
import vdoc.gui.Preferences;
import vdoc.gui.VisualDOC;
import vdoc.vdocdb.NtvDatabase;

/**
 * Logs an uncaught Throwable with a header and timestamp. It may also tell the user where the log
 * is, and offer to mail it.
 */
public class ProcessException
{
  private TraceLogger trc = TraceLogger.trc;
/**
 *  Constructor to log the exception.  The exception is written with its stack trace to the log
 *  and an information dialog is posted.
 *
 *  @param  e  a Throwable exception (error, exception, etc.)
 */
  public ProcessException(Throwable e)
  {
    this(true, e);
  }
/**
 *  Constructor to log the exception.  The exception is written with its stack trace to the log
 *  and, if requested, an information dialog is posted.
 *
 *  @param  showInfoDialog  posts information dialog when error occurs
 *  @param  e               a Throwable exception (error, exception, etc.)
 */
  public ProcessException(boolean showInfoDialog, Throwable e)
  {
    StringBuffer msg = new StringBuffer();
    msg.append(getHeader());
    msg.append('\n');
    msg.append(getModifyDate());
    msg.append('\n');

    // The static logger is null until a TraceLogger has been built. Before that, output goes to
    // stderr and no dialog is shown, whatever showInfoDialog says.
    if ( trc == null )
    {
      // the trace logger is not defined
      // output exception to system.err
      System.err.println(msg.toString());
      e.printStackTrace(System.err);
    }
    else
    {
      trc.msg(msg.toString());
      trc.msg(e);
      if ( showInfoDialog )
      {
        showInfoDialog();
      }
    }
  }
/**
 *  Method to get the header of the exception message.
 *
 *  @return a String with the header
 */
  private String getHeader()
  {
    return InterUtil.getVdocString("Uncaught_Exception_Message");
  }
/**
 *  Method to get the current date and time.
 *
 *  @return a String with the date and time
 */
  private String getModifyDate()
  {
    StringBuffer dateString = new StringBuffer();
    // The date and time come from two separate Calendar reads, so across midnight they can
    // disagree slightly.
    dateString.append(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
    dateString.append(", ");
    dateString.append(DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()));
    return dateString.toString();
  }
/**
 *  Method to display an information dialog indicating the error has occurred and a clue about
 *  whereabouts of the log file.
 */
  private void showInfoDialog()
  {
    // A failure here is only logged at debug level. A null parent lets the dialog still appear,
    // centred on the screen.
    VisualDOC vdocGUI = null;
    try
    {
    	vdocGUI = Controller.getVdocGUI();
      // This marks the session as having had an error. It sits inside the try, so a failure in
      // getVdocGUI skips it.
      Controller.setErrorFree(false);
    }
    catch ( Exception e )
    {
      trc.dbg(1, "(ProcessException) Did not find the Controller class");
    }
    String smtpServer = null;
    try
    {
      smtpServer = Preferences.getENV_SmtpServer();
    }
    catch ( Exception e )
    {
      trc.dbg(1, "(ProcessException) Did not find the SMTP Server");
    }

    StringBuffer message = new StringBuffer();
    message.append(InterUtil.getVdocString("Unexpected_Fatal_Error_Message"));
    message.append('\n');
    message.append(NtvDatabase.logName);
    // The mail option is offered only when an SMTP server is configured. Otherwise a plain error
    // dialog is shown.
    if ( smtpServer != null )
    {
      message.append('\n');
      message.append('\n');
      message.append(InterUtil.getVdocString("EMail_Error_to_VRAND_Message"));

      switch ( JOptionPane.showConfirmDialog(vdocGUI, message, InterUtil.getVdocString("Error_Message"),
                                             JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE) )
      {
        case JOptionPane.YES_OPTION:
          // Mails the log file named by NtvDatabase.logName.
          MailError mailGUI = new MailError(NtvDatabase.logName);
          mailGUI.setVisible(true);
          mailGUI = null;
          break;
        case JOptionPane.NO_OPTION:
        case JOptionPane.CLOSED_OPTION:
        default:
      }
    }
    else
    {
      // This calls Controller.getVdocGUI again outside any try, unlike the guarded call above.
      JOptionPane.showMessageDialog(Controller.getVdocGUI(), message, InterUtil.getVdocString("Error_Message"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
}
