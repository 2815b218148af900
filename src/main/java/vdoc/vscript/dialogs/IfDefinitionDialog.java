/*
 * A modal Swing dialog that edits the test of an if box: a variable picked from a combo box, a
 * condition index and a numeric value, all held in an IfData built from the box's own IfData.
 * Widgets are created lazily by their getters and laid out as labels beside inputs above an
 * IfDefinitionPanel and a button row. Each input is bound both ways to a property of the IfData
 * through the inner handler and a pair of SetSource and SetTarget methods, guarded by one flag per
 * pair so an update is not echoed back. OK writes the IfData into the box and marks the controller
 * unsaved; OK and Cancel both dispose the dialog.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import vdoc.gui.DialogConstants;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.textcomponents.BoundItemJComboBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.IfData;
import vdoc.vscript.data.ModifyModel;

/**
 * A dialog to edit an <code>IfStatement</code>.
 */
public class IfDefinitionDialog extends JDialog implements DialogConstants {
    /**
     * Supplies the script box model that fills the variable list, and is marked unsaved on OK; it
     * must be set before the widgets are built, as the two-argument constructor does.
     */
    private vdoc.vscript.Controller controller = null;

    /**
     * Source of the initial IfData, context passed to ExtractModel when listing variables, and the
     * target that receives the edited IfData on OK.
     */
    private vdoc.vscript.graphics.IfBox ifBox = null;

    /**
     * Enabled only when a help broker exists and help could be attached to it; otherwise the
     * constructor disables it.
     */
    private javax.swing.JButton helpButton = null;

