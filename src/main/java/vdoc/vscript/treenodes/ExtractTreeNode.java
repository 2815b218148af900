/*
 * Shows an extract action as a leaf node, passing its name, name label and highlights through to
 * the action.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.scriptactions.ExtractAction;

public class ExtractTreeNode extends DataTreeNode {

	public ExtractTreeNode(ExtractAction action) {
		super();
		setUserObject(action);
		// No expanded icon is set, so getExpandedIcon returns null unless the action is in error.
		String iconName = InterUtil.getIconName("ExtractS");
		setIcon(new ImageIcon(getClass().getResource(iconName)));
	}

	public HighlightData[] getHighlight() {
		// Returns the action's highlight array, with no copy made here.
		return ((ExtractAction)getUserObject()).getHighlight();
	}

	public String getName() {
		return ((ExtractAction)getUserObject()).getName();
	}

	public void setHighlight(HighlightData[] highlightData) {
		((ExtractAction)getUserObject()).setHighlight(highlightData);
	}

	public void setName(String string) {
		((ExtractAction)getUserObject()).setName(string);
	}

	public JLabel getNameLabel() {
		return ((ExtractAction)getUserObject()).getNameLabel();
	}


}
