/*
 * Keeps the list of design variables and builds two index maps over it, one for selected variables
 * and one for individual variables of type DT_IndDVar. The maps translate a position in a filtered
 * view into a list index, so getDvarOffBarID, getDvarOffIndID, getSelectedSize and getIndSize need
 * createSelectedDvarMap or createIndDvarMap to have run first. The move limit settings held here
 * are pushed into every variable by updateMoveLimits, which createSelectedDvarMap also calls.
 * Array getters gather unscaled data of individual variables in list order, and setNewDvarValues
 * writes unscaled values back to every variable.
 */
package vdoc.gpost.data;

import java.util.ArrayList;
import java.util.List;

import vdoc.event.DataChangedListener;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.VdocTableDataModel;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

/**
 * Elements are cast to DvarData throughout, so only DvarData objects may be added to this list.
 */
public class DvarDataModel extends GPostDataModel implements VdocTableDataModel
{
 ///////////////////////////////////////////////
 // data members
 ///////////////////////////////////////////////

 // indices of all selected design variables
 private int[] selectedDvarMap; 

 // indices of all individual design variables (type 20)
 private int[] indDvarMap; 
 
 // size of the most recently created map
 private int nIndDvarPlotCnt; 

 // max move limit in absolute
 private double dAbsMoveLmt = 0.02; 

 // max move limit relative to the original value
 private double dRelMoveLmt = 0.10; 
 
 ////////////////////////////////////////////////////////
 // accessor functions 
 ///////////////////////////////////////////////////////
 

 public DvarData getDvarOffBarID(int nIndex)
    { 
    // A position at or past the selected count yields null.
    if (nIndex >= selectedDvarMap.length) return null;
    return (DvarData)this.get(selectedDvarMap[nIndex]);
    }

 public DvarData getDvarOffIndID(int nIndex)
    { 
    if (nIndex >= indDvarMap.length)  return null;
    // Maps position k among individual variables to its list index, e.g. map {0, 2} turns 1 into
    // list entry 2.
    return (DvarData)this.get(indDvarMap[nIndex]);
    }
 
 /**
  * Returns the count from whichever map builder ran last, since both reset and reuse this same
  * field.
  */
 public int getIndDvarPlotCnt()
    {
    return nIndDvarPlotCnt;
    } // getIndDvarPlotCnt

 public void resetData()
    {
    for (int i=0; i < this.size(); i++)
       ((DvarData)this.get(i)).resetData();
    } // resetData


 /**
  * update move limits for all design variables
  */
 public void updateMoveLimits()
    {
    // Uses the current absolute and relative limits; changing them later has no effect until this
    // runs again.
    for (int i = 0; i < this.size(); i++)
       ((DvarData)this.get(i)).updateMoveLimits(dAbsMoveLmt, dRelMoveLmt);
    } // updateMoveLimits

 public int[] getSelectedDvarMap()
    {
    // Returns the field's own array rather than a copy; a later rebuild assigns a new array.
    return selectedDvarMap;
    }

 /**
  * create a selected dvar map
  */
 public void createSelectedDvarMap()
    {  
    // count selected design variables
    nIndDvarPlotCnt = 0;
    // First pass counts so the map can be sized exactly; flags F,T,F,T give 2 and the second pass
    // fills {1, 3}.
    for (int i=0; i < this.size(); i++)
       if (((DvarData)this.get(i)).isSelected()) nIndDvarPlotCnt++;

    // create selectedDvarMap array and fill it with all indices of selected design variables
    selectedDvarMap = new int[nIndDvarPlotCnt]; 
    for (int i=0, k=0; i < this.size(); i++)  
       {
       DvarData dvar = (DvarData)(this.get(i));
       if (dvar.isSelected())  selectedDvarMap[k++] = i;
       }
    // Rebuilding the selection also recomputes move limits for every variable, not only selected
    // ones.
    updateMoveLimits();
    } // createSelectedDvarMap

 /**
  * create an ind dvar map
  */
 public void createIndDvarMap()
    {  
    // count individual design variables
    nIndDvarPlotCnt = 0;
    // Same count-then-fill scheme as the selected map, filtered on type DT_IndDVar instead of the
    // selection flag.
    for (int i=0; i < this.size(); i++)
       if (((DvarData)this.get(i)).getType() == DBDefs.DT_IndDVar) nIndDvarPlotCnt++;

    // create indDvarMap array size and fill it with all indices 
    indDvarMap = new int[nIndDvarPlotCnt]; 
    for (int i=0, k=0; i < this.size(); i++)
       {
       DvarData dvar = (DvarData)(this.get(i));
       if (dvar.getType() == DBDefs.DT_IndDVar) indDvarMap[k++] = i;
       }
    } // createIndDvarMap
    
 ///////////////////////////////////////////////////////////////////////
 // implementation of VdocTableDataModel interface functions
 /////////////////////////////////////////////////////////////////////// 
   
 public void deleteDataAtRow(int nRow)
    {
    // Structural edits through the table interface are refused with VdocRuntimeException; only
    // reads are served.
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    } // deleteDataAtRow
 	
 public Object getDataAtRow(int nRow)
    {
    // Row numbers are plain list indices, not positions in either map.
    return this.get(nRow);
    } // getDataAtRow
    	
 public int getSize()
    {
    return this.size();
    } // getSize

