// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvGPoint: the design-point table of
// the project.
package vdocstub.db;

import java.util.ArrayList;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.DesignPointModel;
import vdoc.vdocdb.NtvGPoint;

public final class NtvGPointStub {

  private NtvGPointStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, DesignPointModel m) {
  }

  public static void ntvInitPutIDs(Class<?> c, DesignPointModel m) {
  }

  public static void ntvPutDesignPoints(NtvGPoint self, DesignPointModel m) throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      int n = m.getSize();
      int[] used = m.getUsedArray();
      int[] analyze = m.getAnalyzeArray();
      int[] locked = m.getLockedArray();
      ArrayList<Rec> rows = new ArrayList<>();
      for (int i = 0; i < n; i++) {
        Rec r = new Rec();
        r.put("Used", used[i]);
        r.put("Analyze", analyze[i]);
        r.put("Locked", locked[i]);
        double[] dv = m.getDvarDataAtRow(i);
        double[] rs = m.getRespDataAtRow(i);
        r.put("Dvar", dv == null ? new double[0] : dv.clone());
        r.put("Resp", rs == null ? new double[0] : rs.clone());
        rows.add(r);
      }
      NtvDatabaseStub.change("ntvPutDesignPoints", d -> {
        d.points = rows;
        return null;
      });
    }
  }

  public static void ntvGetDesignPoints(NtvGPoint self, DesignPointModel m) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      ArrayList<Rec> rows = NtvDatabaseStub.db().points;
      for (int i = 0; i < rows.size(); i++) {
        Rec r = rows.get(i);
        m.setDataAt(i, r.getInt("Used") == 1, r.getInt("Locked") == 1, r.getDoubles("Dvar").clone(),
            r.getInt("Analyze") == 1, r.getDoubles("Resp").clone());
      }
    }
  }
}
