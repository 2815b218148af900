/*
 * Holds four integer settings for RBO analysis (method, number of points, simulation-save flag and
 * fixed-seed flag) together with a copy flag. When the object is not a copy, every setter also
 * passes false to SaveStatus.setDesignControlSaved, so edits to the live instance report the
 * design-control state as unsaved. A copy, such as one shown in a dialog, can be edited without
 * that call. The boolean accessors read the integer flags as true only when they equal 1.
 */
package vdoc.project;

import java.io.Serializable;

public class ANLControlData implements Serializable{
	private boolean bCopy = false;
    /**
     * Starting values; resetAll writes these same constants back through the setters.
     */
    private final int DEFAULT_RBOMethod = 0;
    private final int DEFAULT_RBONumPoints = 1000;
    private final int DEFAULT_RBOSimSaveFlag = 0;
    private final int DEFAULT_RBOFixedSeedFlag = 0;
    private int nRBOMethod = DEFAULT_RBOMethod;
    private int nRBONumPoints = DEFAULT_RBONumPoints;
    private int nRBOSimSaveFlag = DEFAULT_RBOSimSaveFlag;
    private int nRBOFixedSeedFlag = DEFAULT_RBOFixedSeedFlag;

    /**
     * Fields get their defaults from the initializers, not the setters, so building a new instance
     * never calls SaveStatus.
     */
    public ANLControlData(){
    	setCopy(false);   	
    }
    
    public ANLControlData(boolean bCopy_,ANLControlData data){
    	// if bCopy_ is true, we can pop it up in a dialog, so not need to set any
    	// save status flag.
    	// else, we do the actual controllng, so if end users apply a value,
    	// we need to set the applied flag to be false.
    	setCopy(bCopy_);
    	// setCopy runs first so these setters already see the new copy flag; copying into a
    	// non-copy therefore calls SaveStatus once per setter.
    	setRBOMethod(data.getRBOMethod());
    	setRBONumPoints(data.getRBONumPoints());
    	setRBOSimSaveFlag(data.getRBOSimSaveFlag());
    	setRBOFixedSeedFlag(data.getRBOFixedSeedFlag());
    }
    
    public boolean isCopy() {
        return bCopy;
    }
    
    public void setCopy(boolean bCopy) {
        this.bCopy = bCopy;
    }
    
    public int getRBOMethod(){
    	return nRBOMethod;
    }
    
    public void setRBOMethod(int flag){
    	nRBOMethod = flag;
    	if (isCopy() == false)
    		SaveStatus.setDesignControlSaved(false);
    }
    
    public int getRBONumPoints(){
    	return nRBONumPoints;
    }
    
    /**
     * Only exactly 1 yields true, so a stored flag of 2 reads as false here while
     * getRBOSimSaveFlag still returns 2.
     */
    public boolean getRBOSimSave(){
    	if (nRBOSimSaveFlag == 1)
    		return true;
    	else
    		return false;
    }
    
    public int getRBOSimSaveFlag(){
    	return nRBOSimSaveFlag;
    }
    
    public boolean getRBOFixedSeed(){
    	if (nRBOFixedSeedFlag == 1)
    		return true;
    	else
    		return false;
    }
    
    public int getRBOFixedSeedFlag(){
    	return nRBOFixedSeedFlag;
    }

    public void setRBONumPoints(int nPoints){
    	nRBONumPoints = nPoints;
    	if (isCopy() == false)
    		SaveStatus.setDesignControlSaved(false);
    }
    
    public void setRBOSimSaveFlag(int flag){
    	nRBOSimSaveFlag = flag;
    	if (isCopy() == false)
    		SaveStatus.setDesignControlSaved(false);
    }

    /**
     * The boolean form always stores 0 or 1.
     */
    public void setRBOSimSave(boolean flag){
    	if (flag == true)
    		nRBOSimSaveFlag = 1;
    	else
    		nRBOSimSaveFlag = 0;
    	
    	if (isCopy() == false)
    		SaveStatus.setDesignControlSaved(false);
    }
    
    public void setRBOFixedSeedFlag(int flag){
    	nRBOFixedSeedFlag = flag;
    	if (isCopy() == false)
    		SaveStatus.setDesignControlSaved(false);
    }
   
    public void setRBOFixedSeed(boolean flag){
    	if (flag == true)
    		nRBOFixedSeedFlag = 1;
    	else
    		nRBOFixedSeedFlag = 0;
    	
    	if (isCopy() == false)
    		SaveStatus.setDesignControlSaved(false);
    }
    
    /**
     * Each default passes through its setter, so on a non-copy instance the save-status call runs
     * four times.
     */
    public void resetAll(){
    	setRBOMethod(DEFAULT_RBOMethod);
    	setRBONumPoints(DEFAULT_RBONumPoints);
    	setRBOSimSaveFlag(DEFAULT_RBOSimSaveFlag);
    	setRBOFixedSeedFlag(DEFAULT_RBOFixedSeedFlag);
    }
}
