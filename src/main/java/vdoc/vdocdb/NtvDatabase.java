/*
 * Binds the Java GUI to the GuiDB native library for the database: it loads the library, opens the
 * GUI log file, and opens, closes, checks, recovers, unlocks and queries a database. Two static
 * initializers run in textual order on class load: the first loads the library and calls
 * ntvInitialize, the second finds a directory, asks native code for a log filename under it and
 * opens that log, and a failure in either ends with Controller.exitGUI(1). Because a superclass is
 * initialized before its subclasses, the subclasses in this package can rely on this setup. Most
 * public wrappers call their private native counterpart, show an NtvDBLockException's lock message
 * in an error dialog over the main GUI and rethrow it.
 */
package vdoc.vdocdb;

import java.io.File;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;

/**
 * Native database interface routines.
 *
 */
public class NtvDatabase
  {
  /**
   * trc
   */
  protected static TraceLogger trc = TraceLogger.trc;

  // Loads the shared library GuiDB for getting/putting data to database
  // and calls the native ntvInitialize() method
  static
    {
    // Error is caught as well as Exception because a missing or mismatched library fails with
    // UnsatisfiedLinkError, which is an Error; ntvInitialize is itself native, so it can only run
    // after loadLibrary succeeds.
    try
      {
      // The JVM maps GuiDB to the platform's library file name and searches java.library.path for
      // it.
      System.loadLibrary("GuiDB");
      ntvInitialize();
      }

    catch (Exception e)
      {
      // catches Exception
      JOptionPane.showMessageDialog(null,
           InterUtil.formatString(
           InterUtil.getVdocString("Could_Not_Load_Shared_Library_Message")
           , "GuiDB"),
                                    InterUtil.getVdocString(
                                            "Loading_Shared_Library_Error"),
                                    JOptionPane.ERROR_MESSAGE);
      e.printStackTrace(System.err);
      NtvDatabase.trc.err(e);
      // Failure is fatal: after the dialog, stderr and trace log, the GUI exits with status 1.
      Controller.exitGUI(1);
      }

    catch (Error e)
      {
      // catches Error, e.g. UnsatisfiedLinkError
      JOptionPane.showMessageDialog(null,
           InterUtil.formatString(
           InterUtil.getVdocString("Could_Not_Load_Shared_Library_Message")
           , "GuiDB"),
                                    InterUtil.getVdocString(
                                            "Loading_Shared_Library_Error"),
                                    JOptionPane.ERROR_MESSAGE);
      e.printStackTrace(System.err);
      NtvDatabase.trc.err(e);
      Controller.exitGUI(1);

      }
    }

    /**
     * Log file path with forward slashes, set by the static initializer below during class load.
     */
    public static String logName = null;

  // determines and opens the GUI log file
  static
    {
    // A temporary instance is needed because getLogFilename and ntvOpenLogfile are instance
    // methods; trc is already set here since its initializer comes earlier in the class.
    NtvDatabase ntv = new NtvDatabase();
    String inDir = null;
    VdocEnv env = null;

    logName = null;
    env = new VdocEnv();

    try
      {
      // Any exception while reading VHOME falls back to the GUI's current directory.
      inDir = env.getVdocDir("VHOME");
      }
    
    catch(Exception e)
      {
      inDir = Controller.getCurrentDir();
      }
    logName = ntv.getLogFilename(inDir);

    if(logName == null)
      {
      Controller.exitGUI(1);
      }
    
    // e.g. C:\vdoc\logs becomes C:/vdoc/logs before native code opens it.
    logName = logName.replace('\\', '/');
    
    try
      {
      ntv.ntvOpenLogfile(logName);
      }
    
    catch (NtvException we)
      {
      we.printStackTrace(System.err);
      NtvDatabase.trc.err(we);
      Controller.exitGUI(1);
      }
    }

  /**
   * Default constructor.
   */
  public NtvDatabase()
    {
    // trc is static and shared by all instances; it is refilled from TraceLogger.trc whenever it
    // is null.
    if (trc == null)
      {
      trc = TraceLogger.trc;
      }
    }

  /**
   * getLogFilename.
   * @param inDir - String
   * @return String
   */
  private String getLogFilename(String inDir)
    {
    String filename = null;
      
    try
      {
      // e.g. inDir /opt/vdoc with '/' as separator gives /opt/vdoc/vdoc_gui; native code returns
      // the log filename for that base.
      filename = ntvGetLogname(inDir + (File.separatorChar) + "vdoc_gui");
      }
    
    catch (NtvException e)
      {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
        InterUtil.getVdocString("VisualDOC_Home_Dir_Logfile_Error_Message"),
        InterUtil.getVdocString("Error_Message"),
        JOptionPane.ERROR_MESSAGE);
        NtvDatabase.trc.dbg(2,e);
        // A native failure becomes a null result after the dialog, which the static initializer
        // treats as fatal.
        return (null);
      }
    
    return(filename);
    }

  /**
   * handleException.
   * @param e - Throwable
   */
  protected static void handleException(Throwable e)
    {
    // Does not rethrow; the subclasses' static initializers use it so that a failed ID setup does
    // not stop the class from loading.
    new ProcessException(e);
    }

  /**
   * closeDatabase.
   */
  private final native void ntvCloseDatabase()
    throws NtvException, NtvDBLockException;

  /**
   * closeDatabase.
   */
  public void closeDatabase() throws NtvException, NtvDBLockException
    {
    try
      {
      // Only NtvDBLockException gets a dialog here; other NtvExceptions reach the caller
      // unreported, and the same split holds for the lock-aware wrappers below.
      ntvCloseDatabase();
      }
    
    catch (NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
      }
    }



  /**
   * closeLogfile.
   */
  public final native void ntvCloseLogfile() throws NtvException;

  /**
   * Method dbIntegrity.
   * Checks the integrity of the database.
   *
   **/
  public void dbIntegrity(String dbName)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // dbName goes to native code unchanged; recovery, statistics and unlock below follow the
      // same path as this call.
      ntvDBIntegrity(dbName);
      }
      
    catch (NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
      }
    }



  /**
   * ntvDBIntegrity.
   */
  private final native void ntvDBIntegrity(String dbName)
    throws NtvException, NtvDBLockException;

  /**
   * dbRecover.
   */
  public void dbRecover(String dbName)
    throws NtvException, NtvDBLockException
    {
    try
      {
      ntvDBRecover(dbName);
      }
      
    catch (NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
      }
    }



  /**
   * ntvDBRecover.
   */
  private final native void ntvDBRecover(String dbName)
    throws NtvException, NtvDBLockException;

  /**
   * dbStatistics.
   */
  public void dbStatistics(String dbName)
    throws NtvException, NtvDBLockException
    {
    try
      {
      ntvDBStatistics(dbName);
      }
    
    catch(NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
      }
    }



  /**
   * ntvDBStatistics.
   */
  private final native void ntvDBStatistics(String dbName)
    throws NtvException, NtvDBLockException;

  /**
   * dbUnlock.
   */
  public void dbUnlock(String dbName)
    throws NtvException, NtvDBLockException
    {
    try
    {
      ntvDBUnlock(dbName);
    }
    
    catch(NtvDBLockException lockex)
    {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
    }
  }



  /**
   * ntvDBUnlock.
   */
  private final native void ntvDBUnlock(String dbName)
    throws NtvException, NtvDBLockException;

  /**
   * getDBVersion.
   */
  private final native String ntvGetDBVersion()
    throws NtvException, NtvDBLockException;

  /**
   * getDBVersion.
   */
  public String getDBVersion() throws NtvException, NtvDBLockException
    {
    try
      {
      return(ntvGetDBVersion());
      }
      
    catch(NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                                    lockex.getLockMessage(),
                                    InterUtil.getVdocString(
                                            "Error_Message"),
                                    JOptionPane.ERROR_MESSAGE);
      throw lockex;
      }
    }



  /**
   * ntvGetLogname.
   */
  public static final native String ntvGetLogname(String filename)
    throws NtvException;

  /**
   * initialize.
   */
  private static final native void ntvInitialize();

  /**
   * isOpen.
   */
  public int isOpen() throws NtvException, NtvDBLockException
    {
    try
      {
      // The cast is to the same type, so the native int comes back unchanged; its values are
      // defined by native code.
      return((int)ntvIsOpen());
      }
    
    catch (NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
      }
    }



  /**
   * ntvIsOpen.
   */
  private final native int ntvIsOpen() throws NtvException, NtvDBLockException;

  /**
   * openDatabase.
   */
  public void openDatabase(String filename)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // No check is made on filename here; DBUtil's chooser is where non-ASCII paths are rejected.
      ntvOpenDatabase(filename);
      }
  
    catch (NtvDBLockException lockex)
      {
      JOptionPane.showMessageDialog(
        Controller.getVdocGUI(),
        lockex.getLockMessage(),
        InterUtil.getVdocString("Error_Message"), 
        JOptionPane.ERROR_MESSAGE
        );
      throw lockex;
      }
    }

  /**
   * ntvOpenDatabase.
   */
  private final native void ntvOpenDatabase(String filename)
    throws NtvException, NtvDBLockException;

  /**
   * ntvOpenLogfile.
   */
  public final native void ntvOpenLogfile(String logfile) throws NtvException;

  /**
   * Unlike the other wrappers, this catches every NtvException, shows a fixed English message
   * instead of a localized one, and rethrows; the int from ntvDBForceUnlock is discarded.
   */
  public void ForceUnlock() throws NtvException
  {
    try
    {
      ntvDBForceUnlock();
    }
    catch(NtvException nvex)
    {
      JOptionPane.showMessageDialog(
              Controller.getVdocGUI(),
              "general database exception",
              InterUtil.getVdocString("Error_Message"),
              JOptionPane.ERROR_MESSAGE
      );
      throw nvex;
    }
  }
private final native int ntvDBForceUnlock() throws NtvException;
}
