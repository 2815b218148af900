package vdoc.vscript.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.InterfaceTransferAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.xml.DOMUtilException;

/**
 * Table of VScript input actions keyed by IntKey. Entries must be ModifyAction, ExtractAction or
 * InterfaceTransferAction to be copied, and only ModifyAction or InterfaceTransferAction to be
 * written to XML.
 */
public class InputInterfaceTableData extends AbstractInterfaceTableData 
{
	/**
	 * Constructor method which initializes the row data container
	 *
	 */
	public InputInterfaceTableData()
	{
		super();
	}
		
	/**
	 * Constructor method which takes another InputInterfaceTableData object
	 * and uses it to initialize a new InputInterfaceTableData object.
	 * 
	 * @param obj an input table instance
	 */
	public InputInterfaceTableData(InputInterfaceTableData obj)
	{
		super();
		// Each action is copied through its own copy constructor under the same key, so changes to
		// the new table's actions do not reach the source table's action objects.
		for (java.util.Iterator I = obj.keySet().iterator(); I.hasNext();)
		{
			Object key = I.next();
			VScriptAction action = (VScriptAction) obj.get(key);
			VScriptAction vscriptAction;
			if (action instanceof ModifyAction)
			{
				vscriptAction = new ModifyAction((ModifyAction)action);
			}
			else if (action instanceof ExtractAction)
			{
				vscriptAction = new ExtractAction((ExtractAction)action);
			}
			else if (action instanceof InterfaceTransferAction)
			{
				vscriptAction = new InterfaceTransferAction((InterfaceTransferAction)action);
			}
			else 
			{
				// Any other action type stops the copy with a runtime error naming the action, so
				// a partly filled table is left behind.
				throw new VdocRuntimeException(InterUtil.formatString(
					InterUtil.getVscriptString("Invalid_option"),action.toString()));
			}
			
			this.put(key, vscriptAction);
		}
	}
	
	/***************************************************
	 * Outputs the input table row data to a DOM Element
	 * 
	 * @param owner the owner document
	 * @return an Element containing the input interface data
	 */	
	public Element data2XML(Document owner)
	{
		Element nodeInputData = owner.createElement("InputData");

		// Keys are cast to IntKey here, so a key of another type fails with a ClassCastException.
		for (java.util.Iterator i = keySet().iterator(); i.hasNext();)
		{
			IntKey key = (IntKey)i.next();			
			VScriptAction action = (VScriptAction)this.get(key);
			if (action instanceof ModifyAction)
			{
				ModifyAction a = (ModifyAction) action;
				Element node = a.action2XML(owner);
				nodeInputData.appendChild(node);
			}
			else if (action instanceof InterfaceTransferAction)
			{
				InterfaceTransferAction a = (InterfaceTransferAction) action;
				Element node = a.action2XML(owner);
				nodeInputData.appendChild(node);
			}
			else
			{
				// ExtractAction is accepted by the copy constructor but not here, so a table
				// holding one cannot be written out.
				throw new VdocRuntimeException(InterUtil.formatString(
					InterUtil.getVscriptString("Invalid_option"),action.toString()));
			}
		}
		return nodeInputData;
	}
	
	/******************************************************************
	 * Inputs the input table row data from a DOM Element
	 * 
	 * @param rootNode  the <CODE> InputData </CODE> tag
	 * @throws DOMUtilException if a DOM Element parse error occurs 
	 */
	public void xml2Data(Element rootNode) throws DOMUtilException
	{
		if (rootNode.getNodeName().equals("InputData"))
		{
            // An empty InputData tag adds nothing and leaves any existing rows in place.
            if (!rootNode.hasChildNodes())
            {
                return;
            }
		
			NodeList aList = rootNode.getChildNodes();
			int len = (aList != null) ? aList.getLength() : 0;

			// Read the ModifyAction and InterfaceTransferAction tags
			// found within the InputData tag; other tags are ignored.
			int nodeCnt = 0;
			for (int i = 0; i < len; i++)
			{
				Node node = aList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					if (node.getNodeName().equals("ModifyAction"))
					{
						ModifyAction action = new ModifyAction();
						// Actions are read with a null first argument, so each one is built from
						// its own element alone.
						action.xml2Action(null, (Element)node);
						putData(nodeCnt,action);
						nodeCnt++;
					}
					if (node.getNodeName().equals("InterfaceTransferAction"))
					{
						InterfaceTransferAction action =
							new InterfaceTransferAction();
						action.xml2Action(null, (Element)node);
						putData(nodeCnt,(VScriptAction)action);
						nodeCnt++;
					}					
				}
			}
		}
	} 
	
	/*******************************************************************
	 * Returns the number of non-transfer data in this input table.
	 * 
	 * @param flag set to true if we need to read array data sizes as well
	 * @return integer representing the number of non-transfer data in the input table
	 */	
	public int countModifyActions(boolean flag)
	{
		int nTotal = 0;
		
		for (java.util.Iterator I = keySet().iterator(); I.hasNext();)
		{
			IntKey key = (IntKey)I.next();
			Object action = this.get(key);
			// Everything that is not a transfer action is counted, so ExtractAction rows count
			// here too, and each must be a DataAction when flag is true.
			if (!(action instanceof InterfaceTransferAction))
			{
				if (flag)
				{
					// With flag set, each row adds its array length, e.g. rows of length 1 and 5
					// give 6 instead of 2.
					nTotal += ((DataAction)action).getArrayLength(); 
				}
				else
				{
					nTotal++;
				}
			}
		}
		return nTotal;
	} 
	
	/*******************************************************************
	 * Returns the number of transfer data in the input table.
	 * 
	 * @param flag set to true if we need to read array data sizes as well
	 * @return integer representing the number of transfer data in the input table
	 */
	public int countTransferActions(boolean flag)
	{
		int nTotal = 0;
		for (java.util.Iterator I = keySet().iterator(); I.hasNext();)
		{
			IntKey key = (IntKey)I.next();
			Object action = this.get(key);
			if (action instanceof InterfaceTransferAction) 
			{
				if (flag)
				{
					// Same sum as countModifyActions, but only over transfer rows.
					nTotal += ((VScriptAction)action).getArrayLength(); 
				}
				else
				{
					nTotal++;
				}
			}
		}
		return nTotal;
	} 
}
