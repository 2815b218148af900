package vdoc.gpost.graphics;

import java.util.ArrayList;

import vdoc.gpost.data.RespData;
import vdoc.gpost.data.RespDataModel;

/**
 * A dataset class for use by line charts.
  */
public class RespCategoryLineDataset extends GPostCategoryDataset {  
  // series identifiers
  public static final int LOWBND_SERIES = 0;
  public static final int UPPBND_SERIES = 1;

  public RespCategoryLineDataset(RespDataModel dataModel) {
    super(dataModel);
  }

  protected void setupKeyLists() {
    rowKeys = new ArrayList<>();
    rowKeys.add("Lower Bound");
    rowKeys.add("Upper Bound");

    // The columns are built in the same way as RespCategoryBarDataset, so the bound lines match
    // the bars.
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
			RespData data = ((RespDataModel)dataModel).getRespOffBarID(nBarID);
			
			switch (nSeries) {
				// Lower Bound series
				case LOWBND_SERIES:
					// A bound that is not set gives null, so no point is drawn for it.
					if (data.isLowBoundSet()) {
						value = new Double(data.getLowBound());
					}
					break;
						
				// Upper Bound series
				case UPPBND_SERIES:
					if (data.isUppBoundSet()) { 
						value = new Double(data.getUppBound());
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
