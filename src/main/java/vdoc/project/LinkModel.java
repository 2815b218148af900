/*
 * Keeps the project's links twice, in this map keyed by GUI ID and in rowMap keyed by display row,
 * and both must be updated together. Deleting a link that already has a DB ID queues that ID in
 * delList. save removes the queued IDs from the database before writing every link. load rebuilds
 * both maps from the database. The row-shifting methods rewrite the row keys of rowMap in place
 * and set the matching row numbers on the links.
 */
package vdoc.project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.vdocdb.NtvLink;

public class LinkModel extends TreeMap implements VdocProjectModel {

    /**
     * DB IDs of deleted links, consumed and cleared by save.
     */
    private List delList = new ArrayList();
    private SortedMap rowMap = new TreeMap(new IntKeyComparator());
    /**
     * Shared counter that LinkData constructors use to build default names like "Lnk_3"; putData
     * raises it whenever a GUI ID not already in the map is added.
     */
    public static int NEW_DATA_ID = 1;

    public LinkModel() {
        super(new IntKeyComparator());
    }

    /**
     * The GUI ID must be present, since a missing one leaves linkData null and getDB_ID then
     * throws a NullPointerException. A DB ID of 0 means the link was never stored, so nothing is
     * queued.
     */
    public void deleteDataAtGUI_ID(int gui_id) {
        /* called when user directly actions a data deletion in the GUI
	   and adds the db index data retrieved
        */
        LinkData linkData = (LinkData) get(new IntKey(gui_id));
        if (linkData.getDB_ID() != 0 ) {
            delList.add(new IntKey(linkData.getDB_ID()));
        }
        remove(new IntKey(gui_id));
        rowMap.remove(new IntKey(linkData.getRowNum()));
        SaveStatus.setLinkSaved(linkData, false);
    }

    /**
     * Same as deleteDataAtGUI_ID, but the link is found through rowMap and the row must hold a
     * link.
     */
    public void deleteDataAtRow(int row) {
        /* called when user directly actions a data deletion in the GUI
	   and adds the db index data retrieved
        */
        LinkData linkData = (LinkData) rowMap.get(new IntKey(row));
        if (linkData.getDB_ID() != 0 ) {
            delList.add(new IntKey(linkData.getDB_ID()));
        }
        remove(new IntKey(linkData.getGUI_ID()));
        rowMap.remove(new IntKey(row));
        SaveStatus.setLinkSaved(linkData, false);
    }

    public LinkData[] getAllData() {
        /* returns array of all links */
        LinkData[] linkDataArray = new LinkData[getSize()];
        return (LinkData[]) values().toArray(linkDataArray);
    }

    public Object getDataAtGUI_ID(int gui_id) {
        /* retrieves the data at a given GUI ID */
        return (LinkData) get(new IntKey(gui_id));
    }

    public Object getDataAtRow(int row) {
        /* retrieves the data at a given GUI row index */
        return (LinkData) rowMap.get(new IntKey(row));
    }

    public List getDeleteList() {
        /* returns the deletion list of db indices */
        return delList;
    }

    public SortedMap getRowMap () {
        return rowMap;
    }

    public int getSize() {
        /* returns the number of data in the model */
        return size();
    }

    /**
     * Walks the rows at and after the given row from the highest down, adding one to each link's
     * row number and to its key, so row 0..2 with insertRow(1) moves 2 to 3 and then 1 to 2,
     * leaving row 1 free.
     */
    public void insertRow(int row) {
        /* shifts the given row and all rows below it down by one */
        int offset = 1;
        IntKey intKey = new IntKey(row);
        SortedMap tail = Collections.synchronizedSortedMap(rowMap.tailMap(intKey));
        IntKey[] keyArray = new IntKey[tail.size()];
        keyArray = (IntKey[]) tail.keySet().toArray(keyArray);
        LinkData linkData = null;

        for (int i = keyArray.length - 1; i >= 0; i--) {
            linkData = (LinkData) rowMap.get(keyArray[i]);
            linkData.setRowNum(keyArray[i].getKey() + offset);
            keyArray[i].setKey(keyArray[i].getKey() + offset);
        }
        // Receives the link that was at the given row, or null when no row is at or after it.
        SaveStatus.setLinkSaved(linkData, false);
    }

