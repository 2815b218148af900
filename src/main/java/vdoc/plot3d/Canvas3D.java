/*
 * Shows a pre-rendered BufferedImage of a 3-D plot as a Swing component and draws axes, tick
 * labels, axis names and an optional blue-to-red colour legend into that image before copying it
 * to the screen. Mouse drags change the shared transMatrix, the camera's post-view tilt and the
 * zoom scale. After each change, autoFill refits the camera's view volume to the projected
 * bounding box, checkVisiblePlane picks which bounding faces and tick sets to show, and the
 * rendering engine is asked to map colours before a repaint. setMinMaxCenter and six faces in
 * boundingList must be supplied before any drag. A left click picks a plotted point and opens a
 * dialog with its inputs and responses, and a popup trigger offers saving the graph and, when data
 * was set, exporting it.
 */
package vdoc.plot3d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import vdoc.actions.View3DScatterPlot;
import vdoc.gui.Controller;
import vdoc.jfree.chart.SaveGraph;
import vdoc.post.ExportGraphData;
import vdoc.post.doe.Approx3DPlot;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Listens to its own mouse events; both constructors register the instance as mouse and
 * mouse-motion listener, so no outside wiring is needed for rotation, zoom, picking or the popup.
 */
public class Canvas3D 
extends JComponent
implements MouseListener, MouseMotionListener
{
	protected BufferedImage image = null;
	protected Camera camera = null;
	protected RenderingEngine render = null;
	/**
	 * checkVisiblePlane appends three bounding faces to this list, and the left-drag handler
	 * removes the last three entries before calling it again, so those faces must stay at the tail
	 * of the list.
	 */
	protected List geometryList = null;
	protected List tickList = null;
	/**
	 * The four used lists are parallel: entry j of each describes the same axis, and
	 * checkVisiblePlane fills them in the order y, x, z, which is the order paintComponent relies
	 * on to choose labels.
	 */
	protected List usedTickList = null;
	protected List usedTickEndList = null;
	protected List usedTickTextList = null;
	protected List usedAxisNameList = null;
	/**
	 * Expected to hold six faces, read in pairs by index: 0/1 for the tilt-dependent face, 2/3 and
	 * 4/5 for the faces chosen by depth.
	 */
	protected List boundingList = null;
	private Vector3d oldPt = null;
	private Vector3d newPt = null;
	/**
	 * Accumulates the z-axis rotations from horizontal drags; getTransMatrix combines it with
	 * normalMatrix for every projection.
	 */
	private Matrix3d transMatrix = Matrix3d.unit();
	private Matrix3d matrixInverse = Matrix3d.unit();
	protected Matrix3d normalMatrix = Matrix3d.unit();
	private Vector3d pt = null;
	private Vector3d ptEnd = null;
	private Vector3d ptText = null;
	private Vector3d projPt = null;
	private Vector3d projPtEnd = null;
	private Vector3d projPtText = null;
	private Vector3d axisText = null;
	private Vector3d projAxisText = null;
	private Vector3d pt0 = null;
	private GeometryArray tick = null;
	private GeometryArray tickEnd = null;
	private GeometryArray tickText = null;
	private Vector3d dragVector = null;
	private Vector3d rotationAxis = null;
	private Vector3d pt1 = null;
	private Vector3d pt2 = null;
	private Vector3d pt3 = null;
	private GeometryArray face1 = null;
	private GeometryArray face2 = null;
	private Vector3d tmp1 = null;
	private Vector3d tmp2 = null;
	private Vector3d vector1 = null;
	private Vector3d vector2 = null;
	private Vector3d vector = null;
	/**
	 * Accumulated tilt from vertical drags in radians, clamped by mouseDragged to the range from
	 * -π to 0; checkVisiblePlane uses it to choose between faces 0 and 1.
	 */
	private double angleX = 0;
	private String xAxisName = "X Axis";
	private String yAxisName = "Y Axis";
	private String zAxisName = "Z Axis";
	private Vector3d min;    // bounding
	private Vector3d max;    // bounding
	private Vector3d center; // bounding
	/**
	 * Eight corners of the min/max box, rebuilt on each autoFill call and reused by setSpan.
	 */
	private Vector3d[] corner = null;
	private Vector3d viewCenter;
	/**
	 * Multiplier on the fitted half-width and half-height in autoFill; the starting value 1.5
	 * leaves a margin around the box, and ctrl-drag changes it.
	 */
	private double scale = 1.5;
	/**
	 * Indices into boundingList of the three faces last chosen by checkVisiblePlane, so
	 * updateVisblePlane can rebuild the same view without reprojecting.
	 */
	private int[] faceID = null;
	/**
	 * Per axis (0 = x, 1 = y, 2 = z), 1 or 2 records which of the face's two tick sets was chosen.
	 */
	private int[] axisID = null;
	private boolean bShowColorScale = true;
	private Controller controller;
	private Approx3DPlot approxPlot;
	private View3DScatterPlot scatterPlot;
	/**
	 * Indexed as [column][row]: getExportData takes the row count from scatterData[0].length and
	 * reads one value per header name from each column.
	 */
	private double[][] scatterData = null;
	private String[] names;
	private JPopupMenu popupMenu = null;

	/**
	 * Used for scatter plots; approxPlot stays null, so mouseClicked reads point data from
	 * scatterPlot.
	 */
	public Canvas3D(BufferedImage image, View3DScatterPlot scatterPlot)
	{
		setImage(image);
		addMouseListener(this);
		addMouseMotionListener(this);
		camera = new Camera();
		render = new RenderingEngine(this);
		geometryList = new LinkedList();
		tickList = new LinkedList();
		usedTickList = new LinkedList();
		usedTickEndList = new LinkedList();
		usedTickTextList = new LinkedList();
		usedAxisNameList = new LinkedList();
		boundingList = new LinkedList();
		oldPt = new Vector3d();
		newPt = new Vector3d(); 
		pt = new Vector3d();
		ptEnd = new Vector3d();
		ptText = new Vector3d();	 	 
		dragVector = new Vector3d();
		rotationAxis = new Vector3d();
		pt1 = new Vector3d();
		pt2 = new Vector3d();
		pt3 = new Vector3d();
		faceID = new int[3];
		axisID = new int[3];
		corner = new Vector3d[8];
		this.scatterPlot = scatterPlot;
	}

	/**
	 * Same set-up as the scatter-plot constructor, but stores the approximation plot, which
	 * mouseClicked checks first.
	 */
	public Canvas3D(BufferedImage image, Approx3DPlot approxPlot)
	{
		setImage(image);
		addMouseListener(this);
		addMouseMotionListener(this);
		camera = new Camera();
		render = new RenderingEngine(this);
		geometryList = new LinkedList();
		tickList = new LinkedList();
		usedTickList = new LinkedList();
		usedTickEndList = new LinkedList();
		usedTickTextList = new LinkedList();
		usedAxisNameList = new LinkedList();
		boundingList = new LinkedList();
		oldPt = new Vector3d();
		newPt = new Vector3d(); 
		pt = new Vector3d();
		ptEnd = new Vector3d();
		ptText = new Vector3d();	 	 
		dragVector = new Vector3d();
		rotationAxis = new Vector3d();
		pt1 = new Vector3d();
		pt2 = new Vector3d();
		pt3 = new Vector3d();
		faceID = new int[3];
		axisID = new int[3];
		corner = new Vector3d[8];
		this.approxPlot = approxPlot;
	}


	/**
	 * Resizes the component to the new image, because getPreferredSize reports the image
	 * dimensions.
	 */
	public void setImage(BufferedImage image){
		this.image = image;
	    java.awt.Dimension newSize = getPreferredSize();
	    setSize(newSize);  
	}	
	public BufferedImage getImage(){
		return image;
	}
	
	public void setCamera(Camera camera){
		this.camera = camera;
	}
	public Camera getCamera(){
		return this.camera;
	}
	
	/**
	 * Calls render.mapColor, the same call each drag branch makes before repainting.
	 */
	public void refresh(){
		render.mapColor();
	}	
	
	public void setAngleX(double angleX){
		this.angleX = angleX;
	}
	
	/**
	 * Stores the references without copying, so later changes to these vectors affect autoFill; it
	 * must be called before autoFill or any drag, which dereference all three.
	 */
	public void setMinMaxCenter(Vector3d min, Vector3d max, Vector3d center){
		this.min = min;
		this.max = max;
		this.center = center;
	}
	
	public void setViewCenter(Vector3d viewCenter){
		this.viewCenter = viewCenter;
	}
	
	public void setShowColorScale(boolean bShowColorScale) {
		this.bShowColorScale = bShowColorScale;
	}
	
  /**
   * A missing image gives a 0 x 0 size, which setImage then applies to the component.
   */
  protected java.awt.Dimension getImageSize(){
    if (image != null) {
      return new java.awt.Dimension(image.getWidth(), image.getHeight());
    } 
    return new java.awt.Dimension(0, 0);
  }	
  
  public java.awt.Dimension getPreferredSize(){
    return getImageSize();
  }
  
	public void setController(Controller controller) {
		this.controller = controller;
	}
	public Controller getController() {
		return controller;
	}
  
  /**
   * Draws the overlays into the backing image rather than onto g, so the image passed to SaveGraph
   * also carries the labels and legend; nothing is drawn while the geometry list is empty.
   */
  public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(getGeometryList().size()==0) return; 
		// This Graphics2D targets the image and is kept across both branches, including the legend
		// code, which also draws through it.
		Graphics2D g2 = getImage().createGraphics();
		g2.setColor(Color.black);	
		FontMetrics fm = g2.getFontMetrics();		
		float textValue = 0;
		float fv = 0;
		float lv = 0;
		g2.setStroke(new BasicStroke(2.0f));			
		// Index j selects the axis: 0 labels with the tick's y coordinate and yAxisName, 1 with x
		// and xAxisName, 2 with z and zAxisName, matching the order checkVisiblePlane adds tick
		// sets.
		for(int j=0; j< usedTickList.size(); j++){
			tick = (GeometryArray)usedTickList.get(j); 
			tickEnd = (GeometryArray)usedTickEndList.get(j); 	
			tickText = (GeometryArray)usedTickTextList.get(j);	
			axisText = (Vector3d)usedAxisNameList.get(j);
			projAxisText = camera.project(axisText, getTransMatrix());
			for(int i=0; i<tick.getVertexCount(); i++){
				tick.getCoordinate(i, pt);
				projPt = camera.project(pt, getTransMatrix());
				tickEnd.getCoordinate(i, ptEnd); 
				projPtEnd = camera.project(ptEnd, getTransMatrix());	
				tickText.getCoordinate(i, ptText);	
				projPtText = camera.project(ptText, getTransMatrix());	
				// The first projected tick is kept so that, after the loop, a line from it to the
				// last projected tick draws the axis itself.
				if(i==0) pt0 = new Vector3d(projPt);				
				// Tick labels show the unprojected world coordinate of each tick point, centred on
				// the projected text point by half the string bounds.
				if(j==0) {
					textValue = (float)pt.y;
				}
				else if(j==1) {
					textValue = (float)pt.x; 
				}else if(j==2) {
					textValue = (float)pt.z; 
					// The first and last z tick values become the bottom and top labels of the
					// colour legend; with fewer than three axes drawn they stay 0.
					if(i==0) fv = textValue;
					if(i==tick.getVertexCount()-1) lv = textValue;
				}					
				g2.drawLine((int)projPt.x, (int)projPt.y, (int)projPtEnd.x, (int)projPtEnd.y);
				String numText = Float.toString(textValue);
				Rectangle2D bounds = fm.getStringBounds(numText, g2);
				g2.drawString(numText, 
						(int)(projPtText.x - bounds.getWidth()/2), 
						(int)(projPtText.y + bounds.getHeight()/2));	 				
			}
			g2.drawLine((int)pt0.x, (int)pt0.y, (int)projPt.x, (int)projPt.y);	
			if(j==0) {
				String numText = yAxisName;
        Rectangle2D bounds = fm.getStringBounds(numText, g2);
        g2.drawString(numText,
           (int)(projAxisText.x - bounds.getWidth()/2),
           (int)(projAxisText.y + bounds.getHeight()/2));
			}
			else if(j==1) {
				String numText = xAxisName;
        Rectangle2D bounds = fm.getStringBounds(numText, g2);
        g2.drawString(numText, 
        		(int)(projAxisText.x - bounds.getWidth()/2), 
        		(int)(projAxisText.y + bounds.getHeight()/2));				
			}else if(j==2) {
        String numText = zAxisName;
        Rectangle2D bounds = fm.getStringBounds(numText, g2);
        // The z-axis name is drawn rotated: translate to the text point, shifted down by half the
        // text width so the rotated text is centred, rotate by -90 degrees, draw at the origin,
        // then undo the rotation and the translation in reverse order so later drawing is not
        // transformed.
        g2.translate((int)projAxisText.x,(int)(projAxisText.y + bounds.getWidth()/2));
        g2.rotate(Math.toRadians(-90));
        g2.drawString(numText,0,0);
        g2.rotate(-Math.toRadians(-90));
        g2.translate(-(int)projAxisText.x,-(int)(projAxisText.y + bounds.getWidth()/2));	
			}			
		}
		
		// Without the legend, the image with axes and labels is copied to the screen at its own
		// size.
		if(!bShowColorScale) {
			java.awt.Dimension dim = getImageSize();					
			g.drawImage(getImage(), 
					0, 0, dim.width, dim.height, 
					0, 0, getImage().getWidth(), getImage().getHeight(), null);
			return;
		}			
		/* 色標制作 */
		float height = 4;
		float width = 5;			
		Color score1 = Color.blue;
		Color score2 = Color.cyan;
		Color score3 = Color.yellow;
		Color score4 = Color.red;
		// Fifteen cells, split into three bands of five: blue to cyan, cyan to yellow, yellow to
		// red. For i = 7, s ≈ 0.467 falls in the middle band, f = (7 - 5)·3/15 = 0.4, and the
		// colour is (0.4·255 + 0.6·0, 255, 0.4·0 + 0.6·255) = (102, 255, 153).
		int nCell = 15;			
		for(int i=0; i<nCell; i++){
			int r=0;
			int gg=0;
			int bb=0;
			float s = (float)i/nCell;
			/*score1：蓝色 score2：青色 score3：黄色 score4：红色*/			
			if(s<1.0f/3){
				float f = (float)(i*3.0/nCell);				
				r = (int)(score2.getRed()*f + score1.getRed()*(1.0f-f));
				gg = (int)(score2.getGreen()*f + score1.getGreen()*(1.0f-f));
				bb = (int)(score2.getBlue()*f + score1.getBlue()*(1.0f-f));
			}				
			else if(s>=1.0f/3 && s<2.0f/3){
				float f = (float)((i-nCell/3.0)*3.0/nCell);
				r = (int)(score3.getRed()*f + score2.getRed()*(1.0f-f));
				gg = (int)(score3.getGreen()*f + score2.getGreen()*(1.0f-f));
				bb = (int)(score3.getBlue()*f + score2.getBlue()*(1.0f-f));					
				
			}				
			else {
				float f = (float)((i-2*nCell/3.0)*3.0/nCell);
				r = (int)(score4.getRed()*f + score3.getRed()*(1.0f-f));
				gg = (int)(score4.getGreen()*f + score3.getGreen()*(1.0f-f));
				bb = (int)(score4.getBlue()*f + score3.getBlue()*(1.0f-f));				
			}	            
			Color pointColor = new Color(r,gg,bb); 			
      // Cells sit 100 px from the image's right edge and stack upward from y = 80, each 4 px above
      // the previous, so cell 14 is at y = 24.
      Rectangle2D.Float block  = new Rectangle2D.Float((float)(image.getWidth()-100), 
      		(float)(80+(0-height)*i), (float)width, (float)width);
        g2.setPaint(pointColor);
      g2.fill(block);
		}	
	    g2.setPaint(Color.black);
	    String numText = Float.toString(fv);
	    Rectangle2D bounds = fm.getStringBounds(numText, g2);
	    // The first z value is placed beside the bottom of the legend at y = 80, 10 px right of
	    // the cells.
	    g2.drawString(numText, (int)(image.getWidth()-100+10), (int)(80.0+bounds.getHeight()/2));
	    
	    String numText1 = Float.toString(lv);
	    Rectangle2D bounds1 = fm.getStringBounds(numText1, g2);
	    // The last z value is placed beside the top at y = 80 - 4·15 = 20.
	    g2.drawString(numText1, (int)(image.getWidth()-100+10), (int)(80+(0-height)*nCell+bounds1.getHeight()/2));
	    
			java.awt.Dimension dim = getImageSize();					
			g.drawImage(getImage(), 
					0, 0, dim.width, dim.height, 
					0, 0, getImage().getWidth(), getImage().getHeight(), null);			
	}	  
  
  /**
   * paintComponent uses the y name for the first used tick set, the x name for the second and the
   * z name for the third.
   */
  public void setAxisName(String xName, String yName, String zName){
  	xAxisName = xName;
  	yAxisName = yName;
  	zAxisName = zName;
  }   
  
  /**
   * Inserts at a list position, so later indices shift; removeGeometry and the drag handler's tail
   * removals work by position too.
   */
  public void Insert(int index, GeometryArray geometry){
  	geometryList.add(index, geometry);
  }
  public void add(GeometryArray geometry){
  	geometryList.add(geometry);
  }  
  public void clear(){
  	geometryList.clear();
  } 
  public void addUsedTick(GeometryArray geometry){
  	usedTickList.add(geometry);
  }
  public void clearTick(){
  	usedTickList.clear();
  }  
  
  public void addUsedTickEnd(GeometryArray geometry){
  	usedTickEndList.add(geometry);
  }
  public void clearTickEnd(){
  	usedTickEndList.clear();
  } 
  
  public void addUsedTickText(GeometryArray geometry){
  	usedTickTextList.add(geometry);
  }
  public void addUsedAxisName(Vector3d pt){
  	usedAxisNameList.add(pt);
  }  
  public void clearAxisName(){
  	usedAxisNameList.clear();
  }
  public void addTick(GeometryArray geometry){
    tickList.add(geometry);;
  } 
  public void addBoundingBox(GeometryArray geometry){
  	boundingList.add(geometry);
  }
  public void clearBoundingBox(){
  	boundingList.clear();
  } 
  
  public void removeGeometry(int index){
  	geometryList.remove(index);
  }   
  public List getGeometryList(){
  	return geometryList;
  } 
  
  public List getBoundingList(){
  	return boundingList;
  }
  public List getTickList(){
  	return tickList;
  }  
  
  /**
   * Despite its name it returns nothing; it stores the inverse of transMatrix times the camera's
   * model-view matrix in matrixInverse.
   */
  public void getInverseMatrix(){
  	matrixInverse = Matrix3d.inverse(Matrix3d.mul(transMatrix, camera.getModelViewMatrix()));  
  }
  
  /**
   * Builds a new product on every call, so each projection in paint and plane selection sees the
   * current normalization and drag rotation.
   */
  public Matrix3d getTransMatrix(){
  	return Matrix3d.mul(normalMatrix, transMatrix);
  }
  /**
   * Starts from the unit matrix and multiplies in the argument, replacing any rotation accumulated
   * by earlier drags.
   */
  public void setTransMatrix(Matrix3d matrix){
  	transMatrix = Matrix3d.unit();
  	transMatrix.mul(matrix);
  }
  public void setNormalizeMatrix(Matrix3d matrix){
  	normalMatrix = Matrix3d.unit();
  	normalMatrix.mul(matrix);
  }  
  
  
  /**
   * Records the click position as the hit point for the pick test; z is zeroed because only the
   * screen position matters.
   */
  public void mouseClicked(MouseEvent e) {	  
	newPt.x = e.getX();
	newPt.y = e.getY();
	newPt.z = 0; 
	// Matches the exact modifier set, so a left click with any modifier key held does no picking.
	switch (e.getModifiers()) {
	case InputEvent.BUTTON1_MASK: // left button			
	  render.setHitPoint(newPt);
	  render.setPickTest(true);
	  render.pickTest();
	  if(render.getPickList().size() != 0){	  
	    // The last entry of the pick list is used as the picked point's index into the
	    // design-point and design-response arrays.
	    int ptID = (Integer)render.getPickList().get(render.getPickList().size()-1);
	    InputRespData inputData, respData;
	    // Point data comes from the approximation plot when present, otherwise from the scatter
	    // plot; the constructors set only one of the two.
	    if(approxPlot!=null) {
	      inputData = new InputRespData(approxPlot.getDvarNames(), approxPlot.getDesignPoints()[ptID]);    		
	      respData = new InputRespData(approxPlot.getRespNames(), approxPlot.getDesignResps()[ptID]);
	    }else {
	      inputData = new InputRespData(scatterPlot.getDvarNames(), scatterPlot.getDesignPoints()[ptID]); 
	      respData = new InputRespData(scatterPlot.getRespNames(), scatterPlot.getDesignResps()[ptID]);
	    }
	    DisplayPointInfoDialog pointInfoDisplay = new DisplayPointInfoDialog(getController().getVdocGUI(), inputData, respData);          
	    WindowUtil.centerWindow(getController().getVdocGUI(), pointInfoDisplay);
	    pointInfoDisplay.setVisible(true);		
	  }
	  break;
	default: break;
	}
    // The popup check runs on click, press and release because platforms differ on which mouse
    // event is the popup trigger.
    if (e.isPopupTrigger()) {
    	showPopupMenu(e, getPopupMenu());
    }
  }

  /**
   * Stores the anchor that the first following drag event measures its deltas from.
   */
  public void mousePressed(MouseEvent e) {
	  oldPt.x=e.getX();
	  oldPt.y=e.getY();
	  oldPt.z = 0;
	  if (e.isPopupTrigger()) {
		  showPopupMenu(e, getPopupMenu());
	  }
  }

  public void mouseReleased(MouseEvent e) {
	  if (e.isPopupTrigger()) {
		  showPopupMenu(e, getPopupMenu());
	  }
  }

  public void mouseMoved(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  /**
   * Each drag event applies only the movement since the previous event, because oldPt is
   * overwritten with newPt at the end.
   */
  public void mouseDragged(MouseEvent e) {
		newPt.x=e.getX();
		newPt.y=e.getY();
		newPt.z = 0;	  
		switch (e.getModifiers()) {
		  
		case InputEvent.BUTTON1_MASK: // left button
			double dx = newPt.x - oldPt.x;
			double dy = 0;
			double dz = 0;
			dragVector.x = dx;
			dragVector.y = dy;
			dragVector.z = dz; 

			double rAngleX = 0;
			double rAngleY = 0;
			// Horizontal distance sets the spin angle and its sign picks the axis direction: with
			// a 599 px wide image, dx = 30 gives 30/600 = 0.05 rad about +z, and dx = -30 gives
			// 0.05 rad about -z.
			double rAngleZ = dragVector.length()/(image.getWidth()+1);

            rotationAxis.x = 0;
            rotationAxis.y = 0;
            if(dx>0) {
              rotationAxis.z = 1;
            }
            else {
              rotationAxis.z = -1;
            }
            // rotate about the z axis through the bounding box center
            transMatrix.mul(Matrix3d.translate(-center.x, -center.y, -center.z));  
            transMatrix.mul(Matrix3d.rotate(rotationAxis, rAngleZ));           
            transMatrix.mul(Matrix3d.translate(center.x, center.y, center.z));
            
            /* x-axis  */
            dx = 0;
            dy = newPt.y - oldPt.y;
            dz = 0;
            rAngleY = 0;
            rAngleZ = dy/(image.getHeight()+1);
	    	  // The vertical step is a signed angle, dy/(height + 1), added to the tilt before the
	    	  // range check.
	    	  angleX +=  rAngleZ;

	    	  // keep the accumulated tilt within [-180, 0] degrees
	    	  if(angleX>0) {
	    	      angleX -= rAngleZ;
	    	      rAngleZ = 0 - angleX;
	    	      angleX += rAngleZ;	    		  
	    	  }else if(angleX < Math.toRadians(-180)) {
	    	      angleX -= rAngleZ;
	    	      rAngleZ = Math.toRadians(-180) - angleX;
	    	      angleX += rAngleZ;	  
	    	  }
	    	  Matrix3d matrix = Matrix3d.unit(); 
	    	  matrix.mul(Matrix3d.rotateX(rAngleZ));
	    	  /* x-axis end */
	    	  camera.setPostViewMatrix(matrix);
	    	  autoFill();
	    	  // Drops the three faces added by the previous plane selection so checkVisiblePlane
	    	  // can append the three now visible; fewer than three entries here would throw.
	    	  geometryList.remove(geometryList.size()-1);
	    	  geometryList.remove(geometryList.size()-1);
	    	  geometryList.remove(geometryList.size()-1);
	    	  checkVisiblePlane();	        
		        render.setPickTest(false);					
			  render.mapColor();
			  repaint();			  			  
		  break;
		/*  zoom in and out   */  
		case InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK:  //  ctrl + left button
			dx = newPt.x - oldPt.x;
			dy = newPt.y - oldPt.y;
			dz = 0;
			// dy pixels scale the zoom by e^(-0.001·dy): from 1.5, dragging 100 px down gives
			// 1.5/e^0.1 ≈ 1.357, a smaller view volume and so a larger picture; dragging up does
			// the reverse.
			scale = scale/Math.exp(dy*0.001);
			autoFill();
	        render.setPickTest(false);					
		    render.mapColor();
			repaint();
		    break;			
		/* end zoom */  			
		    
		default:  break;
		}
		// Moves the anchor to the current point so the next drag event's deltas are incremental.
		oldPt.x=newPt.x;  // update 
		oldPt.y=newPt.y;
		oldPt.z=newPt.z;
  }
	
  /**
   * Rebuilds the used tick lists and appends three faces to geometryList, recording the choices in
   * faceID and axisID. The y and x tick sets come from face 0 or 1, the z tick set from face 4 or
   * 5, and face 2 or 3 adds no ticks.
   */
  public void checkVisiblePlane(){  
	  usedTickList.clear();
	  usedTickEndList.clear();
	  usedTickTextList.clear();
	  usedAxisNameList.clear();
	  camera.refresh();
	  face1 = (GeometryArray)boundingList.get(0);
	  face2 = (GeometryArray)boundingList.get(1);	  
    // Faces 0 and 1 are chosen by tilt alone: above -90 degrees face 0, otherwise face 1.
    if(angleX > Math.toRadians(-90)){
    	geometryList.add(face1);
    	faceID[0] = 0;
    	
    	tmp1 = (Vector3d)face1.getTickPointY1().get(0); 
    	tmp2 = (Vector3d)face1.getTickPointY2().get(0);
    	tmp1 = camera.project(tmp1, getTransMatrix());  
    	tmp2 = camera.project(tmp2, getTransMatrix());
    	// Between the two y tick sets, the one whose first point projects with the larger z is
    	// used.
    	if(tmp1.z > tmp2.z) { 
    		addUsedTick(new GeometryArray(face1.getTickPointY1(),0));
    		addUsedTickEnd(new GeometryArray(face1.getTickPointYY1(),0));
    		addUsedTickText(new GeometryArray(face1.getTickTextY1(),0));
    		addUsedAxisName(face1.getAxisY1());
    		axisID[1] = 1;
    	}else{
      		addUsedTick(new GeometryArray(face1.getTickPointY2(),0));
    		addUsedTickEnd(new GeometryArray(face1.getTickPointYY2(),0));
    		addUsedTickText(new GeometryArray(face1.getTickTextY2(),0));
    		addUsedAxisName(face1.getAxisY2());    
    		axisID[1] = 2;
    	}
    	
    	tmp2 = (Vector3d)face1.getTickPointX2().get(0); 
    	tmp2 = camera.project(tmp2, getTransMatrix());
    	// The x side is chosen by comparing x2's first projected point with tmp1, which still
    	// holds the projected first point of y1, not with x1.
    	if(tmp1.z > tmp2.z) { 
      		addUsedTick(new GeometryArray(face1.getTickPointX1(),0));
    		addUsedTickEnd(new GeometryArray(face1.getTickPointXX1(),0));
    		addUsedTickText(new GeometryArray(face1.getTickTextX1(),0));
    		addUsedAxisName(face1.getAxisX1());  
    		axisID[0] = 1;
    	}else{
      		addUsedTick(new GeometryArray(face1.getTickPointX2(),0));
    		addUsedTickEnd(new GeometryArray(face1.getTickPointXX2(),0));
    		addUsedTickText(new GeometryArray(face1.getTickTextX2(),0));
    		addUsedAxisName(face1.getAxisX2());    
    		axisID[0] = 2;
    	}  
	  }else {
	    	geometryList.add(face2);
	    	faceID[0] = 1;
	    	
	    	tmp1 = (Vector3d)face2.getTickPointY1().get(0); 
	    	tmp2 = (Vector3d)face2.getTickPointY2().get(0);	    	
	    	tmp1 = camera.project(tmp1, getTransMatrix());  
	    	tmp2 = camera.project(tmp2, getTransMatrix());
	    	if(tmp1.z > tmp2.z) { 
	    		addUsedTick(new GeometryArray(face2.getTickPointY1(),0));
	    		addUsedTickEnd(new GeometryArray(face2.getTickPointYY1(),0));
	    		addUsedTickText(new GeometryArray(face2.getTickTextY1(),0));
	    		addUsedAxisName(face2.getAxisY1());   
	    		axisID[1] = 1;
	    	}else{
	      		addUsedTick(new GeometryArray(face2.getTickPointY2(),0));
	    		addUsedTickEnd(new GeometryArray(face2.getTickPointYY2(),0));
	    		addUsedTickText(new GeometryArray(face2.getTickTextY2(),0));
	    		addUsedAxisName(face2.getAxisY2()); 
	    		axisID[1] = 2;
	    	}
	    	
	    	tmp2 = (Vector3d)face2.getTickPointX2().get(0); 
	    	tmp2 = camera.project(tmp2, getTransMatrix());
	    	if(tmp1.z > tmp2.z) { 
	      		addUsedTick(new GeometryArray(face2.getTickPointX1(),0));
	    		addUsedTickEnd(new GeometryArray(face2.getTickPointXX1(),0));
	    		addUsedTickText(new GeometryArray(face2.getTickTextX1(),0));
	    		addUsedAxisName(face2.getAxisX1());  
	    		axisID[0] = 1;
	    	}else{
	      		addUsedTick(new GeometryArray(face2.getTickPointX2(),0));
	    		addUsedTickEnd(new GeometryArray(face2.getTickPointXX2(),0));
	    		addUsedTickText(new GeometryArray(face2.getTickTextX2(),0));
	    		addUsedAxisName(face2.getAxisX2());    
	    		axisID[0] = 2;
	    	} 
	       }
	  
	  face1 = (GeometryArray)boundingList.get(2);        
      face1.getCoordinate(0, pt1);
      pt1 = camera.project(pt1, getTransMatrix());        
	  face2 = (GeometryArray)boundingList.get(3); 	  
      face2.getCoordinate(0, pt2);
      pt2 = camera.project(pt2, getTransMatrix());  
      // Of faces 2 and 3, the one whose first coordinate projects with the smaller z is added.
      if(pt1.z < pt2.z){  
    	  faceID[1] = 2; 
    	  geometryList.add(face1);
      }   
      else{  
    	  faceID[1] = 3; 
    	  geometryList.add(face2);
      }
	  
	  face1 = (GeometryArray)boundingList.get(4);        
	  face1.getCoordinate(0, pt1);
	  pt1 = camera.project(pt1, getTransMatrix());        
	  face2 = (GeometryArray)boundingList.get(5);	  
	  face2.getCoordinate(0, pt2);
	  pt2 = camera.project(pt2, getTransMatrix());	  

	  // Faces 4 and 5 follow the same smaller-z rule, and the chosen face then supplies the z tick
	  // set by the larger-z rule.
	  if(pt1.z < pt2.z){
		  geometryList.add(face1);
		  faceID[2] = 4; 
	        tmp1 = (Vector3d)face1.getTickPointZ1().get(0); 
	    	tmp2 = (Vector3d)face1.getTickPointZ2().get(0);	    	
	    	tmp1 = camera.project(tmp1, getTransMatrix());  
	    	tmp2 = camera.project(tmp2, getTransMatrix());
	    	if(tmp1.z > tmp2.z) { 
	    		addUsedTick(new GeometryArray(face1.getTickPointZ1(),0));
	    		addUsedTickEnd(new GeometryArray(face1.getTickPointZZ1(),0));
	    		addUsedTickText(new GeometryArray(face1.getTickTextZ1(),0));
	    		addUsedAxisName(face1.getAxisZ1());    			   
	    		axisID[2] = 1;
	    	}else{
	      		addUsedTick(new GeometryArray(face1.getTickPointZ2(),0));
	    		addUsedTickEnd(new GeometryArray(face1.getTickPointZZ2(),0));
	    		addUsedTickText(new GeometryArray(face1.getTickTextZ2(),0));
	    		addUsedAxisName(face1.getAxisZ2());    
	    		axisID[2] = 2;
	    	}			   

	  }
	  else{      
		  geometryList.add(face2);
		  faceID[2] = 5; 
	        tmp1 = (Vector3d)face2.getTickPointZ1().get(0); 
	    	tmp2 = (Vector3d)face2.getTickPointZ2().get(0);	    	
	    	tmp1 = camera.project(tmp1, getTransMatrix());  
	    	tmp2 = camera.project(tmp2, getTransMatrix());
	    	if(tmp1.z > tmp2.z) { 
	    		addUsedTick(new GeometryArray(face2.getTickPointZ1(),0));
	    		addUsedTickEnd(new GeometryArray(face2.getTickPointZZ1(),0));
	    		addUsedTickText(new GeometryArray(face2.getTickTextZ1(),0));
	    		addUsedAxisName(face2.getAxisZ1()); 
	    		axisID[2] = 1;
	    	}else{
	      		addUsedTick(new GeometryArray(face2.getTickPointZ2(),0));
	    		addUsedTickEnd(new GeometryArray(face2.getTickPointZZ2(),0));
	    		addUsedTickText(new GeometryArray(face2.getTickTextZ2(),0));
	    		addUsedAxisName(face2.getAxisZ2());    
	    		axisID[2] = 2;
	    	}		 
	  } 
  }	
  
  /**
   * Repeats the last choices saved in faceID and axisID without projecting anything, adding faces
   * and tick sets in the same y, x, z order as checkVisiblePlane. An axisID value other than 1 or
   * 2 adds no tick set for that axis.
   */
  public void updateVisblePlane(){  
	  usedTickList.clear();
	  usedTickEndList.clear();
	  usedTickTextList.clear();
	  usedAxisNameList.clear();
	  GeometryArray face = (GeometryArray)boundingList.get(faceID[0]);
	  geometryList.add(face); 
	  
	  
	  	if(axisID[1] == 1) {    		
    		addUsedTick(new GeometryArray(face.getTickPointY1(),0));
    		addUsedTickEnd(new GeometryArray(face.getTickPointYY1(),0));
    		addUsedTickText(new GeometryArray(face.getTickTextY1(),0));
    		addUsedAxisName(face.getAxisY1());   
	  	}else if(axisID[1] == 2){
    		addUsedTick(new GeometryArray(face.getTickPointY2(),0));
    		addUsedTickEnd(new GeometryArray(face.getTickPointYY2(),0));
    		addUsedTickText(new GeometryArray(face.getTickTextY2(),0));
    		addUsedAxisName(face.getAxisY2()); 
	  	}
	  	
	  	
	  	if(axisID[0] == 1){	  		
    		addUsedTick(new GeometryArray(face.getTickPointX1(),0));
   		addUsedTickEnd(new GeometryArray(face.getTickPointXX1(),0));
	    		addUsedTickText(new GeometryArray(face.getTickTextX1(),0));
	    		addUsedAxisName(face.getAxisX1());  	  		
	  	}else if (axisID[0] == 2){
		  		addUsedTick(new GeometryArray(face.getTickPointX2(),0));
		    		addUsedTickEnd(new GeometryArray(face.getTickPointXX2(),0));
		    		addUsedTickText(new GeometryArray(face.getTickTextX2(),0));
		    	    addUsedAxisName(face.getAxisX2());     		  
		  }
	  	
	  	
	  face = (GeometryArray)boundingList.get(faceID[1]); 
	  geometryList.add(face); 
	  face = (GeometryArray)boundingList.get(faceID[2]);
	  geometryList.add(face);

	  	if(axisID[2] == 1) {    		
    		addUsedTick(new GeometryArray(face.getTickPointZ1(),0));
    		addUsedTickEnd(new GeometryArray(face.getTickPointZZ1(),0));
    		addUsedTickText(new GeometryArray(face.getTickTextZ1(),0));
    		addUsedAxisName(face.getAxisZ1());   
	  	}else if(axisID[2] == 2){
    		addUsedTick(new GeometryArray(face.getTickPointZ2(),0));
    		addUsedTickEnd(new GeometryArray(face.getTickPointZZ2(),0));
    		addUsedTickText(new GeometryArray(face.getTickTextZ2(),0));
    		addUsedAxisName(face.getAxisZ2()); 
	  	}	 	  
  }  
  
  /**
   * Projects the eight corners of the min/max box with the current camera rotation and transforms,
   * centres the view on their 2-D extent, and sets a view volume that contains the whole box at
   * the image's aspect ratio, enlarged by scale. Depth runs from 0 to twice the distance from
   * center to max.
   */
  public void autoFill(){
	  Vector3d diag = new Vector3d(max);
	  diag.sub(center);
	  double diagLength = diag.length();	  	  
	  corner[0] = new Vector3d(min);
	  corner[1] = new Vector3d(max.x, min.y, min.z);
	  corner[2] = new Vector3d(max.x, min.y, max.z);
	  corner[3] = new Vector3d(min.x, min.y, max.z);
	  corner[4] = new Vector3d(min.x, max.y, min.z);
	  corner[5] = new Vector3d(max.x, max.y, min.z);
	  corner[6] = new Vector3d(max);
	  corner[7] = new Vector3d(min.x, max.y, max.z);
	  camera.refreshRotate();
	  Vector3d proj = camera.project(corner[0], getTransMatrix());
	  double xmin = proj.x;
	  double xmax = xmin;	  
	  double ymin = proj.y;
	  double ymax = ymin; 
	  // else-if is enough here: xmin ≤ xmax holds from the start, so a value below xmin cannot
	  // also exceed xmax.
	  for(int i=1; i<8; i++){
		  proj = camera.project(corner[i], getTransMatrix());
		  if(proj.x <xmin)  xmin  = proj.x; 
		  else if(proj.x >xmax) xmax = proj.x; 
		  
		  if(proj.y <ymin)  ymin  = proj.y; 
		  else if(proj.y >ymax) ymax = proj.y;	  
	    }
	  // The view centre is the midpoint of the projected extent; it replaces any value given
	  // through setViewCenter.
	  this.viewCenter = new Vector3d((xmin+xmax)/2, (ymin + ymax)/2, 1);
	  double xSpan = xmax - xmin;
	  double ySpan = ymax - ymin; 
      
      double ratio = (double)image.getWidth() / image.getHeight();
      double halfHeight;
      double halfWidth;
      // fit the projected box into the view while keeping the image aspect ratio
      if(ratio*ySpan >= xSpan){
    	  halfHeight = ySpan/2;
    	  halfWidth = halfHeight*ratio;
      }else{
    	  halfWidth = xSpan/2;
    	  halfHeight = halfWidth/ratio;
      }      
      camera.setViewVolume(viewCenter.x - halfWidth*scale, viewCenter.x + halfWidth*scale,
    		  viewCenter.y - halfHeight*scale, viewCenter.y + halfHeight*scale, 0, 2*diagLength);	  
  } 
  
  /**
   * Repeats autoFill's projected-extent scan over the stored corners and writes the four bounds to
   * standard output; it changes no state.
   */
  public void setSpan(){	  
	  if(corner != null){ 
		  Vector3d proj = camera.project(corner[0], getTransMatrix());
		  double xmin = proj.x;
		  double xmax = xmin;	  
		  double ymin = proj.y;
		  double ymax = ymin; 
		  for(int i=1; i<8; i++){
			  proj = camera.project(corner[i], getTransMatrix());
			  if(proj.x<xmin)  xmin  = proj.x; 
			  else if(proj.x >xmax) xmax = proj.x; 
			  
			  if(proj.y <ymin)  ymin  = proj.y; 
			  else if(proj.y >ymax) ymax = proj.y;	  
		    }
		  System.out.println(xmin);  
		  System.out.println(xmax);  
		  System.out.println(ymin); 
		  System.out.println(ymax);  
	  } 
  }

  
	/**
	 * Built once and reused; the export entry is added only if setData was called before the first
	 * call, and a later setData does not add it.
	 */
	public JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			try {
				popupMenu = new JPopupMenu();
				popupMenu.add(new saveGraphAction());	
        if (scatterData != null) {
      		popupMenu.add(new ExportDataAction());          
        }
			} catch (Exception e) {
				handleException(e);
			}
		}
		return popupMenu;
	}
	
	/**
	 * Menu entry that hands this component and its backing image, with the drawn overlays, to
	 * SaveGraph.
	 */
	class saveGraphAction extends AbstractAction {
		public saveGraphAction() {
			putValue(AbstractAction.NAME, InterUtil.getVdocString("Save_Graph..."));	
			putValue(AbstractAction.SHORT_DESCRIPTION, InterUtil.getVdocString("Save_Graph..."));	
		}
		public void actionPerformed(ActionEvent e) {
			@SuppressWarnings("unused")
			SaveGraph saveGraph = new SaveGraph(Canvas3D.this, Canvas3D.this.getImage());
		}
    }
	
	/**
	 * Menu entry that passes the header names and the row-major data from getExportData to
	 * ExportGraphData.
	 */
	class ExportDataAction extends AbstractAction {
	    public ExportDataAction(){
	    	super(InterUtil.getVdocString("Export_Data..."));	    
	    }
	    public void actionPerformed(ActionEvent e){
	        @SuppressWarnings("unused")
			ExportGraphData exportData = new ExportGraphData(Canvas3D.this, Canvas3D.this.getDataHeaders(),
	        		Canvas3D.this.getExportData());
	    }
	}
	
	private void handleException(Throwable e){
		new ProcessException(e);
	}
	
	
	
	/**
	 * Shows the menu once so it has a size, then shifts it left and up to stay inside the visible
	 * area: with a visible width of 400, a click at x = 350 and a 120 px wide menu, xroom = 50 and
	 * x becomes 350 - 70 = 280.
	 */
	private void showPopupMenu(MouseEvent e, JPopupMenu popupMenu) {
		Point p = e.getPoint();
		e.consume();
		setCursor(Cursor.getDefaultCursor());
		if (popupMenu != null) {
			int x = p.x;
			int y = p.y;
			int xroom = getVisibleRect().width - x;
			int yroom = getVisibleRect().height - y;
			popupMenu.setVisible(false);
			popupMenu.show(this, p.x, p.y);

			if (popupMenu.getWidth() > xroom)
				x -= popupMenu.getWidth() - xroom;
			if (popupMenu.getHeight() > yroom)
				y -= popupMenu.getHeight() - yroom;
			popupMenu.show(this, x, y);
			popupMenu.setVisible(true);
		}
	}

  public void setData(double[][] dataValue) {
    scatterData = dataValue;
  }
	
  public void setHeaders(String[] headers) {
    names = headers;
  }

  public String[] getDataHeaders() {
    return names;
  }	
  
  /**
   * Converts the column-major scatterData to one list per row, in header order; it needs setData
   * and setHeaders called first, and needs at least as many columns as header names.
   */
  public List<List<Double>> getExportData(){	  
	  List<List<Double>> dataList = new ArrayList<List<Double>>();
	  for(int i=0; i<scatterData[0].length; i++) {
		  List<Double> pointList = new ArrayList<Double>();
		  for(int j=0; j<names.length; j++) {
			  pointList.add(scatterData[j][i]);  
		  }
		  dataList.add(pointList);		  
	  }
	  return dataList; 
	} 
}
