/*
 * Holds the tunable settings for a gradient-based optimizer run: DOT housekeeping values, the
 * external gradient program and its files, and RBO sampling options. Each field starts from a
 * private default constant, and the reset methods write those defaults back in groups through the
 * setters. Every setter declared here stores its value and then, unless isCopy() is true, calls
 * SaveStatus.setDesignControlSaved(false) so the design control is flagged as changed. Only the
 * FDCH, FDCHM and IGRAD setters also fire property change events. The copy constructor hands the
 * copy flag and source to the superclass, then copies each field through the source's getters.
 */
package vdoc.project;

import java.io.Serializable;

/**
  * Data storage class for modifiable DGO variables.
  */
public class DGOControlData extends OptimizationControlData implements Serializable {

    // Defaults for DOT housekeeping variables
    private final int DEFAULT_IGRAD = 0;
    /**
     * These constants feed both the field initializers below and the reset methods, so changing
     * one changes both the starting value and the value a reset restores.
     */
    private final int DEFAULT_NGMAX = 0;
    private final int DEFAULT_IGMAX = 0;
    private final int DEFAULT_JPRINT = 0;
    private final int DEFAULT_IPRNT1 = 0;
    private final int DEFAULT_IPRNT2 = 0;
    private final double DEFAULT_DOBJ1 = 0.10;
    private final double DEFAULT_DOBJ2 = 0.0;
    private final double DEFAULT_DX1 = 0.01;
    private final double DEFAULT_DX2 = 0.0;
    private final double DEFAULT_FDCH = 0.01;
    private final double DEFAULT_FDCHM = 0.001;
    private final double DEFAULT_RMVLMZ = 0.40;
    private final double DEFAULT_DABSTR = 0.0;
    private final double DEFAULT_DELSTR = 0.001;
    // Defaults for gradient-based DOT variables
    private final String DEFAULT_gradExe = "analyze";
    /**
     * resetGradients restores these gradient defaults together with the FDCH, FDCHM and IGRAD
     * defaults.
     */
    private final String DEFAULT_gradIn = "dvar.vef";
    private final String DEFAULT_gradOut = "resp.vef";
    private final String DEFAULT_gradCmd = "";
    private final boolean DEFAULT_usrGradLink = false;
    private final int DEFAULT_FDSaveFlag = 0;
    // Defaults for RBO
    private final int DEFAULT_RBOMethod = 0;
    /**
     * This is the only non-zero RBO default; resetRBO writes it back through setRBONumPoints.
     */
    private final int DEFAULT_RBONumPoints = 1000;
    private final int DEFAULT_RBOSimSaveFlag = 0;
    private final int DEFAULT_RBOFixedSeedFlag = 0;

    // DOT housekeeping variables
    private int IGRAD = DEFAULT_IGRAD;
    /**
     * Each field starts at its default, and the copy constructor overwrites every one of them from
     * the source object.
     */
    private int NGMAX = DEFAULT_NGMAX;
    private int IGMAX = DEFAULT_IGMAX;
    private int JPRINT = DEFAULT_JPRINT;
    private int IPRNT1 = DEFAULT_IPRNT1;
    private int IPRNT2 = DEFAULT_IPRNT2;
    private double DOBJ1 = DEFAULT_DOBJ1;
    private double DOBJ2 = DEFAULT_DOBJ2;
    private double DX1 = DEFAULT_DX1;
    private double DX2 = DEFAULT_DX2;
    private double FDCH = DEFAULT_FDCH;
    private double FDCHM = DEFAULT_FDCHM;
    private double RMVLMZ = DEFAULT_RMVLMZ;
    private double DABSTR = DEFAULT_DABSTR;
    private double DELSTR = DEFAULT_DELSTR;
    // Gradient-based DOT variables
    private String gradExe = DEFAULT_gradExe;
    private String gradIn = DEFAULT_gradIn;
    private String gradOut = DEFAULT_gradOut;
    private String gradCmd = DEFAULT_gradCmd;
    private boolean usrGradLink = DEFAULT_usrGradLink;
    /**
     * The flag is kept as an int; getFDSave reports true only when it is exactly 1, so a value
     * such as 2 stored through setFDSaveFlag reads back as false.
     */
    private int nFDSaveFlag = DEFAULT_FDSaveFlag;
    // RBO
    private int nRBOMethod = DEFAULT_RBOMethod;
    /**
     * The two RBO flags follow the same int-versus-boolean rule as nFDSaveFlag: only the value 1
     * counts as true.
     */
    private int nRBONumPoints = DEFAULT_RBONumPoints;
    private int nRBOSimSaveFlag = DEFAULT_RBOSimSaveFlag;
    private int nRBOFixedSeedFlag = DEFAULT_RBOFixedSeedFlag;

