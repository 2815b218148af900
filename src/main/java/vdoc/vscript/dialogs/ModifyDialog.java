/*
 * Modal Swing dialog that edits a copy of a ModifyAction: its name, an absolute or relative line
 * number, an integer flag, array settings, and either a free format (separator, field number, max
 * width) or a fixed format (start column, length). Components are built lazily by getters and
 * wired to one inner handler, so text, selection and checkbox property changes write into the
 * copy, while the copy's values are pushed into the fields during setup. Switching the format
 * combo moves the shared Format label and combo between the free and fixed panels and repacks the
 * window. Focus loss and format changes queue an UpdateThread that asks the controller's
 * ScriptActionUtil to refresh the data highlight and then returns focus to the current script
 * box's text area. showModifyDialog blocks until the dialog closes and returns the edited copy
 * after OK, or null otherwise.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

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
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.textcomponents.SpaceTabTextField;

/**
 * Holds one ModifyAction copy in ivjModifyAction as the model behind every input. Most component
 * getters create their widget on the first call and return that same instance later, which is what
 * lets IvjEventHandler identify event sources with == comparisons against the getter results.
 */
public class ModifyDialog extends JDialog implements DialogConstants
{
    UpdateThread    aUpdateThread = new UpdateThread();
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 0;
    /**
     * Starts as CANCEL_OPTION and changes only in oKButton_ActionPerformed, so closing with Cancel
     * or with the window's close button both make showModifyDialog return null.
     */
    private int nOption = CANCEL_OPTION;
    private Controller controller = null;
    private JPanel mainArrayPanel = null;
    private BoundJCheckBox arrayCheckBox = null;
    private JLabel arrayLengthLabel = null;
    private WholeNumberField arrayLengthTextField = null;
    private JLabel arrayOffsetLabel = null;
    private WholeNumberField arrayOffsetTextField = null;
    private JButton helpButton=null;
    /**
     * The owner frame, viewed as an InterfaceDialog; UpdateThread uses it to reach the current box
     * and hand focus back to its text area.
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
    private BoundJCheckBox isIntCheckBox = null;
    private GridLayout ivjIsIntCheckBoxPanelGridLayout = null;
    private JPanel ivjIsIntCheckBoxPanel = null;
    private JButton ivjOKButton = null;
    private BorderLayout ivjMainFormatPanelBorderLayout = null;
    /**
     * One listener object for action, focus, item and property events across the dialog; it tells
     * events apart by comparing the source with the getters' cached components.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JLabel ivjFixedLengthLabel = null;
    private BoundIntJTextField ivjFixedLengthTextField = null;
    private JPanel ivjFixedMainPanel = null;
    private JLabel ivjFixedStartColLabel = null;
    private BoundIntJTextField ivjFixedStartColTextField = null;
    private JLabel ivjRelLineNumberLabel = null;
    private BoundIntJTextField ivjRelLineNumberTextField = null;
    private ModifyAction ivjModifyAction = null;
    private JLabel ivjFreeWidthLabel = null;
    private BoundIntJTextField ivjFreeWidthTextField = null;
    private BorderLayout ivjMainGeneralInputPanelBorderLayout = null;
    private JPanel ivjSub1GeneralInputPanel = null;
    private GridLayout ivjSub1GeneralInputPanelGridLayout = null;
    private JPanel ivjSub2GeneralInputPanel = null;
    private GridLayout ivjSub2GeneralInputPanelGridLayout = null;
    private BorderLayout ivjFixedMainPanelBorderLayout = null;
    private BorderLayout ivjFreeMainPanelBorderLayout = null;
    private JPanel ivjFixedLabelPanel = null;
    private GridLayout ivjFixedLabelPanelGridLayout = null;
    private JPanel ivjFixedValuePanel = null;
    private GridLayout ivjFixedValuePanelGridLayout = null;
    private JPanel ivjFreeLabelPanel = null;
    private GridLayout ivjFreeLabelPanelGridLayout = null;
    private JPanel ivjFreeValuePanel = null;   
    private GridLayout ivjFreeValuePanelGridLayout = null;
    /**
     * Re-entry guard shared by connPtoP5SetSource and connPtoP5SetTarget, which are the two halves
     * of a two-way link between the action's freeFieldID and the free field text box.
     */
    private boolean ivjConnPtoP5Aligning = false;
    private JButton ivjApplyButton = null;

