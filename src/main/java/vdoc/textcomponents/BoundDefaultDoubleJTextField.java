/*
 * Numeric field that shows a keyword, looked up under the key "Default", in place of the default
 * value. setText parses the text with DoubleFormat and writes back DoubleFormat's formatted
 * number. It writes the keyword instead when the text already is the keyword or when the parsed
 * value equals the default. Failed parsing beeps and shows the keyword.
 */
package vdoc.textcomponents;

import javax.swing.text.Document;

import vdoc.util.DoubleFormat;

public class BoundDefaultDoubleJTextField extends FormattedBoundJTextField {
	private String KEY_WORD = vdoc.util.InterUtil.getVdocString("Default");
	private double	DEFAULT_VALUE = 0.00;

public BoundDefaultDoubleJTextField() {
	super();}

public BoundDefaultDoubleJTextField(int columns) {
	super(columns);}

public BoundDefaultDoubleJTextField(String text) {
	super(text);}

public BoundDefaultDoubleJTextField(String text, int columns) {
	super(text, columns);}

public BoundDefaultDoubleJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);}

public String getDefaultString() {
	return KEY_WORD;}

public double getDefaultValue() {
	return DEFAULT_VALUE;}

public void setDefaultString(String newKEY_WORD) {
	KEY_WORD = newKEY_WORD;}

public void setDefaultValue(double newDEFAULT_VALUE) {
	DEFAULT_VALUE = newDEFAULT_VALUE;}

public void setText(String text) {
	try {
		// When the text matches the default string, the default string itself is set.
		if (!text.equalsIgnoreCase(getDefaultString())) {
			Number parsedInteger = DoubleFormat.parse(text);
			// The comparison is exact, so a parsed value counts as the default only when it is
			// equal to it, such as 0 against the initial default 0.0.
			if (parsedInteger.doubleValue() == getDefaultValue()) 
				super.setText(getDefaultString()); 
			else
				super.setText(DoubleFormat.formatNumber(parsedInteger.doubleValue()));
		} else {
			super.setText(getDefaultString());
		}
	} catch (Exception e) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		super.setText(getDefaultString());
	}}
}
