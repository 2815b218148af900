/*
 * Adds GUI-ID access, a delete list and the row map to the row-based table model operations.
 */
package vdoc.project;

import java.util.List;
import java.util.SortedMap;

public interface VdocProjectModel extends VdocTableDataModel {

    public void deleteDataAtGUI_ID(int nGUI_ID);

    public Object getDataAtGUI_ID(int nGUI_ID);

    public List getDeleteList();

    public void resetDeleteList();

    public SortedMap getRowMap();
}
