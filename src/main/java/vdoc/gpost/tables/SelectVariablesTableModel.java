package vdoc.gpost.tables;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.GPostData;
import vdoc.project.VdocTableDataModel;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

/**
 * No checking of data is done in here<BR>
 * <B>Note</B>: Adding of rows has not been implemented yet
 */
public class SelectVariablesTableModel extends VdocTableModel
{
    /**
     * Name returned by getName; it is a static field rather than a constant, so it could be
     * reassigned.
     */
    protected static String TABLE_MODEL_NAME = "SelectVariablesTableModel";
    public static final String NAME_COL_NAME               = InterUtil.getVdocString("Name");
    public static final String SELECT_COL_NAME             = InterUtil.getVdocString("Select");
    /**
     * Column headers by index: 0 is the select checkbox and 1 is the variable name. getValueAt,
     * setValueAt and isCellEditable switch on these same indices, so reordering here means
     * updating all three.
     */
    private static String[] columnNames = new String[2];

    static
    {
        columnNames[0] = SELECT_COL_NAME;
        columnNames[1] = NAME_COL_NAME;
    };

    /**
     * Column classes line up with columnNames. Boolean in column 0 lets a JTable render and edit
     * that column as a checkbox.
     */
    private static Class[] columnTypes = new Class[2];

    static
    {
        columnTypes[0] = Boolean.class;
        columnTypes[1] = String.class;
    };

    /**
     * SelectVariablesTableModel constructor <BR>
     * @param model VdocTableDataModel The Data Model of this table <BR>
     */
    public SelectVariablesTableModel(VdocTableDataModel model)
    {
        // The row padding starts at 0. The shared column arrays are handed to the base class,
        // which takes the header text and types from them.
        super(0, model, columnNames, columnTypes);

        // Tells any attached view to reload everything once the data model is wired in.
        fireTableDataChanged();
    }

    /**
     * Adding of rows has not been implemented yet
     * @param row int The row to add the data at <BR>
     * @param value Object The data object to add <BR>
     */
    @Override
	public void addDataAtRow(int row, Object value)
    {
        // Inserting rows is not supported, so every call fails with a localized message.
        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }

    /**
     * getName
     * @return String: the name of this table model
     */
    @Override
	public String getName()
    {
        return TABLE_MODEL_NAME;
    }

    /**
     * getValueAt<BR>
     * <B>Note</B>: This routine relies on the underlying data source to have the data in the correct order
     * @param row int the row to get the data from <BR>
     * @param column int the column to retrieve <BR>
     * @return Object the value of the cell, or null <BR>
     */
    @Override
	public Object getValueAt(int row, int column)
    {
        // check to see if there is data for this model
        Object obj = null;
        // A DvarDataModel is read through its own index lookup rather than by plain row position.
        // getRowCount uses the matching getIndSize, so both stay consistent.
        if (dataModel instanceof DvarDataModel)
            obj = ((DvarDataModel)dataModel).getDvarOffIndID(row);
        else
            obj = dataModel.getDataAtRow(row);

        // Rows with no object behind them, such as padding rows past the data, show as empty
        // cells.
        if (obj == null)
            return null;

        switch (column)
        {
            case 0: // Select
                // Only GPostData rows have a selection state. Any other object leaves the cell
                // empty rather than failing the cast.
                if (obj instanceof GPostData)
                    return ((GPostData)obj).isSelected();
                else
                    return null;

            case 1:  // Name
                if (obj instanceof GPostData)
                    return ((GPostData)obj).getName();
                else
                    return null;

            // Any column index past 1 yields an empty cell.
            default:
                return null;
        } //end switch
    }

    /**
     * setDataAtRow<BR>
     * Setting of rows has not been implemented yet.
     * @param row int: The row to set the data for
     * @param value Object: The data object to set
     */
    @Override
	public void setDataAtRow(int row, Object value)
    {
        // Replacing a row's object is not supported, so every call fails with a localized message.
        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }

    /**
     * setValueAt<BR>
     * Sets the selection state of the row's data, then fires a cell update for the
     * specified cell. Only the select column is editable. <BR>
     * @param value Object: The data object to set
     * @param row int: The row to set the data for
     * @param column int: The column to set the data for
     */
    @Override
	public void setValueAt(Object value, int row, int column)
    {
        // When editing is cancelled going up or down the column, the row value might
        // be negative
        if (row < 0 || column < 0)
        {
            // Negative indices are mapped back with -n - 1. For example, row -3 becomes row 2, and
            // column -1 becomes column 0.
            row    = (row < 0) ? Math.abs(row) - 1 : row;
            column = (column < 0) ? Math.abs(column) - 1 : column;
        }

        dataModel.getDataAtRow(row);
        Object obj = null;
        // The row is found the same way as in getValueAt, so the edit lands on the object that the
        // cell displayed.
        if (dataModel instanceof DvarDataModel)
            obj = ((DvarDataModel)dataModel).getDvarOffIndID(row);
        else
            obj = dataModel.getDataAtRow(row);

        switch (column)
        {
            case 0: // Selected
                if (obj instanceof GPostData)
                {
                    ((GPostData)obj).setSelected(((Boolean)value).booleanValue());
                    // Only the edited cell is repainted, and only when the selection really
                    // changed on a GPostData object.
                    fireTableCellUpdated(row, column);
                }
                break;

            default:
                // name is not editable
        } //end switch
    }

    /**
     * isCellEditable
     * @param row int: row to check for editability
     * @param column int: the column to check for editability
     * @return boolean: True if the column is editable
     */
    @Override
	public boolean isCellEditable(int row, int column)
    {
        switch (column)
        {
            case 0: // Selected
                // Only the checkbox column can be edited. This matches the one case handled in
                // setValueAt.
                return true;

            default:
                return false;
        }
    }

    /**
     * getRowCount
     * @return int: the number of rows in the table model
     */
    @Override
	public int getRowCount()
    {
        // The row count comes from the same source as getValueAt, plus the padding rows. Those
        // extra rows read as null.
        if (dataModel instanceof DvarDataModel)
            return ((DvarDataModel)dataModel).getIndSize() + nRowPad;
        else
            return dataModel.getSize() + nRowPad;
    }

    /** updateIndexValues() is not used in this class */
    @Override
    protected void updateIndexValues()
    {    
    }
}
