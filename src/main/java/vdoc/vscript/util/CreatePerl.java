/*
 * Generates a Perl script as text from the graphical script model. rcrsvAllScriptElements walks
 * the boxes from a starting box and writes the main routine: calls to box subs, if blocks and
 * loops. The box function methods write each sub, and the action methods write the steps inside a
 * script box sub that read a file into @LineAr, search it, extract responses, modify or transfer
 * values, and run programs. The generated steps share file-scope Perl variables declared in
 * scriptHeader, chiefly @LineAr, $CurrentLine, @SearchData, @Dvars, @AllResps and @OutResps. On
 * the Java side, lastFileOpenAction holds the file whose buffer still has to be written back, and
 * cLoopCnt with nLoopMult names loop counters, so loop starts and ends must be generated in nested
 * order.
 */
package vdoc.vscript.util;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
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
 * Class that goes through the script model and creates a Perl script.  Can
 * handle any combination of scripts and interfaces
 */
public class CreatePerl extends CreateSource {
   
  //-----------------------------------------------
  // Constructors
  //-----------------------------------------------
  
  /**
   * Constructor.  Set the managing controller
   */
  public CreatePerl( Controller multiObjController, String newFilename ) {
    // Passes the controller and output filename to the base generator; the models and counters
    // used throughout this class (extrModel, modyModel, lastFileOpenAction, nExtractCnt and the
    // others) are inherited from it.
    super( multiObjController, newFilename );
  }
  
  /**
   * Function to change the current working directory
   * This function is used when the directory is known.
   */
  @Override
  protected String changeCWD( String extraIndent, String workDir ) {
    
    // A null directory yields an empty string, so callers can append the result unconditionally.
    // An empty but non-null string is not filtered here, unlike in the box overload.
    if ( workDir == null )
      return "";
    
    StringBuffer result = new StringBuffer();
    
    result.append('\n');
    result.append( createMinorComment( extraIndent,
      new String[]{ "Change the current working directory" } ));
    // The value is spliced into chdir( ... ) and the messages without quotes. A Perl expression
    // such as $ORIG_CWD, which the callers in this class pass, is therefore evaluated at run time
    // rather than taken as a literal path.
    String scriptPath = fixPathString( workDir );
    createCodeLine( result, extraIndent, 
      "VerboseInfo( $VERBOSE, \"Changing CWD to " + scriptPath + " ... \" );\n");
    // chdir returns false on failure, so the or do block makes the generated script stop with die
    // instead of continuing in the wrong directory.
    createCodeLine( result, extraIndent, "  chdir( " + scriptPath + " ) or do {\n");
    createCodeLine( result, extraIndent, "    die ( \"Could not change CWD to " + scriptPath + "\" );\n");
    createCodeLine( result, extraIndent, "  };\n");
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append('\n');
    
    return result.toString();
  }
  
  /**
   * Function to change the current working directory
   * This function is overloaded and is used for the script boxes
   * If work directory doesn't exist, then don't change CWD
   */
  @Override
  protected String changeCWD( String extraIndent, AbstractScriptBox box ) {
    // Emits nothing when the box has no work directory, so such a box runs in whatever directory
    // the previous step left.
    StringBuffer result = new StringBuffer();
     
    if ( box.getWorkDirectory() != null && box.getWorkDirectory().length() > 0 ) {
      String scriptPath = fixPathString( box.getWorkDirectory() );
      result.append( createMinorComment( extraIndent,
        new String[]{ "Change the current working directory" } ));
      // The path is quoted and stored in $NewCWD, so the chdir call and both messages share one
      // value. Unlike the string overload, the path here goes through Perl double-quote
      // interpolation.
      createCodeLine( result, extraIndent, "$NewCWD = \"" );
      result.append( scriptPath );
      result.append( "\";\n");
      createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Changing CWD to $NewCWD ... \" );\n");
      createCodeLine( result, extraIndent, "  chdir( $NewCWD ) or do {\n");
      createCodeLine( result, extraIndent, "    die ( \"Could not change CWD to $NewCWD\" );\n");
      createCodeLine( result, extraIndent, "  };\n");
      createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
      result.append('\n');
    }
    
