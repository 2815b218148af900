/*
 * Gives Java code access to the response records of a native database: create, delete, list, read,
 * write and sync by response ID. Each public method delegates to a private native method. On
 * NtvDBLockException it shows the lock message in a modal error dialog over the main window and
 * rethrows the same exception, while NtvException passes straight through to the caller. A static
 * initializer runs once, when the class is initialized, and gives a blank RespData to the native
 * put and get setup routines.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.RespData;
import vdoc.util.InterUtil;

public class NtvResponse extends NtvDatabase {
	
	/**
	 * The new ID comes only from native code and is returned without any Java-side check.
	 */
	public int createResp() throws NtvException, NtvDBLockException {
        
		try {
			int respID = ntvCreateResp();
		    return respID;
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
	private final native int ntvCreateResp() throws NtvException, NtvDBLockException;
    
    
	public void deleteResp(int respID) throws NtvException, NtvDBLockException {
		
		try {
			ntvDeleteResp(respID);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
    private final native void ntvDeleteResp(int respID) throws NtvException, NtvDBLockException;

	public int[] getAllRespIDs() throws NtvException, NtvDBLockException {
		
		try {
			int[] result = ntvGetAllRespIDs();
		    return result;
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
    private final native int[] ntvGetAllRespIDs()throws NtvException, NtvDBLockException;

	/**
	 * No value is returned. The record read for respID is delivered only through the respData
	 * object the caller passes in.
	 */
	public void getResp(int respID, RespData respData) throws NtvException, NtvDBLockException {
		
		try {
			ntvGetResp(respID, respData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	private final native void ntvGetResp(int respID, RespData respData) throws NtvException, NtvDBLockException;
	
	private static final native void ntvInitGetIDs(RespData respData) throws NtvException;

	private static final native void ntvInitPutIDs(RespData respData) throws NtvException;
	
    static{
    	RespData respData = new RespData();
        try{
        	ntvInitPutIDs(respData);
            ntvInitGetIDs(respData);
        } catch(NtvException e) {
        	
            NtvDatabase.handleException(e);
        }
	}

	public void putResp(int respID, RespData respData) throws NtvException, NtvDBLockException {
		
		try {
			ntvPutResp(respID, respData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	
	private final native void ntvPutResp(int respID, RespData respData) throws NtvException, NtvDBLockException;


	/**
	 * All IDs are handed to native code in a single call. A lock failure aborts the whole call,
	 * and the dialog appears once.
	 */
	public void syncResp(int[] respIDs) throws NtvException, NtvDBLockException {
		
		try {
			ntvSyncResp(respIDs);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	
	private final native void ntvSyncResp(int[] respIDs) throws NtvException, NtvDBLockException;
}
