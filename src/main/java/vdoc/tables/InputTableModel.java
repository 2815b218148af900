/*
 * Maps InputData objects, stored by row number in a data model, onto eight table columns.
 * getValueAt turns the fields into display values: bounds at or beyond ±1E30 show as "None" and
 * scale flag 0 shows as "Default". setValueAt parses edited values back into the fields. On most
 * columns it posts an undoable edit and fires a cell update, and on some columns it also fires
 * NumIndDvar and table-synch events. Editing an empty row creates its data object, and a row whose
 * name is null or empty is deleted.
 */
package vdoc.tables;

import java.util.Iterator;

import javax.swing.JComboBox;

import vdoc.event.NumIndDvarEvent;
import vdoc.event.NumIndDvarListener;
import vdoc.event.TableSynchEvent;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.project.InputModel;
import vdoc.project.VdocProjectModel;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;

public class InputTableModel extends AbstractCatalogTableModel {

    /**
     * The row objects last used by setValueAt and getValueAt; setValueAt calls getValueAt for its
     * undo edits, which replaces getData but leaves setData alone.
     */
    protected InputData setData = null;
    protected InputData getData = null;
    /**
     * Static, so one visibility flag is shared by every instance of this model.
     */
    private static boolean scaleColumnShown = false;

    /**
     * Localized column identifiers; InputTable finds its columns by these strings.
     */
    public static final String INDEX_COL = InterUtil.getVdocString("Index");
    public static final String NAME_COL = InterUtil.getVdocString("Name");
    public static final String TYPE_COL = InterUtil.getVdocString("Type");
    public static final String OBJ_COL =
            InterUtil.getVdocString("Objective");
    public static final String LOWER_COL =
            InterUtil.getVdocString("Low_Bound");
    public static final String INITIAL_COL =
            InterUtil.getVdocString("Initial_Value");
    public static final String UPPER_COL =
            InterUtil.getVdocString("Upp_Bound");
    public static final String SCALE_COL = InterUtil.getVdocString("Scale");

    /**
     * The position in this array is the model column index that the switch statements in
     * getValueAt and setValueAt use.
     */
    private static String[] columnNames = new String[8];
    static {
        columnNames[0] = INDEX_COL;
        columnNames[1] = NAME_COL;
        columnNames[2] = TYPE_COL;
        columnNames[3] = OBJ_COL;
        columnNames[4] = LOWER_COL;
        columnNames[5] = INITIAL_COL;
        columnNames[6] = UPPER_COL;
        columnNames[7] = SCALE_COL;
    }

    /**
     * Giving the type column JComboBox.class makes the table use its default combo-box editor
     * there.
     */
    private static Class[] columnTypes = new Class[8];
    static {
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
        columnTypes[2] = JComboBox.class;
        columnTypes[3] = Boolean.class;
        columnTypes[4] = String.class;
        columnTypes[5] = String.class;
        columnTypes[6] = String.class;
        columnTypes[7] = String.class;
    }

    public InputTableModel(
            InputModel cm,
            String[] names,
            Class[] types) {

        super(cm, names, types);
    }

    /**
     * Links this model and the controller's input table synch object in both directions and
     * attaches an undo listener.
     */
    public InputTableModel(
            InputModel cm,
            Controller ctrl) {
        super(cm, columnNames, columnTypes);
        this.addTableSynchListener(ctrl.getInputTableSynch());
        ctrl.getInputTableSynch().addTableSynchListener(this);
        this.addUndoableEditListener(new VdocUndoableEditListener(ctrl));
    }

    public void addDataAtRow(int row, Object obj) {

        if (obj instanceof InputData) {
            ((InputData) obj).setRowNum(row);
            // If the row is already taken, insertRow is called before putData stores the new
            // object under that row number.
            if (dataModel.getDataAtRow(row) != null) {
                insertRow(row);
            }
            this.dataModel.putData(
                    ((InputData) obj).getRowNum(),
                    (InputData) obj);
            tableChanged(null);
        }
    }

    public String getName() {
        return "InputTableModel";
    }

    public Object getValueAt(int row, int col) {

        getData = (InputData) dataModel.getDataAtRow(row);
        if (getData == null) {
            return null;
        }

        // Deletes a row with no name as a side effect, but this call still returns values from
        // getData.
        if (getData.getName() == null || getData.getName().length() == 0) {
            dataModel.deleteDataAtRow(row);
        }

        switch (col) {

            case 0:

                // A negative index, such as the -1 given to random children, shows as a blank
                // cell.
                if (getData.getIndex() >= 0) {
                    return String.valueOf(getData.getIndex());
                } else {
                    return null;
                }

            case 1: //name

                return getData.getName();

            case 2: // type

                // A negative type is reset to 0 in the data itself before the name lookup.
                if (getData.getType() < 0) {
                    getData.setType(0);
                }
                return DBDefs.IT_NAMES[getData.getType()];

            case 3: //obj. flag

                if (getData.getObjFlag() == 1)
                    return Boolean.TRUE;
                else
                    return Boolean.FALSE;

            case 4: //lower bound

                // -1E30 or lower means there is no lower bound; for example, -1E30 shows as
                // "None".
                if (getData.getLowerBound() <= -1E30) {
                    return InterUtil.getVdocString("None");
                } else {
                    return String.valueOf(getData.getLowerBound());
                }

            case 5: //initial value

                return String.valueOf(getData.getInitialValue());

            case 6: //upper bound

                // 1E30 or higher means there is no upper bound.
                if (getData.getUpperBound() >= 1E30) {
                    return InterUtil.getVdocString("None");
                } else {
                    return String.valueOf(getData.getUpperBound());
                }

            case 7:
                // Scale flag

                if (getData.getScaleFlag() == 0) {
                    return InterUtil.getVdocString("Default");
                } else {
                    return String.valueOf(getData.getScaleFactor());
                }

        }
        return null;
    }

