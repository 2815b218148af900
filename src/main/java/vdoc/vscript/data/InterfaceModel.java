package vdoc.vscript.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * Class which aggregates the VScript interface data
 */
public class InterfaceModel 
{
    /**
     * Used to denote a generic interface. 
     */
    public final static int GENERIC_INTERFACE = 0;
    /**
     * Used to denote an Microsoft Excel interface.
     */    
	public final static int EXCEL_INTERFACE   = 1;
    /**
     * Used to denote a Matlab interface. 
     */
	public final static int MATLAB_INTERFACE  = 2;
    /**
     * Used to denote a user compiled executable interface. 
     */
	public final static int USEREXE_INTERFACE = 3;

    /**
     * Used to denote a mesh morpher interface. 
     */
	public final static int MORPHER_INTERFACE = 4;
	
	/**
	 * Interface type, one of: GENERIC_INTERFACE, EXCEL_INTERFACE, MATLAB_INTERFACE
	 * USEREXE_INTERFACE, etc.
	 */
	private int nType = GENERIC_INTERFACE;
	
	/**
	 * The associated interface file name.
	 */
	private String fileName = null;
	
	/**
	 * The table data representing any input data gleaned from the interface file.
	 */
	private InputInterfaceTableData inputData = new InputInterfaceTableData();
    
    /**
     * The table data representing any response data gleaned from the interface file.
     */
	private RespInterfaceTableData respData = new RespInterfaceTableData(); 
	
	/**
	 * Class constructor which initializes all members variables 
	 * of this InterfaceModel instance.
	 * 
	 * @param iType the interface type
	 */
	public InterfaceModel(int iType)
	{
		// Only these four types are accepted at construction. MORPHER_INTERFACE is rejected here,
		// although setType and xml2Data accept any value.
		switch (iType)
		{
			case GENERIC_INTERFACE:
			case EXCEL_INTERFACE:
			case MATLAB_INTERFACE:
			case USEREXE_INTERFACE:
				setType(iType);
				return;
			default: 
				throw new VdocRuntimeException(InterUtil.formatString(
					InterUtil.getVscriptString("Invalid_option"), 
					String.valueOf(iType)));
		}
	}
	
	/**
	 * Class constructor which initializes this InterfaceModel instance
	 * using an another InterfaceModel instance.
	 * 
	 * @param obj an InterfaceModel object
	 */
	public InterfaceModel(InterfaceModel obj)
	{
		 // The type is set first because the response data copy below depends on it.
		 setType(obj.getType());
		 setFileName(obj.getFileName());
		 
		 // Creating new sets of data containers.
		 inputData = new InputInterfaceTableData(obj.getInputData());

		 // Only process response data when the interface type is either 
		 // MATLAB, EXCEL, or a User Executable.
		if ((nType == MATLAB_INTERFACE) || (nType == EXCEL_INTERFACE) || (nType ==
			USEREXE_INTERFACE))
		{
			// Copied only for these three types; for a generic interface the copy keeps its own
			// new empty response table.
			respData  = new RespInterfaceTableData(obj.getRespData());		
		}
	}
	
	/**
	 * Gets the interface type of this interface model object.
	 * @return the interface type, one of the public static interface values of this object.
	 */
	public int getType()
	{
		return nType;
	}
	
	/**
	 * Sets the interface type of this interface model object.
	 * 
	 * @param nType the interface type,  one of the public static interface values of 
	 * this object.
	 */
	public void setType(int nType)
	{
		this.nType = nType;
	}
	
	/**
	 * Gets the interface file name this interface model object.
	 *
	 * @return the interface file name (if it has one, otherwise null is returned)
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * Sets the interface file name for this interface model object.
	 * 
	 * @param fileName the interface file name to set for this model.
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	/**
	 * Retrieves the response interface tabular data 
	 * 
	 * @return the RespInterfaceTableData object
	 */
	public RespInterfaceTableData getRespData()
	{
		return respData;
	}	
	
	/**
	 * Retrieves the input interface tabular data
	 * 
	 * @return the InputInterfaceTableData object
	 */
	public InputInterfaceTableData getInputData()
	{
		return inputData;
	}	
	
	/**
	 * Writes this InterfaceModel object to its XML equivalent using 
	 * information found  in this object's member variables.
	 * 
	 * @param owner the document owner
	 * @return the new XML generated <CODE> InterfaceData </CODE> Element node
	 */
	public org.w3c.dom.Element data2XML(Document owner)
	{
		org.w3c.dom.Element nodeInterface = owner.createElement("InterfaceData");
		// The child order here (type, file name, input, response) is the layout that xml2Data
		// reads back.
		nodeInterface.appendChild(
		DOMUtil.createIntNode(owner, "InterfaceType",getType())); 
		nodeInterface.appendChild(
		DOMUtil.createStringNode(owner, "FileName",getFileName()));
		nodeInterface.appendChild(getInputData().data2XML(owner));
		nodeInterface.appendChild(getRespData().data2XML(owner));
		
		return nodeInterface;
	}	

	/**
	 * Loads this InterfaceModel object from XML data, including the
	 * interface type, file name, input data and response data.
	 * 
	 * @param rootNode a DOM Element node (i.e. <CODE> InterfaceData </CODE>)
	 * @throws DOMUtilException if an error occured obtaining an attribute or node value 
	 */
	public void xml2Data(Element rootNode) throws DOMUtilException
	{
		if (rootNode.getNodeName().equals("InterfaceData"))
		{
			setType(DOMUtil.readIntNode(rootNode, "InterfaceType"));
			setFileName(DOMUtil.readStringNode(rootNode, "FileName"));

			// Only the first InputData descendant is used. If there is none, a null element is
			// passed on, which fails on the node name check.
			NodeList nodeList = rootNode.getElementsByTagName("InputData");
			Node node = nodeList.item(0);		
			// Rows are added into the existing tables and are not cleared first, so loading twice
			// adds the rows a second time.
			inputData.xml2Data((Element)node);		
			
			nodeList = rootNode.getElementsByTagName("RespData");
			node = nodeList.item(0);		
			respData.xml2Data((Element)node);		
		}
	}	
}
