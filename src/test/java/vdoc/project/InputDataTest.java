/*
 * Exercises InputData in three ways. Switching the type swaps the auxiliary record and argument
 * arrays it keeps. A copy is a new record with its own arguments. Marking an input random inserts
 * child rows for its distribution's parameters into an InputModel. The last test drives that model
 * through an InputTableModel so the row shifts of a second input can be checked.
 */
package vdoc.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vdoc.tables.InputTableModel;
import vdoc.util.IntKey;

public class InputDataTest {

    @Test
    public void typeSelectsAuxRecordAndArguments() {
        InputData in = new InputData(true);
        // Type 1's auxiliary id and arguments are set, then type 4's; each type keeps its own, as
        // the asserts after each switch show.
        in.setType(1);
        in.setAuxGUI_ID(7);
        in.setGUIArgs(new int[] {-2, 3});
        in.setType(4); // discrete: its own set, no arguments
        in.setAuxGUI_ID(9);
        in.setIndices(new int[] {1});
        assertEquals(9, in.getAuxGUI_ID());
        assertNull(in.getGUIArgs());
        in.setType(1); // the link comes back
        assertEquals(7, in.getAuxGUI_ID());
        assertArrayEquals(new int[] {-2, 3}, in.getGUIArgs());
        assertNull(in.getIndices());
    }

    @Test
    public void pastedInputIsNewRecordWithOwnArguments() {
        InputData src = new InputData(false);
        src.setDB_ID(40);
        src.setType(2);
        src.setSynthGUIArgs(new int[] {-1});
        src.setLowerBound(-2.0);
        InputData copy = new InputData(false, src);
        // The copy is unsaved (database id 0) and gets a new GUI id above the source's.
        assertEquals(0, copy.getDB_ID());
        assertTrue(copy.getGUI_ID() > 40);
        assertEquals(-2.0, copy.getLowerBound(), 0.0);
        // Changing the source's array after copying leaves the copy at -1, so the two do not share
        // it.
        src.getGUIArgs()[0] = -5;
        assertEquals(-1, copy.getGUIArgs()[0]);
    }

    @Test
    public void randomGroupFollowsDistribution() {
        // InputModel's own rows; only the controller's response model is left out of putData
        InputModel model = new InputModel(null) {
            // Records the row on the data and maps the data by GUI id and by row, which is what
            // getDataAtRow reads back.
            public void putData(int row, Object obj) {
                InputData data = (InputData) obj;
                data.setRowNum(row);
                put(new IntKey(data.getGUI_ID()), data);
                getRowMap().put(new IntKey(row), data);
            }
        };
        InputTableModel table = new InputTableModel(model, new String[0], new Class[0]);
        InputData x = new InputData(true);
        InputData y = new InputData(true);
        model.putData(0, x);
        model.putData(1, y);

        x.setRandDist(3); // Weibull, given by mean and standard deviation
        x.setRandParam(-1);
        x.setIsRandom(true);
        x.setRandomParent(x);
        // With parameter -1 the Weibull input gets two child rows, with parameters -2 and 2, and y
        // moves from row 1 to row 3.
        x.updateRandomChildren(model, table);
        CatalogData[] children = x.getRandomChildren(model, x);
        assertEquals(2, children.length);
        assertEquals(-2, children[0].getRandParam());
        assertEquals(2, children[1].getRandParam());
        assertEquals(3, ((InputData) children[1]).getRandDist());
        assertSame(y, model.getDataAtRow(3));

        x.setRandDist(0); // normal, by its parameters
        // The normal distribution leaves one child, with parameter 1, so y moves back to row 2;
        // turning random off removes it and clears the parent link.
        x.setRandParam(0);
        x.updateRandomChildren(model, table);
        children = x.getRandomChildren(model, x);
        assertEquals(1, children.length);
        assertEquals(1, children[0].getRandParam());
        assertSame(y, model.getDataAtRow(2));

        x.setIsRandom(false);
        x.updateRandomChildren(model, table);
        assertSame(y, model.getDataAtRow(1));
        assertNull(x.getRandomParent());
    }
}
