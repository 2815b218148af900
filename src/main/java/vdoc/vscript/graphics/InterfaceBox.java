package vdoc.vscript.graphics;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.InterfaceModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * Interface box from the loaded interface number.
 */
public class InterfaceBox extends AbstractScriptBox {

	/**
	 * Box type.
	 */
	public static final String BOX_TYPE = "Interface";
	/**
	 * Type of the interface connector.
	 */
	private int nType = 0;
	/**
	 * Data model for the interface.
	 */
	private InterfaceModel model = null;

	/**
	 * Name of the Interface.
	 */
	private String name = "";

	/**
	 * Data model for the child script, if there is one.
	 */
	private ScriptBoxModel childScriptBoxModel = null;
	/**
	 * This public field is set only through setParentBox in the shown code.
	 */
	public  ScriptBox parBox;

	/**
	 * Constructor to create a new InterfaceBox with no associated name and location.
	 * @param controller Controller to associate with the new box.
	 * @param iO ImageObserver to project the visual image of the new box.
	 * @param nType Type of the interface connector from loaded interface number.
	 */
	public InterfaceBox(	Controller controller, 
							ImageObserver iO, 
							int nType )
	{
		super(controller, iO);

		// setup basics
		setType( nType );
		// The model's type is set from nType here, but later loads take the type from the XML data
		// through updateType.
		setDataModel( new InterfaceModel( nType ) );

		// set the icon
		setImageIcon( nType );

		// get the various icons
		String imageName = InterUtil.getIconName("AnalCenter");
		setIconBody(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		imageName = InterUtil.getIconName("AnalLeft");
		setIconAnalLft(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		imageName = InterUtil.getIconName("AnalRight");
		setIconAnalRht(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));
	}

	/**
	 * Constructor to create a new parallel InterfaceBox with no associated name and location.
	 * @param controller Controller to associate with the new box.
	 * @param iO ImageObserver to project the visual image of the new box.
	 * @param nType Type of the interface connector from loaded interface number.
	 * @param box Parent box of the new box.
	 */
	public InterfaceBox(	Controller controller, 
							ImageObserver iO, 
							int nType,
							ScriptBox box )
	{
		super(controller, iO);
		// The parallel flag is set before the icons and the parent are assigned.
		super.setAsParallelElement( true );

		// setup basics
		setType( nType );
		setDataModel( new InterfaceModel( nType ) );

		// set the icon
		setImageIcon( nType );

		// get the various icons
		String imageName = InterUtil.getIconName("AnalCenter");
		setIconBody(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		imageName = InterUtil.getIconName("AnalLeft");
		setIconAnalLft(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		imageName = InterUtil.getIconName("AnalRight");
		setIconAnalRht(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		setParentBox( box );
	}

	/**
	 * Method to set the canvas to project the visual image of the new box.
	 * @param canvas Canvas to project the visual image of the new box.
	 */
	public void setMyImageObserver( ImageObserver canvas )
	{
		super.setImageObserver( canvas );

		// get the various icons
		String imageName = InterUtil.getIconName("AnalCenter");
		setIconBody(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		imageName = InterUtil.getIconName("AnalLeft");
		setIconAnalLft(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		imageName = InterUtil.getIconName("AnalRight");
		setIconAnalRht(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));

		setImageIcon( getDataModel().getType() );
		// The box is set up again, because its geometry may depend on the images that were just
		// loaded for the new observer.
		setupInitialBox(); // re-init

	}

	/**
	 * Constructor to create a new box at a given location.
	 * @param controller Controller to associate with the new box.
	 * @param iO ImageObserver to project the visual image of the new box.
	 * @param nType Type of the interface connector from loaded interface number.
	 * @param x X-coordinate of the new box.
	 * @param y Y-coordinate of the new box.
	 * @param sName Name for the new box.
	 */
	public InterfaceBox(	Controller controller, 
							ImageObserver iO, 
							int nType, 
							double x,
							double y,
							String sName )
	{
		this( controller, iO, nType );

		// name
		setName( sName );

		// create the new box here
		createNewBox( x, y );
	}

	/**
	 * Constructor to create a new parallel box at a given location.
	 * @param controller Controller to associate with the new box.
	 * @param iO ImageObserver to project the visual image of the new box.
	 * @param nType Type of the interface connector from loaded interface number.
	 * @param x X-coordinate of the new box.
	 * @param y Y-coordinate of the new box.
	 * @param sName Name for the new box.
	 * @param box Parent box of the new box.
	 */
	public InterfaceBox(	Controller controller, 
							ImageObserver iO, 
							int nType, 
							double x,
							double y,
							String sName,
							ScriptBox box )
	{
		this( controller, iO, nType );
		super.setAsParallelElement( true );

		// name
		setName( sName );

		// create the new box here
		createNewBox( x, y );

		setParentBox( box );
	}

	/**
	 * Method to select the approriate icon to depict the box.
	 * @param nType Type of the interface connector from loaded interface number.
	 */
	public void setImageIcon(int nType)
	{
		String imageName = null;
		// Only types 0 to 3 have an icon. Any other value throws, in the constructors as well as
		// in updateType.
		switch( nType )
		{
			case 0:
				imageName = InterUtil.getIconName("GenericInterfaceL");
				setIconImage(Toolkit.getDefaultToolkit().
						createImage(this.getClass().getResource(imageName)));
				break;
			case 1:
				imageName = InterUtil.getIconName("ExcelL");
				setIconImage(Toolkit.getDefaultToolkit().
						createImage(this.getClass().getResource(imageName)));
				break;
			case 2:
				imageName = InterUtil.getIconName("MatlabL");
				setIconImage(Toolkit.getDefaultToolkit().
						createImage(this.getClass().getResource(imageName)));
				break;
			case 3:
				imageName = InterUtil.getIconName("ExeL");
				setIconImage(Toolkit.getDefaultToolkit().
						createImage(this.getClass().getResource(imageName)));
				break;
			default:
				throw new VdocRuntimeException(
					InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
					String.valueOf(nType)));
		}
	}

    /***************************/
	/* XML METHODS *************/
	/***************************/

   /**
    * Method to extract the data from an interface box in to XML format.
    * @param doc XML document to contain the results.
    * @param sPID Identifier of the parent, or null if there is none.
    * @return A element containing the data from the interface box.
    */
	public Element box2XML(Document doc, String sPID )
	{
		Element retElement = doc.createElement("ScriptElement");

		// box type
		retElement.appendChild( DOMUtil.createStringNode(doc, "Type", BOX_TYPE ) );

		// name
		retElement.appendChild( DOMUtil.createStringNode(doc, "Name", getName() ) );

		// parent id
		if( sPID != null )
		{
			// ParentId is written only when a parent id is given. The three-argument xml2Box
			// depends on this: a null sPID matches only elements that have no ParentId.
			retElement.appendChild( DOMUtil.createStringNode(doc, "ParentId", sPID ) );
		}

		// work dir
		retElement.appendChild( DOMUtil.createStringNode(doc, "WorkDirectory", getWorkDirectory() ) );

		// box dimensions
		Rectangle rBox = getBounds();
		int[] iVal = { (int)rBox.getX(), (int)rBox.getY(),
					   (int)rBox.getWidth(), (int)rBox.getHeight() };
		retElement.appendChild( DOMUtil.createIntArrayNode(doc, "BoxDim", iVal) );

		// add the box data
		retElement.appendChild( getDataModel().data2XML(doc) );

		//return
		return retElement;
	}

    /**
     * Method to get the data from an interface box in XML format.
     * @param doc XML document to contain the result.
     * @return A element containing the data from the interface box
     */
	public Element box2XML( Document doc )
	{
		return box2XML( doc, null );
	}

   /**
	* Method to get the name of the interface box.
	* @return A string that is the name of the interface box.	   
	*/ 
	public String getName() 
	{
		return name;
	}

   /**
	* Method to set the name of the interface box.
	* @param string A string that is the name of the interface box.
	*/
	public void setName(String string) 
	{
		name = string;
		// A name change rebuilds the box, since its size may depend on the name.
		setupInitialBox();
	}

    /**
	 * Method to set the data in the interface box from an XML element.
	 * @param xmlFile XML element to read to get the interface data.
	 * @throws DOMUtilException If the data in the XML element is invalid.
	 * @return A boolean flag indicating if the method was successful.
	 */
	public boolean xml2Box(Element xmlFile) throws DOMUtilException
	{

		// check for box
		String sXMLElType = xmlFile.getNodeName();
		if( sXMLElType.equals("ScriptElement") )
		{
			// confirm box type
			String sType = DOMUtil.readStringNode(xmlFile, "Type");
			if( !sType.equals(BOX_TYPE) ) return false;

			// get name
			String sName = DOMUtil.readStringNode(xmlFile, "Name");
			// An empty or blank name is replaced by this placeholder, because setName rebuilds the
			// box from the name.
			if( sName == null || sName.trim().length() == 0 ) sName = "xxxNONAMExxx";

			// get workdir
			setWorkDirectory( DOMUtil.readStringNode(xmlFile, "WorkDirectory") );

			int[] sBoxDim = DOMUtil.readIntArrayNode(xmlFile, "BoxDim");
			double					dHeight;
			double					dWidth;
			double					dX = (double)(sBoxDim[0]);
			double					dY = (double)(sBoxDim[1]);	

			// dimensions
			dHeight = sBoxDim[3];
			dWidth  = sBoxDim[2];

			// center of the box
			double dCenX = dX + dWidth/2;
			double dCenY = dY + dHeight/2;

			// name
			setName( sName );

			// create the new data boxes
			createNewBox( dCenX, dCenY );

			// now get Interface box data
			NodeList elList = xmlFile.getElementsByTagName("InterfaceData");
			Node tmpNode = elList.item(0);
			if( tmpNode != null )
			{
				Element elData = (Element)tmpNode;
				getDataModel().xml2Data(elData);
			}

			// update the type and icon from the data
			updateType( getDataModel().getType() );
			return true;

		} else return false;
	}

    /**
     * Method to set the data in the interface box from an XML element, 
     * placing the box at the given location.
     * @param xmlFile XML element to read to get the interface data.
     * @param doc XML document containing the element.
     * @param x X-coordinate of the box.
     * @param y Y-coordinate of the box.
     * @throws DOMUtilException If the data in the XML element is invalid.
     * @return A boolean flag indicating if the method was successful.
     */
	public boolean xml2Box(Element xmlFile, Document doc, int x, int y) throws DOMUtilException
	{

		// check for box
		String sXMLElType = xmlFile.getNodeName();
		if( sXMLElType.equals("ScriptElement") )
		{
			// confirm box type
			String sType = DOMUtil.readStringNode(xmlFile, "Type");
			if( !sType.equals(BOX_TYPE) ) return false;

			// get name
			String sName = DOMUtil.readStringNode(xmlFile, "Name");
			if( sName == null || sName.trim().length() == 0 ) sName = "xxxNONAMExxx";
   
			// get workdir
			setWorkDirectory( DOMUtil.readStringNode(xmlFile, "WorkDirectory") );

			double					dX = (double)(x);
			double					dY = (double)(y);

			// create the new data boxes
			setName( sName ); 
			createNewBox( dX, dY );

			// get Interface box data
			NodeList elList = xmlFile.getElementsByTagName("InterfaceData");
			Node tmpNode = elList.item(0);
			if( tmpNode != null )
			{
				Element elData = (Element)tmpNode;
				getDataModel().xml2Data(elData);
			}

			// update the type and icon from the data
			updateType( getDataModel().getType() );
			return true;

		} else return false;
	}

    /**
     * Method to set the data in the interface box from an XML element 
     * with a given parent identifier.
     * @param xmlFile XML element to read to get the interface data.
     * @param doc XML document containing the element.
     * @param sPID Identifier of the parent, or null if there is none.
     * @throws DOMUtilException If the data in the XML element is invalid.
     * @return A boolean flag indicating if the method was successful.
     */
	public boolean xml2Box(Element xmlFile, Document doc, String sPID) throws DOMUtilException
	{

		// get parent id, if it exists
		String sretPID = DOMUtil.readStringNode(xmlFile, "ParentId");
		// A non-null sPID needs an equal ParentId. A null sPID accepts only elements with no
		// ParentId. Unlike the other overloads, this form never checks the element name or Type.
		if( sPID != null )
		{
			if( sretPID == null || !sretPID.equals( sPID ) )
			{
				return false; // not found
			}
		}
		else
		{
			if( sretPID != null )
			{
				return false;
			}
		}

		// get name
		String sName = DOMUtil.readStringNode(xmlFile, "Name");
		if( sName == null || sName.trim().length() == 0 ) sName = "xxxNONAMExxx";
   
		// get workdir
		setWorkDirectory( DOMUtil.readStringNode(xmlFile, "WorkDirectory") );

		// check for box
		int[] sBoxDim = DOMUtil.readIntArrayNode(xmlFile, "BoxDim");
		double					dHeight;
		double					dWidth;
		double					dX = (double)(sBoxDim[0]);
		double					dY = (double)(sBoxDim[1]);	

		// dimensions
		dHeight = sBoxDim[3];
		dWidth  = sBoxDim[2];

		// center of the box
		double dCenX = dX + dWidth/2;
		double dCenY = dY + dHeight/2;

		// create the new data boxes
		setName( sName ); 
		createNewBox( dCenX, dCenY );

		// get Interface box data
		NodeList elList = xmlFile.getElementsByTagName("InterfaceData");
		Node tmpNode = elList.item(0);
		if( tmpNode != null )
		{
			Element elData = (Element)tmpNode;
			getDataModel().xml2Data(elData);
		}

		// update the type and icon from the data
		updateType( getDataModel().getType() );
		return true;
	}

	/**
	 * Method to get the data model of the interface box.
	 * @return The data model of the interface box.
	 */
	public InterfaceModel getDataModel() 
	{
		return model;
	}

	/**
	 * Method to set the data model of the interface box.
	 * @param model The data model of the interface box.
	 */
	public void setDataModel(InterfaceModel model) 
	{
		this.model = model;
	}

	/**
	 * Method to set the type of the interface code.
	 * @param nType The type of the interface code.
	 */
	public void updateType( int nType )
	{
		// The icon is set first, so an invalid type throws before the stored type changes.
		setImageIcon( nType );

		setType( nType );
	}

	/**
	 * Method to get the child script box model, if it exists.
	 * @return The child script box model, if it exists.
	 */
	public ScriptBoxModel getChildScriptBoxModel() 
	{
		return childScriptBoxModel;
	}

	/**
	 * Method to get the type of the interface.
	 * @return The type of the interface.
	 */
	public int getType() 
	{
		return nType;
	}

	/**
	 * Method to set the type of the interface.
	 * @param i Type of the interface code.
	 */
	public void setType(int i) 
	{
		nType = i;
	}

   /**
	* Method to set the parent box for this interface	   
	* @param parBox Parent box for this interface
	*/
	public void setParentBox( ScriptBox parBox ) 
	{
		this.parBox = parBox;
	}
}
