/*
 * Supplies actual-versus-predicted response points for one task and response, plus a y = x
 * reference line spanning their range. updateData fetches both arrays, loads them into the first
 * collection as one XY series, and builds a two-point diagonal in the second. ScatterPlot draws
 * both collections, and the export methods present the points as two-column rows.
 */
package vdoc.post.doe;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.post.ExportDataSource;
import vdoc.post.UpdateDataSource;

public class ScatterData extends UpdateDataSource implements ExportDataSource {

    private int nTaskID = 0;
    private int nRespID = 0;

    public ScatterData(int taskId, int respId) {
        super(false);
        // Both collections must exist before updateData, which casts and clears them.
        dataSet1 = new XYSeriesCollection();
        dataSet2 = new XYSeriesCollection();
        nTaskID = taskId;
        nRespID = respId;
        updateData();
    }

    protected void updateData() {
        try {
            double daValues[][] = new double[2][];

            daValues[0] = getResultDB().getActResp(nTaskID, nRespID);
            daValues[1] = getResultDB().getPredResp(nTaskID, nRespID);

            // Missing or unequal-length arrays are replaced by empty ones, so the loops below
            // never index past either array.
            if ((daValues[0] == null) || (daValues[1] == null) || (daValues[0].length != daValues[1].length)) {
                daValues[0] = new double[0];
                daValues[1] = new double[0];
            }

            ((XYSeriesCollection)dataSet1).removeAllSeries();
            // An XYSeries built from a key alone keeps its items sorted by x, so points and
            // exported rows come out in ascending actual order.
            var scatterData = new XYSeries("ScatterData");
            for (int i = 0; i < daValues[0].length; i++) {
                scatterData.add(daValues[0][i], daValues[1][i]);
            }
            ((XYSeriesCollection)dataSet1).addSeries(scatterData);

            //Get Min and Max Values
            double dMinX = 1.0E10;
            double dMaxX = -1.0E10;

            // Min and max cover both actual and predicted values, so the diagonal spans every
            // point: actual {2, 5} and predicted {3, 4} give a line from (2, 2) to (5, 5). With no
            // points the seeds remain and the line runs from (1.0E10, 1.0E10) to (-1.0E10,
            // -1.0E10).
            for (int i = 0; i < daValues[0].length; i++) {
                dMinX = Math.min(dMinX, daValues[0][i]);
                dMaxX = Math.max(dMaxX, daValues[0][i]);
                dMinX = Math.min(dMinX, daValues[1][i]);
                dMaxX = Math.max(dMaxX, daValues[1][i]);
            }

            ((XYSeriesCollection)dataSet2).removeAllSeries();
            var lineData = new XYSeries("LineData");
            lineData.add(dMinX, dMinX);
            lineData.add(dMaxX, dMaxX);
            ((XYSeriesCollection)dataSet2).addSeries(lineData);

        } catch (NtvDBLockException ne) {
            trc.dbg(1, "(ScatterData)  NtvDBLockException occurred");
            trc.dbg(2, ne);
        } catch (NtvException ne) {
            handleException(ne);
            trc.dbg(1, "(ScatterData)  NtvException occurred");
            trc.dbg(2, ne);
        }
    }

    public Dataset getScatterData() {
        return this.dataSet1;
    }

    public Dataset getLineData() {
        return this.dataSet2;
    }

    public String[] getDataHeaders() {
        String[] dataHeaders = new String[2];
        dataHeaders[0] = "ActualResponse";
        dataHeaders[1] = "PredictedResponse";

        return dataHeaders;
    }

    public List getExportData() {
        // Reads the single series at index 0, which updateData always adds; each row holds the x
        // value and then the y value.
        XYSeries series = ((XYSeriesCollection)dataSet1).getSeries(0);
        int itemCount = series.getItemCount();
        List exportData = new ArrayList();

        for (int i = 0; i < itemCount; i++) {
            List dataRow = new ArrayList();
            dataRow.add(series.getDataItem(i).getX());
            dataRow.add(series.getDataItem(i).getY());
            exportData.add(dataRow);
        }

        return exportData;
    }
}
