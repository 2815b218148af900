// Stand-in for the native GuiUtil library, class vdoc.jni.NtvUtil: working directory and
// environment of the program. changeCWD/setEnv change the process's real ones through the C
// library (Posix), so the programs it starts inherit them; both are also held here, since Java
// resolves file names against user.dir and System.getenv keeps the environment of the start:
// getCWD/getEnv report them and the database stand-ins resolve relative names against cwd().
package vdocstub.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import vdoc.jni.NtvUtil;

public final class NtvUtilStub {

  private static String cwd = System.getProperty("user.dir");
  private static final Map<String, String> ENV = new HashMap<>();

  private NtvUtilStub() {
  }

  /** the working directory set by changeCWD (at start the one the program was started in) */
  public static synchronized String cwd() {
    return cwd;
  }

  public static void initialize(Class<?> c) {
  }

  public static synchronized int changeCWD(NtvUtil self, String path) {
    if (path == null) {
      return -1;
    }
    File f = new File(path);
    if (!f.isAbsolute()) {
      f = new File(cwd, path);
    }
    if (!f.isDirectory()) {
      return -1;
    }
    try {
      cwd = f.getCanonicalPath();
    } catch (IOException e) {
      cwd = f.getAbsolutePath();
    }
    return Posix.chdir(cwd);
  }

  public static synchronized String getCWD(NtvUtil self) {
    return cwd;
  }

  public static synchronized String getEnv(NtvUtil self, String name) {
    if (name == null) {
      return null;
    }
    if (ENV.containsKey(name)) {
      return ENV.get(name);
    }
    return System.getenv(name);
  }

  /** def is "NAME=value"; anything else is refused with -1 */
  public static synchronized int setEnv(NtvUtil self, String def) {
    if (def == null) {
      return -1;
    }
    int eq = def.indexOf('=');
    if (eq <= 0) {
      return -1;
    }
    ENV.put(def.substring(0, eq), def.substring(eq + 1));
    return Posix.setenv(def.substring(0, eq), def.substring(eq + 1));
  }
}
