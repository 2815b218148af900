/*
 * Modal Swing dialog that edits an extract script action: its name, an absolute or relative line
 * number, a free format (separator plus field number) or fixed format (start column plus length),
 * and an optional array length and line offset. The constructor works on a new ExtractAction built
 * from the caller's one. Lazily built panels hold the controls, and one IvjEventHandler routes
 * their property, focus and item events to small conn methods that copy field text into the action
 * or action values back into fields. Leaving a field or switching format posts an UpdateThread,
 * which asks the controller to refresh the data highlight and returns focus to the current script
 * box. showExtractDialog blocks until OK or Cancel disposes the dialog, then returns the edited
 * action, or null unless OK was pressed.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundJTextField;
import vdoc.textcomponents.WholeNumberField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.textcomponents.SpaceTabTextField;

public class ExtractDialog extends JDialog implements DialogConstants {
	
	// Removes the ENTER binding from text fields so ENTER reaches the
	// dialog's default button.
	static {
		// The field is never shown; it only gives access to the keymap that text fields share
		// unless they are given their own, so the removal reaches fields created later in this
		// dialog.
		JTextField textField = new JTextField();
		
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		textField.getKeymap().removeKeyStrokeBinding(ks);
	}

	/**
	 * Value stored in nOption by the OK handler; showExtractDialog returns the action only in this
	 * case.
	 */
	public static final int OK_OPTION = 1;

	public static final int CANCEL_OPTION = 0;

	/**
	 * Starts as CANCEL_OPTION, so Cancel, the window close box, or any dispose without OK leaves
	 * it there and showExtractDialog returns null.
	 */
	private int nOption = 0;

	private Controller controller = null;

	private JButton helpButton = null;

	private JPanel mainArrayPanel = null;

	private BoundJCheckBox arrayCheckBox = null;

	private JLabel arrayLengthLabel = null;

	private WholeNumberField arrayLengthTextField = null;

	private JLabel arrayOffsetLabel = null;

	private WholeNumberField arrayOffsetTextField = null;

	/**
	 * The parent frame cast to InterfaceDialog; UpdateThread asks it for the current box so focus
	 * can go back to that box's text area, so the parent passed in must be an InterfaceDialog.
	 */
	private InterfaceDialog interfaceDialog = null;

	private JLabel ivjAbsLineNumberLabel = null;

    private BoundIntJTextField ivjAbsLineNumberTextField = null;

    private JPanel ivjButtonPanel = null;

	private JButton ivjCancelButton = null;

	private BoundIndexJComboBox ivjFormatComboBox = null;

	private JLabel ivjFormatLabel = null;

    private JLabel ivjFreeFieldLabel = null;

	private BoundIntJTextField ivjFreeFieldTextField = null;

	private JPanel ivjFreeMainPanel = null;

    private JLabel ivjFreeSeparatorLabel = null;

	private SpaceTabTextField ivjFreeSeparatorTextField = null;

	private JPanel ivjJDialogContentPane = null;

	private JPanel ivjMainFormatPanel = null;

	private JPanel ivjMainGeneralInputPanel = null;

	private JPanel ivjMainNorthPanel = null;

	private BorderLayout ivjMainNorthPanelBorderLayout = null;

	private JLabel ivjNameLabel = null;

	private BoundJTextField ivjNameTextField = null;

	private JButton ivjOKButton = null;

	private BorderLayout ivjMainFormatPanelBorderLayout = null;

	/**
	 * One listener instance is registered on every control and on the action; its methods tell the
	 * sources apart by identity.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private JLabel ivjFixedLengthLabel = null;

	private BoundIntJTextField ivjFixedLengthTextField = null;

	private JPanel ivjFixedMainPanel = null;

	private JLabel ivjFixedStartColLabel = null;

	private BoundIntJTextField ivjFixedStartColTextField = null;

	private ExtractAction ivjExtractAction = null;

	private JLabel ivjRelLineNumberLabel = null;

	private BoundIntJTextField ivjRelLineNumberTextField = null;

	private BorderLayout ivjMainGeneralInputPanelBorderLayout = null;

	private JPanel ivjSub1GeneralInputPanel = null;

	private GridLayout ivjSub1GeneralInputPanelGridLayout = null;

	private JPanel ivjSub2GeneralInputPanel = null;

	private GridLayout ivjSub2GeneralInputPanelGridLayout = null;

	private JPanel ivjFreeLabelPanel = null;

	private GridLayout ivjFreeLabelPanelGridLayout = null;

	private JPanel ivjFreeValuePanel = null;

	private GridLayout ivjFreeValuePanelGridLayout = null;

	private JPanel ivjFixedLabelPanel = null;

	private GridLayout ivjFixedLabelPanelGridLayout = null;

	private BorderLayout ivjFixedMainPanelBorderLayout = null;

	private JPanel ivjFixedValuePanel = null;

	private GridLayout ivjFixedValuePanelGridLayout = null;

	private BorderLayout ivjFreeMainPanelBorderLayout = null;

	/**
	 * Shared by connPtoP5SetSource and connPtoP5SetTarget: storing the field number in the action
	 * fires "freeFieldID", and writing it into the text field fires "text", so without this flag
	 * each side would keep calling the other.
	 */
	private boolean ivjConnPtoP5Aligning = false;

    private JButton ivjApplyButton = null;

    /**
     * Dispatches by comparing the event source with the cached controls, so one event can run
     * several handlers in sequence, as the OK button does.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.FocusListener,
		java.awt.event.ItemListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ExtractDialog.this.getCancelButton())
				connEtoM1(e);
			// connEtoC1 runs before connEtoM2, so nOption is already OK_OPTION when dispose
			// releases the modal setVisible call in showExtractDialog.
			if (e.getSource() == ExtractDialog.this.getOKButton())
				connEtoC1(e);
			if (e.getSource() == ExtractDialog.this.getOKButton())
				connEtoM2(e);
		};

		public void focusGained(java.awt.event.FocusEvent e) {
		};

		/**
		 * Every numeric field and the separator field run textField_FocusLost on exit, which
		 * stores the array values and schedules a highlight refresh; the separator path first
		 * recomputes the field number in connEtoC7.
		 */
		public void focusLost(java.awt.event.FocusEvent e) {
			if (e.getSource() == ExtractDialog.this.getAbsLineNumberTextField())
				connEtoC3(e);
			if (e.getSource() == ExtractDialog.this.getFixedStartColTextField())
				connEtoC4(e);
			if (e.getSource() == ExtractDialog.this.getFixedLengthTextField())
				connEtoC5(e);
			if (e.getSource() == ExtractDialog.this.getRelLineNumberTextField())
				connEtoC6(e);
			if (e.getSource() == ExtractDialog.this.getFreeFieldTextField())
				connEtoC8(e);
			if (e.getSource() == ExtractDialog.this.getFreeSeparatorTextField())
				connEtoC7(e);
			// The two array fields have no getters and are compared through their fields; their
			// focus listeners are attached in getMainArrayPanel rather than initConnections.
			if (e.getSource() == ExtractDialog.this.arrayLengthTextField)
				textField_FocusLost();
			if (e.getSource() == ExtractDialog.this.arrayOffsetTextField)
				textField_FocusLost();
		};

		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == ExtractDialog.this.getFormatComboBox())
				connEtoC9(e);
		};

		/**
		 * Field "text" and combo "selectedIndex" changes flow into action setters; the action is
		 * the one model source listened to, and only its "freeFieldID" change is copied back into
		 * a field.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent e) {
			if (e.getSource() == ExtractDialog.this.getExtractAction()
					&& (e.getPropertyName().equals("freeFieldID")))
				connPtoP5SetTarget();
			if (e.getSource() == ExtractDialog.this.getFreeFieldTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP5SetSource();
			if (e.getSource() == ExtractDialog.this.getFixedStartColTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP6SetSource();
			if (e.getSource() == ExtractDialog.this.getFixedLengthTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP7SetSource();
			if (e.getSource() == ExtractDialog.this.getNameTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP1SetSource();
			if (e.getSource() == ExtractDialog.this.getRelLineNumberTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP8SetSource();
			if (e.getSource() == ExtractDialog.this.getFormatComboBox()
					&& (e.getPropertyName().equals("selectedIndex")))
				connPtoP3SetSource();
			if (e.getSource() == ExtractDialog.this.getAbsLineNumberTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP2SetSource();
			if (e.getSource() == ExtractDialog.this.getFreeSeparatorTextField()
					&& (e.getPropertyName().equals("text")))
				connPtoP4SetSource();
			if (e.getSource() == ExtractDialog.this.arrayCheckBox
                    && (e.getPropertyName().equals("selected"))) {
                // Stores the flag, then reuses textField_FocusLost so the array labels and fields
                // are enabled or disabled to match and the highlight is refreshed.
                getExtractAction().setIsArray(arrayCheckBox.isSelected());
                textField_FocusLost(); //refresh the array fields and the highlight
            }
		};
	}

	/**
	 * Creates the dialog working on a copy of the given extract action.
	 */
	public ExtractDialog(JFrame parent, Controller controller, ExtractAction extractAction) {
		// The parent is cast before the try block, so an exception from that cast leaves the
		// constructor instead of reaching handleException.
		super(parent);

		interfaceDialog = (InterfaceDialog)parent;

		try {
			setController(controller);

			// Must run before initialize, because building the array panel reads the array length,
			// offset and flag from the action; edits then go to this new instance, not to the
			// argument.
			setExtractAction(new ExtractAction(extractAction));

			initialize();

			// Items are added after initialize; index 0 of DATA_FORMAT is handled as free format
			// and index 1 as fixed format in formatComboBox_ItemStateChanged and below.
			for (int i = 0; i < ExtractAction.DATA_FORMAT.length; i++) {
				getFormatComboBox().addItem(ExtractAction.DATA_FORMAT[i]);
			}

			// The mode is read from the argument; the absolute pair already sits in the grid from
			// getSub1GeneralInputPanel and getSub2GeneralInputPanel, so only the relative case
			// rebuilds the rows.
			if (extractAction.isAbsolute()) {
				addAbsLineNumberPanel();
			} else {
				addRelLineNumberPanel();
			}

			// setSelectedIndex can already swap the panel through the item listener; the explicit
			// add call covers an index that was already selected, where no item event fires, and
			// the visibility guard makes a repeated call do nothing.
			if (extractAction.isFixedFormat()) {
				getFormatComboBox().setSelectedIndex(1);
				addFixedFormatPanel();
			} else {
				getFormatComboBox().setSelectedIndex(0);
				addFreeFormatPanel();
			}

			// Packed after the line-number and format panels are in place so centering uses the
			// final size.
			pack();

			WindowUtil.centerWindow(parent, this);

			// Enter reaches this default button because the static block removed the text fields'
			// own Enter binding.
			getRootPane().setDefaultButton(getOKButton());

            // Enable Java Help system if it exists.
            try {
                // Help is wired only when a help broker exists; with no broker or on any exception
                // from the help calls, the button is just disabled.
                if(VDocHelpSet.vdocHelpBroker != null) {
                    String helpKey = InterUtil.getHelpKey("ExtractDialog");
    
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey,
                            null);
    
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),
                            helpKey, null);
                }
                else getHelpButton().setEnabled(false);
            } catch(Exception e) {
                getHelpButton().setEnabled(false);
            }
        } catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Shows the absolute label and field, first removing the relative pair; the label's visibility
	 * marks which pair is present, so a call while it is already shown does nothing.
	 */
	private void addAbsLineNumberPanel() {
		if (getAbsLineNumberLabel().isVisible() == false) {
			removeRelLineNumberPanel();

			// Appended after the name controls, so the pair takes the second row of the two-row
			// label and value grids.
			getSub1GeneralInputPanel().add(getAbsLineNumberLabel());
			getSub2GeneralInputPanel().add(getAbsLineNumberTextField());

			getAbsLineNumberLabel().setVisible(true);
			getAbsLineNumberTextField().setVisible(true);

			pack();
			validate();
		}
	}

	/**
	 * Replaces the free format panel with the fixed one and moves the shared format label and
	 * combo box into it; nothing happens if the fixed panel is already visible.
	 */
	private void addFixedFormatPanel() {
		if (getFixedMainPanel().isVisible() == false) {
			// Height of the panel being replaced, or 0 when none is shown, so the dialog height
			// can change by the difference.
			int freeFormatHeight = 0;
			if (getFreeMainPanel().isVisible()) {
				freeFormatHeight = getFreeMainPanel().getHeight();
			}

			removeFreeFormatPanel();

			// A component has one parent, so adding the label and combo box here takes them out of
			// the free panels; index 0 puts the format row above start column and length.
			getFixedLabelPanel().add(getFormatLabel(), 0);
			getFixedValuePanel().add(getFormatComboBox(), 0);

			getMainFormatPanel().add(getFixedMainPanel(), BorderLayout.CENTER);

			getFixedMainPanel().setVisible(true);

			int fixedFormatHeight = getFixedMainPanel().getHeight();

			// Example: free panel 60 high, fixed panel reporting 80, dialog 200 high gives 200 +
			// (80 - 60) = 220; pack then sets the preferred size.
			setSize(getSize().width, getSize().height + (fixedFormatHeight - freeFormatHeight));

			pack();
			validate();
		}
	}

	/**
	 * Mirror of addFixedFormatPanel: shows the free format panel, moving the format label and
	 * combo box in from the fixed panels.
	 */
	private void addFreeFormatPanel() {
		if (getFreeMainPanel().isVisible() == false) {
			int fixedFormatHeight = 0;
			if (getFixedMainPanel().isVisible()) {
				fixedFormatHeight = getFixedMainPanel().getHeight();
			}

			removeFixedFormatPanel();

			// Index 0 places the format row above the separator and field number rows in the
			// three-row grids.
			getFreeLabelPanel().add(getFormatLabel(), 0);
			getFreeValuePanel().add(getFormatComboBox(), 0);

			getMainFormatPanel().add(getFreeMainPanel(), BorderLayout.CENTER);

			getFreeMainPanel().setVisible(true);

			int freeFormatHeight = getFreeMainPanel().getHeight();

			setSize(getSize().width, getSize().height + (freeFormatHeight - fixedFormatHeight));

			pack();
			validate();
		}
	}

	/**
	 * Mirror of addAbsLineNumberPanel; the relative label starts hidden and outside the grid, so
	 * the first call always adds the pair.
	 */
	private void addRelLineNumberPanel() {
		if (getRelLineNumberLabel().isVisible() == false) {
			removeAbsLineNumberPanel();

			getSub1GeneralInputPanel().add(getRelLineNumberLabel());
			getSub2GeneralInputPanel().add(getRelLineNumberTextField());

			getRelLineNumberLabel().setVisible(true);
			getRelLineNumberTextField().setVisible(true);

			pack();
			validate();
		}
	}

	/**
	 * connEtoC1: (OKButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * ExtractDialog.oKButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		// Any Throwable from the handler goes to handleException instead of leaving the event
		// dispatch; the other conn wrappers below follow the same pattern.
		try {
			this.oKButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC3: (AbsLineNumberTextField.focus.focusLost(java.awt.event.FocusEvent) -->
	 * ExtractDialog.textField_FocusLost()V)
	 * 
	 * @param arg1
	 *            java.awt.event.FocusEvent
	 */
	private void connEtoC3(java.awt.event.FocusEvent arg1) {
		try {
			this.textField_FocusLost();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC4: (FixedStartColTextField.focus.focusLost(java.awt.event.FocusEvent) -->
	 * ExtractDialog.textField_FocusLost()V)
	 * 
	 * @param arg1
	 *            java.awt.event.FocusEvent
	 */
	private void connEtoC4(java.awt.event.FocusEvent arg1) {
		try {
			this.textField_FocusLost();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC5: (FixedLengthTextField.focus.focusLost(java.awt.event.FocusEvent) -->
	 * ExtractDialog.textField_FocusLost()V)
	 * 
	 * @param arg1
	 *            java.awt.event.FocusEvent
	 */
	private void connEtoC5(java.awt.event.FocusEvent arg1) {
		try {
			this.textField_FocusLost();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC6: (RelLineNumberTextField.focus.focusLost(java.awt.event.FocusEvent) -->
	 * ExtractDialog.textField_FocusLost()V)
	 * 
	 * @param arg1
	 *            java.awt.event.FocusEvent
	 */
	private void connEtoC6(java.awt.event.FocusEvent arg1) {
		try {
			this.textField_FocusLost();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC7: (FreeSeparatorTextField.focus.focusLost(java.awt.event.FocusEvent) -->
	 * ExtractDialog.textField_FocusLost()V), after refreshing the field number.
	 * 
	 * @param arg1
	 *            java.awt.event.FocusEvent
	 */
	private void connEtoC7(java.awt.event.FocusEvent arg1) {
		try {
            // With the new separator in the action, the controller computes the field number;
            // writing it as text fires a "text" change that connPtoP5SetSource copies into the
            // action's freeFieldID.
            int minimumFieldNumber = 
                getController().getScriptActionUtil().getFreeFieldID(
                        getExtractAction(), null);

            getFreeFieldTextField().setText(String.valueOf(minimumFieldNumber));

			this.textField_FocusLost();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC8: (FreeFieldTextField.focus.focusLost(java.awt.event.FocusEvent) -->
	 * ExtractDialog.textField_FocusLost()V)
	 * 
	 * @param arg1
	 *            java.awt.event.FocusEvent
	 */
	private void connEtoC8(java.awt.event.FocusEvent arg1) {
		try {
			this.textField_FocusLost();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC9: (FormatComboBox.item.itemStateChanged(java.awt.event.ItemEvent) -->
	 * ExtractDialog.formatComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ItemEvent
	 */
	private void connEtoC9(java.awt.event.ItemEvent arg1) {
		try {
			this.formatComboBox_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM1: (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * ExtractDialog.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			// Disposes without touching nOption, so showExtractDialog sees CANCEL_OPTION and
			// returns null.
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM2: (OKButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * ExtractDialog.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM2(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP1SetSource: (NameTextField.text <--> ExtractAction.name)
	 */
	private void connPtoP1SetSource() {
		try {
			// Skips the copy while no action is set; the same check guards every conn method
			// below.
			if (getExtractAction() != null) {
				getExtractAction().setName(getNameTextField().getText());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP1SetTarget: (NameTextField.text <--> ExtractAction.name)
	 */
	private void connPtoP1SetTarget() {
		try {
			if (getExtractAction() != null) {
				getNameTextField().setText(getExtractAction().getName());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP2SetSource: (AbsLineNumberTextField.text <--> ExtractAction.lineNumber)
	 */
	private void connPtoP2SetSource() {
		try {
			if (getExtractAction() != null) {
				// Integer.parseInt throws NumberFormatException on empty or partial text such as
				// "" or "-", which handleException drops, so the action keeps its last line number
				// until the text parses; the relative field writes the same lineNumber property.
				getExtractAction().setLineNumber(
						Integer.parseInt(getAbsLineNumberTextField().getText()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP2SetTarget: (AbsLineNumberTextField.text <--> ExtractAction.lineNumber)
	 */
	private void connPtoP2SetTarget() {
		try {
			if (getExtractAction() != null) {
				// Shows the line number taken from the action's highlight, while
				// connPtoP8SetTarget shows the stored lineNumber for the relative field.
				getAbsLineNumberTextField().setText(
						String.valueOf(getExtractAction().getLineNumberFromHighlight()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP3SetSource: (FormatComboBox.selectedIndex <--> ExtractAction.formatType)
	 */
	private void connPtoP3SetSource() {
		try {
			if (getExtractAction() != null) {
				// The selected index is stored as the format type, so the index set in the
				// constructor from isFixedFormat (1 for fixed, 0 otherwise) is what the action
				// keeps.
				getExtractAction().setFormatType(getFormatComboBox().getSelectedIndex());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP3SetTarget: (FormatComboBox.selectedIndex <--> ExtractAction.formatType)
	 */
	private void connPtoP3SetTarget() {
		try {
			if (getExtractAction() != null) {
				// JComboBox.setSelectedIndex accepts only -1 up to the item count minus one; other
				// values throw and end up in handleException.
				getFormatComboBox().setSelectedIndex(getExtractAction().getFormatType());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP4SetSource: (FreeSeparatorTextField.text <--> ExtractAction.separator)
	 */
	private void connPtoP4SetSource() {
		try {
			if (getExtractAction() != null) {
				// The separator is stored as typed, without parsing, so empty text is passed to
				// the action as well.
				getExtractAction().setSeparator(getFreeSeparatorTextField().getText());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP4SetTarget: (FreeSeparatorTextField.text <--> ExtractAction.separator)
	 */
	private void connPtoP4SetTarget() {
		try {
			if (getExtractAction() != null) {
				getFreeSeparatorTextField().setText(getExtractAction().getSeparator());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP5SetSource: (FreeFieldTextField.text <--> ExtractAction.freeFieldID)
	 */
	private void connPtoP5SetSource() {
		try {
			// Trace: setText("3") on the field fires "text"; this sets the flag and calls
			// setFreeFieldID(3), whose "freeFieldID" event reaches connPtoP5SetTarget, which sees
			// the flag and returns; the flag is then cleared.
			if (ivjConnPtoP5Aligning == false) {
				ivjConnPtoP5Aligning = true;
				if (getExtractAction() != null) {
					getExtractAction().setFreeFieldID(
							Integer.parseInt(getFreeFieldTextField().getText()));
				}
				ivjConnPtoP5Aligning = false;
			}
		} catch (java.lang.Throwable ivjExc) {
			// Cleared on failure as well, for example when parseInt rejects "", otherwise both
			// directions of this binding would stay blocked for the rest of the dialog.
			ivjConnPtoP5Aligning = false;
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP5SetTarget: (FreeFieldTextField.text <--> ExtractAction.freeFieldID)
	 */
	private void connPtoP5SetTarget() {
		try {
			// Same guard as connPtoP5SetSource, so writing the action's value into the field does
			// not feed it straight back into the action.
			if (ivjConnPtoP5Aligning == false) {
				ivjConnPtoP5Aligning = true;
				if (getExtractAction() != null) {
					getFreeFieldTextField().setText(
							String.valueOf(getExtractAction().getFreeFieldID()));
				}
				ivjConnPtoP5Aligning = false;
			}
		} catch (java.lang.Throwable ivjExc) {
			ivjConnPtoP5Aligning = false;
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP6SetSource: (FixedStartColTextField.text <--> ExtractAction.startColumn)
	 */
	private void connPtoP6SetSource() {
		try {
			if (getExtractAction() != null) {
				// Unparseable text is dropped by handleException, leaving the action's start
				// column unchanged.
				getExtractAction().setStartColumn(
						Integer.parseInt(getFixedStartColTextField().getText()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP6SetTarget: (FixedStartColTextField.text <--> ExtractAction.startColumn)
	 */
	private void connPtoP6SetTarget() {
		try {
			if (getExtractAction() != null) {
				getFixedStartColTextField().setText(
						String.valueOf(getExtractAction().getStartColumn()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP7SetSource: (FixedLengthTextField.text <--> ExtractAction.selectionLength)
	 */
	private void connPtoP7SetSource() {
		try {
			if (getExtractAction() != null) {
				// Unparseable text is dropped by handleException, leaving the action's selection
				// length unchanged.
				int length = Integer.parseInt(getFixedLengthTextField().getText());
				getExtractAction().setSelectionLength(length);
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP7SetTarget: (FixedLengthTextField.text <--> ExtractAction.selectionLength)
	 */
	private void connPtoP7SetTarget() {
		try {
			if (getExtractAction() != null) {
				getFixedLengthTextField().setText(
						String.valueOf(getExtractAction().getSelectionLength()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP8SetSource: (RelLineNumberTextField.text <--> ExtractAction.lineNumber)
	 */
	private void connPtoP8SetSource() {
		try {
			if (getExtractAction() != null) {
				// Writes the same lineNumber property as the absolute field; only one of the two
				// is on screen at a time.
				getExtractAction().setLineNumber(
						Integer.parseInt(getRelLineNumberTextField().getText()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connPtoP8SetTarget: (RelLineNumberTextField.text <--> ExtractAction.lineNumber)
	 */
	private void connPtoP8SetTarget() {
		try {
			if (getExtractAction() != null) {
				getRelLineNumberTextField()
						.setText(String.valueOf(getExtractAction().getLineNumber()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Switches between the free (index 0) and fixed (index 1) format panels.
	 */
	private void formatComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		// JComboBox fires DESELECTED for the old item and SELECTED for the new one; acting only on
		// SELECTED runs the switch once per change.
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
			if (getFormatComboBox().getSelectedIndex() == 0) {
				// Free format recomputes the field number for the action before showing the panel,
				// as connEtoC7 does when the separator changes.
				int minimumFieldNumber = 
                    getController().getScriptActionUtil().getFreeFieldID(
                            getExtractAction(), null);

				getFreeFieldTextField().setText(String.valueOf(minimumFieldNumber));

				addFreeFormatPanel();
			} else if (getFormatComboBox().getSelectedIndex() == 1) {
				try {
					// Prefills the fixed fields from the first highlight's start column and the
					// stored selection length; a null or empty highlight array throws here and is
					// ignored, leaving the fields as they were.
					int fixedStartColumn = getExtractAction().getHighlight()[0]
							.getStartColumn();
					int fixedLength = getExtractAction().getSelectionLength();

					getFixedStartColTextField().setText(String.valueOf(fixedStartColumn));
					getFixedLengthTextField().setText(String.valueOf(fixedLength));
				} catch (Exception e) {
				}

				addFixedFormatPanel();
			}

			// Posted so the highlight refresh runs after this item event has been processed, with
			// the panel swap and the new field texts already done.
			SwingUtilities.invokeLater(new UpdateThread());
		}

		return;
	}

	/**
	 * Return the AbsLineNumberLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getAbsLineNumberLabel() {
		// Each getter of this kind builds its control on the first call and caches it; if building
		// throws, handleException runs, the field stays null and the next call tries again.
		if (ivjAbsLineNumberLabel == null) {
			try {
				ivjAbsLineNumberLabel = new JLabel(
						InterUtil.getVscriptString("Abs_Line_Num"));
				ivjAbsLineNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAbsLineNumberLabel;
	}

	/**
	 * Return the AbsLineNumberTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private BoundIntJTextField getAbsLineNumberTextField() {
		if (ivjAbsLineNumberTextField == null) {
			try {
				ivjAbsLineNumberTextField = new BoundIntJTextField();
				ivjAbsLineNumberTextField.setColumns(8);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAbsLineNumberTextField;
	}

	/**
	 * Return the ButtonPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				// Right-aligned row in the order OK, Cancel, Apply, Help.
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getOKButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getApplyButton());
				ivjButtonPanel.add(getHelpButton());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Return the CancelButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new JButton(InterUtil.getVscriptString("Cancel"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private Controller getController() {
		return controller;
	}

	private ExtractAction getExtractAction() {
		return ivjExtractAction;
	}

	/**
	 * Return the FixedLabelPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFixedLabelPanel() {
		if (ivjFixedLabelPanel == null) {
			try {
				ivjFixedLabelPanel = new JPanel();
				ivjFixedLabelPanel.setLayout(getFixedLabelPanelGridLayout());
				ivjFixedLabelPanel.add(getFixedStartColLabel());
				ivjFixedLabelPanel.add(getFixedLengthLabel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedLabelPanel;
	}

	/**
	 * Return the FixedLabelPanelGridLayout property value.
	 * 
	 * @return java.awt.GridLayout
	 */
	private GridLayout getFixedLabelPanelGridLayout() {
		if (ivjFixedLabelPanelGridLayout == null) {
			try {
				ivjFixedLabelPanelGridLayout = new GridLayout();
				// Three rows while only two labels are added here; the third is filled by the
				// format label that addFixedFormatPanel inserts at index 0.
				ivjFixedLabelPanelGridLayout.setRows(3);
				ivjFixedLabelPanelGridLayout.setColumns(1);
				ivjFixedLabelPanelGridLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedLabelPanelGridLayout;
	}

	/**
	 * Return the FixedLengthLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getFixedLengthLabel() {
		if (ivjFixedLengthLabel == null) {
			try {
				ivjFixedLengthLabel = new JLabel(InterUtil
						.getVscriptString("Length_"));
				ivjFixedLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedLengthLabel;
	}

	/**
	 * Return the FixedLengthTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private BoundIntJTextField getFixedLengthTextField() {
		if (ivjFixedLengthTextField == null) {
			try {
				ivjFixedLengthTextField = new BoundIntJTextField();
				ivjFixedLengthTextField.setColumns(8);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedLengthTextField;
	}

	/**
	 * Return the FixedMainPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFixedMainPanel() {
		if (ivjFixedMainPanel == null) {
			try {
				ivjFixedMainPanel = new JPanel();
				ivjFixedMainPanel.setLayout(getFixedMainPanelBorderLayout());
				// Starts hidden and outside the format panel; its visibility is the flag that
				// addFixedFormatPanel and removeFixedFormatPanel test.
				ivjFixedMainPanel.setVisible(false);
				ivjFixedMainPanel.add(getFixedLabelPanel(), BorderLayout.WEST);
				ivjFixedMainPanel.add(getFixedValuePanel(), BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedMainPanel;
	}

	/**
	 * Return the FixedMainPanelBorderLayout property value.
	 * 
	 * @return java.awt.BorderLayout
	 */
	private BorderLayout getFixedMainPanelBorderLayout() {
		if (ivjFixedMainPanelBorderLayout == null) {
			try {
				ivjFixedMainPanelBorderLayout = new BorderLayout();
				ivjFixedMainPanelBorderLayout.setHgap(10);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedMainPanelBorderLayout;
	}

	/**
	 * Return the FixedStartColLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getFixedStartColLabel() {
		if (ivjFixedStartColLabel == null) {
			try {
				ivjFixedStartColLabel = new JLabel(InterUtil
						.getVscriptString("Start_Column"));
				ivjFixedStartColLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedStartColLabel;
	}

	/**
	 * Return the FixedStartColTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private BoundIntJTextField getFixedStartColTextField() {
		if (ivjFixedStartColTextField == null) {
			try {
				ivjFixedStartColTextField = new BoundIntJTextField();
				ivjFixedStartColTextField.setColumns(8);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedStartColTextField;
	}

	/**
	 * Return the FixedValuePanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFixedValuePanel() {
		if (ivjFixedValuePanel == null) {
			try {
				ivjFixedValuePanel = new JPanel();
				ivjFixedValuePanel.setLayout(getFixedValuePanelGridLayout());
				ivjFixedValuePanel.add(getFixedStartColTextField(), null);
				ivjFixedValuePanel.add(getFixedLengthTextField(), null);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedValuePanel;
	}

	/**
	 * Return the FixedValuePanelGridLayout property value.
	 * 
	 * @return java.awt.GridLayout
	 */
	private GridLayout getFixedValuePanelGridLayout() {
		if (ivjFixedValuePanelGridLayout == null) {
			try {
				ivjFixedValuePanelGridLayout = new GridLayout();
				// Three rows to hold start column, length and the format combo box inserted at
				// index 0.
				ivjFixedValuePanelGridLayout.setRows(3);
				ivjFixedValuePanelGridLayout.setColumns(1);
				ivjFixedValuePanelGridLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFixedValuePanelGridLayout;
	}

	/**
	 * Return the FormatComboBox property value.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private BoundIndexJComboBox getFormatComboBox() {
		if (ivjFormatComboBox == null) {
			try {
				ivjFormatComboBox = new BoundIndexJComboBox();
				ivjFormatComboBox.setEditable(false);
				// The preferred height is copied from the name field so the combo row lines up
				// with the text field rows; this also builds the name field if needed.
				ivjFormatComboBox.setPreferredSize(new Dimension(ivjFormatComboBox
						.getPreferredSize().width,
						getNameTextField().getPreferredSize().height));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFormatComboBox;
	}

	/**
	 * Return the FormatLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getFormatLabel() {
		if (ivjFormatLabel == null) {
			try {
				ivjFormatLabel = new JLabel(InterUtil.getVscriptString("Format"));
				ivjFormatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFormatLabel;
	}

	/**
	 * Return the FreeFieldLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getFreeFieldLabel() {
		if (ivjFreeFieldLabel == null) {
			try {
				ivjFreeFieldLabel = new JLabel(InterUtil
						.getVscriptString("Field_Number"));
				ivjFreeFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeFieldLabel;
	}

	/**
	 * Return the FreeFieldTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private BoundIntJTextField getFreeFieldTextField() {
		if (ivjFreeFieldTextField == null) {
			try {
				ivjFreeFieldTextField = new BoundIntJTextField();
				ivjFreeFieldTextField.setColumns(8);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeFieldTextField;
	}

	/**
	 * Return the FreeLabelPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFreeLabelPanel() {
		if (ivjFreeLabelPanel == null) {
			try {
				ivjFreeLabelPanel = new JPanel();
				ivjFreeLabelPanel.setLayout(getFreeLabelPanelGridLayout());
				ivjFreeLabelPanel.add(getFreeSeparatorLabel());
				ivjFreeLabelPanel.add(getFreeFieldLabel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeLabelPanel;
	}

	/**
	 * Return the FreeLabelPanelGridLayout property value.
	 * 
	 * @return java.awt.GridLayout
	 */
	private GridLayout getFreeLabelPanelGridLayout() {
		if (ivjFreeLabelPanelGridLayout == null) {
			try {
				ivjFreeLabelPanelGridLayout = new GridLayout();
				// Three rows for separator, field number and the format label inserted at index 0
				// by addFreeFormatPanel.
				ivjFreeLabelPanelGridLayout.setRows(3);
				ivjFreeLabelPanelGridLayout.setColumns(1);
				ivjFreeLabelPanelGridLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeLabelPanelGridLayout;
	}

	/**
	 * Return the FreeMainPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFreeMainPanel() {
		if (ivjFreeMainPanel == null) {
			try {
				ivjFreeMainPanel = new JPanel();
				ivjFreeMainPanel.setLayout(getFreeMainPanelBorderLayout());
				// Starts hidden and outside the format panel; addFreeFormatPanel and
				// removeFreeFormatPanel test this visibility.
				ivjFreeMainPanel.setVisible(false);
				ivjFreeMainPanel.add(getFreeLabelPanel(), BorderLayout.WEST);
				ivjFreeMainPanel.add(getFreeValuePanel(), BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeMainPanel;
	}

	/**
	 * Return the FreeMainPanelBorderLayout property value.
	 * 
	 * @return java.awt.BorderLayout
	 */
	private BorderLayout getFreeMainPanelBorderLayout() {
		if (ivjFreeMainPanelBorderLayout == null) {
			try {
				ivjFreeMainPanelBorderLayout = new BorderLayout();
				ivjFreeMainPanelBorderLayout.setHgap(10);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeMainPanelBorderLayout;
	}

	/**
	 * Return the FreeSeparatorLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getFreeSeparatorLabel() {
		if (ivjFreeSeparatorLabel == null) {
			try {
				ivjFreeSeparatorLabel = new JLabel(InterUtil
						.getVscriptString("Separator"));
				ivjFreeSeparatorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeSeparatorLabel;
	}

	/**
	 * Return the FreeSeparatorTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private SpaceTabTextField getFreeSeparatorTextField() {
		if (ivjFreeSeparatorTextField == null) {
			try {
				ivjFreeSeparatorTextField = new SpaceTabTextField();
				// Comma is only the starting text; connPtoP4SetTarget replaces it with the
				// action's separator.
				ivjFreeSeparatorTextField.setText(",");
				ivjFreeSeparatorTextField.setColumns(8);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeSeparatorTextField;
	}

	/**
	 * Return the FreeValuePanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFreeValuePanel() {
		if (ivjFreeValuePanel == null) {
			try {
				ivjFreeValuePanel = new JPanel();
				ivjFreeValuePanel.setLayout(getFreeValuePanelGridLayout());
				ivjFreeValuePanel.add(getFreeSeparatorTextField(), null);
				ivjFreeValuePanel.add(getFreeFieldTextField(), null);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeValuePanel;
	}

	/**
	 * Return the FreeValuePanelGridLayout property value.
	 * 
	 * @return java.awt.GridLayout
	 */
	private GridLayout getFreeValuePanelGridLayout() {
		if (ivjFreeValuePanelGridLayout == null) {
			try {
				ivjFreeValuePanelGridLayout = new GridLayout();
				// Three rows for separator, field number and the format combo box inserted at
				// index 0.
				ivjFreeValuePanelGridLayout.setRows(3);
				ivjFreeValuePanelGridLayout.setColumns(1);
				ivjFreeValuePanelGridLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFreeValuePanelGridLayout;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(
						7, 7, 0, 7));
				ivjJDialogContentPane.setLayout(new BorderLayout());
				// Building the content pane builds every panel under it, including the array
				// panel, which reads from the action.
				ivjJDialogContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
				ivjJDialogContentPane.add(getMainNorthPanel(), BorderLayout.NORTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the MainFormatPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainFormatPanel() {
		if (ivjMainFormatPanel == null) {
			try {
				ivjMainFormatPanel = new JPanel();
				ivjMainFormatPanel.setBorder(BorderFactory.createTitledBorder(InterUtil
						.getVscriptString("Format_Specification")));
				// Starts empty; addFreeFormatPanel or addFixedFormatPanel puts one of the two
				// format panels in its center.
				ivjMainFormatPanel.setLayout(getMainFormatPanelBorderLayout());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainFormatPanel;
	}

	/**
	 * Return the javax.swing.JPanel that contains the input fields for array
	 * specifications.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainArrayPanel() {
		// Builds the check box, labels and two whole-number fields once; they are reached through
		// fields rather than getters, and their listeners are attached here because
		// initConnections does not cover them.
		if (mainArrayPanel == null) {
			try {
				mainArrayPanel = new JPanel();
				mainArrayPanel.setBorder(BorderFactory.createTitledBorder(
				        InterUtil.getVscriptString("Array_Specification")));
				mainArrayPanel.setLayout(new BorderLayout(0, 5));

				arrayCheckBox = new BoundJCheckBox(InterUtil
						.getVscriptString("Use_Array_Element"), false);
				arrayCheckBox.addPropertyChangeListener(ivjEventHandler);
				
				mainArrayPanel.add(arrayCheckBox, BorderLayout.NORTH);

				JPanel mainInputPanel = new JPanel();
				mainInputPanel.setLayout(new GridLayout(1, 2, 10, 5));

                JPanel leftInputPanel = new JPanel();
                leftInputPanel.setLayout(new GridLayout(2, 1, 0, 5));
				JPanel rightInputPanel = new JPanel();
				rightInputPanel.setLayout(new GridLayout(2, 1, 0, 5));

				arrayLengthLabel = new JLabel(InterUtil
						.getVscriptString("Array_Length"));
				arrayLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				// Labels and fields are enabled only while the box is selected;
				// textField_FocusLost keeps them in step after every change.
				arrayLengthLabel.setEnabled(arrayCheckBox.isSelected());
				leftInputPanel.add(arrayLengthLabel);

				arrayOffsetLabel = new JLabel(InterUtil.getVscriptString("Line_Offset"));
				arrayOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				arrayOffsetLabel.setEnabled(arrayCheckBox.isSelected());
				leftInputPanel.add(arrayOffsetLabel);

				// Starts from the action's array length; the offset field below starts from the
				// action's array line offset.
				arrayLengthTextField = new WholeNumberField(
						getExtractAction().getArrayLength(),
						8, 1, Integer.MAX_VALUE);
				arrayLengthTextField.addFocusListener(ivjEventHandler);
				arrayLengthTextField.setEnabled(arrayCheckBox.isSelected());
				rightInputPanel.add(arrayLengthTextField);

				arrayOffsetTextField = new WholeNumberField(
						getExtractAction().getArrayLineOffset(),
						8, 1, Integer.MAX_VALUE);
				arrayOffsetTextField.addFocusListener(ivjEventHandler);
				arrayOffsetTextField.setEnabled(arrayCheckBox.isSelected());
				rightInputPanel.add(arrayOffsetTextField);

				// The check box height is matched to the label height so its row lines up with the
				// rows below.
				arrayCheckBox.setPreferredSize(
				        new Dimension(arrayCheckBox.getPreferredSize().width,
				        arrayLengthLabel.getPreferredSize().height));
				
				// Set last because a "selected" change reaches textField_FocusLost, which uses all
				// four array controls; any earlier they would still be null.
				arrayCheckBox.setSelected(getExtractAction().isArray());

				mainInputPanel.add(leftInputPanel);
				mainInputPanel.add(rightInputPanel);

				mainArrayPanel.add(mainInputPanel, BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return mainArrayPanel;
	}

	/**
	 * Return the MainFormatPanelBorderLayout property value.
	 * 
	 * @return java.awt.BorderLayout
	 */
	private BorderLayout getMainFormatPanelBorderLayout() {
		if (ivjMainFormatPanelBorderLayout == null) {
			try {
				ivjMainFormatPanelBorderLayout = new BorderLayout();
				ivjMainFormatPanelBorderLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainFormatPanelBorderLayout;
	}

	/**
	 * Return the MainGeneralInputPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainGeneralInputPanel() {
		if (ivjMainGeneralInputPanel == null) {
			try {
				ivjMainGeneralInputPanel = new JPanel();
				ivjMainGeneralInputPanel.setLayout(getMainGeneralInputPanelBorderLayout());
				ivjMainGeneralInputPanel.add(getSub1GeneralInputPanel(), BorderLayout.WEST);
				ivjMainGeneralInputPanel.add(getSub2GeneralInputPanel(),
						BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainGeneralInputPanel;
	}

	/**
	 * Return the MainGeneralInputPanelBorderLayout property value.
	 * 
	 * @return java.awt.BorderLayout
	 */
	private BorderLayout getMainGeneralInputPanelBorderLayout() {
		if (ivjMainGeneralInputPanelBorderLayout == null) {
			try {
				ivjMainGeneralInputPanelBorderLayout = new BorderLayout();
				ivjMainGeneralInputPanelBorderLayout.setHgap(10);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainGeneralInputPanelBorderLayout;
	}

	/**
	 * Return the MainNorthPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainNorthPanel() {
		if (ivjMainNorthPanel == null) {
			try {
				ivjMainNorthPanel = new JPanel();
				ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
				// General inputs sit at the top, array settings in the middle and the format
				// settings at the bottom.
				ivjMainNorthPanel.add(getMainGeneralInputPanel(),
						BorderLayout.NORTH);
				ivjMainNorthPanel.add(getMainArrayPanel(), BorderLayout.CENTER);
				ivjMainNorthPanel.add(getMainFormatPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainNorthPanel;
	}

	/**
	 * Return the MainNorthPanelBorderLayout property value.
	 * 
	 * @return java.awt.BorderLayout
	 */
	private BorderLayout getMainNorthPanelBorderLayout() {
		if (ivjMainNorthPanelBorderLayout == null) {
			try {
				ivjMainNorthPanelBorderLayout = new BorderLayout();
				ivjMainNorthPanelBorderLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainNorthPanelBorderLayout;
	}

	/**
	 * Return the NameLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getNameLabel() {
		if (ivjNameLabel == null) {
			try {
				ivjNameLabel = new JLabel(InterUtil.getVscriptString("Name_"));
				ivjNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNameLabel;
	}

	/**
	 * Return the NameTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private BoundJTextField getNameTextField() {
		if (ivjNameTextField == null) {
			try {
				ivjNameTextField = new BoundJTextField();
				ivjNameTextField.setColumns(8);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNameTextField;
	}

	/**
	 * Return the OKButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new JButton(InterUtil.getVscriptString("OK"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

    private JButton getApplyButton() {
        if (ivjApplyButton == null) {
            try {
                ivjApplyButton = new JButton(InterUtil.getVscriptString("Apply"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjApplyButton;
    }

	private int getOption() {
		return nOption;
	}

	/**
	 * Return the RelLineNumberLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getRelLineNumberLabel() {
		if (ivjRelLineNumberLabel == null) {
			try {
				ivjRelLineNumberLabel = new JLabel(InterUtil
						.getVscriptString("Rel_Line_Num"));
				// Starts hidden, which addRelLineNumberPanel reads as the relative pair not being
				// shown yet.
				ivjRelLineNumberLabel.setVisible(false);
				ivjRelLineNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRelLineNumberLabel;
	}

	/**
	 * Return the RelLineNumberTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private BoundIntJTextField getRelLineNumberTextField() {
		if (ivjRelLineNumberTextField == null) {
			try {
				ivjRelLineNumberTextField = new BoundIntJTextField();
				ivjRelLineNumberTextField.setColumns(8);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRelLineNumberTextField;
	}

	/**
	 * Return the Sub1GeneralInputPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSub1GeneralInputPanel() {
		if (ivjSub1GeneralInputPanel == null) {
			try {
				ivjSub1GeneralInputPanel = new JPanel();
				ivjSub1GeneralInputPanel.setLayout(getSub1GeneralInputPanelGridLayout());
				// Starts with the name and absolute labels, so the absolute pair is present from
				// the start and addAbsLineNumberPanel's guard skips it.
				ivjSub1GeneralInputPanel.add(getNameLabel());
				ivjSub1GeneralInputPanel.add(getAbsLineNumberLabel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSub1GeneralInputPanel;
	}

	/**
	 * Return the Sub1GeneralInputPanelGridLayout property value.
	 * 
	 * @return java.awt.GridLayout
	 */
	private GridLayout getSub1GeneralInputPanelGridLayout() {
		if (ivjSub1GeneralInputPanelGridLayout == null) {
			try {
				ivjSub1GeneralInputPanelGridLayout = new GridLayout();
				// Two rows: the name, then either the absolute or the relative line number.
				ivjSub1GeneralInputPanelGridLayout.setRows(2);
				ivjSub1GeneralInputPanelGridLayout.setColumns(1);
				ivjSub1GeneralInputPanelGridLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSub1GeneralInputPanelGridLayout;
	}

	/**
	 * Return the Sub2GeneralInputPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSub2GeneralInputPanel() {
		if (ivjSub2GeneralInputPanel == null) {
			try {
				ivjSub2GeneralInputPanel = new JPanel();
				ivjSub2GeneralInputPanel.setLayout(getSub2GeneralInputPanelGridLayout());
				ivjSub2GeneralInputPanel.add(getNameTextField());
				ivjSub2GeneralInputPanel.add(getAbsLineNumberTextField());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSub2GeneralInputPanel;
	}

	/**
	 * Return the Sub2GeneralInputPanelGridLayout property value.
	 * 
	 * @return java.awt.GridLayout
	 */
	private GridLayout getSub2GeneralInputPanelGridLayout() {
		if (ivjSub2GeneralInputPanelGridLayout == null) {
			try {
				ivjSub2GeneralInputPanelGridLayout = new GridLayout();
				ivjSub2GeneralInputPanelGridLayout.setRows(2);
				ivjSub2GeneralInputPanelGridLayout.setColumns(1);
				ivjSub2GeneralInputPanelGridLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSub2GeneralInputPanelGridLayout;
	}

	/**
	 * Reports an exception; number format errors are ignored.
	 * 
	 * @param e
	 *            the exception
	 */
	private void handleException(Throwable e) {
		// Numbers are parsed on every text change, so partial input throws often; these are
		// dropped and the action keeps its last value, while any other Throwable is passed to a
		// new ProcessException.
		if(e instanceof NumberFormatException) return;
	    
		new ProcessException(e);
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws Exception {
		// Cancel and OK actions, numeric field focus loss, combo item changes, then text and index
		// property changes; the array controls are wired in getMainArrayPanel.
		getCancelButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
		getAbsLineNumberTextField().addFocusListener(ivjEventHandler);
		getFixedStartColTextField().addFocusListener(ivjEventHandler);
		getFixedLengthTextField().addFocusListener(ivjEventHandler);
		getRelLineNumberTextField().addFocusListener(ivjEventHandler);
		getFreeFieldTextField().addFocusListener(ivjEventHandler);
		getFormatComboBox().addItemListener(ivjEventHandler);
		getFreeFieldTextField().addPropertyChangeListener(ivjEventHandler);
		getFixedStartColTextField().addPropertyChangeListener(ivjEventHandler);
		getFixedLengthTextField().addPropertyChangeListener(ivjEventHandler);
		getNameTextField().addPropertyChangeListener(ivjEventHandler);
		getRelLineNumberTextField().addPropertyChangeListener(ivjEventHandler);
		getFormatComboBox().addPropertyChangeListener(ivjEventHandler);
		getAbsLineNumberTextField().addPropertyChangeListener(ivjEventHandler);
		getFreeSeparatorTextField().addPropertyChangeListener(ivjEventHandler);
		getFreeSeparatorTextField().addFocusListener(ivjEventHandler);
		// With listeners now attached, the action's values are copied into the fields once more,
		// in the same order setExtractAction uses.
		connPtoP2SetTarget();
		connPtoP6SetTarget();
		connPtoP5SetTarget();
		connPtoP8SetTarget();
		connPtoP7SetTarget();
		connPtoP1SetTarget();
		connPtoP3SetTarget();
		connPtoP4SetTarget();
	}

	/**
	 * Initializes the class.
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// This size is replaced when the constructor calls pack.
			setSize(262, 251);
			// Modal, so setVisible in showExtractDialog blocks until a button disposes the dialog.
			setModal(true);
			
			setTitle(InterUtil.getVscriptString("Extract_Specifications"));
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Only records the choice; connEtoM2 disposes the dialog afterwards.
	 */
	private void oKButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		setOption(OK_OPTION);

		return;
	}

	/**
	 * Hides and removes the absolute pair only if its label is visible, so calling it twice is
	 * harmless.
	 */
	private void removeAbsLineNumberPanel() {
		if (getAbsLineNumberLabel().isVisible()) {
			getSub1GeneralInputPanel().remove(getAbsLineNumberLabel());
			getSub2GeneralInputPanel().remove(getAbsLineNumberTextField());
			getAbsLineNumberLabel().setVisible(false);
			getAbsLineNumberTextField().setVisible(false);
			pack();
			validate();
		}
	}

	/**
	 * Takes the format label and combo box out first so the free panels can take them, then hides
	 * and detaches the fixed panel.
	 */
	private void removeFixedFormatPanel() {
		if (getFixedMainPanel().isVisible()) {
			getFixedLabelPanel().remove(getFormatLabel());
			getFixedValuePanel().remove(getFormatComboBox());

			getMainFormatPanel().remove(getFixedMainPanel());

			getFixedMainPanel().setVisible(false);
			pack();
			validate();
		}
	}

	/**
	 * Mirror of removeFixedFormatPanel for the free panel.
	 */
	private void removeFreeFormatPanel() {
		if (getFreeMainPanel().isVisible()) {
			getFreeLabelPanel().remove(getFormatLabel());
			getFreeValuePanel().remove(getFormatComboBox());

			getMainFormatPanel().remove(getFreeMainPanel());

			getFreeMainPanel().setVisible(false);
			pack();
			validate();
		}
	}

	/**
	 * Hides and removes the relative pair only if its label is visible.
	 */
	private void removeRelLineNumberPanel() {
		if (getRelLineNumberLabel().isVisible()) {
			getSub1GeneralInputPanel().remove(getRelLineNumberLabel());
			getSub2GeneralInputPanel().remove(getRelLineNumberTextField());
			getRelLineNumberLabel().setVisible(false);
			getRelLineNumberTextField().setVisible(false);
			pack();
			validate();
		}
	}

	private void setController(Controller newController) {
		controller = newController;
	}

	/**
	 * Sets the extractAction property (vdoc.vscript.scriptactions.ExtractAction) value.
	 * 
	 * @param extractAction
	 *            The new value for the property.
	 * @see #getExtractAction
	 */
	private void setExtractAction(ExtractAction extractAction) {
		// The identity check skips work when the same action is set again; the listener moves from
		// the old action to the new one so only the current action's "freeFieldID" events reach
		// the handler.
		if (ivjExtractAction != extractAction) {
			try {
				if (ivjExtractAction != null) {
					ivjExtractAction.removePropertyChangeListener(ivjEventHandler);
				}
				ivjExtractAction = extractAction;
				if (ivjExtractAction != null) {
					ivjExtractAction.addPropertyChangeListener(ivjEventHandler);
				}
				// Runs before initConnections attaches the field listeners, so loading the fields
				// here does not write values back into the action.
				connPtoP2SetTarget();
				connPtoP6SetTarget();
				connPtoP5SetTarget();
				connPtoP8SetTarget();
				connPtoP7SetTarget();
				connPtoP1SetTarget();
				connPtoP3SetTarget();
				connPtoP4SetTarget();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
	}

	private void setOption(int newOption) {
		nOption = newOption;
	}

	/**
	 * Bring up the ExtractDialog and wait for it to close.
	 * 
	 * @return vdoc.vscript.scriptactions.ExtractAction, or null if cancelled
	 */
	public ExtractAction showExtractDialog() {
		// Blocks because the dialog is modal; by the time it returns, OK has set the option or
		// Cancel or the close box left it at CANCEL_OPTION.
		setVisible(true);
		if (getOption() == CANCEL_OPTION) {
		    return null;
		}

		return (getExtractAction());
	}

	/**
     * Called when any text field is exited.
	 */
	private void textField_FocusLost() {
		// Enabled state follows the check box on each call, including the call made from the check
		// box's own "selected" change.
		arrayOffsetLabel.setEnabled(arrayCheckBox.isSelected());
		arrayOffsetTextField.setEnabled(arrayCheckBox.isSelected());
		arrayLengthLabel.setEnabled(arrayCheckBox.isSelected());
		arrayLengthTextField.setEnabled(arrayCheckBox.isSelected());

        // Update Text Fields
		arrayLengthTextField.setText(String.valueOf(arrayLengthTextField.getValue()));

		// Length and offset go into the action even while the box is cleared, so the numbers
		// survive toggling the array option.
		getExtractAction().setArrayLength(arrayLengthTextField.getValue());

        // Update Text Fields
        arrayOffsetTextField.setText(String.valueOf(arrayOffsetTextField.getValue()));

		getExtractAction().setArrayLineOffset(arrayOffsetTextField.getValue());

		// The refresh runs after the current focus or property event has finished.
		SwingUtilities.invokeLater(new UpdateThread());
	}

	/**
	 * Return the HelpButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				// Enabled or disabled later by the constructor depending on the help broker.
				helpButton = new JButton(InterUtil.getVscriptString("Help"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		
		return helpButton;
	}
	/**
	 * Runnable posted with invokeLater, so it runs on the event thread rather than a new thread;
	 * every exception, such as a current box that is not a ScriptBox, is ignored so a failed
	 * refresh leaves the dialog usable.
	 */
	class UpdateThread implements Runnable {
        /**
         * Refreshes the data highlight and returns focus to the script text area.
         */
        public void run() {
	  		try {
	  			getController().getScriptActionUtil().updateDataHighlight(getExtractAction(), null);
	  		    ((ScriptBox)interfaceDialog.getCurrentBox()).getTextArea()
                        .requestFocus();
            }
            catch ( Exception e ) { }
        }
	}
}
