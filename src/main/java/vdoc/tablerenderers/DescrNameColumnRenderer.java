/*
 * Paints a column with the description of the CatalogData object that the table model returns for
 * each row, ignoring the cell value JTable passes in. A single JLabel is reconfigured and returned
 * for every cell, so each call sets foreground, background, border and text again. Unselected
 * random-child rows are light gray. Focus on an editable cell switches to the look-and-feel focus
 * colors. Layout, repaint and property-change methods are emptied so this per-cell setup triggers
 * no extra work.
 */
package vdoc.tablerenderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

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
public class DescrNameColumnRenderer extends JLabel implements TableCellRenderer {
    /**
     * Static, so each new instance of this class replaces it with an equal empty border shared by
     * all instances.
     */
    protected static Border noFocusBorder;
    
    private VdocTableModel model = null;
    private CatalogData catData = null;
    
    
    public DescrNameColumnRenderer(JTable table) {
        super();
        noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        setOpaque(true);
        setBorder(noFocusBorder);

        // Cast and cached once; a table whose model is not a VdocTableModel fails here with
        // ClassCastException.
        model = (VdocTableModel) table.getModel();
    }
    
    
    public Component getTableCellRendererComponent(
                                                   JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        
        // The view row goes to the model unchanged, with no view-to-model conversion.
        catData = (CatalogData) model.getDataAtRow(row);
        
        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {

            super.setForeground(Color.black);
            if (catData != null && catData.isRandomChild()) super.setBackground(Color.lightGray);
            else super.setBackground(table.getBackground());
        }

        // Focus is handled after the selection colors, so a focused editable cell takes the focus
        // colors even when it is selected.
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

        if (catData != null) setText(catData.getDescription());
        else setText(null);
        
        return this;
    }
    
    /**
     * Resetting to null drops the colors left from the last painted cell after a look-and-feel
     * change; the next paint sets them again.
     */
    public void updateUI() {
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }

    /*
      The following methods are overridden as no-ops as a performance measure
      for renderers.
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
