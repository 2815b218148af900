/*
 * Shows an execute action in the tree, taking its name from the action's executable name, and does
 * not support renaming.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;
import vdoc.vscript.scriptactions.ExecuteAction;

public class ExecuteTreeNode extends ActionTreeNode {

	/**
	 * The normal icon and the expanded icon are separate instances loaded from the same resource.
	 */
	public ExecuteTreeNode(ExecuteAction action) {
		super();
		setUserObject(action);
		String iconName = InterUtil.getIconName("ExeS");
		setIcon(new ImageIcon(getClass().getResource(iconName)));
		setExpandedIcon(new ImageIcon(getClass().getResource(iconName)));
	}

	public String getName() {
		return ((ExecuteAction)getUserObject()).getExeName();
	}

	/**
	 * Renaming is ignored, so when the cell editor stops, the node keeps showing the executable
	 * name.
	 */
	public void setName(String string) {
		return;
	}
	
	public JLabel getNameLabel() {
		return ((ExecuteAction)getUserObject()).getNameLabel();
	}
}
