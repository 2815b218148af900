package vdoc.gpost.graphics;

import java.util.ArrayList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.data.ObjData;
import vdoc.gpost.data.RespDataModel;
import vdoc.util.InterUtil;

/**
 * Bar data for the objective panel: two series (feasible, infeasible) over two columns (objective,
 * worst constraint). Only one bar ever carries a value.
 */
public class ObjCategoryBarDataset extends GPostCategoryDataset {
  public static final int OBJ_PLOT = 0;
  public static final int WCNSTR_PLOT = 1;
  private int nPlotType = OBJ_PLOT;
  
  public static final int FEASIBLE_SERIES = 0;
  public static final int INFEASIBLE_SERIES = 1;

  public static final int OBJ_COL = 0;
  public static final int WCNSTR_COL = 1;

  
  /**
   * Constructor
   */
  public ObjCategoryBarDataset(int nPlotOption, RespDataModel dataModel) {
    super(dataModel);
    
    // Only OBJ_PLOT and WCNSTR_PLOT are accepted; any other option throws.
    switch (nPlotOption) {
      case OBJ_PLOT:
        nPlotType = OBJ_PLOT;
        break;
      case WCNSTR_PLOT:
        nPlotType = WCNSTR_PLOT;
        break;
      default:
        throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_plot_option"),
            String.valueOf(nPlotOption)));
    }
  }
  
  /**
   * Sets up the series and column keys
   */
  protected void setupKeyLists() {
    // The order of the row keys must match FEASIBLE_SERIES and INFEASIBLE_SERIES, and the order of
    // the column keys must match OBJ_COL and WCNSTR_COL.
    rowKeys = new ArrayList<>();
    rowKeys.add("Feasible");
    rowKeys.add("InFeasible");
  
    colKeys = new ArrayList<>();
    colKeys.add("Obj");
    colKeys.add("W. Constr.");
  }
  
  /**
   * Returns the value for the series and bar ID given.
   * Overridden so that the column can be specified.
   * 
   * @param nSeries - Series for which to retrieve data. May be 0 for feasible, or 1 for infeasible.
   * @param nBarID - Bar ID for which to retrieve data. Ranges from 0 to (numCols-1).
   */
  public Number getValue(int nSeries, int nBarID) {
    Double value = null;
    
    // Each instance fills only the column of its own plot type and leaves the other null, so two
    // instances on separate axes can share the same categories. Feasibility then decides which
    // series the value goes to, and colour comes from the series.
    if ((nSeries >= 0) && (nBarID >= 0)) {
      ObjData objData = ((RespDataModel)dataModel).getObjData();
      
      switch (nSeries) {
        // Feasible Series
        case FEASIBLE_SERIES:
          if (objData.isFeasible()) {
            if (nPlotType == OBJ_PLOT && nBarID == OBJ_COL) { 
              value = new Double(objData.getBestObj());
            }
            else if (nPlotType == WCNSTR_PLOT && nBarID == WCNSTR_COL) {
              value = new Double(objData.getWorstConstr());
            }
          }
          break;
        
        // InFeasible Series
        case INFEASIBLE_SERIES:
          if (objData.isFeasible() == false) {
            if (nPlotType == OBJ_PLOT && nBarID == OBJ_COL) { 
              value = new Double(objData.getBestObj()); 
            }
            else if (nPlotType == WCNSTR_PLOT && nBarID == WCNSTR_COL) {
              value = new Double(objData.getWorstConstr());
            }
          }
          break;
        
        // should never get here
        default:
          break;
      }
    }
    
    return value;
	} 
  
}
