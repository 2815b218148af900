package vdoc.util;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JOptionPane;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;

/**
 * Parses a log file into one text buffer and counts lines starting with WARN, ERROR, EXCEPTION or
 * DEBUG, case-insensitively. The constructor does all the work, so the getters only report one
 * parse.
 */
public class ParseLogFile
{
  private static final String TASK_BEGIN       = "***** Start -- Make Task *****";
  private static final String TASK_END         = "***** End -- Make Task *****";
  private static final String IDX_STAT_BEGIN   = "***** Start -- Index File Statistics *****";
  private static final String IDX_STAT_END     = "***** End -- Index File Statistics *****";
  private static final String VDB_STAT_BEGIN   = "***** Start -- Data File Statistics *****";
  private static final String VDB_STAT_END     = "***** End -- Data File Statistics *****";
  private static final String IDX_RBLD_BEGIN   = "***** Start -- Rebuild Index File *****";
  private static final String IDX_RBLD_END     = "***** End -- Rebuild Index File *****";
  private static final String VDB_RBLD_BEGIN   = "***** Start -- Rebuild Data File *****";
  private static final String VDB_RBLD_END     = "***** End -- Rebuild Data File *****";
  private static final String IDX_CHK_BEGIN    = "***** Start -- Compare Index and Data Files *****";
  private static final String IDX_CHK_END      = "***** End -- Compare Index and Data Files *****";
  private static final String UNLOCK_BEGIN     = "***** Start -- Unlocking File *****";
  private static final String UNLOCK_END       = "***** End -- Unlocking File *****";
  private static final String VDB_CHK_BEGIN    = "***** Start -- Data File Check *****";
  private static final String VDB_CHK_END      = "***** End -- Data File Check *****";

  public static final int TASK         = 1;
  public static final int IDX_STAT     = 2;
  public static final int VDB_STAT     = 3;
  public static final int IDX_RBLD     = 4;
  public static final int VDB_RBLD     = 5;
  public static final int IDX_CHK      = 6;
  public static final int VDB_CHK      = 7;
  public static final int UNLOCK       = 8;

  /**
   * Shared by every instance. It holds the byte offset just past the last section read from the
   * global log, so the next global parse resumes there instead of rescanning sections already
   * shown.
   */
  private static long nPosGlobalLog = 0;

  private int nWarn;
  private int nErr;
  private int nExcp;
  private int nDbg;

  private StringBuffer logData;

  private TraceLogger trc = TraceLogger.trc;
/**
 *  Constructor to process the log file and get the number of errors, warnings, exceptions and debug
 *  messages out of it.
 *
 *  @param  isGlobal  true for processing out of the Global Log File or false otherwise
 *  @param  logType   the log type to read
 *  @param  fileName  the log file name to search for the errors, warnings, exceptions and debug
 *                    messages
 */
  public ParseLogFile(boolean isGlobal, int logType, String fileName)
  {
    logData = new StringBuffer();

    nWarn = 0;
    nErr  = 0;
    nExcp = 0;
    nDbg  = 0;

    if ( isGlobal )
    {
      parseGlobalLogFile(logType, fileName);
    }
    else
    {
      parseFile(fileName);
    }
  }
/**
 *  Method to return the log data from the global log file or from the selected log file.
 *
 *  @return log data
 */
  public String getLogData()
  {
    return logData.toString();
  }
/**
 *  Method to return the number of debug messages searched in the global or selected log file.
 *
 *  @return number of debug messages
 */
  public int getNDbg()
  {
    return nDbg;
  }
/**
 *  Method to return the number of errors searched in the global or selected log file.
 *
 *  @return number of errors
 */
  public int getNErr()
  {
    return nErr;
  }
/**
 *  Method to return the number of exceptions searched in the global or selected log file.
 *
 *  @return number of exceptions
 */
  public int getNExcp()
  {
    return nExcp;
  }
/**
 *  Method to return the number of warnings searched in the global or selected log file.
 *
 *  @return number of warnings
 */
  public int getNWarn()
  {
    return nWarn;
  }
/**
 *  Method to parse the selected log file.
 *
 *  @param fileName    selected log file name
 */
  private void parseFile(String fileName)
  {
    String aLine;
    FileIO logFile   = null;


    String trimmedLine;
    logFile = new FileIO();
    try
    {
      logFile.open(fileName, 1);
      while ( (aLine = logFile.readLine()) != null)
      {
        trimmedLine = aLine.trim();

        // Blank lines, "Log file" headers and star banner lines are left out of the buffer and out
        // of the counts.
        if ( (trimmedLine.length() == 0) ||
             trimmedLine.startsWith("Log file") ||
             trimmedLine.startsWith("********") )
        {
          continue;
        }

        aLine = trimmedLine;

        logData.append(aLine);
        logData.append('\n');

        // Matching happens after upper-casing, so "Warning:" and "warn" both count. The buffer
        // keeps the original case.
        aLine = aLine.toUpperCase();

        // The else-if chain counts each line at most once, under the first prefix it matches.
        if ( aLine.startsWith("WARN") )
        {
          nWarn++;
        }
        else if ( aLine.startsWith("ERROR") )
        {
          nErr++;
        }
        else if ( aLine.startsWith("EXCEPTION") )
        {
          nExcp++;
        }
        else if ( aLine.startsWith("DEBUG") )
        {
          nDbg++;
        }
      }
      // If readLine throws, this close is skipped and the file stays open.
      logFile.close();
    }
    catch (FileIOException fe)
    {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                                    fe.getMessage(),
                                    InterUtil.getVdocString("Error_Message"),
                                    JOptionPane.ERROR_MESSAGE);
      trc.err("(ParseLogFile)  " + fe.getMessage());
      trc.dbg(2, fe);
    }
  }
