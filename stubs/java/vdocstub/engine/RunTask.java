// Part of the stand-in for the engine program runtask: runs a task of the record store (stubs/bin).
package vdocstub.engine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;

import vdoc.exceptions.NtvDBLockException;
import vdocstub.db.Db;
import vdocstub.db.Fit;
import vdocstub.db.Point;
import vdocstub.db.Rec;
import vdocstub.db.Task;
import vdocstub.db.VdbStore;

/**
 * Stand-in for the engine program `runtask` that dialogs/run/UserRunJFrame.java (through
 * dialogs/run/ExecThread.java) and qa/util/QARun.java start:
 * <pre>
 * runtask -c [-np N [-b] [-ef "list"] | -p [-b] [-ef "list"] | -m] -d db -t task [-N log] [-D 2]
 * </pre>
 * It runs task `task` of database `db` (record store of stubs/java/vdocstub/db) with a plain
 * method per task type: gradient (finite-difference steepest descent, projected onto constraints),
 * response surface (design around the start, least-squares fit, optimum of the fit checked by
 * analysis, move limits), DOE (the design's points, analyses, least-squares fits), non-gradient
 * (particle swarm, genetic algorithm, NSGA-II for several objectives) and analysis only.
 * Each design is analysed by the task's analysis program (Model). Every point, the run status,
 * DOE status, stop code and message counts are stored while it runs, each write under the
 * database's .lck lock; the log goes to the -N file. Exit status 0 when the run ends (also with
 * a stop code), 1 when it fails, 2 for a bad command line.
 */
public class RunTask {

    // DBDefs.SC_* stop codes
    static final int SC_NORMAL = 0, SC_ABS_HRD = 1, SC_REL_HRD = 2, SC_KT_COND = 3, SC_MAX_ITER = 14,
        SC_SOFT_CONV = 15, SC_NO_FEAS_SOLN = 18, SC_DOE_TERMS_EQ_PNTS = 53, SC_DOE_SINGULAR_MATRIX = 66;

    private final String db;
    private final int taskId;
    private final RunLog log;
    private Task task;
    private Model model;
    private final List<Point> points = new ArrayList<>();
    private final java.util.Map<Integer, Integer> perIter = new java.util.HashMap<>();
    private Random rnd = new Random(1);
    private int stopCode = SC_NORMAL;
    private int numIter = 0;
    private double penalty = 1.0;

    RunTask(String db, int taskId, RunLog log) {
        this.db = db;
        this.taskId = taskId;
        this.log = log;
    }

