/*
 * Modal Swing dialog for editing eleven integer and thirteen real optimizer parameters held in a
 * DGOControlData. The constructor keeps the caller's object and builds a second DGOControlData
 * from it, then builds the components and fills each field from that working object. Every field's
 * property events go to one dispatcher, propertyChange, which parses the field's text into the
 * working object. OK copies all twenty-four values back into the caller's object. Cancel and the
 * window's close box leave the caller's object alone. Defaults resets the working object and
 * refills the fields. Callers read getSelection after the modal setVisible(true) returns.
 */
package vdoc.dialogs.dotparam;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.project.DGOControlData;

/**
 * One JLabel and one bound text field per parameter, plus the panels and buttons that hold them;
 * the fields are created in initComponents and filled in initData.
 */
public class DotParamDialog extends JDialog implements DialogConstants {
    /**
     * Working object that every field edit writes into; built in the constructor, so it is
     * non-null once construction gets past that step.
     */
    private vdoc.project.DGOControlData controlData = null;
    /**
     * The caller's object; only okButtonActionPerformed writes to it, so Cancel and closing the
     * window leave it exactly as passed in.
     */
    private vdoc.project.DGOControlData origControlData = null;

    /**
     * Values reported by getSelection; nSelection starts at CANCEL_OPTION and only the OK button
     * changes it.
     */
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 2;

    // initialize selection value to CANCEL when 
    // the user destroys the dialog
    private int nSelection = CANCEL_OPTION;
    private JLabel CTLabel;
    private JLabel CTMINLabel;
    private vdoc.textcomponents.BoundDoubleJTextField CTMINTextField;
    private vdoc.textcomponents.BoundDoubleJTextField CTTextField;
    private JLabel DABOBJLabel;
    private vdoc.textcomponents.BoundDefaultDoubleJTextField DABOBJTextField;
    private JLabel DABSTRLabel;
    private vdoc.textcomponents.BoundDefaultDoubleJTextField DABSTRTextField;
    private JLabel DELOBJLabel;
    private vdoc.textcomponents.BoundDoubleJTextField DELOBJTextField;
    private JLabel DELSTRLabel;
    private vdoc.textcomponents.BoundDoubleJTextField DELSTRTextField;
    private JLabel DOBJ1Label;
    private vdoc.textcomponents.BoundDoubleJTextField DOBJ1TextField;
    private JLabel DOBJ2Label;
    private vdoc.textcomponents.BoundDefaultDoubleJTextField DOBJ2TextField;
    private JLabel DX1Label;
    private vdoc.textcomponents.BoundDoubleJTextField DX1TextField;
    private JLabel DX2Label;
    private vdoc.textcomponents.BoundDefaultDoubleJTextField DX2TextField;
    private JLabel FDCHLabel;
    private JLabel FDCHMLabel;
    private vdoc.textcomponents.BoundDoubleJTextField FDCHMTextField;
    private vdoc.textcomponents.BoundDoubleJTextField FDCHTextField;
    private JLabel IGMAXLabel;
    private vdoc.textcomponents.BoundIntJTextField IGMAXTextField;
    private JLabel IGRADLabel;
    private vdoc.textcomponents.BoundIntJTextField IGRADTextField;
    private JPanel IPRMLabelPanel;
    private JPanel IPRMMainPanel;
    private JPanel IPRMValuePanel;
    private JLabel IPRNT1Label;
    private vdoc.textcomponents.BoundIntJTextField IPRNT1TextField;
    private JLabel IPRNT2Label;
    private vdoc.textcomponents.BoundIntJTextField IPRNT2TextField;
    private JLabel ISCALLabel;
    private vdoc.textcomponents.BoundDefaultIntJTextField ISCALTextField;
    private JLabel ITMAXLabel;
    private vdoc.textcomponents.BoundIntJTextField ITMAXTextField;
    private JLabel ITRMOPLabel;
    private vdoc.textcomponents.BoundIntJTextField ITRMOPTextField;
    private JLabel ITRMSTLabel;
    private vdoc.textcomponents.BoundIntJTextField ITRMSTTextField;
    private JLabel JPRINTLabel;
    private vdoc.textcomponents.BoundIntJTextField JPRINTTextField;
    private JLabel JTMAXLabel;
    private vdoc.textcomponents.BoundIntJTextField JTMAXTextField;
    private JLabel NGMAXLabel;
    private vdoc.textcomponents.BoundDefaultIntJTextField NGMAXTextField;
    private JLabel RMVLMZLabel;
    private vdoc.textcomponents.BoundDoubleJTextField RMVLMZTextField;
    private JPanel RPRMLabelPanel;
    private JPanel RPRMMainPanel;
    private JPanel RPRMValuePanel;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton okButton;
    private JButton defaultButton;
    private JPanel mainNorthPanel;
    private JPanel contentPane;
    private JButton helpButton;

