/*
 * Modal dialog that edits a working preferences object, built from the controller's user
 * preferences, and saves on OK. Components are created lazily by getters and cached in fields. The
 * constructor installs the preferences first, then builds and wires the layout, and
 * updateComponentsFromSource pushes preference values into the widgets. Edits flow back through
 * propertyChange, which writes each changed widget value into the working object, while the colour
 * chooser writes the desktop colour directly. OK fires a preferences-changed event and asks the
 * controller's user preferences to save, Defaults swaps in a reset object, and Cancel just
 * disposes.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import vdoc.event.PreferencesChangedEvent;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundItemJComboBox;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;

/**
 * Listens to its own buttons as an ActionListener and to its bound widgets as a
 * PropertyChangeListener, so every user edit passes through actionPerformed or propertyChange.
 */
public class Preferences extends JDialog implements ActionListener, PropertyChangeListener, DialogConstants {

    /**
     * Wraps one locale for the locale combo box so the box can show a readable label while
     * propertyChange and updateComponentsFromSource still reach the underlying Locale.
     */
    private class LocaleListItem {
        /**
         * Null stands for the "Default" entry, which is always item 0 of the combo box.
         */
        private Locale locale = null;

        public LocaleListItem(Locale locale) {
            this.locale = locale;
        }

        public Locale getLocale() {
            return locale;
        }

        /**
         * Null shows the localized "Default" text; any other locale shows its display name in the
         * JVM's default display locale.
         */
        public String toString() {
            return locale == null ? InterUtil.getVdocString("Default") : locale.getDisplayName();
        }
    }
    /**
     * Set once in the constructor and used only when OK saves the user preferences.
     */
    private Controller controller = null;
    private JRadioButton newWindowsLFRadioButton = null;
    private JRadioButton plasticLFRadioButton = null;
    private JRadioButton plastic3DLFRadioButton = null;
    private JRadioButton plasticXPLFRadioButton = null;
    private JRadioButton macintoshLFRadioButton = null;
    private JLabel fontSizeLabel = null;
    private BoundIntJTextField fontSizeTextField = null;
    private JButton helpButton = null;
    private JButton defaultsButton = null;
    private BoundItemJComboBox localeComboBox = null;
    private JPanel ivjJDialogContentPane = null;
    private JButton ivjCancelButton = null;
    private JButton ivjOKButton = null;
    /**
     * Working preferences object that every listener writes into; Defaults replaces it through
     * setPreferences.
     */
    private vdoc.gui.Preferences ivjPreferences = null;
    private JPanel ivjButtonPanel = null;
    private JPanel ivjGeneralTab = null;
    private JPanel ivjBottomPanel = null;
    private BorderLayout ivjBottomPanelBorderLayout = null;
    private JPanel ivjCheckBoxPanel = null;
    private GridLayout ivjCheckBoxPanelGridLayout = null;
    private JButton ivjColorButton = null;
    private JLabel ivjDesktopColorNameLabel = null;
    private JPanel ivjEmptyPanel = null;
    private JRadioButton ivjJavaLFRadioButton = null;
    private JPanel ivjMainGUIValuePanel = null;
    private GridLayout ivjMainGUIValuePanelGridLayout = null;
    private JPanel ivjMainGUIVariablePanel = null;
    private GridLayout ivjMainGUIVariablePanelGridLayout = null;
    private JPanel ivjMainNorthPanel = null;
    private BorderLayout ivjMainNorthPanelBorderLayout = null;
    private JRadioButton ivjMotifLFRadioButton = null;
    private JRadioButtonPanel ivjRadioButtonPanel = null;
    private GridLayout ivjRadioButtonPanelGridLayout = null;
    private JLabel ivjRecentlyUsedFileListLabel = null;
    private BoundIntJTextField ivjRecentlyUsedFileListTextField = null;
    private BoundJCheckBox ivjStatusBarCheckBox = null;
    private BoundJCheckBox ivjToolBarCheckBox = null;
    private JRadioButton ivjWindowsLFRadioButton = null;

    static {
        //remove the Enter key binding of JTextFields
        JTextField textField = new JTextField();
        // Runs once when the class loads, before any dialog is built; the throwaway field serves
        // only to reach its keymap.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        textField.getKeymap().removeKeyStrokeBinding(enter);
    }

