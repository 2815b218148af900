/*
 * Keeps a menu's radio-button items in one ButtonGroup and records which item is selected, both as
 * the item and as its position among the radio items added so far. Adding a radio item joins it to
 * the group, registers this menu as its item listener and appends it to a list. Item events, and
 * calls to either setter, update both recorded values, and each change is announced as a bound
 * property change. Removing items reverses the add steps so that the list, the group and the
 * listeners stay in step.
 */
package vdoc.util;

/**
 *    This class is a is a radio button menu that allows mutually exclusive buttons
 *    similar to the menu item
 */
public  class JRadioButtonMenu extends javax.swing.JMenu implements java.awt.event.ItemListener{
    
    private javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
    /**
     * Radio items in the order they were added; other menu items are not stored, so positions here
     * can differ from menu positions.
     */
    private java.util.Vector radioButtonList = new java.util.Vector(10,10);
    /**
     * Starts as a placeholder that is not in the list, so its index lookup gives -1.
     */
    private javax.swing.JRadioButtonMenuItem fieldSelectedRadioButton = new javax.swing.JRadioButtonMenuItem();
    protected transient java.beans.PropertyChangeSupport propertyChange = new java.beans.PropertyChangeSupport(this);
    /**
     * -1 means nothing has been selected yet.
     */
    private int fieldSelectedRadioButtonIndex = -1;
    
    
    public javax.swing.JMenuItem add(javax.swing.JMenuItem item) {
        if (item != null && item instanceof javax.swing.JRadioButtonMenuItem) {
            javax.swing.JRadioButtonMenuItem item1 = (javax.swing.JRadioButtonMenuItem)item;
            group.add(item1);
            item1.addItemListener(this);
            radioButtonList.addElement(item1);
        }
        return super.add(item);
    }
    
    public javax.swing.JRadioButtonMenuItem getSelectedRadioButton() {
        return fieldSelectedRadioButton;
    }
    
    public int getSelectedRadioButtonIndex() {
        return fieldSelectedRadioButtonIndex;
    }
    
    /**
     * Runs for every item event without looking at whether the item was selected or deselected, so
     * the recorded selection follows the last event that arrives.
     */
    public void itemStateChanged(java.awt.event.ItemEvent event) {
        int radioButtonIndex;
        javax.swing.JRadioButtonMenuItem source = (javax.swing.JRadioButtonMenuItem)(javax.swing.JRadioButtonMenuItem)event.getSource();
        if ((radioButtonIndex = radioButtonIndex(source)) > -1 ) {
            setSelectedRadioButtonIndex(radioButtonIndex);
            setSelectedRadioButton(source);
        }
    }
    
    /**
     *  Returns the position of the item in the radio button list, or -1 if it is not there.
     */
    protected int radioButtonIndex(javax.swing.JRadioButtonMenuItem item) {
        int index;
        // Compares by identity, not equals, stopping at the first match.
        for (index = 0; index < radioButtonList.size() && radioButtonList.elementAt(index) != item; index++) {}
        if (index >= radioButtonList.size()) {
            index = -1;
        }
        return index;
    }
    
    /**
     * Here index is a menu position, not a position in the radio list, so the component is looked
     * up first to find the matching radio item.
     */
    public void remove(int index) {
        synchronized (getTreeLock()) {
            java.awt.Component obj = getMenuComponent(index);
            if (obj != null && obj instanceof javax.swing.JRadioButtonMenuItem) {
                javax.swing.JRadioButtonMenuItem item = (javax.swing.JRadioButtonMenuItem)obj;
                group.remove(item);
                item.removeItemListener(this);
                radioButtonList.removeElement(item);
            }       
            super.remove(index);
        }
    }
    
    public void removeAll() {
        synchronized (getTreeLock()) {
            while (radioButtonList.size() > 0) {
                javax.swing.JRadioButtonMenuItem item = (javax.swing.JRadioButtonMenuItem)radioButtonList.elementAt(0);
                group.remove(item);
                item.removeItemListener(this);
                radioButtonList.removeElementAt(0);
            }
            super.removeAll();
        }
    }
    
    /**
     * The setter and setSelectedRadioButtonIndex call each other. The recursion stops once both
     * fields agree, because the second call then finds its value unchanged. Only the recorded
     * state changes; the item's selected state in the group is left as it is.
     */
    public void setSelectedRadioButton(javax.swing.JRadioButtonMenuItem value) {
        int radioButtonIndex;
        javax.swing.JRadioButtonMenuItem old = fieldSelectedRadioButton;
        fieldSelectedRadioButton = value;
        firePropertyChange("selectedRadioButton", old, value);
        if (value != old) {
            if ((radioButtonIndex = radioButtonIndex(value)) > -1) {
                setSelectedRadioButtonIndex(radioButtonIndex);
            }
        }
    }
    
    /**
     * Precondition: value must lie between 0 and size minus 1, because elementAt throws for
     * anything else, including -1. Example: starting from -1, a call with 2 stores 2 and then
     * selects item 2. That call passes 2 back here, where old now equals 2, so the recursion ends.
     */
    public void setSelectedRadioButtonIndex(int value) {
        int old = fieldSelectedRadioButtonIndex;
        fieldSelectedRadioButtonIndex = value;
        firePropertyChange("selectedRadioButtonIndex", new Integer(old), new Integer(value));
        javax.swing.JRadioButtonMenuItem radioButton = (javax.swing.JRadioButtonMenuItem)radioButtonList.elementAt(value);
        if (value != old) {
            setSelectedRadioButton(radioButton);
        }
    }
}
