/*
 * Paints each cell from the CatalogData that the table model holds for the row, not from the cell
 * value passed in. It copies the text, font and unselected foreground color from that data's name
 * label. An optional row map turns the view row into a model row before the lookup. One label is
 * reused for every cell, so each call sets colors, border and text again. Unselected random-child
 * rows are light gray, and focused editable cells use the look-and-feel focus colors.
 */
package vdoc.tablerenderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import vdoc.project.CatalogData;
import vdoc.tables.VdocTableModel;

/**
 * @see TableCellRenderer
 * @see DefaultTableCellRenderer
 */
public class NameColumnRenderer extends JLabel implements TableCellRenderer {
    /**
     * Static, so each new instance replaces it with an equal empty border shared by every
     * instance.
     */
    protected static Border noFocusBorder;
    
    private VdocTableModel model = null;
    private CatalogData catData = null;
    /**
     * Maps view rows to model rows when set.
     */
    private int[] rowMap = null;
    
    
    public NameColumnRenderer(JTable table) {
        super();
        noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        setOpaque(true);
        setBorder(noFocusBorder);

        model = (VdocTableModel) table.getModel();
    }
    
    public NameColumnRenderer(JTable table, int[] rowMap) {
        
        this(table);
        // The array is kept by reference, so later changes the caller makes to it affect lookups;
        // every view row the table paints must be a valid index into it.
        this.rowMap = rowMap;
    }

    public Component getTableCellRendererComponent(
                                                   JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
      
        // For example, with rowMap {2, 0, 1}, view row 0 reads model row 2; without a map the view
        // row is used directly.
        catData = (CatalogData) model.getDataAtRow(rowMap != null ? rowMap[row] : row);
        
        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else if(catData != null) {

            // Unselected rows with data take their foreground from the name label.
            super.setForeground(catData.getNameLabel().getForeground());
            if(catData.isRandomChild()) super.setBackground(Color.lightGray);
            else super.setBackground(table.getBackground());
        }
        else {
            
            super.setForeground(Color.black);
            super.setBackground(table.getBackground());
        }
        // Handled after the color choice, so a focused editable cell overrides both selection and
        // name-label colors.
        if (hasFocus) {
            setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
            if (table.isCellEditable(row, column)) {
                super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                super.setBackground( UIManager.getColor("Table.focusCellBackground") );
            }
        }
        else {
            setBorder(noFocusBorder);
        }
        if(catData != null) {
            
            setText(catData.getNameLabel().getText());
            setFont(catData.getNameLabel().getFont());
        }
        else setText(null);
        return this;
    }
    
    public void updateUI() {
        
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }
}
