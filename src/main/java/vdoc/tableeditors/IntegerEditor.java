package vdoc.tableeditors;

import vdoc.textcomponents.WholeNumberField;

	/**
	 * Editor for cells that contain an integer value.
	 */
public class IntegerEditor extends DefaultVdocTextEditor {

	/**
	 * Requires a WholeNumberField, because getCellEditorValue casts editorComponent to that type.
	 */
	public IntegerEditor(WholeNumberField textfield) {
		super(textfield);
	}

	public Object getCellEditorValue() {
		// The value comes from the field's getValue, not from the text handled by
		// DefaultCellEditor.
		return new Integer(((WholeNumberField)editorComponent).getValue());
	}
}
