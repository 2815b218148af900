/*
 * Keeps synthetic data entries in two sorted maps at once: the model itself keyed by GUI ID, and
 * rowMap keyed by table row. Insert, delete and row-shift methods update both maps and each
 * entry's row number together, and record database IDs of removed entries in a delete list. load
 * rebuilds both maps from the database, and save applies the delete list then writes every entry
 * by its DB ID. NEW_DATA_ID counts entries added and feeds default names in SynthData.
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
import vdoc.vdocdb.NtvSynthetic;

//  this keeps two tables
//      one table is based on the order of objects in the
//      JTable/JList, the other keeps objects in GUI ID order
public class SynthModel extends TreeMap implements VdocProjectModel {

    /**
     * Holds IntKeys of DB IDs only; entries with DB ID 0 were never stored, so there is nothing to
     * delete for them.
     */
    private List delList = new ArrayList();

    private SortedMap rowMap = new TreeMap(new IntKeyComparator());

    /**
     * Static, so it is shared by every model; putData bumps it for each new GUI ID, so each new
     * SynthData gets a higher name suffix.
     */
    public static int NEW_DATA_ID = 1;

    public SynthModel() {
        super(new IntKeyComparator());
    }

    /**
     * Silently ignores an unknown GUI ID; otherwise removes the entry from both maps, using its
     * stored row number to find the row key.
     */
    public void deleteDataAtGUI_ID(int nGUI_ID) {
        IntKey myKey = new IntKey(nGUI_ID);
        SynthData d = (SynthData) get(myKey);
        if (d == null) return;
        if (d.getDB_ID() != 0) {
            delList.add(new IntKey(d.getDB_ID()));
        }
        remove(myKey);
        rowMap.remove(new IntKey(d.getRowNum()));
        SaveStatus.setSynthSaved(d,false);
    }

    /**
     * Mirrors deleteDataAtGUI_ID but starts from the row key; the row must hold data, as the found
     * entry is used without a null check.
     */
    public void deleteDataAtRow(int rowIndex) {
        IntKey rowIndexKey = new IntKey(rowIndex);
        SynthData d = (SynthData) rowMap.get(rowIndexKey);
        if (d.getDB_ID() != 0) {
            //  deletes are tracked by DB ID
            delList.add(new IntKey(d.getDB_ID()));
        }
        remove(new IntKey(d.getGUI_ID()));
        rowMap.remove(rowIndexKey);
        SaveStatus.setSynthSaved(d,false);
    }

    public SynthData[] getAllSynthData() {
        // values() iterates in GUI ID order, so the array is sorted by GUI ID, not by row.
        SynthData[] dArray = new SynthData[getSize()];
        return (SynthData[])values().toArray(dArray);
    }

    public Object getDataAtGUI_ID(int nGUI_ID) {
        return (SynthData) get(new IntKey(nGUI_ID));
    }

    public Object getDataAtRow(int rowIndex) {
        return (SynthData) rowMap.get(new IntKey(rowIndex));
    }

    public List getDeleteList() {
        return delList;
    }

    public SortedMap getRowMap() {
        return rowMap;
    }

    public int getSize() {
        return size();
    }

    //  shift rows rowIndex ... last up by one
    //  to rowIndex+1 ... last+1

    public void insertRow(int rowIndex) {
        IntKey rowIndexKey = new IntKey(rowIndex);
        SortedMap subRowMap = Collections.
            synchronizedSortedMap(
            rowMap.tailMap(rowIndexKey));
        IntKey[] keys = new IntKey[subRowMap.size()];
        keys = (IntKey[]) subRowMap.keySet().toArray(keys);
        SynthData sp = null;
        int shiftSinge = 1;
        // Walks from the highest row down, so each key moves into a slot its upper neighbour has
        // already left and the keys never become equal.
        for (int i = keys.length - 1; i >= 0; i--) {
            sp = (SynthData) rowMap.get(keys[i]);
            sp.setRowNum(keys[i].getKey() + shiftSinge);
            keys[i].setKey(keys[i].getKey() + shiftSinge);
        }
        SaveStatus.setSynthSaved(sp, false);
    }

    /**
     * Clears both maps, then reads each DB ID into a fresh SynthData that takes its GUI ID from
     * the DB ID. The stored index is 1-based, so index 3 goes to row 2; an entry whose row is
     * already taken waits in copyDeleteList and is later appended after the last row, with its
     * index renumbered to match. Entries read back without a name are deleted from the database
     * instead of loaded.
     */
    public void load() throws NtvException, NtvDBLockException {
        NtvSynthetic nt = new NtvSynthetic();
        removeAllData();

        //Get ID's of synth objects 
        int[] synthIDs;
        int rowNum = -1;
        synthIDs = nt.getAllSynthIDs();

        //  data whose row is already taken, appended after the last row
        List copyDeleteList = new ArrayList();
        if (synthIDs != null) {
            for (int i = 0, sz = synthIDs.length; i < sz; i++) {
                SynthData sp = new SynthData(false);
                nt.getSynth(synthIDs[i], sp);
                sp.setRowNum(sp.getIndex() - 1);

                //  only add non deleted data
                if (sp.getName() != null) {
                    if (rowMap.containsKey(new IntKey(sp.getRowNum()))) {
                        copyDeleteList.add(sp);
                    } else {
                        putData(sp.getRowNum(), sp);
                    }
                } else {
                    nt.deleteSynth(synthIDs[i]);
                }
            }
            if (rowMap.size() > 0) {
                rowNum = ((IntKey) rowMap.lastKey()).getKey();
                for (int i = 0; i < copyDeleteList.size(); i++) {
                    rowNum++;
                    SynthData sp = (SynthData) copyDeleteList.get(i);
                    sp.setRowNum(rowNum);
                    sp.setIndex(rowNum + 1);
                    putData(sp.getRowNum(), sp);
                }
            }
        }
        // Set last because each putData above flagged its entry unsaved; a freshly loaded model
        // matches the database.
        SaveStatus.setSynthSaved(null, true);
    }

    //  Given a rowIndex, index this SynthData in BOTH tables

    public void putData(int rowIndex, Object data) {
        if (!(data instanceof SynthData)) {
            return;
        }
        SynthData sp = (SynthData) data;
        if (rowIndex < 0) {
            try {
                rowIndex = ((IntKey) rowMap.lastKey()).getKey() + 1;
            } catch (NoSuchElementException e) {
                rowIndex = 0;
            }
        }
        sp.setRowNum(rowIndex);
        IntKey key = new IntKey(sp.getGUI_ID());
        // Only a GUI ID not already present advances NEW_DATA_ID; re-putting an existing entry
        // just replaces it in both maps.
        if (!containsKey(key)) {
            NEW_DATA_ID++;
        }
        put(key, sp);
        rowMap.put(new IntKey(rowIndex), sp);
        SaveStatus.setSynthSaved(sp, false);
    }

	public void removeAllData() {
		clear();
		rowMap.clear();
		SaveStatus.setSynthSaved(null, false);
	}

    /**
     * Deletes whatever sits at rowIndex, then shifts every row key at or above it down by one.
     * Example: rows 0..3, removeRow(1) removes row 1 and turns rows 2 and 3 into 1 and 2.
     */
    public void removeRow(int rowIndex) {
        if ((SynthData) getDataAtRow(rowIndex) != null) {
            deleteDataAtRow(rowIndex);
        }
        IntKey rowIndexKey = new IntKey(rowIndex);
        SortedMap subRowMap = Collections.
            synchronizedSortedMap(
            rowMap.tailMap(rowIndexKey));
        int shiftSinge = -1;
        Iterator iter = subRowMap.keySet().iterator();
        IntKey keyByRow = null;
        while (iter.hasNext()) {
            keyByRow = (IntKey) iter.next();
            ((SynthData) rowMap.get(keyByRow)).
                setRowNum(keyByRow.getKey() + shiftSinge);
            keyByRow.setKey(keyByRow.getKey() + shiftSinge);
        }
    }

    public void resetDeleteList() {
        delList.clear();
    }

    /**
     * Returns at once when nothing has changed since the last save or load; otherwise deletes the
     * recorded DB IDs first, then writes every entry in GUI ID order with its own DB ID.
     */
    public void save() throws NtvException, NtvDBLockException {
        NtvSynthetic nt = new NtvSynthetic();
        Iterator i = getDeleteList().iterator();

        if (SaveStatus.isSynthSaved())
            return;

        while (i.hasNext()) {
            nt.deleteSynth(((IntKey) i.next()).getKey());
        }
        resetDeleteList();
        SynthData sp = null;
        Iterator keyIter = keySet().iterator();
        IntKey key = null;
        while (keyIter.hasNext()) {
            key = (IntKey) keyIter.next();
            sp = (SynthData) getDataAtGUI_ID(key.getKey());
            nt.putSynth(sp.getDB_ID(), sp);
        }
        SaveStatus.setSynthSaved(null, true);
    }
}
