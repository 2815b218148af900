/*
 * Models the end node of a script diagram as an octagon that takes incoming ScriptLines but no
 * outgoing ones, so it can end a script but never start one. The constructor loads the icon and
 * records its size. Then the four-argument constructor or an xml2Box call builds the octagon, its
 * in-points and the label font from that size through createNewBox. paintBox draws an optional
 * selection halo, the icon and the label, using the cached font and text metrics. translate and
 * setSelected call the controller, so it must be non-null, and translate also needs the in-points
 * that createNewBox sets.
 */
package vdoc.vscript.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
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

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

//..//종료박스
public class StopBox extends Polygon implements VScriptBox {

    /**
     * Written as the Type child by box2XML and compared against it in xml2Box, so a saved element
     * is accepted only by a box of the matching type.
     */
    public static final String BOX_TYPE 	= "Stop";

    /**
     * Distance the selection halo in paintBox pushes out each octagon vertex. With 3, the diagonal
     * x and y shifts round to 1 and 3.
     */
    private final int DEF_SELECT_OFFSET   = 3;
    private final Color DEF_COLOR         = Color.black;
    private final Color DEF_FILL_COLOR    = Color.red;
    private final Color DEF_SELECT_COLOR  = Color.lightGray;
    private final Color DEF_TEXT_COLOR    = Color.white;
    /**
     * Label drawn in the box centre; createNewBox measures it and caches its width and height for
     * paintBox.
     */
    private final String DEF_NAME		  = InterUtil.getVscriptString( "STOP" );

    /**
     * Raw list of lines ending at this box, kept in insertion order; setFalseInPoint casts each
     * element to ScriptLine.
     */
    private List inLines                = new ArrayList();	    
    /**
     * Supplies the canvas for font metrics and icon loading, the delete action and the saved flag.
     */
    private Controller controller       = null;					  									  										  
    private boolean selected            = false;
    /**
     * setInPoints sets all three together. inPointSide is not a separate point: it refers to the
     * same object as leftInPoint or rightInPoint, so translate moves it without touching it
     * directly.
     */
    private Point leftInPoint           = null,
                  rightInPoint          = null,
                  inPointTop            = null,
                  inPointSide           = null;
    /**
     * Icon and its pixel size; the size sets the octagon's dimensions on every construction path.
     */
    private Image iconImage             = null;
    private Dimension iconImageDimension= null;
    private ImageObserver imageObserver = null;
    private Font iconFont               = null;
    /**
     * Label metrics measured with iconFont, used by paintBox to centre the text.
     */
    private int nNameWidth              = 0,
                nNameHeight             = 0;
    /**
     * Starts true and keeps its value when a loaded element has no OutputResult child.
     */
    private boolean alwaysOutputResp    = true;    

    /**
     * Leaves the polygon empty and the in-points null; a box made this way must be built by
     * xml2Box before it is painted, moved or hit-tested.
     */
    public StopBox( Controller controller, ImageObserver imageObserver ) {
        setController( controller );
        setImageObserver( imageObserver );

        String strFileName = InterUtil.getIconName( "StopXL" );
        // Runs after setController so setIconImage can wait for the image through the canvas
        // before measuring it.
        setIconImage( Toolkit.getDefaultToolkit().createImage( getClass().getResource( strFileName ) ) );	   
    }  

    public StopBox( Controller controller, ImageObserver imageObserver,
                    double dcx, double dcy ) {
        // Builds the octagon centred on (dcx, dcy) at the icon's size; a 40x40 icon gives a box
        // about 37 pixels across.
        this( controller, imageObserver );
        createNewBox( dcx, dcy, getIconImageDimension().getWidth(),
                      getIconImageDimension().getHeight() );
    }
    
    /**
     * Duplicates are allowed, so the same line added twice is stored twice.
     */
    public void addInLine( ScriptLine scriptLine ) {
        inLines.add( scriptLine );
    }

    public void addOutLine( ScriptLine scriptLine ) {
        // not supported for StopBox
    }

