package vdoc.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import vdoc.tables.VdocTableModel;

/**
 * An UndoableEdit implementation that can be used to undo edits that insert, remove or paste rows in
 * a VdocTableModel.
 * 
 * VdocTableRowEdit extends the base class AbstractUndoableEdit to include an association with a particular
 * VdocTableModel. This allows the edits of one model to be removed from the undo manager
 * without affecting the edits of other models.
 * 
 * @see vdoc.tables.VdocTableModel
 * 
 */
public class VdocTableRowEdit extends AbstractUndoableEdit implements VdocEdit {
	/**
	 * Definition of the operations that are permitted for undoable table edits.
	 */
	public static final int INSERT_ROW = 0;
	/**
	 * The type codes must stay distinct; an unknown type falls to the default branch and undo and
	 * redo then do nothing.
	 */
	public static final int DELETE_ROW = 1;
	public static final int PASTE_OBJECT = 2;
	
	/**
	 * Instance variables containing information about the undoable table edit operation.
	 */
	private int nType = 0;
    private int nRow = 0;
    /**
     * Row data put back when a DELETE_ROW is undone; the other types do not use it.
     */
    private Object oldValue = null;
    /**
     * Row data added again when a PASTE_OBJECT is redone; the other types do not use it.
     */
    private Object newValue = null;
    private VdocTableModel model = null;
    private String description = null;
    
    /**
     * Create a VdocTableRowEdit object used by UndoableEditListeners to perform undo/redo operations permitted by the
     * application.
     * 
     * @param editType - An int value representing INSERT_ROW, DELETE_ROW, or PASTE_OBJECT
     * @param theRow - the number of the row in the table that was edited
     * @param theModel - the table model associated with the edit
     * @param oldVal - the row data restored when undoing a delete operation
     * @param newVal - the row data added when redoing a paste operation
     * @param theDescription - a String description of the edit to be displayed in the undo/redo menu item
     * 
     * @see vdoc.tables.VdocTableModel
     * 
     */
    public VdocTableRowEdit(int editType, int theRow, VdocTableModel theModel,
    				        Object oldVal, Object newVal, String theDescription) {
        super();
        
        nType = editType;
        nRow = theRow;
        model = theModel;
        oldValue = oldVal;
        newValue = newVal;
        description = theDescription;
    } // end of VdocTableRowEdit()
    
    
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
        
        if (((presentationName != null) && (presentationName.length() > 0))) {
            undoName = "Undo " + presentationName;
        } else {
            undoName = "Undo";
        }
        
        return undoName;
    } // end of getUndoPresentationName()
    
    
    /**
     * Redo the undone edit by performing the same operation to the same location that was originally edited.
     *
     * @exception CannotRedoException thrown if the edit cannot be redone
     */
    public void redo() throws CannotRedoException {
        // The base call throws CannotRedoException when the edit is not in a redoable state, so
        // the model is only changed after that check passes.
        super.redo();
        
        // perform the operation performed to edit the table data
        switch (nType) {
	        case INSERT_ROW:
	            // Redo repeats the original operation at the same row index, so it assumes the
	            // rows above nRow match what they were when the edit was recorded.
	            model.insertRow(nRow);
	            break;
	            
	        case DELETE_ROW:
	            model.removeRow(nRow);
	            break;
	            
	        case PASTE_OBJECT:
	            model.addDataAtRow(nRow, newValue);
	            break;
	            
	        default:
	            break;
        }
    } // end of redo()
    
    
    /**
     * Undo the edit operation performed to edit the model's data.
     *
     * @exception CannotUndoException thrown if the edit cannot be undone
     */
    public void undo() throws CannotUndoException {
        // The base call throws CannotUndoException when the edit is not in an undoable state, so
        // the model is only changed after that check passes.
        super.undo();
        
        // reverse the operation performed on the table data
        switch (nType) {
	        case INSERT_ROW:
	            // An insert and a paste are both undone by removing the row at nRow. A delete is
	            // undone by adding the saved row data back at nRow.
	            model.removeRow(nRow);
	            break;
	        
	        case DELETE_ROW:
	            model.addDataAtRow(nRow, oldValue);
	            break;
	            
	        case PASTE_OBJECT:
	            model.removeRow(nRow);
	            break;
	            
	        default:
	            break;
        }
    } // end of undo()
    
} // end of VdocTableRowEdit
