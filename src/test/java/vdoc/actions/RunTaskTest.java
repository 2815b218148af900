/*
 * Drives the Run window against projects from Runs.project, whose ana.sh computes f and g with
 * awk. The first test creates one task of each type 0 to 4, runs them all at once and checks type,
 * status, point count and the output messages. The second swaps in a slower ana.sh, checks that
 * Run with nothing selected shows no message, then aborts a started task after three points. The
 * third checks that the DOE progress panel appears after another task's plot box was set to its
 * first entry.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.dialogs.run.DOEProgressBarPanel;
import vdoc.dialogs.run.UserRunJFrame;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * The Run window runs tasks of each type through runtask and shows their stop reason and
 * counts; Run with no task selected does nothing; Abort stops a running task.
 */
public class RunTaskTest {

    @After
    public void close() {
        TestEnv.closeProject();
    }

    @Test(timeout = 300000)
    public void runsATaskOfEachTypeAndReportsStatusAndCounts() throws Exception {
        File folder = Runs.project("runs");
        // The loop index doubles as the DBDefs task type code, so ids[type] is the task of that
        // type.
        int[] ids = new int[5];
        for (int type = 0; type < 5; type++) {
            ids[type] = Runs.create(folder, type, "type " + type);
        }

        List<Throwable> thrown = new ArrayList<Throwable>();
        // Collects exceptions that escape on any thread during the run, including the event
        // thread; the handler is reset in finally so later tests do not inherit it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        String out;
        try {
            out = Runs.run(ids);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }

        NtvTask task = new NtvTask();
        for (int type = 0; type < 5; type++) {
            assertEquals(type, task.getType(ids[type]));
            assertEquals(DBDefs.FMRS_DONE, task.getRunStatus(ids[type]));
            assertTrue(new NtvResults().getNumPoints(ids[type]) > 0);
            // The expected line is built the same way Runs.run builds the message it waits for.
            assertTrue(out, out.contains(InterUtil.formatString(
                    InterUtil.getVdocString("Task_Completed_Message"), String.valueOf(ids[type]))));
        }
        assertTrue(out, out.contains(InterUtil.formatString(InterUtil.getVdocString("Number_of_Errors"), "0")));
        assertEquals("live plots of the tasks after the first", "[]", thrown.toString());
    }

    @Test(timeout = 300000)
    public void abortStopsTheRunningTask() throws Exception {
        File folder = Runs.project("abort");
        // The sleep of 0.2 s per analysis keeps the task running long enough for Abort to be
        // clicked mid-run.
        Files.write(new File(folder, "ana.sh").toPath(), ("#!/bin/bash\nsleep 0.2\n"
                + "awk 'NR==1{a=$1} NR==2{b=$1} END{print (a-1)^2+(b-2)^2; print a+b}' dvar.vef > resp.vef\n")
                .getBytes("UTF-8"));
        int id = Runs.create(folder, DBDefs.TT_NGO, "long");
        UserRunJFrame frame = Runs.open();
        // Cleared here so that only messages caused by the empty-selection Run are counted.
        TestEnv.messages.clear();
        Runs.select(frame);
        Runs.click(frame, InterUtil.getVdocString("Run"));
        Runs.settle();
        assertEquals("Run with no task selected", "[]", TestEnv.messages.toString());
        Runs.select(frame, id);
        Runs.click(frame, InterUtil.getVdocString("Run"));
        NtvResults results = new NtvResults();
        // This poll has no limit of its own; only the test's 300000 ms timeout ends it.
        while (results.getNumPoints(id) < 3) {
            Runs.pause(200);
        }

        Runs.click(frame, InterUtil.getVdocString("Abort"));

        // Close is enabled again only once the aborted run has ended.
        while (!Runs.buttonEnabled(frame, InterUtil.getVdocString("Close"))) {
            Runs.pause(200);
        }
        String out = Runs.area(frame, 0);
        Runs.shut(frame);
        assertTrue(out, out.contains(InterUtil.getVdocString("Task_Aborted")));
        assertEquals(DBDefs.FMRS_RUN_ERR, new NtvTask().getRunStatus(id));
        int points = results.getNumPoints(id);
        // If ana.sh were still being called, the point count would grow during this 1.5 s wait.
        Runs.pause(1500);
        assertEquals(points, results.getNumPoints(id));
    }

    @Test(timeout = 300000)
    public void doeMonitorShowsAfterNoPlotWasChosen() throws Exception {
        File folder = Runs.project("doemonitor");
        int id = Runs.create(folder, DBDefs.TT_DOE, "doe");
        int other = Runs.create(folder, DBDefs.TT_ANL, "analysis");
        UserRunJFrame frame = Runs.open();
        Runs.select(frame, other);
        Runs.combo(frame, 0, 0);
        Runs.select(frame, id);
        Runs.settle();
        // Runs.all counts only showing panels, so exactly one visible DOE monitor is expected.
        int shown = Runs.all(frame, DOEProgressBarPanel.class).size();
        Runs.shut(frame);
        assertEquals(1, shown);
    }
}
