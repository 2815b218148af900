/*
 * Shows and edits the stopping criteria held in an OptimizationControlData object: two convergence
 * tolerances and two iteration limits in titled groups, plus more fields built the same way. Each
 * field is tied to data properties by a pair of private methods. A SetSource method parses the
 * field's text into the data when the field reports a "text" property change, and a SetTarget
 * method writes the data value back as text. The data object is shared state set through
 * setOptimizationControlDataVar, which refreshes every field and then fires an
 * "optimizationControlDataVar" change to this panel's listeners. Two fields choose their target
 * property from the data's constrained method code, which is read again on every transfer.
 */
package vdoc.dialogs.taskoptions.direct;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.DialogConstants;
import vdoc.project.OptimizationControlData;
import vdoc.textcomponents.BoundDefaultDoubleJTextField;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/** Stopping criteria panel
 */
public class StoppingCriteriaTabPanel extends JPanel implements DialogConstants {

	/**
	 * Holds this panel's own listener list, separate from the one Component keeps.
	 * getPropertyChange creates it on first use, so the add, remove and fire methods below need no
	 * setup step.
	 */
	protected transient PropertyChangeSupport propertyChange;
	private JPanel ivjMainConvCriteriaPanel = null;
	private GridLayout ivjMainConvCriteriaPanelGridLayout = null;
	private JPanel ivjMainNorthPanel = null;
	private JLabel ivjConvIterLabel = null;
	private JPanel ivjConvIterPanel = null;
	private BorderLayout ivjConvIterPanelBorderLayout = null;
	private BoundIntJTextField ivjConvIterTextField = null;
	private JLabel ivjConvSubIterLabel = null;
	private JPanel ivjConvSubIterPanel = null;
	private BorderLayout ivjConvSubIterPanelBorderLayout = null;
	private BoundIntJTextField ivjConvSubIterTextField = null;
	private JPanel ivjMainIterationPanel = null;
	private GridLayout ivjMainIterationPanelGridLayout = null;
	private JLabel ivjMaxIterLabel = null;
	private JPanel ivjMaxIterPanel = null;
	private BorderLayout ivjMaxIterPanelBorderLayout = null;
	private BoundIntJTextField ivjMaxIterTextField = null;
	private JLabel ivjMaxSubIterLabel = null;
	private JPanel ivjMaxSubIterPanel = null;
	private BorderLayout ivjMaxSubIterPanelBorderLayout = null;
	private BoundIntJTextField ivjMaxSubIterTextField = null;
	private BorderLayout ivjIterationTabPanelBorderLayout = null;
	private BorderLayout ivjMainNorthPanelBorderLayout = null;

	/**
	 * The data object every field reads from and writes to. It is null until
	 * setOptimizationControlDataVar is called, and while it is null every transfer method returns
	 * without doing anything.
	 */
	private  OptimizationControlData ivjOptimizationControlData = null;
	private JLabel ivjAbsDVarConvCriterionLabel = null;
	private JPanel ivjAbsDVarConvCriterionPanel = null;
	private BorderLayout ivjAbsDVarConvCriterionPanelBorderLayout = null;
	private BoundDefaultDoubleJTextField ivjAbsDVarConvCriterionTextField = null;
	private JLabel ivjAbsObjConvCriterionLabel = null;
	private JPanel ivjAbsObjConvCriterionPanel = null;
	private BorderLayout ivjAbsObjConvCriterionPanelBorderLayout = null;
	private BoundDefaultDoubleJTextField ivjAbsObjConvCriterionTextField = null;
	private JLabel ivjRelDVarConvCriterionLabel = null;
	private JPanel ivjRelDVarConvCriterionPanel = null;
	private BorderLayout ivjRelDVarConvCriterionPanelBorderLayout = null;
	private BoundDefaultDoubleJTextField ivjRelDVarConvCriterionTextField = null;
	private JLabel ivjRelObjConvCriterionLabel = null;
	private JPanel ivjRelObjConvCriterionPanel = null;
	private BorderLayout ivjRelObjConvCriterionPanelBorderLayout = null;
	private BoundDoubleJTextField ivjRelObjConvCriterionTextField = null;

	/**
	 * Routes property changes from the eight text fields to the matching SetSource method by
	 * comparing the event source by identity with each field. Only events named "text" act; any
	 * other property a field fires passes all eight checks with no effect. The checks are
	 * independent ifs, but each getter builds a distinct field object, so at most one branch can
	 * match a given event.
	 */
	class IvjEventHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {

			// The getter returns its cached field, so this is the same instance that
			// initConnections registered the handler on.
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getRelObjConvCriterionTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP2SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getAbsObjConvCriterionTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP1SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getMaxIterTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP3SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getConvSubIterTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP6SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getConvIterTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP5SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getMaxSubIterTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP4SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getAbsDVarConvCriterionTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP7SetSource();
			}
			if (evt.getSource() == StoppingCriteriaTabPanel.this.getRelDVarConvCriterionTextField() && (evt.getPropertyName().equals("text"))) {
				connPtoP8SetSource();
			}
		}
	};
	/**
	 * The field initializer runs after the JPanel superclass constructor and before the
	 * constructor body, so the handler already exists when initialize registers it on the fields.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

// remove the Enter key binding from the shared default text field keymap
static {
	// Runs once, when the class is loaded and before any panel exists; this field is created only
	// to reach the keymap.
	JTextField jt = new JTextField();
	// Modifier 0 means Enter pressed with no Shift, Ctrl or Alt, so only the bare Enter binding is
	// removed and Enter combined with a modifier is left alone.
	KeyStroke ks =
		KeyStroke.getKeyStroke(
			KeyEvent.VK_ENTER,0);
	jt.getKeymap().removeKeyStrokeBinding(ks);
}

/** Constructor */
public StoppingCriteriaTabPanel() {
	// Builds the component tree and registers the listeners. No data is attached yet, so the
	// fields start with whatever text their own constructors give them.
	initialize();
}

