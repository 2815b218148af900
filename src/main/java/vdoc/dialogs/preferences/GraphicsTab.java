package vdoc.dialogs.preferences;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import vdoc.gui.DialogConstants;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/** 
 * The GraphicsTab is where the user can change the graphics preferences.
 * When the preferences object of this tab is replaced, a "preferencesVar"
 * property change is fired.  It can be listened to by calling
 * GraphicsTab.addPropertyChangeListener.
 */
public class GraphicsTab extends JPanel implements java.beans.PropertyChangeListener, DialogConstants  {
	private JPanel ivjMainNorthPanel = null;
	protected transient java.beans.PropertyChangeSupport propertyChange;
	private BorderLayout ivjMainNorthPanelBorderLayout = null;
	private BoundJCheckBox ivjAutoUpdateCheckBox = null;
	private JLabel ivjUpdateTimeLabel = null;
	private BoundIntJTextField ivjUpdateTimeTextField = null;
	private vdoc.gui.Preferences ivjPreferences = null;
// Removes the Enter key binding from the shared default text field keymap.
static {
	// The keymap returned here is the shared default one, so removing Enter affects every
	// JTextField using it, which lets Enter reach the dialog's default button instead of being
	// consumed by the field.
	JTextField t1 = new JTextField ();
	KeyStroke k1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	Keymap iMap = t1.getKeymap();
	iMap.removeKeyStrokeBinding(k1);
}
    
/**
 * Creates the graphics tab.
 */
public GraphicsTab() {
	super();
	initialize();
}

/**
 * Adds a property change listener.
 * @see java.beans.PropertyChangeSupport
 */
public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener newListener) {
	getPropertyChange().addPropertyChangeListener(newListener);
}

/**
 * connPtoP1SetSource:  (AutoUpdateCheckBox.selected --> Preferences.GRPH_AutoUpdate)
 */
