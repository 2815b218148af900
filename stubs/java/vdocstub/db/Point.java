// Stand-in for the native GuiDB library: one analysed design point of a task, as runtask
// stores it in <db>.vdb.
package vdocstub.db;

import java.io.Serializable;

public class Point implements Serializable {

  private static final long serialVersionUID = 1L;

  /** iteration number; the points of one iteration (e.g. finite differences) share it */
  public int iter;
  public int subIter;
  /** 0 continuous, 1 discrete */
  public int designType;
  /** all DV scalars (Task.dvarCols order) and all response scalars (Task.respCols order) */
  public double[] dvar;
  public double[] resp;
  public double obj;
  public double maxCons;
  public boolean feasible;
  public boolean used = true;
  public boolean analyze = true;
}
