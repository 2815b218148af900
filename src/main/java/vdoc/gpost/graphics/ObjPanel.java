package vdoc.gpost.graphics;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;

import vdoc.gpost.GPostController;
import vdoc.jfree.chart.ColorLibary;
import vdoc.util.InterUtil;

public class ObjPanel extends GPostPlotPanel {
  public ObjPanel(GPostController controller) {
    super(controller);
  }
  
  /**
   * Builds four datasets on one plot: 0 objective bars, 1 original objective line, 2 worst
   * constraint bars, 3 original worst constraint line.
   */
  protected void createChartPanel() {
    // ------------------------------------------------------------------------------------------------------  
    // Create the bar chart which contains both the feasible and infeasible objective function value bars
    // ------------------------------------------------------------------------------------------------------
    JFreeChart chart = ChartFactory.createStackedBarChart(null, null, 
                                                          InterUtil.getVdocString("Objective_Function_Value"), 
                                                          new ObjCategoryBarDataset(ObjCategoryBarDataset.OBJ_PLOT, 
                                                                                    getController().getRespDataModel()), 
                                                          PlotOrientation.VERTICAL, 
                                                          false, // do not show the legend
                                                          true,  // show tool tips
                                                          false); // no urls  
 
    
    // Apply chart customizations for all plots
    chart.setBackgroundPaint(getBackground());
 
    CategoryPlot plot = chart.getCategoryPlot();
    // The result is discarded, and the numberAxis variable is not used afterwards.
    plot.getDomainAxis();
    NumberAxis numberAxis = (NumberAxis)plot.getRangeAxis();
    
    ((BarRenderer)plot.getRenderer()).setMaximumBarWidth(.25);
    
      
    // Apply customizations for the obj value bar chart
    // ------------------------------------------------------------------------------------------------------
    plot.getRenderer().setSeriesPaint(ObjCategoryBarDataset.FEASIBLE_SERIES, ColorLibary.green);
    plot.getRenderer().setSeriesPaint(ObjCategoryBarDataset.INFEASIBLE_SERIES, ColorLibary.red);
    // Makes dataset 0 draw last, so the bars are drawn over the lines added at higher indices.
    plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE); // renders the datasets in the reverse order they were added
    
    // Apply customizations for the original objective value lines
    // ------------------------------------------------------------------------------------------------------
    // create the renderer for the original value lines
    GPostBoundRenderer lineRenderer = new GPostBoundRenderer(1);
          
    // set the line color to red if the original is infeasible, green otherwise
    if (getController().getRespDataModel().getObjData().isOrigFeasible()) {
      // The line colour is fixed when the chart is built; a later change to the original
      // feasibility does not recolour it.
      lineRenderer.setPaint(ColorLibary.green);
    }
    else {
      lineRenderer.setPaint(ColorLibary.red);
    }
    
    plot.setDataset(1, new ObjCategoryLineDataset(ObjCategoryLineDataset.OBJ_PLOT, getController().getRespDataModel()));
    plot.setRenderer(1, lineRenderer);
    // Datasets 0 and 1 map to range axis 0; datasets 2 and 3 map to range axis 1.
    plot.mapDatasetToRangeAxis(1, 0);
    
    
    // Add a second range axis labelled for the worst constraint value.
    plot.setRangeAxis(1, new NumberAxis(InterUtil.getVdocString("Worst_Constraint_Value")));
    
    plot.setDataset(2, new ObjCategoryBarDataset(ObjCategoryBarDataset.WCNSTR_PLOT, 
                                                 getController().getRespDataModel()));
    // Shares the bar renderer of dataset 0, so the worst constraint bars get the same green and
    // red series colours and bar width.
    plot.setRenderer(2, plot.getRenderer());
    plot.mapDatasetToRangeAxis(2, 1);  
    
    plot.setDataset(3, new ObjCategoryLineDataset(ObjCategoryLineDataset.WCNSTR_PLOT, getController().getRespDataModel()));
    plot.setRenderer(3, lineRenderer);
    plot.mapDatasetToRangeAxis(3, 1);
                
    chartPanel = new ObjChartPanel(getController(), chart);
    chartPanel.setMouseZoomable(false);
    
  }
}
