package vdoc.event;

import java.util.EventObject;

/** This event signifies the complete loading of a Text file for editing.
  *
  * This class is intended to make communication between ImportManagers
  * possible with regard to the opening of another Text file to be edited. */
public class TextFileLoadEvent extends EventObject {

    /** Default Constructor for event.
      *
      * This method constructs an event with an ImportManager as the
      * event's source.
      *
      * @param    source           ImportManager for the currently-open Text file */
    public TextFileLoadEvent (Object source) {
        // The source is the ImportManager for the text file just loaded; it must be non-null.
        super (source);
    }
}
