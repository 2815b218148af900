/*
 * Each test gets a fresh temporary folder holding an executable analysis script and a database
 * with two inputs and two responses. A task is written with TestEnv.putTask and run through
 * ExecThread with the runtask command line. The test waits for the finished event on a latch, then
 * reads the run status, points and history back. The database is closed and the folder deleted
 * after each test, so tests share nothing on disk.
 */
package vdoc.dialogs.run;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.event.ExecThreadEvent;
import vdoc.event.ExecThreadListener;
import vdoc.vdocdb.NtvDatabase;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * Runs a task of each type with `runtask` (the engine stand-in on the PATH) as the run window
 * does: a task made by NtvTask, the command line of UserRunJFrame run by ExecThread, the results
 * read back through NtvTask and NtvResults. The problem: minimise (x1-1)^2 + (x2-2)^2 subject to
 * x1 + x2 <= 2, optimum 0.5 at (0.5, 1.5).
 */
public class RunTaskTest {

    /**
     * Open for the whole test and closed in the after-step only if still open.
     */
    private NtvDatabase db;
    /**
     * The database path without extension, passed both to putTask and to runtask's -d option.
     */
    private String dbName;
    private File dir;

    @BeforeClass
    public static void env() {
        TestEnv.setUp();
    }

    @Before
    public void project() throws Exception {
        dir = Files.createTempDirectory("vdocrun").toFile();
        File analyze = new File(dir, "analyze");
        // The awk script reads x1 and x2 from the first two lines of dvar.vef. It writes the
        // objective (x1-1)^2 + (x2-2)^2 and the constraint x1 + x2 to resp.vef. At the start point
        // (3, -1) that gives 4 + 9 = 13 and 2.
        Files.write(analyze.toPath(), ("#!/bin/sh\n"
            + "awk 'NR==1{a=$1} NR==2{b=$1} END{printf \"%.15e\\n%.15e\\n\", (a-1)^2+(b-2)^2, a+b}'"
            + " dvar.vef > resp.vef\n").getBytes());
        analyze.setExecutable(true);
        dbName = new File(dir, "quad").getPath();
        db = new NtvDatabase();
        db.openDatabase(dbName);
        // Inputs 1 and 2 start at x1 = 3 and x2 = -1.
        TestEnv.putInput(1, "x1", 3.0);
        TestEnv.putInput(2, "x2", -1.0);
        // f is passed true and no bound, and g false and 2.0, matching the objective and the x1 +
        // x2 <= 2 constraint.
        TestEnv.putResponse(1, "f", true, null);
        TestEnv.putResponse(2, "g", false, 2.0);
    }

