package vdoc.vscript.actions;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.dialogs.excel.ExcelDialog;
import vdoc.project.ExcelModel;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.util.ScriptUtil;

/**
 * Builds an Excel interface model from the modify and extract actions along the start-to-stop path
 * and shows the Excel dialog for it.
 */
public class Excel extends VScriptAction {

  /**
   * Generate Excel template file.
   */
  public Excel(String text, Controller controller) {

    URL url;
    String large_icon_name, small_icon_name;

    small_icon_name = InterUtil.getIconName("ExcelS");
    large_icon_name = InterUtil.getIconName("ExcelL");

    url = getClass().getResource(small_icon_name);
    putValue(SMALL_ICON, new ImageIcon(url));
    url = getClass().getResource(large_icon_name);
    putValue("LargeIcon", new ImageIcon(url));

    putValue(Action.NAME, text);
    putValue(Action.SHORT_DESCRIPTION, text);
    putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Create_VisualDOC-Excel_interface"));

    setController(controller);

  }

  /**
   * Perform the Excel action.
   */
  public void actionPerformed(ActionEvent e) {

    try {

      ExcelModel  excelModel = getExcelModel();
      // A null model means the path check failed and the user was already warned, so no dialog is
      // shown.
      if (excelModel == null) {
        return;
      }

      ExcelDialog excelDlg = new ExcelDialog(Controller.getVScriptGUI(),
        excelModel, getController().getCurrentDir(), null);
      excelDlg.setVisible(true);
      // The dialog may leave the directory null; the controller keeps its previous directory in
      // that case.
      if (excelDlg.getCurrentDir() != null) {
        getController().setCurrentDir(excelDlg.getCurrentDir());
      }

    } catch (Exception ex) {
      handleException(ex);
    }

    getController();
    // Always runs, including after an early return from the null-model branch only if that branch
    // is reached inside the try, so a return there skips this reset.
    Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(ScriptStatusBar.READY);

  }

  /**
   * Update the state of Excel action to enable or disable
   */
  public void updateState() {

    // check if a script access exists and is open
    if (getController().isOpen()) {
      setEnabled(true);
    }
    else {
      setEnabled(false);
    }

  }


