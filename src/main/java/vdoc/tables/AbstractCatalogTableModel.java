package vdoc.tables;

import javax.swing.event.EventListenerList;

import vdoc.event.TableSynchEvent;
import vdoc.event.TableSynchListener;
import vdoc.project.VdocTableDataModel;

/**
 * An abstract class holding the synch-able catalog information
 */
public abstract class AbstractCatalogTableModel extends VdocTableModel implements TableSynchListener {
    
    /**
     * Transient, so listeners are not serialized and this field is null after deserialization.
     */
    protected transient EventListenerList listenerList = new EventListenerList();
    
    
	/**
	 * AbstractCatalogTableModel constructor.
	 * @param dataModel
	 * @param columnNames
	 * @param columnTypes
	 */
	public AbstractCatalogTableModel(VdocTableDataModel dataModel, String[] columnNames, Class[] columnTypes) {

		super(dataModel, columnNames, columnTypes);
    }


    
	public void addTableSynchListener(TableSynchListener l) {
    
        listenerList.add(TableSynchListener.class, l);
    }
    
    
	public void removeTableSynchListener(TableSynchListener l) {
    
        listenerList.remove(TableSynchListener.class, l);
    }
    

    
    protected void fireTableSynch(TableSynchEvent se) {
    
        notifyListeners(se);
    }
    
    
    
    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     * @see EventListenerList
     */
    protected void notifyListeners(TableSynchEvent e) {
    
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for(int i = listeners.length-2; i>=0; i-=2) {

            if(listeners[i] == TableSynchListener.class) {
                ((TableSynchListener)listeners[i+1]).tableSynch(e);

            }
        }
    }
    

    
	public abstract boolean canPaste(int row, int column);
    
    
    /**
     * Any synch event triggers a full data-changed refresh of this table.
     */
    public void tableSynch(TableSynchEvent e){

        fireTableDataChanged();
    }
    
}
