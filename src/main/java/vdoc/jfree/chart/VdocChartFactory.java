package vdoc.jfree.chart;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;

import vdoc.util.InterUtil;

/**
 * Inherit JFreeChart to create customize data presentation charts.
 * 
 */
public class VdocChartFactory extends ChartFactory {

  /*
     * Creates and returns a stacked bar chart using the supplied data.
     * 
     * @param title  the chart title (<code>null</code> permitted).
     * @param categoryAxisLabel  the label for the category axis.
     * @param valueAxisLabel  the label for the value axis.
     * @param dataset  the dataset for the chart.
     * @param orientation  the plot orientation (horizontal or vertical).
     * @param legend  a flag specifying whether or not a legend is required.
     * @param tooltips  configure chart to generate tool tips?
     * @param urls  configure chart to generate URLs?
     * 
     * @return The chart.
     */
  public static JFreeChart createPLPAStackedBarChart(String pTitle,
      String pCategoryAxisLabel, String pValueAxisLabel,
      CategoryDataset pDataset, PlotOrientation pOrientation, boolean pLegend,
      boolean pTooltips, boolean pUrls) {
    // Every factory here rejects a null orientation up front with a localized message, because the
    // orientation is applied to the plot only after construction and would otherwise fail later
    // inside the library.
    if (pOrientation == null) {
      throw new IllegalArgumentException(InterUtil
          .getVdocString("Unexpected_null_pointer_provided"));
    }

    CategoryAxis categoryAxis = new CategoryAxis(pCategoryAxisLabel);
    NumberAxis valueAxis = new NumberAxis(pValueAxisLabel);
    StackedBarRenderer renderer = new StackedBarRenderer();
    if (pTooltips) {
      renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
    }
    if (pUrls) {
      renderer.setItemURLGenerator(new StandardCategoryURLGenerator());
    }
    // The anonymous subclass replaces the plot's legend and range logic; only dataset 0 and its
    // renderer are consulted, so any extra datasets added later contribute neither legend items
    // nor range.
    CategoryPlot plot = new CategoryPlot(pDataset, categoryAxis, valueAxis,
        renderer) {

      /**
       * Fill the legend with one legend item per row of the dataset.
       */
      public LegendItemCollection getLegendItems() {
        LegendItemCollection result = new LegendItemCollection();
        // A chart built from a null dataset still renders, with an empty legend rather than an
        // exception.
        CategoryDataset dataset = this.getDataset(0);
        if (dataset == null) {
          // there is no dataset...
          return result;
        } // end of if ()
        CategoryItemRenderer renderer = this.getRenderer(0);
        if (renderer == null) {
          // the dataset isn't mapped to a renderer...
          return result;
        } // end of if ()
        // One legend item per row: in a category dataset rows are the series, so a 3x5 dataset
        // yields 3 legend entries.
        int seriesCount = dataset.getRowCount();
        for (int i = 0; i < seriesCount; i++) {
          // The renderer may return null for a series it hides; such series are skipped, so the
          // legend can hold fewer items than there are rows.
          LegendItem item = renderer.getLegendItem(0, i);
          if (item != null) {
            result.add(item);
          } // end of if ()
        } // end of for ()

        return result;
      }

      /**
       * Override getDataRange(ValueAxis axis)
       */
      public Range getDataRange(ValueAxis axis) {

        // Combining starting from null returns the renderer's bounds unchanged, and the result
        // stays null when no renderer is mapped to the dataset.
        Range result = null;
        CategoryDataset d = this.getDataset();
        // Only the primary dataset is asked; for a stacked renderer its bounds cover the stacked
        // totals, so the value axis fits whole bars rather than single segments.
        CategoryItemRenderer r = this.getRendererForDataset(d);
        if (r != null) {
          // Because only the plot's own dataset feeds this, the value axis ignores any other
          // dataset given to the plot.
          result = Range.combine(result, r.findRangeBounds(d));
        } // end of if ()
        return result;

      }
    };
    // Orientation is set after the plot is built; the legend and range overrides do not depend on
    // it.
    plot.setOrientation(pOrientation);
    // The legend flag only decides whether the chart shows a legend; its contents always come from
    // getLegendItems above.
    JFreeChart result = new JFreeChart(pTitle,
        JFreeChart.DEFAULT_TITLE_FONT, plot, pLegend);
    return result;
  }

