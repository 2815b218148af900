/*
 * Shows a modal Swing dialog that lists tasks read from the database and returns the one the user
 * picks as a TaskInfo, or null on cancel or error. showDialog drives it: it stores the dialog type
 * and task subset, builds the layout and wires the listeners in initialize, fills the list through
 * NtvTask in setTaskNameListContents, then blocks on setVisible until OK, Cancel or the window's
 * close box disposes the dialog. The single IvjEventHandler routes button presses to a shared
 * OK_BUTTON_PRESSED flag, which showDialog reads after the dialog closes. In VIEW_RESLT dialogs,
 * list selection changes add or remove a panel of two check boxes, whose states showDialog copies
 * into fields read through isShowAllConstraints and isShowAllIterations. The chosen task is also
 * stored in the Controller, so the next dialog preselects it.
 */
package vdoc.dialogs.post;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.NtvTask;

/** 
 * This type was created for presenting the user with available tasks
 * in the GUI. The selected task is returned as a TaskInfo,
 * or null if no task was chosen.
 */

public class GetTaskID extends JDialog implements DialogConstants {

    // kind of tasks we want to show
    public static final int ALLRUN_TASKS = 1;
    /**
     * Task subsets passed to showDialog as showTasks; setTaskNameListContents maps ALLRUN, OPTIRUN
     * and DOERUN to getRunTasks arguments 0, 1 and 2, DOERUN_APPTASKS to 3, and RUN_APPTASKS to
     * the union of 3 and 5.
     */
    public static final int OPTIRUN_TASKS = 2;
    public static final int DOERUN_TASKS = 3;
    public static final int DOERUN_APPTASKS = 7;
    public static final int RUN_APPTASKS = 8;
    public static final int RUNNABLE_TASKS = 4; // tasks that can still run
    public static final int ALL_TASKS = 5; 
    public static final int GPOST_TASKS = 6; 
    // dialog types
    public static final int VIEW_TASKS = 20;
    /**
     * Dialog types passed to showDialog; only VIEW_DESPNTS changes the list label, and only
     * VIEW_RESLT shows the check box panel and copies the check box states.
     */
    public static final int PLOT_TASKS = 21;
    public static final int VIEW_DESPNTS = 22;
    public static final int VIEW_RESLT = 23;
    // the controller
    private Controller controller;
    
    // true when 'OK' button has been pressed
    private boolean OK_BUTTON_PRESSED = false;
    // type of task selection dialog being displayed
    private int nDialogType = 0; 
    // subset of tasks being displayed
    private int nShowTasks = 0; 
    /**
     * Holds the constraint and iteration check boxes; placed in the south of the main north panel
     * or removed from it by taskNameListSelectionChanged.
     */
    private javax.swing.JPanel choicePanel = null;
    // what the user chose for whether to plot all constraints or not	
    private boolean showAllConstraints = false;
    // what the user chose for whether to show iterations or not
    private boolean showAllIterations = false;
    private JButton helpButton = null;
    private javax.swing.JPanel ivjJDialogContentPane = null;
    private javax.swing.JPanel ivjButtonPanel = null;
    private javax.swing.JButton ivjCancelButton = null;
    private javax.swing.JPanel ivjMainNorthPanel = null;
    private javax.swing.JButton ivjOKButton = null;
    private javax.swing.JList ivjTaskNameList = null;
    private javax.swing.JScrollPane ivjTaskNameScrollPane = null;
    private javax.swing.JLabel ivjTaskNameLabel = null;

