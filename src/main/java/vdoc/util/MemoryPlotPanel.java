/*
 * Shows a line chart of the JVM's total and free heap memory in megabytes. A Swing timer started
 * by the constructor adds one sample to each series every second. Each series keeps at most 60
 * points, so the chart covers roughly the last minute. The chart panel replaces the library's
 * popup menu with one built from localized labels. Any exception raised while the chart is built
 * goes to handleException, and the panel is then left without a chart.
 */
package vdoc.util;

/**
 *	Dynamic memory plot.
 */
public class MemoryPlotPanel extends javax.swing.JPanel {
        
    /**
     * Added to the dataset first, so it is series 0 and is drawn in red; free is series 1 and is
     * drawn in green.
     */
    private org.jfree.data.time.TimeSeries total;		// total
    private org.jfree.data.time.TimeSeries free;		// free
    
    public MemoryPlotPanel() {
        
        try {
            
            total = new org.jfree.data.time.TimeSeries(InterUtil.getVdocString("JVM_Total_Memory"), org.jfree.data.time.Millisecond.class);
            // Once 60 points are present, each new point makes the series drop its oldest one.
            total.setMaximumItemCount(60);
            free = new org.jfree.data.time.TimeSeries(InterUtil.getVdocString("JVM_Free_Memory"), org.jfree.data.time.Millisecond.class);
            free.setMaximumItemCount(60);
            
            org.jfree.data.time.TimeSeriesCollection dataset = new org.jfree.data.time.TimeSeriesCollection();
            dataset.addSeries(total);
            dataset.addSeries(free);
            
            org.jfree.chart.axis.DateAxis domain = new org.jfree.chart.axis.DateAxis(InterUtil.getVdocString("Time"));
            
            org.jfree.chart.axis.NumberAxis range = new org.jfree.chart.axis.NumberAxis(InterUtil.getVdocString("Memory_MBytes"));
            
            // Draws lines only, with no point markers.
            org.jfree.chart.renderer.xy.XYItemRenderer renderer = new org.jfree.chart.renderer.xy.XYLineAndShapeRenderer(true, false);
            
            renderer.setSeriesPaint(0, java.awt.Color.red);
            renderer.setSeriesPaint(1, java.awt.Color.green);
            
            org.jfree.chart.plot.XYPlot subplot = new org.jfree.chart.plot.XYPlot(dataset, domain, range, renderer);
            // Automatic range with zero margins makes the time axis run exactly from the oldest
            // sample to the newest.
            domain.setAutoRange(true);
            domain.setLowerMargin(0.0);
            domain.setUpperMargin(0.0);
            domain.setTickLabelsVisible(true);
            // Integer tick units, since the values are always whole megabytes.
            range.setStandardTickUnits(org.jfree.chart.axis.NumberAxis.createIntegerTickUnits());
            
            // The final true adds a legend that names the two series.
            org.jfree.chart.JFreeChart chart = new org.jfree.chart.JFreeChart(InterUtil.getVdocString("JVM_Memory_Usage"),
                org.jfree.chart.JFreeChart.DEFAULT_TITLE_FONT, subplot, true);
            
            chart.setBackgroundPaint(getBackground());
            
            org.jfree.chart.ChartPanel chartPanel =
                new org.jfree.chart.ChartPanel(chart) {
                
                // The flags enable, in order, Properties, Save as, Print and Reset Size. Items are
                // added as Properties, Reset Size, Print, Save as, with a separator before Print
                // or Save as only when an earlier item exists. With all four flags true the menu
                // is Properties, Reset Size, separator, Print, separator, Save as; with only p2 it
                // is just Save as.
                protected javax.swing.JPopupMenu createPopupMenu(boolean p1, boolean p2, boolean p3, boolean p4) {
                    
                    // create the pop up menu
                    javax.swing.JPopupMenu result = new javax.swing.JPopupMenu(InterUtil.getVdocString("Chart"));
                    javax.swing.JMenuItem item = null;
                    boolean separator = false;

                    if (p1) {
                        item = new javax.swing.JMenuItem(InterUtil.getVdocString("Properties..."));
                        
                        item.setActionCommand(PROPERTIES_COMMAND);
                        // The listener is the chart panel itself, so its inherited action handling
                        // acts on these inherited command names.
                        item.addActionListener(this);
                        result.add(item);
                        separator = true;
                    }
                    if (p4) {
                        item = new javax.swing.JMenuItem(InterUtil.getVdocString("Reset_Size"));
                        item.setActionCommand(ZOOM_RESET_BOTH_COMMAND);
                        item.addActionListener(this);
                        result.add(item);
                        separator = true;
                    }
                    if (p3) {
                        if (separator) {
                            result.addSeparator();
                            separator = false;
                        }
                        item = new javax.swing.JMenuItem(InterUtil.getVdocString("Print..."));
                        
                        item.setActionCommand(PRINT_COMMAND);
                        item.addActionListener(this);
                        result.add(item);
                        separator = true;
                    }
                    if (p2) {
                        if (separator) {
                            result.addSeparator();
                            separator = false;
                        }
                        item = new javax.swing.JMenuItem(InterUtil.getVdocString("Save_as..."));
                        
                        item.setActionCommand(SAVE_COMMAND);
                        item.addActionListener(this);
                        result.add(item);
                        separator = true;
                    }
                    return result;
                }
            
        };
            // add the chart to a panel...
            setLayout(new java.awt.BorderLayout());
            add(chartPanel, java.awt.BorderLayout.CENTER);
            // Asks for 60% of the chart's default width and 50% of its height; a 680 by 420 chart
            // panel gives 408 by 210.
            setPreferredSize(new java.awt.Dimension((int)(0.6 * chartPanel.getPreferredSize().getWidth()),
                (int)(0.5 * chartPanel.getPreferredSize().getHeight())));
            
            // set timer to automatically update the graph data
            DataGenerator dataGenerator = new DataGenerator();
            // The timer starts here and fires its events on the Swing event thread.
            dataGenerator.start();
            
        } catch (Exception e) {
            
            handleException(e);
        }
    }
    
    
/*
     *  Add a total memory observation to the series.
     *
     *  @param value	input double value (MB)
     */
    private void addTotalObservation(double value) {
        // Each point is stamped with the current millisecond.
        total.add(new org.jfree.data.time.Millisecond(), value);
    }
    
/*
     *  Add a free memory observation to the series.
     *
     *  @param value	input double value (MB)
     */
    private void addFreeObservation(double value) {
        free.add(new org.jfree.data.time.Millisecond(), value);
    }
    
    protected void handleException(Throwable e) { new ProcessException(e); }
    
    /*
     *	ActionEvent listener for the DataGenerator.
     */
    class DataGenerator extends javax.swing.Timer implements java.awt.event.ActionListener {
        
        DataGenerator() {
            // 1000 ms between firings; the listener is added afterward, because this cannot be
            // passed to the super constructor.
            super(1000, null);
            addActionListener(this);
        }
        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            
            // Free memory within the heap currently allocated, not within the maximum heap.
            long mem = Runtime.getRuntime().freeMemory();
            long total = Runtime.getRuntime().totalMemory();
            
            
            // Long division truncates before the value becomes a double, so 268,435,455 bytes
            // plots as 255 MB.
            addTotalObservation(total / (1024 * 1024));		// total
            addFreeObservation(mem / (1024 * 1024));		// free
        }
    }
}
