/*
 * Keeps a named, ordered list of Double values with a GUI ID, a database ID, an index and a row
 * number. GUI IDs come from a static counter shared by all instances, and setDB_ID raises that
 * counter to any database ID it sees. Changes to the name, IDs or values report the set unsaved to
 * SaveStatus unless it is in copy mode. Out-of-range indices don't throw: reads give 0.0 or null,
 * removals are ignored, and writes past the end append.
 */
package vdoc.project;

import java.io.Serializable;
import java.util.ArrayList;

import vdoc.util.InterUtil;

public class DiscreteData implements Serializable {

    private String name = null;

    private static int nMaxID = 0;

    private int nDB_ID = 0;

    private int nGUI_ID = 0;

    private int nIndex = 0;

    private int nRowNum = -1;

    // Other fields
    private boolean isCopy = false;

    private ArrayList dataArray = new ArrayList();

    /**
     * Starts in copy mode, so the name set here is not reported unsaved; the name is the localized
     * "Set", an underscore and DiscreteModel.NEW_DATA_ID.
     */
    public DiscreteData() {
        setCopy(true);

        StringBuffer sb = new StringBuffer();
        sb.append(InterUtil.getVdocString("Set"));
        sb.append('_');
        sb.append(DiscreteModel.NEW_DATA_ID);

        setName(sb.toString());

        nGUI_ID = ++nMaxID;
    }

    /**
     * Non-copy, so setName already reports the new set unsaved; without withID the GUI ID stays 0
     * until setDB_ID fills it.
     */
    public DiscreteData(boolean withID) {
        setCopy(false);

        StringBuffer sb = new StringBuffer();
        sb.append(InterUtil.getVdocString("Set"));
        sb.append('_');
        sb.append(DiscreteModel.NEW_DATA_ID);

        setName(sb.toString());

        if (withID)
            nGUI_ID = ++nMaxID;
    }

    /**
     * A non-copy duplicate then gets a fresh GUI ID and DB ID 0, so it does not share the source's
     * identity.
     */
    public DiscreteData(boolean isCopy, DiscreteData setData) {
        name = setData.getName();
        nGUI_ID = setData.getGUI_ID();
        nDB_ID = setData.getDB_ID();
        nIndex = setData.getIndex();
        nRowNum = setData.getRowNum();

        for (int i = 0; i < setData.getSize(); i++)
            addSetElement(setData.getSetElementAt(i));

        setCopy(isCopy);

        if (!isCopy) {
            nGUI_ID = ++nMaxID;
            nDB_ID = 0;
        }
    }

    public void addSetElement(double value) {
        dataArray.add(new Double(value));

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    public void addSetElement(Double value) {
        dataArray.add(value);

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    /**
     * Returns the live list, so edits through it skip the SaveStatus reporting done by the
     * mutators.
     */
    public ArrayList getDataArrayList() {
        return dataArray;
    }

    public int getDB_ID() {
        return nDB_ID;
    }

    public int getGUI_ID() {
        return nGUI_ID;
    }

    public int getIndex() {
        return nIndex;
    }

    public int getMaxGUI_ID() {
        return nMaxID;
    }

    public String getName() {
        return name;
    }

    public int getRowNum() {
        return nRowNum;
    }

    public double getSetElementAt(int index) {
        try {
            return ((Double) dataArray.get(index)).doubleValue();
        } catch (java.lang.IndexOutOfBoundsException ioobe) {
            return 0.0;
        }
    }

    public double[] getSetElements() {

        double[] result = new double[getSize()];

        try {
            for (int i = 0; i < result.length; i++) {
                result[i] = getSetElementAt(i);
            }
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * For values 1.0 and 2.5 the buffer reads "{ 1.0, 2.5, ", and trimming two characters before "
     * }" gives "{ 1.0, 2.5 }".
     */
    public String getSetElementsString() {

        if (getSize() <= 0) {
            return null;
        }

        StringBuffer outBuf = new StringBuffer();
        outBuf.append("{ ");

        for (int i = 0; i < getSize(); i++) {
            outBuf.append(getSetElementAt(i));
            outBuf.append(", ");
        }

        outBuf.setLength(outBuf.length() - 2); // Remove the trailing ", "
        outBuf.append(" }");

        return outBuf.toString();
    }

    public String getSetElementStringAt(int index) {
        try {
            return dataArray.get(index).toString();
        } catch (java.lang.IndexOutOfBoundsException ioobe) {
            return null;
        }
    }

    public int getSize() {
        return dataArray.size();
    }

    private boolean isCopy() {
        return isCopy;
    }

    public void removeAllData() {

        dataArray.clear();

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    /**
     * Reports unsaved even when the index was invalid and nothing was removed.
     */
    public void removeDataAt(int index) {
        try {
            dataArray.remove(index);
        } catch (Exception e) {
            // Invalid indices are ignored.
        }

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    public void setCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    /**
     * For example, DB ID 7 while the counter is 3 lifts the counter to 7, so the next new set gets
     * GUI ID 8.
     */
    public void setDB_ID(int nID) {
        nDB_ID = nID;

        if (nGUI_ID == 0)
            nGUI_ID = nID;

        nMaxID = Math.max(nMaxID, nID);

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    public void setGUI_ID(int nID) {
        nGUI_ID = nID;

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    public void setIndex(int index) {
        nIndex = index;
    }

    public void setName(String name) {
        this.name = name;

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    public void setRowNum(int rowNum) {
        nRowNum = rowNum;
    }

    /**
     * On a two-element set, index 5 appends 1.0 at position 2 and overwrites it, so the value
     * lands at 2, not 5; a negative index throws inside and is ignored.
     */
    public void setSetElementAt(int index, double value) {

        try {
            // An index past the end appends one element and writes to it.
            if (getSize() - 1 < index) {
                addSetElement(1);
                index = getSize() - 1;
            }

            dataArray.set(index, new Double(value));
        } catch (Exception e) {
            // Invalid indices are ignored.
        }

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    /**
     * After the clear, each i equals the current size, so every value takes the append path of
     * setSetElementAt.
     */
    public void setSetElements(double[] elements) {
        try {
            removeAllData();

            for (int i = 0; i < elements.length; i++) {
                setSetElementAt(i, elements[i]);
            }
        } catch (Exception e) {
            // A null array leaves the set empty.
        }

        if (!isCopy()) {
            SaveStatus.setDiscreteSaved(this, false);
        }
    }

    /**
     * Two spaces stand in for a missing name so the result is never null.
     */
    @Override
    public String toString() {
        if (getName() == null)
            return "  ";

        return getName();
    }
}
