/*
 * A Swing panel that edits four numeric settings of an NGOControlData object: crossover
 * probability, crossover distribution index, mutation probability and mutation distribution index,
 * each shown as a label beside a text field. Components are built lazily by their getters;
 * initialize assembles the layout and then initConnections registers one listener on all four
 * fields. Values move both ways: setNGOControlDataThis copies model values into the fields through
 * the connPtoPnSetTarget methods, and a "text" property change on a field runs the matching
 * connPtoPnSetSource, which parses the text and stores it in the model. Failures all go to
 * handleException, and replacing the model fires "NGOControlDataThis" through the panel's own
 * PropertyChangeSupport.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.project.NGOControlData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class NSGATabPanel extends JPanel
    implements DialogConstants
{

    static {
        // Runs once at class load: takes the keymap of a throwaway text field and removes its
        // binding for Enter (key code 10, no modifiers). The field is discarded, so the change
        // survives only through that keymap object, which Swing text components can share.
        JTextField nullfield = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(10, 0);
        nullfield.getKeymap().removeKeyStrokeBinding(enter);
    }
    // The controller   - project data
    protected transient java.beans.PropertyChangeSupport propertyChange;
    /**
     * The model being edited; while it is null every connPtoP method does nothing, so the fields
     * are neither filled nor read back.
     */
    private NGOControlData ivjNGOControlData;
    private JPanel ivjMainPanel;
    private JPanel ivjMainNorthPanel;
    private JLabel ivjProbCrossOverLabel;
    private JPanel ivjMainDataPanel;
    private BoundDoubleJTextField ivjProbCrossOverTextField;
    private JLabel ivjCrossOverDisIndexLabel;
    private JLabel ivjProbMutationLabel;
    private BoundDoubleJTextField ivjMutationDisIndexTextField;
    /**
     * The single listener attached to all four text fields; it must exist before initialize runs,
     * because initConnections registers it.
     */
    private IvjEventHandler ivjEventHandler;
    private BoundDoubleJTextField ivjCrossOverDisIndexTextField;
    private BoundDoubleJTextField ivjProbMutationTextField;
    private JLabel ivjMutationDisIndexLabel;
    private JPanel ivjMainLabelPanel;
    private GridLayout ivjMainDataPanelGridLayout;
    private GridLayout ivjMainLabelPanelGridLayout;
    private BorderLayout ivjMainNorthPanelBorderLayout;
    private BorderLayout ivjMainPanelBorderLayout;

    /**
     * Routes a field's change to the setter for the one model property that the field edits.
     */
    class IvjEventHandler
        implements PropertyChangeListener
    {

        public void propertyChange(PropertyChangeEvent evt)
        {
            // The source is compared by identity against the getter's result; this matches because
            // each getter returns the same cached field once built. Events with other property
            // names are ignored.
            if(evt.getSource() == NSGATabPanel.this.getProbCrossOverTextField() && evt.getPropertyName().equals("text"))
                connPtoP1SetSource();
            if(evt.getSource() == NSGATabPanel.this.getCrossOverDisIndexTextField() && evt.getPropertyName().equals("text"))
                connPtoP2SetSource();
            if(evt.getSource() == NSGATabPanel.this.getProbMutationTextField() && evt.getPropertyName().equals("text"))
                connPtoP3SetSource();
            if(evt.getSource() == NSGATabPanel.this.getMutationDisIndexTextField() && evt.getPropertyName().equals("text"))
                connPtoP4SetSource();
        }

        IvjEventHandler()
        {
        }
    }


    public NSGATabPanel()
    {
        ivjNGOControlData = null;
        // Created before initialize, since initConnections adds this handler to each field and a
        // null listener would not receive events.
        ivjEventHandler = new IvjEventHandler();
        ivjProbCrossOverLabel = null;
        ivjProbCrossOverTextField = null;
        ivjCrossOverDisIndexLabel = null;
        ivjCrossOverDisIndexTextField = null;
        ivjProbMutationLabel = null;
        ivjProbMutationTextField = null;
        ivjMutationDisIndexLabel = null;
        ivjMutationDisIndexTextField = null;
        initialize();
    }

    /**
     * Registers with this panel's own PropertyChangeSupport, so the listener receives the events
     * sent by firePropertyChange below, including "NGOControlDataThis".
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * Copies the crossover-probability text into the model. For example, text "0.9" stores 0.9,
     * while empty text or "abc" makes new Double throw NumberFormatException, which
     * handleException drops, so the model keeps its previous value.
     */
    private void connPtoP1SetSource()
    {
        try
        {
            if(getNGOControlData() != null)
                getNGOControlData().setNSGAProbCrossOver(new Double(getProbCrossOverTextField().getText()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Shows the model's crossover probability in its field. If the field reports this setText as a
     * "text" change, the handler parses the same value and writes it straight back to the model.
     */
    private void connPtoP1SetTarget()
    {
        try
        {
            if(getNGOControlData() != null)
                getProbCrossOverTextField().setText(String.valueOf(getNGOControlData().getNSGAProbCrossOver()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * The field is a double-style field, but the text is parsed as an Integer: "20" stores 20,
     * while "20.0" or "2e1" throws NumberFormatException and is silently ignored, leaving the old
     * index in the model.
     */
    private void connPtoP2SetSource()
    {
        try
        {
            if(getNGOControlData() != null)
                getNGOControlData().setDisIndexCrossOver(new Integer(getCrossOverDisIndexTextField().getText()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    private void connPtoP2SetTarget()
    {
        try
        {
            if(getNGOControlData() != null)
                getCrossOverDisIndexTextField().setText(String.valueOf(getNGOControlData().getDisIndexCrossOver()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Same as connPtoP1SetSource but for mutation probability; text that does not parse is
     * ignored, and the model value is left unchanged.
     */
    private void connPtoP3SetSource()
    {
        try
        {
            if(getNGOControlData() != null)
                getNGOControlData().setNSGAProbMutation(new Double(getProbMutationTextField().getText()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    private void connPtoP3SetTarget()
    {
        try
        {
            if(getNGOControlData() != null)
                getProbMutationTextField().setText(String.valueOf(getNGOControlData().getNSGAProbMutation()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Parsed as an Integer like the crossover index, so decimal text is ignored here in the same
     * way.
     */
    private void connPtoP4SetSource()
    {
        try
        {
            if(getNGOControlData() != null)
                getNGOControlData().setDisIndexMutation(new Integer(getMutationDisIndexTextField().getText()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    private void connPtoP4SetTarget()
    {
        try
        {
            if(getNGOControlData() != null)
                getMutationDisIndexTextField().setText(String.valueOf(getNGOControlData().getDisIndexMutation()));
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Public, and delegates to this class's support object; property changes sent through this
     * three-argument signature reach listeners registered with addPropertyChangeListener above.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    private JPanel getMainDataPanel()
    {
        // Built once and then cached. The fields are added top to bottom in the same order as the
        // labels in getMainLabelPanel, so each row of the two four-row grids lines up; reordering
        // one list without the other mismatches labels and fields.
        if(ivjMainDataPanel == null)
            try
            {
                ivjMainDataPanel = new JPanel();
                ivjMainDataPanel.setLayout(getMainDataPanelGridLayout());
                ivjMainDataPanel.add(getProbCrossOverTextField());
                ivjMainDataPanel.add(getCrossOverDisIndexTextField());
                ivjMainDataPanel.add(getProbMutationTextField());
                ivjMainDataPanel.add(getMutationDisIndexTextField());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjMainDataPanel;
    }

    private GridLayout getMainDataPanelGridLayout()
    {
        // A new layout is made on each call and held in a local variable; the result is null if
        // construction fails.
        GridLayout ivjMainDataPanelGridLayout = null;
        try
        {
            ivjMainDataPanelGridLayout = new GridLayout(4, 1);
            ivjMainDataPanelGridLayout.setVgap(5);
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
        return ivjMainDataPanelGridLayout;
    }

    private JPanel getMainLabelPanel()
    {
        // Holds the four labels in the same row order as the text fields in getMainDataPanel.
        if(ivjMainLabelPanel == null)
            try
            {
                ivjMainLabelPanel = new JPanel();
                ivjMainLabelPanel.setLayout(getMainLabelPanelGridLayout());
                ivjMainLabelPanel.add(getProbCrossOverLabel());
                ivjMainLabelPanel.add(getCrossOverDisIndexLabel());
                ivjMainLabelPanel.add(getProbMutationLabel());
                ivjMainLabelPanel.add(getMutationDisIndexLabel());
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjMainLabelPanel;
    }

    private GridLayout getMainLabelPanelGridLayout()
    {
        GridLayout ivjMainLabelPanelGridLayout = null;
        try
        {
            ivjMainLabelPanelGridLayout = new GridLayout(4, 1);
            ivjMainLabelPanelGridLayout.setVgap(5);
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
        return ivjMainLabelPanelGridLayout;
    }

    private JPanel getMainNorthPanel()
    {
        // Labels go in Center, so they take any extra width, while the fields sit in East at their
        // preferred width of eight columns. The layout leaves a 10-pixel gap between the two.
        if(ivjMainNorthPanel == null)
            try
            {
                ivjMainNorthPanel = new JPanel();
                ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
                ivjMainNorthPanel.add(getMainLabelPanel(), "Center");
                ivjMainNorthPanel.add(getMainDataPanel(), "East");
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjMainNorthPanel;
    }

    private BorderLayout getMainNorthPanelBorderLayout()
    {
        BorderLayout ivjMainNorthPanelBorderLayout = null;
        try
        {
            ivjMainNorthPanelBorderLayout = new BorderLayout();
            ivjMainNorthPanelBorderLayout.setHgap(10);
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
        return ivjMainNorthPanelBorderLayout;
    }

    private JPanel getMainPanel()
    {
        // The empty border gives 7 pixels of padding at the top, left and right, and none at the
        // bottom. The rows are placed at North, so they keep their preferred height and do not
        // stretch when the panel grows.
        if(ivjMainPanel == null)
            try
            {
                ivjMainPanel = new JPanel();
                ivjMainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
                ivjMainPanel.setLayout(getMainPanelBorderLayout());
                ivjMainPanel.add(getMainNorthPanel(), "North");
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjMainPanel;
    }

    private BorderLayout getMainPanelBorderLayout()
    {
        BorderLayout ivjMainPanelBorderLayout = null;
        try
        {
            ivjMainPanelBorderLayout = new BorderLayout();
            ivjMainPanelBorderLayout.setVgap(5);
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
        return ivjMainPanelBorderLayout;
    }

    private NGOControlData getNGOControlData()
    {
        return ivjNGOControlData;
    }

    /**
     * Public getter for the bean property named "NGOControlDataThis", the name used when firing
     * its change event.
     */
    public NGOControlData getNGOControlDataThis()
    {
        return getNGOControlData();
    }

    private JLabel getProbCrossOverLabel()
    {
        if(ivjProbCrossOverLabel == null)
            try
            {
                ivjProbCrossOverLabel = new JLabel(InterUtil.getVdocString("Probability_of_Cross-Over"));
                // Alignment 4 is SwingConstants.RIGHT, so each label's text sits flush against the
                // field beside it; the text comes from InterUtil by key.
                ivjProbCrossOverLabel.setHorizontalAlignment(4);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjProbCrossOverLabel;
    }

    private BoundDoubleJTextField getProbCrossOverTextField()
    {
        if(ivjProbCrossOverTextField == null)
            try
            {
                ivjProbCrossOverTextField = new BoundDoubleJTextField();
                ivjProbCrossOverTextField.setHorizontalAlignment(4);
                // Eight columns set the field's preferred width, which fixes the width of the East
                // column of the layout.
                ivjProbCrossOverTextField.setColumns(8);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjProbCrossOverTextField;
    }

    private JLabel getCrossOverDisIndexLabel()
    {
        if(ivjCrossOverDisIndexLabel == null)
            try
            {
                ivjCrossOverDisIndexLabel = new JLabel(InterUtil.getVdocString("DisIndex_of_Cross-Over"));
                ivjCrossOverDisIndexLabel.setHorizontalAlignment(4);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjCrossOverDisIndexLabel;
    }

    private BoundDoubleJTextField getCrossOverDisIndexTextField()
    {
        if(ivjCrossOverDisIndexTextField == null)
            try
            {
                ivjCrossOverDisIndexTextField = new BoundDoubleJTextField();
                ivjCrossOverDisIndexTextField.setHorizontalAlignment(4);
                ivjCrossOverDisIndexTextField.setColumns(8);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjCrossOverDisIndexTextField;
    }

    private JLabel getProbMutationLabel()
    {
        if(ivjProbMutationLabel == null)
            try
            {
                ivjProbMutationLabel = new JLabel(InterUtil.getVdocString("Probability_of_Mutation"));
                ivjProbMutationLabel.setHorizontalAlignment(4);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjProbMutationLabel;
    }

    private BoundDoubleJTextField getProbMutationTextField()
    {
        if(ivjProbMutationTextField == null)
            try
            {
                ivjProbMutationTextField = new BoundDoubleJTextField();
                ivjProbMutationTextField.setHorizontalAlignment(4);
                ivjProbMutationTextField.setColumns(8);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjProbMutationTextField;
    }

    private JLabel getMutationDisIndexLabel()
    {
        if(ivjMutationDisIndexLabel == null)
            try
            {
                ivjMutationDisIndexLabel = new JLabel(InterUtil.getVdocString("DisIndex_of_Mutation"));
                ivjMutationDisIndexLabel.setHorizontalAlignment(4);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjMutationDisIndexLabel;
    }

    private BoundDoubleJTextField getMutationDisIndexTextField()
    {
        if(ivjMutationDisIndexTextField == null)
            try
            {
                ivjMutationDisIndexTextField = new BoundDoubleJTextField();
                ivjMutationDisIndexTextField.setHorizontalAlignment(4);
                ivjMutationDisIndexTextField.setColumns(8);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        return ivjMutationDisIndexTextField;
    }

    /**
     * Created on first use rather than in a field initializer. This way a listener or fire call
     * that arrives before the fields of this class are set up still finds a support object.
     */
    protected java.beans.PropertyChangeSupport getPropertyChange()
    {
        if(propertyChange == null)
            propertyChange = new java.beans.PropertyChangeSupport(this);
        return propertyChange;
    }

    private void handleException(Throwable exception)
    {
        // NumberFormatException comes from parsing text a user is still typing, such as an empty
        // field, and it is dropped without any report. Every other throwable is passed to the
        // ProcessException constructor, and the new object is not kept.
        if(exception instanceof NumberFormatException)
        {
            return;
        } else
        {
            new ProcessException(exception);
            return;
        }
    }

    private void initConnections() throws Exception
    {
        // Listeners are attached first, and then the SetTarget calls load the current model into
        // the fields. During construction the model is still null, so these four calls change
        // nothing.
        getProbCrossOverTextField().addPropertyChangeListener(ivjEventHandler);
        getCrossOverDisIndexTextField().addPropertyChangeListener(ivjEventHandler);
        getProbMutationTextField().addPropertyChangeListener(ivjEventHandler);
        getMutationDisIndexTextField().addPropertyChangeListener(ivjEventHandler);
        connPtoP1SetTarget();
        connPtoP2SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();
    }

    private void initialize()
    {
        try
        {
            setLayout(new BorderLayout());
            // Sets an initial size of 427 by 281; a parent's layout manager can still resize the
            // panel.
            setSize(427, 281);
            add(getMainPanel(), "North");
            initConnections();
        }
        catch(Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    private void setNGOControlData(NGOControlData newValue)
    {
        // The identity check means that passing the model already held does nothing: no refresh
        // and no event.
        if(ivjNGOControlData != newValue)
            try
            {
                NGOControlData oldValue = getNGOControlData();
                ivjNGOControlData = newValue;
                // Refreshes all four fields from the new model before telling listeners. Switching
                // from model A to model B shows B's values and then fires ("NGOControlDataThis",
                // A, B). Passing null clears the model, but the fields keep their old text,
                // because each SetTarget skips a null model.
                connPtoP1SetTarget();
                connPtoP2SetTarget();
                connPtoP3SetTarget();
                connPtoP4SetTarget();
                firePropertyChange("NGOControlDataThis", oldValue, newValue);
            }
            catch(Throwable ivjExc)
            {
                handleException(ivjExc);
            }
    }

    /**
     * Public entry point that replaces the edited model; it refreshes the fields and notifies
     * listeners through setNGOControlData.
     */
    public void setNGOControlDataThis(NGOControlData newValue)
    {
        setNGOControlData(newValue);
    }


}
