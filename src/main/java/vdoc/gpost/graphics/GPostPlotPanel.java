/*
 * Wraps a chart panel, built lazily on first request, inside a BorderLayout panel. Subclasses
 * implement createChartPanel, which has to assign chartPanel.
 */
package vdoc.gpost.graphics;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

import vdoc.gpost.GPostController;

public abstract class GPostPlotPanel extends JPanel {
  protected ChartPanel chartPanel = null;
  protected GPostController controller = null;
  
  public GPostPlotPanel(GPostController controller) {
    // The controller is stored first because getChartPanel below calls createChartPanel, which
    // reads it.
    setController(controller);
    setLayout(new BorderLayout());
    add(getChartPanel(), BorderLayout.CENTER);
  }
  
  protected abstract void createChartPanel();
  
  /**
   * @return Returns the chartPanel.
   */
  public ChartPanel getChartPanel() {
    // If createChartPanel leaves chartPanel unset, the method returns null.
    if (chartPanel == null)
      createChartPanel();
    return chartPanel;
  }
  /**
   * @return Returns the controller.
   */
  protected GPostController getController() {
    return controller;
  }
  /**
   * @param controller The controller to set.
   */
  protected void setController(GPostController controller) {
    this.controller = controller;
  }
}
