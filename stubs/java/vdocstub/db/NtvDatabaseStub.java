// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvDatabase: the one open database
// of the process, the global log file with the sections util/ParseLogFile reads, and the
// database tools (statistics, integrity, recover/compress, unlock, force unlock).
package vdocstub.db;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.vdocdb.NtvDatabase;
import vdocstub.util.NtvUtilStub;

public final class NtvDatabaseStub {

  /** one lock for every native call of the process */
  static final Object LOCK = new Object();

  private static String current = null;
  private static String logFile = null;
  private static int logSeq = 0;

  private NtvDatabaseStub() {
  }

  // ---- helpers for the other stand-ins ----

  /** the open database as stored now */
  static Db db() throws NtvException {
    return VdbStore.load(openName());
  }

  /** a change of the open database under its lock */
  static <T> T change(String who, VdbStore.Change<T> fn) throws NtvException, NtvDBLockException {
    return VdbStore.update(openName(), who, fn);
  }

  static String openName() throws NtvException {
    if (current == null) {
      throw new NtvException("No database is open");
    }
    return current;
  }

  /** the task of the open database, NtvException when there is none with that id */
  static Task task(Db d, int id) throws NtvException {
    Task t = d.tasks.get(id);
    if (t == null) {
      throw new NtvException("Task " + id + " not found in the database");
    }
    return t;
  }

  /** appends lines to the global log (each write opens, appends and closes the file) */
  static void log(String... lines) {
    if (logFile == null) {
      return;
    }
    try (PrintWriter w = new PrintWriter(new FileWriter(logFile, true))) {
      for (String l : lines) {
        w.println(l);
      }
    } catch (IOException e) {
      System.err.println("log " + logFile + ": " + e.getMessage());
    }
  }

  static String stripExt(String name) {
    for (String ext : new String[] {".vdb", ".vx", ".lck"}) {
      if (name.endsWith(ext)) {
        return name.substring(0, name.length() - ext.length());
      }
    }
    return name;
  }

  // ---- natives ----

  public static void ntvInitialize(Class<?> c) {
  }

  public static String ntvGetLogname(Class<?> c, String prefix) throws NtvException {
    if (prefix == null) {
      throw new NtvException("No log file name given");
    }
    synchronized (LOCK) {
      File f;
      do {
        logSeq++;
        f = new File(prefix + ProcessHandle.current().pid() + "_" + logSeq + ".log");
        if (!f.isAbsolute()) {
          f = new File(NtvUtilStub.cwd(), f.getPath());
        }
      } while (f.exists());
      File dir = f.getAbsoluteFile().getParentFile();
      if (dir == null || !dir.isDirectory()) {
        throw new NtvException("Log folder " + dir + " does not exist");
      }
      return f.getPath();
    }
  }

  public static void ntvOpenLogfile(NtvDatabase self, String path) throws NtvException {
    synchronized (LOCK) {
      try (PrintWriter w = new PrintWriter(new FileWriter(path, true))) {
        w.println("Log file " + path + " opened " + new Date());
      } catch (IOException e) {
        throw new NtvException("Could not open log file " + path + ": " + e.getMessage());
      }
      logFile = path;
    }
  }

  public static void ntvCloseLogfile(NtvDatabase self) {
    synchronized (LOCK) {
      logFile = null;
    }
  }

  public static void ntvOpenDatabase(NtvDatabase self, String filename) throws NtvException, NtvDBLockException {
    synchronized (LOCK) {
      String name = stripExt(filename);
      if (VdbStore.exists(name)) {
        try {
          VdbStore.read(name);
        } catch (IOException e) {
          throw new NtvException(e.getMessage());
        }
        if (!VdbStore.file(name, ".vx").exists()) {
          try {
            VdbStore.file(name, ".vx").createNewFile();
          } catch (IOException e) {
            throw new NtvException(e.getMessage());
          }
        }
      } else {
        if (!VdbStore.file(name, "").getAbsoluteFile().getParentFile().isDirectory()) {
          throw new NtvException("Folder of " + name + " does not exist");
        }
        VdbStore.update(name, "ntvOpenDatabase", d -> null);
        log("Database " + name + " created");
      }
      current = name;
    }
  }

  public static void ntvCloseDatabase(NtvDatabase self) {
    synchronized (LOCK) {
      current = null;
    }
  }

