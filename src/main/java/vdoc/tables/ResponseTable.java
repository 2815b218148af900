/*
 * Presents response rows in an editable Swing table, wiring a per-column renderer and editor and a
 * shared type combo box onto the columns of the ResponseTableModel. Editing is restricted in two
 * ways: random child responses cannot edit their first three columns, and responses whose
 * constraint flag is 0 cannot edit the bound and scale cells, which BoundRenderer also greys. The
 * two scale columns are kept in fields so manageScaleCols can remove and re-add them; it keeps the
 * model's static scale flag in step, because that flag changes what the model's column 6 means. A
 * popup action toggles that choice and stores it in the user preferences, and a mouse listener
 * cancels edits that land on locked cells.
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
import vdoc.gui.Controller;
import vdoc.project.RespData;
import vdoc.tableeditors.DefaultVdocComboBoxEditor;
import vdoc.tableeditors.DoubleStringEditor;
import vdoc.tableeditors.DoubleStringLowerBoundEditor;
import vdoc.tablerenderers.ComboBoxRenderer;
import vdoc.tablerenderers.DoubleRenderer;
import vdoc.tablerenderers.IndexRenderer;
import vdoc.tablerenderers.NameColumnRenderer;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

/**
 * Table displays the response data in the vdoc data model.
 */
public class ResponseTable extends VdocTable {
    /**
     * Kept so manageScaleCols can remove the two scale columns from the column model and re-add
     * them later; once removed, these references are the only way to reach them.
     */
    private TableColumn lowScaleCol = null;
    private TableColumn uppScaleCol = null;
    /**
     * Registered in the constructor. It ends edits that start on locked cells and selects the
     * whole row when column 0 is clicked.
     */
    SelctMouseListener selctMouseListener = new SelctMouseListener();

    /**
     * Constructor for ResponseTable.
     *
     * @param dm the data model for the table
     */
    public ResponseTable(TableModel dm, Controller control) {
        super(dm, control);
        TableColumn col = null;

        DefaultVdocComboBoxEditor comboEditor = null;
        JComboBox combo = null;
        JTextField textField = null;

        // This one text field is shared by all four bound and scale editors.
        textField = new JTextField();

        // Holds every response type name in DBDefs.RT_NAMES order, so a choice's position matches
        // the type index the model stores.
        combo = new JComboBox();
        for (int i = 0; i < DBDefs.RT_NAMES.length; i++) {
            combo.addItem(DBDefs.RT_NAMES[i]);

        }

        comboEditor = new DefaultVdocComboBoxEditor(combo);
        // Registered as the default editor for the JComboBox class, which the model reports as the
        // Type column's class, so Type cells are edited through this combo.
        setDefaultEditor(JComboBox.class, comboEditor);

        ComboBoxRenderer comboBoxRenderer = new ComboBoxRenderer(
                DBDefs.RT_NAMES);
        // getColumn finds columns by identifier, here the localized header strings from
        // ResponseTableModel. It throws IllegalArgumentException for an unknown name, so every
        // lookup must run before manageScaleCols can remove the scale columns.
        col = getColumn(ResponseTableModel.TYPE_COL);
        col.setCellRenderer(comboBoxRenderer);
        col = getColumn(ResponseTableModel.INDEX_COL);
        col.setCellRenderer(new IndexRenderer());
        col = getColumn(ResponseTableModel.NAME_COL);
        col.setCellRenderer(new NameColumnRenderer(this));

        col = getColumn(ResponseTableModel.LOWBND_COL);
        // Bound editors use the "None" placeholder, the same string the model returns when a bound
        // flag is 0.
        col.setCellEditor(new DoubleStringEditor(textField, InterUtil.getVdocString("None")));
        col.setCellRenderer(new BoundRenderer());
        lowScaleCol = getColumn(ResponseTableModel.LOWSCALE_COL);

        // Scale editors use the "Default" placeholder, which the model returns when a scale flag
        // is 0.
        lowScaleCol.setCellEditor(
                new DoubleStringLowerBoundEditor(textField,InterUtil.getVdocString("Default"),0,true));
        lowScaleCol.setCellRenderer( new BoundRenderer());
        col = getColumn(ResponseTableModel.UPPBND_COL);
        col.setCellEditor(new DoubleStringEditor(textField, InterUtil.getVdocString("None")));
        col.setCellRenderer(new BoundRenderer());
        uppScaleCol = getColumn(ResponseTableModel.UPPSCALE_COL);
        uppScaleCol.setCellEditor(
                new DoubleStringLowerBoundEditor(textField,InterUtil.getVdocString("Default"),0,true));
        uppScaleCol.setCellRenderer( new BoundRenderer());

        // Applies the saved preference, so a table built with the preference off starts without
        // the scale columns.
        manageScaleCols(getController().getUserPref().isVDOC_ShowRespScaleColumns());

        addMouseListener(selctMouseListener);
    }

