/*
 * Acts as the root of the action tree. It stores its own name and working directory instead of
 * using a user object, so the base class always returns its plain icons. A single name label is
 * created lazily and is updated on every rename.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;

/**
 * Action Tree Root Node
 *
 */
public class RootTreeNode extends ActionTreeNode {

	private String workDir;
	private String name;
	/**
	 * Field initializers run before the constructor body, so this null does not discard the label
	 * that setName creates.
	 */
	private JLabel nameLabel = null;
	
	public RootTreeNode(String name, String workDir) {
		super();
		// setName is called first, and through setNameLabel it creates the label with the initial
		// name.
		setName(name);
		setWorkDir(workDir);
		String iconName = InterUtil.getIconName("TreeRootS");
		setIcon(new ImageIcon(getClass().getResource(iconName)));
		setExpandedIcon(new ImageIcon(getClass().getResource(iconName)));
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public String getName() {
		return name;
	}

	public boolean isLeaf() {
		return false;
	}

	public void setName(String string) {
		// Updating the label here keeps the renderer's text in step with renames made in the cell
		// editor.
		name = string;
		setNameLabel();
	}

	public void setNameLabel() {
		getNameLabel().setText(getName());
	}
	
	public JLabel getNameLabel() {
		if (nameLabel == null) {
			// The label is built once and kept, so every caller shares the same instance.
			nameLabel = new JLabel(getName());
		}
		return nameLabel;
	}


	public String getWorkDir() {
		return workDir;
	}

	public void setWorkDir(String string) {
		// The value is stored as given, with no check.
		workDir = string;
	}

}
