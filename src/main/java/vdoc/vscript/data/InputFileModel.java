/*
 * Serves as a table model of the ModifyActions on a script's input path, keyed by row through
 * IntKey. Building it checks that the boxes form a connected path from box 0, gives each action
 * without a line number the next free line, and stores an editable copy in this map while keeping
 * the original action in origData under the same key. The table edits only the copies; an
 * updateModel call writes line numbers and test values back to the originals and marks the
 * controller unsaved. Row moves shift keys in both maps in the same way so each copy stays paired
 * with its original.
 */
package vdoc.vscript.data;

import java.awt.Component;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import vdoc.project.VdocTableDataModel;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.util.ScriptUtil;

/**
 *	InputFileModel
 *
 *	Purpose:
 *		This class is a table model of the ModifyActions found
 *		along the script's input path, keyed by row.
 *
 **/
public class InputFileModel extends TreeMap implements VdocTableDataModel{
	/**
	 * Original actions under the same IntKey as their copies in this map; updateModel and moveRow
	 * rely on the two key sets matching.
	 */
	private TreeMap origData = new TreeMap(new IntKeyComparator() );
	private Controller controller = null;
//***************************************************
	public InputFileModel(
    Component component, Controller aController, ScriptBoxModel aModel){
  	// IntKeyComparator keeps the rows sorted by their integer key, which is the row order the
  	// table shows.
  	super(new IntKeyComparator() );

		controller = aController;
   	setupModifyModel(component, aModel);
  }
  public ModifyAction[] getAllData(){
  	int i = 0;
  	Iterator itr = keySet().iterator();
  	ModifyAction[] actionArray = new ModifyAction[size() ];

  	while(itr.hasNext() ){
  		actionArray[i] = (ModifyAction)get( (IntKey)itr.next() );
  		i++;
  	}
  	return actionArray;
  }
  public Object getDataAtRow(int aRow){
  	return get(new IntKey(aRow) );
  }
  public int getSize(){ return size(); }
  public void removeAllData(){ clear(); }
  private void setupModifyModel(
    Component component, ScriptBoxModel aModel){

    int nLineNumPos = 0;
  	int nCurrentMapPos = 0;
    ModifyAction action = null;
    ModifyModel modifyModel = null;
    VScriptAction vsAction = null;
    ScriptUtil util = new ScriptUtil();
		int[][] paths =
				util.getConnectedPaths(aModel, aModel.getBoxAt(0) );

		// With a component, a disconnected path shows a warning and leaves both maps empty; with
		// no component the check is skipped and the model is built anyway.
		if(	component != null &&
		  	!util.isConnected(aModel, paths) ){

			JOptionPane.showMessageDialog(component,
					InterUtil.getVscriptString("No_Continuous_Input_Path_Message"),
							InterUtil.getVscriptString("Warning_Message"),
							JOptionPane.WARNING_MESSAGE);
			return;
		}

    modifyModel = new ModifyModel(aModel, false);

    for(int i=0; i < modifyModel.size(); i++){
      vsAction = modifyModel.getFirstActionAt(i);

      if(vsAction instanceof ModifyAction){
					action = (ModifyAction)vsAction;
        if(action.getInputLineNum() == -1 ||
           !action.isLineNumSet() ){
           action.setInputLineNum(nLineNumPos + 1);

					if(action.isArray() )
						nLineNumPos += action.getArrayLength() - 1;
     		}
        // The map holds a copy so table edits do not reach the script until updateModel copies
        // them back.
        put(new IntKey(nCurrentMapPos), new ModifyAction(action) );
        origData.put(new IntKey(nCurrentMapPos), action);

        nLineNumPos++;
				nCurrentMapPos++;
      }
    }
  }
  public void updateModel(){
  	ModifyAction modifyAction = null;
  	ModifyAction originalAction = null;

  	for(Iterator i = keySet().iterator(); i.hasNext(); ){
  		IntKey key = (IntKey)i.next();
  		modifyAction = (ModifyAction)get(key);
  		originalAction = (ModifyAction)origData.get(key);

			// Keys of the copies are looked up in origData, so each key here must also exist
			// there.
			originalAction.setInputLineNum(
					modifyAction.getInputLineNum() );
			originalAction.setIsLineNumSet(modifyAction.isLineNumSet() );
			originalAction.setTestValue(
					modifyAction.getTestValue() );
  	}
		// Marks the script unsaved so the changed actions are noticed as edits.
		if(controller != null)
  		controller.setSaved(false);
  }
	/**
			Copies the line numbers back to the original actions and
			sets the test values. If aLineNumFormat is set, single values
			are taken by input line number; otherwise in order.
	*/
	public void updateModel(boolean aLineNumFormat, double[] values){
  	ModifyAction action = null;
  	ModifyAction originalAction = null;
		int nIdx = 0;

  	for(Iterator i = keySet().iterator(); i.hasNext(); ){
  		IntKey key = (IntKey)i.next();
  		action = (ModifyAction)get(key);
  		originalAction = (ModifyAction)origData.get(key);

			originalAction.setInputLineNum(
					action.getInputLineNum() );
			originalAction.setIsLineNumSet(action.isLineNumSet() );

			if(action.isArray() ){
				if(aLineNumFormat){
					for(int j=0; j < action.getArrayLength(); j++){
						// In line-number format, array elements take the values passed in
						// at their own line-number positions.
						action.setTestValue(j,
							values[action.getInputLineNum() + j - 1]);
						originalAction.setTestValue(j,
							values[action.getInputLineNum() + j - 1]);

						nIdx++;
					}
				}
				else{
					// In order, values are consumed one per element across all rows, so the array
					// must hold the total element count of every action.
					for(int j=0; j < action.getArrayLength(); j++){
						action.setTestValue(j, values[nIdx]);
						originalAction.setTestValue(j, values[nIdx]);
												
						nIdx++;
					}
				}
  		}
  		else{
  			// A scalar on line L reads values[L - 1] in line-number format, or the next value in
  			// order otherwise.
  			if(aLineNumFormat){
	  			action.setTestValue(0,
						values[action.getInputLineNum() - 1] );
  				originalAction.setTestValue(0,
						values[action.getInputLineNum() - 1]);
  			}
  			else{
	  			action.setTestValue(0, values[nIdx]);
  				originalAction.setTestValue(0, values[nIdx]);
				}

  			nIdx++;
  		}
  	}
		if(controller != null)
  		controller.setSaved(false);
  }
  public void putData(int aRow, Object aObj){
  	throw new RuntimeException(
				InterUtil.getVscriptString("Method_not_implemented") );
  }

