/*
 * Holds objective function results for the current and original states: best objective, worst
 * constraint and feasibility. Each setter stores its field and notifies registered
 * DataChangedListeners. resetData copies the original fields back into the current ones through
 * those setters. Listeners live in a Swing EventListenerList walked from its last entry, so later
 * registrations hear first.
 */
package vdoc.gpost.data;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

import vdoc.event.DataChangedEvent;
import vdoc.event.DataChangedListener;

public class ObjData
{
 ///////////////////////////////////////////////
 // data members
 //////////////////////////////////////////////
 private boolean isFeasible = true;
 private double dBestObj = 0; 
 private double dWorstConstr = 0;  // worst constraint

 // original values for the objective function
 private boolean isOrigFeasible = true;
 /**
  * Originals are set separately and only read by resetData; the current setters never change them.
  */
 private double dOrigBestObj = 0;
 private double dOrigWorstConstr = 0;

 /**
  * Marked transient so listeners stay out of any serialized form of this object.
  */
 private transient EventListenerList listenerList = new EventListenerList();

 ////////////////////////////////////////////
 // accessor functions
 ///////////////////////////////////////////

 public boolean isFeasible() 
    {
    return isFeasible; 
    }

 public void setFeasible(boolean aFeasible) 
    { 
    isFeasible = aFeasible; 
    // Every setter fires, even when the value is unchanged.
    fireDataChanged();
    }

 public double getBestObj()
    {
    return dBestObj; 
    }

 public void setBestObj(double aBestObj)
    {
    dBestObj = aBestObj; 
    fireDataChanged();
    }

 public boolean isOrigFeasible() 
    {
    return isOrigFeasible; 
    }

 public void setOrigFeasible(boolean aOrigFeasible)
    {
    isOrigFeasible = aOrigFeasible; 
    fireDataChanged();
    }

 public double getOrigBestObj() 
    { 
    return dOrigBestObj; 
    }

 public void setOrigBestObj(double aOrigBestObj)
    {
    dOrigBestObj = aOrigBestObj; 
    fireDataChanged();
    }

 /**
  * reset objective function data
  */
 public void resetData()
    {
    // Goes through the setters, so a reset fires one event per field plus the final one, four in
    // all.
    setBestObj(getOrigBestObj()); 
    setFeasible(isOrigFeasible());
    setWorstConstr(getOrigWorstConstr());
    fireDataChanged();
    } // resetData

 public double getWorstConstr()
    {
    return dWorstConstr;
    }

 public void setWorstConstr(double aWorstConstr) 
    {
    dWorstConstr = aWorstConstr; 
    fireDataChanged();
    }

 public double getOrigWorstConstr() 
    {
    return dOrigWorstConstr; 
    }

 public void setOrigWorstConstr(double aOrigWorstConstr)
    {
    dOrigWorstConstr = aOrigWorstConstr; 
    fireDataChanged();
    }

 ////////////////////////////////////////////////////////////////
 // event functions 
 ////////////////////////////////////////////////////////////////

 public void addChangeListener(DataChangedListener aListener)
    {
    listenerList.add(DataChangedListener.class, aListener);
    }

 public void removeChangeListener(DataChangedListener aListener)
    {
    listenerList.remove(DataChangedListener.class, aListener);
    }
               
 public void removeAllChangeListeners()
    {
    EventListener[] listeners = listenerList.getListeners(DataChangedListener.class);
    // A snapshot array is taken first so removal does not disturb the loop over it.
    if (listeners == null) return;
    for (int i=0; i < listeners.length; i++)
       listenerList.remove(DataChangedListener.class, (DataChangedListener) listeners[i]);
    }  
    
 /**
  * Notify all listeners that data has been changed
  */ 
 protected void fireDataChanged()
    {
    notifyListeners(new DataChangedEvent(this));
    }

 protected void notifyListeners(DataChangedEvent aEvent)
    {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Notify all listeners of the event if they are listening to DataChangedEvents
    for (int i = listeners.length-2; i>=0; i-=2)
       {
       // The array holds class/listener pairs, hence the start at length-2 and the step of 2; only
       // entries registered under DataChangedListener are called.
       if (listeners[i] == DataChangedListener.class)
          ((DataChangedListener)listeners[i+1]).dataChanged(aEvent);
       }
    }                  
 }
