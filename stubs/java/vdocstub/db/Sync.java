// Stand-in for the native GuiDB library: helper of the sync natives (keep only the given ids).
package vdocstub.db;

import java.util.HashSet;
import java.util.Set;

final class Sync {

  private Sync() {
  }

  static Set<Integer> set(int[] ids) {
    Set<Integer> s = new HashSet<>();
    for (int i : ids == null ? new int[0] : ids) {
      s.add(i);
    }
    return s;
  }
}
