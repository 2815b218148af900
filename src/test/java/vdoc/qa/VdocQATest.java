/*
 * Builds a project with a gradient task and a DOE task in a temporary folder, runs both with the
 * runtask program on the PATH and copies the database into a baseline tree. The baseline gets an
 * analysis program with a changed coefficient, and VdocQA reruns the tasks there. The test then
 * reads the .log and .tbl reports it writes. A second test starts VdocQA in a separate JVM with a
 * missing baseline folder and checks the exit code, the .err file and that no log exists.
 */
package vdoc.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.jni.NtvUtil;
import vdoc.vdocdb.NtvDatabase;

/**
 * The QA tool on a baseline folder: a project with a gradient task and a DOE task, run with
 * `runtask` (the engine stand-in on the PATH), is rerun by VdocQA with a changed analysis program.
 */
public class VdocQATest {

    /**
     * Reads x1 and x2 from the first two lines of dvar.vef and writes two responses to resp.vef;
     * the letter C is replaced by the coefficient of the (a*b)^2 term, so versions differ only
     * there.
     */
    private static final String PROGRAM = "#!/bin/sh\n"
        + "awk 'NR==1{a=$1} NR==2{b=$1} END{printf \"%.15e\\n%.15e\\n\", (a-1)^2+(b-2)^2+C*(a*b)^2, a+b}'"
        + " dvar.vef > resp.vef\n";

    @BeforeClass
    public static void env() {
        TestEnv.setUp();
    }

    @After
    public void cwd() {
        // VdocQA moves the working directory of the native side into its work folder
        new NtvUtil().changeCWD(System.getProperty("user.dir"));
    }

    /**
     * Writes the program with the given coefficient and marks it executable so it can be started
     * as a program.
     */
    private static void program(File file, String coeff) throws Exception {
        Files.write(file.toPath(), PROGRAM.replace("C", coeff).getBytes());
        file.setExecutable(true);
    }

    private static int task(String db, int type, String bag, Object... options) throws Exception {
        // Stores a task of the given type whose analysis program is beam.exe, with the named
        // option bag and its name–value pairs, and returns the id TestEnv.putTask gives it.
        return TestEnv.putTask(db, new Object[] {"TaskType", type, "ExeName", "beam.exe"}, bag, options);
    }

    private static void runtask(String db, int task) throws Exception {
        Process p = new ProcessBuilder("runtask", "-c", "-d", db, "-t", String.valueOf(task)).start();
        // Output is read to its end before waiting, so a full pipe cannot stall the child process.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
    }

    @Test
    public void changedAnalysisProgramShowsAsDifferences() throws Exception {
        File top = Files.createTempDirectory("vdocqa").toFile();
        File proj = new File(top, "proj");
        // The baseline tree is base/db and base/exe, each with a Defs.LINUX_DIR subfolder; the
        // project is built in proj and copied in afterwards.
        File dbDir = new File(top, "base/db/" + Defs.LINUX_DIR);
        File exeDir = new File(top, "base/exe/" + Defs.LINUX_DIR);
        File work = new File(top, "work");
        assertTrue(proj.mkdirs() && dbDir.mkdirs() && exeDir.mkdirs() && work.mkdirs());
        // The project runs with coefficient 0.02 while the baseline's program gets 0.03, the
        // change VdocQA is to report.
        program(new File(proj, "beam.exe"), "0.02");
        String db = new File(proj, "beam").getPath();
        NtvDatabase ndb = new NtvDatabase();
        ndb.openDatabase(db);
        TestEnv.putInput(1, "x1", 3.0);
        TestEnv.putInput(2, "x2", -2.0);
        TestEnv.putResponse(1, "f", true, null);
        TestEnv.putResponse(2, "g", false, null);
        int[] ccd = {0, 0, 1, 12, -1, 10, 10, 3101, 1, 0, 10, 0, 10, 0, 0};
        int opt = task(db, 0, "dgo", "ITMAX", 5);
        int doe = task(db, 2, "doe", "Action", 2, "Design", 1, "DesignOptions", ccd, "Model", 3);
        // Closed here so runtask, a separate process, works on the stored tasks.
        ndb.closeDatabase();
        runtask(db, opt);
        runtask(db, doe);
        // The .vdb and .vx files go into the baseline db folder under the same base name beam.
        for (String ext : new String[] {".vdb", ".vx"}) {
            Files.copy(new File(db + ext).toPath(), new File(dbDir, "beam" + ext).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
        }
        program(new File(exeDir, "beam.exe"), "0.03");

        String report = new File(top, "qa").getPath();
        // The constructor performs the whole QA run; its reports are the report path with .log and
        // .tbl appended.
        new VdocQA(report, work.getPath(), new File(top, "base").getPath());

        String log = new String(Files.readAllBytes(new File(report + ".log").toPath()));
        assertTrue(log, log.contains("*** Best Obj"));
        assertTrue(log, log.contains("*** Mean Resp"));
        // Both tasks must have been rerun, and the table must name the gradient task as beam_
        // followed by its id.
        assertTrue(log, log.contains("Number of QA Problems Completed         :     2"));
        String tbl = new String(Files.readAllBytes(new File(report + ".tbl").toPath()));
        assertTrue(tbl, tbl.contains("beam_" + opt));
    }

    @Test
    public void missingBaselineFolderEndsWithItsMessage() throws Exception {
        File top = Files.createTempDirectory("vdocqa").toFile();
        String report = new File(top, "qa").getPath();
        // VdocQA ends the JVM on this path, so it runs in a program of its own
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "vdoc.qa.VdocQA",
            report, top.getPath(), new File(top, "nobase").getPath()).start();
        p.getInputStream().readAllBytes();
        // Waits at most 60 seconds; a false return means the process is still running, and the
        // test fails.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, p.exitValue());
        String err = new String(Files.readAllBytes(new File(report + ".err").toPath()));
        assertTrue(err, err.contains("The specified QA base directory is not a directory"));
        // The error ends the run before any log is written.
        assertFalse(new File(report + ".log").exists());
    }
}
