/*
 * Lets the user pick a contiguous range of an array, shown with one-based numbering, as a start
 * index and a count of elements. The constructor first clamps the caller's zero-based index and
 * length so the range fits inside the array, then builds the layout and fills the two number
 * fields. Property changes on the fields keep nCurrentIndex and nCurrentLength in step with the
 * text, and a change of index narrows the length field to the elements left. The dialog is modal;
 * after setVisible(true) returns, callers read getArgIndex and getArgLength, which give -2 and -1
 * after a cancel.
 */
package vdoc.dialogs.auxil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.WholeNumberField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Dialog for array range specification.
 *
 */
public class SpecifyArrayDialog extends javax.swing.JDialog implements DialogConstants {
    /**
     * Array size and the chosen range; nCurrentIndex stays one-based while the dialog is open and
     * is converted back to zero-based only in getArgIndex.
     */
    private int nArrayLength = 1;
    private int nCurrentIndex = 1;
    private int nCurrentLength = 1;

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JButton helpButton;
    /**
     * Created in initComponents; the event handler compares event sources against these
     * references, so they must be assigned before any event can arrive.
     */
    private WholeNumberField indexTextField;
    private WholeNumberField lengthTextField;
    private javax.swing.JLabel lengthLabel;

    // Static initializer removing the Enter key binding from the text field keymap
    static {
        // Runs once when the class is loaded, before any dialog exists; the throwaway field only
        // gives access to a text field keymap so the Enter binding can be dropped from it, leaving
        // Enter for the default OK button.
        JTextField dummyTextField = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        dummyTextField.getKeymap().removeKeyStrokeBinding(enter);

    }

    /**
     * One handler serves both buttons and both number fields, dispatching on the event source.
     */
    private MyEventHandler eventHandler = new MyEventHandler();

