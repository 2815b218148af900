/*
 * A table whose model is a RespInterfaceTableModel; all of its behaviour comes from
 * AbstractInterfaceTable.
 */
package vdoc.vscript.tables;

public class RespInterfaceTable extends
                                AbstractInterfaceTable {

    public RespInterfaceTable(RespInterfaceTableModel model) {
        super(model);
    }
}
