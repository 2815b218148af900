/*
 * Finds, for each IfBox in a ScriptBoxModel, the box where its true leg and its false leg end,
 * keyed by the IfBox's index in that model. The constructor starts a recursive walk at box 0 that
 * follows out lines and never follows the successors of a LoopBox. A leg ends either at a box with
 * no successors or at a box where more than one non-loop line joins, which closes the innermost
 * open IfBox. Lookups work by that box index or by a local ID, the IfBox's position in ascending
 * key order.
 */
package vdoc.vscript.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.util.ScriptUtil;

public class IfBoxModel extends TreeMap{
	/**
	 * Supplies the successor boxes of every box that is not an IfBox during the walk.
	 */
	private ScriptUtil util = null;
	private ScriptBoxModel model = null;

	/**
	 * Tells the walk which leg of the enclosing IfBox the current box lies on; only TRUE_LEG and
	 * FALSE_LEG cause a leg end to be recorded at a box with no successors.
	 */
	private final int STD_CONNECTION = 0;
	private final int TRUE_LEG = 1;
	private final int FALSE_LEG = 2;
	//***********************************************************************
	public IfBoxModel(ScriptBoxModel aModel){
		model = aModel;
		util = new ScriptUtil();
		rcrsvExtractIfs(0, 0, STD_CONNECTION, model.getBoxAt(0) );
	}
	//***********************************************************************
	/**
		  Recursively walks the boxes from aBox, recording for each
		  IfBox where its true and false legs end.
	*/
	private void rcrsvExtractIfs(
		int aLevel, int aPrevID, int aWhere, VScriptBox aBox){
		// Holds the enclosing IfBox's key as it was on entry, before aPrevID is replaced when aBox
		// is itself an IfBox, so the end-of-path case below updates the parent rather than aBox.
		Integer integerID = new Integer(aPrevID);
		VScriptBox[] nextBoxes = null;
		List inLines = null;

		if(aBox instanceof IfBox){
			VScriptBox nextBox = null;
			List outLines = null;

			aPrevID = model.indexOf(aBox);
			// Both leg ends start as the last box index, model.size() - 1, with their set flags
			// false, so a leg the walk never closes still reports the final box.
			put(new Integer(aPrevID),
				 					new IfBoxData(aPrevID, aLevel) );
			((IfBoxData)get(new Integer(aPrevID))).setTrueLegEndID(
						model.size() - 1);
			((IfBoxData)get(new Integer(aPrevID))).setFalseLegEndID(
						model.size() - 1);
			aLevel++;
			nextBoxes = new VScriptBox[2];

			//---- This is a fixed number. An IfBox always has
			//---- 2 out lines. Line type 2 is the true line.
			outLines = aBox.getOutLines();
			// Slot 0 of nextBoxes is always the true leg and slot 1 the false leg, which the
			// recursion below maps to TRUE_LEG and FALSE_LEG.
			for(int i=0; i < outLines.size(); i++){
				if(((ScriptLine)(outLines.get(i))).getLineType()
						== 2){

					nextBoxes[0] = ((ScriptLine)(outLines.get(i))).
							 														getEndBox();
				}
				else{
					nextBoxes[1] = ((ScriptLine)(outLines.get(i))).
							 														getEndBox();
				}
			}
		}
		else
			nextBoxes = (VScriptBox[])
					util.getNextScriptBoxes(aBox);

		if(nextBoxes == null){
			// A box with no successors ends the current leg of the enclosing IfBox; an unset end
			// is filled once, but a StopBox always overwrites it.
			if(get(integerID) != null){
				if(aWhere == TRUE_LEG &&
						(!((IfBoxData)get(integerID)).isTrueLegEndIDSet() ||
					 	aBox instanceof StopBox) ){
					((IfBoxData)get(integerID)).
						setTrueLegEndID(model.indexOf(aBox) );
					((IfBoxData)get(integerID)).
						setIsTrueLegEndIDSet(true);
				}
				else if(aWhere == FALSE_LEG &&
								(!((IfBoxData)get(integerID)).isFalseLegEndIDSet() ||
						 		 aBox instanceof StopBox) ){
					((IfBoxData)get(integerID)).
						setFalseLegEndID(model.indexOf(aBox) );
					((IfBoxData)get(integerID)).
						setIsFalseLegEndIDSet(true);
				}
			}
		}
		else{
			inLines = aBox.getInLines();

			if(inLines.size() <= 1) ;//we haven't found a matching if box.

			else{
				// Only incoming lines that do not start at a LoopBox count, so a loop-back line
				// does not make a box look like a join; each line beyond the first closes one open
				// IfBox.
				int nNumStandardLines = 0;
				Integer matchID = null;
				ArrayList keys = null;
				int nIndex = 0;

				for(int i=0; i < inLines.size(); i++){
					if(!(((ScriptLine)inLines.get(i)).getStartBox() instanceof
								LoopBox) ){
						nNumStandardLines++;
					}
				}
				//------- trying to find a matching if for this ConnectionBox
				while(nNumStandardLines > 1 && aPrevID > 0){
					nNumStandardLines--;
					IfBoxData data = (IfBoxData)get(new Integer(aPrevID) );

					// Legs already closed earlier keep their end; only unset legs take this
					// joining box.
					if(!data.isTrueLegEndIDSet() ){
						//---- Set the ender for the if branch.
						data.setTrueLegEndID(model.indexOf(aBox) );
						data.setIsTrueLegEndIDSet(true);
					}
					if(!data.isFalseLegEndIDSet() ){
						data.setFalseLegEndID(model.indexOf(aBox) );
						data.setIsFalseLegEndIDSet(true);
					}
					aLevel--;

					// The next IfBox to close is the one with the next lower key; at the lowest
					// key the walk returns to level 0 with a plain connection. Example: keys {2,
					// 5, 9}, closing 5 moves aPrevID to 2.
					keys = new ArrayList(keySet() );
					nIndex = keys.indexOf(new Integer(aPrevID) );

					if(nIndex > 0){
						aPrevID = ((Integer)keys.get(nIndex - 1)).intValue();
					}
					//---- We have gone all the way back to the first level.
					else{
						aPrevID = 0;
						aWhere = STD_CONNECTION;
					}
				}
			}
		}
		if(nextBoxes != null){
			for(int i=0; i < nextBoxes.length; i++){
				//------- We are not tracing down loops... at all.
				if(!(aBox instanceof LoopBox)){
					if(aBox instanceof IfBox){
						if(i == 0)
							aWhere = TRUE_LEG;
						else if(i == 1)
							aWhere = FALSE_LEG;
					}
					// Each successor is walked with the IfBox key and level as they stand after
					// any joins closed at this box.
					rcrsvExtractIfs(
								aLevel, aPrevID, aWhere, nextBoxes[i]);
				}
			}
		}
	}
	/**
	 * Turns a local ID into the IfBox's box index by rank in ascending key order. Example: keys
	 * {2, 5, 9} and local ID 1 give 5; an ID outside the range makes ArrayList.get throw.
	 */
	private Integer getGlobalIDOffLocalID(int aLocalID){
		ArrayList keys = new ArrayList(keySet() );
		return (Integer)keys.get(aLocalID);
	}
	public int getTrueEndBoxIDOffLocalID(int aID){
		return ((IfBoxData)get( (Integer)getGlobalIDOffLocalID(aID))).
					getTrueLegEndID();
	}
	public int getFalseEndBoxIDOffLocalID(int aID){
		return ((IfBoxData)get( (Integer)getGlobalIDOffLocalID(aID))).
					 getFalseLegEndID();
	}
	public int getStartBoxIDOffLocalID(int aID){
		return ((Integer)getGlobalIDOffLocalID(aID)).intValue();
	}
	public int getFalseEndBoxIDOffGlobalID(int aID){
		return ((IfBoxData)get(new Integer(aID) ) ).getFalseLegEndID();
	}
	public int getTrueEndBoxIDOffGlobalID(int aID){
		return ((IfBoxData)get(new Integer(aID) ) ).getTrueLegEndID();
	}
	/**
	 * Scans every recorded IfBox, so a box counts as an end point if it closes either leg of any
	 * of them, including the default last box.
	 */
	public boolean isEndPoint(int aID){
		Iterator itr = keySet().iterator();
		IfBoxData data = null;

		while(itr.hasNext() ){
			data = (IfBoxData)get(itr.next() );

			if(data.getTrueLegEndID() == aID ||
					data.getFalseLegEndID() == aID)
				return true;
		}
		return false;
	}
//***********************************************************************
//***********************************************************************
private class IfBoxData{
	/**
	 * Box index of the IfBox this entry describes, the same value as its map key.
	 */
	private int nIfBoxID = 0;
	/**
	 * The set flags record whether a leg end has been found; until then each end keeps the default
	 * given when the entry is created.
	 */
	private boolean bTrueLegEndIDSet = false;
	private int nTrueLegEndID = 0;
	private boolean bFalseLegEndIDSet = false;
	private int nFalseLegEndID = 0;
	private int nLevel = 0;

	public IfBoxData(int aID, int aLevel){
		nIfBoxID = aID;
		nLevel = aLevel;
	}
	public int getIfBoxID(){ return nIfBoxID; }
	public void setIsTrueLegEndIDSet(boolean aIsTrueLegEndIDSet){
		bTrueLegEndIDSet = aIsTrueLegEndIDSet;
	}
	public boolean isTrueLegEndIDSet(){ return bTrueLegEndIDSet; }
	public void setTrueLegEndID(int aTrueLegEndID){
		nTrueLegEndID = aTrueLegEndID;
	}
	public int getTrueLegEndID(){ return nTrueLegEndID; }
	public void setIsFalseLegEndIDSet(boolean aIsFalseLegEndIDSet){
		bFalseLegEndIDSet = aIsFalseLegEndIDSet;
	}
	public boolean isFalseLegEndIDSet(){ return bFalseLegEndIDSet; }
	public void setFalseLegEndID(int aFalseLegEndID){
		nFalseLegEndID = aFalseLegEndID;
	}
	public int getFalseLegEndID(){ return nFalseLegEndID; }
	public int getLevel(){ return nLevel; }
}
}
