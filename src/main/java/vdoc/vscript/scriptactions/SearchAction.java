package vdoc.vscript.scriptactions;

import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * This class represents the data stored for a search action.
 */
public class SearchAction implements VScriptAction {
	/**
	 * Set to true if input action was processed incorrectly.
	 */
	private boolean isError = false;

	/**
	 * Indicates searches are forward.
	 */
	public static final int FORWARD_SEARCH = 0;
	/**
	 * Indicates searches are backward.
	 */
	public static final int BACKWARD_SEARCH = 1;
	/**
	 * The current search direction - forward or backward.
	 */
	private int searchDirection = FORWARD_SEARCH;
	/**
	 * Indicates searches begin at the beginning of the file.
	 */
	public static final int BEGIN_FILE = 0;
	/**
	 * Indicates searches begin at the end of the file.
	 */
	public static final int END_FILE = 1;
	/**
	 * Array containing the description for Beginning and End of input file
	 */
	public static final String[] SEARCH_START;
	/**
	 * String indicating search should start from the previous search.
	 */
	public static final String PREV_SEARCH;
	/**
	 * Fill the SEARCH_START array with user strings for the starts.
	 */
	static {
		// The SEARCH_START slots are indexed by BEGIN_FILE and END_FILE, so those constants must
		// stay 0 and 1.
		SEARCH_START = new String[2];
		SEARCH_START[BEGIN_FILE] = InterUtil.getVscriptString("Beginning_of_File");
		SEARCH_START[END_FILE] = InterUtil.getVscriptString("End_of_File");
		PREV_SEARCH = InterUtil.getVscriptString("Previous_Search");
	}
	/**
	 * The search start of the next search.
	 */
	private int nSearchStart = 0;

	/**
	 * The name of this action.
	 */
	private String name = null;

	/**
	 * The HighlightData used by this search Action.
	 */
	private HighlightData highlight = null;

	/**
	 * The string to search for.
	 */
	private String searchString = null;

	/**
	 * True if the search is case sensitive.
	 */
	private boolean isCaseSensitive;

	/**
	 * Whether we are searching for a matching word.
	 */
	private boolean isMatchWord;

	/**
	 * Whether this is a relative search.
	 */
	private boolean relative;

	/**
	 * Is this a regular expression search.
	 */
	private boolean isRegExpr;

	/**
	 * Which occurrence to find.
	 */
	private int nFindCounter = 0;

	/**
	 * Display label containing the name.
	 */
	private JLabel nameLabel = null;

	/**
	 * Constructor for a SearchAction.
	 */
	public SearchAction() {
	}

	/**
	 * Construct with the required attributes.
	 */
	public SearchAction(HighlightData sHighlight) {
		setHighlight(sHighlight);
	}

	/**
	 * Constructor for a SearchAction.
	 * 
	 * @param saOriginal
	 *            An original Search Action to copy attributes from to this
	 *            action.
	 */
	public SearchAction(SearchAction saOriginal) {
		// A null source leaves every field at its default.
		if (saOriginal == null) return;

		setName(saOriginal.getName());
		// The highlight is rebuilt from the source's parts rather than shared, so changes to the
		// copy do not affect the source. A source with a null highlight throws
		// NullPointerException here.
		setHighlight(new HighlightData(saOriginal.getHighlight().getTag(), saOriginal.getHighlight()
				.getTextArea(), saOriginal.getHighlight().getType(), saOriginal.getHighlight()
				.getOffSetStart(), saOriginal.getHighlight().getOffSetEnd()));
		setSearchString(saOriginal.getSearchString());
		setForwardSearch(saOriginal.isForwardSearch());
		setMatchWord(saOriginal.isMatchWord());
		setCaseSensitive(saOriginal.isCaseSensitive());
		setSearchStart(saOriginal.getSearchStart());
		setRegExpr(saOriginal.isRegExpr());
		setFindCounter(saOriginal.getFindCounter());
		setRelative(saOriginal.isRelative());
	}

