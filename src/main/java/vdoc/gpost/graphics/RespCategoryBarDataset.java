package vdoc.gpost.graphics;

import java.util.ArrayList;

import vdoc.gpost.data.RespData;
import vdoc.gpost.data.RespDataModel;

/**
 * A dataset class for use by bar charts.
 * @see GPostCategoryDataset
 */
public class RespCategoryBarDataset extends GPostCategoryDataset {

  // series identifiers
  public static final int FEASIBLE_SERIES = 0;
  /**
   * The order of the row keys must match these indices.
   */
  public static final int INFEASIBLE_SERIES = 1;

  public RespCategoryBarDataset(RespDataModel dataModel) {
    super(dataModel);  
  }
  
  protected void setupKeyLists() {
    rowKeys = new ArrayList<>();
    rowKeys.add("Feasible");
    rowKeys.add("Violated");
    
    // One column per selected response, taken at build time; the column count follows
    // getSelectedSize.
    colKeys = new ArrayList<>();

    // retrieve the names of the resp bars contained in the bar selection region
    RespDataModel dataModel = (RespDataModel)this.dataModel;
    for (int i = 0; i < dataModel.getSelectedSize(); i++)
        colKeys.add(dataModel.getRespOffBarID(i).getName());
  }

  /**
   * Returns the value for the series and column given.
   * Overridden so that the column can be specified.
   * 
   * @param nSeries - Series for which to retrieve data.
   * @param nBarID - Bar ID for which to retrieve data. Ranges from 0 to (numCols-1).
   */
  public Number getValue(int nSeries, int nBarID) {
	    Double value = null;
	    
	    if ((nSeries >= 0) && (nBarID >= 0)) {
	      // The bar ID is used as an index into the selected responses, so it must be below
	      // getSelectedSize.
	      RespData respData = ((RespDataModel)dataModel).getRespOffBarID(nBarID);

	      switch (nSeries) {
	        // Feasible Series
	        case FEASIBLE_SERIES:
	          // Each response gives a value in exactly one series, depending on whether it is
	          // feasible, so stacking shows a single coloured bar.
	          if (respData.isFeasible()) {
	            value = new Double(respData.getValue());
	          }
	          break;
	        
	        // Infeasible Series
	        case INFEASIBLE_SERIES:
	          if (respData.isFeasible() == false) {
	            value = new Double(respData.getValue());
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
