// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvDiscrete: discrete-set records of
// the open database and of the task snapshots.
package vdocstub.db;

import java.util.List;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.DiscreteData;
import vdoc.vdocdb.NtvDiscrete;

public final class NtvDiscreteStub {

  private NtvDiscreteStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, DiscreteData d) {
  }

  public static void ntvInitPutIDs(Class<?> c, DiscreteData d) {
  }

  public static void ntvDeleteDiscr(NtvDiscrete self, int id) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvDeleteDiscr", d -> d.discretes.remove(id));
    }
  }

  public static int[] ntvGetAllDiscrIDs(NtvDiscrete self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().discretes.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
  }

  /** a missing id comes back with a null name (the loader then deletes it) */
  public static void ntvGetDiscr(NtvDiscrete self, int id, DiscreteData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = NtvDatabaseStub.db().discretes.get(id);
      if (r == null) {
        data.setName(null);
        return;
      }
      Records.toDiscrete(r, id, data);
    }
  }

  public static void ntvPutDiscr(NtvDiscrete self, int id, DiscreteData data) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = Records.fromDiscrete(data);
      int newId = NtvDatabaseStub.change("ntvPutDiscr", d -> {
        int i = id > 0 ? id : d.newId("discr");
        d.usedId("discr", i);
        d.discretes.put(i, r);
        return i;
      });
      if (id <= 0) {
        data.setDB_ID(newId);
      }
    }
  }

  public static int ntvGetTaskNumDiscrs(NtvDiscrete self, int taskID) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).snap.discretes.size();
    }
  }

  /** index: 0-based position among the task's discrete sets in Index order */
  public static void ntvGetTaskDiscr(NtvDiscrete self, int taskID, int index, DiscreteData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Project p = NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).snap;
      List<Rec> l = Project.inOrder(p.discretes);
      if (index < 0 || index >= l.size()) {
        throw new NtvException("Task " + taskID + " has no discrete set " + (index + 1));
      }
      Records.toDiscrete(l.get(index), Project.idOf(p.discretes, l.get(index)), data);
    }
  }
}
