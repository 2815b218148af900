/*
 * Shows a cell's Boolean value, or its "true"/"false" string, as a disabled, centered check box on
 * a light gray background. Each call first applies selection and focus colors and borders like a
 * standard renderer. It then forces the background back to light gray, so only the foreground
 * reflects selection and focus. Layout, repaint and property-change methods are emptied so that
 * stamping many cells with one component triggers no extra work.
 */
package vdoc.tablerenderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class NonEditCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
    
    private Color unselectedForeground;
    private Color unselectedBackground;
    protected static Border noFocusBorder;
    

    public NonEditCheckBoxRenderer() {
        
        super();
        setBackground(Color.lightGray);
        // Disabled so the box is drawn in its disabled look.
        setEnabled(false);
        setHorizontalAlignment(CENTER);
    }


    public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        
        if(isSelected) {
            
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {
            
            // Without stored unselected colors, the table's own foreground and background are
            // used.
            super.setForeground((this.unselectedForeground != null)? this.unselectedForeground: table.getForeground());
            super.setBackground((this.unselectedBackground != null)? this.unselectedBackground: table.getBackground());
        }
        setFont(table.getFont());
        if(hasFocus) {
            
            setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
            if(table.isCellEditable(row, column)) {
                
                super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                super.setBackground( UIManager.getColor("Table.focusCellBackground") );
            }
        }
        else {
            
            setBorder(noFocusBorder);
        }
        setValue(value);
        // Applied last, so it overrides both the selection background and the focus background set
        // above.
        super.setBackground(Color.lightGray);
        return this;
    }


    /**
     * A String is checked only when it equals "true" ignoring case, so "TRUE" is checked and "yes"
     * is not. A Boolean is used as it is. Null or any other type, such as Integer 1, leaves the
     * box unchecked.
     */
    protected void setValue(Object value) {

        Boolean checked = new Boolean(Boolean.FALSE.booleanValue());
        
        try {

            if(value instanceof String) checked = new Boolean((String) value);
            else if(value instanceof Boolean) checked = (Boolean) value;
        }
        catch(Exception e) {}
        
        // The Boolean is auto-unboxed; it is never null here because it starts as false and is
        // replaced only by a non-null value.
        setSelected(checked);
    }

    
    /*
     * The following methods are overridden as a performance measure to
     * to prune code-paths are often called in the case of renders
     * but which we know are unnecessary.  Great care should be taken
     * when writing your own firePropertyChange and you should
     * never call super.firePropertyChange method.
     */
    
    public void validate() {}
    public void revalidate() {}
    public void repaint(long tm, int x, int y, int width, int height) {}
    public void repaint(Rectangle r) { }
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
