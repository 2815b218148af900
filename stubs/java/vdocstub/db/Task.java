// Stand-in for the native GuiDB library: one task of the record store: the snapshot of the
// saved project it was made from, its run state and its results (points, regression fits).
package vdocstub.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Task implements Serializable {

  private static final long serialVersionUID = 1L;

  public static final double DEFAULT_CTMIN = 0.003;

  public int id;
  public String name;
  /** DBDefs.TT_*: 0 DGO, 1 RSA, 2 DOE, 3 NGO, 4 ANL */
  public int type;
  /** DBDefs.FMRS_*: 0 not run, 1 running, 2 done, 3 discrete error, 4 run error */
  public int runStatus;
  public int stopCode;
  public int nWarn;
  public int nErr;
  public int nExcp;
  public int numIter;
  /** DBDefs.DOE_*: 0..7 */
  public int doeStatus;
  public int doePointCnt;
  public double ctMin = DEFAULT_CTMIN;
  public Project snap;
  public int restartFrom;
  public int restartPoint;
  public ArrayList<Point> points = new ArrayList<>();
  public ArrayList<Fit> fits = new ArrayList<>();

  /** all DV scalars: the inputs by Index, each Length times */
  public List<Col> dvarCols() {
    List<Col> cols = new ArrayList<>();
    for (Rec r : snap.inputsInOrder()) {
      int id = Project.idOf(snap.inputs, r);
      int dt;
      switch (r.getInt("Type")) {
        case 1: dt = 21; break;
        case 2: dt = 22; break;
        case 3: dt = 23; break;
        default: dt = 20; break;
      }
      addCols(cols, id, r, dt);
    }
    return cols;
  }

  /** all response scalars: the responses by Index, each Length times */
  public List<Col> respCols() {
    List<Col> cols = new ArrayList<>();
    for (Rec r : snap.responsesInOrder()) {
      int id = Project.idOf(snap.responses, r);
      int dt;
      switch (r.getInt("Type")) {
        case 1: dt = 25; break;
        case 2: dt = 26; break;
        default: dt = 24; break;
      }
      addCols(cols, id, r, dt);
    }
    return cols;
  }

  private static void addCols(List<Col> cols, int id, Rec r, int dt) {
    int len = r.getInt("Length");
    for (int e = 0; e < len; e++) {
      String n = r.getString("Name");
      cols.add(new Col(id, e, len > 1 ? n + "(" + (e + 1) + ")" : n, dt, r));
    }
  }

  /** positions in dvarCols() of the independent (type 20) DVs */
  public int[] indDvarPositions() {
    List<Col> cols = dvarCols();
    List<Integer> l = new ArrayList<>();
    for (int i = 0; i < cols.size(); i++) {
      if (cols.get(i).dt == 20) {
        l.add(i);
      }
    }
    return l.stream().mapToInt(Integer::intValue).toArray();
  }

  /** sum over the objective responses: w*v (minimise), -w*v (maximise), w*|v-target| (target) */
  public double objective(double[] resp) {
    List<Col> cols = respCols();
    double f = 0.0;
    for (int i = 0; i < cols.size() && i < resp.length; i++) {
      Rec r = cols.get(i).rec;
      if (r.getInt("ObjFlag") != 1) {
        continue;
      }
      f += weightedGoal(r, resp[i]);
    }
    return f;
  }

  /** the value to minimise of objective response r at v: v, -v (maximise), |v-target| (target) */
  public static double goal(Rec r, double v) {
    switch (r.getInt("Goal")) {
      case 1: return -v;
      case 2: return Math.abs(v - r.getDouble("Target"));
      default: return v;
    }
  }

  /** goal(r, v) times the weight of r (1 without one) */
  public static double weightedGoal(Rec r, double v) {
    double w = r.containsKey("Weight") ? r.getDouble("Weight") : 1.0;
    return w * goal(r, v);
  }

  /** largest normalised constraint value (> ctMin is infeasible); 0 without constraints */
  public double maxViolation(double[] resp) {
    List<Col> cols = respCols();
    double g = -Double.MAX_VALUE;
    boolean any = false;
    for (int i = 0; i < cols.size() && i < resp.length; i++) {
      Rec r = cols.get(i).rec;
      if (r.getInt("ConsFlag") != 1) {
        continue;
      }
      if (r.getInt("LowerBoundFlag") == 1 && r.getDouble("LowerBound") > -1e30) {
        double lb = r.getDouble("LowerBound");
        g = Math.max(g, (lb - resp[i]) / scale(r, "LowerBoundScale", lb));
        any = true;
      }
      if (r.getInt("UpperBoundFlag") == 1 && r.getDouble("UpperBound") < 1e30) {
        double ub = r.getDouble("UpperBound");
        g = Math.max(g, (resp[i] - ub) / scale(r, "UpperBoundScale", ub));
        any = true;
      }
    }
    return any ? g : 0.0;
  }

  public static double scale(Rec r, String key, double bound) {
    double s = r.getDouble(key);
    if (r.getInt(key + "Flag") == 1 && s != 0.0 && Math.abs(s) < 1e30) {
      return Math.abs(s);
    }
    return Math.max(Math.abs(bound), 1.0);
  }

  public Point newPoint(double[] dvar, double[] resp, int iter, int designType) {
    Point p = new Point();
    p.dvar = dvar;
    p.resp = resp;
    p.iter = iter;
    p.designType = designType;
    p.obj = objective(resp);
    p.maxCons = maxViolation(resp);
    p.feasible = p.maxCons <= ctMin;
    return p;
  }

  /** true when a is better than b: feasible first, then lower objective, else lower violation */
  public static boolean better(Point a, Point b) {
    if (b == null) {
      return true;
    }
    if (a.feasible != b.feasible) {
      return a.feasible;
    }
    return a.feasible ? a.obj < b.obj : a.maxCons < b.maxCons;
  }

  /** 0-based number of the best point, -1 without points */
  public int bestPoint() {
    int best = -1;
    for (int i = 0; i < points.size(); i++) {
      if (best < 0 || better(points.get(i), points.get(best))) {
        best = i;
      }
    }
    return best;
  }

  /** the best point of each iteration, in the order the iterations appear */
  public List<Point> iterationPoints() {
    Map<Integer, Point> m = new LinkedHashMap<>();
    for (Point p : points) {
      if (better(p, m.get(p.iter))) {
        m.put(p.iter, p);
      }
    }
    return new ArrayList<>(m.values());
  }

  /** the fits of the highest gen, in response order */
  public List<Fit> lastFits() {
    int gen = -1;
    for (Fit f : fits) {
      gen = Math.max(gen, f.gen);
    }
    List<Fit> l = new ArrayList<>();
    for (Fit f : fits) {
      if (f.gen == gen) {
        l.add(f);
      }
    }
    l.sort((a, b) -> Integer.compare(a.resp, b.resp));
    return l;
  }

  public Fit fit(int resp, int gen) {
    for (Fit f : fits) {
      if (f.resp == resp && f.gen == gen) {
        return f;
      }
    }
    return null;
  }

  /** argument names of the approximations: the independent DVs, array elements as name_k */
  public List<String> approxArgNames() {
    List<String> l = new ArrayList<>();
    List<Col> cols = dvarCols();
    for (int p : indDvarPositions()) {
      Col c = cols.get(p);
      l.add(c.rec.getInt("Length") > 1 ? c.rec.getString("Name") + "_" + (c.element + 1) : c.name);
    }
    return l;
  }

  /** polynomial text of a fit over the approximation argument names */
  public String approxBody(Fit f) {
    List<String> args = approxArgNames();
    StringBuilder b = new StringBuilder();
    for (int t = 0; t < f.model.length; t++) {
      double c = f.coeff[t];
      if (t > 0) {
        b.append(c < 0 ? " - " : " + ");
        c = Math.abs(c);
      }
      b.append(c);
      for (int k = 0; k < f.model[t].length; k++) {
        for (int e = 0; e < f.model[t][k]; e++) {
          b.append('*').append(args.get(k));
        }
      }
    }
    return b.toString();
  }
}
