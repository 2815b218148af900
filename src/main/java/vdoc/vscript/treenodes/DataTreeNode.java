/*
 * Describes tree nodes that are always leaves and carry arrays of highlight data, with the name
 * and highlights delegated to subclasses.
 */
package vdoc.vscript.treenodes;

import vdoc.vscript.editor.HighlightData;

/**
 * DataTreeNode - No Children Allowed...
 *
 */
public abstract class DataTreeNode extends ActionTreeNode {

	public boolean getAllowChildren() {
		return false;
	}
	public abstract HighlightData[] getHighlight();
	public abstract String getName();
	/**
	 * The node is a leaf even if children have been added to it.
	 */
	public boolean isLeaf() {
		return true;
	}
	public abstract void setHighlight(HighlightData[] highlight);
	public abstract void setName(String string);
}
