/*
 * Defines what the script editor needs from a diagram box: attaching incoming and outgoing
 * ScriptLines and their anchor points, saving to and loading from XML, painting, selection and
 * movement.
 */
package vdoc.vscript.graphics;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.xml.DOMUtilException;

public interface VScriptBox {
	
	public void addInLine( ScriptLine line );
	public void addOutLine( ScriptLine line );
	
	public Element box2XML( Document document );
	/**
	 * StopBox takes contains and getBounds from java.awt.Polygon, so hit testing follows its
	 * octagon outline.
	 */
	public boolean contains( Point point );
	
	public void delInLine( int index );
	public void delInLine( ScriptLine line );
	public void delOutLine( int index );
	public void delOutLine( ScriptLine line );

	public Rectangle getBounds();

	public List getInLines();
	/**
	 * In StopBox, flag 3 picks the side anchor and any other value the top; its out-line methods
	 * return null or do nothing.
	 */
	public Point getInPoint( int nFlag );
	public List getOutLines();
	public Point getOutPoint( int nFlag );

	public boolean isSelected();
	public boolean isValidEndBox();
	public boolean isValidStartBox();
	
	public void paintBox( Graphics g );

	public void setFalseInPoint();
	public void setInLine( int index, ScriptLine line );

	public void setOutLine( int index, ScriptLine line );
	public void setSelected( boolean selected );
	
	public void translate( int nX, int nY );
	public void updateOutPoint();

    public boolean xml2Box( Element scriptElement ) throws DOMUtilException;

    public boolean xml2Box( Element scriptElement, Document document, int nOffsetX, int nOffsetY) throws DOMUtilException;
    
    public boolean xml2Box( Element boxElement, Document document, String strCaption ) throws DOMUtilException;
}
