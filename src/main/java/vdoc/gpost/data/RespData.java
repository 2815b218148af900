package vdoc.gpost.data;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;

/**
 * Response scaled by its bounds: both bounds map the range to -1..1, a single bound maps it to 1
 * or -1.
 */
public class RespData extends GPostData
{
 ///////////////////////////////////////////////
 // data members
 ///////////////////////////////////////////////
 public final static double LOW_VAL = -1;
 public final static double UPP_VAL = 1;
 public final static double MEAN_VAL = 0;

 /**
  * Static, so the three argument constructor changes the tolerance for every RespData.
  */
 private static double CTMIN = 0.003;         // feasibility tolerance on the scaled constraint violation
 private double dLowScaleFactor = 1;  // scale factor used for this response restriction
 private double dUppScaleFactor = 1;  // scale factor used for this response restriction

 // original low bound (unscaled)
 private double dOrigLowBound = -1.0E30; 

 // original upper bound (unscaled)
 private double dOrigUppBound = 1.0E30;

 /////////////////////////////////////////////////////
 // constructor
 ///////////////////////////////////////////////////
 public RespData() {}

 public RespData(double ctMin, double lowScaleFactor, double uppScaleFactor)
    {
    // Overwrites the shared tolerance for all instances, not just this one.
    CTMIN = ctMin;
    dLowScaleFactor = lowScaleFactor;
    dUppScaleFactor = uppScaleFactor;
    } // constructor

 // ---- accessor functions ----

 public double getOrigLowBound()
    {
    return dOrigLowBound; 
    }

 public void setOrigLowBound(double aOrigLowBound)
    {
    dOrigLowBound = aOrigLowBound; 
    fireDataChanged();
    }

 public double getOrigUppBound()
    {
    return dOrigUppBound; 
    }

 public void setOrigUppBound(double aOrigUppBound)
    {
    dOrigUppBound = aOrigUppBound; 
    fireDataChanged();
    }

 public boolean isFeasible()
    {
    double dNormalValue = getUnscaledValue(NONE_BND);
    double dLowNormalValue = getUnscaledValue(LOWER_BND);
    // Violation of the upper bound divided by its scale factor; feasible when both violations stay
    // within CTMIN.
    double dLowScaledValue = (dNormalValue - getUnscaledValue(UPPER_BND))/ Math.abs(dUppScaleFactor);
    double dUppScaledValue = -(dNormalValue - dLowNormalValue) / Math.abs(dLowScaleFactor);
    if (dLowScaledValue <= CTMIN  &&  dUppScaledValue <= CTMIN)
       return true;
    return false;
    } // isFeasible

 /**
  * reset the given bound
  */
 public void resetData(int nBoundType)
    {
    // A bound the user never set is left alone; listeners are notified anyway.
    if (nBoundType == LOWER_BND  &&  isLowBoundSet)
       setUnScaledLowBndValue(dOrigLowBound);
    else if (nBoundType == UPPER_BND  &&  isUppBoundSet)
       setUnScaledUppBndValue(dOrigUppBound);
    fireDataChanged();
    } // resetData

 /**
  * get a scaled bound in its normalized format
  */
 public double getUnscaledValue(int nBoundType)
    {
    double dValue = 0;
    switch(nBoundType)
       {
       case LOWER_BND:
          dValue = this.dLowBound;
          // Unset bounds report the ±1.0E30 sentinels instead of converting the stored value.
          if (!isLowBoundSet())  return -1.0E30;
          break;
       case UPPER_BND:
          dValue = this.dUppBound;
          if (!isUppBoundSet())  return 1.0E30;
          break;
       case NONE_BND:
          dValue = this.dValue; 
          break;
       default:
          throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_bound_type_specified"), String.valueOf(nBoundType)));
       }
    return getUnscaledValue(dValue);
    } // getUnscaledValue

 public void setUnScaledLowBndValue(double dNewNormalValue)
    {
    if (isLowBoundSet())
       dLowBound = getScaledValue(dNewNormalValue);
    else // set it to its minimum allowed value
       dLowBound = -1;
    fireDataChanged();
    } // setUnScaledLowBndValue
 
 public void setUnScaledUppBndValue(double dNewNormalValue)
    {
    if (isUppBoundSet())
       dUppBound = getScaledValue(dNewNormalValue);
    else // set it to its maximum allowed value
       dUppBound = 1;
    fireDataChanged();
    } // setUnScaledUppBndValue
    
 public void setUnScaledRespValue(double dNewNormalValue)
    {
    dValue = getScaledValue(dNewNormalValue);
    fireDataChanged();
    } // setUnScaledRespValue

