package vdoc.project;

import java.awt.Color;

import vdoc.event.IndDVarNameChangedEvent;
import vdoc.event.RandomParentChangedEvent;
import vdoc.event.RandomParentChangedListener;
import vdoc.event.TypeChangedEvent;
import vdoc.tables.VdocTableModel;

/**
 * This class models the data elements of the data model for the
 * input (design variable) component. It extends CatalogData.
 *
 * The type is one of DBDefs.IT_*: 0 continuous, 1 link, 2 synthetic,
 * 3 constant, 4 discrete, 5 integer, 6 combinatorial. The auxiliary
 * GUI ID names the link (type 1), the synthetic function (type 2) or the
 * discrete set (types 4 and 6); argument lists exist for types 1 and 2.
 *
 * A random input is a random parent followed by its random children, which
 * hold the further distribution parameters in their initial values.
 */

public class InputData extends CatalogData
	implements RandomParentChangedListener {

	/**
	 * Shared by every InputData; each new GUI ID is the counter after increment, and setDB_ID can
	 * raise it.
	 */
	private static int nMaxID = 0;

	// design value; for random children the distribution parameter
	private double dInitialValue = 0.0;

	// Bounds on the input, -1E30 and 1E30 meaning none
	private double dLowerBound = -1E30;
	private double dUpperBound = 1E30;

	// Scaling: flag 0 uses the default scale, 1 the user factor
	private int scaleFlag = 0;
	private double dScaleFactor = -1E30;

	// random distribution, DBDefs.RBOD_*
	private int nRandDist = 0;

	/**
	 * Takes no GUI ID and does not call setCopy, unlike InputData(boolean).
	 */
	public InputData() {
		// empty
	}

	/**
	 * Takes a fresh GUI ID only when newID is true; the loader passes false and the GUI ID then
	 * follows the DB ID given by setDB_ID.
	 */
	public InputData(final boolean newID) {
		setCopy(false);
		if (newID) {
			nMaxID++;
			nGUI_ID = nMaxID;
		}
	}

	/**
	 * Makes an input from any catalog row (e.g. a response pasted into the input table); only the
	 * common fields are taken and the type becomes 0.
	 */
	public InputData(final boolean isCopy, final CatalogData data) {
		super(isCopy, data);
		// A row that is not a copy gets a fresh GUI ID and a zero DB ID, so it is treated as a new
		// record.
		if (!isCopy) {
			nMaxID++;
			nGUI_ID = nMaxID;
			nDB_ID = 0;
		}
		// Set directly rather than through setType, so the name colour is not changed, no
		// TypeChangedEvent fires and nothing is marked unsaved.
		nType = 0;
		// Through this listener a random child follows renames of its parent.
		if (isRandomChild()) {
			getRandomParent().addRandomParentChangedListener(this);
		}
	}

	/**
	 * A copy (isCopy true) keeps the IDs and never marks the inputs unsaved; otherwise the new
	 * input gets a fresh GUI ID and a zero DB ID. Argument arrays are copied element by element.
	 */
	public InputData(final boolean isCopy, final InputData data) {
		super(isCopy, data);
		// Only the aux ID and arguments of the current type are copied. Those kept for other types
		// are not carried into the new object.
		if (nType == 1) {
			nLinkGUI_ID = data.getAuxGUI_ID();
			linkGUIArgs = copyOf(data.getGUIArgs());
			linkIdxs = copyOf(data.getIndices());
		}
		else if (nType == 2) {
			nSynthGUI_ID = data.getAuxGUI_ID();
			synthGUIArgs = copyOf(data.getGUIArgs());
			synthIdxs = copyOf(data.getIndices());
			synthLens = copyOf(data.getSynthLengths());
		}
		else if (nType == 4 || nType == 6) {
			nDiscGUI_ID = data.getAuxGUI_ID();
		}
		dInitialValue = data.getInitialValue();
		dLowerBound = data.getLowerBound();
		dUpperBound = data.getUpperBound();
		scaleFlag = data.getScaleFlag();
		dScaleFactor = data.getScaleFactor();
		// For a random child, getRandDist returns the parent's distribution, so that is the value
		// the new object stores.
		nRandDist = data.getRandDist();
		if (!isCopy) {
			nMaxID++;
			nGUI_ID = nMaxID;
			nDB_ID = 0;
		}
		if (isRandomChild()) {
			getRandomParent().addRandomParentChangedListener(this);
		}
	}

	/**
	 * null stays null. Otherwise a new array with the same elements is returned, so the two inputs
	 * never share an array.
	 */
	private static int[] copyOf(final int[] source) {
		if (source == null) {
			return null;
		}
		final int[] result = new int[source.length];
		System.arraycopy(source, 0, result, 0, source.length);
		return result;
	}

	public int getAuxGUI_ID() {
		switch (getType()) {
		case 1:
			return nLinkGUI_ID;
		case 2:
			return nSynthGUI_ID;
		case 4:
		case 6:
			return nDiscGUI_ID;
		default:
			return 0;
		}
	}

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

	public double getInitialValue() {
		return dInitialValue;
	}

	public double getLowerBound() {
		return dLowerBound;
	}

	/**
	 * Random children take the distribution of their parent, so a whole random group reports one
	 * distribution.
	 */
	public int getRandDist() {
		// If the parent is not an InputData, the child's own value is used.
		if (isRandomChild() && getRandomParent() instanceof InputData) {
			return ((InputData) getRandomParent()).getRandDist();
		}
		return nRandDist;
	}

	public double getScaleFactor() {
		return dScaleFactor;
	}

	public int getScaleFlag() {
		return scaleFlag;
	}

	public double getUpperBound() {
		return dUpperBound;
	}

	/**
	 * The aux GUI ID is taken from the DB ID only while still zero; for types without an
	 * auxiliary record it stays zero and setAuxGUI_ID does nothing.
	 */
	public void setAuxDB_ID(final int nAuxID) {
		// The aux DB ID is stored for every type.
		this.nAuxID = nAuxID;
		if (getAuxGUI_ID() == 0) {
			setAuxGUI_ID(nAuxID);
		}
		if (!isCopy()) {
			// Changes made on a copy never mark the inputs unsaved; the same rule holds for every
			// setter below.
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setAuxGUI_ID(final int nAuxGUI_ID) {
		switch (getType()) {
		case 1:
			this.nLinkGUI_ID = nAuxGUI_ID;
			break;
		case 2:
			this.nSynthGUI_ID = nAuxGUI_ID;
			break;
		case 4:
		case 6:
			this.nDiscGUI_ID = nAuxGUI_ID;
			break;
		default:
			return;
		}
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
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
		// Keeps fresh GUI IDs above every loaded DB ID. For example, after DB IDs 5 and 9 load
		// into a counter below 9, the next new input gets GUI ID 10.
		nMaxID = Math.max(nMaxID, nDB_ID);
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setDBArgs(final int[] dbArgs) {
		this.dbArgs = dbArgs;
		// the GUI args default to the DB args when none are set yet
		if (getGUIArgs() == null || getGUIArgs().length == 0) {
			// The same array object is passed, so the GUI args and DB args share it. For types
			// other than 1 and 2 nothing is set.
			setGUIArgs(dbArgs);
		}
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setDescription(final String description) {
		this.description = description;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setGoal(final int nGoal) {
		this.nGoal = nGoal;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setGUI_ID(final int nGUI_ID) {
		this.nGUI_ID = nGUI_ID;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	/**
	 * Ignored unless the type is 1 or 2, and, unlike setLinkGUIArgs, does not refresh the arg
	 * string.
	 */
	public void setGUIArgs(final int[] guiArgs) {
		switch (getType()) {
		case 1:
			this.linkGUIArgs = guiArgs;
			break;
		case 2:
			this.synthGUIArgs = guiArgs;
			break;
		default:
			return;
		}
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	/**
	 * Unlike the other setters, this does not mark the inputs unsaved.
	 */
	public void setIndex(final int nIndex) {
		this.nIndex = nIndex;
	}

	public void setIndices(final int[] idxs) {
		switch (getType()) {
		case 1:
			this.linkIdxs = idxs;
			break;
		case 2:
			this.synthIdxs = idxs;
			break;
		default:
			return;
		}
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setInitialValue(final double dInitialValue) {
		this.dInitialValue = dInitialValue;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setIsRandom(final boolean isRandom) {
		this.isRandom = isRandom;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setIsRandomFlag(final int flag) {
		// Only 1 means random; any other value clears the flag.
		setIsRandom(flag == 1);
	}

	public void setLength(final int nLength) {
		// Negative lengths are stored as 0.
		if (nLength < 0) {
			this.nLength = 0;
		} else {
			this.nLength = nLength;
		}
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setLinkGUIArgs(final int[] guiArgs) {
		// Stored whatever the type; the arg string shows these args only while the type is 1.
		this.linkGUIArgs = guiArgs;
		updateArgString();
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setLinkIndices(final int[] idxs) {
		this.linkIdxs = idxs;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setLowerBound(final double dLowerBound) {
		this.dLowerBound = dLowerBound;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	/**
	 * Ensures that a name given to a random parent includes the
	 * random extension suffix, and fires a RandomParentChangedEvent
	 * so the children follow. For any other input the name is stored
	 * unchanged and an IndDVarNameChangedEvent is fired.
	 */
	public void setName(final String name) {
		if (isRandomParent()) {
			final StringBuffer buffer = new StringBuffer();
			// A name that already ends with the extension, with or without the underscore, is kept
			// as is. A null name is stored as the text "null", because StringBuffer appends it
			// that way.
			buffer.append(name);
			if (name != null && !name.endsWith(getRandomExtension())) {
				buffer.append('_');
				buffer.append(getRandomExtension());
			}
			this.name = buffer.toString();
			// Fired after the name is stored, so the children read the new name.
			fireRandomParentChanged(new RandomParentChangedEvent(this));
		} else {
			this.name = name;
			fireIndDVarNameChanged(new IndDVarNameChangedEvent(this));
		}
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setObjFlag(final int objFlag) {
		this.objFlag = objFlag;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setRandDist(final int nRandDist) {
		this.nRandDist = nRandDist;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setRandParam(final int nRandParam) {
		this.nRandParam = nRandParam;
		// The name is recomputed from the random parent whenever the parameter changes.
		updateName(getRandomParent());
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setRandomParent(final CatalogData randomParent) {
		this.randomParent = randomParent;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setScaleFactor(final double dScaleFactor) {
		this.dScaleFactor = dScaleFactor;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setScaleFlag(final int scaleFlag) {
		this.scaleFlag = scaleFlag;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setSynthGUIArgs(final int[] guiArgs) {
		// Stored whatever the type; the arg string shows these args only while the type is 2.
		this.synthGUIArgs = guiArgs;
		updateArgString();
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setSynthIndices(final int[] idxs) {
		this.synthIdxs = idxs;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setSynthLengths(final int[] lens) {
		this.synthLens = lens;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setTarget(final double dTarget) {
		this.dTarget = dTarget;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	/**
	 * Links are shown blue, synthetic inputs magenta and constants red; every other type is black.
	 * The type is stored before the event fires, so listeners see the new value. Links, synthetic
	 * functions and discrete sets keep their own aux IDs and arguments, so switching back to a
	 * type finds them again.
	 */
	public void setType(final int nType) {
		switch (nType) {
		case 1:
			getNameLabel().setForeground(Color.blue);
			break;
		case 2:
			getNameLabel().setForeground(Color.magenta);
			break;
		case 3:
			getNameLabel().setForeground(Color.red);
			break;
		default:
			getNameLabel().setForeground(Color.black);
			break;
		}
		this.nType = nType;

		// Fires even when the type is unchanged.
		fireTypeChanged(new TypeChangedEvent(this));

		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setUpperBound(final double dUpperBound) {
		this.dUpperBound = dUpperBound;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setWeight(final double dWeight) {
		this.dWeight = dWeight;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setWorst(final double dWorst) {
		this.dWorst = dWorst;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	public void setWorstFlag(final int worstFlag) {
		this.worstFlag = worstFlag;
		if (!isCopy()) {
			SaveStatus.setInputSaved(this, false);
		}
	}

	/**
	 * Random parameter codes of the children of this random parent, in row order. The mean and
	 * standard deviation form (-1) has a standard deviation child (-2), the distribution parameter
	 * form (0) a second parameter child (1); a Weibull distribution (3) adds a third parameter
	 * child (2) in both forms.
	 */
	private int[] getChildRandParams() {
		// Any random parameter other than 0 is treated as the mean and standard deviation form.
		// For example, parameter 0 with distribution 3 gives {1, 2}, and parameter -1 with
		// distribution 1 gives {-2}.
		final int second = (getRandParam() == 0) ? 1 : -2;
		if (getRandDist() == 3) {
			return new int[] {second, 2};
		}
		return new int[] {second};
	}

	/**
	 * Creates or removes the random children of this input in the
	 * input model and refreshes the table.
	 * @param	projectModel	The InputModel holding this input and its
	 * random children
	 * @param	tableModel		The table model displaying this InputData
	 */
	public void updateRandomChildren(final VdocProjectModel projectModel,
			final VdocTableModel tableModel) {

		boolean fromParent = false;

		// Acts only on a random parent, or on a non-random input that is still its own random
		// parent; anything else returns without refreshing the table.
		if (isRandomParent() || (!isRandom() && this.equals(getRandomParent()))) {
			// Turning random off: the listeners are dropped, so the existing children stop
			// following this input's name.
			if (!isRandom()) {
				removeAllRandomParentChangedListeners();
				// isRandom is forced true for the child lookup and removal below, then set back to
				// false once the children are gone.
				isRandom = true;
				fromParent = true;
			}
			final CatalogData[] randomChildren = getRandomChildren(projectModel, this);
			if (fromParent) {
				removeRandChildren(projectModel);
				setRandomParent(null);
				isRandom = false;
				updateName(this);
			} else {
				final int[] randParams = getChildRandParams();

				// First make sure the random parent's children are in the correct number
				if (randomChildren == null || 
						randomChildren.length < randParams.length) {
					int present = 0;
					if (randomChildren != null) {
						present = randomChildren.length;
					}
					// New children go below the existing ones, so the values already given to
					// the existing children stay in place.
					for (int k = present; k < randParams.length; k++){
						// true takes a fresh GUI ID, so the child is not a copy and each setter
						// below marks the inputs unsaved. Each child is a constant (type 3, shown
						// red) starting at 1.0.
						final InputData actualObj = new InputData(true);
						actualObj.setIsRandom(true);
						actualObj.setRandParam(randParams[k]);
						actualObj.setType(3);
						actualObj.setInitialValue(1.0);
						actualObj.setRandomParent(this);
						addRandomParentChangedListener(actualObj);
						// Re-setting the name fires RandomParentChanged, so the child just
						// registered picks up the parent's name, and appends the random suffix if
						// it is missing.
						setName(getName());
						// Child k sits k+1 rows below the parent. With the parent at row 4, the
						// children are at rows 5 and 6.
						projectModel.insertRow(getRowNum()+(1+k));
						projectModel.putData(getRowNum()+(1+k), actualObj);
					}
				} else if (randomChildren.length > randParams.length) {
					// Extra children are removed from the bottom up, so deleting a row never
					// shifts the offset of a row still to be deleted.
					for (int k = randomChildren.length-1; k >= randParams.length; k--){
						projectModel.deleteDataAtRow(getRowNum()+(1+k));
						projectModel.removeRow(getRowNum()+(1+k));
					}
				}

				// Parameters are reassigned by position, so the rows below the parent always end
				// up in the order of getChildRandParams.
				for (int k = 0; k < randParams.length; k++){
					final InputData theChild = 
							(InputData)projectModel.getDataAtRow(getRowNum()+(1+k));
					theChild.setRandParam(randParams[k]);
				}
			}

		} else {
			return;
		}

		// Reached only after children were added, removed or updated; the early return above skips
		// the refresh.
		tableModel.fireTableDataChanged();
	}

	@Override
	public void randomParentChanged(final RandomParentChangedEvent event) {
		// A parent's own event is ignored so it does not rename itself.
		if (event.getSource() != this) {
			updateName((CatalogData) event.getSource());
		}
	}

	/** 
	 * For the InputData, the argString field will hold what is displayed
	 * for the arguments of a link or synthetic input in the input table.
	 */
	protected void updateArgString() {

		int[] guiArgs = null;
		int[] idxs = null;
		int[] lens = null;

		if (getType() == 2) {
			guiArgs = getSynthGUIArgs();
			idxs = getSynthIndices();
			lens = getSynthLengths();
		} else if (getType() == 1) {
			guiArgs = getLinkGUIArgs();
			idxs = getLinkIndices();
		} 

		// Types other than 1 and 2 have no arguments, so the column shows an empty string.
		if (guiArgs == null) {
			setArgString("");
			return;
		}
		// Missing indices or lengths default to zeros, one per argument.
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
			// A negative argument refers to the input with GUI ID -arg; zero and positive values
			// refer to responses. Without the models (an input not yet in a model) nothing is
			// found.
			data = null;
			if (guiArgs[i] < 0) {
				if (dvarDataModel != null) {
					data = (InputData)dvarDataModel.getDataAtGUI_ID(-guiArgs[i]);
				}
			} else if (respDataModel != null) {
				data = (RespData)respDataModel.getDataAtGUI_ID(guiArgs[i]);
			}

			// An argument whose data is not found is shown as the text <None> in black.
			if (data == null) {
				buffer.append("<font color=");
				buffer.append(getSRGBString(Color.black));
				buffer.append('>');
				buffer.append('<');
				buffer.append("None");
				buffer.append('>');
				buffer.append("</font>");
			} else {

				// Argument colours follow the type: 1 blue, 2 magenta, 3 red, anything else black.
				buffer.append("<font color=");
				if (data.getType() == 1) {
					buffer.append(getSRGBString(Color.blue));
				} else if (data.getType() == 2) {
					buffer.append(getSRGBString(Color.magenta));
				} else if (data.getType() == 3) {
					buffer.append(getSRGBString(Color.red));
				} else {
					buffer.append(getSRGBString(Color.black));
				}
				buffer.append('>');

				buffer.append(data.getName());
				// Indices are stored 0-based and shown 1-based; for type 2 a length above 1 shows
				// a range, e.g. index 2 with length 3 gives "[3-5]".
				if (data.getLength() > 1) {
					if (getType() == 1) {
						buffer.append('[');
						buffer.append(idxs[i]+1);
						buffer.append(']');
					} else if (getType() == 2) {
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

			// Arguments are separated by a comma and a space, with none after the last.
			if (i < length-1) {
				buffer.append(", ");
			}
		}

		setArgString(buffer.toString());
	}

}
