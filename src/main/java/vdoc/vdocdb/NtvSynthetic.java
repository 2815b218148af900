/*
 * Wraps native database calls that delete, list, read and write SynthData records and the
 * approximation and synthesis entries of a task. Each public method passes its arguments to a
 * private native counterpart. If the database is locked, the method shows the lock message in an
 * error dialog over the main GUI window and then rethrows the exception. Any other NtvException
 * goes to the caller untouched. A static initializer runs once, when the class loads, and hands a
 * new SynthData to the native ID setup for writing and for reading. Read methods fill a SynthData
 * that the caller supplies instead of returning a new one.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.SynthData;
import vdoc.util.InterUtil;

public class NtvSynthetic extends NtvDatabase {
  // Native initialization for reading and writing SynthData objects.
  static {
    // This instance exists only to be passed to both ID setup calls.
    SynthData data = new SynthData();
    try {
      // Put IDs are set up before get IDs, so if the first call throws, the second is skipped. The
      // exception goes to the shared handler and is caught here, so class loading still finishes.
      ntvInitPutIDs(data);
      ntvInitGetIDs(data);
    } catch (NtvException err) {
      NtvDatabase.handleException(err);
    }
  }
 
public void deleteSynth(int synth_id) throws NtvException, NtvDBLockException {
  try {
    ntvDeleteSynth(synth_id);
  } catch(NtvDBLockException db_lock_excp) {
    // showMessageDialog is modal, so the lock exception is rethrown only after the user dismisses
    // the dialog.
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
  				  db_lock_excp.getLockMessage(),
  				  InterUtil.getVdocString("Error_Message"),
  				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native void ntvDeleteSynth(int synth_id) 
  throws NtvException, NtvDBLockException;

/**
 * Returns the IDs of the stored synth records as delivered by the native layer.
 */
public int[] getAllSynthIDs() throws NtvException, NtvDBLockException {
  try {
    return ntvGetAllSynthIDs();
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native int[] ntvGetAllSynthIDs() 
  throws NtvException, NtvDBLockException;

/**
 * Results are written into the caller's SynthData, so the caller must create the object before
 * calling.
 */
public void getSynth(int synth_id, SynthData data) throws NtvException, NtvDBLockException {
  try {
    ntvGetSynth(synth_id, data);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native void ntvGetSynth(int synth_id, SynthData data) 
  throws NtvException, NtvDBLockException;

/**
 * nApprox and item pick an approximation entry of task synthID, and the values are copied into
 * approxData.
 */
public void getTaskApprox(int synthID, int nApprox, int item, 
			  SynthData approxData) 
  throws NtvException, NtvDBLockException {
  try {
    ntvGetTaskApprox(synthID, nApprox, item, approxData);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native void ntvGetTaskApprox(int synthID, int nApprox, int item, 
					   SynthData approxData)  
  throws NtvException, NtvDBLockException;

/**
 * Reports how many approximations task synthID holds, which a caller can use when choosing nApprox
 * for getTaskApprox.
 */
public int getTaskNumApproxs(int synthID) 
  throws NtvException, NtvDBLockException {
  try {
    return ntvGetTaskNumApproxs(synthID);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native int ntvGetTaskNumApproxs(int synthID) 
  throws NtvException, NtvDBLockException;

/**
 * Reports the synthesis count for task synthID, which pairs with the nSynth argument of
 * getTaskSynth.
 */
public int getTaskNumSynths(int synthID) 
  throws NtvException, NtvDBLockException {
  try {
    return ntvGetTaskNumSynths(synthID);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native int ntvGetTaskNumSynths(int synthID) 
  throws NtvException, NtvDBLockException;

public void getTaskSynth(int synthID, int nSynth, SynthData synthData) 
  throws NtvException, NtvDBLockException {
  try {
    ntvGetTaskSynth(synthID, nSynth, synthData);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native void ntvGetTaskSynth(int synthID, int nSynth, 
					  SynthData synthData) 
  throws NtvException, NtvDBLockException;

/**
 * Both static natives are called only from the static initializer above.
 */
private final static native void ntvInitGetIDs(SynthData data) throws NtvException;
private final static native void ntvInitPutIDs(SynthData data) throws NtvException;

/**
 * Stores the contents of data under synth_id through the native layer.
 */
public void putSynth(int synth_id, SynthData data) 
  throws NtvException, NtvDBLockException {
  try {
    ntvPutSynth(synth_id, data);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native void ntvPutSynth(int synth_id, SynthData data) 
  throws NtvException, NtvDBLockException;
}
