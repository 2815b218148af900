/*
 * Runs a subclass's updateData on one low-priority background thread, whose identity is held in
 * kicker. startData replaces any running thread; run performs a first update, repeats it every
 * nSleepTime milliseconds while auto-update is on and isDone is false, then does a last update.
 * stopData sets isDone and clears kicker, so the loop ends once its current sleep finishes. With
 * bForceKill it also waits on this object's monitor, for up to nSleepTime, for run to notify.
 * Subclasses get lazily created result and task database objects and three dataset slots, of which
 * startData requires dataSet1.
 */
package vdoc.post;

import org.jfree.data.general.Dataset;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/** This class will start a  Thread that will be used to update data on 
 *  the graph.  
 *  The autoUpdate flag determines whether
 *  the data source object will continuously update
 *  the chart data (every nSleepTime milliseconds) or just do
 *  a one-time update. 
 */
public abstract 
class UpdateDataSource implements Runnable 
{
	protected abstract void updateData();
	
	/**
	 * Volatile so the worker's kicker == currentThread test sees a clearing made by stopData on
	 * another thread; that test is the loop's run token.
	 */
	private volatile Thread kicker       = null;
	/**
	 * Starts true; startData sets it false and stopData or a failed sleep sets it true.
	 */
	protected boolean isDone             = true;
	private NtvResults resultDB          = null; 
	private NtvTask taskDB               = null;
	protected TraceLogger trc            = TraceLogger.trc;
	protected int nSleepTime             = 3000;
	protected boolean isAutoUpdate       = false;
	protected Dataset dataSet1           = null;
	protected Dataset dataSet2           = null;
	protected Dataset dataSet3           = null;
	
    public UpdateDataSource(boolean isAutoUpdate, int nSleepTime) {
    	this.isAutoUpdate = isAutoUpdate;
    	this.nSleepTime = nSleepTime;
    }

    public UpdateDataSource(boolean isAutoUpdate) {
    	this.isAutoUpdate = isAutoUpdate;
    }
    
    /**
     * Created on first call and reused by later calls.
     */
    protected NtvResults getResultDB() {
    	if (resultDB == null) {
    		resultDB = new NtvResults();
    	}
    	
    	return resultDB;
    }
    
    protected NtvTask getTaskDB() {
    	if (taskDB == null) {
    		taskDB = new NtvTask();
    	}
    	
    	return taskDB;
    }    
    
	/**
	 * Wraps any exception thrown during the updates in a ProcessException; subclasses can override
	 * it to handle errors differently.
	 */
	protected void handleException(Throwable ex)
	{
	 	ProcessException pe = new ProcessException(ex);
	}
	


  public void run() {
    try {
      // Only the thread created by startData may run the updates, so calling run directly throws
      // here, and the finally block leaves kicker untouched.
      if (kicker != Thread.currentThread()) {
      	throw new RuntimeException(InterUtil.getVdocString(
      			"Cannot_start_the_requested_thread"));
      }
      
      try {
        updateData();     // First update
        // Continue to update while active...

        while (!isDone && isAutoUpdate && kicker == Thread.currentThread()) {
          try {
            Thread.sleep(nSleepTime);
          } catch (Exception ex) {
          	trc.err("(UpdateDataSource) Could not sleep between updates");
          	trc.dbg(2, ex);
          	// Setting isDone ends the loop after the update that follows.
          	isDone = true;
          }
          updateData();   
        }

        // This runs even without auto-update, so a one-time source has updateData called twice:
        // once before the skipped loop and once here.
        updateData();     // Last update

      } catch (Exception e) {
        handleException(e);
      }

      // The monitor is taken so that notify can wake a stopData(true) caller blocked in wait.
      // kicker is cleared only if it is still this thread, so a thread that startData has already
      // put in its place is not erased.
      synchronized (this) {
        try {
          Thread.yield();
          if (kicker == Thread.currentThread()) {
            kicker = null;
          }
          notify();
        } catch (Exception egt) {
      		trc.err("(UpdateDataSource) Could not notify parent that thread is done");
      		trc.dbg(2, egt);        	
        }
      }
    } finally {
      // Repeats the clearing for paths that leave through an exception before the synchronized
      // block.
      if (kicker == Thread.currentThread()) {
        kicker = null;
      }
    }
  } 

  public void startData() 
  {  
  	if (dataSet1 == null) {
  		throw new VdocRuntimeException(
  				InterUtil.getVdocString("Unexpected_null_pointer_provided"));
  	}
  	
  	// A running thread is stopped first, which can block for up to nSleepTime while it finishes.
  	if (kicker != null) {
  		stopData(true);
  	}
  	
    isDone = false; 
    kicker = new Thread(this,"GraphUpdate_"+this.getClass().getName());
    kicker.setPriority(Thread.MIN_PRIORITY);
    kicker.start();
  }

  public void stopData(boolean bForceKill) 
  {
    if(kicker != null) {
      isDone = true;
      if (bForceKill) {
        synchronized (this) {
        	try {
        		// wait releases the monitor and returns when run calls notify or after nSleepTime
        		// ms; with nSleepTime 0 it waits until notified.
        		wait(nSleepTime);
        	} catch (Exception ex) {
        		trc.dbg(2, ex);
        	}
        }
      }
      // Cleared even if the old thread is still running; that thread then fails the kicker check
      // and leaves its loop.
      kicker = null;
    }
  }
}
