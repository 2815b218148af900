package vdoc.undo;

import javax.swing.undo.UndoManager;

import vdoc.tables.VdocTableModel;

/**
 * UndoManager extension that can remove only the edits belonging to a given model.  VdocEdits
 * carry a model name, since edits of several models can share this undo manager.
 * 
 */
public class VdocUndoManager extends UndoManager {
	/**
	 * Remove the undoable edit at the specified index.  If the edit is a VdocEdit, require
	 * that the edit's name matches the supplied model name for which to remove edits.
	 */
	private void removeEdit(int index, Object theEdit, String theModelName) {
    	// Edits that are not VdocEdits carry no model name and are never removed here.
    	if ((theEdit instanceof VdocEdit)) {
    		// A VdocEdit whose getModelName() returns null throws a NullPointerException here.
    		if (((VdocEdit) theEdit).getModelName().equals(theModelName)) {
    			// Removes exactly one edit, the one at index.
    			trimEdits(index, index);
    		}
    	}
	} // end of removeEdit()
  
    /**
     * Reset (i.e. remove) the undoable edits associated with the specified document model.
     */
    public void resetEditList(VdocTableModel theModel) {
        // The size is read once; this only stays correct because the loop walks from the end, so a
        // removal never shifts an index that is still to be visited.
        int nSize = edits.size();
        String modelName = theModel.getName();

        // iterate through all the edits contained in the vector; start at the end and
        // work up to the beginning, so that removals do not shift the indices still to visit
        for (int i = (nSize - 1); (i >= 0); i--) {
            Object theEdit = edits.elementAt(i);
            
            // check the type of edit before removing; if certain conditions are met, remove edit
            removeEdit(i, theEdit, modelName);
        } // end of for loop
    } // end of resetEditList()
  
} // end of VdocUndoManager