    /**
      * DGOControlData constructor.
      */
    public DGOControlData() {
        // No field is set here, so a new object holds exactly the defaults from the field
        // initializers.
        super();
    }

    /**
      * DGOControlData copy constructor.
      */
    public DGOControlData(boolean copy, DGOControlData dcd) {
        super(copy, dcd);
        // Gradient-based DOT variables
        gradExe = dcd.getGradExe();
        gradIn = dcd.getGradIn();
        gradOut = dcd.getGradOut();
        gradCmd = dcd.getGradCmd();
        usrGradLink = dcd.isUsrGradLink();
        nFDSaveFlag = dcd.getFDSaveFlag();
        // DOT housekeeping variables
        IGRAD = dcd.getIGRAD();
        NGMAX = dcd.getNGMAX();
        IGMAX = dcd.getIGMAX();
        JPRINT = dcd.getJPRINT();
        IPRNT1 = dcd.getIPRNT1();
        IPRNT2 = dcd.getIPRNT2();
        DOBJ1 = dcd.getDOBJ1();
        DOBJ2 = dcd.getDOBJ2();
        DX1 = dcd.getDX1();
        DX2 = dcd.getDX2();
        FDCH = dcd.getFDCH();
        FDCHM = dcd.getFDCHM();
        RMVLMZ = dcd.getRMVLMZ();
        DABSTR = dcd.getDABSTR();
        DELSTR = dcd.getDELSTR();
        // RBO Settings
        nRBOMethod = dcd.getRBOMethod();
        nRBONumPoints = dcd.getRBONumPoints();
        nRBOSimSaveFlag = dcd.getRBOSimSaveFlag();
        nRBOFixedSeedFlag = dcd.getRBOFixedSeedFlag();
    }

    /**
      * Reset optimization variables to their default values.
      */
    public void resetDOT() {
        // The superclass resets its own DOT values first; the calls below go through this class's
        // setters, so the IGRAD and IPRNT clamps apply and unsaved marking follows isCopy().
        super.resetDOT();
        setIGRAD(DEFAULT_IGRAD);
        setNGMAX(DEFAULT_NGMAX);
        setIGMAX(DEFAULT_IGMAX);
        setJPRINT(DEFAULT_JPRINT);
        setIPRNT1(DEFAULT_IPRNT1);
        setIPRNT2(DEFAULT_IPRNT2);
        setDOBJ1(DEFAULT_DOBJ1);
        setDOBJ2(DEFAULT_DOBJ2);
        setDX1(DEFAULT_DX1);
        setDX2(DEFAULT_DX2);
        setFDCH(DEFAULT_FDCH);
        setFDCHM(DEFAULT_FDCHM);
        setRMVLMZ(DEFAULT_RMVLMZ);
        setDABSTR(DEFAULT_DABSTR);
        setDELSTR(DEFAULT_DELSTR);
    }

    /**
      * Reset gradient-related variables to their default values.
      */
    public void resetGradients() {
        // FDCH, FDCHM and IGRAD are also reset by resetDOT with the same defaults, so calling both
        // in either order gives the same result.
        setFDCH(DEFAULT_FDCH);
        setFDCHM(DEFAULT_FDCHM);
        setIGRAD(DEFAULT_IGRAD);
        setGradExe(DEFAULT_gradExe);
        setGradIn(DEFAULT_gradIn);
        setGradOut(DEFAULT_gradOut);
        setGradCmd(DEFAULT_gradCmd);
        setUsrGradLink(DEFAULT_usrGradLink);
        setFDSaveFlag(DEFAULT_FDSaveFlag);
    }

    /**
      * Reset RBO variables to their default values.
      */
    public void resetRBO() {
        setRBOMethod(DEFAULT_RBOMethod);
        setRBONumPoints(DEFAULT_RBONumPoints);
        setRBOSimSaveFlag(DEFAULT_RBOSimSaveFlag);
        setRBOFixedSeedFlag(DEFAULT_RBOFixedSeedFlag);
    }

