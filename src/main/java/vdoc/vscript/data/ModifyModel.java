package vdoc.vscript.data;

import java.util.List;

import vdoc.util.TraceLogger;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.util.ScriptUtil;

/**
 * Class which aggregates the Modify data found in a ScriptBoxModel,
 * including the input data of its interface boxes.
 */
public class ModifyModel extends IOModel 
{
	/**
	 * Collects ModifyActions by name from every box reachable from the start box, descending into
	 * the child models of nested boxes.
	 */
	private TraceLogger trc = TraceLogger.trc;
	
	/**
	 * Class constructor which initializes this ModifyModel instance
	 * 
	 * @param model the ScriptBoxModel used to drive the creation of 
	 * this ModifyModel instance
	 * @param isScalarOnly set to true if only non-array data is to be added to this model
	 */
	public ModifyModel(ScriptBoxModel model, boolean isScalarOnly)
	{
		ScriptUtil util = new ScriptUtil();
		// Get the connected boxes starting with the START BOX
		int[] list = util.getConnectedBoxes(model, model.getBoxAt(0));		
		
		// If no boxes are connected to the start box, the model stays empty.
		if (list == null)
		{
			return;
		}
		
		setupModel(model, isScalarOnly, list);
	}
	
	/**
	 * Private method which looks for ModifyActions found in the vector of ScriptBoxes 
	 * associated with the respective indices in array. The modify actions are 
	 * added to this ModifyModel instance.
	 * 
	 * @param model the ScriptBoxModel holding the boxes
	 * @param isNonArrayOnly if set to true, only non-array indices 
	 * are added to this model
	 * @param array an array of index values of ScriptBoxes to be considered
	 */
	private void setupModel(ScriptBoxModel model, boolean isNonArrayOnly, int[] array)
	{
		List actionList = null;
		ScriptBoxModel sModel = null;
		
		for (int i = 0; i < array.length; i++)
		{
			VScriptBox box = model.getBoxAt(array[i]);
			if (box instanceof ScriptBox)
			{
				// Read all actions from the TreeModel
				if ((((ScriptBox)box).getType() == 0) || 
				    (((ScriptBox)box).getType() == 2))
				{
					actionList = ((ScriptBox)box).getTreeModel().getAllActions();
				}
				else if (((ScriptBox)box).getType() == 1)
				{
					// A call script box has no actions of its own; its child model is searched.
					actionList = null;
					sModel = ((ScriptBox)box).getChildScriptBoxModel();
					// Don't revisit model if it does not exist or is empty
					if (sModel != null)
					{
						if (sModel.size() > 0)
						{
					    	// Process the BoxModel to search for 
							// Modify Actions from here recursively.
							int[] indexList = new int[sModel.size()];
							for (int j = 0; j < indexList.length; j++)
							{
								indexList[j] = j;
							}						
							// The recursion uses the child model, so the indices refer to sModel
							// and not to the outer model.
							setupModel(sModel, isNonArrayOnly, indexList);							
						}				
					}
				}
			}
			else if (box instanceof InterfaceBox)
			{
				// Read all actions from the InterfaceModel
				actionList = ((InterfaceBox)box).getDataModel().getInputData().getAllData();
			}
			else
			{
				actionList = null;
			}
			
			if (actionList != null)
			{
				for (int j = 0; j < actionList.size(); j++)
				{
					if (actionList.get(j) instanceof ModifyAction)
					{
						ModifyAction action = (ModifyAction)actionList.get(j);
						
						if (isNonArrayOnly)
						{
							if (!action.isArray())
							{
								// Rows go through addData by name. What happens when a name
								// repeats depends on IOModel.
								addData(action.getName(), action);
							}
						}
						else
						{
							addData(action.getName(), action);
						}
					}
				}
			}
		}
	}
}
