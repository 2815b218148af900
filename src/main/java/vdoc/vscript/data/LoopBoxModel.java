package vdoc.vscript.data;

import java.util.ArrayList;
import java.util.TreeMap;

import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.util.ScriptUtil;

/**
 * Class used to transfer information about the number of 
 * possible loops given a existing ScriptBoxModel model.
 */
public class LoopBoxModel extends java.util.TreeMap 
{	
	/**
	 * Internal class which aggregates the IDs of a loop box
	 * and of its start and end boxes.
	 */
	private class LoopBoxData
	{
		/** Instance variables */
		private int nLoopBoxID;
		/**
		 * IDs are script box indices within a group; the start and end IDs are the boxes just
		 * after and just before the loop box.
		 */
		private int	nLoopStartID;
		private int nLoopEndID;	
		
		/**
		 * Constructs a LoopBoxData with this following parameters.
		 * @param loopBoxID the ID of the loop box
		 * @param loopStartID the ID of the loop start box
		 * @param loopEndID the ID of the loop end box
		 */
		public LoopBoxData(int loopBoxID, int loopStartID, int loopEndID)
		{
			this.nLoopBoxID   = loopBoxID;
			this.nLoopStartID = loopStartID;
			this.nLoopEndID   = loopEndID;
		}
		/**
		 * @return the ID of the loop box
		 */
		public int getLoopBoxID()
		{
			return nLoopBoxID;
		}
		/**
		 * @return the ID of the loop start box
		 */
		public int getLoopStartID()
		{
			return nLoopStartID;
		}
		/**
		 * @return the ID of the loop end box
		 */
		public int getLoopEndID()
		{
			return nLoopEndID;
		}
	}
	
	/**
	 * Map from start position (Integer) to a nested TreeMap from end position (Integer) to
	 * LoopBoxData. Both levels are sorted by position.
	 */
	private ScriptUtil util = null;
	private ScriptBoxModel model = null;

	private int nLoopBoxCnt;
		
	/**
	 * Class constructor which initializes this 
	 * LoopBoxModel
	 * using the ScriptBoxModel instance and the 
	 * given groups of script box indices.
	 * 
	 * @param model a ScriptBoxModel instance
	 * @param group arrays of script box indices, one per group
	 */
	public LoopBoxModel(ScriptBoxModel model, int[][] group)
	{
		this.model = model;
		this.util = new ScriptUtil();
		nLoopBoxCnt = 0;
		
		setupModel(group);
	}
	
