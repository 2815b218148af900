/*
 * Declares one callback receiving a PreferencesChangedEvent, whose source is the new Preferences.
 */
package vdoc.event;

import java.util.EventListener;

public interface PreferencesChangedListener extends EventListener {

    /** reset preference changed */
    public void preferencesChanged (PreferencesChangedEvent e);
}
