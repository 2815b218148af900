// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvTask: tasks made as snapshots of
// the saved project (checked and reported in the "Make Task" section of the global log), their
// run state as runtask stores it, and the lists and scalars the GUI asks for.
package vdocstub.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.vdocdb.NtvTask;

public final class NtvTaskStub {

  private NtvTaskStub() {
  }

  // ---- making tasks ----

  public static int ntvMakeTask(NtvTask self, int purpose) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      List<String> msgs = new ArrayList<>();
      int id = NtvDatabaseStub.change("ntvMakeTask", d -> {
        Rec design = d.control.get("design");
        Task t = new Task();
        t.snap = d.copyProject();
        t.type = design == null || !design.containsKey("TaskType") ? -1 : design.getInt("TaskType");
        t.name = design == null ? null : design.getString("TaskTitle");
        check(t, msgs);
        for (String m : msgs) {
          if (m.startsWith("ERROR")) {
            return 0;
          }
        }
        t.id = d.newId("task");
        if (t.name == null || t.name.trim().isEmpty()) {
          t.name = "Task " + t.id;
        }
        setup(t);
        d.tasks.put(t.id, t);
        return t.id;
      });
      List<String> lines = new ArrayList<>();
      lines.add("***** Start -- Make Task *****");
      lines.addAll(msgs);
      lines.add(id > 0 ? "Task " + id + " created" + (purpose == 1 ? "." : " to be run.") : "Task not created.");
      lines.add("***** End -- Make Task *****");
      NtvDatabaseStub.log(lines.toArray(new String[0]));
      return id;
    }
  }

  /**
   * (old task, 0-based number of the point to restart from or -1 for its best, new title): a new
   * task of the old one's snapshot whose independent inputs start at that point
   */
  public static int ntvMakeTaskRestart(NtvTask self, int task, int point, String title)
      throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.change("ntvMakeTaskRestart", d -> {
        Task old = d.tasks.get(task);
        // -1: the old task's best point, the one the result summary reports
        int p = point == -1 && old != null ? old.bestPoint() : point;
        if (old == null || p < 0 || p >= old.points.size()) {
          return 0;
        }
        Task t = copyTask(d, old, old.points.get(p).dvar, title);
        t.restartFrom = task;
        t.restartPoint = p + 1;
        return t.id;
      });
    }
  }

  /**
   * a new task of d made from old's snapshot and type, its independent inputs starting at the DV
   * scalars dvar, named title (else "Task <id>")
   */
  static Task copyTask(Db d, Task old, double[] dvar, String title) {
    Task t = new Task();
    t.snap = old.snap.copyProject();
    t.type = old.type;
    setInitialValues(t, t.snap, dvar);
    t.id = d.newId("task");
    t.name = title == null || title.trim().isEmpty() ? "Task " + t.id : title;
    Rec design = t.snap.control.get("design");
    if (design != null) {
      design.put("TaskTitle", t.name);
    }
    setup(t);
    d.tasks.put(t.id, t);
    return t;
  }

  /** the checks of a new task; messages start with ERROR or WARNING */
  static void check(Task t, List<String> msgs) {
    if (t.type < 0 || t.type > 4) {
      msgs.add("ERROR: no task type is selected.");
      return;
    }
    t.snap.control.putIfAbsent("design", new Rec());
    List<Col> dv = t.dvarCols();
    List<Col> rs = t.respCols();
    int nInd = 0;
    for (Col c : dv) {
      if (c.dt == 20) {
        nInd++;
      }
    }
    if (nInd == 0) {
      msgs.add("ERROR: the task has no independent design variables.");
    }
    for (Rec r : t.snap.inputsInOrder()) {
      if (r.getInt("Type") != 3 && r.containsKey("LowerBound") && r.getDouble("LowerBound") > r.getDouble("UpperBound")) {
        msgs.add("ERROR: input " + r.getString("Name") + " has a lower bound above its upper bound.");
      }
      if (r.getString("Name") == null) {
        msgs.add("ERROR: an input record has no name.");
      }
    }
    if (rs.isEmpty()) {
      msgs.add("WARNING: the task has no responses.");
    }
    boolean objective = false;
    for (Col c : rs) {
      objective |= c.rec.getInt("ObjFlag") == 1;
    }
    if (!objective && (t.type == 0 || t.type == 1 || t.type == 3)) {
      msgs.add("WARNING: no response is marked as objective.");
    }
    String exe = t.snap.control.get("design").getString("ExeName");
    if ((exe == null || exe.trim().isEmpty()) && !(t.type == 2 && t.snap.control.containsKey("doe")
        && t.snap.control.get("doe").getInt("Action") == 0)) {
      msgs.add("ERROR: no analysis program is given.");
    }
    if (t.type == 2 && t.snap.control.containsKey("doe")) {
      Rec doe = t.snap.control.get("doe");
      if (doe.getInt("Action") == 2) {
        int terms = Fit.terms(nInd, doe.getInt("Model")).length;
        int pts = doe.getInt("Points");
        if (pts > 0 && pts < terms) {
          msgs.add("WARNING: the design has " + pts + " points, fewer than the " + terms + " terms of the model.");
        }
      }
    }
  }

  /** run state and the values taken from the snapshot */
  static void setup(Task t) {
    t.runStatus = 0;
    Map<String, Rec> c = t.snap.control;
    double ct = 0.0;
    if (t.type == 0 && c.containsKey("dgo")) {
      ct = c.get("dgo").getDouble("CTMIN");
    } else if (t.type == 1 && c.containsKey("rsa")) {
      ct = c.get("rsa").getDouble("CTMIN");
    } else if (t.type == 3 && c.containsKey("ngo")) {
      ct = c.get("ngo").getDouble("VioConstTol");
    }
    t.ctMin = ct > 0 ? ct : Task.DEFAULT_CTMIN;
    if (t.type == 2 && c.containsKey("doe")) {
      t.doePointCnt = c.get("doe").getInt("Points");
    }
  }

  /** InitialValue of the independent inputs of project p from the DV scalars of a point */
  static void setInitialValues(Task t, Project p, double[] dvar) {
    List<Col> cols = t.dvarCols();
    for (int i = 0; i < cols.size() && i < dvar.length; i++) {
      Col c = cols.get(i);
      Rec r = p.inputs.get(c.recId);
      if (c.dt == 20 && c.element == 0 && r != null) {
        r.put("InitialValue", dvar[i]);
      }
    }
  }

  public static int ntvLoadInputs(NtvTask self, int task, int point) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.change("ntvLoadInputs", d -> {
        Task t = NtvDatabaseStub.task(d, task);
        if (point < 0 || point >= t.points.size()) {
          return -1;
        }
        setInitialValues(t, d, t.points.get(point).dvar);
        return 0;
      });
    }
  }

  /** the task's snapshot becomes the project again */
  public static void ntvLoadTask(NtvTask self, int task) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvLoadTask", d -> {
        d.takeProject(NtvDatabaseStub.task(d, task).snap.copyProject());
        Object[][] tables = {{"input", d.inputs}, {"resp", d.responses}, {"link", d.links},
            {"synth", d.synths}, {"discr", d.discretes}};
        for (Object[] e : tables) {
          for (Object id : ((Map<?, ?>) e[1]).keySet()) {
            d.usedId((String) e[0], (Integer) id);
          }
        }
        return null;
      });
    }
  }

  public static void ntvDeleteTask(NtvTask self, int task) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvDeleteTask", d -> d.tasks.remove(task));
    }
  }

  // ---- lists ----

  public static int[] ntvGetAllTasks(NtvTask self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().tasks.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
  }

  public static int[] ntvGetRunnableTasks(NtvTask self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().tasks.values().stream().filter(t -> t.runStatus == 0).mapToInt(t -> t.id).toArray();
    }
  }

  /**
   * tasks that have been run, of a kind: 0 all, 1 optimizations, 2 experiments, 3 experiments
   * with approximations, 4 experiments with responses, 5 response-surface optimizations
   */
  public static int[] ntvGetRunTasks(NtvTask self, int kind) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().tasks.values().stream().filter(t -> t.runStatus != 0 && isKind(t, kind))
          .mapToInt(t -> t.id).toArray();
    }
  }

  static boolean isKind(Task t, int kind) {
    switch (kind) {
      case 0: return true;
      case 1: return t.type == 0 || t.type == 1 || t.type == 3;
      case 2: return t.type == 2;
      case 3: return t.type == 2 && !t.fits.isEmpty();
      case 4: return t.type == 2 && doeAction(t) >= 1 && !t.points.isEmpty();
      case 5: return t.type == 1;
      default: return false;
    }
  }

  public static int[] ntvGetGPostTasks(NtvTask self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().tasks.values().stream().filter(t -> t.runStatus != 0 && !t.fits.isEmpty())
          .mapToInt(t -> t.id).toArray();
    }
  }

  // ---- scalars ----

  private static Task task(int id) throws NtvException {
    return NtvDatabaseStub.task(NtvDatabaseStub.db(), id);
  }

  static int doeAction(Task t) {
    Rec doe = t.snap.control.get("doe");
    return doe == null ? 0 : doe.getInt("Action");
  }

  public static String ntvGetName(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).name;
    }
  }

  public static int ntvGetType(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).type;
    }
  }

  public static double ntvGetCTMin(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).ctMin;
    }
  }

  public static int ntvGetNumDvar(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).dvarCols().size();
    }
  }

  public static int ntvGetNumResp(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).respCols().size();
    }
  }

  public static int ntvGetNumIter(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).numIter;
    }
  }

  public static int ntvGetNumWarn(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).nWarn;
    }
  }

  public static int ntvGetNumErr(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).nErr;
    }
  }

  public static int ntvGetNumExcp(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).nExcp;
    }
  }

  public static int ntvGetStopCode(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).stopCode;
    }
  }

  public static String ntvGetStringMesg(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(task);
      return "Task " + t.id + " (" + t.name + "): run status " + t.runStatus + ", stop code " + t.stopCode;
    }
  }

  public static int ntvGetRunStatus(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).runStatus;
    }
  }

  public static int ntvSetRunStatus(NtvTask self, int task, int stat) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.change("ntvSetRunStatus", d -> {
        NtvDatabaseStub.task(d, task).runStatus = stat;
        return 0;
      });
    }
  }

  public static int ntvGetDOEStatus(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return task(task).doeStatus;
    }
  }

  /** the DOE action (0 points, 1 responses, 2 approximations); -1 for other task types */
  public static int ntvGetDOETaskType(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(task);
      return t.type == 2 ? doeAction(t) : -1;
    }
  }

  public static int ntvGetNGOTaskType(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(task);
      Rec ngo = t.snap.control.get("ngo");
      return t.type == 3 && ngo != null ? ngo.getInt("Method") : -1;
    }
  }

  public static int ntvGetRSAModelOrder(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec rsa = task(task).snap.control.get("rsa");
      return rsa == null ? 0 : rsa.getInt("ModelOrder");
    }
  }

  /** fills the receiver with the analysed points of the task */
  public static void ntvGetDesignMatrices(NtvTask self, int task) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = task(task);
      int n = t.points.size();
      double[][] dv = new double[n][];
      double[][] rs = new double[n][];
      boolean[] analyze = new boolean[n];
      boolean[] used = new boolean[n];
      for (int i = 0; i < n; i++) {
        Point p = t.points.get(i);
        dv[i] = p.dvar.clone();
        rs[i] = p.resp.clone();
        analyze[i] = p.analyze;
        used[i] = p.used;
      }
      self.setDvarMatrix(dv);
      self.setRespMatrix(rs);
      self.setAnalyze(analyze);
      self.setUsed(used);
    }
  }
}
