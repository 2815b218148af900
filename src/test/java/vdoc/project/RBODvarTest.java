package vdoc.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A uniform distribution whose lower bound lies above its upper bound is refused: the upper
 * bound is put one above the lower one and the message says so (the random properties dialog
 * shows it).
 */
public class RBODvarTest {

    @Test
    public void uniformLowerBoundAboveTheUpperIsRefused() {
        RBODvar uniform = new RBODvar();
        uniform.setDistType(1);
        uniform.setParam1(8);
        uniform.setParam2(3);

        String message = uniform.checkParams();

        // The upper bound becomes the lower one plus one: 8 + 1 = 9.
        assertEquals(9.0, uniform.getParam2(), 0);
        assertTrue(message, message.startsWith("Invalid uniform bounds 3 <"));
        // Now that the bounds are ordered, the check returns null, meaning no complaint.
        assertNull(uniform.checkParams());
    }

    @Test
    public void weibullIsZeroAtItsLocationAndOneFarAbove() {
        RBODvar weibull = new RBODvar();
        weibull.setDistType(3);
        weibull.setParam1(0);
        weibull.setParam2(1);
        weibull.setParam3(2);

        assertEquals(0.0, weibull.getPDF(0), 0);
        // At 1E20 the CDF rounds to exactly 1.0 in double.
        assertEquals(1.0, weibull.getCDF(1E20), 0);
    }
}
