/*
 * Generates the text of an analysis script from a VScript project's box diagram, and also writes a
 * small exec.py launcher that runs a command with a timeout. create() first derives shared state
 * from the controller's ScriptBoxModel: the connected boxes and paths from box 0, the loop and if
 * models, the action list, and the extract/modify/transfer counts. It then writes the file section
 * by section, in a fixed order, through abstract hooks that a subclass fills in for the target
 * language. allScriptFunctions and getBoxFnName read scriptUtil, which only create() builds, so
 * they must run after create() has set it up. Indentation is a string passed along explicitly,
 * grown and shrunk by incrSpacing/decrSpacing two spaces per level.
 */
package vdoc.vscript.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import vdoc.exceptions.FileIOException;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.IfBoxModel;
import vdoc.vscript.data.LoopBoxModel;
import vdoc.vscript.data.ModifyModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.AbstractScriptBox;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.treenodes.ExtractTreeNode;
import vdoc.vscript.treenodes.ModifyTreeNode;
import vdoc.vscript.treenodes.SearchTreeNode;
import vdoc.vscript.treenodes.TransferTreeNode;

/**
 * Generates script source from a VScript project.
 */
public abstract class CreateSource
{

	// -------------------
	// Class Variables
	static public int nestingParallel = 0;

	// -------------------
	// Member Variables
	protected Controller	controller = null;
	/**
	 * Filled by create() from the boxes connected to box 0; setupMaxOutputRowNumber walks it, so
	 * that call has to come after this list is set.
	 */
	protected List	actionList = null;
	protected FileOpenAction	lastFileOpenAction = null;
	/**
	 * Recomputed on every create(); a nonzero nModifyCnt is what makes create() emit the
	 * readDvarFile section before the main elements.
	 */
	protected int	nExtractCnt = 0;	// Number of Extract Actions
	protected int	nModifyCnt = 0;		//                Modyfy
	protected int	nTransferCnt = 0;	//                Transfer

	// Script file written
	protected String		scriptFile = null;

	// Map for creating Resp and Dvar File Indecis
	protected Map		respIndices = null;
	protected Map		dvarIndices = null;

	/**
	 * Built fresh in create(); getBoxFnName and allScriptFunctions call through it, so they depend
	 * on create() having run first.
	 */
	protected ScriptUtil	scriptUtil = null;

	// For Looping
	protected LoopBoxModel loopBoxModel = null;
	// For Simple If
	protected IfBoxModel ifBoxModel = null;

	// Check "Error_" in Resp File
	protected int	nMaxOutputRowNumber = -1;	// Max. row number containing ERROR_***
	protected int	nMaxTreeDepth = -1;			// Max. tree depth of actionlist having
												// dvalues[] variable.

	protected int connectedBoxes[] = null;
	/**
	 * Paths starting at box 0, used only to derive loopBoxModel in create().
	 */
	protected int connectedPaths[][] = null;

	/**
	 * Rebuilt on each create(); setupMaxOutputRowNumber looks up each extract action's output line
	 * offset by name here.
	 */
	protected ExtractModel extrModel = null;
	protected ModifyModel modyModel = null;

	protected char cLoopCnt = 'h';
	protected char nLoopMult = 1;


	// -------------------
	// Constructor
	public CreateSource( Controller c, String strScriptFile )
	{
		// Only the controller is kept; scriptFile is assigned when create() is called.
		controller = c;
	}


	// -------------------
	// Class public Methods


