package vdoc.post.doe;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.NtvDBLockException;
import vdoc.jfree.chart.ColorLibary;
import vdoc.jfree.chart.ShapeLibrary;
import vdoc.post.ExportDataSource;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Display the results of a DOE's Main Effect & Interaction runs.
 *
 * The data in this class is the effect of development variables
 * (dvars) on a response as we vary the dvars. This class
 * plots response = f(c) and response = f(c1 * c2) (response as 
 * a function of each dvar and as a function of the pairwise
 * interactions between dvars).
 */
public class MIEffectPlot extends JPanel 
{
  // number of interaction plots placed so far
  private int plotCount;

  // mouse listener for pop-up plots
  MyMouseListener myMouseListener = new MyMouseListener();


  /**
   * Creates the plots for the main effect & interaction plots.
   * 
   * @param taskID  the task ID
   * @param respID  the response ID
   * @param yLabel  the label for the y-axis of the data
   */
  public MIEffectPlot(int taskID, int respID, String yLabel)
  {
    try
    {
      // get the data we'll need to plot
      MIEffectData data = new MIEffectData(taskID, respID);
      
      // this is the grid layout for the main effect & interactions plots
      int gridSize = data.getIndNumDvar();
      JPanel gridPanel = new JPanel();
      gridPanel.setLayout(new GridLayout(gridSize, gridSize, 5, 5));

      // construct the panels for each plot
      Dimension maxSizes = Toolkit.getDefaultToolkit().getScreenSize();
      // The count is reset before building the grid, because getPlotPanel uses it to choose which
      // interaction dataset goes in each cell.
      plotCount = 0;
      // The grid is filled row by row. Cells on the diagonal are main effects, cells above it are
      // interactions, and cells below it get empty panels.
      for (int i = 0; i < gridSize; i++)
      {
        for (int j = 0; j < gridSize; j++)
        {
          gridPanel.add(getPlotPanel(maxSizes, gridSize, i, j, yLabel, data));
        }
      }    

      // put up scrollbars if necessary
      JScrollPane scroll = new JScrollPane(gridPanel);
      JScrollBar hScrollBar = scroll.getHorizontalScrollBar();
      hScrollBar.setUnitIncrement(50);
      hScrollBar.setBlockIncrement(50);
      JScrollBar vScrollBar = scroll.getVerticalScrollBar();
      vScrollBar.setUnitIncrement(50);
      vScrollBar.setBlockIncrement(50);
     
      this.setLayout(new BorderLayout());
      this.add(scroll);
    }
    catch (NtvDBLockException dbe)
    {
    	// An appropriate message is already put up in this case.
    }
    catch (Exception ex)
    {
      handleException(ex);
    }
  }


  /**
   * Get the plot
   * 
   * @param maxSize  this plot's max allowable panel size
   * @param gridSize the total size of the grid
   * @param indX     the plot in the x axis 
   * @param indY     the plot in the y axis 
   * @param yLabel   the y axis label
   * @param data     the plot data
   */
  private JPanel getPlotPanel(Dimension maxSize, int gridSize, 
                              int indX, int indY, String yLabel,
                              MIEffectData data)
  {
    XYSeriesCollection theSet = null;
    StringBuffer xLabel = new StringBuffer();

    // construct the x axis label
    if (indX == indY)
    {
      xLabel.append(data.getDvarNames()[indX]);
      theSet = (data.getEffectData())[indX];
    }
    else if (indY > indX)
    {      
      xLabel.append(data.getDvarNames()[indX]);
      xLabel.append('*');
      xLabel.append(data.getDvarNames()[indY]);
      // Interaction sets begin after the gridSize main-effect slots. They are consumed in the
      // order this grid is built (row i, then column j > i), which matches the pair order in
      // MIEffectData. plotCount must therefore start at 0 before the grid loop and increase only
      // here.
      theSet = (data.getEffectData())[gridSize+plotCount];
      plotCount++;
    }

    // theSet is null only for cells below the diagonal, which are left blank.
    if (theSet != null)
    {
      // create the plot
      JFreeChart plot = 
        ChartFactory.createXYLineChart(
          null, xLabel.toString(), yLabel,
          theSet, PlotOrientation.VERTICAL, 
          false, true, false);
      plot.setBackgroundPaint(getBackground());  // set bkg color to default

      // set the x & y axis properties
      XYPlot xyPlot = plot.getXYPlot();
      ((NumberAxis)(xyPlot.getDomainAxis())).setAutoRangeIncludesZero(false);
      theSet.setIntervalWidth(0.2); 
      ((NumberAxis)(xyPlot.getDomainAxis())).setLowerMargin(0.0);
      ((NumberAxis)(xyPlot.getDomainAxis())).setUpperMargin(0.0);

      // set the y axis propety
      ((NumberAxis) xyPlot.getRangeAxis()).setAutoRangeIncludesZero(false);
      
      // use the y range common to all plots, plus the axis margins
      double maxYMultiplier = 
        ((NumberAxis) xyPlot.getRangeAxis()).getUpperMargin();
      double minYMultiplier = 
        ((NumberAxis) xyPlot.getRangeAxis()).getLowerMargin();
      double maxY = data.getYRange().getUpperBound();
      double minY = data.getYRange().getLowerBound();
      double yRange = maxY - minY;
      Range yPlotRange =
        new Range(
          minY - (yRange*minYMultiplier), 
          maxY + (yRange*maxYMultiplier)
        );
      ((NumberAxis) xyPlot.getRangeAxis()).setRange(yPlotRange);
   
      // set renderer properties (color, style, etc.)
      XYLineAndShapeRenderer renderer = 
        (XYLineAndShapeRenderer)xyPlot.getRenderer();
      renderer.setLinesVisible(true);
      renderer.setShapesVisible(true);
      renderer.setShapesFilled(true);
      renderer.setShape(ShapeLibrary.getDot(6));
      renderer.setPaint(ColorLibary.blue);
      xyPlot.setRenderer(renderer);
     
      // add the popup menu edit item.
      MyExportData data1 = new MyExportData(xLabel.toString(),yLabel,(XYSeriesCollection) theSet);
      VdocChartPanel chartPanel = new VdocChartPanel(plot,data1);
      
      JMenuItem popupItem = new JMenuItem(new PopupPlotAction(chartPanel));
      // The item is inserted at index 0 so "Enlarge..." appears first in the chart's existing
      // popup menu.
      chartPanel.getPopupMenu().add(popupItem, 0);
      
      double hScale = 8.0;
      double vScale = 8.0;
      // Each cell's preferred size is one eighth of the screen in each direction; the scroll pane
      // handles grids that are larger than the screen.
      chartPanel.setPreferredSize(
        new Dimension((int)(maxSize.getWidth()/hScale), 
                      (int)(maxSize.getHeight()/vScale)));

      // add a mouse listener for showing a pop-up plot on double-click
      chartPanel.addMouseListener(myMouseListener);

      return chartPanel;
    }
    else
      return new JPanel();
  }
  
  
  /**
   *  Class for exporting data for this chart
   */
  class MyExportData implements ExportDataSource
  {
    private String dvarName = null;
    private String respName = null;
    private XYSeriesCollection dataSet = null;

    
    /**
     * Construct up data objects
     */
    public MyExportData(String dvName, String rspName, XYSeriesCollection dataSet)
    {
      this.dvarName = dvName;
      this.respName = rspName;
      this.dataSet = dataSet;
    }
    
