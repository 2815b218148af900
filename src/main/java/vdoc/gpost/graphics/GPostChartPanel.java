package vdoc.gpost.graphics;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.Range;

import vdoc.event.DataChangedEvent;
import vdoc.event.DataChangedListener;
import vdoc.gpost.GPostController;
import vdoc.gpost.dialogs.CurrentValuesDialog;
import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.SaveGraph;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

/**
 * Base chart panel for the post-processing plots. Subclasses rely on the chart having a
 * CategoryPlot whose dataset is a GPostCategoryDataset, because several methods cast to it.
 */
public abstract class GPostChartPanel extends ChartPanel implements DataChangedListener {
  protected GPostController controller = null;
  /** The outline drawn around the plot area to highlight the region being zoomed. */
  protected Rectangle outline = new Rectangle();
  /** The current value label to be displayed */
  protected ValueLabel aValueLabel = new ValueLabel();
  /** The default cursor. */
  protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  /** The cursor to display while resizing. */
  protected Cursor resizeCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
  protected boolean didDrag = false;
  /**
   * Height in pixels of one domain-axis tick label row (its top inset plus font ascent and
   * descent), measured once in the constructor.
   */
  protected int nDataAreaHeightAdjust = 0;
  
  public GPostChartPanel(GPostController aController, JFreeChart chart) {
    super(chart);
    setController(aController);
    setPopupMenu(createPopupMenu(true, true, true, true));
  
    FontMetrics fontMetrics;
    fontMetrics = getFontMetrics(getCategoryPlot().getDomainAxis().getTickLabelFont());
    // The tick label font is read at construction, so a later font change on the domain axis
    // leaves this adjustment stale.
    nDataAreaHeightAdjust = (int)Math.round(getCategoryPlot().getDomainAxis().getTickLabelInsets().getTop()) + fontMetrics.getDescent() + fontMetrics.getAscent();
  }

  /**
   * Converts a point on the panel to a point in the plot area
   *  
   * @param point - the point on the panel
   * @return a Point2D containing the x and y value corresponding to the point on the panel,
   *  null if the panel point does not correspond to a point on the plot
   */
  protected Point2D mouseToPlotPoint(Point point) {
    Point2D plotPoint = new Point2D.Double();
    
    // calculate the x and y dimensions
    Rectangle2D plotArea = getChartRenderingInfo().getPlotInfo().getDataArea();
    double startX = plotArea.getX();
    double startY = plotArea.getY();
    double mouseMaxX = plotArea.getWidth();
    // Trims the tick label row from the bottom so points over the category labels map to no plot
    // point.
    double mouseMaxY = plotArea.getHeight() - nDataAreaHeightAdjust;
    
    // bail if the point is not contained in the plot
    if (point.getX() < startX || point.getX() > startX + mouseMaxX ||
         point.getY() < startY || point.getY() > startY + mouseMaxY) {
      // A null return here is what makes getBarID answer -1 and the tool tip answer null.
      return null;
    }
      
    // get the range axis values, and map the x range to a 0-n x range and the y range to a descending y range
    Range range = getCategoryPlot().getRangeAxis().getRange();

    // lower is higher on screen
    double maxY = range.getLowerBound();
    double minY = range.getUpperBound();
    double minX = 0.0D;
    // Each category spans one unit on X, so with 2 columns a point halfway across maps to x = 1.0,
    // the start of column 1.
    double maxX = ((GPostCategoryDataset)getCategoryPlot().getDataset()).getColumnCount();
    
    // map the point to the desired x-y range
    plotPoint.setLocation(minX + ((maxX - minX) * (point.getX() - startX)/mouseMaxX), 
                          minY + ((maxY - minY) * (point.getY() - startY)/mouseMaxY));

    return plotPoint;
  } 
  
