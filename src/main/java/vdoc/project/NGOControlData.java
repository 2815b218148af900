package vdoc.project;

import java.io.Serializable;

import javax.swing.JOptionPane;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * NGOControlData stores the data for non-gradient-based optimization
 * control parameters.
 *  
 */

public class NGOControlData implements Serializable {
    /**
     * Default values used both by the field initializers and by the reset methods, so one change
     * here moves both.
     */
    private final int DEF_METHOD = 0;
    private final int DEF_RAND_SIZE = 100;
    private final int DEF_MAX_ITER = 100;
    private final boolean DEF_FIXED_SEED = true;
    private final int DEF_RAND_SEED = 234567890;
    
    private final int DEF_CONV_ITER = 5;
    private final int DEF_MIN_ITER = 5;
    
    private final boolean DEF_MINIMIZE = true;
    private final double DEF_VIO_CONST_TOL = .003d;
    private final double DEF_RANDOM_SEED = .5d;
    
    private final double DEF_ABS_OBJ_TOL = .0001d;
    private final double DEF_REL_OBJ_TOL = .001d;
    private final double DEF_ABS_DVTOL  = .0001d;
    private final double DEF_REL_DVTOL = .001d;
    private final int DEFAULT_InitialDOE = 0;
    
    private final double DEF_INERTIA_WEIGHT = 1.4d;
    private final double DEF_TRUST_PARAM1 = 1.5d;
    private final double DEF_TRUST_PARAM2 = 2.5d;
    private final int DEF_CROSSOVER = 0;
    private final double DEF_PROB_CROSSOVER = 1.d;
    private final double DEF_PROB_MUTATION = .1d;
    private final int DEF_DISINDEX_CROSSOVER = 10;
    private final int DEF_DISINDEX_MUTATION = 15;
    
    private final int DEF_RBO_METHOD = 0;
    private final int DEF_RBO_POINTS = 1000;
    private final int DEF_RBOSimSaveFlag = 0;
    private final int DEFAULT_RBOFixedSeedFlag = 0;
    private boolean bCopy = false;
    private int nMethod = DEF_METHOD;
    private int nRandSize = DEF_RAND_SIZE;
    private int nMaxIter = DEF_MAX_ITER;
    private boolean bFixedSeed = DEF_FIXED_SEED;
    private int nRandSeed = DEF_RAND_SEED;
    
    private int nConvIter = DEF_CONV_ITER;
    private int nMinIter = DEF_MIN_ITER;
    
    private boolean bMinimize = DEF_MINIMIZE;
    private double dVioConstTol = DEF_VIO_CONST_TOL;
    private double dRandomSeed = DEF_RANDOM_SEED;
    
    private double dAbsObjTol = DEF_ABS_OBJ_TOL;
    private double dRelObjTol  = DEF_REL_OBJ_TOL;
    private double dAbsDVTol  = DEF_ABS_DVTOL;
    private double dRelDVTol  = DEF_REL_DVTOL;
    private int nGUIInitialDOE  = DEFAULT_InitialDOE; 
    
    private double dInertiaWeight = DEF_INERTIA_WEIGHT;
    private double dTrustParam1 = DEF_TRUST_PARAM1;
    private double dTrustParam2 = DEF_TRUST_PARAM2;
    private int nCrossOver = DEF_CROSSOVER;
    private double dProbCrossOver = DEF_PROB_CROSSOVER;
    private double dProbMutation = DEF_PROB_MUTATION;
    
    /**
     * The NSGA probabilities start from the same defaults as the GA ones but are kept in separate
     * fields, so changing one set never affects the other.
     */
    private double dNSGAProbCrossOver = DEF_PROB_CROSSOVER;
    private double dNSGAProbMutation = DEF_PROB_MUTATION;
    private int nDisIndexCrossOver = DEF_DISINDEX_CROSSOVER;
    private int nDisIndexMutation = DEF_DISINDEX_MUTATION;
    
    private int nRBOMethod = DEF_RBO_METHOD;
    private int nRBONumPoints = DEF_RBO_POINTS;
    
    /**
     * The int field is the stored form; the boolean accessors are views over it.
     */
    private int nRBOSimSaveFlag = DEF_RBOSimSaveFlag; // This is for getRBOSimSave and setRBOSimSave
    private int nRBOFixedSeedFlag = DEFAULT_RBOFixedSeedFlag; //This is for getRBOFixedSeed and setRBOFixedSeed
    