    /**
     * Saves the type, the output flag and the current bounds as x, y, width, height. xml2Box later
     * reads only x and y and takes the size from the icon again.
     */
    public Element box2XML( Document document ) {

        Element stopElement = document.createElement( "ScriptElement" );
        stopElement.appendChild( DOMUtil.createStringNode( document, "Type", BOX_TYPE ) );
        stopElement.appendChild( DOMUtil.createStringNode( document, "OutputResult", String.valueOf( this.isOutputResult() ) ) );    
        
        Rectangle bounds = this.getBounds();
        int[] boxDim = new int[4];
        boxDim[0] = (int)bounds.getX();
        boxDim[1] = (int)bounds.getY();
        boxDim[2] = (int)bounds.getWidth();
        boxDim[3] = (int)bounds.getHeight();        
        stopElement.appendChild( DOMUtil.createIntArrayNode( document, "BoxDim", boxDim ) );  
        
       return (Element)stopElement;
    }

    /**
     * Appends eight vertices to the inherited Polygon, starting at the lower right; paintBox reads
     * xpoints[0..7], so the octagon must be the polygon's first points. With a 40x40 icon centred
     * at (100, 100), dOffsetX ≈ 7.65 and dOffsetY ≈ 18.48, giving vertices such as (107, 118) and
     * (118, 107). Each axis mixes width- and height-based offsets, so the shape is a regular
     * octagon only for a square icon.
     */
    private void createNewBox( double dcx, double dcy,
                               double dWidth, double dHeight ) {

        double dOffsetX = ( Math.sin( Math.toRadians( 22.5 ) ) * dWidth ) / 2;
        double dOffsetY = ( Math.cos( Math.toRadians( 22.5 ) ) * dHeight ) / 2;

        addPoint( (int)( dcx + dOffsetX ), (int)( dcy + dOffsetY ) );
        addPoint( (int)( dcx + dOffsetY ), (int)( dcy + dOffsetX ) );
        addPoint( (int)( dcx + dOffsetY ), (int)( dcy - dOffsetX ) );
        addPoint( (int)( dcx + dOffsetX ), (int)( dcy - dOffsetY ) );
        addPoint( (int)( dcx - dOffsetX ), (int)( dcy - dOffsetY ) );
        addPoint( (int)( dcx - dOffsetY ), (int)( dcy - dOffsetX ) );
        addPoint( (int)( dcx - dOffsetY ), (int)( dcy + dOffsetX ) );
        addPoint( (int)( dcx - dOffsetX ), (int)( dcy + dOffsetY ) );

        // The top in-point is the middle of the upper edge, and the left and right ones are the
        // middles of the side edges: (100, 81), (81, 100) and (118, 100) for the box above.
        setInPoints( new Point( (int)( dcx ),
                                (int)( dcy - dOffsetY ) ),
                     new Point( (int)( dcx - dOffsetY ),
                                (int)( dcy ) ),
                     new Point( (int)( dcx + dOffsetY ),
                                (int)( dcy ) ) );

        // Sizing the label needs the canvas's font metrics; without a controller, iconFont and the
        // name metrics keep their defaults.
        if( getController() != null ) {
            Font font = getController().getScriptCanvas().getFont().deriveFont(
                        Font.BOLD );
            FontMetrics fontMetrics = getController().getScriptCanvas().getFontMetrics(
                                      font );
            int iTxtHeight = font.getSize();
            // Compares the label's size with the space it has: line height against the octagon's
            // full height, text width against 85% of the icon width. A 15-pixel line over 36.96
            // gives 0.41 and a 40-pixel string over 34 gives 1.18, so the ratio is 1.18.
            double dRatio = Math.max( (double)fontMetrics.getHeight()
                                      / ( 2.0 * dOffsetY ),
                                      (double)fontMetrics.stringWidth( DEF_NAME )
                                      / ( 0.85 * dWidth ) );
			
            // Only shrinks, never enlarges: a 12-point font divided by 1.18 becomes about 10.2
            // points, and the metrics are read again for that size.
            if( dRatio > 1.0 ) {
                font = font.deriveFont( (float)( iTxtHeight / dRatio ) );
                fontMetrics = getController().getScriptCanvas().getFontMetrics(
                              font );
            }

            setIconFont( font );
            setNameHeight( fontMetrics.getHeight() );
            setNameWidth( fontMetrics.stringWidth( DEF_NAME ) );
        }
    }

