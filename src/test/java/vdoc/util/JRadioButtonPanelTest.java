/*
 * Checks that a JRadioButtonPanel tracks which added button is selected, whether by a click or by
 * setting the index, and fires a selectedRadioButtonIndex property change each time.
 */
package vdoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Test;

public class JRadioButtonPanelTest {

	@Test
	public void selectingAButtonSetsTheIndexAndTellsListeners() {
		final JRadioButtonPanel panel = new JRadioButtonPanel();
		JRadioButton first = new JRadioButton("first");
		JRadioButton second = new JRadioButton("second");
		panel.add(first);
		panel.add(second);
		final List<Object> seen = new ArrayList<Object>();
		// The listener records the button the panel reports when the event fires, so each entry
		// shows the selection the panel already holds at that point.
		panel.addPropertyChangeListener("selectedRadioButtonIndex", evt -> seen.add(panel.getSelectedRadioButton()));

		second.doClick();
		assertEquals(1, panel.getSelectedRadioButtonIndex());
		assertEquals(1, seen.size());
		assertSame(second, seen.get(0));

		// Selecting from code must also select the button itself and fire the event a second time,
		// so seen grows to two.
		panel.setSelectedRadioButtonIndex(0);
		assertTrue(first.isSelected());
		assertEquals(2, seen.size());
		assertSame(first, seen.get(1));
	}
}
