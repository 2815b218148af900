/*
 * Shows three optimization settings from an NGOControlData object (the overall goal, the
 * violated-constraint tolerance and the random seed) and keeps them in step with that object in
 * both directions. Child components are created lazily by their getters and assembled by
 * initialize, which also registers one shared handler on the four input controls. When a control
 * reports a change, the handler copies its value into the data object through the matching
 * connPtoP*SetSource method; when a new data object is set, the connPtoP*SetTarget methods copy
 * its values out into the controls. A method value of 2 disables the goal combo box, shows the
 * seed field and switches the checkbox caption, both on load and in updateState.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.project.NGOControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class AdvanchedTabPanel extends JPanel implements DialogConstants {

	// Remove the default Enter key binding from the shared text field keymap.
	static {
		// Only the plain Enter key, with no modifier, is unbound; other keystrokes in the keymap
		// are left as they are.
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		(new JTextField()).getKeymap().removeKeyStrokeBinding(key);
	}

	/**
	 * Listeners added through addPropertyChangeListener are held here, and setNGOControlData fires
	 * NGOControlDataThis through it; it is left out of serialization and rebuilt on demand by
	 * getPropertyChange.
	 */
	protected transient PropertyChangeSupport propertyChange;
	private JLabel ivjCTMINLabel = null;
	private JPanel ivjMainNorthPanel = null;
	private BoundIndexJComboBox ivjOptGoalComboBox = null;
	private JLabel ivjOptGoalLabel = null;
	private JPanel ivjMainDataPanel = null;
	private GridLayout ivjMainDataPanelGridLayout = null;
	private JPanel ivjMainLabelPanel = null;
	private GridLayout ivjMainLabelPanelGridLayout = null;
	private BorderLayout ivjMainNorthPanelBorderLayout = null;
	private JPanel ivjMainPanel = null;
	private BorderLayout ivjMainPanelBorderLayout = null;
	/**
	 * Fixed-seed checkbox placed as the third row of the label column so it lines up with the seed
	 * field; its selected state is bound to fixedSeed.
	 */
	private BoundJCheckBox ivjRandSeedLabel = null;
	/**
	 * Data object being edited; null until setNGOControlDataThis is called, and while it is null
	 * every connPtoP method does nothing.
	 */
	private NGOControlData ivjNGOControlData = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private BoundDoubleJTextField ivjCTMINTextField = null;
	private BoundDoubleJTextField ivjRandomSeedTextField = null;

	/**
	 * One handler instance serves all four controls and tells them apart by event source and
	 * property name, so an event from any other source or property is ignored.
	 */
	class IvjEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Toggling the checkbox writes fixedSeed first, then enables the seed field only while
			// the box is ticked.
			if (evt.getSource() == AdvanchedTabPanel.this.getRandSeedLabel() && evt.getPropertyName().equals("selected")) {
				connPtoP2SetSource();
				getRandomSeedTextField().setEnabled(getRandSeedLabel().isSelected());
			}
			// The selected index is stored as the minimize flag unchanged: index 0 is Maximize and
			// index 1 is Minimize, in the order the items were added.
			if (evt.getSource() == AdvanchedTabPanel.this.getOptGoalComboBox() && evt.getPropertyName().equals("selectedIndex")) {
				connPtoP3SetSource();
			}
			// Each text event is parsed and stored at once; text that cannot be parsed, such as
			// "-" or an empty field, raises NumberFormatException, which handleException drops, so
			// the data keeps its last good value.
			if (evt.getSource() == AdvanchedTabPanel.this.getCTMINTextField() && evt.getPropertyName().equals("text")) {
				connPtoP1SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this.getRandomSeedTextField() && evt.getPropertyName().equals("text")) {
				connPtoP4SetSource();
			}
		};
	};

	/**
	 * Builds the whole component tree at once; no data object is attached yet, so the controls
	 * start with their default contents.
	 */
	public AdvanchedTabPanel() {
		super();
		initialize();
	}

	public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		getPropertyChange().addPropertyChangeListener(listener);
	}

	/**
	 * connPtoP1SetSource:  (NGOControlData.vioConstTol <--> CTMINTextField.text)
	 */
	private void connPtoP1SetSource() {
		// Parses the field text as a double, e.g. "0.005" becomes 0.005; the data setter is
		// reached only when parsing succeeds.
		try {
			if (getNGOControlData() != null)
				getNGOControlData().setVioConstTol(new Double(getCTMINTextField().getText()));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP1SetTarget:  (NGOControlData.vioConstTol <--> CTMINTextField.text)
	 */
	private void connPtoP1SetTarget() {
		try {
			// Writes the tolerance back as text; if the field reports this text change, the
			// handler parses it and stores the same value again.
			if (getNGOControlData() != null)
				getCTMINTextField().setText(String.valueOf(getNGOControlData().getVioConstTol()));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP4SetSource:  (NGOControlData.randomSeed <--> RandomSeedTextField.text)
	 */
	private void connPtoP4SetSource() {
		try {
			// Same parse-and-store rule as the tolerance field; no visibility or enabled check is
			// made here.
			if (getNGOControlData() != null)
				getNGOControlData().setRandomSeed(new Double(getRandomSeedTextField().getText()));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP4SetTarget:  (NGOControlData.randomSeed <--> RandomSeedTextField.text)
	 */
	private void connPtoP4SetTarget() {
		try {
			// Besides copying the seed, this sets the seed field visibility and checkbox caption
			// from the method, as updateState does, so a newly attached data object shows the
			// right layout without a separate updateState call.
			if (getNGOControlData() != null) {
				getRandomSeedTextField().setText(String.valueOf(getNGOControlData().getRandomSeed()));
				// With method 2 the seed value is shown in an editable field; for any other method
				// only the checkbox is shown, with the caption key lacking the _0_1 suffix.
				if (getNGOControlData().getMethod() == 2) {
					getRandomSeedTextField().setVisible(true);
					getRandSeedLabel().setText(InterUtil.getVdocString("Use_Fixed_Random_Seed_Value_0_1"));
				} else {
					getRandomSeedTextField().setVisible(false);
					getRandSeedLabel().setText(InterUtil.getVdocString("Use_Fixed_Random_Seed_Value"));
				}
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP2SetSource:  (NGOControlData.fixedSeed <--> RandSeedLabel.selected)
	 */
	private void connPtoP2SetSource() {
		try {
			if (getNGOControlData() != null)
				getNGOControlData().setFixedSeed(getRandSeedLabel().isSelected());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP2SetTarget:  (NGOControlData.fixedSeed <--> RandSeedLabel.selected)
	 */
	private void connPtoP2SetTarget() {
		try {
			if (getNGOControlData() != null) {
				// Enabled state follows the restored checkbox, so a data object with fixedSeed
				// false leaves the seed field disabled even when method 2 makes it visible.
				getRandSeedLabel().setSelected(getNGOControlData().isFixedSeed());
				getRandomSeedTextField().setEnabled(getRandSeedLabel().isSelected());
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP3SetSource:  (NGOControlData.minimizeFlag <--> OptGoalComboBox.selectedIndex)
	 */
	private void connPtoP3SetSource() {
		try {
			if (getNGOControlData() != null)
				getNGOControlData().setMinimizeFlag(getOptGoalComboBox().getSelectedIndex());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP3SetTarget:  (NGOControlData.minimizeFlag <--> OptGoalComboBox.selectedIndex)
	 */
	private void connPtoP3SetTarget() {
		try {
			if (getNGOControlData() != null) {
				// The index is set before the enabled state is chosen, so with method 2 the
				// disabled box still shows the flag the data holds.
				getOptGoalComboBox().setSelectedIndex(getNGOControlData().getMinimizeFlag());
				if (getNGOControlData().getMethod() == 2)
					ivjOptGoalComboBox.setEnabled(false);
				else
					ivjOptGoalComboBox.setEnabled(true);
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Public so other code can announce changes through the same listener list;
	 * PropertyChangeSupport skips the event when old and new values are equal and not null.
	 */
	public void firePropertyChange(java.lang.String propertyName, Object oldValue, Object newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Return the CTMINLabel property value.
	 * @return JLabel
	 */
	private JLabel getCTMINLabel() {
		// Built once and cached; the text is looked up by key through InterUtil.getVdocString and
		// right-aligned so it sits next to its control in the data column.
		if (ivjCTMINLabel == null) {
			try {
				ivjCTMINLabel = new JLabel(InterUtil.getVdocString("Violated_Constraint_Tolerance_CTMIN"));
				ivjCTMINLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCTMINLabel;
	}

	/**
	 * Return the CTMINTextField property value.
	 * @return BoundDoubleJTextField
	 */
	private BoundDoubleJTextField getCTMINTextField() {
		if (ivjCTMINTextField == null) {
			try {
				ivjCTMINTextField = new BoundDoubleJTextField();
				ivjCTMINTextField.setHorizontalAlignment(BoundDoubleJTextField.RIGHT);
				// Eight columns sets the preferred width of the data column, which the tolerance
				// and seed fields share.
				ivjCTMINTextField.setColumns(8);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCTMINTextField;
	}

	/**
	 * Return the RandomSeedTextField property value.
	 * @return BoundDoubleJTextField
	 */
	private BoundDoubleJTextField getRandomSeedTextField() {
		if (ivjRandomSeedTextField == null) {
			try {
				ivjRandomSeedTextField = new BoundDoubleJTextField();
				ivjRandomSeedTextField.setHorizontalAlignment(BoundDoubleJTextField.RIGHT);
				ivjRandomSeedTextField.setColumns(8);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRandomSeedTextField;
	}

	/**
	 * Return the MainDataPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainDataPanel() {
		if (ivjMainDataPanel == null) {
			try {
				ivjMainDataPanel = new JPanel();
				// Rows are filled in the order goal, tolerance, seed, matching the label panel
				// rows one for one; changing either order misaligns labels and controls.
				ivjMainDataPanel.setLayout(getMainDataPanelGridLayout());
				ivjMainDataPanel.add(getOptGoalComboBox());
				ivjMainDataPanel.add(getCTMINTextField());
				ivjMainDataPanel.add(getRandomSeedTextField());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainDataPanel;
	}

	/**
	 * Return the MainDataPanelGridLayout property value.
	 * @return GridLayout
	 */
	private GridLayout getMainDataPanelGridLayout() {
		// Returns a fresh three-row, one-column grid with 5 pixels between rows on each call; the
		// label panel uses the same spacing so rows line up.
		GridLayout ivjMainDataPanelGridLayout = null;
		try {
			ivjMainDataPanelGridLayout = new GridLayout(3, 1);
			ivjMainDataPanelGridLayout.setVgap(5);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainDataPanelGridLayout;
	}

	/**
	 * Return the MainLabelPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainLabelPanel() {
		if (ivjMainLabelPanel == null) {
			try {
				ivjMainLabelPanel = new JPanel();
				ivjMainLabelPanel.setLayout(getMainLabelPanelGridLayout());
				ivjMainLabelPanel.add(getOptGoalLabel());
				ivjMainLabelPanel.add(getCTMINLabel());
				ivjMainLabelPanel.add(getRandSeedLabel());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainLabelPanel;
	}

	/**
	 * Return the MainLabelPanelGridLayout property value.
	 * @return GridLayout
	 */
	private GridLayout getMainLabelPanelGridLayout() {
		GridLayout ivjMainLabelPanelGridLayout = null;
		try {
			ivjMainLabelPanelGridLayout = new GridLayout(3, 1);
			ivjMainLabelPanelGridLayout.setVgap(5);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainLabelPanelGridLayout;
	}

	/**
	 * Return the MainNorthPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainNorthPanel() {
		if (ivjMainNorthPanel == null) {
			try {
				ivjMainNorthPanel = new JPanel();
				// BorderLayout gives the data panel at East its preferred width and the label
				// panel at Center all remaining width, with 10 pixels between them.
				ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
				ivjMainNorthPanel.add(getMainLabelPanel(), "Center");
				ivjMainNorthPanel.add(getMainDataPanel(), "East");
			} catch (Throwable ivjExc) {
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
			ivjMainNorthPanelBorderLayout.setHgap(10);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainNorthPanelBorderLayout;
	}

	/**
	 * Return the MainPanel property value.
	 * @return JPanel
	 */
	private JPanel getMainPanel() {
		if (ivjMainPanel == null) {
			try {
				ivjMainPanel = new JPanel();
				// Empty border of 7 pixels on top, left and right and none at the bottom; the
				// north panel placed at North keeps its preferred height instead of stretching.
				ivjMainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
				ivjMainPanel.setLayout(getMainPanelBorderLayout());
				ivjMainPanel.add(getMainNorthPanel(), "North");
			} catch (Throwable ivjExc) {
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
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainPanelBorderLayout;
	}

	/**
	 * Return the NGOControlData property value.
	 * @return NGOControlData
	 */
	private NGOControlData getNGOControlData() {
		return ivjNGOControlData;
	}

	/**
	 * Return the NGOControlData property value.
	 * @return NGOControlData
	 */
	public NGOControlData getNGOControlDataThis() {
		// Together with setNGOControlDataThis this exposes the data object as a bound property
		// named NGOControlDataThis.
		return getNGOControlData();
	}

	/**
	 * Return the OptGoalComboBox property value.
	 * @return BoundIndexJComboBox
	 */
	private BoundIndexJComboBox getOptGoalComboBox() {
		if (ivjOptGoalComboBox == null) {
			try {
				// The box holds exactly two items, so only indices 0 and 1 map to an entry.
				ivjOptGoalComboBox = new BoundIndexJComboBox();
				ivjOptGoalComboBox.setMinimumSize(new Dimension(20, 23));
				ivjOptGoalComboBox.addItem(InterUtil.getVdocString("Maximize"));
				ivjOptGoalComboBox.addItem(InterUtil.getVdocString("Minimize"));
				// Preferred height is copied from the tolerance field so the combo row is as tall
				// as a text field row, while the width keeps the box's own preferred value.
				ivjOptGoalComboBox.setPreferredSize(new Dimension(ivjOptGoalComboBox.getPreferredSize().width, getCTMINTextField().getPreferredSize().height));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptGoalComboBox;
	}

	/**
	 * Return the OptGoalLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getOptGoalLabel() {
		if (ivjOptGoalLabel == null) {
			try {
				ivjOptGoalLabel = new JLabel(InterUtil.getVdocString("Overall_Multiobjective_Optimization_Goal"));
				ivjOptGoalLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptGoalLabel;
	}

	/**
	 * Lazily creates the support object with this panel as event source, so every event fired
	 * through it reports the panel.
	 */
	protected PropertyChangeSupport getPropertyChange() {
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		};
		return propertyChange;
	}

	/**
	 * Return the RandSeedLabel property value.
	 * @return BoundJCheckBox
	 */
	private BoundJCheckBox getRandSeedLabel() {
		if (ivjRandSeedLabel == null) {
			try {
				// Starts with the caption used for methods other than 2; connPtoP4SetTarget and
				// updateState swap it when the method is 2.
				ivjRandSeedLabel = new BoundJCheckBox(InterUtil.getVdocString("Use_Fixed_Random_Seed_Value"));
				ivjRandSeedLabel.setHorizontalAlignment(JCheckBox.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRandSeedLabel;
	}

	/**
	 * NumberFormatException from typing a non-numeric value is ignored; any other throwable is
	 * wrapped in a new ProcessException, and that construction is the only handling done here.
	 */
	private void handleException(java.lang.Throwable exception) {
		if (exception instanceof java.lang.NumberFormatException) {
			// Invalid numeric input in a text field is ignored.
		} else
			new ProcessException(exception);
	}

	/**
	 * Listeners are added before the SetTarget calls; at construction the data object is still
	 * null, so these calls change nothing until setNGOControlData repeats them.
	 */
	private void initConnections() throws Exception {
		getRandSeedLabel().addPropertyChangeListener(ivjEventHandler);
		getOptGoalComboBox().addPropertyChangeListener(ivjEventHandler);
		getCTMINTextField().addPropertyChangeListener(ivjEventHandler);
		getRandomSeedTextField().addPropertyChangeListener(ivjEventHandler);
		connPtoP2SetTarget();
		connPtoP3SetTarget();
		connPtoP1SetTarget();
		connPtoP4SetTarget();
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			// Size 427 by 281 is the initial size; the main panel is added at North, so extra
			// height in this panel is left blank below the rows.
			setLayout(new java.awt.BorderLayout());
			setSize(427, 281);
			this.add(getMainPanel(), "North");
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
		getPropertyChange().removePropertyChangeListener(listener);
	}

	/**
	 * Set the NGOControlData to a new value.
	 * @param newValue NGOControlData
	 */
	private void setNGOControlData(NGOControlData newValue) {
		// Only a different object reference triggers the refresh, so passing the same instance
		// again does not reload the controls even if its values changed.
		if (ivjNGOControlData != newValue) {
			try {
				NGOControlData oldValue = getNGOControlData();
				ivjNGOControlData = newValue;
				// The checkbox is restored before the seed step so the seed field's enabled state
				// is already set; the seed step then sets visibility and caption from the method.
				connPtoP2SetTarget();
				connPtoP3SetTarget();
				connPtoP1SetTarget();
				connPtoP4SetTarget();
				// Listeners hear of the swap only after all controls show the new values.
				firePropertyChange("NGOControlDataThis", oldValue, newValue);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
	}

	/**
	 * Set the NGOControlDataThis to a new value.
	 * @param newValue NGOControlData
	 */
	public void setNGOControlDataThis(NGOControlData newValue) {
		setNGOControlData(newValue);
	}

	/**
	 * Updates the controls for the current optimization method.
	 */
	public void updateState() {
		try {
			// Unlike the connPtoP methods there is no null check; with no data object the call
			// throws NullPointerException, which goes to handleException. It refreshes only the
			// method-driven state (combo enabled, seed visibility, caption), not the values or the
			// seed field's enabled state.
			if (getNGOControlData().getMethod() == 2) {
				getOptGoalComboBox().setEnabled(false);
				getRandomSeedTextField().setVisible(true);
				getRandSeedLabel().setText(InterUtil.getVdocString("Use_Fixed_Random_Seed_Value_0_1"));
			} else {
				getOptGoalComboBox().setEnabled(true);
				getRandomSeedTextField().setVisible(false);
				getRandSeedLabel().setText(InterUtil.getVdocString("Use_Fixed_Random_Seed_Value"));
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
