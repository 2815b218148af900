package vdoc.gpost.data;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

import vdoc.event.DataChangedEvent;
import vdoc.event.DataChangedListener;

/**
 * Base for responses and design variables: values and bounds are kept scaled, and every setter
 * notifies change listeners.
 */
public abstract class GPostData
{
 ///////////////////////////////////////////////
 // data members
 ///////////////////////////////////////////////

 public final static int LOWER_BND = 1;
 public final static int UPPER_BND = 2;
 public final static int LOWER_MVLMT_BND = 3;
 public final static int UPPER_MVLMT_BND = 4;
 /**
  * Selects the value itself rather than a bound in getUnscaledValue.
  */
 public final static int NONE_BND = 5;
  
 // name of response (or dvar)
 protected String name = ""; 
 
 /**
  * No use of this index is shown here; it is only stored and returned.
  */
 protected int nTransferIndex = 0;  
 
 // response (or dvar) value (scaled)
 protected double dValue = 0; 
  
 // response (or dvar) original value (unscaled)
 protected double dOrigValue = 0;
 
 // type of the data value
 protected int nType = 0; 
 
 // flag indicating whether the lower bound was set by the user
 protected boolean isLowBoundSet = false;
 
 // lower bound (scaled)
 protected double dLowBound = -1.0E30;

 // flag indicating whether the upper bound was set by the user
 protected boolean isUppBoundSet = false;
 
 // upper bound (scaled)
 protected double dUppBound = 1.0E30;
 
 // flag indicating wether this response (or dvar) data is being plotted by the user
 protected boolean isSelected = false; 

 // listener list is transient
 private transient EventListenerList listenerList = new EventListenerList();

 /////////////////////////////////////////////////////////////
 // accessor functions 
 /////////////////////////////////////////////////////////////

 public String getName() 
    { 
    return name; 
    }
 public void setName(String aName)
    { 
    name = aName; 
    fireDataChanged();
    } 
    
 public int getTransferIndex()
    {
    return nTransferIndex; 
    }

 public void setTransferIndex(int aTransferIndex)
    {
    nTransferIndex = aTransferIndex; 
    fireDataChanged();
    }

 /**
  * @note this should always be the scaled value
  */     
 public double getValue()
    {
    return dValue; 	
    }

 /**
  * @note this should always be the scaled value
  */    
 public void setValue(double aValue)
    { 
    dValue = aValue; 
    fireDataChanged();
    } 

        
 public double getOrigValue()
    { 
    return  dOrigValue; 
    }

 public void setOrigValue(double aNormalValue)
    { 
    dOrigValue = aNormalValue; 
    fireDataChanged();
    } 

 public int getType()
    {
    return nType; 
    }

 public void setType(int aType)
    {
    nType = aType; 
    fireDataChanged();
    } 

 public boolean isLowBoundSet() 
    { 
    return isLowBoundSet; 
    }

 public void setLowBoundSet(boolean aLowBndSetted)
    { 
    isLowBoundSet = aLowBndSetted;
    fireDataChanged(); 
    } 

 /**
  * @note this should always be the scaled value
  */  
 public double getLowBound() 
    { 
    return dLowBound; 
    }

 /**
  * @note this should always be the scaled value
  */  
 public void setLowBound(double aLowBound) 
    {  
    dLowBound = aLowBound; 
    fireDataChanged();
    } 

 public boolean isUppBoundSet() 
    {
    return isUppBoundSet;
    }

 public void setUppBoundSet(boolean aUppBndSetted) 
    {
    isUppBoundSet = aUppBndSetted; 
    fireDataChanged();
    } 

 public double getUppBound()
    { 
    return dUppBound; 
    }

 /**
  * @note this should always be the scaled value
  */  
 public void setUppBound(double aUppBound) 
    {
    dUppBound = aUppBound; 
    fireDataChanged();
    } 
 
 public boolean isSelected()    
    {    
    return isSelected; 
    }

 public void setSelected(boolean aIsSelected)
    { 
    isSelected = aIsSelected; 
    fireDataChanged();
    } // setSelected

 // abstract public functions
 public abstract double getScaledValue(double dNormalValue);
 public abstract double getUnscaledValue(double dScaledValue);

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
    // getListeners returns an array for a registered class, so this check only guards against a
    // null return.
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
       if (listeners[i] == DataChangedListener.class)
          ((DataChangedListener)listeners[i+1]).dataChanged(aEvent);
       }
    }                
 } // GPostData
