/*
 * Stores, fetches, lists, counts and deletes discrete constraint records through the GuiDB native
 * library, addressing each by an integer ID, with task-scoped variants that also take a task ID.
 * On class load the static initializer passes one empty DiscreteData to ntvInitPutIDs and then
 * ntvInitGetIDs; a failure goes to handleException and the class still loads. Every public method
 * forwards its arguments unchanged to its native counterpart, and lock exceptions are shown in an
 * error dialog over the main GUI and then rethrown.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.DiscreteData;
import vdoc.util.InterUtil;

/**
 * Native interface to discrete constraint data.
 *
 */
public class NtvDiscrete extends NtvDatabase
  {
  // initializes the native IDs used for getting/putting the
  // discrete data
  static
    {
    // Only serves to give the native setup an object of the right class.
    DiscreteData dd = new DiscreteData();

    try
      {
      ntvInitPutIDs(dd);
      // Runs only if ntvInitPutIDs returned normally.
      ntvInitGetIDs(dd);
      }

    catch(NtvException e)
      {
      handleException(e);
      }
    }

  /**
   * deleteDiscr.
   */
  private final native void ntvDeleteDiscr(int discrId) throws NtvException,
                                                               NtvDBLockException;

  /**
   * deleteDiscr.
   */
  public void deleteDiscr(int discrId) throws NtvException, NtvDBLockException
    {
    try
      {
      // discrId is not checked on the Java side; what an unknown ID does is decided in native
      // code.
      ntvDeleteDiscr(discrId);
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
   * getAllDiscrIDs.
   */
  private final native int[] ntvGetAllDiscrIDs() throws NtvException,
                                                        NtvDBLockException;

  /**
   * getAllDiscrIDs.
   */
  public int[] getAllDiscrIDs() throws NtvException, NtvDBLockException
    {
    try
      {
      // The array comes straight from native code, and a caller can pass each ID in it to
      // getDiscr.
      return( ntvGetAllDiscrIDs() );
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
   * getDiscr.
   */
  private final native void ntvGetDiscr(int discrId, DiscreteData dd)
    throws NtvException, NtvDBLockException;

  /**
   * getDiscr.
   */
  public void getDiscr(int discrId, DiscreteData dd) throws NtvException,
                                                            NtvDBLockException
    {
    try
      {
      // dd is the caller's own object, handed to native code; getDiscr itself returns nothing.
      ntvGetDiscr(discrId, dd);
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
   * getTaskDiscr.
   */
  private final native void ntvGetTaskDiscr(int taskId, int discrId,
                                            DiscreteData dd)
    throws NtvException, NtvDBLockException;

  /**
   * getTaskDiscr.
   */
  public void getTaskDiscr(int taskId, int discrId, DiscreteData dd)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // Like getDiscr, but with the task ID passed ahead of the discrete ID.
      ntvGetTaskDiscr(taskId, discrId, dd);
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
   * getTaskNumDiscrs.
   */
  private final native int ntvGetTaskNumDiscrs(int taskId) throws NtvException,
                                                                  NtvDBLockException;

  /**
   * getTaskNumDiscrs.
   */
  public int getTaskNumDiscrs(int taskId)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // The native count is returned unchanged.
      return( ntvGetTaskNumDiscrs(taskId) );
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
  private static final native void ntvInitGetIDs(DiscreteData dd)
    throws NtvException;

  /**
   * initPutIDs.
   */
  private static final native void ntvInitPutIDs(DiscreteData dd)
    throws NtvException;

  /**
   * putDiscr.
   */
  private final native void ntvPutDiscr(int discrId, DiscreteData dd)
    throws NtvException, NtvDBLockException;

  /**
   * putDiscr.
   */
  public void putDiscr(int discrId, DiscreteData dd) throws NtvException,
                                                            NtvDBLockException
    {
    try
      {
      // Only lock failures show a dialog; any other NtvException reaches the caller without one.
      ntvPutDiscr(discrId, dd);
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
