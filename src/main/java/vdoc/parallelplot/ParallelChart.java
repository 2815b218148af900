/*
 * Draws a parallel-coordinates chart in which each entry of verticalAxisSet is a vertical
 * NumberLine axis and each curve is a float array whose j-th value is plotted on axis j, with
 * segments joining neighbouring axes. Callers load state first (x values, curves,
 * constraint-violation flags, optional bounds, render type, brush), and drawGraph then reads all
 * of it on every repaint. selectCurve and brushCurve rebuild the same pixel positions through
 * curvePlotPoints and hit-test them. They store the selected curve index, or return a Brush that
 * marks the curves crossing a short vertical stroke; the stroke's coordinates are kept so
 * drawGraph can draw it.
 */
package vdoc.parallelplot;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.StringTokenizer;
import vdoc.plot3d.NumberLine;

public class ParallelChart extends Chart {

	/**
	 * Only its length is used; it sets how many axes the hit tests cover, and null suppresses all
	 * curve drawing.
	 */
	private float[] xValues;
	
	/**
	 * One YValueSet per curve; the list index is the curve index shared with consViol, the brush
	 * and nSelected.
	 */
	private ArrayList yValueSets;
	/**
	 * Index of the highlighted curve, or -1 for none.
	 */
	private int nSelected		 = -1;
	/**
	 * 0 highlights the selected curve only, 1 colours brushed curves, 2 does both; any other value
	 * draws every curve plain black or red.
	 */
	private int renderType		 = -1;

	private Brush curBrush = null;
	/**
	 * Raw endpoints and x of the last brush stroke, kept unsorted so drawGraph can redraw the
	 * stroke exactly as given.
	 */
	private int yStart = 0;
	private int yEnd = 0;
	private int xLocation = 0;
	private boolean bDrawLine = false;

	private String tooltipText = "";
	
	/**
	 * Per-curve flag: nonzero draws that curve red in every render type, overriding brush and gray
	 * colours.
	 */
	private int[] consViol = null;
	
	/**
	 * Per-axis pair, [i][0] lower and [i][1] upper, read only when bShowBounds is true.
	 */
	private double[][] varBounds = null;
	private boolean bShowBounds = false;

	public ParallelChart(boolean bShowBounds) {
		xValues = null;
		yValueSets = new ArrayList();
		
		consViol = null;
		this.bShowBounds = bShowBounds;
	}
	
