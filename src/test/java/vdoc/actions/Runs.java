package vdoc.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import vdoc.TestEnv;
import vdoc.dialogs.createruntask.CreateInfoDialog;
import vdoc.dialogs.createruntask.CreateTaskDialog;
import vdoc.dialogs.run.UserRunJFrame;
import vdoc.gui.Controller;
import vdoc.innerframes.InternalTableFrame;
import vdoc.util.InterUtil;
import vdoc.vdocdb.DBDefs;
import vdoc.vdocdb.NtvTask;

/**
 * Test helper for the task jobs: a project of {@link Projects} whose f is the objective and g a
 * constraint (g <= 4), with the analysis program ana.sh in its folder (reads dvar.vef, writes
 * f = (x1-1)^2 + (x2-2)^2 and g = x1 + x2 to resp.vef); and the main window's dialogs driven as a
 * user does: actions started on the event thread, buttons clicked, windows waited for.
 */
class Runs {

    static final long WAIT = 60000;

    /** Makes the project (closing any open one) and returns its folder. */
    static File project(String name) throws Exception {
        File folder = Projects.fresh("vdoc" + name, name);
        File ana = new File(folder, "ana.sh");
        Files.write(ana.toPath(), ("#!/bin/bash\n"
                + "awk 'NR==1{a=$1} NR==2{b=$1} END{print (a-1)^2+(b-2)^2; print a+b}' dvar.vef > resp.vef\n")
                .getBytes("UTF-8"));
        ana.setExecutable(true);
        TestEnv.onEdt(() -> {
            Projects.controller().getResponseTableModel().setValueAt(Boolean.TRUE, 0, 3);
            Projects.controller().getResponseTableModel().setValueAt(Boolean.TRUE, 1, 4);
            Projects.controller().getResponseTableModel().setValueAt("4.0", 1, 7);
        });
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        return folder;
    }

    /** Starts the action on the event thread and returns at once (it may show a modal dialog). */
    static void start(String action) {
        SwingUtilities.invokeLater(() -> Projects.controller().getAction(action).actionPerformed(null));
    }

