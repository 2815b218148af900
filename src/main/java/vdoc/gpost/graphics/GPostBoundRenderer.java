package vdoc.gpost.graphics;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.AbstractCategoryItemRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.data.category.CategoryDataset;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.util.InterUtil;

/**
 * Renders lines and/or shapes in category plot.
 * Provides possibility to draw markers in chart.
 */

public class GPostBoundRenderer extends AbstractCategoryItemRenderer {

  /**
   * Only lines are drawn
   */
  public final static int LINES = 1;

  /**
   * Only shapes are drawn
   */
  public final static int SHAPES = 2;

  /**
   * Lines and shapes are drawn
   */
  public final static int LINES_AND_SHAPES = 3;

  // private
  private boolean showLines = true;
  private boolean showShapes = true;

  /**
   * Constructor sets lines and/or shapes for renderer
   *
   * @param option possible values LINES, SHAPES, LINES_AND_SHAPES
   */
  public GPostBoundRenderer(int option) {
    // Any other option throws, so a renderer never exists in an undefined mode.
    switch (option) {
      case LINES: {
        showLines = true;
        showShapes = false;
      }
      break;
      case SHAPES: {
        showLines = false;
        showShapes = true;
      }
      break;
      case LINES_AND_SHAPES: {
        showLines = true;
        showShapes = true;
      }
      break;
      default:
        throw new VdocRuntimeException(InterUtil.formatString(
          InterUtil.getVdocString("Invalid_option"), String.valueOf(option)
          ));
    }
  }

  /**
   * Draws the bound line and/or bound markers for one data item.
   */
  public void drawItem(
    Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea,
    CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis,
    CategoryDataset dataset, int row, int column, int pass) {

    Number yobj = dataset.getValue(row, column);
    // Null values, such as unset bounds, draw nothing.
    if (yobj == null) {
      return;
    }

    // get edged dimensions etc...

    double x1 = domainAxis.getCategoryStart(column, getColumnCount(), dataArea,
                                            plot.getDomainAxisEdge());
    double xmiddle = domainAxis.getCategoryMiddle(column, getColumnCount(),
      dataArea, plot.getDomainAxisEdge());
    double x2 = domainAxis.getCategoryEnd(column, getColumnCount(), dataArea,
                                          plot.getDomainAxisEdge());
    double y1 = rangeAxis.valueToJava2D(yobj.doubleValue(), dataArea,
                                        plot.getRangeAxisEdge());

    double catwidth = x2 - x1;
    double catmargin = domainAxis.getCategoryMargin() * catwidth;

    g2.setPaint(getItemPaint(row, column));
    g2.setStroke(getItemStroke(row, column));

    int boundWidth = 6;
    int boundInc = 10;

    // draw line
    if (showLines) {
      // The line extends half a category margin past each side, so the lines of neighbouring
      // categories meet.
      g2.draw(new Line2D.Double(x1 - catmargin / 2, y1, x2 + catmargin / 2, y1));
    }

    // draw bounds
    if (showShapes) {
      double off = 0.0;

      // draw lowbound
      if (row == 0) {

        double xb = 0;
        // One marker per six pixels of the widened width, for example 60 pixels give icount 10 and
        // 11 markers.
        int icount = (int)( ( x2 - x1 + catmargin ) / boundWidth );
        // If the width is under six pixels, icount is 0 and the position becomes a division by
        // zero, giving NaN or infinite x.
        for (int i = 0; i <= icount; i++) {
          xb = i * ( x2 - x1 + catmargin ) / icount + x1 -
                      catmargin / 2;
          g2.draw(ShapeLibrary.getLowerBound(xb, y1, boundWidth));
        }

      }


      // draw uppbound
      if (row == 1) {
        // draw as many boundary signs as possible

        double xb = 0;
        int icount = (int)( ( x2 - x1 + catmargin ) / boundWidth );
        for (int i = 0; i <= icount; i++) {
          xb = i * ( x2 - x1 + catmargin ) / icount + x1 -
                      catmargin / 2;
          g2.draw(ShapeLibrary.getUpperBound(xb, y1, boundWidth));
        }

      }
    }


  }

}
