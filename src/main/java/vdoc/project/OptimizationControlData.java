package vdoc.project;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;

/**
 * Holds optimizer control settings; every setter except setCopy flags the design control as
 * unsaved unless this instance is a copy.
 */
public abstract class OptimizationControlData implements Serializable {

	/**
	 * isCopy: A boolean flag variable. If true, changes do not mark the design control as unsaved.
	 */
	private boolean isCopy = false;
	
	protected final int DEFAULT_ConsMethod 	=	0;		/*= -1: call negdir, =0 : linear call dotone, >0: nonlinear call dotone */
	private int nConsMethod = DEFAULT_ConsMethod; // = -1: call negdir, =0: linear call dotone, >0: nonlinear call dotone

	protected final int DEFAULT_UnConsMethod 	=	0;	/*= -1: ConjgDir, =0 No method, > 0: call BigBV*/
	private int nUnConsMethod = DEFAULT_UnConsMethod; // = -1: ConjgDir, =0 No method, > 0: call BigBV

	protected final int DEFAULT_PrintLevel 		= 	0;	/* =0: no printing other than control flag,*/
								/* =1: print control flags,*/
								/* =2: print histories to convergence,*/
								/* =3: print detail histories of line searches */
								/* =4: print detailed pseudoinverse matrix */
								
	private int nPrintLevel = DEFAULT_PrintLevel; // =0: no printing other than control flag, =1: print control flags, =2: print histories to convergence, =3: print detail histories of line searches

	protected final int DEFAULT_minFlag   		=  	1;	/*  =1-use find minimum technique, 0-do not */
	private int minFlag = DEFAULT_minFlag; // =1 - use find minimum technique, 0 - do not

	private final int DEFAULT_SkipIterCnt	= 	0; 
	private int nSkipIterCnt = DEFAULT_SkipIterCnt;
	
	private final int DEFAULT_multiPointFlag = 0;
	private int multiPointFlag = DEFAULT_multiPointFlag;

	protected final int DEFAULT_ISCAL =  0;	/* active constraint scaling flag */
	private int ISCAL = DEFAULT_ISCAL; // active constraint scaling flag

	protected final int DEFAULT_ITMAX =  100;	/* max iterations */
	private int ITMAX = DEFAULT_ITMAX; // max iterations

	protected final int DEFAULT_ITRMOP =  2;	/* itr to start multi method */
	private int ITRMOP = DEFAULT_ITRMOP; // itr to start multi method

	protected final int DEFAULT_JTMAX =  100;	/* max conjugate method */
	private int JTMAX = DEFAULT_JTMAX; // max conjugate method

	protected final int DEFAULT_ITRMST =  2;	/* itr to start conjugate */
	private int ITRMST = DEFAULT_ITRMST; // itr to start conjugate

	/**
	 * Negative by default; setCT stores any value without checks.
	 */
	protected final double DEFAULT_CT =  (-0.03d);	/* constraint thickness */
	private double CT = DEFAULT_CT;

	protected final double DEFAULT_CTMIN =  0.003d;	/* min constraint thickness */
	private double CTMIN = DEFAULT_CTMIN;

	protected final double DEFAULT_DABOBJ =  0.0001;	/* absolute objective change */
	private double DABOBJ = DEFAULT_DABOBJ;

	protected final double DEFAULT_DELOBJ =  0.001;	/* allowable objective change */
	private double DELOBJ = DEFAULT_DELOBJ;

	protected final double DEFAULT_RelSoftConv		= 	0.001d; 
	private double dRelSoftConv	= DEFAULT_RelSoftConv; // SOFT CONVERGENCE PARAMETER
	
	protected final double DEFAULT_AbsSoftConv		= 	0.0001d; 
	private double dAbsSoftConv	= DEFAULT_AbsSoftConv; // SOFT CONVERGENCE PARAMETER

