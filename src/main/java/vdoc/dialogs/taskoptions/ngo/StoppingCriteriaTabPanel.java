/*
 * Lays out a Swing tab that edits an NGOControlData's stopping criteria and writes edits straight
 * back into it. There are three integer fields (maximum, minimum and convergence iterations) and
 * four decimal tolerance fields (absolute and relative, for the objective and for the design
 * variables). The constructor builds the layout, registers one shared listener on all seven fields
 * and loads their values. Until setNGOControlData supplies an object, loading and writing are
 * skipped. When the object's getMethod() returns 2, every field except maximum iterations is
 * hidden, along with its label. Number parse failures are dropped silently; other exceptions go to
 * ProcessException.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.project.NGOControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class StoppingCriteriaTabPanel extends JPanel implements DialogConstants {
	private JLabel ivjAbsDvarConvLabel = null;
	private BoundDoubleJTextField ivjAbsDvarConvValue = null;
	private JLabel ivjAbsObjConvLabel = null;
	private BoundDoubleJTextField ivjAbsObjConvValue = null;
	private JLabel ivjIterLabel = null;
	private BoundIntJTextField ivjIterValue = null;
	private JLabel ivjRelDvarConvLabel = null;
	private BoundDoubleJTextField ivjRelDvarConvValue = null;
	private JLabel ivjRelObjConvLabel = null;
	private BoundDoubleJTextField ivjRelObjConvValue = null;

	/**
	 * Null until setNGOControlData is called; the listener and updateFromSource check for null
	 * before every read or write.
	 */
	private NGOControlData ivjNGOControlData = null;
	private JLabel ivjMaxIterLabel = null;
	private BoundIntJTextField ivjMaxIterTextField = null;
	private JLabel ivjMinIterLabel = null;
	private BoundIntJTextField ivjMinIterTextField = null;
	/**
	 * A single listener instance serves all seven numeric fields and tells them apart by the event
	 * source.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * Copies a field's text into the matching NGOControlData setter whenever that field reports a
	 * "text" property change.
	 */
	class IvjEventHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			try {
				// Identity comparison picks out the one field that fired, so at most one of these
				// blocks acts per event; other property names, such as focus or border changes,
				// are ignored.
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjIterValue) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						// Integer.parseInt throws NumberFormatException on an empty field or
						// non-digits. Control then jumps to the catch, and the model keeps its
						// previous value.
						StoppingCriteriaTabPanel.this.getNGOControlData().setConvIter(
								Integer.parseInt(StoppingCriteriaTabPanel.this.ivjIterValue.getText()));
					}
				}
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjMinIterTextField) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						StoppingCriteriaTabPanel.this.getNGOControlData().setMinIter(
								Integer.parseInt(StoppingCriteriaTabPanel.this.ivjMinIterTextField.getText()));
					}
				}
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjMaxIterTextField) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						StoppingCriteriaTabPanel.this.getNGOControlData().setMaxIter(
								Integer.parseInt(StoppingCriteriaTabPanel.this.ivjMaxIterTextField.getText()));
					}
				}
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjAbsObjConvValue) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						// If the field reports each edit, typing 1e-6 runs as follows: "1" stores
						// 1.0, "1e" and "1e-" fail to parse and are ignored, and "1e-6" stores
						// 1.0E-6.
						StoppingCriteriaTabPanel.this.getNGOControlData().setAbsObjTol(
								new Double(StoppingCriteriaTabPanel.this.ivjAbsObjConvValue.getText()));
					}
				}
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjAbsDvarConvValue) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						StoppingCriteriaTabPanel.this.getNGOControlData().setAbsDVTol(
								new Double(StoppingCriteriaTabPanel.this.ivjAbsDvarConvValue.getText()));
					}
				}
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjRelDvarConvValue) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						StoppingCriteriaTabPanel.this.getNGOControlData().setRelDVTol(
								new Double(StoppingCriteriaTabPanel.this.ivjRelDvarConvValue.getText()));
					}
				}
				if ((event.getSource() == StoppingCriteriaTabPanel.this.ivjRelObjConvValue) && (event.getPropertyName().equals("text"))) {
					if (StoppingCriteriaTabPanel.this.getNGOControlData() != null) {
						StoppingCriteriaTabPanel.this.getNGOControlData().setRelObjTol(
								new Double(StoppingCriteriaTabPanel.this.ivjRelObjConvValue.getText()));
					}
				}
			} catch (java.lang.Exception e) {
				// Parse failures end here and are discarded by handleException, so a half-typed
				// number never reaches the model.
				StoppingCriteriaTabPanel.this.handleException(e);
			}
		}
	};

	static {
		// disable enter keystrokes for the text fields
		JTextField f = new JTextField();
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Removes the plain Enter binding from the keymap that a freshly built JTextField reports;
		// this runs once, when the class is loaded.
		f.getKeymap().removeKeyStrokeBinding(ks);
	}

	public StoppingCriteriaTabPanel() {
		super();
		// initialize builds the components before anything else, so every field reference is
		// non-null once construction returns.
		StoppingCriteriaTabPanel.this.initialize();
	}

	/**
	 * Copies each model value into its field and hides the method-2 fields. It never makes them
	 * visible again; updateState is what restores them.
	 */
	private void updateFromSource() {
		try {
			if (getNGOControlData() != null) {
				StoppingCriteriaTabPanel.this.ivjIterValue.setText(String.valueOf(getNGOControlData().getConvIter()));
				// Method 2 hides the convergence-iteration field and its label; the same test
				// recurs for every field except maximum iterations.
				if (getNGOControlData().getMethod() == 2) {
					StoppingCriteriaTabPanel.this.ivjIterValue.setVisible(false);
					StoppingCriteriaTabPanel.this.ivjIterLabel.setVisible(false);
				}
			}
			if (getNGOControlData() != null) {
				StoppingCriteriaTabPanel.this.ivjMinIterTextField.setText(String.valueOf(getNGOControlData().getMinIter()));
				if (getNGOControlData().getMethod() == 2) {
					StoppingCriteriaTabPanel.this.ivjMinIterTextField.setVisible(false);
					StoppingCriteriaTabPanel.this.ivjMinIterLabel.setVisible(false);
				}
			}
			if (getNGOControlData() != null) {
				// Maximum iterations is loaded but never hidden here, so it is the only field left
				// showing under method 2.
				StoppingCriteriaTabPanel.this.ivjMaxIterTextField.setText(String.valueOf(getNGOControlData().getMaxIter()));
			}
			if (getNGOControlData() != null) {
				StoppingCriteriaTabPanel.this.ivjAbsObjConvValue.setText(String.valueOf(getNGOControlData().getAbsObjTol()));
				if (getNGOControlData().getMethod() == 2) {
					StoppingCriteriaTabPanel.this.ivjAbsObjConvValue.setVisible(false);
					StoppingCriteriaTabPanel.this.ivjAbsObjConvLabel.setVisible(false);
				}
			}
			if (getNGOControlData() != null) {
				StoppingCriteriaTabPanel.this.ivjAbsDvarConvValue.setText(String.valueOf(getNGOControlData().getAbsDVTol()));
				if (getNGOControlData().getMethod() == 2) {
					StoppingCriteriaTabPanel.this.ivjAbsDvarConvValue.setVisible(false);
					StoppingCriteriaTabPanel.this.ivjAbsDvarConvLabel.setVisible(false);
				}
			}
			if (getNGOControlData() != null) {
				StoppingCriteriaTabPanel.this.ivjRelDvarConvValue.setText(String.valueOf(getNGOControlData().getRelDVTol()));
				if (getNGOControlData().getMethod() == 2) {
					StoppingCriteriaTabPanel.this.ivjRelDvarConvValue.setVisible(false);
					StoppingCriteriaTabPanel.this.ivjRelDvarConvLabel.setVisible(false);
				}
			}
			if (getNGOControlData() != null) {
				StoppingCriteriaTabPanel.this.ivjRelObjConvValue.setText(String.valueOf(getNGOControlData().getRelObjTol()));
				if (getNGOControlData().getMethod() == 2) {
					StoppingCriteriaTabPanel.this.ivjRelObjConvValue.setVisible(false);
					StoppingCriteriaTabPanel.this.ivjRelObjConvLabel.setVisible(false);
				}
			}
		} catch (java.lang.Exception e) {
			handleException(e);
		}
	}

	/**
	 * Return the NGOControlData property value.
	 * 
	 * @return vdoc.project.NGOControlData
	 */
	public vdoc.project.NGOControlData getNGOControlData() {
		// May return null before setNGOControlData has been called or after it is passed null.
		return ivjNGOControlData;
	}

	/**
	 * The exception <code>i</code> was thrown. Number format errors are ignored,
	 * anything else is passed to ProcessException.
	 * 
	 * @param i
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable i) {
        // Parse errors from partial input are expected during typing and are swallowed without any
        // report.
        if (i instanceof NumberFormatException) { return; }
		// Every other throwable is handed to the ProcessException constructor; what happens after
		// that is up to that class.
		new ProcessException(i);
	}

	/**
     * Registers the event handler on the text fields and loads the values from the control data.
     */
    private void initConnections() throws java.lang.Exception {
        // The handler must be attached only after initialize has created every field, or these
        // calls would dereference null.
        ivjIterValue.addPropertyChangeListener(ivjEventHandler);
        ivjMinIterTextField.addPropertyChangeListener(ivjEventHandler);
        ivjMaxIterTextField.addPropertyChangeListener(ivjEventHandler);
        ivjAbsObjConvValue.addPropertyChangeListener(ivjEventHandler);
        ivjAbsDvarConvValue.addPropertyChangeListener(ivjEventHandler);
        ivjRelDvarConvValue.addPropertyChangeListener(ivjEventHandler);
        ivjRelObjConvValue.addPropertyChangeListener(ivjEventHandler);
        // At construction time the control data is still null, so this call loads nothing; real
        // values arrive through setNGOControlData.
        this.updateFromSource();
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        try {
            // Insets are top, left, bottom, right: 7 pixels everywhere except the bottom.
            setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
            setLayout(new java.awt.BorderLayout());
            // Sets an initial size only; the enclosing container's layout may resize the panel.
            setSize(364, 268);

            // The outer panel holds the iteration block in NORTH and the two tolerance blocks in
            // SOUTH.
            JPanel product = new JPanel(new BorderLayout(10, 5));

            JPanel en0 = new JPanel(new BorderLayout(10, 5));

            // put the labels in a grid layout
            JPanel gl0 = new JPanel(new GridLayout(3, 1, 10, 5));

            // Labels and fields sit in two parallel grids with the same row count and gaps, so
            // label row i lines up with field row i. The add order in both grids must match.
            ivjMaxIterLabel = new JLabel(InterUtil.getVdocString("Maximum_Number_of_Iterations"));
            // Right alignment pushes each label text against the field column placed EAST of it.
            ivjMaxIterLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl0.add(ivjMaxIterLabel);

            ivjMinIterLabel = new JLabel(InterUtil.getVdocString("Minimum_Number_of_Iterations"));
            ivjMinIterLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl0.add(ivjMinIterLabel);

            ivjIterLabel = new JLabel(InterUtil.getVdocString("Iterations_for_Convergence"));
            ivjIterLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl0.add(ivjIterLabel);

            // put the text fields in a grid layout
            JPanel gl1 = new JPanel(new GridLayout(3, 1, 10, 5));

            // Rows follow the label order: maximum, minimum, then convergence iterations.
            ivjMaxIterTextField = new BoundIntJTextField();
            ivjMaxIterTextField.setHorizontalAlignment(JTextField.RIGHT);
            // Eight columns set the preferred width, which decides how wide the EAST field column
            // is.
            ivjMaxIterTextField.setColumns(8);
            gl1.add(ivjMaxIterTextField);

            ivjMinIterTextField = new BoundIntJTextField();
            ivjMinIterTextField.setHorizontalAlignment(JTextField.RIGHT);
            ivjMinIterTextField.setColumns(8);
            gl1.add(ivjMinIterTextField);

            ivjIterValue = new BoundIntJTextField();
            ivjIterValue.setHorizontalAlignment(JTextField.RIGHT);
            ivjIterValue.setColumns(8);
            gl1.add(ivjIterValue);

            en0.add(gl0, BorderLayout.CENTER);
            // In BorderLayout, EAST keeps the field grid at its preferred width while CENTER gives
            // the label grid the remaining space.
            en0.add(gl1, BorderLayout.EAST);
            product.add(en0, BorderLayout.NORTH);

            JPanel container = new JPanel(new BorderLayout(10, 5));

            JPanel en1 = new JPanel(new BorderLayout(10, 5));

            // The objective tolerance block: the absolute row above the relative row, matching the
            // field grid filled below.
            JPanel gl2 = new JPanel(new GridLayout(2, 1, 10, 5));

            ivjAbsObjConvLabel = new JLabel(InterUtil.getVdocString("Absolute_Objective_Convergence"));
            ivjAbsObjConvLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl2.add(ivjAbsObjConvLabel);

            ivjRelObjConvLabel = new JLabel(InterUtil.getVdocString("Relative_Objective_Convergence"));
            ivjRelObjConvLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl2.add(ivjRelObjConvLabel);

            en1.add(gl2, BorderLayout.CENTER);

            // put the two numeric fields into a grid layout
            JPanel gl3 = new JPanel(new GridLayout(2, 1, 10, 5));

            ivjAbsObjConvValue = new BoundDoubleJTextField();
            ivjAbsObjConvValue.setHorizontalAlignment(JTextField.RIGHT);
            ivjAbsObjConvValue.setColumns(8);
            gl3.add(ivjAbsObjConvValue);

            ivjRelObjConvValue = new BoundDoubleJTextField();
            ivjRelObjConvValue.setHorizontalAlignment(JTextField.RIGHT);
            ivjRelObjConvValue.setColumns(8);
            gl3.add(ivjRelObjConvValue);

            en1.add(gl3, BorderLayout.EAST);

            container.add(en1, BorderLayout.NORTH);

            JPanel en2 = new JPanel(new BorderLayout(10, 5));

            // put the labels in a grid layout
            JPanel gl4 = new JPanel(new GridLayout(2, 1, 10, 5));

            ivjAbsDvarConvLabel = new JLabel(InterUtil.getVdocString("Absolute_Design_Variable_Convergence"));
            ivjAbsDvarConvLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl4.add(ivjAbsDvarConvLabel);

            ivjRelDvarConvLabel = new JLabel(InterUtil.getVdocString("Relative_Design_Variable_Convergence"));
            ivjRelDvarConvLabel.setHorizontalAlignment(JLabel.RIGHT);
            gl4.add(ivjRelDvarConvLabel);

            en2.add(gl4, BorderLayout.CENTER);

            // put the two numeric fields into a grid layout
            JPanel gl5 = new JPanel(new GridLayout(2, 1, 10, 5));

            ivjAbsDvarConvValue = new BoundDoubleJTextField();
            ivjAbsDvarConvValue.setHorizontalAlignment(JTextField.RIGHT);
            ivjAbsDvarConvValue.setColumns(8);
            gl5.add(ivjAbsDvarConvValue);

            ivjRelDvarConvValue = new BoundDoubleJTextField();
            ivjRelDvarConvValue.setHorizontalAlignment(JTextField.RIGHT);
            ivjRelDvarConvValue.setColumns(8);
            gl5.add(ivjRelDvarConvValue);

            en2.add(gl5, BorderLayout.EAST);

            container.add(en2, BorderLayout.SOUTH);

            product.add(container, BorderLayout.SOUTH);
            // Putting the content in NORTH keeps the rows at their preferred height at the top
            // instead of stretching to fill the tab.
            this.add(product, BorderLayout.NORTH);

            // Wiring runs last, so the listener is only attached to fields that are fully built.
            this.initConnections();
        } catch (java.lang.Throwable ivjExc) {
            this.handleException(ivjExc);
        }
    }

	/**
	 * Set the NGOControlData to a new value.
	 * 
	 * @param newValue
	 *            vdoc.project.NGOControlData
	 */
	public void setNGOControlData(vdoc.project.NGOControlData newValue) {
		// Reference comparison: passing the same object again does no reload and fires no event.
		if (this.ivjNGOControlData != newValue) {
			try {
				vdoc.project.NGOControlData oldValue = getNGOControlData();
				this.ivjNGOControlData = newValue;
				// Fields are refreshed before listeners are notified, so anyone reacting to the
				// event sees the new values already in place.
				this.updateFromSource();
				// Fired under the property name "NGOControlDataThis" with the old and new objects;
				// a listener needs that exact name.
				this.firePropertyChange("NGOControlDataThis", oldValue, newValue);
			} catch (java.lang.Throwable ivjExc) {
				this.handleException(ivjExc);
			}
		}
	}

	/**
	 * Shows or hides the six method-dependent fields and labels as a group. Unlike
	 * updateFromSource, it also makes them visible again when the method is not 2.
	 */
	public void updateState() {
		try {
			// This has no null check, so calling it before setNGOControlData makes the resulting
			// exception go to handleException.
			if (getNGOControlData().getMethod() == 2) {
				StoppingCriteriaTabPanel.this.ivjMinIterTextField.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjIterValue.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjAbsObjConvValue.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjAbsDvarConvValue.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjRelDvarConvValue.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjRelObjConvValue.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjMinIterLabel.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjIterLabel.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjAbsObjConvLabel.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjAbsDvarConvLabel.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjRelDvarConvLabel.setVisible(false);
				StoppingCriteriaTabPanel.this.ivjRelObjConvLabel.setVisible(false);
			} else {
				StoppingCriteriaTabPanel.this.ivjMinIterTextField.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjIterValue.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjAbsObjConvValue.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjAbsDvarConvValue.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjRelDvarConvValue.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjRelObjConvValue.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjMinIterLabel.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjIterLabel.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjAbsObjConvLabel.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjAbsDvarConvLabel.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjRelDvarConvLabel.setVisible(true);
				StoppingCriteriaTabPanel.this.ivjRelObjConvLabel.setVisible(true);
			}
		} catch (Throwable i) {
			// Any failure here, including a null model, is passed on to ProcessException, because
			// it is not a NumberFormatException.
			handleException(i);
		}
	}

}
