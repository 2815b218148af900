/*
 * Row-indexed operations a table or list uses to read, insert, remove and replace entries.
 */
package vdoc.project;

public interface VdocTableDataModel {

    public void deleteDataAtRow(int rowIndex);

    public Object getDataAtRow(int rowIndex);

    public int getSize();

    public void insertRow(int rowIndex);

    public void putData(int rowIndex, Object data);

    public void removeAllData();

    public void removeRow(int rowIndex);

}
