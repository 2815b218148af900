/*
 * Displays link rows in a table whose index, arguments and body columns are drawn by read-only
 * renderers. A mouse listener acts on each button release. When the selected cell is not editable,
 * it queues a call that stops any active cell editor. When view column 0 is selected, it asks the
 * table utility to select the whole row. The popup menu is built lazily from the controller's
 * shared copy, cut, paste, delete and properties actions, plus an insert-row action.
 */
package vdoc.tables;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.IndexRenderer;
import vdoc.tablerenderers.NonEditRenderer;
import vdoc.util.InterUtil;

public class LinkTable extends VdocTable{
    
    /**
     * One listener instance is created with the table and attached in the constructor. It reads
     * the selection of whichever table fired the event, but always selects rows on this table.
     */
    SelctMouseListener selctMouseListener = new SelctMouseListener();

    public LinkTable(TableModel dm, Controller controller) {
        super(dm,controller);
        // The index column gets an IndexRenderer, while arguments and body share one
        // NonEditRenderer instance. Columns are looked up by header text, so the model must expose
        // these exact names or getColumn throws.
        IndexRenderer indexRenderer = null;
        NonEditRenderer stringRenderer = null;
        indexRenderer = new IndexRenderer();
        getColumn(LinkTableModel.INDEX_COL_NAME).setCellRenderer(indexRenderer);
        stringRenderer = new NonEditRenderer();
        getColumn(LinkTableModel.ARG_COL_NAME).setCellRenderer(stringRenderer);
        getColumn(LinkTableModel.BODY_COL_NAME).setCellRenderer(stringRenderer);
        addMouseListener(selctMouseListener);
    }

    protected JPopupMenu getPopupMenu()
    {
        try {
            // The menu is built once and cached in the inherited popupMenu field, so later calls
            // return the same menu. An exception while building goes to handleException and null
            // is returned, so callers must allow for no menu.
            if(popupMenu == null) {
                popupMenu = new JPopupMenu();
                popupMenu.add(getController().getAction(Controller.ACT_COPY));
                popupMenu.add(getController().getAction(Controller.ACT_CUT));
                popupMenu.add(getController().getAction(Controller.ACT_PASTE));
                popupMenu.add(getController().getAction(Controller.ACT_DELETE));
                popupMenu.add(new VdocTable.InsertRowAction());
                popupMenu.addSeparator();
                popupMenu.add(getController().getAction(Controller.ACT_PROPS));	
            } 
        } catch(Exception e) {
            handleException(e);
            return null;
        }
        return this.popupMenu;
    }
    
    class PasteAction extends AbstractAction
    {
        public PasteAction()
        {
            putValue(AbstractAction.NAME, InterUtil.getVdocString("Paste_Link"));
            putValue(AbstractAction.SHORT_DESCRIPTION, InterUtil.getVdocString("Paste_link_object"));
        }
        
        public void actionPerformed(ActionEvent e) {
            // Delegates to the table utility with this table and its model cast to LinkTableModel;
            // a model of another type makes the cast fail.
            getTableUtil().pasteObject(LinkTable.this, (LinkTableModel)getModel());
        }
        public void updateState()
        {
        }
    }
    
    class CutAction extends AbstractAction
    {
        public CutAction()
        {
            putValue(AbstractAction.NAME, InterUtil.getVdocString("Cut_Link"));
            putValue(AbstractAction.SHORT_DESCRIPTION, InterUtil.getVdocString("Cut_link_object"));
        }
        
        public void actionPerformed(ActionEvent e) {
            getTableUtil().cutObject(LinkTable.this, (LinkTableModel)getModel());
        }
        public void updateState()
        {
        }
    }
    
    class CopyAction extends AbstractAction
    {
        public CopyAction()
        {
            putValue(AbstractAction.NAME,  InterUtil.getVdocString("Copy_Link"));
            putValue(AbstractAction.SHORT_DESCRIPTION, InterUtil.getVdocString("Copy_link_object"));
            updateState();
        }
        
        public void actionPerformed(ActionEvent e) {
            getTableUtil().copyObject(LinkTable.this, (LinkTableModel)getModel());
        }
        public void updateState()
        {
        }
    }
    
        class SelctMouseListener extends MouseAdapter
    {
        public void mouseReleased(MouseEvent e)
        {
            // Column and row come from the selection of the table that fired the event; either is
            // -1 when nothing is selected.
            int col = ((VdocTable)e.getSource()).getSelectedColumn();
            
            final int selectedRow = ((VdocTable)e.getSource()).getSelectedRow();
            if(!isCellEditable(selectedRow, col))
            {   
                try{
                    // Stopping the editor is deferred to the event thread so that it runs after
                    // the current click is handled. Any exception inside is discarded, including
                    // the one raised when no editor is active.
                    SwingUtilities.invokeLater(
                        new Runnable() {public void run() { 
                            try{
                                getCellEditor().stopCellEditing();
                            }catch (Exception e){}
                     }});
                 }catch (Exception ex){};
            }
            // A release while view column 0 is selected hands whole-row selection to the table
            // utility.
            if(col==0){
                getTableUtil().selectRow(LinkTable.this, (VdocTableModel)getModel());
            }
        }
    }
}
