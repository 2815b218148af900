/*
 * Builds a text report of the current script with ScriptReport and shows it in an InfoDialog. The
 * dialog is given the close, save and print option set and the controller's current directory. The
 * action is enabled only while a script is open.
 */
package vdoc.vscript.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.ScriptStatusBar;
import vdoc.vscript.util.ScriptReport;

/**
 * The action to show a script report.
 */
public class ReportAction extends VScriptAction {

    /**
     * Constructor for the action.
     * @param name - as it appears in the GUI.
     * @param controller - the controller.
     */
    public ReportAction(String name, Controller controller) {
        String smallIconName = InterUtil.getIconName("ReportS");
        String largeIconName = InterUtil.getIconName("ReportL");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallIconName)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconName)));
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
        putValue(Action.LONG_DESCRIPTION, InterUtil.getVscriptString("Generate_report_summary_for_the_current_script_file"));
        setController(controller);
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // The report text is produced in full by report() before the dialog is created, so a
            // failure there means no dialog appears and the exception goes to handleException.
            ScriptReport report = new ScriptReport(getController());
            // CLOSE_SAVE_PRINT selects the dialog's button set; the current directory is passed
            // along with the report text.
            InfoDialog info = new InfoDialog(
                                  Controller.getVScriptGUI(),
                                  Controller.getCurrentDir(),
                                  InfoDialog.CLOSE_SAVE_PRINT,
                                  InterUtil.getVscriptString("VisualScript_Report"),
                                  report.report());
            info.setVisible(true);
        } catch (Exception e) {
            handleException(e);
        }
        getController();
        Controller.getVScriptGUI().getScriptStatusBar().setStatusLabel(
            ScriptStatusBar.READY);
    }

    /**
     * Determines if component is to be enabled.
     */
    public void updateState() {
        // Needs an open script, since the report is built from the controller's current script.
        if (!getController().isOpen())
            setEnabled(false);
        else setEnabled(true);
    }
 }
