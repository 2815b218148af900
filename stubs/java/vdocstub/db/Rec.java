// Stand-in for the native GuiDB library: one stored record (property name -> value) of the
// record store kept in <db>.vdb.
package vdocstub.db;

import java.util.LinkedHashMap;

public class Rec extends LinkedHashMap<String, Object> {

  private static final long serialVersionUID = 1L;

  public int getInt(String key) {
    Object v = get(key);
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }

  public double getDouble(String key) {
    Object v = get(key);
    return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
  }

  public String getString(String key) {
    Object v = get(key);
    return v == null ? null : v.toString();
  }

  public int[] getInts(String key) {
    return (int[]) get(key);
  }

  public double[] getDoubles(String key) {
    return (double[]) get(key);
  }

  public String[] getStrings(String key) {
    return (String[]) get(key);
  }
}
