/*
 * Keeps the discrete data entries of a project in two views at once: this map, keyed by GUI id,
 * and a row map keyed by row number, both holding the same DiscreteData objects. Edits go through
 * putData, the delete methods, insertRow and removeRow, which keep both views and each entry's row
 * number in step. Database ids of deleted entries are queued and sent as deletions at the next
 * save, before every remaining entry is written. load rebuilds both views from the database. The
 * shared SaveStatus flag lets save skip work when nothing has changed.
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
import vdoc.vdocdb.NtvDiscrete;

public class DiscreteModel extends TreeMap implements VdocProjectModel {

	/**
	 * Database ids waiting to be deleted at the next save; save clears it once they are sent.
	 */
	private List delList = new ArrayList();
	private SortedMap rowMap = new TreeMap(new IntKeyComparator());
	/**
	 * Shared counter, raised by one each time putData stores an entry under a GUI id not yet in
	 * this map.
	 */
	public static int NEW_DATA_ID = 1;

	public DiscreteModel() {
		super(new IntKeyComparator());
	}

	public void deleteDataAtGUI_ID(int gui_id) {
		DiscreteData data = (DiscreteData) get(new IntKey(gui_id));
		// Only entries with a nonzero database id are queued for deletion.
		if (data.getDB_ID() != 0) {
			delList.add(new IntKey(data.getDB_ID()));
		}
		remove(new IntKey(gui_id));
		rowMap.remove(new IntKey(data.getRowNum()));
		SaveStatus.setDiscreteSaved(data, false);
	}

	public void deleteDataAtRow(int row) {
		DiscreteData data = (DiscreteData) rowMap.get(new IntKey(row));
		if (data.getDB_ID() != 0) {
			delList.add(new IntKey(data.getDB_ID()));
		}
		remove(new IntKey(data.getGUI_ID()));
		rowMap.remove(new IntKey(row));
		SaveStatus.setDiscreteSaved(data, false);
	}

	public DiscreteData[] getAllData() {
		DiscreteData[] datas = new DiscreteData[getSize()];
		return (DiscreteData[]) values().toArray(datas);
	}

	public Object getDataAtGUI_ID(int gui_id) {
		return (DiscreteData) get(new IntKey(gui_id));
	}

	public Object getDataAtRow(int row) {
		return (DiscreteData) rowMap.get(new IntKey(row));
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

	/**
	 * Shifts rows in place by changing the IntKey objects held in the row map rather than
	 * re-inserting them. Walking from the highest key down means no key passes another during the
	 * loop, so the map's order is kept. With rows 2, 3, 5 and row 2 given, the keys become 6, 4, 3
	 * and row 2 is left free.
	 */
	public void insertRow(int row) {
		// Shift every row from the given one down by one
		int adder = 1;
		IntKey ik = new IntKey(row);
		SortedMap rowSubMap = rowMap.tailMap(ik);
		rowSubMap = Collections.synchronizedSortedMap(rowSubMap);
		IntKey[] keys = new IntKey[rowSubMap.size()];
		keys = (IntKey[]) rowSubMap.keySet().toArray(keys);
		DiscreteData data = null;
		for (int i = keys.length - 1; i >= 0; i--) {
			data = (DiscreteData) rowMap.get(keys[i]);
			data.setRowNum(keys[i].getKey() + adder);
			keys[i].setKey(keys[i].getKey() + adder);
		}
		SaveStatus.setDiscreteSaved(data, false);
	}

	public void load() throws NtvException, NtvDBLockException {
		int studyDBID = 0;
		int sampleDBID = 0;
		DiscreteData data = null;
		NtvDiscrete ndisc = new NtvDiscrete();
		removeAllData();
		resetDeleteList();
		int[] ids = ndisc.getAllDiscrIDs();
		List oddRowList = new ArrayList();
		if (ids != null) {
			for (int i = 0, n = ids.length; i < n; i++) {
				boolean isLocalDB = false;
				data = new DiscreteData(isLocalDB);
				ndisc.getDiscr(ids[i], data);
				// Stored indexes start at 1 while rows start at 0.
				data.setRowNum(data.getIndex() - 1);
				// Records with no name are deleted from the database rather than loaded.
				if (data.getName() != null) {
					if (rowMap.containsKey(new IntKey(data.getRowNum()))) {
						oddRowList.add(data);
					} else {
						putData(data.getRowNum(), data);
					}
				} else {
					ndisc.deleteDiscr(ids[i]);
				}
			}
			// Entries whose row was already taken are appended after the last row
			if (rowMap.size() > 0) {
				int lastRow = ((IntKey) rowMap.lastKey()).getKey();
				for (int i = 0; i < oddRowList.size(); i++) {
					lastRow++;
					DiscreteData odd = (DiscreteData) oddRowList.get(i);
					odd.setRowNum(lastRow);
					// Stored index is one more than the row, as when reading.
					odd.setIndex(lastRow + 1);
					putData(odd.getRowNum(), odd);
				}
			}
		}
		SaveStatus.setDiscreteSaved(null, true);
	}

	public void putData(int row, Object data) {
		DiscreteData disc = null;
		if (!(data instanceof DiscreteData)) { return; }
		disc = (DiscreteData) data;
		int selRow;
		// A negative row appends the entry after the highest row, or at row 0 when the row map is
		// empty; with rows 0 to 2 it goes to row 3.
		if (row < 0) {
			try {
				selRow = ((IntKey) rowMap.lastKey()).getKey() + 1;
			} catch (NoSuchElementException nse) {
				selRow = 0;
			}
		} else {
			selRow = row;
		}
		disc.setRowNum(selRow);
		IntKey key = new IntKey(disc.getGUI_ID());
		// Add 1 to NEW_DATA_ID if its not a refill DiscreteData
		if (!containsKey(key)) {
			NEW_DATA_ID++;
		}
		put(key, disc);
		rowMap.put(new IntKey(selRow), disc);
		SaveStatus.setDiscreteSaved(null, false);
	}

	public void removeAllData() {
		clear();
		rowMap.clear();
		SaveStatus.setDiscreteSaved(null, false);
	}

	public void removeRow(int row) {
		DiscreteData dData = (DiscreteData) getDataAtRow(row);
		if (dData != null) {
			deleteDataAtRow(row);
		}
		// The given row was already removed above, so decreasing each following key closes the
		// gap; rows 4 and 5 after removing row 3 become 3 and 4.
		int adder = -1;
		IntKey ik = new IntKey(row);
		SortedMap rowSubMap = rowMap.tailMap(ik);
		rowSubMap = Collections.synchronizedSortedMap(rowSubMap);
		for (Iterator it = rowSubMap.keySet().iterator(); it.hasNext();) {
			IntKey key = (IntKey) it.next();
			dData = (DiscreteData) rowMap.get(key);
			dData.setRowNum(key.getKey() + adder);
			key.setKey(key.getKey() + adder);
		}
	}

	public void resetDeleteList() {
		delList.clear();
	}

	public void save() throws NtvException, NtvDBLockException {
		NtvDiscrete ndisc = new NtvDiscrete();
		DiscreteData data = null;
		if (SaveStatus.isDiscreteSaved()) {
			return;
		}
		// Deletions go first, then every entry is written under its database id.
		for (Iterator it = getDeleteList().iterator(); it.hasNext();) {
			IntKey key = (IntKey) it.next();
			ndisc.deleteDiscr(key.getKey());
		}
		resetDeleteList();
		for (Iterator it = keySet().iterator(); it.hasNext();) {
			IntKey key = (IntKey) it.next();
			data = (DiscreteData) getDataAtGUI_ID(key.getKey());
			ndisc.putDiscr(data.getDB_ID(), data);
		}
		SaveStatus.setDiscreteSaved(null, true);
	}

}