	/**
	 * Lays out axes equally spaced from leftMargin, drawing ticks, labels and bound markers for
	 * each. It then draws curves in two passes, so brushed curves land on top of the others, and
	 * finally adds tooltips for the selected curve and the brush stroke.
	 */
	public void drawGraph(Graphics2D g, int height, int width, int leftMargin, int topMargin, int tickHalf) {
		g.setFont(font);

		FontMetrics fontMetrics = g.getFontMetrics(font);
		int ascent = fontMetrics.getAscent();
		int lineHeight = fontMetrics.getHeight();

		int x0 = leftMargin, y0 = height - topMargin;
		int rightMargin = leftMargin;
		if (hasLegend) { rightMargin *= 2; }
		g.setColor(Color.BLACK);

		g.setPaintMode();		  
		
		int yPlotHeight = (y0 - topMargin);
		// Needs at least two axes. Example: width 500, leftMargin 50, no legend, 5 axes gives
		// (500-50-50)/4 = 100, so axes sit at x = 50, 150, 250, 350, 450.
		int xStep 		= (width - x0 - rightMargin) / (verticalAxisSet.size() - 1);

		g.drawRect(leftMargin, topMargin, (verticalAxisSet.size() - 1) * xStep, height - 2*topMargin);
		double lastTickValue = 0.0;

		for (int i = 0; i < verticalAxisSet.size(); i++) {
			NumberLine axis = (NumberLine) verticalAxisSet.get(i);
			
			if (axis != null) {
				int y = 0;
				double range = axis.maxValue - axis.minValue;
				// A constant axis would divide by zero, so a range of 1 is used instead, which
				// puts its ticks at the bottom.
				if (range == 0.0) {
					range = 1.0;
				}
				double tickValue = axis.minLabeledValue;
				// Ticks step by majorTick from minLabeledValue while they stay inside [minValue,
				// maxValue]; only the first tick is labelled here, and the last is labelled after
				// the loop.
				while (tickValue >= axis.minValue && tickValue <= axis.maxValue) {
					// Example: height 400, topMargin 40 gives yPlotHeight 320; tick 5 on an axis
					// 0..10 maps to 400-40-0.5*320 = 200.
					y = (int)(height - topMargin - (tickValue - axis.minValue) / range * yPlotHeight);
					g.drawLine(x0 + xStep*i - tickHalf, y, x0 + xStep*i + tickHalf, y);
					if (tickValue == axis.minLabeledValue) {
						String s = axis.format(tickValue);
						g.drawString(s, (x0 + xStep*i - tickHalf - fontMetrics.stringWidth(s) - 3), (float)(y + 0.5 * ascent));
					}
					
					lastTickValue = tickValue;
					tickValue += axis.majorTick; 
				}
							
				// Labels the last tick reached, reusing the y left by the loop.
				String s = axis.format(lastTickValue);
				g.drawString(s, (x0 + xStep*i - tickHalf - fontMetrics.stringWidth(s) - 3), (float)(y + 0.5 * ascent));
				// draw constraint bounds
				if ( bShowBounds ) {
					// The 0.003 tolerance still draws a lower bound lying just below the first
					// labelled tick; the marker is a red tick with three short slanted strokes
					// hanging 5 px below it.
					if ( varBounds[i][0] >= axis.minLabeledValue - 0.003 ) {
						int j = (int)(height - topMargin - ((varBounds[i][0] - axis.minValue) / range) * yPlotHeight);					
						g.setColor(Color.red);
						g.drawLine(x0 + xStep*i - tickHalf, j, x0 + xStep*i + tickHalf, j);
                        g.drawLine(x0 + xStep*i - 2*tickHalf, j + 5, x0 + xStep*i - tickHalf, j);
                        g.drawLine(x0 + xStep*i - tickHalf, j + 5, x0 + xStep*i , j);
                        g.drawLine(x0 + xStep*i, j + 5, x0 + xStep*i + tickHalf, j);
                        g.setColor(Color.black);
					}
					// An upper bound is checked against the last tick actually drawn, and its
					// slanted strokes rise 5 px above the tick.
					if ( varBounds[i][1] <= lastTickValue + 0.003 ) {
						int j = (int)(height - topMargin - ((varBounds[i][1] - axis.minValue) / range) * yPlotHeight);
						g.setColor(Color.red);
						g.drawLine(x0 + xStep*i - tickHalf, j, x0 + xStep*i + tickHalf, j);
						g.drawLine(x0 + xStep*i - tickHalf, j, x0 + xStep*i , j - 5);
                        g.drawLine(x0 + xStep*i, j, x0 + xStep*i + tickHalf, j - 5);
                        g.drawLine(x0 + xStep*i + tickHalf, j, x0 + xStep*i + 2*tickHalf, j - 5);
                        g.setColor(Color.black);
					}
				}

				int labelWidth = fontMetrics.stringWidth(axis.getLabel());
				// Centres the axis label horizontally just above the plot frame.
				g.drawString(axis.getLabel(), (float)(x0 + xStep*i - labelWidth / 2), (float)(topMargin - tickHalf));
				g.drawLine(x0 + xStep*i, topMargin, x0 + xStep*i, topMargin + yPlotHeight);
			}
		}

		// With no brush at all, unbrushed curves count as under an empty brush and are drawn black
		// rather than gray.
		boolean brushIsEmpty = true;					
		if ( curBrush != null ) {
			brushIsEmpty	= curBrush.isEmpty();
		}
		boolean brushOnCurve = false;
		if (xValues != null) {
			int nCurves = yValueSets.size();
			// first pass: curves not covered by the brush
			for (int i = 0; i < nCurves; i++) {
				float[] yValues = ((YValueSet) yValueSets.get(i)).y;
				NumberLine xScale = (NumberLine) verticalAxisSet.get(0);				
				if (xScale != null) {
					
					// Only as many points as both arrays can supply are plotted.
					int nPoints = (xValues.length < yValues.length) ? xValues.length: yValues.length;
					if (nPoints == 0) {	return; }
			
					if ( renderType == 0 || renderType == 1 || renderType == 2 ) {
						// A brushed curve takes the brush colour at width 1.5. Unbrushed curves
						// are black while the brush is empty and gray otherwise. A violating curve
						// is always red.
						if ( renderType == 1 || renderType == 2 ) {
							brushOnCurve = false;
							if ( curBrush != null ) {
								if ( curBrush.getBrushValue(i) == 1 ) {
									if (consViol[i] == 0) {
										g.setColor(curBrush.getColor());
									}
									else {
										g.setColor(Color.red);
									}
									g.setStroke(new BasicStroke(1.5f));
									brushOnCurve = true;
								}
							}
							if ( !brushOnCurve ) {															
								if ( brushIsEmpty ) {
									if (consViol[i] == 0) {
										g.setColor(Color.black);
									}
									else {
										g.setColor(Color.red);
									}
									g.setStroke(new BasicStroke(1.0f));
								}
								else { // faded curves
									if (consViol[i] == 0) {
										g.setColor(Color.gray);
									}
									else {
										g.setColor(Color.red);
									}
									g.setStroke(new BasicStroke(1.0f));
								}
							}
						}
						if ( renderType == 0 ) {
							if ( i == nSelected ) {
								g.setColor(Color.blue);
								g.setStroke(new BasicStroke(1.5f));
							}
							else {
								if (consViol[i] == 0) {
									g.setColor(Color.black);
								}
								else {
									g.setColor(Color.red);
								}
								g.setStroke(new BasicStroke(1.0f));
							}
						}
						else if ( renderType == 2 && i == nSelected ) {
							g.setColor(Color.blue);
							g.setStroke(new BasicStroke(1.5f));
						}
					}
					else {
						if (consViol[i] == 0) {
			    			g.setColor(Color.black);
						}
						else {
			    			g.setColor(Color.red);
						}
						g.setStroke(new BasicStroke(1.0f));
					} 			
			
					if ( !brushOnCurve ) {
						int xa = x0;
						// Point 0 uses axis 0's scale and later points use axis j's. Example:
						// value 7.5 on axis 5..10 with height 400 and topMargin 40 gives
						// 400-40-0.5*320 = 200.
						int ya = (int)(height - topMargin - ((yValues[0] - xScale.minValue) / (xScale.maxValue - xScale.minValue)) * (height - 2 * topMargin));
			
						for (int j = 1; j < nPoints; j++) {
							NumberLine yScale = (NumberLine) verticalAxisSet.get(j);
							int xb = x0 + xStep * j;
							int yb = (int)(height - topMargin - ((yValues[j] - yScale.minValue) / (yScale.maxValue - yScale.minValue)) * (height - 2 * topMargin));
							g.drawLine(xa, ya, xb, yb);
							xa = xb;
							ya = yb;
						}	// j
					}		
				}
			}		
			
			// second pass: brushed curves drawn on top
			for (int i = 0; i < nCurves; i++) {
				float[] yValues = ((YValueSet) yValueSets.get(i)).y;
				NumberLine xScale = (NumberLine) verticalAxisSet.get(0);				
				if (xScale != null) {
					
					int nPoints = (xValues.length < yValues.length) ? xValues.length: yValues.length;
					if (nPoints == 0) {	return; }
			
					if ( renderType == 0 || renderType == 1 || renderType == 2 ) {
						if ( renderType == 1 || renderType == 2 ) {
							brushOnCurve = false;
							if ( curBrush != null ) {
								if ( curBrush.getBrushValue(i) == 1 ) {
									if (consViol[i] == 0) {
										g.setColor(curBrush.getColor());
									}
									else {
										g.setColor(Color.red);
									}
									g.setStroke(new BasicStroke(1.5f));
									brushOnCurve = true;
								}
							}
							if ( !brushOnCurve ) {															
								if ( brushIsEmpty ) {
									if (consViol[i] == 0) {
										g.setColor(Color.black);
									}
									else {
										g.setColor(Color.red);
									}
									g.setStroke(new BasicStroke(1.0f));
								}
								else { // faded curves
									if (consViol[i] == 0) {
										g.setColor(Color.gray);
									}
									else {
										g.setColor(Color.red);
									}
									g.setStroke(new BasicStroke(1.0f));
								}
							}
						}
						if ( renderType == 0 ) {
							if ( i == nSelected ) {
								g.setColor(Color.blue);
								g.setStroke(new BasicStroke(1.5f));
							}
							else {
								if (consViol[i] == 0) {
									g.setColor(Color.black);
								}
								else {
									g.setColor(Color.red);
								}
								g.setStroke(new BasicStroke(1.0f));
							}
						}
						else if ( renderType == 2 && i == nSelected ) {
							g.setColor(Color.blue);
							g.setStroke(new BasicStroke(1.5f));
						}
					}
					else {
						if (consViol[i] == 0) {
			    			g.setColor(Color.black);
						}
						else {
			    			g.setColor(Color.red);
						}
						g.setStroke(new BasicStroke(1.0f));
					} 			
			
					if ( brushOnCurve ) {
						int xa = x0;
						int ya = (int)(height - topMargin - ((yValues[0] - xScale.minValue) / (xScale.maxValue - xScale.minValue)) * (height - 2 * topMargin));
			
						for (int j = 1; j < nPoints; j++) {
							NumberLine yScale = (NumberLine) verticalAxisSet.get(j);
							int xb = x0 + xStep * j;
							int yb = (int)(height - topMargin - ((yValues[j] - yScale.minValue) / (yScale.maxValue - yScale.minValue)) * (height - 2 * topMargin));
							g.drawLine(xa, ya, xb, yb);
							xa = xb;
							ya = yb;
						}	// j
					}		
				}
			}		
			
			// tooltips for the selected curve
			for (int i = 0; i < nCurves; i++) {
				if ( i == nSelected ) {
					float[] yValues = ((YValueSet) yValueSets.get(i)).y;
					NumberLine axis = (NumberLine) verticalAxisSet.get(0);
					
					if (axis != null) {
				
						int nPoints = (xValues.length < yValues.length) ? xValues.length : yValues.length;
						
						if (nPoints == 0) { return; }
						int xa = x0;
						int ya = (int)(height - topMargin - ((yValues[0] - axis.minValue) / (axis.maxValue - axis.minValue)) * (height - 2 * topMargin));
						for (int j = 1; j < nPoints; j++) {
							if (renderType == 0 || renderType == 2) {
								tooltipText = axis.getLabel() + " =" + "\n" + yValues[j-1];
								drawTooltip(g, tooltipText, xa, ya, width, Color.yellow);
							}
							axis = (NumberLine) verticalAxisSet.get(j);
							int yb = (int)(height - topMargin - ((yValues[j] - axis.minValue) / (axis.maxValue - axis.minValue)) * (height - 2 * topMargin));
							xa = x0 + xStep * j;
							ya = yb;
						}
						// The loop stops before the final point, so its tooltip is drawn here with
						// the last axis.
						if (renderType == 0 || renderType == 2) {
							tooltipText = axis.getLabel() + " =" + "\n" + yValues[nPoints-1];
							drawTooltip(g, tooltipText, xa, ya, width, Color.yellow);
						}
					}
				}
			}
			// draw brushed line
			if ( ( renderType == 1 || renderType == 2 ) && bDrawLine ) {
				g.setColor(curBrush.getColor());
				g.setStroke(new BasicStroke(1.5f));
				g.drawLine(xLocation,yStart,xLocation,yEnd);
			}				
		} // xValues != null
	} // drawGraph
	
	
	/**
	 * Sizes a box to the widest newline-separated line plus 6 px, with a height of
	 * nLines*lineHeight+2. The box sits 10 px right of and below the point.
	 */
	private void drawTooltip(Graphics2D g, String s, int x, int y, int xEnd, Color fillColor) 
	{					 
		int width = 0;

		StringTokenizer st = new StringTokenizer(s, "\n");
		int nLines = st.countTokens();
		String[] lines = new String[nLines];
	 
		for(int i = 0; i < nLines; i++) {
	    	lines[i] = st.nextToken();
	    	int w = g.getFontMetrics().stringWidth(lines[i]) + 6;
	    	if(w > width) { width = w; }
		}
		
		int lineHeight = g.getFontMetrics().getHeight();
		int height = nLines * lineHeight + 2;

		  // Make sure tool tip is contained w/in bounding box
		if (x + 10 + width > xEnd) {
			x = x + 10 - width - 20;
		} else {
			x += 10;
		}

		y += 10;

		// Draw tool tip background and border
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
		g.setStroke(new BasicStroke(0.5f));
		g.setColor(new Color(0.2f, 0.2f, 0.2f));
		g.drawRect(x, y, width, height);

		g.setColor(fillColor);
		g.fillRect(x + 1, y + 1, width - 1, height - 1);

		// Draw Tool Tip
		g.setColor(Color.black);
		// Restores the opaque composite so the text and later drawing are not translucent.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
 
		for(int i = 0; i < nLines; i++) {
			// Baselines step one line height each, raised 4 px to sit inside the box.
			g.drawString(lines[i], x + 3, (y + lineHeight * (i + 1) - 4));
		}		
	}

