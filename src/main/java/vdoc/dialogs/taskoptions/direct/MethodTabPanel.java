/*
 * Builds a Swing tab where the user picks the constrained and unconstrained optimization method
 * and turns on multiple starting points, keeping these controls and an OptimizationControlData
 * model in step. Model values reach the controls through the connPtoP*SetTarget methods, which
 * initData calls when the panel is built or a new model is set. Radio selections return through
 * propertyChange into the connPtoP*SetSource methods, which turn a button index into a stored
 * method code. A pair of aligning flags stops each direction from echoing into the other. The
 * check box writes straight to the model and enables a button that runs the controller's
 * design-points action, and caught errors go to handleException.
 */
package vdoc.dialogs.taskoptions.direct;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.OptimizationControlData;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;

/**
 * Panel for designer to select Method for an optimization run
 */
public class MethodTabPanel extends JPanel implements
        DialogConstants, PropertyChangeListener {

    /**
     * Created lazily by getPropertyChange. It is transient, so it is not serialized with the panel
     * and is rebuilt on first use afterwards.
     */
    protected transient PropertyChangeSupport propertyChange;

    private JRadioButtonPanel unconstrainedRadioButtonPanel = null;
    private JRadioButtonPanel constrainedRadioButtonPanel = null;

    private JRadioButton bfgsRadioButton = null;
    private JRadioButton frRadioButton = null;
    private JRadioButton mmfdRadioButton = null;
    private JRadioButton slpRadioButton = null;
    private JRadioButton sqpRadioButton = null;
    private OptimizationControlData optimizationControlData = null;
    private JLabel constraintInfoLabel = null;
    /**
     * Set only by setIsConstrained, and it affects nothing but the label text.
     */
    private boolean fieldIsConstrained = false;
    private JRadioButton cBigDOTButton = null;
    private JRadioButton ucBigDOTButton = null;
    private JCheckBox multiPointCheckBox = null;
    private JButton userTableButton = null;

    /**
     * Re-entry guards for the constrained (P1) and unconstrained (P2) links. While one direction
     * is copying values, the other direction returns at once, so selecting a radio button from the
     * model does not write the same value back to the model.
     */
    private boolean ivjConnPtoP1Aligning = false;
    private boolean ivjConnPtoP2Aligning = false;

    /**
     * Stays null until initialize has finished. It is read only when the design-points button is
     * pressed.
     */
    private Controller controller = null;

    /**
     * One handler is shared by the check box and the button, and it dispatches on the event
     * source.
     */
    private MyEventHandler myEventHandler = new MyEventHandler();

    static {
        // remove CR key binding
        JTextField tempTextField = new JTextField();
        // Runs once, when the class loads. The temporary field exists only to reach its keymap.
        // Swing shares that keymap among text fields of the same look, so removing the Enter
        // binding there affects those fields too, not just this throwaway instance.
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0);
        tempTextField.getKeymap().removeKeyStrokeBinding(enterKeyStroke);
    }

    /**
     * takes single arguement - the controller
     */
    public MethodTabPanel(Controller argController) {
        super();
        // initialize runs before the controller is stored and while the model is still null, so
        // its initData call leaves the controls at their built-in defaults.
        initialize();
        this.controller = argController;
    }

    /**
     * Listeners register on the lazily created support and are told when a new model is set,
     * through the optimizationControlDataVar property.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * Copies the constrained panel's selection into the model as a method code: index 0 is stored
     * as 3, 1 as 2, 2 as 0 and 3 as 4, following the button order set in initialize. For example,
     * picking the third button (index 2) calls setConsMethod(0). Any other index throws, and the
     * error goes to handleException.
     */
    private void connPtoP1SetSource() {
        try {
            if (!ivjConnPtoP1Aligning) {
                ivjConnPtoP1Aligning = true;
                if (getOptimizationControlData() != null) {
                    switch (constrainedRadioButtonPanel.getSelectedRadioButtonIndex()) {
                        case 0:
                            getOptimizationControlData().setConsMethod(
                                    3);
                            break;
                        case 1:
                            getOptimizationControlData().setConsMethod(
                                    2);
                            break;
                        case 2:
                            getOptimizationControlData().setConsMethod(
                                    0);
                            break;
                        case 3:
                            getOptimizationControlData().setConsMethod(
                                    4);
                            break;
                        default:
                            throw new VdocRuntimeException(InterUtil.getVdocString(
                                    "Ivalid_constrained_method_type"));
                    }
                }
                ivjConnPtoP1Aligning = false;
            }
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Inverse of connPtoP1SetSource: it reads the stored constrained code and selects the matching
     * button, so code 4 selects index 3. Any other code throws, and the catch clears the guard so
     * later syncs still run.
     */
    private void connPtoP1SetTarget() {
        try {
            if (!ivjConnPtoP1Aligning) {
                ivjConnPtoP1Aligning = true;
                if (getOptimizationControlData() != null) {
                    int selectedIndex = 0;  // default to SQP

                    switch (getOptimizationControlData().getConsMethod()) {
                        case 3:
                            selectedIndex = 0;
                            break;
                        case 2:
                            selectedIndex = 1;
                            break;
                        case 0:
                            selectedIndex = 2;
                            break;
                        case 4:
                            selectedIndex = 3;
                            break;
                        default:    // unknown setting, throw error
                            throw new VdocRuntimeException(InterUtil.getVdocString(
                                    "Ivalid_gradient_type"));
                    }
                    // If the panel fires its index event here, the guard is still set, so the
                    // resulting connPtoP1SetSource call does nothing.
                    constrainedRadioButtonPanel.setSelectedRadioButtonIndex(selectedIndex);
                }
                ivjConnPtoP1Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Same pattern for the unconstrained panel: index 0 is stored as 0, 1 as 2 and 2 as 4, so
     * choosing the second button writes 2. An index beyond 2 throws.
     */
    private void connPtoP2SetSource() {
        try {
            if (!ivjConnPtoP2Aligning) {
                ivjConnPtoP2Aligning = true;
                if (getOptimizationControlData() != null) {
                    switch (unconstrainedRadioButtonPanel.getSelectedRadioButtonIndex()) {
                        case 0:
                            getOptimizationControlData().setUnConsMethod(
                                    0);
                            break;
                        case 1:
                            getOptimizationControlData().setUnConsMethod(
                                    2);
                            break;
                        case 2:
                            getOptimizationControlData().setUnConsMethod(
                                    4);
                            break;
                        default:
                            throw new VdocRuntimeException(InterUtil.getVdocString(
                                    "Ivalid_unconstrained_method_type"));
                    }
                }
                ivjConnPtoP2Aligning = false;
            }
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Selects the unconstrained button for the stored code, mapping 0, 2 and 4 to indexes 0, 1 and
     * 2. Other codes throw, and the guard is reset in the catch.
     */
    private void connPtoP2SetTarget() {
        try {
            if (!ivjConnPtoP2Aligning) {
                ivjConnPtoP2Aligning = true;
                if (getOptimizationControlData() != null) {
                    int selectedRadioIndex = 0; // default to BFGS
                    switch (getOptimizationControlData().getUnConsMethod()) {
                        case 0:
                            selectedRadioIndex = 0;
                            break;
                        case 2:
                            selectedRadioIndex = 1;
                            break;
                        case 4:
                            selectedRadioIndex = 2;
                            break;
                        default:    // unknown setting, throw error
                            throw new VdocRuntimeException(InterUtil.getVdocString(
                                    "Ivalid_gradient_type"));
                    }
                    unconstrainedRadioButtonPanel.setSelectedRadioButtonIndex(selectedRadioIndex);
                }
                ivjConnPtoP2Aligning = false;
            }
        } catch (Throwable ivjExc) {
            ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Public access to the lazily created support. setOptimizationControlData uses it to notify
     * registered listeners.
     */
    public void firePropertyChange(String argPropertyName, Object old, Object argNew) {
        getPropertyChange().firePropertyChange(argPropertyName, old, argNew);
    }

    /**
     * Return current state of isConstrained.
     */
    public boolean getIsConstrained() {
        return fieldIsConstrained;
    }

    /**
     * Return handle to OptimizationControlData (Model).
     */
    public OptimizationControlData getOptimizationControlData() {
        return optimizationControlData;
    }

    /**
     * For property change handling.
     */
    protected PropertyChangeSupport getPropertyChange() {
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

    /**
     * NumberFormatException is dropped silently. For any other throwable, constructing a
     * ProcessException is the whole reporting step, since the object is not kept.
     */
    private void handleException(Throwable argException) {
        if (argException instanceof NumberFormatException) {
            return;     // don't display number format exceptions
        }
        // report all other exceptions that reach here
        new ProcessException(argException);
    }

    /**
     * Register listeners and load the initial data.
     */
    private void initConnections() throws Exception {
        // Listening to both panels sends every selection change through propertyChange.
        // Registering before initData means the loads done there pass through as well, where the
        // guards absorb them.
        constrainedRadioButtonPanel.addPropertyChangeListener(this);
        unconstrainedRadioButtonPanel.addPropertyChangeListener(this);
        initData();
    }

    private void initData() {
        try {
            // Both radio panels are refreshed from the model before the check box. With no model,
            // the SetTarget calls return without changing anything.
            connPtoP1SetTarget();
            connPtoP2SetTarget();
            if (getOptimizationControlData() != null) {
                // When this changes the box's state, its item event also runs
                // multiPointCheckBoxChanged. That enables or disables the table button and writes
                // the same value back to the model.
                multiPointCheckBox.setSelected(getOptimizationControlData().isMultiPoint());
            }
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void initialize() {
        try {
            this.setLayout(new BorderLayout(10, 5));
            this.setSize(329, 210);

            JPanel constraintedPanel = new JPanel(new BorderLayout(10, 5));
            // The order in which buttons are added fixes their indexes, which the connPtoP1
            // methods translate to method codes. Adding or reordering buttons here means the
            // switch statements must change with it.
            constrainedRadioButtonPanel =
                    new JRadioButtonPanel(new GridLayout(4, 1));
            constrainedRadioButtonPanel.setBorder(
                    BorderFactory.createTitledBorder(
                    InterUtil.getVdocString("Constrained_Method")));

            sqpRadioButton = new JRadioButton(InterUtil.getVdocString(
                    "Sequential_Quadratic_Programming"));
            sqpRadioButton.setSelected(false);
            constrainedRadioButtonPanel.add(sqpRadioButton);

            slpRadioButton = new JRadioButton(InterUtil.getVdocString(
                    "Sequential_Linear_Programming"));
            constrainedRadioButtonPanel.add(slpRadioButton);

            mmfdRadioButton = new JRadioButton(InterUtil.getVdocString(
                    "Modified_Method_of_Feasible_Directions"));
            constrainedRadioButtonPanel.add(mmfdRadioButton);

            cBigDOTButton = new JRadioButton(InterUtil.getVdocString(
                    "Sequential_Unconstrained_Optimization_BIGDOT"));
            constrainedRadioButtonPanel.add(cBigDOTButton);

            constraintedPanel.add(constrainedRadioButtonPanel, "North");
            constraintInfoLabel = new JLabel();
            constraintInfoLabel.setHorizontalAlignment(
                    SwingConstants.CENTER);
            constraintedPanel.add(constraintInfoLabel, "Center");

            JPanel unconstrainedPanel = new JPanel(new BorderLayout(10, 5));
            // As above, but for the three unconstrained choices that the connPtoP2 methods
            // translate.
            unconstrainedRadioButtonPanel =
                    new JRadioButtonPanel(new GridLayout(3, 1));
            unconstrainedRadioButtonPanel.setBorder(
                    BorderFactory.createTitledBorder(
                    InterUtil.getVdocString(
                    "Unconstrained_Method")));

            bfgsRadioButton = new JRadioButton(InterUtil.getVdocString(
                    "Broydon-Fletcher-Goldfarb-Shanno"));
            unconstrainedRadioButtonPanel.add(bfgsRadioButton);

            frRadioButton = new JRadioButton(InterUtil.getVdocString(
                    "Fletcher-Reeves"));
            unconstrainedRadioButtonPanel.add(frRadioButton);

            ucBigDOTButton = new JRadioButton(InterUtil.getVdocString(
                    "Sequential_Unconstrained_Optimization_BIGDOT"));
            unconstrainedRadioButtonPanel.add(ucBigDOTButton);

            unconstrainedPanel.add(unconstrainedRadioButtonPanel, "North");

            JPanel multiPointPanel = new JPanel(new GridLayout(2, 1));
            multiPointPanel.setBorder(BorderFactory.createTitledBorder(
                    InterUtil.getVdocString("Multiple_Starting_Points")));
            multiPointCheckBox = new JCheckBox(
                    InterUtil.getVdocString(
                    "Use_multiple_starting_points_from_design_points_table"));
            // The listener is added before setSelected(false). The box already starts unselected,
            // so that call changes no state and writes nothing to the model.
            multiPointCheckBox.addItemListener(myEventHandler);
            multiPointCheckBox.setSelected(false);
            multiPointPanel.add(multiPointCheckBox);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            userTableButton = new JButton(InterUtil.getVdocString(
                    "Create_Edit_Design_Points_Table"));
            userTableButton.addActionListener(myEventHandler);
            // The button's height is set to the check box's preferred height so the two rows of
            // the grid look even.
            userTableButton.setPreferredSize(
                    new Dimension(userTableButton.getPreferredSize().width,
                    multiPointCheckBox.getPreferredSize().height));
            // Starts disabled. multiPointCheckBoxChanged enables it whenever the box is checked.
            userTableButton.setEnabled(false);
            buttonPanel.add(userTableButton);
            multiPointPanel.add(buttonPanel);

            unconstrainedPanel.add(multiPointPanel, BorderLayout.CENTER);
            // Everything nests inside constraintedPanel: constrained choices on top, the info
            // label in the middle, and the unconstrained choices with the multi-point controls
            // below. Only that panel is added to this tab, at the top.
            constraintedPanel.add(unconstrainedPanel, "South");
            this.add(constraintedPanel, "North");

            // Listeners are wired last, once both radio panels exist.
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Only selectedRadioButtonIndex events from the two radio panels matter. Each is pushed to the
     * model through its own SetSource method, and other sources or properties are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() == constrainedRadioButtonPanel &&
                evt.getPropertyName().equals("selectedRadioButtonIndex")) {
            connPtoP1SetSource();
        }

        if (evt.getSource() == unconstrainedRadioButtonPanel &&
                evt.getPropertyName().equals("selectedRadioButtonIndex")) {
            connPtoP2SetSource();
        }
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    /**
     * Set state of isConstrained.  This will modify informational text in the label.
     */
    public void setIsConstrained(boolean isConstrained) {
        // Only the stored flag and the label text change. Neither radio panel's selection nor the
        // model is touched, and no property event is fired.
        fieldIsConstrained = isConstrained;

        if (isConstrained) {
            constraintInfoLabel.setText(
                    InterUtil.getVdocString(
                    "Current_problem_definition_will_use_a_constrained_method"));
        } else {
            constraintInfoLabel.setText(
                    InterUtil.getVdocString(
                    "Current_problem_definition_will_use_an_unconstrained_method"));
        }
    }

    /**
     * Set handle to OptimizationControlData (Model).
     */
    public void setOptimizationControlData(OptimizationControlData optimizationControlData) {
        // This is an identity check, so passing the same instance again returns without refreshing
        // the controls. initData runs before the event is fired, so listeners see the panel
        // already showing the new model. A null model leaves the radio buttons and check box as
        // they were.
        if (this.optimizationControlData != optimizationControlData) {
            try {
                OptimizationControlData old = getOptimizationControlData();
                this.optimizationControlData = optimizationControlData;
                initData();
                firePropertyChange("optimizationControlDataVar", old, optimizationControlData);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }

    private void multiPointCheckBoxChanged(ItemEvent e) {
        try {
            // The button is enabled first, so it follows the box even when the model write fails.
            // That happens, for example, when no model is set, and the error then goes to
            // handleException.
            userTableButton.setEnabled(multiPointCheckBox.isSelected());
            getOptimizationControlData().setMultiPoint(
                    multiPointCheckBox.isSelected());
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void userTableButtonSelected(ActionEvent evt) {
        try {
            // Runs the controller's design-points action with a null event. The controller must
            // have been given to the constructor; otherwise the call fails and is reported through
            // handleException.
            controller.getAction(controller.ACT_DPOINTS).actionPerformed(null);
        }
        catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Shared listener for the button and the check box. Each callback checks the source, so events
     * from any other component it might be attached to are ignored.
     */
    private class MyEventHandler implements ActionListener, ItemListener {

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == userTableButton) {
                userTableButtonSelected(evt);
            }
        }

        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == multiPointCheckBox) {
                multiPointCheckBoxChanged(e);
            }
        }
    }
}
