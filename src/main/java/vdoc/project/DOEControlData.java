package vdoc.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import vdoc.event.NumIndDvarEvent;
import vdoc.event.NumIndDvarListener;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

/**
 * Class containing program-internal project data for the DOE (design of
 * experiments).
 * 
 */
public class DOEControlData
        implements Serializable
{

    // DEFAULT CONSTANTS
    /** Default model */
    public static final int DEF_DOE_MODEL = 4;

    /** Default design */
    public static final int DEF_DOE_DESIGN = 1;

    /** Default action */
    public static final int DEF_DOE_ACTION = 2;

    /** Default D-optimal toggle */
    public static final boolean DEF_DOPT_FLAG = false;

    /** Default number of D-optimal points */
    public static final int DEF_DOPT_POINTS = 0;

    /** Default design variable constrained region toggle */
    public static final boolean DEF_DVAR_CONSTR_FLAG = false;

    public static final int[] DEF_DOE_DESIGN_OPT = DBDefs.DOE_DEFAULT_OPT;

    public static final int[] DEF_DOE_DESIGN_SELECT =
            DBDefs.DOE_DEFAULT_SELCT;

    // Reliability Based Optimization (RBO)
    public static final int DEF_RBO_METHOD = 0;

    public static final int DEF_RBO_POINTS = 1000;

    // DATA
    /** Type of DOE model */
    private int nModel;

    /** Type of DOE function */
    private int nAction;

    /** Type of DOE design */
    private int nDesign;

    /** D-Optimal flag */
    private boolean isDOptimal;

    /** Number of D-Optimal points for the design */
    private int nDOptPoints;

    /** Design variable region user constrain flag */
    private boolean isDvarConstraint;

    /** Complete set of design options */
    private int[] designOpt;

    /** Complete set of design selection */
    private int[] selection;

    /** Number of design points */
    private int nPoints;

    /** Number of terms in the model */
    private int nModelTerms;

    /** Maximum possible design points. */
    private int nMaxDOptPoints;

    /** Flag indicating if this a copy of the data or not */
    private boolean isCopy;

    /** Controller to receive data from. */
    private Controller controller;

    // reliability based optimization
    private int nRBOMethod;

    private int nRBONumPoints;

    private final int DEFAULT_RBOSimSaveFlag = 0;

    private int nRBOSimSaveFlag;

    private final int DEFAULT_RBOFixedSeedFlag = 0;

    private int nRBOFixedSeedFlag;

    // Other objects
    protected transient PropertyChangeSupport propertyChange;

    DOENumIndDvarListener doeIndDvarListener = new DOENumIndDvarListener();

    class DOENumIndDvarListener
            implements NumIndDvarListener
    {
        /**
         * The last count this listener acted on. Starting at 0 means the first event with any
         * variables triggers a recount.
         */
        private int nIndDvar = 0;

        public void numIndDvarChanged(NumIndDvarEvent evt)
        {
            // Work is done only when the count actually differs from the last one seen. Repeated
            // events with the same count fire no property changes.
            int indSize = getController().getInputModel().getIndSize();
            if (indSize != nIndDvar)
            {
                int design = getDesign();
                nIndDvar = indSize;
                setPoints(calcDesignPoints(design, getDesignOptions()[design]));
                // Uses the static term count with this listener's own cached count instead of
                // re-reading the controller.
                setModelTerms(DOEControlData.calcModelTerms(nModel, nIndDvar));
            }
        }
    }

    /**
     * No-argument constructor for DOEControlData
     */
    public DOEControlData()
    {
        super();

        // Set defaults and initialize encapsulated fields
        nModel = DEF_DOE_MODEL;
        nDesign = DEF_DOE_DESIGN;
        nAction = DEF_DOE_ACTION;
        isDOptimal = DEF_DOPT_FLAG;
        nDOptPoints = DEF_DOPT_POINTS;
        isDvarConstraint = DEF_DVAR_CONSTR_FLAG;
        // These are copies of the shared DBDefs arrays, so setDesignOptionAt never writes into
        // the defaults.
        designOpt = DEF_DOE_DESIGN_OPT.clone();
        selection = DEF_DOE_DESIGN_SELECT.clone();
        nPoints = 0;
        nModelTerms = 0;
        nMaxDOptPoints = 0;
        isCopy = false;
        controller = null;

        // RBO
        nRBOMethod = DEF_RBO_METHOD;
        nRBONumPoints = DEF_RBO_POINTS;
        nRBOSimSaveFlag = DEFAULT_RBOSimSaveFlag;
        nRBOFixedSeedFlag = DEFAULT_RBOFixedSeedFlag;

    }

    /**
     * Constructor for DOEControlData bound to a controller. Registers the
     * status bar and the independent variable count listener.
     * 
     * @param controller Controller to receive data from
     */
    public DOEControlData(Controller controller)
    {
        this();
        setCopy(false);
        setController(controller);
        // Points can only be computed after the controller is set, because calcDesignPoints reads
        // the variable count through it.
        setPoints(calcDesignPoints(nDesign, getDesignOptions()[nDesign]));
        addPropertyChangeListener(Controller.getVdocGUI().getStatusBar());
        // Registered on the controller passed in. Each instance built this way stays reachable
        // from that table model.
        controller.getInputTableModel().addNumIndDvarListener(doeIndDvarListener);
    }

    /**
     * Two-argument constructor for DOEControlData. Creates either a copy of
     * the data or a true instance of it.
     */
    public DOEControlData(boolean isCopy, DOEControlData orgData)
    {
        // The setters below run in this order against the new object. setDesign and setDOptimal
        // recompute points from the design options before the options are copied below, so they
        // read the defaults. setPoints then restores the original's count.
        this();

        // Set defaults and initialize encapsulated fields
        setCopy(isCopy);
        // The controller must come first, because setDesign and setModel read the variable count
        // through it.
        setController(orgData.getController());
        setAction(orgData.getAction());
        setDesign(orgData.getDesign());
        setDOptPoints(orgData.getDOptPoints());
        // setDOptPoints runs before setDOptimal. Once the flag is set,
        // setPoints(orgData.getPoints()) below is what restores the point count.
        setDOptimal(orgData.isDOptimal());
        setDvarConstraint(orgData.isDvarConstraint());
        setPoints(orgData.getPoints());
        setModel(orgData.getModel());
        setModelTerms(orgData.getModelTerms());
        setMaxDOptPoints(orgData.getMaxDOptPoints());

        // These arrays are deep copied so edits to this instance's options never reach the
        // original's arrays.
        if (orgData.getDesignOptions() != null)
        {
            int[] o = new int[orgData.getDesignOptions().length];
            for (int i = 0, len = o.length; i < len; i++)
            {
                o[i] = orgData.getDesignOptions()[i];
            }
            this.designOpt = o;
        }

        if (orgData.getSelections() != null)
        {
            int[] s = new int[orgData.getSelections().length];
            for (int i = 0, len = s.length; i < len; i++)
            {
                s[i] = orgData.getSelections()[i];
            }
            this.selection = s;
        }

        // RBO
        setRBOMethod(orgData.getRBOMethod());
        setRBONumPoints(orgData.getRBONumPoints());
        setRBOSimSaveFlag(orgData.getRBOSimSaveFlag());
        setRBOFixedSeedFlag(orgData.getRBOFixedSeedFlag());

        addPropertyChangeListener(Controller.getVdocGUI().getStatusBar());
        // Uses the controller field set above from orgData, not a parameter. orgData must already
        // have a controller.
        controller.getInputTableModel().addNumIndDvarListener(doeIndDvarListener);
    }

    /**
     * <code>addPropertyChangeListener</code> - Adds a property change listener.
     * 
     * @param listener - PropertyChangeListener to add.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * Method description of calcDesignPoints: Returns an integer stating the
     * number of runs required for a particular DOE design type and respective
     * conditioning parameter.
     * 
     * @param design Design type
     * @param param Conditioning parameter of design
     * @return Number of runs required.
     */
    public int calcDesignPoints(int design,
                                int param)
    {
        int nDesignPt; // number of design points, method output

        /** Number of center points */
        int nCenter = 0;
        /** Number of replications of the design */
        int nRep = 0;
        /** Number of replications of the center points */
        int nRepCen = 0;
        /** Number of four-center points */
        int nFourCen = 0;
        // Every case depends on the current independent variable count. The controller must
        // already be set, or this call fails.
        int n = getController().getInputModel().getIndSize();

        // Calculate number of design points based on design, number of
        // center points and number of independent variables
        switch (design)
        {
            // Designs 0 and 1 share a base of 2^(n - param) points; design 1 then adds 2n + 1
            // more. With the replication and center counts all zero, n = 3 and param = 0 give 8
            // for design 0 and 8 + 7 = 15 for design 1.
            case 0:
            case 1:
                nDesignPt =
                        (int) Math.pow(2.0, n - param) * (nRep + 1) + (2 * n * nRepCen + nCenter);
                if (design == 1)
                {
                    // With one independent variable, design 1 is fixed at 3 points, overriding the
                    // base count. The general formula would give 2 + 3 = 5.
                    if (n == 1)
                    {
                        nDesignPt = 3;
                    }
                    else
                    {
                        nDesignPt += 2 * n + 1;
                    }   /* endif(n==1) */
                }   /* endif(design==1) */
                break;

            case 2:
                /**
                 * Sum the edge points over the requested combination orders.
                 */
                int edgePts = 0;

                // Params below 12 are a single combination order: C(n, param) * 2^param points.
                // For example, n = 4 and param = 2 give 6 * 4 = 24.
                if (param < 12)
                {
                    int combPt = n; // number of combinations C(n, param)
                    /** Determine number of combinations */
                    for (int i = 2; i <= param; i++)
                    {
                        // The running product is truncated back to int after each step. Truncation
                        // keeps it an exact integer because every partial product C(n, i) is
                        // whole. Float precision bounds how large n may grow before rounding
                        // creeps in.
                        combPt = ((int) (combPt * ((n - i + 1) / ((float) i))));
                    }
                    nDesignPt = ((int) (combPt * (Math.pow(2.0, param)))) * (nRep + 1);
                }
                else if (param < 123)
                {
                    // Params 12..122 encode a range of orders as two digits, low = param / 10 and
                    // high = param % 10. For example, 13 means orders 1 through 3. If the low
                    // digit exceeds the high digit, the loop never runs and the count stays 0.
                    int smA = param / 10; // take integer quotient
                    int gtA = param % 10; // retain the integer remainder
                    nDesignPt = 0;

                    /**
                     * Only the lowest and the highest order of the range
                     * param/10 .. param%10 contribute.
                     */
                    for (int i = smA; i <= gtA; i++)
                    {
                        // Only the two end orders of the range are counted; any orders strictly
                        // between them add nothing. When low equals high, that single order is
                        // counted once.
                        if (i == smA || i == gtA)
                        {
                            int combPt = 1;
                            /** Number of combinations C(n, i) */
                            for (int j = 1; j <= i; j++)
                            {
                                combPt = (int) (combPt * ((float) (n - j + 1) / j));
                            }
                            edgePts = (int) (combPt * (Math.pow(2.0, i)));
                            // First-order points are never multiplied by the replication factor;
                            // higher orders are.
                            if (i != 1)
                            {
                                edgePts *= nRep + 1;
                            }

                            nDesignPt += edgePts;
                        }   /* endif(i==smA || i == gtA) */
                    }   /* endfor(int i = smA; i <= gtA; i++) */
                }
                else
                {
                    // Params of 123 and above fall back to orders 1 through 3, all counted. For n
                    // = 3 this gives 3*2 + 3*4 + 1*8 = 26.
                    int smA = 1; // lowest order
                    int gtA = 3; // highest order
                    nDesignPt = 0;

                    for (int i = smA; i <= gtA; i++)
                    {
                        int combPt = 1;
                        /** Number of combinations C(n, i) */
                        for (int j = 1; j <= i; j++)
                        {
                            combPt = (int) (combPt * ((float) (n - j + 1) / j));
                        }
                        edgePts = (int) (combPt * (Math.pow(2.0, i)));
                        if (i != 1)
                        {
                            edgePts *= nRep + 1;
                        }

                        nDesignPt += edgePts;
                    }   /* endfor(int i = smA; i <= gtA; i++) */
                }

                nDesignPt += 2 * n * nRepCen + nCenter;
                break;

            case 3:
                nDesignPt = (param) * (nRep + 1) + 2 * n * nRepCen + nCenter;
                break;

            case 4:
                // A negative param selects 2^n - 1 in place of 2^(n - param). Both branches then
                // add n axial points plus the center terms.
                if (param >= 0)
                {
                    nDesignPt = (int) Math.pow(2.0, n - param);
                }
                else
                {
                    nDesignPt = (int) Math.pow(2.0, n);
                    nDesignPt--;
                }   /* end if/else(param>=0) */
                nDesignPt =
                        nDesignPt * (nRep + 1) + (n + 2 * n * nRepCen + nCenter);
                break;

            case 5:
                // Design 5's base is n + 1 points, plus the center terms. Its one fixed point is
                // never replicated, unlike design 6, which replicates all n + 1.
                nDesignPt = n + 2 * n * nRepCen + 1 + nCenter;

                /** Add the pairwise combination points */
                if (param == 11 || param == 21)
                {
                    nDesignPt += n * (n - 1) / 2 * (nRep + 1);
                }   /* endif(param==11 || param == 21) */

                /** Add one more point per independent variable */
                if (param == 20 || param == 21)
                {
                    nDesignPt += n;
                }   /* endif(param==20 || param == 21) */

                break;

            case 6:
                nDesignPt =
                        (1 + n) * (nRep + 1) + 2 * n * nRepCen + nCenter;

                /** Add the pairwise combination points */
                if (param == 11 || param == 21)
                {
                    nDesignPt += n * (n - 1) / 2 * (nRep + 1);
                }   /* endif(param==11 || param == 21) */

                /** Add one more point per independent variable */
                if (param == 20 || param == 21)
                {
                    nDesignPt += n;
                }   /* endif(param==20 || param == 21) */

                break;

            case 7:
                /** Special cases that need one extra point */
                int X;
                // These four params take one point out of the replicated part and add it back
                // unreplicated. With no replication the total is unchanged.
                if (param == 3111 || param == 3112 || param == 4163
                        || param == 6281)
                {
                    X = 1;
                }
                else
                {
                    X = 0;
                }

                // Param packs the run count as param / 10 - 100n, so the leading digits must
                // encode n. If n does not match, the count is wrong and can go negative.
                nDesignPt =
                        (param / 10 - n * 100 - X) * (nRep + 1) + 2 * n * nRepCen + X + nCenter;
                break;

            case 8:
                int aOrder = 3; // initialize to most basic matrix
                // Params below 9 fall back to the minimum of 3 runs; 9 and above are used directly
                // as the run count.
                if (param >= 9)
                {
                    aOrder = param;
                }   /* end if(param >= 9) */
                nDesignPt =
                        aOrder * (nRep + 1) + 2 * n * nRepCen + nCenter;
                break;

            case 9:
                nDesignPt =
                        (n + 1) * (nRep + 1) + 2 * n * nRepCen + nCenter;
                break;

            case 10:
                // Designs 10, 12 and 13 read their point counts from fixed slots in the options
                // array (10 and 12). The array must be at least 13 entries long.
                nDesignPt = getRandPoints();
                break;

            case 11:
                // Number of points in use in the design point model
                nDesignPt = getController().getDesignPointModel().getUsedSize();
                break;

            case 12:
            case 13:
                nDesignPt = getLatinPoints();
                break;

            default:
                throw new VdocRuntimeException(
                                               InterUtil.formatString(
                                                                      InterUtil.getVdocString("Invalid_option"),
                                                                      String.valueOf(design)));
        } // end switch(design)

        // No independent variables means no design points
        if (n == 0)
        {
            nDesignPt = 0;
        }
        // The maximum is always recorded as the full design count, before the D-optimal
        // substitution below. This lets listeners see the ceiling for D-optimal points.
        setMaxDOptPoints(nDesignPt);
        // When D-optimal is on, the result is the user's D-optimal point count, not the computed
        // design size.
        if (isDOptimal())
        {
            nDesignPt = getDOptPoints();
        }

        return nDesignPt;
    }

    /**
     * Static method description of calcModelTerms: Calculates the number of
     * terms required in a model based on the chosen model and the number of
     * independent variables. Assumes no trignometric or other terms.
     * 
     * @param model Type of model requested by user
     * @param nInd Number of independent variables used in the problem
     * 
     * @return Number of terms required by the requested model.
     */
    public static int calcModelTerms(int model,
                                     int nInd)
    {
        int nModelTerm = 0; // number of terms needed in model

        // Model 4 counts terms the same way as the linear model 0. Any other model value throws.
        switch (model)
        {
            case 0:
                nModelTerm = (nInd + 1);
                break; // linear
            case 1:
                // Terms are the constant, nInd linear terms and C(nInd, 2) interactions. For
                // example, nInd = 3 gives 3 + 3 + 1 = 7.
                nModelTerm = (nInd * (nInd - 1) / 2 + nInd + 1);
                break; // interaction
            case 2:
                nModelTerm = (2 * nInd + 1);
                break; // pure quadratic
            case 3:
                // The full quadratic count is the interaction count plus nInd squared terms. For
                // example, nInd = 3 gives 3 + 6 + 1 = 10.
                nModelTerm = (nInd * (nInd - 1) / 2 + 2 * nInd + 1);
                break; // full quadratic
            case 4:
                nModelTerm = (nInd + 1);
                break;
            default:
                throw new VdocRuntimeException(
                                               InterUtil.formatString(
                                                                      InterUtil.getVdocString("Invalid_option"),
                                                                      String.valueOf(model)));
        }

        return nModelTerm;
    }

    /**
     * Pass on property events.
     * 
     * @param propertyName Name of property that changed.
     * @param oldValue Old value for this property.
     * @param newValue New value for this property.
     */
    public void firePropertyChange(String propertyName,
                                   Object oldValue,
                                   Object newValue)
    {
        getPropertyChange().firePropertyChange(propertyName, oldValue,
                                               newValue);
    }

    /**
     * Getter for DOE action
     * 
     * @return Value for action
     */
    public int getAction()
    {
        return nAction;
    }

    /**
     * Gets the controller attribute of the DOEControlData object
     * 
     * @return The controller value
     */
    private Controller getController()
    {
        return controller;
    }

    /**
     * Getter for DOE design type
     * 
     * @return Value for design
     */
    public int getDesign()
    {
        return nDesign;
    }

    /**
     * Getter for design options array
     * 
     * @return Array of [selectable] design options
     */
    public int[] getDesignOptions()
    {
        return designOpt;
    }

    /**
     * Returns the D-Optimal flag, 1 means D-Optimal, 0 means not
     * 
     * @return D-Optimal flag
     */
    public int getDOptimalFlag()
    {
        // D-Optimal flag or not
        if (isDOptimal())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Getter for DOE D-Optimal points
     * 
     * @return Value for DOE D-Optimal points
     */
    public int getDOptPoints()
    {
        return nDOptPoints;
    }

    /**
     * Returns the DOE design constraint flag, 1 means constraint, 0 means no
     * constraint
     * 
     * @return Design constraint flag
     */
    public int getDvarConstraintFlag()
    {
        if (isDvarConstraint())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Gets the latinPoints attribute of this object
     * 
     * @return The latinPoints value
     */
    public int getLatinPoints()
    {
        return getDesignOptions()[12];
    }

    /**
     * Getter for maximum DOE D-Optimal points
     * 
     * @return Value for maximum D-Optimal points
     */
    public int getMaxDOptPoints()
    {
        return nMaxDOptPoints;
    }

    /**
     * Getter for DOE model type
     * 
     * @return Value for model
     */
    public int getModel()
    {
        return nModel;
    }

    /**
     * Getter for DOE number of terms in model
     * 
     * @return Value for model terms
     */
    public int getModelTerms()
    {
        return nModelTerms;
    }

    /**
     * Getter for DOE number of design points
     * 
     * @return Value for design points
     */
    public int getPoints()
    {
        return nPoints;
    }

    /**
     * <code>getPropertyChange</code> method declaration
     * 
     * @return PropertyChangeSupport
     */
    protected PropertyChangeSupport getPropertyChange()
    {
        // The support object is transient and created lazily. After deserialization it comes back
        // null and is rebuilt empty, so earlier listeners are lost.
        if (propertyChange == null)
        {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

    /**
     * Gets the randPoints attribute of this object
     * 
     * @return The randPoints value
     */
    public int getRandPoints()
    {
        return getDesignOptions()[10];
    }

    /**
     * Getter for design selections array
     * 
     * @return Array of design selections
     */
    public int[] getSelections()
    {
        return selection;
    }

    /**
     * <code>hasListener</code> - Returns true if there are listeners for this
     * property.
     * 
     * @param propertyName - Property name to look for.
     */
    public synchronized boolean hasListeners(String propertyName)
    {
        return getPropertyChange().hasListeners(propertyName);
    }

    /**
     * Getter for copy flag
     * 
     * @return Flag indicating it is a copy
     */
    private boolean isCopy()
    {
        return isCopy;
    }

    /**
     * Indicates if this is D-optimal points value
     * 
     * @return <code>true</code> if yes it's D-Optimal value, <code>false</code>
     *         if not.
     */
    public boolean isDOptimal()
    {
        return isDOptimal;
    }

    /**
     * Indicates if design variable constraint used
     * 
     * @return <code>true</code> if the design variable constraint is used,
     *         <code>false</code> if not.
     */
    public boolean isDvarConstraint()
    {
        return isDvarConstraint;
    }

    /**
     * <code>removePropertyChangeListener</code> method declaration
     * 
     * @param listener - PropertyChangeListener to remove
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    /**
     * Setter for DOE action
     * 
     * @param action DOE action
     */
    public void setAction(int action)
    {
        this.nAction = action;

        // Indicate that the DOE general page has changed.
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Sets the controller attribute of the DOEControlData object
     * 
     * @param controller The new controller value
     */
    private void setController(Controller controller)
    {
        this.controller = controller;
    }

    /**
     * Setter for copy flag
     * 
     * @param isCopy Flag indicating it is a copy
     */
    public void setCopy(boolean isCopy)
    {
        this.isCopy = isCopy;
    }

    /**
     * Setter for DOE design
     * 
     * @param design DOE design
     */
    public void setDesign(int design)
    {
        // The design value indexes the options array directly. Values outside the array throw, and
        // points are recomputed immediately.
        this.nDesign = design;
        // Set points to match number of points needed for current design
        setPoints(calcDesignPoints(nDesign, getDesignOptions()[nDesign]));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Sets the designOptionAt attribute of the DOEControlData object
     * 
     * @param number The design whose option is set
     * @param index The new selection value
     * @param value The new option value
     */
    public void setDesignOptionAt(int number,
                                  int index,
                                  int value)
    {
        // Writes into this instance's own arrays.
        this.selection[number] = index;
        this.designOpt[number] = value;

        // Set points to match number of points needed for current design
        setPoints(calcDesignPoints(number,
                                   getDesignOptions()[number]));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for design options
     * 
     * @param selection Array of design selections
     * @param option Array of design options
     */
    public void setDesignOptions(int[] selection,
                                 int[] option)
    {
        // Both new arrays are sized by the larger of the incoming options and the current options.
        // The selection array is never checked against its own length. The defaults are copied
        // first, then overwritten by the caller's values.
        this.selection = new int[Math.max(option.length, designOpt.length)];
        for (int i = 0; i < DBDefs.DOE_DEFAULT_SELCT.length; i++)
        {
            this.selection[i] = DBDefs.DOE_DEFAULT_SELCT[i];
        }

        // Manually copy the array
        for (int i = 0; i < selection.length; i++)
        {
            this.selection[i] = selection[i];
        }

        this.designOpt = new int[Math.max(option.length, designOpt.length)];
        for (int i = 0; i < DBDefs.DOE_DEFAULT_OPT.length; i++)
        {
            this.designOpt[i] = DBDefs.DOE_DEFAULT_OPT[i];
        }

        // Manually copy the array
        for (int i = 0; i < option.length; i++)
        {
            this.designOpt[i] = option[i];
        }

        // Set points to match number of points needed for current design
        setPoints(calcDesignPoints(getDesign(),
                                   getDesignOptions()[getDesign()]));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for D-Optimal toggle
     * 
     * @param isDOpt New D-Optimal flag
     */
    public void setDOptimal(boolean isDOpt)
    {
        this.isDOptimal = isDOpt;

        // Set points to match number of points needed for current design
        setPoints(calcDesignPoints(nDesign, getDesignOptions()[nDesign]));

        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Sets the DOE D - Optimal Flag
     * 
     * @param dOptFlag DOE D - Optimal Flag
     */
    public void setDOptimalFlag(int dOptFlag)
    {
        // Any value other than 1 counts as false. Unlike setDOptimal, points are not recomputed
        // here.
        if (dOptFlag == 1)
        {
            this.isDOptimal = true;
        }
        else
        {
            this.isDOptimal = false;
        }   /* end if/else(dOptFlag) */

        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for DOE D-Optimal points
     * 
     * @param points DOE number of D-Optimal points
     */
    public void setDOptPoints(int points)
    {
        this.nDOptPoints = points;

        // if D-optimal is used, then set DOE data appropriately
        if (isDOptimal())
        {
            setPoints(points);
        }

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for DOE user constraint on design variable
     * 
     * @param isDvarCstr New design variable constraint flag
     */
    public void setDvarConstraint(boolean isDvarCstr)
    {
        this.isDvarConstraint = isDvarCstr;

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Sets the DOE constraint on design variable Flag, 1 means constraint, 0
     * means no constraint
     * 
     * @param dvarCst
     */
    public void setDvarConstraintFlag(int dvarCst)
    {
        // Any value other than 1 counts as false.
        if (dvarCst == 1)
        {
            this.isDvarConstraint = true;
        }
        else
        {
            this.isDvarConstraint = false;
        }   /* end if/else(dvarCst) */

        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Sets the latinPoints attribute of this object
     * 
     * @param points The new latinPoints value
     */
    public void setLatinPoints(int points)
    {
        // Slots 12 and 13 get the same count because both Latin designs read slot 12.
        this.setDesignOptionAt(12, 0, points);
        this.setDesignOptionAt(13, 0, points);

        // Set points to match number of points needed for current design
        this.setPoints(this.calcDesignPoints(12,
                                             this.getDesignOptions()[12]));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for maximum DOE D-Optimal points
     * 
     * @param maxPoints Maximum DOE D-optimal points
     */
    private void setMaxDOptPoints(int maxPoints)
    {
        int oldMaxDOptPoints = nMaxDOptPoints;
        this.nMaxDOptPoints = maxPoints;
        // The property event fires even when the value is unchanged. PropertyChangeSupport drops
        // events whose old and new values are equal.
        firePropertyChange("maxDOptPoints", new Integer(oldMaxDOptPoints),
                           new Integer(nMaxDOptPoints));
    }

    /**
     * Setter for DOE model
     * 
     * @param model DOE model
     */
    public void setModel(int model)
    {
        this.nModel = model;

        // Get number of independant variables
        int nInd = getController().getInputModel().getIndSize();

        // Set number of terms in model due to present model and independant
        // var's
        setModelTerms(DOEControlData.calcModelTerms(nModel, nInd));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for DOE number of terms in the model
     * 
     * @param modelTerms DOE number of terms in the model
     */
    private void setModelTerms(int modelTerms)
    {
        int oldModelTerms = nModelTerms;
        this.nModelTerms = modelTerms;
        firePropertyChange("modelTerms", new Integer(oldModelTerms),
                           new Integer(nModelTerms));
    }

    /**
     * Setter for DOE number of points
     * 
     * @param nPoints DOE number of points
     */
    private void setPoints(int nPoints)
    {
        int oldPoints = this.nPoints;
        this.nPoints = nPoints;
        firePropertyChange("points", new Integer(oldPoints),
                           new Integer(nPoints));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            // Every point change marks the design control data unsaved unless this is a copy.
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Sets the randPoints attribute of this object
     * 
     * @param points The new randPoints value
     */
    public void setRandPoints(int points)
    {
        this.setDesignOptionAt(10, 0, points);

        // Set points to match number of points needed for current design
        this.setPoints(this.calcDesignPoints(10,
                                             this.getDesignOptions()[10]));

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    // Reliability Based Optimization
    public int getRBOMethod()
    {
        return nRBOMethod;
    }

    public void setRBOMethod(int method)
    {
        nRBOMethod = method;

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Getter for RBO number of points
     * 
     * @return Value for RBO number of points
     */
    public int getRBONumPoints()
    {
        return nRBONumPoints;
    }

    public boolean getRBOSimSave()
    {
        // Only the value 1 counts as true; any other stored flag reads as false.
        if (nRBOSimSaveFlag == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Getter for RBO simulation save flag
     * 
     * @return Value for RBO simulation save flag
     */
    public int getRBOSimSaveFlag()
    {
        return nRBOSimSaveFlag;
    }

    public boolean getRBOFixedSeed()
    {
        // Only the value 1 counts as true; any other stored flag reads as false.
        if (nRBOFixedSeedFlag == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Getter for RBO fixed seed flag
     * 
     * @return Value for RBO fixed seed flag
     */
    public int getRBOFixedSeedFlag()
    {
        return nRBOFixedSeedFlag;
    }

    /**
     * Setter for RBO number of points
     * 
     * @param nPoints RBO number of points
     */
    public void setRBONumPoints(int nPoints)
    {
        this.nRBONumPoints = nPoints;

        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    // Methods to reset the values to their defaults
    public void resetGeneral()
    {
        setModel(DEF_DOE_MODEL);
        setAction(DEF_DOE_ACTION);
    }

    public void resetDesign()
    {
        // The design is reset before the D-optimal flag and the options. Its point count is
        // computed from the options and flag still in place, and is recomputed later by
        // setDOptimal and setDesignOptions.
        setDesign(DEF_DOE_DESIGN);
        setDOptimal(DEF_DOPT_FLAG);
        setDOptPoints(DEF_DOPT_POINTS);
        setDvarConstraint(DEF_DVAR_CONSTR_FLAG);
        // The default arrays are copied into new arrays here, so later edits no longer touch the
        // shared defaults.
        setDesignOptions(DEF_DOE_DESIGN_SELECT, DEF_DOE_DESIGN_OPT);
    }

    public void resetProb()
    {
        setRBOMethod(DEF_RBO_METHOD);
        setRBONumPoints(DEF_RBO_POINTS);
        setRBOSimSaveFlag(DEFAULT_RBOSimSaveFlag);
        setRBOFixedSeedFlag(DEFAULT_RBOFixedSeedFlag);
    }

    public void resetAll()
    {
        // Order matters only for the unsaved flag and events; each group resets independent
        // fields.
        resetGeneral();
        resetDesign();
        resetProb();
    }

    /**
     * Setter for RBO simulation save flag
     * 
     * @param flag RBO simulation save flag, 1 means save
     */
    public void setRBOSimSaveFlag(int flag)
    {
        nRBOSimSaveFlag = flag;
        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for RBO simulation save toggle
     * 
     * @param flag <code>true</code> to save the simulation
     */
    public void setRBOSimSave(boolean flag)
    {
        if (flag)
        {
            nRBOSimSaveFlag = 1;
        }
        else
        {
            nRBOSimSaveFlag = 0;
        }
        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /**
     * Setter for RBO fixed seed flag
     * 
     * @param flag RBO fixed seed flag, 1 means fixed seed
     */
    public void setRBOFixedSeedFlag(int flag)
    {
        nRBOFixedSeedFlag = flag;
        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setRBOFixedSeed(boolean flag)
    {
        if (flag)
        {
            nRBOFixedSeedFlag = 1;
        }
        else
        {
            nRBOFixedSeedFlag = 0;
        }
        // Indicate that the input table data has changed
        if (!isCopy())
        {
            SaveStatus.setDesignControlSaved(false);
        }
    }

}   /* end class DOEControlData */
