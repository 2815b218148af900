/*
 * Editable Swing table of named interface entries, with a Name column and a Length column, built
 * over an AbstractInterfaceTableModel. The constructor installs a name renderer, a whole-number
 * editor for the length column and a renderer that shades length cells the model reports as not
 * editable. The popup menu is built once and holds copy, cut, paste, insert, delete and move
 * actions. Each of these actions works through the shared table utility, passing this table and
 * its model. A row move is a fixed sequence of selection changes plus copy, remove, insert and
 * paste calls, so those steps must keep their order.
 */
package vdoc.vscript.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vdoc.tableeditors.IntegerEditor;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.textcomponents.WholeNumberField;
import vdoc.util.InterUtil;
import vdoc.vscript.textcomponents.NameColumnRenderer;

public abstract class AbstractInterfaceTable extends VdocTable
{
    /**
     * The move actions are kept as fields, unlike insert and delete, because getPopupMenu
     * refreshes their enabled state on every call.
     */
    private MoveUpAction moveUpAction;
    private MoveDownAction moveDownAction;
    private CopyAction copyAction;
    private CutAction cutAction;
    private PasteAction pasteAction;

    /**
     * @param dataModel
     */
    public AbstractInterfaceTable(AbstractInterfaceTableModel dataModel)
    {
        super(dataModel, null);
        NameColumnRenderer nameColRenderer = new NameColumnRenderer(
                dataModel);
        nameColRenderer.setBackground(Color.white);
        this.getColumn(AbstractInterfaceTableModel.NAME_COL_NAME).setCellRenderer(
                nameColRenderer);

        WholeNumberField wholeNumTf = new WholeNumberField(0, 5, 1,
                Integer.MAX_VALUE);
        IntegerEditor lengthColEditor = new IntegerEditor(wholeNumTf);
        this.getColumn(AbstractInterfaceTableModel.LENGTH_COL_NAME).setCellEditor(
                lengthColEditor);

        // Length cells are shaded light gray wherever the model says they are not editable, for
        // example the rows InputInterfaceTableModel marks read-only.
        GrayOutRenderer grayOutRenderer = new GrayOutRenderer();
        this.getColumn(AbstractInterfaceTableModel.LENGTH_COL_NAME).setCellRenderer(
                grayOutRenderer);

        // Give the length column a fixed width
        getTableUtil().setFixedColumnWidth(this,
                this.getColumn(AbstractInterfaceTableModel.LENGTH_COL_NAME));

        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * The menu is built on the first call only and reused afterwards. Each call then refreshes the
     * move up and move down actions so their enabled state matches the row selected at that
     * moment. If building throws, the exception goes to handleException and the caller receives
     * null instead of a menu.
     */
    protected JPopupMenu getPopupMenu()
    {
        try
        {
            if (popupMenu == null)
            {
                popupMenu = new JPopupMenu();
                moveUpAction = new MoveUpAction();
                moveDownAction = new MoveDownAction();
                copyAction = new CopyAction();
                cutAction = new CutAction();
                pasteAction = new PasteAction();

                popupMenu.add(copyAction);
                popupMenu.add(cutAction);
                popupMenu.add(pasteAction);

                popupMenu.addSeparator();

                // Insert and delete are created here without being kept in fields, so nothing
                // refreshes their state on later calls.
                popupMenu.add(new InsertRowAction());
                popupMenu.add(new DeleteRowAction());
                popupMenu.add(moveUpAction);
                popupMenu.add(moveDownAction);
            }
        }
        catch (Exception e)
        {
            handleException(e);
            return null;
        }

        moveUpAction.updateState();
        moveDownAction.updateState();

        return popupMenu;
    }

    /**
     * Renders cells centered. The background is light gray for cells the table reports as not
     * editable and the table's own background otherwise. The background is set on every call
     * because one renderer instance paints every cell of the column, and a gray setting would
     * otherwise carry over to editable cells.
     */
    class GrayOutRenderer extends DefaultTableCellRenderer
    {
        public GrayOutRenderer()
        {

            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {

            if (!table.isCellEditable(row, column))
            {
                super.setBackground(Color.lightGray);
            }
            else
            {
                super.setBackground(table.getBackground());
            }

            return super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        }
    }

    /**
     * Moves the selected row one place down by copying it, removing it, and pasting it into a
     * fresh row just below its former neighbour. The constructor sets the initial enabled state
     * from the current selection.
     */
    class MoveDownAction extends AbstractAction
    {
        public MoveDownAction()
        {
            String name = InterUtil.getIconName("MoveDownS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass()
                    .getResource(name)));
            this.putValue(Action.NAME, InterUtil
                    .getVscriptString("Move_Down"));
            this.putValue(Action.SHORT_DESCRIPTION, InterUtil
                    .getVscriptString("Move_Row_Down"));

            updateState();
        }

        /**
         * Worked case: rows A, B, C with A selected at index 0. A is copied and removed, leaving
         * B, C; a row is inserted at index 1 and A is pasted there, giving B, A, C.
         */
        public void actionPerformed(ActionEvent e)
        {
            int currentSelectedRow = getSelectedRow();

            int lastColIndex = getColumnCount() - 1;

            getSelectionModel().setSelectionInterval(currentSelectedRow,
                    currentSelectedRow);
            // Selecting every column makes the copy and the removal take the whole row rather than
            // a single cell.
            getColumnModel().getSelectionModel().setSelectionInterval(0,
                    lastColIndex);

            // Cut and paste the row under it.
            getTableUtil().copySelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());
            getTableUtil().removeRows(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());

            // After the removal, the former next row has shifted up to currentSelectedRow, so
            // currentSelectedRow + 1 is the slot just past it.
            getSelectionModel().setSelectionInterval(
                    currentSelectedRow + 1, currentSelectedRow + 1);
            getColumnModel().getSelectionModel().setSelectionInterval(0,
                    lastColIndex);
            getTableUtil().insertRows(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());

            // The selection is set again after the insert so the paste is aimed at the newly
            // opened row.
            getSelectionModel().setSelectionInterval(
                    currentSelectedRow + 1, currentSelectedRow + 1);
            getColumnModel().getSelectionModel().setSelectionInterval(
                    0, 0);
            // paste requires that only 1 column be selected
            getTableUtil().pasteSelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());

        }