    static {
        // Runs once when the class loads. A new JTextField reports the default keymap, which text
        // fields share, so removing Enter from it keeps text fields from consuming Enter. The
        // keystroke then reaches the root pane, where the constructor makes OK the default button.
        JTextField field = new JTextField();
        // remove the JTextField.notify-field-accept binding
        field.getKeymap().removeKeyStrokeBinding(
            KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0));
    }

/**
 * Creates a modal dialog for editing the DOT parameters.
 * @param owner the frame that is parent this dialog
 * @param controlData data to display in the dialog
 */
public DotParamDialog(java.awt.Frame owner, vdoc.project.DGOControlData controlData) {
    // Construction order matters here: the working object must exist before initData reads it, and
    // initComponents must create the fields before initData writes to them.
    super(owner);
    // Any Throwable during construction goes to handleException, which silently drops
    // NumberFormatException, so the dialog may still be shown partly built or partly filled.
    try {
        // create modal dialog
        setModal(true);

        // keep reference to original data
        setOrigControlData(controlData);
        // make copy of data for editing purposes
        setControlData(new vdoc.project.DGOControlData(true, controlData));

        // initialize swing components
        initComponents();

        // initialize data in components
        initData();

        // center the dialog relative to the owning frame
        vdoc.util.WindowUtil.centerWindow(owner, this);

        // make the ok button the default button
        getRootPane().setDefaultButton(okButton);

        // turn on context help when user presses the help button
        try {
            // if we have a valid help broker, then create a help key
            // and display the help when the user 
            // presses the Help button or F1 key
            if (vdoc.gui.VDocHelpSet.vdocHelpBroker != null) {

                // get the key that contains the help for this dialog
                String key = vdoc.util.InterUtil.getHelpKey("DOTParamDialog");
                // Binds the help key from getHelpKey("DOTParamDialog") on the root pane so F1
                // anywhere in the dialog opens it; a failure here or below only disables the Help
                // button and does not stop the dialog.
                vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpKey(
                    (javax.swing.JComponent)getRootPane(), key, null);
                // Same key as the root pane, so the Help button and F1 show the same topic; the
                // button has no other action listener.
                vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, key, null);
            } else {
                // without a valid helpbroker, disable the Help button
                helpButton.setEnabled(false);
            }
        } catch (Exception e) {
            // problems with displaying help
            // disable the Help button
            helpButton.setEnabled(false);
        }
    } catch (Throwable ivjExc) {
        // Reached only for failures outside the inner help try, such as in initComponents or the
        // copying constructor.
        handleException(ivjExc);
    }
}

/**
 * Pushes every working value into its field as text; Defaults reuses it after resetDOT.
 * String.valueOf gives, for example, 40 as "40", 0.001 as "0.001" and 1e-20 as "1.0E-20".
 */
private void initData() {
    try {
        // If the bound field reports this as a "text" property event, propertyChange parses it
        // straight back into controlData, which just rewrites the same value.
        IGRADTextField.setText(String.valueOf(controlData.getIGRAD()));
        // The Default-type fields get their descriptive default string before their numeric value;
        // how that string is used is up to the field classes.
        ISCALTextField.setDefaultString("NDV");
        ISCALTextField.setText(String.valueOf(controlData.getISCAL()));
        ITMAXTextField.setText(String.valueOf(controlData.getITMAX()));
        ITRMOPTextField.setText(String.valueOf(controlData.getITRMOP()));
        NGMAXTextField.setDefaultString("MIN[NCON, 2*NDV]");
        NGMAXTextField.setText(String.valueOf(controlData.getNGMAX()));
        IGMAXTextField.setText(String.valueOf(controlData.getIGMAX()));
        JTMAXTextField.setText(String.valueOf(controlData.getJTMAX()));
        ITRMSTTextField.setText(String.valueOf(controlData.getITRMST()));
        JPRINTTextField.setText(String.valueOf(controlData.getJPRINT()));
        IPRNT1TextField.setText(String.valueOf(controlData.getIPRNT1()));
        IPRNT2TextField.setText(String.valueOf(controlData.getIPRNT2()));
        CTTextField.setText(String.valueOf(controlData.getCT()));
        CTMINTextField.setText(String.valueOf(controlData.getCTMIN()));
        // DABOBJ and DABSTR use the same default formula text, so keep both strings in step if one
        // changes.
        DABOBJTextField.setDefaultString("MAX[0.0001*|F0|, 1E-20]");
        DABOBJTextField.setText(String.valueOf(controlData.getDABOBJ()));
        DELOBJTextField.setText(String.valueOf(controlData.getDELOBJ()));
        DOBJ1TextField.setText(String.valueOf(controlData.getDOBJ1()));
        DOBJ2TextField.setDefaultString("0.2*|F0|");
        DOBJ2TextField.setText(String.valueOf(controlData.getDOBJ2()));
        DX1TextField.setText(String.valueOf(controlData.getDX1()));
        DX2TextField.setDefaultString("0.2*|X(i)|");
        DX2TextField.setText(String.valueOf(controlData.getDX2()));
        FDCHTextField.setText(String.valueOf(controlData.getFDCH()));
        FDCHMTextField.setText(String.valueOf(controlData.getFDCHM()));
        RMVLMZTextField.setText(String.valueOf(controlData.getRMVLMZ()));
        DABSTRTextField.setDefaultString("MAX[0.0001*|F0|, 1E-20]");
        DABSTRTextField.setText(String.valueOf(controlData.getDABSTR()));
        DELSTRTextField.setText(String.valueOf(controlData.getDELSTR()));
    } catch (Throwable ivjExc) {
        // A single try covers all fields, so a failure on one field leaves every later field
        // unfilled.
        handleException(ivjExc);
    }
}

