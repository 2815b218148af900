/*
 * Implements clipboard copy, cut, paste, insert and delete on VdocTable tables at two levels:
 * whole row objects moved as typed data arrays through VdocObjDataFlavor, and cell values moved as
 * tab- and newline-separated text. Every change a method makes to the model is also recorded as a
 * VdocTableEdit or VdocTableRowEdit inside one VdocTableCompoundEdit, which is posted through a
 * lazily created UndoableEditSupport to the listeners registered on this object. Rows holding
 * random CatalogData get special handling: copying or removing a random parent also takes the
 * consecutive random child rows after it, while inserts and object pastes aimed at a child are
 * redirected to its parent's row. A second group of methods sizes table columns from header text
 * measured with the table's font metrics.
 */
package vdoc.tables;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.TableColumn;
import javax.swing.undo.UndoableEditSupport;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.project.DiscreteData;
import vdoc.project.InputData;
import vdoc.project.LinkData;
import vdoc.project.RespData;
import vdoc.project.SynthData;
import vdoc.tablerenderers.ComboBoxRenderer;
import vdoc.undo.VdocTableCompoundEdit;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocTableRowEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.VdocObjDataFlavor;

/*
 * Table-related utilities.
 * 
 *  Globalized
 */

public class VdocTableUtil {
  
  /**
   * Returned as the header width when a column has no header value, and used as the floor for
   * every resizable column in setPreferredColumnWidth.
   */
  private final int MIN_COL_WIDTH = 75;
  private final int MAX_COL_WIDTH = 20000;
  /**
   * Created on first use by getUndoSupport; every editing method posts its compound edit here, and
   * listeners added through addUndoableEditListener receive those edits.
   */
  private UndoableEditSupport undoSupport;

  /*
   * Creates a VdocTableUtil and, if a controller is given, an associated
   * undoable edit listener.
   */
  public VdocTableUtil(Controller controller) {
    super();
    // Without a controller no listener is attached, so edits are still posted but reach only
    // listeners added later.
    if (controller != null) {
      addUndoableEditListener(new VdocUndoableEditListener(controller));
    }
  }

  /*
   * Adds an undoable edit listener associated with tables.
   */
  public void addUndoableEditListener(UndoableEditListener l) {
      // Going through getUndoSupport rather than the field ensures the support exists, which
      // matters because the constructor calls this before anything else has used it.
      getUndoSupport().addUndoableEditListener(l);
  }
  
  /*
   * Finds the length of a column header in pixels.
   */
  private int columnHeaderWidth(TableColumn thisColumn, VdocTable vsvTable){
  	// A null header yields 75 pixels, not zero; the cast below assumes any non-null header value
  	// is a String and would throw ClassCastException otherwise.
  	int thisWidth = MIN_COL_WIDTH;
  	String headerName = null;
  	headerName = (String)thisColumn.getHeaderValue();
  	if(headerName == null){
      	return thisWidth;
  	}
  	thisWidth = 0;
  	FontMetrics  metrics = vsvTable.getFontMetrics(vsvTable.getFont());
  	// Sums the width of each character using the table's own font, so for a header "Name" the
  	// result is the sum of the four charWidth values; no padding is added here, as callers add
  	// their own.
  	for(int i = 0; i < headerName.length(); i++){
  		thisWidth += metrics.charWidth(headerName.charAt(i));
  	}
  	return thisWidth;
  }
  /*
   * Copies the selected rows from the table into the clipboard.
   */
  public boolean copyObject(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    // Builds the list of rows to copy, then packs the matching data objects into an array whose
    // element type follows the model type and places it on the system clipboard.
    int rows[] = vdocTable.getSelectedRows();
    
    if (rows == null) {
      // If no selection, do nothing
      return false;
    }

    // remove child objects if parent already selected
    // and add child objects if parent selected
    ArrayList newRows = new ArrayList();
    // A random parent pulls in every consecutive random child row after it, stopping at the first
    // row that is not a random child or at the end of the table; e.g. parent row 3 with children
    // at 4 and 5 and an ordinary row at 6 gives rows 3, 4, 5. When rows arrive in ascending order
    // a parent is met before its children, so a child already added through its parent is skipped
    // by the contains check.
    for (int i=0; i < rows.length; i++) {
      if (vdocTableModel.getDataAtRow(rows[i]) instanceof CatalogData) {
        CatalogData cd = (CatalogData)vdocTableModel.getDataAtRow(rows[i]);
        if (!newRows.contains(new Integer(rows[i]))) {
          newRows.add(new Integer(rows[i]));
          if (cd.isRandomParent()) {
            int j = 1;
            while ((rows[i]+j < vdocTableModel.getRowCount())) {
              Object o = vdocTableModel.getDataAtRow(rows[i]+j);
              if (o instanceof CatalogData) {
                CatalogData c = (CatalogData)o;
                if (c.isRandomChild()) {
                  newRows.add(new Integer(rows[i]+j));
                  j++;
                } else {
                  break;
                }
              } else {
                break;
              }
            }
          }
        } 
      } else {
        newRows.add(new Integer(rows[i]));
      }
    }

    // The int array is rebuilt only when the expansion changed the count; the new order is the
    // order rows were added above.
    if (newRows.size() != rows.length) {
      rows = new int[newRows.size()];
      for (int i=0; i < rows.length; i++) {
          rows[i] = (Integer)newRows.get(i);
      }
    }
    
	int rowCount = rows.length;
    
    // Get copy of system-wide clipboard
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

    VdocObjDataFlavor v;
    // Each branch casts every chosen row to one data class, so every row of that model must hold
    // that class or a ClassCastException results.
    if (vdocTableModel instanceof ResponseTableModel) {
      RespData[] rdata = new RespData[rowCount];
      for (int i=0; i < rowCount; i++) {
          rdata[i] = (RespData)vdocTableModel.getDataAtRow(rows[i]);
      }
      v = new VdocObjDataFlavor(rdata);
    } else if (vdocTableModel instanceof InputTableModel) {
      InputData[] idata = new InputData[rowCount];
      for (int i=0; i < rowCount; i++) {
          idata[i] = (InputData)vdocTableModel.getDataAtRow(rows[i]);
      }
      v = new VdocObjDataFlavor(idata);
    } else if (vdocTableModel instanceof SynthTableModel) {
      SynthData[] sdata = new SynthData[rowCount];
      for (int i=0; i < rowCount; i++) {
          sdata[i] = (SynthData)vdocTableModel.getDataAtRow(rows[i]);
      }
      v = new VdocObjDataFlavor(sdata);
    } else if (vdocTableModel instanceof LinkTableModel) {
      LinkData[] ldata = new LinkData[rowCount];
      for (int i=0; i < rowCount; i++) {
          ldata[i] = (LinkData)vdocTableModel.getDataAtRow(rows[i]);
      }
      v = new VdocObjDataFlavor(ldata);
    } else if (vdocTableModel instanceof DiscreteTableModel) {
      DiscreteData[] ddata = new DiscreteData[rowCount];
      for (int i=0; i < rowCount; i++) {
          ddata[i] = (DiscreteData)vdocTableModel.getDataAtRow(rows[i]);
      }
      v = new VdocObjDataFlavor(ddata);
    } else {
      // An unrecognised model type copies nothing and returns false, which also stops cutObject
      // from removing any rows.
      return false;
    }
    // No ClipboardOwner is given, so nothing here is told when another application replaces the
    // contents.
    cb.setContents(v, null);
    return true;
  }

