/*
 * Declares one callback taking an IndDVarNameChangedEvent, which carries only its source.
 */
package vdoc.event;

import java.util.EventListener;

public interface IndDVarNameChangedListener extends EventListener {

    public void IndDVarNameChanged (IndDVarNameChangedEvent e);
}
