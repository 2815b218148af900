package vdoc.vdocdb;

import java.util.Arrays;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Java front end for task records held by native code. Each public method calls one private native
 * method. A lock failure is shown to the user in a modal error dialog and then rethrown. An
 * NtvException passes through with no dialog, so the caller must report it. The matrix and flag
 * arrays are plain holders filled through the setters.
 */
public class NtvTask extends NtvDatabase {
	/**
	 * Run or postprocess:
	 *   0 - Run or postprocess all tasks in task list.
	 *   1 - Run or postprocess only optimization tasks.
	 *   2 - Run or postprocess only experiment tasks.
	 *   3 - Postprocess only analysis of experiment data tasks.
	 *   4 - Postprocess only analysis of response data tasks.
	 *   5 - Run only RSA tasks.
	 */
	public static final int RUN_ALL       = 0;
	/**
	 * The values are fixed, and their meanings are listed in the comment above RUN_ALL.
	 */
	public static final int RUN_OPT       = 1;
	public static final int RUN_DOE       = 2;
	public static final int POSTP_DOE     = 3;
	public static final int POSTP_DOERESP = 4;
	public static final int RUN_RSA       = 5;

	/**
	 * These five fields stay null until their setters run, so every getter can return null.
	 */
	private double[][] dvarMatrix = null;
	private double[][] respMatrix = null;
	private boolean[]  analyze    = null;
	private boolean[]  used       = null;
	private boolean[]  locked     = null;

	/**
	 * Returns the stored array itself, not a copy. Changes made by the caller are seen by this
	 * object.
	 */
	public boolean[] getAnalyze(){
		return analyze;
	}

	public double[][] getDvarMatrix(){
		return dvarMatrix;
	}

	/**
	 * A new array is built on every call, sized to match the used array, so setUsed must run
	 * first. If used is still null, getUsed().length throws a NullPointerException.
	 */
	public boolean[] getLocked(){
		// Ntv locks are ignored: every entry is reported as unlocked.
		locked = new boolean[getUsed().length];
		// Every entry is false, so callers always see every entry as unlocked, whatever was passed
		// to setLocked.
		Arrays.fill(locked,false);
		return locked;
	}

	public double[][] getRespMatrix(){
		return respMatrix;
	}

	public boolean[] getUsed(){
		return used;
	}

