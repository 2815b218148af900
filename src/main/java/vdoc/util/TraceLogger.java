package vdoc.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/**
 * Logging helper. The first instance built becomes the shared static trc. Each message opens the
 * log file in append mode, writes, and closes it again.
 */
public class TraceLogger
{
  private  String       clientName = "GUI";
  protected String       logFileName = null;
  private  PrintWriter  logOutStream = null;

  /**
   * Shared by all instances. A dbg call logs only if its level is no higher than this.
   * log.debugLevel can override it without any range check.
   */
  public static int    debugLevel = 3;    // level range is 1 to 3

  public static final boolean ERR      = true;
  public static final boolean WRN      = true;
  public static final boolean DBG      = true;

  private boolean       shouldLog = true;
  private boolean       shouldLogThread = true;

  public static TraceLogger trc = null;
/**
 *  TraceLogger is a convenience class, which can be used for logging and debugging.
 */
  public TraceLogger()
  {
    // Only the first instance configures itself and registers as trc. Later instances stay
    // uninitialised and nothing uses them.
    if ( trc == null )
    {
      setLogFileName(null);
      initialize();

      trc = this;
    }
  }
/**
 *  TraceLogger is a convenience class, which can be used for logging and debugging.
 *
 *  @param fileName     Log file name
 */
  public TraceLogger(String fileName)
  {
    if ( trc == null )
    {
      setLogFileName(fileName);
      // A null or empty file name triggers a warning dialog, and output then goes to standard out.
      if ( getLogFileName() == null || getLogFileName().length() == 0 )
      {
        JOptionPane.showMessageDialog(null,
                                      InterUtil.getVdocString("Could_Not_Create_Log_File_Message"),
                                      InterUtil.getVdocString("Warning_Message"),
                                      JOptionPane.WARNING_MESSAGE);
        setLogFileName(null);
      }
      initialize();

      trc = this;
    }
  }
/**
 *  TraceLogger is a convenience class, which can be used for logging and debugging.
 *
 *  @param fileName     Log file name
 *  @param logMsg       message to be logged
 */
  public TraceLogger(String fileName, String logMsg)
  {
    // If trc already existed, this instance is unconfigured. The message is still written, going
    // to standard out.
    this(fileName); // trc is set in this constructor
    msg(logMsg);
  }
/**
 *  Method to log debug messages.
 *
 *  @param  level       debug level (1, 2 or 3) 1 required dbg messages only 2 more debug messages 3
 *                      very detailed debug messages
 *  @param  logMsg      message to appear in log file
 */
  public void dbg(int level, String logMsg)
  {
    if ( level <= getDebugLevel() )
    {
      // The message is built before the shouldLog check, so formatting work is done even when
      // logging is off.
      String msg = formatMsg(getClientName(), "DEBUG", logMsg);
      if (shouldLog())
      {
        logMsg(msg);
      }
    }
  }
/**
 *  Method to log debug stack traces.
 *
 *  @param  level       debug level (1, 2 or 3) 1 required dbg messages only 2 more debug messages 3
 *                      very detailed debug messages
 *  @param  e   an exception that occurred
 */
  public void dbg(int level, Throwable e)
  {
    if ( level <= getDebugLevel() )
    {
      String msg = formatMsg(getClientName(), "DEBUG", "------------ JAVA STACK TRACE ------------");
      if ( shouldLog() )
      {
        logMsg(msg, e);
      }
    }
  }
/**
 *  Method to print errors to the GUI log.
 *
 *  @param logMsg       message to appear in log file
 */
  public void err(String logMsg)
  {
    String msg = formatMsg(getClientName(), "ERROR", logMsg);
    if ( shouldLog() )
    {
      logMsg(msg);
    }
  }
/**
 *  Method to print exceptions to the GUI log.
 *
 *  @param e   an exception that occurred
 */
  public void err(Throwable e)
  {
    String msg = formatMsg(getClientName(), "ERROR", "------------ JAVA STACK TRACE ------------");

    if ( shouldLog() )
    {
      logMsg(msg, e);
    }
  }
/**
 *  Method to format the message with the correct info to output to the log file.
 *
 *  @param  client       client name
 *  @param  logType      defines log type (err, wrn, dbg)
 *  @param  logMsg       message to appear in log file
 */
  private String formatMsg(String client, String logType, String logMsg)
  {
    StringBuffer msg = new StringBuffer();

    msg.append(logType);
    msg.append(':');
    msg.append(" (From ");
    msg.append(client);
    // Example output: "ERROR: (From GUI Thread main) text".
    if ( shouldLogThread() )
    {
      msg.append(" Thread ");
      msg.append(Thread.currentThread().getName());
    }
    msg.append(") ");
    msg.append(logMsg);
    return msg.toString();
  }
/**
 *  Method to get the client name.
 *
 *  @return the name of the client
 */
  private String getClientName()
  {
    return clientName;
  }
/**
 *  Method to get the debug level.
 *
 *  @return the current debug level
 */
  private int getDebugLevel()
  {
    return debugLevel;
  }
/**
 *  Accessor to the logFileName.
 */
  private String getLogFileName()
  {
    return logFileName;
  }
/**
 *  Method to get the writer.
 *
 *  @return the writer
 */
  private PrintWriter getWriter()
  {
    return logOutStream;
  }
/**
 *  Method to initialize the settings from the system properties.
 */
  private void initialize()
  {
    String value = null;

    // initialize shouldLog
    value = System.getProperty("log.shouldLog");
    if ( value != null )
    {
      // value had something in it
      if ( value.equalsIgnoreCase("false") )
      {
        setShouldLog(false);
      }
    }

    // initialize shouldLogThread
    value = System.getProperty("log.shouldLogThreads");
    if ( value != null )
    {
      // value had something in it
      if ( value.equalsIgnoreCase("false") )
      {
        setShouldLogThread(false);
      }
    }

    // initialize debugLevel
    value = System.getProperty("log.debugLevel");
    if ( value != null )
    {
      // value had something in it
      try
      {
        // value is numeric
        setDebugLevel(Integer.parseInt(value));
      }
      catch ( NumberFormatException ignored )
      { }
    }
  }
/**
 *  Method to log messages.
 *
 *  @param logMsg the message to be logged in the GUI library
 */
  private void logMsg(String logMsg)
  {
    boolean toFile = false;
    if ( getLogFileName() == null || getLogFileName().length() == 0 )
    {
      // There is no name for the log file
      setWriter(new PrintWriter(System.out));
    }
    else
    {
      try
      {
        // Try to instantiate PrintWriter from the logFileName
        setWriter(new PrintWriter(new FileOutputStream(getLogFileName(), true)));
        toFile = true;
      }
      catch ( IOException ioe )
      {
        // if everything fails, send message to console
        setWriter(new PrintWriter(System.out));
        String[] msg = { InterUtil.getVdocString("Logfile_not_found"),
                         getLogFileName() };
        showLogError(msg);
      }
    }
    getWriter().write(logMsg);
    getWriter().write('\n');
    getWriter().flush();
    // Standard out must not be closed. The writer falls back to it only when the name is null or
    // empty, or when opening fails. Only a writer opened on the log file is closed here.
    if ( toFile )
    {
      getWriter().close();
    }
  }
/**
 *  Method to log exceptions.
 *
 *  @param logMsg the message to be logged in the GUI library
 *  @param e      the exception whose stack trace is logged
 */
  private void logMsg(String logMsg, Throwable e)
  {
    boolean toFile = false;
    if ( getLogFileName() == null || getLogFileName().length() == 0 )
    {
      // There is no name for the log file
      setWriter(new PrintWriter(System.out));
    }
    else
    {
      try
      {
        // Try to instantiate PrintWriter from the GUI logFileName
        setWriter(new PrintWriter(new FileOutputStream(getLogFileName(), true)));
        toFile = true;
      }
      catch ( IOException ioe )
      {
        // if everything fails, send message to console
        setWriter(new PrintWriter(System.out));
        String[] msg = { InterUtil.getVdocString("Logfile_not_found"),
                         getLogFileName() };
        showLogError(msg);
      }
    }
    getWriter().write(logMsg);
    getWriter().write('\n');
    // The stack trace is written through the same writer, so it lands in the same file as the
    // header line.
    e.printStackTrace(getWriter());
    getWriter().write('\n');
    getWriter().flush();
    if ( toFile )
    {
      getWriter().close();
    }
  }
/**
 *  Method to log messages to the GUI log.
 *
 *  @param logMsg       message to appear in log file
 */
  public void msg(String logMsg)
  {
    if ( shouldLog() )
    {
      logMsg(logMsg);
    }
  }
/**
 *  Method to log exceptions to the GUI log.
 *
 *  @param  e           an exception that occurred
 */
  public void msg(Throwable e)
  {
    // Unlike err and dbg, msg adds no type prefix or client name.
    String msg = "------------ JAVA STACK TRACE ------------";
    if ( shouldLog() )
    {
      logMsg(msg, e);
    }
  }
/**
 *  Accessor method to set client name.
 *
 *  @param clientName   name of the client to be set
 */
  private void setClientName(String clientName)
  {
    this.clientName = clientName;
  }
/**
 *  Method to set the debug level.
 *
 *  @param  debugLevel  debugging level
 */
  private void setDebugLevel(int debugLevel)
  {
    TraceLogger.debugLevel = debugLevel;
  }
/**
 *  Accessor method to set log file name.
 *
 *  @param logFileName  name of the log file
 */
  private void setLogFileName(String logFileName)
  {
    this.logFileName = logFileName;
  }
/**
 *  Method to set whether messages are logged.
 *
 *  @param shouldLog    true to log messages, false otherwise
 */
  private void setShouldLog(boolean shouldLog)
  {
    this.shouldLog = shouldLog;
  }
/**
 *  Method to set whether the thread name is logged.
 *
 *  @param shouldLogThread    true to log the thread name, false otherwise
 */
  private void setShouldLogThread(boolean shouldLogThread)
  {
    this.shouldLogThread = shouldLogThread;
  }
/**
 *  Method to set the writer.
 *
 *  @param logOutStream    sets PrintWriter for this class
 */
  private void setWriter(PrintWriter logOutStream)
  {
    this.logOutStream = logOutStream;
  }
/**
 *  Method to get the value of variable shouldLog.
 *
 *  @return Value of shouldLog
 */
  private boolean shouldLog()
  {
    return shouldLog;
  }
/**
 *  Method to get the value of variable shouldLogThread.
 *
 *  @return Value of shouldLogThread
 */
  private boolean shouldLogThread()
  {
    return shouldLogThread;
  }
/**
 *  Method to report a logging failure on the error stream.
 *
 *  @param msg lines to be printed to the error stream
 */
  private void showLogError(String[] msg)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(InterUtil.getVdocString("Uncaught_Exception_Message"));
    sb.append(InterUtil.getVdocString("Could_not_log_error_message_to_log_file"));

    // Each entry goes on its own line. The two header strings before it are joined with no
    // separator.
    for ( int i = 0; i < msg.length; i++ )
    {
      sb.append(msg[i]);
      sb.append('\n');
    }
    System.err.println(sb.toString());
  }
/**
 *  Method to log warning messages displayed in the GUI log.
 *
 *  @param warnMsg      warning message to appear in log file
 */
  public void wrn(String warnMsg)
  {
    String msg = formatMsg(getClientName(), "WARN", warnMsg);
    if (shouldLog())
    {
      logMsg(msg);
    }
  }
}
