/*
 * Swing table that shows a DesignPointTableModel, puts number renderers on its value columns and
 * offers a right-click menu of clipboard, delete and bulk flag actions. Each inner action casts
 * the table's model to DesignPointTableModel and writes through setValueAt or removeRow, so the
 * model fires its own change events. getPopupMenu builds the menu once and refreshes the enabled
 * state of its actions on every request. A mouse listener ends an open cell edit when the mouse is
 * released over a cell the table reports as not editable.
 */
package vdoc.tables;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import vdoc.gui.Controller;
import vdoc.tablerenderers.DoubleRenderer;
import vdoc.tablerenderers.NonEditCheckBoxRenderer;
import vdoc.util.InterUtil;

public class DesignPointTable extends VdocTable{
/**
 * Set as the component name of the menu items for ACT_DBLOADPNTS, ACT_IMPRT_DP and ACT_EXPRT_DP in
 * getPopupMenu.
 */
public final static String CANDIDATE_POP_UP = "Candidate Point Table";
/**
 * One instance of each action lives as long as the table, and the same objects are added to the
 * menu and refreshed through updateState.
 */
private CopyAction copy = new CopyAction();
private CutAction cut = new CutAction();
private PasteAction paste = new PasteAction();
private DeleteRowAction delete = new DeleteRowAction();
private UseAllAction useAll = new UseAllAction();
private UseNoneAction useNone = new UseNoneAction();
private AnalyzeAllAction analyzeAll = new AnalyzeAllAction();
private AnalyzeNoneAction analyzeNone = new AnalyzeNoneAction();
private LockAllAction lockAll = new LockAllAction();
private UnLockAllAction unLockAll = new UnLockAllAction();
SelctMouseListener selctMouseListener = new SelctMouseListener();
//---------------------------------------------------------
public DesignPointTable(TableModel dm, Controller controller){
	super(dm,controller);
	// When the design is not D-optimal the locked column gets a non-editing check box renderer,
	// matching the model, which refuses edits to that column in that case.
	if (!controller.getDOEControlData().isDOptimal())
	{
		getColumn(DesignPointTableModel.LOCKED_COL_NAME).setCellRenderer(new NonEditCheckBoxRenderer());
	}
	// These are view indices, which equal model indices here only because no column has been moved
	// yet: 0 Use, 1 Locked, then design variables from index 2, so with 3 variables columns 2 to 4
	// get a DoubleRenderer.
	int numDvar = getController().getInputModel().getTotalSize();
	// set the number format for dvars
	for (int i=0; i<numDvar; i++){
		getColumnModel().getColumn(i+2).setCellRenderer(new DoubleRenderer());
	}
	// Responses start one past the Analyze column at numDvar+2, hence the +3: with 3 variables and
	// 2 responses they are columns 6 and 7.
	int numResp = getController().getRespModel().getTotalSize();
	// set the number format for responses
	for (int i=0; i<numResp; i++){
		getColumnModel().getColumn(i+numDvar+3).setCellRenderer(new DoubleRenderer());
	}
	addMouseListener(selctMouseListener);
}
//---------------------------------------------------------
protected JPopupMenu getPopupMenu(){
	try{
		// popupMenu is a superclass field, so the menu is built on the first request and later
		// calls go straight to the state refresh.
		if (popupMenu == null){
			popupMenu = new JPopupMenu();
			popupMenu.add(copy);
			popupMenu.add(cut);
			popupMenu.add(paste);
			   popupMenu.addSeparator();
			popupMenu.add(delete);
		         popupMenu.addSeparator();
			popupMenu.add(useAll);
			popupMenu.add(useNone);
			popupMenu.add(analyzeAll);
			popupMenu.add(analyzeNone);
			popupMenu.add(lockAll);
			popupMenu.add(unLockAll);
			popupMenu.addSeparator();
			popupMenu.add(getController().getAction(Controller.ACT_DBLOADPNTS));
			// getComponentCount()-1 is the item that add just created, so this tags that item; the
			// ATSV export item added last is not tagged.
			popupMenu.getComponent( popupMenu.getComponentCount()-1 ).setName(CANDIDATE_POP_UP);
			popupMenu.add(getController().getAction(Controller.ACT_IMPRT_DP));
			popupMenu.getComponent( popupMenu.getComponentCount()-1 ).setName(CANDIDATE_POP_UP);
			popupMenu.add(getController().getAction(Controller.ACT_EXPRT_DP));
			popupMenu.getComponent( popupMenu.getComponentCount()-1 ).setName(CANDIDATE_POP_UP);
                  popupMenu.add(getController().getAction(Controller.ACT_EXPRT_ATSV));
		}
	} catch(Exception e) {
		// On failure the error goes to handleException and callers receive null instead of a menu.
		handleException(e);
		return null;
	}
		      
	// Enabled states are recomputed on every request because selection and row data change between
	// displays; the controller's actions are refreshed too since they appear in this menu.
	copy.updateState();
	cut.updateState();
	paste.updateState();
	delete.updateState();
	useAll.updateState();
	useNone.updateState();
	analyzeAll.updateState();
	analyzeNone.updateState();
	getController().getAction(Controller.ACT_DBLOADPNTS).updateState();
	getController().getAction(Controller.ACT_IMPRT_DP).updateState();
	getController().getAction(Controller.ACT_EXPRT_DP).updateState();
	getController().getAction(Controller.ACT_EXPRT_ATSV).updateState();
	return popupMenu;
}
//---------------------------------------------------------
class UseAllAction extends AbstractAction{
   public UseAllAction(){
      super(InterUtil.getVdocString("Use_All_Points"));
  }

