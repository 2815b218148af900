// Part of the stand-in for the engine program runtask: runs the task's analysis program for one design (stubs/bin).
package vdocstub.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import vdocstub.db.Col;
import vdocstub.db.Fit;
import vdocstub.db.Point;
import vdocstub.db.Rec;
import vdocstub.db.Task;

/**
 * Part of the stand-in for the engine program `runtask`: the design problem of one task, read
 * from the task's snapshot. It turns values of the independent design variables into all design
 * variable scalars (constants, links and synthetic functions applied), runs the task's analysis
 * program on them (dvar.vef out, resp.vef in) and completes the responses (link and synthetic
 * responses).
 */
class Model {

    /**
     * A failed analysis or link/synthetic evaluation. stopCode is the DBDefs.SC_* to report
     * (the run ends normally so the GUI shows it), or FAILED (the run ends with exit status 1),
     * or DISCRETE (run status "discrete error", exit status 1).
     */
    static class EvalException extends Exception {
        final int stopCode;

        EvalException(String msg, int stopCode) {
            super(msg);
            this.stopCode = stopCode;
        }
    }

    static final int FAILED = -1;
    static final int DISCRETE = -3;

    static final double BIG = 1e30;

    final Task task;
    final RunLog log;
    final List<Col> dvCols;
    final List<Col> rsCols;
    /** positions in dvCols of the independent design variables */
    final int[] ind;
    final double[] lower, upper, initial;
    /** DBDefs.IT_* of each independent variable, and its allowed values (discrete sets) */
    final int[] kind;
    final double[][] allowed;

    private final Map<Integer, int[]> inputPos = new HashMap<>();
    private final Map<Integer, int[]> respPos = new HashMap<>();
    private final Map<Integer, SynthFunction> synths = new HashMap<>();

    // analysis program
    final File workDir;
    final String exeName, exeIn, exeOut, exeArgs;
    final String pythonCmd;
    final Fit[] approx;
    int nProc = 1;
    boolean keepFiles = false;
    String[] exclude = new String[0];
    private int calls = 0;

    Model(Task task, File workDir, RunLog log, String root, Task approxTask) throws EvalException {
        this.task = task;
        this.log = log;
        this.workDir = workDir;
        dvCols = task.dvarCols();
        rsCols = task.respCols();
        ind = task.indDvarPositions();
        for (int i = 0; i < dvCols.size(); i++) {
            add(inputPos, dvCols.get(i), i);
        }
        for (int i = 0; i < rsCols.size(); i++) {
            add(respPos, rsCols.get(i), i);
        }
        int n = ind.length;
        lower = new double[n];
        upper = new double[n];
        initial = new double[n];
        kind = new int[n];
        allowed = new double[n][];
        for (int k = 0; k < n; k++) {
            Rec r = dvCols.get(ind[k]).rec;
            lower[k] = r.containsKey("LowerBound") ? r.getDouble("LowerBound") : -BIG;
            upper[k] = r.containsKey("UpperBound") ? r.getDouble("UpperBound") : BIG;
            initial[k] = r.getDouble("InitialValue");
            kind[k] = r.getInt("Type");
            if (kind[k] == 4 || kind[k] == 6) {
                Rec set = task.snap.discretes.get(r.getInt("AuxDB_ID"));
                double[] el = set == null ? null : set.getDoubles("Elements");
                if (el == null || el.length == 0) {
                    throw new EvalException("discrete variable " + r.getString("Name")
                        + " has no discrete set", DISCRETE);
                }
                allowed[k] = el.clone();
                Arrays.sort(allowed[k]);
                lower[k] = Math.max(lower[k], allowed[k][0]);
                upper[k] = Math.min(upper[k], allowed[k][allowed[k].length - 1]);
            }
            if (lower[k] > upper[k]) {
                throw new EvalException("bounds of " + dvCols.get(ind[k]).name + " are inconsistent ("
                    + lower[k] + " > " + upper[k] + ")", 11);
            }
        }
        Rec design = control("design");
        exeName = str(design, "ExeName", "analyze");
        exeIn = str(design, "ExeInFile", "dvar.vef");
        exeOut = str(design, "ExeOutFile", "resp.vef");
        exeArgs = str(design, "ExeCmdArgs", "");
        pythonCmd = new File(root, "stubs/python/bin/python").getPath();
        if (approxTask != null) {
            if (approxTask.indDvarPositions().length != ind.length) {
                throw new EvalException("the approximations of task " + approxTask.id + " have "
                    + approxTask.indDvarPositions().length + " independent variables, this task " + ind.length, FAILED);
            }
            approx = new Fit[rsCols.size()];
            for (Fit f : approxTask.lastFits()) {
                if (f.resp < approx.length) {
                    approx[f.resp] = f;
                }
            }
        } else {
            approx = null;
        }
    }

