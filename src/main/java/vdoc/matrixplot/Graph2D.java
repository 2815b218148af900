/*
 * Builds a grid of line charts, each showing a one-dimensional slice of a response approximation.
 * For every selected response and every selected input, that input is swept across its interval
 * while all other inputs stay at the default point XDef, and a marker is placed at XDef itself.
 * The constructor samples the inputs, evaluates the responses and creates the charts in row-major
 * order. updateY later re-evaluates responses and markers for a new default point and pushes them
 * into the same chart objects in that same order.
 */
package vdoc.matrixplot;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import vdoc.plot3d.NumberLine;

public class Graph2D extends JPanel {

    /**
     * Charts in the order they were added to the panel, row by row; updateY relies on this order
     * to find each chart again by a running index.
     */
    private ArrayList chartList     =  null;
    /**
     * One sampled sweep per selected input, indexed by its position among the selected inputs,
     * each holding nGrid+1 values.
     */
    private float[][] x             =  null;
    /**
     * Response samples with one row per chart at index row*nC+column, aligned point for point with
     * the matching sweep in x.
     */
    private float[][] y             =  null;
    /**
     * Response evaluated at the unmodified default point, by row and column; paired with markX to
     * place each chart's marker.
     */
    private float[][] markY         =  null;
    private float[] markX           =  null;
    private String[] xString        =  null;
    private String[] yString        =  null;
    /**
     * Number of intervals per sweep; the sweeps hold nGrid+1 points so both interval ends are
     * included.
     */
    private int nGrid;
 
    public Graph2D(double[][] XInterval, double[] XDef,
                    String[] varXLabel, String[] varYLabel,
                    int nC, int nR, int[] isXVariable, int[] isYVariable, Approx2DPlot approximationEquation) {
        // GridLayout fills row by row, which matches the order in which charts are added at the
        // end of the constructor.
        this.setLayout(new GridLayout(nR, nC));
        double xval[] = new double[XDef.length];
        markY = new float[nR][nC];
        markX = new float[nC];
        xString = new String[nC];
        yString = new String[nR];
        nGrid =20;
        // The number of inputs flagged 1 must equal nC (and flagged responses nR below); more
        // selected inputs than nC throws ArrayIndexOutOfBoundsException here.
        x = new float[nC][nGrid+1];
        int iterslab;
        int nslab0;
        nslab0=0;
        for (int ii=0;ii<isXVariable.length;ii++)
        {
            if (isXVariable[ii]==1)
            {
                double inc;
                // For an interval of 0 to 10 and nGrid 20, inc is 0.5 and the sweep is 0, 0.5,
                // 1.0, ..., 10.
                inc = (XInterval[ii][1]-XInterval[ii][0])/(double)nGrid;
                for (iterslab=0; iterslab<nGrid+1; iterslab++)
                    x[nslab0][iterslab] = (float)(XInterval[ii][0]+iterslab*inc);
                nslab0++;
            }
        }
        // Filled response-major: for response row r and input column c, nslab reaches r*nC+c, the
        // same index used when building the charts.
        y = new float[nR*nC][nGrid+1];
        int iter;
        int nslab;
        nslab=0;
        for (int ii=0; ii<isYVariable.length;ii++)
        {
            if (isYVariable[ii]==1)
            {
                int nxslab = 0;
                for (int jj = 0; jj<isXVariable.length; jj++)
                {
                    if (isXVariable[jj]==1)
                    {
                        // Resetting to XDef for each input keeps every other input at its default,
                        // since the previous sweep left its own coordinate at the interval end.
                        for (int kk = 0; kk<XDef.length; kk++)
                        {
                            xval[kk] = XDef[kk];
                        }
                        for (iter = 0; iter<nGrid+1; iter++)
                        {
                            // jj indexes the full input vector, while nxslab indexes the sweeps of
                            // selected inputs only.
                            xval[jj] = (double)(x[nxslab][iter]);
                            // Task type 1 with RSA model order 4 uses getIthRespValue at
                            // getLastIter, other orders of task type 1 use getIthRespValueRSA, and
                            // any other task type uses getIthRespValue at iteration 0.
                            if (approximationEquation.getTaskType() == 1)
                            {
                                if (approximationEquation.getRSAModelOrder() == 4)
                                {
                                    y[nslab][iter] = (float)(approximationEquation.getIthRespValue(xval, ii, approximationEquation.getLastIter()));
                                }
                                else
                                {
                                    y[nslab][iter] = (float)(approximationEquation.getIthRespValueRSA(xval, ii));
                                }
                            }
                            else
                            {
                                    y[nslab][iter] = (float)(approximationEquation.getIthRespValue(xval, ii, 0));
                            }
                        }
                        nxslab++;
                        nslab++;
                    }
                }
            }
        }
        // Second pass records axis labels and the marker point for each chart, using the same
        // evaluation choice but at XDef with no swept coordinate.
        nslab = 0;
        for (int ii=0; ii<isYVariable.length;ii++)
        {
            if (isYVariable[ii]==1)
            {
                yString[nslab] = varYLabel[ii];
                int nxslab = 0;
                for (int jj = 0; jj<isXVariable.length; jj++)
                {
                    if (isXVariable[jj]==1)
                    {
                        xString[nxslab] = varXLabel[jj];
                        // The marker's x is the input's default value, so the marker sits where
                        // the swept curve crosses the default point.
                        markX[nxslab] = (float)XDef[jj];
                        if (approximationEquation.getTaskType() == 1)
                        {
                            if (approximationEquation.getRSAModelOrder() == 4)
                            {
                                markY[nslab][nxslab] = (float)(approximationEquation.getIthRespValue(XDef, ii, approximationEquation.getLastIter()));
                            }
                            else
                            {
                                markY[nslab][nxslab] = (float)(approximationEquation.getIthRespValueRSA(XDef, ii));
                            }
                        }
                        else
                        {
                            markY[nslab][nxslab] = (float)(approximationEquation.getIthRespValue(XDef, ii, 0));
                        }
                        nxslab++;
                    }
                }
                nslab++;
            }
        }
        chartList = new ArrayList();
        LineChart lc = null;
        for (int ii = 0; ii<nR; ii++)
        {
            for (int jj = 0; jj<nC; jj++)
            {
                // Chart at row ii, column jj pairs the sweep of input jj with the response row
                // jj+ii*nC.
                lc = getSingleChart(x[jj], y[jj+ii*nC], markX[jj], markY[ii][jj], xString[jj], yString[ii]);
                chartList.add(lc);
                this.add(lc);
            }
        }
    }