private void connPtoP1SetSource() {
	try {
		// With no preferences object there is nothing to write to, so the label and field keep
		// their previous enabled state.
		if (getPreferences() != null) {
			getPreferences().setGRPH_AutoUpdate(getAutoUpdateCheckBox().isSelected());
			// The interval label and field are enabled only while auto update is selected; this
			// runs on every "selected" change, including ones caused by connPtoP1SetTarget.
			getUpdateTimeLabel().setEnabled(getAutoUpdateCheckBox().isSelected());
			getUpdateTimeTextField().setEnabled(getAutoUpdateCheckBox().isSelected());
		}
 	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetTarget:  (Preferences.GRPH_AutoUpdate --> AutoUpdateCheckBox.selected)
 */
private void connPtoP1SetTarget() {
	try {
		if (getPreferences() != null)
 			getAutoUpdateCheckBox().setSelected(getPreferences().isGRPH_AutoUpdate());
 	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP2SetSource:  (UpdateTimeTextField.text --> Preferences.GRPH_UpdateInterval)
 */
private void connPtoP2SetSource() {
	try {
		if (getPreferences() != null)
			getPreferences().setGRPH_UpdateInterval(Integer.parseInt(getUpdateTimeTextField().getText()));
 	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP2SetTarget:  (Preferences.GRPH_UpdateInterval --> UpdateTimeTextField.text)
 */
private void connPtoP2SetTarget() {
	try {
		if (getPreferences() != null)
			getUpdateTimeTextField().setText(String.valueOf(getPreferences().getGRPH_UpdateInterval()));
 	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Supports the firing of property changes.
 * @see java.beans.PropertyChangeSupport
 */
public void firePropertyChange(java.lang.String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Return the AutoUpdateCheckBox property value.
 * @return vdoc.util.BoundJCheckBox
 */
private BoundJCheckBox getAutoUpdateCheckBox() {
	if (ivjAutoUpdateCheckBox == null) {
		try {
			ivjAutoUpdateCheckBox = new BoundJCheckBox(InterUtil.getVdocString("Automatically_Update_All_Graphs"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAutoUpdateCheckBox;
}

/**
 * Return the MainNorthPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getMainNorthPanel() {
	if (ivjMainNorthPanel == null) {
		try {
 			ivjMainNorthPanel = new JPanel();
			ivjMainNorthPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Graph_Update")));
			ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
			ivjMainNorthPanel.add(getAutoUpdateCheckBox(), BorderLayout.NORTH);
			ivjMainNorthPanel.add(getUpdateTimeLabel(), BorderLayout.CENTER);
			ivjMainNorthPanel.add(getUpdateTimeTextField(), BorderLayout.EAST);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainNorthPanel;
}

/**
 * Return the MainNorthPanelBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private BorderLayout getMainNorthPanelBorderLayout() {
	// This local shadows the field of the same name, so each call builds a new layout and the
	// field is never assigned.
	BorderLayout ivjMainNorthPanelBorderLayout = null;
	try {
		ivjMainNorthPanelBorderLayout = new BorderLayout();
		ivjMainNorthPanelBorderLayout.setVgap(5);
		ivjMainNorthPanelBorderLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	;
	return ivjMainNorthPanelBorderLayout;
}

/**
 * Return the Preferences property value.
 * @return vdoc.gui.Preferences
 */
public vdoc.gui.Preferences getPreferences() {
	return ivjPreferences;
}

/**
 * Returns the property change support, creating it on first use.
 * @return java.beans.PropertyChangeSupport
 * @see java.beans.PropertyChangeSupport
 */
protected java.beans.PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null) {
		propertyChange = new java.beans.PropertyChangeSupport(this);
	};
	return propertyChange;
}
/**
 * Return the UpdateTimeLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getUpdateTimeLabel() {
	if (ivjUpdateTimeLabel == null) {
		try {
			ivjUpdateTimeLabel = new JLabel(InterUtil.getVdocString("Update_Time_Interval"));
			ivjUpdateTimeLabel.setHorizontalAlignment(JLabel.RIGHT);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateTimeLabel;
}
/**
 * Return the UpdateTimeTextField property value.
 * @return vdoc.textcomponents.BoundIntJTextField
 */
private BoundIntJTextField getUpdateTimeTextField() {
	if (ivjUpdateTimeTextField == null) {
		try {
 			ivjUpdateTimeTextField = new BoundIntJTextField();
			ivjUpdateTimeTextField.setText("0");
			ivjUpdateTimeTextField.setHorizontalAlignment(JLabel.RIGHT);
			ivjUpdateTimeTextField.setColumns(8);
			// The field starts with "0" shown and 10 as its default value; which one wins on empty
			// input depends on BoundIntJTextField.
			ivjUpdateTimeTextField.setDefaultValue(10);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateTimeTextField;
}
/**
 * Called whenever a part throws an exception; number format errors are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
    // Number format errors come from partial typing in the interval field and are expected, so
    // they are dropped rather than reported.
    if (exception instanceof NumberFormatException) return;
    new ProcessException(exception);
}


/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Listeners are added before the target pushes below, so the initial values also flow back
	// through propertyChange and set the enabled state of the interval controls.
	getAutoUpdateCheckBox().addPropertyChangeListener(this);
	getUpdateTimeTextField().addPropertyChangeListener(this);
	connPtoP1SetTarget();
	connPtoP2SetTarget();
}

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		this.setLayout(new java.awt.BorderLayout());
		setSize(373, 190);
		add(getMainNorthPanel(), java.awt.BorderLayout.NORTH);	
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Method to handle events for the PropertyChangeListener interface.
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(java.beans.PropertyChangeEvent evt) {
	if (evt.getSource() == getAutoUpdateCheckBox() && (evt.getPropertyName().equals("selected"))) 
		connPtoP1SetSource();
	// Only "selected" and "text" events are handled; other bound properties from these components
	// are ignored.
	if (evt.getSource() == getUpdateTimeTextField() && (evt.getPropertyName().equals("text"))) 
		connPtoP2SetSource();
}
/**
 * Removes a property change listener.
 * @see java.beans.PropertyChangeSupport
 */
public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener newListener) {
	getPropertyChange().removePropertyChangeListener(newListener);
}

/**
 * Set the Preferences property value.
 * @param newValue vdoc.gui.Preferences
 */
public void setPreferences(vdoc.gui.Preferences newValue) {
	// Passing the same object does nothing and fires no event; a different object, including null,
	// replaces it and fires "preferencesVar".
	if (ivjPreferences != newValue) {
		try {
			vdoc.gui.Preferences oldValue = getPreferences();
			ivjPreferences = newValue;
			// Both controls are refreshed before the event fires, so listeners that read the tab
			// see the new values already shown.
			connPtoP1SetTarget();
			connPtoP2SetTarget();
			firePropertyChange("preferencesVar", oldValue, newValue);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
}
