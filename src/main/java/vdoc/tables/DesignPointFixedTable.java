package vdoc.tables;

import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.IndexRenderer;

/**
 * Display a table with a view of elements specified by the provided table model.
 * The calling class of this class has to provide the table model.
 */
public class DesignPointFixedTable extends VdocTable {

	/**
	 * DesignPointFixedTable constructor.
	 * @param tModel
	 * @param controller
	 */
	public DesignPointFixedTable(TableModel tModel, Controller controller) {

		super(tModel, controller);
        IndexRenderer indexRenderer = new IndexRenderer();
        // The column is looked up by its localized header, so it must equal the header the model
        // sets.
        getColumn(DesignPointFixedTableModel.INDEX_COL_NAME).setCellRenderer(indexRenderer);
	}
    
    
    /**
     * Returns null, so this table offers no popup menu.
     */
    protected JPopupMenu getPopupMenu() {
      
        return null;
    }   
}
