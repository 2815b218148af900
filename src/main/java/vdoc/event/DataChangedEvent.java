package vdoc.event;

import java.util.EventObject;

/** Base class for events and listeners that describe changes to the main data. */
public class DataChangedEvent extends EventObject {

    /**
     * The source must be non-null, as EventObject rejects a null source.
     */
    public DataChangedEvent (Object source) {
        super (source);
    }
}
