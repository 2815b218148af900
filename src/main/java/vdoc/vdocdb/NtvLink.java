/*
 * Wraps the link records of a native database: delete, list, read and write by link ID, plus
 * access to each task's links by count and by index. Each public method passes its arguments
 * unchanged to a private native method. On NtvDBLockException it shows the lock message in a modal
 * error dialog over the main window and rethrows the same exception; NtvException propagates
 * untouched. A static initializer runs once, at class initialization, and gives a blank LinkData
 * to the native setup routines before any link call can happen.
 */
package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.LinkData;
import vdoc.util.InterUtil;

public class NtvLink extends NtvDatabase{
    public void deleteLink(int ID) throws NtvException, NtvDBLockException {
        
		try {
			ntvDeleteLink(ID);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
	private final native void ntvDeleteLink(int ID) throws NtvException, NtvDBLockException;

	public int[] getAllLinkIDs() throws NtvException, NtvDBLockException {
        
		try {
			int[] result = ntvGetAllLinkIDs();
		    return result;
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
    
    private final native int[] ntvGetAllLinkIDs()throws NtvException, NtvDBLockException;

	/**
	 * The method is void, so the link read for linkID reaches the caller only by being written
	 * into the linkData it supplied.
	 */
	public void getLink(int linkID, LinkData linkData) throws NtvException, NtvDBLockException {
		
		try {
			ntvGetLink(linkID, linkData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	private final native void ntvGetLink(int linkID, LinkData linkData) throws NtvException, NtvDBLockException;
	
	
	/**
	 * Reads one of a task's links, chosen by index, into linkData. The index is not checked in
	 * Java, so its valid range is decided by the native side.
	 */
	public void getTaskLink(int taskID, int index, LinkData linkData) throws NtvException, NtvDBLockException {
		
		try {
			ntvGetTaskLink(taskID, index, linkData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	private final native void ntvGetTaskLink(int taskID, int index, LinkData linkData) throws NtvException, NtvDBLockException;
	
	/**
	 * The count comes straight from native code. Together with getTaskLink, it lets a caller step
	 * through a task's links by index.
	 */
	public int getTaskNumLinks(int taskID) throws NtvException, NtvDBLockException{
		
		try {
			int nLinks = ntvGetTaskNumLinks(taskID);
			return nLinks;
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
	}
	
	private final native int ntvGetTaskNumLinks(int taskID) throws NtvException, NtvDBLockException;

	private static final native void ntvInitGetIDs(LinkData linkData) throws NtvException;

    private static final native void ntvInitPutIDs(LinkData linkData) throws NtvException;

    static{
    	LinkData linkData = new LinkData();
        try{
            ntvInitPutIDs(linkData);
            ntvInitGetIDs(linkData);
        } catch(NtvException e) {
        	
            NtvDatabase.handleException(e);
        }
    }

	/**
	 * Writes the contents of linkData under linkID through native code; a lock failure shows the
	 * dialog and then rethrows, as in the other wrappers.
	 */
	public void putLink(int linkID, LinkData linkData) throws NtvException, NtvDBLockException {
		
		try {
			ntvPutLink(linkID, linkData);
		} catch (NtvDBLockException e) {
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), e.getLockMessage(),	InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
    }
	
	
	private final native void ntvPutLink(int linkID, LinkData linkData) throws NtvException, NtvDBLockException;
}
