/*
 * Event carrying only its source object, passed to TableSynchListener.tableSynch.
 */
package vdoc.event;

import java.util.EventObject;

public class TableSynchEvent extends EventObject {

    public TableSynchEvent (Object source) {
        super (source);
    }
}
