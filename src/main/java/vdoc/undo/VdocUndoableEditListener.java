package vdoc.undo;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import vdoc.actions.RedoAction;
import vdoc.actions.UndoAction;
import vdoc.gui.Controller;

/**
 * An UndoableEditListener that always adds undoable edit events to the VDOC undo manager
 * and always updates the Undo/Redo action state accordingly.
 * 
 */
public class VdocUndoableEditListener implements UndoableEditListener {
	// Controller whose undo manager and Undo/Redo actions are updated when receiving UndoableEditEvents
	private Controller controller = null;
	
	/**
	 * Construct from the existing controller so action state updates can be performed.
	 * 
	 * @param theController - the Controller to update properly when receiving UndoableEditEvents
	 * 
	 * @see vdoc.gui.Controller
	 * @see vdoc.actions.UndoAction
	 * @see vdoc.actions.RedoAction
	 * 
	 */
	public VdocUndoableEditListener(Controller theController) {
		setController(theController);
	}
	

    /**
     * Add the edit to the Controller's UndoManager and update the state of the
     * Undo/Redo actions.
     * 
     * @param theEvent - the UndoableEditEvent whose edit will be added to the application undo stack
     * 
     * @see vdoc.gui.Controller
     * @see vdoc.actions.UndoAction
     * @see vdoc.actions.RedoAction
     * 
     */
    public void undoableEditHappened(UndoableEditEvent theEvent) {
        // The edit is added before the actions are updated, so updateState sees the new undo
        // stack.
        getController().getUndoManager().addEdit(theEvent.getEdit());
        
        ((UndoAction) getController().getAction(Controller.ACT_UNDO)).updateState();
        ((RedoAction) getController().getAction(Controller.ACT_REDO)).updateState();
    } // end of undoableEditHappened()
    
    
    /**
	 * Get the Controller associated with this undoable edit (event) listener.
	 * 
	 * @return the Controller associated with this listener
	 */
	private Controller getController() {
		return controller;
	}
	
	
	/**
	 * Set the Controller associated with this undoable edit (event) listener.
	 * 
	 * @param theController - the Controller associated with this listener
	 */
	private void setController(Controller theController) {
		controller = theController;
	}
	
} // end of VdocUndoableEditListener
