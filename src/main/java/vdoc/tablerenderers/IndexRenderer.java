/*
 * Shows cell values centered on a light gray background; DesignPointFixedTable uses it for its
 * index column.
 */
package vdoc.tablerenderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IndexRenderer extends DefaultTableCellRenderer {

	public IndexRenderer() {
    
        super();
		setHorizontalAlignment(CENTER);
        setBackground(Color.lightGray);
	}
    
	public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
 
        // Set again on every call because DefaultTableCellRenderer keeps it as the unselected
        // color; selected cells still get the table's selection background.
        super.setBackground(Color.lightGray);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