    /**
     * Unlike addDataAtRow, this replaces whatever is stored at the row and never inserts.
     */
    public void setDataAtRow(int row, Object data) {

        if (data instanceof InputData) {
            ((InputData) data).setRowNum(row);
            dataModel.putData(
                    ((InputData) data).getRowNum(),
                    (InputData) data);
            tableChanged(null);
        }
    }

    public void setValueAt(Object value, int row, int col) {

        boolean invalidCell = false;
        // Negative coordinates encode a cell as -(n+1), and when either one is negative both are
        // decoded. For example, row -3 and column -5 become row 2 and column 4, and row -3 with
        // column 2 becomes row 2 and column 1. Such calls post no undo edits.
        if (row < 0 || col < 0) {
            invalidCell = true;
            row = Math.abs(row) - 1;
            col = Math.abs(col) - 1;
        }

        setData = (InputData) dataModel.getDataAtRow(row);

        // we need to create a new InputData object
        // when user enters an area of a empty row
        // by either copying or typing
        if (setData == null) {
            // Typing or pasting into an empty row creates its data object here, so the later steps
            // always have a row object.
            setData = new InputData(true);
            setData.setRowNum(row);
            dataModel.putData(
                    setData.getRowNum(),
                    setData);
        }

        // The name is set before the switch so that the empty-name check below sees the new value.
        if (col == 1) {
            if (!invalidCell)
                getUndoSupport().postEdit(new VdocTableEdit(
                        row,
                        col,
                        this,
                        setData.getName(),
                        (String) value,
                        InterUtil.getVdocString("Modify_design_variable_name")));
            setData.setName((String) value);
            fireTableCellUpdated(row, col);
            this.fireNumIndDvarChanged(
                    new NumIndDvarEvent(this));
            this.fireTableSynch(
                    new TableSynchEvent(this));
        }

        // This check runs for every column, so a row whose name is still null or empty is deleted
        // instead of receiving the edit.
        if (setData.getName() == null || setData.getName().length() == 0) {
            dataModel.deleteDataAtRow(row);
            fireTableCellUpdated(row, col);
            this.fireNumIndDvarChanged(new NumIndDvarEvent(this));
            this.fireTableSynch(new TableSynchEvent(this));
            return;
        }

        switch (col) {

            case 0: // index

                // parseInt throws NumberFormatException on non-numeric text, and it is not caught
                // here.
                setData.setIndex(Integer.parseInt((String) value));
                fireTableCellUpdated(row, col);
                break;

            case 1 :
                break;

            case 2 : //type

                if (!invalidCell) {
                    getUndoSupport().postEdit(new VdocTableEdit(
                            row,
                            col,
                            this,
                            getValueAt(row, col),
                            (String) value,
                            InterUtil.getVdocString("Modify_design_variable_type")));
                }
                // Any negative lookup result is clamped to type 0.
                int idx =
                        Math.max(
                                0,
                                DBDefs.getIndex(
                                        DBDefs.IT_NAMES,
                                        (String) value));
                setData.setType(idx);
                fireTableCellUpdated(row, col);
                this.fireNumIndDvarChanged(
                        new NumIndDvarEvent(this));
                this.fireTableSynch(
                        new TableSynchEvent(this));
                break;

            case 3: // obj. flag

                try {

                    if (!invalidCell) {
                        getUndoSupport().postEdit(new VdocTableEdit(
                                row,
                                col,
                                this,
                                getValueAt(row, col),
                                value,
                                InterUtil.getVdocString("Modify_design_variable_objective_flag")));
                    }
                    // A value that is not a Boolean throws ClassCastException, which is caught
                    // below; the flag is left unchanged and no events fire.
                    if (((Boolean) value).booleanValue() == true) {

                        setData.setObjFlag(1);
                    } else {

                        setData.setObjFlag(0);
                    }

                    fireTableCellUpdated(row, col);
                    this.fireTableSynch(
                            new TableSynchEvent(this));
                } catch (java.lang.ClassCastException cce) {
                }

                break;

            case 4 : //low bound

                if (!invalidCell) {
                    getUndoSupport().postEdit(new VdocTableEdit(
                            row,
                            col,
                            this,
                            getValueAt(row, col),
                            (String) value,
                            InterUtil.getVdocString("Modify_design_variable_lower_bound")));
                }
                try {
                    // Text that cannot be parsed, such as "None", stores -1E30, and getValueAt
                    // then shows it as "None" again.
                    setData.setLowerBound(
                            (Double
                                    .valueOf(
                                            (String) value))
                                    .doubleValue());
                } catch (Exception ex) {
                    setData.setLowerBound(-1E30);
                }

                fireTableCellUpdated(row, col);
                break;

            case 5 : //initial value

                if (!invalidCell) {
                    getUndoSupport().postEdit(new VdocTableEdit(
                            row,
                            col,
                            this,
                            getValueAt(row, col),
                            (String) value,
                            InterUtil.getVdocString("Modify_design_variable_initial_value")));
                }
                try {
                    // Text that cannot be parsed stores an initial value of 0.
                    setData.setInitialValue(
                            (Double.valueOf((String) value)).doubleValue());
                } catch (Exception ex) {
                    setData.setInitialValue(0);
                }

                fireTableCellUpdated(row, col);
                break;

            case 6 : //high bound

                if (!invalidCell) {
                    getUndoSupport().postEdit(new VdocTableEdit(
                            row,
                            col,
                            this,
                            getValueAt(row, col),
                            (String) value,
                            InterUtil.getVdocString("Modify_design_variable_upper_bound")));
                }
                try {
                    // Text that cannot be parsed stores 1E30, which shows as "None".
                    setData.setUpperBound(
                            (Double
                                    .valueOf((String) value))
                                    .doubleValue());
                } catch (Exception ex) {
                    setData.setUpperBound(1E30);
                }
                fireTableCellUpdated(row, col);
                break;

            case 7 : // Scale Flag
                if (!invalidCell) {
                    getUndoSupport().postEdit(new VdocTableEdit(
                            row,
                            col,
                            this,
                            getValueAt(row, col),
                            (String) value,
                            InterUtil.getVdocString("Modify_design_variable_scale_factor")));
                }
                try {
                    // Parsable text sets both the factor and flag 1; for example, "2.5" stores 2.5
                    // and shows as "2.5". Other text stores factor -1E30 and flag 0, which shows
                    // as "Default".
                    setData.setScaleFactor(
                            (Double
                                    .valueOf((String) value)).doubleValue());
                    setData.setScaleFlag(1);
                } catch (Exception ex) {
                    setData.setScaleFactor(-1E30);
                    setData.setScaleFlag(0);
                }
                fireTableCellUpdated(row, col);

                break;

        } //switch (col)

    }

