package vdoc.matrixplot;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import vdoc.plot3d.NumberLine;

/**
 * Displays a matrix of scatter charts, with histograms on the diagonal.
 */
public class ScatterGraph2D extends JPanel {

    private ArrayList chartList = null;

    private double[][] data;

    private String dataNames[];

    private JPanel parentPanel = null;

    /**
     * Constructor
     */
    public ScatterGraph2D(final double[][] data, String dataNames[],
            JPanel parent) {
        this.data = data;
        this.dataNames = dataNames;
        this.parentPanel = parent;
        // The panel is a square grid with one row and one column per variable, so data needs at
        // least dataNames.length rows.
        int maxIndex = dataNames.length;

        setLayout(new java.awt.GridLayout(maxIndex, maxIndex));
        chartList = new ArrayList();

        MouseInputAdapter mouseInputAdapter = null;
        mouseInputAdapter = new MouseInputAdapter();

        for (int row = 0; row < maxIndex; row++) {
            for (int column = 0; column < maxIndex; column++) {
                Chart singleHistoChart = null;
                // Diagonal cells hold histograms. Only off-diagonal cells get listeners, because
                // the handlers cast the event source to ScatterChart.
                if (column == row) {
                    singleHistoChart = getSingleHistoChart(convertDoublesToFloats(data[column]),
                                                           dataNames[column],
                                                           dataNames[row]);
                } else {
                    // The column variable goes on the x axis and the row variable on the y axis.
                    singleHistoChart = getSingleChart(convertDoublesToFloats(data[column]),
                                                      convertDoublesToFloats(data[row]),
                                                      dataNames[column],
                                                      dataNames[row]);
                    singleHistoChart.addMouseMotionListener(mouseInputAdapter);
                    singleHistoChart.addMouseListener(mouseInputAdapter);
                }
                // The order in chartList is row-major, and updateGraph relies on that to find each
                // chart by position.
                chartList.add(singleHistoChart);
                add(singleHistoChart);
            }
        }
    }

    /**
     * Get a single scatter chart
     * 
     * @param xArray
     *            x values
     * @param yArray
     *            y values
     * @param bottomAxisName
     *            x axis name
     * @param leftAxisName
     *            y axis name
     * @return the scatter chart
     */
    private ScatterChart getSingleChart(float[] xArray, float[] yArray,
            String bottomAxisName, String leftAxisName) {

        ScatterChart chart = new ScatterChart(true, true);
        chart.setHasLegend(false);
        setChart(chart, xArray, yArray, bottomAxisName, leftAxisName);
        return chart;
    }

    /**
     * Set up a single scatter chart
     * 
     * @param chart
     *            the scatter chart instance
     * @param xArray
     *            x values
     * @param yArray
     *            y values
     * @param bottomAxisName
     *            x axis name
     * @param leftAxisName
     *            y axis name
     */
    private void setChart(ScatterChart chart, float[] xArray, float[] yArray,
            String bottomAxisName, String leftAxisName) {

        chart.setXValues(xArray);
        // The axes are built from the data, so each chart's range matches its own values.
        chart.setLeftAxis(new NumberLine(leftAxisName, yArray, yArray.length,
                null));
        chart.setBottomAxis(new NumberLine(bottomAxisName, xArray, xArray.length, null));
        // Style 16842754 is also used for the histogram series in setHistoChart.
        chart.addYValues(yArray, 16842754, true);
        chart.repaint();
    }

    /**
     * Get a single histogram
     * 
     * @param myData
     *            data values
     * @param bottomAxisName
     *            x axis name
     * @param leftAxisName
     *            y axis name
     * @return the histogram
     */
    private HistoChart getSingleHistoChart(float[] myData, String bottomAxisName,
                               String leftAxisName) {

        HistoChart chart = new HistoChart(true, true);
        chart.setHasLegend(false);
        setHistoChart(chart, myData, bottomAxisName, leftAxisName);

        return chart;
    }

