package vdoc.vscript.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * Class which aggregates information about a loop in a 
 * VScript script
 */
public class LoopData extends IfData 
{
	/**
	 * A new loop defaults to 10 FOR iterations and no while limit.
	 */
	private int nForLoopCnt    = 10;       // Number of iterations for FOR Loop
	private int nMaxWhileLoop  = 0;        // Number of iterations for while/Do while loop
	
	/**
	 * These values are stored unchanged as LoopType in the XML.
	 */
	public final static int FOR_LOOP   = 0;
	public final static int WHILE_LOOP = 1;
	public final static int DOWHILE_LOOP = 2;
	
	private int nLoopType    = FOR_LOOP;    // Type of Loop
	
	/**
	 * Class constructor which initializes this LoopData instance
	 *
	 */
	public LoopData()
	{
		super();
	}

	/**
	 * Class constructor which initializes this LoopData instance
	 * using a previously initialized LoopData instance.
	 * 
	 * @param obj a previously initialized LoopData instance
	 */
	public LoopData(LoopData obj)
	{
		// The inherited fields (variable, condition, value) come from the IfData copy constructor.
		super(obj);

		setLoopType(obj.getLoopType());
		setForLoopCnt(obj.getForLoopCnt());
		setMaxWhileLoop(obj.getMaxWhileLoop());
    }
	
	/**
	 * Writes this LoopData instance to a 
	 * <CODE> LoopData </CODE> XML Element node
	 * 
	 * @param owner the owning document
	 * @return the XML Element node representing this LoopData instance
	 */
	public Element data2XML(Document owner)
	{
		Element nodeLoop = owner.createElement("LoopData");
		// Variable, Condition and Value are IfData fields that are saved here in LoopData, so they
		// are not written through the parent class.
		nodeLoop.appendChild(DOMUtil.createIntNode(owner,    "LoopType",getLoopType()));
		nodeLoop.appendChild(DOMUtil.createIntNode(owner,    "ForLoopCount",getForLoopCnt()));		
		nodeLoop.appendChild(DOMUtil.createStringNode(owner, "Variable", getVariable()));
		nodeLoop.appendChild(DOMUtil.createIntNode(owner,    "Condition",getCondition()));
		nodeLoop.appendChild(DOMUtil.createDoubleNode(owner, "Value",getValue()));
		nodeLoop.appendChild(DOMUtil.createIntNode(owner,    "MaxWhileLoopCount",getMaxWhileLoop()));
		
		return nodeLoop;
	}
	
	/**
	 * Loads this LoopData instance from an XML <CODE> LoopData </CODE> Elementnode
	 * 
	 * @param loopNode the <CODE> LoopData </CODE> node
	 * @throws DOMUtilException if an error occurs reading in a Node or Element attribute from a 
	 * file
	 */
	public void xml2Data(Element loopNode) throws DOMUtilException
	{
		// Any other element is ignored silently, which leaves the current values unchanged.
		if (loopNode.getNodeName().equals("LoopData"))
		{
			setLoopType(DOMUtil.readIntNode(loopNode, "LoopType"));
			setForLoopCnt(DOMUtil.readIntNode(loopNode, "ForLoopCount"));			
			setVariable(DOMUtil.readStringNode(loopNode, "Variable"));
		    setCondition(DOMUtil.readIntNode(loopNode, "Condition"));
		    setValue(DOMUtil.readDoubleNode(loopNode, "Value"));
		    setMaxWhileLoop(DOMUtil.readIntNode(loopNode, "MaxWhileLoopCount"));
		}
	}

	
	/**
	 * Gets the type of Loop of this LoopData instance
	 * @return the type of Loop of this LoopData instance
	 */
	public int getLoopType()
	{
		return nLoopType;
	}
	
	/**
	 * Sets the type of Loop of this LoopData instance
	 * @param loopType the type of Loop of this LoopData instance
	 */
	public void setLoopType(int loopType)
	{
		nLoopType = loopType;
	}

	/**
	 * Gets the for Loop count of this LoopData instance
	 * @return the for Loop count of this LoopData instance
	 */
	public int getForLoopCnt()
	{
		return nForLoopCnt;
	}

	/**
	 * Sets the for Loop count of this LoopData instance
	 * @param loopCnt the for Loop count of this LoopData instance
	 */
	public void setForLoopCnt(int loopCnt)
	{
		nForLoopCnt = loopCnt;
	}

	/**
	 * Gets the while Loop count of this LoopData instance
	 * @return the while Loop count of this LoopData instance
	 */
	public int getMaxWhileLoop()
	{
		return nMaxWhileLoop;
	}

	/**
	 * Sets the while Loop count of this LoopData instance
	 * @param loopCnt the while Loop count of this LoopData instance
	 */
	public void setMaxWhileLoop(int loopCnt)
	{
		nMaxWhileLoop = loopCnt;
	}
}
