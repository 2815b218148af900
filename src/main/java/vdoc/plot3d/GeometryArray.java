/*
 * Holds a set of 3D vertices for plotting, with one color per vertex, an optional bounding box,
 * positions for axis ticks, labels and titles, and an accumulated transform matrix. A constructor
 * fills pointArray and colorArray, and the constructor and type chosen decide the color scheme.
 * calMinMaxCenter derives min, max and center from the stored points. markAxis rebuilds the tick
 * lists and axis title points from grid coordinate arrays for one channel, and callers read them
 * back through the getters. translate, rotate and scale calls feed successive matrices into
 * transMatrix, which starts as the unit matrix.
 */
package vdoc.plot3d;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class GeometryArray {
    
    /**
     * Filled by setCoordinates with the value i at position i.
     */
    private int[] index = null;
    
    /**
     * Vertex positions; when built from a List these are the same Vector3d objects the caller
     * passed in.
     */
    private Vector3d pointArray[] = null;
    
    /**
     * One color per vertex, read by getColor; null after the List-only constructor until
     * setColorScale runs.
     */
    private Color colorArray[] = null;
    
    private int nVertexCount = 0;
    
    /**
     * Bounding-box corners and midpoint, null until calMinMaxCenter runs.
     */
    private Vector3d min;
    
    private Vector3d max;
    
    private Vector3d center;
    
    /**
     * Tick lists come in triples per axis side: the point on the box edge, a point pushed a short
     * way outward, and the label position further out with an extra shift along another axis.
     * Suffixes 1 and 2 are two opposite edges. All stay null until markAxis runs.
     */
    private List tickPointX1 = null;
    
    private List tickPointXX1 = null;
    
    private List tickTextX1 = null;
    
    private List tickPointX2 = null;
    
    private List tickPointXX2 = null;
    
    private List tickTextX2 = null;
    
    private List tickPointY1 = null;
    
    private List tickPointYY1 = null;
    
    private List tickTextY1 = null;
    
    private List tickPointY2 = null;
    
    private List tickPointYY2 = null;
    
    private List tickTextY2 = null;
    
    private List tickPointZ1 = null;
    
    private List tickPointZZ1 = null;
    
    private List tickTextZ1 = null;
    
    private List tickPointZ2 = null;
    
    private List tickPointZZ2 = null;
    
    private List tickTextZ2 = null;
    
    /**
     * Title anchor points, set by markAxis at the middle grid value of their axis: X and Y only
     * for channels 0 and 1, Z only for 4 and 5.
     */
    private Vector3d axisX1;

    private Vector3d axisX2;
    
    private Vector3d axisY1;

    private Vector3d axisY2;
    
    private Vector3d axisZ1;

    private Vector3d axisZ2;
    
    /**
     * Each translate, rotate or scale call passes a new matrix to this object's mul.
     */
    private Matrix3d transMatrix = Matrix3d.unit();
    
    /**
     * 0, 1 or 2 as set by the constructors; stays 0 for the coordinate-array constructor and for
     * unknown types.
     */
    private int geometryType = 0;
    
    /**
     * Each coordinate array needs at least nVertexCount entries; every vertex is gray,
     * geometryType stays 0, and min, max and center stay null.
     */
    public GeometryArray(int nVertexCount, double[] x, double[] y, double[] z) {
        this.nVertexCount = nVertexCount;
        setCoordinates(nVertexCount, x, y, z);

        colorArray = new Color[this.nVertexCount];
        for (int i=0; i<this.nVertexCount; i++) {
            colorArray[i] = Color.gray;
        }
        
    }

    /**
     * Type 0 gives white, type 1 a height gradient over the points' own z range, type 2 black; any
     * other type leaves the colors null and geometryType 0. Types 1 and 2 also compute the
     * bounding box, which needs at least one vector.
     */
    public GeometryArray(List vectors, int type) {
        nVertexCount = vectors.size();
        setCoordinates(vectors);
        colorArray = new Color[nVertexCount];
        switch (type) {
            case 0:
            	this.geometryType = 0;
                for (int i=0; i<nVertexCount; i++) {
                    colorArray[i] = Color.white;
                }
                break;
            case 1:
            	this.geometryType = 1;
                // Must run before getMin and getMax below, which return null until it does.
                calMinMaxCenter();
                double k1 = this.getMin().z;
                double k2 = this.getMax().z;
                // m is z as a fraction of the range, split into thirds: blue to cyan, cyan to
                // yellow, yellow to red, with t rescaling each third to 0..1. Example: z range
                // 0..9 and z=4 give m≈0.44, the middle third, t=3*(4-3)/9≈0.33, so cyan
                // (0,255,255) toward yellow (255,255,0) yields (85,255,170).
                double k = k2 - k1;
                for (int i=0; i<nVertexCount; i++) {
                    // If every z is equal, k is 0 and m is NaN, so neither comparison holds and
                    // the last branch runs; its NaN channels round to 0 and the vertex is black.
                    double m = (pointArray[i].z - k1) / k;
                    if (m <= 1.0/3.0) {
                        double t = 3.0*(pointArray[i].z - k1) / k;
                        colorArray[i] = interpolate(t, Color.blue, Color.cyan);
                    } else if (m > 1.0/3.0 && m <= 2.0/3.0) {
                        double t = 3.0*(pointArray[i].z - (k1 + k/3.0)) / k;
                        colorArray[i] = interpolate(t, Color.cyan, Color.yellow);
                    } else {
                        double t = 3.0*(pointArray[i].z - (k1 + 2.0*k/3.0)) / k;
                        colorArray[i] = interpolate(t, Color.yellow, Color.red);
                    }
                }
                break;
            case 2:
            	this.geometryType = 2;
                calMinMaxCenter();
                for (int i=0; i<nVertexCount; i++) {
                    colorArray[i] = Color.black;
                }
                break;
        }
    }
    
    /**
     * Marks the geometry as type 1 but assigns no colors and no bounding box; setColorScale must
     * run before getColor, and calMinMaxCenter before getMin, getMax or getCenter.
     */
    public GeometryArray(List vectors) {
        nVertexCount = vectors.size();
        setCoordinates(vectors);
        this.geometryType = 1;
    }
    
    /**
     * Colors each vertex by a threshold on row 3 of data: green when data[3][i] <= max, red
     * otherwise, so data needs at least four rows with one value per vector. Example: max 5 gives
     * green for 5.0 and red for 5.1; NaN fails the test and gives red.
     */
    public GeometryArray(List vectors, double[][] data, double max) {
        nVertexCount = vectors.size();
        setCoordinates(vectors);
        this.geometryType = 2;
        calMinMaxCenter();
        colorArray = new Color[nVertexCount];
        for (int i=0; i<nVertexCount; i++) {
            if (data[3][i] <= max) {
                colorArray[i] = Color.green;
            } else {
                colorArray[i] = Color.red;
            }
        }
    }
    
    /**
     * Replaces colorArray with the same blue-cyan-yellow-red gradient the type 1 constructor uses,
     * but over the given range k1..k2 instead of the points' own. A z below k1 makes t negative
     * and clamps to pure blue; above k2 clamps to pure red. Equal k1 and k2 give NaN and black as
     * in the constructor.
     */
    public void setColorScale(double k1, double k2) {
        double k = k2 - k1;
        colorArray = new Color[nVertexCount];
        for (int i=0; i<nVertexCount; i++) {
            double m = (pointArray[i].z - k1) / k;
            if (m <= 1.0/3.0) {
                double t = 3.0*(pointArray[i].z - k1) / k;
                colorArray[i] = interpolate(t, Color.blue, Color.cyan);
            } else if (m > 1.0/3.0 && m <= 2.0/3.0) {
                double t = 3.0*(pointArray[i].z - (k1 + k/3.0)) / k;
                colorArray[i] = interpolate(t, Color.cyan, Color.yellow);
            } else {
                double t = 3.0*(pointArray[i].z - (k1 + 2.0*k/3.0)) / k;
                colorArray[i] = interpolate(t, Color.yellow, Color.red);
            }
        }
    }
    
    public int getGeometryType() {
    	return this.geometryType;
    }
    
    /**
     * Replaces all eighteen tick lists with new empty lists, then fills some of them for one
     * channel. x, y and z are grid values read at index 0 and the last index as box edges and at
     * length/2 for titles, so none may be empty; sx, sy and sz scale the outward offsets. Channels
     * 0 and 1 fill X and Y ticks in the z[0] or z[last] plane, 4 and 5 fill Z ticks at x[0] or
     * x[last]; other channels leave every list empty and the axis points as they were.
     */
    public void markAxis(int channel, double sx, double sy,
            double sz, double[] x, double[] y, double[] z) {
    	
        this.tickPointX1 = new LinkedList();
        this.tickPointXX1 = new LinkedList();
        this.tickTextX1 = new LinkedList();
        this.tickPointX2 = new LinkedList();
        this.tickPointXX2 = new LinkedList();
        this.tickTextX2 = new LinkedList();
        this.tickPointY1 = new LinkedList();
        this.tickPointYY1 = new LinkedList();
        this.tickTextY1 = new LinkedList();
        this.tickPointY2 = new LinkedList();
        this.tickPointYY2 = new LinkedList();
        this.tickTextY2 = new LinkedList();
        this.tickPointZ1 = new LinkedList();
        this.tickPointZZ1 = new LinkedList();
        this.tickTextZ1 = new LinkedList();
        this.tickPointZ2 = new LinkedList();
        this.tickPointZZ2 = new LinkedList();
        this.tickTextZ2 = new LinkedList();
        
        // Offsets grow with the text length of the end values as Float.toString prints them: up to
        // 4 characters, 5 to 7, or 8 and more. Example: 1.0 prints as 1.0 (3 characters, first
        // band) and 12.345 as 12.345 (6 characters, middle band).
        String sXmax = Float.toString(new Float(x[0]).floatValue());
        String sXmin = Float.toString(new Float(x[x.length-1]).floatValue());
        int n1 = Math.max(sXmax.length(), sXmin.length());
        // sx1 is the tick end offset, sx2 the label offset and sx4 the title offset, all
        // multiplied by sy because X ticks stick out along y; sx3 and sx5 shift label and title
        // along z by multiples of sz.
        double sx1;
        double sx2;
        double sx3;
        double sx4;
        double sx5;

        // Across the bands only the label and title distances grow: 1.0, 1.5, 2.0 and 2.0, 3.4,
        // 4.8.
        if (n1 <= 4) {
        	sx1 = 0.3;
            sx2 = 1.0;
            sx3 = 0.5;
            sx4 = 2.0;
            sx5 = 1.0;
        } else if (n1 > 4 && n1 < 8) {
            sx1 = 0.3;
            sx2 = 1.5;
            sx3 = 0.5;
            sx4 = 3.4;
            sx5 = 1.0;
        } else {
            sx1 = 0.3;
            sx2 = 2.0;
            sx3 = 0.5;
            sx4 = 4.8;
            sx5 = 1.0;
        }
        
        String sYmax = Float.toString(new Float(y[0]).floatValue());
        String sYmin = Float.toString(new Float(y[y.length-1]).floatValue());
        int n2 = Math.max(sYmax.length(), sYmin.length());
        double sy1;
        double sy2;
        double sy3;
        double sy4;
        double sy5;

        // The Y factors mirror the X ones but multiply sx, since Y ticks stick out along x.
        if (n2 <= 4) {
        	sy1 = 0.3;
            sy2 = 1.0;
            sy3 = 0.5;
            sy4 = 2.0;
            sy5 = 1.0;
        } else if (n2 > 4 && n2 < 8) {
            sy1 = 0.3;
            sy2 = 1.5;
            sy3 = 0.5;
            sy4 = 3.4;
            sy5 = 1.0;
        } else {
            sy1 = 0.3;
            sy2 = 2.0;
            sy3 = 0.5;
            sy4 = 4.8;
            sy5 = 1.0;
        }
        
        String sZmax = Float.toString(new Float(z[0]).floatValue());
        String sZmin = Float.toString(new Float(z[z.length-1]).floatValue());
        int n3 = Math.max(sZmax.length(), sZmin.length());
        double sz1;
        double sz2;
        double sz3;
        double sz4;
        double sz5;

        // sz2 and sz3 grow together, pushing Z labels out along x and along y by the same factor.
        if (n3 <= 4) {
        	sz1 = 0.3;
            sz2 = 1.0;
            sz3 = 1.0;
            sz4 = 2.0;
            sz5 = 2.0;
        } else if (n3 > 4 && n3 < 8) {
            sz1 = 0.3;
            sz2 = 1.7;
            sz3 = 1.7;
            sz4 = 3.4;
            sz5 = 2.0;
        } else {
            sz1 = 0.3;
            sz2 = 2.4;
            sz3 = 2.4;
            sz4 = 4.8;
            sz5 = 2.0;
        }
        
        switch (channel) {
            case 0:

                // 根据x轴坐标值标记x轴

                for (int i=0; i<x.length; i++) {
                    // Edge 1 lies at y[0] with offsets toward smaller y, edge 2 at y[last] with
                    // offsets toward larger y; both sit in the z[0] plane and labels move down by
                    // sx3*sz.
                    this.tickPointX1.add(new Vector3d(x[i], y[0], z[0]));
                    this.tickPointXX1.add(new Vector3d(x[i], y[0] - sx1*sy, z[0]));
                    this.tickTextX1.add(new Vector3d(x[i], y[0] - sx2*sy, z[0] - sx3*sz));
                    
                    this.tickPointX2.add(new Vector3d(x[i], y[y.length - 1], z[0]));
                    this.tickPointXX2.add(new Vector3d(x[i], y[y.length - 1] + sx1*sy, z[0]));
                    this.tickTextX2.add(new Vector3d(x[i], y[y.length - 1] + sx2*sy, z[0] - sx3*sz));
                }
                
                // 根据y轴坐标值标记y轴
                
                for (int i=0; i<y.length; i++) {
                    // Y ticks use the same pattern on the x[0] and x[last] edges, offset along x
                    // by sy1*sx and sy2*sx.
                    this.tickPointY1.add(new Vector3d(x[0], y[i], z[0]));
                    this.tickPointYY1.add(new Vector3d(x[0] - sy1*sx, y[i], z[0]));
                    this.tickTextY1.add(new Vector3d(x[0] - sy2*sx, y[i], z[0] - sy3*sz));
                    
                    this.tickPointY2.add(new Vector3d(x[x.length - 1], y[i], z[0]));
                    this.tickPointYY2.add(new Vector3d(x[x.length - 1] + sy1*sx, y[i], z[0]));
                    this.tickTextY2.add(new Vector3d(x[x.length - 1] + sy2*sx, y[i], z[0] - sy3*sz));
                }
                
                // 根据坐标值标记y轴

                this.axisY1 = new Vector3d(x[0] - sy4*sx,
                		y[y.length / 2], z[0] - sy5*sz);

                // Y titles sit at y[length/2], past the labels by sy4*sx and down by sy5*sz;
                // axisY1 above is on the x[0] side, this one on the x[last] side.
                this.axisY2 = new Vector3d(x[x.length - 1] + sy4*sx,
                		y[y.length / 2], z[0] - sy5*sz);
                
                // 根据坐标值标记x轴

                this.axisX1 = new Vector3d(x[x.length / 2],
        				y[0] - sx4*sy, z[0] - sx5*sz);

                // X titles likewise sit at x[length/2] beyond the y[0] and y[last] edges.
                this.axisX2 = new Vector3d(x[x.length / 2],
                		y[y.length - 1] + sx4*sy, z[0] - sx5*sz);
                
                break;
            case 1:

                // 根据x轴坐标值标记x轴

                for (int i=0; i<x.length; i++) {
                    // Channel 1 mirrors channel 0 in the z[last] plane, shifting labels toward
                    // larger z instead of smaller.
                    this.tickPointX1.add(new Vector3d(x[i], y[0], z[z.length - 1]));
                    this.tickPointXX1.add(new Vector3d(x[i], y[0] - sx1*sy, z[z.length - 1]));
                    this.tickTextX1.add(new Vector3d(x[i], y[0] - sx2*sy, z[z.length - 1] + sx3*sz));
                    
                    this.tickPointX2.add(new Vector3d(x[i], y[y.length - 1], z[z.length - 1]));
                    this.tickPointXX2.add(new Vector3d(x[i], y[y.length - 1] + sx1*sy, z[z.length - 1]));
                    this.tickTextX2.add(new Vector3d(x[i], y[y.length - 1] + sx2*sy, z[z.length - 1] + sx3*sz));
                }
                
                // 根据y轴坐标值标记y轴
                
                for (int i=0; i<y.length; i++) {
                    this.tickPointY1.add(new Vector3d(x[0], y[i], z[z.length - 1]));
                    this.tickPointYY1.add(new Vector3d(x[0] - sy1*sx, y[i], z[z.length - 1]));
                    this.tickTextY1.add(new Vector3d(x[0] - sy2*sx, y[i], z[z.length - 1] + sy3*sz));
                    
                    this.tickPointY2.add(new Vector3d(x[x.length - 1], y[i], z[z.length - 1]));
                    this.tickPointYY2.add(new Vector3d(x[x.length - 1] + sy1*sx, y[i], z[z.length - 1]));
                    this.tickTextY2.add(new Vector3d(x[x.length - 1] + sy2*sx, y[i], z[z.length - 1] + sy3*sz));
                }
                
                // 根据坐标值标记y轴

                this.axisY1 = new Vector3d(x[0] - sy4*sx,
                		y[y.length / 2], z[z.length - 1] + Math.pow(-1.0, 2)*sy5*sz);
                // Math.pow(-1.0, 2) is 1.0, so the title shift here is +sy5*sz.
                this.axisY2 = new Vector3d(x[x.length - 1] + sy4*sx,
                		y[y.length / 2], z[z.length - 1] + Math.pow(-1.0, 2)*sy5*sz);
                
                // 根据坐标值标记x轴
                
                this.axisX1 = new Vector3d(x[x.length / 2],
        				y[0] - sx4*sy, z[z.length - 1] + Math.pow(-1.0, 2)*sx5*sz);
                this.axisX2 = new Vector3d(x[x.length / 2],
                		y[y.length - 1] + sx4*sy, z[z.length - 1] + Math.pow(-1.0, 2)*sx5*sz);
                
                break;
            case 4:
                
                // 根据z轴坐标值标记z轴
                
                for (int i=0; i<z.length; i++) {
                    // Channel 4 places Z ticks along the x[0] edge at both y[0] and y[last],
                    // offset toward smaller x; labels also move out in y, down at y[0] and up at
                    // y[last].
                    this.tickPointZ1.add(new Vector3d(x[0], y[0], z[i]));
                    this.tickPointZZ1.add(new Vector3d(x[0] - sz1*sx, y[0], z[i]));
                    this.tickTextZ1.add(new Vector3d(x[0] - sz2*sx,
                            y[0] - sz3*sy, z[i]));

                    this.tickPointZ2.add(new Vector3d(x[0], y[y.length - 1], z[i]));
                    this.tickPointZZ2.add(new Vector3d(x[0] - sz1*sx, y[y.length - 1], z[i]));
                    this.tickTextZ2.add(new Vector3d(x[0] - sz2*sx,
                            y[y.length - 1] + sz3*sy, z[i]));
                }
                
                // 根据坐标值标记z轴
                
                this.axisZ1 = new Vector3d(x[0] - sz4*sx, y[0] - sz4*sy,
                		z[z.length / 2]);
                
                // Both Z titles sit at z[length/2], offset by sz4 in x and in y from their corner
                // edges.
                this.axisZ2 = new Vector3d(x[0] - sz4*sx,
                		y[y.length - 1] + sz4*sy, z[z.length / 2]);

                break;
            case 5:
                
                // 根据z轴坐标值标记z轴
                
                for (int i=0; i<z.length; i++) {
                    // Channel 5 repeats channel 4 on the x[last] edge, with offsets toward larger
                    // x.
                    this.tickPointZ1.add(new Vector3d(x[x.length - 1], y[0], z[i]));
                    this.tickPointZZ1.add(new Vector3d(x[x.length - 1] + sz1*sx, y[0], z[i]));
                    this.tickTextZ1.add(new Vector3d(x[x.length - 1] + sz2*sx,
                            y[0] - sz3*sy, z[i]));

                    this.tickPointZ2.add(new Vector3d(x[x.length - 1], y[y.length - 1], z[i]));
                    this.tickPointZZ2.add(new Vector3d(x[x.length - 1] + sz1*sx, y[y.length - 1], z[i]));
                    this.tickTextZ2.add(new Vector3d(x[x.length - 1] + sz2*sx,
                            y[y.length - 1] + sz3*sy, z[i]));
                }
                
                // 根据坐标值标记z轴
                
                this.axisZ1 = new Vector3d(x[x.length - 1] + sz4*sx, y[0] - sz4*sy,
                		z[z.length / 2]);
                
                this.axisZ2 = new Vector3d(x[x.length - 1] + sz4*sx,
                		y[y.length - 1] + sz4*sy, z[z.length / 2]);

                break;
            default:
                break;
        }
        
    }
    
    /**
     * Each tick getter returns the list object itself; markAxis installs new lists, so a list held
     * from an earlier call keeps its old contents.
     */
    public List getTickPointX1() {
        return this.tickPointX1;
    }
    
    public List getTickPointXX1() {
        return this.tickPointXX1;
    }
    
    public List getTickTextX1() {
        return this.tickTextX1;
    }
    
    public List getTickPointX2() {
        return this.tickPointX2;
    }
    
    public List getTickPointXX2() {
        return this.tickPointXX2;
    }
    
    public List getTickTextX2() {
        return this.tickTextX2;
    }
    
    public List getTickPointY1() {
        return this.tickPointY1;
    }
    
    public List getTickPointYY1() {
        return this.tickPointYY1;
    }
    
    public List getTickTextY1() {
        return this.tickTextY1;
    }
    
    public List getTickPointY2() {
        return this.tickPointY2;
    }
    
    public List getTickPointYY2() {
        return this.tickPointYY2;
    }
    
    public List getTickTextY2() {
        return this.tickTextY2;
    }
    
    public List getTickPointZ1() {
        return this.tickPointZ1;
    }
    
    public List getTickPointZZ1() {
        return this.tickPointZZ1;
    }
    
    public List getTickTextZ1() {
        return this.tickTextZ1;
    }
    
    public List getTickPointZ2() {
        return this.tickPointZ2;
    }
    
    public List getTickPointZZ2() {
        return this.tickPointZZ2;
    }
    
    public List getTickTextZ2() {
        return this.tickTextZ2;
    }
    
    /**
     * Title anchors stay null until markAxis runs with a channel that sets them.
     */
    public Vector3d getAxisX1() {
        return this.axisX1;
    }

    public Vector3d getAxisX2() {
        return this.axisX2;
    }
    
    public Vector3d getAxisY1() {
        return this.axisY1;
    }

    public Vector3d getAxisY2() {
        return this.axisY2;
    }
    
    public Vector3d getAxisZ1() {
        return this.axisZ1;
    }

    public Vector3d getAxisZ2() {
        return this.axisZ2;
    }
    
    /**
     * Blends each RGB channel linearly, c1 at t=0 and c2 at t=1, then clamps to 0..255 so a t
     * outside 0..1 saturates rather than making the Color constructor throw.
     */
    private Color interpolate(double t, Color c1, Color c2) {
        int r1 = c1.getRed();
        int g1 = c1.getGreen();
        int b1 = c1.getBlue();
        int r2 = c2.getRed();
        int g2 = c2.getGreen();
        int b2 = c2.getBlue();
        int r3 = this.round((1-t)*r1 + t*r2);
        if (r3 < 0) {
            r3 = 0;
        }
        if (r3 > 255) {
            r3 = 255;
        }
        int g3 = this.round((1-t)*g1 + t*g2);
        if (g3 < 0) {
            g3 = 0;
        }
        if (g3 > 255) {
            g3 = 255;
        }
        int b3 = this.round((1-t)*b1 + t*b2);
        if (b3 < 0) {
            b3 = 0;
        }
        if (b3 > 255) {
            b3 = 255;
        }
        return new Color(r3, g3, b3);
    }

    /**
     * Adds 0.49999 rather than 0.5, so exact halves round toward zero: 2.5 gives 2 and -2.5 gives
     * -2, while 2.6 gives 3.
     */
    private int round(double d) {
        if (d >= 0.0) {
            return (int)(d + 0.49999);
        } else {
            return (int)(d - 0.49999);
        }
    }
    
    /**
     * 设置坐标
     */
    protected void setCoordinates(List vectors) {
        // Every element must be a Vector3d or the cast throws; the objects are stored as given, so
        // changing them later moves the vertices.
        index = new int[vectors.size()];
        pointArray = new Vector3d[vectors.size()];
        for (int i=0; i<vectors.size(); i++) {
            index[i] = i;
            Vector3d vector = (Vector3d) vectors.get(i);
            pointArray[i] = vector;
        }
    }
    
    /**
     * Builds new Vector3d objects; each array needs at least nVertexCount values, and the
     * parameter shadows the field without updating it.
     */
    protected void setCoordinates(int nVertexCount, double[] x, double[] y, double[] z) {
        index = new int[nVertexCount];
        pointArray = new Vector3d[nVertexCount];
        for (int i=0; i<nVertexCount; i++) {
            index[i] = i;
            Vector3d vector = new Vector3d(x[i], y[i], z[i]);
            pointArray[i] = vector;
        }
    }
    
    /**
     * 获取坐标
     */
    public void getCoordinate(int index, Vector3d point) {
        // Copies the components into the caller's point instead of handing out the stored vector.
        point.x = this.pointArray[index].x;
        point.y = this.pointArray[index].y;
        point.z = this.pointArray[index].z;
    }
    
    /**
     * Copies points.length consecutive vertices starting at index; every slot in points must
     * already hold a Vector3d, and index + points.length must not exceed the vertex count.
     */
    public void getCoordinates(int index, Vector3d[] points) {
        int len = points.length;
        for (int i=0; i<len; i++) {
            points[i].x = this.pointArray[index + i].x;
            points[i].y = this.pointArray[index + i].y;
            points[i].z = this.pointArray[index + i].z;
        }
    }
    
    public int getVertexCount() {
        return nVertexCount;
    }
    
    /**
     * Needs at least one vertex, since vertex 0 seeds both bounds. Because min and max start
     * equal, a value below the minimum can never also exceed the maximum, so else-if misses
     * nothing. Example: x values 3, 1, 5 give min 1, max 5, center 3.
     */
    public void calMinMaxCenter() {
        double minX = this.pointArray[0].x;
        double maxX = this.pointArray[0].x;
        double minY = this.pointArray[0].y;
        double maxY = this.pointArray[0].y;
        double minZ = this.pointArray[0].z;
        double maxZ = this.pointArray[0].z;
        for (int i=1; i<nVertexCount; i++) {
            double x = this.pointArray[i].x;
            double y = this.pointArray[i].y;
            double z = this.pointArray[i].z;
            if (x < minX) {
                minX = x;
            } else if (x > maxX) {
                maxX = x;
            }
            if (y < minY) {
                minY = y;
            } else if (y > maxY) {
                maxY = y;
            }
            if (z < minZ) {
                minZ = z;
            } else if (z > maxZ) {
                maxZ = z;
            }
        }
        this.min = new Vector3d(minX, minY, minZ);
        this.max = new Vector3d(maxX, maxY, maxZ);
        this.center = new Vector3d((minX + maxX)/2.0, (minY + maxY)/2.0, (minZ + maxZ)/2.0);
    }
 
    public Vector3d getMin() {
        return this.min;
    }
    
    public Vector3d getMax() {
        return this.max;
    }
    
    public Vector3d getCenter() {
        return this.center;
    }
    
    /**
     * Needs colorArray to be filled, which the List-only constructor leaves to setColorScale.
     */
    public Color getColor(int index) {
    	return this.colorArray[index];
    }
    
    /**
     * Returns the held matrix itself, not a copy.
     */
    public Matrix3d getTransMatrix() {
        return transMatrix;
    }
    
    /**
     * Later translate, rotate and scale calls apply mul to this same object.
     */
    public void setTransMatrix(Matrix3d trans) {
        this.transMatrix = trans;
    }
    
    /**
     * 沿x轴，y轴和z轴方向平移
     */
    public void translate(double dx, double dy, double dz) {
        // Nothing here resets transMatrix, so each call's matrix builds on the earlier ones until
        // setTransMatrix replaces it.
        Matrix3d translate = Matrix3d.translate(dx, dy, dz);
        this.transMatrix.mul(translate);
    }
    
    /**
     * 沿x轴旋转
     */
    public void rotateX(double jD) {
        Matrix3d rotateX = Matrix3d.rotateX(jD);
        this.transMatrix.mul(rotateX);
    }
    
    /**
     * Overloads taking a pass both values to the matching Matrix3d factory.
     */
    public void rotateX(double jD, double a) {
        Matrix3d rotateX = Matrix3d.rotateX(jD, a);
        this.transMatrix.mul(rotateX);
    }
    
    /**
     * 沿y轴旋转
     */
    public void rotateY(double jD) {
        Matrix3d rotateY = Matrix3d.rotateY(jD);
        this.transMatrix.mul(rotateY);        
    }
    
    public void rotateY(double jD, double a) {
        Matrix3d rotateY = Matrix3d.rotateY(jD, a);
        this.transMatrix.mul(rotateY);        
    }
    
    /**
     * 沿z轴旋转
     */
    public void rotateZ(double jD) {
        Matrix3d rotateZ = Matrix3d.rotateZ(jD);
        this.transMatrix.mul(rotateZ);
    }
    
    public void rotateZ(double jD, double a) {
        Matrix3d rotateZ = Matrix3d.rotateZ(jD, a);
        this.transMatrix.mul(rotateZ);
    }
    
    /**
     * xyz轴同时放大或缩小
     */
    public void scale(double sx, double sy, double sz) {
        // These per-axis scale factors are unrelated to the sx, sy, sz offset factors of markAxis.
        Matrix3d scale = Matrix3d.scale(sx, sy, sz);
        this.transMatrix.mul(scale);
    }
}
