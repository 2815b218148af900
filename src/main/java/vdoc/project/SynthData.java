/*
 * Holds one synthetic data entry (name, body, argument list with per-argument test values) plus
 * its database, GUI, index and row identifiers. A static counter hands out GUI IDs across all
 * instances, and setDB_ID raises that counter so new IDs stay above ones read from the database.
 * Mutating setters call SaveStatus.setSynthSaved with false unless the object is flagged as a
 * copy. Arguments live in a private inner list and are reached only through index-based wrappers
 * that return null on a bad index.
 */
package vdoc.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import vdoc.util.InterUtil;

public class SynthData implements Serializable {
    /**
     * When true, setters skip the SaveStatus call, so editing a working copy does not flag the
     * project as changed.
     */
    private boolean isCopy = false;

    /**
     * Shared by every instance: the highest GUI ID handed out or seen as a DB ID, so the next new
     * object gets nMaxID + 1.
     */
    private static int nMaxID = 0;

    private int nDB_ID = 0;

    private int nGUI_ID = 0;

    private int nIndex = 0;

    /**
     * -1 means not yet placed in a table; SynthModel.putData sets the real row.
     */
    private int nRowNum = -1;

    private String name = null;

    private ArrayList args = new ArrayList();

    private String body = null;

    public static final double DEFAULT_TEST_VALUE = 1.0;

    /**
     * Gives a default name of the "Syn" string, an underscore and the current
     * SynthModel.NEW_DATA_ID, then takes the next GUI ID from the shared counter.
     */
    public SynthData() {
        setCopy(false);
        StringBuffer buffer = new StringBuffer();
        buffer.append(InterUtil.getVdocString("Syn")).
            append('_').
            append(SynthModel.NEW_DATA_ID);
        setName(buffer.toString());

        nMaxID++;
        nGUI_ID = nMaxID;
    }

    /**
     * Passing false leaves nGUI_ID at 0, which setDB_ID later replaces with the DB ID;
     * SynthModel.load uses this form.
     */
    public SynthData(boolean assignGUI_ID) {
        setCopy(false);
        StringBuffer buffer = new StringBuffer();
        buffer.append(InterUtil.getVdocString("Syn")).
            append('_').
            append(SynthModel.NEW_DATA_ID);
        setName(buffer.toString());
        if (assignGUI_ID) {
            // without a new ID, the GUI ID is taken from the DB ID later
            nMaxID++;
            nGUI_ID = nMaxID;
        }
    }

    /**
     * Fields are assigned directly rather than through setters, so no save-status calls happen
     * while copying; arguments are copied entry by entry, each with its own test-value array. A
     * non-copy clone gets a fresh GUI ID and DB ID 0, so it counts as a separate entry not yet in
     * the database.
     */
    public SynthData(boolean isCopy, SynthData data) {
        this.name = data.getName();
        this.body = data.getBody();
        this.nGUI_ID = data.getGUI_ID();
        this.nDB_ID = data.getDB_ID();
        this.nIndex = data.getIndex();
        this.nRowNum = data.getRowNum();
        this.args = null;
        if(data.args != null) {
            int numArgs = data.args.size();
            this.args = new ArrayList();
            for (int i = 0; i < numArgs; i++) {
                this.args.add(new ArgData((ArgData)data.args.get(i)));
            }
        }
        setCopy(isCopy);
        if(isCopy == false) {
            nMaxID++;
            nGUI_ID = nMaxID;
            nDB_ID = 0;
        }
    }

    //  ArgData for Synthetic Data
    //      anyone using this should
    //      use the public wrapper methods
    //      of SynthData
    private class ArgData implements Serializable {

        private String name = null;

        private double[] testValues = null;

        /**
         * Copies the given array element by element, so later changes to the caller's array do not
         * reach this argument; null stays null.
         */
        public ArgData(String name, double[] testValues) {
            this.name = name;
            this.testValues = null;
            if(testValues != null) {
                int size = testValues.length;
                this.testValues = new double[size];
                for (int i = 0; i < size; i++) {
                    this.testValues[i] = testValues[i];
                }
            }
        }

        public ArgData(ArgData data) {
            this.name = data.getName();
            this.testValues = null;
            if(data.getTestValues() != null) {
                int size = data.getTestValues().length;
                this.testValues = new double[size];
                for (int i = 0; i < size; i++) {
                    this.testValues[i] = data.getTestValues()[i];
                }
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String s) {
            name = s;
        }

        public double[] getTestValues() {
            return testValues;
        }

        public void setTestValues(double[] dbls) {
            testValues = dbls;
        }
    }


    public String toString() {
        // Two spaces stand in for a missing name so list and table cells still render.
        if (getName() == null) {
            return "  ";
        } else {
            return getName();
        }
    }

    /**
     * Returns null for any out-of-range index, negative included, instead of throwing.
     */
    public String getArgTableName(int index) {
        ArgData argData = null;
        String name = null;
        try {
            argData = (ArgData) args.get(index);
            name = argData.getName();
        } catch (IndexOutOfBoundsException e) {
        }
        return name;
    }

