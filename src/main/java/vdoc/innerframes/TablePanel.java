package vdoc.innerframes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

import vdoc.tables.VdocTable;
import vdoc.util.ProcessException;

/**
 * Panel that shows one VdocTable in a scroll pane, with its header as the column header view.
 */
public class TablePanel extends JPanel {

	private VdocTable table = null;

	private TableModel tableModel = null;

	private JScrollPane tableScrollPane = null;
	/**
	 * Constructor of the class.
	 * 
	 */
	public TablePanel(VdocTable aVgTable, TableModel aPanelTableModel) {
		// The table must be stored before init, since init builds the scroll pane from it.
		this.setTable(aVgTable);
		this.setTableModel(aPanelTableModel);
		init();
	}
	/**
	 * Returns the table associated with this panel.
	 * 
	 * @return the table
	 * 
	 */
	public VdocTable getTable() {
		return table;
	}
	/**
	 * Returns the tableModel associated with this panel.
	 * 
	 * @return the tableModel.
	 * 
	 */
	public TableModel getTableModel() {
		return tableModel;
	}
	/**
	 * Returns the scrollPane of the table.
	 * 
	 * @return the scrollPane of the table.
	 * 
	 */
	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			try {
				// Repaint the whole panel whenever a scroll bar moves.
				AdjustmentListener scrollListener = new AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent e) {
						repaint();
					}
				};

				tableScrollPane = new JScrollPane();
				tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

				tableScrollPane.getVerticalScrollBar().addAdjustmentListener(scrollListener);
				tableScrollPane.getHorizontalScrollBar().addAdjustmentListener(scrollListener);

				tableScrollPane.setViewportView(getTable());
				// Reads the field directly, so a null table makes this throw; the throwable is
				// caught below and the scroll pane is left partly set up.
				tableScrollPane.setColumnHeaderView(table.getTableHeader());
				// Client property read by the Swing viewport to choose its scrolling mode.
				tableScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return tableScrollPane;
	}
	/**
	 * Returns the size of the table's viewport.
	 * 
	 * @return the size of the table's viewport.
	 * 
	 */
	public Dimension getTableSize() {
		Dimension vipPortBounds = null;
		// Size of the area inside the viewport border, not the full size of the table.
		vipPortBounds = getTableScrollPane().getViewportBorderBounds().getSize();
		return vipPortBounds;
	}
	/**
	 * Catches throwable objects thrown within the body
	 * of this class and directs them to the exception 
	 * handling mechanism.
	 * 
	 * @param   e the throwable object.
	 * 
	 */
	private void handleException(Throwable e) {
		ProcessException ex = new ProcessException(e);
	}
	/**
	 * Initializes this panel
	 * 
	 * 
	 */
	private void init() {
		try {
			this.setLayout(new BorderLayout());
			this.setSize(160, 120);
			this.add(getTableScrollPane(), "Center");
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * This method is used to associate this panel with a table.
	 * 
	 * @param aTable the table to be associated with this panel.
	 * 
	 */
	private void setTable(VdocTable aTable) {
		this.table = aTable;
	}
	/**
	 * This method is used to associate this panel with a tableModel.
	 * 
	 * @param aTableModel the tableModel to be associated with this panel.
	 * 
	 */
	private void setTableModel(TableModel aTableModel) {
		this.tableModel = aTableModel;
	}
}