    // Drop the Enter binding from the shared text field keymap so Enter
    // reaches the dialog's default button.
    static {
        // The field is created only to reach the keymap; the block runs once when the class loads,
        // before any dialog is built.
        javax.swing.JTextField t = new javax.swing.JTextField();
        javax.swing.KeyStroke enter_stroke;
        enter_stroke = javax.swing.KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_ENTER, 0);
        t.getKeymap().removeKeyStrokeBinding(enter_stroke);
    }

    private JPanel ivjJDialogContentPane = null;

    private JPanel ivjButtonPanel = null;

    private JButton ivjCancelButton = null;

    private BorderLayout ivjJDialogContentPaneBorderLayout = null;

    private JButton ivjOKButton = null;

    private BoundIndexJComboBox ivjConditionComboBox = null;

    private JLabel ivjConditionLabel = null;

    private JPanel ivjInputPanel = null;

    private GridLayout ivjInputPanelGridLayout = null;

    private JPanel ivjLabelPanel = null;

    private GridLayout ivjLabelPanelGridLayout = null;

    private JPanel ivjMainNorthPanel = null;

    private BorderLayout ivjMainNorthPanelBorderLayout = null;

    private JLabel ivjValueJLabel = null;

    private BoundDoubleJTextField ivjValueTextField = null;

    private BoundItemJComboBox ivjVariableComboBox = null;

    private JLabel ivjVariableLabel = null;

    /**
     * A single handler serves both buttons, the three inputs and the IfData, and tells the events
     * apart by source and property name.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Each flag is true while its pair copies a value, so the property change that the copy fires
     * on the other side is ignored rather than copied back; pair 1 is value and text, pair 2
     * condition and selectedIndex, pair 3 variable and selectedItem.
     */
    private boolean ivjConnPtoP1Aligning = false;

    private boolean ivjConnPtoP2Aligning = false;

    private boolean ivjConnPtoP3Aligning = false;

    private IfDefinitionPanel ivjIfStatementPanel = null;

    /**
     * The data the dialog edits; it is replaced only through setIfData, which moves the handler's
     * listener to the new object.
     */
    private IfData ivjIfData = null;

    class IvjEventHandler implements java.awt.event.ActionListener,
            java.beans.PropertyChangeListener {
        /**
         * Cancel only disposes, so the box keeps its old data; OK first runs connEtoC1 to store
         * the data and then connEtoM2 to close, and since connEtoC1 catches its own failures the
         * dialog still closes if storing throws.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == IfDefinitionDialog.this.getCancelButton())
                connEtoM1(e);
            if (e.getSource() == IfDefinitionDialog.this.getOKButton())
                connEtoC1(e);
            if (e.getSource() == IfDefinitionDialog.this.getOKButton())
                connEtoM2(e);
        };

        /**
         * An IfData property change calls a SetTarget method that pushes the value into the
         * widget, and a widget property change calls a SetSource method that pushes it into the
         * IfData; the names text, selectedIndex and selectedItem must match the names the bound
         * widgets fire.
         */
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            if (evt.getSource() == IfDefinitionDialog.this.getIfData()
                    && (evt.getPropertyName().equals("value")))
                connPtoP1SetTarget();
            if (evt.getSource() == IfDefinitionDialog.this.getValueTextField()
                    && (evt.getPropertyName().equals("text")))
                connPtoP1SetSource();
            if (evt.getSource() == IfDefinitionDialog.this.getIfData()
                    && (evt.getPropertyName().equals("condition")))
                connPtoP2SetTarget();
            if (evt.getSource() == IfDefinitionDialog.this
                    .getConditionComboBox()
                    && (evt.getPropertyName().equals("selectedIndex")))
                connPtoP2SetSource();
            if (evt.getSource() == IfDefinitionDialog.this.getIfData()
                    && (evt.getPropertyName().equals("variable")))
                connPtoP3SetTarget();
            if (evt.getSource() == IfDefinitionDialog.this
                    .getVariableComboBox()
                    && (evt.getPropertyName().equals("selectedItem")))
                connPtoP3SetSource();
        }
    };

    private void connEtoC1(java.awt.event.ActionEvent arg1) {
        try {
            oKButton_ActionPerformed(arg1);

        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM1(java.awt.event.ActionEvent arg1) {
        try {
            dispose();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM2(java.awt.event.ActionEvent arg1) {
        try {
            dispose();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Parses the field text with the Double constructor; text such as "1.5x" or an empty field
     * throws NumberFormatException, the catch clears the flag and handleException drops it, so the
     * IfData keeps its last valid value while the user types.
     */
    private void connPtoP1SetSource() {
        try {
            if (!ivjConnPtoP1Aligning) {
                ivjConnPtoP1Aligning = true;
                if (getIfData() != null)
                    getIfData().setValue(
                            new Double(getValueTextField().getText()));
                ivjConnPtoP1Aligning = false;
            }
        } catch (Throwable ivjExc) {
            // Clearing the flag here as well keeps a failed copy from leaving the pair blocked for
            // every later event.
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Writes the IfData value into the field as text; the field's own text event then reaches
     * connPtoP1SetSource, which returns at once because the flag is still set.
     */
    private void connPtoP1SetTarget() {
        try {

            if (!ivjConnPtoP1Aligning) {
                ivjConnPtoP1Aligning = true;
                if (getIfData() != null)
                    getValueTextField().setText(
                            String.valueOf(getIfData().getValue()));
                ivjConnPtoP1Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * The selected index is stored as the condition, so combo item i stands for
     * IfData.CONDITIONS[i]; with nothing selected, JComboBox reports -1 and that is passed on as
     * is.
     */
    private void connPtoP2SetSource() {
        try {
            if (!ivjConnPtoP2Aligning) {
                ivjConnPtoP2Aligning = true;
                if (getIfData() != null)
                    getIfData().setCondition(
                            getConditionComboBox().getSelectedIndex());
                ivjConnPtoP2Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    private void connPtoP2SetTarget() {
        try {

            if (!ivjConnPtoP2Aligning) {
                ivjConnPtoP2Aligning = true;
                if (getIfData() != null)
                    getConditionComboBox().setSelectedIndex(
                            getIfData().getCondition());
                ivjConnPtoP2Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Every item the variable combo holds is a String, including the blank first entry and the
     * generated array labels, so the cast holds for what this class adds.
     */
    private void connPtoP3SetSource() {
        try {
            if (!ivjConnPtoP3Aligning) {
                ivjConnPtoP3Aligning = true;
                if (getIfData() != null)
                    getIfData().setVariable(
                            (String) getVariableComboBox().getSelectedItem());
                ivjConnPtoP3Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP3Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Selects the stored variable by equality with the combo items, so it matches only a stored
     * name equal to one of the generated labels.
     */
    private void connPtoP3SetTarget() {
        try {

            if (!ivjConnPtoP3Aligning) {
                ivjConnPtoP3Aligning = true;
                if (getIfData() != null)
                    getVariableComboBox().setSelectedItem(
                            getIfData().getVariable());
                ivjConnPtoP3Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP3Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Class constructor.
     */
    public IfDefinitionDialog() {
        // Builds the widgets with no controller, box or data set, so getters that read them fail
        // inside their own try blocks and are sent to handleException.
        super();
        initialize();

    }

    /**
     * Creates the dialog for the given parent frame, controller and if box.
     */
    public IfDefinitionDialog(Frame owner, vdoc.vscript.Controller controller,
            vdoc.vscript.graphics.IfBox ifBox) {
        // The order matters: controller and box come first because getVariableComboBox reads both,
        // and setIfData comes before initialize because its SetTarget calls create the combo
        // boxes, and getConditionComboBox reads getIfData.
        super(owner);
        try {
            setController(controller);
            setIfBox(ifBox);
            setIfData(new IfData(getIfBox().getIfData()));
            getIfStatementPanel().setIfData(getIfData());
            initialize();
            // pack replaces the 320 by 275 size set in initialize with the layout's preferred
            // size, and only then is the dialog centered on the owner.
            pack();
            vdoc.util.WindowUtil.centerWindow(owner, this);
            // With Enter unbound in text fields by the static block, pressing Enter in the value
            // field triggers OK.
            getRootPane().setDefaultButton(getOKButton());
            try {
                // Help is attached to both the root pane key and the button under one key; a
                // missing broker or any exception while enabling it leaves the button disabled
                // instead of failing the dialog.
                if (vdoc.gui.VDocHelpSet.vdocHelpBroker != null) {
                    String key = InterUtil.getHelpKey("IfDefinitionDialog");
                    vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpKey(
                            getRootPane(), key, null);
                    vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
                            getHelpButton(), key, null);
                } else
                    getHelpButton().setEnabled(false);
            } catch (Exception e) {
                getHelpButton().setEnabled(false);
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    private JPanel getButtonPanel() {
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new JPanel();
                // Right-aligned flow keeps OK, Cancel and Help together at the right edge in that
                // order.
                ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
                ivjButtonPanel.add(getOKButton());
                ivjButtonPanel.add(getCancelButton());
                ivjButtonPanel.add(getHelpButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjButtonPanel;
    }

    private JButton getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new JButton(
                        InterUtil.getVscriptString("Cancel"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }

    private BoundIndexJComboBox getConditionComboBox() {
        if (ivjConditionComboBox == null) {
            try {
                ivjConditionComboBox = new BoundIndexJComboBox();
                // Items are added in CONDITIONS order so that an item's index is its condition
                // code, which is what the index binding relies on.
                for (int i = 0; i < IfData.CONDITIONS.length; i++)
                    getConditionComboBox().addItem(IfData.CONDITIONS[i]);
                // Needs getIfData to be non-null; when it is null the call throws and the combo
                // keeps no selection.
                getConditionComboBox().setSelectedIndex(
                        getIfData().getCondition());
                // The height is set to the label's preferred height so each input row lines up
                // with its label in the parallel grid.
                ivjConditionComboBox
                        .setPreferredSize(new java.awt.Dimension(
                                ivjConditionComboBox.getPreferredSize().width,
                                getConditionLabel().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConditionComboBox;
    }

    private JLabel getConditionLabel() {
        if (ivjConditionLabel == null) {
            try {
                ivjConditionLabel = new JLabel(
                        InterUtil.getVscriptString("Test_Condition"));
                ivjConditionLabel
                        .setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConditionLabel;
    }

    private vdoc.vscript.Controller getController() {
        return controller;
    }

    private IfData getIfData() {
        return ivjIfData;
    }

    private vdoc.vscript.graphics.IfBox getIfBox() {
        return ifBox;
    }

    private IfDefinitionPanel getIfStatementPanel() {
        if (ivjIfStatementPanel == null) {
            try {
                ivjIfStatementPanel = new IfDefinitionPanel();
                ivjIfStatementPanel.setBorder(BorderFactory
                        .createEtchedBorder());
                // The panel gets the controller here; its IfData is set by the constructor after
                // the panel exists.
                ivjIfStatementPanel.setController(getController());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjIfStatementPanel;
    }

    private JPanel getInputPanel() {
        if (ivjInputPanel == null) {
            try {
                ivjInputPanel = new JPanel();
                ivjInputPanel.setLayout(getInputPanelGridLayout());
                ivjInputPanel.add(getVariableComboBox());
                ivjInputPanel.add(getConditionComboBox());
                ivjInputPanel.add(getValueTextField());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjInputPanel;
    }

    private GridLayout getInputPanelGridLayout() {
        GridLayout ivjInputPanelGridLayout = null;
        try {
            // Three rows in one column with a 5 pixel gap, the same as the label grid, so row n of
            // inputs sits beside row n of labels.
            ivjInputPanelGridLayout = new GridLayout(3, 1);
            ivjInputPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjInputPanelGridLayout;
    }

    private JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new JPanel();
                // Seven pixels of padding on top, left and right, none at the bottom; the if panel
                // in the center takes whatever height the test section and buttons leave.
                ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(
                        7, 7, 0, 7));
                ivjJDialogContentPane
                        .setLayout(getJDialogContentPaneBorderLayout());
                ivjJDialogContentPane.add(getButtonPanel(),
                        java.awt.BorderLayout.SOUTH);
                ivjJDialogContentPane.add(getMainNorthPanel(),
                        java.awt.BorderLayout.NORTH);
                ivjJDialogContentPane.add(getIfStatementPanel(),
                        java.awt.BorderLayout.CENTER);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }

    private BorderLayout getJDialogContentPaneBorderLayout() {
        // A new layout is created on each call; its 5 pixel vertical gap separates the test
        // section, the if panel and the buttons.
        BorderLayout ivjJDialogContentPaneBorderLayout = null;
        try {
            ivjJDialogContentPaneBorderLayout = new BorderLayout();
            ivjJDialogContentPaneBorderLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjJDialogContentPaneBorderLayout;
    }

    private JPanel getLabelPanel() {
        if (ivjLabelPanel == null) {
            try {
                ivjLabelPanel = new JPanel();
                ivjLabelPanel.setLayout(getLabelPanelGridLayout());
                ivjLabelPanel.add(getVariableLabel());
                ivjLabelPanel.add(getConditionLabel());
                ivjLabelPanel.add(getValueJLabel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLabelPanel;
    }

    private GridLayout getLabelPanelGridLayout() {
        GridLayout ivjLabelPanelGridLayout = null;
        try {
            ivjLabelPanelGridLayout = new GridLayout(3, 1);
            ivjLabelPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjLabelPanelGridLayout;
    }

    private JPanel getMainNorthPanel() {
        if (ivjMainNorthPanel == null) {
            try {
                ivjMainNorthPanel = new JPanel();
                // The titled border groups the three labels and inputs as one test definition
                // section.
                ivjMainNorthPanel.setBorder(BorderFactory
                        .createTitledBorder(InterUtil
                                .getVscriptString("Test_Definition")));
                ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
                // Labels take the center and inputs the east side, so inputs keep their preferred
                // width while the right-aligned labels fill the rest and sit against them, 10
                // pixels apart.
                ivjMainNorthPanel.add(getLabelPanel(),
                        java.awt.BorderLayout.CENTER);
                ivjMainNorthPanel.add(getInputPanel(),
                        java.awt.BorderLayout.EAST);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainNorthPanel;
    }

    private BorderLayout getMainNorthPanelBorderLayout() {
        BorderLayout ivjMainNorthPanelBorderLayout = null;
        try {
            ivjMainNorthPanelBorderLayout = new BorderLayout();
            ivjMainNorthPanelBorderLayout.setVgap(5);
            ivjMainNorthPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainNorthPanelBorderLayout;
    }

    private JButton getOKButton() {
        if (ivjOKButton == null) {
            try {
                ivjOKButton = new JButton(InterUtil.getVscriptString("OK"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOKButton;
    }

    private JLabel getValueJLabel() {
        if (ivjValueJLabel == null) {
            try {
                ivjValueJLabel = new JLabel(
                        InterUtil.getVscriptString("Test_Value"));
                ivjValueJLabel
                        .setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValueJLabel;
    }

    private BoundDoubleJTextField getValueTextField() {
        if (ivjValueTextField == null) {
            try {
                ivjValueTextField = new BoundDoubleJTextField();
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjValueTextField;
    }

    private BoundItemJComboBox getVariableComboBox() {
        if (ivjVariableComboBox == null) {
            try {
                ivjVariableComboBox = new BoundItemJComboBox();
                // Variables come from two models of the controller's script box model;
                // ExtractModel also gets the if box and two false flags, ModifyModel one false
                // flag.
                ExtractModel extractModel = new ExtractModel(getController()
                        .getScriptBoxModel(), getIfBox(), false, false);
                ModifyModel modifyModel = new ModifyModel(getController()
                        .getScriptBoxModel(), false);
                // The blank entry is always item 0, so the list is never empty even when no
                // variable exists.
                getVariableComboBox().addItem(" ");
                // Only when neither model yields anything is the blank entry selected and the
                // variable, condition and value inputs plus OK disabled, leaving Cancel as the
                // only way to close the dialog.
                if ((extractModel == null || extractModel.size() == 0)
                        && (modifyModel == null || modifyModel.size() == 0)) {
                    getVariableComboBox().setSelectedIndex(0);
                    getVariableComboBox().setEnabled(false);
                    getConditionComboBox().setEnabled(false);
                    getValueTextField().setEnabled(false);
                    getOKButton().setEnabled(false);
                } else {
                    // Modify model names are listed before extract model names; an array entry is
                    // split into one item per element, so an array named v of length 3 adds "v
                    // (1/3)", "v (2/3)" and "v (3/3)", while any other entry adds its plain name.
                    for (int i = 0; i < modifyModel.size(); i++) {
                        if (modifyModel.getFirstActionAt(i).isArray()) {
                            int numberOfObjects = modifyModel
                                    .getFirstActionAt(i).getArrayLength();
                            for (int j = 0; j < numberOfObjects; j++) {
                                StringBuffer sbuffer = new StringBuffer();
                                sbuffer.append(modifyModel.getNameAt(i));
                                sbuffer.append(" (");
                                sbuffer.append(j + 1);
                                sbuffer.append('/');
                                sbuffer.append(numberOfObjects);
                                sbuffer.append(')');
                                getVariableComboBox().addItem(
                                        sbuffer.toString());
                            }
                        } else
                            getVariableComboBox().addItem(
                                    modifyModel.getNameAt(i));
                    }
                    for (int i = 0; i < extractModel.size(); i++) {
                        if (extractModel.getFirstActionAt(i).isArray()) {
                            int numberOfObjects = extractModel
                                    .getFirstActionAt(i).getArrayLength();
                            for (int j = 0; j < numberOfObjects; j++) {
                                StringBuffer sbuffer = new StringBuffer();
                                sbuffer.append(extractModel.getNameAt(i));
                                sbuffer.append(" (");
                                sbuffer.append(j + 1);
                                sbuffer.append('/');
                                sbuffer.append(numberOfObjects);
                                sbuffer.append(')');
                                getVariableComboBox().addItem(
                                        sbuffer.toString());
                            }
                        } else
                            getVariableComboBox().addItem(
                                    extractModel.getNameAt(i));
                    }
                    // The stored variable is selected only after every item is added, since
                    // selection needs the matching item to be present.
                    getVariableComboBox().setSelectedItem(
                            getIfData().getVariable());
                }
                // The height follows the variable label so the first input row lines up with its
                // label.
                ivjVariableComboBox
                        .setPreferredSize(new java.awt.Dimension(
                                ivjVariableComboBox.getPreferredSize().width,
                                getVariableLabel().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjVariableComboBox;
    }

    private JLabel getVariableLabel() {
        if (ivjVariableLabel == null) {
            try {
                ivjVariableLabel = new JLabel(
                        InterUtil.getVscriptString("Test_Variable"));
                ivjVariableLabel
                        .setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjVariableLabel;
    }

    /**
     * Called whenever the part throws an exception. Number format errors
     * from the value field are ignored.
     * 
     * @param exception
     *            java.lang.Throwable
     */
    private void handleException(Throwable exception) {
        // Every other Throwable, including failures while building widgets, is passed to a new
        // ProcessException, and the method returns normally so the caller goes on after its try
        // block.
        if (exception instanceof NumberFormatException)
            return;
        new ProcessException(exception);
    }

    /**
     * Initializes connections
     */
    private void initConnections() throws java.lang.Exception {
        // Listeners are added first and the three SetTarget calls run after, so the widgets show
        // the current IfData values once events start flowing.
        getValueTextField().addPropertyChangeListener(ivjEventHandler);
        getConditionComboBox().addPropertyChangeListener(ivjEventHandler);
        getVariableComboBox().addPropertyChangeListener(ivjEventHandler);
        getCancelButton().addActionListener(ivjEventHandler);
        getOKButton().addActionListener(ivjEventHandler);
        connPtoP1SetTarget();
        connPtoP2SetTarget();
        connPtoP3SetTarget();
    }

    /**
     * Initializes the class.
     */
    private void initialize() {
        try {
            // Being modal, showing the dialog blocks the caller until OK, Cancel or closing the
            // window disposes it.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            setSize(320, 275);
            setModal(true);
            setTitle(InterUtil.getVscriptString("If_Statement_Definition"));
            setContentPane(getJDialogContentPane());
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Stores the edited data in the if box and marks the script as unsaved.
     */
    private void oKButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
        // The box receives the dialog's IfData object; the widget values are already in it because
        // every bound change passed through a SetSource method.
        getIfBox().setIfData(getIfData());
        getController().setSaved(false);
    }

    /**
     * Sets the controller attribute.
     */
    private void setController(vdoc.vscript.Controller controller) {
        this.controller = controller;
    }

    /**
     * Sets the ifBox attribute.
     */
    private void setIfBox(vdoc.vscript.graphics.IfBox ifBox) {
        this.ifBox = ifBox;
    }

    private void setIfData(IfData newValue) {
        // Setting the same object again does nothing; otherwise the listener leaves the old data,
        // joins the new one, and the three SetTarget calls push the new values into the widgets.
        if (ivjIfData != newValue) {
            try {
                if (ivjIfData != null)
                    ivjIfData.removePropertyChangeListener(ivjEventHandler);
                ivjIfData = newValue;
                if (ivjIfData != null)
                    ivjIfData.addPropertyChangeListener(ivjEventHandler);
                connPtoP1SetTarget();
                connPtoP2SetTarget();
                connPtoP3SetTarget();
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }

    /**
     * Created lazily like the other buttons; the constructor decides whether it stays enabled.
     */
    private javax.swing.JButton getHelpButton() {
        if (helpButton == null) {
            try {
                helpButton = new JButton(InterUtil.getVscriptString("Help"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return helpButton;
    }
}
