/*
 * Shows a modify action as a leaf node, passing its name, name label and highlights through to the
 * action.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.scriptactions.ModifyAction;

public class ModifyTreeNode extends DataTreeNode {

	public ModifyTreeNode(ModifyAction action) {
		super();
		setUserObject(action);
		// Only the normal icon is set, so when the action has no error the expanded icon stays
		// null.
		String iconName = InterUtil.getIconName("ModifyS");
		setIcon(new ImageIcon(getClass().getResource(iconName)));
	}

	public HighlightData[] getHighlight() {
		return ((ModifyAction)getUserObject()).getHighlight();
	}

	public String getName() {
		return ((ModifyAction)getUserObject()).getName();
	}

	public void setHighlight(HighlightData[] highlightData) {
		((ModifyAction)getUserObject()).setHighlight(highlightData);
	}

	public void setName(String string) {
		((ModifyAction)getUserObject()).setName(string);
	}

	public JLabel getNameLabel() {
		return ((ModifyAction)getUserObject()).getNameLabel();
	}


}
