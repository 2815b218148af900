/*
 * Shows a search action, passing its name, label and single highlight through to the action.
 * Children may be added. The node counts as a leaf only while it has no children. A copy
 * constructor builds a new node around a copy of another node's action.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.scriptactions.SearchAction;

public class SearchTreeNode extends ActionTreeNode {

	public SearchTreeNode(SearchAction action) {
		super();
		setUserObject(action);
		String iconName = InterUtil.getIconName("FindS");
		setIcon(new ImageIcon(getClass().getResource(iconName)));
		setExpandedIcon(new ImageIcon(getClass().getResource(iconName)));
	}
	
	public SearchTreeNode(SearchTreeNode node) {
		// The implicit super() call loads the error icons. The action is copied through
		// SearchAction's copy constructor, while the icons are shared with the source node.
		setUserObject(new SearchAction((SearchAction)node.getUserObject()));
		// getIcon returns the error icon when the source action is in error, so in that case the
		// copy's normal icon is the error icon.
		setIcon(node.getIcon());
		setExpandedIcon(node.getExpandedIcon());
	}
	
	public boolean getAllowChildren() {
		return true;
	}

	public HighlightData getHighlight() {
		return ((SearchAction)getUserObject()).getHighlight();
	}

	public String getName() {
		return ((SearchAction)getUserObject()).getName();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		// This uses the DefaultMutableTreeNode rule, so the node is a leaf exactly when it has no
		// children.
		return super.isLeaf();
	}

	public void setHighlight(HighlightData highlightData) {
		((SearchAction)getUserObject()).setHighlight(highlightData);
	}

	public void setName(String string) {
		// A user object of any other type makes the rename do nothing, instead of throwing an
		// exception.
		if (getUserObject() instanceof SearchAction) {
			((SearchAction)getUserObject()).setName(string);
		}
	}
	
	public JLabel getNameLabel() {
		 return ((SearchAction)getUserObject()).getNameLabel();
	}
}
