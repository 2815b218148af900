/*
 * Validates a script diagram made of boxes and connecting lines, and collects the problems it
 * finds as text. The constructor finds the paths and the connected box indices starting from box
 * 0, then runs the checks in a fixed order: structure, ASCII-only file paths, modify line numbers,
 * extract line overlaps, and the order of transfer and extract actions. Each stage appends
 * messages to errBuffer or warnBuffer and raises the counters, and the first stage that fails
 * stops the rest. Callers read the outcome afterwards through getNumErrors, getNumWarnings and the
 * two buffers.
 */
package vdoc.vscript.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vdoc.util.CheckEncoding;
import vdoc.util.InterUtil;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.IfBoxModel;
import vdoc.vscript.data.InputFileModel;
import vdoc.vscript.data.LoopBoxModel;
import vdoc.vscript.data.ModifyModel;
import vdoc.vscript.data.OutputFileModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.data.ScriptLineModel;
import vdoc.vscript.graphics.AbstractScriptBox;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.TransferAction;
import vdoc.vscript.scriptactions.VScriptAction;

public class ScriptCheck {

	private ScriptBoxModel scriptBoxModel = null;
	/**
	 * Tallies of modify, extract and transfer actions, raised by checkInputs, checkResps and
	 * checkInternalVars as they scan.
	 */
	private int nModifyActions = 0;
	private int nExtractActions = 0;
	private int nTransferActions = 0;
	private int nNumWarnings = 0;
	private int nNumErrors = 0;
	/**
	 * Each message added to either buffer ends with its own newline, so the text holds one message
	 * per line.
	 */
	private StringBuffer errBuffer = new StringBuffer();
	private StringBuffer warnBuffer = new StringBuffer();
	private ScriptUtil scriptUtil = null;
	private InputFileModel inputFileModel = null;
	private OutputFileModel outputFileModel = null;
	private File prjDir = null;

	/**
	 * All checking runs here, so the error and warning results can be read as soon as the object
	 * exists; box 0 is the start box for path and box discovery.
	 */
	public ScriptCheck(File prjDir, ScriptBoxModel model) {
		scriptBoxModel = model;
		this.prjDir = prjDir;
		scriptUtil = new ScriptUtil();
		// paths holds each path as an array of box indices, and boxes holds the indices of the
		// boxes reached from box 0; the later checks index the model with both.
		int[][] paths = scriptUtil.getConnectedPaths(model,
				(VScriptBox) model.getBoxAt(0));
		int[] boxes = scriptUtil.getConnectedBoxes(model, (VScriptBox) model
				.getBoxAt(0));
		inputFileModel = getInputFileModel();
		outputFileModel = getOutputFileModel();
		check(model, boxes, paths);
	}

	private void clean(ScriptBoxModel model, int[] boxes) {
		ScriptLineModel lineModel = scriptBoxModel.getLineModel();
		int[] sBoxes = new int[boxes.length];
		for (int i = 0; i < sBoxes.length; i++)
			sBoxes[i] = boxes[i];
		Arrays.sort(sBoxes);
		for (int i = 0; i < model.size(); i++) {
			if (Arrays.binarySearch(sBoxes, i) < 0
					&& !(model.getBoxAt(i) instanceof LoopBox)) {
				VScriptBox box = model.getBoxAt(i);
				List inLines = box.getInLines();
				if (inLines != null) {
					for (int k = inLines.size() - 1; k >= 0; k--)
						lineModel.delScriptLine((ScriptLine) inLines.get(k));
				}
				List outLines = box.getOutLines();
				if (outLines != null) {
					for (int k = outLines.size() - 1; k >= 0; k--)
						lineModel.delScriptLine((ScriptLine) outLines.get(k));
				}
			}
		}
	}

