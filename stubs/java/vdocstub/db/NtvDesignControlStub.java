// Stand-in for the native GuiDB library, class vdoc.vdocdb.NtvDesignControl: the project's one
// design-control record, kept as six property bags ("design", "dgo", "rsa", "doe", "ngo",
// "anl") read and restored through the public getX/setX pairs of the control-data objects.
package vdocstub.db;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.project.ANLControlData;
import vdoc.project.DGOControlData;
import vdoc.project.DOEControlData;
import vdoc.project.DesignControlData;
import vdoc.project.NGOControlData;
import vdoc.project.RSAControlData;
import vdoc.vdocdb.NtvDesignControl;

public final class NtvDesignControlStub {

  static final String[] KINDS = {"design", "dgo", "rsa", "doe", "ngo", "anl"};

  /** restored before the others: their setters depend on these */
  private static final List<String> FIRST = Arrays.asList("TaskType", "Action", "Design", "Model", "ModelOrder",
      "Method", "ConsMethod");

  private NtvDesignControlStub() {
  }

  public static void ntvInitGetIDs(Class<?> c, DesignControlData dcd, DGOControlData dgd, RSAControlData rcd,
      DOEControlData doed, NGOControlData ngod, ANLControlData ancd) {
  }

  public static void ntvInitPutIDs(Class<?> c, DesignControlData dcd, DGOControlData dgd, RSAControlData rcd,
      DOEControlData doed, NGOControlData ngod, ANLControlData ancd) {
  }

  public static void ntvPutDesignControl(NtvDesignControl self, DesignControlData dcd, DGOControlData dgd,
      RSAControlData rcd, DOEControlData doed, NGOControlData ngod, ANLControlData ancd)
      throws NtvException, NtvDBLockException {
    synchronized (NtvDatabaseStub.LOCK) {
      Object[] objs = {dcd, dgd, rcd, doed, ngod, ancd};
      Rec[] bags = new Rec[objs.length];
      for (int i = 0; i < objs.length; i++) {
        bags[i] = objs[i] == null ? null : bagOf(objs[i]);
      }
      NtvDatabaseStub.change("ntvPutDesignControl", d -> {
        for (int i = 0; i < KINDS.length; i++) {
          if (bags[i] != null) {
            d.control.put(KINDS[i], bags[i]);
          }
        }
        return null;
      });
    }
  }

  /** objects whose kind was never stored keep their values */
  public static void ntvGetDesignControl(NtvDesignControl self, DesignControlData dcd, DGOControlData dgd,
      RSAControlData rcd, DOEControlData doed, NGOControlData ngod, ANLControlData ancd) throws NtvException {
    synchronized (NtvDatabaseStub.LOCK) {
      Map<String, Rec> control = NtvDatabaseStub.db().control;
      Object[] objs = {dcd, dgd, rcd, doed, ngod, ancd};
      for (int i = 0; i < objs.length; i++) {
        Rec bag = control.get(KINDS[i]);
        if (objs[i] != null && bag != null) {
          restore(bag, objs[i]);
        }
      }
    }
  }

  /** every int, double, String and int[] property the object shows through a public getter */
  static Rec bagOf(Object o) {
    Rec r = new Rec();
    for (Method m : o.getClass().getMethods()) {
      String n = m.getName();
      Class<?> t = m.getReturnType();
      if (m.getParameterCount() != 0 || !n.startsWith("get") || n.equals("getClass") || !storable(t)) {
        continue;
      }
      try {
        Object v = m.invoke(o);
        r.put(n.substring(3), v instanceof int[] ? ((int[]) v).clone() : v);
      } catch (ReflectiveOperationException | RuntimeException e) {
        // a computed property that needs the running program: not stored
      }
    }
    return r;
  }

  private static boolean storable(Class<?> t) {
    return t == int.class || t == double.class || t == String.class || t == int[].class;
  }

  /** sets every stored property that has a public setter of its type */
  static void restore(Rec r, Object o) {
    List<String> keys = new ArrayList<>();
    for (String k : FIRST) {
      if (r.containsKey(k)) {
        keys.add(k);
      }
    }
    for (String k : r.keySet()) {
      if (!keys.contains(k)) {
        keys.add(k);
      }
    }
    for (String k : keys) {
      Object v = r.get(k);
      if (v == null || k.equals("DesignOptions") || k.equals("Selections")) {
        continue;
      }
      Class<?> t = v instanceof Integer ? int.class : v instanceof Double ? double.class : v.getClass();
      try {
        o.getClass().getMethod("set" + k, t).invoke(o, v instanceof int[] ? ((int[]) v).clone() : v);
      } catch (NoSuchMethodException e) {
        // read-only property (computed by the object itself)
      } catch (ReflectiveOperationException | RuntimeException e) {
        System.err.println("design control: could not restore " + k + ": " + e);
      }
    }
    if (o instanceof DOEControlData && r.getInts("Selections") != null && r.getInts("DesignOptions") != null) {
      ((DOEControlData) o).setDesignOptions(r.getInts("Selections").clone(), r.getInts("DesignOptions").clone());
    }
  }
}
