/*
 * Shows a comma-separated list of numbers centered, reformatting each entry through DoubleFormat.
 */
package vdoc.tablerenderers;

import java.text.ParseException;
import java.util.StringTokenizer;

import javax.swing.table.DefaultTableCellRenderer;

import vdoc.util.DoubleFormat;

public class DoubleArrayRenderer extends DefaultTableCellRenderer {

	public DoubleArrayRenderer() {
    
        super();
		setHorizontalAlignment(CENTER);
	}

	/**
	 * Text is split on commas and spaces. For example, "1.5, 2" gives two tokens and becomes "[" +
	 * formatted 1.5 + ", " + formatted 2 + "]", while a single token gets no brackets. If any
	 * token fails to parse, the raw text is returned whole.
	 */
	public String getText() {
    
        StringBuffer buffer = new StringBuffer();
        String text = super.getText();
        StringTokenizer tokenizer = new StringTokenizer(text, ", ");
        try {

            int countTokens = tokenizer.countTokens();
            if(countTokens > 1) buffer.append('[');
            
            while (tokenizer.hasMoreTokens()) {
                
                buffer.append(DoubleFormat.formatNumber(tokenizer.nextToken()));
                if (tokenizer.hasMoreTokens()) buffer.append(", ");
            }
            if(countTokens > 1) buffer.append(']');
            
            return buffer.toString();
        }
        catch (ParseException ex) {

            return text;
        }
    }
}