	protected final double DEFAULT_PENALT = 1.0d;
	private double PENALT = DEFAULT_PENALT; // Design Objective Penalty:

	protected final double DEFAULT_PMULT = 5.0d;
	private double PMULT = DEFAULT_PMULT; // Move parameter for PENALT:

	protected final double DEFAULT_PENLTD = 10.0d / 1000.d;
	private double PENLTD = DEFAULT_PENLTD; // Discipline Objective Penalties:

	protected final double DEFAULT_PMULTD = 5.0d;
	private double PMULTD = DEFAULT_PMULTD; // Discipline Objective Move Parameters:

	/**
	 * Unlike the other defaults this one is not final, so a subclass can change it before
	 * setNDSCRT clamps against -1.
	 */
	protected int DEFAULT_NDSCRT = -1;
	private int NDSCRT = DEFAULT_NDSCRT;				// Scrit dimensionality for nls or nq interaction model
														// 1, 2, ... : nda, nda(nda+1)/2, ...;	-1: adapt all
														
	protected transient PropertyChangeSupport propertyChange;

	
/**
 * A fresh instance is not a copy, so every setter call marks the design control unsaved.
 */
public OptimizationControlData() {
	setCopy(false);
}


/**
 * Constructor of class OptimizationControlData, copying all settings from another instance.
 * 
 * @param isCopy boolean
 * @param src OptimizationControlData
 */
public OptimizationControlData(boolean isCopy, OptimizationControlData src) {
	// With isCopy true, later changes to this instance leave the design control saved status
	// alone.
	setCopy(isCopy);
	nConsMethod = src.getConsMethod();
	nUnConsMethod = src.getUnConsMethod();
	nPrintLevel = src.getPrintLevel();
	minFlag = src.getMinFlag();
	nSkipIterCnt = src.getSkipIterCnt();
	multiPointFlag = src.getMultiPointFlag();
	ISCAL = src.getISCAL();
	ITMAX = src.getITMAX();
	ITRMOP = src.getITRMOP();
	JTMAX = src.getJTMAX();
	ITRMST = src.getITRMST();
	CT = src.getCT();
	CTMIN = src.getCTMIN();
	DABOBJ = src.getDABOBJ();
	DELOBJ = src.getDELOBJ();
	dRelSoftConv = src.getRelDOTSoftConv();
	dAbsSoftConv = src.getAbsDOTSoftConv();
	NDSCRT = src.getNDSCRT();
	PENALT = src.getPENALT();
	PMULT = src.getPMULT();
	PENLTD = src.getPENLTD();
	PMULTD = src.getPMULTD();
}


/**
 * Resets only the DOT settings through their setters, so each one fires an event and, unless this
 * is a copy, marks the design control unsaved.
 */
public void resetDOT() {
	setISCAL(DEFAULT_ISCAL);
	setITMAX(DEFAULT_ITMAX);
	setITRMOP(DEFAULT_ITRMOP);
	setJTMAX(DEFAULT_JTMAX);
	setITRMST(DEFAULT_ITRMST);
	setCT(DEFAULT_CT);
	setCTMIN(DEFAULT_CTMIN);
	setDABOBJ(DEFAULT_DABOBJ);
	setDELOBJ(DEFAULT_DELOBJ);
}

/**
 * Resets only the penalty and move parameters; DOT settings and NDSCRT stay as they are.
 */
public void resetBIGDOT() {
	setPENALT(DEFAULT_PENALT);
	setPMULT(DEFAULT_PMULT);
	setPENLTD(DEFAULT_PENLTD);
	setPMULTD(DEFAULT_PMULTD);
}

/**
 * NDSCRT is not reset here and keeps its current value. setConsMethod runs after resetDOT, so
 * coming from 2, 3 or 4 it copies JTMAX and ITRMST (already back at 100 and 2) into ITMAX and
 * ITRMOP.
 */
public void resetAll() {
	resetDOT();
	resetBIGDOT();
	
	setConsMethod(DEFAULT_ConsMethod);
	setUnConsMethod(DEFAULT_UnConsMethod);
	setPrintLevel(DEFAULT_PrintLevel);
	setMinFlag(DEFAULT_minFlag);
	setSkipIterCnt(DEFAULT_SkipIterCnt);
	setMultiPointFlag(DEFAULT_multiPointFlag);
	setRelDOTSoftConv(DEFAULT_RelSoftConv);
	setAbsDOTSoftConv(DEFAULT_AbsSoftConv);
}

/**
 * Adds a PropertyChangeListener to the listener list. The listener is registered for all properties.
 * 
 * A new PropertyChangeEvent will be created and passed to each listener.
 * 
 * @param listener
 *            java.beans.PropertyChangeListener
 */
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}

