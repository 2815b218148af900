package vdoc.event;

import java.util.EventObject;

/** Encapsulates task-specific event information for certain constant task IDs.
  *
  * This class describes events pertaining to the creation or completion of
  * an ExecThread instance.  An ExecThread is a background task which serves
  * to conduct some group of Ntv efforts.  This class describes which of
  * these ExecThreads an event pertains to and whether or not the task
  * that the thread was charged with accomplishing was run successfully. */
public class ExecThreadEvent extends EventObject {

    /** Name of Thread for which this event is firing. */
    private String  taskName   = null;

    /** ID specific to given ExecThread instance. */
    private int     nTaskID     = 0;

    /** Type of ExecThread. */
    private int     nTaskType = 0;

    /** Flag for determining whether the task that the given ExecThread was
      * charged with was carried out successfully. */
    private boolean isSuccess  = false;

    /** Default Constructor
      *
      * @param    sourceObject   Firing component or class
      * @param    taskID         Thread ID for task being carried out
      * @param    taskType       Type of task being carried out
      * @param    taskName       Name for task being carried out
      * @param    wasSuccessful  Flag for indicating success */
    public ExecThreadEvent (Object sourceObject, int taskID, int taskType,
                            String taskName, boolean wasSuccessful) {

        // The setters run after super so each field holds the constructor argument; no argument is
        // validated or range-checked.
        super (sourceObject);
        // Task IDs and types are plain ints with no range check, so zero or negative values pass
        // through unchanged.
        setTaskID         (taskID);
        setTaskType       (taskType);
        // A null task name is stored as is, so callers of getTaskName must allow for null.
        setTaskName       (taskName);
        // Success is taken from the caller, not derived from the thread's state.
        setIsSuccess      (wasSuccessful);
    }

    /** Retrieve value indicating if task was completed successfully
      *
      * @return       Boolean indicating success of ExecThread */
    public boolean isSuccess ()          { return isSuccess; }

    /** Define flag for indicating success of task that ExecThread was charged with
      *
      * @param    success        Flag indicating successful completion of task */
    public void    setIsSuccess (boolean success) { isSuccess = success; }

    /** Retrieve name for ExecThread that can be used for debugging
      *
      * This name is not necessarily s string with any viewing utility */
    public String  getTaskName ()               { return taskName; }

    /** Define name for ExecThread that can be used for debugging
      *
      * @param    taskName       Name for ExecThread to be used for debugging */
    public void    setTaskName (String taskName) { this.taskName = taskName; }

    /** Retrieve ID of ExecThread */
    public int     getTaskID ()                 { return nTaskID; }

    /** Define ID for ExecThread
      *
      * @param    taskID          Thread ID for task being carried out */
    public void    setTaskID (int taskID)         { nTaskID = taskID; }

    /** Retrieve type for this ExecThread */
      public int     getTaskType      ()            { return nTaskType;  }

    /** Define type for this ExecThread
      *
      * @param    taskType       Type of task that ExecThread will carry out   */
      public void    setTaskType (int taskType)     { nTaskType = taskType;  }
}
