/*
 * Provides an in-place rename editor for action tree nodes. The component is a label showing the
 * node's icon and padded name, with a text field laid over the area to the right of the icon.
 * getTreeCellEditorComponent captures the node and builds the field. Editing starts on a triple
 * click, or on a non-mouse request when setIsForceEdit(true) was called first. stopCellEditing
 * writes the field's text back through the node's setName, then notifies listeners and drops the
 * field, while cancelCellEditing only notifies and drops it.
 */
package vdoc.vscript.textcomponents;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;

import vdoc.vscript.treenodes.ActionTreeNode;

/**
 * Action Tree Cell Editor
 *
 */
public class ActionTreeCellEditor extends JLabel implements TreeCellEditor {

	/**
	 * The tree supplies the font for the text field; it is fixed at construction and never
	 * replaced.
	 */
	protected JTree tree = null;
	/**
	 * Non-null only while an edit is prepared; every write-back and the layout of the text field
	 * depend on it.
	 */
	protected JTextField editor = null;
	/**
	 * The node being edited, captured by getTreeCellEditorComponent and cleared together with the
	 * editor in removeEditor.
	 */
	protected ActionTreeNode item = null;
	protected List listeners = null;
	
	/**
	 * One-shot flag: isCellEditable clears it the first time it allows an edit this way.
	 */
	private boolean forceEdit = false;
	private int nEditRow = 0;
	
	public ActionTreeCellEditor(JTree tree) {
		super();
		this.tree = tree;
		listeners = new ArrayList();
	}
	
	public void addCellEditorListener(CellEditorListener listener) {
		listeners.add(listener);
	}

	public void cancelCellEditing() {
		ChangeEvent event = new ChangeEvent(this);
		
		// Listeners are notified in the order they were added, before the field is removed.
		for (int i = 0; i < listeners.size(); ++i) {
			((CellEditorListener)listeners.get(i)).editingCanceled(event);
		}
		
		removeEditor();

	}

	/**
	 * Places the text field to the right of the icon.
	 */
	public void doLayout() {
		super.doLayout();
		if (editor != null) {
			// The field starts just past the icon and gap; for example, a 16-pixel icon with a
			// 4-pixel gap puts it at x = 20, and it fills the remaining width and the full height.
			int left = getIconTextGap();
			Icon icon = getIcon();
			if (icon != null) {
				left += icon.getIconWidth();
			}
			Dimension size = getSize();
			editor.setBounds(left, 0, size.width - left, size.height);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// Reading the value also stores the field text as the node's name, so calling this has a
		// side effect.
		if (item != null && editor != null) {
			item.setName(editor.getText());
		}
		return item;
	}

	private int getEditRow() {
		return nEditRow;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int)
	 */
	public Component getTreeCellEditorComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row) {

		if (value instanceof ActionTreeNode) {
			final ActionTreeNode node =
				(ActionTreeNode)value;
			// Any earlier field is removed first; removeEditor also clears item, so item is set
			// only afterwards.
			removeEditor();
			item = node;
			setEditRow(row);
			// The eight trailing spaces make the label wider than the name, and doLayout gives the
			// text field all of that width past the icon.
			setText(node.toString() + "        ");
			setIcon(node.getIcon());
			prepareEditor();
		return this; 
		}
		return null;
	}

	public boolean isCellEditable(EventObject object) {
		if (object instanceof MouseEvent) {
			final MouseEvent event = (MouseEvent)object;
			// Only an exact triple click starts an edit; single and double clicks are left to the
			// tree for selection and expansion.
			if (event.getClickCount() == 3) {
				prepareEditor();
				event.consume();
				return true;
			}
			return false;
		}
		// check to see if have requested edit
		if (isForceEdit()) {
			setIsForceEdit(false);
			prepareEditor();
			return true;
		}
		return false;
	}


	public boolean isForceEdit() {
		return forceEdit;
	}

	protected void prepareEditor() {
		// Without a captured node there is nothing to edit, so no field is created.
		if (item == null) {
			return;
		} 
		final String s = item.toString();
		editor = new JTextField(s);
		// The whole name is selected so that typing replaces it.
		editor.selectAll();
		editor.setFont(tree.getFont());
		editor.requestFocus();
		add(editor);
		// revalidate triggers doLayout, which positions the new field beside the icon.
		revalidate();
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listeners.remove(listener);
	}

	protected void removeEditor() {
		if (editor != null) {
			remove(editor);
			editor.setVisible(false);
			editor = null;
			item = null;
		}
	}

	private void setEditRow(int nEditRow) {
		this.nEditRow = nEditRow;
	}

	public void setIsForceEdit(boolean forceEdit) {
		this.forceEdit = forceEdit;
	}

	public boolean shouldSelectCell(EventObject event) {
		return true;
	}

	public boolean stopCellEditing() {
		// The name is only written back when a text field exists for the captured node.
		if (item != null && editor != null) {
			item.setName((editor.getText()));
		}
		ChangeEvent event = new ChangeEvent(this);
		
		for (int i = 0; i < listeners.size(); ++i) {
			((CellEditorListener)listeners.get(i)).editingStopped(event);
		}
		
		// This must come after the write-back, because removeEditor sets both editor and item to
		// null.
		removeEditor();
		
		return true;
	}

}
