/*
 * Supplies one per-point regression diagnostic for a task's response, chosen by a type code from 1
 * to 7, as chart data and export data. The constructor reads point and term counts from the result
 * database, creates two category datasets and calls updateData. updateData clears both datasets,
 * loads the diagnostic into the bar dataset with one category per design point and, for types with
 * limits, fills the line dataset with matching bound values. ResidualPlot draws both datasets, and
 * the export methods turn the bar dataset into two-column rows.
 */
package vdoc.post.doe;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.category.DefaultCategoryDataset;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.post.ExportDataSource;
import vdoc.post.UpdateDataSource;
import vdoc.util.InterUtil;

public class ResidualData extends UpdateDataSource implements ExportDataSource {

    /**
     * Type codes passed to the constructor; the switches here and in ResidualPlot map each one to
     * its data getter, series key, header and labels, and any other value throws
     * VdocRuntimeException.
     */
    public static final int RESIDUAL = 1;
    public static final int PRESS = 2;
    public static final int HAT_DIAGONAL = 3;
    public static final int STANDARDIZED = 4;
    public static final int STUDENTIZED = 5;
    public static final int R_STUDENT = 6;
    public static final int COOKS_D = 7;

    // Lower/upper limit lines for standardized, studentized and R-student residuals
    private final double RESIDUAL_BOUND = 3.0;

    // Limit line for Cook's D
    private final double COOKD_BOUND = 1.0;

    /**
     * First read from the database, then reset by setupResidualData to the length of the fetched
     * array, which the limit lines rely on.
     */
    private int nPoints;
    /**
     * Number of model terms, used only in the hat-diagonal bound.
     */
    private int nTerms;
    private int nTaskID;
    private int nType;
    private int nRespID;

    public ResidualData(int type, int taskId, int respId) {
        super(false);

        nPoints = 0;
        nTerms = 0;
        nTaskID = 0;
        nType = 0;
        nRespID = 0;
        try {
            nType = type;
            nRespID = respId;
            nTaskID = taskId;
            nPoints = getResultDB().getNumPoints(nTaskID);
            nTerms = getResultDB().getNumTerms(nTaskID, nRespID);
            // Both datasets must exist before updateData, which reads their row counts and casts
            // them.
            dataSet1 = new DefaultCategoryDataset();
            dataSet2 = new DefaultCategoryDataset();
            updateData();
        } catch (NtvDBLockException ne) {
            trc.dbg(1, "(ResidualData)  NtvDBLockException occurred");
            trc.dbg(2, ne);
        } catch (NtvException ne) {
            handleException(ne);
            trc.dbg(1, "(ResidualData)  NtvException occurred");
            trc.dbg(2, ne);
        }
    }

    /**
     * Adds one value per design point under categories "1" to nPoints, matching the bar categories
     * so each bound lines up with its bar. It must run after setupResidualData so that nPoints
     * equals the array length.
     */
    private void setupLimitData() {
        switch (nType) {
            case HAT_DIAGONAL:
                // The bound is 2p/n, so 3 terms and 12 points give 2*3/12 = 0.5 in every category;
                // with 0 points the quotient is not finite, but the loop adds nothing.
                double dBoundValue = 2.0 * (double) (nTerms) / ((double) nPoints);
                for (int idx = 0; idx < nPoints; idx++) {
                    ((DefaultCategoryDataset) (dataSet2)).addValue(dBoundValue, "Bound",
                        String.valueOf(idx + 1));
                }
                break;
            case STANDARDIZED:
            case STUDENTIZED:
            case R_STUDENT:
                // Two series form a symmetric band: each point gets -3.0 under LowerBound and 3.0
                // under UpperBound.
                for (int idx = 0; idx < nPoints; idx++) {
                    ((DefaultCategoryDataset) (dataSet2)).addValue(-RESIDUAL_BOUND,
                        "LowerBound", String.valueOf(idx + 1));
                    ((DefaultCategoryDataset) (dataSet2)).addValue(RESIDUAL_BOUND,
                        "UpperBound", String.valueOf(idx + 1));
                }
                break;
            case COOKS_D:
                for (int idx = 0; idx < nPoints; idx++) {
                    ((DefaultCategoryDataset) (dataSet2)).addValue(COOKD_BOUND, "Bound",
                        String.valueOf(idx + 1));
                }
                break;
        }
    }

