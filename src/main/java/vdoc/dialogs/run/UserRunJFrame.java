/*
 * Lists the tasks the database reports as runnable, builds a runtask command line for each
 * selected task, and hands them all to one ExecThread, which calls back through execThreadStarted
 * and execThreadFinished. Child components are built lazily by getters that cache each one in a
 * field, and initConnections points all of their listeners at one IvjEventHandler, whose connEtoC
 * wrappers pass any throwable to handleException. The left side of the output split pane is
 * swapped between a history plot, a scatter plot and a DOE progress panel, chosen by the plot
 * combo box index and by whether the task type is 2. The indices, types and names fields carry the
 * plot selection from the select dialog to the live plot started at task start, and four state
 * methods switch which controls are enabled.
 */
package vdoc.dialogs.run;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vdoc.dialogs.createruntask.CreateTaskDialog;
import vdoc.dialogs.post.DvarRespListModel;
import vdoc.dialogs.post.GetDvarRespIDs;
import vdoc.event.ExecThreadEvent;
import vdoc.event.ExecThreadListener;
import vdoc.exceptions.FileIOException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.post.dvar_resp.DvarRespPlot;
import vdoc.post.pareto.ScatterPlot;
import vdoc.project.TaskInfo;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.FileIO;
import vdoc.util.InfoDialog;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvDatabase;
import vdoc.vdocdb.NtvTask;

public class UserRunJFrame extends JFrame implements ExecThreadListener, DialogConstants {
    /**
     * Tasks of the current run in selection order; execThreadFinished records the head as the
     * controller's last ran task and removes it, so it shrinks as tasks end and is empty or null
     * once none remain.
     */
    private List runTasks = null;
    private TraceLogger trc = TraceLogger.trc;
    private Controller controller = null;
    /**
     * ExecThread of the latest run; each Run press replaces it, and abortRun stops it.
     */
    private ExecThread optThread = null;
    /**
     * Created by resetDialog and bound to the run-time label; started in execThreadStarted and
     * stopped in execThreadFinished.
     */
    private ClockThread clockThread = null;
    /**
     * Log file created for the latest run, or null when none could be created; it is passed to
     * every task with -N and read by the View Logfile button.
     */
    private String logName = null;
    /**
     * Static, so it counts open windows over all instances: windowOpened adds one, windowClosed
     * takes one off and clamps the result at zero.
     */
    public static int WINDOW_COUNTER = 0;
    /**
     * True from execThreadStarted until execThreadFinished or abortRun; while it is set,
     * windowActivated leaves the task list and controls alone.
     */
    private boolean isRunning = false;
    private JButton helpButton = null;
    private DOEProgressBarPanel doeProgressBarPanel = null;

    private JPanel ivjUserRunContentPane = null;
    private JButton ivjAbortButton = null;
    private JPanel ivjButtonPanel = null;
    private JPanel ivjMainCenterPanel = null;
    private JPanel ivjMainTopPanel = null;
    private JButton ivjRunButton = null;
    private BoundIndexJComboBox ivjPlotOptionsComboBox = null;
    private JLabel ivjPlotOptionsLabel = null;
    private JButton ivjSelectInputRespButton = null;
    private JLabel ivjTaskNameLabel = null;
    private JButton ivjCloseButton = null;
    private JScrollPane ivjOutputScrollPane = null;
    private VdocJTextArea ivjOutputTextPane = null;
    private JLabel ivjAnimatedIconLabel = null;
    private JPanel ivjMainInfoPanel = null;
    private JPanel ivjOptionPanel = null;
    private JPanel ivjOutputPanel = null;
    private JCheckBox ivjDebugCheckBox = null;
    private JPanel ivjTitlePanel = null;
    /**
     * One handler serves every button, the combo box and the list; it tells them apart by
     * comparing the event source with the cached components.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JButton ivjNewButton = null;
    private JList ivjTaskNameList = null;
    private JPanel ivjUserFilePanel = null;
    private JSplitPane ivjOutputSplitPane = null;
    private JLabel ivjRunTimeLabel = null;
    private JButton ivjViewLogfileButton = null;
    private JPanel ivjTextOutputPanel = null;
    private ScatterPlot ivjScatterPlotPanel = null;
    private DvarRespPlot ivjHistoryPlotPanel = null;
    private JPanel ivjDisplayPanel = null;
    private JPanel ivjViewLogFilePanel = null;
    private JCheckBox ivjDisplayCommandPromptOutputCheckBox = null;

    /**
     * indices, types and names are parallel arrays for the plotted items, filled by the select
     * dialog or by the objective default in runButtonActionPerformed; null means nothing chosen
     * yet, which blocks a plotted run for options 2 to 4.
     */
    private int[] indices = null;
    private int[] types = null;
    private String[] names = null;
    /**
     * These three flags come from the select dialog's check boxes and are handed to the history
     * plot's startNewLivePlot; the scatter option leaves them as they were.
     */
    private boolean bNormalize = false;
    private boolean showBounds = false;
    private boolean byDesignID = false;
    /**
     * List index to reselect when the window regains focus; -1 means there is nothing to reselect,
     * as when the list holds only the placeholder text.
     */
    private int selectedIndex = -1;

    static {
        // Remove the Enter binding from the shared text field keymap.
        JTextField field = new JTextField();
        // Runs once when the class loads, before any window exists; the new field serves only to
        // reach the keymap.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        field.getKeymap().removeKeyStrokeBinding(keyStroke);
    }