  /**
   * Paints the panel.  Overrides paintComponent() to paint the current value
   */
  public void paintComponent(Graphics g){
    super.paintComponent(g);

    // The label is only drawn once a value has been set; the white box is filled before the text
    // and outlined after it, so the text sits on a clean background.
    if (aValueLabel.getValue() != null) {
      // %6.6g keeps six significant digits, and the trim drops the padding that the width of 6
      // adds.
      String strValueLabel = Format.sprintf("%6.6g", new Parameters(new Double(aValueLabel.getValue()))).trim();
      int nXPos = aValueLabel.getXPos();
      int nYPos = aValueLabel.getYPos();
      int nValueWidth = g.getFontMetrics().stringWidth(strValueLabel);
      int nAscent = g.getFontMetrics().getAscent();
      int nValueHeight = g.getFontMetrics().getHeight();
      
      g.setColor(ColorLibary.white);
      // The box starts at the baseline minus the ascent and widens by 2 pixels on each side, so
      // the text is framed.
      g.fillRect(nXPos - 2, nYPos - nAscent, nValueWidth + 4, nValueHeight);
    
      g.setColor(ColorLibary.black);
      g.drawString(strValueLabel, nXPos, nYPos);

      g.drawRect(nXPos - 2, nYPos - nAscent, nValueWidth + 4, nValueHeight);
    }
  }
 
  /**
   * Given a point return the ID of the bar containing it
   * @param plotPoint
   * @return - bar ID or -1 if there is no bar containing the point
   */
  public int getBarID(Point2D plotPoint) {
    int nBarID = -1;
    
    if (plotPoint != null) {
      // Flooring the mapped X gives the column index, so x = 1.7 is bar 1. The result is not
      // checked against the column count.
      nBarID = (int)Math.floor(plotPoint.getX());
    } 
      
    return nBarID;
  }
  
  /**
   * Return the category plot.  Convenience method to simplify code
   * 
   * @return the category plot
   */
  protected CategoryPlot getCategoryPlot() {
    return getChart().getCategoryPlot();
  }
  
  /**
   *This method creates a Buffered Image containing the chart.
   */
  private Image createChartImage() {
    // Renders at the panel's current size and reuses its rendering info, so the saved image
    // matches what is on screen.
    return getChart().createBufferedImage(getWidth(), getHeight(), getChartRenderingInfo());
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
  
  public void dataChanged(DataChangedEvent event) {
    ((GPostCategoryDataset)getChart().getCategoryPlot().getDataset()).fireDataSetChanged();
  }
  
  
 /** Defines the Value Label */
  class ValueLabel {
    private String value = null;
    private int nXPos = 0;
    private int nYPos = 0;
    
    public ValueLabel() {
    }
    
    public void updateValueLabel(int nXPos, int nYPos, String value) {
      this.nXPos = nXPos;
      this.nYPos = nYPos;
      this.value = value;
    }
    
    public int getXPos() {
      return nXPos;
    }
    
    public int getYPos() {
      return nYPos;
    }
    
    public String getValue() {
      return value;
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //  ACTION CLASSES
  ////////////////////////////////////////////////////////////////////////////////////////////////////
    
  class ShowValues extends AbstractAction {
      public ShowValues() {
        super(InterUtil.getVdocString("Show_All_Current_Values..."));
      }
      public void actionPerformed(ActionEvent evt) {
        CurrentValuesDialog cvd = new CurrentValuesDialog(getController().getGPostDialog(), getController().getDvarDataModel(), getController().getRespDataModel());
        cvd.setVisible(true);
      }
  }

  
  class ResetAll extends AbstractAction {
    public ResetAll() {
      super(InterUtil.getVdocString("Reset_All"));
    }
    public void actionPerformed(ActionEvent evt) {
      getController().reset();
    }
  }
  
  /********************************************************
   * ACTION METHOD: Save the current graph.               *
   *             Uses SaveGraph.java to perform the save. *
   ********************************************************/
  class SaveGraphAction extends AbstractAction {
    public SaveGraphAction() {
      super(InterUtil.getVdocString("Save_Graph..."));
    }
   
    public void actionPerformed(ActionEvent evt) {
      Image theImage = createChartImage();
      // SaveGraph takes the panel as its parent and runs the save itself; the instance is not
      // kept.
      SaveGraph s = new SaveGraph(GPostChartPanel.this, theImage);
    }
  }
  
}
