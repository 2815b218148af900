package vdoc.event;

import java.util.EventListener;

/** Defines behavior of objects listening for the type of the current document is changed
  *
  * Any class that needs to know when a new type for the given document is selected should implment this interface */
public interface TypeChangedListener extends EventListener {

    /** Defines operations to be performed if the type is changed.
      *
      * Classes that need to validate the type should implment this method */
    public void typeChanged (TypeChangedEvent e);
}
