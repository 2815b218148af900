/*
 * Integer field that rewrites its text as a US-grouped whole number on each setText, so "1234.9"
 * shows as "1,234". Text that does not start with a number beeps and shows the default value.
 * getIntValue parses the current text the same way and returns the default value when it cannot.
 */
package vdoc.textcomponents;

import java.text.NumberFormat;

import javax.swing.text.Document;

public class BoundIntJTextField extends FormattedBoundJTextField {
	private NumberFormat format = null;
	private int	DEFAULT_VALUE = 0;
public BoundIntJTextField() {
	super();
}
public BoundIntJTextField(int columns) {
	super(columns);
}
public BoundIntJTextField(String text) {
	super(text);
}
public BoundIntJTextField(String text, int columns) {
	super(text, columns);
}
public BoundIntJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
}
public int getDefaultValue() {
	return DEFAULT_VALUE;
}
private NumberFormat getFormat() {
	if (format == null) {
		try {
			format = NumberFormat.getNumberInstance(java.util.Locale.US);
			// Integer-only parsing drops everything from the decimal point on, and grouping
			// separators are accepted when reading back.
			format.setParseIntegerOnly(true);
		} catch (Exception e) {
			handleException(e);
		}
	}
	return format;
}
public int getIntValue() { 
	int parsedInteger;
	try {
		parsedInteger = getFormat().parse(getText()).intValue();
	} catch (Exception e) {
		parsedInteger = getDefaultValue();
	}		
	return parsedInteger;
}
public void setDefaultValue(int newDEFAULT_VALUE) {
	DEFAULT_VALUE = newDEFAULT_VALUE;
}
public void setText(String text) {
	try {
		Number parsedInteger = getFormat().parse(text);
		super.setText(getFormat().format((java.lang.Number)parsedInteger));
	} catch (Exception e) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		super.setText(String.valueOf(getDefaultValue()));
	}
}
}
