// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvInput: input records of the open
// database.
package vdocstub.db;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.InputData;
import vdoc.vdocdb.NtvInput;

public final class NtvInputStub {

  private NtvInputStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, InputData d) {
  }

  public static void ntvInitPutIDs(Class<?> c, InputData d) {
  }

  public static int ntvCreateInput(NtvInput self) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.change("ntvCreateInput", d -> {
        int id = d.newId("input");
        d.inputs.put(id, new Rec());
        return id;
      });
    }
  }

  public static void ntvDeleteInput(NtvInput self, int id) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvDeleteInput", d -> d.inputs.remove(id));
    }
  }

  public static int[] ntvGetAllInputIDs(NtvInput self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().inputs.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
  }

  public static void ntvGetInput(NtvInput self, int id, InputData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = NtvDatabaseStub.db().inputs.get(id);
      if (r == null) {
        throw new NtvException("Input " + id + " not found in the database");
      }
      Records.toInput(r, id, data);
    }
  }

  public static void ntvPutInput(NtvInput self, int id, InputData data) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = Records.fromInput(data);
      int newId = NtvDatabaseStub.change("ntvPutInput", d -> {
        int i = id > 0 ? id : d.newId("input");
        d.usedId("input", i);
        d.inputs.put(i, r);
        return i;
      });
      if (id <= 0) {
        data.setDB_ID(newId);
      }
    }
  }

  public static void ntvSyncInput(NtvInput self, int[] ids) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvSyncInput", d -> d.inputs.keySet().retainAll(Sync.set(ids)));
    }
  }
}
