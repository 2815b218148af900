package vdoc.vscript.scriptactions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.vscript.Controller;
import vdoc.vscript.editor.HighlightData;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * This class represents a Transfer Action. A transfer action represents a
 * nonprocessed value extracted from an input or output stream.
 */
public class TransferAction extends DataAction {
	/**
	 * Set to true if input action was processed incorrectly.
	 */
	private boolean isError = false;

	/**
	 * The maximum column width of this TransferAction.
	 */
	private int maxColumnWidth = 8;

	/**
	 * The extract name of this TransferAction.
	 */
	private String extractName = "";

	/**
	 * Creates the Action.
	 */
	public TransferAction() {
	}

	/**
	 * Creates the Action.
	 * 
	 * @param arr
	 *            HighlightData name.
	 */
	public TransferAction(HighlightData[] arr) {
		super(arr);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param taSource
	 *            The source TransferAction.
	 */
	public TransferAction(TransferAction taSource) {
		super(taSource);
		// As in ModifyAction, the superclass copy runs before this null check.
		if (taSource == null) return;
		setMaxColumnWidth(taSource.getMaxColumnWidth());
		setExtractName(taSource.getExtractName());
	}

	/**
	 * Converts Action to an xml Element for saving.
	 * 
	 * @param doc -
	 *            The parent document.
	 * @return Element The built DOM Element.
	 */
	public Element action2XML(Document doc) {

		Element root = doc.createElement("TransferAction");
		root = super.action2XML(doc, root);
		// MaxWidth is present only for non-fixed-format data, mirrored by the read in xml2Action.
		if (!isFixedFormat())
			root.appendChild(DOMUtil.createIntNode(doc, "MaxWidth", getMaxColumnWidth()));

		root.appendChild(DOMUtil.createStringNode(doc, "ExtractName", getExtractName()));

		return root;
	}

	/**
	 * The extract name of this TransferAction.
	 * 
	 * @return String The extract name, or an empty string if none is set.
	 */
	public String getExtractName() {
		// A null extract name, for example one set through setExtractName(null), is reported as
		// "". Saving therefore never writes a null ExtractName.
		if (extractName == null) return "";
		return extractName;
	}

	/**
	 * The Maximum column width of this TransferAction.
	 * 
	 * @return int The length.
	 */
	public int getMaxColumnWidth() {
		return maxColumnWidth;
	}

	/**
	 * The extract name of this TransferAction.
	 * 
	 * @param extractName
	 *            The extract name.
	 */
	public void setExtractName(String extractName) {
		this.extractName = extractName;
	}

	/**
	 * The Maximum column width of this TransferAction.
	 * 
	 * @param maxColumnWidth
	 *            The length.
	 */
	public void setMaxColumnWidth(int maxColumnWidth) {
		this.maxColumnWidth = maxColumnWidth;
	}

	/**
	 * Read the XML values into this Action.
	 * 
	 * @param root
	 * @param controller
	 */
	public void xml2Action(Controller controller, Element root) throws DOMUtilException {
		if (root.getNodeName().compareTo("TransferAction") == 0) {
			// The 3 passed to the DataAction reader is specific to this type; ModifyAction passes
			// 1.
			super.xml2Action(3, controller, root);

			if (!isFixedFormat()) setMaxColumnWidth(DOMUtil.readIntNode(root, "MaxWidth"));

			setExtractName(DOMUtil.readStringNode(root, "ExtractName"));
		}
	}

	/**
	 * Set to true when reading this action indicates a DataAction on the input
	 * lines was not processed correctly.
	 * 
	 * Not part of the save file.
	 * 
	 * @return true if this Action was processed incorrectly.
	 */
	public boolean isError() {
		return isError;
	}

	/**
	 * Set to true when reading this action indicates a DataAction on the input
	 * lines was not processed correctly.
	 * 
	 * Not part of the save file.
	 * 
	 * @param isError
	 *            true if this Action was processed incorrectly.
	 */
	public void setIsError(boolean isError) {
		this.isError = isError;
	}
}
