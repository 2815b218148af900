/*
 * Holds one link as an ordered list of argument and coefficient pairs, where the first pair is the
 * constant term, and rebuilds from that list a comma-separated argument string and an arithmetic
 * body string. Each mutator except setIndex, setRowNum and setCopy reports the link as unsaved to
 * SaveStatus unless the instance is flagged as a copy. Each object carries a GUI ID drawn from a
 * counter shared by every instance and a DB ID that stays 0 until the link is saved. LinkModel
 * stores these objects by GUI ID and by row.
 */
package vdoc.project;

import java.io.Serializable;
import java.util.ArrayList;

import vdoc.util.InterUtil;

public class LinkData implements Serializable {

    /**
     * When true, mutators skip the SaveStatus update, so editing a copy does not mark the link
     * unsaved.
     */
    private boolean isCopy = false;
    private String name = "";
    /**
     * Static, so it is shared by all instances: each new link takes the next value as its GUI ID,
     * and setDB_ID raises it to any loaded DB ID.
     */
    private static int nMaxID = 0;
    private int nDB_ID = 0;
    private int nGUI_ID = 0;
    /**
     * Scratch reference reused by most methods, so it holds whichever entry was touched last and
     * no state of its own.
     */
    private Data data = null;
    private ArrayList dataArray = new ArrayList();
    private String args = null;
    private String body = null;
    private int nIndex = 0; // Used for saving data to DB
    private int nRowNum = -1; // Used for GUI

    private class Data implements Serializable {
        private String arg = null;
        private double coeff = 0.0;

        public String getArg() {
            return arg;
        }

        public void setArg(String arg) {
            this.arg = arg;
        }

        public double getCoeff() {
            return coeff;
        }

        public void setCoeff(double coeff) {
            this.coeff = coeff;
        }
    }

    /**
     * Builds a copy-flagged link named from the "Lnk" text plus the model's current NEW_DATA_ID,
     * holding a single constant entry with coefficient 0, and assigns it the next GUI ID.
     */
    public LinkData() {
        setCopy(true);
        StringBuffer strBuf = new StringBuffer ();
        strBuf.append (InterUtil.getVdocString("Lnk"));
        strBuf.append ('_');
        strBuf.append (LinkModel.NEW_DATA_ID);
        setName (strBuf.toString ());
        Data data = new Data ();
        data.setArg (InterUtil.getVdocString("Constant"));
        data.setCoeff (0);
        dataArray.add (data);
        nMaxID++;
        nGUI_ID = nMaxID;
    }

    /**
     * Always clears the copy flag; the default constant entry and a fresh GUI ID are added only
     * when the argument is true, so with false the list stays empty and the GUI ID stays 0 until
     * setDB_ID or setGUI_ID.
     */
    public LinkData(boolean isCopy) {
    	setCopy(false);
    	StringBuffer strBuf = new StringBuffer ();
    	strBuf.append (InterUtil.getVdocString("Lnk"));
    	strBuf.append ('_');
    	strBuf.append (LinkModel.NEW_DATA_ID);
    	setName (strBuf.toString ());

    	if (isCopy) {
    		Data data = new Data ();
    		data.setArg (InterUtil.getVdocString("Constant"));
    		data.setCoeff (0);
    		dataArray.add (data);
    		nMaxID++;
    		nGUI_ID = nMaxID;
    	}
    }

    /**
     * Copies every field and rebuilds each entry as a new Data object, so later edits to one
     * link's entries do not touch the other's.
     */
    public LinkData (boolean isCopy, LinkData linkData) {
        name = linkData.getName ();
        nGUI_ID = linkData.getGUI_ID ();
        nDB_ID = linkData.getDB_ID ();
        args = linkData.getArgs ();
        body = linkData.getBody ();
        nIndex = linkData.getIndex ();
        nRowNum = linkData.getRowNum ();
        for (int i = 0; i < linkData.getSize (); i++) {
            data = new Data ();
            data.setArg (linkData.getArgAt (i));
            data.setCoeff (linkData.getCoefficientAt (i));
            dataArray.add (data);
        }
        setCopy(isCopy);
        // A non-copy becomes a separate link with its own GUI ID, and its DB ID is reset so it is
        // saved as a new record.
        if (!isCopy) {
            nMaxID++;
            nGUI_ID = nMaxID;
            nDB_ID = 0; /* new data to be saved to DB */
        }
    }

