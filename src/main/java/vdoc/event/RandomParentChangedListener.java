package vdoc.event;

import java.util.EventListener;

/** Defines behavior of objects listening for the parent of the current document is changed
  *
  * Any class that needs to know when a new parent for the given document is selected */
public interface RandomParentChangedListener extends EventListener {

    /** Defines operations to be performed if the parent is changed.
      *
      * Classes that need to validate the parent should implment this method */
    public void randomParentChanged (RandomParentChangedEvent e);
}
