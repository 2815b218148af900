/*
 * Exercises the what-if study of the response surface run through native evaluation, optimization,
 * validation and task creation, all on the project results that the class rule loads. Each study
 * test builds a GPostController for the run task and selects every design variable and response
 * before calling into NtvGPost. Expected numbers come from RunResults, either as the run's fitted
 * model at a given generation or as f1 itself. The last two tests use the same selection to check
 * that the design variable chart's popup offers the move-limit entry, and that a move-limit dialog
 * with a non-numeric field keeps the stored absolute limit and stays open.
 */
package vdoc.gpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

import vdoc.TestEnv;
import vdoc.gpost.data.DvarData;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.GPostData;
import vdoc.gpost.data.RespData;
import vdoc.gpost.data.RespDataModel;
import vdoc.gpost.dialogs.MoveLimitDialog;
import vdoc.gpost.graphics.DvarPanel;
import vdoc.post.RunResults;
import vdoc.project.InputData;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvGPost;
import vdoc.vdocdb.NtvInput;
import vdoc.vdocdb.NtvTask;

/**
 * The what-if study of the response surface run, through the controller, models and native
 * object that the What If dialog and its bar charts use: a changed design is evaluated on the
 * run's last approximation, the approximate optimum stays within the move limits (and is the
 * models' optimum where a constraint is active), validation analyses it, and a task is made from
 * the result.
 */
public class WhatIfStudyTest {

    /**
     * Loaded once for the whole class, so every test reads the same run tasks.
     */
    @ClassRule
    public static final TestRule RESULTS = RunResults.project();

    /**
     * NONE_BND asks for the value itself; LOWER_MVLMT_BND and UPPER_MVLMT_BND, used below, ask for
     * the move-limit bounds of the same variable.
     */
    private static double value(DvarData data) {
        return data.getUnscaledValue(GPostData.NONE_BND);
    }

    private static double value(RespData data) {
        return data.getUnscaledValue(GPostData.NONE_BND);
    }

    /** The run's last model of f1 at (x1, x2). */
    private static double lastModelF1(double x1, double x2) throws Exception {
        // The run's iteration count serves as the generation, so this evaluates response 0, the
        // row the tests read as f1, on the final approximation.
        return RunResults.model(RunResults.rsaTask, 0, new NtvTask().getNumIter(RunResults.rsaTask), x1, x2);
    }

    /** The study of the task with every variable and response selected, as the first dialog does. */
    private static GPostController select(int task) {
        GPostController controller = new GPostController(null, null, task);
        // Every row is flagged before the two selected maps are built, so the maps cover all
        // variables and responses.
        for (int i = 0; i < controller.getDvarDataModel().getSize(); i++) {
            ((DvarData) controller.getDvarDataModel().getDataAtRow(i)).setSelected(true);
        }
        for (int i = 0; i < controller.getRespDataModel().getSize(); i++) {
            ((RespData) controller.getRespDataModel().getDataAtRow(i)).setSelected(true);
        }
        controller.getDvarDataModel().createSelectedDvarMap();
        controller.getRespDataModel().createSelectedRespMap();
        return controller;
    }

    @Test
    public void changedDesignIsEvaluatedOptimizedValidatedAndMadeATask() throws Exception {
        GPostController controller = select(RunResults.rsaTask);
        DvarDataModel dvars = controller.getDvarDataModel();
        RespDataModel resps = controller.getRespDataModel();
        DvarData x1 = dvars.getDvarOffIndID(0);
        DvarData x2 = dvars.getDvarOffIndID(1);
        // The relative limit of 0.5 reaches each variable's move-limit bounds only through
        // updateMoveLimits, and the optimizer later has to stay inside those bounds.
        dvars.setRelMoveLmt(0.5); // as the move limit dialog sets them
        dvars.updateMoveLimits();

        // Fixing x1 at -0.9 keeps the optimizer from moving it, which the check after optimize
        // relies on; approxEval fills the responses from the models at the current design.
        x1.setUnscaledValue(-0.9);
        x1.setFixed(true);
        NtvGPost.approxEval(dvars, resps);
        double f1 = value((RespData) resps.getDataAtRow(0));
        assertEquals(lastModelF1(-0.9, value(x2)), f1, 1e-9);

        // The objective and x2's move-limit box are read before optimizing, so afterwards x2 must
        // lie in [low, upp] within 1e-12 and the best objective must not have risen.
        double objective = resps.getObjData().getBestObj();
        double low = x2.getUnscaledValue(GPostData.LOWER_MVLMT_BND);
        double upp = x2.getUnscaledValue(GPostData.UPPER_MVLMT_BND);
        NtvGPost.optimize(dvars, resps);
        assertEquals(-0.9, value(x1), 1e-12);
        assertTrue(value(x2) >= low - 1e-12 && value(x2) <= upp + 1e-12);
        assertTrue(resps.getObjData().getBestObj() <= objective);

        // Validation replaces the model values with the analysis at the optimum, so f1 now matches
        // the function itself rather than the model.
        NtvGPost.validate(dvars, resps);
        assertEquals(RunResults.f1(-0.9, value(x2)), value((RespData) resps.getDataAtRow(0)), 1e-9);

        // The new task is the last entry of the task list; once it is loaded, its first input must
        // start at the fixed x1 of -0.9.
        NtvGPost.createTask(RunResults.rsaTask, "what-if", dvars, resps);
        int[] tasks = new NtvTask().getAllTasks();
        int made = tasks[tasks.length - 1];
        assertEquals("what-if", new NtvTask().getName(made));
        new NtvTask().loadTask(made);
        InputData in = new InputData();
        new NtvInput().getInput(new NtvInput().getAllInputIDs()[0], in);
        assertEquals(-0.9, in.getInitialValue(), 1e-12);
    }