    /**
      * Reset variables specifying methods of optimization.
      */
    public void resetMethod() {
        // These reset values are literals passed to inherited setters rather than constants
        // declared in this class.
        setConsMethod(0);
        setUnConsMethod(0);
    }

    /**
      * Reset stopping criteria variables to their default values.
      */
    public void resetStoppingCriteria() {
        // Stopping criteria have no default constants here, so changing a default means editing
        // these literal arguments.
        setDABOBJ(0.0001);
        setDELOBJ(0.001);
        setITMAX(100);
        setITRMOP(2);
    }

    /** 
      * Reset advanced variables to their default values.
      */
    public void resetAdvanced() {
        // Like the stopping criteria, the advanced defaults exist only as literal arguments in
        // these calls.
        setMinFlag(1);
        setPrintLevel(0);
        setCTMIN(0.003);
        setISCAL(0);
        setPENALT(1.0);
        setPMULT(5.0);
        setPENLTD(0.01);
        setPMULTD(5.0);
    }

    /**
      * Reset all variables to their default values.
      */
    public void resetAll() {
        // Each group writes separate fields except the FDCH, FDCHM and IGRAD overlap between
        // resetDOT and resetGradients, which is harmless because both use the same defaults.
        resetDOT();
        resetGradients();
        resetRBO();
        resetMethod();
        resetStoppingCriteria();
        resetAdvanced();
    }

    /**
      * Reset all DGO variables except the DOT ones to their default values.
      */
    public void resetDGO() {
        // This is resetAll without resetDOT, so the superclass DOT values and the housekeeping
        // values are kept, yet FDCH, FDCHM and IGRAD are still reset because resetGradients sets
        // them.
        resetGradients();
        resetRBO();
        resetMethod();
        resetStoppingCriteria();
        resetAdvanced();
    }

    public double getFDCHM() {
        return FDCHM;
    }

    public String getGradCmd() {
        return gradCmd;
    }

    public String getGradIn() {
        return gradIn;
    }

    public String getGradExe() {
        return gradExe;
    }

    public String getGradOut() {
        return gradOut;
    }

    public boolean isUsrGradLink() {
        return usrGradLink;
    }

