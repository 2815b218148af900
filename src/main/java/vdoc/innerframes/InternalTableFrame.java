package vdoc.innerframes;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vdoc.tables.VdocTable;
import vdoc.util.ProcessException;

/**
 * Internal frame whose content pane holds one table panel at index 0, either a single TablePanel
 * or a SplitTablePanel.
 */
public class InternalTableFrame extends javax.swing.JInternalFrame {

	/**
	 * Every lookup reads the table panel at this index, and the constructor adds it here.
	 */
	private final int TABLE_PANEL_INDEX = 0;
	
	/**
	 * Values accepted by getTable(int) to pick the top or bottom half of a split panel.
	 */
	public static final int TOP_TABLE_PANEL = 0;
	public static final int BOT_TABLE_PANEL = 1;	
	/**
	 * Returns the current table.
	 * 
	 * @return  the VdocTable object associated with this InternalTableFrame.
	 * 
	 */
	public VdocTable getTable() {
		VdocTable vTable = null;
		Component c = null;
		// getComponent throws when the content pane holds nothing at this index.
		c = getContentPane().getComponent(TABLE_PANEL_INDEX);
		if (c instanceof TablePanel) {
			vTable = ((TablePanel)c).getTable();
			return vTable;
		}
		if (c instanceof  SplitTablePanel) {
			vTable = 
				((SplitTablePanel)c).getSelectedTablePanel().getTable();
			return vTable;
		}
		return null; 
	}
	/**
	 * Returns the current table at a specified position.
	 * 
	 * @param   aPanelType flag to indicate which panel to be returned.
	 * 
	 * @return  the VdocTable object associated with specified panel.
	 * 
	 */
	public VdocTable getTable(int aPanelType) {
		VdocTable vTable = null;
		Component c = null;
		
		c = getContentPane().getComponent(TABLE_PANEL_INDEX);
		if (c instanceof SplitTablePanel) {
			if (aPanelType == TOP_TABLE_PANEL) {
				vTable=((SplitTablePanel)c).getTopTablePanel().getTable();
			} else if (aPanelType == BOT_TABLE_PANEL) {
				vTable=
					((SplitTablePanel)c).getBottomTablePanel().getTable();
			}
		} else if (c instanceof TablePanel) {
			vTable = ((TablePanel)c).getTable();
		}
		return vTable;
	}
	/**
	 * Returns the panel holding the table.
	 */
	public Component getTablePanel() {
		return getContentPane().getComponent(TABLE_PANEL_INDEX);
	}
	/**
	 * Catches throwable objects thrown within the body
	 * of this class and directs them to the exception 
	 * handling mechanism.
	 * 
	 * @param   e the throwable object.
	 * 
	 */
	private void handleException(Throwable e) {
		ProcessException ex = new ProcessException(e);
	}
	/**
	 * Initializes the class.
	 * 
	 * 
	 */
	private void init() {
	
		try {
			this.setClosable(true);
			this.setIconifiable(true);
			this.setDoubleBuffered(true);
			this.setSize(685, 342);
			this.setMaximizable(true);
			this.setResizable(true);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * Construct an InternalTableFrame.
	 * 
	 * @param   aTableType   the table type name.
	 * @param   aTablePanel  the panel that contains the table.
	 * 
	 */
	public InternalTableFrame(String aTableType, JPanel aTablePanel) {
		super();
		// Flags and size are set before the panel is inserted at index 0.
		init();
		this.setName(aTableType);
		//
		// Set the title based on the table type
		//
		this.setTitle(aTableType);
		//
		// Assign the table pane to the internal frame's content pane
		//
		getContentPane().add(aTablePanel, TABLE_PANEL_INDEX);
	}
	/**
	 * Override moveToFront to assure that the focus remains on the 
	 *  same component
	 *  
	 * 
	 */
	public void moveToFront() {

		Window w = null;
		boolean doRequestFocus = true;

		Component focusOwner = null;

		// Saves the focused descendant so it can be refocused after the frame is raised.
		w = SwingUtilities.windowForComponent(this);
		if (w != null)
			focusOwner = w.getFocusOwner();
			
		// Focus is restored only if this frame already contained the focus owner.
		doRequestFocus = (w != null) 
							 && (focusOwner != null) 
								 && SwingUtilities.isDescendingFrom(focusOwner, this);
		if (doRequestFocus) {
			// The this internal frame has the focus - here what the super class 
			// will do since it will request focus as it represents the framework.
			requestFocus();
		}
		
		// The superclass raise can take focus, so the saved owner asks for it back afterwards.
		super.moveToFront();
		
		if (doRequestFocus)
			focusOwner.requestFocus();
			
		
	}
}