    @Test
    public void optimizeReachesTheModelsOptimumOnAnActiveConstraint() throws Exception {
        GPostController controller = select(RunResults.rsaTask);
        DvarDataModel dvars = controller.getDvarDataModel();
        RespDataModel resps = controller.getRespDataModel();
        dvars.setRelMoveLmt(0.5);
        dvars.updateMoveLimits();
        ((RespData) resps.getDataAtRow(2)).setUnScaledUppBndValue(-0.3);
        NtvGPost.optimize(dvars, resps);
        assertTrue(value((RespData) resps.getDataAtRow(2)) <= -0.3 + 1e-6);
        // on the last models no design of a grid around it with g <= -0.3 is better
        int gen = new NtvTask().getNumIter(RunResults.rsaTask);
        double x1 = value(dvars.getDvarOffIndID(0));
        double x2 = value(dvars.getDvarOffIndID(1));
        // A 101 by 101 grid with step 0.001 centred on the optimum: i / 101 gives the x1 offset
        // and i % 101 the x2 offset, so i = 0 is (-0.05, -0.05) and i = 5100 is (0, 0), the
        // optimum itself. Each point must either violate the g model or have an f1 + f2 model sum
        // no lower than the best objective, within 1e-6.
        for (int i = 0; i < 101 * 101; i++) {
            double a = x1 + 0.001 * (i / 101 - 50);
            double b = x2 + 0.001 * (i % 101 - 50);
            assertTrue(RunResults.model(RunResults.rsaTask, 2, gen, a, b) > -0.3
                    || RunResults.model(RunResults.rsaTask, 0, gen, a, b) + RunResults.model(RunResults.rsaTask, 1, gen, a, b)
                    >= resps.getObjData().getBestObj() - 1e-6);
        }
    }

    @Test
    public void designVariableBarsOfferTheWhatIfMenu() {
        GPostController controller = select(RunResults.rsaTask);
        boolean found = false;
        // No early exit; found stays true once any item's text equals the localized move-limit
        // label.
        for (Component item : new DvarPanel(controller).getChartPanel().getPopupMenu().getComponents()) {
            found |= item instanceof JMenuItem
                    && InterUtil.getVdocString("Set_Move_Limits...").equals(((JMenuItem) item).getText());
        }
        assertTrue(found);
    }

    @Test(timeout = 60000)
    public void moveLimitsWithANonNumberAreNotHalfWrittenAndTheDialogStaysOpen() {
        DvarDataModel dvars = select(RunResults.rsaTask).getDvarDataModel();
        // Read before the dialog opens, so the check after OK can show the value was not changed.
        double abs = dvars.getAbsMoveLmt();
        MoveLimitDialog dialog = new MoveLimitDialog(new JDialog(), dvars);
        // typed text, before leaving the field reformats it: relative first, then absolute
        List<BoundDoubleJTextField> fields = TestEnv.components(dialog, BoundDoubleJTextField.class);
        // The relative field gets non-numeric text and the absolute field a valid 0.05, so storing
        // the absolute value alone would change abs and fail the check.
        fields.get(0).selectAll();
        fields.get(0).replaceSelection("abc");
        fields.get(1).selectAll();
        fields.get(1).replaceSelection("0.05");
        // Clicked on the event dispatch thread; the dialog still being displayable afterwards
        // shows that OK did not close it.
        TestEnv.onEdt(TestEnv.button(dialog, InterUtil.getVdocString("OK"))::doClick);
        assertEquals(abs, dvars.getAbsMoveLmt(), 0);
        assertTrue(dialog.isDisplayable());
        dialog.dispose();
    }
}
