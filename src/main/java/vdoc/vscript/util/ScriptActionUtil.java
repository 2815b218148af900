/*
 * Keeps the nodes of a script action tree in step with the highlighted spans they point at in a
 * HighlightJTextArea, and also serves the script editor's file dialog, clipboard copy, cut and
 * paste of actions, and tree expand or collapse. Sub-tree work starts from getAllSubNodes, which
 * lists a node's descendants in pre-order, so every parent comes before its children.
 * updateSubTree relies on that order: it re-runs each search by repeated findNext calls and only
 * then recomputes the data highlights beneath it, which may be placed relative to the parent
 * search's line. The actions' highlight arrays and error flags, and the text area's caret and
 * selection, are the shared state these methods read and overwrite.
 */
package vdoc.vscript.util;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vdoc.exceptions.FindNextException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.VdocObjDataFlavor;
import vdoc.vscript.Controller;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ActionTree;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.scriptactions.TransferAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.vscript.treenodes.DataTreeNode;
import vdoc.vscript.treenodes.FileOpenTreeNode;
import vdoc.vscript.treenodes.SearchTreeNode;

/*
 * Class is a utility class for script actions
 */
public class ScriptActionUtil {

	/**
	 * Shared debug logger, written to only by the two catch blocks of updateDataHighlight.
	 */
	private TraceLogger trc = TraceLogger.trc;
	 
	public ScriptActionUtil() {
	}

	// recursive function to retrieve all sub child nodes
	public void getAllSubNodes(ActionTreeNode node, List list) {
		
	 	// Pre-order walk: each child is added before its own descendants. The caller's list is
	 	// appended to, not cleared, and the start node itself is never added. Every child must be
	 	// an ActionTreeNode or the cast fails.
	 	Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			ActionTreeNode child = (ActionTreeNode) enumeration.nextElement();
			list.add(child);

			// if child is not a leaf then recursively traverse it 
			if (child.isLeaf() == false) {
				getAllSubNodes(child, list);
			}
		}

