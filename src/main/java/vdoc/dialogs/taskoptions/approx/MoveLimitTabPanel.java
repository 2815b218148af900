/*
 * A Swing tab panel that shows four numeric settings (absolute and relative move limits and two
 * p-values) and keeps them in sync both ways with an RSAControlData object. Getters build and
 * cache the components, initialize assembles them, and initConnections registers one shared
 * EventHandler on each text field. When control data is attached, the handler moves from the old
 * object to the new one, all four values are pulled into the fields, and the p-value panel is
 * shown only for model order 4. A per-field aligning flag stops a push or pull from re-entering
 * itself through the events it causes.
 */
package vdoc.dialogs.taskoptions.approx;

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
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.project.RSAControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class MoveLimitTabPanel extends JPanel implements DialogConstants {
	/**
	 * The single listener instance is registered on all four text fields and on the current
	 * control data. Reusing the same instance is what lets setRSAControlData remove it from the
	 * old object.
	 */
	private EventHandler eventHandler = new EventHandler();
	
	private JLabel absLinearLabel = null;
	private JPanel absMoveLimitPanel = null;
	private BorderLayout absMoveLimitPanelBorderLayout = null;
	private JPanel absNamePanel = null;
	private GridLayout absNamePanelGridLayout = null;
	private JPanel absValuePanel = null;
	private GridLayout absValuePanelGridLayout = null;
	private JPanel mainNorthPanel = null;
	private BorderLayout mainNorthPanelBorderLayout = null;
	private JLabel relLinearLabel = null;
	private BoundDoubleJTextField absLinearMoveLimit = null;
	private BoundDoubleJTextField relLinearMoveLimit = null;
	private JPanel pValuePanel = null;
	private JPanel pValueNamePanel = null;
	private JPanel pValueDataPanel = null;

	private BoundDoubleJTextField pValueEnter = null;
	private BoundDoubleJTextField pValueDrop = null;

    /**
     * Each flag is true only while its field's push or pull runs. If a setter on the control data
     * fires a change event back, the matching pull sees the flag and returns, so the text the user
     * is typing is not rewritten mid-edit.
     */
    private boolean absLinAligning = false;
	private boolean relLinAligning = false;
	private boolean pValueEnterAligning = false;
	private boolean pValueDropAligning = false;

	private RSAControlData rsaControlData = null;

	/**
	 * Runs once when the class loads, before any panel exists. It affects every JTextField that
	 * uses that keymap, not only the fields in this panel.
	 */
	static 
	{
	    // Removes the Enter binding from the shared text field keymap
	    JTextField textField = new JTextField();
	    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	    textField.getKeymap().removeKeyStrokeBinding(keyStroke);
	}
    
	/**
	 * rsaControlData is still null here, so the pulls in initConnections leave the fields empty
	 * until setRSAControlDataVar supplies data.
	 */
	public MoveLimitTabPanel() {
		super();
		initialize();
	}

	/**
	 * Parses the field text with new Double and stores it in the control data. Empty or
	 * non-numeric text throws NumberFormatException, which handleException ignores, so the stored
	 * value stays as it was. For example, typing "-0.5" gives "-" (ignored), then "-0" (stores
	 * 0.0), then "-0.5" (stores -0.5).
	 */
	private void pushAbsLinMoveLimit() {
		try {
			if (!absLinAligning) {
				absLinAligning = true;
				if (getRSAControlData() != null) {
					getRSAControlData().setAbsLinMoveLimit(new Double(getAbsLinearMoveLimit().getText()));
				}
				absLinAligning = false;
			}
		} catch (Throwable e) {
			absLinAligning = false;
			handleException(e);
		}
	}
	
	/**
	 * Writes the stored value back as text through String.valueOf, so 0.05 shows as "0.05". If the
	 * field reports this as a "text" change, the handler calls the push, and the still-set flag
	 * turns that push into a no-op.
	 */
	private void pullAbsLinMoveLimit() {
		try {
			if (!absLinAligning) {
				absLinAligning = true;
				if (getRSAControlData() != null) {
					getAbsLinearMoveLimit().setText(String.valueOf(getRSAControlData().getAbsLinMoveLimit()));
				}
				absLinAligning = false;
			}
		} catch (Throwable e) {
			absLinAligning = false;
			handleException(e);
		}		
	}

	/**
	 * Same guarded parse-and-store as the absolute limit, using the relative field and
	 * relLinAligning.
	 */
	private void pushRelLinMoveLimit() {
		try {
			if (!relLinAligning) {
				relLinAligning = true;
				if (getRSAControlData() != null) {
					getRSAControlData().setRelLinMoveLimit(new Double(getRelLinearMoveLimit().getText()));
				}
				relLinAligning = false;
			}
		} catch (Throwable e) {
			relLinAligning = false;
			handleException(e);
		}
	}
	
	/**
	 * Same guarded pull as the absolute limit, for the relative field.
	 */
	private void pullRelLinMoveLimit() {
		try {
			if (!relLinAligning) {
				relLinAligning = true;
				if (getRSAControlData() != null) {
					getRelLinearMoveLimit().setText(String.valueOf(getRSAControlData().getRelLinMoveLimit()));
				}
				relLinAligning = false;
			}
		} catch (Throwable e) {
			relLinAligning = false;
			handleException(e);
		}		
	}

	/**
	 * Same guarded parse-and-store pattern, for the p-value used when a term enters.
	 */
	private void pushPValueEnter() {
		try {
			if (!pValueEnterAligning) {
				pValueEnterAligning = true;
				if (getRSAControlData() != null) {
					getRSAControlData().setPValueEnter(new Double(getPValueEnterTextField().getText()));
				}
				pValueEnterAligning = false;
			}
		} catch (Throwable e) {
			pValueEnterAligning = false;
			handleException(e);
		}
	}
	
	private void pullPValueEnter() {
		try {
			if (!pValueEnterAligning) {
				pValueEnterAligning = true;
				if (getRSAControlData() != null) {
					getPValueEnterTextField().setText(String.valueOf(getRSAControlData().getPValueEnter()));
				}
				pValueEnterAligning = false;
			}
		} catch (Throwable e) {
			pValueEnterAligning = false;
			handleException(e);
		}		
	}

	/**
	 * Same guarded parse-and-store pattern, for the p-value used when a term is removed.
	 */
	private void pushPValueDrop() {
		try {
			if (!pValueDropAligning) {
				pValueDropAligning = true;
				if (getRSAControlData() != null) {
					getRSAControlData().setPValueDrop(new Double(getPValueDropTextField().getText()));
				}
				pValueDropAligning = false;
			}
		} catch (Throwable e) {
			pValueDropAligning = false;
			handleException(e);
		}
	}
	
	private void pullPValueDrop() {
		try {
			if (!pValueDropAligning) {
				pValueDropAligning = true;
				if (getRSAControlData() != null) {
					getPValueDropTextField().setText(String.valueOf(getRSAControlData().getPValueDrop()));
				}
				pValueDropAligning = false;
			}
		} catch (Throwable e) {
			pValueDropAligning = false;
			handleException(e);
		}		
	}
	
	/**
	 * Each component getter creates its component once and caches it in a field. If creation
	 * throws, handleException is called and the field may still be null when it is returned.
	 */
	private JLabel getAbsLinearLabel() {
		if (absLinearLabel != null) {
			return absLinearLabel;
		}
		try {
			absLinearLabel = new JLabel(InterUtil.getVdocString("Absolute_Move_Limit"));
			absLinearLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (Throwable e) {
			handleException(e);
		} 
		return absLinearLabel;
	}

	private BoundDoubleJTextField getAbsLinearMoveLimit() {
		if (absLinearMoveLimit != null) {
			return absLinearMoveLimit;
		}
		try {
			absLinearMoveLimit = new BoundDoubleJTextField();
			absLinearMoveLimit.setHorizontalAlignment(SwingConstants.RIGHT);
			absLinearMoveLimit.setColumns(8);
		} catch (Throwable e) {
			handleException(e);
		} 
		return absLinearMoveLimit;
	}

	/**
	 * Labels sit in CENTER and fields in EAST, so extra width goes to the label column. The text
	 * fields keep their preferred width of 8 columns.
	 */
	private JPanel getAbsMoveLimitPanel() {
		if (absMoveLimitPanel != null) {
			return absMoveLimitPanel;
		}
		try {
			absMoveLimitPanel = new JPanel();
			absMoveLimitPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Move_Limits")));
			absMoveLimitPanel.setLayout(getAbsMoveLimitPanelBorderLayout());
			absMoveLimitPanel.add(getAbsNamePanel(), java.awt.BorderLayout.CENTER);
			absMoveLimitPanel.add(getAbsValuePanel(), java.awt.BorderLayout.EAST);
		} catch (Throwable e) {
			handleException(e);
		} 
		return absMoveLimitPanel;
	}

	/**
	 * A new layout is built on every call rather than cached; the only caller is
	 * getAbsMoveLimitPanel.
	 */
	private BorderLayout getAbsMoveLimitPanelBorderLayout() {
		BorderLayout borderLayout = null;
		try {
			borderLayout = new BorderLayout();
			borderLayout.setHgap(10);
		} catch (Throwable e) {
			handleException(e);
		} 
		return borderLayout;
	}

	/**
	 * The row order here (absolute, then relative) must match getAbsValuePanel so that each label
	 * lines up with its field in the matching 2x1 grid.
	 */
	private JPanel getAbsNamePanel() {
		if (absNamePanel != null) {
			return absNamePanel;
		}
		try {
			absNamePanel = new JPanel();
			absNamePanel.setLayout(getAbsNamePanelGridLayout());
			absNamePanel.add(getAbsLinearLabel());
			absNamePanel.add(getRelLinearLabel());
		} catch (Throwable e) {
			handleException(e);
		} 
		return absNamePanel;
	}

	private GridLayout getAbsNamePanelGridLayout() {
		GridLayout gridLayout = null;
		try {
			gridLayout = new GridLayout(2, 1);
			gridLayout.setVgap(5);
		} catch (Throwable e) {
			handleException(e);
		} 
		return gridLayout;
	}

	private JPanel getAbsValuePanel() {
		if (absValuePanel != null) {
			return absValuePanel;
		}
		try {
			absValuePanel = new JPanel();
			absValuePanel.setLayout(getAbsValuePanelGridLayout());
			absValuePanel.add(getAbsLinearMoveLimit());
			absValuePanel.add(getRelLinearMoveLimit());
		} catch (Throwable e) {
			handleException(e);
		} 
		return absValuePanel;
	}

	private GridLayout getAbsValuePanelGridLayout() {
		GridLayout gridLayout = null;
		try {
			gridLayout = new GridLayout(2, 1);
			gridLayout.setVgap(5);
		} catch (Throwable e) {
			handleException(e);
		} 
		return gridLayout;
	}

	/**
	 * Stacks the move-limit group above the p-value group. initialize adds this panel at NORTH, so
	 * it keeps its preferred height instead of stretching with the tab.
	 */
	private JPanel getMainNorthPanel() {
		if (mainNorthPanel != null) {
			return mainNorthPanel;
		}
		try {
			mainNorthPanel = new JPanel();
			mainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
			mainNorthPanel.add(getAbsMoveLimitPanel(), java.awt.BorderLayout.NORTH);
			mainNorthPanel.add(getPValuePanel(), java.awt.BorderLayout.CENTER);
		} catch (Throwable e) {
			handleException(e);
		} 
		return mainNorthPanel;
	}

	private BorderLayout getMainNorthPanelBorderLayout() {
		BorderLayout borderLayout = null;
		try {
			borderLayout = new BorderLayout();
		} catch (Throwable e) {
			handleException(e);
		} 
		return borderLayout;
	}

	private JLabel getRelLinearLabel() {
		if (relLinearLabel != null) {
			return relLinearLabel;
		}
		try {
			relLinearLabel = new JLabel(InterUtil.getVdocString("Relative_Move_Limit"));
			relLinearLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (Throwable e) {
			handleException(e);
		} 
		return relLinearLabel;
	}

	private BoundDoubleJTextField getRelLinearMoveLimit() {
		if (relLinearMoveLimit != null) {
			return relLinearMoveLimit;
		}
		try {
			relLinearMoveLimit = new BoundDoubleJTextField();
			relLinearMoveLimit.setHorizontalAlignment(SwingConstants.RIGHT);
			relLinearMoveLimit.setColumns(8);
		} catch (Throwable e) {
			handleException(e);
		} 
		return relLinearMoveLimit;
	}

	/**
	 * Built inline with the same CENTER/EAST split and 10-pixel gap as the move-limit group. Its
	 * visibility is switched by setRSAControlData and by modelOrder events.
	 */
	public JPanel getPValuePanel() {
		if (pValuePanel != null) {
			return pValuePanel;
		}
		try {
			pValuePanel = new JPanel();
			pValuePanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("PValue_For_Stepwise_Forward_Regression")));
			BorderLayout layout = new BorderLayout();
			layout.setHgap(10);
			pValuePanel.setLayout(layout);
			pValuePanel.add(getPValueNamePanel(), java.awt.BorderLayout.CENTER);
			pValuePanel.add(getPValueDataPanel(), java.awt.BorderLayout.EAST);
		} catch (Throwable e) {
			handleException(e);
		} 
		return pValuePanel;
	}

	/**
	 * The labels are local variables, not fields. Their order (enter, then remove) must match the
	 * fields in getPValueDataPanel.
	 */
	private JPanel getPValueNamePanel() {
		if (pValueNamePanel != null) {
			return pValueNamePanel;
		}
		try {
			pValueNamePanel = new JPanel();
			pValueNamePanel.setLayout(getPValueNamePanelGridLayout());
			JLabel enterLabel = new JLabel(InterUtil.getVdocString("PValue_For_Term_To_Enter"));
			enterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			JLabel removeLabel = new JLabel(InterUtil.getVdocString("PValue_For_Term_To_Remove"));
			removeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			pValueNamePanel.add(enterLabel);
			pValueNamePanel.add(removeLabel);
		} catch (Throwable e) {
			handleException(e);
		} 
		return pValueNamePanel;
	}

	private GridLayout getPValueNamePanelGridLayout() {
		GridLayout gridLayout = null;
		try {
			gridLayout = new GridLayout(2, 1);
			gridLayout.setVgap(5);
		} catch (Throwable e) {
			handleException(e);
		} 
		return gridLayout;
	}

	private JPanel getPValueDataPanel() {
		if (pValueDataPanel != null) {
			return pValueDataPanel;
		}
		try {
			pValueDataPanel = new JPanel();
			pValueDataPanel.setLayout(getPValueDataPanelGridLayout());
			pValueDataPanel.add(getPValueEnterTextField());
			pValueDataPanel.add(getPValueDropTextField());
		} catch (Throwable e) {
			handleException(e);
		} 
		return pValueDataPanel;
	}

	private GridLayout getPValueDataPanelGridLayout() {
		GridLayout gridLayout = null;
		try {
			gridLayout = new GridLayout(2, 1);
			gridLayout.setVgap(5);
		} catch (Throwable e) {
			handleException(e);
		} 
		return gridLayout;
	}

	private BoundDoubleJTextField getPValueEnterTextField() {
		if (pValueEnter != null) {
			return pValueEnter;
		}
		try {
			pValueEnter = new BoundDoubleJTextField();
			pValueEnter.setHorizontalAlignment(SwingConstants.RIGHT);
			pValueEnter.setColumns(8);
		} catch (Throwable e) {
			handleException(e);
		} 
		return pValueEnter;
	}
	
	private BoundDoubleJTextField getPValueDropTextField() {
		if (pValueDrop != null) {
			return pValueDrop;
		}
		try {
			pValueDrop = new BoundDoubleJTextField();
			pValueDrop.setHorizontalAlignment(SwingConstants.RIGHT);
			pValueDrop.setColumns(8);
		} catch (Throwable e) {
			handleException(e);
		} 
		return pValueDrop;
	}

	private RSAControlData getRSAControlData() {
		return rsaControlData;
	}

	/**
	 * Public pass-through to the private getter; it returns null until data is set.
	 */
	public RSAControlData getRSAControlDataVar() {
		return getRSAControlData();
	}

	/**
	 * NumberFormatException is dropped without any report, since it is the normal result of partly
	 * typed numbers. Any other throwable is passed to a new ProcessException, which is neither
	 * stored nor thrown, so this method always returns normally.
	 */
	private void handleException(Throwable exception) {
		if (exception instanceof NumberFormatException) 
		{
			return;
		}
		new ProcessException(exception);
	}

	/**
	 * The listeners are attached before the pulls, so later edits are pushed. The control data's
	 * own listener is attached in setRSAControlData, not here.
	 */
	private void initConnections() throws Exception {
		getRelLinearMoveLimit().addPropertyChangeListener(eventHandler);
		getAbsLinearMoveLimit().addPropertyChangeListener(eventHandler);
		getPValueEnterTextField().addPropertyChangeListener(eventHandler);
		getPValueDropTextField().addPropertyChangeListener(eventHandler);
		pullRelLinMoveLimit();
		pullAbsLinMoveLimit();
		pullPValueEnter();
		pullPValueDrop();
	}

	/**
	 * Any failure while building the layout or wiring listeners is routed through handleException,
	 * so the constructor does not throw.
	 */
	private void initialize() {
		try {
			setLayout(new BorderLayout());
			setSize(300, 222);
			add(getMainNorthPanel(), java.awt.BorderLayout.NORTH);
			initConnections();
		} catch (Throwable e) {
			handleException(e);
		} 
	}

	/**
	 * Compares by identity, so passing the current object again does nothing and pulls nothing.
	 * The old object is detached before the swap so its events stop reaching this panel. Passing
	 * null detaches the old object, but the pulls then skip, so the fields keep their old text and
	 * panel visibility stays as it was.
	 */
	private void setRSAControlData(RSAControlData newValue) {
		if (rsaControlData != newValue) {
			try {
				if (rsaControlData != null) {
					rsaControlData.removePropertyChangeListener(eventHandler);
				}
				rsaControlData = newValue;
				if (rsaControlData != null) {
					rsaControlData.addPropertyChangeListener(eventHandler);
				}
				pullRelLinMoveLimit();
				pullAbsLinMoveLimit();
				pullPValueEnter();
				pullPValueDrop();
				// For example, a model order of 4 shows the p-value panel, while 2 hides it.
				if (getRSAControlData() != null) {
					if (getRSAControlData().getModelOrder() == 4) {
						getPValuePanel().setVisible(true);
					} else {
						getPValuePanel().setVisible(false);
					}
				}
			} catch (Throwable e) {
				handleException(e);
			}
		}
	}

	/**
	 * Public entry point used to attach or replace the data this tab edits.
	 */
	public void setRSAControlDataVar(RSAControlData data) {
		setRSAControlData(data);
	}

	/**
	 * Dispatches on source identity plus property name. Control-data events trigger pulls, and
	 * field "text" events trigger pushes. The checks are independent ifs, but no event can match
	 * more than one, since the sources and property names differ.
	 */
	class EventHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Keeps the text fields and the control data in sync; the p-value panel is shown only for model order 4
			if (evt.getSource() == MoveLimitTabPanel.this.getRSAControlData() && evt.getPropertyName().equals("relLinMoveLimit")) {
				MoveLimitTabPanel.this.pullRelLinMoveLimit();
			}
			// Each keystroke that changes the text leads here, so the control data is updated as
			// the user types whenever the text parses.
			if (evt.getSource() == MoveLimitTabPanel.this.getRelLinearMoveLimit() && evt.getPropertyName().equals("text")) {
				MoveLimitTabPanel.this.pushRelLinMoveLimit();
			}
			if (evt.getSource() == MoveLimitTabPanel.this.getRSAControlData() && evt.getPropertyName().equals("absLinMoveLimit")) {
				MoveLimitTabPanel.this.pullAbsLinMoveLimit();
			}
			if (evt.getSource() == MoveLimitTabPanel.this.getAbsLinearMoveLimit() && evt.getPropertyName().equals("text")) {
				MoveLimitTabPanel.this.pushAbsLinMoveLimit();
			}
			if (evt.getSource() == MoveLimitTabPanel.this.getPValueEnterTextField() && evt.getPropertyName().equals("text")) {
				MoveLimitTabPanel.this.pushPValueEnter();
			}
			if (evt.getSource() == MoveLimitTabPanel.this.getPValueDropTextField() && evt.getPropertyName().equals("text")) {
				MoveLimitTabPanel.this.pushPValueDrop();
			}
			// Repeats the visibility rule from setRSAControlData, so the p-value panel follows
			// later changes to the model order.
			if (evt.getSource() == MoveLimitTabPanel.this.getRSAControlData() && evt.getPropertyName().equals("modelOrder")) {
				if (MoveLimitTabPanel.this.getRSAControlData().getModelOrder() == 4) {
					MoveLimitTabPanel.this.getPValuePanel().setVisible(true);
				} else {
					MoveLimitTabPanel.this.getPValuePanel().setVisible(false);
				}
			}
		}
	}
}
