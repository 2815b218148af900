package vdoc.vscript.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.util.InterUtil;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * Batch Morpher Model
 */
public class MorpherBatchModel {

	/**
	 * Initialized or not
	 */
	private boolean isInit = false;

	/**
	 * Script File Directory
	 */
	private String scriptFileDir = null;

	/**
	 * Script File Name
	 */
	private String scriptFileName = null;

	/**
	 * Library Directory
	 */
	private String libraryDir = null;

	/**
	 * Launcher File Name
	 */
	private String launcherFileName = null;

	/**
	 * Parameterized Mesh File Name
	 */
	private String parameterizedMeshFileName = null;

	/**
	 * Output File Name
	 */
	private String outputFileName = null;

	/**
	 * Senors Information File Name
	 */
	private String senorsInfoFileName = null;

	/**
	 * Design Parameter File Name
	 */
	private String designParameterFileName = null;

	/**
	 * Delimiter of File
	 */
	private String delimiterOfDesignParameterFile = null;

	/**
	 * Template Type Name
	 */
	private String templateTypeName = null;

	/**
	 * Template Type Number
	 */
	private int templateTypeNumber = 0;

	/**
	 * Delimiter Strings
	 */
	public static final String[] DELIMITER_STRS = { "\"\\t\"", "\" \"",
		"\",\"", "\":\"", "\";\"", "\"|\"" };

	/**
	 * Delimiter Values
	 */
	public static final String[] DELIMITER_VALUES = {
		InterUtil.getVscriptString("<TAB>"),
		InterUtil.getVscriptString("<SPACE>"),
		InterUtil.getVscriptString("<COMMA>"),
		InterUtil.getVscriptString("<COLON>"),
		InterUtil.getVscriptString("<SEMICOLON>"),
		InterUtil.getVscriptString("<VERTICAL_BAR>") };

	/**
	 * Delimiter Size
	 */
	public static int DELIMITER_SIZE = DELIMITER_VALUES.length;

	/**
	 * Template Type
	 */
	public enum TemplateType {
		/**
		 * The declaration order matches the indices returned by getTemplateTypeIndex, from NASTRAN
		 * at 0 to SC_TETRA_BINARY at 12, so reordering or inserting constants shifts every stored
		 * template number.
		 */
		NASTRAN, LS_DYNA, FLUENT, SC_TETRA_ASCII, ABAQUS_2D, ABAQUS_3D, 
		ABAQUS_EXPLICIT, STAR_CD, PAM_CRASH, ANSYS, MORPHER, RADIOSS, 
		SC_TETRA_BINARY
	}

	/**
	 * Template Type Size
	 */
	public static int TEMPLATE_TYPE_SIZE = 13;

	/**
	 * Design view values ("n", "y")
	 */
	private String[] designViewValue = new String[] { "n", "y" };

	/**
	 * Design view
	 */
	private String designView = null;

	/**
	 * Design view flag
	 */
	private boolean isDesignView = false;

	/**
	 * Morpher Batch Model
	 */
	public MorpherBatchModel() {
		super();
		isInit = false;
	}

	/**
	 * @return Returns the script file directory.
	 */
	public String getScriptFileDir() {
		return scriptFileDir;
	}

	/**
	 * @param scriptSrcDir The script file directory to set.
	 */
	public void setScriptFileDir(String scriptSrcDir) {
		this.scriptFileDir = scriptSrcDir;
	}

	/**
	 * @return Returns the script file name.
	 */
	public String getScriptFileName() {
		return scriptFileName;
	}

	/**
	 * @param scriptSrcFileName The script file name to set.
	 */
	public void setScriptFileName(String scriptSrcFileName) {
		this.scriptFileName = scriptSrcFileName;
	}

	/**
	 * @return Returns the library directory.
	 */
	public String getLibraryDir() {
		return libraryDir;
	}

	/**
	 * @param libraryDir The library directory to set.
	 */
	public void setLibraryDir(String libraryDir) {
		this.libraryDir = libraryDir;
	}

