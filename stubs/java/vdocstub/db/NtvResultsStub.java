// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvResults: results of a task
// computed from the points and regression fits runtask stored (histories, bounds, names, point
// summaries, best point, Pareto front, DOE statistics). Variables are addressed by their
// 0-based position in the task's DV list (types 20..23) or response list (types 24..26).
package vdocstub.db;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.exceptions.NtvException;
import vdoc.vdocdb.NtvResults;

public final class NtvResultsStub {

  private NtvResultsStub() {
  }

  private static Task task(int id) throws NtvException {
    return NtvDatabaseStub.task(NtvDatabaseStub.db(), id);
  }

  private static int[] ints(List<Integer> l) {
    return l.stream().mapToInt(Integer::intValue).toArray();
  }

  // ---- points ----

  public static int ntvGetNumPoints(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(job).points.size();
    }
  }

  public static int ntvGetDOEPointCnt(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(job).doePointCnt;
    }
  }

  public static int ntvGetBestPointNumber(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return Math.max(0, task(job).bestPoint());
    }
  }

  /** one row per point: objective, largest constraint value, feasible (1/0), iteration */
  public static double[][] ntvGetPointSummary(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      double[][] s = new double[t.points.size()][];
      for (int i = 0; i < s.length; i++) {
        Point p = t.points.get(i);
        s[i] = new double[] {p.obj, p.maxCons, p.feasible ? 1 : 0, p.iter};
      }
      return s;
    }
  }

  public static String ntvGetPointAsString(NtvResults self, int job, int point) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      if (point < 0 || point >= t.points.size()) {
        throw new NtvException("Task " + job + " has no design point " + point);
      }
      Point p = t.points.get(point);
      StringBuilder b = new StringBuilder();
      b.append("Design point ").append(point).append(" (iteration ").append(p.iter).append(")\n");
      b.append("Design variables:\n");
      List<Col> dv = t.dvarCols();
      for (int i = 0; i < dv.size(); i++) {
        b.append(String.format("  %-20s %15.6g%n", dv.get(i).name, p.dvar[i]));
      }
      b.append("Responses:\n");
      List<Col> rs = t.respCols();
      for (int i = 0; i < rs.size(); i++) {
        b.append(String.format("  %-20s %15.6g%n", rs.get(i).name, p.resp[i]));
      }
      b.append(String.format("Objective            %15.6g%n", p.obj));
      b.append(String.format("Max. constraint      %15.6g (%s)%n", p.maxCons, p.feasible ? "feasible" : "infeasible"));
      return b.toString();
    }
  }

  // ---- names ----

  /** names, 0-based positions and types of the columns keep takes, of each part in turn */
  private static void fill(DvarRespListModel list, Predicate<Col> keep, List<List<Col>> parts) {
    List<String> n = new ArrayList<>();
    List<Integer> x = new ArrayList<>();
    List<Integer> ty = new ArrayList<>();
    for (List<Col> cols : parts) {
      for (int i = 0; i < cols.size(); i++) {
        if (keep.test(cols.get(i))) {
          n.add(cols.get(i).name);
          x.add(i);
          ty.add(cols.get(i).dt);
        }
      }
    }
    list.setNames(n.toArray(new String[0]));
    list.setIndex(ints(x));
    list.setType(ints(ty));
  }

  /** gen 1: the independent DVs only, 0: all */
  public static void ntvGetDvarNameInfo(NtvResults self, int job, int gen, DvarRespListModel list) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      fill(list, c -> gen != 1 || c.dt == 20, List.of(task(job).dvarCols()));
    }
  }

  public static void ntvGetRespNameInfo(NtvResults self, int job, int gen, DvarRespListModel list) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      fill(list, c -> true, List.of(task(job).respCols()));
    }
  }

  /** the objective responses */
  public static void ntvGetObjNameInfo(NtvResults self, int job, DvarRespListModel list) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      fill(list, c -> c.rec.getInt("ObjFlag") == 1, List.of(task(job).respCols()));
    }
  }

  /** all DVs, then all responses */
  public static void ntvGetDvarRespNameInfo(NtvResults self, int job, DvarRespListModel list) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      fill(list, c -> true, List.of(t.dvarCols(), t.respCols()));
    }
  }

  public static String[] ntvGetIndDvarName(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      List<Col> cols = t.dvarCols();
      List<String> l = new ArrayList<>();
      for (int p : t.indDvarPositions()) {
        l.add(cols.get(p).name);
      }
      return l.toArray(new String[0]);
    }
  }

  // ---- histories ----

  static double value(Point p, int id, int type) {
    return type >= 24 ? p.resp[id] : p.dvar[id];
  }

  /** [i][0] objective, [i][1] largest constraint value, [i][2] design type, per iteration */
  public static double[][] ntvGetObjHistInfo(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      List<Point> it = task(job).iterationPoints();
      double[][] h = new double[it.size()][];
      for (int i = 0; i < h.length; i++) {
        h[i] = new double[] {it.get(i).obj, it.get(i).maxCons, it.get(i).designType};
      }
      return h;
    }
  }

  /** row i: the history of variable ids[i] (of type types[i]) over the iterations */
  public static double[][] ntvGetDvarRespHistInfo(NtvResults self, int job, int[] ids, int[] types) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      List<Point> it = task(job).iterationPoints();
      double[][] h = new double[ids.length][it.size()];
      for (int i = 0; i < ids.length; i++) {
        for (int k = 0; k < it.size(); k++) {
          h[i][k] = value(it.get(k), ids[i], types[i]);
        }
      }
      return h;
    }
  }

  public static double[][] ntvGetDvarHistInfo(NtvResults self, int job, int[] ids, int[] gen) throws NtvException {
    return histOf(job, ids, 20);
  }

  public static double[][] ntvGetRespHistInfo(NtvResults self, int job, int[] ids, int[] gen) throws NtvException {
    return histOf(job, ids, 24);
  }

  private static double[][] histOf(int job, int[] ids, int type) throws NtvException {
    int[] types = new int[ids.length];
    java.util.Arrays.fill(types, type);
    return ntvGetDvarRespHistInfo(null, job, ids, types);
  }

  /**
   * rows: the requested variables over the points, then the constraint values. With finalOnly
   * and more than one objective only the feasible non-dominated points are given.
   */
  public static double[][] ntvGetParetoFront(NtvResults self, int job, boolean finalOnly, int[] ids, int[] types)
      throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      List<Point> pts = finalOnly ? front(t) : t.points;
      double[][] h = new double[ids.length + 1][pts.size()];
      for (int k = 0; k < pts.size(); k++) {
        for (int i = 0; i < ids.length; i++) {
          h[i][k] = value(pts.get(k), ids[i], types[i]);
        }
        h[ids.length][k] = pts.get(k).maxCons;
      }
      return h;
    }
  }

  /** feasible non-dominated points over the objective responses (all points for one objective) */
  static List<Point> front(Task t) {
    List<Col> rs = t.respCols();
    List<Integer> obj = new ArrayList<>();
    for (int i = 0; i < rs.size(); i++) {
      if (rs.get(i).rec.getInt("ObjFlag") == 1) {
        obj.add(i);
      }
    }
    if (obj.size() < 2) {
      return t.points;
    }
    List<Point> f = new ArrayList<>();
    for (Point p : t.points) {
      if (!p.feasible) {
        continue;
      }
      boolean dominated = false;
      for (Point q : t.points) {
        if (q != p && q.feasible && dominates(t, rs, obj, q, p)) {
          dominated = true;
          break;
        }
      }
      if (!dominated) {
        f.add(p);
      }
    }
    return f;
  }

  private static boolean dominates(Task t, List<Col> rs, List<Integer> obj, Point a, Point b) {
    boolean strictly = false;
    for (int i : obj) {
      double fa = Task.goal(rs.get(i).rec, a.resp[i]);
      double fb = Task.goal(rs.get(i).rec, b.resp[i]);
      if (fa > fb) {
        return false;
      }
      strictly |= fa < fb;
    }
    return strictly;
  }

  // ---- bounds ----

  /** {lower, upper} per DV; null ids: all independent DVs; +-1e30 when unbounded */
  public static double[][] ntvGetDvarBoundInfo(NtvResults self, int job, int[] ids, int[] types) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      List<Col> cols = t.dvarCols();
      int[] sel = ids != null ? ids : t.indDvarPositions();
      double[][] b = new double[sel.length][];
      for (int i = 0; i < sel.length; i++) {
        Rec r = cols.get(sel[i]).rec;
        boolean bounded = cols.get(sel[i]).dt == 20 && r.containsKey("LowerBound");
        b[i] = new double[] {bounded ? r.getDouble("LowerBound") : -1e30, bounded ? r.getDouble("UpperBound") : 1e30};
      }
      return b;
    }
  }

  /** {lower, upper} per response; null ids: all responses; +-1e30 when unbounded */
  public static double[][] ntvGetRespBoundInfo(NtvResults self, int job, int[] ids, int[] types) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      List<Col> cols = task(job).respCols();
      int n = ids != null ? ids.length : cols.size();
      double[][] b = new double[n][];
      for (int i = 0; i < n; i++) {
        b[i] = respBounds(cols.get(ids != null ? ids[i] : i).rec);
      }
      return b;
    }
  }

  static double[] respBounds(Rec r) {
    return new double[] {r.getInt("LowerBoundFlag") == 1 ? r.getDouble("LowerBound") : -1e30,
        r.getInt("UpperBoundFlag") == 1 ? r.getDouble("UpperBound") : 1e30};
  }

  // ---- regression fits ----

  /** the fit of a response: of that gen, else its latest */
  private static Fit fitOf(Task t, int resp, int gen) throws NtvException {
    Fit f = t.fit(resp, gen);
    if (f == null) {
      for (Fit g : t.fits) {
        if (g.resp == resp && (f == null || g.gen > f.gen)) {
          f = g;
        }
      }
    }
    if (f == null) {
      throw new NtvException("Task " + t.id + " has no approximation of response " + resp);
    }
    return f;
  }

  private static Fit fitOf(int job, int resp) throws NtvException {
    return fitOf(task(job), resp, Integer.MAX_VALUE);
  }

  public static int[][] ntvGetModel(NtvResults self, int job, int resp, int gen) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(task(job), resp, gen).model;
    }
  }

  public static double[] ntvGetCoeffValue(NtvResults self, int job, int resp, int gen) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(task(job), resp, gen).coeff;
    }
  }

  public static double[] ntvGetCoeffStdErr(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).stdErr;
    }
  }

  public static int ntvGetNumTerms(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).model.length;
    }
  }

  /** [nIndDvar][nTerms]: the terms of the last fits (the union when they differ) */
  public static int[][] ntvGetRSAModel(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      List<int[]> terms = rsaTerms(task(job).lastFits());
      int nInd = terms.isEmpty() ? 0 : terms.get(0).length;
      int[][] m = new int[nInd][terms.size()];
      for (int t = 0; t < terms.size(); t++) {
        for (int k = 0; k < nInd; k++) {
          m[k][t] = terms.get(t)[k];
        }
      }
      return m;
    }
  }

  /** [nTerms][nResp] coefficients of the last fits on the terms of ntvGetRSAModel */
  public static double[][] ntvGetRSACoeffValue(NtvResults self, int job) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(job);
      List<Fit> fits = t.lastFits();
      List<int[]> terms = rsaTerms(fits);
      int nResp = t.respCols().size();
      double[][] c = new double[terms.size()][nResp];
      for (Fit f : fits) {
        for (int k = 0; k < f.model.length; k++) {
          c[indexOf(terms, f.model[k])][f.resp] = f.coeff[k];
        }
      }
      return c;
    }
  }

  private static List<int[]> rsaTerms(List<Fit> fits) {
    List<int[]> terms = new ArrayList<>();
    for (Fit f : fits) {
      for (int[] e : f.model) {
        if (indexOf(terms, e) < 0) {
          terms.add(e);
        }
      }
    }
    return terms;
  }

  private static int indexOf(List<int[]> terms, int[] e) {
    for (int i = 0; i < terms.size(); i++) {
      if (java.util.Arrays.equals(terms.get(i), e)) {
        return i;
      }
    }
    return -1;
  }

  public static double[] ntvGetActResp(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).actual;
    }
  }

  public static double[] ntvGetPredResp(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).predicted;
    }
  }

  public static double[] ntvGetResidual(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).residual;
    }
  }

  public static double[] ntvGetPRESSResidual(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).press;
    }
  }

  public static double[] ntvGetHDiag(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).hdiag;
    }
  }

  public static double[] ntvGetStdResidual(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).stdRes;
    }
  }

  public static double[] ntvGetStuResidual(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).stuRes;
    }
  }

  public static double[] ntvGetRStuResidual(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).rstuRes;
    }
  }

  public static double[] ntvGetCookStat(NtvResults self, int job, int resp) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return fitOf(job, resp).cook;
    }
  }
}