	public void setXValues(float[] xValues) {
		this.xValues = xValues;
	}
	
	public void clearYValues() {
		yValueSets.clear();
	}
	
	/**
	 * Appends a curve; its position in the list becomes its curve index for flags, brush values
	 * and selection.
	 */
	public void addYValues(float[] yValues, int style, int useAxis) {
		yValueSets.add(new YValueSet(yValues, style, useAxis, null));
	}

	public void addYValues(float[] yValues, int style, int useAxis, String legendLabel) {
		yValueSets.add(new YValueSet(yValues, style, useAxis, legendLabel));
	}

	/**
	 * Uses the chart's own margins on both sides and the component's current size.
	 */
	public int selectCurve(int x, int y) {
		return selectCurve(x, y, yMargin, xMargin, yMargin, xMargin, this.getWidth(), this.getHeight());
	}
	
	/**
	 * Scans curves from the highest index down, so where curves overlap the latest-added one wins.
	 * A hit is a segment meeting the 2x2 square at (x-1, y-1); it sets nSelected, and a miss
	 * returns -1 leaving nSelected unchanged.
	 */
	protected int selectCurve(int x, int y, int yMargin, int xMargin, int yMargin2, int xMargin2, int width, int height) {
			int xStep = (width - xMargin - xMargin2) / (verticalAxisSet.size() - 1);

			int nCurves = yValueSets.size();
			
			int[] xCoords = new int[xValues.length];
			for (int i = 0; i < xValues.length; i++) {
				xCoords[i] = xMargin + xStep * i;
			}
			
			for (int i = nCurves - 1; i >= 0; i--) {
				float[] yValues = ((YValueSet) yValueSets.get(i)).y;
				int[] yCoords = new int[yValues.length];
	
				int nPoints = xValues.length;
				if (nPoints == 0) { continue; }
	
				nPoints = curvePlotPoints(yValues, yCoords, nPoints, verticalAxisSet, yMargin, xMargin, yMargin2, xMargin2, width, height, xStep);
	
				for (int j = 1; j < nPoints; j++) {
					if (lineHitsRect(xCoords[j-1], yCoords[j-1], xCoords[j], yCoords[j], x-1, y-1, 2, 2)) {
						nSelected = i;
						return i;
					}
				}	// j
			}	// i
	
			return -1;
		}
	
	
	/**
	 * Fills yCoords[0..nPoints-1] using axis j for point j and a plot height of height - y0 -
	 * yEnd. yValues and yCoords must each hold nPoints entries, and the return value equals
	 * nPoints whenever nPoints is at least 1.
	 */
	protected int curvePlotPoints(float[] yValues, int[] yCoords, int nPoints, ArrayList verticalAxisSet, int y0, int x0, int yEnd, int xEnd, int width, int height, int xStep) {
		NumberLine yScale = (NumberLine) verticalAxisSet.get(0);
		int ya = (int)(height - y0 - ((yValues[0] - yScale.minValue) / (yScale.maxValue - yScale.minValue)) * (height - y0 - yEnd));

		yCoords[0] = ya;
		int nCoords = 1;

		for (int j = 1; j < nPoints; j++) {
			NumberLine axis = (NumberLine) verticalAxisSet.get(j);
			yCoords[j] = (int)(height - y0 - ((yValues[j] - axis.minValue) / (axis.maxValue - axis.minValue)) * (height - y0 - yEnd));
			nCoords++;
		}
		return nCoords;
	}
	
