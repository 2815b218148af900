/*
 * Renders a table's name column using the model's row data. When the row holds a DataAction, the
 * text and font come from that action's name label. Background colour depends on selection, on
 * whether the model allows editing, and on focus. The repaint, property-change and validation
 * methods are overridden empty, as is usual for a renderer that serves only as a rubber stamp for
 * painting.
 */
package vdoc.vscript.textcomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import vdoc.tables.VdocTableModel;
import vdoc.vscript.scriptactions.DataAction;

public class NameColumnRenderer extends JLabel
	implements TableCellRenderer {

	/**
	 * Static but rebuilt by every constructor, so all instances share the most recently created
	 * border.
	 */
	protected static Border noFocusBorder;

	private VdocTableModel dataModel;
	
	public NameColumnRenderer(VdocTableModel model) {
		super();
		dataModel = model;
		noFocusBorder = new EmptyBorder(1, 2, 1, 2);
		setOpaque(true);
		setBorder(noFocusBorder);
		setBackground(Color.lightGray);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
			
		Color bkColor = table.getBackground(); // get default color

		// The model's row object, not the cell value, decides how the text is styled.
		Object data = dataModel.getDataAtRow(row);

		// Cells the model marks read-only are shown in light grey whenever they are not selected.
		if (!dataModel.isCellEditable(row, column)) {
			bkColor = Color.lightGray;
		}

		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground(table.getForeground());
			super.setBackground(bkColor);
		}

		if (hasFocus) {

			setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );

			// The focus colours are used only when the table, rather than the model, reports the
			// cell as editable.
			if (table.isCellEditable(row, column)) {
				super.setForeground( UIManager.getColor("Table.focusCellForeground") );
				super.setBackground( UIManager.getColor("Table.focusCellBackground") );
			}
		} else {
			setBorder(noFocusBorder);
		}

		// A null value clears the text even if the row holds a DataAction.
		if (value == null) {
			setText(null);
		} else if (data instanceof DataAction){
			JLabel label = ((DataAction)data).getNameLabel();
			setText(label.getText());
			setFont(label.getFont());
		} else {
			setText(value.toString());
			setFont(table.getFont());
		}
		
		return this;
	}

	/**
	 * Painting happens only through the table, so the repaint requests this label would make by
	 * itself are discarded.
	 */
	public void repaint(long tm, int x, int y, int width, int height) {}
	public void repaint(Rectangle r) { }
	public void updateUI() {
		super.updateUI();
		// The foreground is cleared after a look-and-feel change; every render call sets it again.
		setForeground(null);
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
	public void validate() { }
	public void revalidate() {}
	
}
