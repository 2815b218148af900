/*
 * Stores and fetches design point data, held in a DesignPointModel, through the GuiDB native
 * library. The static initializer gives one new model to ntvInitPutIDs and then ntvInitGetIDs,
 * passing any failure to handleException so the class still loads. getDesignPoints and
 * putDesignPoints pass the caller's model to native code and show lock exceptions in an error
 * dialog before rethrowing.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.util.InterUtil;

/**
 * Native interface to design point data.
 *
 */
public class NtvGPoint extends NtvDatabase
  {
  // initializes the native IDs used for getting/putting the
  // design point data
  static
    {
    DesignPointModel model = new DesignPointModel();

    try
      {
      // Get setup runs only if put setup did not throw.
      ntvInitPutIDs(model);
      ntvInitGetIDs(model);
      }

    catch(NtvException e)
      {
      handleException(e);
      }
    }

 
  

  /**
   * getDesignPoints.
   */
  private final native void ntvGetDesignPoints(DesignPointModel model)
    throws NtvException, NtvDBLockException;

  /**
   * getDesignPoints.
   */
  public void getDesignPoints(DesignPointModel model)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // The caller's model is passed as is; other NtvExceptions reach the caller without a dialog.
      ntvGetDesignPoints(model);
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
  private static final native void ntvInitGetIDs(DesignPointModel model)
    throws NtvException;

  /**
   * initPutIDs.
   */
  private static final native void ntvInitPutIDs(DesignPointModel model)
    throws NtvException;

 

  /**
   * putDesignPoints.
   */
  private final native void ntvPutDesignPoints(DesignPointModel model)
    throws NtvException, NtvDBLockException;

  /**
   * putDesignPoints.
   */
  public void putDesignPoints(DesignPointModel model)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // Same lock handling as getDesignPoints.
      ntvPutDesignPoints(model);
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
