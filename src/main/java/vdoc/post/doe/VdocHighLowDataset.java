package vdoc.post.doe;

import org.jfree.data.xy.DefaultHighLowDataset;

/**
 * High-low dataset with explicit numeric x values in place of dates; the parent gets empty dates.
 */
public class VdocHighLowDataset extends DefaultHighLowDataset {
	private Number[] xvalue = null;
	public VdocHighLowDataset(String seriesName,double[] xvalue, double[] high, double[] low,
                         double[] open, double[] close, double[] volume){
		super(seriesName,new java.util.Date[xvalue.length],high,low,open,close,volume);
		// xvalue must be at least as long as the other arrays, since its length sets the item
		// count.
		this.xvalue = this.createNumberArray(xvalue);
	}
	  /**
     * Returns the numeric x-value of a data item.
     *
     * @param series  the series (zero-based index).
     * @param item  the item (zero-based index).
     *
     * @return The x-value.
     */
    public Number getX(int series, int item) {
        // The series index is ignored, so this supports a single series.
        return xvalue[item];
    }    
    /**
     * Returns the number of items in the specified series.
     *
     * @param series  the series (zero-based index).
     *
     * @return The item count.
     */
    public int getItemCount(int series) {
        return xvalue.length;
    }
    public double getVolumeValue(int series, int item) {
        // Volume is always reported as 0, whatever volume array was passed in.
        return 0.0;
    }
}
