/*
 * Shows a modal color chooser and hands back the picked color. show loads the starting color and
 * calls setVisible(true), which blocks because the dialog is modal. OK stores the chooser's color,
 * while Cancel or closing the window stores null, and each then hides the dialog so that show
 * returns pickedColor. A preview swatch below the chooser follows the selection model in place of
 * the chooser's own preview.
 */
package vdoc.parallelplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vdoc.util.InterUtil;
import vdoc.util.WindowUtil;

public class ColorChooserDialog extends JDialog {

    /**
     * Written by the button and close handlers just before hiding, and read by show once the
     * blocking call returns.
     */
    private Color pickedColor = null;

    private JButton okButton, cancelButton;
    private JColorChooser jColorChooser1;
    private JPanel jPanel3;

    public ColorChooserDialog(Frame owner) {

        super(owner, true);
        initComponents();

        PreviewPanel pp = new PreviewPanel();
        // An empty panel replaces the built-in preview, so only the swatch added below shows the
        // current color.
        jColorChooser1.setPreviewPanel(new JPanel(new FlowLayout(
                FlowLayout.RIGHT, 0, 0)));

        // jPanel3 exists only after initComponents has run; the swatch goes south of the chooser
        // inside it.
        jPanel3.add(pp, BorderLayout.SOUTH);
        jColorChooser1.getSelectionModel().addChangeListener(pp);

        // Packing after the swatch is added sizes the dialog to include it, and centering comes
        // afterwards so the final size is known.
        pack();
        WindowUtil.centerWindow(owner, this);
    }

    private void initComponents() {
        okButton = new JButton();
        cancelButton = new JButton();
        jColorChooser1 = new JColorChooser();

        setTitle(InterUtil.getVdocString("Choose_Brush_Color"));
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });

        JPanel centerPanel = new JPanel(
                new FlowLayout(FlowLayout.RIGHT));
        JPanel subPanel = new JPanel(new GridLayout(1, 0, 5, 0));

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        subPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        subPanel.add(cancelButton);

        centerPanel.add(subPanel);
        getContentPane().add(centerPanel, BorderLayout.SOUTH);

        jPanel3 = new JPanel(new BorderLayout());
        jPanel3.add(jColorChooser1, BorderLayout.CENTER);
        getContentPane().add(jPanel3, BorderLayout.CENTER);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        pickedColor = null;
        setVisible(false);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        pickedColor = jColorChooser1.getColor();
        setVisible(false);
    }

    private void closeDialog(WindowEvent evt) {
        pickedColor = null;
        setVisible(false);
    }

    /**
     * @return color user selects or null if user presses 'cancel'
     */
    public Color show(Color c) {
        jColorChooser1.setColor(c);

        setVisible(true);

        return pickedColor;
    }

    public class PreviewPanel extends JPanel implements ChangeListener {

        private JLabel jLabel;

        public PreviewPanel() {
            super(new FlowLayout(FlowLayout.CENTER, 2, 2));
            jLabel = new JLabel();
            jLabel.setText("Preview:");
            add(jLabel);

            // The field is reassigned to this second label, so stateChanged colours this 50x20
            // swatch rather than the "Preview:" text; setOpaque(true) is needed for a JLabel
            // background to be painted.
            jLabel = new JLabel();
            jLabel.setPreferredSize(new Dimension(50, 20));
            jLabel.setOpaque(true);
            add(jLabel);
        }

        public void stateChanged(ChangeEvent e) {
            jLabel.setBackground(jColorChooser1.getColor());
        }
    } // end embedded class PreviewPanel

}
