/*
 * Cell editor that turns a list of numbers separated by commas or spaces into one space-separated
 * string. Each token is normalized and formatted on its own, and defNum, set to 1, replaces any
 * token that fails.
 */
package vdoc.tableeditors;

import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JTextField;

import vdoc.util.DoubleFormat;

	/**
	 * Editor for cells that contain a double array.
	 */
public class DoubleArrayEditor extends DoubleCellEditor {
	public DoubleArrayEditor(JTextField textfield) {
		super(textfield);
		this.defNum = 1;
	}

	public Object getCellEditorValue() {
		value = super.getCellEditorValue();

		if (value != null && value instanceof String) {

			// Convert to native representation if necessary
			int  ii;
			StringBuffer tmpObj;
			StringBuffer newObj = new StringBuffer();
			StringTokenizer st = new StringTokenizer((String)value, ", ");

			while (st.hasMoreTokens()) {
				String tmpStr = st.nextToken();
				int strLen = tmpStr.length();
				char[] buffer = new char[strLen];
				tmpStr.getChars(0,strLen, buffer, 0);

				tmpObj = new StringBuffer();

				for (ii=0; ii<strLen; ii++) {
					// Each token drops '+' and upper-cases 'e', e.g. "1e+3" becomes "1E3", before
					// DoubleFormat sees it.
					if (buffer[ii] != '+') {
						if (buffer[ii] == 'e') {
							tmpObj.append('E');
						}
						else {
							tmpObj.append(buffer[ii]);
						}
					}
				}
				try {
					newObj.append(DoubleFormat.formatNumber(tmpObj.toString()));
				}
				catch (Exception e) {
					// A bad token beeps and falls back to the default instead of rejecting the
					// whole list.
					Toolkit.getDefaultToolkit().beep();
					newObj.append(Double.toString(defNum));
				}

				if (st.hasMoreTokens()) {
					newObj.append(' ');
				}
			}
			return newObj.toString();
		}
		// A null or non-String editor value yields null.
		return null;
	}
}
