/*
 * Modal dialog for the advanced run options of a task: command-line arguments, the input and
 * output exchange file names, and a user-link flag. When it is opened on a DesignControlData it
 * also offers an approximate-analysis choice with a task list and a set of remote-run connection
 * settings. Each constructor stores the caller's control data, wraps it in a new ExeControlData,
 * builds the lazily created Swing components and loads the ExeControlData values into them. A
 * single IvjEventHandler routes button presses and bound property changes: edits flow into
 * ExeControlData, and related controls are enabled or disabled to match. Within this class only
 * the OK path writes values back into the original control data, after which the dialog is
 * disposed and getExitType reports which button ended it.
 */
package vdoc.dialogs.createruntask;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.exceptions.NtvDBLockException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.jni.NtvRmtRun;
import vdoc.project.DGOControlData;
import vdoc.project.DesignControlData;
import vdoc.project.TaskInfo;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.BoundJRadioButton;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.VdocEnv;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.NtvTask;

/**
 * Dialog for advanced task creation options.
 */
public class AdvanchedDialog extends JDialog implements DialogConstants
{
    // Exit types.
    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 2;
    /**
     * Starts at 2, the value of CANCEL_BUTTON, so a dialog closed with Cancel or the window's
     * close box reports a cancel; only oKButtonActionPerformed changes it to OK_BUTTON.
     */
    private int nExitType = 2;

    // Set the default directory to take user input files.
    private String currentDir = null;

    // Control data that is to be edited.
    private Object origControlData = null;

    // Analysis execution data.
    private ExeControlData exeControlData = null;

    /**
     * The constructors disable this button when no help broker exists or when wiring help throws;
     * otherwise it opens the help topic for this dialog.
     */
    private JButton helpButton = null;

    // Check box for user defined links.  Shared by all types of tasks.
    private BoundJCheckBox usrLinkCheckBox = null;

    // Approximate analysis features.
    private BoundJCheckBox approxAnaCheckBox = null;
    /**
     * Holds one row per entry of taskIDs, added in the same order, so a selected row index is also
     * an index into taskIDs.
     */
    private JComboBox selectTaskComboBox = null;

    //remote run features
    private JLabel ivjConnectionLabel = null;
    private BoundJRadioButton ivjSSHRadioButton = null;
    private BoundJRadioButton ivjRSHRadioButton = null;
    /**
     * Pairs the SSH and RSH radio buttons so that selecting one deselects the other.
     */
    private ButtonGroup connectButtonGroup = null;
    private JLabel ivjUserNameLabel = null;
    private BoundJTextField ivjUserNameTextField = null;
    private JLabel ivjHostNameLabel = null;
    private BoundJTextField ivjHostNameTextField = null;
    private JLabel ivjRemoteDirLabel = null;
    private BoundJTextField ivjRemoteDirTextField = null;
    /**
     * Its selected state drives the enabled state of every remote-run label, field, radio button
     * and of the Advanced and Test buttons, through the handler's "selected" branch.
     */
    private BoundJCheckBox ivjRmtRunCheckBox = null;
    private JButton ivjAdvancedButton = null;
    private JButton ivjTestButton = null;

    // Main dialog components.
    private JPanel ivjJDialogContentPane = null;
    private JPanel ivjButtonPanel = null;
    private JButton ivjCancelButton = null;
    private JButton ivjDVarBrowseButton = null;
    private JLabel ivjDVarLabel = null;
    private BoundJTextField ivjDVarTextField = null;
    private JButton ivjOKButton = null;
    private JButton ivjRespBrowseButton = null;
    private JLabel ivjRespLabel = null;
    private BoundJTextField ivjRespTextField = null;
    private JPanel ivjBrowseButtonPanel = null;
    private java.awt.GridLayout ivjBrowseButtonPanelGridLayout = null;
    private JPanel ivjLablePanel = null;
    private java.awt.GridLayout ivjLablePanelGridLayout = null;
    private JPanel ivjCheckBoxPanel = null;
    private java.awt.BorderLayout ivjCheckBoxPanelBorderLayout = null;
    private JPanel ivjMainNorthPanel = null;
    private JPanel ivjMainCenterPanel = null;
    private JPanel ivjTextFieldPanel = null;
    private java.awt.GridLayout ivjTextFieldPanelGridLayout = null;
    private java.awt.BorderLayout ivjMainNorthPanelBorderLayout = null;
    /**
     * Empty spacer panel; see getBlackPanel for why the browse column needs it.
     */
    private JPanel ivjBlackPanel = null;
    private JLabel ivjCmdLineLabel = null;
    private BoundJTextField ivjCmdLineTextField = null;

    private java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
    /**
     * One handler instance serves every listener registered in initConnections and tells events
     * apart by their source component.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Run-task IDs in combo-box row order; filled only by setSelectTaskComboBoxContents, which
     * only the DesignControlData constructor calls, so it stays null in a dialog built from
     * DGOControlData.
     */
    private int[] taskIDs;

    /**
     * Count of available run tasks; while it is 0 the approximate-analysis check box is kept
     * disabled no matter what the user-link box shows.
     */
    private int nTask = 0;

    // Set dialog global properties.
    static {
        // We really don't want the accept (enter) key activating anything...
        JTextField tField = new JTextField();
        // Runs once when the class loads; the throwaway field exists only to reach its keymap,
        // from which the plain Enter binding is removed.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        tField.getKeymap().removeKeyStrokeBinding(ks);
    }