	/**
	 * Stores the data of each LoopBox found in the groups, keyed by
	 * its start box position and then by its end box position.
	 * @param group arrays of script box indices, one per group
	 */
	private void setupModel(int[][] group)
	{
		// Loop boxes already handled; this list is never filled here, so a duplicate is held off
		// only by the start/end key check below.
		java.util.ArrayList checkList = new java.util.ArrayList();

		int nGroupTotal = group.length;
        
        // Process each script box index list...
		for (int i = 0; i < nGroupTotal; i++)
		{
			int nGroupSize = group[i].length;
			for (int j = 0; j < nGroupSize; j++)
			{		
				if (model.get(group[i][j]) instanceof LoopBox)
				{
					// Get the current LoopBox instance
					LoopBox loopBox = (LoopBox)model.get(group[i][j]);
					// The current loopbox is not found...
					if (!checkList.contains(loopBox))
					{
						// These are positions within group[i], not box IDs; -1 if the neighbour
						// box is not in this group.
						int startIndex = getStartBoxIndex(loopBox,group[i]);
						int endIndex   = getEndBoxIndex(loopBox,group[i]);
						if (startIndex < 0 || endIndex < 0)
						{
							continue;
						}
						
						Integer start  = new Integer(startIndex);
						Integer end    = new Integer(endIndex);
						
						TreeMap modelMap = null;
						
						// If I find the start LoopBox...
						if (keySet().contains(start))
						{
							// First, try to find the right map to put this data into
							modelMap = (TreeMap)get(start);
						}
						else // Create a new TreeMap and store
						{
							modelMap = new TreeMap();
							put(start, modelMap);
						}
						
						// If I don't have an end set, assign it.
						if (!modelMap.keySet().contains(end))
						{
							// Only the first loop box with a given start/end pair is kept, and
							// only kept entries are counted.
							modelMap.put(end,new LoopBoxData(group[i][j],
								group[i][startIndex],group[i][endIndex]));
							nLoopBoxCnt++;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the IDs of the loop boxes whose loop ends at the given box.
	 * @param endIndex the ID of the end box
	 * @return the loop box IDs, or null if there are none
	 */
	public int[] getLoopBoxIDsForEndBox(int endIndex)
	{
		ArrayList list = new ArrayList();
		Object obj = null;
		// Visit each starting loop index...
		for (java.util.Iterator I = keySet().iterator(); I.hasNext();)
		{
			Integer key = (Integer)I.next();
			// Visit each ending data in the nested TreeMap
			TreeMap map = (TreeMap)get(key);
			for (java.util.Iterator J = map.keySet().iterator(); J.hasNext();)
			{
				Integer key2 = (Integer)J.next();
				obj 		 = map.get(key2);
				LoopBoxData box = (LoopBoxData) obj;
				//If we find the right end Script Box...
				if (box.getLoopEndID() == endIndex)
				{
					// The results follow the order of start position and then end position.
					list.add(new Integer(box.getLoopBoxID()));
				}				
			}
		}
		
		// With no matches the result is null rather than an empty array.
		int[] ret = null;
		if (list.size() != 0)
		{
			ret = new int[list.size()];
			for (int i = 0; i < ret.length; i++)
			{
				ret[i] = ((Integer)list.get(i)).intValue();
			}
		}
		return ret;
	}

	/**
	 * Returns the IDs of the loop boxes whose loop starts at the given box,
	 * in reverse order.
	 * @param startIndex the ID of the start box
	 * @return the loop box IDs, or null if there are none
	 */
	public int[] getLoopBoxIDsForStartBox(int startIndex)
	{
		ArrayList list = new ArrayList(); 
		
		Object obj;
		// Visit each starting loop index...
		for (java.util.Iterator I = keySet().iterator(); I.hasNext();)
		{
			Integer key = (Integer)I.next();
			// Visit each ending data in the nested TreeMap
			TreeMap map = (TreeMap)get(key);
			for (java.util.Iterator J = map.keySet().iterator(); J.hasNext();)
			{
				Integer key2 = (Integer)J.next();
				obj 		 = map.get(key2);
				LoopBoxData box = (LoopBoxData) obj;
					
				//If we find the right start Script Box...
				if (box.getLoopStartID() == startIndex)
				{
					list.add(new Integer(box.getLoopBoxID()));
				}		
					
			}
		}		
		int[] ret = null;
		if (list.size() != 0)
		{			
			ret = new int[list.size()];
			// The list is copied in reverse, e.g. matches [3, 7, 9] give {9, 7, 3}.
			for (int i = ret.length - 1, j = 0; i >= 0;i--,j++)
			{
				ret[j] = ((Integer)list.get(i)).intValue();
			}
		}

		return ret;
	}
	
	/**
	 * Returns the position in the index list of the box following the given box.
	 * @param box the loop box
	 * @param index the script box indices of a group
	 * @return the position, or -1 if it is not found
	 */
	private int getStartBoxIndex(VScriptBox box, int[] index)
	{
		int nRet = -1;

		VScriptBox[] boxList = util.getNextScriptBoxes(box);
		// Only the first following box is used, so the array must not be empty.
		int nBoxIndex = model.indexOf(boxList[0]);
		for (int i = 0; i < index.length; i++)
		{
			if (index[i] == nBoxIndex)
			{
				nRet = i;
				break;
			}
		}
		
		return nRet;
	}
	
	/**
	 * Returns the position of the box just before the given box, or -1 if it is not in the list.
	 */
	private int getEndBoxIndex(VScriptBox box, int[] index)
	{
		int nRet = -1;

		VScriptBox[] boxList = util.getPrevScriptBoxes(box);
		int nBoxIndex = model.indexOf(boxList[0]);
		for (int i = 0; i < index.length; i++)
		{
			if (index[i] == nBoxIndex)
			{
				nRet = i;
				break;
			}
		}
		
		return nRet;
	}
	
	/**
	 * Returns the start box ID of the loop at the given position.
	 * @param index the position of the loop
	 * @return the start box ID
	 */
	public int getStartBoxID(int index)
	{
		ArrayList list = new ArrayList();
		Object obj = null;
		// Visit each starting loop index...
		for (java.util.Iterator I = keySet().iterator(); I.hasNext();)
		{
			Integer key = (Integer)I.next();
			// Visit each ending data in the nested TreeMap
			TreeMap map = (TreeMap)get(key);
			for (java.util.Iterator J = map.keySet().iterator(); J.hasNext();)
			{
				Integer key2 = (Integer)J.next();
				obj = map.get(key2);
				list.add(obj);
			}
		}	
		// The index counts loops in sorted start-then-end order and must be from 0 to
		// getLoopBoxCnt() - 1.
		LoopBoxData box = (LoopBoxData) list.get(index);
		return box.getLoopStartID(); 
	}
	
	/**
	 * Returns the end box ID of the loop at the given position.
	 * @param index the position of the loop
	 * @return the end box ID
	 */
	public int getEndBoxID(int index)
	{
		ArrayList list = new ArrayList();
		Object obj = null;
		// Visit each starting loop index...
		for (java.util.Iterator I = keySet().iterator(); I.hasNext();)
		{
			Integer key = (Integer)I.next();			
			// Visit each ending data in the nested TreeMap
			TreeMap map = (TreeMap)get(key);
			for (java.util.Iterator J = map.keySet().iterator(); J.hasNext();)
			{
				Integer key2 = (Integer)J.next();
				obj = map.get(key2);
				list.add(obj);
			}
		}	
		LoopBoxData box = (LoopBoxData) list.get(index);
		return box.getLoopEndID(); 
	}
	
	/**
	 * Returns the number of loops stored in this model.
	 * @return the loop count
	 */
	public int getLoopBoxCnt()
	{
		return nLoopBoxCnt;
	}
}
