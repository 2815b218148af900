package vdoc.tables;

import javax.swing.event.TableModelEvent;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.DesignPointModel;
import vdoc.util.InterUtil;

public class DesignPointFixedTableModel extends VdocTableModel {

    public static final String TABLE_MODEL_NAME = "FixedCandidateTableModel";
    protected DesignPointModel dataModel = null;
    
    // Integral part of Table Model to be consistent with parent class
    public static final String INDEX_COL_NAME = InterUtil.getVdocString("Index");
    private String[] columnNames = new String[1];
    private Class[] columnTypes;

	/**
     * DesignPointFixedTableModel constructor.
     * @param dataModel
     */
    public DesignPointFixedTableModel(DesignPointModel dataModel) {

        // The columns are set below, after the superclass is built with no data model.
        super(null);
        // Customize Table Model
        columnNames[0] = INDEX_COL_NAME;
        
        columnTypes = new Class[1];
        columnTypes[0] = String.class;
        
        setNames(columnNames);
        setTypes(columnTypes);
        
        this.dataModel = dataModel;
        
        fireTableDataChanged();
	}

    
	public void addDataAtRow(int row, Object data) {

        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }
    
    
	/** Returns the whole design point model for any row */
    public Object getDataAtRow(int row) {

        // Every row maps to the same DesignPointModel, so renderers that read row data get the
        // whole model.
        return dataModel;
    }


    public int getRowCount() {
	
		// nRowPad adds blank rows after the data. getValueAt still asks the model for an index
		// string on those rows.
		return dataModel.getSize() + nRowPad;
	}


    /**
     * Returns an attribute value for the cell at column and row.
     * @param row the row whose value is to be returned
     * @param column the column whose value is to be returned
     * @return Object the value Object at the specified cell
     */
    public Object getValueAt(int row, int column) {

        // Only column 0 exists, and its value is the index string the model gives for the row.
        if(column == 0) return dataModel.getIndexString(row);
        else return null;
    }


    public boolean isCellEditable(int row, int column) {

		// Nothing is editable, which matches the setters below that throw.
		return false;
    }


    public void insertRow(int row) {

		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }


	public void newRowsAdded(TableModelEvent e) {

		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}


	public void removeRow(int row) {

		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}


    /**
     * Not supported; always throws VdocRuntimeException.
     */
    public void setDataAtRow(int row, Object data) {

        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }


	/**
     * Not supported; always throws VdocRuntimeException.
     * @param aValue java.lang.Object
     * @param rowIndex int
     * @param columnIndex int
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
    }


	/**
	 * Intentionally empty, because index values come straight from the data model.
	 */
	protected void updateIndexValues() { }

    
	public String getName() { return TABLE_MODEL_NAME; }
}
