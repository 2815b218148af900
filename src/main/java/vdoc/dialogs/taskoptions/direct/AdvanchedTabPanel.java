/*
 * Swing tab panel that edits one OptimizationControlData object: five general optimizer settings,
 * four BIGDOT penalty values and, for DGOControlData, a button that opens DotParamDialog. Every
 * widget is built lazily by its getter, and the layout is a right-aligned label column beside a
 * matching field column. Edits flow from widget to data: IvjEventHandler hears each field's "text"
 * or combo box's "selectedIndex" change and calls the matching connPtoPnSetSource. Values flow
 * from data to widget through the connPtoPnSetTarget calls, which run when
 * setOptimizationControlDataVar installs a new data object. The scaling field is also refreshed on
 * the data's "DVarScale" event. Until a data object is set, every link does nothing.
 */
package vdoc.dialogs.taskoptions.direct;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.dialogs.dotparam.DotParamDialog;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.DGOControlData;
import vdoc.project.OptimizationControlData;
import vdoc.textcomponents.BoundDefaultIntJTextField;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vdocdb.DBDefs;

/**
 * ActionListener is implemented only for the DOT button, which registers this panel as its
 * listener in getDOTButton.
 */
public class AdvanchedTabPanel extends JPanel implements ActionListener, DialogConstants {

    /**
     * Runs once when the class loads, not per panel. The throwaway field exists only to reach its
     * keymap, so the only lasting effect is the Enter binding removed from that keymap, which
     * Swing may share with other text fields.
     */
    static
    {
         JTextField txtField = new JTextField();
         KeyStroke keyEnter =KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
         txtField.getKeymap().removeKeyStrokeBinding(keyEnter);
    }

	private JButton dotButton = null;
	private JPanel dotButtonPanel = null;
	/**
	 * Created on first use by getPropertyChange. Being transient, it is skipped by serialization
	 * and rebuilt empty on the next use.
	 */
	protected transient PropertyChangeSupport propertyChange;
	private JLabel skipIterLabel = null;
	private BoundIndexJComboBox skipIterComboBox = null;
    private JLabel ivjCTMINLabel = null;
    private BoundDoubleJTextField ivjCTMINTextField = null;
    private JLabel ivjDVScaleLabel = null;
    private JPanel ivjMainNorthPanel = null;
    private BoundIndexJComboBox ivjOptGoalComboBox = null;
    private JLabel ivjOptGoalLabel = null;
    private BoundIndexJComboBox ivjPrintLevelComboBox = null;
    private JLabel ivjPrintLevelLabel = null;
    private JPanel ivjMainDataPanel = null;
    private GridLayout ivjMainDataPanelGridLayout = null;
    private JPanel ivjMainLabelPanel = null;
    private GridLayout ivjMainLabelPanelGridLayout = null;
    private BorderLayout ivjMainNorthPanelBorderLayout = null;
    private BoundDefaultIntJTextField ivjDvarScalingTextField = null;
    /**
     * Stays null until setOptimizationControlData runs, and every connPtoPn method checks for null
     * before touching it.
     */
    private OptimizationControlData ivjOptimizationControlData = null;
    private JLabel ivjBDCMultLabel = null;
    private JLabel ivjBDCPenaltyLabel = null;
    private JLabel ivjBDDMultLabel = null;
    private JLabel ivjBDDPenaltyLabel = null;
    private BoundDoubleJTextField ivjBDCMultTextField = null;
    private BoundDoubleJTextField ivjBDCPenaltyTextField = null;
    private BoundDoubleJTextField ivjBDDMultTextField = null;
    private BoundDoubleJTextField ivjBDDPenaltyTextField = null;
    private JPanel ivjBIGDOTDataPanel = null;
    private GridLayout ivjBIGDOTDataPanelGridLayout = null;
    private JPanel ivjBIGDOTLabelPanel = null;
    private GridLayout ivjBIGDOTLabelPanelGridLayout = null;
    private JPanel ivjMainBIGDOTPanel = null;
    private BorderLayout ivjMainBIGDOTPanelBorderLayout = null;
    private JPanel ivjMainPanel = null;
    private BorderLayout ivjMainPanelBorderLayout = null;
	
