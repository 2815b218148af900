/*
 * Fits f1 over the DOE task's design points by least squares with Commons Math, through the normal
 * equations, and compares the result with what the DOE plot data classes report for response 0.
 * From the design rows it derives the coefficients, the hat matrix and the residual variance, and
 * these in turn give the expected value of every plotted quantity. The class rule must have run
 * the tasks first.
 */
package vdoc.post.doe;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

import vdoc.post.RunResults;
import vdoc.vdocdb.NtvTask;

/**
 * The DOE plots of response f1 of the DOE run (composite design, full quadratic model) show the
 * least-squares fit of the run's design points: coefficients, actual vs predicted, main effects and
 * the seven residual diagnostics, checked against a fit computed here.
 */
public class DoeDiagnosticsTest {

    @ClassRule
    public static final TestRule RESULTS = RunResults.project();

    /**
     * Reads one residual measure per design from row 0 of the ResidualData bar dataset of the DOE
     * task's response 0, in column order.
     */
    private static double[] bars(int type) {
        ResidualData data = new ResidualData(type, RunResults.doeTask, 0);
        double[] v = new double[data.getBarData().getColumnCount()];
        for (int i = 0; i < v.length; i++) {
            v[i] = data.getBarData().getValue(0, i).doubleValue();
        }
        return v;
    }

    @Test
    public void plotsShowTheLeastSquaresFitOfTheDesign() throws Exception {
        NtvTask tasks = new NtvTask();
        tasks.getDesignMatrices(RunResults.doeTask);
        double[][] x = tasks.getDvarMatrix();
        // p = 6 is the number of terms of a full quadratic in two inputs, the columns of each row
        // built below.
        int n = x.length, p = 6;
        double[][] rows = new double[n][];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            double a = x[i][0], b = x[i][1];
            // Columns follow the order of the names array below, so coefficient k belongs to
            // names[k].
            rows[i] = new double[] {1, a, b, a * b, a * a, b * b};
            y[i] = RunResults.f1(a, b);
        }
        RealMatrix xm = MatrixUtils.createRealMatrix(rows);
        // (XᵀX)⁻¹ serves both the coefficients (XᵀX)⁻¹Xᵀy and the standard errors sqrt(s² ·
        // inv[k][k]).
        RealMatrix inv = MatrixUtils.inverse(xm.transpose().multiply(xm));
        double[] coeff = inv.multiply(xm.transpose()).operate(y);
        double[] fitted = xm.operate(coeff);
        // Hat matrix H = X(XᵀX)⁻¹Xᵀ; its diagonal entry h of each design is the leverage every
        // residual measure below uses.
        RealMatrix hat = xm.multiply(inv).multiply(xm.transpose());
        double sse = 0;
        for (int i = 0; i < n; i++) {
            sse += (y[i] - fitted[i]) * (y[i] - fitted[i]);
        }
        // Residual variance on n − p degrees of freedom, so the design needs more than six points.
        double s2 = sse / (n - p);

        List<?> terms = new CandleData(RunResults.doeTask, 0, new CandleDataModel()).getExportData();
        String[] names = {"Constant", "x1", "x2", "x1 * x2", "x1**2", "x2**2"};
        for (Object term : terms) {
            List<?> row = (List<?>) term;
            // Rows are matched by term name, so the export order does not matter.
            int k = java.util.Arrays.asList(names).indexOf(row.get(0));
            assertEquals(String.valueOf(row.get(0)), coeff[k], (Double) row.get(1), 1e-8);
            assertEquals(Math.sqrt(s2 * inv.getEntry(k, k)), (Double) row.get(2), 1e-8);
        }

        XYSeries actPred = ((XYSeriesCollection) new ScatterData(RunResults.doeTask, 0).getScatterData()).getSeries(0);
        double[] residual = bars(ResidualData.RESIDUAL);
        double[] press = bars(ResidualData.PRESS);
        double[] hdiag = bars(ResidualData.HAT_DIAGONAL);
        double[] std = bars(ResidualData.STANDARDIZED);
        double[] stu = bars(ResidualData.STUDENTIZED);
        double[] rstu = bars(ResidualData.R_STUDENT);
        double[] cook = bars(ResidualData.COOKS_D);
        assertEquals(n, residual.length);
        for (int i = 0; i < n; i++) {
            double e = y[i] - fitted[i], h = hat.getEntry(i, i);
            // Variance with design i left out, from (n−p−1)s²₍ᵢ₎ = (n−p)s² − e²/(1−h); R-student
            // divides by it.
            double si2 = ((n - p) * s2 - e * e / (1 - h)) / (n - p - 1);
            int k = 0;
            // The scatter series need not follow the design order, so the point whose actual value
            // equals y[i] is searched for; with no match k stops at the last point and the asserts
            // fail.
            while (k < n - 1 && Math.abs(actPred.getX(k).doubleValue() - y[i]) > 1e-9) {
                k++;
            }
            assertEquals(y[i], actPred.getX(k).doubleValue(), 1e-9);
            assertEquals(fitted[i], actPred.getY(k).doubleValue(), 1e-8);
            assertEquals(e, residual[i], 1e-8);
            assertEquals(e / (1 - h), press[i], 1e-8);
            assertEquals(h, hdiag[i], 1e-10);
            assertEquals(e / Math.sqrt(s2), std[i], 1e-8);
            assertEquals(e / Math.sqrt(s2 * (1 - h)), stu[i], 1e-8);
            assertEquals(e / Math.sqrt(si2 * (1 - h)), rstu[i], 1e-6);
            // Cook's distance in its leverage form e²h / (p s² (1−h)²).
            assertEquals(e * e * h / (p * s2 * (1 - h) * (1 - h)), cook[i], 1e-8);
        }

        // main effect of x1: the mean of f1 over the designs at each level, levels scaled to -1..1
        XYSeries effect = new MIEffectData(RunResults.doeTask, 0).getEffectData()[0].getSeries(0);
        for (int item = 0; item < effect.getItemCount(); item++) {
            // Maps a scaled level back to [-2, 3]: -1 gives -2, 0 gives 0.5, 1 gives 3.
            double level = -2 + (effect.getX(item).doubleValue() + 1) * 2.5;
            double sum = 0;
            int count = 0;
            for (int i = 0; i < n; i++) {
                // Designs are grouped by level within 1e-9, and the mean of f1 over each group
                // must equal the plotted effect.
                if (Math.abs(x[i][0] - level) < 1e-9) {
                    sum += y[i];
                    count++;
                }
            }
            assertEquals(sum / count, effect.getY(item).doubleValue(), 1e-8);
        }
    }
}