		return;
	}

	// function to retrieve file name from File Dialog
	public File getFileName(Component parent, Controller controller) {
		
		File currentfile = null;
		int returnvalue = -1;
		// The dialog opens in the controller's stored current directory, and a chosen file moves
		// that directory so the next dialog starts beside it.
		VdocFileDialogBox fileChooser = new VdocFileDialogBox(0, InterUtil.getVscriptString("Open_Analysis_Input/Output_File"), new File(Controller.getCurrentDir()));

		returnvalue = fileChooser.showDialog(parent, InterUtil.getVscriptString("Open"));
		currentfile = fileChooser.getSelectedFile();
		// Only a cancel or an empty selection gives null; any other return value with a selected
		// file is accepted.
		if(returnvalue == JFileChooser.CANCEL_OPTION || currentfile == null) {
			currentfile=null;
			return null;
		} else {	
			controller.setCurrentDir(currentfile.getParent());
			return currentfile;
		}		
	}

	// retrieve highlight data for an entire sub-tree
	public HighlightData[] getSubTreeHighlightData(FileOpenTreeNode fileopenNode) {

		// Gathers the highlights of every descendant in pre-order. A data node adds its whole
		// array and a search node adds its single highlight; other node types add nothing. For
		// example, a search whose data children are an array action of length 3 and a plain action
		// yields 1 + 3 + 1 = 5 entries.
		Iterator iter;

		//retrieve all child nodes in a list
		List list = new ArrayList();
		getAllSubNodes(fileopenNode, list);

		// traverse output list and separate search and data nodes.
		iter = list.iterator();
		ArrayList highlightdatalist = new ArrayList();
		while(iter.hasNext()) {
			ActionTreeNode actiontreenode = (ActionTreeNode) iter.next();
			if (actiontreenode instanceof DataTreeNode) {
				DataTreeNode datatreenode = (DataTreeNode)actiontreenode;
				HighlightData[] hldatas = datatreenode.getHighlight();
				// add highlight data block to the list 
				for (int loop = 0; loop < hldatas.length; loop ++) {
					highlightdatalist.add(hldatas[loop]);
				}
			} else if (actiontreenode instanceof SearchTreeNode) {
				SearchTreeNode searchtreenode = (SearchTreeNode)actiontreenode;
				highlightdatalist.add(searchtreenode.getHighlight());
			}
		}

		// The typed array is sized to the list, so no trailing null slots appear.
		return (HighlightData[]) highlightdatalist.toArray(new HighlightData[highlightdatalist.size()]);
	}


	private void handleException(Throwable throwable) {

		// Building a ProcessException is the whole handling step; the object is dropped and the
		// caller carries on with its next statement.
		new ProcessException(throwable);
		return;
	}

	// function to update other auxiliary members of data blocks in the sub-tree from their line/column numbers
	public void updateAuxData(FileOpenTreeNode fileopenNode) {

		// Copies each descendant data action's start column and line number into its aux fields.
		// Nodes are picked by their user object, not by node class, and a null root changes
		// nothing.
		if (fileopenNode == null)
			return; 

		//retrieve all child nodes in a list
		List list = new ArrayList();
		getAllSubNodes(fileopenNode, list);
		Iterator iter = list.iterator();
		while(iter.hasNext()) {	
			ActionTreeNode node = (ActionTreeNode) iter.next();

			// if node holds a data action then update all aux attributes
			if (node.getUserObject() instanceof DataAction) {
				DataAction dataaction = (DataAction)node.getUserObject();

				dataaction.setAuxColNum(dataaction.getStartColumn());
				dataaction.setAuxLineNum(dataaction.getLineNumber());
			}
		} // end while loop
	}

	// function to update the highlight block of data attribute
	public HighlightData[] updateDataHighlight(final DataAction dataaction, ActionTreeNode node) throws BadLocationException {
		// Rebuilds the highlight array of one data action so its size matches the action (one, or
		// getArrayLength), places each element on its line, either at a fixed column or on a
		// separator-delimited field, and selects the first element in the text area. A
		// BadLocationException is rethrown after flagging the action; any other exception is
		// logged, flags the action and makes the method return null.
		try {
			String sepstring = null;
			StringTokenizer tokenizer = null;
			int tokstart = 0;
			String tok = null;
			int highlightlinenum = 0;
			int loop = 0;
			int startoffset = 0;
			int endoffset = 0;
			int length = 0;
			int startcolumn = 0;
			HighlightJTextArea textarea = null;
			int highlighttype = 0;
			HighlightData[] hldatas = null;
			// The error flag is cleared first so it reflects only this run; any failing step below
			// sets it again.
			dataaction.setIsError(false);

			// The highlight type passed to addHighlight follows the action subclass: modify 1,
			// extract 0, transfer 3. Any other DataAction is flagged and an exception is thrown.
			if (dataaction instanceof ModifyAction) {
				highlighttype = 1;
			} else if (dataaction instanceof ExtractAction) {
				highlighttype = 0;
			} else if (dataaction instanceof TransferAction) {
				highlighttype = 3;
			} else {
				dataaction.setIsError(true);
				throw new VdocRuntimeException(InterUtil.getVscriptString("Invalid_type"));
			}
				
			hldatas = dataaction.getHighlight();
			// The text area comes from the first existing highlight, so the array must hold at
			// least one entry.
			textarea =  dataaction.getHighlight()[0].getTextArea();
			// When the count is wrong, every old highlight is deleted and new ones are made at the
			// first old highlight's offsets; the loop below moves them to their real spans. A
			// non-array action is cut down to one. An array action of length 3 holding a single
			// highlight gets that one replaced by three.
			if (dataaction.isArray() == false) {
				// a non-array action keeps exactly one highlight
				if (hldatas.length != 1) {
					 startoffset  = hldatas[0].getOffSetStart();
					 endoffset  = hldatas[0].getOffSetEnd();
					for(loop = 0; loop < hldatas.length; loop ++)
						textarea.deleteHighlight(hldatas[loop].getTag());
					hldatas = new HighlightData[1];
					hldatas[0] = textarea.addHighlight(highlighttype, startoffset, endoffset);
					dataaction.setHighlight(hldatas);
				}
			} else {
				//check array length reset
				if (hldatas.length != dataaction.getArrayLength()) {
					// store offsets of the first highlight
					 startoffset  = hldatas[0].getOffSetStart();
					 endoffset  = hldatas[0].getOffSetEnd();
					for(loop = 0; loop < hldatas.length; loop ++)
						textarea.deleteHighlight(hldatas[loop].getTag());
					hldatas = new HighlightData[dataaction.getArrayLength()];
					for (loop = 0; loop < hldatas.length; loop++)
						hldatas[loop] = textarea.addHighlight(highlighttype, startoffset, endoffset);
					dataaction.setHighlight(hldatas);
				} //end array length reset
			}

			//set offsets and lengths for the data action
			highlightlinenum = getLineNumberForHighlight(dataaction, node);  
			// The starting line is zero-based. For a relative action it adds the stored previous
			// line number, because updateSubTree passes a null node here. Each pass places one
			// element and then steps to the next element's line.
			for(loop = 0; loop < hldatas.length; loop ++) {	
				// Fixed format takes the column and length straight from the action; the one-based
				// line is the zero-based index plus 1.
				if (dataaction.isFixedFormat() == true) {
					hldatas[loop].setLineColumnNumbers(highlightlinenum + 1, dataaction.getStartColumn(), dataaction.getSelectionLength());
				} else {
					int tokstartpos = 0;
					int tokendpos = 0;
					int linelen = 0;
					startcolumn = 0;
					// Despite its name, linelen holds the line's start offset. length holds the
					// line's end offset, clipped to the document length, so the text read is the
					// whole line. StringTokenizer treats each character of the separator string as
					// a delimiter and skips empty fields between adjacent separators.
					linelen = textarea.getLineStartOffset(highlightlinenum);
					length = textarea.getLineEndOffset(highlightlinenum);
					if (length > textarea.getDocument().getLength()) {
						length = textarea.getDocument().getLength();
					}
					sepstring = textarea.getText(linelen, (length - linelen));
					tokenizer = new StringTokenizer(sepstring, dataaction.getSeparator());
					// Field IDs are one-based. A zero, negative or too-large ID shows a message,
					// then falls back to field 1 and flags the action. The dialog runs directly on
					// the event thread, otherwise through invokeAndWait, and any exception from
					// showing it is ignored. On a line with no tokens, the fallback still finds no
					// token, and the generic catch returns null.
					if ((dataaction.getFreeFieldID() <= 0)  || (tokenizer.countTokens() < dataaction.getFreeFieldID())) {
						String errorstr = InterUtil.getVscriptString("Invalid_Free_Field_ID_Specification_Message");
						ShowError runnable = new ShowError((Component)textarea, errorstr);
						try {
							if (SwingUtilities.isEventDispatchThread() ) {
								JOptionPane.showMessageDialog((Component)textarea, errorstr, InterUtil.getVscriptString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
							} else {
								SwingUtilities.invokeAndWait(runnable);
							}
						} catch (Exception ex) {
						}
						// set default free field if error occured
						dataaction.setFreeFieldID(1);
						dataaction.setIsError(true);
					}
					tokstart = 0;

					// locate the token of the free field within the line
					for (int field = 0; field < dataaction.getFreeFieldID(); field++) {
						tok = tokenizer.nextToken();
						tokstart = sepstring.indexOf(tok, tokstart);
						tokstart = tokstart + tok.length();
					}
					tokstart = tokstart - tok.length();
					// Continuing the example with the line starting at offset 100: the token spans
					// 103 to 105, its length is 2, and its one-based start column is 103 - 100 + 1
					// = 4.
					tokstartpos = linelen + tokstart;
					tokendpos = tokstartpos + tok.length();

					// Modify and transfer actions cap the span at their maximum column width; a
					// width of 1 on "cd" gives length 1. Extract actions keep the whole token.
					if (dataaction instanceof ModifyAction) {
						tokendpos = tokstartpos + (int)Math.min(((ModifyAction)dataaction).getMaxColumnWidth(), tok.length());
					} else if (dataaction instanceof TransferAction) {
						tokendpos = tokstartpos + (int)Math.min(((TransferAction)dataaction).getMaxColumnWidth(), tok.length());
					}

					length = tokendpos -tokstartpos;
					startcolumn = tokstartpos - textarea.getLineStartOffset(highlightlinenum) + 1;
					hldatas[loop].setLineColumnNumbers(highlightlinenum + 1, startcolumn, length);
				} //end if fixed column
				// Re-applies the highlight at the start and end offsets the HighlightData reports
				// after its line and column were set above.
				textarea.changeHighlight(hldatas[loop], (int)hldatas[loop].getOffSetStart(), (int)(hldatas[loop].getOffSetEnd()));
				highlightlinenum = (highlightlinenum -1) + dataaction.getArrayLineOffset() + 1;
			} //end for loop
			dataaction.setHighlight(hldatas);

			// set caret position 
			textarea.setCaretPosition(hldatas[0].getOffSetStart());
			// Setting and then moving the caret selects the first element's span, leaving it
			// visible as the selection.
			textarea.moveCaretPosition(hldatas[0].getOffSetEnd());
			return hldatas;
		} catch (BadLocationException ble) {
			// A bad offset is passed up to the caller, while other failures end in a null result,
			// which callers such as updateSubTree must check.
			dataaction.setIsError(true);
			trc.dbg(1, "(ScriptActionUtil) BadLocationException occurred");
			trc.dbg(2, ble);
			throw ble;
		} catch (Exception e) {
			dataaction.setIsError(true);
			trc.dbg(1, "(ScriptActionUtil) Exception occurred");
			trc.dbg(2, e);
			return null;
		}
	}

	// function to update the highlight block of search attribute
	public HighlightData updateSearchHighlight(long prevhlendoffset, SearchAction searchaction) throws FindNextException {

		HighlightData hladdr = null;
		int startoffset = 0;
		int endoffset = 0;
		HighlightJTextArea textarea = null;

		try {
			searchaction.setIsError(false);
			hladdr = searchaction.getHighlight();
			textarea = hladdr.getTextArea();

			// The search starts at the previous highlight's end and repeats findNext
			// getFindCounter() times, so the N-th match from there is taken. The negated forward
			// flag is passed as findNext's second argument. With a counter of 0, the selection is
			// the empty one left by setting the caret.
			textarea.setCaretPosition((int)prevhlendoffset); 
			for(int loop = 0; loop < searchaction.getFindCounter(); loop ++) {
				textarea.findNext(searchaction.getSearchString(), !searchaction.isForwardSearch(), searchaction.isCaseSensitive(), searchaction.isMatchWord());
			}
			startoffset =  (int)Math.min(textarea.getSelectionStart(), textarea.getSelectionEnd());
			endoffset =  (int)Math.max(textarea.getSelectionStart(), textarea.getSelectionEnd());

			//set highlight
			try {
				// A bad offset here does not abort: the action is flagged, the exception handled,
				// and the caret and stored highlight are still updated.
				textarea.changeHighlight(hladdr, startoffset, endoffset);
			} catch (BadLocationException ble) {
				searchaction.setIsError(true);
				//wrong loading of highlights handle
				handleException(ble);
			}	
			textarea.setCaretPosition(startoffset);
			textarea.moveCaretPosition(endoffset);
			searchaction.setHighlight(hladdr);
			return hladdr;
		} catch (FindNextException fne) {
			// Only a FindNextException leaves this method, after the action is flagged.
			searchaction.setIsError(true);
			throw fne;
		} 
	}


	// function to update the highlight block of search attribute
	public HighlightData updateSearchHighlight(ActionTree tree, SearchTreeNode searchtreenode) throws FindNextException {

		HighlightData hladdr = null;
		int startoffset = 0;
		int endoffset = 0;
		HighlightJTextArea textarea = null;

		// A null node is reported as a FindNextException, the same type updateSubTree already
		// handles.
		if (searchtreenode == null)
			throw new FindNextException(InterUtil.getVscriptString("Child_is_null"));
		SearchAction searchaction = (SearchAction)searchtreenode.getUserObject();		
		hladdr = searchaction.getHighlight();
		textarea = hladdr.getTextArea();

		searchaction.setIsError(false);
		try {
			int start = searchaction.getSearchStart();
			// A relative search starts from the position the tree gives for the previous search.
			// An absolute one starts at 0 for option 0, or at the last character (length - 1) for
			// option 1; any other option flags the action and throws.
			if (searchaction.isRelative() == true) {
				textarea.setCaretPosition(tree.getPrevSearchPointer(searchtreenode)); 
			} else {
				switch(start) {
					case 0: 
						textarea.setCaretPosition(0);
					break;
					case 1: 
						textarea.setCaretPosition(textarea.getDocument().getLength() - 1);
					break;
					default: 
						searchaction.setIsError(true);
						throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), String.valueOf(start)));
				}
			}
			// Same counted findNext loop as the offset-based overload; the span is then read from
			// the text area's selection.
			for(int loop = 0; loop < searchaction.getFindCounter(); loop ++) {
				textarea.findNext(searchaction.getSearchString(), !searchaction.isForwardSearch(), searchaction.isCaseSensitive(), searchaction.isMatchWord());
			}
			startoffset =  (int)Math.min(textarea.getSelectionStart(), textarea.getSelectionEnd());
			endoffset =  (int)Math.max(textarea.getSelectionStart(), textarea.getSelectionEnd());

			//set highlight
			try {
				// Unlike the other overload, a bad offset here is handled without setting the
				// action's error flag.
				textarea.changeHighlight(hladdr, startoffset, endoffset);
			} catch (BadLocationException ble) {
				//wrong loading of highlights handle
				handleException(ble);
			}	
			textarea.setCaretPosition(startoffset);
			textarea.moveCaretPosition(endoffset);
			searchaction.setHighlight(hladdr);
			return hladdr;
		} catch (FindNextException fne) {
			searchaction.setIsError(true);
			throw fne;
		} 
	}

	//function to update sub-tree following a data action or another update in the sub-tree
	public void updateSubTree(ActionTree tree, FileOpenTreeNode fileopenNode) {

		if (fileopenNode == null)
			return;

		//retrieve all child nodes in a list
		List list = new ArrayList();
		// Pre-order means each search node is refreshed before the data nodes below it, so
		// relative data nodes read the search's new position.
		getAllSubNodes(fileopenNode, list);

		// highlight data of the parent search action
		HighlightData hladdr = null;

		// for all the child nodes in list update the data
		Iterator iter = list.iterator();
		while(iter.hasNext()) {	
			ActionTreeNode actiontreenode = (ActionTreeNode)iter.next();

			if (actiontreenode instanceof SearchTreeNode) {
				// if SearchTreenNode then update
				SearchTreeNode searchtreenode = (SearchTreeNode)actiontreenode;
				
				SearchAction searchaction = (SearchAction)searchtreenode.getUserObject();		
				try {
					// A failed search is handled and the walk continues with the remaining nodes.
					searchaction.setHighlight(updateSearchHighlight(tree, searchtreenode));
				} catch (FindNextException fne) {
					// if FindNextException then handles
					handleException(fne);
				}

			} else if (actiontreenode instanceof DataTreeNode) {
				// else if DataTreeNode then update to next trigger address
				DataTreeNode datatreenode = (DataTreeNode)actiontreenode;
				DataAction dataaction = (DataAction)datatreenode.getUserObject();

				// A relative data node takes its parent's current search line as its base. The
				// parent's user object must be a SearchAction or the cast fails. If the line can't
				// be read, the base becomes 0 and the action is flagged.
				if (dataaction.isAbsolute() == false) {
					// if relative then update relative offset from the parent search string address
					ActionTreeNode parentnode = (ActionTreeNode)actiontreenode.getParent();
					SearchAction searchaction = (SearchAction)parentnode.getUserObject();
					try {
						hladdr = searchaction.getHighlight();
						dataaction.setPrevLineNumber(hladdr.getLineNumber());
					} catch (BadLocationException ble) {
						dataaction.setPrevLineNumber(0);
						dataaction.setIsError(true);
					}
				}

				try {
					// The node passed is null, so the line is computed from the base line number
					// set just above. A null result keeps the existing highlights.
					HighlightData[] newhldatas = updateDataHighlight(dataaction, null);
					if (newhldatas != null)
						dataaction.setHighlight(newhldatas);
				} catch (BadLocationException ble) {
					handleException(ble);
				}

			}
		}
	}


	// function to copy action
	public void copyAction(ActionTreeNode actiontreenode) {
		// The clipboard wrapper receives the node's own action object, not a copy.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new VdocObjDataFlavor((VScriptAction) actiontreenode.getUserObject()), null);
	}

	// function to cut action
	public void cutAction(ActionTreeNode actiontreenode) {
		Clipboard sysclip = Toolkit.getDefaultToolkit().getSystemClipboard();
		VScriptAction action = null;
		// A cut first copies the action through its type's copy constructor. Only the clipboard
		// changes here; the node stays in the tree.
		VScriptAction ncaction = (VScriptAction) actiontreenode.getUserObject();
		if (ncaction instanceof ExecuteAction) {
			action = new ExecuteAction((ExecuteAction) ncaction);
		} else if (ncaction instanceof FileOpenAction) {
			action = new FileOpenAction((FileOpenAction) ncaction);
		} else if (ncaction instanceof TransferAction) {
			action = new TransferAction((TransferAction) ncaction);
		} else if (ncaction instanceof ModifyAction) {
			action = new ModifyAction((ModifyAction) ncaction);
		} else if (ncaction instanceof ExtractAction) {
			action = new ExtractAction((ExtractAction) ncaction);
		} else if (ncaction instanceof SearchAction) {
			action = new SearchAction((SearchAction) ncaction);
		} else {
			// An action of any other type is rejected, with its string form in the message.
			throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), ncaction.toString()));
		}
		//clip added new action
		sysclip.setContents(new VdocObjDataFlavor(action), null);
		return;
	}

	// function to paste action to Controller from the clipboard
	public void pasteAction(Controller controller, VScriptBox scriptbox) {
		//get system clipboard
		Clipboard sysclip = Toolkit.getDefaultToolkit().getSystemClipboard();
		Object pasteaction = null;
		Transferable transfer = sysclip.getContents(this);
		// One flavor per action class, with an empty name. They are checked in this order and the
		// first one the clipboard supports is read.
		DataFlavor execflav = new DataFlavor(ExecuteAction.class, "");
		DataFlavor fileopenflav = new DataFlavor(FileOpenAction.class, "");
		DataFlavor modifyflav = new DataFlavor(ModifyAction.class, "");
		DataFlavor transferflav = new DataFlavor(TransferAction.class, "");
		DataFlavor extractflav = new DataFlavor(ExtractAction.class, "");
		DataFlavor searchflav = new DataFlavor(SearchAction.class, "");

		// check for right dataflavor for the selected data action
		try {
			if (transfer.isDataFlavorSupported(execflav) == true) {
				pasteaction = transfer.getTransferData(execflav);
			} else if (transfer.isDataFlavorSupported(fileopenflav) == true) {
				pasteaction = transfer.getTransferData(fileopenflav);
			} else if (transfer.isDataFlavorSupported(modifyflav) == true) {
				pasteaction = transfer.getTransferData(modifyflav);
			} else if (transfer.isDataFlavorSupported(transferflav) == true) {
				pasteaction = transfer.getTransferData(transferflav);
			} else if(transfer.isDataFlavorSupported(extractflav) == true) {
				pasteaction = transfer.getTransferData(extractflav);
			} else if(transfer.isDataFlavorSupported(searchflav) == true) {
				pasteaction = transfer.getTransferData(searchflav);
			} else {
				// An unsupported format, or a failure while reading the data, shows an error
				// dialog and pastes nothing.
				JOptionPane.showMessageDialog(controller.getScriptCanvas(), InterUtil.getVscriptString("Cannot_paste_clipboard_data_due_to_unsupported_format"), InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (Exception eas) {
			JOptionPane.showMessageDialog(controller.getScriptCanvas(), InterUtil.getVscriptString("Cannot_paste_clipboard_data_due_to_unsupported_format"), InterUtil.getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// if retrieved paste action is valid then paste it in scriptcanvas
		if (pasteaction != null) {
			((ScriptBox)scriptbox).getActionTree().pasteNewNode((VScriptAction)pasteaction);
		}
	}	

	private int getLineNumberForFieldId(DataAction dataaction, ActionTreeNode actiontreenode) throws BadLocationException {

		SearchTreeNode searchtreenode = null;
		HighlightData hladdr = null;
		int highlightlinenum = 0;

		highlightlinenum = dataaction.getLineNumberFromHighlight();
		highlightlinenum = highlightlinenum -1; //indexing line numbers from zero
		
		if (dataaction.isAbsolute() == false) {
			if ((actiontreenode != null) && (actiontreenode instanceof SearchTreeNode)) {
				searchtreenode = (SearchTreeNode)actiontreenode;
				//relative  - offset
				SearchAction searchaction = (SearchAction)searchtreenode.getUserObject();
				//compute relative highlight position
				hladdr = searchaction.getHighlight();
				dataaction.setPrevLineNumber(hladdr.getLineNumber());
			}
			highlightlinenum = highlightlinenum + dataaction.getPrevLineNumber();
		}
		return highlightlinenum;
	}


	/**
	 * Gives the zero-based line of a data action: its one-based line minus 1, plus the stored
	 * previous line number when relative. A search-node argument refreshes that stored number from
	 * the search highlight first.
	 */
	private int getLineNumberForHighlight(DataAction dataaction, ActionTreeNode actiontreenode) throws BadLocationException {

		SearchTreeNode searchtreenode = null;
		HighlightData hladdr = null;
		int highlightlinenum = 0;

		highlightlinenum = dataaction.getLineNumber();
		highlightlinenum = highlightlinenum -1; //indexing line numbers from zero
		
		if (dataaction.isAbsolute() == false) {
			if ((actiontreenode != null) && (actiontreenode instanceof SearchTreeNode)) {
				searchtreenode = (SearchTreeNode)actiontreenode;
				//relative  - offset
				SearchAction searchaction = (SearchAction)searchtreenode.getUserObject();
				//compute relative highlight position
				hladdr = searchaction.getHighlight();
				dataaction.setPrevLineNumber(hladdr.getLineNumber());
			}
			highlightlinenum = highlightlinenum + dataaction.getPrevLineNumber();
		}
		return highlightlinenum;
	}

	// function to compute the current free field ID.
	public int getFreeFieldID(DataAction dataaction, ActionTreeNode actiontreenode) {

		// Returns the one-based number of the field whose span, measured in line offsets with both
		// ends inclusive, contains the first highlight's start column. It falls back to 1 when no
		// field matches or any exception occurs. For "ab,cd,ef" and column 4: "ab" spans 0 to 2
		// and fails, "cd" spans 3 to 5 and gives 2.
		int freefieldid = 1;

		try {
			HighlightData[] hladdr = null;
			HighlightJTextArea textarea = null;
			int highlightlinenum = 0;
			int startcolumn = 0;
			int linelen = 0;
			int length = 0;
			String sepstring = null;
			StringTokenizer tokenizer = null;
			String tok = null;

			hladdr = dataaction.getHighlight();
			textarea =  hladdr[0].getTextArea();

			highlightlinenum = getLineNumberForFieldId(dataaction, actiontreenode);
			startcolumn = hladdr[0].getStartColumn();
			linelen = textarea.getLineStartOffset(highlightlinenum);
			length = textarea.getLineEndOffset(highlightlinenum);
			if (length > textarea.getDocument().getLength()) {
				length = textarea.getDocument().getLength();
			}
			sepstring = textarea.getText(linelen, (length - linelen));

			tokenizer = new StringTokenizer(sepstring, dataaction.getSeparator());
			int tokstart = 0;
			int counter = 0;
			while(tokenizer.hasMoreTokens()) {
				counter = counter + 1;
				tok = tokenizer.nextToken();
				tokstart = sepstring.indexOf(tok, tokstart);
				// A token not found after the previous one ends the scan, keeping the default.
				if (tokstart == -1)
					break;
				tokstart = tokstart + tok.length();
				if ((startcolumn >= tokstart - tok.length()) && (startcolumn <= tokstart)) {
					freefieldid = counter;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} 
		return freefieldid;
	}


	//methods to implement expand and collapse functionality for the tree
	public void expandAll(JTree tree, TreePath parent, boolean expand) {
		// A null parent path means the walk starts from the model's root.
		TreePath path;
		//if path is null then start from the root
		if (parent != null)
			path = parent;
		else 
			path = new TreePath((TreeNode) tree.getModel().getRoot());
		rcrsvExpandAll(tree, path, expand); 
	}
 

	private void rcrsvExpandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// Children are visited before the node itself, so a collapse closes descendants before
		// their parent.
		if (node.getChildCount() >= 0) {
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				rcrsvExpandAll(tree, path, expand);
			} //while
		} //if
		// JTree's expandPath also makes the path's ancestors visible.
		if (expand == true)
			tree.expandPath(parent);
		else
			tree.collapsePath(parent);
	} 

	/**
	 * Lets updateDataHighlight show its information dialog on the event thread through
	 * invokeAndWait when it runs on another thread.
	 */
	class ShowError implements Runnable {
		private Component parent;
		private String msg;
		public ShowError(Component parent, String msg) {
			this.parent = parent;
			this.msg = msg;
		}
		
		public void run() {
			JOptionPane.showMessageDialog(parent, msg, InterUtil.getVscriptString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);
		}
	} //end Runnable inner class
} // ScriptActionUtil