	/**
	 * Converts SearchAction to an xml Element for saving.
	 * 
	 * @param doc -
	 *            The parent document.
	 * @return Element The built DOM Element.
	 */
	public Element action2XML(Document doc) {

		Element root = doc.createElement("SearchAction");

		root.appendChild(DOMUtil.createStringNode(doc, "Name", getName()));
		root.appendChild(DOMUtil.createStringNode(doc, "SearchString", getSearchString()));
		// The element names, including the spelling "Occurance", must match those read in
		// xml2Action, or saved files will not load.
		root.appendChild(DOMUtil.createIntNode(doc, "Occurance", getFindCounter()));
		// Regular expression mode and the highlight are not written, so after a reload isRegExpr
		// is false and the highlight comes from the controller.
		root.appendChild(DOMUtil.createIntNode(doc, "StartPos", getSearchStart()));
		root.appendChild(DOMUtil.createStringNode(doc, "ForwardSearch", String
				.valueOf(isForwardSearch())));
		root.appendChild(DOMUtil
				.createStringNode(doc, "MatchWord", String.valueOf(isMatchWord())));
		root.appendChild(DOMUtil.createStringNode(doc, "CaseSensitive", String
				.valueOf(isCaseSensitive())));
		root.appendChild(DOMUtil.createStringNode(doc, "RelativeSearch", String
				.valueOf(isRelative())));

		return root;
	}

	/**
	 * The found instance of this search action.
	 * 
	 * @return int Which occurrence of the search to find.
	 */
	public int getFindCounter() {
		return nFindCounter;
	}

	/**
	 * The HighlightData used by this search Action.
	 * 
	 * @return HighlightData The Highlight.
	 */
	public HighlightData getHighlight() {
		return highlight;
	}

	/**
	 * The name of this action.
	 * 
	 * @return String The name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The direction of the current search.
	 * 
	 * @return int A valid search direction.
	 */
	public int getSearchDirection() {
		return searchDirection;
	}

	/**
	 * The start of the next search.
	 * 
	 * @return int The search start.
	 */
	public int getSearchStart() {
		return nSearchStart;
	}

	/**
	 * The string that we are searching.
	 * 
	 * @return
	 */
	public String getSearchString() {
		return searchString;
	}

