package vdoc.tableeditors;

import java.awt.Toolkit;

import javax.swing.JTextField;

import vdoc.util.DoubleFormat;

	/**
	 * Editor for all cells that contain both a double and a string value.  This
	 * editor must be able to differentiate between two different double values
	 * depending on the context.
	 */
public class DoubleStringLowerBoundEditor extends DoubleCellEditor {
	private String validString = null;
	private double lowerBound = 0;
	private boolean inequality = false;

	public DoubleStringLowerBoundEditor(JTextField textfield, String validString,
							   double lowerBound, boolean inequality) {
		super(textfield);
		this.validString = validString;
		this.lowerBound = lowerBound;
		this.inequality = inequality;
	}

	/**
	 * Like DoubleStringEditor, but the number must also pass the lower bound: above it when
	 * inequality is true, at or above it when false. Failing the bound is treated like a parse
	 * failure.
	 */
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

			if (validString != null &&
				tmpStr.toString().equalsIgnoreCase(validString)) {
				return validString;
			}

			try {
				// Ensure that the lower bound is not equal to the entered value
				// if it is a strict inequality
				Number newValueNumber = DoubleFormat.parse(tmpStr.toString());
				// For example, with lowerBound 0, the value 0 is rejected when inequality is true
				// and accepted when it is false.
				if (inequality && newValueNumber.doubleValue() > lowerBound) {
					return DoubleFormat.formatNumber(
						newValueNumber.doubleValue());
				}
				// Ensure that the entered value is greater or equal to the
				// lower bound if it is a inclusive inequality
				else if (!inequality && newValueNumber.doubleValue() >=
					lowerBound) {
					return
						DoubleFormat.formatNumber(
							newValueNumber.doubleValue());
				}
				else {
					// Throwing here sends an out-of-range value to the same beep-and-validString
					// path as unparseable text.
					throw new Exception();
				}
			}
			catch (Exception e) {
				Toolkit.getDefaultToolkit().beep();
				// A rejected entry returns the keyword, which is null if no validString was given.
				return validString;
			}
		}
		return null;
	}
}