    /**
     * Adds the array as a single bar series keyed by rSeriesKey, with item idx in category idx+1;
     * a null array sets nPoints to 0 and leaves the bar dataset empty.
     */
    private void setupResidualData(String rSeriesKey, double rValues[]) {
        if (rValues == null) {
            nPoints = 0;
            return;
        }
        nPoints = rValues.length;
        for (int idx = 0; idx < nPoints; idx++) {
            ((DefaultCategoryDataset) (dataSet1)).addValue(rValues[idx], rSeriesKey,
                String.valueOf(idx + 1));
        }
    }

    protected void updateData() {
        try {
            // Row 0 is removed count times because each removal shifts the remaining rows down, so
            // a repeated call rebuilds the data without duplicate series.
            int dataSetCount = ((DefaultCategoryDataset) (dataSet1)).getRowCount();
            for (int idx = 0; idx < dataSetCount; idx++) {
                ((DefaultCategoryDataset) (dataSet1)).removeRow(0);
            }

            dataSetCount = ((DefaultCategoryDataset) (dataSet2)).getRowCount();
            for (int idx = 0; idx < dataSetCount; idx++) {
                ((DefaultCategoryDataset) (dataSet2)).removeRow(0);
            }

            switch (nType) {
                // Residual and PRESS call no limit setup, so their line dataset stays empty after
                // the clearing above.
                case RESIDUAL:
                    setupResidualData("Residual", getResultDB().getResidual(nTaskID, nRespID));
                    break;
                case PRESS:
                    setupResidualData("PRESS", getResultDB().getPRESSResidual(nTaskID, nRespID));
                    break;
                case HAT_DIAGONAL:
                    setupResidualData("Hat Diagonal", getResultDB().getHDiag(nTaskID, nRespID));
                    setupLimitData();
                    break;
                case STANDARDIZED:
                    setupResidualData("Standardized", getResultDB().getStdResidual(nTaskID,nRespID));
                    setupLimitData();
                    break;
                case STUDENTIZED:
                    setupResidualData("Studentized", getResultDB().getStuResidual(nTaskID,nRespID));
                    setupLimitData();
                    break;
                case R_STUDENT:
                    setupResidualData("R-Student", getResultDB().getRStuResidual(nTaskID, nRespID));
                    setupLimitData();
                    break;
                case COOKS_D:
                    setupResidualData("Cook's D", getResultDB().getCookStat(nTaskID, nRespID));
                    setupLimitData();
                    break;
                default:
                    VdocRuntimeException ve = new VdocRuntimeException(InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"), String.valueOf(nType)));
                    throw ve;
            }
        } catch (NtvDBLockException ne) {
            trc.dbg(1, "(ResidualData)  NtvDBLockException occurred");
            trc.dbg(2, ne);
        } catch (NtvException ne) {
            trc.dbg(1, "(ResidualData)  NtvException occurred");
            trc.dbg(2, ne);
        }
    }

    public DefaultCategoryDataset getBarData() {
        return (DefaultCategoryDataset)dataSet1;
    }

    public DefaultCategoryDataset getLineData() {
        return (DefaultCategoryDataset)dataSet2;
    }

    /**
     * Names the two export columns: the point number and a type-specific value column.
     */
    public String[] getDataHeaders() {
        String[] dataHeaders = new String[2];
        dataHeaders[0] = "DesignPoint";
        switch(nType)
        {
            case RESIDUAL:
                dataHeaders[1] = "Residual";
                break;
            case PRESS:
                dataHeaders[1] = "PRESS";
                break;
            case HAT_DIAGONAL:
                dataHeaders[1] = "HATDiagonal";
                break;
            case STANDARDIZED:
                dataHeaders[1] = "StandardizedResidual";
                break;
            case STUDENTIZED:
                dataHeaders[1] = "StudentizedResidual";
                break;
            case R_STUDENT:
                dataHeaders[1] = "R-StudentResidual";
                break;
            case COOKS_D:
                dataHeaders[1] = "CooksDStatistic";
                break;
            default:
                VdocRuntimeException ve = new VdocRuntimeException(InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"), String.valueOf(nType)));
                throw ve;
        }

        return dataHeaders;
    }

    /**
     * Builds one row per bar category from the 1-based point number and row 0, the single
     * diagnostic series; a residual of 0.4 at the first point becomes [1.0, 0.4].
     */
    public List getExportData() {
        int columnCount = ((DefaultCategoryDataset)dataSet1).getColumnCount();

        List exportData = new ArrayList();

        for (int i = 0; i < columnCount; i++) {
            List dataRow = new ArrayList();
            dataRow.add(new Double(i + 1));
            dataRow.add(((DefaultCategoryDataset)dataSet1).getValue(0, i));

            exportData.add(dataRow);
        }

        return exportData;
    }
}
