// Stand-in for the native GuiDB library: the file side of the record store. The whole database
// is one Java-serialized Db object in <db>.vdb (written to a temp file and renamed), <db>.vx is
// an empty companion, and <db>.lck is the lock directory made around every write. Shared by the
// GUI stand-ins and the engine stand-ins (runtask, dbreport).
package vdocstub.db;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdocstub.util.NtvUtilStub;

public final class VdbStore {

  /** a change of the database made under the lock */
  public interface Change<T> {
    T apply(Db db) throws Exception;
  }

  private static final Map<String, Object[]> CACHE = new HashMap<>();

  private VdbStore() {
  }

  /** the file of database db (name without extension) with the extension ext, e.g. ".vdb" */
  public static File file(String db, String ext) {
    File f = new File(db + ext);
    if (!f.isAbsolute()) {
      f = new File(NtvUtilStub.cwd(), db + ext);
    }
    return f;
  }

  public static boolean exists(String db) {
    return file(db, ".vdb").isFile();
  }

  /** the database as stored now (no lock needed: the file is always complete) */
  public static synchronized Db read(String db) throws IOException {
    File f = file(db, ".vdb");
    BasicFileAttributes a = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
    String key = f.getAbsolutePath();
    Object stamp = a.lastModifiedTime().toMillis() + "/" + a.size() + "/" + a.fileKey();
    Object[] c = CACHE.get(key);
    if (c != null && c[0].equals(stamp)) {
      return (Db) c[1];
    }
    Db d = readFile(f);
    CACHE.put(key, new Object[] {stamp, d});
    return d;
  }

  /** the database as stored now; a file that cannot be read gives the natives' NtvException */
  public static Db load(String db) throws NtvException {
    try {
      return read(db);
    } catch (IOException e) {
      throw new NtvException("Could not read database " + db + ": " + e.getMessage());
    }
  }

  private static Db readFile(File f) throws IOException {
    try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)))) {
      return (Db) in.readObject();
    } catch (ClassNotFoundException | ClassCastException e) {
      throw new IOException(f + " is not a database of this version: " + e.getMessage());
    }
  }

  /** writes the database (the caller holds the lock) */
  public static synchronized void write(String db, Db d) throws IOException {
    File f = file(db, ".vdb");
    File tmp = new File(f.getPath() + ".tmp" + ProcessHandle.current().pid());
    try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
      out.writeObject(d);
    }
    try {
      Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    } catch (AtomicMoveNotSupportedException e) {
      Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    File vx = file(db, ".vx");
    if (!vx.exists()) {
      vx.createNewFile();
    }
    CACHE.remove(f.getAbsolutePath());
  }

  /** waits up to vdocstub.lockWait ms (default 3000) to make the lock directory <db>.lck */
  public static void lock(String db, String who) throws NtvDBLockException {
    File lck = file(db, ".lck");
    long wait = Long.getLong("vdocstub.lockWait", 3000L);
    long end = System.currentTimeMillis() + wait;
    while (!lck.mkdir()) {
      if (System.currentTimeMillis() >= end) {
        throw new NtvDBLockException("database " + db + " is locked (" + lck + ")", who);
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new NtvDBLockException("interrupted while waiting for " + lck, who);
      }
    }
  }

  public static void unlock(String db) {
    file(db, ".lck").delete();
  }

  /**
   * Reads the database under the lock, applies fn and writes the result back when fn returns
   * normally. A new database file is made when there is none yet.
   */
  public static <T> T update(String db, String who, Change<T> fn) throws NtvException, NtvDBLockException {
    lock(db, who);
    try {
      Db d = exists(db) ? readFile(file(db, ".vdb")) : new Db();
      T r = fn.apply(d);
      write(db, d);
      return r;
    } catch (NtvException | NtvDBLockException | RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new NtvException(who + ": " + e);
    } finally {
      unlock(db);
    }
  }
}
