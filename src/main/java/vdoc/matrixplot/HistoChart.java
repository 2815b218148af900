package vdoc.matrixplot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import vdoc.plot3d.NumberLine;

/**
 * Histogram chart whose bars run from each point's pixel position down to the baseline, with
 * optional framed background, axis ticks, tick labels and legend.
 */
public class HistoChart extends Chart {

	// Instance Variables
	private float[] xValues;
	/**
	 * Holds YValueSet entries in insertion order; each is drawn against the left or right axis and
	 * listed in the legend in that order.
	 */
	private ArrayList yValueSets;
	private float markX, markY;
	private boolean drawString = false;
	private boolean drawTick = false;
	protected int yTopMargin = 5, xRightMargin = 5;

	public HistoChart(boolean drawTick, boolean drawString) {
		xValues = null;
		this.yValueSets = new ArrayList();
		this.drawTick = drawTick;
		this.drawString = drawString;
	}// End constructor

	@Override
	public void drawGraph(Graphics2D g, int v_length, int h_length,
			int h_margin, int v_margin, int m_length) {
		final int B = m_length; // Major tick length in pixels
		// Set up font
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics(font);
		int ascent = fm.getAscent();
		int lineHeight = fm.getHeight();

		// Compute origin and margins
		int xZero = h_margin;
		final int xLeftMargin = h_margin;
		// With a legend the right margin is doubled, leaving room for legend text beyond the plot
		// area.
		final int xRightMargin = hasLegend ? 2 * this.xRightMargin
				: this.xRightMargin;
		final int yTopMargin = this.yTopMargin;
		final int yBottomMargin = v_margin;

		// Draw background rectangle
		g.setColor(Color.BLACK);
		g.setPaintMode();
		// clearRect and drawRect use h_length - xZero - xRightMargin for the width, the same span
		// the bottom and top ticks map values onto.
		if (drawTick) {
			g.clearRect(xLeftMargin, yTopMargin, h_length - xZero - xRightMargin,
					v_length - yBottomMargin - yTopMargin);
			g.drawRect(xLeftMargin, yTopMargin, h_length - xZero - xRightMargin,
					v_length - yBottomMargin - yTopMargin);
		}
		// Draw Bottom tick marks
		if (bottomAxis != null) {
			int xWidth = h_length - xZero - xRightMargin;
			double aRange = bottomAxis.maxValue - bottomAxis.minValue;
			// A zero range would divide by zero when mapping values to pixels; using 1 puts every
			// tick at the axis origin.
			if (aRange == 0)
				aRange = 1;
			double aValue = bottomAxis.minLabeledValue;
			// Ticks step by majorTick from minLabeledValue and stop once past maxValue; a
			// majorTick of zero or below never leaves the range, so the loop would not end.
			while (aValue >= bottomAxis.minValue
					&& aValue <= bottomAxis.maxValue) {
				int pos = (int) (xZero
						+ (aValue - bottomAxis.minValue) / aRange * xWidth);
				if (drawTick)
					g.drawLine(pos, v_length - v_margin - B, pos, v_length
							- v_margin);
				String label = bottomAxis.format(aValue);
				int labelWidth = fm.stringWidth(label);
				if (drawString)
					g.drawString(label, (float) (pos - 0.5 * labelWidth),
							v_length - v_margin + B + ascent);
				aValue += bottomAxis.majorTick;
			}// End of while
			int labelWidth = fm.stringWidth(bottomAxis.getLabel());
		}// End of bottom axis

		// Draw left tick marks
		if (leftAxis != null) {
			int yHeight = v_length - v_margin - yTopMargin;
			double aRange = leftAxis.maxValue - leftAxis.minValue;
			if (aRange == 0)
				aRange = 1;
			double aValue = leftAxis.minLabeledValue;
			while (aValue >= leftAxis.minValue && aValue <= leftAxis.maxValue) {
				int pos = (int) (v_length - v_margin
						- (aValue - leftAxis.minValue) / aRange * yHeight);
				if (drawTick)
					g.drawLine(xZero, pos, xZero + B, pos);
				// Center the labels
				String label = leftAxis.format(aValue);
				int labelWidth = fm.stringWidth(label);
				if (drawString)
					g.drawString(label, xZero - B - labelWidth - 3,
							(float) (pos + 0.5 * ascent));
				aValue += leftAxis.majorTick;
			}// End of while
		}// End of left axis

		// Draw right tick marks
		if (rightAxis != null) {
				// The right axis spans v_length - v_margin - yTopMargin, the same height as the
				// left axis and the plotted bars.
				int yHeight = v_length - v_margin - yTopMargin;
				double aRange = rightAxis.maxValue - rightAxis.minValue;
				if (aRange == 0) 
					aRange = 1;
				double aValue = rightAxis.minLabeledValue;
				while (aValue >= rightAxis.minValue
						&& aValue <= rightAxis.maxValue) {
					int pos = (int) (v_length
							- v_margin
							- (aValue - rightAxis.minValue) / aRange * yHeight);
					if (drawTick)
						g.drawLine(h_length - xRightMargin - B, pos, h_length
								- xRightMargin, pos);
					String label = rightAxis.format(aValue);
					if (drawString)
						g.drawString(label, h_length - xRightMargin + B + 3,
								(float) (pos + 0.5 * ascent));
					aValue += rightAxis.majorTick;
				}// End of while

				// An extra label for the right axis
				int labelWidth = fm.stringWidth(rightAxis.getLabel());
				if (drawString)
					g.drawString(rightAxis.getLabel(),
							(float) (h_length - xRightMargin + xZero / 2
									- labelWidth), (float) (v_margin - B));
		}// End of Right Axis
		
		// Draw top tick marks
		if (topAxis != null) {
			int xWidth = h_length - xZero - xRightMargin;
			double aRange = topAxis.maxValue - topAxis.minValue;
			if (aRange == 0)
				aRange = 1;
			double aValue = topAxis.minLabeledValue;
			while (aValue >= topAxis.minValue
					&& aValue <= topAxis.maxValue) {
				int pos = (int) (xZero
						+ (aValue - topAxis.minValue) / aRange * xWidth);
				if (drawTick)
					g.drawLine(pos, v_margin, pos, v_margin + B);
				String label = topAxis.format(aValue);
				int labelWidth = fm.stringWidth(label);
				if (drawString)
					g.drawString(label, (float) (pos - 0.5 * labelWidth),
							v_margin - B - 3);
				aValue += topAxis.majorTick;
			}// End of while
		}// End of top axis

		// Plot Histogram
		if (xValues != null) {
			int size = yValueSets.size();
			for (int i = 0; i < size; i++) {
				YValueSet yValueSet = (YValueSet) yValueSets.get(i);
				float[] yValues = yValueSet.y;
				NumberLine axis = yValueSet.useLeftAxis ? leftAxis : rightAxis;
				// A set bound to an axis that is not configured is skipped rather than drawn.
				if (axis == null)
					continue;
				// Only the shorter of the X and Y arrays is plotted, so extra values in either are
				// ignored.
				int plotSize2 = xValues.length < yValues.length ? xValues.length
						: yValues.length;
				// An empty set is skipped; later sets and the legend are still drawn.
				if (plotSize2 == 0)
					continue;
				g.setColor(styleColor(yValueSet.style));

				// Get the first point
				int xPix2 = (int) (xZero
						+ (xValues[0] - bottomAxis.minValue)
								/ (bottomAxis.maxValue - bottomAxis.minValue)
								* (h_length - xZero - xRightMargin));
				int yPix2 = (int) (v_length
						- v_margin
						- (yValues[0] - axis.minValue)
								/ (axis.maxValue - axis.minValue) * (v_length
								- v_margin - yTopMargin));

				// Loop for remaining points
				for (int point = 1; point < plotSize2; point++) {
					int xPix1 = xPix2;
					int yPix1 = yPix2;
					// Get the new point
					xPix2 = (int) (xZero
							+ (xValues[point] - bottomAxis.minValue)
									/ (bottomAxis.maxValue - bottomAxis.minValue)
									* (h_length - xZero - xRightMargin));
					yPix2 = (int) (v_length
							- v_margin
							- (yValues[point] - axis.minValue)
									/ (axis.maxValue - axis.minValue) * (v_length
									- v_margin - yTopMargin));
					// Bar from the previous point down to the baseline
					g.setColor(Color.LIGHT_GRAY);
					// The bar top is the previous point's height and its depth reaches the
					// baseline at v_length - v_margin; for example, yPix1 = 40 with v_length 200
					// and v_margin 30 gives a height of 130.
					g.fillRect(xPix1, yPix1, Math.abs(xPix2 - xPix1), Math
							.abs(yPix1 - (v_length - v_margin)));
					g.setColor(Color.BLACK);
					g.drawRect(xPix1, yPix1, Math.abs(xPix2 - xPix1), Math
							.abs(yPix1 - (v_length - v_margin)));

					g.setColor(styleColor(yValueSet.style));
				}// End of for
			}// End of for( i )
		}// End of if plot

		// Draw Legend
		if (hasLegend) {
			// Without a right axis the legend sits 30 pixels past the right margin; with one it is
			// shifted by the left margin so it clears the right axis labels.
			int xPix = rightAxis == null ? h_length - xRightMargin + 30
					: h_length - xRightMargin + xZero;
			int yPix = v_margin + lineHeight;
			// adjust the yPix to center at the center of text
			int yOffset = fm.getAscent() / 2;
			int size = yValueSets.size();
			for (int i = 0; i < size; i++) {
				YValueSet yValueSet = (YValueSet) yValueSets.get(i);
				String legendLabel = yValueSet.legendLabel;
				g.setColor(styleColor(yValueSet.style));
				if (legendLabel != null)
					g.drawString(legendLabel, (float) xPix, (float) yPix);
				g.drawLine(xPix - 25, yPix - yOffset, xPix - 5, yPix - yOffset);
				drawMarker(g, (int)(xPix-15), yPix-yOffset, yValueSet.style, false);
				yPix += lineHeight;
			}// End of for(i)
		}// End of if legend
	}// End of drawGraph()