/**
 * Adds a PropertyChangeListener to the listener list. The listener is registered for a specific property.
 * 
 * A new PropertyChangeEvent will be created and passed to each listener if the given property name is the same.
 * 
 * @param propertyName
 *            java.lang.String
 * @param listener
 *            java.beans.PropertyChangeListener
 */
public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(propertyName, listener);
}

/**
 * Report a bound property update to any registered listeners. No event is fired if old and new are equal and non-null.
 * 
 * @param event
 *            java.beans.PropertyChangeEvent
 */
public void firePropertyChange(PropertyChangeEvent event) {
	getPropertyChange().firePropertyChange(event);
}

/**
 * Report a bound property update to any registered listeners. No event is fired if old and new are equal and non-null.
 * 
 * This is merely a convenience wrapper around the more general firePropertyChange method that takes
 * PropertyChangeEvent value.
 * 
 * @param propertyName
 *            java.lang.String
 * @param oldValue
 *            int
 * @param newValue
 *            int
 */
public void firePropertyChange(String propertyName, int oldValue, int newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Report a bound property update to any registered listeners. No event is fired if old and new are equal and non-null.
 * 
 * This is merely a convenience wrapper around the more general firePropertyChange method that takes
 * PropertyChangeEvent value.
 * 
 * @param propertyName
 *            java.lang.String
 * @param oldValue
 *            java.lang.Object
 * @param newValue
 *            java.lang.Object
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Report a bound property update to any registered listeners. No event is fired if old and new are equal and non-null.
 * 
 * This is merely a convenience wrapper around the more general firePropertyChange method that takes
 * PropertyChangeEvent value.
 * 
 * @param propertyName
 *            java.lang.String
 * @param oldValue
 *            boolean
 * @param newValue
 *            boolean
 */
public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

public double getDABOBJ() {
	return DABOBJ;
}

public double getAbsDOTSoftConv() {
	return dAbsSoftConv;
}

public int getNDSCRT() {
	return NDSCRT;
}

public double getPENALT() {
	return PENALT;
}

public double getPENLTD() {
	return PENLTD;
}

public double getPMULT() {
	return PMULT;
}

public double getPMULTD() {
	return PMULTD;
}

public int getConsMethod() {
	return nConsMethod;
}
public double getCT() {
	return CT;
}

public int getISCAL() {
	return ISCAL;
}

public int getITMAX() {
	return ITMAX;
}

public int getJTMAX() {
	return JTMAX;
}

public int getMinFlag() {
	return minFlag;
}

public int getSkipIterCnt() {
	return nSkipIterCnt;
}

public int getMultiPointFlag() {
	return multiPointFlag;
}

/**
 * Only the exact value 1 counts as multi-point; any other flag, such as 2 or -1, reads as false.
 */
public boolean isMultiPoint() {
	if (multiPointFlag == 1) {
		return true;
	}
	else {
		return false;
	}
}

public int getITRMOP() {
	return ITRMOP;
}

public int getITRMST() {
	return ITRMST;
}

public int getPrintLevel() {
	return nPrintLevel;
}

/**
 * Returns the property change support, creating it lazily.
 * 
 * @return java.beans.PropertyChangeSupport
 */
protected PropertyChangeSupport getPropertyChange() {
	// The support object is transient, so it is null after deserialization; creating it lazily
	// here keeps every listener call working, though listeners registered before serialization are
	// gone.
	if (propertyChange == null) {
		propertyChange = new PropertyChangeSupport(this);
	}
	return propertyChange;
}

public double getDELOBJ() {
	return DELOBJ;
}

public double getRelDOTSoftConv() {
	return dRelSoftConv;
}

public int getUnConsMethod() {
	return nUnConsMethod;
}

public double getCTMIN() {
	return CTMIN;
}

/**
 * checkes to see if a given property has any listeners associated with it.
 * 
 * @param propertyName
 *            java.lang.String
 * @return boolean
 */
public synchronized boolean hasListeners(String propertyName) {
	return getPropertyChange().hasListeners(propertyName);
}

/**
 * Protected so subclasses can check the flag before touching the shared save status.
 */
protected boolean isCopy() {
	return isCopy;
}

/**
 * Removes a PropertyChangeListener from the listener list. This removes a PropertyChangeListener that was registered
 * for all properties.
 * 
 * @param listener
 *            java.beans.PropertyChangeListener
 */
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}

