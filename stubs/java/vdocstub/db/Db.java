// Stand-in for the native GuiDB library: the whole database kept in <db>.vdb (the project
// records, the tasks with their snapshots and results, and the id counters).
package vdocstub.db;

import java.util.LinkedHashMap;

public class Db extends Project {

  private static final long serialVersionUID = 1L;

  public static final String VERSION = "vdocstub record store 1";

  public String version = VERSION;
  /** last id handed out per table ("input", "resp", "link", "synth", "discr", "task") */
  public LinkedHashMap<String, Integer> lastIds = new LinkedHashMap<>();
  /** key = task id */
  public LinkedHashMap<Integer, Task> tasks = new LinkedHashMap<>();

  /** a new id for the table, never handed out before in this database */
  public int newId(String table) {
    int id = lastIds.getOrDefault(table, 0) + 1;
    lastIds.put(table, id);
    return id;
  }

  /** keeps the counter of the table at least at id (records stored with a given id) */
  public void usedId(String table, int id) {
    if (lastIds.getOrDefault(table, 0) < id) {
      lastIds.put(table, id);
    }
  }
}
