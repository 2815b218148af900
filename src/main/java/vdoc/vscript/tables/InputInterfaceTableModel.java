/*
 * Connects the interface table model to input interface data. An edit on a blank row creates a new
 * ModifyAction entry. Rows holding interface transfer actions are read-only, which the table shows
 * by shading their length cells light gray.
 */
package vdoc.vscript.tables;

import vdoc.vscript.data.InputInterfaceTableData;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.InterfaceTransferAction;
import vdoc.vscript.scriptactions.ModifyAction;

public class InputInterfaceTableModel extends AbstractInterfaceTableModel
{
    public static final String TABLE_MODEL_NAME = "InputInterfaceTableModel";
    
    public InputInterfaceTableModel(InputInterfaceTableData dataModel)
    {
        super(dataModel);
    }

    /**
     * @see vdoc.vscript.tables.AbstractInterfaceTableModel#addNewRowData(int)
     */
    protected DataAction addNewRowData(int rowIndex)
    {
        ModifyAction newData = new ModifyAction();
        dataModel.putData(rowIndex, newData);
        
        return newData;
    }
    
    /**
     * Interface transfers are not editable, all other items are 
     */
    public boolean isCellEditable(int row, int column)
    {
        // A null entry fails the instanceof test, so empty rows stay editable for new entries.
        if (getDataAtRow(row) instanceof InterfaceTransferAction)
        {
            return false;
        }

        return true;
    }
}