/**
 * Creates every component and then lays them out. Buttons go South and two side-by-side columns go
 * North: integer parameters on the left, real parameters on the right. Each column is a 13-row
 * label grid to the West of a 13-row field grid, so label i lines up with field i. The call to
 * pack() at the end sizes the dialog from these preferred sizes.
 */
private void initComponents() {
    contentPane = new javax.swing.JPanel();
    buttonPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    defaultButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    helpButton = new javax.swing.JButton();
    mainNorthPanel = new javax.swing.JPanel();
    IPRMMainPanel = new javax.swing.JPanel();
    IPRMLabelPanel = new javax.swing.JPanel();
    IGRADLabel = new javax.swing.JLabel();
    ISCALLabel = new javax.swing.JLabel();
    ITMAXLabel = new javax.swing.JLabel();
    ITRMOPLabel = new javax.swing.JLabel();
    NGMAXLabel = new javax.swing.JLabel();
    IGMAXLabel = new javax.swing.JLabel();
    JTMAXLabel = new javax.swing.JLabel();
    ITRMSTLabel = new javax.swing.JLabel();
    JPRINTLabel = new javax.swing.JLabel();
    IPRNT1Label = new javax.swing.JLabel();
    IPRNT2Label = new javax.swing.JLabel();
    IPRMValuePanel = new javax.swing.JPanel();
    IGRADTextField = new vdoc.textcomponents.BoundIntJTextField();
    ISCALTextField = new vdoc.textcomponents.BoundDefaultIntJTextField();
    ITMAXTextField = new vdoc.textcomponents.BoundIntJTextField();
    ITRMOPTextField = new vdoc.textcomponents.BoundIntJTextField();
    NGMAXTextField = new vdoc.textcomponents.BoundDefaultIntJTextField();
    IGMAXTextField = new vdoc.textcomponents.BoundIntJTextField();
    JTMAXTextField = new vdoc.textcomponents.BoundIntJTextField();
    ITRMSTTextField = new vdoc.textcomponents.BoundIntJTextField();
    JPRINTTextField = new vdoc.textcomponents.BoundIntJTextField();
    IPRNT1TextField = new vdoc.textcomponents.BoundIntJTextField();
    IPRNT2TextField = new vdoc.textcomponents.BoundIntJTextField();
    RPRMMainPanel = new javax.swing.JPanel();
    RPRMLabelPanel = new javax.swing.JPanel();
    CTLabel = new javax.swing.JLabel();
    CTMINLabel = new javax.swing.JLabel();
    DABOBJLabel = new javax.swing.JLabel();
    DELOBJLabel = new javax.swing.JLabel();
    DOBJ1Label = new javax.swing.JLabel();
    DOBJ2Label = new javax.swing.JLabel();
    DX1Label = new javax.swing.JLabel();
    DX2Label = new javax.swing.JLabel();
    FDCHLabel = new javax.swing.JLabel();
    FDCHMLabel = new javax.swing.JLabel();
    RMVLMZLabel = new javax.swing.JLabel();
    DABSTRLabel = new javax.swing.JLabel();
    DELSTRLabel = new javax.swing.JLabel();
    RPRMValuePanel = new javax.swing.JPanel();
    CTTextField = new vdoc.textcomponents.BoundDoubleJTextField();
    CTMINTextField = new vdoc.textcomponents.BoundDoubleJTextField();
    DABOBJTextField = new vdoc.textcomponents.BoundDefaultDoubleJTextField();
    DELOBJTextField = new vdoc.textcomponents.BoundDoubleJTextField();
    DOBJ1TextField = new vdoc.textcomponents.BoundDoubleJTextField();
    DOBJ2TextField = new vdoc.textcomponents.BoundDefaultDoubleJTextField();
    DX1TextField = new vdoc.textcomponents.BoundDoubleJTextField();
    DX2TextField = new vdoc.textcomponents.BoundDefaultDoubleJTextField();
    FDCHTextField = new vdoc.textcomponents.BoundDoubleJTextField();
    FDCHMTextField = new vdoc.textcomponents.BoundDoubleJTextField();
    RMVLMZTextField = new vdoc.textcomponents.BoundDoubleJTextField();
    DABSTRTextField = new vdoc.textcomponents.BoundDefaultDoubleJTextField();
    DELSTRTextField = new vdoc.textcomponents.BoundDoubleJTextField();

    // Title and button captions come from the resource strings; parameter labels are fixed text.
    setTitle(vdoc.util.InterUtil.getVdocString("DOT_Parameters"));
    // Closing with the window's close box only hides and disposes, so nSelection stays
    // CANCEL_OPTION and the caller's object stays untouched.
    addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeDialog(e);
            }
        });

    // 5-pixel vertical gap between the parameter grid and the button row; the empty border pads
    // top, left and right by 7 pixels.
    contentPane.setLayout(new java.awt.BorderLayout(0,5));
    contentPane.setBorder(new javax.swing.border.EmptyBorder(7,7,0,7));
    // Right-aligned row of buttons in the order OK, Defaults, Cancel, Help.
    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    okButton.setText(vdoc.util.InterUtil.getVdocString("OK"));
    // OK is also the root pane default button, so Enter in a field triggers this same listener.
    okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                okButtonActionPerformed(e);
            }
        });
    buttonPanel.add(okButton);
    defaultButton.setText(vdoc.util.InterUtil.getVdocString("Defaults"));

    // Defaults resets only the working object; nothing reaches the caller unless OK follows.
    defaultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                defaultButtonActionPerformed(e);
            }
        });
    buttonPanel.add(defaultButton);
    cancelButton.setText(vdoc.util.InterUtil.getVdocString("Cancel"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });
    buttonPanel.add(cancelButton);
    helpButton.setText(vdoc.util.InterUtil.getVdocString("Help"));
    // No action listener is added; the button works only through enableHelpOnButton in the
    // constructor, or stays disabled.
    buttonPanel.add(helpButton);
    contentPane.add(buttonPanel, "South");
    // One row with as many columns as panels added (two here), with 15 pixels between them.
    mainNorthPanel.setLayout(new java.awt.GridLayout(1, 0,15,0));

    IPRMMainPanel.setLayout(new java.awt.BorderLayout(10,0));

    // 13 rows with a 5-pixel gap, matching the value panel's grid. The integer column only adds 11
    // labels and 11 fields, so its last two rows stay empty and the rows line up with the 13-row
    // real column.
    IPRMLabelPanel.setLayout(new java.awt.GridLayout(13, 1, 0, 5));

    // 4 is SwingConstants.RIGHT, so labels sit flush against their fields; every label and field
    // below uses the same alignment.
    IGRADLabel.setHorizontalAlignment(4);
    IGRADLabel.setText("IGRAD:");
    IPRMLabelPanel.add(IGRADLabel);

    ISCALLabel.setHorizontalAlignment(4);
    ISCALLabel.setText("ISCAL:");
    IPRMLabelPanel.add(ISCALLabel);

    ITMAXLabel.setHorizontalAlignment(4);
    ITMAXLabel.setText("ITMAX:");
    IPRMLabelPanel.add(ITMAXLabel);

    ITRMOPLabel.setHorizontalAlignment(4);
    ITRMOPLabel.setText("ITRMOP:");
    IPRMLabelPanel.add(ITRMOPLabel);

    NGMAXLabel.setHorizontalAlignment(4);
    NGMAXLabel.setText("NGMAX:");
    IPRMLabelPanel.add(NGMAXLabel);

    IGMAXLabel.setHorizontalAlignment(4);
    IGMAXLabel.setText("IGMAX:");
    IPRMLabelPanel.add(IGMAXLabel);

    JTMAXLabel.setHorizontalAlignment(4);
    JTMAXLabel.setText("JTMAX:");
    IPRMLabelPanel.add(JTMAXLabel);

    ITRMSTLabel.setHorizontalAlignment(4);
    ITRMSTLabel.setText("ITRMST:");
    IPRMLabelPanel.add(ITRMSTLabel);

    JPRINTLabel.setHorizontalAlignment(4);
    JPRINTLabel.setText("JPRINT:");
    IPRMLabelPanel.add(JPRINTLabel);

    IPRNT1Label.setHorizontalAlignment(4);
    IPRNT1Label.setText("IPRNT1:");
    IPRMLabelPanel.add(IPRNT1Label);

    IPRNT2Label.setHorizontalAlignment(4);
    IPRNT2Label.setText("IPRNT2:");
    IPRMLabelPanel.add(IPRNT2Label);

    IPRMMainPanel.add(IPRMLabelPanel, "West");

    IPRMValuePanel.setLayout(new java.awt.GridLayout(13, 1, 0,5));

    // GridLayout gives all cells the width of the widest preferred width, so these 16 columns set
    // the width of the whole integer value column; the other fields' 8 columns have no effect on
    // width.
    IGRADTextField.setColumns(16);
    IGRADTextField.setHorizontalAlignment(4);
    // Every field registers a listener like this one, forwarding to the one propertyChange method,
    // which identifies the field by event source.
    IGRADTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(IGRADTextField);

    // Default-type integer field; initData gives it the "NDV" default string.
    ISCALTextField.setColumns(8);
    ISCALTextField.setHorizontalAlignment(4);
    ISCALTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(ISCALTextField);

    ITMAXTextField.setColumns(8);
    ITMAXTextField.setHorizontalAlignment(4);
    ITMAXTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(ITMAXTextField);

    ITRMOPTextField.setColumns(8);
    ITRMOPTextField.setHorizontalAlignment(4);
    ITRMOPTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(ITRMOPTextField);

    // Default-type integer field; initData gives it a formula default string.
    NGMAXTextField.setColumns(8);
    NGMAXTextField.setHorizontalAlignment(4);
    NGMAXTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(NGMAXTextField);

    IGMAXTextField.setColumns(8);
    IGMAXTextField.setHorizontalAlignment(4);
    IGMAXTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(IGMAXTextField);

    JTMAXTextField.setColumns(8);
    JTMAXTextField.setHorizontalAlignment(4);
    JTMAXTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(JTMAXTextField);

    ITRMSTTextField.setColumns(8);
    ITRMSTTextField.setHorizontalAlignment(4);
    ITRMSTTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(ITRMSTTextField);

    JPRINTTextField.setColumns(8);
    JPRINTTextField.setHorizontalAlignment(4);
    JPRINTTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(JPRINTTextField);

    IPRNT1TextField.setColumns(8);
    IPRNT1TextField.setHorizontalAlignment(4);
    IPRNT1TextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(IPRNT1TextField);

    IPRNT2TextField.setColumns(8);
    IPRNT2TextField.setHorizontalAlignment(4);
    IPRNT2TextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    IPRMValuePanel.add(IPRNT2TextField);

    // Fields take the remaining width to the right of their labels.
    IPRMMainPanel.add(IPRMValuePanel, "Center");

    mainNorthPanel.add(IPRMMainPanel);

    RPRMMainPanel.setLayout(new java.awt.BorderLayout(10,0));

    RPRMLabelPanel.setLayout(new java.awt.GridLayout(13, 1, 0, 5));

    CTLabel.setHorizontalAlignment(4);
    CTLabel.setText("CT:");
    RPRMLabelPanel.add(CTLabel);

    CTMINLabel.setHorizontalAlignment(4);
    CTMINLabel.setText("CTMIN:");
    RPRMLabelPanel.add(CTMINLabel);

    DABOBJLabel.setHorizontalAlignment(4);
    DABOBJLabel.setText("DABOBJ:");
    RPRMLabelPanel.add(DABOBJLabel);

    DELOBJLabel.setHorizontalAlignment(4);
    DELOBJLabel.setText("DELOBJ:");
    RPRMLabelPanel.add(DELOBJLabel);

    DOBJ1Label.setHorizontalAlignment(4);
    DOBJ1Label.setText("DOBJ1:");
    RPRMLabelPanel.add(DOBJ1Label);

    DOBJ2Label.setHorizontalAlignment(4);
    DOBJ2Label.setText("DOBJ2:");
    RPRMLabelPanel.add(DOBJ2Label);

    DX1Label.setHorizontalAlignment(4);
    DX1Label.setText("DX1:");
    RPRMLabelPanel.add(DX1Label);

    DX2Label.setHorizontalAlignment(4);
    DX2Label.setText("DX2:");
    RPRMLabelPanel.add(DX2Label);

    FDCHLabel.setHorizontalAlignment(4);
    FDCHLabel.setText("FDCH:");
    RPRMLabelPanel.add(FDCHLabel);

    FDCHMLabel.setHorizontalAlignment(4);
    FDCHMLabel.setText("FDCHM:");
    RPRMLabelPanel.add(FDCHMLabel);

    RMVLMZLabel.setHorizontalAlignment(4);
    RMVLMZLabel.setText("RMVLMZ:");
    RPRMLabelPanel.add(RMVLMZLabel);

    DABSTRLabel.setHorizontalAlignment(4);
    DABSTRLabel.setText("DABSTR:");
    RPRMLabelPanel.add(DABSTRLabel);

    DELSTRLabel.setHorizontalAlignment(4);
    DELSTRLabel.setText("DELSTR:");
    RPRMLabelPanel.add(DELSTRLabel);

    RPRMMainPanel.add(RPRMLabelPanel, "West");

    RPRMValuePanel.setLayout(new java.awt.GridLayout(13, 1, 0,5));

    // As with IGRAD, these 16 columns set the width of the whole real value column.
    CTTextField.setColumns(16);
    CTTextField.setHorizontalAlignment(4);
    CTTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(CTTextField);

    CTMINTextField.setColumns(8);
    CTMINTextField.setHorizontalAlignment(4);
    CTMINTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(CTMINTextField);

    DABOBJTextField.setColumns(8);
    DABOBJTextField.setHorizontalAlignment(4);
    DABOBJTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    // Vetoable events from DABOBJ also go to propertyChange. That method catches every Throwable
    // and never throws PropertyVetoException, so this listener never vetoes a change; it only
    // updates controlData as a plain "text" event does.
    DABOBJTextField.addVetoableChangeListener(new java.beans.VetoableChangeListener() {
            public void vetoableChange(java.beans.PropertyChangeEvent e) throws java.beans.PropertyVetoException {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DABOBJTextField);

    DELOBJTextField.setColumns(8);
    DELOBJTextField.setHorizontalAlignment(4);
    DELOBJTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DELOBJTextField);

    DOBJ1TextField.setColumns(8);
    DOBJ1TextField.setHorizontalAlignment(4);
    DOBJ1TextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DOBJ1TextField);

    // DOBJ2, DX2, DABOBJ and DABSTR are the Default-type real fields; propertyChange falls back to
    // their default value when the text does not parse.
    DOBJ2TextField.setColumns(8);
    DOBJ2TextField.setHorizontalAlignment(4);
    DOBJ2TextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DOBJ2TextField);

    DX1TextField.setColumns(8);
    DX1TextField.setHorizontalAlignment(4);
    DX1TextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DX1TextField);

    DX2TextField.setColumns(8);
    DX2TextField.setHorizontalAlignment(4);
    DX2TextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DX2TextField);

    FDCHTextField.setColumns(8);
    FDCHTextField.setHorizontalAlignment(4);
    FDCHTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(FDCHTextField);

    FDCHMTextField.setColumns(8);
    FDCHMTextField.setHorizontalAlignment(4);
    FDCHMTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(FDCHMTextField);

    RMVLMZTextField.setColumns(8);
    RMVLMZTextField.setHorizontalAlignment(4);
    RMVLMZTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(RMVLMZTextField);

    // Unlike DABOBJ, this Default-type field has only a property listener and no vetoable one.
    DABSTRTextField.setColumns(8);
    DABSTRTextField.setHorizontalAlignment(4);
    DABSTRTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DABSTRTextField);

    DELSTRTextField.setColumns(8);
    DELSTRTextField.setHorizontalAlignment(4);
    DELSTRTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DotParamDialog.this.propertyChange(e);
            }
        });
    RPRMValuePanel.add(DELSTRTextField);

    RPRMMainPanel.add(RPRMValuePanel, "Center");

    mainNorthPanel.add(RPRMMainPanel);

    // North keeps the grids at their preferred height above the buttons.
    contentPane.add(mainNorthPanel, "North");

    getContentPane().add(contentPane, "Center");
    // Must come after all components are added so the size covers both columns and the button row.
    pack();
}