/** add Property Change Listener */
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	// Registers on this panel's own PropertyChangeSupport rather than Component's list, so
	// listeners added here receive what firePropertyChange below sends, including the
	// optimizationControlDataVar change.
	getPropertyChange().addPropertyChangeListener(listener);
}

/** connPtoP1SetSource:  (JTextField.text ->* OptimizationControlData.setDABOBJ(D)V)
 */
private void connPtoP1SetSource() {

	// Parses the absolute objective tolerance into DABOBJ. Unlike the other SetSource methods,
	// text that does not parse stores 0.0 instead of keeping the old value. For example, an empty
	// field makes the Double constructor throw NumberFormatException, and DABOBJ becomes 0.0.
	try {

		if (getOptimizationControlData ()  != null)
			getOptimizationControlData ()
				.setDABOBJ(
					new java.lang.Double(
						getAbsObjConvCriterionTextField().getText()));

	} catch (java.lang.Throwable ivjExc) {

		// The parse runs only inside the non-null branch above, so a NumberFormatException from it
		// means a data object is attached and the fallback call has a target. Any other error goes
		// to handleException.
		if (ivjExc instanceof NumberFormatException)
			getOptimizationControlData().setDABOBJ(0.0); // default to 0.0 for blank
		else
			handleException(ivjExc);
	}
}

/** connPtoP1SetTarget:  (OptimizationControlData.DABOBJ -->* JTextField.text)
 */