    private static void add(Map<Integer, int[]> m, Col c, int pos) {
        int[] p = m.get(c.recId);
        if (p == null) {
            p = new int[c.rec.getInt("Length")];
            m.put(c.recId, p);
        }
        p[c.element] = pos;
    }

    Rec control(String name) {
        Rec r = task.snap.control.get(name);
        return r == null ? new Rec() : r;
    }

    static String str(Rec r, String key, String def) {
        String s = r.getString(key);
        return s == null || s.trim().length() == 0 ? def : s.trim();
    }

    static double num(Rec r, String key, double def) {
        return r.get(key) instanceof Number ? r.getDouble(key) : def;
    }

    static int num(Rec r, String key, int def) {
        return r.get(key) instanceof Number ? r.getInt(key) : def;
    }

    int nInd() {
        return ind.length;
    }

    boolean bounded(int k) {
        return lower[k] > -BIG && upper[k] < BIG;
    }

    /** a finite range to search in: the bounds, or the initial value +- 50% (at least 1) */
    double lo(int k) {
        return lower[k] > -BIG ? lower[k] : Math.min(initial[k] - span(k), upper[k] - 2 * span(k));
    }

    double hi(int k) {
        return upper[k] < BIG ? upper[k] : Math.max(initial[k] + span(k), lo(k) + 2 * span(k));
    }

    private double span(int k) {
        return Math.max(0.5 * Math.abs(initial[k]), 1.0);
    }

    /** the value moved into the bounds and onto an allowed value (integer, discrete set) */
    double snap(int k, double v) {
        if (Double.isNaN(v)) {
            v = initial[k];
        }
        v = Math.max(lower[k], Math.min(upper[k], v));
        if (kind[k] == 5) {
            v = Math.rint(v);
            if (v < lower[k]) {
                v += 1;
            } else if (v > upper[k]) {
                v -= 1;
            }
        } else if (allowed[k] != null) {
            double best = allowed[k][0];
            for (double a : allowed[k]) {
                if (Math.abs(a - v) < Math.abs(best - v)) {
                    best = a;
                }
            }
            v = best;
        }
        return v;
    }

    /** the next allowed value of discrete variable k above (dir 1) or below (dir -1) v, else v */
    double neighbour(int k, double v, int dir) {
        double best = v;
        for (double a : allowed[k]) {
            if (a >= lower[k] && a <= upper[k] && (dir > 0 ? a > v : a < v)
                && (best == v || Math.abs(a - v) < Math.abs(best - v))) {
                best = a;
            }
        }
        return best;
    }

    double[] snap(double[] x) {
        double[] y = new double[x.length];
        for (int k = 0; k < x.length; k++) {
            y[k] = snap(k, x[k]);
        }
        return y;
    }

    boolean hasDiscrete() {
        for (int k = 0; k < kind.length; k++) {
            if (kind[k] >= 4) {
                return true;
            }
        }
        return false;
    }

    /** the independent values of a stored point */
    double[] indOf(Point p) {
        double[] x = new double[ind.length];
        for (int k = 0; k < ind.length; k++) {
            x[k] = p.dvar[ind[k]];
        }
        return x;
    }

    // ------------------------------------------------------------ links and synthetic functions

    /** all design variable scalars for the independent values x */
    double[] dvars(double[] x) throws EvalException {
        double[] dv = new double[dvCols.size()];
        boolean[] known = new boolean[dv.length];
        for (int k = 0; k < ind.length; k++) {
            dv[ind[k]] = x[k];
            known[ind[k]] = true;
        }
        for (int i = 0; i < dv.length; i++) {
            Col c = dvCols.get(i);
            if (c.dt == 23) {
                dv[i] = c.rec.getDouble("InitialValue");
                known[i] = true;
            }
        }
        resolve(dvCols, inputPos, dv, known, null, null, true);
        return dv;
    }

    /** completes the link and synthetic responses of resp (the others are filled) */
    void completeResponses(double[] dv, double[] resp) throws EvalException {
        boolean[] known = new boolean[resp.length];
        for (int i = 0; i < resp.length; i++) {
            int t = rsCols.get(i).rec.getInt("Type");
            known[i] = t != 1 && t != 2;
        }
        boolean[] dvKnown = new boolean[dv.length];
        Arrays.fill(dvKnown, true);
        resolve(rsCols, respPos, resp, known, dv, dvKnown, false);
    }