   /**
    * Sets Use to true on every data row. getModelIndex maps the named view column back to the
    * model, so this still works after columns are dragged. Padding rows are skipped: with 5 data
    * rows and a pad of 2, getRowCount is 7, end is 5 and rows 0 to 4 change, each firing a cell
    * update.
    */
   public void actionPerformed(ActionEvent e){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		int colIndex = getColumn(DesignPointTableModel.STATUS_COL_NAME).getModelIndex();
   	int end = model.getRowCount()-model.getRowPad();
      for (int i=0; i<end; i++){
      	model.setValueAt(new Boolean(true), i, colIndex);
      }
   }
   /**
    * Enabled only while the model holds at least one data row; padding rows alone do not count.
    */
   public void updateState(){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
   	setEnabled(model.modelContainData());
   }
}
//---------------------------------------------------------
class UseNoneAction extends AbstractAction{
   public UseNoneAction(){
      super(InterUtil.getVdocString("Use_No_Points"));
  }

   public void actionPerformed(ActionEvent e){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		int colIndex = getColumn(DesignPointTableModel.STATUS_COL_NAME).getModelIndex();
   	int end = model.getRowCount()-model.getRowPad();
      for (int i=0; i<end; i++){
      	model.setValueAt(new Boolean(false), i, colIndex);
      }
   }
   public void updateState(){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		setEnabled(model.modelContainData());
   }
}
//---------------------------------------------------------
class AnalyzeAllAction extends AbstractAction{
   public AnalyzeAllAction(){
      super(InterUtil.getVdocString("Analyze_All_Points"));
  }

   /**
    * Same row range as the Use actions, but writes Analyze, which sits after the design variables
    * at model index numDvar+2.
    */
   public void actionPerformed(ActionEvent e){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		int colIndex = getColumn(DesignPointTableModel.ANALYZE_COL_NAME).getModelIndex();
   	int end = model.getRowCount()-model.getRowPad();
      for (int i=0; i<end; i++){
      	model.setValueAt(new Boolean(true), i, colIndex);
      }
   }
   public void updateState(){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
   	setEnabled(model.modelContainData());
   }
}
//---------------------------------------------------------
class AnalyzeNoneAction extends AbstractAction{
   public AnalyzeNoneAction(){
      super(InterUtil.getVdocString("Analyze_No_Points"));
  }

   public void actionPerformed(ActionEvent e){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		int colIndex = getColumn(DesignPointTableModel.ANALYZE_COL_NAME).getModelIndex();
   	int end = model.getRowCount()-model.getRowPad();
      for (int i=0; i<end; i++){
      	model.setValueAt(new Boolean(false), i, colIndex);
      }
   }
   public void updateState(){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		setEnabled(model.modelContainData());
   }
}
//---------------------------------------------------------
class LockAllAction extends AbstractAction{
   public LockAllAction(){
      super(InterUtil.getVdocString("DOpt_Lock_All_Points"));
  }

   /**
    * The model's setValueAt does not consult isCellEditable, so this sets Locked even when a
    * manual edit of that column would be refused.
    */
   public void actionPerformed(ActionEvent e){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		int colIndex = getColumn(DesignPointTableModel.LOCKED_COL_NAME).getModelIndex();
   	int end = model.getRowCount()-model.getRowPad();
      for (int i=0; i<end; i++){
      	model.setValueAt(new Boolean(true), i, colIndex);
      }
   }
   public void updateState(){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
   	setEnabled(model.modelContainData());
   }
}
//---------------------------------------------------------
class UnLockAllAction extends AbstractAction{
   public UnLockAllAction(){
      super(InterUtil.getVdocString("DOpt_Unlock_All_Points"));
  }