private void connPtoP1SetTarget() {
	/* Set the target from the source */
	try {
		// Copies DABOBJ out through String.valueOf, so 0.0 shows as "0.0" and 0.0001 shows in
		// Java's scientific form "1.0E-4". With no data attached the field text is left unchanged.
		if (getOptimizationControlData() != null)
			getAbsObjConvCriterionTextField().setText(String.valueOf(getOptimizationControlData().getDABOBJ()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP2SetSource:  (JTextField.text ->* OptimizationControlData.setDELOBJ(D)V)
 */
private void connPtoP2SetSource() {

	// Parses the relative objective tolerance into DELOBJ. Double parsing trims surrounding
	// whitespace and accepts forms such as "1e-3". Text that fails to parse, such as an empty
	// field, raises NumberFormatException; handleException drops it, so DELOBJ keeps its previous
	// value.
	try {

		if (getOptimizationControlData () != null)
			getOptimizationControlData ().setDELOBJ(new java.lang.Double(getRelObjConvCriterionTextField().getText()));

	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP2SetTarget:  (OptimizationControlData.DELOBJ -->* JTextField.text)
 */
private void connPtoP2SetTarget() {

	// Writes DELOBJ into the relative objective field. This is the first refresh step in both
	// initConnections and setOptimizationControlData.
	try {
		if (getOptimizationControlData() != null)
			getRelObjConvCriterionTextField().setText(String.valueOf(getOptimizationControlData().getDELOBJ()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}


/** connPtoP3SetSource:  (JTextField.text ->* OptimizationControlData.setITMAX/JTMAX(I)V)
 */
private void connPtoP3SetSource() {
	/* Set the target from the source */
	try {
		// The limit this field edits depends on the constrained method code. The code is read on
		// each text change rather than cached, so changing it on the data object redirects later
		// edits.
		if (getOptimizationControlData() != null) {

			int consMethod = this.getOptimizationControlDataVar ().getConsMethod ();

			// Code 0 stores into ITMAX and codes 2, 3 and 4 store into JTMAX. Any other code, 1
			// included, raises a VdocRuntimeException whose message carries the code.
			// handleException passes that exception to a ProcessException instead of dropping it.
			switch (consMethod) {
				case 0 :
					// Integer.parseInt neither trims nor accepts decimals or out-of-range values.
					// "50" stores 50, while " 50", "5.0" or "2147483648" throw
					// NumberFormatException and leave ITMAX as it was.
					int itmax = Integer.parseInt (this.getMaxIterTextField ().getText ());
					getOptimizationControlData().setITMAX (itmax);
					break;
				case 2:
				case 3:
				case 4:
					// JTMAX is also written by the maximum sub-problem iteration field, so under
					// codes 2, 3 and 4 both fields target the same property and the later edit
					// wins.
					getOptimizationControlData ().setJTMAX (
						Integer.parseInt (getMaxIterTextField ().getText ()));
					break;
				default :
					throw new VdocRuntimeException (
						InterUtil.formatString (InterUtil.getVdocString ("Invalid_constrained_method_specification"), String.valueOf (consMethod)));
			}
		}
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP3SetTarget:  (OptimizationControlData.ITMAX/JTMAX -->* JTextField.text)
 */
private void connPtoP3SetTarget() {

	try {
		if (getOptimizationControlData() != null) {

			// Uses the same code-to-property mapping as connPtoP3SetSource, so the field shows the
			// value its edits change. If the two switches drifted apart, the field would display
			// one limit while writing another.
			int consMethod = this.getOptimizationControlDataVar ().getConsMethod ();

			switch (consMethod) {
				case 0 :
					getMaxIterTextField().setText(String.valueOf(getOptimizationControlData().getITMAX()));
					break;
				case 2:
				case 3:
				case 4:
					getMaxIterTextField ().setText (
						String.valueOf (getOptimizationControlData ().getJTMAX ()));
					break;
				default :
					// An unsupported code stops only this field's refresh. The exception is caught
					// below, and a caller such as setOptimizationControlData goes on to the next
					// SetTarget method.
					throw new VdocRuntimeException (InterUtil.formatString (InterUtil.getVdocString ("Invalid_constrained_method_specification"), String.valueOf (consMethod)));
			}
		}

	} catch (java.lang.Throwable ivjExc) {
		handleException (ivjExc);
	}
}

/** connPtoP4SetSource:  (JTextField.text ->* OptimizationControlData.setJTMAX(I)V)
 */
private void connPtoP4SetSource() {

	try {
		// Stores the maximum sub-problem iterations into JTMAX without checking the constrained
		// method code. It uses the same strict integer parsing as the maximum-iteration field.
		if (getOptimizationControlData()  != null)
			getOptimizationControlData().setJTMAX(Integer.parseInt(getMaxSubIterTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP4SetTarget:  (OptimizationControlData.JTMAX -->* JTextField.text)
 */
private void connPtoP4SetTarget() {
	try {
		// Shows JTMAX, the same value the maximum-iteration field displays under codes 2, 3 and 4.
		if (getOptimizationControlData() != null)
			getMaxSubIterTextField().setText(String.valueOf(getOptimizationControlData().getJTMAX()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP5SetSource:  (JTextField.text ->* OptimizationControlData.setITRMST/OP(I)V)
 */
private void connPtoP5SetSource() {

	try {

		if (getOptimizationControlData() != null) {

			// Code 0 maps convergence iterations to ITRMOP and codes 2, 3 and 4 map them to
			// ITRMST. This mirrors the ITMAX and JTMAX split in connPtoP3SetSource, and any other
			// code raises the same runtime exception.
			int consMethod = this.getOptimizationControlDataVar ().getConsMethod ();

			switch (consMethod) {
				case 0 :
					getOptimizationControlData ().setITRMOP (Integer.parseInt (getConvIterTextField ().getText ()));
					break;
				case 2:
				case 3:
				case 4:
					getOptimizationControlData ().setITRMST (Integer.parseInt (getConvIterTextField ().getText ()));
					break;
				default :
					throw new VdocRuntimeException (
						InterUtil.formatString (
							InterUtil.getVdocString ("Invalid_constrained_method_specification"),
							String.valueOf (consMethod)));
			}
		}

	} catch (java.lang.Throwable ivjExc) {

		handleException(ivjExc);
	}
}

/** connPtoP5SetTarget:  (OptimizationControlData.ITRMST/OP -->* JTextField.text)
 */
private void connPtoP5SetTarget() {

	try {
		if (getOptimizationControlData() != null) {

			// Kept in step with connPtoP5SetSource: code 0 shows ITRMOP and codes 2 to 4 show
			// ITRMST.
			int consMethod = this.getOptimizationControlDataVar ().getConsMethod ();

			switch (consMethod) {
				case 0 :
					getConvIterTextField().setText(String.valueOf(getOptimizationControlData().getITRMOP()));
					break;
				case 2:
				case 3:
				case 4:
					getConvIterTextField().setText(String.valueOf(getOptimizationControlData().getITRMST()));
					break;
				default :
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_constrained_method_specification"), String.valueOf(consMethod)));
			}
		}
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP6:  (JTextField.text ->* OptimizationControlData.setITRMST(I)V)
 */
private void connPtoP6SetSource() {

	try {
		// Writes ITRMST regardless of the constrained method code. The convergence-iteration field
		// writes the same property under codes 2, 3 and 4.
		if (getOptimizationControlData()  != null)
			getOptimizationControlData().setITRMST(Integer.parseInt(getConvSubIterTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/** connPtoP6SetTarget:  (OptimizationControlData.ITRMST -->* JTextField.text)
 */
private void connPtoP6SetTarget() {
	try {
		// Displays ITRMST. Under codes 2 to 4, connPtoP5SetTarget shows the same number in the
		// convergence-iteration field.
		if (getOptimizationControlData() != null)
			getConvSubIterTextField().setText(String.valueOf(getOptimizationControlData().getITRMST()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP7:  (JTextField.text ->* OptimizationControlData.setAbsDOTSoftConv(D)V)
 */
private void connPtoP7SetSource() {

	try {
		// Parses the absolute design variable tolerance into AbsDOTSoftConv. Any text that does
		// not parse as a double is dropped by handleException, and the stored value stays.
		if (getOptimizationControlData() != null)
			getOptimizationControlData().setAbsDOTSoftConv(new java.lang.Double(getAbsDVarConvCriterionTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP7SetTarget:  (OptimizationControlData.AbsDOTSoftConv -->* JTextField.text)
 */
private void connPtoP7SetTarget() {
	try {
		if (getOptimizationControlData() != null)
			getAbsDVarConvCriterionTextField().setText(String.valueOf(getOptimizationControlData().getAbsDOTSoftConv()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/** connPtoP8:  (JTextField.text ->* OptimizationControlData.setRelDOTSoftConv(D)V)
 */
private void connPtoP8SetSource() {

	try {
		// Same pattern as the absolute design variable field, feeding RelDOTSoftConv. Unparsable
		// text leaves the stored value unchanged.
		if (getOptimizationControlData()  != null)
			getOptimizationControlData().setRelDOTSoftConv(new java.lang.Double(getRelDVarConvCriterionTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** connPtoP8SetTarget:  (OptimizationControlData.RelDOTSoftConv -->* JTextField.text)
 */
private void connPtoP8SetTarget() {
	try {
		// Shows RelDOTSoftConv using the String.valueOf formatting, which matches what the Double
		// parse in connPtoP8SetSource accepts back.
		if (getOptimizationControlData() != null)
			getRelDVarConvCriterionTextField().setText(String.valueOf(getOptimizationControlData().getRelDOTSoftConv()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/** Property change support */
public void firePropertyChange(java.lang.String propertyName, Object oldValue, Object newValue) {
	// Public so outside code can notify this panel's listeners. It also replaces the inherited
	// protected version, so property changes Swing reports through this signature reach the same
	// support object. PropertyChangeSupport sends nothing when the old and new values are equal
	// and non-null.
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * getAbsDVarConvCriterionLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getAbsDVarConvCriterionLabel() {
	if (ivjAbsDVarConvCriterionLabel == null) {
		try {
			ivjAbsDVarConvCriterionLabel = new JLabel(InterUtil.getVdocString("Absolute_Design_Variable_Convergence"));
			// Alignment 4 is SwingConstants.RIGHT, which keeps each label's text against its field
			// on the right.
			ivjAbsDVarConvCriterionLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbsDVarConvCriterionLabel;
}
/**
 * getAbsDVarConvCriterionPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getAbsDVarConvCriterionPanel() {
	if (ivjAbsDVarConvCriterionPanel == null) {
		try {
			ivjAbsDVarConvCriterionPanel = new JPanel();
			ivjAbsDVarConvCriterionPanel.setLayout(getAbsDVarConvCriterionPanelBorderLayout());
			// In this BorderLayout the Center label takes the spare width, and the East field
			// keeps its preferred width of eight columns. Because every row uses eight-column
			// fields, the fields line up on the right.
			ivjAbsDVarConvCriterionPanel.add(getAbsDVarConvCriterionLabel(), "Center");
			ivjAbsDVarConvCriterionPanel.add(getAbsDVarConvCriterionTextField(), "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbsDVarConvCriterionPanel;
}
/**
 * getAbsDVarConvCriterionPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getAbsDVarConvCriterionPanelBorderLayout() {
	// Builds a new BorderLayout with 10 pixels of horizontal gap and 5 of vertical gap on every
	// call rather than caching it. The panel getter calls it only once, when the panel is first
	// built.
	BorderLayout ivjAbsDVarConvCriterionPanelBorderLayout = null;
	try {
		ivjAbsDVarConvCriterionPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjAbsDVarConvCriterionPanelBorderLayout;
}
/**
 * getAbsDVarConvCriterionTextField property.
 * @return vdoc.textcomponents.BoundDefaultDoubleJTextField
 */
private BoundDefaultDoubleJTextField getAbsDVarConvCriterionTextField() {
	if (ivjAbsDVarConvCriterionTextField == null) {
		try {
			// Lazily created: the first call builds and configures the field, and later calls
			// return the same instance, which the event handler's identity checks rely on. If
			// construction throws, handleException runs and the field may stay null, so a later
			// call tries again.
			ivjAbsDVarConvCriterionTextField = new BoundDefaultDoubleJTextField();
			ivjAbsDVarConvCriterionTextField.setHorizontalAlignment(4);
			ivjAbsDVarConvCriterionTextField.setColumns(8);
			// This field, like the relative design variable field, gets the localized None text as
			// its default string; the absolute objective field gets none.
			ivjAbsDVarConvCriterionTextField.setDefaultString(InterUtil.getVdocString("None"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbsDVarConvCriterionTextField;
}
/**
 * getAbsObjConvCriterionLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getAbsObjConvCriterionLabel() {
	if (ivjAbsObjConvCriterionLabel == null) {
		try {
			ivjAbsObjConvCriterionLabel = new JLabel(InterUtil.getVdocString("Absolute_Objective_Convergence"));
			ivjAbsObjConvCriterionLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbsObjConvCriterionLabel;
}
/**
 * getAbsObjConvCriterionPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getAbsObjConvCriterionPanel() {
	if (ivjAbsObjConvCriterionPanel == null) {
		try {
			ivjAbsObjConvCriterionPanel = new JPanel();
			ivjAbsObjConvCriterionPanel.setLayout(getAbsObjConvCriterionPanelBorderLayout());
			ivjAbsObjConvCriterionPanel.add(getAbsObjConvCriterionLabel(), "Center");
			ivjAbsObjConvCriterionPanel.add(getAbsObjConvCriterionTextField(), "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbsObjConvCriterionPanel;
}
/**
 * getAbsObjConvCriterionPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getAbsObjConvCriterionPanelBorderLayout() {
	BorderLayout ivjAbsObjConvCriterionPanelBorderLayout = null;
	try {
		ivjAbsObjConvCriterionPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjAbsObjConvCriterionPanelBorderLayout;
}
/**
 * getAbsObjConvCriterionTextField property.
 * @return vdoc.textcomponents.BoundDefaultDoubleJTextField
 */
private BoundDefaultDoubleJTextField getAbsObjConvCriterionTextField() {
	if (ivjAbsObjConvCriterionTextField == null) {
		try {
			// Same field class as the design variable fields but with no default string.
			// connPtoP1SetSource stores 0.0 when this field's text does not parse.
			ivjAbsObjConvCriterionTextField = new BoundDefaultDoubleJTextField();
			ivjAbsObjConvCriterionTextField.setHorizontalAlignment(4);
			ivjAbsObjConvCriterionTextField.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbsObjConvCriterionTextField;
}
/**
 * getConvIterLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getConvIterLabel() {
	if (ivjConvIterLabel == null) {
		try {
			ivjConvIterLabel = new JLabel(InterUtil.getVdocString("Iterations_for_Convergence"));
			ivjConvIterLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConvIterLabel;
}
/**
 * getConvIterPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getConvIterPanel() {
	if (ivjConvIterPanel == null) {
		try {
			ivjConvIterPanel = new JPanel();
			ivjConvIterPanel.setLayout(getConvIterPanelBorderLayout());

			java.awt.Component ivjConvIterLabel0 = getConvIterLabel();
			ivjConvIterPanel.add(ivjConvIterLabel0, "Center");

			java.awt.Component ivjConvIterTextField0 = getConvIterTextField();
			ivjConvIterPanel.add(ivjConvIterTextField0, "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConvIterPanel;
}
/**
 * getConvIterPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getConvIterPanelBorderLayout() {
	BorderLayout ivjConvIterPanelBorderLayout = null;
	try {
		ivjConvIterPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjConvIterPanelBorderLayout;
}
/**
 * getConvIterTextField property.
 * @return vdoc.textcomponents.BoundIntJTextField
 */
private BoundIntJTextField getConvIterTextField() {
	if (ivjConvIterTextField == null) {
		try {
			// Integer field whose text connPtoP5SetSource parses with Integer.parseInt into ITRMOP
			// or ITRMST, depending on the constrained method code.
			ivjConvIterTextField = new BoundIntJTextField();
			ivjConvIterTextField.setHorizontalAlignment(4);
			ivjConvIterTextField.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConvIterTextField;
}
/**
 * getConvSubIterLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getConvSubIterLabel() {
	if (ivjConvSubIterLabel == null) {
		try {
			ivjConvSubIterLabel = new JLabel(InterUtil.getVdocString("Sub-Problem_Iterations_for_Convergence"));
			ivjConvSubIterLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConvSubIterLabel;
}
/**
 * getConvSubIterPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getConvSubIterPanel() {
	if (ivjConvSubIterPanel == null) {
		try {
			ivjConvSubIterPanel = new JPanel();
			ivjConvSubIterPanel.setLayout(getConvSubIterPanelBorderLayout());

			java.awt.Component ivjConvSubIterLabel0 = getConvSubIterLabel();
			ivjConvSubIterPanel.add(ivjConvSubIterLabel0, "Center");

			java.awt.Component ivjConvSubIterTextField0 = getConvSubIterTextField();
			ivjConvSubIterPanel.add(ivjConvSubIterTextField0, "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConvSubIterPanel;
}
/**
 * getConvSubIterPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getConvSubIterPanelBorderLayout() {
	BorderLayout ivjConvSubIterPanelBorderLayout = null;
	try {
		ivjConvSubIterPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjConvSubIterPanelBorderLayout;
}
/**
 * getConvSubIterTextField property.
 * @return vdoc.textcomponents.BoundIntJTextField
 */
private BoundIntJTextField getConvSubIterTextField() {
	if (ivjConvSubIterTextField == null) {
		try {
			// Integer field whose text connPtoP6SetSource writes straight into ITRMST.
			ivjConvSubIterTextField = new BoundIntJTextField();
			ivjConvSubIterTextField.setHorizontalAlignment(4);
			ivjConvSubIterTextField.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConvSubIterTextField;
}
/**
 * getIterationTabPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getIterationTabPanelBorderLayout() {
	BorderLayout ivjIterationTabPanelBorderLayout = null;
	try {
		ivjIterationTabPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjIterationTabPanelBorderLayout;
}
/**
 * getMainConvCriteriaPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getMainConvCriteriaPanel() {
	if (ivjMainConvCriteriaPanel == null) {
		try {
			ivjMainConvCriteriaPanel = new JPanel();
			// The titled border groups the objective tolerance rows. The relative row is added
			// before the absolute row, so it sits on top in the two-row grid.
			ivjMainConvCriteriaPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Convergence")));
			ivjMainConvCriteriaPanel.setLayout(getMainConvCriteriaPanelGridLayout());

			java.awt.Component ivjRelObjConvCriterionPanel0 = getRelObjConvCriterionPanel();
			ivjMainConvCriteriaPanel.add(ivjRelObjConvCriterionPanel0);

			java.awt.Component ivjAbsObjConvCriterionPanel0 = getAbsObjConvCriterionPanel();
			ivjMainConvCriteriaPanel.add(ivjAbsObjConvCriterionPanel0);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainConvCriteriaPanel;
}
/**
 * getMainConvCriteriaPanelGridLayout property.
 * @return java.awt.GridLayout
 */
private GridLayout getMainConvCriteriaPanelGridLayout() {
	GridLayout ivjMainConvCriteriaPanelGridLayout = null;
	try {
		// Two rows by one column give each row equal height and full width, with 5 pixels between
		// rows. The horizontal gap has no visible effect with a single column.
		ivjMainConvCriteriaPanelGridLayout = new GridLayout(2, 1);
		ivjMainConvCriteriaPanelGridLayout.setVgap(5);
		ivjMainConvCriteriaPanelGridLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMainConvCriteriaPanelGridLayout;
}
/**
 * getMainIterationPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getMainIterationPanel() {
	if (ivjMainIterationPanel == null) {
		try {
			ivjMainIterationPanel = new JPanel();
			// Groups the maximum-iteration and convergence-iteration rows under a titled border,
			// in that order from the top.
			ivjMainIterationPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Iterations")));
			ivjMainIterationPanel.setLayout(getMainIterationPanelGridLayout());

			java.awt.Component ivjMaxIterPanel0 = getMaxIterPanel();
			ivjMainIterationPanel.add(ivjMaxIterPanel0);

			java.awt.Component ivjConvIterPanel0 = getConvIterPanel();
			ivjMainIterationPanel.add(ivjConvIterPanel0);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainIterationPanel;
}
/**
 * getMainIterationPanelGridLayout property.
 * @return java.awt.GridLayout
 */
private GridLayout getMainIterationPanelGridLayout() {
	GridLayout ivjMainIterationPanelGridLayout = null;
	try {
		ivjMainIterationPanelGridLayout = new GridLayout(2, 1);
		ivjMainIterationPanelGridLayout.setVgap(5);
		ivjMainIterationPanelGridLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMainIterationPanelGridLayout;
}
/**
 * getMainNorthPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getMainNorthPanel() {
	if (ivjMainNorthPanel == null) {
		try {
			ivjMainNorthPanel = new JPanel();
			ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
			java.awt.Component ivjMainConvCriteriaPanel0 = getMainConvCriteriaPanel();
			// The convergence group goes North and the iteration group South, so they stack with
			// the convergence group on top and nothing in the Center.
			ivjMainNorthPanel.add(ivjMainConvCriteriaPanel0, "North");
			java.awt.Component ivjMainIterationPanel0 = getMainIterationPanel();
			ivjMainNorthPanel.add(ivjMainIterationPanel0, "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainNorthPanel;
}
/**
 * getMainNorthPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getMainNorthPanelBorderLayout() {
	BorderLayout ivjMainNorthPanelBorderLayout = null;
	try {
		// A BorderLayout built with no arguments has zero gaps, so the two titled groups sit
		// directly against each other.
		ivjMainNorthPanelBorderLayout = new BorderLayout();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMainNorthPanelBorderLayout;
}
/**
 * getMaxIterLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getMaxIterLabel() {
	if (ivjMaxIterLabel == null) {
		try {
			ivjMaxIterLabel = new JLabel(InterUtil.getVdocString("Maximum_Iterations"));
			ivjMaxIterLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxIterLabel;
}
/**
 * getMaxIterPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getMaxIterPanel() {
	if (ivjMaxIterPanel == null) {
		try {
			ivjMaxIterPanel = new JPanel();
			ivjMaxIterPanel.setLayout(getMaxIterPanelBorderLayout());

			java.awt.Component ivjMaxIterLabel0 = getMaxIterLabel();
			ivjMaxIterPanel.add(ivjMaxIterLabel0, "Center");

			java.awt.Component ivjMaxIterTextField0 = getMaxIterTextField();
			ivjMaxIterPanel.add(ivjMaxIterTextField0, "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxIterPanel;
}
/**
 * getMaxIterPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getMaxIterPanelBorderLayout() {
	BorderLayout ivjMaxIterPanelBorderLayout = null;
	try {
		ivjMaxIterPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMaxIterPanelBorderLayout;
}
/**
 * getMaxIterTextField property.
 * @return vdoc.textcomponents.BoundIntJTextField
 */
private BoundIntJTextField getMaxIterTextField() {
	// Edits here reach connPtoP3SetSource through the event handler, so they go to ITMAX or JTMAX
	// depending on the constrained method code.
	if (ivjMaxIterTextField == null) {
		try {
			ivjMaxIterTextField = new BoundIntJTextField();
			ivjMaxIterTextField.setHorizontalAlignment(4);
			ivjMaxIterTextField.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxIterTextField;
}
/**
 * getMaxSubIterLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getMaxSubIterLabel() {
	if (ivjMaxSubIterLabel == null) {
		try {
			ivjMaxSubIterLabel = new JLabel(InterUtil.getVdocString("Maximum_Sub-Problem_Iterations"));
			ivjMaxSubIterLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxSubIterLabel;
}
/**
 * getMaxSubIterPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getMaxSubIterPanel() {
	if (ivjMaxSubIterPanel == null) {
		try {
			ivjMaxSubIterPanel = new JPanel();
			ivjMaxSubIterPanel.setLayout(getMaxSubIterPanelBorderLayout());

			java.awt.Component ivjMaxSubIterLabel0 = getMaxSubIterLabel();
			ivjMaxSubIterPanel.add(ivjMaxSubIterLabel0, "Center");

			java.awt.Component ivjMaxSubIterTextField0 = getMaxSubIterTextField();
			ivjMaxSubIterPanel.add(ivjMaxSubIterTextField0, "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxSubIterPanel;
}
/**
 * getMaxSubIterPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getMaxSubIterPanelBorderLayout() {
	BorderLayout ivjMaxSubIterPanelBorderLayout = null;
	try {
		ivjMaxSubIterPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjMaxSubIterPanelBorderLayout;
}
/**
 * getMaxSubIterTextField property.
 * @return vdoc.textcomponents.BoundIntJTextField
 */
private BoundIntJTextField getMaxSubIterTextField() {
	// Its text feeds JTMAX through connPtoP4SetSource, and connPtoP4SetTarget refills it from
	// JTMAX.
	if (ivjMaxSubIterTextField == null) {
		try {
			ivjMaxSubIterTextField = new BoundIntJTextField();
			ivjMaxSubIterTextField.setHorizontalAlignment(4);
			ivjMaxSubIterTextField.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxSubIterTextField;
}

/**
 * @returns the optimizationControlData.
 */
private OptimizationControlData getOptimizationControlData () {
	// Private read of the shared data reference. Every transfer method null-checks its result
	// before use.
	return ivjOptimizationControlData;
}

/**
 * getOptimizationControlDataVar property.
 * @return vdoc.project.OptimizationControlData
 */
public OptimizationControlData getOptimizationControlDataVar() {
	// Public read access. The transfer methods also call it to fetch the constrained method code,
	// and it delegates to the private getter, so both return the same object.
	return getOptimizationControlData();
}
/**
 * Accessor for the PropertyChange field.
 */
protected PropertyChangeSupport getPropertyChange() {

	// Creates the support on first use, with this panel as the event source. The field has no
	// initializer, so a support created by an inherited call during superclass construction is not
	// replaced when this class's field initializers run.
	if (propertyChange == null)
		propertyChange = new java.beans.PropertyChangeSupport(this);
	return propertyChange;
}
/**
 * getRelDVarConvCriterionLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getRelDVarConvCriterionLabel() {
	if (ivjRelDVarConvCriterionLabel == null) {
		try {
			ivjRelDVarConvCriterionLabel = new JLabel(InterUtil.getVdocString("Relative_Design_Variable_Convergence"));
			ivjRelDVarConvCriterionLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelDVarConvCriterionLabel;
}
/**
 * getRelDVarConvCriterionPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getRelDVarConvCriterionPanel() {
	if (ivjRelDVarConvCriterionPanel == null) {
		try {
			ivjRelDVarConvCriterionPanel = new JPanel();
			ivjRelDVarConvCriterionPanel.setLayout(getRelDVarConvCriterionPanelBorderLayout());
			ivjRelDVarConvCriterionPanel.add(getRelDVarConvCriterionLabel(), "Center");
			ivjRelDVarConvCriterionPanel.add(getRelDVarConvCriterionTextField(), "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelDVarConvCriterionPanel;
}
/**
 * getRelDVarConvCriterionPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getRelDVarConvCriterionPanelBorderLayout() {
	BorderLayout ivjRelDVarConvCriterionPanelBorderLayout = null;
	try {
		ivjRelDVarConvCriterionPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRelDVarConvCriterionPanelBorderLayout;
}
/**
 * getRelDVarConvCriterionTextField property.
 * @return vdoc.textcomponents.BoundDefaultDoubleJTextField
 */
private BoundDefaultDoubleJTextField getRelDVarConvCriterionTextField() {
	if (ivjRelDVarConvCriterionTextField == null) {
		try {
			ivjRelDVarConvCriterionTextField = new BoundDefaultDoubleJTextField();
			ivjRelDVarConvCriterionTextField.setHorizontalAlignment(4);
			ivjRelDVarConvCriterionTextField.setColumns(8);
			// Gets the same localized None default string as the absolute design variable field.
			ivjRelDVarConvCriterionTextField.setDefaultString(InterUtil.getVdocString("None"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelDVarConvCriterionTextField;
}
/**
 * getRelObjConvCriterionLabel property.
 * @return javax.swing.JLabel
 */
private JLabel getRelObjConvCriterionLabel() {
	if (ivjRelObjConvCriterionLabel == null) {
		try {
			ivjRelObjConvCriterionLabel = new JLabel(InterUtil.getVdocString("Relative_Objective_Convergence"));
			ivjRelObjConvCriterionLabel.setHorizontalAlignment(4);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelObjConvCriterionLabel;
}
/**
 * getRelObjConvCriterionPanel property.
 * @return javax.swing.JPanel
 */
private JPanel getRelObjConvCriterionPanel() {
	if (ivjRelObjConvCriterionPanel == null) {
		try {
			ivjRelObjConvCriterionPanel = new JPanel();
			ivjRelObjConvCriterionPanel.setLayout(getRelObjConvCriterionPanelBorderLayout());

			java.awt.Component ivjRelObjConvCriterionLabel0 = getRelObjConvCriterionLabel();
			ivjRelObjConvCriterionPanel.add(ivjRelObjConvCriterionLabel0, "Center");

			java.awt.Component ivjRelObjConvCriterionTextField0 = getRelObjConvCriterionTextField();
			ivjRelObjConvCriterionPanel.add(ivjRelObjConvCriterionTextField0, "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelObjConvCriterionPanel;
}
/**
 * getRelObjConvCriterionPanelBorderLayout property.
 * @return java.awt.BorderLayout
 */
private BorderLayout getRelObjConvCriterionPanelBorderLayout() {
	BorderLayout ivjRelObjConvCriterionPanelBorderLayout = null;
	try {
		ivjRelObjConvCriterionPanelBorderLayout = new BorderLayout(10, 5);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjRelObjConvCriterionPanelBorderLayout;
}
/**
 * getRelObjConvCriterionTextField property.
 * @return vdoc.textcomponents.BoundDoubleJTextField
 */
private BoundDoubleJTextField getRelObjConvCriterionTextField() {
	if (ivjRelObjConvCriterionTextField == null) {
		try {
			// A plain double field, unlike the absolute objective and design variable fields,
			// which use the default-string variant.
			ivjRelObjConvCriterionTextField = new BoundDoubleJTextField();
			ivjRelObjConvCriterionTextField.setHorizontalAlignment(4);
			ivjRelObjConvCriterionTextField.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelObjConvCriterionTextField;
}
/**
 * handleException
 */
private void handleException(java.lang.Throwable exception) {

	// Dropping NumberFormatException lets invalid input such as "1e" or an empty field leave the
	// stored value untouched. The field text and the data can then differ until a valid number is
	// entered.
	if (exception instanceof NumberFormatException)
		// just ignore the exception for invalid data text
		return;

	// Any other Throwable, including the runtime exception for an unsupported constrained method
	// code, is handed to the ProcessException constructor. Nothing is rethrown from here.
	new ProcessException (exception);
}

/**
 * initConnections
 */
private void initConnections() throws java.lang.Exception {
	// Listeners are registered before the initial refresh. At construction no data object is
	// attached, so every SetTarget call below returns at its null check and the fields keep their
	// initial text.
	getRelObjConvCriterionTextField().addPropertyChangeListener(ivjEventHandler);
	getAbsObjConvCriterionTextField().addPropertyChangeListener(ivjEventHandler);
	getMaxIterTextField().addPropertyChangeListener(ivjEventHandler);
	getConvSubIterTextField().addPropertyChangeListener(ivjEventHandler);
	getConvIterTextField().addPropertyChangeListener(ivjEventHandler);
	getMaxSubIterTextField().addPropertyChangeListener(ivjEventHandler);
	getAbsDVarConvCriterionTextField().addPropertyChangeListener(ivjEventHandler);
	getRelDVarConvCriterionTextField().addPropertyChangeListener(ivjEventHandler);
	// Each SetTarget method catches its own exceptions, so a failure in one, such as an
	// unsupported constrained method code, does not stop the others from running.
	connPtoP2SetTarget();
	connPtoP1SetTarget();
	connPtoP3SetTarget();
	connPtoP6SetTarget();
	connPtoP5SetTarget();
	connPtoP4SetTarget();
	connPtoP7SetTarget();
	connPtoP8SetTarget();
}
/**
 * Initializes the panel.
 */
private void initialize() {
	try {
		// The outer BorderLayout has gaps of 10 and 5. Placing the whole group at North keeps it
		// at its preferred height at the top and leaves the Center empty when the panel grows.
		setLayout(getIterationTabPanelBorderLayout());
		// Sets an initial size of 400 by 239 pixels; an enclosing layout manager may still resize
		// the panel.
		setSize(400, 239);

		java.awt.Component ivjMainNorthPanel0 = getMainNorthPanel();
		add(ivjMainNorthPanel0, "North");
		// Runs after the component tree is built, so the getters it calls return the same field
		// instances already placed in the panels.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		// An exception at any step skips the remaining setup steps and is routed to
		// handleException.
		handleException(ivjExc);
	}
}
/** Remove Property Change Listener */
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	// Removes the listener from the same private support that addPropertyChangeListener uses. A
	// listener that was never added is ignored.
	getPropertyChange().removePropertyChangeListener(listener);
}
/**
 * sets the optimizationControlData.
 */
private void setOptimizationControlData (OptimizationControlData val) {
	 // Compares by identity: passing the object already attached does nothing, with no refresh and
	 // no event. Passing null detaches the data; the SetTarget calls then skip, and the fields
	 // keep showing the old values.
	 if (ivjOptimizationControlData != val) {
		try {
			OptimizationControlData oldValue = getOptimizationControlData();
			// The field is assigned before the refresh so each SetTarget reads the new object. The
			// event is fired last, so listeners see the fields already filled.
			ivjOptimizationControlData = val;

			connPtoP2SetTarget();
			connPtoP1SetTarget();
			connPtoP3SetTarget();
			connPtoP6SetTarget();
			connPtoP5SetTarget();
			connPtoP4SetTarget();
			connPtoP7SetTarget();
			connPtoP8SetTarget();
			// Carries the previous and new data objects. The identity check has already excluded
			// the same reference, but PropertyChangeSupport still suppresses the event if two
			// distinct objects are equal under equals().
			firePropertyChange("optimizationControlDataVar", oldValue, val);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
}

/**
 * setOptimizationControlDataVar.
 * @param newOptimizationControlData vdoc.project.OptimizationControlData
 */
public void setOptimizationControlDataVar(OptimizationControlData newOptimizationControlData) {
	// Public entry point for attaching a data object; all refresh and event work happens in the
	// private setter.
	setOptimizationControlData(newOptimizationControlData);
}

}