    /**
     * Computes the link (type 1) and synthetic (type 2) records of cols in as many passes as
     * their arguments need; a record whose arguments never become known is an error.
     */
    private void resolve(List<Col> cols, Map<Integer, int[]> pos, double[] vals, boolean[] known,
                         double[] dv, boolean[] dvKnown, boolean inputs) throws EvalException {
        List<Integer> todo = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : pos.entrySet()) {
            int t = cols.get(e.getValue()[0]).rec.getInt("Type");
            if (t == 1 || t == 2) {
                todo.add(e.getKey());
            }
        }
        boolean progress = true;
        while (!todo.isEmpty() && progress) {
            progress = false;
            for (int j = 0; j < todo.size(); j++) {
                int id = todo.get(j);
                int[] at = pos.get(id);
                Rec rec = cols.get(at[0]).rec;
                double[] v = inputs ? aux(rec, vals, known, null, null)
                                    : aux(rec, dv, dvKnown, vals, known);
                if (v == null) {
                    continue;
                }
                for (int e = 0; e < at.length; e++) {
                    vals[at[e]] = v[v.length == 1 ? 0 : Math.min(e, v.length - 1)];
                    known[at[e]] = true;
                }
                if (v.length != 1 && v.length != at.length) {
                    log.warn(rec.getString("Name") + " has " + at.length + " element(s), its function gave "
                        + v.length);
                }
                todo.remove(j--);
                progress = true;
            }
        }
        if (!todo.isEmpty()) {
            Rec rec = cols.get(pos.get(todo.get(0))[0]).rec;
            throw new EvalException("the arguments of " + rec.getString("Name")
                + (inputs ? " (responses or a cycle of links/synthetic functions) are not known before the analysis"
                          : " form a cycle"), 16);
        }
    }

    /** value of the link or synthetic function of rec, null while an argument is not known */
    private double[] aux(Rec rec, double[] dv, boolean[] dvKnown, double[] rs, boolean[] rsKnown)
        throws EvalException {
        int[] args = rec.getInts("DBArgs");
        int[] idx = rec.getInts("Indices");
        int[] lens = rec.getInts("SynthLengths");
        if (args == null) {
            args = new int[0];
        }
        double[][] av = new double[args.length][];
        for (int a = 0; a < args.length; a++) {
            int from = idx != null && a < idx.length ? idx[a] : 0;
            int len = rec.getInt("Type") == 2 && lens != null && a < lens.length && lens[a] > 0 ? lens[a] : 1;
            int[] at;
            double[] src;
            boolean[] ok;
            if (args[a] < 0) {
                at = inputPos.get(-args[a]);
                src = dv;
                ok = dvKnown;
            } else {
                at = respPos.get(args[a]);
                src = rs;
                ok = rsKnown;
            }
            if (at == null) {
                throw new EvalException("argument " + (a + 1) + " of " + rec.getString("Name")
                    + " names no variable of the task", 16);
            }
            if (src == null) {
                return null;
            }
            av[a] = new double[len];
            for (int e = 0; e < len; e++) {
                if (from + e >= at.length) {
                    throw new EvalException("argument " + (a + 1) + " of " + rec.getString("Name")
                        + " goes past the end of its variable", 16);
                }
                if (!ok[at[from + e]]) {
                    return null;
                }
                av[a][e] = src[at[from + e]];
            }
        }
        int auxId = rec.getInt("AuxDB_ID");
        if (rec.getInt("Type") == 1) {
            Rec link = task.snap.links.get(auxId);
            double[] c = link == null ? null : link.getDoubles("Coeffs");
            if (c == null) {
                throw new EvalException(rec.getString("Name") + " has no link", 16);
            }
            double v = c.length > 0 ? c[0] : 0.0;
            for (int t = 1; t < c.length; t++) {
                if (t - 1 >= av.length) {
                    throw new EvalException("link of " + rec.getString("Name") + " has more terms than arguments", 16);
                }
                v += c[t] * av[t - 1][0];
            }
            return new double[] {v};
        }
        SynthFunction fn = synths.get(auxId);
        if (fn == null) {
            Rec s = task.snap.synths.get(auxId);
            if (s == null) {
                throw new EvalException(rec.getString("Name") + " has no synthetic function", 16);
            }
            try {
                fn = new SynthFunction(s.getString("Name"), s.getStrings("ArgNames"), s.getString("Body"));
            } catch (SynthFunction.SynthException e) {
                throw new EvalException("synthetic function " + s.getString("Name") + ": " + e.getMessage(), 16);
            }
            synths.put(auxId, fn);
        }
        try {
            double[] v;
            synchronized (fn) {
                v = fn.evaluate(av);
                for (Object w : fn.getWarnings()) {
                    log.warn(String.valueOf(w));
                }
            }
            return v;
        } catch (SynthFunction.SynthException e) {
            throw new EvalException("synthetic function " + fn.getName() + " of " + rec.getString("Name")
                + ": " + e.getMessage(), 16);
        }
    }

    // ------------------------------------------------------------ analysis

    /** one evaluated design: all DV scalars and all responses */
    static class Result {
        double[] dv;
        double[] resp;
    }

    /** evaluates the independent values x (point number no, 1-based, for files and scripts) */
    Result evaluate(double[] x, int no) throws EvalException {
        Result r = new Result();
        r.dv = dvars(x);
        r.resp = new double[rsCols.size()];
        if (approx != null) {
            for (int i = 0; i < r.resp.length; i++) {
                int t = rsCols.get(i).rec.getInt("Type");
                if (t == 1 || t == 2) {
                    continue;
                }
                if (approx[i] == null) {
                    throw new EvalException("the approximations have no model of " + rsCols.get(i).name, FAILED);
                }
                r.resp[i] = approx[i].predict(x);
            }
        } else {
            analyse(r, no, workDir);
        }
        completeResponses(r.dv, r.resp);
        return r;
    }

    /** evaluates several designs, nProc of them at a time in their own folders */
    Result[] evaluateAll(List<double[]> xs, int firstNo) throws EvalException {
        Result[] out = new Result[xs.size()];
        if (nProc <= 1 || xs.size() == 1 || approx != null) {
            for (int i = 0; i < out.length; i++) {
                out[i] = evaluate(xs.get(i), firstNo + i);
            }
            return out;
        }
        ExecutorService ex = Executors.newFixedThreadPool(nProc);
        try {
            List<Future<Result>> fs = new ArrayList<>();
            for (int i = 0; i < out.length; i++) {
                final double[] x = xs.get(i);
                final int no = firstNo + i;
                fs.add(ex.submit(() -> evaluateInFolder(x, no)));
            }
            for (int i = 0; i < out.length; i++) {
                try {
                    out[i] = fs.get(i).get();
                } catch (java.util.concurrent.ExecutionException e) {
                    if (e.getCause() instanceof EvalException) {
                        throw (EvalException) e.getCause();
                    }
                    throw new EvalException(String.valueOf(e.getCause()), FAILED);
                } catch (InterruptedException e) {
                    throw new EvalException("interrupted", FAILED);
                }
            }
        } finally {
            ex.shutdownNow();
        }
        return out;
    }

    private Result evaluateInFolder(double[] x, int no) throws EvalException {
        File dir = new File(workDir, "_Task_" + task.id + "_DesignPt_" + no + "_");
        try {
            copyTree(workDir, dir);
            Result r = new Result();
            r.dv = dvars(x);
            r.resp = new double[rsCols.size()];
            analyse(r, no, dir);
            completeResponses(r.dv, r.resp);
            return r;
        } catch (IOException e) {
            throw new EvalException("could not prepare " + dir + ": " + e.getMessage(), FAILED);
        } finally {
            if (!keepFiles) {
                deleteTree(dir);
            }
        }
    }

    private boolean excluded(String name) {
        for (String p : exclude) {
            // a pattern with '*' is a wildcard pattern of the whole name, others a part of it
            if (p.indexOf('*') >= 0 ? name.matches(("\\Q" + p + "\\E").replace("*", "\\E.*\\Q"))
                    : p.length() > 0 && name.contains(p)) {
                return true;
            }
        }
        return false;
    }

    private void copyTree(File from, File to) throws IOException {
        to.mkdirs();
        File[] fs = from.listFiles();
        if (fs == null) {
            return;
        }
        for (File f : fs) {
            if (excluded(f.getName()) || f.getName().startsWith("_Task_")) {
                continue;
            }
            File t = new File(to, f.getName());
            if (f.isDirectory()) {
                copyTree(f, t);
            } else {
                Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING,
                           StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    private static void deleteTree(File f) {
        File[] fs = f.listFiles();
        if (fs != null) {
            for (File c : fs) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** writes exeIn, runs the analysis program in dir, reads exeOut into r.resp */
    private void analyse(Result r, int no, File dir) throws EvalException {
        File in = new File(dir, exeIn);
        File out = new File(dir, exeOut);
        StringBuilder sb = new StringBuilder();
        for (double v : r.dv) {
            sb.append(String.format("%24.16e%n", v));
        }
        try {
            Files.write(in.toPath(), sb.toString().getBytes(StandardCharsets.US_ASCII));
            Files.deleteIfExists(out.toPath());
        } catch (IOException e) {
            throw new EvalException("could not write " + in + ": " + e.getMessage(), FAILED);
        }
        List<String> cmd = new ArrayList<>();
        String exe = exeName;
        File exeFile = new File(exe).isAbsolute() ? new File(exe) : new File(dir, exe);
        int status;
        synchronized (this) {
            status = calls++;
        }
        if (exe.endsWith(".py")) {
            cmd.add(pythonCmd);
            cmd.add(exeFile.getPath());
            cmd.add("-s");
            cmd.add(String.valueOf(status));
            if (keepFiles) {
                cmd.add("-b");
                cmd.add("-t");
                cmd.add(String.valueOf(task.id));
                cmd.add("-p");
                cmd.add(String.valueOf(no));
            }
            cmd.add("-i");
            cmd.add(exeIn);
            cmd.add("-o");
            cmd.add(exeOut);
            if (exeArgs.length() > 0) {
                cmd.addAll(Arrays.asList(exeArgs.trim().split("\\s+")));
            }
        } else {
            // through the shell, so the arguments may hold quotes; a program in the work
            // folder runs from there, otherwise from the PATH
            String prog = exeFile.isFile() ? exeFile.getPath() : exe;
            cmd.add("/bin/sh");
            cmd.add("-c");
            cmd.add("exec " + shellQuote(prog) + (exeArgs.length() > 0 ? " " + exeArgs : ""));
        }
        int rc;
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
            Process p = pb.start();
            p.getOutputStream().close();
            byte[] text = p.getInputStream().readAllBytes();
            rc = p.waitFor();
            String s = new String(text, StandardCharsets.UTF_8).trim();
            if (s.length() > 0) {
                log.info("analysis " + no + " output:\n" + s);
            }
        } catch (IOException e) {
            throw new EvalException("could not run the analysis program " + exe + ": " + e.getMessage(), FAILED);
        } catch (InterruptedException e) {
            throw new EvalException("interrupted", FAILED);
        }
        if (rc != 0) {
            throw new EvalException("the analysis program " + exe + " ended with exit status " + rc
                + " at design point " + no, FAILED);
        }
        List<Double> vals = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(out.toPath(), StandardCharsets.UTF_8)) {
                if (l.trim().length() > 0) {
                    vals.add(Double.valueOf(l.trim().replace('D', 'E').replace('d', 'e')));
                }
            }
        } catch (IOException e) {
            throw new EvalException("the analysis program " + exe + " wrote no " + exeOut + " at design point "
                + no, FAILED);
        } catch (NumberFormatException e) {
            throw new EvalException(exeOut + " holds a line that is not a number: " + e.getMessage(), FAILED);
        }
        List<Integer> own = new ArrayList<>();
        for (int i = 0; i < rsCols.size(); i++) {
            int t = rsCols.get(i).rec.getInt("Type");
            if (t != 1 && t != 2) {
                own.add(i);
            }
        }
        if (vals.size() == own.size()) {
            for (int k = 0; k < own.size(); k++) {
                r.resp[own.get(k)] = vals.get(k);
            }
        } else if (vals.size() == rsCols.size()) {
            // one line per response, the link and synthetic ones are recomputed
            for (int k = 0; k < vals.size(); k++) {
                r.resp[k] = vals.get(k);
            }
        } else {
            throw new EvalException(exeOut + " holds " + vals.size() + " value(s), the task has " + own.size()
                + " analysed response value(s)", FAILED);
        }
    }

    private static String shellQuote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    // ------------------------------------------------------------ objectives for the methods

    /** objective responses as values to minimise (max goals negated, target goals |v-t|) */
    double[] objectives(double[] resp) {
        List<Double> l = new ArrayList<>();
        for (int i = 0; i < rsCols.size(); i++) {
            Rec r = rsCols.get(i).rec;
            if (r.getInt("ObjFlag") != 1) {
                continue;
            }
            l.add(Task.weightedGoal(r, resp[i]));
        }
        double[] o = new double[l.size()];
        for (int i = 0; i < o.length; i++) {
            o[i] = l.get(i);
        }
        return o;
    }

    int numObjectives() {
        int n = 0;
        for (Col c : rsCols) {
            if (c.rec.getInt("ObjFlag") == 1) {
                n++;
            }
        }
        return n;
    }
}