  /*
   * Copies the selected cells from the table into the clipboard.
   */
  public boolean copySelection(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    String tempString = null;
    StringBuffer sbf = new StringBuffer();
    
    // Check to ensure we have selected only a contiguous block of
    // cells
    int numcols = vdocTable.getSelectedColumnCount();
    int numrows = vdocTable.getSelectedRowCount();
    int[] rowsselected = vdocTable.getSelectedRows();
    int[] colsselected = vdocTable.getSelectedColumns();
    
    // Get copy of system-wide clipboard
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    
    try{
		// A selection counts as one block only if the selected count equals both the span between
		// the first and last index plus one and the array length; e.g. rows {2,3,5} give a count
		// of 3 but a span of 3, so 3-1 is not 3 and the copy is refused.
		if (!((numrows-1 == rowsselected[rowsselected.length-1] - rowsselected[0] &&
				numrows == rowsselected.length) &&
				(numcols-1 == colsselected[colsselected.length-1] - colsselected[0] &&
				numcols == colsselected.length))){
			JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Cannot_copy_multiple_selections"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}catch(ArrayIndexOutOfBoundsException aioobex){
		// With nothing selected the index length-1 is -1, so the exception lands here and the
		// method returns false without a message.
		return false;
	}
    
    for (int i=0; i < numrows; i++) {
      for (int j=0; j < numcols; j++) {
        Object o = null;
        try{
        	// A null value or a failing getValueAt becomes a single space, as does a blank string,
        	// so every cell contributes a non-empty field; this matters because StringTokenizer in
        	// the paste methods drops empty fields, so a line such as "a\t\tb" would otherwise
        	// read as two cells instead of three.
        	o = vdocTableModel.getValueAt(rowsselected[i],colsselected[j]);
        	tempString = o.toString();
        }catch(Exception e){
        	tempString = " ";
        }
        if(tempString.trim().length() == 0){
        	tempString = " ";
        }
        sbf.append(tempString);
        if (j < numcols-1) sbf.append('\t');
      }
      // Every row, the last included, ends with a newline.
      sbf.append('\n');
    }
    StringSelection stsel  = new StringSelection(sbf.toString());
    cb.setContents(stsel,null);
    return true;

  }

  /*
   * Copies the selected rows from the table into the clipboard
   * and then deletes the data.
   */
  public void cutObject(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    // Rows are removed only when the copy succeeded; removeRows recomputes the parent and child
    // expansion for itself from the current selection.
    if (copyObject(vdocTable, vdocTableModel)) {
        removeRows(vdocTable, vdocTableModel);
    }
  }

  /*
   * Copies the selected cells from the table into the clipboard
   * and then deletes the data.
   */
  public void cutSelection(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    // The cells are cleared only after copySelection accepts the selection as one contiguous
    // block.
    if (copySelection(vdocTable, vdocTableModel))
        deleteSelection(vdocTable, vdocTableModel);
  }

  /*
   * Deletes the data from the selected cells.
   */
  public void deleteSelection(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    try {
		int[] rows = vdocTable.getSelectedRows();
		int[] cols = vdocTable.getSelectedColumns();
		
		if ((rows == null && cols == null) || 
			(rows.length == 0 && cols.length == 0)) {
			JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_cells_selected"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The first selected row and column are kept before filtering so the selection can be
		// reduced to that single cell at the end, even if that row is skipped below.
		int selrow = rows[0];
		int selcol = cols[0];
		
		// skip rows that hold random objects
		ArrayList newRows = new ArrayList();
		// Rows holding random CatalogData, parent or child, are left untouched; all other rows,
		// including those that are not CatalogData, are cleared.
		for (int i=0; i < rows.length; i++) {
		  Object o = vdocTableModel.getDataAtRow(rows[i]);
		  if (!(o instanceof CatalogData) || !(((CatalogData)o).isRandom())) {
			newRows.add(new Integer(rows[i]));
		  }
		}

		if (rows.length != newRows.size()) {
		  rows = new int[newRows.size()];
		  for (int i=0; i < newRows.size(); i++) {
			rows[i] = (Integer)newRows.get(i);
		  }
		  JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Cannot_Delete_Data_From_Random_Objects_Message"), InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
		}

		// sort for now undo operations
		java.util.Arrays.sort(rows);
		// Both index arrays are sorted before the edits are built, so the rows are then visited
		// from the highest down to the lowest.
		java.util.Arrays.sort(cols);
		VdocTableCompoundEdit cEdit = new VdocTableCompoundEdit(vdocTableModel);
    
		Object vOld = null;
		Object vNew = null;
		for (int i=rows.length-1; i>=0; --i) {
		  for (int j=0; j < cols.length; ++j) {
			vOld = vdocTableModel.getValueAt(rows[i], cols[j]);
			vNew = null;
			// The model is called with row and column written as -(index+1), e.g. row 0 and column
			// 3 become -1 and -4, while the undo entry records the plain indices with the old
			// value so undo can restore it.
			vdocTableModel.setValueAt(vNew, -1 * (rows[i] + 1), -1 * (cols[j] + 1));
			cEdit.addEdit(new VdocTableEdit(rows[i], cols[j], vdocTableModel, vOld, 
							vNew, InterUtil.getVdocString("Delete_table_cells")));
		  }
		}
		cEdit.end();
		// All cleared cells go to the listeners as one compound edit.
		getUndoSupport().postEdit(cEdit);

		// Set selection to single cell.
		vdocTable.getSelectionModel().setSelectionInterval(selrow, selrow);
		vdocTable.getColumnModel().getSelectionModel().setSelectionInterval(selcol, selcol);
	} catch(VdocRuntimeException e) {
	  // A VdocRuntimeException from the model aborts the method with a beep; cells already cleared
	  // stay cleared, and their edits are not posted because postEdit is never reached.
	  Toolkit.getDefaultToolkit().beep();
	}
	return;
  }

  /*
   * Returns the undo support.
   */
  protected UndoableEditSupport getUndoSupport() {
      // Lazy creation; when a controller is passed, the constructor triggers it through
      // addUndoableEditListener.
      if (undoSupport == null) {
          undoSupport = new UndoableEditSupport();
      }
      return undoSupport;
  }

  /*
   * Reports an exception.
   */
  private void handleException(Throwable ex) {
    final Throwable e = ex;
    new ProcessException(e);
  }

  /*
   * Inserts blank rows above all of the selected rows.
   */
  public void insertRows(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    int selrows[] = vdocTable.getSelectedRows();
    if (selrows == null || selrows.length == 0) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_rows_selected"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    VdocTableCompoundEdit cEdit = new VdocTableCompoundEdit(vdocTableModel);

	int selRow;
	Object vOld = null;
	Object vNew = null;
	// Working from the last selected row to the first means inserting above a later row never
	// shifts the indices of earlier rows still to be handled; e.g. with rows 2 and 5 selected, a
	// row goes in at 5 first and then at 2.
	for (int i=selrows.length-1; i >= 0; i--) {
	  selRow = selrows[i];
      Object o = vdocTableModel.getDataAtRow(selrows[i]);
      if (o instanceof CatalogData) {
          if (((CatalogData)o).isRandomChild()) {
              // A blank row aimed at a random child is inserted at its parent's row instead, so
              // nothing is placed inside a parent and child group.
              selRow = ((CatalogData)o).getRandomParent().getRowNum();
          }
      }
	  vdocTableModel.insertRow(selRow);
	  // Each inserted row gets one row edit with kind 0 and null values.
	  cEdit.addEdit(new VdocTableRowEdit(0, 
            selRow, vdocTableModel, vOld, vNew, InterUtil.getVdocString("Insert_table_row")));
	}

	cEdit.end();
	getUndoSupport().postEdit(cEdit);

    return;
  }

  /*
   * Pastes objects from the clipboard, placing them in rows above
   * the selected row.
   */
  public void pasteObject(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    int copyRowCount = 0;
    int selrows[] = vdocTable.getSelectedRows();
    if (selrows == null || selrows.length == 0) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_rows_selected"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    int rowCount = selrows.length;

    // Get a reference to the system wide clipboard
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    // Reads the clipboard, checks that the copied and selected row counts fit together, then
    // inserts a fresh copy of each clipboard object as a new row starting at the first selected
    // row.
    Transferable t = cb.getContents(this);

    Object o = null;
    try {
        if (vdocTableModel instanceof ResponseTableModel ||
            vdocTableModel instanceof InputTableModel) {
          // Response and input tables both ask for a CatalogData array, so rows of either kind,
          // and other catalog rows, can be pasted into either; the other tables ask for their own
          // data class.
          o = t.getTransferData(new DataFlavor(CatalogData[].class, ""));
          copyRowCount = ((CatalogData[])o).length;
        } else if (vdocTableModel instanceof SynthTableModel) {
          o = t.getTransferData(new DataFlavor(SynthData[].class, ""));
          copyRowCount = ((SynthData[])o).length;
        } else if (vdocTableModel instanceof LinkTableModel) {
          o = t.getTransferData(new DataFlavor(LinkData[].class, ""));
          copyRowCount = ((LinkData[])o).length;
        } else if (vdocTableModel instanceof DiscreteTableModel) {
          o = t.getTransferData(new DataFlavor(DiscreteData[].class, ""));
          copyRowCount = ((DiscreteData[])o).length;
        } else {
          throw new Exception();
        }
    } catch (UnsupportedFlavorException e) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Cannot_paste_clipboard_data_due_to_unsupported_format"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    } catch (java.io.IOException e) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), "IO exception", InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    } catch (Exception e) {
      // An unrecognised model type throws a plain Exception that lands here, so the method returns
      // without a message.
      return;
    }

    if (copyRowCount == 0) return;

    // Allowed when one row is selected, when one object was copied, or when the selected count is
    // a multiple of the copied count; e.g. 6 selected with 3 copied passes, while 5 selected with
    // 3 copied, or 2 selected with 4 copied, is refused.
    if (rowCount != 1 && copyRowCount != 1 && rowCount % copyRowCount != 0) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Copy_and_Paste_Areas_Different_Size_Message"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    VdocTableCompoundEdit cEdit = new VdocTableCompoundEdit(vdocTableModel);

	Object vOld = null;

    // Selected random children are replaced by their parents' row numbers; after this only
    // selrows[0] is used, as the base row for every insertion.
    for (int i=0; i < selrows.length; i++) {
        Object rowData = vdocTableModel.getDataAtRow(selrows[i]);
        if (rowData instanceof CatalogData) {
            if (((CatalogData)rowData).isRandomChild()) {
                selrows[i] = ((CatalogData)rowData).getRandomParent().getRowNum();       
            }
        }
    }

    try {

    // copyIdx cycles through the clipboard array while i runs max(selected, copied) times,
    // inserting at consecutive rows from the base; e.g. base row 7 with 3 objects copied and 1 row
    // selected inserts at 7, 8 and 9, and 6 rows selected with A and B copied inserts A, B, A, B,
    // A, B.
    int copyIdx = 0;
	if (vdocTableModel instanceof ResponseTableModel) {
        RespData rParent = null;
        CatalogData[] rdata = (CatalogData[])o;
        for (int i=0; i < Math.max(rowCount, copyRowCount); i++) {
            RespData rd = null;
            // RespData is copied with its own constructor and other non-random catalog data is
            // converted; a random parent of another class is dropped without a message, a random
            // child of another class with an information message.
            if (rdata[copyIdx] instanceof RespData) {
                rd = new RespData(false,(RespData)rdata[copyIdx]);
            } else if (!rdata[copyIdx].isRandom()) {
                rd = new RespData(false, rdata[copyIdx]);
            } else {
                // cannot paste random objects into response tree
                if (rdata[copyIdx].isRandomParent()) {
                    rd = null;
                } else {
                    JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Cannot_paste_non-response_random_objects_into_the_response_table"), InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
                    rd = null;
                }
            }
            if (rd != null) {
                if (rdata[copyIdx].isRandom()) {
                  if (rdata[copyIdx].isRandomParent()) {
                      // A pasted parent becomes the current rParent, and each later pasted child
                      // is linked to it and listens for changes to it; a child with no pasted
                      // parent before it in the same paste leaves rParent null, and the resulting
                      // exception is reported by the catch at the end as a failed paste.
                      rd.setRandomParent(rd); // ensure class variable randomParent = this
                      rParent = rd;
                  } else {
                      rd.setRandomParent(rParent);
                      rParent.addRandomParentChangedListener(rd);
                  }
                }
                rd.setType(rd.getType());  // re-applies the current type
                vdocTableModel.addDataAtRow(selrows[0]+i, rd);
                cEdit.addEdit(new VdocTableRowEdit(2,
                  selrows[0]+i, vdocTableModel, vOld, rd, 
                  InterUtil.getVdocString("Paste_response_object")));
            }
            if (++copyIdx >= rdata.length) copyIdx = 0;
        }
    } else if (vdocTableModel instanceof InputTableModel) {
        InputData rParent = null;
        CatalogData[] idata = (CatalogData[])o;
        for (int i=0; i < Math.max(rowCount, copyRowCount); i++) {
            InputData id = null;
            if (idata[copyIdx] instanceof InputData) {
                id= new InputData(false,(InputData)idata[copyIdx]);
            } else if (!idata[copyIdx].isRandom()) {
                id = new InputData(false, idata[copyIdx]);
            } else {
                // cannot paste random objects into input tree
                if (!idata[copyIdx].isRandomParent()) {
                    id = null;
                } else {
                    JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Cannot_paste_non-response_random_objects_into_the_response_table"), InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
                    id = null;
                }
            }
            if (id != null) {
                if (idata[copyIdx].isRandom()) {
                  if (idata[copyIdx].isRandomParent()) {
                      id.setRandomParent(id); // ensure class variable randomParent = this
                      rParent = id;
                  } else {
                      id.setRandomParent(rParent);
                      rParent.addRandomParentChangedListener(id);
                  }
                }
                id.setType(id.getType());  // re-applies the current type
                vdocTableModel.addDataAtRow(selrows[0]+i, id);
                cEdit.addEdit(new VdocTableRowEdit(2,
                  selrows[0]+i, vdocTableModel, vOld, id,
                  InterUtil.getVdocString("Paste_input_object")));
            }
            if (++copyIdx >= idata.length) copyIdx = 0;
        }
    } else if (vdocTableModel instanceof SynthTableModel) {
        // Synthetic, link and discrete rows have no random handling: each object is copied through
        // its (false, source) constructor and inserted in turn.
        SynthData[] sdata = (SynthData[])o;
        for (int i=0; i < Math.max(rowCount, copyRowCount); i++) {
            SynthData sd = new SynthData(false,sdata[copyIdx]);
            vdocTableModel.addDataAtRow(selrows[0]+i, sd);
            cEdit.addEdit(new VdocTableRowEdit(2,
              selrows[0]+i, vdocTableModel, vOld, sd,
              InterUtil.getVdocString("Paste_synthetic_object")));
            if (++copyIdx >= sdata.length) copyIdx = 0;
        }
    } else if (vdocTableModel instanceof LinkTableModel) {
        LinkData[] ldata = (LinkData[])o;
        for (int i=0; i < Math.max(rowCount, copyRowCount); i++) {
            LinkData ld = new LinkData(false,ldata[copyIdx]);
            vdocTableModel.addDataAtRow(selrows[0]+i, ld);
            cEdit.addEdit(new VdocTableRowEdit(2,
              selrows[0]+i, vdocTableModel, vOld, ld,
              InterUtil.getVdocString("Paste_link_object")));
            if (++copyIdx >= ldata.length) copyIdx = 0;
        }
    } else if (vdocTableModel instanceof DiscreteTableModel) {
        DiscreteData[] ddata = (DiscreteData[])o;
        for (int i=0; i < Math.max(rowCount, copyRowCount); i++) {
            DiscreteData dd = new DiscreteData(false,ddata[copyIdx]);
            vdocTableModel.addDataAtRow(selrows[0]+i, dd);
            cEdit.addEdit(new VdocTableRowEdit(2,
              selrows[0]+i, vdocTableModel, vOld, dd,
              InterUtil.getVdocString("Paste_discrete_object")));
            if (++copyIdx >= ddata.length) copyIdx = 0;
        }
    } else {
      throw new Exception();
    }

    cEdit.end();
    getUndoSupport().postEdit(cEdit);

    } catch (Exception e) {
        // Any exception while inserting, including a ClassCastException from an unexpected array
        // type, is reported here; rows already inserted stay in the model, and their edits are not
        // posted because postEdit is skipped.
        JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Paste_object_failed"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
    }

    return;
  }

  /*
   * Pastes cell values from the clipboard into the current cells.
   */
  public void pasteSelection(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    Object vOld = null;
    VdocTableCompoundEdit cEdit = new VdocTableCompoundEdit(vdocTableModel);
    Object vNew = null;

    // Get a reference to the system wide clipboard
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    // Reads the clipboard as text, measures its rows and columns, checks the shape against the
    // selection, then writes each field into a cell with a conversion chosen by the column class.
    Transferable t = cb.getContents(this);

    String tempString = "";
    try {
      // Any failure reading the clipboard as a String, including empty contents, ends the paste
      // with a message.
      tempString = (String)t.getTransferData(DataFlavor.stringFlavor);
    } catch(Exception e) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_string_data_to_paste"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    int copyRowCount = 0;
    int copyColCount = 0;
    
    int numrowsselected = vdocTable.getSelectedRowCount();
    int numcolsselected = vdocTable.getSelectedColumnCount();
    int[] rowstopaste = vdocTable.getSelectedRows();
    int[] colstopaste = vdocTable.getSelectedColumns();
    
    if ((rowstopaste == null && colstopaste == null) || 
        (rowstopaste.length == 0 && colstopaste.length == 0)) {
        JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_cells_selected"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
        return;
    }

    StringTokenizer strtok;
    StringTokenizer line;
    // Counts clipboard lines and fields; copyColCount ends up holding the field count of the last
    // line only, and because StringTokenizer skips empty tokens, blank lines and empty fields are
    // not counted.
    StringTokenizer rowst = new StringTokenizer(tempString, "\n");
    while(rowst.hasMoreTokens()) {
      String rowstring = rowst.nextToken();
      copyRowCount++;
      line = new StringTokenizer(rowstring, "\t");
      copyColCount = 0;
      while(line.hasMoreTokens()) {
        String token = line.nextToken();
        copyColCount++;
      }
    }
    
    // Accepted shapes are a single selected cell, which takes the whole clipboard block from that
    // cell, or an equal column count with either one clipboard line or a selected row count that
    // is a multiple of the line count; e.g. 4 by 2 selected with a 2 by 2 clipboard passes and
    // repeats the block twice, while 3 by 2 selected is refused.
    if(numrowsselected == 1 && numcolsselected == 1 ||
       (numcolsselected == copyColCount && (copyRowCount == 1 || numrowsselected % copyRowCount ==0))){
       
       int firstrowselected =rowstopaste[0];
        int firstcolselected = colstopaste[0];
        int thisRow = firstrowselected;
        int thisCol = firstcolselected;

        boolean invalidPaste = false;
        boolean setNull = false;

        // Only catalog table models are asked, cell by cell, through canPaste whether a cell may
        // receive pasted data.
        if (vdocTableModel instanceof AbstractCatalogTableModel) {
            setNull = true;
        }

        // Fill the selected table cells with the clipboard data.
        strtok = new StringTokenizer(tempString, "\n");
        // Runs for max(selected rows, clipboard lines), so a single selected cell with a
        // three-line clipboard fills three rows downward from it.
        for (int rowNum = 0; rowNum<Math.max(numrowsselected, copyRowCount);rowNum++ ) {
          String rowstring = strtok.nextToken();
          vdocTableModel.getDataAtRow(thisRow);
          line = new StringTokenizer(rowstring, "\t");
          while(line.hasMoreTokens()) {
            boolean editValue = true;
            // The old value is read before the write so the undo entry can restore it.
            vOld = vdocTableModel.getValueAt(thisRow,thisCol);
            String value = line.nextToken().trim();    
            if (setNull && !((AbstractCatalogTableModel)vdocTableModel).canPaste(thisRow, thisCol)) {
                editValue = false;
            } else if (vdocTableModel.getColumnClass(thisCol) == String.class) {
                try {
                    vNew = value;
                    vdocTableModel.setValueAt(value, -1 * (thisRow + 1), -1 * (thisCol + 1));
                } catch(Exception e){
                    vNew = value;
                    vdocTableModel.setValueAt(value, -1 * (thisRow + 1), -1 * (thisCol + 1));
                }
            } else if (vdocTableModel.getColumnClass(thisCol) == Boolean.class) {
                try {
                    vNew = Boolean.valueOf(value);
                    vdocTableModel.setValueAt(Boolean.valueOf(value), -1 * (thisRow + 1), -1 * (thisCol + 1));
                } catch(Exception e){
                    vNew = Boolean.FALSE;
                    vdocTableModel.setValueAt(Boolean.FALSE, -1 * (thisRow + 1), -1 * (thisCol + 1));
                }
            } else if (vdocTableModel.getColumnClass(thisCol) == Integer.class) {
                try {
                    vNew = Integer.valueOf(value);
                    vdocTableModel.setValueAt(Integer.valueOf(value), -1 * (thisRow + 1), -1 * (thisCol + 1));
                } catch(Exception e){
                    vNew = Integer.valueOf(0);
                    vdocTableModel.setValueAt(Integer.valueOf(0), -1 * (thisRow + 1), -1 * (thisCol + 1));
                }
            } else if (vdocTableModel.getColumnClass(thisCol) == JComboBox.class) {
                try {
                    vNew = value;
                    vdocTableModel.setValueAt(value, -1 * (thisRow + 1), -1 * (thisCol + 1));
                } catch(Exception e){
                }
            } else {
                vNew = null;
                vdocTableModel.setValueAt(null, -1 * (thisRow + 1), -1 * (thisCol + 1));
            }
            // A refused cell is neither written nor recorded, only flagged so one message appears
            // after the loop.
            if (editValue) {
                cEdit.addEdit(new VdocTableEdit(thisRow, thisCol, vdocTableModel, vOld,
                  vNew, InterUtil.getVdocString("Paste_table_cells")));
            } else {
                invalidPaste = true;
            }
            thisCol ++;
            // Fields beyond the table's last column are dropped for that line.
            if (thisCol >= vdocTable.getColumnCount()) {
              break;
            }
          }
          thisRow ++;
          // restart the clipboard rows once a full copy has been pasted
          if(thisRow - rowstopaste[0] >= copyRowCount){
          	rowstopaste[0] = thisRow;
            strtok = new StringTokenizer(tempString, "\n");
          }
          thisCol = firstcolselected;
        }
        if(invalidPaste) {
            JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Invalid_Random_Child_Paste_Operation_Message"), InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
        }

        cEdit.end();
        getUndoSupport().postEdit(cEdit);

        // Reset selection to the first pasted cell.
        vdocTable.getSelectionModel().setSelectionInterval(firstrowselected, firstrowselected);
        vdocTable.getColumnModel().getSelectionModel().setSelectionInterval(firstcolselected, firstcolselected);

    } else {
        JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Copy_and_Paste_Areas_Different_Shape_Message"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
        return;
    }
    return;
  }

  /*
   * Removes the selected rows from the table.
   */
  public void removeRows(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    // Expands the selection to whole random groups, refuses lone random children, then removes the
    // rows and records one row edit per removed row.
    int selrows[] = vdocTable.getSelectedRows();
    if (selrows == null || selrows.length == 0) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_rows_selected"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    VdocTableCompoundEdit cEdit = new VdocTableCompoundEdit(vdocTableModel);

	Object vNew = null;
    int numRows = selrows.length;
    boolean invalidRow = false;
    ArrayList newRows = new ArrayList();
    // A selected random parent takes the consecutive random child rows after it, as in copyObject;
    // a random child not already added through its parent is left in place and triggers a warning,
    // while all other rows are removed as selected.
    for (int i=0; i < numRows; i++) {
        if (!newRows.contains(new Integer(selrows[i]))) {
            Object o = vdocTableModel.getDataAtRow(selrows[i]);
            if (o instanceof CatalogData) {
                CatalogData cd = (CatalogData)o;
                if (cd.isRandom()) {
                    if (cd.isRandomParent()) {
                        newRows.add(new Integer(selrows[i]));
                        int j = 1;
                        while ((selrows[i]+j < vdocTableModel.getRowCount())) {
                          o = vdocTableModel.getDataAtRow(selrows[i]+j);
                          if (o instanceof CatalogData) {
                            CatalogData c = (CatalogData)o;
                            if (c.isRandomChild()) {
                              newRows.add(new Integer(selrows[i]+j));
                            } else {
                                break;
                            }
                          } else {
                            break;
                          }
                          j++;
                        }
                    } else {
                        invalidRow = true;
                    }
                } else {
                    newRows.add(new Integer(selrows[i]));
                }
            } else {
                newRows.add(new Integer(selrows[i]));
            }
        }
    }

    int[] newSelrows = new int[newRows.size()];
    for (int i=0; i < newSelrows.length; i++) {
        newSelrows[i] = (Integer)newRows.get(i);
    }

    if (invalidRow) {
        JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("Random_Input_Response_Child_Rows_Selected_Message"), InterUtil.getVdocString("Warning_Message"), JOptionPane.WARNING_MESSAGE);
    }

    // Rows are removed from the end of the list back to the start so indices still to be removed
    // keep their meaning; the row data is read for the undo entry, with kind 1, before removeRow
    // is called.
    for (int i=newSelrows.length-1; i>=0; --i) {
        cEdit.addEdit(new VdocTableRowEdit(1, 
          newSelrows[i], vdocTableModel, vdocTableModel.getDataAtRow(newSelrows[i]), 
          vNew, InterUtil.getVdocString("Delete_table_row")));
        vdocTableModel.removeRow(newSelrows[i]);
    }

    cEdit.end();
    getUndoSupport().postEdit(cEdit);

    return;
  }

