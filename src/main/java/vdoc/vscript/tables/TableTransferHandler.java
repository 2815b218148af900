/*
 * Supports drag-and-drop of rows within one table in the same JVM. createTransferable wraps the
 * selected row indices in a TableRowTransfer under a local-object flavor for int[]. importData
 * accepts only that flavor, reads the indices back and calls moveRow on the table's model, which
 * must implement RowTransferTableModel. exportDone does nothing, so the whole move is carried out
 * by moveRow when the rows are dropped. Exceptions are handed to ProcessException instead of being
 * thrown.
 */
package vdoc.vscript.tables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import vdoc.util.ProcessException;

/**
 * Data transfer handler for supporting internal drag and drop for tables.
 */
public class TableTransferHandler extends TransferHandler {

    /**
     * Flavor built in the constructor; canImport matches offered flavors against it, and
     * importData uses it to fetch the rows.
     */
    private DataFlavor vscriptTableRowFlavor;

    public TableTransferHandler() {

        try {
            String mimeType =
                DataFlavor.javaJVMLocalObjectMimeType
                + ";class=\""
                + int[].class.getName()
                + "\"";

            // A javaJVMLocalObjectMimeType flavor passes the int[] by reference within the JVM,
            // without serializing it.
            vscriptTableRowFlavor = new DataFlavor(mimeType);

        } catch (ClassNotFoundException e) {
            handleException(e);
        }
    }

    /**
     * Carries the row indices exactly as given, with no copy, under a single flavor.
     */
    public class TableRowTransfer implements Transferable {

        private int[] rows;

        public TableRowTransfer(int[] rows) {

            this.rows = rows;
        }

        public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

            // Any other flavor gets null here instead of an UnsupportedFlavorException.
            if (isDataFlavorSupported(flavor)) {
                return rows;
            }
            return null;
        }

        public DataFlavor[] getTransferDataFlavors() {

            DataFlavor[] flavors = null;

            try {
                String mimeType =
                    DataFlavor.javaJVMLocalObjectMimeType
                    + ";class=\""
                    + int[].class.getName()
                    + "\"";
                    
                // A new flavor is built on each call; DataFlavor.equals compares MIME types, so it
                // matches vscriptTableRowFlavor.
                DataFlavor tmp =
                    new DataFlavor(mimeType);

                flavors = new DataFlavor[1];
                flavors[0] = tmp;

            } catch (ClassNotFoundException e) {
                handleException(e);
            }

            return flavors;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {

            DataFlavor[] flavors = getTransferDataFlavors();

            for (int i = 0; i < flavors.length; i++) {
                if (flavor.equals(flavors[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean importData(JComponent c, Transferable t) {

        if (canImport(c, t.getTransferDataFlavors())) {
            try {

                int[] transferRows = (int[]) t.getTransferData(
                    vscriptTableRowFlavor);
                JTable tableView = (JTable) c;
                RowTransferTableModel model =
                    (RowTransferTableModel) tableView.getModel();

                // The target is the table's current selection, not the drop point.
                int targetRow = tableView.getSelectedRow();

                // No need to move if this is a drop on itself
                if (transferRows != null &&
                    targetRow >= transferRows[0] - 1 &&
                    targetRow <= transferRows[transferRows.length -
                                                           1]) {

                    return false;
                } else {
                    int rowCount = model.getRowCount();

                    // With no selection (-1), or a target above rowCount, the rows go below the
                    // last row; a target equal to rowCount is kept.
                    if (targetRow < 0) {
                        targetRow = rowCount - 1;
                    } else if (targetRow > rowCount) {
                        targetRow = rowCount - 1;
                    }

                    // Move each transferred row below the target row
                    for (int i = 0; i < transferRows.length; i++) {

                        // The target is advanced before each move, so the rows keep their order:
                        // rows [5,6] dropped on row 1 call moveRow(5,2) and then moveRow(6,3).
                        targetRow++;
                        model.moveRow(transferRows[i], targetRow);
                    }
                    return true;
                }
            } catch (UnsupportedFlavorException ex) {
                handleException(ex);
                return false;
            } catch (IOException ex) {
                handleException(ex);
                return false;
            }
        }
        return false;
    }

    protected int[] exportDataAction(JComponent c) {
        JTable table = (JTable) c;
        // The selected row indices are returned in ascending order, which the drop check in
        // importData relies on.
        return table.getSelectedRows();
    }

    public int getSourceActions(JComponent c) {
        return TransferHandler.MOVE | TransferHandler.COPY;
    }

    /**
     * Left empty because importData already reorders the model, so the source has nothing to
     * remove.
     */
    protected void exportDone(JComponent source, Transferable data, int action) {
    }

    /**
     * Only the flavor is checked; the component itself is not examined.
     */
    public boolean canImport(JComponent c, DataFlavor[] flavors) {

        for (int i = 0; i < flavors.length; i++) {
            if (vscriptTableRowFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    protected Transferable createTransferable(JComponent c) {
        return new TableRowTransfer(exportDataAction(c));
    }


/*******************************************************************************
* Method: handleException
* 
* Passes an exception on to ProcessException.
*
* @param t
******************************************************************************/
private void handleException(Throwable t) {

        // The throwable is handed to a new ProcessException, which is neither kept nor thrown.
        new ProcessException(t);
}

}