/**
 * Resets the working object's parameters through resetDOT and then reloads every field from it
 * with initData. The caller's object changes only if OK is pressed afterwards; Cancel after
 * Defaults discards the reset.
 */
private void defaultButtonActionPerformed(java.awt.event.ActionEvent evt) {
    try {
        controlData.resetDOT();
        initData();
    } catch (Exception e) {
        handleException(e);
    }
}

/**
 * Dispatches on the identity of the event source and ignores any property other than "text".
 * Integer fields go through getIntValue. Real fields are parsed with Double.parseDouble, which
 * accepts surrounding spaces, so " 0.5 " gives 0.5. Text like "1e" throws NumberFormatException,
 * which handleException drops silently, so the previous value stays in controlData. Typing
 * therefore never interrupts the user.
 */
private void propertyChange(
    java.beans.PropertyChangeEvent evt) {
        try {
            if (evt.getSource() == IGRADTextField &&
                evt.getPropertyName().equals("text")) {
                // What getIntValue returns or throws for unparsable text is decided by the field
                // class; a NumberFormatException from it is dropped like any other.
                controlData.setIGRAD(IGRADTextField.getIntValue());
            } else if (evt.getSource() == ISCALTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setISCAL(ISCALTextField.getIntValue());
            } else if (evt.getSource() == ITMAXTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setITMAX(ITMAXTextField.getIntValue());
            } else if (evt.getSource() == ITRMOPTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setITRMOP(ITRMOPTextField.getIntValue());
            } else if (evt.getSource() == NGMAXTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setNGMAX(NGMAXTextField.getIntValue());
            } else if (evt.getSource() == IGMAXTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setIGMAX(IGMAXTextField.getIntValue());
            } else if (evt.getSource() == JTMAXTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setJTMAX(JTMAXTextField.getIntValue());
            } else if (evt.getSource() == ITRMSTTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setITRMST(ITRMSTTextField.getIntValue());
            } else if (evt.getSource() == JPRINTTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setJPRINT(JPRINTTextField.getIntValue());
            } else if (evt.getSource() == IPRNT1TextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setIPRNT1(IPRNT1TextField.getIntValue());
            } else if (evt.getSource() == IPRNT2TextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setIPRNT2(IPRNT2TextField.getIntValue());
            } else if (evt.getSource() == CTTextField && 
                evt.getPropertyName().equals("text")) {
                // Plain real fields have no fallback: unparsable text leaves the old CT in
                // controlData, and the field and the data differ until valid text is entered.
                controlData.setCT(Double.parseDouble(
                    CTTextField.getText()));
            } else if (evt.getSource() == CTMINTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setCTMIN(Double.parseDouble(
                    CTMINTextField.getText()));
            } else if (evt.getSource() == DABOBJTextField && 
                evt.getPropertyName().equals("text")) {
                // Inner try for a Default-type field: any parse failure, such as the field holding
                // its formula text "MAX[0.0001*|F0|, 1E-20]", stores the field's getDefaultValue()
                // instead of keeping the old value.
                try {
                    controlData.setDABOBJ(Double.parseDouble(
                        DABOBJTextField.getText()));
                } catch (Exception nume) {
                    controlData.setDABOBJ(DABOBJTextField.getDefaultValue());
                }
            } else if (evt.getSource() == DELOBJTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setDELOBJ(Double.parseDouble(
                    DELOBJTextField.getText()));
            } else if (evt.getSource() == DOBJ1TextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setDOBJ1(Double.parseDouble(
                    DOBJ1TextField.getText()));
            } else if (evt.getSource() == DOBJ2TextField && 
                evt.getPropertyName().equals("text")) {
                // Same fallback as DABOBJ: unparsable text such as "0.2*|F0|" stores
                // DOBJ2TextField's default value.
                try {
                    controlData.setDOBJ2(Double.parseDouble(
                        DOBJ2TextField.getText()));
                } catch (Exception nume) {
                    controlData.setDOBJ2(DOBJ2TextField.getDefaultValue());
                }
            } else if (evt.getSource() == DX1TextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setDX1(Double.parseDouble(
                    DX1TextField.getText()));
            } else if (evt.getSource() == DX2TextField && 
                evt.getPropertyName().equals("text")) {
                // Same fallback: unparsable text stores DX2TextField's default value.
                try {
                    controlData.setDX2(Double.parseDouble(
                        DX2TextField.getText()));
                } catch (Exception nume) {
                    controlData.setDX2(DX2TextField.getDefaultValue());
                }
            } else if (evt.getSource() == FDCHTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setFDCH(Double.parseDouble(
                    FDCHTextField.getText()));
            } else if (evt.getSource() == FDCHMTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setFDCHM(Double.parseDouble(
                    FDCHMTextField.getText()));
            } else if (evt.getSource() == RMVLMZTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setRMVLMZ(Double.parseDouble(
                    RMVLMZTextField.getText()));
            } else if (evt.getSource() == DABSTRTextField && 
                evt.getPropertyName().equals("text")) {
                // Same fallback: unparsable text stores DABSTRTextField's default value.
                try {
                    controlData.setDABSTR(Double.parseDouble(
                        DABSTRTextField.getText()));
                } catch (Exception nume) {
                    controlData.setDABSTR(DABSTRTextField.getDefaultValue());
                }
            } else if (evt.getSource() == DELSTRTextField && 
                evt.getPropertyName().equals("text")) {
                controlData.setDELSTR(Double.parseDouble(
                    DELSTRTextField.getText()));
            }
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
}

/**
 * Sets OK first, then copies the 24 parameters one setter at a time from the working object into
 * the caller's object. Any other state in DGOControlData is not copied by this method. If a setter
 * throws, the remaining values are skipped, but the selection is already OK.
 */
private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
    try {
        setSelection(OK_OPTION);

        // copy back to original data
        getOrigControlData().setIGRAD(controlData.getIGRAD());
        getOrigControlData().setISCAL(controlData.getISCAL());
        getOrigControlData().setITMAX(controlData.getITMAX());
        getOrigControlData().setITRMOP(controlData.getITRMOP());
        getOrigControlData().setNGMAX(controlData.getNGMAX());
        getOrigControlData().setIGMAX(controlData.getIGMAX());
        getOrigControlData().setJTMAX(controlData.getJTMAX());
        getOrigControlData().setITRMST(controlData.getITRMST());
        getOrigControlData().setJPRINT(controlData.getJPRINT());
        getOrigControlData().setIPRNT1(controlData.getIPRNT1());
        getOrigControlData().setIPRNT2(controlData.getIPRNT2());
        getOrigControlData().setCT(controlData.getCT());
        getOrigControlData().setCTMIN(controlData.getCTMIN());
        getOrigControlData().setDABOBJ(controlData.getDABOBJ());
        getOrigControlData().setDELOBJ(controlData.getDELOBJ());
        getOrigControlData().setDOBJ1(controlData.getDOBJ1());
        getOrigControlData().setDOBJ2(controlData.getDOBJ2());
        getOrigControlData().setDX1(controlData.getDX1());
        getOrigControlData().setDX2(controlData.getDX2());
        getOrigControlData().setFDCH(controlData.getFDCH());
        getOrigControlData().setFDCHM(controlData.getFDCHM());
        getOrigControlData().setRMVLMZ(controlData.getRMVLMZ());
        getOrigControlData().setDABSTR(controlData.getDABSTR());
        getOrigControlData().setDELSTR(controlData.getDELSTR());

    } catch (Throwable e) {
        handleException(e);
    }

    // Outside the try, so the dialog closes even when copying failed part way.
    closeDialog(null);
}

