package vdoc.vscript.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.IfData;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * A box in a VScript block diagram implementing the Branch connector.
 * The user may control system execution flow branching upon the results of 
 * previous operations.
 */
public class IfBox extends Polygon implements VScriptBox{

	/**
	 * Box type.
	 */
	public static final String BOX_TYPE = "If";
	/**
	 * Offset to create the selection box.
	 */
	private final int DEF_SELECT_OFFSET = 4;
	/**
	 * Color to outline the box.
	 */
	private final Color DEF_COLOR = Color.black;
	/**
	 * Color to fill the box.
	 */
	private final Color DEF_FILL_COLOR = Color.orange;
	/**
	 * Color of the selection box.
	 */
	private final Color DEF_SELECT_COLOR = Color.lightGray;
	/**
	 * Input connectors.
	 */
	private List inLines = new ArrayList();
	/**
	 * Output connectors.
	 */
	private List outLines = new ArrayList();
	/**
	 * System controller.
	 */
	private Controller controller = null;
	/**
	 * True if the box is selected.
	 */
	private boolean selected = false;
	/**
	 * In point.
	 */
	private Point inPoint = null;
	/**
	 * Out point on the left side when answer is NO.
	 */
	private Point noPointLeft = null;
	/**
	 * Out point on the right side when answer is NO.
	 */
	private Point noPointRight = null;
	/**
	 * Out point when answer is NO.
	 */
	private Point noPoint = null;
	/**
	 * Out point when answer is YES.
	 */
	private Point yesPoint = null;
	/**
	 * Image to depict the icon.
	 */
	private Image iconImage = null;
	/**
	 * Size of the image.
	 */
	private Dimension iconImageDimension = null;
	/**
	 * Image observer to project the image of the icon.
	 */
	private ImageObserver imageObserver = null;
	/**
	 * Data to use for the If connector.
	 */
	private IfData ifData = new IfData();

