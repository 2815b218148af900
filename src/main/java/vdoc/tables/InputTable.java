/*
 * A Swing table of design-variable rows (InputData) that gives each column its own editor and
 * renderer, blocks some edits, and offers a right-click menu. The constructor finds columns by the
 * names in InputTableModel. manageScaleCols shows or hides the scale column in both the view and
 * the model's shared flag, and ShowHideAction saves that choice in user preferences. Index and
 * name cannot be edited on random-child rows, and the bound columns cannot be edited on rows of
 * type value 3. The mouse listener ends editing on blocked cells and selects the whole row when
 * column 0 is clicked.
 */
package vdoc.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import vdoc.actions.VdocAction;
import vdoc.dialogs.rbodvar.RBODvarDialog;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.tableeditors.DefaultVdocComboBoxEditor;
import vdoc.tableeditors.DoubleEditor;
import vdoc.tableeditors.DoubleStringEditor;
import vdoc.tableeditors.DoubleStringLowerBoundEditor;
import vdoc.tablerenderers.ComboBoxRenderer;
import vdoc.tablerenderers.DoubleRenderer;
import vdoc.tablerenderers.IndexRenderer;
import vdoc.tablerenderers.NameColumnRenderer;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

public class InputTable extends VdocTable {

    /**
     * Kept so the scale column can be removed from the view and added back later; once it is
     * removed, getColumn by identifier can no longer find it and throws IllegalArgumentException.
     */
    private TableColumn scaleCol = null;
    /**
     * Created the first time getPopupMenu builds the menu and stays null until then.
     */
    RandPropAction randPropAction = null;
    SelctMouseListener selctMouseListener = new SelctMouseListener();

    public InputTable(TableModel tm, Controller contrl) {

        super(tm, contrl);
        TableColumn column = null;
        // One text field serves every text editor in this table, since JTable edits only one cell
        // at a time.
        JTextField textField = new JTextField();

        IndexRenderer indexRenderer = new IndexRenderer();
        column = getColumn(InputTableModel.INDEX_COL);
        column.setCellRenderer(indexRenderer);

        column = getColumn(InputTableModel.NAME_COL);
        column.setCellRenderer(new NameColumnRenderer(this));

        // The items are added in IT_NAMES order, so an item's position in the combo is the same
        // type index the model reads and writes through IT_NAMES.
        JComboBox cb = new JComboBox();
        for (int i = 0; i < DBDefs.IT_NAMES.length; i++) {
            cb.addItem(DBDefs.IT_NAMES[i]);
        }
        // We wrap the JCombobox in our editor
        DefaultVdocComboBoxEditor vdocCBEdit = new DefaultVdocComboBoxEditor(cb);
        // Registered as the default editor for the JComboBox class, which the model reports for
        // the type column, so the type column gets this editor.
        setDefaultEditor(JComboBox.class, vdocCBEdit);
        ComboBoxRenderer cBoxRenderer = new ComboBoxRenderer(DBDefs.IT_NAMES);
        getColumn(InputTableModel.TYPE_COL).setCellRenderer(cBoxRenderer);

        // The editor receives the localized "None" text; the model shows the same text for bounds
        // at or beyond ±1E30 and turns unparsable bound text into ±1E30.
        getColumn(InputTableModel.LOWER_COL).setCellEditor(
                new DoubleStringEditor(textField,
                        InterUtil.getVdocString("None")));
        getColumn(InputTableModel.LOWER_COL).setCellRenderer(
                new BoundRenderer());

        getColumn(InputTableModel.UPPER_COL).setCellEditor(
                new DoubleStringEditor(textField,
                        InterUtil.getVdocString("None")));
        getColumn(InputTableModel.UPPER_COL).setCellRenderer(
                new BoundRenderer());

        getColumn(InputTableModel.INITIAL_COL).setCellEditor(
                new DoubleEditor(textField));
        getColumn(InputTableModel.INITIAL_COL).setCellRenderer(
                new DoubleRenderer());

        scaleCol = getColumn(InputTableModel.SCALE_COL);
        // The scale editor receives the "Default" text, a lower bound of 0 and true; the model
        // stores unparsable scale text as flag 0, which it shows as "Default".
        scaleCol.setCellEditor(new DoubleStringLowerBoundEditor(textField,
                InterUtil.getVdocString("Default"), 0., true));
        scaleCol.setCellRenderer(new BoundRenderer());

        // check whether the scale column should be visible.
        manageScaleCols(getController().getUserPref()
                .isVDOC_ShowDvarScaleColumn());

        addMouseListener(selctMouseListener);

    }

