/*
 * Draws cells as plain text on a light gray background to mark them as not editable, with an
 * optional horizontal alignment chosen at construction.
 */
package vdoc.tablerenderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NonEditRenderer extends DefaultTableCellRenderer {

    public NonEditRenderer() {
    
        super();
        setBackground(Color.lightGray);
    }


    public NonEditRenderer(int alignment) {
    
        super();
        // Only CENTER and RIGHT are kept; any other value, LEADING and TRAILING included, becomes
        // LEFT. The no-argument constructor keeps the superclass default alignment instead.
        switch(alignment){

            case CENTER:
                setHorizontalAlignment(CENTER);
                break;
            case RIGHT:
                setHorizontalAlignment(RIGHT);
                break;
            default:
                setHorizontalAlignment(LEFT);
        }
        setBackground(Color.lightGray);
    }
    
    
    public Component getTableCellRendererComponent(
                                                   JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
 
        // Set before each delegation because the superclass keeps it as the unselected color;
        // selected cells still show the table's selection background.
        super.setBackground(Color.lightGray);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
