/*
 * Sets up a table for objective rows whose model uses the column headers defined by
 * InputObjTableModel, since each column here is found by header text. The goal column gets a combo
 * box renderer over DBDefs.OG_NAMES. The name column gets a renderer bound to this table, and the
 * worst, target and weight columns get text editors with a double renderer. The popup menu offers
 * the controller's clipboard, delete and properties actions, and the name column is locked for
 * random-child rows.
 */
package vdoc.tables;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

/**
 * Table for displaying objectives.
 */
public class ObjTable extends VdocTable {

    /**
     * Creates a new ObjTable with the specified data model.
     * @param dm the table model
     * @param controller the controller supplying the popup actions
     */
    public ObjTable(TableModel dm, Controller controller) {
        super(dm, controller);
        // The combo lists DBDefs.OG_NAMES in array order. Its editor becomes the default for every
        // column whose class is JComboBox, not only the goal column.
        JComboBox goalBox = new JComboBox();
        for (int i=0; i<DBDefs.OG_NAMES.length; i++) {
            goalBox.addItem(DBDefs.OG_NAMES[i]);
        }
        this.setDefaultEditor(JComboBox.class, new vdoc.tableeditors.
                              DefaultVdocComboBoxEditor(goalBox));
        vdoc.tablerenderers.ComboBoxRenderer comboRenderer = new
                vdoc.tablerenderers.ComboBoxRenderer(DBDefs.OG_NAMES);
        this.getColumn(InputObjTableModel.GOAL).setCellRenderer(comboRenderer);

        this.getColumn(InputObjTableModel.NAME).setCellRenderer(
                new vdoc.tablerenderers.NameColumnRenderer(this));
        // One JTextField instance is shared by the three numeric editors.
        JTextField txtField = new JTextField();	
        // The worst and target editors get the localized None string, which is the same text
        // ResponseObjTableModel shows when these values are unset.
        this.getColumn(InputObjTableModel.WORST_VALUE).setCellEditor(
               new vdoc.tableeditors.DoubleStringEditor(txtField, 
                    InterUtil.getVdocString("None")));
        this.getColumn(InputObjTableModel.WORST_VALUE).setCellRenderer(
               new vdoc.tablerenderers.DoubleRenderer());
        this.getColumn(InputObjTableModel.TARGET_VALUE).setCellEditor(
            new vdoc.tableeditors.DoubleStringEditor(txtField, 
                InterUtil.getVdocString("None")));
        this.getColumn(InputObjTableModel.TARGET_VALUE).setCellRenderer(
            new vdoc.tablerenderers.DoubleRenderer());
        // The weight factor editor is given a lower bound of 0.0.
        this.getColumn(InputObjTableModel.WEIGHT_FACTOR).setCellEditor(
            new vdoc.tableeditors.DoubleStringLowerBoundEditor(
                txtField, null, 0.0, false));
        this.getColumn(InputObjTableModel.WEIGHT_FACTOR).setCellRenderer(
            new vdoc.tablerenderers.DoubleRenderer());

    }

    protected JPopupMenu getPopupMenu()
    {
        try {
            // Built once and cached. A failure goes to handleException and yields null instead of
            // a menu.
            if(popupMenu == null) {
                popupMenu = new JPopupMenu();
                popupMenu.add(getController().getAction(Controller.ACT_COPY));
                popupMenu.add(getController().getAction(Controller.ACT_CUT));
                popupMenu.add(getController().getAction(Controller.ACT_PASTE));
                popupMenu.add(getController().getAction(Controller.ACT_DELETE));
                popupMenu.addSeparator();
                popupMenu.add(getController().getAction(Controller.ACT_PROPS));	
            } 
        } catch(Exception e) {
            handleException(e);
            return null;
        }
        return this.popupMenu;
    }
    
    /**
    * The name column of a RandomChild objective can't be edited.  
    *
    **/
    public boolean isCellEditable(int row, int col) {
        
        boolean result = super.isCellEditable(row,col);
        // Only column 0 of an otherwise editable cell is checked. If the row data is null or not
        // CatalogData, the exception is swallowed and the superclass result stands.
        if(result==true && col==0) {
               try {
                    CatalogData rowData = 
                    (CatalogData)((VdocTableModel)this.getModel()).
                        getDataAtRow(row);
                    if(rowData.isRandomChild())
                        result = false;
                } catch(Exception e) {}
        } 
        return result;
    }	
}
