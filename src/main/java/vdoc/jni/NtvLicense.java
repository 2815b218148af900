package vdoc.jni;

import javax.swing.JOptionPane;

import vdoc.exceptions.LCheckException;
import vdoc.util.InterUtil;

/**
 * A NtvLicense object corresponds to the CP license declared in VDOC
 */
public final class NtvLicense {

  // static block for loading native library
  static {
    // Loading the library and running native initialize must both succeed before any native method
    // here is usable, so both sit in one guarded block.
    try {
      System.loadLibrary("GuiUtil");
      initialize();
    }
    catch (Exception e) {
      // Any exception during loading is fatal: the user sees a dialog naming the library, the
      // trace goes to stderr, and the whole JVM ends with status 1.
      JOptionPane.showMessageDialog(null, InterUtil.formatString(InterUtil
          .getVdocString("Could_Not_Load_Shared_Library_Message"), "GuiUtil"),
          InterUtil.getVdocString("Loading_Shared_Library_Error"),
          JOptionPane.ERROR_MESSAGE);
      e.printStackTrace(System.err);
      System.exit(1);
    }
    catch (Error e) {
      JOptionPane.showMessageDialog(null, InterUtil.formatString(InterUtil
          .getVdocString("Could_Not_Load_Shared_Library_Message"), "GuiUtil"),
          InterUtil.getVdocString("Loading_Shared_Library_Error"),
          JOptionPane.ERROR_MESSAGE);
      e.printStackTrace(System.err);
      System.exit(1);
    }
  } // end of static block

  // static initialization of various class members from native library

  /**
   * Do native GuiUtil initialization; must be called before anything else
   */
  private static final native void initialize();

  // constructors

  /** 
     * Do a WinSock initialization step; must be called before any other
     * certificate method; only once is sufficient.
     *
     * @exception vdoc.exceptions.LCheckException if 'WSAStartup()' fails
     * 
     */
    public NtvLicense() throws LCheckException
    {
        // Each new instance repeats the WinSock step, which throws LCheckException if startup
        // fails, so construction itself can fail.
        initWinSock();

    } // end of NtvLicense()

    /**
     * Do a WinSock initialization step; must be called before any other
     * certificate method; only once is sufficient.
     * 
     * @exception LCheckException
     *             if 'WSAStartup()' fails
     */

    private final native static void initWinSock() throws LCheckException;

    /**
     * Get the corresponding certificate type (as an integer).
     * 
     * @return The corresponding certificate type (as an integer).
     */

    public final native int ntvGetType();

    /**
     * Get the corresponding certificate number of days of validity left (as an
     * int)
     * 
     * @return The corresponding certificate number of days of validity left (as
     *         an int)
     */
    public final native int ntvGetExprDays();

    /**
     * Get the corresponding certificate number of variables (as an int)
     * 
     * @return The corresponding certificate number of variables (as an int)
     */
    public final native int ntvGetNDvar();

    /**
     * Get the corresponding certificate number of responses(as an int)
     * 
     * @return The corresponding certificate number of responses (as an int)
     */
    public final native int ntvGetNResp();

    /**
     * Get the corresponding certificate host ID(as a string)
     * 
     * @return The corresponding certificate host ID (as a string), return null
     *         if failed to get host ID
     */
    public final native String ntvGetHostID() throws LCheckException;

    /**
     * Get the corresponding certificate host Name(as a string)
     * 
     * @return The corresponding certificate host Name (as a string), return
     *         null if failed to get Host Name
     */
    public final native String ntvGetHostName() throws LCheckException;

    /**
     * check out the variable counts from the license server
     * 
     * @param nDVar
     *            number of variables to check out from the license server
     * @exception LCheckException
     *                if timeout
     */

    public final native void ntvCheckOut(int nDVar) throws LCheckException;

    /**
     * <p>
     * clean things up and disconnect from the license server
     * </p>
     * 
     * <p>
     * This should be called when JVDOC exit.
     * </p>
     * 
     * @param option
     *            if option is 0, don't shutdown the license server, otherwise,
     *            shutdown the license server
     * 
     */
    public final native void ntvClear(int option);

    /**
     * send heartbeat message to the license server, then return status code
     * 
     * @return an int, indicating whether the license is valid.
     */
    public final native int ntvHeartBeat();

    /**
     * get client information for debug purpose: e.g. who uses the licenses?
     * 
     * @return an string, indicating client information.
     * @exception LCheckException
     */
    public final native String ntvGetClientInfo() throws LCheckException;

}