    /**
     * Builds the menu on the first call and reuses it afterwards. As a result the ShowHideAction
     * created here is a single instance whose label keeps toggling across uses. If building fails,
     * the exception is handled and null is returned.
     */
    protected JPopupMenu getPopupMenu() {
        try {
            if (popupMenu == null) {
                popupMenu = new JPopupMenu();
                popupMenu.add(
                        getController().getAction(Controller.ACT_COPY));
                popupMenu.add(
                        getController().getAction(Controller.ACT_CUT));

                popupMenu.add(
                        getController().getAction(Controller.ACT_PASTE));
                popupMenu.add(
                        getController().getAction(Controller.ACT_DELETE));
                popupMenu.addSeparator();
                popupMenu.add(new ShowHideAction());

                popupMenu.add(new InsertRowAction());
                popupMenu.addSeparator();
                popupMenu.add(
                        getController().getAction(Controller.ACT_PROPS));

            }
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
        return popupMenu;
    }

    /**
     * Overrides superclass implementation to disable cells of columns
     * 0 to 2 for random child responses and the bound columns 5 to 8
     * for responses that are not constraints.
     *
     * @param row    row of model to edit
     * @param column column of model to edit
     * @return true if cell is editable
     */
    public boolean isCellEditable(int row, int column) {
        // Starts from the superclass decision. The rules below can only turn editable cells off,
        // never on.
        boolean editable = super.isCellEditable(row, column);

        // Index, Name and Type are locked for random child responses, matching
        // ResponseTableModel.canPaste, which refuses columns 0 to 2 for such rows.
        if (editable && column >= 0 && column <= 2) {
            try {
                RespData data = (RespData) ( (VdocTableModel) getModel()).
                                getDataAtRow(row);

                if (data != null && data.isRandomChild()) {
                    editable = false;
                }

            } catch (Exception ex) {
                //just in case setValueAt is called from another thread
                //and data has just been deleted
            }
        }
        // Bound and scale cells are locked whenever the constraint flag is 0, the same test
        // BoundRenderer uses to grey them. Unlike the block above, an exception here is not
        // caught.
        if (editable && column >= 5 && column <= 8) {
            RespData data = (RespData) ( (ResponseTableModel) getModel()).
                            getDataAtRow(row);
            //If not a Constraint Response then lower and upper bound
            //cells are disabled
            if (data != null && data.getConsFlag() == 0) {
                editable = false;
            }
        }
        return editable;
    }

    /**
     * Manages the display of the scale factor columns
     * @param showCols true to show the scale factor columns, false to hide them
     */
    public void manageScaleCols(boolean showCols){
    	// The model's static flag is set first, because it decides what model column 6 returns and
    	// whether columns 7 and 8 accept edits.
    	if (showCols) {
            ((ResponseTableModel)getModel()).setScaleColumnsShown(true);
            // The selection is saved by index and restored below, because removing and adding
            // columns changes the column model under it.
            int sCol = getSelectedColumn();
            int sRow = getSelectedRow();
            // Removing before adding makes each scale column appear only once even when it is
            // already shown; with the default column model, removing an absent column changes
            // nothing.
            removeColumn(lowScaleCol);
            removeColumn(uppScaleCol);
            // Appending puts both columns at the end, so with nine columns the order is columns 0
            // to 4, then LowBnd 5, UppBnd 6, LowScale 7, UppScale 8.
            addColumn(lowScaleCol);
            addColumn(uppScaleCol);
            int numCols = getColumnModel().getColumnCount();
            //move the lowScaleCol immediately after the LowBnd column
            moveColumn(numCols-2,numCols-3);
            if (sCol >= 0) {
                setColumnSelectionInterval(sCol,
                    sCol);
            }

            if (sRow >= 0) {
                 setRowSelectionInterval(sRow,
                    sRow);
            }
        } else {
            ( (ResponseTableModel) getModel()).setScaleColumnsShown(false);
            removeColumn(lowScaleCol);
            removeColumn(uppScaleCol);
        }
        // Fits the table to its visible area and recomputes preferred widths for the new set of
        // columns.
        this.setSize(getVisibleRect().getSize());
        getTableUtil().setPreferredColumnWidth(this);
    }
    /**
     * Overrides superclass implementation to set background color
     * of constraint bound column where they are disabled.
     */
    class BoundRenderer extends DoubleRenderer {
        public BoundRenderer(){
        	super();
        }

        /**
         * The background is chosen before delegating, because the superclass call builds the
         * component that is returned. Rows whose constraint flag is 0 get light gray, the same
         * rows isCellEditable locks.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
        	try {
                //if an Exception is thrown then table is empty and colors are set to default
	            RespData data = (RespData) ( (VdocTableModel) table.getModel()).
	                getDataAtRow(row);

	            if (data.getConsFlag() == 0) {
	                setBackground(Color.lightGray);
	                super.setBackground(Color.lightGray);
	            } else {
	                setBackground(table.getBackground());
	                super.setBackground(table.getBackground());
	            }
            }
            catch (Exception ex) {
                // Any failure, for example no data at the row, falls back to the table's normal
                // background.
                setBackground(table.getBackground());
                super.setBackground(table.getBackground());
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);
        }

    }

    /**
     * Popup entry that toggles the scale columns. isShown starts from the user preference, and the
     * label always names the opposite of the current state.
     */
    class ShowHideAction extends AbstractAction {
        boolean isShown = false;
        public ShowHideAction() {
            isShown = getController().getUserPref().isVDOC_ShowRespScaleColumns();

            if (isShown) {
                putValue(Action.NAME, InterUtil.getVdocString("Hide_Scale_Columns"));
            } else {
                putValue(Action.NAME, InterUtil.getVdocString("Show_Scale_Columns"));
            }
        }

        /**
         * Flips the state and relabels the entry. It then stores the choice in the user
         * preferences, so later tables start the same way, and finally shows or hides the columns.
         */
        public void actionPerformed(ActionEvent e) {
            isShown = !isShown;
            if (isShown) {
                putValue(Action.NAME, InterUtil.getVdocString("Hide_Scale_Columns"));
            } else {
                putValue(Action.NAME, InterUtil.getVdocString("Show_Scale_Columns"));
            }
            getController().getUserPref().setVDOC_ShowRespScaleColumns(isShown);
        	manageScaleCols(isShown);
        }
    }

    /**
     * Hands a cut of the selected response to the table utility, passing this table and its model;
     * updateState does nothing.
     */
    class CutAction extends AbstractAction implements VdocAction{
        public CutAction(){
            putValue(Action.NAME, InterUtil.getVdocString("Cut_Response"));
            putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Cut_response_object"));
        }
        public void actionPerformed(ActionEvent e) {
            getTableUtil().cutObject(ResponseTable.this, (ResponseTableModel)getModel());
        }
		public void updateState() {}
    }

    /**
     * Hands a paste into this table and its model to the table utility.
     */
    class PasteAction extends AbstractAction implements VdocAction{
        public PasteAction() {
            putValue(Action.NAME, InterUtil.getVdocString("Paste_Response"));
            putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Paste_response_object"));
        }

        public void actionPerformed(ActionEvent e) {
           getTableUtil().pasteObject(ResponseTable.this, (ResponseTableModel)getModel());
        }

		public void updateState() {
			
		}
    }

    /**
     * Hands a copy of the selected response to the table utility; the updateState call in the
     * constructor does nothing.
     */
    class CopyAction extends AbstractAction  implements VdocAction{
        public CopyAction() {
            putValue(Action.NAME, InterUtil.getVdocString("Copy_Response"));
            putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Copy_response_object"));
            updateState();
        }
        public void actionPerformed(ActionEvent e) {
            getTableUtil().copyObject(ResponseTable.this, (ResponseTableModel)getModel());
        }
		public void updateState() {}
    }

    class SelctMouseListener extends MouseAdapter {

        public SelctMouseListener() {
        }

        int clickCount = 0;

        /**
         * Records the click count, then handles the click the same way as a release.
         */
        public void mouseClicked(MouseEvent e) {
        	clickCount = e.getClickCount();
            doAction(e);
        }

        /**
         * Repaints after handling, so cells whose selection changed are redrawn.
         */
        public void mouseReleased(MouseEvent e) {
        	doAction(e);
            repaint();
        }

        /**
         * Reads the current selection from the event source, which must be a VdocTable.
         */
        private void doAction(MouseEvent e) {
            final int selctColumn = ( (VdocTable) e.getSource()).
                                    getSelectedColumn();
            final int selctRow = ( (VdocTable) e.getSource()).getSelectedRow();

            // Stopping the edit is deferred with invokeLater so it runs after the table's own
            // mouse handling, which may just have started an editor. When no editor is active,
            // getCellEditor returns null and the resulting exception is swallowed.
            if (!isCellEditable(selctRow, selctColumn)) {
                try {
                    SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                            	try{
                            	getCellEditor().stopCellEditing();
                                }catch(Exception e){}
                                }

                            }

                            );

                } catch (Exception ex) {}
            }

            // A click in the Index column selects the whole row through the table utility.
            if (selctColumn == 0) {
                getTableUtil().selectRow(ResponseTable.this,(VdocTableModel) getModel());
            }

        }
    }

}