    /** Waits for a showing window of the kind and returns it. */
    static <T extends Window> T showing(Class<T> kind) {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (kind.isInstance(w) && w.isShowing()) {
                    return kind.cast(w);
                }
            }
            pause(100);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " showed");
    }

    /** Waits until the window is gone. */
    static void closed(Window w) {
        long end = System.currentTimeMillis() + WAIT;
        while (w.isShowing()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(w.getClass().getSimpleName() + " did not close");
            }
            pause(100);
        }
    }

    /** The showing components of the kind, in the order of the container's tree. */
    static <T extends Component> List<T> all(Container c, Class<T> kind) {
        List<T> list = new ArrayList<T>();
        for (T k : TestEnv.components(c, kind)) {
            if (k.isShowing()) {
                list.add(k);
            }
        }
        return list;
    }

    /** Clicks the showing button with the text; returns at once (the click may show a dialog). */
    static void click(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                pause(300);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Sets the text of the index-th text field of the window. */
    static void text(Container c, int index, String value) {
        TestEnv.onEdt(() -> all(c, javax.swing.JTextField.class).get(index).setText(value));
    }

    /** Sets a cell of the index-th table of the window, as an edit of the cell does. */
    static void cell(Container c, int table, Object value, int row, int col) {
        TestEnv.onEdt(() -> all(c, JTable.class).get(table).getModel().setValueAt(value, row, col));
    }

    /**
     * Types the value into column 1 of a row of the window's first table, leaves the cell editor
     * open and clicks OK; returns what shown reads right after, before later events run.
     */
    static Object okWhileTyping(Container c, int row, String value, java.util.function.Supplier<Object> shown) {
        Object[] seen = new Object[1];
        TestEnv.onEdt(() -> {
            JTable table = all(c, JTable.class).get(0);
            table.editCellAt(row, 1);
            ((JTextComponent) table.getEditorComponent()).setText(value);
            TestEnv.button(c, s("OK")).doClick(0);
            seen[0] = shown.get();
        });
        return seen[0];
    }

    /** Text of the index-th text area of the window. */
    static String area(Container c, int index) {
        return all(c, JTextArea.class).get(index).getText();
    }

    /** Picks the task type in the Task Type menu (DBDefs.TT_*). */
    static void type(int taskType) {
        TestEnv.onEdt(() -> {
            JMenu task = menu(InterUtil.getVdocString("Task"));
            for (Component k : task.getMenuComponents()) {
                if (k instanceof JMenu) {
                    for (Component i : ((JMenu) k).getMenuComponents()) {
                        if (i instanceof JMenuItem && DBDefs.TT_NAMES[taskType].equals(((JMenuItem) i).getText())) {
                            ((JMenuItem) i).doClick(0);
                            return;
                        }
                    }
                }
            }
            throw new AssertionError("no task type item " + taskType);
        });
    }

    /** The menu of the main window's menu bar with the text. */
    static JMenu menu(String text) {
        javax.swing.JMenuBar bar = TestEnv.mainWindow().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (text.equals(bar.getMenu(i).getText())) {
                return bar.getMenu(i);
            }
        }
        throw new AssertionError("no menu " + text);
    }

    /** Creates a task of the type with the Create Task dialog, running ana.sh of the folder; returns its id. */
    static int create(File folder, int taskType, String title) {
        type(taskType);
        start(Controller.ACT_TASKCRT);
        CreateTaskDialog dialog = showing(CreateTaskDialog.class);
        text(dialog, 0, title);
        text(dialog, 1, new File(folder, "ana.sh").getPath());
        click(dialog, InterUtil.getVdocString("Create..."));
        CreateInfoDialog info = showing(CreateInfoDialog.class);
        int id = Integer.parseInt(all(info, javax.swing.JTextField.class).get(0).getText().trim());
        click(info, InterUtil.getVdocString("Close"));
        closed(info);
        closed(dialog);
        return id;
    }

    /** Runs the tasks in the Run window (its list selection, Run) and returns the window's output. */
    static String run(int... ids) {
        UserRunJFrame frame = open();
        select(frame, ids);
        click(frame, InterUtil.getVdocString("Run"));
        String last = InterUtil.formatString(InterUtil.getVdocString("Task_Completed_Message"),
                String.valueOf(ids[ids.length - 1]));
        long end = System.currentTimeMillis() + WAIT;
        while (!area(frame, 0).contains(last) || !buttonEnabled(frame, InterUtil.getVdocString("Close"))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the run did not end: " + area(frame, 0));
            }
            pause(200);
        }
        pause(500);
        String out = area(frame, 0);
        shut(frame);
        return out;
    }

    /** Closes the Run window (its Close button), as the project can be closed only without it. */
    static void shut(UserRunJFrame frame) {
        click(frame, InterUtil.getVdocString("Close"));
        closed(frame);
    }

    /** Opens the Run window (Task / Run Task...). */
    static UserRunJFrame open() {
        start(Controller.ACT_TASKRUN);
        return showing(UserRunJFrame.class);
    }

    /** Selects the tasks in the Run window's list. */
    static void select(UserRunJFrame frame, int... ids) {
        TestEnv.onEdt(() -> {
            JList list = all(frame, JList.class).get(0);
            List<Integer> rows = new ArrayList<Integer>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                for (int id : ids) {
                    if (String.valueOf(list.getModel().getElementAt(i)).trim().startsWith(id + ":")) {
                        rows.add(i);
                    }
                }
            }
            int[] sel = new int[rows.size()];
            for (int i = 0; i < sel.length; i++) {
                sel[i] = rows.get(i);
            }
            list.setSelectedIndices(sel);
        });
    }

    static boolean buttonEnabled(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b.isEnabled();
            }
        }
        return false;
    }

    /** The analysed points of the task: {dvar rows, resp rows}. */
    static double[][][] points(int id) throws Exception {
        NtvTask task = new NtvTask();
        task.getDesignMatrices(id);
        return new double[][][] {task.getDvarMatrix(), task.getRespMatrix()};
    }

    /** Localized string of the main program. */
    static String s(String key) {
        return InterUtil.getVdocString(key);
    }

    /** Opens the menu and clicks its item; returns at once (the item may show a dialog). */
    static void item(String menuKey, String itemText) {
        JMenu menu = menu(s(menuKey));
        TestEnv.onEdt(() -> {
            menu.setSelected(true);
            menu.setSelected(false);
        });
        for (Component k : menu.getMenuComponents()) {
            if (k instanceof JMenuItem && itemText.equals(((JMenuItem) k).getText())) {
                if (!k.isEnabled()) {
                    throw new AssertionError(itemText + " is disabled");
                }
                SwingUtilities.invokeLater(() -> ((JMenuItem) k).doClick(0));
                pause(300);
                return;
            }
        }
        throw new AssertionError("no menu item " + itemText);
    }

    /** Selects the table frame with the row selected, as a click on the row does. */
    static void pick(InternalTableFrame frame, int row) {
        TestEnv.onEdt(() -> {
            try {
                frame.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new AssertionError(e);
            }
            frame.getTable().setRowSelectionInterval(row, row);
        });
    }

    /**
     * Attaches a link or synthetic function (item 1 of the Attach dialog's name box) to the row of the
     * table frame with the action: for each of its two arguments a, row a of the dialog's first table
     * and row argRow + a of its second are joined with >>.
     */
    static void attach(InternalTableFrame frame, int row, String action, int argRow) {
        pick(frame, row);
        start(action);
        vdoc.dialogs.auxil.AttachAux attach = showing(vdoc.dialogs.auxil.AttachAux.class);
        combo(attach, 0, 1);
        for (int arg = 0; arg < 2; arg++) {
            final int a = arg;
            TestEnv.onEdt(() -> {
                all(attach, JTable.class).get(0).setRowSelectionInterval(a, a);
                all(attach, JTable.class).get(1).setRowSelectionInterval(argRow + a, argRow + a);
            });
            click(attach, ">>");
        }
        click(attach, s("OK"));
        closed(attach);
    }

    /** Selects the item of the index-th combo box of the window. */
    static void combo(Container c, int index, Object item) {
        TestEnv.onEdt(() -> {
            javax.swing.JComboBox box = all(c, javax.swing.JComboBox.class).get(index);
            if (item instanceof Integer) {
                box.setSelectedIndex((Integer) item);
            } else {
                box.setSelectedItem(item);
            }
        });
    }

    /** Picks the task in the Select Task dialog and presses OK. */
    static void task(int id) {
        vdoc.dialogs.post.GetTaskID dialog = showing(vdoc.dialogs.post.GetTaskID.class);
        TestEnv.onEdt(() -> {
            JList list = all(dialog, JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (String.valueOf(list.getModel().getElementAt(i)).trim().matches("\\*?" + id + ":.*")) {
                    list.setSelectedIndex(i);
                }
            }
        });
        click(dialog, s("OK"));
        closed(dialog);
    }

    /** Link Lnk_1 = 1 + 0.5 a + 2 b made with Create/Edit Link (Catalog / Links frame shown). */
    static void link() {
        Projects.run(Controller.ACT_LINKS);
        start(Controller.ACT_LINKCE);
        vdoc.dialogs.auxil.EditLink edit = showing(vdoc.dialogs.auxil.EditLink.class);
        cell(edit, 0, "1.0", 0, 1);
        cell(edit, 0, "a", 1, 0);
        cell(edit, 0, "0.5", 1, 1);
        cell(edit, 0, "b", 2, 0);
        cell(edit, 0, "2", 2, 1);
        click(edit, s("OK"));
        closed(edit);
    }

    /** Synthetic function Syn_1(p, q) with the body, made with Create/Edit Synth; returns its dialog open. */
    static vdoc.dialogs.auxil.EditSynth synth(String body) {
        Projects.run(Controller.ACT_SYNTHS);
        start(Controller.ACT_SYNTHCE);
        vdoc.dialogs.auxil.EditSynth edit = showing(vdoc.dialogs.auxil.EditSynth.class);
        TestEnv.onEdt(() -> {
            all(edit, JTextComponent.class).get(1).setText("p, q");
            all(edit, JTextComponent.class).get(2).setText(body);
        });
        return edit;
    }

    /** Discrete set Set_1 = {1, 1.5, ..., 3, 4}: Create Data 1 to 3 by 0.5, then element 6 set to 4. */
    static void discrete() {
        Projects.run(Controller.ACT_DISCRS);
        start(Controller.ACT_DISCRCE);
        vdoc.dialogs.auxil.EditDiscrete edit = showing(vdoc.dialogs.auxil.EditDiscrete.class);
        click(edit, s("Create_Data..."));
        vdoc.dialogs.auxil.EditDiscreteSetup setup = showing(vdoc.dialogs.auxil.EditDiscreteSetup.class);
        text(setup, 0, "1.0");
        text(setup, 1, "3.0");
        text(setup, 2, "0.5");
        click(setup, s("OK"));
        closed(setup);
        cell(edit, 0, "4.0", 5, 1);
        click(edit, s("OK"));
        closed(edit);
    }

    /** Waits until no dialog shows, then until the event thread has finished what it was doing. */
    static void settle() {
        long end = System.currentTimeMillis() + WAIT;
        boolean open = true;
        while (open) {
            open = false;
            for (Window w : Window.getWindows()) {
                open |= w instanceof javax.swing.JDialog && w.isShowing();
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("a dialog stays open");
            }
            pause(100);
        }
        TestEnv.onEdt(() -> { });
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