    /**
     * Builds and shows nothing by itself; the caller makes it visible, and because initialize sets
     * it modal, showing it blocks until OK, Cancel or the close box disposes it.
     */
    public Preferences(Frame owner, Controller controller) {
        super(owner);
        try {
            // Installed before initialize, so this first updateComponentsFromSource call lazily
            // creates the widgets and fills them before any listener is attached.
            setPreferences(new vdoc.gui.Preferences(controller.getUserPref()));
            setController(controller);
            // The colour button is set here rather than in updateComponentsFromSource, which never
            // touches the colour, so Defaults has to repeat this step.
            getColorButton().setBackground(getPreferences().getVSCRIPT_DesktopColor());
            initialize();
            // pack resizes the dialog to the preferred size of its content, replacing the fixed
            // size set in initialize, and the window is then centred on the owner using that
            // packed size.
            pack();
            WindowUtil.centerWindow(owner, this);
            // Makes Enter activate OK through the root pane, as long as the focused component does
            // not consume the key.
            getRootPane().setDefaultButton(getOKButton());
            //help
            try {
                // The Help button stays enabled only when a help broker exists and both
                // registrations succeed; any failure here just disables it without aborting
                // construction.
                if (VDocHelpSet.vdocHelpBroker != null) {
                    String helpKey = InterUtil.getHelpKey("VSPreferencesDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), helpKey, null);
                } else {
                    getHelpButton().setEnabled(false);
                }
            } catch (Exception e) {
                getHelpButton().setEnabled(false);
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * The checks are independent ifs, so for OK the save in okButtonAction finishes before dispose
     * runs; Colour and Defaults keep the dialog open.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == getOKButton()) {
            okButtonAction(e);
        }
        if (e.getSource() == getOKButton()) {
            dispose();
        }
        // Cancel only disposes: no event is fired and nothing is saved, so edits made to the
        // working object go no further.
        if (e.getSource() == getCancelButton()) {
            dispose();
        }
        if (e.getSource() == getColorButton()) {
            showColorChooser();
        }
        if (e.getSource() == getDefaultsButton()) {
            defaultsButtonAction(e);
        }
    }

    /**
     * Labels go in the Center and values in the East; both columns are three-row grids with a
     * 5-pixel gap, so row i of one lines up with row i of the other (font size, recent list size,
     * background colour).
     */
    private JPanel getBottomPanel() {
        if (ivjBottomPanel == null) {
            try {
                ivjBottomPanel = new JPanel();
                ivjBottomPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("General")));
                ivjBottomPanel.setLayout(getBottomPanelBorderLayout());
                ivjBottomPanel.add(getMainGUIVariablePanel(), "Center");
                ivjBottomPanel.add(getMainGUIValuePanel(), "East");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjBottomPanel;
    }

    /**
     * Creates a new layout on each call; the 10-pixel horizontal gap separates the label column
     * from the value column. It returns null if construction failed.
     */
    private BorderLayout getBottomPanelBorderLayout() {
        BorderLayout borderLayout = null;
        try {
            borderLayout = new BorderLayout();
            borderLayout.setHgap(10);
        } catch (Throwable exception) {
            handleException(exception);
        }
        return borderLayout;
    }

    private JPanel getButtonPanel() {
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new JPanel();
                // Buttons are right-aligned in the order OK, Defaults, Cancel, Help.
                ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
                ivjButtonPanel.add(getOKButton());
                ivjButtonPanel.add(getDefaultsButton());
                ivjButtonPanel.add(getCancelButton());
                ivjButtonPanel.add(getHelpButton()); //add help
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjButtonPanel;
    }

    private JButton getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new JButton(InterUtil.getVscriptString("Cancel"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjCancelButton;
    }

    private JPanel getCheckBoxPanel() {
        if (ivjCheckBoxPanel == null) {
            try {
                ivjCheckBoxPanel = new JPanel();
                ivjCheckBoxPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Tool_Bars")));
                ivjCheckBoxPanel.setLayout(getCheckBoxPanelGridLayout());
                ivjCheckBoxPanel.add(getStatusBarCheckBox());
                ivjCheckBoxPanel.add(getToolBarCheckBox());
                // The empty panel fills the third grid row, so the two check boxes take the top
                // two-thirds of the three equal rows.
                ivjCheckBoxPanel.add(getEmptyPanel());
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjCheckBoxPanel;
    }

    private GridLayout getCheckBoxPanelGridLayout() {
        GridLayout gridLayout = null;
        try {
            // Three rows, one column, to match the two check boxes plus the filler panel.
            gridLayout = new GridLayout(3, 1);
        } catch (Throwable e) {
            handleException(e);
        }
        return gridLayout;
    }

    private JButton getColorButton() {
        if (ivjColorButton == null) {
            try {
                ivjColorButton = new JButton();
                // The button shows no text; its background is the colour swatch, and
                // showColorChooser reads it as the starting colour.
                ivjColorButton.setText(null);
                // Keeps the natural width but takes its height from the recent-list field so it
                // matches the text rows beside it. Creating the button therefore also creates that
                // field.
                ivjColorButton.setPreferredSize(new Dimension(ivjColorButton.getPreferredSize().width, getRecentlyUsedFileListTextField().getPreferredSize().height));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjColorButton;
    }

    private Controller getController() {
        return controller;
    }

    private JLabel getDesktopColorNameLabel() {
        if (ivjDesktopColorNameLabel == null) {
            try {
                ivjDesktopColorNameLabel = new JLabel(InterUtil.getVscriptString("Background_Color"));
                ivjDesktopColorNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjDesktopColorNameLabel;
    }

    private JPanel getEmptyPanel() {
        if (ivjEmptyPanel == null) {
            try {
                ivjEmptyPanel = new JPanel();
                // A null layout with no children is just an empty cell in the check-box grid.
                ivjEmptyPanel.setLayout(null);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjEmptyPanel;
    }

    private JPanel getGeneralTab() {
        if (ivjGeneralTab == null) {
            try {
                ivjGeneralTab = new JPanel();
                ivjGeneralTab.setLayout(new BorderLayout());
                ivjGeneralTab.add(getMainNorthPanel(), "North");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjGeneralTab;
    }

    private JRadioButton getJavaLFRadioButton() {
        if (ivjJavaLFRadioButton == null) {
            try {
                // Added first to the radio panel, so it is look-and-feel index 0.
                ivjJavaLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Java"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJavaLFRadioButton;
    }

    private JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new JPanel();
                // 7-pixel padding on the top, left and right only; the button panel's FlowLayout
                // supplies spacing at the bottom.
                ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
                ivjJDialogContentPane.setLayout(new BorderLayout());
                ivjJDialogContentPane.add(getButtonPanel(), "South");
                ivjJDialogContentPane.add(getGeneralTab(), "Center");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJDialogContentPane;
    }

    private JPanel getMainGUIValuePanel() {
        if (ivjMainGUIValuePanel == null) {
            try {
                ivjMainGUIValuePanel = new JPanel();
                ivjMainGUIValuePanel.setLayout(getMainGUIValuePanelGridLayout());
                // The order must match the labels in getMainGUIVariablePanel, or values would sit
                // next to the wrong captions.
                ivjMainGUIValuePanel.add(getFontSizeTextField());
                ivjMainGUIValuePanel.add(getRecentlyUsedFileListTextField());
                ivjMainGUIValuePanel.add(getColorButton());
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjMainGUIValuePanel;
    }

    private GridLayout getMainGUIValuePanelGridLayout() {
        GridLayout gridLayout = null;
        try {
            gridLayout = new GridLayout(3, 1);
            gridLayout.setVgap(5);
        } catch (Throwable e) {
            handleException(e);
        }
        return gridLayout;
    }

    private JPanel getMainGUIVariablePanel() {
        if (ivjMainGUIVariablePanel == null) {
            try {
                ivjMainGUIVariablePanel = new JPanel();
                ivjMainGUIVariablePanel.setLayout(getMainGUIVariablePanelGridLayout());
                ivjMainGUIVariablePanel.add(getFontSizeLabel());
                ivjMainGUIVariablePanel.add(getRecentlyUsedFileListLabel());
                ivjMainGUIVariablePanel.add(getDesktopColorNameLabel());
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjMainGUIVariablePanel;
    }

    private GridLayout getMainGUIVariablePanelGridLayout() {
        GridLayout gridLayout = null;
        try {
            gridLayout = new GridLayout(3, 1);
            gridLayout.setVgap(5);
        } catch (Throwable e) {
            handleException(e);
        }
        return gridLayout;
    }

    private JPanel getMainNorthPanel() {
        if (ivjMainNorthPanel == null) {
            try {
                ivjMainNorthPanel = new JPanel();
                ivjMainNorthPanel.setLayout(new BorderLayout());
                // Nested layout: this inner panel stacks the toolbar check boxes (North), the
                // locale row (Center) and the General panel (South), and the look-and-feel radio
                // panel sits to its right.
                JPanel bottomPanel = new JPanel(new BorderLayout(10, 5));
                bottomPanel.add(getCheckBoxPanel(), "North");
                //localeJPanel--------------------------------------
                JPanel localeJPanel = new JPanel(new BorderLayout(10, 5));
                JLabel localeJLabel = new JLabel(InterUtil.getVdocString("Locale_"));
                localeJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                localeJPanel.add(localeJLabel, "Center");
                // The combo is placed East so it keeps its preferred width, while the
                // right-aligned label stretches in the Center.
                localeJPanel.add(getLocaleComboBox(), "East");
                bottomPanel.add(localeJPanel, "Center");
                //End localeJPanel---------------------------------
                bottomPanel.add(getBottomPanel(), "South");
                ivjMainNorthPanel.add(bottomPanel, "Center");
                // The radio panel spans the full height of the left-hand stack.
                ivjMainNorthPanel.add(getRadioButtonPanel(), "East");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjMainNorthPanel;
    }

    private BorderLayout getMainNorthPanelBorderLayout() {
        BorderLayout borderLayout = null;
        try {
            borderLayout = new BorderLayout();
            borderLayout.setVgap(5);
        } catch (Throwable exception) {
            handleException(exception);
        }
        return borderLayout;
    }

    private JRadioButton getMotifLFRadioButton() {
        if (ivjMotifLFRadioButton == null) {
            try {
                ivjMotifLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Motif"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjMotifLFRadioButton;
    }

    private JButton getOKButton() {
        if (ivjOKButton == null) {
            try {
                ivjOKButton = new JButton(InterUtil.getVscriptString("OK"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjOKButton;
    }

    private vdoc.gui.Preferences getPreferences() {
        return ivjPreferences;
    }

    private JRadioButtonPanel getRadioButtonPanel() {
        if (ivjRadioButtonPanel == null) {
            try {
                // The panel reports its choice through the "selectedRadioButtonIndex" property,
                // which propertyChange stores directly as the look-and-feel preference.
                ivjRadioButtonPanel = new JRadioButtonPanel();
                ivjRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVscriptString("Look_And_Feel")));
                ivjRadioButtonPanel.setLayout(getRadioButtonPanelGridLayout());
                // The add order fixes the stored index: Java 0, Windows_Standard 1, Windows 2,
                // Plastic 3, Plastic_3D 4, Plastic_XP 5, Macintosh 6. Reordering these lines
                // changes what saved values mean.
                ivjRadioButtonPanel.add(getJavaLFRadioButton());
                ivjRadioButtonPanel.add(getWindowsLFRadioButton());
                ivjRadioButtonPanel.add(getNewWindowsLFRadioButton());
                ivjRadioButtonPanel.add(getPlasticLFRadioButton());
                ivjRadioButtonPanel.add(getPlastic3DLFRadioButton());
                ivjRadioButtonPanel.add(getPlasticXPLFRadioButton());
                ivjRadioButtonPanel.add(getMacintoshLFRadioButton());
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjRadioButtonPanel;
    }

    private GridLayout getRadioButtonPanelGridLayout() {
        GridLayout gridLayout = null;
        try {
            // Seven rows, one for each button added above.
            gridLayout = new GridLayout(7, 1);
        } catch (Throwable e) {
            handleException(e);
        }
        return gridLayout;
    }

    private JLabel getRecentlyUsedFileListLabel() {
        if (ivjRecentlyUsedFileListLabel == null) {
            try {
                ivjRecentlyUsedFileListLabel = new JLabel(InterUtil.getVscriptString("Recently_Opened_List_Size"));
                ivjRecentlyUsedFileListLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjRecentlyUsedFileListLabel;
    }

    private BoundIntJTextField getRecentlyUsedFileListTextField() {
        if (ivjRecentlyUsedFileListTextField == null) {
            try {
                ivjRecentlyUsedFileListTextField = new BoundIntJTextField();
                // Eight columns, right-aligned for numbers; its preferred height is also borrowed
                // by the colour button.
                ivjRecentlyUsedFileListTextField.setColumns(8);
                ivjRecentlyUsedFileListTextField.setHorizontalAlignment(JTextField.RIGHT);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjRecentlyUsedFileListTextField;
    }

    private BoundJCheckBox getStatusBarCheckBox() {
        if (ivjStatusBarCheckBox == null) {
            try {
                // Bound check box whose "selected" property change is what propertyChange reacts
                // to.
                ivjStatusBarCheckBox = new BoundJCheckBox(InterUtil.getVscriptString("Show_Status_Bar"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjStatusBarCheckBox;
    }

    private BoundJCheckBox getToolBarCheckBox() {
        if (ivjToolBarCheckBox == null) {
            try {
                ivjToolBarCheckBox = new BoundJCheckBox(InterUtil.getVscriptString("Show_Tool_Bar"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjToolBarCheckBox;
    }

    private JRadioButton getWindowsLFRadioButton() {
        if (ivjWindowsLFRadioButton == null) {
            try {
                // Look-and-feel index 1.
                ivjWindowsLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Windows_Standard"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return ivjWindowsLFRadioButton;
    }

    private void handleException(Throwable exception) {
        // Swallowing NumberFormatException is what lets a half-typed or non-numeric field pass
        // without error: the preference simply keeps its last valid value.
        if (exception instanceof NumberFormatException) {
            return;
        } else {
            // Every other failure, from construction or from listeners, is passed to
            // ProcessException.
            new ProcessException(exception);
        }
    }

    private void initConnections() throws Exception {
        // All listeners are registered here, once, after the components exist, because the getters
        // that create them do not attach listeners.
        getOKButton().addActionListener(this);
        getCancelButton().addActionListener(this);
        getDefaultsButton().addActionListener(this);
        getStatusBarCheckBox().addPropertyChangeListener(this);
        getFontSizeTextField().addPropertyChangeListener(this);
        getToolBarCheckBox().addPropertyChangeListener(this);
        getRecentlyUsedFileListTextField().addPropertyChangeListener(this);
        getRadioButtonPanel().addPropertyChangeListener(this);
        getColorButton().addActionListener(this);
        getLocaleComboBox().addPropertyChangeListener(this);
        // This second refresh runs with listeners attached, unlike the one from setPreferences in
        // the constructor.
        updateComponentsFromSource();
    }

    private void initialize() {
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // This size is only provisional, since the constructor calls pack afterwards.
            setSize(351, 244);
            // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
            setModal(true);
            setTitle(InterUtil.getVscriptString("Preferences"));
            setContentPane(getJDialogContentPane());
            initConnections();
        } catch (Throwable exception) {
            handleException(exception);
        }
        getController();
        // Centred on the main script window here, then re-centred on the owner by the constructor
        // after pack.
        WindowUtil.centerWindow(Controller.getVScriptGUI(), this);
    }

    private void okButtonAction(ActionEvent e) {
        //notify the listeners, then save
        getPreferences().firePreferencesChanged(new PreferencesChangedEvent(getPreferences()));
        getController().getUserPref().savePreferences();
    }

    /**
     * Each branch checks the source, the exact property name and a non-null working object before
     * writing one preference, so unrelated property events from the same widgets are ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            if (e.getSource() == getStatusBarCheckBox() && e.getPropertyName().equals("selected") && getPreferences() != null) {
                getPreferences().setVSCRIPT_ShowStatusBar(getStatusBarCheckBox().isSelected());
            }
            if (e.getSource() == getToolBarCheckBox() && e.getPropertyName().equals("selected") && getPreferences() != null) {
                getPreferences().setVSCRIPT_ShowToolBar(getToolBarCheckBox().isSelected());
            }
            if (e.getSource() == getRecentlyUsedFileListTextField() && e.getPropertyName().equals("text") && getPreferences() != null) {
                // Example: typing "12a" or clearing the field makes parseInt throw
                // NumberFormatException, which handleException drops, so the history size stays at
                // its last parsed value.
                getPreferences().setVSCRIPT_FileHistSize(Integer.parseInt(getRecentlyUsedFileListTextField().getText()));
            }
            if (e.getSource() == getRadioButtonPanel() && e.getPropertyName().equals("selectedRadioButtonIndex") && getPreferences() != null) {
                // The stored value is the panel index, following the add order in
                // getRadioButtonPanel.
                getPreferences().setGEN_LookAndFeel(getRadioButtonPanel().getSelectedRadioButtonIndex());
            }
            if (e.getSource() == getFontSizeTextField() && e.getPropertyName().equals("text") && getPreferences() != null) {
                getPreferences().setGEN_FontSize(Integer.parseInt(getFontSizeTextField().getText()));
            }
            if (e.getSource() == getLocaleComboBox() && e.getPropertyName().equals("selectedItem") && getPreferences() != null) {
                // Item 0 carries a null locale, so choosing "Default" stores null.
                getPreferences().setGEN_Locale(((LocaleListItem) getLocaleComboBox().getSelectedItem()).getLocale());
            }
        } catch (Exception exc) {
            handleException(exc);
        }
    }

    /**
     * Pushes every working-object value into the widgets except the desktop colour, which callers
     * set on the colour button themselves.
     */
    private void updateComponentsFromSource() {
        try {
            if (getPreferences() != null) {
                getStatusBarCheckBox().setSelected(getPreferences().isVSCRIPT_ShowStatusBar());
                getToolBarCheckBox().setSelected(getPreferences().isVSCRIPT_ShowToolBar());
                getRecentlyUsedFileListTextField().setText(String.valueOf(getPreferences().getVSCRIPT_FileHistSize()));
                getRadioButtonPanel().setSelectedRadioButtonIndex(getPreferences().getGEN_LookAndFeel());
                getFontSizeTextField().setText(String.valueOf(getPreferences().getGEN_FontSize()));

                Locale gen_Locale = ivjPreferences.getGEN_Locale();
                // Selecting index 0 first means a null locale, or one not in the list, shows
                // "Default".
                getLocaleComboBox().setSelectedIndex(0);
                if (gen_Locale != null) {
                    LocaleListItem item = null;
                    // A linear search by equals; item 0's null locale never matches a non-null
                    // one. Example: available locales [en, de_DE] give items [Default, en, de_DE],
                    // so a stored de_DE selects index 2.
                    for (int i = 0, n = getLocaleComboBox().getItemCount(); i < n; i++) {
                        item = (LocaleListItem) getLocaleComboBox().getItemAt(i);
                        if (gen_Locale.equals(item.getLocale())) {
                            getLocaleComboBox().setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            handleException(e);
        }
    }

    private void setController(Controller newController) {
        controller = newController;
    }

    private void setPreferences(vdoc.gui.Preferences newPreferences) {
        // Reassigning the same object does nothing; a different object refreshes every widget, and
        // later edits go to the new object because the listeners read getPreferences() each time.
        if (ivjPreferences != newPreferences) {
            try {
                ivjPreferences = newPreferences;
                updateComponentsFromSource();
            } catch (Throwable e) {
                handleException(e);
            }
        }
    }

    private void showColorChooser() {
        // Starts from the button's current colour; showDialog returns null when the user cancels.
        Color newColor = JColorChooser.showDialog(this,
                InterUtil.getVscriptString("Select_Background_Color"), getColorButton().getBackground());
        // On cancel both the swatch and the preference stay as they were.
        if (newColor != null) {
            getColorButton().setBackground(newColor);
            getPreferences().setVSCRIPT_DesktopColor(getColorButton().getBackground());
        }
    }

    /** the New Windows LF radio button.
     *
     */
    private JRadioButton getNewWindowsLFRadioButton() {
        if (newWindowsLFRadioButton == null) {
            try {
                // Look-and-feel index 2.
                newWindowsLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Windows"));

            } catch (Throwable e) {
                handleException(e);
            }
        }
        return newWindowsLFRadioButton;
    }

    /** the plastic LF radio button.
     *
     */
    private JRadioButton getPlasticLFRadioButton() {
        if (plasticLFRadioButton == null) {
            try {
                // Look-and-feel index 3.
                plasticLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Plastic"));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return plasticLFRadioButton;
    }

    /** the plastic 3d LF radio button.
     *
     */
    private JRadioButton getPlastic3DLFRadioButton() {
        if (plastic3DLFRadioButton == null) {
            try {
                // Look-and-feel index 4.
                plastic3DLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Plastic_3D"));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return plastic3DLFRadioButton;
    }

    /** the plastic xp LF radio button.
     *
     */
    private JRadioButton getPlasticXPLFRadioButton() {
        if (plasticXPLFRadioButton == null) {
            try {
                // Look-and-feel index 5.
                plasticXPLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Plastic_XP"));

            } catch (Throwable e) {
                handleException(e);
            }
        }
        return plasticXPLFRadioButton;
    }

    /** the macintosh LF radio button.
     *
     */
    private JRadioButton getMacintoshLFRadioButton() {
        if (macintoshLFRadioButton == null) {
            try {
                // Look-and-feel index 6, the last row of the seven-row grid.
                macintoshLFRadioButton = new JRadioButton(InterUtil.getVscriptString("Macintosh"));

            } catch (Throwable e) {
                handleException(e);
            }
        }
        return macintoshLFRadioButton;
    }

    /** the Font Label.
     *
     */
    private JLabel getFontSizeLabel() {
        if (fontSizeLabel == null) {
            try {
                // First row of the label column, paired with the font size field.
                fontSizeLabel = new JLabel(InterUtil.getVscriptString("GUI_Font_Size"));
                fontSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fontSizeLabel;
    }

    /** the font size text field 
     *
     */
    private BoundIntJTextField getFontSizeTextField() {
        if (fontSizeTextField == null) {
            try {
                fontSizeTextField = new BoundIntJTextField();
                fontSizeTextField.setColumns(8);
                fontSizeTextField.setHorizontalAlignment(JTextField.RIGHT);
                // Passes 11 as the field's default value.
                fontSizeTextField.setDefaultValue(11);
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return fontSizeTextField;
    }

    /** the locale combo box.
     *
     */
    private BoundItemJComboBox getLocaleComboBox() {
        if (localeComboBox == null) {
            try {
                Locale availableLocales[] = InterUtil.getAvailableLocales();
                // One slot more than the available locales: slot 0 is the null "Default" item and
                // slot i holds locale i-1. Example: three available locales give four items.
                LocaleListItem availableLocaleItems[] = new LocaleListItem[availableLocales.length + 1];
                availableLocaleItems[0] = new LocaleListItem(null);
                for (int i = 1, iEnd = availableLocaleItems.length; i < iEnd; i++) {
                    availableLocaleItems[i] = new LocaleListItem(availableLocales[i - 1]);
                }
                localeComboBox = new BoundItemJComboBox(availableLocaleItems);
                // Keeps its natural width but takes the font size field's height so the locale row
                // matches the text rows.
                localeComboBox.setPreferredSize(new Dimension(localeComboBox.getPreferredSize().width, getFontSizeTextField().getPreferredSize().height));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return localeComboBox;
    }

    /**
     * Clicks are handled by the help broker registered in the constructor, not by actionPerformed.
     */
    private JButton getHelpButton() {
        if (helpButton == null) {
            try {
                helpButton = new JButton(InterUtil.getVscriptString("Help"));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return helpButton;
    }

    /**
     * Handled by defaultsButtonAction; it leaves the dialog open, and nothing is saved until OK.
     */
    private JButton getDefaultsButton() {
        if (defaultsButton == null) {
            try {
                defaultsButton = new JButton(InterUtil.getVscriptString("Defaults"));
            } catch (Throwable e) {
                handleException(e);
            }
        }
        return defaultsButton;
    }

    private void defaultsButtonAction(ActionEvent e) {
        //get new preferences
        vdoc.gui.Preferences preferences = new vdoc.gui.Preferences(getPreferences());
        preferences.resetToDefauts();
        // setPreferences refreshes every widget from the reset values, but not the colour, hence
        // the next line.
        setPreferences(preferences);
        getColorButton().setBackground(preferences.getVSCRIPT_DesktopColor());
    }
}