    public static void main(String[] args) {
        String db = null;
        String logName = null;
        int taskId = -1;
        int nProc = 1;
        int debug = 0;
        boolean keep = false;
        boolean network = false;
        String exclude = null;
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "-c":
                        break;
                    case "-np":
                        nProc = Integer.parseInt(args[++i]);
                        break;
                    case "-p":
                    case "-m":
                        network = true;
                        break;
                    case "-b":
                        keep = true;
                        break;
                    case "-ef":
                        exclude = args[++i];
                        break;
                    case "-d":
                        db = args[++i];
                        break;
                    case "-t":
                        taskId = Integer.parseInt(args[++i]);
                        break;
                    case "-N":
                        logName = args[++i];
                        break;
                    case "-D":
                        debug = Integer.parseInt(args[++i]);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown option " + args[i]);
                }
            }
            if (db == null || taskId < 0) {
                throw new IllegalArgumentException("-d <database> and -t <task> are needed");
            }
        } catch (RuntimeException e) {
            System.err.println("runtask: " + e.getMessage());
            System.err.println("usage: runtask -c [-np N [-b] [-ef \"list\"] | -p [-b] [-ef \"list\"] | -m]"
                + " -d <database> -t <task> [-N <log file>] [-D <level>]");
            System.exit(2);
        }
        RunLog log = new RunLog(logName, debug > 0);
        log.info("Log file of runtask: database " + db + ", task " + taskId);
        RunTask run = new RunTask(db, taskId, log);
        int rc = run.run(nProc, network, keep, exclude);
        System.exit(rc);
    }

    // ------------------------------------------------------------------ the run

    int run(int nProc, boolean network, boolean keep, String exclude) {
        Db d;
        try {
            d = VdbStore.read(db);
        } catch (IOException e) {
            log.error("could not read database " + db + ": " + e.getMessage());
            return 1;
        }
        task = d.tasks.get(taskId);
        if (task == null || task.snap == null) {
            log.error("task " + taskId + " is not in database " + db);
            return 1;
        }
        try {
            store(t -> {
                t.runStatus = 1;
                t.stopCode = 0;
                t.nWarn = t.nErr = t.nExcp = 0;
                t.numIter = 0;
                t.doeStatus = 0;
                t.doePointCnt = 0;
                t.points.clear();
                t.fits.clear();
            });
            log.info("Task " + taskId + " \"" + task.name + "\": " + DbReport.typeName(task.type));
            File work = VdbStore.file(db, ".vdb").getAbsoluteFile().getParentFile();
            Task approxTask = null;
            Rec design = task.snap.control.get("design");
            if (design != null && design.getInt("ApproxAnaFlag") == 1) {
                approxTask = d.tasks.get(design.getInt("ApproxID"));
                if (approxTask == null || approxTask.fits.isEmpty()) {
                    throw new Model.EvalException("the approximations of task " + design.getInt("ApproxID")
                        + " to analyse with are not there", Model.FAILED);
                }
                log.info("Responses come from the approximations of task " + approxTask.id);
            }
            // When RmtRunFlag is 1, the design asks for remote runs. This stub does not carry them
            // out remotely: it logs a warning and runs the analyses locally, like any other run.
            if (design != null && design.getInt("RmtRunFlag") == 1) {
                log.warn("remote runs are carried out on this machine");
            }
            model = new Model(task, work, log, System.getProperty("vdocstub.root", "."), approxTask);
            if (network) {
                log.warn("network parallel runs are carried out on this machine, one analysis at a time");
            }
            model.nProc = Math.max(1, nProc);
            model.keepFiles = keep;
            // the predefined list always holds; the user's -ef list adds to it
            String ex = "_Task_;_DesignPt_;.vdb;.vx;.xml;.lck;.vef;.gui;_VDOC;vdoc_0;vdoc_1;vdoc_2;mproc0;mproc1;mproc2;~;vdoc_excludefile.txt"
                + (exclude != null ? ";" + exclude : "");
            model.exclude = ex.replace("\"", "").split(";");
            Rec ngo = model.control("ngo");
            if (task.type != 3 || Model.num(ngo, "FixedSeedFlag", 1) == 1) {
                rnd = new Random(Model.num(ngo, "RandSeed", 234567890));
            } else {
                rnd = new Random();
            }
            switch (task.type) {
                case 0: gradient(); break;
                case 1: responseSurface(); break;
                case 2: doe(); break;
                case 3: nonGradient(); break;
                case 4: analysis(); break;
                default: throw new Model.EvalException("unknown task type " + task.type, Model.FAILED);
            }
            if (task.type != 2 && stopCode < 10 && !points.isEmpty()
                && !points.get(bestIndex(points)).feasible && model.numObjectives() > 0
                && hasConstraints()) {
                stopCode = SC_NO_FEAS_SOLN;
            }
            log.info("Run ended after " + points.size() + " analyses, " + numIter + " iterations, stop code "
                + stopCode);
            if (!points.isEmpty()) {
                log.info("Best design point: " + (bestIndex(points) + 1));
            }
            finish(2);
            return 0;
        } catch (Model.EvalException e) {
            log.error(e.getMessage());
            if (e.stopCode >= 0) {
                stopCode = e.stopCode;
                finishQuietly(4);
                return 0;
            }
            finishQuietly(e.stopCode == Model.DISCRETE ? 3 : 4);
            return 1;
        } catch (Exception e) {
            log.exception(e);
            finishQuietly(4);
            return 1;
        }
    }

    private boolean hasConstraints() {
        for (vdocstub.db.Col c : model.rsCols) {
            if (c.rec.getInt("ConsFlag") == 1) {
                return true;
            }
        }
        return false;
    }

    private interface TaskChange {
        void apply(Task t) throws Exception;
    }

    /** changes this task in the database under its lock (waits for a lock held by the GUI) */
    private void store(TaskChange fn) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                VdbStore.update(db, "runtask", d -> {
                    Task t = d.tasks.get(taskId);
                    if (t == null) {
                        throw new IllegalStateException("task " + taskId + " was deleted during the run");
                    }
                    fn.apply(t);
                    t.numIter = numIter;
                    t.nWarn = log.nWarn;
                    t.nErr = log.nErr;
                    t.nExcp = log.nExcp;
                    return null;
                });
                return;
            } catch (NtvDBLockException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    private void finish(int runStatus) throws Exception {
        store(t -> {
            t.runStatus = runStatus;
            t.stopCode = stopCode;
        });
    }

    private void finishQuietly(int runStatus) {
        try {
            finish(runStatus);
        } catch (Exception e) {
            System.err.println("runtask: could not store the end of the run: " + e);
        }
    }

    /** analyses the designs xs as iteration iter and stores them as points */
    private List<Point> evaluate(List<double[]> xs, int iter) throws Exception {
        return evaluate(xs, iter, false);
    }

    /** ownIter: each design is an iteration of its own, iter, iter+1, ... (DOE points) */
    private List<Point> evaluate(List<double[]> xs, int iter, boolean ownIter) throws Exception {
        Model.Result[] rs = model.evaluateAll(xs, points.size() + 1);
        List<Point> ps = new ArrayList<>();
        for (int i = 0; i < rs.length; i++) {
            Point p = task.newPoint(rs[i].dv, rs[i].resp, ownIter ? iter + i : iter, model.hasDiscrete() ? 1 : 0);
            ps.add(p);
        }
        record(ps);
        return ps;
    }

    private Point evaluate(double[] x, int iter) throws Exception {
        return evaluate(List.of(x), iter).get(0);
    }

    private void record(List<Point> ps) throws Exception {
        for (Point p : ps) {
            // number of the point within its iteration
            p.subIter = perIter.merge(p.iter, 1, Integer::sum) - 1;
            points.add(p);
            log.debug("point " + points.size() + " iteration " + p.iter + ": objective " + p.obj
                + ", constraint " + p.maxCons);
        }
        store(t -> t.points.addAll(ps));
    }

    /** the start: the restart point of the task it was made from, else the initial values */
    private double[] start() throws IOException {
        if (task.restartFrom > 0) {
            Task from = VdbStore.read(db).tasks.get(task.restartFrom);
            if (from != null && task.restartPoint >= 1 && task.restartPoint <= from.points.size()) {
                Point p = from.points.get(task.restartPoint - 1);
                if (p.dvar != null && p.dvar.length == model.dvCols.size()) {
                    log.info("Restart from design point " + task.restartPoint + " of task " + from.id);
                    return model.snap(model.indOf(p));
                }
            }
        }
        return model.snap(model.initial);
    }

    /** penalised objective used to compare designs */
    private double merit(double obj, double cons) {
        double g = Math.max(0.0, cons);
        return obj + penalty * (g + g * g);
    }

    private double merit(Point p) {
        return merit(p.obj, p.maxCons);
    }

    // ------------------------------------------------------------------ analysis only

    private void analysis() throws Exception {
        evaluate(start(), 0);
        stopCode = SC_NORMAL;
    }

    // ------------------------------------------------------------------ gradient

    private void gradient() throws Exception {
        Rec c = model.control("dgo");
        // the Task Options keep the limits of methods 2 to 4 (SLP, SQP, ...) in JTMAX and ITRMST
        boolean sub = Model.num(c, "ConsMethod", 0) >= 2;
        int itmax = Model.num(c, sub ? "JTMAX" : "ITMAX", 100);
        double dabobj = Model.num(c, "DABOBJ", 1e-4);
        double delobj = Model.num(c, "DELOBJ", 1e-3);
        int itrmop = Math.max(1, Model.num(c, sub ? "ITRMST" : "ITRMOP", 2));
        double ct = Model.num(c, "CT", -0.03);
        double fdch = Model.num(c, "FDCH", 0.01);
        double fdchm = Model.num(c, "FDCHM", 0.001);
        int igrad = Model.num(c, "IGRAD", 0);
        // IGRAD 1 asks for gradients from the user's gradient program. This stub never calls such
        // a program: after this warning, the loop below always computes finite differences, as for
        // IGRAD 0.
        if (igrad == 1) {
            log.warn("gradients of the user's gradient program are replaced by finite differences");
        }
        int n = model.nInd();
        double[] x = start();
        Point cur = evaluate(x, 0);
        penalty = 10 * Math.max(1.0, Math.abs(cur.obj));
        double f = merit(cur);
        int small = 0;
        double[] gc = new double[n];
        stopCode = SC_MAX_ITER;
        for (int it = 1; it <= itmax; it++) {
            numIter = it;
            // finite differences, away from a near-active constraint as far as its last slopes tell
            List<double[]> xs = new ArrayList<>();
            double[] h = new double[n];
            for (int k = 0; k < n; k++) {
                double step = Math.max(fdch * Math.abs(x[k]), fdchm);
                if (model.kind[k] == 5) {
                    step = Math.max(step, 1);
                }
                int sgn = cur.maxCons > ct && gc[k] > 0 ? -1 : 1;
                double[] xp = x.clone();
                xp[k] = model.allowed[k] != null ? model.neighbour(k, x[k], sgn) : model.snap(k, x[k] + sgn * step);
                if (xp[k] == x[k]) {
                    xp[k] = model.allowed[k] != null ? model.neighbour(k, x[k], -sgn) : model.snap(k, x[k] - sgn * step);
                }
                h[k] = xp[k] - x[k];
                if (h[k] != 0) {
                    xs.add(xp);
                }
                if (igrad == -1 && h[k] != 0) {
                    double[] xm = x.clone();
                    xm[k] = model.allowed[k] != null ? model.neighbour(k, x[k], h[k] > 0 ? -1 : 1)
                                                     : model.snap(k, x[k] - h[k]);
                    xs.add(xm);
                }
            }
            List<Point> fd = evaluate(xs, it);
            // slopes of the objective and of the largest constraint
            double[] g = new double[n];
            int j = 0;
            for (int k = 0; k < n; k++) {
                if (h[k] == 0) {
                    continue;
                }
                Point pp = fd.get(j++);
                Point base = cur;
                double hb = 0;
                if (igrad == -1) {
                    double hm = xs.get(j)[k] - x[k];
                    Point pm = fd.get(j++);
                    if (hm != 0 && hm != h[k]) {
                        base = pm;
                        hb = hm;
                    }
                }
                g[k] = (pp.obj - base.obj) / (h[k] - hb);
                gc[k] = (pp.maxCons - base.maxCons) / (h[k] - hb);
            }
            // steepest descent projected onto a near-active constraint, with the move back onto it;
            // longest move along it a fifth of the range
            double[] d = new double[n];
            double[] dn = new double[n];
            penalty = Math.max(penalty, 2 * Fit.direction(x, g, gc, cur.maxCons, ct, model.lower, model.upper, d, dn));
            f = merit(cur);
            double scale = 0;
            boolean back = false;
            for (int k = 0; k < n; k++) {
                scale = Math.max(scale, Math.abs(d[k]) / (model.hi(k) - model.lo(k)));
                back |= dn[k] != 0;
            }
            if (scale == 0 && !back) {
                stopCode = SC_KT_COND;
                break;
            }
            double alpha = scale > 0 ? 0.2 / scale : 0;
            Point next = null;
            double[] xn = null;
            for (double t = 1; t > 0.002 && next == null; t /= 3) {
                double[] xt = new double[n];
                for (int k = 0; k < n; k++) {
                    xt[k] = model.snap(k, x[k] + t * (dn[k] + alpha * d[k]));
                }
                if (Arrays.equals(xt, x)) {
                    break;
                }
                Point pt = evaluate(xt, it);
                if (merit(pt) < f) {
                    next = pt;
                    xn = xt;
                }
            }
            if (next == null) {
                // a finite-difference design may be better (steps of discrete variables)
                for (int i = 0; i < fd.size(); i++) {
                    if (merit(fd.get(i)) < f && (next == null || merit(fd.get(i)) < merit(next))) {
                        next = fd.get(i);
                        xn = xs.get(i);
                    }
                }
            }
            if (next == null) {
                stopCode = SC_KT_COND;
                break;
            }
            double fn = merit(next);
            double df = f - fn;
            boolean abs = df < dabobj;
            boolean rel = df < delobj * Math.abs(f);
            small = abs || rel ? small + 1 : 0;
            x = xn;
            f = fn;
            cur = next;
            log.info("iteration " + it + ": objective " + next.obj + ", largest constraint " + next.maxCons);
            if (small >= itrmop) {
                stopCode = abs ? SC_ABS_HRD : SC_REL_HRD;
                break;
            }
        }
    }

    // ------------------------------------------------------------------ response surface

    private void responseSurface() throws Exception {
        Rec c = model.control("rsa");
        int order = Model.num(c, "ModelOrder", 3);
        int initDoe;
        if (c.get("InitialDOE") instanceof Number) {
            initDoe = c.getInt("InitialDOE");
        } else {
            int[] map = {5, 9, 99, 11};
            initDoe = map[Math.max(0, Math.min(3, Model.num(c, "GUIInitialDOE", 1)))];
        }
        String lim = order == 0 ? "Lin" : order == 1 ? "Mixed" : "Quad";
        double relMove = Model.num(c, "Rel" + lim + "MoveLimit", 0.2);
        double absMove = Model.num(c, "Abs" + lim + "MoveLimit", 0.02);
        double absObj = Model.num(c, "AbsObjTolerance", 1e-4);
        double relObj = Model.num(c, "RelObjTolerance", 1e-3);
        double absDv = Model.num(c, "AbsDVarTolerance", 1e-4);
        double relDv = Model.num(c, "RelDVarTolerance", 1e-3);
        int nConv = Math.max(1, Model.num(c, "NumApproxIterConv", 2));
        int itmax = Model.num(c, "ITMAX", 100);
        int maxPts = Model.num(c, "MaxNumPointsFlag", 0) == 1 ? Model.num(c, "MaxNumPoints", 0) : 0;
        int n = model.nInd();
        double[] x = start();
        double[] delta = new double[n];
        for (int k = 0; k < n; k++) {
            delta[k] = Math.max(Math.max(relMove * Math.abs(x[k]), absMove * (model.hi(k) - model.lo(k))), 1e-9);
            // an integer or discrete variable moves at least to its next value
            if (model.kind[k] == 5) {
                delta[k] = Math.max(delta[k], 1);
            } else if (model.allowed[k] != null) {
                delta[k] = Math.max(delta[k], Math.max(model.neighbour(k, x[k], 1) - x[k], x[k] - model.neighbour(k, x[k], -1)));
            }
        }
        // starting design around x
        List<double[]> xs = new ArrayList<>();
        xs.add(x);
        if (initDoe == Designs.USER) {
            xs.addAll(tablePoints());
        } else {
            List<String> notes = new ArrayList<>();
            for (double[] cp : Designs.points(initDoe, 0, n, n + 1, rnd, notes)) {
                xs.add(inBox(x, delta, cp));
            }
            notes.forEach(log::info);
        }
        List<Point> ps = evaluate(distinct(xs), 0);
        Point cur = ps.get(0);
        penalty = 10 * Math.max(1.0, Math.abs(cur.obj));
        double f = merit(cur);
        int conv = 0;
        stopCode = SC_MAX_ITER;
        for (int it = 1; it <= itmax; it++) {
            numIter = it;
            Fit[] fits = fitAll(it, order, maxPts, x, delta);
            List<Fit> fl = Arrays.asList(fits);
            store(t -> t.fits.addAll(fl));
            double[] xc = optimiseFits(fits, x, delta);
            if (Arrays.equals(xc, x)) {
                log.info("iteration " + it + ": the approximate optimum is the current design");
                stopCode = SC_SOFT_CONV;
                break;
            }
            Point pc = evaluate(xc, it);
            double fc = merit(pc);
            double df = 0;
            boolean dvSmall = true;
            if (fc < f) {
                df = f - fc;
                for (int k = 0; k < n; k++) {
                    dvSmall &= Math.abs(xc[k] - x[k]) <= absDv + relDv * Math.abs(x[k]);
                }
                x = xc;
                f = fc;
            } else {
                for (int k = 0; k < n; k++) {
                    delta[k] *= 0.5;
                }
            }
            log.info("iteration " + it + ": objective " + pc.obj + ", largest constraint " + pc.maxCons
                + (df > 0 ? "" : " (not better, move limits halved)"));
            // an iteration that is not better counts neither way; the move limits end it once they
            // are within the design variable tolerance
            boolean abs = df < absObj;
            boolean rel = df < relObj * Math.abs(f);
            conv = df == 0 ? conv : abs || rel ? conv + 1 : 0;
            if (conv >= nConv) {
                stopCode = abs ? SC_ABS_HRD : SC_REL_HRD;
                break;
            }
            for (int k = 0; k < n && df == 0; k++) {
                dvSmall &= delta[k] <= absDv + relDv * Math.abs(x[k]);
            }
            if (dvSmall) {
                stopCode = SC_SOFT_CONV;
                break;
            }
        }
    }

    /** a coded design point (-1..1) placed in the box x +- delta */
    private double[] inBox(double[] x, double[] delta, double[] coded) {
        double[] y = new double[x.length];
        for (int k = 0; k < x.length; k++) {
            y[k] = model.snap(k, x[k] + coded[k] * delta[k]);
        }
        return y;
    }

    private static List<double[]> distinct(List<double[]> xs) {
        List<double[]> out = new ArrayList<>();
        for (double[] x : xs) {
            boolean seen = false;
            for (double[] y : out) {
                seen |= Arrays.equals(x, y);
            }
            if (!seen) {
                out.add(x);
            }
        }
        return out;
    }

    /** the design-point table's used rows, as independent values */
    private List<double[]> tablePoints() {
        List<double[]> l = new ArrayList<>();
        for (Rec r : task.snap.points) {
            double[] dv = r.getDoubles("Dvar");
            if (r.getInt("Used") != 1 || dv == null || dv.length < model.dvCols.size()) {
                continue;
            }
            double[] x = new double[model.nInd()];
            for (int k = 0; k < x.length; k++) {
                x[k] = model.snap(k, dv[model.ind[k]]);
            }
            l.add(x);
        }
        if (l.isEmpty()) {
            log.warn("the design point table has no used rows");
        }
        return l;
    }

    /** least-squares models of every response for iteration gen, lowering the order when needed */
    private Fit[] fitAll(int gen, int order, int maxPts, double[] x, double[] delta) throws Exception {
        int n = model.nInd();
        int[] orders = order >= 3 ? new int[] {order, 2, 0} : order == 2 ? new int[] {2, 0}
            : order == 1 ? new int[] {1, 0} : new int[] {0};
        for (int attempt = 0; attempt < 5; attempt++) {
            List<Point> use = points;
            if (maxPts > 0 && use.size() > maxPts) {
                use = use.subList(use.size() - maxPts, use.size());
            }
            double[][] xi = new double[use.size()][];
            for (int i = 0; i < xi.length; i++) {
                xi[i] = model.indOf(use.get(i));
            }
            for (int o : orders) {
                int[][] terms = Fit.terms(n, o);
                if (terms.length > xi.length) {
                    continue;
                }
                try {
                    Fit[] fits = new Fit[model.rsCols.size()];
                    for (int j = 0; j < fits.length; j++) {
                        double[] y = new double[use.size()];
                        for (int i = 0; i < y.length; i++) {
                            y[i] = use.get(i).resp[j];
                        }
                        fits[j] = Fit.fit(gen, j, terms, xi, y);
                    }
                    if (o != order) {
                        log.info("iteration " + gen + ": model order " + o + " for " + xi.length + " points");
                    }
                    return fits;
                } catch (IllegalArgumentException e) {
                    log.debug("model order " + o + ": " + e.getMessage());
                }
            }
            // not enough distinct points yet: add random ones in the move limits
            List<double[]> more = new ArrayList<>();
            for (int i = 0; i <= n; i++) {
                double[] cp = new double[n];
                for (int k = 0; k < n; k++) {
                    cp[k] = 2 * rnd.nextDouble() - 1;
                }
                more.add(inBox(x, delta, cp));
            }
            evaluate(more, gen);
        }
        throw new Model.EvalException("no response surface could be fitted", SC_DOE_SINGULAR_MATRIX);
    }

    /** the best design of the fitted models in the box x +- delta */
    private double[] optimiseFits(Fit[] fits, double[] x, double[] delta) {
        double[] lo = new double[x.length];
        double[] hi = new double[x.length];
        for (int k = 0; k < x.length; k++) {
            lo[k] = Math.max(model.lower[k], x[k] - delta[k]);
            hi[k] = Math.min(model.upper[k], x[k] + delta[k]);
        }
        return model.snap(Fit.optimum(y -> {
            double[] r = new double[fits.length];
            for (int j = 0; j < fits.length; j++) {
                r[j] = fits[j].predict(y);
            }
            return new double[] {task.objective(r), task.maxViolation(r)};
        }, x, lo, hi));
    }

    // ------------------------------------------------------------------ design of experiments

    private void doe() throws Exception {
        Rec c = model.control("doe");
        int action = Model.num(c, "Action", 0);
        int design = Model.num(c, "Design", 0);
        int[] opts = c.getInts("DesignOptions");
        int[] defOpt = {0, 0, 1, 12, -1, 10, 10, 3101, 1, 0, 0, 0, 0, 0, 0};
        int option = opts != null && design < opts.length ? opts[design] : design < defOpt.length ? defOpt[design] : 0;
        int order = Model.num(c, "Model", 0);
        int n = model.nInd();
        setDoe(0, 0);
        setDoe(1, 0);
        List<double[]> xs;
        if (design == Designs.USER) {
            xs = tablePoints();
        } else {
            int count;
            switch (design) {
                case Designs.RAND: count = opts != null && opts.length > 10 ? opts[10] : 10; break;
                case Designs.LATIN_STD:
                case Designs.LATIN_OPT: count = opts != null && opts.length > 12 ? opts[12] : 10; break;
                case Designs.HYBR: count = option / 10 - 100 * n; break;
                case Designs.TAGCHI: count = Math.max(option, 3); break;
                default: count = 0; break;
            }
            for (int k = 0; k < n; k++) {
                if (!model.bounded(k)) {
                    log.warn(model.dvCols.get(model.ind[k]).name + " has no bounds: the design spans "
                        + model.lo(k) + " to " + model.hi(k));
                }
            }
            List<String> notes = new ArrayList<>();
            List<double[]> coded = Designs.points(design, option, n, count, rnd, notes);
            notes.forEach(log::info);
            xs = new ArrayList<>();
            for (double[] cp : coded) {
                double[] x = new double[n];
                for (int k = 0; k < n; k++) {
                    x[k] = model.snap(k, model.lo(k) + (cp[k] + 1) / 2 * (model.hi(k) - model.lo(k)));
                }
                xs.add(x);
            }
        }
        if (Model.num(c, "DOptimalFlag", 0) == 1) {
            int want = Model.num(c, "DOptPoints", 0);
            if (want > 0 && want < xs.size()) {
                xs = dOptimal(xs, Fit.terms(n, order), want);
                log.info("D-optimal selection of " + xs.size() + " points");
            }
        }
        if (xs.isEmpty()) {
            throw new Model.EvalException("the design has no points", Model.FAILED);
        }
        final int planned = xs.size();
        log.info("Design of experiments: " + planned + " points");
        setDoe(2, planned);
        if (action == 0) {
            List<Point> ps = new ArrayList<>();
            for (double[] x : xs) {
                Point p = task.newPoint(model.dvars(x), new double[model.rsCols.size()], ps.size(),
                                        model.hasDiscrete() ? 1 : 0);
                p.analyze = false;
                ps.add(p);
            }
            record(ps);
            setDoe(7, planned);
            return;
        }
        setDoe(3, planned);
        int batch = Math.max(1, model.nProc);
        for (int i = 0; i < xs.size(); i += batch) {
            evaluate(xs.subList(i, Math.min(xs.size(), i + batch)), i, true);
        }
        setDoe(4, planned);
        if (action >= 2) {
            setDoe(5, planned);
            int[][] terms = Fit.terms(n, order);
            double[][] xi = new double[points.size()][];
            for (int i = 0; i < xi.length; i++) {
                xi[i] = model.indOf(points.get(i));
            }
            List<Fit> fits = new ArrayList<>();
            try {
                for (int j = 0; j < model.rsCols.size(); j++) {
                    double[] y = new double[points.size()];
                    for (int i = 0; i < y.length; i++) {
                        y[i] = points.get(i).resp[j];
                    }
                    fits.add(Fit.fit(0, j, terms, xi, y));
                }
                store(t -> t.fits.addAll(fits));
                for (Fit f : fits) {
                    log.info(model.rsCols.get(f.resp).name + ": R2 " + f.r2 + ", adjusted R2 " + f.adjR2
                        + ", PRESS " + f.pressSum + ", RMSE " + f.rmse);
                }
            } catch (IllegalArgumentException e) {
                log.warn("no approximation: " + e.getMessage());
                stopCode = terms.length >= xi.length ? SC_DOE_TERMS_EQ_PNTS : SC_DOE_SINGULAR_MATRIX;
            }
            setDoe(6, planned);
        }
        setDoe(7, planned);
    }

    private void setDoe(int status, int planned) throws Exception {
        store(t -> {
            t.doeStatus = status;
            t.doePointCnt = planned;
        });
    }

    /** greedy D-optimal subset: each step adds the candidate that most raises det(X'X) */
    private static List<double[]> dOptimal(List<double[]> cand, int[][] terms, int want) {
        int p = terms.length;
        List<double[]> chosen = new ArrayList<>();
        boolean[] used = new boolean[cand.size()];
        double[][] xtx = new double[p][p];
        for (int a = 0; a < p; a++) {
            xtx[a][a] = 1e-6;
        }
        for (int s = 0; s < want; s++) {
            int bestI = -1;
            double bestDet = -1;
            for (int i = 0; i < cand.size(); i++) {
                if (used[i]) {
                    continue;
                }
                double[] row = row(terms, cand.get(i));
                double[][] m = new double[p][p];
                for (int a = 0; a < p; a++) {
                    for (int b = 0; b < p; b++) {
                        m[a][b] = xtx[a][b] + row[a] * row[b];
                    }
                }
                double det = new LUDecomposition(MatrixUtils.createRealMatrix(m)).getDeterminant();
                if (det > bestDet) {
                    bestDet = det;
                    bestI = i;
                }
            }
            used[bestI] = true;
            double[] row = row(terms, cand.get(bestI));
            for (int a = 0; a < p; a++) {
                for (int b = 0; b < p; b++) {
                    xtx[a][b] += row[a] * row[b];
                }
            }
            chosen.add(cand.get(bestI));
        }
        return chosen;
    }

    private static double[] row(int[][] terms, double[] x) {
        double[] r = new double[terms.length];
        for (int t = 0; t < terms.length; t++) {
            double v = 1;
            for (int k = 0; k < x.length; k++) {
                v *= Math.pow(x[k], terms[t][k]);
            }
            r[t] = v;
        }
        return r;
    }

    // ------------------------------------------------------------------ non-gradient

    private void nonGradient() throws Exception {
        Rec c = model.control("ngo");
        int method = Model.num(c, "Method", 0);
        int pop = Math.max(4, Model.num(c, "RandSize", 100));
        int maxIter = Math.max(1, Model.num(c, "MaxIter", 100));
        int minIter = Model.num(c, "MinIter", 5);
        int convIter = Math.max(1, Model.num(c, "ConvIter", 5));
        double absTol = Model.num(c, "AbsObjTol", 1e-4);
        double relTol = Model.num(c, "RelObjTol", 1e-3);
        double pc = method == 2 ? Model.num(c, "NSGAProbCrossOver", 0.9) : Model.num(c, "ProbCrossOver", 1.0);
        double pm = method == 2 ? Model.num(c, "NSGAProbMutation", 0.1) : Model.num(c, "ProbMutation", 0.1);
        double etaC = Model.num(c, "DisIndexCrossOver", 10.0);
        double etaM = Model.num(c, "DisIndexMutation", 15.0);
        int initDoe = c.get("InitialDOE") instanceof Number ? c.getInt("InitialDOE")
            : Model.num(c, "GUIInitialDOE", 0) == 1 ? Designs.USER : Designs.RAND;
        int n = model.nInd();
        boolean multi = method == 2 && model.numObjectives() > 1;

        List<double[]> xs = new ArrayList<>();
        if (initDoe == Designs.USER) {
            xs.addAll(tablePoints());
        }
        while (xs.size() < pop) {
            xs.add(randomDesign());
        }
        List<Point> popPts = evaluate(xs, 0);
        List<double[]> popX = new ArrayList<>(xs);
        // particle swarm state
        double[][] vel = new double[popX.size()][n];
        List<double[]> pbX = new ArrayList<>(popX);
        List<Point> pbP = new ArrayList<>(popPts);
        double w0 = Model.num(c, "InertiaWeight", 1.4);
        double c1 = Model.num(c, "TrustParam1", 1.5);
        double c2 = Model.num(c, "TrustParam2", 2.5);

        List<Double> history = new ArrayList<>();
        history.add(progressMeasure(multi));
        stopCode = SC_MAX_ITER;
        for (int gen = 1; gen < maxIter; gen++) {
            numIter = gen;
            if (method == 0) {
                int g = bestIndex(pbP);
                double w = w0 - (w0 - 0.4) * gen / maxIter;
                List<double[]> next = new ArrayList<>();
                for (int i = 0; i < popX.size(); i++) {
                    double[] x = popX.get(i);
                    double[] y = new double[n];
                    for (int k = 0; k < n; k++) {
                        double range = model.hi(k) - model.lo(k);
                        vel[i][k] = w * vel[i][k] + c1 * rnd.nextDouble() * (pbX.get(i)[k] - x[k])
                            + c2 * rnd.nextDouble() * (pbX.get(g)[k] - x[k]);
                        vel[i][k] = Math.max(-0.5 * range, Math.min(0.5 * range, vel[i][k]));
                        y[k] = model.snap(k, Math.max(model.lo(k), Math.min(model.hi(k), x[k] + vel[i][k])));
                    }
                    next.add(y);
                }
                List<Point> np = evaluate(next, gen);
                for (int i = 0; i < next.size(); i++) {
                    if (Task.better(np.get(i), pbP.get(i))) {
                        pbP.set(i, np.get(i));
                        pbX.set(i, next.get(i));
                    }
                }
                popX = next;
            } else {
                int[] rank = multi ? paretoRanks(popPts) : null;
                double[] crowd = multi ? crowding(popPts, rank) : null;
                List<double[]> kids = new ArrayList<>();
                while (kids.size() < popX.size()) {
                    int a = tournament(popPts, rank, crowd);
                    int b = tournament(popPts, rank, crowd);
                    double[][] ch = crossover(popX.get(a), popX.get(b), pc, etaC);
                    for (double[] k : ch) {
                        if (kids.size() < popX.size()) {
                            kids.add(mutate(k, pm, etaM));
                        }
                    }
                }
                List<Point> kp = evaluate(kids, gen);
                List<double[]> allX = new ArrayList<>(popX);
                allX.addAll(kids);
                List<Point> allP = new ArrayList<>(popPts);
                allP.addAll(kp);
                List<Integer> keep = survivors(allP, popX.size(), multi);
                popX = new ArrayList<>();
                popPts = new ArrayList<>();
                for (int i : keep) {
                    popX.add(allX.get(i));
                    popPts.add(allP.get(i));
                }
            }
            history.add(progressMeasure(multi));
            int last = history.size() - 1;
            if (gen >= minIter && last >= convIter) {
                double now = history.get(last);
                double before = history.get(last - convIter);
                double change = Math.abs(before - now);
                if (change <= absTol || change <= relTol * Math.abs(now)) {
                    stopCode = change <= absTol ? SC_ABS_HRD : SC_REL_HRD;
                    log.info("generation " + gen + ": no progress over " + convIter + " generations");
                    break;
                }
            }
            log.info("generation " + gen + ": best objective " + points.get(bestIndex(points)).obj);
        }
    }

    private double[] randomDesign() {
        double[] x = new double[model.nInd()];
        for (int k = 0; k < x.length; k++) {
            x[k] = model.snap(k, model.lo(k) + rnd.nextDouble() * (model.hi(k) - model.lo(k)));
        }
        return x;
    }

    /** best objective so far (one objective) or the size-weighted spread of the front (several) */
    private double progressMeasure(boolean multi) {
        if (!multi) {
            Point b = points.get(bestIndex(points));
            return b.feasible ? b.obj : merit(b);
        }
        int[] r = paretoRanks(points);
        double s = 0;
        for (int i = 0; i < r.length; i++) {
            if (r[i] == 0) {
                for (double o : model.objectives(points.get(i).resp)) {
                    s += o;
                }
            }
        }
        return s;
    }

    private int bestIndex(List<Point> ps) {
        int b = 0;
        for (int i = 1; i < ps.size(); i++) {
            if (Task.better(ps.get(i), ps.get(b))) {
                b = i;
            }
        }
        return b;
    }

    /** a dominates b: feasible first, then Pareto dominance on the objectives */
    private boolean dominates(Point a, Point b) {
        if (a.feasible != b.feasible) {
            return a.feasible;
        }
        if (!a.feasible) {
            return a.maxCons < b.maxCons;
        }
        double[] fa = model.objectives(a.resp);
        double[] fb = model.objectives(b.resp);
        boolean strict = false;
        for (int i = 0; i < fa.length; i++) {
            if (fa[i] > fb[i]) {
                return false;
            }
            strict |= fa[i] < fb[i];
        }
        return strict;
    }

    /** non-dominated sorting: 0 for the first front, 1 for the next, ... */
    private int[] paretoRanks(List<Point> ps) {
        int m = ps.size();
        int[] rank = new int[m];
        Arrays.fill(rank, -1);
        int done = 0;
        for (int r = 0; done < m; r++) {
            List<Integer> front = new ArrayList<>();
            for (int i = 0; i < m; i++) {
                if (rank[i] >= 0) {
                    continue;
                }
                boolean dominated = false;
                for (int j = 0; j < m && !dominated; j++) {
                    dominated = j != i && (rank[j] < 0 || rank[j] == r) && dominates(ps.get(j), ps.get(i));
                }
                if (!dominated) {
                    front.add(i);
                }
            }
            for (int i : front) {
                rank[i] = r;
            }
            done += front.size();
        }
        return rank;
    }

    private double[] crowding(List<Point> ps, int[] rank) {
        double[] d = new double[ps.size()];
        int nObj = model.numObjectives();
        for (int r = 0; ; r++) {
            List<Integer> front = new ArrayList<>();
            for (int i = 0; i < rank.length; i++) {
                if (rank[i] == r) {
                    front.add(i);
                }
            }
            if (front.isEmpty()) {
                break;
            }
            for (int o = 0; o < nObj; o++) {
                final int oo = o;
                front.sort(Comparator.comparingDouble(i -> model.objectives(ps.get(i).resp)[oo]));
                double lo = model.objectives(ps.get(front.get(0)).resp)[o];
                double hi = model.objectives(ps.get(front.get(front.size() - 1)).resp)[o];
                d[front.get(0)] = Double.MAX_VALUE;
                d[front.get(front.size() - 1)] = Double.MAX_VALUE;
                for (int k = 1; k < front.size() - 1 && hi > lo; k++) {
                    double prev = model.objectives(ps.get(front.get(k - 1)).resp)[o];
                    double nxt = model.objectives(ps.get(front.get(k + 1)).resp)[o];
                    if (d[front.get(k)] < Double.MAX_VALUE) {
                        d[front.get(k)] += (nxt - prev) / (hi - lo);
                    }
                }
            }
        }
        return d;
    }

    private int tournament(List<Point> ps, int[] rank, double[] crowd) {
        int a = rnd.nextInt(ps.size());
        int b = rnd.nextInt(ps.size());
        if (rank != null) {
            if (rank[a] != rank[b]) {
                return rank[a] < rank[b] ? a : b;
            }
            return crowd[a] >= crowd[b] ? a : b;
        }
        return Task.better(ps.get(a), ps.get(b)) ? a : b;
    }

    /** simulated binary crossover */
    private double[][] crossover(double[] a, double[] b, double prob, double eta) {
        double[] c1 = a.clone();
        double[] c2 = b.clone();
        if (rnd.nextDouble() < prob) {
            for (int k = 0; k < a.length; k++) {
                if (rnd.nextDouble() < 0.5) {
                    double u = rnd.nextDouble();
                    double beta = u <= 0.5 ? Math.pow(2 * u, 1 / (eta + 1)) : Math.pow(1 / (2 * (1 - u)), 1 / (eta + 1));
                    c1[k] = model.snap(k, 0.5 * ((1 + beta) * a[k] + (1 - beta) * b[k]));
                    c2[k] = model.snap(k, 0.5 * ((1 - beta) * a[k] + (1 + beta) * b[k]));
                }
            }
        }
        return new double[][] {c1, c2};
    }

    /** polynomial mutation, each variable with probability prob */
    private double[] mutate(double[] x, double prob, double eta) {
        double[] y = x.clone();
        for (int k = 0; k < y.length; k++) {
            if (rnd.nextDouble() < prob) {
                double u = rnd.nextDouble();
                double dl = u < 0.5 ? Math.pow(2 * u, 1 / (eta + 1)) - 1 : 1 - Math.pow(2 * (1 - u), 1 / (eta + 1));
                double range = model.hi(k) - model.lo(k);
                double v = Math.max(model.lo(k), Math.min(model.hi(k), y[k] + dl * range));
                if (model.kind[k] >= 4 && model.snap(k, v) == y[k]) {
                    v = y[k] + Math.signum(dl == 0 ? 1 : dl) * Math.max(1, Math.abs(dl * range));
                }
                y[k] = model.snap(k, v);
            }
        }
        return y;
    }

    /** the m best of ps: by rank and crowding (several objectives) or by the single objective */
    private List<Integer> survivors(List<Point> ps, int m, boolean multi) {
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < ps.size(); i++) {
            idx.add(i);
        }
        if (multi) {
            int[] rank = paretoRanks(ps);
            double[] crowd = crowding(ps, rank);
            idx.sort((a, b) -> rank[a] != rank[b] ? Integer.compare(rank[a], rank[b]) : Double.compare(crowd[b], crowd[a]));
        } else {
            idx.sort((a, b) -> Task.better(ps.get(a), ps.get(b)) ? -1 : Task.better(ps.get(b), ps.get(a)) ? 1 : 0);
        }
        return idx.subList(0, m);
    }
}
