package vdoc.event;

import java.util.EventObject;

/**Any class that changes the Type of the document */
public class TypeChangedEvent extends EventObject {

    /** Define parameters for constructor
      *
      * @param       sourceObject    Description of Parameter   */
    public TypeChangedEvent (Object sourceObject) {
        // Carries only the source; listeners read the new type from it.
        super (sourceObject);
    }
}
