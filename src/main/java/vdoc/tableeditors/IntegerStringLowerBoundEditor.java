package vdoc.tableeditors;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;

import vdoc.util.ProcessException;

	/**
	 * Editor for cells that contain both an integer and a string value.  The
	 * integer is checked against a lower bound, either strictly or inclusively.
	 */
public class IntegerStringLowerBoundEditor extends DefaultVdocTextEditor {
	private String validString = null;
	private int lowerBound = 0;
	private boolean inequality = false;
    protected DecimalFormat format = null;
    protected Number newValueNumber = null;
	protected Object value = null;
	protected int defNum = 0;

	public IntegerStringLowerBoundEditor(JTextField textfield, String validString,
							   int lowerBound, boolean inequality) {
		super(textfield);
		this.validString = validString;
		this.lowerBound = lowerBound;
		this.inequality = inequality;
	}

	/**
	 * Same flow as DoubleStringLowerBoundEditor, but parses with a US-locale integer-only format
	 * and compares intValue against the bound.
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
				newValueNumber = getFormat().parse(tmpStr.toString());
				// intValue truncates a parsed value too large for an int, so the comparison may
				// not reflect what was typed.
				if (inequality && newValueNumber.intValue() > lowerBound) {
					return getFormat().format(newValueNumber);
				}
				// Ensure that the entered value is greater or equal to the
				// lower bound if it is a inclusive inequality
				else if (!inequality && newValueNumber.intValue() >=
					lowerBound) {
					return getFormat().format(newValueNumber);
				}
				else {
					// Out-of-range values take the same beep-and-validString path as text that
					// does not parse.
					throw new Exception();
				}
			}
			catch (Exception e) {
				Toolkit.getDefaultToolkit().beep();
				return validString;
			}
		}
		return null;
	}

	/**
	 * Builds the format once and keeps it. If creating it fails, this returns null, and the
	 * caller's parse then throws NullPointerException inside its try block, which ends in the
	 * beep-and-validString path.
	 */
	protected DecimalFormat getFormat() {
		if (format == null) {
			try {
				// The cast assumes the US number instance is a DecimalFormat; a ClassCastException
				// would be caught below.
				format = (DecimalFormat)
					NumberFormat.getNumberInstance(Locale.US);
				// Stops parsing at the decimal point instead of rejecting the text.
				format.setParseIntegerOnly(true);
			}
			catch (Exception e) {
				handleException(e);
				return null;
			}
		}
		return format;
	}

	protected void handleException(Throwable exc) {
		ProcessException prcExc = new ProcessException(exc);
	}
}
