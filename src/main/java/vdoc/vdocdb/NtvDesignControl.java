/*
 * Reads and stores the design control settings, spread over six objects of the classes
 * DesignControlData, DGOControlData, RSAControlData, DOEControlData, NGOControlData and
 * ANLControlData, through the GuiDB native library. On class load, after NtvDatabase has loaded
 * the library, the static initializer passes one new instance of each class to ntvInitPutIDs and
 * then ntvInitGetIDs, before any get or put call can run. getDesignControl and putDesignControl
 * hand the caller's six objects to native code in that same order and report lock exceptions in an
 * error dialog before rethrowing them.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.ANLControlData;
import vdoc.project.DGOControlData;
import vdoc.project.DOEControlData;
import vdoc.project.DesignControlData;
import vdoc.project.NGOControlData;
import vdoc.project.RSAControlData;
import vdoc.util.InterUtil;

/**
 * Native interface for getting and putting design control data to database.
 *
 */
public class NtvDesignControl extends NtvDatabase
  {
  // initializes the native IDs used for getting/putting the
  // design control data
  static
    {
    // These instances only give the native setup one object of each class and are discarded
    // afterwards.
    DesignControlData dcd = new DesignControlData();
    DGOControlData dgd = new DGOControlData();
    RSAControlData rcd = new RSAControlData();
    DOEControlData doed = new DOEControlData();
    NGOControlData ngod = new NGOControlData();
    ANLControlData ancd = new ANLControlData();

    try
      {
      // Put setup runs first; if it throws, get setup is skipped.
      ntvInitPutIDs(dcd, dgd, rcd, doed, ngod, ancd);
      ntvInitGetIDs(dcd, dgd, rcd, doed, ngod, ancd);
      }

    catch(NtvException e)
      {
      // The failure is handed to handleException instead of being thrown, so the class still
      // loads.
      handleException(e);
      }
    }

  /**
   * getDesignControl.
   */
  private final native void ntvGetDesignControl(DesignControlData dcd,
                                                DGOControlData dgd,
                                                RSAControlData rcd,
                                                DOEControlData doed,
                                                NGOControlData ngod,
                                                ANLControlData ancd)
    throws NtvException, NtvDBLockException;

  /**
   * getDesignControl.
   */
  public void getDesignControl(DesignControlData dcd, DGOControlData dgd,
                               RSAControlData rcd, DOEControlData doed,
                               NGOControlData ngod, ANLControlData ancd)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // Other NtvExceptions skip the dialog and reach the caller directly.
      ntvGetDesignControl(dcd, dgd, rcd, doed, ngod, ancd);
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
   * initGetIDs.
   */
  private static final native void ntvInitGetIDs(DesignControlData dcd,
                                                 DGOControlData dgd,
                                                 RSAControlData rcd,
                                                 DOEControlData doed,
                                                 NGOControlData ngod,
                                                 ANLControlData ancd)
    throws NtvException;

  /**
   * initPutIDs.
   */
  private static final native void ntvInitPutIDs(DesignControlData dcd,
                                                 DGOControlData dgd,
                                                 RSAControlData rcd,
                                                 DOEControlData doed,
                                                 NGOControlData ngod,
                                                 ANLControlData ancd)
    throws NtvException;

  /**
   * putDesignControl.
   */
  private final native void ntvPutDesignControl(DesignControlData dcd,
                                                DGOControlData dgd,
                                                RSAControlData rcd,
                                                DOEControlData doed,
                                                NGOControlData ngod,
                                                ANLControlData ancd)
    throws NtvException, NtvDBLockException;

  /**
   * putDesignControl.
   */
  public void putDesignControl(DesignControlData dcd, DGOControlData dgd,
                               RSAControlData rcd, DOEControlData doed,
                               NGOControlData ngod, ANLControlData ancd)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // The caller's objects are passed as given, with no Java-side check that any of them is
      // non-null.
      ntvPutDesignControl(dcd, dgd, rcd, doed, ngod, ancd);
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
}
