/*
 * Presents the selected design variables of a DvarDataModel as a three-series category dataset for
 * a stacked bar chart, with one column per selected variable in model order. The fixed and
 * move-limit flags of each variable decide which series holds its value. The three cases exclude
 * each other, so each stacked bar shows a single coloured segment.
 */
package vdoc.gpost.graphics;

import java.util.ArrayList;

import vdoc.gpost.data.DvarData;
import vdoc.gpost.data.DvarDataModel;

public class DvarCategoryBarDataset extends GPostCategoryDataset {

  /**
   * Series indices; they must match the order in which setupKeyLists adds the row keys, because
   * DvarPanel assigns colours by these indices.
   */
  public final static int FREE_SERIES = 0;
  public final static int FIXED_SERIES = 1;
  public final static int MVLIMIT_SERIES = 2;

  public DvarCategoryBarDataset(DvarDataModel dataModel) {
    super(dataModel);
  }

  protected void setupKeyLists() {

    rowKeys = new ArrayList();

    // add the different series here, cannot use the intern series numbers, must handel it in
    // the getValue function

    rowKeys.add("Free");
    rowKeys.add("Fixed");
    rowKeys.add("Active Move Limit");

    colKeys = new ArrayList();

    // they are ordered in the model which are selected from the user
    DvarDataModel dm = (DvarDataModel)dataModel;
    // Columns are keyed by variable name, so if two variables share a name, a lookup by key always
    // finds the first one.
    for(int x = 0; x < dm.getSelectedSize(); x++) {
      colKeys.add(dm.getDvarOffBarID(x).getName());
    }

  }

  public Number getValue(int series, int item) {

    Double d = null;

    // Negative indices, as produced by indexOf for an unknown key, yield null; a series number
    // outside 0 to 2 falls through the switch and also yields null.
    if(series >= 0 && item >= 0) {

      DvarData dvd = ((DvarDataModel)dataModel).getDvarOffBarID(item);
      switch(series) {
        case FREE_SERIES: {

          // Fixed takes precedence over the move limit: a variable with fixed=true and an active
          // limit gives null here and in MVLIMIT_SERIES, and shows only in FIXED_SERIES.
          if(!dvd.isFixed() && !dvd.isMoveLimitActive()) {
            d = new Double(dvd.getValue());
          }
          else {
            d = null;
          }

        } break;

        case FIXED_SERIES: {
          if(dvd.isFixed()) {
            d = new Double(dvd.getValue());
          }
          else {
            d = null;
          }

        } break;

        case MVLIMIT_SERIES: {
          if(dvd.isMoveLimitActive() && !dvd.isFixed()) {
            d = new Double(dvd.getValue());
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