  public static int ntvIsOpen(NtvDatabase self) {
    synchronized (LOCK) {
      return current != null && VdbStore.exists(current) ? 1 : 0;
    }
  }

  public static String ntvGetDBVersion(NtvDatabase self) throws NtvException {
    synchronized (LOCK) {
      return db().version;
    }
  }

  public static void ntvDBStatistics(NtvDatabase self, String dbName) throws NtvException, NtvDBLockException {
    synchronized (LOCK) {
      String name = stripExt(dbName);
      File vx = VdbStore.file(name, ".vx");
      log("***** Start -- Index File Statistics *****",
          "Index file      : " + vx.getPath(),
          "Size (bytes)    : " + vx.length(),
          "The index file is empty: the records are in the data file.",
          "***** End -- Index File Statistics *****");
      File vdb = VdbStore.file(name, ".vdb");
      Db d;
      try {
        d = VdbStore.read(name);
      } catch (IOException e) {
        log("***** Start -- Data File Statistics *****",
            "ERROR: could not read " + vdb.getPath() + ": " + e.getMessage(),
            "***** End -- Data File Statistics *****");
        return;
      }
      int nPoints = 0;
      for (Task t : d.tasks.values()) {
        nPoints += t.points.size();
      }
      log("***** Start -- Data File Statistics *****",
          "Data file       : " + vdb.getPath(),
          "Size (bytes)    : " + vdb.length(),
          "Version         : " + d.version,
          "Inputs          : " + d.inputs.size(),
          "Responses       : " + d.responses.size(),
          "Links           : " + d.links.size(),
          "Synthetics      : " + d.synths.size(),
          "Discrete sets   : " + d.discretes.size(),
          "Design points   : " + d.points.size(),
          "Tasks           : " + d.tasks.size(),
          "Analysed points : " + nPoints,
          "***** End -- Data File Statistics *****");
    }
  }

  public static void ntvDBIntegrity(NtvDatabase self, String dbName) throws NtvException, NtvDBLockException {
    synchronized (LOCK) {
      String name = stripExt(dbName);
      StringBuilder out = new StringBuilder();
      int nErr = 0;
      try {
        Db d = VdbStore.read(name);
        nErr += checkProject(d, "project", out);
        for (Task t : d.tasks.values()) {
          nErr += checkProject(t.snap, "task " + t.id, out);
          int nd = t.dvarCols().size();
          int nr = t.respCols().size();
          for (int i = 0; i < t.points.size(); i++) {
            Point p = t.points.get(i);
            if (p.dvar == null || p.dvar.length != nd || p.resp == null || p.resp.length != nr) {
              out.append("ERROR: task ").append(t.id).append(", point ").append(i + 1)
                 .append(" does not match the task's variables\n");
              nErr++;
            }
          }
          if (t.id > d.lastIds.getOrDefault("task", 0)) {
            out.append("ERROR: task ").append(t.id).append(" is above the task counter\n");
            nErr++;
          }
        }
        nErr += checkIds(d, out);
        out.append("Checked ").append(d.inputs.size()).append(" inputs, ").append(d.responses.size())
           .append(" responses, ").append(d.links.size() + d.synths.size() + d.discretes.size())
           .append(" links, synthetic functions and discrete sets, ").append(d.tasks.size()).append(" tasks.\n");
      } catch (IOException e) {
        out.append("ERROR: could not read ").append(VdbStore.file(name, ".vdb")).append(": ")
           .append(e.getMessage()).append('\n');
        nErr++;
      }
      log("***** Start -- Compare Index and Data Files *****");
      if (out.length() > 0) {
        log(out.toString().split("\n"));
      }
      log("Number of errors found: " + nErr,
          "***** End -- Compare Index and Data Files *****");
    }
  }

