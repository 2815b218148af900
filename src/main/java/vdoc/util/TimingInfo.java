package vdoc.util;

import java.util.Date;

/**
 * Adds up the time across tic/toc pairs in milliseconds. Only reset clears the total.
 */
public class TimingInfo
{
  private float totalTime = 0;
  private long  startTime = 0;
  private long  endTime   = 0;
/**
 *  Method to get the time interval between tics in seconds.
 *
 *  @return time between tic and toc
 */
  public double getTimeInterval()
  {
    // Converts milliseconds to seconds, for example 2500 ms gives 2.5.
    return totalTime / 1000f;
  }
/**
 *  Method to reset all the variables.
 */
  public void reset()
  {
    startTime = 0;
    endTime   = 0;
    totalTime = 0;
  }
/**
 *  Method to record the start time.
 */
  public void tic()
  {
    startTime = (new Date()).getTime();
  }
/**
 *  Method to calculate the time used since the tic
 */
  public void toc()
  {
    endTime = (new Date()).getTime();
    // A toc without a tic since reset adds the whole epoch time, because startTime is 0.
    totalTime += (float)(endTime - startTime);
  }
}
