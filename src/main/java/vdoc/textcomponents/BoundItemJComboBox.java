package vdoc.textcomponents;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class BoundItemJComboBox extends JComboBox {
	private Object fieldSelectedItem = null;
public BoundItemJComboBox() {
	super();
}
public BoundItemJComboBox(Object[] items) {
	super(items);
	fieldSelectedItem = getModel().getSelectedItem();
}
public BoundItemJComboBox(Vector items) {
	super(items);
	fieldSelectedItem = getModel().getSelectedItem();
}
public BoundItemJComboBox(ComboBoxModel aModel) {
	super(aModel);
	fieldSelectedItem = getModel().getSelectedItem();
}
/**
 * This returns the last item passed to setSelectedItem, or the model's selection at construction,
 * which is kept separately from the model's selection.
 */
public Object getSelectedItem() {
	return fieldSelectedItem;
}
public void setSelectedItem(Object newSelectedItem) {
	Object previousItem = fieldSelectedItem;
	fieldSelectedItem = newSelectedItem;
	// The field is updated before the super call, so listeners triggered during it already see the
	// new item.
	super.setSelectedItem(newSelectedItem);
	firePropertyChange("selectedItem", previousItem, newSelectedItem);
}
}
