package vdoc.actions;

/**
 * Implemented by actions whose enabled state can be updated.
 */
public interface VdocAction {
  /** 
   * Sets the enabled/disabled state of the action.
   */
  public void updateState();

} //VdocAction
