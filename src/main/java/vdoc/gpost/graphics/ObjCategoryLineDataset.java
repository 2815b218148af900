package vdoc.gpost.graphics;

import java.util.ArrayList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.data.ObjData;
import vdoc.gpost.data.RespDataModel;
import vdoc.util.InterUtil;

/**
 * A dataset class for use by line charts.
 *
 */
public class ObjCategoryLineDataset extends GPostCategoryDataset {  
	// constants for the plot option
	public static final int OBJ_PLOT = 0;
	public static final int WCNSTR_PLOT = 1;
	
	// private member which holds the plot option
	private int nPlotType = OBJ_PLOT;
	
	// series identifier
	public static final int ORIG_SERIES = 0;

	// column identifiers
	public static final int OBJ_COL = 0;
	public static final int WCNSTR_COL = 1;

	/**
	 * Constructor.
	 */
	public ObjCategoryLineDataset(int nPlotOption, RespDataModel dataModel) {
		// Same plot-type check as the bar dataset; an unknown option throws.
		super(dataModel);
		
	   	// set the plot type
	   	switch (nPlotOption) {
	      	case OBJ_PLOT:
	        	nPlotType = OBJ_PLOT;
	         	break;
	      	case WCNSTR_PLOT:
 	        	nPlotType = WCNSTR_PLOT;
	         	break;
	      default:
		         throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_plot_option"),String.valueOf(nPlotOption))); 
	   	}
	}

	/**
	* Sets up the series and column keys 
	*/
	protected void setupKeyLists() {
		// A single series whose column keys mirror ObjCategoryBarDataset, so the lines line up
		// with the bars.
		rowKeys = new ArrayList<>();
		rowKeys.add("Original Value");
	
		colKeys = new ArrayList<>();
		colKeys.add("Obj");
		colKeys.add("W. Constr.");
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
			ObjData objData = ((RespDataModel)dataModel).getObjData();
			
			switch (nSeries) {
				// Original Series
				case ORIG_SERIES:
					// Uses the original values rather than the current ones, and fills only the
					// column of its own plot type. Every other series or column gives null.
					if (nPlotType == OBJ_PLOT && nBarID == OBJ_COL) { 
						value = new Double(objData.getOrigBestObj());
					}
					else if (nPlotType == WCNSTR_PLOT && nBarID == WCNSTR_COL) {
						value = new Double(objData.getOrigWorstConstr());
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
