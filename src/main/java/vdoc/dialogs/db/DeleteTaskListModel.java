package vdoc.dialogs.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

import vdoc.project.TaskInfo;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;

/**
 * Provides JList model for the list of tasks in the database.
 */

public class DeleteTaskListModel extends AbstractListModel {
	/**
	 * Tasks are stored once per ID; adding the same ID again replaces the map entry but adds a
	 * second key to the list.
	 */
	Map data = new HashMap(); //keys are IntKey, data are TaskInfo
	List keys = new ArrayList();  //list of IntKey
	IntKeyComparator comparator = new IntKeyComparator();
	
	/**
	 * Constructor
	 */
	public DeleteTaskListModel () {
	}
	
	/**
	 * Add a TaskInfo object to the model
	 * @param info TaskInfo object to add to the model
	 */
	public void add(TaskInfo info) {
		IntKey key = new IntKey(info.getTaskID());
		data.put(key, info);
		keys.add(key);
	}
	
	/**
	 * Get the TaskInfo object at the specified index
	 * @param index Index to retrieve TaskInfo from
	 * @return TaskInfo at the specified index
	 */
	public Object getElementAt(int index) {
		// Rows are read in key list order, which becomes ascending ID order only after sort().
		return data.get(keys.get(index));
	}

	/**
	 * Get the length of the list of TaskInfo objects
	 * @return number of TaskInfo objects in the model
	 */	
	public int getSize() {
		// The count comes from the map, so duplicate IDs make it smaller than the key list.
		return data.size();
	}
	
	public void sort () {
		Collections.sort(keys,comparator);
	}
}
