package vdoc.xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.xerces.dom.NamedNodeMapImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.util.InterUtil;

/**
 * This class contains utility methods for creating and reading DOM elements
 */
public class DOMUtil {
	/**
	 * Construct an array element
	 * @param doc			Document instance
	 * @param name			Array name
	 * @param v				Array values
	 */
	public static Element createDoubleArrayNode(Document doc, String name,
			double[] v) {
		Element arrayDataNode = doc.createElement("double_array");
		arrayDataNode.setAttribute("n", String.valueOf(v.length));
		arrayDataNode.setAttribute("name", name);
		StringBuffer collectedData = new StringBuffer();
		for (int i = 0; i < v.length; i++) {
			collectedData.append(v[i]);
			collectedData.append(' ');
		}
		// Drop the trailing separator: {1.0, 2.0} gives "1.0 2.0". An empty array leaves the
		// buffer empty and nothing is trimmed.
		if (collectedData.length() > 0)
			collectedData.setLength(collectedData.length() - 1);
		arrayDataNode.appendChild(doc.createTextNode(collectedData.toString()));

		return arrayDataNode;
	}

	/**
	 * Construct a matrix element
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param m				Element data
	 * @return				An element with 'double_matrix' node name
	 */
	public static Element createDoubleMatrixNode(Document doc, String name,
			double[][] m) {
		int rows = m.length;
		int cols = 0;
		try {
			// The column count is taken from the first row only; an empty matrix throws here and
			// is written with cols = 0. Rows are assumed to be of equal length.
			cols = m[0].length;
		} catch (Exception e) {
		}
		Element matrixDataNode = doc.createElement("double_matrix");
		matrixDataNode.setAttribute("rows", String.valueOf(rows));
		matrixDataNode.setAttribute("cols", String.valueOf(cols));
		matrixDataNode.setAttribute("name", name);

		StringBuffer collectedData = new StringBuffer();
		// Values within a row are space-separated and rows are separated by line breaks.
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				collectedData.append(m[i][j]);
				collectedData.append(j < cols - 1 ? ' ' : '\n');
			}
		if (collectedData.length() > 0)
			collectedData.setLength(collectedData.length() - 1);
		matrixDataNode.appendChild(doc.createTextNode(collectedData.toString()));