	public void setSelectedCurve(int nSelected) {
		this.nSelected = nSelected;
	}

	public int getSelectedCurve() {
		return nSelected;
	}

	/**
	 * Stores the stroke as given for drawing, then orders the ends for hit-testing. Example: y1
	 * 300, y2 120 keeps yStart 300 and yEnd 120, but tests the span 120..300.
	 */
	public Brush brushCurve(int x, int y1, int y2) {
		int yMargin = this.yMargin;
		int xMargin = this.xMargin;
		int yMargin2 = this.yMargin;
		int xMargin2 = this.xMargin;
		int width = this.getWidth();
		int height = this.getHeight();
		
		xLocation = x;
		yStart = y1;
		yEnd = y2;
		
		if ( y1 > y2 ) { 
			y1 = yEnd; 
			y2 = yStart;
		}
		
		return brushCurve(x, y1, y2, yMargin, xMargin, yMargin2, xMargin2, width, height);
	}
	
	/**
	 * Returns null and clears bDrawLine unless x is within 2 px of some axis. Example: axes at 50
	 * and 150 accept x = 152 but reject x = 100.
	 */
	protected Brush brushCurve(int x, int y1, int y2, int yMargin, int xMargin, int yMargin2, int xMargin2, int width, int height) {
		int xStep = (width - xMargin - xMargin2) / (verticalAxisSet.size() - 1);

		int nCurves = yValueSets.size();

		Brush newBrush = new Brush(nCurves);

		// check here if any crossing is even possible
		boolean possible = false;
		bDrawLine = false;
		int[] xCoords = new int[xValues.length];
		for (int i = 0; i < xValues.length; i++) {
			xCoords[i] = xMargin + xStep * i;
		}
		for (int i = 0; i < xValues.length; i++) {
			if ( Math.abs(xCoords[i] - x) <= 2 ) {
				possible = true;
				bDrawLine = true;
				break;
			}
		}
		if ( !possible ) {
			return null;
		}
		
		// A curve is brushed, with value 1, if any of its segments meets the rectangle from (x-1,
		// y1-1) to (x+1, y2+1); the first hit is enough.
		for (int i = nCurves - 1; i >= 0; i--) {
			float[] yValues = ((YValueSet) yValueSets.get(i)).y;
			int[] yCoords = new int[yValues.length];

			int nPoints = xValues.length;
			if (nPoints == 0) { continue; }

			nPoints = curvePlotPoints(yValues, yCoords, nPoints, verticalAxisSet, yMargin, xMargin, yMargin2, xMargin2, width, height, xStep);

			for (int j = 1; j < nPoints; j++) {
				if (lineHitsRect(xCoords[j-1], yCoords[j-1], xCoords[j], yCoords[j], x-1, y1-1, 2, y2-y1+2)) {
					newBrush.setValue(i,1);
					break;
				}
			}	// j
		}	// i

		return newBrush;
	}
	

	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}

	
	public void setDrawBrushLine(boolean b) {
		bDrawLine = b;
	}
	
	/**
	 * drawGraph reads this on the next paint; null draws unbrushed curves as if the brush were
	 * empty.
	 */
	public void setBrush(Brush brush) {
		curBrush = brush;
	}

	public Brush getCurBrush() {
		return curBrush;
	}
	
	public int getXLength() {
		return xValues.length;
	}
	
	public int getNPoints() {
		return yValueSets.size();
	}
	
	/**
	 * Read per curve by every render type, so it needs an entry for each curve drawn.
	 */
	public void setConsViol(int[] status) {
		consViol = status;
	}
	
	public void setVarBounds(double[][] bounds) {
		varBounds = bounds;
	}

	/**
	 * Holds one curve; of its fields, only y is read by the drawing and hit-test code.
	 */
	private static class YValueSet {
		public float[] y;
		public int style;
		public int useAxis;
		public String legendLabel;

		public YValueSet(float[] y, int style, int useAxis, String legendLabel) {
			this.y = y;
			this.style = style;
			this.useAxis = useAxis;
			this.legendLabel = legendLabel;
		}

	}


}
