/*
 * Shows a transfer action as a leaf node, passing its name, name label and highlight array through
 * to the action.
 */
package vdoc.vscript.treenodes;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vdoc.util.InterUtil;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.TransferAction;

public class TransferTreeNode extends DataTreeNode {

	private VScriptBox owner = null;
	
	public TransferTreeNode(TransferAction action) {
		super();
		
		// The user object is set before any name or highlight call, since every delegating method
		// casts it to TransferAction.
		setUserObject(action);
		String iconName = InterUtil.getIconName("TransferS");
		// Only the normal icon is set, so while the action has no error the expanded icon stays
		// null.
		setIcon(new ImageIcon(getClass().getResource(iconName)));
	}

	public HighlightData[] getHighlight() {
		return ((TransferAction)getUserObject()).getHighlight();
	}

	public String getName() {
		return ((TransferAction)getUserObject()).getName();
	}

	public void setHighlight(HighlightData[] highlightData) {
		((TransferAction)getUserObject()).setHighlight(highlightData);
	}

	public void setName(String string) {
		((TransferAction)getUserObject()).setName(string);
	}
	
	public JLabel getNameLabel() {
		return ((TransferAction)getUserObject()).getNameLabel();
	}
}
