// Stand-in for the native GuiDB library: one scalar column of a task (an element of an input or
// of a response record of the task snapshot).
package vdocstub.db;

public class Col {

  public int recId;
  public int element;
  public String name;
  /** DBDefs.DT_*: 20..23 design variables, 24..26 responses */
  public int dt;
  public Rec rec;

  Col(int recId, int element, String name, int dt, Rec rec) {
    this.recId = recId;
    this.element = element;
    this.name = name;
    this.dt = dt;
    this.rec = rec;
  }
}