/**
 * Removes a PropertyChangeListener by property name. This removes a PropertyChangeListener that was registered to only
 * listen to property changes to a single property.
 * 
 * @param propertyName
 *            java.lang.String
 * @param listener
 *            java.beans.PropertyChangeListener
 */
public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(propertyName, listener);
}

public void setDABOBJ(double newDABOBJ) {
	double DABObj0 = DABOBJ;
	DABOBJ = newDABOBJ;
	// The values are boxed as Double so PropertyChangeSupport can compare them; setting the same
	// value fires no event but still marks the design control unsaved.
	firePropertyChange("DABOBJ", new Double(DABObj0), new Double(newDABOBJ));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

/**
 * Unlike the DOT settings this setter fires no property change event, so listeners never see soft
 * convergence, print level, method, min flag, skip count or multi-point changes.
 */
public void setAbsDOTSoftConv(double newValue) {
	dAbsSoftConv = newValue;

	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setNDSCRT(int newNDSCRT) {
	int scrt0 = NDSCRT;
	// Values below -1 are clamped to -1 (adapt all), so -5 is stored as -1 and the event carries
	// -1 as the new value.
	if (newNDSCRT < -1) {
		newNDSCRT = -1;
	}
	NDSCRT = newNDSCRT;
	firePropertyChange("NDSCRT", scrt0, newNDSCRT);
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setPENALT(double newPENALT) {
	double PENALT0 = PENALT;
	PENALT = newPENALT;
	firePropertyChange("PENALT", new Double(PENALT0), new Double(newPENALT));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setPENLTD(double newPENLTD) {
	double PENLTD0 = PENLTD;
	PENLTD = newPENLTD;
	firePropertyChange("PENLTD", new Double(PENLTD0), new Double(newPENLTD));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setPMULT(double newPMULT) {
	double PMULT0 = PMULT;
	PMULT = newPMULT;
	firePropertyChange("PMULT", new Double(PMULT0), new Double(newPMULT));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setPMULTD(double newPMULTD) {
	double PMULTD0 = PMULTD;
	PMULTD = newPMULTD;
	firePropertyChange("PMULTD", new Double(PMULTD0), new Double(newPMULTD));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

/**
 * Sets the constrained method. Valid options are 0, 2, 3 and 4; switching between 0 and the other options
 * carries the iteration limit and start iteration over to the matching settings.
 */
public void setConsMethod(int nValue) {
	// The new value is stored before validation; an invalid one is put back to the old value before
	// the exception, so only 0, 2, 3 and 4 are ever kept and later calls still work.
	int nOldValue = nConsMethod;
	nConsMethod = nValue;
	switch (nOldValue) {
		case 0: {
			switch (nValue) {
				case 0: {
					break;
				}
				case 2:
				case 3:
				case 4: {
					// Moving from 0 to 2, 3 or 4 copies the limit and start iteration into the
					// conjugate pair, e.g. ITMAX 100 and ITRMOP 2 become JTMAX 100 and ITRMST 2;
					// each copy fires its own change event and marks the design control unsaved.
					setJTMAX(getITMAX());
					setITRMST(getITRMOP());
					break;
				}
				default: {
					nConsMethod = nOldValue;
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(nValue)));
				}
			}
			break;
		}
		case 2:
		case 3:
		case 4: {
			switch (nValue) {
				case 0: {
					// Moving from 2, 3 or 4 back to 0 copies the pair the other way; switches
					// within the same group copy nothing.
					setITMAX(getJTMAX());
					setITRMOP(getITRMST());
					break;
				}
				case 2:
				case 3:
				case 4: {
					break;
				}
				default: {
					nConsMethod = nOldValue;
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(nValue)));
				}
			}
			break;
		}
		default: {
			throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(nOldValue)));
		}
	}
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}


public void setCT(double newCT) {
	double CT0 = CT;
	CT = newCT;
	firePropertyChange("CT", new Double(CT0), new Double(newCT));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}


/**
 * Sets the flag for the isCopy boolean.
 * 
 * @param newFlag	boolean
 */
public void setCopy(boolean newFlag) {
	isCopy = newFlag;
}


public void setISCAL(int newISCAL) {
	int ISCAL0 = ISCAL;
	// Values below -1 are clamped to -1 before storing and firing; larger values pass unchanged.
	if (newISCAL < -1) {
		newISCAL = -1;
	}
	ISCAL = newISCAL;
	firePropertyChange("ISCAL", ISCAL0, newISCAL);
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setITMAX(int newITMAX) {
	int ITMAX0 = ITMAX;
	ITMAX = newITMAX;
	firePropertyChange("ITMAX", ITMAX0, newITMAX);
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setJTMAX(int newJTMAX) {
	int JTMAX0 = JTMAX;
	JTMAX = newJTMAX;
	firePropertyChange("JTMAX", JTMAX0, newJTMAX);
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setMinFlag(int mf) {
	minFlag = mf;
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setSkipIterCnt(int cnt) {
	nSkipIterCnt = cnt;
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setMultiPointFlag(int newValue) {
	multiPointFlag = newValue;
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

/**
 * Stores 1 or 0 directly without an event; setMultiPointFlag accepts any integer.
 */
public void setMultiPoint(boolean newValue) {
	if (newValue) {
		multiPointFlag = 1;
	}
	else {
		multiPointFlag = 0;
	}
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setITRMOP(int newITRMOP) {
	int ITRMOP0 = ITRMOP;
	ITRMOP = newITRMOP;
	firePropertyChange("ITRMOP", ITRMOP0, newITRMOP);
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setITRMST(int newITRMST) {
	int ITRMST0 = ITRMST;
	ITRMST = newITRMST;
	firePropertyChange("ITRMST", ITRMST0, newITRMST);
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setPrintLevel(int newValue) {
	nPrintLevel = newValue;
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setDELOBJ(double newDELOBJ) {
	double DELObj0 = DELOBJ;
	DELOBJ = newDELOBJ;
	firePropertyChange("DELOBJ", new Double(DELObj0), new Double(newDELOBJ));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setRelDOTSoftConv(double newValue) {
	dRelSoftConv = newValue;
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setUnConsMethod(int newValue) {
	nUnConsMethod = newValue;
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

public void setCTMIN(double newCTMIN) {
	double CTM0 = CTMIN;
	CTMIN = newCTMIN;
	firePropertyChange("CTMIN", new Double(CTM0), new Double(newCTMIN));
	if (!isCopy()) {
		SaveStatus.setDesignControlSaved(false);
	}
}

}
