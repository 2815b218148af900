/*
 * Presents a LinkModel as four text columns (index, name, arguments and body), of which only the
 * name can be edited. Rows are keys in the underlying data model, and writing a name to an empty
 * row creates a link there. A link whose name becomes null or empty is deleted, both when it is
 * written and when it is next read. Name edits are posted to the undo support before they are
 * applied, while calls with negative coordinates replay an undo and post nothing.
 * updateIndexValues keeps the displayed index numbers consecutive.
 */
package vdoc.tables;

import java.util.Iterator;

import vdoc.gui.Controller;
import vdoc.project.LinkData;
import vdoc.project.LinkModel;
import vdoc.project.VdocProjectModel;
import vdoc.undo.VdocTableEdit;
import vdoc.undo.VdocUndoableEditListener;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;

public class LinkTableModel extends VdocTableModel{
    /**
     * Scratch references for setValueAt and getValueAt. Each call overwrites them, so they carry
     * nothing from one call to the next.
     */
    protected LinkData setData = null;  
    protected LinkData getData = null;
    

    public static final String TABLE_MODEL_NAME="LinkTableModel";
    
    /**
     * Header names are resolved through InterUtil when the class loads, and LinkTable finds its
     * columns by these same strings.
     */
    public static final String INDEX_COL_NAME = InterUtil.getVdocString("Index");
    public static final String NAME_COL_NAME = InterUtil.getVdocString("Name");
    public static final String ARG_COL_NAME = InterUtil.getVdocString("Arguments");
    public static final String BODY_COL_NAME = InterUtil.getVdocString("Body");
    
    private static String[] columnNames = new String[4];
    private static Class[] columnTypes;

    static {
        columnNames[0] = INDEX_COL_NAME;
        columnNames[1] = NAME_COL_NAME;
        columnNames[2] = ARG_COL_NAME;
        columnNames[3] = BODY_COL_NAME;
        
        columnTypes = new Class[4];
    
        columnTypes[0] = String.class;
        columnTypes[1] = String.class;
        columnTypes[2] = String.class;
        columnTypes[3] = String.class;
    }

    /**
     * Uses the caller's column arrays and registers no undo listener, unlike the controller
     * constructor.
     */
    public LinkTableModel(LinkModel dm, String[] columnNames, Class[] columnTypes) {
        super(dm, columnNames, columnTypes);
        this.fireTableDataChanged();
    }
    
    public LinkTableModel(LinkModel dm, Controller controller) {
        super(dm,columnNames, columnTypes);
        this.fireTableDataChanged();
        // Registers a listener built from the controller, so that edits posted in setValueAt are
        // delivered to it.
        this.addUndoableEditListener(new VdocUndoableEditListener(controller));       
    }
    
    public void addDataAtRow(int row, Object data)
    {
     // Values that are not LinkData are ignored. The link's row number is set to the target row.
     // If that row already holds data, insertRow(row) runs before the put, which then uses the
     // same row as key.
     if (data instanceof LinkData){
        ((LinkData)data).setRowNum(row);
        if(dataModel.getDataAtRow(row)!=null)
            insertRow(row);
        
        dataModel.putData(((LinkData)data).getRowNum(), (LinkData)data);               
        
      tableChanged(null);
      }
    }
    
    public String getName(){
        return "LinkTableModel";
    }
    
    public Object getValueAt(int row, int col) {
        
        // Reading a row whose link has a null or empty name deletes that link from the data model
        // as a side effect, and the row shows as empty.
        getData = (LinkData)dataModel.getDataAtRow(row);
        if(getData==null)
            return null;
        // unnamed links are removed from the model
        if(getData.getName()==null || 
                (getData.getName()).length()==0){
            dataModel.deleteDataAtRow(row);
            return null;
        }
        switch(col)
        {
            case 0:
                // The index is stored as an int and shown as its decimal text.
                return String.valueOf((getData).getIndex());
            case 1:
                return (getData).getName();
            case 2:
                return (getData).getArgs();
            case 3:
                return (getData).getBody();
            default:
                return null;
        }
    }
    
    /**
     * Only the name column is editable; index, arguments and body are read-only in the table.
     */
    public boolean isCellEditable(int row, int col){
        switch(col)
        {
            case 1:
                return true;
            default:
                return false;
        }
    }
    
    public void setDataAtRow(int row, Object data)
    {
     if (data instanceof LinkData){
        ((LinkData)data).setRowNum(row);
        dataModel.putData(((LinkData)data).getRowNum(), (LinkData)data);               
      tableChanged(null);
     }
    }
    
    public void setValueAt(Object value, int row, int col) {
        // negative coordinates mark a call made while undoing
        boolean undoing=false;
        // Undo replays encode a cell as -(index+1) in both coordinates, so row -3, col -2 decodes
        // to row 2, col 1. Only such calls skip posting a new edit.
        if(row<0 || col<0){
            undoing=true;
            row=Math.abs(row)-1;
            col=Math.abs(col)-1;
        }
        setData = (LinkData)dataModel.getDataAtRow(row);
     
        switch (col)
        {
            case 0:
                if(setData==null)
                    return;
                (setData).setIndex(Integer.parseInt(((String)value)));
                fireTableCellUpdated(row, col);
                break;
            case 1:
                // Naming an empty row creates a new LinkData keyed at that row.
                if(setData==null){
                    setData = new LinkData(true);
                    (setData).setRowNum(row);
                    dataModel.putData(((LinkData)setData).getRowNum(), (LinkData)setData);
                }
                if(!undoing){
                    // The edit captures the old name and the new text, so it must be posted before
                    // setName overwrites the old name.
                    this.getUndoSupport().postEdit(new VdocTableEdit(row, col, 
                        this, (setData).getName(), (String)value, 
                        InterUtil.getVdocString("Modify_link_name")));
                }
                (setData).setName((String)value);   
                fireTableCellUpdated(row, col);
                break;
            default:
                return;
        }
        //delete an object whenever the object is to be unnamed 
        // or it has been initialized within this cell
        if(setData.getName()==null || 
                (setData.getName()).length()==0){
            dataModel.deleteDataAtRow(row);
            fireTableCellUpdated(row, col);
        }
        
    } 
        
    protected void updateIndexValues() {
        // Renumbers links 1, 2, 3 and so on in row-map key order. For example, keys 0, 3 and 7
        // holding links get indexes 1, 2 and 3, and keys with no data take no number.
        Iterator i = ((VdocProjectModel)dataModel).getRowMap().keySet().iterator();
        int index = 0;
        LinkData tempData;
        IntKey key;
        while(i.hasNext())
        {
            key = (IntKey)i.next();
            tempData = (LinkData)dataModel.getDataAtRow((key).getKey());
            if(tempData!=null)
            {
                tempData.setIndex(++index);
            }
        }
    }
}
