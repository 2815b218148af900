package vdoc.post.doe;

import java.util.ArrayList;
import java.util.Arrays;

import org.jfree.data.Range;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * This class contains all of the data for main & interaction
 * effects plots.
 * 
 * The data is stored in an array of "Dataset" objects. At 
 * the moment, this means only an array of "XYSeries"
 * collection objects is contained here.
 */
public class MIEffectData
{
  private int nTaskID = 0;
  private int nRespID = 0;
  private int nDvarTot = 0;
  private int nDvarInd = 0;
  private int[] dvarTypes = null;
  private int nPnts = 0;
  private String[] dvarNames = null;
  private NtvResults resultDB = null;
  private NtvTask taskDB = null;
  protected Dataset[] dataSet = null;
  private Range yRange = null;


  /**
   * Creates the data for the main effect & interaction plots.
   *
   * Note, there will be N*(N+1)/2 data objects, including both
   * the main effect (N of these) and the interaction (N*(N-1)/2 of these)
   * objects.
   * 
   * @param taskID  the task ID
   * @param respID  the response ID
   *
   * @exception NtvException
   * @exception NtvDBLockException
   */
  public MIEffectData(int taskID, int respID) 
    throws NtvException, NtvDBLockException
  {
    // how many total dv's & response points ?
    nDvarTot = getTaskDB().getNumDvar(taskID);
    // nPnts is the expected row count, used to check both the design matrix and the response
    // vector in loadData.
    nPnts = getResultDB().getNumPoints(taskID); 

    // what types are the dv's?
    DvarRespListModel totModel = new DvarRespListModel(1, taskID, true);
    getResultDB().getDvarNameInfo(taskID, 0, totModel);    
    dvarTypes = new int[nDvarTot];
    for (int cnt = 0; cnt < nDvarTot; cnt++)
      dvarTypes[cnt] = totModel.getTypeAt(cnt);   

    // how many independent dv's (used for plotting format) ?
    DvarRespListModel indModel = new DvarRespListModel(1, taskID, true);
    getResultDB().getDvarNameInfo(taskID, 1, indModel);
    // nDvarInd sets the plot count and the grid size; dvarNames only holds names for these
    // independent dvars.
    nDvarInd = indModel.getNames().length;
    dvarNames = new String[nDvarInd];
    for (int cnt = 0; cnt < nDvarInd; cnt++)
      dvarNames[cnt] = indModel.getNameAt(cnt);

    // set-up the correct number of data data "container" objects
    int nSets = (int)((double)(nDvarInd * (nDvarInd+1)) / 2);
    dataSet = new XYSeriesCollection[nSets];
    for (int index1 = 0; index1 < nSets; index1++) 
      dataSet[index1] = new XYSeriesCollection();

    // save these for loading the data
    nTaskID = taskID;
    nRespID = respID;

    // load all of the plot data
    loadData();
  }


  /**
   * get the resultDB object, if one doesn't exists create one
   */
  private NtvResults getResultDB()
  {
    // The database access object is created lazily once and then reused for every later query.
    if (resultDB == null)
      resultDB = new NtvResults();

    return resultDB;
  }


  /**
   * get the taskDB object, if one doesn't exists create one
   */
  private NtvTask getTaskDB()
  {
    if (taskDB == null)
      taskDB = new NtvTask();

    return taskDB;
  }


  /**
   * Exception handling for this class.
   *
   * @param t - the Throwable to handle
   */  
  private void handleException(Throwable t)
  {
    new ProcessException(t);
  }