    /**
     * Set up a single histogram
     * 
     * @param chart
     *            the histogram instance
     * @param myData
     *            data values
     * @param bottomAxisName
     *            x axis name
     * @param leftAxisName
     *            y axis name
     */
    private void setHistoChart(HistoChart chart, float[] myData, String bottomAxisName,
            String leftAxisName) {

        NumberLine bottomAxis = new NumberLine(bottomAxisName, myData,
                myData.length, null);
        chart.setBottomAxis(bottomAxis);

        ArrayList myDataList = new ArrayList();
        ArrayList myPositions = new ArrayList();

        // count the values falling into each tick interval
        for (double myPosition = bottomAxis.minLabeledValue; (myPosition >= (float) bottomAxis.minValue)
                && (myPosition <= (float) bottomAxis.maxValue); myPosition += bottomAxis.majorTick) {
            float count = 0f;
            for (int myVal = 0; myVal < myData.length; myVal++) {
                // Parses the formatted label as a float; a format that does not give a number
                // would throw NumberFormatException.
                if ((myData[myVal] > new Float(bottomAxis.format(myPosition)) || myPosition == bottomAxis.minLabeledValue
                        && myData[myVal] >= new Float(bottomAxis.format(myPosition))) &&
                    myData[myVal] <= new Float(bottomAxis.format(myPosition + bottomAxis.majorTick)))
                    count = count + 1f;
            }
            // Bin positions are the left tick edges, and they become the histogram's x values.
            myPositions.add(new Float(myPosition));
            myDataList.add(Float.valueOf(count));
        }
        float[] myArray = new float[myDataList.size()];
        for (int index = 0; index < myArray.length; index++) {
            myArray[index] = ((Float) myDataList.get(index)).floatValue();
        }

        float[] myXArray = new float[myPositions.size()];
        for (int index = 0; index < myXArray.length; index++) {
            myXArray[index] = ((Float) myPositions.get(index)).floatValue();
        }

        chart.setXValues(myXArray);
        // The left axis is scaled to the counts, not to the data.
        chart.setLeftAxis(new NumberLine(leftAxisName, myArray, myArray.length,
                null));
        chart.addYValues(myArray, 16842754, true);

        chart.repaint();

    }

    /**
     * Get the chart list
     * 
     * @return A list of charts to get them from
     */
    public ArrayList getChartList() {
        return chartList;
    }

    /**
     * Convert double to float
     * 
     * @param array
     *            double array
     * @return float array
     */
    public static float[] convertDoublesToFloats(double[] array) {
        //return null, when array is null
        if (array == null)
            return null;
        float newArray[] = new float[array.length];
        for (int item = 0; item < array.length; item++) {
            newArray[item] = (float) array[item];
        }
        return newArray;
    }

    /**
     * set the current hit index to each scatter chart
     * 
     * @param index
     *            the hit index
     */
    public void updateGraph(int index) {
        // The loop visits every cell so that index1 stays aligned with the row-major chartList,
        // but it only updates off-diagonal scatter charts.
        int maxIndex = dataNames.length;
        int index1 = 0;
        for (int row = 0; row < maxIndex; row++) {
            for (int column = 0; column < maxIndex; column++) {
                if (column != row) {
                    ScatterChart singleChart = (ScatterChart) chartList.get(index1);
                    singleChart.setHitIndex(index);
                    singleChart.repaint();
                }
                index1++;
            }
        }
    }

    /**
     * Private class to handle mouse events.
     */
    private class MouseInputAdapter extends
            javax.swing.event.MouseInputAdapter {

        /**
         * Ignores mouse clicks.
         * 
         * @param e
         *            the mouse event
         */
        public void mouseClicked(MouseEvent e) {
        }

        /**
         * Create a new event based on this event and dispatch it to the
         * parent panel.
         * 
         * @param e
         *            the mouse event
         */
        public void mousePressed(MouseEvent e) {
            // Forwards press and release events to the parent panel, with coordinates converted to
            // its space. A null parentPanel would throw here.
            MouseEvent newEvent = SwingUtilities.convertMouseEvent(
                    (ScatterChart) e.getSource(), e, parentPanel);
            parentPanel.dispatchEvent(newEvent);
        }

        /**
         * Create a new event based on this event and dispatch it to the
         * parent panel.
         * 
         * @param e
         *            the mouse event
         */
        public void mouseReleased(MouseEvent e) {
            MouseEvent newEvent = SwingUtilities.convertMouseEvent((ScatterChart) e.getSource(), e,
                    parentPanel);
            parentPanel.dispatchEvent(newEvent);
        }

        /**
         * Process mouse movement. set up the point close to the cursor
         * 
         * @param e
         *            the mouse event
         */
        public void mouseMoved(MouseEvent e) {
            // Finding the hit point in one chart and then passing its index to all scatter charts
            // highlights the same observation in every cell. An index of -1 clears the highlight.
            ScatterChart chart = (ScatterChart) e.getSource();
            chart.setHitPt(e.getX(), e.getY());
            chart.render();
            int index = chart.getHitIndex();
            updateGraph(index);
        }

    }
}
