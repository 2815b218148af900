package vdoc.vscript.tables;

/**
 * Any model using our special row transfer class must implement this interface.
 */
public interface RowTransferTableModel {

    /**
     * Implementations move a single row, and multi-row drops call this once per row.
     */
    void moveRow(int indexToMove, int newIndex);
    int getRowCount();
}
