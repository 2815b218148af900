/*
 * Edits a script box's action tree in a frame: a new model is built from the caller's model,
 * validated, and attached to the box's own tree, which is shown beside the box's text area.
 * Selecting a tree node refreshes the six toolbar actions and pushes aux data for the file branch
 * being left. A newly selected file-open branch has its I/O file copied to a _VDOC-marked copy,
 * which is loaded into the text area. Data and search nodes then get their highlight selected and
 * scrolled into view. The constructor must run before showInterfaceDialog, which records the owner
 * box and returns the model, or null when validation failed; OK hands the model to that owner and
 * closes, Cancel only closes.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

import vdoc.exceptions.FileIOException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ActionTreeModel;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.vscript.treenodes.DataTreeNode;
import vdoc.vscript.treenodes.FileOpenTreeNode;
import vdoc.vscript.treenodes.RootTreeNode;
import vdoc.vscript.treenodes.SearchTreeNode;
import vdoc.vscript.util.ScriptUtil;

/**
 * A frame rather than a modal dialog, so setVisible(true) in showInterfaceDialog returns at once
 * and the returned model is the same object the tree keeps editing while the frame stays open.
 */
public class InterfaceDialog extends javax.swing.JFrame implements DialogConstants {

	/**
	 * Used only for the debug traces in TreeEventHandler.
	 */
	private TraceLogger trc = TraceLogger.trc;
	/**
	 * The model built in the constructor; it is set on the box's tree, returned by
	 * showInterfaceDialog and passed to the owner box on OK.
	 */
	private ActionTreeModel treeModel = null;
	/**
	 * Resolved I/O file currently shown in the text area; loadIOFile compares against it by
	 * reference to skip reloading, and clearLoadedFile resets it to null.
	 */
	private java.io.File loadedFile = null;
	protected javax.swing.JToolBar toolBar = null;
	/**
	 * True when validateActions rejected the model; the constructor then returns before building
	 * any component and showInterfaceDialog returns null without showing the frame.
	 */
	private boolean bCanceled = false;
	/**
	 * The six toolbar actions are created lazily by their getters and share this frame's
	 * currentBox; TreeEventHandler refreshes each one's enabled state on every selection change.
	 */
	private NewFileOpen newFileOpenAction = null;
	private NewModify newModifyAction = null;
	private NewTransfer newTransferAction = null;
	private NewExtract newExtractAction = null;
	private NewSearch newSearchAction = null;
	private NewExe newExeAction = null;
	private Controller controller = null;
	/**
	 * Typed as VScriptBox, but every use casts it to ScriptBox, so the box passed in must be a
	 * ScriptBox; the first such cast sits inside the constructor's try block.
	 */
	private VScriptBox currentBox = null;
	private javax.swing.JButton helpButton = null;
	private javax.swing.ImageIcon myIcon = null;

	private javax.swing.JPanel ivjButtonPanel = null;
	private javax.swing.JButton ivjCancelButton = null;
	private javax.swing.JButton ivjOKButton = null;
	private javax.swing.JButton ivjSaveButton = null;
	private javax.swing.JScrollPane ivjTextAreaScrollPane = null;
	private javax.swing.JScrollPane ivjTreeScrollPane = null;

	private javax.swing.JPanel ivjInterfaceContentPane = null;
	private javax.swing.JSplitPane ivjInterfaceSplitPane = null;

	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JPanel ivjMainTextAreaPanel = null;
	private javax.swing.JPanel ivjMainTreePanel = null;
	private javax.swing.JLabel ivjTextAreaLabel = null;
	private javax.swing.JLabel ivjTreeLabel = null;
	private BorderLayout ivjInterfaceContentPaneBorderLayout = null;

	/**
	 * Null until showInterfaceDialog stores the box; oKButtonActionPerformed dereferences it in
	 * both of its branches.
	 */
	private ScriptBox whereIBelongTo = null;

/**
 * The owner window is used only to center the frame. Any exception in the body goes to
 * handleException, leaving a partly built frame rather than reaching the caller.
 */
public InterfaceDialog(java.awt.Window owner, Controller newController,
					   VScriptBox newScriptBox, ActionTreeModel newTreeModel) throws Exception {
	super();

	try {

		setController(newController);
		setCurrentBox(newScriptBox);

		// The tree receives a model made by ActionTreeModel's constructor from newTreeModel, not
		// newTreeModel itself; this new model is what the dialog hands back.
		setTreeModel(new ActionTreeModel(newTreeModel) );

		getTreeModel().setCurrentBox( (ScriptBox) newScriptBox);
		( (ScriptBox) newScriptBox).getActionTree().setModel(getTreeModel());

		// Validation runs before any UI is built, so on rejection the frame has no content pane,
		// icon or listeners.
		boolean bResult = getTreeModel().validateActions(newController, this);
		bCanceled = !bResult;
		if (!bResult)
			return;

		myIcon = new javax.swing.ImageIcon(java.awt.Toolkit.
										   getDefaultToolkit().getImage(this.getClass().getResource(
				"/images/vrand.gif")));
		setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().
				getResource("/images/vrand.gif")));

