/*
 * Supplies the objective-history chart with data for one task. Rows read from the result database
 * become an objective line series, plus point series that mark each iteration feasible or violated
 * by comparing its weighted c/t value with the task's CT minimum. The constructor loads that
 * minimum through setTaskID, builds the two collections and runs a first updateData. For a live
 * view of a task whose run status is 0 or 1, it then calls startData. Each updateData call
 * re-reads the whole history, merges it into the existing series, and marks the source done once
 * the status leaves 0 and 1.
 */
package vdoc.post.objective;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.post.ExportDataSource;
import vdoc.post.UpdateDataSource;

public class ObjectiveData extends UpdateDataSource implements ExportDataSource {

    /**
     * Design-type codes compared against column 2 of each history row; rows with any code other
     * than CONTINUOUS are kept out of the feasible and violated continuous series.
     */
    private final double CONTINUOUS = 0.;

    private final double DISCRETE = 1.;

    private final double NON_DISCR = -1.;

    /**
     * Feasibility bound loaded per task in setTaskID; a row is feasible when its weighted c/t is
     * at most this value, so with 0.0 a value of 0.0 is feasible and 0.1 is violated.
     */
    private double dCTMin = 0.0d;

    private int nTaskID = 0;

    /**
     * Line series over all iterations, with x being the row index in the history buffer; it is the
     * only series in dataSet1 and the one exported.
     */
    private XYSeries objSeries = new XYSeries("Objective");

    /**
     * Added to dataSet2 in the order feasible, violated, feasible discrete, violated discrete, so
     * they are series 0 to 3 there; the discrete pair holds at most one point, for the last
     * iteration.
     */
    private XYSeries feasSeries = new XYSeries("Feasible");
    private XYSeries violSeries = new XYSeries("Violated");
    private XYSeries feasDiscrSeries = new XYSeries("FeasibleDiscr");
    private XYSeries violDiscrSeries = new XYSeries("ViolatedDiscr");

    public ObjectiveData(int pTaskID, boolean isLive, int nPlot) {

        super(isLive, nPlot);
        setTaskID(pTaskID);

        // A task id of zero or below stops here, after setTaskID has already queried the database,
        // and this class assigns neither dataset.
        if (getTaskID() <= 0) {
            return;
        }
        dataSet1 = new XYSeriesCollection();
        dataSet2 = new XYSeriesCollection();

        ((XYSeriesCollection)dataSet2).addSeries(feasSeries);
        ((XYSeriesCollection)dataSet2).addSeries(violSeries);
        ((XYSeriesCollection)dataSet1).addSeries(objSeries);
        ((XYSeriesCollection)dataSet2).addSeries(feasDiscrSeries);
        ((XYSeriesCollection)dataSet2).addSeries(violDiscrSeries);
        
        try {
            updateData();
            int taskStatus = getTaskDB().getRunStatus(getTaskID());
            // Only a live view of a task with run status 0 or 1 starts periodic updates; any other
            // status gets just the single load above.
            if (isLive && ((taskStatus == 0) || (taskStatus == 1))) {
                startData();
            }
        }
        catch (NtvDBLockException ex) {
            trc.dbg(1, "(ObjectiveData)  NtvException occurred");
            trc.dbg(2, ex);
        }
        catch (NtvException ex) {
            trc.dbg(1, "(ObjectiveData)  NtvException occurred");
            trc.dbg(2, ex);
        }
    }

    private double getCTMin() {
        return dCTMin;
    }

    private int getTaskID() {
        return nTaskID;
    }

    private void setCTMin(double dCTMin) {
        this.dCTMin = dCTMin;
    }

