package vdoc.textcomponents;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used as a bound JList
 */ 
public class BoundJList extends JList {
public BoundJList() {
	super();
	createListeners();
}
public BoundJList(Object[] listData) {
	super(listData);
	createListeners();
}
public BoundJList(Vector listData) {
	super(listData);
	createListeners();
}
public BoundJList(ListModel dataModel) {
	super(dataModel);
	createListeners();
}
protected void createListeners() {
	addListSelectionListener(
		new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
					// The current selected index of the list is sent as a String
					// with a null old value, so the change always fires; it runs on each adjusting
					// event too.
					BoundJList.this.firePropertyChange("selectedIndex",null,
					String.valueOf(BoundJList.this.getSelectedIndex()));
			}
		}
	);
}
/**
 * Overridden so the anonymous listener can reach this protected method through BoundJList.this.
 */
protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	super.firePropertyChange(propertyName,oldValue,newValue);
}
}
