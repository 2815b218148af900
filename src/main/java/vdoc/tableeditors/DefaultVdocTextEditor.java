package vdoc.tableeditors;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

	/**
	 * Default editor for cells that contain a string.
	 */
public class DefaultVdocTextEditor extends DefaultCellEditor {
	/**
	 * Adds nothing to DefaultCellEditor; the subclasses here build on it to parse the cell text.
	 */
	public DefaultVdocTextEditor(JTextField textfield) {
		super(textfield);
	}
}
