/*
 * Double field whose setText passes the text through DoubleFormat.formatNumber. When that throws,
 * the field beeps and shows the default value through String.valueOf, for example "0.0" for the
 * initial default. getDoubleValue parses the current text with DoubleFormat and returns the
 * default value instead of throwing.
 */
package vdoc.textcomponents;

import javax.swing.text.Document;

import vdoc.util.DoubleFormat;

public class BoundDoubleJTextField extends FormattedBoundJTextField {
	private double	DEFAULT_VALUE = 0.00;
public BoundDoubleJTextField() {
	super();
}
public BoundDoubleJTextField(int columns) {
	super(columns);
}
public BoundDoubleJTextField(String text) {
	super(text);
}
public BoundDoubleJTextField(String text, int columns) {
	super(text, columns);
}
public BoundDoubleJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
}
public double getDefaultValue() {
	return DEFAULT_VALUE;
}
public void setDefaultValue(double newDEFAULT_VALUE) {
	DEFAULT_VALUE = newDEFAULT_VALUE;
}
public void setText(String text) {  
	try {
		super.setText(DoubleFormat.formatNumber(text));
		
	} catch (Exception e) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		super.setText(String.valueOf(getDefaultValue()));
	}
}

public double getDoubleValue() { 
	double parsedInteger;
	try {
		parsedInteger = DoubleFormat.parse(getText()).doubleValue();
		
	} catch (Exception e) {
		parsedInteger = getDefaultValue();
	}	
	return parsedInteger;
}

}
