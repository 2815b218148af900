/*
 * Redoes the last undone edit through the controller's shared UndoManager. The action starts
 * disabled. updateState sets enablement and the long description from the manager. After a redo,
 * both this action and the UndoAction are refreshed so their states match the manager's new
 * position.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.undo.CannotRedoException;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Redo last undone edit.
 * 
 */
@SuppressWarnings("serial")
public class RedoAction extends VdocGUIAction {
  
  /**
   * Constructs the RedoAction object.
   * @param name name
   * @param controller controller
   */
  public RedoAction(String name, Controller controller) {
    
    String smallIconName = InterUtil.getIconName("RedoS");
    String largeIconName = InterUtil.getIconName("RedoL");
    
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
        smallIconName)));
    putValue("LargeIcon", new ImageIcon(getClass().getResource(
        largeIconName)));
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Redo_last_action"));
    setController(controller);
    
    // Starts disabled, because nothing can be redone until updateState finds a redoable edit.
    setEnabled(false);
  }
  
  /**
   * Redoes an undone edit.
   * @param e event
   */
  public void actionPerformed(ActionEvent e) {
    
    try {
      getController().getUndoManager().redo();
    
    } catch (final CannotRedoException canRedo) {
      // A failed redo is only logged, and state is still refreshed below.
      trc.err("(RedoAction)  Unable to redo " + canRedo);
      trc.dbg(2, canRedo);    
    }
    updateState();
    ((UndoAction) getController().getAction(Controller.ACT_UNDO)).updateState();
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);
  }
  
  /**
   * Updates the enable and description state of the action.
   */
  public void updateState() {
    
    if (getController().getUndoManager().canRedo()) {
      setEnabled(true);

    } else {
      setEnabled(false);
    }
    // This replaces the localized description from the constructor with the manager's presentation
    // name for the next redo.
    putValue(LONG_DESCRIPTION, getController().getUndoManager().
        getRedoPresentationName());
  }
}
