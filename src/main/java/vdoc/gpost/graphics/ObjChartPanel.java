/*
 * Shows the objective and worst-constraint chart and registers with the response data model as its
 * objective-data listener, so changes refire the dataset. Tooltips turn the mouse position into
 * plot coordinates, take the bar from the x value, and show that bar's current value.
 */
package vdoc.gpost.graphics;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;

import vdoc.gpost.GPostController;
import vdoc.gpost.data.ObjData;
import vdoc.gpost.data.RespDataModel;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

public class ObjChartPanel extends GPostChartPanel {
  
  public ObjChartPanel(GPostController controller, JFreeChart chart) {
    super(controller, chart);
    // This runs after the base constructor, which has already called the overridden
    // createPopupMenu below.
    controller.getRespDataModel().setObjDataChangeListener(this);
  }
  
  /**
   * Overrides ChartPanel's getToolTipText() to return a tool tip based on the point the mouse cursor is over
   */
  public String getToolTipText(MouseEvent me) {
    // Any exception while mapping the point or reading data gives no tooltip instead of
    // propagating.
    try {
      Point2D plotPoint =  null;
      double d = 0;
      
      if ((plotPoint = mouseToPlotPoint(me.getPoint())) == null)
        return null;
      
      int nBarID = getBarID(plotPoint);
      
      if (nBarID < 0)
        return null;
      
      // --- get data for retrieved barID ---
      ObjData objData = ((RespDataModel)getDataModel()).getObjData();
      // Dataset 0 has two columns, so x spans 0 to 2. For example, 150 px into a 200 px data area
      // gives x 1.5, which is bar 1, the worst constraint. The exact right edge gives bar 2, so no
      // tooltip.
      switch (nBarID) {
        case ObjCategoryBarDataset.OBJ_COL:
          d = objData.getBestObj();
          break;
        case ObjCategoryBarDataset.WCNSTR_COL:
          d = objData.getWorstConstr();
          break;
        default:
          return null;
      }

      // --- create string for display ---
      return Format.sprintf("%6.6g", new Parameters(d)).trim();
    
  
    } catch (Exception e) {   
      return null;
    }
  }
  
  private RespDataModel getDataModel() {
    // The model is taken from plot dataset 0.
    return (RespDataModel)((ObjCategoryBarDataset)getCategoryPlot().getDataset()).getDataModel();
  }
  
/***************************************************************************
  * Creates a popup menu, typically called when the right mouse button
  * is clicked.
  *
  ***************************************************************************/
  protected JPopupMenu createPopupMenu(boolean properties, boolean save, boolean print, boolean zoom) {
   
    // The base constructor passes true for every flag, so the menu holds properties, print and
    // save.
    JPopupMenu result = new JPopupMenu();

    if (properties) {
      JMenuItem propertiesItem = new JMenuItem(InterUtil.getVdocString("Properties..."));
      propertiesItem.setActionCommand("PROPERTIES");
      propertiesItem.addActionListener(this);
      result.add(propertiesItem);
    }
    if (print) {
      JMenuItem printItem = new JMenuItem(InterUtil.getVdocString("Print..."));
      printItem.setActionCommand("PRINT");
      printItem.addActionListener(this);
      result.add(printItem);
    }
    if (save) {
      result.add(new JMenuItem(new SaveGraphAction()));
    }

    return result;
  }




}
