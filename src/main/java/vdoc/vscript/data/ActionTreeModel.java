package vdoc.vscript.data;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.FindNextException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.FileIO;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.dialogs.ProgressDialog;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.scriptactions.TransferAction;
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
 * This is a overridden DefaultTreeModel.  This Class extends DefaultTreeModel
 * and adds the following
 * 1) Ability to copy the Model including all underlying TreeNodes.
 * 2) Ability to get a Collection of all contained TreeNodes and ScriptActions.
 * 3) Thread for validating all ScriptActions contained.
 *
 * @see         javax.swing.tree.DefaultTreeModel
 */
public class ActionTreeModel extends DefaultTreeModel
{
	/** Buffer to hold Errors */
	private StringBuffer errorBuffer = new StringBuffer();

	/** Buffer to hold Warnings*/
	private StringBuffer warningBuffer = new StringBuffer();

	/** Dialog to handle Progress */
	private ProgressDialog progDialog = null;

	/** Current/Active script box*/
	private VScriptBox currentBox = null;



    /**
     * Create a new ActionTreeModel.
     * @param root The rootnode.
     */
    public ActionTreeModel(TreeNode root)
    {
        super(root);
    }

    /**
     * Create a new ActionTreeModel.
	 * @param root The rootnode.
     * @param asksAllowsChildren  Determines if a node is a leaf depending
	 *                            on how it is asked.
     */
    public ActionTreeModel(TreeNode root, boolean asksAllowsChildren)
    {
        super(root, asksAllowsChildren);
    }

	/**
     * Create a new ActionTreeModel from an existingActionTreeModel
     * @param original A previously exisiting ActionTreeModel
     */
    public ActionTreeModel(ActionTreeModel original)
	{
		// Only the root's name and work directory are carried over; every other node is rebuilt
		// below from the original's nodes.
		super(new RootTreeNode(((RootTreeNode)original.getRoot()).getName(),
			((RootTreeNode)original.getRoot()).getWorkDir()));

		List parentNodes = new ArrayList();
		List sourceNodes = original.getAllTreeNodes();
		ActionTreeNode parent = null;
		ActionTreeNode child = null;
		Object action = null;
		// Slot N holds the latest copied node at depth N. Slot 0 is the new root, so a node at
		// level L is attached to the node in slot L-1.
		parentNodes.add(0,getRoot());

		//Copy all actions
		for(int i=0; i<sourceNodes.size(); i++)
		{
			// getAllTreeNodes lists nodes depth-first with each parent before its children, so
			// slot level-1 always holds this node's copied parent when it is reached.
			parent = (ActionTreeNode)sourceNodes.get(i);
			action = parent.getUserObject();
			// Nodes with no user object are skipped, so their children are attached to whichever
			// node currently sits in the slot above them.
			if( action != null )
			{
				// Each action is copied through its copy constructor, so edits to the copy stay
				// out of the original model. DataAction subclasses other than the ones listed here
				// throw an error.
				if( action instanceof FileOpenAction )
				{
					FileOpenAction fdata = new FileOpenAction(
						(FileOpenAction)action);
					child = new FileOpenTreeNode(fdata);
				}
				else if ( action instanceof SearchAction )
				{
					SearchAction sdata = new SearchAction((SearchAction)action);
					child = new SearchTreeNode(sdata);
				}
				else if ( action instanceof ModifyAction )
				{
					ModifyAction mdata = new ModifyAction((ModifyAction)action);
					child = new ModifyTreeNode(mdata);
				}
				else if ( action instanceof ExtractAction )
				{
					ExtractAction edata = new ExtractAction(
						(ExtractAction)action);
					child = new ExtractTreeNode(edata);
				}
				else if ( action instanceof TransferAction )
				{
					TransferAction tdata = new TransferAction(
						(TransferAction)action);
					child = new TransferTreeNode(tdata);
				}
				else if ( action instanceof ExecuteAction )
				{
					ExecuteAction edata = new ExecuteAction(
						(ExecuteAction)action);
					child = new ExecuteTreeNode(edata);
				}
				else
					throw new VdocRuntimeException(
						InterUtil.getVscriptString("Invalid_type"));

				//Adjust TreeNode hierarchy
				int level = parent.getLevel();
				// add() inserts rather than replaces, so deeper stale entries shift up one place.
				// Lookups only ever read slot level-1, which is always set just before it is
				// needed.
				parentNodes.add(level, child);
				((ActionTreeNode)parentNodes.get(level-1)).add(child);
			}
		} //for
	}