    public void addData(String argument, double coefficient) {
        data = new Data ();
        data.setArg (argument);
        data.setCoeff (coefficient);
        dataArray.add (data);
        updateBodyAndArgs ();
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    /**
     * Returns the arguments in list order, including the first, constant entry.
     */
    public String[] getArgArray() {
        int nSize = getSize ();
        String[] strArr = new String[nSize];
        for (int i = 0; i < nSize; i++) {
            data = (Data) dataArray.get (i);
            strArr[i] = data.getArg ();
        }
        return strArr;
    }

    /**
     * An out-of-range index is caught and gives null rather than an exception.
     */
    public String getArgAt(int nIndex) {
        try {
            data = (Data) dataArray.get (nIndex);
            return data.getArg ();
        } catch (Exception ex) {
            return null;
        }
    }

    public String getArgs() {
        return args;
    }

    public String getBody() {
        return body;
    }

    /**
     * An out-of-range index gives 0, which cannot be told apart from a stored zero coefficient.
     */
    public double getCoefficientAt(int index) {
        try {
            data = (Data) dataArray.get (index);
            return data.getCoeff ();
        } catch (Exception ex) {
            return 0;
        }
    }

    public double[] getCoefficients() {
        int nSize = getSize ();
        double[] coeffArr = new double[nSize];
        for (int i = 0; i < nSize; i++) {
            data = (Data) dataArray.get (i);
            coeffArr[i] = data.getCoeff ();
        }
        return coeffArr;
    }

    /**
     * Uses String.valueOf, so a coefficient of 3 reads "3.0"; an out-of-range index gives null.
     */
    public String getCoeffStringAt(int index) {
        try {
            data = (Data) dataArray.get (index);
            return String.valueOf (data.getCoeff ());
        } catch (Exception ex) {
            return null;
        }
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

    public int getMaxGUI_ID () {
        return nMaxID;
    }

    public String getName() {
        return name;
    }

    public int getRowNum() {
        return nRowNum;
    }

    public int getSize() {
        return dataArray.size ();
    }

    private boolean isCopy() {
    	return isCopy;
    }

    public void removeAllData() {
        dataArray.clear ();
        updateBodyAndArgs ();
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    /**
     * A bad index is caught and ignored, but the link is still marked unsaved.
     */
    public void removeDataAt(int index) {
        try {
            dataArray.remove (index);
            updateBodyAndArgs ();
        } catch (Exception ex) {}
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    public void setCopy(boolean isCopy) {
    	this.isCopy = isCopy;
    }

    /**
     * An index past the end appends one (null, 1) entry and writes to the new last slot instead,
     * e.g. size 2 and index 5 writes at index 2.
     */
    public void setDataAt(int index, String argument, double coefficient) {
        try {
            if (getSize () - 1 < index) {
                addData (null, 1);
                index = getSize () - 1;
            }
            data = (Data) dataArray.get (index);
            data.setCoeff (coefficient);
            data.setArg (argument);
            updateBodyAndArgs ();
        } catch (Exception ex) {}
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    /**
     * A link that has no GUI ID adopts its DB ID, and raising nMaxID keeps later GUI IDs above
     * loaded DB IDs: with nMaxID 3, setDB_ID(7) makes the next new link take GUI ID 8.
     */
    public void setDB_ID(int db_id) {
        nDB_ID = db_id;
        if (nGUI_ID == 0) {
            nGUI_ID = db_id;
        }
        nMaxID = Math.max (nMaxID, db_id);
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    public void setGUI_ID(int gui_id) {
        nGUI_ID = gui_id;
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    public void setIndex(int index) {
        nIndex = index;
    }

    public void setName(String name) {
        this.name = name;
        if (!isCopy ()) {
            SaveStatus.setLinkSaved (this, false);
        }
    }

    public void setRowNum(int rowNum) {
        nRowNum = rowNum;
    }

    public String toString() {
        if (getName () == null)
            return "  ";
        return getName ();
    }

    /**
     * The first entry's coefficient starts the body and its argument is left out; each later entry
     * adds its argument to args and a signed coeff*arg term to body. Entries ("Constant", 2.0),
     * ("x", 3.0), ("y", -1.5) give args "x, y" and body "2.0+3.0*x-1.5*y". An empty list returns
     * early and leaves both strings unchanged.
     */
    private void updateBodyAndArgs() {
        StringBuffer argStrBuf = new StringBuffer ();
        StringBuffer bodyStrBuf = new StringBuffer ();
        double coeff = 0;
        try {
            data = (Data) dataArray.get (0);
        } catch (Exception e) {
            return;
        }
        bodyStrBuf.append (data.getCoeff ());
        for (int i = 1; i < getSize (); i++) {
            data = (Data) dataArray.get (i);
            argStrBuf.append (data.getArg ());
            argStrBuf.append (", ");
            coeff = data.getCoeff ();
            // A negative coefficient already carries its own minus sign, and a zero one gets a
            // plus sign like a positive one, giving for example "2.0+0.0*x".
            if (coeff >= 0) {
                bodyStrBuf.append ("+");
            }
            bodyStrBuf.append (coeff);
            bodyStrBuf.append ("*");
            bodyStrBuf.append (data.getArg ());
        }
        if (argStrBuf.length () > 0) {
            // With only the constant entry nothing is appended, so args becomes "" and body is
            // that coefficient alone.
            argStrBuf.setLength (argStrBuf.length () - 2); // Truncate last comma
            args = argStrBuf.toString ();
        } else {
            args = argStrBuf.toString ();
        }
        body = bodyStrBuf.toString ();

        bodyStrBuf = null;
        argStrBuf = null;
    } // updateBodyAndArgs
}