    /**
     * Maps the GUI index to the external initial DOE code: index 0 gives 10, index 1 gives 11. The
     * GUI index order must match this array order.
     */
    private final int[] INITIAL_DOE_MAP = { 10, 11 };
    
    /**
     * Construct a new instance of NGOControlData with default values.
     */
    
    public NGOControlData() { 
        // Defaults come from the field initializers; this only states explicitly that a new
        // instance is not a copy, so its setters will mark the design control as unsaved.
        setCopy(false);
    }
    
    /**
     * Construct a new instance of NGOControlData with parameter values copied from 
     * the specified NGOControlData.
     * 
     * @param copy copy flag.
     * @param data NGO control data.
     */
 
    public NGOControlData(boolean copy, NGOControlData data) { 
        // The copy flag must be set before any setter runs, because every setter checks isCopy to
        // decide whether to mark the design control as unsaved. If it is set later, building a
        // copy would flag the project as modified.
        setCopy(copy);
        
        setAbsDVTol(data.getAbsDVTol());
        setAbsObjTol(data.getAbsObjTol());
        setConvIter(data.getConvIter());
        setCrossOver(data.getCrossOver());
        setFixedSeed(data.isFixedSeed());
        setRandSeed(data.getRandSeed());
        setInertiaWeight(data.getInertiaWeight());
        setMaxIter(data.getMaxIter());
        setMethod(data.getMethod());
        setMinimize(data.isMinimize());
        setMinIter(data.getMinIter());
        setRandSize(data.getRandSize());
        setProbCrossOver(data.getProbCrossOver());
        setProbMutation(data.getProbMutation());
        setNSGAProbCrossOver(data.getNSGAProbCrossOver());
        setNSGAProbMutation(data.getNSGAProbMutation());
        setDisIndexCrossOver(data.getDisIndexCrossOver());
        setDisIndexMutation(data.getDisIndexMutation());
        setRelDVTol(data.getRelDVTol());
        setGUIInitialDOE(data.getGUIInitialDOE());
        setRelObjTol(data.getRelObjTol());
        setTrustParam1(data.getTrustParam1());
        setTrustParam2(data.getTrustParam2());
        setVioConstTol(data.getVioConstTol());
        
        // The double random seed and the int nRandSeed are separate fields; both must be copied,
        // and a new field added to this class needs its own line here or copies will silently keep
        // the default.
        setRandomSeed(data.getRandomSeed());
        
        setRBOMethod(data.getRBOMethod());
        setRBONumPoints(data.getRBONumPoints());
        
        // The RBO flags are copied as raw ints, so values other than 0 and 1 carry over unchanged
        // instead of being normalized by setRBOSimSave or setRBOFixedSeed.
        setRBOSimSaveFlag(data.getRBOSimSaveFlag());
        setRBOFixedSeedFlag(data.getRBOFixedSeedFlag());
    }
    
    /**
     * Return absolute DV tolerance.
     * 
     * @return absolute DV tolerance.
     */
    
    public double getAbsDVTol() {
        return dAbsDVTol;
    }

    /**
     * Return absolute objective function tolerance.
     * 
     * @return absolute objective function tolerance.
     */
    
    public double getAbsObjTol() {
        return dAbsObjTol;
    }

    /**
     * Return convergence iteration.
     * 
     * @return convergence iteration.
     */
  
    public int getConvIter() {
        return nConvIter;
    }

    /**
     * Return cross over.
     * 
     * @return cross over.
     */
 
    public int getCrossOver() {
        return nCrossOver;
    }

    /**
     * Return fixed seed.
     * 
     * @return 1 if fixed seed, otherwise 0.
     */
  
