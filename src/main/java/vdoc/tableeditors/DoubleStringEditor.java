/*
 * Cell editor accepting either a double or one keyword, validString. Typed text is cleaned like a
 * number first, with '+' removed and 'e' upper-cased. A matching keyword returns validString, and
 * an unparsable entry beeps and also falls back to it.
 */
package vdoc.tableeditors;

import java.awt.Toolkit;

import javax.swing.JTextField;

import vdoc.util.DoubleFormat;

	/**
	 * Editor for cells that contain both a double and a string value.
	 */
public class DoubleStringEditor extends DoubleCellEditor {
	String validString = null;

	public DoubleStringEditor(JTextField textfield, String validString) {
		super(textfield);
		this.validString = validString;
	}
	public Object getCellEditorValue() {
		value = super.getCellEditorValue();

		if (value != null && value instanceof String) {

			// Convert to native representation if necessary
			char[] buf = new char[((String)value).length()];
			((String)value).getChars(0, buf.length, buf, 0);

			int ii;
			StringBuffer tmpStr = new StringBuffer();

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

			// The case-insensitive match is what lets a keyword survive the 'e'-to-'E' step, e.g.
			// "none" became "nonE" yet still matches.
			if (validString != null &&
				tmpStr.toString().equalsIgnoreCase(validString)) {
				return validString;
			}

			try {
				return DoubleFormat.formatNumber(tmpStr.toString());
			}
			catch (Exception e) {
				Toolkit.getDefaultToolkit().beep();
				// With a null validString, a failed parse returns null.
				return validString;
			}
		}
		return null;
	}
}
