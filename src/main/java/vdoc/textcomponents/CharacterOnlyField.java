/*
 * Text field that accepts letters only: its document drops every non-letter in inserted text and
 * beeps once for each character it drops, so pasting "a1b2" inserts "ab" with two beeps.
 */
package vdoc.textcomponents;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * This is a string only field.  It must only contain characters
 */
public class CharacterOnlyField extends JTextField {
	private Toolkit toolkit;
	{
		toolkit = Toolkit.getDefaultToolkit();
	}
public CharacterOnlyField(String text, int columns) {
	super(columns);
	// Text is inserted only after super returns, by which time the instance initializer has set
	// the toolkit that the filter beeps with.
	setText(text);
}
protected Document createDefaultModel() {
	return new CharacterOnlyDocument();
}
protected class CharacterOnlyDocument extends PlainDocument {
	public void insertString(int offset, String str, AttributeSet attr)
		throws BadLocationException {
		char[] source = str.toCharArray();
		char[] result = new char[source.length];
		int j = 0;
		for (int i = 0; i < result.length; i++) {
			if (Character.isLetter(source[i]))
				result[j++] = source[i];
			else
				toolkit.beep();
		}
		super.insertString(offset, new String(result, 0, j), attr);
	}
}
}
