package vdoc.event;

import java.util.EventListener;

/** Describes the behavior of an object based upon a SaveStatusEvent instance.
  *
  * By implementing the SaveStatusListener interface, an object
  * can react to changing states of the database and thus the
  * data being edited in the document.  Implementing classes
  * should use saveStatusChanged() to execute all actions necessary
  * for changing of the state of the data. */
public interface SaveStatusListener extends EventListener {

    /** Defines the actions to be taken by implementing objects when the
      * state of the database is changed.
      *
      * Derived classes use this method to enact changes upon the change
      * of status of data in the document. */
    public void saveStatusChanged (SaveStatusEvent e);
}
