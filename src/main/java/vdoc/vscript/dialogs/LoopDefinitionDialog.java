/*
 * Modal dialog that edits a LoopBox's loop settings (for, while or do-while) on a separate
 * LoopData object and hands that object to the box only when OK is pressed. The main constructor
 * builds the widgets in initComponents, then initData fills them from the LoopData and picks the
 * radio button for the stored loop type. Radio, combo and text-field listeners write each edit
 * into loopData and then rebuild the statement label through updateStatementLabel. changeSpecPanel
 * swaps the for-loop and while-loop panels in the south slot of mainNorthPanel. Cancel and window
 * closing only dispose the dialog, and errors go to handleException, which ignores
 * NumberFormatException.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundDefaultIntJTextField;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.LoopData;
import vdoc.vscript.data.ModifyModel;
import vdoc.vscript.graphics.LoopBox;

/**
 * Is the dialog used to get the characteristics for a Loop action.<br>
 *
 */
public class LoopDefinitionDialog extends JDialog implements DialogConstants {
    /**
     * Source of the script box model that initData reads to list the variables a while condition
     * can test.
     */
    private Controller controller = null;
    /**
     * Box that receives loopData through setLoopData when OK is pressed; it is null in the
     * frame-only constructor.
     */
    private LoopBox loopBox = null;
    /**
     * Working loop settings that every listener writes to. It stays null in the frame-only
     * constructor, which is why propertyChangeEvent checks it.
     */
    private LoopData loopData = null;

    private JPanel buttonPanel;
    private JButton cancelButton;
    private JPanel contentPane;
    private JRadioButton doWhileRadioButton;
    private JLabel forCounterLabel;
    private BoundIntJTextField forCounterTextField;
    private JPanel forLoopLabelPanel;
    private JPanel forLoopSpecPanel;
    private JPanel forLoopValuePanel;
    private JRadioButton forRadioButton;
    private JButton helpButton;
    private ButtonGroup loopButtonGroup;
    private JPanel loopTypePanel;
    private JPanel mainNorthPanel;
    private JLabel maxIterLabel;
    private BoundDefaultIntJTextField maxIterTextField;
    private JButton okButton;
    private JLabel statementLabel;
    private JPanel statementPanel;
    private JComboBox whileCondComboBox;
    private JLabel whileCondLabel;
    private JPanel whileLoopLabelPanel;
    private JPanel whileLoopSpecPanel;
    private JPanel whileLoopValuePanel;
    private JRadioButton whileRadioButton;
    private JLabel whileValLabel;
    private BoundDoubleJTextField whileValTextField;
    private JComboBox whileVarComboBox;
    private JLabel whileVarLabel;


    /**
     * Disables the RETURN key action of text fields.
     */
    static {
        // Runs once when the class loads, before any dialog exists. The field is thrown away, so
        // the removal only has effect through the keymap object that getKeymap returns.
        JTextField textField = new JTextField();
        KeyStroke enterKs = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

        // Defeat default button
        textField.getKeymap().removeKeyStrokeBinding(enterKs);
    }

    //Empty constructor.

    /**
     * Creates an empty dialog for System use.
     */
    public LoopDefinitionDialog(Frame aParentFrame) {
        // Builds the widgets only: no controller, box or LoopData is set and initData is not run,
        // so the fields keep their initComponents defaults. main uses this form.
        super(aParentFrame, true);
        initComponents();
    }



    //Primary constructor.

