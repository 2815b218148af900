/*
 * Integer field that shows a keyword, looked up under the key "Default", in place of default
 * values. setText parses with a US integer-only NumberFormat and writes back either the grouped
 * number or the keyword. In lower-bound mode any value at or below the default shows the keyword;
 * otherwise only a value equal to it does. getIntValue reads the text back and returns the default
 * value for the keyword or for any unparseable text.
 */
package vdoc.textcomponents;

import java.text.NumberFormat;

import javax.swing.text.Document;

public class BoundDefaultIntJTextField extends FormattedBoundJTextField {
	private NumberFormat format = null;
	private String KEY_WORD = vdoc.util.InterUtil.getVdocString("Default");
	private int	DEFAULT_VALUE = 0;
	private boolean isLowerBound = false;
public BoundDefaultIntJTextField() {
	super();
}
public BoundDefaultIntJTextField(int columns) {
	super(columns);
}
public BoundDefaultIntJTextField(String text) {
	super(text);
}
public BoundDefaultIntJTextField(String text, int columns) {
	super(text, columns);
}
public BoundDefaultIntJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
}
public String getDefaultString() {
	return KEY_WORD;
}
public int getDefaultValue() {
	return DEFAULT_VALUE;
}
private NumberFormat getFormat() {
	if (format == null) {
		try {
			format = NumberFormat.getNumberInstance(java.util.Locale.US);
			// Parsing stops at the decimal point, so "12.7" reads as 12, and a leading number is
			// enough, so "12abc" also gives 12.
			format.setParseIntegerOnly(true);
			} catch (Exception e) {
				handleException(e);
			return null;
			}
		}
	return format;
	}
public void setDefaultString(String newKEY_WORD) {
	KEY_WORD = newKEY_WORD;
}
public void setDefaultValue(int newDEFAULT_VALUE) {
	DEFAULT_VALUE = newDEFAULT_VALUE;
}
public void setText(String text) {
	try {
		// When the text equals the default string, the default string itself is set.
		if (!text.equalsIgnoreCase(getDefaultString())) {
			Number parsedInteger = getFormat().parse(text);
			if (isLowerBound()) {
				// With default 0 and lower bound on, "-3" and "0" both show the keyword, while
				// "1234" shows "1,234".
				if (parsedInteger.intValue() <= getDefaultValue()) 
					super.setText(getDefaultString()); 
				else
					super.setText(getFormat().format((java.lang.Number)parsedInteger));
			} else {
				if (parsedInteger.intValue() == getDefaultValue()) 
					super.setText(getDefaultString()); 
				else
					super.setText(getFormat().format((java.lang.Number)parsedInteger));
			}
		} else {
			super.setText(getDefaultString());
		}
	} catch (Exception e) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		super.setText(getDefaultString());
	}
}
public boolean isLowerBound() {
	return isLowerBound;
}
public int getIntValue() { 
	this.getDefaultValue();
	int parsedInteger;
	
	try {
		parsedInteger = getFormat().parse(getText()).intValue();
		
	} catch (Exception e) {
		// Reached when the text is the keyword, since the keyword does not parse as a number.
		parsedInteger = getDefaultValue();
	}	
	return parsedInteger;
}
public void setIsLowerBound(boolean newIsLowerBound) {
	isLowerBound = newIsLowerBound;
}
}