		// initialize installs the content pane built by getInterfaceContentPane; the toolbar then
		// takes NORTH of the same BorderLayout whose SOUTH and CENTER hold the buttons and the
		// split pane.
		initialize();

		getInterfaceContentPane().add(getToolBar(), java.awt.BorderLayout.NORTH);
		// The tree and text area belong to the box; the dialog only hosts them in its own scroll
		// panes.
		getTreeScrollPane().setViewportView( ( (ScriptBox) newScriptBox).
											getActionTree());

		getTextAreaScrollPane().setViewportView( ( (ScriptBox) newScriptBox).getTextArea());

		// The text area's custom row header goes into a separate viewport whose preferred size
		// copies the header's, so the scroll pane reserves the header's width.
		JViewport headerViewPort = new JViewport();
		headerViewPort.setView( ( (ScriptBox) newScriptBox).getTextArea().
							   getCustomRowHeader());
		headerViewPort.setPreferredSize( ( (ScriptBox) newScriptBox).
										getTextArea().getCustomRowHeader().
										getPreferredSize());
		getTextAreaScrollPane().setRowHeader(headerViewPort);

		// Same arrangement for the custom column header, reserving its height above the text.
		JViewport colPanel = new JViewport();
		colPanel.setView( ( (ScriptBox) newScriptBox).getTextArea().
						 getCustomColumnHeader());
		colPanel.setPreferredSize( ( (ScriptBox) newScriptBox).getTextArea().
								  getCustomColumnHeader().getPreferredSize());
		getTextAreaScrollPane().setColumnHeader(colPanel);

		// Added only after the scroll panes and toolbar exist, because the handler reads the text
		// area and updates the actions.
		TreeEventHandler treeListener = new TreeEventHandler();
		( (ScriptBox) newScriptBox).getActionTree().addTreeSelectionListener(
				treeListener);
		// pack sizes the frame from the preferred sizes, such as 150x300 for the tree pane and
		// 400x250 for the text pane, replacing the 517x374 set in initialize.
		pack();
		WindowUtil.centerWindow(owner, this);
		// Pressing Enter in the frame fires the OK button.
		getRootPane().setDefaultButton(getOKButton());

		// Enable Help for Current Action.
		try {
			// Without a help broker, or if enabling help throws, the Help button is disabled and
			// the rest of the frame works unchanged.
			if (VDocHelpSet.vdocHelpBroker != null) {
				String key = InterUtil.getHelpKey(
						"InterfaceDialog");
				VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), key,
						null);
				VDocHelpSet.vdocHelpBroker.
						enableHelpOnButton(getHelpButton(), key, null);
			} else {
				getHelpButton().setEnabled(false);
			}
		}
		catch (Exception e8) {
			getHelpButton().setEnabled(false);
		}
	}
	catch (Exception e) {
		handleException(e);
	}
}

/**
 * Resets the file, text and label together, so a later loadIOFile for the same File object is not
 * skipped by its identity check.
 */
public void clearLoadedFile() {
	setLoadedFile(null);
	( (ScriptBox) this.currentBox).getTextArea().setText(null);
	getTextAreaLabel().setText(null);
}

/**
 * connEtoC5:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> InterfaceDialog.oKButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param actionEvent java.awt.event.ActionEvent
 */
private void connEtoC5(ActionEvent actionEvent) {
	// First of the two OK handlers; IvjEventHandler runs it and then connEtoM2, and an exception
	// here is reported without stopping connEtoM2.
	try {
		this.oKButtonActionPerformed(actionEvent);

		this.setSize(517, 374);
	}
	catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}

/**
 * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> InterfaceDialog.dispose()V)
 * @param actionEvent java.awt.event.ActionEvent
 */
private void connEtoM1(ActionEvent actionEvent) {
	try {
		// Cancel resizes and disposes only; unlike OK it never calls setTreeModel on the owner
		// box.
		this.setSize(517, 374);
		this.dispose();
	}
	catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}

/**
 * connEtoM2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> InterfaceDialog.dispose()V)
 * @param actionEvent java.awt.event.ActionEvent
 */
private void connEtoM2(ActionEvent actionEvent) {
	try {
		// Runs after connEtoC5 for the same OK event, so the model is handed back before the frame
		// is disposed.
		this.setSize(517, 374);
		this.dispose();
	}
	catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}

/**
 * Right-aligned row holding OK, Cancel and Help in that order.
 */
private javax.swing.JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new javax.swing.JPanel();
			ivjButtonPanel.setLayout(new java.awt.FlowLayout(
					java.awt.FlowLayout.RIGHT));
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getCancelButton());
			ivjButtonPanel.add(getHelpButton());
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjButtonPanel;
}

private javax.swing.JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new javax.swing.JButton(InterUtil.getVscriptString(
					"Cancel"));


		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjCancelButton;
}