    //  Listens for action and property change events in the components interested in.
    class MyEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == SpecifyArrayDialog.this.okButton)  {
                SpecifyArrayDialog.this.okButtonActionPerformed(e);
            }
            if (e.getSource() == SpecifyArrayDialog.this.cancelButton) {
                SpecifyArrayDialog.this.cancelButtonActionPerformed(e);
            }
        }

        public void propertyChange(java.beans.PropertyChangeEvent e) {
            // Only the "text" property is acted on; any other property change fired by the fields
            // is ignored.
            if (e.getSource() == SpecifyArrayDialog.this.indexTextField
                && e.getPropertyName().equals("text")) {
                SpecifyArrayDialog.this.indexTextFieldChanged(e);
            }
            if (e.getSource() == SpecifyArrayDialog.this.lengthTextField
                && e.getPropertyName().equals("text")) {
                SpecifyArrayDialog.this.lengthTextFieldChanged(e);
            }
        }
    }

    /**
     * Constructor for this dialog.
     *
     * @param parent  Dialog from which this method is called.
     * @param aLen  Length of array.
     * @param currIx  Current index.
     * @param currLen  Current length, which is a range of indices.
     */
    public SpecifyArrayDialog(Dialog parent, int aLen, int currIx, int currLen) {
        super(parent);

        try {
            nArrayLength = aLen;
            // Example with aLen 5: currIx 5 becomes 6, which is past the end, so an error is shown
            // and the range becomes index 5, length 1.
            int uiCurrIx = currIx + 1;  // convert to one based index for the user
            if (uiCurrIx > aLen) {
                JOptionPane.showMessageDialog(this,
                    InterUtil.getVdocString("Invalid_Array_Data_Length_TooSmall"),
                    (InterUtil.getVdocString("Error_Message")),
                    JOptionPane.ERROR_MESSAGE);
                nCurrentIndex = aLen;
                nCurrentLength = 1;
            } else if (currLen + uiCurrIx - 1 > aLen) {
                JOptionPane.showMessageDialog(this,
                    InterUtil.getVdocString("Invalid_Array_Data_Length_TooLarge"),
                    (InterUtil.getVdocString("Error_Message")),
                    JOptionPane.ERROR_MESSAGE);
                nCurrentIndex = uiCurrIx;
                // Example with aLen 5, currIx 2, currLen 4: the one-based start is 3 and the range
                // would end at 6, so the length is cut to 5 - 3 + 1 = 3 and the range ends exactly
                // at the last element.
                nCurrentLength = aLen - uiCurrIx + 1;
            } else {
                nCurrentIndex = uiCurrIx;
                nCurrentLength = currLen;
            }

            // The layout must exist before initData writes into the fields, and both must come
            // before centering, which uses the packed size.
            initComponents();
            initData();
            WindowUtil.centerWindow(parent, this);

            // Set default button
            this.getRootPane().setDefaultButton(okButton);
            // Set up help
            try {
 		// Without a help broker, or if registration throws, the Help button is disabled; neither
 		// case aborts construction of the dialog.
 		if (VDocHelpSet.vdocHelpBroker != null)  {
                    String hsName = InterUtil.getHelpKey("SpecifyArrayDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), hsName, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, hsName, null);
                } else {
                    helpButton.setEnabled(false);
                }
            } catch (Exception ex) {
                helpButton.setEnabled(false);
           }
        } catch (Throwable e) {
            // Any failure during construction, including from the message dialogs, goes to
            // handleException, which drops NumberFormatException silently.
            handleException(e);
        }
    }

    //  Initializes visible/enabled/invisible/disabled components (GUI).
    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The window's close box counts as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                cancelButtonActionPerformed(null);
            }
        });
        setTitle(InterUtil.getVdocString("Array_Specification"));
        // Modal, so the caller's setVisible(true) blocks until OK or Cancel hides and disposes the
        // dialog, after which the getters are read.
        setModal(true);

        javax.swing.JPanel mainPanel = new javax.swing.JPanel(new BorderLayout(10, 5));
        mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
        this.setContentPane(mainPanel);

        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.add(buttonPanel,"South");

        okButton = new JButton(InterUtil.getVdocString("OK"));
        okButton.addActionListener(eventHandler);
        buttonPanel.add(okButton);

        cancelButton = new JButton(InterUtil.getVdocString("Cancel"));
        cancelButton.addActionListener(eventHandler);
        buttonPanel.add(cancelButton);

        helpButton = new JButton(InterUtil.getVdocString("Help"));
        buttonPanel.add(helpButton);

        javax.swing.JPanel centerPanel = new javax.swing.JPanel(new BorderLayout(10, 5));
        this.add(centerPanel, "North");

        javax.swing.JPanel labelPanel = new javax.swing.JPanel(new GridLayout(2, 1, 10, 5));
        centerPanel.add(labelPanel, "Center");

        StringBuffer lenBuf = new StringBuffer();
        lenBuf.append(InterUtil.formatString(InterUtil.getVdocString("Array_Index_Label_Message"),
            String.valueOf(nArrayLength)));
        javax.swing.JLabel indexLabel = new javax.swing.JLabel(lenBuf.toString());
        indexLabel.setHorizontalAlignment(JLabel.RIGHT);
        labelPanel.add(indexLabel);

        StringBuffer lengthBuf = new StringBuffer();
        lengthBuf.append(InterUtil.formatString(InterUtil.getVdocString("Array_Length_Label_Message"),
            String.valueOf(1000 * nArrayLength)));
        lengthLabel = new javax.swing.JLabel(lengthBuf.toString());
        lengthLabel.setHorizontalAlignment(JLabel.RIGHT);
        labelPanel.add(lengthLabel);

        javax.swing.JPanel textfieldPanel = new javax.swing.JPanel(new GridLayout(2, 1, 10, 5));
        centerPanel.add(textfieldPanel, "East");

        javax.swing.JPanel indexFieldPanel = new javax.swing.JPanel(new BorderLayout());

        indexTextField = new WholeNumberField(1, 8, 1, nArrayLength);
        indexTextField.addPropertyChangeListener(eventHandler);
        indexFieldPanel.add(indexTextField,"North");
        textfieldPanel.add(indexFieldPanel);

        javax.swing.JPanel lengthFieldPanel = new javax.swing.JPanel(new BorderLayout());

        lengthTextField = new WholeNumberField(1, 8, 1, nArrayLength);
        lengthTextField.addPropertyChangeListener(eventHandler);
        lengthFieldPanel.add(lengthTextField, "North");
        textfieldPanel.add(lengthFieldPanel);
        pack();
    }

    //  Initializes the data.
    private void initData() {
        try {
            // Writes the clamped values computed in the constructor into the fields, so the user
            // starts from a range that fits the array.
            indexTextField.setText(String.valueOf(nCurrentIndex));
            lengthTextField.setText(String.valueOf(nCurrentLength));
        } catch (Exception e) {
            handleException(e);
        }
    }

    //  Called from event-handler .
    private void indexTextFieldChanged(java.beans.PropertyChangeEvent e) {
        try {
            // Takes the new start and recomputes how many elements remain from it; with
            // nArrayLength 5 and index 3, both the label and the length field's upper bound become
            // 5 - 3 + 1 = 3.
            nCurrentIndex = indexTextField.getValue();
            StringBuffer lengthBuf = new StringBuffer();
            lengthBuf.append(InterUtil.formatString(InterUtil.getVdocString("Array_Length_Label_Message"),
                String.valueOf(nArrayLength - nCurrentIndex + 1)));
            lengthLabel.setText(lengthBuf.toString());
            lengthTextField.setUpperBound(nArrayLength - nCurrentIndex + 1);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    //  Called from event-handler.
    private void lengthTextFieldChanged(java.beans.PropertyChangeEvent e) {
        try {
            // If getValue throws, nCurrentLength keeps its previous value and the exception goes
            // to handleException.
            nCurrentLength = lengthTextField.getValue();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    //  Called from event-handler.
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent e) {
        try {
            // Cancel and the close box leave -1 in both fields, so getArgLength returns -1 and
            // getArgIndex returns -2; callers can tell a cancel apart by these values.
            nCurrentIndex = -1;
            nCurrentLength = -1;
            setVisible(false);
            dispose();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    //  Called from event-handler.
    private void okButtonActionPerformed(java.awt.event.ActionEvent e) {
        try {
            boolean readyToProceed = true;
            // The range is checked again at OK because the two fields are edited separately; with
            // nArrayLength 5, a length of 5 left in place while the index is raised to 3 gives 5 +
            // 3 - 1 = 7, so an error is shown and the dialog stays open.
            if (nCurrentIndex > nArrayLength) {
                JOptionPane.showMessageDialog(this,
    		    InterUtil.getVdocString("Invalid_Array_Index_Value"),
		    InterUtil.getVdocString("Error_Message"),
		    JOptionPane.ERROR_MESSAGE);
		readyToProceed = false;
            } else if (nCurrentLength + nCurrentIndex - 1 > nArrayLength) {
                JOptionPane.showMessageDialog(this,
    		    InterUtil.getVdocString("Invalid_Array_Index_Length_Values"),
		    InterUtil.getVdocString("Error_Message"),
		    JOptionPane.ERROR_MESSAGE);
		readyToProceed = false;
	   }

           // Only a range that passed both checks closes the dialog; on an error the stored values
           // stay as they were and the user can correct them.
           if (readyToProceed) {
                setVisible(false);
                dispose();
            }
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Global exception handler.
     *
     * @param e  Exception to be handled.
     */
    private void handleException(Throwable e) {
        // NumberFormatException is dropped with no report; every other throwable is passed to a
        // new ProcessException.
        if (e instanceof NumberFormatException) {
            return;
        } else {
            new ProcessException(e);
        }
    }

    /**
     * Returns the current length for arrays,
     * conforming to C numbering convention.
     *
     * @return Length
     */
    public int getArgLength() {
        // A count is the same in one-based and zero-based numbering, so the length is returned as
        // stored; -1 after a cancel.
        return nCurrentLength;
    }

    /**
     * Returns the current index for arrays,
     * conforming to C numbering convention.
     *
     * @return Index
     */
    public int getArgIndex() {
        // Converts the one-based index back to zero-based: 3 shown to the user returns 2.
        return nCurrentIndex - 1;
    }

    /** 
     * Testing of this class.
     *
     * @param args  Array of string arguments
     */
    public static void main(String args[]) {
        // Manual test with a five-element array, zero-based start 1 and length 1, which the dialog
        // shows as index 2.
        JDialog dialog = new JDialog();
        SpecifyArrayDialog dlg = new SpecifyArrayDialog(dialog, 5, 1, 1);
        dlg.setVisible(true);
    }
}
