package vdoc.event;

import java.util.EventObject;

/** Base event indicating that an independant variable's name has been changed; no additional information */
public class IndDVarNameChangedEvent extends EventObject {

    /**
     * Carries no name values; listeners must query the source for the new name.
     */
    public IndDVarNameChangedEvent (Object source) {
        super (source);
    }
}