    /**
     * This is a collection of all ScriptActions currently in the TreeModel.
     * @return java.util.List A collection of all current ScriptActions.
     */
	public List getAllActions()
	{
		// The list is in depth-first, parent-first order and excludes the root's own user object.
		// A null user object is added as null.
		List actions = new ArrayList();
		RootTreeNode root = (RootTreeNode)getRoot();
		updateAllActions(actions, root);
		return actions;
	}

    /**
     * This is a collection of all Tree Nodes currently in the TreeModel.
     * @return java.util.List A collection of all current Tree Nodes.
     */
	public List getAllTreeNodes()
	{
		// The result is the same order the copy constructor depends on: each parent comes before
		// all of its descendants, and the root is left out.
		List actionNodes = new ArrayList();
		RootTreeNode root = (RootTreeNode)getRoot();
		updateAllTreeNodes(actionNodes, root);
		return actionNodes;
	}

    /**
     * The Error buffer.
     * @return java.lang.StringBuffer The buffer where all current
	 *         error messages are stored.
     */
	private StringBuffer getErrorBuffer()
	{ return errorBuffer; }

    /**
     * The Warning buffer.
     * @return java.lang.StringBuffer The buffer where all current
	 *         warning messages are stored.
     */
	private StringBuffer getWarningBuffer()
	{ return warningBuffer; }

    /**
     * Get reference to monitor dialog.
     * This is a reference to a monitor dialog which was initialized
	 * in "validateActions".
     * @return ProgressDialog that everyone has a reference to.
     */
	private ProgressDialog getMonitor()
	{ return progDialog; }

   /**
     * Get current file offset either to search from or through.
	 * @param sta The SearchTreeNode to check for
     * @return long The current file offset.
	 * @param revisedFile
     */
	private long getSearchStartPosition(SearchTreeNode sta, File revisedFile)
	{
        // Start offset for validating a search. Offset 0 is the start of the file.
        long fileOffset = 0;
		SearchAction action = (SearchAction)sta.getUserObject();

		if(action==null)
			return fileOffset;

	 	// A relative search continues from the end of the parent search's highlight. The parent
	 	// must therefore be a SearchTreeNode that was already validated, or the cast or
	 	// getHighlight fails.
	 	if( action.isRelative() )
		   	fileOffset = ((SearchAction)((SearchTreeNode)sta.getParent()).
				getUserObject()).getHighlight().getOffSetEnd();
		else
		{
			int startAt = action.getSearchStart();
			switch(startAt)
			{
				case 0:
					fileOffset = 0;
					break;
				// Option 1 means searching from the last byte. For a 10-byte file this gives
				// offset 9. An empty file gives -1.
				case 1:
					fileOffset = revisedFile.length()-1;
					break;
				default:
					throw new VdocRuntimeException(InterUtil.formatString(
						InterUtil.getVscriptString("Invalid_option"),
						String.valueOf(startAt)));
			}
		}
		return fileOffset;
	}

    /**
     * Set the error buffer.
     */
	private void setErrorBuffer(StringBuffer error)
	{ errorBuffer = error; }

    /**
     * Set the warning buffer.
     */
	private void setWarningBuffer(StringBuffer warning)
	{ warningBuffer = warning; }

    /**
     * Set reference to monitor dialog.
	 * @param monitor
     */
	private void setMonitor(ProgressDialog monitor)
	{ progDialog = monitor; }

    /**
     * Helper method for getAllActions.
     */
	private void updateAllActions(List allActions, ActionTreeNode parent)
	{
		ActionTreeNode node = null;
		Object action = null;
		// Recursion depth equals the tree depth. Children are visited in model order.
		Enumeration kidsEnum = parent.children();

		while( kidsEnum.hasMoreElements() )
		{
			node = (ActionTreeNode)kidsEnum.nextElement();
			action = node.getUserObject();
			allActions.add(action);
			if( !node.isLeaf() )
				updateAllActions(allActions, node);
		}
	}