    /**
      * Returns an <code>int</code> representation of <code>usrGradLink</code>. 
      * 1 (one) is returned if true; otherwise, zero is returned.
      */
    public int getUsrGradLinkFlag() {
        if (isUsrGradLink()) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean getFDSave() {
        // Only exactly 1 maps to true; 0, 2 or -1 all give false.
        if (nFDSaveFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getFDSaveFlag() {
        return nFDSaveFlag;
    }

    public int getIGRAD() {
        return IGRAD;
    }

    public double getFDCH() {
        return FDCH;
    }

    public void setFDCHM(double fdchm) {
        double old = this.FDCHM;
        this.FDCHM = fdchm;
        // The event carries the property name with the previous and new values boxed; listeners
        // see the change only from FDCHM, FDCH and IGRAD among this class's setters.
        firePropertyChange("FDCHM", new Double(old), new Double(fdchm));
        // Edits made to an object for which isCopy() is true leave the saved flag alone; on any
        // other object each change marks the design control as unsaved.
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setGradCmd(String str) {
        // The string is stored without any check, so null or any text is accepted.
        gradCmd = str;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setGradIn(String str) {
        gradIn = str;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setGradExe(String str) {
        gradExe = str;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setGradOut(String str) {
        gradOut = str;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setUsrGradLink(boolean b) {
        usrGradLink = b;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setUsrGradLinkFlag(int i) {
        // Any value other than 1, including 2 or -1, clears the link.
        if (i == 1) {
            setUsrGradLink(true);
        } else {
            setUsrGradLink(false);
        }
    }

    public void setFDSave(boolean save) {
        // This writes only 0 or 1, unlike setFDSaveFlag, which stores any int unchanged.
        if (save) {
            nFDSaveFlag = 1;
        } else {
            nFDSaveFlag = 0;
        }
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setFDSaveFlag(int i) {
        nFDSaveFlag = i;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setIGRAD(int igrad) {
        int old = this.IGRAD;
        // IGRAD is clamped to the range -1..1: for example 5 is stored as 1 and -3 as -1.
        if (igrad < -1) {
            igrad = -1;
        }
        if (igrad > 1) {
            igrad = 1;
        }
        this.IGRAD = igrad;
        // The event reports the clamped value, not the argument passed in, with the previously
        // stored value as old.
        firePropertyChange("IGRAD", old, igrad);
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setFDCH(double fdch) {
        double old = this.FDCH;
        this.FDCH = fdch;
        firePropertyChange("FDCH", new Double(old), new Double(fdch));
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    /* Housekeeping */
    public int getNGMAX() {
        return NGMAX;
    }

    public void setNGMAX(int ngmax) {
        // NGMAX, like the other unclamped housekeeping values, is stored with no range check.
        this.NGMAX = ngmax;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public int getIGMAX() {
        return IGMAX;
    }

    public void setIGMAX(int igmax) {
        this.IGMAX = igmax;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public int getJPRINT() {
        return JPRINT;
    }

    public void setJPRINT(int i) {
        this.JPRINT = i;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public int getIPRNT1() {
        return IPRNT1;
    }

    public void setIPRNT1(int iprnt1) {
        // IPRNT1 is clamped to 0..1, so 3 is stored as 1 and -2 as 0.
        if (iprnt1 < 0) {
            iprnt1 = 0;
        }
        if (iprnt1 > 1) {
            iprnt1 = 1;
        }
        this.IPRNT1 = iprnt1;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public int getIPRNT2() {
        return IPRNT2;
    }

    public void setIPRNT2(int iprnt2) {
        // IPRNT2 is clamped to 0..2, so -1 is stored as 0 and 7 as 2.
        if (iprnt2 < 0) {
            iprnt2 = 0;
        }
        if (iprnt2 > 2) {
            iprnt2 = 2;
        }
        this.IPRNT2 = iprnt2;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getDOBJ1() {
        return DOBJ1;
    }

    public void setDOBJ1(double dobj1) {
        this.DOBJ1 = dobj1;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getDOBJ2() {
        return DOBJ2;
    }

    public void setDOBJ2(double dobj2) {
        this.DOBJ2 = dobj2;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getDX1() {
        return DX1;
    }

    public void setDX1(double dx1) {
        this.DX1 = dx1;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getDX2() {
        return DX2;
    }

    public void setDX2(double dx2) {
        this.DX2 = dx2;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getRMVLMZ() {
        return RMVLMZ;
    }

    public void setRMVLMZ(double rmvlmz) {
        this.RMVLMZ = rmvlmz;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getDABSTR() {
        return DABSTR;
    }

    public void setDABSTR(double dabstr) {
        this.DABSTR = dabstr;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public double getDELSTR() {
        return DELSTR;
    }

    public void setDELSTR(double delstr) {
        this.DELSTR = delstr;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public int getRBOMethod() {
        return nRBOMethod;
    }

    public void setRBOMethod(int method) {
        nRBOMethod = method;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public int getRBONumPoints() {
        return nRBONumPoints;
    }

    public boolean getRBOSimSave() {
        // Only a flag of exactly 1 is reported as true.
        if (nRBOSimSaveFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getRBOSimSaveFlag() {
        return nRBOSimSaveFlag;
    }

    public boolean getRBOFixedSeed() {
        if (nRBOFixedSeedFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getRBOFixedSeedFlag() {
        return nRBOFixedSeedFlag;
    }

    public void setRBONumPoints(int num) {
        // The count is stored as given; zero or negative values are not rejected here.
        nRBONumPoints = num;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setRBOSimSaveFlag(int flag) {
        // The raw int is kept, so getRBOSimSaveFlag can return values such as 2 that getRBOSimSave
        // reports as false.
        nRBOSimSaveFlag = flag;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setRBOSimSave(boolean flag) {
        // The boolean form normalizes the stored flag to 0 or 1.
        if (flag) {
            nRBOSimSaveFlag = 1;
        } else {
            nRBOSimSaveFlag = 0;
        }
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setRBOFixedSeedFlag(int flag) {
        // As with the sim-save flag, any int is stored, and only 1 reads as true through
        // getRBOFixedSeed.
        nRBOFixedSeedFlag = flag;
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }

    public void setRBOFixedSeed(boolean fixedSeed) {
        // The stored seed flag becomes exactly 1 or 0, so the int and boolean getters agree after
        // this call.
        if (fixedSeed) {
            nRBOFixedSeedFlag = 1;
        } else {
            nRBOFixedSeedFlag = 0;
        }
        if (!isCopy()) {
            SaveStatus.setDesignControlSaved(false);
        }
    }
}
