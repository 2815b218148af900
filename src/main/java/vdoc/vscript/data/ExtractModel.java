package vdoc.vscript.data;

import java.util.List;

import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.util.ScriptUtil;

/**
 * This will hold the data to be utilized elsewhere during execution.
 * This is a minimalist data holder for export from ScriptBox and is used
 * during execution to plug in data, i.e. selections and replacements
 * during modification
 */

public class ExtractModel extends IOModel
{
	/** 
	 * Initialize the ExtractModel.
	 */
	public ExtractModel(ScriptBoxModel boxModel, boolean  isArray)
	{
		ScriptUtil util = new ScriptUtil();
		int[] connected = util.getConnectedBoxes(boxModel, boxModel.getBoxAt(0));
		if( connected==null )
			return;

		setupModel(boxModel, isArray, connected);
	}

	/** 
	 * Initialize the ExtractModel.
	 */
	public ExtractModel(ScriptBoxModel boxModel, VScriptBox box, boolean isArray, boolean last_connected)
	{
		ScriptUtil util = new ScriptUtil();
		// Boxes arrive walking backwards from the box. They are reversed so data is added in
		// execution order.
		int[] connected = util.getPrevConnectedBoxes(boxModel, box, last_connected);
		if( connected==null )
			return;
		
		//reverse the order of the connected boxes
		int[] dataBoxes = new int[connected.length];
		for(int i=0; i<connected.length; i++)
			dataBoxes[i] = connected[connected.length-1-i];
		
		setupModel(boxModel, isArray, dataBoxes);
	}
	
	private void setupModel(ScriptBoxModel boxModel, boolean isArray, int[] connected)
	{
		List dataSet = null;

		for(int i=0; i<connected.length; i++)
		{
			VScriptBox box = boxModel.getBoxAt(connected[i]);
			// A call script box has no actions of its own and recurses into its child model.
			if ( box instanceof ScriptBox )
			{
				// type 0: script box, type 1: call script box
				if (((ScriptBox)box).getType()==0 )
				{
					dataSet = ((ScriptBox)box).getTreeModel().getAllActions();
				}
				else if (((ScriptBox)box).getType()==1)
				{
					dataSet = null;
					ScriptBoxModel callModel = ((ScriptBox)box).getChildScriptBoxModel();
					if(callModel!=null)
					{
						int[] connectList = null;
						if( callModel.size() > 0 )
						{
							connectList = new int[callModel.size()];

							//process the child boxes in their model order
							for(int p=0; p<connectList.length; p++)
								connectList[p] = p;

							setupModel(callModel, isArray, connectList);
						}
					}
				}
			}
			else if ( box instanceof InterfaceBox )
			{
				dataSet = ((InterfaceBox)box).getDataModel().getRespData().getAllData();
			}
			else  //has no ScriptTreeNode
				dataSet = null;

			if(dataSet!=null)
			{
				for(int j=0; j<dataSet.size(); j++)
				{
					//Search for extraction
					if( dataSet.get(j) instanceof ExtractAction )
					{
						ExtractAction eBase =	(ExtractAction)dataSet.get(j);
						// In array mode only non-array extractions are collected. Otherwise every
						// extraction is collected. Duplicate names are handled by addData.
						if( isArray && (((ExtractAction)dataSet.get(j)).isArray()==false) )
							addData(eBase.getName(), eBase);
						else if( isArray==false )
							addData(eBase.getName(), eBase);
					}
					else if ( (dataSet.get(j) instanceof ExecuteAction) && (((ExecuteAction)dataSet.get(j)).isExtractReturn()) )
					{
						ExecuteAction eBase =	(ExecuteAction)dataSet.get(j);
						addData(eBase.getName(), eBase);
					}
				}
			}
		}
	}
}
