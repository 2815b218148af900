package vdoc.jfree.chart;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

//===============================================================
// A set of routines for drawing various shapes using Java2D
//===============================================================
public class ShapeLibrary {
    /**
    * A method to get a cross shape.
    *
    */
    public static GeneralPath getCross(int size) { 
       GeneralPath p0=null;
       p0 = new GeneralPath();
       p0.moveTo(0,-size/2.0F);
       p0.lineTo(1,-size/2.0F);
       p0.lineTo(1,0);      
       p0.lineTo(size/2.0F+1,0);      
       p0.lineTo(size/2.0F+1,1);      
       p0.lineTo(1,1);      
       p0.lineTo(1,size/2.0F+1);      
       p0.lineTo(0,size/2.0F+1);      
       p0.lineTo(0,1);      
       p0.lineTo(-size/2.0F,1);      
       p0.lineTo(-size/2.0F,0);      
       p0.lineTo(0,0);      
       p0.closePath();
       return p0; 
	}
    /**
    * A method to get a star shape.
    *
    */
    public static GeneralPath getStar(int size) { 
       GeneralPath p0=null;
       float h=0.0F;   
       // h is sin(45°)*size/2, for size 10 about 3.54, but the path below does not use it.
       h=(float)(Math.sin(Math.toRadians(45))*(size/2.0F));      
       p0 = new GeneralPath();
       p0.moveTo(0,Math.round(-size/2.0F));
       p0.lineTo(1,Math.round(-size/2.0F));
       p0.lineTo(1,-1);      
       p0.lineTo(Math.round(((.8F*size)/2)),Math.round(-((.8F*size)/2)));      
       p0.lineTo(Math.round(((.8F*size)/2)),Math.round(-((.8F*size)/2)+1));      
       p0.lineTo(2,-1);      
       p0.lineTo(Math.round(size/2.0F),-1);      
       p0.lineTo(Math.round(size/2.0F),0);      
       p0.lineTo(2,0);      
       p0.lineTo(Math.round(((.8F*size)/2)),Math.round(((.8F*size)/2)-1));      
       p0.lineTo(Math.round(((.8F*size)/2)),Math.round(((.8F*size)/2)));      
       p0.lineTo(1,0);      
       p0.lineTo(1,Math.round(size/2.0F));      
       p0.lineTo(0,Math.round(size/2.0F));      
       p0.lineTo(0,0);      
       p0.lineTo(Math.round(-((.8F*size)/2)),Math.round(((.8F*size)/2)));      
       p0.lineTo(Math.round(-((.8F*size)/2)),Math.round(((.8F*size)/2)-1));      
       p0.lineTo(-1,0);      
       p0.lineTo(Math.round(-size/2.0F),0);      
       p0.lineTo(Math.round(-size/2.0F),-1);      
       p0.lineTo(-1,-1);      
       p0.lineTo(Math.round(-((.8F*size)/2)),Math.round(-((.8F*size)/2)+1));      
       p0.lineTo(Math.round(-((.8F*size)/2)),Math.round(-((.8F*size)/2)));      
       p0.lineTo(0,-1);      
       p0.closePath();
       return p0; 
	}

    /**
    * A method to get a dot shape.
    *
    */
    public static Ellipse2D.Double getDot(int size) {
      return new Ellipse2D.Double((int)Math.round(-size/2.0),
                                  (int)Math.round(-size/2.0),
                                   size,
                                   size);
	}
    /**
    * A method to get a lower bound marker shape.
    *
    */
    public static GeneralPath getLowerBound(int size) {
       GeneralPath p0=null;
       p0 = new GeneralPath();
       p0.moveTo(0,0);
       p0.lineTo(-size,size);
       p0.lineTo(-size+1,size);
       p0.lineTo(1,0);
       p0.closePath();
       return p0; 
	}
    /**
    * A method to get a lower bound marker line ending at the given point.
    *
    */
    public static Line2D.Double getLowerBound(double x,double y,int size) {
      return new Line2D.Double(x-size,y+size,x,y);
	}
    /**
    * A method to get an upper bound marker shape.
    *
    */
    public static GeneralPath getUpperBound(int size) {
       GeneralPath p0=null;
       p0 = new GeneralPath();
       p0.moveTo(0,0);
       p0.lineTo(size,-size);
       p0.lineTo(size+1,-size);
       p0.lineTo(1,0);
       p0.closePath();
       return p0; 
	}
    /**
    * A method to get an upper bound marker line starting at the given point.
    *
    */
    public static Line2D.Double getUpperBound(double x,double y,int size) {
      return new Line2D.Double(x,y,x+size,y-size);
	}
    /**
    * A method to get an empty shape.
    *
    */
    public static GeneralPath getNone(int size) {
       GeneralPath p0=null;
       p0 = new GeneralPath();
       p0.moveTo(0,0);
       p0.lineTo(0,0);      
       return p0; 
	}
    /**
    * A method to get a horizontal line shape.
    *
    */
    public static Line2D.Double getHLine(int size) {
      return new Line2D.Double(-size/2.0,0,size/2.0,0);
	}
  

	
}
