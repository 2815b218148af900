/*
 * Builds a Swing tab that edits the stopping criteria held in an RSAControlData model: an
 * iteration count, absolute and relative tolerances for the objective and for the design
 * variables, and minimum and maximum design-point counts. Getters create the components lazily,
 * and initialize assembles them into nested BorderLayout and GridLayout panels. Seven two-way
 * links keep each text field and its model property in step: one inner handler sends model
 * property events to SetTarget methods, which write fields, and field "text" events to SetSource
 * methods, which parse and write the model. A per-link flag stops each direction from echoing
 * back. The point-count rows also record whether the user typed a value, and each has a button
 * that returns it to a computed default, so a controller and a model must be supplied through the
 * public setters first.
 */
package vdoc.dialogs.taskoptions.approx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.Keymap;

import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.RSAControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Panel for editing the options associated when solving RSA Task
 *
 */
public class StoppingCriteriaTabPanel extends JPanel implements DialogConstants {
    /**
     * Single listener shared by every registration in this panel. It is created at field
     * initialization so initConnections can attach it, and setRSAControlData relies on it being
     * the same object when it removes it from the previous model.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();

    private JPanel ivjMainNorthPanel = null;
    private BorderLayout ivjMainNorthPanelBorderLayout = null;
    /**
     * Label and value-field pairs. Each is built by its getter on first request and then reused,
     * so the identity checks in the event handler compare against the same objects that were
     * registered.
     */
    private JLabel ivjAbsDvarConvLabel = null;
    private BoundDoubleJTextField ivjAbsDvarConvValue = null;
    private JLabel ivjAbsObjConvLabel = null;
    private BoundDoubleJTextField ivjAbsObjConvValue = null;
    private JPanel ivjDvarConvLabelPanel = null;
    private GridLayout ivjDvarConvLabelPanelGridLayout = null;
    private JPanel ivjDvarConvValuePanel = null;
    private GridLayout ivjDvarConvValuePanelGridLayout = null;
    private JLabel ivjIterLabel = null;
    private BoundIntJTextField ivjIterValue = null;
    private JPanel ivjMainConvPanel = null;
    private BorderLayout ivjMainConvPanelBorderLayout = null;
    private JPanel ivjMainDvarConvPanel = null;
    private BorderLayout ivjMainDvarConvPanelBorderLayout = null;
    private JPanel ivjMainIterPanel = null;
    private BorderLayout ivjMainIterPanelBorderLayout = null;
    private JPanel ivjMainObjConvPanel = null;
    private BorderLayout ivjMainObjConvPanelBorderLayout = null;
    private JPanel ivjMainPointsPanel = null;
    private BorderLayout ivjMainPointsPanelBorderLayout = null;
    private JButton ivjMaxPointsButton = null;
    private JLabel ivjMaxPointsLabel = null;
    private BoundIntJTextField ivjMaxPointsValue = null;
    private JButton ivjMinPointsButton = null;
    private JLabel ivjMinPointsLabel = null;
    private BoundIntJTextField ivjMinPointsValue = null;
    private JPanel ivjObjConvLabelPanel = null;
    private GridLayout ivjObjConvLabelPanelGridLayout = null;
    private JPanel ivjObjConvValuePanel = null;
    private GridLayout ivjObjConvValuePanelGridLayout = null;
    private JPanel ivjPointsButtonPanel = null;
    private GridLayout ivjPointsButtonPanelGridLayout = null;
    private JPanel ivjPointsLabelPanel = null;
    private GridLayout ivjPointsLabelPanelGridLayout = null;
    private JPanel ivjPointsValuePanel = null;
    private GridLayout ivjPointsValuePanelGridLayout = null;
    private JLabel ivjRelDvarConvLabel = null;
    private BoundDoubleJTextField ivjRelDvarConvValue = null;
    private JLabel ivjRelObjConvLabel = null;
    private BoundDoubleJTextField ivjRelObjConvValue = null;

    /**
     * Supplies the input model read by the point-count reset buttons; it is set only through
     * setControllerVar and is not null-checked where those buttons use it.
     */
    private Controller ivjController = null;

    /**
     * One re-entry guard per two-way link, numbered as the connPtoP methods are: 1 absolute
     * objective, 2 relative objective, 3 absolute design variable, 4 relative design variable, 5
     * minimum points, 6 maximum points, 7 iterations. While a flag is true, both directions of
     * that link return at once, so a write in one direction cannot set off the reverse write.
     */
    private boolean ivjConnPtoP5Aligning = false;
    private boolean ivjConnPtoP6Aligning = false;
    private boolean ivjConnPtoP1Aligning = false;
    private boolean ivjConnPtoP2Aligning = false;
    private boolean ivjConnPtoP3Aligning = false;
    private boolean ivjConnPtoP4Aligning = false;
    private boolean ivjConnPtoP7Aligning = false;

    // local model reference
    private RSAControlData ivjRSAControlData = null;

    static {
        // disable <CR> as acceptable keystroke
        JTextField textField = new JTextField();
        // Runs once when the class loads, before any panel exists. The throwaway field is only a
        // way to reach its keymap, and the binding for Enter with no modifiers is removed from
        // that keymap object, so every field sharing that keymap loses the binding too.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        Keymap keymap = textField.getKeymap();
        keymap.removeKeyStrokeBinding(keyStroke);
    }

    /**
     * Every component is built and wired inside initialize. No model is bound yet, so the
     * SetTarget calls made during construction write nothing, and the fields get their values only
     * once setRSAControlDataVar is called.
     */
    public StoppingCriteriaTabPanel() {
        super();

        initialize();
    }