    /**
     * Numbers rows from 1 in the iteration order of the row map's keys. Random children, meaning
     * rows that have a random parent but are not one themselves, get -1 and use up no number. For
     * example, a parent, two children and a plain row get 1, -1, -1 and 2.
     */
    protected void updateIndexValues() {

        int cnt = 0;
        Iterator it =
                ((VdocProjectModel) dataModel).getRowMap().keySet().iterator();

        while (it.hasNext()) {
            IntKey intKey = (IntKey) (it.next());
            InputData data =
                    (InputData) dataModel.getDataAtRow(intKey.getKey());

            // random children get no index of their own
            if (data != null) {
                if ( data.getRandomParent() != null
                  && !data.isRandomParent() ) {
                    data.setIndex(-1) ;
                } else {
                    data.setIndex(++cnt);
                }
            }
        }
    }

    /**
     * Uses the shared listenerList, keyed by the NumIndDvarListener class.
     */
    public void addNumIndDvarListener(NumIndDvarListener listener) {
        listenerList.add(NumIndDvarListener.class, listener);
    }

    public void removeNumIndDvarListener(NumIndDvarListener listener) {
        listenerList.remove(NumIndDvarListener.class, listener);
    }

    protected void fireNumIndDvarChanged(NumIndDvarEvent nievt) {
        notifyListeners(nievt);
    }

    protected void notifyListeners(NumIndDvarEvent ngevt) {
        // EventListenerList stores pairs of class and listener, so the loop steps by 2 from the
        // end and calls only the NumIndDvarListener entries.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // -- if listener is interested in this event
            // -- notify it.
            if (listeners[i] == NumIndDvarListener.class) {
                ((NumIndDvarListener) listeners[i + 1])
                        .numIndDvarChanged(ngevt);
            }
        }
    }

    /**
     * A random-child row accepts a paste only from column 1 onward; every other row, and an empty
     * row, accepts a paste in any column.
     */
    public boolean canPaste(int row, int col) {

        boolean result = true;
        InputData id = (InputData) getDataAtRow(row);
        if (id != null) {
            if (id.isRandomChild()) {
                if (col >= 1) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    public boolean isScaleColumnShown() {
        return scaleColumnShown;
    }

    public void setScaleColumnShown(boolean b) {
        scaleColumnShown = b;
    }
}
