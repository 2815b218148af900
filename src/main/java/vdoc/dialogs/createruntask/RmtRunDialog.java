/*
 * Shows a modal dialog for editing the remote-run timeout and the three command templates for
 * connecting, copying to and copying from the remote host. It edits a working copy of the caller's
 * ExeControlData: property-change events from the bound text fields write each edit into that
 * copy. OK copies the four values back to the caller's object, Cancel or closing the window drops
 * them, and Defaults resets the copy and reloads the fields. The template getters and setters go
 * through ExeControlData's SSH flag, so only the templates of the active protocol (ssh/scp or
 * rsh/rcp) are shown and changed.
 */
package vdoc.dialogs.createruntask;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class RmtRunDialog extends JDialog implements DialogConstants{
    /**
     * The caller's object; it is written only by the OK handler, so the caller sees edits only
     * after OK.
     */
    private ExeControlData origDesignData = null;
    /**
     * Working copy that takes every edit and the Defaults reset, so Cancel leaves the caller's
     * data untouched.
     */
    private ExeControlData designData = null;

    // keep the enter key from being consumed by text fields so the default button fires
    static {
        // Runs once when the class loads, before any dialog is built; text fields that share this
        // default keymap no longer consume Enter.
        JTextField textfield = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        textfield.getKeymap().removeKeyStrokeBinding(enter);
    }
    
    /** Creates new form RmtRunDialog */
    public RmtRunDialog(Dialog parent, ExeControlData data) {
        super(parent);
        
        try {
            origDesignData = data;
            // The copy must exist before initData reads from it; if data is null the copy fails
            // and the Throwable handler below receives the error.
            designData = new ExeControlData(origDesignData);
            
            // Components must be created before initData writes into them, and before okButton is
            // used as the default button.
            initComponents();
            initData();
            
            WindowUtil.centerWindow(parent,this);
            // Because Enter is not bound in the text fields, pressing Enter in any field fires OK
            // and commits the current values.
            getRootPane().setDefaultButton(okButton);
            
            // Enable the help link
            try {
                // Without a help broker, or if enabling help throws, the Help button is disabled
                // rather than left doing nothing.
                if (VDocHelpSet.vdocHelpBroker!=null) {
                    String helptext = InterUtil.getHelpKey("RmtRunDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helptext, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton,helptext , null);
                } else {
                    helpButton.setEnabled(false);
                }
            } catch(Exception excep) {
                helpButton.setEnabled(false);
            }        
        } catch(Throwable exep) {
            handleException(exep);
        }
    }
   
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        contentPane = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        defaultsButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        mainNorthPanel = new JPanel();
        labelPanel = new JPanel();
        timeOutLabel = new JLabel();
        connectLabel = new JLabel();
        copyToLabel = new JLabel();
        copyFromLabel = new JLabel();
        valuePanel = new JPanel();
        jPanel1 = new JPanel();
        timeOutTextField = new BoundIntJTextField();
        connectTextField = new BoundJTextField();
        copyToTextField = new BoundJTextField();
        copyFromTextField = new BoundJTextField();

        // Closing the window disposes it without the OK copy-back, so it acts like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(InterUtil.getVdocString("Remote_Run_Setup"));
        // Modal, so a caller's setVisible(true) blocks until OK, Cancel or close, and can read the
        // original data right after.
        setModal(true);
        contentPane.setLayout(new BorderLayout(10, 5));

        contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(InterUtil.getVdocString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        defaultsButton.setText(InterUtil.getVdocString("Defaults"));
        defaultsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                defaultsButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(defaultsButton);

        cancelButton.setText(InterUtil.getVdocString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        helpButton.setText(InterUtil.getVdocString("Help"));
        buttonPanel.add(helpButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        mainNorthPanel.setLayout(new BorderLayout(10, 5));

        // Labels and values sit in two separate four-row grids matched by row order; a new row
        // must be added to both at the same position.
        labelPanel.setLayout(new GridLayout(4, 1, 10, 5));

        timeOutLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        timeOutLabel.setText(InterUtil.getVdocString("Timeout_Seconds"));
        labelPanel.add(timeOutLabel);

        connectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        connectLabel.setText(InterUtil.getVdocString("Connect_template"));
        labelPanel.add(connectLabel);

        copyToLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        copyToLabel.setText(InterUtil.getVdocString("Copy_to_template"));
        labelPanel.add(copyToLabel);

        copyFromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        copyFromLabel.setText(InterUtil.getVdocString("Copy_from_template"));
        labelPanel.add(copyFromLabel);

        mainNorthPanel.add(labelPanel, BorderLayout.WEST);

        valuePanel.setLayout(new GridLayout(4, 1, 10, 5));

        // The timeout field is wrapped in a left-aligned flow panel so it keeps its eight columns
        // instead of stretching across the grid cell.
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        timeOutTextField.setColumns(8);
        timeOutTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        // This text is overwritten by initData before the dialog is shown.
        timeOutTextField.setText("boundIntJTextField");
        timeOutTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                timeOutTextFieldActionPerformed(evt);
            }
        });
        // All four fields send their property changes to one handler, which tells them apart by
        // event source.
        timeOutTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                RmtRunDialog.this.propertyChange(evt);
            }
        });

        jPanel1.add(timeOutTextField);

        valuePanel.add(jPanel1);

        connectTextField.setColumns(30);
        connectTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                RmtRunDialog.this.propertyChange(evt);
            }
        });

        valuePanel.add(connectTextField);

        copyToTextField.setColumns(30);
        copyToTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                RmtRunDialog.this.propertyChange(evt);
            }
        });

        valuePanel.add(copyToTextField);

        copyFromTextField.setColumns(30);
        copyFromTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                RmtRunDialog.this.propertyChange(evt);
            }
        });

        valuePanel.add(copyFromTextField);

        mainNorthPanel.add(valuePanel, BorderLayout.CENTER);

        contentPane.add(mainNorthPanel, BorderLayout.NORTH);

        getContentPane().add(contentPane, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void timeOutTextFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_timeOutTextFieldActionPerformed
    }//GEN-LAST:event_timeOutTextFieldActionPerformed

    // load data into Widgets
    private void initData() {
        try {
            // The connect and copy values come from the ssh or rsh slots, depending on the working
            // copy's SSH flag.
            timeOutTextField.setText(String.valueOf(designData.getTimeOut()));
            connectTextField.setText(designData.getConnect());
            copyToTextField.setText(designData.getCopyTo());
            copyFromTextField.setText(designData.getCopyFrom());
        } catch(Exception e) {
            handleException(e);
        }
    }
    
    // called when any text field changes 
    private void propertyChange(PropertyChangeEvent evt) {
        try {
            // Each branch checks both the source and the "text" property, so other property
            // changes from the same field are ignored.
            if (evt.getSource() == timeOutTextField && evt.getPropertyName().equals("text")) {
                // If a NumberFormatException is raised here, handleException drops it silently and
                // the working copy keeps its last timeout.
                designData.setTimeOut(timeOutTextField.getIntValue());
            }
            if (evt.getSource() == connectTextField && evt.getPropertyName().equals("text")) {
                // setConnect writes the ssh or rsh slot, whichever the SSH flag selects; the same
                // holds for the two copy setters below.
                designData.setConnect(connectTextField.getText());
            }
            if (evt.getSource() == copyToTextField && evt.getPropertyName().equals("text")) {
                designData.setCopyTo(copyToTextField.getText());
            }
            if (evt.getSource() == copyFromTextField && evt.getPropertyName().equals("text")) {
                designData.setCopyFrom(copyFromTextField.getText());
            }
        } catch(Exception e) {
            handleException(e);
        }
    }
    
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        try {
            // Nothing is copied back; the working copy is simply dropped with the dialog.
            setVisible(false);
            dispose();
        } catch(Exception e) {
            handleException(e);
        }
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        try {
            // Only these four values go back. The original's setters use its own SSH flag, which
            // matches the copy's because the dialog never changes it, so each value lands in the
            // slot it was read from.
            origDesignData.setTimeOut(designData.getTimeOut());
            origDesignData.setConnect(designData.getConnect());
            origDesignData.setCopyTo(designData.getCopyTo());
            origDesignData.setCopyFrom(designData.getCopyFrom());
            setVisible(false);
            dispose();
        } catch(Exception e) {
            handleException(e);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void defaultsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_defaultsButtonActionPerformed
        try {
            // resetRmtRun sets the timeout to 15 and resets only the active protocol's templates;
            // initData then shows them, and they reach the original only if OK follows.
            designData.resetRmtRun();
            initData();
        } catch(Exception e) {
            handleException(e);
        }
    }//GEN-LAST:event_defaultsButtonActionPerformed

    private void handleException(Throwable e) {
        // Number parse failures from typing in the timeout field are expected and ignored; any
        // other error is passed to a new ProcessException.
        if (e instanceof NumberFormatException) {
            return;
        }
        
        new ProcessException(e);
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Standalone launch with a throwaway parent dialog as owner.
        JDialog parent = new JDialog();
        (new RmtRunDialog(parent,null)).setVisible(true);
    }
    
    
    // Variables declaration//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JLabel connectLabel;
    private BoundJTextField connectTextField;
    private JPanel contentPane;
    private JLabel copyFromLabel;
    private BoundJTextField copyFromTextField;
    private JLabel copyToLabel;
    private BoundJTextField copyToTextField;
    private JButton defaultsButton;
    private JButton helpButton;
    private JPanel jPanel1;
    private JPanel labelPanel;
    private JPanel mainNorthPanel;
    private JButton okButton;
    private JLabel timeOutLabel;
    /**
     * Bound integer field whose integer value the property handler reads into the working copy's
     * timeout.
     */
    private BoundIntJTextField timeOutTextField;
    private JPanel valuePanel;
    // End of variables declaration//GEN-END:variables
    
}
