package vdoc.undo;

import javax.swing.undo.CompoundEdit;

import vdoc.tables.VdocTableModel;

/**
 * An compound edit is a collection of individual undoable edits into a single composite operation.
 * It is used to represent a group of related operations that are to be treated as a single
 * operation, thereby simplifying the undo/redo controls of the application.
 * 
 * VdocTableCompoundEdit extends the base class CompoundEdit to include an association with a particular
 * VdocTableModel by name. This allows the edits of one model to be removed from the undo manager
 * without affecting the edits of other models.
 *
 * @see vdoc.tables.VdocTableModel
 * 
 */
public class VdocTableCompoundEdit extends CompoundEdit implements VdocEdit {
    /**
     * Stays null until the constructor copies the model's name; it is not updated if the model is
     * renamed later.
     */
    private String modelName = null;
    
    /**
     * Only the model's name is kept, so removing edits by model compares against the name the
     * model had when this edit was built.
     */
    public VdocTableCompoundEdit(VdocTableModel model) {
        setModelName(model.getName());
    }
    
    /**
     * Get the name of the document model associated with this undoable edit (event).
     * 
     * @return the String name of the document model associated with the edit
     */
    public String getModelName() {
        return modelName;
    }
    
    /**
     * Set the name of the document model associated with this undoable edit (event).
     * 
     * @param theName - String name of the document model associated with the edit
     */
    private void setModelName(String theName) {
        modelName = theName;
    }

} // end of VdocTableCompoundEdit
