package vdoc.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JOptionPane;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * The control data for the response surface approximation methods.
 *
 */
public class RSAControlData extends OptimizationControlData
    implements Serializable
{

    // Constants used for DOEApproxController reset
    private final int DEFAULT_ModelOrder = 3;
    /**
     * This is a menu index into INITIAL_DOE_MAP, not a point count. It maps to 9 points.
     */
    private final int DEFAULT_InitialDOE = 1;
    private final double DEFAULT_AbsLinMoveLimit = .02;
    private final double DEFAULT_RelLinMoveLimit = .20;
    private final double DEFAULT_AbsMixedMoveLimit = .02;
    private final double DEFAULT_RelMixedMoveLimit = .20;
    private final double DEFAULT_AbsQuadMoveLimit = .02;
    private final double DEFAULT_RelQuadMoveLimit = .20;
    private final double DEFAULT_AbsObjTolerance = .0001;
    private final double DEFAULT_RelObjTolerance = .001;
    private final double DEFAULT_AbsDVarTolerance = .0001;
    private final double DEFAULT_RelDVarTolerance = .001;
    private final int DEFAULT_NumApproxIterConv = 2;
    /**
     * A flag value of 0 means the min and max points are recalculated automatically. For that
     * reason the default counts of 0 are replaced by the constructor and resets.
     */
    private final int DEFAULT_MinNumPointsFlag = 0;
    private final int DEFAULT_MaxNumPointsFlag = 0;
    private final int DEFAULT_MinNumPoints = 0;
    private final int DEFAULT_MaxNumPoints = 0;
    private final int DEFAULT_RBOMethod = 0;
    private final int DEFAULT_RBONumPoints = 1000;
    private final int DEFAULT_RBOSimSaveFlag = 0;
    private final int DEFAULT_RBOFixedSeedFlag = 0;
    private final double DEFAULT_PValue_Enter = .10;
    private final double DEFAULT_PValue_Drop = .10;

    // RSA control parameters from the interface
    private int nModelOrder = DEFAULT_ModelOrder;
    private int nGUIInitialDOE = DEFAULT_InitialDOE;
    private double dAbsLinMoveLimit = DEFAULT_AbsLinMoveLimit;
    private double dRelLinMoveLimit = DEFAULT_RelLinMoveLimit;
    private double dAbsMixedMoveLimit = DEFAULT_AbsMixedMoveLimit;
    private double dRelMixedMoveLimit = DEFAULT_RelMixedMoveLimit;
    private double dAbsQuadMoveLimit = DEFAULT_AbsQuadMoveLimit;
    private double dRelQuadMoveLimit = DEFAULT_RelQuadMoveLimit;
    private double dAbsObjTolerance = DEFAULT_AbsObjTolerance;
    private double dRelObjTolerance = DEFAULT_RelObjTolerance;
    private double dAbsDVarTolerance = DEFAULT_AbsDVarTolerance;
    private double dRelDVarTolerance = DEFAULT_RelDVarTolerance;
    private int nNumApproxIterConv = DEFAULT_NumApproxIterConv;
    private int nMinNumPointsFlag = DEFAULT_MinNumPointsFlag;
    private int nMaxNumPointsFlag = DEFAULT_MaxNumPointsFlag;
    private int nMinNumPoints = DEFAULT_MinNumPoints;
    private int nMaxNumPoints = DEFAULT_MaxNumPoints;
    private int nRBOMethod = DEFAULT_RBOMethod;
    private int nRBONumPoints = DEFAULT_RBONumPoints;
    private int nRBOSimSaveFlag = DEFAULT_RBOSimSaveFlag;
    private int nRBOFixedSeedFlag = DEFAULT_RBOFixedSeedFlag;
    private double dPValueEnter = DEFAULT_PValue_Enter;
    private double dPValueDrop = DEFAULT_PValue_Drop;

    // Property change requirements
    protected transient PropertyChangeSupport propertyChange;
    
    // Controller needed for calculating the minimum and maximum number
    // of points when model order is changed.
    private Controller controller = null;

    // Mapping between the initial DOE menu index in the interface and the number of
    // initial DOE points
    final private int[] INITIAL_DOE_MAP = { 5, 9, 99, 11 };

    /**
     * Class Constructor.
     */
    public RSAControlData() {
        super();
    }

    /**
     * Class Constructor.
     * It sets the controller and calculates default values for a new project:
     * calculates default values for the minimum and maximum number of points for the DOEApproxController.
     * @param controller Controller object for VDOC
     */
    public RSAControlData(Controller controller) {
        // The controller must be set before the point limits are calculated, since both
        // calculations read it.
        super();
        setController(controller);
        // The flags start at 0, so on a new project both limits are always computed from the
        // controller's input model.
        if ( getMinNumPointsFlag() == 0 ) {
            setMinNumPoints( calcMinPoints() );
        }
        if ( getMaxNumPointsFlag() == 0 ) {
            setMaxNumPoints( calcMaxPoints() );
        }
    }

    /**
     * Class Copy Constructor.
     *
     * @param copy boolean Indicates work copy
     * @param controlData RSAControlData Data to copy
     */
    public RSAControlData(boolean copy, RSAControlData controlData) {
        // The points are copied before their flags, assigning the fields directly. This means no
        // property events fire and the save status is untouched while the copy is built.
        super(copy, controlData);

        nModelOrder = controlData.getModelOrder();
        nGUIInitialDOE = controlData.getGUIInitialDOE();
        dAbsLinMoveLimit = controlData.getAbsLinMoveLimit();
        dRelLinMoveLimit = controlData.getRelLinMoveLimit();
        dAbsMixedMoveLimit = controlData.getAbsMixedMoveLimit();
        dRelMixedMoveLimit = controlData.getRelMixedMoveLimit();
        dAbsQuadMoveLimit = controlData.getAbsQuadMoveLimit();
        dRelQuadMoveLimit = controlData.getRelQuadMoveLimit();
        dAbsObjTolerance = controlData.getAbsObjTolerance();
        dRelObjTolerance = controlData.getRelObjTolerance();
        dAbsDVarTolerance = controlData.getAbsDVarTolerance();
        dRelDVarTolerance = controlData.getRelDVarTolerance();
        nMinNumPoints = controlData.getMinNumPoints();
        nMaxNumPoints = controlData.getMaxNumPoints();
        nNumApproxIterConv = controlData.getNumApproxIterConv();
        nMinNumPointsFlag = controlData.getMinNumPointsFlag();
        nMaxNumPointsFlag = controlData.getMaxNumPointsFlag();
        nRBOMethod = controlData.getRBOMethod();
        nRBONumPoints = controlData.getRBONumPoints();
        nRBOSimSaveFlag = controlData.getRBOSimSaveFlag();
        nRBOFixedSeedFlag = controlData.getRBOFixedSeedFlag();
        // The p-values are read from the fields directly rather than through their getters. The
        // result is the same.
        dPValueEnter = controlData.dPValueEnter;
        dPValueDrop = controlData.dPValueDrop;
        // The controller reference is shared with the source, not duplicated, so both objects
        // calculate points from the same input model.
        setController( controlData.getController() );
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        getPropertyChange().addPropertyChangeListener(l);
    }

    /**
     * Calculates and returns the maximum number of points allowed for the DOEApproxController and sets the
     * value into maxNumPoints. The value is calculated for the current model order and the current
     * number of independent variables.
     * @return Maximum allowed number of points
     */
    public int calcMaxPoints() {
        // Add 100 extra points to the number of model terms
        final int maxExtraPoints = 100;
        // Calculate number of indep variables and model terms for maximum
        final int independentSize = getController().getInputModel().getIndSize();
        final int maxNumTerms = DOEControlData.calcModelTerms( getModelOrder(), independentSize );

        // Example: if calcModelTerms gives 10 terms for the current order and variable count, the
        // maximum is 110 points.
        final int maximumPoints = maxExtraPoints + maxNumTerms;
        // Set maximum number of points.
        setMaxNumPoints(maximumPoints);
        return maximumPoints;
    }

    /**
     * Calculates and returns the minimum number of points allowed for the DOEApproxController and sets the
     * value into minNumPoints. The value is calculated for the current number of independent variables.
     * @return Minimum allowed number of points
     */
    public int calcMinPoints() {
        // Calculate the size for the minimum DOE
        final int independentSize = getController().getInputModel().getIndSize();
        // Example: 3 independent variables give a minimum of 5 points. This value does not depend
        // on the model order.
        final int minimumPoints = ( independentSize + 2 );
        // Set minimum number of points.
        setMinNumPoints(minimumPoints);
        return minimumPoints;
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Return the value of the
     * Absolute DVar Tolerance field.
     *
     * @return double Value of field
     */
    public double getAbsDVarTolerance() {
        return dAbsDVarTolerance;
    }

    /**
     * Return the value of the
     * Absolute Linear Move Limit field.
     *
     * @return double Value of field
     */
    public double getAbsLinMoveLimit() {
        return dAbsLinMoveLimit;
    }

    /**
     * Return the value of the
     * Absolute Mixed Move Limit field.
     *
     * @return double Value of field
     */
    public double getAbsMixedMoveLimit() {
        return dAbsMixedMoveLimit;
    }

    /**
     * Return the value of the
     * Absolute Obj Tolerance field.
     *
     * @return double Value of field
     */
    public double getAbsObjTolerance() {
        return dAbsObjTolerance;
    }

      /**
     * Return the value of the
     * Absolute Quadratic Move Limit field.
     *
     * @return double Value of field
     */
    public double getAbsQuadMoveLimit() {
        return dAbsQuadMoveLimit;
    }

    /**
     * Returns the controller object for this project.
     * @return Current Controller object
     */
    private  Controller getController() {
        return controller;
    }

    /**
     * Return the value of the Initial DOE field used by the interface. The value returned should
     * be mapped to get the actual number of initial DOE points.
     *
     * @return int Value of Initial DOE GUI field
     */
    public int getGUIInitialDOE() {
        return nGUIInitialDOE;
    }

    /**
     * Return the value of the actual initial DOE field used by the optimization objects. This value
     * is calculated from the GUI initial DOE field using a mapping array.
     *
     * @return int Number of initial DOE points
     */
    public int getInitialDOE() {
        // nGUIInitialDOE indexes INITIAL_DOE_MAP directly, so it must stay in 0..3; any other
        // value set through setGUIInitialDOE makes this throw ArrayIndexOutOfBoundsException. The
        // default index 1 gives 9 initial points.
        return INITIAL_DOE_MAP[ nGUIInitialDOE ];
    }

    /**
     * Return the value of the
     * Max Num. Points field.
     *
     * @return int Value of field
     */
    public int getMaxNumPoints() {
        return nMaxNumPoints;
    }

    /**
     * Return the value of the
     * Max Num. Points Flag field.
     *
     * @return int Value of field
     */
    public int getMaxNumPointsFlag() {
        return nMaxNumPointsFlag;
    }

    /**
     * Return the value of the
     * Min Num. Points field.
     *
     * @return int Value of field
     */
    public int getMinNumPoints() {
        return nMinNumPoints;
    }

    /**
     * Return the value of the
     * Min Num. Points Flag field.
     *
     * @return int Value of field
     */
    public int getMinNumPointsFlag() {
        return nMinNumPointsFlag;
    }

    /**
     * Return the value of the
     * Model Order field.
     *
     * @return int Value of field
     */
    public int getModelOrder() {
        return nModelOrder;
    }

    /**
     * Return the value of the
     * Num. Approx Iter. field.
     *
     * @return int Value of field
     */
    public int getNumApproxIterConv() {
        return nNumApproxIterConv;
    }

    /**
     * This is created lazily because the field is transient. After deserialization it is null, and
     * any listeners registered before serialization are gone.
     */
    protected PropertyChangeSupport getPropertyChange() {
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }


        /**
     * Return the value of the
     * Rel DVar Tolerance field.
     *
     * @return double Value of field
     */
    public double getRelDVarTolerance() {
        return dRelDVarTolerance;
    }

    /**
     * Return the value of the
     * Relative Linear Move Limit field.
     *
     * @return double Value of field
     */
    public double getRelLinMoveLimit() {
        return dRelLinMoveLimit;
    }

    /**
     * Return the value of the
     * Relative Mixed Move Limit field.
     *
     * @return double Value of field
     */
    public double getRelMixedMoveLimit() {
        return dRelMixedMoveLimit;
    }

    /**
     * Return the value of the
     * Rel Obj Tolerance field.
     *
     * @return double Value of field
     */
    public double getRelObjTolerance() {
        return dRelObjTolerance;
    }

    /**
     * Return the value of the
     * Rel Quadratic Move Limit field.
     *
     * @return double Value of field
     */
    public double getRelQuadMoveLimit() {
        return dRelQuadMoveLimit;
    }


    /**
     * Return the P Value for Enter field.
     *
     * @return double Value of field
     */
    public double getPValueEnter() {
        return dPValueEnter;
    }

    /**
     * Return the P Value for Drop field.
     *
     * @return double Value of field
     */
    public double getPValueDrop() {
        return dPValueDrop;
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        getPropertyChange().removePropertyChangeListener(l);
    }

    /**
     * Set the value of the
     * Absolute DVar Tolerance field.
     *
     * @param double Value of field
     */
    public void setAbsDVarTolerance(double abs_DVar_Tolerance) {
        dAbsDVarTolerance = abs_DVar_Tolerance;
        // Work copies never mark the design control as unsaved. Only edits to the live data do.
        // Every setter below follows this rule.
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

       /**
     * Set the value of the
     * Absolute Linear Move Limit field.
     *
     * @param double Value of field
     */
    public void setAbsLinMoveLimit(double Abs_Lin_MoveLimit) {
        dAbsLinMoveLimit = Abs_Lin_MoveLimit;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

      /**
     * Set the value of the
     * Absolute Mixed Move Limit field.
     *
     * @param double Value of field
     */
    public void setAbsMixedMoveLimit(double Abs_Mixed_MoveLimit) {
        dAbsMixedMoveLimit =Abs_Mixed_MoveLimit;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * P Value for Enter field.
     *
     * @param double Value of field
     */
    public void setPValueEnter(double pvalue_enter) {
        dPValueEnter = pvalue_enter;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

        /**
     * Set the value of the
     * P Value for Drop field.
     *
     * @param double Value of field
     */
    public void setPValueDrop(double pvalue_drop) {
        dPValueDrop = pvalue_drop;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

      /**
     * Set the value of the
     * Absolute Obj Tolerance field.
     *
     * @param double Value of field
     */
    public void setAbsObjTolerance(double Abs_Obj_Tolerance) {
        dAbsObjTolerance = Abs_Obj_Tolerance;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Absolute Quadratic Move Limit field.
     *
     * @param double Value of field
     */
    public void setAbsQuadMoveLimit(double Abs_Quad_MoveLimit) {
        dAbsQuadMoveLimit = Abs_Quad_MoveLimit;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Sets the controller used to calculate default values for min and max number of points.
     * @param controller Controller object to be used to set the class controller
     */
    private void setController(Controller controller) {
        this.controller = controller;
    }

    /**
     * Set the value of the GUI version of the Initial DOE field (from interface) for the
     * DOEApproxController.
     * This number has to be mapped to get the actual number of initial DOE points requested.
     *
     * @param int Value of Initial DOE GUI field
     */
    public void setGUIInitialDOE(int initialDOE) {
        nGUIInitialDOE = initialDOE;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the actual Initial DOE field (from file) for the
     * DOEApproxController. Shows a warning and falls back to the first option
     * if the number of points is not in the mapping.
     *
     * @param int Number of initial DOE points from file
     */
    public void setInitialDOE(int doeFileSize) {
        // Reverse lookup of INITIAL_DOE_MAP: a file stores the point count, and the GUI keeps the
        // menu index. A count of 9 gives index 1, and 99 gives index 2. The first match wins, so
        // the map values must stay distinct.
        boolean doeFileSizeFound = false;
        for ( int size=0; size < INITIAL_DOE_MAP.length; size++ ) {
            if ( doeFileSize == INITIAL_DOE_MAP[size] ) {
                doeFileSizeFound = true;
                nGUIInitialDOE = size;
                break;
            }
        }
        // An unknown count, such as 7, shows a warning dialog and falls back to index 0, which is
        // 5 points. The dialog appears even on a work copy, and it needs the GUI to be up when a
        // file is read.
        if ( doeFileSizeFound == false ) {
            // ERROR can not find number of doepoints in the initial DOE array map
            JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                InterUtil.formatString(InterUtil.getVdocString("Invalid_Initial_DOE_Option_Message"), String.valueOf(doeFileSize)),
                InterUtil.getVdocString("Warning_Message"), JOptionPane.WARNING_MESSAGE);

            nGUIInitialDOE = 0;
        }
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Max Num. Points field.
     *
     * @param int Value of field
     */
    public void setMaxNumPoints(int maxNumPoints) {
        int oldValue = nMaxNumPoints;
        nMaxNumPoints = maxNumPoints;
        // The change event fires even on work copies. Only the save-status update depends on
        // isCopy. PropertyChangeSupport skips the event when the old and new values are equal.
        firePropertyChange("maxNumPoints", oldValue, maxNumPoints);
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Max Num. Points Flag field.
     *
     * @param int Value of field
     */
    public void setMaxNumPointsFlag(int maxNumPointsFlag) {
        nMaxNumPointsFlag = maxNumPointsFlag;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Min Num. Points field.
     *
     * @param int Value of field
     */
    public void setMinNumPoints(int minNumPoints) {
        int oldValue = nMinNumPoints;
        nMinNumPoints = minNumPoints;
        firePropertyChange("minNumPoints", oldValue, minNumPoints);
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Min Num. Points Flag field.
     *
     * @param int Value of field
     */
    public void setMinNumPointsFlag(int minNumPointsFlag) {
        nMinNumPointsFlag = minNumPointsFlag;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Model Order field.
     *
     * @param int Value of field
     */
    public void setModelOrder(int modelOrder) {
        int oldValue = nModelOrder;
        nModelOrder = modelOrder;
        // The event is fired before the dependent point limits are recalculated. Listeners
        // therefore see the new order while the min and max still hold the old values, and
        // separate events for those follow.
        firePropertyChange("modelOrder", oldValue, modelOrder);
        // After changing model order, update maximum and minimum number of points
        // unless their flags mark them as fixed.
        if ( getMaxNumPointsFlag() == 0 )
            calcMaxPoints();
        if ( getMinNumPointsFlag() == 0 )
            calcMinPoints();
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Num. Approx Iter. field.
     *
     * @param int Value of field
     */
    public void setNumApproxIterConv(int numApproxIterConv) {
        nNumApproxIterConv = numApproxIterConv;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

        /**
     * Set the value of the
     * Rel DVar Tolerance field.
     *
     * @param double Value of field
     */
    public void setRelDVarTolerance(double Rel_DVar_Tolerance) {
        dRelDVarTolerance = Rel_DVar_Tolerance;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

      /**
     * Set the value of the
     * Relative Linear Move Limit field.
     *
     * @param double Value of field
     */
    public void setRelLinMoveLimit(double Rel_Lin_MoveLimit) {
        dRelLinMoveLimit = Rel_Lin_MoveLimit;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

     /**
     * Set the value of the
     * Relative Mixed Move Limit field.
     *
     * @param double Value of field
     */
    public void setRelMixedMoveLimit(double Rel_Mixed_MoveLimit) {
        dRelMixedMoveLimit =Rel_Mixed_MoveLimit;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Rel Obj Tolerance field.
     *
     * @param double Value of field
     */
    public void setRelObjTolerance(double Rel_Obj_Tolerance) {
        dRelObjTolerance = Rel_Obj_Tolerance;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * Relative Quadratic Move Limit field.
     *
     * @param double Value of field
     */
    public void setRelQuadMoveLimit(double Rel_Quad_MoveLimit) {
        dRelQuadMoveLimit = Rel_Quad_MoveLimit;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Return the value of the
     * RBOMethod
     *
     * @return int Value of field
     */
    public int getRBOMethod() {
        return nRBOMethod;
    }

    /**
     * Set the value of the
     * RBOMethod
     *
     * @param int RBOMethod
     */
    public void setRBOMethod(int nRBOMethod) {
        this.nRBOMethod = nRBOMethod;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Return the value of the
     * RBONumPoints
     *
     * @return int Value of field
     */
    public int getRBONumPoints() {
        return nRBONumPoints;
    }

    /**
     * Return the state of the RBO Simulation Save flag
     *
     * @return the current state of the RBO simulation save flag
     */
    public boolean getRBOSimSave() {
        // Only the value 1 counts as true. Any other stored flag value, such as 2, reads as false.
        if (nRBOSimSaveFlag == 1)
            return true;
        else
            return false;
    }

    /**
     * Return the state of the RBO Simulation Save flag
     *
     * @return the current state of the RBO simulation save flag
     */
    
    public int getRBOSimSaveFlag() {
        return nRBOSimSaveFlag;
    }
    
    /**
     * Return the state of the RBO Fixed Seed flag
     *
     * @return the current state of the RBO fixed seed flag
     */
    public boolean getRBOFixedSeed() {
        // Only the value 1 counts as true, the same as the simulation save flag.
        if (nRBOFixedSeedFlag == 1)
            return true;
        else
            return false;
    }

    /**
     * Return the state of the RBO Fixed Seed flag
     *
     * @return the current state of the RBO fixed seed flag
     */
    
    public int getRBOFixedSeedFlag() {
        return nRBOFixedSeedFlag;
    }
    
    /**
     * Set the value of the
     * RBONumPoints
     *
     * @param nRBONumPoints
     */
    public void setRBONumPoints(int nRBONumPoints) {
        this.nRBONumPoints = nRBONumPoints;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * RBOSimSave
     *
     * @param nRBOSimSaveFlag
     */
    public void setRBOSimSaveFlag(int nRBOSimSaveFlag) {
        this.nRBOSimSaveFlag = nRBOSimSaveFlag;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the RBO simulation save flag
     * 
     * @param save
     */
    public void setRBOSimSave(boolean save) {
        // This writes only 0 or 1, which the int flag setter does not enforce.
        if (save) {
            nRBOSimSaveFlag = 1;
        } else {
            nRBOSimSaveFlag = 0;
        }
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the
     * RBOFixedSeedFlag
     *
     * @param nRBOFixedSeedFlag
     */
    public void setRBOFixedSeedFlag(int nRBOFixedSeedFlag) {
        this.nRBOFixedSeedFlag = nRBOFixedSeedFlag;
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * Set the value of the RBO fixed seed flag
     * 
     * @param save
     */
    public void setRBOFixedSeed(boolean save) {
        if (save) {
            nRBOFixedSeedFlag = 1;
        } else {
            nRBOFixedSeedFlag = 0;
        }
        if ( !isCopy() )
            SaveStatus.setDesignControlSaved(false);
    }

    /**
     * The inherited settings are reset first, then the RSA settings. Each reset goes through the
     * setters, so unsaved status and events follow the usual rules.
     */
    public void resetAll() {
                resetDGO();
                resetRSA();

    }


        public void resetDGO() {
            // This calls the superclass resetAll directly. Calling the overridden resetAll here
            // would recurse back into this class.
            super.resetAll();

    }

     public void resetRSA() {
                // setModelOrder runs first because it recalculates the min and max points from the
                // old flags. The explicit recalculation below then overwrites those values
                // whatever the flags were.
                setModelOrder(DEFAULT_ModelOrder);
                setGUIInitialDOE(DEFAULT_InitialDOE);
                setAbsLinMoveLimit(DEFAULT_AbsLinMoveLimit);
                setRelLinMoveLimit(DEFAULT_RelLinMoveLimit);
                setAbsMixedMoveLimit(DEFAULT_AbsMixedMoveLimit);
                setRelMixedMoveLimit(DEFAULT_RelMixedMoveLimit);
                setAbsQuadMoveLimit(DEFAULT_AbsQuadMoveLimit);
                setRelQuadMoveLimit(DEFAULT_RelQuadMoveLimit);
                setAbsObjTolerance(DEFAULT_AbsObjTolerance);
                setRelObjTolerance(DEFAULT_RelObjTolerance);
                setAbsDVarTolerance(DEFAULT_AbsDVarTolerance);
                setRelDVarTolerance(DEFAULT_RelDVarTolerance);
                setNumApproxIterConv(DEFAULT_NumApproxIterConv);
                // calcMinPoints and calcMaxPoints already store their result, so each value is set
                // and its change event is fired twice. They run before the flags are reset to 0,
                // so they recompute even when the flags had marked the values as fixed.
                setMinNumPoints( calcMinPoints() );
                setMaxNumPoints( calcMaxPoints() );
                setMinNumPointsFlag(DEFAULT_MinNumPointsFlag);
                setMaxNumPointsFlag(DEFAULT_MaxNumPointsFlag);
        setRBOMethod(DEFAULT_RBOMethod);
        setRBONumPoints(DEFAULT_RBONumPoints);
        setRBOSimSaveFlag(DEFAULT_RBOSimSaveFlag);
        setRBOFixedSeedFlag(DEFAULT_RBOFixedSeedFlag);
        setPValueEnter(DEFAULT_PValue_Enter);
        setPValueDrop(DEFAULT_PValue_Drop);
     }
}
