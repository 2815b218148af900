package vdoc.vscript.util;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.vscript.Defs;
import vdoc.vscript.data.IfBoxModel;
import vdoc.vscript.data.LoopBoxModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.TransferAction;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.xml.DOMBuilder;
import vdoc.xml.DOMUtil;
import vdoc.xml.NonValidatingDOMParser;

/**
 * Helper for laying out, connecting, counting, walking and loading script boxes; box positions are
 * indexes into a ScriptBoxModel.
 */
public class ScriptUtil
{
	/**
	 * Auto connect these VScriptElements.
	 */
	public void autoConnectScriptElements(Controller controller,
										  ScriptBoxModel model,
										  int[] selectedBoxes)
	{
		// Assess whether the model contains an 'If' or 'Loop' box.
		// Create an error if so.
		if(model == null)
		{
			return;
		}

		// Auto connect stops before changing anything if any box in the whole model, not just the
		// selection, is an If or a Loop.
		for(int i = 0;i < model.size();i++)
		{
			if(model.getBoxAt(i) instanceof IfBox)
			{
				JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
										  InterUtil.getVscriptString("AutoConnect_With_If_Element_Message"),
										  InterUtil.getVscriptString("Information_Message"),
										  JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			if(model.getBoxAt(i) instanceof LoopBox)
			{
				JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
										  InterUtil.getVscriptString("AutoConnect_With_Loop_Element_Message"),
										  InterUtil.getVscriptString("Information_Message"),
										  JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		// Assess whether the selected boxes are only partially connected.
		// Give a warning message to the user indicating that those
		// connections will be lost during Autoconnect.
		if(isPartiallyConnected(model, selectedBoxes))
		{
			int choice = JOptionPane.showConfirmDialog(Controller.getVScriptGUI(),
								               InterUtil.getVscriptString("AutoConnect_With_Connections_Message"),
								               InterUtil.getVscriptString("Warning_Message"),
									           JOptionPane.YES_NO_OPTION,
									           JOptionPane.WARNING_MESSAGE);
			if(choice != JOptionPane.YES_OPTION)
			{
				return;
			}
		}

		// Chains the boxes in model order, 0→1→2 and so on, so a model of n boxes gets n-1 new
		// lines; a failed connection is skipped and the rest still go on.
		for(int i = 0;i < model.size() - 1;i++)
		{
			try
			{
				model.addConnection(1, model.getBoxAt(i), model.getBoxAt(i + 1));
			}
			catch(Exception e)
			{
			}
		}

		// Marked unsaved even when every connection failed.
		controller.setSaved(false);
		controller.getScriptCanvas().repaint();
	}

	/*
	 * Count the number of extract actions.
	 */
	public int countExtractActions(boolean countArrays, ScriptBoxModel model, int[] selectedBoxes)
	{
		int extractActions = 0;

		if(model == null || selectedBoxes == null)
		{
			return extractActions;
		}

		List modifyActions = null;
		VScriptBox box = null; // current script box.

		for(int i = 0;i < selectedBoxes.length;i++)
		{
			box = model.getBoxAt(selectedBoxes[i]);

			if(box instanceof ScriptBox)
			{
				// Count how many extract actions the box contains.
				if(((ScriptBox)box).getType() == 0)
				{
					modifyActions = ((ScriptBox)box).getTreeModel().getAllActions();

					for(int j = 0;j < modifyActions.size();j++)
					{
						if(modifyActions.get(j) instanceof ExtractAction)
						{
							// With countArrays each extract action counts as its array length, so
							// an action of length 4 adds 4; without it each adds 1.
							extractActions += countArrays ? ((DataAction)modifyActions.get(j)).getArrayLength() : 1;
						}
						else if(modifyActions.get(j) instanceof ExecuteAction)
						{
							// An execute action counts as one extract only when it extracts its
							// return value, and it is never scaled by array length.
							if(((ExecuteAction)modifyActions.get(j)).isExtractReturn())
							{
								extractActions += 1;
							}
						}
					}
				}
				else if(((ScriptBox)box).getType() == 1)
				{
					ScriptBoxModel boxModel = ((ScriptBox)box).getChildScriptBoxModel();

					if(boxModel != null && boxModel.size() > 0)
					{
						int[] allBoxes = new int[boxModel.size()];

						for(int j = 0;j < allBoxes.length;j++)
						{
							allBoxes[j] = j;
						}

						extractActions += countExtractActions(countArrays, boxModel, allBoxes);
					}
				}
			}
			else if(box instanceof InterfaceBox)
			{
				// Interface boxes count extracts from their response data.
				extractActions += ((InterfaceBox)box).getDataModel().getRespData().countExtractActions(countArrays);
			}
		}

		return extractActions;
	}

	/**
	 * Count the number of acts that modify variables.
	 */
	public int countModifyActions(boolean countArrays,
								  ScriptBoxModel model,
								  int[] selectedBoxes)
	{
		int modifyActions = 0; // The number of modify actions.

		if(model == null || selectedBoxes == null)
		{
			return modifyActions;
		}

		List modifyActs = null;
		VScriptBox box = null; // current script box.

		for(int i = 0;i < selectedBoxes.length;i++)
		{
			box = model.getBoxAt(selectedBoxes[i]);

			if(box instanceof ScriptBox)
			{
				// Count how many modify actions the box contains.
				if(((ScriptBox)box).getType() == 0 ||
				   ((ScriptBox)box).getType() == 2)
				{
					modifyActs = ((ScriptBox)box).getTreeModel().getAllActions();

					for(int j = 0;j < modifyActs.size();j++)
					{
						if(modifyActs.get(j) instanceof ModifyAction)
						{
							modifyActions += countArrays ? ((DataAction)modifyActs.get(j)).getArrayLength() : 1;
						}
					}
				}
				else if(((ScriptBox)box).getType() == 1)
				{
					ScriptBoxModel boxModel = ((ScriptBox)box).getChildScriptBoxModel();

					if(boxModel != null && boxModel.size() > 0)
					{
						int[] allBoxes = new int[boxModel.size()];

						for(int j = 0;j < allBoxes.length;j++)
						{
							allBoxes[j] = j;
						}

						modifyActions += countModifyActions(countArrays, boxModel, allBoxes);
					}
				}
			}
			else if(box instanceof InterfaceBox)
			{
				// Interface boxes count modify and transfer actions from their input data.
				modifyActions += ((InterfaceBox)box).getDataModel().getInputData().countModifyActions(countArrays);
			}
		}

		return modifyActions;
	}

	/**
	 * Count the number of acts that transfer variables.
	 */
	public int countTransferActions(boolean countArrays,
									ScriptBoxModel model,
									int[] selectedBoxes)
	{
		int transferActions = 0; // The number of transfer actions.

		if(model == null || selectedBoxes == null)
		{
			return transferActions;
		}

		List transferAct = null;
		VScriptBox box = null; // current script box.

		for(int i = 0;i < selectedBoxes.length;i++)
		{
			box = model.getBoxAt(selectedBoxes[i]);

			if(box instanceof ScriptBox)
			{

				// Count how many transfer actions the box contains.
				if(((ScriptBox)box).getType() == 0)
				{
					transferAct = ((ScriptBox)box).getTreeModel().getAllActions();

					for(int j = 0;j < transferAct.size();j++)
					{
						if(transferAct.get(j) instanceof TransferAction)
						{
							transferActions += countArrays ? ((DataAction)transferAct.get(j)).getArrayLength() : 1;
						}
					}
				}
				else if(((ScriptBox)box).getType() == 1)
				{
					ScriptBoxModel boxModel = ((ScriptBox)box).getChildScriptBoxModel();

					if(boxModel != null && boxModel.size() > 0)
					{
						int[] allBoxes = new int[boxModel.size()];

						for(int j = 0;j < allBoxes.length;j++)
						{
							allBoxes[j] = j;
						}

						transferActions += countTransferActions(countArrays, boxModel, allBoxes);
					}
				}
			}
			else if(box instanceof InterfaceBox)
			{
				transferActions += ((InterfaceBox)box).getDataModel().getInputData().countTransferActions(countArrays);
			}
		}

		return transferActions;
	}

	/**
	 * Return all actions (recursively) for the specified ScriptBoxes.
	 */
	public List getActionList(ScriptBoxModel model, int[] selectedBoxes)
	{
		if(model == null || selectedBoxes == null)
		{
			return null;
		}

		List allActionList = new ArrayList();
		List actionList = null;
		VScriptBox box = null; // current script box.

		for(int i = 0;i < selectedBoxes.length;i++)
		{
			box = model.getBoxAt(selectedBoxes[i]);

			if(box instanceof ScriptBox)
			{
				// Collect the actions the box contains.
				if(((ScriptBox)box).getType() == 0)
				{
					actionList = ((ScriptBox)box).getTreeModel().getAllActions();
					allActionList.addAll(actionList);
				}
				else if(((ScriptBox)box).getType() == 1)
				{
					ScriptBoxModel boxModel = ((ScriptBox)box).getChildScriptBoxModel();

					if(boxModel != null && boxModel.size() > 0)
					{
						int[] allBoxes = new int[boxModel.size()];

						for(int j = 0;j < allBoxes.length;j++)
						{
							allBoxes[j] = j;
						}

						actionList = getActionList(boxModel, allBoxes);
						allActionList.addAll(actionList);
					}
				}
			}
			else if(box instanceof InterfaceBox)
			{
				allActionList.addAll(((InterfaceBox)box).getDataModel().getInputData().getAllData());
				allActionList.addAll(((InterfaceBox)box).getDataModel().getRespData().getAllData());
			}
		}

		return allActionList;
	}

	/**
	 * Pull out all script boxes that are connected to the starting script box
	 * NOTE: This is a recursive function.
	 */
	public int[] getConnectedBoxes(ScriptBoxModel model, VScriptBox startBox)
	{
		List connectedBoxes = new ArrayList();

		rcrsvGetConnectedBoxes(model, startBox, connectedBoxes);

		int[] boxes = null;

		if(connectedBoxes.size() > 0)
		{
			boxes = new int[connectedBoxes.size()];

			for(int i = 0;i < boxes.length;i++)
			{
				boxes[i] = ((Integer)connectedBoxes.get(i)).intValue();
			}
		}

		return boxes;
	}

	/**
	 * Pull out all connected paths.
	 * NOTE: This is a recursive function.
	 */
	public int[][] getConnectedPaths(ScriptBoxModel model, VScriptBox startBox)
	{
		List paths = new ArrayList();
		List path = new ArrayList();
		rcrsvGetConnectedPaths(model, startBox, paths, path);

		int[][] boxPaths = null;

		if(paths.size() > 0)
		{
			boxPaths = new int[paths.size()][];

			for(int i = 0;i < boxPaths.length;i++)
			{
				path = (ArrayList)paths.get(i);
				boxPaths[i] = new int[path.size()];

				for(int j = 0;j < boxPaths[i].length;j++)
				{
					boxPaths[i][j] = ((Integer)path.get(j)).intValue();
				}
			}
		}

		return boxPaths;
	}

	/**
	 * Return the script box's next boxes.
	 */
	public VScriptBox[] getNextScriptBoxes(VScriptBox box)
	{
		VScriptBox[] nextBoxes = null;
		List outLines = box.getOutLines();

		if(outLines != null && outLines.size() > 0)
		{
			nextBoxes = new VScriptBox[outLines.size()];

			for(int i = 0;i < outLines.size();i++)
			{
				nextBoxes[i] = ((ScriptLine)outLines.get(i)).getEndBox();
			}
		}

		return nextBoxes;
	}

	/**
	 * Pull get the script boxes connected to the starting ScriptBox.
	 */
	public int[] getPrevConnectedBoxes(ScriptBoxModel model, VScriptBox startBox, boolean allRoads)
	{
		List connectedBoxes = new ArrayList();
		List roads = new ArrayList();
		rcrsvGetPrevConnectedBoxes(model, startBox, connectedBoxes, roads);

		int[] boxes = null;

		if(connectedBoxes.size() > 0)
		{
			connectedBoxes.remove(0); // Remove the starting box from the list.

			if(allRoads)
			{
				// If there are more than one roads, then keep
				// only those that exist in ALL roads.
				int size = 0;
				// A box counts as common only when every road contains it, so count must equal
				// roads.size().
				int count = 0; // number of times a box appears in each road.
				int[] commonBoxes = new int[connectedBoxes.size()]; // A temporary storage location.

				for(int i = 0;i < connectedBoxes.size();i++)
				{
					count = 0;

					for(int j = 0;j < roads.size();j++)
					{
						if(((ArrayList)roads.get(j)).contains(connectedBoxes.get(i)))
						{
							count++;
						}
					}

					if(count == roads.size())
					{
						commonBoxes[size++] = ((Integer)connectedBoxes.get(i)).intValue();
					}
				}

				boxes = new int[size];

				for(int i = 0;i < size;i++)
				{
					boxes[i] = commonBoxes[i];
				}
			}
			else
			{
				boxes = new int[connectedBoxes.size()];

				for(int i = 0;i < boxes.length;i++)
				{
					boxes[i] = ((Integer)connectedBoxes.get(i)).intValue();
				}
			}
		}

		return boxes;
	}

	/**
	 * Return the script box's previous boxes.
	 */
	public VScriptBox[] getPrevScriptBoxes(VScriptBox box)
	{
		VScriptBox[] prevBoxes = null;
		List inLines = box.getInLines();

		if(inLines != null && inLines.size() > 0)
		{
			prevBoxes = new VScriptBox[inLines.size()];

			for(int i = 0;i < inLines.size();i++)
			{
				prevBoxes[i] = ((ScriptLine)inLines.get(i)).getStartBox();
			}
		}

		return prevBoxes;
	}

	/**
	 * Return the first selected box in the ScriptBoxModel.
	 */
	public VScriptBox getSelectedBox(ScriptBoxModel model)
	{
		if(model == null)
		{
			return null;
		}

		for(int i = 0;i < model.size();i++)
		{
			if(model.getBoxAt(i).isSelected())
			{
				return model.getBoxAt(i);
			}
		}

		return null;
	}

	/**
	 * Return the first selected object in the ScriptBoxModel.
	 */
	public Object getSelectedObject(ScriptBoxModel model)
	{
		if(model == null)
		{
			return null;
		}

		for(int i = 0;i < model.size();i++)
		{
			if(model.getBoxAt(i).isSelected())
			{
				return model.getBoxAt(i);
			}
		}

		for(int i = 0;i < model.getLineModel().size();i++)
		{
			if(model.getLineModel().getScriptLineAt(i).isSelected())
			{
				return model.getLineModel().getScriptLineAt(i);
			}
		}

		return null;
	}

	/*
	 * Return the name of the script element.
	 */
	public String getVScriptBoxName(VScriptBox box)
	{
		String str = null; // The name of the script element.

		if(box == null)
		{
			return str;
		}

		if(box instanceof ScriptBox)
		{
			str = ((ScriptBox)box).getName();
		}
		else if(box instanceof StopBox)
		{
			str = InterUtil.getVscriptString("Stop");
		}
		else if(box instanceof IfBox)
		{
			str = InterUtil.getVscriptString("If");
		}
		else if(box instanceof LoopBox)
		{
			str = InterUtil.getVscriptString("Loop");
		}
		else if(box instanceof InterfaceBox)
		{
			str = ((InterfaceBox)box).getName();
		}
		else
		{
			// Any box type not listed here is rejected with a runtime exception instead of
			// returning a name.
			throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
										  box.toString()));
		}

		return str;
	}

	/*
	 * Return true if these rows are a continuous path; false otherwise.
	 */
	public boolean isConnected(ScriptBoxModel model, int[][] boxes)
	{
		boolean connected = false;
		VScriptBox box = null; // the last box in the current route.

		if(model == null || boxes == null)
		{
			return connected;
		}

		for(int i = 0;i < boxes.length;i++)
		{
			box = model.getBoxAt(boxes[i][boxes[i].length - 1]);

			if(box instanceof StopBox ||
			   (box instanceof ScriptBox && ((ScriptBox)box).isEndTermBox()))
			{
				// If this end path ends in a 'Stop' or is an
				// end term analysis script element, then
				// we are fine.
				connected = true;
			}
			else
			{
				// This path does not end with a 'Stop', which means
				// a user has forgotten to provide a script box that
				// ends in termination (or forgotten to provide a 'Stop'
				// element.  Thus change the connected variable to
				// false and return false. We are FINITO!!!
				connected = false;
				break;
			}
		}

		return connected;
	}

	/*
	 * Return true if these boxes are fully connected; false otherwise.
	 */
	public boolean isFullyConnected(ScriptBoxModel model, int[] selectedBoxes)
	{
		boolean fullyConnected = false;

		if(model == null || selectedBoxes == null)
		{
			return fullyConnected;
		}

		if(selectedBoxes.length == model.size())
		{
			fullyConnected = true;
		}

		return fullyConnected;
	}

	/*
	 * Returns true if these boxes are connected but not all
	 * of them; false otherwise.
	 */
	public boolean isPartiallyConnected(ScriptBoxModel model, int[] selectedBoxes)
	{
		boolean isConnected = false;

		if(model == null || selectedBoxes == null)
		{
			return isConnected;
		}

		if(selectedBoxes.length > 1)
		{
			isConnected = true;
		}

		return isConnected;
	}

	/*
	 * Arrange script elements in a horizontal configuration
	 * so that it looks pretty.
	 */
	public void organizeHorizontally(Controller controller,
									 ScriptBoxModel model,
									 int[] selectedBoxes,
									 int[][] routes)
	{
		if(model == null)
		{
			return;
		}

		if(isPartiallyConnected(model, selectedBoxes) &&
		   !isConnected(model, routes))
		{
			String title = "Information Message";
			String[] messages = {"You can only organize the script if all or none",
								 "of the script elements are connected.  The current",
								 "script is partially connected."};
			JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
										  messages,
										  title,
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Rectangle rect = controller.getScriptCanvas().getVisibleRect();
		int width = rect.width; // total length.
		int x = 0; // x-position.

		// Pull out the space between the first and last script box.
		int spacing = (width - 20 - model.getBoxAt(model.size() - 1).getBounds().width) / Math.max(1, model.size() - 1);

		// Set up the first x-positon.
		x += 10;

		for(int i = 0;i < model.size();i++)
		{
			Rectangle r = model.getBoxAt(i).getBounds();
			// Every box is centred vertically on the middle of the visible area.
			double middle = (rect.y + rect.height / 2.0);
			int offsetX = x - r.x;
			int offsetY = (int)(middle - (r.height / 2) - r.y);
			x += spacing;

			// Boxes are placed in model order, not in route order.
			model.getBoxAt(i).translate(offsetX, offsetY);
			controller.setSaved(false);
		}

		controller.getScriptCanvas().repaint();
	}

	/*
	 * Arrange the script elements in a vertical configuration
	 * so that it looks pretty.
	 */
	public void organizeVertically(Controller controller,
								   ScriptBoxModel model,
								   int[] selectedBoxes,
								   int[][] routes)
	{
		int offset = 10;

		if(model == null || selectedBoxes == null)
		{
			return;
		}

		if(isPartiallyConnected(model, selectedBoxes))
		{
			// Assess whether these boxes contain an 'If' or if this is
			// a 'partially' connected route.  You can only organize
			// vertically if all or none of the boxes are a continuous route.
			boolean containsIfElement = false;
			boolean containsLoopElement = false;

			// Stops at the first If or Loop found, since either one is enough to refuse the
			// layout.
			for(int i = 0;i < selectedBoxes.length;i++)
			{
				if(model.getBoxAt(selectedBoxes[i]) instanceof IfBox)
				{
					containsIfElement = true;
					break;
				}

				if(model.getBoxAt(selectedBoxes[i]) instanceof LoopBox)
				{
					containsLoopElement = true;
					break;
				}
			}

			if(!isConnected(model, routes) || containsIfElement || containsLoopElement)
			{
				String message = InterUtil.getVscriptString("Organize_All_or_None_Connect_Message");
				String title = InterUtil.getVscriptString("Information_Message");
				JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
											  message,
											  title,
											  JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		Rectangle rect = controller.getScriptCanvas().getVisibleRect();
		int height = 0;
		int offsetX = 0;
		int offsetY = 0;

		// This is suppose to make elements in a circled path appear pretty.
		if(isConnected(model, routes))
		{
			// A connected layout divides the free height by the number of lines, not boxes, and
			// places only the selected boxes, in selection order.
			int spacing = (rect.height - (2 * offset) - model.getBoxAt(model.size() - 1).getBounds().height) / model.getLineModel().size();
			height = offset;
			VScriptBox box = null;

			for(int i = 0;i < selectedBoxes.length;i++)
			{
				box = model.getBoxAt(selectedBoxes[i]);
				Rectangle r = box.getBounds();
				// Centres each box horizontally on the visible area.
				offsetX = (int)((rect.x + (rect.width / 2.0)) - (r.width / 2.0) - r.x);
				offsetY = height - r.y;

				height += spacing;
				box.translate(offsetX, offsetY);
			}
		}
		else
		{
			height = rect.height - (2 * offset);
			// Without a connected route every box in the model is stacked in model order, keeping
			// 10 pixels top and bottom and room for the last box.
			int spacing = (height - model.getBoxAt(model.size() - 1).getBounds().height) / Math.max(1, model.size() - 1);
			height = offset;

			for(int i = 0;i < model.size();i++)
			{
				Rectangle r = model.getBoxAt(i).getBounds();
				offsetX = (int)((rect.x + (rect.width / 2.0)) - (r.width / 2) - r.x);
				offsetY = height - r.y;

				height += spacing;
				model.getBoxAt(i).translate(offsetX, offsetY);
			}
		}

		controller.setSaved(false);
		controller.getScriptCanvas().repaint();
	}

	/**
	 * Find all of the boxes that exists in a continuous path from
	 * the starting ScriptBox.
	 * NOTE: This is a recursive function.
	 */
	private void rcrsvGetConnectedBoxes(ScriptBoxModel model, VScriptBox startBox, List connectedBoxes)
	{
		VScriptBox[] nextBoxes = null;

		// Add the start box's index.
		connectedBoxes.add(new Integer(model.indexOf(startBox)));

		// Get the starting script box's next boxes.  Add a 'Loop' box
		// only if it leads back to a box that is already connected.
		nextBoxes = getNextScriptBoxes(startBox);

		if(nextBoxes != null)
		{
			for(int i = 0;i < nextBoxes.length;i++)
			{
				// A Loop box is only taken when its single next box is already collected, meaning
				// it closes a cycle; the walk never goes through a Loop.
				if(nextBoxes[i] instanceof LoopBox)
				{
					VScriptBox[] tmpNextBoxes = getNextScriptBoxes(nextBoxes[i]);

					if(tmpNextBoxes != null && tmpNextBoxes.length == 1)
					{
						if(connectedBoxes.contains(new Integer(model.indexOf(tmpNextBoxes[0]))))
						{
							connectedBoxes.add(new Integer(model.indexOf(nextBoxes[i])));
						}
					}
				}
			}

			// Get the connected boxes for all of the next boxes
			// that are not a 'Loop'.
			for(int i = 0;i < nextBoxes.length;i++)
			{
				// Already collected boxes are skipped, which stops endless recursion on cycles.
				if(!(nextBoxes[i] instanceof LoopBox) &&
				   !connectedBoxes.contains(new Integer(model.indexOf(nextBoxes[i]))))
				{
					rcrsvGetConnectedBoxes(model, nextBoxes[i], connectedBoxes);
				}
			}
		}
	}

	/**
	 * Return an array of all paths from the starting ScriptBox.
	 * NOTE: This is a recursive function.
	 */
	private void rcrsvGetConnectedPaths(ScriptBoxModel model, VScriptBox startBox, List paths, List path)
	{
		VScriptBox[] nextBoxes = null;
		int c = 0; // The index in the path that a 'Loop' box leads back to.
		int size = 0;
		boolean prepared = false; // True if the current path ends here.

		path.add(new Integer(model.indexOf(startBox)));

		nextBoxes = getNextScriptBoxes(startBox);

		if(nextBoxes != null)
		{
			// Loops are keyed by the negative of the path index they lead back to, so the TreeMap
			// visits the loop that returns to the latest box in the path first. Two loops
			// returning to the same index share a key, and only the later one is kept.
			TreeMap map = new TreeMap();

			for(int i = 0;i < nextBoxes.length;i++)
			{
				// Order the 'Loop' boxes by how far back in
				// the path they lead.
				if(nextBoxes[i] instanceof LoopBox)
				{
					c = getStartIndexInPath(model, (LoopBox)nextBoxes[i], path);
					map.put(new Integer(-c), nextBoxes[i]);
				}
			}

			Iterator it = map.keySet().iterator();
			LoopBox loopBox = null;
			VScriptBox[] loopNextBoxes = null;

			while(it.hasNext())
			{
				loopBox = (LoopBox)map.get(it.next());
				path.add(new Integer(model.indexOf(loopBox)));
				loopNextBoxes = getNextScriptBoxes(loopBox);

				// A loop whose single next box is already in the path closes a cycle; anything
				// else ends the path at this loop.
				if(loopNextBoxes == null || loopNextBoxes.length != 1 ||
				   !path.contains(new Integer(model.indexOf(loopNextBoxes[0]))))
				{
					// The Loop box does not go back to an existing
					// element so back out.
					prepared = true;
					break;
				}
			}

			if(!prepared)
			{
				// Handle anything other than a 'Loop'.
				// At this point we may be moving away from and
				// revisiting this element.
				for(int i = 0;i < nextBoxes.length;i++)
				{
					// The path length is recorded before each branch so the next sibling branch
					// can start from the same prefix.
					size = path.size();

					if(nextBoxes[i] instanceof LoopBox)
					{
						// Ignore.
					}
					else
					{
						// Reaching a box already in the path closes a cycle; the repeated index is
						// added once and the path is ended.
						if(path.contains(new Integer(model.indexOf(nextBoxes[i]))))
						{
							// We are dealing with a box that already
							// appears in the path, so the path ends here.
							path.add(new Integer(model.indexOf(nextBoxes[i])));
							prepared = true;
							size++;
						}
						else
						{
							rcrsvGetConnectedPaths(model, nextBoxes[i], paths, path);
						}

						// Copies only the shared prefix into a new list, so a path already stored
						// in paths is not changed by later branches.
						List tmpPath = new ArrayList();

						for(int j = 0;j < size;j++)
						{
							tmpPath.add(path.get(j));
						}

						path = tmpPath; // Do an equal when using manual references.
					}
				}
			}
		}

		// A path is stored only at a dead end, with no next boxes, or where a cycle or loop ends
		// it.
		if(nextBoxes == null || prepared)
		{
			paths.add(path);
		}
	}

	/**
	 * Collect the boxes that lead to the starting ScriptBox, along with
	 * every road that leads there.
	 * NOTE: This is a recursive function.
	 */
	private void rcrsvGetPrevConnectedBoxes(ScriptBoxModel model, VScriptBox startBox, List connectedBoxes, List roads)
	{
		int currentRoad = 0;
		VScriptBox[] prevBoxes = null;

		// Add the start box's index.
		if(!connectedBoxes.contains(new Integer(model.indexOf(startBox))))
		{
			connectedBoxes.add(new Integer(model.indexOf(startBox)));
		}

		// Add this box's index to the current's road master road.
		currentRoad = roads.size() - 1;

		if(currentRoad < 0)
		{
			roads.add(new ArrayList());
			currentRoad = 0;
		}

		((ArrayList)roads.get(currentRoad)).add(new Integer(model.indexOf(startBox)));
		// The road length after adding this box; every branch after the first copies this prefix.
		int size = ((ArrayList)roads.get(currentRoad)).size();

		// Get the starting script box's previous boxes.
		prevBoxes = getPrevScriptBoxes(startBox);

		if(prevBoxes != null)
		{
			// Get the connected boxes for all of the previous boxes
			// that are not a 'Loop'.
			for(int i = 0;i < prevBoxes.length;i++)
			{
				// Loop boxes are never followed backwards, which keeps cycles made by loops from
				// recursing forever.
				if(!(prevBoxes[i] instanceof LoopBox))
				{
					// The first previous box goes on extending the current road. Each later one
					// gets a copy of the prefix up to this box, added as a new last road, so
					// branches do not share one list.
					if(i > 0)
					{
						// Duplicate the current route.  If not then you will run into
						// mucho problems.  If you have ever run into a business that
						// only allows one exit entrance then you know what I mean.
						// At any rate, this is a tricky area.  Don't screw up!
						List tmpList = new ArrayList();

						for(int j = 0;j < size;j++)
						{
							tmpList.add(new Integer(((Integer)((ArrayList)roads.get(currentRoad)).get(j)).intValue()));
						}

						roads.add(tmpList);
					}

					rcrsvGetPrevConnectedBoxes(model, prevBoxes[i], connectedBoxes, roads);
				}
			}
		}
	}

	/*
	 * Handle exceptions.
	 */
	private void handleException(Throwable e)
	{
		ProcessException pe = new ProcessException(e);
	}

	/*
	 * Save the serialized VScriptElement as an XML document.
	 */
	public void saveBox(String fileName, VScriptBox box)
	{
		Document doc = null; // The XML document tree.

		try
		{
			// Looks up the Xerces DOM implementation by name; if it cannot be created, nothing is
			// written.
			doc = (Document)Class.forName("org.apache.xerces.dom.DocumentImpl").newInstance();
		}
		catch(Exception e)
		{
			handleException(e);
			return;
		}

		// The root carries the element name and product version, which loadBox checks.
		Element rootNode = DOMUtil.createRootNode(doc, "VSElement",
												  Defs.ELEMENT_NAME,
												  Defs.PRODUCT_VERSION);

		rootNode.appendChild(box.box2XML(doc));

		doc.appendChild(rootNode);

		DOMBuilder builder = new DOMBuilder();
		builder.printDOMTree(fileName, doc);
	}

	/*
	 * Load the XML document and make it the SCRIPT ELEMENT.
	 */
	public VScriptBox loadBox(Controller controller,
							  String fileName,
							  int point1,
							  int point2)
	{
		NonValidatingDOMParser parser = new NonValidatingDOMParser();
		Document doc = null; // This is the XML file.
		VScriptBox box = null;

		try
		{
			// Parse the file.
			doc = parser.parse(fileName);

			try
			{
				// Get the product name and version number for this edition.
				NodeList product = doc.getElementsByTagName("Product");
				String name = DOMUtil.readStringNode(product.item(0), "Name");
				String version = DOMUtil.readStringNode(product.item(0), "Version");
				// A missing or unparseable document version counts as 0.0, so it always passes the
				// version check.
				double currentVersion = Double.valueOf(Defs.PRODUCT_VERSION).doubleValue();
				double docVersion = 0.0;

				try
				{
					docVersion = Double.valueOf(version).doubleValue();
				}
				catch(Exception e)
				{
					docVersion = 0.0;
				}

				// Files from another product name, or written by a newer version than this one,
				// are rejected. A missing Product node or Name also ends up here, through the
				// exception.
				if(!name.equalsIgnoreCase(Defs.ELEMENT_NAME) ||
				   currentVersion < docVersion)
				{
					// The document's product name is incorrect or
					// its version number is too high.  Throw an error.
					throw new Exception();
				}
			}
			catch(Exception pe)
			{
				JOptionPane.showMessageDialog(controller == null ? null : Controller.getVScriptGUI(),
									 InterUtil.formatString(InterUtil.getVscriptString("Invalid_File_Message"),
									 						Defs.PRODUCT),
									 InterUtil.getVscriptString("Error_Message"),
									 JOptionPane.ERROR_MESSAGE);
				return null;
			}

			// Retrieve a list of all 'element' nodes.
			NodeList vsElements = doc.getElementsByTagName("ScriptElement");

			// Build the box from the first element that loads.
			int numElements = vsElements.getLength();
			Element element = null;
			String type = null; // The type of script box.

			// The first ScriptElement that loads is returned. Elements of an unknown type, or ones
			// that fail to load, are passed over, and null is returned if none loads.
			for(int i = 0;i < numElements;i++)
			{
				element = (Element)vsElements.item(i);

				try
				{
					// Determine what type of script element we are dealing with.
					type = DOMUtil.readStringNode(element, "Type");

					if(type.equals("Analysis"))
					{
						// Analysis elements become type 0 script boxes.
						box = new ScriptBox(controller,
											controller.getScriptCanvas(),
											0);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("If"))
					{
						box = new IfBox(controller, controller.getScriptCanvas(), point1, point2);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("Stop"))
					{
						box = new StopBox(controller, controller.getScriptCanvas(), point1, point2);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("Loop"))
					{
						box = new LoopBox(controller, controller.getScriptCanvas(), point1, point2);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("Interface"))
					{
						box = new InterfaceBox(controller, controller.getScriptCanvas(), 1);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
				}
				catch(Exception e)
				{
					// Ignore.  Suppress is better then express.
				}
			}
		}
		catch(Exception e)
		{
			handleException(e);
			return null;
		}

		return box;
	}

	/*
	 * Load the XML document and make it the SCRIPT ELEMENT.
	 */
	public VScriptBox loadBox(Controller controller,
							  String fileName,
							  int point1,
							  int point2,
							  ScriptBox parent)
	{
		NonValidatingDOMParser parser = new NonValidatingDOMParser();
		Document doc = null; // This is the XML file.
		VScriptBox box = null;

		try
		{
			// Parse the file.
			doc = parser.parse(fileName);

			try
			{
				// Get the product name and version number for this edition.
				NodeList product = doc.getElementsByTagName("Product");
				String name = DOMUtil.readStringNode(product.item(0), "Name");
				String version = DOMUtil.readStringNode(product.item(0), "Version");
				double currentVersion = Double.valueOf(Defs.PRODUCT_VERSION).doubleValue();
				double docVersion = 0.0;

				try
				{
					docVersion = Double.valueOf(version).doubleValue();
				}
				catch(Exception e)
				{
					docVersion = 0.0;
				}

				if(!name.equalsIgnoreCase(Defs.ELEMENT_NAME) ||
				   currentVersion < docVersion)
				{
					// The document's product name is incorrect or
					// its version number is too high.  Throw an error.
					throw new Exception();
				}
			}
			catch(Exception pe)
			{
				JOptionPane.showMessageDialog(controller == null ? null : Controller.getVScriptGUI(),
									 InterUtil.formatString(InterUtil.getVscriptString("Invalid_File_Message"),
									 						Defs.PRODUCT),
									 InterUtil.getVscriptString("Error_Message"),
									 JOptionPane.ERROR_MESSAGE);
				return null;
			}

			// Retrieve a list of all 'element' nodes.
			NodeList vsElements = doc.getElementsByTagName("ScriptElement");

			// Build the box from the first element that loads.
			int numElements = vsElements.getLength();
			Element element = null;
			String type = null; // The type of script box.

			for(int i = 0;i < numElements;i++)
			{
				element = (Element)vsElements.item(i);

				try
				{
					// Determine what type of script element we are dealing with.
					type = DOMUtil.readStringNode(element, "Type");

					if(type.equals("Analysis"))
					{
						box = new ScriptBox(controller,
											controller.getScriptCanvas(), 
											0,
											parent);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("If"))
					{
						box = new IfBox(controller, controller.getScriptCanvas(), point1, point2);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("Stop"))
					{
						box = new StopBox(controller, controller.getScriptCanvas(), point1, point2);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("Loop"))
					{
						box = new LoopBox(controller, controller.getScriptCanvas(), point1, point2);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
					else if(type.equals("Interface"))
					{
						box = new InterfaceBox(controller, controller.getScriptCanvas(), 1, parent);
						box.xml2Box(element, doc, point1, point2);
						return box;
					}
				}
				catch(Exception e)
				{
					// Ignore.  Suppress is better then express.
				}
			}
		}
		catch(Exception e)
		{
			handleException(e);
			return null;
		}

		return box;
	}

	/*
	 * Return a LoopBoxModel.
	 */
	public LoopBoxModel getLoopBoxModel(ScriptBoxModel parentModel, int[][] routes)
	{
		return new LoopBoxModel(parentModel, routes);
	}

	/*
	 * Return a IfBoxModel.
	 */
	public IfBoxModel getIfBoxModel(ScriptBoxModel parentModel)
	{
		return new IfBoxModel(parentModel);
	}

	/*
	 * Return the index of a particular path along ONLY a particular
	 * path (as opposed to the index in which that path exists in our
	 * whole model).
	 */
	private int getStartIndexInPath(ScriptBoxModel model, LoopBox box, List path)
	{
		VScriptBox[] nextBoxes = getNextScriptBoxes(box);

		if(nextBoxes == null)
		{
			return -1;
		}

		int boxIndex = model.indexOf(nextBoxes[0]); // The start box index.
		return path.indexOf(new Integer(boxIndex));
	}

	/*
	 * Return the maximum depth of all action trees for this
	 * selection of script elements.
	 */
	public int getMaxActionTreeDepth(ScriptBoxModel model, int[] selectedBoxes)
	{
		int depth = 1; // The tree depth.
		List treeNodes = null; // The list of treenodes.
		ScriptBoxModel boxModel = null;
		VScriptBox box = null; // The current script box.

		if(model == null || selectedBoxes == null)
		{
			return depth;
		}

		for(int i = 0;i < selectedBoxes.length;i++)
		{
			box = model.getBoxAt(selectedBoxes[i]);

			if(box instanceof ScriptBox)
			{

				// Find the deepest tree node the box contains.
				if(((ScriptBox)box).getType() == 0)
				{
					treeNodes = ((ScriptBox)box).getTreeModel().getAllTreeNodes();

					for(int j = 0;j < treeNodes.size();j++)
					{
						depth = Math.max(depth, ((ActionTreeNode)treeNodes.get(j)).getDepth() + 1);
					}
				}
				else if(((ScriptBox)box).getType() == 1)
				{
					boxModel = ((ScriptBox)box).getChildScriptBoxModel();

					if(boxModel != null && boxModel.size() > 0)
					{
						int[] allBoxes = new int[boxModel.size()];

						for(int j = 0;j < allBoxes.length;j++)
						{
							allBoxes[j] = j;
						}

						depth = Math.max(depth, getMaxActionTreeDepth(boxModel, allBoxes));
					}
				}
			}
		}

		return depth;
	}

	/*
	 * Return the location of an input or output file.  It is looked up:
	 *
	 * 1). as given,
	 * 2). inside the script folder,
	 * 3). inside the script folder under the base folder,
	 * 4). inside the base folder.
	 * 5). Otherwise return null.
	 */
	public static File getIOFile(File baseFolder, File scriptFolder, File inputFile)
	{
		File retFile = null;

		// 1).
		if(inputFile.exists())
		{
			retFile = inputFile;
			return retFile;
		}

		// 2).
		retFile = new File(scriptFolder, inputFile.getPath());

		if(retFile.exists())
		{
			return retFile;
		}

		// 3).
		File tmpFile = new File(baseFolder, scriptFolder.getPath());
		File expFile = new File(tmpFile, inputFile.getPath());

		if(expFile.exists())
		{
			return expFile;
		}

		// 4).
		tmpFile = new File(baseFolder, inputFile.getPath());

		if(tmpFile.exists())
		{
			return tmpFile;
		}

		// 5).
		return null;
	}
}
