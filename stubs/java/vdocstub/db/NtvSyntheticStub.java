// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvSynthetic: synthetic-function
// records of the open database and of the task snapshots, and the approximations of a task
// (its response-surface fits written out as synthetic functions).
package vdocstub.db;

import java.util.List;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.SynthData;
import vdoc.vdocdb.NtvSynthetic;

public final class NtvSyntheticStub {

  private NtvSyntheticStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, SynthData d) {
  }

  public static void ntvInitPutIDs(Class<?> c, SynthData d) {
  }

  public static void ntvDeleteSynth(NtvSynthetic self, int id) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvDeleteSynth", d -> d.synths.remove(id));
    }
  }

  public static int[] ntvGetAllSynthIDs(NtvSynthetic self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().synths.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
  }

  /** a missing id comes back with a null name (the loader then deletes it) */
  public static void ntvGetSynth(NtvSynthetic self, int id, SynthData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = NtvDatabaseStub.db().synths.get(id);
      if (r == null) {
        data.setName(null);
        return;
      }
      Records.toSynth(r, id, data);
    }
  }

  public static void ntvPutSynth(NtvSynthetic self, int id, SynthData data) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = Records.fromSynth(data);
      int newId = NtvDatabaseStub.change("ntvPutSynth", d -> {
        int i = id > 0 ? id : d.newId("synth");
        d.usedId("synth", i);
        d.synths.put(i, r);
        return i;
      });
      if (id <= 0) {
        data.setDB_ID(newId);
      }
    }
  }

  public static int ntvGetTaskNumSynths(NtvSynthetic self, int taskID) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).snap.synths.size();
    }
  }

  /** nSynth: 0-based position among the task's synthetic functions in Index order */
  public static void ntvGetTaskSynth(NtvSynthetic self, int taskID, int nSynth, SynthData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Project p = NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).snap;
      List<Rec> l = Project.inOrder(p.synths);
      if (nSynth < 0 || nSynth >= l.size()) {
        throw new NtvException("Task " + taskID + " has no synthetic function " + (nSynth + 1));
      }
      Records.toSynth(l.get(nSynth), Project.idOf(p.synths, l.get(nSynth)), data);
    }
  }

  public static int ntvGetTaskNumApproxs(NtvSynthetic self, int taskID) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).lastFits().size();
    }
  }

  /** item: 0-based response approximation of the task's last fits; nApprox is always 0 */
  public static void ntvGetTaskApprox(NtvSynthetic self, int taskID, int nApprox, int item, SynthData data)
      throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Task t = NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID);
      List<Fit> fits = t.lastFits();
      if (item < 0 || item >= fits.size()) {
        throw new NtvException("Task " + taskID + " has no approximation " + (item + 1));
      }
      Fit f = fits.get(item);
      List<String> args = t.approxArgNames();
      data.setName(approxName(t, f));
      data.setIndex(item + 1);
      data.setBody(t.approxBody(f));
      data.setArgsString(String.join(", ", args));
      int[] ind = t.indDvarPositions();
      int best = t.bestPoint();
      for (int i = 0; i < args.size(); i++) {
        data.setArgName(i, args.get(i));
        double v = best >= 0 ? t.points.get(best).dvar[ind[i]] : 1.0;
        data.setArgTestValues(i, new double[] {v});
      }
    }
  }

  static String approxName(Task t, Fit f) {
    String n = t.respCols().get(f.resp).name;
    return n.replaceAll("[^A-Za-z0-9_]", "_").replaceAll("_+$", "") + "_approx";
  }
}