	// Create "exec.py"
	public void createExecPython(String strPath)
	{
		// Derives the launcher path as a sibling of the given file, e.g. "C:\work\run.py" becomes
		// "C:/work/run.py", strPath2 is "/run.py", and the result is "C:/work/exec.py".
		String strPath1 = fixPathString( strPath);
		String strPath2 = strPath1.substring( strPath1.lastIndexOf("/"));
		String strScriptFile = strPath1.replace(strPath2, "/exec.py");

		// A null indent means column zero; createCodeLine writes no prefix for it.
		String strIdent = null;

		StringBuffer	sb = new StringBuffer();
		FileIO fio = null;
		try
		{

			fio = new FileIO();
			fio.open(strScriptFile, 2);

			// Uses the header-only variant, not the full scriptHeader that create() writes for the
			// main script.
			fio.writeLine(scriptHeaderOnly());

			String[] strMsgs = { "Launcher of Analysis Programm with Timeout feature"}; 
			sb.append(createMajorComment(strIdent, strMsgs));

			createCodeLine(sb, strIdent, "import os, sys, string, threading\n"); 
			createCodeLine(sb, strIdent, "\n"); 

			strMsgs[0] = "Thread Class definition";
			sb.append(createMinorComment(strIdent, strMsgs));

			createCodeLine(sb, strIdent, "class TimingThread(threading.Thread) :\n");

			strIdent = incrSpacing(strIdent);	//----------------------------------------
				createCodeLine(sb, strIdent, "def __init__(self, cmd='') :\n");

				strIdent = incrSpacing(strIdent);	//-------------------------------------
					strMsgs[0] = "constructor, setting initial variables";
					sb.append(createMinorComment(strIdent, strMsgs));
					createCodeLine(sb, strIdent, "threading.Thread.__init__(self)\n");

				strIdent = decrSpacing(strIdent);	//-------------------------------------
				createCodeLine(sb, strIdent, "def run(self) :\n");

				strIdent = incrSpacing(strIdent);		//-----------------------------------
					// The generated run() reads the module-level cmd assigned under __main__ and
					// stores os.system's exit status in the global errorlevel that main later
					// passes to os._exit.
					createCodeLine(sb, strIdent, "global errorlevel\n");
					createCodeLine(sb, strIdent, "errorlevel = os.system(cmd)\n");
				
				strIdent = decrSpacing(strIdent);	//-------------------------------------
				createCodeLine(sb, strIdent, "def stop(self) :\n");

				strIdent = incrSpacing(strIdent);	//-------------------------------------
					strMsgs[0] = "(MS VC++) WinError.h :";
					sb.append(createMinorComment(strIdent, strMsgs));
					strMsgs[0] = "#define ERROR_SERVICE_REQUEST_TIMEOUT    1053L";
					sb.append(createMinorComment(strIdent, strMsgs));
					// Exiting the whole process with 1053 ends the still-running command thread's
					// wait and reports a timeout to the caller.
					createCodeLine(sb, strIdent, "os._exit(1053)\n");

			// Two levels back from the method body (four spaces) leaves the empty string, the top
			// level for the main block.
			strIdent = decrSpacing( decrSpacing(strIdent));	//-----------------------------

			strMsgs[0] = "main()";
			sb.append(createMajorComment(strIdent, strMsgs));

			createCodeLine(sb, strIdent, "if __name__ == \"__main__\" :\n");
			
			strIdent = incrSpacing(strIdent);	//---------------------------------------

				strMsgs[0] = "initilizing...";
				sb.append(createMinorComment(strIdent, strMsgs));

				createCodeLine(sb, strIdent, "cmd = ''\n");
				createCodeLine(sb, strIdent, "errorlevel = 0\n");
				createCodeLine(sb, strIdent, "\n");

				// In the generated script argv[0] is the script itself and argv[1] the timeout, so
				// only arguments from index 2 on are joined, each followed by a space, into cmd.
				createCodeLine(sb, strIdent, "for i in range(len(sys.argv)) :\n");
				
				strIdent = incrSpacing(strIdent);	//-----------------------------------

					createCodeLine(sb, strIdent, "if i != 0 and i != 1 :\n");
					
					strIdent = incrSpacing(strIdent);	//-------------------------------

						createCodeLine(sb, strIdent, "cmd += sys.argv[i] + ' '\n");
						createCodeLine(sb, strIdent, "\n");

	
				// Drops the two nested levels opened by the for loop and its if, returning to the
				// body of the __main__ block.
				strIdent = decrSpacing( decrSpacing(strIdent) );	//-------------------------------

				createCodeLine(sb, strIdent, "taskThread = TimingThread(cmd)\n");
				createCodeLine(sb, strIdent, "taskThread.start()\n");
				createCodeLine(sb, strIdent, "\n");

				// A timeout of 0 makes the generated script wait for the command without limit;
				// any other value becomes the join timeout, after which isAlive decides between
				// the 1053 exit and the command's own errorlevel.
				createCodeLine(sb, strIdent, "if int(sys.argv[1]) == 0 :\n");
				
				strIdent = incrSpacing(strIdent);	//------------------------------------

					createCodeLine(sb, strIdent, "taskThread.join()\n");

				strIdent = decrSpacing(strIdent);	//------------------------------------
				createCodeLine(sb, strIdent, "else :\n");

				strIdent = incrSpacing(strIdent);	//------------------------------------
					createCodeLine(sb, strIdent, "taskThread.join(int(sys.argv[1]))\n");
					createCodeLine(sb, strIdent, "\n");

				strIdent = decrSpacing(strIdent);
				createCodeLine(sb, strIdent, "if taskThread.isAlive() :\n");

				strIdent = incrSpacing(strIdent);	//------------------------------------
					createCodeLine(sb, strIdent, "taskThread.stop()\n");

				strIdent = decrSpacing(strIdent);
				createCodeLine(sb, strIdent, "else :\n");

				strIdent = incrSpacing(strIdent);	//------------------------------------
					createCodeLine(sb, strIdent, "os._exit(errorlevel)\n");
					createCodeLine(sb, strIdent, "\n");

			// The body is buffered entirely and written in one call between the header and footer,
			// so a failure while building it leaves only the header on disk.
			fio.write( sb.toString() );
			fio.writeLine(scriptFooter());		
		}
		catch(FileIOException fe)
		{
			// File errors are reported in a dialog instead of being thrown; the finally block
			// still closes whatever was opened.
			JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
				   fe.getMessage(),
				   InterUtil.getVscriptString("Error_Message"),
				   JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			if( fio != null )
				fio.close();
		}
	}


