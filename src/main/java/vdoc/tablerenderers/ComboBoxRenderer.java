/*
 * Draws a table cell like a closed combo box: the text sits at the left and a pointer icon at the
 * right. This happens only when the table reports the cell as editable. A non-editable cell is
 * painted light gray with no text. The items given to the constructor are only stored and returned
 * by getItems; they play no part in painting.
 */
package vdoc.tablerenderers;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vdoc.util.InterUtil;

public class ComboBoxRenderer extends DefaultTableCellRenderer {
    private java.util.List itemList = new ArrayList();
    private Color tableBackGroundColor;
    private Color nonEditBackGroundColor;

    
    public ComboBoxRenderer(String[] items) {

        String iconName = InterUtil.getIconName("ComboBoxPointer");
        setIcon(new ImageIcon(this.getClass().getResource(iconName)));
        setHorizontalAlignment(JLabel.RIGHT);
        setVerticalAlignment(JLabel.CENTER);
        setHorizontalTextPosition(SwingConstants.LEFT);
        setIconTextGap(10);

        for(int i=0; i < items.length; i++) itemList.add(items[i]);
        // Captured once at construction because one component paints every cell; editable cells
        // reset to this color so the gray set for a non-editable cell does not carry over.
        tableBackGroundColor = this.getBackground();
        //Non edit cell background
        nonEditBackGroundColor = Color.lightGray;
    }


    /**
     * Builds a new array holding the items in construction order, so changing the returned array
     * leaves the stored list untouched.
     */
    public Object[] getItems() {

        Object[] os = new Object[itemList.size()];
        for(int i=0; i<itemList.size(); i++) {
            
            os[i] = itemList.get(i);
        }
        return os;
    }

    
    public Component getTableCellRendererComponent(
                                                   JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        //Editable cell is displayed as normal combo
        if (table.isCellEditable(row,column)) {
            
            // DefaultTableCellRenderer keeps a color set before the superclass call as the
            // unselected background, so selected cells still show the table's selection color.
            setBackground(tableBackGroundColor);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        //Non-editable cell is displayed empty with nonEditBackGroundColor background
        else {

            setBackground(nonEditBackGroundColor);
            // Passing null instead of the value makes the superclass show empty text while it
            // still applies selection and focus styling.
            return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        }
    }
    
}
