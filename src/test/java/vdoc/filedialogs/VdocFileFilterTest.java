/*
 * Checks VdocFileFilter on real files and folders in a temporary folder. A file passes only if its
 * name ends in a dot and the extension, in any letter case. Folders always pass, and with an empty
 * extension only folders pass.
 */
package vdoc.filedialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VdocFileFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void acceptsItsExtensionInAnyCaseAndDirectories() throws Exception {
		VdocFileFilter filter = new VdocFileFilter("vdb", "Database files");

		assertTrue(filter.accept(tmp.newFile("beam.VDB")));
		assertTrue(filter.accept(tmp.newFolder("runs")));
		assertFalse(filter.accept(tmp.newFile("beam.vx")));
		// A file named just vdb has no dot before the extension, so it is rejected.
		assertFalse(filter.accept(tmp.newFile("vdb")));
	}

	@Test
	public void emptyExtensionAcceptsDirectoriesOnly() throws Exception {
		VdocFileFilter filter = new VdocFileFilter("", "All directories");

		assertTrue(filter.accept(tmp.newFolder("project")));
		assertFalse(filter.accept(tmp.newFile("project.xml")));
	}
}
