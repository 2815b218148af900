package vdoc.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import vdoc.exceptions.LCheckException;

/**
 * The licence client (library GuiUtil) refuses: the program then runs in demo mode with limits.
 */
public class NtvLicenseTest {

	@Test
	public void checkOutIsRefusedAndDemoLimitsApply() throws Exception {
		NtvLicense lic = new NtvLicense();
		try {
			// Checkout must throw LCheckException. Returning normally means a licence was granted,
			// and the test fails.
			lic.ntvCheckOut(1);
			fail("a licence was checked out");
		} catch (LCheckException e) {
			// refused
		}
		assertEquals(0, lic.ntvGetType());
		// 0 would mean unlimited
		assertTrue(lic.ntvGetNDvar() > 0);
		assertTrue(lic.ntvGetNResp() > 0);
	}
}
