/*
 * Swing table that lists AvailableTableModel's names, with several rows selectable at once, no
 * single-cell selection and no popup menu.
 */
package vdoc.dialogs.auxil;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import vdoc.tablerenderers.NameColumnRenderer;
import vdoc.tables.VdocTable;

/**
 * Table which lists (by name) the available inputs and responses for attachment.
 *
 */
public class AvailableTable extends VdocTable
{
  public AvailableTable(TableModel tm)
  {
    super(tm,null);
    new JTextField();
    // The argument column is drawn by NameColumnRenderer instead of the default String renderer.
    getColumn(AvailableTableModel.ARGS_COL).setCellRenderer(new NameColumnRenderer(this));
    setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    setCellSelectionEnabled(false);
    setRowSelectionAllowed(true);
    getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

	/**
	 * Returning null here means this table offers no popup menu.
	 */
	protected JPopupMenu getPopupMenu()
	{
		return null;
	}
  
	protected void processKeyEvent(KeyEvent ke)
	{
		super.processKeyEvent(ke);
	}

}
