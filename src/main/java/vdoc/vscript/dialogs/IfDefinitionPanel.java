/*
 * Draws a small diagram of an if statement: an if box, a TRUE end box below it and a FALSE end box
 * to its right, joined by two lines, with the condition and its inverse written beside them. The
 * boxes and lines are created lazily on first use and kept, and each paint recomputes their places
 * from the current panel size. setIfData registers the panel as a listener on the IfData so edits
 * to variable, condition or value trigger a repaint. Each shape receives the controller current at
 * its creation, so setController must run before the first paint to reach them.
 */
package vdoc.vscript.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import vdoc.gui.DialogConstants;
import vdoc.vscript.Controller;
import vdoc.vscript.data.IfData;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;

public class IfDefinitionPanel extends JPanel implements PropertyChangeListener, DialogConstants {

	private IfBox ifBox = null;
	private ScriptLine trueLine = null;
	private ScriptLine falseLine = null;
	private StopBox falseEndBox = null;

	private IfData ifData = null;
	private ScriptBox trueEndBox = null;
	private Controller controller = null;
	
public IfDefinitionPanel() {
	super();
	this.setPreferredSize(new Dimension(300, 200));
	this.setFont(TEXTAREA_FONT);
}

/**
 * Calls this() first so size and font are set before the data is attached and the listener
 * registered.
 */
public IfDefinitionPanel(IfData ifData) {
	this();
	this.setIfData(ifData);
}

/**
 * Repaints the panel when the variable, condition or value of the if data changes.
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(PropertyChangeEvent evt) {
	// Any other property name is ignored and causes no repaint.
	if(evt.getPropertyName().equals("variable")||
			evt.getPropertyName().equals("condition")||
			evt.getPropertyName().equals("value")){
		repaint();
	}
}
private StopBox getFalseEndBox() {
	if (falseEndBox == null) {
		// Built once, on the first call, with the controller current at that moment.
		falseEndBox = new StopBox(getController(),this,50.0,50.0);
	}	
	return falseEndBox;
}
private ScriptLine getFalseLine() {
	if (falseLine == null) {
		// Fetches the if box and FALSE end box through their getters so both exist before the line
		// joins them.
		falseLine = new ScriptLine(getController(),this,3,this.getIfBox(), this.getFalseEndBox());
	}	
	return falseLine;
}
private IfBox getIfBox() {
	if (ifBox == null) {
		ifBox = new IfBox(getController(),this, 50.0, 50.0);
	}
	return ifBox;
}

public IfData getIfData() {
	return ifData;
}
private ScriptBox getTrueEndBox() {
	if (trueEndBox == null) {
		trueEndBox = new ScriptBox(getController(),this, 0, 50.0, 50.0, "testing");
	}	
	return trueEndBox;
}
private ScriptLine getTrueLine() {
	if (trueLine == null) {
		trueLine = new ScriptLine(getController(),this,2,this.getIfBox(), this.getTrueEndBox());
	}	
	return trueLine;
}



@Override
public void paintComponent(Graphics g) {
	super.paintComponent(g);
	// The rectangle starts at the origin with the panel's size, so the white fill clears the whole
	// panel.
	Rectangle rectBounds = new Rectangle((int)getSize().getWidth(), (int)getSize().getHeight());
	g.setColor(Color.white);
	g.fillRect((int)rectBounds.getX(), (int)rectBounds.getY(), (int)rectBounds.getWidth(), (int)rectBounds.getHeight());
	g.setColor(Color.black);
	
	// Position the if box near the upper left.
	Rectangle rectIfBoxBounds = getIfBox().getBounds();
	double centerIfBoxX = rectIfBoxBounds.getCenterX();
	double centerIfBoxY = rectIfBoxBounds.getCenterY();
	// translate moves by an offset, so each offset is the target centre minus the current centre.
	// A box at 0,0 sized 50x50 has centre 25,25 and moves by 25,50 to centre 50,75. Because it is
	// recomputed from current bounds, repeated paints land on the same spot.
	double newIfBoxX = rectIfBoxBounds.getWidth() - centerIfBoxX;
	double newIfBoxY = 1.5 * rectIfBoxBounds.getHeight() - centerIfBoxY;
	getIfBox().translate((int)newIfBoxX, (int)newIfBoxY);
	
	// Position the FALSE end box on the right, level with the if box.
	rectIfBoxBounds = getIfBox().getBounds();
	centerIfBoxX = rectIfBoxBounds.getCenterX();
	centerIfBoxY = rectIfBoxBounds.getCenterY();
	Rectangle rectFalseEndBoxBounds = getFalseEndBox().getBounds();
	// Centres the FALSE box at 90% of the panel width, which is 270 for a 300-wide panel, at the
	// if box's height.
	double newFalseEndBoxX = rectBounds.getWidth() * 0.9 - rectFalseEndBoxBounds.getCenterX();
	double newFalseEndBoxY = centerIfBoxY - rectFalseEndBoxBounds.getCenterY();
	getFalseEndBox().translate((int)newFalseEndBoxX, (int)newFalseEndBoxY);
	
	// Position the TRUE end box below the if box,
	// near the bottom.
	Rectangle rectTrueEndBoxBounds = getTrueEndBox().getBounds();
	double newTrueEndBoxX = centerIfBoxX - rectTrueEndBoxBounds.getCenterX();
	// Centres the TRUE box under the if box at 90% of the panel height, which is 180 for a
	// 200-high panel.
	double newTrueEndBoxY = rectBounds.getHeight() * 0.9 - rectTrueEndBoxBounds.getCenterY();
	getTrueEndBox().translate((int)newTrueEndBoxX, (int)newTrueEndBoxY);
	
	// Display 'true' and 'not true' labels.
	// We do this first so that the labels will
	// appear beneath the lines and boxes.
	FontMetrics  fm= getFontMetrics(getFont());
	double correctionFactorX = 0.0;
	double correctionFactorY =  0.0;
	// Labels are written only once a real variable is chosen: not null, not empty and not the
	// default.
	if (getIfData() != null && getIfData().getVariable() != null && 
		getIfData().getVariable().length() > 0 && !getIfData().getVariable().equals(IfData.DEF_VARIABLE)) {
		
		StringBuffer statement = new StringBuffer();
		statement.append(getIfData().getVariable());
		statement.append(' ');
		// getCondition is an index into CONDITIONS.
		statement.append(IfData.CONDITIONS[getIfData().getCondition()]);
		statement.append(' ');
		statement.append(getIfData().getValue());

		Point2D startPnt = this.getTrueLine().getStartPnt();
		Point2D endPnt = this.getTrueLine().getEndPnt();
		// The TRUE label sits a quarter of the if box width right of the line's end, halfway down
		// the line.
		double xPosition = endPnt.getX() + ifBox.getBounds().getWidth()/4,
			   yPosition = (endPnt.getY()+startPnt.getY())/2;
		g.drawString(statement.toString(), (int)xPosition, (int)yPosition);
		
		StringBuffer oppositeStatement = new StringBuffer();
		oppositeStatement.append(getIfData().getVariable());
		oppositeStatement.append(' ');
		oppositeStatement.append(IfData.CONDITIONS[getIfData().getInverseCondition()]);
		oppositeStatement.append(' ');
		oppositeStatement.append(getIfData().getValue());

		endPnt = this.getTrueLine().getEndPnt();
		xPosition = endPnt.getX() + ifBox.getBounds().getWidth()/1.5;
		// The FALSE label sits 1.2 text lines above the end of the FALSE line.
		yPosition = getFalseLine().getEndPnt().getY()-1.2*fm.getHeight();
		g.drawString(oppositeStatement.toString(), (int)xPosition, (int)yPosition);
	}
	
	// Display the boxes that make up the statement and paint the lines
	// connecting them.
	getIfBox().paintBox(g);
	getTrueLine().paintLine(g);
	getFalseLine().paintLine(g);

}
public void setIfData(IfData newIfData) {
	ifData = newIfData;
	// A null argument fails here, when the listener is registered.
	ifData.addPropertyChangeListener(this);
}

public Controller getController() {
	return controller;
}
/**
 * Only shapes created after this call receive the new controller.
 */
public void setController(Controller controller) {
	this.controller = controller;
}
}
