// Stand-in for the native vdocqa library, class vdoc.qa.util.VdocDB: read-only access of the QA
// tool to a database of the record store (<db>.vdb) that the GuiDB stand-in and runtask write.
package vdocstub.qa;

import java.util.function.ToDoubleFunction;

import vdoc.exceptions.NtvException;
import vdoc.qa.util.VdocDB;
import vdocstub.db.Db;
import vdocstub.db.Fit;
import vdocstub.db.Point;
import vdocstub.db.Rec;
import vdocstub.db.Task;
import vdocstub.db.VdbStore;

public final class VdocDBStub {

  private static String name = null;

  private VdocDBStub() {
  }

  private static String strip(String db) {
    return db.endsWith(".vdb") ? db.substring(0, db.length() - 4) : db;
  }

  private static Db db() throws NtvException {
    if (name == null) {
      throw new NtvException("No database is open");
    }
    return VdbStore.load(name);
  }

  private static Task task(int id) throws NtvException {
    Task t = db().tasks.get(id);
    if (t == null) {
      throw new NtvException("Task " + id + " not found in database " + name);
    }
    return t;
  }

  /** the best point of the task; NtvException when it has none */
  private static Point best(int id) throws NtvException {
    Task t = task(id);
    int b = t.bestPoint();
    if (b < 0) {
      throw new NtvException("Task " + id + " has no analysed points");
    }
    return t.points.get(b);
  }

  /** mode (the report name the QA tool passes) is not used: the database is only read */
  public static synchronized void ntvOpen(VdocDB self, String dbName, String mode) throws NtvException {
    String n = strip(dbName);
    if (!VdbStore.exists(n)) {
      throw new NtvException("Database " + n + " does not exist");
    }
    VdbStore.load(n);
    name = n;
  }

  public static synchronized void ntvClose(VdocDB self) {
    name = null;
  }

  public static synchronized int[] ntvGetAllTaskIDs(VdocDB self) throws NtvException {
    return db().tasks.keySet().stream().mapToInt(Integer::intValue).toArray();
  }

  public static synchronized String ntvGetTaskName(VdocDB self, int id) throws NtvException {
    return task(id).name;
  }

  public static synchronized int ntvGetTaskType(VdocDB self, int id) throws NtvException {
    return task(id).type;
  }

  public static synchronized int ntvGetStopCode(VdocDB self, int id) throws NtvException {
    return task(id).stopCode;
  }

  public static synchronized int ntvGetGradType(VdocDB self, int id) throws NtvException {
    Rec dgo = task(id).snap.control.get("dgo");
    return dgo == null ? 0 : dgo.getInt("IGRAD");
  }

  public static synchronized String ntvGetGradExeName(VdocDB self, int id) throws NtvException {
    Rec dgo = task(id).snap.control.get("dgo");
    return dgo == null ? null : dgo.getString("GradExe");
  }

  public static synchronized String ntvGetAnalExeName(VdocDB self, int id) throws NtvException {
    Rec design = task(id).snap.control.get("design");
    return design == null ? null : design.getString("ExeName");
  }

  public static synchronized int ntvGetNumErrors(VdocDB self, int id) throws NtvException {
    return task(id).nErr;
  }

  public static synchronized int ntvGetNumWarnings(VdocDB self, int id) throws NtvException {
    return task(id).nWarn;
  }

  public static synchronized int ntvGetNumAnalyses(VdocDB self, int id) throws NtvException {
    return task(id).points.size();
  }

  public static synchronized int ntvGetNumIter(VdocDB self, int id) throws NtvException {
    return task(id).numIter;
  }

  public static synchronized int ntvGetBestIter(VdocDB self, int id) throws NtvException {
    return best(id).iter;
  }

  public static synchronized int ntvGetBestSubIter(VdocDB self, int id) throws NtvException {
    return best(id).subIter;
  }

  public static synchronized double ntvGetBestObj(VdocDB self, int id) throws NtvException {
    return best(id).obj;
  }

  public static synchronized double ntvGetWorstCons(VdocDB self, int id) throws NtvException {
    return best(id).maxCons;
  }

  /** errors of all runs of the database, as the runs counted them */
  public static synchronized int ntvGetNumLogErrors(VdocDB self, String dbName) throws NtvException {
    return VdbStore.load(strip(dbName)).tasks.values().stream().mapToInt(t -> t.nErr).sum();
  }

  public static synchronized int ntvGetNumLogExcp(VdocDB self, String dbName) throws NtvException {
    return VdbStore.load(strip(dbName)).tasks.values().stream().mapToInt(t -> t.nExcp).sum();
  }

  /** one value per response approximation of the task's last fits */
  private static double[] stat(int id, ToDoubleFunction<Fit> s) throws NtvException {
    return task(id).lastFits().stream().mapToDouble(s).toArray();
  }

  public static synchronized double[] ntvGetAdjR2(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.adjR2);
  }

  public static synchronized double[] ntvGetMeanResp(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.mean);
  }

  public static synchronized double[] ntvGetPRESS(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.pressSum);
  }

  public static synchronized double[] ntvGetR2(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.r2);
  }

  public static synchronized double[] ntvGetR2PRESS(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.r2press);
  }

  public static synchronized double[] ntvGetRMSE(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.rmse);
  }

  public static synchronized double[] ntvGetStdErrSum(VdocDB self, int id) throws NtvException {
    return stat(id, f -> f.stdErrSum);
  }
}
