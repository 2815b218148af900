/*
 * Builds a table of output-producing actions from a script box diagram, keyed by row index in row
 * order. The constructor collects each extract action and each execute action that returns an
 * extract. It stores a copy in this map and the original action under the same key in origData.
 * Row moves and renumbering change only the copies until updateModel writes their line numbers
 * back to the originals. Because of that pairing, both maps must keep identical key sets.
 */
package vdoc.vscript.data;

import java.awt.Component;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.VdocTableDataModel;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.util.InterUtil;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;
import vdoc.vscript.util.ScriptUtil;

/**
 * Associates extract actions with their output file line numbers.
 * Rows cannot be inserted, removed or put directly; they can only be moved
 * and renumbered.
 */
public class OutputFileModel extends TreeMap implements VdocTableDataModel {
	
	/**
	 * Originals from the boxes, keyed by the same row index as their copy in this map.
	 */
	private TreeMap origData = new TreeMap(new IntKeyComparator());

	/**
	 * Creates a new output-file model from the extract actions of the given boxes.
	 */
	public OutputFileModel(Component parent, ScriptBoxModel boxesModel) {
		super(new IntKeyComparator());
		setupOutputFileModel(parent, boxesModel);
	}

	public VScriptExtractAction[] getAllData() {
		int i = 0;
		Iterator iter = keySet().iterator();
		VScriptExtractAction[] out = new VScriptExtractAction[size()];
		while (iter.hasNext())
			out[i++] = (VScriptExtractAction) get((IntKey) iter.next());
		return out;
	}

	public Object getDataAtRow(int row) {
		return get(new IntKey(row));
	}

	public int getSize() {
		return size();
	}

	public void removeAllData() {
		clear();
	}

	private void setupOutputFileModel(Component parent, ScriptBoxModel boxesModel) {
		IntKey key;
		VScriptAction activeAction;
		VScriptExtractAction activeExtract, clonedExtract, origExtract;
		ExtractModel extractModel;
		int sampleLineNum, index;

		sampleLineNum = 0;
		index = 0;
		activeAction = null;
		activeExtract = null;
		clonedExtract = null;
		key = null;
		origExtract = null;

		// check for connectivity
		ScriptUtil su = new ScriptUtil();
		// Paths are traced from box 0.
		int[][] paths = su.getConnectedPaths(boxesModel, boxesModel.getBoxAt(0));
		// With a null parent the model is built even when the paths are not connected; with a
		// parent, a broken path shows a warning and leaves the model empty.
		if (parent != null && !su.isConnected(boxesModel, paths)) {
			JOptionPane.showMessageDialog(parent,
			InterUtil.getVscriptString("No_Continuous_Ouput_Path_Message"),
			InterUtil.getVscriptString("Warning_Message"), JOptionPane.WARNING_MESSAGE);
		}
		else {
			extractModel = new ExtractModel(boxesModel, false);
			for (int i = 0; i < extractModel.size(); i++) {
				activeAction = extractModel.getFirstActionAt(i);
				if (activeAction instanceof ExtractAction
						|| (activeAction instanceof ExecuteAction && ((ExecuteAction) activeAction)
								.isExtractReturn())) {
					activeExtract = (VScriptExtractAction) activeAction;
					// Unset actions are numbered in sequence: a scalar gets 1, then an array of
					// length 3 gets 2 and the counter reaches 4, so the next action gets 5. An
					// action whose number is already set keeps it and advances the counter by one,
					// even if it is an array.
					if (!activeExtract.isLineNumSet()) {
						activeExtract.setOutputLineNum(sampleLineNum + 1);
						if (activeExtract instanceof ExtractAction
								&& ((ExtractAction) activeExtract).isArray())
							sampleLineNum += ((ExtractAction) activeExtract).getArrayLength() - 1;
					}
					if (activeExtract instanceof ExtractAction) {
						// The map holds copies for editing, while origData at the same key keeps
						// the original.
						put(new IntKey(index), new ExtractAction((ExtractAction) activeExtract));
					}
					else if (activeExtract instanceof ExecuteAction) {
						put(new IntKey(index), new ExecuteAction((ExecuteAction) activeExtract));
					}
					else {
						throw new VdocRuntimeException(InterUtil.formatString(InterUtil
								.getVscriptString("Invalid_option"), activeExtract.toString()));
					}
					origData.put(new IntKey(index), activeExtract);
					sampleLineNum++;
					index++;
				}
			}
		}
	}