    /**
     * One listener for both buttons and the list, dispatching on the event source; OK sets the
     * flag and then disposes, Cancel clears it and then disposes, so the flag is final before the
     * modal setVisible in showDialog returns.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, javax.swing.event.ListSelectionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            
            if (e.getSource() == GetTaskID.this.getOKButton()) {
                connEtoC1(e);
            }
            if (e.getSource() == GetTaskID.this.getOKButton()) {
                connEtoM2(e);
            }
            
            if (e.getSource() == GetTaskID.this.getCancelButton()) {
                connEtoC2(e);
            }
            if (e.getSource() == GetTaskID.this.getCancelButton()) {
                connEtoM1(e);
            }          
        };
        /**
         * List selection events go to taskNameListSelectionChanged, which acts only in VIEW_RESLT
         * dialogs.
         */
        public void valueChanged(javax.swing.event.ListSelectionEvent e) {
            
            if (e.getSource() == getTaskNameList()) {
                connEtoC3(e);
            }
        };
    };
    /**
     * The one handler instance that initConnections registers on the OK button, the Cancel button
     * and the task list.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private javax.swing.JCheckBox showConstCheckBox = null;
    private javax.swing.JCheckBox showIterCheckBox = null;
    private java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;

    /** 
     * Creates the task selection dialog.
     */
    public GetTaskID(Frame frame,Controller controller) {
        // The owner frame passed here is what showDialog centers the dialog on through getOwner().
        super(frame);
        try {
            setController(controller);
            // Making OK the default button lets Enter fire the same OK path, setting the flag and
            // disposing; a disabled OK button does not fire.
            getRootPane().setDefaultButton(getOKButton());
            // enable help for dialog
            try {
                // With no help broker, or if enabling help throws, the help button is disabled
                // rather than failing construction.
                if (VDocHelpSet.vdocHelpBroker != null) {
                    String helpKey = InterUtil.getHelpKey("GetTaskIDDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);			
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), helpKey, null);   

				} else {
					getHelpButton().setEnabled(false);
                }
            } catch(Exception e) {
                // something wrong (may not be critical) disable help
                getHelpButton().setEnabled(false);
            }        
        } catch (Exception ex) {
              handleException(ex);
        }        
    } // end GetTaskID

    /**
     * Cancel button was pressed.
     */
    public void cancelButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
        // Clearing the flag makes showDialog return null once the dialog closes.
        OK_BUTTON_PRESSED = false;
    }

    /**
     * connEtoC1:  (OKButton.action. --> GetTaskID.oKButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
     */
    private void connEtoC1(java.awt.event.ActionEvent arg1) {
        try {
            // Each connEto wrapper catches every Throwable and passes it to handleException, so a
            // failure in the target method does not escape into the Swing event thread.
            this.oKButtonActionPerformed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC2:  (CancelButton.action. --> GetTaskID.cancelButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
     */
    private void connEtoC2(java.awt.event.ActionEvent arg1) {
        try {
            this.cancelButtonActionPerformed(arg1);

        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC3:  (TaskNameList.listSelection. --> GetTaskID.taskNameListSelectionChanged(Ljavax.swing.event.ListSelectionEvent;)V)
     * @param arg1 javax.swing.event.ListSelectionEvent
     */
    private void connEtoC3(javax.swing.event.ListSelectionEvent arg1) {
        try {
            this.taskNameListSelectionChanged(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoM1:  (CancelButton.action. --> GetTaskID.dispose()V)
     */
    private void connEtoM1(java.awt.event.ActionEvent arg1) {
        try {
            dispose();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoM2:  (OKButton.action. --> GetTaskID.dispose()V)
     */
    private void connEtoM2(java.awt.event.ActionEvent arg1) {
        try {
            dispose();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Return the ButtonPanel.
     */
    private javax.swing.JPanel getButtonPanel() {
        // Buttons are right-aligned in the order OK, Cancel, Help; each getter builds its button
        // on first use, so the panel can be built before or after the constructor asks for the OK
        // and Help buttons.
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new javax.swing.JPanel();
                ivjButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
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
     * Return the CancelButton.
     */
    private javax.swing.JButton getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new javax.swing.JButton(InterUtil.getVdocString("Cancel"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }

    /**
     * Return the HelpButton.
     */
    private JButton getHelpButton() {
        if (helpButton == null) {
            try {
                helpButton = new javax.swing.JButton(InterUtil.getVdocString("Help"));

            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return helpButton;
    }

    /**
     * Return the panel holding the constraint and iteration check boxes.
     */
    private JPanel getChoicePanel() {
        if (choicePanel == null) {
            try {
                choicePanel = new JPanel(new GridLayout(1, 2));
                choicePanel.add(getShowConstCheckBox());
                choicePanel.add(getShowIterCheckBox());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return choicePanel;
    }

    /**
     * returns what kind of dialog this is.
     */
    private int getDialogType() {
        return (nDialogType);
    } // end getDialogType

    /**
     * Return the JDialogContentPane property value.
     */
    private javax.swing.JPanel getJDialogContentPane() {
        // Empty border of 7 pixels on top, left and right and none at the bottom; buttons go south
        // and the task list panel north.
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new javax.swing.JPanel();
                ivjJDialogContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
                ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
                ivjJDialogContentPane.add(getButtonPanel(), "South");
                ivjJDialogContentPane.add(getMainNorthPanel(), "North");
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
        // Builds a new layout on every call, with a 5 pixel vertical gap between the north and
        // south parts.
        java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
        try {
            ivjJDialogContentPaneBorderLayout = new java.awt.BorderLayout();
            ivjJDialogContentPaneBorderLayout.setVgap(5);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjJDialogContentPaneBorderLayout;
    }

    /**
     * Return the MainNorthPanel.
     */
    private javax.swing.JPanel getMainNorthPanel() {
        // The label sits north and the scroll pane center, leaving the south slot free for the
        // check box panel.
        if (ivjMainNorthPanel == null) {
            try {
                ivjMainNorthPanel = new javax.swing.JPanel();
                ivjMainNorthPanel.setLayout(new java.awt.BorderLayout(10, 5));
                ivjMainNorthPanel.add(getTaskNameLabel(), "North");
                getTaskNameScrollPane().setViewportView(getTaskNameList());
                ivjMainNorthPanel.add(getTaskNameScrollPane(), "Center");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainNorthPanel;
    }

    /**
     * Return the OKButton.
     */
    private javax.swing.JButton getOKButton() {
        if (ivjOKButton == null) {
            try {
                ivjOKButton = new javax.swing.JButton(InterUtil.getVdocString("OK"));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOKButton;
    }

    /**
     * Return the ShowConstCheckBox.
     */
    private JCheckBox getShowConstCheckBox() {
        if (showConstCheckBox == null) {
            try {
                showConstCheckBox = new JCheckBox(InterUtil.getVdocString("Show_all_Constraints"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
        }
        return showConstCheckBox;
    }
    /**
     * Return the ShowIterCheckBox.
     */
    private JCheckBox getShowIterCheckBox() {
        if (showIterCheckBox == null) {
            try {
                showIterCheckBox = new JCheckBox(InterUtil.getVdocString("Show_Intermediate_Results"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
        }
        return showIterCheckBox;
    }
    /**
     * returns what subset of tasks is being shown.
     */
    private int getShowTasks() {
        return (nShowTasks);
    } // end getShowTasks

    /**
     * Return the TaskNameList.
     */
    private javax.swing.JList getTaskNameList() {
        // Single selection, because showDialog and taskNameListSelectionChanged each read one
        // selected index.
        if (ivjTaskNameList == null) {
            try {
                ivjTaskNameList = new javax.swing.JList();
                ivjTaskNameList.setVisibleRowCount(5);
                ivjTaskNameList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTaskNameList;
    }

    /**
     * Return the TaskNameScrollPane.
     */
    private javax.swing.JScrollPane getTaskNameScrollPane() {
        if (ivjTaskNameScrollPane == null) {
            try {
                FontMetrics fm = getFontMetrics(getTaskNameList().getFont());
                ivjTaskNameScrollPane = new javax.swing.JScrollPane();
                // Preferred size is 40 widths of the letter a by 10 line heights; with a 7 pixel
                // wide a and 16 pixel lines that gives 280 by 160 pixels.
                ivjTaskNameScrollPane.setPreferredSize(new Dimension(40*fm.charWidth('a'),10*fm.getHeight()));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTaskNameScrollPane;
    }

    /**
     * Return the TaskNameLabel.
     */
    private javax.swing.JLabel getTaskNameLabel() {
        if (ivjTaskNameLabel == null) {
            try {
                ivjTaskNameLabel = new javax.swing.JLabel(InterUtil.getVdocString("Select_Task_to_Plot"));
                ivjTaskNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTaskNameLabel;
    }

    /**
     * Wraps the throwable in a ProcessException; the instance is not kept, so any effect comes
     * from its constructor alone.
     */
    private void handleException(Throwable exception) {
        ProcessException handler = new ProcessException(exception);
    }

    /**
     * Registers the event handler with the buttons and the task list.
     */
    private void initConnections() throws Exception {
        // Called once per initialize, which showDialog calls before filling the list, so list
        // selections made while filling already reach the handler.
        getOKButton().addActionListener(ivjEventHandler);
        getCancelButton().addActionListener(ivjEventHandler);
        getTaskNameList().addListSelectionListener(ivjEventHandler);
    }

    /**
     * initialize the GUI.
     */
    private void initialize() {
        try {
            // Closing through the title bar disposes the dialog without touching the flag, so
            // showDialog returns null as for Cancel.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            // This fixed size is replaced when showDialog calls pack, which sizes the dialog from
            // its components' preferred sizes.
            setSize(340, 366);
            // Modal, so setVisible(true) in showDialog blocks until the dialog is disposed.
            setModal(true);
            setTitle(InterUtil.getVdocString("Select_Task"));
            setContentPane(getJDialogContentPane());
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    } // end initialize

    /**
     * returns whether to plot all constraints or not.
     */
    public boolean isShowAllConstraints() {
		return showAllConstraints;
	} // end isShowAllConstraints

    /**
     * returns whether to show all iterations or not 
     */
    public boolean isShowAllIterations() {
		return showAllIterations;
	} // end isShowAllIterations

    /**
     * OK button was pressed.
     */
    private void oKButtonActionPerformed(java.awt.event.ActionEvent actionEvent) {
        OK_BUTTON_PRESSED = true;
    } // end oKButtonActionPerformed

    /**
     * sets what kind of dialog this is.
     */
    private void setDialogType(int type) {
        nDialogType = type;
    } // end setDialogType

    /**
     * set whether to plot all constraints or not.
     */
    private void setShowAllConstraints(boolean isChecked) {
		showAllConstraints = isChecked;
	} // end setShowAllConstraints

    /**
     * set whether to show all iterations or not.
     */
    private void setShowAllIterations(boolean isChecked) {
		showAllIterations = isChecked;
	} // end setShowAllIterations

    /**
     * sets what task subset to show 
     */
    private void setShowTasks(int tasks) {
        nShowTasks = tasks;
    } // end setShowTasks

    /**
     * loads the dialog with tasks that are available in the database
     */
    private void setTaskNameListContents() {
        // Fetches task IDs for the current subset, wraps each in a TaskInfo, and preselects the
        // task the Controller last recorded, falling back to the first row.
        try {
            int[] taskIDs = null;
            int lastRunTaskID;
            // determine ID of last run task
            lastRunTaskID = getController().getLastRanTask().getTaskID();
            // assume first task is selected, we may change it later
            int selectedTaskIndex = 0;
            // retrieve task IDs that are available
            NtvTask task = new NtvTask();
            try {
                // Chooses the NtvTask query from the subset stored by showDialog; an unknown
                // subset throws with its value formatted into the message.
                switch (getShowTasks()) {
                    case GetTaskID.ALLRUN_TASKS:
                        taskIDs = task.getRunTasks(0);
                        break;
                    case GetTaskID.OPTIRUN_TASKS:
                        taskIDs = task.getRunTasks(1);
                        break;
                    case GetTaskID.DOERUN_TASKS:
                        taskIDs = task.getRunTasks(2);
                        break;
                        case GetTaskID.DOERUN_APPTASKS:
                            taskIDs = task.getRunTasks(3);
                            break;
                    case GetTaskID.RUNNABLE_TASKS:
                        taskIDs = task.getRunnableTasks();
                        break;
                    case GetTaskID.ALL_TASKS:
                        taskIDs = task.getAllTasks();
                        break;
                    case GetTaskID.GPOST_TASKS:
                        taskIDs = task.getGPostTasks();
                        break;
                    case GetTaskID.RUN_APPTASKS:
                        // combine the tasks of run types 3 and 5
                        int[] doeTasks = task.getRunTasks(3);
                        int[] fdoTasks = task.getRunTasks(5);
                        // For RUN_APPTASKS the two arrays are joined with run type 3 tasks first;
                        // with 2 and 3 tasks, taskIDs has length 5 and the type 5 tasks fill slots
                        // 2 to 4, because ii equals doeTasks.length after the first loop.
                        taskIDs = new int[fdoTasks.length + doeTasks.length];
                        int ii;
                        for (ii = 0; ii < doeTasks.length; ii++)
                            taskIDs[ii] = doeTasks[ii];
                        for (int jj = 0; jj < fdoTasks.length; jj++)
                            taskIDs[ii + jj] = fdoTasks[jj];
                        break;
                    default:
                        throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_task_subset_type"), String.valueOf(getShowTasks())));
                } // end switch
            } catch (NtvDBLockException ex) {  
                    // A locked or failing database is treated like an empty result, leading to the
                    // placeholder entry below.
                    taskIDs = null;
            } catch (NtvException ex) {  
                    taskIDs = null;
            }                      
            DefaultListModel listModel = new DefaultListModel();
            // No tasks gives a single placeholder string; disabling the list and the OK button
            // keeps showDialog from ever casting that string to TaskInfo on the OK path.
            if (taskIDs == null || taskIDs.length == 0) {
                listModel.addElement(InterUtil.getVdocString("No_Available_Tasks"));
                getTaskNameList().setModel(listModel);
                // entry is disabled to say there are no tasks available
                getTaskNameList().setEnabled(false);
                getOKButton().setEnabled(false);
            } else {
                TaskInfo  info = null;
                // List positions match taskIDs positions because entries are added in order; a
                // locked task stops the loop, keeping only the earlier tasks, while other TaskInfo
                // failures fall to the outer catch.
                for (int ii = 0; ii < taskIDs.length; ii++) {
                    try{
                         info = new TaskInfo(taskIDs[ii], task);
                    }catch (NtvDBLockException ex) {
                        // stop filling the list if the task is locked
                        break;
                    }
                    listModel.addElement(info);
                    // Remembers where the last run task appears; if it is absent the first row
                    // stays selected.
                    if (taskIDs[ii] == lastRunTaskID)
                        selectedTaskIndex = ii;
                }
                getTaskNameList().setModel(listModel);
                // OK is enabled only if at least one TaskInfo was added; if the very first task is
                // locked, the list is empty and OK stays disabled.
                getOKButton().setEnabled(listModel.getSize() > 0);
                try {
                    // Selecting fires valueChanged, so in a VIEW_RESLT dialog the check box panel
                    // is added or removed here, before pack sizes the dialog; if selection throws,
                    // the first row is selected instead.
                    getTaskNameList().setSelectedIndex(selectedTaskIndex);
                } catch (Exception ex) {
                    selectedTaskIndex = 0;
                    getTaskNameList().setSelectedIndex(selectedTaskIndex);
                }    
                // Scrolls the viewport so the selected row's top-left corner is at the top of the
                // visible area.
                Point point = getTaskNameList().indexToLocation(selectedTaskIndex);
                getTaskNameScrollPane().getViewport().setViewPosition(point);
            } // end else
        } catch (Exception ex) {
            handleException(ex);
        }
    } // end setTaskNameListContents
    /**
     * This method shows the GetTaskID Dialog and returns the TaskInfo of the selected Task,
     * or null if none was chosen.
     */
    public TaskInfo showDialog(int dialogType,int showTasks) {
        // Calls must stay in this order: types and flag first, then initialize to build the layout
        // and listeners, then the label, then the list contents, then pack and centering, and last
        // the blocking setVisible.
        try {
            // set the dialog type
            setDialogType(dialogType);
            setShowTasks(showTasks);
            // no OK pressed
            OK_BUTTON_PRESSED = false;
            // init the dialog
            initialize();
            // Every type sets the same title; only VIEW_DESPNTS uses the importing label, and an
            // unknown type throws with its value in the message.
            switch (getDialogType()) {
                case VIEW_TASKS:
                    setTitle(InterUtil.getVdocString("Select_Task"));
                    getTaskNameLabel().setText(InterUtil.getVdocString("Select_Task"));
                    break;
                case PLOT_TASKS:
                    setTitle(InterUtil.getVdocString("Select_Task"));
                    getTaskNameLabel().setText(InterUtil.getVdocString("Select_Task"));
                    break;
                case VIEW_DESPNTS:
                    setTitle(InterUtil.getVdocString("Select_Task"));
                    getTaskNameLabel().setText(InterUtil.getVdocString("Select_Task_for_Importing"));
                    break;
                case VIEW_RESLT:
                    setTitle(InterUtil.getVdocString("Select_Task"));
                    getTaskNameLabel().setText(InterUtil.getVdocString("Select_Task"));
                    break;
                default:
                    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_getTaskID_dialog_type"), String.valueOf(getDialogType())));

            } // end switch
            setTaskNameListContents();
            // show the dialog
            pack();
            // to put the dialog in center of the owner window  
			WindowUtil.centerWindow(getOwner(), this);
            // Blocks here until OK, Cancel or the close box disposes the dialog.
            setVisible(true);
            if (getDialogType() == VIEW_RESLT) {
				// Check box states are copied only for VIEW_RESLT; for other types the previous
				// values, false at first, remain.
				setShowAllConstraints(getShowConstCheckBox().isSelected());
				setShowAllIterations(getShowIterCheckBox().isSelected());
			}
            if (!OK_BUTTON_PRESSED) {
               // user cancelled out
               // return no task was chosen
                return null;
            } else {
                // OK can only fire when real tasks were listed, so the selected entry is a
                // TaskInfo; storing it in the Controller makes it the preselected row next time.
                int index = getTaskNameList().getSelectedIndex();
                TaskInfo  selectedTaskInfo  = 
                             (TaskInfo) getTaskNameList().getModel().getElementAt(index);
                getController().setLastRanTask(selectedTaskInfo);
                return selectedTaskInfo;
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    } // end showDialog

    /**
     * when a selection changes in task name list.
     */
    private void taskNameListSelectionChanged(javax.swing.event.ListSelectionEvent listSelectionEvent)
    {
		// Only VIEW_RESLT dialogs react; any failure reading the selection, such as the
		// placeholder string failing the TaskInfo cast, leaves the panel as it is.
		if (getDialogType() == VIEW_RESLT) {
            Object model =null;
            TaskInfo  selectedTaskInfo = null;
            try {
                // get the currently selected task info
                int selectedTaskIndx = getTaskNameList().getSelectedIndex();
                model = getTaskNameList().getModel();
                selectedTaskInfo = (TaskInfo) ((javax.swing.ListModel)model).getElementAt(selectedTaskIndx);
            } catch (Exception ex) {
               return;
            }
            // no choice panel for tasks of type 2
            if (selectedTaskInfo.getType() == 2) {
                // remove the panel
                try{    
                     // Tasks of type 2 get no check box panel; Container.remove does nothing when
                     // the panel is not a child of this container.
                     getMainNorthPanel().remove(getChoicePanel());
                }catch (Exception ex) {
                    handleException(ex);
                }
            } else {
               // add the panel
               try{    
                    // Other task types show the panel in the south slot; Container.add first
                    // detaches the panel from any parent, so repeated selections still leave it in
                    // the container only once.
                    getMainNorthPanel().add(getChoicePanel(), "South");
               }catch (Exception ex) {
                    handleException(ex);
                }
            }
            // update internals 
	        getMainNorthPanel().revalidate();
		}
	} // end taskNameListSelectionChanged
    /**
     * The Controller passed to the constructor, read for the last run task and updated with the
     * chosen one.
     */
    private Controller getController() {
        return controller;
    }
    private void setController(Controller controller) {
        this.controller = controller;
    }
} // end GetTaskID