	public void removeRow(int aRow){
  	throw new RuntimeException(
				InterUtil.getVscriptString("Method_not_implemented") );
	}
	/**
	 * Removes the row, then shifts later keys down by one by changing the IntKey objects in place,
	 * which keeps the tree's order because their relative order is unchanged.
	 */
	private void removeMapRow(TreeMap map, int aRow){
		map.remove(new IntKey(aRow) );

		IntKey[] keyArray = new IntKey[size() ];
  	keyArray = (IntKey[])map.keySet().toArray(keyArray);

    for(int i=aRow; i < keyArray.length; i++){
    	keyArray[i].setKey(keyArray[i].getKey() - 1);
    }
	}
  public void deleteDataAtRow(int aRow){
  	throw new RuntimeException(
				InterUtil.getVscriptString("Method_not_implemented") );
	}
	public void insertRow(int aRow){
  	throw new RuntimeException(
				InterUtil.getVscriptString("Method_not_implemented") );
	}
	/**
	 * Opens a gap at aRow by raising every key at or after it by one, starting from the highest so
	 * no two keys are ever equal.
	 */
	private void insertMapRow(TreeMap map, int aRow){
		IntKey key = new IntKey(aRow);

		IntKey[] keyArray = new IntKey[size() ];
  	keyArray = (IntKey[])map.keySet().toArray(keyArray);

    for(int i=keyArray.length - 1; i >= aRow; i--){
    	keyArray[i].setKey(keyArray[i].getKey() + 1);
    }
	}
  /**
   * Opens a gap at the new row, stores the entry there, then removes the old entry. Example:
   * moving row 4 to row 1 shifts rows 1 to 4 up to 2 to 5, so the old entry is removed at 5.
   */
  public void moveRow(int aRow, int aNewRow){
		Object obj = get(new IntKey(aRow) );

		insertMapRow(this, aNewRow);
  	put(new IntKey(aNewRow), obj);

		if(aNewRow <= aRow)
			removeMapRow(this, aRow + 1);
		else
			removeMapRow(this, aRow);

		// The same steps run on origData so each original keeps the same key as its copy.
		obj = origData.get(new IntKey(aRow) );

		insertMapRow(origData, aNewRow);
  	origData.put(new IntKey(aNewRow), obj);
		if(aNewRow <= aRow)
			removeMapRow(origData, aRow + 1);
		else
			removeMapRow(origData, aRow);
	}
  public void renumberLineNumbers(){
    int nCurrentLineNum = 0;
		ModifyAction action = null;

    for(Iterator i = keySet().iterator(); i.hasNext(); ){
    	action = (ModifyAction)get(i.next() );
    	action.setInputLineNum(nCurrentLineNum + 1);
    	action.setIsLineNumSet(true);

    	if(action.isArray() )
    		nCurrentLineNum += action.getArrayLength() - 1;
    	nCurrentLineNum++;
    }
	}

}
