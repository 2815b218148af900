/*
 * Holds one design variable whose value, bounds and move limits are stored scaled relative to its
 * original value, and converts between scaled and unscaled numbers. Setters scale an unscaled
 * input through getScaledValue, store it, then notify listeners. getUnscaledValue(int) reads a
 * stored field by bound type and converts it back. updateMoveLimits builds a window around the
 * original value clipped to the scaled bounds, and isMoveLimitActive tests the current value
 * against it. Every conversion depends on dOrigValue, so changing it changes the meaning of every
 * stored scaled number.
 */
package vdoc.gpost.data;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;

public class DvarData extends GPostData
{
 ///////////////////////////////////////////////
 // data members
 ///////////////////////////////////////////////
 private boolean isFixed = false;   // flag indicating whether the variable is fixed at a float value 
 /**
  * Pivot for scaling: originals smaller than this in magnitude are shifted and larger ones
  * divided, so the original always maps to 1.
  */
 public final static double MEAN = 1;
 private double dLowMoveLmt = 0;    // lower move limit (scaled)
 private double dUppMoveLmt = 0;    // upper move limit (scaled)

 /////////////////////////////////////////////////////
 // accessor functions
 ////////////////////////////////////////////////////

 /**
  * get a scaled bound in its normalized format
  */
 public double getUnscaledValue(int nBoundType)
    {
    double dValue = 0;
    // Picks the stored scaled field for the bound type; any other code throws VdocRuntimeException
    // instead of returning 0.
    switch(nBoundType)
       {
       case LOWER_BND:
          dValue = this.dLowBound;
          break;
       case UPPER_BND:
          dValue = this.dUppBound;
          break;
       case LOWER_MVLMT_BND:
          dValue = this.dLowMoveLmt;
          break;
       case UPPER_MVLMT_BND:
          dValue = this.dUppMoveLmt;
          break;
       case NONE_BND:
          dValue = this.dValue;
          break;
       default:
          throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(nBoundType)));
       }
    return getUnscaledValue(dValue);
    } // getUnscaledValue

 public void setUnscaledValue(double dUnscaledValue)
    { 
    dValue = getScaledValue(dUnscaledValue);
    fireDataChanged();
    } // setUnscaledValue

 public void setUnscaledLowBnd(double dUnscaledValue)
    {
    dLowBound = getScaledValue(dUnscaledValue);
    fireDataChanged();
    } // setUnscaledLowBnd

 public void setUnscaledUppBnd(double dUnscaledValue)
    {
    dUppBound = getScaledValue(dUnscaledValue);
    fireDataChanged();
    } // setUnscaledUppBnd

 public boolean isFixed()
    {
    return isFixed; 
    }  // isFixed

 /**
  * are we at our move limit?
  */
 public boolean isMoveLimitActive()
    {
    // Compares scaled value with scaled limits, so a value sitting exactly on a limit counts as
    // active.
    if ((getValue() <= getLowMoveLmt()) || (getValue() >= getUppMoveLmt()))  return true; 
    return false; 
    } // isMoveLimitActive

 public void setFixed(boolean aIsFixed)
    { 
    isFixed = aIsFixed; 
    fireDataChanged();
    } // setFixed

 /**
  * resets DvarData values
  *
  */
 public void resetData()
    {
    if (getUnscaledValue(DvarData.NONE_BND) != dOrigValue)
       { 
       setUnscaledValue(dOrigValue);
       isFixed = false; 
       }
    fireDataChanged();
    } // end of reset settings

 public double getLowMoveLmt() 
    { 
    return dLowMoveLmt; 
    }

 public void setLowMoveLmt(double aLowMoveLmt)
    { 
    dLowMoveLmt = aLowMoveLmt; 
    fireDataChanged();
    } 

 public double getUppMoveLmt()
    { 
    return  dUppMoveLmt; 
    }

 public void setUppMoveLmt(double aUppMoveLmt)
    { 
    dUppMoveLmt = aUppMoveLmt;
    fireDataChanged(); 
    }

 /**
  *  update move limits
  */
 public void updateMoveLimits(double dAbsMoveLimit, double dPercentageMoveLimit)
    {
    // Window half-width in unscaled units: orig 4, 10% and 0.02 give max(0.4, 0.02) = 0.4, so
    // limits 3.6 and 4.4 scale to 0.9 and 1.1.
    double dDelta = Math.max(Math.abs(dOrigValue) * dPercentageMoveLimit, dAbsMoveLimit);

    // update the bounds
    dLowMoveLmt = dOrigValue - dDelta;
    dLowMoveLmt = getScaledValue(dLowMoveLmt);
    // Clipping happens after scaling because dLowBound is already stored scaled.
    dLowMoveLmt = Math.max(dLowMoveLmt, dLowBound);

    dUppMoveLmt = dOrigValue + dDelta;
    dUppMoveLmt = getScaledValue(dUppMoveLmt);
    dUppMoveLmt = Math.min(dUppMoveLmt, dUppBound);
    
    fireDataChanged();
    } // updateMoveLimits

 /**
  * convert a value to its equivalent scaled equivalent GL value
  */
 public double getScaledValue(double dNormalValue)
    {
    double dScaledValue = 0;
    // Example: orig 0.5 shifts by 0.5, so 0.7 becomes 1.2; orig -4 gives -4/4+2 = 1. Both branches
    // keep the mapping increasing.
    if (Math.abs(dOrigValue) < MEAN)  dScaledValue = (dNormalValue)  + (MEAN - dOrigValue);
    else  dScaledValue = (dNormalValue) / Math.abs(dOrigValue) + ((dOrigValue > 0) ? 0: 2);
    return  dScaledValue;
    } // getScaledValue

 public double getUnscaledValue(double dScaledValue)
    {
    double dNormalizedValue = 0; 
    // Exact inverse of getScaledValue; both must use the same branch test on dOrigValue.
    if (Math.abs(dOrigValue) < MEAN)  dNormalizedValue = (dScaledValue)  - (MEAN - dOrigValue);
    else dNormalizedValue = (dScaledValue - ((dOrigValue > 0) ? 0: 2)) * Math.abs(dOrigValue);
    return dNormalizedValue;
    } // getUnscaledValue

 } // DvarData