  /*
     * Creates and returns a stacked bar chart using the supplied data.
     * 
     * @param title  the chart title (<code>null</code> permitted).
     * @param categoryAxisLabel  the label for the category axis.
     * @param valueAxisLabel  the label for the value axis.
     * @param dataset  the dataset for the chart.
     * @param orientation  the plot orientation (horizontal or vertical).
     * @param legend  a flag specifying whether or not a legend is required.
     * @param tooltips  configure chart to generate tool tips?
     * @param urls  configure chart to generate URLs?
     * 
     * @return The chart.
     */
  public static JFreeChart createPLStackedBarChart(String pTitle,
      String pCategoryAxisLabel, String pValueAxisLabel,
      CategoryDataset pDataset, PlotOrientation pOrientation, boolean pLegend,
      boolean pTooltips, boolean pUrls) {
    if (pOrientation == null) {
      throw new IllegalArgumentException(InterUtil
          .getVdocString("Unexpected_null_pointer_provided"));
    }

    CategoryAxis categoryAxis = new CategoryAxis(pCategoryAxisLabel);
    NumberAxis valueAxis = new NumberAxis(pValueAxisLabel);
    StackedBarRenderer renderer = new StackedBarRenderer();
    if (pTooltips) {
      renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
    }
    if (pUrls) {
      renderer.setItemURLGenerator(new StandardCategoryURLGenerator());
    }
    // Unlike the stacked chart above, this plot keeps the library's own data range, so only the
    // legend behaviour is customised.
    CategoryPlot plot = new CategoryPlot(pDataset, categoryAxis, valueAxis,
        renderer) {

      /**
       * Fill the legend with one legend item per row of the dataset.
       */
      public LegendItemCollection getLegendItems() {
        LegendItemCollection result = new LegendItemCollection();
        CategoryDataset dataset = this.getDataset(0);
        if (dataset == null) {
          // there is no dataset...
          return result;
        } // end of if ()
        CategoryItemRenderer renderer = this.getRenderer(0);
        if (renderer == null) {
          // the dataset isn't mapped to a renderer...
          return result;
        } // end of if ()
        // With no rows the loop does not run and the legend is empty.
        int seriesCount = dataset.getRowCount();
        for (int i = 0; i < seriesCount; i++) {
          LegendItem item = renderer.getLegendItem(0, i);
          if (item != null) {
            result.add(item);
          } // end of if ()
        } // end of for ()

        return result;
      }
    };
    plot.setOrientation(pOrientation);
    JFreeChart result = new JFreeChart(pTitle,
        JFreeChart.DEFAULT_TITLE_FONT, plot, pLegend);
    return result;
  }

  /**
     * Creates a customized line chart with default settings.
     * <P>
     * The chart created by this method is specific to the needs of VDOC.
     * 
     * @param title  the chart title (<code>null</code> permitted).
     * @param xAxisLabel  the label for the category axis.
     * @param yAxisLabel  the label for the value axis.
     * @param dataset  the dataset for the chart.
     * @param orientation  the plot orientation (horizontal or vertical).
     * @param legend  a flag specifying whether or not a legend is required.
     * @param tooltips  configure chart to generate tool tips?
     * @param urls  configure chart to generate URLs?
     * 
     * @return A chart.
     */
  public static JFreeChart createPLXYLineChart(String pTitle,
      String pxAxisLabel, String pyAxisLabel, XYDataset pDataset,
      PlotOrientation pOrientation, boolean pLegend, boolean pTooltips,
      boolean pUrls) {
    if (pOrientation == null) {
      throw new IllegalArgumentException(InterUtil
          .getVdocString("Unexpected_null_pointer_provided"));
    }
    NumberAxis xAxis = new NumberAxis(pxAxisLabel);
    // The x axis may start away from zero so that data clustered far from the origin is not
    // squeezed; the y axis keeps the default.
    xAxis.setAutoRangeIncludesZero(false);
    NumberAxis yAxis = new NumberAxis(pyAxisLabel);
    // Lines are drawn and point shapes are not.
    XYItemRenderer renderer = new XYLineAndShapeRenderer(true, false);
    XYPlot plot = new XYPlot(pDataset, xAxis, yAxis, renderer) {
      /**
       * Fill the legend with one legend item per series of the dataset.
       */
      public LegendItemCollection getLegendItems() {
        LegendItemCollection result = new LegendItemCollection();
        XYDataset dataset = this.getDataset(0);
        if (dataset == null) {
          // there is no dataset...
          return result;
        } // end of if ()
        XYItemRenderer renderer = this.getRenderer(0);
        if (renderer == null) {
          // the dataset isn't mapped to a renderer...
          return result;
        } // end of if ()
        // An XY dataset counts series rather than rows; each series gives at most one legend item.
        int seriesCount = dataset.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
          LegendItem item = renderer.getLegendItem(0, i);
          if (item != null) {
            result.add(item);
          } // end of if ()
        } // end of for ()

        return result;
      }
    };
    plot.setOrientation(pOrientation);
    // Generators are attached after the plot is built; this works because the plot holds the same
    // renderer object, so the order does not matter here.
    if (pTooltips) {
      renderer.setToolTipGenerator(new StandardXYToolTipGenerator());
    }
    if (pUrls) {
      renderer.setURLGenerator(new StandardXYURLGenerator());
    }
    JFreeChart result = new JFreeChart(pTitle,
        JFreeChart.DEFAULT_TITLE_FONT, plot, pLegend);
    return result;
  }

  // end createPLXYLineChart

} // vdoc.jfree.chart
