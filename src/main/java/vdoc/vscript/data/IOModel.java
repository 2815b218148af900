package vdoc.vscript.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import vdoc.util.TraceLogger;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.VScriptAction;

/**
 * IOModel
 *
 * Purpose:
 *  This class represents a data model used to organize the input and output
 *  data that the program uses.
 *
 *
 **/
public class IOModel extends LinkedHashMap{
	/**
	 * Extends LinkedHashMap so keys iterate in insertion order; every positional lookup below
	 * depends on that order matching the table rows.
	 */
	protected TraceLogger trc = TraceLogger.trc;

	/**
		Adds the action to the list kept under the given name, so the
		same variable can be used multiple times.
	*/
	protected void addData(String sAction, VScriptAction newAction){
		// Each key maps to an ArrayList of actions, never to a bare action, so callers can always
		// cast the value to ArrayList.
		ArrayList values = null;

		if(containsKey(sAction)){
			values = (ArrayList)get(sAction);
			values.add(newAction);
		}
		else{
			values = new ArrayList();
			values.add(newAction);
			put(sAction, values);
		}
	}
	protected void delData(String sAction){
		try{
			remove(sAction);
		}
		catch(Exception exc){
			trc.err("(IOModel.delData) Exception thrown");
			trc.dbg(2, exc);
		}
	}
	/**
	***************************** METHOD HEADER ************************************
		Class: IOModel
		Name: getFirstActionAt
		Arguments:
				int index, represents the row of the iomodel table
		Returns:
				VScriptAction
	***************************** SUMMARY OF METHOD ********************************
     	basically, this method looks at the 0 index of the arraylist of
		VScriptActions associated with the variable at the given index.
	********************************************************************************
	*/
	public VScriptAction getFirstActionAt(int index){
		// The map has no index access, so the keys are walked in insertion order; this costs O(n)
		// per call. Returns null when index is past the end or negative.
		Iterator itr = keySet().iterator();
		String sVariable = null;
		int i = 0;

		while(itr.hasNext()){
			sVariable = (String)itr.next();
			if(i == index)
				return (VScriptAction)((ArrayList)get(sVariable)).get(0);
			i++;
		}
		return null;
	}
	public String[] getNameArray(){
		// Assumes every key is a String; any other key type would make toArray throw
		// ArrayStoreException.
		return (String[])(keySet().toArray(
																new String[size()] ) );
	}
	public String getNameAt(int index){
		Iterator itr = keySet().iterator();
		String sName = null;
		int i = 0;

		while(itr.hasNext()){
			sName = (String)itr.next();

			if(i == index)
				return sName;
			i++;
		}
		return null;
	}
	/**
			Gets the number of variables up to the variable given.
			If aSkipArrayCheck is set, array variables count by their
			length and the element index of the name is added.
	*/
	public int getIndexOffName(String aName, boolean aSkipArrayCheck){
		int nIndex = 0;
		int nExtractCount = 0;
		// Strips a trailing " (i/n)" suffix so "x (3/5)" is looked up as "x" with element index 2.
		FixedName fixedName = fixActionName(aName);
		boolean bFoundIt = false;
		String sTest = null;
		VScriptAction tempAction = null;

		for(Iterator i = keySet().iterator(); i.hasNext(); ){
			sTest = (String)i.next();

			if(sTest.equals(fixedName.getName() ) ){
				bFoundIt = true;
				break;
			}
			//--- Get the type of action
			tempAction = getFirstActionAt(nExtractCount);

			if(aSkipArrayCheck){
				if(tempAction.isArray() ) {
					// An array variable takes up getArrayLength() slots. Example: keys a (array of
					// 3), b, c give c an offset of 4.
					nIndex += tempAction.getArrayLength();
					nExtractCount++;
				}
				else{
					nIndex++;
					nExtractCount++;
				}
			}
			else{
				nIndex++;
				nExtractCount++;
			}
		}
		if(bFoundIt){
			if(aSkipArrayCheck)
				return (nIndex + fixedName.getIndex() );
			else
				return nIndex;
		}
		else
			return -1;
	}
	/**
			Returns the line number associated with the variable given.
	*/
	public int getIOLineOffName(String aName){
		FixedName fixedName = fixActionName(aName);
		String sTest = null;
		Object obj = null;

		for(Iterator i = keySet().iterator(); i.hasNext(); ){
			sTest = (String)i.next();

			if(sTest.equals(fixedName.getName() ) ){
				// Only the first action under the name decides which line number is used. Any
				// other action type falls through and the loop keeps searching.
				obj = ((ArrayList)get(sTest)).get(0);

				if(obj instanceof ExtractAction)
					return (((ExtractAction)obj).getOutputLineNum() +
									fixedName.getIndex() );
				else if(obj instanceof ExecuteAction)
					return (((ExecuteAction)obj).getOutputLineNum() +
									fixedName.getIndex() );
				else if(obj instanceof ModifyAction)
					return (((ModifyAction)obj).getInputLineNum() +
									fixedName.getIndex() );
			}
		}
		return -1;
	}
	protected FixedName fixActionName(String aName){
		String sCurrentIndex = null;
		String sLength = null;
		FixedName fixedName = new FixedName(aName, 0);
		// The suffix must be exactly " (digits/digits)" at the very end of the name; any other
		// shape returns the name unchanged with index 0.
		int nCurrentIndex = aName.lastIndexOf(" (");
		int nSlashIndex = aName.lastIndexOf('/');
		int nLengthIndex = aName.lastIndexOf(')');
		boolean bIsNumber = true;

		if(nCurrentIndex < 0 || nSlashIndex < 0 || nLengthIndex < 0 ||
				nCurrentIndex >= nSlashIndex || nSlashIndex >= nLengthIndex ||
				nLengthIndex != (aName.length() - 1) )
			return fixedName;

		sCurrentIndex = aName.substring(nCurrentIndex + 2, nSlashIndex);
		sLength = aName.substring(nSlashIndex + 1, nLengthIndex);

		for(int i=0; i < sCurrentIndex.length(); i++){
			if(!Character.isDigit(sCurrentIndex.charAt(i) ) ){
				bIsNumber = false;
				break;
			}
		}
		for(int i=0; i < sLength.length(); i++){
			if(!Character.isDigit(sLength.charAt(i) ) ){
				bIsNumber = false;
				break;
			}
		}
		if(bIsNumber){
			fixedName.setName(aName.substring(0, nCurrentIndex) );
			// The one-based display index becomes zero-based. Clamping keeps "(0/n)" at 0, and an
			// empty index string also leaves bIsNumber true.
			fixedName.setIndex(Math.max(0,
	      							(int)Float.valueOf(sCurrentIndex).doubleValue() - 1) );
		}
		return fixedName;
	}
	/**
	 * Returns true when the name is missing or has at most one action. Otherwise every action must
	 * agree on isArray and, for arrays, on length.
	 */
	public boolean checkMultipleActions(String aName){
		ArrayList actions = (ArrayList)get(aName);
		boolean bIsArray = false;
		int nArrayLength = 0;
		VScriptAction tempAction = null;

		if(actions == null || actions.size() <= 1)
			return true;

		tempAction = (VScriptAction)actions.get(0);
		bIsArray = tempAction.isArray();
		nArrayLength = tempAction.getArrayLength();

		for(int i=1; i < actions.size(); i++){
			tempAction = (VScriptAction)actions.get(i);

			if(tempAction.isArray() != bIsArray)
				return false;

			if(tempAction.isArray() && tempAction.getArrayLength() != nArrayLength)
				return false;
		}
		return true;
	}
	/**
			This class holds a variable name split from its
			"(index/length)" suffix.
	*/
	private class FixedName{
		private String sName;
		private int nIndex;

		public FixedName(String aName, int aIndex){
			sName = aName;
			nIndex = aIndex;
		}
		public String getName(){ return sName; }
		public int getIndex(){ return nIndex; }
		public void setName(String aName){ sName = aName; }
		public void setIndex(int aIndex){ nIndex = aIndex; }
	}
}
