// Part of the stand-in for the engine program dbreport: prints the reports of the record store (stubs/bin).
package vdocstub.engine;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import vdocstub.db.Col;
import vdocstub.db.Db;
import vdocstub.db.Fit;
import vdocstub.db.Point;
import vdocstub.db.Project;
import vdocstub.db.Rec;
import vdocstub.db.Task;
import vdocstub.db.VdbStore;

/**
 * Stand-in for the engine program `dbreport` that post/view/ViewPanel.java runs:
 * <pre>
 * dbreport -d db -t task          task set-up (inputs, responses, links, synthetic functions,
 *                                 discrete sets, analysis program, method settings)
 * dbreport -d db -t task -s       run summary (status, stop reason, counts, best design)
 * dbreport -d db -t task -r [-c] [-i]
 *                                 results: the start and best designs (-i: the best design of
 *                                 every iteration; DOE: every point and the fitted models), with
 *                                 the active and violated constraints (-c: all constraints)
 * dbreport -d db -g               the project records of the database (the GUI objects)
 * </pre>
 * It reads the record store without taking its lock (the file is always complete). Exit
 * status 0 with the report on stdout, 1 with a message on stderr.
 */
public class DbReport {

    private final StringBuilder out = new StringBuilder();

    public static void main(String[] args) {
        String db = null;
        int task = -1;
        char kind = 't';
        boolean allCons = false, allIter = false;
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "-d": db = args[++i]; break;
                    case "-t": task = Integer.parseInt(args[++i]); break;
                    case "-s": kind = 's'; break;
                    case "-r": kind = 'r'; break;
                    case "-g": kind = 'g'; break;
                    case "-c": allCons = true; break;
                    case "-i": allIter = true; break;
                    default: throw new IllegalArgumentException("unknown option " + args[i]);
                }
            }
            if (db == null || (kind != 'g' && task < 0)) {
                throw new IllegalArgumentException("-d <database> and -t <task> (or -g) are needed");
            }
        } catch (RuntimeException e) {
            System.err.println("dbreport: " + e.getMessage());
            System.err.println("usage: dbreport -d <database> [-t <task> [-s | -r [-c] [-i]] | -g]");
            System.exit(2);
        }
        Db d;
        try {
            d = VdbStore.read(db);
        } catch (IOException e) {
            System.err.println("dbreport: could not read database " + db + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        DbReport r = new DbReport();
        if (kind == 'g') {
            r.line("Database " + db + " (" + d.version + ")");
            r.project(d, "Project");
            r.line("Tasks: " + d.tasks.size());
            for (Task t : d.tasks.values()) {
                r.line("  " + t.id + "  " + t.name + "  (" + typeName(t.type) + ", " + status(t.runStatus) + ")");
            }
        } else {
            Task t = d.tasks.get(task);
            if (t == null || t.snap == null) {
                System.err.println("dbreport: task " + task + " is not in database " + db);
                System.exit(1);
            }
            r.line("Database " + db + ", task " + t.id + ": " + t.name);
            r.line("Type: " + typeName(t.type));
            if (kind == 't') {
                r.taskInfo(t);
            } else if (kind == 's') {
                r.summary(t);
            } else {
                r.results(t, allCons, allIter);
            }
        }
        System.out.print(r.out);
        System.out.flush();
        System.exit(0);
    }

    private void line(String s) {
        out.append(s).append('\n');
    }

    static String typeName(int type) {
        switch (type) {
            case 0: return "gradient-based optimization";
            case 1: return "response surface optimization";
            case 2: return "design of experiments";
            case 3: return "non-gradient optimization";
            case 4: return "analysis";
            default: return "type " + type;
        }
    }

    static String status(int s) {
        switch (s) {
            case 0: return "not run";
            case 1: return "running";
            case 2: return "done";
            case 3: return "discrete variable error";
            case 4: return "run error";
            default: return "status " + s;
        }
    }

    static String stopReason(int code) {
        switch (code) {
            case 0: return "normal end";
            case 1: return "absolute objective convergence criterion met";
            case 2: return "relative objective convergence criterion met";
            case 3: return "Kuhn-Tucker conditions met (no better design along the gradient)";
            case 4: return "zero search direction";
            case 11: return "inconsistent design variable bounds";
            case 14: return "maximum number of iterations reached";
            case 15: return "design variable convergence criterion met";
            case 16: return "synthetic function evaluation failed";
            case 18: return "no feasible solution found";
            case 53: return "as many model terms as points: no approximation";
            case 66: return "singular regression matrix: no approximation";
            default: return "stop code " + code;
        }
    }

    private static String num(double v) {
        return String.format("%14.6g", v);
    }

    // ------------------------------------------------------------------ -g

    private void project(Project p, String title) {
        line(title + ":");
        line(" Design variables:");
        line(String.format("  %-16s %-6s %6s %14s %14s %14s", "name", "type", "length", "initial", "lower", "upper"));
        for (Rec r : p.inputsInOrder()) {
            line(String.format("  %-16s %-6s %6d %s %s %s%s", r.getString("Name"), inputType(r.getInt("Type")),
                r.getInt("Length"), num(r.getDouble("InitialValue")), bound(r, "LowerBound", -1),
                bound(r, "UpperBound", 1), aux(p, r)));
        }
        line(" Responses:");
        line(String.format("  %-16s %-6s %6s %-10s %14s %14s", "name", "type", "length", "objective", "lower", "upper"));
        for (Rec r : p.responsesInOrder()) {
            String goal = r.getInt("ObjFlag") != 1 ? "" : r.getInt("Goal") == 1 ? "maximize"
                : r.getInt("Goal") == 2 ? "target " + r.getDouble("Target") : "minimize";
            boolean cons = r.getInt("ConsFlag") == 1;
            line(String.format("  %-16s %-6s %6d %-10s %14s %14s%s", r.getString("Name"), respType(r.getInt("Type")),
                r.getInt("Length"), goal, cons && r.getInt("LowerBoundFlag") == 1 ? num(r.getDouble("LowerBound")) : "",
                cons && r.getInt("UpperBoundFlag") == 1 ? num(r.getDouble("UpperBound")) : "", aux(p, r)));
        }
        if (!p.links.isEmpty()) {
            line(" Links:");
            for (Rec r : Project.inOrder(p.links)) {
                String[] a = r.getStrings("Args");
                double[] c = r.getDoubles("Coeffs");
                StringBuilder b = new StringBuilder();
                for (int i = 0; c != null && i < c.length; i++) {
                    b.append(i == 0 ? "" : " + ").append(c[i]);
                    if (i > 0 && a != null && i < a.length) {
                        b.append('*').append(a[i]);
                    }
                }
                line("  " + r.getString("Name") + " = " + b);
            }
        }
        if (!p.synths.isEmpty()) {
            line(" Synthetic functions:");
            for (Rec r : Project.inOrder(p.synths)) {
                String[] a = r.getStrings("ArgNames");
                line("  " + r.getString("Name") + "(" + (a == null ? "" : String.join(", ", a)) + "):");
                for (String l : String.valueOf(r.getString("Body")).split("\n")) {
                    line("      " + l);
                }
            }
        }
        if (!p.discretes.isEmpty()) {
            line(" Discrete sets:");
            for (Rec r : Project.inOrder(p.discretes)) {
                line("  " + r.getString("Name") + " = " + java.util.Arrays.toString(r.getDoubles("Elements")));
            }
        }
        line(" Design points: " + p.points.size());
        Rec design = p.control.get("design");
        if (design != null) {
            line(" Analysis program: " + design.getString("ExeName") + " " + nz(design.getString("ExeCmdArgs"))
                + " (in " + design.getString("ExeInFile") + ", out " + design.getString("ExeOutFile") + ")");
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String bound(Rec r, String key, int side) {
        if (!r.containsKey(key)) {
            return String.format("%14s", "none");
        }
        double v = r.getDouble(key);
        return Math.abs(v) >= 1e30 ? String.format("%14s", "none") : num(v);
    }

    private static String inputType(int t) {
        String[] n = {"cont", "link", "synth", "const", "discr", "int", "comb"};
        return t >= 0 && t < n.length ? n[t] : String.valueOf(t);
    }

    private static String respType(int t) {
        String[] n = {"indep", "link", "synth", "p/f"};
        return t >= 0 && t < n.length ? n[t] : String.valueOf(t);
    }

    private static String aux(Project p, Rec r) {
        int t = r.getInt("Type");
        Map<Integer, Rec> m = t == 1 ? p.links : t == 2 ? p.synths : (t == 4 || t == 6) ? p.discretes : null;
        if (m == null) {
            return "";
        }
        Rec a = m.get(r.getInt("AuxDB_ID"));
        return "  [" + (a == null ? "missing" : a.getString("Name")) + "]";
    }

    // ------------------------------------------------------------------ -t

    private void taskInfo(Task t) {
        line("Run status: " + status(t.runStatus));
        if (t.restartFrom > 0) {
            line("Restarted from design point " + t.restartPoint + " of task " + t.restartFrom);
        }
        project(t.snap, "Task set-up");
        String bag = new String[] {"dgo", "rsa", "doe", "ngo", "anl"}[Math.max(0, Math.min(4, t.type))];
        Rec c = t.snap.control.get(bag);
        if (c != null && !c.isEmpty()) {
            line(" Method settings:");
            for (Map.Entry<String, Object> e : c.entrySet()) {
                Object v = e.getValue();
                line("  " + e.getKey() + " = " + (v instanceof int[] ? java.util.Arrays.toString((int[]) v) : v));
            }
        }
    }

    // ------------------------------------------------------------------ -s

    private void summary(Task t) {
        line("Run status: " + status(t.runStatus));
        if (t.runStatus == 0) {
            return;
        }
        line("Stop reason: " + stopReason(t.stopCode));
        line("Analyses: " + t.points.size() + ", iterations: " + t.numIter);
        line("Warnings: " + t.nWarn + ", errors: " + t.nErr + ", exceptions: " + t.nExcp);
        if (t.type == 2) {
            line("DOE points planned: " + t.doePointCnt + ", approximations: " + t.lastFits().size());
        }
        int b = t.bestPoint();
        if (b >= 0) {
            line("Best design: point " + (b + 1) + (t.points.get(b).feasible ? " (feasible)" : " (infeasible)"));
            design(t, t.points.get(b), false);
        }
    }

    private void design(Task t, Point p, boolean allCons) {
        List<Col> dv = t.dvarCols();
        List<Col> rs = t.respCols();
        line(String.format("  objective %s   largest constraint %s", num(p.obj), num(p.maxCons)));
        for (int i = 0; i < dv.size() && i < p.dvar.length; i++) {
            line(String.format("  %-20s %s", dv.get(i).name, num(p.dvar[i])));
        }
        for (int i = 0; i < rs.size() && i < p.resp.length; i++) {
            Rec r = rs.get(i).rec;
            String mark = "";
            if (r.getInt("ConsFlag") == 1) {
                double g = violation(r, p.resp[i]);
                if (!allCons && g < -0.03) {
                    continue;
                }
                mark = g > t.ctMin ? "  violated" : g >= -0.03 ? "  active" : "";
            }
            line(String.format("  %-20s %s%s", rs.get(i).name, num(p.resp[i]), mark));
        }
    }

    /** normalised value of the constraint r at v (> 0 violated), as Task.maxViolation scales it */
    private static double violation(Rec r, double v) {
        double g = -Double.MAX_VALUE;
        if (r.getInt("LowerBoundFlag") == 1 && r.getDouble("LowerBound") > -1e30) {
            double lb = r.getDouble("LowerBound");
            g = Math.max(g, (lb - v) / Task.scale(r, "LowerBoundScale", lb));
        }
        if (r.getInt("UpperBoundFlag") == 1 && r.getDouble("UpperBound") < 1e30) {
            double ub = r.getDouble("UpperBound");
            g = Math.max(g, (v - ub) / Task.scale(r, "UpperBoundScale", ub));
        }
        return g;
    }

    // ------------------------------------------------------------------ -r

    private void results(Task t, boolean allCons, boolean allIter) {
        line("Run status: " + status(t.runStatus) + ", stop reason: " + stopReason(t.stopCode));
        if (t.points.isEmpty()) {
            line("No analysed design points.");
            return;
        }
        if (t.type == 2) {
            line(String.format("%-6s %s", "point", "design variables | responses"));
            List<Col> dv = t.dvarCols();
            for (int i = 0; i < t.points.size(); i++) {
                Point p = t.points.get(i);
                StringBuilder b = new StringBuilder(String.format("%-6d", i + 1));
                for (double v : p.dvar) {
                    b.append(num(v));
                }
                b.append(" |");
                for (double v : p.resp) {
                    b.append(num(v));
                }
                line(b.toString());
            }
            for (Fit f : t.lastFits()) {
                line("Approximation of " + t.respCols().get(f.resp).name + ": " + t.approxBody(f));
                line(String.format("  R2 %s  adj. R2 %s  PRESS %s  R2 PRESS %s  RMSE %s", num(f.r2), num(f.adjR2),
                    num(f.pressSum), num(f.r2press), num(f.rmse)));
            }
            return;
        }
        List<Point> its = t.iterationPoints();
        if (allIter) {
            for (int i = 0; i < its.size(); i++) {
                line("Iteration " + its.get(i).iter + ":");
                design(t, its.get(i), allCons);
            }
        } else {
            line("Start design:");
            design(t, t.points.get(0), allCons);
        }
        int b = t.bestPoint();
        line("Best design (point " + (b + 1) + "):");
        design(t, t.points.get(b), allCons);
    }
}
