/*
 * Checks two NumberLine constructions: built from thirty data values, the axis spans the data
 * rather than the count, and when locked to another axis, its first labelled tick lies within one
 * major tick of its minimum.
 */
package vdoc.plot3d;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberLineTest {

	@Test
	public void countConstructorScalesToTheDataNotToTheCount() {
		float[] values = new float[30];
		for (int i = 0; i < values.length; i++) {
			values[i] = i * 0.1f;
		}

		NumberLine axis = new NumberLine("x1", values, values.length, null);

		assertTrue(axis.minValue <= 0 && axis.maxValue >= 2.9);
		// The data end at 2.9, so a range sized by the count of 30 would fail this bound.
		assertTrue("max " + axis.maxValue, axis.maxValue < 3.5);
	}

	@Test
	public void lockedAxisLabelsTheFirstTickInsideIt() {
		NumberLine lock = new NumberLine("x1", -2.5, 7.5);
		NumberLine axis = new NumberLine("x2", new float[] {1f}, 0f, lock);

		assertTrue("first label " + axis.minLabeledValue + " of " + axis.minValue,
				axis.minLabeledValue - axis.majorTick < axis.minValue);
	}
}