	/**
	 * Call after edits so the originals get the copies' line numbers and set flags; each key here
	 * must exist in origData.
	 */
	public void updateModel() {
		IntKey key;
		VScriptExtractAction dispAction, origAction;

		dispAction = null;
		origAction = null;
		for (Iterator iter = keySet().iterator(); iter.hasNext();) {
			key = (IntKey) iter.next();
			dispAction = (VScriptExtractAction) get(key);
			origAction = (VScriptExtractAction) origData.get(key);
			origAction.setOutputLineNum(dispAction.getOutputLineNum());
			origAction.setLineNumSet(dispAction.isLineNumSet());
		}
	}

	public void deleteDataAtRow(int row) {
		throw new RuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}

	public void insertRow(int row) {
		throw new RuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}

	/**
	 * Adds one to every key at sorted position row or later, changing the IntKey objects in place.
	 * A uniform shift keeps the tree order valid. Position equals key only while keys run 0..n-1
	 * without gaps.
	 */
	private void insertMapRow(TreeMap dataModel, int row) {
		IntKey key, keys[];

		key = new IntKey(row);
		keys = new IntKey[size()];
		keys = (IntKey[]) dataModel.keySet().toArray(keys);
		for (int i = keys.length - 1; i >= row; i--) {
			keys[i].setKey(keys[i].getKey() + 1);
		}
	}

	public void putData(int row, Object data) {
		throw new RuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}

	public void removeRow(int row) {
		throw new RuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}

	/**
	 * Closes the gap left by the removed row by decrementing each later key.
	 */
	private void removeMapRow(TreeMap dataModel, int row) {
		IntKey key, keys[];

		key = new IntKey(row);
		dataModel.remove(key);
		keys = new IntKey[size()];
		keys = (IntKey[]) dataModel.keySet().toArray(keys);
		for (int i = row; i < keys.length; i++) {
			keys[i].setKey(keys[i].getKey() - 1);
		}
	}

	/**
	 * With rows A,B,C, moveRow(2,0) reads C, shifts the keys to give A,B,C at 1..3, puts C at 0
	 * and removes old C at row 3, which gives C,A,B.
	 */
	public void moveRow(int fromRow, int toRow) {
		Object data;
		data = get(new IntKey(fromRow));
		insertMapRow(this, toRow);
		put(new IntKey(toRow), data);
		if (toRow <= fromRow)
			removeMapRow(this, fromRow + 1);
		else
			removeMapRow(this, fromRow);
		// The same move is applied to origData so each copy stays paired with its original for
		// updateModel.
		data = origData.get(new IntKey(fromRow));
		insertMapRow(origData, toRow);
		origData.put(new IntKey(toRow), data);
		if (toRow <= fromRow)
			removeMapRow(origData, fromRow + 1);
		else
			removeMapRow(origData, fromRow);
	}

	/**
	 * Renumber all the output line numbers in order. 
	 */
	public void renumberLineNumbers() {
		IntKey key;
		ExtractAction exAction;
		VScriptExtractAction curExAction;
		int curLineNum;

		exAction = null;
		key = null;
		curExAction = null;
		curLineNum = 0;
		for (Iterator iter = keySet().iterator(); iter.hasNext();) {
			key = (IntKey) iter.next();
			curExAction = (VScriptExtractAction) get(key);
			// Actions with a negative line number keep it and use up no line.
			if (curExAction.getOutputLineNum() < 0)
				continue;
			curExAction.setOutputLineNum(curLineNum + 1);
			curExAction.setLineNumSet(true);
			if (curExAction instanceof ExtractAction) {
				exAction = (ExtractAction) curExAction;
				// An array of length n takes n lines, so the next action starts n lines later.
				if (exAction.isArray())
					curLineNum += exAction.getArrayLength() - 1;
			}
			curLineNum++;
		}
	}
}
