package vdoc.vscript.util;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import vdoc.util.format.Format;
import vdoc.util.format.Parameters;
import vdoc.vscript.Controller;
import vdoc.vscript.Defs;
import vdoc.vscript.data.InterfaceModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.ModifyAction;

/**
 *  The Script Report class generates the text of the script report.
 *
 */
public class ScriptReport {

// =======================================================================
// Attributes
// =======================================================================

   /**
    *  Main controller.
    */
   private Controller controller = null;
   
   /**
    *  Total number of errors.
    */
   private int nNumErrors = 0;
   
   /**
    *  Total number of warnings.
    */
   private int nNumWarnings = 0;
   
   /**
    *  Instance of script utilities object for common methods, not data.
    */
   private ScriptUtil scriptUtil = null;   


// =======================================================================
// Constructors
// =======================================================================

   /**
    *  Basic constructor.
    *
    *  @param controller 
    *         Main controller
    */
   public ScriptReport(Controller controller) {
      setController(controller);
   }

// =======================================================================
// Methods
// =======================================================================

   /**
    *  Truncates a string at <code>nLength</code> characters adding "..."
    *  to signify the truncation, or pads it with spaces to that length.
    *
    *  @param strName 
    *         String name to truncate
    *  @param nLength 
    *         Length to truncate the string to
    */
   private String chop(String strName, int nLength) {
      // The result is always exactly nLength characters when strName is not null, so callers'
      // fixed-width columns stay aligned.
      String strNewName = strName;
      // A null name is returned as null, unpadded.
      if (strNewName != null) {
         int nCurrLength = strNewName.length();
         if (nCurrLength > nLength) {
            // A name longer than nLength keeps nLength-3 characters plus "...". For example, a
            // 20-character name at length 16 becomes 13 characters plus "...", which is 16 in
            // total.
            strNewName = strNewName.substring(0,nLength-3);
            strNewName += "...";
         } else {
            // A shorter name is padded with spaces to exactly nLength. For example, "abc" at
            // length 8 becomes "abc" followed by 5 spaces.
            int nNumNeeded = nLength - nCurrLength;
            char[] achNeeded = new char[nNumNeeded];
            for (int i = 0; i < achNeeded.length; i++) {
               achNeeded[i] = ' ';
            }
            String strNeeded = new String(achNeeded);
            strNewName += strNeeded;
         }
      }
      return strNewName;
   }
   

// -----------------------------------------------------------------------
// Accessors
// -----------------------------------------------------------------------

   /**
    *  Gets the table of information on the analysis program of an interface
    *  file box.
    *
    *  @param interfaceModel 
    *         Model of interface file box data
    *  @return Table as a string
    */
   private String getAnalysisTable(InterfaceModel interfaceModel) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("                   Analysis Programs                 \n");
      buffer.append("=====================================================\n");
      buffer.append("Analysis Program  : ");
   
