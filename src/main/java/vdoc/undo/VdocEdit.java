package vdoc.undo;

/**
 * Interface implemented by all undoable edits/events for a document model.
 * Provides a method which gets the name of the model associated with this undoable.
 */
public interface VdocEdit {

    /**
     * Get the name of the model with which this edit was associated.
     *
     * @return the String name of the model associated with the undoable edit
     */
    public String getModelName();
    
} // end of VdocEdit