	/**
	 * @return Returns the launcher file name.
	 */
	public String getLauncherFileName() {
		return launcherFileName;
	}

	/**
	 * @param launcherFileName The launcher file name to set.
	 */
	public void setLauncherFileName(String launcherFileName) {
		this.launcherFileName = launcherFileName;
	}

	/**
	 * @return Returns the parameterized mesh file name.
	 */
	public String getParameterizedMeshFileName() {
		return parameterizedMeshFileName;
	}

	/**
	 * @param meshDataFileName The parameterized mesh file name to set.
	 */
	public void setParameterizedMeshFileName(String meshDataFileName) {
		this.parameterizedMeshFileName = meshDataFileName;
	}

	/**
	 * @return Returns the output file name.
	 */
	public String getOutputFileName() {
		return outputFileName;
	}

	/**
	 * @param shapeComResultFileName The output file name to set.
	 */
	public void setOutputFileName(String shapeComResultFileName) {
		this.outputFileName = shapeComResultFileName;
	}

	/**
	 * @return Returns the senors information file name.
	 */
	public String getSenorsInfoFileName() {
		return senorsInfoFileName;
	}

	/**
	 * @param senorsInfoFileName The senors information file name to set.
	 */
	public void setSenorsInfoFileName(String senorsInfoFileName) {
		this.senorsInfoFileName = senorsInfoFileName;
	}

	/**
	 * @return Returns the design parameter file name.
	 */
	public String getDesignParameterFileName() {
		return designParameterFileName;
	}

	/**
	 * @param designParameterFileName The design parameter file name to set.
	 */
	public void setDesignParameterFileName(String designParameterFileName) {
		this.designParameterFileName = designParameterFileName;
	}

	/**
	 * @return Returns the template type name.
	 */
	public String getTemplateTypeName() {
		return templateTypeName;
	}

	/**
	 * @param templateTypeName The template type name to set.
	 */
	public void setTemplateTypeName(String templateTypeName) {
		this.templateTypeName = templateTypeName;
	}

	/**
	 * @return Returns the template type number.
	 */
	public int getTemplateTypeNumber() {
		return templateTypeNumber;
	}

	/**
	 * @param templateTypeNumber The template type number to set.
	 */
	public void setTemplateTypeNumber(int templateTypeNumber) {
		this.templateTypeNumber = templateTypeNumber;
	}