    /**
     * Builds the menu only once and reuses it afterwards; if building throws, the error is handled
     * and null is returned.
     */
    protected JPopupMenu getPopupMenu() {

        try {

            if (popupMenu == null) {

                popupMenu = new JPopupMenu();
                popupMenu.add(getController()
                        .getAction(Controller.ACT_COPY));
                popupMenu.add(getController()
                        .getAction(Controller.ACT_CUT));
                popupMenu.add(getController()
                        .getAction(Controller.ACT_PASTE));
                popupMenu.add(getController()
                        .getAction(Controller.ACT_DELETE));
                popupMenu.add(new VdocTable.InsertRowAction());

                popupMenu.addSeparator();
                popupMenu.add(new ShowHideAction());

                popupMenu.addSeparator();
                popupMenu.add(getController().getAction(
                        Controller.ACT_PROPS));
                randPropAction = new RandPropAction();
                popupMenu.add(randPropAction);
            }

        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
        // Runs on every request, so the random-properties item's enabled state follows the row
        // that is selected when the menu opens.
        randPropAction.updateState();
        return popupMenu;
    }

    public boolean isCellEditable(int row, int col) {
        boolean editable = super.isCellEditable(row, col);
        if (editable) {
            //check for the random input
            if (col >= 0 && col <= 1) {
                try {
                    VdocTableModel mod = (VdocTableModel) getModel();
                    InputData id = (InputData) mod.getDataAtRow(row);
                    if (id != null) {
                        if (id.isRandomChild()) {
                            editable = false;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }

        if (editable) {
            // On rows whose type value is 3, the bound columns 4 and 6 are read-only;
            // BoundRenderer greys the same cells.
            if (col == 4 || col == 6) {
                InputTableModel mod = (InputTableModel) getModel();
                InputData id = (InputData) mod.getDataAtRow(row);
                if (id != null) {
                    if (id.getType() == 3) {
                        editable = false;
                    }
                }
            }
        }

        return editable;
    }

    public void manageScaleCols(boolean state) {

        // When shown, the column is removed and added back, so it always ends up last and appears
        // only once, even if it was already visible.
        if (state) {
            ((InputTableModel) getModel()).setScaleColumnShown(true);

            int selCol = getSelectedColumn();
            int selRow = getSelectedRow();
            removeColumn(scaleCol);
            addColumn(scaleCol);
        } else {
            ((InputTableModel) getModel()).setScaleColumnShown(false);
            removeColumn(scaleCol);
        }
        // Fits the table to its visible area and then recomputes preferred widths, so the
        // remaining columns fill the space.
        setSize(getVisibleRect().getSize());

        getTableUtil().setPreferredColumnWidth(this);
    }

    /**
     * Greys the background of bound and scale cells on rows whose type value is 3. A null row
     * object throws inside the try, and the catch falls back to the table's background.
     */
    class BoundRenderer extends DoubleRenderer {

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            try {
                VdocTableModel mod = (VdocTableModel) table.getModel();
                InputData id = (InputData) mod.getDataAtRow(row);
                if (id.getType() == 3) {
                    setBackground(Color.lightGray);
                    super.setBackground(Color.lightGray);
                } else {
                    setBackground(table.getBackground());
                    super.setBackground(table.getBackground());
                }
            } catch (Exception ex) {
                setBackground(table.getBackground());
                super.setBackground(table.getBackground());
            }

            return super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
        }
    } //end BoundRenderer

    /**
     * The menu label reflects the current state: the label reads Hide when the column is visible
     * and Show when it is hidden. The starting state comes from user preferences.
     */
    class ShowHideAction extends AbstractAction {
        boolean isShown = false;
        public ShowHideAction() {
            isShown = getController().getUserPref()
                    .isVDOC_ShowDvarScaleColumn();
            if (isShown) {
                putValue(Action.NAME, InterUtil.getVdocString("Hide_Scale_Column"));
            } else {
                putValue(Action.NAME, InterUtil.getVdocString("Show_Scale_Column"));
            }
        }

        /**
         * Flips the state and relabels the item, then saves the new state to preferences before
         * applying it to the view.
         */
        public void actionPerformed(ActionEvent e) {
            isShown = !isShown;
            if (isShown) {
                putValue(Action.NAME, InterUtil.getVdocString("Hide_Scale_Column"));
            } else {
                putValue(Action.NAME, InterUtil.getVdocString("Show_Scale_Column"));
            }
            getController().getUserPref().setVDOC_ShowDvarScaleColumn(
                    isShown);
            manageScaleCols(isShown);
        }
    }

    /**
     * Opens the random-properties dialog for the random parent of the selected row. It is enabled
     * only when a row is selected and that row's data is random.
     */
    class RandPropAction extends AbstractAction implements VdocAction {

        public RandPropAction() {
            putValue(Action.NAME, InterUtil.getVdocString("Random_Properties..."));
            putValue(SHORT_DESCRIPTION,
                    InterUtil.getVdocString("Show_the_random_properties"));

            updateState();

        }

        public void actionPerformed(ActionEvent e) {
            // Uses the current selection; updateState runs each time the popup opens and disables
            // this action when no row is selected.
            int idx = getSelectedRow();
            InputTableModel mod = (InputTableModel) getModel();
            InputData id = (InputData) mod.getDataAtRow(idx);
            RBODvarDialog rdlg = new RBODvarDialog(Controller.getVdocGUI(),
                                                  getController()
                    .getInputModel(), getController().
                    getInputTableModel(),
                    (InputData) id.getRandomParent());
            rdlg.setVisible(true);

        }

        /**
         * A selected index of -1 (no selection) or a row with no data disables the action.
         */
        public void updateState() {

            int idx = getSelectedRow();
            if (idx >= 0) {

                InputTableModel mod = (InputTableModel) getModel();
                InputData id = (InputData) mod.getDataAtRow(idx);
                if (id != null && id.isRandom()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }

            } else {
                setEnabled(false);
            }
        }
    } //end RandPropAction

    /**
     * Hands the cut to the table utility. updateState does nothing, so the action's enabled state
     * never changes after construction.
     */
    class CutAction extends AbstractAction implements VdocAction {

        public CutAction() {
            putValue(Action.NAME, InterUtil.getVdocString("Cut_Input"));
            putValue(SHORT_DESCRIPTION,
                    InterUtil.getVdocString("Cut_input_object"));
        }

        public void actionPerformed(ActionEvent e) {
            getTableUtil().cutObject(
                    InputTable.this,
                    (InputTableModel) getModel());
        }

        public void updateState() {
            ;
        }

    }

    /**
     * Pastes through the table utility and, like CutAction, keeps its enabled state fixed.
     */
    class PasteAction extends AbstractAction implements VdocAction {

        public PasteAction() {
            putValue(Action.NAME, InterUtil.getVdocString("Paste_Input"));
            putValue(SHORT_DESCRIPTION,
                    InterUtil.getVdocString("Paste_input_object"));

        }

        public void actionPerformed(ActionEvent e) {
            getTableUtil().pasteObject(
                    InputTable.this,
                    (InputTableModel) getModel());
        }

        public void updateState() {
            ;
        }
    }

    /**
     * Copies through the table utility; the updateState call in its constructor does nothing.
     */
    class CopyAction extends AbstractAction implements VdocAction {

        public CopyAction() {

            putValue(Action.NAME, InterUtil.getVdocString("Copy_Input"));
            putValue(SHORT_DESCRIPTION,
                    InterUtil.getVdocString("Copy_input_object"));
            updateState();
        }

        public void actionPerformed(ActionEvent e) {
            getTableUtil().copyObject(
                    InputTable.this,
                    (InputTableModel) getModel());
        }

        public void updateState() {
            ;
        }

    }

    /**
     * Runs after a mouse release; it reads the table's selection, not the position of the event.
     */
    class SelctMouseListener extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {

            int col = ((VdocTable) e.getSource()).getSelectedColumn();
            int row = ((VdocTable) e.getSource()).getSelectedRow();

            // stopCellEditing is deferred with invokeLater so it runs after the current mouse
            // event has been handled, which covers an editor that JTable may have just started.
            // Exceptions are ignored, for example when getCellEditor returns null and no editor is
            // active.
            if (!isCellEditable(row, col)) {
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                InputTable.this.getCellEditor()
                                        .stopCellEditing();
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }

            // Clicking the index column selects the whole row through the table utility.
            if (col == 0) {
                getTableUtil().selectRow(
                        InputTable.this,
                        (VdocTableModel) getModel());
            }
        }

    }

}
