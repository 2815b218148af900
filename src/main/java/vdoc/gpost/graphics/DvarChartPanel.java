/*
 * Chart panel for the design-variable bar chart that lets the user edit values with the mouse. A
 * left press records the bar under the cursor. Dragging then sets that variable's value, clamped
 * to its move limits, and re-runs the approximate evaluation. Releasing marks the variable fixed
 * and requests optimization. The popup actions defined here work on the bar index remembered from
 * the last press, and the panel registers itself with the controller's DvarDataModel as its data
 * change listener.
 */
package vdoc.gpost.graphics;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gpost.GPostController;
import vdoc.gpost.data.DvarData;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.dialogs.MoveLimitDialog;
import vdoc.gpost.dialogs.SetValueDialog;
import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;
import vdoc.vdocdb.NtvGPost;

public class DvarChartPanel extends GPostChartPanel {

  // internal stuff
  private DvarData dvarData = null;
  /**
   * Bar index from the most recent press inside the plot, with any button, so a right click
   * selects the bar the popup actions apply to; a press outside the plot leaves it unchanged.
   */
  private int nSelctBar = 0;
  protected TraceLogger trc = TraceLogger.trc;

  public DvarChartPanel(GPostController controller, JFreeChart chart) {
    super(controller, chart);
    controller.getDvarDataModel().setDataChangeListener(this);
  }

  public String getToolTipText(MouseEvent me) {

    String s = null;

    try {
      Point p = me.getPoint();
      Point2D plotPoint = mouseToPlotPoint(p);
      if (plotPoint != null) {
        int barID = getBarID(plotPoint);

        if (barID >= 0) {
          DvarData dvd = getDataModel().getDvarOffBarID(barID);
          double d = dvd.getUnscaledValue(5);

          // %6.6g gives six significant digits; trim removes the padding of the width-6 field.
          s = Format.sprintf("%6.6g",new Parameters(d)).trim();
        }
      }
    }
    catch (Exception exc) {
      // Any exception while mapping the point or reading the variable just suppresses the tooltip.
      s = null;
    }
    return s;

  }

  public void mouseDragged(MouseEvent me) {
    super.mouseDragged(me);

    if (SwingUtilities.isLeftMouseButton(me)) {

      didDrag = true;

      Point p = me.getPoint();
      Point2D plotPoint = mouseToPlotPoint(p);

      if (plotPoint != null) {

        if (dvarData != null) {

          // Clamps the dragged value into the move limits: with limits 0.2 and 0.8, a cursor at
          // 0.95 sets 0.8 and one at 0.1 sets 0.2.
          if (plotPoint.getY() < dvarData.getLowMoveLmt()) {
            dvarData.setValue(dvarData.getLowMoveLmt());
          }
          else if (plotPoint.getY() > dvarData.getUppMoveLmt()) {
            dvarData.setValue(dvarData.getUppMoveLmt());
          }
          else {
            dvarData.setValue(plotPoint.getY());
          }

          double txtVal = dvarData.getUnscaledValue(5);

          // Shows the new value beside the cursor, 10 pixels to the right and 10 pixels up.
          aValueLabel.updateValueLabel(p.x + 10, p.y - 10, String.valueOf(txtVal));

          // update approx
          try {
            // Recomputes the approximate responses on every drag step; lock and evaluation errors
            // are ignored so the drag carries on.
            NtvGPost ntv = getController().getNtvGPost();
            ntv.approxEval(getController().getDvarDataModel(), getController().getRespDataModel());
          }
          catch (NtvDBLockException ee) {
          }
          catch (NtvException ex) {
          }

        }

      }

    }

  }

  public void mousePressed(MouseEvent me) {
    super.mousePressed(me);

    Point p = me.getPoint();
    Point2D plotPoint = mouseToPlotPoint(p);

    // A press outside the plot clears the drag target, so a following drag changes nothing.
    if (plotPoint == null) {
      dvarData = null;
      return;
    }

    // get variable to change
    nSelctBar = getBarID(plotPoint);

    // Only the left button starts a drag; didDrag is reset so that a click without movement does
    // not fix the variable on release.
    if (SwingUtilities.isLeftMouseButton(me)) {

      didDrag = false;
      dvarData = getDataModel().getDvarOffBarID(nSelctBar);
      setCursor(resizeCursor);

    }
  }

  public void mouseReleased(MouseEvent me) {
    super.mouseReleased(me);
    setCursor(defaultCursor);

    if (SwingUtilities.isLeftMouseButton(me)) {
      if (didDrag == true) {
        didDrag = false;

        // Null text clears the value label shown during the drag.
        aValueLabel.updateValueLabel(0, 0, null);

        if (dvarData != null) {
          // Fixing the dragged variable moves it into the fixed series of the bar dataset.
          dvarData.setFixed(true);
          // important to set optimize
          getController().setOptimize(true);
        }

      }
    }
  }

