package vdoc.vscript.tables;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;

/**
 * A run data table model for design variables or extracted values.
 */
public class RunDataTableModel extends VdocTableModel {

    /**
     * True for design variables, which are rows from ModifyActions; false for extracted output
     * values. setupDataModel sets it from the first action.
     */
    private boolean isDvarModel = true;

    /**
     * The keys are 1-based line numbers held as Integer, so table row r is stored under key r + 1.
     */
    protected Map dataModel = null;

    public final static String TABLE_MODEL_NAME = "RunDataTableModel";
    public final static String VARIABLE_COL_NAME =
                                InterUtil.getVscriptString("Variable_Name");
    public final static String VALUE_COL_NAME =
                                InterUtil.getVscriptString("Value");

    private static String[] columnNames = new String[2];
    private static Class[] columnTypes;

    static {
        RunDataTableModel.columnNames[0] = VARIABLE_COL_NAME;
        RunDataTableModel.columnNames[1] = VALUE_COL_NAME;

        columnTypes = new Class[2];
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
    }

    public RunDataTableModel(ModifyAction[] dataModel) {

        super(null, RunDataTableModel.columnNames,
                    RunDataTableModel.columnTypes);

        setRowPad(0);
        // Design variable rows take their values from each action's test value, so no output array
        // is needed.
        setupDataModel(null, dataModel);
        fireTableDataChanged();
    }

    /**
     * Constructs this object with extracted output data.
     *
     * @param output the output values of a run
     * @param dataModel data model that will be stored in the table.
     */
    public RunDataTableModel(double output[],
                             VScriptExtractAction dataModel[]) {

        super(null, RunDataTableModel.columnNames,
                    RunDataTableModel.columnTypes);

        // Don't show extra rows
        setRowPad(0);

        // Each extract action must be a VScriptAction
        VScriptAction[] actionModel = new VScriptAction[dataModel.length];
        for (int i = 0; i < dataModel.length; i++) {
            // Every VScriptExtractAction is expected to be a VScriptAction as well; anything else
            // is rejected before any rows are built.
            if (dataModel[i] instanceof VScriptAction) {
                actionModel[i] =(VScriptAction) dataModel[i];
            } else {
                throw new VdocRuntimeException(
                        InterUtil.getVscriptString("Invalid_type"));
            }
        }
        setupDataModel(output, actionModel);
        fireTableDataChanged();
    }

    public void addDataAtRow(int rowNum, Object value) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public Object getDataAtRow(int rowNum) {
        // Table rows are 0-based and line numbers 1-based, as in getValueAt and setValueAt.
        return dataModel.get(new Integer(rowNum + 1));
    }

    public String getName() {
        return RunDataTableModel.TABLE_MODEL_NAME;
    }

    public int getRowCount() {
        return (dataModel.size() + nRowPad);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;

        // Table rows are 0-based and line numbers 1-based: row 0 reads line 1.
        Integer lineNum = new Integer(rowIndex + 1);
        DataModelObj item = null;

        if (dataModel.containsKey(lineNum)) {
            item = (DataModelObj)dataModel.get(lineNum);
        } else {
            return null;
        }

        if (columnIndex == 0) {
            value = item.getName();
        } else if (columnIndex == 1) {
            value = String.valueOf(item.getValue());
        }

        return value;
    }

    /**
     * Returns the values of this model
     * @return the value of each row as a string
     */
    public String[] getValues() {
        // Empty or padded rows come back as null entries.
        String[] values = new String[getRowCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (String)getValueAt(i, 1);
        }
        return values;
    }

