// Stand-in for the native GuiDB library: copies records between the store and the project's
// data objects through their public get/set methods, as the original native code did.
package vdocstub.db;

import vdoc.project.CatalogData;
import vdoc.project.DiscreteData;
import vdoc.project.InputData;
import vdoc.project.LinkData;
import vdoc.project.RespData;
import vdoc.project.SynthData;

final class Records {

  private Records() {
  }

  // ---- inputs and responses (CatalogData) ----

  static Rec fromCatalog(CatalogData c) {
    Rec r = new Rec();
    r.put("Name", c.getName());
    r.put("Description", c.getDescription());
    r.put("Index", c.getIndex());
    r.put("Length", c.getLength());
    r.put("Type", c.getType());
    r.put("ObjFlag", c.getObjFlag());
    r.put("AuxDB_ID", c.getAuxDB_ID());
    r.put("DBArgs", copy(c.getDBArgs()));
    r.put("Indices", copy(c.getIndices()));
    r.put("SynthLengths", copy(c.getSynthLengths()));
    r.put("RandomFlag", c.isRandomFlag());
    r.put("RandParam", c.getRandParam());
    r.put("Goal", c.getGoal());
    r.put("Target", c.getTarget());
    r.put("Weight", c.getWeight());
    r.put("Worst", c.getWorst());
    r.put("WorstFlag", c.getWorstFlag());
    return r;
  }

  /** the type and random flags go first: the other setters depend on them */
  static void toCatalog(Rec r, int id, CatalogData c) {
    c.setType(r.getInt("Type"));
    c.setIsRandomFlag(r.getInt("RandomFlag"));
    c.setRandParam(r.getInt("RandParam"));
    c.setName(r.getString("Name"));
    c.setDescription(r.getString("Description"));
    c.setIndex(r.getInt("Index"));
    c.setLength(r.getInt("Length"));
    c.setObjFlag(r.getInt("ObjFlag"));
    c.setDB_ID(id);
    c.setAuxDB_ID(r.getInt("AuxDB_ID"));
    if (r.getInts("DBArgs") != null) {
      c.setDBArgs(copy(r.getInts("DBArgs")));
    }
    if (r.getInts("Indices") != null) {
      c.setIndices(copy(r.getInts("Indices")));
    }
    if (r.getInts("SynthLengths") != null) {
      c.setSynthLengths(copy(r.getInts("SynthLengths")));
    }
    c.setGoal(r.getInt("Goal"));
    c.setTarget(r.getDouble("Target"));
    c.setWeight(r.getDouble("Weight"));
    c.setWorst(r.getDouble("Worst"));
    c.setWorstFlag(r.getInt("WorstFlag"));
  }

  static Rec fromInput(InputData in) {
    Rec r = fromCatalog(in);
    r.put("InitialValue", in.getInitialValue());
    r.put("LowerBound", in.getLowerBound());
    r.put("UpperBound", in.getUpperBound());
    r.put("ScaleFlag", in.getScaleFlag());
    r.put("ScaleFactor", in.getScaleFactor());
    r.put("RandDist", in.getRandDist());
    return r;
  }

  static void toInput(Rec r, int id, InputData in) {
    toCatalog(r, id, in);
    in.setInitialValue(r.getDouble("InitialValue"));
    in.setLowerBound(r.getDouble("LowerBound"));
    in.setUpperBound(r.getDouble("UpperBound"));
    in.setScaleFlag(r.getInt("ScaleFlag"));
    in.setScaleFactor(r.getDouble("ScaleFactor"));
    in.setRandDist(r.getInt("RandDist"));
  }

  static Rec fromResp(RespData rs) {
    Rec r = fromCatalog(rs);
    r.put("ConsFlag", rs.getConsFlag());
    r.put("LowerBoundFlag", rs.getLowerBoundFlag());
    r.put("LowerBound", rs.getLowerBound());
    r.put("LowerBoundScaleFlag", rs.getLowerBoundScaleFlag());
    r.put("LowerBoundScale", rs.getLowerBoundScale());
    r.put("UpperBoundFlag", rs.getUpperBoundFlag());
    r.put("UpperBound", rs.getUpperBound());
    r.put("UpperBoundScaleFlag", rs.getUpperBoundScaleFlag());
    r.put("UpperBoundScale", rs.getUpperBoundScale());
    return r;
  }

