// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvResponse: response records of the open
// database.
package vdocstub.db;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.RespData;
import vdoc.vdocdb.NtvResponse;

public final class NtvResponseStub {

  private NtvResponseStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, RespData d) {
  }

  public static void ntvInitPutIDs(Class<?> c, RespData d) {
  }

  public static int ntvCreateResp(NtvResponse self) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.change("ntvCreateResp", d -> {
        int id = d.newId("resp");
        d.responses.put(id, new Rec());
        return id;
      });
    }
  }

  public static void ntvDeleteResp(NtvResponse self, int id) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvDeleteResp", d -> d.responses.remove(id));
    }
  }

  public static int[] ntvGetAllRespIDs(NtvResponse self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().responses.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
  }

  public static void ntvGetResp(NtvResponse self, int id, RespData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = NtvDatabaseStub.db().responses.get(id);
      if (r == null) {
        throw new NtvException("Response " + id + " not found in the database");
      }
      Records.toResp(r, id, data);
    }
  }

  public static void ntvPutResp(NtvResponse self, int id, RespData data) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = Records.fromResp(data);
      int newId = NtvDatabaseStub.change("ntvPutResp", d -> {
        int i = id > 0 ? id : d.newId("resp");
        d.usedId("resp", i);
        d.responses.put(i, r);
        return i;
      });
      if (id <= 0) {
        data.setDB_ID(newId);
      }
    }
  }

  public static void ntvSyncResp(NtvResponse self, int[] ids) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvSyncResp", d -> d.responses.keySet().retainAll(Sync.set(ids)));
    }
  }
}
