package vdoc.post;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * Test helper for the post-processing views: a project made in the main window as a user makes it
 * (inputs x1, x2 in [-2, 3] starting at 0.5; objectives f1, f2 and the constraint g &lt;= 3, all
 * computed by the analysis script anal.sh, see {@link #f1}) with two tasks run by runtask on the
 * command line Run Task builds: a DOE with approximations (composite design, full quadratic model)
 * and a full quadratic response surface optimization. The tasks run once per test run; later
 * calls open the project again if another test closed it.
 */
public class RunResults {

    /**
     * These are shared by every test class in the run. db stays null until the first make().
     */
    public static String db;
    public static int doeTask;
    public static int rsaTask;

    /** The analysis program's responses, computed here for comparison. */
    public static double f1(double x1, double x2) {
        return (x1 - 1) * (x1 - 1) + (x2 - 2) * (x2 - 2) + Math.sin(x1 * x2);
    }

    public static double f2(double x1, double x2) {
        return (x1 + 2) * (x1 + 2) + (x2 + 1) * (x2 + 1) + 0.5 * Math.exp(0.2 * x1 * x2);
    }

    public static double g(double x1, double x2) {
        return x1 + x2 + 0.1 * x1 * x1 * x2;
    }

    /** The stored model of the response of the task's generation, at (x1, x2). */
    public static double model(int task, int resp, int gen, double x1, double x2) throws Exception {
        // terms[t] holds the exponents of x1 and x2. For example, {1, 1} is the term x1*x2 and {0,
        // 0} is the constant.
        int[][] terms = new NtvResults().getModel(task, resp, gen);
        double[] coeff = new NtvResults().getCoeffValue(task, resp, gen);
        double value = 0;
        for (int t = 0; t < terms.length; t++) {
            value += coeff[t] * Math.pow(x1, terms[t][0]) * Math.pow(x2, terms[t][1]);
        }
        return value;
    }

    /** A test class's rule: the tasks run (see {@link #make}) before its tests, the project closed after them. */
    public static TestRule project() {
        // The project is closed even when make() or a test fails.
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    make();
                    base.evaluate();
                } finally {
                    TestEnv.closeProject();
                }
            }
        };
    }

    private static Controller controller() {
        return TestEnv.mainWindow().getController();
    }

    private static void run(String action) {
        TestEnv.onEdt(() -> controller().getAction(action).actionPerformed(null));
    }

    /**
     * Synchronized, and guarded by db, so the tasks run only once per test run.
     */
    public static synchronized void make() throws Exception {
        if (db != null) {
            // Reopens the project when another test closed it or opened a different one.
            if (!db.equals(controller().getDBName()) || !controller().getProjectOpenStatus()) {
                TestEnv.closeProject();
                TestEnv.answerFileDialogs(new File(db + ".vdb"));
                run(Controller.ACT_OPEN);
                // Clears the canned file answer so that later file dialogs are not answered with
                // it.
                TestEnv.answerFileDialogs(null);
            }
            return;
        }
        TestEnv.mainWindow();
        TestEnv.closeProject();
        File dir = Files.createTempDirectory(new File(System.getProperty("VTMP")).toPath(), "post").resolve("post").toFile();
        dir.mkdirs();
        File script = new File(dir, "anal.sh");
        // Writes f1, f2 and g to 12 digits, matching f1, f2 and g above.
        Files.write(script.toPath(), ("awk 'NR==1{a=$1} NR==2{b=$1} END{printf \"%.12e\\n%.12e\\n%.12e\\n\","
                + " (a-1)^2+(b-2)^2+sin(a*b), (a+2)^2+(b+1)^2+0.5*exp(0.2*a*b), a+b+0.1*a*a*b}' dvar.vef > resp.vef\n")
                .getBytes());
        script.setExecutable(true);
        // Answers the New project prompts with Yes and the folder chooser with the new directory.
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.answerFileDialogs(dir);
        run(Controller.ACT_NEW);
        TestEnv.answerFileDialogs(null);
        TestEnv.onEdt(() -> {
            for (int i = 0; i < 2; i++) {
                // Input columns: 1 is the name, 4 the lower bound, 5 the initial value and 6 the
                // upper bound. That gives [-2, 3], starting at 0.5.
                controller().getInputTableModel().setValueAt("x" + (i + 1), i, 1);
                controller().getInputTableModel().setValueAt("-2", i, 4);
                controller().getInputTableModel().setValueAt("0.5", i, 5);
                controller().getInputTableModel().setValueAt("3", i, 6);
            }
            String[] names = {"f1", "f2", "g"};
            for (int i = 0; i < 3; i++) {
                controller().getResponseTableModel().setValueAt(names[i], i, 1);
                // f1 and f2 are marked in column 3 as objectives; g is marked in column 4 and gets
                // its bound of 3 in column 6.
                controller().getResponseTableModel().setValueAt(Boolean.TRUE, i, i < 2 ? 3 : 4);
            }
            controller().getResponseTableModel().setValueAt("3", 2, 6);
            controller().getDesignControlData().setExeName("anal.sh");
            controller().getDOEControlData().setAction(DBDefs.DOE_ACT_APPRX);
            controller().getDOEControlData().setModel(DBDefs.RS_FULLQUAD);
            controller().getRSAControlData().setModelOrder(DBDefs.RS_FULLQUAD);
        });
        // This is the base name; opening it again adds ".vdb".
        db = controller().getDBName();
        doeTask = runTask(DBDefs.TT_DOE);
        rsaTask = runTask(DBDefs.TT_RS);
    }

    /** Saves the project with the task type, makes the task and runs it; returns its id. */
    private static int runTask(int type) throws Exception {
        TestEnv.onEdt(() -> controller().getDesignControlData().setTaskType(type));
        // The project is saved with this task type first, so the task is made from the saved
        // settings.
        run(Controller.ACT_SAVE);
        int task = new NtvTask().makeTask(0);
        File out = new File(db + "_" + task + ".out");
        Process p = new ProcessBuilder("runtask", "-c", "-d", db, "-t", String.valueOf(task))
                .redirectErrorStream(true).redirectOutput(out).start();
        // Both the exit code and the stored run status 2 are required.
        if (p.waitFor() != 0 || new NtvTask().getRunStatus(task) != 2) {
            throw new IllegalStateException("runtask failed on task " + task + ", see " + out);
        }
        return task;
    }
}