   public void actionPerformed(ActionEvent e){
		DesignPointTableModel model = (DesignPointTableModel)getModel();
		int colIndex = getColumn(DesignPointTableModel.LOCKED_COL_NAME).getModelIndex();
   	int end = model.getRowCount()-model.getRowPad();
      for (int i=0; i<end; i++){
      	model.setValueAt(new Boolean(false), i, colIndex);
      }
   }
   public void updateState(){
   	DesignPointTableModel model = (DesignPointTableModel)getModel();
		setEnabled(model.modelContainData());
   }
}
//---------------------------------------------------------
class CopyAction extends AbstractAction{
   public CopyAction(){
      String iName =  InterUtil.getIconName("CopyS");
      putValue(Action.SMALL_ICON, new ImageIcon(
  getClass().getResource(iName)));
      putValue(Action.NAME,InterUtil.getVdocString("Copy"));
  }

   /**
    * Clipboard work is handed to the superclass's table utility along with this table and its
    * model.
    */
   public void actionPerformed(ActionEvent e){
      getTableUtil().copySelection(DesignPointTable.this,
          (VdocTableModel)getModel());
   }

   /**
    * Enabled when at least one selected row is a data row with a non-null entry; a selection of
    * only padding rows disables it.
    */
   public void updateState(){
      int[] index = getSelectedRows();
      setEnabled(((DesignPointTableModel)getModel()).rowContainData(index));
   }
}
//---------------------------------------------------------
class CutAction extends AbstractAction{
   public CutAction(){
      String iName =  InterUtil.getIconName("CutS");
      putValue(Action.SMALL_ICON, new ImageIcon(
  getClass().getResource(iName)));
      putValue(Action.NAME,InterUtil.getVdocString("Cut"));
  }

   public void actionPerformed(ActionEvent e){
      getTableUtil().cutSelection(DesignPointTable.this,
          (VdocTableModel)getModel());
   }

   public void updateState(){
      int[] index = getSelectedRows();
		setEnabled(((DesignPointTableModel)getModel()).rowContainData(index));
   }
}
//---------------------------------------------------------
class PasteAction extends AbstractAction{
   public PasteAction(){
      String iName =  InterUtil.getIconName("PasteS");
      putValue(Action.SMALL_ICON, new ImageIcon(
  getClass().getResource(iName)));
      putValue(Action.NAME,InterUtil.getVdocString("Paste"));
  }

   public void actionPerformed(ActionEvent e){
      getTableUtil().pasteSelection(DesignPointTable.this,
          (VdocTableModel)getModel());
   }

   /**
    * Unlike copy and cut, enabling depends on what the utility reports it can paste into the
    * model, not on the selection.
    */
   public void updateState(){
      setEnabled(getTableUtil().canPasteSelection(
          (VdocTableModel)getModel()));
   }
}
//---------------------------------------------------------
class DeleteRowAction extends AbstractAction{
   public DeleteRowAction(){
      String iName =  InterUtil.getIconName("TableRowDelS");
      putValue(Action.SMALL_ICON, new ImageIcon(
  getClass().getResource(iName)));
      putValue(Action.NAME,InterUtil.getVdocString("Delete_Row"));
  }

   /**
    * JTable returns selected rows in ascending order, so walking them backwards removes the
    * highest index first and earlier indices stay valid: for rows 1 and 3, row 3 goes before row
    * 1. A full data-changed event follows the per-row delete events.
    */
   public void actionPerformed(ActionEvent e){
      int[] rows = getSelectedRows();
      int start = rows.length-1;
      for(int i=start;i>=0;i--){
      	((DesignPointTableModel)getModel()).removeRow(rows[i]);
      }
		((DesignPointTableModel)getModel()).fireTableDataChanged();
   }
   public void updateState(){
      int[] index = getSelectedRows();
      setEnabled(((DesignPointTableModel)getModel()).rowContainData(index));
  }
}
//---------------------------------------------------------
class SelctMouseListener extends MouseAdapter{
   /**
    * Editability is checked through JTable.isCellEditable, which maps the view column to the
    * model. stopCellEditing is scheduled with invokeLater so it runs after the current mouse event
    * is handled; when no edit is active getCellEditor returns null and the resulting exception is
    * swallowed.
    */
   public void mouseReleased(MouseEvent evt){
      if (
      !isCellEditable(
      ((VdocTable)evt.getSource()).getSelectedRow(),
      ((VdocTable)evt.getSource()).getSelectedColumn())
      ){
         try {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  try{
                     getCellEditor().stopCellEditing();
                  } catch (Exception ex) {
                     //If the cell could not be editable because of a validation
                     //error do nothing
                  }
               }
            });
         }
         catch (Exception ex) { // do nothing
         }
         
      }
   }
}
}