	// Create the script file
	public void create(String strScriptFile)
	{
		scriptFile = strScriptFile;
		// In demo mode nothing is written, not even an empty file, and scriptFile has already been
		// updated.
		if( controller.isDemoMode())
		{
			JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
					InterUtil.getVscriptString("Cannot_Export_VisualScript_Project_in_Demo_Mode_Message"),
					InterUtil.getVscriptString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		FileIO fio = null;	// for the main script
		try {
			// Prepare for the output-variables
			ScriptBoxModel model = controller.getScriptBoxModel();
			extrModel = new ExtractModel(model, false);
			modyModel = new ModifyModel(model, false);
			scriptUtil = new ScriptUtil();
			connectedBoxes = scriptUtil.getConnectedBoxes(model, model.getBoxAt(0));
			connectedPaths = scriptUtil.getConnectedPaths(model, model.getBoxAt(0));
			loopBoxModel = scriptUtil.getLoopBoxModel(controller.getScriptBoxModel(), connectedPaths);
			ifBoxModel = scriptUtil.getIfBoxModel(controller.getScriptBoxModel());
			actionList = scriptUtil.getActionList(controller.getScriptBoxModel(), connectedBoxes);
			nMaxTreeDepth = scriptUtil.getMaxActionTreeDepth(controller.getScriptBoxModel(), connectedBoxes);

			// Must follow the assignments of actionList and extrModel above, as it iterates the
			// first and queries the second.
			nMaxOutputRowNumber = setupMaxOutputRowNumber();
			
			nExtractCnt = scriptUtil.countExtractActions(true, model, connectedBoxes);
			nModifyCnt = scriptUtil.countModifyActions(true, model, connectedBoxes);
			nTransferCnt = scriptUtil.countTransferActions(true, model, connectedBoxes);

			// create file objects
			fio = new FileIO();
			fio.open(scriptFile, 2);

			fio.writeLine(scriptHeader()); 

			// === Add Command Funtion
			fio.write( scriptRunCmdFunction() );

			// Thread class and ChDir function are needed when a parallel box exists
			int is_parallel = 0;
			// Only the top-level model is scanned; finding one ScriptBox of type 1, the parallel
			// kind in allScriptFunctions, is enough, hence the break.
			int nSize = model.size();
			if (nSize != 0)
			{
				for(int i=0; i<nSize; i++) {
					if( model.getBoxAt(i) instanceof ScriptBox && ((ScriptBox) model.getBoxAt(i)).getType() == 1 )
					{
						is_parallel |= 1; 
						break;
					}
				}
					
			}

			// The thread class and chdir helper are emitted once, before the box functions, so
			// parallel box functions written later can refer to them.
			if( is_parallel != 0 ) 
			{
				fio.write( scriptThreadClass() );	
				fio.write( scriptChDirFunction() );

			}

			// Functions of ScriptBoxes
			fio.write( allScriptFunctions() );

			// main() function
			fio.write(startScriptMain());

			// The dvar file is read at the top of main only when at least one modify action was
			// counted.
			if( nModifyCnt > 0 )
			{
				fio.writeLine( readDvarFile(null) );
			}
			// Sections are written as header, run-cmd function, optional thread/chdir helpers, box
			// functions, main start, optional dvar read, main elements, main end, footer.
			fio.writeLine( allScriptElements());
			fio.write( endScriptMain());
			fio.writeLine(scriptFooter());		
		}
		catch(FileIOException fe)
		{
			JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
				   fe.getMessage(),
				   InterUtil.getVscriptString("Error_Message"),
				   JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			if( fio != null )
				fio.close();
		}
	}


	// -------------------
	// Class protected Methods

	protected String allScriptElements()
	{
		StringBuffer	sb = new StringBuffer();

		// Recursion starts at box 0 with no indent, no parent and an empty list of saved script
		// boxes.
		rcrsvAllScriptElements(	null, sb,
							controller.getScriptBoxModel().getBoxAt(0),
							null, new ArrayList());

		return sb.toString();
	}


	/**
	 * Recomputes the connected boxes from box 0 instead of reusing the connectedBoxes field, and
	 * starts with no owner so top-level names get no prefix.
	 */
	protected String allScriptFunctions()	// ScriptBoxes
	{
		StringBuffer	sb = new StringBuffer();

		ScriptBoxModel model = controller.getScriptBoxModel();
		sb.append( allScriptFunctions(
					model,
					scriptUtil.getConnectedBoxes(model, model.getBoxAt(0)),
					null ));

		return sb.toString();
	}

	private String allScriptFunctions(
		ScriptBoxModel scriptBoxModel, int[] connectedBoxes, String owner)
	{
		// Functions are always emitted at column zero; nesting is expressed through the owner
		// prefix, not indentation.
		String strIdent = null;
		StringBuffer	sb = new StringBuffer();
		String strOwner = null;

		for( int i = 0; i < connectedBoxes.length; i++)
		{
			VScriptBox box = scriptBoxModel.getBoxAt(connectedBoxes[i]);
			if( box instanceof ScriptBox)
			{
				// Types 0 and 2 become plain functions; type 1 is handled as parallel; a ScriptBox
				// of any other type produces no output here.
				if((((ScriptBox) box).getType() == 0 ) ||
				   (((ScriptBox) box).getType() == 2 ))
				{
					sb.append(scriptBoxFunction(strIdent, (ScriptBox) box, owner)); 
				}
				else if ( ((ScriptBox) box).getType() == 1 ) /* do parallel manner */
				{
					// The static counter tracks parallel nesting depth: for an outer parallel box
					// holding an inner one, the outer raises it to 1 and the inner to 2; the
					// inner's check sees 2 and skips, the outer's sees 1 and writes, leaving 0.
					nestingParallel++;

					// do all functions of children scriptboxmodel
					ScriptBoxModel subScriptModel = ((ScriptBox) box).getChildScriptBoxModel();
					if( subScriptModel != null)
					{
						if( subScriptModel.size() > 0 )
						{
							// Inside a parallel box every child box is visited by index 0..size-1,
							// whether or not it is connected; an empty child model still yields
							// the parallel function.
							int conBoxes[] = new int[subScriptModel.size()];
							for(int k = 0; k<conBoxes.length; k++ )
								conBoxes[k] = k;	

							/* use complete sub-box model to find script-box list */
							strOwner = getBoxFnName((ScriptBox)box, owner);
							// Child function names carry this box's name as owner, so nested
							// levels build a chained prefix.
							sb.append(allScriptFunctions(subScriptModel, conBoxes, strOwner));
						}
					}

					// only the outermost parallel box writes its function
					if( nestingParallel-- == 1 ) 
						sb.append(parallelBoxFunction(strIdent, box, owner));
				}

			}
			else if( box instanceof InterfaceBox)
			{
				// Interface boxes pass the owner on; stop boxes below do not take one.
				sb.append(interfaceBoxFunction(strIdent, (InterfaceBox) box, owner));
			}
			else if( scriptBoxModel.getBoxAt(connectedBoxes[i]) instanceof StopBox)
			{
				sb.append(stopBoxFunction(strIdent, (StopBox) box));
			}
		}

		return sb.toString();
	}


	protected abstract String changeCWD(String strIdent, String strDir);

	protected abstract String changeCWD(String strIdent, AbstractScriptBox box, String strDir);

	protected abstract String changeCWD(String strIdent, AbstractScriptBox box);

	//-------------------------------------------------------------------------------------		
	// === START: code written
	protected void createCodeLine(StringBuffer sb, String strIdent, String strContents)
	{ 
		// A null or empty indent adds nothing, so top-level lines start at column zero.
		if( strIdent != null && strIdent.length()>0 )
			sb.append(strIdent);

		sb.append( strContents); 
	}

	protected String createMajorComment(String strIdent, String[] strMsgs)
	{
		StringBuffer	sb = new StringBuffer();

		// Each major comment starts with a blank line, then a rule line, one "-- " line per
		// message, and a closing rule.
		sb.append('\n');

		StringBuffer	sbLn = new StringBuffer();
		sbLn.append( getCommentChar());
		sbLn.append("----------------------------------------------------\n");
		createCodeLine( sb, strIdent, sbLn.toString());

		for( int i = 0; i < strMsgs.length; i++)
		{
			sbLn = new StringBuffer();
			sbLn.append( getCommentChar());
			sbLn.append("-- ");
			createCodeLine( sb, strIdent, sbLn.toString());
			// The indent is applied only before the comment prefix; messages with embedded
			// newlines would continue unindented.
			sb.append( strMsgs[i]);
			sb.append('\n');
		}

		sbLn = new StringBuffer();
		sbLn.append( getCommentChar());
		sbLn.append("----------------------------------------------------\n");
		createCodeLine( sb, strIdent, sbLn.toString());

		return sb.toString();
	}

	/**
	 * One prefixed line per message with no rule lines; an empty array yields an empty string.
	 */
	protected String createMinorComment(String strIdent, String[] strMsgs)
	{
		StringBuffer	sb = new StringBuffer();

		StringBuffer	sbLn = new StringBuffer();
		sbLn.append( getCommentChar());
		sbLn.append("-- ");
		for( int i = 0; i < strMsgs.length; i++)
		{
			createCodeLine( sb, strIdent, sbLn.toString());
			sb.append( strMsgs[i]);
			sb.append('\n');
		}

		return sb.toString();
	}
	// === END: code written


	protected String startScriptMain()
	{
		StringBuffer	sb = new StringBuffer();

		// Each banner line starts with the subclass's comment character, so the '#' run that
		// follows is plain text in the target language.
		sb.append(getCommentChar());
		sb.append("#########################################################################\n");

		sb.append(getCommentChar());
		sb.append("###                  START OF THE SCRIPT MAIN ROUTINE                 ###\n");

		sb.append(getCommentChar());
		sb.append("#########################################################################\n");

		return sb.toString();
	}

	protected String endScriptMain()
	{
		StringBuffer	sb = new StringBuffer();

		sb.append(getCommentChar());
		sb.append("#########################################################################\n");

		sb.append(getCommentChar());
		sb.append("##                    END OF THE SCRIPT MAIN ROUTINE                  ###\n");

		sb.append(getCommentChar());
		sb.append("#########################################################################\n");

		return sb.toString();
	}


	protected abstract String executeAction(String strIdent, ExecuteAction action);

	protected abstract String executeAction(String strIdent, ExecuteAction action, ScriptBox box);

	protected abstract String extractAction(String strIdent, ExtractTreeNode extractNode);

	protected abstract String fileOpenAction(String strIdent, FileOpenAction action);

	protected abstract String fileOpenAction(String strIdent, FileOpenAction action, ScriptBox box);

	protected abstract char getCommentChar();


	protected String getBoxFnName(VScriptBox box)
	{
		// The index is taken from the top-level model, then zero-padded to three digits when below
		// 100: 7 gives "007", 42 gives "042", 123 stays "123".
		int nBox = controller.getScriptBoxModel().indexOf(box);

		StringBuffer	sb = new StringBuffer();
		sb.append(scriptUtil.getVScriptBoxName(box));
		if( nBox < 10) sb.append('0');
		if( nBox < 100) sb.append('0');
		sb.append(nBox);

		for( int i = 0; i < sb.length(); i++)
		{
			// Any character that is not a letter or digit becomes '_', so a box name "my box" at
			// index 5 would give "my_box005".
			if( Character.isLetterOrDigit(sb.charAt(i)) == false )
				sb.setCharAt(i, '_');
		}

		return sb.toString();
	}

	protected String getBoxFnName(VScriptBox box, String owner)
	{
		int nBox = controller.getScriptBoxModel().indexOf(box);

		StringBuffer	sb = null;
		// The "-" joining owner and name is itself turned into '_' by the loop below, e.g. owner
		// "par001" and name "run" at index 5 give "par001_run005".
		if( owner != null)
			sb = new StringBuffer(owner+"-");
		else
			sb = new StringBuffer();
		sb.append(scriptUtil.getVScriptBoxName(box));
		if( nBox < 10) sb.append('0');
		if( nBox < 100) sb.append('0');
		sb.append(nBox);

		for( int i = 0; i < sb.length(); i++)
		{
			if( Character.isLetterOrDigit(sb.charAt(i)) == false )
				sb.setCharAt(i, '_');
		}

		return sb.toString();
	}


	/**
	 * Each level adds two spaces; null is treated as level zero.
	 */
	protected String incrSpacing(String strIdent)
		{ return (strIdent==null) ? "  " : strIdent+"  "; }


	protected abstract String ifBoxElement(
		String title, IfBox ifBox, VScriptBox outBox1, VScriptBox outBox2 );


	/**
	 * Loop-header
	 */
	protected abstract String loopBoxElement(boolean bStartBox, String strIdent, ScriptBoxModel scriptBoxModel, int connectBoxes[]);

	/**
	 * Implementations append the main-routine code for a box and what follows it into sb,
	 * recursing with the parent box and the list of script boxes already saved.
	 */
	protected abstract void rcrsvAllScriptElements(
							String strIdent, StringBuffer sb, VScriptBox box,
							VScriptBox parentBox, ArrayList savedScriptBoxes );


	/**
	 * create() calls this with a null indent, only when nModifyCnt is positive.
	 */
	protected abstract String readDvarFile(String strIdent);


	/**
	 * ScriptBox Element
	 */
	protected abstract String scriptBoxElement(String strIdent, VScriptBox box, String owner);

	/**
	 * ScriptBox Element
	 */
	protected abstract String scriptBoxElement(String strIdent, VScriptBox box);

	/**
	 * ScriptBox function
	 */
	protected abstract String scriptBoxFunction(String strIdent, ScriptBox box, String owner);

	/**
	 * ScriptBox function
	 */
	protected abstract String scriptBoxFunction(String strIdent, ScriptBox box);

	/**
	 * ParallelBox function
	 */
	protected abstract String parallelBoxFunction(String strIdent, VScriptBox box, String owner);

	/**
	 * InterfaceBox function
	 */
	protected abstract String interfaceBoxFunction(String strIdent, InterfaceBox box, String owner);

	/**
	 * InterfaceBox function
	 */
	protected abstract String interfaceBoxFunction(String strIdent, InterfaceBox box);

	/**
	 * StopBox function
	 */
	protected abstract String stopBoxFunction(String strIdent, StopBox box);

	/**
	 * StopBox Element
	 */
	protected abstract String stopBoxElement(String strIdent, StopBox stopBox);
	
	/**
	 * script footer
	 */
	protected abstract String scriptFooter();

	/**
	 * script header
	 */
	protected abstract String scriptHeader();

	/**
	 * script cmd function
	 */
	protected abstract String scriptRunCmdFunction();

	/**
	 * script header
	 */
	protected abstract String scriptHeaderOnly();

	/**
	 * search action
	 */
	protected abstract String searchAction(String strIdent, SearchTreeNode searchAction);

	/**
	 * modify action
	 */
	protected abstract String modifyAction(String strIdent, ModifyTreeNode modyAction);
	
	/**
	 * transfer action
	 */
	protected abstract String transferAction(String strIdent, TransferTreeNode transAction);

	/**
	 * script thread class
	 */
	protected abstract String scriptThreadClass();

	protected abstract String scriptChDirFunction( );

	/**
	 * write response file
	 */
	protected abstract String writeRespFile(String strIdent);

	/**
	 * write modified script file
	 */
	protected abstract String writeModifiedFile(String strIdent, FileOpenAction fileopenAction);

    /**
     * write modified script file
     */
    protected abstract String writeModifiedFile(String strIdent, FileOpenAction fileopenAction, ScriptBox box);


    	/**
    	 * Escapes every non-alphanumeric character with a preceding backslash, e.g. "a.b" becomes
    	 * "a\.b" and a space becomes "\ ".
    	 */
    	protected String fixSeparatorString(String str)
	{
		StringBuffer sb = new StringBuffer();

		for (int i=0; i<str.length(); i++)
		{
			if (Character.isLetterOrDigit(str.charAt(i)) == false) {
				sb.append('\\');
			}
			sb.append(str.charAt(i));
		}
		return sb.toString();
	}

	protected String fixPathString(String str)
	{
		// Normalises Windows separators so the rest of the code can search for '/' only.
		return str.replace('\\', '/');
	}

	protected String fixFolderString(String str)
	{
		// Ensures a trailing '/', e.g. "C:\tmp" becomes "C:/tmp/"; an empty string stays empty
		// because lastIndexOf gives -1, equal to length-1.
		str = str.replace('\\', '/');
		if (str.lastIndexOf('/') != str.length()-1)
			str += "/";
		return str;
	}

	protected String decrSpacing(String strIdent)
	{ 
		// Removes one two-space level; anything shorter than two characters, null included,
		// becomes "" so callers can keep decrementing at the top level.
		if( strIdent == null || strIdent.length()<2)
			return "";
		else
			return strIdent.substring(0, strIdent.length()-2);
	}


	protected int setupMaxOutputRowNumber()
	{
		Object oAction = null;
		// Starts one above Integer.MIN_VALUE so any real offset replaces it; the final max with 0
		// makes an empty list or all-negative offsets return 0.
		int nMaxRow = -2147483647;
		int nLen = 0;
		for( int i = 0; i < actionList.size(); i++) {
			oAction = actionList.get(i);
			// Only extract actions, and execute actions whose extract-return flag is set,
			// contribute rows to the output-row maximum.
			if( oAction instanceof ExtractAction ||
				((oAction instanceof ExecuteAction) && (((ExecuteAction) oAction).isExtractReturn())) ) 
			{
				VScriptAction ac = (VScriptAction) oAction;
				int nOff = extrModel.getIOLineOffName(ac.getName());
				if( (oAction instanceof DataAction) &&
					(((DataAction) oAction).isArray() == true) )
				{
					// Array outputs reserve one row per element: an offset of 5 with length 3
					// reaches row 7; offsets of 0 or below are not extended.
					if( nOff > 0 ) {
						nLen = ((DataAction) oAction).getArrayLength();
						nOff += (nLen-1);
					}
				}

				nMaxRow = Math.max( nMaxRow, nOff);
			}    
		}
		return Math.max( 0, nMaxRow);
	}

};
