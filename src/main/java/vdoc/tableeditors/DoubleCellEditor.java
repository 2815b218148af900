/*
 * Shared base for the double-valued text cell editors. It holds the last raw editor value and
 * defNum, a fallback number defaulting to 0.0 that some subclasses return when parsing fails.
 */
package vdoc.tableeditors;

import javax.swing.JTextField;

import vdoc.util.ProcessException;

	/**
	 * Abstract Class editors for cells that contain a double value.
	 */
public abstract class DoubleCellEditor extends DefaultVdocTextEditor {
	protected Object value = null;
	protected double defNum = 0.0;

	public DoubleCellEditor(JTextField textfield) {
		super(textfield);
	}
	public Object getCellEditorValue() {
		return super.getCellEditorValue();
	}

	protected void handleException(Throwable exc) {
		ProcessException prcExc = new ProcessException(exc);
	}
}
