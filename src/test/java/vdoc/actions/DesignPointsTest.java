/*
 * Four tests drive the design point actions of the Attributes and Task menus, with file dialogs
 * answered in advance. A two-row text file is imported and exported for ATSV with a header row.
 * The points are then edited and exported as txt, csv and prn, which differ only in separator.
 * Imports and loads from a task replace the table on Yes and add to it on No, and a table emptied
 * and saved must stay empty.
 */
package vdoc.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.designpoints.DesignPoints;
import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvResults;

/**
 * Design points imported from a text file, exported for ATSV from the menu, edited in the
 * Design Points dialog and exported as txt, csv and prn; loaded from a task of the database.
 */
public class DesignPointsTest {

    @After
    public void close() {
        // Yes is restored as the default answer and file dialogs are cleared, so the next test
        // starts from known answers.
        TestEnv.answerFileDialogs(null);
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.closeProject();
    }

    /**
     * Answers the next file dialog with the given file, runs the Attributes menu action, then
     * calls Runs.settle before returning.
     */
    private static void file(String action, File file) {
        TestEnv.answerFileDialogs(file);
        Runs.item("Attributes", action);
        Runs.settle();
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath());
    }

    @Test(timeout = 120000)
    public void importedPointsAreExportedForATSVAndEditedPointsAsTxtCsvPrn() throws Exception {
        File folder = Runs.project("points");
        File in = new File(folder, "in.txt");
        Files.write(in.toPath(), "1 2\n3 4\n".getBytes("UTF-8"));

        file(Controller.ACT_IMPRT_DP, in);
        file(Controller.ACT_EXPRT_ATSV, new File(folder, "atsv.txt"));
        Runs.start(Controller.ACT_DPOINTS);
        DesignPoints dialog = Runs.showing(DesignPoints.class);
        // The exports below show the second point as 5.0 4.0 instead of 3.0 4.0, so this edit
        // changes the first input of the second row.
        Runs.cell(dialog, 0, "5.0", 1, 2);
        Runs.click(dialog, Runs.s("OK"));
        Runs.closed(dialog);
        for (String ext : new String[] {"txt", "csv", "prn"}) {
            file(Controller.ACT_EXPRT_DP, new File(folder, "out." + ext));
        }

        // The ATSV file was written before the edit, so it keeps 3.0 and has a header naming x1,
        // x2, f and g. The later exports have no header and carry the 5.0.
        assertEquals(Arrays.asList("x1\tx2\tf\tg", "1.0\t2.0\t0.0\t0.0", "3.0\t4.0\t0.0\t0.0"),
                lines(new File(folder, "atsv.txt")));
        assertEquals(Arrays.asList("1.0\t2.0\t0.0\t0.0", "5.0\t4.0\t0.0\t0.0"), lines(new File(folder, "out.txt")));
        assertEquals(Arrays.asList("1.0,2.0,0.0,0.0", "5.0,4.0,0.0,0.0"), lines(new File(folder, "out.csv")));
        assertEquals(Arrays.asList("1.0 2.0 0.0 0.0", "5.0 4.0 0.0 0.0"), lines(new File(folder, "out.prn")));
    }

    @Test(timeout = 120000)
    public void importYesReplacesTheTableAndNoAddsToIt() throws Exception {
        File folder = Runs.project("import");
        File in = new File(folder, "in.txt");
        Files.write(in.toPath(), "1 2\n3 4\n".getBytes("UTF-8"));
        file(Controller.ACT_IMPRT_DP, in);

        // Two points are already in the table. No adds the file's two rows again, giving 4. Yes
        // then replaces the table with the file's rows, giving 2.
        TestEnv.answerDialogs(JOptionPane.NO_OPTION);
        file(Controller.ACT_IMPRT_DP, in);
        assertEquals(4, Projects.controller().getDesignPointModel().getSize());
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        file(Controller.ACT_IMPRT_DP, in);
        assertEquals(2, Projects.controller().getDesignPointModel().getSize());
    }

    @Test(timeout = 120000)
    public void loadDesignPointsTakesTheAnalysedPointsOfATask() throws Exception {
        File folder = Runs.project("dbpoints");
        int id = Runs.create(folder, DBDefs.TT_DOE, "doe");
        Runs.run(id);

        load(id);

        DesignPointModel points = Projects.controller().getDesignPointModel();
        int n = new NtvResults().getNumPoints(id);
        assertEquals(n, points.getSize());
        // Row 3 of the table must equal row 3 of the task's first point array exactly, with
        // tolerance 0.
        assertArrayEquals(Runs.points(id)[0][3], points.getDvarDataAtRow(3), 0);
        // No appends the task's n points to the n already loaded, giving 2n. Yes then replaces
        // them, and the table holds n again.
        TestEnv.answerDialogs(JOptionPane.NO_OPTION);
        load(id);
        assertEquals(2 * n, points.getSize());
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        load(id);
        assertEquals(n, points.getSize());
    }

    @Test(timeout = 120000)
    public void deletingAllPointsAndSavingKeepsThemDeleted() throws Exception {
        File folder = Runs.project("nopoints");
        File in = new File(folder, "in.txt");
        Files.write(in.toPath(), "1 2\n3 4\n".getBytes("UTF-8"));
        file(Controller.ACT_IMPRT_DP, in);
        Projects.run(Controller.ACT_SAVE);

        DesignPointModel points = Projects.controller().getDesignPointModel();
        // The table is emptied on the event thread and saved again; the count is taken after
        // points.load(), so it reflects the second save.
        TestEnv.onEdt(() -> points.removeAllData());
        Projects.run(Controller.ACT_SAVE);
        points.load();
        assertEquals(0, points.getSize());
    }

    /** Task / Load Design Points... from the task (Yes replaces the table's points, No adds to them). */
    private static void load(int id) {
        Runs.item("Task", Controller.ACT_DBLOADPNTS);
        Runs.task(id);
        Runs.settle();
    }
}
