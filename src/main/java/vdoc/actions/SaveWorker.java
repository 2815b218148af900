/*
 * Runs a whole project save inside its constructor, synchronously on the calling thread,
 * dispatching on the type to save, saveAsCopy or saveAsNew. Before dispatching, when the GUI
 * backup preference is set and the controller reports no errors, it copies name.vdb to name.gui.
 * Each mode writes the link, synth, discrete, design point, control, input and response data
 * through the controller and ends in setReadyStatus. That hands the status label and cursor to the
 * UpdateStatus runnable on the event thread. The two save-as modes also switch the controller to a
 * newly chosen database file and re-register the Save action as the save status listener.
 */
package vdoc.actions;

import java.awt.Cursor;
import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.LCheckException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.DiscreteData;
import vdoc.project.InputData;
import vdoc.project.LinkData;
import vdoc.project.RespData;
import vdoc.project.SaveStatus;
import vdoc.project.SynthData;
import vdoc.util.FileIO;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.DBUtil;

public class SaveWorker {
	private TraceLogger trc = TraceLogger.trc;
	/**
	 * Mode codes for the constructor. Any other value skips saving entirely but still does the
	 * backup copy.
	 */
	public static final int SAVE_AS_NEW = 10;
	public static final int SAVE_AS_COPY = 11;
    public static final int SAVE = 13;
    private int nType = 0;
    private Controller controller = null;
	/**
	 * One shared runnable. statusBarStatus and cursor are written before it is queued and read
	 * only when it runs, so it applies whichever values were set last.
	 */
	private UpdateStatus updateStatus = new UpdateStatus();
    private int statusBarStatus;
    private Cursor cursor;



