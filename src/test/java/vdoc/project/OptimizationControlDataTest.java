/*
 * Checks that a refused constrained method, -1, throws VdocRuntimeException and leaves the earlier
 * method 3 in place, and that resetAll then sets the method back to 0.
 */
package vdoc.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import vdoc.exceptions.VdocRuntimeException;

public class OptimizationControlDataTest {

    @Test
    public void aRefusedConstrainedMethodLeavesTheSettingsUsable() {
        DGOControlData data = new DGOControlData();
        data.setConsMethod(3);
        try {
            data.setConsMethod(-1);
            fail("-1 was taken");
        } catch (VdocRuntimeException e) {
            // refused: only 0, 2, 3 and 4 are methods of the optimizer
        }
        assertEquals(3, data.getConsMethod());
        data.resetAll();
        assertEquals(0, data.getConsMethod());
    }
}