    /**
     * connEtoC1 to connEtoC4 wrap the user-action handlers so that any throwable, such as a
     * NullPointerException when no model or controller is set, goes to handleException instead of
     * escaping into the Swing event dispatch.
     */
    private void connEtoC1(ActionEvent arg1) {
        try {
            this.minPointsButtonActionPerformed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Wraps the maximum-points reset in the same way; a failure part-way leaves whatever state
     * changes were already made.
     */
    private void connEtoC2(ActionEvent arg1) {
        try {
            this.maxPointsButtonActionPerformed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Called for each character typed in the minimum-points field. The wrapped handler only
     * changes the flag and the button state and never reads the text.
     */
    private void connEtoC3(KeyEvent arg1) {
        try {
            this.minPointsValueKeyTyped(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Maximum-points counterpart of connEtoC3, guarded the same way.
     */
    private void connEtoC4(KeyEvent arg1) {
        try {
            this.maxPointsValueKeyTyped(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP1SetSource: (RSAControlData.absObjTolerance --> TextFieldBean.text)
     */
    private void connPtoP1SetSource() {
        // Field-to-model direction for the absolute objective tolerance. The guard is raised
        // before the write, so if the model answers with an absObjTolerance event,
        // connPtoP1SetTarget sees the flag and does not rewrite the field while the user is typing
        // in it.
        try {
            if (!this.ivjConnPtoP1Aligning) {
                this.ivjConnPtoP1Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    // new Double throws NumberFormatException for text such as "", "-" or "1e-".
                    // The catch clears the flag and handleException drops that exception silently,
                    // so the model keeps its last valid value until the text parses, for example
                    // once "1e-" becomes "1e-4".
                    this.getRSAControlData().setAbsObjTolerance(new Double(this.getAbsObjConvValue().getText()));
                }
                this.ivjConnPtoP1Aligning = false;
            }
        } catch (Throwable ivjExc) {
            // Clearing the flag here matters: without it, one failed parse would leave this link
            // blocked in both directions for the life of the panel.
            this.ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP1SetTarget: (RSAControlData.absObjTolerance --> TextFieldBean.text)
     */
    private void connPtoP1SetTarget() {
        // Model-to-field direction. It does nothing while no model is bound, so the field keeps
        // whatever text it had.
        try {
            if (!this.ivjConnPtoP1Aligning) {
                this.ivjConnPtoP1Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    // The value is formatted by Double.toString rules, so 0.001 shows as "0.001"
                    // but 0.0001 shows as "1.0E-4". new Double in connPtoP1SetSource accepts that
                    // form, so a round trip through the field keeps the value.
                    this.getAbsObjConvValue().setText(String.valueOf(this.getRSAControlData().getAbsObjTolerance()));
                }
                // The reset sits inside the guarded block for the normal path; the catch below
                // resets it when the getter or setText throws.
                this.ivjConnPtoP1Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP2SetSource: (RSAControlData.relObjTolerance --> TextFieldBean.text)
     */
    private void connPtoP2SetSource() {
        // Same pattern as link 1 for the relative objective tolerance: parse the field, write the
        // model, and on unparseable text keep the old model value.
        try {
            if (!this.ivjConnPtoP2Aligning) {
                this.ivjConnPtoP2Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRSAControlData()
                            .setRelObjTolerance(new Double(this.getRelObjConvValue().getText()));
                }
                this.ivjConnPtoP2Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP2SetTarget: (RSAControlData.relObjTolerance --> TextFieldBean.text)
     */
    private void connPtoP2SetTarget() {
        // Writes the relative objective tolerance into its field. It is skipped when no model is
        // bound or while connPtoP2SetSource holds link 2's flag.
        try {
            if (!this.ivjConnPtoP2Aligning) {
                this.ivjConnPtoP2Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRelObjConvValue().setText(String.valueOf(this.getRSAControlData().getRelObjTolerance()));
                }
                this.ivjConnPtoP2Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP3SetSource: (RSAControlData.absDVarTolerance --> TextFieldBean.text)
     */
    private void connPtoP3SetSource() {
        // Writes the absolute design-variable tolerance from its field. The guard stops an
        // absDVarTolerance event raised by this write from rewriting the field text mid-edit.
        try {
            if (!this.ivjConnPtoP3Aligning) {
                this.ivjConnPtoP3Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRSAControlData()
                            .setAbsDVarTolerance(new Double(this.getAbsDvarConvValue().getText()));
                }
                this.ivjConnPtoP3Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP3Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP3SetTarget: (RSAControlData.absDVarTolerance --> TextFieldBean.text)
     */
    private void connPtoP3SetTarget() {
        // Refreshes the absolute design-variable field from the model. It is called for
        // absDVarTolerance events, on binding a model and during wiring.
        try {
            if (!this.ivjConnPtoP3Aligning) {
                this.ivjConnPtoP3Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getAbsDvarConvValue().setText(String.valueOf(this.getRSAControlData().getAbsDVarTolerance()));
                }
                this.ivjConnPtoP3Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP3Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP4SetSource: (RSAControlData.relDVarTolerance --> TextFieldBean.text)
     */
    private void connPtoP4SetSource() {
        // Relative design-variable tolerance from its field, with the same parse rules and silent
        // rejection of unparseable text as link 1.
        try {
            if (!this.ivjConnPtoP4Aligning) {
                this.ivjConnPtoP4Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRSAControlData()
                            .setRelDVarTolerance(new Double(this.getRelDvarConvValue().getText()));
                }
                this.ivjConnPtoP4Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP4Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP4SetTarget: (RSAControlData.relDVarTolerance --> TextFieldBean.text)
     */
    private void connPtoP4SetTarget() {
        // Refreshes the relative design-variable field from the model in Double.toString format.
        try {
            if (!this.ivjConnPtoP4Aligning) {
                this.ivjConnPtoP4Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRelDvarConvValue().setText(String.valueOf(this.getRSAControlData().getRelDVarTolerance()));
                }
                this.ivjConnPtoP4Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP4Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP5SetSource: (RSAControlData.minNumPoints --> TextFieldBean.text)
     */
    private void connPtoP5SetSource() {
        // Integer.parseInt rejects decimals, blanks and signs on their own. "12" writes 12, while
        // "12.5", " 12" or "" throw NumberFormatException, which is dropped, so minNumPoints stays
        // unchanged. Numbers beyond the int range, such as "3000000000", are rejected the same
        // way.
        try {
            if (!this.ivjConnPtoP5Aligning) {
                this.ivjConnPtoP5Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRSAControlData().setMinNumPoints(Integer.parseInt(this.getMinPointsValue().getText()));
                }
                this.ivjConnPtoP5Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP5Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP5SetTarget: (RSAControlData.minNumPoints --> TextFieldBean.text)
     */
    private void connPtoP5SetTarget() {
        // setText does not raise key-typed events, so refreshing this field from the model after a
        // recalculation does not mark the minimum as user-defined.
        try {
            if (!this.ivjConnPtoP5Aligning) {
                this.ivjConnPtoP5Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getMinPointsValue().setText(String.valueOf(this.getRSAControlData().getMinNumPoints()));
                }
                this.ivjConnPtoP5Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP5Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP6SetSource: (RSAControlData.maxNumPoints --> TextFieldBean.text)
     */
    private void connPtoP6SetSource() {
        // Maximum-points counterpart of connPtoP5SetSource, with the same integer parse rules.
        try {
            if (!this.ivjConnPtoP6Aligning) {
                this.ivjConnPtoP6Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRSAControlData().setMaxNumPoints(Integer.parseInt(this.getMaxPointsValue().getText()));
                }
                this.ivjConnPtoP6Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP6Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP6SetTarget: (RSAControlData.maxNumPoints --> TextFieldBean.text)
     */
    private void connPtoP6SetTarget() {
        // Refreshes the maximum-points field. This is the only path by which a value recalculated
        // in the model reaches the field.
        try {
            if (!this.ivjConnPtoP6Aligning) {
                this.ivjConnPtoP6Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getMaxPointsValue().setText(String.valueOf(this.getRSAControlData().getMaxNumPoints()));
                }
                this.ivjConnPtoP6Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP6Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP7SetSource: (RSAControlData.numApproxIterConv --> TextFieldBean.text)
     */
    private void connPtoP7SetSource() {
        // Iteration count from its field, parsed as an int; text that does not parse leaves
        // numApproxIterConv unchanged.
        try {
            if (!this.ivjConnPtoP7Aligning) {
                this.ivjConnPtoP7Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getRSAControlData().setNumApproxIterConv(Integer.parseInt(this.getIterValue().getText()));
                }
                this.ivjConnPtoP7Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP7Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * connPtoP7SetTarget: (RSAControlData.numApproxIterConv --> TextFieldBean.text)
     */
    private void connPtoP7SetTarget() {
        // Refreshes the iteration field from numApproxIterConv. Within this panel, initConnections
        // calls it first.
        try {
            if (!this.ivjConnPtoP7Aligning) {
                this.ivjConnPtoP7Aligning = true;
                if ((this.getRSAControlData() != null)) {
                    this.getIterValue().setText(String.valueOf(this.getRSAControlData().getNumApproxIterConv()));
                }
                this.ivjConnPtoP7Aligning = false;
            }
        } catch (Throwable ivjExc) {
            this.ivjConnPtoP7Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Return the AbsDvarConvLabel property value.
     */
    private JLabel getAbsDvarConvLabel() {
        // Labels read their text from InterUtil.getVdocString by key and are right-aligned so they
        // sit flush against the value column.
        if (this.ivjAbsDvarConvLabel == null) {
            try {
                this.ivjAbsDvarConvLabel = new JLabel(InterUtil.getVdocString("Absolute_Design_Variable_Convergence"));
                this.ivjAbsDvarConvLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjAbsDvarConvLabel;
    }

    /**
     * Return the AbsDvarConvValue property value.
     */
    private BoundDoubleJTextField getAbsDvarConvValue() {
        // Double-valued fields are eight columns wide and right-aligned. The event handler matches
        // this exact instance, so replacing it after initConnections would cut it off from its
        // model link.
        if (this.ivjAbsDvarConvValue == null) {
            try {
                this.ivjAbsDvarConvValue = new BoundDoubleJTextField();
                this.ivjAbsDvarConvValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjAbsDvarConvValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjAbsDvarConvValue;
    }

    /**
     * Return the AbsObjConvLabel property value.
     */
    private JLabel getAbsObjConvLabel() {
        // Built like the other labels: localized text looked up by key, aligned right.
        if (this.ivjAbsObjConvLabel == null) {
            try {
                this.ivjAbsObjConvLabel = new JLabel(InterUtil.getVdocString("Absolute_Objective_Convergence"));
                this.ivjAbsObjConvLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjAbsObjConvLabel;
    }

    /**
     * Return the AbsObjConvValue property value.
     */
    private BoundDoubleJTextField getAbsObjConvValue() {
        // Value field for link 1. Its "text" events go to connPtoP1SetSource, and
        // connPtoP1SetTarget writes it.
        if (this.ivjAbsObjConvValue == null) {
            try {
                this.ivjAbsObjConvValue = new BoundDoubleJTextField();
                this.ivjAbsObjConvValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjAbsObjConvValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjAbsObjConvValue;
    }

    /**
     * Gets the controller property (vdoc.gui.Controller) value.
     *
     * @return The controller property value.
     * @see #setController
     */
    private Controller getController() {
        return this.ivjController;
    }

    /**
     * Return the controllerVar property value.
     */
    public Controller getControllerVar() {
        // Public read access to the controller; it returns null until setControllerVar is called.
        Controller ivjControllerVar = null;
        ivjControllerVar = this.getController();
        return ivjControllerVar;
    }

    /**
     * Return the DvarConvLabelPanel property value.
     */
    private JPanel getDvarConvLabelPanel() {
        if (this.ivjDvarConvLabelPanel == null) {
            try {
                this.ivjDvarConvLabelPanel = new JPanel();
                // Rows are filled in order, absolute label first and relative second, matching
                // getDvarConvValuePanel so each label lines up with its field.
                this.ivjDvarConvLabelPanel.setLayout(this.getDvarConvLabelPanelGridLayout());
                this.ivjDvarConvLabelPanel.add(this.getAbsDvarConvLabel());
                this.ivjDvarConvLabelPanel.add(this.getRelDvarConvLabel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjDvarConvLabelPanel;
    }

    /**
     * Return the DvarConvLabelPanelGridLayout property value.
     */
    private GridLayout getDvarConvLabelPanelGridLayout() {
        // Builds a new two-row, one-column grid with a 5-pixel vertical gap on each call. It is
        // called only from the lazy branch of getDvarConvLabelPanel, so one layout serves that
        // panel.
        GridLayout ivjDvarConvLabelPanelGridLayout = null;
        try {
            ivjDvarConvLabelPanelGridLayout = new GridLayout(2, 1);
            ivjDvarConvLabelPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjDvarConvLabelPanelGridLayout;
    }

    /**
     * Return the DvarConvValuePanel property value.
     */
    private JPanel getDvarConvValuePanel() {
        if (this.ivjDvarConvValuePanel == null) {
            try {
                this.ivjDvarConvValuePanel = new JPanel();
                this.ivjDvarConvValuePanel.setLayout(this.getDvarConvValuePanelGridLayout());
                // Absolute first and relative second, the same order as getDvarConvLabelPanel;
                // swapping the order in either panel would misalign labels and values.
                this.ivjDvarConvValuePanel.add(this.getAbsDvarConvValue());
                this.ivjDvarConvValuePanel.add(this.getRelDvarConvValue());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjDvarConvValuePanel;
    }

    /**
     * Return the DvarConvValuePanelGridLayout property value.
     */
    private GridLayout getDvarConvValuePanelGridLayout() {
        GridLayout ivjDvarConvValuePanelGridLayout = null;
        try {
            ivjDvarConvValuePanelGridLayout = new GridLayout(2, 1);
            ivjDvarConvValuePanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjDvarConvValuePanelGridLayout;
    }

    /**
     * Return the IterLabel property value.
     */
    private JLabel getIterLabel() {
        if (this.ivjIterLabel == null) {
            try {
                // Label for the iteration count, which sits alone in the top row of the form.
                this.ivjIterLabel = new JLabel(InterUtil.getVdocString("Iterations_for_Convergence"));
                this.ivjIterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjIterLabel;
    }

    /**
     * Return the IterValue property value.
     */
    private BoundIntJTextField getIterValue() {
        if (this.ivjIterValue == null) {
            try {
                // Integer-valued field for link 7, eight columns wide like the others.
                this.ivjIterValue = new BoundIntJTextField();
                this.ivjIterValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjIterValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjIterValue;
    }

    /**
     * Return the MainConvPanel property value.
     */
    private JPanel getMainConvPanel() {
        if (this.ivjMainConvPanel == null) {
            try {
                this.ivjMainConvPanel = new JPanel();
                this.ivjMainConvPanel.setLayout(this.getMainConvPanelBorderLayout());
                // Objective tolerances go above the design-variable tolerances. The 5-pixel
                // vertical gap set in getMainConvPanelBorderLayout separates the two blocks.
                this.ivjMainConvPanel.add(this.getMainObjConvPanel(), "North");
                this.ivjMainConvPanel.add(this.getMainDvarConvPanel(), "South");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMainConvPanel;
    }

    /**
     * Return the MainConvPanelBorderLayout property value.
     */
    private BorderLayout getMainConvPanelBorderLayout() {
        BorderLayout ivjMainConvPanelBorderLayout = null;
        try {
            // The vertical gap spaces the two tolerance blocks. No component is placed at WEST or
            // EAST in this panel, so the horizontal gap has no effect here.
            ivjMainConvPanelBorderLayout = new BorderLayout();
            ivjMainConvPanelBorderLayout.setVgap(5);
            ivjMainConvPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainConvPanelBorderLayout;
    }

    /**
     * Return the MainDvarConvPanel property value.
     */
    private JPanel getMainDvarConvPanel() {
        if (this.ivjMainDvarConvPanel == null) {
            try {
                this.ivjMainDvarConvPanel = new JPanel();
                this.ivjMainDvarConvPanel.setLayout(this.getMainDvarConvPanelBorderLayout());
                // Labels take the stretchable CENTER and the value fields sit at EAST. Extra width
                // therefore goes to the labels, and the fields keep their preferred eight-column
                // width.
                this.ivjMainDvarConvPanel.add(this.getDvarConvLabelPanel(), BorderLayout.CENTER);
                this.ivjMainDvarConvPanel.add(this.getDvarConvValuePanel(), BorderLayout.EAST);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMainDvarConvPanel;
    }

    /**
     * Return the MainDvarConvPanelBorderLayout property value.
     */
    private BorderLayout getMainDvarConvPanelBorderLayout() {
        BorderLayout ivjMainDvarConvPanelBorderLayout = null;
        try {
            ivjMainDvarConvPanelBorderLayout = new BorderLayout();
            ivjMainDvarConvPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainDvarConvPanelBorderLayout;
    }

    /**
     * Return the MainIterPanel property value.
     */
    private JPanel getMainIterPanel() {
        if (this.ivjMainIterPanel == null) {
            try {
                this.ivjMainIterPanel = new JPanel();
                this.ivjMainIterPanel.setLayout(this.getMainIterPanelBorderLayout());
                // Same split as the tolerance rows, so the iteration field lines up in the same
                // right-hand column.
                this.ivjMainIterPanel.add(this.getIterLabel(), BorderLayout.CENTER);
                this.ivjMainIterPanel.add(this.getIterValue(), BorderLayout.EAST);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMainIterPanel;
    }

    /**
     * Return the MainIterPanelBorderLayout property value.
     */
    private BorderLayout getMainIterPanelBorderLayout() {
        BorderLayout ivjMainIterPanelBorderLayout = null;
        try {
            ivjMainIterPanelBorderLayout = new BorderLayout();
            ivjMainIterPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainIterPanelBorderLayout;
    }

    /**
     * Return the MainNorthPanel property value.
     */
    private JPanel getMainNorthPanel() {
        if (this.ivjMainNorthPanel == null) {
            try {
                this.ivjMainNorthPanel = new JPanel();
                this.ivjMainNorthPanel.setLayout(this.getMainNorthPanelBorderLayout());
                // Iterations on top, the tolerance block in the middle and the point counts at the
                // bottom, with 5 pixels between them.
                this.ivjMainNorthPanel.add(this.getMainIterPanel(), "North");
                this.ivjMainNorthPanel.add(this.getMainConvPanel(), BorderLayout.CENTER);
                this.ivjMainNorthPanel.add(this.getMainPointsPanel(), "South");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMainNorthPanel;
    }

    /**
     * Return the MainNorthPanelBorderLayout property value.
     */
    private BorderLayout getMainNorthPanelBorderLayout() {
        BorderLayout ivjMainNorthPanelBorderLayout = null;
        try {
            ivjMainNorthPanelBorderLayout = new BorderLayout();
            ivjMainNorthPanelBorderLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainNorthPanelBorderLayout;
    }

    /**
     * Return the MainObjConvPanel property value.
     */
    private JPanel getMainObjConvPanel() {
        if (this.ivjMainObjConvPanel == null) {
            try {
                this.ivjMainObjConvPanel = new JPanel();
                this.ivjMainObjConvPanel.setLayout(this.getMainObjConvPanelBorderLayout());
                this.ivjMainObjConvPanel.add(this.getObjConvLabelPanel(), BorderLayout.CENTER);
                this.ivjMainObjConvPanel.add(this.getObjConvValuePanel(), BorderLayout.EAST);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMainObjConvPanel;
    }

    /**
     * Return the MainObjConvPanelBorderLayout property value.
     */
    private BorderLayout getMainObjConvPanelBorderLayout() {
        BorderLayout ivjMainObjConvPanelBorderLayout = null;
        try {
            ivjMainObjConvPanelBorderLayout = new BorderLayout();
            ivjMainObjConvPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainObjConvPanelBorderLayout;
    }

    /**
     * Return the MainPointsPanel property value.
     */
    private JPanel getMainPointsPanel() {
        if (this.ivjMainPointsPanel == null) {
            try {
                this.ivjMainPointsPanel = new JPanel();
                this.ivjMainPointsPanel.setLayout(this.getMainPointsPanelBorderLayout());
                // Reset buttons at WEST, labels at CENTER, values at EAST. Each is a two-row grid
                // ordered minimum then maximum, so each button, label and field share a row.
                this.ivjMainPointsPanel.add(this.getPointsButtonPanel(), BorderLayout.WEST);
                this.ivjMainPointsPanel.add(this.getPointsLabelPanel(), BorderLayout.CENTER);
                this.ivjMainPointsPanel.add(this.getPointsValuePanel(), BorderLayout.EAST);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMainPointsPanel;
    }

    /**
     * Return the MainPointsPanelBorderLayout property value.
     */
    private BorderLayout getMainPointsPanelBorderLayout() {
        BorderLayout ivjMainPointsPanelBorderLayout = null;
        try {
            ivjMainPointsPanelBorderLayout = new BorderLayout();
            ivjMainPointsPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainPointsPanelBorderLayout;
    }

    /**
     * Return the MaxPointsButton property value.
     */
    private JButton getMaxPointsButton() {
        if (this.ivjMaxPointsButton == null) {
            try {
                this.ivjMaxPointsButton = new JButton(InterUtil.getVdocString("Set_to_Default"));
                // The height is taken from the minimum-points value field, which is built with the
                // same settings as the maximum one, so the button matches the text-field rows
                // while keeping its own preferred width.
                this.ivjMaxPointsButton
                        .setPreferredSize(new Dimension(this.ivjMaxPointsButton.getPreferredSize().width, this
                                .getMinPointsValue().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMaxPointsButton;
    }

    /**
     * Return the MaxPointsLabel property value.
     */
    private JLabel getMaxPointsLabel() {
        if (this.ivjMaxPointsLabel == null) {
            try {
                this.ivjMaxPointsLabel = new JLabel(InterUtil.getVdocString("Max_Num_of_Design_Points"));
                this.ivjMaxPointsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMaxPointsLabel;
    }

    /**
     * Return the MaxPointsValue property value.
     */
    private BoundIntJTextField getMaxPointsValue() {
        if (this.ivjMaxPointsValue == null) {
            try {
                this.ivjMaxPointsValue = new BoundIntJTextField();
                this.ivjMaxPointsValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjMaxPointsValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMaxPointsValue;
    }

    /**
     * Return the MinPointsButton property value.
     */
    private JButton getMinPointsButton() {
        if (this.ivjMinPointsButton == null) {
            try {
                this.ivjMinPointsButton = new JButton(InterUtil.getVdocString("Set_to_Default"));
                // Calling getMinPointsValue here may create that field first. Because the getter
                // caches it, the value panel built later receives this same instance.
                this.ivjMinPointsButton
                        .setPreferredSize(new Dimension(this.ivjMinPointsButton.getPreferredSize().width, this
                                .getMinPointsValue().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMinPointsButton;
    }

    /**
     * Return the MinPointsLabel property value.
     */
    private JLabel getMinPointsLabel() {
        if (this.ivjMinPointsLabel == null) {
            try {
                this.ivjMinPointsLabel = new JLabel(InterUtil.getVdocString("Min_Num_of_Design_Points"));
                this.ivjMinPointsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMinPointsLabel;
    }

    /**
     * Return the MinPointsValue property value.
     */
    private BoundIntJTextField getMinPointsValue() {
        if (this.ivjMinPointsValue == null) {
            try {
                // Value field for link 5. It also carries a key listener that marks the minimum as
                // user-defined.
                this.ivjMinPointsValue = new BoundIntJTextField();
                this.ivjMinPointsValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjMinPointsValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjMinPointsValue;
    }

    /**
     * Return the ObjConvLabelPanel property value.
     */
    private JPanel getObjConvLabelPanel() {
        if (this.ivjObjConvLabelPanel == null) {
            try {
                this.ivjObjConvLabelPanel = new JPanel();
                this.ivjObjConvLabelPanel.setLayout(this.getObjConvLabelPanelGridLayout());
                // Absolute first and relative second, matching getObjConvValuePanel.
                this.ivjObjConvLabelPanel.add(this.getAbsObjConvLabel());
                this.ivjObjConvLabelPanel.add(this.getRelObjConvLabel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjObjConvLabelPanel;
    }

    /**
     * Return the ObjConvLabelPanelGridLayout property value.
     */
    private GridLayout getObjConvLabelPanelGridLayout() {
        GridLayout ivjObjConvLabelPanelGridLayout = null;
        try {
            ivjObjConvLabelPanelGridLayout = new GridLayout(2, 1);
            ivjObjConvLabelPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjObjConvLabelPanelGridLayout;
    }

    /**
     * Return the ObjConvValuePanel property value.
     */
    private JPanel getObjConvValuePanel() {
        if (this.ivjObjConvValuePanel == null) {
            try {
                this.ivjObjConvValuePanel = new JPanel();
                this.ivjObjConvValuePanel.setLayout(this.getObjConvValuePanelGridLayout());
                this.ivjObjConvValuePanel.add(this.getAbsObjConvValue());
                this.ivjObjConvValuePanel.add(this.getRelObjConvValue());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjObjConvValuePanel;
    }

    /**
     * Return the ObjConvValuePanelGridLayout property value.
     */
    private GridLayout getObjConvValuePanelGridLayout() {
        GridLayout ivjObjConvValuePanelGridLayout = null;
        try {
            ivjObjConvValuePanelGridLayout = new GridLayout(2, 1);
            ivjObjConvValuePanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjObjConvValuePanelGridLayout;
    }

    /**
     * Return the PointsButtonPanel property value.
     */
    private JPanel getPointsButtonPanel() {
        if (this.ivjPointsButtonPanel == null) {
            try {
                this.ivjPointsButtonPanel = new JPanel();
                this.ivjPointsButtonPanel.setLayout(this.getPointsButtonPanelGridLayout());
                // Minimum first and maximum second, the same order as the label and value panels
                // beside it.
                this.ivjPointsButtonPanel.add(this.getMinPointsButton());
                this.ivjPointsButtonPanel.add(this.getMaxPointsButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjPointsButtonPanel;
    }

    /**
     * Return the PointsButtonPanelGridLayout property value.
     */
    private GridLayout getPointsButtonPanelGridLayout() {
        GridLayout ivjPointsButtonPanelGridLayout = null;
        try {
            ivjPointsButtonPanelGridLayout = new GridLayout(2, 1);
            ivjPointsButtonPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjPointsButtonPanelGridLayout;
    }

    /**
     * Return the PointsLabelPanel property value.
     */
    private JPanel getPointsLabelPanel() {
        if (this.ivjPointsLabelPanel == null) {
            try {
                this.ivjPointsLabelPanel = new JPanel();
                this.ivjPointsLabelPanel.setLayout(this.getPointsLabelPanelGridLayout());
                this.ivjPointsLabelPanel.add(this.getMinPointsLabel());
                this.ivjPointsLabelPanel.add(this.getMaxPointsLabel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjPointsLabelPanel;
    }

    /**
     * Return the PointsLabelPanelGridLayout property value.
     */
    private GridLayout getPointsLabelPanelGridLayout() {
        GridLayout ivjPointsLabelPanelGridLayout = null;
        try {
            ivjPointsLabelPanelGridLayout = new GridLayout(2, 1);
            ivjPointsLabelPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjPointsLabelPanelGridLayout;
    }

    /**
     * Return the PointsValuePanel property value.
     */
    private JPanel getPointsValuePanel() {
        if (this.ivjPointsValuePanel == null) {
            try {
                this.ivjPointsValuePanel = new JPanel();
                this.ivjPointsValuePanel.setLayout(this.getPointsValuePanelGridLayout());
                this.ivjPointsValuePanel.add(this.getMinPointsValue());
                this.ivjPointsValuePanel.add(this.getMaxPointsValue());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjPointsValuePanel;
    }

    /**
     * Return the PointsValuePanelGridLayout property value.
     */
    private GridLayout getPointsValuePanelGridLayout() {
        GridLayout ivjPointsValuePanelGridLayout = null;
        try {
            ivjPointsValuePanelGridLayout = new GridLayout(2, 1);
            ivjPointsValuePanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjPointsValuePanelGridLayout;
    }

    /**
     * Return the RelDvarConvLabel property value.
     */
    private JLabel getRelDvarConvLabel() {
        if (this.ivjRelDvarConvLabel == null) {
            try {
                this.ivjRelDvarConvLabel = new JLabel(InterUtil.getVdocString("Relative_Design_Variable_Convergence"));
                this.ivjRelDvarConvLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjRelDvarConvLabel;
    }

    /**
     * Return the RelDvarConvValue property value.
     */
    private BoundDoubleJTextField getRelDvarConvValue() {
        if (this.ivjRelDvarConvValue == null) {
            try {
                this.ivjRelDvarConvValue = new BoundDoubleJTextField();
                this.ivjRelDvarConvValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjRelDvarConvValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjRelDvarConvValue;
    }

    /**
     * Return the RelObjConvLabel property value.
     */
    private JLabel getRelObjConvLabel() {
        if (this.ivjRelObjConvLabel == null) {
            try {
                this.ivjRelObjConvLabel = new JLabel(InterUtil.getVdocString("Relative_Objective_Convergence"));
                this.ivjRelObjConvLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjRelObjConvLabel;
    }

    /**
     * Return the RelObjConvValue property value.
     */
    private BoundDoubleJTextField getRelObjConvValue() {
        if (this.ivjRelObjConvValue == null) {
            try {
                this.ivjRelObjConvValue = new BoundDoubleJTextField();
                this.ivjRelObjConvValue.setHorizontalAlignment(SwingConstants.RIGHT);
                this.ivjRelObjConvValue.setColumns(8);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return this.ivjRelObjConvValue;
    }

    /**
     * Gets the rSAControlDataVar property (vdoc.project.RSAControlData) value.
     * 
     * @return The rSAControlDataVar property value.
     * @see #setRSAControlDataVar
     */
    private RSAControlData getRSAControlData() {
        return this.ivjRSAControlData;
    }

    /**
     * Return the ApproxControlDataVar property value.
     */
    public RSAControlData getRSAControlDataVar() {
        // Returns the model currently bound, or null before setRSAControlDataVar is called or
        // after it is passed null.
        RSAControlData ivjApproxControlDataVar = null;
        ivjApproxControlDataVar = this.getRSAControlData();
        return ivjApproxControlDataVar;
    }

    /**
     * Reports an exception through ProcessException.
     *
     * @param exception the exception to report
     */
    private void handleException(Throwable exception) {
        // don't report numberformat exceptions
        if (exception instanceof java.lang.NumberFormatException) {
            // NumberFormatException comes from partial or invalid typing in the value fields and
            // is routine, so it returns without reporting. Every other throwable is handed to a
            // new ProcessException.
            return;
        }

        new ProcessException(exception);
    }

    /**
     * Initializes connections
     */
    private void initConnections() throws java.lang.Exception {
        // The buttons and key listeners drive the default or user-defined state of the point
        // counts, and the property listeners on the seven value fields carry their "text" changes
        // to the model. Listening to the model itself is attached later, in setRSAControlData.
        this.getMinPointsButton().addActionListener(this.ivjEventHandler);
        this.getMaxPointsButton().addActionListener(this.ivjEventHandler);
        this.getMinPointsValue().addKeyListener(this.ivjEventHandler);
        this.getMaxPointsValue().addKeyListener(this.ivjEventHandler);
        this.getIterValue().addPropertyChangeListener(this.ivjEventHandler);
        this.getAbsDvarConvValue().addPropertyChangeListener(this.ivjEventHandler);
        this.getMinPointsValue().addPropertyChangeListener(this.ivjEventHandler);
        this.getRelDvarConvValue().addPropertyChangeListener(this.ivjEventHandler);
        this.getMaxPointsValue().addPropertyChangeListener(this.ivjEventHandler);
        this.getAbsObjConvValue().addPropertyChangeListener(this.ivjEventHandler);
        this.getRelObjConvValue().addPropertyChangeListener(this.ivjEventHandler);
        // These push model values into the fields, but no model is bound during construction, so
        // each call returns without writing.
        this.connPtoP7SetTarget();
        this.connPtoP3SetTarget();
        this.connPtoP5SetTarget();
        this.connPtoP4SetTarget();
        this.connPtoP6SetTarget();
        this.connPtoP1SetTarget();
        this.connPtoP2SetTarget();
    }

    /**
     * Initializes the class.
     */
    private void initialize() {
        try {
            // 7-pixel empty border on top, left and right, none at the bottom.
            this.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
            this.setLayout(new BorderLayout());
            // Initial size only; a parent layout manager may resize the panel.
            this.setSize(364, 268);
            // Placing the whole form NORTH keeps it at its preferred height at the top, and any
            // extra vertical space stays empty below it.
            this.add(this.getMainNorthPanel(), "North");
            // Wiring comes last, after the form is in place. A failure while building or wiring is
            // caught below and reported, which can leave the panel partly built.
            this.initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Resets the maximum number of design points to its computed default.
     */
    private void maxPointsButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
        // Needs a controller with an input model. With no controller set, this line throws before
        // any state changes, and connEtoC2 passes the exception to handleException.
        this.getController().getInputModel().getSize();

        // Flag 0 marks the maximum as default and 1 as user-defined, the value
        // maxPointsValueKeyTyped sets. The flag is cleared before calcMaxPoints runs.
        this.getRSAControlData().setMaxNumPointsFlag(0);
        // The button is enabled only while the value is user-defined: typing enables it and a
        // reset disables it.
        this.getMaxPointsButton().setEnabled(false);
        // Moves focus to the value field the reset affects, so the user can edit it straight away.
        this.getMaxPointsValue().requestFocus();

        // Any change calcMaxPoints makes reaches the field only through a maxNumPoints event from
        // the model, which the handler sends to connPtoP6SetTarget.
        this.getRSAControlData().calcMaxPoints();

        return;
    }

    /**
     * Marks the maximum number of design points as user-defined.
     */
    private void maxPointsValueKeyTyped(java.awt.event.KeyEvent keyEvent) {
        // Runs for any typed character, even one that leaves the text unparseable, so the flag
        // goes to 1 while the model value may stay as it was.
        this.getRSAControlData().setMaxNumPointsFlag(1);
        // Offers the reset once the user has typed, undoing the disabled state left by a previous
        // reset.
        this.getMaxPointsButton().setEnabled(true);

        return;
    }

    /**
     * Resets the minimum number of design points to its computed default.
     */
    private void minPointsButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
        // Same precondition as the maximum reset: a controller must be set, or this throws before
        // the flag or button change.
        this.getController().getInputModel().getSize();

        // Marks the minimum as default before calcMinPoints runs.
        this.getRSAControlData().setMinNumPointsFlag(0);
        this.getMinPointsButton().setEnabled(false);
        this.getMinPointsValue().requestFocus();

        // The recalculated minimum reaches the field only through a minNumPoints event handled by
        // connPtoP5SetTarget.
        this.getRSAControlData().calcMinPoints();

        return;
    }

    /**
     * Marks the minimum number of design points as user-defined.
     */
    private void minPointsValueKeyTyped(java.awt.event.KeyEvent keyEvent) {
        // Marks the minimum as user-defined and re-enables its reset button. The text itself
        // reaches the model separately through the field's "text" event.
        this.getRSAControlData().setMinNumPointsFlag(1);
        this.getMinPointsButton().setEnabled(true);

        return;
    }

    /**
     * Sets the controller property (vdoc.gui.Controller) value.
     *
     * @param controller The new value for the property.
     * @see #getController
     */
    private void setController(Controller controller) {
        // A call with the controller already set returns at once without an event. Otherwise the
        // new controller is stored and a "controllerVar" change is fired with the old and new
        // values.
        if (ivjController != controller) {
            try {
                Controller old = getController();
                ivjController = controller;
                firePropertyChange("controllerVar", old, controller);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }

    /**
     * Set the controllerVar property value.
     */
    public void setControllerVar(Controller controller) {
        // Public entry point; it must be called before either Set_to_Default button is pressed.
        this.setController(controller);
    }

    /**
     * Sets the RSAControlData property (vdoc.project.RSAControlData) value.
     *
     * @param rSAControlData The new value for the property.
     * @see #getRSAControlData
     */
    private void setRSAControlData(RSAControlData rSAControlData) {
        // Re-binding runs in order: detach from the old model so its later events stop reaching
        // this panel, attach to the new one, then refresh all seven fields. Passing the model
        // already bound does nothing.
        if (ivjRSAControlData != rSAControlData) {
            try {
                RSAControlData old = getRSAControlData();
                if (ivjRSAControlData != null) {
                    // Removing first matters: the handler compares event sources only with the
                    // current model, but a listener left on the old model would keep it holding a
                    // reference to this panel.
                    ivjRSAControlData.removePropertyChangeListener(ivjEventHandler);
                }
                ivjRSAControlData = rSAControlData;
                if (ivjRSAControlData != null) {
                    ivjRSAControlData.addPropertyChangeListener(ivjEventHandler);
                }
                // With a null model each SetTarget returns without writing, so the fields keep the
                // previous model's text.
                this.connPtoP7SetTarget();
                this.connPtoP3SetTarget();
                this.connPtoP5SetTarget();
                this.connPtoP4SetTarget();
                this.connPtoP6SetTarget();
                this.connPtoP1SetTarget();
                this.connPtoP2SetTarget();
                // The event name is "approxControlDataVar", not the name of the public setter, so
                // listeners must register under that string.
                firePropertyChange("approxControlDataVar", old, rSAControlData);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }

    /**
     * Set the ApproxControlDataVar property value.
     */
    public void setRSAControlDataVar(RSAControlData approxControlData) {
        // Public entry point for binding a model; passing the model already bound changes nothing
        // and fires no event.
        this.setRSAControlData(approxControlData);
    }

    /**
     * Routes every listener event for the panel. Sources are compared by identity with the getter
     * results, which return the cached components and the current model.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, KeyListener, java.beans.PropertyChangeListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Both checks run, but a source can match at most one button.
            if (e.getSource() == StoppingCriteriaTabPanel.this.getMinPointsButton()) {
                connEtoC1(e);
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getMaxPointsButton()) {
                connEtoC2(e);
            }
        };

        /**
         * Only keyTyped is used; pressed and released are empty.
         */
        public void keyPressed(java.awt.event.KeyEvent e) {
        };

        public void keyReleased(java.awt.event.KeyEvent e) {
        };

        public void keyTyped(java.awt.event.KeyEvent e) {
            // keyTyped fires for user keystrokes, not for setText, so only typing flips a point
            // count to user-defined.
            if (e.getSource() == StoppingCriteriaTabPanel.this.getMinPointsValue()) {
                connEtoC3(e);
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getMaxPointsValue()) {
                connEtoC4(e);
            }
        };

        /**
         * Each event is tested against fourteen source and property pairs, seven model properties
         * and seven field "text" properties. Model events lead to SetTarget and field events to
         * SetSource.
         */
        public void propertyChange(java.beans.PropertyChangeEvent e) {
            // Events from a previously bound model cannot match, because the source is compared
            // with the current model.
            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("numApproxIterConv"))) {
                connPtoP7SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getIterValue()
                    && (e.getPropertyName().equals("text"))) {
                // If the field fires "text" on each edit, every intermediate value is parsed and
                // written; typing "25" writes 2 and then 25.
                connPtoP7SetSource();
            }

            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("absDVarTolerance"))) {
                connPtoP3SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getAbsDvarConvValue()
                    && (e.getPropertyName().equals("text"))) {
                connPtoP3SetSource();
            }

            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("minNumPoints"))) {
                // This is also how results of calcMinPoints reach the minimum-points field.
                connPtoP5SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getMinPointsValue()
                    && (e.getPropertyName().equals("text"))) {
                connPtoP5SetSource();
            }

            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("relDVarTolerance"))) {
                connPtoP4SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getRelDvarConvValue()
                    && (e.getPropertyName().equals("text"))) {
                connPtoP4SetSource();
            }

            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("maxNumPoints"))) {
                // This is also how results of calcMaxPoints reach the maximum-points field.
                connPtoP6SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getMaxPointsValue()
                    && (e.getPropertyName().equals("text"))) {
                connPtoP6SetSource();
            }

            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("absObjTolerance"))) {
                connPtoP1SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getAbsObjConvValue()
                    && (e.getPropertyName().equals("text"))) {
                connPtoP1SetSource();
            }

            if (e.getSource() == StoppingCriteriaTabPanel.this.getRSAControlData()
                    && (e.getPropertyName().equals("relObjTolerance"))) {
                connPtoP2SetTarget();
            }
            if (e.getSource() == StoppingCriteriaTabPanel.this.getRelObjConvValue()
                    && (e.getPropertyName().equals("text"))) {
                // The last pair; adding an eighth linked property needs a new field, flag,
                // SetSource and SetTarget pair, a listener in initConnections and a refresh in
                // setRSAControlData, as well as a pair of checks here.
                connPtoP2SetSource();
            }
        };
    };

}