    /**
     * Removes by position and shifts later lines down; an index out of range throws from
     * List.remove.
     */
    public void delInLine( int nIndex ) {
        inLines.remove( nIndex );
    }

    /**
     * Removes the first equal line and does nothing if it is absent.
     */
    public void delInLine( ScriptLine scriptLine ) {
        inLines.remove( scriptLine );
    }

    public void delOutLine( int nIndex ) {
        // not supported for StopBox
    }

    public void delOutLine( ScriptLine scriptLine ) {
        // not supported for StopBox
    }

    private Controller getController() {
        return controller;
    }

    public List getInLines() {
        return inLines;
    }

    public Point getInPoint( int nFlag ) {
        // flag 3 selects the side in-point, anything else the top one
        if( nFlag == 3 ) {
            // The side point is the left or right in-point that setFalseInPoint picked.
            return getInPointSide();
        } else {
            return getInPointTop();
        }
    }

    private Point getLeftInPoint() {
        return leftInPoint;
    }

    /**
     * Returns null rather than an empty list, so callers walking out-lines must check for null.
     */
    public List getOutLines() {
        // not supported for StopBox
        return null;
    }

    public Point getOutPoint( int nFlag ) {
        // not supported for StopBox
        return null;
    }

    private Point getRightInPoint() {
        return rightInPoint;
    }