  /**
   * Returns null when the boxes reachable from box 0 do not form a continuous path; otherwise
   * collects variable names ordered by line number.
   */
  private ExcelModel getExcelModel() {

    ScriptBoxModel scriptBoxModel = null;
    ScriptUtil     scriptUtil = null;
    Object         currentObj = null;

    int[][] paths = null;

    List actionList = null;
    int[]  connectedBoxes = null;

    scriptBoxModel = getController().getScriptBoxModel();
    scriptUtil = new ScriptUtil();

    /* Get the paths from the VisualScript */
    paths = scriptUtil.getConnectedPaths(scriptBoxModel, scriptBoxModel.getBoxAt(0));

    /* Maps of line numbers to external VScript variable names for modify
     * and extract.
     */
    SortedMap modifyMap  = new TreeMap();
    // TreeMap keys are line numbers, so values come out sorted by line; a repeated line number
    // overwrites the earlier name.
    SortedMap extractMap = new TreeMap();
    /* Line numbers for Excel lists - may be different from input line numbers. */
    int modLineNum = 0, extLineNum = 0;

    // Paths are computed from box 0, which this code treats as the start box.
    boolean isContinuous = scriptUtil.isConnected(scriptBoxModel, paths);
    if (!isContinuous) {
      JOptionPane.showMessageDialog(Controller.getVScriptGUI(),
         InterUtil.getVscriptString("Excel_Continuous_Start_Stop_Path_Message"),
         InterUtil.getVscriptString("Warning_Message"),
         JOptionPane.WARNING_MESSAGE);
      return null;
    }
    else {

      // Iterate through VScript actions that follows the start node.
      connectedBoxes = scriptUtil.getConnectedBoxes(scriptBoxModel,
                            scriptBoxModel.getBoxAt(0)); // 0 - start box index

      for (int item=0; item<connectedBoxes.length; item++) {

        VScriptBox  subjectBox = scriptBoxModel.getBoxAt(connectedBoxes[item]);
        actionList = null;
        if (subjectBox instanceof ScriptBox) {
          // Only script boxes and interface boxes contribute variables; any other box type leaves
          // the list null and is skipped.
          actionList = ((ScriptBox) subjectBox).getTreeModel().getAllActions();
        }
        else if (subjectBox instanceof InterfaceBox) {
          InterfaceBox interfaceBox = (InterfaceBox) subjectBox;
          // Merge modify and extract lists for interface box
          actionList = interfaceBox.getDataModel().getInputData().getAllData();
          // Response data is appended to the input data list, so both modify and extract entries
          // from an interface box pass through the same filter below.
          actionList.addAll(interfaceBox.getDataModel().getRespData().getAllData());
        }
        // Add the actions found
        if (actionList != null) {

          for (int actIndex=0; actIndex < actionList.size(); actIndex++) {
            // only modify and extract actions are listed
            if (actionList.get(actIndex) instanceof ModifyAction) {

              int lineStart;

              ModifyAction mod = (ModifyAction) actionList.get(actIndex);
              lineStart = mod.getInputLineNum();
              // fall back to the running count when no line number is known
              if (lineStart == -1 ||
                  !mod.isLineNumSet()) {
                // The running count is used as the line when none is set; for example, after three
                // earlier modify lines an unnumbered entry goes to line 3.
                lineStart = modLineNum;
              }
              if (mod.isArray()) {
                // 1. need a multiple line entries for an array
                // 2. need to add array index
                for (int aSize = 0; aSize<mod.getArrayLength(); aSize++) {
                  // Add variable name and an index
                  StringBuffer buf = new StringBuffer();
                  buf.append(mod.getName());
                  buf.append('_');
                  buf.append(aSize);
                  // Each array element takes its own consecutive line: an array "x" of length 3
                  // starting at line 5 fills lines 5, 6, 7 as x_0, x_1, x_2.
                  modifyMap.put( new Integer(lineStart + aSize), buf.toString());
                  // The running count advances once per line written, whether or not the line
                  // number came from the action.
                  modLineNum++;
                }
              } else {
                // Add a single line and name
                modifyMap.put( new Integer(lineStart), mod.getName());
                modLineNum++;
              }
            }
            else if (actionList.get(actIndex) instanceof ExtractAction) {

              int lineStart;

              ExtractAction ext = (ExtractAction) actionList.get(actIndex);
              lineStart = ext.getOutputLineNum();
              // fall back to the running count when no line number is known
              if (lineStart == -1 ||
                  !ext.isLineNumSet()) {
                // Extract lines use their own counter, independent of the modify counter.
                lineStart = extLineNum;
              }
              if (ext.isArray()) {
                // 1. need a multiple line entries for an array
                // 2. need to add array index
                for (int aSize = 0; aSize<ext.getArrayLength(); aSize++) {
                  // Add variable name and an index
                  StringBuffer buf = new StringBuffer();
                  buf.append(ext.getName());
                  buf.append('_');
                  buf.append(aSize);
                  extractMap.put( new Integer(lineStart + aSize), buf.toString());
                  extLineNum++;
                }
              } else {
                // Add a single line and name
                extractMap.put( new Integer(lineStart), ext.getName());
                extLineNum++;
              }
            }
          }
        }
      } // end of for loop

      // Create a list of variables
      ArrayList mods = new ArrayList(modifyMap.values());
      ArrayList exts = new ArrayList(extractMap.values());

      // Only the ordered names are passed on; the line numbers used for sorting are dropped.
      return new ExcelModel(Controller.getVScriptGUI(), mods, exts);
    }

  }


}
