package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import vdoc.gui.Controller;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;

/** 
 * Represents a GUI action within the vdoc program
 * in general. 
 */
public abstract class VdocGUIAction extends AbstractAction implements VdocAction {

  protected TraceLogger trc = TraceLogger.trc;
  protected Controller controller = null;  
  /**
   * Static, so every action shares one frame helper, built with the controller of whichever action
   * asks first.
   */
  private static InternalFrameUtil frameUtil = null;

  /** Name for the large versions of the icons */
  public static final String LARGE_ICON = "LargeIcon";

  /** 
   * Default no-arg constructor.
   */
  public VdocGUIAction() {
    super();
  } //constructor
 
  /** 
   * Constructor setting the name of the action.
   * @param name of the action.
   */
  public VdocGUIAction(String name) {
    super(name);
  } //constructor
 
 /**
  * Constructor to handle setting an Icon too. 
  * @param name of the action. 
  * @param icon the button or menu icon used for this action.
  */
  public VdocGUIAction(String name, Icon icon) {
    super(name, icon);
  } //constructor

  public abstract void actionPerformed(ActionEvent e);

  /**
   * Returns the controller of the actions. 
   * @return Controller object.
   */
  protected Controller getController() {
    return controller;
  } //getController

  /** 
   * Returns frame Util, creating it on first use.
   */
  protected InternalFrameUtil getFrameUtil() {
    // Lazy creation needs the controller, so this must not be called before setController.
    if (frameUtil == null) frameUtil = new InternalFrameUtil(getController());
    return frameUtil;
  } //getFrameUtil

  /**
   * Handles exceptions occurred during the execution of the Action.
   * @param e the Exception object. 
   */
  protected void handleException(Throwable e) {
    // Constructing ProcessException is the whole handling; the object itself is not kept.
    new ProcessException(e);  
  } //handleException

  /**
   * Sets the Controller object.
   * @param control Controller object. 
   */
  protected void setController(Controller control) {
    controller = control;
  } //setController

  /** 
   * Sets frame Util.
   */
  protected void setFrameUtil(InternalFrameUtil fUtil) {
    // Replaces the helper for all actions at once because the field is static.
    VdocGUIAction.frameUtil = fUtil;
  } //setFrameUtil

} //VdocGUIAction
