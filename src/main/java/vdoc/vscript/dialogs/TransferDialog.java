/*
 * Modal Swing dialog that edits a new TransferAction built from the one passed in: its name, the
 * line it reads from, the extracted variable it takes its value from, and either a free format
 * (separator, field number, maximum width) or a fixed format (start column, length). Each input is
 * wired two ways through IvjEventHandler: the connPtoP*SetTarget methods copy action properties
 * into the fields, and 'text', 'selectedIndex' and 'selectedItem' property events copy user edits
 * back through the connPtoP*SetSource methods. Lazily built getters assemble the panels, and the
 * add/remove panel methods swap the line-number row and the format block in and out of their
 * grids. Focus changes and format switches queue UpdateThread, which refreshes the action's data
 * highlight through the controller. showTransferDialog blocks while the dialog is shown and
 * returns the edited action only if OK was pressed.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundItemJComboBox;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.TransferAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;
import vdoc.vscript.textcomponents.SpaceTabTextField;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.vscript.treenodes.RootTreeNode;
import vdoc.vscript.treenodes.TransferTreeNode;

/**
 * VScript TransferDialog is used to interact with the user to specify the format data 
 * transfer.
 * <p>
 */
 
public class TransferDialog extends JDialog
    implements DialogConstants {

    // parent frame
    private InterfaceDialog interfaceDialog = null;

    // returns OK_OPTION if the OK button is pressed, otherwise it
    // returns CANCEL_OPTION
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 0;
    /**
     * Starts as CANCEL_OPTION and is changed only by the OK button, so pressing Cancel and closing
     * the window both make showTransferDialog return null.
     */
    private int option = CANCEL_OPTION;

    // the main application that manages the script
    private Controller controller = null;
    

    // the model containing all variables extracted above the current selected VScriptBox
    private ExtractModel extractModel = null;

    static {
		// Runs once when the class is loaded, before any dialog exists. The throwaway field only
		// serves to reach the keymap Swing installs for text fields; that keymap is looked up by
		// name and shared between text components of the same kind, so removing a binding from it
		// reaches other text fields too, not just this one.
		JTextField thf = new JTextField();
		// Enter with no modifiers; the zero is the modifier mask.
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	    thf.getKeymap().removeKeyStrokeBinding(enterKey);
    }

    // instance variables
    private javax.swing.JButton helpButton = null;
    private javax.swing.JLabel absLineNumberLabel = null;
    /**
     * Holds the absolute line number. It and relLineNumberTextField both write the action's
     * lineNumber, and addAbsLineNumberPanel and addRelLineNumberPanel keep only one of them in the
     * grids at a time.
     */
    private BoundIntJTextField absLineNumberTextField = null;
    private javax.swing.JPanel buttonPanel = null;
    private javax.swing.JButton cancelButton = null;
    private BoundIndexJComboBox formatComboBox = null;
    private javax.swing.JLabel formatLabel = null;
    private javax.swing.JLabel freeFieldLabel = null;
    private BoundIntJTextField freeFieldTextField = null;
    private javax.swing.JPanel freeMainPanel = null;
    private javax.swing.JLabel freeSeparatorLabel = null;
    /**
     * Separator input for the free format; losing focus here also recomputes the free field number
     * (see connEtoC3).
     */
    private SpaceTabTextField freeSeparatorTextField = null;
    private javax.swing.JPanel jDialogContentPane = null;
    private javax.swing.JPanel mainFormatPanel = null;
    private javax.swing.JPanel mainGeneralInputPanel = null;
    private javax.swing.JPanel mainNorthPanel = null;
    private java.awt.BorderLayout mainNorthPanelBorderLayout = null;
    private javax.swing.JLabel nameLabel = null;
    private BoundJTextField nameTextField = null;
    private javax.swing.JButton okButton = null;
    private java.awt.BorderLayout mainFormatPanelBorderLayout = null;
    /**
     * Created with the instance fields, before the constructor body runs, so setTransferAction can
     * already register it on the action. One handler serves every listener interface and tells the
     * event sources apart by identity.
     */
    private IvjEventHandler eventHandler = new IvjEventHandler();
    private javax.swing.JLabel fixedLengthLabel = null;
    private BoundIntJTextField fixedLengthTextField = null;
    private javax.swing.JPanel fixedMainPanel = null;
    private javax.swing.JLabel fixedStartColLabel = null;
    private BoundIntJTextField fixedStartColTextField = null;
    private javax.swing.JLabel relLineNumberLabel = null;
    private BoundIntJTextField relLineNumberTextField = null;
    private javax.swing.JLabel freeWidthLabel = null;
    private BoundIntJTextField freeWidthTextField = null;
    /**
     * The object the dialog edits, built in the constructor from the action passed in;
     * showTransferDialog hands it back on OK.
     */
    private vdoc.vscript.scriptactions.TransferAction transferAction = null;
    /**
     * Holds the candidate value sources listed by setupExtractVarComboBox; its 'selectedItem'
     * events are copied into the action's extract name.
     */
    private vdoc.textcomponents.BoundItemJComboBox extractVarValueJComboBox = null;
    private JLabel extractVarValueLabel = null;
    private BorderLayout mainGeneralInputPanelBorderLayout = null;
    private JPanel sub1GeneralInputPanel = null;
    private GridLayout sub1GeneralInputPanelGridLayout = null;
    private JPanel sub2GeneralInputPanel = null;
    private GridLayout sub2GeneralInputPanelGridLayout = null;
    private JPanel freeLabelPanel = null;
    private GridLayout freeLabelPanelGridLayout = null;
    private BorderLayout freeMainPanelBorderLayout = null;
    private JPanel freeValuePanel = null;
    private GridLayout freeValuePanelGridLayout = null;
    private JPanel fixedLabelPanel = null;
    private GridLayout fixedLabelPanelGridLayout = null;
    private BorderLayout fixedMainPanelBorderLayout = null;
    private JPanel fixedValuePanel = null;
    private GridLayout fixedValuePanelGridLayout = null;
    /**
     * Re-entrancy guard for the free field number link. Setting the field's text fires a 'text'
     * event that updates freeFieldID, and the action's freeFieldID event would set the text again;
     * while the flag is true both directions skip, which stops that loop after one pass.
     */
    private boolean connPtoP5Aligning = false;
    private JButton applyButton = null;

    /**
     * Constructor create a new instance of TransferDialog
     */
    public TransferDialog(
        JFrame parent,
        Controller controller,
        TransferAction transferAction) {
        // Passing the parent makes that frame the owner of this dialog.
        super(parent);

        // save the reference of the owner
        this.interfaceDialog = (InterfaceDialog) parent;

        // The cast above is outside this try, so a parent that is not an InterfaceDialog throws
        // ClassCastException straight to the caller. Every failure from here on goes to
        // handleException instead, and the dialog object is still constructed.
        try {
            // save the controller
            setController(controller);

            // clone the transfer action
            setTransferAction(new TransferAction(transferAction));
            // Saved before the extract combo box is filled, because adding the first item to an
            // empty combo box selects it, and any 'selectedItem' event from that selection is
            // routed through connPtoP12SetSource into the action's extract name. The saved name is
            // selected again once the list is complete.
            String oldExtractValueVar = getTransferAction().getExtractName();

            // initialize GUI
            initialize();

            // setup combo boxes
            for (int i = 0; i < TransferAction.DATA_FORMAT.length; i++) {
                // The list order fixes the index mapping used by the rest of the class: index 0 is
                // handled as the free format and index 1 as the fixed format. Listeners are
                // already attached here, so the first addItem, which selects its item in the empty
                // combo box, already triggers formatComboBox_ItemStateChanged.
                getFormatComboBox().addItem(TransferAction.DATA_FORMAT[i]);
            }
            // Must run after initialize, because it fills the combo box created there and reads
            // the current box and its action tree through interfaceDialog.
            setupExtractVarComboBox();
            
			try {
            	// Restores the name saved before the list was rebuilt. Any exception here is
            	// ignored, leaving whatever selection the rebuild produced.
            	getExtractVarValueJComboBox().setSelectedItem(oldExtractValueVar);
	        } catch ( Exception e ) {
    	        
        	}
        	
            // show the absolute line number or the relative line number,
            // depending on the type of the inserted action
            {
                // The absolute row is already in the grids after initialize, so for an absolute
                // action addAbsLineNumberPanel returns at once; for a relative one
                // addRelLineNumberPanel replaces that row.
                if (transferAction.isAbsolute()) {
                    addAbsLineNumberPanel();
                } else {
                    addRelLineNumberPanel();
                }
            }

            // show the free or the fixed format panel, according to the type of the action
            {
                // Selecting index 1 fires formatComboBox_ItemStateChanged, which fills start
                // column and length from the first highlight and adds the fixed panel; the
                // addFixedFormatPanel call that follows then finds the panel visible and does
                // nothing.
                if (transferAction.isFixedFormat()) {
                    getFormatComboBox().setSelectedIndex(1);
                    addFixedFormatPanel();
                } else {
                    // Index 0 is normally already selected by the first addItem, so this fires no
                    // item event; addFreeFormatPanel then shows the free panel if the earlier
                    // event has not already done so.
                    getFormatComboBox().setSelectedIndex(0);
                    addFreeFormatPanel();
                }
            }

            // Sizes the window from the preferred sizes of the panels chosen above, replacing the
            // provisional 262 by 223 size set in initialize.
            pack();
            // Centring after pack uses the final window size.
            WindowUtil.centerWindow(parent, this);
            // OK becomes the root pane's default button, so an Enter that no focused component
            // consumes presses it.
            getRootPane().setDefaultButton(getOKButton());

            // add the help
	        try {
	        	// Help is wired only when the shared help broker exists; otherwise, or if enabling
	        	// it throws, the Help button is disabled instead of being left without an action.
	        	if ( VDocHelpSet.vdocHelpBroker != null ) {
	        		// The key looked up for this dialog is attached both to the root pane and to
	        		// the Help button, so both reach the same help entry.
	        		String helpKey = InterUtil.getHelpKey("TransferDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey( getRootPane(), helpKey, null );
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton( getHelpButton(), helpKey, null);
				} else {
					getHelpButton().setEnabled(false);				
	        	}
    	    } catch (Exception e) {
				getHelpButton().setEnabled(false);				
			}    	    
            
            
        } catch (Exception e) {
            // Failures during construction are reported through handleException; the dialog is
            // still returned to the caller, possibly only partly set up.
            handleException(e);
        }
    }
    /**
     * Method addAbsLineNumberPanel
     */
    private void addAbsLineNumberPanel() {
        // Visibility of the label is the marker for whether the absolute row is present. The label
        // is visible from creation and is placed in the grid by getSub1GeneralInputPanel, so for
        // an absolute action the first call does nothing.
        if (!getAbsLineNumberLabel().isVisible()) {
            removeRelLineNumberPanel();
            // Inserting at index 1 puts the row between the name row and the extract-variable row
            // in both grids, keeping each label beside its field. The relative row was removed
            // just before, so each grid again holds three components for its three rows.
            getSub1GeneralInputPanel().add(getAbsLineNumberLabel(), 1);
            getSub2GeneralInputPanel().add(getAbsLineNumberTextField(), 1);
            // Removal hid both components, so they are made visible again; otherwise the row would
            // stay blank and the visibility check would still report it absent.
            getAbsLineNumberLabel().setVisible(true);
            getAbsLineNumberTextField().setVisible(true);
            // pack recomputes the window size for the changed grid, and validate lays out the
            // container again.
            pack();
            validate();
        }
    }
    /**
     * Method addFixedFormatPanel. Display the panel for the insertion of 
     * the fixed format infos.
     */
    private void addFixedFormatPanel() {
        // Visibility of the fixed main panel marks which format block is shown, so calling this
        // while the fixed block is already up returns without change.
        if (!getFixedMainPanel().isVisible()) {

            // Height of the block being replaced; it stays 0 when the free block is not showing,
            // as on the first call.
            int oldFormatPanelHeight = 0; // compute the old format panel dimension
            {
                if (getFreeMainPanel().isVisible()
                        == true) {
                    oldFormatPanelHeight = getFreeMainPanel().getHeight();
                }
            }
            // Also detaches the format label and combo box from the free panels, so they can be
            // added to the fixed panels next.
            removeFreeFormatPanel();

            // location the fixed format panel
            getFixedLabelPanel().add(getFormatLabel(), 0);
            // Index 0 puts the format row on top in both the label grid and the value grid; the
            // fixed grids have three rows, for format, start column and length.
            getFixedValuePanel().add(getFormatComboBox(), 0);
            // BorderLayout.CENTER of the titled format panel holds one component, and the free
            // block was removed from it just before.
            getMainFormatPanel().add(getFixedMainPanel(), java.awt.BorderLayout.CENTER);
            getFixedMainPanel().setVisible(true);

            // pack this dialog
            int newFormatPanelHeight = getFixedMainPanel().getHeight();
            // The height change is applied before pack: with a window 300 high, an old free block
            // of 120 and a new fixed block of 90, the window is first set to 270. The new panel's
            // height is read before it is laid out again, and pack just below sizes the window
            // from preferred sizes in any case.
            setSize(getSize().width, getSize().height + (newFormatPanelHeight - oldFormatPanelHeight));
            pack();
            validate();
        }
    }
    /**
     * Method addFreeFormatPanel. Display the panel for the insertion of the 
     * free format infos.
     */
    private void addFreeFormatPanel() {
        // Same steps as addFixedFormatPanel for the free format block, guarded the same way by the
        // free main panel's visibility.
        if (!getFreeMainPanel().isVisible()) {

            int oldFormatPanelHeight = 0; // compute the old format panel dimension
            {
                if (getFixedMainPanel().isVisible()
                        == true) {
                    oldFormatPanelHeight = getFixedMainPanel().getHeight();
                }
            }

            // The shared format label and combo box are first taken off the fixed panels, because
            // each component has a single parent and they move into the free panels next.
            removeFixedFormatPanel();

            // location the free format panel
            getFreeLabelPanel().add(getFormatLabel(), 0);
            // Index 0 places the format row first; the free grids have four rows, for format,
            // separator, field number and maximum width.
            getFreeValuePanel().add(getFormatComboBox(), 0);
            getMainFormatPanel().add(getFreeMainPanel(), BorderLayout.CENTER);
            getFreeMainPanel().setVisible(true);

            // pack this dialog
            int newFormatPanelHeight = getFreeMainPanel().getHeight();
            // Same correction as for the fixed block, e.g. 270 + (120 - 90) = 300 when switching
            // back; pack then settles the final size.
            setSize(getSize().width, getSize().height + (newFormatPanelHeight - oldFormatPanelHeight));
            pack();
            validate();
        }
    }
    /**
     * Method addRelLineNumberPanel
     */
    private void addRelLineNumberPanel() {
        // The relative label is created hidden, so this check passes until the relative row has
        // been added. The absolute row is removed first so the grids keep three rows.
        if (!getRelLineNumberLabel().isVisible()) {
            removeAbsLineNumberPanel();
            // Index 1 keeps the line-number row between the name row and the extract-variable row.
            getSub1GeneralInputPanel().add(getRelLineNumberLabel(), 1);
            getSub2GeneralInputPanel().add(getRelLineNumberTextField(), 1);
            getRelLineNumberLabel().setVisible(true);
            getRelLineNumberTextField().setVisible(true);
            pack();
            validate();
        }
    }
    /**
     * connEtoC1: (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> 
     * TransferDialog.oKButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
     * @param event java.awt.event.ActionEvent
     */
    private void connEtoC1(ActionEvent event) {
        try {
            // The connEtoC and connEtoM methods are thin adapters: each routes one event to a
            // dialog method and sends any Throwable to handleException, which does not rethrow, so
            // a failure stays inside the listener.
            this.oKButton_ActionPerformed(event);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC2: (FormatComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> 
     * TransferDialog.formatComboBox_ItemStateChanged()V)
     * @param event java.awt.event.ItemEvent
     */
    private void connEtoC2(ItemEvent event) {
        try {
            // Only the format combo box's item events arrive here; the handler itself filters for
            // SELECTED.
            this.formatComboBox_ItemStateChanged(event);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC3: (FreeSeparatorTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC3(FocusEvent event) {
        try {
            // Losing focus on the separator recomputes the free field number for the action
            // through the controller's script action utility and writes it into the field number
            // box. Any 'text' event from that box is routed to setFreeFieldID by
            // connPtoP5SetSource, and the highlight refresh is queued after.
            int fieldID =
                getController().getScriptActionUtil().getFreeFieldID(
                    this.getTransferAction(),
                    null);
            this.getFreeFieldTextField().setText(String.valueOf(fieldID));
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC4: (FreeFieldTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC4(FocusEvent event) {
        try {
            // Focus loss on the numeric fields takes this short path: their values have already
            // reached the action through 'text' events, so only the highlight refresh is queued.
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC5: (FreeWidthTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC5(FocusEvent event) {
        try {
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC6: (FixedStartColTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC6(FocusEvent event) {
        try {
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC7: (FixedLengthTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC7(FocusEvent event) {
        try {
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC8: (RelLineNumberTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC8(FocusEvent event) {
        try {
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC9: (AbsLineNumberTextField.focus.focusLost(java.awt.event.FocusEvent) --> 
     * TransferDialog.textField_FocusLost()V)
     * @param event java.awt.event.FocusEvent
     */
    private void connEtoC9(FocusEvent event) {
        try {
            this.textField_FocusLost();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoM1: (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> 
     * TransferDialog.dispose()V)
     * @param event java.awt.event.ActionEvent
     */
    private void connEtoM1(ActionEvent event) {
        try {
            // Cancel only disposes; option keeps CANCEL_OPTION, so showTransferDialog returns
            // null.
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoM2: (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> 
     * TransferDialog.dispose()V)
     * @param event java.awt.event.ActionEvent
     */
    private void connEtoM2(ActionEvent event) {
        try {
            // Runs after connEtoC1 for the same OK click, so OK_OPTION is already stored when the
            // modal setVisible call returns.
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP12: (TransferAction.extractName <--> ExtractVarValueJComboBox.selectedItem)
     */
    private void connPtoP12SetSource() {
        try {
            if (getTransferAction() != null) {
                // The selected item is cast to String and stored as it is shown, so an array entry
                // such as 'total (2/3)' is stored with its suffix, and the leading blank entry
                // stores a single space.
                getTransferAction().setExtractName(
                    (String) getExtractVarValueJComboBox().getSelectedItem());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP12SetTarget() {
        try {
            if (getTransferAction() != null) {
                // Selects the action's extract name in the combo box; the constructor does the
                // same directly with the name saved before the list was rebuilt.
                getExtractVarValueJComboBox().setSelectedItem(
                    getTransferAction().getExtractName());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP1: (TransferAction.name <--> NameTextField.text)
     */
    private void connPtoP1SetSource() {
        try {
            if (getTransferAction() != null) {
                // The text is stored as typed; an empty field stores an empty name.
                getTransferAction().setName(getNameTextField().getText());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP1SetTarget() {
        try {
            if (getTransferAction() != null) {
                getNameTextField().setText(getTransferAction().getName());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP2: (TransferAction.lineNumber <--> AbsLineNumberTextField.text)
     */
    private void connPtoP2SetSource() {
        try {
            if (getTransferAction() != null) {
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and
                // handleException drops it, so the line number changes only when the text parses:
                // '12' stores 12, while '' or '1a' leaves the previous value.
                getTransferAction().setLineNumber(
                    Integer.parseInt(getAbsLineNumberTextField().getText()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP2SetTarget() {
        try {
            if (getTransferAction() != null) {
                // Filled from getLineNumberFromHighlight; the edit direction stores the parsed
                // text with setLineNumber.
                getAbsLineNumberTextField().setText(
                    String.valueOf(getTransferAction().getLineNumberFromHighlight()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP3: (TransferAction.formatType <--> FormatComboBox.selectedIndex)
     */
    private void connPtoP3SetSource() {
        try {
            if (getTransferAction() != null) {
                // Stores the combo box index as the format type, so the order of DATA_FORMAT is
                // also the format type numbering, with 0 handled as free and 1 as fixed in this
                // class.
                getTransferAction().setFormatType(getFormatComboBox().getSelectedIndex());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP3SetTarget() {
        try {
            if (getTransferAction() != null) {
                getFormatComboBox().setSelectedIndex(getTransferAction().getFormatType());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP4: (TransferAction.separator <--> FreeSeparatorTextField.text)
     */
    private void connPtoP4SetSource() {
        try {
            if (getTransferAction() != null) {
                // The separator text is stored as typed, with no parsing, so text of any length is
                // passed on.
                getTransferAction().setSeparator(getFreeSeparatorTextField().getText());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP4SetTarget() {
        try {
            if (getTransferAction() != null) {
                getFreeSeparatorTextField().setText(getTransferAction().getSeparator());
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP5: (TransferAction.freeFieldID <--> FreeFieldTextField.text)
     */
    private void connPtoP5SetSource() {
        try {
            // The flag stays set for the duration of the update, so a freeFieldID event raised
            // meanwhile finds connPtoP5SetTarget skipping.
            if (connPtoP5Aligning == false) {
                connPtoP5Aligning = true;
                if (getTransferAction() != null) {
                    getTransferAction().setFreeFieldID(
                        Integer.parseInt(getFreeFieldTextField().getText()));
                }
                connPtoP5Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            // Resetting the flag here matters: a NumberFormatException from parseInt would
            // otherwise leave it true and silence both directions of this link for the life of the
            // dialog.
            connPtoP5Aligning = false;
            handleException(ivjExc);
        }
    }

    private void connPtoP5SetTarget() {
        try {
            // Same guard in the other direction: writing the text can fire a 'text' event, and
            // connPtoP5SetSource skips while the flag is set.
            if (connPtoP5Aligning == false) {
                connPtoP5Aligning = true;
                if (getTransferAction() != null) {
                    getFreeFieldTextField().setText(
                        String.valueOf(getTransferAction().getFreeFieldID()));
                }
                connPtoP5Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            connPtoP5Aligning = false;
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP6: (TransferAction.startColumn <--> FixedStartColTextField.text)
     */
    private void connPtoP6SetSource() {
        try {
            if (getTransferAction() != null) {
                // The start column is parsed from the text; text that does not parse leaves the
                // previous value, since handleException drops NumberFormatException.
                getTransferAction().setStartColumn(
                    Integer.parseInt(getFixedStartColTextField().getText()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP6SetTarget() {
        try {
            if (getTransferAction() != null) {
                getFixedStartColTextField().setText(
                    String.valueOf(getTransferAction().getStartColumn()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP7: (TransferAction.selectionLength <--> FixedLengthTextField.text)
     */
    private void connPtoP7SetSource() {
        try {
            if (getTransferAction() != null) {
                // Parsed the same way as the start column; the length is only used by the fixed
                // format block.
                getTransferAction().setSelectionLength(
                    Integer.parseInt(getFixedLengthTextField().getText()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP7SetTarget() {
        try {
            if (getTransferAction() != null) {
                getFixedLengthTextField().setText(
                    String.valueOf(getTransferAction().getSelectionLength()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP8: (TransferAction.lineNumber <--> RelLineNumberTextField.text)
     */
    private void connPtoP8SetSource() {
        try {
            if (getTransferAction() != null) {
                // Writes the same lineNumber property as the absolute field, so the latest 'text'
                // event from either field decides the stored value.
                getTransferAction().setLineNumber(
                    Integer.parseInt(getRelLineNumberTextField().getText()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP8SetTarget() {
        try {
            if (getTransferAction() != null) {
                // Filled from getLineNumber, the property both line-number fields write.
                getRelLineNumberTextField().setText(
                    String.valueOf(getTransferAction().getLineNumber()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connPtoP9: (TransferAction.maxColumnWidth <--> FreeWidthTextField.text)
     */
    private void connPtoP9SetSource() {
        try {
            if (getTransferAction() != null) {
                // Maximum column width for the free format, parsed like the other numeric fields.
                getTransferAction().setMaxColumnWidth(
                    Integer.parseInt(getFreeWidthTextField().getText()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connPtoP9SetTarget() {
        try {
            if (getTransferAction() != null) {
                getFreeWidthTextField().setText(
                    String.valueOf(getTransferAction().getMaxColumnWidth()));
            }
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * formatComboBox_ItemStateChanged. This method react on the change of the combo box.
     * @param event java.awt.event.ItemEvent
     */
    private void formatComboBox_ItemStateChanged(ItemEvent event) {
        // A JComboBox fires DESELECTED for the old item and SELECTED for the new one; only the
        // latter is acted on, so each switch is handled once.
        if (event.getStateChange() == ItemEvent.SELECTED) {

            // Index 0 is the free format: the field number is recalculated for the action through
            // the controller before the free block is shown.
            if ((getFormatComboBox().getSelectedIndex() == 0))
                // free format panel
                {
                int freeFieldID = getController().getScriptActionUtil().getFreeFieldID(getTransferAction(), null);
                getFreeFieldTextField().setText(String.valueOf(freeFieldID));
                addFreeFormatPanel();
            } else if ((getFormatComboBox().getSelectedIndex() == 1))
                // fixed format panel
                {
                try {
                    // The fixed format takes its defaults from the first highlight of the action.
                    // If there is none, or reading it throws, the exception is swallowed and the
                    // two fields keep their previous text.
                    int fixedStart = getTransferAction().getHighlight()[0].getStartColumn();
                    int length = getTransferAction().getHighlight()[0].getSelectionLength();

                    // These texts reach the action's start column and selection length through the
                    // fields' 'text' events.
                    getFixedStartColTextField().setText(String.valueOf(fixedStart));
                    getFixedLengthTextField().setText(String.valueOf(length));

                } catch (Exception e) {
                }
                addFixedFormatPanel();
            }

            // Queues a highlight refresh after either switch, since the format shown has changed.
            textField_FocusLost();

        }
    }
    /**
     * getAbsLineNumberLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getAbsLineNumberLabel() {
        if (absLineNumberLabel == null) {
            try {
                // The getters from here on create their component on the first call and return the
                // same instance afterwards; a creation error goes to handleException, and the
                // getter then returns whatever was assigned, possibly null.
                absLineNumberLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Abs_Line_Num"));   //$NON-NLS-1$
                absLineNumberLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return absLineNumberLabel;
    }
    /**
     * getAbsLineNumberTextField.
     * AbsLineNumberTextField
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getAbsLineNumberTextField() {
        if (absLineNumberTextField == null) {
            try {
                absLineNumberTextField = new BoundIntJTextField();
                // Eight columns sets the preferred width only; the GridLayout cell stretches the
                // field to the width of its column.
                absLineNumberTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return absLineNumberTextField;
    }
    /**
     * getButtonPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getButtonPanel() {

        if (buttonPanel == null) {
            try {
                buttonPanel = new javax.swing.JPanel();
                // Right-aligned row holding OK, Cancel, Apply and Help in that order.
                buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
                buttonPanel.add(getOKButton());
                buttonPanel.add(getCancelButton());
                buttonPanel.add(getApplyButton());
                buttonPanel.add(getHelpButton());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return buttonPanel;
    }
    /**
     * getCancelButton
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getCancelButton() { 
        if (cancelButton == null) {
            try {
                cancelButton = new javax.swing.JButton(InterUtil.getVscriptString("Cancel")); 
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return cancelButton;
    }
    /**
     * Gets the controller
     * @return Controller
     */
    private Controller getController() {
        return controller;
    }
    /**
     * getExtractModel. It return the model containing the extracted variables above the inserted action
     * @return ExtractModel
     */
    private ExtractModel getExtractModel() {
        // get the current box and use its parent box if it has one
        VScriptBox scriptBox = interfaceDialog.getCurrentBox();
         // Chooses the box whose extracted variables are listed: the parent box, with the script
         // canvas's model, when the current box has one; otherwise the current box itself with the
         // controller's model.
         if (((ScriptBox) scriptBox).parBox != null) {
            ScriptBox parentBox = ((ScriptBox) scriptBox).parBox;
            ScriptBoxModel model = Controller.getVScriptGUI().getScriptCanvas().getScriptBoxModel();
            // The model is built on the first call and kept; later calls return it even if the
            // current box has changed, which matters because setupExtractVarComboBox calls this
            // method on every pass of its loop.
            if (extractModel == null) {
                extractModel = new ExtractModel(model, parentBox, false, false);
            }

        } else {
            if (extractModel == null) {
                extractModel = new ExtractModel(getController().getScriptBoxModel(), scriptBox, false, false);
            }
        }

        return extractModel;
    }
    /**
     * getExtractVarValueJComboBox
     * @return vdoc.textcomponents.BoundItemJComboBox
     */
    private BoundItemJComboBox getExtractVarValueJComboBox() {
        if (extractVarValueJComboBox == null) {
            try {
                extractVarValueJComboBox = new BoundItemJComboBox();
                // Width is capped at 450 pixels; the very large height cap leaves the vertical
                // size unrestricted.
                extractVarValueJComboBox.setMaximumSize(new Dimension(450, 20000));

                // Preferred height matches the name field, because GridLayout gives every row the
                // tallest preferred height, so the combo box keeps the rows as tall as a text
                // field.
                extractVarValueJComboBox.setPreferredSize(
                    new Dimension(
                        extractVarValueJComboBox.getPreferredSize().width,
                        getNameTextField().getPreferredSize().height));

            } catch (Throwable e) {
                handleException(e);
            }
        }
        return extractVarValueJComboBox;
    }
    /**
     * Method getExtractVarValueLabel.
     * @return JLabel
     */
    private JLabel getExtractVarValueLabel() {
        if (extractVarValueLabel == null) {
            try {
                extractVarValueLabel = new JLabel(InterUtil.getVscriptString("Value_From"));   //$NON-NLS-1$
                extractVarValueLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return extractVarValueLabel;
    }
    /**
     * getFixedLabelPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getFixedLabelPanel() {
        if (fixedLabelPanel == null) {
            try {
                fixedLabelPanel = new javax.swing.JPanel();
                fixedLabelPanel.setLayout(getFixedLabelPanelGridLayout());
                fixedLabelPanel.add(getFixedStartColLabel());
                fixedLabelPanel.add(getFixedLengthLabel());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedLabelPanel;
    }
    /**
     * getFixedLabelPanelGridLayout.
     * FixedLabelPanelGridLayout
     * @return GridLayout
     */
    private GridLayout getFixedLabelPanelGridLayout() {
        if (fixedLabelPanelGridLayout == null) {
            try {
                // Three rows: format (inserted at index 0 when the block is shown), start column
                // and length.
                fixedLabelPanelGridLayout = new GridLayout(3, 1);
                fixedLabelPanelGridLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedLabelPanelGridLayout;
    }
    /**
     * getFixedLengthLabel.
     * FixedLengthLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFixedLengthLabel() {
        if (fixedLengthLabel == null) {
            try {
                fixedLengthLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Length_"));   //$NON-NLS-1$
                fixedLengthLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedLengthLabel;
    }
    /**
     * getFixedLengthTextField.
     * FixedLengthTextField
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFixedLengthTextField() {
        if (fixedLengthTextField == null) {
            try {
                fixedLengthTextField = new BoundIntJTextField();
                fixedLengthTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedLengthTextField;
    }
    /**
     * getFixedMainPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getFixedMainPanel() {
        if (fixedMainPanel == null) {
            try {
                fixedMainPanel = new javax.swing.JPanel();
                fixedMainPanel.setLayout(getFixedMainPanelBorderLayout());
                // Starts hidden; its visibility is the flag that addFixedFormatPanel and
                // removeFixedFormatPanel test.
                fixedMainPanel.setVisible(false);
                fixedMainPanel.add(
                    getFixedLabelPanel(),
                    java.awt.BorderLayout.WEST);
                fixedMainPanel.add(getFixedValuePanel(), java.awt.BorderLayout.CENTER);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedMainPanel;
    }
    /**
     * getFixedMainPanelBorderLayout.
     * FixedMainPanelBorderLayout
     * @return BorderLayout
     */
    private BorderLayout getFixedMainPanelBorderLayout() {
        if (fixedMainPanelBorderLayout == null) {
            try {
                fixedMainPanelBorderLayout = new java.awt.BorderLayout();
                // Ten pixels between the label column at WEST and the value column at CENTER.
                fixedMainPanelBorderLayout.setHgap(10);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedMainPanelBorderLayout;
    }
    /**
     * getFixedStartColLabel.
     * FixedStartColLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFixedStartColLabel() {
        if (fixedStartColLabel == null) {
            try {
                fixedStartColLabel =
                    new javax.swing.JLabel(InterUtil.getVscriptString("Start_Column"));   //$NON-NLS-1$
                fixedStartColLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedStartColLabel;
    }
    /**
     * getFixedStartColTextField.
     * FixedStartColTextField
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFixedStartColTextField() {
        if (fixedStartColTextField == null) {
            try {
                fixedStartColTextField = new BoundIntJTextField();
                fixedStartColTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedStartColTextField;
    }
    /**
     * getFixedValuePanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getFixedValuePanel() {
        if (fixedValuePanel == null) {
            try {
                fixedValuePanel = new javax.swing.JPanel();
                fixedValuePanel.setLayout(getFixedValuePanelGridLayout());
                fixedValuePanel.add(getFixedStartColTextField());
                fixedValuePanel.add(getFixedLengthTextField());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedValuePanel;
    }
    /**
     * getFixedValuePanelGridLayout
     * @return GridLayout
     */
    private GridLayout getFixedValuePanelGridLayout() {
        if (fixedValuePanelGridLayout == null) {
            try {
                fixedValuePanelGridLayout = new GridLayout(3, 1);
                fixedValuePanelGridLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fixedValuePanelGridLayout;
    }
    /**
     * getFormatComboBox.
     * FormatComboBox
     * @return BoundIndexJComboBox
     */
    private BoundIndexJComboBox getFormatComboBox() {
        if (formatComboBox == null) {
            try {
                formatComboBox = new BoundIndexJComboBox();
                // Not editable, so the selection never holds typed text and getSelectedIndex
                // points into the DATA_FORMAT entries.
                formatComboBox.setEditable(false);
                // Same height matching as the extract combo box, keeping the format row as tall as
                // the text fields in its grid.
                formatComboBox.setPreferredSize(
                    new Dimension(
                        formatComboBox.getPreferredSize().width,
                        getNameTextField().getPreferredSize().height));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return formatComboBox;
    }
    /**
     * getFormatLabel.
     * FormatLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFormatLabel() {
        if (formatLabel == null) {
            try {
                formatLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Format"));   //$NON-NLS-1$
                formatLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return formatLabel;
    }
    /**
     * getFreeFieldLabel.
     * FreeFieldLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFreeFieldLabel() {
        if (freeFieldLabel == null) {
            try {
                freeFieldLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Field_Number"));   //$NON-NLS-1$
                freeFieldLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeFieldLabel;
    }
    /**
     * getFreeFieldTextField.
     * FreeFieldTextField
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFreeFieldTextField() {
        if (freeFieldTextField == null) {
            try {
                freeFieldTextField = new BoundIntJTextField();
                freeFieldTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeFieldTextField;
    }
    /**
     * getFreeLabelPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getFreeLabelPanel() {
        if (freeLabelPanel == null) {
            try {
                freeLabelPanel = new javax.swing.JPanel();
                freeLabelPanel.setLayout(getFreeLabelPanelGridLayout());
                freeLabelPanel.add(getFreeSeparatorLabel());
                freeLabelPanel.add(getFreeFieldLabel());
                freeLabelPanel.add(getFreeWidthLabel());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeLabelPanel;
    }
    /**
     * getFreeLabelPanelGridLayout.
     * FreeLabelPanelGridLayout
     * @return GridLayout
     */
    private GridLayout getFreeLabelPanelGridLayout() {
        if (freeLabelPanelGridLayout == null) {
            try {
                // Four rows: format, separator, field number and maximum width.
                freeLabelPanelGridLayout = new GridLayout(4, 1);
                freeLabelPanelGridLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeLabelPanelGridLayout;
    }
    /**
     * getFreeMainPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getFreeMainPanel() {
        if (freeMainPanel == null) {
            try {
                freeMainPanel = new javax.swing.JPanel();
                freeMainPanel.setLayout(getFreeMainPanelBorderLayout());
                // Starts hidden; its visibility is the flag addFreeFormatPanel and
                // removeFreeFormatPanel test.
                freeMainPanel.setVisible(false);
                freeMainPanel.add(
                    getFreeLabelPanel(),
                    java.awt.BorderLayout.WEST);
                freeMainPanel.add(getFreeValuePanel(), java.awt.BorderLayout.CENTER);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeMainPanel;
    }
    /**
     * getFreeMainPanelBorderLayout.
     * @return BorderLayout
     */
    private BorderLayout getFreeMainPanelBorderLayout() {
        if (freeMainPanelBorderLayout == null) {
            try {
                freeMainPanelBorderLayout = new java.awt.BorderLayout();
                freeMainPanelBorderLayout.setHgap(10);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeMainPanelBorderLayout;
    }
    /**
     * getFreeSeparatorLabel.
     * FreeSeparatorLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFreeSeparatorLabel() {
        if (freeSeparatorLabel == null) {
            try {
                freeSeparatorLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Separator"));   //$NON-NLS-1$
                freeSeparatorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeSeparatorLabel;
    }
    /**
     * getFreeSeparatorTextField.
     * FreeSeparatorTextField
     * @return SpaceTabTextField
     */
    private SpaceTabTextField getFreeSeparatorTextField() {
        if (freeSeparatorTextField == null) {
            try {
                freeSeparatorTextField = new SpaceTabTextField();
                // The comma is only the initial text: connPtoP4SetTarget replaces it with the
                // action's separator during construction.
                freeSeparatorTextField.setText(",");
                freeSeparatorTextField.setColumns(8);
            }catch (Throwable e) {
                handleException(e);
            }
        }
        return freeSeparatorTextField;
    }
    /**
     * getFreeValuePanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getFreeValuePanel() {
        if (freeValuePanel == null) {
            try {
                freeValuePanel = new javax.swing.JPanel();
                freeValuePanel.setLayout(getFreeValuePanelGridLayout());
                freeValuePanel.add(getFreeSeparatorTextField());
                freeValuePanel.add(getFreeFieldTextField());
                freeValuePanel.add(getFreeWidthTextField());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeValuePanel;
    }
    /*
     * getFreeValuePanelGridLayout.
     * FreeValuePanelGridLayout
     * @return GridLayout
     */
    private GridLayout getFreeValuePanelGridLayout() {
        if (freeValuePanelGridLayout == null) {
            try {
                // Four rows to match the free label grid row for row.
                freeValuePanelGridLayout = new GridLayout(4, 1);
                freeValuePanelGridLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeValuePanelGridLayout;
    }
    /**
     * getFreeWidthLabel.
     * FreeWidthLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFreeWidthLabel() {
        if (freeWidthLabel == null) {
            try {
                freeWidthLabel = new javax.swing.JLabel(InterUtil.getVscriptString("Max_Width"));   //$NON-NLS-1$
                freeWidthLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeWidthLabel;
    }
    /**
     * getFreeWidthTextField.
     * FreeWidthTextField
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFreeWidthTextField() {
        if (freeWidthTextField == null) {
            try {
                freeWidthTextField = new BoundIntJTextField();
                freeWidthTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return freeWidthTextField;
    }
    /**
     * getJDialogContentPane.
     * JDialogContentPane
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJDialogContentPane() {

        if (jDialogContentPane == null) {
            try {
                jDialogContentPane = new javax.swing.JPanel();
                // A 7-pixel empty margin on top, left and right, and none at the bottom where the
                // button row sits.
                jDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
                jDialogContentPane.setLayout(new java.awt.BorderLayout());
                // Buttons at SOUTH and the input area at NORTH; CENTER stays empty, so pack gives
                // the window just the height of these two.
                jDialogContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
                jDialogContentPane.add(getMainNorthPanel(), java.awt.BorderLayout.NORTH);

            } catch (Throwable e) {
                handleException(e);
            }
        }
        return jDialogContentPane;
    }
    /**
    * getMainFormatPanel
    * @return javax.swing.JPanel
    */
   private javax.swing.JPanel getMainFormatPanel() {
       if (mainFormatPanel == null) {
           try {
               mainFormatPanel = new javax.swing.JPanel();
               // The titled border frames whichever format block is currently shown.
               mainFormatPanel.setBorder(
                   javax.swing.BorderFactory.createTitledBorder(
                       InterUtil.getVscriptString(
                           "Format_Specification")));   //$NON-NLS-1$
               mainFormatPanel.setLayout(getMainFormatPanelBorderLayout());
           } catch (Throwable e) {
               handleException(e);
           }
       }
       return mainFormatPanel;
   }
    /**
     * getMainFormatPanelBorderLayout.
     * MainFormatPanelBorderLayout
     * @return BorderLayout
     */
    private BorderLayout getMainFormatPanelBorderLayout() {
        if (mainFormatPanelBorderLayout == null) {
            try {
                mainFormatPanelBorderLayout = new java.awt.BorderLayout();
                mainFormatPanelBorderLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return mainFormatPanelBorderLayout;
    }
    /**
     * getMainGeneralInputPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getMainGeneralInputPanel() {
        if (mainGeneralInputPanel == null) {
            try {
                mainGeneralInputPanel = new javax.swing.JPanel();
                mainGeneralInputPanel.setLayout(getMainGeneralInputPanelBorderLayout());
                // Labels in the WEST grid and fields in the CENTER grid pair up by row position,
                // so the add and remove methods always change both grids at the same index.
                mainGeneralInputPanel.add(
                    getSub1GeneralInputPanel(),
                    java.awt.BorderLayout.WEST);
                mainGeneralInputPanel.add(
                    getSub2GeneralInputPanel(),
                    java.awt.BorderLayout.CENTER);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return mainGeneralInputPanel;
    }
    /**
     * getMainGeneralInputPanelBorderLayout.
     * MainGeneralInputPanelBorderLayout
     * @return BorderLayout
     */
    private BorderLayout getMainGeneralInputPanelBorderLayout() {
        if (mainGeneralInputPanelBorderLayout == null) {
            try {
                mainGeneralInputPanelBorderLayout = new BorderLayout();
                mainGeneralInputPanelBorderLayout.setHgap(10);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return mainGeneralInputPanelBorderLayout;
    }
    /**
     * getMainNorthPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getMainNorthPanel() {
        if (mainNorthPanel == null) {
            try {
                mainNorthPanel = new javax.swing.JPanel();
                mainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
                // General inputs on top, the format block below them.
                mainNorthPanel.add(
                    getMainGeneralInputPanel(),
                    java.awt.BorderLayout.NORTH);
                mainNorthPanel.add(
                    getMainFormatPanel(),
                    java.awt.BorderLayout.CENTER);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return mainNorthPanel;

    }
    /**
     * getMainNorthPanelBorderLayout
     * @return BorderLayout
     */
    private BorderLayout getMainNorthPanelBorderLayout() {
        if (mainNorthPanelBorderLayout == null) {
            try {
                mainNorthPanelBorderLayout = new BorderLayout();
                // Five pixels between the general inputs and the format block.
                mainNorthPanelBorderLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return mainNorthPanelBorderLayout;
    }
    /**
     * getNameLabel.
     * NameLabel
     * @return JLabel
     */
    private JLabel getNameLabel() {
        if (nameLabel == null) {
            try {
                nameLabel = new JLabel(InterUtil.getVscriptString("Name_"));   //$NON-NLS-1$
                nameLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return nameLabel;
    }
    /**
     * getNameTextField.
     * NameTextField
     * @return BoundJTextField
     */
    private BoundJTextField getNameTextField() {
        if (nameTextField == null) {
            try {
                nameTextField = new BoundJTextField();
                nameTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return nameTextField;
    }
    /**
     * getOKButton
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getOKButton() {
        if (okButton == null) {
            try {
                okButton = new javax.swing.JButton(InterUtil.getVscriptString("OK"));   //$NON-NLS-1$
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return okButton;
    }
    
    /**
     * Method getApplyButton.
     * @return JButton
     */
    private JButton  getApplyButton() {
        if (applyButton == null) {
            try {
                applyButton = new JButton(InterUtil.getVscriptString("Apply"));   //$NON-NLS-1$
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return applyButton;
    }    
    
    /**
     * getOption.
     * Returns a reference to the user chosen option. Option can assume the
     * following values: OK_OPTION, CANCEL_OPTION
     * @return int The user chosen option.
     */
    private int getOption() {
        // Read by showTransferDialog after the modal setVisible call returns.
        return option;
    }
    /**
     * getRelLineNumberLabel
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getRelLineNumberLabel() {
        if (relLineNumberLabel == null) {
            try {
                relLineNumberLabel =
                    new javax.swing.JLabel(InterUtil.getVscriptString("Rel_Line_Num"));   //$NON-NLS-1$
                // Created hidden, unlike the absolute label, because the grids start with the
                // absolute row; addRelLineNumberPanel makes it visible when it swaps the rows.
                relLineNumberLabel.setVisible(false);
                relLineNumberLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

            } catch (Throwable e) {
                handleException(e);
            }
        }
        return relLineNumberLabel;
    }
    /**
     * getRelLineNumberTextField.
     * RelLineNumberTextField
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getRelLineNumberTextField() {
        if (relLineNumberTextField == null) {
            try {
                relLineNumberTextField = new BoundIntJTextField();
                relLineNumberTextField.setColumns(8);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return relLineNumberTextField;

    }
    /**
     * getSub1GeneralInputPanel
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getSub1GeneralInputPanel() {
        if (sub1GeneralInputPanel == null) {
            try {
                sub1GeneralInputPanel = new javax.swing.JPanel();
                sub1GeneralInputPanel.setLayout(getSub1GeneralInputPanelGridLayout());
                // Initial rows: name, absolute line number, extract variable; the middle row is
                // the one swapped for the relative line number.
                sub1GeneralInputPanel.add(getNameLabel());
                sub1GeneralInputPanel.add(getAbsLineNumberLabel());
                sub1GeneralInputPanel.add(getExtractVarValueLabel());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return sub1GeneralInputPanel;
    }
    /**
     * getSub1GeneralInputPanelGridLayout.
     * Sub1GeneralInputPanelGridLayout
     * @return GridLayout
     */
    private GridLayout getSub1GeneralInputPanelGridLayout() {
        if (sub1GeneralInputPanelGridLayout == null) {
            try {
                // Three rows, one for each component added in getSub1GeneralInputPanel.
                sub1GeneralInputPanelGridLayout = new GridLayout(3, 1);
                sub1GeneralInputPanelGridLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return sub1GeneralInputPanelGridLayout;
    }
    /**
     * Method getSub2GeneralInputPanel.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getSub2GeneralInputPanel() {
        if (sub2GeneralInputPanel == null) {
            try {
                sub2GeneralInputPanel = new javax.swing.JPanel();
                sub2GeneralInputPanel.setLayout(getSub2GeneralInputPanelGridLayout());

                sub2GeneralInputPanel.add(getNameTextField());
                // The middle field pairs with the absolute label in the other grid and is the one
                // swapped out for a relative action.
                sub2GeneralInputPanel.add(getAbsLineNumberTextField());
                sub2GeneralInputPanel.add(getExtractVarValueJComboBox());
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return sub2GeneralInputPanel;
    }
    /**
     * Method getSub2GeneralInputPanelGridLayout.
     * @return GridLayout
     */
    private GridLayout getSub2GeneralInputPanelGridLayout() {
        if (sub2GeneralInputPanelGridLayout == null) {
            try {
                sub2GeneralInputPanelGridLayout = new GridLayout(3, 1);
                sub2GeneralInputPanelGridLayout.setVgap(5);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return sub2GeneralInputPanelGridLayout;
    }
    /**
     * Gets TransferAction
     * @return TransferAction
     */
    private TransferAction getTransferAction() {
        return transferAction;
    }
    /**
     * handleException.
     * @param exception Throwable
     */
    private void handleException(Throwable exception) {
        // Parse failures from the int fields happen while the user types and are dropped without a
        // report. Everything else is wrapped in a new ProcessException; nothing is rethrown, so
        // the caller carries on after the failure.
        if (exception instanceof NumberFormatException) {
            return;
        }

        new ProcessException(exception);
    }
    /**
     * initConnections.
     * @exception java.lang.Exception The exception description.
     */

    private void initConnections() throws java.lang.Exception {
        // Focus listeners drive the highlight refresh and property listeners drive the
        // field-to-action copies; the name field and the extract combo box get only the property
        // listener.
        getCancelButton().addActionListener(eventHandler);
        getOKButton().addActionListener(eventHandler);
        getFormatComboBox().addItemListener(eventHandler);
        getFreeFieldTextField().addFocusListener(eventHandler);
        getFreeWidthTextField().addFocusListener(eventHandler);
        getFixedStartColTextField().addFocusListener(eventHandler);
        getFixedLengthTextField().addFocusListener(eventHandler);
        getRelLineNumberTextField().addFocusListener(eventHandler);
        getAbsLineNumberTextField().addFocusListener(eventHandler);
        getNameTextField().addPropertyChangeListener(eventHandler);
        getRelLineNumberTextField().addPropertyChangeListener(eventHandler);
        getFreeWidthTextField().addPropertyChangeListener(eventHandler);
        getFixedStartColTextField().addPropertyChangeListener(eventHandler);
        getAbsLineNumberTextField().addPropertyChangeListener(eventHandler);
        getFreeFieldTextField().addPropertyChangeListener(eventHandler);
        getFormatComboBox().addPropertyChangeListener(eventHandler);
        getExtractVarValueJComboBox().addPropertyChangeListener(eventHandler);
        getFixedLengthTextField().addPropertyChangeListener(eventHandler);
        getFreeSeparatorTextField().addPropertyChangeListener(eventHandler);
        getFreeSeparatorTextField().addFocusListener(eventHandler);
        // The same SetTarget calls already ran in setTransferAction before any field listener
        // existed; with listeners now attached, any 'text' events these writes fire carry the
        // values back into the action, and the order decides which line-number field writes
        // lineNumber last.
        connPtoP2SetTarget();
        connPtoP6SetTarget();
        connPtoP5SetTarget();
        connPtoP8SetTarget();
        connPtoP7SetTarget();
        connPtoP1SetTarget();
        connPtoP9SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();
    }
    /**
     * initialize.
     */
    private void initialize() {
        try {
            // Closing the window disposes it and leaves option at CANCEL_OPTION.
            setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            // Provisional size; the constructor's pack replaces it.
            setSize(262, 223);
            // Modal, so setVisible(true) in showTransferDialog blocks until the dialog is
            // disposed.
            setModal(true);
            setTitle(InterUtil.getVscriptString("Transfer_Specifications"));   //$NON-NLS-1$
            // Building the content pane creates every component through the lazy getters, which
            // initConnections then wires up.
            setContentPane(getJDialogContentPane());
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }

    }
    /**
     * oKButton_ActionPerformed.
     * @param event java.awt.event.ActionEvent
     */
    private void oKButton_ActionPerformed(ActionEvent event) {
        // Only records the choice; closing is done by connEtoM2 for the same click.
        setOption(OK_OPTION);
    }
    /**
     * removeAbsLineNumberPanel
     */
    private void removeAbsLineNumberPanel() {

        // Reverse of addAbsLineNumberPanel: removes the row from both grids and hides it, so the
        // visibility check then reports it absent.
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
     * removeFixedFormatPanel
     */
    private void removeFixedFormatPanel() {
        if (getFixedMainPanel().isVisible()) {
            // The shared format label and combo box leave with the block, because the block shown
            // next adds them to its own grids.
            getFixedLabelPanel().remove(getFormatLabel());
            getFixedValuePanel().remove(getFormatComboBox());
            getMainFormatPanel().remove(getFixedMainPanel());
            getFixedMainPanel().setVisible(false);
            pack();
            validate();
        }
    }
    /**
     * removeFreeFormatPanel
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
     * removeRelLineNumberPanel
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
    /**
     * Sets the controller
     * @param controller Controller
     */
    private void setController(Controller controller) {
        this.controller = controller;
    }
    /**
     * setOption.
     * Set the current chosen option.
     * @param option int The selected option.
     */
    private void setOption(int option) {
        this.option = option;
    }

    /**
     * Sets TransferAction
     * @param transferAction TransferAction
     */
    private void setTransferAction(TransferAction transferAction) {
        // Does nothing when the same action is set again. Otherwise the handler moves from the old
        // action to the new one, so freeFieldID events from the new action update the field number
        // box.
        if (this.transferAction != transferAction) {
            try {
                if (this.transferAction != null) {
                    this.transferAction.removePropertyChangeListener(eventHandler);
                }
                this.transferAction = transferAction;
                if (this.transferAction != null) {
                    this.transferAction.addPropertyChangeListener(eventHandler);
                }
                // Copies every action property into its field. Called from the constructor before
                // initialize, so the components are created here by the lazy getters and have no
                // listeners yet.
                connPtoP2SetTarget();
                connPtoP6SetTarget();
                connPtoP5SetTarget();
                connPtoP8SetTarget();
                connPtoP7SetTarget();
                connPtoP1SetTarget();
                connPtoP9SetTarget();
                connPtoP3SetTarget();
                connPtoP4SetTarget();
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }
    /**
     * setupExtractVarComboBox. Set the variable extracted above the inserted box in the comboBox
     */
    private void  setupExtractVarComboBox () {
        try {
            // The list is rebuilt from scratch on each call; a failure while clearing it is
            // ignored.
            getExtractVarValueJComboBox().removeAllItems();
        } catch ( Exception e) {
        
        }
        
        // A single-space first entry lets the user choose no source variable.
        getExtractVarValueJComboBox().addItem(" ");
        
        // Each variable of the extract model adds one entry, and an array adds one per element: a
        // variable named 'total' with array length 3 yields 'total (1/3)', 'total (2/3)' and
        // 'total (3/3)', and an array length of 0 yields no entry.
        for (int i = 0; i < getExtractModel().size(); i++) {

            // verify if is an array
            if (getExtractModel().getFirstActionAt(i).isArray()) {
                // add one item per array element
                int arrayLength = getExtractModel().getFirstActionAt(i).getArrayLength();
                for (int j = 0; j < arrayLength; j++) {
                    StringBuffer varIndexedName = new StringBuffer();
                    varIndexedName.append(getExtractModel().getNameAt(i));
                    varIndexedName.append(" (");
                    varIndexedName.append(j + 1);
                    varIndexedName.append('/');
                    varIndexedName.append(arrayLength);
                    varIndexedName.append(')');
                    getExtractVarValueJComboBox().addItem(varIndexedName.toString());
                }
            } else {
                // add normal item
                getExtractVarValueJComboBox().addItem(getExtractModel().getNameAt(i));
            }
        }

        // add the variable extracted by an extract statement or by a call of a procedure with the return value 
        // we consider those which are located before the insertion point.
        
        // get all the action before the inserted action
        ArrayList allActionTreeNodes = new ArrayList();
        // All nodes of the current box's action tree are collected in the order getAllSubNodes
        // produces; positions in that list are compared below to decide what lies before the
        // insertion point.
        RootTreeNode root = (RootTreeNode)((ScriptBox)interfaceDialog.getCurrentBox()).
        										getActionTree().getModel().getRoot();
        getController().getScriptActionUtil().getAllSubNodes(
        							root,
                                    allActionTreeNodes);

        // get the insertion point
        TransferTreeNode actionTreeNode = new TransferTreeNode(getTransferAction());
        // A temporary node wrapping the action asks the tree where a new transfer would be
        // inserted. If no parent is found, or it is not among the collected nodes, the list keeps
        // only the blank entry and the model's variables.
        ActionTreeNode newParentNode =
            ((ScriptBox)interfaceDialog.getCurrentBox()).getActionTree().getNewNodeParent(actionTreeNode);
        // searching the index of newParentNode
        if ( newParentNode == null )
        	return;
        int indexNewParentNode = allActionTreeNodes.indexOf(newParentNode);
        if ( indexNewParentNode < 0)
        	return;
        for (int index = 0; index < allActionTreeNodes.size(); index++) {
            // if the object is a action of the action tree
            if ((allActionTreeNodes.get(index) instanceof ActionTreeNode)) {
                ActionTreeNode current = (ActionTreeNode)allActionTreeNodes.get(index);
                
                // The node's user object is cast to VScriptAction; the instanceof checks below
                // select the two kinds that are listed.
                VScriptAction obj = (VScriptAction)current.getUserObject();
                
                // if the action is an extracted action
                if ( obj instanceof VScriptExtractAction ) {
	                // check if it is an execute action and the return value is inserted in the extract model
	                if ( index < indexNewParentNode && 
	                		obj instanceof ExecuteAction &&
	                			((ExecuteAction)obj).isExtractReturn() ) {
	                	// Listed under the action's own name, the same text that
	                	// connPtoP12SetSource then stores as the extract name.
	                	getExtractVarValueJComboBox().addItem(obj.getName());
	                } else if ( obj instanceof ExtractAction) {
	                	// check if it is an extract action (same parent as the transfer action and having
	                	// line number < the line Number of the transfer action )
	                	if ( current.getParent() == newParentNode &&
	                			((ExtractAction)obj).getLineNumber() < getTransferAction().getLineNumber() ) {
		                	getExtractVarValueJComboBox().addItem(obj.getName());
	                	}
	                }
            	}
            }
         }
    }
    /**
     * showTransferDialog.
     * Set the dialog visible.
     * @return TransferAction the edited action, or null if the dialog was cancelled.
     */
    public TransferAction showTransferDialog() {
        // Blocks here because the dialog is modal, and returns once OK or Cancel has disposed it
        // or the window has been closed.
        setVisible(true);
        // check is the user choosed OK_OPTION or CANCEL_OPTION
        if (getOption() == CANCEL_OPTION) {
            // Cancel and closing the window both end here.
            return null;
        }
        // Returns the action built in the constructor with the user's edits, not the object that
        // was passed in.
        return getTransferAction();
    }
    /**
     * textField_FocusLost.
     */
    private void textField_FocusLost() {
        // execute the update of the data highlight later on the event queue
        SwingUtilities.invokeLater(new UpdateThread());
    }
    /**
     * @return Returns the helpButton.
     */
    private JButton getHelpButton() {
        if (helpButton == null) {
            try {
                helpButton = new JButton(InterUtil.getVscriptString("Help"));   //$NON-NLS-1$
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return helpButton;
    }    
    
    /**
     * TransferDialog.IvjEventHandler
     */
    class IvjEventHandler
        implements
            java.awt.event.ActionListener,
            java.awt.event.FocusListener,
            java.awt.event.ItemListener,
            java.beans.PropertyChangeListener {
        /**
         * actionPerformed.
         * @param event The ActionEvent being received
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // Sources are compared by identity with the lazily created buttons. Both OK branches
            // run for the same click, in order: first storing OK_OPTION, then disposing.
            if (event.getSource() == TransferDialog.this.getCancelButton()) {
                connEtoM1(event);
            }
            if (event.getSource() == TransferDialog.this.getOKButton()) {
                connEtoC1(event);
            }
            if (event.getSource() == TransferDialog.this.getOKButton()) {
                connEtoM2(event);
            }
        }

        /**
         * focusGained.
         * @param event  the <code>FocusEvent</code>
         */
        public void focusGained(FocusEvent event) {
        }

        /**
         * focusLost.
         * @param event The <code>FocusEvent</code> being received
         */
        public void focusLost(FocusEvent event) {
            // Each field is matched by identity; the separator field is the only one that also
            // recomputes the free field number before the refresh is queued.
            if (event.getSource() == TransferDialog.this.getFreeFieldTextField()) {
                connEtoC4(event);
            }
            if (event.getSource() == TransferDialog.this.getFreeWidthTextField()) {
                connEtoC5(event);
            }
            if (event.getSource() == TransferDialog.this.getFixedStartColTextField()) {
                connEtoC6(event);
            }
            if (event.getSource() == TransferDialog.this.getFixedLengthTextField()) {
                connEtoC7(event);
            }
            if (event.getSource() == TransferDialog.this.getRelLineNumberTextField()) {
                connEtoC8(event);
            }
            if (event.getSource() == TransferDialog.this.getAbsLineNumberTextField()) {
                connEtoC9(event);
            }
            if (event.getSource() == TransferDialog.this.getFreeSeparatorTextField()) {
                connEtoC3(event);
            }
        }

        /**
         * itemStateChanged.
         * @param event <code>ItemEvent</code> being recieved
         */
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            if (event.getSource() == TransferDialog.this.getFormatComboBox()) {
                connEtoC2(event);
            }
        }
        /**
         * propertyChange. Forwards the bound property changes to the data connections.
         * @param event java.beans.PropertyChangeEvent
         */
        public void propertyChange(java.beans.PropertyChangeEvent event) {
            // Each 'text' change is copied into the action as it happens, not only on OK, so the
            // action holds every edit that parsed even if another field's text did not.
            if ((event.getSource() == TransferDialog.this.getNameTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP1SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getRelLineNumberTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP8SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getFreeWidthTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP9SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getFixedStartColTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP6SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getAbsLineNumberTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP2SetSource();
            }
            // The one action-to-field link that stays live after setup: a freeFieldID change on
            // the action updates the field number box.
            if ((event.getSource() == TransferDialog.this.getTransferAction())
                && (event.getPropertyName().equals("freeFieldID"))) {
                TransferDialog.this.connPtoP5SetTarget();
            }
            if ((event.getSource() == TransferDialog.this.getFreeFieldTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP5SetSource();
            }
            // The format index becomes the format type; 'selectedIndex' and 'selectedItem' are the
            // property names the two combo boxes are checked for.
            if ((event.getSource() == TransferDialog.this.getFormatComboBox())
                && (event.getPropertyName().equals("selectedIndex"))) {
                TransferDialog.this.connPtoP3SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getExtractVarValueJComboBox())
                && (event.getPropertyName().equals("selectedItem"))) {
                TransferDialog.this.connPtoP12SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getFixedLengthTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP7SetSource();
            }
            if ((event.getSource() == TransferDialog.this.getFreeSeparatorTextField())
                && (event.getPropertyName().equals("text"))) {
                TransferDialog.this.connPtoP4SetSource();
            }
        };
    };
    
    /**
     * Updates the data highlight of the transfer action and gives the focus back to the text area.
     */
    class UpdateThread implements Runnable {
        /**
         * run.
         */
        public void run() {
            // Runs later on the event dispatch thread through invokeLater, not on a thread of its
            // own. It refreshes the action's data highlight from its current properties, then
            // moves focus to the current box's text area; any exception is ignored, so a failed
            // refresh leaves the old highlight.
            try {
                // update the dataHighlight
                getController().getScriptActionUtil().updateDataHighlight(
                    getTransferAction(),
                    null);
                // request the focus to the TextArea
                ((ScriptBox)interfaceDialog.getCurrentBox()).getTextArea().requestFocus();                
            } catch (Exception e) {
                // do nothing in case of an error
            }
        }
    };
}
