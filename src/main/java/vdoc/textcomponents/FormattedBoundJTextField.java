/*
 * Base for the formatting fields. It listens to its own Enter key and focus loss and feeds the
 * current text back through setText. A subclass that overrides setText to parse and reformat
 * therefore gets its text normalized at those points. handleException reports errors by
 * constructing a ProcessException.
 */
package vdoc.textcomponents;

import javax.swing.text.Document;

public abstract class FormattedBoundJTextField extends BoundJTextField implements java.awt.event.ActionListener, java.awt.event.FocusListener {
public FormattedBoundJTextField() {
	super();
	addActionListener(this); 
	addFocusListener(this);
}
public FormattedBoundJTextField(int columns) {
	super(columns);
	addActionListener(this);	
	addFocusListener(this);
}
public FormattedBoundJTextField(String text) {
	super(text);
	addActionListener(this);	
	addFocusListener(this);
}
public FormattedBoundJTextField(String text, int columns) {
	super(text, columns);
	addActionListener(this);	
	addFocusListener(this);	
}
public FormattedBoundJTextField(Document doc, String text, int columns) {
	super(doc, text, columns);
	addActionListener(this);	
	addFocusListener(this);
}
public void actionPerformed(java.awt.event.ActionEvent e) {
	setText(getText());	
}
public void focusGained(java.awt.event.FocusEvent focusEvent) {
}
public void focusLost(java.awt.event.FocusEvent focusEvent) {
	// This runs the overriding setText, so a failed parse there replaces the text as focus leaves.
	setText(getText());
}
protected void handleException(Throwable e) {
	new vdoc.util.ProcessException(e);
}
public void setText(String text) {
	super.setText(text);
}
}
