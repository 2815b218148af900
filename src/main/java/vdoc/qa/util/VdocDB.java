package vdoc.qa.util;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvException;
import vdoc.qa.model.CompareDoeData;
import vdoc.qa.model.CompareOptData;

/**
 * Wraps one vdoc database opened through the vdocqa native library. The task type constants must
 * match the values returned by ntvGetTaskType.
 */
public class VdocDB {
	private String 	dbName  = null;
	/**
	 * These values mirror the task type codes documented on ntvGetTaskType: 0 DGO, 1 RSA, 2 DOE, 3
	 * NGO.
	 */
	public static final int DGO_TASK = 0;
	public static final int RSA_TASK = 1;
	public static final int DOE_TASK = 2;
	public static final int NGO_TASK = 3;

	static {
		// A load failure is reported in a dialog and on stderr but is not rethrown. The class
		// still initializes, and any later native call will then fail with UnsatisfiedLinkError.
		try {
			System.loadLibrary("vdocqa");
		}
		catch (Exception exc) {
			JOptionPane.showMessageDialog(null,
				new String[] {"Could not load the following shared library, or one",
							  "if its dependencies:  vdocqa"},
		     			      "Loading Shared Library Error",
					      JOptionPane.ERROR_MESSAGE);
			exc.printStackTrace(System.err);
		}
		catch (java.lang.Error er) {
			JOptionPane.showMessageDialog(null,
				new String[] {"Could not load the following shared library, or one",
							  "if its dependencies:  vdocqa"},
		     			      "Loading Shared Library Error",
					      JOptionPane.ERROR_MESSAGE);
			er.printStackTrace(System.err);
		}
	}

	/**
	 * The name is stored before the open call, so getDbName returns it even if ntvOpen throws. The
	 * mode string is passed to the native side unchanged.
	 */
	public VdocDB(String dbName, String mode) throws NtvException {
		setDbName(dbName);
		ntvOpen(getDbName(), mode);
	}
	public String getDbName() {
		return this.dbName;
	}

	/**
	 * Collects the DOE statistics for one task into a CompareDoeData. Each field is a separate
	 * native call, so any failure throws NtvException and no partial object is returned.
	 */
	public CompareDoeData getDOEData(boolean logInfo, int theTaskId) throws NtvException {
		CompareDoeData doe = new CompareDoeData();
		doe.setDbName(this.getDbName());

		// The log counts are read only when logInfo is false. When it is true, those fields keep
		// the defaults of CompareDoeData.
		if (!logInfo) {
			doe.setNumLogErrors(ntvGetNumLogErrors(this.getDbName()));
			doe.setNumLogExcp(ntvGetNumLogExcp(this.getDbName()));
		}

		// Task id validity is not checked here; the native getters report a bad id through
		// NtvException.
		doe.setNumAnalyses(ntvGetNumAnalyses(theTaskId));
		doe.setNumErrors(ntvGetNumErrors(theTaskId));
		doe.setNumWarnings(ntvGetNumWarnings(theTaskId));
		doe.setStopCode(ntvGetStopCode(theTaskId));
		doe.setTaskID(theTaskId);
		doe.setTaskName(ntvGetTaskName(theTaskId));
		doe.setTaskType(ntvGetTaskType(theTaskId));
		// The regression values from AdjR2 through StdErrSum are arrays, as the native signatures
		// return double[].
		doe.setAdjR2(ntvGetAdjR2(theTaskId));
		doe.setMeanResp(ntvGetMeanResp(theTaskId));
		doe.setPRESS(ntvGetPRESS(theTaskId));
		doe.setR2(ntvGetR2(theTaskId));
		doe.setR2PRESS(ntvGetR2PRESS(theTaskId));
		doe.setRMSE(ntvGetRMSE(theTaskId));
		doe.setStdErrSum(ntvGetStdErrSum(theTaskId));
		return doe;
	}
	/**
	 * Same pattern as getDOEData, but fills the optimization fields: best iteration, best
	 * objective, best subiteration, iteration count and worst constraint.
	 */
	public CompareOptData getOPTData(boolean logInfo, int theTaskId) throws NtvException {
		CompareOptData opt = new CompareOptData();
		opt.setDbName(this.getDbName());

		// As in getDOEData, a true logInfo leaves the log counts unset.
		if (!logInfo) {
			opt.setNumLogErrors(ntvGetNumLogErrors(this.getDbName()));
			opt.setNumLogExcp(ntvGetNumLogExcp(this.getDbName()));
		}

		opt.setNumAnalyses(ntvGetNumAnalyses(theTaskId));
		opt.setNumErrors(ntvGetNumErrors(theTaskId));
		opt.setNumWarnings(ntvGetNumWarnings(theTaskId));
		opt.setStopCode(ntvGetStopCode(theTaskId));
		opt.setTaskID(theTaskId);
		opt.setTaskName(ntvGetTaskName(theTaskId));
		opt.setTaskType(ntvGetTaskType(theTaskId));
		opt.setBestIter(ntvGetBestIter(theTaskId));
		opt.setBestObj(ntvGetBestObj(theTaskId));
		opt.setBestSubIter(ntvGetBestSubIter(theTaskId));
		opt.setNumIter(ntvGetNumIter(theTaskId));
		opt.setWorstCons(ntvGetWorstCons(theTaskId));
		return opt;
	}

