/*
 * Text area that reports every edit of its document as a "text" property change carrying the full
 * current text. Each constructor adds the listener after the superclass constructor returns, so
 * only the document present at that point is watched.
 */
package vdoc.textcomponents;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class BoundJTextArea extends VdocJTextArea {
public BoundJTextArea(String text) {
	super(text);
	createListeners();
}
public BoundJTextArea(String text, int rows, int columns) {
	super(text,rows,columns);
	createListeners();
}
public BoundJTextArea(String text, String name) {
	super(text,name);
	createListeners();
}
public BoundJTextArea(String text, String name, int rows, int columns) {
	super(text,name,rows,columns);
	createListeners();
}
public BoundJTextArea(String text, Document doc) {
	super(text,doc);
	createListeners();
}
public BoundJTextArea(String text, Document doc, String name, int rows, int columns) {
	super(text,doc,name,rows,columns);
	createListeners();
}
protected void createListeners()
{
		getDocument().addDocumentListener(
			new DocumentListener()
			{
					public void insertUpdate(DocumentEvent e) {
					// The null old value keeps the event from being suppressed. One replacement of
					// the text can deliver both a remove and an insert, and so two events.
					firePropertyChange("text",null,getText());
				}
				public void removeUpdate(DocumentEvent e) {
					firePropertyChange("text",null,getText());
				}
				public void changedUpdate(DocumentEvent e) {
					firePropertyChange("text",null,getText());
				}
			});
}
protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	super.firePropertyChange(propertyName,oldValue,newValue);
}
}