  // some helper classes and methods

  private DvarDataModel getDataModel() {
    // Reads the model back through the chart's primary dataset, which must be the
    // DvarCategoryBarDataset that DvarPanel installs, or the cast fails.
    CategoryPlot plot = getCategoryPlot();
    DvarCategoryBarDataset dataset = (DvarCategoryBarDataset)plot.getDataset();
    return (DvarDataModel)dataset.getDataModel();
  }

  protected JPopupMenu createPopupMenu(boolean properties,boolean save,boolean print,boolean zoom) {
    JPopupMenu result = new JPopupMenu();


    JMenuItem item = new JMenuItem(new MoveLimit());
    result.add(item);

    item = new JMenuItem(new ShowValues());
    result.add(item);

    item = new JMenuItem(new SetValue());
    result.add(item);

    JMenuItem item2 = new JMenuItem(new FreeBar());
    result.add(item2);

    JMenuItem item3 = new JMenuItem(new ResetBar());
    result.add(item3);

    JMenuItem item4 = new JMenuItem(new ResetAll());
    result.add(item4);

    result.addSeparator();


    if (properties) {
      JMenuItem propertiesItem = new JMenuItem(
          InterUtil.getVdocString("Properties..."));
      // Properties and print are dispatched by their action command to this panel as the listener.
      propertiesItem.setActionCommand("PROPERTIES");
      propertiesItem.addActionListener(this);
      result.add(propertiesItem);
    }

    if(print) {
      JMenuItem propertiesItem = new JMenuItem(
        InterUtil.getVdocString("Print..."));
      propertiesItem.setActionCommand("PRINT");
      propertiesItem.addActionListener(this);
      result.add(propertiesItem);
    }

    if(save) {
      item = new JMenuItem(new SaveGraphAction());
      result.add(item);
    }

    return result;

  }


  class MoveLimit extends AbstractAction {
    public MoveLimit() {
      super(InterUtil.getVdocString("Set_Move_Limits..."));
    }

    public void actionPerformed(ActionEvent ev) {
      // Opens the move limit dialog for the whole model; optimization is requested once setVisible
      // returns, whatever the user did in the dialog.
      MoveLimitDialog mlDlg = new MoveLimitDialog(getController().getGPostDialog()
          , getController().getDvarDataModel());
      mlDlg.setVisible(true);
      getController().setOptimize(true);
    }
  }

  class FreeBar extends AbstractAction {
    public FreeBar() {
      super(InterUtil.getVdocString("Free_Design_Variable"));
    }

    public void actionPerformed(ActionEvent ev) {
      // Unfixes the variable of the last pressed bar, so it returns to the free or move-limit
      // series.
      getDataModel().getDvarOffBarID(nSelctBar).setFixed(false);
      getController().setOptimize(true);
    }
  }


  class ResetBar extends AbstractAction {
    public ResetBar() {
      super(InterUtil.getVdocString("Reset_Design_Variable"));
    }

    public void actionPerformed(ActionEvent ev) {
      // Resets the variable of the last pressed bar through resetData and requests optimization.
      getDataModel().getDvarOffBarID(nSelctBar).resetData();
      getController().setOptimize(true);
    }
  }

  class SetValue extends AbstractAction {
    public SetValue() {
      super(InterUtil.getVdocString("Set_Design_Variable_Value..."));
    }

    public void actionPerformed(ActionEvent ev) {
      DvarData d = getDataModel().getDvarOffBarID(nSelctBar);
      // Keeps the old value so the code can tell whether the dialog changed it.
      double old = d.getValue();
      SetValueDialog svd = new
        SetValueDialog(getController().getGPostDialog(),
                       InterUtil.getVdocString("Set_new_design_variable_value"), d,
                       5);
      svd.setVisible(true);


      // The comparison is exact, so re-entering the same value counts as no change: the variable
      // is neither fixed nor re-evaluated.
      if(d.getValue() != old) {
        // set it
        d.setFixed(true);
        // important
        getController().setOptimize(true);

        // update approx
        try {
          NtvGPost ntv = getController().getNtvGPost();
          ntv.approxEval(getController().getDvarDataModel(),
                         getController().getRespDataModel());
        }
        catch(NtvDBLockException ex) {
          // Evaluation errors are only logged, the message at debug level 1 and the exception at
          // level 2.
          trc.dbg(1,"(DvarChartPanel)  NtvException occurred");
          trc.dbg(2,ex);
        }
        catch(NtvException ex) {
          trc.dbg(1,"(DvarChartPanel)  NtvException occurred");
          trc.dbg(2,ex);
        }
      }
    }
  }


}