	/**
	 * Constructor to create a blank If box.
	 * @param controller Controller to associate with the If box.
	 * @param imageObserver Image observer to project the box icon.
	 */
	public IfBox(Controller controller, ImageObserver imageObserver)
	{
		super();
		setController(controller);
		setImageObserver(imageObserver);

		String imageName = InterUtil.getIconName("IfXL");
		// The icon has to be loaded here because setIconImage also sets the icon dimension, which
		// the location constructor and both xml2Box forms read to size the diamond.
		setIconImage(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(imageName)));
	}

	/**
	 * Constructor to create a If box at a given location on the script canvas.
	 * @param controller Controller to associate with the If box.
	 * @param imageObserver Image observer to project the box icon.
	 * @param x X location of the If box.
	 * @param y Y location of the If box.
	 */
	public IfBox(Controller controller, ImageObserver imageObserver, double x, double y) 
	{
		// Delegating first loads the icon, so getIconImageDimension is set before the diamond is
		// built from it.
		this(controller, imageObserver);

		// create the new box here
		createNewBox( x, y, getIconImageDimension().getWidth(), getIconImageDimension().getHeight() );
	}

	/**
	 * Method to add an input line to the If box.
	 * @param scriptLine Input line to add to the If box.
	 */
	public void addInLine(ScriptLine scriptLine)
	{
		inLines.add( scriptLine );
	}

	/**
	 * Method to add an output line from the If box.
	 * @param scriptLine Output line to add to the If box.
	 */
	public void addOutLine(ScriptLine scriptLine)
	{
		this.outLines.add( scriptLine );
	}

	/**
	 * Method to extract XML information from an If box.
	 * @param doc The XML document.
	 * @return An XML element with the results.
	 */
	public Element box2XML(Document doc)
	{
		Element retElement = doc.createElement("ScriptElement");

		// box type
		String sType = "If";
		retElement.appendChild( DOMUtil.createStringNode(doc, "Type", sType) );

		// box dimensions
		Rectangle rBox = getBounds();
		// Only x and y of BoxDim are used again by the one-argument xml2Box; the stored width and
		// height are not read back.
		int[] iVal = { (int)rBox.getX(), (int)rBox.getY(),
					   (int)rBox.getWidth(), (int)rBox.getHeight() };
		retElement.appendChild( DOMUtil.createIntArrayNode(doc, "BoxDim", iVal) );

		// add the box data
		retElement.appendChild( getIfData().data2XML(doc) );

		//return
		return retElement;
	}

	/**
	 * Method to create a new If box on the script canvas.
	 * @param x Initial x location of box.
	 * @param y Initial y location of box.
	 * @param dWidth Initial width of the box.
	 * @param dHeight Initial height of the box.
	 */
	private void createNewBox(double x, double y, double dWidth, double dHeight) {

		// The corners are added clockwise from the top: top, right, bottom, left. paintBox relies
		// on indices 0 to 3 following this order when it grows the selection outline.
		addPoint( (int)x, (int)(y-dHeight/2) );
		addPoint( (int)(x+dWidth/2), (int)y );
		addPoint( (int)x, (int)(y+dHeight/2) );
		addPoint( (int)(x-dWidth/2), (int)y );

		// the in Point
		setInPoint( new Point((int)x, (int)(y - dHeight / 2)) );

		// the out point - only the yes out point to start with
		setYesPoint(new Point((int)x, (int)(y + dHeight / 2)));

		// the no out points - note no is not in regular box points list as it may
		// move left and point to a line on the left - right by default
		setNoPointLeft( new Point((int)(x - dWidth / 2), (int)y) );
		setNoPointRight( new Point((int)(x + dWidth / 2), (int)y) );
		// noPoint shares the right Point object instead of holding a copy, so translating
		// noPointRight also moves noPoint. The same holds when noPoint refers to the left point.
		setNoPoint(getNoPointRight());
	}

	/**
	 * Method to de-list a specific input line.
	 * @param i Index of input line to de-list.
	 */
	public void delInLine(int i)
	{
		inLines.remove(i);
	}

	/**
	 * Method to de-list a specific input line.
	 * @param scriptLine Input line to de-list.
	 */
	public void delInLine(ScriptLine scriptLine)
	{
		inLines.remove( scriptLine );
	}

	/**
	 * Method to de-list a specific output line.
	 * @param i Index of output line to de-list.
	 */
	public void delOutLine(int i)
	{
		outLines.remove(i);
	}

	/**
	 * Method to de-list a specific output line.
	 * @param scriptLine Output line to de-list.
	 */
	public void delOutLine(ScriptLine scriptLine)
	{
		outLines.remove( scriptLine );
	}

	/**
	 * Question if the current box can be an end point in a connector.
	 * @return True as an If box can be an end point in a connection.
	 */
	public boolean isValidEndBox() 
	{
		return true;
	}

	/**
	 * Question if the current box can be an initial point in a connector.
	 * @return True as an If box can be an initial point in a connection.
	 */
	public boolean isValidStartBox() 
	{
		return true;
	}

	/**
	 * Does nothing, as the If box has a single input connector.
	 */
	public void setFalseInPoint() 
	{
	}

	/**
	 * Method to pick the left or right NO out point, depending on which side 
	 * the end box of the NO line lies.
	 */
	public void updateOutPoint() 
	{
		// check to see if we have any out lines
		for( int i = 0; i < outLines.size(); i++ )
		{
			// Every out line is a ScriptLine, or this cast throws. When several lines have type 3,
			// the last one in the list decides the side.
			ScriptLine tmpScriptLine = (ScriptLine) outLines.get(i);

			// line type 3 is the NO line
			if( tmpScriptLine.getEndBox() != null &&
				tmpScriptLine.getLineType() == 3 )
			{
				// see if the end box lies to the left
				if( this.getBounds().getCenterX() > 
					tmpScriptLine.getEndBox().getInPoint(0).getX() )
				{
					// use left no point
					setNoPoint( getNoPointLeft() );
				}
				else
				{
					// use right no point - default
					setNoPoint( getNoPointRight() );
				}
			}
		}
	}

	/**
	 * Method to paint the If box on a supplied Java Graphics object.
	 * @param drawControl The Java Graphics object to draw the If box on.
	 */
	public void paintBox(Graphics drawControl)
	{
		// nothing to draw without an image observer
		if( getImageObserver() == null ) return;

		Rectangle rBox = getBounds();

		// create selection polygon if the box is selected
		if( isSelected() )
		{
			// Each corner moves outward by DEF_SELECT_OFFSET along its own axis. The top corner
			// moves up, the right one right, the bottom one down and the left one left. With an
			// offset of 4, a top corner at (100,80) becomes (99,76).
			int[] iXVal = { 	(xpoints[0] - 1), 
								(xpoints[1] - 1 + DEF_SELECT_OFFSET),
								(xpoints[2] - 1), 
								(xpoints[3] - 1 - DEF_SELECT_OFFSET) };
			int[] iYVal = { 	(ypoints[0] - DEF_SELECT_OFFSET), 
								(ypoints[1]), 
								(ypoints[2] + DEF_SELECT_OFFSET), 
								(ypoints[3]) };
			Polygon polySelect = new Polygon(iXVal, iYVal, 4);

			// turn on fill color
			drawControl.setColor(DEF_SELECT_COLOR);
			drawControl.fillPolygon(polySelect);

			// turn on draw color
			drawControl.setColor(DEF_COLOR);
			drawControl.drawPolygon(polySelect);
		}

		// draw the icon
		double iXOffset = rBox.getCenterX() - getIconImageDimension().getWidth()/2;
		double iYOffset = rBox.getCenterY() - getIconImageDimension().getHeight()/2;

		drawControl.drawImage(this.getIconImage(), (int)iXOffset, (int)iYOffset, getImageObserver());
	}

	/**
	 * Method to associate the given controller with the current IfBox.
	 * @param controller Given controller to associate with the IfBox.
	 */
	private void setController(Controller controller)
	{
		this.controller = controller;
	}

	/**
	 * Method to get the controller associated with the current IfBox.
	 * @return Controller of the current IfBox.
	 */
	private Controller getController()
	{
		return controller;
	}

	/**
	 * Method to get the Image of the current IfBox.
	 * @return Image of the current IfBox.
	 */
	private Image getIconImage()
	{
		return iconImage;
	}

	/**
	 * Method to get the Dimension of the icon image.
	 * @return Dimension of the icon image.
	 */
	private Dimension getIconImageDimension()
	{
		return iconImageDimension;
	}

	/**
	 * Method to get the ImageObserver of the current IfBox.
	 * @return ImageObserver of the current IfBox.
	 */
	private ImageObserver getImageObserver()
	{
		return imageObserver;
	}

	/**
	 * Method to associate the given Image with the current IfBox.
	 * @param iconImage Given Image with the current IfBox.
	 */
	private void setIconImage(Image iconImage)
	{
		this.iconImage = iconImage;
		if( getController() != null )
		{
			// The MediaTracker blocks until the icon has loaded, so getWidth and getHeight return
			// real sizes. An interrupt is swallowed and loading goes on.
			MediaTracker tracker = new MediaTracker(getController().getScriptCanvas());
			tracker.addImage(getIconImage(),0);	
			try 
			{
				tracker.waitForID(0);
			} 
			catch( InterruptedException ie) {}	
		}

		// set the Dimension for this image
		setIconImageDimension( new Dimension( this.iconImage.getWidth(null),
									this.iconImage.getHeight(null) ) );
	}

	/**
	 * Method to associate the given Dimension with the current IfBox.
	 * @param iconImageDimension Given Dimension to associate with the current IfBox.
	 */
	private void setIconImageDimension(Dimension iconImageDimension)
	{
		this.iconImageDimension = iconImageDimension;
	}

	/**
	 * Method to set the given ImageObserver for the current IfBox.
	 * @param imageObserver Given ImageObserver object to associate with the current IfBox.
	 */
	private void setImageObserver(ImageObserver imageObserver)
	{
		this.imageObserver = imageObserver;
	}

	/**
	 * Method to set a given Line on the current IfBox.
	 * @param i Index of the Line to set on the IfBox.
	 * @param scriptLine Line to set on the IfBox.
	 */
	public void setInLine(int i, ScriptLine scriptLine) 
	{
		// This inserts at index i and shifts later lines along instead of replacing the one there.
		// An index past the list size throws.
		inLines.add( i, scriptLine );
	}

	/**
	 * Method to set the given InPoint for the current IfBox.
	 * @param inPoint Given InPoint object to associate with the current IfBox.
	 */
	public void setInPoint(Point inPoint) 
	{
		this.inPoint = inPoint;
	}

	/**
	 * Method to associate the given ScriptLine with the current IfBox.
	 * @param index Index of the ScriptLine to associate with the current IfBox.
	 * @param scriptLine Given ScriptLine to associate with the current IfBox.
	 */
	public void setOutLine(int index, ScriptLine scriptLine)
	{
		outLines.add( index, scriptLine );
	}

	/**
	 * Method to associate the given state of the current IfBox.
	 * @param bState True or false to associate with the current IfBox.
	 */
	public void setSelected(boolean bState) 
	{
		selected = bState;
		if (getController() != null )
		{
			// The delete action's state depends on the selection, so it is refreshed on every
			// change.
			getController().getAction(getController().ACT_DEL).updateState();
		}
	}

	/**
	 * Method to move the current IfBox by the given x and y offsets.
	 * @param x X offset for the IfBox.
	 * @param y Y offset for the IfBox.
	 */
	public void translate(int x, int y) 
	{

		super.translate(x,y);
		// The polygon vertices and these Points are moved separately. A new stored point has to be
		// added here too, or it drifts away from the shape. noPoint is not translated itself,
		// because it refers to one of the two points moved here.
		getInPoint(1).translate(x,y);
		getYesPoint().translate(x,y);
		getNoPointRight().translate(x,y);
		getNoPointLeft().translate(x, y);

		// mark as not saved
		if( getController() != null ) getController().setSaved(false);
	}

	/**
	 * Method to extract the information from a supplied XML element.
	 * @param xmlElement Supplied element with the XML information for the current Box.
	 * @exception DOMUtilException Exception thrown if the supplied XML information is invalid.
	 * @return True if the element describes an If box.
	 */
	public boolean xml2Box(Element xmlElement) throws DOMUtilException
	{

		// check for box
		String sXMLElType = xmlElement.getNodeName();
		if( sXMLElType.equals("ScriptElement") )
		{
			// confirm box type
			String sType = DOMUtil.readStringNode(xmlElement, "Type");
			if( !sType.equals("If") ) return false;

			int[] sBoxDim = DOMUtil.readIntArrayNode(xmlElement, "BoxDim");
			double					dHeight;
			double					dWidth;
			// BoxDim holds the top-left corner, so half the icon size is added to get the centre
			// that createNewBox expects.
			double					dX = (double)(sBoxDim[0]);
			double					dY = (double)(sBoxDim[1]);

			// dimensions
			dHeight = getIconImageDimension().getHeight();
			dWidth  = getIconImageDimension().getWidth();

			// create the new data boxes
			createNewBox( (dX+dWidth/2), (dY+dHeight/2), dWidth, dHeight );

			// get branch box data
			NodeList elList = xmlElement.getElementsByTagName("IfData");
			// Only the first IfData element is read. When there is none, the current data stays
			// unchanged.
			Node tmpNode = elList.item(0);
			if( tmpNode != null )
			{
				Element elData = (Element)tmpNode;
				getIfData().xml2Data(elData);
			}

			// return
			return true;

		} else return false;
	}

	/**
	 * Method to extract the information contained in a supplied XML element, 
	 * in to the current IfBox placed at the given location.
	 * @param openElement Supplied element containing the information 
	 *        that is to be extracted in to the current IfBox.
	 * @param doc XML document section containing the information.
	 * @param x X location of the box.
	 * @param y Y location of the box.
	 * @throws DOMUtilException If the supplied XML information is invalid.
	 * @return True if the element describes an If box.
	 */
	public boolean xml2Box(Element openElement, Document doc, int x, int y)
			throws DOMUtilException {
		
		// check for box
		String sXMLElType = openElement.getNodeName();
		if (sXMLElType.equals("ScriptElement")) {
			// confirm box type
			String sType = DOMUtil.readStringNode(openElement, "Type");
			if (!sType.equals("If"))
				return false;

			int[] sBoxDim = DOMUtil.readIntArrayNode(openElement, "BoxDim");
			double dHeight;
			double dWidth;
			// Here x and y are taken as the centre, unlike the one-argument form, which reads a
			// top-left corner from BoxDim.
			double dX = (double) x;
			double dY = (double) y;

			// dimensions
			dHeight = getIconImageDimension().getHeight();
			dWidth = getIconImageDimension().getWidth();

			// create the new data boxes
			createNewBox(dX, dY, dWidth, dHeight);

			// get branch box data
			NodeList elList = openElement.getElementsByTagName("IfData");
			Node tmpNode = elList.item(0);
			if (tmpNode != null) {
				Element elData = (Element) tmpNode;
				getIfData().xml2Data(elData);
			}

			// return
			return true;

		} else
			return false;
	}

	/**
	 * Method to extract the information contained in an XML document 
	 * representing a script element in to a branch box.
	 * @param openElement Supplied element containing the information 
	 *          that is to be extracted in to a branch box.
	 * @param parentId ID of the script to get the information from.
	 * @param doc XML document section containing the information.
	 * @return False as this form is not supported.
	 * @throws DOMUtilException Declared by the interface.
	 */
	public boolean xml2Box(Element openElement, Document doc, String parentId) throws DOMUtilException
	{
		// This form always returns false, so If boxes are never loaded by a parent id.
		return false;
	}

	/**
	 * Method to get the Point associated with the left no transition
	 * @return Point of the left no transition
	 */
	private Point getNoPointLeft() {
		return noPointLeft;
	}

	/**
	 * Method to associate the left no Point with the current IfBox.
	 * @param noPointLeft Left no Point to associate with the current IfBox.
	 */
	private void setNoPointLeft(Point noPointLeft) {
		this.noPointLeft = noPointLeft;
	}

	/**
	 * Method to get the Point associated with the right no transition
	 * @return Point of the right no transition
	 */
	private Point getNoPointRight() {
		return noPointRight;
	}

	/**
	 * Method to associate the right no Point with the current IfBox.
	 * @param noPointRight Right no Point to associate with the current IfBox.
	 */
	private void setNoPointRight(Point noPointRight) {
		this.noPointRight = noPointRight;
	}

	/**
	 * Method to get the Point associated with the no transition
	 * @return Point of the no transition
	 */
	private Point getNoPoint() {
		return noPoint;
	}

	/**
	 * Method to associate the no Point with the current IfBox.
	 * @param noPoint No point to associate with the current IfBox.
	 */
	private void setNoPoint(Point noPoint) {
		this.noPoint = noPoint;
	}

	/**
	 * Method to get the Point associated with the yes transition
	 * @return Point of the yes transition
	 */
	private Point getYesPoint() {
		return yesPoint;
	}

	/**
	 * Method to associate the yes Point with the current IfBox.
	 * @param yesPoint Yes point to associate with the current IfBox.
	 */
	private void setYesPoint(Point yesPoint) {
		this.yesPoint = yesPoint;
	}

	/**
	 * Method to get the IfData for the current IfBox.
	 * @return IfData for the current IfBox.
	 */
	public IfData getIfData()
	{
		return ifData;
	}

	/**
	 * Method to set the IfData for the current IfBox.
	 * @param ifData Given IfData for the current IfBox.
	 */
	public void setIfData(IfData ifData)
	{
		this.ifData = ifData;
	}

	/**
	 * Method to get all the input lines for the current IfBox.
	 * @return List of all input lines for the current IfBox.
	 */
	public List getInLines()
	{
		return inLines;
	}

	/**
	 * Method to get the InPoint for the current IfBox.
	 * @param i Index of the InPoint.
	 * @return Point which is the InPoint for the current IfBox.
	 */
	public Point getInPoint(int i) {
		return inPoint;
	}

	/**
	 * Method to get all the output lines for the current IfBox.
	 * @return List of all output lines for the current IfBox.
	 */
	public List getOutLines() {
		return outLines;
	}

	/**
	 * Method to get the OutPoint for the current IfBox.
	 * @param i Integer depicting the type of outPoint - 2 for yes, 3 for no.
	 * @return Point which is the OutPoint for the current IfBox.
	 */
	public Point getOutPoint(int i)
	{
		Point retPoint = null;
		switch( i )
		{
			case 2:
				retPoint = getYesPoint();
				break;
			case 3:
				retPoint = getNoPoint();
				break;
			// Every type other than 3 gets the yes point.
			default:
				// any other type uses the yes point
				retPoint = getYesPoint();
				break;
			
		}

		return retPoint;
	}

	/**
	 * Method to question if the IFBox is selected.
	 * @return True if the IFBox is selected.
	 */
	public boolean isSelected()
	{
		return this.selected;
	}
}
