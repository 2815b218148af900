/*
 * Combo box that selects by index and announces the change as a "selectedIndex" property event.
 */
package vdoc.textcomponents;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class BoundIndexJComboBox extends JComboBox {
	private int fieldSelectedIndex = 0;
public BoundIndexJComboBox() {
	super();
}
public BoundIndexJComboBox(Object[] items) {
	super(items);
}
public BoundIndexJComboBox(Vector items) {
	super(items);
}
public BoundIndexJComboBox(ComboBoxModel aModel) {
	super(aModel);
}
/**
 * Returns the selected index.
 */
public int getSelectedIndex() {
	return super.getSelectedIndex();
}
public void setSelectedIndex(int newSelectedIndex) {
	// Holds the last index passed here and serves as the event's old value; selections made in
	// other ways do not update it.
	int previousIndex = fieldSelectedIndex;
	fieldSelectedIndex = newSelectedIndex;
	setSelectedItem(dataModel.getElementAt(newSelectedIndex));
	// Property change support drops the event when the old and new indices are equal.
	firePropertyChange("selectedIndex",  Integer.valueOf(String.valueOf( previousIndex)),  Integer.valueOf(String.valueOf( newSelectedIndex)));
}
}
