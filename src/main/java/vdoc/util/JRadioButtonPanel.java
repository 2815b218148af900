package vdoc.util;

/**
 *    This class is a panel of mutually exclusive radio buttons. The buttons are numbered in the
 *    order they are added, and the bound property "selectedRadioButtonIndex" tells which one is
 *    selected.
 */
public class JRadioButtonPanel extends javax.swing.JPanel implements java.awt.event.ItemListener {
    
    private javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
    private java.util.Vector radioButtonList = new java.util.Vector(10,10);
    /**
     * Never null: until a button is selected this is a button outside the panel and the group,
     * while the index is -1.
     */
    private javax.swing.JRadioButton fieldSelectedRadioButton = new javax.swing.JRadioButton();
    /**
     * Stays -1 until a button of the list is selected.
     */
    private int fieldSelectedRadioButtonIndex = -1;
    
    public JRadioButtonPanel() {
        super();
    }
    
    public JRadioButtonPanel(java.awt.LayoutManager layout) {
        super(layout);
    }
    
    /**
     * Only radio buttons join the button group, get this panel as item listener and go into the
     * index list; any other component is just added to the panel.
     */
    public java.awt.Component add(java.awt.Component comp) {
        if (comp != null && comp instanceof javax.swing.JRadioButton) {
            javax.swing.JRadioButton button = (javax.swing.JRadioButton)comp;
            group.add(button);
            button.addItemListener(this);
            radioButtonList.addElement(button);
        }
        // A button that is already selected when added fires no SELECTED event here, so adding it
        // does not set the index.
        return super.add(comp);
    }
    
    public javax.swing.JRadioButton getSelectedRadioButton() {
        return fieldSelectedRadioButton;
    }
    
    public int getSelectedRadioButtonIndex() {
        return fieldSelectedRadioButtonIndex;
    }
    
    /**
     * A button of this panel that becomes selected, by the user or by code, sets the index;
     * deselection events and buttons not in the list are ignored.
     */
    public void itemStateChanged(java.awt.event.ItemEvent event) {
        int radioButtonIndex;
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED
                && (radioButtonIndex = radioButtonList.indexOf(event.getSource())) > -1) {
            setSelectedRadioButtonIndex(radioButtonIndex);
        }
    }
    
    /**
     * Selects the button at the index. The selected button is set before the event fires, so
     * listeners of "selectedRadioButtonIndex" may read getSelectedRadioButton. The value must be a
     * valid list index, or elementAt throws.
     */
    public void setSelectedRadioButtonIndex(int value) {
        // Taken first, so the event reports the index from before this call.
        int old = fieldSelectedRadioButtonIndex;
        // Read before any field changes, so an index out of range throws and leaves the state as
        // it was.
        javax.swing.JRadioButton radioButton = (javax.swing.JRadioButton)radioButtonList.elementAt(value);
        fieldSelectedRadioButtonIndex = value;
        fieldSelectedRadioButton = radioButton;
        // Selecting the button calls itemStateChanged again with the same index, which changes
        // nothing and fires no event.
        radioButton.setSelected(true);
        // An equal old and new index fires nothing, so selecting the current index again notifies
        // no one.
        firePropertyChange("selectedRadioButtonIndex", old, value);
    }
}
