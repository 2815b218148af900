/*
 * Extends DataAction with an optional output line number and a flag telling whether it is set, and
 * serializes them inside an "ExtractAction" element. The data part is written and read by
 * DataAction; the line settings are appended after it.
 */
package vdoc.vscript.scriptactions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.vscript.Controller;
import vdoc.vscript.editor.HighlightData;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 *  The action to extract data, optionally from a given output line
 */
public class ExtractAction extends DataAction implements VScriptExtractAction {
	
	private boolean isError = false;
	private int nOutputLineNum = -1;
	private boolean lineNumSet = false;
	
	public ExtractAction() {
		super();
	}
	
	public ExtractAction(HighlightData[] data) {
		super(data);
	}
	
	/**
	 * Copies the DataAction state through super, then the line settings; isError is not copied.
	 */
	public ExtractAction(ExtractAction action) {
		super(action);
		this.setLineNumSet(action.isLineNumSet());
		this.setOutputLineNum(action.getOutputLineNum());
	}
	
	/** 
	 * Return Element with ExtractAction as its name
	 */
	public Element action2XML(Document document) {
		Element root = document.createElement("ExtractAction");
		root = super.action2XML(document, root);
		// These tag names must match those read in xml2Action.
		root.appendChild(DOMUtil.createIntNode(document, "OutputFileLine", getOutputLineNum()));
		root.appendChild(DOMUtil.createStringNode(document, "IsInputFileLineSet", String.valueOf(isLineNumSet())));
		return root;
	}

	public int getOutputLineNum() {
		return nOutputLineNum;
	}

	public boolean isLineNumSet() {
		return lineNumSet;
	}

	public void setLineNumSet(boolean set) {
		this.lineNumSet = set;
	}

	public void setOutputLineNum(int num) {
		this.nOutputLineNum = num;
	}

	public void xml2Action(Controller controller, Element operation) throws DOMUtilException {
    	String tTagName = operation.getNodeName();
    	
    	if (!tTagName.equals("ExtractAction")) {
    		return;
    	}
    	
		// first of all, read the data
		super.xml2Action(0, controller, operation);
		setOutputLineNum(DOMUtil.readIntNode(operation,"OutputFileLine"));
		// Boolean.valueOf yields false for a missing or non-"true" value, so an absent tag leaves
		// the number marked unset.
		setLineNumSet(Boolean.valueOf(DOMUtil.readStringNode(operation,"IsInputFileLineSet")));
	}
	
	/**
	 * @return Returns the isError.
	 */
	public boolean isError() {
		return isError;
	}
	/**
	 * @param isError The isError to set.
	 */
	public void setIsError(boolean isError) {
		this.isError = isError;
	}
}
