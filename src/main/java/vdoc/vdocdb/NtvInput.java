/*
 * Gives Java code access to the input records of a native database: create, delete, list, read,
 * write and sync, each keyed by an int ID. Every public method passes its arguments unchanged to a
 * private native method. If that method throws NtvDBLockException, the lock message is shown in a
 * modal error dialog over the main window and the same exception is rethrown; NtvException passes
 * straight through. A static initializer runs once, when the class is initialized and before any
 * method can be called, and gives a blank InputData to two native setup routines.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.util.InterUtil;

public class NtvInput extends NtvDatabase{

	public int createInput() throws NtvException, NtvDBLockException {
        
		try {
			int inputID = ntvCreateInput();
		    return inputID;
		} catch (NtvDBLockException e) {
			// showMessageDialog blocks this thread until the user closes the dialog, and only then
			// is the exception rethrown, so the caller still sees the failure.
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
	private final native int ntvCreateInput() throws NtvException, NtvDBLockException;
    
    
	public void deleteInput(int inputID) throws NtvException, NtvDBLockException {
		
		try {
			ntvDeleteInput(inputID);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
    private final native void ntvDeleteInput(int inputID) throws NtvException, NtvDBLockException;

	public int[] getAllInputIDs() throws NtvException, NtvDBLockException {
		
		try {
			int[] result = ntvGetAllInputIDs();
		    return result;
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
    private final native int[] ntvGetAllInputIDs()throws NtvException, NtvDBLockException;

	/**
	 * Nothing is returned, so whatever the native call reads reaches the caller only through the
	 * inputData object it passed in.
	 */
	public void getInput(int inputID, InputData inputData) throws NtvException, NtvDBLockException {
		
		try {
			ntvGetInput(inputID, inputData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	private final native void ntvGetInput(int inputID, InputData inputData) throws NtvException, NtvDBLockException;
	
	private static final native void ntvInitGetIDs(InputData inputData) throws NtvException;

	private static final native void ntvInitPutIDs(InputData inputData) throws NtvException;
	
    static{
    	InputData respData = new InputData();
        try{
        	ntvInitPutIDs(respData);
            ntvInitGetIDs(respData);
        } catch(NtvException e) {
        	
            NtvDatabase.handleException(e);
        }
	}

	public void putInput(int inputID, InputData inputData) throws NtvException, NtvDBLockException {
		
		try {
			ntvPutInput(inputID, inputData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	
	private final native void ntvPutInput(int inputID, InputData inputData) throws NtvException, NtvDBLockException;


	/**
	 * The whole ID array goes to native code in one call. This wrapper does not check it, so null
	 * or empty arrays are left to the native side.
	 */
	public void syncInput(int[] inputIDs) throws NtvException, NtvDBLockException {
		
		try {
			ntvSyncInput(inputIDs);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	
	private final native void ntvSyncInput(int[] inputIDs) throws NtvException, NtvDBLockException;
}