	/** Return the length of X values array */
	public int getXLength() {
		// Throws NullPointerException until setXValues has been called.
		return xValues.length;
	}// End of getXLength

	/** Return the total number of sets of Y Values */
	public int getNPoints() {
		return yValueSets.size();
	}// End of getNPoints

	/**
	 * Set the array of X Values
	 * 
	 * @param xValues
	 *            X Values
	 */
	public void setXValues(float[] xValues) {
		this.xValues = xValues;
	}// End of setXValues

	/** Clear all the array of Y values */
	public void clearYValues() {
		this.yValueSets.clear();
	}// End of clearYValues

	/**
	 * Add an array of Y Values
	 * 
	 * @param yValues
	 *            Y Values
	 * @param style
	 *            the style
	 * @param useLeftAxis
	 *            if true, use the left axis, else use the right axis
	 */
	public void addYValues(float[] yValues, int style, boolean useLeftAxis) {
		yValueSets.add(new YValueSet(yValues, style, useLeftAxis, null));
	}// End of addYValues

	/**
	 * Add an array of Y Values with Legend
	 * 
	 * @param yValues
	 *            Y Values
	 * @param style
	 *            the style
	 * @param useLeftAxis
	 *            if true, use the left axis, else use the right axis
	 * @param legendLabel
	 *            the legend label, may be null
	 */
	public void addYValues(float[] yValues, int style, boolean useLeftAxis,
			String legendLabel) {
		yValueSets.add(new YValueSet(yValues, style, useLeftAxis, legendLabel));
	}// End of addYValues

	/**
	 * The stored mark point is not used when drawing this chart.
	 */
	public void setMarkPt(float markX, float markY) {
		this.markX = markX;
		this.markY = markY;
	}

	private static class YValueSet {
		public float[] y;
		public int style;
		public boolean useLeftAxis;
		public String legendLabel;

		public YValueSet(float[] y, int style, boolean useLeftAxis,
				String legendLabel) {
			this.y = y;
			this.style = style;
			this.useLeftAxis = useLeftAxis;
			this.legendLabel = legendLabel;
		}// End constructor
	}
}// End of Definition of class HistoChart
