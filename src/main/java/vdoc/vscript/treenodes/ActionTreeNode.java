/*
 * Serves as the base for nodes in the action tree. It holds a normal icon, an expanded icon, and
 * an error icon for each of those. A node's user object, when present, must be a VScriptAction;
 * the icon getters return the error variants while that action reports an error. Subclasses
 * provide the name and its label, and toString returns the name, so editors and renderers display
 * it.
 */
package vdoc.vscript.treenodes;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import vdoc.util.InterUtil;
import vdoc.vscript.scriptactions.VScriptAction;

/**
 * ActionTreeNode
 * 
 */
public abstract class ActionTreeNode extends DefaultMutableTreeNode {
	
	public ActionTreeNode() {
		super();
		// Both error icons come from the same resource, resolved relative to the runtime subclass
		// through getClass().
		String bugS = InterUtil.getIconName("BugS");
		setErrorIcon(new ImageIcon(getClass().getResource(bugS)));
		setErrorExpandedIcon(new ImageIcon(getClass().getResource(bugS)));
	}
	
	public ActionTreeNode(Icon icon) {
		this();
		setIcon(icon);
		// With this constructor the expanded icon is null, so getExpandedIcon returns null unless
		// the action is in error.
		setExpandedIcon(null);
	}
	
	public ActionTreeNode(Icon icon, Icon expandedIcon) {
		this();
		setIcon(icon);
		setExpandedIcon(expandedIcon);
	}
	
	/**
	 * Field initializers run before each constructor body, so these nulls never overwrite icons
	 * set in the constructors.
	 */
	protected Icon icon = null;
	protected Icon expandedIcon = null;
	protected Icon errorIcon = null;
	protected Icon errorExpandedIcon = null;
	
	protected boolean EndNode = false;
	
	public Icon getExpandedIcon() {
		// Nodes without a user object, such as the root, always get their plain icons.
		if (getUserObject() == null) {
			return expandedIcon;
		} else if (((VScriptAction)getUserObject()).isError()) {
			return errorExpandedIcon;
		} else {
			return expandedIcon;
		}
	}	
	public Icon getIcon() {
		if (getUserObject() == null) {
			return icon;
		} else if (((VScriptAction)getUserObject()).isError()) {
			return errorIcon;
		} else {
			return icon;
		}
	}

	/**
	 * Subclasses either delegate these to their action or, as the root does, store the name
	 * themselves.
	 */
	public abstract String getName();	
	public abstract JLabel getNameLabel();
	
	public void setExpandedIcon(Icon expandedIcon) {
		this.expandedIcon = expandedIcon;
	}	
	public void setIcon(Icon icon) {
		this.icon = icon;
	}	
	public abstract void setName(String string);	
	/**
	 * The cell editor uses this text as the initial content of the rename field.
	 */
	public String toString() {
		return getName();
	}
	public Icon getErrorIcon() {
		return errorIcon;
	}
	public void setErrorIcon(Icon errorIcon) {
		this.errorIcon = errorIcon;
	}

	public Icon getErrorExpandedIcon() {
		return errorExpandedIcon;
	}
	public void setErrorExpandedIcon(Icon errorExpandedIcon) {
		this.errorExpandedIcon = errorExpandedIcon;
	}

	public boolean isEndNode() {
		return EndNode;
	}
	public void setEndNode(boolean b) {
		EndNode = b;
	}

}
