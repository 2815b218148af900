package vdoc.event;

import java.util.EventObject;

/** Base class for events that track the open/closed status of the currently-managed Ntv object */
public class ProjectOpenStatusEvent extends EventObject {

    /**
     * Carries only the source; listeners read the open status from it.
     */
    public ProjectOpenStatusEvent (Object source) {
        super (source);
    }

}