    public void load () throws NtvException, NtvDBLockException {
        int	rowNum = 0;
        int index = 0;
        int key = -1;
        NtvLink ntvLink = new NtvLink ();
        removeAllData ();

        int	[] linkIDs = ntvLink.getAllLinkIDs ();  // real db ids
        ArrayList deadLinkList = new ArrayList ();
        if (linkIDs != null) {
            int count = linkIDs.length;
            for (int i = 0; i < count; i++) {
                // Created with false so the link counts as a non-copy and the loaded fields are
                // left for getLink to fill.
                LinkData linkData = new LinkData (false);
                ntvLink.getLink  (linkIDs [i], linkData);
                // The stored index is one-based while rows are zero-based, so index 1 becomes row
                // 0.
                linkData.setRowNum (linkData.getIndex () - 1);
                if (linkData.getName () != null) {
                    if (rowMap.containsKey (new IntKey (linkData.getRowNum ()))) {
                        deadLinkList.add (linkData);
                    } else {
                        putData (linkData.getRowNum (), linkData);
                    }
                }
                else { // deleted
                    ntvLink.deleteLink (linkIDs [i]);
                }
            }
            // Links whose row was already taken are appended after the highest row with fresh row
            // and index values: rows 0..2 plus two such links give rows 3 and 4 with indexes 4 and
            // 5. This runs only when at least one link was placed.
            if (rowMap.size () > 0) {
                rowNum = ((IntKey) rowMap.lastKey()).getKey();
                for (int i = 0; i < deadLinkList.size (); i++) {
                    rowNum++;
                    LinkData linkData = (LinkData) deadLinkList.get (i);
                    linkData.setRowNum (rowNum);
                    linkData.setIndex (rowNum + 1);
                    putData (linkData.getRowNum (), linkData);
                }
            }
        }
        SaveStatus.setLinkSaved (null, true);
    }

    /**
     * A row that is negative becomes one past the highest row, e.g. 5 when the last row is 4, or 0
     * when rowMap is empty.
     */
    public void putData(int row, Object data) {
        /* Puts the data at the given row, or at the end if the row is negative. */
        if (!(data instanceof LinkData)){
            return;
        }

        LinkData linkData = (LinkData) data;
        if (row < 0){
            try {
                row = ((IntKey) rowMap.lastKey()).getKey() + 1;
            } catch (NoSuchElementException e) {
                row = 0;
            }
        }

        linkData.setRowNum(row);

        IntKey intKey = new IntKey(linkData.getGUI_ID());
        if (!containsKey(intKey)) {
            NEW_DATA_ID++;
        }
        put (intKey, linkData) /* place in the treemap */;
        rowMap.put(new IntKey(row), linkData) /* place in Row-Offset Map */;

        SaveStatus.setLinkSaved(linkData, false);
    }

    public void removeAllData() {
        /* remove all data at once */
        clear();
        rowMap.clear();
        SaveStatus.setLinkSaved(null, false);
    }

    /**
     * After the link is removed, the tail starts at the next occupied row and each key there is
     * lowered by one, in ascending order: rows 0..3 with removeRow(1) turn rows 2 and 3 into 1 and
     * 2.
     */
    public void removeRow(int row) {
        /* delete a row and set the updated indices for the rows below */
        final int offset = -1;
        LinkData linkData = (LinkData) getDataAtRow(row);
        if (linkData != null) {
            deleteDataAtRow(row);
        }

        IntKey intKey = new IntKey(row);
        SortedMap sortedMap = Collections.synchronizedSortedMap(rowMap.tailMap(intKey));
        for (Iterator it = sortedMap.keySet().iterator(); it.hasNext(); ) {
            intKey = (IntKey) it.next();
            ((LinkData) rowMap.get(intKey)).setRowNum (intKey.getKey() + offset);
            intKey.setKey(intKey.getKey() + offset);
        }
    }

    public void resetDeleteList() {
        delList.clear();
    }

    /**
     * Does nothing when SaveStatus reports the links saved; otherwise it deletes the queued DB IDs
     * and clears the queue first, then writes every link by its current DB ID.
     */
    public void save () throws NtvException, NtvDBLockException {
        NtvLink ntvLink = new NtvLink();

        Iterator it = getDeleteList().iterator();
        if (!SaveStatus.isLinkSaved()) {
            while (it.hasNext())
                ntvLink.deleteLink(((IntKey) it.next()).getKey());
            resetDeleteList();

            Iterator itKey = keySet().iterator();
            while (itKey.hasNext()) {
                IntKey intKey = (IntKey) itKey.next();
                LinkData linkData = (LinkData) getDataAtGUI_ID(intKey.getKey());
                ntvLink.putLink(linkData.getDB_ID(), linkData);
            }
            SaveStatus.setLinkSaved(null, true);
        }
    }
}
