/*
 * Table model over RespInterfaceTableData whose addNewRowData stores a new ExtractAction at the
 * requested row of the data model and returns it to the caller.
 */
package vdoc.vscript.tables;

import vdoc.vscript.data.RespInterfaceTableData;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExtractAction;

public class RespInterfaceTableModel extends
                                     AbstractInterfaceTableModel {

    protected static String TABLE_MODEL_NAME = "RespInterfaceTableModel";

    public RespInterfaceTableModel(RespInterfaceTableData dataModel) {
        super(dataModel);
    }

    protected DataAction addNewRowData(int rowIndex) {
        ExtractAction newData = new ExtractAction();
        dataModel.putData(rowIndex, newData);
        return newData;
    }
}