    return result.toString();
  }
  
  /**
   * Implementation of wrapper function to handle execute actions
   */
  @Override
  protected String executeAction( String extraIndent, ExecuteAction action ) {
    StringBuffer result = new StringBuffer();
    
    result.append( createMajorComment( extraIndent,
      new String[]{ "Perform execute action: " + action.getExeName() } ));
    
    // $ExeName holds the quoted program path. $RunCmd joins it with the command-line arguments
    // exactly as entered, inside a double-quoted Perl string, so any $ or quote in the arguments
    // is interpreted by Perl when the script runs.
    String exePath = fixPathString( action.getExeFile().getPath() );
    createCodeLine( result, extraIndent, "$ExeName= \"" );
    result.append( exePath );
    result.append( "\";\n");
    createCodeLine( result, extraIndent, "$RunCmd = \"" );
    result.append( "$ExeName " );
    result.append( action.getCmdLineArgs() );
    result.append( "\";\n");
    
    // Both branches check the program with FindExeInPath. Under a dry run, a missing or
    // non-executable program only prints a WARNING, and the program is never started. The real-run
    // branch below prints ERROR and dies before system is reached.
    createCodeLine( result, extraIndent, "if ( $DRY_RUN ) {\n");
    result.append( "  " );
    result.append( createMinorComment( extraIndent,
      new String[]{ "Dummy run - do not call the analysis program" } ));
    createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"This is a dry run: Would normally run ($RunCmd) here\\n\" );\n\n");
    
    result.append( "  " );
    result.append( createMinorComment( extraIndent,
      new String[]{ "Checking the analysis program" } ));
    createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"Checking $ExeName ... \" );\n");
    createCodeLine( result, extraIndent, "  ($Found, $Exec) = FindExeInPath( $ExeName );\n");
    createCodeLine( result, extraIndent, "  if ( !$Found ) {\n");
    createCodeLine( result, extraIndent, "    print \"\\nWARNING: $ExeName not found in the system path\\n\";\n");
    createCodeLine( result, extraIndent, "    print \"         Change the system path to include $ExeName\\n\";\n");
    createCodeLine( result, extraIndent, "  }\n");
    createCodeLine( result, extraIndent, "  elsif ( !$Exec ) {\n");
    createCodeLine( result, extraIndent, "    print \"\\nWARNING: $ExeName does not have executable permission set\\n\";\n");
    createCodeLine( result, extraIndent, "    print \"         Change the permissions for $ExeName\\n\";\n");
    createCodeLine( result, extraIndent, "  }\n");
    createCodeLine( result, extraIndent, "  else {\n");
    createCodeLine( result, extraIndent, "    VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    createCodeLine( result, extraIndent, "  }\n");
    createCodeLine( result, extraIndent, "}\n");

    // The real-run branch holds everything that depends on the program actually running: the
    // system call, storing the return code and checking it.
    createCodeLine( result, extraIndent, "else {\n");
    result.append( "  " );
    result.append( createMinorComment( extraIndent,
      new String[]{ "Checking the analysis program" } ));
    createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"Checking $ExeName ... \" );\n");
    createCodeLine( result, extraIndent, "  ($Found, $Exec) = FindExeInPath( $ExeName );\n");
    createCodeLine( result, extraIndent, "  if ( !$Found ) {\n");
    createCodeLine( result, extraIndent, "    print \"\\nERROR: $ExeName not found in the system path\\n\";\n");
    createCodeLine( result, extraIndent, "    print \"       Change the system path to include $ExeName\\n\";\n");
    createCodeLine( result, extraIndent, "    die ( \"EXIT - Could not execute $ExeName\\n\");\n");
    createCodeLine( result, extraIndent, "  }\n");
    createCodeLine( result, extraIndent, "  elsif ( !$Exec ) {\n");
    createCodeLine( result, extraIndent, "    print \"\\nERROR: $ExeName does not have executable permission set\\n\";\n");
    createCodeLine( result, extraIndent, "    print \"       Change the permissions for $ExeName\\n\";\n");
    createCodeLine( result, extraIndent, "    die ( \"EXIT - Could not execute $ExeName\\n\");\n");
    createCodeLine( result, extraIndent, "  }\n");
    createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append( "  " );
    result.append( createMinorComment( extraIndent,
      new String[]{ "Call the analysis program" } ));
    createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"Running $RunCmd ... \" );\n");
    // Perl's system returns the wait status with the exit code in the high byte, so dividing by
    // 256 recovers the code. An exit code of 3 gives a status of 768, and 768/256 = 3.
    createCodeLine( result, extraIndent, "  $nRet = ( system( $RunCmd ) ) / 256;\n");
    createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    
    // When requested, the return code becomes a response. It is stored at the action's $AllResps
    // index and, if the action has an output line, also in $OutResps.
    if ( action.isExtractReturn() ) {
      result.append('\n');
      result.append( "  " );
      result.append( createMinorComment( extraIndent,
        new String[]{ "Save the return code from the analysis program" } ));
      createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"Extract return code for $RunCmd ... \" );\n");
      createCodeLine( result, extraIndent, "  $AllResps[" );
      // The index is looked up by the action's name in the extract model, the same way extract
      // actions find their slot.
      result.append( extrModel.getIndexOffName( action.getName(), true ));
      result.append( "] = $nRet;\n");
		
		if ( extrModel.getIOLineOffName( action.getName() ) > 0 ) {
		  createCodeLine( result, extraIndent, "  $OutResps[" );
		  result.append( extrModel.getIOLineOffName( action.getName() ) -1 );
		  result.append( "] = $nRet;\n");
		}
		
      createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    }
    
    // On a return code other than getValidReturnValue, the generated script cleans up before
    // dying. It writes any pending modified file, returns to $ORIG_CWD, and writes the response
    // file when extract actions exist, so the responses gathered so far still reach $OUTPUT_FILE.
    if ( action.isCheckReturn() ) {
      result.append('\n');
      result.append( "  " );
      result.append( createMinorComment( extraIndent,
        new String[]{ "Check the return code from the analysis program" } ));
      createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"Check return code for $RunCmd ... \" );\n");
      createCodeLine( result, extraIndent, "  if ($nRet != ");
      result.append( action.getValidReturnValue() );
      result.append( ") {\n");
      createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"failed\\n\" );\n");
      // Clearing lastFileOpenAction after generating the write stops later generation from
      // emitting a second write of the same file.
      if ( lastFileOpenAction != null ) {
        result.append( writeModifiedFile( extraIndent + "    ", lastFileOpenAction ) );
        lastFileOpenAction = null;
      }
      // The extra four spaces place this cleanup inside both the real-run else block and the if
      // ($nRet != ...) block of the generated code.
      result.append( changeCWD( extraIndent + "    ", "$ORIG_CWD" ));
      if ( nExtractCnt > 0 )
        result.append( writeRespFile( extraIndent + "    " ) );
      createCodeLine( result, extraIndent, "    die ( \"\\nEXIT - $RunCmd returned invalid return code ($nRet)\\n\" );\n");
      createCodeLine( result, extraIndent, "  }\n");
      createCodeLine( result, extraIndent, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    }
    // Closes the real-run else block, so the return-code storing and checking above run only when
    // $DRY_RUN is false.
    createCodeLine( result, extraIndent, "}\n");
    
    result.append('\n');
    
    return result.toString();
  }
  
  /**
   * Implementation of wrapper function to handle extract actions
   */
  @Override
  protected String extractAction( String extraIndent, ExtractTreeNode treeNode ) {
    StringBuffer result = new StringBuffer();
    // tempExtra tracks the indent of the line being written. It is two spaces deeper inside a
    // generated array loop and is set back to extraIndent once the loop closes.
    String tempExtra = extraIndent;
    ExtractAction action = (ExtractAction)treeNode.getUserObject();
    
    String tempStr1;
    
    result.append( createMinorComment( extraIndent, new String[]{ "Perform extract action: " + action.getName() } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Extract action " );
    result.append( action.getName() );
    result.append( " ... \" );\n");
    if ( action.isAbsolute() ) {
      createCodeLine( result, extraIndent, "  $CurrentLine = ");
      result.append( action.getAuxLineNum() );
    }
    else {
      createCodeLine( result, extraIndent, "  $CurrentLine = $SearchData[");
      result.append( treeNode.getLevel()-1 );
      result.append( "][0] + " );
      result.append( action.getAuxLineNum() );
    }
    result.append( ";\n");
    
    // A scalar action extracts once; an array extracts getArrayLength values, one per iteration of
    // the generated loop.
    int nIterations = 1;
    if ( action.isArray() )
		nIterations = action.getArrayLength();

    if ( action.isFixedFormat() ) {
      // For an array, the loop index $i is added to the response index. An array of length 3
      // starting at response index 5 fills $AllResps[5], [6] and [7].
      if ( action.isArray() ) {
        createCodeLine( result, extraIndent, "  for ($i=0; $i<");
        result.append( nIterations );
        result.append( "; $i++) {\n");
        tempExtra = extraIndent + "  ";
      }
      createCodeLine( result, tempExtra, "  $AllResps[" );
      result.append( extrModel.getIndexOffName( action.getName(), true ));
      if ( action.isArray() )
        result.append( "+$i" );
      result.append( "] = ExtractFixed( $LineAr[($CurrentLine-1)]," );
      result.append( ' ' );
      result.append( action.getAuxColNum() );
      result.append( ',' );
      result.append( ' ' );
      result.append( action.getSelectionLength() );
      result.append( ' ');
      result.append( ");\n");
		
		if ( extrModel.getIOLineOffName( action.getName() ) > 0 ) {
		  createCodeLine( result, tempExtra, "  $OutResps[" );
		  result.append( extrModel.getIOLineOffName( action.getName() ) - 1 );
		  if ( action.isArray() )
			result.append( "+$i" );
		  result.append( "] = ExtractFixed( $LineAr[($CurrentLine-1)], " );
		  result.append( action.getAuxColNum() );
		  result.append( ',' );
		  result.append( ' ' );
		  result.append( action.getSelectionLength() );
		  result.append( ' ');
		  result.append( ");\n");
		}
      
      if ( action.isArray() ) {
        createCodeLine( result, tempExtra, "  $CurrentLine = $CurrentLine + ");
        result.append( action.getArrayLineOffset() );
        result.append( ";\n" );
        createCodeLine( result, tempExtra, "}\n" );
        tempExtra = extraIndent;
      }
    } else {
      //  Fix up the separator string
      tempStr1 = fixSeparatorString( action.getSeparator() );
      // $Separators is set once before any array loop, because every element uses the same
      // separator set. ExtractFree then receives the line, the field ID and $Separators.
      createCodeLine( result, tempExtra, "  $Separators = \"");
      result.append( tempStr1 );
      result.append( "\";\n");
      
      // The loop line uses extraIndent, which still equals tempExtra at this point because
      // tempExtra has not yet been deepened.
      if ( action.isArray() ) {
        createCodeLine( result, extraIndent, "  for ($i=0; $i<");
        result.append( nIterations );
        result.append( "; $i++) {\n");
        tempExtra = extraIndent + "  ";
      }

      createCodeLine( result, tempExtra, "  $AllResps[" );
      result.append( extrModel.getIndexOffName( action.getName(), true ));
      if ( action.isArray() )
        result.append( "+$i" );
      result.append( "] = ExtractFree( $LineAr[($CurrentLine-1)]," );
      result.append( ' ' );
      result.append( action.getFreeFieldID() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$Separators" );
      result.append( ' ');
      result.append( ");\n");
		
		if ( extrModel.getIOLineOffName( action.getName() ) > 0 ) {
		  createCodeLine( result, tempExtra, "  $OutResps[" );
		  result.append( extrModel.getIOLineOffName( action.getName() ) - 1 );
		  if ( action.isArray() )
			result.append( "+$i" );
		  result.append( "] = ExtractFree( $LineAr[($CurrentLine-1)]," );
		  result.append( ' ' );
		  result.append( action.getFreeFieldID() );
		  result.append( ',' );
		  result.append( ' ' );
		  result.append( "$Separators" );
		  result.append( ' ');
		  result.append( ");\n");
		}
      
      if ( action.isArray() ) {
        createCodeLine( result, tempExtra, "  $CurrentLine = $CurrentLine + ");
        result.append( action.getArrayLineOffset() );
        result.append( ";\n" );
        createCodeLine( result, tempExtra, "}\n" );
        tempExtra = extraIndent;
      }
    }
    
    // By now tempExtra is back at extraIndent, so the closing message lines up with the opening
    // one in both the scalar and the array case.
    createCodeLine( result, tempExtra, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append('\n');
    
    return result.toString();
  }

  /**
   * Implementation of wrapper function to handle file open actions
   */
  @Override
  protected String fileOpenAction( String extraIndent, FileOpenAction action ) {
    // Reads the whole file into @LineAr, the buffer that later search, extract, modify and
    // transfer steps work on until the next file open. scriptBoxFunction records this action in
    // lastFileOpenAction, so the same path is used later to write @LineAr back.
    StringBuffer result = new StringBuffer();
    
    result.append( createMajorComment( extraIndent,
      new String[]{ "Working on file: " + fixPathString( action.getFile().getPath() ) } ));
    
    result.append( createMinorComment( extraIndent, new String[]{ "Reading file" } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Reading file ");
    result.append( fixPathString( action.getFile().getPath() ));
    result.append( " ... \" );\n");
    createCodeLine( result, extraIndent, "  @LineAr = ReadFileIntoArray( \"" );
    result.append( fixPathString( action.getFile().getPath() ));
    result.append( "\" );\n");
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n\n");
    
    result.append( createMinorComment( extraIndent, new String[]{ "Resetting the counters" } ));
    // Resetting $CurrentLine to 0 keeps a line position from a previous file from carrying over to
    // the new buffer.
    createCodeLine( result, extraIndent, "$CurrentLine = 0;\n");
    result.append('\n');
    
    return result.toString();
  }
  
  /**
   * Generate the code for the if box script element
   */
  @Override
  protected String ifBoxElement( String extraIndent, IfBox box, VScriptBox trueEndBox, 
                                 VScriptBox falseEndBox ) {
    // A null box yields an empty string, and no if block is opened.
    StringBuffer result = new StringBuffer();
    
    if (box == null)
      return result.toString();
      
    result.append( createMinorComment( extraIndent, new String[]{ "If Script Element" } ));
    // Only the condition line and its opening brace are written here. rcrsvAllScriptElements
    // writes the branch bodies and the closing braces.
    createCodeLine( result, extraIndent, "if ( ");
    
    if ( falseEndBox == null )		// Negate if there is no false end box
      result.append( "!(" );
    
    // The test variable is looked up first among modify variables and then among extracted
    // responses, so a name found in both resolves to $Dvars, and a name in neither puts an error
    // text into the generated condition. For a variable at modify index 2, the line reads if (
    // $Dvars[2] op value ) {, with op taken from IfData.CONDITIONS by the condition index.
    String ifVarName = box.getIfData().getVariable();
    if ( modyModel.getIndexOffName( ifVarName, true ) >= 0 ) {
      result.append( "$Dvars[" );
      result.append( modyModel.getIndexOffName( ifVarName, true ) );
      result.append( ']' );
    }
    else if ( extrModel.getIndexOffName( ifVarName, true ) >= 0 ) {
      result.append( "$AllResps[" );
      result.append( extrModel.getIndexOffName( ifVarName, true ) );
      result.append( ']' );
    }
    else {
      result.append( "ERROR - Could not find test variable!" );
    }
    result.append( ' ' );
    result.append( IfData.CONDITIONS[box.getIfData().getCondition()] );
    result.append( ' ' );
    result.append( box.getIfData().getValue() );
    
    // With no false end box, the caller places the false branch inside the block. When the true
    // branch has an end box, the condition is therefore wrapped as if ( !( ... ) ), and the true
    // branch follows after the block.
    if ( falseEndBox == null )
      result.append( ")" );
      
    result.append( " ) {\n\n");

    return result.toString();
  }
  
  /**
   * Generate the code for the loop box script element
   */
  @Override
  protected String loopBoxElement( boolean bStart, String extraIndent, 
                                   ScriptBoxModel boxModel, int[] loopBoxIDs ) {
    int i;		// Looping index
    StringBuffer result = new StringBuffer();
    
    // Null IDs yield an empty string. Otherwise every loop box in the array is written in order,
    // and each start deepens the local indent, so a later loop in the same array nests inside an
    // earlier one.
    if (loopBoxIDs == null)
      return result.toString();
    
    for ( i=0; i<loopBoxIDs.length; i++ ) {
      // loopBoxIDs index the script box model. Each entry is cast to LoopBox, and its loop type
      // selects which of the three generated forms is written.
      LoopData data = ((LoopBox)boxModel.get( loopBoxIDs[i] )).getLoopData();
      int loopType = data.getLoopType();

      if ( bStart )
        result.append( createMinorComment( extraIndent, new String[]{ "Loop Script Element" } ));
      
      // The test variable is needed at the start of a while loop and at the end of a do loop
      StringBuffer varName = null;
      if ( loopType == 1 && bStart ||
           loopType == 2 && !bStart ) {
        varName = new StringBuffer();
        String ifVarName = data.getVariable();
        // Same lookup order as the if element: $Dvars first, then $AllResps.
        if ( modyModel.getIndexOffName( ifVarName, true ) >= 0 ) {
          varName.append( "$Dvars[" );
          varName.append( modyModel.getIndexOffName( ifVarName, true ) );
          varName.append( ']' );
        }
        else if ( extrModel.getIndexOffName( ifVarName, true ) >= 0 ) {
          varName.append( "$AllResps[" );
          varName.append( extrModel.getIndexOffName( ifVarName, true ) );
          varName.append( ']' );
        }
        else {
          varName.append( "ERROR - Could not find test variable!" );
        }
      }

      // The counter name repeats the current letter nLoopMult+1 times. Letters run from 'i' to
      // 'n'; stepping past 'n' wraps back to 'i' and adds one more repetition, giving $i..$n, then
      // $ii..$nn. This gives nested loops distinct counter names. A loop start steps to the next
      // name and uses it; the loop end uses the current name and then steps back.
      StringBuffer loopCount = new StringBuffer();
      // The name for the current letter is built first. An end uses this name, while a start
      // replaces it below with the next one.
      for ( int j=0; j<=nLoopMult; j++ )
        loopCount.append( cLoopCnt );
      
      // cLoopCnt and nLoopMult persist between calls, so loop starts and ends must be generated in
      // matching nested order for each end to reuse the counter name of its start.
      if ( bStart ) {
        cLoopCnt++;
        // Wrap example: with cLoopCnt at 'n' and nLoopMult 0, a start steps to 'o', wraps to 'i'
        // and raises nLoopMult to 1, so the counter is $ii. The matching end first uses $ii, then
        // steps 'i' back to 'h', wraps to 'n' and lowers nLoopMult to 0.
        if ( cLoopCnt == 'o' ) {
          cLoopCnt = 'i';
          nLoopMult++;
        }
        loopCount.setLength( 0 );
        for ( int j=0; j<=nLoopMult; j++ )
          loopCount.append( cLoopCnt );
      }
      else {
        cLoopCnt--;
        if ( cLoopCnt == 'h' ) {
          cLoopCnt = 'n';
          nLoopMult--;
        }
      }

      switch ( loopType ) {
        case 0 :		// Fixed count loop
          if ( bStart ) {
            // The fixed loop counts from 1 up to getForLoopCnt inclusive. A count of 3 runs the
            // body with the counter at 1, 2 and 3.
            createCodeLine( result, extraIndent, "for ( ");
            result.append( "$" );
            result.append( loopCount );
            result.append( '=' );
            result.append( 1 );
            result.append( "; $" );
            result.append( loopCount );
            result.append( "<=" );
            result.append( data.getForLoopCnt() );
            result.append( "; $" );
            result.append( loopCount );
            result.append( "=$" );
            result.append( loopCount );
            result.append( "+1" );
            result.append( " ) {\n\n");
            // The deeper indent here only affects loops written later in this same call.
            // rcrsvAllScriptElements deepens its own indent separately for the loop body.
            extraIndent = (extraIndent==null) ? "  " : extraIndent + "  ";
          }
          else if ( extraIndent != null ) {
            // Removing two characters undoes one start's indent, so the closing brace lines up
            // with the for line.
            extraIndent = extraIndent.substring( 0, extraIndent.length()-2 );
            createCodeLine( result, extraIndent, "}\n\n");
          }
          break;
        case 1 :		// While loop
          if ( bStart ) {
            // A positive getMaxWhileLoop adds a guard counter named after the loop counter. For
            // counter j it is $jCnt, set to 1 before the loop.
            if ( data.getMaxWhileLoop() > 0 ) {
              createCodeLine( result, extraIndent, "$" );
              result.append( loopCount.toString() );
              result.append( "Cnt = 1;\n" );
            }
            // The while condition is tested before each pass, so the body may not run at all. It
            // uses varName, built above with the same lookup as if elements.
            createCodeLine( result, extraIndent, "while ( " );
            result.append( varName );
            result.append( ' ' );
            result.append( LoopData.CONDITIONS[data.getCondition()] );
            result.append( ' ' );
            result.append( data.getValue() );
            result.append( " ) {\n\n");
            extraIndent = (extraIndent==null) ? "  " : extraIndent + "  ";
          }
          else {
            if ( extraIndent != null ) {
              // At the end of the body, the guard counter is incremented and last leaves the loop
              // once the counter exceeds the maximum. With a maximum of 5, the counter reaches 6
              // after the fifth pass and the loop stops, so the body runs at most 5 times.
              if ( data.getMaxWhileLoop() > 0 ) {
                createCodeLine( result, extraIndent, "$" );
                result.append( loopCount.toString() );
                result.append( "Cnt = $" );
                result.append( loopCount );
                result.append( "Cnt + 1;\n" );
                createCodeLine( result, extraIndent, "last if ( " );
                result.append( "$" );
                result.append( loopCount );
                result.append( "Cnt > " );
                result.append( data.getMaxWhileLoop() );
                result.append( " );\n");
              }
              extraIndent = extraIndent.substring( 0, extraIndent.length()-2 );
              createCodeLine( result, extraIndent, "}\n\n");
            }
          }
          break;
        case 2 :		// Do loop
          if ( bStart ) {
            if ( data.getMaxWhileLoop() > 0 ) {
              // Perl's last cannot leave a do-while block by itself. When a guard is needed, the
              // whole do-while is therefore wrapped in a bare block that last exits, and the
              // matching brace is written after the while condition at the loop end.
              result.append( "{\n" );
              createCodeLine( result, extraIndent, "$" );
              result.append( loopCount.toString() );
              result.append( "Cnt = 1;\n" );
            }
            // Unlike while, a do loop needs no test variable at its start; the condition is
            // written with the closing line.
            createCodeLine( result, extraIndent, "do {\n\n");
            extraIndent = (extraIndent==null) ? "  " : extraIndent + "  ";
          }
          else {
            if ( data.getMaxWhileLoop() > 0 ) {
              createCodeLine( result, extraIndent, "$" );
              result.append( loopCount.toString() );
              result.append( "Cnt = $" );
              result.append( loopCount );
              result.append( "Cnt + 1;\n" );
              createCodeLine( result, extraIndent, "last if ( " );
              result.append( "$" );
              result.append( loopCount );
              result.append( "Cnt > " );
              result.append( data.getMaxWhileLoop() );
              result.append( " );\n");
            }
            if ( extraIndent != null )
              extraIndent = extraIndent.substring( 0, extraIndent.length()-2 );
            // The condition sits after the body, so the body always runs at least once before the
            // test.
            createCodeLine( result, extraIndent, "} while ( " );
            result.append( varName );
            result.append( ' ' );
            result.append( LoopData.CONDITIONS[data.getCondition()] );
            result.append( ' ' );
            result.append( data.getValue() );
            result.append( " );\n");
            if ( data.getMaxWhileLoop() > 0 )
              result.append( "}\n\n" );
            else
              result.append( '\n' );
          }
          break;
      }
    }
    
    return result.toString();
  }

  /**
   * Writes an empty Perl sub named by getBoxFnName. The closing brace takes the body indent, and
   * none of the box's contents are written into it.
   */
  protected String parallelBoxFunction( String extraIndent, ScriptBox box ) {
    StringBuffer result = new StringBuffer();
    String temp = null;
    
    // Error check
    if (box == null)
      return result.toString();

    result.append( createMajorComment( extraIndent, new String[]{ "Function for Parallel Container " + box.getName() } ));

    // Do box function code
    createCodeLine( result, extraIndent, "sub ");
    result.append( getBoxFnName( box ));
    result.append( " {\n");

    // Close the function
    temp = (extraIndent==null) ? "  " : extraIndent + "  ";
    createCodeLine( result, temp, "}\n");

    return result.toString();
  }

  /**
   * Generate the function for the modify action treenode
   */
  @Override
  protected String modifyAction( String extraIndent, ModifyTreeNode treeNode ) {
    StringBuffer result = new StringBuffer();
    // tempExtra follows the same indent scheme as in extractAction: two spaces deeper inside an
    // array loop, restored after it.
    String tempExtra = extraIndent;
    ModifyAction action = (ModifyAction)treeNode.getUserObject();
    
    String tempStr1;
    
    result.append( createMinorComment( extraIndent, new String[]{ "Perform modify action: " + action.getName() } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Modify action ");
    result.append( action.getName() );
    result.append( " ... \" );\n");
    
    int nIterations = 1;
    if ( action.isArray() )
		nIterations = action.getArrayLength();

    // The target line is found as in extractAction, either absolute or relative to the $SearchData
    // entry of the enclosing search level.
    if ( action.isAbsolute() ) {
      createCodeLine( result, extraIndent, "  $CurrentLine = ");
      result.append( action.getAuxLineNum() );
    }
    else {
      createCodeLine( result, extraIndent, "  $CurrentLine = $SearchData[");
      result.append( treeNode.getLevel()-1 );
      result.append( "][0] + " );
      result.append( action.getAuxLineNum() );
    }
    result.append( ";\n");
    
    if ( action.isFixedFormat() ) {
      if ( action.isArray() ) {
        createCodeLine( result, extraIndent, "  for ($i=0; $i<");
        result.append( nIterations );
        result.append( "; $i++) {\n");
        tempExtra = extraIndent + "  ";
      }
      createCodeLine( result, tempExtra, "  ModifyFixedMax( $LineAr[($CurrentLine-1)]," );
      result.append( ' ' );
      result.append( action.getAuxColNum() );
      result.append( ',' );
      result.append( ' ' );
      result.append( action.getSelectionLength() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$Dvars[" );
      result.append( modyModel.getIOLineOffName( action.getName() ) - 1 );
      if ( action.isArray() )
        result.append( "+$i" );
      result.append( "]" );
      result.append( ' ');
      result.append( ");\n");
      
      if ( action.isArray() ) {
        createCodeLine( result, tempExtra, "  $CurrentLine = $CurrentLine + ");
        result.append( action.getArrayLineOffset() );
        result.append( ";\n" );
        createCodeLine( result, tempExtra, "}\n" );
        tempExtra = extraIndent;
      }
    } else {
      //  Fix up the separator string
      tempStr1 = fixSeparatorString( action.getSeparator() );
      createCodeLine( result, tempExtra, "  $Separators = \"");
      result.append( tempStr1 );
      result.append( "\";\n");

	// The array loop is opened with tempExtra, which still equals extraIndent here.
	if ( action.isArray() ) {
        createCodeLine( result, tempExtra, "  for ($i=0; $i<");
        result.append( nIterations );
        result.append( "; $i++) {\n");
        tempExtra = extraIndent + "  ";
      }

      // ModifyFreeMax receives the line, the field ID, the new value, getMaxColumnWidth and
      // $Separators. The value is addressed the same way as in the fixed-format case.
      createCodeLine( result, tempExtra, "  ModifyFreeMax( $LineAr[($CurrentLine-1)]," );
      result.append( ' ' );
      result.append( action.getFreeFieldID() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$Dvars[" );
      result.append( modyModel.getIOLineOffName( action.getName() ) -1 );
      if ( action.isArray() )
        result.append( "+$i" );
      result.append( "]," );
      result.append( ' ' );
      result.append( action.getMaxColumnWidth() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$Separators" );
      result.append( ' ');
      result.append( ");\n");
      
      if ( action.isArray() ) {
        createCodeLine( result, tempExtra, "  $CurrentLine = $CurrentLine + ");
        result.append( action.getArrayLineOffset() );
        result.append( ";\n" );
        createCodeLine( result, tempExtra, "}\n" );
        tempExtra = extraIndent;
      }
    }
    // The closing message uses extraIndent directly because tempExtra has already been restored to
    // it.
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append('\n');
    
    return result.toString();
  }

  /**
   * Recursive function called by script function to generate the code from
   * the elements in the model.  Walks from the current box until the end box
   * is reached; the list holds the IDs of the enclosing if boxes.
   */
  @Override
  protected void rcrsvAllScriptElements( String extraIndent, 
                                         StringBuffer result,
                                         VScriptBox curBox, VScriptBox endBox,
                                         ArrayList ifBoxIDs ) {
    
    // rcrsvAllScriptElements writes into the shared result buffer. Its depth follows the script
    // graph: one call per successor box and per if branch.
    ScriptBoxModel scriptBoxModel = controller.getScriptBoxModel();

    int curBoxID = scriptBoxModel.indexOf( curBox );

    VScriptBox tmpBox = null;
    
    // Reaching the end box stops this branch. The caller continues from that box after closing the
    // if block, so the end box's code is written once, outside the branches. A null end box means
    // walking until a stop box or until no successors remain.
    if ( endBox != null && endBox.equals( curBox ) )
      return;
    
    // loopBoxModel maps a box ID to the loop boxes that begin or end at it; a null array means
    // none.
    int[] loopBoxesAtStart = loopBoxModel.getLoopBoxIDsForStartBox( curBoxID );
    int[] loopBoxesAtEnd = loopBoxModel.getLoopBoxIDsForEndBox( curBoxID );
    
    if ( curBox instanceof ScriptBox || curBox instanceof InterfaceBox ) {
      // Loop headers are written before the box's own call, and the indent is deepened once per
      // loop, so the call sits inside every loop starting at this box.
      if ( loopBoxesAtStart != null ) {
        result.append( loopBoxElement( true, extraIndent, scriptBoxModel,
                                       loopBoxesAtStart ));
        for (int i=0; i<loopBoxesAtStart.length; i++) {
          extraIndent = (extraIndent == null) ? "  " : extraIndent + "  ";
        }
      }
      
      result.append( scriptBoxElement( extraIndent, curBox ));
      
      // Loop boxes have to be last
      if ( loopBoxesAtEnd != null ) {
        // Loop ends are written after the call, and the indent is reduced by two spaces per loop
        // ending here, mirroring the start.
        result.append( loopBoxElement( false, extraIndent, scriptBoxModel,
                                       loopBoxesAtEnd ));
        for (int i=0; i<loopBoxesAtEnd.length; i++) {
          extraIndent = extraIndent.substring(0,extraIndent.length()-2);
        }
      }
      
      // Find next boxes
      VScriptBox[] nextBoxes = scriptUtil.getNextScriptBoxes( curBox );
      
      // Each successor is walked with the same end box and if stack, and its code is appended in
      // array order.
      if ( nextBoxes != null ) {
        for (int i=0; i<nextBoxes.length; i++)
          rcrsvAllScriptElements( extraIndent, result, nextBoxes[i], 
                                  endBox, ifBoxIDs );
      }
    }
    else if ( curBox instanceof IfBox ) {
      
      // Pushing this if box makes it the innermost enclosing if while its branches are walked. It
      // is popped once both branches are done.
      ifBoxIDs.add( new Integer( curBoxID ));
      
      // An out line of type 2 gives the start of the true branch in outBoxes[0]; any other type
      // gives the start of the false branch in outBoxes[1]. With several lines of one type, the
      // last one seen is kept.
      VScriptBox[] outBoxes = new VScriptBox[2];
      List outLines = curBox.getOutLines();
      for ( int i=0; i<outLines.size(); i++ ) {
        if ( ((ScriptLine)outLines.get(i)).getLineType() == 2 )
          outBoxes[0] = ((ScriptLine)outLines.get(i)).getEndBox();
        else
          outBoxes[1] = ((ScriptLine)outLines.get(i)).getEndBox();
      }
      
      // Each branch's end box comes from ifBoxModel. A StopBox end means the branch runs to a stop
      // and never rejoins, so it is replaced by null and that branch walk runs until it stops.
      int trueEndBoxID = ifBoxModel.getTrueEndBoxIDOffGlobalID( curBoxID );
      VScriptBox trueEndBox = scriptBoxModel.getBoxAt( trueEndBoxID );
      if ( trueEndBox instanceof StopBox )	   // No end
        trueEndBox = null;
      
      int falseEndBoxID = ifBoxModel.getFalseEndBoxIDOffGlobalID( curBoxID );
      VScriptBox falseEndBox = scriptBoxModel.getBoxAt( falseEndBoxID );
      if ( falseEndBox instanceof StopBox )	   // No end
        falseEndBox = null;
      
      // Do the start if code
      result.append( ifBoxElement( extraIndent, (IfBox)curBox, 
                                   trueEndBox, falseEndBox ));
      
      // Do the true branch if there is code to do
      if ( trueEndBox == null ) {
        // When the true branch runs to a stop, only it is placed inside the if block. Control
        // never returns from it, so the false branch needs no else and is written after the block
        // by the continuation below.
        String tempExtra = (extraIndent==null) ? "  " : extraIndent + "  ";
        rcrsvAllScriptElements( tempExtra, result, outBoxes[0], 
                                trueEndBox, ifBoxIDs );
        // extraIndent is reset as well, so the continuation runs at the if's own level. With a
        // null incoming indent, tempExtra "  " trims to an empty string rather than back to null.
        tempExtra = extraIndent = tempExtra.substring( 0, tempExtra.length()-2 );
        createCodeLine( result, tempExtra, "}\n\n");
      }
      // Do the false branch if there is code to do
      else if ( falseEndBox == null ) {
        // Mirror case: the false branch runs to a stop and goes inside the block, under the
        // condition that ifBoxElement negated for this case, and the true branch follows the
        // block.
        String tempExtra = (extraIndent==null) ? "  " : extraIndent + "  ";
        rcrsvAllScriptElements( tempExtra, result, outBoxes[1], 
                                falseEndBox, ifBoxIDs );
        tempExtra = extraIndent = tempExtra.substring( 0, tempExtra.length() - 2 );
        createCodeLine( result, tempExtra, "}\n\n");
      }
      else {
        // Do true branch
        String tempExtra = (extraIndent==null) ? "  " : extraIndent + "  ";
        // Both branches rejoin, so they become an if/else pair, each walked up to its own end box.
        // The indent is raised for the body, dropped for the } else { line, and raised again for
        // the false body.
        rcrsvAllScriptElements( tempExtra, result, 
                                outBoxes[0], trueEndBox, ifBoxIDs );
        tempExtra = extraIndent = tempExtra.substring(0,tempExtra.length()-2);
        createCodeLine( result, tempExtra, "} else {\n\n");
        
        // Now do the false branch
        tempExtra = extraIndent = tempExtra + "  "; 
        rcrsvAllScriptElements( tempExtra, result, 
                                outBoxes[1], falseEndBox, ifBoxIDs );
        tempExtra = extraIndent = tempExtra.substring( 0, tempExtra.length()-2 );
        createCodeLine( result, tempExtra, "}\n\n");
      }
      
      // Continue from end box
      ifBoxIDs.remove( ifBoxIDs.size()-1 );
      // The walk continues from the shared end box when both branches end at the same box.
      // Otherwise it continues from outBoxes[1] when the true end box is null, and from
      // outBoxes[0] in any other case, such as a false branch that stops.
      if ( trueEndBoxID == falseEndBoxID ) {
        tmpBox = trueEndBox;
      }
      else if ( trueEndBox == null ) { 
        tmpBox = outBoxes[1];
      }
      else { 
        tmpBox = outBoxes[0];
      }
      
      // After popping, the end box for the continuation becomes the true end box of the next
      // enclosing if, or null at top level, so the walk after a nested if stops where the outer
      // branch ends.
      if ( ifBoxIDs.size() == 0 )
        endBox = null;
          else
        endBox = scriptBoxModel.getBoxAt( ifBoxModel.getTrueEndBoxIDOffGlobalID( 
                                          ((Integer)ifBoxIDs.get( ifBoxIDs.size()-1 )).intValue()));
      if ( endBox instanceof StopBox )	   // No end
        endBox = null;
      
      // Any code after the if is written at the if's own indent, because extraIndent was restored
      // in each branch case above.
      rcrsvAllScriptElements( extraIndent, result, tmpBox, endBox, ifBoxIDs );
    }
    else if ( curBox instanceof StopBox ) {
      // A stop box ends this walk: it writes the call to its sub and follows no successors.
      result.append( stopBoxElement( extraIndent, (StopBox)curBox ));
    }
    else if ( curBox instanceof LoopBox ) {
      // Loop boxes are written at their start and end boxes
    }
    else {
      // Any other box type aborts generation with a runtime exception that carries the box's text.
      throw new VdocRuntimeException( InterUtil.formatString(
          InterUtil.getVscriptString( "Invalid_option" ), curBox.toString() ));
    }
  }

  /**
   * Implementation of a function to handle reading the design variables file
   */
  @Override
  protected String readDvarFile( String extraIndent ) {
    // Reads $INPUT_FILE into @DvarsLines and converts it into numbers in @Dvars, the array that
    // modify actions, interface dumps, conditions and loops index. The -i option, handled by
    // CmdLineArgs in the header, can replace the file name.
    StringBuffer result = new StringBuffer();
    
    result.append( createMinorComment( extraIndent, new String[]{ "Reading the input file (design variable values)" } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Reading script input file $INPUT_FILE ... \" );\n");
    createCodeLine( result, extraIndent, "  @DvarsLines = ReadFileIntoArray( $INPUT_FILE );\n");
    createCodeLine( result, extraIndent, "  @Dvars      = ConvertLinesIntoNumbers( @DvarsLines );\n");
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    
    return result.toString();
  }

  /**
   * Generate the code for the script box script element
   */
  @Override
  protected String scriptBoxElement( String extraIndent, VScriptBox scriptBox ) {
    // Writes one call line such as name(); into the main routine, preceded by a comment that names
    // the element. The sub being called is written by the box function methods.
    StringBuffer result = new StringBuffer();
    
    if (scriptBox == null)
      return result.toString();
      
    String tempStr = null;
    if ( scriptBox instanceof ScriptBox )
      tempStr = "Run Script Element:  " + ((ScriptBox)scriptBox).getName();
    else if ( scriptBox instanceof InterfaceBox )
      tempStr = "Interface Element";
    else
      tempStr = "Script Element";
    result.append( createMinorComment( extraIndent, new String[]{ tempStr } ));
    
    createCodeLine( result, extraIndent, getBoxFnName( scriptBox ));
    
    result.append( "();\n\n");
    
    return result.toString();
  }
  
  /**
   * Function to create a script element function in the script.
   * Function contains wrappers for all actions in the script box.
   */
  @Override
  protected String scriptBoxFunction( String extraIndent, ScriptBox scriptBox ) {
    // Writes the Perl sub for one script box. The start and end terminal boxes get fixed bodies;
    // any other box gets the code of its actions in tree order.
    StringBuffer result = new StringBuffer();
    List treeNodeList = null;
    ActionTreeNode treeNode = null;
    String temp = null;
    int i;
    
    // Error check
    if (scriptBox == null)
      return result.toString();
    
    String tempStr1 = "Function for Script Element " + scriptBox.getName();
    result.append( createMajorComment( extraIndent, new String[]{ tempStr1 } ));
    
    // Do box function code
    createCodeLine( result, extraIndent, "sub ");
    result.append( getBoxFnName( scriptBox ));
    result.append( " {\n");
    
    // temp is the body indent, one level deeper than the sub line. It is trimmed back by two at
    // the end for the closing brace, so a null extraIndent gives a brace at column zero.
    temp = (extraIndent==null) ? "  " : extraIndent + "  ";
    // The start terminal box saves the starting directory in $ORIG_CWD, which the later changes
    // back to the original directory read.
    if ( scriptBox.isStartTermBox() ) {
      result.append( '\n' );
      result.append( "  VerboseInfo( $VERBOSE, \"------------------- Starting Script -------------------\\n\" );\n\n" );
      result.append( "  #-- Saving the current working directory\n" );
      result.append( "  $ORIG_CWD    = getcwd();\n");
    }
    else if ( scriptBox.isEndTermBox() ) {
      // The end terminal box writes any pending file, goes back to $ORIG_CWD, writes $OUTPUT_FILE
      // when extract actions exist, and exits with status 0.
      if ( lastFileOpenAction != null ) {
        result.append( writeModifiedFile( "  ", lastFileOpenAction ) );
        lastFileOpenAction = null;
      }
      result.append( changeCWD( "  ", "$ORIG_CWD" ));
      if ( nExtractCnt > 0 )
        result.append( writeRespFile( "  " ) );
      result.append( "  VerboseInfo( $VERBOSE, \"-------------------- Ending Script --------------------\\n\\n\" );\n");
      result.append( '\n' );
      result.append( "  exit(0);\n" );
    }
    else {
      treeNodeList = scriptBox.getTreeModel().getAllTreeNodes();
      
      // A file left pending by an earlier box is written out first, ahead of this box's own
      // directory change.
      if ( lastFileOpenAction != null ) {
        result.append( writeModifiedFile( temp, lastFileOpenAction ) );
        lastFileOpenAction = null;
      }
      
      // The directory change is only emitted when the box has actions.
      if ( treeNodeList != null && treeNodeList.size() > 0 )
        result.append( changeCWD( temp, scriptBox ));
      
      // Actions are emitted in tree order. A file open first writes the previous pending file and
      // then becomes the pending file, so extract, modify, search and transfer steps after it work
      // on the buffer of the most recent open.
      for ( i=0; i<treeNodeList.size(); i++) {
        treeNode = (ActionTreeNode)treeNodeList.get(i);
        
        if ( treeNode instanceof FileOpenTreeNode ) {
          FileOpenAction action = 
            (FileOpenAction)((FileOpenTreeNode)treeNode).getUserObject();
          if ( lastFileOpenAction != null ) {
            result.append( writeModifiedFile( temp, lastFileOpenAction ) );
            lastFileOpenAction = null;
          }
          lastFileOpenAction = action;
          result.append( fileOpenAction( temp, action ));
        }
        else if ( treeNode instanceof ExtractTreeNode ) {
          result.append( extractAction( temp, (ExtractTreeNode)treeNode ));
        }
        else if ( treeNode instanceof ModifyTreeNode ) {
          result.append( modifyAction( temp, (ModifyTreeNode)treeNode ));
        }
        else if ( treeNode instanceof SearchTreeNode ) {
          result.append( searchAction( temp, (SearchTreeNode)treeNode ));
        }
        else if ( treeNode instanceof ExecuteTreeNode ) {
          // An execute action writes the pending file before the program is started, so the file
          // on disk holds the modified lines when the program runs. Afterwards no file is pending.
          ExecuteAction action = 
            (ExecuteAction)((ExecuteTreeNode)treeNode).getUserObject();
          if ( lastFileOpenAction != null ) {
            result.append( writeModifiedFile( temp, lastFileOpenAction ) );
            lastFileOpenAction = null;
          }
          lastFileOpenAction = null;
          result.append( executeAction( temp, action ));
        }
        else if ( treeNode instanceof TransferTreeNode ) {
          result.append( transferAction( temp, (TransferTreeNode)treeNode ));
        }
        else {
          // An unknown tree node type aborts generation.
          throw new VdocRuntimeException( 
            InterUtil.getVscriptString( "Invalid_type" ));
        }
      }
    }
    
    // A file still pending after the last action is written before the sub closes.
    if ( lastFileOpenAction != null ) {
      result.append( writeModifiedFile( temp, lastFileOpenAction ) );
      lastFileOpenAction = null;
    }
    // If the second-to-last character is a newline, the last character is dropped, which removes
    // one trailing blank line before the closing brace. A buffer ending in \n\n then ends in a
    // single \n.
    if ( result.substring( result.length()-2, result.length()-1 ).equals("\n") )
      result.deleteCharAt( result.length()-1 );
    
    // Trimming two spaces puts the closing brace at the level of the sub line.
    temp = temp.substring( 0, temp.length()-2 );
    createCodeLine( result, temp, "}\n");
    
    return result.toString();
  }
  
  /**
   * Function to create an interface element function in the script.
   * The function exchanges the data with the interface program through temporary files.
   */
  @Override
  protected String interfaceBoxFunction( String extraIndent, InterfaceBox interfaceBox ) {
    StringBuffer result = new StringBuffer();
    int i;
    
    // Error check
    if (interfaceBox == null)
      return result.toString();
    
    // inputData holds the values sent to the interface program, either modify actions or interface
    // transfer actions. respData holds the extract actions that receive the values read back.
    List inputData = interfaceBox.getDataModel().getInputData().getAllData();
    List respData = interfaceBox.getDataModel().getRespData().getAllData();
    
    String tempStr1 = "Interface Script Element Function";
    result.append( createMajorComment( extraIndent, new String[]{ tempStr1 } ));
    
    // Do box function code
    createCodeLine( result, extraIndent, "sub ");
    result.append( getBoxFnName( interfaceBox ));
    result.append( " {\n");
    
    result.append( '\n' );
    // temp1 is the body indent and is temporarily deepened inside each generated array loop.
    String temp1 = (extraIndent==null) ? "  " : extraIndent + "  ";

    // Create needed variable declarations
    createCodeLine( result, temp1, "my( $DVFILE, $RVFILE, $DVFilename, $RVFilename, $DVTemplate, $RVTemplate );\n");
    createCodeLine( result, temp1, "my( $value, $line, @TempRVAr, $ExeName, $RunCmd, $Found, $Exec, $NumReq );\n");
    createCodeLine( result, temp1, "my( $INTFileName );\n");
    result.append( '\n' );
    
    // Change the work directory
    result.append( changeCWD( temp1, interfaceBox ));
    
    // Create the input file
    String tempStr2 = "Create a temporary dvar.vef and resp.vef files";
    result.append( createMinorComment( temp1, new String[]{ tempStr2 } ));
    createCodeLine( result, temp1, "VerboseInfo( $VERBOSE, \"Creating temporary interface files ... \" );\n");
    createCodeLine( result, temp1, "  $DVTemplate = \"dvarXXXX\";\n");
    createCodeLine( result, temp1, "  $RVTemplate = \"respXXXX\";\n");
    // File::Temp's tempfile fills the trailing X characters of the template with random characters
    // and returns a handle and a name. UNLINK => 1 removes the files when the script exits.
    createCodeLine( result, temp1, "  ($DVFILE, $DVFilename) = tempfile( $DVTemplate, SUFFIX => \".vef\", UNLINK => 1 );\n");
    createCodeLine( result, temp1, "  ($RVFILE, $RVFilename) = tempfile( $RVTemplate, SUFFIX => \".vef\", UNLINK => 1 );\n");
    createCodeLine( result, temp1, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append( '\n' );
    
    // Dump the temporary input file
    boolean bNeedDump = false;
    // The dump is built in a separate buffer and appended only when at least one value is written,
    // so an interface with no inputs gets no dump section.
    StringBuffer tempStr3 = new StringBuffer();
    String tempStr4 = "Dump the temporary dvar.vef file";
    tempStr3.append( createMinorComment( temp1, new String[]{ tempStr4 } ));
    createCodeLine( tempStr3, temp1, "VerboseInfo( $VERBOSE, \"Dumping data to the interface dvar.vef file ... \" );\n");
    // Each input is printed on its own line in %24.16e form: 16 digits after the decimal point in
    // exponent notation. A value of 1.5 prints as 1.5000000000000000e+00, right-aligned in 24
    // columns. The order of inputData is the order in which the interface program receives the
    // values.
    for ( i=0; i<inputData.size(); i++ ) {
      ModifyAction action = null;
      InterfaceTransferAction transAction = null;

      if ( inputData.get(i) instanceof ModifyAction ) {
        action = (ModifyAction)inputData.get(i);
        if ( action.isArray() ) {
          createCodeLine( tempStr3, temp1, "  for ($i=0; $i<");
          tempStr3.append( action.getArrayLength() );
          tempStr3.append( "; $i++) {\n");
          temp1 = temp1 + "  ";
        }
        // Modify values are addressed by 1-based input line minus one, as in modifyAction.
        createCodeLine( tempStr3, temp1, "  printf( $DVFILE \"%24.16e\\n\", $Dvars[" );
        tempStr3.append( modyModel.getIOLineOffName( action.getName() ) - 1 );
        if ( action.isArray() )
          tempStr3.append( "+$i" );
        tempStr3.append( "] );\n");
        if ( action.isArray() ) {
          temp1 =  temp1.substring( 0, temp1.length()-2);
          createCodeLine( tempStr3, temp1, "  }\n");
        }
        bNeedDump = true;
      }
      else if ( inputData.get(i) instanceof InterfaceTransferAction ) {
        transAction = (InterfaceTransferAction)inputData.get(i);
        if ( transAction.isArray() ) {
          createCodeLine( tempStr3, temp1, "  for ($i=0; $i<");
          tempStr3.append( transAction.getArrayLength() );
          tempStr3.append( "; $i++) {\n");
          temp1 = temp1 + "  ";
        }
        // Transferred values come from $AllResps at the response index of the named action.
        createCodeLine( tempStr3, temp1, "  printf( $DVFILE \"%24.16e\\n\", $AllResps[" );
        tempStr3.append( extrModel.getIndexOffName( transAction.getName(), true ));
        if ( transAction.isArray() )
          tempStr3.append( "+$i" );
        tempStr3.append( "] );\n");
        if ( transAction.isArray() ) {
          temp1 =  temp1.substring( 0, temp1.length()-2);
          createCodeLine( tempStr3, temp1, "  }\n");
        }
        bNeedDump = true;
      }
    }
    createCodeLine( tempStr3, temp1, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    tempStr3.append( '\n' );
    if ( bNeedDump )
      result.append( tempStr3 );
    
    // Close the input files
    String tempStr5 = "Close the temporary files";
    result.append( createMinorComment( temp1, new String[]{ tempStr5 } ));
    // Both handles are closed before the program runs, so the dvar file is complete on disk and
    // the program can write the resp file by name.
    createCodeLine( result, temp1, "close( $DVFILE );\n");
    createCodeLine( result, temp1, "close( $RVFILE );\n");
    result.append( '\n' );
    
    // Execute the interface element
    String tempStr6 = "Create and submit the system call";
    result.append( createMinorComment( temp1, new String[]{ tempStr6 } ));
    String exeName, fileName;
    // The interface type decides the program and its data file. For the command-line type, the
    // file name itself is the program and the data file argument is empty. Any other type aborts
    // generation.
    switch ( ((InterfaceBox)interfaceBox).getDataModel().getType() ) {
    case 1 :		// Excel
      exeName = "vdoc_excel.exe";
      fileName = fixPathString(((InterfaceBox)interfaceBox).getDataModel().getFileName());
      break;
    case 2 :		// Matlab
      exeName = "vdoc_matlab.exe";
      fileName = fixPathString(((InterfaceBox)interfaceBox).getDataModel().getFileName());
      break;
    case 3 :		// Command line program
      exeName = fixPathString(((InterfaceBox)interfaceBox).getDataModel().getFileName());
      fileName = "";
      break;
    default:
      throw new VdocRuntimeException( InterUtil.formatString(
          InterUtil.getVscriptString( "Invalid_option" ), 
          String.valueOf( ((InterfaceBox)interfaceBox).getDataModel().getType() )));
    }
    createCodeLine( result, temp1, "$ExeName = \"" );
    result.append( exeName );
    result.append( "\";\n");
    createCodeLine( result, temp1, "$INTFileName = \"" );
    result.append( fileName );
    result.append( "\";\n");
    
    createCodeLine( result, temp1, "$RunCmd = \"" );
    // The program receives, in order, the data file, the dvar file name and the resp file name,
    // all interpolated by Perl at run time.
    result.append( "$ExeName $INTFileName $DVFilename $RVFilename" );
    result.append( "\";\n");
    
    // As in executeAction, a dry run only warns about a missing or non-executable program, while a
    // real run dies before calling system.
    createCodeLine( result, temp1, "if ( $DRY_RUN ) {\n");
    String tempStr7 = "Dummy run - do not call the analysis program";
    result.append( "  " );
    result.append( createMinorComment( temp1, new String[]{ tempStr7 } ));
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"This is a dry run: Would normally run ($RunCmd) here\\n\" );\n\n");
    
    String tempStr8 = "Checking the analysis program";
    result.append( "  " );
    result.append( createMinorComment( temp1, new String[]{ tempStr8 } ));
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"Checking $ExeName ... \" );\n");
    createCodeLine( result, temp1, "  ($Found, $Exec) = FindExeInPath( $ExeName );\n");
    createCodeLine( result, temp1, "  if ( !$Found ) {\n");
    createCodeLine( result, temp1, "    print \"\\nWARNING: $ExeName not found in the system path\\n\";\n");
    createCodeLine( result, temp1, "    print \"         Change the system path to include $ExeName\\n\";\n");
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "  elsif ( !$Exec ) {\n");
    createCodeLine( result, temp1, "    print \"\\nWARNING: $ExeName does not have executable permission set\\n\";\n");
    createCodeLine( result, temp1, "    print \"         Change the permissions for $ExeName\\n\";\n");
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "  else {\n");
    createCodeLine( result, temp1, "    VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "}\n");

    createCodeLine( result, temp1, "else {\n");
    
    String tempStr9 = "Checking the analysis program";
    result.append( "  " );
    result.append( createMinorComment( temp1, new String[]{ tempStr9 } ));
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"Checking $ExeName ... \" );\n");
    createCodeLine( result, temp1, "  ($Found, $Exec) = FindExeInPath( $ExeName );\n");
    createCodeLine( result, temp1, "  if ( !$Found ) {\n");
    createCodeLine( result, temp1, "    print \"\\nERROR: $ExeName not found in the system path\\n\";\n");
    createCodeLine( result, temp1, "    print \"       Change the system path to include $ExeName\\n\";\n");
    createCodeLine( result, temp1, "    die ( \"EXIT - Could not execute $ExeName\\n\");\n");
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "  elsif ( !$Exec ) {\n");
    createCodeLine( result, temp1, "    print \"\\nERROR: $ExeName does not have executable permission set\\n\";\n");
    createCodeLine( result, temp1, "    print \"       Change the permissions for $ExeName\\n\";\n");
    createCodeLine( result, temp1, "    die ( \"EXIT - Could not execute $ExeName\\n\");\n");
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append( '\n' );


    String tempStr10 = "Call the analysis program";
    result.append( "  " );
    result.append( createMinorComment( temp1, new String[]{ tempStr10 } ));
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"Running $RunCmd ... \" );\n");
    createCodeLine( result, temp1, "  $nRet = ( system( $RunCmd ) ) / 256;\n");
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    createCodeLine( result, temp1, "}\n");
    result.append( '\n' );

    // If dry run, do not read responses
    createCodeLine( result, temp1, "if ( $DRY_RUN ) {\n");
    String tempStr102 = "Dummy run - do not read the responses - they most probably do not exist";
    result.append( "  " );
    result.append( createMinorComment( temp1, new String[]{ tempStr102 } ));
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"This is a dry run: Would normally read the responses here\\n\" );\n");
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"    All responses associated with this run will be reset to zero\\n\" );\n");

    createCodeLine( result, temp1, "}\n");
    createCodeLine( result, temp1, "else {\n");
    
    // Read and process the responses
    String tempStr11 = "Read the temporary response file";
    result.append( "  " );
    result.append( createMinorComment( temp1, new String[]{ tempStr11 } ));
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"Process the interface resp.vef file ... \" );\n");
    // The resp file is reopened by name with a bareword handle, and every line is collected into
    // @TempRVAr, one response per line.
    createCodeLine( result, temp1, "  open( RVFile, $RVFilename ) ||\n");
    result.append( temp1 );
    result.append( "    die ( \"ERROR: could not open the interface resp.vef file\\n\" );\n");
    createCodeLine( result, temp1, "  while ( $value = <RVFile> ) {\n");
    createCodeLine( result, temp1, "    push( @TempRVAr, $value );\n");
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "  close( RVFile );\n");

    int nCurCnt = 0;
    int tempIndx = 0;
    // tempIndx is the position in @TempRVAr where the current action's values begin: the total
    // size of the earlier actions, counting an array as its length and a scalar as 1. With a
    // scalar, then an array of 3, then a scalar, the starts are 0, 1 and 4.
    for ( i=0; i<respData.size(); i++ ) {
      if ( i == 0 ) {
        tempIndx = 0;
      }
      else {
        ExtractAction action = (ExtractAction)respData.get( i-1 );
        if ( action.isArray() ) {
          tempIndx += action.getArrayLength();
        }
        else {
          tempIndx++;
        }
      }
      ExtractAction action = (ExtractAction)respData.get( i );
      // nCurCnt adds getArrayLength for every action, scalars included, and becomes the line count
      // the generated script expects to find in the resp file.
      nCurCnt += action.getArrayLength();
      if (action.isArray()) {
        createCodeLine( result, temp1, "  for ($i=0; $i<");
        result.append( action.getArrayLength() );
        result.append( "; $i++) {\n");
        temp1 = temp1 + "  ";
      }
      // $AllResps at the response index plus $i takes @TempRVAr at tempIndx plus $i, so array
      // elements are copied one to one. When the action has an output line, the same value also
      // goes to $OutResps.
      createCodeLine( result, temp1, "  $AllResps[" );
      result.append( extrModel.getIndexOffName( action.getName(), true ));
      if ( action.isArray() )
        result.append( "+$i" );
      result.append( "] = $TempRVAr[" );
      result.append( tempIndx );
      if ( action.isArray() )
        result.append( "+$i" );
      result.append( "];\n");
		
		if ( extrModel.getIOLineOffName( action.getName() ) > 0 ) {
		  createCodeLine( result, temp1, "  $OutResps[" );
		  result.append( extrModel.getIOLineOffName( action.getName() ) - 1 );
		  if ( action.isArray() )
			result.append( "+$i" );
		  result.append( "] = $TempRVAr[" );
		  result.append( tempIndx );
		  if ( action.isArray() )
			result.append( "+$i" );
		  result.append( "];\n");
		}

      if ( action.isArray() ) {
        temp1 =  temp1.substring( 0, temp1.length()-2);
        createCodeLine( result, temp1, "  }\n");
      }
    }
    
    // $#TempRVAr is the last index, so adding 1 gives the number of lines read. Any count other
    // than nCurCnt makes the script die with both numbers in the message.
    createCodeLine( result, temp1, "  $NumReq = $#TempRVAr+1;\n");
    createCodeLine( result, temp1, "  if ( $NumReq != ");
    result.append( nCurCnt );
    result.append( " ) {\n");
    
    StringBuffer tempStr12 = new StringBuffer();
    tempStr12.append( "EXIT - Incorrect number of responses from interface\\n" );
    tempStr12.append( "       element.  Expected (" );
    tempStr12.append( nCurCnt );
    tempStr12.append( "), but found ($NumReq)\\n" );
    createCodeLine( result, temp1, "    die ( \"" );
    result.append( tempStr12.toString() );
    result.append( "\");\n");
    
    createCodeLine( result, temp1, "  }\n");
    createCodeLine( result, temp1, "  VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    createCodeLine( result, temp1, "}\n");
    
    // Drops the body indent so the sub closes at the level of its sub line.
    temp1 =  temp1.substring( 0, temp1.length()-2);
    createCodeLine( result, temp1, "}\n");
    
    return result.toString();
  }

  /**
   * Generate the function for the stop box script element
   */
  @Override
  protected String stopBoxFunction( String extraIndent, StopBox stopBox ) {
    StringBuffer result = new StringBuffer();
    String temp1 = null;
    
    // Error check
    if (stopBox == null)
      return result.toString();
      
    String tempStr1 = "Stop Script Element Function";
    result.append( createMajorComment( extraIndent, new String[]{ tempStr1 } ));
    
    // Do box function code
    createCodeLine( result, extraIndent, "sub ");
    result.append( getBoxFnName( stopBox ));
    result.append( " {\n");
    
    // The stop sub writes any pending file, returns to $ORIG_CWD, optionally writes $OUTPUT_FILE,
    // and then ends the whole script with exit(0).
    temp1 = (extraIndent==null) ? "  " : extraIndent + "  ";
    
    // Handle file IO
    if ( lastFileOpenAction != null ) {
      result.append( writeModifiedFile( temp1, lastFileOpenAction ) );
      lastFileOpenAction = null;
    }
    
    result.append( changeCWD( temp1, "$ORIG_CWD" ));
    // The response file is written only when this stop box asks for output and the model has
    // extract actions.
    if ( stopBox.isOutputResult() && nExtractCnt > 0 )
      result.append( writeRespFile( temp1 ) );
    
    String tempStr2 = "Exit the script through a stop element";
    createCodeLine( result, temp1, "VerboseInfo( $VERBOSE, \"" + tempStr2 + "\" );\n" );
    
    result.append( '\n' );
    createCodeLine( result, temp1, "exit(0);\n");
    
    temp1 = temp1.substring( 0, temp1.length()-2 );
    createCodeLine( result, temp1, "}\n");
    
    return result.toString();
  }

  /**
   * Generate the footer for the script.  A footer contains the subroutine for printing
   * the Usage message
   */
  @Override
  protected String scriptFooter() {
    StringBuffer result = new StringBuffer();
    
    // The footer writes the Usage sub, which lists the -v, -z, -s, -i and -o options, followed by
    // a closing banner.
    result.append( createMajorComment( null, new String[]{ "Usage function" } ));
    result.append("sub Usage {\n");
    result.append('\n');
    result.append("  printf \"USAGE: perl <script name> [options]\\n\";\n");
    result.append("  printf \"Where [options] is any combination of:\\n\";\n");
    result.append("  printf \"  -v               - Turn on verbose mode\\n\";\n");
    result.append("  printf \"  -z               - Do a try run only \\n\";\n");
    result.append("  printf \"  -s <status>      - Turn on verbose mode\\n\";\n");
    result.append("  printf \"  -i <input file>  - Specify a script input file\\n\";\n");
    result.append("  printf \"  -o <output file> - Specify a script output file\\n\";\n");
    result.append('\n');
    result.append("  printf \"Notes: The verbose options prints progress information\\n\";\n");
    result.append("  printf \"   to standard output.  During a dry run, no analyses\\n\";\n");
    result.append("  printf \"   are performed.  If called from the optimizer, <status>\\n\";\n");
    result.append("  printf \"   should be equal to 0 on the first call and > 0 on all\\n\";\n");
    result.append("  printf \"   subsequent calls.  If called to perform a single analysis,\\n\";\n");
    result.append("  printf \"   the status flag can be ignored.  The input output file\\n\";\n");
    result.append("  printf \"   definitions will overwrite any definitions specified in\\n\";\n");
    result.append("  printf \"   the script.\\n\";\n");
    result.append('\n');
    result.append("  return;\n");
    result.append("}\n\n");
    result.append("##########################################################################\n");
    result.append("###             END OF AUTOMATICALLY GENERATED SCRIPT FILE             ###\n");
    result.append("##########################################################################\n\n");
    
    return result.toString();
  }
  
  /**
   * Returns all header information required by the script
   */
  @Override
  protected String scriptHeader() {
    // The header writes, in order, the banner, the module imports, the IO file variables, the
    // file-scope variables the generated subs share, their initial values and command-line
    // processing. The main routine starts right after it.
    StringBuffer result = new StringBuffer();
    
    result.append("##########################################################################\n");
    result.append("#\n");
    result.append("# Perl Script Automatically Created By ");
    result.append(Defs.PRODUCT);
    result.append('\n');
    result.append("#\n");
    result.append("# CAUTION: Changes to this script may be lost when a new script is\n");
    result.append("#          generated by ");
    result.append(Defs.PRODUCT);
    result.append('\n');
    result.append("#\n");
    result.append("# Created for : ");
    // The user name and the current date and time are taken at generation time, so two generations
    // of the same model differ in these lines.
    result.append( System.getProperty( "user.name" ));
    result.append('\n');
    result.append("# Created on  : ");
    result.append( DateFormat.getDateInstance( DateFormat.FULL ).format( Calendar.getInstance().getTime() ));
    result.append( " at " );
    result.append( DateFormat.getTimeInstance( DateFormat.LONG).format( Calendar.getInstance().getTime() ));
    result.append('\n');
    result.append("#\n");
    result.append("##########################################################################\n");
    // Cwd supplies getcwd, used for $ORIG_CWD; File::Copy supplies copy, used for the backup in
    // writeModifiedFile; File::Temp supplies tempfile, used by interface elements.
    result.append("use Cwd;\n");
    result.append("use File::Copy;\n");
    result.append("use File::Temp qw/tempfile/;\n");
    result.append('\n');
    result.append("# Script IO Variables.  You might want to change these\n");
    result.append("# when moving the script from one machine to another\n");
    result.append("# NOTE: The $INPUT_FILE and $OUTPUT_FILE variables will be\n");
    result.append("#      overwritten if the -i <input file> and -o <output file>\n");
    result.append("#      commandline options are used\n");
    result.append("my ($INSTALL_PATH, $INPUT_FILE, $OUTPUT_FILE);\n");
    result.append('\n');
    result.append("$INPUT_FILE   = \"");
    // Paths from the controller become the defaults, which the -i and -o options replace at run
    // time.
    result.append( fixPathString( controller.getInputFilename() ));
    result.append("\";\n");
    result.append("$OUTPUT_FILE  = \"");
    result.append( fixPathString( controller.getOutputFilename() ));
    result.append("\";\n");
    result.append("\n\n");
    
    result.append("##########################################################################\n");
    result.append("###     FROM THIS POINT ON YOU SHOULD NOT HAVE TO CHANGE THE SCRIPT    ###\n");
    result.append("##########################################################################\n");
    result.append("# Import external functions\n");
    // Helper calls in the generated code, such as ReadFileIntoArray, ExtractFixed, ModifyFreeMax
    // and FindExeInPath, have no sub written in this script and are expected to come from
    // VdocUtil.
    result.append("use VdocUtil;\n");
    result.append('\n');
    
    result.append("# Variables Present in All Scripts (Scalars)\n");
    // Declared with my at file scope, these variables are visible to every sub defined later in
    // the same file. That is how box subs share @LineAr, @Dvars, @AllResps and @SearchData.
    result.append("my ($i, $j, $CurrentLine, $NewCWD, $RunCmd, $RespCnt, $nRet);\n" );
    result.append("my ($ExeName, $Found, $Exec);\n");
    result.append("my ($Separators, $DRY_RUN, $VERBOSE, $STATUS);\n" );
    result.append('\n');
    result.append("# Variables Present in All Scripts (Arrays)\n");
    result.append("my (@Dvars, @DvarsLines, @Resps, @RespsLines);\n");
    result.append("my (@AllResps, @OutResps);\n");
    result.append("my (@LastSearch, @SearchData, @LineAr, @return);\n");
    result.append('\n');
    result.append("# Initialize Script Variables\n");
    result.append("$DRY_RUN          = 0;\n");
    result.append("$VERBOSE          = 0;\n");
    result.append("$STATUS           = 0;\n");
    result.append("$CurrentLine      = 0;\n");
    result.append("$LinesModified[0] = 0;\n");
    result.append("$nRet             = 0;\n");
    // @OutResps is set up from nMaxOutputRowNumber and 0 before any action stores into it.
    // Responses are placed into it by 1-based output row minus one.
    result.append("@OutResps         = InitializeArray( " + nMaxOutputRowNumber + ", 0 );\n");
    result.append('\n');
    result.append("# Process the command line arguments\n");
    // CmdLineArgs receives the default file names and @ARGV and returns five values in a fixed
    // order: dry-run flag, verbose flag, status, input file and output file.
    result.append("@return = CmdLineArgs( $INPUT_FILE, $OUTPUT_FILE, @ARGV );\n");
    result.append("$DRY_RUN     = $return[0];\n");
    result.append("$VERBOSE     = $return[1];\n");
    result.append("$STATUS      = $return[2];\n");
    result.append("$INPUT_FILE  = $return[3];\n");
    result.append("$OUTPUT_FILE = $return[4];\n");
    result.append('\n');
    
    result.append("##########################################################################\n");
    result.append("###                  START OF THE SCRIPT MAIN ROUTINE                  ###\n");
    result.append("##########################################################################\n");
    
    return result.toString();
  }
  
  /**
   * Implementation of wrapper function to handle search actions
   */
  @Override
  protected String searchAction( String extraIndent, SearchTreeNode treeNode ) {
    StringBuffer result = new StringBuffer();
    
    // The search result goes into @LastSearch and is then copied into @SearchData. Later relative
    // actions read element 0 of the stored result as a line number.
    SearchAction action = (SearchAction)treeNode.getUserObject();
    result.append( createMinorComment( extraIndent,
      new String[]{ "Perform search action: " + action.getName() } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Search action ");
    result.append( action.getName() );
    result.append( " ... \" );\n");

    createCodeLine( result, extraIndent, "  @LastSearch");
    if ( action.isForwardSearch() )
      result.append( " = FindForwardInFile( \"" );
    else
      result.append( " = FindBackwardsInFile( \"" );
    result.append( action.getSearchString() );
    result.append( "\", " );
    result.append( action.isCaseSensitive() ? "1, " : "0, " );
    result.append( action.isMatchWord() ? "1, " : "0, " );
    // A relative search starts from the result stored by the search one level up. An absolute one
    // starts at 1, 1 for the start of the file, or at Integer.MAX_VALUE (2147483647) twice for the
    // end, a value beyond any real line. Any other start option aborts generation.
    if ( action.isRelative() ) {
      result.append( "$SearchData[" );
      result.append( treeNode.getLevel()-1 );
      result.append( "][0], $SearchData[" );
      result.append( treeNode.getLevel()-1 );
      result.append( "][1], ");
    }
    else {
      switch ( action.getSearchStart() ) {
        case 0 :		// Start of the file
          result.append( "1, 1, ");
          break;
        case 1 :		// End of the file
          result.append( Integer.MAX_VALUE );
          result.append( ", " );
          result.append( Integer.MAX_VALUE );
          result.append( ", " );
          break;
        default:
          throw new VdocRuntimeException( InterUtil.getVscriptString( "Invalid_option" ));
      }
    }
    // The remaining arguments are the find counter and the whole line buffer.
    result.append( action.getFindCounter() );
    result.append( ", " );
    result.append( "@LineAr ");
    result.append( ");\n");

    // [ @LastSearch ] makes an anonymous copy, so later searches that overwrite @LastSearch leave
    // this entry intact. A search at tree level 2 stores into $SearchData[2], which its children
    // at level 3 read.
    createCodeLine( result, extraIndent, "  $SearchData[" );
    result.append( treeNode.getLevel() );
    result.append( "] = [ @LastSearch ];\n" );

    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    
    return result.toString();
  }

  /**
   * Generate the code for the stop box script element
   */
  @Override
  protected String stopBoxElement( String extraIndent, StopBox stopBox ) {
    // Writes only the call to the stop sub into the main routine; the sub from stopBoxFunction
    // does the cleanup and the exit.
    StringBuffer result = new StringBuffer();
    
    if (stopBox == null)
      return result.toString();
      
    String tempStr = "Stop Element";
    result.append( createMinorComment( extraIndent, new String[]{ tempStr } ));
    
    createCodeLine( result, extraIndent, getBoxFnName( stopBox ));
    
    result.append( "();\n\n");
    
    return result.toString();
  }
  
  /**
   * Implementation of wrapper function to handle transfer actions
   */
  @Override
  protected String transferAction( String extraIndent, TransferTreeNode treeNode ) {
    StringBuffer result = new StringBuffer();
    // Writes a previously extracted response into the current file buffer. The value comes from
    // $AllResps at the index of the extract named by getExtractName.
    TransferAction action = (TransferAction)treeNode.getUserObject();
    
    String tempStr1;
    
    result.append( createMinorComment( extraIndent, new String[]{ "Perform transfer action: " + action.getName() } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Transfer action ");
    result.append( action.getName() );
    result.append( " ... \" );\n");

    // The target line is found as in modifyAction: absolute, or relative to the enclosing search
    // level.
    if ( action.isAbsolute() ) {
      createCodeLine( result, extraIndent, "  $CurrentLine = ");
      result.append( action.getAuxLineNum() );
    }
    else {
      createCodeLine( result, extraIndent, "  $CurrentLine = $SearchData[");
      result.append( treeNode.getLevel()-1 );
      result.append( "][0] + " );
      result.append( action.getAuxLineNum() );
    }
    result.append( ";\n");
    
    // Transfers handle one value only, so no array loop is generated. The fixed and free forms
    // call the same modify helpers as modifyAction.
    if ( action.isFixedFormat() ) {
      createCodeLine( result, extraIndent, "  ModifyFixedMax( $LineAr[($CurrentLine-1)]," );
      result.append( ' ' );
      result.append( action.getAuxColNum() );
      result.append( ',' );
      result.append( ' ' );
      result.append( action.getSelectionLength() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$AllResps[" );
      result.append( extrModel.getIndexOffName( action.getExtractName(), true ));
      result.append( "]" );
      result.append( ' ');
      result.append( ");\n");
    } else {
      //  Fix up the separator string
      tempStr1 = fixSeparatorString( action.getSeparator() );
      createCodeLine( result, extraIndent, "  $Separators = \"");
      result.append( tempStr1 );
      result.append( "\";\n");
      
      createCodeLine( result, extraIndent, "  ModifyFreeMax( $LineAr[($CurrentLine-1)]," );
      result.append( ' ' );
      result.append( action.getFreeFieldID() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$AllResps[" );
      result.append( extrModel.getIndexOffName( action.getExtractName(), true ));
      result.append( "]," );
      result.append( ' ' );
      result.append( action.getMaxColumnWidth() );
      result.append( ',' );
      result.append( ' ' );
      result.append( "$Separators" );
      result.append( ' ');
      result.append( ");\n");
    }
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    result.append('\n');
    
    return result.toString();
  }

  /**
   * Function to write the modified input file
   */
  @Override
  protected String writeModifiedFile( String extraIndent, FileOpenAction action ) {
    StringBuffer result = new StringBuffer();
    
    // The file is written back only when the model has modify or transfer actions. Otherwise an
    // empty string is returned, since reading the file changed nothing.
    if ( nModifyCnt > 0 || nTransferCnt > 0 ) {
      
      result.append( createMinorComment( extraIndent, new String[]{ "Make copy of file if status == 0" } ));
      // The backup, which is the path with ~ appended, is made only when $STATUS is 0, which the
      // Usage text describes as the first call. Later calls therefore keep the backup from the
      // first call.
      createCodeLine( result, extraIndent, "if ( $STATUS == 0 ) {\n");
      createCodeLine( result, extraIndent, "  copy( \"");
      result.append( fixPathString( action.getFile().getPath() ));
      result.append( "\", \"" );
      result.append( fixPathString( action.getFile().getPath() ));
      result.append( "~\" ) or do { \n" );
      createCodeLine( result, extraIndent, "    die(\"ERROR:  Could not make copy of original file\");\n" );
      createCodeLine( result, extraIndent, "  };\n" );
      createCodeLine( result, extraIndent, "}\n");
      createCodeLine( result, extraIndent, "else {\n");
      createCodeLine( result, extraIndent, "}\n\n");
      
      result.append( createMinorComment( extraIndent, new String[]{ "Writing modified file" } ));
      createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Writing modified file ");
      // The modified file is written to the same path it was read from, as is the backup copy.
      result.append( fixPathString( action.getFile().getPath() ));
      result.append( " ... \" );\n" );
      createCodeLine( result, extraIndent, "  WriteArrayIntoFile( \"");
      result.append( fixPathString( action.getFile().getPath() ));
      result.append( "\", @LineAr );\n");
      createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");
    }
    
    return result.toString();
  }

  /**
   * Function to write the file containing the responses
   */
  @Override
  protected String writeRespFile( String extraIndent ) {
    // Converts @OutResps, not @AllResps, into lines for $OUTPUT_FILE, so only responses that have
    // an output line appear in the file.
    StringBuffer result = new StringBuffer();

    result.append( createMinorComment( extraIndent,
      new String[]{ "Writing the output file (response values)" } ));
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"Writing script output file $OUTPUT_FILE ... \" );\n");
    createCodeLine( result, extraIndent, "  @RespsLines = ConvertNumbersIntoLines( @OutResps );\n" );
    createCodeLine( result, extraIndent, "  WriteArrayIntoFile( $OUTPUT_FILE, @RespsLines );\n" );
    createCodeLine( result, extraIndent, "VerboseInfo( $VERBOSE, \"done\\n\" );\n");

    return result.toString();
  }
  
  
  @Override
  protected char getCommentChar() {
    // '#' starts a Perl comment.
    return '#';
  }

  @Override
  protected String scriptHeaderOnly() {
    // Returns only the banner block of scriptHeader, without the imports, variables or argument
    // handling.
    StringBuffer result = new StringBuffer();
	
    result.append("##########################################################################\n");
    result.append("#\n");
    result.append("# Perl Script Automatically Created By ");
    result.append(Defs.PRODUCT);
    result.append('\n');
    result.append("#\n");
    result.append("# CAUTION: Changes to this script may be lost when a new script is\n");
    result.append("#          generated by ");
    result.append(Defs.PRODUCT);
    result.append('\n');
    result.append("#\n");
    result.append("# Created for : ");
    result.append( System.getProperty( "user.name" ));
    result.append('\n');
    result.append("# Created on  : ");
    result.append( DateFormat.getDateInstance( DateFormat.FULL ).format( Calendar.getInstance().getTime() ));
    result.append( " at " );
    result.append( DateFormat.getTimeInstance( DateFormat.LONG).format( Calendar.getInstance().getTime() ));
    result.append('\n');
    result.append("#\n");
    result.append("##########################################################################\n");
	
    return result.toString();
  }

  @Override
  protected String scriptBoxFunction( String extraIndent, ScriptBox scriptBox, String filename ) {
	return null;
  }

  @Override
  protected String interfaceBoxFunction( String extraIndent, InterfaceBox interfaceBox, String filename ) {
	return null;
  }

  @Override
  protected String parallelBoxFunction( String extraIndent, VScriptBox box, String filename ) {
    // Like the two-argument form, writes an empty sub for the container. The box must be an
    // AbstractScriptBox, or the cast for its name fails.
    StringBuffer result = new StringBuffer();
    
    // Error check
    if (box == null)
      return result.toString();

    result.append( createMajorComment( extraIndent,
      new String[]{ "Function for Parallel Container " + ((AbstractScriptBox)box).getName() } ));

    // Do box function code
    createCodeLine( result, extraIndent, "sub ");
    result.append( getBoxFnName( box ));
    result.append( " {\n");

    createCodeLine( result, (extraIndent==null) ? "  " : extraIndent + "  ", "}\n");

    return result.toString();
  }

  @Override
  protected String scriptBoxElement( String extraIndent, VScriptBox scriptBox, String filename ) {
	return null;
  }


  @Override
  protected String changeCWD( String extraIndent, AbstractScriptBox box, String filename ) {
	return null;
  }

  @Override
  protected String fileOpenAction( String extraIndent, FileOpenAction action, ScriptBox scriptBox ) {
	return null;
  }

  @Override
  protected String writeModifiedFile( String extraIndent, FileOpenAction action, ScriptBox scriptBox ) {
	return null;
  }

  @Override
  protected String executeAction( String extraIndent, ExecuteAction action, ScriptBox scriptBox ) {
	return null;
  }

  @Override
  protected String scriptChDirFunction() {
	return null;
  }

  @Override
  protected String scriptRunCmdFunction() {
	return null;
  }

	@Override
	protected String scriptThreadClass() {
		return null;
	}
}