		return matrixDataNode;
	}
	
	/**
	 * Construct an element identified by a 'double' name and enclosing parent node
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param value			Element data
	 */
	public static Element createDoubleNode( Document doc, String name, double value ) {
		Element vv = doc.createElement("double");
		vv.setAttribute("name", name );
		vv.appendChild(doc.createTextNode( String.valueOf(value) ));
		return vv;
	}


	/**
	 * Construct an array element
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param v				Array of integers
	 */
	public static Element createIntArrayNode(Document doc, String name,
			int[] v) {
		Element arrayDataNode = doc.createElement("int_array");
		arrayDataNode.setAttribute("n", String.valueOf(v.length));
		arrayDataNode.setAttribute("name", name);
		StringBuffer collectedData = new StringBuffer();
		for (int i = 0; i < v.length; i++) {
			collectedData.append(v[i]);
			collectedData.append(' ');
		}
		// Drop the trailing separator: {1, 2} gives "1 2". An empty array leaves the buffer empty
		// and nothing is trimmed.
		if (collectedData.length() > 0)
			collectedData.setLength(collectedData.length() - 1);
		arrayDataNode.appendChild(doc.createTextNode(collectedData.toString()));

		return arrayDataNode;
	}

	/**
	 * Construct a matrix element
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param m				An integer matrix
	 */
	public static Element createIntMatrixNode(Document doc, String name,
			int[][] m) {
		int rows = m.length;
		int cols = 0;
		try {
			// The column count is taken from the first row only; an empty matrix throws here and
			// is written with cols = 0. Rows are assumed to be of equal length.
			cols = m[0].length;
		} catch (Exception e) {
		}
		Element matrixDataNode = doc.createElement("int_matrix");
		matrixDataNode.setAttribute("rows", String.valueOf(rows));
		matrixDataNode.setAttribute("cols", String.valueOf(cols));
		matrixDataNode.setAttribute("name", name);

		StringBuffer collectedData = new StringBuffer();
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				collectedData.append(m[i][j]);
				collectedData.append(j < cols - 1 ? ' ' : '\n');
			}

		if (collectedData.length() > 0)
			collectedData.setLength(collectedData.length() - 1);
		matrixDataNode.appendChild(doc.createTextNode(collectedData.toString()));

		return matrixDataNode;
	}

	/**
	 * Construct an element identified by a 'int' name and enclosing parent node
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param value			Integer value
	 */
	public static Element createIntNode(Document doc, String name, int value) {
		Element vv = doc.createElement("int");
		vv.setAttribute("name", name);
		vv.appendChild(doc.createTextNode(String.valueOf(value)));
		return vv;
	}

	/**
	 * Construct an array element
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param v				Array of values
	 */
	public static Element createLongArrayNode(Document doc, String name,
			long[] v) {
		Element arrayDataNode = doc.createElement("long_array");
		arrayDataNode.setAttribute("n", String.valueOf(v.length));
		arrayDataNode.setAttribute("name", name);
		StringBuffer collectedData = new StringBuffer();
		for (int i = 0; i < v.length; i++) {
			collectedData.append(v[i]);
			collectedData.append(' ');
		}
		// Drop the trailing separator: {1, 2} gives "1 2". An empty array leaves the buffer empty
		// and nothing is trimmed.
		if (collectedData.length() > 0)
			collectedData.setLength(collectedData.length() - 1);
		arrayDataNode.appendChild(doc.createTextNode(collectedData.toString()));

		return arrayDataNode;
	}

	/**
	 * Construct a matrix element
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param m				A matrix of values
	 */
	public static Element createLongMatrixNode(Document doc, String name,
			long[][] m) {
		int rows = m.length;
		int cols = 0;
		try {
			// The column count is taken from the first row only; an empty matrix throws here and
			// is written with cols = 0. Rows are assumed to be of equal length.
			cols = m[0].length;
		} catch (Exception e) {
		}
		Element matrixDataNode = doc.createElement("long_matrix");
		matrixDataNode.setAttribute("rows", String.valueOf(rows));
		matrixDataNode.setAttribute("cols", String.valueOf(cols));
		matrixDataNode.setAttribute("name", name);

		StringBuffer collectedData = new StringBuffer();
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				collectedData.append(m[i][j]);
				collectedData.append(j < cols - 1 ? ' ' : '\n');
			}

		if (collectedData.length() > 0)
			collectedData.setLength(collectedData.length() - 1);
		matrixDataNode.appendChild(doc.createTextNode(collectedData.toString()));

		return matrixDataNode;
	}

	/**
	 * Construct an element identified by a 'long' name and enclosing parent node
	 * @param doc			Document instance
	 * @param name			Element name
	 * @param value			Data value
	 */
	public static Element createLongNode( Document doc, String name, long value ) {
		Element vv = doc.createElement("long");
		vv.setAttribute("name", name );
		vv.appendChild(doc.createTextNode(String.valueOf(value)));
		return vv;
	}

	/**
	 * Create xml root node
	 * @param doc			Document instance
	 * @param docType		Document type
	 * @param productName	Product name
	 * @param version		Product version
	 * @return root element
	 */
	public static Element createRootNode(Document doc, String docType, String productName, String version) {
		Element rootElement, arrayDataNode;
		StringBuffer rootName;
		String dateString;

		rootName = new StringBuffer();
		rootName.append("VisualDOC_");
		// Spaces are replaced because an XML element name cannot contain them; a docType of
		// "Design Data" gives VisualDOC_Design_Data_File.
		rootName.append( docType.replace(' ', '_') );
		rootName.append("_File");

		rootElement = doc.createElement(rootName.toString());
		arrayDataNode = doc.createElement("GeneralInfo");

		// The hh pattern with a gives a 12-hour clock with an AM/PM marker, in the default locale
		// and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat( "dd-MMM-yyyy 'at' hh:mm:ss a zzz" );
		Date curDate = new Date();
		dateString = formatter.format(curDate);

		Element currentElement = doc.createElement("CreateDate");
		currentElement.appendChild(doc.createTextNode(dateString));
		arrayDataNode.appendChild(currentElement);

		currentElement = doc.createElement("UserName");
		currentElement.appendChild(doc.createTextNode(System.getProperty("user.name")));
		arrayDataNode.appendChild(currentElement);

		currentElement = doc.createElement("Product");
		currentElement.appendChild( createStringNode(doc, "Name", productName) );
		currentElement.appendChild( createStringNode(doc, "Version", version) );
		arrayDataNode.appendChild(currentElement);

		StringBuffer os = new StringBuffer();
		os.append(System.getProperty("os.name"));
		os.append(" (");
		os.append(System.getProperty("os.version"));
		os.append(')');

		currentElement = doc.createElement("OperatingSystem");
		currentElement.appendChild(doc.createTextNode(os.toString()));
		arrayDataNode.appendChild(currentElement);

		currentElement = doc.createElement("Architecture");
		currentElement.appendChild(doc.createTextNode(System.getProperty("os.arch")));
		arrayDataNode.appendChild(currentElement);

		currentElement = doc.createElement("ContactInfo");
		Element subElement;

		subElement = doc.createElement("Company");
		subElement.appendChild(doc.createTextNode("Sample Engineering Corp."));
		currentElement.appendChild(subElement);

		subElement = doc.createElement("Address");
		subElement.appendChild(doc.createTextNode("100 Example Road, Anytown, XX 00000"));
		currentElement.appendChild(subElement);

		subElement = doc.createElement("Telephone");
		subElement.appendChild(doc.createTextNode("(555) 010-0100"));
		currentElement.appendChild(subElement);

		subElement = doc.createElement("Fax");
		subElement.appendChild(doc.createTextNode("(555) 010-0199"));
		currentElement.appendChild(subElement);

		subElement = doc.createElement("WebSite");
		subElement.appendChild(doc.createTextNode("http://www.vendor.example"));
		currentElement.appendChild(subElement);

		subElement = doc.createElement("E-Mail");
		subElement.appendChild(doc.createTextNode("support@vendor.example"));
		currentElement.appendChild(subElement);

		arrayDataNode.appendChild(currentElement);

		rootElement.appendChild(arrayDataNode);
		return rootElement;
	}

	/**
	 * Create an element named BackupFileList which lists all backup files.
	 * 	Use this in the xml tree for backup purposes
	 * @param doc					Document instance
	 * @param backupFileLocation	List of backup file names, when null, only a zero length is written
	 * @return						An element named BackupFileList.
	 */
	public static Element createFileBackupNode(Document doc, ArrayList backupFileLocation) {
		Element arrayDataNode = doc.createElement("BackupFileList");

		// A null list is written like an empty one, with Length 0 and no entries.
		if (backupFileLocation == null) {
			arrayDataNode.appendChild(DOMUtil.createIntNode(doc, "Length", 0));
		} else {
			arrayDataNode.appendChild(DOMUtil.createIntNode(doc, "Length",
					backupFileLocation.size()));
			for (int i = 0; i < backupFileLocation.size(); i++) {
				// Entries are named File0, File1 and so on in list order; each element is cast to
				// String, so any other type throws ClassCastException.
				arrayDataNode.appendChild(DOMUtil.createStringNode(doc,
						"File" + i, (String)backupFileLocation.get(i)));
			}
		}

		return arrayDataNode;

	}

	/**
	 * Create an element identified by a name enclosing a string
	 * @param doc			Document instance
	 * @param name			Element identifier
	 * @param value			Value as a string
	 * @return				An element name with <b>string</b> as its name
	 */
	public static Element createStringNode(Document doc, String name,
			String value) {
		// A null value is stored as an empty string, so reading it back yields "" rather than
		// null.
		if (value == null)
			value = "";
		Element vv = doc.createElement("string");
		vv.setAttribute("name", name);
		vv.appendChild(doc.createTextNode(value));
		return vv;
	}

	/**
	 * Get the concatenated text of all text children of a node.
	 * @param node		A XML node
	 * @return 			Value as a string, empty when the node is null
	 */
	public static String getStringValue(Node node) throws DOMUtilException {
		NodeList nl;

		StringBuffer attr= new StringBuffer();
		// A null node throws inside the try and is swallowed, so the result is then an empty
		// string rather than an exception.
		try {
			nl = node.getChildNodes();
			if(nl != null){
				// Only TEXT_NODE children are joined, so CDATA sections, comments and nested
				// elements add nothing to the result.
				for(int i=0;i<nl.getLength();i++){
					// only take in the text node
					if(nl.item(i).getNodeType()==Node.TEXT_NODE) 
						attr.append(nl.item(i).getNodeValue());
				}
			} else {
				attr.setLength(0);
			}
		} catch(NullPointerException npe) {
		}

		return attr.toString();
	}
	
	/**
	 * Get array values from an element given an 'data_array' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		A name mark from which the array is captured.
	 * @return 					An array of doubles
	 */
	public static double[] readDataArrayNode(Node node, String attributeName)
			throws DOMUtilException {
		NodeList nl;
		int n, k, pos;
		String tmp;
		double[] attrDoubleArray = null;
		Double attrDouble;

		NamedNodeMapImpl nm;
		nl = node.getChildNodes();
		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("data_array")) {
				// The cast requires the DOM to be built by Xerces; another DOM implementation
				// would throw ClassCastException here.
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				// A missing name attribute yields an empty string, so such a child only matches an
				// empty attributeName.
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate attributes
				if (tmp.equals(attributeName)) {
					pos = 0;
					n = 0;
					try {
						n = Integer.parseInt(DOMUtil.getStringValue(nm.getNamedItem("n")));
					} catch (NumberFormatException err) {
						// invalid array.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					String val = DOMUtil.getStringValue(nl.item(k));
					// split the text into whitespace separated values.
					StringTokenizer st = new StringTokenizer(val);
					// Validate n against the real token count before allocating the array of size
					// n.
					checkLength(n, st.countTokens());
					attrDoubleArray = new double[n];
					while (st.hasMoreTokens()) {
						if (pos >= attrDoubleArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						try {
							attrDoubleArray[pos] = Double.valueOf(st.nextToken());
						} catch (NumberFormatException err) {
							// invalid array.
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						}
						pos++;
						if (pos > attrDoubleArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					// Fewer tokens than n leave pos short of the length and are rejected here.
					if (pos != attrDoubleArray.length)
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					// Only the first child with a matching name is read; later duplicates are
					// ignored. When none matches the result is null.
					return attrDoubleArray;
				}
			}
		}

		// the name is not found
		return attrDoubleArray;
	}

	/**
	 * Get data value from an element given an 'data' tag and attribute name
	 * @param node			XML node
	 * @param attributeName	A name mark from which the data is captured
	 * @return <double> value identified by the attribute name. Return zero if the attribute is not found.
	 */
	public static double readDataNode(Node node, String attributeName)
			throws DOMUtilException {
		NodeList nl;
		int k;
		String tmp;
		double attrDouble = 0;
		String val = null;

		NamedNodeMapImpl nm;

		nl = node.getChildNodes();
		for (k = 0; k < nl.getLength(); k++) {
			// Only the first matching child is used; if none matches the result stays 0, which
			// cannot be told apart from a stored zero.
			if (nl.item(k).getNodeName().equals("data")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate values
				if (tmp.equals(attributeName)) {
					val = DOMUtil.getStringValue(nl.item(k));
					break;
				}
				
			}
		}
		if (val != null) {
			try {
				// Surrounding whitespace in the text is accepted by Double.valueOf, but any other
				// non-numeric text fails.
				attrDouble = Double.valueOf(val);
			} catch (NumberFormatException err) {
				// invalid value.
				throw new DOMUtilException(InterUtil
						.getVdocString("Invalid_XML_Data"));
			}
		}

		return attrDouble;
	}

	/**
	 * Get array values from an element given an 'double_array' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		Attribute name mark
	 * @return 					An Array of double
	 */
	public static double[] readDoubleArrayNode(Node node, String attributeName)
			throws DOMUtilException {

		NodeList nl;
		int n, k, pos;
		String tmp;
		double[] attrDoubleArray = null;

		NamedNodeMapImpl nm;
		// search for <double_array>
		nl = node.getChildNodes();

		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("double_array")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate attributes
				if (tmp.equals(attributeName)) {
					pos = 0;
					n = 0;
					try {
						n = Integer.parseInt(DOMUtil.getStringValue(nm.getNamedItem("n")));
					} catch (NumberFormatException err) {
						// invalid array.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					String val = DOMUtil.getStringValue(nl.item(k));
					// split the text into whitespace separated values.
					StringTokenizer st = new StringTokenizer(val);
					// Validate n against the real token count before allocating the array of size
					// n.
					checkLength(n, st.countTokens());
					attrDoubleArray = new double[n];
					while (st.hasMoreTokens()) {
						if (pos >= attrDoubleArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						try {
							attrDoubleArray[pos] = Double.valueOf(st.nextToken());
						} catch (NumberFormatException err) {
							// invalid array.
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						}
						pos++;
						if (pos > attrDoubleArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					if (pos != attrDoubleArray.length)
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					return attrDoubleArray;
				}
			}
		}

		// the array itself is not found
		return attrDoubleArray;
	}

	/**
	 * Get matrix values from an element given an 'double_matrix' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		Attribute name mark
	 * @return 					A matrix of double
	 */
	public static double[][] readDoubleMatrixNode(Node node, String attributeName)
			throws DOMUtilException {

		NodeList nl;
		int n, k, i, j;
		String tmp;
		double[][] attrDoubleMatrix = null;

		NamedNodeMapImpl nm;
		// search for <double_matrix>
		nl = node.getChildNodes();

		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("double_matrix")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				//  locate attributes
				n = n = i = j = 0;
				int rows, cols;
				if (tmp.equals(attributeName)) {
					try {
						rows = Integer.parseInt(DOMUtil.getStringValue(nm
								.getNamedItem("rows")));
						cols = Integer.parseInt(DOMUtil.getStringValue(nm
								.getNamedItem("cols")));
					} catch (NumberFormatException err) {
						// invalid matrix.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					// checkDimensions runs before the allocation on the next line, so declared
					// sizes larger than the text can back never allocate a matrix. Both attributes
					// must parse as int or nothing is allocated.
					checkDimensions(rows, cols, DOMUtil.getStringValue(nl.item(k)));
					attrDoubleMatrix = new double[rows][cols];
					// read matrix.
					String val = DOMUtil.getStringValue(nl.item(k));
					// one line per row; j counts rows, i counts columns.
					StringTokenizer st = new StringTokenizer(val, "\n");
					String line = null;
					i = j = 0;
					while (st.hasMoreTokens()) {
						// take one line for each
						i = 0;
						line = st.nextToken();
						 StringTokenizer lineTokens = new StringTokenizer(line); 
						 // Blank lines are skipped and do not count as rows, so trailing or
						 // leading newlines in the text are tolerated.
						 if (line == null || line.trim().length() == 0) continue;
						 while(lineTokens.hasMoreTokens()) {
							 if (j >= rows || i >= cols)
								 throw new DOMUtilException(InterUtil
										.getVdocString("Invalid_XML_Data"));
							 try {
								 // Unlike the array readers, a token that does not parse is stored
								 // as 0.0 instead of failing the whole matrix.
								 attrDoubleMatrix[j][i] = Double.valueOf(lineTokens.nextToken());
							 } catch (NumberFormatException err) {
								 // a non-numeric element is read as 0.0
								 attrDoubleMatrix[j][i] = 0.0;

							 }
							 i++;
							 if (i > cols)
								 throw new DOMUtilException(InterUtil
										.getVdocString("Invalid_XML_Data"));
						 }
						 j++;
						 if (j > rows)
							 throw new DOMUtilException(InterUtil
									 .getVdocString("Invalid_XML_Data"));
						 // Every non-blank line must hold exactly cols values; a short line is
						 // rejected here and a long one by the checks inside the loop.
						 if (i != cols)
							 throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					// The number of non-blank lines must equal rows exactly.
					if (j != rows) 
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					return attrDoubleMatrix;
				}
			}
		}

		// the matrix itself is not found
		return attrDoubleMatrix;
	}

	/**
	 * Get data value from an element given an 'double' tag and attribute name
	 * @param node			XML node
	 * @param attributeName	A name mark from which the data is captured
	 * @return <double> value identified by the attribute name. Return zero if the attribute is not found.
	 */
	public static double readDoubleNode(Node node, String attributeName)
			throws DOMUtilException {
		NodeList nl;
		int k;
		String tmp;
		double attrDouble = 0;
		String val = null;

		NamedNodeMapImpl nm;

		nl = node.getChildNodes();
		for (k = 0; k < nl.getLength(); k++) {
			// Only the first matching child is used; if none matches the result stays 0, which
			// cannot be told apart from a stored zero.
			if (nl.item(k).getNodeName().equals("double")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate values
				if (tmp.equals(attributeName)) {
					val = DOMUtil.getStringValue(nl.item(k));
					break;
				}
			}
		}
		if (val != null) {
			try {
				attrDouble = Double.valueOf(val);
			} catch (NumberFormatException err) {
				// invalid value.
				throw new DOMUtilException(InterUtil
						.getVdocString("Invalid_XML_Data"));
			}
		}

		return attrDouble;
	}

	/**
	 * Get array values from an element given an 'int_array' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		Attribute name mark
	 * @return 					An array of integers
	 */
	public static int[] readIntArrayNode(Node node, String attributeName)
			throws DOMUtilException {

		NodeList nl;
		int n, k, pos;
		String tmp;
		int[] attrIntArray = null;

		NamedNodeMapImpl nm;
		// search for <int_array>
		nl = node.getChildNodes();

		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("int_array")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate attributes
				if (tmp.equals(attributeName)) {
					pos = 0;
					n = 0;
					try {
						n = Integer.parseInt(DOMUtil.getStringValue(nm.getNamedItem("n")));
					} catch (NumberFormatException err) {
						// invalid array.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					String val = DOMUtil.getStringValue(nl.item(k));
					// split the text into whitespace separated values.
					StringTokenizer st = new StringTokenizer(val);
					// Validate n against the real token count before allocating the array of size
					// n.
					checkLength(n, st.countTokens());
					attrIntArray = new int[n];
					while (st.hasMoreTokens()) {
						if (pos >= attrIntArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						try {
							attrIntArray[pos] = Integer.parseInt(st.nextToken());
						} catch (NumberFormatException err) {
							// invalid array.
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						}
						pos++;
						if (pos > attrIntArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					if (pos != attrIntArray.length)
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					return attrIntArray;
				}
			}
		}

		// the array itself is not found
		return attrIntArray;
	}

	/**
	 * Get matrix values from an element given an 'int_matrix' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		Attribute name mark
	 * @return 					A matrix of integers
	 */
	public static int[][] readIntMatrixNode(Node node, String attributeName)
			throws DOMUtilException {

		NodeList nl;
		int n, k, i, j;
		String tmp;
		int[][] attrIntMatrix = null;

		NamedNodeMapImpl nm;

		// search for <int_matrix>
		nl = node.getChildNodes();

		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("int_matrix")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));

				// locate attributes
				n = n = i = j = 0;
				int rows, cols;
				if (tmp.equals(attributeName)) {
					try {
						rows = Integer.parseInt(DOMUtil.getStringValue(nm.getNamedItem("rows")));
						cols = Integer.parseInt(DOMUtil.getStringValue(nm.getNamedItem("cols")));
					} catch (NumberFormatException err) {
						// invalid matrix.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					checkDimensions(rows, cols, DOMUtil.getStringValue(nl.item(k)));
					attrIntMatrix = new int[rows][cols];

					// read matrix.

					String val = DOMUtil.getStringValue(nl.item(k));

					// one line per row; j counts rows, i counts columns.
					StringTokenizer st = new StringTokenizer(val, "\n");
					String line = null;
					i = j = 0;
					while (st.hasMoreTokens()) {
						// take one line for each
						i = 0;
						line = st.nextToken();
						 StringTokenizer lineTokens = new StringTokenizer(line); 
						 if (line == null || line.trim().length() == 0) continue;
						 while(lineTokens.hasMoreTokens()) {
							 											
							 if (j >= rows || i >= cols)
								 throw new DOMUtilException(InterUtil
										.getVdocString("Invalid_XML_Data"));
							 // Unlike the array readers, a token that does not parse is stored as
							 // 0 instead of failing the whole matrix.
							 try {
								 attrIntMatrix[j][i] = Integer.parseInt(lineTokens.nextToken());
							 } catch (NumberFormatException err) {
								 // a non-numeric element is read as 0.
								 attrIntMatrix[j][i] = 0;

							 }
							 i++;
							 if (i > cols)
								 throw new DOMUtilException(InterUtil
										.getVdocString("Invalid_XML_Data"));
						 }
						 j++;
						 if (j > rows)
							 throw new DOMUtilException(InterUtil
									 .getVdocString("Invalid_XML_Data"));
						 // Every non-blank line must hold exactly cols values; a short line is
						 // rejected here and a long one by the checks inside the loop.
						 if (i != cols)
							 throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					// The number of non-blank lines must equal rows exactly.
					if (j != rows) 
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					return attrIntMatrix;
				}
			}
		}

		// the matrix itself is not found
		return attrIntMatrix;
	}

	/**
	 * Get data value from an element given an 'int' tag and attribute name
	 * @param node			XML node
	 * @param attributeName	A name mark from which the data is captured
	 * @return <int> value identified by the attribute name. Return zero if the attribute is not found.
	 */
	public static int readIntNode(Node node, String attributeName)
			throws DOMUtilException {
		NodeList nl;
		int k;
		String tmp;
		int attrInt = 0;
		String val = null;

		NamedNodeMapImpl nm;

		nl = node.getChildNodes();
		for (k = 0; k < nl.getLength(); k++) {
			// Only the first matching child is used; if none matches the result stays 0, which
			// cannot be told apart from a stored zero.
			if (nl.item(k).getNodeName().equals("int")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate values
				if (tmp.equals(attributeName)) {
					val = DOMUtil.getStringValue(nl.item(k));
					break;
				}
			}
		}
		if (val != null) {
			try {
				// Integer.parseInt accepts no surrounding whitespace, so padded text such as " 5"
				// is rejected here.
				attrInt = Integer.parseInt(val);
			} catch (NumberFormatException err) {
				// invalid value.
				throw new DOMUtilException(InterUtil
						.getVdocString("Invalid_XML_Data"));
			}
		}

		return attrInt;
	}

	/**
	 * Get array values from an element given an 'long_array' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		Attribute name mark
	 * @return 					An array of longs
	 */
	public static long[] readLongArrayNode(Node node, String attributeName)
			throws DOMUtilException {

		NodeList nl;
		int k, pos;
		String tmp;
		long[] attrLongArray = null;

		NamedNodeMapImpl nm;
		// search for <long_array>
		nl = node.getChildNodes();

		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("long_array")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate attributes
				if (tmp.equals(attributeName)) {
					pos = 0;
					int n;
					try {
						n = Integer.parseInt(DOMUtil.getStringValue(nm.getNamedItem("n")));
					} catch (NumberFormatException err) {
						// invalid array.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					String val = DOMUtil.getStringValue(nl.item(k));
					// split the text into whitespace separated values.
					StringTokenizer st = new StringTokenizer(val);
					// Validate n against the real token count before allocating the array of size
					// n.
					checkLength(n, st.countTokens());
					attrLongArray = new long[n];
					while (st.hasMoreTokens()) {
						if (pos >= attrLongArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						try {
							attrLongArray[pos] = Long
									.parseLong(st.nextToken());
						} catch (NumberFormatException err) {
							// invalid array.
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
						}
						pos++;
						if (pos > attrLongArray.length)
							throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					if (pos != attrLongArray.length)
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					return attrLongArray;
				}
			}
		}

		// the array itself is not found
		return attrLongArray;
	}

	/**
	 * Get matrix from an element given an 'long_matrix' tag and attribute name
	 * @param node				XML node
	 * @param attributeName		Attribute name mark
	 * @return 					A matrix of longs
	 */
	public static long[][] readLongMatrixNode(Node node, String attributeName)
			throws DOMUtilException {

		NodeList nl;
		int n, k, i, j;
		String tmp;
		long[][] attrLongMatrix = null;

		NamedNodeMapImpl nm;
		// search for <long_matrix>
		nl = node.getChildNodes();

		for (k = 0; k < nl.getLength(); k++) {
			if (nl.item(k).getNodeName().equals("long_matrix")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));

				// locate attributes
				n = n = i = j = 0;
				int rows, cols;
				if (tmp.equals(attributeName)) {
					try {
						rows = Integer.parseInt(DOMUtil.getStringValue(nm
								.getNamedItem("rows")));
						cols = Integer.parseInt(DOMUtil.getStringValue(nm
								.getNamedItem("cols")));
					} catch (NumberFormatException err) {
						// invalid matrix.
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					}
					checkDimensions(rows, cols, DOMUtil.getStringValue(nl.item(k)));
					attrLongMatrix = new long[rows][cols];

					// read matrix.

					String val = DOMUtil.getStringValue(nl.item(k));
					
					// one line per row; j counts rows, i counts columns.
					StringTokenizer st = new StringTokenizer(val, "\n");
					String line = null;
					i = j = 0;
					while (st.hasMoreTokens()) {
						// take one line for each
						i = 0;
						line = st.nextToken();
						 StringTokenizer lineTokens = new StringTokenizer(line); 
						 if (line == null || line.trim().length() == 0) continue;
						 while(lineTokens.hasMoreTokens()) {
							 if (j >= rows || i >= cols)
								 throw new DOMUtilException(InterUtil
										.getVdocString("Invalid_XML_Data"));
							 // Unlike the array readers, a token that does not parse is stored as
							 // 0 instead of failing the whole matrix.
							 try {
								 attrLongMatrix[j][i] = Long.parseLong(lineTokens.nextToken());
							 } catch (NumberFormatException err) {
								 // a non-numeric element is read as 0
								 attrLongMatrix[j][i] = (long) 0;

							 }
							 i++;
							 if (i > cols)
								 throw new DOMUtilException(InterUtil
										.getVdocString("Invalid_XML_Data"));
						 }
						 j++;
						 if (j > rows)
							 throw new DOMUtilException(InterUtil
									 .getVdocString("Invalid_XML_Data"));
						 // Every non-blank line must hold exactly cols values; a short line is
						 // rejected here and a long one by the checks inside the loop.
						 if (i != cols)
							 throw new DOMUtilException(InterUtil
									.getVdocString("Invalid_XML_Data"));
					}
					// The number of non-blank lines must equal rows exactly.
					if (j != rows) 
						throw new DOMUtilException(InterUtil
								.getVdocString("Invalid_XML_Data"));
					return attrLongMatrix;
				}
			}
		}

		// the matrix itself is not found
		return attrLongMatrix;
	}

	/**
	 * Get data value from an element given an 'long' tag and attribute name
	 * @param node			XML node
	 * @param attributeName	A name mark from which the data is captured
	 * @return <long> value identified by the attribute name. Return zero if the attribute is not found.
	 */
	public static long readLongNode(Node node, String attributeName)
			throws DOMUtilException {
		NodeList nl;
		int k;
		String tmp;
		long attrLong = 0;
		String val = null;

		NamedNodeMapImpl nm;

		nl = node.getChildNodes();
		for (k = 0; k < nl.getLength(); k++) {
			// Only the first matching child is used; if none matches the result stays 0, which
			// cannot be told apart from a stored zero.
			if (nl.item(k).getNodeName().equals("long")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate values
				if (tmp.equals(attributeName)) {
					val = DOMUtil.getStringValue(nl.item(k));
					break;
				}
			}
		}
		if (val != null) {
			try {
				// Long.parseLong accepts no surrounding whitespace, so padded text such as " 5" is
				// rejected here.
				attrLong = Long.parseLong(val);
			} catch (NumberFormatException err) {
				// invalid value.
				throw new DOMUtilException(InterUtil
						.getVdocString("Invalid_XML_Data"));
			}
		}

		return attrLong;
	}

	/**
	 * Get string from an element given an 'string' tag and attribute name
	 * @param node			XML node
	 * @param attributeName	A name mark from which the data is located
	 * @return <string> value identified by the attribute name, null if not found.
	 */
	public static String readStringNode(Node node, String attributeName)
			throws DOMUtilException {
		NodeList nl;
		int k;
		String tmp;
		String attrString = null;

		NamedNodeMapImpl nm;

		nl = node.getChildNodes();
		for (k = 0; k < nl.getLength(); k++) {
			// Only the first matching child is used; null is returned when none matches, while a
			// present but empty element gives an empty string.
			if (nl.item(k).getNodeName().equals("string")) {
				nm = (NamedNodeMapImpl) (nl.item(k)).getAttributes();
				tmp = DOMUtil.getStringValue(nm.getNamedItem("name"));
				// locate values
				if (tmp.equals(attributeName)) {
					attrString = DOMUtil.getStringValue(nl.item(k));
					break;
				}
			}
		}

		// the attribute is not found in the node.
		return attrString;
	}

	/**
	 * Check a declared array length against the number of values in the text
	 */
	private static void checkLength(int length, int available) throws DOMUtilException {
		// This runs before the array is allocated, so a declared n larger than the token count
		// fails here without allocating. With n = 5 and text "1 2 3", 5 > 3 is rejected; with n =
		// 2 and the same text the check passes and the read loop throws on the third token
		// instead.
		if (length < 0 || length > available)
			throw new DOMUtilException(InterUtil.getVdocString("Invalid_XML_Data"));
	}

	/**
	 * Check declared matrix dimensions against the lines and values in the text
	 */
	private static void checkDimensions(int rows, int cols, String val) throws DOMUtilException {
		// Lines are counted on newlines only, values on any whitespace; rows may not exceed the
		// line count and rows times cols may not exceed the value count.
		int lines = new StringTokenizer(val, "\n").countTokens();
		int values = new StringTokenizer(val).countTokens();
		// The product is taken in long so large declared sizes cannot wrap around; 70000 rows by
		// 70000 cols gives 4,900,000,000, which would overflow an int and could slip past the
		// check. Negative sizes are rejected here too.
		if (rows < 0 || cols < 0 || rows > lines || (long) rows * cols > values)
			throw new DOMUtilException(InterUtil.getVdocString("Invalid_XML_Data"));
	}
	
}
