package vdoc.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * JCheckBox extension that fires a "selected" property change event whenever
 * its item state changes, so that bindings can observe the change.
 *
 */
public class BoundJCheckBox extends JCheckBox {
    public BoundJCheckBox() {
        createListeners();
    }
    
    
    public BoundJCheckBox(String theText) {
        super(theText);
        createListeners();
    }
    
    
    public BoundJCheckBox(String theText, Icon theIcon) {
        super(theText, theIcon);
        createListeners();
    }
    
    
    public BoundJCheckBox(String theText, Icon theIcon, boolean theSelectedState) {
        super(theText, theIcon, theSelectedState);
        createListeners();
    }
    
    
    public BoundJCheckBox(String theText, boolean theSelectedState) {
        super(theText, theSelectedState);
        createListeners();
    }
    
    
    public BoundJCheckBox(Icon theIcon) {
        super(theIcon);
        createListeners();
    }
    
    
    public BoundJCheckBox(Icon theIcon, boolean theSelectedState) {
        super(theIcon, theSelectedState);
        createListeners();
    }

    /**
     * Create necessary listeners to generate PropertyChange events on
     * item state changes.
     *
     */
    protected void createListeners() {
        // The new value is the ItemEvent state code converted to text, and the old value is null.
        // With a null old value the event is fired even when the new value repeats the last one.
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                BoundJCheckBox.this.
                        firePropertyChange("selected", null, 
                        String.valueOf(evt.getStateChange()));
            }
        });
    }

    /**
     * Fire a property change event; used by the inner item listener.
     *
     * @param propertyName the name of the changed property
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void firePropertyChange(String propertyName, Object oldValue,
                                      Object newValue) {
        // Widens access so the anonymous listener can fire the bound property.
        super.firePropertyChange(propertyName, oldValue, newValue);
    } // end of firePropertyChange()
    
} // end of BoundJCheckBox
