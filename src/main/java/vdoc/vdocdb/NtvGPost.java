/*
 * Connects the GPOST dialogs' design variable and response models to the GuiDB native library:
 * loading a task's stored data, clearing it again, and running optimization, validation,
 * approximate evaluation and task creation on the models. On class load the static initializer
 * hands one empty model and one item of each kind to ntvInitDvarModelIDs and ntvInitRespModelIDs.
 * Loading happens in the constructor, so building an NtvGPost is the load step, while clearing and
 * the other operations are static and need no instance.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gpost.data.DvarData;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.RespData;
import vdoc.gpost.data.RespDataModel;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Native interface to data for GPOST dialogs.
 *
 * Lock exceptions are shown to the user and rethrown.
 *
 */
public class NtvGPost extends NtvDatabase
  {
  // initializes the native IDs used for the design variable
  // and response data models
  static
    {
    try
      {
      // All four objects are created inside the try and exist only to give native setup one
      // instance of each class.
      DvarDataModel modelDv = new DvarDataModel();
      RespDataModel modelRs = new RespDataModel();
      DvarData dvd = new DvarData();
      RespData rsd = new RespData();

      // Design variable setup runs first; if it throws, response setup is skipped and
      // handleException gets the failure.
      ntvInitDvarModelIDs(modelDv, dvd);
      ntvInitRespModelIDs(modelRs, rsd);
      }

    catch(NtvException e)
      {
      handleException(e);
      }
    }

  private static final native void initialize() throws NtvException;

  /**
   * loadStaticDBData.
   * Call this one to load the data from the
   * database and copy the data to the test data models.
   */
   private static final native void ntvLoadStaticDBData(int taskID,
                                                        DvarDataModel mDv,
                                                        RespDataModel mRs)
    throws NtvException, NtvDBLockException;

  /**
   * NtvGPost.
   * Call this one to load the data from the
   * database and copy the data to the test data models.
   */
    public NtvGPost(int taskID, DvarDataModel mDv, RespDataModel mRs)
      throws NtvException, NtvDBLockException
      {
      // The implicit super call runs NtvDatabase's constructor before this; if loading throws, no
      // NtvGPost is returned.
      try
        {
        // taskID and both models go to native code unchanged.
        ntvLoadStaticDBData(taskID, mDv, mRs);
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
   * clearStaticDBData.
   * Call this one to clear the data that was loaded from
   * the database and copied to the test data models.
   */
   private static final native void ntvClearStaticDBData()
     throws NtvException, NtvDBLockException;

  public static void clearStaticDBData() throws NtvException,
                                                NtvDBLockException
    {
    try
      {
      // Static, so it can be called without the instance that did the load.
      ntvClearStaticDBData();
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
  * optimize.
  */
   private static final native void ntvOptimize(DvarDataModel mDv,
                                                RespDataModel mRs)
   throws NtvException, NtvDBLockException;

  public static void optimize(DvarDataModel mDv, RespDataModel mRs)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // Both models are passed as given; only lock failures get a dialog, other NtvExceptions go
      // straight to the caller.
      ntvOptimize(mDv, mRs);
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
   * initDvarModelIDs.
   */
  private static final native void ntvInitDvarModelIDs(DvarDataModel mDv,
                                                       DvarData dvd)
    throws NtvException;

   /**
   * initRespModelIDs.
   */
  private static final native void ntvInitRespModelIDs(RespDataModel mRs,
                                                       RespData rsd)
    throws NtvException;

/**
  * validate.
  */
   private static final native void ntvValidate(DvarDataModel mDv,
                                                RespDataModel mRs)
   throws NtvException, NtvDBLockException;

  public static void validate(DvarDataModel mDv, RespDataModel mRs)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // Same lock handling as optimize; nothing is checked on the Java side before the native
      // call.
      ntvValidate(mDv, mRs);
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
 * approxEval.
 */
   private static final native void ntvApproxEval(DvarDataModel mDv,
                                                  RespDataModel mRs)
   throws NtvException, NtvDBLockException;

  public static void approxEval(DvarDataModel mDv, RespDataModel mRs)
    throws NtvException, NtvDBLockException
    {
    try
      {
      // Same pattern as validate, with the two models passed in the same order.
      ntvApproxEval(mDv, mRs);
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
   * createTask.
   */
  private static final native void ntvCreateTask(int taskID, String taskName,
                                                 DvarDataModel mDv,
                                                 RespDataModel mRs)
    throws NtvException, NtvDBLockException;

    public static void createTask(int taskID, String taskName,
                                  DvarDataModel mDv, RespDataModel mRs)
      throws NtvException, NtvDBLockException
      {
      try
        {
        // taskID and taskName are passed unchanged, with no Java-side check for a null name or an
        // ID already in use.
        ntvCreateTask(taskID, taskName, mDv, mRs);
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