  /**
   * For each of the dvar/response pairings, get the data for
   * the plots and place in the correct XYSeriesCollection 
   * container. This method is used to load all of the data.
   *  
   * @exception NtvException
   * @exception NtvDBLockException
   */
  private void loadData()
    throws NtvException, NtvDBLockException
  {
    // we need input matrix for processing
    getTaskDB().getDesignMatrices(nTaskID);
    double[][] dvarMat = getTaskDB().getDvarMatrix();
    if (dvarMat == null)
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Unexpected_null_pointer_provided")
      );
    if (dvarMat.length != nPnts)
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Invalid_array_size_provided")
      );
    // Reading dvarMat[0] assumes at least one row; when nPnts is 0, an empty matrix passes the
    // length check and this line throws.
    if (dvarMat[0].length != nDvarTot)
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Invalid_array_size_provided")
      );

    // get the actual response vector
    double[] actualResp = getResultDB().getActResp(nTaskID, nRespID);
    if (actualResp == null)
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Unexpected_null_pointer_provided")
      );
    if (actualResp.length != nPnts)
      throw new VdocRuntimeException(
         InterUtil.getVdocString("Invalid_array_size_provided")
      );

    // we need the bounds of each of the dvar columns for scaled
    // dvar values
    double[][] dvarBounds = new double[nDvarTot][];
    for (int cnt = 0; cnt < nDvarTot; cnt++)
      dvarBounds[cnt] = getMatColBounds(cnt, dvarMat);

    // track bounds for lowest/highest response overall for Y axis
    // consistency later
    double[] respBnds = new double[2];
    // The bounds start inverted so that the first real value replaces both ends. If nothing is
    // plotted, yRange stays (MAX_VALUE, -MAX_VALUE).
    respBnds[0] = Double.MAX_VALUE;
    respBnds[1] = -(Double.MAX_VALUE);

    // plot each main effect dvar/response
    int numPlot = 0;
    XYSeries theSeries;
    for (int index1 = 0; index1 < nDvarTot; index1++) 
    {
      // Only dvars of type 20 are plotted. The number of type-20 dvars must equal nDvarInd, or
      // numPlot runs past or short of the nSets slots allocated in the constructor.
      if (dvarTypes[index1] == 20)
      {
        ((XYSeriesCollection)dataSet[numPlot]).removeAllSeries();
        theSeries = new XYSeries("EffectData");
        ArrayList xValues = new ArrayList();
        ArrayList yValues = new ArrayList();
        
        setupPlotData(
          xValues, yValues,
          index1, index1,
          dvarMat, dvarBounds,
          actualResp
        );
        // The y bounds are taken after averaging, so the shared axis covers the plotted means and
        // not the raw responses.
        updateArrayBounds(respBnds, getArrayBounds(yValues));

        for (int index2 = 0; index2 < xValues.size(); index2++)
          theSeries.add(
            ((Double)xValues.get(index2)).doubleValue(), 
            ((Double)yValues.get(index2)).doubleValue()
          );

        // force update
        ((XYSeriesCollection)dataSet[numPlot]).addSeries(theSeries);
        numPlot++;
      }
    }

    // plot attached interactions
    for (int index1 = 0; index1 < nDvarTot; index1++) 
    {
      for (int index2 = index1+1; index2 < nDvarTot; index2++) 
      {
        // plot response = f(dvar1 * dvar2)
        if (dvarTypes[index1] == 20 && 
            dvarTypes[index2] == 20)
        {
          ((XYSeriesCollection)dataSet[numPlot]).removeAllSeries();
          theSeries = new XYSeries("EffectData");
          ArrayList xValues = new ArrayList();
          ArrayList yValues = new ArrayList();

          setupPlotData(
            xValues, yValues,
            index1, index2,
            dvarMat, dvarBounds,
            actualResp
          );
          // update consistency bounds
          updateArrayBounds(respBnds, getArrayBounds(yValues));

          for (int index3 = 0; index3 < xValues.size(); index3++)
            theSeries.add(
              ((Double)xValues.get(index3)).doubleValue(), 
              ((Double)yValues.get(index3)).doubleValue()
            );

          // force update
          ((XYSeriesCollection)dataSet[numPlot]).addSeries(theSeries);
          numPlot++;
        }
      }
    }

    // construct the y range object 
    yRange = new Range(respBnds[0], respBnds[1]);
  }


  /**
   * Get the min & max coordinates of data points for the given array.
   *
   * @param inArray  the input array to check for the bounds
   * @return double[] an array of double[min, max], where the min and max
   *                  reflect the minimum and maximum values present in the
   *                  given "inArray".
   */
  private double[] getArrayBounds(double[] inArray)
  {
    // For an empty input, the result is the inverted pair (MAX_VALUE, -MAX_VALUE), which
    // updateArrayBounds then treats as having no effect.
    double[] outArray = new double[2];
    outArray[0] = Double.MAX_VALUE;
    outArray[1] = -(Double.MAX_VALUE);

    for (int cnt = 0; cnt < inArray.length; cnt++) 
    {
      outArray[0] = (inArray[cnt] < outArray[0]) ? inArray[cnt] : outArray[0];
      outArray[1] = (inArray[cnt] > outArray[1]) ? inArray[cnt] : outArray[1];
    }

    return outArray;
  }


  /**
   * Identical to "getArrayBounds(double[]...)", except operates
   * on an ArrayList instead.
   *
   * @param inArray  the input array to check for the bounds
   * @return double[] an array of double[min, max], where the min and max
   *                  reflect the minimum and maximum values present in the
   *                  given "inArray".
   */
  private double[] getArrayBounds(ArrayList inArray)
  {
    double[] outArray = new double[2];
    outArray[0] = Double.MAX_VALUE;
    outArray[1] = -(Double.MAX_VALUE);
    for (int cnt = 0; cnt < inArray.size(); cnt++) 
    {
      double dVal = ((Double)inArray.get(cnt)).doubleValue();
      outArray[0] = (dVal < outArray[0]) ? dVal : outArray[0];
      outArray[1] = (dVal > outArray[1]) ? dVal : outArray[1];
    }

    return outArray;
  }


  /**
   * Compare the given bounds elements and if any trump
   * the ones in the "totalBounds" array, update.
   *
   * @param totalBnds  the bounds to update if necessary
   * @param newBnds    the new bounds to compare to
   */
  private void updateArrayBounds(double[] totalBnds, double[] newBnds)
  {
    totalBnds[0] = (newBnds[0] < totalBnds[0]) ? newBnds[0] : totalBnds[0];
    totalBnds[1] = (newBnds[1] > totalBnds[1]) ? newBnds[1] : totalBnds[1];
  }


  /**
   * Get the min & max values from a given dvar matrix column. 
   *
   * @param inCol  the index of the column of interest
   * @param inMat  the matrix to check
   *
   * @return double[] the min & max values from the matrix column
   */
  private double[] getMatColBounds(int inCol, double[][] inMat)
  {
    double[] returnVal = new double[2];
    returnVal[0] = Double.MAX_VALUE;
    returnVal[1] = -(Double.MAX_VALUE);

    // A column with no rows returns the inverted pair, and scaling against it gives meaningless
    // values.
    int matHt = inMat.length;
    for (int cnt = 0; cnt < matHt; cnt++)
    {
      returnVal[0] = (inMat[cnt][inCol] < returnVal[0]) ?
                      inMat[cnt][inCol] : returnVal[0];
      returnVal[1] = (inMat[cnt][inCol] > returnVal[1]) ?
                      inMat[cnt][inCol] : returnVal[1];
    }

    return returnVal;
  }


  /**
   * This method takes each unique x value and computes
   * the y averages (for that x value).
   *
   * This is intended for use with plots that supply multiple
   * "x", "y" pairings that have the same "x" value.
   * 
   * @param xValues    a collection of modified x values to return
   * @param yValues    a collection of modified y values to return
   * @param iDVar1     the column index for the first dvar (dvar1)
   * @param iDVar2     the column index for the second dvar (dvar2)
   * @param inDVarMat  the matrix of dvar data
   * @param dVarBnds   the min & max values for each dvar
   * @param inVals     the response values
   */
  private void setupPlotData(ArrayList xValues, ArrayList yValues, 
                             int iDVar1, int iDVar2, 
                             double[][] inDVarMat, double[][] dVarBnds,
                             double[] inVals)
  { 
    // keep track of how many points get averaged
    int[] yValCnts = new int[inDVarMat.length];
    Arrays.fill(yValCnts, 0);

    // bounds of the two dvars 
    double[] dVar1Bnds = dVarBnds[iDVar1];
    double[] dVar2Bnds = dVarBnds[iDVar2];

    // check each of the dvar value pairs (dvar1, dvar2)
    for (int cnt = 0; cnt < inDVarMat.length; cnt++)
    {
      // compute the x value here
      double xVal=0.0;
      Double xVal2Check;

      // main effects
      if (iDVar1 == iDVar2)
      { 
        xVal = getScaledDV(inDVarMat[cnt][iDVar1], dVar1Bnds);
        // Rounding to 6 decimals lets x values that differ only by floating-point noise compare
        // equal in the exact == search below. For example, 0.49999999997 and 0.5 both become 0.5.
        xVal = (Math.round(xVal * 1000000)) / 1000000.0;
        xVal2Check = new Double(xVal);
      }
      // interactions
      else
      {
        // The interaction x value is the product of two values in [-1, +1], so it also lies in
        // [-1, +1]. For example, a -1 and +1 design gives x values of only -1 and +1.
        xVal = getScaledDV(inDVarMat[cnt][iDVar1], dVar1Bnds) *
               getScaledDV(inDVarMat[cnt][iDVar2], dVar2Bnds);
        xVal = (Math.round(xVal * 1000000)) / 1000000.0;
        xVal2Check = new Double(xVal);
      }

      // has this x value been previously accounted for ?
      int foundInd = -1;
      for (int index = 0; index < xValues.size(); index++)
      {
        if ( ((Double)xValues.get(index)).doubleValue() ==
              xVal2Check.doubleValue())
        {
          // yes, this object had a previous value, count the
          // total value & see if we need to average
          foundInd = index;
          break;
        }
      }

      // this x value is newly added
      if (foundInd < 0)
      {
        xValues.add(xVal2Check);
        yValues.add(new Double(inVals[cnt]));
      }
      // this x value has one (or more) previous occurances
      // either way, count it's value.
      else
      {
        Double newTotal = (Double)yValues.get(foundInd);
        double dCurVal = newTotal.doubleValue();
        double dNewVal = dCurVal + inVals[cnt];
        yValues.set(foundInd, new Double(dNewVal));

        // This counts repeats only: a value of k means k+1 responses were summed. The +1 in the
        // averaging step below relies on this.
        yValCnts[foundInd]++;
      }  
    }

    // now, we need to average, if necessary, each data point
    for (int index = 0; index < yValCnts.length; index++)
    {
      if (yValCnts[index] > 0)
      {
        Double curTotal = (Double)yValues.get(index);
        // The sum is divided by the count of repeats plus the first occurrence. For example,
        // responses 3, 5 and 7 at the same x give 15 / (2+1) = 5.
        double newVal = curTotal.doubleValue() / ((double)(yValCnts[index]+1));
        yValues.set(index, new Double(newVal));
      }
    }
  }


  /**
   * Convert the non-scaled dvar value to a scaled value.
   * In doing so, all main & interaction effect plot axis get
   * scaled into the -1 to +1 range (even though the user may
   * have actually taken them to different limits!).
   * 
   * @param inVal  the input, non-scaled value
   * @param bnds   the min, max bounds of this dvar
   * 
   * @return double the dvar's scaled value
   */
  private double getScaledDV(double inVal, double[] bnds)
  {
    // This maps [min, max] linearly onto [-1, +1]. For example, with bounds [10, 30], the value 20
    // maps to 0. When a column is constant (min == max), the division by zero gives NaN or
    // infinity.
    return (2.0 * (inVal - bnds[0]) / (bnds[1] - bnds[0])) - 1.0;
  }


  /**
   * Check if the given "chkVal" is present in the 
   * "inVals" array. 
   *
   * @param chkVal - the double to check the values for
   * @param inVals - the array of values to check
   *
   * @return boolean - true if present, false otherwise
   */
  private boolean isPresent(double chkVal, double[] inVals)
  {
    boolean bPresent = false;
    for (int cnt = 0; cnt < inVals.length; cnt++)
    {
      if (inVals[cnt] == chkVal)
      {
        bPresent = true;
        break;
      }
    }
 
    return bPresent;
  }


  /**
   * This method returns the effect data for all of the
   * plots.
   *
   * Note, this method does not do any data loading on
   * the fly; all data is loaded at construct time.
   * 
   * @return XYSeriesCollection[] the plot data
   */
  public XYSeriesCollection[] getEffectData()
  {
    // The cast succeeds because the constructor always creates the array as XYSeriesCollection[].
    return (XYSeriesCollection[])dataSet;
  }


  /**
   * Get the total number of dvars, of every dvar type.
   *
   * @return int the number of dvars
   */
  public int getTotNumDvar()
  {
	  return nDvarTot;
  }

    
  /**
   * Get the number of "independent" dvars.
   *
   * @return int the number of "independent" dvars only
   */
  public int getIndNumDvar()
  {
	return nDvarInd;
  }


  /**
   * Get the number of points for this task.
   *
   * @return int the number of points
   */
  public int getNumPoints()
  {
    return nPnts;
  }


  /**
   * Get the independent dvar names.
   *
   * @return String[] the dvar names (independent dvars only)
   */
  public String[] getDvarNames()
  {
    return dvarNames;
  }


  /**
   * Get the y Range for this response.
   *
   * @return Range the y axis range
   */
  public Range getYRange()
  {
    return yRange;
  }
}
