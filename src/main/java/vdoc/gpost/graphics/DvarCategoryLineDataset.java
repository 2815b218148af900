/*
 * Supplies the lower and upper bounds of the selected design variables as a two-series category
 * dataset, with one column per selected variable in model order. DvarPanel draws these as bound
 * lines over the bars.
 */
package vdoc.gpost.graphics;

import java.util.ArrayList;

import vdoc.gpost.data.DvarData;
import vdoc.gpost.data.DvarDataModel;

public class DvarCategoryLineDataset extends GPostCategoryDataset {

  public final static int LOWBND_SERIES = 0;
  public final static int UPPBND_SERIES = 1;

  public DvarCategoryLineDataset(DvarDataModel dataModel) {
    super(dataModel);
  }

  protected void setupKeyLists() {

    rowKeys = new ArrayList();

    // add the different series here, cannot use the intern series numbers, must handel it in
    // the getValue function

    rowKeys.add("Lower_Bound");
    // Row 0 must stay the lower bound and row 1 the upper bound, because GPostBoundRenderer
    // chooses its marker shape from the row index.
    rowKeys.add("Upper_Bound");

    colKeys = new ArrayList();

    DvarDataModel dm = (DvarDataModel)dataModel;
    for(int x = 0; x < dm.getSelectedSize(); x++) {
      colKeys.add(dm.getDvarOffBarID(x).getName());
    }

  }

  public Number getValue(int series, int item) {

    Double d = null;

    if(series >= 0 && item >= 0) {

      DvarData dvd = ((DvarDataModel)dataModel).getDvarOffBarID(item);
      switch(series) {
        case LOWBND_SERIES: {

          // An unset bound returns null, and GPostBoundRenderer returns early for null items, so
          // no line or marker is drawn for it.
          if(dvd.isLowBoundSet()) {
            d = new Double(dvd.getLowBound());
          }
          else {
            d = null;
          }

        } break;

        case UPPBND_SERIES: {
          if(dvd.isUppBoundSet()) {
            d = new Double(dvd.getUppBound());
          }
          else {
            d = null;
          }

        } break;

      }
    }

    return d;
  }

}
