package vdoc.event;

import java.util.EventObject;

import vdoc.gui.Preferences;

/**Any class that changes the Preferences of the document */
public class PreferencesChangedEvent extends EventObject {

    /** Define parameters for constructor
      *
      * @param       Newvalue    New Preferences, used as the event source */
    public PreferencesChangedEvent (Object Newvalue) {
        // The new Preferences object itself is the event source, so it must be non-null.
        super (Newvalue);
    }  /** End of Constructor */

    /** Public method to retrieve Preference */
    public Preferences getNewValue () {
        // The cast fails with ClassCastException if the event was built with anything other than a
        // Preferences.
        return (Preferences) getSource ();
    } /* End of Method */
}   /* End of Class */
