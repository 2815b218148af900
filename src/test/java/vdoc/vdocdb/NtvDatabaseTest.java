/*
 * Runs NtvDatabase, NtvLink and NtvTask against a database in a new temporary folder for each
 * test. The checks are that links survive a close and reopen, that a .lck directory blocks writes,
 * that statistics and unlock report into the global log, and that a task without a type is
 * refused. Each test opens its own database through openNew, and close shuts it after every test
 * if it is still open, so no two tests share a database.
 */
package vdoc.vdocdb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.exceptions.NtvDBLockException;
import vdoc.project.LinkData;
import vdoc.util.ParseLogFile;

/**
 * The database rules through the natives of the vdocdb classes (library GuiDB).
 */
public class NtvDatabaseTest {

	private NtvDatabase db;
	private String dbName;

	@BeforeClass
	public static void env() {
		// NtvDatabase opens its global log in VHOME when the class loads.
		TestEnv.setUp();
	}

	@After
	public void close() throws Exception {
		// isOpen returns an int, with 1 meaning open; db stays null when a test fails before
		// openNew.
		if (db != null && db.isOpen() == 1) {
			db.closeDatabase();
		}
	}

	private void openNew(String name) throws Exception {
		// A new temporary directory per call keeps each database path unique; the tests build the
		// .lck path from dbName.
		dbName = Files.createTempDirectory("vdocdb").resolve(name).toString();
		db = new NtvDatabase();
		db.openDatabase(dbName);
	}

	private static LinkData link() {
		LinkData link = new LinkData(false);
		link.setName("area");
		link.setIndex(1);
		link.addData("Constant", 1.5);
		link.addData("width", 2.0);
		return link;
	}

	@Test
	public void savedLinkIsLoadedAfterReopen() throws Exception {
		openNew("beam");
		LinkData link = link();
		// The Ntv classes are given no database, so they work on the one that is open; putLink
		// stores the id it assigned back into the link.
		new NtvLink().putLink(0, link);
		assertTrue(link.getDB_ID() > 0);
		db.closeDatabase();

		// Reopening the same path must return exactly the one saved id, and the loaded link must
		// have its name, argument names and coefficients in the order they were added.
		db.openDatabase(dbName);
		NtvLink ntv = new NtvLink();
		int[] ids = ntv.getAllLinkIDs();
		assertArrayEquals(new int[] {link.getDB_ID()}, ids);
		LinkData back = new LinkData(false);
		ntv.getLink(ids[0], back);
		assertEquals("area", back.getName());
		assertArrayEquals(new String[] {"Constant", "width"}, back.getArgArray());
		assertArrayEquals(new double[] {1.5, 2.0}, back.getCoefficients(), 0.0);
	}

	@Test
	public void writeIsRefusedWhileTheLockDirectoryExists() throws Exception {
		openNew("locked");
		assertTrue(new File(dbName + ".lck").mkdir());
		// The property is set only for this call and cleared in finally, so later tests run
		// without it.
		System.setProperty("vdocstub.lockWait", "100");
		// the private native, so no lock dialog is shown
		Method put = NtvLink.class.getDeclaredMethod("ntvPutLink", int.class, LinkData.class);
		put.setAccessible(true);
		try {
			// Reflection wraps the thrown NtvDBLockException in an InvocationTargetException,
			// which is why the cause is checked.
			put.invoke(new NtvLink(), 0, link());
			fail("the write went through the lock");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NtvDBLockException);
		} finally {
			System.clearProperty("vdocstub.lockWait");
		}
		// The refused write must leave no link behind.
		assertEquals(0, new NtvLink().getAllLinkIDs().length);
	}

	@Test
	public void statisticsAndUnlockWriteTheirLogSections() throws Exception {
		openNew("tools");
		new NtvLink().putLink(0, link());
		// Each ParseLogFile reads one section of the global log; here the index section must name
		// tools.vx and the database section must count one link.
		db.dbStatistics(dbName);
		assertTrue(new ParseLogFile(true, ParseLogFile.IDX_STAT, NtvDatabase.logName).getLogData().contains("tools.vx"));
		assertTrue(new ParseLogFile(true, ParseLogFile.VDB_STAT, NtvDatabase.logName).getLogData().contains("Links           : 1"));

		File lck = new File(dbName + ".lck");
		assertTrue(lck.mkdir());
		// Unlock must remove the .lck directory, report the removal in its section and log no
		// errors or warnings.
		db.dbUnlock(dbName);
		ParseLogFile unlock = new ParseLogFile(true, ParseLogFile.UNLOCK, NtvDatabase.logName);
		assertFalse(lck.exists());
		assertTrue(unlock.getLogData().contains("removed"));
		assertEquals(0, unlock.getNErr() + unlock.getNWarn());
	}

	@Test
	public void makeTaskWithoutTaskTypeIsRefusedWithAnErrorInTheLog() throws Exception {
		openNew("notype");
		// A refused makeTask returns zero or less instead of an id, logs exactly one error in the
		// TASK section and stores no task.
		assertTrue(new NtvTask().makeTask(1) <= 0);
		assertEquals(1, new ParseLogFile(true, ParseLogFile.TASK, NtvDatabase.logName).getNErr());
		assertEquals(0, new NtvTask().getAllTasks().length);
	}
}
