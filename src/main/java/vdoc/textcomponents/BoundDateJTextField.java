/*
 * Keeps a text field's content as a date in the dd-MMM-yyyy pattern. Each setText call, including
 * those that FormattedBoundJTextField makes on Enter and on focus loss, parses the text leniently
 * and writes back its formatted form. One SimpleDateFormat is built on first use and reused
 * afterwards.
 */
package vdoc.textcomponents;

import java.text.SimpleDateFormat;

import javax.swing.text.Document;

public class BoundDateJTextField extends FormattedBoundJTextField {
	private SimpleDateFormat format = null;
	private final static String PATTERN = "dd-MMM-yyyy";
public BoundDateJTextField() {
	super();
}
public BoundDateJTextField(int columns) {
	super(columns);
}
public BoundDateJTextField(String text) {
	super(text);
}
public BoundDateJTextField(String text, int columns) {
	super(text, columns);
}
public BoundDateJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
}
private SimpleDateFormat getFormat() {
	if (format == null) {
		try {
			format = new SimpleDateFormat(PATTERN);
			// Lenient parsing rolls out-of-range fields over instead of rejecting them, so
			// 32-Jan-2021 becomes 01-Feb-2021.
			format.setLenient(true);
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}
	return format;
}
/**
 * Reformats the given date text; invalid input beeps and falls back to today's date.
 */
public void setText(String text) {
	Object parsedObject = null;
	String formattedString;
	try {
		parsedObject = getFormat().parse(text);
		formattedString = getFormat().format((java.util.Date)parsedObject);
		
	} catch (Exception e) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		formattedString = getFormat().format(java.util.GregorianCalendar.getInstance().getTime());
		
	}
	super.setText(formattedString);
}
}
