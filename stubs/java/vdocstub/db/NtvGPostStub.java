// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvGPost: the what-if study
// (graphical post-processor) of a task over its stored approximations: load, evaluate,
// optimise within the move limits, validate with the task's analysis program, and make a new
// task from the changed design.
package vdocstub.db;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gpost.data.DvarData;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.RespData;
import vdoc.gpost.data.RespDataModel;

public final class NtvGPostStub {

  /** the task loaded by ntvLoadStaticDBData (kept, as the native library kept it) */
  private static Task loaded = null;

  private NtvGPostStub() {
  }

  public static void initialize(Class<?> c) {
  }

  public static void ntvInitDvarModelIDs(Class<?> c, DvarDataModel m, DvarData d) {
  }

  public static void ntvInitRespModelIDs(Class<?> c, RespDataModel m, RespData r) {
  }

  public static void ntvClearStaticDBData(Class<?> c) {
    synchronized (NtvDatabaseStub.LOCK) {
      loaded = null;
    }
  }

  private static Task loaded() throws NtvException {
    if (loaded == null) {
      throw new NtvException("No task is loaded for the what-if study");
    }
    return loaded;
  }

  /** fills both empty models with the DVs and responses of the task at its best point */
  public static void ntvLoadStaticDBData(Class<?> c, int taskID, DvarDataModel mDv, RespDataModel mRs)
      throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID);
      if (t.fits.isEmpty()) {
        throw new NtvException("Task " + taskID + " has no approximations");
      }
      int best = t.bestPoint();
      Point p = best >= 0 ? t.points.get(best) : null;
      List<Col> dv = t.dvarCols();
      for (int i = 0; i < dv.size(); i++) {
        Col col = dv.get(i);
        DvarData d = new DvarData();
        d.setName(col.name);
        d.setType(col.dt);
        d.setTransferIndex(i);
        double v = p != null ? p.dvar[i] : col.rec.getDouble("InitialValue");
        d.setOrigValue(v);
        d.setUnscaledValue(v);
        boolean bounded = col.dt == 20 && col.rec.containsKey("LowerBound");
        double lb = bounded ? col.rec.getDouble("LowerBound") : -1e30;
        double ub = bounded ? col.rec.getDouble("UpperBound") : 1e30;
        d.setLowBoundSet(lb > -1e30);
        d.setUppBoundSet(ub < 1e30);
        d.setUnscaledLowBnd(lb);
        d.setUnscaledUppBnd(ub);
        mDv.add(d);
      }
      mDv.createIndDvarMap();
      List<Col> rs = t.respCols();
      double[] resp = p != null ? p.resp : predict(t, indOf(t, initialDvar(t)), new double[rs.size()]);
      for (int i = 0; i < rs.size(); i++) {
        Col col = rs.get(i);
        boolean cons = col.rec.getInt("ConsFlag") == 1;
        double[] b = NtvResultsStub.respBounds(col.rec);
        RespData r = new RespData(t.ctMin, Task.scale(col.rec, "LowerBoundScale", b[0]),
            Task.scale(col.rec, "UpperBoundScale", b[1]));
        r.setName(col.name);
        r.setType(col.dt);
        r.setTransferIndex(i);
        r.setOrigValue(resp[i]);
        r.setLowBoundSet(cons && b[0] > -1e30);
        r.setUppBoundSet(cons && b[1] < 1e30);
        r.setOrigLowBound(b[0]);
        r.setOrigUppBound(b[1]);
        r.setUnScaledLowBndValue(b[0]);
        r.setUnScaledUppBndValue(b[1]);
        r.setUnScaledRespValue(resp[i]);
        mRs.add(r);
      }
      double obj = t.objective(resp);
      double g = t.maxViolation(resp);
      mRs.setOrigObjValue(obj);
      mRs.setNewObjValue(obj);
      mRs.setOrigWorstConstr(t.ctMin, g);
      mRs.setNewWorstConstr(t.ctMin, g);
      loaded = t;
    }
  }

  /** the approximate responses at the independent DV values of the model */
  public static void ntvApproxEval(Class<?> c, DvarDataModel mDv, RespDataModel mRs) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = loaded();
      double[] ind = mDv.getIndDvarValues();
      update(t, mDv, mRs, ind, predict(t, ind, current(mRs)));
    }
  }

  /** minimises the approximate objective within the move limits of the free independent DVs */
  public static void ntvOptimize(Class<?> c, DvarDataModel mDv, RespDataModel mRs) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = loaded();
      double[] x = mDv.getIndDvarValues();
      double[] lo = mDv.getIndDvarLwrBndMvLmtValues();
      double[] hi = mDv.getIndDvarUppBndMvLmtValues();
      boolean[] fixed = mDv.getIsFixedArray();
      double[] lb = mRs.getRespLowBounds();
      double[] ub = mRs.getRespUppBounds();
      double[] base = current(mRs);
      for (int i = 0; i < x.length; i++) {
        x[i] = Math.min(Math.max(x[i], lo[i]), hi[i]);
        if (fixed[i]) {
          lo[i] = x[i];
          hi[i] = x[i];
        }
      }
      x = Fit.optimum(y -> {
        double[] r = predict(t, y, base);
        return new double[] {t.objective(r), violation(t, r, lb, ub)};
      }, x, lo, hi);
      update(t, mDv, mRs, x, predict(t, x, base));
    }
  }

  /** runs the task's analysis program once at the current design and takes its responses */
  public static void ntvValidate(Class<?> c, DvarDataModel mDv, RespDataModel mRs) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = loaded();
      double[] ind = mDv.getIndDvarValues();
      double[] all = dvarValues(t, mDv, ind);
      double[] resp = predict(t, ind, current(mRs));
      double[] analysed = Analysis.run(t, all, new File(NtvDatabaseStub.openName()).getAbsoluteFile().getParentFile());
      List<Col> rs = t.respCols();
      for (int i = 0, k = 0; i < rs.size() && k < analysed.length; i++) {
        if (rs.get(i).dt == 24) {
          resp[i] = analysed[k++];
        }
      }
      update(t, mDv, mRs, ind, resp);
    }
  }

  /** a new task: copy of task with the current DVs as initial values and the current bounds */
  public static void ntvCreateTask(Class<?> c, int taskID, String taskName, DvarDataModel mDv, RespDataModel mRs)
      throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      double[] all = new double[mDv.size()];
      double[] lo = new double[mDv.size()];
      double[] hi = new double[mDv.size()];
      for (int i = 0; i < all.length; i++) {
        DvarData d = (DvarData) mDv.get(i);
        all[i] = d.getUnscaledValue(DvarData.NONE_BND);
        lo[i] = d.isLowBoundSet() ? d.getUnscaledValue(DvarData.LOWER_BND) : -1e30;
        hi[i] = d.isUppBoundSet() ? d.getUnscaledValue(DvarData.UPPER_BND) : 1e30;
      }
      double[] rlb = mRs.getRespLowBounds();
      double[] rub = mRs.getRespUppBounds();
      NtvDatabaseStub.change("ntvCreateTask", d -> {
        Task t = NtvTaskStub.copyTask(d, NtvDatabaseStub.task(d, taskID), all, taskName);
        List<Col> dv = t.dvarCols();
        for (int i = 0; i < dv.size() && i < all.length; i++) {
          Col col = dv.get(i);
          if (col.dt == 20 && col.element == 0) {
            col.rec.put("LowerBound", lo[i]);
            col.rec.put("UpperBound", hi[i]);
          }
        }
        List<Col> rs = t.respCols();
        for (int i = 0; i < rs.size() && i < rlb.length; i++) {
          Col col = rs.get(i);
          if (col.element == 0 && col.rec.getInt("ConsFlag") == 1) {
            col.rec.put("LowerBoundFlag", rlb[i] > -1e30 ? 1 : 0);
            col.rec.put("LowerBound", rlb[i]);
            col.rec.put("UpperBoundFlag", rub[i] < 1e30 ? 1 : 0);
            col.rec.put("UpperBound", rub[i]);
          }
        }
        return null;
      });
    }
  }

  // ---- helpers ----

  private static double[] current(RespDataModel mRs) {
    double[] r = new double[mRs.size()];
    for (int i = 0; i < r.length; i++) {
      r[i] = ((RespData) mRs.get(i)).getUnscaledValue(RespData.NONE_BND);
    }
    return r;
  }

  private static double[] initialDvar(Task t) {
    List<Col> dv = t.dvarCols();
    double[] v = new double[dv.size()];
    for (int i = 0; i < v.length; i++) {
      v[i] = dv.get(i).rec.getDouble("InitialValue");
    }
    return v;
  }

  private static double[] indOf(Task t, double[] all) {
    int[] pos = t.indDvarPositions();
    double[] ind = new double[pos.length];
    for (int i = 0; i < pos.length; i++) {
      ind[i] = all[pos[i]];
    }
    return ind;
  }

  /** the responses with an approximation predicted, the others kept from base */
  static double[] predict(Task t, double[] ind, double[] base) {
    double[] r = base.clone();
    for (Fit f : t.lastFits()) {
      if (f.resp < r.length) {
        r[f.resp] = f.predict(ind);
      }
    }
    return r;
  }

  /** largest normalised violation of the given bounds by the constraint responses */
  private static double violation(Task t, double[] resp, double[] lb, double[] ub) {
    List<Col> rs = t.respCols();
    double g = 0.0;
    boolean any = false;
    for (int i = 0; i < rs.size() && i < resp.length; i++) {
      Rec r = rs.get(i).rec;
      if (r.getInt("ConsFlag") != 1) {
        continue;
      }
      if (lb[i] > -1e30) {
        double v = (lb[i] - resp[i]) / Task.scale(r, "LowerBoundScale", lb[i]);
        g = any ? Math.max(g, v) : v;
        any = true;
      }
      if (ub[i] < 1e30) {
        double v = (resp[i] - ub[i]) / Task.scale(r, "UpperBoundScale", ub[i]);
        g = any ? Math.max(g, v) : v;
        any = true;
      }
    }
    return g;
  }

  /** all DV values: the independent ones given, linked ones from their links, others kept */
  private static double[] dvarValues(Task t, DvarDataModel mDv, double[] ind) {
    double[] all = new double[mDv.size()];
    for (int i = 0; i < all.length; i++) {
      all[i] = ((DvarData) mDv.get(i)).getUnscaledValue(DvarData.NONE_BND);
    }
    int[] pos = t.indDvarPositions();
    for (int i = 0; i < pos.length && i < ind.length; i++) {
      all[pos[i]] = ind[i];
    }
    List<Col> dv = t.dvarCols();
    for (int i = 0; i < dv.size(); i++) {
      Col col = dv.get(i);
      Rec link = col.dt == 21 ? t.snap.links.get(col.rec.getInt("AuxDB_ID")) : null;
      if (link == null) {
        continue;
      }
      String[] args = link.getStrings("Args");
      double[] co = link.getDoubles("Coeffs");
      double v = co.length > 0 ? co[0] : 0.0;
      for (int k = 1; k < args.length; k++) {
        int at = indexOfName(dv, args[k]);
        if (at >= 0) {
          v += co[k] * all[at];
        }
      }
      all[i] = v;
    }
    return all;
  }

  private static int indexOfName(List<Col> cols, String name) {
    for (int i = 0; i < cols.size(); i++) {
      if (cols.get(i).name.equals(name)) {
        return i;
      }
    }
    return -1;
  }

  private static void update(Task t, DvarDataModel mDv, RespDataModel mRs, double[] ind, double[] resp) {
    mDv.setNewDvarValues(dvarValues(t, mDv, ind));
    mRs.setNewRespValues(resp);
    mRs.setNewObjValue(t.objective(resp));
    mRs.setNewWorstConstr(t.ctMin, violation(t, resp, mRs.getRespLowBounds(), mRs.getRespUppBounds()));
  }

  /** one run of the task's analysis program by the file protocol of runtask */
  static final class Analysis {

    private Analysis() {
    }

    static double[] run(Task t, double[] dvar, File dir) throws NtvException {
      Rec design = t.snap.control.get("design");
      String exe = design == null ? null : design.getString("ExeName");
      if (exe == null || exe.trim().isEmpty()) {
        throw new NtvException("Task " + t.id + " has no analysis program");
      }
      String in = orDefault(design.getString("ExeInFile"), "dvar.vef");
      String out = orDefault(design.getString("ExeOutFile"), "resp.vef");
      String args = orDefault(design.getString("ExeCmdArgs"), "");
      try {
        try (PrintWriter w = new PrintWriter(new File(dir, in))) {
          for (double v : dvar) {
            w.println(String.format("%24.16e", v));
          }
        }
        File outFile = new File(dir, out);
        outFile.delete();
        // as runtask does: a program in the folder runs from there, otherwise from the PATH; a
        // .py runs through the Python that the script editor uses
        File exeFile = new File(exe).isAbsolute() ? new File(exe) : new File(dir, exe);
        String prog = exeFile.isFile() ? exeFile.getPath() : exe;
        if (exe.endsWith(".py")) {
          prog = new vdoc.util.VdocEnv().getVdocPath("VINSTALL") + vdoc.util.VdocOSName.getVdocOSName()
              + "/python/bin/python " + prog + " -i " + in + " -o " + out;
        }
        String cmd = prog + (args.isEmpty() ? "" : " " + args);
        Process p = new ProcessBuilder("/bin/sh", "-c", cmd).directory(dir).inheritIO().start();
        if (!p.waitFor(10, TimeUnit.MINUTES)) {
          p.destroyForcibly();
          throw new NtvException("Analysis program " + exe + " did not finish");
        }
        if (p.exitValue() != 0 || !outFile.isFile()) {
          throw new NtvException("Analysis program " + exe + " failed (exit " + p.exitValue() + ")");
        }
        List<Double> vals = new ArrayList<>();
        for (String line : Files.readAllLines(outFile.toPath())) {
          for (String tok : line.trim().split("\\s+")) {
            if (!tok.isEmpty()) {
              vals.add(Double.parseDouble(tok.replace('D', 'E').replace('d', 'e')));
            }
          }
        }
        return vals.stream().mapToDouble(Double::doubleValue).toArray();
      } catch (IOException | NumberFormatException | vdoc.exceptions.VdocEnvNotFoundException e) {
        throw new NtvException("Analysis program " + exe + ": " + e.getMessage());
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new NtvException("Analysis program " + exe + " interrupted");
      }
    }

    private static String orDefault(String s, String d) {
      return s == null || s.trim().isEmpty() ? d : s.trim();
    }
  }
}
