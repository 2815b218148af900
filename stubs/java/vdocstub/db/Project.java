// Stand-in for the native GuiDB library: the project part of the record store (inputs,
// responses, links, synthetic functions, discrete sets, design points, design control). A task
// keeps a copy of it as its snapshot.
package vdocstub.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class Project implements Serializable {

  private static final long serialVersionUID = 1L;

  /** key = DB id */
  public LinkedHashMap<Integer, Rec> inputs = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Rec> responses = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Rec> links = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Rec> synths = new LinkedHashMap<>();
  public LinkedHashMap<Integer, Rec> discretes = new LinkedHashMap<>();
  /** rows of the design-point table: Used, Analyze, Locked (0/1), Dvar, Resp (double[]) */
  public ArrayList<Rec> points = new ArrayList<>();
  /** "design", "dgo", "rsa", "doe", "ngo", "anl": property bags of the design control */
  public LinkedHashMap<String, Rec> control = new LinkedHashMap<>();

  public List<Rec> inputsInOrder() {
    return inOrder(inputs);
  }

  public List<Rec> responsesInOrder() {
    return inOrder(responses);
  }

  /** records sorted by their 1-based Index (stable for equal ones) */
  public static List<Rec> inOrder(LinkedHashMap<Integer, Rec> table) {
    List<Rec> l = new ArrayList<>(table.values());
    l.sort(Comparator.comparingInt(r -> r.getInt("Index")));
    return l;
  }

  /** DB id of a record of the table, 0 when it is not there */
  public static int idOf(LinkedHashMap<Integer, Rec> table, Rec rec) {
    for (java.util.Map.Entry<Integer, Rec> e : table.entrySet()) {
      if (e.getValue() == rec) {
        return e.getKey();
      }
    }
    return 0;
  }

  /** deep copy of the project part only */
  public Project copyProject() {
    Project p = new Project();
    p.takeProject(this);
    return deepCopy(p);
  }

  /** the project part of p becomes this one's (the same objects, not copies) */
  void takeProject(Project p) {
    inputs = p.inputs;
    responses = p.responses;
    links = p.links;
    synths = p.synths;
    discretes = p.discretes;
    points = p.points;
    control = p.control;
  }

  @SuppressWarnings("unchecked")
  public static <T extends Serializable> T deepCopy(T o) {
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bo)) {
        out.writeObject(o);
      }
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray()))) {
        return (T) in.readObject();
      }
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
}