	/**
	 * @return Returns the index of the given template type, or -1 if unknown.
	 */
	public int getTemplateTypeIndex(String type) {
		// The argument must not be null; each test compares the enum name case-insensitively, then
		// calls equalsIgnoreCase on the argument against the localized display string.
		if (
			TemplateType.NASTRAN.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil.getVscriptString("NASTRAN")))
			return 0;
		else if (
			TemplateType.LS_DYNA.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil.getVscriptString("LS_DYNA")))
			return 1;
		else if (
			TemplateType.FLUENT.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil.getVscriptString("FLUENT")))
			return 2;
		else if (
			TemplateType.SC_TETRA_ASCII.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil
					.getVscriptString("SC_TETRA_ASCII"))) return 3;
		else if (TemplateType.ABAQUS_2D.name().equalsIgnoreCase(type)
			|| type.equalsIgnoreCase(InterUtil.getVscriptString("ABAQUS_2D")))
			return 4;
		else if (
			TemplateType.ABAQUS_3D.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil.getVscriptString("ABAQUS_3D")))
			return 5;
		else if (
			TemplateType.ABAQUS_EXPLICIT.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil
					.getVscriptString("ABAQUS_EXPLICIT"))) return 6;
		else if (
			TemplateType.STAR_CD.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil.getVscriptString("STAR_CD")))
			return 7;
		else if (
			TemplateType.PAM_CRASH.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil.getVscriptString("PAM_CRASH")))
			return 8;
		else if (
			TemplateType.ANSYS.name().equalsIgnoreCase(type) || type.equalsIgnoreCase(InterUtil
				.getVscriptString("ANSYS"))) return 9;
		else if (
			TemplateType.MORPHER.name().equalsIgnoreCase(type) || type.equalsIgnoreCase(InterUtil
				.getVscriptString("MORPHER"))) return 10;
		else if (
			TemplateType.RADIOSS.name().equalsIgnoreCase(type) || type.equalsIgnoreCase(InterUtil
				.getVscriptString("RADIOSS"))) return 11;
		else if (
			TemplateType.SC_TETRA_BINARY.name().equalsIgnoreCase(type)
				|| type.equalsIgnoreCase(InterUtil
					.getVscriptString("SC_TETRA_BINARY"))) return 12;
		else return -1;

	}

	/**
	 * @return Returns the delimiter of the design parameter file.
	 */
	public String getDelimiterOfDesignParameterFile() {
		return delimiterOfDesignParameterFile;
	}

	/**
	 * Stores the delimiter, replacing display values with their quoted delimiter strings.
	 * 
	 * @param delimiter The delimiter of the design parameter file to set.
	 */
	public void setDelimiterOfDesignParameterFile(String delimiter) {
		// Each display value in DELIMITER_VALUES is swapped for the quoted string at the same
		// index in DELIMITER_STRS, so the two arrays must stay the same length and in the same
		// order.
		StringBuffer tempStringBuf = new StringBuffer();
		tempStringBuf.append(delimiter);
		for (int i = 0; i < MorpherBatchModel.DELIMITER_STRS.length; i++) {
			int index = -1;
			// The loop rescans from the start after each replacement, so a display value that also
			// occurred inside its own quoted replacement would never terminate.
			while ((index = tempStringBuf.toString().indexOf(
				MorpherBatchModel.DELIMITER_VALUES[i])) != -1) {
				tempStringBuf
					.delete(index, index
						+ MorpherBatchModel.DELIMITER_VALUES[i].length());
				tempStringBuf
					.insert(index, MorpherBatchModel.DELIMITER_STRS[i]);
			}
		}

		this.delimiterOfDesignParameterFile = tempStringBuf.toString();
	}

	/**
	 * @return index
	 */
	public int getDelimiterIndex(String str) {
		// Matches a display value ignoring case, or a quoted delimiter string exactly; for example
		// "\",\"" returns 2 and an unknown delimiter returns -1.
		for (int i = 0; i < DELIMITER_SIZE; i++) {
			if (str.equalsIgnoreCase(DELIMITER_VALUES[i])
				|| str.equals(DELIMITER_STRS[i]))
				return i;
		}
		return -1;
	}

	/**
	 * @return Returns the design view.
	 */
	public String getDesignView() {
		return designView;
	}

	/**
	 * @param designView The design view to set.
	 */
	public void setDesignView(String designView) {
		// Any value containing y or Y, such as "yes", counts as the design view being on.
		if (designView.equalsIgnoreCase("y") || designView.contains("y")
			|| designView.contains("Y")) {
			this.designView = this.designViewValue[1];
			isDesignView = true;
		}
		else {
			this.designView = this.designViewValue[0];
			isDesignView = false;
		}
		// This assignment overwrites the normalized "n" or "y" picked above, so the raw argument
		// is what getDesignView returns.
		this.designView = designView;
	}

	/**
	 * @return Returns the isDesignView.
	 */
	public boolean isDesignView() {
		return isDesignView;
	}

	/**
	 * @return Returns the isInit.
	 */
	public boolean isInit() {
		return isInit;
	}

	/**
	 * @param isInit The isInit to set.
	 */
	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	/**
	 * Replaces quoted delimiter strings with their display values.
	 * 
	 * @param originStr string to convert
	 * @return converted string
	 */
	public String repackageDelimiter(String originStr) {
		StringBuffer tempStringBuf = new StringBuffer();
		tempStringBuf.append(originStr);
		// This is the inverse of setDelimiterOfDesignParameterFile; a delimiter stored in quoted
		// form is written out as its display value.
		for (int i = 0; i < MorpherBatchModel.DELIMITER_STRS.length; i++) {
			int index = -1;
			while ((index = tempStringBuf.toString().indexOf(
				MorpherBatchModel.DELIMITER_STRS[i])) != -1) {
				tempStringBuf
					.delete(index, index + DELIMITER_STRS[i].length());
				tempStringBuf
					.insert(index, MorpherBatchModel.DELIMITER_VALUES[i]);
			}
		}

		return tempStringBuf.toString();
	}

	/** 
	 * Convert to XML
	 * 
	 * @param doc Document
	 * @return XML Object
	 */
	public Element data2XML(Document doc) {
		Element node = doc.createElement("MorpherBatchInfo");
		node.appendChild(DOMUtil.createStringNode(doc, "Initialized",
			String.valueOf(isInit)));
		node.appendChild(DOMUtil
			.createStringNode(doc, "ScriptFileDir", scriptFileDir));
		node.appendChild(DOMUtil
			.createStringNode(doc, "ScriptFileName", scriptFileName));
		node.appendChild(DOMUtil
			.createStringNode(doc, "LibraryDir", libraryDir));
		node.appendChild(DOMUtil.createStringNode(doc, "LauncherFileName",
			launcherFileName));
		node.appendChild(DOMUtil.createStringNode(doc,
			"ParameterizedMeshFileName", parameterizedMeshFileName));
		node.appendChild(DOMUtil.createStringNode(doc, "OutputFileName",
			outputFileName));
		node.appendChild(DOMUtil.createStringNode(doc, "SenorsInfoFileName",
			senorsInfoFileName));
		node.appendChild(DOMUtil.createStringNode(doc,
			"DesignParameterFileName", designParameterFileName));
		node.appendChild(DOMUtil.createStringNode(doc,
			"DelimiterOfDesignParameterFile", repackageDelimiter(delimiterOfDesignParameterFile)));
		node.appendChild(DOMUtil.createIntNode(doc, "TemplateTypeNumber",
			templateTypeNumber));
		node.appendChild(DOMUtil.createStringNode(doc, "TemplateTypeName",
			templateTypeName));
		node.appendChild(DOMUtil.createStringNode(doc, "DesignViewValue",
			String.valueOf(isDesignView)));
		return node;
	}

	/** 
	 * Recall DataModel
	 * 
	 * @param node Morpher batch element node
	 * @throws DOMUtilException Unhandled exception
	 */
	public void xml2Data(Element node) throws DOMUtilException {
		// Elements with any other name are ignored and leave every field unchanged.
		if (!(node.getNodeName().equals("MorpherBatchInfo"))) return;

		String initStatus = DOMUtil.readStringNode(node, "Initialized");
		// An absent Initialized element keeps the current value instead of resetting it to false.
		if (initStatus != null) this.isInit = Boolean.valueOf(initStatus);
		this.scriptFileDir = DOMUtil.readStringNode(node, "ScriptFileDir");
		this.scriptFileName = DOMUtil.readStringNode(node, "ScriptFileName");
		this.libraryDir = DOMUtil.readStringNode(node, "LibraryDir");
		this.launcherFileName = DOMUtil.readStringNode(node,
			"LauncherFileName");
		this.parameterizedMeshFileName = DOMUtil.readStringNode(node,
			"ParameterizedMeshFileName");
		this.outputFileName = DOMUtil.readStringNode(node, "OutputFileName");
		this.senorsInfoFileName = DOMUtil.readStringNode(node,
			"SenorsInfoFileName");
		this.designParameterFileName = DOMUtil.readStringNode(node,
			"DesignParameterFileName");
		// Passing through the setter converts the stored display form back to the quoted delimiter
		// strings.
		setDelimiterOfDesignParameterFile(DOMUtil.readStringNode(node,
			"DelimiterOfDesignParameterFile"));
		this.templateTypeNumber = DOMUtil.readIntNode(node,
			"TemplateTypeNumber");
		this.templateTypeName = DOMUtil.readStringNode(node, "TemplateTypeName");
		// The stored value is the isDesignView flag, so "true" reads as "y" and anything else as "n".
		String hasDesignView = DOMUtil.readStringNode(node, "DesignViewValue");
		setDesignView(Boolean.valueOf(hasDesignView) ? "y" : "n");

	}
}
