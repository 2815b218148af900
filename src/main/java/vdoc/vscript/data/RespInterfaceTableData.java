package vdoc.vscript.data;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.util.IntKey;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.xml.DOMUtilException;

/**
 * Model for the response extract panel.
 */
public class RespInterfaceTableData extends AbstractInterfaceTableData {

	/**
	 * Creates a new, empty response interface table.
	 */
	public RespInterfaceTableData() {
	}

	/**
	 * Creates a new response interface table which is a deep copy of the given one.
	 */
	public RespInterfaceTableData(RespInterfaceTableData table) {
		super(table);
		Object key;
		ExtractAction exAction;

		exAction = null;
		key = null;
		// Each action is copied, so edits to this table do not change the source table.
		for (Iterator iter = table.keySet().iterator(); iter.hasNext();) {
			key = iter.next();
			exAction = (ExtractAction) table.get(key);
			put(key, new ExtractAction(exAction));
		}
	}

	/** 
	 * Create Response Element in Project
	 * 
	 * @param doc Document
	 * @return XML Object
	 */
	@Override
	public Element data2XML(Document doc) {
		Element node = doc.createElement("RespData");
		for (Iterator it = keySet().iterator(); it.hasNext();) {
			IntKey key = (IntKey) it.next();
			ExtractAction eA = (ExtractAction) get(key);
			node.appendChild(eA.action2XML(doc));
		}
		return node;
	}

	/**
	 * Recall Response Data Model
	 *
	 * @param elNode Response element node
	 * @throws DOMUtilException Unhandled exception
	 */
	@Override
	public void xml2Data(Element elNode) throws DOMUtilException {
		if (elNode.getNodeName().equals("RespData")) {
			if (!elNode.hasChildNodes()) return;
			NodeList c = elNode.getChildNodes();
			int size = (c != null ? c.getLength() : 0);
			Node childNode = null;
			int j = 0;
			for (int i = 0; i < size; i++) {
				childNode = c.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE
						&& childNode.getNodeName().equals("ExtractAction")) {
					ExtractAction a = new ExtractAction();
					a.xml2Action(null, (Element) childNode);
					// Rows are numbered by order among ExtractAction children only, starting at 0,
					// whatever other nodes lie between them.
					putData(j++, a);
				}
			}
		}
	}
	/**
	 * Get the number of extract actions in the table.
	 *
	 * @param countAssignwgArrayLen If false, the row count is returned. If true,
	 * each data action is counted with its array length.
	 * @return number of extract actions
	 */
	public int countExtractActions(boolean countAssignwgArrayLen) {
		int nActions;
		Object data;

		nActions = 0;
		data = null;
		if (!countAssignwgArrayLen) {
			nActions = size();
		}
		else {
			for (Iterator iter = keySet().iterator(); iter.hasNext();) {
				data = get((IntKey) iter.next());
				// Rows that are not data actions add nothing to the array-length count.
				if (data instanceof DataAction)
					nActions += ((DataAction) data).getArrayLength();
			}
		}
		return nActions;
	}

}