/**
 *  Method to parse the global log file.
 *
 *  @param  logType   the log type to read
 *  @param  fileName  the global log file name to search for the errors, warnings, exceptions and
 *                    debug messages
 */
  private void parseGlobalLogFile(int logType, String fileName)
  {
    long filePos   = 0;
    String aLine;
    String pStart  = null;
    String pEnd    = null;
    boolean bStart = false;

    switch ( logType )
    {
      case TASK:
        pStart = TASK_BEGIN;
        pEnd   = TASK_END;
        break;
      case IDX_STAT:
        pStart = IDX_STAT_BEGIN;
        pEnd   = IDX_STAT_END;
        break;
      case VDB_STAT:
        pStart = VDB_STAT_BEGIN;
        pEnd   = VDB_STAT_END;
        break;
      case IDX_RBLD:
        pStart = IDX_RBLD_BEGIN;
        pEnd   = IDX_RBLD_END;
        break;
      case VDB_RBLD:
        pStart = VDB_RBLD_BEGIN;
        pEnd   = VDB_RBLD_END;
        break;
      case IDX_CHK:
        pStart = IDX_CHK_BEGIN;
        pEnd   = IDX_CHK_END;
        break;
      case VDB_CHK:
        pStart = VDB_CHK_BEGIN;
        pEnd   = VDB_CHK_END;
        break;
      case UNLOCK:
        pStart = UNLOCK_BEGIN;
        pEnd   = UNLOCK_END;
        break;
      default:
        // Only the eight type constants are accepted. Any other value throws before the file is
        // opened.
        throw new VdocRuntimeException(
          InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(logType)));
    }

    RandomAccessFile inputFile;
    try
    {
      inputFile = new RandomAccessFile(fileName, "r");
    }
    catch( Exception e )
    {
      trc.err("(ParseLogFile)  Could not open " + fileName + " for reading");
      trc.dbg(2, e);
      return;
    }

    try
    {
      // If the saved offset is at or past the current length, no seek happens and the scan starts
      // at byte 0. This covers a log that was truncated or replaced.
      if( nPosGlobalLog < inputFile.length() )
      {
        inputFile.seek(nPosGlobalLog);
      }

      /* search for the last BEGIN marker */
      while ( (aLine = inputFile.readLine()) != null )
      {
        // The loop keeps overwriting filePos, so it ends up just after the last matching BEGIN
        // marker, not the first. The match is exact, so leading or trailing blanks on the marker
        // line stop it from matching.
        if ( aLine.compareTo(pStart) == 0 )
        {
          filePos = inputFile.getFilePointer();
          bStart = true;
        }
      }

      /* read up to the END marker */
      if ( bStart )
      {
        // The scan above read to end of file, so the pointer has to go back to just after the
        // chosen marker.
        inputFile.seek(filePos);

        while ( (aLine = inputFile.readLine()) != null )
        {
          if ( aLine.compareTo(pEnd) == 0 )
          {
            // The saved offset points just past the END marker, so the next call starts after this
            // section.
            nPosGlobalLog = inputFile.getFilePointer();
            break;
          }

          logData.append(aLine);
          logData.append('\n');

          aLine = aLine.toUpperCase();
          // Here lines are upper-cased and trimmed only for matching. Unlike parseFile, blank
          // lines and banner lines go into the buffer.
          aLine = aLine.trim();
  
          if ( aLine.startsWith("WARN") )
          {
            nWarn++;
          }
          else if ( aLine.startsWith("ERROR") )
          {
            nErr++;
          }
          else if ( aLine.startsWith("EXCEPTION") )
          {
            nExcp++;
          }
          else if ( aLine.startsWith("DEBUG") )
          {
            nDbg++;
          }
        }
        // This also runs after the break and stores the same offset again. If no END marker
        // appears, the offset becomes end of file.
        nPosGlobalLog = inputFile.getFilePointer();
      }
      // On an IOException this close is skipped.
      inputFile.close();
    }
    catch ( IOException e )
    {
      trc.err("(ParseLogFile)  Could not parse global log file");
      trc.dbg(2, e);
    }
  }
}