    private LineChart getSingleChart(float[] xd, float[] yd,
                                    float markX, float markY, String xString, String yString)     {
        // Both constructor flags are passed as true.
        LineChart chart = new LineChart(true,true);
        chart.setHasLegend(false);
        setChart(chart,xd,yd,markX,markY,xString,yString);
        return chart;
    }

    private void setChart(LineChart chart, float[] xd, float[] yd,
                                    float markX, float markY, String xString, String yString)   {
        chart.setXValues(xd);
        // Axes are built from the data arrays of this chart, so axis ranges follow the current
        // samples.
        chart.setLeftAxis(new NumberLine(yString, yd, yd.length, null));
        chart.setBottomAxis(new NumberLine(xString, xd, xd.length, null));
        // Under Chart's STYLE_ masks this value decodes to color 2 (blue), STYLE_THICK_1,
        // STYLE_MARK_FILL and STYLE_LINE_FULL.
        chart.addYValues(yd, 0x01010002, true);
        chart.setMarkPt(markX, markY);
        chart.repaint();
    }

    public ArrayList getChartList() {
        return chartList;
    }

    /**
     * Recomputes y, markX and markY in place for a new default point, keeping the sweeps and
     * labels from construction; nR, nC and the selection flags must match the constructor's or
     * charts and data rows are paired wrongly.
     */
    public void updateY(double[] XDef, int nC, int nR, int[] isXVariable, int[] isYVariable,
                        Approx2DPlot approximationEquation) {
        int iter;
        int nslab;
        nslab=0;
        double xval[] = new double[XDef.length];

        for (int ii=0; ii<isYVariable.length;ii++)
        {
            if (isYVariable[ii]==1)
            {
                int nxslab = 0;
                for (int jj = 0; jj<isXVariable.length; jj++)
                {
                    if (isXVariable[jj]==1)
                    {
                        // The swept coordinate is restored here because the previous input's sweep
                        // left xval at that input's interval end.
                        for (int kk = 0; kk<XDef.length; kk++)
                        {
                            xval[kk] = XDef[kk];
                        }
                        for (iter = 0; iter<nGrid+1; iter++)
                        {
                            xval[jj] = (double)(x[nxslab][iter]);
                            if (approximationEquation.getTaskType() == 1)
                            {
                                if (approximationEquation.getRSAModelOrder() == 4)
                                {
                                    y[nslab][iter] = (float)(approximationEquation.getIthRespValue(xval, ii, approximationEquation.getLastIter()));
                                }
                                else
                                {
                                    y[nslab][iter] = (float)(approximationEquation.getIthRespValueRSA(xval, ii));
                                }
                            }
                            else
                            {
                                    y[nslab][iter] = (float)(approximationEquation.getIthRespValue(xval, ii, 0));
                            }
                        }
                        nxslab++;
                        nslab++;
                    }
                }
            }
        }
        nslab = 0;
        for (int ii=0; ii<isYVariable.length;ii++)
        {
            if (isYVariable[ii]==1)
            {
                int nxslab = 0;
                for (int jj = 0; jj<isXVariable.length; jj++)
                {
                    if (isXVariable[jj]==1)
                    {
                        markX[nxslab] = (float)XDef[jj];
                        if (approximationEquation.getTaskType() == 1)
                        {
                            if (approximationEquation.getRSAModelOrder() == 4)
                            {
                                markY[nslab][nxslab] = (float)(approximationEquation.getIthRespValue(XDef, ii, approximationEquation.getLastIter()));
                            }
                            else
                            {
                                markY[nslab][nxslab] = (float)(approximationEquation.getIthRespValueRSA(XDef, ii));
                            }
                        }
                        else
                        {
                            markY[nslab][nxslab] = (float)(approximationEquation.getIthRespValue(XDef, ii, 0));
                        }
                        nxslab++;
                    }
                }
                nslab++;
            }
        }

        // k walks chartList in the same row-major order used when the charts were created.
        LineChart lc = null;
        int k = 0;
        for (int ii = 0; ii<nR; ii++)
        {
            for (int jj = 0; jj<nC; jj++)
            {
                lc = (LineChart)(chartList.get(k++));
                setChart(lc, x[jj], y[jj+ii*nC], markX[jj], markY[ii][jj], xString[jj], yString[ii]);
            }
        }
    }

    /**
     * Returns the internal array itself, so callers see later updateY results and changes they
     * make affect the charts.
     */
    public float[][] getXSet()
    {
        return x;
    }

    public float[][] getYSet()
    {
        return y;
    }

    public String[] getXString()
    {
        return xString;
    }

    public String[] getYString()
    {
        return yString;
    }
}
