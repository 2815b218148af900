/*
 * Swing panel that edits three numeric values of an NGOControlData model (inertia weight and trust
 * parameters C1 and C2), with one right-aligned label and one BoundDoubleJTextField per value,
 * laid out as two three-row grids side by side. Widgets are built lazily by getter methods,
 * assembled in initialize and wired in initConnections. Edits flow from field to model through
 * IvjEventHandler and the connPtoPnSetSource methods. setNGOControlDataThis flows the other way:
 * it copies model values into the fields through the connPtoPnSetTarget methods, then announces
 * the change as the NGOControlDataThis property. Unparseable input is dropped, so the model keeps
 * its last value.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.project.NGOControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class PSOTabPanel extends JPanel implements DialogConstants {
	// Removes the Enter key binding from the shared text field keymap
	static {
			JTextField field = new JTextField();
		    // Key code 10 with no modifiers is the plain Enter key, the same value as
		    // KeyEvent.VK_ENTER.
		    KeyStroke typedEnterKeyStroke = KeyStroke.getKeyStroke(10,
																																			0); 
		  // The throwaway field is used only to reach its keymap; the static block runs once at
		  // class load, before any instance of this panel is built.
		  field.getKeymap().removeKeyStrokeBinding(typedEnterKeyStroke);
  }
  /**
   * Created on first use by getPropertyChange rather than at declaration; being transient it is
   * not serialized and is recreated on the next access after deserialization.
   */
  protected transient PropertyChangeSupport propertyChange;
	private JPanel ivjMainNorthPanel = null;
	private JPanel ivjMainDataPanel = null;
	private GridLayout ivjMainDataPanelGridLayout = null;
	private JPanel ivjMainLabelPanel = null;
	private GridLayout ivjMainLabelPanelGridLayout = null;
	private BorderLayout ivjMainNorthPanelBorderLayout = null;
	private JPanel ivjMainPanel = null;
	private BorderLayout ivjMainPanelBorderLayout = null;
	/**
	 * The model being edited; null until setNGOControlDataThis supplies one, and while it is null
	 * every connPtoP method does nothing.
	 */
	private NGOControlData ivjNGOControlData = null;

	/**
	 * Despite its name this text field edits the inertia weight, in the first grid row.
	 */
	private BoundDoubleJTextField ivjCrossOverComboBox = null;
	/**
	 * One handler instance serves all three fields; initConnections registers it on each.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Edits trust parameter C1, in the second grid row.
	 */
	private BoundDoubleJTextField ivjProbCrossOverTextField = null;
	
	
	/**
	 * Edits trust parameter C2, in the third grid row.
	 */
	private BoundDoubleJTextField ivjProbMutationTextField = null;
	private JLabel ivjInertiaLabel = null;
	private JLabel ivjTrust1Label = null;
	private JLabel ivjTrust2Label = null;

	class IvjEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Sources are compared by identity, which works because each getter returns its cached
			// field after the first call; only the "text" property is acted on, so other property
			// events from the fields are ignored.
			if (evt.getSource() == PSOTabPanel.this.getCrossOverComboBox() && (evt.getPropertyName().equals("text")))
				PSOTabPanel.this.connPtoP1SetSource();
			if (evt.getSource() == PSOTabPanel.this.getProbCrossOverTextField() && (evt.getPropertyName().equals("text")))
				PSOTabPanel.this.connPtoP2SetSource();
			if (evt.getSource() == PSOTabPanel.this.getProbMutationTextField() && (evt.getPropertyName().equals("text")))
				PSOTabPanel.this.connPtoP3SetSource();
	};
};

public PSOTabPanel() {
	super();
	// The model is still null at this point, so the fields are not filled from a model until one
	// is set.
	initialize();
}

/**
 * Method to support listener events.
 * 
 */
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// Overrides Component's registration so listeners land in this class's own
		// PropertyChangeSupport, the same one firePropertyChange reports to.
		getPropertyChange().addPropertyChangeListener(listener);
}
/**
 * propertyChange callback.
 */