    @After
    public void close() throws Exception {
        if (db != null && db.isOpen() == 1) {
            db.closeDatabase();
        }
        // Reverse order lists each file before its parent folder, so every folder is already empty
        // when it is deleted.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    /** Makes a task of the given type and runs it. */
    private int run(int type, String bag, Object... options) throws Exception {
        // The executable, input and output file names match the script written in the setup. The
        // bag name and options are passed through to putTask unchanged.
        int id = TestEnv.putTask(dbName, new Object[] {"TaskType", type, "ExeName", "analyze",
            "ExeInFile", "dvar.vef", "ExeOutFile", "resp.vef"}, bag, options);
        assertTrue(id > 0);
        String log = new File(dir, "vdoc_run.log").getPath();
        String[] cmd = {"runtask", "-c", "-d", dbName, "-t", String.valueOf(id), "-N", log};
        // The arrays are parallel, one entry per queued command: type, task id, label and command
        // line.
        ExecThread exec = new ExecThread(new int[] {type}, new int[] {id}, new String[] {"task"},
                                         new String[][] {cmd}, new JTextArea(), true);
        // The listener runs on the worker thread. It writes the result into the array before
        // counting down the latch, and await then guarantees the main thread sees that write.
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        exec.addExecThreadListener(new ExecThreadListener() {
            public void execThreadStarted(ExecThreadEvent e) {
            }

            public void execThreadFinished(ExecThreadEvent e) {
                ok[0] = e.isSuccess();
                done.countDown();
            }
        });
        exec.startExecThread();
        assertTrue(done.await(120, TimeUnit.SECONDS));
        assertTrue("runtask failed, see " + log, ok[0]);
        // A successful run must also leave the task's run status at 2.
        assertEquals(2, new NtvTask().getRunStatus(id));
        return id;
    }

    /** objective and largest constraint of the best point */
    private static double[] best(int id) throws Exception {
        NtvResults res = new NtvResults();
        // Column 0 of a point's summary row is its objective, and the best point's number indexes
        // the summary directly.
        double[][] summary = res.getPointSummary(id);
        int b = res.getBestPointNumber(id);
        double[][] hist = res.getObjHistInfo(id);
        // The constraint value comes from the last row of the objective history, column 1, not
        // from the best point's own row.
        return new double[] {summary[b][0], hist[hist.length - 1][1]};
    }

    @Test
    public void analysisEvaluatesTheInitialDesign() throws Exception {
        // An analysis evaluates only the start point, so there is one point with objective 13 as
        // traced in the setup.
        int id = run(4, "anl");
        assertEquals(1, new NtvResults().getNumPoints(id));
        assertEquals(13.0, best(id)[0], 1e-9);
    }

    @Test
    public void gradientMethodReachesTheConstrainedOptimum() throws Exception {
        // The constrained optimum is 0.5 at (0.5, 1.5). The largest constraint must be no higher
        // than the task's CTMin, and more than one iteration must have run.
        int id = run(0, "dgo", "ITMAX", 40);
        double[] b = best(id);
        assertEquals(0.5, b[0], 0.005);
        assertTrue(b[1] <= new NtvTask().getCTMin(id));
        assertTrue(new NtvTask().getNumIter(id) > 1);
    }

    @Test
    public void responseSurfaceMethodReachesTheConstrainedOptimum() throws Exception {
        // Two variables give six coefficients for a full quadratic (1 constant + 2 linear + 3
        // second-order terms). The same form as the objective lets the surface reach 0.5 to within
        // 1e-4.
        int id = run(1, "rsa", "ITMAX", 15, "ModelOrder", 3, "InitialDOE", 5);
        assertEquals(0.5, best(id)[0], 1e-4);
        assertEquals(6, new NtvResults().getRSAModel(id)[0].length);
    }

    @Test
    public void doeFitsTheQuadraticExactly() throws Exception {
        int[] options = {0, 0, 1, 12, -1, 10, 10, 3101, 1, 0, 10, 0, 10, 0, 0};
        int id = run(2, "doe", "Action", 2, "Design", 1, "DesignOptions", options, "Model", 3);
        NtvResults res = new NtvResults();
        assertEquals(9, res.getDOEPointCnt(id));
        assertEquals(7, new NtvTask().getDOEStatus(id));
        // The objective is itself quadratic, so the fitted model reproduces the actual responses
        // of every design point to within 1e-8.
        assertArrayEquals(res.getActResp(id, 0), res.getPredResp(id, 0), 1e-8);
    }

    @Test
    public void geneticAlgorithmImprovesOnTheStart() throws Exception {
        // A population of 12 run for exactly 10 iterations gives 12 * 10 = 120 points and one
        // history row per iteration.
        int id = run(3, "ngo", "Method", 1, "RandSize", 12, "MaxIter", 10, "MinIter", 10);
        NtvResults res = new NtvResults();
        assertEquals(12 * 10, res.getNumPoints(id));
        double[][] hist = res.getObjHistInfo(id);
        assertEquals(10, hist.length);
        // Compares the best objective with the objective in the first history row.
        assertTrue(best(id)[0] < hist[0][0]);
    }

    @Test
    public void stopEndsTheQueuedCommandsToo() throws Exception {
        File second = new File(dir, "second");
        // The second command would create the file only if it ever ran after the first.
        String[][] cmds = {{"sleep", "30"}, {"touch", second.getPath()}};
        ExecThread exec = new ExecThread(new int[] {4, 4}, new int[] {1, 2}, new String[] {"a", "b"},
                                         cmds, new JTextArea(), true);
        final CountDownLatch started = new CountDownLatch(1);
        // The finished count of 2 is only a bound. Its await result is ignored, and it just gives
        // the stop up to 3 seconds to take effect.
        final CountDownLatch finished = new CountDownLatch(2);
        exec.addExecThreadListener(new ExecThreadListener() {
            public void execThreadStarted(ExecThreadEvent e) {
                started.countDown();
            }

            public void execThreadFinished(ExecThreadEvent e) {
                finished.countDown();
            }
        });
        exec.startExecThread();
        assertTrue(started.await(30, TimeUnit.SECONDS));
        // Stopping during the 30-second sleep must also drop the queued touch, which the missing
        // file then shows.
        exec.stopExecThread();
        finished.await(3, TimeUnit.SECONDS);
        assertFalse(second.exists());
    }
}
