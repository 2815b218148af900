package vdoc.innerframes;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import vdoc.util.ProcessException;

/**
 * Panel holding two labelled TablePanels in a vertical split pane, with one half marked as
 * selected for InternalTableFrame.getTable().
 */
public class SplitTablePanel extends JPanel {

	private JPanel bottomPanel = null;

	private JLabel bottomPanelLabel = null;

	private String bottomLabelText = null;

	private TablePanel bottomTablePanel = null;

	private JPanel topPanel = null;

	private JLabel topPanelLabel = null;

	private String topLabelText = null;

	private TablePanel topTablePanel = null;

	/**
	 * Only changed through setIsTopSelected; this panel itself never updates it from clicks.
	 */
	private boolean isTopSelected = true;

	private JSplitPane splitPane = null;
	/**
	 * Constructor of the class.
	 * 
	 */
	public SplitTablePanel(
		String aTopPanelLabel,
		TablePanel aTopTablePanel,
		String aBotPanelLabel,
		TablePanel aBotTablePanel) {
		super();
		this.topLabelText = aTopPanelLabel;
		this.topTablePanel = aTopTablePanel;
		this.bottomLabelText = aBotPanelLabel;
		this.bottomTablePanel = aBotTablePanel;
		// The fields must be set before init, because init builds the sub-panels from them on
		// first access.
		init();
	}
	/**
	 * Returns the bottom sub-panel of this panel.
	 * 
	 * @return the bottom sub-panel.
	 * 
	 */
	private JPanel getBottomPanel() {

		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new BorderLayout());
				bottomPanel.add(getBottomPanelLabel(), "North");
				// A null table panel leaves the half with only its label.
				if (bottomTablePanel != null)
					bottomPanel.add(bottomTablePanel, "Center");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return bottomPanel;
	}
	/**
	 * Returns the label of the bottom sub-panel.
	 * 
	 * @return the label of the bottom sub-panel.
	 * 
	 */
	private JLabel getBottomPanelLabel() {

		if (bottomPanelLabel == null) {
			try {
				bottomPanelLabel = new JLabel();
				bottomPanelLabel.setBorder(BorderFactory.createRaisedBevelBorder());
				bottomPanelLabel.setFont(new java.awt.Font("dialog", 1, 12));
				bottomPanelLabel.setHorizontalAlignment(0);
				// A null label text leaves the label empty.
				if (bottomLabelText != null)
					bottomPanelLabel.setText(bottomLabelText);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return bottomPanelLabel;
	}
	/**
	 * Returns the TablePanel of the bottom sub-panel.
	 * 
	 * @return the TablePanel of the bottom sub-panel.
	 * 
	 */
	public TablePanel getBottomTablePanel() {
		return bottomTablePanel;
	}
	/**
	 * Returns the isTopSelected flag.
	 * 
	 * @return true if the TopTablePanel is selected.
	 * 
	 */
	private boolean getIsTopSelected() {
		return isTopSelected;
	}
	/**
	 * Returns the TablePanel of the selected sub-panel
	 * 
	 * @return the TablePanel of the selected sub-panel 
	 * 
	 */
	public TablePanel getSelectedTablePanel() {
		// Either half may have been given as null, so the result can be null.
		if (isTopSelected == false)
			return bottomTablePanel;
		return topTablePanel;
	}
	/**
	 * Returns the splitPane containing the sub-panels.
	 * 
	 * @return the jSplitPane of this panel.
	 * 
	 */
	public JSplitPane getSplitPane() {

		if (splitPane == null) {
			try {
				splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				splitPane.setDividerSize(10);
				splitPane.setDoubleBuffered(true);
				splitPane.setOneTouchExpandable(true);
				splitPane.setContinuousLayout(false);
				// getSplitPane() here returns the field already assigned above instead of building
				// it again.
				getSplitPane().add(getBottomPanel(), "bottom");
				getSplitPane().add(getTopPanel(), "top");
				getSplitPane().validate();
				// validate is called first so the proportional divider position is applied to a
				// laid-out pane. The resize weight of 0.5 then shares later size changes equally
				// between the halves.
				getSplitPane().setDividerLocation(0.5);
				splitPane.setResizeWeight(0.5);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return splitPane;
	}
	/**
	 * Returns the top sub-panel of this panel.
	 * 
	 * @return the top sub-panel.
	 * 
	 */
	private JPanel getTopPanel() {

		if (topPanel == null) {
			try {
				topPanel = new JPanel();
				topPanel.setLayout(new BorderLayout());
				// getTopPanel() returns the field assigned just above, so it does not recurse.
				getTopPanel().add(getTopPanelLabel(), "North");
				if (topTablePanel != null)
					topPanel.add(topTablePanel, "Center");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return topPanel;
	}
	/**
	 * Returns the jLabel of the top sub-panel.
	 * 
	 * @return the jLabel of the top sub-panel.
	 * 
	 */
	private JLabel getTopPanelLabel() {

		if (topPanelLabel == null) {
			try {
				topPanelLabel = new javax.swing.JLabel();
				topPanelLabel.setBorder(BorderFactory.createRaisedBevelBorder());
				topPanelLabel.setHorizontalAlignment(0);
				topPanelLabel.setFont(new java.awt.Font("dialog", 1, 12));
				if (topLabelText != null)
					topPanelLabel.setText(topLabelText);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return topPanelLabel;
	}
	/**
	 * Returns the TablePanel of the top sub-panel.
	 * 
	 * @return the TablePanel of the top sub-panel.
	 * 
	 */
	public TablePanel getTopTablePanel() {
		return topTablePanel;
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
	 * Initializes this class.
	 * 
	 * 
	 */
	private void init() {
		try {
			this.setLayout(new BorderLayout());
			this.setSize(346, 220);
			// Building the split pane here also builds both labelled halves.
			this.add(getSplitPane(), "Center");
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * Sets the isTopSelected flag. 
	 * 
	 * @param aFlag if true, the TopTablePanel is the selected one.
	 * 
	 */
	public void setIsTopSelected(boolean aFlag) {
		isTopSelected = aFlag;
	}
}