	/**
	 * The stages run in sequence and each returns early on failure, so a structural error hides
	 * every later error. An encoding error likewise hides any line-number problem.
	 */
	private void check(ScriptBoxModel model, int[] boxes, int[][] paths) {

		boolean isOk = true;
		List actions = scriptUtil.getActionList(model, boxes);
		ModifyModel modifyModel = new ModifyModel(model, false);
		ExtractModel extractModel = new ExtractModel(model, false);
		
		isOk = checkElements(model, boxes, paths, modifyModel, extractModel);
		if (!isOk) {
			return;
		}
		isOk = checkEncoding(actions);
		if (!isOk) {
			return;
		}
		isOk = checkInputs(actions, modifyModel);
		if (!isOk) {
			return;
		}

		isOk = checkResps(actions, extractModel);
		if (!isOk) {
			return;
		}
		isOk = checkInternalVars(model, actions);
		if (!isOk) {
			return;
		}
	}

	private boolean checkElements(ScriptBoxModel model, int[] boxes,
			int[][] paths, ModifyModel modifyModel, ExtractModel extractModel) {
		boolean isOk = true;
		boolean isIfandLoopOk = false;
		File d;

		// Every path needs at least three boxes; the first short path found ends the check with a
		// single error.
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].length < 3) {
				errBuffer.append(InterUtil
						.getVscriptString("ERROR_Three_Element_Minimum_Message"));
				errBuffer.append('\n');
				nNumErrors++;
				return false;
			}
		}

		boolean modifyOK = true;
		StringBuffer modifyActionNames = new StringBuffer();
		// Modify actions that share a name must agree, as judged by checkMultipleActions; each bad
		// name is listed under one heading and counted as its own error.
		for (String name : modifyModel.getNameArray()) {
			boolean ok = modifyModel.checkMultipleActions(name);
			if (!ok) {
				modifyActionNames.append(InterUtil.formatString(
						InterUtil.getVscriptString("ERROR_Action_Name_Message"),
						name));
				modifyActionNames.append('\n');
				nNumErrors++;
				modifyOK = false;
			}
		}
		if (!modifyOK) {
			errBuffer
					.append(InterUtil
							.getVscriptString("ERROR_Inconsistent_Multiple_Modify_Actions_Message"));
			errBuffer.append('\n');
			errBuffer.append(modifyActionNames);
		}
		boolean extractOK = true;
		StringBuffer extractActionNames = new StringBuffer();
		String[] eNameArray = extractModel.getNameArray();
		for (int li = 0; li < eNameArray.length; li++) {
			boolean ok = extractModel.checkMultipleActions(eNameArray[li]);
			if (!ok) {
				extractActionNames.append(InterUtil.formatString(
						InterUtil.getVscriptString("ERROR_Action_Name_Message"),
						eNameArray[li]));
				extractActionNames.append('\n');
				nNumErrors++;
				extractOK = false;
			}
		}
		// An extract conflict returns at once; the test below handles the case where only modify
		// actions conflicted.
		if (!extractOK) {
			errBuffer
					.append(InterUtil
							.getVscriptString("ERROR_Inconsistent_Multiple_Extract_Actions_Message"));
			errBuffer.append('\n');
			errBuffer.append(extractActionNames);
			return false;
		}
		if (modifyOK == false || extractOK == false) {
			return false;
		}

		// Nesting and overlap of if and loop elements is checked before connectivity, and its
		// errors end this stage.
		isOk = checkIfandLoopElements(model, boxes, paths);
		if (!isOk) {
			return isOk;
		}
		boolean isConnected = scriptUtil.isConnected(model, paths);
		if (!isConnected) {
			errBuffer.append(InterUtil
					.getVscriptString("ERROR_Model_Not_Fully_Connected_Message"));
			errBuffer.append('\n');
			nNumErrors++;
			return false;
		}
		// Failures in this loop clear isOk but do not stop it, so every connected box is reported
		// in one pass.
		for (int i = 0; i < boxes.length; i++) {
			if (model.getBoxAt(boxes[i]) instanceof AbstractScriptBox) {
				d = new File(((AbstractScriptBox) model.getBoxAt(boxes[i]))
						.getWorkDirectory());
				// The ASCII test applies to the path as written, before any resolution against the
				// project directory.
				if (!CheckEncoding.isASCII(d.getPath())) {
					errBuffer
							.append(InterUtil
									.formatString(InterUtil
											.getVscriptString("ERROR_Non_ASCII_Chars_In_Work_Dir_Message"),
											scriptUtil.getVScriptBoxName(model
													.getBoxAt(boxes[i]))));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				}
				// relative work directories are resolved against the project directory
				if (!d.exists())
				{
					File d2 = new File (prjDir, d.getPath());
					if ( d2.exists())
							d = d2;
				}
				// An empty name means no work directory was set, which is not reported. A missing
				// or non-directory path only adds a warning, and the later checks still run.
				if (d.getName().length() > 0 && !d.exists()) {
					String[] ss = new String[2];
					ss[0] = scriptUtil.getVScriptBoxName(model
							.getBoxAt(boxes[i]));
					ss[1] = d.getPath();
					warnBuffer.append(InterUtil.formatString(
							InterUtil.getVscriptString("WARNING_Non_Existing_Work_Dir_Message"), ss));
					warnBuffer.append('\n');
					nNumWarnings++;
				} else if (d.getName().length() > 0 && !d.isDirectory()) {
					String[] ss = new String[2];
					ss[0] = scriptUtil.getVScriptBoxName(model
							.getBoxAt(boxes[i]));
					ss[1] = d.getPath();
					warnBuffer.append(InterUtil.formatString(
							InterUtil.getVscriptString("WARNING_File_For_Work_Dir_Message"), ss));
					warnBuffer.append('\n');
					nNumWarnings++;
				}
			} else if (model.getBoxAt(boxes[i]) instanceof IfBox) {
				// Messages for if, loop and interface boxes name the box before this one in the
				// boxes array, boxes[i-1], not this box itself.
				isIfandLoopOk = checkIfElements(scriptUtil
						.getVScriptBoxName(model.getBoxAt(boxes[i - 1])),
						(IfBox) model.getBoxAt(boxes[i]), modifyModel);
				if (!isIfandLoopOk) {
					nNumErrors++;
				}
				// Once isOk is false it stays false; otherwise it takes the if check's result.
				isOk = !isOk ? isOk : isIfandLoopOk;
			}  else if (model.getBoxAt(boxes[i]) instanceof LoopBox) {
				isIfandLoopOk = checkLoopElements(model, scriptUtil
						.getVScriptBoxName(model.getBoxAt(boxes[i - 1])),
						(LoopBox) model.getBoxAt(boxes[i]), modifyModel);
				if (!isIfandLoopOk) {
					nNumErrors++;
				}
				isOk = !isOk ? isOk : isIfandLoopOk;
			}  else if (model.getBoxAt(boxes[i]) instanceof InterfaceBox) {
				String fName = ((InterfaceBox) model.getBoxAt(boxes[i]))
						.getDataModel().getFileName();
				// A null or blank interface file name is an error; only a present name goes on to
				// the ASCII test.
				if (fName == null || fName.trim().length() ==0)
				{
					errBuffer.append(InterUtil
							.formatString(InterUtil.getVscriptString("ERROR_Missing_Interface_File_Message"),
									scriptUtil.getVScriptBoxName(model
											.getBoxAt(boxes[i-1]))));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				}						
				else if (! CheckEncoding.isASCII(fName)) {
						errBuffer
								.append(InterUtil
										.formatString(InterUtil
												.getVscriptString("ERROR_Non_ASCII_Chars_In_Interface_File_Message"),
												scriptUtil.getVScriptBoxName(model
														.getBoxAt(boxes[i-1]))));
						errBuffer.append('\n');
						nNumErrors++;
						isOk = false;
					}
	
			} 

		}
		return isOk;
	}

	/**
	 * Every executable path and every opened file path must be pure ASCII; all offenders are
	 * reported before returning.
	 */
	private boolean checkEncoding(List actions) {
		boolean isOk = true;
		File f = null;
		ExecuteAction exeAction;
		FileOpenAction fileOpenAction;
		for (int i = 0; i < actions.size(); i++) {
			Object obj = actions.get(i);
			if (obj instanceof ExecuteAction) {
				exeAction = (ExecuteAction) obj;
				f = exeAction.getExeFile();
				if (!CheckEncoding.isASCII(f.getPath())) {
					errBuffer
							.append(InterUtil
									.formatString(InterUtil
											.getVscriptString("ERROR_Non_ASCII_Chars_In_Exe_File_Message"),
											exeAction.getExeName()));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				}
			}
			if (obj instanceof FileOpenAction) {
				fileOpenAction = (FileOpenAction) obj;
				f = fileOpenAction.getFile();
				if (!CheckEncoding.isASCII(f.getPath())) {
					errBuffer
							.append(InterUtil
									.formatString(InterUtil
											.getVscriptString("ERROR_Non_ASCII_Chars_In_File_Open_Message"),
											fileOpenAction.getFileName()));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				}
			}
		}
		return isOk;
	}

	/**
	 * Returns false if the if box lacks a true or a false out line, or if its test variable cannot
	 * be resolved; both problems can be reported together.
	 */
	private boolean checkIfElements(String name, IfBox ifBox,
			ModifyModel modifyModel) {
		boolean isOk = true;
		List lines = null;
		ScriptLine line = null;
		boolean isTrue = false, isFalse = false;
		String var = null;

		lines = ifBox.getOutLines();
		for (int i = 0; i < lines.size(); i++) {
			line = (ScriptLine) lines.get(i);
			// line type 2 is the true branch, 3 the false branch
			if (line.getLineType() == 2) {
				isTrue = true;
			} else if (line.getLineType() == 3) {
				isFalse = true;
			}
		}
		if (isTrue == false || isFalse == false) {
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_If_Element_True_And_False_Message"), name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		}

		// The test variable is looked up first in an extract model built for this if box, then
		// among the modify actions; only a miss in both is an error.
		ExtractModel extractModel = new ExtractModel (scriptBoxModel,ifBox, false, false);
		var = ifBox.getIfData().getVariable();
		int index = -1;
		VScriptAction action = null;
		index = extractModel.getIndexOffName(var, false);
		if (index < 0) {
			index = modifyModel.getIndexOffName(var, false);
			if (index < 0) {
				action = null;
			} else {
				action = modifyModel.getFirstActionAt(index);
			}
		} else {
			action = extractModel.getFirstActionAt(index);
		}
		if (index < 0) {
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_If_Element_Test_Variable_Message"),
					name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Returns false on any broken rule; all rules are checked, so several messages can come from
	 * one loop box.
	 */
	private boolean checkLoopElements(ScriptBoxModel model, String name, LoopBox loopBox,
			ModifyModel modifyModel) {
		List lines = null;
		boolean isOk = true;
		VScriptAction action = null;
		int index = -1;
		lines = loopBox.getOutLines();
		List inLines = loopBox.getInLines();
		// A loop box must have exactly one incoming and one outgoing line.
		if (lines.size() != 1 || inLines.size() != 1) {
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_Loop_Element_One_In_One_Out_Line_Message"), name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		} 
		VScriptBox endBox1, endBox2=null;
		// endBox1 is the box the loop's out line leads to, and endBox2 is the box its in line
		// comes from.
		endBox1 = ((ScriptLine)lines.get(0)).getEndBox();
		endBox2 = ((ScriptLine)inLines.get(0)).getStartBox();

		// A loop may not touch a stop box or the model's last box on either side.
		if ( endBox2 instanceof StopBox || endBox1 instanceof StopBox
				|| model.indexOf(endBox2) == model.size() - 1
				|| model.indexOf(endBox1) == model.size() - 1)
		{
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_Loop_Element_Connected_To_Stop_Message"), name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		} 
		
		if ( endBox2 instanceof IfBox || endBox1 instanceof IfBox)
		{
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_Loop_Element_Connected_To_If_Message"), name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		} 


		// When both lines meet the same box and that box is an if or a loop, the loop encloses
		// nothing but that element, which is rejected.
		if ( endBox1.equals(endBox2) && 
				( endBox1 instanceof IfBox || endBox1 instanceof LoopBox ))
		{
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_Loop_Element_Contains_If_or_Loop_Only_Message"), name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		} 
		

		ExtractModel extractModel = new ExtractModel(model,loopBox,false,false);
		
		// loop types 2 and 1 test a variable
		if (loopBox.getLoopData().getLoopType() == 2
				|| loopBox.getLoopData().getLoopType() == 1) {

		String var = loopBox.getLoopData().getVariable();
		 index = -1;
		 action = null;
		// Same lookup order as for an if box: extract actions for this loop box first, then modify
		// actions.
		index = extractModel.getIndexOffName(var, false);
		if (index < 0) {
			index = modifyModel.getIndexOffName(var, false);
			if (index < 0) {
				action = null;
			} else {
				action = modifyModel.getFirstActionAt(index);
			}
		} else {
			action = extractModel.getFirstActionAt(index);
		}
		if (index < 0) {
			errBuffer.append(InterUtil.formatString(
					InterUtil.getVscriptString("ERROR_Loop_Element_Test_Variable_Message"), name));
			errBuffer.append('\n');
			nNumErrors++;
			isOk = false;
		}
		}
		
		return isOk;
	}

	/**
	 * Counts every modify action and requires its I/O line number to be positive; for example, a
	 * lookup that yields 0 reports 0 in the message.
	 */
	private boolean checkInputs(List actions, ModifyModel modifyModel) {

		boolean isOk = true;

		VScriptAction modifyAction = null;
		for (Iterator it = actions.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof ModifyAction) {
				modifyAction = (ModifyAction) obj;
				nModifyActions++;
				if (modifyModel.getIOLineOffName(modifyAction.getName()) <= 0) {
					String[] ss = new String[2];
					ss[0] = modifyAction.getName();
					ss[1] = String.valueOf(modifyModel.getIOLineOffName(ss[0]));
					errBuffer.append(InterUtil.formatString(
							InterUtil.getVscriptString("ERROR_Modify_Invalid_Line_Number_Message"), ss));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				}
			}
		}
		return isOk;
	}

	/**
	 * Every transfer action must name an extract action that can be found, and that extract must
	 * come earlier in the action list than the transfer.
	 */
	private boolean checkInternalVars(ScriptBoxModel scriptBoxModel, List actions) {
		boolean isOk = true;
		VScriptAction extAction = null;
		Object transObj = null;
		int index = -1;
		// The extract model is built for the model's last box, which is cast to ScriptBox.
		ScriptBox lastBox = (ScriptBox) scriptBoxModel.getBoxAt(scriptBoxModel
				.size() - 1);
		ExtractModel extractModel = new ExtractModel(this.scriptBoxModel,
				lastBox, false, false);
		FileOpenAction extFileOpen = null;
		FileOpenAction transFileOpen = null;

		for (int i = 0; i < actions.size(); i++) {
			transObj = actions.get(i);
			if (transObj instanceof TransferAction) {
				index = extractModel.getIndexOffName(((TransferAction) transObj)
						.getExtractName(), false);
				if (index < 0) {
					errBuffer
							.append(InterUtil
									.formatString(
											InterUtil
													.getVscriptString("ERROR_Transfer_No_Extract_Message"),
											((TransferAction) transObj)
													.getName()));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				} else {
					extAction = extractModel.getFirstActionAt(index);
					int extIndex = -1;
					// Finds the first listed action with the extract's name; entries whose name
					// comparison throws are skipped. With no match, extIndex stays -1.
					for (int n = 0; n < actions.size(); n++) {
						try {
							if (((VScriptAction) actions.get(n)).getName().equals(
									extAction.getName())) {
								extIndex = n;
								break;
							}
						} catch (Exception e) {
							// entries without a comparable name are skipped
						}
					}
					extFileOpen = getFileOpenParent(extAction, actions);
					transFileOpen = getFileOpenParent((TransferAction) transObj,
							actions);

					// Example: a transfer at list position 3 with its extract at position 5 is an
					// error, while an extract at position 1 counts the transfer as valid.
					if (extIndex >= i) {
						errBuffer
								.append(InterUtil
										.formatString(
												InterUtil
														.getVscriptString("ERROR_Transfer_Invalid_Extract_Message"),
												((TransferAction) transObj)
														.getName()));
						errBuffer.append('\n');
						if (extAction != null) {
							errBuffer
									.append(InterUtil
											.formatString(
													InterUtil
															.getVscriptString("ERROR_Action_Name_Message"),
													extAction.getName()));
							errBuffer.append('\n');
						}
						errBuffer
								.append(InterUtil
										.getVscriptString("The_extract_action_occurs_after_the_transfer_action"));
						errBuffer.append('\n');

						nNumErrors++;
						isOk = false;
					} else {
						nTransferActions++;
					}
				}
			}
		}
		return isOk;
	}

	/**
	 * Makes sure no two extract actions claim the same response line; an array extract claims one
	 * line per element.
	 */
	private boolean checkResps(List actions, ExtractModel extractModel) {
		boolean isOk = true;
		VScriptAction extAction;
		Map respMap = new HashMap();
		int lineNumber = -1;

		for (int i = 0; i < extractModel.size(); i++) {
			extAction = extractModel.getFirstActionAt(i);
			int leng = 1;
			if (extAction.isArray()) {
				leng = extAction.getArrayLength();
			}
			for (int j = 0; j < leng; j++) {
				lineNumber = extractModel.getIOLineOffName(extAction.getName());
				Integer key;
				// A negative line number is used as is, with no offset, and the test below never
				// treats negative keys as duplicates.
				if (lineNumber >= 0) {
					key = new Integer(lineNumber + j);
				} else {
					key = new Integer(lineNumber);
				}
				if (key.intValue() >= 0 && respMap.containsKey(key)) {
					String[] ss = new String[3];
					ss[0] = extAction.getName();
					ss[1] = ((VScriptAction) respMap.get(key)).getName();
					ss[2] = String.valueOf(key.intValue());

					errBuffer.append(InterUtil.formatString(
							InterUtil.getVscriptString("ERROR_Extract_Line_Number_Message"), ss));
					errBuffer.append('\n');
					nNumErrors++;
					isOk = false;
				} else {
					respMap.put(key, extAction);
				}
				if (extractModel.getIOLineOffName(extAction.getName()) > 0) {
					nExtractActions++;
				}
			}
		}
		return isOk;
	}

	/**
	 * Returns the nearest FileOpenAction at or before the action's position in the list, which is
	 * the action itself if it is one. Returns null for a null action, an ExecuteAction, an action
	 * not in the list, or when no FileOpenAction precedes it.
	 */
	private FileOpenAction getFileOpenParent(VScriptAction extAction,
			List actions) {
		FileOpenAction fileOpenAction = null;
		if (extAction == null)
			return fileOpenAction;
		if (extAction instanceof ExecuteAction)
			return fileOpenAction;
		int extIndex = actions.indexOf(extAction);
		if (extIndex < 0)
			return fileOpenAction;
		for (int i = extIndex; i >= 0; i--) {
			if (actions.get(i) instanceof FileOpenAction) {
				fileOpenAction = (FileOpenAction) actions.get(i);
				break;
			}
		}
		return fileOpenAction;
	}

	/**
	 * Created on first call and kept for later calls; the constructor makes the first call.
	 */
	private InputFileModel getInputFileModel() {
		if (inputFileModel == null) {
			inputFileModel = new InputFileModel(null, null, scriptBoxModel);
		}
		return inputFileModel;
	}

	public int getNumErrors() {
		return nNumErrors;
	}

	public int getNumWarnings() {
		return nNumWarnings;
	}

	private OutputFileModel getOutputFileModel() {
		if (outputFileModel == null) {
			outputFileModel = new OutputFileModel(null, scriptBoxModel);
		}
		return outputFileModel;
	}

	public StringBuffer getErrBuffer() {
		return errBuffer;
	}
	
	public StringBuffer getWarnBuffer() {
		return warnBuffer;
	}


	/**
	 * Checks how if and loop elements sit on the paths: repeated ends, loops at path ends, loop
	 * count, if end points, and pairwise nesting through checkStartEndPnts.
	 */
	private boolean checkIfandLoopElements(ScriptBoxModel model, 
			int boxes[], int paths[][]) {
		boolean isOk = true;
		int i = 0;
		int n, m;
		int boxID;

		// A path whose last box already appears earlier in the same path is rejected at once.
		for (i = 0; i < paths.length; i++) {
			boxID = paths[i][paths[i].length - 1];
			for (n = 0; n < paths[i].length - 1; n++) {
				if (paths[i][n] == boxID) {
					errBuffer.append(InterUtil.getVscriptString("ERROR_If_Includes_If_More_Than_Once_Message"));
					errBuffer.append('\n');
					nNumErrors++;
					return false;
				}
			}
		}

		int nPaths =paths.length; int n2=0;
		// No path may end on a loop box; the message names the box just before it on that path.
		for (int ii=0;ii< nPaths ;ii++)
		{
			  n2 =paths[ii].length - 1;
			    int boxID2 = paths[ii][n2];
		    if (model.getBoxAt(boxID2)  instanceof LoopBox)
			{
		    	n2 = n2 - 1; 		      int k =paths[ii][n2];
		    	errBuffer.append(InterUtil.formatString(InterUtil.
		    			getVscriptString("ERROR_Invalid_Loop_Element_Message"),
		    			scriptUtil.getVScriptBoxName(model.getBoxAt(k))));
		    	errBuffer.append('\n');
		    	nNumErrors++;
		    	return false;
		    }
		    }
		// The number of loop boxes among the connected boxes must equal the count that
		// loopBoxModel derives from the paths.
		int loopBoxCnt = 0;
		LoopBoxModel loopBoxModel = scriptUtil.getLoopBoxModel(model, paths);
		ArrayList xLoop = new ArrayList();
		for (i = 0; i < boxes.length; i++) {
			n = boxes[i];
			if (model.getBoxAt(n) instanceof LoopBox) {
				if (!xLoop.contains((LoopBox) model.getBoxAt(n))) {
					loopBoxCnt++;
				}
			}

		}

		if (loopBoxCnt != loopBoxModel.getLoopBoxCnt()) {
			errBuffer.append(InterUtil.getVscriptString("ERROR_Loop_Element_End_Points_Message"));
			errBuffer.append('\n');
			nNumErrors++;
			return false;
		}

		int ifBoxCnt=0;
		ifBoxCnt = model.size();
		IfBoxModel ifBoxModel = scriptUtil.getIfBoxModel(model);
		int j = 0;
		// An if box whose true and false branches both end at stop boxes is an error; the check
		// goes on after it.
		for (i = 0; i < ifBoxModel.size(); i++) {
			n = ifBoxModel.getTrueEndBoxIDOffLocalID(i);
			m = ifBoxModel.getFalseEndBoxIDOffLocalID(i);
			if (model.getBoxAt(n) instanceof StopBox
					&& model.getBoxAt(m) instanceof StopBox) {
				errBuffer.append(InterUtil.getVscriptString("ERROR_If_Element_Both_EndPoints_Stop_Message"));
				errBuffer.append('\n');
				nNumErrors++;
				isOk = false;
			}
		}

		j = 0;
		// Each loop is compared with every later loop and with every if box; any overlap is
		// written to errBuffer by checkStartEndPnts.
		for (i = 0; i < loopBoxModel.getLoopBoxCnt(); i++) {
			for (j = i + 1; j < loopBoxModel.getLoopBoxCnt(); j++) {
				isOk = checkStartEndPnts(loopBoxModel.getStartBoxID(i),
						loopBoxModel.getEndBoxID(i), loopBoxModel
								.getStartBoxID(j),
						loopBoxModel.getEndBoxID(j), paths);
			}
			for (j = 0; j < ifBoxModel.size(); j++) {
				int des;
				int x = ifBoxModel.getTrueEndBoxIDOffLocalID(j);
				int y = ifBoxModel.getFalseEndBoxIDOffLocalID(j);
				// a negative end ID marks an if box whose branches end apart
				if (x == y) {
					des = x;
				} else if (model.getBoxAt(x) instanceof StopBox) {
					des = -y;
				} else {
					des = -x;
				}
				isOk = checkStartEndPnts(loopBoxModel.getStartBoxID(i),
						loopBoxModel.getEndBoxID(i), ifBoxModel
								.getStartBoxIDOffLocalID(j), des, paths);
			}
		}

		j = 0;
		// For pairs of if boxes the end is kept positive: the shared end when both branches meet,
		// otherwise the end that is not a stop box.
		for (i = 0; i < ifBoxModel.size(); i++) {
			int des;
			int x = ifBoxModel.getTrueEndBoxIDOffLocalID(i);
			int y = ifBoxModel.getFalseEndBoxIDOffLocalID(i);
			if (x == y) {
				des = x;
			} else if (model.getBoxAt(x) instanceof StopBox) {
				des = y;
			} else {
				des = x;
			}
			for (j = i + 1; j < ifBoxModel.size(); j++) {
				int jdes;
				int k = ifBoxModel.getTrueEndBoxIDOffLocalID(j);
				int p = ifBoxModel.getFalseEndBoxIDOffLocalID(j);
				if (k == p) {
					jdes = k;
				} else if (model.getBoxAt(k) instanceof StopBox) {
					jdes = p;
				} else {
					jdes = k;
				}
				isOk = checkStartEndPnts(ifBoxModel.getStartBoxIDOffLocalID(i),
						des, ifBoxModel.getStartBoxIDOffLocalID(j), jdes, paths);
			}
		}
		
		return isOk;
	}

	/**
	 * Tests whether two regions, each given as a start box and an end box, are nested or disjoint
	 * on one path. A negative second end is looked up by its absolute value.
	 */
	private boolean checkStartEndPnts(int boxID11, int boxID21, int boxID12,
			int boxID22, int paths[][]) {
		int start1pos = -1, start2pos = -1;
		int end1pos = -1, end2pos = -1;

		// Uses the first path that holds all four boxes; positions are reset for each path, so a
		// failed search leaves at least one of them at -1.
		for (int i = 0; i < paths.length; i++) {
			start1pos = -1;
			start2pos = -1;
			end1pos = -1;
			end2pos = -1;

			for (int j = 0; j < paths[i].length; j++) {
				if (boxID11 == paths[i][j])
					start1pos = j;
				if (boxID12 == paths[i][j])
					start2pos = j;
				if (boxID21 == paths[i][j])
					end1pos = j;
				if (Math.abs(boxID22) == paths[i][j])
					end2pos = j;
			}
			if (start1pos >= 0 && start2pos >= 0 && end1pos >= 0
					&& end2pos >= 0) {
				break;
			}
		}

		// Example: on path [0,2,3,5,6,7], a loop from 2 to 6 covers positions 1 to 4 and an if
		// from 3 to 5 covers 2 to 3, which is nested and passes; an if ending at 7 (position 5)
		// fails.
		if (start1pos >= 0 && start2pos >= 0 && end1pos >= 0 && end2pos >= 0) {
			if (start1pos <= end1pos && start2pos <= end2pos) {
				int des = end2pos;
				// For an if whose branches end apart, and which starts no earlier than the first
				// region, only its start position counts, so it passes when it starts inside the
				// first region.
				if (boxID22 < 0 && start1pos <= start2pos)
					des = start2pos;
				// Passes when either region contains the other, or when one starts after the other
				// ends.
				if ((start1pos <= start2pos && end1pos >= des)
						|| (start2pos <= start1pos && des >= end1pos)
						|| start2pos > end1pos || start1pos > des) {
					return true;
				}
				errBuffer.append(InterUtil.getVscriptString("ERROR_Loop_If_Elements_Not_Fully_Contained_Message"));
				errBuffer.append('\n');
				nNumErrors++;
				return false;
			}
			// Reached when a region's end comes before its start on the chosen path.
			errBuffer.append(InterUtil.getVscriptString("ERROR_Loop_If_Element_Start_Points_Message"));
			errBuffer.append('\n');
			nNumErrors++;
			return false;

		}
		// Reached when no path holds all four boxes.
		errBuffer.append(InterUtil.getVscriptString("ERROR_Invalid_Start_or_End_Message"));
		errBuffer.append('\n');
		nNumErrors++;

		return false;
	}
}