    /**
     * Creates a dialog for use with the <code>Controller</code>.
     *
     * @param aParentFrame The parent of the dialog.
     * @param aController The <code>Controller</code> that creates the dialog.
     * @param aLoopBox The <code>LoopBox</code> being modified.
     */
    public LoopDefinitionDialog(Frame aParentFrame,
                                Controller aController,
                                LoopBox aLoopBox) {

        super(aParentFrame, true);

        try {
            controller = aController;
            loopBox = aLoopBox;
            // Edits go to a new LoopData built from the box's data; the box is only given it in
            // okButtonActionPerformed.
            loopData = new LoopData(aLoopBox.getLoopData());

            // Must run first, because the max-iteration setup and initData below use fields that
            // it creates.
            initComponents();

            // The bound and default settings are applied before initData writes the stored maximum
            // into this field, so they already hold for that first value.
            maxIterTextField.setIsLowerBound(true);
            maxIterTextField.setDefaultString(InterUtil.getVscriptString("None"));
            maxIterTextField.setDefaultValue(0);
            initData();

            // Keeps each combo's preferred width but sets its height to the label height. The
            // value grid makes every row as tall as its tallest cell, so this keeps the four value
            // rows level with the four label rows.
            whileCondComboBox.setPreferredSize(new java.awt.Dimension(whileCondComboBox.getPreferredSize().width,
                                               whileCondLabel.getPreferredSize().height));
            whileVarComboBox.setPreferredSize(new java.awt.Dimension(whileVarComboBox.getPreferredSize().width,
                                              whileCondLabel.getPreferredSize().height));

            // Packs again now that the data and combo sizes are set, then centres the window,
            // which needs the final size.
            pack();
            WindowUtil.centerWindow(aParentFrame, this);
            // Enter in the dialog triggers OK.
            getRootPane().setDefaultButton(okButton);

            // Add help
            try {
                // Help is wired only when a help broker exists. Otherwise, or if wiring throws,
                // the Help button is just disabled and construction goes on.
                if (VDocHelpSet.vdocHelpBroker != null) {
                    String helpKey = InterUtil.getHelpKey("LoopDefinitionDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, helpKey, null);
                } else {
                    helpButton.setEnabled(false);
                }
            } catch (Exception exe) {
                helpButton.setEnabled(false);
            }


        } catch (Throwable exc) {
            // Any failure while building or filling the dialog is reported here; the dialog object
            // is still created.
            handleException(exc);
        }
    }


    /* Init Data */

    /**
     * Initializes the data of the dialog.
     */
    private void initData() {

        // Fills the text fields, the condition combo (from LoopData.CONDITIONS) and the variable
        // combo (from the modify model, then the extract model), then selects the radio button for
        // the stored loop type.
        try {

            // Matches initComponents, which adds only the for-loop panel to mainNorthPanel.
            forLoopSpecPanel.setVisible(true);
            whileLoopSpecPanel.setVisible(false);

            forCounterTextField.setText(String.valueOf(loopData.getForLoopCnt()));
            whileValTextField.setText(String.valueOf(loopData.getValue()));
            maxIterTextField.setText(String.valueOf(loopData.getMaxWhileLoop()));
            // The condition is read before the combo is filled. Adding the first item selects it,
            // and the item listener then writes index 0 into loopData.
            int condition = loopData.getCondition();
            for (int i = 0; i < LoopData.CONDITIONS.length; i++) {
                whileCondComboBox.addItem(LoopData.CONDITIONS[i]);
            }
            // The stored condition is used directly as a combo index. A value outside 0 to
            // CONDITIONS.length-1 makes JComboBox throw, and the catch below reports it.
            whileCondComboBox.setSelectedIndex(condition);

            // Populate the variable combo list
            String variable = loopData.getVariable();

            // Snapshot of the variables available to this loop, taken before the combo is filled.
            // The stored variable name, read just above, is taken first for the same reason as the
            // condition: adding the blank item below selects it and the listener writes it into
            // loopData.
            ExtractModel loopExtractModel = new ExtractModel(controller.getScriptBoxModel(), loopBox, false, false);
            ModifyModel loopModifyModel = new ModifyModel(controller.getScriptBoxModel(), false);

            // Blank first entry, meaning no variable chosen; updateStatementLabel shows it as "x".
            whileVarComboBox.addItem(" ");
            // The while controls stay enabled only when at least one of the two models has
            // entries.
            if ((loopExtractModel != null && loopExtractModel.size() != 0) ||
                    (loopModifyModel != null && loopModifyModel.size() != 0)) {
                int ilen;

                // Modify-model names come first, then extract-model names. Each array variable is
                // split into one entry per element: a name "a" of length 3 gives "a (1/3)", "a
                // (2/3)" and "a (3/3)".
                for (int i = 0; i < loopModifyModel.size(); i++) {
                    if (loopModifyModel.getFirstActionAt(i).isArray()) {
                        ilen = loopModifyModel.getFirstActionAt(i).getArrayLength();
                        for (int j = 0; j < ilen; j++) {
                            StringBuffer name = new StringBuffer();
                            name.append(loopModifyModel.getNameAt(i));
                            name.append(" (");
                            name.append(j + 1);
                            name.append('/');
                            name.append(ilen);
                            name.append(')');
                            whileVarComboBox.addItem(name.toString());
                        }
                    } else {
                        whileVarComboBox.addItem(loopModifyModel.getNameAt(i));
                    }
                }
                for (int i = 0; i < loopExtractModel.size(); i++) {
                    if (loopExtractModel.getFirstActionAt(i).isArray()) {
                        ilen = loopExtractModel.getFirstActionAt(i).getArrayLength();
                        for (int j = 0; j < ilen; j++) {
                            StringBuffer name = new StringBuffer();
                            name.append(loopExtractModel.getNameAt(i));
                            name.append(" (");
                            name.append(j + 1);
                            name.append('/');
                            name.append(ilen);
                            name.append(')');
                            whileVarComboBox.addItem(name.toString());
                        }
                    } else {
                        whileVarComboBox.addItem(loopExtractModel.getNameAt(i));
                    }
                }

                // Selects the blank entry first. setSelectedItem leaves the selection unchanged
                // when the stored name is not in this non-editable list, so a name that no longer
                // exists falls back to the blank.
                whileVarComboBox.setSelectedIndex(0);
                if (variable != null)
                    whileVarComboBox.setSelectedItem(variable);
            } else {
                // With no variables there is nothing to test. The while controls are disabled, and
                // changeSpecPanel then keeps OK disabled for while and do-while.
                whileVarComboBox.setSelectedIndex(0);
                whileVarComboBox.setEnabled(false);
                whileCondComboBox.setEnabled(false);
                whileValTextField.setEnabled(false);
            }

            //Set the radio button (0 = for, 1 = while, 2 = do-while)
            int ltyp = loopData.getLoopType();
            // Selecting a radio button fires its item listener, which stores the type and swaps
            // panels. For 1 or 2 the handler also runs for the for-button's deselect event first,
            // but the later select event leaves the right type. For 0 the button is already
            // selected, so no event fires.
            switch (ltyp) {
                case 0: {
                    forRadioButton.setSelected(true);
                    break;
                }
                case 1: {
                    whileRadioButton.setSelected(true);
                    break;
                }
                case 2: {
                    doWhileRadioButton.setSelected(true);
                    break;
                }
                default: {
                    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
                                                   String.valueOf(loopData.getLoopType())));
                }
            }
            // Needed for type 0, where no listener event has refreshed the label.
            updateStatementLabel();
        } catch (Throwable e) {
            handleException(e);
        }
    }



    /* Privates */

    /**
     * Changes the <code>JPanel</code> of the dialog depending
     * on the type of loop being defined.
     */
    private void changeSpecPanel() {

        // Shows the panel for the selected type. OK is always enabled for a for-loop. While and
        // do-while share one panel with a different title, and OK is enabled only when the
        // variable combo is enabled, that is, when initData found variables.
        if (forRadioButton.isSelected()) {
            // Visibility records which panel is currently added. The old panel is removed
            // explicitly rather than just replaced in the SOUTH slot.
            if (whileLoopSpecPanel.isVisible()) {
                mainNorthPanel.remove(whileLoopSpecPanel);
                whileLoopSpecPanel.setVisible(false);
            }
            mainNorthPanel.add(forLoopSpecPanel, BorderLayout.SOUTH);
            forLoopSpecPanel.setVisible(true);
            okButton.setEnabled(true);
        } else if (whileRadioButton.isSelected()) {
            if (forLoopSpecPanel.isVisible()) {
                mainNorthPanel.remove(forLoopSpecPanel);
                forLoopSpecPanel.setVisible(false);
            }
            whileLoopSpecPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("While_Loop_Specification")));
            mainNorthPanel.add(whileLoopSpecPanel, BorderLayout.SOUTH);
            whileLoopSpecPanel.setVisible(true);
            if (whileVarComboBox.isEnabled()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else if (doWhileRadioButton.isSelected()) {
            if (forLoopSpecPanel.isVisible()) {
                mainNorthPanel.remove(forLoopSpecPanel);
                forLoopSpecPanel.setVisible(false);
            }
            whileLoopSpecPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Do-While_Loop_Specification")));
            mainNorthPanel.add(whileLoopSpecPanel, BorderLayout.SOUTH);
            whileLoopSpecPanel.setVisible(true);
            if (whileVarComboBox.isEnabled()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
        // Resizes the dialog to fit the panel that is now shown.
        pack();
        repaint();
    }


    /**
     * Updates the loop definition statement label.
     */
    private void updateStatementLabel() {

        // Fills a localized template through InterUtil.formatString. For a for-loop the arguments
        // are "1" and the counter, e.g. a counter of 5 gives ("1", "5"). For while and do-while
        // they are the variable, the condition text and the raw value text. If no radio button is
        // selected the label is cleared.
        String statement = "";
        if (forRadioButton.isSelected()) {
            String[] tmpArray = new String[2];
            tmpArray[0] = String.valueOf(1);
            tmpArray[1] = String.valueOf(forCounterTextField.getIntValue());
            statement = InterUtil.formatString(InterUtil.getVscriptString("For_Loop_Message"), tmpArray);
        } else if (whileRadioButton.isSelected()) {
            String[] tmpArray = new String[3];
            tmpArray[0] = whileVarComboBox.getSelectedItem().toString();
            // The blank " " entry trims to empty, so it is shown as "x": with the blank selected,
            // the first condition and value 2.5 the arguments are ("x", condition, "2.5").
            if (tmpArray[0] == null || tmpArray[0].trim().length() == 0) {
                tmpArray[0] = "x";
            }
            tmpArray[1] = whileCondComboBox.getSelectedItem().toString();
            // Uses the typed text, not loopData's parsed value, so the label follows input that
            // does not parse yet.
            tmpArray[2] = whileValTextField.getText();
            statement = InterUtil.formatString(InterUtil.getVscriptString("While_Loop_Message"), tmpArray);
        } else if (doWhileRadioButton.isSelected()) {
            String[] tmpArray = new String[3];
            tmpArray[0] = whileVarComboBox.getSelectedItem().toString();
            if (tmpArray[0] == null || tmpArray[0].trim().length() == 0) {
                tmpArray[0] = "x";
            }
            tmpArray[1] = whileCondComboBox.getSelectedItem().toString();
            tmpArray[2] = whileValTextField.getText();
            statement = InterUtil.formatString(InterUtil.getVscriptString("DoWhile_Loop_Message"), tmpArray);
        }
        statementLabel.setText(statement);
    }




    /**
     * Contains the components for the dialog. The
     * components are defined in code.
     */
    private void initComponents() {
        // Creates and lays out every widget and registers all listeners. The listeners exist
        // before initData runs, so filling the combos and selecting a radio button there already
        // triggers the handlers. Only the for-loop panel is placed in mainNorthPanel here.
        loopButtonGroup = new ButtonGroup();
        whileLoopSpecPanel = new JPanel();
        whileLoopLabelPanel = new JPanel();
        whileVarLabel = new JLabel();
        whileCondLabel = new JLabel();
        whileValLabel = new JLabel();
        maxIterLabel = new JLabel();
        whileLoopValuePanel = new JPanel();
        whileVarComboBox = new JComboBox();
        whileCondComboBox = new JComboBox();
        whileValTextField = new BoundDoubleJTextField();
        maxIterTextField = new BoundDefaultIntJTextField();
        contentPane = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        mainNorthPanel = new JPanel();
        loopTypePanel = new JPanel();
        forRadioButton = new JRadioButton();
        whileRadioButton = new JRadioButton();
        doWhileRadioButton = new JRadioButton();
        statementPanel = new JPanel();
        statementLabel = new JLabel();
        forLoopSpecPanel = new JPanel();
        forLoopLabelPanel = new JPanel();
        forCounterLabel = new JLabel();
        forLoopValuePanel = new JPanel();
        forCounterTextField = new BoundIntJTextField();

        whileLoopSpecPanel.setLayout(new BorderLayout(10, 0));

        whileLoopSpecPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Loop_Specification")));
        // Four rows, matching the four-row value panel built below, so that each label lines up
        // with its control: variable, condition, value, maximum iterations.
        whileLoopLabelPanel.setLayout(new GridLayout(4, 0, 0, 5));

        whileVarLabel.setHorizontalAlignment(JLabel.RIGHT);
        whileVarLabel.setText(InterUtil.getVscriptString("Test_Variable"));
        whileLoopLabelPanel.add(whileVarLabel);

        whileCondLabel.setHorizontalAlignment(JLabel.RIGHT);
        whileCondLabel.setText(InterUtil.getVscriptString("Test_Condition"));
        whileLoopLabelPanel.add(whileCondLabel);

        whileValLabel.setHorizontalAlignment(JLabel.RIGHT);
        whileValLabel.setText(InterUtil.getVscriptString("Test_Value"));
        whileLoopLabelPanel.add(whileValLabel);

        maxIterLabel.setHorizontalAlignment(JLabel.TRAILING);
        maxIterLabel.setText(InterUtil.getVscriptString("Max_Iteration_Counter"));
        whileLoopLabelPanel.add(maxIterLabel);


        whileLoopSpecPanel.add(whileLoopLabelPanel, BorderLayout.CENTER);

        whileLoopValuePanel.setLayout(new GridLayout(4, 0, 0, 5));

        // Both combos share itemStateChanged, which tells them apart by event source.
        whileVarComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                LoopDefinitionDialog.this.itemStateChanged(e);
            }
        });

        whileLoopValuePanel.add(whileVarComboBox);

        whileCondComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                LoopDefinitionDialog.this.itemStateChanged(e);
            }
        });

        whileLoopValuePanel.add(whileCondComboBox);


        whileValTextField.setColumns(8);

        whileValTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        // All three bound text fields share propertyChangeEvent, which acts only on "text"
        // changes.
        whileValTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                propertyChangeEvent(e);
            }
        });


        whileLoopValuePanel.add(whileValTextField);


        maxIterTextField.setColumns(8);

        maxIterTextField.setHorizontalAlignment(SwingConstants.TRAILING);

        maxIterTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                propertyChangeEvent(e);
            }
        });


        whileLoopValuePanel.add(maxIterTextField);


        whileLoopSpecPanel.add(whileLoopValuePanel, BorderLayout.EAST);


        getContentPane().setLayout(new BorderLayout(0, 5));

        setTitle(InterUtil.getVscriptString("Loop_Definition"));
        setModal(true);
        // Closing the window behaves like Cancel: nothing is written to the box.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });

        contentPane.setLayout(new BorderLayout());

        contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(InterUtil.getVscriptString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed(e);
            }
        });

        buttonPanel.add(okButton);


        cancelButton.setText(InterUtil.getVscriptString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });

        buttonPanel.add(cancelButton);


        // No action listener is added; the constructor hands this button to the help broker or
        // disables it.
        helpButton.setText(InterUtil.getVscriptString("Help"));

        buttonPanel.add(helpButton);


        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        mainNorthPanel.setLayout(new BorderLayout(0, 5));

        loopTypePanel.setLayout(new GridLayout(3, 0));

        loopTypePanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Loop_Type")));
        loopButtonGroup.add(forRadioButton);
        // initData relies on this default: a stored type of 0 needs no listener event.
        forRadioButton.setSelected(true);
        forRadioButton.setText(InterUtil.getVscriptString("for_loop"));
        forRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                radioButtonItemStateChanged(e);
            }
        });

        loopTypePanel.add(forRadioButton);

        loopButtonGroup.add(whileRadioButton);
        whileRadioButton.setText(InterUtil.getVscriptString("while_loop"));
        whileRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                radioButtonItemStateChanged(e);
            }
        });

        loopTypePanel.add(whileRadioButton);

        loopButtonGroup.add(doWhileRadioButton);
        doWhileRadioButton.setText(InterUtil.getVscriptString("do_while_loop"));
        doWhileRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                radioButtonItemStateChanged(e);
            }
        });

        loopTypePanel.add(doWhileRadioButton);

        mainNorthPanel.add(loopTypePanel, BorderLayout.NORTH);

        statementPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Loop_Statement")));
        statementPanel.add(statementLabel);

        mainNorthPanel.add(statementPanel, BorderLayout.CENTER);

        forLoopSpecPanel.setLayout(new BorderLayout(10, 0));

        forLoopSpecPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Loop_Specification")));
        forLoopLabelPanel.setLayout(new GridLayout(1, 0, 0, 5));

        forCounterLabel.setHorizontalAlignment(JLabel.RIGHT);
        forCounterLabel.setText(InterUtil.getVscriptString("Number_of_repitions"));
        forLoopLabelPanel.add(forCounterLabel);

        forLoopSpecPanel.add(forLoopLabelPanel, BorderLayout.CENTER);

        forLoopValuePanel.setLayout(new GridLayout(1, 0, 0, 5));


        forCounterTextField.setColumns(8);

        forCounterTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        forCounterTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                propertyChangeEvent(e);
            }
        });

        forLoopValuePanel.add(forCounterTextField);

        forLoopSpecPanel.add(forLoopValuePanel, BorderLayout.EAST);

        mainNorthPanel.add(forLoopSpecPanel, BorderLayout.SOUTH);

        contentPane.add(mainNorthPanel, BorderLayout.NORTH);

        getContentPane().add(contentPane, BorderLayout.CENTER);

        pack();
    }

    /**
     * Maps the event source to the loop type codes 0, 1 and 2, the same codes initData's switch
     * reads. It does not check whether the button was selected or deselected, so it runs for both
     * events of a switch.
     */
    private void radioButtonItemStateChanged(ItemEvent e) {

        try {
            if (e.getSource() == forRadioButton) {
                loopData.setLoopType(0);
            } else if (e.getSource() == whileRadioButton) {
                loopData.setLoopType(1);
            } else if (e.getSource() == doWhileRadioButton) {
                loopData.setLoopType(2);
            }
            updateStatementLabel();
            changeSpecPanel();
        } catch (Throwable e1) {
            handleException(e1);
        }
    }



    /**
     * Acts only on SELECTED events, so the DESELECTED event for the previous item is skipped. The
     * condition is stored as its index in CONDITIONS. The variable is stored as the displayed
     * string, including an array suffix such as "a (2/3)".
     */
    private void itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (e.getSource() == whileCondComboBox) {
                    loopData.setCondition(whileCondComboBox.getSelectedIndex());
                } else if (e.getSource() == whileVarComboBox) {
                    loopData.setVariable((String)whileVarComboBox.getSelectedItem());
                }
                updateStatementLabel();
            }
        } catch (Throwable e1) {
            handleException(e1);
        }
    }


    /**
     * The dialog closes even if setLoopData throws; the error is reported first.
     */
    private void okButtonActionPerformed(ActionEvent e) {

        try {
            loopBox.setLoopData(loopData);
        } catch (Throwable e1) {
            handleException(e1);
        }
        closeDialog(null);
    }




    /**
     * The null check covers the frame-only constructor, where loopData is never set.
     */
    private void propertyChangeEvent(PropertyChangeEvent e) {

        try {
            if (loopData != null && e.getSource() == forCounterTextField &&
                    e.getPropertyName().equals("text")) {
                loopData.setForLoopCnt(forCounterTextField.getIntValue());
            } else if (loopData != null && e.getSource() == whileValTextField &&
                       e.getPropertyName().equals("text")) {
                // Partial input such as "" or "-" makes parseDouble throw NumberFormatException,
                // which handleException drops silently. loopData keeps its last parsed value, and
                // the label refresh below is skipped for that event.
                loopData.setValue(Double.parseDouble(whileValTextField.getText()));
            } else if (loopData != null && e.getSource() == maxIterTextField &&
                       e.getPropertyName().equals("text")) {
                loopData.setMaxWhileLoop(maxIterTextField.getIntValue());
            }
            // Runs for any property change from the three fields, not only "text".
            updateStatementLabel();
        } catch (Throwable e1) {
            handleException(e1);
        }
    }

    private void cancelButtonActionPerformed(ActionEvent e) {
        closeDialog(null);
    }

    /**
     * The event argument is not used, so the buttons pass null.
     */
    private void closeDialog(WindowEvent e) {
        setVisible(false);
        dispose();
    }

    public static void main(String[] args) {
        new LoopDefinitionDialog(new JFrame());
    }


    /**
     * Handles the exceptions.
     * @param aError The error to handle.
     */
    private void handleException(Throwable aError) {

        if (aError instanceof NumberFormatException)
            return;

        new ProcessException(aError);
    }


}