	/**
	 * Whether we are performing a case sensitive search or not.
	 * 
	 * @return
	 */
	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}

	/**
	 * Whether this action searches in a forward direction or not.
	 * 
	 * @return boolean
	 */
	public boolean isForwardSearch() {
		// Any direction other than FORWARD_SEARCH counts as backward, including values set through
		// setSearchDirection that are neither constant.
		return getSearchDirection() == FORWARD_SEARCH;
	}

	/**
	 * Whether the search is a matching word or not.
	 * 
	 * @return boolean
	 */
	public boolean isMatchWord() {
		return isMatchWord;
	}

	/**
	 * Whether we are performing a regular expression search or not.
	 * 
	 * @return
	 */
	public boolean isRegExpr() {
		return isRegExpr;
	}

	/**
	 * Whether this is a relative or absolute search.
	 * 
	 * @return boolean
	 */
	public boolean isRelative() {
		return relative;
	}

	/**
	 * Whether we are performing a case sensitive search or not.
	 * 
	 * @param isCaseSensitive
	 *            true for a case sensitive search.
	 */
	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
	}

	/**
	 * The found instance of this search action.
	 * 
	 * @param nFindCounter
	 *            Which occurrence of the search to find.
	 */
	public void setFindCounter(int nFindCounter) {
		this.nFindCounter = nFindCounter;
	}

	/**
	 * Whether this is a forward or backward search.
	 * 
	 * @param forward
	 *            true for forward searches.
	 */
	public void setForwardSearch(boolean forward) {
		if (forward)
			searchDirection = FORWARD_SEARCH;
		else
			searchDirection = BACKWARD_SEARCH;
	}

	/**
	 * The HighlightData used by this search Action.
	 * 
	 * @param newHighlight
	 *            The Highlight.
	 */
	public void setHighlight(HighlightData newHighlight) {
		highlight = newHighlight;
	}

	/**
	 * Whether we are performing a matching word search or not.
	 * 
	 * @param isMatchWord
	 *            true for performing a matching word search.
	 */
	public void setMatchWord(boolean isMatchWord) {
		this.isMatchWord = isMatchWord;
	}

	/**
	 * Name used to identify this action. Also updates the name label.
	 * 
	 * @param name
	 *            The Name.
	 */
	public void setName(String name) {
		this.name = name;
		setNameLabel();
	}

	/**
	 * Whether we are performing a regular expression search or not.
	 * 
	 * @param isRegExpr
	 *            true for a regular expression search.
	 */
	public void setRegExpr(boolean isRegExpr) {
		this.isRegExpr = isRegExpr;
	}

	/**
	 * Whether this is a relative or absolute search.
	 * 
	 * @param bRelative
	 *            true if this is a relative search.
	 */
	public void setRelative(boolean bRelative) {
		relative = bRelative;
	}

	/**
	 * The direction of the current search.
	 * 
	 * @param newSearchType
	 *            A valid search direction.
	 */
	public void setSearchDirection(int newSearchType) {
		// No range check is made here, unlike setForwardSearch, which only ever stores one of the
		// two constants.
		searchDirection = newSearchType;
	}

	/**
	 * The start of the next search.
	 * 
	 * @param nNewStart
	 *            The search start.
	 */
	public void setSearchStart(int nNewStart) {
		nSearchStart = nNewStart;
	}

	/**
	 * The string that we are searching.
	 * 
	 * @param searchString
	 */
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * The name of this action.
	 * 
	 * @return the name.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Read the XML values into this SearchAction.
	 * 
	 * @param controller
	 *            The controller window to assosiate this action with.
	 * @param root
	 *            The element to read the data from.
	 */
	public void xml2Action(Controller controller, Element root) throws DOMUtilException {
		if (root.getNodeName().compareTo("SearchAction") == 0) {

			setName(DOMUtil.readStringNode(root, "Name"));
			setSearchString(DOMUtil.readStringNode(root, "SearchString"));
			setFindCounter(DOMUtil.readIntNode(root, "Occurance"));
			setSearchStart(DOMUtil.readIntNode(root, "StartPos"));
			setForwardSearch(Boolean.valueOf(DOMUtil.readStringNode(root, "ForwardSearch"))
					.booleanValue());
			setMatchWord(Boolean.valueOf(DOMUtil.readStringNode(root, "MatchWord")).booleanValue());
			setCaseSensitive(Boolean.valueOf(DOMUtil.readStringNode(root, "CaseSensitive"))
					.booleanValue());
			setRelative(Boolean.valueOf(DOMUtil.readStringNode(root, "RelativeSearch"))
					.booleanValue());
			// With a null controller the highlight keeps its previous value, which is null for a
			// newly created action.
			if (controller != null)
				setHighlight(new HighlightJTextArea(controller).addHighlight(
						2, 0, 1));
		}
	}

	/**
	 * Set to true when reading this action indicates a SearchAction was not
	 * found when reading the output file being model by this script.
	 * 
	 * @return true if this Action was processed incorrectly.
	 */
	public boolean isError() {
		return isError;
	}

	/**
	 * Set to true when reading this action indicates a SearchAction was not
	 * found when reading the output file being model by this script.
	 * 
	 * @param bValue
	 *            true if this Actions name was found incorrectly.
	 */
	public void setIsError(boolean bValue) {
		isError = bValue;
	}

	/**
	 * Sets the label text to the name.
	 */
	public void setNameLabel() {
		getNameLabel().setText(getName());
	}

	public JLabel getNameLabel() {
		if (nameLabel == null) {
			// A null name is replaced by "" before the label is built. setName calls back into
			// setNameLabel, which fetches this label while nameLabel is still null, so the
			// empty-name label is made there first. The check on the next line then sees no null.
			if (getName() == null) setName("");
			nameLabel = new JLabel(getName());
		}
		return nameLabel;
	}

	/**
	 * Search actions cannot be an Array, this will return 1.
	 * 
	 * @return int The arrayLength.
	 */
	public int getArrayLength() {
		return 1;
	}

	/**
	 * SearchActions cannot be arrays and is thus always false.
	 * 
	 * @return false always.
	 */
	public boolean isArray() {
		return false;
	}

	/**
	 * SearchActions cannot be arrays and thus this method is not implemented
	 * and throws a VdocRuntimeException.
	 * 
	 * @param nArrayLength
	 *            Ignored; always throws VdocRuntimeException.
	 */
	public void setArrayLength(int nArrayLength) {
		// This throws on every call. Code that copies VScriptAction fields generically must skip
		// SearchAction for array settings.
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}

	/**
	 * As SearchActions cannot be arrays this method is not implemented and
	 * throws a VdocRuntimeException.
	 * 
	 * @param isArray
	 *            Ignored; always throws VdocRuntimeException.
	 */
	public void setIsArray(boolean isArray) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
}
