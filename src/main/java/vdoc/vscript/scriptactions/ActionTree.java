/*
 * A Swing tree holds a script as nodes under a root: file-open nodes, search nodes, extract,
 * modify and transfer data nodes, and execute nodes. It keeps that tree in step with highlights in
 * the current box's text area. Adding a data or search node starts from the text selection: the
 * code places a highlight, picks a parent from the tree selection through getNewNodeParent, and
 * lets a dialog edit the action. It then inserts the node, or removes the highlight and gives back
 * the name counter. Edits, moves, deletes and pastes under a file node make the script action
 * utility recompute that file's subtree and reset the highlights from it. Popup menu items and key
 * bindings share one set of inner Action objects, whose enabled state is refreshed before each
 * popup is shown.
 */
package vdoc.vscript.scriptactions;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vdoc.exceptions.FindNextException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.dialogs.ExeDialog;
import vdoc.vscript.dialogs.ExtractDialog;
import vdoc.vscript.dialogs.FileOpenDialog;
import vdoc.vscript.dialogs.ModifyDialog;
import vdoc.vscript.dialogs.SearchDialog;
import vdoc.vscript.dialogs.TransferDialog;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.textcomponents.ActionTreeCellEditor;
import vdoc.vscript.textcomponents.ActionTreeCellRenderer;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.vscript.treenodes.DataTreeNode;
import vdoc.vscript.treenodes.ExecuteTreeNode;
import vdoc.vscript.treenodes.ExtractTreeNode;
import vdoc.vscript.treenodes.FileOpenTreeNode;
import vdoc.vscript.treenodes.ModifyTreeNode;
import vdoc.vscript.treenodes.RootTreeNode;
import vdoc.vscript.treenodes.SearchTreeNode;
import vdoc.vscript.treenodes.TransferTreeNode;
import vdoc.vscript.util.ScriptUtil;

/**
 * Every method that touches text, dialogs or name counters casts currentBox to ScriptBox, so the
 * box passed in must be one. Execute and file-open nodes are always appended to the root. Data and
 * search nodes are placed through getNewNodeParent.
 */
public class ActionTree extends JTree {

    /**
     * Type codes for addNewDataNode; its switches test the literals 1, 2 and 3, which these values
     * match, and any other value throws.
     */
    public static final int EXTRACT_DATA_NODE = 1;

    public static final int MODIFY_DATA_NODE = 2;

    public static final int TRANSFER_DATA_NODE = 3;

    /**
     * Localized labels that also serve as the action commands of the key bindings; MyKeyListener
     * compares incoming commands against these same strings.
     */
    private final String COPY = InterUtil.getVscriptString("Copy_Ctrl_C");

    private final String CUT = InterUtil.getVscriptString("Cut_Ctrl_X");

    private final String PASTE = InterUtil.getVscriptString("Paste_Ctrl_V");

    private final String DELETE = InterUtil.getVscriptString("Delete");

    /**
     * Single instances shared by every popup menu that getPopupMenu builds, so calling updateState
     * on them before showing decides what the menu enables.
     */
    private ExpandAllAction expandAll = new ExpandAllAction();

    private CollapseAllAction collapseAll = new CollapseAllAction();

    private MoveUpAction moveUp = new MoveUpAction();

    private MoveDownAction moveDown = new MoveDownAction();

    private CopyAction copy = new CopyAction();

    private CutAction cut = new CutAction();

    private PasteAction paste = new PasteAction();

    private PropertiesAction showProperties = new PropertiesAction();

    /**
     * Given this tree so its confirmation dialog is parented to the tree.
     */
    private DeleteAction deleteNode = new DeleteAction(this);

    private RenameAction rename = new RenameAction();

    private Controller controller = null;

    /**
     * Set by CopyAction: false after a copy with a node selected, true when copy ran with nothing
     * selected. PasteAction does nothing while it is true, and it starts true, so paste stays
     * inert until the first copy.
     */
    boolean noDataToPaste = true;

    /**
     * The box whose text area, interface dialog and name counters all node operations use.
     */
    private VScriptBox currentBox = null;

    /**
     * One listener serves all four key bindings and dispatches on the action command.
     */
    MyKeyListener keyListener = new MyKeyListener();

    /**
     * Single selection mode means every action works on exactly one node. In-place editing uses
     * the custom editor, and the popup listener is added last.
     */
    public ActionTree(Controller controller, VScriptBox currentBox) {
        this.currentBox = currentBox;
        setController(controller);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        putClientProperty("JTree.lineStyle", "Angled");
        setEditable(true);
        setShowsRootHandles(true);
        setSelectionRow(0); // selects root node
        setCellRenderer(new ActionTreeCellRenderer());
        setCellEditor(new ActionTreeCellEditor(this));
        // -------- Key bindings --------
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
        // Copy, cut and paste are bound WHEN_FOCUSED, so they fire only while the tree itself has
        // focus.
        registerKeyboardAction(keyListener, COPY, key, JComponent.WHEN_FOCUSED);
        key = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK);
        registerKeyboardAction(keyListener, CUT, key, JComponent.WHEN_FOCUSED);
        key = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
        registerKeyboardAction(keyListener, PASTE, key, JComponent.WHEN_FOCUSED);
        key = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        // Delete is bound WHEN_IN_FOCUSED_WINDOW, so the key reaches the delete action even while
        // another component in the same window has focus, for example the text area.
        registerKeyboardAction(keyListener, DELETE, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
        addMouseListener(new PopupTrigger());
    }

    /**
     * Delegates to the other constructor, then installs the model. Row 0 is selected again because
     * JTree clears its selection when the model changes.
     */
    public ActionTree(Controller controller, DefaultTreeModel model, VScriptBox currentBox) {
        this(controller, currentBox);
        setModel(model);
        setSelectionRow(0); // selects root node
    }

