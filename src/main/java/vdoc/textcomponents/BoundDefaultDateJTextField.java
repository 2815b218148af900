/*
 * Date field that also accepts a keyword in place of a date. The keyword is looked up under the
 * key "permanent" and can be replaced through setDefaultString. setText keeps text equal to the
 * keyword as typed; anything else is parsed leniently as dd-MMM-yyyy and reformatted. Unparseable
 * text beeps and shows today's date.
 */
package vdoc.textcomponents;

import java.text.SimpleDateFormat;

import javax.swing.text.Document;

public class BoundDefaultDateJTextField extends FormattedBoundJTextField {
	private SimpleDateFormat format = null;
	private final static String PATTERN = "dd-MMM-yyyy";
	private String defaultString = vdoc.util.InterUtil.getVdocString("permanent");
public BoundDefaultDateJTextField() {
	super();
}
public BoundDefaultDateJTextField(int columns) {
	super(columns);
}
public BoundDefaultDateJTextField(String text) {
	super(text);
}
public BoundDefaultDateJTextField(String text, int columns) {
	super(text, columns);
}
public BoundDefaultDateJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
}
public String getDefaultString() {
	return defaultString;
}
private SimpleDateFormat getFormat() {
	if (format == null) {
		try {
			format = new SimpleDateFormat(PATTERN);
			format.setLenient(true);
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}
	return format;
}
public void setDefaultString(String newDefaultString) {
	defaultString = newDefaultString;
}
/**
 * Keeps the default string as is, otherwise reformats the date text;
 * invalid input beeps and falls back to today's date.
 */
public void setText(String text) {
	Object parsedObject = null;
	String formattedString;
	try {
		// The match ignores case, so the stored text keeps the user's casing rather than the
		// keyword's.
		if (text.equalsIgnoreCase(getDefaultString()))
			formattedString = text; 
		else {
			parsedObject = getFormat().parse(text);
			formattedString = getFormat().format((java.util.Date)parsedObject);
		}
		
	} catch (Exception e) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		// A rejected entry falls back to the current date, never to the keyword.
		formattedString = getFormat().format(java.util.GregorianCalendar.getInstance().getTime());
		
	}
	super.setText(formattedString);
}
}