		// ====================================================================
		// Opens the vdoc database
		// ====================================================================
	private native void ntvOpen(String dbName, String mode) throws NtvException;

		// ====================================================================
		// Returns all of the task ids in the database
		// ====================================================================
	public native int[] ntvGetAllTaskIDs() throws NtvException;

		// ====================================================================
		// Returns the task name of the input task id
		// ====================================================================
	private native String ntvGetTaskName(int taskId) throws NtvException;
		// ====================================================================
		// Returns the task type of the input task id
		// 0 = DGO
		// 1 = RSA
		// 2 = DOE
		// 3 = NGO
		// ====================================================================
	public native int ntvGetTaskType(int taskId) throws NtvException;
		// ====================================================================
		// Returns the stop code associated with the input task id
		// ====================================================================
	private native int ntvGetStopCode(int taskId) throws NtvException;
		// ====================================================================
		// Returns the gradient type associated with the task id
		// ====================================================================
	private native int ntvGetGradType(int taskId) throws NtvException;

		// ====================================================================
		// Returns the number of errors associated with the input task id
		// ====================================================================
	private native int ntvGetNumErrors(int taskId) throws NtvException;

		// ====================================================================
		// Returns the number of warnings associated with the input task id
		// ====================================================================
	private native int ntvGetNumWarnings(int taskId) throws NtvException;

		// ====================================================================
		// Returns the number of analyses associated with the input task id
		// ====================================================================
	private native int ntvGetNumAnalyses(int taskId) throws NtvException;

		// ====================================================================
		// Returns the Adjusted R^2 associated with the input task id
		// ====================================================================
	private native double[] ntvGetAdjR2(int taskId) throws NtvException;

		// ====================================================================
		// Returns the Mean Response associated with the input task id
		// ====================================================================
	private native double[] ntvGetMeanResp(int taskId) throws NtvException;

		// ====================================================================
		// Returns the PRESS values associated with the input task id
		// ====================================================================
	private native double[] ntvGetPRESS(int taskId) throws NtvException;

		// ====================================================================
		// Returns the R^2 associated with the input task id
		// ====================================================================
	private native double[] ntvGetR2(int taskId) throws NtvException;

		// ====================================================================
		// Returns the R^2 associated with PRESS for the input task id
		// ====================================================================
	private native double[] ntvGetR2PRESS(int taskId) throws NtvException;

		// ====================================================================
		// Returns the RMSE values associated with the input task id
		// ====================================================================
	private native double[] ntvGetRMSE(int taskId) throws NtvException;

		// ====================================================================
		// Returns the Standard Error of Sum values for the input task id
		// ====================================================================
	private native double[] ntvGetStdErrSum(int taskId) throws NtvException;

		// ====================================================================
		// Returns the number of program errors reported in the database log.
		// ====================================================================
	private native int ntvGetNumLogErrors(String dbName) throws NtvException;

		// ====================================================================
		// Returns the number of program exceptions reported in the database log.
		// ====================================================================
	private native int ntvGetNumLogExcp(String dbName) throws NtvException;

		// ====================================================================
		// Returns the number of iterations in the task
		// ====================================================================
	private native int ntvGetNumIter(int taskId) throws NtvException;

		// ====================================================================
		// Returns the best subiteration in the task
		// ====================================================================
	private native int ntvGetBestSubIter(int taskId) throws NtvException;

		// ====================================================================
		// Returns the best iteration in the task
		// ====================================================================
	private native int ntvGetBestIter(int taskId) throws NtvException;

		// ====================================================================
		// Returns the objective value at the solution
		// ====================================================================

	private native double ntvGetBestObj(int taskId) throws NtvException;

		// ====================================================================
		// Returns the analysis executable name
		// ====================================================================
	public native String ntvGetAnalExeName(int taskId) throws NtvException;

		// ====================================================================
		// Returns the gradient executable name
		// ====================================================================
	private native String ntvGetGradExeName(int taskId) throws NtvException;

		// ====================================================================
		// Returns the worst constraint value
		// ====================================================================
	private native double ntvGetWorstCons(int taskId) throws NtvException;
		// ====================================================================
		// Close the datastore handle to the vdoc database
		// ====================================================================
	public native void ntvClose() throws NtvException;

	/**
	 * No check is made on dbname; a null value is stored and passed on to ntvOpen.
	 */
	private void setDbName(String dbname) {
		this.dbName = dbname;
	}
}
