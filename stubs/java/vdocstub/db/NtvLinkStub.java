// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvLink: link records of the open
// database and of the task snapshots.
package vdocstub.db;

import java.util.List;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.LinkData;
import vdoc.vdocdb.NtvLink;

public final class NtvLinkStub {

  private NtvLinkStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, LinkData d) {
  }

  public static void ntvInitPutIDs(Class<?> c, LinkData d) {
  }

  public static void ntvDeleteLink(NtvLink self, int id) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      NtvDatabaseStub.change("ntvDeleteLink", d -> d.links.remove(id));
    }
  }

  public static int[] ntvGetAllLinkIDs(NtvLink self) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.db().links.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
  }

  /** a missing id comes back with a null name (the loader then deletes it) */
  public static void ntvGetLink(NtvLink self, int id, LinkData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = NtvDatabaseStub.db().links.get(id);
      if (r == null) {
        data.setName(null);
        return;
      }
      Records.toLink(r, id, data);
    }
  }

  public static void ntvPutLink(NtvLink self, int id, LinkData data) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      Rec r = Records.fromLink(data);
      int newId = NtvDatabaseStub.change("ntvPutLink", d -> {
        int i = id > 0 ? id : d.newId("link");
        d.usedId("link", i);
        d.links.put(i, r);
        return i;
      });
      if (id <= 0) {
        data.setDB_ID(newId);
      }
    }
  }

  public static int ntvGetTaskNumLinks(NtvLink self, int taskID) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      return NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).snap.links.size();
    }
  }

  /** index: 0-based position among the task's links in Index order */
  public static void ntvGetTaskLink(NtvLink self, int taskID, int index, LinkData data) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Project p = NtvDatabaseStub.task(NtvDatabaseStub.db(), taskID).snap;
      List<Rec> l = Project.inOrder(p.links);
      if (index < 0 || index >= l.size()) {
        throw new NtvException("Task " + taskID + " has no link " + (index + 1));
      }
      Records.toLink(l.get(index), Project.idOf(p.links, l.get(index)), data);
    }
  }
}
