package vdoc.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import vdoc.tables.VdocTableModel;

/**
 * An UndoableEdit implementation that can be used to undo edits to the cell data of a
 * VdocTableModel.
 * 
 * VdocTableEdit extends the base class AbstractUndoableEdit to include an association with a particular
 * VdocTableModel. This allows the edits of one model to be removed from the undo manager
 * without affecting the edits of other models.
 * 
 * @see vdoc.tables.VdocTableModel
 * 
 */
public class VdocTableEdit extends AbstractUndoableEdit implements VdocEdit {
	/**
	 * Row and column of the edited cell, as given by the caller; undo and redo restore only this
	 * one cell.
	 */
	private int nCol = 0;
    private int nRow = 0;
    private Object oldValue = null;
    private Object newValue = null;
    private VdocTableModel model = null;
    private String description = null;
    
    /**
     * Create a VdocTableEdit object used by UndoableEditListeners to perform undo/redo operations permitted by the
     * application.
     * 
     * @param theRow - the number of the row in the table that was edited
     * @param theCol - the number of the column in the table that was edited
     * @param theModel - the table model associated with the edit
     * @param oldVal - the Object prior value in the table cell location that was originally edited
     * @param newVal - the Object new value in the table cell location that was edited
     * @param theDescription - a String description of the edit to be displayed in the undo/redo menu item
     * 
     * @see vdoc.tables.VdocTableModel
     * 
     */
    public VdocTableEdit(int theRow, int theCol, VdocTableModel theModel,
    				     Object oldVal, Object newVal, String theDescription) {
        // Runs the base setup so the base undo/redo state checks apply.
        super();
        
        nRow = theRow;
        nCol = theCol;
        model = theModel;
        oldValue = oldVal;
        newValue = newVal;
        description = theDescription;
    } // end of VdocTableEdit()
    
    
    /**
     * Get the document model for this undoable edit (event).
     * 
     * @return the VdocTableModel object associated with the edit
     */
    public VdocTableModel getModel() {
        return model;
    }
    
    
    /**
     * Get the name of the document model associated with this undoable edit (event).
     * 
     * @return the String name of the document model associated with the edit
     */
    public String getModelName() {
        // Read from the model on each call, so a rename of the model changes the name that edit
        // removal matches against.
        return model.getName();
    }
    
    
    /**
     * Provide String text indicating the type of edit that was performed.
     *
     * @return the String description of the edit
     */
    public String getPresentationName() {
        return description;
    }
    
    
    /**
     * Get the text indicating how the edit will be displayed when the redo menu item is displayed.
     * 
     * @return presentationName the String message used to represent the redo operation
     * 
     * @see #getPresentationName
     */
    public String getRedoPresentationName() {
        String presentationName = getPresentationName();
        String redoName = null;
        
        // Both a null and an empty description give the bare "Redo" label, never "Redo " with a
        // trailing space or "Redo null".
        if (((presentationName != null) && (presentationName.length() > 0))) {
            redoName = "Redo " + presentationName;
        } else {
            redoName = "Redo";
        }
        
        return redoName;
    } // end of getRedoPresentationName()
    
    
    /**
     * Get the text indicating how the edit will be displayed when the undo menu item is displayed.
     * 
     * @return presentationName the String message used to represent the undo operation
     *
     * @see #getPresentationName
     */
    public String getUndoPresentationName() {
        String presentationName = getPresentationName();
        String undoName = null;
        
        // Both a null and an empty description give the bare "Undo" label, never "Undo " with a
        // trailing space or "Undo null".
        if (((presentationName != null) && (presentationName.length() > 0))) {
            undoName = "Undo " + presentationName;
        } else {
            undoName = "Undo";
        }
        
        return undoName;
    } // end of getUndoPresentationName()
    
    
    /**
     * Redo the undone edit to the same location that was originally edited.
     *
     * @exception CannotRedoException thrown if the edit cannot be redone
     */
    public void redo() throws CannotRedoException {
        // The base call throws CannotRedoException when the edit is not in a redoable state, so
        // the model is only changed after that check passes.
        super.redo();
        
        // change the table data back to the newValue of the edited cell
        model.setValueAt(newValue, (nRow + 1) * (-1), (nCol + 1) * (-1));
    } // end of redo()
    
    
    /**
     * Undo the edit to the cell location that was edited.
     *
     * @exception CannotUndoException thrown if the edit cannot be undone
     */
    public void undo() throws CannotUndoException {
        // The base call throws CannotUndoException when the edit is not in an undoable state, so
        // the model is only changed after that check passes.
        super.undo();
        
        // change the table data back to the oldValue of the edited cell
        model.setValueAt(oldValue, (nRow + 1) * (-1), (nCol + 1) * (-1));
    } // end of undo()
    
} // end of VdocTableEdit