	/**
     * Helper method for getAllTreeNodes.
     */
	private void updateAllTreeNodes(List allTreeNodes, ActionTreeNode parent)
	{
		ActionTreeNode node = null;
		Enumeration kidsEnum = parent.children();

		while(kidsEnum.hasMoreElements())
		{
			node = (ActionTreeNode)kidsEnum.nextElement();
			allTreeNodes.add(node);
			if( !node.isLeaf() )
				updateAllTreeNodes(allTreeNodes, node);
		}
	}

	/**
     * Validate all ScriptActions in the List.
     * Starts up the validate thread.
     * @param main Reference to currently active Controller object.
	 * @param current
     */
    public boolean validateActions(Controller main, Frame current)
    {
		// Fresh buffers are created on each run, so messages from an earlier validation never
		// carry over.
		setErrorBuffer(new StringBuffer());
		setWarningBuffer(new StringBuffer());
		List theNodes = getAllTreeNodes();

		//Setup monitor data early to utilize init time to do other work
		setMonitor(new ProgressDialog(
			Controller.getVScriptGUI(), InterUtil.getVscriptString("Progress..."),
				InterUtil.getVscriptString("Validating_actions"), theNodes.size()));

		// The worker is started before the dialog is shown. This assumes the ProgressDialog is
		// modal: setVisible blocks here until the worker disposes of the dialog or the user
		// cancels.
		ValidateThread validateThread =
			new ValidateThread(main, theNodes);
		validateThread.startThread();

        try
        {
			getMonitor().setVisible(true);
			Thread.yield();
        }
        catch(Exception we)
        {
			validateThread.stopThread();
        }

		// the user canceled the validation
		if(getMonitor().getStatus()==ProgressDialog.CANCELED)
		{
			JOptionPane.showMessageDialog(getMonitor(),
				InterUtil.getVscriptString("Action_validation_canceled"),
				InterUtil.getVscriptString("Warning_Message"),
	 			JOptionPane.WARNING_MESSAGE);
			(Controller.getVScriptGUI()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		(Controller.getVScriptGUI()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
     * Set the current active/selected box.
	 * NB: used when validation occurs.
     * @param current The current box that is on display.
     */
	public void setCurrentBox(VScriptBox current)
	{
		// This must be set before validateActions. The worker casts it to ScriptBox and loads each
		// file into its text area.
		currentBox = current;
	}


	/**
	 * Inner class to update dialog.
	 * This is used to display any errors which occured during execution.
     */
	class ShowErrorSummary implements Runnable
	{
		Controller main = null;
		String warnMsg = null;
		String errorMsg = null;

		public ShowErrorSummary(Controller main, String warnMsg, String errorMsg)
		{
			this.main = main;
			this.warnMsg = warnMsg;
			this.errorMsg = errorMsg;
		}

		/**
		 * This runs on the event thread through invokeAndWait, so the worker waits until the user
		 * closes the summary.
		 */
		public void run()
		{
			StringBuffer buf = new StringBuffer();

			buf.append(warnMsg);
			buf.append("\n\n");
			buf.append(errorMsg);

			InfoDialog warningsAndErrors = new InfoDialog(
				Controller.getVScriptGUI(), Controller.getCurrentDir(),
				InfoDialog.CLOSE,
				InterUtil.getVscriptString("Script_Processing_Warnings_and_Errors"),
				buf.toString());
			warningsAndErrors.setVisible(true);
		}
	}

	/**
	 * Inner class to get new file to be opened and validated.
	 * This is used when the FileOpenAction's file cannot be read.
     */
	class GetNewFile implements Runnable
	{
		File newFile;
		Controller main;

		public GetNewFile(Controller main)
		{
			this.main = main;
		}

		/**
		 * This must run on the event thread. A null result means the user picked no file, and the
		 * caller then records a read error.
		 */
		public void run()
		{
			//if file does not exist get replacement and load it into editor window
			newFile = main.getScriptActionUtil().getFileName(getMonitor(), main);
		}

		public File getFile()
		{ return newFile; }
	}

	/**
	 * Inner class to display message dialog.
	 * This is used to notify user of nonexistant file.
     */
	class ShowFileError implements Runnable
	{
		private String fileName;
		private int nRet;

		public ShowFileError(String fileName)
		{
			this.fileName = fileName;
		}

		public void run()
		{
			// For a name such as "a_VDOC.txt" the message also shows "a.txt", which is the name
			// with the first "_VDOC" (5 chars) removed. The test is > 0, so a name starting with
			// "_VDOC" takes the plain branch.
			if (fileName.indexOf("_VDOC") > 0)
			{
				int nIndex = fileName.indexOf("_VDOC");
				String orig = fileName.substring(0,nIndex);
				orig = orig  + fileName.substring(nIndex+5,fileName.length());
				String message = InterUtil.formatString(
					InterUtil.getVscriptString("Could_Not_Find_Specified_Backup_File_Message"),
						new String[]{fileName, orig});
				nRet = JOptionPane.showConfirmDialog(getMonitor(), message,
					InterUtil.getVscriptString("Information_Message"),
						JOptionPane.OK_CANCEL_OPTION);
			}
			else
			{
				String message = InterUtil.formatString(
					InterUtil.getVscriptString("Could_Not_Find_Specified_File_Message"), fileName);
				nRet = JOptionPane.showConfirmDialog(getMonitor(), message,
					InterUtil.getVscriptString("Information_Message"),
						JOptionPane.OK_CANCEL_OPTION);
			}
		}

		public int getReturn()
		{ return nRet; }
	}

    /**
     * Inner class to update dialog.
	 * Used as the run() argument to invokeLater().
     */
   class UpdateThread implements Runnable
    {
		public int nValue = 0;
        public String note = "";

        /**
         * One shared instance is reused, so a queued run may show newer values than those current
         * when it was queued. Only the latest note and value matter.
         */
        public void run()
        {
			getMonitor().setNote(note);
			getMonitor().setValue(nValue);
        }
    }

    /**
     * Inner class to validate all ScriptActions.
     */
    class ValidateThread implements Runnable
    {
		private boolean shouldRun = false;
        private Thread workThread = null;
        private Controller main = null;
		private List theNodes = null;

        public ValidateThread(Controller main, List theNodes)
        {
            this.main = main;
			this.theNodes = theNodes;
		}

        public void run()
        {
			File revisedFile = null;
			// run() must only execute on the thread created by startThread. A direct call from
			// another thread is rejected.
			if(Thread.currentThread()!=workThread)
				throw new RuntimeException(InterUtil.getVscriptString("Cannot_start_the_requested_thread"));
			UpdateThread update = new UpdateThread();
			int size = theNodes.size();

			for(int i=0; i<size; i++)
			{
				ActionTreeNode terp = (ActionTreeNode)(theNodes.get(i));
				update.note = InterUtil.formatString(
					InterUtil.getVscriptString("Validating_Action_Message"),
						terp.toString());
				// The progress note is posted before the node is processed, so the dialog names
				// the action being worked on.
				SwingUtilities.invokeLater(update);

				// A FileOpen node loads its file into the current box. The SearchTreeNode and
				// DataTreeNode entries after it, taken in tree order, validate against that loaded
				// text.
				if ( terp instanceof FileOpenTreeNode )
				{
					FileOpenAction openAction =
						(FileOpenAction)((FileOpenTreeNode)terp).getUserObject();
					String path = openAction.getFile().getPath();
					// Backslashes are normalised so scripts saved on Windows resolve on other
					// platforms.
					path = path.replace('\\', '/');
					File ios = new File(path);
					path = ios.getPath();
					File revisedIos = new File(path);

					try
					{
						String inputFileName = "";
						// If there is no project name or the lookup fails, an empty name is used.
						try
						{ inputFileName = ((main.getProjectName())[0]); }
						catch(Exception thex)  //catch general exception
						{ inputFileName = ""; }
						String dirFileName = "";
						dirFileName = ((RootTreeNode)getRoot()).getWorkDir();
						if(dirFileName==null)
							dirFileName = inputFileName;
						File inputFIle = new File(inputFileName);
						File dirTip = new File(dirFileName);
						File revTip = null;

						revTip = ScriptUtil.getIOFile(inputFIle, dirTip, ios);
						if(revTip==null)
							revTip = ios;

						//If the file does not exist (via parent) --> set action's file to match
						if( revTip.exists())
						{
							//Load up the editor panel
							((ScriptBox)currentBox).getTextArea().loadData(false, revTip);
						}
						else if((ios.exists()==false)&&(revTip.exists()==false) || ios.isDirectory() )
						{
							String temp = openAction.getFile().getPath();
							//Fall back to the file of the same name in the current directory
							revisedIos = new File(Controller.getCurrentDir() + ios.getName());
							openAction.setFile(revisedIos);
							revTip = revisedIos;
							((ScriptBox)currentBox).getTextArea().loadData(false,
								openAction.getFile());

							String[] args = { terp.toString(), temp,
								revisedIos.getPath() };
							getWarningBuffer().append(InterUtil.formatString(
								InterUtil.getVscriptString("File_Not_Found_Warning_Message"), args) );
							getWarningBuffer().append('\n');
						}
						else
						{  //open the action's own file
							((ScriptBox)currentBox).getTextArea().loadData(false, openAction.getFile());
							revTip = openAction.getFile();
						}
						// Later relative-to-end searches use this file's length, so it must follow
						// the file that was actually loaded.
						revisedFile = revTip;
					}
					catch(FileIOException fie)
					{
						//if file does not exist get replacement and load it into editor window
						try
						{
							ShowFileError show = new ShowFileError(path);
							// invokeAndWait is needed because the dialog result must be read on
							// this thread. Choosing Cancel ends validation as the progress
							// dialog's Cancel does.
							SwingUtilities.invokeAndWait(show);
							if(show.getReturn()!=JOptionPane.OK_OPTION)
								getMonitor().cancelButton_ActionPerformed(null);
							else
							{
								GetNewFile fileBase = new GetNewFile(main);
								SwingUtilities.invokeAndWait(fileBase);
								File filler = fileBase.getFile();
								if( filler ==null )
									throw new Exception();
								String inputFileName = "";
								try
								{ inputFileName = ((main.getProjectName())[0]); }
								catch(Exception thex)  //catch general exception
								{ inputFileName = ""; }
								String dirFileName = "";
								dirFileName = ((RootTreeNode)getRoot()).getWorkDir();
								if(dirFileName==null)
									dirFileName = inputFileName;
								File inputFIle = new File(inputFileName);
								File dirTip = new File(dirFileName);
								File revTip = null;
								revTip = ScriptUtil.getIOFile(inputFIle, dirTip, filler);

								path = revTip.getPath(); //update error
								//Create a backup copy with _VDOC inserted before the extension
								String backupPath = "";
								// For "dir/report.txt" the backup is "dir/report_VDOC.txt".
								// Without a period in the name it becomes "report_VDOC".
								int extension_ = path.lastIndexOf('.');
								File fileUtil = ScriptUtil.getIOFile(inputFIle, dirTip, filler);
								int period_ = fileUtil.getName().indexOf('.');
								if(extension_ > -1 && period_ > -1)
								{
									String first_half = path.substring(0, extension_);
									String second_half = path.substring(extension_, path.length());
									backupPath = first_half + "_VDOC" + second_half;
								}
								else
									backupPath = path + "_VDOC";

								File backupFile = new File(backupPath);
								FileIO fileIO = new FileIO();
								File temp = ScriptUtil.getIOFile(inputFIle, dirTip, filler);
								// The chosen file is copied, and the action then points at the
								// copy so the chosen file itself is left as it is.
								fileIO.copy(temp.getPath(), backupFile.getPath());

								File backupIO = new File(backupPath);
								//set file to backup instead of original
								openAction = (FileOpenAction)terp.getUserObject();
								openAction.setFile(backupIO);
								//leave backup file as current file
								((ScriptBox)currentBox).getTextArea().loadData(false, openAction.getFile());
								revTip = backupIO;
								revisedFile = revTip;
							}
						}
						catch(Exception ex)
						{
							String[] args = { terp.toString(),
								((FileOpenAction)terp.getUserObject()).getFile().getPath()};
							getErrorBuffer().append(InterUtil.formatString(
								InterUtil.getVscriptString("File_Read_Error_Message"), args));
							getErrorBuffer().append('\n');
							((FileOpenAction)terp.getUserObject()).setIsError(true);
						}
					}
					catch(Exception ex)
					{
						String[] args = { terp.toString(),
							((FileOpenAction)terp.getUserObject()).getFile().getPath()};
						getErrorBuffer().append(InterUtil.formatString(
							InterUtil.getVscriptString("File_Read_Error_Message"), args));
						getErrorBuffer().append('\n');
						((FileOpenAction)terp.getUserObject()).setIsError(true);
					}
				}
				else if( terp instanceof SearchTreeNode)
				{
					SearchAction search = (SearchAction)((SearchTreeNode)terp).getUserObject();
					search.getHighlight().setTextArea(
						((ScriptBox)currentBox).getTextArea());
					try
					{
						long offset = 0;
						// revisedFile is the last FileOpen file loaded in this run. It is null if
						// none loaded, which is safe only for options other than 1.
						offset = getSearchStartPosition(((SearchTreeNode)terp), revisedFile);
						main.getScriptActionUtil().updateSearchHighlight(offset, search);
					}
					catch(FindNextException fne)
					{
						getErrorBuffer().append(InterUtil.formatString(
							InterUtil.getVscriptString("Search_String_Not_Found_Error_Message"),
								terp.toString() ) );
						getErrorBuffer().append('\n');
						((SearchAction)terp.getUserObject()).setIsError(true);
					}
					catch(Exception ex)
					{
						getErrorBuffer().append(InterUtil.formatString(
							InterUtil.getVscriptString("Validating_Search_Action_Error_Message"),
								terp.toString() ) );
						getErrorBuffer().append('\n');
						((SearchAction)terp.getUserObject()).setIsError(true);
					}
				}
				else if( terp instanceof DataTreeNode)
				{
					DataAction data = (DataAction)((DataTreeNode)terp).getUserObject();
					for(int w=0; w<data.getHighlight().length; w++ )
						data.getHighlight()[w].setTextArea(
							((ScriptBox)currentBox).getTextArea());

					// Under a search, the data's previous line number follows the parent's
					// validated highlight. If that lookup fails, the stored number is kept.
					ActionTreeNode parent_ = (ActionTreeNode)terp.getParent();
					if((parent_!=null)&&(parent_ instanceof SearchTreeNode))
					{
						int number = data.getPrevLineNumber();
						try
						{
	 						int revisedNum = ((SearchAction)parent_.getUserObject()).getHighlight().getLineNumber();
							data.setPrevLineNumber(revisedNum);
						}
						catch(javax.swing.text.BadLocationException ble)
						{
							data.setPrevLineNumber(number);
						}
					}

					data.setLineColumnNumbers( data.getAuxLineNum(), data.getAuxColNum(),
						data.getSelectionLength());
					try
					{
						main.getScriptActionUtil().updateDataHighlight(data,
							(ActionTreeNode)terp.getParent());
					}
					catch(javax.swing.text.BadLocationException ble)
					{
						getErrorBuffer().append(InterUtil.formatString(
							InterUtil.getVscriptString("Data_Action_Not_Found_Error_Message"),
								terp.toString() ) );
						getErrorBuffer().append('\n');
						((DataAction)terp.getUserObject()).setIsError(true);
					}
					catch(Exception ex)
					{
						getErrorBuffer().append(InterUtil.formatString(
							InterUtil.getVscriptString("Validating_Data_Action_Error_Message"),
							terp.toString() ) );
						getErrorBuffer().append('\n');
						((DataAction)terp.getUserObject()).setIsError(true);
					}
				}
				// Progress counts processed nodes (1..size), matching the dialog maximum set from
				// theNodes.size().
				update.nValue = i+1;
				SwingUtilities.invokeLater(update);

				// the user canceled the validation
				if(getMonitor().getStatus()==ProgressDialog.CANCELED)
					break;
			}

            // The summary is shown only when something was reported. Failures while showing it are
            // ignored so that cleanup below still runs.
            if((getWarningBuffer().length() > 0)||(getErrorBuffer().length() > 0))
            {
				//Show errors and warnings in error dialog
				ShowErrorSummary error = new ShowErrorSummary(main,
					getWarningBuffer().toString(),
					getErrorBuffer().toString());
				try
				{
		        	SwingUtilities.invokeAndWait(error);
				}
				catch(Exception w)
				{ }
			}

			((ScriptBox)currentBox).getTextArea().setText(null);

			getMonitor().dispose();
                        // Clearing the thread lets startThread launch a new run later. shouldRun
                        // is never checked here, so stopThread does not interrupt a run.
                        workThread = null;
		}

        public void startThread()
        {
            if (workThread == null)
            {
                workThread = new Thread(this, "ValidateThread");
                shouldRun = true;
                workThread.start();
            }
        }

        public void stopThread()
        { shouldRun = false; }
	}
}