    /**
     * Standard application code:
     * Initialize the values of the dialog, set up the size
     * and display properties of the different components.
     */
    public AdvanchedDialog(Frame owner, String dir, DesignControlData control)
    {
        // Constructor for design tasks, which shows the full dialog: exchange files, the
        // approximate-analysis box and task list, and the remote-run panel.
        super(owner);

        // Order matters here: the task list is filled first because setExeControlData selects a
        // row by searching taskIDs, and the original data is stored before setExeControlData
        // because that method checks its type to decide which values to load.
        try
        {
            // Fill the approximate analysis task list.
            setSelectTaskComboBoxContents();


            // Set dialog data members.
            setCurrentDir(dir);
            setOrigControlData(control);

            // Set execution control data.
            setExeControlData(new ExeControlData(control));

            // Initialize the location and size of all components.
            initialize();

            // Resize the dialog to fit all of the components.
            // Note: The text is removed temporarily so that long entries
            // do not affect the packed size.
            String dvarText = getDVarTextField().getText();
            String respText = getRespTextField().getText();
            String cmdArgsText = getCmdLineTextField().getText();

            // Blank out text.
            getDVarTextField().setText(null);
            // With the text removed, the packed width comes from the 15-column fields and the
            // labels; a 120-character path left in place would otherwise make the whole dialog
            // that wide.
            getRespTextField().setText(null);
            getCmdLineTextField().setText(null);

            // Repack and resize.
            pack();

            // Set saved text.
            getDVarTextField().setText(dvarText);
            getRespTextField().setText(respText);
            getCmdLineTextField().setText(cmdArgsText);

            // Set default components
            getRootPane().setDefaultButton(getOKButton());

            // Now place the dialog in the center of the owning frame.
            WindowUtil.centerWindow((JFrame)owner, this);

            // Set helpset stuff.
            try {
                // The root pane and the help button are tied to the same help key; if there is no
                // broker, or any of these calls throws, only the help button is disabled and the
                // dialog still opens.
                if (VDocHelpSet.vdocHelpBroker != null)
                {
                    String s = InterUtil.getHelpKey("CreateTaskAdvancedDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), s, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(this.getHelpButton(), s, null);
                } else {
                    this.getHelpButton().setEnabled(false);
                }
            }
            catch(Exception e) {
                this.getHelpButton().setEnabled(false);
            }
        }
        catch (Exception e) {
            // Any failure while building goes to handleException and the constructor still
            // returns, including a ClassCastException from centering when the owner is a Frame
            // that is not a JFrame.
            handleException(e);
        }
    }

    /**
     * Constructor for gradient (DGO) control data. It shows only the command line, the two
     * exchange files and the user-link box; the task list is never filled, and the fields are not
     * blanked before pack, so the packed width can grow with the loaded file names.
     */
    public AdvanchedDialog(Frame owner, String dir, DGOControlData control)
    {
        super(owner);

        try
        {
            // Set dialog data members.
            setCurrentDir(dir);
            // Stored before setExeControlData so that its DesignControlData check is false and
            // only the four shared values are loaded.
            setOrigControlData(control);

            // Set execution control data.
            setExeControlData(new ExeControlData(control));

            // Initialize the location and size of all components.
            initialize();

            // Repack and resize.
            pack();
            // Set default components
            getRootPane().setDefaultButton(getOKButton());

            // Now place the dialog in the center of the owning frame.
            WindowUtil.centerWindow((JFrame)owner, this);

            // Set helpset stuff.
            try {
                // Same help wiring as the design constructor: without a broker, or on any
                // exception, the help button is disabled.
                if (VDocHelpSet.vdocHelpBroker != null)
                {
                    String s = InterUtil.getHelpKey("CreateTaskAdvancedDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), s, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(this.getHelpButton(), s, null);
                } else {
                    this.getHelpButton().setEnabled(false);
                }
            }
            catch(Exception e) {
                this.getHelpButton().setEnabled(false);
            }
        }
        catch (Exception e) {
            // Failures are reported through handleException and construction returns normally.
            handleException(e);
        }
    }

    /**
     * Bring up a file browse dialog.
     */
    private void browseButtonActionPerformed(ActionEvent event,
                                             JTextField textField)
    {
        // Makeup a new file chooser dialog (files only).
        VdocFileDialogBox chooser = new VdocFileDialogBox(0,
                                                          InterUtil.getVdocString("Select_VisualDOC_Exchange_File"),
                                                          new java.io.File(getCurrentDir()));

        // Show the file dialog (user can select file here).
        int result = chooser.showDialog(this, InterUtil.getVdocString("Select"));

        // Get the selected file.
        File selectedFile = chooser.getSelectedFile();

        // The chooser opens in currentDir; a result of 1 or no selection leaves the field
        // unchanged, otherwise the selected file's full path replaces the field's text.
        if (result != 1 && selectedFile != null) {
            textField.setText(selectedFile.getPath());
        }
    }

    /**
     * (ActionListener: actionPerformed)
     */
    private void connEtoC1(ActionEvent e) {
        try
        {
            // Runs before connEtoM2 for the same OK event, so the values are written back and the
            // exit type set before the dialog is disposed.
            oKButtonActionPerformed(e);
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (ActionListener: actionPerformed)
     */
    private void connEtoC2(ActionEvent e) {
        try
        {
            // Both browse buttons share browseButtonActionPerformed; only the text field that
            // receives the chosen path differs.
            browseButtonActionPerformed(e, getDVarTextField());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (ActionListener: actionPerformed)
     */
    private void connEtoC3(ActionEvent e) {
        try
        {
            // Response exchange file browse; the chosen path goes into the output-file field.
            browseButtonActionPerformed(e, getRespTextField());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (ActionListener: actionPerformed)
     */
    private void connEtoM1(ActionEvent e) {
        try
        {
            // Cancel path: the dialog is disposed without touching the exit type or the original
            // control data.
            dispose();
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (ActionListener: actionPerformed)
     */
    private void connEtoM2(ActionEvent e) {
        try
        {
            // OK path, second step: disposes the dialog after connEtoC1 has written the values
            // back.
            dispose();
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setSource  <----> dVarTextField.text)
     */
    private void connPtoP1SetSource() {
        // Set-source methods copy a component value into ExeControlData and the matching
        // set-target methods copy the other way; the handler calls set-source after user edits,
        // while setExeControlData and initConnections call set-target to load values. Each does
        // nothing while exeControlData is null.
        try
        {
            if (getExeControlData() != null)
                getExeControlData().setExeInFile(getDVarTextField().getText());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setTarget  <----> exeControlData.exeInFile)
     * Use the exeInFile ExeControl field to set the exchange file name for the
     * file browse field.
     */
    private void connPtoP1SetTarget() {
        // Loads the stored input exchange file name into its text field.
        try
        {
            if (getExeControlData() != null)
                getDVarTextField().setText(getExeControlData().getExeInFile());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setSource  <----> respTextField.text)
     */
    private void connPtoP2SetSource() {
        try
        {
            // Output exchange file name from the field into ExeControlData.
            if (getExeControlData() != null)
                getExeControlData().setExeOutFile(getRespTextField().getText());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setTarget  <----> exeControlData.exeOutFile)
     * Use the exeOutFile ExeControl field to set the exchange file name for the
     * file browse field.
     */
    private void connPtoP2SetTarget() {
        try
        {
            // Loads the stored output exchange file name into its text field.
            if (getExeControlData() != null)
                getRespTextField().setText(getExeControlData().getExeOutFile());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setSource  <----> cmdLineTextField.text)
     */
    private void connPtoP3SetSource() {
        try
        {
            // Command-line arguments from the field into ExeControlData.
            if (getExeControlData() != null)
                getExeControlData().setExeCmdArgs(getCmdLineTextField().getText());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setTarget  <----> exeControlData.exeCmdArgs)
     */
    private void connPtoP3SetTarget() {
        try
        {
            // Loads the stored command-line arguments into their text field.
            if (getExeControlData() != null)
                getCmdLineTextField().setText(getExeControlData().getExeCmdArgs());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setSource  <----> usrLinkCheckBox.selected)
     */
    private void connPtoP4SetSource() {
        try
        {
            if (getExeControlData() != null)
            {
                // For a DGOControlData dialog this is the only check box, and its value later
                // becomes the user gradient link on OK.
                getExeControlData().setUsrLink(getUsrLinkCheckBox().isSelected());
            }
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (BoundCheckBox: setSource  <----> approxAnaCheckBox.selected)
     */
    private void connPtoP5SetSource() {
        try
        {
            if (getExeControlData() != null)
            {
               // Copies the approximate-analysis choice; the handler separately enables the task
               // box to match.
               getExeControlData().setApproxAna(getApproxAnaCheckBox().isSelected());
            }

        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (ComboBox: SetSource <----> selectTaskComboBox.selectedIndex)
     */
    private void connPtoP6SetSource() {
        try
        {
            if (getExeControlData() != null)
            {
                // The selected row indexes straight into taskIDs; with taskIDs {4, 7, 9}, choosing
                // the second row stores approximate task 7.
                getExeControlData().setApproxID(taskIDs[getSelectTaskComboBox().getSelectedIndex()]);

            }
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (PropertyChange: setTarget  <----> exeControlData.usrLink)
     */
    private void connPtoP4SetTarget() {
        try
        {
            if (getExeControlData() != null)
                getUsrLinkCheckBox().setSelected(getExeControlData().isUsrLink());
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (BoundCheckBox: setTarget  <----> approxAnaCheckBox.selected)
     */
    private void connPtoP5SetTarget() {
        try
        {
            if (getExeControlData() != null)
            {
                // Loads the stored approximate-analysis flag; the toggles in initConnections and
                // setExeControlData are what make the dependent controls follow it.
                getApproxAnaCheckBox().setSelected(getExeControlData().isApproxAna());
            }

        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * (ComboBox: SetTarget  <----> selectTaskComboBox.selectedIndex)
     */
    private void connPtoP6SetTarget() {
        try
        {
            if (getExeControlData() != null)
            {
                //Getting the approximate analysis task
                int index = 0;
                // Linear search for the stored ID, which needs taskIDs to be filled already; if
                // the ID is absent the index stays 0 and the first row is chosen. With taskIDs {4,
                // 7, 9}, an approxID of 9 selects row 2 and an approxID of 5 selects row 0.
                int temp = getExeControlData().getApproxID();
                for(int i = 0; i < taskIDs.length; i++)
                {
                    if(taskIDs[i] == temp)
                    {
                        index = i;
                        break;
                    }
                }

                //Setting the approximate analysis task name to the approximate analysis task combo box
                getSelectTaskComboBox().setSelectedIndex(index);
                }
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Return the blackPanel property value.  This is just a dummy to fit the
     * browse buttons.
     */
    private JPanel getBlackPanel() {
        // Layout-less empty panel that fills the first cell of the three-row browse column, beside
        // the command-line field, so the two Browse buttons sit beside the input and output file
        // rows.
        if (ivjBlackPanel == null) {
            try {
                ivjBlackPanel = new JPanel();
                ivjBlackPanel.setLayout(null);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBlackPanel;
    }

    /**
     * Return the usrLinkCheckBox property value.
     */
    private BoundJCheckBox getUsrLinkCheckBox() {
        if (usrLinkCheckBox == null) {
            try {
                usrLinkCheckBox = new BoundJCheckBox();
                // Shared by both dialog variants; getMainNorthPanel or getCheckBoxPanel places it
                // depending on the control data type.
                usrLinkCheckBox.setText(InterUtil.getVdocString("UserLink"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return usrLinkCheckBox;
    }


        /**
         * Return the approxAnaCheckBox property value.
         */
        private BoundJCheckBox getApproxAnaCheckBox() {

            if (approxAnaCheckBox == null) {
                try {
                    approxAnaCheckBox = new BoundJCheckBox();
                    // Shown only in the design variant, inside the check-box panel above the task
                    // list.
                    approxAnaCheckBox.setText(InterUtil.getVdocString("ApproxAna"));

                } catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }

            return approxAnaCheckBox;
        }

        /**
         * Return the selectTaskComboBox property value.
         */
        private JComboBox getSelectTaskComboBox() {
            if (selectTaskComboBox == null) {
                try {
                    selectTaskComboBox = new JComboBox();

                    // Shows up to six tasks in the drop-down before it scrolls.
                    selectTaskComboBox.setMaximumRowCount(6);
                } catch (Throwable ivjExc) {
                     handleException(ivjExc);
                }
            }

            return selectTaskComboBox;
        }

        /**
         * Fill the selectTaskComboBox with the available run tasks.
         */
        private void setSelectTaskComboBoxContents() {
            // Queries the run tasks and builds the combo-box rows; an NtvDBLockException stops
            // this silently, leaving whatever rows were added, while any other exception goes to
            // handleException.
            try {
                TaskInfo taskInfo;

                NtvTask ntv = new NtvTask();

                //Getting the run tasks from the project file
                taskIDs = ntv.getRunTasks(3);
                // nTask records how many IDs came back; initConnections and the handler read it to
                // keep the approximate-analysis box disabled when it is 0.
                nTask = taskIDs.length;

                // With no tasks a single placeholder row is shown and the box is disabled; the
                // placeholder is the only row, so no task ID can be chosen.
                if (taskIDs == null || taskIDs.length == 0) {
                    getSelectTaskComboBox().addItem(InterUtil.getVdocString("No_Available_Tasks_for_Loading_ListItem"));
                    getSelectTaskComboBox().setEnabled(false);
                    return;
                }

                // Each row is a TaskInfo built from one ID and the same NtvTask, in taskIDs order,
                // which keeps row i matched to taskIDs[i].
                for (int i = 0; i < taskIDs.length; ++i) {
                    taskInfo = new TaskInfo(taskIDs[i], ntv);
                    getSelectTaskComboBox().addItem(taskInfo);
                }

                //Selecting the first task as the default task
                int temp = 0;

                try {
                    // Row 0 is only the starting choice; setExeControlData later selects the row
                    // of the stored approximate task ID when it is found.
                    getSelectTaskComboBox().setSelectedIndex(temp);
                }
                catch (Exception ex) {
                    getSelectTaskComboBox().setSelectedIndex(0);
                }
                // Fixes the preferred width at 300 pixels while keeping the box's own preferred
                // height, so the length of task names does not set the panel width.
                getSelectTaskComboBox().setPreferredSize(new Dimension(300, getSelectTaskComboBox().getPreferredSize().height));
            }
            catch (NtvDBLockException noMsg) {
            }
            catch (Exception e) {
                handleException(e);
            }
        }

    /**
     * Return the RmtRunCheckBox property value.
     */
    private BoundJCheckBox getRmtRunCheckBox() {
        if (ivjRmtRunCheckBox == null) {
            try {
                ivjRmtRunCheckBox = new BoundJCheckBox();
                ivjRmtRunCheckBox.setText(InterUtil.getVdocString("Run_on_remote_machine"));
                // Height matched to the user-name field so this check box row is as tall as the
                // remote-run text rows.
                ivjRmtRunCheckBox.setPreferredSize(new Dimension(ivjRmtRunCheckBox.getPreferredSize().width, getUserNameTextField().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRmtRunCheckBox;
    }

    /**
     * Return the browseButtonPanel property value.
     */
    private JPanel getBrowseButtonPanel() {
        if (ivjBrowseButtonPanel == null) {
            try {
                ivjBrowseButtonPanel = new JPanel();
                // Three stacked cells: the spacer, then the input-file and output-file Browse
                // buttons.
                ivjBrowseButtonPanel.setLayout(getBrowseButtonPanelGridLayout());
                ivjBrowseButtonPanel.add(getBlackPanel());
                ivjBrowseButtonPanel.add(getDVarBrowseButton());
                ivjBrowseButtonPanel.add(getRespBrowseButton());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBrowseButtonPanel;
    }

    /**
     * Return the browseButtonPanelGridLayout property value.
     */
    private java.awt.GridLayout getBrowseButtonPanelGridLayout() {
        java.awt.GridLayout ivjBrowseButtonPanelGridLayout = null;
        try {
            // A new three-row layout with a 5-pixel gap is built on each call; the label and text
            // field columns use the same grid so the three columns line up row by row.
            ivjBrowseButtonPanelGridLayout = new java.awt.GridLayout(3, 1);
            ivjBrowseButtonPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjBrowseButtonPanelGridLayout;
    }

    /**
     * Return the buttonPanel property value.
     */
    private JPanel getButtonPanel() {
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new JPanel();
                // Alignment 2 is FlowLayout.RIGHT, so OK, Cancel and Help sit at the right edge in
                // that order.
                ivjButtonPanel.setLayout(new java.awt.FlowLayout(2));
                ivjButtonPanel.add(getOKButton());
                ivjButtonPanel.add(getCancelButton());
                ivjButtonPanel.add(getHelpButton());

            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjButtonPanel;
    }

    /**
     * Return the cancelButton property value.
     */
    private JButton getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new JButton();
                // Cancel only disposes the dialog; nExitType keeps its starting value of
                // CANCEL_BUTTON.
                ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }

        /**
         * Return the helpButton property value.
         */
        private JButton getHelpButton() {
            if (helpButton == null) {
                try {
                    helpButton = new JButton();
                    // The constructors may disable this button again, depending on the help
                    // broker.
                    helpButton.setText(InterUtil.getVdocString("Help"));
                } catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }
            return helpButton;
        }

    /**
     * Return the cmdLineLabel property value.
     */
    private JLabel getCmdLineLabel() {
        if (ivjCmdLineLabel == null) {
            try {
                ivjCmdLineLabel = new JLabel();
                ivjCmdLineLabel.setHorizontalAlignment(JLabel.RIGHT);
                // First row of the label column, matching the command-line field in the first row
                // of the text field column.
                ivjCmdLineLabel.setText(InterUtil.getVdocString("Command_Line_Args"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCmdLineLabel;
    }

    /**
     * Return the cmdLineTextField property value.
     */
    private BoundJTextField getCmdLineTextField() {
        if (ivjCmdLineTextField == null) {
            try {
                ivjCmdLineTextField = new BoundJTextField();
                // Fifteen columns sets the field's preferred width, which pack uses once the text
                // has been blanked.
                ivjCmdLineTextField.setColumns(15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCmdLineTextField;
    }

    /**
     * Return the dVarBrowseButton property value.
     */
    private JButton getDVarBrowseButton() {
        if (ivjDVarBrowseButton == null) {
            try {
                ivjDVarBrowseButton = new JButton();
                ivjDVarBrowseButton.setText(InterUtil.getVdocString("Browse..."));
                // Button height set to the command-line field's preferred height so the browse
                // column's rows match the text rows.
                ivjDVarBrowseButton.setPreferredSize(new Dimension(ivjDVarBrowseButton.getPreferredSize().width, getCmdLineTextField().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDVarBrowseButton;
    }

    /**
     * Return the dVarLabel property value.
     */
    private JLabel getDVarLabel() {
        if (ivjDVarLabel == null) {
            try {
                ivjDVarLabel = new JLabel();
                ivjDVarLabel.setHorizontalAlignment(JLabel.RIGHT);
                // Second row of the label column, matching the input exchange file field.
                ivjDVarLabel.setText(InterUtil.getVdocString("DVar_Exchange_File"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDVarLabel;
    }


    /**
     * Return the UserNameLabel property value.
     */
    private JLabel getUserNameLabel() {
        if (ivjUserNameLabel == null) {
            try {
                ivjUserNameLabel = new JLabel();
                ivjUserNameLabel.setHorizontalAlignment(JLabel.RIGHT);
                // Enabled only while the remote-run check box is selected.
                ivjUserNameLabel.setText(InterUtil.getVdocString("Remote_user_name"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjUserNameLabel;
    }

    /**
     * Return the HostNameLabel property value.
     */
    private JLabel getHostNameLabel() {
        if (ivjHostNameLabel == null) {
            try {
                ivjHostNameLabel = new JLabel();
                ivjHostNameLabel.setHorizontalAlignment(JLabel.RIGHT);
                ivjHostNameLabel.setText(InterUtil.getVdocString("Remote_host_name"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjHostNameLabel;
    }
    /**
     * Return the RemoteDirLabel property value.
     */
    private JLabel getRemoteDirLabel() {
        if (ivjRemoteDirLabel == null) {
            try {
                ivjRemoteDirLabel = new JLabel();
                ivjRemoteDirLabel.setHorizontalAlignment(JLabel.RIGHT);
                ivjRemoteDirLabel.setText(InterUtil.getVdocString("Remote_work_directory"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRemoteDirLabel;
    }



    /**
     * Return the dVarTextField property value.
     */
    private BoundJTextField getDVarTextField() {
        if (ivjDVarTextField == null) {
            try {
                ivjDVarTextField = new BoundJTextField();
                // Its text becomes the input exchange file name: set into ExeControlData on each
                // text change and into the original control data on OK.
                ivjDVarTextField.setColumns(15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDVarTextField;
    }

    /**
     * Return the UserNameTextField property value.
     */
    private BoundJTextField getUserNameTextField() {
        if (ivjUserNameTextField == null) {
            try {
                ivjUserNameTextField = new BoundJTextField();
                // Loaded from ExeControlData in setExeControlData and initConnections and copied
                // back on each text change.
                ivjUserNameTextField.setColumns(15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjUserNameTextField;
    }

    /**
     * Return the HostNameTextField property value.
     */
    private BoundJTextField getHostNameTextField() {
        if (ivjHostNameTextField == null) {
            try {
                ivjHostNameTextField = new BoundJTextField();
                // Host for the remote run; TestThread passes this value, through ExeControlData,
                // to the native connection test.
                ivjHostNameTextField.setColumns(15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjHostNameTextField;
    }

    /**
     * Return the RemoteDirTextField property value.
     */
    private BoundJTextField getRemoteDirTextField() {
        if (ivjRemoteDirTextField == null) {
            try {
                ivjRemoteDirTextField = new BoundJTextField();
                // Working directory on the remote host, also passed to the connection test.
                ivjRemoteDirTextField.setColumns(15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRemoteDirTextField;
    }


    /**
     * Return the exeControlData property value.
     */
    private ExeControlData getExeControlData() {
        // Null only until a constructor calls setExeControlData; the set-source and set-target
        // methods check for that.
        return exeControlData;
    }

    /**
     * Return the jDialogContentPane property value.
     */
    private JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new JPanel();
                // Empty border of 7 pixels on top, left and right and none at the bottom, where
                // the button panel sits.
                ivjJDialogContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
                ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
                ivjJDialogContentPane.add(getButtonPanel(), BorderLayout.SOUTH);

                // Extra panel so the content pane's NORTH area can hold two stacked sections, with
                // a 10-pixel horizontal and 5-pixel vertical gap.
                JPanel mainPanel = new JPanel(new BorderLayout(10, 5));

                // Only a DesignControlData gets the check-box panel and the remote-run section;
                // any other control data, such as DGOControlData, gets only the three file rows
                // and the user-link box.
                if (getOrigControlData() instanceof DesignControlData)  {
                    mainPanel.add(getDesignControlMainNorthPanel(), BorderLayout.NORTH);
                    mainPanel.add(getMainCenterPanel(), BorderLayout.CENTER);
                }
                else {
                    mainPanel.add(getMainNorthPanel(), BorderLayout.NORTH);
                }

                ivjJDialogContentPane.add(mainPanel, BorderLayout.NORTH);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }


    /**
     * Return the JDialogContentPaneBorderLayout property value.
     */
    private java.awt.BorderLayout getJDialogContentPaneBorderLayout() {
        java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
        try {
            ivjJDialogContentPaneBorderLayout = new java.awt.BorderLayout();
            // Five-pixel vertical gap between the main panel and the OK, Cancel and Help row.
            ivjJDialogContentPaneBorderLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjJDialogContentPaneBorderLayout;
    }

    /**
     * Return the lablePanel property value.
     */
    private JPanel getLablePanel() {
        if (ivjLablePanel == null) {
            try {
                ivjLablePanel = new JPanel();
                ivjLablePanel.setLayout(getLablePanelGridLayout());
                // Label order command line, input, output matches the order in getTextFieldPanel
                // and in the browse column, so the three grid columns pair up by row.
                ivjLablePanel.add(getCmdLineLabel());
                ivjLablePanel.add(getDVarLabel());
                ivjLablePanel.add(getRespLabel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLablePanel;
    }

    /**
     * Return the lablePanelGridLayout property value.
     */
    private java.awt.GridLayout getLablePanelGridLayout() {
        java.awt.GridLayout ivjLablePanelGridLayout = null;
        try {
            ivjLablePanelGridLayout = new java.awt.GridLayout(3, 1);
            // Same three-row, 5-pixel grid as the text field and browse columns, so each label
            // stays level with its field.
            ivjLablePanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjLablePanelGridLayout;
    }

    /**
     * Return the CheckBoxPanel property value.
     */
    private JPanel getCheckBoxPanel() {
        if (ivjCheckBoxPanel == null) {
            try {
                ivjCheckBoxPanel = new JPanel();
                ivjCheckBoxPanel.setLayout(getCheckBoxPanelBorderLayout());
                // User link on top, approximate analysis below it, and the task list in its own
                // flow panel at the bottom.
                ivjCheckBoxPanel.add(getUsrLinkCheckBox(), BorderLayout.NORTH);
                ivjCheckBoxPanel.add(getApproxAnaCheckBox(), BorderLayout.CENTER);

                JPanel panel = new JPanel();
                panel.setLayout(new FlowLayout());
                panel.add(getSelectTaskComboBox());
                ivjCheckBoxPanel.add(panel, BorderLayout.SOUTH);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCheckBoxPanel;
    }

    /**
     * Return the CheckBoxPanelBorderLayout property value.
     */
    private java.awt.BorderLayout getCheckBoxPanelBorderLayout() {
        java.awt.BorderLayout ivjCheckBoxPanelBorderLayout = null;
        try {
            ivjCheckBoxPanelBorderLayout = new java.awt.BorderLayout();
            ivjCheckBoxPanelBorderLayout.setVgap(5);
            // Ten-pixel horizontal and 5-pixel vertical gaps between the stacked controls.
            ivjCheckBoxPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjCheckBoxPanelBorderLayout;
    }

    /**
     * Return the mainNorthPanel property value.
     */
    private JPanel getMainNorthPanel() {
        if (ivjMainNorthPanel == null) {
            try {
                // Used for non-design data only, where the user-link check box fills the bottom of
                // this panel.
                ivjMainNorthPanel = new JPanel();
                if (getOrigControlData() instanceof DesignControlData)
                {
                    ivjMainNorthPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(InterUtil.getVdocString("Analysis_Program")));
                }
                ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
                ivjMainNorthPanel.add(getLablePanel(), BorderLayout.WEST);
                ivjMainNorthPanel.add(getTextFieldPanel(), BorderLayout.CENTER);
                ivjMainNorthPanel.add(getBrowseButtonPanel(), BorderLayout.EAST);
                // Here the user-link box stands alone, since this variant has no
                // approximate-analysis controls.
                ivjMainNorthPanel.add(getUsrLinkCheckBox(), BorderLayout.SOUTH);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainNorthPanel;
    }

    /**
     * Return the mainNorthPanel property value for the design control menu.
     */
    private JPanel getDesignControlMainNorthPanel() {
        // Shares ivjMainNorthPanel with getMainNorthPanel, so whichever runs first builds the
        // panel and the other returns it unchanged; getJDialogContentPane calls only one of them
        // for a given dialog. This variant puts the check-box panel, with the approximate-analysis
        // controls, at the bottom.
        if (ivjMainNorthPanel == null) {
            try {
                ivjMainNorthPanel = new JPanel();
                if (getOrigControlData() instanceof DesignControlData)
                {
                    ivjMainNorthPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(InterUtil.getVdocString("Analysis_Program")));
                }
                ivjMainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
                ivjMainNorthPanel.add(getLablePanel(), BorderLayout.WEST);
                ivjMainNorthPanel.add(getTextFieldPanel(), BorderLayout.CENTER);
                ivjMainNorthPanel.add(getBrowseButtonPanel(), BorderLayout.EAST);
                ivjMainNorthPanel.add(getCheckBoxPanel(), BorderLayout.SOUTH);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainNorthPanel;
    }




        /**
         * Return the remote run panel.
         */
        private JPanel getMainCenterPanel() {
            // Builds the remote-run section: the enabling check box on top, four label rows beside
            // four control rows, and the Advanced and Test buttons below.
            if (ivjMainCenterPanel == null) {
                try {
                    ivjMainCenterPanel = new JPanel();
                    ivjMainCenterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(InterUtil.getVdocString("Remote_Run")));
                    ivjMainCenterPanel.setLayout(new BorderLayout(10, 5));

                    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    p.add(getRmtRunCheckBox());

                    // Four label rows pair with the four rows of textFieldPanel below: connection
                    // type, user name, host name and remote directory.
                    JPanel labelPanel = new JPanel(new GridLayout(4, 1, 10, 5));
                    labelPanel.add(getConnectionLabel());
                    labelPanel.add(getUserNameLabel());
                    labelPanel.add(getHostNameLabel());
                    labelPanel.add(getRemoteDirLabel());

                    JPanel textFieldPanel = new JPanel(new GridLayout(4, 1, 10, 5));

                    // The two radio buttons share one grid row so they line up with the
                    // connection-type label.
                    JPanel connectionPanel = new JPanel(new GridLayout(1, 2, 10, 5));
                    connectionPanel.add(getSSHRadioButton());
                    connectionPanel.add(getRSHRadioButton());
                    textFieldPanel.add(connectionPanel);

                    textFieldPanel.add(getUserNameTextField());
                    textFieldPanel.add(getHostNameTextField());
                    textFieldPanel.add(getRemoteDirTextField());

                    JPanel bottomPanel = new JPanel(new FlowLayout());
                    bottomPanel.add(getAdvancedButton());
                    bottomPanel.add(getTestButton());

                    ivjMainCenterPanel.add(p, BorderLayout.NORTH);
                    ivjMainCenterPanel.add(labelPanel, BorderLayout.WEST);
                    ivjMainCenterPanel.add(textFieldPanel, BorderLayout.CENTER);
                    ivjMainCenterPanel.add(bottomPanel, BorderLayout.SOUTH);
                } catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }
            return ivjMainCenterPanel;
    }

    /**
     * Return the mainNorthPanelBorderLayout property value.
     */
    private java.awt.BorderLayout getMainNorthPanelBorderLayout() {
        java.awt.BorderLayout ivjMainNorthPanelBorderLayout = null;
        try {
            ivjMainNorthPanelBorderLayout = new java.awt.BorderLayout();
            ivjMainNorthPanelBorderLayout.setVgap(5);
            // Ten-pixel horizontal gap separates the label, field and browse columns; the 5-pixel
            // vertical gap separates them from the check box area at the bottom.
            ivjMainNorthPanelBorderLayout.setHgap(10);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjMainNorthPanelBorderLayout;
    }

    /**
     * Return the oKButton property value.
     */
    private JButton getOKButton() {
        if (ivjOKButton == null) {
            try {
                ivjOKButton = new JButton();
                // Also set as the root pane's default button in both constructors.
                ivjOKButton.setText(InterUtil.getVdocString("OK"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOKButton;
    }


    /**
     * Return the AdvancedButton property value.
     */
    private JButton getAdvancedButton() {
        if (ivjAdvancedButton == null) {
            try {
                ivjAdvancedButton = new JButton();
                // Opens RmtRunDialog on the shared ExeControlData; enabled only while remote run
                // is selected.
                ivjAdvancedButton.setText(InterUtil.getVdocString("Advanced_Setup"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAdvancedButton;
    }

     /**
     * Return the TestButton property value.
     */
    private JButton getTestButton() {
        if (ivjTestButton == null) {
            try {
                ivjTestButton = new JButton();
                // Starts the remote connection test; enabled only while remote run is selected.
                ivjTestButton.setText(InterUtil.getVdocString("Test_Connection"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTestButton;
    }

    /**
     * Return the originalControlData property value.
     */
    private Object getOrigControlData() {
        // Held as Object because it may be either a DesignControlData or a DGOControlData; layout,
        // wiring and write-back each test its type.
        return origControlData;
    }

    /**
     * Return the respBrowseButton property value.
     */
    private JButton getRespBrowseButton() {
        if (ivjRespBrowseButton == null) {
            try {
                ivjRespBrowseButton = new JButton();
                ivjRespBrowseButton.setText(InterUtil.getVdocString("Browse..."));
                // Same height matching as the input-file Browse button.
                ivjRespBrowseButton.setPreferredSize(new Dimension(ivjRespBrowseButton.getPreferredSize().width, getCmdLineTextField().getPreferredSize().height));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRespBrowseButton;
    }

    /**
     * Return the respLabel property value.
     */
    private JLabel getRespLabel() {
        if (ivjRespLabel == null) {
            try {
                ivjRespLabel = new JLabel();
                ivjRespLabel.setHorizontalAlignment(JLabel.RIGHT);
                // Third row of the label column, matching the output exchange file field.
                ivjRespLabel.setText(InterUtil.getVdocString("Resp_Exchange_File"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRespLabel;
    }

    /**
     * Return the respTextField property value.
     */
    private BoundJTextField getRespTextField() {
        if (ivjRespTextField == null) {
            try {
                ivjRespTextField = new BoundJTextField();
                // Its text becomes the output exchange file name, in ExeControlData on change and
                // in the original data on OK.
                ivjRespTextField.setColumns(15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRespTextField;
    }

    /**
     * Return the textFieldPanel property value.
     */
    private JPanel getTextFieldPanel() {
        if (ivjTextFieldPanel == null) {
            try {
                ivjTextFieldPanel = new JPanel();
                ivjTextFieldPanel.setLayout(getTextFieldPanelGridLayout());
                ivjTextFieldPanel.add(getCmdLineTextField());
                ivjTextFieldPanel.add(getDVarTextField());
                // Field order command line, input, output must stay the same as in getLablePanel
                // and the browse column.
                ivjTextFieldPanel.add(getRespTextField());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTextFieldPanel;
    }

    /**
     * Return the textFieldPanelGridLayout property value.
     */
    private java.awt.GridLayout getTextFieldPanelGridLayout() {
        java.awt.GridLayout ivjTextFieldPanelGridLayout = null;
        try {
            ivjTextFieldPanelGridLayout = new java.awt.GridLayout(3, 1);
            ivjTextFieldPanelGridLayout.setVgap(5);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjTextFieldPanelGridLayout;
    }

    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
        // Every exception caught in this class ends here; a ProcessException is built from it and
        // no reference is kept.
        new ProcessException(exception);
    }

    /**
     * Connect the different buttons and panels with actions listeners based
     * upon the input/output interaction.
     */
    private void initConnections() throws Exception {
        // Listeners come first so that the value loads and toggles later in this method reach the
        // handler.
        getCancelButton().addActionListener(ivjEventHandler);
        getOKButton().addActionListener(ivjEventHandler);
        getDVarBrowseButton().addActionListener(ivjEventHandler);
        getRespBrowseButton().addActionListener(ivjEventHandler);
        getDVarTextField().addPropertyChangeListener(ivjEventHandler);
        getRespTextField().addPropertyChangeListener(ivjEventHandler);
        getCmdLineTextField().addPropertyChangeListener(ivjEventHandler);
        getUsrLinkCheckBox().addPropertyChangeListener(ivjEventHandler);

        // The approximate-analysis, task list and remote-run controls are wired only for design
        // data, matching the sections getJDialogContentPane lays out.
        if (getOrigControlData() instanceof DesignControlData)
        {
            getApproxAnaCheckBox().addPropertyChangeListener(ivjEventHandler);
            getSelectTaskComboBox().addPropertyChangeListener(ivjEventHandler);
            getRmtRunCheckBox().addPropertyChangeListener(ivjEventHandler);
            getUserNameTextField().addPropertyChangeListener(ivjEventHandler);
            getHostNameTextField().addPropertyChangeListener(ivjEventHandler);
            getRemoteDirTextField().addPropertyChangeListener(ivjEventHandler);
            getAdvancedButton().addActionListener(ivjEventHandler);
            getTestButton().addActionListener(ivjEventHandler);
            getSSHRadioButton().addPropertyChangeListener(ivjEventHandler);
            getRSHRadioButton().addPropertyChangeListener(ivjEventHandler);
        }

        // Loads the four values shared by both data types into their components.
        connPtoP1SetTarget();
        connPtoP2SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();

       boolean selected = getUsrLinkCheckBox().isSelected();

        // Initial user-link and approximate-analysis exclusion; with no run tasks the approximate
        // box stays disabled regardless.
        getApproxAnaCheckBox().setEnabled(!selected);
        if(nTask == 0)
        {
            getApproxAnaCheckBox().setEnabled(false);
        }

        if (getOrigControlData() instanceof DesignControlData)
        {
            connPtoP5SetTarget();
            connPtoP6SetTarget();

            // Remote fields and radio buttons are loaded directly from ExeControlData rather than
            // through set-target methods.
            getUserNameTextField().setText(getExeControlData().getUserName());
            getHostNameTextField().setText(getExeControlData().getHostName());
            getRemoteDirTextField().setText(getExeControlData().getRemoteDir());
            getSSHRadioButton().setSelected(getExeControlData().isSSHConnection());
            getRSHRadioButton().setSelected(!getExeControlData().isSSHConnection());

            // Toggle the selection so that the property change listeners fire.
            boolean s = getExeControlData().isRmtRun();

            // setExeControlData made the same toggle before any listener existed, so it changed
            // nothing else; repeating it here makes the handler set the remote controls' enabled
            // state. With isRmtRun true, the box goes false then true and the second change
            // enables every remote field.
            getRmtRunCheckBox().setSelected(!s);
            getRmtRunCheckBox().setSelected(s);

            s = getExeControlData().isApproxAna();

            // Same toggle for approximate analysis, so the task box becomes enabled and the
            // user-link box disabled exactly when the stored flag is true.
            getApproxAnaCheckBox().setSelected(!s);
            getApproxAnaCheckBox().setSelected(s);

        }
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // Only a starting size; both constructors call pack afterwards, which replaces it.
            setSize(414, 172);
            // Being modal, setVisible(true) blocks the caller until the dialog is disposed, after
            // which getExitType can be read.
            setModal(true);
            setTitle(InterUtil.getVdocString("Create_Task_Advanced_Options"));
            setContentPane(getJDialogContentPane());
            // Wiring runs last, once the content pane has built every component it needs.
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Set the analysis control field values from the control data menu dialog
     * entry fields.
     */

    private void oKButtonActionPerformed(ActionEvent event)
    {
      // Set before any write-back, so even if a setter below throws, the dialog still reports OK
      // and connEtoM2 still disposes it.
      setExitType(AdvanchedDialog.OK_BUTTON);

      // Gradient data stores the same four values under its own setter names: the command line,
      // input and output files and the user gradient link.
      if (getOrigControlData() instanceof DGOControlData)
      {
        ((DGOControlData)getOrigControlData()).setGradCmd(getCmdLineTextField().getText());

        ((DGOControlData)getOrigControlData()).setGradIn(getDVarTextField().getText());

        ((DGOControlData)getOrigControlData()).setGradOut(getRespTextField().getText());

        ((DGOControlData)getOrigControlData()).setUsrGradLink(getUsrLinkCheckBox().isSelected());
      }
      else if (getOrigControlData() instanceof DesignControlData)
      {
        ((DesignControlData)getOrigControlData()).setExeCmdArgs(getCmdLineTextField().getText());

        ((DesignControlData)getOrigControlData()).setExeInFile(getDVarTextField().getText());

        ((DesignControlData)getOrigControlData()).setExeOutFile(getRespTextField().getText());

        ((DesignControlData)getOrigControlData()).setUsrExeLink(getUsrLinkCheckBox().isSelected());

        ((DesignControlData)getOrigControlData()).setApproxAna(getApproxAnaCheckBox().isSelected());

        // The approximate task ID is written only when tasks exist, otherwise the stored ID is
        // left as it was. The lines after it copy the remote fields and, from ExeControlData, the
        // time-out and the SSH and RSH connect and copy settings, which in this class only the
        // constructor's data or RmtRunDialog supply.
        if (taskIDs != null && taskIDs.length != 0)
        {
            ((DesignControlData)getOrigControlData()).setApproxID(taskIDs[getSelectTaskComboBox().getSelectedIndex()]);
        }

        //Setting the remote variables
        ((DesignControlData)getOrigControlData()).setUserName(getUserNameTextField().getText());
        ((DesignControlData)getOrigControlData()).setHostName(getHostNameTextField().getText());
        ((DesignControlData)getOrigControlData()).setRemoteDir(getRemoteDirTextField().getText());
        ((DesignControlData)getOrigControlData()).setRmtRun(getRmtRunCheckBox().isSelected());
        ((DesignControlData)getOrigControlData()).setSSHConnection(getSSHRadioButton().isSelected());

        ((DesignControlData)getOrigControlData()).setTimeOut(getExeControlData().getTimeOut());

        ((DesignControlData)getOrigControlData()).setSSHConnect(getExeControlData().getSSHConnect());
        ((DesignControlData)getOrigControlData()).setSCPCopyTo(getExeControlData().getSCPCopyTo());
        ((DesignControlData)getOrigControlData()).setSCPCopyFrom(getExeControlData().getSCPCopyFrom());

        ((DesignControlData)getOrigControlData()).setRSHConnect(getExeControlData().getRSHConnect());
        ((DesignControlData)getOrigControlData()).setRCPCopyTo(getExeControlData().getRCPCopyTo());
        ((DesignControlData)getOrigControlData()).setRCPCopyFrom(getExeControlData().getRCPCopyFrom());
      }
    }

    /**
     * Sets the value of the exeControlData field.
     * This should be set before the dialog is made visible.
     */
    private void setExeControlData(ExeControlData controlData)
    {
        // Passing the object that is already set does nothing; otherwise the new object is stored
        // and its values loaded into the components.
        if (exeControlData != controlData)
        {
            try
            {
                exeControlData = controlData;
                connPtoP1SetTarget();
                connPtoP2SetTarget();
                connPtoP3SetTarget();
                connPtoP4SetTarget();

                // Runs during construction before initConnections, so no listeners exist yet and
                // the toggles below change state without running the handler; initConnections
                // repeats them.
                if ( getOrigControlData() instanceof DesignControlData )
                {
                    connPtoP5SetTarget();
                    connPtoP6SetTarget();
                    getUserNameTextField().setText(getExeControlData().getUserName());
                    getHostNameTextField().setText(getExeControlData().getHostName());
                    getRemoteDirTextField().setText(getExeControlData().getRemoteDir());
                    getSSHRadioButton().setSelected(getExeControlData().isSSHConnection());
                    getRSHRadioButton().setSelected(!getExeControlData().isSSHConnection());

                    boolean s = getExeControlData().isRmtRun();

                    // Selecting the opposite value first makes the final setSelected a real change
                    // of state.
                    getRmtRunCheckBox().setSelected(!s);
                    getRmtRunCheckBox().setSelected(s);

                    s= getExeControlData().isApproxAna();

                    getApproxAnaCheckBox().setSelected(!s);
                    getApproxAnaCheckBox().setSelected(s);
                }
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
    }

    /**
     * Sets the value of the originalControlData field.
     * This should be set before the dialog is made visible.
     */
    private void setOrigControlData(Object controlData)
    {
        // Must be set before setExeControlData and before the content pane is built, since both
        // check its type.
        origControlData = controlData;
    }

    public String getCurrentDir() {
        // Starting directory for the file chooser and for the test's InfoDialog.
        return currentDir;
    }

    private void setCurrentDir(String currentDir) {
        this.currentDir = currentDir;
    }

    /**
     *
     *it displays the advanced information about Remote Run, user can set the advanced information
     */

  private void advancedButtonActionPerformed(ActionEvent event)
     {
         // The child dialog gets the same ExeControlData, so whatever it changes there is what OK
         // later copies into the original data.
         RmtRunDialog dialog = new RmtRunDialog(this, getExeControlData());
         dialog.setVisible(true);

     }

  /**
   * Actions to conduct when the test button is pressed.  Creates a generic
   * InfoDialog screen with an embedded textfield to put messages from a natively
   * called remote run utility.
   *
   * @param event The event that triggers this action.
   */
    private void testButtonActionPerformed(ActionEvent event)
    {
        // The connection test runs in a worker thread that writes to a temporary file, while a
        // monitor thread feeds that file into the text area of a modal InfoDialog.
        try {
            File tmpFile = null;

            String tmpDir = null;

            // Get the vdoc tmp directory.
            try {
                // The temporary directory comes from the VTMP path; the file name starts with
                // "~vdocrmt" and ends with "tmp", with no dot added.
                tmpDir = (new VdocEnv()).getVdocPath("VTMP");

                // Create a temporary file to output the message to.
                tmpFile = File.createTempFile("~vdocrmt", "tmp",
                                              new File(tmpDir));
                // Removed when the JVM exits, not when the test dialog closes.
                tmpFile.deleteOnExit();
            }
                catch (Exception ex) {
                // A temp file cannot be created in the tmp directory.
                // Output err message and return.
                JOptionPane.showMessageDialog(this,
                                              InterUtil.getVdocString("Could_not_create_temporary_file"),
                                              InterUtil.getVdocString("Error_Message"),
                                              JOptionPane.ERROR_MESSAGE);
                // Without a temporary file there is nowhere for the test output to go, so the test
                // is not started.
                return;
            }

            // Create the info test screen.
            InfoDialog infoDialog =
            new InfoDialog(this, getCurrentDir(), InfoDialog.CLOSE_SAVE_PRINT,
                           InterUtil.getVdocString("Remote_Run_Test"), null);
            // Modal, so setVisible below blocks until the user closes it or TestThread disposes
            // it.
            infoDialog.setModal(true);

            // Create message getter runnable.
            TestThread testThread = new TestThread(infoDialog, tmpFile);
            // Start the update message thread.
            testThread.startThread();

            // Create reading runnable.
            TestMonitor monitor = new TestMonitor(infoDialog.getTextArea(), tmpFile);
            // The monitor reads the same file that TestThread passes to the native test.
            monitor.startThread();
            monitor.yieldThread();

            // Make the main dialog visible (modal).
            infoDialog.setVisible(true);
            // Reached only after the modal dialog has closed, so the monitor keeps reading for as
            // long as the dialog is shown.
            monitor.stopThread();
        }
        catch (Exception ex) {
            // Log and output the error message to the message dialog.
            handleException(ex);
        }
    }


        /**
         * Connection-type label, first row of the remote label column; enabled only with remote
         * run selected.
         */
        private JLabel getConnectionLabel() {
            if (ivjConnectionLabel == null) {
                try {
                    ivjConnectionLabel = new JLabel();
                    ivjConnectionLabel.setHorizontalAlignment(JLabel.RIGHT);
                    ivjConnectionLabel.setText(InterUtil.getVdocString("Connection_type"));
                } catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }
            return ivjConnectionLabel;
        }


        /**
         * Return the SSHRadioButton property value.
         */
        private BoundJRadioButton getSSHRadioButton() {
            if (ivjSSHRadioButton == null) {
                try {
                    ivjSSHRadioButton = new BoundJRadioButton(InterUtil.getVdocString("SSH"));
                    // Joined to the shared button group so that SSH and RSH cannot both be
                    // selected.
                    getConnectButtonGroup().add(ivjSSHRadioButton);
                    ivjSSHRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
                    // Height matched to the user-name field so the radio row is as tall as the
                    // text rows below it.
                    ivjSSHRadioButton.setPreferredSize(new Dimension(ivjSSHRadioButton.getPreferredSize().width, getUserNameTextField().getPreferredSize().height));
                }
                catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }
            return ivjSSHRadioButton;
        }

        /**
         * Return the RSHRadioButton property value.
         */
        private BoundJRadioButton getRSHRadioButton() {
            if (ivjRSHRadioButton == null) {
                try {
                    ivjRSHRadioButton = new BoundJRadioButton(InterUtil.getVdocString("RSH"));
                    // Added to the same group as the SSH button.
                    getConnectButtonGroup().add(ivjRSHRadioButton);
                    ivjRSHRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
                    ivjRSHRadioButton.setPreferredSize(new Dimension(ivjRSHRadioButton.getPreferredSize().width, getUserNameTextField().getPreferredSize().height));
                }
                catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }
            return ivjRSHRadioButton;
        }

        /**
         * Return the connectButtonGroup property value.
         */
        private ButtonGroup getConnectButtonGroup() {
            // Created on first use by whichever radio button getter runs first.
            if (connectButtonGroup == null) {
                try {
                    connectButtonGroup = new ButtonGroup();
                } catch (Throwable ivjExc) {
                    handleException(ivjExc);
                }
            }

            return connectButtonGroup;
        }




    /**
     * Return the nExitType property value.
     */
    public int getExitType() {
        // Read by the caller once the modal dialog returns: OK_BUTTON after OK, otherwise the
        // starting CANCEL_BUTTON.
        return nExitType;
    }

    /**
     * Public, so a caller can also set the exit type directly.
     */
    public void setExitType(int exitType) {
        nExitType = exitType;
    }



    /**
     * Inner class implementing the ActionListener and PropertyChangeListener
     * interfaces.  Used in setting event handlers on modal dialog.
     */
    class IvjEventHandler implements ActionListener, PropertyChangeListener
    {
        /**
         * Each comparison calls a lazy getter, so in a DGOControlData dialog the Advanced and Test
         * buttons are created here even though they are never laid out; their comparisons are
         * simply false.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == AdvanchedDialog.this.getCancelButton())
                connEtoM1(e);
            // Two separate checks on the OK button, in this order: connEtoC1 writes the values and
            // sets the exit type, then connEtoM2 disposes the dialog.
            if (e.getSource() == AdvanchedDialog.this.getOKButton())
                connEtoC1(e);
            if (e.getSource() == AdvanchedDialog.this.getOKButton())
                connEtoM2(e);
            if (e.getSource() == AdvanchedDialog.this.getDVarBrowseButton())
                connEtoC2(e);
            if (e.getSource() == AdvanchedDialog.this.getRespBrowseButton())
                connEtoC3(e);
            if(e.getSource() == AdvanchedDialog.this.getAdvancedButton())
               advancedButtonActionPerformed(e);
           if(e.getSource() == AdvanchedDialog.this.getTestButton())
               testButtonActionPerformed(e);
        }

        public void propertyChange(PropertyChangeEvent evt)
        {
            // Only the named property counts, so other property changes fired by these components
            // do not copy anything.
            if (evt.getSource() == AdvanchedDialog.this.getDVarTextField() && (evt.getPropertyName().equals("text")))
                connPtoP1SetSource();
            if (evt.getSource() == AdvanchedDialog.this.getRespTextField() && (evt.getPropertyName().equals("text")))
                connPtoP2SetSource();
            if (evt.getSource() == AdvanchedDialog.this.getCmdLineTextField() && (evt.getPropertyName().equals("text")))
                connPtoP3SetSource();
            if (evt.getSource() == AdvanchedDialog.this.getUsrLinkCheckBox() && (evt.getPropertyName().equals("selected")))
            {
                connPtoP4SetSource();
                // User links and approximate analysis exclude each other.
                if (getOrigControlData() instanceof DesignControlData)
                {
                    // User link and approximate analysis exclude each other: selecting the user
                    // link disables the approximate box, and clearing it re-enables that box
                    // unless nTask is 0.
                    boolean s = getUsrLinkCheckBox().isSelected();

                    getApproxAnaCheckBox().setEnabled(!s);
                    if(nTask == 0)
                    {
                        getApproxAnaCheckBox().setEnabled(false);
                    }

                }
            }

            if (evt.getSource() == AdvanchedDialog.this.getApproxAnaCheckBox() && (evt.getPropertyName().equals("selected")))
            {
                connPtoP5SetSource();
                // Selecting approximate analysis enables the task list and disables the user-link
                // box; clearing it reverses both.
                boolean s = getApproxAnaCheckBox().isSelected();

                getSelectTaskComboBox().setEnabled(s);
                getUsrLinkCheckBox().setEnabled(!s);
            }

            // A change of the selected row stores the matching task ID through connPtoP6SetSource.
            if (evt.getSource() == AdvanchedDialog.this.getSelectTaskComboBox() && (evt.getPropertyName().equals("selectedIndex")))
                connPtoP6SetSource();


            //Setting the values of the remote run fields
            if (evt.getSource() == AdvanchedDialog.this.getUserNameTextField() && (evt.getPropertyName().equals("text")))
                getExeControlData().setUserName(getUserNameTextField().getText());

            // The remote text fields write straight into ExeControlData on each text change,
            // without a set-source method.
            if (evt.getSource() == AdvanchedDialog.this.getHostNameTextField() && (evt.getPropertyName().equals("text")))
                getExeControlData().setHostName(getHostNameTextField().getText());

            if (evt.getSource() == AdvanchedDialog.this.getRemoteDirTextField() && (evt.getPropertyName().equals("text")))
                getExeControlData().setRemoteDir(getRemoteDirTextField().getText());

            if (evt.getSource() == AdvanchedDialog.this.getRmtRunCheckBox() && (evt.getPropertyName().equals("selected")))
            {
                // Stores the flag, then sets eleven remote controls to match; for example,
                // clearing the box disables the user, host and directory fields, both radio
                // buttons and the Advanced and Test buttons.
                getExeControlData().setRmtRun(getRmtRunCheckBox().isSelected());

                boolean s = getRmtRunCheckBox().isSelected();

                getUserNameLabel().setEnabled(s);
                getUserNameTextField().setEnabled(s);
                getHostNameLabel().setEnabled(s);
                getHostNameTextField().setEnabled(s);
                getRemoteDirLabel().setEnabled(s);
                getRemoteDirTextField().setEnabled(s);
                getConnectionLabel().setEnabled(s);
                getSSHRadioButton().setEnabled(s);
                getRSHRadioButton().setEnabled(s);
                getAdvancedButton().setEnabled(s);
                getTestButton().setEnabled(s);
            }

            // Only the SSH button is listened to for the connection type; the RSH button is paired
            // with it in the button group.
            if (evt.getSource() == AdvanchedDialog.this.getSSHRadioButton() && (evt.getPropertyName().equals("selected")))
                getExeControlData().setSSHConnection(getSSHRadioButton().isSelected());
        }
    }

        /**
         * Runs the native remote test on its own thread so the modal InfoDialog can be shown while
         * it works; test holds that thread and is null when none is running.
         */
        class TestThread implements Runnable {

            private File outFile = null;

            private JDialog textAreaDialog = null;

            private Thread test = null;

            /**
             * Main constructor.
             * @param textAreaDialog  The source dialog holding the textArea.
             * @param outFile         The file containing the output of the native
             *                        testRemote function.
             */
            public TestThread(JDialog textAreaDialog, File outFile) {
                // The dialog to dispose on failure and the file the native test writes to.
                this.textAreaDialog = textAreaDialog;
                this.outFile = outFile;
            }

            /**
             * Run the testRemote function.  If it returns false,
             * dispose of the dialog.
             */
            public void run() {
                // Runs only on the thread started by startThread; calling run directly on any
                // other thread throws.
                if (test == Thread.currentThread()) {
                    try {
                        // Call the native testRemote() method to test machine name or IP and
                        // directory of remote machine.
                        if (!(new NtvRmtRun()).testRemote(AdvanchedDialog.
                            this, outFile,
                            getExeControlData().getConnect(),
                            getExeControlData().getCopyTo(),
                            getExeControlData().getCopyFrom(),
                            getExeControlData().getUserName(),
                            getExeControlData().getHostName(),
                            getExeControlData().getRemoteDir(),
                            getExeControlData().getTimeOut())) {

                            // A false result disposes the InfoDialog, which ends its modal
                            // setVisible in testButtonActionPerformed.
                            textAreaDialog.dispose();
                        }
                    }
                    catch (Exception ex) {
                        // Handle exception.
                        handleException(ex);
                    }
                    finally {
                        // Cleared in every case, so a later startThread call can start a new test.
                        test = null;
                    }
                } else {
                    // Reached when run is called on a thread other than the one startThread
                    // created.
                    throw new RuntimeException(InterUtil.getVdocString("Cannot_run_process_test_thread"));
                }
            }

            /**
             * Method for creating a worker thread.
             */
            public void startThread() {
                // A test that is still running is not started twice.
                if (test == null) {
                    // Create and start the thread to test the remote machine connectivity.
                    test = new Thread(this, "Test");
                    test.start();
                }
            }

            /**
             * Yield the current thread while the worker thread exists.
             */
            public void yieldThread() {
                // Only yields the calling thread once, while a test thread exists; it does not
                // wait for the test to finish.
                if (test != null) {
                    Thread.yield();
                }
            }
        }
}
