package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.undo.CannotUndoException;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * <P><CODE>UndoAction</CODE> undoes the last edit recorded by the
 * controller's undo manager.
 */
public class UndoAction extends VdocGUIAction { 

  /**
   * Constructor for InternalFrame undo action.
   * @param name the name of the action.
   * @param control the Controller object.
   */
  public UndoAction(String name, Controller control) { 
    String smallIcon = InterUtil.getIconName("UndoS");
    String largeIcon = InterUtil.getIconName("UndoL");
    putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIcon)));
    putValue(LARGE_ICON, new ImageIcon(getClass().getResource(largeIcon)));
    putValue(Action.NAME, name);       
    putValue(Action.SHORT_DESCRIPTION, name);       
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Undo_last_action")); 
    setController(control);  
    // Starts disabled because a fresh undo manager has nothing to undo; updateState enables it
    // later.
    setEnabled(false);  
  } //constructor

  /**
   * Handles the user undo action. It will attempt to undo the last edit.
   * @param event an event object of InternalFrame Object.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      // Undoing with nothing left throws CannotUndoException, which is logged rather than shown to
      // the user.
      getController().getUndoManager().undo();
    } catch (CannotUndoException e) {
      trc.err("(UndoAction)  Unable to undo " + e);
      trc.dbg(2, e);
    } //try
    // Undo changes both what can be undone and what can be redone, so both actions refresh their
    // state.
    updateState();
    ((RedoAction) getController().getAction(Controller.ACT_REDO)).updateState();
    getController().getVdocGUI().getStatusBar().setStatusLabel(0); 
  } //actionPerformed

 /**
  * Enables the Undo action only if the undo manager can undo, and sets
  * its long description to the undo presentation name.
  */
  public void updateState() {
    if (getController().getUndoManager().canUndo()) 
      setEnabled(true);
    else
      setEnabled(false);
    // The long description follows the next edit to undo, so tooltips name that edit.
    putValue(Action.LONG_DESCRIPTION, getController().getUndoManager().getUndoPresentationName()); 
  } //updateState

} //UndoAction