        /**
         * Enabled only when the data model's canMoveDown accepts the selected row index; JTable
         * reports that index as -1 when nothing is selected.
         */
        public void updateState()
        {
            int currentlySelectedRow = getSelectedRow();
            boolean canMoveDown = ((AbstractInterfaceTableModel) getModel())
                    .getDataModel().canMoveDown(currentlySelectedRow);
            setEnabled((canMoveDown) ? true : false);
        }
    }

    /**
     * Mirror of MoveDownAction that moves the selected row one place up, using the same copy,
     * remove, insert and paste sequence.
     */
    class MoveUpAction extends AbstractAction
    {
        public MoveUpAction()
        {
            String name = InterUtil.getIconName("MoveUpS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass()
                    .getResource(name)));
            this.putValue(Action.NAME, InterUtil
                    .getVscriptString("Move_Up"));
            this.putValue(Action.SHORT_DESCRIPTION, InterUtil
                    .getVscriptString("Move_Row_Up"));

            updateState();
        }

        /**
         * Worked case: rows A, B, C with C selected at index 2. C is copied and removed, leaving
         * A, B; a row is inserted at index 1 and C is pasted there, giving A, C, B.
         */
        public void actionPerformed(ActionEvent e)
        {
            int currentSelectedRow = getSelectedRow();

            int lastColIndex = getColumnCount() - 1;

            getSelectionModel().setSelectionInterval(currentSelectedRow,
                    currentSelectedRow);
            getColumnModel().getSelectionModel().setSelectionInterval(0,
                    lastColIndex);

            // Cut and paste the row above it.
            getTableUtil().copySelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());
            getTableUtil().removeRows(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());

            // Unlike moving down, the target index is not shifted by the removal, because it lies
            // above the removed row.
            getSelectionModel().setSelectionInterval(
                    currentSelectedRow - 1, currentSelectedRow - 1);
            getColumnModel().getSelectionModel().setSelectionInterval(0,
                    lastColIndex);
            getTableUtil().insertRows(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());

            getSelectionModel().setSelectionInterval(
                    currentSelectedRow - 1, currentSelectedRow - 1);
            getColumnModel().getSelectionModel().setSelectionInterval(
                    0, 0);
            // paste requires that only 1 column be selected
            getTableUtil().pasteSelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());
        }

        /**
         * Enabled only when the data model's canMoveUp accepts the selected row; getPopupMenu
         * re-runs this check each time the menu is requested.
         */
        public void updateState()
        {
            int currentlySelectedRow = getSelectedRow();
            boolean canMoveUp = ((AbstractInterfaceTableModel) getModel())
                    .getDataModel().canMoveUp(currentlySelectedRow);
            setEnabled((canMoveUp) ? true : false);
        }
    }

    /**
     * Copy, cut and paste each pass the current selection straight to the shared table utility.
     * None of them has enabled-state logic, so they keep AbstractAction's default of enabled.
     */
    class CopyAction extends AbstractAction
    {
        public CopyAction()
        {
            String name = InterUtil.getIconName("CopyS");

            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass()
                    .getResource(name)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Copy"));
            this.putValue(Action.SHORT_DESCRIPTION, InterUtil
                    .getVscriptString("Copy"));
        }

        public void actionPerformed(ActionEvent e)
        {
            getTableUtil().copySelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());
        }
    }

    class CutAction extends AbstractAction
    {
        public CutAction()
        {
            String name = InterUtil.getIconName("CutS");

            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass()
                    .getResource(name)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Cut"));
            this.putValue(Action.SHORT_DESCRIPTION, InterUtil
                    .getVscriptString("Cut"));
        }

        public void actionPerformed(ActionEvent e)
        {
            getTableUtil().cutSelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());
        }
    }

    class PasteAction extends AbstractAction
    {
        public PasteAction()
        {
            String name = InterUtil.getIconName("PasteS");

            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass()
                    .getResource(name)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Paste"));
            this.putValue(Action.SHORT_DESCRIPTION, InterUtil
                    .getVscriptString("Paste"));
        }

        public void actionPerformed(ActionEvent e)
        {
            getTableUtil().pasteSelection(AbstractInterfaceTable.this,
                    (VdocTableModel) AbstractInterfaceTable.this.getModel());
        }
    }
}