    /**
     * Each getter returns one cached instance, so the == checks against getAbortButton() and the
     * others match the components that actually fired.
     */
    class IvjEventHandler implements ActionListener, ItemListener, ListSelectionListener {
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == UserRunJFrame.this.getAbortButton()) {
                UserRunJFrame.this.connEtoC4(event);
            }
            if (event.getSource() == UserRunJFrame.this.getRunButton()) {
                UserRunJFrame.this.connEtoC3(event);
            }
            if (event.getSource() == UserRunJFrame.this.getNewButton()) {
                UserRunJFrame.this.connEtoC2(event);
            }
            if (event.getSource() == UserRunJFrame.this.getViewLogfileButton()) {
                UserRunJFrame.this.connEtoC6(event);
            }
            if (event.getSource() == UserRunJFrame.this.getCloseButton()) {
                UserRunJFrame.this.connEtoC7(event);
            }
            if (event.getSource() == UserRunJFrame.this.getSelectInputRespButton()) {
                UserRunJFrame.this.connEtoC8(event);
            }
        }

        public void itemStateChanged(ItemEvent event) {
            // Only the plot combo box registers this handler as an item listener, so every item
            // event reaches connEtoC1. A selection change fires both a deselect and a select
            // event, so the layout code runs twice with the same index.
            if (event.getSource() == UserRunJFrame.this.getPlotOptionsComboBox()) {
            }
            UserRunJFrame.this.connEtoC1(event);
        }

        public void valueChanged(ListSelectionEvent event) {
            // Selection events also fire while the user is still dragging and when the list model
            // is replaced; taskNameListSelectionChanged ignores the ones with no TaskInfo
            // selected.
            if (event.getSource() == UserRunJFrame.this.getTaskNameList()) {
                UserRunJFrame.this.connEtoC5(event);
            }
        }

    }

    /**
     * Frame close is set to DO_NOTHING_ON_CLOSE, so this handler alone decides whether the window
     * is disposed.
     */
    class WindowEventHandler extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            // The Abort button is enabled only by setRunningState, so here it marks a run in
            // progress. On Yes the run is aborted before disposal; on No the window stays and the
            // run goes on.
            if (getAbortButton().isEnabled() == true) {
                int result = JOptionPane.showConfirmDialog(
                        UserRunJFrame.this,
                        InterUtil.getVdocString("Closing_Window_Message"),
                        InterUtil.getVdocString("Warning_Message"),
                        JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    abortRun();
                    dispose();
                }
            } else {
                dispose();
            }
        }

        public void windowOpened(WindowEvent event) {
            WINDOW_COUNTER++;
        }

        public void windowClosed(WindowEvent event) {
            // Clear the output and reset the plots
            getOutputTextPane().setText(null);
            getScatterPlotPanel().reset();
            getHistoryPlotPanel().reset();
            WINDOW_COUNTER--;
            // Clamping keeps the counter at zero if a close event arrives without a matching open.
            WINDOW_COUNTER = WINDOW_COUNTER < 0 ? 0 : WINDOW_COUNTER;
        }

        public void windowActivated(WindowEvent event) {
            // While a run is going, the list must keep the state set by setRunningState, so focus
            // changes are ignored.
            if (isRunning() == true) {
                return;
            }
            // Update the RunDialog when the GUI gets focus.
            setRunnableTasks();

            // If no task selected, try to select the appropriate Task.
            Object task = getTaskNameList().getSelectedValue();
            // setRunnableTasks has just replaced the list model, and JList.setModel clears the
            // selection; this guard only matters if a TaskInfo is still selected.
            if (task != null && task instanceof TaskInfo) {
                return;
            }

            // setRunnableTasks puts either the one placeholder string or the task entries into the
            // model, so element 0 tells the two apart; with the placeholder there is nothing to
            // reselect.
            if (getTaskNameList().getModel().getElementAt(0).equals(InterUtil.getVdocString("No_Available_Tasks_to_Run"))) {
                selectedIndex = -1;
            }

            if (selectedIndex == -1) {
                return;
            }

            // Reselecting fires taskNameListSelectionChanged, which clears the output text and
            // shows the plot or DOE panel for the task's type before the controls are enabled.
            getTaskNameList().setSelectedIndex(selectedIndex);
            setReadyToRunState();
        }
    }

    public UserRunJFrame(Frame owner, Controller cntrl) {
        try {
            // The controller is stored first, since resetDialog and later handlers read the
            // database name and user preferences through it.
            setController(cntrl);
            // initialize wires the listeners before resetDialog runs, so the combo box and list
            // changes made in resetDialog already reach the handlers.
            initialize();
            resetDialog();
            // pack resizes the frame to its preferred size, so the fixed size set in initialize
            // only applies up to this call.
            pack();
            int size = getTaskNameList().getModel().getSize();
            // Selects the last entry; with three runnable tasks the size is 3 and index 2 is
            // selected, and with only the placeholder index 0 is selected. The selection event
            // goes through taskNameListSelectionChanged, which ignores the placeholder.
            getTaskNameList().setSelectedIndex(size - 1);
            if (getTaskNameList().getModel().getElementAt(0).equals(InterUtil.getVdocString("No_Available_Tasks_to_Run"))) {
                selectedIndex = -1;
            } else {
                selectedIndex = size - 1;
            }
            // Enter in the window presses Run.
            getRootPane().setDefaultButton(getRunButton());
            WindowUtil.centerWindow(Controller.getVdocGUI(), this);

            //--------------- Enabling Help
            try {
                // Without a help broker, or if wiring it throws, the Help button is disabled
                // rather than left with no action.
                if (VDocHelpSet.vdocHelpBroker != null) {
                    String help_id = InterUtil.getHelpKey("RunTaskDialog");
                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), help_id, null);
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), help_id, null);
                } else {
                    getHelpButton().setEnabled(false);
                }
            } catch (Exception ex) {
                getHelpButton().setEnabled(false);
            }

        } catch (Exception e) {
            // Any failure while building the window is only reported, so the frame may come up
            // partly built.
            handleException(e);
        }
    }

    private void abortButtonActionPerformed() {
        abortRun();
    }

    /**
     * Clears the running flag, then stops the exec thread while holding the database lock when it
     * can get it, and clears the plot selection so the next run must choose again.
     */
    private void abortRun() {
        setRunning(false);

        try {
            // The lock is a directory named after the database plus .lck; File.mkdir returns true
            // only when this call created the directory, so success means no one else holds it.
            String lckName = getController().getDBName() + ".lck";
            int counter = 0;
            int timeLimit = 5000;
            File file = new File(lckName);

            getOutputTextPane().append("\nAborting the Task...\n");
            // Tries up to 5000 times with a sleep of at least 1 ms between tries, so the wait
            // lasts about five seconds or longer. Once the lock is taken, the thread is stopped
            // and the lock directory is deleted.
            for (counter = 0; counter < timeLimit; counter++) {
                if (file.mkdir() == true) {
                    getOptThread().stopExecThread();
                    file.delete();
                    break;
                }
                Thread.sleep(1);
            }

            // counter reaches timeLimit only when the loop ran out without a break; if the lock is
            // taken on the third try, the loop breaks with counter 2 and this fallback is skipped.
            if (counter == timeLimit) {
                // The lock could not be taken, so the thread is stopped anyway; if the lock
                // directory still exists, the database is force-unlocked and the output warns
                // about it.
                getOptThread().stopExecThread();
                if (file.exists() == true) {
                    getController().getDatabase().ForceUnlock();
                    getOutputTextPane().append("Warning: The database might be corrupted when aborting the task.\n");
                }
            }

            // With the selection cleared, runButtonActionPerformed asks for a new one for plot
            // options 2 to 4, or falls back to the default for option 1.
            indices = null;
            types = null;
            names = null;

            getOutputTextPane().append(InterUtil.getVdocString("Task_Aborted"));
        } catch (Exception e) {
            handleException(e);
        }
    }

    private void closeButton_ActionPerformed(ActionEvent actionEvent) {
        // Sending WINDOW_CLOSING sends the Close button through the same confirm-and-abort path as
        // the title bar close box.
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Each connEtoC wrapper catches every throwable from its handler and reports it through
     * handleException, so a failing handler does not escape into the event dispatch thread.
     */
    private void connEtoC1(ItemEvent arg1) {
        try {
            plotOptionsComboboxItemStateChanged(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC2(ActionEvent arg1) {
        try {
            newButtonActionPerformed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * runButtonActionPerformed declares NtvException; this wrapper is where that exception and any
     * other failure of a run start are caught.
     */
    private void connEtoC3(ActionEvent arg1) {
        try {
            runButtonActionPerformed();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC4(ActionEvent arg1) {
        try {
            abortButtonActionPerformed();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC5(ListSelectionEvent arg1) {
        try {
            taskNameListSelectionChanged(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC6(ActionEvent arg1) {
        try {
            viewLogfileButton_ActionPerformed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC7(ActionEvent arg1) {
        try {
            closeButton_ActionPerformed(arg1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC8(ActionEvent arg1) {
        try {
            SelectButtonActionPerformed();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Called when a task of the run ends. UI changes are queued with EventQueue.invokeLater, so
     * they run on the event dispatch thread in the order they are queued here, followed last by
     * the task list refresh.
     */
    public void execThreadFinished(ExecThreadEvent event) {
        setRunning(false);

        try {
            // Records the finished task and removes it from the head of runTasks; if runTasks is
            // null or empty, the exception is ignored and nothing is recorded.
            getController().setLastRanTask((TaskInfo) runTasks.get(0));
            runTasks.remove(0);
        } catch (Exception e) {
        }

        String[] args = new String[2];
        args[0] = String.valueOf(event.getTaskID());
        args[1] = event.getTaskName();
        // The title shows the finished task's ID and name through the Finished_Task_Message
        // pattern.
        final String title = InterUtil.formatString(InterUtil.getVdocString("Finished_Task_Message"), args);

        try {
            // A clock that fails to stop is only logged at debug level, so the completion handling
            // goes on.
            getClockThread().stopThread();
        } catch (Exception e) {
            trc.dbg(2, e);
        }

        // Replaces the animated icon with a still one to show that nothing is running.
        final String icon = InterUtil.getIconName("VRAND_4");
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                UserRunJFrame.this.setTitle(title);
                UserRunJFrame.this.getAnimatedIconLabel().setIcon(new ImageIcon(getClass().getResource(icon)));
            }
        });

        // Only non-type-2 runs with a plot selected started a live plot, so only those have one to
        // stop. The plot selection is then cleared for the next run, once its last task has ended.
        if (event.getTaskType() != 2 && getPlotOptionsComboBox().getSelectedIndex() != 0) {
            try {
                if (getHistoryPlotPanel().isVisible() == true) {
                    getHistoryPlotPanel().stopData(false);
                } else if (getScatterPlotPanel().isVisible() == true) {
                    getScatterPlotPanel().stopData(false);
                }
                if (runTasks == null || runTasks.isEmpty()) {
                    indices = null;
                    types = null;
                    names = null;
                }
            } catch (Exception e) {
                trc.dbg(2, e);
            }
        }

        if (event.getTaskType() == 2) {
            // Type 2 runs started the DOE progress thread in execThreadStarted, so only they stop
            // it here.
            getDOEProgressBarPanel().stopThread();
        }

        // Write information about the completed TaskID to the output text area.
        String message = null;
        // For a successful task, the stop reason and the warning, error and exception counts are
        // read from the database through a new NtvTask; if that read fails, message stays null and
        // only the log records it.
        if (event.isSuccess() == true) {
            int esid = event.getTaskID();
            StringBuffer buffer = new StringBuffer();
            try {
                NtvTask task = new NtvTask();
                
                buffer.append(getStopMessage(event.getTaskID(), task.getStopCode(esid)));
                buffer.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Warnings"), String.valueOf(task.getNumWarn(esid))));
                buffer.append('\n');
                buffer.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Errors"), String.valueOf(task.getNumErr(esid))));
                
                // The exception count is shown only when it is above zero, while warnings and
                // errors are always shown.
                int nExcp = task.getNumExcp(esid);
                
                if (nExcp > 0) {
                	buffer.append(InterUtil.formatString(InterUtil.getVdocString("Number_of_Exceptions"), String.valueOf(nExcp)));
                }
                buffer.append('\n');
                message = buffer.toString();
            } catch (NtvDBLockException exDB) {
                trc.err("(UserRunDialog)  Could not update the output textarea");
                trc.dbg(2, exDB);
            } catch (NtvException exAPI) {
                trc.err("(UserRunDialog)  Could not update the output textarea");
                trc.dbg(2, exAPI);
            }
            final String finalMessage = message;
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    UserRunJFrame.this.getOutputTextPane().append(finalMessage);
                }
            });
            getOutputTextPane().setCaretPosition(getOutputTextPane().getDocument().getLength());
        } else {
            try {
                NtvTask task = new NtvTask();
                // A failed task gets run status 4 in the database; if that write fails, it is only
                // logged.
                task.setRunStatus(event.getTaskID(), 4);
            } catch (NtvDBLockException exDB) {
                trc.err("(UserRunDialog)  Could not set the task run status");
                trc.dbg(2, exDB);
            } catch (NtvException exAPI) {
                trc.err("(UserRunDialog)  Could not set the task run status");
                trc.dbg(2, exAPI);
            }

            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    UserRunJFrame.this.getOutputTextPane().append(InterUtil.getVdocString("Runtime_Error_Message"));
                }
            });
        }

        // Add the logfile button (if the logfile exists)
        if (getLogName() != null) {
            // The View Logfile panel is added below the text output only when the log file really
            // exists, so the button never opens a missing file.
            if (new File(getLogName()).exists() == true) {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        UserRunJFrame.this.getViewLogFilePanel().setVisible(true);
                        UserRunJFrame.this.getTextOutputPanel().add(UserRunJFrame.this.getViewLogFilePanel(), BorderLayout.SOUTH);
                        UserRunJFrame.this.getOutputPanel().revalidate();
                    }
                });
            }
        }

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Queued last, so the list and controls are rebuilt after the other queued
                // updates; setRunnableTasks ends in the nothing-to-run state until a task is
                // selected again.
                UserRunJFrame.this.setRunnableTasks();
            }
        });
    }

    /**
     * Called when a task of the run starts: it marks the window as running, starts the clock,
     * starts a live plot or the DOE monitor, and queues setRunningState.
     */
    public void execThreadStarted(ExecThreadEvent event) {
        try {
            setRunning(true);
            String[] args = new String[2];
            args[0] = String.valueOf(event.getTaskID());
            args[1] = event.getTaskName();
            final String title = InterUtil.formatString(InterUtil.getVdocString("Running_Task_Message"), args);
            final String icon = InterUtil.getIconName("VRAND_Animated");
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    UserRunJFrame.this.setTitle(title);
                    UserRunJFrame.this.getAnimatedIconLabel().setIcon(new ImageIcon(getClass().getResource(icon)));
                }
            });

            getClockThread().startThread();

            // Type 2 tasks never get a live plot; they get the DOE monitor below.
            if (event.getTaskType() != 2 &&
                    getPlotOptionsComboBox().getSelectedIndex() != 0) {
                // The task ID is copied to a final local for the queued code. Inside it, the combo
                // index is read when the code runs: 1, 2 and 3 start the history plot in modes 3,
                // 1 and 2, and 4 starts the scatter plot; all of them get the same 1500 and the
                // stored indices, types and names.
                final int tid = event.getTaskID();
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        // showPlot puts the history plot back in the split pane if the DOE panel
                        // held it, and resets both plots before the new live plot starts.
                        showPlot();

                        if (getPlotOptionsComboBox().getSelectedIndex() == 1) {
                            // Plot Objective
                            getHistoryPlotPanel().startNewLivePlot(tid,
                                    3,
                                    showBounds,
                                    bNormalize,
                                    byDesignID,
                                    1500,
                                    indices,
                                    types,
                                    names);
                        } else if (getPlotOptionsComboBox().getSelectedIndex() == 2) {
                            // Plot Inputs
                            getHistoryPlotPanel().startNewLivePlot(tid,
                                    1,
                                    showBounds,
                                    bNormalize,
                                    byDesignID,
                                    1500,
                                    indices,
                                    types,
                                    names);
                        } else if (getPlotOptionsComboBox().getSelectedIndex() == 3) {
                            // Plot Response
                            getHistoryPlotPanel().startNewLivePlot(tid,
                                    2,
                                    showBounds,
                                    bNormalize,
                                    byDesignID,
                                    1500,
                                    indices,
                                    types,
                                    names);
                        } else if (getPlotOptionsComboBox().getSelectedIndex() == 4) {
                            // Plot 2D
                            getScatterPlotPanel().startNewLivePlot(tid,
                                    1500,
                                    indices,
                                    types,
                                    names);
                        }
                    }
                });
            }

            if (event.getTaskType() == 2) {
                final int tid1 = event.getTaskID();

                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        // The DOE panel is put in place before its thread starts, so the progress
                        // shows in the visible panel.
                        showDOEMonitor();
                        getDOEProgressBarPanel().startThread(tid1);
                    }
                });
            }
        } catch (Exception e) {
            handleException(e);
        }

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Outside the try, so the running-state controls are set even when starting the
                // plot or clock failed.
                setRunningState();
            }
        });
    }

    /**
     * Each component getter builds its component on the first call and caches it, so later calls
     * and the handler's identity checks see the same instance; if building fails, the error is
     * reported and null is returned.
     */
    private JButton getAbortButton() {
        if (ivjAbortButton == null) {
            try {
                ivjAbortButton = new javax.swing.JButton(InterUtil.getVdocString("Abort"));
                // Abort starts disabled; only setRunningState enables it, and windowClosing treats
                // its enabled state as a run in progress.
                ivjAbortButton.setEnabled(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAbortButton;
    }

    private JLabel getAnimatedIconLabel() {
        if (ivjAnimatedIconLabel == null) {
            try {
                ivjAnimatedIconLabel = new JLabel();
                // Starts with a still icon; execThreadStarted swaps in the animated one and
                // execThreadFinished swaps in another still one.
                String iconName = InterUtil.getIconName("VRAND_1");
                ImageIcon icon = new ImageIcon(getClass().getResource(iconName));
                ivjAnimatedIconLabel.setIcon(icon);
                ivjAnimatedIconLabel.setBorder(BorderFactory.createEtchedBorder());
                ivjAnimatedIconLabel.setOpaque(true);
                ivjAnimatedIconLabel.setBackground(Color.white);
                ivjAnimatedIconLabel.setText(null);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAnimatedIconLabel;
    }

    private JPanel getButtonPanel() {
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new JPanel();
                ivjButtonPanel.setLayout(new BorderLayout());
                // The debug and prompt check boxes sit on the west and south edges, and the action
                // buttons are right-aligned in the centre.
                ivjButtonPanel.add(getDebugCheckBox(), BorderLayout.WEST);
                ivjButtonPanel.add(getDisplayCommandPromptOutputCheckBox(), BorderLayout.SOUTH);

                JPanel buttonPanel = new JPanel();
                buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
                buttonPanel.add(getRunButton());
                buttonPanel.add(getAbortButton());
                buttonPanel.add(getCloseButton());
                buttonPanel.add(getHelpButton());
                ivjButtonPanel.add(buttonPanel, BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjButtonPanel;
    }

    private ClockThread getClockThread() {
        return clockThread;
    }

    private JButton getCloseButton() {
        if (ivjCloseButton == null) {
            try {
                ivjCloseButton = new javax.swing.JButton(InterUtil.getVdocString("Close"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCloseButton;
    }

    public Controller getController() {
        return controller;
    }

    private JCheckBox getDebugCheckBox() {
        if (ivjDebugCheckBox == null) {
            try {
                ivjDebugCheckBox = new JCheckBox(InterUtil.getVdocString("Create_Debug_Output"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDebugCheckBox;
    }

    private String getLogName() {
        return logName;
    }

    private JPanel getMainCenterPanel() {
        if (ivjMainCenterPanel == null) {
            try {
                ivjMainCenterPanel = new JPanel();
                ivjMainCenterPanel.setLayout(getMainCenterPanelBorderLayout());
                ivjMainCenterPanel.add(getMainInfoPanel(), BorderLayout.NORTH);
                ivjMainCenterPanel.add(getOutputPanel(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainCenterPanel;
    }

    /**
     * These layout helpers build a new layout object on every call instead of caching one.
     */
    private java.awt.BorderLayout getMainCenterPanelBorderLayout() {
        java.awt.BorderLayout layout = null;
        try {
            layout = new java.awt.BorderLayout();
            layout.setVgap(5);
            layout.setHgap(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private JPanel getMainInfoPanel() {
        if (ivjMainInfoPanel == null) {
            try {
                ivjMainInfoPanel = new JPanel();
                ivjMainInfoPanel.setLayout(new BorderLayout());
                ivjMainInfoPanel.add(getOptionPanel(), BorderLayout.CENTER);
                ivjMainInfoPanel.add(getDisplayPanel(), BorderLayout.EAST);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainInfoPanel;
    }

    private JPanel getDisplayPanel() {
        if (ivjDisplayPanel == null) {
            try {
                ivjDisplayPanel = new JPanel();
                ivjDisplayPanel.setLayout(new BorderLayout());
                // The animated status icon sits to the right, with the run-time clock label below
                // it.
                ivjDisplayPanel.add(getAnimatedIconLabel(), BorderLayout.EAST);
                ivjDisplayPanel.add(getRunTimeLabel(), BorderLayout.SOUTH);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDisplayPanel;
    }

    private JPanel getMainTopPanel() {
        if (ivjMainTopPanel == null) {
            try {
                ivjMainTopPanel = new JPanel();
                ivjMainTopPanel.setLayout(new BorderLayout(10, 5));
                ivjMainTopPanel.add(getTaskNameLabel(), BorderLayout.NORTH);
                ivjMainTopPanel.add(getUserFilePanel(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainTopPanel;
    }

    private java.awt.GridLayout getMainTopPanelGridLayout() {
        java.awt.GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout(2, 1);
            layout.setVgap(5);
            layout.setHgap(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private JButton getNewButton() {
        if (ivjNewButton == null) {
            try {
                ivjNewButton = new javax.swing.JButton(InterUtil.getVdocString("New..."));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjNewButton;
    }

    /**
     * Its preferred size is copied from the text output panel, so both sides of the split pane ask
     * for the same size; this call also builds the text panel if it does not exist yet.
     */
    private ScatterPlot getScatterPlotPanel() {
        if (ivjScatterPlotPanel == null) {
            try {
                ivjScatterPlotPanel = new ScatterPlot();
                ivjScatterPlotPanel.setPreferredSize(getTextOutputPanel().getPreferredSize());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjScatterPlotPanel;
    }

    /**
     * Same sizing as the scatter plot, so switching plots does not change the split.
     */
    private DvarRespPlot getHistoryPlotPanel() {
        if (ivjHistoryPlotPanel == null) {
            try {
                ivjHistoryPlotPanel = new DvarRespPlot();
                ivjHistoryPlotPanel.setPreferredSize(getTextOutputPanel().getPreferredSize());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjHistoryPlotPanel;
    }

    private JPanel getOptionPanel() {
        if (ivjOptionPanel == null) {
            try {
                ivjOptionPanel = new JPanel();
                ivjOptionPanel.setLayout(new BorderLayout(10, 5));
                ivjOptionPanel.add(getButtonPanel(), BorderLayout.NORTH);
                ivjOptionPanel.add(getTitlePanel(), BorderLayout.WEST);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOptionPanel;
    }

    private java.awt.GridLayout getOptionPanelGridLayout() {
        java.awt.GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout();
            layout.setRows(2);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private ExecThread getOptThread() {
        return optThread;
    }

    private JPanel getOutputPanel() {
        if (ivjOutputPanel == null) {
            try {
                ivjOutputPanel = new JPanel();
                ivjOutputPanel.setLayout(getOutputPanelGridLayout());
                ivjOutputPanel.add(getOutputSplitPane());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOutputPanel;
    }

    private java.awt.GridLayout getOutputPanelGridLayout() {
        java.awt.GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout();
            layout.setHgap(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private JScrollPane getOutputScrollPane() {
        if (ivjOutputScrollPane == null) {
            try {
                // Any move of either scroll bar repaints the whole frame.
                final AdjustmentListener al = new AdjustmentListener() {
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        repaint();
                    }
                };

                ivjOutputScrollPane = new JScrollPane();
                ivjOutputScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                ivjOutputScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                ivjOutputScrollPane.getVerticalScrollBar().addAdjustmentListener(al);
                ivjOutputScrollPane.getHorizontalScrollBar().addAdjustmentListener(al);
                ivjOutputScrollPane.setViewportView(getOutputTextPane());
                ivjOutputScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOutputScrollPane;
    }

    private JSplitPane getOutputSplitPane() {
        if (ivjOutputSplitPane == null) {
            try {
                // The plot goes on the left and the text output on the right; adding with the left
                // or right constraint replaces whatever is on that side, and the other methods
                // rely on this when they swap panels.
                ivjOutputSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                ivjOutputSplitPane.setOneTouchExpandable(true);
                ivjOutputSplitPane.add(getHistoryPlotPanel(), "left");
                ivjOutputSplitPane.add(getTextOutputPanel(), "right");
                ivjOutputSplitPane.setDividerLocation(0.5);
                // A resize weight of 0.5 gives extra width to both sides equally.
                ivjOutputSplitPane.setResizeWeight(0.5);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOutputSplitPane;
    }

    /**
     * The ExecThread is given this area to write task output into; it is read-only for the user,
     * does not wrap lines, and asks for 35 columns by 10 rows.
     */
    private VdocJTextArea getOutputTextPane() {
        if (ivjOutputTextPane == null) {
            try {
                ivjOutputTextPane = new VdocJTextArea(Controller.getCurrentDir());
                ivjOutputTextPane.setLineWrap(false);
                ivjOutputTextPane.setTabSize(4);
                ivjOutputTextPane.setWrapStyleWord(false);
                ivjOutputTextPane.setColumns(35);
                ivjOutputTextPane.setRows(10);
                ivjOutputTextPane.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOutputTextPane;
    }

    private BoundIndexJComboBox getPlotOptionsComboBox() {
        if (ivjPlotOptionsComboBox == null) {
            try {
                ivjPlotOptionsComboBox = new BoundIndexJComboBox();
                // The order of these items sets the indices used throughout: 0 no plot, 1
                // objective, 2 inputs, 3 responses, 4 2D scatter.
                ivjPlotOptionsComboBox.addItem(InterUtil.getVdocString("No_Plot"));
                ivjPlotOptionsComboBox.addItem(InterUtil.getVdocString("Plot_Objective"));
                ivjPlotOptionsComboBox.addItem(InterUtil.getVdocString("Plot_Input"));
                ivjPlotOptionsComboBox.addItem(InterUtil.getVdocString("Plot_Resp"));
                ivjPlotOptionsComboBox.addItem(InterUtil.getVdocString("Plot_2D_Scatter"));
                ivjPlotOptionsComboBox.setPreferredSize(new Dimension(ivjPlotOptionsComboBox.getPreferredSize().width,
                        getPlotOptionsLabel().getPreferredSize().height));
                // Defaults to the objective plot; the item listener is added later in
                // initConnections, so this selection does not run the layout handler.
                ivjPlotOptionsComboBox.setSelectedIndex(1);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPlotOptionsComboBox;
    }

    private JLabel getPlotOptionsLabel() {
        if (ivjPlotOptionsLabel == null) {
            try {
                ivjPlotOptionsLabel = new JLabel(InterUtil.getVdocString("Plot_Options"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPlotOptionsLabel;
    }

    private JButton getSelectInputRespButton() {
        if (ivjSelectInputRespButton == null) {
            try {
                ivjSelectInputRespButton = new javax.swing.JButton(InterUtil.getVdocString("Select_What_to_Plot"));
                // Disabled until a task is ready to run or a plot option is chosen.
                ivjSelectInputRespButton.setEnabled(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSelectInputRespButton;
    }

    /**
     * Opens the plot selection dialog for the first selected task and stores what was chosen. The
     * dialog mode follows the combo index: 1 gives 3, 2 gives 1, 3 gives 2 and 4 gives 4; the 5 is
     * the same for every option. The results are read as soon as setVisible returns.
     */
    private void SelectButtonActionPerformed() {
        // This local list of selected tasks shadows the runTasks field, which is left unchanged.
        List runTasks = new ArrayList(Arrays.asList(getTaskNameList().getSelectedValues()));
        GetDvarRespIDs dialog = null;
        if (getPlotOptionsComboBox().getSelectedIndex() == 1) {
            dialog = new GetDvarRespIDs(this, ((TaskInfo) runTasks.get(0)).getTaskID(), 3, 5);
            dialog.setVisible(true);
            showBounds = dialog.getShowBoundsCheckBox().isSelected();
            bNormalize = dialog.getNormalizeCheckBox().isSelected();
            byDesignID = dialog.getByDesignIDsCheckBox().isSelected();
            indices = dialog.getDvarRespIndices();
            types = dialog.getDvarRespTypes();
            names = dialog.getDvarRespNames();
        } else if (getPlotOptionsComboBox().getSelectedIndex() == 2) {
            dialog = new GetDvarRespIDs(this, ((TaskInfo) runTasks.get(0)).getTaskID(), 1, 5);
            dialog.setVisible(true);
            showBounds = dialog.getShowBoundsCheckBox().isSelected();
            bNormalize = dialog.getNormalizeCheckBox().isSelected();
            byDesignID = dialog.getByDesignIDsCheckBox().isSelected();
            indices = dialog.getDvarRespIndices();
            types = dialog.getDvarRespTypes();
            names = dialog.getDvarRespNames();
        } else if (getPlotOptionsComboBox().getSelectedIndex() == 3) {
            dialog = new GetDvarRespIDs(this, ((TaskInfo) runTasks.get(0)).getTaskID(), 2, 5);
            dialog.setVisible(true);
            showBounds = dialog.getShowBoundsCheckBox().isSelected();
            bNormalize = dialog.getNormalizeCheckBox().isSelected();
            byDesignID = dialog.getByDesignIDsCheckBox().isSelected();
            indices = dialog.getDvarRespIndices();
            types = dialog.getDvarRespTypes();
            names = dialog.getDvarRespNames();
        } else if (getPlotOptionsComboBox().getSelectedIndex() == 4) {
            // The scatter option allows exactly two selections, disables the bounds and final
            // Pareto check boxes, and leaves the plot flags as they were.
            dialog = new GetDvarRespIDs(this, ((TaskInfo) runTasks.get(0)).getTaskID(), 4, 5);
            dialog.setNSelections(2);
            dialog.getShowBoundsCheckBox().setEnabled(false);
            dialog.getFinalParetoCheckBox().setEnabled(false);
            dialog.setVisible(true);
            indices = dialog.getDvarRespIndices();
            types = dialog.getDvarRespTypes();
            names = dialog.getDvarRespNames();
        }
        // Stored so that windowActivated can reselect the same task after the dialog closes and
        // focus comes back.
        selectedIndex = getTaskNameList().getSelectedIndex();
    }

    private JCheckBox getDisplayCommandPromptOutputCheckBox() {
        if (ivjDisplayCommandPromptOutputCheckBox == null) {
            try {
                ivjDisplayCommandPromptOutputCheckBox = new JCheckBox(InterUtil.getVdocString("Display_Command_Prompt_Output"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDisplayCommandPromptOutputCheckBox;
    }

    private JButton getRunButton() {
        if (ivjRunButton == null) {
            try {
                ivjRunButton = new javax.swing.JButton(InterUtil.getVdocString("Run"));
                ivjRunButton.setEnabled(true);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRunButton;
    }

    private JButton getHelpButton() {
        if (helpButton == null) {
            try {
                helpButton = new JButton(InterUtil.getVdocString("Help"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return helpButton;
    }

    private JLabel getRunTimeLabel() {
        if (ivjRunTimeLabel == null) {
            try {
                ivjRunTimeLabel = new JLabel();
                ivjRunTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRunTimeLabel;
    }

    /**
     * Builds the completion text: a Task_Completed_Message line with the task ID, then a localized
     * reason and newline for the stop code. A code that matches no case adds nothing after the
     * completion line.
     */
    private String getStopMessage(int taskID, int stopCode) {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(InterUtil.formatString(InterUtil.getVdocString("Task_Completed_Message"), String.valueOf(taskID)));
        
        switch (stopCode) {
            case DBDefs.SC_ABS_HRD:
                buffer.append(InterUtil.getVdocString("Absolute_objective_convergence_criterion_met"));
                buffer.append('\n');
                break;
              
            case DBDefs.SC_REL_HRD:
                buffer.append(InterUtil.getVdocString("Relative_objective_convergence_criterion_met"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_KT_COND:
                buffer.append(InterUtil.getVdocString("Kuhn-Tucker_conditions_met"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_ZERO_SQP_SEARCH:
                buffer.append(InterUtil.getVdocString("Zero_search_direction_in_SQP_sub-problem"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_WK_STOR:
                buffer.append(InterUtil.getVdocString("Not_enough_storage_in_the_DOT_work_array"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_XL_XU:
                buffer.append(InterUtil.getVdocString("Inconsistent_design_variable_upper_and_lower_bounds_in_DOT"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_GRAD_STOR:
                buffer.append(InterUtil.getVdocString("Not_enough_storage_allocated_for_gradient_information_required_by_DOT"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_GRAD_ZERO:
                buffer.append(InterUtil.getVdocString("Violated_constraint_with_zero_gradient"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_MAX_ITER:
                buffer.append(InterUtil.getVdocString("Maximum_number_of_iterations_reached"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_SOFT_CONV:
                buffer.append(InterUtil.getVdocString("Design_variable_convergence_criterion_met"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_SYNTH_ERR:
                buffer.append(InterUtil.getVdocString("Synthetic_function_evaluation_failed"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_MATLAB_ERR:
                buffer.append(InterUtil.getVdocString("The_MATLAB_computational_engine_could_not_be_opened"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_NO_FEAS_SOLN:
                buffer.append(InterUtil.getVdocString("No_feasible_solution_found"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_EXCEL_ERR:
                buffer.append(InterUtil.getVdocString("Error_when_using_the_Excel_computational_engine"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_CLR_REG_PARAM:
                buffer.append(InterUtil.getVdocString("Error_in_initializing_the_regression_parameters"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_COV_MATRIX:
                buffer.append(InterUtil.getVdocString("Error_in_constructing_the_covariance_matrix"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_P_VALUES:
                buffer.append(InterUtil.getVdocString("Error_in_calculating_the_probability_values_for_the_t_and_F_statistics"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_ADD_POINT:
                buffer.append(InterUtil.getVdocString("Error_in_updating_the_design_matrix_with_a_new_design_point"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_REGR_COEFFS:
                buffer.append(InterUtil.getVdocString("Regression_error_-_could_not_calculate_the_coefficients_of_the_model"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_SINGULAR_MATRIX:
                buffer.append(InterUtil.getVdocString("Regression_error_-_could_not_invert_the_X'X_matrix"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_SSE:
                buffer.append(InterUtil.getVdocString("Error_in_calculating_the_error_sum_of_squares"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_SET_TERM_TOL:
                buffer.append(InterUtil.getVdocString("Regression_error_-_could_not_set_the_tolerances_for_individual_terms_of_the_model"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_DOE_ERR_MOVE_TERM:
                buffer.append(InterUtil.getVdocString("Regression_error_-_could_not_reorder_the_model_terms_as_required"));
                buffer.append('\n');
                break;
                
            case DBDefs.SC_APPROX_HALT:
                buffer.append(InterUtil.getVdocString("Response_surface_approximation_stopped_making_progress"));
                buffer.append('\n');
                break;
                
            default:
                break;
        }

        return buffer.toString();
    }

    private JList getTaskNameList() {
        if (ivjTaskNameList == null) {
            try {
                ivjTaskNameList = new JList();
                // Shows four rows; setRunnableTasks replaces its model each time, holding either
                // TaskInfo entries or one placeholder string.
                ivjTaskNameList.setVisibleRowCount(4);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTaskNameList;
    }

    private JLabel getTaskNameLabel() {
        if (ivjTaskNameLabel == null) {
            try {
                ivjTaskNameLabel = new JLabel(InterUtil.getVdocString("Select_Task_To_Run"));
                ivjTaskNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
                ivjTaskNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTaskNameLabel;
    }

    private JPanel getTextOutputPanel() {
        if (ivjTextOutputPanel == null) {
            try {
                ivjTextOutputPanel = new JPanel();
                ivjTextOutputPanel.setLayout(getTextOutputPanelBorderLayout());
                ivjTextOutputPanel.add(getOutputScrollPane(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTextOutputPanel;
    }

    private BorderLayout getTextOutputPanelBorderLayout() {
        BorderLayout layout = null;
        try {
            layout = new java.awt.BorderLayout();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private JPanel getTitlePanel() {
        if (ivjTitlePanel == null) {
            try {
                ivjTitlePanel = new JPanel();
                ivjTitlePanel.setLayout(new BorderLayout(10, 5));
                ivjTitlePanel.add(getPlotOptionsLabel(), BorderLayout.WEST);
                ivjTitlePanel.add(getPlotOptionsComboBox(), BorderLayout.CENTER);
                ivjTitlePanel.add(getSelectInputRespButton(), BorderLayout.EAST);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTitlePanel;
    }

    private java.awt.GridLayout getTitlePanelGridLayout() {
        java.awt.GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout();
            layout.setColumns(3);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private JPanel getUserFilePanel() {
        if (ivjUserFilePanel == null) {
            try {
                ivjUserFilePanel = new JPanel();
                ivjUserFilePanel.setLayout(new BorderLayout(10, 5));

                // The task list scrolls in the centre; the New button is put in the north of its
                // own panel so it keeps its natural height instead of filling the east edge.
                JScrollPane settingScrollPane = new JScrollPane(getTaskNameList());
                ivjUserFilePanel.add(settingScrollPane, BorderLayout.CENTER);

                JPanel buttonPanel = new JPanel(new BorderLayout());
                buttonPanel.add(getNewButton(), BorderLayout.NORTH);

                ivjUserFilePanel.add(buttonPanel, BorderLayout.EAST);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjUserFilePanel;
    }

    private JPanel getUserRunContentPane() {
        if (ivjUserRunContentPane == null) {
            try {
                ivjUserRunContentPane = new JPanel();
                // A 7-pixel empty border separates the whole content from the frame edge.
                ivjUserRunContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
                ivjUserRunContentPane.setLayout(getUserRunContentPaneBorderLayout());
                ivjUserRunContentPane.add(getMainTopPanel(), BorderLayout.NORTH);
                ivjUserRunContentPane.add(getMainCenterPanel(), BorderLayout.CENTER);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjUserRunContentPane;
    }

    private java.awt.BorderLayout getUserRunContentPaneBorderLayout() {
        java.awt.BorderLayout layout = null;
        try {
            layout = new java.awt.BorderLayout();
            layout.setVgap(5);
            layout.setHgap(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        return layout;
    }

    private JButton getViewLogfileButton() {
        if (ivjViewLogfileButton == null) {
            try {
                ivjViewLogfileButton = new javax.swing.JButton(InterUtil.getVdocString("View_Logfile..."));
                ivjViewLogfileButton.setVisible(true);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjViewLogfileButton;
    }

    private JPanel getViewLogFilePanel() {
        if (ivjViewLogFilePanel == null) {
            try {
                ivjViewLogFilePanel = new JPanel();
                ivjViewLogFilePanel.setLayout(new FlowLayout());
                // These bounds are overridden by the layout of the container the panel is added
                // to; it is added below the text output only after a finished run with an existing
                // log file.
                ivjViewLogFilePanel.setBounds(274, 499, 160, 120);
                ivjViewLogFilePanel.add(getViewLogfileButton());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjViewLogFilePanel;
    }

    private void handleException(Throwable exception) {
        // All error reporting in this window goes through here; the ProcessException is built and
        // dropped, so whatever it does happens in its constructor.
        new ProcessException(exception);
    }

    /**
     * Every listener is the one shared handler; the Help button is not wired here because the help
     * broker sets it up in the constructor.
     */
    private void initConnections() throws Exception {
        getAbortButton().addActionListener(ivjEventHandler);
        getRunButton().addActionListener(ivjEventHandler);
        getNewButton().addActionListener(ivjEventHandler);
        getPlotOptionsComboBox().addItemListener(ivjEventHandler);
        getSelectInputRespButton().addActionListener(ivjEventHandler);
        getTaskNameList().addListSelectionListener(ivjEventHandler);
        getViewLogfileButton().addActionListener(ivjEventHandler);
        getCloseButton().addActionListener(ivjEventHandler);
    }

    private void initialize() {
        try {
            // Clicking the close box does nothing by itself; WindowEventHandler decides whether to
            // dispose.
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            setSize(508, 343);
            setTitle(InterUtil.getVdocString("Run_Task"));
            setContentPane(getUserRunContentPane());
            // Listeners are added after the content pane is built, because the getters they call
            // must return the same components that are shown.
            initConnections();
            WindowEventHandler wEvt = new WindowEventHandler();
            removeWindowListener(wEvt);
            addWindowListener(wEvt);
            String iconName = InterUtil.getIconName("FrameIcon");
            setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(iconName)));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private boolean isRunning() {
        return isRunning;
    }

    /**
     * Opens the task creation dialog with 2 as its first argument, disposes it after it closes,
     * then reloads the list and selects the last entry the same way the constructor does.
     */
    private void newButtonActionPerformed(ActionEvent actionEvent) {
        CreateTaskDialog dialog = new CreateTaskDialog(2, this, getController());
        dialog.setVisible(true);
        dialog.dispose();
        dialog = null;
        setRunnableTasks();
        int size = getTaskNameList().getModel().getSize();
        getTaskNameList().setSelectedIndex(size - 1);
        if (getTaskNameList().getModel().getElementAt(0).equals(InterUtil.getVdocString("No_Available_Tasks_to_Run"))) {
            selectedIndex = -1;
        } else {
            selectedIndex = size - 1;
        }
    }

    /**
     * Rebuilds the output area for the chosen plot option. Any option other than 0 takes out the
     * DOE panel, puts the history plot (options 1 to 3) or the scatter plot (option 4) on the left
     * and the text on the right, and enables the select button; moving from 2 to 4, for example,
     * hides and removes the history plot and shows the scatter plot.
     */
    private void plotOptionsComboboxItemStateChanged(ItemEvent itemEvent) {
        if (getPlotOptionsComboBox().getSelectedIndex() != 0) {
            getDOEProgressBarPanel().setVisible(false);
            getOutputSplitPane().remove(getDOEProgressBarPanel());
            getOutputSplitPane().remove(getTextOutputPanel());

            if (getPlotOptionsComboBox().getSelectedIndex() == 1 ||
                    getPlotOptionsComboBox().getSelectedIndex() == 2 ||
                    getPlotOptionsComboBox().getSelectedIndex() == 3) {
                getScatterPlotPanel().setVisible(false);
                getOutputSplitPane().remove(getHistoryPlotPanel());
                getOutputSplitPane().remove(getScatterPlotPanel());
                getOutputSplitPane().add(getHistoryPlotPanel(), "left");
                getHistoryPlotPanel().setVisible(true);
            }

            if (getPlotOptionsComboBox().getSelectedIndex() == 4) {
                getHistoryPlotPanel().setVisible(false);
                getOutputSplitPane().remove(getHistoryPlotPanel());
                getOutputSplitPane().remove(getScatterPlotPanel());
                getOutputSplitPane().add(getScatterPlotPanel(), "left");
                getScatterPlotPanel().setVisible(true);
            }

            // The text panel is removed and added again last, so it always ends up on the right
            // side after the plot is placed.
            getOutputSplitPane().add(getTextOutputPanel(), "right");
            getOutputSplitPane().setDividerLocation(0.5);

            // The output panel may hold only the text panel after option 0, so it is emptied and
            // given the split pane again.
            getOutputPanel().removeAll();
            getOutputPanel().add(getOutputSplitPane());
            getOutputPanel().revalidate();

            getSelectInputRespButton().setEnabled(true);
        } else if (getPlotOptionsComboBox().getSelectedIndex() == 0) {
            if (getScatterPlotPanel().isVisible() == true ||
                    getHistoryPlotPanel().isVisible() == true) {
                getSelectInputRespButton().setEnabled(false);
                getDOEProgressBarPanel().setVisible(false);
                getOutputSplitPane().remove(getDOEProgressBarPanel());
                getScatterPlotPanel().setVisible(false);
                getHistoryPlotPanel().setVisible(false);
                getOutputSplitPane().remove(getScatterPlotPanel());
                getOutputSplitPane().remove(getHistoryPlotPanel());
                getOutputSplitPane().remove(getTextOutputPanel());

                getOutputPanel().removeAll();
                getOutputPanel().add(getTextOutputPanel());
                getOutputPanel().revalidate();
            }
        }
    }

    private void resetDialog() {
        // The listener is already connected, so this selection can run the layout handler.
        getPlotOptionsComboBox().setSelectedIndex(1);

        getDebugCheckBox().setSelected(false);
        getDisplayCommandPromptOutputCheckBox().setSelected(false);
        // Splits the width at the centre of the divider; with the 508-pixel width from initialize
        // and a divider size of 10, the divider goes to 254 - 5 = 249.
        getOutputSplitPane().setDividerLocation(getBounds().width / 2 - getOutputSplitPane().getDividerSize() / 2);
        setRunnableTasks();

        if (getClockThread() != null) {
            // Stops any previous clock before replacing it, so two clocks never update the
            // run-time label together.
            getClockThread().stopThread();
        }

        setClockThread(new ClockThread(getRunTimeLabel(), InterUtil.getVdocString("Runtime")));
    }

    /**
     * Starts the selected tasks. It first makes sure a plot selection exists, then creates a log
     * file name that is not yet used, builds one runtask argument array per task, and hands them
     * all to a new ExecThread.
     */
    private void runButtonActionPerformed() throws NtvException {
        Object[] temp = getTaskNameList().getSelectedValues();

        // JList.getSelectedValues returns an empty array, not null, when nothing is selected.
        if (temp == null || temp.length == 0) {
            return;
        } else {
            // The selection is read again into runTasks, the queue that execThreadFinished removes
            // tasks from one by one.
            runTasks = new ArrayList(Arrays.asList(getTaskNameList().getSelectedValues()));
        }

        // DOE tasks hide the combo box, so they skip this check; a hidden or zero option needs no
        // plot selection.
        if (getPlotOptionsComboBox().isVisible() == true &&
                getPlotOptionsComboBox().getSelectedIndex() != 0) {
            if (indices == null || types == null || names == null) {
            	// Options 2 to 4 need the user to pick items first, so the run stops here with a
            	// message, and the selection index is kept for refocus.
            	if( getPlotOptionsComboBox().getSelectedIndex()!= 1){
            	JOptionPane.showMessageDialog(this,
                                              		    InterUtil.getVdocString("Please_Select_Input_Responses_to_be_Plotted"),
                                             		    InterUtil.getVdocString("Information_Message"),
                                                        JOptionPane.INFORMATION_MESSAGE);
            		selectedIndex = getTaskNameList().getSelectedIndex();
            		return;
            	}else{
            		// The objective option defaults to row 0 of the objective list (mode 3, the
            		// mode the select dialog uses for objectives) of the first selected task.
            		DvarRespListModel lModel = new DvarRespListModel(3, ((TaskInfo) runTasks.get(0)).getTaskID(), false);
            		int[] str = new int[1];
            		str[0] = 0;
                    indices = lModel.getIndexAt(str);
                    types = lModel.getTypeAt(str);
                    names = lModel.getNameAt(str);               	
            	}            	
            }
        }

        boolean unique = false;
        int createRetry = 0;
        logName = null;
        try {
            while (!unique) {
                // Get a unique log name.
                logName = "vdoc_";
                // ntvGetLogname turns the vdoc_ prefix into a log path, and createNewFile returns
                // true only if this call created the file, so another run cannot claim the same
                // name.
                logName = NtvDatabase.ntvGetLogname(logName);
                // Create the log file; this fails if the file already exists.
                try {
                    unique = (new File(logName)).createNewFile();
                    if (unique == true) {
                        break;
                    }
                } catch (IOException exIO) {
                    unique = false;
                }
                // createRetry is incremented before the compare, so up to 11 names are tried;
                // after that logName is null and the tasks run without -N.
                if (++createRetry > 10) {
                    logName = null;
                    trc.err("(UserRunDialog)  Cannot create unique logname");
                    break;
                }
            }
        } catch (NtvException exAPI) {
            logName = null;
            trc.err("(UserRunDialog)  Cannot create unique logname");
            trc.dbg(2, exAPI);
        }
        // Clears the previous run's text; the View Logfile panel is removed as well, since its
        // file belongs to the earlier run.
        getOutputTextPane().setText(null);
        // Take the logfile button out of the text output panel (if it exists)
        if (getViewLogFilePanel().isVisible() == true) {
            getTextOutputPanel().remove(getViewLogFilePanel());
            getViewLogFilePanel().setVisible(false);
            getOutputPanel().revalidate();
        }
        
        // Build the command line of each selected task.
        String[] labels = new String[temp.length];
        String[][] cmdLineArgs = new String[temp.length][];
        int[] taskTypes = new int[temp.length];
        int[] taskIds = new int[temp.length];
        
        // All the arrays are indexed by selection order. With PAR method 1, 4 processes, file
        // option 1, an empty exclude string, database proj, task 7, log L and debug off, the
        // arguments are runtask -c -np 4 -b -d proj -t 7 -N L.
        for (int ii = 0; ii < temp.length; ii++) {
            // Create the command line argument list.
            TaskInfo info = (TaskInfo) temp[ii];
            labels[ii] = info.getName();
            taskIds[ii] = info.getTaskID();
            taskTypes[ii] = info.getType();

            List argList = new ArrayList();
            argList.add("runtask");
            argList.add("-c");
            
            // Specify the parallel optimization/evaluation.
            switch (getController().getUserPref().getPAR_Method()) {
                // Method 1 passes the process count and method 2 passes -p; both add -b when the
                // file option is 1 and -ef with the exclude string in double quotes when it is not
                // empty. Method 3 adds -m, and any other value adds no parallel options.
                case 1:
                    int nproc = getController().getUserPref().getPAR_Option();
                    argList.add("-np");
                    argList.add(String.valueOf(nproc));
                    if (getController().getUserPref().getPAR_FILE_Option() == 1) {
                        argList.add("-b");
                    }
                    String excludeString = getController().getUserPref().getFILE_Exclude_Option();
                    if (excludeString.length() != 0) {
                        argList.add("-ef");
                        argList.add("\"" + excludeString + "\"");
                    }
                    break;
                case 2:
                    argList.add("-p");
                    if (getController().getUserPref().getPAR_FILE_Option() == 1) {
                        argList.add("-b");
                    }
                    String netexcludeString = getController().getUserPref().getFILE_Exclude_Option();
                    if (netexcludeString.length() != 0) {
                        argList.add("-ef");
                        argList.add("\"" + netexcludeString + "\"");
                    }
                    break;
                case 3:
                    argList.add("-m");
                    break;
                default:
                    break;
            }
            
            // Specify the database name.
            argList.add("-d");
            argList.add(getController().getDBName());

            // Specify the task identification number.
            argList.add("-t");
            argList.add(String.valueOf(((TaskInfo) temp[ii]).getTaskID()));
            // Every task of the run writes to the same log file.
            if (logName != null) {
                argList.add("-N");
                argList.add(logName);
            }

            if (getDebugCheckBox().isSelected() == true) {
                argList.add("-D");
                argList.add("2");
            }

            // Store the argument list of this task.
            cmdLineArgs[ii] = new String[argList.size()];
            // toArray fills the array sized just above and returns it.
            cmdLineArgs[ii] = (String[]) argList.toArray(cmdLineArgs[ii]);
        }

        // Start the tasks.
        setOptThread(
                     new ExecThread(taskTypes,
                                    taskIds,
                                    labels,
                                    cmdLineArgs,
                                    getOutputTextPane(),
                                    getDisplayCommandPromptOutputCheckBox().isSelected()));
        // The listener is added before the thread starts, so the first execThreadStarted call is
        // not missed.
        optThread.addExecThreadListener(this);
        optThread.startExecThread();
    }

    private void setClockThread(ClockThread clockThread) {
        this.clockThread = clockThread;
    }

    private void setController(Controller newController) {
        this.controller = newController;
    }

    private void setLogName(String newLogName) {
        this.logName = newLogName;
    }

    /**
     * Only New and Close stay enabled; the task list's own enabled state is set separately by
     * setRunnableTasks.
     */
    private void setNothingToRunState() {
        getAbortButton().setEnabled(false);
        getNewButton().setEnabled(true);
        getCloseButton().setEnabled(true);
        getRunButton().setEnabled(false);
        getPlotOptionsComboBox().setEnabled(false);
        getSelectInputRespButton().setEnabled(false);
        getDisplayCommandPromptOutputCheckBox().setEnabled(false);
        getDebugCheckBox().setEnabled(false);
    }

    private void setOptThread(ExecThread newOptThread) {
        this.optThread = newOptThread;
    }

    /**
     * Every control except Abort is enabled; the task list's enabled state is not changed here.
     */
    private void setReadyToRunState() {
        getAbortButton().setEnabled(false);
        getNewButton().setEnabled(true);
        getCloseButton().setEnabled(true);
        getRunButton().setEnabled(true);
        getPlotOptionsComboBox().setEnabled(true);
        getSelectInputRespButton().setEnabled(true);
        getDisplayCommandPromptOutputCheckBox().setEnabled(true);
        getDebugCheckBox().setEnabled(true);
    }

    /**
     * Rebuilds the task list from the database with a new model. A failed or empty lookup gives
     * the placeholder string and a disabled list; a lock failure while loading one TaskInfo stops
     * the loop and keeps the tasks loaded so far. Replacing the model clears the selection.
     */
    private void setRunnableTasks() {
        try {
            NtvTask task = new NtvTask();
            int[] taskIDs = null;
            DefaultListModel listModel = new javax.swing.DefaultListModel();

            try {
                taskIDs = task.getRunnableTasks();
            } catch (NtvDBLockException | NtvException exAPI) {
                taskIDs = null;
            }

            if (taskIDs == null || taskIDs.length == 0) {
                listModel.addElement(InterUtil.getVdocString("No_Available_Tasks_to_Run"));
                getTaskNameList().setEnabled(false);
            } else {
                TaskInfo taskInfo = null;
                for (int ii = 0; ii < taskIDs.length; ii++) {
                    try {
                        taskInfo = new TaskInfo(taskIDs[ii], task);
                    } catch (NtvDBLockException exDB) {
                        break;
                    }
                    listModel.addElement(taskInfo);
                }
                getTaskNameList().setEnabled(true);
            }

            getTaskNameList().setModel(listModel);

            // The controls get enabled again once a task is selected.
            setNothingToRunState();
        } catch (Exception e) {
            handleException(e);
        }
    }

    private void setRunning(boolean running) {
        this.isRunning = running;
    }

    /**
     * Everything but Abort is disabled, including the task list, which stays disabled until the
     * list refresh queued by execThreadFinished.
     */
    private void setRunningState() {
        getAbortButton().setEnabled(true);
        getNewButton().setEnabled(false);
        getCloseButton().setEnabled(false);
        getRunButton().setEnabled(false);
        getPlotOptionsComboBox().setEnabled(false);
        getSelectInputRespButton().setEnabled(false);
        getDebugCheckBox().setEnabled(false);
        getDisplayCommandPromptOutputCheckBox().setEnabled(false);
        getTaskNameList().setEnabled(false);
    }

    /**
     * Ignores events with no selection or with the placeholder string selected. For a real task it
     * clears the output, enables the ready controls, and shows the DOE monitor for type 2 or the
     * plot area for other types.
     */
    private void taskNameListSelectionChanged(ListSelectionEvent listSelectionEvent) {
        try {
            Object task = getTaskNameList().getSelectedValue();

            if (task == null || (task instanceof TaskInfo) == false) {
                return;
            }

            getOutputTextPane().setText(null);

            setReadyToRunState();

            if (((TaskInfo) task).getType() == 2) {
                showDOEMonitor();
            } else {
                showPlot();
            }
        } catch (Exception e) {
            // Failures here are only logged, not passed to handleException, so a bad selection
            // does not bring up an error dialog.
            trc.err("(UserRunDialog)  Could update the task name combobox");
            trc.dbg(2, e);
        }
    }

    private void viewLogfileButton_ActionPerformed(ActionEvent actionEvent) {
        // Read the last log file for the executable into a string buffer.
        String line = null;
        StringBuffer buffer = new StringBuffer();
        FileIO io = new FileIO();
        try {
            // Reads the whole log file opened in mode 1, ending each line with a newline; on a
            // read failure the error is shown in a dialog and logged, and no viewer opens.
            io.open(getLogName(), 1);
            while ((line = io.readLine()) != null) {
                buffer.append(line);
                buffer.append('\n');
            }
            io.close();
        } catch (FileIOException exIO) {
            JOptionPane.showMessageDialog(
                                          this,
                                          exIO.getMessage(),
                                          InterUtil.getVdocString("Error_Message"),
                                          JOptionPane.ERROR_MESSAGE);
            trc.err("(UserRunDialog)  " + exIO.getMessage());
            trc.dbg(2, exIO);
            return;
        }

        // Display the log file buffer.
        InfoDialog dialog = new InfoDialog(this,
                                           Controller.getCurrentDir(),
                                           InfoDialog.CLOSE_SAVE_PRINT,
                                           getLogName(),
                                           buffer.toString());

        dialog.setVisible(true);
    }

    private DOEProgressBarPanel getDOEProgressBarPanel() {
        if (doeProgressBarPanel == null) {
            try {
                new NtvTask();

                doeProgressBarPanel = new DOEProgressBarPanel();
                // Starts hidden; showDOEMonitor and showPlot use its visibility to tell whether it
                // currently holds the left side of the split pane.
                doeProgressBarPanel.setVisible(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return doeProgressBarPanel;
    }

    /**
     * Hides the plot options, because DOE runs do not plot. The panels are swapped only when a
     * plot panel is showing or the DOE panel is hidden, so calling this again keeps the layout.
     */
    private void showDOEMonitor() {
        // The progress display is reset each time, so a new DOE task does not show the previous
        // task's progress.
        getDOEProgressBarPanel().reset();

        if (getPlotOptionsComboBox().isVisible() == true) {
            getPlotOptionsComboBox().setVisible(false);
            getPlotOptionsLabel().setVisible(false);
            getSelectInputRespButton().setVisible(false);
            getButtonPanel().repaint();
        }

        if (getHistoryPlotPanel().isVisible() == true ||
                getScatterPlotPanel().isVisible() == true ||
                getDOEProgressBarPanel().isVisible() == false) {
            // Both plots are hidden and all four panels are removed, then the DOE panel goes left
            // and the text goes right.
            getHistoryPlotPanel().setVisible(false);
            getScatterPlotPanel().setVisible(false);
            getOutputSplitPane().remove(getDOEProgressBarPanel());
            getOutputSplitPane().remove(getScatterPlotPanel());
            getOutputSplitPane().remove(getHistoryPlotPanel());
            getOutputSplitPane().remove(getTextOutputPanel());
            getOutputSplitPane().add(getDOEProgressBarPanel(), "left");
            getDOEProgressBarPanel().setVisible(true);
            getOutputSplitPane().add(getTextOutputPanel(), "right");
            getOutputSplitPane().setDividerLocation(0.5);

            getOutputPanel().removeAll();
            getOutputPanel().add(getOutputSplitPane());
            getOutputPanel().revalidate();
        }
    }

    /**
     * Shows the plot options again if a DOE task hid them, forcing the objective option, and swaps
     * the history plot back in if the DOE panel is visible. Both plots are then reset so earlier
     * data is cleared.
     */
    private void showPlot() {
        if (getPlotOptionsComboBox().isVisible() == false) {
            getPlotOptionsComboBox().setVisible(true);
            // Selecting the objective option can fire the combo handler, which rebuilds the split
            // pane for the history plot.
            getPlotOptionsComboBox().setSelectedIndex(1);
            getPlotOptionsLabel().setVisible(true);
            getSelectInputRespButton().setVisible(true);
            getButtonPanel().revalidate();
        }

        if (getDOEProgressBarPanel().isVisible() == true) {
            getOutputSplitPane().remove(getDOEProgressBarPanel());
            getOutputSplitPane().remove(getScatterPlotPanel());
            getOutputSplitPane().remove(getHistoryPlotPanel());
            getOutputSplitPane().remove(getTextOutputPanel());
            getOutputSplitPane().add(getHistoryPlotPanel(), "left");
            getHistoryPlotPanel().setVisible(true);
            getOutputSplitPane().add(getTextOutputPanel(), "right");
            getOutputSplitPane().setDividerLocation(0.5);

            getOutputPanel().removeAll();
            getOutputPanel().add(getOutputSplitPane());
            getOutputPanel().revalidate();
        }

        getHistoryPlotPanel().reset();
        getHistoryPlotPanel().revalidate();

        getScatterPlotPanel().reset();
        getScatterPlotPanel().revalidate();

    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the window on its own on the event dispatch thread, with a new owner Frame
                // and no Controller.
                new UserRunJFrame(new Frame(), null).setVisible(true);
            }
        });
    }
}
