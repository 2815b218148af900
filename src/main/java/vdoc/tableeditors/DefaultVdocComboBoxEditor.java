/*
 * Table cell editor backed by a combo box, with the box's request-focus behavior turned off.
 */
package vdoc.tableeditors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class DefaultVdocComboBoxEditor extends DefaultCellEditor {

	public DefaultVdocComboBoxEditor(JComboBox combobox) {
		super(combobox);
		combobox.setRequestFocusEnabled(false);
	}
}
