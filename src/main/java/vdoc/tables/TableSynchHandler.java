package vdoc.tables;

import javax.swing.event.EventListenerList;

import vdoc.event.TableSynchEvent;
import vdoc.event.TableSynchListener;

/**
 * This class is a helper class for the implementation of the
 * TableSynchListener interface.  The class provide the
 * methods to add, remove and notify the listeners.
 * @see       vdoc.event.TableSynchListener
 * @see       vdoc.event.TableSynchEvent
 */
public class TableSynchHandler implements TableSynchListener {
  //transient prevents serialization
  protected transient EventListenerList listenerList = new EventListenerList();

  public TableSynchHandler() {
    super();
  }

  /**
   * Removing first keeps the listener registered only once even if added twice.
   */
  public void addTableSynchListener(TableSynchListener listener) {
    listenerList.remove(TableSynchListener.class, listener); //keeps the listener registered only once
    listenerList.add(TableSynchListener.class, listener);
  }

  public void removeTableSynchListener(TableSynchListener listener) {
    listenerList.remove(TableSynchListener.class, listener);
  }

  //used by subclasses to send out TableSynchEvents
  protected void fireTableSynch(TableSynchEvent event) {
    notifyListeners(event);
  }

  //POSTCONDITION: TableSynch listeners have been notified of the event sent
  protected void notifyListeners(TableSynchEvent event) {
    Object[] listeners = listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TableSynchListener.class) {
        ( (TableSynchListener) listeners[i + 1]).tableSynch(event);
      }
    }
  }

  // passes events from other sources on to the registered listeners
  public void tableSynch(TableSynchEvent event) {
    if (event.getSource() != (TableSynchListener) this) {
      fireTableSynch(event);
    }
  }

}
