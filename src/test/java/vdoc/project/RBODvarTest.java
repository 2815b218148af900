package vdoc.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * M9: a uniform distribution whose lower bound lies above its upper bound is refused: the upper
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

        assertEquals(9.0, uniform.getParam2(), 0);
        assertTrue(message, message.startsWith("Invalid uniform bounds 3 <"));
        assertNull(uniform.checkParams());
    }
}
