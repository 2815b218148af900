/*
 * Shows a cell value centered and formatted as a number by DoubleFormat, falling back to the raw
 * text when it cannot be parsed.
 */
package vdoc.tablerenderers;

import java.text.ParseException;

import javax.swing.table.DefaultTableCellRenderer;

import vdoc.util.DoubleFormat;

public class DoubleRenderer extends DefaultTableCellRenderer {

	public DoubleRenderer() {
    
        super();
		setHorizontalAlignment(CENTER);
	}

	public String getText() {
		String text = super.getText();
        try {

            return DoubleFormat.formatNumber(text);
        }
        catch (ParseException ex) {

            return text;
        }
	}
}