    public int getFixedSeedFlag() {
        // Converts the boolean to the 0/1 form used by callers that need an int flag;
        // setFixedSeedFlag is its inverse.
        if (bFixedSeed) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Return inertia weight.
     * 
     * @return inertia weight.
     */
  
    public double getInertiaWeight() {
        return dInertiaWeight;
    }

    /**
     * Return maximum iteration.
     * 
     * @return maximum iteration.
     */
    
    public int getMaxIter() {
        return nMaxIter;
    }

    /**
     * Return optimization method.
     * 
     * @return optimization method.
     */
  
    public int getMethod() {
        return nMethod;
    }

    /**
     * Return minimize flag.
     * 
     * @return 1 if minimization, otherwise 0.
     */
    
    public int getMinimizeFlag() {
        if (bMinimize) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Return minimum iteration.
     * 
     * @return minimum iteration.
     */
  
    public int getMinIter() {
        return nMinIter;
    }

    /**
     * Return random size.
     * 
     * @return random size.
     */
  
    public int getRandSize() {
        return nRandSize;
    }

    /**
     * Return probability of cross over.
     * 
     * @return probability of cross over.
     */
    
    public double getProbCrossOver() {
        return dProbCrossOver;
    }
    
    /**
     * Return probability of mutation.
     * 
     * @return probability of mutation.
     */
    
    public double getProbMutation() {
        return dProbMutation;
    }
    
    /**
     * Return probability of NSGA cross over.
     * 
     * @return probability of NSGA cross over.
     */
    
    public double getNSGAProbCrossOver() {
    	return dNSGAProbCrossOver;
    }
    
    /**
     * Return probability of NSGA mutation.
     * 
     * @return probability of NSGA mutation.
     */
    
    public double getNSGAProbMutation() {
    	return dNSGAProbMutation;
    }
    
    /**
     * Return distribution index for crossover of NSGA algorithm.
     * 
     * @return distribution index for crossover.
     */
    
    public int getDisIndexCrossOver() {
    	return nDisIndexCrossOver;
    }

    
    /**
     * Return distribution index for mutation of NSGA algorithm.
     * 
     * @return distribution index for mutation
     */
    public int getDisIndexMutation() {
    	return nDisIndexMutation;
    }
    
    
    
    /**
     * Return relative DV tolerance.
     * 
     * @return relative DV tolerance.
     */
    
    public double getRelDVTol() {
        return dRelDVTol;
    }
    
    /**
     * Return initial DOE for GUI. 
     * @return GUI initial DOE.
     */
    
    public int getGUIInitialDOE() {
        return nGUIInitialDOE;
    }
    
    /**
     * Return initial DOE option mapped from the GUI index. 
     * @return initial DOE.
     */
    
    public int getInitialDOE() {
        // Index into INITIAL_DOE_MAP; any nGUIInitialDOE other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException. setGUIInitialDOE does not range-check, so only
        // setInitialDOE and the copy constructor from a valid source keep this safe.
        return INITIAL_DOE_MAP[nGUIInitialDOE];
    }

    /**
     * Return relative objective function tolerance.
     * 
     * @return relative objective function tolerance.
     */
   
    public double getRelObjTol() {
        return dRelObjTol;
    }

    /**
     * Return trust region parameter 1.
     * 
     * @return trust region parameter 1.
     */
  
    public double getTrustParam1() {
        return dTrustParam1;
    }

    /**
     * Return trust region parameter 2.
     * 
     * @return trust region parameter 2.
     */
   
    public double getTrustParam2() {
        return dTrustParam2;
    }

    /**
     * Return violate constraint tolerance.
     * 
     * @return violate constraint tolerance.
     */
   
    public double getVioConstTol() {
        return dVioConstTol;
    }
    
    /**
     * Return random seed.
     * 
     * @return random seed.
     */
  
    public double getRandomSeed() {
        return dRandomSeed;
    }

    /**
     * Return copy flag.
     * 
     * @return true if this is a copy, otherwise false.
     */
    
    public boolean isCopy() {
        return bCopy;
    }
    
    /**
     * Return true if it is using fixed seed to do random number generator, otherwise false.
     *  
     * @return true if it is using fixed seed to do random number generator, otherwise false.
     */

    public boolean isFixedSeed() {
        return bFixedSeed;
    }

    /**
     * Return true if minimizing, otherwise false.
     * 
     * @return true if minimizing, otherwise false.
     */
  
    public boolean isMinimize() {
        return bMinimize;
    }

    /**
     * Set absolute DV tolerance.
     * 
     * @param dAbsDVTol absolute DV tolerance.
     */
 
    public void setAbsDVTol(double dAbsDVTol) {
        this.dAbsDVTol = dAbsDVTol;
        
        // Setters on a copy leave the save status alone; only changes to the live instance mark
        // the design control as needing a save. The same rule holds in every setter below.
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set absolute objective function tolerance.
     * 
     * @param dAbsObjTol absolute objective function tolerance.
     */
 
    public void setAbsObjTol(double dAbsObjTol) {
        this.dAbsObjTol = dAbsObjTol;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set convergence iteration.
     * 
     * @param nConvIter convergence iteration.
     */
   
    public void setConvIter(int nConvIter) {
        this.nConvIter = nConvIter;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Changes only the flag and never touches the save status, so switching between copy and live
     * instance does not by itself mark anything unsaved.
     */
    public void setCopy(boolean bCopy) {
        this.bCopy = bCopy;
    }

    /**
     * Set cross over.
     * 
     * @param nCrossOver cross over.
     */
   
    public void setCrossOver(int nCrossOver) {
        this.nCrossOver = nCrossOver;

        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set fixed seed.
     * 
     * @param bFixedSeed true is use fixed seed. 
     */
   
    public void setFixedSeed(boolean bFixedSeed) {
        this.bFixedSeed = bFixedSeed;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set fixed seed flag.
     * 
     * @param nFixedSeedFlag 1 if fixed seed, otherwise 0.
     */
    
    public void setFixedSeedFlag(int nFixedSeedFlag) {
        // Only exactly 1 means true; 0, negative or any other value turn the fixed seed off.
        if (nFixedSeedFlag == 1) {
            bFixedSeed = true;
        } else {
            bFixedSeed = false;
        }
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set inertia weight.
     * 
     * @param dInertiaWeight inertia weight.
     */
   
    public void setInertiaWeight(double dInertiaWeight) {
        this.dInertiaWeight = dInertiaWeight;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set maximum iteration.
     * 
     * @param nMaxIter maximum iteration.
     */
    
    public void setMaxIter(int nMaxIter) {
        this.nMaxIter = nMaxIter;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set optimization method.
     * 
     * @param nMethod optimization method.
     */
   
    public void setMethod(int nMethod) {
        this.nMethod = nMethod;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set minimize flag.
     * 
     * @param bMinimize true if minimize.
     */
   
    public void setMinimize(boolean bMinimize) {
        this.bMinimize = bMinimize;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    

    /**
     * Set minimize flag.
     * 
     * @param nMinimizeFlag 1 if minimize, otherwise 0. 
     */
    
    public void setMinimizeFlag(int nMinimizeFlag) {
        // Only exactly 1 means minimize; any other value, including 2 or -1, selects maximize.
        if (nMinimizeFlag == 1) {
            bMinimize = true;
        } else {
            bMinimize = false;
        }
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set minimum iteration.
     * 
     * @param nMinIter minimum iteration.
     */
    
    public void setMinIter(int nMinIter) {
        this.nMinIter = nMinIter;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set random size.
     * 
     * @param nRandSize random size.
     */
    
    public void setRandSize(int nRandSize) {
        this.nRandSize = nRandSize;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    
    /**
     * Set probability of cross over.
     * 
     * @param dProbCrossOver probability of cross over.
     */
    
    public void setProbCrossOver(double dProbCrossOver) {
        this.dProbCrossOver = dProbCrossOver;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set probability of mutation.
     * 
     * @param dProbMutation probability of mutation.
     */
    
    public void setProbMutation(double dProbMutation) {
        this.dProbMutation = dProbMutation;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set probability of NSGA cross over.
     * @param dNSGAProbCrossOver probability of NSGA cross over.
     */
    
    public void setNSGAProbCrossOver(double dNSGAProbCrossOver) {
    
    	this.dNSGAProbCrossOver = dNSGAProbCrossOver;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set probability of NSGA mutation.
     * @param dNSGAProbMutation probability of NSGA mutation.
     */
    public void setNSGAProbMutation(double dNSGAProbMutation) {
    	
    	this.dNSGAProbMutation = dNSGAProbMutation;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set distribution index for crossover operator of NSGA algorithm.
     * @param nDisIndexCrossOver distribution index for crossover operator.
     */
    
    public void setDisIndexCrossOver(int nDisIndexCrossOver) {
    	
    	this.nDisIndexCrossOver = nDisIndexCrossOver;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set distribution index for mutation operator of NSGA algorithm.
     * @param nDisIndexMutation distribution index for mutation operator
     */
    
    public void setDisIndexMutation(int nDisIndexMutation) {
    	
    	this.nDisIndexMutation = nDisIndexMutation;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set relative DV tolerance.
     * 
     * @param dRelDVTol relative DV tolerance.
     */
    
    public void setRelDVTol(double dRelDVTol) {
        this.dRelDVTol = dRelDVTol;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set initial DOE for GUI. 
     * @param nInitialDOE initial DOE.
     */
    
    public void setGUIInitialDOE(int nInitialDOE) {
        this.nGUIInitialDOE = nInitialDOE;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
   
    /**
     * Set initial DOE. 
     * @param nInitialDOE initial DOE.
     */
    
    public void setInitialDOE(int nInitialDOE) {
        int nFound = 0;
        
        // Linear search for the external code; the index found, not the code, is what gets stored,
        // so nGUIInitialDOE always stays a valid index into INITIAL_DOE_MAP after this call.
        // Example: nInitialDOE 11 stores index 1, and getInitialDOE then returns 11 again.
        for (int nIndex = 0; nIndex < INITIAL_DOE_MAP.length; nIndex++) {
            if (nInitialDOE == INITIAL_DOE_MAP[nIndex]) {
                nFound = 1;
                nGUIInitialDOE = nIndex;
                break;
            }
        }

        // An unknown code does not throw; the user sees a warning dialog and the index falls back
        // to 0, which getInitialDOE reports as 10. Because this shows a dialog, calling it off the
        // Swing event thread or with no GUI up needs care.
        if (nFound == 0) {
            JOptionPane.
            showMessageDialog(Controller.getVdocGUI() ,InterUtil.formatString(InterUtil.getVdocString("Invalid_Initial_DOE_Option_Message"), String.valueOf(nInitialDOE)),
                    InterUtil.getVdocString("Warning_Message"),
                    JOptionPane.WARNING_MESSAGE);
            nGUIInitialDOE = 0;
        }
        
        // The dirty mark is set even when the code was rejected, since the stored index may still
        // have changed to 0.
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set relative objective function tolerance.
     * 
     * @param dRelObjTol relative objective function tolerance.
     */
    
    public void setRelObjTol(double dRelObjTol) {
        this.dRelObjTol = dRelObjTol;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set trust region parameter 1.
     * 
     * @param dTrustParam1 trust region parameter 1.
     */
    
    public void setTrustParam1(double dTrustParam1) {
        this.dTrustParam1 = dTrustParam1;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set trust region parameter 2.
     * 
     * @param dTrustParam2 trust region parameter 2.
     */
    
    public void setTrustParam2(double dTrustParam2) {
        this.dTrustParam2 = dTrustParam2;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set violate constraint tolerance.
     * 
     * @param dVioConstTol violate constraint tolerance.
     */
  
    public void setVioConstTol(double dVioConstTol) {
        this.dVioConstTol = dVioConstTol;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set random seed.
     * 
     * @param dRandomSeed random seed.
     */

    public void setRandomSeed(double dRandomSeed) {
        this.dRandomSeed = dRandomSeed;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    
    
    /**
     * Return probabilistic method.
     * 
     * @return probabilistic method.
     */
    
    public int getRBOMethod() {
        return nRBOMethod;
    }
    
    /**
     * Set probabilistic method.
     * 
     * @param nRBOMethod probabilistic method.
     */
    
    public void setRBOMethod(int nRBOMethod) {
        this.nRBOMethod = nRBOMethod;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Return number of points.
     * 
     * @return number of points.
     */
  
    public int getRBONumPoints() {
        return nRBONumPoints;
    }

    /**
     * Return true if the simulation save flag is set.
     * 
     * @return true if the simulation save flag is 1, otherwise false.
     */
    
    public boolean getRBOSimSave() {
        // Only exactly 1 reads as true, so a stored flag of 2 reports false here but still
        // round-trips through getRBOSimSaveFlag as 2.
        if (nRBOSimSaveFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return simulation save flag.
     * 
     * @return simulation save flag.
     */
    
    public int getRBOSimSaveFlag() {        
        return nRBOSimSaveFlag;
    }

    /**
     * Return true if use a fixed seed.
     * 
     * @return true if use a fixed seed, otherwise false. 
     */
   
    public boolean getRBOFixedSeed() {
        // Same rule as the simulation save flag: only 1 reads as true.
        if (nRBOFixedSeedFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return 1 if use a fixed seed, 0 otherwise. 
     * 
     * @return fixed seed flag.
     */
    
    public int getRBOFixedSeedFlag() {
        
        return nRBOFixedSeedFlag;
    }

    /**
     * Set number of points.
     * 
     * @param nRBONumPoints number of points.
     */
    
    public void setRBONumPoints(int nRBONumPoints) {
        this.nRBONumPoints = nRBONumPoints;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set simulation save flag.
     * 
     * @param nRBOSimSaveFlag simulation save flag.
     */
    
    public void setRBOSimSaveFlag(int nRBOSimSaveFlag) {
        // Stored as given with no check; getRBOSimSave treats anything but 1 as false.
        this.nRBOSimSaveFlag = nRBOSimSaveFlag;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    

    /**
     * Set simulation save flag.
     * 
     * @param bSimSave true to set the flag to 1, otherwise 0.
     */
    
    public void setRBOSimSave(boolean bSimSave) {
        if (bSimSave) {
            this.nRBOSimSaveFlag = 1;
        } else {
            this.nRBOSimSaveFlag = 0;
        }
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Set fixed seed flag.
     * 
     * @param nRBOFixedSeedFlag 1 if use a fixed seed, otherwise 0.
     */
    
    public void setRBOFixedSeedFlag(int nRBOFixedSeedFlag) {
        // Stored as given with no check, unlike setRBOFixedSeed which only ever writes 0 or 1.
        this.nRBOFixedSeedFlag = nRBOFixedSeedFlag;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Set fixed seed flag.
     * 
     * @param bRBOFixedSeed true if use a fixed seed.
     */
    
    public void setRBOFixedSeed(boolean bRBOFixedSeed) {
        if (bRBOFixedSeed) {
            nRBOFixedSeedFlag = 1;
        } else {
            nRBOFixedSeedFlag = 0;
        }

        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }    

    /**
     * Return random seed.
     * 
     * @return random seed. 
     */
    
    public int getRandSeed() {
        return nRandSeed;
    }
    
    /**
     * Set random seed.
     * 
     * @param nRandSeed random seed.
     */
  
    public void setRandSeed(int nRandSeed) {
        this.nRandSeed = nRandSeed;
        
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
    
    /**
     * Reset general parameters to default values.
     */
    
    public void resetGeneral() {
        // Each reset goes through the setters, so on a live instance it also marks the design
        // control unsaved; on a copy it does not.
        setMethod(DEF_METHOD);
        setRandSize(DEF_RAND_SIZE);
        setMinIter(DEF_MIN_ITER);
        setMaxIter(DEF_MAX_ITER);
    }

    /**
     * Reset particle swarm optimization parameters to default values.
     */
    
    public void resetPSO() {
        setInertiaWeight(DEF_INERTIA_WEIGHT);
        setTrustParam1(DEF_TRUST_PARAM1);
        setTrustParam2(DEF_TRUST_PARAM2);
    }
    
    /**
     * Reset GA parameters to default values.
     */
    
    public void resetGA() {
        setCrossOver(DEF_CROSSOVER);
        setProbCrossOver(DEF_PROB_CROSSOVER);
        setProbMutation(DEF_PROB_MUTATION);
    }
    
    /**
     * Reset NSGA parameters to default values.
     */
    
    public void resetNSGA() {
        // NSGA shares the GA default probabilities, so changing DEF_PROB_CROSSOVER or
        // DEF_PROB_MUTATION affects both resets.
        setNSGAProbCrossOver(DEF_PROB_CROSSOVER);
        setNSGAProbMutation(DEF_PROB_MUTATION);
        setDisIndexCrossOver(DEF_DISINDEX_CROSSOVER);
        setDisIndexMutation(DEF_DISINDEX_MUTATION);
    }
    
    /**
     * Reset convergence parameters to default values.
     */    
    
    public void resetConvergence() {
        setConvIter(DEF_CONV_ITER);
        setAbsObjTol(DEF_ABS_OBJ_TOL);
        setRelObjTol(DEF_REL_OBJ_TOL);
        setAbsDVTol(DEF_ABS_DVTOL);
        setRelDVTol(DEF_REL_DVTOL);
    }
    
    /**
     * Reset RBO parameters to default values.
     */
    
    public void resetProb() {
        setRBOMethod(DEF_RBO_METHOD);
        setRBONumPoints(DEF_RBO_POINTS);
        setRBOSimSaveFlag(DEF_RBOSimSaveFlag);
        setRBOFixedSeedFlag(DEFAULT_RBOFixedSeedFlag);
    }
    
    /**
     * Reset advanced parameter to default values.
     */
    
    public void resetAdvanced() {
        // The advanced group also holds the int seed default DEF_RAND_SEED, but only the boolean
        // fixed-seed flag and the double seed are reset here; nRandSeed keeps its current value.
        setMinimize(DEF_MINIMIZE);
        setVioConstTol(DEF_VIO_CONST_TOL);
        setFixedSeed(DEF_FIXED_SEED);
        setRandomSeed(DEF_RANDOM_SEED);
    }

    /**
     * Reset all parameters to default values.
     */
    
    public void resetAll() {
        // Runs every group reset in turn. Fields outside these groups, such as the GUI initial DOE
        // index and nRandSeed, keep their current values.
        resetGeneral();
        resetPSO();
        resetGA();
        resetNSGA();
        resetConvergence();
        resetProb();
        resetAdvanced();
    }
}
