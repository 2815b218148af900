/*
 * Removing the first of two radio items leaves one item, and clicking the remaining item must
 * report index 0, so the index list shifts along with the menu.
 */
package vdoc.util;

import static org.junit.Assert.assertEquals;

import javax.swing.JRadioButtonMenuItem;

import org.junit.Test;

public class JRadioButtonMenuTest {

	@Test
	public void removingAnItemTakesItOutOfTheMenuAndTheIndexList() {
		JRadioButtonMenu menu = new JRadioButtonMenu();
		JRadioButtonMenuItem first = new JRadioButtonMenuItem("first");
		JRadioButtonMenuItem second = new JRadioButtonMenuItem("second");
		menu.add(first);
		menu.add(second);

		menu.remove(0);
		assertEquals(1, menu.getItemCount());
		second.doClick();
		assertEquals(0, menu.getSelectedRadioButtonIndex());
	}
}
