/*
 * Displays synthetic objects in a Swing table whose Index, Arguments and Body columns get shared
 * renderers, with every other behaviour taken from VdocTable. A right-click popup is assembled
 * lazily from the controller's copy, cut, paste, delete and properties actions plus a per-table
 * insert-row action. On each mouse release the listener ends any cell editing when the selected
 * cell is not editable, and widens the selection to the whole row when the selected column is the
 * first.
 */
package vdoc.tables;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.IndexRenderer;
import vdoc.tablerenderers.NonEditRenderer;
import vdoc.util.InterUtil;

/**
 * The table class for the synthetic table. The cell renderers used in this table
 * are: IndexRenderer (for the index column) and NonEditRenderer (for the
 * Arguments and Body columns). A context sensitive popup menu is added.
 * @see       vdoc.tables.VdocTable
 */
public class SynthTable extends VdocTable {

  /**
   * A single instance per table, registered in the constructor alongside the popup trigger that
   * VdocTable adds, so both listeners receive every mouse release.
   */
  SelctMouseListener selctMouseListener = new SelctMouseListener();

  /**
   *
   * Constructs a table with the given table model.  Registers the
   * SelctMouseListener for this table.
   * @see         vdoc.tables.VdocTable#VdocTable(TableModel, Controller)
   * @see         java.awt.event.MouseListener
   * @see         java.awt.event.MouseAdapter
   * @param  model  The table model used.
   */
  public SynthTable(TableModel model, Controller controller) {
    super(model,controller);

    IndexRenderer indexRenderer = null;
    NonEditRenderer nonEdit = null;

    indexRenderer = new IndexRenderer();
    // JTable.getColumn looks columns up by identifier, so these localized names must equal the
    // headers from SynthTableModel, or an IllegalArgumentException is thrown.
    getColumn(SynthTableModel.INDEX_COL_NAME ).
                                  setCellRenderer(indexRenderer);

    // One renderer instance serves both the Arguments and Body columns.
    nonEdit = new NonEditRenderer();
    getColumn(SynthTableModel.ARG_COL_NAME ).
                                  setCellRenderer(nonEdit);
    getColumn(SynthTableModel.BODY_COL_NAME).
                                  setCellRenderer(nonEdit);

    addMouseListener(selctMouseListener);
  }

  /**
   * The menu is built on the first call and reused afterwards; returning null on failure makes
   * showPopupMenu skip showing anything.
   */
  protected JPopupMenu getPopupMenu() {
    try {
      if (popupMenu == null) {
        popupMenu = new JPopupMenu();

        popupMenu.add(getController().getAction(Controller.ACT_COPY));
        popupMenu.add(getController().getAction(Controller.ACT_CUT));
        popupMenu.add(getController().getAction(Controller.ACT_PASTE));
        popupMenu.add(getController().getAction(Controller.ACT_DELETE));
        // Unlike the entries above, insert row is created by this table rather than taken from the
        // controller.
        popupMenu.add(new InsertRowAction());
        popupMenu.addSeparator();
        popupMenu.add(getController().getAction(Controller.ACT_PROPS));
      }
    } catch (Exception e) {
      handleException(e);
      return null;
    }
    return popupMenu;
  }

  class CopyAction extends AbstractAction {
    public CopyAction() {
      putValue(Action.NAME, InterUtil.getVdocString("Copy_Synthetic"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Copy_synthetic_object"));
      updateState();
    }

    public void actionPerformed(ActionEvent ae) {
      // The cast requires the table to be backed by a SynthTableModel, otherwise a
      // ClassCastException is thrown.
      getTableUtil().copyObject(SynthTable.this, (SynthTableModel) getModel());
    }

    public void updateState() {
    }
  }

  class CutAction extends AbstractAction {
    public CutAction() {
      putValue(Action.NAME, InterUtil.getVdocString("Cut_Synthetic"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Cut_synthetic_object"));
    }

    public void actionPerformed(ActionEvent ae) {
      getTableUtil().cutObject(SynthTable.this, (SynthTableModel) getModel());
    }

    public void updateState() {
    }
  }

  class PasteAction extends AbstractAction {
    public PasteAction() {
      putValue(Action.NAME, InterUtil.getVdocString("Paste_Synthetic"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Paste_synthetic_object"));
    }

    public void actionPerformed(ActionEvent ae) {
      getTableUtil().pasteObject(SynthTable.this, (SynthTableModel) getModel());
    }

    public void updateState() {
    }
  }

  class SelctMouseListener extends MouseAdapter {
    public SelctMouseListener() {
      super();
    }

    public void mouseReleased(MouseEvent mouseEvent) {
      // Uses the current selection, not the cell under the mouse; both are -1 when nothing is
      // selected.
      final int col = ((VdocTable) mouseEvent.getSource()).getSelectedColumn();
      final int row = ((VdocTable) mouseEvent.getSource()).getSelectedRow();

      if (!isCellEditable(row, col)) {
        try {
          // Deferred to the event queue so it runs after the table has finished handling this
          // release; when no editor is active getCellEditor returns null and the resulting
          // exception is swallowed.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              try {
                getCellEditor().stopCellEditing();
              } catch (Exception e) {}
            }
          });
        } catch (Exception e) {}
      }
      //the user lets up on the first column...select the entire row
      if (col == 0)
        getTableUtil().selectRow(SynthTable.this,
                                 (VdocTableModel) SynthTable.this.getModel());
    }
  }
}
