/*
 * Shows a file-open action as a node that is never a leaf, with separate closed and open icons and
 * a name taken from the action's file name.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;
import vdoc.vscript.scriptactions.FileOpenAction;

public class FileOpenTreeNode extends ActionTreeNode {

	public FileOpenTreeNode(FileOpenAction action) {
		super();
		setUserObject(action);
		String iconName = InterUtil.getIconName("TreeFileS");
		setIcon(new ImageIcon(getClass().getResource(iconName)));
		String expandedIconName = InterUtil.getIconName("TreeFileExpS");
		setExpandedIcon(new ImageIcon(getClass().getResource(expandedIconName)));
	}
		/* (non-Javadoc)
		 * @see javax.swing.tree.TreeNode#getAllowsChildren()
		 */
	public boolean getAllowsChildren() {
		// Children are allowed so that other actions can be nested under the file.
		return true;
	}


	public String getName() {
		return ((FileOpenAction)getUserObject()).getFileName();
	}

	/**
	 * The name is the action's file name, so a rename from the cell editor is ignored.
	 */
	public void setName(String string) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		// The node is never a leaf, so the tree shows an expand handle even when it has no
		// children.
		return false;
	}

	public JLabel getNameLabel() {
		return ((FileOpenAction)getUserObject()).getNameLabel();
	}

}
