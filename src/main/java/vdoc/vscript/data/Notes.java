package vdoc.vscript.data;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/** 
 * DataModel for notes.
 */
public class Notes {
	private String text;

	/**
	 * Constructor: Create an empty notes data model.
	 */
	public Notes() {
	}

	/**
	 * Constructor: Create an initialized notes data model.
	 * 
	 * @param text text to be assigned
	 */
	public Notes(String text) {
		this.text = text;
	}

	/** 
	 * Get the text of the note
	 * 
	 * @return Text
	 */
	public String getText() {
		return text;
	}

	/** 
	 * Set the text of the note
	 * 
	 * @param text Text of note
	 */
	public void setText(String text) {
		this.text = text;
	}

	/** 
	 * Create Note Element in Project
	 * 
	 * @param doc Document
	 * @return XML Object
	 */
	public Element data2XML(Document doc) {
		ArrayList lines = new ArrayList();
		Element node = doc.createElement("NoteData");
		try {
			// Consecutive newlines yield empty lines, which are kept; an empty text gives no lines,
			// and a null text throws and is swallowed, giving Lines = 0.
			String[] parts = text.isEmpty() ? new String[0] : text.split("\n", -1);
			for (int j = 0; j < parts.length; j++)
				lines.add(parts[j]);
		}
		catch (Exception e) {
		}
		node.appendChild(DOMUtil
			.createIntNode(doc, "Lines", lines.size()));
		for (int i = 0; i < lines.size(); i++) {
			node.appendChild(DOMUtil
				.createStringNode(doc, "Line" + i, (String) lines.get(i)));
		}
		return node;
	}

	/** 
	 * Recall Note from Project
	 * 
	 * @param noteEl Note element node
	 * @throws DOMUtilException Unhandled exception
	 */
	public void xml2Data(Element noteEl) throws DOMUtilException {
		if (!(noteEl.getNodeName().equals("NoteData"))) return;
		StringBuffer sb = new StringBuffer();
		int lines = DOMUtil.readIntNode(noteEl, "Lines");
		for (int i = 0; i < lines; i++) {
			sb.append(DOMUtil.readStringNode(noteEl, "Line" + i));
			sb.append('\n');
		}
		// Removes the newline after the last line so that a round trip does not add a trailing
		// newline.
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		text = sb.toString();
	}
}
