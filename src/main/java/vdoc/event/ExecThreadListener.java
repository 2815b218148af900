package vdoc.event;

import java.util.EventListener;

/** Encapsulation for the dynamic behavior of an ExecThread delegate
  *
  * Any class wishing to generate an ExecThread instance and control its behavior
  * during runtime should implement this interface.  This allows this such an
  * object to react during each stage of an ExecThread instance's operation. */
public interface ExecThreadListener extends EventListener {

    /** Defines operations to be performed upon starting an ExecThread
      *
      * Derived classes should override this method with code to be executed
      * upon the starting of an ExecThread instance */
    public void execThreadStarted  (ExecThreadEvent e);

    /** Defines operations to be performed upon completion of an ExecThread
      *
      * Derived classes should override this method with code to be executed
      * upon completing the task charged to an ExecThread instance */
    public void execThreadFinished (ExecThreadEvent e);
}
