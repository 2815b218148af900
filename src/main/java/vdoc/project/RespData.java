/*
 * RespData holds the data for one response row: its bounds, its constraint flag, and argument,
 * index and length arrays kept in two sets, one read when the type is 1 and one when it is 2.
 * Every accessor for these arrays picks the set from getType(), so the type decides which fields a
 * call touches. Most setters store the value and then, unless isCopy() is true, mark the response
 * unsaved through SaveStatus. A static counter hands out GUI IDs, and setDB_ID raises it. Random
 * parents and children are kept in step through RandomParentChangedEvent listeners and through
 * updateRandomChildren, which reshapes the rows of a RespModel.
 */
package vdoc.project;

import java.awt.Color;

import vdoc.event.IndDVarNameChangedEvent;
import vdoc.event.RandomParentChangedEvent;
import vdoc.event.RandomParentChangedListener;
import vdoc.event.TypeChangedEvent;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * This class models the data elements of the data model for the
 * response component. It extends CatalogData.
 *
 */

public class RespData extends CatalogData
	implements RandomParentChangedListener {

	private boolean isCopy = false;

	/**
	 * Shared by all instances: the highest GUI ID issued or seen so far; constructors increment it
	 * and take the result as nGUI_ID, and setDB_ID raises it to any larger DB ID.
	 */
	private static int nMaxID = 0;

	// Bounds on the response
	private int lowerBoundFlag = 0;
	/**
	 * Each bound is kept as a flag plus a value; the defaults of -1E30 and 1E30 stay in place
	 * until a setter or the RespData copy constructor overwrites them.
	 */
	private double dLowerBound = -1E30;
	private int lowerBoundScaleFlag = 0;
	private double dLowerBoundScale = -1E30;
	private int upperBoundFlag = 0;
	private double dUpperBound = 1E30;
	private int upperBoundScaleFlag = 0;
	private double dUpperBoundScale = 1E30;

	// constraint satisfaction flag
	private int consFlag = 0;

	/**
	 * Assigns no GUI ID and leaves nMaxID unchanged.
	 */
	public RespData() {
		// empty
	}

	/**
	 * Only the fromDB case draws a fresh GUI ID here, whereas the copy constructors draw one only
	 * when fromDB is false.
	 */
	public RespData(final boolean fromDB) {
		setCopy(false);
		if (fromDB) {
			nMaxID++;
			nGUI_ID = nMaxID;
		}
	}

	/**
	 * A copy made not from the database gets a fresh GUI ID and a zero DB ID, so it will not share
	 * an identity with its source; the type is then reset to 0.
	 */
	public RespData(final boolean fromDB, final CatalogData data) {
		super(fromDB, data);
		if (!fromDB) {
			nMaxID++;
			nGUI_ID = nMaxID;
			nDB_ID = 0;
		}
		nType = 0;
		// A random child registers with its parent so that a rename of the parent reaches
		// randomParentChanged.
		if (isRandomChild()) {
			getRandomParent().addRandomParentChangedListener(this);
		}
	}

	public RespData(final boolean fromDB, final RespData data) {
		super(fromDB, data);
		// nType at this point is whatever the super constructor set; each array is copied element
		// by element, so later changes to the source's arrays do not show up in this object.
		if (nType == 1) {
			nLinkGUI_ID = data.getAuxGUI_ID();
			if (data.getGUIArgs() != null) {
				final int length = data.getGUIArgs().length;
				final int[] guiArgs = new int[length];
				for (int i = 0; i < length; i++) {
					guiArgs[i] = data.getGUIArgs()[i];
				}
				linkGUIArgs = guiArgs;
			}
			if (data.getIndices() != null) {
				final int length = data.getIndices().length;
				final int[] idxs = new int[length];
				for (int i = 0; i < length; i++) {
					idxs[i] = data.getIndices()[i];
				}
				linkIdxs = idxs;
			}
		}
		else if (nType == 2) {
			nSynthGUI_ID = data.getAuxGUI_ID();
			if (data.getGUIArgs() != null) {
				final int length = data.getGUIArgs().length;
				final int[] guiArgs = new int[length];
				for (int i = 0; i < length; i++) {
					guiArgs[i] = data.getGUIArgs()[i];
				}
				synthGUIArgs = guiArgs;
			}
			if (data.getIndices() != null) {
				final int length = data.getIndices().length;
				final int[] idxs = new int[length];
				for (int i = 0; i < length; i++) {
					idxs[i] = data.getIndices()[i];
				}
				synthIdxs = idxs;
			}
			if (data.getLengths() != null) {
				final int length = data.getLengths().length;
				final int[] lens = new int[length];
				for (int i = 0; i < length; i++) {
					lens[i] = data.getLengths()[i];
				}
				synthLens = lens;
			}
		}
		// The bounds and the constraint flag are copied whatever the type.
		consFlag = data.getConsFlag();
		lowerBoundFlag = data.getLowerBoundFlag();
		upperBoundFlag = data.getUpperBoundFlag();
		dLowerBound = data.getLowerBound();
		dUpperBound = data.getUpperBound();
		lowerBoundScaleFlag = data.getLowerBoundScaleFlag();
		dLowerBoundScale = data.getLowerBoundScale();
		upperBoundScaleFlag = data.getUpperBoundScaleFlag();
		dUpperBoundScale = data.getUpperBoundScale();
		if (!fromDB) {
			nMaxID++;
			nGUI_ID = nMaxID;
			nDB_ID = 0;
		}
		if (isRandomChild()) {
			getRandomParent().addRandomParentChangedListener(this);
		}
	}

	/**
	 * Type 1 reads the link ID and type 2 the synth ID; any other type gives 0, which setAuxDB_ID
	 * treats as "not set".
	 */
	public int getAuxGUI_ID() {
		switch (getType()) {
		case 1:
			return nLinkGUI_ID;
		case 2:
			return nSynthGUI_ID;
		default:
			return 0;
		}
	}

	public int getConsFlag() {
		return consFlag;
	}

	/**
	 * Returns null for types other than 1 and 2; setDBArgs relies on this to detect missing GUI
	 * args.
	 */
	public int[] getGUIArgs() {
		switch (getType()) {
		case 1:
			return linkGUIArgs;
		case 2:
			return synthGUIArgs;
		default:
			return null;
		}
	}

	public int[] getIndices() {
		switch (getType()) {
		case 1:
			return linkIdxs;
		case 2:
			return synthIdxs;
		default:
			return null;
		}
	}

	/**
	 * Only type 2 keeps lengths, so every other type gets null.
	 */
	public int[] getLengths() {
		switch (getType()) {
		case 2:
			return synthLens;
		default:
			return null;
		}
	}

	public double getLowerBound() {
		return dLowerBound;
	}

	public int getLowerBoundFlag() {
		return lowerBoundFlag;
	}

	public double getLowerBoundScale() {
		return dLowerBoundScale;
	}

	public int getLowerBoundScaleFlag() {
		return lowerBoundScaleFlag;
	}

	/**
	 * Reads the static counter, so the result is the same for every instance.
	 */
	public int getMaxGUI_ID() {
		return nMaxID;
	}

	public double getUpperBound() {
		return dUpperBound;
	}

	public int getUpperBoundFlag() {
		return upperBoundFlag;
	}

	public double getUpperBoundScale() {
		return dUpperBoundScale;
	}

	public int getUpperBoundScaleFlag() {
		return upperBoundScaleFlag;
	}

	/**
	 * The aux DB ID is stored for any type, but the aux GUI ID is filled in only when it is still
	 * 0; for a type other than 1 or 2, setAuxGUI_ID does nothing.
	 */
	public void setAuxDB_ID(final int nAuxID) {
		this.nAuxID = nAuxID;
		if (getAuxGUI_ID() == 0) {
			setAuxGUI_ID(nAuxID);
		}
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	/**
	 * For a type other than 1 or 2 nothing is stored and the response is not marked unsaved.
	 */
	public void setAuxGUI_ID(final int nAuxGUI_ID) {
		switch (getType()) {
		case 1:
			this.nLinkGUI_ID = nAuxGUI_ID;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		case 2:
			nSynthGUI_ID = nAuxGUI_ID;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		default:
			break;
		}
	}

	public void setConsFlag(final int consFlag) {
		this.consFlag = consFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	/** 
	 * Sets the nDB_ID; also sets the nGUI_ID to the same value
	 * when nGUI_ID is zero, and raises the maximum ID if needed.
	 */
	public void setDB_ID(final int nDB_ID) {
		this.nDB_ID = nDB_ID;
		if (nGUI_ID == 0) {
			nGUI_ID = nDB_ID;
		}
		// For example, with nMaxID at 5, setDB_ID(9) raises it to 9, so the next RespData that
		// draws an ID gets 10; a smaller DB ID leaves it unchanged.
		nMaxID = Math.max(nMaxID,nDB_ID);
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setDescription(final String description) {
		this.description = description;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setGoal(final int nGoal) {
		this.nGoal = nGoal;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setGUI_ID(final int nGUI_ID) {
		this.nGUI_ID = nGUI_ID;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	/**
	 * The array is stored by reference, not copied, and unlike setLinkGUIArgs the arg string is
	 * not refreshed.
	 */
	public void setGUIArgs(final int[] guiArgs) {
		switch (getType()) {
		case 1:
			this.linkGUIArgs = guiArgs;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		case 2:
			synthGUIArgs = guiArgs;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The only setter here that does not mark the response unsaved.
	 */
	public void setIndex(final int nIndex) {
		this.nIndex = nIndex;
	}

	public void setIndices(final int[] idxs) {
		switch (getType()) {
		case 1:
			this.linkIdxs = idxs;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		case 2:
			this.synthIdxs = idxs;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		default:
			break;
		}
	}

	public void setLengths(final int[] lens) {
		switch (getType()) {
		case 2:
			this.synthLens = lens;
			if (!isCopy()) {
				SaveStatus.setRespSaved(this, false);
			}
			break;
		default:
			break;
		}
	}

	public void setLength(final int nLength) {
		// A negative length is stored as 0.
		if (nLength < 0) {
			this.nLength = 0;
		} else {
			this.nLength = nLength;
		}
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	/**
	 * Writes the link field whatever the current type, then rebuilds the arg string from the
	 * updated arrays.
	 */
	public void setLinkGUIArgs(final int[] guiArgs) {
		this.linkGUIArgs = guiArgs;
		updateArgString();
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setLinkIndices(final int[] idxs) {
		this.linkIdxs = idxs;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setLowerBound(final double dLowerBound) {
		this.dLowerBound = dLowerBound;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setLowerBoundFlag(final int lowerBoundFlag) {
		this.lowerBoundFlag = lowerBoundFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setLowerBoundScale(final double dLowerBoundScale) {
		this.dLowerBoundScale = dLowerBoundScale;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setLowerBoundScaleFlag(final int lowerBoundScaleFlag) {
		this.lowerBoundScaleFlag = lowerBoundScaleFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	/**
	 * Ensures that a name given to a random parent includes the
	 * random extension suffix, and fires a RandomParentChangedEvent.
	 * For any other response the name is stored unchanged and an
	 * IndDVarNameChangedEvent is fired.
	 */
	public void setName(final String name) {
		// For example, if the extension were "ext", the name "Cost" becomes "Cost_ext", while
		// "Cost_ext" is kept as it is; a null name skips the suffix check.
		if (isRandomParent()) {
			final StringBuffer buffer = new StringBuffer();
			buffer.append(name);
			if (name != null && !name.endsWith(getRandomExtension())) {
				buffer.append('_');
				buffer.append(getRandomExtension());
			}
			this.name = buffer.toString();
			fireRandomParentChanged(new RandomParentChangedEvent(this));
		} else {
			this.name = name;
			fireIndDVarNameChanged(new IndDVarNameChangedEvent(this));
		}
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setObjFlag(final int objFlag) {
		this.objFlag = objFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setSynthGUIArgs(final int[] guiArgs) {
		this.synthGUIArgs = guiArgs;
		updateArgString();
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setSynthIndices(final int[] idxs) {
		this.synthIdxs = idxs;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setSynthLengths(final int[] lens) {
		this.synthLens = lens;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setTarget(final double dTarget) {
		this.dTarget = dTarget;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	/**
	 * Any type other than 1 or 2 gets a black label; the type is stored before TypeChangedEvent is
	 * fired, so listeners read the new type.
	 */
	public void setType(final int nType) {
		switch (nType) {
		case 0:
			getNameLabel().setForeground(Color.black);
			break;
		case 1:
			getNameLabel().setForeground(Color.blue);
			break;
		case 2:
			getNameLabel().setForeground(Color.magenta);
			break;

		default:
			getNameLabel().setForeground(Color.black);
			break;
		}
		this.nType = nType;
		
		fireTypeChanged(new TypeChangedEvent(this));
		
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setUpperBound(final double dUpperBound) {
		this.dUpperBound = dUpperBound;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setUpperBoundFlag(final int upperBoundFlag) {
		this.upperBoundFlag = upperBoundFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setUpperBoundScale(final double dUpperBoundScale) {
		this.dUpperBoundScale = dUpperBoundScale;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setUpperBoundScaleFlag(final int upperBoundScaleFlag) {
		this.upperBoundScaleFlag = upperBoundScaleFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setWeight(final double dWeight) {
		this.dWeight = dWeight;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setWorst(final double dWorst) {
		this.dWorst = dWorst;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setWorstFlag(final int worstFlag) {
		this.worstFlag = worstFlag;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	public void setIsRandom(final boolean isRandom) {
		this.isRandom = isRandom;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	/**
	 * The parameter is stored before updateName runs, so the recomputed name uses the new value.
	 */
	public void setRandParam(int nRandParam) {
		this.nRandParam = nRandParam;
		updateName(getRandomParent());
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}

	public void setRandomParent(final CatalogData randomParent) {
		this.randomParent = randomParent;
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	/**
	 * When no GUI args exist yet they start out as the DB args; for a type other than 1 or 2,
	 * setGUIArgs ignores them.
	 */
	public void setDBArgs(final int[] dbArgs) {
		this.dbArgs = dbArgs;
		// the GUI args default to the DB args when none are set yet
		if (getGUIArgs() == null || getGUIArgs().length == 0) {
			setGUIArgs(dbArgs);
		}
		if (!isCopy()) {
			SaveStatus.setRespSaved(this, false);
		}
	}
	
	/**
	 * Only a flag of exactly 1 means random; any other value clears it.
	 */
	public void setIsRandomFlag(final int flag) {
		boolean random = false;
		if (flag == 1) {
			random = true;
		}
		setIsRandom(random);
	}
	
	/**
	 * Creates or removes the random children of this response in the
	 * response model and refreshes the table.
	 * @param	projectModel	The RespModel holding this response and its
	 * random children
	 * @param	tableModel		The table model displaying this RespData
	 */
	public void updateRandomChildren(final VdocProjectModel projectModel,
			final VdocTableModel tableModel) {

		// Two cases are handled: a random parent gets its children adjusted, and a non-random
		// response that is still its own random parent is taken apart; any other response returns
		// without firing a table update.
		boolean fromParent = false;
		
		if (isRandomParent() || (!isRandom() && getRandomParent().equals(this))) {
			// In the teardown case the listeners are dropped and isRandom is set true before the
			// children are looked up, then cleared again once they have been removed.
			if (!isRandom() && getRandomParent().equals(this)) {
				removeAllRandomParentChangedListeners();
				isRandom = true;
				fromParent = true;
			}
			final RespModel respModel = (RespModel)projectModel;
			final CatalogData[] randomChildren = getRandomChildren(respModel, this);
			if (fromParent) {
				removeRandChildren(respModel);
				setRandomParent(null);
				isRandom = false;
				updateName(this);
				if (respModel.getRandomSize() == 1) { // remove the random parent
					respModel.deleteDataAtRow(0);
					respModel.removeRow(0);
				}
			} else {
				
				// Ensure the random parent is at row 0 of the response table model
				RespData dataAtRow = (RespData)respModel.getDataAtRow(0);
				// Row 0 is left alone only if it is random with a parameter of -4 or -5; otherwise
				// a new row with parameter -4 is inserted at row 0, and its parent object is
				// referenced but never put into the model.
				if (!dataAtRow.isRandom() || (dataAtRow.getRandParam() != -4 && dataAtRow.getRandParam() != -5)) {
					final RespData pofParent = new RespData(true);
					pofParent.setIsRandom(true);
					pofParent.setRowNum(1);
					pofParent.setName(InterUtil.getVdocString("System_POF"));
					final RespData pofRow = new RespData(true);
					pofRow.setIsRandom(true);
					pofRow.setRandParam(-4);
					pofRow.setRandomParent(pofParent);
					pofRow.setName(pofParent.getName());
					respModel.insertRow(0);
					respModel.putData(0, pofRow);
				}

				// Each random parent ends up with exactly two children, given parameters -2 and -3
				// in row order.
				final int[] randParams = {-2, -3};
				
				// First make sure the random parent's children are in the correct number
				if (randomChildren == null || 
						randomChildren.length < randParams.length) {
					// For example, with one existing child, missing is 1, and a new child is
					// inserted directly below this row, pushing the old one down; re-setting the
					// name fires a RandomParentChangedEvent, so listeners, the new child among
					// them, refresh their names.
					int missing = randParams.length;
					if (randomChildren != null) {
						missing = randParams.length - randomChildren.length;
					}
					for (int k = 0; k < missing; k++){
						final RespData actualObj = new RespData(true);
						actualObj.setIsRandom(true);
						actualObj.setRandParam(-2);
						actualObj.setRandomParent(this);
						addRandomParentChangedListener(actualObj);
						setName(getName());
						respModel.insertRow(getRowNum()+(1+k));
						respModel.putData(getRowNum()+(1+k), actualObj);
					}
				} else if (randomChildren.length > randParams.length) {
					// Extra children are deleted from the last one upwards so the rows still to be
					// deleted keep their positions; with four children, the rows four and then
					// three below the parent go.
					for (int k = randomChildren.length-1; k >= randParams.length; k--){								
						respModel.deleteDataAtRow(getRowNum()+(1+k));
						respModel.removeRow(getRowNum()+(1+k));
					}
				}
								
				// Children are read back by position under the parent, so the first child gets -2
				// and the second -3, whatever parameter each had before.
				for (int k = 0; k < randParams.length; k++){								
					RespData theChild = 
							(RespData)respModel.getDataAtRow(getRowNum()+(1+k));
					theChild.setRandParam(randParams[k]);
				}
				
			}

		} else {
			return;
		}
		
		tableModel.fireTableDataChanged();
	}

	@Override
	public void randomParentChanged(RandomParentChangedEvent event) {
		// Events whose source is this object are ignored; only a rename coming from another object
		// triggers updateName.
		if (event.getSource() != this) {
			updateName((CatalogData) event.getSource());
		}
	}

	/** 
	 * For the RespData, the argString field will hold what is displayed
	 * for the arguments in the RespTable for the arguments column of the
	 * RespTable
	 */
	protected void updateArgString() {

		int[] guiArgs = null;
		int[] idxs = null;
		int[] lens = null;

		// Type 2 uses the synth arrays including lengths, type 1 uses the link arrays with no
		// lengths; any other type leaves guiArgs null, which gives an empty string.
		if (getType() == 2 || getType() == 2) {
			guiArgs = getSynthGUIArgs();
			idxs = getSynthIndices();
			lens = getSynthLengths();
		} else if (getType() == 1 || getType() == 1) {
			guiArgs = getLinkGUIArgs();
			idxs = getLinkIndices();
		} 
		
		if (guiArgs == null) {
			setArgString("");
			return;
		}
		// Missing indices or lengths default to all zeros of the same size as the args.
		if (idxs == null) {
			idxs = new int[guiArgs.length];
		}
		if (lens == null) {
			lens = new int[guiArgs.length];
		}

		final int length = guiArgs.length;
		CatalogData data;
		final StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// A negative arg is looked up in the input model under its negation, a positive one in
			// the response model; for example, {-3, 5} shows input GUI ID 3 and then response GUI
			// ID 5.
			if (guiArgs[i] < 0) {
				data = (InputData)dvarDataModel.getDataAtGUI_ID(-guiArgs[i]);
			} else {
				data = (RespData)respDataModel.getDataAtGUI_ID(guiArgs[i]);
			}

			// An arg with no matching data is shown in black as "<None>".
			if (data == null) {
				buffer.append("<font color=");
				buffer.append(getSRGBString(Color.black));
				buffer.append('>');
				buffer.append('<');
				buffer.append("None");
				buffer.append('>');
				buffer.append("</font>");
			} else {

				// The referenced data's type sets the colour: 1 blue, 2 magenta, 3 red, anything
				// else black.
				if (data.getType() == 1 || data.getType() == 1) {
					buffer.append("<font color=");
					buffer.append(getSRGBString(Color.blue));
					buffer.append('>');
				} else if (data.getType() == 2 || data.getType() == 2){
					buffer.append("<font color=");
					buffer.append(getSRGBString(Color.magenta));
					buffer.append('>');
				} else if (data.getType() == 3) {
					buffer.append("<font color=");
					buffer.append(getSRGBString(Color.red));
					buffer.append('>');
				} else {
					buffer.append("<font color=");
					buffer.append(getSRGBString(Color.black));
					buffer.append('>');
				}

				buffer.append(data.getName());
				// Subscripts are shown only when the referenced data has a length above 1 and are
				// 1-based: for a link, index 2 shows "[3]"; for a synth, index 2 with length 3
				// shows "[3-5]", and a length of 1 or less shows "[3]".
				if (data.getLength() > 1) {
					if (getType() == 1 || getType() == 1) {
						buffer.append('[');
						buffer.append(idxs[i]+1);
						buffer.append(']');
					} else if (getType() == 2 || getType() == 2) {
						buffer.append('[');
						buffer.append(idxs[i]+1);
						if (lens[i] > 1) {
							buffer.append('-');
							buffer.append(idxs[i] + lens[i]);
						}
						buffer.append(']');
					}
				}
				buffer.append("</font>");
			}

			// Entries are joined by ", ", with none after the last.
			if (i < length-1) {
				buffer.append(", ");
			}
		}

		setArgString(buffer.toString());
	}

}