/**
 * Only records the choice; the caller's object is never touched on this path.
 */
private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    try {
        setSelection(CANCEL_OPTION);
    } catch (Throwable ivjExc) {
        handleException(ivjExc);
    }

    closeDialog(null);
}

/**
 * Closes the dialog and disposes it.
 */
private void closeDialog(java.awt.event.WindowEvent evt) {
    // Hiding the modal dialog lets the caller's blocked setVisible(true) return; the event
    // argument is unused, and both buttons pass null.
    setVisible(false);
    dispose();
}

/**
  * Handle any exceptions generated by this dialog.
  */
private void handleException(Throwable e) {
    // Silently dropping NumberFormatException is what lets propertyChange keep the old value while
    // text is incomplete. Every other Throwable is passed to a new ProcessException, whose
    // construction is the only handling here.
    if (e instanceof NumberFormatException) {
        return;
    } else {
        new vdoc.util.ProcessException(e);
    }
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
    // Standalone launch with a fresh DGOControlData and an unshown JFrame as owner; because the
    // dialog is modal, setVisible(true) blocks until it closes.
    vdoc.project.DGOControlData controlData = 
        new vdoc.project.DGOControlData();

    new DotParamDialog(new javax.swing.JFrame(), controlData).setVisible(true);
}
/**
 * @return either OK_OPTION or CANCEL_OPTION depending on the button
 * that the user pressed to dismiss the dialog.
 */
public int getSelection() {
    // Meaningful once setVisible(true) has returned: OK_OPTION only if the OK path ran, otherwise
    // CANCEL_OPTION.
    return nSelection;
}

/**
 * @param nValue either OK_OPTION or CANCEL_OPTION depending on the button
 * that the user pressed to dismiss the dialog.
 */
private void setSelection(int nValue) {
    nSelection = nValue;
}

/**
 * Returns the working object, which holds the user's edits even after Cancel; callers wanting the
 * accepted result should read the object they passed in.
 */
public DGOControlData getControlData() {
    return controlData;
}

private void setControlData(DGOControlData newControlData) {
    controlData = newControlData;
}

/**
 * The object OK writes into; the same instance the caller passed to the constructor unless
 * setOrigControlData replaced it.
 */
public DGOControlData getOrigControlData() {
    return origControlData;
}

/**
 * Public, so replacing it before OK redirects where okButtonActionPerformed copies the values.
 */
public void setOrigControlData(DGOControlData newOrigControlData) {
    origControlData = newOrigControlData;
}
}