    /**
     * Returns the list of names for the rows
     * @return the name of each row
     */
    public String[] getNames() {
        String[] names = new String[getRowCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String)getValueAt(i, 0);
        }
        return names;
    }

    public void insertRow(int rowNum) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Return true only if value column
        if (columnIndex == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void newRowsAdded(TableModelEvent e) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    public void setDataAtRow(int rowNum, Object value) {
        throw new VdocRuntimeException(InterUtil.getVscriptString(
                "Method_not_implemented"));
    }

    /**
     * Sets up the data model of this table model, keyed by line number.
     *
     * @param output     output values of a run, used for extract actions
     * @param scripts    modify or extract actions whose line numbers
     *                   select the rows
     */
    private void setupDataModel(double output[], VScriptAction[] scripts) {

        dataModel = new HashMap();

        // If there are no actions don't do anything
        if (scripts == null || scripts.length == 0) {
            return;
        }

        // The type of the first action decides the type of the model
        if (scripts[0] instanceof ModifyAction) {
            this.setIsDvarModel(true);
        } else if (scripts[0] instanceof VScriptExtractAction) {
            this.setIsDvarModel(false);
            if (output == null) {
                throw new VdocRuntimeException(
                        InterUtil.getVscriptString(
                                "Unexpected_null_pointer_provided"));
            }
        } else {
            throw new VdocRuntimeException(
                    InterUtil.formatString(
                            InterUtil.getVscriptString("Invalid_option"),
                    String.valueOf(scripts[0])));
        }

        // The number of design variables to be inserted
        int dvarCount = 0;
        // dvarValue is never read, and dvarCount is counted but never used.
        int dvarValue = 1;

        // Highest line number seen
        int maxNumLines = 0;

        // Map each line number used by the actions to its name(s) and value.
        for (int i = 0; i < scripts.length; i++) {

            // By default the number of elements in each modification column
            // is 1.
            int extent = 1;

            // Arrays take one line per element.
            if (scripts[i] instanceof DataAction) {

                // But we are only interested in arrays
                if (scripts[i].isArray()) {
                    // If it is an array get the length
                    extent = ((DataAction)scripts[i]).getArrayLength();
                }
            }

            // Array element j uses line start + j, so an array of 3 starting at line 5 fills lines
            // 5, 6 and 7.
            for (int j = 0; j < extent; j++) {

                Integer lineKey;

                if (isDvarModel()) {
                    lineKey = new Integer(((ModifyAction)scripts[i]).
                                getInputLineNum() + j);
                } else {
                    lineKey = new Integer(((VScriptExtractAction)scripts[i]).
                                getOutputLineNum() + j);
                }

                // Elements without a line number are skipped
                if (lineKey.intValue() < 0) {
                    // A negative start line skips all of this action's elements, because break
                    // leaves the element loop.
                    break;
                }

                // Determine what the highest line number is for the model
                maxNumLines = Math.max(maxNumLines, lineKey.intValue());

                // If the current line number reference is found add the
                // variable name to join the previous occurrences
                if (dataModel.containsKey(lineKey)) {

                    ((DataModelObj)dataModel.get(lineKey)).updateName(
                        j, extent, scripts[i].getName());

                } else {

                    // If the value wasn't found then create a new entry
                    // and get the value.
                    double value = 0;
                    if (isDvarModel()) {

                        value = ((ModifyAction)scripts[i]).getTestValue(j);
                    } else {

                        // Take the value from the output if the line
                        // number > 0
                        if (lineKey.intValue() > 0) {
                            // Line 0 keeps the value 0 because output is 1-based: line 4 reads
                            // output[3]. A line beyond output.length throws
                            // ArrayIndexOutOfBoundsException.
                            value = output[lineKey.intValue() - 1];
                        }
                    }

                    DataModelObj item =
                        new DataModelObj(j, extent,
                                         scripts[i].getName(), value);
                    dataModel.put(lineKey, item);
                }

                // Increment the count for each variable, whether it was
                // a SCALAR value or part of an ARRAY
                dvarCount++;
            }
        }

        // Fill every unused line up to the highest line number with a
        // default entry.
        for (int i = 0; i < maxNumLines; i++) {

            DataModelObj item;
            Integer lineKey = new Integer(i + 1);
            if (!dataModel.containsKey(lineKey)) {

                item = new DataModelObj(
                    1, 1, InterUtil.getVscriptString("Not_Used_In_Script"), 0);
                dataModel.put(lineKey, item);
            }
        }
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex){

        // Negative indices are encoded as -(index + 1); decode them.
        if (rowIndex < 0 || columnIndex < 0) {

            // Both indices are decoded even if only one was negative.
            rowIndex = Math.abs(rowIndex) - 1;
            columnIndex = Math.abs(columnIndex) - 1;
        }

        if (rowIndex >= getRowCount()) {
            return;
        }

        Integer lineNum = new Integer(rowIndex + 1);
        DataModelObj item = null;

        if (dataModel.containsKey(lineNum)) {
            item = (DataModelObj)dataModel.get(lineNum);
        } else {
            return;
        }

        // Variable names should not be modified
        if (columnIndex == 0) {
            return;
        } else if (columnIndex == 1) {
            try {
                // Text that does not parse, or a value that is not a String, leaves the old value
                // in place, but the update event is still fired.
                item.setValue(Double.valueOf((String)value).doubleValue());
            } catch (Exception ex) {
                // An invalid value is ignored
            }

            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    protected void updateIndexValues() {
    }

    public boolean isDvarModel() {
        return isDvarModel;
    }

    public void setIsDvarModel(boolean isDvar) {
        this.isDvarModel = isDvar;
    }

    /**
     * One table row. It holds the joined names of every element on that line and a single value.
     */
    class DataModelObj {

        private String name = null;
        private double dValue = 0;

        public DataModelObj(int index, int size,
                            String modName, double dValue) {

            // The name starts as null, so the first updateName call does not add a leading
            // separator.
            setValue(dValue);
            updateName(index, size, modName);
        }

        public String getName() {

            return name;
        }

        public double getValue() {
            return dValue;
        }

        public void updateName(int index, int size, String modName) {

            StringBuffer variableName = new StringBuffer();

            if (name != null) {
                variableName.append(name);
                variableName.append(", ");
            }

            variableName.append(modName);

            // Array elements get a 1-based position suffix, so element 1 of 3 named "x" reads "x
            // (2/3)".
            if (size > 1) {
                variableName.append(" (");
                variableName.append(index + 1);
                variableName.append('/');
                variableName.append(size);
                variableName.append(')');
            }
            name = variableName.toString();
        }

        public void setValue(double dValue) {

            this.dValue = dValue;
        }
    }
}
