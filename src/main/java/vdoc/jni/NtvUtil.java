package vdoc.jni;

import javax.swing.JOptionPane;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * A NtvUtil object is a simple java-callable class that can be used to retrieve
 * non-user-visible "utility" information from JNI functions.
 * 
 */
public final class NtvUtil {

  // static block for loading native library
  static {
    // Loading runs when the class first loads; failure of either loading or initialize is fatal.
    try {
      System.loadLibrary("GuiUtil");
      initialize();
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null, InterUtil.formatString(InterUtil
          .getVdocString("Could_Not_Load_Shared_Library_Message"), "GuiUtil"),
          InterUtil.getVdocString("Loading_Shared_Library_Error"),
          JOptionPane.ERROR_MESSAGE);
      e.printStackTrace(System.err);
      // This class exits through Controller.exitGUI rather than System.exit, so the GUI's own
      // shutdown path runs with status 1.
      Controller.exitGUI(1);
    }
    catch (Error e) {
      JOptionPane.showMessageDialog(null, InterUtil.formatString(InterUtil
          .getVdocString("Could_Not_Load_Shared_Library_Message"), "GuiUtil"),
          InterUtil.getVdocString("Loading_Shared_Library_Error"),
          JOptionPane.ERROR_MESSAGE);
      e.printStackTrace(System.err);
      Controller.exitGUI(1);
    }
  } // end of static block

  // static initialization of various class members from native library

  /**
   * Do native initialization; must be called before anything else
   */
  private static final native void initialize();

  /**
   * Change the current working directory.
   * 
   * @param path
   *                   the working directory.
   */
  public final native int changeCWD(String path);

  /**
   * Get the current working directory.
   * 
   * @return the current working directory.
   */
  public final native String getCWD();

  /**
   * Get the value of the specified environment variable.
   * 
   * @param name
   *                   the environment variable whose value is to be obtained.
   * @return A string value assigned to the env. variable.
   */
  public final native String getEnv(String name);

  /**
   * Set the value of an environment variable.
   * 
   * @param def
   *                   the environment variable definition.
   * @return an int status code.
   */
  public final native int setEnv(String def);

} // end of vdoc.jni