  /*
   * Removes the specified undoable edit listener.
   */
  public void removeUndoableEditListener(UndoableEditListener l) {
      getUndoSupport().removeUndoableEditListener(l);
  }

  /*
   * Selects the specified row.
   */
  public void selectRow(VdocTable vdocTable, VdocTableModel vdocTableModel) {
    int selrows[] = vdocTable.getSelectedRows();
    if (selrows == null || selrows.length == 0) {
      JOptionPane.showMessageDialog(vdocTable.getParent(), InterUtil.getVdocString("No_rows_selected"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    for (int i=0; i < selrows.length; i++) {
      // Keeps the current row selection and selects columns 1 through the last, leaving column 0
      // out.
      vdocTable.getColumnModel().getSelectionModel().setSelectionInterval(1, vdocTable.getColumnCount()-1);
    }
    return;
  }

  /*
   * Fixes the width of the index, combo box and boolean columns to a
   * minimum value larger than the column header and prevents resizing.
   */
  public void setFixedColumnWidth(VdocTable vsvTable){
  	TableColumn thisColumn = null;
  	int thisWidth = 0;
  	String headerName = InterUtil.getVdocString("Index");
  	int extraWidth = 0;
  	Component brRepair = null;
  	
  	FontMetrics  metrics = vsvTable.getFontMetrics(vsvTable.getFont());
  	// Three space widths of padding are added to each header width.
  	extraWidth = 3 * metrics.charWidth(' ');
  	for (int i=0; i < vsvTable.getColumnCount(); i++){
  		thisColumn = vsvTable.getColumnModel().getColumn(i);
  		thisWidth = columnHeaderWidth(thisColumn, vsvTable);
  		thisWidth += extraWidth;
		// For a combo box column the width grows to fit the widest item as rendered: icon width,
		// icon-text gap, text width and left and right insets plus the padding; this assumes the
		// column's renderer is a ComboBoxRenderer whose rendered items have an icon.
		if(vsvTable.getColumnClass(i) == JComboBox.class){
  		    ComboBoxRenderer br = (ComboBoxRenderer)thisColumn.getCellRenderer();
            Object ocombo[] = br.getItems();
  		    for(int k = 0; k < ocombo.length;k++){
  			    brRepair = br.getTableCellRendererComponent(vsvTable, ocombo[k], false, false,  0, i);
  			    thisWidth = Math.max(thisWidth, ((ComboBoxRenderer)brRepair).getIcon().getIconWidth() + 
  			    						        ((ComboBoxRenderer)brRepair).getIconTextGap() + 
  			    						        metrics.stringWidth(((ComboBoxRenderer)brRepair).getText()) + 
  			    						        ((ComboBoxRenderer)brRepair).getInsets().left + 
  			    						        ((ComboBoxRenderer)brRepair).getInsets().right+ 
  			    						        extraWidth);
  			}
  		}			        					
  		// Only the column whose header equals the localised "Index" text and the combo box and
  		// Boolean columns are fixed; other columns keep their current settings.
  		if(thisColumn.getHeaderValue().equals(headerName) || 
			vsvTable.getColumnClass(i) == JComboBox.class ||
			vsvTable.getColumnClass(i) == Boolean.class){
  			thisColumn.setMinWidth(thisWidth);
  			thisColumn.setMaxWidth(thisWidth);
  			thisColumn.setPreferredWidth(thisWidth);
  			thisColumn.setResizable(false);
  		}
  	}
  }
  /*
   * Fixes the width of the specified column to a minimum value larger 
   * than the column header and prevents resizing.
   */
  public void setFixedColumnWidth(VdocTable vsvTable, TableColumn thisColumn){
  	int thisWidth = 0;
  	int extraWidth = 0;
  	
  	FontMetrics  metrics = vsvTable.getFontMetrics(vsvTable.getFont());
  	// Same sizing as the all-columns version without the combo box measurement, applied to any
  	// column passed in: header width plus three space widths, with resizing turned off.
  	extraWidth = 3 * metrics.charWidth(' ');
  	thisWidth = columnHeaderWidth(thisColumn, vsvTable);
  	thisWidth += extraWidth;
  	thisColumn.setMinWidth(thisWidth);
  	thisColumn.setMaxWidth(thisWidth);
  	thisColumn.setPreferredWidth(thisWidth);
  	thisColumn.setResizable(false);
  }
  
  /*
   * Sets the width of all resizable columns to a value larger than the
   * specified minimum column width.
   */
  public void setPreferredColumnWidth(VdocTable vsvTable){
  	TableColumn thisColumn = null;
  	int thisWidth = 0;
  	int fixedWidth = 0;
  	int columnCount = 0;
  	
  	// Fixed columns count by their current width, resizable ones by number.
  	for (int i=0; i < vsvTable.getColumnCount(); i++){
  		thisColumn = vsvTable.getColumnModel().getColumn(i);
  		if(!thisColumn.getResizable()){
  			fixedWidth += thisColumn.getWidth();
  		}else{
  			columnCount++;
  		}
  	}
  	// With no resizable column there is nothing to size, which also avoids dividing by zero below.
  	if(columnCount == 0) return;
  	int vsvWidth = vsvTable.getWidth();
  	int vsvHeight = vsvTable.getHeight();
  	// The width left after the fixed columns is shared equally with a floor of 75; e.g. an 800
  	// pixel table with 100 fixed and 5 resizable columns gives 140 each, while a 300 pixel table
  	// gives 40, raised to 75.
  	thisWidth = (int)Math.max(MIN_COL_WIDTH, (vsvWidth - fixedWidth) / columnCount);
  	for (int i=0; i < vsvTable.getColumnCount(); i++){
  		thisColumn = vsvTable.getColumnModel().getColumn(i);
  		if(thisColumn.getResizable()){
  			thisColumn.setMinWidth(MIN_COL_WIDTH);
  			thisColumn.setPreferredWidth(thisWidth);
  		}
  	}
  }
  
  /*
   * Returns true if the clipboard holds string data that can be pasted.
   */
  public boolean canPasteSelection(VdocTableModel vdocTableModel) {
    VdocTableCompoundEdit cEdit = new VdocTableCompoundEdit(vdocTableModel);

    // Get a reference to the system wide clipboard
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    Transferable t = cb.getContents(this);

    String tempString = "";
    // Returns true exactly when the clipboard contents can be read as a String; the selection
    // shape is not checked, and null contents fail the read and return false.
    try {
      tempString = (String)t.getTransferData(DataFlavor.stringFlavor);
    } catch(Exception e) {
        return false;
    }
    return true;
  }

  // Sets the table's preferred width from the column header widths.
  public void fitColumnHeaders(boolean useWidest, VdocTable tbl) {
	  FontMetrics  metrics = tbl.getFontMetrics(tbl.getFont());
	  int extraWidth = 3 * metrics.charWidth(' ');
	  int width = 0;
	  double[] pWidth = new double[tbl.getColumnCount()];
	  
	  // Each column's header width plus three space widths of padding is collected.
	  for (int i=0; i < tbl.getColumnCount(); i++) {
		  TableColumn thisColumn = tbl.getColumnModel().getColumn(i);
		  width = columnHeaderWidth(thisColumn, tbl);
		  width += extraWidth;
		  pWidth[i] = width;
	  }
	  
	  if (useWidest) {
		  java.util.Arrays.sort(pWidth);
		  // With useWidest every column is treated as the widest header; e.g. widths 60, 90 and
		  // 120 give 3 times 120, or 360, while the sum in the other branch gives 270; the current
		  // preferred height is kept in both cases.
		  double maxWidth = pWidth[pWidth.length - 1];
		  double totalWidth = maxWidth * tbl.getColumnCount();
		  tbl.setPreferredSize(new Dimension((int)totalWidth, tbl.getPreferredSize().height));
	  } else {
		  // use the sum of the individual header widths
		  double totalWidth = 0;
		  for (int i = 0; i < tbl.getColumnCount(); i++) {
			  totalWidth = totalWidth + pWidth[i];
		  }
		  tbl.setPreferredSize(new Dimension((int)totalWidth, tbl.getPreferredSize().height));
	  }
  }
}
