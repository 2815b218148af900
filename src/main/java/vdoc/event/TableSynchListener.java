package vdoc.event;

import java.util.EventListener;

/** Defines behavior of objects listening to values popping up from a mapped table
  *
  * Any class that should be affected immediately by any outside change to
  * any value in a mapped table should implement this interface.  Each
  * of this interface's methods will execute any necessary operations
  * when such a chnage occurs, based upon the actual source of the event. */
public interface TableSynchListener extends EventListener {

    /** Defines operations to be performed immediately  upon the occurence of a table value change
      *
      * Derived classes should override this method with code to be executed
      * upon the occurence of some chage in a table value.  The type of chage
      * and upshot of said change can be reacted to based upon the attributes
      * of the event object passed in. */
    public void tableSynch (TableSynchEvent e);
}
