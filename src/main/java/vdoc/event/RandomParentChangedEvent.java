package vdoc.event;

import java.util.EventObject;

/**Any class that changes the parent of the document */
public class RandomParentChangedEvent extends EventObject {

    /** Define parameters for constructor
      *
      * @param       sourceObject    Description of Parameter */
    public RandomParentChangedEvent (Object sourceObject) {
        // Carries only the source; listeners read the new parent from it.
        super (sourceObject);
    }
}