	/**
	 * This wrapper form repeats in every public task method below. The native call runs first, and
	 * only an NtvDBLockException is caught.
	 */
	public void deleteTask(int task) throws NtvException, NtvDBLockException {
		try{
			ntvDeleteTask(task);
		}
		// If there was an NtvDBLockException, show its
		// lock message in a dialog and rethrow it.
		catch(NtvDBLockException ntvDBLockException){
			// showMessageDialog blocks until the user closes it, so the rethrow reaches the caller
			// only after the dialog is dismissed.
			JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
				JOptionPane.ERROR_MESSAGE);
			// The same exception object is rethrown so the caller can still react to the lock
			// after the user has seen it.
			throw ntvDBLockException;
		}
	}

	/**
	 * The native methods are private and final, so the only way to reach them is through the
	 * wrappers. Every lock failure therefore gets the dialog.
	 */
	private native final void ntvDeleteTask(int task) throws NtvException, NtvDBLockException;

	/**
	 * Returns whatever array the native side gives back. No null or empty check is done here.
	 */
	public int[] getAllTasks() throws NtvException, NtvDBLockException {
			try{
				return ntvGetAllTasks();
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}

	private native final int[] ntvGetAllTasks() throws NtvException, NtvDBLockException;

	public double getCTMin(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetCTMin(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final double ntvGetCTMin(int task) throws NtvException, NtvDBLockException;

	public void getDesignMatrices(int task) throws NtvException, NtvDBLockException {
			try{
				ntvGetDesignMatrices(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final void ntvGetDesignMatrices(int task) throws NtvException, NtvDBLockException;

	public int getDOEStatus(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetDOEStatus(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetDOEStatus(int task) throws NtvException, NtvDBLockException;

	public String getName(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetName(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final String ntvGetName(int task) throws NtvException, NtvDBLockException;

	public int getNumDvar(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNumDvar(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNumDvar(int task) throws NtvException, NtvDBLockException;

	public int getNumErr(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNumErr(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNumErr(int task) throws NtvException, NtvDBLockException;

	public int getNumExcp(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNumExcp(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNumExcp(int task) throws NtvException, NtvDBLockException;

	public int getNumIter(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNumIter(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNumIter(int task) throws NtvException, NtvDBLockException;

	public int getNumResp(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNumResp(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNumResp(int task) throws NtvException, NtvDBLockException;

	public int getNumWarn(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNumWarn(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNumWarn(int task) throws NtvException, NtvDBLockException;

	public int[] getRunnableTasks() throws NtvException, NtvDBLockException {
			try{
				return ntvGetRunnableTasks();
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int[] ntvGetRunnableTasks() throws NtvException, NtvDBLockException;

	public int getRunStatus(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetRunStatus(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetRunStatus(int task) throws NtvException, NtvDBLockException;

	/**
	 * The native result is returned unchanged. This method puts no meaning on the value.
	 */
	public int setRunStatus(int task,int stat) throws NtvException, NtvDBLockException {
			try{
				return ntvSetRunStatus(task,stat);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvSetRunStatus(int task,int stat) throws NtvException, NtvDBLockException;

	/**
	 * The run argument goes straight to native code with no range check against the RUN_ and
	 * POSTP_ constants.
	 */
	public int[] getRunTasks(int run) throws NtvException, NtvDBLockException {
			try{
				return ntvGetRunTasks(run);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int[] ntvGetRunTasks(int run) throws NtvException, NtvDBLockException;

	public int[] getGPostTasks() throws NtvException, NtvDBLockException {
			try{
				return ntvGetGPostTasks();
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int[] ntvGetGPostTasks() throws NtvException, NtvDBLockException;

	public int getStopCode(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetStopCode(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetStopCode(int task) throws NtvException, NtvDBLockException;

	public String getStringMesg(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetStringMesg(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final String ntvGetStringMesg(int task) throws NtvException, NtvDBLockException;

	public int getType(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetType(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetType(int task) throws NtvException, NtvDBLockException;

	public void loadTask(int task) throws NtvException, NtvDBLockException {
			try{
				ntvLoadTask(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final void ntvLoadTask(int task) throws NtvException, NtvDBLockException;

	/**
	 * Construct a task.
	 * @param purpose = purpose of task.
	 * @return = task key.
	 * @throws NtvDBLockException if ntv model is locked.
	 * @throws NtvException if there is a problem.
	 */
	public int makeTask(int purpose) throws NtvException, NtvDBLockException {
			try{
				return ntvMakeTask(purpose);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvMakeTask(int purpose) throws NtvException, NtvDBLockException;

	/**
	 * Construct a task that is created from a previous analysis.
	 * @param task = task key.
	 * @param purpose = purpose of task.
	 * @param prevStudy = previous study name.
	 * @return = task.
	 * @throws NtvDBLockException if ntv model is locked.
	 * @throws NtvException if there is a problem.
	 */
	public int makeTaskRestart(int task,int purpose,String prevStudy)
				throws NtvException, NtvDBLockException {
			try{
				return ntvMakeTaskRestart(task,purpose,prevStudy);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvMakeTaskRestart(int task,int purpose,String prevStudy)
				throws NtvException, NtvDBLockException;

	/**
	 * Keeps the caller's array by reference. Later changes by the caller show through getAnalyze.
	 */
	public void setAnalyze(boolean[] analyze){
		this.analyze = analyze;
	}

	/**
	 * Stored by reference, with no check on shape or null.
	 */
	public void setDvarMatrix(double[][] dvarMatrix){
		this.dvarMatrix = dvarMatrix;
	}

	/**
	 * The argument is dropped on purpose. getLocked never returns this array, so callers must not
	 * expect a round trip.
	 */
	public void setLocked(boolean[] locked){
		// Ntv locks are ignored, so nothing is stored.
	}

	public void setRespMatrix(double[][] respMatrix){
		this.respMatrix = respMatrix;
	}

	/**
	 * The length of this array sets the length that getLocked reports.
	 */
	public void setUsed(boolean[] used){
		this.used = used;
	}

	public int getDOETaskType(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetDOETaskType(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetDOETaskType(int task) throws NtvException, NtvDBLockException;


	public int getNGOTaskType(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetNGOTaskType(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetNGOTaskType(int task) throws NtvException, NtvDBLockException;

	public int getRSAModelOrder(int task) throws NtvException, NtvDBLockException {
			try{
				return ntvGetRSAModelOrder(task);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}
	private native final int ntvGetRSAModelOrder(int task) throws NtvException, NtvDBLockException;

	/**
	 * The mode value and the returned int are both passed through unchanged.
	 */
	public int loadInputs(int task,int mode) throws NtvException, NtvDBLockException {
			try{
				return ntvLoadInputs(task,mode);
			}
			// If there was an NtvDBLockException, show its
			// lock message in a dialog and rethrow it.
			catch(NtvDBLockException ntvDBLockException){
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					ntvDBLockException.getLockMessage(),InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				throw ntvDBLockException;
			}
	}

	private native final int ntvLoadInputs(int task,int mode) throws NtvException, NtvDBLockException;
}
