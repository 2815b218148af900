package vdoc.vscript.scriptactions;

import java.awt.Font;

import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * This class represents an interface transfer action, built from a DataAction
 * or an ExecuteAction. Array values are shown with a bold name label.
 */
public class InterfaceTransferAction implements VScriptAction {
	/**
	 * The value name.
	 */
	private String name = null;

	/**
	 * Is this an array value.
	 */
	private boolean bArray = false;

	/**
	 * The array length for array values.
	 */
	private int nArrayLength = 1;

	/**
	 * Interface components reference this label.
	 */
	private JLabel nameLabel = null;

	/**
	 * Normal font.
	 */
	private static Font normFont;

	/**
	 * Font for array values.
	 */
	private static Font boldFont;

	/**
	 * Creates the Action.
	 */
	public InterfaceTransferAction() {
		// The two fonts are static and filled by the first instance only. Every later label shares
		// them, so the bold font is always derived from the first label's default font.
		if (normFont == null) normFont = getNameLabel().getFont();
		// The bold font keeps the normal font's family and size and changes only the style. An
		// array name therefore stands out without altering the row height.
		if (boldFont == null) boldFont = new Font(normFont.getName(), Font.BOLD,
				normFont.getSize());
	}

	/**
	 * Creates the Action from a valid input VScriptExtractAction.
	 * 
	 * @param vseaValue
	 *            A DataAction or an ExecuteAction.
	 */
	public InterfaceTransferAction(VScriptExtractAction vseaValue) {
		// This must run first so that the fonts exist before setName reaches setNameLabel. A null
		// bold or normal font would then be passed to setFont.
		this();

		// Only DataAction and ExecuteAction are accepted. Any other type throws, and a null
		// argument fails on getClass in the error branch.
		if (vseaValue instanceof DataAction) {
			setName(((DataAction) vseaValue).getName());
			setIsArray(((DataAction) vseaValue).isArray());
			setArrayLength(((DataAction) vseaValue).getArrayLength());
		} else if (vseaValue instanceof ExecuteAction) {
			setName(((ExecuteAction) vseaValue).getName());
			// An ExecuteAction is always treated as a single value of length 1, whatever it holds.
			setIsArray(false);
			setArrayLength(1);
		} else
			throw new VdocRuntimeException(InterUtil.formatString(
					InterUtil.getVscriptString("Invalid_option"), vseaValue.getClass().toString()));

	}

	/**
	 * Copy Constructor.
	 * 
	 * @param itaSource
	 *            A valid InterfaceTransferAction.
	 */
	public InterfaceTransferAction(InterfaceTransferAction itaSource) {
		this();

		setName(itaSource.getName());
		setIsArray(itaSource.isArray());
		setArrayLength(itaSource.getArrayLength());
	}

	/**
	 * Converts Action to an xml Element for saving.
	 * 
	 * @param doc -
	 *            The parent document.
	 * @return Element The built DOM Element.
	 */
	public Element action2XML(Document doc) {

		Element child = doc.createElement("InterfaceTransferAction");

		child.appendChild(DOMUtil.createStringNode(doc, "Name", getName()));
		child.appendChild(DOMUtil.createStringNode(doc, "IsArray", String.valueOf(isArray())));
		child.appendChild(DOMUtil.createIntNode(doc, "ArrayLength", getArrayLength()));

		return child;
	}

	/**
	 * Converts the Element back into an Action.
	 * 
	 * @param controller -
	 *            The controlling editor window.
	 * @param root -
	 *            The xml Element to convert.
	 * @throws DOMUtilException
	 */
	public void xml2Action(Controller controller, Element root) throws DOMUtilException {

		// An element with any other node name is ignored silently and leaves the current values
		// unchanged.
		if (root.getNodeName().compareTo("InterfaceTransferAction") == 0) {

			setName(DOMUtil.readStringNode(root, "Name"));
			// Any text other than "true", ignoring case, reads as false, and so does a missing
			// value.
			setIsArray(Boolean.valueOf(DOMUtil.readStringNode(root, "IsArray")).booleanValue());
			setArrayLength(DOMUtil.readIntNode(root, "ArrayLength"));
		}
	}

	/**
	 * These actions are never in error, so this method just returns false.
	 */
	public boolean isError() {
		return false;
	}

	/**
	 * Does nothing as these action cannot be errored.
	 */
	public void setIsError(boolean bValue) {
	}

	/**
	 * Name that the Action will be referenced as.
	 * 
	 * @return String The name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Name.
	 * 
	 * @param newValue
	 *            The name.
	 */
	public void setName(String newValue) {
		name = newValue;
		// Every setter refreshes the label, so the text and font never lag behind the fields.
		setNameLabel();
	}

	/**
	 * Is this value an array.
	 * 
	 * @return boolean True if value is an array.
	 */
	public boolean isArray() {
		return bArray;
	}

	/**
	 * Is this value an array.
	 * 
	 * @param bValue True if value is an array.
	 */
	public void setIsArray(boolean bValue) {
		bArray = bValue;
		setNameLabel();
	}

	/**
	 * Length of the array value.
	 * 
	 * @return int The array length
	 */
	public int getArrayLength() {
		return nArrayLength;
	}

	/**
	 * Length of the array being recorded.
	 * 
	 * @param newLength
	 *            The array length.
	 */
	public void setArrayLength(int newLength) {
		nArrayLength = newLength;
		setNameLabel();
	}

	/**
	 * Label which references the name connected with this Action. It is
	 * created on first use and updated whenever the name or array settings
	 * change.
	 * 
	 * @return JLabel The name label.
	 */
	public JLabel getNameLabel() {
		if (nameLabel == null) {
			// This line has no effect; the label is simply created with whatever the name
			// currently is, including null.
			if (getName() == null) name = null;
			nameLabel = new JLabel(getName());
		}
		return nameLabel;
	}

	/**
	 * Resets the label text and font; arrays show their length in bold.
	 */
	public void setNameLabel() {
		// The text is the name plus the length for arrays. For example, name "x" with length 3
		// gives "x (3)" in bold, while a non-array gives "x" in the normal font. A null name
		// appends as "null".
		StringBuffer strBuf = new StringBuffer();

		strBuf.append(getName());

		if (isArray()) {
			strBuf.append(" (");
			strBuf.append(getArrayLength());
			strBuf.append(')');
			getNameLabel().setText(strBuf.toString());
			getNameLabel().setFont(boldFont);
		} else {
			getNameLabel().setText(strBuf.toString());
			getNameLabel().setFont(normFont);
		}
	}
}
