/*
 * Turns the visual script model into Python 2 source text. Each method returns one fragment, built
 * in a StringBuffer with inherited helpers, at an indentation string that the caller passes in and
 * that incrSpacing and decrSpacing step. Box functions walk a box's action tree and emit code that
 * shares the script globals aLineAr, nCurrentLine, aSearchData, aDvars, aAllResps and aOutResps.
 * rcrsvAllScriptElements follows the box graph and places the box calls inside if and loop blocks.
 * The overloads that take a name serve parallel containers: their functions take a lock, and code
 * that touches the working directory or files runs between lock.acquire and a release, often
 * inside the generated RunCmd.
 */
package vdoc.vscript.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.VdocOSName;
import vdoc.vscript.Controller;
import vdoc.vscript.Defs;
import vdoc.vscript.data.IfData;
import vdoc.vscript.data.LoopData;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.AbstractScriptBox;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.InterfaceTransferAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.scriptactions.TransferAction;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.vscript.treenodes.ExecuteTreeNode;
import vdoc.vscript.treenodes.ExtractTreeNode;
import vdoc.vscript.treenodes.FileOpenTreeNode;
import vdoc.vscript.treenodes.ModifyTreeNode;
import vdoc.vscript.treenodes.SearchTreeNode;
import vdoc.vscript.treenodes.TransferTreeNode;

/**
 * The generated text is Python 2 (print statements, integer division of exit statuses), so new
 * fragments must keep that syntax. Inherited state is read here: the extract and modify models,
 * nExtractCnt, nMaxTreeDepth, lastFileOpenAction and the loop counters cLoopCnt and nLoopMult. The
 * loop counters carry state from one loopBoxElement call to the next, so loop openings and
 * closings must be generated in nesting order.
 */
public class CreatePython extends CreateSource {
   /**
    * Decides whether the start-box function built by the name-taking scriptBoxFunction includes
    * the file-backup block. It defaults to false. Even when it is set, the generated block only
    * runs if the script's BACKUP flag is set at run time.
    */
   private boolean bBackup = false;

   public void setBackup(boolean bFlag) {
      bBackup = bFlag;
   }

   public boolean getBackup() {
      return bBackup;
   }

   public CreatePython(Controller pController, String pFileName) {
      super(pController, pFileName);
   }

   /**
    * Emits a change of the running script's directory at module or plain function level. The
    * argument is written without quotes, so it must be a Python expression. Each call in this
    * class passes the variable name ORIG_CWD, which the header sets to the start directory. A null
    * argument gives an empty string, so no code is emitted.
    */
   protected String changeCWD(String pSpacing, String pWorkDir) {
      // Context: Main Function
      if (pWorkDir == null) return "";

      StringBuffer tmpMsg = new StringBuffer();
      tmpMsg.append('\n');
      String tmpDir = fixPathString(pWorkDir);

      // Move to the given directory
      tmpMsg.append(createMinorComment(pSpacing, new String[]{"Change the current working directory"}));
      createCodeLine(tmpMsg, pSpacing, "vscript.verboseInfo( VERBOSE, \"Changing CWD to " + tmpDir + " ... \" )\n");
      // os.chdir changes the directory of the whole Python process. This is why the parallel code
      // paths wrap every such change in the shared lock.
      createCodeLine(tmpMsg, pSpacing, "os.chdir( " + tmpDir + " )\n");
      createCodeLine(tmpMsg, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpMsg.append('\n');
      return tmpMsg.toString();
   }

   /**
    * Used at the top of a box function when a working directory is set. The directory is stored as
    * the string literal strNewCWD. A sequential box changes there at once. A parallel box only
    * records strNewCWD and its own function name in myName, because a chdir here would move every
    * thread. Later locked sections then call ChDir( strNewCWD, myName ) and change back before
    * they release the lock.
    */
   protected String changeCWD(String pSpacing, AbstractScriptBox pData, String pName) {
      // Context: Script Function
      StringBuffer tmpMsg = new StringBuffer();
      // Unlike the two-argument AbstractScriptBox overload, this one does not test for a null or
      // empty directory. Both callers in this class test for that before calling it.
      String tmpDir = fixPathString(pData.getWorkDirectory());
      tmpMsg.append(createMinorComment(pSpacing, new String[]{"Change the current working directory"}));
      createCodeLine(tmpMsg, pSpacing, "strNewCWD = \"");
      tmpMsg.append(tmpDir);
      tmpMsg.append("\"\n");
      if (pData.isParallelElement() == false) {
         createCodeLine(tmpMsg, pSpacing, "vscript.verboseInfo( VERBOSE, \"Changing CWD to %s ... \", strNewCWD )\n");
         createCodeLine(tmpMsg, pSpacing, "os.chdir( strNewCWD )\n");
         createCodeLine(tmpMsg, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      } else {
         createCodeLine(tmpMsg, pSpacing, "myName = \"");
         tmpMsg.append(getBoxFnName(pData, pName));
         tmpMsg.append("\"\n");
      }
      tmpMsg.append('\n');
      return tmpMsg.toString();
   }

   /**
    * Sequential form used by the unnamed box function generators. It emits nothing when the box
    * has no working directory, so callers can call it without testing first. Otherwise the
    * generated code changes to the directory at once.
    */
   protected String changeCWD(String pSpacing, AbstractScriptBox pData) {
      // Context: Script Function
      StringBuffer tmpMsg = new StringBuffer();
      if (pData.getWorkDirectory() != null && pData.getWorkDirectory().length() > 0) {
         String tmpDir = fixPathString(pData.getWorkDirectory());
         // Move to the correct directory if the directive is in place
         tmpMsg.append(createMinorComment(pSpacing, new String[]{"Change the current working directory"}));
         createCodeLine(tmpMsg, pSpacing, "strNewCWD = \"");
         tmpMsg.append(tmpDir);
         tmpMsg.append("\"\n");
         createCodeLine(tmpMsg, pSpacing, "vscript.verboseInfo( VERBOSE, \"Changing CWD to %s ... \", strNewCWD )\n");
         createCodeLine(tmpMsg, pSpacing, "os.chdir( strNewCWD )\n");
         createCodeLine(tmpMsg, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
         tmpMsg.append('\n');
      }
      return tmpMsg.toString();
   }

   /**
    * Emits the code for a local program run in a sequential script. The generated flow first sets
    * strExeName and strRunCmd. Under DRY_RUN it only checks the program and warns. On a real run
    * it checks the program and exits with status 1 if the program is missing or not executable. It
    * then runs the program and, if configured, stores and validates the return code.
    */
   protected String executeAction(String pSpacing, ExecuteAction pEXE) {
      StringBuffer tmpExec = new StringBuffer();
      String[] tmpCom = new String[]{"Perform execute action: " + pEXE.getExeName()};
      tmpExec.append(createMajorComment(pSpacing, tmpCom));

      // Build the run command
      createCodeLine(tmpExec, pSpacing, "strExeName= \"");
      // The path goes into a double-quoted Python literal after fixPathString. The run command
      // then wraps it in escaped quotes, so a path with spaces stays one shell word.
      tmpExec.append(fixPathString(pEXE.getExeFile().getPath()));
      tmpExec.append("\"\n");
      createCodeLine(tmpExec, pSpacing, "strRunCmd = ");
      // Builds the Python expression "\""+strExeName+"\"". Example: for the program /opt/a b/run
      // with the arguments -n 4, the runtime value is "/opt/a b/run" -n 4, with real quotes around
      // the path.
      tmpExec.append("\"\\\"\"+");
      tmpExec.append("strExeName");
      tmpExec.append("+\"\\\"\"");
      // Arguments are added only when they contain something other than whitespace. They are
      // pasted into the literal as entered, without trimming.
      if (pEXE.getCmdLineArgs() != null && pEXE.getCmdLineArgs().trim().length() > 0) {
         tmpExec.append("+\" \"+\"");
         tmpExec.append(pEXE.getCmdLineArgs());
         tmpExec.append("\"");
      }
      tmpExec.append("\n");

      // If this is a dry run then skip the actual analysis
      tmpCom[0] = "Dummy run - do not call the analysis program";
      // Both branches repeat the program check. A dry run only prints warnings and then continues.
      // A real run prints errors and exits with status 1 before anything is started.
      createCodeLine(tmpExec, pSpacing, "if ( DRY_RUN ) :\n");
      String tmpSpacing = incrSpacing(pSpacing);
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally run (%s) here\\n\", ");
      tmpExec.append("strRunCmd )\n\n");

      // Check that the file exists and we can execute that file
      tmpCom[0] = "Checking the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      // vscript.findExeInPath returns a pair of flags, found and executable. The following if/elif
      // tests them in that order, so a missing program is reported before a permission problem.
      createCodeLine(tmpExec, tmpSpacing, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "if ( not bFound ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nWARNING: %s not found in the system path\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"         Change the system path to include %s\"%strExeName\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "elif ( not bExec ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nWARNING: %s does not have executable permission set\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"         Change the permissions for %s\"%strExeName\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      // Steps out two levels, back to the level of the DRY_RUN test, so the following else pairs
      // with that test.
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "\n");
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      tmpCom[0] = "Checking the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "if ( not bFound ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nERROR: %s not found in the system path\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"       Change the system path to include %s\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "sys.exit(1)\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "elif ( not bExec ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nERROR: %s does not have executable permission set\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"       Change the permissions for %s\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "sys.exit(1)\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "\n");

      // Call the analysis program
      tmpCom[0] = "Call the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Running %s ... \", strRunCmd )\n");
      // On POSIX, os.system returns the wait status with the exit code in the high byte. Integer
      // division by 256 recovers the exit code: an exit code of 2 arrives as 512.
      createCodeLine(tmpExec, tmpSpacing, "nRet = os.system( strRunCmd ) / 256\n");
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");

      if (pEXE.isExtractReturn()) {
         tmpExec.append('\n');
         tmpCom[0] = "Save the return code from the analysis program";
         tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Extract return code for %s ... \", strRunCmd )\n");
         createCodeLine(tmpExec, tmpSpacing, "aAllResps[");
         // getIndexOffName gives this action's slot in aAllResps. The header sizes aAllResps to
         // nExtractCnt entries.
         tmpExec.append(extrModel.getIndexOffName(pEXE.getName(), true));
         tmpExec.append("] = nRet\n");
         if (extrModel.getIOLineOffName(pEXE.getName()) > 0) {
            createCodeLine(tmpExec, tmpSpacing, "aOutResps[");
            tmpExec.append(extrModel.getIOLineOffName(pEXE.getName()) - 1);
            tmpExec.append("] = nRet\n");
         }
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      }

      // If the return code differs from the configured valid value, the generated code returns to
      // ORIG_CWD and writes the responses gathered so far when any extract exists. It then prints
      // the command and its code and exits with status 1.
      if (pEXE.isCheckReturn()) {
         tmpExec.append('\n');
         tmpCom[0] = "Check the return code from the analysis program";
         tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Check return code for %s ... \", strRunCmd )\n");
         createCodeLine(tmpExec, tmpSpacing, "if (nRet != ");
         tmpExec.append(pEXE.getValidReturnValue());
         tmpExec.append(") :\n");
         tmpSpacing = incrSpacing(tmpSpacing);
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"failed\\n\" )\n");
         // The change back comes before the response file is written, so a relative OUTPUT_FILE
         // resolves against ORIG_CWD.
         tmpExec.append(changeCWD(tmpSpacing, "ORIG_CWD"));
         if (nExtractCnt > 0)
            tmpExec.append(writeRespFile(tmpSpacing));
         createCodeLine(tmpExec, tmpSpacing, "print \"\\nEXIT - %s returned invalid return code (%d)\"%(strRunCmd,nRet)\n");
         createCodeLine(tmpExec, tmpSpacing, "sys.exit(1)\n");
         tmpSpacing = decrSpacing(tmpSpacing);
         createCodeLine(tmpExec, tmpSpacing, "\n");
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      }
      return tmpExec.toString();
   }