    /**
     * Creates the dialog editing a copy of the given modify action.
     */
    public  ModifyDialog(JFrame frame, Controller controller,
            ModifyAction prm_modifyAction)
    {
        // Passes the frame to JDialog as the owner; WindowUtil.centerWindow later centres the
        // dialog on this same frame.
        super(frame);

        // The frame must also implement InterfaceDialog. The cast sits outside the try block, so a
        // frame of any other type makes the constructor throw ClassCastException instead of
        // reaching handleException.
        this.interfaceDialog = (InterfaceDialog)frame;

        try
        {
            setController(controller);
            // The dialog edits a new ModifyAction built from the parameter, so Cancel leaves the
            // caller's object as it was. This must come before initialize, because the array and
            // integer panels read the action while they are being built.
            setModifyAction(new ModifyAction(prm_modifyAction));
            // Builds the component tree and runs initConnections, so every listener is registered
            // before the format combo is filled below.
            initialize();

            // getSub1GeneralInputPanel installs the absolute row by default, so in the absolute
            // case this call changes nothing, while the relative case swaps that row for the
            // relative one.
            if (prm_modifyAction.isAbsolute())
            {
                addAbsLineNumberPanel();
            }
            else
            {
                addRelLineNumberPanel();
            }

            // Fills the combo from ModifyAction.DATA_FORMAT. The handler is already attached, so
            // with a standard combo model the first item added becomes selected and its item and
            // property events already reach formatComboBox_ItemStateChanged and
            // connPtoP3SetSource, which can touch the copy's format type.
            for (int k = 0; k < ModifyAction.DATA_FORMAT.length; k++)
            {
                getFormatComboBox().addItem(ModifyAction.DATA_FORMAT[k]);
            }

            // Tests the caller's original action rather than the copy, so any format-type change
            // made on the copy while the combo was being filled cannot affect which panel is
            // shown.
            if (prm_modifyAction.isFixedFormat())
            {
                // Index 1 means fixed format and index 0 means free format, the same numbering
                // that formatComboBox_ItemStateChanged and connPtoP3SetSource use.
                getFormatComboBox().setSelectedIndex(1);
                addFixedFormatPanel();
            }
            else
            {
                getFormatComboBox().setSelectedIndex(0);
                addFreeFormatPanel();
            }

            // Sizes the dialog from its preferred sizes once the line-number row and format panel
            // are chosen, before centering, which needs the final size.
            pack();

            // center the window on its parent
            WindowUtil.centerWindow(frame, this);

            // Default for JButtons get the default keyboard action when
            // clicked.
            //
            getRootPane().setDefaultButton(getOKButton());

            // set up the HelpBroker, if valid -- see VDocHelpSet
            //
            try
            {
                // The shared broker in VDocHelpSet is null when no help set is loaded; in that
                // case, and on any exception while wiring help, the Help button is disabled rather
                // than left active.
                if ( VDocHelpSet.vdocHelpBroker != null )
                {
                    // The help id for "ModifyDialog" serves two uses: the help key on the root
                    // pane and the Help button both open the same topic.
                    String id = InterUtil.getHelpKey("ModifyDialog");
        
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), 
                            id, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
                            getHelpButton(), id, null);
                }
                else
                    getHelpButton().setEnabled(false);
            }
            catch (Exception e)
            {
                getHelpButton().setEnabled(false);
            }
        }
        catch (Exception exception )
        {
            // A failure anywhere in construction is reported through handleException (a
            // NumberFormatException is dropped there), and the constructor still returns, possibly
            // with a partly built dialog.
            handleException(exception);
        }
    }

    /**
     * The absolute label's visibility is the flag telling whether the absolute row is installed.
     * The relative row is removed first so that the two-row grids hold the name and exactly one
     * line-number row.
     */
    private void addAbsLineNumberPanel()
    {
        if (!getAbsLineNumberLabel().isVisible())
        {
            removeRelLineNumberPanel();
            getSub1GeneralInputPanel().add(getAbsLineNumberLabel());
            getSub2GeneralInputPanel().add(getAbsLineNumberTextField());
            getAbsLineNumberLabel().setVisible(true);
            getAbsLineNumberTextField().setVisible(true);
            // pack resizes the dialog to the new preferred size and validate lays out the changed
            // panels again.
            pack();
            validate();
        }
    }

    /**
     * The fixed panel's visibility is the flag for whether it is installed. A Swing component has
     * one parent at a time, so the shared Format label and combo are taken from the free panels
     * and inserted at index 0, making the rows Format, Start column, Length.
     */
    private void addFixedFormatPanel()
    {
        if (!getFixedMainPanel().isVisible())
        {
            // Stays 0 unless the free panel is currently shown; it is the height of the panel
            // being replaced.
            int origHeight = 0;

            if (getFreeMainPanel().isVisible())
            {
                origHeight = getFreeMainPanel().getHeight();
            }

            removeFreeFormatPanel();
            getFixedLabelPanel().add(getFormatLabel(), 0);
            getFixedValuePanel().add(getFormatComboBox(), 0);
            getMainFormatPanel().add(getFixedMainPanel(), "Center");
            getFixedMainPanel().setVisible(true);

            // getHeight reports the last laid-out height, which is 0 for a panel never displayed.
            // For example, with the free panel shown at 90 px and the fixed panel never shown, the
            // next line changes the height by 0 − 90 = −90 before pack recomputes the size from
            // preferred sizes.
            int newHeight = getFixedMainPanel().getHeight();

            setSize(getSize().width, 
                    getSize().height + (newHeight - origHeight));

            pack();
            validate();
        }
    }

    /**
     * Mirror of addFixedFormatPanel for the free layout. The Format label and combo go to row 0 of
     * the four-row grids, above Separator, Field number and Max width.
     */
    private void addFreeFormatPanel()
    {
        if (!getFreeMainPanel().isVisible())
        {
            int origHeight = 0;

            if (getFixedMainPanel().isVisible())
            {
                origHeight = getFixedMainPanel().getHeight();
            }

            removeFixedFormatPanel();
            getFreeLabelPanel().add(getFormatLabel(), 0);
            getFreeValuePanel().add(getFormatComboBox(), 0);
            getMainFormatPanel().add(getFreeMainPanel(), "Center");
            getFreeMainPanel().setVisible(true);

            int newHeight = getFreeMainPanel().getHeight();

            setSize(getSize().width, 
                    getSize().height + (newHeight - origHeight));

            pack();
            validate();

        }
    }

    /**
     * Swaps the absolute row for the relative one. The relative label is created hidden, so its
     * visibility marks whether this row is installed.
     */
    private void addRelLineNumberPanel()
    {
        if (!getRelLineNumberLabel().isVisible())
        {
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
     * connEtoC1:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> ModifyDialog.oKButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
     */
    private void connEtoC1(ActionEvent arg1)
    {
        try
        {
            // Only records OK. The dialog is closed by connEtoM2, which the handler calls right
            // after this, so the option is already set when the modal setVisible in
            // showModifyDialog returns.
            oKButton_ActionPerformed(arg1);
        }
        catch (Throwable exc)
        {
            // Each connEto and connPtoP wrapper catches Throwable so that no failure escapes into
            // the event dispatch thread; handleException drops NumberFormatException and reports
            // anything else.
            handleException(exc);
        }
    }

    /**
     * connEtoC2:  (FormatComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> ModifyDialog.formatComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
     */
    private void connEtoC2(ItemEvent arg1)
    {
        try
        {
            // Routes every item event from the format combo to its handler, which itself filters
            // out deselection events.
            formatComboBox_ItemStateChanged(arg1);
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC3:  (absLineNumberTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC3(FocusEvent arg1)
    {
        try
        {
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC4:  (FreeSeparatorTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC4(FocusEvent arg1)
    {
        try
        {
            // Leaving the separator field recomputes the free field number from the copy (second
            // argument null) and writes it into the field number box. That text change reaches
            // connPtoP5SetSource, which stores the number back into the action.
            int fFieldID = 
                    getController().getScriptActionUtil().getFreeFieldID(
                    getModifyAction(), null);

            getFreeFieldTextField().setText(String.valueOf(fFieldID));
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC5:  (FreeFieldTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC5(FocusEvent arg1)
    {
        try
        {
            // Focus loss on a numeric field only resyncs the array controls and queues a highlight
            // refresh. The typed value has already reached the action through the text property
            // change.
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC6:  (FreeWidthTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC6(FocusEvent arg1)
    {
        try
        {
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC7:  (FixedStartColTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC7(FocusEvent arg1)
    {
        try
        {
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC8:  (FixedLengthTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC8(FocusEvent arg1)
    {
        try
        {
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoC9:  (RelLineNumberTextField.focus.focusLost(java.awt.event.FocusEvent) --> ModifyDialog.textField_FocusLost()V)
     */
    private void connEtoC9(FocusEvent arg1)
    {
        try
        {
            textField_FocusLost();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> ModifyDialog.dispose()V)
     */
    private void connEtoM1(ActionEvent arg1)
    {
        try
        {
            // Cancel disposes without calling setOption, so nOption keeps CANCEL_OPTION and
            // showModifyDialog returns null.
            this.dispose();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connEtoM2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> ModifyDialog.dispose()V)
     */
    private void connEtoM2(ActionEvent arg1)
    {
        try
        {
            // Disposing the modal dialog ends the blocking setVisible call in showModifyDialog.
            this.dispose();
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP1SetSource:  (ModifyAction.name <--> Name.text)
     */
    private void connPtoP1SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Called on each text property change of the name field, so the copy's name
                // follows every keystroke rather than only commits.
                getModifyAction().setName(getNameTextField().getText());
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP1SetTarget:  (ModifyAction.name <--> Name.text)
     */
    private void connPtoP1SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Copies the action's name into the field. This runs from setModifyAction and from
                // initConnections.
                getNameTextField().setText(getModifyAction().getName());
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP2SetSource:  (ModifyAction.lineNumber <--> absLineNumberTextField.text)
     */
    private void connPtoP2SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Empty or partial text such as "" or "-" makes parseInt throw a
                // NumberFormatException that handleException drops, so the action keeps its last
                // valid line number. Typing "12" sets 1, then 12.
                getModifyAction().setLineNumber(
                        Integer.parseInt(getAbsLineNumberTextField().getText()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP2SetTarget:  (ModifyAction.lineNumber <--> absLineNumberTextField.text)
     */
    private void connPtoP2SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // The absolute field shows getLineNumberFromHighlight, while the relative field
                // shows getLineNumber, so this field's start value comes from the highlight rather
                // than from the stored line number.
                getAbsLineNumberTextField().setText(
                        String.valueOf(getModifyAction().getLineNumberFromHighlight()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP3SetSource:  (ModifyAction.formatType <--> FormatComboBox.selectedIndex)
     */
    private void connPtoP3SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Stores the combo's selected index as the format type: 0 for free, 1 for fixed.
                getModifyAction().setFormatType(getFormatComboBox().getSelectedIndex());
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP3SetTarget:  (ModifyAction.formatType <--> FormatComboBox.selectedIndex)
     */
    private void connPtoP3SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Selects the combo entry whose index equals the copy's stored format type.
                getFormatComboBox().setSelectedIndex(getModifyAction().getFormatType());
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP4SetSource:  (ModifyAction.separator <--> FreeSeparatorTextField.text)
     */
    private void connPtoP4SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Copies the separator text with no parsing, so any string, empty included,
                // reaches the action.
                getModifyAction().setSeparator(getFreeSeparatorTextField().getText());
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP4SetTarget:  (ModifyAction.separator <--> FreeSeparatorTextField.text)
     */
    private void connPtoP4SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                getFreeSeparatorTextField().setText(getModifyAction().getSeparator());
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP5SetSource:  (ModifyAction.freeFieldID <--> FreeFieldTextField.text)
     */
    private void connPtoP5SetSource()
    {
        try
        {
            // When the flag is set, one side of the freeFieldID link is already running, and this
            // call returns without doing anything.
            if (!ivjConnPtoP5Aligning)
            {
                // Set before the write because setFreeFieldID can fire a freeFieldID change. The
                // handler routes that change to connPtoP5SetTarget, which sees the flag and
                // returns instead of rewriting the text box and re-entering this method.
                ivjConnPtoP5Aligning = true;
                if (getModifyAction()!= null)
                {
                    int temp = 
                            Integer.parseInt(getFreeFieldTextField().getText());

                    getModifyAction().setFreeFieldID(temp);
                }

                ivjConnPtoP5Aligning = false;
            }
        }
        catch (Throwable exc)
        {
            // Cleared here as well, so a NumberFormatException from partial input does not leave
            // the flag set and block all later syncing of the field number.
            ivjConnPtoP5Aligning = false;
            handleException(exc);
        }
    }

    /**
     * connPtoP5SetTarget:  (ModifyAction.freeFieldID <--> FreeFieldTextField.text)
     */
    private void connPtoP5SetTarget()
    {
        try
        {
            if (!ivjConnPtoP5Aligning)
            {
                // Raised for the same reason as in connPtoP5SetSource: the setText below fires a
                // text change that would otherwise write the value straight back into the action.
                ivjConnPtoP5Aligning = true;
                if (getModifyAction()!=null)
                {
                    int temp = getModifyAction().getFreeFieldID();
                    getFreeFieldTextField().setText(String.valueOf(temp));
                }

                ivjConnPtoP5Aligning = false;
            }
        }
        catch (Throwable exc)
        {
            ivjConnPtoP5Aligning = false;
            handleException(exc);
        }
    }

    /**
     * connPtoP6SetSource:  (ModifyAction.startColumn <--> FixedStartColTextField.text)
     */
    private void connPtoP6SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Start column for fixed format. Unparsable text keeps the previous value because
                // handleException drops NumberFormatException.
                getModifyAction().setStartColumn(
                        Integer.parseInt(getFixedStartColTextField().getText()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP6SetTarget:  (ModifyAction.startColumn <--> FixedStartColTextField.text)
     */
    private void connPtoP6SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Fills the start column field from the copy; formatComboBox_ItemStateChanged
                // overwrites it with the highlight's start column when fixed format is chosen.
                getFixedStartColTextField().setText(
                        String.valueOf(getModifyAction().getStartColumn()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP7SetSource:  (ModifyAction.selectionLength <--> FixedLengthTextField.text)
     */
    private void connPtoP7SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Length for fixed format, parsed the same way as the start column; unparsable
                // text leaves the action unchanged.
                getModifyAction().setSelectionLength(
                        Integer.parseInt(getFixedLengthTextField().getText()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP7SetTarget:  (ModifyAction.selectionLength <--> FixedLengthTextField.text)
     */
    private void connPtoP7SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                getFixedLengthTextField().setText(
                        String.valueOf(getModifyAction().getSelectionLength()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP8SetSource:  (ModifyAction.lineNumber <--> RelLineNumberTextField.text)
     */
    private void connPtoP8SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Writes the same lineNumber property as the absolute field. Both fields stay
                // registered, and the user edits whichever row is currently installed.
                getModifyAction().setLineNumber(
                        Integer.parseInt(getRelLineNumberTextField().getText()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP8SetTarget:  (ModifyAction.lineNumber <--> RelLineNumberTextField.text)
     */
    private void connPtoP8SetTarget()
    {
        try
        {
            if (getModifyAction() != null)
            {
                // Shows the stored line number itself, unlike the absolute field's target method.
                getRelLineNumberTextField().setText(
                        String.valueOf(getModifyAction().getLineNumber()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP9SetSource:  (ModifyAction.maxColumnWidth <--> FreeWidthTextField.text)
     */
    private void connPtoP9SetSource()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Max column width for free format; partial input is ignored in the same way as
                // the other numeric fields.
                getModifyAction().setMaxColumnWidth(
                        Integer.parseInt(getFreeWidthTextField().getText()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * connPtoP9SetTarget:  (ModifyAction.maxColumnWidth <--> FreeWidthTextField.text)
     */
    private void connPtoP9SetTarget()
    {
        try
        {
            if (getModifyAction()!=null)
            {
                // Copies the copy's max column width into its field as decimal text.
                getFreeWidthTextField().setText(
                        String.valueOf(getModifyAction().getMaxColumnWidth()));
            }
        }
        catch (Throwable exc)
        {
            handleException(exc);
        }
    }

    /**
     * Switching entries fires a DESELECTED event for the old item and a SELECTED event for the new
     * one; only SELECTED is handled, so each change runs once. Index 0 switches to the free panel
     * and index 1 to the fixed panel.
     */
    private void formatComboBox_ItemStateChanged(ItemEvent arg1)
    {
        if (arg1.getStateChange() == ItemEvent.SELECTED)
        {
            if (getFormatComboBox().getSelectedIndex() == 0)
            {
                // The free field number is recomputed from the copy and written to the field
                // before the free panel is shown, which also updates the action through
                // connPtoP5SetSource.
                int fFieldID = getController().getScriptActionUtil(
                        ).getFreeFieldID(getModifyAction(), null);

                getFreeFieldTextField().setText(String.valueOf(fFieldID));
                addFreeFormatPanel();
            }
            else if (getFormatComboBox().getSelectedIndex() == 1)
            {
                try
                {
                    // Reads the start column from the first highlight. A missing or empty
                    // highlight array throws, the empty catch keeps the fields' previous values,
                    // and the panel switch below still happens.
                    int startCol = 
                            getModifyAction().getHighlight()[0].getStartColumn();
                    int selLength = getModifyAction().getSelectionLength();

                    getFixedStartColTextField().setText(String.valueOf(startCol));
                    getFixedLengthTextField().setText(String.valueOf(selLength));
                }
                catch (Exception exc)
                {

                }

                addFixedFormatPanel();

            }

            // Queued on the event queue so it runs after this event and the repack have finished,
            // refreshing the highlight from the updated copy.
            SwingUtilities.invokeLater(new UpdateThread());
        }
    }

    /**
     * Return the AbsLineNumberLabel property value.
     * @return JLabel
     */
    private JLabel getAbsLineNumberLabel()
    {
        // Same build-once pattern as most getters here. The label starts visible, and
        // getSub1GeneralInputPanel adds it, so the absolute row counts as installed until
        // removeAbsLineNumberPanel hides it.
        if (ivjAbsLineNumberLabel == null)
        {
            try
            {
                // Display strings come from InterUtil.getVscriptString by key, so each label text
                // depends on that lookup.
                ivjAbsLineNumberLabel = new JLabel(
                        InterUtil.getVscriptString("Abs_Line_Num"));

                ivjAbsLineNumberLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjAbsLineNumberLabel;
    }

    /**
     * Return the AbsLineNumberTextField property value.
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getAbsLineNumberTextField()
    {
        if (ivjAbsLineNumberTextField == null)
        {
            try
            {
                ivjAbsLineNumberTextField = new BoundIntJTextField();
                // Eight columns sets the field's preferred width, which the grid layouts use when
                // pack sizes the dialog.
                ivjAbsLineNumberTextField.setColumns(8);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjAbsLineNumberTextField;
    }

    /**
     * Return the ButtonPanel property value.
     * @return JPanel
     */
    private JPanel getButtonPanel()
    {
        if (ivjButtonPanel == null)
        {
            try
            {
                // Right-aligned row, in order OK, Cancel, Apply, Help. The constructor makes OK
                // the root pane's default button.
                ivjButtonPanel = new JPanel();
                ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
                ivjButtonPanel.add(getOKButton());
                ivjButtonPanel.add(getCancelButton());
                ivjButtonPanel.add(getApplyButton());
                ivjButtonPanel.add(getHelpButton()); 
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjButtonPanel;
    }

    /**
     * Return the CancelButton property value.
     * @return JButton
     */
    private JButton getCancelButton()
    {
        if (ivjCancelButton == null)
        {
            try
            {
                ivjCancelButton = new JButton(
                        InterUtil.getVscriptString("Cancel"));
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjCancelButton;
    }

    private Controller getController()
    {
        return controller;
    }

    /**
     * Builds the titled array section: a "use array element" checkbox above a two-column grid of
     * labels and number fields for array length and line offset. These controls are stored in
     * plain fields rather than fetched through getters, and textField_FocusLost reads them
     * directly, so this panel must be built before any focus or checkbox event arrives.
     */
    private JPanel getMainArrayPanel()
    {
        if (mainArrayPanel == null)
        {
            try
            {
                mainArrayPanel = new JPanel();
                mainArrayPanel.setBorder(BorderFactory.createTitledBorder(
                        InterUtil.getVscriptString("Array_Specification")));
                // BorderLayout with a 5 px vertical gap: the checkbox goes north and the label and
                // field grid goes in the center.
                mainArrayPanel.setLayout(new BorderLayout(0, 5));
                arrayCheckBox = new BoundJCheckBox(
                        InterUtil.getVscriptString("Use_Array_Element"), false);

                arrayCheckBox.addPropertyChangeListener(ivjEventHandler);
                mainArrayPanel.add(arrayCheckBox, BorderLayout.NORTH);

                JPanel topPanel = new JPanel();

                // One row of two cells with a 10 px gap: the left cell holds the labels and the
                // right cell holds the number fields.
                topPanel.setLayout(new GridLayout(1, 2, 10, 5));

                // The left 2×1 grid, arrayTexts, receives the two labels; the right 2×1 grid,
                // arrayLabel, receives the two number fields.
                JPanel arrayTexts = new JPanel();

                arrayTexts.setLayout(new GridLayout(2, 1, 0, 5));

                JPanel arrayLabel = new JPanel();

                arrayLabel.setLayout(new GridLayout(2, 1, 0, 5));
                arrayLengthLabel = new JLabel(
                        InterUtil.getVscriptString("Array_Length"));

                arrayLengthLabel.setHorizontalAlignment(JLabel.RIGHT);
                // The checkbox was created unselected, so these enabled states start false; the
                // setSelected call below and textField_FocusLost bring them into line with the
                // action.
                arrayLengthLabel.setEnabled(arrayCheckBox.isSelected());
                arrayTexts.add(arrayLengthLabel);
                arrayOffsetLabel = new JLabel(
                        InterUtil.getVscriptString("Line_Offset"));
                arrayOffsetLabel.setHorizontalAlignment(JLabel.RIGHT);
                arrayOffsetLabel.setEnabled(arrayCheckBox.isSelected());
                arrayTexts.add(arrayOffsetLabel);
                // Starts from the copy's array length. Its focus listener leads to
                // textField_FocusLost, which writes the field's value into the action.
                arrayLengthTextField = new WholeNumberField(
                        getModifyAction().getArrayLength(), 8, 1,
                        Integer.MAX_VALUE);

                arrayLengthTextField.addFocusListener(ivjEventHandler);
                arrayLengthTextField.setEnabled(arrayCheckBox.isSelected());
                arrayLabel.add(arrayLengthTextField);
                arrayOffsetTextField = new WholeNumberField(
                        getModifyAction().getArrayLineOffset(), 8, 1,
                        Integer.MAX_VALUE);

                arrayOffsetTextField.addFocusListener(ivjEventHandler);
                arrayOffsetTextField.setEnabled(arrayCheckBox.isSelected());
                arrayLabel.add(arrayOffsetTextField);

                // Gives the checkbox the label row's height so that the checkbox row and the label
                // rows have the same height.
                arrayCheckBox.setPreferredSize(
                        new Dimension(arrayCheckBox.getPreferredSize().width, 
                        arrayLengthLabel.getPreferredSize().height));

                // Comes after all four array widgets exist, because the "selected" change reaches
                // the handler, which calls setIsArray and then textField_FocusLost, and that
                // method touches those widgets.
                arrayCheckBox.setSelected(getModifyAction().isArray());
                topPanel.add(arrayTexts);
                topPanel.add(arrayLabel);
                mainArrayPanel.add(topPanel, BorderLayout.CENTER);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return mainArrayPanel;
    }

    /**
     * Return the FixedLabelPanel property value.
     * @return JPanel
     */
    private JPanel getFixedLabelPanel()
    {
        // Three-row grid holding Start column and Length; addFixedFormatPanel puts the Format
        // label at index 0, above them.
        if (ivjFixedLabelPanel == null)
        {
            try
            {
                ivjFixedLabelPanel = new JPanel();
                ivjFixedLabelPanel.setLayout(getFixedLabelPanelGridLayout());
                ivjFixedLabelPanel.add(getFixedStartColLabel());
                ivjFixedLabelPanel.add(getFixedLengthLabel());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedLabelPanel;
    }

    /**
     * Return the FixedLabelPanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getFixedLabelPanelGridLayout()
    {
        if (ivjFixedLabelPanelGridLayout == null)
        {
            try
            {
                // Three rows in one column with a 5 px gap, matching getFixedValuePanelGridLayout,
                // so each label lines up with its field.
                ivjFixedLabelPanelGridLayout = new GridLayout(3, 1);
                ivjFixedLabelPanelGridLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedLabelPanelGridLayout;
    }

    /**
     * Return the FixedLengthLabel property value.
     * @return JLabel
     */
    private JLabel getFixedLengthLabel()
    {
        if (ivjFixedLengthLabel == null)
        {
            try
            {
                ivjFixedLengthLabel = new JLabel(
                        InterUtil.getVscriptString("Length_"));

                ivjFixedLengthLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedLengthLabel;
    }

    /**
     * Return the FixedLengthTextField property value.
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFixedLengthTextField()
    {
        if (ivjFixedLengthTextField == null)
        {
            try
            {
                ivjFixedLengthTextField = new BoundIntJTextField();
                ivjFixedLengthTextField.setColumns(8);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedLengthTextField;
    }

    /**
     * Return the FixedMainPanel property value.
     * @return JPanel
     */
    private JPanel getFixedMainPanel()
    {
        // Created hidden, because its visibility is the flag that addFixedFormatPanel and
        // removeFixedFormatPanel test. Labels go west and fields fill the center.
        if (ivjFixedMainPanel == null)
        {
            try
            {
                ivjFixedMainPanel = new JPanel();
                ivjFixedMainPanel.setLayout(getFixedMainPanelBorderLayout());
                ivjFixedMainPanel.setVisible(false);
                ivjFixedMainPanel.add(getFixedLabelPanel(), "West");
                ivjFixedMainPanel.add(getFixedValuePanel(), "Center");
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedMainPanel;
    }

    /**
     * Return the FixedMainPanelBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getFixedMainPanelBorderLayout()
    {
        if (ivjFixedMainPanelBorderLayout == null)
        {
            try
            {
                ivjFixedMainPanelBorderLayout = new BorderLayout();
                // A 10 px horizontal gap between the label column and the field column.
                ivjFixedMainPanelBorderLayout.setHgap(10);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedMainPanelBorderLayout;
    }

    /**
     * Return the FixedStartColLabel property value.
     * @return JLabel
     */
    private JLabel getFixedStartColLabel()
    {
        if (ivjFixedStartColLabel == null)
        {
            try
            {
                ivjFixedStartColLabel = new JLabel(
                        InterUtil.getVscriptString("Start_Column"));

                ivjFixedStartColLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedStartColLabel;
    }

    /**
     * Return the FixedStartColTextField property value.
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFixedStartColTextField()
    {
        if (ivjFixedStartColTextField == null)
        {
            try
            {
                ivjFixedStartColTextField = new BoundIntJTextField();
                ivjFixedStartColTextField.setColumns(8);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedStartColTextField;
    }

    /**
     * Return the FixedValuePanel property value.
     * @return JPanel
     */
    private JPanel getFixedValuePanel()
    {
        if (ivjFixedValuePanel == null)
        {
            try
            {
                ivjFixedValuePanel = new JPanel();
                ivjFixedValuePanel.setLayout(getFixedValuePanelGridLayout());
                ivjFixedValuePanel.add(getFixedStartColTextField());
                ivjFixedValuePanel.add(getFixedLengthTextField());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedValuePanel;
    }

    /**
     * Return the FixedValuePanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getFixedValuePanelGridLayout()
    {
        if (ivjFixedValuePanelGridLayout == null)
        {
            try
            {
                ivjFixedValuePanelGridLayout = new GridLayout(3, 1);
                ivjFixedValuePanelGridLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFixedValuePanelGridLayout;
    }

    /**
     * Return the FormatComboBox property value.
     * @return BoundIndexJComboBox
     */
    private BoundIndexJComboBox getFormatComboBox()
    {
        if (ivjFormatComboBox == null)
        {
            try
            {
                // Not editable, so only the DATA_FORMAT entries can be chosen. Its preferred
                // height is copied from the name field so that the Format row matches the other
                // rows.
                ivjFormatComboBox = new BoundIndexJComboBox();
                ivjFormatComboBox.setEditable(false);
                ivjFormatComboBox.setPreferredSize(
                        new Dimension(ivjFormatComboBox.getPreferredSize().width, 
                        getNameTextField().getPreferredSize().height));
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFormatComboBox;
    }

    /**
     * Return the FormatLabel property value.
     * @return JLabel
     */
    private JLabel getFormatLabel()
    {
        if (ivjFormatLabel == null)
        {
            try
            {
                ivjFormatLabel = new JLabel(
                        InterUtil.getVscriptString("Format"));

                ivjFormatLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFormatLabel;
    }

    /**
     * Return the FreeFieldLabel property value.
     * @return JLabel
     */
    private JLabel getFreeFieldLabel()
    {
        if (ivjFreeFieldLabel == null)
        {
            try
            {
                ivjFreeFieldLabel = new JLabel(
                        InterUtil.getVscriptString("Field_Number"));

                ivjFreeFieldLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeFieldLabel;
    }

    /**
     * Return the FreeFieldTextField property value.
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFreeFieldTextField()
    {
        // Shows the free field number. connEtoC4 and formatComboBox_ItemStateChanged overwrite it
        // with values computed by the controller.
        if (ivjFreeFieldTextField == null)
        {
            try
            {
                ivjFreeFieldTextField = new BoundIntJTextField();
                ivjFreeFieldTextField.setColumns(8);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeFieldTextField;
    }

    /**
     * Return the FreeLabelPanel property value.
     * @return JPanel
     */
    private JPanel getFreeLabelPanel()
    {
        // Holds Separator, Field number and Max width, with the first of its four rows taken by
        // the Format label that addFreeFormatPanel inserts at index 0.
        if (ivjFreeLabelPanel == null)
        {
            try
            {
                ivjFreeLabelPanel = new JPanel();
                ivjFreeLabelPanel.setLayout(getFreeLabelPanelGridLayout());
                ivjFreeLabelPanel.add(getFreeSeparatorLabel());
                ivjFreeLabelPanel.add(getFreeFieldLabel());
                ivjFreeLabelPanel.add(getFreeWidthLabel());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeLabelPanel;
    }

    /**
     * Return the FreeLabelPanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getFreeLabelPanelGridLayout()
    {
        if (ivjFreeLabelPanelGridLayout == null)
        {
            try
            {
                ivjFreeLabelPanelGridLayout = new GridLayout(4, 1);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeLabelPanelGridLayout;
    }

    /**
     * Return the FreeMainPanel property value.
     * @return JPanel
     */
    private JPanel getFreeMainPanel()
    {
        if (ivjFreeMainPanel == null)
        {
            try
            {
                ivjFreeMainPanel = new JPanel();
                ivjFreeMainPanel.setLayout(getFreeMainPanelBorderLayout());
                // Created hidden, for the same reason as the fixed main panel. BorderLayout places
                // components by constraint, so adding Center before West changes nothing.
                ivjFreeMainPanel.setVisible(false);
                ivjFreeMainPanel.add(getFreeValuePanel(), "Center");
                ivjFreeMainPanel.add(getFreeLabelPanel(), "West");
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeMainPanel;
    }

    /**
     * Return the FreeMainPanelBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getFreeMainPanelBorderLayout()
    {
        if (ivjFreeMainPanelBorderLayout == null)
        {
            try
            {
                ivjFreeMainPanelBorderLayout = new BorderLayout();
                ivjFreeMainPanelBorderLayout.setHgap(10);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeMainPanelBorderLayout;
    }

    /**
     * Return the FreeSeparatorLabel property value.
     * @return JLabel
     */
    private JLabel getFreeSeparatorLabel()
    {
        if (ivjFreeSeparatorLabel == null)
        {
            try
            {
                ivjFreeSeparatorLabel = new JLabel(
                        InterUtil.getVscriptString("Separator"));

                ivjFreeSeparatorLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeSeparatorLabel;
    }

    /**
     * Return the FreeSeparatorTextField property value.
     * @return SpaceTabTextField
     */
    private SpaceTabTextField getFreeSeparatorTextField()
    {
        if (ivjFreeSeparatorTextField == null)
        {
            try
            {
                // The separator is edited as text in a SpaceTabTextField, ten columns wide;
                // connPtoP4SetSource copies its text into the action unparsed.
                ivjFreeSeparatorTextField = new SpaceTabTextField();
                ivjFreeSeparatorTextField.setColumns(10);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeSeparatorTextField;
    }

    /**
     * Return the FreeValuePanel property value.
     * @return JPanel
     */
    private JPanel getFreeValuePanel()
    {
        if (ivjFreeValuePanel == null)
        {
            try
            {
                ivjFreeValuePanel = new JPanel();
                ivjFreeValuePanel.setLayout(getFreeValuePanelGridLayout());
                ivjFreeValuePanel.add(getFreeSeparatorTextField());
                ivjFreeValuePanel.add(getFreeFieldTextField());
                ivjFreeValuePanel.add(getFreeWidthTextField());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeValuePanel;
    }

    /**
     * Return the FreeValuePanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getFreeValuePanelGridLayout()
    {
        if (ivjFreeValuePanelGridLayout == null)
        {
            try
            {
                ivjFreeValuePanelGridLayout = new GridLayout(4, 1);
                ivjFreeValuePanelGridLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeValuePanelGridLayout;
    }

    /**
     * Return the FreeWidthLabel property value.
     * @return JLabel
     */
    private JLabel getFreeWidthLabel()
    {
        if (ivjFreeWidthLabel == null)
        {
            try
            {
                ivjFreeWidthLabel = new JLabel(
                        InterUtil.getVscriptString("Max_Width"));

                ivjFreeWidthLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjFreeWidthLabel;
    }

    /**
     * Return the FreeWidthTextField property value.
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getFreeWidthTextField()
    {
        if (ivjFreeWidthTextField == null)
        {
            try
            {
                ivjFreeWidthTextField = new BoundIntJTextField();
                ivjFreeWidthTextField.setColumns(8);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjFreeWidthTextField;
    }

    /**
     * Return the JDialogContentPane property value.
     * @return JPanel
     */
    private JPanel getJDialogContentPane()
    {
        if (ivjJDialogContentPane == null)
        {
            try
            {
                // A 7 px empty border on the top, left and right, none at the bottom. The form
                // goes north and the buttons go south.
                ivjJDialogContentPane = new JPanel();
                ivjJDialogContentPane.setBorder(
                        BorderFactory.createEmptyBorder(7, 7, 0, 7));

                ivjJDialogContentPane.setLayout(new BorderLayout());
                ivjJDialogContentPane.add(getButtonPanel(), "South");
                ivjJDialogContentPane.add(getMainNorthPanel(), "North");
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjJDialogContentPane;
    }

    /**
     * Return the MainFormatPanel property value.
     * @return JPanel
     */
    private JPanel getMainFormatPanel()
    {
        if (ivjMainFormatPanel == null)
        {
            try
            {
                // Titled frame for the format section. Its center holds whichever of the free or
                // fixed main panels is installed.
                ivjMainFormatPanel = new JPanel();
                ivjMainFormatPanel.setBorder(
                        BorderFactory.createTitledBorder(
                        InterUtil.getVscriptString("Format_Specification")));

                // The 5 px vertical gap set in getMainFormatPanelBorderLayout spaces the format
                // section's regions.
                ivjMainFormatPanel.setLayout(getMainFormatPanelBorderLayout());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjMainFormatPanel;
    }

    /**
     * Return the MainFormatPanelBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getMainFormatPanelBorderLayout()
    {
        if (ivjMainFormatPanelBorderLayout == null)
        {
            try
            {
                ivjMainFormatPanelBorderLayout = new BorderLayout();
                ivjMainFormatPanelBorderLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjMainFormatPanelBorderLayout;
    }

    /**
     * Return the MainGeneralInputPanel property value.
     * @return JPanel
     */
    private JPanel getMainGeneralInputPanel()
    {
        if (ivjMainGeneralInputPanel == null)
        {
            try
            {
                // Labels west, fields center, integer checkbox south, with 10 px between the label
                // and field columns.
                ivjMainGeneralInputPanel = new JPanel();
                ivjMainGeneralInputPanel.setLayout(
                        getMainGeneralInputPanelBorderLayout());

                ivjMainGeneralInputPanel.add(getSub1GeneralInputPanel(), "West");
                ivjMainGeneralInputPanel.add(getSub2GeneralInputPanel(),
                        "Center");

                ivjMainGeneralInputPanel.add(getIsIntCheckBoxPanel(), "South");
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjMainGeneralInputPanel;
    }

    /**
     * Return the MainGeneralInputPanelBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getMainGeneralInputPanelBorderLayout()
    {
        if (ivjMainGeneralInputPanelBorderLayout == null)
        {
            try
            {
                ivjMainGeneralInputPanelBorderLayout = new BorderLayout();
                ivjMainGeneralInputPanelBorderLayout.setHgap(10);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjMainGeneralInputPanelBorderLayout;
    }

    /**
     * Return the MainNorthPanel property value.
     * @return JPanel
     */
    private JPanel getMainNorthPanel()
    {
        if (ivjMainNorthPanel == null)
        {
            try
            {
                // Stacks the three sections: name and line number north, array settings center,
                // format south.
                ivjMainNorthPanel = new JPanel();
                ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
                ivjMainNorthPanel.add(getMainGeneralInputPanel(), "North");
                ivjMainNorthPanel.add(getMainArrayPanel(), BorderLayout.CENTER);
                ivjMainNorthPanel.add(getMainFormatPanel(), "South");
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjMainNorthPanel;
    }

    /**
     * Return the MainNorthPanelBorderLayout property value.
     * @return BorderLayout
     */
    private BorderLayout getMainNorthPanelBorderLayout()
    {
        if (ivjMainNorthPanelBorderLayout == null)
        {
            try
            {
                ivjMainNorthPanelBorderLayout = new BorderLayout();
                ivjMainNorthPanelBorderLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjMainNorthPanelBorderLayout;
    }

    /**
     * Return the ModifyAction property value.
     * @return ModifyAction
     */
     private ModifyAction getModifyAction() {
        // The copy created in the constructor; showModifyDialog returns this same object after OK.
        return ivjModifyAction;
    }

    /**
     * Return the NameLabel property value.
     * @return JLabel
     */
    private JLabel getNameLabel() {
        if (ivjNameLabel == null) {
            try {
                ivjNameLabel = new JLabel(
                        InterUtil.getVscriptString("Name_"));

                ivjNameLabel.setHorizontalAlignment(JLabel.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return ivjNameLabel;
    }

    /**
     * Return the NameTextField property value.
     * @return BoundJTextField
     */
    private BoundJTextField getNameTextField() {
        if (ivjNameTextField == null) {
            try {
                ivjNameTextField = new BoundJTextField();
                ivjNameTextField.setColumns(10);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return ivjNameTextField;
    }

    /**
     * Return the OKButton property value.
     * @return JButton
     */
    private JButton getOKButton() {
        if (ivjOKButton == null) {
            try {
                ivjOKButton = new JButton( InterUtil.getVscriptString("OK") );
            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return ivjOKButton;
    }

        /**
     * Return the ApplyButton property value.
     * @return JButton
     */
    private JButton getApplyButton() {
        if (ivjApplyButton == null) {
            try {
                ivjApplyButton = new JButton( InterUtil.getVscriptString("Apply") );
            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return ivjApplyButton;
    }

    private int getOption()
    {
        return nOption;
    }

    /**
     * Return the RelLineNumberLabel property value.
     * @return JLabel
     */
    private JLabel getRelLineNumberLabel()
    {
        if (ivjRelLineNumberLabel == null)
        {
            try
            {
                // Created hidden, so addRelLineNumberPanel treats the relative row as not
                // installed. The relative text field's own visibility is not tested anywhere.
                ivjRelLineNumberLabel = new JLabel(
                        InterUtil.getVscriptString("Rel_Line_Num"));

                ivjRelLineNumberLabel.setVisible(false);
                ivjRelLineNumberLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjRelLineNumberLabel;
    }

    /**
     * Return the RelLineNumberTextField property value.
     * @return BoundIntJTextField
     */
    private BoundIntJTextField getRelLineNumberTextField()
    {
        if (ivjRelLineNumberTextField == null)
        {
            try
            {
                ivjRelLineNumberTextField = new BoundIntJTextField();
                ivjRelLineNumberTextField.setVisible(true);
                ivjRelLineNumberTextField.setColumns(8);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjRelLineNumberTextField;
    }

    /**
     * Return the Sub1GeneralInputPanel property value.
     * @return JPanel
     */
    private JPanel getSub1GeneralInputPanel()
    {
        if (ivjSub1GeneralInputPanel == null)
        {
            try
            {
                // Two rows: the name label, then the absolute line label, which the add and remove
                // methods swap for the relative one.
                ivjSub1GeneralInputPanel = new JPanel();
                ivjSub1GeneralInputPanel.setLayout(
                        getSub1GeneralInputPanelGridLayout());
                ivjSub1GeneralInputPanel.add(getNameLabel());
                ivjSub1GeneralInputPanel.add(getAbsLineNumberLabel());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjSub1GeneralInputPanel;
    }

    /**
     * Return the Sub1GeneralInputPanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getSub1GeneralInputPanelGridLayout()
    {
        if (ivjSub1GeneralInputPanelGridLayout == null)
        {
            try
            {
                // Two rows, one column, 5 px apart, which is why exactly one line-number row may
                // be installed beside the name.
                ivjSub1GeneralInputPanelGridLayout = new GridLayout(2, 1);
                ivjSub1GeneralInputPanelGridLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjSub1GeneralInputPanelGridLayout;
    }

    /**
     * Returns the checkbox created in getIsIntCheckBoxPanel, or null if that panel has not been
     * built yet.
     */
    private BoundJCheckBox getIsIntCheckBox()
    {
        if (isIntCheckBox == null)
        {

        }
        return isIntCheckBox;
    }

    /**
     * Return the IsIntCheckBoxPanel property value.
     * @return JPanel
     */
    private JPanel getIsIntCheckBoxPanel()
    {
        // The listener is attached before setSelected, so if the checkbox fires its "selected"
        // change, the copy's starting isInteger value passes through the handler and back into
        // setIsInteger.
        if (ivjIsIntCheckBoxPanel == null)
        {
            try
            {
                ivjIsIntCheckBoxPanel = new JPanel();
                ivjIsIntCheckBoxPanel.setLayout(
                        getIsIntCheckBoxPanelGridLayout());
                isIntCheckBox = new BoundJCheckBox(
                        InterUtil.getVscriptString("Is_Data_Integer"), false);

                isIntCheckBox.addPropertyChangeListener(ivjEventHandler);
                ivjIsIntCheckBoxPanel.add(isIntCheckBox);
                isIntCheckBox.setSelected(getModifyAction().isInteger());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjIsIntCheckBoxPanel;
    }

    /**
     * Return the IsIntCheckBoxPanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getIsIntCheckBoxPanelGridLayout()
    {
        if (ivjIsIntCheckBoxPanelGridLayout == null)
        {
            try
            {
                // GridLayout(1, 0) means one row with as many columns as there are components.
                ivjIsIntCheckBoxPanelGridLayout = new GridLayout(1, 0);
                ivjIsIntCheckBoxPanelGridLayout.setVgap(5);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }

        return ivjIsIntCheckBoxPanelGridLayout;
    }

    /**
     * Return the Sub2GeneralInputPanel property value.
     * @return JPanel
     */
    private JPanel getSub2GeneralInputPanel()
    {
        if (ivjSub2GeneralInputPanel == null)
        {
            try
            {
                // Two rows holding the name field and the absolute line field, matching the label
                // rows in getSub1GeneralInputPanel.
                ivjSub2GeneralInputPanel = new JPanel();
                ivjSub2GeneralInputPanel.setLayout(
                        getSub2GeneralInputPanelGridLayout());
                ivjSub2GeneralInputPanel.add(getNameTextField());
                ivjSub2GeneralInputPanel.add(getAbsLineNumberTextField());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjSub2GeneralInputPanel;
    }

    /**
     * Return the Sub2GeneralInputPanelGridLayout property value.
     * @return GridLayout
     */
    private GridLayout getSub2GeneralInputPanelGridLayout()
    {
        if (ivjSub2GeneralInputPanelGridLayout == null) {
            try {
                ivjSub2GeneralInputPanelGridLayout = new GridLayout(2, 1);
                ivjSub2GeneralInputPanelGridLayout.setVgap(5);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }

        return ivjSub2GeneralInputPanelGridLayout;
    }

    /**
     * Called whenever the part throws an exception.
     * Number format errors from partial input are ignored.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception)
    {
        // Partial numeric input such as "" or "-" makes parseInt throw NumberFormatException on a
        // keystroke; these are dropped silently, so the action keeps its previous value. Any other
        // Throwable is wrapped in a new ProcessException, and that constructor call is the only
        // reporting step here.
        if (exception instanceof NumberFormatException)
            return;

        new ProcessException( exception );
    }

    /**
     * Initializes connections
     */
    private void initConnections() throws java.lang.Exception
    {
        // control events
        getCancelButton().addActionListener(ivjEventHandler);
        // Every component here shares ivjEventHandler, so adding a new widget requires both a
        // registration in this method and a matching source check in IvjEventHandler.
        getOKButton().addActionListener(ivjEventHandler);
        getFormatComboBox().addItemListener(ivjEventHandler);
        getAbsLineNumberTextField().addFocusListener(ivjEventHandler);
        getFreeFieldTextField().addFocusListener(ivjEventHandler);
        getFreeWidthTextField().addFocusListener(ivjEventHandler);
        getFixedStartColTextField().addFocusListener(ivjEventHandler);
        getFixedLengthTextField().addFocusListener(ivjEventHandler);
        getRelLineNumberTextField().addFocusListener(ivjEventHandler);
        // Property listeners feed text and selection changes into the copy; focus listeners above
        // only trigger array resyncs and highlight refreshes.
        getAbsLineNumberTextField().addPropertyChangeListener(ivjEventHandler);
        getFixedStartColTextField().addPropertyChangeListener(ivjEventHandler);
        getFreeFieldTextField().addPropertyChangeListener(ivjEventHandler);
        getRelLineNumberTextField().addPropertyChangeListener(ivjEventHandler);
        getFixedLengthTextField().addPropertyChangeListener(ivjEventHandler);
        getNameTextField().addPropertyChangeListener(ivjEventHandler);
        getFreeWidthTextField().addPropertyChangeListener(ivjEventHandler);
        getFormatComboBox().addPropertyChangeListener(ivjEventHandler);
        getFreeSeparatorTextField().addFocusListener(ivjEventHandler);
        getFreeSeparatorTextField().addPropertyChangeListener(ivjEventHandler);

        // Pushes the copy's values into the fields again now that listeners are attached; the
        // setText calls can echo the same values back to the action through the SetSource methods.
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
     * Initialize the class.
     */
    private void initialize()
    {
        try
        {
            // Closing from the title bar disposes the dialog without setting OK, so the result is
            // treated like Cancel.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // A placeholder size; the constructor calls pack after the panels are chosen, which
            // replaces it.
            setSize(262, 188);
            // Modal, so the setVisible call in showModifyDialog blocks until dispose.
            setModal(true);
            setTitle(InterUtil.getVscriptString("Modify_Specification"));
            // getJDialogContentPane builds the whole tree, including the array and integer panels
            // that read the copy, which is why setModifyAction must run first.
            setContentPane(getJDialogContentPane());

            // initialize connections
            initConnections();
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Marks the dialog as confirmed.
     * @param e java.awt.event.ActionEvent
     */
    private void oKButton_ActionPerformed(java.awt.event.ActionEvent e)
    {
        // Only records the choice; connEtoM2 closes the dialog afterwards.
        setOption(OK_OPTION);
    }

    /**
     * Removes the absolute row if it is installed and hides it, which clears the visibility flag
     * that addAbsLineNumberPanel checks.
     */
    private void removeAbsLineNumberPanel()
    {
        if (getAbsLineNumberLabel().isVisible())
        {
            getSub1GeneralInputPanel().remove(getAbsLineNumberLabel());
            getSub2GeneralInputPanel().remove(getAbsLineNumberTextField());
            getAbsLineNumberLabel().setVisible(false);
            getAbsLineNumberTextField().setVisible(false);
            pack();
            validate();
        }
    }

    /**
     * Takes the shared Format label and combo out of the fixed grids before detaching the panel,
     * so addFreeFormatPanel can insert them into the free grids.
     */
    private void removeFixedFormatPanel()
    {
        if (getFixedMainPanel().isVisible())
        {
            getFixedLabelPanel().remove(getFormatLabel());
            getFixedValuePanel().remove(getFormatComboBox());
            getMainFormatPanel().remove(getFixedMainPanel());
            getFixedMainPanel().setVisible(false);
            pack();
            validate();
        }
    }

    /**
     * Same steps as removeFixedFormatPanel for the free layout; hiding the panel resets its flag.
     */
    private void removeFreeFormatPanel()
    {
        if (getFreeMainPanel().isVisible())
        {
            getFreeLabelPanel().remove(getFormatLabel());
            getFreeValuePanel().remove(getFormatComboBox());
            getMainFormatPanel().remove(getFreeMainPanel());
            getFreeMainPanel().setVisible(false);
            pack();
            validate();
        }
    }

    /**
     * Removes the relative line number label and field, if shown.
     */
    private void removeRelLineNumberPanel()
    {
        // The visibility check makes the removal run once, even when it is called while the row is
        // not installed.
        if (getRelLineNumberLabel().isVisible())
        {
            getSub1GeneralInputPanel().remove(getRelLineNumberLabel());
            getSub2GeneralInputPanel().remove(getRelLineNumberTextField());
            getRelLineNumberLabel().setVisible(false);
            getRelLineNumberTextField().setVisible(false);
            pack();
            validate();
        }
    }

    private void setController(Controller controller)
    {
        this.controller = controller;
    }

    /**
     * Set the ModifyAction property value.
     * @param newModifyAction ModifyAction
     */
    private void setModifyAction(ModifyAction newModifyAction) {
        // Does nothing when the same object is passed again. Otherwise the handler moves from the
        // old action to the new one, so freeFieldID changes are heard only from the current copy,
        // and all bound fields are refilled from it.
        if (ivjModifyAction != newModifyAction) {
            try {
                if (ivjModifyAction != null) {
                    ivjModifyAction.removePropertyChangeListener(ivjEventHandler);
                }

                ivjModifyAction = newModifyAction;

                // listen for events from the new object
                if (ivjModifyAction != null) {
                    ivjModifyAction.addPropertyChangeListener(ivjEventHandler);
                }

                // Refills each bound field from the new action. The getters called here create
                // components that do not exist yet, which is how fields are populated before
                // initialize runs.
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
            catch (Throwable exception)
            {
                handleException(exception);
            }
        }
    }

    private void setOption(int nOption)
    {
        this.nOption = nOption;
    }

    /**
     * setVisible blocks because the dialog is modal and returns once the dialog is disposed. After
     * OK, nOption is OK_OPTION and the edited copy is returned; after Cancel or a window close,
     * the result is null.
     */
    public ModifyAction showModifyDialog()
    {
        this.setVisible(true);

        if (getOption() == CANCEL_OPTION)
        {
            return null;
        }

        return getModifyAction();
    }

    /**
     * Sets the four array widgets' enabled state from the checkbox, then writes the length and
     * offset fields' values into the action whether or not the array checkbox is selected. The
     * array panel must already be built, since these widgets are used directly.
     */
    private void textField_FocusLost()
    {
        arrayOffsetLabel.setEnabled(arrayCheckBox.isSelected());
        arrayOffsetTextField.setEnabled(arrayCheckBox.isSelected());
        arrayLengthLabel.setEnabled(arrayCheckBox.isSelected());
        arrayLengthTextField.setEnabled(arrayCheckBox.isSelected());
        // Rewrites the text from the field's own getValue, so the shown text matches the number
        // that the next line stores in the action.
        arrayLengthTextField.setText(String.valueOf(arrayLengthTextField.getValue()));
        getModifyAction().setArrayLength(arrayLengthTextField.getValue());
        arrayOffsetTextField.setText(String.valueOf(arrayOffsetTextField.getValue()));
        getModifyAction().setArrayLineOffset(arrayOffsetTextField.getValue());
        // Queues a highlight refresh after the current event, the same step that format changes
        // take.
        SwingUtilities.invokeLater(new UpdateThread());
    }

    /**
     * Return the HelpButton property value.
     * @return JButton
     */
    private JButton getHelpButton()
    {
        // Created with its label only; the constructor either links it to the help topic or
        // disables it.
        if (helpButton == null)
        {
            try
            {
                helpButton = new JButton(InterUtil.getVscriptString("Help") );
            }
            catch (Throwable exception)
            {
                handleException(exception);
            }
        }

        return helpButton;
    }

    /**
     * Standalone launcher that builds the dialog on a new JFrame with a null controller and a null
     * action and shows it.
     */
    public static void main(String[] args)
    {
        ModifyDialog inspectorGUI = 
                new ModifyDialog(new JFrame(), null, null);

        inspectorGUI.setVisible(true);
    }

    /**
     * Dispatches by event source: buttons to the connEtoM and connEtoC methods, focus loss to the
     * resync methods, the combo to the format switch, and property changes to the SetSource
     * methods, with freeFieldID going the other way.
     */
    class IvjEventHandler implements ActionListener, FocusListener, 
            ItemListener, PropertyChangeListener
    {
        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e)
        {
            // Cancel only disposes; OK is matched twice further down, first to record the option
            // and then to dispose.
            if (e.getSource() == ModifyDialog.this.getCancelButton())
            {
                connEtoM1(e);
            }

            if (e.getSource() == ModifyDialog.this.getOKButton())
            {
                connEtoC1(e);
            }

            // Must follow the connEtoC1 call: disposing ends the modal wait, and showModifyDialog
            // reads nOption as soon as it resumes.
            if (e.getSource() == ModifyDialog.this.getOKButton())
            {
                connEtoM2(e);
            }
        }

        /**
         * Invoked when a component gains the keyboard focus.
         */
        public void focusGained(FocusEvent e)
        {
        }

        /**
         * Invoked when a component loses the keyboard focus.
         */
        public void focusLost(FocusEvent e)
        {
            // Every check is independent, so a field with two matches would run both handlers; the
            // numeric fields each lead to textField_FocusLost.
            if (e.getSource() == ModifyDialog.this.getAbsLineNumberTextField())
            {
                connEtoC3(e);
            }

            if (e.getSource() == ModifyDialog.this.getFreeFieldTextField())
            {
                connEtoC5(e);
            }

            if (e.getSource() == ModifyDialog.this.getFreeWidthTextField())
            {
                connEtoC6(e);
            }

            if (e.getSource() == ModifyDialog.this.getFixedStartColTextField())
            {
                connEtoC7(e);
            }

            if (e.getSource() == ModifyDialog.this.getFixedLengthTextField())
            {
                connEtoC8(e);
            }

            if (e.getSource() == ModifyDialog.this.getRelLineNumberTextField())
            {
                connEtoC9(e);
            }

            // The separator field goes through connEtoC4, which recomputes the free field number
            // before the common resync.
            if (e.getSource() == ModifyDialog.this.getFreeSeparatorTextField())
            {
                connEtoC4(e);
            }

            // The array fields are stored directly, not through getters, so they are compared by
            // field and sent straight to textField_FocusLost.
            if (e.getSource() == ModifyDialog.this.arrayLengthTextField)
            {
                ModifyDialog.this.textField_FocusLost();
            }

            if (e.getSource() == ModifyDialog.this.arrayOffsetTextField)
            {
                ModifyDialog.this.textField_FocusLost();
            }
        }

        /**
         * Invoked when the selection of the format combo box changes.
         */
        public void itemStateChanged(java.awt.event.ItemEvent e)
        {
            // Only the format combo registers an item listener, so this check filters out nothing
            // else in practice.
            if (e.getSource() == ModifyDialog.this.getFormatComboBox())
            {
                connEtoC2(e);
            }
        }

        /**
         * propertyChange(java.beans.PropertyChangeEvent evt)
         */
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
            // Text fields report edits under the "text" property name; the combo uses
            // "selectedIndex" and the checkboxes use "selected".
            if ((evt.getSource() == ModifyDialog.this.getAbsLineNumberTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP2SetSource();
            }

            if ( (evt.getSource() == ModifyDialog.this.getFixedStartColTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP6SetSource();
            }

            // The one model-to-view route: a freeFieldID change on the current copy updates the
            // field number text, guarded against looping by ivjConnPtoP5Aligning.
            if ((evt.getSource() == ModifyDialog.this.getModifyAction())
                    && (evt.getPropertyName().equals("freeFieldID")))
            {
                connPtoP5SetTarget();
            }

            if ((evt.getSource() == ModifyDialog.this.getFreeFieldTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP5SetSource();
            }

            if ((evt.getSource() == ModifyDialog.this.getRelLineNumberTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP8SetSource();
            }

            if ((evt.getSource() == ModifyDialog.this.getFixedLengthTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP7SetSource();
            }

            if ((evt.getSource() == ModifyDialog.this.getNameTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP1SetSource();
            }

            if ((evt.getSource() == ModifyDialog.this.getFreeWidthTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP9SetSource();
            }

            if ((evt.getSource() == ModifyDialog.this.getFormatComboBox())
                    && (evt.getPropertyName().equals("selectedIndex")))
            {
                connPtoP3SetSource();
            }

            if ((evt.getSource() == ModifyDialog.this.getFreeSeparatorTextField())
                    && (evt.getPropertyName().equals("text")))
            {
                connPtoP4SetSource();
            }

            // Copies the integer checkbox state into the copy on each toggle.
            if ((evt.getSource() == ModifyDialog.this.isIntCheckBox)
                    && (evt.getPropertyName().equals("selected")))
            {
                ModifyDialog.this.getModifyAction().setIsInteger(isIntCheckBox.isSelected());
            }

            // Stores the array flag, then textField_FocusLost enables or disables the four array
            // widgets and writes their values and a highlight refresh.
            if ((evt.getSource() == ModifyDialog.this.arrayCheckBox)
                    && (evt.getPropertyName().equals("selected")))
            {
                ModifyDialog.this.getModifyAction().setIsArray(arrayCheckBox.isSelected());
                ModifyDialog.this.textField_FocusLost();
            }
        }
    }

    /**
     * A Runnable that SwingUtilities.invokeLater runs on the event dispatch thread; no separate
     * thread is started. Any exception, such as a null controller or a current box that is not a
     * ScriptBox, is swallowed by the empty catch.
     */
    class UpdateThread implements Runnable
    {
        public void run()
        {
            try
            {
                // Refreshes the data highlight from the copy's current settings (second argument
                // null), then casts the frame's current box to ScriptBox and moves focus to its
                // text area.
                getController().getScriptActionUtil().updateDataHighlight(
                        getModifyAction(), null);
    
                ((ScriptBox)interfaceDialog.getCurrentBox()).getTextArea
                        ().requestFocus();
            }
    
            catch (Exception exc2)
            {
            }
        }
    }


    
    /**
     * Runs once, when the class loads. The temporary field exists only to reach its keymap; by
     * default that keymap is shared by text components, so the Enter binding is removed from the
     * shared map rather than from one field.
     */
    static
    {
        JTextField t = new JTextField();
 
        // Disable the Enter key
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        t.getKeymap().removeKeyStrokeBinding(enter);
    }
}