    /**
     * Creates an extract, modify or transfer node from the text selection. It orders the selection
     * into min and max, works out a 1-based start column, adds a highlight, names the action from
     * the box name plus a per-type counter, chooses a parent and opens the type's dialog. A
     * cancelled dialog gives back the counter and removes the highlight. A BadLocationException
     * while recomputing the highlight shows an error and removes the highlight. Otherwise the node
     * is appended as last child of the parent and selected.
     */
    public void addNewDataNode(int type) {
        int min = 0;
        int max = 0;
        int column = 1;
        int highlightType = 0;
        DataTreeNode newNode = null;
        HighlightData[] highlightData = null;
        HighlightJTextArea textArea = ((ScriptBox) currentBox).getTextArea();
        // Min and max make the range independent of selection direction: selecting backwards from
        // offset 40 to 30 still gives min 30 and max 40.
        min = Math.min(textArea.getSelectionStart(), textArea.getSelectionEnd());
        max = Math.max(textArea.getSelectionStart(), textArea.getSelectionEnd());
        String selectedText = textArea.getSelectedText();
        try {
            // The column counts from 1: a selection starting at offset 25 on a line that starts at
            // offset 20 gives column 6. On BadLocationException the error is shown, column keeps
            // its default of 1, and the method goes on.
            int lineNumber = textArea.getLineOfOffset(min);
            int lineOffset = textArea.getLineStartOffset(lineNumber);
            column = min - lineOffset + 1;
        } catch (BadLocationException ex) {
            JOptionPane.showMessageDialog(this,
                    InterUtil.getVscriptString("Invalid_Selection_No_Line_Column_Found_Message"),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
        }
        // Maps the node type to the highlight code given to addHighlight: extract 1 uses 0, modify
        // 2 uses 1, transfer 3 uses 3. Search nodes use code 2 in addNewSearchNode, and
        // pasteNewNode uses the same codes. An unknown type throws here, before any highlight
        // exists.
        switch (type) {
        case 1:
            highlightType = 0;
            break;
        case 2:
            highlightType = 1;
            break;
        case 3:
            highlightType = 3;
            break;
        default:
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
                    String.valueOf(type)));
        }
        // An empty selection still gets a one-character highlight: a caret at 30 gives the range
        // 30 to 31 and a selection length of 1.
        if (min == max) {
            max = min + 1;
        }
        highlightData = new HighlightData[] { textArea.addHighlight(highlightType, min, max) };
        DataAction action = null;
        DataAction newAction = null;
        switch (type) {
        case 1:
            action = new ExtractAction(highlightData);
            // Names join the box name, an underscore, the localized type word and the counter's
            // new value. The counter is raised here, before the dialog, and lowered again further
            // down if the dialog is cancelled.
            action.setName(((ScriptBox) currentBox).getName() + "_" + InterUtil.getVscriptString("Extract")
                    + incrExtractCounter());
            action.setSelectionLength(max - min);
            // A leading space picks the column-based format (1) with the computed start column;
            // any other first character, or an empty selection (getSelectedText returns null),
            // picks the free-field format (0) with field 1.
            if (selectedText == null || selectedText.charAt(0) != ' ') {
                action.setFormatType(0);
                action.setFreeFieldID(1);
            } else {
                action.setFormatType(1);
                action.setStartColumn(column);
            } // end if
            newNode = new ExtractTreeNode((ExtractAction) action);
            break;
        case 2:
            action = new ModifyAction(highlightData);
            action.setName(((ScriptBox) currentBox).getName() + "_" + InterUtil.getVscriptString("Modify")
                    + incrModifyCounter());
            action.setSelectionLength(max - min);
            // Same format choice as for extract, except that the free-field case also gets a
            // maximum column width of 10.
            if (selectedText == null || selectedText.charAt(0) != ' ') {
                action.setFormatType(0);
                action.setFreeFieldID(1);
                ((ModifyAction) action).setMaxColumnWidth(10);
            } else {
                action.setFormatType(1);
                action.setStartColumn(column);
            } // end if
            newNode = new ModifyTreeNode((ModifyAction) action);
            break;
        case 3:
            action = new TransferAction(highlightData);
            action.setName(((ScriptBox) currentBox).getName() + "_" + InterUtil.getVscriptString("Transfer")
                    + incrTransferCounter());
            action.setSelectionLength(max - min);
            // Transfer follows the modify rule: free-field format with field 1 and width 10,
            // unless the selection starts with a space.
            if (selectedText == null || selectedText.charAt(0) != ' ') {
                action.setFormatType(0);
                action.setFreeFieldID(1);
                ((TransferAction) action).setMaxColumnWidth(10);
            } else {
                action.setFormatType(1);
                action.setStartColumn(column);
            } // end if
            newNode = new TransferTreeNode((TransferAction) action);
            break;
        default:
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
                    String.valueOf(type)));
        } // end switch

        ActionTreeNode parent = getNewNodeParent(newNode);
        if (parent instanceof FileOpenTreeNode) {
            action.setIsAbsolute(true);
        } // end if
        else if (parent instanceof SearchTreeNode) {
            try {
                int lineNumber = ((SearchAction) parent.getUserObject()).getHighlight().getLineNumber();
                action.setPrevLineNumber(lineNumber);
                action.setIsAbsolute(false);
            } catch (BadLocationException ex) {
                action.setPrevLineNumber(0);
                action.setIsAbsolute(false);
                action.setIsError(true);
            } // end try
        } // end else if
        ((ScriptBox) currentBox).getTextArea().requestFocus();
        // Each dialog returns the edited action, or null when cancelled; only the modify branch
        // does extra work, seeding test values.
        switch (type) {
        case 1:
            newAction = new ExtractDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(),
                    (ExtractAction) action).showExtractDialog();
            break;
        case 2:
            newAction = new ModifyDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(),
                    (ModifyAction) action).showModifyDialog();
            if (newAction != null) {
                // Test values get one slot per array element, or one slot for a scalar, all
                // pre-set to 1.0, and each is then replaced by the number read from the matching
                // highlight. Any failure reading a number leaves 1.0 in that slot; for example, an
                // array of 3 whose second highlight holds no number gives {a, 1.0, c}.
                double[] testValue = null;
                if (newAction.isArray()) {
                    testValue = new double[newAction.getArrayLength()];
                } // end if
                else {
                    testValue = new double[1];
                } // end else
                Arrays.fill(testValue, 1.0);
                HighlightData[] hl = newAction.getHighlight();
                for (int ii = 0; ii < testValue.length; ii++) {
                    try {
                        testValue[ii] = hl[ii].getSelectedNumber().doubleValue();
                    } // end try
                    catch (Exception ex) {
                    } // end catch
                } // end for
                ((ModifyAction) newAction).setTestValue(testValue);
            } // end if
            break;
        case 3:
            newAction = new TransferDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(),
                    (TransferAction) action).showTransferDialog();
            break;
        default:
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
                    String.valueOf(type)));
        } // end switch

        // Cancel path: lower the counter raised when naming, so the next node reuses that number,
        // and delete the highlight made above; nothing is inserted.
        if (newAction == null) {
            switch (type) {
            case 1:
                ((ScriptBox) currentBox).nExtractCounter--;
                break;
            case 2:
                ((ScriptBox) currentBox).nModifyCounter--;
                break;
            case 3:
                ((ScriptBox) currentBox).nTransferCounter--;
                break;
            default:
                throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
                        String.valueOf(type)));
            } // end switch
            for (int ii = 0; ii < highlightData.length; ii++) {
                textArea.deleteHighlight(highlightData[ii].getTag());
            } // end for
            return;
        } // end if

        // From here on the action returned by the dialog replaces the draft, so the node stores
        // what the user confirmed.
        action = newAction;
        // Before recomputing the data highlight, the code reads the file path of the parent's file
        // node. If updateDataHighlight throws BadLocationException, the user is told no action was
        // added and the highlight made above is removed.
        try {
            ((FileOpenAction) getParentFileNode(parent).getUserObject()).getFile().getPath();
            getController().getScriptActionUtil().updateDataHighlight(action, null);
        } // end try
        catch (BadLocationException ex) {
            JOptionPane.showMessageDialog(this,
                    InterUtil.getVscriptString("Invalid_Selection_No_Action_Added_Message"),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
            for (int ii = 0; ii < highlightData.length; ii++) {
                ((ScriptBox) currentBox).getTextArea().deleteHighlight(highlightData[ii].getTag());
            } // end for
            return;
        } // end catch
        // Appending as the last child puts the node after its siblings; selecting it makes it the
        // target of the next popup or key action.
        newNode.setUserObject(action);
        int index = parent.getChildCount();
        ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
        setSelectionPath(new TreePath(newNode.getPath()));
        ((ScriptBox) currentBox).getTextArea().requestFocus();
    }

    /**
     * Execute nodes are appended to the root, after all existing top-level nodes, and only when
     * the dialog returns an action rather than null.
     */
    public void addNewExeNode() {
        ExecuteAction newAction = new ExecuteAction();
        // ---- Get information from user ----
        newAction = new ExeDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(), newAction)
                .showExeDialog();
        if (newAction == null) {
            return;
        } // end if
        ExecuteTreeNode newNode = new ExecuteTreeNode(newAction);

        // ---- Insert new node into the tree ----
        ActionTreeNode parent = (ActionTreeNode) getModel().getRoot();
        int index = parent.getChildCount();
        ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
        setSelectionPath(new TreePath(newNode.getPath()));
    }

    /**
     * Lets the user pick an input file, copies it on disk under a name with _VDOC inserted, and
     * adds a file-open node that refers to the _VDOC name. The project name comes from the
     * controller, falling back to an empty string on any exception. The work directory comes from
     * the root node, falling back to the project name.
     */
    public void addNewFileOpenNode() {
        File project = null;
        File workDir = null;
        File newFile = null;
        String projName = "";
        ActionTreeNode root = (ActionTreeNode) getModel().getRoot();
        try {
            projName = getController().getProjectName()[0];
        } catch (Exception ex) {
        }
        String workDirectory = ((RootTreeNode) root).getWorkDir();
        if (workDirectory == null) {
            workDirectory = projName;
        }
        // The dialog opens in the controller's current directory, gets the project-relative work
        // directory from getElementWorkDir, and has no file preselected.
        FileOpenDialog dlg = new FileOpenDialog(((ScriptBox) currentBox).getInterfaceDialog(),
                Controller.getCurrentDir(),
                getElementWorkDir(projName, workDirectory), // work
                // dir
                null);
        dlg.setVisible(true);
        // Only OK goes on; any other exit code cancels without side effects.
        if (dlg.getExitCode() != FileOpenDialog.OK) {
            return;
        } // end if
        getController().setCurrentDir(dlg.getCurrentDir());
        project = new File(projName);
        workDir = new File(workDirectory);
        newFile = new File(dlg.getFileName());
        // +++++++++++++++++++++ Copy file & update path ++++++++++++++++++++
        FileIO fileIO = new FileIO();
        // Two names get the suffix: the resolved source path, which names the copy on disk, and
        // the name the dialog returned, which the node keeps. For the path, the suffix goes before
        // the last dot only if the file name itself has a dot: "dir.v/input.txt" becomes
        // "dir.v/input_VDOC.txt", while "dir.v/input" becomes "dir.v/input_VDOC" instead of being
        // split at the directory's dot.
        try {
            // -- Copy the file --
            String path = ScriptUtil.getIOFile(project, workDir, newFile).getPath();
            // get the last "."
            int extensionIndex = path.lastIndexOf('.');
            String f = ScriptUtil.getIOFile(project, workDir, newFile).getName();
            // get the first "." (may differ from previous if a directory has
            // "."
            int extensionIndex2 = f.indexOf('.');
            if (extensionIndex > -1 && extensionIndex2 > -1) {
                path = path.substring(0, extensionIndex) + "_VDOC" + path.substring(extensionIndex, path.length());
            } // end if
            else {
                path += "_VDOC";
            } // end else
            File out = new File(path);
            fileIO.copy(ScriptUtil.getIOFile(project, workDir, newFile).getPath(), out.getPath());
            // -- update the path name (copy absolute or relative path) --
            String name = dlg.getFileName();
            int extensionIndex3 = name.lastIndexOf('.');
            String outfile = "";
            if (extensionIndex3 > -1) {
                outfile = name.substring(0, extensionIndex3) + "_VDOC"
                        + name.substring(extensionIndex3, name.length());
            } // end if
            else {
                outfile = name + "_VDOC";
            } // end else
            newFile = new File(outfile);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(Controller.getVScriptGUI(), ex.getMessage(), InterUtil
                    .getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
        } // end try/catch
        // If the copy or renaming throws, the error is shown and newFile keeps the name the dialog
        // returned; the action is still built from it. Loading the file fills the box's text area.
        FileOpenAction newAction = new FileOpenAction(newFile);
        ((ScriptBox) currentBox).getInterfaceDialog().loadIOFile(newFile,
                ScriptUtil.getIOFile(project, workDir, newFile), newAction);
        // A text area that is empty after loading adds no node, so nothing enters the tree without
        // text to work on.
        if (((ScriptBox) currentBox).getTextArea().getText().equals("")) {
            return;
        } // end if
        FileOpenTreeNode newNode = new FileOpenTreeNode(newAction);
        int index = root.getChildCount();
        ((DefaultTreeModel) getModel()).insertNodeInto(newNode, root, index);
        setSelectionPath(new TreePath(newNode.getPath()));
        // The controller's current directory moves to the parent of the stored name;
        // File.getParent gives null when that name has no directory part.
        getController().setCurrentDir(newFile.getParent());
    }

    /**
     * Creates a search node from the selection. The selected text becomes the search string, with
     * forward search, case-insensitive matching, whole-word matching off and start 0, under a
     * highlight with code 2. The search is relative when its parent is a search node. Unlike
     * addNewDataNode, start and end are taken as returned, not ordered.
     */
    public void addNewSearchNode() {
        int min = 0;
        int max = 0;
        boolean isRelative = false;
        HighlightData highlightData = null;
        SearchTreeNode newNode = null;
        HighlightJTextArea textArea = ((ScriptBox) currentBox).getTextArea();
        min = textArea.getSelectionStart();
        max = textArea.getSelectionEnd();
        if (min == max) {
            max = min + 1;
        }
        highlightData = textArea.addHighlight(2, min, max);
        SearchAction newAction = new SearchAction(highlightData);
        newAction.setName(InterUtil.getVscriptString("Search") + incrSearchCounter());
        newAction.setForwardSearch(true);
        newAction.setCaseSensitive(false);
        newAction.setMatchWord(false);
        newAction.setSearchStart(0);
        // With nothing selected, getSelectedText returns null, so the dialog starts without a
        // search string.
        newAction.setSearchString(textArea.getSelectedText());
        newAction.setRelative(false);
        newNode = new SearchTreeNode(newAction);
        ActionTreeNode parent = getNewNodeParent(newNode);
        if (parent instanceof SearchTreeNode) {
            isRelative = true;
            newAction.setRelative(true);
        } // end if
        // The dialog gets the relative flag and returns the edited node, or null on cancel; the
        // node it returns, not the draft, is the one inserted.
        newNode = new SearchDialog(((ScriptBox) currentBox).getInterfaceDialog(), textArea, isRelative, newNode)
                .showSearchDialog();
        if (newNode == null) {
            // ---- User cancelled ----
            textArea.deleteHighlight(highlightData.getTag());
            return;
        } // end if
        // Insertion comes before the highlight search, so a failed search has to take the node out
        // of the model again as well as delete its highlight.
        int index = parent.getChildCount();
        ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
        setSelectionPath(new TreePath(newNode.getPath()));
        try {
            getController().getScriptActionUtil().updateSearchHighlight(this, newNode);
        } // end try
        catch (FindNextException ex) {
            JOptionPane.showMessageDialog(this, InterUtil.formatString(InterUtil
                    .getVscriptString("Search_Error_No_Action_Added_Message"), ex.getMessage()), InterUtil
                    .getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
            ((ScriptBox) currentBox).getTextArea().deleteHighlight(highlightData.getTag());
            ((DefaultTreeModel) getModel()).removeNodeFromParent(newNode);
            return;
        } // end catch
    }

    /**
     * Renames a node, or for a file-open node chooses a new file. Returns false only when a file
     * change is refused at the warning or the file dialog is cancelled. Returns true in every
     * other case, including a cancelled plain rename.
     */
    private boolean changeNodeName(ActionTreeNode node) {
        if (!(node instanceof FileOpenTreeNode)) {
            String oldName = node.getName();
            String name = (String) JOptionPane.showInputDialog(this, InterUtil.getVscriptString("Enter_new_node_name"),
                    InterUtil.getVscriptString("Rename_Node"),
                    JOptionPane.PLAIN_MESSAGE,
                    null, null, oldName);
            // A cancelled input dialog returns null and leaves the name unchanged; an empty string
            // is accepted as a name. The selection path is saved around updateUI so the same node
            // is selected afterwards.
            if (name != null) {
                node.setName(name);
                TreePath path = getSelectionPath();
                updateUI();
                setSelectionPath(path);
            } // end if
        } // end if
        else {
            // ---- Show warning ----
            if (JOptionPane.showConfirmDialog(this, InterUtil.getVscriptString("Changing_Filename_Message"),
                    InterUtil.getVscriptString("Warning_Message"),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                // Only an explicit No stops here; Yes, or closing the warning without an answer,
                // goes on to the file dialog.
                return false;
            } // end if
            File project = null;
            File workDir = null;
            File file = null;
            File newFile = null;
            String projName = "";
            try {
                projName = getController().getProjectName()[0];
            } catch (Exception ex) {
            }
            // Project and work directory are resolved with the same fallbacks as in
            // addNewFileOpenNode.
            String workDirectory = ((RootTreeNode) getModel().getRoot()).getWorkDir();
            if (workDirectory == null) {
                workDirectory = projName;
            }
            // ---- Strip the _VDOC suffix from the file name ----
            file = ((FileOpenAction) node.getUserObject()).getFile();
            // The current name is offered without its marker: "data_VDOC.txt" becomes "data.txt",
            // with five characters removed at the first match. A match at position 0 is left in
            // place because the test is index > 0.
            String name = file.getPath();
            int index = name.indexOf("_VDOC");
            if (index > 0) {
                name = name.substring(0, index) + name.substring(index + 5, name.length());
            }
            FileOpenDialog dlg = new FileOpenDialog(((ScriptBox) currentBox).getInterfaceDialog(), Controller
                    .getCurrentDir(),
                    getElementWorkDir(projName, workDirectory),
                    name);
            dlg.setVisible(true);
            if (dlg.getExitCode() != FileOpenDialog.OK) {
                return false;
            } // end if
            getController().setCurrentDir(dlg.getCurrentDir());
            newFile = new File(dlg.getFileName());
            project = new File(projName);
            workDir = new File(workDirectory);
            // ---- Make a copy of the file ----
            if (newFile.getName().indexOf("_VDOC") <= 0) {
                // A chosen file whose name already has _VDOC after its first character is used as
                // it is. Any other choice is copied and renamed by the same rules as in
                // addNewFileOpenNode, with the error shown and the dialog's name kept if that
                // fails.
                FileIO fileIO = new FileIO();
                try {
                    // ---- Copy the file ----
                    String path = ScriptUtil.getIOFile(project, workDir, newFile).getPath();
                    int extensionIndex = path.lastIndexOf('.'); // get last
                    // extension
                    String f = ScriptUtil.getIOFile(project, workDir, newFile).getName();
                    int extensionIndex2 = f.indexOf('.'); // search for a
                    // possible "."
                    // (directory
                    // name)
                    if (extensionIndex > -1 && extensionIndex2 > -1) {
                        path = path.substring(0, extensionIndex) + "_VDOC"
                                + path.substring(extensionIndex, path.length());
                    } // end if
                    else {
                        path += "_VDOC";
                    } // end else
                    File out = new File(path);
                    fileIO.copy(ScriptUtil.getIOFile(project, workDir, newFile).getPath(), out.getPath());
                    // ---- Copy path absolute or relative ----
                    String rename = dlg.getFileName();
                    int extensionIndex3 = rename.lastIndexOf('.');
                    String outfile = "";
                    if (extensionIndex3 > -1) {
                        outfile = rename.substring(0, extensionIndex3) + "_VDOC"
                                + rename.substring(extensionIndex3, rename.length());
                    } // end if
                    else {
                        outfile = rename + "_VDOC";
                    } // end else
                    newFile = new File(outfile);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(Controller.getVScriptGUI(), e.getMessage(), InterUtil
                            .getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                }
            } // end if
            ((FileOpenAction) node.getUserObject()).setFile(newFile);
            ((ScriptBox) currentBox).getInterfaceDialog().loadIOFile(newFile,
                    ScriptUtil.getIOFile(project, workDir, newFile),
                    (FileOpenAction) node.getUserObject());
            // After the file is swapped and reloaded, the highlights of all nodes under this file
            // node are collected from the utility and applied to the new text.
            HighlightData[] oldHighlights = getController().getScriptActionUtil().getSubTreeHighlightData(
                    (FileOpenTreeNode) node);
            ((ScriptBox) currentBox).getTextArea().resetHighlights(oldHighlights);
        }
        return true;
    }

    /**
     * Refuses null and the root with an error. Removing a file node clears the loaded file.
     * Removing a data or search node makes the utility recompute the subtree of the file node
     * above the old parent and resets the highlights from it. The old parent ends up selected.
     */
    public void deleteNode(ActionTreeNode node) {
        if (node == null || node.isRoot()) {
            JOptionPane.showMessageDialog(this, InterUtil.getVscriptString("Cannot_delete_selected_node"),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } // end if
        // The parent is read before removal because removeNodeFromParent detaches the node from
        // it.
        ActionTreeNode parent = (ActionTreeNode) node.getParent();
        ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
        if (node instanceof FileOpenTreeNode) {
            ((ScriptBox) currentBox).getInterfaceDialog().clearLoadedFile();
        }
        if ((node instanceof DataTreeNode) || (node instanceof SearchTreeNode)) {
            getController().getScriptActionUtil().updateSubTree(this, getParentFileNode(parent));
            HighlightData[] oldHighlights = getController().getScriptActionUtil().getSubTreeHighlightData(
                    getParentFileNode(parent));
            ((ScriptBox) currentBox).getTextArea().resetHighlights(oldHighlights);
        } // end if
        setSelectionPath(new TreePath(parent.getPath()));
    }

    /**
     * Collects every file-open node in the order getAllSubNodes lists the tree from the root. No
     * file nodes gives an empty array, not null.
     */
    public FileOpenTreeNode[] getAllFileNodes() {
        ArrayList allNodes = new ArrayList();
        ArrayList allFileNodes = new ArrayList();
        FileOpenTreeNode[] result = null;
        getController().getScriptActionUtil().getAllSubNodes((RootTreeNode) getModel().getRoot(), allNodes);
        ActionTreeNode atnode = null;
        Iterator i = allNodes.iterator();
        while (i.hasNext()) {
            if ((atnode = (ActionTreeNode) i.next()) instanceof FileOpenTreeNode) {
                allFileNodes.add(atnode);
            } // end if
        } // end while
        result = (FileOpenTreeNode[]) allFileNodes
                .toArray(new FileOpenTreeNode[allFileNodes.size()]);
        return result;
    } // end getAllFileNodes

    /**
     * Lists names of file-open nodes on one side of refnode, in getAllSubNodes order. With
     * upToNode true, collecting runs from the start and returns when refnode is met, giving the
     * nodes before it. With false, collecting starts at refnode, giving refnode itself if it
     * qualifies plus every node after it. If refnode never appears, true gives all file names and
     * false gives none. Execute nodes are excluded explicitly.
     */
    public ArrayList<String> getFileNodesAccordingRefNode(ActionTreeNode refnode, boolean upToNode) {
        ArrayList<ActionTreeNode> allNodes = new ArrayList<ActionTreeNode>();
        ArrayList<String> allFileNodes = new ArrayList<String>();
        getController().getScriptActionUtil().getAllSubNodes((RootTreeNode) getModel().getRoot(), allNodes);
        ActionTreeNode atnode = null;
        Iterator<ActionTreeNode> i = allNodes.iterator();
        boolean doAdd = upToNode;
        while (i.hasNext()) {
            atnode = (ActionTreeNode) i.next();
            if (atnode.equals(refnode)) {
                if (upToNode) {
                    return allFileNodes;
                } else {
                    doAdd = true;
                }
            } // end if
            if (doAdd && atnode instanceof FileOpenTreeNode
                    && !(atnode instanceof ExecuteTreeNode)) {
                allFileNodes.add(atnode.getName());
            } // end if
        } // end while

        return allFileNodes;
    } // end getFileNodesAccordingRefNode

    private Controller getController() {
        return controller;
    }

    /**
     * Chooses where a new data or search node goes, based on the selected node. A selected file or
     * search node becomes the parent itself. A selected data node hands over its own parent. No
     * selection, the root or any other node sends the new node under the root's last child. For
     * example, with the root selected and top-level children file A then file B, the parent is B.
     * Returns null only when the model has no root.
     */
    public ActionTreeNode getNewNodeParent(ActionTreeNode newNode) {
        ActionTreeNode parent = null;
        if (getSelectionPath() != null) {
            parent = (ActionTreeNode) getSelectionPath().getLastPathComponent();
        } // end if
        if (parent == null) {
            parent = (ActionTreeNode) getModel().getRoot();
            if (parent == null) {
                return null;
            } // end if
            return (ActionTreeNode) parent.getLastChild(); // add new node to
            // end of tree
        } // end if
        if (parent instanceof FileOpenTreeNode || parent instanceof SearchTreeNode) {
            return parent; // add new node as last child of selected node
        } // end if
        if (parent instanceof DataTreeNode) {
            return (ActionTreeNode) parent.getParent(); // new node on same
            // level as DataAction node
        } // end if
        parent = (ActionTreeNode) getModel().getRoot();
        if (parent == null) {
            return null;
        } // end if
        return (ActionTreeNode) parent.getLastChild(); // add new node to end
        // of tree

    }

    /**
     * Walks the node's path from the root downward and returns the first file-open node, the one
     * closest to the root. A node that is itself a file node returns at once. Gives null for null
     * input or when no file node lies on the path, as for execute nodes under the root.
     */
    public FileOpenTreeNode getParentFileNode(ActionTreeNode node) {
        if (node == null) {
            return null;
        }
        if (node instanceof FileOpenTreeNode) {
            return (FileOpenTreeNode) node;
        }
        TreeNode[] nodePath = node.getPath();
        if (nodePath != null) {
            for (int ii = 0; ii < nodePath.length; ii++) {
                if (nodePath[ii] instanceof FileOpenTreeNode) {
                    return (FileOpenTreeNode) nodePath[ii];
                } // end if
            } // end for
        } // end if
        return null;
    }

    /**
     * Builds a new menu each time over the shared actions. The root gets only expand and collapse.
     * Every other node also gets move, copy, cut, paste, properties and delete, and search nodes
     * also get rename. A null node yields null, which showPopup treats as a click on empty space.
     */
    public JPopupMenu getPopupMenu(ActionTreeNode node) {
        JPopupMenu popup = new JPopupMenu();
        if (node == null) {
            return null;
        }
        popup.add(expandAll);
        popup.add(collapseAll);
        if (!node.isRoot()) {
            popup.addSeparator();
            popup.add(moveUp);
            popup.add(moveDown);
            popup.add(copy);
            popup.add(cut);
            popup.add(paste);
            if (node instanceof SearchTreeNode) {
                popup.add(rename);
            }
            popup.add(showProperties);
            popup.addSeparator();
            popup.add(deleteNode);
        } // end if
        return popup;
    }

    /**
     * Finds the offset a search starts from: that of the nearest search node on the node's path,
     * walking from the deepest entry toward the root and skipping the node itself. A forward
     * search starts at that node's highlight end, a backward one at its start. Without such a
     * node, or for null input, the result is 0. For example, a forward search under a search whose
     * highlight spans 120 to 135 gives 135.
     */
    public int getPrevSearchPointer(SearchTreeNode node) {
        int pointer = 0;
        boolean isSearchNode = false;
        ActionTreeNode nodeToSearch = null;
        ActionTreeNode searchNode = null;
        if (node == null) {
            return pointer;
        }
        TreeNode[] path = null;
        if (node.getParent() == null) {
            nodeToSearch = getNewNodeParent(node);
            if (nodeToSearch == null) {
                return pointer;
            }
            path = nodeToSearch.getPath();
        } else {
            path = node.getPath();
        }
        if (path == null) {
            return pointer;
        }
        // A node not yet in the tree uses the path of the parent getNewNodeParent would give it;
        // that parent itself is included, so a selected search node counts.
        for (int ii = path.length - 1; ii >= 0; ii--) {
            searchNode = (ActionTreeNode) path[ii];
            if (searchNode instanceof SearchTreeNode && !searchNode.equals(node)) {
                isSearchNode = true;
                break;
            } // end if
        } // end for
        if (!isSearchNode) {
            return pointer;
        } // end if
        if ((((SearchAction) node.getUserObject()).isForwardSearch())) {
            pointer = ((SearchAction) searchNode.getUserObject()).getHighlight().getOffSetEnd();
        } else {
            pointer = ((SearchAction) searchNode.getUserObject()).getHighlight().getOffSetStart();
        }
        return pointer;
    }

    /**
     * Null when nothing is selected; every caller in this class checks for that before acting.
     */
    public ActionTreeNode getSelectedTreeNode() {
        TreePath treePath = getSelectionPath();
        if (treePath == null) {
            return null;
        }
        return (ActionTreeNode) treePath.getLastPathComponent();
    }

    /**
     * The counters live on the box, so each box numbers its own names. Each incr returns the new
     * value used in the name, and the matching decr gives that number back when an add is
     * cancelled. For example, a counter at 2 gives Extract3, and a cancel takes it back to 2.
     */
    public int incrExtractCounter() {
        ((ScriptBox) currentBox).nExtractCounter++;
        return ((ScriptBox) currentBox).nExtractCounter;
    }

    public void decrExtractCounter() {
        ((ScriptBox) currentBox).nExtractCounter--;
    }

    public int incrModifyCounter() {
        ((ScriptBox) currentBox).nModifyCounter++;
        return ((ScriptBox) currentBox).nModifyCounter;
    }

    public void decrModifyCounter() {
        ((ScriptBox) currentBox).nModifyCounter--;
    }

    public int incrSearchCounter() {
        ((ScriptBox) currentBox).nSearchCounter++;
        return ((ScriptBox) currentBox).nSearchCounter;
    }

    public void decrSearchCounter() {
        ((ScriptBox) currentBox).nSearchCounter--;
    }

    public int incrTransferCounter() {
        ((ScriptBox) currentBox).nTransferCounter++;
        return ((ScriptBox) currentBox).nTransferCounter;
    }

    public void decrTransferCounter() {
        ((ScriptBox) currentBox).nTransferCounter--;
    }

    /**
     * Moves a node one place toward the end among its siblings. Under a file or search node, a
     * last child returns without change; otherwise the node moves and the file's subtree is
     * recomputed with highlights reset. Under the root the node is only reordered. Children of any
     * other kind of node are left where they are.
     */
    private void moveNodeDown(ActionTreeNode node) {
        int index = 0;
        ActionTreeNode parent = (ActionTreeNode) node.getParent();
        // max is taken before removal. With 3 children and the node at index 1, removal leaves 2
        // and the insert at min(2, 2) puts it last. Under the root there is no last-child check,
        // but a last node at index 2 is reinserted at min(2, 3) = 2 and stays put.
        int max = Math.max(0, parent.getChildCount() - 1);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        if (parent instanceof FileOpenTreeNode || parent instanceof SearchTreeNode) {
            if ((ActionTreeNode) parent.getChildAfter(node) == null) {
                // ---- Can't move any further down ----
                return;
            } // end if
            index = parent.getIndex(node); // get index of the node to be moved
            model.removeNodeFromParent(node);
            model.insertNodeInto(node, parent, Math.min(max, index + 1)); // move
            // node
            // down
            // one
            // level
            getController().getScriptActionUtil().updateSubTree(this, getParentFileNode(parent));
            HighlightData[] oldHighlights = getController()
                    .getScriptActionUtil()
                    .getSubTreeHighlightData(getParentFileNode(parent));
            ((ScriptBox) currentBox).getTextArea().resetHighlights(oldHighlights);
        }// end if
        else if (parent instanceof RootTreeNode) {
            index = parent.getIndex(node); // get index of the node to be moved
            model.removeNodeFromParent(node);
            model.insertNodeInto(node, parent, Math.min(max, index + 1)); // move
            // node
            // down
            // one
            // level
        } // end else
    }

    /**
     * Mirror of moveNodeDown toward the start. Clamping at 0 keeps a first child under the root at
     * index 0; under file and search nodes a first child returns before anything is removed.
     */
    private void moveNodeUp(ActionTreeNode node) {
        int index = 0;
        ActionTreeNode parent = (ActionTreeNode) node.getParent();
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        if (parent instanceof FileOpenTreeNode || parent instanceof SearchTreeNode) {
            if ((ActionTreeNode) parent.getChildBefore(node) == null) {
                // ---- Can't move any closer to root ----
                return;
            } // end if
            index = parent.getIndex(node); // get index of the node to be moved
            model.removeNodeFromParent(node);
            // Removal first, then insert at index - 1: a node at index 2 lands at 1, shifting the
            // former index-1 sibling to 2.
            model.insertNodeInto(node, parent, Math.max(0, index - 1)); // move
            // node
            // up
            // one
            // level
            getController().getScriptActionUtil().updateSubTree(this, getParentFileNode(parent));
            HighlightData[] oldHighlights = getController()
                    .getScriptActionUtil()
                    .getSubTreeHighlightData(getParentFileNode(parent));
            ((ScriptBox) currentBox).getTextArea().resetHighlights(oldHighlights);
        } // end if
        else if (parent instanceof RootTreeNode) {
            index = parent.getIndex(node); // get index of the node to be moved
            model.removeNodeFromParent(node);
            model.insertNodeInto(node, parent, Math.max(0, index - 1)); // move
            // node
            // up
            // one
            // level
        } // end else
    }

    private void setController(Controller controller) {
        this.controller = controller;
    }

    /**
     * Opens the editor that fits the node type, then refreshes highlights for the file the node
     * belongs to. Data nodes reopen their type's dialog, search nodes the search dialog, and
     * execute nodes get their input and output file lists rebuilt before their dialog. The
     * selection path is saved first and restored after updateUI.
     */
    private void showNodeProperties(ActionTreeNode node) {
        ((ScriptBox) currentBox).getTextArea().requestFocus();
        TreePath path = getSelectionPath(); // save path so we can restore it
        // after update
        if (node instanceof FileOpenTreeNode) {
            // A file node goes through changeNodeName; if the next node in preorder is a search
            // node, that node is used for the refresh below, otherwise the method ends without a
            // refresh.
            if (!changeNodeName(node)) {
                return;
            } // end if
            ActionTreeNode oldNode = null;
            if ((oldNode = (ActionTreeNode) node.getNextNode()) == null) {
                return;
            } // end if
            if (oldNode instanceof SearchTreeNode) {
                node = oldNode;
            } // end if
            else {
                return;
            } // end else
        } // end if
        else if (node instanceof DataTreeNode) {
            DataAction oldAction = (DataAction) node.getUserObject();
            DataAction newAction = null;
            if (oldAction instanceof ModifyAction) {
                newAction = new ModifyDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(),
                        (ModifyAction) oldAction).showModifyDialog();
            } // end if
            else if (oldAction instanceof ExtractAction) {
                newAction = new ExtractDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(),
                        (ExtractAction) oldAction).showExtractDialog();
            } // end else if
            else if (oldAction instanceof TransferAction) {
                newAction = new TransferDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(),
                        (TransferAction) oldAction).showTransferDialog();
            } // end else if
            // A cancelled dialog keeps the old action, but its highlight is still recomputed
            // below.
            if (newAction != null) {
                node.setUserObject(newAction);
            } // end if
            try {
                getController().getScriptActionUtil().updateDataHighlight((DataAction) node.getUserObject(), null);
            } // end try
            catch (BadLocationException ex) {
                JOptionPane.showMessageDialog(this, InterUtil
                        .getVscriptString("Invalid_Selection_No_Action_Added_Message"), InterUtil
                        .getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                return;
            } // end catch
        } // end else if
        else if (node instanceof SearchTreeNode) {
            boolean isRelative = ((SearchAction) node.getUserObject()).isRelative();
            SearchTreeNode newNode = new SearchDialog(((ScriptBox) currentBox).getInterfaceDialog(),
                    ((ScriptBox) currentBox).getTextArea(), isRelative, (SearchTreeNode) node).showSearchDialog();
            if (newNode == null) {
                return;
            } // end if
            // Only the edited action is taken from the returned node; the tree keeps its original
            // node object.
            node.setUserObject(newNode.getUserObject());
            try {
                getController().getScriptActionUtil().updateSearchHighlight(this, (SearchTreeNode) node);
            } // end try
            catch (FindNextException ex) {
                JOptionPane.showMessageDialog(this, InterUtil.formatString(InterUtil
                        .getVscriptString("Search_Error_No_Action_Added_Message"), ex.getMessage()), InterUtil
                        .getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                return;
            } // end catch
        } // end else if
        else if (node instanceof ExecuteTreeNode) {
            ArrayList<String> inputFileList = null;
            ArrayList<String> outputFileList = null;
            // ---- Get list of input and output files ----
            inputFileList = getFileNodesAccordingRefNode(node, true);
            outputFileList = getFileNodesAccordingRefNode(node, false);
            // ---- Get information from user ----
            ExecuteAction exeAction = (ExecuteAction) node.getUserObject();
            exeAction.setInputFileList(inputFileList);
            exeAction.setOutputFileList(outputFileList);
            exeAction = new ExeDialog(((ScriptBox) currentBox).getInterfaceDialog(), getController(), exeAction)
                    .showExeDialog();
            if (exeAction == null) {
                // ---- User Cancelled ----
                return;
            } // end if
            node.setUserObject(exeAction);
        } // end else if
        updateUI();
        setSelectionPath(path); // restore path

        // When the edited node sits under a file node, the whole subtree is recomputed and its
        // highlights reset.
        FileOpenTreeNode parentNode = getParentFileNode(node);
        if (parentNode != null) {

            // The text area's selection start and end are saved before the refresh and set back
            // afterwards, so the user's text selection stays where it was.
            int ss = ((ScriptBox) currentBox).getTextArea().getSelectionStart();
            int se = ((ScriptBox) currentBox).getTextArea().getSelectionEnd();
            getController().getScriptActionUtil().updateSubTree(this, parentNode);
            HighlightData[] oldHighlights = getController().getScriptActionUtil()
                    .getSubTreeHighlightData(getParentFileNode(node));
            ((ScriptBox) currentBox).getTextArea().resetHighlights(oldHighlights);
            ((ScriptBox) currentBox).getTextArea().setSelectionStart(ss);
            ((ScriptBox) currentBox).getTextArea().setSelectionEnd(se);
        } // end if
        ((ScriptBox) currentBox).getTextArea().requestFocus();
    }

    /**
     * Selects the node under the pointer, builds its menu and shows it, moved up when it would
     * reach below the visible part of the tree.
     */
    private void showPopup(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        TreePath pathForLocation = getPathForLocation(x, y);
        // A click away from any node passes a null path, which clears the selection, so
        // getPopupMenu gets null and no menu appears.
        setSelectionPath(pathForLocation
        );

        int buffer_y = y;
        Rectangle visibleRect = getVisibleRect();
        // diff is the room between the click and the bottom of the visible area. For example, a
        // visible area from 0 with height 300 and a click at y 250 gives diff 50; a 120-pixel menu
        // then moves up by 70 to y 180, so its bottom meets the edge.
        int diff = visibleRect.y + visibleRect.height - y;
        JPopupMenu popup = getPopupMenu(getSelectedTreeNode());
        if (popup == null) {
            return; // there's a mouse-click on a specific location with no
            // nodes present
        }
        // The first show only gives the menu a real height to measure; it is shown again at the
        // adjusted position below.
        popup.setVisible(false);
        popup.show(this, x, y); // without this line the height of the
        // popup menu would be 0
        if (popup.getHeight() > diff) {
            // move the menu up
            buffer_y = buffer_y - (popup.getHeight() - diff);
        }
        event.consume();
        setCursor(Cursor.getDefaultCursor());
        // Enabled states are refreshed just before showing. The rename action has no state to
        // refresh.
        if (pathForLocation != null) {
            expandAll.updateState();
            collapseAll.updateState();
            moveUp.updateState();
            moveDown.updateState();
            showProperties.updateState();
            copy.updateState();
            paste.updateState();
            cut.updateState(); // same as Copy
            deleteNode.updateState();
            // ---- Pop up Menu ----
            popup.show(this, x, buffer_y);
            popup.setVisible(true);
        }
    }

    /**
     * Inserts a new node built from a copied action with the type's copy constructor. Execute and
     * file actions are appended to the root. Data actions get a new name, a new highlight at the
     * source's offsets and a parent from getNewNodeParent. Search actions do the same, and are
     * relative only under a search node. Any other action type throws.
     */
    public void pasteNewNode(VScriptAction action) {
        HighlightData[] highlightData;
        ActionTreeNode parent;
        DataAction newAction;
        // ---- Check action instance ----
        if (action instanceof ExecuteAction) {
            ExecuteAction exeAction = new ExecuteAction((ExecuteAction) action);
            ExecuteTreeNode newNode = new ExecuteTreeNode(exeAction);

            // ---- Insert new node into the tree ----
            parent = (ActionTreeNode) getModel().getRoot();
            int index = parent.getChildCount();
            ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
            setSelectionPath(new TreePath(newNode.getPath()));
        } // end if
        else if (action instanceof FileOpenAction) {
            File project = null;
            File workDir = null;
            File file = null;
            // A pasted file is loaded into the text area from the path resolved against project
            // and work directory, as in addNewFileOpenNode, but no _VDOC copy is made.
            FileOpenAction faction = new FileOpenAction((FileOpenAction) action);
            file = faction.getFile();
            String projName = "";
            try {
                projName = getController().getProjectName()[0];
            } catch (Exception ex) {
            }
            project = new File(projName);
            String workDirectory = ((RootTreeNode) getModel().getRoot()).getWorkDir();
            if (workDirectory == null) {
                workDirectory = projName;
            }
            workDir = new File(workDirectory);
            ((ScriptBox) currentBox).getInterfaceDialog().loadIOFile(file,
                    ScriptUtil.getIOFile(project, workDir, file),
                    faction);
            FileOpenTreeNode newNode = new FileOpenTreeNode(faction);

            // ---- Insert new node into the tree ----
            parent = (ActionTreeNode) getModel().getRoot();
            int index = parent.getChildCount();
            ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
            setSelectionPath(new TreePath(newNode.getPath()));
            getController().setCurrentDir(file.getParent());
        } // end if
        else if (action instanceof ModifyAction || action instanceof ExtractAction
                || action instanceof TransferAction) {
            // ---- Update the highlights ----
            DataTreeNode newNode;
            if (action instanceof ExtractAction) {
                // ---- Get new name ----
                newAction = new ExtractAction((ExtractAction) action);
                // Pasted names have no box prefix, unlike those from addNewDataNode: the localized
                // word plus the raised counter, for example Extract4.
                newAction.setName(InterUtil.getVscriptString("Extract") + incrExtractCounter());
                // Offsets are reused as they are, so the new highlight covers the same character
                // range in the current text. The highlight codes match addNewDataNode: 0 for
                // extract, 1 for modify, 3 for transfer.
                int ss = newAction.getHighlight()[0].getOffSetStart();
                int se = newAction.getHighlight()[0].getOffSetEnd();
                HighlightJTextArea textArea = ((ScriptBox) currentBox).getTextArea();
                highlightData = new HighlightData[] { textArea.addHighlight(0, ss, se) };
                newAction.setHighlight(highlightData);
                newNode = new ExtractTreeNode((ExtractAction) newAction);
            } // end if
            else if (action instanceof ModifyAction) {
                // ---- Get new name ----
                newAction = new ModifyAction((ModifyAction) action);
                newAction.setName(InterUtil.getVscriptString("Modify") + incrModifyCounter());
                int ss = newAction.getHighlight()[0].getOffSetStart();
                int se = newAction.getHighlight()[0].getOffSetEnd();
                HighlightJTextArea textArea = ((ScriptBox) currentBox).getTextArea();
                highlightData = new HighlightData[] { textArea.addHighlight(1, ss, se) };
                newAction.setHighlight(highlightData);
                newNode = new ModifyTreeNode((ModifyAction) newAction);
            } // end else if
            else if (action instanceof TransferAction) {
                // ---- Get new name ----
                newAction = new TransferAction((TransferAction) action);
                newAction.setName(InterUtil.getVscriptString("Transfer") + incrTransferCounter());
                int ss = newAction.getHighlight()[0].getOffSetStart();
                int se = newAction.getHighlight()[0].getOffSetEnd();
                HighlightJTextArea textArea = ((ScriptBox) currentBox).getTextArea();
                highlightData = new HighlightData[] { textArea.addHighlight(3, ss, se) };
                newAction.setHighlight(highlightData);
                newNode = new TransferTreeNode((TransferAction) newAction);
            } // end else if
            else {
                throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"),
                        action.toString()));
            } // end else
            parent = getNewNodeParent(newNode);
            // Absolute under a file node, relative under a search node; under any other parent the
            // flag copied from the source is kept.
            if (parent instanceof FileOpenTreeNode) {
                newAction.setIsAbsolute(true);
            } // end if
            else if (parent instanceof SearchTreeNode) {
                newAction.setIsAbsolute(false);
            } // end else if
            ((ScriptBox) currentBox).getTextArea().requestFocus();
            // If recomputing the highlight throws BadLocationException, the user is told no action
            // was added and the new highlight is removed before the node is inserted.
            try {
                ((FileOpenAction) getParentFileNode(parent).getUserObject()).getFile().getPath();
                getController().getScriptActionUtil().updateDataHighlight(newAction, null);
            } // end try
            catch (BadLocationException ex) {
                JOptionPane.showMessageDialog(this,
                        InterUtil.getVscriptString("Invalid_Selection_No_Action_Added_Message"),
                        InterUtil.getVscriptString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
                ((ScriptBox) currentBox).getTextArea().deleteHighlight(highlightData[0].getTag());
                return;
            } // end catch
            newNode.setUserObject(newAction);
            int index = parent.getChildCount();
            ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
            setSelectionPath(new TreePath(newNode.getPath()));
            ((ScriptBox) currentBox).getTextArea().requestFocus();
        } // end else if
        else if (action instanceof SearchAction) {
            // ---- Get new name ----
            SearchAction searchAction = new SearchAction((SearchAction) action);
            searchAction.setName(InterUtil.getVscriptString("Search") + incrSearchCounter());

            // ---- Update the highlights ----
            int ss = searchAction.getHighlight().getOffSetStart();
            int se = searchAction.getHighlight().getOffSetEnd();
            HighlightData highlightDataS = ((ScriptBox) currentBox).getTextArea().addHighlight(2,
                    ss, se);
            searchAction.setHighlight(highlightDataS);
            SearchTreeNode newNode = new SearchTreeNode(searchAction);

            // As in addNewSearchNode, the node is inserted before its highlight is searched for,
            // so a failed search removes the node and deletes its highlight again.
            parent = getNewNodeParent(newNode);
            if (parent instanceof SearchTreeNode) {
                searchAction.setRelative(true);
            } // end if
            else {
                searchAction.setRelative(false);
            } // end else
            int index = parent.getChildCount();
            ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parent, index);
            setSelectionPath(new TreePath(newNode.getPath()));
            try {
                getController().getScriptActionUtil().updateSearchHighlight(this, newNode);
            } // end try
            catch (FindNextException ex) {
                JOptionPane.showMessageDialog(this, InterUtil.formatString(InterUtil
                        .getVscriptString("Search_Error_No_Action_Added_Message"), ex.getMessage()), InterUtil
                        .getVscriptString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                ((ScriptBox) currentBox).getTextArea().deleteHighlight(highlightDataS.getTag());
                ((DefaultTreeModel) getModel()).removeNodeFromParent(newNode);
                return;
            } // end catch
        } // end else if
        else {
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), action
                    .toString()));
        } // end else
    }

    /**
     * Returns the project path, or the work directory resolved under the project when it differs
     * from the project name and is not blank. For example, project "P" with work dir "run1" gives
     * P and run1 joined by the platform separator, while work dir "P" gives just "P".
     */
    private String getElementWorkDir(String proj, String workdir) {
        File rordir = new File(proj);
        if (!workdir.equals(proj) && workdir != null && workdir.trim().length() > 0) {
            rordir = new File(proj, workdir);
        }
        return rordir.getPath();
    }

    class PopupTrigger implements MouseListener {

        /**
         * isPopupTrigger is checked on press, release and click because platforms differ in which
         * mouse event carries the popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopup(e);
            } // end if
        } // end mousePressed

        public void mouseEntered(MouseEvent e) {
        } // end mouseEntered

        public void mouseExited(MouseEvent e) {
        } // end mouseExited

        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopup(e);
            } // end if
        } // end mouseReleased

        /**
         * A double click opens the properties of the selected node, and a repaint shows any
         * changed name.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopup(e);
            } // end if
            // ---- Double click on node ----
            if (e.getClickCount() == 2) {
                // ---- Get selected node and show its properties ----
                ActionTreeNode treeNode = getSelectedTreeNode();
                if (treeNode == null) {
                    return;
                } // end if
                showNodeProperties(treeNode);
                repaint(); // make sure name is updated
            } // end if
        } // end mouseClicked

    } // end class PopupTrigger

    /**
     * Offered in the popup only for search nodes; its updateState leaves the action in its default
     * enabled state.
     */
    class RenameAction extends AbstractAction {

        public RenameAction() {
            super();
            this.putValue(Action.NAME, InterUtil.getVscriptString("Rename"));
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                return;
            } // end if
            changeNodeName(treeNode);
            repaint();
        }

        public void updateState() {
        }

    } // end class RenameAction

    /**
     * Pastes through the script action utility with the controller and box, and does nothing until
     * a copy has set noDataToPaste to false.
     */
    class PasteAction extends AbstractAction {

        public PasteAction() {
            super();
            String resName = InterUtil.getIconName("PasteS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(resName)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Paste_Ctrl_V"));
        }

        public void actionPerformed(ActionEvent e) {
            if (!noDataToPaste) {
                getController().getScriptActionUtil().pasteAction(getController(), currentBox);
                repaint();
            } // end if
        } // end actionPerformed

        public void updateState() {
            if (getSelectedTreeNode() == null) {
                setEnabled(false);
                return;
            } // end if
        } // end updateState

    } // end class PasteAction

    /**
     * Copies first so paste has data, lets the utility record the cut, then deletes the node
     * without the confirmation that DeleteAction asks for. For the root, deleteNode refuses with
     * an error after the copy has already run.
     */
    class CutAction extends AbstractAction {

        public CutAction() {
            super();
            String resName = InterUtil.getIconName("CutS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(resName)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Cut_Ctrl_X"));
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                return;
            } // end if
            // Passing on the same event, which may be null from a key binding, is harmless because
            // CopyAction never reads it.
            copy.actionPerformed(e);
            getController().getScriptActionUtil().cutAction(treeNode);
            deleteNode(treeNode);
        } // end actionPerformed

        public void updateState() {
            if (getSelectedTreeNode() == null) {
                setEnabled(false);
                return;
            } // end if
        } // end updateState

    } // end class CutAction

    /**
     * Hands the selected node to the utility's copy and records that there is data to paste; with
     * nothing selected it marks the buffer empty, so a following paste does nothing.
     */
    class CopyAction extends AbstractAction {

        public CopyAction() {
            super();
            String resName = InterUtil.getIconName("CopyS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(resName)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Copy_Ctrl_C"));
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                noDataToPaste = true;
                return;
            } // end if
            getController().getScriptActionUtil().copyAction(treeNode);
            noDataToPaste = false;
        }

        public void updateState() {
            if (getSelectedTreeNode() == null) {
                setEnabled(false);
                return;
            } // end if
        } // end updateState

    } // end class CopyAction

    /**
     * Moves the selected node toward the end and repaints; the move rules are in moveNodeDown.
     */
    class MoveDownAction extends AbstractAction {

        public MoveDownAction() {
            super();
            String resName = InterUtil.getIconName("MoveDownS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(resName)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Move_Down"));
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                return;
            } // end if
            moveNodeDown(treeNode);
            repaint();
        } // end actionPerformed

        /**
         * Enabled only when the node has a next sibling, so the last child shows a disabled item.
         */
        public void updateState() {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                setEnabled(false);
                return;
            } // end if
            if (treeNode.getNextSibling() == null) {
                setEnabled(false);
            } // end if
            else {
                setEnabled(true);
            } // end else
        } // end updateState

    } // end class MoveDownAction

    /**
     * Enabled only when the node has a previous sibling; the move rules are in moveNodeUp.
     */
    class MoveUpAction extends AbstractAction {

        public MoveUpAction() {
            super();
            String resName = InterUtil.getIconName("MoveUpS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(resName)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Move_Up"));
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                return;
            } // end if
            moveNodeUp(treeNode);
            repaint();
        } // end actionPerformed

        public void updateState() {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                setEnabled(false);
                return;
            } // end if
            if (treeNode.getPreviousSibling() == null) {
                setEnabled(false);
            } // end if
            else {
                setEnabled(true);
            } // end else
        } // end updateState

    } // end class MoveUpAction

    /**
     * Both this menu item and a double click lead to showNodeProperties; disabled for the root,
     * which has no properties dialog.
     */
    class PropertiesAction extends AbstractAction {

        public PropertiesAction() {
            super();
            this.putValue(Action.NAME, InterUtil.getVscriptString("Properties"));
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                return;
            } // end if
            showNodeProperties(treeNode);
            repaint();
        } // end actionPerformed

        public void updateState() {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null || (treeNode.isRoot())) {
                setEnabled(false);
            } // end if
            else {
                setEnabled(true);
            } // end else
        } // end updateState

    } // end class PropertiesAction

    /**
     * Asks for confirmation in a warning dialog parented to the tree, and only Yes deletes. The
     * Delete key also comes here through MyKeyListener, so it asks as well.
     */
    class DeleteAction extends AbstractAction {
        ActionTree tree = null;

        public DeleteAction(ActionTree tree) {
            super();
            String resName = InterUtil.getIconName("DeleteS");
            this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(resName)));
            this.putValue(Action.NAME, InterUtil.getVscriptString("Delete"));
            this.tree = tree;
        }

        public void actionPerformed(ActionEvent e) {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                return;
            } // end if
            if (JOptionPane.showConfirmDialog(tree, InterUtil.getVscriptString("Delete_Script_Element_Message"),
                    InterUtil.getVscriptString("Warning_Message"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                deleteNode(treeNode);
                // Revalidating after removal lets the tree recompute its layout for the changed
                // row count before repainting.
                revalidate();
                repaint();
            } // end if
        } // end actionPerformed

        public void updateState() {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                setEnabled(false);
                return;
            } // end if
            if (treeNode.isRoot()) {
                setEnabled(false);
            } // end if
            else {
                setEnabled(true);
            } // end else
        } // end updateState

    } // end class DeleteAction

    /**
     * Collapses the selected node's subtree through the utility's expandAll with false; enabled
     * only when the node has children.
     */
    class CollapseAllAction extends AbstractAction {

        public CollapseAllAction() {
            super();
            this.putValue(Action.NAME, InterUtil.getVscriptString("Collapse_Node"));
        }

        public void actionPerformed(ActionEvent e) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            } // end if
            getController().getScriptActionUtil().expandAll(ActionTree.this, path, false);
        }

        public void updateState() {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                setEnabled(false);
                return;
            } // end if
            // ---- Enable if node has children ----
            if (!treeNode.isLeaf()) {
                setEnabled(true);
            } // end if
            else {
                setEnabled(false);
            } // end else
        } // end updateState

    } // end class CollapseAllAction

    /**
     * Expands the selected node's subtree through the utility's expandAll with true; enabled only
     * when the node has children.
     */
    class ExpandAllAction extends AbstractAction {

        public ExpandAllAction() {
            super();
            this.putValue(Action.NAME, InterUtil.getVscriptString("Expand_Node"));
        }

        public void actionPerformed(ActionEvent e) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            } // end if
            getController().getScriptActionUtil().expandAll(ActionTree.this, path, true);
        }

        public void updateState() {
            ActionTreeNode treeNode = getSelectedTreeNode();
            if (treeNode == null) {
                setEnabled(false);
                return;
            } // end if
            // ---- Enable if node has children ----
            if (!treeNode.isLeaf()) {
                setEnabled(true);
            } // end if
            else {
                setEnabled(false);
            } // end else
        }

    } // end class ExpandAllAction

    /**
     * Routes the key bindings by comparing the action command with the localized strings
     * registered in the constructor. The target actions get a null event, which none of them
     * reads.
     */
    class MyKeyListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().compareTo(CUT) == 0) {
                cut.actionPerformed(null);
            } // end if
            else if (e.getActionCommand().compareTo(COPY) == 0) {
                copy.actionPerformed(null);
            } // end else if
            else if (e.getActionCommand().compareTo(PASTE) == 0) {
                paste.actionPerformed(null);
            } // end else if
            else if (e.getActionCommand().compareTo(DELETE) == 0) {
                deleteNode.actionPerformed(null);
            } // end else if
        } // end actionPerformed

    } // end class MyKeyListener

} // end class ActionTree