private void connPtoP1SetSource() {
	// Parses the field text with new Double, so "0.7" stores 0.7 as the inertia weight. Empty or
	// non-numeric text such as "abc" throws NumberFormatException, which handleException drops,
	// leaving the model's previous value untouched.
	try {
		if (getNGOControlData() != null)
			getNGOControlData().setInertiaWeight(new Double(getCrossOverComboBox().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
};

private void connPtoP1SetTarget() {
	// Copies the model's inertia weight into the first field in its String.valueOf form, so 0.5
	// shows as "0.5"; runs from initConnections and whenever the model is replaced.
	try {
		if (getNGOControlData() != null)
			getCrossOverComboBox().setText(String.valueOf(getNGOControlData().getInertiaWeight()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
};

private void connPtoP2SetSource() {
	try {
		// Same parsing and error handling as connPtoP1SetSource, writing the second field's number
		// to trust parameter 1.
		if (getNGOControlData() != null)
			getNGOControlData().setTrustParam1(new Double(getProbCrossOverTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
};

private void connPtoP2SetTarget() {
	// Fills the second field from trust parameter 1.
	try {
		if (getNGOControlData() != null)
			getProbCrossOverTextField().setText(String.valueOf(getNGOControlData().getTrustParam1()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
};

private void connPtoP3SetSource() {
	try {
		// Same pattern, writing the third field's number to trust parameter 2.
		if (getNGOControlData() != null)
			getNGOControlData().setTrustParam2(new Double(getProbMutationTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
};

private void connPtoP3SetTarget() {
	// Fills the third field from trust parameter 2.
	try {
		if (getNGOControlData() != null)
			getProbMutationTextField().setText(String.valueOf(getNGOControlData().getTrustParam2()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
};



/**
 * Report a property change.
 * 
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Public override of Component's protected method, so this class and outside callers both
		// report through the lazily created support; PropertyChangeSupport skips the event when
		// the old and new values are equal and non-null.
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Return the CrossOverComboBox property value.
 * @return BoundDoubleJTextField
 */
private BoundDoubleJTextField getCrossOverComboBox() {
	// Built once and cached; later calls return the same instance, which the identity checks in
	// IvjEventHandler rely on. No column count is set here, but its grid cell gives it the same
	// width as the other two fields.
	if (ivjCrossOverComboBox == null) {
		try {
			ivjCrossOverComboBox = new vdoc.textcomponents.BoundDoubleJTextField();
			ivjCrossOverComboBox.setHorizontalAlignment(JTextField.RIGHT);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    };
  };
	return ivjCrossOverComboBox;
};

/**
 * Return the InertiaLabel property value.
 * @return javax.swing.JLabel
 */

private JLabel getInertiaLabel() {
	if (ivjInertiaLabel == null) {
		try {
			// The text is looked up by key through InterUtil.getVdocString; right alignment keeps
			// it against the gap before the fields.
			ivjInertiaLabel = new javax.swing.JLabel(InterUtil.getVdocString("Inertia_Weight_Parameter"));
			ivjInertiaLabel.setHorizontalAlignment(JLabel.RIGHT);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjInertiaLabel;
}

/**
 * Return the MainDataPanel property value.
 * @return javax.swing.JPanel
 */

private javax.swing.JPanel getMainDataPanel() {
	if (ivjMainDataPanel == null) {
		try {
			ivjMainDataPanel = new javax.swing.JPanel();
			ivjMainDataPanel.setLayout(getMainDataPanelGridLayout());
			// Order here must match the label order in getMainLabelPanel, since row i of this grid
			// lines up with row i of the label grid.
			ivjMainDataPanel.add(getCrossOverComboBox());
			ivjMainDataPanel.add(getProbCrossOverTextField());
			ivjMainDataPanel.add(getProbMutationTextField());
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjMainDataPanel;
}

/**
 * Return the MainDataPanelGridLayout property value.
 * @return java.awt.GridLayout
 */

private GridLayout getMainDataPanelGridLayout() {
	GridLayout ivjMainDataPanelGridLayout = null;
	try {
		// Three rows, one column and a 5 pixel vertical gap, identical to the label grid so the
		// rows align; each call builds a fresh layout.
		ivjMainDataPanelGridLayout = new java.awt.GridLayout(3, 1);
		ivjMainDataPanelGridLayout.setVgap(5);
  } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
  }
	return ivjMainDataPanelGridLayout;
}

/**
 * Return the MainLabelPanel property value.
 * @return javax.swing.JPanel
 */

private javax.swing.JPanel getMainLabelPanel() {
	if (ivjMainLabelPanel == null) {
		try {
			ivjMainLabelPanel = new javax.swing.JPanel();
			ivjMainLabelPanel.setLayout(getMainLabelPanelGridLayout());
			// Because ivjMainLabelPanel is already assigned, these nested getMainLabelPanel calls
			// return the panel under construction rather than recursing again.
			JPanel temp = getMainLabelPanel();
			temp.add(getInertiaLabel());
			temp = getMainLabelPanel();
			temp.add(getTrust1Label());
			temp = getMainLabelPanel();
			temp.add(getTrust2Label());
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjMainLabelPanel;
}

/**
 * Return the MainLabelPanelGridLayout property value.
 * @return java.awt.GridLayout
 */

private GridLayout getMainLabelPanelGridLayout() {
	GridLayout ivjMainLabelPanelGridLayout = null;
	try {
		ivjMainLabelPanelGridLayout = new java.awt.GridLayout(3, 1);
		ivjMainLabelPanelGridLayout.setVgap(5);
  } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
  }
	return ivjMainLabelPanelGridLayout;
}

/**
 * Return the MainNorthPanel property value.
 * @return javax.swing.JPanel
 */

private javax.swing.JPanel getMainNorthPanel() {
	if (ivjMainNorthPanel == null) {
		try {
			ivjMainNorthPanel = new javax.swing.JPanel();
			ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
			// Labels take Center and fields take East, so the fields keep their preferred width at
			// the right edge and the labels absorb any extra width.
			ivjMainNorthPanel.add(getMainLabelPanel(), "Center");
			ivjMainNorthPanel.add(getMainDataPanel(), "East");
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
	BorderLayout ivjMainNorthPanelBorderLayout = null;
	try {
		ivjMainNorthPanelBorderLayout = new java.awt.BorderLayout();
		// The 10 pixel horizontal gap separates the label column from the field column.
		ivjMainNorthPanelBorderLayout.setHgap(10);
  } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
  }
	return ivjMainNorthPanelBorderLayout;
}

/**
 * Return the MainPanel property value.
 * @return javax.swing.JPanel
 */

private javax.swing.JPanel getMainPanel() {
	if (ivjMainPanel == null) {
		try {
			ivjMainPanel = new javax.swing.JPanel();
			// Empty border of 7 pixels on top, left and right, and none at the bottom.
			ivjMainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
			ivjMainPanel.setLayout(getMainPanelBorderLayout());
			// At North the form keeps its preferred height instead of stretching to the panel's
			// full height.
			ivjMainPanel.add(getMainNorthPanel(), "North");
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjMainPanel;
}

/**
 * Return the MainPanelBorderLayout property value.
 * @return java.awt.BorderLayout
 */

private BorderLayout getMainPanelBorderLayout() {
	BorderLayout ivjMainPanelBorderLayout = null;
	try {
		ivjMainPanelBorderLayout = new java.awt.BorderLayout();
		ivjMainPanelBorderLayout.setVgap(5);
  } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
  }
	return ivjMainPanelBorderLayout;
}

/**
 * Return the NGOControlData property value.
 * @return vdoc.project.NGOControlData
 */

private NGOControlData getNGOControlData() {
  return ivjNGOControlData;
}

/**
 * Return the NGOControlData property value.
 * @return vdoc.project.NGOControlData
 */

public NGOControlData getNGOControlDataThis() {
	// Public accessor whose name matches the NGOControlDataThis property name used in the change
	// event.
	return getNGOControlData();
};

/**
 * Return the ProbCrossOverTextField property value.
 * @return BoundDoubleJTextField
 */

private BoundDoubleJTextField getProbCrossOverTextField() {
	if (ivjProbCrossOverTextField == null) {
		try {
			ivjProbCrossOverTextField = new vdoc.textcomponents.BoundDoubleJTextField();
			ivjProbCrossOverTextField.setHorizontalAlignment(JTextField.RIGHT);
			// Eight columns set the preferred width, and the shared grid column gives the first
			// field that same width.
			ivjProbCrossOverTextField.setColumns(8);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjProbCrossOverTextField;
}

/**
 * Return the ProbMutationTextField property value.
 * @return BoundDoubleJTextField
 */

private BoundDoubleJTextField getProbMutationTextField() {
	if (ivjProbMutationTextField == null) {
		try {
			ivjProbMutationTextField = new vdoc.textcomponents.BoundDoubleJTextField();
			ivjProbMutationTextField.setHorizontalAlignment(JTextField.RIGHT);
			ivjProbMutationTextField.setColumns(8);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjProbMutationTextField;
};


/**
 * Accessor for the propertyChange field.
 */
protected PropertyChangeSupport getPropertyChange() {
	// Lazy creation lets the overridden listener methods work even if reached while the JPanel
	// constructor is still running; the field has no initializer, so a support object made then is
	// not overwritten afterwards.
	if (propertyChange == null) {
		propertyChange = new PropertyChangeSupport(this);
	}
	return propertyChange;
};

/**
 * Return the Trust1Label property value.
 * @return javax.swing.JLabel
 */

private JLabel getTrust1Label() {
	if (ivjTrust1Label == null) {
		try {
			ivjTrust1Label = new javax.swing.JLabel(InterUtil.getVdocString("Trust_Parameter_C1"));
			ivjTrust1Label.setHorizontalAlignment(JLabel.RIGHT);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjTrust1Label;
}

/**
 * Return the Trust2Label property value.
 * @return javax.swing.JLabel
 */

private JLabel getTrust2Label() {
	if (ivjTrust2Label == null) {
		try {
			ivjTrust2Label = new javax.swing.JLabel(InterUtil.getVdocString("Trust_Parameter_C2"));
			ivjTrust2Label.setHorizontalAlignment(JLabel.RIGHT);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
    }
  }
	return ivjTrust2Label;
}

/**
 * Report an exception; number format errors from input are ignored.
 * @param ivjExc java.lang.Throwable
 */

private void handleException(Throwable ivjExc) {
	// Input errors stay silent, so a half-typed or empty number leaves the model as it was.
	if (ivjExc instanceof NumberFormatException) return;
  // Any other throwable is wrapped in a new ProcessException; that object is not thrown, so the
  // caller carries on after its catch block.
  new ProcessException(ivjExc);
};

/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */

private void initConnections() throws java.lang.Exception {
    // One shared handler receives "text" changes from all three fields.
    getCrossOverComboBox().addPropertyChangeListener(ivjEventHandler);
    getProbCrossOverTextField().addPropertyChangeListener(ivjEventHandler);
    getProbMutationTextField().addPropertyChangeListener(ivjEventHandler);
 // At construction the model is still null, so these three calls leave the fields unchanged.
 connPtoP1SetTarget();
 connPtoP2SetTarget();
 connPtoP3SetTarget();
};

/**
 * Initialize the class.
 */
private void initialize() {
    try {
        setLayout(new BorderLayout());
 setSize(427, 281);
        // Placed at North so the whole form keeps its preferred height at the top of this panel.
        add(getMainPanel(), "North");
        initConnections();
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}

/**
 * Method to support listener events.
 */
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChange().removePropertyChangeListener(listener);
}

/**
 * Set the NGOControlData to a new value.
 * @param newValue vdoc.project.NGOControlData
 */

private void setNGOControlData(NGOControlData newValue) {
  // Compared by identity: passing the current model again refreshes nothing and fires no event.
  if (ivjNGOControlData != newValue) {
    try {
 NGOControlData oldValue = getNGOControlData();
      // Assigned before the SetTarget calls so they read the new model; passing null makes them
      // skip, so the fields keep the old model's values.
      ivjNGOControlData = newValue;
 connPtoP1SetTarget();
 connPtoP2SetTarget();
 connPtoP3SetTarget();
      // Fired after the fields are refreshed, with the previous and new model as the old and new
      // values.
      firePropertyChange("NGOControlDataThis", oldValue, newValue);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  };
}

public void setNGOControlDataThis(NGOControlData p1) {
	// Public entry point for giving the panel a model.
	setNGOControlData(p1);
};

}