    public String getArgName(int i) {
        ArgData argData = null;
        String name = null;
        try {
            argData = (ArgData) args.get(i);
            name = argData.getName();
        } catch (IndexOutOfBoundsException e) {
        }
        return name;
    }

    public double[] getArgTestValues(int i) {
        ArgData argData = null;
        double[] testValues = null;
        try {
            argData = (ArgData) args.get(i);
            testValues = argData.getTestValues();
        } catch (IndexOutOfBoundsException e) {
        }
        return testValues;
    }

    /**
     * Joins names with ", ", e.g. args a, b, c give "a, b, c"; no args give an empty string.
     */
    public String getArgsString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < args.size(); i++) {
            buffer.append(((ArgData) args.get(i)).getName());
            if (i != args.size() - 1)
                buffer.append(", ");
        }
        return buffer.toString();
    }

    /**
     * Splits on commas and trims each token, then resizes the list to the token count while
     * keeping existing test values by position. Example: args x, y, z with "a, b" rename x and y
     * to a and b and drop z; with one arg x, "a, b" renames x and adds b with test values {1.0}.
     * An empty string removes every argument.
     */
    public void setArgsString(String argsString) {
        //  according to getArgsString(), everything
        //      separated by commas should be arg names.
        StringTokenizer tokens = new StringTokenizer(argsString, ",");
        int tokenNum = tokens.countTokens();
        int argsNum = args.size();

        // Equal counts keep every existing argument and its test values, only names change.
        if (tokenNum == argsNum) {  //  just rename all the args
            for (int i = 0; i < tokenNum; i++) {
                ((ArgData)args.get(i)).setName(tokens.nextToken().trim());
            }
        } else if (tokenNum < argsNum) {
            //  rename existing args
            for (int i = 0; i < tokenNum; i++) {
                ((ArgData)args.get(i)).setName(tokens.nextToken().trim());
            }
            //  remove the others
            for (int i = argsNum - 1; i >= tokenNum; i--) {
                // Removing from the end backward keeps lower indices valid while the list shrinks.
                args.remove(i);
            }
        } else if (tokenNum > argsNum) {
            //  rename existing args
            for (int i = 0; i < argsNum; i++) {
                ((ArgData)args.get(i)).setName(tokens.nextToken().trim());
            }
            //  add new, default argDatas
            double[] defaultValueSet = new double[1];   //default size == 1
                defaultValueSet[0] = DEFAULT_TEST_VALUE;
            for (int i = argsNum; i < tokenNum; i++) {
                args.add(new ArgData (tokens.nextToken().trim(),
                    defaultValueSet));
            }
        }

        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    /**
     * An out-of-range index changes nothing, yet the entry is still reported unsaved unless it is
     * a copy.
     */
    public void setArgName(int i, String s) {
        ArgData d = null;
        try {
            d = (ArgData) args.get(i);
            d.setName(s);
        } catch (IndexOutOfBoundsException e) {
        }
        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    public void setArgTestValues(int i, double[] dbls) {
        ArgData d = null;
        try {
            d = (ArgData) args.get(i);
            d.setTestValues(dbls);
        } catch (IndexOutOfBoundsException e) {
        }
        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    /**
     * One matrix row per argument, in list order; a row is null where an argument has no test
     * values, and any failure while building returns null for the whole matrix.
     */
    public double[][] getArgTestMatrix() {
        double[][] matrix = null;
        try {
            matrix = new double[args.size()][];
            for (int row = 0; row < matrix.length; row++) {
                matrix[row] = ((ArgData) args.get(row)).getTestValues();
            }
        } catch (Exception e) {
            matrix = null;
        }
        return matrix;
    }

    public int getNumArgs() {
        return args.size();
    }

    public String getBody() {
        return body;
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

    public String getName() {
        return name;
    }

    public int getRowNum() {
        return nRowNum;
    }

    private boolean isCopy() {
        return isCopy;
    }

    public void setBody(String s) {
        body = s;
        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    public void setCopy(boolean c) {
        isCopy = c;
    }

    /**
     * Besides storing the ID, fills a missing GUI ID from it and lifts the shared counter; e.g. DB
     * ID 7 on an object with GUI ID 0 gives GUI ID 7, and the next new object gets at least 8.
     */
    public void setDB_ID(int i) {
        nDB_ID = i;
        if (nGUI_ID == 0) {
            nGUI_ID = i;
        }
        nMaxID = Math.max(nMaxID, i);
        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    public void setGUI_ID(int i) {
        nGUI_ID = i;
        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    public void setIndex(int i) {
        nIndex = i;
    }

    public void setName(String s) {
        name = s;
        if (!isCopy()) {
            SaveStatus.setSynthSaved(this, false);
        }
    }

    public void setRowNum(int i) {
        nRowNum = i;
    }

}