	/**
	 * Re-entry guard for the scaling link only. That is the one pair wired both ways, since a
	 * widget change writes ISCAL and a "DVarScale" event from the data rewrites the field.
	 */
	private boolean ivjConnPtoP3Aligning = false;
	/**
	 * One handler serves all nine widgets and the current data object, and tells them apart by
	 * event source and property name.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	
	class IvjEventHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// The checks are independent ifs, but each compares against a distinct source object,
			// so an event triggers at most one link.
			if (evt.getSource() == AdvanchedTabPanel.this.getCTMINTextField()
					&& (evt.getPropertyName().equals("text"))) {
				connPtoP8SetSource();
			}
			// Only this data-side event refreshes a widget. The other eight widgets are reloaded
			// from the data only when a data object is installed.
			if (evt.getSource() == AdvanchedTabPanel.this
					.getOptimizationControlData()
					&& (evt.getPropertyName().equals("DVarScale"))) {
				connPtoP3SetTarget();
			}
			if (evt.getSource() == AdvanchedTabPanel.this
					.getDvarScalingTextField()
					&& (evt.getPropertyName().equals("text"))) {
				connPtoP3SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this.getOptGoalComboBox()
					&& (evt.getPropertyName().equals("selectedIndex"))) {
				connPtoP1SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this
					.getPrintLevelComboBox()
					&& (evt.getPropertyName().equals("selectedIndex"))) {
				connPtoP2SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this
					.getBDCPenaltyTextField()
					&& (evt.getPropertyName().equals("text"))) {
				connPtoP4SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this.getBDCMultTextField()
					&& (evt.getPropertyName().equals("text"))) {
				connPtoP5SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this
					.getBDDPenaltyTextField()
					&& (evt.getPropertyName().equals("text"))) {
				connPtoP6SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this.getBDDMultTextField()
					&& (evt.getPropertyName().equals("text"))) {
				connPtoP7SetSource();
			}
			if (evt.getSource() == AdvanchedTabPanel.this.getSkipIterComboBox()
					&& (evt.getPropertyName().equals("selectedIndex"))) {
				connPtoP9SetSource();
			}			
		}
	};

	/** ************* Start Linking Port1 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP1SetSource() {
		/* Set the source from the target */
		try {
			// The combo index is stored as the flag directly: index 0 (Maximize) stores 0 and
			// index 1 (Minimize) stores 1, so reordering the items changes the stored meaning.
			if (getOptimizationControlData() != null) 
				getOptimizationControlData().setMinFlag(getOptGoalComboBox().getSelectedIndex());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP1SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				// A stored flag outside 0..1 makes setSelectedIndex throw, and the throwable goes
				// to handleException instead of reaching the caller.
				getOptGoalComboBox().setSelectedIndex(
				        getOptimizationControlData().getMinFlag());
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port1 ************** */

	/** ************* Start Linking Port2 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP2SetSource() {
		/* Set the source from the target */
		try {
			// The stored print level is the combo index, so it follows the order of
			// DBDefs.PL_NAMES.
			if (getOptimizationControlData() != null) 
				getOptimizationControlData().setPrintLevel(getPrintLevelComboBox().getSelectedIndex());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP2SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				getPrintLevelComboBox().setSelectedIndex(
				        getOptimizationControlData().getPrintLevel());
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port2 ************** */

	/** ************* Start Linking Port3 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP3SetSource() {
		/* Set the source from the target */
		try {
			// If a data-side refresh is running, this write-back is skipped. Without the check, a
			// text change could set ISCAL, fire "DVarScale", rewrite the text and loop.
			if (ivjConnPtoP3Aligning == false) {
				ivjConnPtoP3Aligning = true;
				// Example: text "12" stores 12. Text "" or "1.5" makes parseInt throw
				// NumberFormatException, which the catch below turns into ISCAL 0.
				if (getOptimizationControlData() != null) 
					getOptimizationControlData().setISCAL(Integer.parseInt(getDvarScalingTextField().getText()));
					
				// Reached only on success. The catch resets the flag too, so a failed parse never
				// leaves later links blocked.
				ivjConnPtoP3Aligning = false;
			}
		} catch (Throwable ivjExc) {
		    ivjConnPtoP3Aligning = false;
		    // if text field is empty string - use default
		    if(ivjExc instanceof NumberFormatException) {
		        // No null check is needed here: parseInt runs only inside the non-null branch, so
		        // a NumberFormatException implies the data object exists.
		        getOptimizationControlData().setISCAL(0);
		    } else {
		        handleException(ivjExc);
		    }
		}
	}

	private void connPtoP3SetTarget() {
		/* Set the target from the source */
		try {
			// If this refresh was triggered by the widget's own write-back, it is skipped, which
			// breaks the widget-to-data-to-widget cycle.
			if (ivjConnPtoP3Aligning == false) {
				ivjConnPtoP3Aligning = true;
				if (getOptimizationControlData() != null) {
					// setText fires the field's "text" change, but connPtoP3SetSource sees the
					// flag still set and does not write back.
					getDvarScalingTextField().setText(
					        String.valueOf(getOptimizationControlData()
					                .getISCAL()));
				}
				ivjConnPtoP3Aligning = false;
			}
		} catch (Throwable ivjExc) {
			ivjConnPtoP3Aligning = false;
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port3 ************** */

	/** ************* Start Linking Port4 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP4SetSource() {
		/* Set the source from the target */
		try {
			// new Double parses the field text: "2.5" stores 2.5 and "1e-3" stores 0.001. Empty or
			// invalid text throws NumberFormatException, which handleException ignores, so the
			// data keeps its previous PENALT.
			if (getOptimizationControlData() != null) 
				getOptimizationControlData().setPENALT(new Double(getBDCPenaltyTextField().getText()));
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP4SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				// The text is whatever String.valueOf yields for the stored value, so a stored
				// 10.0 shows as "10.0".
				getBDCPenaltyTextField().setText(
				        String.valueOf(getOptimizationControlData().getPENALT()));
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port4 ************** */

	/** ************* Start Linking Port5 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP5SetSource() {
		/* Set the source from the target */
		try {
			if (getOptimizationControlData() != null){
				// Same parse rule as the penalty links: unparsable text leaves PMULT unchanged
				// rather than storing a default.
				Double bdcMult = new Double(getBDCMultTextField().getText());
			    getOptimizationControlData().setPMULT(bdcMult);
			}			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP5SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				getBDCMultTextField().setText(
				        String.valueOf(getOptimizationControlData().getPMULT()));
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port5 ************** */

	/** ************* Start Linking Port6 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP6SetSource() {
		/* Set the source from the target */
		try {
			if (getOptimizationControlData() != null) 
				getOptimizationControlData().setPENLTD(new Double(getBDDPenaltyTextField().getText()));
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP6SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				getBDDPenaltyTextField().setText(
				        String.valueOf(getOptimizationControlData()
				                .getPENLTD()));
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port6 ************** */

	/** ************* Start Linking Port7 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP7SetSource() {
		/* Set the source from the target */
		try {
			if (getOptimizationControlData() != null) 
				getOptimizationControlData().setPMULTD(new Double(getBDDMultTextField().getText()));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP7SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				getBDDMultTextField().setText(
				        String.valueOf(getOptimizationControlData().getPMULTD()));
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port7 ************** */

	/** ************* Start Linking Port8 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP8SetSource() {
		/* Set the source from the target */
		try {
			if (getOptimizationControlData() != null){
				// CTMIN is parsed the same way. Blank text keeps the old tolerance because the
				// NumberFormatException is swallowed.
				Double ctmin = new Double(getCTMINTextField().getText());
				getOptimizationControlData().setCTMIN(ctmin);
			}			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP8SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				getCTMINTextField().setText(
				        String.valueOf(getOptimizationControlData().getCTMIN()));
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port8 ************** */
	
	/** ************* Start Linking Port9 ************** */
	/*
	 * Aligned GUI and DB
	 */
	private void connPtoP9SetSource() {
		/* Set the source from the target */
		try {
			if (getOptimizationControlData() != null) 
				getOptimizationControlData().setSkipIterCnt(getSkipIterComboBox().getSelectedIndex());
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connPtoP9SetTarget() {
		/* Set the target from the source */
		try {
			if (getOptimizationControlData() != null) {
				// A stored count outside 0..4 makes setSelectedIndex throw, and the error is
				// routed to handleException.
				getSkipIterComboBox().setSelectedIndex(
				        getOptimizationControlData().getSkipIterCnt());
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** ************* End Linking Port9 ************** */

	
	public AdvanchedTabPanel() {
		super();
		// Widgets are built and listeners attached here, but with no data object yet every initial
		// refresh is a no-op.
		initialize();
	}

	/**
	 * @param listener
	 *            java.beans.PropertyChangeListener
	 */
	public synchronized void addPropertyChangeListener(
	        java.beans.PropertyChangeListener listener) {
		// Overrides the component's own method, so listeners go into this class's
		// PropertyChangeSupport rather than the one JComponent keeps.
		getPropertyChange().addPropertyChangeListener(listener);
	}

	/**
	 * @param propertyName
	 *            java.lang.String
	 * @param oldValue
	 *            java.lang.Object
	 * @param newValue
	 *            java.lang.Object
	 */
	public void firePropertyChange(java.lang.String propertyName,
	        java.lang.Object oldValue, java.lang.Object newValue) {
		// Routes every three-argument change fired on this panel, including any fired by Swing
		// itself, to the listeners registered through addPropertyChangeListener above.
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
	}

	private javax.swing.JLabel getBDCMultLabel() {
		if (ivjBDCMultLabel == null) {
			try {
			    // Each label text is looked up by key through InterUtil.getVdocString at first
			    // use, not on every call.
			    ivjBDCMultLabel = new JLabel(
			            InterUtil.getVdocString("Continuous_Penalty_Multiplier_PMULT"));
			    // Right alignment pushes each label against the field column placed to its east.
			    ivjBDCMultLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDCMultLabel;
	}

	private BoundDoubleJTextField getBDCMultTextField() {
		if (ivjBDCMultTextField == null) {
			try {
			    ivjBDCMultTextField = new BoundDoubleJTextField();
			    ivjBDCMultTextField.setHorizontalAlignment(JTextField.RIGHT);			    
			    // Eight columns sets the preferred width shared by all BIGDOT fields, which
			    // decides the width of the field column.
			    ivjBDCMultTextField.setColumns(8);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDCMultTextField;
	}

	private javax.swing.JLabel getBDCPenaltyLabel() {
		if (ivjBDCPenaltyLabel == null) {
			try {
			    ivjBDCPenaltyLabel = new JLabel(
			            InterUtil.getVdocString("Initial_Continuous_Penalty_PENALT"));
			    ivjBDCPenaltyLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDCPenaltyLabel;
	}

	private BoundDoubleJTextField getBDCPenaltyTextField() {
		if (ivjBDCPenaltyTextField == null) {
			try {
			    ivjBDCPenaltyTextField = new BoundDoubleJTextField();
			    ivjBDCPenaltyTextField.setHorizontalAlignment(JTextField.RIGHT);
			    ivjBDCPenaltyTextField.setColumns(8);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDCPenaltyTextField;
	}

	private javax.swing.JLabel getBDDMultLabel() {
		if (ivjBDDMultLabel == null) {
			try {
			    ivjBDDMultLabel = new JLabel(
			            InterUtil.getVdocString("Discrete_Penalty_Multiplier_PMULTD"));
			    ivjBDDMultLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDDMultLabel;
	}

	private BoundDoubleJTextField getBDDMultTextField() {
		if (ivjBDDMultTextField == null) {
			try {
			    ivjBDDMultTextField = new BoundDoubleJTextField();
			    ivjBDDMultTextField.setHorizontalAlignment(JTextField.RIGHT);
			    ivjBDDMultTextField.setColumns(8);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDDMultTextField;
	}

	private javax.swing.JLabel getBDDPenaltyLabel() {
		if (ivjBDDPenaltyLabel == null) {
			try {
			    ivjBDDPenaltyLabel = new JLabel(
			            InterUtil.getVdocString("Initial_Discrete_Penalty_PENALTD"));
			    ivjBDDPenaltyLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDDPenaltyLabel;
	}

	private BoundDoubleJTextField getBDDPenaltyTextField() {
		if (ivjBDDPenaltyTextField == null) {
			try {
			    ivjBDDPenaltyTextField = new BoundDoubleJTextField();
			    ivjBDDPenaltyTextField.setHorizontalAlignment(JTextField.RIGHT);
			    ivjBDDPenaltyTextField.setColumns(8);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBDDPenaltyTextField;
	}

	private JPanel getBIGDOTDataPanel() {
		if (ivjBIGDOTDataPanel == null) {
			try {
			    ivjBIGDOTDataPanel = new JPanel();
			    ivjBIGDOTDataPanel.setLayout(getBIGDOTDataPanelGridLayout());
			    // Row order here must match getBIGDOTLabelPanel row for row, because labels line
			    // up with fields only by position in the two grids.
			    ivjBIGDOTDataPanel.add(getBDCPenaltyTextField());
			    ivjBIGDOTDataPanel.add(getBDCMultTextField());
			    ivjBIGDOTDataPanel.add(getBDDPenaltyTextField());
			    ivjBIGDOTDataPanel.add(getBDDMultTextField());
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBIGDOTDataPanel;
	}

	private GridLayout getBIGDOTDataPanelGridLayout() {
		// Builds a new layout on every call. Only getBIGDOTDataPanel calls it, and only once.
		GridLayout ivjBIGDOTDataPanelGridLayout = null;
		try {
		    // Four rows, one column, 5 pixels apart, one row per BIGDOT field. The label panel
		    // uses the same settings so the rows stay level.
		    ivjBIGDOTDataPanelGridLayout = new GridLayout(4, 1);
		    ivjBIGDOTDataPanelGridLayout.setVgap(5);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjBIGDOTDataPanelGridLayout;
	}

	private JPanel getBIGDOTLabelPanel() {
		if (ivjBIGDOTLabelPanel == null) {
			try {
			    ivjBIGDOTLabelPanel = new JPanel();
			    ivjBIGDOTLabelPanel.setLayout(getBIGDOTLabelPanelGridLayout());
			    // Same four rows in the same order as the data panel: continuous penalty,
			    // continuous multiplier, discrete penalty, discrete multiplier.
			    ivjBIGDOTLabelPanel.add(getBDCPenaltyLabel());
			    ivjBIGDOTLabelPanel.add(getBDCMultLabel());
			    ivjBIGDOTLabelPanel.add(getBDDPenaltyLabel());
			    ivjBIGDOTLabelPanel.add(getBDDMultLabel());
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBIGDOTLabelPanel;
	}

	private GridLayout getBIGDOTLabelPanelGridLayout() {
		GridLayout ivjBIGDOTLabelPanelGridLayout = null;
		try {
		    ivjBIGDOTLabelPanelGridLayout = new GridLayout(4, 1);
		    ivjBIGDOTLabelPanelGridLayout.setVgap(5);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjBIGDOTLabelPanelGridLayout;
	}

	private javax.swing.JLabel getCTMINLabel() {
		if (ivjCTMINLabel == null) {
			try {
			    ivjCTMINLabel = new JLabel(
			            InterUtil.getVdocString("Violated_Constraint_Tolerance_CTMIN"));
			    ivjCTMINLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCTMINLabel;
	}

	private BoundDoubleJTextField getCTMINTextField() {
		if (ivjCTMINTextField == null) {
			try {
			    ivjCTMINTextField = new BoundDoubleJTextField();
			    ivjCTMINTextField.setHorizontalAlignment(JTextField.RIGHT);
			    // The CTMIN field's preferred height is also the height the goal and print-level
			    // combo boxes copy, so it is created before them if they ask first.
			    ivjCTMINTextField.setColumns(8);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCTMINTextField;
	}

	private BoundDefaultIntJTextField getDvarScalingTextField() {
		if (ivjDvarScalingTextField == null) {
			try {
			    // This is an int field rather than a double field, matching the Integer.parseInt
			    // used in connPtoP3SetSource.
			    ivjDvarScalingTextField = new BoundDefaultIntJTextField();
			    ivjDvarScalingTextField.setHorizontalAlignment(JTextField.RIGHT);
			    ivjDvarScalingTextField.setColumns(8);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDvarScalingTextField;
	}

	private javax.swing.JLabel getDVScaleLabel() {
		if (ivjDVScaleLabel == null) {
			try {
			    ivjDVScaleLabel = new JLabel(
			            InterUtil.getVdocString("Iterations_Between_Design_Variable_Scaling"));
			    ivjDVScaleLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDVScaleLabel;
	}

	private JPanel getMainBIGDOTPanel() {
		if (ivjMainBIGDOTPanel == null) {
			try {
			    ivjMainBIGDOTPanel = new JPanel();
			    ivjMainBIGDOTPanel.setBorder(BorderFactory
			            .createTitledBorder(InterUtil
			                    .getVdocString("BIGDOT_Parameters")));
			    ivjMainBIGDOTPanel.setLayout(getMainBIGDOTPanelBorderLayout());
			    // Labels take CENTER, so they absorb extra width, while the fields in EAST keep
			    // their preferred width.
			    ivjMainBIGDOTPanel.add(getBIGDOTLabelPanel(), BorderLayout.CENTER);
			    ivjMainBIGDOTPanel.add(getBIGDOTDataPanel(), BorderLayout.EAST);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainBIGDOTPanel;
	}

	private BorderLayout getMainBIGDOTPanelBorderLayout() {
		BorderLayout ivjMainBIGDOTPanelBorderLayout = null;
		try {
		    ivjMainBIGDOTPanelBorderLayout = new BorderLayout();
		    // A 10-pixel horizontal gap separates the label column from the field column.
		    ivjMainBIGDOTPanelBorderLayout.setHgap(10);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainBIGDOTPanelBorderLayout;
	}

	private JPanel getMainDataPanel() {
		if (ivjMainDataPanel == null) {
			try {
			    ivjMainDataPanel = new JPanel();
			    ivjMainDataPanel.setLayout(getMainDataPanelGridLayout());
			    // Five rows whose order must match getMainLabelPanel: goal, print level, CTMIN,
			    // scaling, trade-off.
			    ivjMainDataPanel.add(getOptGoalComboBox());
			    ivjMainDataPanel.add(getPrintLevelComboBox());
			    ivjMainDataPanel.add(getCTMINTextField());
			    ivjMainDataPanel.add(getDvarScalingTextField());
			    ivjMainDataPanel.add(getSkipIterComboBox());
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainDataPanel;
	}

	private GridLayout getMainDataPanelGridLayout() {
		GridLayout ivjMainDataPanelGridLayout = null;
		try {
		    // Five rows with a 5-pixel gap, the same as the label grid, so each label sits level
		    // with its widget.
		    ivjMainDataPanelGridLayout = new GridLayout(5, 1);
		    ivjMainDataPanelGridLayout.setVgap(5);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainDataPanelGridLayout;
	}

	private JPanel getMainLabelPanel() {
		if (ivjMainLabelPanel == null) {
			try {
			    ivjMainLabelPanel = new JPanel();
			    ivjMainLabelPanel.setLayout(getMainLabelPanelGridLayout());
			    // Same row order as getMainDataPanel, which is the only thing pairing each label
			    // with its widget.
			    ivjMainLabelPanel.add(getOptGoalLabel());
			    ivjMainLabelPanel.add(getPrintLevelLabel());
			    ivjMainLabelPanel.add(getCTMINLabel());
			    ivjMainLabelPanel.add(getDVScaleLabel());
			    ivjMainLabelPanel.add(getSkipIterLabel());
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainLabelPanel;
	}

	private GridLayout getMainLabelPanelGridLayout() {
		GridLayout ivjMainLabelPanelGridLayout = null;
		try {
		    ivjMainLabelPanelGridLayout = new GridLayout(5, 1);
		    ivjMainLabelPanelGridLayout.setVgap(5);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainLabelPanelGridLayout;
	}

	private javax.swing.JPanel getMainNorthPanel() {
		if (ivjMainNorthPanel == null) {
			try {
			    ivjMainNorthPanel = new javax.swing.JPanel();
			    ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
			    // The empty border gives 7 pixels of margin on top, left and right, and none at
			    // the bottom, where the BIGDOT panel follows.
			    ivjMainNorthPanel.setBorder(BorderFactory.createEmptyBorder(
			            7, 7, 0, 7));
			    ivjMainNorthPanel.add(getMainLabelPanel(), BorderLayout.CENTER);
			    ivjMainNorthPanel.add(getMainDataPanel(), BorderLayout.EAST);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainNorthPanel;
	}

	private BorderLayout getMainNorthPanelBorderLayout() {
		BorderLayout ivjMainNorthPanelBorderLayout = null;
		try {
		    ivjMainNorthPanelBorderLayout = new BorderLayout();
		    ivjMainNorthPanelBorderLayout.setHgap(10);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainNorthPanelBorderLayout;
	}
	
	private JPanel getMainPanel() {
		if (ivjMainPanel == null) {
			try {
			    ivjMainPanel = new JPanel();
			    ivjMainPanel.setLayout(getMainPanelBorderLayout());
			    // NORTH and SOUTH are filled here, and CENTER is left free for the DOT button
			    // panel added by setOptimizationControlData.
			    ivjMainPanel.add(getMainNorthPanel(), BorderLayout.NORTH);
			    ivjMainPanel.add(getMainBIGDOTPanel(), BorderLayout.SOUTH);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainPanel;
	}

	private BorderLayout getMainPanelBorderLayout() {
		BorderLayout ivjMainPanelBorderLayout = null;
		try {
		    ivjMainPanelBorderLayout = new BorderLayout();
		    // A 5-pixel vertical gap separates the general settings from the BIGDOT box.
		    ivjMainPanelBorderLayout.setVgap(5);
        } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjMainPanelBorderLayout;
	}

	private BoundIndexJComboBox getOptGoalComboBox() {
		if (ivjOptGoalComboBox == null) {
			try {
			    ivjOptGoalComboBox = new BoundIndexJComboBox();
			    // Item order fixes the stored flag: Maximize becomes 0 and Minimize becomes 1 via
			    // connPtoP1SetSource.
			    ivjOptGoalComboBox.addItem(InterUtil.getVdocString("Maximize"));
			    ivjOptGoalComboBox.addItem(InterUtil.getVdocString("Minimize"));
			    //will set combobox to same height as text field
			    ivjOptGoalComboBox.setPreferredSize(new Dimension(
			            ivjOptGoalComboBox.getPreferredSize().width,getCTMINTextField().getPreferredSize().height));
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptGoalComboBox;
	}

	private javax.swing.JLabel getOptGoalLabel() {
		if (ivjOptGoalLabel == null) {
			try {
			    ivjOptGoalLabel = new JLabel(
			            InterUtil.getVdocString("Overall_Multiobjective_Optimization_Goal"));
			    ivjOptGoalLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptGoalLabel;
	}

	private BoundIndexJComboBox getSkipIterComboBox() {
		if (skipIterComboBox == null) {
			try {
			    skipIterComboBox = new BoundIndexJComboBox();
			    // These five items fix the indices 0 to 4 stored as SkipIterCnt, so any new item
			    // must be added with the data's meaning in mind.
			    skipIterComboBox.addItem(InterUtil.getVdocString("Most_Accurate"));
			    skipIterComboBox.addItem(InterUtil.getVdocString("Accurate"));
			    skipIterComboBox.addItem(InterUtil.getVdocString("Mixed"));
			    skipIterComboBox.addItem(InterUtil.getVdocString("Efficient"));
			    skipIterComboBox.addItem(InterUtil.getVdocString("Most_Efficient"));			    
			    //will set combobox to same height as its label
			    skipIterComboBox.setPreferredSize(new Dimension(skipIterComboBox
			            .getPreferredSize().width, getSkipIterLabel().getPreferredSize().height));
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return skipIterComboBox;
	}

	private javax.swing.JLabel getSkipIterLabel() {
		if (skipIterLabel == null) {
			try {
			    skipIterLabel = new JLabel(
			            InterUtil.getVdocString("Accuracy_vs_Efficiency_Tradeoff"));
			    skipIterLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return skipIterLabel;
	}
	
	/**
     * Returns the value of the '<em><b>Optimization Control Data</b></em>' reference.
     * <p>
     * 
     * @return the value of the '<em>Optimization Control Data</em>' reference.
     */
    private OptimizationControlData getOptimizationControlData() {
        // Plain read with no lazy creation: null means no data object has been installed.
        return ivjOptimizationControlData;
    }

	/**
     * Returns the property source for the '<em><b>OptimizationControlData</b></em>' property.
     * <p>
     * 
     * @return the value of the '<em><b>OptimizationControlData</b></em>' property.
     */
    public OptimizationControlData getOptimizationControlDataVar() {
        // Public read of the same reference. actionPerformed uses it to check the data's kind.
        return getOptimizationControlData();
    }

	private BoundIndexJComboBox getPrintLevelComboBox() {
		if (ivjPrintLevelComboBox == null) {
			try {
			    ivjPrintLevelComboBox = new BoundIndexJComboBox();
			    // One entry per PL_NAMES element, in array order, so entry i corresponds to stored
			    // print level i.
			    for (int i = 0; i < DBDefs.PL_NAMES.length; i++) {
			        ivjPrintLevelComboBox.addItem(DBDefs.PL_NAMES[i]);
                }
			    //will set combobox to same height as text field
			    ivjPrintLevelComboBox.setPreferredSize(new Dimension(
			            ivjPrintLevelComboBox.getPreferredSize().width,getCTMINTextField().getPreferredSize().height));
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPrintLevelComboBox;
	}

	private javax.swing.JLabel getPrintLevelLabel() {
		if (ivjPrintLevelLabel == null) {
			try {
			    ivjPrintLevelLabel = new JLabel(
			            InterUtil.getVdocString("DOT_Output_Print_Level"));
			    ivjPrintLevelLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPrintLevelLabel;
	}
	
	
	protected PropertyChangeSupport getPropertyChange() {
		// Lazy creation also works for calls that arrive while the JPanel constructor is still
		// running, because this field has no initializer to overwrite a support made then.
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		}
		return propertyChange;
	}

	private void handleException(java.lang.Throwable ivjExc) {
		// Parse failures are expected whenever a field holds partial or empty text, so they are
		// dropped with no report and no change to the data.
		if(ivjExc instanceof NumberFormatException) return;
		
		// Any other throwable is passed to a new ProcessException. Nothing is rethrown, so the
		// caller carries on after its catch block.
		new ProcessException(ivjExc);
	}

	private void initConnections() throws Exception {
	    // Listeners are attached before the initial refresh, so any value pushed into a widget
	    // also triggers its write-back link once data exists.
	    getCTMINTextField().addPropertyChangeListener(ivjEventHandler);
	    getDvarScalingTextField().addPropertyChangeListener(ivjEventHandler);
	    getOptGoalComboBox().addPropertyChangeListener(ivjEventHandler);
	    getPrintLevelComboBox().addPropertyChangeListener(ivjEventHandler);
	    getBDCPenaltyTextField().addPropertyChangeListener(ivjEventHandler);
	    getBDCMultTextField().addPropertyChangeListener(ivjEventHandler);
	    getBDDPenaltyTextField().addPropertyChangeListener(ivjEventHandler);
	    getBDDMultTextField().addPropertyChangeListener(ivjEventHandler);
	    getSkipIterComboBox().addPropertyChangeListener(ivjEventHandler);
	    // At construction the data object is still null, so these refresh calls change nothing.
	    // Widgets show real values only after setOptimizationControlData.
	    connPtoP8SetTarget();
	    connPtoP3SetTarget();
	    connPtoP1SetTarget();
	    connPtoP2SetTarget();
	    connPtoP4SetTarget();
	    connPtoP5SetTarget();
	    connPtoP6SetTarget();
	    connPtoP7SetTarget();
	    connPtoP9SetTarget();
	}

    private void initialize() {
        try {	
			setLayout(new BorderLayout());
			// The fixed size is only a starting size, and the parent's layout may override it.
			setSize(427, 281);
			// Placing the content at NORTH keeps it at its preferred height, so any extra height
			// stays empty below it.
			add(getMainPanel(), BorderLayout.NORTH);
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * @param listener
	 *            java.beans.PropertyChangeListener
	 */
	public synchronized void removePropertyChangeListener(
	        java.beans.PropertyChangeListener listener) {
		// Removes from the same PropertyChangeSupport that addPropertyChangeListener fills.
		getPropertyChange().removePropertyChangeListener(listener);
	}

	/**
	 * Sets the value of the '{@link #getOptimizationControlData
	 * <em>OptimizationControlData</em>}' reference.
	 * <p>
	 * 
	 * @param optimizationControlData
	 *            the new value of the '{@link #getOptimizationControlData
	 *            <em>OptimizationControlData</em>}' reference.
	 * @see #getOptimizationControlData
	 */
	private void setOptimizationControlData(
	        final OptimizationControlData optimizationControlData) {
		// An identity check: passing the same object again, or null while none is set, does
		// nothing at all, so there is no refresh and no event.
		if (ivjOptimizationControlData != optimizationControlData) {
			try {
			    // The old reference is kept so the change event can report it after the field is
			    // overwritten.
			    final OptimizationControlData optimizationControlDataCopy = getOptimizationControlData();					
				// The handler is detached from the old object so its "DVarScale" events no longer
				// rewrite the field after it has been replaced.
				if (ivjOptimizationControlData != null)
				    ivjOptimizationControlData.removePropertyChangeListener(ivjEventHandler);
				ivjOptimizationControlData = optimizationControlData;
				if(ivjOptimizationControlData instanceof DGOControlData){
					// Removing first guarantees a single copy in CENTER. Removing a panel that is
					// not there does nothing.
					getMainPanel().remove(getDOTButtonPanel());
					getMainPanel().add(getDOTButtonPanel(), BorderLayout.CENTER);					
				}
				// A null object is allowed: no listener is added, the refreshes below all skip,
				// and the widgets keep their previous values.
				if (ivjOptimizationControlData != null)
				    ivjOptimizationControlData.addPropertyChangeListener(ivjEventHandler);
	            // Refreshes every widget from the new data object. Because widget listeners are
	            // live, these refreshes can trigger write-backs of the values just read, and the
	            // scaling pair is kept from looping by its flag.
	            connPtoP8SetTarget();
	            connPtoP3SetTarget();
	            connPtoP1SetTarget();
	            connPtoP2SetTarget();
	            connPtoP4SetTarget();
	            connPtoP5SetTarget();
	            connPtoP6SetTarget();
	            connPtoP7SetTarget();
	            connPtoP9SetTarget();
				// Listeners receive the old and new data objects under the name
				// "optimizationControlDataVar". PropertyChangeSupport skips the event if both are
				// equal and non-null.
				firePropertyChange(
				        "optimizationControlDataVar",
				        optimizationControlDataCopy,
				        ivjOptimizationControlData);
			} catch (Throwable e) {
				handleException(e);
			}
		}
	}

	/**
	 * Sets the property source for the '<em><b>OptimizationControlData</b></em>'
	 * property.
	 * <p>
	 * 
	 * @param optimizationControlData
	 *            the value fo the '<em><b>OptimizationControlData</b></em>'
	 *            property to set.
	 */
	public void setOptimizationControlDataVar(
	        final OptimizationControlData optimizationControlData) {
		// The only public way to install data, and every change to the data object goes through
		// the identity check and refresh above.
		setOptimizationControlData(optimizationControlData);
	}
	
	private JPanel getDOTButtonPanel() {
		if (dotButtonPanel == null) {
			try {
				// Uses a default JPanel, so the button keeps its preferred size, centered in the
				// main panel's CENTER area.
				dotButtonPanel = new JPanel();				
				dotButtonPanel.add(getDOTButton());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return dotButtonPanel;
	}
	
	private JButton getDOTButton() {
	    if (dotButton== null) {
	       try {
	    	   dotButton = new JButton(InterUtil.getVdocString("Set_raw_DOT_parameters"));
	    	   // This panel's actionPerformed handles the click, which is why the class implements
	    	   // ActionListener.
	    	   dotButton.addActionListener(this);
	       } catch (java.lang.Throwable e) {
	           handleException(e);
	       }
	    }
	    return dotButton;
	 }
	
//	 ------------------------ Action listener	------------------------------
    public void actionPerformed(ActionEvent e) {
    	// The button stays shown after the data changes kind, so the dialog opens only while the
    	// data is a DGOControlData.
    	if(e.getSource() == getDOTButton() && getOptimizationControlDataVar() instanceof DGOControlData)
    		new DotParamDialog(Controller.getVdocGUI(), (DGOControlData)getOptimizationControlDataVar()).setVisible(true);
    }

}