    /**
     * set up history data
     * dResBuffer[][]
     *   [][0] - Objective
     *   [][1] - weighted c/t
     *   [][2] - design type (continuous, discrete)
     */
    private void setupHistData(double dResBuffer[][]) {
        int i, j, k;
        int nLen;
        int nFeasDiscr = 0;
        int nViolDiscr = 0;
        double dObjDiscr = 0.;
        double dDesType = 0.;
        int nFeas = 0;
        int nViol = 0;
        int nCount = 0;

        // Needs at least two rows with the first two non-null; otherwise the series stay as they
        // were.
        if ((dResBuffer != null) 
                && (dResBuffer.length >= 2)
                && (dResBuffer[0] != null)
                && (dResBuffer[1] != null)) {
        }
        else {
            return;
        }

        nLen = dResBuffer.length;
        try {
            // get last valid values
            try {
                // Only the last row decides the discrete markers; a type that is neither
                // CONTINUOUS nor DISCRETE, such as NON_DISCR, counts as violated whatever its c/t.
                double dLastVal = dResBuffer[nLen - 1][1];
                double dLastDesType = dResBuffer[nLen - 1][2];
                dDesType = dLastDesType;
                if(dLastDesType != CONTINUOUS) {
                    if ((dLastDesType == DISCRETE) && (dLastVal <= getCTMin()))
                        nFeasDiscr++;
                    else
                        nViolDiscr++;
                }
            }
            catch (ArrayIndexOutOfBoundsException aex) {
                // A last row with fewer than three columns leaves both discrete counts at zero, so
                // the discrete markers are not touched.
                nFeasDiscr = nViolDiscr = 0;
            }

            for (i = 0; i < nLen; i++) {
                if (dResBuffer[i][2] != CONTINUOUS)
                    continue;
                if (dResBuffer[i][1] > getCTMin())
                    nViol++;
                else
                    nFeas++;
            }

            // update objective plot
            nCount = objSeries.getItemCount();

            // Rows already plotted (index below nCount from earlier calls) are refreshed in place;
            // j and k walk feasSeries and violSeries in step with the continuous rows, so each
            // existing point is matched to its row by order.
            for (i = 0, j = 0, k = 0; i < nCount; i++)  {
                if (objSeries.getY(i).doubleValue() != dResBuffer[i][0])
                    objSeries.updateByIndex(i, new Double(dResBuffer[i][0]));

                if (dResBuffer[i][2] != CONTINUOUS)
                    continue;
                if (dResBuffer[i][1] <= getCTMin()) {
                    // feasible
                    if (((feasSeries.getItemCount() > j)) &&
                         (feasSeries.getY(j).doubleValue() != dResBuffer[i][0]))
                        feasSeries.updateByIndex(j, new Double(dResBuffer[i][0]));
                    else if ((feasSeries.getItemCount() <= j) && (violSeries.getItemCount() > k)) {
                        // move data from viol to feas
                        feasSeries.add(i, dResBuffer[i][0]);
                        violSeries.delete(k, k);
                        k--;
                    }

                    j++;
                } else {
                    // violated
                    if (((violSeries.getItemCount() > k)) &&
                         (violSeries.getY(k).doubleValue() != dResBuffer[i][0]))
                        violSeries.updateByIndex(k, new Double(dResBuffer[i][0]));

                    k++;
                }
            }
            
            // Rows beyond the previously plotted count are appended with x equal to the row index,
            // e.g. a buffer growing from 5 to 7 rows adds points 5 and 6.
            for (i = nCount; i < nLen; i++)
               objSeries.add(i, dResBuffer[i][0]);

            feasSeries.getItemCount();
            violSeries.getItemCount();

            // New continuous rows are sorted into the two point series with the same at-most-CTMin
            // test used for the counts above.
            for (i = nCount; i < nLen; i++)  {
                if (dResBuffer[i][2] != CONTINUOUS)
                    continue;
                if (dResBuffer[i][1] > getCTMin())
                    violSeries.add(i, dResBuffer[i][0]);
                else
                    feasSeries.add(i, dResBuffer[i][0]);
            }
            // Runs only when the last row is non-continuous; its marker goes into exactly one of
            // the two discrete series and the other is emptied, so a change from violated to
            // feasible moves the single point.
            if (nFeasDiscr > 0 || nViolDiscr > 0) {
                // check discr design points
                if (dDesType == DISCRETE && dResBuffer[nLen-1][1] <= getCTMin()) {
                    if (feasDiscrSeries.getItemCount() == 0) {
                        feasDiscrSeries.add(nLen-1, dResBuffer[nLen-1][0]);
                        violDiscrSeries.delete(0, violDiscrSeries.getItemCount()-1);
                    }
                    else if (feasDiscrSeries.getY(0).doubleValue() != dResBuffer[nLen - 1][0])
                        feasDiscrSeries.updateByIndex(0, new Double(dResBuffer[nLen - 1][0]));
                } else {
                    if (violDiscrSeries.getItemCount() == 0) {
                        violDiscrSeries.add(nLen-1, dResBuffer[nLen-1][0]);
                        feasDiscrSeries.delete(0, feasDiscrSeries.getItemCount()-1);
                    }
                    else if (violDiscrSeries.getY(0).doubleValue() != dResBuffer[nLen - 1][0])
                        violDiscrSeries.updateByIndex(0, new Double(dResBuffer[nLen - 1][0]));
                }
            }    
        }
        catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Also reads the CT minimum for the new id; a database failure is only traced and keeps the
     * previous minimum.
     */
    public void setTaskID(int pTaskID) {
        nTaskID = pTaskID;
        try {
            setCTMin(getTaskDB().getCTMin(getTaskID()));
        }
        catch (NtvDBLockException ex) {
            trc.dbg(1, "(ObjectiveData)  Exception");
            trc.dbg(2, ex);
        }
        catch (NtvException ex) {
            trc.dbg(1, "(ObjectiveData)  Exception");
            trc.dbg(2, ex);
        }
    }

    @Override
    public void updateData() {
        int taskStatus = 0;
        try {
            // The full history is fetched on every call and merged by setupHistData, so the work
            // grows with the number of iterations.
            double dResBuffer[][] = getResultDB().getObjHistInfo(getTaskID());

            setupHistData(dResBuffer);

            // Once isDone is set the run status is no longer queried; any status other than 0 or 1
            // marks the run finished.
            if (isDone == false) {
                taskStatus = getTaskDB().getRunStatus(getTaskID());
                if ((taskStatus != 0) && (taskStatus != 1))
                    isDone = true;
            }
        }
        catch (NtvDBLockException ex) {
            trc.dbg(1, "(ObjectiveData)  NtvException occurred");
            trc.dbg(2, ex);
        }
        catch (NtvException ex) {
            trc.dbg(1, "(ObjectiveData)  NtvException occurred");
            trc.dbg(2, ex);
        }
        catch (Exception ex) {
            trc.dbg(1, "(ObjectiveData)  NtvException occurred");
            trc.dbg(2, ex);
        }
    }

    public XYSeriesCollection getData() {
        return (XYSeriesCollection) dataSet1;
    }

    /**
     * Holds the four feasible and violated point series; ObjectivePlot draws it as a second
     * dataset on the same range axis.
     */
    public XYSeriesCollection getPointData() {
        return (XYSeriesCollection) dataSet2;
    }

    public String[] getDataHeaders() {
        String headers[] = new String[2];
        headers[0] = "DesignIteration";
        headers[1] = "Objective";
        return headers;
    }

    /**
     * Each exported row is a two-element list of an objective point's x (iteration index) and y,
     * in series order, matching getDataHeaders.
     */
    public List getExportData() {
        List xyData = objSeries.getItems();
        List exportData = new ArrayList();

        for (int i = 0; i < xyData.size(); i++) {
            List line = new ArrayList();
            line.add(((XYDataItem)xyData.get(i)).getX());
            line.add(((XYDataItem)xyData.get(i)).getY());
            exportData.add(line);
        }
        return exportData;
    }

}
