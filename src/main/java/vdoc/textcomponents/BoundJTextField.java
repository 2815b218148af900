/*
 * Text field that turns each insert, remove or attribute change in its document into a "text"
 * property change, with the whole current text as the new value, so bound listeners can follow
 * typing. The listener is added in each constructor after the super call, on the document present
 * at that point.
 */
package vdoc.textcomponents;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class BoundJTextField extends JTextField {
public BoundJTextField() {
	super();
	createListeners();
}
public BoundJTextField(int columns) {
	super(columns);
	createListeners();
}
public BoundJTextField(String text) {
	super(text);
	createListeners();
}
public BoundJTextField(String text, int columns) {
	super(text,columns);
	createListeners();
}
public BoundJTextField(Document doc, String text, int columns) {
	super(doc,text,columns);
	createListeners();
}
protected void createListeners()
{
		getDocument().addDocumentListener(
					new DocumentListener()
					{
							public void insertUpdate(DocumentEvent e) 
							{
									// A null old value keeps property change support from
									// suppressing the event.
									firePropertyChange("text",null,getText());
							}
							public void removeUpdate(DocumentEvent e) 
					{
						firePropertyChange("text",null,getText());
					}
							public void changedUpdate(DocumentEvent e) 
					{
						firePropertyChange("text",null,getText());		
					}
					});
}

protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	super.firePropertyChange(propertyName,oldValue,newValue);

}
}