   /**
    * Parallel-aware form used by the name-taking box function. For a box inside a parallel
    * container, each block that looks up the program first acquires the shared lock. If the box
    * set a working directory, the block switches to it with ChDir. It changes back to ORIG_CWD and
    * releases the lock before leaving. On the success path the lock is still held when RunCmd is
    * called, and RunCmd releases it once the child process has started.
    */
   protected String executeAction(String pSpacing, ExecuteAction pEXE, ScriptBox pCom) {
      StringBuffer tmpExec = new StringBuffer();
      // The box's parallel flag is read once. It decides whether any lock, ChDir or change-back
      // lines are emitted in this fragment.
      boolean tmpParallel = pCom.isParallelElement();
      String[] tmpCom = new String[]{"Perform execute action: " + pEXE.getExeName()};
      tmpExec.append(createMajorComment(pSpacing, tmpCom));
      createCodeLine(tmpExec, pSpacing, "strExeName= \"");
      tmpExec.append(fixPathString(pEXE.getExeFile().getPath()));
      tmpExec.append("\"\n");
      createCodeLine(tmpExec, pSpacing, "strRunCmd = ");
      tmpExec.append("\"\\\"\"+");
      tmpExec.append("strExeName");
      tmpExec.append("+\"\\\"\"");
      if (pEXE.getCmdLineArgs() != null && pEXE.getCmdLineArgs().trim().length() > 0) {
         tmpExec.append("+\"");
         tmpExec.append(" " + pEXE.getCmdLineArgs());
         tmpExec.append("\"");
      }
      tmpExec.append("\n");

      // If this is a dry run then skip the actual analysis
      tmpCom[0] = "Dummy run - do not call the analysis program";
      createCodeLine(tmpExec, pSpacing, "if ( DRY_RUN ) :\n");
      String tmpSpacing = incrSpacing(pSpacing);
      // Looking up a program by a relative name depends on the process directory. So in the
      // dry-run branch the check runs under the lock and in the box's directory.
      if (tmpParallel) {
         createCodeLine(tmpExec, tmpSpacing, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpExec, tmpSpacing, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally run (%s) here\\n\", ");
      tmpExec.append("strRunCmd )\n\n");

      // Check that the file exists and we can execute that file
      tmpCom[0] = "Checking the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "if ( not bFound ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nWARNING: %s not found in the system path\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"         Change the system path to include %s\"%strExeName\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "elif ( not bExec ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nWARNING: %s does not have executable permission set\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"         Change the permissions for %s\"%strExeName\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      // The dry-run branch ends here. ORIG_CWD is restored before the release, so the next thread
      // to take the lock starts from the start directory.
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpExec.append(changeCWD(tmpSpacing, "ORIG_CWD"));
         createCodeLine(tmpExec, tmpSpacing, "lock.release()\n");
      }
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "\n");
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      tmpCom[0] = "Checking the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      // The real-run branch acquires the lock again. Each failure path below releases it before
      // sys.exit, and the success path passes the held lock to RunCmd.
      if (tmpParallel) {
         createCodeLine(tmpExec, tmpSpacing, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpExec, tmpSpacing, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpExec, tmpSpacing, "if ( not bFound ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nERROR: %s not found in the system path\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"       Change the system path to include %s\"%strExeName\n");
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpExec.append(changeCWD(tmpSpacing, "ORIG_CWD"));
         createCodeLine(tmpExec, tmpSpacing, "lock.release()\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "sys.exit(1)\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "elif ( not bExec ) :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "print \"\\nERROR: %s does not have executable permission set\"%strExeName\n");
      createCodeLine(tmpExec, tmpSpacing, "print \"       Change the permissions for %s\"%strExeName\n");
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpExec.append(changeCWD(tmpSpacing, "ORIG_CWD"));
         createCodeLine(tmpExec, tmpSpacing, "lock.release()\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "sys.exit(1)\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "\n");

      // Call the analysis program
      tmpCom[0] = "Call the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Running %s ... \", strRunCmd )\n");
      // A sequential box passes a zero pause, so RunCmd uses os.system and blocks. Its result is
      // still the encoded wait status and is divided by 256.
      if (!tmpParallel) {
         createCodeLine(tmpExec, tmpSpacing, "fPauseTime = 0\n");
         createCodeLine(tmpExec, tmpSpacing, "nRet = RunCmd(strRunCmd, fPauseTime, None) /256\n");
      } else {
         // A parallel box passes fDuration, the header's polling interval. With a positive value,
         // RunCmd starts the program with subprocess.Popen, releases the lock and polls. The code
         // from Popen's poll is already the exit code, so the division is applied only when
         // fDuration is zero or less and os.system ran instead.
         createCodeLine(tmpExec, tmpSpacing, "fPauseTime = fDuration\n");
         createCodeLine(tmpExec, tmpSpacing, "nRet = RunCmd(strRunCmd, fPauseTime, lock)\n");
         createCodeLine(tmpExec, tmpSpacing, "if ( fPauseTime <= 0 ) : nRet = nRet / 256\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      // This steps out of the else branch. In this form the return-code blocks below are therefore
      // emitted at the outer level and also run in a dry run, where nRet keeps whatever value it
      // last held.
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "\n");

      if (pEXE.isExtractReturn()) {
         tmpExec.append('\n');
         tmpCom[0] = "Save the return code from the analysis program";
         tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Extract return code for %s ... \", strRunCmd )\n");
         createCodeLine(tmpExec, tmpSpacing, "aAllResps[");
         tmpExec.append(extrModel.getIndexOffName(pEXE.getName(), true));
         tmpExec.append("] = nRet\n");
         if (extrModel.getIOLineOffName(pEXE.getName()) > 0) {
            createCodeLine(tmpExec, tmpSpacing, "aOutResps[");
            tmpExec.append(extrModel.getIOLineOffName(pEXE.getName()) - 1);
            tmpExec.append("] = nRet\n");
         }
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      }

      if (pEXE.isCheckReturn()) {
         tmpExec.append('\n');
         tmpCom[0] = "Check the return code from the analysis program";
         tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Check return code for %s ... \", strRunCmd )\n");
         createCodeLine(tmpExec, tmpSpacing, "if (nRet != ");
         tmpExec.append(pEXE.getValidReturnValue());
         tmpExec.append(") :\n");
         tmpSpacing = incrSpacing(tmpSpacing);
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"failed\\n\" )\n");
         // Changing directory and writing the response file both touch shared process state, so in
         // a parallel box they happen under the lock.
         if (tmpParallel)
            createCodeLine(tmpExec, tmpSpacing, "lock.acquire()\n");
         tmpExec.append(changeCWD(tmpSpacing, "ORIG_CWD"));
         if (nExtractCnt > 0)
            tmpExec.append(writeRespFile(tmpSpacing));
         if (tmpParallel)
            createCodeLine(tmpExec, tmpSpacing, "lock.release()\n");
         createCodeLine(tmpExec, tmpSpacing, "print \"\\nEXIT - %s returned invalid return code (%d)\"%(strRunCmd,nRet)\n");
         createCodeLine(tmpExec, tmpSpacing, "sys.exit(1)\n");
         tmpSpacing = decrSpacing(tmpSpacing);
         createCodeLine(tmpExec, tmpSpacing, "\n");
         createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      }
      return tmpExec.toString();
   }

   /**
    * Emits a run of a command on a remote host through the exec.py helper, which must sit in
    * ORIG_CWD. pEXE.getCurrentExecution() is the command to run, and the caller sets it first: to
    * the before-task command, the program path or the after-task command. No program check is made
    * here, and a dry run only logs the command.
    */
   protected String remoteExecuteAction(String pSpacing, ExecuteAction pEXE, String pTaskName, ScriptBox pCom) {
      StringBuffer tmpExec = new StringBuffer();
      StringBuffer tmpRemoteCmd = new StringBuffer();
      boolean tmpParallel = pCom.isParallelElement();
      // A null task name only changes the heading comment.
      if (pTaskName == null)
         pTaskName = "";
      String[] tmpCom = new String[]{"Perform remote execute action: " + pTaskName};
      tmpExec.append(createMajorComment(pSpacing, tmpCom));

      // The ${RMT_HOST} and ${USER} placeholders in the connect template are replaced with the
      // action's host name and user name.
      String tmpRemoteHost = pEXE.getConnect().replace("${RMT_HOST}", pEXE.getRemoteHostName()).replace("${USER}", pEXE.getRemoteUserName());
      // Spaces in the remote directory are escaped with backslashes, so the remote shell keeps the
      // directory as one cd argument.
      String tmpRefWorkDir = fixFolderString((pEXE.getRemoteWorkDir())).replace(" ", "\\ ");

      String tmpCmd = "cd " + tmpRefWorkDir + " ; " + pEXE.getCurrentExecution();
      // Only the placeholder written with its surrounding double quotes is replaced. It becomes an
      // opening single quote plus the cd and the command; the arguments and the closing single
      // quote follow. Example: the template R ${USER}@${RMT_HOST} "${COMMAND}" with user u, host
      // h, directory /w, command run.sh and arguments -q gives R u@h 'cd /w ; run.sh -q'.
      tmpRemoteCmd.append(tmpRemoteHost.replace("\"${COMMAND}\"", "\'" + tmpCmd));
      if (pEXE.getCmdLineArgs() != null && pEXE.getCmdLineArgs().trim().length() > 0) {
         tmpRemoteCmd.append(" ");
         tmpRemoteCmd.append(pEXE.getCmdLineArgs());
      }
      tmpRemoteCmd.append("'");

      String tmpDivider;
      // The separator is chosen by the platform on which the script is generated, not the one on
      // which it runs.
      if (VdocOSName.getVdocOSName().compareToIgnoreCase("win32") == 0) {
         tmpDivider = "\\";
      } else {
         tmpDivider = "/";
      }

      tmpCom[0] = "\"" + tmpRemoteCmd.toString() + "\"";
      createCodeLine(tmpExec, pSpacing, "execCmd = " + tmpCom[0] + "\n");
      // At run time, strRunCmd runs python on exec.py in ORIG_CWD, with the timeout as the first
      // argument and the whole remote command in double quotes after it. Example: a timeout of 30
      // gives python "<ORIG_CWD>/exec.py" 30 "<execCmd>".
      tmpCom[0] = "'python \"' + ORIG_CWD + '" + tmpDivider + "exec.py\" " + pEXE.getTimeOut() + " " + "\' + '\"' + execCmd + '\"'";
      createCodeLine(tmpExec, pSpacing, "strRunCmd = " + tmpCom[0] + "\n");

      // If this is a dry run then skip the actual analysis
      createCodeLine(tmpExec, pSpacing, "if ( DRY_RUN ) :\n");
      String tmpSpacing = incrSpacing(pSpacing);
      tmpCom[0] = "Dummy run - do not call the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally run (%s) here\\n\", ");
      tmpExec.append("strRunCmd )\n");
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");

      // Call the analysis program
      tmpSpacing = decrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "else :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      tmpCom[0] = "Call the analysis program";
      tmpExec.append(createMinorComment(tmpSpacing, tmpCom));
      // A parallel box takes the lock here and does not release it in this method. RunCmd releases
      // it once the process has started, provided fDuration is above zero.
      if (tmpParallel) {
         createCodeLine(tmpExec, tmpSpacing, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpExec, tmpSpacing, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"Remote running %s ... \", strRunCmd )\n");
      // nRet is reset so that a code left by an earlier action is not the one tested below.
      createCodeLine(tmpExec, tmpSpacing, "nRet = 0\n");
      if (!tmpParallel) {
         createCodeLine(tmpExec, tmpSpacing, "fPauseTime = 0\n");
         // Unlike the local run, the remote result is not divided by 256 here.
         createCodeLine(tmpExec, tmpSpacing, "nRet = RunCmd(strRunCmd, fPauseTime, None)\n");
      } else {
         createCodeLine(tmpExec, tmpSpacing, "fPauseTime = fDuration\n");
         createCodeLine(tmpExec, tmpSpacing, "nRet = RunCmd(strRunCmd, fPauseTime, lock)\n");
      }
      createCodeLine(tmpExec, tmpSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      // A result of 1053 makes the generated box function return at once, which skips the rest of
      // its actions.
      createCodeLine(tmpExec, tmpSpacing, "if nRet == 1053 :\n");
      tmpSpacing = incrSpacing(tmpSpacing);
      createCodeLine(tmpExec, tmpSpacing, "return\n");
      tmpSpacing = decrSpacing(tmpSpacing);

      return tmpExec.toString();
   }

   /**
    * Emits code that reads one response, or an array of them, from the current file lines in
    * aLineAr into aAllResps. When the response has an output line, the value also goes into
    * aOutResps. The line is either absolute or relative to the result stored by the enclosing
    * search. A node at tree level L reads aSearchData[L-1], which searchAction filled for level
    * L-1.
    */
   protected String extractAction(String pSpacing, ExtractTreeNode pNode) {
      StringBuffer tmpFile = new StringBuffer();
      // The tree node's user object must be an ExtractAction, or the cast fails.
      ExtractAction tmpData = (ExtractAction) pNode.getUserObject();

      // Put some information in the beginning of the section - if it is specified
      tmpFile.append(createMinorComment(pSpacing, new String[]{"Perform extract action: " + tmpData.getName()}));
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"Extract action ");
      tmpFile.append(tmpData.getName());
      tmpFile.append(" ... \" )\n");

      // Set up the line number
      if (tmpData.isAbsolute()) {
         // An absolute position writes the 1-based line number itself.
         createCodeLine(tmpFile, pSpacing, "nCurrentLine = ");
         tmpFile.append(tmpData.getAuxLineNum());
         tmpFile.append("\n");
      } else {
         // Example: a node at level 2 with offset 3 emits nCurrentLine = aSearchData[1][0] + 3, so
         // it reads three lines after the line that the parent search found.
         createCodeLine(tmpFile, pSpacing, "nCurrentLine = aSearchData[");
         tmpFile.append(pNode.getLevel() - 1);
         tmpFile.append("][0] + ");
         tmpFile.append(tmpData.getAuxLineNum());
         tmpFile.append("\n");
      }

      // Now perform the appropriate reading - even if this is a dry run
      // This mainly allows the creation of an interface response file if
      // this is exported at this point
      int i = 1;
      // A scalar uses a count of 1. Only an array emits a Python for loop over its length.
      if (tmpData.isArray()) {
         i = tmpData.getArrayLength();
      }
      if (tmpData.isFixedFormat()) {
         // Set up the line number
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "for i in range(0, ");
            tmpFile.append(i);
            tmpFile.append(") :\n");
            pSpacing = incrSpacing(pSpacing);
         }
         createCodeLine(tmpFile, pSpacing, "aAllResps[");
         // The same index is reused for the copy to aOutResps, so both arrays receive the value
         // read by this line.
         int index = extrModel.getIndexOffName(tmpData.getName(), true);
         tmpFile.append(index);
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("] = vscript.extractFixed( aLineAr[(nCurrentLine-1)], ");
         tmpFile.append(tmpData.getAuxColNum());
         tmpFile.append(", ");
         tmpFile.append(tmpData.getSelectionLength());
         tmpFile.append(" )\n");
         if (extrModel.getIOLineOffName(tmpData.getName()) > 0) {
            createCodeLine(tmpFile, pSpacing, "aOutResps[");
            tmpFile.append(extrModel.getIOLineOffName(tmpData.getName()) - 1);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("] = aAllResps[");
            tmpFile.append(index);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("]\n");
         }
         if (tmpData.isArray()) {
            // After each element the line moves on by the array line offset, so array elements can
            // sit on every n-th line of the file.
            createCodeLine(tmpFile, pSpacing, "nCurrentLine = nCurrentLine + ");
            tmpFile.append(tmpData.getArrayLineOffset());
            tmpFile.append("\n");
            pSpacing = decrSpacing(pSpacing);
         }
      } else {
         // Free format passes the separators, after fixSeparatorString, and the field id to
         // vscript.extractFree instead of a column and a length.
         String tmpSep = fixSeparatorString(tmpData.getSeparator());
         createCodeLine(tmpFile, pSpacing, "strSeparators = \"");
         tmpFile.append(tmpSep);
         tmpFile.append("\"\n");
         // Set up the line number
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "for i in range(0, ");
            tmpFile.append(i);
            tmpFile.append(") :\n");
            pSpacing = incrSpacing(pSpacing);
         }
         createCodeLine(tmpFile, pSpacing, "aAllResps[");
         int index = extrModel.getIndexOffName(tmpData.getName(), true);
         tmpFile.append(index);
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("] = vscript.extractFree( aLineAr[(nCurrentLine-1)], ");
         tmpFile.append(tmpData.getFreeFieldID());
         tmpFile.append(", ");
         tmpFile.append("strSeparators");
         tmpFile.append(" )\n");
         if (extrModel.getIOLineOffName(tmpData.getName()) > 0) {
            createCodeLine(tmpFile, pSpacing, "aOutResps[");
            tmpFile.append(extrModel.getIOLineOffName(tmpData.getName()) - 1);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("] = aAllResps[");
            tmpFile.append(index);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("]\n");
         }
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "nCurrentLine = nCurrentLine + ");
            tmpFile.append(tmpData.getArrayLineOffset());
            tmpFile.append("\n");
            pSpacing = decrSpacing(pSpacing);
         }
      }
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');
      return tmpFile.toString();
   }

   /**
    * Sequential file read. It loads the whole file into aLineAr through vscript.readFileIntoArray
    * and resets nCurrentLine to 0. Later extract, modify, search and transfer actions then work on
    * this file's lines until the next file is opened.
    */
   protected String fileOpenAction(String pSpacing, FileOpenAction pFile) {
      StringBuffer tmpFileOut = new StringBuffer();
      String[] tmpCom = new String[]{"Working on file: " + fixPathString(pFile.getFile().getPath())};
      tmpFileOut.append(createMajorComment(pSpacing, tmpCom));
      tmpCom[0] = "Reading file";
      tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
      createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"Reading file ");
      tmpFileOut.append(fixPathString(pFile.getFile().getPath()));
      tmpFileOut.append(" ... \" )\n");
      createCodeLine(tmpFileOut, pSpacing, "aLineAr = vscript.readFileIntoArray( \"");
      tmpFileOut.append(fixPathString(pFile.getFile().getPath()));
      tmpFileOut.append("\" )\n");
      createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n\n");
      tmpCom[0] = "Resetting the counters";
      tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
      // The reset keeps the previous file's position from carrying over to this file.
      createCodeLine(tmpFileOut, pSpacing, "nCurrentLine = 0\n");
      tmpFileOut.append('\n');
      return tmpFileOut.toString();
   }

   /**
    * Parallel-aware file read used by the name-taking box function. The read sits under the lock,
    * and in the box's directory when one is set, because a relative path is resolved against the
    * process directory.
    */
   protected String fileOpenAction(String pSpacing, FileOpenAction pFile, ScriptBox pCom) {
      StringBuffer tmpFileOut = new StringBuffer();
      boolean tmpParallel = pCom.isParallelElement();
      // Take care of user defined tags

      String tmpFileName;
      // A file name that contains _VDOC after its first character has the first _VDOC in the path
      // removed; 5 is the length of that tag. Example: run_VDOC.inp becomes run.inp. The
      // parallel-aware writeModifiedFile and writeRemoteRunFileOpen apply the same removal.
      if (pFile.getFile().getName().indexOf("_VDOC") > 0)
         tmpFileName = pFile.getFile().getPath().substring(0, pFile.getFile().getPath().indexOf("_VDOC")) +
               pFile.getFile().getPath().substring(pFile.getFile().getPath().indexOf("_VDOC") + 5,
               pFile.getFile().getPath().length());
      else
         tmpFileName = pFile.getFile().getPath();

      String[] tmpCom = new String[]{"Working on file: " + fixPathString(tmpFileName)};
      tmpFileOut.append(createMajorComment(pSpacing, tmpCom));
      tmpCom[0] = "Reading file";
      tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
      // The lock and ChDir are emitted at the caller's own spacing, so they surround the read at
      // the same indentation.
      if (tmpParallel) {
         createCodeLine(tmpFileOut, pSpacing, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpFileOut, pSpacing, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"Reading file ");
      tmpFileOut.append(fixPathString(tmpFileName));
      tmpFileOut.append(" ... \" )\n");
      createCodeLine(tmpFileOut, pSpacing, "aLineAr = vscript.readFileIntoArray( \"");
      tmpFileOut.append(fixPathString(tmpFileName));
      tmpFileOut.append("\" )\n");
      createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      // The start directory is restored before the release, so other threads never inherit this
      // box's directory.
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFileOut.append(changeCWD(pSpacing, "ORIG_CWD"));
         createCodeLine(tmpFileOut, pSpacing, "lock.release()\n");
      }
      createCodeLine(tmpFileOut, pSpacing, "\n");
      tmpCom[0] = "Resetting the counters";
      tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
      createCodeLine(tmpFileOut, pSpacing, "nCurrentLine = 0\n");
      tmpFileOut.append('\n');
      return tmpFileOut.toString();
   }

   /**
    * Emits the if header for an IfBox. The tested value is a design variable (aDvars at its output
    * line minus one) if the modify model knows the name. Otherwise it is an extracted response
    * (aAllResps at its index). With no false merge box the condition is negated, because the
    * caller then writes the false branch inside the if.
    */
   protected String ifBoxElement(String pSpacing, IfBox pData, VScriptBox pTrue, VScriptBox pFalse) {
      StringBuffer tmpMsg = new StringBuffer();
      if (pData == null) return tmpMsg.toString();

      // Create the return string
      tmpMsg.append(createMinorComment(pSpacing, new String[]{"If Script Element"}));
      createCodeLine(tmpMsg, pSpacing, "if ( ");
      if (pFalse == null) tmpMsg.append("not (");
      String tmpVariable = pData.getIfData().getVariable();
      // A design variable takes precedence when the name exists in both models.
      if (modyModel.getIndexOffName(tmpVariable, true) >= 0) {
         tmpMsg.append("float(aDvars[");
         tmpMsg.append((modyModel.getIOLineOffName(tmpVariable) - 1));
         tmpMsg.append("])");
      } else if (extrModel.getIndexOffName(tmpVariable, true) >= 0) {
         tmpMsg.append("float(aAllResps[");
         tmpMsg.append(extrModel.getIndexOffName(tmpVariable, true));
         tmpMsg.append("])");
      } else {
         // A name that neither model knows leaves this marker text in the generated condition.
         tmpMsg.append("ERROR - Could not find test variable!");
      }
      tmpMsg.append(' ');
      // The condition code indexes IfData.CONDITIONS to get the operator text, and the value is
      // pasted as written. The negated shape is: if ( not (float(aAllResps[4]) <op> 10) ) :
      tmpMsg.append(IfData.CONDITIONS[pData.getIfData().getCondition()]);
      tmpMsg.append(' ');
      tmpMsg.append(pData.getIfData().getValue());
      if (pFalse == null) tmpMsg.append(")");
      tmpMsg.append(" ) :\n\n");
      return tmpMsg.toString();
   }

   /**
    * Emits the opening code (pStart true) or the closing code for each loop in pLIDs that starts
    * or ends at one box, in array order. Opening code indents once per loop, so several loops
    * starting at the same box nest. Closing code steps back out. The caller indents or dedents its
    * own spacing separately by the same count.
    */
   protected String loopBoxElement(boolean pStart, String pSpacing, ScriptBoxModel pScriptBoxModel, int[] pLIDs) {

      StringBuffer tmpMsg = new StringBuffer();
      // Null gives an empty string.
      if (pLIDs == null) return tmpMsg.toString();

      for (int i = 0; i < pLIDs.length; i++) {
         // Each id indexes the script box model and must refer to a LoopBox.
         LoopData tmpData = ((LoopBox) pScriptBoxModel.get(pLIDs[i])).getLoopData();
         int type = tmpData.getLoopType();

         // Create the return string
         if (pStart)
            tmpMsg.append(createMinorComment(pSpacing, new String[]{"Loop Script Element"}));
         StringBuffer tmpString = null;
         // Only a while loop tested at the start needs its condition when it opens. Only a loop
         // tested at the end needs its condition when it closes.
         if ((type == 1 && pStart) ||
               (type == 2 && !pStart)) {
            tmpString = new StringBuffer();
            String tmpVariable = tmpData.getVariable();
            if (modyModel.getIndexOffName(tmpVariable, true) >= 0) {
               tmpString.append("float(aDvars[");
               tmpString.append((modyModel.getIOLineOffName(tmpVariable) - 1));
               tmpString.append("])");
            } else if (extrModel.getIndexOffName(tmpVariable, true) >= 0) {
               tmpString.append("float(aAllResps[");
               tmpString.append(extrModel.getIndexOffName(tmpVariable, true));
               tmpString.append("])");
            } else {
               tmpString.append("ERROR - Could not find test variable!");
            }
         }

         // Build the loop index name from the current loop counter
         StringBuffer sLoopIndex = new StringBuffer();
         // The index name is built before the counter moves, so a closing call uses the same name
         // that the matching opening used.
         for (int jj = 0; jj <= nLoopMult; jj++)
            sLoopIndex.append(cLoopCnt);
         // Opening moves to the next letter. Reaching 'o' wraps back to 'i' and repeats the letter
         // one more time. Example: with counter 'n' and multiplier 0, a new loop gets the index
         // ii. Closing it moves 'i' back to 'h', which wraps to 'n' and lowers the multiplier,
         // restoring the outer name.
         if (pStart) {
            cLoopCnt++;
            if (cLoopCnt == 'o') {
               cLoopCnt = 'i';
               nLoopMult++;
            }
            sLoopIndex = new StringBuffer();
            for (int jj = 0; jj <= nLoopMult; jj++)
               sLoopIndex.append(cLoopCnt);
         } else {
            cLoopCnt--;
            if (cLoopCnt == 'h') {
               cLoopCnt = 'n';
               nLoopMult--;
            }
         }
         // now create the string
         switch (type) {
            // Type 0 is a counted loop from 0 up to, but not including, getForLoopCnt(). Closing
            // it needs no code, because Python ends a block by dedenting.
            case 0 :
               // For loop
               if (pStart) {
                  createCodeLine(tmpMsg, pSpacing, "for ");
                  tmpMsg.append(sLoopIndex);
                  tmpMsg.append(" in range(0, ");
                  tmpMsg.append(tmpData.getForLoopCnt());
                  tmpMsg.append(") :\n\n");
                  pSpacing = incrSpacing(pSpacing);
               } else {
                  if (pSpacing != null) {
                     pSpacing = decrSpacing(pSpacing);
                  }
               }
               break;
            case 1 :
               // While loop, tested at the start
               if (pStart) {
                  // With a positive maximum, a counter named after the loop index, such as iCnt,
                  // starts at 1.
                  if (tmpData.getMaxWhileLoop() > 0) {
                     createCodeLine(tmpMsg, pSpacing, sLoopIndex.toString());
                     tmpMsg.append("Cnt = 1;\n");
                  }
                  createCodeLine(tmpMsg, pSpacing, "while ( ");
                  tmpMsg.append(tmpString);
                  tmpMsg.append(' ');
                  tmpMsg.append(LoopData.CONDITIONS[tmpData.getCondition()]);
                  tmpMsg.append(' ');
                  tmpMsg.append(tmpData.getValue());
                  tmpMsg.append(" ) :\n\n");
                  pSpacing = incrSpacing(pSpacing);
               } else {
                  if (pSpacing != null) {
                     // At the close, the counter is incremented and the loop breaks once it
                     // exceeds the maximum. Example: a maximum of 5 gives iCnt values 2 to 6 at
                     // the ends of passes 1 to 5. The break on the fifth pass limits the loop to
                     // five runs.
                     if (tmpData.getMaxWhileLoop() > 0) {
                        createCodeLine(tmpMsg, pSpacing, sLoopIndex.toString());
                        tmpMsg.append("Cnt = ");
                        tmpMsg.append(sLoopIndex);
                        tmpMsg.append("Cnt + 1\n");
                        createCodeLine(tmpMsg, pSpacing, "if ( ");
                        tmpMsg.append(sLoopIndex);
                        tmpMsg.append("Cnt > ");
                        tmpMsg.append(tmpData.getMaxWhileLoop());
                        tmpMsg.append(" ) :\n");
                        // The break line uses the current indentation plus two spaces, which nests
                        // it under the if just written.
                        tmpMsg.append(pSpacing);
                        tmpMsg.append("  break\n");
                     }
                     pSpacing = decrSpacing(pSpacing);
                     if (tmpData.getMaxWhileLoop() > 0) {
                        tmpMsg.append("\n");
                     }
                  }
               }
               break;
            case 2 :
               // Loop tested at the end
               if (pStart) {
                  // Type 2 emulates a loop tested at the end. It is an endless while 1 whose
                  // closing code breaks once the condition no longer holds, so the body runs at
                  // least once.
                  if (tmpData.getMaxWhileLoop() > 0) {
                     createCodeLine(tmpMsg, pSpacing, sLoopIndex.toString());
                     tmpMsg.append("Cnt = 1\n");
                  }
                  // while 1 never ends by itself; only the break lines emitted at the close end
                  // it.
                  createCodeLine(tmpMsg, pSpacing, "while 1 :\n\n");
                  pSpacing = incrSpacing(pSpacing);
               } else {
                  if (tmpData.getMaxWhileLoop() > 0) {
                     createCodeLine(tmpMsg, pSpacing, sLoopIndex.toString());
                     tmpMsg.append("Cnt = ");
                     tmpMsg.append(sLoopIndex);
                     tmpMsg.append("Cnt + 1\n");
                     createCodeLine(tmpMsg, pSpacing, "if ( ");
                     tmpMsg.append(sLoopIndex);
                     tmpMsg.append("Cnt > ");
                     tmpMsg.append(tmpData.getMaxWhileLoop());
                     tmpMsg.append(" ) :\n");
                     tmpMsg.append(pSpacing);
                     tmpMsg.append("  break\n");
                  }
                  // This test is written after the optional maximum check, so both checks end each
                  // pass.
                  createCodeLine(tmpMsg, pSpacing, "if ( not ");
                  tmpMsg.append(tmpString);
                  tmpMsg.append(' ');
                  tmpMsg.append(LoopData.CONDITIONS[tmpData.getCondition()]);
                  tmpMsg.append(' ');
                  tmpMsg.append(tmpData.getValue());
                  tmpMsg.append(" ) :\n");
                  tmpMsg.append(pSpacing);
                  tmpMsg.append("  break\n");
                  pSpacing = decrSpacing(pSpacing);
                  tmpMsg.append("\n");
               }
               break;
            default :
               break;
         }
      }

      return tmpMsg.toString();
   }

   /**
    * Emits code that writes a design variable into the current file lines. The value is aDvars at
    * its output line minus one, plus i for arrays. The position is an absolute line or one
    * relative to the parent search. vscript.modifyFixedMax is used for fixed columns and
    * vscript.modifyFreeMax for separated fields. The changes stay in aLineAr until
    * writeModifiedFile writes the file.
    */
   protected String modifyAction(String pSpacing, ModifyTreeNode pNode) {
      StringBuffer tmpFile = new StringBuffer();
      ModifyAction tmpData = (ModifyAction) pNode.getUserObject();

      // Put some information in the beginning of the section - if it is specified
      tmpFile.append(createMinorComment(pSpacing, new String[]{"Perform modify action: " + tmpData.getName()}));
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"Modify action ");
      tmpFile.append(tmpData.getName());
      tmpFile.append(" ... \" )\n");
      int i = 1;
      if (tmpData.isArray()) {
         i = tmpData.getArrayLength();
      }
      // Set up the line number
      if (tmpData.isAbsolute()) {
         createCodeLine(tmpFile, pSpacing, "nCurrentLine = ");
         tmpFile.append(tmpData.getAuxLineNum());
         tmpFile.append("\n");
      } else {
         createCodeLine(tmpFile, pSpacing, "nCurrentLine = aSearchData[");
         tmpFile.append(pNode.getLevel() - 1);
         tmpFile.append("][0] + ");
         tmpFile.append(tmpData.getAuxLineNum());
         tmpFile.append("\n");
      }

      // Now perform the appropriate replacement - even if this is a dry run
      // Make any changes that are required as well
      if (tmpData.isFixedFormat()) {
         // Set up the line number

         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "for i in range(0, ");
            tmpFile.append(i);
            tmpFile.append(") :\n");
            pSpacing = incrSpacing(pSpacing);
         }
         // The returned line replaces the old one in aLineAr. The column and the selection length
         // tell vscript.modifyFixedMax where the value goes.
         createCodeLine(tmpFile, pSpacing, "aLineAr[(nCurrentLine-1)] = vscript.modifyFixedMax( aLineAr[(nCurrentLine-1)], ");
         tmpFile.append(tmpData.getAuxColNum());
         tmpFile.append(", ");
         tmpFile.append(tmpData.getSelectionLength());
         tmpFile.append(", ");
         tmpFile.append("aDvars[");
         tmpFile.append((modyModel.getIOLineOffName(tmpData.getName()) - 1));
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("]");
         // An extra argument of 1 is passed for integer values.
         if (tmpData.isInteger()) {
            tmpFile.append(", 1");
         }
         tmpFile.append(" )\n");
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "nCurrentLine = nCurrentLine + ");
            tmpFile.append(tmpData.getArrayLineOffset());
            // The dedent follows the line increment, so the increment stays inside the for loop.
            pSpacing = decrSpacing(pSpacing);
            createCodeLine(tmpFile, pSpacing, "\n");
         }
      } else {
         String tmpSep = fixSeparatorString(tmpData.getSeparator());
         createCodeLine(tmpFile, pSpacing, "strSeparators = \"");
         tmpFile.append(tmpSep);
         tmpFile.append("\"\n");
         // Set up the line number
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "for i in range(0, ");
            tmpFile.append(i);
            tmpFile.append(") :\n");
            pSpacing = incrSpacing(pSpacing);
         }
         createCodeLine(tmpFile, pSpacing, "aLineAr[(nCurrentLine-1)] = vscript.modifyFreeMax( aLineAr[(nCurrentLine-1)], ");
         tmpFile.append(tmpData.getFreeFieldID());
         tmpFile.append(", ");
         tmpFile.append("aDvars[");
         tmpFile.append((modyModel.getIOLineOffName(tmpData.getName()) - 1));
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("], ");
         // The free form also passes the maximum column width before the separators.
         tmpFile.append(tmpData.getMaxColumnWidth());
         tmpFile.append(", ");
         tmpFile.append("strSeparators");
         if (tmpData.isInteger()) {
            tmpFile.append(", 1");
         }
         tmpFile.append(" )\n");
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, pSpacing, "nCurrentLine = nCurrentLine + ");
            tmpFile.append(tmpData.getArrayLineOffset());
            pSpacing = decrSpacing(pSpacing);
            createCodeLine(tmpFile, pSpacing, "\n");
         }
      }
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');
      return tmpFile.toString();
   }

   /**
    * Emits thread starts for the children of a parallel container. Each ScriptBox or InterfaceBox
    * child gets a ParallelThread that runs its function with the shared lock, and the thread is
    * appended to listThreads. A child ScriptBox whose type is 1 is not started; the method
    * recurses into its children instead. Other box types are ignored.
    */
   private String rcrsvParallelScriptElements(String pSpacing, ScriptBoxModel pSBModel, String pName) {

      StringBuffer tmpRunCalls = new StringBuffer();
      Object tmpRunCom = null;
      // The index order of the child model decides the order in which the threads start.
      for (int i = 0; i < pSBModel.size(); i++) {
         VScriptBox tmpCom = pSBModel.getBoxAt(i);

         // Check to see what we have
         if (tmpCom instanceof ScriptBox ||
               tmpCom instanceof InterfaceBox) {
            boolean tmpParallel = false;
            String[] tmpMsg = new String[1];
            if (tmpCom instanceof ScriptBox) {
               if (((ScriptBox) tmpCom).getType() == 1)
                  tmpParallel = true;
            }

            // The recursion passes this child's function name as the prefix for its own children.
            // Their starts land in the same function, so they share this function's lock and
            // thread list.
            if (tmpParallel) {
               incrSpacing(pSpacing);
               // Recursion alert - the nested threads are started from the same function
               tmpRunCalls.append(rcrsvParallelScriptElements(pSpacing, ((ScriptBox) tmpCom).getChildScriptBoxModel(), getBoxFnName(tmpCom, pName)));
               decrSpacing(pSpacing);
            } else {
               if (tmpCom instanceof ScriptBox) {
                  tmpMsg[0] = "Execute Script Element:  " + ((ScriptBox) tmpCom).getName();
               } else if (tmpCom instanceof InterfaceBox) {
                  tmpMsg[0] = "Execute Interface Element";
               } else {
                  tmpMsg[0] = "Execute Script Element";
               }
               tmpRunCalls.append(createMinorComment(pSpacing, tmpMsg));
               // ParallelThread.run calls the stored function with the lock, so each child's
               // generated function must accept exactly one argument.
               createCodeLine(tmpRunCalls, pSpacing, "workThread = ParallelThread( ");
               tmpRunCalls.append(getBoxFnName(tmpCom, pName) + ", lock )\n");
               createCodeLine(tmpRunCalls, pSpacing, "workThread.start()\n");
               // All threads are started before any is joined, so the children run at the same
               // time. parallelBoxFunction joins them afterwards.
               createCodeLine(tmpRunCalls, pSpacing, "listThreads.append( workThread )\n");
               tmpRunCalls.append("\n");
            }
         }
      }
      return tmpRunCalls.toString();
   }

   /**
    * Walks the script graph from pCom and appends calls to pString in flow order, stopping before
    * pEndCom. A null end means the walk runs until there are no successors or it reaches a stop
    * box. pList is a stack of the indices of enclosing IfBoxes. Each if pushes its index and pops
    * it after its branches, and the new top's true merge box then becomes the end for the code
    * that follows.
    */
   protected void rcrsvAllScriptElements(String pSpacing, StringBuffer pString, VScriptBox pCom, VScriptBox pEndCom, ArrayList pList) {

      // Get the tree model reference from the controller
      ScriptBoxModel tmpSBModel = controller.getScriptBoxModel();
      // Find the box index first - easy and quick code
      int index = tmpSBModel.indexOf(pCom);
      Object tmpRunCom = null;

      // We aren't bound to the tree structure - only the script structure so
      // make use of the script structure
      if (pEndCom != null && pEndCom.equals(pCom)) return;

      // Check to see if this box is the start of a loop - if so add the loop before!
      int[] tmpStartLID = loopBoxModel.getLoopBoxIDsForStartBox(index);
      // A box can both open and close loops. The opening lines go before its call and the closing
      // lines after it.
      int[] tmpEndLID = loopBoxModel.getLoopBoxIDsForEndBox(index);

      // Only script and interface boxes produce calls. Loop definitions are applied around them
      // through the loop model, not at the LoopBox itself.
      if (pCom instanceof ScriptBox ||
            pCom instanceof InterfaceBox) {
         if (tmpStartLID != null) {
            pString.append(loopBoxElement(true, pSpacing, tmpSBModel, tmpStartLID));
            // Increase the spacing for following lines as well
            for (int i = 0; i < tmpStartLID.length; i++) {
               // One indentation step per loop opened, matching the steps that loopBoxElement
               // took.
               pSpacing = incrSpacing(pSpacing);
            }
         }
         pString.append(scriptBoxElement(pSpacing, pCom));
         // Decrease the spacing
         if (tmpEndLID != null) {
            pString.append(loopBoxElement(false, pSpacing, tmpSBModel, tmpEndLID));
            // Decrease the spacing for following lines as well
            for (int i = 0; i < tmpEndLID.length; i++) {
               pSpacing = decrSpacing(pSpacing);
            }
         }
         // Go to the next box - recursion alert
         VScriptBox[] tmpNext = scriptUtil.getNextScriptBoxes(pCom);
         // A box with several successors recurses into each in turn with the same end box.
         if (tmpNext == null) {
         } else {
            for (int i = 0; i < tmpNext.length; i++) {
               rcrsvAllScriptElements(pSpacing, pString, tmpNext[i], pEndCom, pList);
            }
         }

      } else if (pCom instanceof IfBox) {
         // Pushes this if, so branches nested below it know their enclosing merge box.
         pList.add(new Integer(index));
         VScriptBox[] tmpLines = new VScriptBox[2];
         // The IfBox's outgoing lines give the heads of its two branches.
         List tmpSLList = pCom.getOutLines();
         for (int i = 0; i < tmpSLList.size(); i++) {
            // Line type 2 leads to the true part
            if (((ScriptLine) tmpSLList.get(i)).getLineType() == 2) {
               // An outgoing line of type 2 leads to the true branch. Any other line is taken as
               // the false branch.
               tmpLines[0] = ((ScriptLine) tmpSLList.get(i)).getEndBox();
            } else {
               tmpLines[1] = ((ScriptLine) tmpSLList.get(i)).getEndBox();
            }
         }
         int tmpTrueEndID = ifBoxModel.getTrueEndBoxIDOffGlobalID(index);
         // The merge boxes are where each branch ends. A StopBox end is replaced by null: that
         // branch runs to a stop and needs no end box.
         VScriptBox tmpTrueEnd = (VScriptBox) tmpSBModel.getBoxAt(tmpTrueEndID);
         if (tmpTrueEnd instanceof StopBox)
            tmpTrueEnd = null;
         int tmpFalseEndID = ifBoxModel.getFalseEndBoxIDOffGlobalID(index);
         VScriptBox tmpFalseEnd = (VScriptBox) tmpSBModel.getBoxAt(tmpFalseEndID);
         if (tmpFalseEnd instanceof StopBox)
            tmpFalseEnd = null;

         // Passing both ends lets ifBoxElement negate the test when only the false branch ends in
         // a stop.
         pString.append(ifBoxElement(pSpacing, (IfBox) pCom, tmpTrueEnd, tmpFalseEnd));

         // True part - Only if the true end box is NOT the same as the end command
         if (tmpTrueEnd == null) {
            // The true branch ends in a stop, so it is written inside the if with no else, and the
            // false path continues at this level after the if.
            pSpacing = incrSpacing(pSpacing);
            rcrsvAllScriptElements(pSpacing, pString, tmpLines[0], tmpTrueEnd, pList);
            pSpacing = decrSpacing(pSpacing);
         } else if (tmpFalseEnd == null) {
            // The false branch ends in a stop and the test was negated, so the false branch goes
            // inside the if and the true path continues after it.
            pSpacing = incrSpacing(pSpacing);
            rcrsvAllScriptElements(pSpacing, pString, tmpLines[1], tmpFalseEnd, pList);
            pSpacing = decrSpacing(pSpacing);
         } else {
            // Both branches merge, so each is written up to its merge box. pass is written when a
            // branch leads straight to its merge box, because Python needs a statement in every
            // block.
            pSpacing = incrSpacing(pSpacing);
            // An identity test: the branch head is the merge box itself.
            if (tmpLines[0] == tmpTrueEnd) {
               createCodeLine(pString, pSpacing, "pass\n\n");
            } else {
               rcrsvAllScriptElements(pSpacing, pString, tmpLines[0], tmpTrueEnd, pList);
            }
            pSpacing = decrSpacing(pSpacing);
            // False part
            createCodeLine(pString, pSpacing, "else :\n\n");
            pSpacing = incrSpacing(pSpacing);
            if (tmpLines[1] == tmpFalseEnd) {
               createCodeLine(pString, pSpacing, "pass\n\n");
            } else {
               rcrsvAllScriptElements(pSpacing, pString, tmpLines[1], tmpFalseEnd, pList);
            }
            pSpacing = decrSpacing(pSpacing);
         }
         // Pops this if before choosing where the walk resumes.
         pList.remove(pList.size() - 1);
         VScriptBox tmpStartCom;
         // The walk resumes at the shared merge box when both ends are the same. Otherwise it
         // resumes at the false head when the true end is null, and at the true head in any other
         // case.
         if (tmpTrueEndID == tmpFalseEndID) {
            tmpStartCom = tmpTrueEnd;
         } else {
            if (tmpTrueEnd == null) {
               tmpStartCom = tmpLines[1];
            } else {
               tmpStartCom = tmpLines[0];
            }
         }
         VScriptBox tmpNewEndBox;
         // With no enclosing if, the rest runs to the end of the script. Inside an if, it stops at
         // that if's true merge box, which is null when that box is a stop.
         if (pList.size() == 0) {
            tmpNewEndBox = null;
         } else {
            // The top of the stack is the innermost enclosing if that is still open.
            int tmpID = ((Integer) pList.get(pList.size() - 1)).intValue();
            tmpID = ifBoxModel.getTrueEndBoxIDOffGlobalID(tmpID);
            tmpNewEndBox = (VScriptBox) tmpSBModel.getBoxAt(tmpID);
            if (tmpNewEndBox instanceof StopBox)
               tmpNewEndBox = null;
         }

         rcrsvAllScriptElements(pSpacing, pString, tmpStartCom, tmpNewEndBox, pList);
      } else if (pCom instanceof StopBox) {
         pString.append(stopBoxElement(pSpacing, (StopBox) pCom));

      } else if (pCom instanceof LoopBox) {
         // Do nothing the functionality of this box is in the Loop Begin and Loop End boxes

      } else {
         // Any other box type aborts generation.
         throw new VdocRuntimeException("Invalid script element " + pCom);
      }
   }

   /**
    * Emits the reading of INPUT_FILE, whose lines are converted to numbers in aDvars. The modify,
    * if, loop and interface code indexes aDvars by output line minus one.
    */
   protected String readDvarFile(String pSpacing) {
      StringBuffer tmpRdDvr = new StringBuffer();
      tmpRdDvr.append(createMinorComment(pSpacing, new String[]{"Reading the input file (design variable values)"}));
      createCodeLine(tmpRdDvr, pSpacing, "vscript.verboseInfo( VERBOSE, \"Reading script input file %s ... \", INPUT_FILE )\n");
      createCodeLine(tmpRdDvr, pSpacing, "aDvarsLines = vscript.readFileIntoArray( INPUT_FILE )\n");
      createCodeLine(tmpRdDvr, pSpacing, "aDvars      = vscript.convertLinesIntoNumbers( aDvarsLines )\n");
      createCodeLine(tmpRdDvr, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      return tmpRdDvr.toString();
   }

   /**
    * Emits a call to a box function whose name is built from the box and pName. The name must
    * match the def produced by the name-taking function generators.
    */
   protected String scriptBoxElement(String pSpacing, VScriptBox pCom, String pName) {
      StringBuffer tmpMsg = new StringBuffer();
      if (pCom == null) return tmpMsg.toString();

      // Create the return string
      String[] tmpStr = new String[1];
      if (pCom instanceof ScriptBox) {
         tmpStr[0] = "Run Script Element:  " + ((ScriptBox) pCom).getName();
      } else if (pCom instanceof InterfaceBox) {
         tmpStr[0] = "Interface Element";
      } else {
         tmpStr[0] = "Script Element";
      }
      tmpMsg.append(createMinorComment(pSpacing, tmpStr));
      createCodeLine(tmpMsg, pSpacing, getBoxFnName(pCom, pName));
      tmpMsg.append("()\n\n");
      return tmpMsg.toString();
   }

   /**
    * Sequential counterpart used by rcrsvAllScriptElements. The name comes from the one-argument
    * getBoxFnName, which matches the unnamed function generators.
    */
   protected String scriptBoxElement(String pSpacing, VScriptBox pCom) {
      StringBuffer tmpMsg = new StringBuffer();
      if (pCom == null) return tmpMsg.toString();

      // Create the return string
      String[] tmpStr = new String[1];
      if (pCom instanceof ScriptBox) {
         tmpStr[0] = "Run Script Element:  " + ((ScriptBox) pCom).getName();
      } else if (pCom instanceof InterfaceBox) {
         tmpStr[0] = "Interface Element";
      } else {
         tmpStr[0] = "Script Element";
      }
      tmpMsg.append(createMinorComment(pSpacing, tmpStr));
      createCodeLine(tmpMsg, pSpacing, getBoxFnName(pCom));
      tmpMsg.append("()\n\n");
      return tmpMsg.toString();
   }

   /**
    * Emits the function for a parallel container. It creates listThreads and one threading.Lock
    * that every child thread shares, starts the children through rcrsvParallelScriptElements,
    * joins them all and returns. Child code waits for that lock before it touches the working
    * directory or files.
    */
   protected String parallelBoxFunction(String pSpacing, VScriptBox pCom, String pName) {
      int i = 0;
      StringBuffer tmpString = new StringBuffer();
      Object tmpPreCom = null;
      Object tmpCurCom = null;
      Object tmpPostCom = null;

      // Return an empty string if it is a bad junk class
      if (pCom == null) return tmpString.toString();

      // Start the comment tag again
      tmpString.append(createMajorComment(pSpacing, new String[]{"Function for Parallel Container " + ((AbstractScriptBox) pCom).getName()}));
      createCodeLine(tmpString, pSpacing, "def ");
      tmpString.append(getBoxFnName(pCom, pName));
      tmpString.append("() :\n\n");
      // Body spacing; the child thread starts are emitted at this level.
      String tmpS = incrSpacing(pSpacing);
      // The thread starts are built first, and the declarations are written before them.
      String tmpRunCalls = rcrsvParallelScriptElements(tmpS, ((AbstractScriptBox) pCom).getChildScriptBoxModel(), getBoxFnName(pCom, pName));
      if (tmpRunCalls != null) {
         createCodeLine(tmpString, tmpS, "listThreads = []\n");
         // One lock is created per call of the container function and passed to every child.
         createCodeLine(tmpString, tmpS, "lock = threading.Lock()\n\n");
         tmpString.append(tmpRunCalls);
         createCodeLine(tmpString, tmpS, "#-- Wait for all threads to exit\n");
         createCodeLine(tmpString, tmpS, "for workThread in listThreads :\n");
         // Joining each thread means the container function returns only after every child
         // function has finished.
         createCodeLine(tmpString, incrSpacing(tmpS), "workThread.join()\n\n");
         decrSpacing(tmpS);
         tmpRunCalls = null;
      }

      // Call the return functions
      createCodeLine(tmpString, tmpS, "\n");
      createCodeLine(tmpString, tmpS, "return\n");
      tmpS = decrSpacing(tmpS);

      // If the second-last character is a line break, the last character is dropped, so text
      // ending in two line breaks ends in one.
      String tmpNext = tmpString.substring(tmpString.length() - 2, tmpString.length() - 1);
      if (tmpNext.equals("\n")) {
         tmpString.deleteCharAt(tmpString.length() - 1);
      }
      return tmpString.toString();
   }

   /**
    * Emits the sequential function for a script box. A start box only logs a banner. An end box
    * returns to ORIG_CWD, writes the response file when extracts exist and exits with status 0.
    * Any other box replays its action tree once per execute node. Each pass emits every
    * non-execute action plus that pass's own execute node.
    */
   protected String scriptBoxFunction(String pSpacing, ScriptBox pCom) {
      int i = 0, j;
      StringBuffer tmpString = new StringBuffer();
      Object tmpPreCom = null;
      Object tmpCurCom = null;
      Object tmpPostCom = null;

      // Return an empty string if it is a bad junk class
      if (pCom == null) return tmpString.toString();

      // Start the comment tag again
      String[] tmpMsg = new String[]{"Function for Script Element " + pCom.getName()};
      tmpString.append(createMajorComment(pSpacing, tmpMsg));
      createCodeLine(tmpString, pSpacing, "def ");
      tmpString.append(getBoxFnName(pCom));
      tmpString.append("() :\n");
      String tmpS = incrSpacing(pSpacing);
      // Check for the nesting here
      // If this is a special type of command block then stop adding commands
      if (pCom.isStartTermBox()) {
         tmpString.append('\n');
         createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"------------------- Starting Script -------------------\\n\" )\n");

      } else if (pCom.isEndTermBox()) {
         // Move back to the original directory
         tmpString.append(changeCWD(tmpS, "ORIG_CWD"));

         // When nExtractCnt is zero, no response file is written.
         if (nExtractCnt > 0)
            tmpString.append(writeRespFile(tmpS));
         tmpMsg[0] = "Exit Script right now!";
         tmpString.append(createMinorComment(tmpS, tmpMsg));
         createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"-------------------- Ending Script --------------------\\n\\n\" )\n");
         // sys.exit raises SystemExit, so no return line is emitted for an end box.
         createCodeLine(tmpString, tmpS, "sys.exit(0)\n");

      } else {
         // Put in an array for the search action
         createCodeLine(tmpString, tmpS, "aSearchData = [ 0 for i in range(0, " + nMaxTreeDepth + ") ]\n\n");
         // Write the other calls
         List tmpList = pCom.getTreeModel().getAllTreeNodes();
         // Let's set the end action flag HERE in the tree node

         if (tmpList != null && tmpList.size() > 0) {
            int tmpCardinality = 0;
            // Marks the end nodes. A node is an end node when it is the last node or when the next
            // node opens a file or runs a program. That is the last point at which the current
            // file can be written before aLineAr is replaced or the program reads the file.
            for (int n = 0; n < tmpList.size(); n++) {
               ActionTreeNode tmp = (ActionTreeNode) tmpList.get(n);
               // The last node is always an end node, and the break keeps the look-ahead from
               // reading past the end of the list.
               if (n >= tmpList.size() - 1) {
                  tmp.setEndNode(true);
                  break;
               }
               ActionTreeNode tmpNextNode = (ActionTreeNode) tmpList.get(n + 1);
               boolean tmpEndAction;
               // A following file open or program run ends the edits to the current file.
               if (tmpNextNode instanceof FileOpenTreeNode) {
                  tmpEndAction = true;
               } else if (tmpNextNode instanceof ExecuteTreeNode) {
                  tmpEndAction = true;
               } else {
                  tmpEndAction = false;
               }
               tmp.setEndNode(tmpEndAction);
            }

            Object tmpCom = null;
            Object tmpRunCom = null;
            // The list is fetched again after marking. The execute nodes are gathered once so that
            // the loop below can take them one at a time.
            tmpList = pCom.getTreeModel().getAllTreeNodes();
            // Suppose there are more than one run nodes, then we find out them and put into a list
            List tmpRunNodes = new ArrayList();
            for (int n = 0; n < tmpList.size(); n++) {
               ActionTreeNode tmp = (ActionTreeNode) tmpList.get(n);
               if (tmp instanceof ExecuteTreeNode) {
                  tmpRunNodes.add(tmp);
               }
            }
            // Moving to working directory if the directive is in place
            if (tmpList != null && tmpList.size() > 0) {
               // The two-argument form emits nothing when there is no working directory, but i is
               // set anyway. So the closing change back to ORIG_CWD is emitted whenever the box
               // has actions.
               tmpString.append(changeCWD(tmpS, pCom));
               i = 1;
            }

            // Process every run node in the list one by one; the actions are
            // written at least once, even when there is no run node
            boolean runRemote = false;
            // State of the current pass's execute node. It stays as it was until the next execute
            // node replaces it.
            ActionTreeNode tmpRunCom2 = null;
            ExecuteAction tmpExe = null;
            tmpList = pCom.getTreeModel().getAllTreeNodes();
            Iterator it = tmpRunNodes.iterator();
            // A do-while loop, so a box without execute nodes still emits its actions once. In
            // that case runRemote stays false and tmpExe stays null.
            do {
               // True until the run node has been written: copy-to before, copy-from after
               boolean tmpBeforeRun = true;
               if (it.hasNext()) {
                  // Check this is real remote run
                  tmpRunCom2 = (ExecuteTreeNode) it.next();
                  tmpExe = (ExecuteAction) ((ActionTreeNode) tmpRunCom2).getUserObject();
                  // A remote run adds before-task, copy-to, copy-from and after-task steps around
                  // the pass.
                  runRemote = tmpExe.isRemoteRun();
               }

               // Launch the task on each remote computer before performing
               // other actions (opening files, extreting, modifying, etc)
               if (runRemote == true && tmpExe.getBeforeTaskCommand() != null) {
                  // The before-task command goes out first through the same remote-run path, by
                  // making it the action's current execution.
                  String tmpCmd = (String) tmpExe.getBeforeTaskCommand();
                  if (tmpCmd != null && tmpCmd.length() != 0) {
                     tmpExe.setCurrentExecution(tmpExe.getBeforeTaskCommand());
                     tmpString.append(remoteExecuteAction(tmpS, tmpExe, "Before_Task", pCom));
                  }
               }

               // Every pass replays the full action list.
               for (j = 0; j < tmpList.size(); j++) {
                  ActionTreeNode tmp = (ActionTreeNode) tmpList.get(j);

                  if (tmp instanceof FileOpenTreeNode) {
                     FileOpenAction tmpFile = (FileOpenAction) (tmp).getUserObject();
                     // Remembered so that the next end node writes back the file that was opened
                     // last.
                     lastFileOpenAction = tmpFile;
                     // copy-from after the run
                     if (runRemote == true && !tmpBeforeRun) {
                        // After this pass's run, each file is first copied back from the remote
                        // host and then read, so later actions see the remote results.
                        tmpString.append(writeRemoteRunFileOpen(tmpS, lastFileOpenAction, tmpExe, tmpBeforeRun, pCom));
                     }

                     tmpString.append(fileOpenAction(tmpS, tmpFile, pCom));
                  } else if (tmp instanceof ExtractTreeNode) {
                     tmpString.append(extractAction(tmpS, (ExtractTreeNode) tmp));
                  } else if (tmp instanceof ModifyTreeNode) {
                     tmpString.append(modifyAction(tmpS, (ModifyTreeNode) tmp));
                  } else if (tmp instanceof SearchTreeNode) {
                     tmpString.append(searchAction(tmpS, (SearchTreeNode) tmp));
                  } else if (tmp instanceof ExecuteTreeNode) {
                     // Only this pass's execute node is emitted; other execute nodes are skipped
                     // and handled in their own passes. continue also skips the end-node write, so
                     // an execute node never triggers one.
                     if (tmp.equals(tmpRunCom2)) {
                        if (tmpExe.isRemoteRun() == false) {
                           tmpString.append(executeAction(tmpS, tmpExe));
                        } else {
                           // For the remote program run, the current execution is the program's
                           // path.
                           tmpExe.setCurrentExecution(fixPathString(tmpExe.getExeFile().getPath()));
                           tmpString.append(remoteExecuteAction(tmpS, tmpExe, tmpExe.getExeName(), pCom));
                        }
                        // Files opened after this point in the pass are copied back from the
                        // remote host first.
                        tmpBeforeRun = false;
                     }
                     continue;
                  } else if (tmp instanceof TransferTreeNode) {
                     tmpString.append(transferAction(tmpS, (TransferTreeNode) tmp));

                  } else throw new VdocRuntimeException("Invalid action type");
                  // Write the output file - this must only happen when the nodes
                  // are the last nodes of the tree
                  if (tmp.isEndNode()) {
                     // Writes aLineAr back to the file opened last. Before the run, a remote run
                     // also copies that file to the remote host, so the program sees the modified
                     // input.
                     tmpString.append(writeModifiedFile(tmpS, lastFileOpenAction, pCom));
                     // copy-to before the run
                     if (runRemote == true && tmpBeforeRun) {
                        tmpString.append(writeRemoteRunFileOpen(tmpS, lastFileOpenAction, tmpExe, tmpBeforeRun, pCom));
                     }
                  }
               }

               // Launch the task on each remote computer after performing
               // other actions (opening files, extreting, modifying, etc)
               if (runRemote == true && tmpExe.getAfterTaskCommand() != null) {
                  String tmpCmd = (String) tmpExe.getAfterTaskCommand();
                  if (tmpCmd != null && tmpCmd.length() != 0) {
                     tmpExe.setCurrentExecution(tmpExe.getAfterTaskCommand());
                     tmpString.append(remoteExecuteAction(tmpS, tmpExe, "After-Task", pCom));
                  }
               }
            } while (it.hasNext());
         }
      }

      // Now make sure change back directories - just in case!!!
      if (i != 0) {
         // Returns to the start directory, so the next box function starts from ORIG_CWD.
         tmpString.append(changeCWD(tmpS, "ORIG_CWD"));
      }

      // We don't end the top begin nor the end run functions!
      if (!pCom.isEndTermBox()) {
         // Call the return functions
         createCodeLine(tmpString, tmpS, "\n");
         // The return line closes the function body for every box except an end box, which exits
         // instead.
         createCodeLine(tmpString, tmpS, "return\n");
         tmpS = decrSpacing(tmpS);
      }
      String tmpNext = tmpString.substring(tmpString.length() - 2, tmpString.length() - 1);
      if (tmpNext.equals("\n")) {
         tmpString.deleteCharAt(tmpString.length() - 1);
      }

      createCodeLine(tmpString, tmpS, "\n");
      return tmpString.toString();
   }

   /**
    * Name-taking variant used for boxes that may run inside parallel containers. It differs from
    * the sequential variant in three ways. A parallel element's function takes a lock parameter. A
    * start box can get a backup block. The working directory is handled through strNewCWD and the
    * box's cwdChanged flag, which the action generators read.
    */
   protected String scriptBoxFunction(String pSpacing, ScriptBox pCom, String pName) {
      int j;
      StringBuffer tmpString = new StringBuffer();
      Object tmpPreCom = null;
      Object tmpCurCom = null;
      Object tmpPostCom = null;

      // Return an empty string if it is a bad junk class
      if (pCom == null) return tmpString.toString();

      // Start the comment tag again
      String[] tmpMsg = new String[]{"Function for Script Element " + pCom.getName()};
      tmpString.append(createMajorComment(pSpacing, tmpMsg));
      createCodeLine(tmpString, pSpacing, "def ");
      tmpString.append(getBoxFnName(pCom, pName));
      // ParallelThread.run calls the function with the lock, so a parallel element's function
      // takes exactly that one parameter.
      if (pCom.isParallelElement())
         tmpString.append("( lock ) :\n");
      else
         tmpString.append("() :\n");
      String tmpS = incrSpacing(pSpacing);
      // Check for the nesting here
      // If this is a special type of command block then stop adding commands
      if (pCom.isStartTermBox()) {
         tmpString.append('\n');
         createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"------------------- Starting Script -------------------\\n\" )\n");
         // Make a backup copy if required
         if (getBackup()) {
            // The backup block copies every file in the controller's backup list into
            // _Task_<TASKID>_/_DesignPt_<POINTID-1>_, creating each folder when it is missing.
            // Example: TASKID 3 and POINTID 5 give _Task_3_/_DesignPt_4_.
            createCodeLine(tmpString, tmpS, "\n");
            tmpMsg[0] = "File Backup";
            tmpString.append(createMinorComment(tmpS, tmpMsg));
            // The generated block runs only when BACKUP was set from vscript.cmdLineArgs2 at run
            // time.
            createCodeLine(tmpString, tmpS, "if ( BACKUP ) :\n");
            tmpS = incrSpacing(tmpS);
            createCodeLine(tmpString, tmpS, "backupFolder = \"_Task_\" + str(TASKID) + \"_\" \n");
            createCodeLine(tmpString, tmpS, "if os.path.exists(backupFolder) != True : \n");
            tmpS = incrSpacing(tmpS);
            createCodeLine(tmpString, tmpS, "os.mkdir(backupFolder)\n");
            tmpS = decrSpacing(tmpS);
            createCodeLine(tmpString, tmpS, "backupFolder = backupFolder +\"/_DesignPt_\" + str(POINTID-1) + \"_\" \n");
            createCodeLine(tmpString, tmpS, "if os.path.exists(backupFolder) != True : \n");
            tmpS = incrSpacing(tmpS);
            createCodeLine(tmpString, tmpS, "os.mkdir(backupFolder)\n");
            tmpS = decrSpacing(tmpS);

            // Each entry is copied from its full path.
            for (int i_file = 0; i_file < controller.getBackupFileList().size(); i_file++) {
               String thisFile = fixPathString((String) controller.getBackupFileList().get(i_file));

               // Keeps the last '/' and everything after it, so appending this to backupFolder
               // gives a path inside that folder. Example: C:/run/a.inp gives /a.inp. The path
               // must contain at least one '/'.
               String thisFileName = thisFile.substring(thisFile.lastIndexOf('/'), thisFile.length());

               createCodeLine(tmpString, tmpS, "fileName = backupFolder + \"");
               tmpString.append(thisFileName);
               tmpString.append("\"\n");
               createCodeLine(tmpString, tmpS, "shutil.copyfile( \"");
               tmpString.append(thisFile);
               tmpString.append("\", ");
               tmpString.append("fileName");
               tmpString.append(" )\n");
            }
            // Steps back out of the BACKUP block.
            tmpS = decrSpacing(tmpS);
            createCodeLine(tmpString, tmpS, "\n");
         }

      } else if (pCom.isEndTermBox()) {
         // Move back to the original directory
         tmpString.append(changeCWD(tmpS, "ORIG_CWD"));

         if (nExtractCnt > 0)
            tmpString.append(writeRespFile(tmpS));
         tmpMsg[0] = "Exit Script right now!";
         tmpString.append(createMinorComment(tmpS, tmpMsg));
         createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"-------------------- Ending Script --------------------\\n\\n\" )\n");
         createCodeLine(tmpString, tmpS, "sys.exit(0)\n");

      } else {
         // Put in an array for the search action
         createCodeLine(tmpString, tmpS, "aSearchData = [ 0 for i in range(0, " + nMaxTreeDepth + ") ]\n\n");
         // Write the other calls
         List tmpList = pCom.getTreeModel().getAllTreeNodes();
         // Let's set the end action flag HERE in the tree node

         if (tmpList != null && tmpList.size() > 0) {
            int tmpCardinality = 0;
            for (int n = 0; n < tmpList.size(); n++) {
               ActionTreeNode tmp = (ActionTreeNode) tmpList.get(n);
               if (n >= tmpList.size() - 1) {
                  tmp.setEndNode(true);
                  break;
               }
               ActionTreeNode tmpNextNode = (ActionTreeNode) tmpList.get(n + 1);
               boolean tmpEndAction;
               if (tmpNextNode instanceof FileOpenTreeNode) {
                  tmpEndAction = true;
               } else if (tmpNextNode instanceof ExecuteTreeNode) {
                  tmpEndAction = true;
               } else {
                  tmpEndAction = false;
               }
               tmp.setEndNode(tmpEndAction);
            }

            Object tmpCom = null;
            Object tmpRunCom = null;
            tmpList = pCom.getTreeModel().getAllTreeNodes();
            // Suppose there are more than one run nodes, then we find out them and put into a list
            List tmpRunNodes = new ArrayList();
            for (int n = 0; n < tmpList.size(); n++) {
               ActionTreeNode tmp = (ActionTreeNode) tmpList.get(n);
               if (tmp instanceof ExecuteTreeNode) {
                  tmpRunNodes.add(tmp);
               }
            }
            // Moving to working directory if the directive is in place
            if (tmpList != null && tmpList.size() > 0
                  && !(pCom.getWorkDirectory() == null) && !(pCom.getWorkDirectory().length() == 0)) {
               // Records whether this box changes directory before any action is generated. The
               // file, execute and write generators read isCwdChanged to decide whether to emit
               // ChDir and the change back.
               tmpString.append(changeCWD(tmpS, pCom, pName));
               pCom.setCwdChanged(true);
            } else {
               // Cleared explicitly because the flag lives on the box object and would otherwise
               // keep an earlier value.
               pCom.setCwdChanged(false);
            }

            // Process every run node in the list one by one; the actions are
            // written at least once, even when there is no run node
            boolean runRemote = false;
            ActionTreeNode tmpRunCom2 = null;
            ExecuteAction tmpExe = null;
            tmpList = pCom.getTreeModel().getAllTreeNodes();
            Iterator it = tmpRunNodes.iterator();
            do {
               // True until the run node has been written: copy-to before, copy-from after
               boolean tmpBeforeRun = true;
               if (it.hasNext()) {
                  // Check this is real remote run
                  tmpRunCom2 = (ExecuteTreeNode) it.next();
                  tmpExe = (ExecuteAction) ((ActionTreeNode) tmpRunCom2).getUserObject();
                  runRemote = tmpExe.isRemoteRun();
               }

               // Launch the task on each remote computer before performing
               // other actions (opening files, extreting, modifying, etc)
               if (runRemote == true && tmpExe.getBeforeTaskCommand() != null) {
                  String tmpCmd = (String) tmpExe.getBeforeTaskCommand();
                  if (tmpCmd != null && tmpCmd.length() != 0) {
                     tmpExe.setCurrentExecution(tmpExe.getBeforeTaskCommand());
                     tmpString.append(remoteExecuteAction(tmpS, tmpExe, "Before_Task", pCom));
                  }
               }

               for (j = 0; j < tmpList.size(); j++) {
                  ActionTreeNode tmp = (ActionTreeNode) tmpList.get(j);

                  if (tmp instanceof FileOpenTreeNode) {
                     FileOpenAction tmpFile = (FileOpenAction) (tmp).getUserObject();
                     lastFileOpenAction = tmpFile;
                     // copy-from after the run
                     if (runRemote == true && !tmpBeforeRun) {
                        tmpString.append(writeRemoteRunFileOpen(tmpS, lastFileOpenAction, tmpExe, tmpBeforeRun, pCom));
                     }
                     tmpString.append(fileOpenAction(tmpS, tmpFile, pCom));
                  } else if (tmp instanceof ExtractTreeNode) {
                     tmpString.append(extractAction(tmpS, (ExtractTreeNode) tmp));
                  } else if (tmp instanceof ModifyTreeNode) {
                     tmpString.append(modifyAction(tmpS, (ModifyTreeNode) tmp));
                  } else if (tmp instanceof SearchTreeNode) {
                     tmpString.append(searchAction(tmpS, (SearchTreeNode) tmp));
                  } else if (tmp instanceof ExecuteTreeNode) {
                     if (tmp.equals(tmpRunCom2)) {
                        if (tmpExe.isRemoteRun() == false) {
                           // Parallel-aware local run; the unnamed variant calls the sequential
                           // form instead.
                           tmpString.append(executeAction(tmpS, tmpExe, pCom));
                        } else {
                           tmpExe.setCurrentExecution(fixPathString(tmpExe.getExeFile().getPath()));
                           tmpString.append(remoteExecuteAction(tmpS, tmpExe, tmpExe.getExeName(), pCom));
                        }
                        tmpBeforeRun = false;
                     }
                     continue;
                  } else if (tmp instanceof TransferTreeNode) {
                     tmpString.append(transferAction(tmpS, (TransferTreeNode) tmp));
                  } else throw new VdocRuntimeException("Invalid action type");
                  // Write the output file - this must only happen when the nodes
                  // are the last nodes of the tree
                  if (tmp.isEndNode()) {
                     tmpString.append(writeModifiedFile(tmpS, lastFileOpenAction, pCom));
                     // copy-to before the run
                     if (runRemote == true && tmpBeforeRun) {
                        tmpString.append(writeRemoteRunFileOpen(tmpS, lastFileOpenAction, tmpExe, tmpBeforeRun, pCom));
                     }
                  }
               }

               // Launch the task on each remote computer after performing
               // other actions (opening files, extreting, modifying, etc)
               if (runRemote == true && tmpExe.getAfterTaskCommand() != null) {
                  String tmpCmd = (String) tmpExe.getAfterTaskCommand();
                  if (tmpCmd != null && tmpCmd.length() != 0) {
                     tmpExe.setCurrentExecution(tmpExe.getAfterTaskCommand());
                     tmpString.append(remoteExecuteAction(tmpS, tmpExe, "After-Task", pCom));
                  }
               }
            } while (it.hasNext());
         }
      }

      // Now make sure change back directories - just in case!!!
      if (pCom.isParallelElement() == false) {
         // A parallel element restores ORIG_CWD at the end of each locked section, so only a
         // sequential box changes back here.
         if (pCom.isCwdChanged())
            tmpString.append(changeCWD(tmpS, "ORIG_CWD"));
      }

      // We don't end the top begin nor the end run functions!
      if (!pCom.isEndTermBox()) {
         // Call the return functions
         createCodeLine(tmpString, tmpS, "return\n");
         tmpS = decrSpacing(tmpS);
      }
      String tmpNext = tmpString.substring(tmpString.length() - 2, tmpString.length() - 1);
      if (tmpNext.equals("\n")) {
         tmpString.deleteCharAt(tmpString.length() - 1);
      }

      createCodeLine(tmpString, tmpS, "\n");
      return tmpString.toString();
   }

   /**
    * Emits the sequential function for an interface box. Inputs are written one per line to a
    * temporary dvar file, and an interface program is called with the names of the dvar file and
    * the response file. After a real run, the response file's lines are mapped into aAllResps and
    * aOutResps, and their count is checked. Each generated exit path after the files are created
    * removes them.
    */
   protected String interfaceBoxFunction(String pSpacing, InterfaceBox pCom) {
      StringBuffer tmpFile = new StringBuffer();
      Object tmpRunCom = null;
      Object tmpPrevCom = null;

      // Return an empty string is it is a bad junk class
      if (pCom == null) return tmpFile.toString();

      // Get the respective lists from the data model
      List tmpInputList = pCom.getDataModel().getInputData().getAllData();
      // Input entries and response entries come from the box's data model in list order, which
      // fixes the order of lines in both files.
      List tmpRespList = pCom.getDataModel().getRespData().getAllData();

      // Start building the command
      String[] tmpMsg = new String[]{"Interface Script Element Function"};
      tmpFile.append(createMajorComment(pSpacing, tmpMsg));
      createCodeLine(tmpFile, pSpacing, "def ");
      tmpFile.append(getBoxFnName(pCom));
      tmpFile.append("() :\n");
      tmpFile.append('\n');

      String tmpS = incrSpacing(pSpacing);
      // Move to the correct directory if the directive is in place
      tmpFile.append(changeCWD(tmpS, pCom));

      tmpMsg[0] = "Create a temporary dvar.vef and resp.vef files";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));
      createCodeLine(tmpFile, tmpS, "vscript.verboseInfo( VERBOSE, \"Creating temporary interface files ... \" )\n");
      // tempfile.mkstemp returns an open OS-level descriptor and the file name. The files get the
      // suffix .vef and the prefix dvar or resp and are created in the current directory, which is
      // the box's working directory when one is set.
      createCodeLine(tmpFile, tmpS, "(DVFILE, strDVFilename) = tempfile.mkstemp( \".vef\", \"dvar\", \".\" )\n");
      createCodeLine(tmpFile, tmpS, "(RVFILE, strRVFilename) = tempfile.mkstemp( \".vef\", \"resp\", \".\" )\n");
      createCodeLine(tmpFile, tmpS, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');

      // Now add sections where dvars may be transferred or read out of the vdoc programs
      boolean tmpWroteData = false;
      // The dump section is built separately and added only if at least one input was written, so
      // a box without inputs gets no empty section.
      StringBuffer tmpString = new StringBuffer();
      tmpMsg[0] = "Dump the temporary dvar.vef file";
      tmpString.append(createMinorComment(tmpS, tmpMsg));
      createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"Dumping data to the interface dvar.vef file ... \" )\n");

      for (int i = 0; i < tmpInputList.size(); i++) {
         // An input is either a design variable from aDvars or a response transferred from
         // aAllResps; other entry types are skipped.
         if (tmpInputList.get(i) instanceof ModifyAction) {
            ModifyAction tmpData = (ModifyAction) tmpInputList.get(i);
            if (tmpData.isArray()) {
               createCodeLine(tmpString, tmpS, "for i in range(0, ");
               tmpString.append(tmpData.getArrayLength());
               tmpString.append(") :\n");
               tmpS = incrSpacing(tmpS);
            }
            // Each value is written as %24.16e on its own line. os.write takes the raw descriptor
            // returned by mkstemp.
            createCodeLine(tmpString, tmpS, "os.write( DVFILE,  \"%24.16e\\n\"%float(aDvars[");
            tmpString.append(modyModel.getIOLineOffName(tmpData.getName()) - 1);
            if (tmpData.isArray()) {
               tmpString.append("+i");
            }
            tmpString.append("]) )\n");
            if (tmpData.isArray()) {
               tmpS = decrSpacing(tmpS);
            }
            tmpWroteData = true;
         } else if (tmpInputList.get(i) instanceof InterfaceTransferAction) {
            InterfaceTransferAction tmpData = (InterfaceTransferAction) tmpInputList.get(i);
            if (tmpData.isArray()) {
               createCodeLine(tmpString, tmpS, "for i in range(0, ");
               tmpString.append(tmpData.getArrayLength());
               tmpString.append(") :\n");
               tmpS = incrSpacing(tmpS);
            }
            // A transferred response goes into the dvar file from aAllResps at its extract index.
            createCodeLine(tmpString, tmpS, "os.write( DVFILE, \"%24.16e\\n\"%float(aAllResps[");
            tmpString.append(extrModel.getIndexOffName(tmpData.getName(), true));
            if (tmpData.isArray()) {
               tmpString.append("+i");
            }
            tmpString.append("]) )\n");
            if (tmpData.isArray()) {
               tmpS = decrSpacing(tmpS);
               createCodeLine(tmpString, tmpS, "\n");
            }
            tmpWroteData = true;
         }
      }
      // Dump everything from a vector to a temporary file
      createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpString.append('\n');
      if (tmpWroteData == true) {
         tmpFile.append(tmpString);
      }

      tmpMsg[0] = "Close the temporary files";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));
      // Each close is guarded because closing a descriptor twice raises OSError, and the cleanup
      // blocks below close the descriptors again before removing the files.
      createCodeLine(tmpFile, tmpS, "try:\n");
      createCodeLine(tmpFile, tmpS, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS, "except:\n");
      createCodeLine(tmpFile, tmpS, "  pass\n");
      createCodeLine(tmpFile, tmpS, "try:\n");
      createCodeLine(tmpFile, tmpS, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS, "except:\n");
      createCodeLine(tmpFile, tmpS, "  pass\n");
      tmpFile.append('\n');

      // Call the analysis program
      tmpMsg[0] = "Create and submit the system call";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));

      String tmpINTFN;
      String tmpExe;
      // Types 1 and 2 run a fixed interface executable with the interface file name as the first
      // argument. Type 3 runs the configured file itself with no interface file. Any other type
      // aborts generation.
      switch (pCom.getDataModel().getType()) {
         case 1 : {
            tmpExe = "vdoc_excel.exe";
            tmpINTFN = pCom.getDataModel().getFileName();
            if (tmpINTFN != null)
               tmpINTFN = fixPathString(tmpINTFN);
         }
         break;

         case 2 : {
            tmpExe = "vdoc_matlab.exe";
            tmpINTFN = pCom.getDataModel().getFileName();
            if (tmpINTFN != null)
               tmpINTFN = fixPathString(tmpINTFN);
         }
         break;

         case 3 : {
            tmpExe = pCom.getDataModel().getFileName();
            if (tmpExe != null)
               tmpExe = fixPathString(tmpExe);
            // An empty interface file name selects the shorter run command below.
            tmpINTFN = "";
         }
         break;

         default :
            throw new VdocRuntimeException("Invalid interface type: " + pCom.getDataModel().getType());
      }
      // Place the run command in the correct format
      createCodeLine(tmpFile, tmpS, "strExeName = \"");
      tmpFile.append(tmpExe);
      tmpFile.append("\"\n");
      // Example: with interface file m.dat, the runtime command has the form <exe> "m.dat" "<dvar
      // file>" "<resp file>".
      if (tmpINTFN.length() > 0) {
         createCodeLine(tmpFile, tmpS, "strINTFileName = \"");
         tmpFile.append(tmpINTFN);
         tmpFile.append("\"\n");
         createCodeLine(tmpFile, tmpS, "strRunCmd = strExeName+' \"'+strINTFileName+'\" \"'+strDVFilename+'\" \"'+strRVFilename+'\"'\n");
      } else {
         createCodeLine(tmpFile, tmpS, "strRunCmd = strExeName+' \"'+strDVFilename+'\" \"'+strRVFilename+'\"'\n");
      }
      // If this is a dry run then skip the actual analysis
      createCodeLine(tmpFile, tmpS, "if ( DRY_RUN ) :\n");
      // tmpS2 tracks the nesting of the DRY_RUN branches from here to the end of the function.
      String tmpS2 = incrSpacing(tmpS);
      tmpMsg[0] = "Dummy run - do not call the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally run (%s) here\\n\", strRunCmd )\n\n");

      // Check that the file exists and we can execute that file
      tmpMsg[0] = "Checking the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      // A dry run only warns about a missing or non-executable program.
      createCodeLine(tmpFile, tmpS2, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "if ( not bFound ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nWARNING: %s not found in the system path\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"         Change the system path to include %s\\n\"%strExeName\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "elif ( not bExec ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nWARNING: %s does not have executable permission set\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"         Change the permissions for %s\\n\"%strExeName\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "else :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      // A real run makes the same checks, but a failure removes both temporary files and exits
      // with status 1.
      createCodeLine(tmpFile, tmpS2, "else :\n");
      tmpS2 = incrSpacing(tmpS2);
      tmpMsg[0] = "Checking the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "if ( not bFound ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nERROR: %s not found in the system path\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"       Change the system path to include %s\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "sys.exit(1)\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "elif ( not bExec ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nERROR: %s does not have executable permission set\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"       Change the permissions for %s\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "sys.exit(1)\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');

      tmpMsg[0] = "Call the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Running %s ... \", strRunCmd )\n");
      // Dividing by 256 takes the exit code out of os.system's POSIX wait status. nRet is not
      // tested afterwards in this function.
      createCodeLine(tmpFile, tmpS2, "nRet = os.system( strRunCmd ) / 256\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n\n");

      // Read the response file
      createCodeLine(tmpFile, tmpS2, "if ( DRY_RUN ) :\n");
      // In a dry run the response file is not read.
      tmpS2 = incrSpacing(tmpS2);
      tmpMsg[0] = "Dummy run - do not read the responses - they most probably do not exist";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally read the responses here\\n\" )\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"    All responses associated with this run will be reset to zero\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "else :\n");

      tmpS2 = incrSpacing(tmpS2);
      tmpMsg[0] = "Read the temporary response file";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Process the interface resp.vef file ... \" )\n");
      // One line per value, in the order the interface wrote them.
      createCodeLine(tmpFile, tmpS2, "aTempRVAr = vscript.readFileIntoArray( strRVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "\n");
      tmpMsg[0] = "Map the responses to the global response arrays";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      // tmpNumNeed is the expected line count. tmpLast is the line in aTempRVAr where the current
      // response starts.
      int tmpNumNeed = 0;
      int tmpLast = 0;
      for (int i = 0; i < tmpRespList.size(); i++) {
         if (i == 0) {
            tmpLast = 0;
         } else {
            // USE THE i-1 THE LAST VALUE HERE!!!!
            ExtractAction tmpData = (ExtractAction) tmpRespList.get(i - 1);
            if (tmpData.isArray()) {
               tmpLast += tmpData.getArrayLength();
            } else {
               tmpLast++;
            }
         }
         // Now do the writing to the file
         ExtractAction tmpData = (ExtractAction) tmpRespList.get(i);
         // The expected count sums getArrayLength() over every response, scalars included.
         tmpNumNeed += tmpData.getArrayLength();
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, tmpS2, "for i in range(0, ");
            tmpFile.append(tmpData.getArrayLength());
            tmpFile.append(") :\n");
            tmpS2 = incrSpacing(tmpS2);
         }
         // Example continued: with B at aAllResps index 7, the loop writes aAllResps[7+i] =
         // aTempRVAr[1+i].
         createCodeLine(tmpFile, tmpS2, "aAllResps[");
         tmpFile.append(extrModel.getIndexOffName(tmpData.getName(), true));
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("] = aTempRVAr[");
         tmpFile.append(tmpLast);
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("]\n");
         // Use this only if there is a value in the position id - which is
         // more than zero
         if (extrModel.getIOLineOffName(tmpData.getName()) > 0) {
            // Output lines are 1-based, and zero skips aOutResps.
            createCodeLine(tmpFile, tmpS2, "aOutResps[");
            tmpFile.append(extrModel.getIOLineOffName(tmpData.getName()) - 1);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("] = aTempRVAr[");
            tmpFile.append(tmpLast);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("]\n");
         }
         if (tmpData.isArray()) {
            tmpS2 = decrSpacing(tmpS2);
         }
      }
      // Check the number of responses returned by the interface
      createCodeLine(tmpFile, tmpS2, "nNumReq = len( aTempRVAr )\n");
      // If the number of lines read differs from tmpNumNeed, the generated code removes both
      // temporary files and exits with status 1.
      createCodeLine(tmpFile, tmpS2, "if ( nNumReq != ");
      tmpFile.append(tmpNumNeed);
      tmpFile.append(" ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nEXIT - Incorrect number of responses from interface\"\n");
      createCodeLine(tmpFile, tmpS2, "print \"       element.  Expected (");
      tmpFile.append(tmpNumNeed);
      tmpFile.append("), but found (%d)\"%nNumReq\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "sys.exit(1)\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo(VERBOSE, \"done\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      tmpMsg[0] = "Delete temporary files";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");
      // Emitted after the DRY_RUN if/else, so a dry run also deletes the files and returns to
      // ORIG_CWD.
      tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "return\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");

      return tmpFile.toString();
   }

   /**
    * Parallel-aware interface function. Creating the temporary files, checking the program,
    * running it, reading the responses and deleting the files each happen under the lock and in
    * the box's directory, because mkstemp and the file names are relative to the process
    * directory. The lock is held while os.system runs the interface program, so other threads wait
    * for it to finish.
    */
   protected String interfaceBoxFunction(String pSpacing, InterfaceBox pCom, String pName) {
      StringBuffer tmpFile = new StringBuffer();
      Object tmpRunCom = null;
      Object tmpPrevCom = null;

      // Return an empty string is it is a bad junk class
      if (pCom == null) return tmpFile.toString();

      // Determine if we are working in parallel
      boolean tmpParallel = pCom.isParallelElement();

      // Get the respective lists from the data model
      List tmpInputList = pCom.getDataModel().getInputData().getAllData();
      List tmpRespList = pCom.getDataModel().getRespData().getAllData();

      // Start building the command
      String[] tmpMsg = new String[]{"Interface Script Element Function"};
      tmpFile.append(createMajorComment(pSpacing, tmpMsg));
      createCodeLine(tmpFile, pSpacing, "def ");
      tmpFile.append(getBoxFnName(pCom, pName));
      // A parallel element's function takes the lock that ParallelThread passes in.
      if (tmpParallel)
         tmpFile.append("( lock ) :\n");
      else
         tmpFile.append("() :\n");

      tmpFile.append('\n');

      String tmpS = incrSpacing(pSpacing);
      // Move to the correct directory if the directive is in place
      if (!(pCom.getWorkDirectory() == null) && !(pCom.getWorkDirectory().length() == 0)) {
         // cwdChanged is set before any of the locked sections below read it.
         tmpFile.append(changeCWD(tmpS, pCom, pName));
         pCom.setCwdChanged(true);
      } else {
         pCom.setCwdChanged(false);
      }

      tmpMsg[0] = "Create a temporary dvar.vef and resp.vef files";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));
      // The lock covers the creation of the temporary files in the box's directory.
      if (tmpParallel) {
         createCodeLine(tmpFile, tmpS, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpFile, tmpS, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpFile, tmpS, "vscript.verboseInfo( VERBOSE, \"Creating temporary interface files ... \" )\n");
      createCodeLine(tmpFile, tmpS, "(DVFILE, strDVFilename) = tempfile.mkstemp( \".vef\", \"dvar\", \".\" )\n");
      createCodeLine(tmpFile, tmpS, "(RVFILE, strRVFilename) = tempfile.mkstemp( \".vef\", \"resp\", \".\" )\n");
      createCodeLine(tmpFile, tmpS, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');

      // Now add sections where dvars may be transferred or read out of the vdoc programs
      boolean tmpWroteData = false;
      StringBuffer tmpString = new StringBuffer();
      tmpMsg[0] = "Dump data to the temporary dvar.vef file";
      tmpString.append(createMinorComment(tmpS, tmpMsg));
      createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"Dumping data to the interface dvar.vef file ... \" )\n");

      for (int i = 0; i < tmpInputList.size(); i++) {
         if (tmpInputList.get(i) instanceof ModifyAction) {
            ModifyAction tmpData = (ModifyAction) tmpInputList.get(i);
            if (tmpData.isArray()) {
               createCodeLine(tmpString, tmpS, "for i in range(0, ");
               tmpString.append(tmpData.getArrayLength());
               tmpString.append(") :\n");
               tmpS = incrSpacing(tmpS);
            }
            createCodeLine(tmpString, tmpS, "os.write( DVFILE,  \"%24.16e\\n\"%float(aDvars[");
            tmpString.append(modyModel.getIOLineOffName(tmpData.getName()) - 1);
            if (tmpData.isArray()) {
               tmpString.append("+i");
            }
            tmpString.append("]) )\n");
            if (tmpData.isArray()) {
               tmpS = decrSpacing(tmpS);
            }
            tmpWroteData = true;
         } else if (tmpInputList.get(i) instanceof InterfaceTransferAction) {
            InterfaceTransferAction tmpData = (InterfaceTransferAction) tmpInputList.get(i);
            if (tmpData.isArray()) {
               createCodeLine(tmpString, tmpS, "for i in range(0, ");
               tmpString.append(tmpData.getArrayLength());
               tmpString.append(") :\n");
               tmpS = incrSpacing(tmpS);
            }
            createCodeLine(tmpString, tmpS, "os.write( DVFILE, \"%24.16e\\n\"%float(aAllResps[");
            tmpString.append(extrModel.getIndexOffName(tmpData.getName(), true));
            if (tmpData.isArray()) {
               tmpString.append("+i");
            }
            tmpString.append("]) )\n");
            if (tmpData.isArray()) {
               tmpS = decrSpacing(tmpS);
               createCodeLine(tmpString, tmpS, "\n");
            }
            tmpWroteData = true;
         }
      }
      // Dump everything from a vector to a temporary file
      createCodeLine(tmpString, tmpS, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpString.append('\n');
      if (tmpWroteData == true) {
         tmpFile.append(tmpString);
      }

      tmpMsg[0] = "Close the temporary files";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));
      createCodeLine(tmpFile, tmpS, "try:\n");
      createCodeLine(tmpFile, tmpS, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS, "except:\n");
      createCodeLine(tmpFile, tmpS, "  pass\n");
      createCodeLine(tmpFile, tmpS, "try:\n");
      createCodeLine(tmpFile, tmpS, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS, "except:\n");
      createCodeLine(tmpFile, tmpS, "  pass\n");

      // Ends the locked section that began when the temporary files were created, after they are
      // closed.
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS, "lock.release()\n");

      }
      tmpFile.append('\n');

      // Call the analysis program
      tmpMsg[0] = "Create and submit the system call";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));

      String tmpINTFN;
      String tmpExe;
      switch (pCom.getDataModel().getType()) {
         case 1 : {
            tmpExe = "vdoc_excel.exe";
            tmpINTFN = pCom.getDataModel().getFileName();
            if (tmpINTFN != null)
               tmpINTFN = fixPathString(tmpINTFN);
         }
         break;

         case 2 : {
            tmpExe = "vdoc_matlab.exe";
            tmpINTFN = pCom.getDataModel().getFileName();
            if (tmpINTFN != null)
               tmpINTFN = fixPathString(tmpINTFN);
         }
         break;

         case 3 : {
            tmpExe = pCom.getDataModel().getFileName();
            if (tmpExe != null)
               tmpExe = fixPathString(tmpExe);
            tmpINTFN = "";
         }
         break;

         default :
            throw new VdocRuntimeException("Invalid interface type: " + pCom.getDataModel().getType());
      }
      // Place the run command in the correct format
      createCodeLine(tmpFile, tmpS, "strExeName = \"");
      tmpFile.append(tmpExe);
      tmpFile.append("\"\n");
      // Same test as in the sequential form, written as a comparison with the empty string.
      if (!"".equals(tmpINTFN)) {
         createCodeLine(tmpFile, tmpS, "strINTFileName = \"");
         tmpFile.append(tmpINTFN);
         tmpFile.append("\"\n");
         createCodeLine(tmpFile, tmpS, "strRunCmd = strExeName+' \"'+strINTFileName+'\" \"'+strDVFilename+'\" \"'+strRVFilename+'\"'\n");
      } else {
         createCodeLine(tmpFile, tmpS, "strRunCmd = strExeName+' \"'+strDVFilename+'\" \"'+strRVFilename+'\"'\n");
      }
      // If this is a dry run then skip the actual analysis
      createCodeLine(tmpFile, tmpS, "if ( DRY_RUN ) :\n");
      String tmpS2 = incrSpacing(tmpS);
      tmpMsg[0] = "Dummy run - do not call the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally run (%s) here\\n\", strRunCmd )\n\n");

      // Check that the file exists and we can execute that file
      tmpMsg[0] = "Checking the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      // The dry-run check section takes the lock and releases it at its end.
      if (tmpParallel) {
         createCodeLine(tmpFile, tmpS2, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpFile, tmpS2, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "if ( not bFound ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nWARNING: %s not found in the system path\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"         Change the system path to include %s\\n\"%strExeName\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "elif ( not bExec ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nWARNING: %s does not have executable permission set\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"         Change the permissions for %s\\n\"%strExeName\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "else :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      }
      createCodeLine(tmpFile, tmpS2, "\n");

      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "else :\n");

      tmpS2 = incrSpacing(tmpS2);
      tmpMsg[0] = "Checking the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      // The real-run section keeps the lock through the program run, and each failure path
      // releases it before exiting.
      if (tmpParallel) {
         createCodeLine(tmpFile, tmpS2, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpFile, tmpS2, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Checking %s ... \", strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "(bFound, bExec) = vscript.findExeInPath( strExeName )\n");
      createCodeLine(tmpFile, tmpS2, "if ( not bFound ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nERROR: %s not found in the system path\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"       Change the system path to include %s\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");

      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      }
      createCodeLine(tmpFile, tmpS2, "sys.exit(1)\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "elif ( not bExec ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nERROR: %s does not have executable permission set\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "print \"       Change the permissions for %s\\n\"%strExeName\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");

      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      }
      createCodeLine(tmpFile, tmpS2, "sys.exit(1)\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');

      tmpMsg[0] = "Call the analysis program";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Running %s ... \", strRunCmd )\n");
      // Unlike RunCmd, os.system blocks here while the lock is held.
      createCodeLine(tmpFile, tmpS2, "nRet = os.system( strRunCmd ) / 256\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      // The lock is released only after the interface program has finished.
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      }
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n\n");

      // Read the response file
      createCodeLine(tmpFile, tmpS2, "if ( DRY_RUN ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      tmpMsg[0] = "Dummy run - do not read the responses - they most probably do not exist";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"This is a dry run: Would normally read the responses here\\n\" )\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"    All responses associated with this run will be reset to zero\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "else :\n");

      tmpS2 = incrSpacing(tmpS2);
      tmpMsg[0] = "Read the temporary response file";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      // Reading, mapping and the count check run under the lock. The mismatch path releases the
      // lock before exiting.
      if (tmpParallel) {
         createCodeLine(tmpFile, tmpS2, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpFile, tmpS2, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo( VERBOSE, \"Process the interface resp.vef file ... \" )\n");
      createCodeLine(tmpFile, tmpS2, "aTempRVAr = vscript.readFileIntoArray( strRVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "\n");
      tmpMsg[0] = "Map the responses to the global response arrays";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      int tmpNumNeed = 0;
      int tmpLast = 0;
      // Same offset mapping as in the sequential interface function.
      for (int i = 0; i < tmpRespList.size(); i++) {
         if (i == 0) {
            tmpLast = 0;
         } else {
            // USE THE i-1 THE LAST VALUE HERE!!!!
            ExtractAction tmpData = (ExtractAction) tmpRespList.get(i - 1);
            if (tmpData.isArray()) {
               tmpLast += tmpData.getArrayLength();
            } else {
               tmpLast++;
            }
         }
         // Now do the writing to the file
         ExtractAction tmpData = (ExtractAction) tmpRespList.get(i);
         tmpNumNeed += tmpData.getArrayLength();
         if (tmpData.isArray()) {
            createCodeLine(tmpFile, tmpS2, "for i in range(0, ");
            tmpFile.append(tmpData.getArrayLength());
            tmpFile.append(") :\n");
            tmpS2 = incrSpacing(tmpS2);
         }
         createCodeLine(tmpFile, tmpS2, "aAllResps[");
         tmpFile.append(extrModel.getIndexOffName(tmpData.getName(), true));
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("] = aTempRVAr[");
         tmpFile.append(tmpLast);
         if (tmpData.isArray()) {
            tmpFile.append("+i");
         }
         tmpFile.append("]\n");
         // Use this only if there is a value in the position id - which is
         // more than zero
         if (extrModel.getIOLineOffName(tmpData.getName()) > 0) {
            createCodeLine(tmpFile, tmpS2, "aOutResps[");
            tmpFile.append(extrModel.getIOLineOffName(tmpData.getName()) - 1);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("] = aTempRVAr[");
            tmpFile.append(tmpLast);
            if (tmpData.isArray()) {
               tmpFile.append("+i");
            }
            tmpFile.append("]\n");
         }
         if (tmpData.isArray()) {
            tmpS2 = decrSpacing(tmpS2);
         }
      }
      // Check the number of responses returned by the interface
      createCodeLine(tmpFile, tmpS2, "nNumReq = len( aTempRVAr )\n");
      createCodeLine(tmpFile, tmpS2, "if ( nNumReq != ");
      tmpFile.append(tmpNumNeed);
      tmpFile.append(" ) :\n");
      tmpS2 = incrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "print \"\\nEXIT - Incorrect number of responses from interface\"\n");
      createCodeLine(tmpFile, tmpS2, "print \"       element.  Expected (");
      tmpFile.append(tmpNumNeed);
      tmpFile.append("), but found (%d)\"%nNumReq\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");

      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      }
      createCodeLine(tmpFile, tmpS2, "sys.exit(1)\n");
      tmpS2 = decrSpacing(tmpS2);
      // On the normal path, the lock taken for the read section is released here, after the
      // mismatch block.
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      }
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "vscript.verboseInfo(VERBOSE, \"done\\n\" )\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");

      tmpMsg[0] = "Delete temporary files";
      tmpFile.append(createMinorComment(tmpS2, tmpMsg));
      // Deletion takes the lock again. A sequential box changes back to ORIG_CWD here only if it
      // changed directory.
      if (tmpParallel) {
         createCodeLine(tmpFile, tmpS2, "lock.acquire()\n");
         if (pCom.isCwdChanged())
            createCodeLine(tmpFile, tmpS2, "ChDir( strNewCWD, myName )\n");
      }
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( DVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strDVFilename )\n");
      createCodeLine(tmpFile, tmpS2, "try:\n");
      createCodeLine(tmpFile, tmpS2, "  os.close( RVFILE )\n");
      createCodeLine(tmpFile, tmpS2, "except:\n");
      createCodeLine(tmpFile, tmpS2, "  pass\n");
      createCodeLine(tmpFile, tmpS2, "os.remove( strRVFilename )\n");
      if (tmpParallel) {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
         createCodeLine(tmpFile, tmpS2, "lock.release()\n");
      } else {
         if (pCom.isCwdChanged())
            tmpFile.append(changeCWD(tmpS2, "ORIG_CWD"));
      }
      createCodeLine(tmpFile, tmpS2, "\n");
      createCodeLine(tmpFile, tmpS2, "return\n");
      tmpS2 = decrSpacing(tmpS2);
      createCodeLine(tmpFile, tmpS2, "\n");

      return tmpFile.toString();
   }

   /**
    * Emits a stop box function. It returns to ORIG_CWD and writes the response file when the box
    * asks for output and extracts exist. It then exits with status 0, so nothing after a stop
    * runs.
    */
   protected String stopBoxFunction(String pSpacing, StopBox pCom) {
      StringBuffer tmpFile = new StringBuffer();

      // Return an empty string is it is a bad junk class
      if (pCom == null) return tmpFile.toString();

      // Put in the comment
      String[] tmpMsg = new String[]{"Stop Script Element Function"};
      tmpFile.append(createMajorComment(pSpacing, tmpMsg));
      createCodeLine(tmpFile, pSpacing, "def ");
      tmpFile.append(getBoxFnName(pCom));
      tmpFile.append("() :\n");
      String tmpS = incrSpacing(pSpacing);
      // Move back to the original directory
      tmpFile.append(changeCWD(tmpS, "ORIG_CWD"));

      if (pCom.isOutputResult() && nExtractCnt > 0)
         tmpFile.append(writeRespFile(tmpS));

      tmpMsg[0] = "Exit Script right now!";
      tmpFile.append(createMinorComment(tmpS, tmpMsg));
      createCodeLine(tmpFile, tmpS, "vscript.verboseInfo( VERBOSE, \"Exit the script through a stop element\" )\n");
      createCodeLine(tmpFile, tmpS, "sys.exit(0)\n");
      tmpS = decrSpacing(tmpS);
      createCodeLine(tmpFile, tmpS, "\n");

      return tmpFile.toString();
   }

   /**
    * Closing banner, appended after all generated code.
    */
   protected String scriptFooter() {
      StringBuffer tmpFile = new StringBuffer();
      tmpFile.append("##########################################################################\n");
      tmpFile.append("###             END OF AUTOMATICALLY GENERATED SCRIPT FILE             ###\n");
      tmpFile.append("##########################################################################\n\n");
      return tmpFile.toString();
   }

   /**
    * Emits the script prologue. It holds a banner with the product name, the generating user's
    * account name and the current date and time, followed by module imports and defaults for
    * INPUT_FILE and OUTPUT_FILE. It then imports vscript, sets up the globals that all box
    * functions share, and parses the command line, which may override them.
    */
   protected String scriptHeader() {
      StringBuffer tmpFile = new StringBuffer();
      tmpFile.append("##########################################################################\n");
      tmpFile.append("#\n");
      tmpFile.append("# Python Script Automatically Created By ");
      tmpFile.append(Defs.PRODUCT);
      tmpFile.append('\n');
      tmpFile.append("#\n");
      tmpFile.append("# CAUTION: Changes to this script may be lost when a new script is\n");
      tmpFile.append("#          generated by " + Defs.PRODUCT + '\n');
      tmpFile.append("#\n");
      tmpFile.append("# Created for : ");
      // Reads the user.name system property of the JVM that generates the script.
      tmpFile.append(System.getProperty("user.name"));
      tmpFile.append('\n');
      tmpFile.append("# Created on  : ");
      // Fixed patterns give a stamp that does not depend on the locale, unlike scriptHeaderOnly.
      SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");

      tmpFile.append(formatDate.format(Calendar.getInstance().getTime()));
      tmpFile.append(" at ");

      tmpFile.append(formatTime.format(Calendar.getInstance().getTime()));
      tmpFile.append('\n');
      tmpFile.append("#\n");
      tmpFile.append("##########################################################################\n");

      // Import external libraries
      tmpFile.append("import os\n");
      // shutil serves the backup and write-back copies, tempfile the interface functions, and time
      // the polling in RunCmd.
      tmpFile.append("import shutil\n");
      tmpFile.append("import sys\n");
      tmpFile.append("import math\n");
      tmpFile.append("import tempfile\n");
      tmpFile.append("import time\n");
      tmpFile.append('\n');

      // Initialize the script IO variables
      tmpFile.append("# Script IO Variables.  You might want to change these\n");
      tmpFile.append("# when moving the script from one machine to another\n");
      tmpFile.append("# NOTE: The INPUT_FILE and OUTPUT_FILE variables will be\n");
      tmpFile.append("#      overwritten if the -i <input file> and -o <output file>\n");
      tmpFile.append("#      commandline options are used\n");
      // The defaults come from the controller's input and output file names.
      tmpFile.append("INPUT_FILE   = \"");
      tmpFile.append(fixPathString(controller.getInputFilename()));
      tmpFile.append("\"\n");
      tmpFile.append("OUTPUT_FILE  = \"");
      tmpFile.append(fixPathString(controller.getOutputFilename()));
      tmpFile.append("\"\n");
      tmpFile.append("\n");
      tmpFile.append("##########################################################################\n");
      tmpFile.append("###     FROM THIS POINT ON YOU SHOULD NOT HAVE TO CHANGE THE SCRIPT    ###\n");
      tmpFile.append("##########################################################################\n");

      // Import VScript Library
      tmpFile.append("# Import external functions\n");
      tmpFile.append("import vscript\n");
      tmpFile.append('\n');

      // Initialize the script variables
      tmpFile.append("# Initialize Script Variables\n");
      tmpFile.append("DRY_RUN           = 0\n");
      tmpFile.append("VERBOSE           = 0\n");
      tmpFile.append("STATUS            = 0\n");
      tmpFile.append("BACKUP            = 0\n");
      tmpFile.append("TASKID            = 0\n");
      tmpFile.append("POINTID           = 0\n");
      // ORIG_CWD records the directory the script started in. Every change back returns there, and
      // exec.py is looked up in it.
      tmpFile.append("ORIG_CWD          = os.getcwd()\n");
      tmpFile.append("nCurrentLine      = 0\n");
      tmpFile.append("nRet              = 0\n");
      // aAllResps has one slot per extracted value (nExtractCnt) and aOutResps one per output line
      // (nMaxOutputRowNumber). Extract indices, and output lines minus one, must stay inside these
      // sizes.
      tmpFile.append("aAllResps         = [ 0 for i in range(0, " + nExtractCnt + ") ]\n");
      tmpFile.append("aOutResps         = [ 0 for i in range(0, " + nMaxOutputRowNumber + ") ]\n");

      // Polling interval for running commands
      tmpFile.append("# Duration for chacking process completion: \n");
      tmpFile.append("# It always waits for return, if fDuration <= 0.\n");
      // fDuration is the polling interval in seconds that parallel boxes pass to RunCmd. A value
      // of 0 or less makes RunCmd block in os.system instead.
      tmpFile.append("fDuration         = 0.001\n");
      tmpFile.append('\n');

      tmpFile.append("# Process the command line arguments\n");
      // Parsed after the defaults so that the command-line options replace them. The second call
      // supplies BACKUP, TASKID and POINTID for the backup block.
      tmpFile.append("(DRY_RUN, VERBOSE, STATUS, INPUT_FILE, OUTPUT_FILE) = \\\n  vscript.cmdLineArgs( INPUT_FILE, OUTPUT_FILE )\n");
      tmpFile.append("(BACKUP, TASKID, POINTID) = \\\n  vscript.cmdLineArgs2()\n");
      tmpFile.append('\n');

      return tmpFile.toString();
   }

   /**
    * The banner alone, with the date and time in the default locale's full and long styles.
    */
   protected String scriptHeaderOnly() {
      StringBuffer tmpFile = new StringBuffer();
      tmpFile.append("##########################################################################\n");
      tmpFile.append("#\n");
      tmpFile.append("# Python Script Automatically Created By ");
      tmpFile.append(Defs.PRODUCT);
      tmpFile.append('\n');
      tmpFile.append("#\n");
      tmpFile.append("# CAUTION: Changes to this script may be lost when a new script is\n");
      tmpFile.append("#          generated by " + Defs.PRODUCT + '\n');
      tmpFile.append("#\n");
      tmpFile.append("# Created for : ");
      tmpFile.append(System.getProperty("user.name"));
      tmpFile.append('\n');
      tmpFile.append("# Created on  : ");
      tmpFile.append(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
      tmpFile.append(" at ");
      tmpFile.append(DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()));
      tmpFile.append('\n');
      tmpFile.append("#\n");
      tmpFile.append("##########################################################################\n");
      tmpFile.append("\n");
      return tmpFile.toString();
   }

   protected String searchAction(String pSpacing, SearchTreeNode pNode) {
      StringBuffer tmpFile = new StringBuffer();
      SearchAction tmpData = (SearchAction) pNode.getUserObject();

      // Announce the search action
      tmpFile.append(createMinorComment(pSpacing, new String[]{"Perform search action: " + tmpData.getName()}));
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"Search action ");
      tmpFile.append(tmpData.getName());
      tmpFile.append(" ... \" )\n");
      createCodeLine(tmpFile, pSpacing, "tLastSearch");
      // Now do the search
      if (tmpData.isForwardSearch()) {
         tmpFile.append(" = vscript.findForwardInFile( \"");
      } else {
         tmpFile.append(" = vscript.findBackwardsInFile( \"");
      }
      // The search text is pasted into a double-quoted literal as it stands.
      tmpFile.append(tmpData.getSearchString());
      tmpFile.append("\", ");
      // The flags are passed as 1 or 0.
      tmpFile.append(tmpData.isCaseSensitive() ? "1, " : "0, ");
      tmpFile.append(tmpData.isMatchWord() ? "1, " : "0, ");
      if (tmpData.isRelative()) {
         // Both elements of the parent's stored result are passed as the start position. The
         // line-relative actions use element 0 as a line.
         tmpFile.append("aSearchData[");
         tmpFile.append(pNode.getLevel() - 1);
         tmpFile.append("][0], aSearchData[");
         tmpFile.append(pNode.getLevel() - 1);
         tmpFile.append("][1], ");
      } else {
         switch (tmpData.getSearchStart()) {
            case 0 :
               tmpFile.append("1, 1, ");
               break;
            case 1 :
               // Integer.MAX_VALUE is 2147483647, larger than any line or column.
               tmpFile.append(Integer.MAX_VALUE);
               tmpFile.append(", ");
               tmpFile.append(Integer.MAX_VALUE);
               tmpFile.append(", ");
               break;

            default :
               throw new VdocRuntimeException("Option not yet supported");
         }
      }
      tmpFile.append(tmpData.getFindCounter());
      tmpFile.append(", ");
      tmpFile.append("aLineAr ");
      tmpFile.append(")\n");

      // Finalize the last search so that it may be looked up by other pieces of code too
      createCodeLine(tmpFile, pSpacing, "aSearchData[");
      // The result is stored at this node's own level. The array has nMaxTreeDepth slots, so tree
      // levels must stay below that value.
      tmpFile.append(pNode.getLevel());
      tmpFile.append("] = tLastSearch\n");
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      createCodeLine(tmpFile, pSpacing, "\n");
      return tmpFile.toString();
   }

   /**
    * Emits the call to the stop box function that stopBoxFunction defines.
    */
   protected String stopBoxElement(String pSpacing, StopBox pCom) {
      StringBuffer tmpMsg = new StringBuffer();
      if (pCom == null) return tmpMsg.toString();

      // Create the return string
      String[] tmpStr = new String[1];
      tmpStr[0] = "Stop Element";
      tmpMsg.append(createMinorComment(pSpacing, tmpStr));
      createCodeLine(tmpMsg, pSpacing, getBoxFnName(pCom));
      tmpMsg.append("()\n\n");
      return tmpMsg.toString();
   }

   /**
    * Emits code that copies an extracted response into the current file lines. The value is
    * aAllResps at the index of getExtractName(), and the position is an absolute line or one
    * relative to the parent search. Only a single value is copied; arrays are not handled.
    */
   protected String transferAction(String pSpacing, TransferTreeNode pNode) {
      StringBuffer tmpFile = new StringBuffer();
      TransferAction tmpData = (TransferAction) pNode.getUserObject();
      // Announce the transfer action
      tmpFile.append(createMinorComment(pSpacing, new String[]{"Perform transfer action: " + tmpData.getName()}));
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"Transfer action ");
      tmpFile.append(tmpData.getName());
      tmpFile.append(" ... \" )\n");

      // Set up the line number
      if (tmpData.isAbsolute()) {
         createCodeLine(tmpFile, pSpacing, "nCurrentLine = ");
         tmpFile.append(tmpData.getAuxLineNum());
         tmpFile.append("\n");
      } else {
         createCodeLine(tmpFile, pSpacing, "nCurrentLine = aSearchData[");
         tmpFile.append(pNode.getLevel() - 1);
         tmpFile.append("][0] + ");
         tmpFile.append(tmpData.getAuxLineNum());
         tmpFile.append("\n");
      }
      // Now interpret the kind of action that we need

      if (tmpData.isFixedFormat()) {
         // Write out the substitution line
         createCodeLine(tmpFile, pSpacing, "aLineAr[nCurrentLine-1] = vscript.modifyFixedMax( aLineAr[nCurrentLine-1], ");
         tmpFile.append(tmpData.getAuxColNum());
         tmpFile.append(", ");
         tmpFile.append(tmpData.getSelectionLength());
         tmpFile.append(", ");
         tmpFile.append("aAllResps[");
         // The extract index picks the response slot in aAllResps.
         tmpFile.append(extrModel.getIndexOffName(tmpData.getExtractName(), true));
         tmpFile.append("]");
         tmpFile.append(" )\n");

      } else {
         String tmpSep = fixSeparatorString(tmpData.getSeparator());
         createCodeLine(tmpFile, pSpacing, "strSeparators = \"");
         tmpFile.append(tmpSep);
         tmpFile.append("\"\n");
         // Write out the substitution line
         createCodeLine(tmpFile, pSpacing, "aLineAr[nCurrentLine-1] = vscript.modifyFreeMax( aLineAr[nCurrentLine-1], ");
         tmpFile.append(tmpData.getFreeFieldID());
         tmpFile.append(", ");
         tmpFile.append("aAllResps[");
         tmpFile.append(extrModel.getIndexOffName(tmpData.getExtractName(), true));
         tmpFile.append("], ");
         tmpFile.append(tmpData.getMaxColumnWidth());
         tmpFile.append(", ");
         tmpFile.append("strSeparators");
         tmpFile.append(" )\n");
      }
      // End transfer section
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      tmpFile.append('\n');
      return tmpFile.toString();
   }

   /**
    * Emits a copy of the last opened file to the remote host (pRun true) or from it (pRun false).
    * It uses the execute action's copy templates and the exec.py helper. Nothing is emitted for a
    * local run.
    */
   protected String writeRemoteRunFileOpen(String pSpacing, FileOpenAction pFile, ExecuteAction pCom, boolean pRun, ScriptBox pSBox) {
      StringBuffer tmpFileOut = new StringBuffer();
      String[] tmpCom = new String[1];
      boolean tmpParallel = pSBox.isParallelElement();
      // Only a remote run produces code.
      if (pCom.isRemoteRun()) {
         createCodeLine(tmpFileOut, pSpacing, "\n");
         if (pRun == true) {
            tmpCom[0] = "RemoteRun -- Copy-to";
         } else {
            tmpCom[0] = "RemoteRun -- Copy-from";
         }
         tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
         // The lock taken here is released inside RunCmd once the copy command has started.
         if (tmpParallel) {
            createCodeLine(tmpFileOut, pSpacing, "lock.acquire()\n");
            if (pSBox.isCwdChanged())
               createCodeLine(tmpFileOut, pSpacing, "ChDir( strNewCWD, myName )\n");
         }

         // fix _VDOC flag
         String tmpFileName;
         // Only the file name is copied, without directories and with _VDOC removed. So the copy
         // works relative to the current directory, which under the lock is the box's directory.
         if (pFile.getFile().getName().indexOf("_VDOC") > 0)
            tmpFileName = pFile.getFile().getName().substring(0, pFile.getFile().getName().indexOf("_VDOC")) + pFile.getFile().getName().substring(pFile.getFile().getName().indexOf("_VDOC") + 5, pFile.getFile().getName().length());
         else
            tmpFileName = pFile.getFile().getName();

         // Announce the copy to or from the remote computer
         createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"Copy ");
         tmpFileOut.append(fixPathString(tmpFileName));
         if (pRun) {
            tmpFileOut.append(" to remote computer ... \" )\n");
         } else {
            tmpFileOut.append(" from remote computer ... \" )\n");
         }
         String tmpScriptToRemoteDir = "";
         String tmpDivider;
         // Separator for the exec.py path, chosen on the machine that generates the script.
         if (VdocOSName.getVdocOSName().compareToIgnoreCase("win32") == 0) {
            tmpDivider = "\\";
         } else {
            tmpDivider = "/";
         }

         // The same exec.py wrapper as in remoteExecuteAction, with the copy command as its quoted
         // argument.
         tmpScriptToRemoteDir = "'python \"'+ ORIG_CWD + '" + tmpDivider + "exec.py\" " + pCom.getTimeOut() + " ";

         String tmpCopyTo;
         if (pRun)
            tmpCopyTo = pCom.getCopyTo();
         else
            tmpCopyTo = pCom.getCopyFrom();
         // ${USER} gets an opening single quote. The closing quote goes after ${RMT_DIR} for
         // copy-to and after ${FILE} for copy-from. Example copy-to: C ${FILE}
         // ${USER}@${RMT_HOST}:${RMT_DIR} with file a.inp gives C ./a.inp 'u@h:/w'. Example
         // copy-from: C ${USER}@${RMT_HOST}:${RMT_DIR}/${FILE} . gives C 'u@h:/w/a.inp' .
         String tmpRemoteHost = tmpCopyTo.replace("${RMT_HOST}", pCom.getRemoteHostName()).replace("${USER}", "'" + pCom.getRemoteUserName());
         String tmpLocalFile = fixPathString(tmpFileName);
         // If the generating JVM's os.name is not Windows, an outgoing local file gets the prefix
         // ./.
         if (pRun && !System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
            tmpLocalFile = "./" + tmpLocalFile;
         }
         if (pRun) {
            tmpRemoteHost = tmpRemoteHost.replace("${FILE}", tmpLocalFile);
         } else {
            tmpRemoteHost = tmpRemoteHost.replace("${FILE}", tmpLocalFile + "'");
         }
         String tmpRefWorkDir = fixFolderString((pCom.getRemoteWorkDir())).replace(" ", "\\ ");
         if (pRun) {
            tmpRemoteHost = tmpRemoteHost.replace("${RMT_DIR}", tmpRefWorkDir + "'");
         } else {
            tmpRemoteHost = tmpRemoteHost.replace("${RMT_DIR}", tmpRefWorkDir);
         }

         tmpCom[0] = "\"" + tmpRemoteHost.toString() + "\"";
         createCodeLine(tmpFileOut, pSpacing, "rmtCmd = " + tmpCom[0] + "\n");
         tmpCom[0] = tmpScriptToRemoteDir + "\' + '\"' + rmtCmd + '\"'";
         createCodeLine(tmpFileOut, pSpacing, "strRunCmd = " + tmpCom[0] + "\n");
         createCodeLine(tmpFileOut, pSpacing, "nRet = 0\n");

         // A sequential box blocks in os.system. A parallel box polls, and RunCmd releases the
         // lock it was handed.
         if (!tmpParallel) {
            createCodeLine(tmpFileOut, pSpacing, "fPauseTime = 0\n");
            createCodeLine(tmpFileOut, pSpacing, "nRet = RunCmd(strRunCmd, fPauseTime, None)\n");
         } else {
            createCodeLine(tmpFileOut, pSpacing, "fPauseTime = fDuration\n");
            createCodeLine(tmpFileOut, pSpacing, "nRet = RunCmd(strRunCmd, fPauseTime, lock)\n");
         }

         createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
         // A result of 1053 returns from the box function, as in remoteExecuteAction.
         createCodeLine(tmpFileOut, pSpacing, "if nRet == 1053 :\n");
         pSpacing = incrSpacing(pSpacing);
         createCodeLine(tmpFileOut, pSpacing, "return\n");
         pSpacing = decrSpacing(pSpacing);
      }
      return tmpFileOut.toString();
   }

   /**
    * Sequential write-back, emitted only when the script has modify or transfer actions. With
    * STATUS 0 the file is first copied to the same name plus ~, and then aLineAr is written over
    * the file.
    */
   protected String writeModifiedFile(String pSpacing, FileOpenAction pFile) {
      StringBuffer tmpFileOut = new StringBuffer();
      String[] tmpCom = new String[1];
      if (nModifyCnt > 0 || nTransferCnt > 0) {
         tmpCom[0] = "Make copy of file if status == 0";
         tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
         createCodeLine(tmpFileOut, pSpacing, "if ( STATUS == 0 ) :\n");
         pSpacing = incrSpacing(pSpacing);
         // The ~ copy keeps the file's previous contents.
         createCodeLine(tmpFileOut, pSpacing, "shutil.copyfile( \"");
         tmpFileOut.append(fixPathString(pFile.getFile().getPath()));
         tmpFileOut.append("\", \"");
         tmpFileOut.append(fixPathString(pFile.getFile().getPath()));
         tmpFileOut.append("~\" )\n");
         // The write itself lies outside the STATUS test.
         pSpacing = decrSpacing(pSpacing);
         createCodeLine(tmpFileOut, pSpacing, "\n");
         tmpCom[0] = "Writing modified file";
         tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
         createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"Writing modified file ");
         tmpFileOut.append(fixPathString(pFile.getFile().getName()));
         tmpFileOut.append(" ... \" )\n");
         createCodeLine(tmpFileOut, pSpacing, "vscript.writeArrayIntoFile( \"");
         tmpFileOut.append(fixPathString(pFile.getFile().getPath()));
         tmpFileOut.append("\", aLineAr )\n");
         createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      }
      return tmpFileOut.toString();
   }

   /**
    * Parallel-aware write-back. The backup copy and the write happen under the lock, in the box's
    * directory, using the path with _VDOC removed.
    */
   protected String writeModifiedFile(String pSpacing, FileOpenAction pFile, ScriptBox pCom) {
      StringBuffer tmpFileOut = new StringBuffer();
      String[] tmpCom = new String[1];
      boolean tmpParallel = pCom.isParallelElement();
      if (nModifyCnt > 0 || nTransferCnt > 0) {
         tmpCom[0] = "Make copy of file if status == 0";
         tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
         // The lock covers both the ~ copy and the write, which the STATUS test does not enclose.
         if (tmpParallel) {
            createCodeLine(tmpFileOut, pSpacing, "lock.acquire()\n");
            if (pCom.isCwdChanged())
               createCodeLine(tmpFileOut, pSpacing, "ChDir( strNewCWD, myName )\n");
         }
         createCodeLine(tmpFileOut, pSpacing, "if ( STATUS == 0 ) :\n");
         pSpacing = incrSpacing(pSpacing);
         // Take care of user defined tags
         String tmpFileName;
         // Same tag removal as the parallel fileOpenAction, so the file written is the one that
         // was read.
         if (pFile.getFile().getName().indexOf("_VDOC") > 0)
            tmpFileName = pFile.getFile().getPath().substring(0, pFile.getFile().getPath().indexOf("_VDOC")) +
                  pFile.getFile().getPath().substring(pFile.getFile().getPath().indexOf("_VDOC") + 5, pFile.getFile().getPath().length());
         else
            tmpFileName = pFile.getFile().getPath();

         createCodeLine(tmpFileOut, pSpacing, "shutil.copyfile( \"");
         tmpFileOut.append(fixPathString(tmpFileName));
         tmpFileOut.append("\", \"");
         tmpFileOut.append(fixPathString(tmpFileName));
         tmpFileOut.append("~\" )\n");
         pSpacing = decrSpacing(pSpacing);
         createCodeLine(tmpFileOut, pSpacing, "\n");
         tmpCom[0] = "Writing modified file";
         tmpFileOut.append(createMinorComment(pSpacing, tmpCom));
         createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"Writing modified file ");
         tmpFileOut.append(fixPathString(tmpFileName));
         tmpFileOut.append(" ... \" )\n");
         createCodeLine(tmpFileOut, pSpacing, "vscript.writeArrayIntoFile( \"");
         tmpFileOut.append(fixPathString(tmpFileName));
         tmpFileOut.append("\", aLineAr )\n");
         createCodeLine(tmpFileOut, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
         if (tmpParallel) {
            if (pCom.isCwdChanged())
               tmpFileOut.append(changeCWD(pSpacing, "ORIG_CWD"));
            createCodeLine(tmpFileOut, pSpacing, "lock.release()\n");
         }
      }
      return tmpFileOut.toString();
   }

   /**
    * Emits the conversion of aOutResps into lines and writes them to OUTPUT_FILE. The callers in
    * this class emit it only when nExtractCnt is above zero.
    */
   protected String writeRespFile(String pSpacing) {
      StringBuffer tmpFile = new StringBuffer();
      tmpFile.append(createMinorComment(pSpacing, new String[]{"Writing the output file (response values)"}));
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"Writing script output file ... \" )\n");
      createCodeLine(tmpFile, pSpacing, "aRespsLines = vscript.convertNumbersIntoLines( aOutResps )\n");
      createCodeLine(tmpFile, pSpacing, "vscript.writeArrayIntoFile( OUTPUT_FILE, aRespsLines )\n");
      createCodeLine(tmpFile, pSpacing, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      return tmpFile.toString();
   }

   /**
    * Python comments begin with '#'.
    */
   protected char getCommentChar() {
      return '#';
   }

   /**
    * Emits module-level Python: the threading and subprocess imports that RunCmd and the parallel
    * containers need, and ParallelThread, a Thread whose run calls the stored function with the
    * stored lock.
    */
   protected String scriptThreadClass() {

      StringBuffer tmpFileClass = new StringBuffer();
      String[] tmpCom = new String[1];

      // Module level code: no indentation
      tmpCom[0] = "Class for Parallel Threading";
      // Null spacing means no indentation, because the class must sit at module level.
      String tmpS = null;
      tmpFileClass.append(createMajorComment(tmpS, tmpCom));

      // Create the class name
      createCodeLine(tmpFileClass, tmpS, "# Import module for parallel threading\n");
      createCodeLine(tmpFileClass, tmpS, "import threading, subprocess\n\n");
      // Subclassing threading.Thread and overriding run gives each thread its own target.
      createCodeLine(tmpFileClass, tmpS, "class ParallelThread( threading.Thread ) :\n\n");
      tmpS = incrSpacing(tmpS);
      // Stores the box function and the lock. Thread.__init__ has to be called before start.
      createCodeLine(tmpFileClass, tmpS, "def __init__( self, function, lock ) :\n");
      String tmpSpc2 = incrSpacing(tmpS);
      createCodeLine(tmpFileClass, tmpSpc2, "self.function = function\n");
      createCodeLine(tmpFileClass, tmpSpc2, "self.lock = lock\n");
      createCodeLine(tmpFileClass, tmpSpc2, "threading.Thread.__init__( self )\n\n");
      tmpS = decrSpacing(tmpSpc2);
      createCodeLine(tmpFileClass, tmpS, "def run ( self ) :\n");
      // run passes the lock to the box function, its only argument.
      createCodeLine(tmpFileClass, incrSpacing(tmpS), "self.function( self.lock )\n\n");

      return tmpFileClass.toString();
   }

   /**
    * Emits ChDir, the helper that parallel sections call after lock.acquire. It changes the
    * process directory and logs the caller's name and the new directory.
    */
   protected String scriptChDirFunction() {
      StringBuffer tmpFileChDir = new StringBuffer();
      String[] tmpCom = new String[1];

      // Module level code: no indentation
      tmpCom[0] = "Function for Common Purpose: Changing Current Directory";
      String tmpS = null;
      tmpFileChDir.append(createMajorComment(tmpS, tmpCom));
      createCodeLine(tmpFileChDir, tmpS, "def ChDir ( newDir, callerName ) :\n\n");
      tmpS = incrSpacing(tmpS);
      createCodeLine(tmpFileChDir, tmpS, "os.chdir( newDir )\n");
      createCodeLine(tmpFileChDir, tmpS, "vscript.verboseInfo( VERBOSE, \"Changing CWD of %s to '%s' ...\\n\", callerName, os.getcwd() )\n");
      createCodeLine(tmpFileChDir, tmpS, "vscript.verboseInfo( VERBOSE, \"done\\n\" )\n");
      createCodeLine(tmpFileChDir, tmpS, "return\n\n");
      return tmpFileChDir.toString();
   }

   /**
    * Emits RunCmd. With fTimer at 0 or less it blocks in os.system and returns the encoded status.
    * Otherwise it starts the command with subprocess.Popen through the shell. If a lock was
    * passed, it then changes back to ORIG_CWD and releases the lock that the caller acquired.
    * Finally it polls every fTimer seconds until the process exits and returns the exit code.
    */
   protected String scriptRunCmdFunction() {
      StringBuffer tmpFileRunCmd = new StringBuffer();
      String[] tmpCom = new String[1];

      // Module level code: no indentation
      tmpCom[0] = "Function for Run Command";
      String tmpS = null;
      tmpFileRunCmd.append(createMajorComment(tmpS, tmpCom));
      createCodeLine(tmpFileRunCmd, tmpS, "# There is no Timeout implemented here.  The exec.py handles the\n");
      createCodeLine(tmpFileRunCmd, tmpS, "# Timeout feature.  The Timeout value feeds as 1st command line\n");
      createCodeLine(tmpFileRunCmd, tmpS, "# argument of exec.py and zero value means alway waiting to complete.\n");
      createCodeLine(tmpFileRunCmd, tmpS, "def RunCmd( strTheRunCmd, fTimer, lock ) :\n\n");
      tmpS = incrSpacing(tmpS);
      // The choice is made at run time, so the same function serves both sequential and parallel
      // callers.
      createCodeLine(tmpFileRunCmd, tmpS, "if fTimer <= 0 :\n");
      tmpS = incrSpacing(tmpS);
      createCodeLine(tmpFileRunCmd, tmpS, "returnCode = os.system ( strTheRunCmd ) \n");
      tmpS = decrSpacing(tmpS);
      createCodeLine(tmpFileRunCmd, tmpS, "else :\n");
      tmpS = incrSpacing(tmpS);
      // shell = True lets strTheRunCmd carry quotes and arguments in one string, as the execute
      // generators build it.
      createCodeLine(tmpFileRunCmd, tmpS, "p = subprocess.Popen( strTheRunCmd, shell = True )\n");
      // Sequential callers pass None, so nothing is released.
      createCodeLine(tmpFileRunCmd, tmpS, "if lock != None :\n");
      tmpS = incrSpacing(tmpS);
      // The child process has already started in the box's directory. Restoring the start
      // directory before the release keeps the next thread from inheriting that directory.
      tmpFileRunCmd.append(changeCWD(tmpS, "ORIG_CWD"));
      createCodeLine(tmpFileRunCmd, tmpS, "lock.release()\n");
      tmpS = decrSpacing(tmpS);
      createCodeLine(tmpFileRunCmd, tmpS, "returnCode = p.poll()\n");
      // poll returns None while the process is still running.
      createCodeLine(tmpFileRunCmd, tmpS, "while returnCode == None :\n");
      tmpS = incrSpacing(tmpS);
      createCodeLine(tmpFileRunCmd, tmpS, "time.sleep( fTimer )\n");
      createCodeLine(tmpFileRunCmd, tmpS, "returnCode = p.poll()\n\n");
      tmpS = decrSpacing(tmpS);
      tmpS = decrSpacing(tmpS);
      createCodeLine(tmpFileRunCmd, tmpS, "return returnCode\n\n");
      return tmpFileRunCmd.toString();
   }
}
