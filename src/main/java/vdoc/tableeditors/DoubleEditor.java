/*
 * Cell editor for a single double. It removes '+' signs and upper-cases 'e' in the typed text,
 * then formats the result with DoubleFormat. If that fails it beeps and returns defNum as a
 * string, "0.0".
 */
package vdoc.tableeditors;

import java.awt.Toolkit;

import javax.swing.JTextField;

import vdoc.util.DoubleFormat;

	/**
	 * Editor for cells that contain only a double value.
	 */
public class DoubleEditor extends DoubleCellEditor {
	public DoubleEditor(JTextField textfield) {
		super(textfield);
	}
	public Object getCellEditorValue() {
		value = super.getCellEditorValue();

		if (value != null && value instanceof String) {

			// Convert to native representation if necessary
			char[] buf = new char[((String)value).length()];
			((String)value).getChars(0, buf.length, buf, 0);

			int ii;
			StringBuffer tmpStr = new StringBuffer();

			// The loop walks backwards and the buffer is reversed afterward, so the kept
			// characters return to their original order, e.g. "2.5e+4" gives "2.5E4".
			for (ii=buf.length-1; ii >=0; ii--) {
				if (buf[ii] != '+') {
					if (buf[ii] == 'e') {
						tmpStr.append('E');
					}
					else {
						tmpStr.append(buf[ii]);
					}
				}
			}
			tmpStr = tmpStr.reverse();

			try {
				return DoubleFormat.formatNumber(tmpStr.toString());
			}
			catch (Exception e) {
				Toolkit.getDefaultToolkit().beep();
				return Double.toString(defNum);
			}
		}
		// A null or non-String editor value yields null.
		return null;
	}
}