 public int getIndSize()
    {
    // Counts entries of the map built by createIndDvarMap, not the whole list.
    return indDvarMap.length; 
    } // getIndSize
 	
 public int getSelectedSize()
    {
    return selectedDvarMap.length; 
    } // getSelectedSize
 	
 public void insertRow(int nRow)
    {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    } // insertRow
 	
 public void putData(int nRow, Object aObj)
    {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    } // putData
 	
 public void removeAllData()
    {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    } // removeAllData
 	
 public void removeRow(int nRow)
    {
    throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    } // removeRow

 ///////////////////////////////////////////////////////////////
 // Non interface methods
 //////////////////////////////////////////////////////////////
 
 /**
  * get an array of design variable values
  */
 public double[] getIndDvarValues()
    {
    // Gathered into a list first because the number of individual variables is unknown before the
    // scan; order follows the list, so entry k matches indDvarMap[k] while the map is current.
    List listDvarRespData = new ArrayList();
    for (int i = 0; i < this.size(); i++)
       {
       DvarData dvar = (DvarData)(this.get(i));
       if (dvar.getType() == DBDefs.DT_IndDVar)
          listDvarRespData.add(new Double(dvar.getUnscaledValue(DvarData.NONE_BND)));
       }
    double dDesVar[] = new double[listDvarRespData.size()]; 
    for (int i=0; i < listDvarRespData.size(); i++)
       dDesVar[i] = ((Double)listDvarRespData.get(i)).doubleValue();
    return dDesVar;
    } // getIndDvarValues

 public double[] getIndDvarLwrBndMvLmtValues()
    {
    List listDvarRespData = new ArrayList();
    for (int i = 0; i < this.size(); i++)
       {
       DvarData dvar = (DvarData)(this.get(i));
       if (dvar.getType() == DBDefs.DT_IndDVar)
          listDvarRespData.add(new Double(dvar.getUnscaledValue(DvarData.LOWER_MVLMT_BND)));
       }
    double dDesVarLwrBndMvLmt[] = new double[listDvarRespData.size()]; 
    for (int i=0; i < listDvarRespData.size(); i++)
       dDesVarLwrBndMvLmt[i] = ((Double)listDvarRespData.get(i)).doubleValue();
    return dDesVarLwrBndMvLmt;
    } // getIndDvarLwrBndMvLmtValues

 public double[] getIndDvarUppBndMvLmtValues()
    {
    List listDvarRespData = new ArrayList();
    for (int i = 0; i < this.size(); i++)
       {
       DvarData dvar = (DvarData)(this.get(i));
       if (dvar.getType() == DBDefs.DT_IndDVar)
          listDvarRespData.add(new Double(dvar.getUnscaledValue(DvarData.UPPER_MVLMT_BND)));
       }
    double dDesVarUppBndMvLmt[] = new double[listDvarRespData.size()]; 
    for (int i=0; i < listDvarRespData.size(); i++)
       dDesVarUppBndMvLmt[i] = ((Double)listDvarRespData.get(i)).doubleValue();
    return dDesVarUppBndMvLmt;
    } // getIndDvarUppBndMvLmtValues

 public boolean[] getIsFixedArray()
    {
    List listDvarRespData = new ArrayList();
    for (int i = 0; i < this.size(); i++)
       {
       DvarData dvar = (DvarData)(this.get(i));
       // Same type filter as the value and limit getters, so this array lines up with them entry
       // by entry.
       if (dvar.getType() == DBDefs.DT_IndDVar)
          listDvarRespData.add(new Boolean(dvar.isFixed()));
       }
    boolean bIsFixed[] = new boolean[listDvarRespData.size()]; 
    for (int i=0; i < listDvarRespData.size(); i++)
       bIsFixed[i] = ((Boolean)listDvarRespData.get(i)).booleanValue();
    return bIsFixed;
    } // getIsFixedArray
 
 /**
  * update all design variable values
  */
 public void setNewDvarValues(double[] dNewDvarValues)
    {
    // The array must cover every variable, not just individual ones, and index i sets list entry
    // i; a length mismatch throws before anything changes.
    if (dNewDvarValues.length != this.size())
       throw new VdocRuntimeException(InterUtil.getVdocString("Invalid_array_size_provided"));
    
    for (int i = 0; i < this.size(); i++)
       {
       DvarData dvar = (DvarData)(this.get(i));
       // Each value is scaled by its own variable and fires that variable's change event.
       dvar.setUnscaledValue(dNewDvarValues[i]);
       }
    } // setNewDvarValues

 public double getAbsMoveLmt() 
    { 
    return dAbsMoveLmt; 
    }

 public void setAbsMoveLmt(double aAbsMoveLmt)
    { 
    // Stored only; variables pick it up at the next updateMoveLimits.
    dAbsMoveLmt = aAbsMoveLmt; 
    }

 public double getRelMoveLmt() 
    { 
    return dRelMoveLmt; 
    }

 public void setRelMoveLmt(double aRelMoveLmt) 
    { 
    dRelMoveLmt = aRelMoveLmt; 
    }

 public void setDataChangeListener(DataChangedListener aListener)
    {
    // Each variable ends with exactly the given listener, since prior listeners are removed first.
    for (int i=0; i < this.size(); i++)
       {
       ((DvarData)this.get(i)).removeAllChangeListeners();
       ((DvarData)this.get(i)).addChangeListener(aListener);
       }
    } // setDataChangeListener
    	
 } // DvarDataModel