      int nEngineType = interfaceModel.getType();
      // Type 1 is reported as Excel and type 2 as Matlab, each with its interface file. Type 3
      // prints the file name itself as the program, with fixed arguments "$DVFile $RVFile". Any
      // other type leaves the program line empty.
      if (nEngineType == 1) {
         buffer.append("Excel Computational Engine");
         buffer.append('\n');
         buffer.append("Interface File    : ");
         buffer.append(interfaceModel.getFileName());
         buffer.append('\n');
      } else if (nEngineType == 2) {
         buffer.append("Matlab Computational Engine");
         buffer.append('\n');
         buffer.append("Interface File    : ");
         buffer.append(interfaceModel.getFileName());
         buffer.append('\n');
      } else if (nEngineType == 3) {
         buffer.append(interfaceModel.getFileName());
         buffer.append('\n');
         buffer.append("Command line args : ");
         buffer.append("$DVFile $RVFile");
         buffer.append('\n');
      }
      buffer.append("=====================================================\n");
      return buffer.toString();
   }

   /**
    *  Gets the table of information on the analysis program of an script
    *  file box.
    *
    *  @param list 
    *         Action set
    *  @return Table as a string
    */
   private String getAnalysisTable(List list) {
   
      ExecuteAction executeAction = null;
      Object transferAction = null;
      Object handActuatedAction = null;
      Object otherAction = null;
   
      StringBuffer buffer = new StringBuffer();
      buffer.append("                   Analysis Programs                 \n");
      buffer.append("=====================================================\n");
   
      // Every ExecuteAction in the set gets its own program and arguments lines. With none, only
      // the heading and rules are printed.
      for (int i = 0; i < list.size(); i++) {
         Object obj = list.get(i);
         if (obj instanceof ExecuteAction) {
            executeAction = (ExecuteAction)obj;
            buffer.append("Analysis Program  : ");
            buffer.append(executeAction.getExeName());
            buffer.append('\n');
            buffer.append("Command Line Args : ");
            buffer.append(executeAction.getCmdLineArgs());
            buffer.append('\n');
         }
      }
      buffer.append("=====================================================\n");
      return buffer.toString();
   }

   /**
    *  Gets the current main application controller.
    *  @return Current main application controller
    */
   private Controller getController() {
      return controller;
   }

   /**
    *  Gets the textual representation of any errors in the script.
    *
    *  @param errBuffer 
    *         String buffer that contains the errors found in the script
    *  @return Textual representation of the errors as a string
    */
   private String getErrors(String errBuffer) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("-----------------------------------------------------\n");
      buffer.append("-- Error Summary\n");
      buffer.append("-----------------------------------------------------\n");
      buffer.append(errBuffer);
      return buffer.toString();
   }

   /**
    *  Gets the heading that contains information like product name and user
    *  for the script report.
    *
    *  @return Heading for the script report
    */
   private String getHeader() {
   
      StringBuffer summaryBuffer = new StringBuffer();
   
      StringBuffer buffer = new StringBuffer();
   
      // The date uses the FULL style and the time the LONG style of the default locale.
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.LONG);
   
      buffer.append(dateFormat.format(Calendar.getInstance().getTime()));
      buffer.append(" at ");
      buffer.append(timeFormat.format(Calendar.getInstance().getTime()));
   
      summaryBuffer.append("=======================================================\n");
      summaryBuffer.append("             VisualScript Script Summary               \n\n");
      summaryBuffer.append("  Product:  "+Defs.PRODUCT+"\n");
      // The user shown is the JVM's "user.name" system property.
      summaryBuffer.append("  User   :  "+System.getProperty("user.name")+"\n");
      summaryBuffer.append("  Date   :  "+buffer.toString()+"\n");
      summaryBuffer.append("=======================================================\n");
   
      return summaryBuffer.toString();
   }

   /**
    *  Gets the input table for a single script or interface file box.
    *
    *  @param bInterfaceFile 
    *         Whether the box is an interface file box or not
    *  @param list 
    *         Action set
    *  @return Input table as a string
    */
   private String getInputTable(boolean bInterfaceFile, List list) {
      ModifyAction modifyAction = null;
      FileOpenAction fileOpenAction = null;
      String strFileName = null;
      String strName = null;
      Object extractAction = null;
      Object deleteAction = null;
   
      StringBuffer buffer = new StringBuffer();
      buffer.append("                   Input Variables                   \n");
      buffer.append("=====================================================\n");
      buffer.append("      Name         OffSet        Associated File     \n");
      buffer.append("----------------  --------  -------------------------\n");
   
      for (int i = 0; i < list.size(); i++) {
         Object obj = list.get(i);
         if (obj instanceof FileOpenAction) {
            fileOpenAction = (FileOpenAction)obj;
            // Only the most recent FileOpenAction before a ModifyAction names that variable's
            // file. Until one is seen, strFileName stays null.
            strFileName = fileOpenAction.getFileName();
         } else if (obj instanceof ModifyAction) {
            modifyAction = (ModifyAction)obj;
            strName = modifyAction.getNameLabel().getText();
         
            // The width of 16 matches the "%-16.16s" field and the 16-dash column rule in the
            // table heading.
            strName = chop(strName,16);   // Enforce a maximum length
         
            buffer.append(Format.sprintf(
               "%-16.16s",
               new Parameters(strName)));
            buffer.append("  ");
         
            // Get offset type
            if (bInterfaceFile == false) {
               String strType = modifyAction.isAbsolute()==true ? "Absolute" : "Relative";
               buffer.append(Format.sprintf(
                  "%-8.8s",
                  new Parameters(strType)));
               buffer.append("  ");
            } else {
               buffer.append(Format.sprintf(
                  "%-8.8s",
                  new Parameters("--")));
               buffer.append("  ");
            }
         
            // Get file name (if any)
         
            if (bInterfaceFile == false) {
               // The width of 25 matches the file column. For interface boxes the file and offset
               // columns show "--" instead, since those lists carry no file or offset information.
               String strFile = chop(strFileName,25);
               buffer.append(Format.sprintf(
                  "%-25.25s",
                  new Parameters(strFile)));
            } else {
               buffer.append(Format.sprintf(
                  "%-25.25s",
                  new Parameters("--")));
            }
         
            buffer.append('\n');
         }
      }
   
      buffer.append("=====================================================\n");
      return buffer.toString();
   }

   /**
    *  Gets the total number of errors in the script file.
    *
    *  @return Total number of errors in the script file
    */
   private int getNumErrors() {
      return nNumErrors;
   }

   /**
    *  Gets the total number of warnings in the script file.
    *
    *  @return Total number of warnings in the script file
    */
   private int getNumWarnings() {
      return nNumWarnings;
   }

   /**
    *  Gets the response table for a single script or interface file box.
    *
    *  @param bInterfaceFile 
    *         Whether the box is an interface file box or not
    *  @param list
    *         Action set
    *  @return Response table as a string
    */
   private String getRespTable(boolean bInterfaceFile, List list) {
   
      ModifyAction modifyAction = null;
      FileOpenAction fileOpenAction = null;
      String strFileName = null;
      String strName = null;
      ExtractAction extractAction = null;
      ExecuteAction executeAction = null;
      Object handActuatedAction = null;
      Object otherAction = null;
   
      StringBuffer buffer = new StringBuffer();
      buffer.append("                  Response Variables                 \n");
      buffer.append("=====================================================\n");
      buffer.append("      Name         OffSet        Associated File     \n");
      buffer.append("----------------  --------  -------------------------\n");
   
      for (int i = 0; i < list.size(); i++) {
         Object obj = list.get(i);
         if (obj instanceof FileOpenAction) {
            fileOpenAction = (FileOpenAction)obj;
            // As in the input table, a response variable is paired with the last file opened
            // before it in the action list.
            strFileName = fileOpenAction.getFileName();
         } else if (obj instanceof ExtractAction) {
            extractAction = (ExtractAction)obj;
            strName = extractAction.getNameLabel().getText();
         
            strName = chop(strName,16);   // Enforce a maximum length
         
            buffer.append(Format.sprintf(
               "%-16.16s",
               new Parameters(strName)));
            buffer.append("  ");
         
            // Get offset type
            if (bInterfaceFile == false) {
               String strType = extractAction.isAbsolute()==true ? "Absolute" : "Relative";
               buffer.append(Format.sprintf(
                  "%-8.8s",
                  new Parameters(strType)));
               buffer.append("  ");
            } else {
               buffer.append(Format.sprintf(
                  "%-8.8s",
                  new Parameters("--")));
               buffer.append("  ");
            }
         
            // Get file name (if any)
         
            if (bInterfaceFile == false) {
               String strFile = chop(strFileName,25);
               buffer.append(Format.sprintf(
                  "%-25.25s",
                  new Parameters(strFile)));
            } else {
               buffer.append(Format.sprintf(
                  "%-25.25s",
                  new Parameters("--")));
            }
         
            buffer.append('\n');
            
         } else if (obj instanceof ExecuteAction) {
            executeAction = (ExecuteAction)obj;
            // An ExecuteAction is listed as a response because the program's return code is
            // reported as a value. The file column names the executable followed by "return code".
            strName = executeAction.getName();
         
            strName = chop(strName,16);   // Enforce a maximum length
         
            buffer.append(Format.sprintf(
               "%-16.16s",
               new Parameters(strName)));
            buffer.append("  ");
         
            // Get offset type
            buffer.append(Format.sprintf(
               "%-8.8s",
               new Parameters("  ----  ")));
            buffer.append("  ");
         
            // Get file name (if any)
         
            String strFile = executeAction.getExeName()+" return code";
            strFile = chop(strFile,25);
            buffer.append(Format.sprintf(
               "%-25.25s",
               new Parameters(strFile)));
            buffer.append('\n');
         
         }  //  end if-else 
      }
   
      buffer.append("=====================================================\n");
      return buffer.toString();
   }

   /**
    *  Gets the header containing information about a single script or
    *  interface file box present in the script tree.
    *
    *  @param scriptbox 
    *         Current script or interface file box being reported on
    *  @return Script element header
    */
   private String getScriptElementHeader(VScriptBox scriptbox) {
   
      VScriptBox[] prevBoxes = null;
      VScriptBox[] nextBoxes = null;
      String strTemp = null;
   
      StringBuffer buffer = new StringBuffer();
   
      buffer.append("-----------------------------------------------------\n");
      buffer.append("-- Script Element:  ");
      buffer.append(getScriptUtil().getVScriptBoxName(scriptbox));
      buffer.append('\n');
      buffer.append("-----------------------------------------------------\n");
   
      prevBoxes = getScriptUtil().getPrevScriptBoxes(scriptbox);
   
      // The block is skipped when there are no previous elements (null or empty), so the header
      // then goes straight to the next elements.
      if (prevBoxes!=null && prevBoxes.length >= 1) {
         int nIndex = buffer.length();
         buffer.append("       Previous Script Element");
         if (prevBoxes!=null && prevBoxes.length > 1) {
            // Removing the leading space before appending 's' keeps the plural label the same 30
            // characters as the singular one, so the " : " lines up with the other labels in this
            // block.
            buffer.delete(nIndex,nIndex+1);
            buffer.append('s');
         }
         buffer.append(" : ");
         strTemp = prevBoxes[0]==null ? "Not Defined"
            : getScriptUtil().getVScriptBoxName(prevBoxes[0]);
         buffer.append(strTemp);
         buffer.append('\n');
      
         for (int i = 1; i < prevBoxes.length; i++) {
            // The 33 spaces equal the 30-character label plus " : ", so extra names line up under
            // the first name. A null entry prints "Not Defined" rather than failing.
            strTemp = prevBoxes[i]==null ? "                                 Not Defined"
               : "                                 "+getScriptUtil().getVScriptBoxName(prevBoxes[i]);
            buffer.append(strTemp);
            buffer.append('\n');
         
         }  //  end for 
      }
   
      nextBoxes = getScriptUtil().getNextScriptBoxes(scriptbox);
   
      if (nextBoxes!=null && nextBoxes.length >= 1) {
         // The same trick as the previous-element label: a space is removed and an 's' appended
         // when there are several next elements, keeping the label width fixed.
         int nIndex = buffer.length();
         buffer.append("           Next Script Element");
         if (nextBoxes!=null && nextBoxes.length > 1) {
            buffer.delete(nIndex,nIndex+1);
            buffer.append('s');
         }
         buffer.append(" : ");
         strTemp = nextBoxes[0]==null ? "Not Defined"
            : getScriptUtil().getVScriptBoxName(nextBoxes[0]);
         buffer.append(strTemp);
         buffer.append('\n');
      
         for (int i = 1; i < nextBoxes.length; i++) {
            strTemp = nextBoxes[i]==null ? "                                 Not Defined"
               : "                                 "+getScriptUtil().getVScriptBoxName(nextBoxes[i]);
            buffer.append(strTemp);
            buffer.append('\n');
         
         }  //  end for 
      }
      
      // Script boxes that are terminal boxes show no working directory line. Interface boxes
      // always show one.
      if (scriptbox instanceof ScriptBox) {
         // Script Boxes
         if (((ScriptBox)scriptbox).isStartTermBox()==false
            && ((ScriptBox)scriptbox).isEndTermBox()==false) {   //  Not if Terminal box
            buffer.append("             Working Directory : ");
            String strWorkDirectory = ((ScriptBox)scriptbox).getWorkDirectory();
            // A null or blank directory is reported as the current working directory.
            if (strWorkDirectory==null || strWorkDirectory.trim().length()==0) {
               buffer.append("Current Working Directory");
            } else {
               buffer.append(strWorkDirectory);
            }
            buffer.append('\n');
         }
      } else if (scriptbox instanceof InterfaceBox) {
         // Interface Boxes
         buffer.append("             Working Directory : ");
         String strWorkDirectory = ((InterfaceBox)scriptbox).getWorkDirectory();
         if (strWorkDirectory==null || strWorkDirectory.trim().length()==0) {
            buffer.append("Current Working Directory");
         } else {
            buffer.append(strWorkDirectory);
         }
         buffer.append('\n');
      }
   
      return buffer.toString();
   }

   /**
    *  Gets the instance of script utilities object for common methods or
    *  creates a new one if one does not exist.
    *
    *  @return Instance of script utilities object
    */
   private ScriptUtil getScriptUtil() {
      // The utility object is created lazily on first use and reused after that.
      if (scriptUtil == null) {
         scriptUtil = new ScriptUtil();
      }
      return scriptUtil;
   }

   /**
    *  Gets the textual script summary which contains some general information
    *  about the entire script file.
    *
    *  @param connectedBoxes 
    *         Connected boxes found after the recursive search in the script
    *         tree
    *  @param result
    *         Result of recursive search into string parts representing
    *         physical connections between the boxes
    *  @return Summary of entire script file as a string
    */
   private String getSummary(
      int[] connectedBoxes, int[][] result) {
   
      int nVarCount = 0;
      int nFileNameCount = 0;
   
      ScriptBoxModel scriptboxModel = getController().getScriptBoxModel();
   
      StringBuffer buffer = new StringBuffer();
      buffer.append("-----------------------------------------------------\n");
      buffer.append("-- Script Summary\n");
      buffer.append("-----------------------------------------------------\n");
      buffer.append("                        Status : ");
   
      // Connection status here is decided from the path result. The choice of report layout in
      // report() uses isFullyConnected on the connected box indices instead.
      boolean bFullyConnected = getScriptUtil().isConnected(
         scriptboxModel, result);
   
      if (bFullyConnected) {
         buffer.append("Connected");
      } else {
         buffer.append("Not Connected");
      }
      buffer.append('\n');
      buffer.append("          Script Element Count : ");
      buffer.append(scriptboxModel.size());
      buffer.append('\n');
   
      // Only boxes listed in connectedBoxes are counted, as selected by the flag passed as true.
      nVarCount = getScriptUtil().countModifyActions(
         true, getController().getScriptBoxModel(), connectedBoxes);
      buffer.append("          Input Variable Count : ");
      buffer.append(nVarCount);
      buffer.append('\n');
   
      nFileNameCount = getScriptUtil().countExtractActions(
         true, getController().getScriptBoxModel(), connectedBoxes);
      buffer.append("       Response Variable Count : ");
      buffer.append(nFileNameCount);
      buffer.append('\n');
   
      int nLocalCount = getScriptUtil().countTransferActions(
         true, getController().getScriptBoxModel(), connectedBoxes);
      buffer.append("          Local Variable Count : ");
      buffer.append(nLocalCount);
      buffer.append('\n');
   
      buffer.append("      Input File Name Expected : ");
      // An input file is expected whenever at least one input variable exists. Likewise, a
      // response file is expected when at least one response variable exists.
      buffer.append(nVarCount>0 ? "Yes" : "No");
      buffer.append('\n');
      buffer.append("   Response File Name Expected : ");
      buffer.append(nFileNameCount>0 ? "Yes" : "No");
      buffer.append('\n');
   
      buffer.append("                    * Warnings : ");
      buffer.append(getNumWarnings());
      buffer.append('\n');
      buffer.append("                      * Errors : ");
      buffer.append(getNumErrors());
      buffer.append('\n');
      buffer.append('\n');
      // The footnote refers to the warning and error sections that report() appends last.
      buffer.append(" * - See end of file for detailed messages\n");
   
      return buffer.toString();
   }

   /**
    *  Gets the textual representation of any warnings found in the script.
    *
    *  @param warnBuffer 
    *         String buffer that contains the warnings found in the script
    *  @return Textual representation of warnings as a string
    */
   private String getWarnings(String warnBuffer) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("-----------------------------------------------------\n");
      buffer.append("-- Warning Summary\n");
      buffer.append("-----------------------------------------------------\n");
      buffer.append(warnBuffer);
      return buffer.toString();
   }

   /**
    *  Generates the text of the script report.
    */
   public String report() {
   
      StringBuffer buffer = new StringBuffer();
      
      // Get data
      ScriptBoxModel scriptboxModel = getController().getScriptBoxModel();
      // Box 0 is the starting point for both the connected-box search and the path search.
      int[] connectedBoxes = getScriptUtil().getConnectedBoxes(
         scriptboxModel, scriptboxModel.getBoxAt(0));
      int[][] result = getScriptUtil().getConnectedPaths(
         scriptboxModel, scriptboxModel.getBoxAt(0));
      
      // Get errors
      File project = null;
      // Any failure to read the first project name, such as a missing or empty array, leaves
      // project as null, and the check still runs with a null project.
      try {
         project = new File(getController().getProjectName()[0]);
      } catch (Exception e) {
         project = null;
      }
      ScriptCheck checker = null;
      checker = new ScriptCheck(project, scriptboxModel);
      // The counts must be stored before getSummary runs, because the summary prints them through
      // getNumErrors and getNumWarnings.
      setNumErrors(checker.getNumErrors());
      setNumWarnings(checker.getNumWarnings());
      
      // Build report
      buffer.append(getHeader());
      buffer.append("\n\n");
      buffer.append(getSummary(connectedBoxes,result));
      buffer.append("\n\n");
      
      VScriptBox scriptbox = null;
      List list = null;
      Object obj = null;
      
      int nSize = scriptboxModel.size();
      // If connected, print describe boxes according to physical linkage
      if (getScriptUtil().isFullyConnected(
         scriptboxModel, connectedBoxes)) {
         // The connected box list is fetched again from box 0, and boxes are reported in that
         // order.
         connectedBoxes = getScriptUtil().getConnectedBoxes(
            scriptboxModel, scriptboxModel.getBoxAt(0));
         for (int i = 0; i < connectedBoxes.length; i++) {
            scriptbox = (VScriptBox)scriptboxModel.getBoxAt(connectedBoxes[i]);
            buffer.append(getScriptElementHeader(scriptbox));
            buffer.append("\n\n");
            if (scriptbox instanceof ScriptBox) {
               // Start and end terminal boxes get only their element header, with no variable or
               // program tables.
               if (((ScriptBox)scriptbox).isStartTermBox()==false
                  && ((ScriptBox)scriptbox).isEndTermBox()==false) {   //  Not if Terminal box
                  list = ((ScriptBox)scriptbox).getTreeModel().getAllActions();
                  buffer.append(getInputTable(false,list));
                  buffer.append("\n\n");
                  buffer.append(getAnalysisTable(list));
                  buffer.append("\n\n");
                  buffer.append(getRespTable(false,list));
                  buffer.append("\n\n");
               }
           } else if (scriptbox instanceof InterfaceBox) {
               // Interface boxes take inputs and responses from separate data lists, unlike script
               // boxes, whose single action list feeds all three tables.
               list = ((InterfaceBox)scriptbox).getDataModel().getInputData().getAllData();
               buffer.append(getInputTable(true,list));
               buffer.append("\n\n");
               buffer.append(getAnalysisTable(
                  ((InterfaceBox)scriptbox).getDataModel()));
               buffer.append("\n\n");
               list = ((InterfaceBox)scriptbox).getDataModel().getRespData()
                  .getAllData();
               buffer.append(getRespTable(true,list));
               buffer.append("\n\n");
            }
         }  //  end for
         // Otherwise, print describe boxes in group according to type
      } else {   //   Not fully connected
         // Without full connection, boxes are reported in model order. The first index and the
         // last index (nSize-1) are skipped, and no terminal-box check is made for the rest.
         for (int i = 1; i < nSize-1; i++) {
            scriptbox = (VScriptBox)scriptboxModel.getBoxAt(i);
            buffer.append(getScriptElementHeader(scriptbox));
            buffer.append("\n\n");
            if (scriptbox instanceof ScriptBox) {
               list = ((ScriptBox)scriptbox).getTreeModel().getAllActions();
               buffer.append(getInputTable(false,list));
               buffer.append("\n\n");
               buffer.append(getAnalysisTable(list));
               buffer.append("\n\n");
               buffer.append(getRespTable(false,list));
               buffer.append("\n\n");
         } else if (scriptbox instanceof InterfaceBox) {
            list = ((InterfaceBox)scriptbox).getDataModel().getInputData().getAllData();
            buffer.append(getInputTable(true,list));
            buffer.append("\n\n");
            buffer.append(getAnalysisTable(
               ((InterfaceBox)scriptbox).getDataModel()));
            buffer.append("\n\n");
               list = ((InterfaceBox)scriptbox).getDataModel().getRespData().getAllData();
            buffer.append(getRespTable(true,list));
            buffer.append("\n\n");
            }
         }
      }
      
      // Warnings come before errors, and both texts come from the same checker that supplied the
      // summary counts.
      buffer.append(getWarnings(checker.getWarnBuffer().toString()));
      buffer.append("\n\n");
      buffer.append(getErrors(checker.getErrBuffer().toString()));
      buffer.append('\n');
      return buffer.toString();
   }

   /**
    *  Sets the main application controller.
    *
    *  @param controller 
    *         New main application controller
    */
   private void setController(Controller controller) {
      this.controller = controller;
   }

   /**
    *  Sets the total number of errors in the current script.
    *
    *  @param nNumErrors 
    *         New total number of errors
    */
   private void setNumErrors(int nNumErrors) {
      this.nNumErrors = nNumErrors;
   }

   /**
    *  Sets the total number of warnings in the current script.
    *
    *  @param nNumWarnings 
    *         New total number of warnings
    */
   private void setNumWarnings(int nNumWarnings) {
      this.nNumWarnings = nNumWarnings;
   }
}