    private Point getTopInPoint() {
        return inPointTop;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Together with the next method, lets a script end here but never begin here.
     */
    public boolean isValidEndBox() {
        return true;
    }

    public boolean isValidStartBox() {
        return false;
    }

    /**
     * Drawing the icon needs an image observer; without one nothing is painted, not even the
     * selection halo.
     */
    public void paintBox( Graphics g ) {
        if( getImageObserver() == null ) {
            return;
        }

        Rectangle rectBound = getBounds();

        // The halo copies the octagon with each vertex pushed outward along its own diagonal. With
        // nOffsetX = round(1.15) = 1 and nOffsetY = round(2.77) = 3, vertex 0 moves right 1 and
        // down 3.
        if( isSelected() ) {
            int[] nXP = new int[8],
                      nYP = new int[8];
            int nOffsetX = (int)Math.round( Math.sin( Math.toRadians( 22.5 ) ) * DEF_SELECT_OFFSET ),
                nOffsetY = (int)Math.round( Math.cos( Math.toRadians( 22.5 ) ) * DEF_SELECT_OFFSET );
       
            nXP[0] = xpoints[0] + nOffsetX;
            nXP[1] = xpoints[1] + nOffsetY;
            nXP[2] = xpoints[2] + nOffsetY;
            nXP[3] = xpoints[3] + nOffsetX;
            nXP[4] = xpoints[4] - nOffsetX;
            nXP[5] = xpoints[5] - nOffsetY;
            nXP[6] = xpoints[6] - nOffsetY;
            nXP[7] = xpoints[7] - nOffsetX;
            
            nYP[0] = ypoints[0] + nOffsetY;
            nYP[1] = ypoints[1] + nOffsetX;
            nYP[2] = ypoints[2] - nOffsetX;
            nYP[3] = ypoints[3] - nOffsetY;
            nYP[4] = ypoints[4] - nOffsetY;
            nYP[5] = ypoints[5] - nOffsetX;
            nYP[6] = ypoints[6] + nOffsetX;
            nYP[7] = ypoints[7] + nOffsetY;

            Polygon polygon = new Polygon( nXP, nYP, 8 );
            g.setColor( DEF_SELECT_COLOR );
            g.fillPolygon( polygon );
            
            g.setColor( DEF_COLOR );
            g.drawPolygon( polygon );
        }

        // Centres the icon on the octagon's bounds; only the halo is drawn as a polygon, and the
        // box body comes from the icon.
        double dX = rectBound.getCenterX() - ( getIconImageDimension().getWidth() / 2.0 ),
              dY = rectBound.getCenterY() - ( getIconImageDimension().getHeight() / 2.0 );

        g.drawImage( getIconImage(), (int)dX, (int)dY, getImageObserver() );

        Font font = g.getFont();
        g.setColor( DEF_TEXT_COLOR );
        g.setFont( getIconFont() );
        // The x is the centre minus half the cached width (width 34 at centre 100 starts at 83);
        // the baseline sits a third of the cached text height below the vertical centre.
        g.drawString( DEF_NAME, (int)( rectBound.getCenterX() - ( getNameWidth()
                                       / 2.0 ) ), (int)( rectBound.getY()
                                               + ( getNameHeight() / 3.0 )
                                               + ( rectBound.getHeight() / 2.0 ) ) );
		// Puts back the caller's font so later painting on the same Graphics is unaffected.
		g.setFont( font );
    }

    private void setController( Controller controller ) {
        this.controller = controller;
    }

    /**
     * For each type-3 line, aims the side in-point at the edge facing its start box: right if that
     * box's centre is further right, left otherwise, including equal centres. With several type-3
     * lines the last in the list wins; with none the side point is unchanged.
     */
    public void setFalseInPoint() {
        for( int i = 0; i < inLines.size(); i++ ) {
            ScriptLine scriptLine = (ScriptLine)inLines.get( i );
            if( scriptLine.getLineType() == 3 ) {
                if( getBounds().getCenterX() < scriptLine.getStartBox().getBounds().getCenterX() ) {
                    setInPointSide( getRightInPoint() );
                } else {
                    setInPointSide( getLeftInPoint() );
                }
            }
        }
    }

    /**
     * Inserts at nIndex rather than replacing, shifting later lines up.
     */
    public void setInLine( int nIndex, ScriptLine scriptLine ) {
        inLines.add( nIndex, scriptLine );
    }

    public void setInPoints( Point inPointTop, Point leftInPoint,
                             Point rightInPoint ) {
        setInPointTop( inPointTop );
        setLeftInPoint( leftInPoint );
        setRightInPoint( rightInPoint );
        // Resets the side point to the left one; setFalseInPoint must run again to turn it right.
        setInPointSide( getLeftInPoint() );
    }

    public void setOutLine( int nIndex, ScriptLine scriptLine ) {
        // not support for StopBox
    }

    /**
     * Also refreshes the delete action through the controller, so the controller must be set.
     */
    public void setSelected( boolean selected ) {
        this.selected = selected;
        getController().getAction( getController().ACT_DEL ).updateState();
    }
    
    /**
     * Polygon.translate moves the vertices and their bounds. The in-points are separate objects
     * and move here; inPointSide follows because it refers to one of them. Marks the script as
     * unsaved.
     */
    public void translate( int nX, int nY ) {
        super.translate( nX, nY );
        getLeftInPoint().translate( nX, nY );
        getRightInPoint().translate( nX, nY );
        getTopInPoint().translate( nX, nY );

        getController().setSaved( false );
    }
    
    public void updateOutPoint() {
        // not support for StopBox
    }
    
    /**
     * Returns false without changes when the element is not a ScriptElement or holds another box
     * type.
     */
    public boolean xml2Box(Element scriptElement) throws DOMUtilException{ 

        if( scriptElement.getNodeName().equals( "ScriptElement" ) ) {              
            String strType =  DOMUtil.readStringNode( scriptElement, "Type" );
            
            if( !strType.equals( BOX_TYPE ) ) {
                return false;
            }

            String sOuputResult = DOMUtil.readStringNode( scriptElement, "OutputResult" );
            // A missing OutputResult child keeps the current flag; any text other than "true",
            // ignoring case, sets it false.
            if( sOuputResult != null ) {
                this.setOutputResultFlag( Boolean.valueOf( sOuputResult ).booleanValue() );
            } 
              
            // BoxDim holds the saved bounds' x, y, width and height. Only x and y are used here,
            // and adding the octagon's half-span turns that top-left corner back into a centre. The
            // saved width and height are ignored in favour of the current icon size.
            int[] nDim = DOMUtil.readIntArrayNode( scriptElement, "BoxDim" );  
            double dcx = nDim[0];
            double dcy = nDim[1];
            double dWidth = getIconImageDimension().getWidth();
            double dHeight = getIconImageDimension().getHeight();

            // With a 40x40 icon, a stored corner of (100, 60) gives a centre of about (118.5,
            // 78.5).
            createNewBox( dcx + ( Math.cos( Math.toRadians( 22.5 ) ) * dWidth ) / 2,
                          dcy + ( Math.cos( Math.toRadians( 22.5 ) ) * dHeight ) / 2,
                      dWidth, dHeight );
            return true;
        }

        return false;
    }
    
    /**
     * Places the box centred at (nOffsetX, nOffsetY) at the icon's size, rather than at a position
     * taken from BoxDim.
     */
    public boolean xml2Box(Element scriptElement,Document document,int nOffsetX, int nOffsetY) throws DOMUtilException{ 

        if( scriptElement.getNodeName().equals( "ScriptElement" ) ) {              
            String strType =  DOMUtil.readStringNode( scriptElement, "Type" );
            
            if( !strType.equals( BOX_TYPE ) ) {
                return false;
            }

            String sOuputResult = DOMUtil.readStringNode( scriptElement, "OutputResult" );
            if( sOuputResult != null ) {
                this.setOutputResultFlag( Boolean.valueOf( sOuputResult ).booleanValue() );
            } 
              
            DOMUtil.readIntArrayNode( scriptElement, "BoxDim" );  
            double dWidth = getIconImageDimension().getWidth();
            double dHeight = getIconImageDimension().getHeight();
            createNewBox( nOffsetX, nOffsetY,
                      dWidth, dHeight );             
            return true;
        }
        return false;
    }

    /**
     * Always returns false, whatever the element.
     */
    public boolean xml2Box( Element boxElement, Document document, String strCaption ) throws DOMUtilException {
        //Nothing to do
        return false;
    }    

    private void setLeftInPoint( Point inPoint ) {
        this.leftInPoint = inPoint;
    }

    private void setRightInPoint( Point inPoint ) {
        this.rightInPoint = inPoint;
    }

    private Point getInPointTop() {
        return inPointTop;
    }

    private void setInPointTop( Point inPointTop ) {
        this.inPointTop = inPointTop;
    }

    private Point getInPointSide() {
        return inPointSide;
    }

    private void setInPointSide( Point inPointSide ) {
        this.inPointSide = inPointSide;
    }

    private Image getIconImage() {
        return iconImage;
    }

    /**
     * Waits on a MediaTracker bound to the canvas until the icon has loaded, so the size read
     * below is known. Without a controller there is no wait, and Image.getWidth returns -1 while
     * the image is still loading.
     */
    private void setIconImage( Image iconImage ) {
        this.iconImage = iconImage;

        if( getController() != null ) {
            MediaTracker mediaTracker = new MediaTracker(
                                            getController().getScriptCanvas() );
            mediaTracker.addImage( getIconImage(), 0 );
            try {
                mediaTracker.waitForID( 0 );
            } catch( InterruptedException ex ) {}
        }

        setIconImageDimension( new Dimension( this.iconImage.getWidth( null ),
                                              this.iconImage.getHeight( null ) ) );
    }

    private Dimension getIconImageDimension() {
        return iconImageDimension;
    }

    private void setIconImageDimension( Dimension iconImageDimension ) {
        this.iconImageDimension = iconImageDimension;
    }

    private ImageObserver getImageObserver() {
        return imageObserver;
    }

    private void setImageObserver( ImageObserver imageObserver ) {
        this.imageObserver = imageObserver;
    }

    private int getNameHeight() {
        return nNameHeight;
    }

    private void setNameHeight( int nNameHeight ) {
        this.nNameHeight = nNameHeight;
    }

    private int getNameWidth() {
        return nNameWidth;
    }

    private void setNameWidth( int nNameWidth ) {
        this.nNameWidth = nNameWidth;
    }

    private Font getIconFont() {
        return iconFont;
    }

    private void setIconFont( Font iconFont ) {
        this.iconFont = iconFont;
    }

    /**
     * isOutputResult and getOutputResultFlag return the same field; box2XML writes it through
     * isOutputResult.
     */
    public boolean isOutputResult() {
        return alwaysOutputResp;
    }

    public boolean getOutputResultFlag() {
        return alwaysOutputResp;
    }


    public void setOutputResultFlag( boolean bFlag ) {
        alwaysOutputResp = bFlag;
    }    
}
