package vdoc.event;

import java.util.EventListener;

/** Describes the behavior of an object listening for the completed
  * load of a Text file. */
public interface TextFileLoadListener extends EventListener {

    /** Allows for the alerting of the utility managing the various
      * ImportManager instances that a new Text file has been loaded. */
    public void textLoaded (TextFileLoadEvent e);
}