  /** references between the records of one project part */
  private static int checkProject(Project p, String where, StringBuilder out) {
    int nErr = 0;
    Map<String, LinkedHashMap<Integer, Rec>> tables = new LinkedHashMap<>();
    tables.put("input", p.inputs);
    tables.put("response", p.responses);
    for (Map.Entry<String, LinkedHashMap<Integer, Rec>> e : tables.entrySet()) {
      for (Map.Entry<Integer, Rec> r : e.getValue().entrySet()) {
        Rec rec = r.getValue();
        int type = rec.getInt("Type");
        int aux = rec.getInt("AuxDB_ID");
        LinkedHashMap<Integer, Rec> auxTable = type == 1 ? p.links : type == 2 ? p.synths
            : e.getKey().equals("input") && (type == 4 || type == 6) ? p.discretes : null;
        if (auxTable != null && aux != 0 && !auxTable.containsKey(aux)) {
          out.append("ERROR: ").append(where).append(", ").append(e.getKey()).append(' ')
             .append(rec.getString("Name")).append(" refers to missing record ").append(aux).append('\n');
          nErr++;
        }
        int[] args = rec.getInts("DBArgs");
        if (args != null && (type == 1 || type == 2)) {
          for (int a : args) {
            if ((a < 0 && !p.inputs.containsKey(-a)) || (a > 0 && !p.responses.containsKey(a))) {
              out.append("ERROR: ").append(where).append(", ").append(e.getKey()).append(' ')
                 .append(rec.getString("Name")).append(" has a missing argument ").append(a).append('\n');
              nErr++;
            }
          }
        }
      }
    }
    return nErr;
  }

  private static int checkIds(Db d, StringBuilder out) {
    int nErr = 0;
    Object[][] t = {{"input", d.inputs}, {"resp", d.responses}, {"link", d.links},
        {"synth", d.synths}, {"discr", d.discretes}};
    for (Object[] e : t) {
      @SuppressWarnings("unchecked")
      LinkedHashMap<Integer, Rec> m = (LinkedHashMap<Integer, Rec>) e[1];
      for (int id : m.keySet()) {
        if (id > d.lastIds.getOrDefault((String) e[0], 0)) {
          out.append("ERROR: ").append(e[0]).append(" id ").append(id).append(" is above its counter\n");
          nErr++;
        }
      }
    }
    return nErr;
  }

  public static void ntvDBRecover(NtvDatabase self, String dbName) throws NtvException, NtvDBLockException {
    synchronized (LOCK) {
      String name = stripExt(dbName);
      File vdb = VdbStore.file(name, ".vdb");
      log("***** Start -- Rebuild Data File *****", "Data file: " + vdb.getPath());
      long before = vdb.length();
      try {
        VdbStore.update(name, "ntvDBRecover", d -> {
          for (Object[] e : new Object[][] {{"input", d.inputs}, {"resp", d.responses}, {"link", d.links},
              {"synth", d.synths}, {"discr", d.discretes}, {"task", d.tasks}}) {
            for (Object id : ((Map<?, ?>) e[1]).keySet()) {
              d.usedId((String) e[0], (Integer) id);
            }
          }
          return null;
        });
        File[] stale = vdb.getAbsoluteFile().getParentFile().listFiles(
            (dir, n) -> n.startsWith(vdb.getName() + ".tmp"));
        for (File s : stale == null ? new File[0] : stale) {
          s.delete();
          log("Removed left-over file " + s.getName());
        }
        log("Size before (bytes): " + before, "Size after (bytes) : " + vdb.length());
      } catch (NtvException | RuntimeException e) {
        log("ERROR: could not rebuild " + vdb.getPath() + ": " + e.getMessage());
      } finally {
        log("***** End -- Rebuild Data File *****");
      }
      File vx = VdbStore.file(name, ".vx");
      log("***** Start -- Rebuild Index File *****");
      try {
        vx.delete();
        vx.createNewFile();
        log("Index file " + vx.getPath() + " rebuilt (empty companion of the data file).");
      } catch (IOException e) {
        log("ERROR: could not write " + vx.getPath() + ": " + e.getMessage());
      }
      log("***** End -- Rebuild Index File *****");
    }
  }

  public static void ntvDBUnlock(NtvDatabase self, String dbName) {
    synchronized (LOCK) {
      String name = stripExt(dbName);
      File lck = VdbStore.file(name, ".lck");
      log("***** Start -- Unlocking File *****");
      if (!lck.exists()) {
        log("WARNING: " + lck.getPath() + " does not exist; the database was not locked.");
      } else if (lck.delete()) {
        log("Lock " + lck.getPath() + " removed.");
      } else {
        log("ERROR: could not remove " + lck.getPath());
      }
      log("***** End -- Unlocking File *****");
    }
  }

  public static int ntvDBForceUnlock(NtvDatabase self) throws NtvException {
    synchronized (LOCK) {
      File lck = VdbStore.file(openName(), ".lck");
      if (lck.exists() && !lck.delete()) {
        throw new NtvException("Could not remove " + lck.getPath());
      }
      return 0;
    }
  }
}