    public SaveWorker(final int type, Controller controller) {
        this.nType = type;
        this.controller = controller;

        // Example: DB name "proj" copies proj.vdb to proj.gui. A failed copy only shows an error
        // and traces it; the save itself still proceeds.
        if (controller.getUserPref().isDB_BackupGUI()
        		&& Controller.isErrorFree()) {
        	StringBuffer vdb = new StringBuffer();
        	StringBuffer vgui = new StringBuffer();
        	vdb.append(controller.getDBName()).append('.').append("vdb");
        	vgui.append(controller.getDBName()).append('.').append("gui");
        	FileIO fio = new FileIO();
        	try {
				fio.copy(vdb.toString(), vgui.toString());
			} catch (FileIOException e) {
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
						e.getMessage(),
						InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);
				trc.err("(SaveWorker)  " + e.getMessage());
				trc.dbg(2, e);
			}
        }
		// There is no default branch, so an unrecognized type leaves the constructor without
		// saving or touching the status bar.
		switch (type) {
		case SAVE_AS_NEW:
			saveAsNew();
			break;
		case SAVE_AS_COPY:
			saveAsCopy();
			break;
		case SAVE :
			save();
		}
    }



    private void handleException(final Throwable t){
        new ProcessException(t);
    }



    /**
     * Walks each of the link, synth, discrete, input and response models by key set, looks up
     * every item by its IntKey GUI ID and sets its DB ID to 0. Design points and control data are
     * not reset here.
     */
    private void resetDBIDs() throws NtvException {
    	LinkData link = null;
    	 SynthData synth = null;
         DiscreteData disc = null;
         InputData inp = null;
         RespData resp = null;

         Iterator itr = controller.getLinkModel().keySet().iterator();
         while (itr.hasNext()) {
            link = (LinkData) controller.getLinkModel().getDataAtGUI_ID(
            		((IntKey) itr.next()).getKey());
            link.setDB_ID(0); // This keeps the GUI_ID filled in.
         }
        itr = controller.getSynthModel().keySet().iterator();
        while (itr.hasNext()) {
            synth = (SynthData)controller.getSynthModel().
                    getDataAtGUI_ID(((IntKey)itr.next()).getKey());
            synth.setDB_ID(0);//This keeps the GUI_ID filled in.
        }
        itr = controller.getDiscreteModel().keySet().iterator();
        while (itr.hasNext()) {
            disc = (DiscreteData)controller.getDiscreteModel().
                    getDataAtGUI_ID(((IntKey)itr.next()).getKey());
            disc.setDB_ID(0);//This keeps the GUI_ID filled in.
        }
        itr = controller.getInputModel().keySet().iterator();
        while (itr.hasNext()) {
            inp = (InputData)controller.getInputModel().
                    getDataAtGUI_ID(((IntKey)itr.next()).getKey());
            inp.setDB_ID(0);//This keeps the GUI_ID filled in.
        }
        itr = controller.getRespModel().keySet().iterator();
        while (itr.hasNext()) {
            resp = (RespData)controller.getRespModel().
                    getDataAtGUI_ID(((IntKey)itr.next()).getKey());
            resp.setDB_ID(0);//This keeps the GUI_ID filled in.
        }
    }



    /**
     * Commits any in-progress table edit, then writes each model into the currently open database
     * in a fixed order. Input and response are saved last, with save(true).
     */
    private void save() {
	try{
        setSaveStatus();

    	/**
    	 * In case the focus is in a table, this forces whatever is currently
    	 * being edited to be committed to the model.
    	 */
    	try{
    		controller.getDesktopPane().stopEditing();
    	}
    	// Failures while committing edits are ignored.
    	catch(Exception e){
    		;
    	}

       controller.getLinkModel().save();
       controller.getSynthModel().save();
       controller.getDiscreteModel().save();
       controller.getDesignPointModel().save();
       controller.getDesignControlData().save(
    		   controller.getDGOControlData(),
               controller.getRSAControlData(),
               controller.getDOEControlData(),
               controller.getNGOControlData(),
               controller.getANLControlData());
       try {
           controller.getInputModel().save(true);
           controller.getRespModel().save(true);
       }catch (LCheckException e) {
           // Returning here skips savePreferences, but the finally block still restores the ready
           // status.
           return;
       }

       controller.getUserPref().savePreferences();
	}
	catch(NtvDBLockException e){
		trc.dbg(2, e);
	}
	catch(Exception e){
		handleException(e);
	}
	finally{
		setReadyStatus();
	}
}



    /**
     * Copies the old database file to the newly chosen name, then opens the copy and saves the
     * models into it, so the old file's contents are carried over. The controller's name and
     * directory change before the database is closed and reopened. If opening fails, no models are
     * written.
     */
    private void saveAsCopy() {
        try {
            String dbNameOld = controller.getDBName();
    	    StringBuffer vgui = new StringBuffer();
    	    vgui.append(dbNameOld).append('.').append("gui");
    	    File gui = new File(vgui.toString());
    	    // A leftover name.gui backup of the old database is deleted before switching files,
    	    // but only when the controller reports no errors.
    	    if (gui.exists() && Controller.isErrorFree()) {
    	    	gui.delete();
    	    }
    		try {
    			controller.getDesktopPane().stopEditing();
    		}
    		catch(Exception e) {
    			;
    		}
    	    DBUtil dbi = new DBUtil(Controller.getVdocGUI(),
    				controller.getCurrentDir());
    	    // Ask for the name of the file to save to
    	    if (dbi.dbName(2) == null)
    	    	return;
            controller.setCurrentDir(dbi.getWorkDir());
            controller.setDBName(dbi.getSelectedFile());
    	    // The old database is closed after the controller already holds the new name. A lock
    	    // exception is only traced; other errors are shown to the user, and the copy continues
    	    // either way.
    	    try {
                controller.getDatabase().closeDatabase();
    	    } catch (NtvDBLockException ex) {
    	    	trc.dbg(2, ex);
    	    } catch (NtvException ex) {
    	    	String str = InterUtil.formatString(
            				InterUtil.getVdocString("Error_in_closing_the_VisualDOC_database"),
                            ex.getMessage()
                          );
    			JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                                              str,
                                              InterUtil.getVdocString("Error_Message"),
                                              JOptionPane.ERROR_MESSAGE);
    			trc.dbg(2, ex);
    	    }
            String dbName = controller.getDBName();
        	setSaveStatus();
            StringBuffer vdbOld = new StringBuffer();
        	vdbOld.append(dbNameOld).append('.').append("vdb");
            StringBuffer vdb = new StringBuffer();
            vdb.append(dbName).append('.').append("vdb");
            StringBuffer vx = new StringBuffer();
            vx.append(dbName).append('.').append("vx");

            File f = new File(vdbOld.toString());  // Old vdb file backed up


            // The temp prefix is the old file name up to its first dot. Example: "a.vdb" gives
            // "a", padded to "a00", because File.createTempFile rejects prefixes shorter than
            // three characters.
            String tmpvdb = null;
            int tmpi = f.getName().indexOf('.');
            tmpvdb = f.getName().substring(0, tmpi);
            // Temp file prefixes need at least three characters
            if (tmpvdb.length() < 3) {
            	StringBuffer tmp = new StringBuffer();
            	tmp.append(tmpvdb);
            	for (int x=0; x<3-tmpvdb.length(); x++)
            		tmp.append('0');
            	tmpvdb = tmp.toString();
            }
            // The temp copy goes in the old file's directory, so a later rename stays within that
            // directory when the new name is there too.
            File backVDB = File.createTempFile(tmpvdb, ".vdb", f.getParentFile());

            FileIO fio = new FileIO();
            fio.copy(vdbOld.toString(), backVDB.toString());

            File newVDB = new File(vdb.toString());  //the new vdb file
            File newVX = new File(vx.toString());    //the new vx file
            // An existing target vdb and its vx file are removed first, so the copied file takes
            // their place.
            if (newVDB.exists()) {
                newVDB.delete();
                newVX.delete();
            }

            // If renameTo fails, the temp copy is copied to the new path and then deleted.
            if (!backVDB.renameTo(newVDB)) {
                try {
                    fio.copy(backVDB.toString(), newVDB.toString());
                } finally {
                    backVDB.delete();
                }
            }
            //open new database
            boolean successful = true;
            try {
                controller.getDatabase().openDatabase(controller.getDBName());
            } catch (NtvDBLockException ex) {
            	successful = false;
    	    	trc.dbg(2, ex);
    	    } catch (NtvException ex) {
            	successful = false;
    	    	String str = InterUtil.formatString(
            				InterUtil.getVdocString("Error_in_opening_the_VisualDOC_database"),
                            ex.getMessage()
                          );
    			JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                                              str,
                                              InterUtil.getVdocString("Error_Message"),
                                              JOptionPane.ERROR_MESSAGE);
    			trc.dbg(2, ex);
    	    }
            // When open fails, the method returns before any model is written or any listener is
            // changed.
            if (!successful) {
            	setReadyStatus();
            	return;
            }
            /*
             *  just like SAVE
             */
           controller.getLinkModel().save();
           controller.getSynthModel().save();
           controller.getDiscreteModel().save();
           controller.getDesignPointModel().save();
           controller.getDesignControlData().save(
        		   controller.getDGOControlData(),
                   controller.getRSAControlData(),
                   controller.getDOEControlData(),
                   controller.getNGOControlData(),
                   controller.getANLControlData());
           try {
               controller.getInputModel().save(true);
               controller.getRespModel().save(true);
           }catch (LCheckException e) {
               // As in save, an LCheckException here also skips the listener switch and
               // savePreferences.
               return;
           }

           /**
            * Remove the save status listener for the current name of the work
            * file, then, add the listener for the new file name.
            */
          SaveStatus.removeSaveStatusListener();
          SaveStatus.addSaveStatusListener((Save)controller.getAction(Controller.ACT_SAVE));
          controller.getUserPref().savePreferences();
        }
        catch(NtvDBLockException e){
        	trc.dbg(2, e);
        }
        catch(Exception e){
            handleException(e);
        }
        finally{
        	setReadyStatus();
        }
    }



    /**
     * Starts a new database under the chosen name instead of copying the old file. If a file with
     * that name exists, the old vdb is first backed up to a temp file, then the target vdb and vx
     * are deleted. After opening, resetDBIDs clears stored IDs and every model is written with
     * save(false). The temp backup is deleted only if the method reaches its end.
     */
    private void saveAsNew() {
		File back = null;
		File f = null;
		try {
			StringBuffer vgui = new StringBuffer();
			vgui.append(controller.getDBName()).append('.')
					.append("gui");
			File gui = new File(vgui.toString());
			if (gui.exists() && Controller.isErrorFree()) {
				gui.delete();
			}
			String dbNameOld = controller.getDBName();
			DBUtil dbi = new DBUtil(Controller.getVdocGUI(), controller
					.getCurrentDir());
			// Ask for the name of the file to save to
			if (dbi.dbName(2) == null)
				return;
			controller.setCurrentDir(dbi.getWorkDir());
			controller.setDBName(dbi.getSelectedFile());
			String dbName = controller.getDBName();
			try {
				controller.getDatabase().closeDatabase();
			} catch (NtvDBLockException ex) {
				trc.dbg(2, ex);
			} catch (NtvException ex) {
				String str = InterUtil.formatString(InterUtil
						.getVdocString("Error_in_closing_the_VisualDOC_database"),
						ex.getMessage());
				JOptionPane.showMessageDialog(
						Controller.getVdocGUI(),
						str,
						InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);
				trc.dbg(2, ex);
			}
			StringBuffer vdbOld = new StringBuffer();
			vdbOld.append(dbNameOld).append('.').append("vdb");
			StringBuffer vdb = new StringBuffer();
			vdb.append(dbName).append('.').append("vdb");
			StringBuffer vx = new StringBuffer();
			vx.append(dbName).append('.').append("vx");

			f = new File(vdbOld.toString()); // Old vdb file backed up
			File newVDB = new File(vdb.toString()); // the new vdb file
			File newVX = new File(vx.toString());// the new vx file

			FileIO fio;
			// If the chosen name equals the old one, newVDB is the old file itself, so the temp
			// copy made before the delete is the only remaining copy of its contents.
			if (newVDB.exists()) {
				// newVDB exists, back the oldVDB
				String tmpvdb = null;
				int tmpi = f.getName().indexOf('.');
				tmpvdb = f.getName().substring(0, tmpi);
				// Temp file prefixes need at least three characters
				if (tmpvdb.length() < 3) {
					StringBuffer tmp = new StringBuffer();
					tmp.append(tmpvdb);
					for (int x = 0; x < 3 - tmpvdb.length(); x++)
						tmp.append('0');
					tmpvdb = tmp.toString();
				}
				back = File.createTempFile(tmpvdb, ".vdb", f.getParentFile());
				fio = new FileIO();
				fio.copy(f.getPath(), back.getPath());
				newVDB.delete();
				newVX.delete();
			}
			setSaveStatus();
			boolean successful = true;
			try {
				controller.getDatabase().openDatabase(controller.getDBName());
			} catch (NtvDBLockException ex) {
				successful = false;
				trc.dbg(2, ex);
			} catch (NtvException ex) {
				successful = false;
				String str = InterUtil
						.formatString(
								InterUtil
										.getVdocString("Error_in_opening_the_VisualDOC_database"),
								ex.getMessage());
				JOptionPane.showMessageDialog(
						Controller.getVdocGUI(),
						str,
						InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);
				trc.dbg(2, ex);
			}
			// setReadyStatus runs here and again in finally, so the same update is queued twice.
			if (!successful) {
				setReadyStatus();
				return;
			}

			// IDs are cleared and the status marked unsaved before the writes, so every item is
			// written as part of the new file.
			resetDBIDs();
			SaveStatus.setSaved(false);
			controller.getLinkModel().save();
			controller.getSynthModel().save();
			controller.getDiscreteModel().save();
			controller.getDesignPointModel().save();
			controller.getDesignControlData().save(
					controller.getDGOControlData(),
					controller.getRSAControlData(),
					controller.getDOEControlData(),
					controller.getNGOControlData(),
					controller.getANLControlData());
			controller.getUserPref().savePreferences();
			try {
				controller.getInputModel().save(false);
				controller.getRespModel().save(false);
			} catch (LCheckException e) {
				return;
			}

			SaveStatus.shouldSave();
			SaveStatus.removeSaveStatusListener();
			SaveStatus
					.addSaveStatusListener((Save) controller.getAction(Controller.ACT_SAVE));
			controller.getUserPref().savePreferences();
			// An early return or exception above skips this, leaving the temp backup in the old
			// file's directory.
			if (back != null)
				back.delete();
		} catch (NtvDBLockException e) {
			trc.dbg(2, e);
		} catch (Exception e) {
			handleException(e);
		} finally {
			setReadyStatus();
		}
	}



    /**
     * Both helpers set label 0 and the default cursor, and queue UpdateStatus with invokeLater.
     * This way the Swing components are touched on the event dispatch thread rather than on the
     * thread running the save.
     */
    private void setReadyStatus(){
    	statusBarStatus = 0;
    	cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    	SwingUtilities.invokeLater(updateStatus);
    }



    private void setSaveStatus(){
    	// Shows the same status and cursor as setReadyStatus.
    	statusBarStatus = 0;
    	cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    	SwingUtilities.invokeLater(updateStatus);
    }



	// Update the UI elements
	class UpdateStatus implements Runnable {
    	/**
    	 * Reads the shared fields when it runs, not when it was queued.
    	 */
    	public void run(){
    		controller.getVdocGUI().getStatusBar().setStatusLabel(statusBarStatus);
    		controller.getVdocGUI().setCursor(cursor);
    	}
    }
}
