/*
 * Draws each tree node as a label with its name, font and icon, taken from the node's own name
 * label, and uses the expanded icon when the node is open. Colours come from the look-and-feel
 * tree keys when the renderer is built. The label is not opaque, so paintComponent fills the
 * background itself, starting beside the icon rather than under it, and draws a selection border
 * around that area.
 */
package vdoc.vscript.textcomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import vdoc.vscript.treenodes.ActionTreeNode;

/**
 * Action Tree Cell Render
 *
 */
public class ActionTreeCellRenderer extends JLabel implements TreeCellRenderer {
	
	/**
	 * Remembered from the last render call so that paintComponent can decide whether to draw the
	 * border.
	 */
	protected boolean selected;
	protected Color textSelectionColor;
	protected Color textNonSelectionColor;
	protected Color bkSelectionColor;
	protected Color bkNonSelectionColor;
	protected Color borderSelectionColor;

	public ActionTreeCellRenderer() {
		super();
		// With opacity off, the superclass paint does not clear the whole cell, so only the manual
		// fill below shows a background.
		setOpaque(false);
		textSelectionColor = UIManager.getColor("Tree.selectionForeground");
		textNonSelectionColor = UIManager.getColor("Tree.textForeground");
		bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
		bkNonSelectionColor = UIManager.getColor("Tree.textBackground");
		borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
			
	}

	/**
	 * Gets the string width with font metrics
	 * 
	 */
	private int getTextWidth() {
		
		FontMetrics metrics = getFontMetrics(getFont());
		return metrics.stringWidth(getText());
		
	}
	
	/* 
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {
			
		if (value instanceof ActionTreeNode) {
			// The node's label supplies both the text and the font, so a node can set its own
			// styling, such as a bold name.
			JLabel label = ((ActionTreeNode)value).getNameLabel();
			setText(label.getText());
			setFont(label.getFont());
			if (expanded) {
				setIcon(((ActionTreeNode)value).getExpandedIcon());
			} else {
				setIcon(((ActionTreeNode)value).getIcon());
			}
			
			// The width is set to a fixed 5 pixels while the height follows the preferred height.
			this.setSize(new Dimension(5, this.getPreferredSize().height));	
					
		} else {
			// Other values fall back to the tree's own text conversion and get no icon.
			setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
			setIcon(null);
		}
		
		// The colours are applied on every call, because this one label is reused for every row.
		setForeground(selected ? textSelectionColor : textNonSelectionColor);
		setBackground(selected ? bkSelectionColor : bkNonSelectionColor);
		
		this.selected = selected;
		
		return this; 
		
	}

	/**
	 * Paints the background with the background color
	 */
	public void paintComponent(Graphics g) {
		Color bColor = getBackground();
		Icon icon = getIcon();
		
		g.setColor(bColor);
		
		// constrain the background within text and icons
		int offset = 0;
		int labelWidth = 0;
		
		labelWidth = getTextWidth();
		if (icon != null && getText() != null) {
			// The fill begins past the icon plus half the gap; a 16-pixel icon with a 4-pixel gap
			// gives an offset of 18.
			offset = (icon.getIconWidth() + getIconTextGap()/2);
		}
		
		// The rectangle is one pixel short on each side so that the border drawn with the same
		// bounds fits inside the component.
		g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() -1); // draw the background manually
				
		if (selected) {
			g.setColor(borderSelectionColor);
			g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() -1);
		}
		
		// The superclass paints the icon and text after the background, so they appear on top of
		// it.
		super.paintComponent(g);
	}
	
}