  static void toResp(Rec r, int id, RespData rs) {
    toCatalog(r, id, rs);
    rs.setConsFlag(r.getInt("ConsFlag"));
    rs.setLowerBoundFlag(r.getInt("LowerBoundFlag"));
    rs.setLowerBound(r.getDouble("LowerBound"));
    rs.setLowerBoundScaleFlag(r.getInt("LowerBoundScaleFlag"));
    rs.setLowerBoundScale(r.getDouble("LowerBoundScale"));
    rs.setUpperBoundFlag(r.getInt("UpperBoundFlag"));
    rs.setUpperBound(r.getDouble("UpperBound"));
    rs.setUpperBoundScaleFlag(r.getInt("UpperBoundScaleFlag"));
    rs.setUpperBoundScale(r.getDouble("UpperBoundScale"));
  }

  // ---- links, synthetic functions, discrete sets ----

  static Rec fromLink(LinkData l) {
    Rec r = new Rec();
    r.put("Name", l.getName());
    r.put("Index", l.getIndex());
    int n = l.getSize();
    String[] args = new String[n];
    double[] coeffs = new double[n];
    for (int i = 0; i < n; i++) {
      args[i] = l.getArgAt(i);
      coeffs[i] = l.getCoefficientAt(i);
    }
    r.put("Args", args);
    r.put("Coeffs", coeffs);
    return r;
  }

  static void toLink(Rec r, int id, LinkData l) {
    l.setName(r.getString("Name"));
    l.setIndex(r.getInt("Index"));
    l.setDB_ID(id);
    l.removeAllData();
    String[] args = r.getStrings("Args");
    double[] coeffs = r.getDoubles("Coeffs");
    for (int i = 0; args != null && i < args.length; i++) {
      l.addData(args[i], coeffs[i]);
    }
  }

  static Rec fromSynth(SynthData s) {
    Rec r = new Rec();
    r.put("Name", s.getName());
    r.put("Index", s.getIndex());
    r.put("Body", s.getBody());
    int n = s.getNumArgs();
    String[] names = new String[n];
    double[][] tests = new double[n][];
    for (int i = 0; i < n; i++) {
      names[i] = s.getArgName(i);
      tests[i] = s.getArgTestValues(i) == null ? null : s.getArgTestValues(i).clone();
    }
    r.put("ArgNames", names);
    r.put("ArgTests", tests);
    return r;
  }

  static void toSynth(Rec r, int id, SynthData s) {
    s.setName(r.getString("Name"));
    s.setIndex(r.getInt("Index"));
    s.setDB_ID(id);
    s.setBody(r.getString("Body"));
    String[] names = r.getStrings("ArgNames");
    double[][] tests = (double[][]) r.get("ArgTests");
    s.setArgsString(names == null ? "" : String.join(", ", names));
    for (int i = 0; names != null && i < names.length; i++) {
      s.setArgName(i, names[i]);
      if (tests != null && tests[i] != null) {
        s.setArgTestValues(i, tests[i].clone());
      }
    }
  }

  static Rec fromDiscrete(DiscreteData d) {
    Rec r = new Rec();
    r.put("Name", d.getName());
    r.put("Index", d.getIndex());
    r.put("Elements", d.getSetElements() == null ? new double[0] : d.getSetElements().clone());
    return r;
  }

  static void toDiscrete(Rec r, int id, DiscreteData d) {
    d.setName(r.getString("Name"));
    d.setIndex(r.getInt("Index"));
    d.setDB_ID(id);
    d.setSetElements(r.getDoubles("Elements") == null ? new double[0] : r.getDoubles("Elements").clone());
  }

  static int[] copy(int[] a) {
    return a == null ? null : a.clone();
  }
}