 /**
  * convert a value to its scaled equivalent GL value  
  */     
 public double getScaledValue(double dNormalValue)
    {
    double dScaledValue = 0;
    if (isUppBoundSet() == true  && isLowBoundSet() == true)
       {
       // With both bounds, lower maps to -1 and upper to 1; e.g. bounds 10..30 map 20 to 0.
       double dNormalInterval = dOrigUppBound - dOrigLowBound;
       // Equal bounds give a zero interval, so a single bound rule is used to avoid dividing by
       // zero.
       if (dNormalInterval == 0)
          {
          // two cases
          // the bound value is less than 1, then move it to 1.
          if (Math.abs(dOrigUppBound) < UPP_VAL)  dScaledValue = (dNormalValue)  + (UPP_VAL - dOrigUppBound);
          // otherwise divide by its magnitude so it maps to 1.
          else dScaledValue = (dNormalValue) / Math.abs(dOrigUppBound) + ((dOrigUppBound > MEAN_VAL) ? 0: 2);
          }
       else
          dScaledValue = (dNormalValue - dOrigLowBound) / dNormalInterval * 2 - 1;
       }
    else if (isUppBoundSet() == true  && isLowBoundSet() == false)
       {
       // only had an upper bound
       if (Math.abs(dOrigUppBound) < UPP_VAL)  dScaledValue = (dNormalValue)  + (UPP_VAL - dOrigUppBound);
       // mapping upper bound value to 1
       else dScaledValue = (dNormalValue) / Math.abs(dOrigUppBound) + ((dOrigUppBound > MEAN_VAL) ? 0: 2);
       }
    else if (isUppBoundSet() == false  && isLowBoundSet() == true)
       {
       // only had a lower bound
       if (Math.abs(dOrigLowBound) < UPP_VAL)  dScaledValue = (dNormalValue)  + (LOW_VAL - dOrigLowBound);
       // mapping lower bound value to -1
       else dScaledValue = (dNormalValue) / Math.abs(dOrigLowBound) + ((dOrigLowBound > MEAN_VAL) ? -2: 0);
       }
    else if (isUppBoundSet() == false  && isLowBoundSet() == false)
       {
       // have no bounds
       if (Math.abs(dOrigValue) < UPP_VAL)  dScaledValue = (dNormalValue)  + (UPP_VAL - dOrigValue);
       else dScaledValue = (dNormalValue) / Math.abs(dOrigValue) + ((dOrigValue > MEAN_VAL) ? 0: 2);
       }
    return  dScaledValue;
    } // getScaledValue

 public double getUnscaledValue(double dScaledValue)
    {
    double dNormalizedValue = 0;	
    if (isUppBoundSet() == true  && isLowBoundSet() == true)
       {
       // Each branch inverts the matching branch of getScaledValue; both depend on the current
       // bound flags, so toggling a flag changes how stored values read.
       double dNormalInterval = dOrigUppBound - dOrigLowBound;
       if (dNormalInterval == 0)
          {
          // two cases
          // the bound value is less than 1, then move it to 1.
          if (Math.abs(dOrigUppBound) < UPP_VAL)  dNormalizedValue = dScaledValue - (UPP_VAL - dOrigUppBound);
          // otherwise divide by its magnitude so it maps to 1.
          else dNormalizedValue = (dScaledValue - ((dOrigUppBound > MEAN_VAL) ? 0: 2)) * Math.abs(dOrigUppBound);
          }
       else
          dNormalizedValue = (dScaledValue - LOW_VAL) / 2 * dNormalInterval + dOrigLowBound;
       }	
    else if (isUppBoundSet() == true  && isLowBoundSet() == false)
       {
       // only had an upper bound
       if (Math.abs(dOrigUppBound) < UPP_VAL)  dNormalizedValue = dScaledValue - (UPP_VAL - dOrigUppBound);
       // mapping upper bound value to 1
       else dNormalizedValue = (dScaledValue - ((dOrigUppBound > MEAN_VAL) ? 0: 2)) * Math.abs(dOrigUppBound);
       }
    else if (isUppBoundSet() == false  && isLowBoundSet() == true)
       {
       // only had a lower bound
       if (Math.abs(dOrigLowBound) < UPP_VAL)  dNormalizedValue = dScaledValue - (LOW_VAL - dOrigLowBound);
       // mapping lower bound value to -1
       else dNormalizedValue = (dScaledValue - ((dOrigLowBound > MEAN_VAL) ? -2: 0)) * Math.abs(dOrigLowBound);
       }
    else if (isUppBoundSet() == false  && isLowBoundSet() == false)
       {
       // have no bounds
       if (Math.abs(dOrigValue) < UPP_VAL)  dNormalizedValue = dScaledValue - (UPP_VAL - dOrigValue);
       else dNormalizedValue = (dScaledValue - ((dOrigValue > MEAN_VAL) ? 0: 2)) * Math.abs(dOrigValue);
       }
    return dNormalizedValue;
    } // getUnscaledValue
 } // RespData