    /**
     * Get the data headers.
     *
     * @return String[] the headers (dvar & response)
     */
    public String[] getDataHeaders()
    {
      return new String[] {dvarName, respName};
    }

    /**
     * Get the data for this plot.
     *
     * @return List the data
     */
    public List getExportData()
    {
       // Only series 0 is exported; MIEffectData puts exactly one series in each collection.
       XYSeries ser = this.dataSet.getSeries(0);
       int exportcount=ser.getItemCount();
       List datalist = new ArrayList();
       for (int i=0;i<exportcount;i++)
       {  List line = new ArrayList();
          line.add(ser.getDataItem(i).getX());
          line.add(ser.getDataItem(i).getY());
          datalist.add(line);
       }
       return datalist;
    }    
  }

  
  /**
   *  Class for popup plots (an enlarged View)
   */
  class PopupPlotAction extends AbstractAction
  {
    private VdocChartPanel chartPanel = null;
    
    public PopupPlotAction(VdocChartPanel parent)
    {
      super(InterUtil.getVdocString("Enlarge..."));
      this.chartPanel = parent;
    }
    public void  actionPerformed (ActionEvent e)
    {
      showPopupPlot(chartPanel);      
    }
  }
 
  /**
   * Use this method to popup a JFreeChart window for
   * the detail of this plot/chart.
   */
  private void showPopupPlot(VdocChartPanel chartPanel)
  {
    try
    {
      // construct a new chart from a copy of the old plot
      JFreeChart clonedChart = new JFreeChart((XYPlot)((XYPlot)(chartPanel.getChart().getPlot())).clone());
      
      VdocChartPanel popupPlot = new VdocChartPanel(
    		      clonedChart,
    		      chartPanel.getDataSource()
    		      );
      // The enlarged view is 2.5 times the cell size in each direction.
      double hScale = 2.5;
      double vScale = 2.5;
      popupPlot.setPreferredSize(
        new Dimension(
          (int)(hScale*chartPanel.getPreferredSize().width),
          (int)(vScale*chartPanel.getPreferredSize().height)
        )
      );
      
      JDialog popupDlg = new JDialog();

      // The dialog is non-modal, so the main plot grid stays usable and several enlarged views can
      // be open at once.
      popupDlg.setModal(false);
      popupDlg.setTitle(
        InterUtil.getVdocString("Main_Effect_&_Interaction_Plot")
      );
      popupDlg.getContentPane().add(popupPlot);
      popupDlg.pack();
      WindowUtil.centerWindow(popupDlg);
      popupDlg.setVisible(true);
    }
    catch (Exception ex)
    {
      handleException(ex);
    }  
  }


  /**
   * Exception handling for this class.
   * 
   * @param t the Throwable to handle
   */
  private void handleException(Throwable t)
  {
    new ProcessException(t);
  }


  /**
   * Mouse listener for this class. 
   * 
   * We want a popup plot to show up with a double-click
   * on any of the main effect plots.
   */
  class MyMouseListener extends MouseAdapter 
  {
    public void	mouseClicked(MouseEvent e)
    {
      if (SwingUtilities.isLeftMouseButton(e))
      {
        if (e.getClickCount() == 2) 
        {
          // The cast holds because this listener is only added to the VdocChartPanel cells built
          // in getPlotPanel.
          showPopupPlot((VdocChartPanel)e.getComponent());        
        }
      }
    }
    public void	mousePressed(MouseEvent e) {}
    public void	mouseReleased(MouseEvent e) {}
  }
}
