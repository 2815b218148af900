package vdoc.event;

import java.util.EventObject;

/**Encapsulates the state of the database.
  *
  * This class provides a means for tracking the state of the
  * data in the document.  Specifically, each instance describes
  * whether a database is save and up-to-date.  Through the use
  * of an instance and an instance of the SaveStatusListener
  * interface, a class can react according to the changing states
  * of the database. */
public class SaveStatusEvent extends EventObject {

    /** State of the database */
    private boolean isSaved;

    /** Default Constructor for event.
      *
      * This method constructs an event for a source and initially
      * sets it's state.
      *
      * @param    sourceObject      Source of event
      * @param    saved             Value for state */
    public SaveStatusEvent (Object sourceObject, boolean saved) {
        // The saved flag is fixed at construction and has no setter.
        super (sourceObject);
        // True means the data is saved and up to date; false means there are unsaved changes.
        this.isSaved = saved;
    }

    /** Get state of database for this event */
    public boolean isSaved() { return isSaved; }
}