private javax.swing.JButton getSaveButton() {
	if (ivjSaveButton == null) {
		try {

			ivjSaveButton = new javax.swing.JButton(InterUtil.getVscriptString(
					"Save"));


		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjSaveButton;
}

private Controller getController() {
	return controller;
}

/**
 * Return the CurrentBox property value.
 * @return vdoc.vscript.graphics.VScriptBox
 */
public vdoc.vscript.graphics.VScriptBox getCurrentBox() {
	return currentBox;
}

/**
 * Empty border of 7 pixels on top, left and right and none at the bottom.
 */
protected javax.swing.JPanel getInterfaceContentPane() {
	if (ivjInterfaceContentPane == null) {
		try {
			ivjInterfaceContentPane = new javax.swing.JPanel();
			ivjInterfaceContentPane.setBorder(javax.swing.BorderFactory.
											  createEmptyBorder(7, 7, 0, 7));
			ivjInterfaceContentPane.setLayout(getInterfaceContentPaneBorderLayout());
			ivjInterfaceContentPane.add(getButtonPanel(),
										java.awt.BorderLayout.SOUTH);
			ivjInterfaceContentPane.add(getInterfaceSplitPane(),
										java.awt.BorderLayout.CENTER);
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjInterfaceContentPane;
}

private BorderLayout getInterfaceContentPaneBorderLayout() {
	if (ivjInterfaceContentPaneBorderLayout == null) {
		try {
			ivjInterfaceContentPaneBorderLayout = new java.awt.BorderLayout();
			// Vertical gap of 5 pixels between toolbar, split pane and button panel.
			ivjInterfaceContentPaneBorderLayout.setVgap(5);
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjInterfaceContentPaneBorderLayout;
}

private javax.swing.JSplitPane getInterfaceSplitPane() {
	if (ivjInterfaceSplitPane == null) {
		try {
			ivjInterfaceSplitPane = new javax.swing.JSplitPane(javax.swing.
					JSplitPane.
					HORIZONTAL_SPLIT);
			ivjInterfaceSplitPane.setOneTouchExpandable(true);
			ivjInterfaceSplitPane.setDividerLocation(0.3); //just a starting place
			// Resize weight 0.3 gives the tree side 30% of any extra width: growing the frame by
			// 100 pixels widens the tree pane by 30 and the text pane by 70.
			ivjInterfaceSplitPane.setResizeWeight(0.3);
			// The strings "left" and "right" are the constraint values of JSplitPane.LEFT and
			// JSplitPane.RIGHT.
			getInterfaceSplitPane().add(getMainTreePanel(), "left");

			getInterfaceSplitPane().add(getMainTextAreaPanel(), "right");
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjInterfaceSplitPane;
}

/**
 * Return the LoadedFile property value.
 * @return java.io.File
 */
private java.io.File getLoadedFile() {
	return loadedFile;
}

private javax.swing.JPanel getMainTextAreaPanel() {
	if (ivjMainTextAreaPanel == null) {
		try {
			ivjMainTextAreaPanel = new javax.swing.JPanel();
			ivjMainTextAreaPanel.setLayout(new java.awt.BorderLayout());
			ivjMainTextAreaPanel.add(getTextAreaLabel(),
									 java.awt.BorderLayout.NORTH);
			ivjMainTextAreaPanel.add(getTextAreaScrollPane(),
									 java.awt.BorderLayout.CENTER);
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjMainTextAreaPanel;
}

private javax.swing.JPanel getMainTreePanel() {
	if (ivjMainTreePanel == null) {
		try {
			ivjMainTreePanel = new javax.swing.JPanel();
			ivjMainTreePanel.setLayout(new java.awt.BorderLayout());
			ivjMainTreePanel.add(getTreeLabel(), java.awt.BorderLayout.NORTH);
			ivjMainTreePanel.add(getTreeScrollPane(),
								 java.awt.BorderLayout.CENTER);
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjMainTreePanel;
}

/**
 * Action getters create their action on first call; if construction throws, handleException
 * reports it, the getter returns null and the next call tries again.
 */
protected NewExe getNewExeAction() {
	if (newExeAction == null) {
		try {
			newExeAction = new NewExe();
		}
		catch (Exception e) {
			handleException(e);
		}
	}
	return newExeAction;
}

private NewExtract getNewExtractAction() {
	if (newExtractAction == null) {
		try {
			newExtractAction = new NewExtract();
		}
		catch (Exception e) {
			handleException(e);
		}
	}
	return newExtractAction;
}

protected NewFileOpen getNewFileOpenAction() {
	if (newFileOpenAction == null) {
		try {
			newFileOpenAction = new NewFileOpen();
		}
		catch (Exception e) {
			handleException(e);
		}
	}
	return newFileOpenAction;
}

protected NewModify getNewModifyAction() {
	if (newModifyAction == null) {
		try {
			newModifyAction = new NewModify();
		}
		catch (Exception e) {
			handleException(e);
		}
	}
	return newModifyAction;
}

/**
 * Return the NewSearchAction property value.
 * @return vdoc.vscript.dialogs.InterfaceDialog.NewSearch
 */
private NewSearch getNewSearchAction() {
	if (newSearchAction == null) {
		try {
			newSearchAction = new NewSearch();
		}
		catch (Exception e) {
			handleException(e);
		}
	}
	return newSearchAction;
}

/**
 * Return the NewTransferAction property value.
 * @return vdoc.vscript.dialogs.InterfaceDialog.NewTransfer
 */
private NewTransfer getNewTransferAction() {
	if (newTransferAction == null) {
		try {
			newTransferAction = new NewTransfer();
		}
		catch (Exception e) {
			handleException(e);
		}
	}
	return newTransferAction;
}

private javax.swing.JButton getOKButton() {
	if (ivjOKButton == null) {
		try {

			ivjOKButton = new javax.swing.JButton(InterUtil.getVscriptString(
					"OK"));


		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjOKButton;
}

/**
 * Stays empty until loadIOFile sets the shown file path; clearLoadedFile empties it again.
 */
private javax.swing.JLabel getTextAreaLabel() {
	if (ivjTextAreaLabel == null) {
		try {
			ivjTextAreaLabel = new javax.swing.JLabel();
			ivjTextAreaLabel.setText(null);
			ivjTextAreaLabel.setHorizontalAlignment(SwingConstants.CENTER);
			ivjTextAreaLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjTextAreaLabel;
}

private javax.swing.JScrollPane getTextAreaScrollPane() {
	if (ivjTextAreaScrollPane == null) {
		try {
			ivjTextAreaScrollPane = new javax.swing.JScrollPane();
			ivjTextAreaScrollPane.setPreferredSize(new java.awt.Dimension(400,
					250));

		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjTextAreaScrollPane;
}

/**
   * toolbar -- helper method to create the toolbar for the app
   */
protected JToolBar getToolBar() {
	// Each button is built from its action, then shows the action's "LargeIcon" value instead of
	// its small icon, drops its text so it is icon-only, and takes its tooltip from
	// SHORT_DESCRIPTION.
	JButton button = null;
	if (toolBar == null) {
		try {
			toolBar = new JToolBar();
			// Toolbar and buttons do not take focus on click, so focus stays in the tree or text
			// area.
			toolBar.setRequestFocusEnabled(false);

			//first the file actions
			button = toolBar.add(getNewFileOpenAction());
			button.setIcon( (Icon) getNewFileOpenAction().getValue("LargeIcon"));
			button.setText(null);
			button.setMargin(BUTTON_INSETS);
			button.setRequestFocusEnabled(false);
			button.setToolTipText( (String) getNewFileOpenAction().getValue(
					Action.SHORT_DESCRIPTION));

			button = toolBar.add(getNewExeAction());
			button.setIcon( (Icon) getNewExeAction().getValue("LargeIcon"));
			button.setText(null);
			button.setMargin(BUTTON_INSETS);
			button.setRequestFocusEnabled(false);
			button.setToolTipText( (String) getNewExeAction().getValue(Action.
					SHORT_DESCRIPTION));

			// File-open and exe buttons come before the separator; modify, extract, transfer and
			// search come after it.
			toolBar.addSeparator();

			//then the data actions
			button = toolBar.add(getNewModifyAction());
			button.setIcon( (Icon) getNewModifyAction().getValue("LargeIcon"));
			button.setText(null);
			button.setMargin(BUTTON_INSETS);
			button.setRequestFocusEnabled(false);
			button.setToolTipText( (String) getNewModifyAction().getValue(Action.
					SHORT_DESCRIPTION));

			button = toolBar.add(getNewExtractAction());
			button.setIcon( (Icon) getNewExtractAction().getValue("LargeIcon"));
			button.setText(null);
			button.setMargin(BUTTON_INSETS);
			button.setRequestFocusEnabled(false);
			button.setToolTipText( (String) getNewExtractAction().getValue(Action.
					SHORT_DESCRIPTION));

			button = toolBar.add(getNewTransferAction());
			button.setIcon( (Icon) getNewTransferAction().getValue("LargeIcon"));
			button.setText(null);
			button.setMargin(BUTTON_INSETS);
			button.setRequestFocusEnabled(false);
			button.setToolTipText( (String) getNewTransferAction().getValue(Action.
					SHORT_DESCRIPTION));

			button = toolBar.add(getNewSearchAction());
			button.setIcon( (Icon) getNewSearchAction().getValue("LargeIcon"));
			button.setText(null);
			button.setMargin(BUTTON_INSETS);
			button.setRequestFocusEnabled(false);
			button.setToolTipText( (String) getNewSearchAction().getValue(Action.
					SHORT_DESCRIPTION));

		}
		catch (java.lang.Throwable e) {

			handleException(e);
		}
	}

	return toolBar;

}

private javax.swing.JLabel getTreeLabel() {
	if (ivjTreeLabel == null) {
		try {
			ivjTreeLabel = new javax.swing.JLabel(InterUtil.getVscriptString(
					"Script_Definition")); //Script Definition
			ivjTreeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjTreeLabel;
}

/**
 * Return the TreeModel property value.
 * @return vdoc.vscript.data.ActionTreeModel
 */
private ActionTreeModel getTreeModel() {
	return treeModel;
}

private javax.swing.JScrollPane getTreeScrollPane() {
	if (ivjTreeScrollPane == null) {
		try {
			ivjTreeScrollPane = new javax.swing.JScrollPane();
			ivjTreeScrollPane.setPreferredSize(new java.awt.Dimension(150, 300));

		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjTreeScrollPane;
}

/**
 * Every caught exception in this file is passed to a new ProcessException, which is created and
 * not kept.
 */
private void handleException(java.lang.Throwable exception) {
	new vdoc.util.ProcessException(exception);
}

/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// All buttons share one handler, which dispatches by event source.
	getCancelButton().addActionListener(ivjEventHandler);
	getOKButton().addActionListener(ivjEventHandler);
	getSaveButton().addActionListener(ivjEventHandler);
}

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		// Closing the window disposes it, and windowClosed then resets the size to 517x374, the
		// same size the button handlers set.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(
				new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent ev) {
						setSize(517, 374);
					}
				}
		);
		setSize(517, 374);
		setTitle(InterUtil.getVscriptString("Element_Properties"));
		setContentPane(getInterfaceContentPane());
		initConnections();
}
	catch (java.lang.Throwable e) {
		handleException(e);
	}
}

/**
 * file is the path shown in the label; ioFile is the resolved file actually loaded and remembered.
 */
public void loadIOFile(File file, File ioFile,
					   vdoc.vscript.scriptactions.FileOpenAction fileOpenAction) {

	// Reference comparison: a different File object with the same path is loaded again.
	if (ioFile == getLoadedFile()) {
		return;
	}

	try {
		( (ScriptBox) this.currentBox).getTextArea().
							 loadData(true, ioFile);
		// An empty result returns before the label and loadedFile change, so the previous label
		// stays and the same ioFile is not treated as loaded.
		if ( ( (ScriptBox) this.currentBox).getTextArea().getText().equals(""))
			return;
		// show the file name without the _VDOC marker
		String labelName = file.getPath();
		// Only the first "_VDOC" is removed, and only when it is not at index 0: "/p/in_VDOC.dat"
		// has pos 5, giving "/p/in" plus ".dat", which is "/p/in.dat".
		int pos = labelName.indexOf("_VDOC");
		if (pos > 0) {
			labelName = labelName.substring(0, pos) +
						labelName.substring(pos + 5, labelName.length());
		}
		getTextAreaLabel().setText(labelName);
		setLoadedFile(ioFile);
	}
	catch (FileIOException e) {
		// Only FileIOException is handled here: the user sees the missing path, then the text,
		// label and loaded file are cleared.
		javax.swing.JOptionPane.showMessageDialog(this,
				InterUtil.
				formatString(InterUtil.getVscriptString(
						"Could_Not_Find_File_Message"), file.getPath()),
				InterUtil.getVscriptString("Error_Message"),
				javax.
				swing.JOptionPane.ERROR_MESSAGE); //Could Not Find File: {1} / Error
		clearLoadedFile();
	}

}

/**
 * With no tree selection, OK only hands the model back to the owner box. The dialog is then
 * disposed by connEtoM2.
 */
private void oKButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {

	javax.swing.tree.TreePath path = ( (ScriptBox) currentBox).getActionTree().
			getSelectionPath();
	if (path == null) {
		whereIBelongTo.setTreeModel(treeModel);
		return;
	}

	// Path component 1 is the root's child, so aux data is pushed for the file branch holding the
	// selection; TreeEventHandler does this only when the selection leaves a branch.
	if (path.getPathCount() >= 2 && path.getPathComponent(1) instanceof
		FileOpenTreeNode) {
		getController().getScriptActionUtil().updateAuxData( (FileOpenTreeNode)
				path.getPathComponent(1));
	}

	whereIBelongTo.setTreeModel(treeModel);


}

/**
 * Set the Controller property value.
 * @param newController The new value for the property.
 */
private void setController(Controller newController) {
	controller = newController;
}

/**
 * Set the CurrentBox property value.
 * @param newCurrentBox vdoc.vscript.graphics.VScriptBox
 */
private void setCurrentBox(vdoc.vscript.graphics.VScriptBox newCurrentBox) {
	currentBox = newCurrentBox;
}

/**
 * Set the LoadedFile property value.
 * @param newLoadedFile java.io.File
 */
private void setLoadedFile(java.io.File newLoadedFile) {
	loadedFile = newLoadedFile;
}

/**
 * Set the TreeModel property value.
 * @param newTreeModel vdoc.vscript.data.ActionTreeModel
 */
private void setTreeModel(ActionTreeModel newTreeModel) {
	treeModel = newTreeModel;
}

public ActionTreeModel showInterfaceDialog(ScriptBox box) {
	// Stored before showing so the OK handler can return the model to this box.
	whereIBelongTo = box;

	// On rejection in the constructor the frame is never made visible.
	if (!bCanceled) {
		this.setVisible(true);
		WindowUtil.centerWindow(this);
		return getTreeModel();
	}
	else {
		return null;
	}
}


/**
 * Get the helpButton property.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getHelpButton() {
	if (helpButton == null) {
		try {
			helpButton = new javax.swing.JButton(
					InterUtil.getVscriptString("Help"));

		}
		catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return helpButton;
}

/**
 * OK matches two separate if statements, so connEtoC5 and then connEtoM2 both run for one click.
 */
class IvjEventHandler implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == InterfaceDialog.this.getCancelButton()) {
			connEtoM1(e);
		}

		if (e.getSource() == InterfaceDialog.this.getOKButton()) {
			connEtoC5(e);
		}

		if (e.getSource() == InterfaceDialog.this.getOKButton()) {
			connEtoM2(e);
		}
	}
}

class TreeEventHandler implements javax.swing.event.TreeSelectionListener {
	/**
	 * Runs on every selection change in the box's tree, including a cleared selection, where the
	 * new path is null.
	 */
	public void valueChanged(javax.swing.event.TreeSelectionEvent p1) {
		HighlightJTextArea textArea = ( (ScriptBox) currentBox).getTextArea();

		// Extract, modify, search and transfer enable only for a non-root selection; file-open and
		// exe are always enabled.
		getNewFileOpenAction().updateState();
		getNewModifyAction().updateState();
		getNewTransferAction().updateState();
		getNewExtractAction().updateState();
		getNewSearchAction().updateState();
		getNewExeAction().updateState();

		javax.swing.tree.TreePath oldPath = p1.getOldLeadSelectionPath();
		javax.swing.tree.TreePath path = p1.getNewLeadSelectionPath();

		// Aux data for the file branch being left is pushed before anything else changes.
		if (oldPath != null &&
			oldPath.getPathCount() >= 2 &&
			oldPath.getPathComponent(1) instanceof FileOpenTreeNode) {
			getController().getScriptActionUtil().updateAuxData( (
					FileOpenTreeNode)
					oldPath.getPathComponent(1));

		}

		// A cleared selection stops here, after the actions and the old branch are updated.
		if (path == null) {
			return;
		}

		if (path.getPathCount() >= 2 &&
			path.getPathComponent(1) instanceof FileOpenTreeNode) {

			FileOpenTreeNode oldFileNode = null;
			if (oldPath != null && oldPath.getPathCount() > 1) {
				try {
					// If the old root child is not a FileOpenTreeNode the cast throws, is logged,
					// and oldFileNode stays null, so the new branch counts as different.
					oldFileNode = (FileOpenTreeNode) oldPath.getPathComponent(1);
				}
				catch (Exception e) {
					trc.dbg(1,
							"(TreeEventHandler) Exception occurred");
					trc.dbg(2, e);
				}
			}

			FileOpenTreeNode fileNode = (FileOpenTreeNode) path.getPathComponent(1);

			FileOpenAction fileOpenAction = (FileOpenAction) fileNode.
					getUserObject();

			// Moving within the same file branch skips the copy, the load and the highlight reset.
			if (oldFileNode != fileNode) {
				// work on a _VDOC copy of the I/O file
				String projectName = "";
				try {
					// Any exception leaves the project name empty, and an empty name is also used
					// when the root has no work directory.
					projectName = getController().getProjectName()[0];
				}
				catch (Exception ex) {

				}
				String vpfName = ( (RootTreeNode) (fileNode.getRoot())).getWorkDir();
				if (vpfName == null)
					vpfName = projectName;

				java.io.File projectFile = new java.io.File(projectName);
				java.io.File vpfFile = new java.io.File(vpfName);
				java.io.File ioFile = ( (FileOpenAction) fileNode.getUserObject()).
									  getFile(); //original file

				// Only a file name lacking "_VDOC" (or having it at index 0) is copied; once the
				// action points at the marked name, later selections load it directly.
				if (ioFile.getName().indexOf("_VDOC") <= 0) {

					vdoc.util.FileIO fio = new vdoc.util.FileIO();

					try {
						String ioPath = ScriptUtil.getIOFile(projectFile,
								vpfFile, ioFile).
								getPath();
						int dotPos = ioPath.lastIndexOf('.');
						int WinFileNamesPos = ScriptUtil.getIOFile(projectFile, vpfFile, ioFile).getName().indexOf('.');
						String vdocIoName;
						// With a resolved path "/proj/io/input.dat" the marker goes before the
						// last dot, giving "/proj/io/input_VDOC.dat"; with "/proj.d/io/input" the
						// name has no dot, giving "/proj.d/io/input_VDOC".
						if (dotPos > -1 && WinFileNamesPos > -1) {
							vdocIoName = ioPath.substring(0, dotPos) +
										 "_VDOC" +
										 ioPath.substring(dotPos, ioPath.length());
						}
						else {
							vdocIoName = ioPath + "_VDOC"; //no dot
						}
						java.io.File vdocIo = new java.io.File(vdocIoName);
						// The copy is made from the resolved original path to the marked path, so
						// the text area edits the copy.
						fio.copy(ScriptUtil.getIOFile(projectFile, vpfFile, ioFile).getPath(),
								vdocIo.getPath());
						String IfName = ioFile.getPath();
						int theDot = IfName.lastIndexOf('.');
						String IfnewName;
						// As in the resolved-path branch above, a dot counts only when the name
						// part has one, so a dot in a directory never takes the marker.
						if (theDot > -1 && ioFile.getName().indexOf('.') > -1) {
							IfnewName = IfName.substring(0, theDot) +
										"_VDOC" +
										IfName.substring(theDot, IfName.length());
						}
						else {
							IfnewName = IfName + "_VDOC";
						}
						// The action now refers to the marked relative name, which is resolved
						// again for loading below.
						ioFile = new java.io.File(IfnewName);
						( (FileOpenAction) fileNode.getUserObject()).setFile(ioFile);

					}
					catch (Exception e) {
						// On failure the error is shown and ioFile remains the unmarked file,
						// which is still loaded below.
						javax.swing.JOptionPane.showMessageDialog(
								vdoc.vscript.Controller.getVScriptGUI(),
								e.getMessage(),
								InterUtil.getVscriptString("Error_Message"),
								javax.
								swing.JOptionPane.ERROR_MESSAGE);
					}

				}
				//Open and Display
				 loadIOFile(
						ioFile,
						ScriptUtil.getIOFile(projectFile, vpfFile, ioFile),
						fileOpenAction);

				// Highlights are replaced with those of the whole selected file branch, from the
				// controller's script action util.
				textArea.resetHighlights(getController().getScriptActionUtil()
										 .
										 getSubTreeHighlightData(fileNode));
			}
		}

		// Every node in the tree is taken to be an ActionTreeNode.
		ActionTreeNode treeNode = (ActionTreeNode) path.getLastPathComponent();

		try {
			// Caret line is read before the selection changes, so the caret moves only when the
			// highlight starts on another line.
			int caretLoc=textArea.getLineOfOffset(textArea.getCaretPosition());

			HighlightData[] highlights = null;
			if (treeNode instanceof DataTreeNode) {
				DataTreeNode dataNode = (DataTreeNode) treeNode;
				highlights = dataNode.getHighlight();
				// Of a data node's highlights only the first is used.
				highlights = new HighlightData[] {highlights[0]};
			}
			else {
				if (treeNode instanceof SearchTreeNode) {
					SearchTreeNode searchNode = (SearchTreeNode) treeNode;
					highlights = new HighlightData[] {searchNode.getHighlight()};
				}
				else {
					// Any other node type leaves the text selection unchanged.
					return;
				}
			}

			try {
			  int selStart=textArea.getLineOfOffset(highlights[0].getOffSetStart());
			 textArea.requestFocus();
			 if (caretLoc!=selStart)
			 {
			   // setCaretPosition clears any selection, which is why start and end are set
			   // afterwards.
			   textArea.setCaretPosition(highlights[0].getOffSetStart());
			 }
			  textArea.setSelectionStart(highlights[0].getOffSetStart());
			  textArea.setSelectionEnd(highlights[0].getOffSetEnd());
			  Rectangle visRect=textArea.getVisibleRect();

			  int fontHeight=textArea.getFontMetrics(textArea.getFont()).getHeight();
			  int vertPos=selStart*fontHeight;
			  boolean borderBottom=vertPos>=(visRect.y+visRect.height);
			  boolean borderTop=vertPos<=visRect.y;
			 if (borderBottom || borderTop )
			 {
			   // Two scroll requests: first to the top-left pixel, then to a rectangle at y =
			   // vertPos (at least 0) whose height is vertPos + fontHeight, 656 in the example
			   // above.
			   textArea.scrollRectToVisible(new Rectangle(0,0,1, 1));
			   textArea.scrollRectToVisible(new Rectangle(0,Math.max(0,vertPos),1, vertPos+fontHeight));
			  }
			}
			catch (BadLocationException ble) {
			  // Inner catch covers highlight offsets outside the document; the outer one covers
			  // the caret line lookup.
			  trc.dbg(1,
								  "(TreeEventHandler) BadLocationException occurred");
			  trc.dbg(2, ble);
			}

		}
		catch (BadLocationException e)
		{
			trc.dbg(1,
					"(TreeEventHandler) BadLocationException occurred");
			trc.dbg(2, e);
		}

	}
}

//================================
// Toolbar actions
//================================

class NewExe
		extends AbstractAction {
	/**
	 * Icon paths come from InterUtil by key; the small icon is SMALL_ICON and the large one is
	 * kept under "LargeIcon" for the toolbar.
	 */
	public NewExe() {
		String icon1Name = InterUtil.getIconName("ExeS");
		String icon2Name = InterUtil.getIconName("ExeL");
		this.putValue(Action.SMALL_ICON,
					  new ImageIcon(getClass().getResource(icon1Name)));
		this.putValue("LargeIcon",
					  new ImageIcon(getClass().getResource(icon2Name)));
		this.putValue(Action.NAME, InterUtil.getVscriptString("Exe_Action")); //Analysis_Program
		this.putValue(Action.SHORT_DESCRIPTION,
					  InterUtil.getVscriptString(
				"Add_new_analysis_program_definition")); //Add new analysis program definition.

		// Each action sets its enabled state in its constructor, before any selection event
		// arrives.
		updateState();
	}

	/**
	 * Adds an exe node through the box's own tree.
	 */
	public void actionPerformed(ActionEvent ev) {
		( (ScriptBox) currentBox).getActionTree().addNewExeNode();
	}

	public void updateState() {
		setEnabled(true);
	}

}

/**
 * Adds a new extract action below the selected node.
 */

class NewExtract
		extends AbstractAction {
	public NewExtract() {
		String icon1Name = InterUtil.getIconName("ExtractS");
		String icon2Name = InterUtil.getIconName("ExtractL");
		this.putValue(Action.SMALL_ICON,
					  new ImageIcon(getClass().getResource(icon1Name)));
		this.putValue("LargeIcon",
					  new ImageIcon(getClass().getResource(icon2Name)));
		this.putValue(Action.NAME, InterUtil.getVscriptString("Extract_Action")); //Extract_Action
		this.putValue(Action.SHORT_DESCRIPTION,
					  InterUtil.getVscriptString("Add_new_extract_action")); //Add new extract action.

		updateState();
	}

	/**
	 * The three data actions differ only in the int passed to addNewDataNode: 1 here, 2 for
	 * modify, 3 for transfer.
	 */
	public void actionPerformed(ActionEvent ev) {
		( (ScriptBox) currentBox).getActionTree().addNewDataNode(1);
	}

	public void updateState() {
		ActionTreeNode node = ( (ScriptBox) currentBox).getActionTree().
							  getSelectedTreeNode();

		// Disabled when nothing is selected or the root is selected.
		if (node != null && !node.isRoot()) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
}

class NewFileOpen
		extends AbstractAction {
	public NewFileOpen() {
		String icon1Name = InterUtil.getIconName("OpenS");
		String icon2Name = InterUtil.getIconName("OpenL");

		this.putValue(Action.SMALL_ICON,
					  new ImageIcon(getClass().getResource(icon1Name)));
		this.putValue("LargeIcon",
					  new ImageIcon(getClass().getResource(icon2Name)));
		this.putValue(Action.NAME, InterUtil.getVscriptString("File_Open")); //File_Open
		this.putValue(Action.SHORT_DESCRIPTION,
					  InterUtil.getVscriptString(
				"Add_new_analysis_Input/Output_file")); //Add new analysis input/output file.

		updateState();
	}

	/**
	 * Adds a file-open node through the box's own tree; this action is always enabled.
	 */
	public void actionPerformed(ActionEvent ev) {
		( (ScriptBox) currentBox).getActionTree().
				addNewFileOpenNode();
	}

	public void updateState() {
		setEnabled(true);
	}
}

class NewModify
		extends AbstractAction {
	public NewModify() {
		String icon1Name = InterUtil.getIconName("ModifyS");
		String icon2Name = InterUtil.getIconName("ModifyL");
		this.putValue(Action.SMALL_ICON,
					  new ImageIcon(getClass().getResource(icon1Name)));
		this.putValue("LargeIcon",
					  new ImageIcon(getClass().getResource(icon2Name)));
		this.putValue(Action.NAME, InterUtil.getVscriptString("Modify_Action")); //Modify_Action
		this.putValue(Action.SHORT_DESCRIPTION,
					  InterUtil.getVscriptString("Add_new_modify_action")); //Add new modify action

		updateState();
	}

	/**
	 * Same call as extract and transfer, with 2 as the argument.
	 */
	public void actionPerformed(ActionEvent ev) {
		( (ScriptBox) currentBox).getActionTree().addNewDataNode(2);
	}

	public void updateState() {
		ActionTreeNode node = ( (ScriptBox) currentBox).getActionTree().
							  getSelectedTreeNode();

		// Same rule as extract: a non-root node must be selected.
		if (node != null && !node.isRoot()) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
}

class NewSearch
		extends AbstractAction {
	public NewSearch() {
		String icon1Name = InterUtil.getIconName("FindS");
		String icon2Name = InterUtil.getIconName("FindL");
		this.putValue(Action.SMALL_ICON,
					  new ImageIcon(getClass().getResource(icon1Name)));
		this.putValue("LargeIcon",
					  new ImageIcon(getClass().getResource(icon2Name)));
		this.putValue(Action.NAME, InterUtil.getVscriptString("Search_Action")); //Search_Action
		this.putValue(Action.SHORT_DESCRIPTION,
					  InterUtil.getVscriptString("Add_new_search_action"));

		updateState();
	}

	/**
	 * Search nodes use their own add method; when one is selected later, the selection handler
	 * highlights its single highlight.
	 */
	public void actionPerformed(ActionEvent ev) {
		( (ScriptBox) currentBox).getActionTree().addNewSearchNode();
	}

	public void updateState() {
		ActionTreeNode node = ( (ScriptBox) currentBox).getActionTree().
							  getSelectedTreeNode();

		// Same rule as the data actions: a non-root node must be selected.
		if (node != null && !node.isRoot()) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
}

class NewTransfer
		extends AbstractAction {
	public NewTransfer() {
		String icon1Name = InterUtil.getIconName("TransferS");
		String icon2Name = InterUtil.getIconName("TransferL");
		this.putValue(Action.SMALL_ICON,
					  new ImageIcon(getClass().getResource(icon1Name)));
		this.putValue("LargeIcon",
					  new ImageIcon(getClass().getResource(icon2Name)));
		this.putValue(Action.NAME, InterUtil.getVscriptString("Transfer_Action"));
		this.putValue(Action.SHORT_DESCRIPTION,
					  InterUtil.getVscriptString("Add_new_transfer_action"));

		updateState();
	}

	/**
	 * Same call as extract and modify, with 3 as the argument.
	 */
	public void actionPerformed(ActionEvent ev) {
		( (ScriptBox) currentBox).getActionTree().addNewDataNode(3);
	}

	public void updateState() {
		ActionTreeNode node = ( (ScriptBox) currentBox).getActionTree().
							  getSelectedTreeNode();

		// Same rule as the other data actions: a non-root node must be selected.
		if (node != null && !node.isRoot()) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
	}
}

}
