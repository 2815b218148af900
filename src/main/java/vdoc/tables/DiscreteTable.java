/*
 * Shows discrete variables in a Swing table whose index and discrete-set columns get the renderers
 * from vdoc.tablerenderers. It looks those columns up by the header names published by
 * DiscreteTableModel. A context menu is built on first request from controller actions plus an
 * insert-row action. A mouse listener reacts to each button release: it ends any active editing
 * when the selected cell is not editable, and selects the whole row when the selection sits in
 * column 0. The inner copy, cut and paste actions pass this table and its model to the table
 * utility.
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
 * This table handles Discrete variables.
 */

public class DiscreteTable extends VdocTable
{

  /**
   * Created with the table and registered in the constructor, so every table instance has its own
   * listener.
   */
  SelctMouseListener selctMouseListener = new SelctMouseListener();

  public DiscreteTable(TableModel model, Controller control)
  {
    super(model, control);

    IndexRenderer indexRenderer = new IndexRenderer();
    // JTable.getColumn matches header identifiers and throws IllegalArgumentException if none
    // matches, so the model must use DiscreteTableModel's column names.
    getColumn(DiscreteTableModel.INDEX_COL_NAME).setCellRenderer(indexRenderer);
    NonEditRenderer discreteRenderer =  new NonEditRenderer();
    getColumn(DiscreteTableModel.DISCR_COL_NAME).setCellRenderer(discreteRenderer);
    addMouseListener(selctMouseListener);
  }




  protected JPopupMenu getPopupMenu()
  {
    try
    {
      // The menu is built once and reused on later calls through the popupMenu field.
      if(popupMenu==null)
      {
        popupMenu = new JPopupMenu();
        popupMenu.add(getController().getAction(Controller.ACT_COPY));
        popupMenu.add(getController().getAction(Controller.ACT_CUT));
        popupMenu.add(getController().getAction(Controller.ACT_PASTE));
        popupMenu.add(getController().getAction(Controller.ACT_DELETE));
        popupMenu.add( new InsertRowAction());
        popupMenu.addSeparator();
        popupMenu.add(getController().getAction(Controller.ACT_PROPS));
      }

    } catch(Exception e)
    {
      handleException(e);
      // Any failure while fetching the controller actions is reported, and the caller gets no menu
      // for this request.
      return null;
    }
    return popupMenu;
  }

  class CopyAction extends AbstractAction
  {
    public CopyAction()
    {
      putValue(Action.NAME, InterUtil.getVdocString("Copy_Discrete"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Copy_discrete_object"));
      updateState();
    }

    public void actionPerformed(ActionEvent event)
    {


    // The cast requires the table's model to be a DiscreteTableModel; any other model throws
    // ClassCastException here.
    getTableUtil().copyObject(DiscreteTable.this, (DiscreteTableModel)DiscreteTable.this.getModel());


    }

    public void updateState()
    {
    }
  }

  class CutAction extends AbstractAction
  {
    public CutAction()
    {
      putValue(Action.NAME, InterUtil.getVdocString("Cut_Discrete"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Cut_discrete_object"));
    }
    public void actionPerformed(ActionEvent event)
    {
     getTableUtil().cutObject(DiscreteTable.this, (DiscreteTableModel)DiscreteTable.this.getModel());
    }

    public void updateState()
    {
    }
  }

  class PasteAction extends AbstractAction
  {
    public PasteAction()
    {
      putValue(Action.NAME, InterUtil.getVdocString("Paste_Discrete"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Paste_discrete_object"));

    }

    public void actionPerformed(ActionEvent event)
    {
      getTableUtil().pasteObject(DiscreteTable.this, (DiscreteTableModel)DiscreteTable.this.getModel());


    }

    public void updateState()
    {
    }
  }


class SelctMouseListener extends MouseAdapter
{
  public void mouseReleased(MouseEvent e)
  {
    // Row and column come from the current selection, not from the click point, and are -1 when
    // nothing is selected.
    int currentCol = ((VdocTable)(e.getSource())).getSelectedColumn();
    int currentRow = ((VdocTable)(e.getSource())).getSelectedRow();

    if (!isCellEditable(currentRow, currentCol))
    {
      try {
        Runnable cellEditor = new Runnable() {
          public void run()
          {
            try
            {
              // When no editor is active, getCellEditor returns null and the resulting exception
              // is absorbed by the empty catch.
              getCellEditor().stopCellEditing();   // end editing during the next event processing
            } catch (Exception ce){};
          };
        };
        SwingUtilities.invokeLater(cellEditor);

      } catch (Exception ec){};
    };

    // Column 0 is the index column, so a click there selects the whole row through the table
    // utility.
    if(currentCol==0) getTableUtil().selectRow(DiscreteTable.this, (VdocTableModel)getModel());
  }
}




}
